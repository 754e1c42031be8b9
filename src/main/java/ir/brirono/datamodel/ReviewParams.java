/*
 * Collects the fields of a review to send and can wait in an Intent as a Parcelable. It has only
 * setters: Gson reads the fields directly when it serialises the body, so the Java name contentId
 * goes out under the key "content". writeToParcel and the Parcel constructor keep one field order.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of a new or edited review. It is Parcelable so that it can wait in an Intent while the user
 * logs in. "content" is the animation's id, as in ReviewModel.
 */
public class ReviewParams implements Parcelable {

    @SerializedName("content")
    private String contentId;
    @SerializedName("consNPros")
    private ArrayList<String> consNPros;
    @SerializedName("version")
    private String version;
    /**
     * Boxed like rate so that a value never set stays null rather than 0.
     */
    @SerializedName("age")
    private Integer age;
    @SerializedName("rate")
    private Double rate;
    @SerializedName("review")
    private String review;

    public ReviewParams() {
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setConsNPros(ArrayList<String> consNPros) {
        this.consNPros = consNPros;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public void setReview(String review) {
        this.review = review;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentId);
        dest.writeStringList(this.consNPros);
        dest.writeString(this.version);
        // age and rate go through writeValue, so unset ones survive the Intent as null; the reader
        // casts them back in the same order, Integer then Double.
        dest.writeValue(this.age);
        dest.writeValue(this.rate);
        dest.writeString(this.review);
    }

    /**
     * A mismatch with the write order would not fail for the strings, which would simply change
     * places.
     */
    protected ReviewParams(Parcel in) {
        this.contentId = in.readString();
        this.consNPros = in.createStringArrayList();
        this.version = in.readString();
        this.age = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rate = (Double) in.readValue(Double.class.getClassLoader());
        this.review = in.readString();
    }

    public static final Parcelable.Creator<ReviewParams> CREATOR = new Parcelable.Creator<ReviewParams>() {
        @Override
        public ReviewParams createFromParcel(Parcel source) {
            return new ReviewParams(source);
        }

        @Override
        public ReviewParams[] newArray(int size) {
            return new ReviewParams[size];
        }
    };
}
