package com.ff.predictionpundit.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ff.predictionpundit.app.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.b;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Steps that the job tests of Home, matches and contests share: opening a screen from the intent
 * that the app sent, a list's rows, the texts shown, the dialogs and the tests' data files.
 */
public abstract class ScreenTestSupport extends JobTestSupport {

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static HomeActivity home() {
        return open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /**
     * The row at this position of the list, once the list shows it.
     */
    public static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The dialog of this kind that shows last, once it shows.
     */
    public static <T extends Dialog> T dialog(Class<T> kind) {
        idleUntil(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return kind.cast(ShadowDialog.getLatestDialog());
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

    public static String startedScreen(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    /**
     * Robolectric returns no activity results: hands the finished screen's result to the asker.
     */
    public static void handBack(Activity asker, Activity finished) {
        shadowOf(asker).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * The intent that the notification of this push message opens when tapped.
     */
    public static Intent notificationIntent(String... keysAndValues) {
        Map<String, String> message = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            message.put(keysAndValues[i], keysAndValues[i + 1]);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new b(message));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
    }

    public static String data(String call) throws IOException {
        return new String(Files.readAllBytes(Paths.get("src/test/resources/data", call + ".json")), "UTF-8");
    }
}
