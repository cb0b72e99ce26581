/*
 * Holds an error code, message and a list of RewardData entries.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.RewardData;

import java.util.List;

public class CallbackRewardList {
    public int errorcode;
    public String message;
    public List<RewardData> data;
}
