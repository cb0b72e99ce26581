/*
 * Binds completed leagues to RecyclerView rows: league name, both team codes in upper case, team
 * flags loaded through Glide, the winning team when it is set, and the user's rank, points and
 * coins. The holder keeps the bound league and listener, so a tap anywhere on the row calls
 * OnCompletedLeagueClickListener with that league and the row's layout position. Rank data comes
 * from the first your_rank entry. Any exception while reading it falls back to a zero rank, zero
 * points and zero coins.
 */
package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.CompletedLeague;
import com.ff.predictionpundit.app.webservice.RestApi;

import java.util.List;

public class CompletedLeagueAdapter extends RecyclerView.Adapter {

    private static final String TAG = CompletedLeagueAdapter.class.getSimpleName();

    private final Context context;

    private final List<CompletedLeague> leagueList;

    private class CompletedLeagueViewHolder extends RecyclerView.ViewHolder {

        public CompletedLeague league;
        /**
         * Both fields are reassigned on each bind, so taps always report the league the row shows
         * now and the listener current at bind time.
         */
        public OnCompletedLeagueClickListener itemListener;
        TextView tvLeagueName, tvCountdownTime, tvLocalTime, tvTeamOne, tvTeamTwo, tvRank, tvWinningPoints, tvWinningCoins;
        ImageView ivTeamOne, ivTeamTwo;


        public CompletedLeagueViewHolder(View itemView) {
            super(itemView);

            tvLeagueName = (TextView) itemView.findViewById(R.id.tvLeagueName);
            // The selected state lets the league name scroll as a marquee if the layout enables
            // one.
            tvLeagueName.setSelected(true);

            tvCountdownTime = (TextView) itemView.findViewById(R.id.tvCountdownTime);
            tvLocalTime = (TextView) itemView.findViewById(R.id.tvLocalTime);
            tvTeamOne = (TextView) itemView.findViewById(R.id.tvTeamOne);
            tvTeamTwo = (TextView) itemView.findViewById(R.id.tvTeamTwo);

            ivTeamOne = (ImageView) itemView.findViewById(R.id.ivTeamOne);
            ivTeamTwo = (ImageView) itemView.findViewById(R.id.ivTeamTwo);

            tvRank = (TextView) itemView.findViewById(R.id.tvRank);
            tvWinningPoints = (TextView) itemView.findViewById(R.id.tvWinningPoints);
            tvWinningCoins = (TextView) itemView.findViewById(R.id.tvWinningCoins);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (itemListener != null) {
                        itemListener.onCompletedLeagueClick(league, getLayoutPosition());
                    }
                }
            });


        }

    }

    public interface OnCompletedLeagueClickListener {
        public void onCompletedLeagueClick(CompletedLeague league, int position);
    }

    private OnCompletedLeagueClickListener mListener;

    public void setOnCompletedLeagueClickListener(OnCompletedLeagueClickListener listener) {
        mListener = listener;
    }


    public CompletedLeagueAdapter(Context context, List<CompletedLeague> leagueList) {
        this.context = context;
        this.leagueList = leagueList;
    }

    @Override
    public int getItemCount() {
        return leagueList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompletedLeagueViewHolder viewHolder = (CompletedLeagueViewHolder) holder;

        CompletedLeague completedLeague = leagueList.get(position);

        viewHolder.tvLeagueName.setText(completedLeague.pre_league_name);
        // The countdown view is hidden on every bind, so this row never shows it.
        viewHolder.tvCountdownTime.setVisibility(View.GONE);
        // match_team_a and match_team_b must be non-null because they are upper-cased directly.
        viewHolder.tvTeamOne.setText(completedLeague.match_team_a.toUpperCase());
        viewHolder.tvTeamTwo.setText(completedLeague.match_team_b.toUpperCase());

        //image for the left team
        if (Utility.isNotNull(completedLeague.team_a.team_flag)) {

            // The flag value passes through RestApi.getImageUri before loading, and the loading
            // drawable serves as both placeholder and error image.
            Glide
                    .with(context)
                    .load(RestApi.getImageUri(completedLeague.team_a.team_flag))
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.loading)
                    .crossFade()
                    .into(viewHolder.ivTeamOne);
        } else {
            // A recycled row drops the flag it showed for another league.
            Glide.clear(viewHolder.ivTeamOne);
            // Glide.clear above cancels any pending request so a late result cannot fill this
            // view, and the drawable is then emptied explicitly.
            viewHolder.ivTeamOne.setImageDrawable(null);
        }

        //image for the right team
        if (Utility.isNotNull(completedLeague.team_b.team_flag)) {
            Glide
                    .with(context)
                    .load(RestApi.getImageUri(completedLeague.team_b.team_flag))
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.loading)
                    .crossFade()
                    .into(viewHolder.ivTeamTwo);
        } else {
            // The right-hand flag is cleared the same way, so a recycled row never keeps another
            // league's team image.
            Glide.clear(viewHolder.ivTeamTwo);
            viewHolder.ivTeamTwo.setImageDrawable(null);
        }

        // When a winner is set it is shown in tvLocalTime; otherwise that view is hidden.
        if (Utility.isNotNull(completedLeague.match_win_team)) {

            viewHolder.tvLocalTime.setVisibility(View.VISIBLE);
            viewHolder.tvLocalTime.setText(String.format(context.getResources().getString(R.string.format_match_winning_status), completedLeague.match_win_team));

            // This removes any compound drawables on the time view so only the winner text
            // remains.
            viewHolder.tvLocalTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // getDimension returns pixels, so the unit must be COMPLEX_UNIT_PX; passing SP would
            // scale the size a second time.
            viewHolder.tvLocalTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_very_small));
            viewHolder.tvLocalTime.setGravity(Gravity.CENTER);
        } else {
            viewHolder.tvLocalTime.setVisibility(View.GONE);
        }

        // get(0) throws on an empty list and on a null list, and the catch below turns either case
        // into the zero fallback.
        try {
            CompletedLeague.UserPerformance userPerformance = completedLeague.your_rank.get(0);

            viewHolder.tvRank.setText(String.format(context.getResources().getString(R.string.format_winning_rank), userPerformance.rank, userPerformance.total_members));
            viewHolder.tvWinningPoints.setText(String.valueOf(userPerformance.winnerPoint));
            viewHolder.tvWinningCoins.setText(String.format(context.getString(R.string.format_winning_points), userPerformance.coins));
        } catch (Exception e) {
            // The fallback uses the same rank format with 0 as the rank and joinMember in the
            // member-count slot.
            viewHolder.tvRank.setText(String.format(context.getString(R.string.format_winning_rank), 0, completedLeague.joinMember));
            viewHolder.tvWinningPoints.setText("0");
            viewHolder.tvWinningCoins.setText("0 C");
            e.printStackTrace();
        }

        // The click handler built in the holder constructor reads this league when the row is
        // tapped.
        viewHolder.league = completedLeague;

        viewHolder.itemListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is not attached here; the RecyclerView adds it when it lays out the list.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_completed_league_list, parent, false);

        return new CompletedLeagueViewHolder(itemView);
    }
}
