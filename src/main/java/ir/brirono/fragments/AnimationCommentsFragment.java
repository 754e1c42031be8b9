/*
 * Shows the reviews for one animation as a vertical paged list. The presenter fills it through the
 * AnimationReviewListView callbacks, and local broadcasts about the user's own review change it.
 * Row 0 may hold a "show_rate" prompt row, and a "-1" row marks an empty list. A null row is
 * appended while a page is being fetched and is removed when the page arrives. The presenter only
 * exists after onViewCreated, and setInitialComments passes the id and title to it, so the host
 * must attach the view and call both setters before calling it.
 */
package ir.brirono.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;
import ir.brirono.adapters.AnimationReviewAdapter;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.presenter.AnimationReviewListPresenter;
import ir.brirono.view.AnimationReviewListView;

import java.util.ArrayList;

public class AnimationCommentsFragment extends BaseFragment implements AnimationReviewListView {


    RecyclerView recyclerReviews;
    public AnimationReviewAdapter adapter;
    AnimationReviewListPresenter presenter;
    /**
     * Both values are sent to the presenter and AddReviewFragment, so they must be set before the
     * first load.
     */
    String animationId, animationTitle;
    /**
     * The user's own review, from the presenter or from an "update_my_review" broadcast; while it
     * is non-null no prompt row is added and paging discounts one row for it.
     */
    private ReviewModel myReview = null;

    public AnimationCommentsFragment() {
    }

    /**
     * Optionally seeds the presenter with already known comments, then always asks for the review
     * list by title and id.
     */
    public void setInitialComments(ArrayList<ReviewModel> initialComments, int commentCount) {
        if (initialComments != null) {
            presenter.setDefaultComments(initialComments, commentCount);
        }
       presenter.getAnimationReviewList(animationTitle, animationId);
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // One receiver serves both actions. It is unregistered in onStop.
        localBroadcastManager.registerReceiver(receiver, new IntentFilter("update_my_review"));
        localBroadcastManager.registerReceiver(receiver, new IntentFilter("dismiss_review"));
    }

    /**
     * Handles both actions registered in onStart and works only on the adapter's current rows.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("update_my_review")) {
                if(intent.getParcelableExtra("REVIEW")!=null){
                    myReview = intent.getParcelableExtra("REVIEW");
                    // Once the user has their own review, the rate prompt at the top is dropped
                    // before the review itself is added.
                    if (adapter.getArray().get(0).get_id().equals("show_rate")) {
                        adapter.getArray().remove(0);
                        adapter.notifyItemRemoved(0);
                    }
                    adapter.addMyReview(myReview);
                }

            } else if (action.equals("dismiss_review")) {
                // The prompt row is rebound in place, not removed, so it is redrawn from its
                // current state.
                if (adapter.getArray().get(0).get_id().equals("show_rate")) {
                    adapter.notifyItemChanged(0);
                }
            }
        }
    };

    @Override
    public void onStop() {
        // Pairs with the registration in onStart, so broadcasts sent while the fragment is stopped
        // are not delivered.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onStop();
    }

    public void setAnimationId(String animationId) {
        this.animationId = animationId;
    }

    public void setAnimationTitle(String animationTitle) {
        this.animationTitle = animationTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_animation_comments, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super.onViewCreated has already injected webHelper and built the adapter in
        // registerWidgets, so both exist before the presenter starts.
        presenter = new AnimationReviewListPresenter(this, webHelper);
        presenter.onCreate();
    }

    @Override
    protected void registerWidgets(View view) {
        recyclerReviews = view.findViewById(R.id.recyclerReviews);
        recyclerReviews.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The list starts with one null entry so that updateAnimationReviews has a trailing row to
        // drop on the first page.
        ArrayList<ReviewModel> initArray = new ArrayList<>();
        initArray.add(null);
        adapter = new AnimationReviewAdapter(initArray, getContext(), recyclerReviews, new AnimationReviewAdapter.ReviewCallBack() {
            @Override
            public void like(String reviewId) {
            }

            @Override
            public void dislike(String reviewId) {
            }

            // Opens the review editor with the animation id and the existing review as "ITEM".
            @Override
            public void editReview(ReviewModel review) {
                AddReviewFragment addReviewFragment = new AddReviewFragment();
                Bundle b = new Bundle();
                b.putString("ID", animationId);
                b.putParcelable("ITEM", review);
                addReviewFragment.setArguments(b);
                getHomeActivity().addFragment(addReviewFragment, true, "AddReviewFragment");
            }

            @Override
            public void rateToAnimation(float rating) {
                trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_rate_to_animation));
                trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_rate_to_animation));
                AddReviewFragment addReviewFragment = new AddReviewFragment();
                Bundle b = new Bundle();
                b.putString("ID", animationId);
                b.putFloat("RATE", rating);
                addReviewFragment.setArguments(b);
                getHomeActivity().addFragment(addReviewFragment, true, "AddReviewFragment");
            }
        });

        recyclerReviews.setAdapter(adapter);
    }

    @Override
    public void showProgress(Boolean showIt) {
    }

    @Override
    public void onMyReviewReceived(ReviewModel review) {
        // Remembered here so later pages neither add the rate prompt nor count the user's review
        // as a paged row.
        myReview = review;
        adapter.setMyReview(review);
    }

    @Override
    public void updateAnimationReviews(ArrayList<ReviewModel> reviews, int commentCount) {
        // A refresh finds the rows of an earlier first page instead of a trailing loading row, and
        // starts the list over.
        if (adapter.getArray().size() > 0 && adapter.getArray().get(adapter.getArray().size() - 1) != null)
            adapter.getArray().clear();
        // Drops the trailing null row. notifyItemRemoved gets the size after removal, which is the
        // old last index: size 6 removes index 5 and notifies 5.
        if (adapter.getArray().size() > 0) {
            adapter.getArray().remove(adapter.getArray().size() - 1);
            adapter.notifyItemRemoved(adapter.getArray().size());
        }
        if (commentCount > 0) {
            // Only the first page of a non-empty list gets the prompt, and only when the user has
            // no review yet.
            if (adapter.getItemCount() == 0 && myReview==null) {
                ReviewModel addCommentModel = new ReviewModel();
                addCommentModel.set_id("show_rate");
                reviews.add(0, addCommentModel);
            }
            adapter.addItems(reviews);
        } else {
            // With no comments the list becomes the prompt row followed by a "-1" row that marks
            // the empty state.
            ReviewModel addCommentModel = new ReviewModel();
            addCommentModel.set_id("show_rate");
            adapter.addItem(addCommentModel);

            ReviewModel emptyCommentModel = new ReviewModel();
            emptyCommentModel.set_id("-1");
            adapter.addItem(emptyCommentModel);
        }

        adapter.setLoaded();
        // Paging stops once the rows cover every comment plus one. For commentCount 10, the prompt
        // and 10 reviews give 11 rows, so no load-more listener is installed. With zero comments
        // the 2 rows already satisfy the bound.
        if (adapter.getArray().get(0).get_id().equals("show_rate")) {
            if (adapter.getItemCount() >= (commentCount + 1)) {
                return;
            }
        } else {
            if (adapter.getItemCount() >= (commentCount + 1)) {
                return;
            }
        }
        // The listener captures this call's commentCount and checks the bound again, since earlier
        // pages may have filled the list by the time it fires.
        adapter.setOnLoadMoreListener(() -> {
            if (adapter.getArray().get(0).get_id().equals("show_rate")) {
                if (adapter.getItemCount() >= (commentCount + 1)) {
                    return;
                }
            } else {
                if (adapter.getItemCount() >= (commentCount + 1)) {
                    return;
                }
            }
            {
                // endItem is the paging offset: the rows minus the prompt, or minus the own-review
                // row, which also lowers the comment total by one. For example, commentCount 25
                // with the prompt and 10 reviews gives 11 rows, so endItem is 10 and the next page
                // starts at 10.
                int comments = commentCount;
                int itemCount = adapter.getItemCount();
                int endItem = itemCount;
                if (adapter.getArray().get(0).get_id().equals("show_rate")) {
                    endItem = endItem - 1;
                } else {
                    if (myReview != null) {
                        endItem = endItem - 1;
                        comments = comments - 1;
                    }
                }
                if (comments > endItem) {
                    // A null row is appended before the request, so the next
                    // updateAnimationReviews removes it as the trailing row.
                    adapter.addItem(null);
                    presenter.getAllReviewList(endItem, animationId);
                }
            }
        });
    }
}
