/*
 * Holds the review figures the server sends under total, age and rate, filled by Gson through the
 * SerializedName keys, and passes them between Android components as a Parcelable. Boxed types let
 * a missing field stay null, and writeValue and readValue carry that null through the parcel. The
 * parcel holds values in order without names, so writeToParcel and the Parcel constructor must
 * both use total, age, then rate.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Parents' figures over an animation's approved reviews: how many, their average age band and
 * their average rate.
 */
public class ReviewStats implements Parcelable {

    @SerializedName("total")
    private Integer total;
    @SerializedName("age")
    private Integer age;
    @SerializedName("rate")
    private Double rate;

    public Integer getTotal() {
        return total;
    }

    public Integer getAge() {
        return age;
    }

    public Double getRate() {
        return rate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.total);
        dest.writeValue(this.age);
        dest.writeValue(this.rate);
    }

    /**
     * Reads in the same order writeToParcel wrote; swapping two reads would put a value in the
     * wrong field or fail its cast.
     */
    protected ReviewStats(Parcel in) {
        this.total = (Integer) in.readValue(Integer.class.getClassLoader());
        this.age = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rate = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<ReviewStats> CREATOR = new Parcelable.Creator<ReviewStats>() {
        @Override
        public ReviewStats createFromParcel(Parcel source) {
            return new ReviewStats(source);
        }

        @Override
        public ReviewStats[] newArray(int size) {
            return new ReviewStats[size];
        }
    };
}
