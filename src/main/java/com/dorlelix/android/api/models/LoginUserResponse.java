package com.dorlelix.android.api.models;

import com.google.gson.annotations.SerializedName;

/** One element of the API server's login answer. */
public class LoginUserResponse {

    @SerializedName("userid")
    private Integer userid;

    @SerializedName("refresh_token")
    private String refreshToken;

    /** Subscription expiry, epoch seconds as a string; null without a subscription. */
    @SerializedName("sub_exp")
    private String subExp;

    @SerializedName("name")
    private String name;

    @SerializedName("profile_pic")
    private String profilePic;

    @SerializedName("access_token")
    private String accessToken;

    public Integer getUserid() {
        return userid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSubExp() {
        return subExp;
    }

    public String getName() {
        return name;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
