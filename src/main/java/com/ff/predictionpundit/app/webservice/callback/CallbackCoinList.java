/*
 * Carries a Coin list with an error code, message, server time strings, the last video-watched
 * date and an integer video-watched flag.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.Coin;

import java.util.List;

public class CallbackCoinList {
    public int errorcode;
    public String server_timestamp;
    public String time_zone;
    public List<Coin> data;
    public String last_videowatched_date;
    public int video_watched_flag;
    public String message;
}
