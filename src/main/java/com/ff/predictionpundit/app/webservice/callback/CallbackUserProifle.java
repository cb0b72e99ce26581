/*
 * Carries an error code, message and a list of inner User records with email, names, photo,
 * status, document, an int verify value and a long coin total.
 */
package com.ff.predictionpundit.app.webservice.callback;

import java.util.List;

public class CallbackUserProifle {

    public int errorcode;
    public String message;

    public List<User> data;

    /**
     * This inner User is a different type from the User in the object package that other replies
     * hold.
     */
    public class User {
        public String pre_user_email;
        public int pre_user_verify;
        public String pre_user_fname;
        public String pre_user_lname;
        public String pre_user_photo;
        public String pre_user_status;
        public String pre_user_document;
        public long pre_uc_coins;

    }
}
