/*
 * Loads an animation's reviews with up to two parallel requests and shows them as one list once
 * both have answered. One request fetches the first page of 20 reviews. The other fetches the
 * signed-in user's own review, and only when App.token is non-empty. The flags isGetAllReviews and
 * isGetMyReview gate checkReviews, so the merged list goes to the view only from whichever
 * callback finishes second. setDefaultComments can supply the first page instead, which stops
 * getAnimationReviewList from requesting it. getAllReviewList loads later pages and uses the
 * own-review id recorded by checkReviews to skip duplicates.
 */
package ir.brirono.presenter;

import ir.brirono.App;
import ir.brirono.datamodel.AnimationReviewResponse;
import ir.brirono.datamodel.ResultResponse;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.networker.WebHelper;
import ir.brirono.networker.WebHelperInterface;
import ir.brirono.utils.NetworkUtil;
import ir.brirono.view.AnimationReviewListView;

import java.util.ArrayList;

import retrofit2.Response;

public class AnimationReviewListPresenter extends BasePresenter {
    /**
     * Reviews from the current page. Cleared at the start of each load and refilled from the
     * response or from setDefaultComments.
     */
    private ArrayList<ReviewModel> allReviews = new ArrayList<>();
    private ReviewModel myReview;
    /**
     * Completion flags for the two requests. checkReviews builds the list only when both are true.
     */
    private boolean isGetAllReviews, isGetMyReview;
    /**
     * Id of the own review, recorded by checkReviews and used by both list builders to leave that
     * review out of server pages.
     */
    private String myReviewId = "";
    AnimationReviewListView view;
    /**
     * Once setDefaultComments sets this, getAnimationReviewList stops requesting the first page
     * and only refreshes the own review.
     */
    private boolean isReceiveDefaultComment = false;
    /**
     * Server total passed to the view with the merged list, taken from the first-page response or
     * from setDefaultComments.
     */
    int totalCount = 0;

    public AnimationReviewListPresenter(AnimationReviewListView view, WebHelper webHelper) {
        this.view = view;
        this.webHelper = webHelper;
    }

    @Override
    public void onCreate() {
    }

    public void getAnimationReviewList(String animationTitle, String animationId) {
        // Reset first, so that checkReviews cannot run on a flag left over from an earlier call
        // before this call's own-review request answers.
        isGetMyReview = false;
        if (!isReceiveDefaultComment) {
            totalCount = 0;
            allReviews.clear();
            isGetAllReviews = false;
            // First page is always offset 0 with 20 items; later pages go through
            // getAllReviewList.
            webHelper.getAllReviews(0, 20, animationId, new WebHelperInterface() {
                @Override
                public void onSuccessful(Response response) {
                    isGetAllReviews = true;
                    ResultResponse<AnimationReviewResponse> resultResponse = (ResultResponse<AnimationReviewResponse>) response.body();
                    allReviews.addAll(resultResponse.getResult().getResult());
                    totalCount = resultResponse.getResult().getTotal();
                    // If the own-review request has not answered yet, this call does nothing and
                    // the update happens from that callback instead.
                    checkReviews();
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

        // Without a token the own review is treated as already answered, so the merge waits only
        // for the first page.
        if (!App.token.equals("")) {
            webHelper.getMyReview(animationId, new WebHelperInterface() {
                @Override
                public void onSuccessful(Response response) {
                    isGetMyReview = true;
                    ResultResponse<ReviewModel> resultResponse = (ResultResponse<ReviewModel>) response.body();
                    myReview = new ReviewModel();
                    myReview = resultResponse.getResult();
                    view.onMyReviewReceived(myReview);
                    // The own review is reported to the view separately here, then merged into the
                    // list once the first page is also in.
                    checkReviews();
                }

                // On error or failure the list is shown without an own review.
                @Override
                public void onError(Response response) {
                    isGetMyReview = true;
                    checkReviews();
                }

                @Override
                public void onFailure() {
                    isGetMyReview = true;
                    checkReviews();
                }
            });

        } else {
            isGetMyReview = true;
            checkReviews();
        }
    }

    /**
     * Loads a later page of 20. Entries matching myReviewId are dropped, since the own review was
     * already shown at the top.
     */
    public void getAllReviewList(int offset, String animationId) {
        // The previous page's entries are dropped so that only the new page is filtered and sent.
        allReviews.clear();
        webHelper.getAllReviews(offset, 20, animationId, new WebHelperInterface() {
            @Override
            public void onSuccessful(Response response) {
                ResultResponse<AnimationReviewResponse> resultResponse = (ResultResponse<AnimationReviewResponse>) response.body();
                allReviews.addAll(resultResponse.getResult().getResult());
                ArrayList<ReviewModel> allReview = new ArrayList<>();
                if (allReviews != null) {
                    for (ReviewModel review : allReviews) {
                        if (!review.get_id().equals(myReviewId)) {
                            allReview.add(review);
                        }
                    }
                }
                // The total comes from this page's response, not from totalCount.
                view.updateAnimationReviews(allReview, resultResponse.getResult().getTotal());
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

    private void checkReviews() {
        // Example: the page arrives first, but isGetMyReview is still false, so nothing happens.
        // When the own review then arrives, both flags are true and the list is built.
        if (isGetMyReview && isGetAllReviews) {
            ArrayList<ReviewModel> allReview = new ArrayList<>();
            // When present, the own review goes first and its id is recorded for filtering.
            if (myReview != null) {
                allReview.add(myReview);
                myReviewId = myReview.get_id();
            }

            if (allReviews != null) {
                for (ReviewModel review : allReviews) {
                    // Page entries sharing the own review's id are skipped, so a review that is
                    // both the user's and on the page appears once, at the top.
                    if (!review.get_id().equals(myReviewId)) {
                        allReview.add(review);
                    }
                }
            }

            view.updateAnimationReviews(allReview, totalCount);
        }
    }



    /**
     * Takes the first page from the caller instead of the network, marks it received and merges
     * right away if the own-review request has already answered.
     */
    public void setDefaultComments(ArrayList<ReviewModel> comments,int total){
        isReceiveDefaultComment=true;
        allReviews.clear();
        totalCount = 0;
        isGetAllReviews =true;
        allReviews.addAll(comments);
        totalCount=total;
        checkReviews();

    }

}
