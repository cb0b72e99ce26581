/*
 * Serializable prediction entry with int ids for the main question, sub-question and user, and
 * strings for the answer type, prediction id and text, prefix and question texts.
 */
package com.ff.predictionpundit.app.object;

import java.io.Serializable;

public class UpcomingPrediction implements Serializable {

    private static final long serialVersionUID = 6663099902216574221L;

    public int main_que_id;
    public String pl_ans_type;
    public String pl_prediction_id;
    public String pl_prediction_string;
    public String pl_sub_que_prefix;
    public int pl_user_id;
    public String pre_que_test;
    public String pre_sub_question;
    public int sub_que_id;
}
