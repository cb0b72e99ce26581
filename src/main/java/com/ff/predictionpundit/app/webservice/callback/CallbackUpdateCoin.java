/*
 * Nested Data reports a user id and a coin total as longs, beside the error code and message.
 */
package com.ff.predictionpundit.app.webservice.callback;

public class CallbackUpdateCoin {
    public int errorcode;
    public String message;

    public Data data;

    public class Data {
        public long user_id;
        public long coins;
    }
}
