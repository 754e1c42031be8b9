/*
 * Holds one animation's details as decoded from JSON and lets them travel between screens as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order
 * and with matching calls. The two boxed Integer fields go through writeValue and readValue so
 * that a missing season or episode stays null after the trip. Only season and episode can be
 * changed after creation.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An animation's descriptive data. year is a string because it goes straight into a TextView;
 * country holds comma-separated country codes; season and episode are set only on seasons and
 * episodes of a series.
 */
public class AnimationProfile implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("titleFa")
    private String titleFa;
    @SerializedName("seriesTitle")
    private String seriesTitle;
    @SerializedName("year")
    private String year;
    @SerializedName("country")
    private String country;
    @SerializedName("duration")
    private String duration;
    /**
     * May be null when the key is absent; writeStringList and createStringArrayList carry a null
     * list through as null.
     */
    @SerializedName("links")
    private ArrayList<String> links;
    @SerializedName("playback")
    private String playback;
    /**
     * Boxed so an absent key leaves null, which a primitive int would turn into 0.
     */
    @SerializedName("season")
    private Integer season;
    @SerializedName("episode")
    private Integer episode;
    @SerializedName("director")
    private String director;
    @SerializedName("producer")
    private String producer;
    @SerializedName("company")
    private String company;
    @SerializedName("writer")
    private String writer;

    /**
     * With this no-argument constructor present, Gson calls it before filling the fields.
     */
    public AnimationProfile() {
    }

    public String getTitle() {
        return title;
    }

    public String getTitleFa() {
        return titleFa;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public String getYear() {
        return year;
    }

    public String getCountry() {
        return country;
    }

    public String getDuration() {
        return duration;
    }

    public ArrayList<String> getLinks() {
        return links;
    }

    public String getPlayback() {
        return playback;
    }

    public Integer getSeason() {
        return season;
    }

    public void setSeason(Integer season) {
        this.season = season;
    }

    public Integer getEpisode() {
        return episode;
    }

    public void setEpisode(Integer episode) {
        this.episode = episode;
    }

    public String getDirector() {
        return director;
    }

    public String getProducer() {
        return producer;
    }

    public String getCompany() {
        return company;
    }

    public String getWriter() {
        return writer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order.
        dest.writeString(this.title);
        dest.writeString(this.titleFa);
        dest.writeString(this.seriesTitle);
        dest.writeString(this.year);
        dest.writeString(this.country);
        dest.writeString(this.duration);
        dest.writeStringList(this.links);
        dest.writeString(this.playback);
        // writeValue tags each value with its type, so a null Integer round-trips; writeInt could
        // not record null. The reader must use readValue for these two slots.
        dest.writeValue(this.season);
        dest.writeValue(this.episode);
        dest.writeString(this.director);
        dest.writeString(this.producer);
        dest.writeString(this.company);
        dest.writeString(this.writer);
    }

    /**
     * Each read must match the write at the same position: reading year before seriesTitle, for
     * example, would swap the two strings silently.
     */
    protected AnimationProfile(Parcel in) {
        this.title = in.readString();
        this.titleFa = in.readString();
        this.seriesTitle = in.readString();
        this.year = in.readString();
        this.country = in.readString();
        this.duration = in.readString();
        this.links = in.createStringArrayList();
        this.playback = in.readString();
        // Casts the value back to Integer; a null written above comes back as null.
        this.season = (Integer) in.readValue(Integer.class.getClassLoader());
        this.episode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.director = in.readString();
        this.producer = in.readString();
        this.company = in.readString();
        this.writer = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild the object from an Intent extra or
     * Bundle.
     */
    public static final Parcelable.Creator<AnimationProfile> CREATOR = new Parcelable.Creator<AnimationProfile>() {
        @Override
        public AnimationProfile createFromParcel(Parcel source) {
            return new AnimationProfile(source);
        }

        @Override
        public AnimationProfile[] newArray(int size) {
            return new AnimationProfile[size];
        }
    };
}
