/*
 * Holds an error code, message and an ArrayList of Prediction entries.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.Prediction;

import java.util.ArrayList;

/**
 * Prediction League List
 */
public class CallbackPredictionLeagueList {

	public int errorcode;
	public String message;
	public ArrayList<Prediction> data;

}
