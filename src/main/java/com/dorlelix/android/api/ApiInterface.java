package com.dorlelix.android.api;

import com.dorlelix.android.api.models.CheckPromoResponse;
import com.dorlelix.android.api.models.LoginUserResponse;
import com.dorlelix.android.api.models.RegisterUserResponse;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The retrofit calls of the app's API server (see ApiCalls). All are form posts under "api/", relative to
 * ApiClient's base URL. A null @Field value is left out of the form.
 */
public interface ApiInterface {

    /** 200: the account's salt as plain text; 204: unknown user. */
    @FormUrlEncoded
    @POST("api/checkUserName")
    Call<ResponseBody> checkUserName(@Field("userName") String userName);

    /** 200: [ {promoid, codeinfo} ]; 404: unknown code. */
    @FormUrlEncoded
    @POST("api/checkPromoCode")
    Call<List<CheckPromoResponse>> checkPromoCode(@Field("promoCode") String promoCode);

    /** 200: [ LoginUserResponse ]; 204: unknown user; 409: wrong password. */
    @FormUrlEncoded
    @POST("api/login")
    Call<List<LoginUserResponse>> loginUser(@Field("userName") String userName,
                                            @Field("hash") String hash);

    /** 200: [ LoginUserResponse ]; 409: the e-mail belongs to an account linked to another Facebook profile. */
    @FormUrlEncoded
    @POST("api/loginWithFacebook")
    Call<List<LoginUserResponse>> loginUserWithFacebook(@Field("facebookUserId") String facebookUserId,
                                                        @Field("facebookAccessToken") String facebookAccessToken,
                                                        @Field("userid") String userid,
                                                        @Field("refreshToken") String refreshToken,
                                                        @Field("email") String email,
                                                        @Field("firstName") String firstName);

    /** 200: linked; 401: userid and refresh token do not match. */
    @FormUrlEncoded
    @POST("api/linkExistingUserWithFacebook")
    Call<ResponseBody> linkExistingUserWithFacebook(@Field("facebookUserId") String facebookUserId,
                                                    @Field("facebookAccessToken") String facebookAccessToken,
                                                    @Field("userid") String userid,
                                                    @Field("refreshToken") String refreshToken,
                                                    @Field("email") String email,
                                                    @Field("firstName") String firstName);

    /** 200: [ {userid, refresh_token} ]; 409: the user name is taken. */
    @FormUrlEncoded
    @POST("api/register")
    Call<List<RegisterUserResponse>> registerUser(@Field("userName") String userName,
                                                  @Field("salt") String salt,
                                                  @Field("hash") String hash);

    /** 200: a new access token as plain text; 401: userid and refresh token do not match. */
    @FormUrlEncoded
    @POST("api/requestAccessToken")
    Call<ResponseBody> requestAccessToken(@Field("userid") String userid,
                                          @Field("refreshToken") String refreshToken);

    /** 200 would be the expiry epoch (seconds) as plain text; the stand-in server always refuses. */
    @FormUrlEncoded
    @POST("api/validateSubscription")
    Call<ResponseBody> sendSubscriptionToServerAndValidateAndGetEpochTime(@Field("userid") String userid,
                                                                          @Field("refreshToken") String refreshToken,
                                                                          @Field("sku") String sku,
                                                                          @Field("purchaseToken") String purchaseToken);

    /** 200: request recorded; 204: unknown user. */
    @FormUrlEncoded
    @POST("api/forgotPassword")
    Call<ResponseBody> sendPasswordResetEmail(@Field("userName") String userName);

    /** 200: deleted; 204: no such userid; 401: wrong refresh token. */
    @FormUrlEncoded
    @POST("api/deleteProfile")
    Call<ResponseBody> deleteProfile(@Field("userid") String userid,
                                     @Field("refreshToken") String refreshToken);
}
