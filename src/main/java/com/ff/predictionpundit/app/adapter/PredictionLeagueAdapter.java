/*
 * Lists prediction leagues, each row showing the league name, the minimum participant rule, entry
 * cost, winner prize and joined versus total members. A tapped row's league is reported through
 * OnLeagueSelectListener.
 */
package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.object.Prediction;

import java.util.ArrayList;
import java.util.List;

public class PredictionLeagueAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<Prediction> predictionList;
    private OnLeagueSelectListener mListener;

    public PredictionLeagueAdapter(Context context, ArrayList<Prediction> predictionList) {
        this.context = context;
        this.predictionList = predictionList;
    }

    @Override
    public int getItemCount() {
        return predictionList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PredictionViewHolder holder = (PredictionViewHolder) viewHolder;
        Prediction predLeague = predictionList.get(i);
        holder.mPredLeague = predLeague;

        holder.tvLeagueName.setText(predLeague.pre_league_name);
        // Selecting the name view lets it scroll if its layout uses marquee ellipsizing, since a
        // marquee runs only while the view is selected.
        holder.tvLeagueName.setSelected(true);
        // A minimum of zero or below shows the fixed message; a minimum of 10 fills the format
        // resource with 10.
        if (predLeague.pre_league_min_participant > 0) {
            holder.tvMinmmUser.setText(String.format(context.getString(R.string.format_minimum_participants_requirement), predLeague.pre_league_min_participant));
        } else {
            holder.tvMinmmUser.setText("No Minimum Participants Requirement");
        }
        holder.tvEntryCoins.setText(String.format(context.getString(R.string.format_entry_coins), predLeague.pre_league_entry_coin));
        // The prize reuses the entry-coin format, so both amounts read the same way.
        holder.tvEntryPrize.setText(String.format(context.getString(R.string.format_entry_coins), predLeague.pre_league_winner_prize));
        // The first value is joinMember and the second the league's member count, for example 3
        // and 10.
        holder.tvUserEntries.setText(String.format(context.getString(R.string.format_user_entry), predLeague.joinMember, predLeague.pre_league_no_of_member));

        // The listener is copied at bind time, so one set afterwards reaches only rows bound
        // later.
        holder.itemListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_prediction_league_list, parent, false);
        return new PredictionViewHolder(view);
    }

    public void setOnLeagueSelectListener(OnLeagueSelectListener listener) {
        mListener = listener;
    }

    public interface OnLeagueSelectListener {
        void onLeagueSelect(Prediction prediction);
    }

    private class PredictionViewHolder extends RecyclerView.ViewHolder {
        TextView tvLeagueName, tvMinmmUser, tvUserEntries, tvEntryCoins, tvEntryPrize;
        public Prediction mPredLeague;
        OnLeagueSelectListener itemListener;

        public PredictionViewHolder(View itemView) {
            super(itemView);

            // The handler is attached once per holder and reads mPredLeague at click time, so a
            // recycled row reports the league it was bound to last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemListener) {
                        itemListener.onLeagueSelect(mPredLeague);
                    }
                }
            });
            tvLeagueName = (TextView) itemView.findViewById(R.id.tvLeagueName);
            tvUserEntries = (TextView) itemView.findViewById(R.id.tvUserEntries);
            tvEntryPrize = (TextView) itemView.findViewById(R.id.tvEntryPrize);
            tvEntryCoins = (TextView) itemView.findViewById(R.id.tvEntryCoins);
            tvMinmmUser = (TextView) itemView.findViewById(R.id.tvMinmmUser);
        }
    }
}
