package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of login, sign-up and profile update: the user's JWT.
 */
public class LoginResponse {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
