/*
 * Declares the server's endpoints as a Retrofit interface and builds clients for it. createAPI
 * makes a client whose base URL comes from getBaseUrl, whose bodies Gson converts and whose
 * callbacks are posted to the main thread. getImageUri resolves image paths against the same base
 * URL. The property is read on each of these calls, so it must be set before a client is built,
 * and a built client keeps the address it was built with.
 */
package com.ff.predictionpundit.app.webservice;

import android.os.Handler;
import android.os.Looper;

import com.ff.predictionpundit.app.webservice.callback.CallbackBallDetail;
import com.ff.predictionpundit.app.webservice.callback.CallbackCheckEmailExists;
import com.ff.predictionpundit.app.webservice.callback.CallbackClaimFreeCoins;
import com.ff.predictionpundit.app.webservice.callback.CallbackClaimReward;
import com.ff.predictionpundit.app.webservice.callback.CallbackCoinList;
import com.ff.predictionpundit.app.webservice.callback.CallbackCompletedLeagueDetail;
import com.ff.predictionpundit.app.webservice.callback.CallbackCompletedLeagueList;
import com.ff.predictionpundit.app.webservice.callback.CallbackForgotPassword;
import com.ff.predictionpundit.app.webservice.callback.CallbackJoinLeague;
import com.ff.predictionpundit.app.webservice.callback.CallbackLatestAppVersion;
import com.ff.predictionpundit.app.webservice.callback.CallbackLeaderList;
import com.ff.predictionpundit.app.webservice.callback.CallbackLiveLeagueDetail;
import com.ff.predictionpundit.app.webservice.callback.CallbackLiveLeagueList;
import com.ff.predictionpundit.app.webservice.callback.CallbackLiveMatchListNew;
import com.ff.predictionpundit.app.webservice.callback.CallbackLogOut;
import com.ff.predictionpundit.app.webservice.callback.CallbackLogin;
import com.ff.predictionpundit.app.webservice.callback.CallbackMatchList;
import com.ff.predictionpundit.app.webservice.callback.CallbackMatchLiveScore;
import com.ff.predictionpundit.app.webservice.callback.CallbackOperatorList;
import com.ff.predictionpundit.app.webservice.callback.CallbackPlayerList;
import com.ff.predictionpundit.app.webservice.callback.CallbackPredictionLeagueList;
import com.ff.predictionpundit.app.webservice.callback.CallbackQuestionList;
import com.ff.predictionpundit.app.webservice.callback.CallbackReferalCode;
import com.ff.predictionpundit.app.webservice.callback.CallbackRegister;
import com.ff.predictionpundit.app.webservice.callback.CallbackRewardList;
import com.ff.predictionpundit.app.webservice.callback.CallbackScoreboard;
import com.ff.predictionpundit.app.webservice.callback.CallbackSubQuestionList;
import com.ff.predictionpundit.app.webservice.callback.CallbackTestMatchScoreboard;
import com.ff.predictionpundit.app.webservice.callback.CallbackUpcomingLeagueDetail;
import com.ff.predictionpundit.app.webservice.callback.CallbackUpcomingLeagueList;
import com.ff.predictionpundit.app.webservice.callback.CallbackUpdateCoin;
import com.ff.predictionpundit.app.webservice.callback.CallbackUserProifle;
import com.ff.predictionpundit.app.webservice.callback.CallbackUserSocialRegistration;
import com.ff.predictionpundit.app.webservice.request.RequestJoinLeague;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Web client of the game's server. The server's address is a setting: the Java system property
 * {@link #BASE_URL_PROPERTY}, read on each call (tests and the start point it at the stand-in
 * server on 127.0.0.1).
 */
public class RestApi {

    /**
     * Set it with System.setProperty before calling createAPI; a later change reaches only new
     * clients and later getImageUri results.
     */
    public static final String BASE_URL_PROPERTY = "predictionpundit.api.url";
    /**
     * Used when the property is not set.
     */
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /**
     * Each call posts to the path named after it; calls with values send them form-encoded, and
     * the two contest calls send their request as a JSON body.
     */
    public interface Api {
        /**
         * Paths are relative and resolve against the base URL; with a leading slash they would
         * resolve from the host root instead. GET calls send no body.
         */
        @GET("getLatestAppVersion")
        Call<CallbackLatestAppVersion> getLatestAppVersion();

        @FormUrlEncoded
        @POST("getUserProfile")
        Call<CallbackUserProifle> getUserProfile(@Field("user_id") long userId, @Field("session_push_key") String sessionPushKey, @Field("device_id") String deviceId, @Field("device_type") String deviceType);

        /**
         * Like getUserProfile and socialRegistrationOfUser, login also sends session_push_key,
         * device_id and device_type; register does not.
         */
        @FormUrlEncoded
        @POST("login")
        Call<CallbackLogin> login(@Field("email") String email, @Field("password") String password, @Field("session_push_key") String sessionPushKey, @Field("device_id") String deviceId, @Field("device_type") String deviceType);

        @FormUrlEncoded
        @POST("forgotPassword")
        Call<CallbackForgotPassword> forgotPassword(@Field("email") String email);

        /**
         * Takes both social_id and social_token; when null is passed for them, those keys are left
         * out of the form.
         */
        @FormUrlEncoded
        @POST("register")
        Call<CallbackRegister> register(@Field("first_name") String firstName, @Field("last_name") String lastName, @Field("email") String email, @Field("password") String password, @Field("social_id") String socialId, @Field("social_token") String socialToken, @Field("registration_type") String registrationType, @Field("referral_code") String referralCode);

        @FormUrlEncoded
        @POST("checkIsEmailExists")
        Call<CallbackCheckEmailExists> checkIsEmailExists(@Field("email") String email);

        /**
         * facebook_id and google_id are separate keys; passing null for the unused one leaves it
         * out of the form.
         */
        @FormUrlEncoded
        @POST("socialRegistrationOfUser")
        Call<CallbackUserSocialRegistration> socialRegistrationOfUser(@Field("first_name") String firstName, @Field("last_name") String lastName, @Field("email") String email, @Field("facebook_id") String facebookId, @Field("google_id") String googleId, @Field("registration_type") String registrationType, @Field("session_push_key") String sessionPushKey, @Field("device_id") String deviceId, @Field("device_type") String deviceType, @Field("referral_code") String referralCode);

        @GET("getLiveMatchListWS")
        Call<CallbackLiveMatchListNew> getLiveMatchListWS();

        /**
         * start and end go as their decimal text, so 0 and 20 are sent as start=0&end=20.
         */
        @FormUrlEncoded
        @POST("getMatchList")
        Call<CallbackMatchList> getMatchList(@Field("start") int start, @Field("end") int end);

        @FormUrlEncoded
        @POST("getPredictionLeagueList")
        Call<CallbackPredictionLeagueList> getPredictionLeagueList(@Field("match_id") String matchId, @Field("user_id") long userId);

        @GET("getQuestionList")
        Call<CallbackQuestionList> getQuestionList();

        @POST("joinLeague")
        Call<CallbackJoinLeague> joinLeague(@Body RequestJoinLeague request);

        @FormUrlEncoded
        @POST("getPlayerList")
        Call<CallbackPlayerList> getPlayerList(@Field("match_id") String matchId);

        @FormUrlEncoded
        @POST("getSubQuestionList")
        Call<CallbackSubQuestionList> getSubQuestionList(@Field("question_id") int questionId);

        @FormUrlEncoded
        @POST("getUpcomingLeagueList")
        Call<CallbackUpcomingLeagueList> getUpcomingLeagueList(@Field("user_id") long userId);

        @FormUrlEncoded
        @POST("getUpcomingPredictionList")
        Call<CallbackUpcomingLeagueDetail> getUpcomingPredictionList(@Field("league_id") int leagueId, @Field("user_id") long userId);

        /**
         * Same body type and same CallbackJoinLeague response as joinLeague; only the path
         * differs.
         */
        @POST("updateContest")
        Call<CallbackJoinLeague> updateContest(@Body RequestJoinLeague request);

        @FormUrlEncoded
        @POST("getLiveLeagueList")
        Call<CallbackLiveLeagueList> getLiveLeagueList(@Field("user_id") long userId);

        /**
         * league_id is a String here but an int in getUpcomingPredictionList and
         * getCompletedLeagueDetail. Both go as text, so a numeric id looks the same in the form.
         */
        @FormUrlEncoded
        @POST("getLiveLeagueDetail")
        Call<CallbackLiveLeagueDetail> getLiveLeagueDetail(@Field("league_id") String leagueId);

        @FormUrlEncoded
        @POST("getMatchLiveScore")
        Call<CallbackMatchLiveScore> getMatchLiveScore(@Field("user_id") long userId, @Field("match_id") String matchId);

        @FormUrlEncoded
        @POST("getCompletedLeagueList")
        Call<CallbackCompletedLeagueList> getCompletedLeagueList(@Field("user_id") long userId);

        @FormUrlEncoded
        @POST("getCompletedLeagueDetail")
        Call<CallbackCompletedLeagueDetail> getCompletedLeagueDetail(@Field("league_id") int leagueId, @Field("user_id") long userId);

        @FormUrlEncoded
        @POST("getLeaderList")
        Call<CallbackLeaderList> getLeaderList(@Field("user_id") long userId);

        /**
         * Keyed by match_key and inning rather than by match_id.
         */
        @FormUrlEncoded
        @POST("getBallDetail")
        Call<CallbackBallDetail> getBallDetail(@Field("match_key") String matchKey, @Field("inning") String inning);

        @FormUrlEncoded
        @POST("getTestMatchScoreboard")
        Call<CallbackTestMatchScoreboard> getTestMatchScoreboard(@Field("match_id") String matchId);

        @FormUrlEncoded
        @POST("getMatchScoreboard")
        Call<CallbackScoreboard> getMatchScoreboard(@Field("match_id") String matchId);

        /**
         * Nine fields in one form. reward_point is a long and reward_id an int, each sent as
         * decimal text, and any null string among the others is left out.
         */
        @FormUrlEncoded
        @POST("claimReward")
        Call<CallbackClaimReward> claimReward(@Field("user_id") long userId, @Field("reward_point") long rewardPoint, @Field("email") String email, @Field("mobile_number") String mobileNumber, @Field("address") String address, @Field("status") String status, @Field("type") String type, @Field("operator_code") String operatorCode, @Field("reward_id") int rewardId);

        @FormUrlEncoded
        @POST("addFreeCoins")
        Call<CallbackClaimFreeCoins> addFreeCoins(@Field("user_id") long userId, @Field("video_type") int videoType, @Field("coins") int coins);

        @FormUrlEncoded
        @POST("getCoinList")
        Call<CallbackCoinList> getCoinList(@Field("user_id") long userId);

        /**
         * coins is a long here but an int in addFreeCoins; either way it is sent as decimal text.
         */
        @FormUrlEncoded
        @POST("updateCoin")
        Call<CallbackUpdateCoin> updateCoin(@Field("user_id") long userId, @Field("coins") long coins, @Field("product_key") String productKey);

        @FormUrlEncoded
        @POST("getRewardList")
        Call<CallbackRewardList> getRewardList(@Field("user_id") long userId);

        /**
         * Like the other GET calls, takes no parameters.
         */
        @GET("getOperatorList")
        Call<CallbackOperatorList> getOperatorList();

        @FormUrlEncoded
        @POST("getReferralCode")
        Call<CallbackReferalCode> getReferralCode(@Field("user_id") long userId);

        @FormUrlEncoded
        @POST("logout")
        Call<CallbackLogOut> logout(@Field("user_id") long userId);
    }

    private static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Callbacks run on the main thread, as the screens update their views in them.
     */
    public static Api createAPI() {
        // A new Retrofit and proxy are built on each call, so the property is read afresh every
        // time. With enqueue the HTTP work runs on background threads, and each callback is posted
        // to the main looper through a new Handler.
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                .build()
                .create(Api.class);
    }

    /**
     * The URL of an image that the server gives by a path relative to its address; null and
     * absolute URLs are returned as they are.
     */
    public static String getImageUri(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://"))
            return path;
        return getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }
}
