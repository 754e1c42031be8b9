/*
 * Loads pages of animations from the server and pushes each page, with the server's total, to the
 * view. Four request kinds take the same offset, the fixed limit and a status: plain listing, text
 * search, age filter and link query. All four share one callback shape. On success the page and
 * total go to updateAnimationList. On an error response the progress is hidden and an error id is
 * shown. On a transport failure the internet dialog or a generic error appears. Only the search
 * keeps its Call, so that cancelSearch can stop it.
 */
package ir.brirono.presenter;

import ir.brirono.datamodel.AnimationListResponse;
import ir.brirono.datamodel.ResultResponse;
import ir.brirono.networker.WebHelper;
import ir.brirono.networker.WebHelperInterface;
import ir.brirono.utils.NetworkUtil;
import ir.brirono.view.AnimationListView;

import retrofit2.Call;
import retrofit2.Response;

public class AnimationsListPresenter extends BasePresenter {
    AnimationListView view;
    /**
     * Call of the most recent search. Null until the first search, and replaced by each new one.
     */
    Call<ResultResponse<AnimationListResponse>> latestCall;
    /**
     * Page size used by every request here. The caller chooses the offset, e.g. 0, 10, 20 for
     * successive pages.
     */
    int limit = 10;

    public AnimationsListPresenter(AnimationListView view, WebHelper webHelper) {
        this.view = view;
        this.webHelper = webHelper;
    }

    @Override
    public void onCreate() {
    }

    public void getAnimationsList(int offset, String status) {
        webHelper.getAnimationList(offset, limit, status, new WebHelperInterface() {
            @Override
            public void onSuccessful(Response response) {
                ResultResponse<AnimationListResponse> resultResponse = (ResultResponse<AnimationListResponse>) response.body();
                // The page's items and the server's total count go to the view together so it can
                // tell whether more pages remain.
                view.updateAnimationList(resultResponse.getResult().getResult(), resultResponse.getResult().getTotal());
            }

            @Override
            public void onError(Response response) {
                view.showProgress(false);
                view.showError(errorHandler.getErrorId(response), "");
            }

            @Override
            public void onFailure() {
                // When offline the dialog replaces an error message; in either case the progress
                // is hidden afterwards.
                if (!NetworkUtil.isInternetConnected())
                    view.showInternetDialog();
                else {
                    view.showError(errorHandler.getErrorId(null), "");
                }
                view.showProgress(false);
            }
        });
    }

    /**
     * The previous search call is passed along with the new query. The returned call becomes the
     * one cancelSearch stops.
     */
    public void searchAnimationsList(int offset, String status, String query) {

        // The returned Call is stored before any callback can use it, so cancelSearch always
        // targets the latest search.
        latestCall = webHelper.searchAnimationList(latestCall, offset, limit, status, query, new WebHelperInterface() {
            @Override
            public void onSuccessful(Response response) {
                ResultResponse<AnimationListResponse> resultResponse = (ResultResponse<AnimationListResponse>) response.body();
                view.updateAnimationList(resultResponse.getResult().getResult(), resultResponse.getResult().getTotal());
            }

            @Override
            public void onError(Response response) {
                view.showProgress(false);
                view.showError(errorHandler.getErrorId(response), "");
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isInternetConnected())
                    view.showInternetDialog();
                else {
                    view.showError(errorHandler.getErrorId(null), "");
                }
                view.showProgress(false);
            }
        });

    }

    public void cancelSearch() {
        // The null check covers a cancel made before any search has run.
        if (latestCall != null)
            latestCall.cancel();
    }

    /**
     * Same flow as getAnimationsList, with query forwarded to getAnimationListByAge.
     */
    public void getAnimationsListByAge(int offset, String status, String query) {
        webHelper.getAnimationListByAge(offset, limit, status, query, new WebHelperInterface() {
            @Override
            public void onSuccessful(Response response) {
                ResultResponse<AnimationListResponse> resultResponse = (ResultResponse<AnimationListResponse>) response.body();
                view.updateAnimationList(resultResponse.getResult().getResult(), resultResponse.getResult().getTotal());
            }

            @Override
            public void onError(Response response) {
                view.showProgress(false);
                view.showError(errorHandler.getErrorId(response), "");
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isInternetConnected())
                    view.showInternetDialog();
                else {
                    view.showError(errorHandler.getErrorId(null), "");
                }
                view.showProgress(false);
            }
        });
    }

    /**
     * Same flow, with query forwarded to getAnimationListByQuery.
     */
    public void getAnimationsListByLink(int offset, String status, String query) {
        webHelper.getAnimationListByQuery(offset, limit, status, query, new WebHelperInterface() {
            @Override
            public void onSuccessful(Response response) {
                ResultResponse<AnimationListResponse> resultResponse = (ResultResponse<AnimationListResponse>) response.body();
                view.updateAnimationList(resultResponse.getResult().getResult(), resultResponse.getResult().getTotal());
            }

            @Override
            public void onError(Response response) {
                view.showProgress(false);
                view.showError(errorHandler.getErrorId(response), "");
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isInternetConnected())
                    view.showInternetDialog();
                else {
                    view.showError(errorHandler.getErrorId(null), "");
                }
                view.showProgress(false);
            }
        });
    }

}
