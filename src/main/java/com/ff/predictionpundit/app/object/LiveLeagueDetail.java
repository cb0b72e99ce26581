/*
 * One question of a live league with each participant's prediction string; unlike
 * CompletedLeagueDetail it has no points or actual answer and is not Serializable.
 */
package com.ff.predictionpundit.app.object;

import java.util.List;

public class LiveLeagueDetail {
	
	public List<Participants> participants;

	public int main_que_id;
	public String pre_que_test;
	public String pl_ans_type;
	public String pl_sub_que_prefix;

	public List<Participants> getParticipants() {
		return participants;
	}
	
	public class Participants {
		public long pl_user_id;
		public String user_name;
		public String pre_user_photo;
		public String pl_prediction_string;
	}
}
