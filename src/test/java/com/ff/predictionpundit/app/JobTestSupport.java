package com.ff.predictionpundit.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.service.MyFirebaseMessagingService;
import com.ff.predictionpundit.app.stub.StandInGameServer;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the stand-in game server on 127.0.0.1 answers from the tests' own data
 * folder, src/test/resources/data, and each test may give single calls other answers. The steps
 * that the tests share: signing in, opening a screen from the intent that the app sent, a list's
 * rows, the texts shown, the dialogs, push messages and the tests' data files.
 */
public abstract class JobTestSupport {

    protected StandInGameServer server;

    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new StandInGameServer();
        server.start(new File("src/test/resources/data"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, where the web calls' callbacks arrive, until the condition holds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Stores a signed-in user as the sign-in screens do.
     */
    public static LoginPredictionPundit signIn(long userId, long coins) {
        LoginPredictionPundit login = new LoginPredictionPundit(RuntimeEnvironment.getApplication());
        login.setUserId(userId);
        login.setUserCoins(coins);
        return login;
    }

    /**
     * The next activity that the given one started, waiting for it while web calls run.
     */
    public static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * The screen that the intent starts.
     */
    public static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * The screen that the given one started next, waiting for it while web calls run.
     */
    public static String startedScreen(Activity activity) {
        return screen(nextStarted(activity));
    }

    /**
     * Opens the screen from the intent that started it.
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens the screen as the app starts it without extras.
     */
    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static HomeActivity home() {
        return open(HomeActivity.class);
    }

    /**
     * The row at this position of the list, once the list shows it.
     */
    public static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static View row(Activity activity, int listId, int position) {
        return row(activity.getWindow().getDecorView(), listId, position);
    }

    /**
     * Binds the row shown at one position to another, as scrolling does when it recycles a row;
     * the list is then held still, so no other row is bound meanwhile.
     */
    public static View rebind(Activity activity, int listId, int from, int to) {
        RecyclerView list = activity.findViewById(listId);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(activity, listId, from));
        list.setLayoutFrozen(true);
        list.getAdapter().bindViewHolder(holder, to);
        return holder.itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /**
     * The dialog of this kind that shows last, once it shows.
     */
    public static <T extends Dialog> T dialog(Class<T> kind) {
        idleUntil(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return kind.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * The next dialog of the given type shown after the given one, waiting while web calls run
     * (loaders shown meanwhile are passed over).
     */
    public static <T extends Dialog> T dialogAfter(Dialog before, Class<T> type) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * Types the keys one by one into the emptied field, as a keyboard does; returns what it shows.
     */
    public static String type(View root, int field, String keys) {
        EditText editText = root.findViewById(field);
        editText.setText("");
        for (char key : keys.toCharArray())
            editText.getText().append(key);
        return editText.getText().toString();
    }

    /**
     * What a pull runs once the spinner has come down: the listener that the tab registered.
     */
    public static void pull(View tab) {
        SwipeRefreshLayout spinner = tab.findViewById(R.id.srlRefreshLayout);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(spinner, "mListener").onRefresh();
    }

    /**
     * Taps the question of the list and opens the prediction screen that it asks for.
     */
    public static PredictionActivity predict(Activity asker, int question) {
        row(asker, R.id.rvQuestion, question).performClick();
        PredictionActivity prediction = open(PredictionActivity.class, nextStarted(asker));
        row(prediction, R.id.rvSubQuestion, 0);
        return prediction;
    }

    /**
     * Picks a side of a team question by its flag, types the margin and saves.
     */
    public static void saveTeam(PredictionActivity prediction, int flag, String runs, String wickets) {
        View side = row(prediction, R.id.rvSubQuestion, 0);
        side.findViewById(flag).performClick();
        type(side, R.id.etPredictedRun, runs);
        type(side, R.id.etPredictedWickets, wickets);
        prediction.findViewById(R.id.btnSavePrediction).performClick();
    }

    /**
     * Robolectric returns no activity results: hands the finished screen's result to the asker.
     */
    public static void handBack(Activity asker, Activity finished) {
        shadowOf(asker).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Hands the push service a message with the given data keys and values; returns the
     * notification it posted, or null.
     */
    public static Notification notification(String... keysAndValues) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        manager.cancelAll();
        Map<String, String> message = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            message.put(keysAndValues[i], keysAndValues[i + 1]);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(0);
    }

    /**
     * The intent that the notification of this push message opens when tapped.
     */
    public static Intent notificationIntent(String... keysAndValues) {
        return shadowOf(notification(keysAndValues).contentIntent).getSavedIntent();
    }

    /**
     * How many times the call reached the server.
     */
    public long calls(String call) {
        return server.requests().stream().filter(request -> call.equals(request.call)).count();
    }

    /**
     * The server answers the call with its data list and, after it, a copy of the list's entries
     * with the texts given in pairs replaced.
     */
    public void answerWithCopy(String call, String... fromTo) throws IOException {
        String list = data(call);
        int end = list.lastIndexOf(']');
        String copy = list.substring(list.indexOf('[') + 1, end);
        for (int i = 0; i < fromTo.length; i += 2)
            copy = copy.replace(fromTo[i], fromTo[i + 1]);
        server.answer(call, list.substring(0, end) + "," + copy + list.substring(end));
    }

    public static String data(String call) throws IOException {
        return new String(Files.readAllBytes(Paths.get("src/test/resources/data", call + ".json")), "UTF-8");
    }
}
