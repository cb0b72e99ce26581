/*
 * Collects a mobile number and address, plus an operator for talk-time rewards, then posts a
 * reward claim. onCreateView restores saved fields, builds the operator spinner from a sorted copy
 * of RewardCenterActivity.sOperatorData, and prefills contact fields from mLogin. Submit validates
 * the fields in a fixed order, stores the contact details in mLogin, checks connectivity and coin
 * balance, and calls claimRewardWSCall with a status chosen by the reward kind. On success an
 * alert action closes the dialog and reloads the user profile, and the coin total on the reward
 * screen is updated.
 */
package com.ff.predictionpundit.app.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ff.predictionpundit.app.HomeActivity;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.RewardCenterActivity;
import com.ff.predictionpundit.app.adapter.OperatorDropDownAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.PredictionUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.OperatorData;
import com.ff.predictionpundit.app.object.RewardData;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackClaimReward;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialog that collects mobile number, address and, for talk-time rewards, an operator, then claims
 * the reward. Set isTalkTime, reward and reward point before showing it. onCreateView reads
 * isTalkTime, and submit reads the other two. They are kept in the saved state, so a dialog that
 * the system recreates has them too.
 */
public class GetUserDetailDialogFragment extends DialogFragment
{
    /**
     * Created in onCreateView; the submit handler and the claim callbacks use it, so the view must
     * exist before either runs.
     */
    private CommonClass CC;
    private LoginPredictionPundit mLogin;
    private EditText etContactNumber, etContactAddress;
    /**
     * mSelectedOperatorCode is set only when a non-placeholder operator is picked; otherwise it
     * stays null and is sent to the claim as it is.
     */
    private String mRewardType, mSelectedOperatorCode;
    private long mRewardCoins;
    /**
     * Index 0 is the placeholder; a talk-time submit is refused while this is still 0.
     */
    private int mOperatorPosition = 0;
    /**
     * The claim posts this reward's own coin count, type and id, while mRewardCoins only gates the
     * balance check.
     */
    private RewardData reward;

    private boolean isTalkTime = false;

    public boolean getIsTalkTime() {
        return isTalkTime;
    }

    public void setIsTalkTime(boolean isTalkTime) {
        this.isTalkTime = isTalkTime;
    }

    public RewardData getReward() {
        return reward;
    }

    public void setReward(RewardData reward) {
        this.reward = reward;
    }

    /**
     * The amount compared with the user's coins on submit; the claim itself sends
     * getReward().getRewardCoins().
     */
    public long getRewardPoint() {
        return mRewardCoins;
    }

    public void setRewardPoint(long mRewardPoint) {
        this.mRewardCoins = mRewardPoint;
    }

    public String getRewardType() {
        return mRewardType;
    }

    public void setRewardType(String mRewardType) {
        this.mRewardType = mRewardType;
    }

    /**
     * Shows a non-cancelable loader and posts the claim. Every outcome dismisses the loader, but
     * only while the fragment has its activity and that activity is not finishing.
     */
    private void claimRewardWSCall(long user_id, long reward_point, String email_id, String mobile_number, String address, String status, String type, String operator_code, int reward_id)
    {
        // Built on the current activity and not cancelable, so the user cannot close it while the
        // request runs; it is shown only if that activity is not finishing.
        final ProgressDialog mLoader = new ProgressDialog(getActivity());
        mLoader.setCancelable(false);
        if(!getActivity().isFinishing())
        {
            mLoader.show();
        }
        // The call is asynchronous and its callbacks may run after the dialog is dismissed or
        // detached, which is why they check getActivity() before touching the loader.
        RestApi.createAPI().claimReward(user_id, reward_point, email_id, mobile_number, address, status, type, operator_code, reward_id).enqueue(new Callback<CallbackClaimReward>()
        {
            @Override
            public void onFailure(Call<CallbackClaimReward> call, Throwable t)
            {
                // getActivity() is null once the fragment is detached, so the null check must come
                // before isFinishing.
                if(getActivity() != null && !getActivity().isFinishing() && mLoader.isShowing())
                {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<CallbackClaimReward> call, Response<CallbackClaimReward> response)
            {
                try
                {
                    if(response.isSuccessful())
                    {
                        CallbackClaimReward responseBody = response.body();
                        if(responseBody.errorcode == 0)
                        {
                            // The lambda dismisses this dialog and, if online, reloads the profile
                            // through HomeActivity; otherwise it shows the no-internet toast.
                            CC.showAlert(responseBody.message, () ->
                            {
                                dismiss();
                                if (Utility.isOnline(getActivity())) {
                                    HomeActivity.getUserProfileWSCall(mLogin.getUserId(), getActivity());
                                } else {
                                    CC.showToast(R.string.msg_no_internet);
                                }
                            });

                            try
                            {
                                // The total-coin view is a static field of RewardCenterActivity,
                                // so it is null-checked; the update is wrapped so that a failure
                                // here does not skip the finally block.
                                if (RewardCenterActivity.tvTotalCoin != null) {
                                    if (Utility.isNotNull(responseBody.user_coin)) {
                                        RewardCenterActivity.tvTotalCoin.setText(String.format("%s", responseBody.user_coin));
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                        else
                        {
                            // A non-zero errorcode with a null message shows nothing to the user.
                            if (Utility.isNotNull(responseBody.message))
                            {
                                CC.showSweetAlert(responseBody.message);
                            }
                        }
                    }
                    else
                    {
                        //Response is not successful
                        CC.showToast(R.string.msg_something_went_wrong);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Dismisses the loader for every response outcome under the same activity
                    // guard as onFailure.
                    if(getActivity() != null && !getActivity().isFinishing() && mLoader.isShowing())
                    {
                        mLoader.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isTalkTime", isTalkTime);
        // Stored as Serializable, which matches the RewardData cast used when it is restored in
        // onCreateView.
        outState.putSerializable("reward", reward);
        outState.putLong("rewardPoint", mRewardCoins);
        outState.putString("rewardType", mRewardType);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Restoring comes before the isTalkTime check below, so a recreated dialog shows or hides
        // the operator row the same way.
        if (savedInstanceState != null)
        {
            isTalkTime = savedInstanceState.getBoolean("isTalkTime");
            reward = (RewardData) savedInstanceState.getSerializable("reward");
            mRewardCoins = savedInstanceState.getLong("rewardPoint");
            mRewardType = savedInstanceState.getString("rewardType");
        }
        View rootView = inflater.inflate(R.layout.dialog_get_user_detail, container, false);

        mLogin = new LoginPredictionPundit(getActivity());
        CC = new CommonClass(getActivity());

        Button btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
        Button btnCancel = (Button) rootView.findViewById(R.id.btnCancel);

        etContactNumber = (EditText) rootView.findViewById(R.id.etContactNumber);
        etContactAddress = (EditText) rootView.findViewById(R.id.etContactAddress);

        Spinner spnOperator = (Spinner) rootView.findViewById(R.id.spnOperator);
        LinearLayout llSelectOperator = (LinearLayout) rootView.findViewById(R.id.llSelectOperator);

        if (getIsTalkTime())
        {
            llSelectOperator.setVisibility(View.VISIBLE);
            spnOperator.setVisibility(View.VISIBLE);
        }
        else
        {
            llSelectOperator.setVisibility(View.GONE);
            spnOperator.setVisibility(View.GONE);
        }

        // Sorts a copy of the shared static list by name, ignoring case, then inserts the
        // placeholder at index 0, so each new view has the placeholder once.
        List<OperatorData> operators = new ArrayList<>(RewardCenterActivity.sOperatorData);
        Collections.sort(operators, (lhs, rhs) -> lhs.getOperatorName().compareToIgnoreCase(rhs.getOperatorName()));
        operators.add(0, new OperatorData("Select Operator"));

        OperatorDropDownAdapter operatorAdapter = new OperatorDropDownAdapter(getActivity(), operators);
        spnOperator.setAdapter(operatorAdapter);
        // Starts on the placeholder, which matches the initial mOperatorPosition of 0.
        spnOperator.setSelection(0);

        spnOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The position is kept for every pick, but the code only for real operators; going
                // back to the placeholder keeps the old code, yet position 0 still blocks submit.
                mOperatorPosition = position;
                if (position != 0)
                {
                    try {
                        mSelectedOperatorCode = operators.get(position).getOperatorCode();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /* get saved value to prefill the UI */
        if (Utility.isNotNull(mLogin.getMobile()))
        {
            // Prefills from values saved on an earlier submit, since submit writes both fields
            // back to mLogin.
            etContactNumber.setText(mLogin.getMobile());
        }

        if (Utility.isNotNull(mLogin.getAddress()))
        {
            etContactAddress.setText(mLogin.getAddress());
        }


        etContactNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the validation error as soon as the user edits the field, so a stale
                // error is not left showing.
                etContactNumber.setError(null, null);
            }
        });

        etContactAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etContactAddress.setError(null, null);
            }
        });

        // The first failing check focuses its field and stops: empty number, then
        // Utility.checkNumber, then the operator (talk-time only), then empty address. Emptiness
        // is tested on trimmed text, so "  " counts as empty, while checkNumber gets the untrimmed
        // text.
        btnSubmit.setOnClickListener(v ->
        {
            if (getIsTalkTime())
            {
                if (etContactNumber.getText().toString().trim().equalsIgnoreCase(""))
                {
                    etContactNumber.setError(getActivity().getString(R.string.msg_enter_mobile_number));
                    etContactNumber.requestFocus();
                }
                else if (!Utility.checkNumber(etContactNumber.getText().toString()))
                {
                    etContactNumber.setError(getActivity().getString(R.string.msg_enter_valid_mobile_number));
                    etContactNumber.requestFocus();
                }
                else if (mOperatorPosition == 0)
                {
                    CC.showSweetAlert(R.string.msg_select_operator);
                }
                else if (etContactAddress.getText().toString().trim().equalsIgnoreCase(""))
                {
                    etContactAddress.setError(getActivity().getString(R.string.msg_enter_address));
                    etContactAddress.requestFocus();
                }
                else
                {
                    // The trimmed values are saved before the online and coin checks, so they
                    // persist even when no claim is sent; the claim reads them back from mLogin.
                    mLogin.setMobile(etContactNumber.getText().toString().trim());
                    mLogin.setAddress(etContactAddress.getText().toString().trim());

                    if (Utility.isOnline(getActivity()))
                    {
                        // Uses >=, so with 500 coins a 500-point reward passes and a 501-point
                        // reward shows the insufficient-coins alert.
                        if (mLogin.getUserCoins() >= getRewardPoint())
                        {
                            if (Utility.isOnline(getActivity()))
                            {
                                // Talk-time claims are posted with status "Completed" and the
                                // selected operator code.
                                claimRewardWSCall(mLogin.getUserId(), getReward().getRewardCoins(), mLogin.getEmail(), mLogin.getMobile(), mLogin.getAddress(), "Completed",getReward().getType(), mSelectedOperatorCode, getReward().getRewardId());
                            }
                            else
                            {
                                CC.showToast(R.string.msg_no_internet);
                            }
                        }
                        else
                        {
                            PredictionUtility.showAlertInsufficientCoins(getActivity(), getActivity().getString(R.string.alert_insufficient_coins_to_claim_reward));
                        }
                    }
                    else
                    {
                        CC.showToast(R.string.msg_no_internet);
                    }
                }
            }
            else
            {
                if (etContactNumber.getText().toString().trim().equalsIgnoreCase(""))
                {
                    etContactNumber.setError(getActivity().getString(R.string.msg_enter_mobile_number));
                    etContactNumber.requestFocus();
                }
                else if (!Utility.checkNumber(etContactNumber.getText().toString()))
                {
                    etContactNumber.setError(getActivity().getString(R.string.msg_enter_valid_mobile_number));
                    etContactNumber.requestFocus();
                }
                else if (etContactAddress.getText().toString().trim().equalsIgnoreCase(""))
                {
                    etContactAddress.setError(getActivity().getString(R.string.msg_enter_address));
                    etContactAddress.requestFocus();
                }
                else
                {
                    mLogin.setMobile(etContactNumber.getText().toString().trim());
                    mLogin.setAddress(etContactAddress.getText().toString().trim());

                    if (Utility.isOnline(getActivity()))
                    {
                        if (mLogin.getUserCoins() >= getRewardPoint())
                        {
                            if (Utility.isOnline(getActivity()))
                            {
                                // Other rewards are posted with status "Processing"; the operator
                                // code is normally null here because the spinner is hidden.
                                claimRewardWSCall(mLogin.getUserId(), getReward().getRewardCoins(), mLogin.getEmail(), mLogin.getMobile(), mLogin.getAddress(), "Processing",getReward().getType(), mSelectedOperatorCode, getReward().getRewardId());
                            }
                            else
                            {
                                CC.showToast(R.string.msg_no_internet);
                            }
                        }
                        else
                        {
                            PredictionUtility.showAlertInsufficientCoins(getActivity(), getActivity().getString(R.string.alert_insufficient_coins_to_claim_reward));
                        }
                    }
                    else
                    {
                        CC.showToast(R.string.msg_no_internet);
                    }
                }
            }
        });

        btnCancel.setOnClickListener(v ->
        {
            // Hides the soft keyboard from whatever view has focus before dismissing; if nothing
            // has focus, it only dismisses.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            try
            {
                View view = getActivity().getCurrentFocus();
                if (view != null)
                {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            GetUserDetailDialogFragment.this.dismiss();
        });

        return rootView;
    }
}
