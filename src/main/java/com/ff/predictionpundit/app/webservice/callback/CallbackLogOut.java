/*
 * Holds an error code and a message string, nothing more.
 */
package com.ff.predictionpundit.app.webservice.callback;

public class CallbackLogOut {
    public int errorcode;
    public String message;
}
