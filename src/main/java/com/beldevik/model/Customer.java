package com.beldevik.model;

/**
 * Reply of login, registration, social login, password change and account edits. A null
 * access_token means the login or registration failed.
 */
public class Customer {
    private String access_token;
    private String error;
    private String success;
    /**
     * Read when a password change fails.
     */
    private String invalid_old_password;
    private UserData userData;

    public String getAccess_token() {
        return access_token;
    }

    public String getError() {
        return error;
    }

    public String getSuccess() {
        return success;
    }

    public String getInvalid_old_password() {
        return invalid_old_password;
    }

    public UserData getUserData() {
        return userData;
    }

    /**
     * The logged-in user's record, stored in the session after a login.
     */
    public static class UserData {
        private String customer_id;
        private String name;
        private String email;
        /**
         * Null when the user has no profile image.
         */
        private String profile_image;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getProfile_image() {
            return profile_image;
        }
    }
}
