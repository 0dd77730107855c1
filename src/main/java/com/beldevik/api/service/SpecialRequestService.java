/*
 * Declares one form-posted call that fetches a customer's special request orders by apikey and
 * customer_id, converted into an APIResponse of UpcomingEvent entries.
 */
package com.beldevik.api.service;

import com.beldevik.api.model.APIResponse;
import com.beldevik.model.UpcomingEvent;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SpecialRequestService {
    @FormUrlEncoded
    @POST("/specialrequestorder")
    Call<APIResponse<UpcomingEvent>> getSpecialRequestList(@Field("apikey") String apikey,
                                                           @Field("customer_id") String customerId);

}
