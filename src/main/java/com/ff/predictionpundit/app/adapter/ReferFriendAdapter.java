/*
 * Turns a list of ShareItemData into rows that each show a title and an icon. A tap anywhere on a
 * row reports that row's item and position through OnShareItemClickListener. The item and listener
 * are attached to the holder at bind time, and the click handler created with the holder reads
 * them when the row is tapped.
 */
package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.object.ShareItemData;

import java.util.ArrayList;

public class ReferFriendAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ArrayList<ShareItemData> shareItems;
    private OnShareItemClickListener mListener;

    /**
     * Read only in onBindViewHolder, so rows already bound keep the previous listener until they
     * are rebound.
     */
    public void setOnShareItemClickListener(OnShareItemClickListener mListener) {
        this.mListener = mListener;
    }

    public ReferFriendAdapter(Context context, ArrayList<ShareItemData> mShareItems) {
        this.context = context;
        this.shareItems = mShareItems;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor is used directly and must not be null.
        return shareItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareItemViewHolder viewHolder = (ShareItemViewHolder)holder;

        ShareItemData  shareItemData = shareItems.get(position);
        viewHolder.tvTitle.setText(shareItemData.getTitle());
        // getIcon is passed to setImageResource, so it must be a drawable resource id.
        viewHolder.ivIcon.setImageResource(shareItemData.getIcon());

        // Kept on the holder so the click handler reports the item currently shown, even after the
        // holder is recycled for another position.
        viewHolder.shareItem = shareItemData;

        viewHolder.itemListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_refer_friend, parent, false);

        return new ShareItemViewHolder(view);
    }

    private class ShareItemViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvTitle;

        public ShareItemData shareItem;
        public OnShareItemClickListener itemListener;

        public  ShareItemViewHolder(View view) {
            super(view);

            ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);

            // The listener goes on the whole row view once per holder; the null check lets rows be
            // tapped before a listener is set without failing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onShareItemClick(shareItem, getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface OnShareItemClickListener{
        void onShareItemClick(ShareItemData shareItem, int position);
    }
}
