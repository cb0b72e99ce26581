/*
 * Serializable record of a finished league on one match, read through public fields named after
 * its data keys. Team, WinnerPrize and UserPerformance are inner, non-static classes, so each
 * instance keeps a hidden reference to its enclosing CompletedLeague and serializes it along with
 * itself.
 */
package com.ff.predictionpundit.app.object;

import java.io.Serializable;
import java.util.List;

public class CompletedLeague implements Serializable {

	private static final long serialVersionUID = 6830970099006574221L;
	
	public String pre_league_match_id;
	public Team team_a;
	public Team team_b;
	public String match_win_team;
	public String match_end_date;
	
	public int pre_lm_league_id;
	public String pre_lm_invite_status;
	public String pre_lm_online_user_status;
	public String pre_lm_owner;
	public String pre_lm_status;
	public String pre_league_createddate;
	public String pre_league_entry_coin;
	public String pre_league_name;
	public int joinMember;
	public WinnerPrize pre_league_winner_prize;
	
	public String match_team_a;
	public String match_team_b;
	
	/**
	 * Has no initializer, so it stays null unless it is filled in.
	 */
	public List<UserPerformance> your_rank;
	
	public class Team implements Serializable {

		private static final long serialVersionUID = 683589800116574221L;
		
		public String team_flag;
	}
	
	public class WinnerPrize implements Serializable {

		private static final long serialVersionUID = 6835288701416574221L;
		
		/**
		 * Prize amounts for the first three places are ints here, while LiveLeague keeps them as
		 * Strings.
		 */
		public int first;
		public int second;
		public int third;
	}

	public class UserPerformance implements Serializable {

		private static final long serialVersionUID = 6835872391416574221L;
		
		public int rank;
		public int coins;
		public int winnerPoint;
		public int total_members;
	}
}
