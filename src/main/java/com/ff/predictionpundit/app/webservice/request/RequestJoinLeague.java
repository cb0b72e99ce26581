package com.ff.predictionpundit.app.webservice.request;

import java.util.ArrayList;

/**
 * JSON body of joinLeague and updateContest. answerList follows the questions' order; an
 * update leaves null in the slots of unchanged answers.
 */
public class RequestJoinLeague {
    public Data data = new Data();

    public static class Data {
        public long user_id;
        public String match_id;
        public String pre_league_id;
        public ArrayList<Answer> answerList;
    }
}
