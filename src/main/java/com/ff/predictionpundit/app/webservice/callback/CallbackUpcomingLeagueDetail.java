/*
 * Wraps a list of UpcomingPrediction records with an error code, message, server timestamp and
 * time zone.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.UpcomingPrediction;

import java.util.List;

/**
 * Upcoming Prediction Detail List
 */
public class CallbackUpcomingLeagueDetail {

	public int errorcode;
	public String message;
	public String server_timestamp;
	public String time_zone;
	public List<UpcomingPrediction> data;
}
