/*
 * Declares one form-posted call that sends only the apikey and reads back FAQ entries wrapped in
 * an APIResponse.
 */
package com.beldevik.api.service;

import com.beldevik.api.model.APIResponse;
import com.beldevik.model.Faq;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FaqService {

    @FormUrlEncoded
    @POST("/faqlist")
    Call<APIResponse<Faq>> getFaqList(@Field("apikey") String apikey);
}
