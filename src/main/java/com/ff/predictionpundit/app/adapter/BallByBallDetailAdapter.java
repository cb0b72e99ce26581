/*
 * Feeds a RecyclerView with one row per ball from the ball-detail callback list, showing that
 * ball's over label and its commentary. onCreateViewHolder inflates the row and caches its two
 * text views in a holder, and onBindViewHolder fills that holder from the list entry at the given
 * position. The list is kept by reference, so whoever changes it must notify the adapter.
 */
package com.ff.predictionpundit.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.commons.DeprecatedUtility;
import com.ff.predictionpundit.app.webservice.callback.CallbackBallDetail;

import java.util.List;

public class BallByBallDetailAdapter extends RecyclerView.Adapter {

    private final List<CallbackBallDetail.Data.BallDetail> balls;

    private class ScoreViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvCurrentOver, tvCurrentComment;

        ScoreViewHolder(View itemView) {
            super(itemView);
            tvCurrentOver = (TextView) itemView.findViewById(R.id.tvCurrentOver);
            tvCurrentComment = (TextView) itemView.findViewById(R.id.tvCurrentComment);
        }
    }

    public BallByBallDetailAdapter(List<CallbackBallDetail.Data.BallDetail> balls) {
        this.balls = balls;
    }

    @Override
    public int getItemCount() {
        return balls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates ScoreViewHolder instances.
        ScoreViewHolder viewHolder = (ScoreViewHolder) holder;

        CallbackBallDetail.Data.BallDetail ball = balls.get(position);

        viewHolder.tvCurrentOver.setText(ball.over_str);
        // The commentary goes through DeprecatedUtility.fromHtml before display, while the over
        // label is set as plain text.
        viewHolder.tvCurrentComment.setText(DeprecatedUtility.fromHtml(ball.ball_comments));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ball_by_ball_score, parent, false);

        return new ScoreViewHolder(itemView);
    }
}
