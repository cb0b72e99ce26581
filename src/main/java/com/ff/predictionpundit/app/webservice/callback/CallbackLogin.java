/*
 * Carries an error code, a message and the signed-in User object.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.User;

/**
 * Sign in
 */
public class CallbackLogin {

	public int errorcode;
	public String message;
	public User data;

}
