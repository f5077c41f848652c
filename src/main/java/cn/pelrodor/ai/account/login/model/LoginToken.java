/*
 * Gson fills these public fields from a JSON response using the key in each annotation. A key
 * missing from the response leaves its field at null, or at 0 for expire.
 */
package cn.pelrodor.ai.account.login.model;

import com.google.gson.annotations.SerializedName;

public class LoginToken {
    @SerializedName("data")//accessToken 对应接口返回的 data 字段
    public String accessToken;
    @SerializedName("expiresIn")
    public long expire;
    @SerializedName("refreshToken")
    public String refreshToken;
    @SerializedName("error")
    public String error;
    @SerializedName("errorCode")
    public String errorCode;
    @SerializedName("errorDescription")
    public String errorDescription;
}
