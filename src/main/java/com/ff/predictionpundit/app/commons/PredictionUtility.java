/*
 * Shared constants for intent extras, request codes, status strings and team codes, plus two
 * helpers. One helper converts a server timestamp into the device's time zone. The other shows the
 * insufficient-coins dialog, which can lead to the coin purchase screen. The nested classes only
 * group related constants.
 */
package com.ff.predictionpundit.app.commons;

import android.content.Context;

import com.ff.predictionpundit.app.BuyCoinsActivity;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.widget.SweetAlertDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PredictionUtility {
    /**
     * Keys for values passed between screens; the sender and the receiver must use the same
     * constant.
     */
    public static final String TEAM = "mTeamObj";
    public static final String PLAYER = "mPlayerObj";
    public static final String COMPLETED_LEAGUE = "mCompletedLeague";
    public static final String UPCOMING_LEAGUE = "mUpcomingLeague";
    public static final String LIVE_LEAGUE = "mLiveLeague";
    public static final String COMPLETED_CONTEST_FROM_NOTIFICATION = "mCompletedContestFromNoti";
    public static final String QUESTION = "predictQuestion";
    public static final String PREDICTION = "mPrediction";
    public static final String FROM_ACTIVITY = "fromActivity";
    public static final String SUB_QUESTION = "mSubQuestion";
    public static final String QUESTION_POSITION = "mQuestionPosition";
    public static final String ACTIVITY_TITLE = "mActivityTitle";
    public static final String AUTO_CANCELLED_MATCH_ALERT = "autoCancelledMsg";


    /**
     * Every code in this block differs from the others, so a result callback can tell which
     * request it answers.
     */
    public static final int PERMISSION_FOR_FACEBOOK_LOGIN = 10130;
    public static final int REQUEST_CODE_FOR_REGISTRATION = 10023;
    public static final int REQUEST_CODE_FOR_PREDICTION = 10024;
    public static final int REQUEST_CODE_FOR_PREDICTION_WITH_PLAYER = 10025;
    public static final int REQUEST_CODE_FOR_SENDING_MAIL = 10026;
    public static final int REQUEST_CODE_FOR_GOOGLE_SIGN_IN = 10131;
    public static final int REQUEST_CODE_FOR_REWARD_LOGIN = 10132;

    public static final int ACTION_REQUEST_GALLERY = 10027;
    public static final int ACTION_REQUEST_CAMERA = 10028;

    public static final int REQUEST_PERMISSION_CAMERA = 10129;

    public static final String HOW_TO_PLAY_BLOG_LINK = "http://blog.example/2017/05/how-to-play.html";

    /**
     * Inner rather than static classes, but their constants are still read as, for example,
     * PredictionUtility.RATING_STATUS.RATE_NOW, with no instance needed.
     */
    public class RATING_STATUS {
        public static final String RATE_NOW = "now";
        public static final String MAY_BE_LATER = "later";
        public static final String NO_THANKS = "never";
    }

    public class ScreenExtra {
        public static final String FROM_REWARD = "fromRewardActivity";
        public static final String FROM_REWARD_VIDEO = "fromRewardVideo";
        public static final String FROM_NOTIFICATION_FOR_COMPLETED_CONTEST = "notification";
        public static final String FROM_NOTIFICATION_OF_LOSER_OF_CONTEST = "fromNotificationOfContestLoser";
    }

    public class SHARE_APP {
        public static final String CONTENT_DESCRIPTION = "ContentDescription";
    }

    public class Match {
        public static final String MATCH = "match";
        public static final String MATCH_ID = "matchId";
        public static final String MATCH_PREDICTION_LEAGUE = "matchPredictionLeague";
    }

    public class AnswerType {
        public static final String TEAM = "Team";
        public static final String PLAYER = "Player";
    }

    public class RedeemType {
        public static final String GIFT_CARD = "Gift Card";
        public static final String RECHARGE = "Recharge";
        public static final String OTHERS = "Others";
    }

    public class SOCIAL_REGISTRATION_TYPE {
        public static final String FACEBOOK = "FB";
        public static final String GOOGLE = "GMAIL";
    }

    public class Team {
        public static final int TEAM_ONE = 111;
        public static final int TIE = 222;
        public static final int TEAM_TWO = 333;
    }

    public class LIVE_MATCH {
        public static final String MATCH = "match";
        public static final String MATCH_KEY = "matchKey";
        public static final String MATCH_NAME = "matchName";
        public static final String MATCH_SEASON_NAME = "matchSeasonName";
        public static final String MATCH_CURRENT_INNING = "matchCurrInning";
    }

    /**
     * Reads serverDateTime as yyyy-MM-dd HH:mm:ss in New York time and returns the same instant in
     * that format for the device's default zone. For example, 12:00:00 while New York is at UTC-4
     * becomes 16:00:00 on a device set to UTC, and the date part changes if the shift crosses
     * midnight. Returns null when the input is null or does not match the pattern.
     */
    public static String convertServerTZToDeviceTZ(String serverDateTime) {

        String formatedDate = null;
        Date date = null;
        try {
            // New formatters are built on each call because SimpleDateFormat keeps mutable state
            // between uses.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // This zone follows daylight saving, so the offset applied depends on the parsed date.
            sdf.setTimeZone(TimeZone.getTimeZone("America/New_York"));
            date = sdf.parse(serverDateTime);
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getDefault());
            formatedDate = sdf.format(date);
        } catch (Exception e) {
            // Any failure is printed here, and the method then returns null.
            ThrowableExtension.printStackTrace(e);
        }
        return formatedDate;
    }

    /**
     * Shows a two-button dialog with msg as its body. Cancel only closes the dialog; confirm
     * closes it and then opens the coin purchase screen from the given context.
     */
    public static void showAlertInsufficientCoins(Context context,String msg)
    {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.INSUFFICIENT_COINS_TYPE);
        sweetAlertDialog.setConfirmText(context.getString(R.string.alert_dialog_insufficient_coins_confirm_text));
        sweetAlertDialog.setCancelText(context.getString(R.string.alert_dialog_insufficient_coins_cancel_text));
        sweetAlertDialog.setContentText(msg);

        sweetAlertDialog.setCancelClickListener(dialog -> {
            sweetAlertDialog.dismiss();
        });

        sweetAlertDialog.setConfirmClickListener(dialog -> {
            sweetAlertDialog.dismiss();
            BuyCoinsActivity.start(context);
        });
        sweetAlertDialog.show();
    }
}
