/*
 * Declares two form-posted lookups that both need the apikey: the list of cities, and the category
 * list for one city, each wrapped in an APIResponse.
 */
package com.beldevik.api.service;

import com.beldevik.api.model.APIResponse;
import com.beldevik.model.Category;
import com.beldevik.model.City;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CityService {

    @FormUrlEncoded
    @POST("/citylist")
    Call<APIResponse<City>> getCityList(@Field("apikey") String apikey);

    /**
     * The city is sent as cityid, so the categories returned depend on which city the caller
     * passes.
     */
    @FormUrlEncoded
    @POST("/categorylist")
    Call<APIResponse<Category>> getDynamicMenu(@Field("apikey") String apikey,
                                               @Field("cityid") String cityId);
}
