/*
 * Pairs an error code with one Rating object plus server timestamp and time zone strings.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.Rating;

public class CallbackAppRating {
    public int errorcode;
    public Rating data;
    public String server_timestamp;
    public String time_zone;
}
