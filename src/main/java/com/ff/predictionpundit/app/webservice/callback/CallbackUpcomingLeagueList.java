/*
 * Wraps a list of UpcomingLeague entries with an error code, message, server timestamp and time
 * zone string.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.UpcomingLeague;

import java.util.List;

/**
 * Upcoming Prediction League List
 */
public class CallbackUpcomingLeagueList {

	public int errorcode;
	public String message;
	public String server_timestamp;
	public String time_zone;
	public List<UpcomingLeague> data;
}
