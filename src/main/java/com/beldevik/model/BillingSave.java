package com.beldevik.model;

/**
 * Assembles one billing save request from an API key, customer and city ids, billing and homam
 * addresses, beneficiaries, ceremonies and personal details. Nested objects are kept by reference,
 * so callers build each part, set it here, and any later change to those parts is seen by this
 * request.
 */
public class BillingSave {

    /**
     * This instance field is separate from BaseModel.apikey; nothing in this class copies the
     * constant in, so callers must call setApikey themselves.
     */
    private String apikey;
    private String customer_id;
    private String city_id;
    /**
     * Field names use underscores, and the getters and setters follow them, for example
     * getBilling_address; renaming a field here means renaming its accessors too.
     */
    private BillingAddress billing_address;
    private HomamAddress homam_address;
    private BillingBenefeceries benefecieries;
    private BillingCeremoney ceremonies;
    private PersonalDetails personaldetails;

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public BillingAddress getBilling_address() {
        return billing_address;
    }

    public void setBilling_address(BillingAddress billing_address) {
        this.billing_address = billing_address;
    }

    public HomamAddress getHomam_address() {
        return homam_address;
    }

    public void setHomam_address(HomamAddress homam_address) {
        this.homam_address = homam_address;
    }

    public BillingBenefeceries getBenefecieries() {
        return benefecieries;
    }

    public void setBenefecieries(BillingBenefeceries benefecieries) {
        this.benefecieries = benefecieries;
    }

    public BillingCeremoney getCeremonies() {
        return ceremonies;
    }

    public void setCeremonies(BillingCeremoney ceremonies) {
        this.ceremonies = ceremonies;
    }

    public PersonalDetails getPersonaldetails() {
        return personaldetails;
    }

    public void setPersonaldetails(PersonalDetails personaldetails) {
        this.personaldetails = personaldetails;
    }
}
