/*
 * Serializable question record with an int id and string fields for type, pre_que_test, win
 * points, status and creation date, plus an mAnswer string.
 */
package com.ff.predictionpundit.app.object;

import java.io.Serializable;

public class Question implements Serializable {

    private static final long serialVersionUID = 6663402222216574221L;

    public int pre_que_id;
    public String pre_que_type;
    public String pre_que_test;
    public String pre_que_win_point;
    public String pre_que_status;
    public String pre_que_cdate;
    public String mAnswer;
}
