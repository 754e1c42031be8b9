package ir.brirono.view;

import ir.brirono.datamodel.ReviewModel;

import java.util.ArrayList;

public interface AnimationReviewListView extends BaseView {
    /**
     * Receives one page of reviews together with the total number of reviews.
     */
    void updateAnimationReviews(ArrayList<ReviewModel> reviews,int total);

    /**
     * Receives the user's own review (null when there is none) before the list that holds it.
     */
    void onMyReviewReceived(ReviewModel review);
}
