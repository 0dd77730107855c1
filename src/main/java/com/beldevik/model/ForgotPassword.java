package com.beldevik.model;

/**
 * Generic reply of several write calls, not only the password reset. Only success is read, as a
 * message to show.
 */
public class ForgotPassword {
    private String success;

    public String getSuccess() {
        return success;
    }
}
