/*
 * Review data for one content item: rating, age, plot, lists of descriptions, pros, cons and
 * characters, gender, version, and versionGroup, a list of AnimationModel entries. The version
 * field is what VersionSpinnerAdapter shows for each entry. Because versionGroup holds
 * AnimationModel objects that carry their own reviews, parceling one review can recurse through
 * several levels of models.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AnimationReview implements Parcelable {


    public ArrayList<AnimationModel> getVersionGroup() {
        return versionGroup;
    }

    public void setVersionGroup(ArrayList<AnimationModel> versionGroup) {
        this.versionGroup = versionGroup;
    }

    /**
     * Parceled last with writeTypedList and read back with AnimationModel.CREATOR.
     */
    @SerializedName("versionGroup")
    private ArrayList<AnimationModel> versionGroup;

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    /**
     * rate and age are boxed so JSON nulls survive, and both are parceled through writeValue.
     */
    @SerializedName("rate")
    private Double rate;

    @SerializedName("age")
    private Integer age;

    @SerializedName("plot")
    private String plot;

    @SerializedName("description")
    private ArrayList<AnimationReviewDescription> description;

    @SerializedName("pros")
    private ArrayList<AnimationReviewPros> pros;

    /**
     * cons reuses the AnimationReviewPros element type, so both lists are read with the same class
     * loader.
     */
    @SerializedName("cons")
    private ArrayList<AnimationReviewPros> cons;

    @SerializedName("characters")
    private ArrayList<CharacterModel> characters;

    @SerializedName("gender")
    private String gender;

    @SerializedName("version")
    private String version;


    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public ArrayList<AnimationReviewDescription> getDescription() {
        return description;
    }

    public void setDescription(ArrayList<AnimationReviewDescription> description) {
        this.description = description;
    }

    public ArrayList<AnimationReviewPros> getPros() {
        return pros;
    }

    public void setPros(ArrayList<AnimationReviewPros> pros) {
        this.pros = pros;
    }

    public ArrayList<AnimationReviewPros> getCons() {
        return cons;
    }

    public void setCons(ArrayList<AnimationReviewPros> cons) {
        this.cons = cons;
    }

    public ArrayList<CharacterModel> getCharacters() {
        return characters;
    }

    public void setCharacters(ArrayList<CharacterModel> characters) {
        this.characters = characters;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the reading order in the Parcel constructor: rate, age, plot,
        // description, pros, cons, characters, gender, version, versionGroup.
        dest.writeValue(this.rate);
        dest.writeValue(this.age);
        dest.writeString(this.plot);
        // writeList writes each element with writeValue, which tags it with its type, so elements
        // must be types Parcel can write, such as Parcelable; the class loaders in the constructor
        // resolve those types on read.
        dest.writeList(this.description);
        dest.writeList(this.pros);
        dest.writeList(this.cons);
        dest.writeList(this.characters);
        dest.writeString(this.gender);
        dest.writeString(this.version);
        // A typed list carries no class name for each element, so reading must use
        // AnimationModel.CREATOR.
        dest.writeTypedList(this.versionGroup);
    }

    public AnimationReview() {
    }

    protected AnimationReview(Parcel in) {
        // Boxed values come back as Object from readValue and are cast to the type that was
        // written.
        this.rate = (Double) in.readValue(Double.class.getClassLoader());
        this.age = (Integer) in.readValue(Integer.class.getClassLoader());
        this.plot = in.readString();
        // readList fills a list it is given, so one is created first; a null list written by
        // writeList reads back as an empty list here, not as null.
        this.description = new ArrayList<>();
        in.readList(this.description, AnimationReviewDescription.class.getClassLoader());
        this.pros = new ArrayList<>();
        in.readList(this.pros, AnimationReviewPros.class.getClassLoader());
        this.cons = new ArrayList<>();
        in.readList(this.cons, AnimationReviewPros.class.getClassLoader());
        this.characters = new ArrayList<>();
        in.readList(this.characters, CharacterModel.class.getClassLoader());
        this.gender = in.readString();
        this.version = in.readString();
        // Recursion point: each AnimationModel constructor reads its own review again.
        this.versionGroup = in.createTypedArrayList(AnimationModel.CREATOR);
    }

    /**
     * Parcel finds this by name for readParcelable calls such as the one in AnimationModel.
     */
    public static final Parcelable.Creator<AnimationReview> CREATOR = new Parcelable.Creator<AnimationReview>() {
        @Override
        public AnimationReview createFromParcel(Parcel source) {
            return new AnimationReview(source);
        }

        @Override
        public AnimationReview[] newArray(int size) {
            return new AnimationReview[size];
        }
    };
}
