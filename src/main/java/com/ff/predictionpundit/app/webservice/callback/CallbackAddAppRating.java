/*
 * Holds a single integer error code, which is zero until assigned.
 */
package com.ff.predictionpundit.app.webservice.callback;

public class CallbackAddAppRating {
    public int errorcode;

}
