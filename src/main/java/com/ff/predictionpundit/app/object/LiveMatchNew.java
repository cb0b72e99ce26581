/*
 * Serializable view of a live match: identifiers, schedule, status text, per-team scores in Teams
 * and the chase state in RequiredRun. The Teams getters for the first score set put display
 * defaults in place of a value that fails Utility.isNotNull. The _1 getters return the stored
 * value as is, which may be null.
 */
package com.ff.predictionpundit.app.object;

import com.ff.predictionpundit.app.commons.Utility;

import java.io.Serializable;

public class LiveMatchNew implements Serializable {

	private static final long serialVersionUID = 6817639999006574221L;

	public String match_id;
	public String match_name;
	public String match_format;
	public String season_name;
	public String tour_name;
	public String match_series;
	public String match_team_a;
	public String match_team_b;
	public String match_start_date;
	public String day;
	public String match_address;
	public String match_win_team;
	public String match_status;
	public String break_reason;
	public String status_overview;
	public Teams team_a;
	public Teams team_b;
	
	public String match_first_batting;
	public String match_batting_a;
	public String match_batting_b;
	public String match_current_inning;
	public String match_current_batting;
	public String match_current_bowling;
	public String match_lead_by;
	public String match_current_over;
	public String msgs;
	public RequiredRun req;
	
	public class Teams implements Serializable {

		private static final long serialVersionUID = 6831200009455574221L;
		
		public String team_flag;
		public String team_name;
		public String runs_a;
		public String overs_a;
		public String wickets_a;
		public String runs_a_1;
		public String overs_a_1;
		public String wickets_a_1;
		
		/**
		 * A missing value becomes "0 ovs", so the result is display text and not a number to
		 * parse.
		 */
		public String getOvers_a() {
			return Utility.isNotNull(overs_a) ? overs_a : "0 ovs";
		}
		
		/**
		 * There is no fallback here, so this returns null when the value is absent.
		 */
		public String getOvers_a_1() {
			return overs_a_1;
		}
		
		/**
		 * Missing runs fall back to the two-digit "00", while missing wickets fall back to a
		 * single "0".
		 */
		public String getRuns_a() {
			return Utility.isNotNull(runs_a) ? runs_a : "00";
		}
		
		public String getRuns_a_1() {
			return runs_a_1;
		}
		
		public String getWickets_a() {
			return Utility.isNotNull(wickets_a) ? wickets_a : "0";
		}
		
		public String getWickets_a_1() {
			return wickets_a_1;
		}
	}
	
	public class RequiredRun implements Serializable {

		private static final long serialVersionUID = 4544657390820574221L;
		
		public String target_runs;
		public String runs_str;
		public String runs;
		public String runs_rate;
		public String balls;
		public String target_balls;
	}
}
