package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One item of an animation's pros or cons: its type (for example "behavior"), its rate and its
 * text. isPros is not in the JSON: the app sets it from the list the item came in.
 */
public class AnimationReviewPros implements Parcelable {

    @SerializedName("type")
    private String type;
    @SerializedName("rate")
    private Double rate;
    @SerializedName("text")
    private String text;

    private boolean isPros;

    public String getType() {
        return type;
    }

    public Double getRate() {
        return rate;
    }

    public String getText() {
        return text;
    }

    public boolean getIsPros() {
        return isPros;
    }

    public void setIsPros(boolean isPros) {
        this.isPros = isPros;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeValue(this.rate);
        dest.writeString(this.text);
        dest.writeByte(this.isPros ? (byte) 1 : (byte) 0);
    }

    protected AnimationReviewPros(Parcel in) {
        this.type = in.readString();
        this.rate = (Double) in.readValue(Double.class.getClassLoader());
        this.text = in.readString();
        this.isPros = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AnimationReviewPros> CREATOR = new Parcelable.Creator<AnimationReviewPros>() {
        @Override
        public AnimationReviewPros createFromParcel(Parcel source) {
            return new AnimationReviewPros(source);
        }

        @Override
        public AnimationReviewPros[] newArray(int size) {
            return new AnimationReviewPros[size];
        }
    };
}
