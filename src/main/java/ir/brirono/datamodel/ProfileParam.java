package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the profile update: the name and the role (child, father, mother or other).
 */
public class ProfileParam {

    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;

    public ProfileParam(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
