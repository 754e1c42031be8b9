package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of animations. The JSON keys "Result" and "Total" are capitalised; Total counts every
 * match, not only this page.
 */
public class AnimationListResponse {

    @SerializedName("Result")
    private ArrayList<AnimationModel> Result;

    @SerializedName("Total")
    private Integer Total;

    public ArrayList<AnimationModel> getResult() {
        return Result;
    }

    public Integer getTotal() {
        return Total;
    }
}
