package com.beldevik.util;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Form checks. Every check returns true when the input is valid; the EditText checks also set
 * an error on the field when it is not.
 */
public class PriestValidation {

    private static final int PASSWORD_MIN_LENGTH = 6;

    private static PriestValidation instance;

    private PriestValidation() {
    }

    public static synchronized PriestValidation getInstance() {
        if (instance == null) {
            instance = new PriestValidation();
        }
        return instance;
    }

    /**
     * True when the field holds more than blanks.
     */
    public boolean isStringEmpty(EditText editText) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError("This field is required");
            return false;
        }
        return true;
    }

    /**
     * True when the value is neither null nor blank.
     */
    public boolean isEmpty(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public boolean email(EditText editText) {
        String value = editText.getText().toString();
        if (value.trim().isEmpty()) {
            editText.setError("This field is required");
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            editText.setError("Please enter a valid email address");
            return false;
        }
        return true;
    }

    /**
     * True when the password has at least PASSWORD_MIN_LENGTH characters.
     */
    public boolean isPassword(EditText editText) {
        String value = editText.getText().toString();
        if (value.trim().isEmpty()) {
            editText.setError("This field is required");
            return false;
        }
        if (value.length() < PASSWORD_MIN_LENGTH) {
            editText.setError("Password must be at least " + PASSWORD_MIN_LENGTH + " characters");
            return false;
        }
        return true;
    }

    /**
     * True when both fields hold the same text; otherwise the confirm field is marked.
     */
    public boolean checkPassWordAndConfirmPassword(EditText password, EditText confirmPassword) {
        if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
            confirmPassword.setError("Passwords do not match");
            return false;
        }
        return true;
    }

    /**
     * True for 10 to 15 digits. The screens show stored numbers as two groups of five, so
     * fewer than 10 digits are not accepted.
     */
    public boolean mobileNumber(EditText editText) {
        String value = editText.getText().toString();
        if (value.trim().isEmpty()) {
            editText.setError("This field is required");
            return false;
        }
        if (!value.matches("[0-9]{10,15}")) {
            editText.setError("Please enter a valid mobile number");
            return false;
        }
        return true;
    }

    /**
     * True for a postal code of 3 to 10 letters, digits, blanks or hyphens, such as an Indian
     * PIN "600001" or a foreign code such as "SW1A 1AA"; addresses outside India are accepted.
     */
    public boolean pincode(EditText editText) {
        String value = editText.getText().toString();
        if (value.trim().isEmpty()) {
            editText.setError("This field is required");
            return false;
        }
        if (!value.matches("[A-Za-z0-9][A-Za-z0-9 -]{1,8}[A-Za-z0-9]")) {
            editText.setError("Please enter a valid pincode");
            return false;
        }
        return true;
    }
}
