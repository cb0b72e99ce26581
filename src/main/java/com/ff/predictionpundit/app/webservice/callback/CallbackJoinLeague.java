/*
 * Holds just an error code and a message string.
 */
package com.ff.predictionpundit.app.webservice.callback;

public class CallbackJoinLeague {

    public int errorcode;
    public String message;
}
