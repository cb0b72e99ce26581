/*
 * Reports an error code and whether the email exists; the boolean is false until assigned.
 */
package com.ff.predictionpundit.app.webservice.callback;

public class CallbackCheckEmailExists {
    public int errorcode;
    public boolean isEmailExist;
}
