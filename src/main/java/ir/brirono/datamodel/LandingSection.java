/*
 * Holds one landing-page section as Gson reads it from JSON: a type, a title, a query, an optional
 * single animation and several lists (slider images, result animations, links and age groups). The
 * section can also travel in an Android Parcel. writeToParcel and the Parcel constructor must
 * handle the fields in the same order: type, images, title, query, Result, animation, links, ages.
 * A Parcel is read back strictly in sequence, so a new field has to be added at the same position
 * in both.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LandingSection implements Parcelable {

    @SerializedName("type")
    private String type;
    @SerializedName("images")
    private ArrayList<LandingSliderImage> images;
    @SerializedName("title")
    private String title;
    @SerializedName("query")
    private String query;
    /**
     * The JSON key is capitalized and Gson matches it exactly, so a lowercase "result" key would
     * leave this list null.
     */
    @SerializedName("Result")
    private ArrayList<AnimationModel> Result;
    @SerializedName("animation")
    private AnimationModel animation;
    @SerializedName("links")
    private ArrayList<LandingLinksModel> links;
    @SerializedName("ages")
    private ArrayList<HomeAgeModel> ages;

    public ArrayList<HomeAgeModel> getAges() {
        return ages;
    }

    public void setAges(ArrayList<HomeAgeModel> ages) {
        this.ages = ages;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<LandingSliderImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<LandingSliderImage> images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public ArrayList<AnimationModel> getResult() {
        return Result;
    }

    public void setResult(ArrayList<AnimationModel> result) {
        Result = result;
    }

    public AnimationModel getAnimation() {
        return animation;
    }

    public void setAnimation(AnimationModel animation) {
        this.animation = animation;
    }

    public ArrayList<LandingLinksModel> getLinks() {
        return links;
    }

    public void setLinks(ArrayList<LandingLinksModel> links) {
        this.links = links;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // images and Result are typed lists, written without class names and rebuilt through the
        // element CREATOR, while links and ages below go through writeList, which tags each
        // element with its type.
        dest.writeTypedList(this.images);
        dest.writeString(this.title);
        dest.writeString(this.query);
        dest.writeTypedList(this.Result);
        dest.writeParcelable(this.animation, flags);
        dest.writeList(this.links);
        dest.writeList(this.ages);
    }

    public LandingSection() {
    }

    protected LandingSection(Parcel in) {
        this.type = in.readString();
        this.images = in.createTypedArrayList(LandingSliderImage.CREATOR);
        this.title = in.readString();
        this.query = in.readString();
        this.Result = in.createTypedArrayList(AnimationModel.CREATOR);
        this.animation = in.readParcelable(AnimationModel.class.getClassLoader());
        // links and ages are read into fresh lists, so after unparceling they are never null,
        // unlike images and Result, which come back null if they were written as null.
        this.links = new ArrayList<LandingLinksModel>();
        in.readList(this.links, LandingLinksModel.class.getClassLoader());
        this.ages = new ArrayList<HomeAgeModel>();
        in.readList(this.ages, HomeAgeModel.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild a LandingSection, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<LandingSection> CREATOR = new Parcelable.Creator<LandingSection>() {
        @Override
        public LandingSection createFromParcel(Parcel source) {
            return new LandingSection(source);
        }

        @Override
        public LandingSection[] newArray(int size) {
            return new LandingSection[size];
        }
    };
}
