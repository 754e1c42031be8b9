/*
 * Describes one slider item read by Gson: its id, link, kind and the times its image was uploaded
 * and processed. The kind is a SliderType, which Gson fills by matching the JSON string to a
 * constant name, so an unknown string leaves it null.
 */
package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SliderModel {

    @SerializedName("_id")
    private String _id;
    @SerializedName("link")
    private String link;
    @SerializedName("type")
    private SliderType type;
    @SerializedName("imageUploadedAt")
    private Date imageUploadedAt;
    @SerializedName("imageProcessedAt")
    private Date imageProcessedAt;

    /**
     * Builds an item in code with every field given; nothing here checks the values, so any of
     * them may be null.
     */
    public SliderModel(String _id, String link, SliderType type,Date imageUploadedAt,Date imageProcessedAt) {
        this._id = _id;
        this.link = link;
        this.type = type;
        this.imageUploadedAt = imageUploadedAt;
        this.imageProcessedAt = imageProcessedAt;
    }

    public Date getImageUploadedAt() {
        return imageUploadedAt;
    }

    public void setImageUploadedAt(Date imageUploadedAt) {
        this.imageUploadedAt = imageUploadedAt;
    }

    public Date getImageProcessedAt() {
        return imageProcessedAt;
    }

    public void setImageProcessedAt(Date imageProcessedAt) {
        this.imageProcessedAt = imageProcessedAt;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public SliderType getType() {
        return type;
    }

    public void setType(SliderType type) {
        this.type = type;
    }
}
