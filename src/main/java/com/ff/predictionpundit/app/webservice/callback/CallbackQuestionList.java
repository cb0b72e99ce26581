/*
 * Holds an error code, message and an ArrayList of Question entries.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.Question;

import java.util.ArrayList;

public class CallbackQuestionList {
    public int errorcode;
    public String message;
    public ArrayList<Question> data;
}
