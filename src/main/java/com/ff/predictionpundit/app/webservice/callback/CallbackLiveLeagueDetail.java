/*
 * Wraps a list of LiveLeagueDetail records with an error code, message, server timestamp and time
 * zone.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.LiveLeagueDetail;

import java.util.List;

/**
 * Live League Detail
 */
public class CallbackLiveLeagueDetail {

	public int errorcode;
	public String message;
	public String server_timestamp;
	public String time_zone;
	public List<LiveLeagueDetail> data;
}
