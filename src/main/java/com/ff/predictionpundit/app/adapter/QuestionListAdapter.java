/*
 * Shows a list of prediction questions in one of two modes, chosen by the constructor used:
 * Question items or UpcomingPrediction items. Each constructor fills only one of the two lists and
 * leaves the other null. getItemCount, getItemViewType and onBindViewHolder all test queList for
 * null to pick the mode, so every row in one adapter has the same view type. onCreateViewHolder
 * wraps the same row layout in a holder class that matches the type. Binding copies the item and
 * the current listener into the holder, and a row tap hands them back through the matching
 * listener interface.
 */
package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.Question;
import com.ff.predictionpundit.app.object.UpcomingPrediction;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter extends RecyclerView.Adapter  {

    /**
     * The two view-type values only need to differ from each other; getItemViewType returns one
     * and onCreateViewHolder compares against it.
     */
    private static final int VIEW_TYPE_QUESTION = 12;
    private static final int VIEW_TYPE_UPCOMING_PREDICTION = 13;
    private final Context context;
    /**
     * Stays null when the UpcomingPrediction constructor is used, and its null check is what
     * selects upcoming mode everywhere else.
     */
    private ArrayList<Question> queList;
    private  OnQuestionSelectListener mListener;

    /**
     * The listener is only copied into a holder during binding, so rows bound before this call
     * keep the previous listener until they are bound again.
     */
    public void setOnQuestionSelectListener(OnQuestionSelectListener mListener) {
        this.mListener = mListener;
    }

    public QuestionListAdapter(Context context, ArrayList<Question> list) {
        this.context = context;
        this.queList = list;
    }

    public void setOnUpcomingContestQuestionSelectListener(OnUpcomingContestQuestionSelectListener listener) {
        this.mUpcomingListener = listener;
    }

    private OnUpcomingContestQuestionSelectListener mUpcomingListener;
    private List<UpcomingPrediction> upcomingQueList;

    /**
     * Leaves queList null, which switches every method into upcoming mode. For example, a list of
     * 5 UpcomingPrediction items gives a count of 5 and view type 13 at every position.
     */
    public QuestionListAdapter(Context context, List<UpcomingPrediction> upcomingQueList) {
        this.context = context;
        this.upcomingQueList = upcomingQueList;
    }

    @Override
    public int getItemCount() {
        // Falls back to upcomingQueList whenever queList is null, so that list must be set in that
        // case.
        return queList != null ? queList.size() : upcomingQueList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return queList != null ? VIEW_TYPE_QUESTION : VIEW_TYPE_UPCOMING_PREDICTION;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder class was chosen in onCreateViewHolder from the view type, so it tells which
        // list this position indexes.
        if (viewHolder instanceof QuestionViewHolder) {
            QuestionViewHolder holder = (QuestionViewHolder)viewHolder;
            Question que = queList.get(position);
            holder.question = que;
            holder.tvQuestion.setText(que.pre_que_test);

            // Both branches set visibility and the drawable because holders are recycled. Without
            // the else, a row reused from an answered question would keep the old answer text and
            // minus icon.
            if (Utility.isNotNull(que.mAnswer)) {
                holder.tvAnswer.setVisibility(View.VISIBLE);
                holder.tvAnswer.setText(que.mAnswer);
                holder.tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_minus,0);
            } else {
                holder.tvAnswer.setVisibility(View.GONE);
                holder.tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            holder.tvQuestion.setText(que.pre_que_test);

            // Storing the listener with the bound item lets the click handler, set once in the
            // holder constructor, report whatever item the row shows now.
            holder.itemListener = mListener;
        } else {
            UpcomingPredictionQuestionViewHolder upcomingHolder = (UpcomingPredictionQuestionViewHolder)viewHolder;
            UpcomingPrediction upcomingPrediction = upcomingQueList.get(position);
            upcomingHolder.question = upcomingPrediction;
            upcomingHolder.tvQuestion.setText(upcomingPrediction.pre_que_test);

            // Same rule as for questions, keyed on pl_prediction_string: shown with the minus icon
            // when present, hidden with no icon otherwise.
            if (Utility.isNotNull(upcomingPrediction.pl_prediction_string)) {
                upcomingHolder.tvAnswer.setVisibility(View.VISIBLE);
                upcomingHolder.tvAnswer.setText(upcomingPrediction.pl_prediction_string);
                upcomingHolder.tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_minus,0);
            } else {
                upcomingHolder.tvAnswer.setVisibility(View.GONE);
                upcomingHolder.tvQuestion.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            upcomingHolder.tvQuestion.setText(upcomingPrediction.pre_que_test);
            upcomingHolder.itemListener = mUpcomingListener;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View view;

        // Both view types inflate the same layout, so the two holders find the same tvQuestion and
        // tvAnswer ids.
        if (viewType == VIEW_TYPE_QUESTION) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_prediction_question_list, parent, false);
            vh = new QuestionViewHolder(view);

        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_prediction_question_list, parent, false);
            vh = new UpcomingPredictionQuestionViewHolder(view);
        }

        return vh;
    }

    /**
     * Holds the row views plus the last bound question and listener; the click handler reads these
     * fields at tap time, not at construction.
     */
    private class QuestionViewHolder extends  RecyclerView.ViewHolder {
        private final TextView tvQuestion;
        private final TextView tvAnswer;
        public OnQuestionSelectListener itemListener;
        public Question question;
        public QuestionViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemListener != null){
                        // getLayoutPosition gives the row's position as of the latest layout pass,
                        // which may differ from the bind-time position after changes.
                        itemListener.onQuestionSelect(question, getLayoutPosition());
                    }
                }
            });

            tvQuestion = (TextView) itemView.findViewById(R.id.tvQuestion);
            tvAnswer = (TextView) itemView.findViewById(R.id.tvAnswer);
        }
    }

    public interface OnQuestionSelectListener{
        void onQuestionSelect(Question question, int position);
    }

    public interface OnUpcomingContestQuestionSelectListener {
        void onUpcomingQuestionSelect(UpcomingPrediction question, int position);
    }

    /**
     * Mirror of QuestionViewHolder for UpcomingPrediction rows; it reports taps through
     * OnUpcomingContestQuestionSelectListener instead.
     */
    private class UpcomingPredictionQuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView tvQuestion;
        public TextView tvAnswer;
        OnUpcomingContestQuestionSelectListener itemListener;
        public UpcomingPrediction question;

        public UpcomingPredictionQuestionViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onUpcomingQuestionSelect(question, getLayoutPosition());
                    }
                }
            });

            tvQuestion = (TextView) itemView.findViewById(R.id.tvQuestion);
            tvAnswer = (TextView) itemView.findViewById(R.id.tvAnswer);
        }
    }
}
