package com.beldevik.model;

/**
 * The fields of an address, as read from replies and sent when an order is saved; the billing and
 * homam addresses are both of this shape.
 */
public abstract class Address {
    /**
     * The id of this address in a list of saved addresses.
     */
    private String entity_id;
    /**
     * The id of the default address; compared with entity_id.
     */
    private String id;
    private String firstname;
    private String lastname;
    private String street;
    private String city;
    private String region;
    private String postcode;
    /**
     * The country name, for display.
     */
    private String country;
    private String country_id;
    private String telephone;
    /**
     * Whether the row is checked in the address list. It is screen state only, so it is transient
     * and Gson neither reads nor sends it.
     */
    private transient boolean selected;

    public String getEntity_id() {
        return entity_id;
    }

    public String getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
