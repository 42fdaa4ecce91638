package com.dorlelix.android.api.models;

import com.google.gson.annotations.SerializedName;

/** One element of the API server's register answer. */
public class RegisterUserResponse {

    @SerializedName("userid")
    private Integer userid;

    @SerializedName("refresh_token")
    private String refreshToken;

    public Integer getUserid() {
        return userid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
