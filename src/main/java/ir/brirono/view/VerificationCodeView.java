/*
 * Callbacks for a code-entry screen: registration status, remaining time as a String, timer end, a
 * separate retry progress flag, check results and a sent review.
 */
package ir.brirono.view;

import ir.brirono.datamodel.CheckResponse;
import ir.brirono.datamodel.ReviewModel;

public interface VerificationCodeView extends BaseView{
    void successfulRegister(String registrationStatus);
    void setTimer(String remainTime);
    void timerFinished();
    void showRetryProgress(Boolean show);
    void successfulCheck(CheckResponse response);
    void successfulSentReview(ReviewModel review);
}
