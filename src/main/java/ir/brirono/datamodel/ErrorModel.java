package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * The "Error" object of an error answer. ErrorHandler maps its code to a message.
 */
public class ErrorModel {

    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}
