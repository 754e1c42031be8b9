/*
 * Carries one review text between screens: writeToParcel stores type then text, and the Parcel
 * constructor reads them back in that order through CREATOR.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One text of the educational review: type is summary, story, know, talk or about, and text is
 * Markdown.
 */
public class AnimationReviewDescription implements Parcelable {

    @SerializedName("type")
    private String type;
    @SerializedName("text")
    private String text;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.text);
    }

    /**
     * Swapping these two reads would give no error but would put the Markdown text in type and the
     * type name in text.
     */
    protected AnimationReviewDescription(Parcel in) {
        this.type = in.readString();
        this.text = in.readString();
    }

    /**
     * Android finds this field by name when unparcelling, for example from an Intent extra.
     */
    public static final Parcelable.Creator<AnimationReviewDescription> CREATOR = new Parcelable.Creator<AnimationReviewDescription>() {
        @Override
        public AnimationReviewDescription createFromParcel(Parcel source) {
            return new AnimationReviewDescription(source);
        }

        @Override
        public AnimationReviewDescription[] newArray(int size) {
            return new AnimationReviewDescription[size];
        }
    };
}
