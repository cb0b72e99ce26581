/*
 * Holds an error code, message and an ArrayList of SubQuestion entries.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.SubQuestion;

import java.util.ArrayList;

public class CallbackSubQuestionList {
    public int errorcode;
    public String message;
    public ArrayList<SubQuestion> data;
}
