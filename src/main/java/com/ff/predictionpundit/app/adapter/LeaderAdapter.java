/*
 * Shows a leaderboard in a RecyclerView, with each row giving a rank, name, formatted points and a
 * user photo loaded through Glide. The row whose user id matches the logged-in user from
 * LoginPredictionPundit gets a highlight background. Every other row is set back to white, so
 * recycled rows lose the highlight. setLeaderList swaps the backing list without notifying the
 * adapter, so the caller must trigger a refresh.
 */
package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.commons.DeprecatedUtility;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.object.LeadUser;
import com.ff.predictionpundit.app.webservice.RestApi;

import java.util.List;

public class LeaderAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LeadUser> leaderList;
    /**
     * Created once in the constructor, then compared against each bound row's user id.
     */
    private LoginPredictionPundit mLogin;

    private class LeaderViewHolder extends RecyclerView.ViewHolder {

        TextView tvLeaderRank, tvWinningPoints, tvLeaderName;
        ImageView ivUserIcon;

        LeaderViewHolder(View itemView) {
            super(itemView);

            tvLeaderRank = (TextView) itemView.findViewById(R.id.tvLeaderRank);
            tvWinningPoints = (TextView) itemView.findViewById(R.id.tvWinningPoints);
            tvLeaderName = (TextView) itemView.findViewById(R.id.tvLeaderName);
            ivUserIcon = (ImageView) itemView.findViewById(R.id.ivUserIcon);
        }
    }

    public LeaderAdapter(Context context, List<LeadUser> leaderList) {
        this.context = context;
        this.leaderList = leaderList;
        mLogin = new LoginPredictionPundit(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final LeaderViewHolder viewHolder = (LeaderViewHolder) holder;

        LeadUser user = leaderList.get(position);

        // Both branches set the background, so a row that was highlighted and then recycled for
        // another user returns to white.
        if (user.getUserId() == mLogin.getUserId()) {
            viewHolder.itemView.setBackgroundColor(DeprecatedUtility.getColor(context, R.color.background_color_leader_list));
        } else {
            viewHolder.itemView.setBackgroundColor(DeprecatedUtility.getColor(context, R.color.white));
        }

        // The rank is turned into a string first, because setText(int) would treat it as a
        // resource id.
        viewHolder.tvLeaderRank.setText(String.valueOf(user.getRank()));
        viewHolder.tvLeaderName.setText(user.getUserName());
        viewHolder.tvWinningPoints.setText(String.format(context.getString(R.string.format_leader_board_poins), user.getWinnerPoint()));

        // The photo path goes through RestApi.getImageUri, and the leader icon serves as both
        // placeholder and error image.
        Glide
                .with(context)
                .load(RestApi.getImageUri(user.getUserPic()))
                .placeholder(R.drawable.ic_leader_icon)
                .error(R.drawable.ic_leader_icon)
                .crossFade()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        // The drawable is set directly and a layout is requested so the icon
                        // remeasures; returning false still lets Glide's target apply the result.
                        viewHolder.ivUserIcon.setImageDrawable(resource);
                        viewHolder.ivUserIcon.requestLayout();
                        return false;
                    }
                })
                .into(viewHolder.ivUserIcon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leader_list, parent, false);

        return new LeaderViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return leaderList.size();
    }

    /**
     * Only the list reference is replaced; counts and binds read the new list from now on, but the
     * RecyclerView does not redraw until the adapter is notified.
     */
    public void setLeaderList(List<LeadUser> leaderList) {
        this.leaderList = leaderList;
    }
}
