/*
 * Holds live innings state as public fields: batting and bowling teams, players at crease and
 * bowling, runs, wickets, balls and run rate, with req holding remaining and target runs and
 * balls.
 */
package com.ff.predictionpundit.app.object;

public class Now {
    public String balls;
    public String wicket;
    public String run_rate;
    public String innings;
    public long runs;
    public String striker;
    public String bowler;
    public String runs_str;
    public String bowling_team;
    public String nonstriker;
    public String batting_team;

    public RequiredRun req;

    /**
     * Non-static inner class, so a RequiredRun can only be created through an existing Now
     * instance.
     */
    public class RequiredRun {
        public long runs;
        public long balls;
        public String runs_str;
        public double runs_rate;
        public long target_runs;
        public long target_balls;
    }
}
