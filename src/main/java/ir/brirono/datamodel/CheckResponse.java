/*
 * Gson holder for a JSON reply with the string fields hashedCode and code and the flag registered.
 * registered is a boxed Boolean, so it is null when the key is absent, and unboxing it then would
 * throw.
 */
package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

public class CheckResponse {

    @SerializedName("hashedCode")
    private String hashedCode;

    public String getHashedCode() {
        return hashedCode;
    }

    public void setHashedCode(String hashedCode) {
        this.hashedCode = hashedCode;
    }

    public Boolean getRegistered() {
        return registered;
    }

    public void setRegistered(Boolean registered) {
        this.registered = registered;
    }

    @SerializedName("registered")
    private Boolean registered;

    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


}
