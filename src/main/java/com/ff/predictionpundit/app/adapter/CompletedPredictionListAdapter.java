/*
 * Backs an ExpandableListView in which each group is a prediction question and its children are
 * the participants' predictions for it. getGroupView shows the question and, depending on the
 * question's prefix and answer type, the actual answer. The answer and the label show only while
 * the group is expanded, and the arrow icon changes to match. getChildView shows each
 * participant's photo, name, prediction text, win points and margin points. Both view methods
 * inflate a new layout on every call and ignore convertView, so no state from an earlier row
 * carries over.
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
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.CompletedLeagueDetail;
import com.ff.predictionpundit.app.webservice.RestApi;

import java.util.List;

public class CompletedPredictionListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<CompletedLeagueDetail> questionList;

    private LayoutInflater mInflater;

    public CompletedPredictionListAdapter(Context context, List<CompletedLeagueDetail> questionList) {
        this.context = context;
        this.questionList = questionList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // A group's children are its getParticipants() list, indexed by child position.
        List<CompletedLeagueDetail.Participants> participantList = questionList.get(groupPosition).getParticipants();
        return participantList.get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child id is 0, and hasStableIds returns false, so these ids are not declared
        // unique.
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A new row is inflated with no parent on each call rather than reusing convertView.
        RelativeLayout rlParticipantsList = (RelativeLayout) mInflater.inflate(R.layout.layout_participants_prediction_detail, null);

        TextView tvParticipantName = (TextView) rlParticipantsList.findViewById(R.id.tvParticipantName);
        TextView tvPrediction = (TextView) rlParticipantsList.findViewById(R.id.tvPrediction);
        TextView tvWinningPoints = (TextView) rlParticipantsList.findViewById(R.id.tvWinningPoints);
        TextView tvMarginPoints = (TextView) rlParticipantsList.findViewById(R.id.tvMarginPoints);
        final ImageView ivUserIcon = (ImageView) rlParticipantsList.findViewById(R.id.ivUserIcon);

        CompletedLeagueDetail.Participants participants = questionList.get(groupPosition).getParticipants().get(childPosition);

        // The photo path goes through RestApi.getImageUri, and the participant placeholder shows
        // while the image loads and when it fails.
        Glide
                .with(context)
                .load(RestApi.getImageUri(participants.pre_user_photo))
                .placeholder(R.drawable.placeholder_participant)
                .error(R.drawable.placeholder_participant)
                .crossFade()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, which then shows the
                        // error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The drawable is set directly and a layout is requested so the view
                        // remeasures for the loaded image; returning false still lets Glide's own
                        // target handle the result.
                        ivUserIcon.setImageDrawable(resource);
                        ivUserIcon.requestLayout();
                        return false;
                    }
                })
                .into(ivUserIcon);

        tvParticipantName.setText(participants.user_name);
        tvPrediction.setText(participants.pl_prediction_string);
        // Numbers are turned into strings first, because setText(int) would treat them as resource
        // ids.
        tvWinningPoints.setText(String.valueOf(participants.win_point));
        tvMarginPoints.setText(String.valueOf(participants.margin_point));

        return rlParticipantsList;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getParticipants() must return a non-null list for every group, or counting children
        // fails.
        List<CompletedLeagueDetail.Participants> participantList = questionList.get(groupPosition).getParticipants();
        return participantList.size();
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

        CompletedLeagueDetail question = questionList.get(groupPosition);
        CompletedLeagueDetail.Player actual_answer = question.actual_answer;

        LinearLayout llPredictionQuestionOfCompletedTab = (LinearLayout) mInflater.inflate(R.layout.item_prediction_question_list, null);

        TextView tvQuestion = (TextView) llPredictionQuestionOfCompletedTab.findViewById(R.id.tvQuestion);

        tvQuestion.setText(question.pre_que_test);

        TextView tvAnswer = (TextView) llPredictionQuestionOfCompletedTab.findViewById(R.id.tvAnswer);

        // pl_sub_que_prefix must be non-null. A "win" question shows the match winner, and any
        // other question shows an answer only when its answer type is "player".
        if (question.pl_sub_que_prefix.equalsIgnoreCase("win")) {

            // With no winner, tvAnswer keeps the layout's default text, since the row was freshly
            // inflated.
            if (Utility.isNotNull(actual_answer.match_win_team)) {
                tvAnswer.setText(actual_answer.match_win_team);
            }
        } else {
            if (question.pl_ans_type.equalsIgnoreCase("player")) {
                String answer = null;

                // A score of 0 or less leaves answer null, so no answer text is set.
                if (actual_answer.score > 0) {
                    // Scores above 1 pluralise the prefix: a score of 3 with prefix "six" gives
                    // "sixes", and a prefix such as "run" with score 2 gives "runs"; a score of 1
                    // keeps the prefix as it is.
                    if (actual_answer.score > 1) {
                        if (question.pl_sub_que_prefix.equalsIgnoreCase("six")) {
                            answer = String.format(context.getString(R.string.format_prediction_string_for_player_selection), actual_answer.player_name, actual_answer.tp_team_id.toUpperCase(), actual_answer.score, question.pl_sub_que_prefix + "es");
                        } else {
                            answer = String.format(context.getString(R.string.format_prediction_string_for_player_selection), actual_answer.player_name, actual_answer.tp_team_id.toUpperCase(), actual_answer.score, question.pl_sub_que_prefix + "s");
                        }
                    } else {
                        answer = String.format(context.getString(R.string.format_prediction_string_for_player_selection), actual_answer.player_name, actual_answer.tp_team_id.toUpperCase(), actual_answer.score, question.pl_sub_que_prefix);
                    }
                }

                if (Utility.isNotNull(answer)) {
                    tvAnswer.setText(answer);
                }
            }
        }

        RelativeLayout rlLabelCompletedTab = (RelativeLayout) llPredictionQuestionOfCompletedTab.findViewById(R.id.rlLabelCompleted);

        // Expanded groups show the answer and the completed label with an up arrow; collapsed ones
        // hide both and show a down arrow.
        if (isExpanded) {
            tvAnswer.setVisibility(View.VISIBLE);
            rlLabelCompletedTab.setVisibility(View.VISIBLE);
            tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);

        } else {
            tvAnswer.setVisibility(View.GONE);
            rlLabelCompletedTab.setVisibility(View.GONE);
            tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        }

        return llPredictionQuestionOfCompletedTab;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Participant rows are shown for display only and cannot be selected.
        return false;
    }
}
