/*
 * Lets a user's id, name and role travel between screens, alone or nested inside a review:
 * ReviewModel writes it with writeParcelable and reads it back through this class's CREATOR. The
 * three strings are read in the order they are written.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user: the payload of the JWT that ProfileHelper reads, and the author of a review. type is the
 * role: child, father, mother or other.
 */
public class ProfileModel implements Parcelable {

    @SerializedName("_id")
    private String _id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    /**
     * Order must match writeToParcel: _id, name, type; any mismatch would swap strings silently.
     */
    protected ProfileModel(Parcel in) {
        this._id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
    }

    /**
     * readParcelable in ReviewModel finds this field by name, using ProfileModel's class loader.
     */
    public static final Parcelable.Creator<ProfileModel> CREATOR = new Parcelable.Creator<ProfileModel>() {
        @Override
        public ProfileModel createFromParcel(Parcel source) {
            return new ProfileModel(source);
        }

        @Override
        public ProfileModel[] newArray(int size) {
            return new ProfileModel[size];
        }
    };
}
