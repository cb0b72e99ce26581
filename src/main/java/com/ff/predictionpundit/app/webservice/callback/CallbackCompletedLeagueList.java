/*
 * Wraps a list of CompletedLeague entries together with an error code, message and server time
 * strings.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.CompletedLeague;

import java.util.List;

/**
 * Completed League List
 */
public class CallbackCompletedLeagueList {

	public int errorcode;
	public String message;
	public String server_timestamp;
	public String time_zone;
	public List<CompletedLeague> data;
}
