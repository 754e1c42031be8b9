package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the one-time code request.
 */
public class CheckParams {

    @SerializedName("phone")
    private String phone;

    public CheckParams(String phone) {
        this.phone = phone;
    }
}
