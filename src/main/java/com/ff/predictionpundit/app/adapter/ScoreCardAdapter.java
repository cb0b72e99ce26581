/*
 * Shows one expandable scorecard row per LiveMatchTeam. The header holds the team name and score;
 * the body holds extras and nested batting, bowling and fall-of-wicket lists. The field currPos is
 * shared by binding and the header click handler: binding expands only the row at currPos, and the
 * handler updates it as rows are opened or closed. Batting and bowling both use
 * ScorecardBowlingAdapter, which picks its mode from whichever list is non-null, and a fresh
 * nested adapter is built on every bind.
 */
package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.commons.DeprecatedUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.LiveMatchTeam;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public class ScoreCardAdapter  extends RecyclerView.Adapter {

    private final Context context;
    private final List<LiveMatchTeam> teamList;
    private final LayoutInflater mInflater;
    /**
     * Position of the row treated as expanded; -1 means none.
     */
    private int currPos = -1;

    private OnTeamClickListener mListener;

    /**
     * Copied into each holder at bind time; the header handler only updates currPos when a
     * listener is set.
     */
    public void setOnTeamSelectListener(OnTeamClickListener mListener) {
        this.mListener = mListener;
    }

    public ScoreCardAdapter(Context context, List<LiveMatchTeam> list) {
        this.context = context;
        this.teamList = list;
        this.mInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return teamList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScoreCardHolder viewHolder = (ScoreCardHolder)holder;

        LiveMatchTeam team = teamList.get(position);

        if (Utility.isNotNull(team.getInn())) {
            // With an innings value, the name is rendered from HTML so the innings appears smaller
            // in brackets. For example, team "Lions" with innings "1" becomes "Lions
            // (<small>1</small>)".
            viewHolder.tvTeamName.setText(DeprecatedUtility.fromHtml(team.getTeamName() + " (<small>" + team.getInn() + "</small>)"));
        } else {
            viewHolder.tvTeamName.setText(team.getTeamName());
        }

        try {
           // The score shows only when overs parse to a number above zero. For example, runs 150,
           // wickets 3 and overs "20.4" show "150-3 (20.4)", while "0" overs clears the text. A
           // parse failure is caught and logged, and the text keeps whatever it showed before.
           if (Utility.isNotNull(team.getTotal_overs()) && Float.parseFloat(team.getTotal_overs()) > 0) {
               viewHolder.tvTeamScore.setText(team.getTotal_runs() + "-" + team.getTotal_wkts() + " (" + team.getTotal_overs() + ")");
           } else {
               viewHolder.tvTeamScore.setText("");
           }
        } catch (Exception  e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The fall-of-wicket section is shown only for a non-empty list, and is hidden otherwise
        // so a recycled row does not keep another team's section.
        if (null != team.getFall_of_wickets() && team.getFall_of_wickets().size() > 0) {
            viewHolder.llFallofWicket.setVisibility(View.VISIBLE);
            viewHolder.rvFallofWickets.setAdapter(new FallofWicketAdapter(team.getFall_of_wickets()));
        } else {
            viewHolder.llFallofWicket.setVisibility(View.GONE);
        }

        if (null != team.batsmanList && team.batsmanList.size() > 0) {
            // Passing null as the bowling list puts ScorecardBowlingAdapter in batting mode.
            viewHolder.rvBatting.setAdapter(new ScorecardBowlingAdapter(context, null, team.batsmanList));
            viewHolder.llBatting.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llBatting.setVisibility(View.GONE);
        }

        if (null != team.bowlingList && team.bowlingList.size() > 0) {
            // Passing null as the batting list puts ScorecardBowlingAdapter in bowling mode.
            viewHolder.rvBowling.setAdapter(new ScorecardBowlingAdapter(context, team.bowlingList, null));
            viewHolder.rvBatting.setVisibility(View.VISIBLE);
            viewHolder.llBowling.setVisibility(View.VISIBLE);

        } else {
            viewHolder.llBowling.setVisibility(View.GONE);
        }

        // Extras show only when the value parses to an integer above zero; for example, "0" hides
        // the extras row.
        if (Utility.isNotNull(team.getExtras()) && Integer.parseInt(team.getExtras()) > 0) {
            viewHolder.rlExtraRun.setVisibility(View.VISIBLE);
            viewHolder.tvExtraRun.setText(team.getExtras());
        } else {
            viewHolder.rlExtraRun.setVisibility(View.GONE);
        }

        // Expansion comes from currPos rather than the holder's previous state, so a recycled
        // holder does not carry another row's open or closed body.
        if (currPos == position) {
            viewHolder.llTeamScorcard.setVisibility(View.VISIBLE);
            viewHolder.ivDropDown.setImageResource(R.drawable.ic_arrow_up);

        } else {
            viewHolder.llTeamScorcard.setVisibility(View.GONE);
            viewHolder.ivDropDown.setImageResource(R.drawable.ic_arrow_down);
        }

        viewHolder.team = team;
        viewHolder.itemListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scorecard, parent, false);

        return new ScoreCardHolder(view);
    }

    private class ScoreCardHolder extends RecyclerView.ViewHolder {

        public LiveMatchTeam team;
        public OnTeamClickListener itemListener;

        private final RelativeLayout rlExtraRun;
        private final RelativeLayout rlTeamHeader;
        private final ImageView ivDropDown;

        public TextView tvExtraRun;
        private TextView tvTeamName;
        private TextView tvTeamScore;

        public  LinearLayout llFallofWicket;
        private final LinearLayout llTeamScorcard;
        private final LinearLayout llBatting;
        private final LinearLayout llBowling;

        private RecyclerView rvBatting;
        private RecyclerView rvBowling;
        private RecyclerView rvFallofWickets;

        public ScoreCardHolder(View view) {
            super(view);

            rlExtraRun = (RelativeLayout) view.findViewById(R.id.rlExtraRun);
            tvExtraRun = (TextView) view.findViewById(R.id.tvExtraRun);

            llTeamScorcard = (LinearLayout) view.findViewById(R.id.llTeamScorcard);

             rlTeamHeader = (RelativeLayout) view.findViewById(R.id.rlTeamHeader);
            // Trace: with currPos -1 and a listener set, tapping row 2 sets currPos to 2, calls
            // onTeamClick, and shows the hidden body. Tapping row 2 again skips the listener
            // because currPos already equals 2, then collapses the body and resets currPos to -1.
            rlTeamHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told only when a different row is tapped, so repeated taps
                    // on the expanded row do not report again.
                    if (itemListener != null && currPos != getLayoutPosition()) {
                        currPos = getLayoutPosition();
                        itemListener.onTeamClick(getLayoutPosition(), team);
                    }

                    if (llTeamScorcard.getVisibility() == View.VISIBLE) {
                        // A collapsed team stays collapsed when the row is bound again.
                        currPos = -1;
                        llTeamScorcard.setVisibility(View.GONE);
                        ivDropDown.setImageResource(R.drawable.ic_arrow_down);

                    } else {
                        // Only this row's views change here; other rows change only when they are
                        // bound again.
                        llTeamScorcard.setVisibility(View.VISIBLE);
                        ivDropDown.setImageResource(R.drawable.ic_arrow_up);
                    }


                }
            });

            rvBatting = (RecyclerView) view.findViewById(R.id.rvBatting);
            rvBowling = (RecyclerView) view.findViewById(R.id.rvBowling);
            rvFallofWickets= (RecyclerView) view.findViewById(R.id.rvFallofWickets);

            ivDropDown = (ImageView) view.findViewById(R.id.ivDropDown);

            // Each nested RecyclerView needs a layout manager before it can lay out items; it is
            // set once per holder, while adapters are swapped at every bind.
            rvBatting.setLayoutManager(new LinearLayoutManager(context));
            rvBowling.setLayoutManager(new LinearLayoutManager(context));
            rvFallofWickets.setLayoutManager(new LinearLayoutManager(context));

            rvBatting.setNestedScrollingEnabled(true);
            rvBowling.setNestedScrollingEnabled(true);
            rvFallofWickets.setNestedScrollingEnabled(true);

            tvTeamScore = (TextView) view.findViewById(R.id.tvTeamScore);
            tvTeamName = (TextView) view.findViewById(R.id.tvTeamName);

            llFallofWicket = (LinearLayout) view.findViewById(R.id.llFallofWicket);
            llBowling = (LinearLayout) view.findViewById(R.id.llBowling);
            llBatting= (LinearLayout) view.findViewById(R.id.llBatting);
        }
    }

    /**
     * Receives the tapped row's position and its team, and is called only when the tapped row
     * differs from currPos.
     */
    public interface OnTeamClickListener{
        void onTeamClick(int position, LiveMatchTeam team);
    }
}
