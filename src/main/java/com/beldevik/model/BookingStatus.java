package com.beldevik.model;

/**
 * Reply of the payment status report. It travels on to the success screen as JSON.
 */
public class BookingStatus {
    private String orderid;
    private String bookingdate;
    private String grandtotal;
    private String status;
    private BillingAddress billingaddress;
    /**
     * Null when the order has no homam address.
     */
    private HomamAddress homamaddress;

    public String getOrderid() {
        return orderid;
    }

    public String getBookingdate() {
        return bookingdate;
    }

    public String getGrandtotal() {
        return grandtotal;
    }

    public String getStatus() {
        return status;
    }

    public BillingAddress getBillingaddress() {
        return billingaddress;
    }

    public HomamAddress getHomamaddress() {
        return homamaddress;
    }
}
