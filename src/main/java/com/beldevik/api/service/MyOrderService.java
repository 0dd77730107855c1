/*
 * Declares form-posted calls for a customer's orders: the order list, one order's detail,
 * cancellation, and a payment object for one order. The list is keyed by customer_id, detail and
 * cancel by orderinc_id, and the payment call by orderid.
 */
package com.beldevik.api.service;

import com.beldevik.api.model.APIResponse;
import com.beldevik.model.CompletedEvent;
import com.beldevik.model.CompletedEventDetail;
import com.beldevik.model.Payment;
import com.beldevik.model.ViewOrder;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MyOrderService {

    @FormUrlEncoded
    @POST("/orderslist")
    Call<APIResponse<CompletedEvent>> getMyOrdersList(@Field("apikey") String apikey,
                                                       @Field("customer_id") String customerId);

    /**
     * This call and getViewOrder post identical fields to the same vieworder path. They
     * differ only in how the reply is converted: as an APIResponse of CompletedEventDetail here,
     * or straight into a ViewOrder below.
     */
    @FormUrlEncoded
    @POST("/vieworder")
    Call<APIResponse<CompletedEventDetail>> getMyOrdersDetails(@Field("apikey") String apikey,
                                                               @Field("orderinc_id") String orderRefNo);

    @FormUrlEncoded
    @POST("/vieworder")
    Call<ViewOrder> getViewOrder(@Field("apikey") String apikey,
                                                               @Field("orderinc_id") String orderRefNo);

    @FormUrlEncoded
    @POST("/cancelorder")
    Call<APIResponse<String>> cancelMyOrder(@Field("apikey") String apikey,
                                          @Field("orderinc_id") String orderRefNo);

    /**
     * The argument named orderRefNo is sent as orderid here, not as orderinc_id as in the calls
     * above.
     */
    @FormUrlEncoded
    @POST("/specialpay")
    Call<APIResponse<Payment>> getPaymentObj(@Field("apikey") String apikey,
                                          @Field("orderid") String orderRefNo);
}
