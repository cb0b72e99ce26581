/*
 * Groups one over's detail under Data: the two teams with names and flags, a batsman list, the
 * bowler, bowling figures, the current batting team's score and a list of per-ball entries. Almost
 * every figure is held as a String, so callers must parse numbers themselves. Numeric types appear
 * only in Bowler.Info and the batsman's BowlingInfo. All nested types are non-static inner
 * classes, so each instance is tied to an enclosing instance.
 */
package com.ff.predictionpundit.app.webservice.callback;

import java.util.List;

public class CallbackBallDetail {

    public int errorcode;
    public String message;
    public Data data;

    public class Data {
        public String match_over;
        public Teams team;
        public List<Batsman> batsman;
        public Bowler bowler;
        public BolwerInfo bowling_info;
        public CurrentTeamScore current_batting;
        public List<BallDetail> ball_detail;

        public class Teams {
            public Team team_a;
            public Team team_b;

            public class Team {
                public String team_flag;
                public String team_name;
            }
        }

        public class Batsman {
            public String batsman;
            public String score_runs;
            public String score_balls;
            public String score_four;
            public String score_six;
            public String score_strike_rate;
            public String player_out_str;
            public BowlingInfo bowling_info;

            /**
             * Declared private, so only code inside this top-level class can name this type. Its
             * figures keep int and float types, unlike the String fields of BolwerInfo.
             */
            private class BowlingInfo {
                public int dots;
                public float economy;
                public int extras;
                public int maiden_overs;
                public float overs;
                public int runs;
                public int wickets;
            }
        }

        public class Bowler {
            public String name;
            public Info info;

            /**
             * Mixes a String key with int counts for runs, wickets, balls and extras, so missing
             * numbers read as zero rather than null.
             */
            public class Info {
                public String key;
                public int runs;
                public int wicket;
                public int ball_count;
                public int extras;
            }
        }

        /**
         * Carries the same set of bowling figures as BowlingInfo, but every value here is a
         * String.
         */
        public class BolwerInfo {
            public String dots;
            public String overs;
            public String economy;
            public String extras;
            public String maiden_overs;
            public String runs;
            public String wickets;
        }

        public class CurrentTeamScore {
            public String team;
            public String crr;
            public String runs;
            public String over;
            public String wickets;
            /**
             * Wraps a single required rate string; req stays null unless assigned.
             */
            public RequiredRun req;

            public class RequiredRun {
                public String runs_rate;
            }
        }
        /**
         * Each per-ball entry keeps its over label, number, runs, comment and extras as strings.
         */
        public class BallDetail {

            public String over_str;
            public String over_no;
            public String runs;
            public String ball_comments;
            public String extras;
        }

    }
}
