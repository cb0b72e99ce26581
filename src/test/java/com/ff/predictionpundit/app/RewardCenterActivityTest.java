/*
 * Tests claiming rewards. openClaim signs in with a coin balance, clears the static operator list,
 * builds the activity and waits for three operators; it then opens the claim dialog for one reward
 * and types a number and an address. submitClaim clicks submit and waits until the server holds
 * the claim and the total-coin view shows 1000. The operator list and the coin view are static
 * fields of RewardCenterActivity, so they outlive each instance, and the rotation tests rely on
 * that.
 */
package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ff.predictionpundit.app.object.OperatorData;
import com.ff.predictionpundit.app.stub.StandInGameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardCenterActivityTest extends JobTestSupport {

    /**
     * Kept so that the rotation tests can recreate the same activity; activity is reassigned after
     * recreate() where the new instance is needed.
     */
    private ActivityController<RewardCenterActivity> controller;
    private RewardCenterActivity activity;

    /**
     * Opens the reward center for a user with the coins and taps Claim on the reward at the
     * position, once the operators have arrived; returns the claim dialog's view, with a number
     * and an address typed in.
     */
    private View openClaim(long coins, int position) {
        signIn(7, coins);
        // The static list outlives earlier activities, so it is cleared before building; otherwise
        // the wait for exactly three entries could see an earlier test's list.
        RewardCenterActivity.sOperatorData.clear();
        activity = (controller = Robolectric.buildActivity(RewardCenterActivity.class).setup()).get();
        idleUntil(() -> RewardCenterActivity.sOperatorData.size() == 3);

        row(activity, R.id.rvRewardList, position).findViewById(R.id.btnClaimReward).performClick();
        View dialog = claimDialog();
        ((EditText) dialog.findViewById(R.id.etContactNumber)).setText("9876543210");
        ((EditText) dialog.findViewById(R.id.etContactAddress)).setText("12 Hill Road");
        return dialog;
    }

    private View claimDialog() {
        // The dialog fragment is added once the click has been processed on the main looper, so
        // the test waits for a fragment and then treats fragment 0 as the dialog.
        idleUntil(() -> activity.getSupportFragmentManager().getFragments().size() > 0);
        return ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).getView();
    }

    private StandInGameServer.Request submitClaim(View dialog) {
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The test waits for both the request and the new balance, because the request can be
        // recorded before the screen updates. Both claims end at 1000 even though 1500 - 1200 =
        // 300 and 1500 - 500 = 1000, so the balance left comes from the server's answer.
        idleUntil(() -> server.lastRequest("claimReward") != null && "1000".contentEquals(RewardCenterActivity.tvTotalCoin.getText()));
        return server.lastRequest("claimReward");
    }

    @Test
    public void claimReachesTheServerWithWhatWasTypedAndShowsTheCoinsLeft() {
        StandInGameServer.Request claim = submitClaim(openClaim(1500, 1));
        assertEquals("7", claim.params.get("user_id"));
        assertEquals("2", claim.params.get("reward_id"));
        assertEquals("1200", claim.params.get("reward_point"));
        assertEquals("Processing", claim.params.get("status"));
        assertEquals("9876543210", claim.params.get("mobile_number"));
        assertEquals("12 Hill Road", claim.params.get("address"));
    }

    @Test
    public void talkTimeClaimSendsTheChosenOperatorAndShowsTheServersMessage() {
        View dialog = openClaim(1500, 0);
        // Sorted by name after the placeholder: Airtel, Jio, Vodafone.
        ((Spinner) dialog.findViewById(R.id.spnOperator)).setSelection(2);
        // Idling lets the spinner's selection listener run before submit, so the chosen operator's
        // code is the one sent, with type Recharge and status Completed.
        shadowOf(Looper.getMainLooper()).idle();
        StandInGameServer.Request claim = submitClaim(dialog);
        assertEquals("JI", claim.params.get("operator_code"));
        assertEquals("Completed", claim.params.get("status"));
        assertEquals("Recharge", claim.params.get("type"));
        assertEquals("500", claim.params.get("reward_point"));
        // The server's message is shown in a plain dialog, read through android.R.id.message.
        assertEquals("Your reward request has been received.", text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    @Test
    public void claimWantsAValidNumberAnOperatorForTalkTimeAndEnoughCoins() {
        // 400 coins is below the talk-time reward's 500, so the final check reaches the coin
        // shortfall. The number is cleared first to test the empty case.
        View dialog = openClaim(400, 0);
        EditText number = dialog.findViewById(R.id.etContactNumber);
        number.setText("");
        View submit = dialog.findViewById(R.id.btnSubmit);

        // The checks apply in order: an empty number, a five-digit number, the operator
        // placeholder, then the coins. Each one stops the claim.
        submit.performClick();
        assertEquals(activity.getString(R.string.msg_enter_mobile_number), number.getError().toString());
        number.setText("98765");
        submit.performClick();
        assertEquals(activity.getString(R.string.msg_enter_valid_mobile_number), number.getError().toString());

        number.setText("9876543210");
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.msg_select_operator), text(ShadowDialog.getLatestDialog(), R.id.tvSweetContent));

        ((Spinner) dialog.findViewById(R.id.spnOperator)).setSelection(1);
        // Any real operator passes the operator check, which leaves only the coin shortfall.
        shadowOf(Looper.getMainLooper()).idle();
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.alert_insufficient_coins_to_claim_reward), text(ShadowDialog.getLatestDialog(), R.id.tvSweetContent));
        // Confirming the shortfall alert opens BuyCoinsActivity, and no claim request was sent at
        // any step.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSweetConfirm).performClick();
        assertEquals(BuyCoinsActivity.class.getName(), startedScreen(activity));
        assertNull(server.lastRequest("claimReward"));
    }

    @Test
    public void everyClaimDialogOffersTheOperatorPlaceholderOnce() {
        openClaim(1500, 0);
        ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).dismiss();
        // A second Claim builds a new dialog. Four spinner items mean the placeholder plus three
        // operators, so the placeholder was not added again to the shared list.
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, R.id.rvRewardList, 0).findViewById(R.id.btnClaimReward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner operators = claimDialog().findViewById(R.id.spnOperator);
        assertEquals(4, operators.getCount());
        assertEquals("Select Operator", ((OperatorData) operators.getItemAtPosition(0)).getOperatorName());
    }

    @Test
    public void aClaimDialogRecreatedByARotationStillClaimsItsTalkTimeWithTheChosenOperator() {
        openClaim(1500, 0);
        // recreate() rebuilds the activity and its dialog fragment. The new dialog must still list
        // four operators and submit reward 1 with the chosen operator.
        activity = controller.recreate().get();
        Spinner operators = claimDialog().findViewById(R.id.spnOperator);
        assertEquals(4, operators.getCount());
        operators.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        StandInGameServer.Request claim = submitClaim(claimDialog());
        assertEquals("JI", claim.params.get("operator_code"));
        assertEquals("1", claim.params.get("reward_id"));
    }

    @Test
    public void aClaimThatFailsOrIsAnsweredAfterARotationShowsItsOutcomeOnTheNewScreen() throws Exception {
        // A non-JSON answer makes the claim fail. The screen is recreated right after submitting,
        // and the error toast must still appear.
        server.answer("claimReward", "not json");
        openClaim(1500, 1).findViewById(R.id.btnSubmit).performClick();
        controller.recreate();
        idleUntil(() -> activity.getString(R.string.msg_something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));

        server.answer("claimReward", data("claimReward"));
        openClaim(1500, 1).findViewById(R.id.btnSubmit).performClick();
        // The successful claim is checked through the rotated instance's own coin view rather than
        // the static field.
        RewardCenterActivity rotated = controller.recreate().get();
        idleUntil(() -> "1000".contentEquals(((TextView) rotated.findViewById(R.id.tvTotalCoin)).getText()));
    }
}
