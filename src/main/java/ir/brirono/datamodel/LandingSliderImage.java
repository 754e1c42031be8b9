/*
 * Carries one landing slider page between screens as a Parcelable, with the same four string
 * fields and the same write and read order as LandingLinksModel. writeToParcel writes link, title,
 * query and imageId in that order, and the Parcel constructor must read them in that order too. A
 * mismatch would not fail but would shift values between fields.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A page of the landing slider. A page with a web link opens it; one without opens the list that
 * query selects. The page's image is found by imageId.
 */
public class LandingSliderImage implements Parcelable {

    @SerializedName("link")
    private String link;
    @SerializedName("title")
    private String title;
    @SerializedName("query")
    private String query;
    @SerializedName("imageId")
    private String imageId;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getQuery() {
        return query;
    }

    public String getImageId() {
        return imageId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.link);
        dest.writeString(this.title);
        dest.writeString(this.query);
        dest.writeString(this.imageId);
    }

    /**
     * A null link written above comes back null here, so the page still counts as having no web
     * link after unparcelling.
     */
    protected LandingSliderImage(Parcel in) {
        this.link = in.readString();
        this.title = in.readString();
        this.query = in.readString();
        this.imageId = in.readString();
    }

    public static final Parcelable.Creator<LandingSliderImage> CREATOR = new Parcelable.Creator<LandingSliderImage>() {
        @Override
        public LandingSliderImage createFromParcel(Parcel source) {
            return new LandingSliderImage(source);
        }

        @Override
        public LandingSliderImage[] newArray(int size) {
            return new LandingSliderImage[size];
        }
    };
}
