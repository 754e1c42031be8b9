/*
 * Screen callbacks for completing login and for receiving the review that was sent.
 */
package ir.brirono.view;

import ir.brirono.datamodel.ReviewModel;

public interface EnterNameView extends BaseView {
    void completeLogin();
    void successfulSentReview(ReviewModel review);
}
