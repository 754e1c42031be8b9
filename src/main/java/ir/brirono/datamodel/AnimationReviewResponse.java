/*
 * List of ReviewModel results with a Total count and ReviewStats, mapped by Gson from the
 * capitalized keys Result and Total plus reviewStats. It is parceled as the nested reviews field
 * of AnimationModel.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AnimationReviewResponse implements Parcelable {


    public ReviewStats getReviewStats() {
        return reviewStats;
    }

    public void setReviewStats(ReviewStats reviewStats) {
        this.reviewStats = reviewStats;
    }

    @SerializedName("reviewStats")
    private ReviewStats reviewStats;


    public ArrayList<ReviewModel> getResult() {
        return Result;
    }

    public void setResult(ArrayList<ReviewModel> result) {
        Result = result;
    }

    /**
     * The field names match the capitalized JSON keys; the setters assign them without this.
     * because the parameter names are lowercase.
     */
    @SerializedName("Result")
    private ArrayList<ReviewModel> Result;

    /**
     * Boxed so a missing count stays null; parceled with writeValue.
     */
    @SerializedName("Total")
    private Integer Total;


    public Integer getTotal() {
        return Total;
    }

    public void setTotal(Integer total) {
        Total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Result is written first, then Total and reviewStats, and the Parcel constructor reads
        // them in that order.
        dest.writeList(this.Result);
        dest.writeValue(this.Total);
        dest.writeParcelable(this.reviewStats, flags);
    }

    public AnimationReviewResponse() {
    }

    protected AnimationReviewResponse(Parcel in) {
        // readList needs a list to fill; an empty or a null Result both come back as an empty
        // list.
        this.Result = new ArrayList<>();
        in.readList(this.Result, ReviewModel.class.getClassLoader());
        this.Total = (Integer) in.readValue(Integer.class.getClassLoader());
        // Null if reviewStats was null when written.
        this.reviewStats = in.readParcelable(ReviewStats.class.getClassLoader());
    }

    /**
     * Used by readParcelable in AnimationModel to rebuild the reviews field.
     */
    public static final Parcelable.Creator<AnimationReviewResponse> CREATOR = new Parcelable.Creator<AnimationReviewResponse>() {
        @Override
        public AnimationReviewResponse createFromParcel(Parcel source) {
            return new AnimationReviewResponse(source);
        }

        @Override
        public AnimationReviewResponse[] newArray(int size) {
            return new AnimationReviewResponse[size];
        }
    };
}
