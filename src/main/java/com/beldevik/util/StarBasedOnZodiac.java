package com.beldevik.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stars (nakshatras) that fall in each zodiac sign (rasi). The sign names are the labels of
 * the zodiac spinners, such as "Aries-Mesha".
 */
public class StarBasedOnZodiac {

    private static final String SELECT_STAR = "Please Select Star";

    private static StarBasedOnZodiac instance;

    private StarBasedOnZodiac() {
    }

    public static synchronized StarBasedOnZodiac getInstance(Context context) {
        if (instance == null) {
            instance = new StarBasedOnZodiac();
        }
        return instance;
    }

    /**
     * Returns "Please Select Star" followed by the stars of the given sign. For the placeholder
     * "Please Select Zodiac", an unknown sign or null, the list holds only "Please Select Star".
     */
    public List<String> starList(String zodiac) {
        List<String> list = new ArrayList<>();
        list.add(SELECT_STAR);
        if (zodiac == null) {
            return list;
        }
        switch (zodiac) {
            case "Aries-Mesha":
                list.addAll(Arrays.asList("Ashwini", "Bharani", "Krittika"));
                break;
            case "Taurus-Vrishabha":
                list.addAll(Arrays.asList("Krittika", "Rohini", "Mrigashira"));
                break;
            case "Gemini-Mithuna":
                list.addAll(Arrays.asList("Mrigashira", "Ardra", "Punarvasu"));
                break;
            case "Cancer-Kataka":
                list.addAll(Arrays.asList("Punarvasu", "Pushya", "Ashlesha"));
                break;
            case "Leo-Simha":
                list.addAll(Arrays.asList("Magha", "Purva Phalguni", "Uttara Phalguni"));
                break;
            case "Virgo-Kanya":
                list.addAll(Arrays.asList("Uttara Phalguni", "Hasta", "Chitra"));
                break;
            case "Libra-Tula":
                list.addAll(Arrays.asList("Chitra", "Swati", "Vishakha"));
                break;
            case "Scorpio-Vrishchika":
                list.addAll(Arrays.asList("Vishakha", "Anuradha", "Jyeshtha"));
                break;
            case "Sagittarius-Dhanu":
                list.addAll(Arrays.asList("Mula", "Purva Ashadha", "Uttara Ashadha"));
                break;
            case "Capricorn-Makara":
                list.addAll(Arrays.asList("Uttara Ashadha", "Shravana", "Dhanishta"));
                break;
            case "Aquarius-Kumbha":
                list.addAll(Arrays.asList("Dhanishta", "Shatabhisha", "Purva Bhadrapada"));
                break;
            case "Pisces-Meena":
                list.addAll(Arrays.asList("Purva Bhadrapada", "Uttara Bhadrapada", "Revati"));
                break;
            default:
                break;
        }
        return list;
    }
}
