/*
 * Live score snapshot of one match: descriptive strings plus nested message, innings, required-run
 * and break-reason objects. Unlike the other match types here it is not Serializable, and its
 * inner Team keeps runs, overs and wickets as numbers rather than strings.
 */
package com.ff.predictionpundit.app.object;

public class LivaMatch {

	public String match_key;
	public String match_title;
	public String match_overs;
	public String format;
	public String season_name;
	public String venue;
	public String day;
	public String name;
	public String start_date_iso;
	public String start_date_str;
	public String status_overview;
	public Message msgs;
	public Innings innings;
	public RequiredRun req;
	public BreakReason break_reason;

	public class BreakReason {
		public String reason;
	}
	
	public class Message {
		public String info;
	}
	
	public class Team {
		public String team_flag;
		public String team_name;
		public int runs;
		public double overs;
		public int wickets;
	}

	public class Innings {
		public Team team_a;
		public Team team_b;
	}

	public class RequiredRun {
		public String runs;
		public String target_runs;
		public String runs_str;
	}
}
