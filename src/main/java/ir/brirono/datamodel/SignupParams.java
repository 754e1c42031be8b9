package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the sign-up request. The code goes out as a string here, unlike LoginParams.
 */
public class SignupParams {

    @SerializedName("phone")
    private String phone;
    @SerializedName("code")
    private String code;
    @SerializedName("hashedCode")
    private String hashedCode;

    public SignupParams(String phone, String code, String hashedCode) {
        this.phone = phone;
        this.code = code;
        this.hashedCode = hashedCode;
    }
}
