/*
 * Drives the phone verification screen: it runs a 60-second countdown shown on the view, re-checks
 * the phone number, posts a review, and completes login or signup. Each request goes through the
 * inherited webHelper with a WebHelperInterface callback whose onSuccessful, onError and onFailure
 * branches report either the result or an error id from the inherited errorHandler to the view.
 * check and login also switch a progress indicator. onCreate starts the first countdown and every
 * successful check starts another. A successful login or signup stores the token in App.token and
 * in the device accounts, and logs an analytics event before the view is told.
 */
package ir.brirono.presenter;

import android.os.Bundle;
import android.os.CountDownTimer;

import ir.brirono.App;
import ir.brirono.authenticate.AuthenticatorHelper;
import ir.brirono.datamodel.CheckResponse;
import ir.brirono.datamodel.LoginResponse;
import ir.brirono.datamodel.ResultResponse;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.datamodel.ReviewParams;
import ir.brirono.networker.WebHelper;
import ir.brirono.networker.WebHelperInterface;
import ir.brirono.utils.FireBaseHelper;
import ir.brirono.utils.FormatHelper;
import ir.brirono.utils.NetworkUtil;
import ir.brirono.view.VerificationCodeView;

import retrofit2.Response;

public class VerificationCodePresenter extends BasePresenter {

    /**
     * Every UI update goes to view. fireBaseHelper is built from view.getHostActivity() in the
     * constructor, so the view must already have a host activity when the presenter is created.
     */
    VerificationCodeView view;
    FireBaseHelper fireBaseHelper;

    /**
     * Length of each countdown run in milliseconds; startTimer reads it every time it builds a
     * timer.
     */
    long maxTimeInMilliseconds =60000;

    public VerificationCodePresenter(VerificationCodeView view, WebHelper webHelper) {
        this.view = view;
        this.webHelper = webHelper;
        fireBaseHelper=new FireBaseHelper(view.getHostActivity());
    }

    @Override
    public void onCreate() {
        startTimer();
    }

    /**
     * Asks the server to check the phone number again; on success it restarts the countdown and
     * hands the CheckResponse result to the view.
     */
    public void check(String phone_number) {
        view.showRetryProgress(true);
        webHelper.check(phone_number, new WebHelperInterface() {
            @Override
            public void onSuccessful(Response response) {
                view.showRetryProgress(false);
                startTimer();
                // The cast is unchecked, so it holds only if webHelper.check delivers a
                // ResultResponse<CheckResponse> body.
                ResultResponse<CheckResponse> checkResponseResult = (ResultResponse<CheckResponse>) response.body();
                view.successfulCheck(checkResponseResult.getResult());
            }

            @Override
            public void onError(Response response) {
                view.showRetryProgress(false);
                view.showError(errorHandler.getErrorId(response), "");
            }

            @Override
            public void onFailure() {
                view.showRetryProgress(false);
                // A call that ended without any HTTP response shows the internet dialog when the
                // device is offline; otherwise it shows the error id errorHandler gives for a null
                // response.
                if (!NetworkUtil.isInternetConnected()) {
                    view.showInternetDialog();
                } else {
                    view.showError(errorHandler.getErrorId(null), "");
                }
            }
        });
    }

    /**
     * Posts a review without touching any progress indicator; on success the returned ReviewModel
     * goes to the view.
     */
    public void sendReview(ReviewParams reviewParams) {
        webHelper.addReview(reviewParams, new WebHelperInterface() {
            @Override
            public void onSuccessful(Response response) {
                Response<ResultResponse<ReviewModel>> currentResponse = response;
                view.successfulSentReview(currentResponse.body().getResult());
            }

            @Override
            public void onError(Response response) {
                view.showError(errorHandler.getErrorId(response), "");
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isInternetConnected()) {
                    view.showInternetDialog();
                } else {
                    view.showError(errorHandler.getErrorId(null), "");
                }
            }
        });
    }


    /**
     * When isRegister is true the login endpoint is called, otherwise the signup endpoint; either
     * way the token is set in App.token and saved on the device.
     */
    public void login(final String phone_number, String verify_code, String hashedCode, Boolean isRegister) {

        view.showProgress(true);
        // isRegister is unboxed here, so a null value throws NullPointerException before any
        // request is sent.
        if (isRegister) {
            webHelper.login(phone_number, verify_code, hashedCode, new WebHelperInterface() {
                @Override
                public void onSuccessful(Response response) {
                    Response<ResultResponse<LoginResponse>> currentResponse = response;
                    App.token = currentResponse.body().getResult().getToken();
                    AuthenticatorHelper authenticatorHelper = new AuthenticatorHelper(view.getHostActivity());
                    // The account is stored under the phone number with the same token that was
                    // just placed in App.token.
                    authenticatorHelper.saveUserInAccounts(phone_number, currentResponse.body().getResult().getToken());
                    Bundle mBundle = new Bundle();
                    // Both branches log an analytics event with method "phone number"; this branch
                    // names it login, the signup branch names it sign_up.
                    mBundle.putString("method", "phone number");
                    fireBaseHelper.logEvent("login", mBundle);
                    view.successfulRegister(currentResponse.body().getResult().getToken());

                }

                @Override
                public void onError(Response response) {
                    view.showProgress(false);
                    view.showError(errorHandler.getErrorId(response), "");
                }

                @Override
                public void onFailure() {
                    view.showProgress(false);
                    if (!NetworkUtil.isInternetConnected()) {
                        view.showInternetDialog();
                    } else {
                        view.showError(errorHandler.getErrorId(null), "");
                    }
                }
            });
        } else {
            webHelper.signup(phone_number, verify_code, hashedCode, new WebHelperInterface() {
                @Override
                public void onSuccessful(Response response) {
                    view.showProgress(false);
                    Response<ResultResponse<LoginResponse>> currentResponse = response;
                    App.token = currentResponse.body().getResult().getToken();
                    // Passes App.token, assigned one line earlier from the same result, so the
                    // saved token equals the one reported to the view.
                    new AuthenticatorHelper(view.getHostActivity()).saveUserInAccounts(phone_number, App.token);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("method", "phone number");
                    fireBaseHelper.logEvent("sign_up", mBundle);
                    view.successfulRegister(currentResponse.body().getResult().getToken());

                }

                @Override
                public void onError(Response response) {
                    view.showProgress(false);
                    view.showError(errorHandler.getErrorId(response), "");
                }

                @Override
                public void onFailure() {
                    view.showProgress(false);
                    if (!NetworkUtil.isInternetConnected()) {
                        view.showInternetDialog();
                    } else {
                        view.showError(errorHandler.getErrorId(null), "");
                    }
                }
            });

        }

    }

    /**
     * Each call creates and starts a new CountDownTimer that ticks every 1000 ms over
     * maxTimeInMilliseconds; the timer object is not kept in a field.
     */
    public void startTimer(){
        new CountDownTimer(maxTimeInMilliseconds, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left are split into minutes and seconds. For example, 45000 ms
                // gives 45 s and the text "00:45". Seconds are not zero-padded, so 5000 ms gives
                // "00:5". The text is then converted to Persian digits.
                long timeRemaining = (millisUntilFinished / 1000);
                long seconds = timeRemaining % 60;
                long minutes = timeRemaining / 60;
                view.setTimer(FormatHelper.toPersianNumber("0" + minutes + ":" + seconds));
            }

            @Override
            public void onFinish() {
                view.timerFinished();
                cancel();
            }
        }.start();
    }
}
