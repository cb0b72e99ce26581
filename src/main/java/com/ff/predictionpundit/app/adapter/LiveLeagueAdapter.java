/*
 * Turns a list of LiveLeague entries into RecyclerView rows. Each row shows the league name, both
 * teams' flags and names, a fixed "In Progress" label, a progress bar and percentage for each
 * team, entry coins, prize, member counts and local start time. onCreateViewHolder inflates a row,
 * and onBindViewHolder fills it and stores the league and the current listener on the holder. A
 * click on the row hands that stored league and its layout position to the listener. Because the
 * listener is copied at bind time, setting it only reaches rows bound afterwards.
 */
package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.commons.DateTimeUtils;
import com.ff.predictionpundit.app.commons.DeprecatedUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.LiveLeague;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public class LiveLeagueAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * The constructor stores the caller's list reference, so later changes to that list show up
     * here once the RecyclerView is notified.
     */
    private final List<LiveLeague> leagueList;
    /**
     * Passed unchanged to DateTimeUtils to render each match's start time in this zone.
     */
    private final String timeZone;

    /**
     * Read only inside onBindViewHolder, which copies it into each holder.
     */
    private OnLiveLeagueClickListener mListener;

    public LiveLeagueAdapter(Context context, List<LiveLeague> leagueList, String currency, String timeZone) {
        this.context = context;
        this.leagueList = leagueList;
        this.timeZone = timeZone;
    }

    @Override
    public int getItemCount() {
        return leagueList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates LiveLeagueViewHolder
        // instances.
        LiveLeagueViewHolder viewHolder = (LiveLeagueViewHolder) holder;
        LiveLeague league = leagueList.get(position);

        viewHolder.tvLeagueName.setText(league.pre_league_name);

        // A flag is requested only when team_flag passes Utility.isNotNull. Otherwise nothing is
        // loaded and a recycled row drops the flag it showed for another league.
        if (Utility.isNotNull(league.team_a.team_flag)) {
            Glide.with(context).load(RestApi.getImageUri(league.team_a.team_flag))
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.loading)
                    .crossFade()
                    .into(viewHolder.ivTeamOne);
        } else {
            Glide.clear(viewHolder.ivTeamOne);
            viewHolder.ivTeamOne.setImageDrawable(null);
        }
        if (Utility.isNotNull(league.team_b.team_flag)) {
            Glide.with(context).load(RestApi.getImageUri(league.team_b.team_flag))
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.loading)
                    .crossFade()
                    .into(viewHolder.ivTeamTwo);
        } else {
            Glide.clear(viewHolder.ivTeamTwo);
            viewHolder.ivTeamTwo.setImageDrawable(null);
        }

        // Each team name is uppercased and written to two views, tvTeamOne/tvTeam1 and
        // tvTeamTwo/tvTeam2. A null match_team_a or match_team_b throws a NullPointerException
        // here.
        viewHolder.tvTeamOne.setText(league.match_team_a.toUpperCase());
        viewHolder.tvTeamTwo.setText(league.match_team_b.toUpperCase());
        viewHolder.tvTeam1.setText(league.match_team_a.toUpperCase());
        viewHolder.tvTeam2.setText(league.match_team_b.toUpperCase());

        // All four text properties are set on every bind, so a recycled row never keeps the text,
        // size, colour or drawables of an earlier state. The size is applied in raw pixels because
        // getDimension already converts the dimension resource to pixels.
        viewHolder.tvCountdownTime.setText("In Progress");
        viewHolder.tvCountdownTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_medium));
        viewHolder.tvCountdownTime.setTextColor(DeprecatedUtility.getColor(context, R.color.colorAccent));
        viewHolder.tvCountdownTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        try {
            // Team one's bar shows the complement of ratio_a, while team two's bar shows ratio_b
            // directly. For example, ratio_a "30" gives progress 70 and the label "30%", and
            // ratio_b "40.6" gives progress 41 and the label "41%". If either ratio fails to
            // parse, the catch empties both bars and labels, so a recycled row drops those it
            // showed for another league.
            viewHolder.pbTeamOne.setProgress(Math.round(100.0f - Float.parseFloat(league.ratio_a)));
            viewHolder.pbTeamTwo.setProgress(Math.round(Float.parseFloat(league.ratio_b)));

            viewHolder.tvTeamOneRatio.setText(String.format("%s%%", String.valueOf(Math.round(Float.parseFloat(league.ratio_a)))));
            viewHolder.tvTeamTwoRatio.setText(String.format("%s%%", String.valueOf(Math.round(Float.parseFloat(league.ratio_b)))));
        } catch (Exception e) {
            viewHolder.pbTeamOne.setProgress(0);
            viewHolder.pbTeamTwo.setProgress(0);
            viewHolder.tvTeamOneRatio.setText("");
            viewHolder.tvTeamTwoRatio.setText("");
            ThrowableExtension.printStackTrace(e);
        }

        // The coins and the prize share the format_entry_coins string, and the prize is the first
        // entry of pre_league_winner_prize. These lines sit outside the try block, so any
        // exception here leaves onBindViewHolder.
        viewHolder.tvEntryCoins.setText(String.format(context.getString(R.string.format_entry_coins), league.pre_league_entry_coin));
        viewHolder.tvEntryPrize.setText(String.format(context.getString(R.string.format_entry_coins), league.pre_league_winner_prize.first));
        viewHolder.tvUserEntries.setText(String.format(context.getString(R.string.format_user_entry), Integer.valueOf(league.joinMember), Integer.valueOf(league.pre_league_no_of_member)));

        viewHolder.tvLocalTime.setText(DateTimeUtils.getFormatedMatchLocalDateTime(context, league.match_start_date, timeZone));
        // The holder keeps the league bound last, so a click always reports the league currently
        // shown in that row.
        viewHolder.league = league;
        viewHolder.itemListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // while the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_league_list, parent, false);
        return new LiveLeagueViewHolder(view);
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    private class LiveLeagueViewHolder extends RecyclerView.ViewHolder {

        TextView tvLeagueName;
        TextView tvCountdownTime;
        TextView tvLocalTime;
        TextView tvTeamOne;
        TextView tvTeamTwo;
        TextView tvTeam1;
        TextView tvTeam2;
        TextView tvUserEntries;
        TextView tvEntryCoins;
        TextView tvEntryPrize;
        ImageView ivTeamOne;
        ImageView ivTeamTwo;
        TextView tvTeamOneRatio;
        TextView tvTeamTwoRatio;

        ProgressBar pbTeamOne;
        ProgressBar pbTeamTwo;

        LiveLeague league;
        public OnLiveLeagueClickListener itemListener;

        LiveLeagueViewHolder(View view) {
            super(view);

            pbTeamOne = (ProgressBar) view.findViewById(R.id.pbTeamOne);
            pbTeamTwo = (ProgressBar) view.findViewById(R.id.pbTeamTwo);

            tvLeagueName = (TextView) view.findViewById(R.id.tvLeagueName);
            // The selected state is set once here because TextView scrolls a marquee only while
            // selected, if the layout enables marquee.
            tvLeagueName.setSelected(true);
            tvCountdownTime = (TextView) view.findViewById(R.id.tvCountdownTime);
            tvLocalTime = (TextView) view.findViewById(R.id.tvLocalTime);
            tvTeamOne = (TextView) view.findViewById(R.id.tvTeamOne);
            tvTeamTwo = (TextView) view.findViewById(R.id.tvTeamTwo);
            tvUserEntries = (TextView) view.findViewById(R.id.tvUserEntries);
            tvEntryCoins = (TextView) view.findViewById(R.id.tvEntryCoins);
            tvEntryPrize = (TextView) view.findViewById(R.id.tvEntryPrize);
            tvTeam1 = (TextView) view.findViewById(R.id.tvTeam1);
            tvTeam2 = (TextView) view.findViewById(R.id.tvTeam2);

            ivTeamOne = (ImageView) view.findViewById(R.id.ivTeamOne);
            ivTeamTwo = (ImageView) view.findViewById(R.id.ivTeamTwo);

            tvTeamOneRatio = (TextView) view.findViewById(R.id.tvTeamOneRatio);
            tvTeamTwoRatio = (TextView) view.findViewById(R.id.tvTeamTwoRatio);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        // getLayoutPosition gives the row's position in the current layout, which
                        // can briefly differ from its adapter position while updates are pending.
                        itemListener.onLiveLeagueClick(league, getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * The new listener reaches a row only at that row's next onBindViewHolder.
     */
    public void setOnLiveLeagueClickListener(OnLiveLeagueClickListener listener) {
        this.mListener = listener;
    }

    public interface OnLiveLeagueClickListener {
        void onLiveLeagueClick(LiveLeague league, int position);
    }
}
