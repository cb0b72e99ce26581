/*
 * Serializable summary of a league on a match in progress, read through public fields. Prize
 * stores first, second and third as Strings, and pre_lm_league_id is a String here, whereas
 * CompletedLeague stores it as an int.
 */
package com.ff.predictionpundit.app.object;

import java.io.Serializable;

public class LiveLeague implements Serializable {

	private static final long serialVersionUID = 6845362202416574221L;

	public String pre_league_match_id;
	public Team team_a;
	public Team team_b;
	public String pre_league_name;
	public String ratio_a;
	public String ratio_b;
	public String pre_league_entry_coin;
	public int joinMember;
	/**
	 * Both member counts are ints, so they default to 0 when absent.
	 */
	public int pre_league_no_of_member;
	public String pre_lm_league_id;
	public String pre_lm_invite_status;
	public String pre_lm_online_user_status;
	public String pre_lm_owner;
	public String pre_lm_status;
	public String pre_league_createddate;
	public Prize pre_league_winner_prize;
	public String match_start_date;
	public String match_end_date;
	public String match_team_a;
	public String match_team_b;

	public class Team implements Serializable {

		private static final long serialVersionUID = 680019800116574221L;
		
		public String team_flag;
	}
	
	public class Prize implements Serializable {

		private static final long serialVersionUID = 6845376789916574221L;
		
		public String first;
		public String second;
		public String third;
	}
}
