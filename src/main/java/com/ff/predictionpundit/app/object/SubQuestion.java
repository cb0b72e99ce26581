/*
 * Serializable sub-question record with an int id, a prefix and question text, an int margin
 * point, and status and creation-date strings.
 */
package com.ff.predictionpundit.app.object;

import java.io.Serializable;

public class SubQuestion implements Serializable {

    private static final long serialVersionUID = 6837209501416574221L;

    public int pre_sub_que_id;
    public String pre_sub_question_prefix;
    public String pre_sub_question;
    public int pre_sub_margin_point;
    public String pre_sub_que_status;
    public String pre_sub_que_cdate;
}
