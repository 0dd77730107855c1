/*
 * Each PriestValidation check runs on real EditText fields built in Robolectric's application. The
 * tests assert both the boolean the check returns and the error text it leaves on the field. They
 * follow the login, change-password and address forms in turn.
 */
package com.beldevik.util;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The form checks the screens run before sending; each passes a valid field untouched and
 * marks an invalid one with its error.
 */
@RunWith(RobolectricTestRunner.class)
public class PriestValidationTest {

    private final PriestValidation check = PriestValidation.getInstance();

    /**
     * An EditText needs a Context, so it is built on the Robolectric application; setText fills it
     * before any check reads it.
     */
    private static EditText field(String text) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText(text);
        return editText;
    }

    /**
     * getError gives a CharSequence or null, so it is turned into a String for assertEquals;
     * expecting null asserts that the check set no error.
     */
    private static void assertError(String error, EditText editText) {
        assertEquals(error, editText.getError() == null ? null : editText.getError().toString());
    }

    @Test
    public void loginChecksEmailAndRequiredPassword() {
        EditText email = field("user@example.com");
        EditText password = field("secret");
        // With && in between, isStringEmpty runs only when email has passed; the two asserts below
        // then confirm that neither field got an error.
        assertTrue(check.email(email) && check.isStringEmpty(password));
        assertError(null, email);
        assertError(null, password);

        EditText badEmail = field("user.example.com");
        // A field of spaces alone is expected to fail isStringEmpty with the required-field error,
        // so whitespace does not count as filled.
        EditText blank = field("   ");
        assertFalse(check.email(badEmail));
        assertFalse(check.isStringEmpty(blank));
        assertError("Please enter a valid email address", badEmail);
        assertError("This field is required", blank);
    }

    @Test
    public void changePasswordNeedsSixCharactersAndMatchingConfirmation() {
        // Five characters fail and six pass, so the six-character minimum is inclusive.
        EditText shortPassword = field("12345");
        assertFalse(check.isPassword(shortPassword));
        assertError("Password must be at least 6 characters", shortPassword);
        assertTrue(check.isPassword(field("123456")));

        EditText password = field("newpass1");
        EditText confirm = field("newpass2");
        // On a mismatch only the confirmation field is marked; the password field keeps no error.
        assertFalse(check.checkPassWordAndConfirmPassword(password, confirm));
        assertError("Passwords do not match", confirm);
        assertError(null, password);
        assertTrue(check.checkPassWordAndConfirmPassword(password, field("newpass1")));
    }

    @Test
    public void addressChecksMobileNumberPincodeAndChosenValue() {
        // A five-digit number and a pincode with a non-digit are rejected; the ten-digit number
        // and six-digit pincode below pass.
        EditText mobile = field("98765");
        EditText pincode = field("6!");
        assertFalse(check.mobileNumber(mobile));
        assertFalse(check.pincode(pincode));
        assertError("Please enter a valid mobile number", mobile);
        assertError("Please enter a valid pincode", pincode);
        assertTrue(check.mobileNumber(field("9876543210")));
        assertTrue(check.pincode(field("600001")));

        // isEmpty takes a String, not a field, and gives true only for text with content: null and
        // a single space both give false.
        assertFalse(check.isEmpty(null));
        assertFalse(check.isEmpty(" "));
        assertTrue(check.isEmpty("India"));
    }
}
