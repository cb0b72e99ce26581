/*
 * Shows upcoming leagues in a RecyclerView, each row with match details, two team flags and a live
 * countdown to match start. The constructor cancels the timers in the shared static map, then
 * builds a fresh map with one started CountDownTimer_Header per league, keyed by pre_lm_league_id
 * and sized from the server time. onBindViewHolder fills a row, detaches the row's previous timer,
 * attaches the league's timer to the row's countdown view and loads both flags through Glide.
 * Timers keep ticking while unbound; binding only decides which timer writes to a view. Row clicks
 * reach the listener given to setOnUpcomingLeagueClickListener.
 */
package com.ff.predictionpundit.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.commons.CountDownTimer_Header;
import com.ff.predictionpundit.app.commons.DateTimeUtils;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.UpcomingLeague;
import com.ff.predictionpundit.app.webservice.RestApi;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UpcomingLeagueAdapter extends RecyclerView.Adapter {
    private static final String TAG = UpcomingLeagueAdapter.class.getSimpleName();

    private final Context context;
    private final List<UpcomingLeague> leagueList;
    /**
     * Static, and replaced by each new adapter, which first cancels the timers in the previous map.
     */
    public static HashMap<Integer, CountDownTimer_Header> countDownTimers = new HashMap<>();
    /**
     * serverTimeStamp is read only by the constructor to size the timers; timeZone is handed to
     * DateTimeUtils to format each row's local start time.
     */
    private final String serverTimeStamp;
    private final String timeZone;
    private String currentTimeStamp;

    private OnUpcomingLeagueClickListener mListener;


    public interface OnUpcomingLeagueClickListener {
        void onUpcomingLeagueClick(UpcomingLeague league, int position);
    }

    /**
     * Holds a row's views, the league and listener from its last bind, which the click handler
     * reads, and the timer currently writing to tvCountdownTime.
     */
    private class UpcomingLeagueViewHolder extends RecyclerView.ViewHolder {
        TextView tvLeagueName, tvEntryCoins, tvEntryPrize, tvCountdownTime, tvTeamOne, tvTeamTwo, tvUserEntries, tvLocalTime;
        ImageView ivTeamOne, ivTeamTwo;
        public UpcomingLeague league;
        public OnUpcomingLeagueClickListener itemListener;
        CountDownTimer_Header timer;

        public UpcomingLeagueViewHolder(View itemView) {
            super(itemView);
            tvLeagueName = (TextView) itemView.findViewById(R.id.tvLeagueName);
            tvLeagueName.setSelected(true);
            tvCountdownTime = (TextView) itemView.findViewById(R.id.tvCountdownTime);
            tvLocalTime = (TextView) itemView.findViewById(R.id.tvLocalTime);
            tvTeamOne = (TextView) itemView.findViewById(R.id.tvTeamOne);
            tvTeamTwo = (TextView) itemView.findViewById(R.id.tvTeamTwo);
            tvUserEntries = (TextView) itemView.findViewById(R.id.tvUserEntries);
            tvEntryCoins = (TextView) itemView.findViewById(R.id.tvEntryCoins);
            tvEntryPrize = (TextView) itemView.findViewById(R.id.tvEntryPrize);
            ivTeamOne = (ImageView) itemView.findViewById(R.id.ivTeamOne);
            ivTeamTwo = (ImageView) itemView.findViewById(R.id.ivTeamTwo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // forward the click to the registered listener
                    if (itemListener != null) {
                        // getLayoutPosition is the row's position in the current layout, which can
                        // differ from the adapter position while updates are pending.
                        itemListener.onUpcomingLeagueClick(league, getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Precondition: serverTimeStamp and every match_start_date must parse with
     * DateTimeUtils.stringToDate, since getTime is called on the results without a null check. For
     * a match at 18:00:00 and a server time of 17:30:00 the timer runs 1,800,000 ms, ticking every
     * 1000 ms.
     */
    public UpcomingLeagueAdapter(Context context, List<UpcomingLeague> listObjects, String serverTimeStamp, String timeZone) {

        this.context = context;
        leagueList = listObjects;
        this.serverTimeStamp = serverTimeStamp;
        this.timeZone = timeZone;
        //creating CountDownTimer
        for (CountDownTimer_Header timer : countDownTimers.values()) {
            timer.stopcountdown();
        }
        countDownTimers = new HashMap<>();
        for (int i = 0; i < listObjects.size(); i++) {
            currentTimeStamp = listObjects.get(i).match_start_date;
            Date matchDate = DateTimeUtils.stringToDate(listObjects.get(i).match_start_date);
            Date serverDate = DateTimeUtils.stringToDate(serverTimeStamp);
            Log.e(TAG, "serverDate.getTime()-matchDate.getTime():" + (matchDate.getTime() - serverDate.getTime()));
            // A match at or before the server time gives a zero or negative duration, and
            // CountDownTimer then calls onFinish as soon as it is started.
            CountDownTimer_Header countDownTimer = new CountDownTimer_Header(matchDate.getTime() - serverDate.getTime(), 1000);
            // The tag records the list index as a string.
            countDownTimer.setTag("" + i);
            countDownTimer.startcountdown();
            // A league id repeated in the list replaces the earlier entry here, so both rows later
            // bind to the later timer.
            countDownTimers.put(listObjects.get(i).pre_lm_league_id, countDownTimer);
        }

    }

    @Override
    public int getItemCount() {
        return leagueList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates UpcomingLeagueViewHolder.
        UpcomingLeagueViewHolder vHolder = (UpcomingLeagueViewHolder) holder;
        UpcomingLeague upcomingLeagueObj = leagueList.get(position);

        vHolder.tvLeagueName.setText(upcomingLeagueObj.pre_league_name);
        vHolder.tvTeamOne.setText(upcomingLeagueObj.match_team_a.toUpperCase());
        vHolder.tvTeamTwo.setText(upcomingLeagueObj.match_team_b.toUpperCase());
        vHolder.tvEntryCoins.setText(String.format(context.getString(R.string.format_entry_coins), upcomingLeagueObj.pre_league_entry_coin));
        vHolder.tvEntryPrize.setText(String.format(context.getString(R.string.format_entry_coins), upcomingLeagueObj.pre_league_winner_prize));
        vHolder.tvUserEntries.setText(String.format(context.getString(R.string.format_user_entry), upcomingLeagueObj.joinMember, upcomingLeagueObj.pre_league_no_of_member));
        vHolder.tvLocalTime.setText(DateTimeUtils.getFormatedMatchLocalDateTime(context, upcomingLeagueObj.match_start_date, timeZone));


        // The timer of the league this row showed before stops writing to it.
        if (vHolder.timer != null) {
            vHolder.timer.setTextView(context, null);
        }
        // Every league bound here must have a timer from the constructor, or get returns null and
        // this throws. A timer that is still bound is showing in another row, so it is cancelled
        // and replaced by a new one started from the remaining time it recorded at its last tick
        // (0 if it never ticked). The other row then stops updating and keeps its last text.
        if (countDownTimers.get(upcomingLeagueObj.pre_lm_league_id).isTextViewBound()) {
            countDownTimers.get(upcomingLeagueObj.pre_lm_league_id).stopcountdown();
            CountDownTimer_Header countDownTimer = new CountDownTimer_Header(countDownTimers.get(upcomingLeagueObj.pre_lm_league_id).getMillisUntilFinished(), 1000);
            countDownTimers.put(upcomingLeagueObj.pre_lm_league_id, countDownTimer);
            countDownTimers.get(upcomingLeagueObj.pre_lm_league_id).startcountdown();
        }
        // The holder remembers its timer so that the next bind can detach it in the step above.
        vHolder.timer = countDownTimers.get(upcomingLeagueObj.pre_lm_league_id);
        vHolder.timer.setTextView(context, vHolder.tvCountdownTime);
        Log.e(TAG, "tttttttttttttt :" + vHolder.tvCountdownTime.getText());
        // Before the timer's first tick the view can still be empty; when Utility.isNull accepts
        // the text, a zero countdown is shown instead.
        if (Utility.isNull(vHolder.tvCountdownTime.getText().toString())) {
            vHolder.tvCountdownTime.setText("00h :00m :00s");

        }
        loadTeamFlag(vHolder, upcomingLeagueObj);


        // Stored on every bind so that the click handler reports this row's current league rather
        // than the one the recycled view showed before.
        vHolder.league = upcomingLeagueObj;
        vHolder.itemListener = mListener;


    }


    /**
     * The context must be an Activity, otherwise the cast throws. Nothing loads while the activity
     * is finishing. A flag loads only when its team_flag passes Utility.isNotNull; otherwise the
     * image view drops whatever a recycled row last showed.
     */
    private void loadTeamFlag(final UpcomingLeagueViewHolder vHolder, UpcomingLeague upcomingLeagueObj) {
        if (context != null && !((Activity) context).isFinishing()) {
            if (Utility.isNotNull(upcomingLeagueObj.team_a.team_flag)) {
                // onException returns false, so Glide goes on to show the error drawable.
                // onResourceReady returns true after setting the drawable itself, so Glide does
                // not pass the image to the target and the cross-fade is not run.
                Glide.with(context).load(RestApi.getImageUri(upcomingLeagueObj.team_a.team_flag))
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                vHolder.ivTeamOne.setImageDrawable(resource);

                                return true;
                            }
                        })
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.loading)
                        .crossFade()
                        .into(vHolder.ivTeamOne);

            } else {
                // Clearing cancels any load still pending for this view, so an older flag cannot
                // arrive after the image is dropped.
                Glide.clear(vHolder.ivTeamOne);
                vHolder.ivTeamOne.setImageDrawable(null);
            }

            // Team B goes through the same checks, listener and fallbacks as team A.
            if (context != null && !((Activity) context).isFinishing()) {
                if (Utility.isNotNull(upcomingLeagueObj.team_b.team_flag)) {

                    Glide.with(context).load(RestApi.getImageUri(upcomingLeagueObj.team_b.team_flag))
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    vHolder.ivTeamTwo.setImageDrawable(resource);
                                    return true;
                                }
                            })
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.loading)
                            .crossFade()
                            .into(vHolder.ivTeamTwo);
                } else {
                    Glide.clear(vHolder.ivTeamTwo);
                    vHolder.ivTeamTwo.setImageDrawable(null);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so that the layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_upcoming_league_list, parent, false);
        return new UpcomingLeagueViewHolder(itemView);
    }

    /**
     * Takes effect as rows are bound; a row that is already bound keeps the listener it was given
     * until it is bound again.
     */
    public void setOnUpcomingLeagueClickListener(final OnUpcomingLeagueClickListener mListener) {
        this.mListener = mListener;
    }

}
