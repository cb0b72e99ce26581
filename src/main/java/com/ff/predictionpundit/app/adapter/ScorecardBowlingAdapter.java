/*
 * Lists one team's players in one row layout with five stat columns, in bowling mode or batting
 * mode. The mode depends on which constructor list is non-null; ScoreCardAdapter passes one list
 * and null for the other. Bowling rows fill the columns with extras, wickets, runs, maiden overs
 * and overs. Batting rows fill them with strike rate, sixes, fours, balls and runs, mark not-out
 * players, and show the dismissal text when there is one.
 */
package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.commons.DeprecatedUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.LiveMatchTeam;

import java.util.List;

class ScorecardBowlingAdapter extends RecyclerView.Adapter {

    private final List<LiveMatchTeam.Player> bowlingList;
    private final List<LiveMatchTeam.Player> batsmanList;
    private final Context context;

    /**
     * The first list is for bowling and the second for batting; pass null for the one not wanted.
     */
    public ScorecardBowlingAdapter(Context context, List<LiveMatchTeam.Player> teamPlayersBowling, List<LiveMatchTeam.Player> teamPlayersBatting) {
        this.context = context;
        this.bowlingList = teamPlayersBowling;
        this.batsmanList = teamPlayersBatting;
    }

    @Override
    public int getItemCount() {
        // The count comes from the bowling list if present, otherwise the batting list, and is 0
        // when both are null.
        return bowlingList!= null ? bowlingList.size() : batsmanList != null ? batsmanList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ScorecardPlayerHolder viewHolder = (ScorecardPlayerHolder)holder;

        if (null != bowlingList) {
            LiveMatchTeam.Player playerBowling = bowlingList.get(position);

            viewHolder.tvPlayerName.setText(playerBowling.player_name);
            // Column order in bowling mode is extras, wickets, runs, maidens, overs, read from the
            // player's bowling_info.
            viewHolder.tvStrOne.setText(playerBowling.bowling_info.getExtras());
            viewHolder.tvStrTwo.setText(playerBowling.bowling_info.getWickets());
            viewHolder.tvStrThree.setText(playerBowling.bowling_info.getRuns());
            viewHolder.tvStrFour.setText(playerBowling.bowling_info.getMaiden_overs());
            viewHolder.tvStrFive.setText(playerBowling.bowling_info.getOvers());

        }

        if (null != batsmanList) {
            LiveMatchTeam.Player playerBatting = batsmanList.get(position);

            // A batsman with no out string is treated as not out, and the name is rendered from
            // HTML with a raised asterisk after it.
            if (Utility.isNotNull(playerBatting.player_out_str)) {
                viewHolder.tvPlayerName.setText(playerBatting.player_name);
            } else {
                viewHolder.tvPlayerName.setText(DeprecatedUtility.fromHtml(playerBatting.player_name + "<sup>*</sup>"));
            }

            // Column order in batting mode is strike rate, sixes, fours, balls, then runs in the
            // fifth column.
            viewHolder.tvStrOne.setText(playerBatting.getScore_strike_rate());
            viewHolder.tvStrTwo.setText(playerBatting.getScore_six());
            viewHolder.tvStrThree.setText(playerBatting.getScore_four());
            viewHolder.tvStrFour.setText(playerBatting.getScore_balls());

            // Runs show as given only when they parse to an integer above zero; a null or "0"
            // value shows "0".
            if (Utility.isNotNull(playerBatting.getScore_runs()) && Integer.parseInt(playerBatting.getScore_runs()) > 0) {
                viewHolder.tvStrFive.setText(playerBatting.getScore_runs());
            } else {
                viewHolder.tvStrFive.setText("0");
            }

            // The dismissal line is hidden, not just emptied, for not-out batsmen, so recycled
            // rows do not show another player's dismissal.
            if (Utility.isNotNull(playerBatting.player_out_str)) {
                viewHolder.tvWicketDetail.setText(playerBatting.player_out_str);
                viewHolder.tvWicketDetail.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvWicketDetail.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scorecard_player, parent, false);

        return new ScorecardPlayerHolder(view);
    }

    /**
     * Caches the row's views so binding fills the same seven TextViews in either mode without
     * looking them up again.
     */
    private class ScorecardPlayerHolder extends RecyclerView.ViewHolder {

        TextView tvPlayerName;
        TextView tvStrOne;
        TextView tvStrTwo;
        TextView tvStrThree;
        TextView tvStrFour;
        TextView tvStrFive;
        TextView tvWicketDetail;

        public ScorecardPlayerHolder(View view) {
            super(view);

            tvPlayerName = (TextView) view.findViewById(R.id.tvPlayerName);

            tvStrOne = (TextView) view.findViewById(R.id.tvStrOne);
            tvStrTwo = (TextView) view.findViewById(R.id.tvStrTwo);
            tvStrThree = (TextView) view.findViewById(R.id.tvStrThree);
            tvStrFour = (TextView) view.findViewById(R.id.tvStrFour);
            tvStrFive = (TextView) view.findViewById(R.id.tvStrFive);

            tvWicketDetail = (TextView) view.findViewById(R.id.tvWicketDetail);
        }
    }
}
