/*
 * Serializable player record with public id, category, name, photo and creation-date strings, plus
 * an isSelected flag and an int mScore.
 */
package com.ff.predictionpundit.app.object;

import java.io.Serializable;

public class Player implements Serializable {

    public boolean isSelected;
    public int mScore;

    private static final long serialVersionUID = 6676767809416574221L;

    public String player_id;
    public String player_category;
    public String player_name;
    public String player_photo;
    public String player_createddate;
}
