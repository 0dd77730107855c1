/*
 * Declares the account endpoints: getting the apikey, signing in by password or social account,
 * registration, password reset and change, profile image upload, account and address edits, and
 * lookups for countries, states and terms. getApikey is the only call here that takes no apikey;
 * it sends imino and returns a UserAuth. Most calls are form-encoded, while updateProfile is
 * multipart and the two social logins send a SocialLogin object as the request body. Replies come
 * in three shapes: bare models such as Customer, APIResponse-wrapped lists, and ForgotPassword
 * used as a generic result for several writes.
 */
package com.beldevik.api.service;

import com.beldevik.api.model.APIResponse;
import com.beldevik.model.AdditionalAddress;
import com.beldevik.model.CountryCode;
import com.beldevik.model.Customer;
import com.beldevik.model.ForgotPassword;
import com.beldevik.model.GetCustomerDetails;
import com.beldevik.model.PersonalAddress;
import com.beldevik.model.ProfileUpdate;
import com.beldevik.model.SocialLogin;
import com.beldevik.model.StateItem;
import com.beldevik.model.TermsAndCon;
import com.beldevik.model.UserAuth;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UserService {

    @FormUrlEncoded
    @POST("/priestauth")
    Call<UserAuth> getApikey(@Field("imino") String imino);

    /**
     * Returns a Customer directly rather than an APIResponse. Registration, both social logins,
     * changePassword and both account edits return the same type.
     */
    @FormUrlEncoded
    @POST("/userlogin")
    Call<Customer> login(@Field("apikey") String apikey,
                         @Field("usermail") String userMail,
                         @Field("password") String password,
                         @Field("device_id") String deviceId);

    /**
     * The argument named deviceToken is sent as device_id. The quoted field
     * names, not the parameter names, decide what the server gets.
     */
    @FormUrlEncoded
    @POST("/customeradd")
    Call<Customer> registration(@Field("apikey") String apikey,
                                @Field("usermail") String userMail,
                                @Field("password") String pw,
                                @Field("firstname") String fName,
                                @Field("lastname") String lName,
                                @Field("cityid") String cityId,
                                @Field("device_id") String deviceToken);

    /**
     * Sends the address as email_id. The reply is read into ForgotPassword, the same type the
     * address and feedback writes return.
     */
    @FormUrlEncoded
    @POST("/forgotpassword")
    Call<ForgotPassword> sendEmail(@Field("apikey") String apikey,
                                   @Field("email_id") String email);

    /**
     * Multipart upload: the file part is sent as the caller built it, with its own name and
     * filename. apikey and customer_id become parts with those names, so the caller must wrap them
     * in RequestBody objects first.
     */
    @Multipart
    @POST("/profileupdate")
    Call<ProfileUpdate> updateProfile(@Part MultipartBody.Part file,
                                      @Part("apikey") RequestBody apikey,
                                      @Part("customer_id") RequestBody userId);

    /**
     * Sends the whole SocialLogin object as the body through the Retrofit converter. facebookLogin
     * below takes the same type at a different path.
     */
    @POST("/google")
    Call<Customer> googleLogin(@Body SocialLogin socialLogin);

    @POST("/facebook")
    Call<Customer> facebookLogin(@Body SocialLogin socialLogin);

    /**
     * username is sent alongside customer_id. All three password values go out as given, and
     * nothing here compares newPw with conPw.
     */
    @FormUrlEncoded
    @POST("/changepassword")
    Call<Customer> changePassword(@Field("apikey") String apikey,
                                    @Field("customer_id") String customerId,
                                    @Field("username") String username,
                                    @Field("currentpassword") String currentPw,
                                    @Field("newpassword") String newPw,
                                    @Field("confirmpassword") String conPw);

    /**
     * Returns a PersonalAddress directly, while viewaccountinfo below wraps GetCustomerDetails in
     * an APIResponse.
     */
    @FormUrlEncoded
    @POST("/viewpersonalinfo")
    Call<PersonalAddress> viewPersonalInfo(@Field("apikey") String apikey,
                                            @Field("customer_id") String customerId);

    @FormUrlEncoded
    @POST("/viewaccountinfo")
    Call<APIResponse<GetCustomerDetails>> getCustomerDetails(@Field("apikey") String apikey,
                                                  @Field("customer_id") String customerId);

    /**
     * The country list needs only the apikey. getStateCode then takes a single country as
     * countryid and returns a StateItem directly, not an APIResponse.
     */
    @FormUrlEncoded
    @POST("/countrydropdown")
    Call<APIResponse<CountryCode>> getCountryCode(@Field("apikey") String apikey);

    @FormUrlEncoded
    @POST("/statelist")
    Call<StateItem> getStateCode(@Field("apikey") String apikey,
                                 @Field("countryid") String countryId);

    /**
     * All account values, including dob and mdate, are plain strings, so date and choice formats
     * are whatever the caller writes.
     */
    @FormUrlEncoded
    @POST("/saveaccountinfo")
    Call<Customer> editAccountInformation(@Field("apikey") String apikey,
                                          @Field("customer_id") String customerId,
                                          @Field("firstname") String firstname,
                                          @Field("lastname") String lastname,
                                          @Field("email") String email,
                                          @Field("dob") String dob,
                                          @Field("gender") String gender,
                                          @Field("marital") String marital,
                                          @Field("zodiac") String zodiac,
                                          @Field("star") String star,
                                          @Field("pob") String pob,
                                          @Field("mdate") String mdate);


    /**
     * Posts to the same path with the same fields as editAccountInformation, except that mdate is
     * absent. A request made through this method therefore carries no mdate field at all.
     */
    @FormUrlEncoded
    @POST("/saveaccountinfo")
    Call<Customer> editAccountInformationSingle(@Field("apikey") String apikey,
                                          @Field("customer_id") String customerId,
                                          @Field("firstname") String firstname,
                                          @Field("lastname") String lastname,
                                          @Field("email") String email,
                                          @Field("dob") String dob,
                                          @Field("gender") String gender,
                                          @Field("marital") String marital,
                                          @Field("zodiac") String zodiac,
                                          @Field("star") String star,
                                          @Field("pob") String pob);

    /**
     * Lists a customer's additional addresses. saveAddress and deleteAddress below pick one out by
     * addressId.
     */
    @FormUrlEncoded
    @POST("/additionaladdress")
    Call<APIResponse<AdditionalAddress>> getAdditionalAddress(@Field("apikey") String apikey,
                                                                @Field("customer_id") String customerId);

    /**
     * Edits the address named by addressId. default_billing and default_shipping are strings, so
     * the caller decides how each flag is written.
     */
    @FormUrlEncoded
    @POST("/saveaddressinfo")
    Call<ForgotPassword> saveAddress(@Field("apikey") String apikey,
                                     @Field("customer_id") String customerId,
                                     @Field("firstname") String firstname,
                                     @Field("lastname") String lastname,
                                     @Field("street") String street,
                                     @Field("country_id") String countryId,
                                     @Field("region") String region,
                                     @Field("city") String city,
                                     @Field("postcode") String postCode,
                                     @Field("telephone") String phone,
                                     @Field("addressId") String addressId,
                                     @Field("default_billing") String defaultbillAddress,
                                     @Field("default_shipping") String defaultShipAddress);

    /**
     * Removes one address by addressId for the given customer. The reply is parsed into
     * ForgotPassword.
     */
    @FormUrlEncoded
    @POST("/deleteaddress")
    Call<ForgotPassword> deleteAddress(@Field("apikey") String apikey,
                                       @Field("customer_id") String customerId,
                                       @Field("addressId") String addressId);

    /**
     * Takes the same fields as saveAddress except addressId and posts to newaddress, so no
     * existing address is targeted.
     */
    @FormUrlEncoded
    @POST("/newaddress")
    Call<ForgotPassword> newAddress(@Field("apikey") String apikey,
                                     @Field("customer_id") String customerId,
                                     @Field("firstname") String firstname,
                                     @Field("lastname") String lastname,
                                     @Field("street") String street,
                                     @Field("country_id") String countryId,
                                     @Field("region") String region,
                                     @Field("city") String city,
                                     @Field("postcode") String postCode,
                                     @Field("telephone") String phone,
                                     @Field("default_billing") String defaultbillAddress,
                                     @Field("default_shipping") String defaultShipAddress);

    /**
     * Fetches the terms using only the apikey and reads the reply straight into TermsAndCon.
     */
    @FormUrlEncoded
    @POST("/agreements")
    Call<TermsAndCon> getTermsAndCondition(@Field("apikey") String apikey);
}
