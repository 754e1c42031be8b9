/*
 * Handles two submissions from the name-entry screen: a profile update that completes login, and
 * sending a review. A successful profile update stores the returned token in App.token, replaces
 * the stored account for the given phone with that token, and only then tells the view the login
 * is complete. Review sending reports the saved review or an error, and unlike the profile update
 * it does not show or hide progress.
 */
package ir.brirono.presenter;

import ir.brirono.App;
import ir.brirono.authenticate.AuthenticatorHelper;
import ir.brirono.datamodel.LoginResponse;
import ir.brirono.datamodel.ResultResponse;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.datamodel.ReviewParams;
import ir.brirono.networker.WebHelper;
import ir.brirono.networker.WebHelperInterface;
import ir.brirono.utils.NetworkUtil;
import ir.brirono.view.EnterNameView;

import retrofit2.Response;

public class EnterNamePresenter extends BasePresenter {
    EnterNameView view;

    public EnterNamePresenter(EnterNameView view, WebHelper webHelper) {
        this.view = view;
        this.webHelper = webHelper;

    }

    @Override
    public void onCreate() {

    }

    public void updateProfile(String name, String type, final String phone) {
        view.showProgress(true);
        webHelper.updateProfile(name, type, new WebHelperInterface() {
            @Override
            public void onSuccessful(Response response) {
                // The raw Response is assigned to a typed one; an unchecked conversion the
                // compiler permits.
                Response<ResultResponse<LoginResponse>> currentResponse = response;
                // Setting App.token first means later code that checks for a non-empty token sees
                // the user as signed in.
                App.token = currentResponse.body().getResult().getToken();
                AuthenticatorHelper authenticatorHelper=new AuthenticatorHelper(view.getHostActivity());
                // The account update runs before completeLogin, so the next screen finds the
                // stored account already holding the new token.
                authenticatorHelper.removeAccountAndUpdate(phone, currentResponse.body().getResult().getToken());
                view.completeLogin();
            }

            @Override
            public void onError(Response response) {
                view.showProgress(false);
                view.showError(errorHandler.getErrorId(response), "");
            }

            @Override
            public void onFailure() {
                view.showProgress(false);
                if (!NetworkUtil.isInternetConnected())
                    view.showInternetDialog();
                else {
                    view.showError(errorHandler.getErrorId(null), "");
                }

            }
        });
    }

    public void sendReview(ReviewParams reviewParams) {
        webHelper.addReview(reviewParams, new WebHelperInterface() {
            @Override
            public void onSuccessful(Response response) {
                Response<ResultResponse<ReviewModel>> currentResponse = response;
                // The view receives the review as the server saved it, not the submitted
                // parameters.
                view.successfulSentReview(currentResponse.body().getResult());
            }

            @Override
            public void onError(Response response) {

                // No progress is hidden here, because sendReview never shows any.
                view.showError(errorHandler.getErrorId(response), "");
            }

            @Override
            public void onFailure() {

                if (!NetworkUtil.isInternetConnected())
                    view.showInternetDialog();
                else {
                    view.showError(errorHandler.getErrorId(null), "");
                }

            }
        });
    }

}
