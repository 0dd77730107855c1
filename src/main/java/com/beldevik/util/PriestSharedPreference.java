package com.beldevik.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Session and settings store backed by one SharedPreferences file. Writers take a Context; most
 * getters do not, so the application Context is kept from the last call that passed one. When
 * no call has passed one yet (for example when a push message starts the process), the running
 * application is used. Values that were never set, or were cleared, read as null.
 */
public class PriestSharedPreference {

    private static final String PREFERENCE_NAME = "PriestSharedPreference";

    private static final String KEY_LOGGED_IN_USER = "LoggedInUser";
    private static final String KEY_LOGGED_IN_USER_ID = "LoggedInUserId";
    private static final String KEY_EMAIL = "Email";
    private static final String KEY_LOGIN_AS = "LoginAs";
    private static final String KEY_LOGGED_IN_USER_IMAGE = "LoggedInUserImage";
    private static final String KEY_CITY_NAME = "CityName";
    private static final String KEY_CITY_ID = "CityId";
    private static final String KEY_TYPE = "Type";
    private static final String KEY_CATEGORY = "Category";
    private static final String KEY_CART = "Cart";
    /**
     * Holds the API key returned by /priestauth, despite the name of its getter.
     */
    private static final String KEY_IMEI_NUMBER = "ImeiNumber";
    /**
     * The one key behind both initializeDeviceId and getSavedInstanceId.
     */
    private static final String KEY_DEVICE_ID = "DeviceId";
    private static final String KEY_APPLICATION_EXIT = "ApplicationExit";

    private static PriestSharedPreference instance;
    private static Context appContext;

    private PriestSharedPreference() {
    }

    public static synchronized PriestSharedPreference getInstance() {
        if (instance == null) {
            instance = new PriestSharedPreference();
        }
        return instance;
    }

    /**
     * Saves the session of a logged-in user. All five values are overwritten; a null image
     * removes the stored one.
     */
    public void isLoggedIn(Context context, String name, String customerId, String email, String loginAs, String image) {
        preferences(context).edit()
                .putString(KEY_LOGGED_IN_USER, name)
                .putString(KEY_LOGGED_IN_USER_ID, customerId)
                .putString(KEY_EMAIL, email)
                .putString(KEY_LOGIN_AS, loginAs)
                .putString(KEY_LOGGED_IN_USER_IMAGE, image)
                .apply();
    }

    /**
     * Logout: clears the five session values written by isLoggedIn.
     */
    public void destroyLoggedIn(Context context) {
        preferences(context).edit()
                .remove(KEY_LOGGED_IN_USER)
                .remove(KEY_LOGGED_IN_USER_ID)
                .remove(KEY_EMAIL)
                .remove(KEY_LOGIN_AS)
                .remove(KEY_LOGGED_IN_USER_IMAGE)
                .apply();
    }

    public String getLoggedInUser() {
        return getString(KEY_LOGGED_IN_USER);
    }

    public String getLoggedInUserId() {
        return getString(KEY_LOGGED_IN_USER_ID);
    }

    public String getEmail() {
        return getString(KEY_EMAIL);
    }

    public String getLoginAs() {
        return getString(KEY_LOGIN_AS);
    }

    public String getLoggedInUserImage() {
        return getString(KEY_LOGGED_IN_USER_IMAGE);
    }

    /**
     * Saves the chosen city's name, id and type ("local" or "online") together.
     */
    public void initializeCity(Context context, String cityName, String cityId, String type) {
        preferences(context).edit()
                .putString(KEY_CITY_NAME, cityName)
                .putString(KEY_CITY_ID, cityId)
                .putString(KEY_TYPE, type)
                .apply();
    }

    /**
     * Clears the city name, id and type, which are always written together.
     */
    public void destroyCityName(Context context) {
        preferences(context).edit()
                .remove(KEY_CITY_NAME)
                .remove(KEY_CITY_ID)
                .remove(KEY_TYPE)
                .apply();
    }

    public String getCityName() {
        return getString(KEY_CITY_NAME);
    }

    public String getCityId() {
        return getString(KEY_CITY_ID);
    }

    public String getType() {
        return getString(KEY_TYPE);
    }

    public void initializeCategory(Context context, String category) {
        preferences(context).edit().putString(KEY_CATEGORY, category).apply();
    }

    public String getCategory() {
        return getString(KEY_CATEGORY);
    }

    public void initializeCart(Context context, String cart) {
        preferences(context).edit().putString(KEY_CART, cart).apply();
    }

    /**
     * "Already Cart" when the detail screen's add found the product in the cart; read by the cart
     * screen.
     */
    public String getCart() {
        return getString(KEY_CART);
    }

    /**
     * Stores the API key returned by /priestauth.
     */
    public void initializeImei(Context context, String imeiNumber) {
        preferences(context).edit().putString(KEY_IMEI_NUMBER, imeiNumber).apply();
    }

    public String getImeiNumber() {
        return getString(KEY_IMEI_NUMBER);
    }

    /**
     * Stores the FCM token; getSavedInstanceId reads it back.
     */
    public void initializeDeviceId(Context context, String deviceId) {
        preferences(context).edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    public String getSavedInstanceId(Context context) {
        return preferences(context).getString(KEY_DEVICE_ID, null);
    }

    public boolean isApplicationExit(Context context) {
        return preferences(context).getBoolean(KEY_APPLICATION_EXIT, false);
    }

    private String getString(String key) {
        SharedPreferences preferences = preferences(null);
        return preferences == null ? null : preferences.getString(key, null);
    }

    /**
     * Keeps the application Context of the given one, then opens the preference file with the
     * kept Context, or with the running application when none has been kept.
     */
    private static synchronized SharedPreferences preferences(Context context) {
        if (context != null) {
            Context application = context.getApplicationContext();
            appContext = application != null ? application : context;
        }
        Context current = appContext != null ? appContext : currentApplication();
        return current == null ? null : current.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
