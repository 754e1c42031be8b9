/*
 * Content item as sent by the server, mapped by Gson and carried between Android components as a
 * Parcelable. It nests the other models: a profile, a review whose versionGroup holds more
 * AnimationModel objects, videos, images, a reviews response, and seriesContents of child items.
 * Parceling one item therefore parcels that whole tree recursively. writeToParcel and the Parcel
 * constructor form one contract, so every field is read in the exact order it was written, and a
 * new field must go at the same position in both.
 */
package ir.brirono.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class AnimationModel implements Parcelable {

    /**
     * Holds child items of the same type; each one is written with writeTypedList and rebuilt
     * through this class's own CREATOR.
     */
    @SerializedName("seriesContents")
    private ArrayList<AnimationModel> seriesContents;

    public ArrayList<AnimationModel> getSeriesContents() {
        return seriesContents;
    }

    public void setSeriesContents(ArrayList<AnimationModel> seriesContents) {
        this.seriesContents = seriesContents;
    }

    @SerializedName("_id")
    private String _id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @SerializedName("profile")
    private AnimationProfile profile;

    @SerializedName("review")
    private AnimationReview review;

    /**
     * Boxed so a missing JSON value stays null; writeValue and readValue keep that null across a
     * parcel, which a plain writeLong could not.
     */
    @SerializedName("viewed")
    private Long viewed;

    @SerializedName("videos")
    private ArrayList<AnimationVideo> videos;

    @SerializedName("type")
    private String type;

    @SerializedName("images")
    private ArrayList<AnimationImage> images;

    @SerializedName("createdAt")
    private Date createdAt;

    @SerializedName("updatedAt")
    private Date updatedAt;

    /**
     * Maps the JSON key __v; like viewed it is boxed and parceled with writeValue.
     */
    @SerializedName("__v")
    private Integer __v;

    @SerializedName("state")
    private String state;

    @SerializedName("reviews")
    private AnimationReviewResponse reviews;

    public AnimationProfile getProfile() {
        return profile;
    }

    public void setProfile(AnimationProfile profile) {
        this.profile = profile;
    }

    public AnimationReview getReview() {
        return review;
    }

    public void setReview(AnimationReview review) {
        this.review = review;
    }

    public Long getViewed() {
        return viewed;
    }

    public void setViewed(Long viewed) {
        this.viewed = viewed;
    }

    public ArrayList<AnimationVideo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<AnimationVideo> videos) {
        this.videos = videos;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<AnimationImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<AnimationImage> images) {
        this.images = images;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Integer get__v() {
        return __v;
    }

    public void set__v(Integer __v) {
        this.__v = __v;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public AnimationReviewResponse getReviews() {
        return reviews;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public void setReviews(AnimationReviewResponse reviews) {
        this.reviews = reviews;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    public Date getThumbnailProcessedAt() {
        return thumbnailProcessedAt;
    }

    public void setThumbnailProcessedAt(Date thumbnailProcessedAt) {
        this.thumbnailProcessedAt = thumbnailProcessedAt;
    }

    public Date getThumbnailUploadedAt() {
        return thumbnailUploadedAt;
    }

    public void setThumbnailUploadedAt(Date thumbnailUploadedAt) {
        this.thumbnailUploadedAt = thumbnailUploadedAt;
    }

    /**
     * These three fields are declared after their accessors, and Gson still maps them by
     * annotation. In the parcel, publishedAt sits between reviews and seriesContents, and the two
     * thumbnail times come last.
     */
    @SerializedName("publishedAt")
    private Date publishedAt;

    @SerializedName("thumbnailProcessedAt")
    private Date thumbnailProcessedAt;

    @SerializedName("thumbnailUploadedAt")
    private Date thumbnailUploadedAt;

    public AnimationModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        // writeParcelable records the class name before the object, and readParcelable uses it
        // with the given class loader; null is written as a marker and read back as null.
        dest.writeParcelable(this.profile, flags);
        dest.writeParcelable(this.review, flags);
        dest.writeValue(this.viewed);
        // writeTypedList writes a count and then each element without its class name, so the
        // reader must supply the element CREATOR; a null list is written as count -1, and
        // createTypedArrayList returns null for it.
        dest.writeTypedList(this.videos);
        dest.writeString(this.type);
        dest.writeTypedList(this.images);
        // Dates use -1 as the null marker, as in AnimationImage; a createdAt of new Date(5000) is
        // written as 5000.
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeLong(this.updatedAt != null ? this.updatedAt.getTime() : -1);
        dest.writeValue(this.__v);
        dest.writeString(this.state);
        dest.writeParcelable(this.reviews, flags);
        dest.writeLong(this.publishedAt != null ? this.publishedAt.getTime() : -1);
        dest.writeTypedList(this.seriesContents);
        dest.writeLong(this.thumbnailProcessedAt != null ? this.thumbnailProcessedAt.getTime() : -1);
        dest.writeLong(this.thumbnailUploadedAt != null ? this.thumbnailUploadedAt.getTime() : -1);
    }

    /**
     * Must read fields in exactly the order writeToParcel wrote them; swapping a pair would make
     * each later read pick up another field's bytes.
     */
    protected AnimationModel(Parcel in) {
        this._id = in.readString();
        this.profile = in.readParcelable(AnimationProfile.class.getClassLoader());
        this.review = in.readParcelable(AnimationReview.class.getClassLoader());
        // readValue returns Object, so it is cast here; a value written as null comes back as
        // null.
        this.viewed = (Long) in.readValue(Long.class.getClassLoader());
        this.videos = in.createTypedArrayList(AnimationVideo.CREATOR);
        this.type = in.readString();
        this.images = in.createTypedArrayList(AnimationImage.CREATOR);
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        long tmpUpdatedAt = in.readLong();
        this.updatedAt = tmpUpdatedAt == -1 ? null : new Date(tmpUpdatedAt);
        this.__v = (Integer) in.readValue(Integer.class.getClassLoader());
        this.state = in.readString();
        this.reviews = in.readParcelable(AnimationReviewResponse.class.getClassLoader());
        long tmpPublishedAt = in.readLong();
        this.publishedAt = tmpPublishedAt == -1 ? null : new Date(tmpPublishedAt);
        // Recursive read: each child comes back through this constructor via CREATOR.
        this.seriesContents = in.createTypedArrayList(AnimationModel.CREATOR);
        long tmpThumbnailProcessedAt = in.readLong();
        this.thumbnailProcessedAt = tmpThumbnailProcessedAt == -1 ? null : new Date(tmpThumbnailProcessedAt);
        long tmpThumbnailUploadedAt = in.readLong();
        this.thumbnailUploadedAt = tmpThumbnailUploadedAt == -1 ? null : new Date(tmpThumbnailUploadedAt);
    }

    /**
     * Required by name for Parcelable; newArray lets the framework build typed arrays.
     */
    public static final Parcelable.Creator<AnimationModel> CREATOR = new Parcelable.Creator<AnimationModel>() {
        @Override
        public AnimationModel createFromParcel(Parcel source) {
            return new AnimationModel(source);
        }

        @Override
        public AnimationModel[] newArray(int size) {
            return new AnimationModel[size];
        }
    };
}
