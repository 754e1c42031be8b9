package ir.brirono.view;

import ir.brirono.datamodel.AnimationModel;

import java.util.ArrayList;

public interface AnimationListView extends BaseView {
    /**
     * Receives one page of animations together with the total number of animations.
     */
    void updateAnimationList(ArrayList<AnimationModel> animations, int total);
}
