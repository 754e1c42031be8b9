package ir.brirono.view;

import ir.brirono.datamodel.ReviewModel;

import java.util.ArrayList;

public interface AnimationReviewListView extends BaseView {
    /**
     * Receives one page of reviews together with the page number.
     */
    void updateAnimationReviews(ArrayList<ReviewModel> animations,int page);
}
