package com.ff.predictionpundit.app.webservice.request;

/**
 * One answer of a contest's request body. Team answers fill team and drop player; player
 * answers do the reverse.
 */
public class Answer {
    public String ans_type;
    public int main_que_id;
    public int sub_que_id;
    public String sub_que_prefix;
    public String prediction_string;
    public String pl_prediction_id;
    public Team team = new Team();
    public Player player = new Player();

    public static class Team {
        public String team_id;
        public int team_run;
        public int team_wicket;
    }

    public static class Player {
        public String player_id;
        public int score;
    }
}
