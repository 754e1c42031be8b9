/*
 * Lets a video review's id and page link travel between screens; the Parcel constructor reads the
 * two strings in the order writeToParcel writes them.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A video review of an animation; link is its page, for example on aparat.com.
 */
public class AnimationVideo implements Parcelable {

    @SerializedName("_id")
    private String _id;
    @SerializedName("link")
    private String link;

    public String get_id() {
        return _id;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.link);
    }

    /**
     * Both fields are plain strings, so a null link written above reads back as null.
     */
    protected AnimationVideo(Parcel in) {
        this._id = in.readString();
        this.link = in.readString();
    }

    /**
     * Required by Parcelable; Android looks it up by name when rebuilding the object.
     */
    public static final Parcelable.Creator<AnimationVideo> CREATOR = new Parcelable.Creator<AnimationVideo>() {
        @Override
        public AnimationVideo createFromParcel(Parcel source) {
            return new AnimationVideo(source);
        }

        @Override
        public AnimationVideo[] newArray(int size) {
            return new AnimationVideo[size];
        }
    };
}
