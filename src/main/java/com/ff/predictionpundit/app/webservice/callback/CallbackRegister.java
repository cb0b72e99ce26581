/*
 * Carries an error code, a message and the newly registered User.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.User;

/**
 * Sign up
 */
public class CallbackRegister {

	public int errorcode;
	public String message;
	public User data;

}
