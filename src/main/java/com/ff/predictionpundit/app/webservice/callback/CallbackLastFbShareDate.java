/*
 * Holds an error code, server time strings and the last share date string.
 */
package com.ff.predictionpundit.app.webservice.callback;

public class CallbackLastFbShareDate {
    public int errorcode;
    public String server_timestamp;
    public String time_zone;
    public String LastFbShareDate;
}
