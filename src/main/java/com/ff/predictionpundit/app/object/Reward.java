/*
 * Public-field reward record; its only constructor sets the coin string, leaving reward, image,
 * type and status null.
 */
package com.ff.predictionpundit.app.object;

public class Reward {

    public String pre_rw_coins;
    public String pre_rw_reward;
    public String pre_rw_image;
    public String pre_rw_type;
    public String pre_rw_status;

    public Reward(String coins) {
        this.pre_rw_coins = coins;
    }
}
