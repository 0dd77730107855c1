/*
 * Declares form-posted cart calls: viewing the cart, removing an item, loading checkout details,
 * and applying or cancelling a coupon. No cart id is ever passed, so every call addresses the cart
 * through apikey and customer_id alone. The coupon calls return the updated MyCart directly, while
 * the view and checkout calls wrap MyCart entries in an APIResponse.
 */
package com.beldevik.api.service;

import com.beldevik.api.model.APIResponse;
import com.beldevik.model.ForgotPassword;
import com.beldevik.model.MyCart;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MyCartService {

    /**
     * Sends city_id along with the customer, so the same cart is requested per city.
     */
    @FormUrlEncoded
    @POST("/viewcart")
    Call<APIResponse<MyCart>> getMyCartList(@Field("apikey") String apikey,
                                     @Field("customer_id") String customerId,
                                     @Field("city_id") String cityId);

    @FormUrlEncoded
    @POST("/removeproduct")
    Call<ForgotPassword> removeCartItem(@Field("apikey") String apikey,
                                        @Field("customer_id") String customerId);


    /**
     * The benif value is sent under the field name areyoubenefecier exactly as spelled here;
     * changing that string changes the field the server receives.
     */
    @FormUrlEncoded
    @POST("/checkoutdetails")
    Call<APIResponse<MyCart>> getCheckoutList(@Field("apikey") String apikey,
                                              @Field("customer_id") String customerId,
                                              @Field("areyoubenefecier") String benif,
                                              @Field("city_id") String cityId);

    /**
     * The coupon code is sent as couponcode; cancelCoupon below takes no code.
     */
    @FormUrlEncoded
    @POST("/coupon")
    Call<MyCart> applyCoupon(@Field("apikey") String apikey,
                             @Field("customer_id") String customerId,
                             @Field("couponcode") String couponcode);

    @FormUrlEncoded
    @POST("/cancelcoupon")
    Call<MyCart> cancelCoupon(@Field("apikey") String apikey,
                              @Field("customer_id") String customerId);
}
