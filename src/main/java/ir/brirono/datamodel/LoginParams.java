package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the login request. The code goes out as a number here, unlike SignupParams.
 */
public class LoginParams {

    @SerializedName("phone")
    private String phone;
    @SerializedName("code")
    private int code;
    @SerializedName("hashedCode")
    private String hashedCode;

    public LoginParams(String phone, int code, String hashedCode) {
        this.phone = phone;
        this.code = code;
        this.hashedCode = hashedCode;
    }
}
