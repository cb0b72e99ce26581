/*
 * Carries an error code, a message and the User returned by social sign up or sign in.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.User;

/**
 * Social sign up/in
 */
public class CallbackUserSocialRegistration {
        public int errorcode;
        public String message;
        public User data;
    }
