/*
 * Makes a character and its review passable between screens as a Parcelable. The three strings go
 * out in the order _id, name, review and come back in the same order, so _id, which locates the
 * avatar, survives the trip alongside the text.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A character of an animation with the review of it; its avatar is found by _id.
 */
public class CharacterModel implements Parcelable {

    @SerializedName("_id")
    private String _id;
    @SerializedName("name")
    private String name;
    @SerializedName("review")
    private String review;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getReview() {
        return review;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.name);
        dest.writeString(this.review);
    }

    /**
     * Must mirror writeToParcel: with all three fields strings, a misordered read would swap
     * values without any error.
     */
    protected CharacterModel(Parcel in) {
        this._id = in.readString();
        this.name = in.readString();
        this.review = in.readString();
    }

    /**
     * Looked up by name when Android rebuilds a character from a Parcel.
     */
    public static final Parcelable.Creator<CharacterModel> CREATOR = new Parcelable.Creator<CharacterModel>() {
        @Override
        public CharacterModel createFromParcel(Parcel source) {
            return new CharacterModel(source);
        }

        @Override
        public CharacterModel[] newArray(int size) {
            return new CharacterModel[size];
        }
    };
}
