/*
 * Base address that PriestRestAdapter gives every Retrofit service it builds.
 */
package com.beldevik.api;

public class Constant {

    public static String API_BASE = "https://shop.example";

}
