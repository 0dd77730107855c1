/*
 * Declares the two body-posting steps of an order. createOrder sends a BillingSave and gets
 * Payment data back, and savePaymentStatus reports a PaymentStatus and gets a BookingStatus.
 * Arguments are serialized whole by the Retrofit converter rather than sent as form fields.
 */
package com.beldevik.api.service;

import com.beldevik.api.model.APIResponse;
import com.beldevik.model.BillingSave;
import com.beldevik.model.BookingStatus;
import com.beldevik.model.Payment;
import com.beldevik.model.PaymentStatus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PlaceOrderService {

    @POST("/saveorder")
    Call<APIResponse<Payment>> createOrder(@Body BillingSave billingSave);

    @POST("/paymentreturnstatus")
    Call<APIResponse<BookingStatus>> savePaymentStatus(@Body PaymentStatus paymentStatus);
}
