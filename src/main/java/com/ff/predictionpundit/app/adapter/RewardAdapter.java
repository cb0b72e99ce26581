/*
 * Shows rewards, each with a name, a coin amount and an optional image loaded through Glide. Only
 * the claim button in a row reports taps, passing the bound RewardData and its position to
 * OnClaimClickListener. Binding stores the reward and current listener on the holder, and the
 * button handler reads them at tap time.
 */
package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.RewardData;

import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<RewardData> rewardList;

    private OnClaimClickListener mListener;

    /**
     * Copied into holders during binding, so set it before the list is shown or rebind afterwards.
     */
    public void setOnClaimClickListener(OnClaimClickListener mListener) {
        this.mListener = mListener;
    }

    public RewardAdapter(Context context, List<RewardData> mRewardList) {
        this.context = context;
        this.rewardList = mRewardList;
    }

    @Override
    public int getItemCount() {
        return rewardList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RewardViewHolder viewHolder = (RewardViewHolder)holder;

        RewardData rewardData = rewardList.get(position);

        viewHolder.tvRewardName.setText(rewardData.getReward());
        // On Android a TextView must be selected for marquee ellipsizing to scroll, if the layout
        // uses it.
        viewHolder.tvRewardName.setSelected(true);
        // The coin count is turned into a string and substituted into the format_reward_coins
        // resource; for example, 250 coins fills the format's placeholder with "250".
        viewHolder.tvRewardCoins.setText(String.format(context.getString(R.string.format_reward_coins),
                String.valueOf(rewardData.getRewardCoins())));

        // Glide is only called when an image value exists; otherwise the image view is not touched
        // in this bind.
        if (Utility.isNotNull(rewardData.getImage())) {
            Glide.with(context).load(rewardData.getImage()).into(viewHolder.ivRewardIcon);
        }

        viewHolder.reward = rewardData;

        viewHolder.itemListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reward_list, parent, false);

        return new RewardViewHolder(view);
    }

    private class RewardViewHolder extends RecyclerView.ViewHolder {
        TextView tvRewardName;
        TextView tvRewardCoins;
        ImageView ivRewardIcon;
        Button btnClaimReward;
        public  RewardData reward;
        public OnClaimClickListener  itemListener;

        public RewardViewHolder(View view) {
            super(view);

            tvRewardName = (TextView) view.findViewById(R.id.tvRewardName);
            tvRewardCoins = (TextView) view.findViewById(R.id.tvRewardCoins);
            ivRewardIcon = (ImageView) view.findViewById(R.id.ivRewardIcon);
            btnClaimReward = (Button) view.findViewById(R.id.btnClaimReward);

            // Only the claim button reacts to taps; tapping elsewhere in the row reports nothing.
            btnClaimReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onClaimClick(reward, getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface OnClaimClickListener {
        void onClaimClick(RewardData reward, int position);
    }
}
