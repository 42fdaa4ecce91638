package com.dorlelix.android.api.models;

import com.google.gson.annotations.SerializedName;

/** One element of the API server's promo code answer. */
public class CheckPromoResponse {

    @SerializedName("promoid")
    private Integer promoid;

    @SerializedName("codeinfo")
    private String codeInfo;

    public Integer getPromoid() {
        return promoid;
    }

    public String getCodeInfo() {
        return codeInfo;
    }
}
