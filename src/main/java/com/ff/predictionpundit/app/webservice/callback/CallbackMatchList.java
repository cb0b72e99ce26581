/*
 * Holds an error code, message, server time strings and an ArrayList of MatchLeague entries.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.MatchLeague;

import java.util.ArrayList;

public class CallbackMatchList {
    public int errorcode;
    public String message;
    public String server_timestamp;
    public String time_zone;
    public ArrayList<MatchLeague> data;
}
