/*
 * One question of a finished league: the question text, its answer type, the actual answer as a
 * Player, and each participant's prediction with the points it won. Both nested classes are inner
 * classes, so serializing one also writes its enclosing instance.
 */
package com.ff.predictionpundit.app.object;

import java.io.Serializable;
import java.util.List;

public class CompletedLeagueDetail implements Serializable {

	private static final long serialVersionUID = 6837478302416574221L;
	
	public List<Participants> participants;
	public int main_que_id;
	public String pre_que_test;
	public String pl_ans_type;
	public String pl_sub_que_prefix;
	public Player actual_answer;

	public class Player implements Serializable {
		
		private static final long serialVersionUID = 6833434002416574221L;
		
		public String player_name;
		public String tp_player_id;
		public String match_win_team;
		public String tp_team_id;
		public int score;
	}

	/**
	 * Returns the field itself, so a caller's changes to the list show up in this object.
	 */
	public List<Participants> getParticipants() {
		return participants;
	}
	
	public class Participants implements Serializable {

		private static final long serialVersionUID = 6837478302416574222L;

		public long pl_user_id;
		public String user_name;
		public String pre_user_photo;
		public String pl_prediction_string;
		public int win_point;
		public int margin_point;
	}
}
