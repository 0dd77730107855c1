package com.beldevik.model;

/**
 * Personal details of the customer, read from the account and the cart and sent with an order.
 */
public class PersonalDetails {
    /**
     * In yyyy-mm-dd form: it is parsed with java.sql.Date.valueOf.
     */
    private String dateofbirth;
    /**
     * Place of birth as the account reply spells the key.
     */
    private String placeofbirth;
    /**
     * Place of birth as the cart and the order request spell the key. It is a separate key from
     * placeofbirth.
     */
    private String placefbirth;
    /**
     * "male" or "female".
     */
    private String gender;
    /**
     * "married" or "single".
     */
    private String marital;
    /**
     * The marriage date.
     */
    private String mdate;
    private String zodiac;
    private String star;
    /**
     * The profile image URL.
     */
    private String image;

    public String getDateofbirth() {
        return dateofbirth;
    }

    public void setDateofbirth(String dateofbirth) {
        this.dateofbirth = dateofbirth;
    }

    public String getPlaceofbirth() {
        return placeofbirth;
    }

    public String getPlacefbirth() {
        return placefbirth;
    }

    public void setPlacefbirth(String placefbirth) {
        this.placefbirth = placefbirth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMarital() {
        return marital;
    }

    public void setMarital(String marital) {
        this.marital = marital;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getImage() {
        return image;
    }
}
