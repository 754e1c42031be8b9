/*
 * Holds one age band of the home page and lets it travel between screens. It can be built directly
 * from a title and a list of ages or decoded from JSON, where the list sits under the key "id".
 * writeToParcel and the Parcel constructor keep the title-then-list order.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An age band of the home page: its title and the review ages it lists (for example "3" and "7").
 */
public class HomeAgeModel implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("id")
    private ArrayList<String> id;

    public HomeAgeModel(String title, ArrayList<String> id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // writeStringList records a null list as null, which createStringArrayList then returns as
        // null rather than an empty list.
        dest.writeStringList(this.id);
    }

    protected HomeAgeModel(Parcel in) {
        this.title = in.readString();
        this.id = in.createStringArrayList();
    }

    public static final Parcelable.Creator<HomeAgeModel> CREATOR = new Parcelable.Creator<HomeAgeModel>() {
        @Override
        public HomeAgeModel createFromParcel(Parcel source) {
            return new HomeAgeModel(source);
        }

        @Override
        public HomeAgeModel[] newArray(int size) {
            return new HomeAgeModel[size];
        }
    };
}
