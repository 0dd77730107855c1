/*
 * Declares form-posted product lookups, all needing the apikey. The recent products for a city and
 * the products of one category in a city both come back as HomamItem lists, and one product's full
 * detail comes back as ProductItem.
 */
package com.beldevik.api.service;

import com.beldevik.api.model.APIResponse;
import com.beldevik.model.HomamItem;
import com.beldevik.model.ProductItem;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ProductService {

    @FormUrlEncoded
    @POST("/recentproducts")
    Call<APIResponse<HomamItem>> getRecentProductList(@Field("apikey") String apikey,
                                                  @Field("cityid") String cityId);

    /**
     * Sends cityid and categoryid together. A null for either is dropped from the form rather than
     * sent empty.
     */
    @FormUrlEncoded
    @POST("/productlist")
    Call<APIResponse<HomamItem>> getProductList(@Field("apikey") String apikey,
                                                      @Field("cityid") String cityId,
                                                      @Field("categoryid") String categoryId);

    /**
     * Keyed by productid plus store_id rather than by city, unlike the two list calls above.
     */
    @FormUrlEncoded
    @POST("/productdetail")
    Call<APIResponse<ProductItem>> getProductDetails(@Field("apikey") String apikey,
                                                  @Field("productid") String productId,
                                                  @Field("store_id") String storeId);
}
