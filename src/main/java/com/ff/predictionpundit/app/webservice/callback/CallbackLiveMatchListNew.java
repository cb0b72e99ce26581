/*
 * Holds an error code and a list of LiveMatchNew entries.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.LiveMatchNew;

import java.util.List;

public class CallbackLiveMatchListNew {

	public int errorcode;
	public List<LiveMatchNew> data;
}
