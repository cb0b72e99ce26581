/*
 * Initializers keep the message and coin strings non-null even when they are never assigned.
 */
package com.ff.predictionpundit.app.webservice.callback;

public class CallbackClaimReward {
	public int errorcode = 0;
	public String message = "";
	public String user_coin = "";
}
