/*
 * Gson-mapped holder of three strings with no accessors, so only reflection reads them.
 */
package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

public class CountryModel {
    @SerializedName("code2")
    private String code2;

    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;
}
