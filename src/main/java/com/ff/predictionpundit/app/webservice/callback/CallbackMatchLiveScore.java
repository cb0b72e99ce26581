/*
 * Carries an error code, message and a list of MatchSmall entries. It also declares a separate
 * inner MatchData shape with match details and per-team scores, all held as strings.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.MatchSmall;

import java.util.List;

public class CallbackMatchLiveScore {

	public int errorcode;
	public String message;
	public List<MatchSmall> data;

	/**
	 * Non-static inner class, so a MatchData instance needs an enclosing CallbackMatchLiveScore.
	 */
	public class MatchData {
		public String match_address;
		public String match_format;
		public String match_end_date;
		public String match_start_date;
		public String match_series;
		public String match_status;
		public String match_lead_by;
		public String match_win_team;
		public String team_a_name;
		public String team_a_flag;
		public String team_b_name;
		public String team_b_flag;

		/**
		 * Team A's score, wicket and over fields come in two sets, one suffixed _1 and one
		 * without, and team B mirrors this layout below.
		 */
		public String match_team_score_a_1;
		public String match_team_wicket_a_1;
		public String match_team_over_a_1;
		public String match_team_score_a;
		public String match_team_wicket_a;
		public String match_team_over_a;
		public String mta;
		public String match_batting_a;

		public String match_team_score_b_1;
		public String match_team_wicket_b_1;
		public String match_team_over_b_1;
		public String match_team_score_b;
		public String match_team_wicket_b;
		public String match_team_over_b;
		public String mtb;
		public String match_batting_b;
	}
}
