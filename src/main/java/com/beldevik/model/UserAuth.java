package com.beldevik.model;

/**
 * Reply of the app authentication call.
 */
public class UserAuth {
    private String apikey;
    /**
     * The latest app version; the home screen compares it with its own.
     */
    private String appVersion;

    public String getApikey() {
        return apikey;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
