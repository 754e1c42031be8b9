/*
 * Holds a review as decoded from JSON or built by the app through its setters, and lets it travel
 * between screens as a Parcelable. writeToParcel and the Parcel constructor walk the fields in one
 * fixed order. The author goes through writeParcelable and ProfileModel's CREATOR, boxed numbers
 * go through writeValue so null survives, and each date goes as a long in milliseconds. Only user
 * and createdAt have no setter.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

/**
 * A user's review of an animation. content is the animation's id; approvedAt stays null until the
 * review is approved. Boxed fields stay null when their key is missing from the JSON.
 */
public class ReviewModel implements Parcelable {

    @SerializedName("_id")
    private String _id;
    /**
     * Nested object; null when the JSON has no user, and parcelled as a whole ProfileModel.
     */
    @SerializedName("user")
    private ProfileModel user;
    @SerializedName("content")
    private String content;
    @SerializedName("rate")
    private Double rate;
    @SerializedName("age")
    private Integer age;
    @SerializedName("version")
    private String version;
    @SerializedName("consNPros")
    private ArrayList<String> consNPros;
    @SerializedName("review")
    private String review;
    @SerializedName("createdAt")
    private Date createdAt;
    @SerializedName("updatedAt")
    private Date updatedAt;
    @SerializedName("approvedAt")
    private Date approvedAt;

    /**
     * Lets Gson and app code create an empty review that the setters then fill.
     */
    public ReviewModel() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public ProfileModel getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<String> getConsNPros() {
        return consNPros;
    }

    public void setConsNPros(ArrayList<String> consNPros) {
        this.consNPros = consNPros;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Date getApprovedAt() {
        return approvedAt;
    }

    public void setApprovedAt(Date approvedAt) {
        this.approvedAt = approvedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order. A null date is written as -1.
        dest.writeString(this._id);
        // writeParcelable writes the class name before the content, which is why the reader passes
        // ProfileModel's class loader; a null user is written as null and read back as null.
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.content);
        // writeValue keeps a null rate or age as null; writeDouble or writeInt could not.
        dest.writeValue(this.rate);
        dest.writeValue(this.age);
        dest.writeString(this.version);
        dest.writeStringList(this.consNPros);
        dest.writeString(this.review);
        // Dates go out as milliseconds since the epoch: a createdAt of 1000 ms is written as 1000
        // and read back as new Date(1000).
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeLong(this.updatedAt != null ? this.updatedAt.getTime() : -1);
        dest.writeLong(this.approvedAt != null ? this.approvedAt.getTime() : -1);
    }

    protected ReviewModel(Parcel in) {
        this._id = in.readString();
        this.user = in.readParcelable(ProfileModel.class.getClassLoader());
        this.content = in.readString();
        this.rate = (Double) in.readValue(Double.class.getClassLoader());
        // The casts match the boxed types written above: rate Double, then age Integer.
        this.age = (Integer) in.readValue(Integer.class.getClassLoader());
        this.version = in.readString();
        this.consNPros = in.createStringArrayList();
        this.review = in.readString();
        // Any -1 read here becomes null, so a Date whose time is exactly -1 ms would also come
        // back as null.
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        long tmpUpdatedAt = in.readLong();
        this.updatedAt = tmpUpdatedAt == -1 ? null : new Date(tmpUpdatedAt);
        long tmpApprovedAt = in.readLong();
        this.approvedAt = tmpApprovedAt == -1 ? null : new Date(tmpApprovedAt);
    }

    /**
     * Used by Android to rebuild reviews from Intent extras and Bundles, including arrays via
     * newArray.
     */
    public static final Parcelable.Creator<ReviewModel> CREATOR = new Parcelable.Creator<ReviewModel>() {
        @Override
        public ReviewModel createFromParcel(Parcel source) {
            return new ReviewModel(source);
        }

        @Override
        public ReviewModel[] newArray(int size) {
            return new ReviewModel[size];
        }
    };
}
