/*
 * Groups three AnimationModel lists that Gson reads from the keys mostRecent, mostViewed and
 * bestOfWeek. Unlike the AnimationModel items it holds, it does not implement Parcelable, so to
 * put it in a Bundle its lists must go in one by one.
 */
package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LandingModel {

    @SerializedName("mostRecent")
    private ArrayList<AnimationModel> mostRecent;

    public ArrayList<AnimationModel> getMostRecent() {
        return mostRecent;
    }

    public void setMostRecent(ArrayList<AnimationModel> mostRecent) {
        this.mostRecent = mostRecent;
    }

    public ArrayList<AnimationModel> getMostViewed() {
        return mostViewed;
    }

    public void setMostViewed(ArrayList<AnimationModel> mostViewed) {
        this.mostViewed = mostViewed;
    }

    public ArrayList<AnimationModel> getBestOfWeek() {
        return bestOfWeek;
    }

    public void setBestOfWeek(ArrayList<AnimationModel> bestOfWeek) {
        this.bestOfWeek = bestOfWeek;
    }

    @SerializedName("mostViewed")
    private ArrayList<AnimationModel> mostViewed;

    @SerializedName("bestOfWeek")
    private ArrayList<AnimationModel> bestOfWeek;


}
