/*
 * Serializable team record with public id, name, flag, creation-date and status strings, and int
 * run and wicket counts.
 */
package com.ff.predictionpundit.app.object;

import java.io.Serializable;

public class Team implements Serializable {

    private static final long serialVersionUID = 6676767501416574221L;

    public String team_id;
    public String team_name;
    public int team_run;
    public int team_wicket;
    public String team_flag;
    public String team_createddate;
    public String team_status;
}
