/*
 * Nested Data reports the user id, total coins and added coins, all as longs.
 */
package com.ff.predictionpundit.app.webservice.callback;

public class CallbackFbShareCoins {
    public int errorcode;

    public Data data;

    public class Data {
        public long user_id;
        public long coins;
        public long addedCoins;
    }
}
