/*
 * Shapes a scoreboard with two innings per side: Data holds the match id, name and toss, and each
 * TeamInn keeps one LiveMatchTeam per inning.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.LiveMatchTeam;

public class CallbackTestMatchScoreboard {
    public int errorcode;
    public String message;
    public Data data;

    /**
     * Returns the data field directly, which stays null until assigned.
     */
    public Data getData() {
        return data;
    }

    public class Data {
        public String tp_match_id;
        public String match_name;
        public String toss;
        public TeamInn team_a;
        public TeamInn team_b;

        public String getToss() {
            return toss;
        }

        public class TeamInn {
            public LiveMatchTeam inning_1;
            public LiveMatchTeam inning_2;
        }
    }

}
