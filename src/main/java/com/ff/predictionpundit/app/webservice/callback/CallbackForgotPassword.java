/*
 * Holds only an error code and a message string.
 */
package com.ff.predictionpundit.app.webservice.callback;

public class CallbackForgotPassword {
    public int errorcode;
    public String message;
}
