/*
 * Fetches one animation's details and the signed-in user's review of it, handing each result to
 * the view. The user id is read from the profile once, in the constructor, and only when a token
 * is set; otherwise userId stays null and is passed as such with the details request. The
 * own-review request reports only on success; its error and failure callbacks do nothing.
 */
package ir.brirono.presenter;

import ir.brirono.App;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.datamodel.ResultResponse;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.networker.WebHelper;
import ir.brirono.networker.WebHelperInterface;
import ir.brirono.utils.NetworkUtil;
import ir.brirono.utils.ProfileHelper;
import ir.brirono.view.AnimationDetailsView;

import retrofit2.Response;

public class AnimationsDetailsPresenter extends BasePresenter {
    AnimationDetailsView view;
    private String userId;

    public AnimationsDetailsPresenter(AnimationDetailsView view, WebHelper webHelper) {
        this.view = view;
        this.webHelper = webHelper;
        // The token is checked only at construction, so a sign-in made later does not fill userId
        // for this presenter.
        if (!App.token.equals(""))
            userId = new ProfileHelper().getUserID();
    }

    @Override
    public void onCreate() {
    }

    public void getAnimation(String animationId) {
        webHelper.getAnimation(animationId, userId, new WebHelperInterface() {
            @Override
            public void onSuccessful(Response response) {
                ResultResponse<AnimationModel> resultResponse = (ResultResponse<AnimationModel>) response.body();
                // The view receives the animation model unwrapped from the ResultResponse
                // envelope.
                view.updateAnimation(resultResponse.getResult());

            }

            @Override
            public void onError(Response response) {
                view.showProgress(false);
                view.showError(errorHandler.getErrorId(response), "");
            }

            @Override
            public void onFailure() {
                // A transport failure shows the internet dialog when offline, and otherwise the
                // error id that errorHandler gives for a null response. The progress is hidden in
                // both cases.
                if (!NetworkUtil.isInternetConnected())
                    view.showInternetDialog();
                else {
                    view.showError(errorHandler.getErrorId(null), "");
                }
                view.showProgress(false);
            }
        });
    }

    public void getMyReview(String animationId) {
        webHelper.getMyReview(animationId, new WebHelperInterface() {
            @Override
            public void onSuccessful(Response response) {
                ResultResponse<ReviewModel> resultResponse = (ResultResponse<ReviewModel>) response.body();
                view.onMyReviewReceived(resultResponse.getResult());

            }

            // Left empty: on error or failure the view gets no call and no error message.
            @Override
            public void onError(Response response) {

            }

            @Override
            public void onFailure() {

            }
        });

    }

}
