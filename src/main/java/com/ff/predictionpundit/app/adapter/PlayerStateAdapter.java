/*
 * Holds a context, a batsman list and a bowler from the ball-detail callback data, all passed in
 * at construction. The item count is fixed at five, whatever the size of the batsman list.
 */
package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ff.predictionpundit.app.webservice.callback.CallbackBallDetail;

import java.util.List;

public class PlayerStateAdapter extends RecyclerView.Adapter {

    private final Context contex;
    private final List<CallbackBallDetail.Data.Batsman> batsman;
    private final CallbackBallDetail.Data.Bowler bowler;

    public PlayerStateAdapter(Context contex, List<CallbackBallDetail.Data.Batsman> batsman, CallbackBallDetail.Data.Bowler bowler) {
        this.contex = contex;
        this.batsman = batsman;
        this.bowler = bowler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 5;
    }
}
