/*
 * Shows a match's sub-questions as RecyclerView rows and turns taps and typed numbers into
 * prediction callbacks. One layout is used for every row: a team layout when the question type is
 * "Team", otherwise a player layout. Team rows let the user pick team one, team two or a tie, then
 * type a run margin and a wicket count. Each choice is reported through OnSelectTeamListener, with
 * the chosen Team held in the adapter-wide selectedTEAM field. Player rows pick a team, then a
 * player from a nested grid backed by PlayerAdapter, and keep the chosen player in the static
 * PredictionActivity.mSelectedPlayer. Listeners and the player list must be set before rows bind,
 * because each holder reads them at bind time.
 */
package com.ff.predictionpundit.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.ff.predictionpundit.app.PredictionActivity;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.commons.DeprecatedUtility;
import com.ff.predictionpundit.app.commons.InputFilterMinMax;
import com.ff.predictionpundit.app.commons.PredictionUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.MatchLeague;
import com.ff.predictionpundit.app.object.Player;
import com.ff.predictionpundit.app.object.Question;
import com.ff.predictionpundit.app.object.SubQuestion;
import com.ff.predictionpundit.app.object.Team;
import com.ff.predictionpundit.app.webservice.RestApi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SubQuestionListAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_TEAM = 11;
    private static final int VIEW_TYPE_PLAYER = 22;
    private static final int VIEW_SUBMIT_PREDICTION = 33;

    private static final int TAG_TIE = 0;

    private static final int TAG_TEAM_ONE = 1;
    private static final int TAG_TEAM_TWO = 2;

    /**
     * Rows come from this list by position; the constructor stores the caller's reference, so
     * outside changes only show after a notify call.
     */
    private final ArrayList<SubQuestion> subqueList;
    private OnSelectTeamListener mListener;
    private final Context context;
    private final Question question;
    private final MatchLeague match;
    /**
     * Shared by every row's holder, not kept per row: the team most recently picked in any row, or
     * null after a tie. It is sent along with each run and wicket change.
     */
    private Team selectedTEAM;
    /**
     * Player choices for the nested grid; it starts empty, so player rows get no grid until
     * setPlayerList supplies a non-empty list.
     */
    private ArrayList<Player> playerList = new ArrayList<>();
    /**
     * Rebuilt on every player-row bind, so it always points to the most recently bound row's grid
     * adapter.
     */
    private PlayerAdapter playerAdapter;
    /**
     * Team indicator passed unchanged into each new PlayerAdapter; it is set through
     * setSelectedTeam.
     */
    private int selectedTeam;
    private OnSelectPlayerListener mPlayerListener;

    /**
     * Keeps references to the context, rows, question and match; the two player-list arguments are
     * not stored.
     */
    public SubQuestionListAdapter(Context context, ArrayList<SubQuestion> subqueList, Question question,
                                  MatchLeague match, ArrayList<Player> playerOfTeamA, ArrayList<Player> playerOfTeamB) {
        this.context = context;
        this.subqueList = subqueList;
        this.question = question;
        this.match = match;
    }

    @Override
    public int getItemCount() {
        // One row per sub-question.
        return subqueList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same view type, because the choice depends only on the parent
        // question. For example, "team" or "TEAM" selects the team layout, and any other value
        // selects the player layout. pre_que_type must be non-null, or equalsIgnoreCase throws.
        return question.pre_que_type.equalsIgnoreCase("Team") ? VIEW_TYPE_TEAM : VIEW_TYPE_PLAYER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class that onCreateViewHolder built for the view type.
        if (holder instanceof SubQuestionViewHolder) {
            final SubQuestionViewHolder subQuestionHolder = (SubQuestionViewHolder) holder;
            final SubQuestion subQuestion = subqueList.get(position);
            // The holder keeps the sub-question it is showing, so its own handlers can refer to
            // the current row.
            subQuestionHolder.subQue = subQuestion;
            subQuestionHolder.tvQuestion.setText(subQuestion.pre_sub_question);
            subQuestionHolder.tvTeamOneName.setText(match.match_team_a.toUpperCase());
            subQuestionHolder.tvTeamTwoName.setText(match.match_team_b.toUpperCase());

            // The flag image replaces the text badge only when team_a has a flag value. team_a and
            // team_b must each hold at least one Team, or get(0) throws.
            if (Utility.isNotNull(match.team_a.get(0).team_flag)) {
                subQuestionHolder.ivTeamOne.setVisibility(View.VISIBLE);
                subQuestionHolder.tvTeamOne.setVisibility(View.GONE);
                Glide
                        .with(context)
                        .load(RestApi.getImageUri(match.team_a.get(0).team_flag))
                        .placeholder(R.drawable.placeholder_team_one)
                        .error(R.drawable.placeholder_team_one)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Returning false lets Glide handle the failure as usual and show
                                // the error placeholder.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Sets the drawable and asks for a new layout so the circular view
                                // resizes to the loaded flag. Returning false then lets Glide go
                                // on with its own target handling.
                                subQuestionHolder.ivTeamOne.setImageDrawable(resource);
                                subQuestionHolder.ivTeamOne.requestLayout();
                                return false;
                            }
                        }).into(subQuestionHolder.ivTeamOne);
            }
            // Same flag loading for the second team, with its own placeholder.
            if (Utility.isNotNull(match.team_b.get(0).team_flag)) {
                subQuestionHolder.ivTeamTwo.setVisibility(View.VISIBLE);
                subQuestionHolder.tvTeamTwo.setVisibility(View.GONE);
                Glide
                        .with(context)
                        .load(RestApi.getImageUri(match.team_b.get(0).team_flag))
                        .placeholder(R.drawable.placeholder_team_two)
                        .error(R.drawable.placeholder_team_two)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                subQuestionHolder.ivTeamTwo.setImageDrawable(resource);
                                subQuestionHolder.ivTeamTwo.requestLayout();
                                return false;
                            }
                        }).into(subQuestionHolder.ivTeamTwo);
            }

            // The tag holds the upper-cased team name, which the click handlers read back with
            // getTag and pass as the teamRun argument of onSelectTeam.
            subQuestionHolder.tvTeamOne.setTag(match.match_team_a.toUpperCase());
            subQuestionHolder.tvTeamTwo.setTag(match.match_team_b.toUpperCase());
            // Copied at bind time, so a listener set after a row is bound reaches it only when
            // that row is bound again.
            subQuestionHolder.itemListener = mListener;
        } else if (holder instanceof SubQuestionTypePlayerViewHolder) {
            final SubQuestionTypePlayerViewHolder playerViewHolder = (SubQuestionTypePlayerViewHolder) holder;
            final SubQuestion subQuestion = subqueList.get(position);
            // Player rows show the parent question's text above the sub-question.
            playerViewHolder.tvMainQuestion.setText(question.pre_que_test);

            if (Utility.isNotNull(match.team_a.get(0).team_flag)) {
                playerViewHolder.ivTeamOne.setVisibility(View.VISIBLE);
                playerViewHolder.tvTeamOne.setVisibility(View.GONE);
                Glide
                        .with(context)
                        .load(RestApi.getImageUri(match.team_a.get(0).team_flag))
                        .placeholder(R.drawable.placeholder_team_one)
                        .error(R.drawable.placeholder_team_one)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                playerViewHolder.ivTeamOne.setImageDrawable(resource);
                                playerViewHolder.ivTeamOne.requestLayout();
                                return false;
                            }
                        }).into(playerViewHolder.ivTeamOne);
            }
            // Same flag loading as above; the crossFade call comes after the listener, but the
            // request is built the same way.
            if (Utility.isNotNull(match.team_b.get(0).team_flag)) {
                playerViewHolder.ivTeamTwo.setVisibility(View.VISIBLE);
                playerViewHolder.tvTeamTwo.setVisibility(View.GONE);
                Glide
                        .with(context)
                        .load(RestApi.getImageUri(match.team_b.get(0).team_flag))
                        .placeholder(R.drawable.placeholder_team_two)
                        .error(R.drawable.placeholder_team_two)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                playerViewHolder.ivTeamTwo.setImageDrawable(resource);
                                playerViewHolder.ivTeamTwo.requestLayout();
                                return false;
                            }
                        })
                        .crossFade()
                        .into(playerViewHolder.ivTeamTwo);
            }

            playerViewHolder.tvTeamOneName.setText(match.match_team_a.toUpperCase());
            playerViewHolder.tvTeamTwoName.setText(match.match_team_b.toUpperCase());

            // The tags give the click handlers the upper-cased name to report, as in team rows.
            playerViewHolder.tvTeamOne.setTag(match.match_team_a.toUpperCase());
            playerViewHolder.tvTeamTwo.setTag(match.match_team_b.toUpperCase());

            playerViewHolder.tvQuestion.setText(subQuestion.pre_sub_question);
            // A fresh PlayerAdapter is built for each bound row. It receives the current
            // selectedTeam int, this sub-question and the match format, and it also replaces the
            // shared playerAdapter field.
            if (playerList.size() > 0) {
                playerAdapter = new PlayerAdapter(context, playerList, selectedTeam, subQuestion, match.match_format);
                playerAdapter.setOnPlayerSelectListener(new PlayerAdapter.OnPlayerSelectListener() {
                    @Override
                    public void onSelectPlayer(Player selectedPlayer, int team, int playerPosition) {
                        // Acts only when the tapped player differs from the one stored in the
                        // static PredictionActivity.mSelectedPlayer, so tapping the selected
                        // player again changes nothing.
                        if (PredictionActivity.mSelectedPlayer == null || !PredictionActivity.mSelectedPlayer.equals(selectedPlayer)) {
                            // The cast requires the adapter's context to be an Activity.
                            Utility.hideKeyboard((Activity) context);
                            // The prefix takes a plural "s" only above 1. For example, mScore 2
                            // formats with prefix+"s", while 1 or 0 keeps the bare prefix.
                            if (selectedPlayer.mScore > 1)
                                playerViewHolder.tvMostScore.setText(String.format(context.getString(R.string.format_prediction_most_score), selectedPlayer.mScore, subQuestion.pre_sub_question_prefix + "s", selectedPlayer.player_name));
                            else
                                playerViewHolder.tvMostScore.setText(String.format(context.getString(R.string.format_prediction_most_score), selectedPlayer.mScore, subQuestion.pre_sub_question_prefix, selectedPlayer.player_name));

                            // The static field is shared screen-wide, so the player chosen in the
                            // latest row wins.
                            PredictionActivity.mSelectedPlayer = selectedPlayer;
                            playerAdapter.setmSelectedPlayerPosition(playerPosition);
                            // A full refresh redraws the grid so the highlight moves to the new
                            // position.
                            playerAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onRunChange(Player selectedPlayer, int predictiveScore, Player prevPlayer) {
                        // A non-null player means a new score was typed: it is written into the
                        // Player object itself and shown with the same plural rule.
                        if(selectedPlayer != null) {
                            selectedPlayer.mScore = predictiveScore;
                            PredictionActivity.mSelectedPlayer = selectedPlayer;
                            if (selectedPlayer.mScore > 1)
                                playerViewHolder.tvMostScore.setText(String.format(context.getString(R.string.format_prediction_most_score), selectedPlayer.mScore, subQuestion.pre_sub_question_prefix + "s", selectedPlayer.player_name));
                            else
                                playerViewHolder.tvMostScore.setText(String.format(context.getString(R.string.format_prediction_most_score), selectedPlayer.mScore, subQuestion.pre_sub_question_prefix, selectedPlayer.player_name));
                        }else{
                                // A null player clears the choice. If one was stored, its name is
                                // shown with a score of 0 before the static field is reset.
                                if(PredictionActivity.mSelectedPlayer!=null)
                                playerViewHolder.tvMostScore.setText(String.format(context.getString(R.string.format_prediction_most_score), 0, subQuestion.pre_sub_question_prefix, PredictionActivity.mSelectedPlayer.player_name));
                            PredictionActivity.mSelectedPlayer = null;
                        }
                    }
                });
                // The grid is attached only when a player list exists; otherwise the row shows no
                // player grid.
                playerViewHolder.rvPlayerList.setAdapter(playerAdapter);
            }
            // Copied at bind time, like the team listener.
            playerViewHolder.itemListener = mPlayerListener;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // VIEW_TYPE_TEAM inflates the team layout, and any other type inflates the player layout.
        if (viewType == VIEW_TYPE_TEAM) {
            View subQuestionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prediction_type_team_list_new, parent, false);
            viewHolder = new SubQuestionViewHolder(subQuestionView);
        } else {
            View subQuestionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prediction_type_player_list, parent, false);
            viewHolder = new SubQuestionTypePlayerViewHolder(subQuestionView);
        }
        return viewHolder;
    }

    /**
     * Holds one player-type row: two team badges, a dropdown arrow area, the player grid and the
     * text that summarises the predicted score.
     */
    public class SubQuestionTypePlayerViewHolder extends RecyclerView.ViewHolder {

        public TextView tvQuestion;
        public TextView tvMainQuestion;
        public TextView tvTeamOne;
        public TextView tvTeamTwo;
        public TextView tvTeamOneName;
        public TextView tvMostScore;
        public TextView tvTeamTwoName;
        RelativeLayout rlTeamOne;
        RelativeLayout rlTeamTwo;
        RelativeLayout rlDropDownArrow;
        ImageView ivTeamOneArrow;
        ImageView ivTeamTwoArrow;
        RelativeLayout rlPlayerSelection;
        RecyclerView rvPlayerList;
        CircleImageView ivTeamOne;
        CircleImageView ivTeamTwo;
        public OnSelectPlayerListener itemListener;

        public SubQuestionTypePlayerViewHolder(View itemView) {
            super(itemView);
            rlTeamOne = (RelativeLayout) itemView.findViewById(R.id.rlTeamOne);
            rlTeamTwo = (RelativeLayout) itemView.findViewById(R.id.rlTeamTwo);
            rlDropDownArrow = (RelativeLayout) itemView.findViewById(R.id.rlDropDownArrow);
            ivTeamOneArrow = (ImageView) itemView.findViewById(R.id.ivTeamOneArrow);
            ivTeamTwoArrow = (ImageView) itemView.findViewById(R.id.ivTeamTwoArrow);
            tvMainQuestion = (TextView) itemView.findViewById(R.id.tvMainQuestion);
            rlPlayerSelection = (RelativeLayout) itemView.findViewById(R.id.rlPlayerSelection);
            rvPlayerList = (RecyclerView) itemView.findViewById(R.id.rvPlayerList);
            tvTeamOne = (TextView) itemView.findViewById(R.id.tvTeamOne);
            tvTeamTwo = (TextView) itemView.findViewById(R.id.tvTeamTwo);
            ivTeamOne = (CircleImageView) itemView.findViewById(R.id.ivTeamOne);
            ivTeamTwo = (CircleImageView) itemView.findViewById(R.id.ivTeamTwo);
            tvTeamTwoName = (TextView) itemView.findViewById(R.id.tvTeamTwoName);
            tvTeamOneName = (TextView) itemView.findViewById(R.id.tvTeamOneName);
            // A transparent border keeps the circular flags without a visible ring.
            ivTeamOne.setBorderColor(DeprecatedUtility.getColor(context, android.R.color.transparent));
            ivTeamTwo.setBorderColor(DeprecatedUtility.getColor(context, android.R.color.transparent));

            tvMostScore = (TextView) itemView.findViewById(R.id.tvMostScore);
            tvQuestion = (TextView) itemView.findViewById(R.id.tvQuestion);
            // A flag tap highlights that team's container and arrow, then reuses the text badge's
            // click handler through performClick, so both entry points share the selection logic.
            ivTeamOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlDropDownArrow.setVisibility(View.VISIBLE);
                    rlTeamOne.setBackgroundResource(R.drawable.ic_background_blue_selected_team);
                    rlTeamTwo.setBackgroundResource(R.drawable.ic_match_icon_background);
                    ivTeamTwoArrow.setVisibility(View.INVISIBLE);
                    ivTeamOneArrow.setVisibility(View.VISIBLE);
                    tvTeamOne.performClick();
                }
            });
            tvTeamOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens without a listener, so no team is recorded before
                    // setOnSelectPlayerListener has been called and the row bound.
                    if (itemListener != null) {
                        rlPlayerSelection.setVisibility(View.VISIBLE);
                        tvTeamTwo.setBackgroundResource(R.drawable.ic_match_icon_background);
                        // Writes the adapter-wide field, so this choice also becomes the team seen
                        // by other rows.
                        selectedTEAM = match.team_a.get(0);

                        // Resets the score of the player at the grid's selected position when
                        // switching teams. That position must be a valid index into playerList.
                        if(playerAdapter!=null)
                        playerList.get(playerAdapter.getmSelectedPlayerPosition()).mScore = 0;
                        // Passes tvMostScore as the view to update, the tag's upper-cased team
                        // name and TEAM_ONE, so the caller can refresh the score text for the new
                        // team.
                        itemListener.onSelectTeam(tvMostScore, v.getTag().toString(), tvTeamOne, PredictionUtility.Team.TEAM_ONE, selectedTEAM);
                    }
                }
            });
            // Mirror of the team-one flag tap for team two.
            ivTeamTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlDropDownArrow.setVisibility(View.VISIBLE);
                    rlTeamTwo.setBackgroundResource(R.drawable.ic_background_blue_selected_team);
                    rlTeamOne.setBackgroundResource(R.drawable.ic_match_icon_background);
                    ivTeamTwoArrow.setVisibility(View.VISIBLE);
                    ivTeamOneArrow.setVisibility(View.INVISIBLE);
                    tvTeamTwo.performClick();
                }

            });
            tvTeamTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        rlPlayerSelection.setVisibility(View.VISIBLE);
                        tvTeamOne.setBackgroundResource(R.drawable.ic_match_icon_background);
                        // Team two is always team_b's first entry.
                        selectedTEAM = match.team_b.get(0);
                        if(playerAdapter!=null)
                            playerList.get(playerAdapter.getmSelectedPlayerPosition()).mScore = 0;
                        itemListener.onSelectTeam(tvMostScore, v.getTag().toString(), tvTeamTwo, PredictionUtility.Team.TEAM_TWO, selectedTEAM);
                    }
                }
            });

            // Columns come from an integer resource, so the grid width can vary by device
            // configuration.
            rvPlayerList.setHasFixedSize(true);
            int numberOfColumns = context.getResources().getInteger(R.integer.player_list_grid_item);
            GridLayoutManager layoutManager = new GridLayoutManager(context, numberOfColumns);
            rvPlayerList.setLayoutManager(layoutManager);
        }
    }

    /**
     * Holds one team-type row: two team badges and a tie badge, then an answer area with
     * run-margin and wicket fields that appears once a team is picked.
     */
    public class SubQuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView tvQuestion;
        public TextView tvTie;
        public TextView tvTeamOne;
        public TextView tvTeamTwo;
        public TextView tvTeamOneName;
        public TextView tvTeamTwoName;
        public RelativeLayout rlTeamOne;
        public RelativeLayout rlTeamTwo;
        public RelativeLayout rlAnswer;
        ImageView ivTeamOneArrow;
        ImageView ivTeamTwoArrow;
        CircleImageView ivTeamOne;
        CircleImageView ivTeamTwo;
        public TextView tvToWinBy;
        public LinearLayout llDownArrow;
        public EditText etPredictedRun;
        public EditText etPredictedWickets;
        public SubQuestion subQue;
        OnSelectTeamListener itemListener;

        public SubQuestionViewHolder(View itemView) {
            super(itemView);

            rlAnswer = (RelativeLayout) itemView.findViewById(R.id.rlAnswer);
            rlTeamOne = (RelativeLayout) itemView.findViewById(R.id.rlTeamOne);
            rlTeamTwo = (RelativeLayout) itemView.findViewById(R.id.rlTeamTwo);
            llDownArrow = (LinearLayout) itemView.findViewById(R.id.llDownArrow);
            ivTeamOneArrow = (ImageView) itemView.findViewById(R.id.ivTeamOneArrow);
            ivTeamTwoArrow = (ImageView) itemView.findViewById(R.id.ivTeamTwoArrow);
            ivTeamOne = (CircleImageView) itemView.findViewById(R.id.ivTeamOne);
            ivTeamTwo = (CircleImageView) itemView.findViewById(R.id.ivTeamTwo);
            ivTeamOne.setBorderColor(DeprecatedUtility.getColor(context, android.R.color.transparent));
            ivTeamTwo.setBorderColor(DeprecatedUtility.getColor(context, android.R.color.transparent));
            tvTeamTwoName = (TextView) itemView.findViewById(R.id.tvTeamTwoName);
            tvTeamOneName = (TextView) itemView.findViewById(R.id.tvTeamOneName);
            tvQuestion = (TextView) itemView.findViewById(R.id.tvQuestion);
            tvTeamOne = (TextView) itemView.findViewById(R.id.tvTeamOne);
            tvTeamTwo = (TextView) itemView.findViewById(R.id.tvTeamTwo);
            tvTie = (TextView) itemView.findViewById(R.id.tvTie);
            // The tie badge's tag holds the localised tie/draw text, which is reported as teamRun
            // when the tie is chosen.
            tvTie.setTag(context.getString(R.string.strTieOrDraw));
            tvToWinBy = (TextView) itemView.findViewById(R.id.tvToWinBy);
            etPredictedRun = (EditText) itemView.findViewById(R.id.etPredictedRun);
            // Limits run input through InputFilterMinMax with the bounds "1" and "999".
            etPredictedRun.setFilters(new InputFilter[]{new InputFilterMinMax("1", "999", 3, 0)});
            etPredictedRun.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Non-blank text is parsed and reported. Blank text reports 0, so the listener
                    // always receives a value.
                    if (Utility.isNotNull(s.toString().trim())) {
                        int predictedRun = Integer.parseInt(s.toString().trim());
                        // A typed 0 empties the field. The setText call fires this watcher again
                        // with blank text, which reports 0, and the outer call then also reports
                        // 0.
                        if(predictedRun==0)
                            etPredictedRun.setText("");
                        // The run is paired with the shared selectedTEAM, which may be a team
                        // picked in another row.
                        if (itemListener != null)
                            itemListener.onRunChange(predictedRun, selectedTEAM);
                    } else
                        if (itemListener != null)
                            itemListener.onRunChange(0, selectedTEAM);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            etPredictedWickets = (EditText) itemView.findViewById(R.id.etPredictedWickets);
            // Test matches get the wider wicket bound of 20, and all other formats 10. For
            // example, "Test" matches case-insensitively and gives 20. Any exception, such as a
            // null format, falls back to 10.
            try {
                if (match.match_format.equalsIgnoreCase("test"))
                    etPredictedWickets.setFilters(new InputFilter[]{new InputFilterMinMax("1", "20", 2, 0)});
                else
                    etPredictedWickets.setFilters(new InputFilter[]{new InputFilterMinMax("1", "10", 2, 0)});
            } catch (Exception e) {
                etPredictedWickets.setFilters(new InputFilter[]{new InputFilterMinMax("1", "10", 2, 0)});
            }

            etPredictedWickets.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same parse, zero-clearing and reporting as the run field, sent through
                    // onWicketChange.
                    if (Utility.isNotNull(s.toString().trim())) {
                        int predictedWicket = Integer.parseInt(s.toString().trim());
                        if(predictedWicket==0)
                            etPredictedWickets.setText("");
                        if (itemListener != null)
                            itemListener.onWicketChange(predictedWicket, selectedTEAM);
                    } else
                        if (itemListener != null)
                            itemListener.onWicketChange(0, selectedTEAM);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Goes on only if no team is picked yet, or if a listener exists and the picked team
            // is not team_a's first entry. Tapping the team that is already picked does nothing,
            // which keeps typed values.
            ivTeamOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if(selectedTEAM==null || ((itemListener != null) && !selectedTEAM.equals(match.team_a.get(0)))) {
                            rlTeamOne.setVisibility(View.VISIBLE);
                            rlTeamOne.setBackgroundResource(R.drawable.ic_background_blue_selected_team);
                            rlTeamTwo.setBackgroundResource(R.drawable.ic_match_icon_background);
                            tvTeamOne.performClick();
                        }
                }
            });
            // Picking a team opens the answer area, points the arrow at this team, clears any
            // margin typed earlier and focuses the run field. selectedTEAM is set before the
            // fields are cleared, so a watcher report fired by setText carries the new team.
            tvTeamOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        rlAnswer.setVisibility(View.VISIBLE);
                        llDownArrow.setVisibility(View.VISIBLE);
                        ivTeamTwoArrow.setVisibility(View.INVISIBLE);
                        ivTeamOneArrow.setVisibility(View.VISIBLE);
                        tvTeamTwo.setBackgroundResource(R.drawable.ic_match_icon_background);
                        tvTie.setBackgroundResource(R.drawable.ic_match_icon_background);
                        selectedTEAM = match.team_a.get(0);
                        etPredictedRun.setText("");
                        etPredictedWickets.setText("");
                        etPredictedRun.requestFocus();
                        // tvToWinBy is passed as the view for the caller to update, together with
                        // the team's upper-cased name and TEAM_ONE.
                        itemListener.onSelectTeam(tvToWinBy, v.getTag().toString(), tvTeamOne, PredictionUtility.Team.TEAM_ONE, selectedTEAM);
                    }
                }
            });
            ivTeamTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the first flag, checked against team_b's first entry.
                    if(selectedTEAM==null || ((itemListener != null) && !selectedTEAM.equals(match.team_b.get(0)))) {
                        rlTeamTwo.setVisibility(View.VISIBLE);
                        rlTeamTwo.setBackgroundResource(R.drawable.ic_background_blue_selected_team);
                        rlTeamOne.setBackgroundResource(R.drawable.ic_match_icon_background);
                        tvTeamTwo.performClick();
                    }
                }

            });
            // Mirror of the team-one selection, with the arrow on team two and TEAM_TWO reported.
            tvTeamTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        rlAnswer.setVisibility(View.VISIBLE);
                        llDownArrow.setVisibility(View.VISIBLE);
                        ivTeamTwoArrow.setVisibility(View.VISIBLE);
                        ivTeamOneArrow.setVisibility(View.INVISIBLE);
                        tvTeamOne.setBackgroundResource(R.drawable.ic_match_icon_background);
                        tvTie.setBackgroundResource(R.drawable.ic_match_icon_background);
                        selectedTEAM = match.team_b.get(0);
                        etPredictedRun.setText("");
                        etPredictedWickets.setText("");
                        etPredictedRun.requestFocus();
                        itemListener.onSelectTeam(tvToWinBy, v.getTag().toString(), tvTeamTwo, PredictionUtility.Team.TEAM_TWO, selectedTEAM);
                    }
                }
            });
            // A tie clears the shared selectedTEAM, un-highlights both teams and hides the answer
            // area, since a tie has no margin. The listener gets null for both the view to update
            // and the team.
            tvTie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        selectedTEAM = null;
                        rlTeamOne.setBackgroundResource(R.drawable.ic_match_icon_background);
                        rlTeamTwo.setBackgroundResource(R.drawable.ic_match_icon_background);
                        rlAnswer.setVisibility(View.GONE);
                        llDownArrow.setVisibility(View.GONE);
                        tvTeamTwo.setBackgroundResource(R.drawable.ic_match_icon_background);
                        tvTeamOne.setBackgroundResource(R.drawable.ic_match_icon_background);

                        etPredictedRun.clearComposingText();
                        etPredictedWickets.clearComposingText();
                        itemListener.onSelectTeam(null, v.getTag().toString(), tvTie, PredictionUtility.Team.TIE, null);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for team rows. onSelectTeam reports the view to refresh, the tag text, the badge
     * tapped, a PredictionUtility.Team constant and the Team, or null for a tie. The other two
     * report typed values with the current shared team.
     */
    public interface OnSelectTeamListener {
        void onSelectTeam(TextView pointToChange, String teamRun, TextView teamBackGround, int teamNumber, Team selectedTeam);

        void onRunChange(int run, Team selectedTeam);

        void onWicketChange(int wickets,Team selectedTeam);
    }

    /**
     * Callbacks for player rows. Team picks use the same signature as OnSelectTeamListener, while
     * player and score choices go through PlayerAdapter's listener and the static selected player.
     */
    public interface OnSelectPlayerListener {
        void onSelectTeam(TextView pointToChange, String teamRun, TextView teamBackGround, int teamNumber, Team selectedTeam);

        void onRunChange(int run);
    }

    /**
     * Must be called before rows bind, since holders copy the listener during onBindViewHolder.
     */
    public void setOnSelectTeamListener(OnSelectTeamListener listener) {
        mListener = listener;
    }

    /**
     * Must also be set before binding, for the same reason.
     */
    public void setOnSelectPlayerListener(OnSelectPlayerListener listener){
        mPlayerListener = listener;
    }

    /**
     * Replaces the list reference without notifying, so it takes effect at the next bind. An empty
     * list leaves player rows without a grid.
     */
    public void setPlayerList(ArrayList<Player> playerList) {
        this.playerList = playerList;
    }

    /**
     * Used only when a new PlayerAdapter is built at bind time, so a change reaches rows that are
     * bound after it.
     */
    public void setSelectedTeam(int selectedTeam) {
        this.selectedTeam = selectedTeam;
    }

}
