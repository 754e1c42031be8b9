/*
 * Image record filled by Gson from the JSON fields _id, imageUploadedAt and imageProcessedAt, and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order: the id, then the two timestamps.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AnimationImage implements Parcelable {

    @SerializedName("imageUploadedAt")
    private Date imageUploadedAt;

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

    /**
     * Gson matches fields by the annotation key, so where they sit among the accessors does not
     * matter.
     */
    @SerializedName("imageProcessedAt")
    private Date imageProcessedAt;

    @SerializedName("_id")
    private String _id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public AnimationImage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        // A null date is written as the marker -1 and turned back into null on read; any other
        // date travels as its millisecond time, so a time of 1000 comes back as new Date(1000).
        dest.writeLong(this.imageUploadedAt != null ? this.imageUploadedAt.getTime() : -1);
        dest.writeLong(this.imageProcessedAt != null ? this.imageProcessedAt.getTime() : -1);
    }

    protected AnimationImage(Parcel in) {
        this._id = in.readString();
        long tmpImageUploadedAt = in.readLong();
        this.imageUploadedAt = tmpImageUploadedAt == -1 ? null : new Date(tmpImageUploadedAt);
        long tmpImageProcessedAt = in.readLong();
        this.imageProcessedAt = tmpImageProcessedAt == -1 ? null : new Date(tmpImageProcessedAt);
    }

    /**
     * Android finds this field by name when unparceling, including through createTypedArrayList in
     * AnimationModel.
     */
    public static final Parcelable.Creator<AnimationImage> CREATOR = new Parcelable.Creator<AnimationImage>() {
        @Override
        public AnimationImage createFromParcel(Parcel source) {
            return new AnimationImage(source);
        }

        @Override
        public AnimationImage[] newArray(int size) {
            return new AnimationImage[size];
        }
    };
}
