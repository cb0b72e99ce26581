/*
 * Drives an expandable list in which each group is a LiveLeagueDetail question and each child is
 * one of its participants, shown with photo, user name and prediction text. Group rows show the
 * question text, plus a label area and an up arrow when expanded or a down arrow when collapsed.
 * Each getGroupView and getChildView call inflates a new view rather than reusing convertView.
 * Every ID is 0, hasStableIds is false, and children cannot be selected.
 */
package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.object.LiveLeagueDetail;
import com.ff.predictionpundit.app.webservice.RestApi;

import java.util.List;

public class LivePredictionListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<LiveLeagueDetail> questionList;
    private LayoutInflater mInflater;

    public LivePredictionListAdapter(Context context, List<LiveLeagueDetail> questionList) {
        this.context = context;
        this.questionList = questionList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child lookups go through getParticipants on the group each time, so the group's current
        // participant list decides what is returned.
        return questionList.get(groupPosition).getParticipants().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Both ID methods return 0 for every item, and hasStableIds is false, so the list does not
        // rely on IDs to track rows.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflated with a null parent, so any layout params on the layout's root in XML are not
        // applied to this row.
        LinearLayout mainLayout = (LinearLayout) mInflater.inflate(R.layout.layout_participants_live_prediction_detail, null, false);

        TextView tvParticipantName = (TextView) mainLayout.findViewById(R.id.tvParticipantName);
        TextView tvPrediction = (TextView) mainLayout.findViewById(R.id.tvPrediction);
        final ImageView ivUserIcon = (ImageView) mainLayout.findViewById(R.id.ivUserIcon);

        LiveLeagueDetail.Participants participants = questionList.get(groupPosition).getParticipants().get(childPosition);

        // The photo path is turned into a full URI by RestApi.getImageUri. The listener sets the
        // drawable itself and returns false, so Glide's target applies it as well.
        Glide.with(context).load(RestApi.getImageUri(participants.pre_user_photo))
                .placeholder(R.drawable.placeholder_participant)
                .error(R.drawable.placeholder_participant)
                .crossFade()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        ivUserIcon.setImageDrawable(resource);
                        ivUserIcon.requestLayout();
                        return false;
                    }
                })
                .into(ivUserIcon);

        tvParticipantName.setText(participants.user_name);
        tvPrediction.setText(participants.pl_prediction_string);

        return mainLayout;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's participant list at the moment of the call.
        return questionList.get(groupPosition).getParticipants().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questionList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return questionList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LinearLayout mainLayout = (LinearLayout) mInflater.inflate(R.layout.item_prediction_question_list, null, false);

        TextView tvQuestion = (TextView) mainLayout.findViewById(R.id.tvQuestion);

        tvQuestion.setText(questionList.get(groupPosition).pre_que_test);

        RelativeLayout rlLabel = (RelativeLayout) mainLayout.findViewById(R.id.rlLabel);

        // Expanded groups show rlLabel and an up arrow. Collapsed groups set rlLabel to GONE, so
        // it takes no space, and show a down arrow.
        if (isExpanded) {
            rlLabel.setVisibility(View.VISIBLE);
            tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        } else {
            rlLabel.setVisibility(View.GONE);
            tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        }

        return mainLayout;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means child rows are never reported as selected or clicked children.
        return false;
    }
}
