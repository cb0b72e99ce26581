/*
 * Wraps a list of CompletedLeagueDetail records with an error code, message, server timestamp and
 * time zone string.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.CompletedLeagueDetail;

import java.util.List;

/**
 * Completed League Detail
 */
public class CallbackCompletedLeagueDetail {

	public int errorcode;
	public String message;
	public String server_timestamp;
	public String time_zone;
	public List<CompletedLeagueDetail> data;
}
