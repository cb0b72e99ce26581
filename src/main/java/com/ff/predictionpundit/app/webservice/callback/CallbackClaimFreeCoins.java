/*
 * Holds an error code, message, server time strings and the last video-watched date string.
 */
package com.ff.predictionpundit.app.webservice.callback;

public class CallbackClaimFreeCoins {
	public int errorcode;
	public String server_timestamp;
	public String time_zone;
	public String message;
	public String last_videowatched_date;
}
