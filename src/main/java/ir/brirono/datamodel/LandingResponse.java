/*
 * Top-level reply holding a list of LandingSection objects, filled by Gson from the sections key
 * and parceled as a typed list.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LandingResponse implements Parcelable {

    @SerializedName("sections")
    private ArrayList<LandingSection> sections;

    /**
     * This is the only constructor, and CREATOR uses it; it reads the list that writeToParcel
     * wrote and yields null if null was written.
     */
    protected LandingResponse(Parcel in) {
        sections = in.createTypedArrayList(LandingSection.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A typed list carries no class name for each element, so the read side must use
        // LandingSection.CREATOR.
        dest.writeTypedList(sections);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LandingResponse> CREATOR = new Creator<LandingResponse>() {
        @Override
        public LandingResponse createFromParcel(Parcel in) {
            return new LandingResponse(in);
        }

        @Override
        public LandingResponse[] newArray(int size) {
            return new LandingResponse[size];
        }
    };

    public ArrayList<LandingSection> getSections() {
        return sections;
    }

    public void setSections(ArrayList<LandingSection> sections) {
        this.sections = sections;
    }

}
