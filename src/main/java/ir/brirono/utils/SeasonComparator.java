/*
 * Orders animations by ascending season number taken from each profile, by subtracting the two int
 * values.
 */
package ir.brirono.utils;

import ir.brirono.datamodel.AnimationModel;

import java.util.Comparator;

public class SeasonComparator implements Comparator<AnimationModel> {

    @Override
    public int compare(AnimationModel left, AnimationModel right) {
        return left.getProfile().getSeason().intValue() - right.getProfile().getSeason().intValue();
    }
}
