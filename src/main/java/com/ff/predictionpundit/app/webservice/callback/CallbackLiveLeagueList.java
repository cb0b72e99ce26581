/*
 * Wraps a list of LiveLeague entries with an error code, message and server time strings.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.LiveLeague;

import java.util.List;

/**
 * Live League List
 */
public class CallbackLiveLeagueList {

	public int errorcode;
	public String message;
	public String server_timestamp;
	public String time_zone;
	public List<LiveLeague> data;
}
