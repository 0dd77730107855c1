package com.beldevik.model;

import java.util.List;

/**
 * A cart entry being checked out. It travels between screens as JSON. Unlike BillingSave it holds
 * lists of addresses.
 */
public class MyCart {
    private String product_name;
    /**
     * "Ceremonies" switches the form to the ceremony section.
     */
    private String category_name;
    private String image;
    private String date;
    /**
     * Capitalised like the same key in CompletedEventDetail.
     */
    private String PreferredDate;
    private String Anyspecialrequests;
    private String SpecialRequestNote;
    /**
     * "yes" marks an event, which needs no homam address.
     */
    private String events;
    /**
     * "yes" marks a get-a-quote order.
     */
    private String inquiry;
    /**
     * Numeric text, parsed with Double.parseDouble.
     */
    private String grandtotal;
    /**
     * Compared without case with "paypal" and "payuccheckout".
     */
    private String payment_method;
    private List<BillingAddress> billing_address;
    private List<HomamAddress> homam_address;
    /**
     * A single entry, not a list.
     */
    private HomamPujaBen benefecieries;
    private PersonalDetails personaldetails;
    /**
     * The coupon calls' reply text, e.g. the refusal of an unknown code.
     */
    private String message;

    public String getProduct_name() {
        return product_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getPreferredDate() {
        return PreferredDate;
    }

    public String getAnyspecialrequests() {
        return Anyspecialrequests;
    }

    public String getSpecialRequestNote() {
        return SpecialRequestNote;
    }

    public String getEvents() {
        return events;
    }

    public String getInquiry() {
        return inquiry;
    }

    public String getGrandtotal() {
        return grandtotal;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public List<BillingAddress> getBilling_address() {
        return billing_address;
    }

    public List<HomamAddress> getHomam_address() {
        return homam_address;
    }

    public HomamPujaBen getBenefecieries() {
        return benefecieries;
    }

    public PersonalDetails getPersonaldetails() {
        return personaldetails;
    }

    public String getMessage() {
        return message;
    }
}
