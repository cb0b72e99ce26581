/*
 * Nested Data pairs a long user id with a code string.
 */
package com.ff.predictionpundit.app.webservice.callback;

public class CallbackReferalCode {
    public int errorcode;

    public Data data;

    public class Data {
        public long user_id;
        public String code;
    }
}
