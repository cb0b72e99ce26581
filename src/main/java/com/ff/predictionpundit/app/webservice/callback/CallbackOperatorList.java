/*
 * Holds an error code, message and an ArrayList of OperatorData entries.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.OperatorData;

import java.util.ArrayList;

/**
 * Operator List
 */
public class CallbackOperatorList {

	public int errorcode;
	public String message;
	public ArrayList<OperatorData> data;
}
