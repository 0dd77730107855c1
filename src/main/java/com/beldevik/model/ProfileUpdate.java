package com.beldevik.model;

/**
 * Reply of the profile image upload.
 */
public class ProfileUpdate {
    /**
     * Carries the new image URL.
     */
    private PersonalDetails profiledetails;

    public PersonalDetails getProfiledetails() {
        return profiledetails;
    }
}
