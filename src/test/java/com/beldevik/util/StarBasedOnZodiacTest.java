/*
 * The tests check StarBasedOnZodiac.starList against the zodiac labels the screens' spinners use.
 * Each known sign gives the "Please Select Star" placeholder followed by that sign's stars, and
 * any other label gives the placeholder alone.
 */
package com.beldevik.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The star spinner's list for the zodiac chosen in the account and billing screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StarBasedOnZodiacTest {

    private final StarBasedOnZodiac stars = StarBasedOnZodiac.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void signGivesPlaceholderThenItsStars() {
        assertEquals(Arrays.asList("Please Select Star", "Ashwini", "Bharani", "Krittika"), stars.starList("Aries-Mesha"));
        // Every label of the screens' zodiac spinners finds its stars.
        for (String sign : new String[]{"Taurus-Vrishabha", "Gemini-Mithuna", "Cancer-Kataka", "Leo-Simha",
                "Virgo-Kanya", "Libra-Tula", "Scorpio-Vrishchika", "Sagittarius-Dhanu", "Capricorn-Makara",
                "Aquarius-Kumbha", "Pisces-Meena"}) {
            // Size 4 is the placeholder plus three stars, the same pattern as Aries above; the
            // sign is passed as the message so a failure names its label.
            assertEquals(sign, 4, stars.starList(sign).size());
        }
    }

    @Test
    public void placeholderOrUnknownSignGivesOnlyThePlaceholder() {
        // The spinner's own placeholder label and a sign outside the twelve both fall back to the
        // one-item list.
        assertEquals(Arrays.asList("Please Select Star"), stars.starList("Please Select Zodiac"));
        assertEquals(Arrays.asList("Please Select Star"), stars.starList("Ophiuchus"));
    }
}
