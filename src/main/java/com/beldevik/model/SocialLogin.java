package com.beldevik.model;

/**
 * Request body of the Google and Facebook logins. Gson sends each field under its own name.
 */
public class SocialLogin {
    private String apikey;
    private String email;
    private String first_name;
    private String last_name;
    private String sociallogin_id;

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setSociallogin_id(String sociallogin_id) {
        this.sociallogin_id = sociallogin_id;
    }
}
