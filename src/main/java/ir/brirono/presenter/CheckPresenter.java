/*
 * Sends a phone number to the server's check request and hands the result to the view. The
 * progress is shown before the request, and every callback hides it before it reports success, an
 * error id or an internet dialog.
 */
package ir.brirono.presenter;

import ir.brirono.datamodel.CheckResponse;
import ir.brirono.datamodel.ResultResponse;
import ir.brirono.networker.WebHelper;
import ir.brirono.networker.WebHelperInterface;
import ir.brirono.utils.NetworkUtil;
import ir.brirono.view.CheckView;

import retrofit2.Response;

public class CheckPresenter extends BasePresenter {
    CheckView view;

    public CheckPresenter(CheckView view, WebHelper webHelper) {
        this.view = view;
        this.webHelper = webHelper;

    }

    @Override
    public void onCreate() {

    }

    /**
     * The phone number is passed through unchanged. Validation, if any, happens on the server.
     */
    public void check(final String phone) {
        view.showProgress(true);
        webHelper.check(phone, new WebHelperInterface() {
            @Override
            public void onSuccessful(Response response) {
                view.showProgress(false);
                final ResultResponse<CheckResponse> checkResponseResult = (ResultResponse<CheckResponse>) response.body();
                // The view receives the CheckResponse unwrapped from the ResultResponse envelope.
                view.successfulCheck(checkResponseResult.getResult());
            }

            @Override
            public void onError(Response response) {
                view.showProgress(false);
                view.showError(errorHandler.getErrorId(response), "");
            }

            @Override
            public void onFailure() {
                // The progress is hidden before the dialog or error so that the two are not shown
                // together.
                view.showProgress(false);
                if (!NetworkUtil.isInternetConnected())
                    view.showInternetDialog();
                else {
                    view.showError(errorHandler.getErrorId(null), "");
                }

            }
        });
    }

}
