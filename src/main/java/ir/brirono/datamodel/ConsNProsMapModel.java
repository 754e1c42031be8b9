package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A category of pros or cons from the shared.json asset: type is "pros" or "cons", fields lists
 * the item types it groups, and icon names its drawable. pros is not in the JSON: the app fills
 * it with the animation's items of this category.
 */
public class ConsNProsMapModel {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("label")
    private String label;
    @SerializedName("icon")
    private String icon;
    @SerializedName("fields")
    private ArrayList<String> fields;

    private ArrayList<AnimationReviewPros> pros;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getIcon() {
        return icon;
    }

    public ArrayList<String> getFields() {
        return fields;
    }

    public ArrayList<AnimationReviewPros> getPros() {
        return pros;
    }

    public void setPros(ArrayList<AnimationReviewPros> pros) {
        this.pros = pros;
    }
}
