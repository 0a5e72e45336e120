/*
 * Wraps one private SharedPreferences file, with string and boolean values and a full clear. Most
 * of the named setters and getters only forward to put or getPreferenceInfo, so the key string
 * alone decides where a value lives. For example, setContactUsInfo with KEY_WHATSAPP_NUMBER can be
 * read back by getContactObject or getPreferenceInfo. Writes go through apply, and setCleaninfo
 * wipes the whole file.
 */
package com.valnemex.matkaapp.shareprefclass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file holds every stored value, so a value written with any setter can be
 * read back with any getter under the same key.
 */
public class SharPrefClass {

    /**
     * Renaming this file name would leave every previously saved value unreadable.
     */
    private static final String PREF_NAME = "matka_pref";

    /**
     * Each constant's string, not its Java name, is the real storage slot. No two strings in this
     * list are equal, and a new key must not reuse an existing string or the two values would
     * overwrite each other.
     */
    public static final String KEY_LOGIN_TOKEN = "login_token";
    public static final String KEY_USER_COINS = "user_coins";
    public static final String KEY_LIVE_USER = "live_user";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_PHONE_NUMBER = "phone_number";
    public static final String KEY_CLIENT_EMAIL = "client_email";
    public static final String KEY_BANK_USER_NAME = "bank_user_name";
    public static final String KEY_BANK_ACCOUNT_NO = "bank_account_no";
    public static final String KEY_IFSC_CODE = "ifsc_code";
    public static final String KEY_BANK_NAME = "bank_name";
    public static final String KEY_BRANCH_ADDRESS = "branch_address";
    /**
     * These three constants store under the string values shown here; code that reads the raw
     * string directly must use these exact strings.
     */
    public static final String KEY_P_UPI_ID = "paytm_mobile_no";
    public static final String KEY_PP_UPI_ID = "phonepe_mobile_no";
    public static final String KEY_G_PAY_UPI_ID = "gpay_mobile_no";
    public static final String KEY_MAR_TXT = "marquee_text";
    public static final String KEY_PHONE_NUMBER1 = "contact_phone_1";
    public static final String KEY_PHONE_NUMBER2 = "contact_phone_2";
    public static final String KEY_WHATSAPP_NUMBER = "whatsapp_number";
    public static final String KEY_REACH_US_EMAIL = "reach_us_email";
    public static final String KEY_POSTER_IMAGES1 = "poster_image_1";
    public static final String KEY_POSTER_IMAGES2 = "poster_image_2";
    public static final String KEY_POSTER_IMAGES3 = "poster_image_3";
    public static final String KEY_ADD_COINS_BHIM_ID = "upi_payment_id";
    public static final String KEY_ADD_COINS_BHIM_NAME = "upi_name";
    public static final String KEY_MIN_ADD_AMOUNT_COINS = "minimum_deposit";
    public static final String KEY_MAX_ADD_AMOUNT_COINS = "maximum_deposit";
    public static final String KEY_MIN_BID_AMOUNT = "minimum_bid_amount";
    public static final String KEY_MAX_BID_AMOUNT = "maximum_bid_amount";
    public static final String KEY_MIN_WITHDRAW_COINS = "minimum_withdraw";
    public static final String KEY_MAX_WITHDRAW_COINS = "maximum_withdraw";
    public static final String KEY_MIN_TRANSFER_COINS = "minimum_transfer";
    public static final String KEY_MAX_TRANSFER_COINS = "maximum_transfer";

    /**
     * Opens the file on each call through the given context, with MODE_PRIVATE so it belongs to
     * this app.
     */
    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // in this process right after the write sees the new value.
        pref(context).edit().putString(key, value).apply();
    }

    public static String getPreferenceInfo(Context context, String key) {
        // Returns null, not an empty string, when the key was never written or has been cleared.
        return pref(context).getString(key, null);
    }

    /**
     * From here through setAddAmountUPI, every setter calls put and every getter calls
     * getPreferenceInfo; their different names do not separate the data.
     */
    public static void setPreferenceStringData(Context context, String key, String value) { put(context, key, value); }

    public static void setRegisterData(Context context, String key, String value) { put(context, key, value); }

    public static void setBankInformation(Context context, String key, String value) { put(context, key, value); }

    public static void setContactUsInfo(Context context, String key, String value) { put(context, key, value); }

    public static String getContactObject(Context context, String key) { return getPreferenceInfo(context, key); }

    public static void setPosterImages(Context context, String key, String value) { put(context, key, value); }

    public static String getPosterImage(Context context, String key) { return getPreferenceInfo(context, key); }

    public static void setMaxMinData(Context context, String key, String value) { put(context, key, value); }

    public static String getMaxMinObject(Context context, String key) { return getPreferenceInfo(context, key); }

    public static void setAddAmountUPI(Context context, String key, String value) { put(context, key, value); }

    public static String getAddAmountUpiId(Context context, String key) { return getPreferenceInfo(context, key); }

    /**
     * The token and coin helpers fix their keys, so the caller passes only the value.
     */
    public static void setLoginInToken(Context context, String token) { put(context, KEY_LOGIN_TOKEN, token); }

    public static String getLoginInToken(Context context) { return getPreferenceInfo(context, KEY_LOGIN_TOKEN); }

    public static void setUserCoins(Context context, String coins) { put(context, KEY_USER_COINS, coins); }

    public static String getCustomerCoins(Context context) { return getPreferenceInfo(context, KEY_USER_COINS); }

    /**
     * A key written as a boolean must be read with getBooleanObject; reading it with getString
     * throws ClassCastException, and so does the reverse.
     */
    public static void setBooleanData(Context context, String key, boolean value) {
        pref(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanObject(Context context, String key, boolean defValue) {
        // defValue is returned only when the key is absent, for example right after setCleaninfo.
        return pref(context).getBoolean(key, defValue);
    }

    public static void setLiveUser(Context context, boolean live) { setBooleanData(context, KEY_LIVE_USER, live); }

    /**
     * Reads as false until setLiveUser has stored true, and again after a clear.
     */
    public static boolean getLiveUser(Context context) { return getBooleanObject(context, KEY_LIVE_USER, false); }

    /** Logout and an ended session remove every stored value. */
    public static void setCleaninfo(Context context) {
        // clear followed by apply removes the token, the limits, the contacts and KEY_LIVE_USER
        // together, so each getter afterwards returns null or its default.
        pref(context).edit().clear().apply();
    }
}
