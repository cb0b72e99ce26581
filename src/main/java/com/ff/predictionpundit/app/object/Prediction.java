/*
 * Serializable league record with public fields for the league's id, owner, type, name, entry
 * coins, winner prize, status, completion and match id; member and participant counts are ints
 * while coin and prize amounts stay strings.
 */
package com.ff.predictionpundit.app.object;

import java.io.Serializable;

public class Prediction implements Serializable {

    private static final long serialVersionUID = 6663402222216574221L;

    public String pre_league_id;
    public String pre_league_user_id;
    public String pre_league_user_type;
    public String pre_league_name;
    public String pre_league_type;
    public int pre_league_min_participant;
    public int pre_league_no_of_member;
    public int joinMember;
    public String pre_league_entry_coin;
    public String pre_league_winner_prize;
    public String pre_league_status;
    public String pre_league_createddate;
    public String pre_league_match_id;
    public String pre_league_complete;

}
