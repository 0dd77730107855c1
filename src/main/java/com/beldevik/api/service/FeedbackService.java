/*
 * Declares form-posted endpoints for reading feedback and for sending it, each sending the apikey
 * first. The two reads return lists wrapped in APIResponse, one keyed by customer and one by
 * order. The writes return a bare ContactDetails or ForgotPassword body, which the caller reads as
 * the outcome of the send.
 */
package com.beldevik.api.service;

import com.beldevik.api.model.APIResponse;
import com.beldevik.model.ContactDetails;
import com.beldevik.model.Feedback;
import com.beldevik.model.ForgotPassword;
import com.beldevik.model.OrderFeedback;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedbackService {

    /**
     * The argument named userId is sent under the field name customer_id.
     */
    @FormUrlEncoded
    @POST("/customerfeedbacklist")
    Call<APIResponse<Feedback>> getFeedbackList(@Field("apikey") String apikey,
                                                 @Field("customer_id") String userId);

    @FormUrlEncoded
    @POST("/vieworderfeedback")
    Call<APIResponse<OrderFeedback>> getOrderFeedbackList(@Field("apikey") String apikey,
                                                @Field("orderid") String orderId);

    /**
     * Takes no customer_id, so the message is sent with only the name and email given here to
     * identify the sender.
     */
    @FormUrlEncoded
    @POST("/contactus")
    Call<ContactDetails> sendMessage(@Field("apikey") String apikey,
                                        @Field("name") String name,
                                        @Field("email") String email,
                                        @Field("comment") String comment);

    /**
     * Posts to the saveproductfeedback path with a title, review text and rating for one order.
     * The rating is a string, so the caller decides how the number is written.
     */
    @FormUrlEncoded
    @POST("/saveproductfeedback")
    Call<ForgotPassword> saveGeneralOrderFeedback(@Field("apikey") String apikey,
                                         @Field("orderid") String orderId,
                                         @Field("customer_id") String userId,
                                         @Field("review_title") String title,
                                         @Field("reviews") String review,
                                         @Field("rating") String rating);


    /**
     * Unlike saveGeneralOrderFeedback, sends one free-text feedback field with no title or rating.
     */
    @FormUrlEncoded
    @POST("/saveorderfeedback")
    Call<ForgotPassword> saveOrderFeedback(@Field("apikey") String apikey,
                                         @Field("orderid") String orderId,
                                         @Field("customer_id") String userId,
                                         @Field("feedback") String feedback);
}
