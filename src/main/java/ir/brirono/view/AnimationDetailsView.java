/*
 * Callbacks a details screen implements to receive one animation and the user's own review.
 */
package ir.brirono.view;

import ir.brirono.datamodel.AnimationModel;
import ir.brirono.datamodel.ReviewModel;

public interface AnimationDetailsView extends BaseView {

    void onMyReviewReceived(ReviewModel review);

    void updateAnimation(AnimationModel animation);
}
