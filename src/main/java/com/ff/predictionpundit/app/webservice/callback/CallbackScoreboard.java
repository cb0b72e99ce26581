/*
 * Holds a scoreboard whose Data keeps the match id, name, toss and two LiveMatchTeam sides in
 * private fields that are exposed through getters.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.LiveMatchTeam;

public class CallbackScoreboard {
    public int errorcode;
    public String message;
    public Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        /**
         * Private with no setters, so code outside this file can only read these values;
         * getMatchId returns tp_match_id.
         */
        private String tp_match_id;
        private String match_name;
        private String toss;
        private LiveMatchTeam team_a;
        private LiveMatchTeam team_b;

        public String getMatchId() {
            return tp_match_id;
        }

        public String getMatchName() {
            return match_name;
        }

        public LiveMatchTeam getTeamA() {
            return team_a;
        }

        public LiveMatchTeam getTeamB() {
            return team_b;
        }

        public String getToss() {
            return toss;
        }
    }

}
