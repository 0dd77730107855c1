/*
 * Declares the Retrofit endpoint that posts one product, with its booking choices, to a customer's
 * cart and converts the reply into a CustomerCart.
 */
package com.beldevik.api.service;

import com.beldevik.model.CustomerCart;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AddToCartService {

    /**
     * Each argument goes out as a form field under the quoted name, not the parameter name. All
     * are strings, so values such as noOfPriest are formatted by the caller. A null argument is
     * left out of the form body.
     */
    @FormUrlEncoded
    @POST("/addtocart")
    Call<CustomerCart> addToCart(@Field("apikey") String apikey,
                                 @Field("customer_id") String customerId,
                                 @Field("productid") String productId,
                                 @Field("preferred_date") String preferDate,
                                 @Field("special_request") String specialRequest,
                                 @Field("special_request_note") String specialReqNote,
                                 @Field("noofpriests") String noOfPriest,
                                 @Field("international") String international,
                                 @Field("skypeid") String skypeId,
                                 @Field("city_id") String cityId);
}
