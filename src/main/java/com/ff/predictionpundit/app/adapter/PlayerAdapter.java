/*
 * Lists the players of one team for a prediction sub-question, each row with a name and a number
 * box that only the selected row may edit. When a row is created, the sub-question's prefix, and
 * for wickets also the match format, picks that box's input filter. Tapping a row reports the
 * player, the team number and the row position. Typing a positive number reports it as that
 * player's score. Clearing the box outside binding reports a reset of the player held in
 * PredictionActivity.mSelectedPlayer. The bind flag keeps text set during binding from being
 * reported.
 */
package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ff.predictionpundit.app.PredictionActivity;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.DeprecatedUtility;
import com.ff.predictionpundit.app.commons.InputFilterMinMax;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.Player;
import com.ff.predictionpundit.app.object.SubQuestion;

import java.util.ArrayList;

class PlayerAdapter extends RecyclerView.Adapter {
    private final static String TAG = PlayerAdapter.class.getSimpleName();

    private final Context context;
    /**
     * Team number passed back unchanged with every selection.
     */
    private final int selectedTeam;
    private final SubQuestion subQue;
    private final String matchFormat;
    private final CommonClass cc;
    /**
     * mSelectedPlayerPosition starts at 0, so the first row counts as selected until
     * setmSelectedPlayerPosition is called.
     */
    private int mOldPlayerPOsition = 0, mSelectedPlayerPosition;
    private OnPlayerSelectListener mPlayerListener;
    private ArrayList<Player> playerList = new ArrayList<>();
    /**
     * True only while onBindViewHolder is changing a row, so the text watcher ignores the text set
     * there.
     */
    private boolean bind;

    /**
     * Makes only the adapter's very first bind show its row disabled and empty, even if that row
     * is the selected position; every later bind follows mSelectedPlayerPosition.
     */
    private boolean isFirstTime = true;

    PlayerAdapter(Context context, ArrayList<Player> playerList, int selectedTeam, SubQuestion subQue, String matchFormat) {
        this.context = context;
        this.playerList = playerList;
        this.selectedTeam = selectedTeam;
        this.subQue = subQue;
        this.matchFormat = matchFormat;
        cc = new CommonClass(context);
    }

    @Override
    public int getItemCount() {
        return playerList.size();
    }

    public int getmSelectedPlayerPosition() {
        return mSelectedPlayerPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PlayerViewHolder) {
            final Player player = playerList.get(position);
            PlayerViewHolder playerHolder = (PlayerViewHolder) holder;
            playerHolder.tvPlayerName.setText(player.player_name);
            bind = true;

            if (isFirstTime) {
                Utility.disableView(playerHolder.llMain);
                playerHolder.etPlayerRun.setEnabled(false);
                playerHolder.etPlayerRun.setText("");
                isFirstTime = false;
            } else {
                // The selected row is enabled and keeps its text, so a typed score survives a
                // rebind; every other row is disabled and emptied without a report, because bind
                // is still true.
                if (mSelectedPlayerPosition == position) {
                    Utility.enableView(playerHolder.llMain);
                    playerHolder.etPlayerRun.setBackgroundResource(R.drawable.backgroud_selected_player_edittext);
                    playerHolder.tvPlayerName.setTextColor(DeprecatedUtility.getColor(context, R.color.background_color_selected_blue));
                    playerHolder.etPlayerRun.setEnabled(true);
                } else {
                    Utility.disableView(playerHolder.llMain);
                    playerHolder.etPlayerRun.setEnabled(false);
                    playerHolder.etPlayerRun.setText("");
                    playerHolder.tvPlayerName.setTextColor(DeprecatedUtility.getColor(context, R.color.textcolor_player_name));
                    playerHolder.etPlayerRun.setBackgroundResource(R.drawable.backgroud_solid_gray_dark_color);
                }
            }
            // Cleared after every setText of this bind, so later edits by the user are reported.
            bind = false;
            playerHolder.player = player;
            // The listener is copied at bind time, so one set afterwards reaches only rows bound
            // later.
            playerHolder.itemListener = mPlayerListener;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_player_selection, parent, false);
        return new PlayerViewHolder(view);
    }

    public void setOnPlayerSelectListener(OnPlayerSelectListener listener) {
        mPlayerListener = listener;
    }

    /**
     * Changes only which row binds as selected; the rows must be rebound before the change shows.
     */
    public void setmSelectedPlayerPosition(int mSelectedPlayerPosition) {
        this.mSelectedPlayerPosition = mSelectedPlayerPosition;
    }

    public interface OnPlayerSelectListener {
        void onSelectPlayer(Player player, int team, int position);

        /**
         * Within this adapter, player and score are set when a score is typed. When the box is
         * cleared, player is null, score is 0 and prevplayer carries the player to reset.
         */
        void onRunChange(Player player, int score, Player prevplayer);
    }

    private class PlayerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMain;
        ImageView ivPlayerIcon;
        EditText etPlayerRun;
        TextView tvPlayerName;
        public Player player;
        public OnPlayerSelectListener itemListener;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
            ivPlayerIcon = (ImageView) itemView.findViewById(R.id.ivPlayerIcon);
            etPlayerRun = (EditText) itemView.findViewById(R.id.etPlayerRun);
            // Prefix matching ignores case and needs a non-null prefix. "run" gets bounds "1" and
            // "999"; "wicket" gets "1" and "20" in test format, otherwise "1" and "10"; "six",
            // "four" and any other prefix get "1" and "99".
            if (subQue.pre_sub_question_prefix.equalsIgnoreCase("run")) {
                etPlayerRun.setFilters(new InputFilter[]{new InputFilterMinMax("1", "999",3,0)});
            } else if (subQue.pre_sub_question_prefix.equalsIgnoreCase("wicket")) {
                if (matchFormat.equalsIgnoreCase("test"))
                    etPlayerRun.setFilters(new InputFilter[]{new InputFilterMinMax("1", "20",2,0)});
                else
                    etPlayerRun.setFilters(new InputFilter[]{new InputFilterMinMax("1", "10",2,0)});
            } else if (subQue.pre_sub_question_prefix.equalsIgnoreCase("six")) {
                etPlayerRun.setFilters(new InputFilter[]{new InputFilterMinMax("1", "99",2,0)});
            } else if (subQue.pre_sub_question_prefix.equalsIgnoreCase("four")) {
                etPlayerRun.setFilters(new InputFilter[]{new InputFilterMinMax("1", "99",2,0)});
            } else {
                etPlayerRun.setFilters(new InputFilter[]{new InputFilterMinMax("1", "99",2,0)});
            }
            tvPlayerName = (TextView) itemView.findViewById(R.id.tvPlayerName);
            llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemListener) {
                        // Before the new choice is reported, the score of the player at the
                        // current selected position is set to 0. The selected position itself is
                        // not changed here, and getLayoutPosition gives the row's place as
                        // currently laid out.
                        playerList.get(mSelectedPlayerPosition).mScore = 0;
                        itemListener.onSelectPlayer(player, selectedTeam, getLayoutPosition());
                    }
                }
            });

            etPlayerRun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            etPlayerRun.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Text holding only whitespace is trimmed before the check.
                    if (Utility.isNotNull(s.toString().trim())) {
                        int score = Integer.parseInt(s.toString().trim());
                        Log.e(TAG, "score:" + score);
                        Log.e(TAG, "str:" + score);
                        // Typing 0 empties the box instead of reporting a score of 0.
                        if (score == 0) {
                            etPlayerRun.setText("");
                        }
                        // Every change with a positive value is reported, so typing 123 reports 1,
                        // then 12, then 123.
                        if (score > 0) {
                            if (null != itemListener) {
                                itemListener.onRunChange(player, score, null);
                            }
                        }
                    } else {

                        // cleared text outside of binding resets the previously selected player
                        if (!bind) {
                            if (null != itemListener) {
                                // The player to reset comes from PredictionActivity's static
                                // field, not from this row's player.
                                itemListener.onRunChange(null, 0, PredictionActivity.mSelectedPlayer);
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }
}
