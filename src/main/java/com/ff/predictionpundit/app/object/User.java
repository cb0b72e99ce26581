/*
 * Public-field user record: a long id and coin balance, an int status flag, and strings for names,
 * photo, status, type and email.
 */
package com.ff.predictionpundit.app.object;

public class User{
    public long pre_user_id;
    public String pre_user_fname;
    public String pre_user_lname;
    public String pre_user_photo;
    public String pre_user_status;
    public String pre_user_type;
    public int pre_user_status_flag;
    public String pre_user_email;
    public long user_coins;
}
