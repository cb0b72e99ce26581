/*
 * Serializable match header with id, name, format, series, team names, start date and status.
 * team_a and team_b are lists of Team that start empty rather than null.
 */
package com.ff.predictionpundit.app.object;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchLeague implements Serializable {

	private static final long serialVersionUID = 6663408501416574221L;

	public ArrayList<Team> team_a = new ArrayList<Team>();
	public ArrayList<Team> team_b = new ArrayList<Team>();
	public String match_id;
	public String match_name;
	public String match_format;
	public String match_series;
	public String match_team_a;
	public String match_team_b;
	public String match_start_date;
	public String match_status;

}
