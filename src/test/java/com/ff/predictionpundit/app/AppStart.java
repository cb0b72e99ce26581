package com.ff.predictionpundit.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.PreferencesUtils;
import com.ff.predictionpundit.app.stub.StandInGameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start (not a test; kept out of the default run by its name): mvn -B -q test -Dtest=AppStart.
 * Starts the stand-in game server on 127.0.0.1 with stubs/data (or -Dstart.data=dir), launches
 * SplashActivity as the launcher intent does, and follows each screen that the app opens by
 * itself, printing its name and texts and writing target/screens/NN-Name.png. Stored state: a
 * fresh install, or -Dstart.user=0 (tutorial seen, signed out) or -Dstart.user=N (signed in as N).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInGameServer server = new StandInGameServer();
        server.start(new File(System.getProperty("start.data", "stubs/data")));
        try {
            String user = System.getProperty("start.user", "");
            if (!user.isEmpty()) {
                new PreferencesUtils(RuntimeEnvironment.getApplication()).setIsDoneSplashTutorial(true);
                new LoginPredictionPundit(RuntimeEnvironment.getApplication()).setUserId(Long.parseLong(user));
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            for (File old : dir.listFiles()) {
                old.delete();
            }
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class));
            for (int n = 1; intent != null; n++) {
                Dialog before = ShadowDialog.getLatestDialog();
                int toasts = ShadowToast.shownToastCount();
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                intent = settle(activity);
                Dialog dialog = ShadowDialog.getLatestDialog();
                dialog = dialog != before && dialog != null && dialog.isShowing() ? dialog : null;
                File png = new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
                System.out.println("== " + activity.getClass().getName() + "  -> " + png);
                printTexts(activity.getWindow().getDecorView(), "   ");
                if (dialog != null) {
                    System.out.println("   dialog:");
                    printTexts(dialog.getWindow().getDecorView(), "     ");
                }
                if (ShadowToast.shownToastCount() > toasts) {
                    System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
                }
                writePng(activity.getWindow().getDecorView(), dialog, png);
            }
            System.out.println("== the app waits for the user");
        } finally {
            server.stop();
        }
    }

    /**
     * Lets the screen's timers fire (3.5 s of the main looper's clock), then runs the main looper
     * while its web calls run (OkHttp names its thread after the call's URL meanwhile) until none
     * has run for half a second, or until it has started another screen, which is returned.
     */
    private static Intent settle(Activity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        long quietSince = System.currentTimeMillis();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().startsWith("OkHttp http")) {
                    quietSince = System.currentTimeMillis();
                }
            }
            if (System.currentTimeMillis() - quietSince > 500) {
                return null;
            }
            Thread.sleep(10);
        }
    }

    /** Prints the texts (or hints of empty fields) that are on screen, in view-tree order. */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                System.out.println(indent + text.getText().toString().replace('\n', ' '));
            } else if (text.getHint() != null) {
                System.out.println(indent + "[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** Draws the screen, and a dialog over it centred on a dimmed screen, into a PNG. */
    private static void writePng(View screen, Dialog dialog, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
