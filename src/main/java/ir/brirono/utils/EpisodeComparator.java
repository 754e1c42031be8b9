/*
 * Orders animations by ascending episode number taken from each one's profile, by subtracting the
 * two int values.
 */
package ir.brirono.utils;

import ir.brirono.datamodel.AnimationModel;

import java.util.Comparator;

public class EpisodeComparator implements Comparator<AnimationModel> {

    @Override
    public int compare(AnimationModel left, AnimationModel right) {
        return left.getProfile().getEpisode().intValue() - right.getProfile().getEpisode().intValue();
    }
}
