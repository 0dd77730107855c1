/*
 * Exposes one API key string as a shared public constant.
 */
package com.beldevik.model;

public class BaseModel {
    public static final String apikey = "YOUR_API_KEY";
}
