/*
 * Shows a list of upcoming matches, each row with the league name, both team names and flags, the
 * local start date and time, and a live countdown to the start. The constructor starts one
 * countdown per match, sized from the server timestamp rather than the device clock. It keeps
 * these countdowns in a static map keyed by match id, which outlives any single adapter. Binding a
 * row first detaches whatever timer the recycled row held, then attaches that match's timer to the
 * row's four countdown fields. A screen calls stopAllTimer when it is done, and the next adapter's
 * constructor then starts from a fresh map.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.commons.CountDownTimer_Adapter;
import com.ff.predictionpundit.app.commons.DateTimeUtils;
import com.ff.predictionpundit.app.object.MatchLeague;
import com.ff.predictionpundit.app.webservice.RestApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MatchLeagueAdapter extends RecyclerView.Adapter {
    private final static String TAG = MatchLeagueAdapter.class.getSimpleName();
    private final Context context;
    private final List<MatchLeague> matchList;
    private final String timeZone;
    private final String serverTimeStamp;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    //update timer on textview
    public static HashMap<String, CountDownTimer_Adapter> countDownTimers = new HashMap<>();

    /**
     * Serves only as the loop variable in the constructor, holding the start date of the match
     * being timed.
     */
    private String currentTimeStamp;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnMatchSelectListener mListener;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading = true;

    /**
     * Preconditions: context must be an Activity because loadTeamFlag casts it, and every
     * match_start_date and the serverTimeStamp must parse through DateTimeUtils.stringToDate. The
     * list is kept by reference, so later changes to it show up in getItemCount and binding.
     */
    public MatchLeagueAdapter(Context context, ArrayList<MatchLeague> matchList, String serverTimeStamp, String timeZone, RecyclerView recyclerView) {
        this.context = context;
        this.matchList = matchList;
        this.serverTimeStamp = serverTimeStamp;
        this.timeZone = timeZone;
        // The previous adapter's timers are stopped before the shared map is replaced; after
        // stopAllTimer the map is null and there is nothing to stop.
        if (countDownTimers != null) {
            for (CountDownTimer_Adapter timer : countDownTimers.values()) {
                timer.stopcountdown();
            }
        }
        countDownTimers = new HashMap<>();
        // Each match's duration is its start time minus the server time in milliseconds, ticking
        // once a second. For example, a match starting 30 minutes after the server timestamp gets
        // 1,800,000 ms.
        for (int i = 0; i < matchList.size(); i++) {
            /*------Timer of match list------*/
            currentTimeStamp = matchList.get(i).match_start_date;
            Date matchDate = DateTimeUtils.stringToDate(currentTimeStamp);
            Date serverDate = DateTimeUtils.stringToDate(serverTimeStamp);
            Log.e(TAG, "serverDate.getTime()-matchDate.getTime():" + (matchDate.getTime() - serverDate.getTime()));
            CountDownTimer_Adapter cta = new CountDownTimer_Adapter(matchDate.getTime() - serverDate.getTime(), 1000);
            // The tag is the match's list index as a string, for example "0" for the first row.
            cta.setTag(i + "");
            cta.startcountdown();
            // Entries are keyed by match_id, so if two matches share an id, only the later timer
            // stays in the map.
            countDownTimers.put(matchList.get(i).match_id, cta);
        }
    }

    /**
     * Takes the first entry of team_a and of team_b, so each needs at least one team. Nothing is
     * loaded while the Activity is finishing.
     */
    private void loadTeamFlag(final MatchViewHolder holder, MatchLeague match) {
        if (context != null && !((Activity) context).isFinishing()) {
            Glide.with(context)
                    .load(RestApi.getImageUri(match.team_a.get(0).team_flag))
                    .placeholder(R.drawable.place_holder_team_one_square_unselected)
                    .error(R.drawable.place_holder_team_one_square_unselected)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide apply the error drawable itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            holder.ivTeamOne.setImageDrawable(resource);
                            // Returning true tells Glide the resource is already handled, which is
                            // why the drawable is set on the view one line above.
                            return true;
                        }
                    })
                    .into(holder.ivTeamOne);

            // Same pattern for team B, with the team-two placeholders.
            Glide.with(context)
                    .load(RestApi.getImageUri(match.team_b.get(0).team_flag))
                    .placeholder(R.drawable.place_holder_team_two_square_unselected)
                    .error(R.drawable.place_holder_team_two_square_unselected)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            holder.ivTeamTwo.setImageDrawable(resource);
                            return true;
                        }
                    })
                    .into(holder.ivTeamTwo);
        }
    }

    @Override
    public int getItemCount() {
        // Counts only match rows; no separate loading row is ever added.
        return matchList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MatchViewHolder holder = (MatchViewHolder) viewHolder;
        MatchLeague match = matchList.get(i);
        holder.tvMatchLeagueName.setText(match.match_name);
        holder.tvTeamOne.setText(match.match_team_a.toUpperCase());
        holder.tvTeamOneName.setText(match.match_team_a.toUpperCase());
        holder.tvTeamTwo.setText(match.match_team_b.toUpperCase());
        holder.tvTeamTwoName.setText(match.match_team_b.toUpperCase());
        //get date.
        String dateTimeString = DateTimeUtils.changeTimeZone(match.match_start_date, timeZone, "yyyy-MM-dd HH:mm:ss");
        Log.e(TAG, "dateString:" + dateTimeString);
        Calendar c = DateTimeUtils.stringToCalenderdate(dateTimeString);
        holder.tvMatchDate.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));

        String[] monthArray = context.getResources().getStringArray(R.array.month_of_year);
        // Calendar.MONTH is zero-based, so month_of_year is indexed directly: January is 0 and
        // picks the first entry, and the array needs twelve entries.
        holder.tvMatchMonth.setText(monthArray[c.get(Calendar.MONTH)]);

        // HOUR_OF_DAY gives a 24-hour value; the format resource receives the hour first and then
        // the minute.
        holder.tvMatchTime.setText(String.format(context.getResources().getString(R.string.format_match_list_time), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
        // The timer of the match this row showed before stops writing to it.
        if (holder.timer != null) {
            holder.timer.clearTextView();
        }
        // a timer already bound to other views is replaced by a fresh one with the remaining time
        if (countDownTimers.get(matchList.get(i).match_id).isTextViewBound()) {
            countDownTimers.get(matchList.get(i).match_id).stopcountdown();
            // The replacement resumes from the old timer's remaining time, so 90,000 ms left
            // becomes a fresh 90-second countdown. It is stored under the same match_id so later
            // binds find it.
            CountDownTimer_Adapter cta = new CountDownTimer_Adapter(countDownTimers.get(matchList.get(i).match_id).getMillisUntilFinished(), 1000);
            countDownTimers.put(matchList.get(i).match_id, cta);
            countDownTimers.get(matchList.get(i).match_id).startcountdown();
        }
        // Every match needs a timer created by the constructor. A match added to the list later
        // has no entry, and binding after stopAllTimer finds no map to read.
        holder.timer = countDownTimers.get(matchList.get(i).match_id);
        holder.timer.setTextView(context, holder.tvMatchTimeDays,
                holder.tvMatchTimeHour, holder.tvMatchTimeMinute, holder.tvMatchTimeSecond);
        /*-----Timer Till Here----*/
        loadTeamFlag(holder, match);
        // The match and listener are copied in at bind time, so a listener set later reaches only
        // rows bound after that.
        holder.mMatch = match;
        holder.itemListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // One layout serves every viewType.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_match_league_list, parent, false);
        return new MatchViewHolder(view);
    }

    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setOnMatchSelectListener(OnMatchSelectListener listener) {
        mListener = listener;
    }

    /**
     * Stops only the timers of matches in this adapter's list, then drops the shared map so the
     * next constructor has nothing left to stop. No row of this adapter may be bound afterwards,
     * since binding reads the map.
     */
    public void stopAllTimer() {
        for (int i = 0; i < matchList.size(); i++) {
            CountDownTimer_Adapter timer = countDownTimers.get(matchList.get(i).match_id);
            if (timer != null) {
                timer.stopcountdown();
            }
        }
        countDownTimers = null;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnMatchSelectListener {
        void onMatchSelect(MatchLeague matchLeague);
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * The click handler is attached once per holder and reads mMatch at click time, so a recycled
     * row reports whichever match it was bound to last.
     */
    private class MatchViewHolder extends RecyclerView.ViewHolder {
        TextView tvMatchLeagueName, tvTeamOne, tvTeamOneName, tvTeamTwo, tvTeamTwoName, tvMatchDate, tvMatchMonth,
                tvMatchTime, tvMatchTimeDays, tvMatchTimeHour, tvMatchTimeMinute, tvMatchTimeSecond;
        ImageView ivTeamOne, ivTeamTwo;
        public MatchLeague mMatch;
        OnMatchSelectListener itemListener;
        CountDownTimer_Adapter timer;

        public MatchViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemListener) {
                        itemListener.onMatchSelect(mMatch);
                    }
                }
            });
            tvMatchLeagueName = (TextView) itemView.findViewById(R.id.tvMatchLeagueName);
            tvTeamOne = (TextView) itemView.findViewById(R.id.tvTeamOne);
            tvTeamOneName = (TextView) itemView.findViewById(R.id.tvTeamOneName);
            tvTeamTwo = (TextView) itemView.findViewById(R.id.tvTeamTwo);
            tvTeamTwoName = (TextView) itemView.findViewById(R.id.tvTeamTwoName);
            tvMatchDate = (TextView) itemView.findViewById(R.id.tvMatchDate);
            tvMatchMonth = (TextView) itemView.findViewById(R.id.tvMatchMonth);
            tvMatchTime = (TextView) itemView.findViewById(R.id.tvMatchTime);

            //Timer
            tvMatchTimeDays = (TextView) itemView.findViewById(R.id.tvMatchTimeDays);
            tvMatchTimeHour = (TextView) itemView.findViewById(R.id.tvMatchTimeHour);
            tvMatchTimeMinute = (TextView) itemView.findViewById(R.id.tvMatchTimeMinute);
            tvMatchTimeSecond = (TextView) itemView.findViewById(R.id.tvMatchTimeSecond);
            //Timer

            ivTeamOne = (ImageView) itemView.findViewById(R.id.ivTeamOne);
            ivTeamTwo = (ImageView) itemView.findViewById(R.id.ivTeamTwo);
        }
    }
}
