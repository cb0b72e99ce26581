/*
 * Serializable reward entry whose private fields are reached through getters and setters, with
 * coins held as a long and a separate int reward id. The six-argument constructor fills coins,
 * reward, image, type and the two user fields. It leaves status null and the id at 0, so callers
 * set those through setStatus and setRewardId. The nested RewardStatus holds the two status
 * strings.
 */
package com.ff.predictionpundit.app.object;

import java.io.Serializable;

public class RewardData implements Serializable {

    private long pre_rw_coins;
    private String pre_rw_reward;
    private String pre_rw_image;
    private String pre_rw_type;
    private String pre_rw_status;
    private String user_verify;
    private String user_document;

    private int reward_id;

    public RewardData() {}

    /**
     * Arguments run coins, reward, image, type, verify, document; the five trailing ones are all
     * strings, so a swapped pair still compiles.
     */
    public RewardData(long pre_rw_coins, String pre_rw_reward, String pre_rw_image, String pre_rw_type, String user_verify, String user_document) {
        this.pre_rw_coins = pre_rw_coins;
        this.pre_rw_reward = pre_rw_reward;
        this.pre_rw_image = pre_rw_image;
        this.pre_rw_type = pre_rw_type;
        this.user_verify = user_verify;
        this.user_document = user_document;
    }

    public String getImage() {
        return this.pre_rw_image;
    }

    public String getReward() {
        return this.pre_rw_reward;
    }

    public String getStatus() {
        return this.pre_rw_status;
    }

    public String getType() {
        return this.pre_rw_type;
    }

    public long getRewardCoins() {
        return this.pre_rw_coins;
    }

    public int getRewardId() {
        return this.reward_id;
    }

    public String getUser_document() {
        return user_document;
    }

    public String getUser_verify() {
        return user_verify;
    }

    public void setImage(String pre_rw_image) {
        this.pre_rw_image = pre_rw_image;
    }

    public void setReward(String pre_rw_reward) {
        this.pre_rw_reward = pre_rw_reward;
    }

    public void setStatus(String pre_rw_status) {
        this.pre_rw_status = pre_rw_status;
    }

    public void setType(String pre_rw_type) {
        this.pre_rw_type = pre_rw_type;
    }

    /**
     * Setter for pre_rw_coins, whose getter is getRewardCoins despite the different name.
     */
    public void setRewardPoint(long pre_rw_coins) {
        this.pre_rw_coins = pre_rw_coins;
    }

    public void setRewardId(int reward_id) {
        this.reward_id = reward_id;
    }

    public void setUser_document(String user_document) {
        this.user_document = user_document;
    }

    public void setUser_verify(String user_verify) {
        this.user_verify = user_verify;
    }

    /**
     * Static nested class, so its labels are read as RewardData.RewardStatus.ACTIVE without any
     * RewardData instance.
     */
    public static class RewardStatus {
        public static String ACTIVE = "Active";
        public static String INACTIVE = "Inactive";
    }

}
