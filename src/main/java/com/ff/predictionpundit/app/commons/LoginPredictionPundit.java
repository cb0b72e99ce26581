/*
 * Caches the signed-in user's profile, coin balance, social-account ids and a few flags in memory,
 * backed by the app's default SharedPreferences. The constructor loads every value once through
 * the private refresh methods, and the getters then return those cached fields without reading
 * storage again. Each setter writes its field and then queues the same value to storage, so this
 * instance and any later instance agree. Login state depends only on the stored user id. Logout
 * writes defaults back for every value except the session push key, then clears the app's
 * notifications.
 */
package com.ff.predictionpundit.app.commons;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LoginPredictionPundit{

    /**
     * Keys under which the values live in the default shared preferences; renaming one leaves data
     * already saved under the old key unread.
     */
    private static final String PREF_USER_ID = "pref_user_id";
    private static final String PREF_FIRST_NAME = "pref_customer_first_name";
    private static final String PREF_LAST_NAME = "pref_customer_last_name";
    private static final String PREF_EMAIL = "pref_customer_email";
    private static final String PREF_PHONE = "pref_customer_phone";
    private static final String PREF_USER_COINS = "pref_user_coins";
    private static final String PREF_USER_DOCUMENT = "pref_user_document";
    private static final String PREF_USER_VERIFIED_STATUS = "pref_user_verified_status";
    private static final String PREF_USER_CONTACT_ADDRESS = "pref_user_address";
    private static final String PREF_USER_PROFILE_PIC = "pref_user_profile_pic";
    private static final String PREF_USER_REFERAL_CODE = "pref_user_referal_code";
    private static final String PREF_USER_FACEBOOK_ID = "pref_user_facebook_id";
    private static final String PREF_USER_FACEBOOK_IMAGE = "pref_user_facebook_image";
    private static final String PREF_IS_DONE_TUTORIAL = "pref_is_done_tutorial";
    private static final String PREF_USER_GOOGLE_ID = "pref_user_google_id";
    private static final String PREF_USER_GOOGLE_PHOTO_URL = "pref_user_google_photo_url";
    private static final String PREF_USER_SESSION_PUSH_KEY = "pref_user_session_push_key";
    private static final String PREF_FIRST_TIME_FOR_REWARD_VIDEO = "pref_is_first_time_For_reward_video";

    /**
     * The app's default shared preferences, the same store that PreferencesUtils opens, so keys
     * from both classes share one namespace.
     */
    private SharedPreferences pref;

    /**
     * Cached copies of stored values. The constructor replaces these defaults, so a getter returns
     * what storage held at construction time or what the last setter on this instance wrote.
     */
    private long userId = 0;
    private String firstName = "";
    private String lastName = "";
    private String email = "";
    private String phone = "";
    private long userCoins = 0;
    private String userDocument;
    private int userVarifiedStatus;
    private String address;
    private String userProfilePictureURL;
    private String userReferalCode;
    private String facebookImageUrl;
    private String facebookID;
    private String googleID;
    private String googlePhotoUrl;
    private boolean isDoneSplashTutorial;
    private String sessionPushKey;
    private boolean isFirstTimeForRewardVideo;
    /**
     * Used only by logout, to reach the notification service.
     */
    private final Context mContext;

    /**
     * Loads every cached field before any getter can run. A value written later through another
     * instance is not seen here until a new instance is made.
     */
    public LoginPredictionPundit(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        refreshUserId();
        refreshFirstName();
        refreshLastName();
        refreshEmail();
        refreshMobile();
        refreshUserCoins();
        refreshUserDocument();
        refreshUserVarifiedStatus();
        refreshUserProfilePictureURL();
        refreshUserReferalCode();
        refreshAddress();
        refreshFacebookID();
        refreshFacebookImageUrl();
        refreshGoogleId();
        refreshGooglePhotoUrl();
        refreshSessionPushKey();
        refreshIsFirstTimeForRewardVideo();
        mContext = context;
    }

    /**
     * Each refresh method copies one stored value into its field and falls back to an empty
     * string, 0 or the given default when the key is absent. These fallbacks match what logout
     * writes, so a fresh install and a logged-out user read the same.
     */
    private void refreshAddress() {
        address = pref.getString(PREF_USER_CONTACT_ADDRESS,"");
    }

    private void refreshUserDocument() {
        userDocument = pref.getString(PREF_USER_DOCUMENT,"");
    }

    private void refreshSessionPushKey() {
        sessionPushKey = pref.getString(PREF_USER_SESSION_PUSH_KEY,"");
    }

    private void refreshUserProfilePictureURL() {
        userProfilePictureURL = pref.getString(PREF_USER_PROFILE_PIC,"");
    }

    private void refreshUserReferalCode() {
        userReferalCode = pref.getString(PREF_USER_REFERAL_CODE,"");
    }

    private void refreshFirstName() {
        firstName = pref.getString(PREF_FIRST_NAME,"");
    }

    private void refreshLastName() {
        lastName = pref.getString(PREF_LAST_NAME,"");
    }

    private void refreshUserVarifiedStatus() {
        userVarifiedStatus = pref.getInt(PREF_USER_VERIFIED_STATUS, 0);
    }

    private void refreshFacebookID() {
        facebookID = pref.getString(PREF_USER_FACEBOOK_ID,"");
    }

    private void refreshFacebookImageUrl() {
        facebookImageUrl = pref.getString(PREF_USER_FACEBOOK_IMAGE,"");
    }

    private void refreshGoogleId() {
        googleID = pref.getString(PREF_USER_GOOGLE_ID,"");
    }

    private void refreshGooglePhotoUrl() {
        googlePhotoUrl = pref.getString(PREF_USER_GOOGLE_PHOTO_URL,"");
    }

    /**
     * Defaults to true, so a user with no stored value counts as first time.
     */
    private void refreshIsFirstTimeForRewardVideo() {
        isFirstTimeForRewardVideo = pref.getBoolean(PREF_FIRST_TIME_FOR_REWARD_VIDEO,true);
    }

    /**
     * The user counts as logged in only when the stored id is above zero. The absent-key default
     * of 0 and any negative id both read as logged out; for example, after logout sets 0 this
     * returns false.
     */
    public boolean isLoggedIn() {
        return userId > 0;
    }

    /**
     * Each setter call uses its own editor and apply, so these resets are queued as separate
     * writes. The session push key is not touched here and keeps its value.
     */
    public void logout() {
        setUserId(0);
        setFirstName("");
        setLastName("");
        setEmail("");
        setMobile("");
        setAddress("");
        setUserCoins(0);
        setUserDocument("");
        setUserVarifiedStatus(0);
        setUserProfilePictureURL("");
        setUserReferalCode("");
        setFacebookID("");
        setFacebookImageUrl("");
        setGoogleID("");
        setGooglePhotoUrl("");
        setIsFirstTimeForRewardVideo(true);
        // Removes every notification this app is showing, so none from the previous user stays
        // visible.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private void refreshEmail() {
        email = pref.getString(PREF_EMAIL,"");
    }

    private void refreshMobile() {
        phone = pref.getString(PREF_PHONE,"");
    }

    private void refreshUserCoins() {
        userCoins = pref.getLong(PREF_USER_COINS, 0);
    }

    private void refreshUserId() {
        userId = pref.getLong(PREF_USER_ID, 0);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return phone;
    }

    public long getUserId() {
        return userId;
    }

    public long getUserCoins() {
        return userCoins;
    }

    public String getUserDocument() {
        return userDocument;
    }

    public int getUserVarifiedStatus() {
        return userVarifiedStatus;
    }

    public String getAddress() {
        return address;
    }

    public String getUserProfilePictureURL() {
        return userProfilePictureURL;
    }

    public String getUserReferalCode() {
        return userReferalCode;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public String getFacebookImageUrl() {
        return facebookImageUrl;
    }

    public String getGoogleID() {
        return googleID;
    }

    public String getGooglePhotoUrl() {
        return googlePhotoUrl;
    }

    public String getSessionPushKey() {
        return sessionPushKey;
    }

    public boolean getIsFirstTimeForRewardVideo() {
        return isFirstTimeForRewardVideo;
    }

    /**
     * Setters assign the field first, so getters on this instance see the new value at once.
     * apply() updates the in-memory preferences immediately, writes to disk in the background and
     * reports no failure.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_FIRST_NAME, firstName);
        editor.apply();
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_LAST_NAME, lastName);
        editor.apply();
    }

    public void setEmail(String email) {
        this.email = email;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_EMAIL, email);
        editor.apply();
    }

    public void setMobile(String mobile) {
        this.phone = mobile;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_PHONE, mobile);
        editor.apply();
    }

    /**
     * Storing a value above zero is what makes isLoggedIn return true.
     */
    public void setUserId(long userId) {
        this.userId = userId;
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(PREF_USER_ID, userId);
        editor.apply();
    }

    /**
     * Stores the balance as given, with no range check; negative values are kept.
     */
    public void setUserCoins(long coins) {
        this.userCoins = coins;
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(PREF_USER_COINS, coins);
        editor.apply();
    }

    public void setUserDocument(String userDocument) {
        this.userDocument = userDocument;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_USER_DOCUMENT, userDocument);
        editor.apply();
    }

    public void setUserVarifiedStatus(int userVarifiedStatus) {
        this.userVarifiedStatus = userVarifiedStatus;
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(PREF_USER_VERIFIED_STATUS,userVarifiedStatus);
        editor.apply();
    }

    public void setAddress(String address) {
        this.address = address;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_USER_CONTACT_ADDRESS,address);
        editor.apply();
    }

    public void setUserProfilePictureURL(String url) {
        this.userProfilePictureURL = url;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_USER_PROFILE_PIC,url);
        editor.apply();
    }

    public void setUserReferalCode(String code) {
        this.userReferalCode = code;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_USER_REFERAL_CODE,code);
        editor.apply();
    }

    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_USER_FACEBOOK_ID,facebookID);
        editor.apply();
    }

    public void setFacebookImageUrl(String url) {
        this.facebookImageUrl = url;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_USER_FACEBOOK_IMAGE,url);
        editor.apply();
    }

    public void setGoogleID(String googleID) {
        this.googleID = googleID;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_USER_GOOGLE_ID,googleID);
        editor.apply();
    }

    public void setGooglePhotoUrl(String url) {
        this.googlePhotoUrl = url;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_USER_GOOGLE_PHOTO_URL,url);
        editor.apply();
    }

    public void setSessionPushKey(String key) {
        this.sessionPushKey = key;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_USER_SESSION_PUSH_KEY,key);
        editor.apply();
    }

    /**
     * Writing true gives the same state as a key that was never set.
     */
    public void setIsFirstTimeForRewardVideo(boolean isFirstTime) {
        this.isFirstTimeForRewardVideo = isFirstTime;
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREF_FIRST_TIME_FOR_REWARD_VIDEO,isFirstTime);
        editor.apply();
    }
}
