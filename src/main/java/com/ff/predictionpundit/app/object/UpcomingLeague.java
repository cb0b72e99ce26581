/*
 * Serializable summary of a league tied to an upcoming match. Its public fields cover the match's
 * teams, name, format and start date, the league's settings, and the membership and invite status.
 * team_a and team_b use the nested Team declared here, which carries only an id and a flag and is
 * separate from the package's top-level Team class.
 */
package com.ff.predictionpundit.app.object;

import java.io.Serializable;

public class UpcomingLeague implements Serializable {

    public int joinMember;
    public String match_start_date;
    public String match_team_a;
    public String match_team_b;
    public String match_name;
    public String match_format;
    public String pre_lm_owner;
    public int pre_lm_online_user_status;
    public String pre_lm_invite_status;
    public int pre_lm_league_id;
    public String pre_lm_status;
    public String pre_league_match_id;
    public String pre_league_name;
    public String pre_league_winner_prize;
    public String pre_league_entry_coin;
    public int pre_league_no_of_member;
    public int pre_league_min_participant;
    public String pre_league_createddate;
    public Team team_a;
    public Team team_b;

    private static final long serialVersionUID = 6676767809409348121L;

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing UpcomingLeague
     * and can only be created from one.
     */
    public class Team implements Serializable {
        private static final long serialVersionUID = 680018999416574221L;
        public String team_id;
        public String team_flag;
    }

}
