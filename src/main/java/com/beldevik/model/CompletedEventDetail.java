package com.beldevik.model;

import java.util.List;

/**
 * Carries the details of one booked event: homam and billing addresses, preferred and booking
 * dates, ceremonies, product name, SKU and price, payment and totals, personal details,
 * beneficiaries, comments, status and special-request fields. Values are strings, lists or nested
 * models kept by reference. Nothing is computed or validated, so the totals are held as given.
 */
public class CompletedEventDetail {
    private HomamAddress homamaddress;
    private BillingAddress billingaddress;
    /**
     * Capitalized fields such as PreferredDate are assigned in their setters without this, which
     * works because the lowercase parameter names do not shadow them.
     */
    private String PreferredDate;
    private String Anyspecialrequests;
    private Ceremony Ceremonies;
    private String booking_date;
    /**
     * SkypeId can be null if never set; callers should check before use.
     */
    private String SkypeId;

    private String name;
    private String sku;
    private String price;
    private String payment;

    /**
     * Amounts are text as received; summing or comparing them needs parsing, and a null or
     * non-numeric value is not caught here.
     */
    private String subtotal;
    private String tax_amount;
    private String discount;
    private String grandtotal;

    /**
     * Both lists stay null until set and are returned by reference, not copied.
     */
    private List<OrderPersonalDetails> personal_details;
    private List<HomamPujaBene> homambenefecieries;

    private List<Comments> comments;

    /**
     * SpecialRequestNote is a field separate from Anyspecialrequests; setting one does not touch
     * the other.
     */
    private String SpecialRequestNote;
    private String status;

    private String InternationalProducts;
    /**
     * International products and priest count are also strings, with no range or format check.
     */
    private String NoofPriests;
    private String specialpayment;
    /**
     * This custom_payment is separate from OrderDetails.custom_payment reached through
     * order_details; this class keeps no link between the two.
     */
    private String custom_payment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTax_amount() {
        return tax_amount;
    }

    public void setTax_amount(String tax_amount) {
        this.tax_amount = tax_amount;
    }

    public String getGrandtotal() {
        return grandtotal;
    }

    public void setGrandtotal(String grandtotal) {
        this.grandtotal = grandtotal;
    }

    public BillingAddress getBillingaddress() {
        return billingaddress;
    }

    public void setBillingaddress(BillingAddress billingaddress) {
        this.billingaddress = billingaddress;
    }

    public HomamAddress getHomamaddress() {
        return homamaddress;
    }

    public void setHomamaddress(HomamAddress homamaddress) {
        this.homamaddress = homamaddress;
    }

    public String getPreferredDate() {
        return PreferredDate;
    }

    public void setPreferredDate(String preferredDate) {
        PreferredDate = preferredDate;
    }

    public String getAnyspecialrequests() {
        return Anyspecialrequests;
    }

    public void setAnyspecialrequests(String anyspecialrequests) {
        Anyspecialrequests = anyspecialrequests;
    }

    public String getSpecialRequestNote() {
        return SpecialRequestNote;
    }

    public void setSpecialRequestNote(String specialRequestNote) {
        SpecialRequestNote = specialRequestNote;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<OrderPersonalDetails> getPersonal_details() {
        return personal_details;
    }

    public void setPersonal_details(List<OrderPersonalDetails> personal_details) {
        this.personal_details = personal_details;
    }

    public List<HomamPujaBene> getHomambenefecieries() {
        return homambenefecieries;
    }

    public void setHomambenefecieries(List<HomamPujaBene> homambenefecieries) {
        this.homambenefecieries = homambenefecieries;
    }

    public Ceremony getCeremonies() {
        return Ceremonies;
    }

    public void setCeremonies(Ceremony ceremonies) {
        Ceremonies = ceremonies;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getNoofPriests() {
        return NoofPriests;
    }

    public void setNoofPriests(String noofPriests) {
        NoofPriests = noofPriests;
    }

    public String getInternationalProducts() {
        return InternationalProducts;
    }

    public void setInternationalProducts(String internationalProducts) {
        InternationalProducts = internationalProducts;
    }

    public List<Comments> getComments() {
        return comments;
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }

    public String getSkypeId() {
        return SkypeId;
    }

    public void setSkypeId(String skypeId) {
        SkypeId = skypeId;
    }

    public String getSpecialpayment() {
        return specialpayment;
    }

    public void setSpecialpayment(String specialpayment) {
        this.specialpayment = specialpayment;
    }

    public String getCustom_payment() {
        return custom_payment;
    }

    public void setCustom_payment(String custom_payment) {
        this.custom_payment = custom_payment;
    }

/**
 * Declared after the methods; field position has no effect on Java behavior, and the value is null
 * until setOrder_details is called.
 */
private OrderDetails order_details;

    public OrderDetails getOrder_details() {
        return order_details;
    }

    public void setOrder_details(OrderDetails order_details) {
        this.order_details = order_details;
    }
}
