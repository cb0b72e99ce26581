/*
 * Data groups a match id string with separate ArrayLists of Player entries for team A and team B.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.Player;

import java.util.ArrayList;

public class CallbackPlayerList {

    public int errorcode;
    public String message;
    public Data data;

    public class Data {
        public String tp_match_id;
        public ArrayList<Player> team_a;
        public ArrayList<Player> team_b;

    }

}
