/*
 * Runs a live search screen: text typed into the search box is held back for a short delay and,
 * once longer than two characters, handed to AnimationsListPresenter, which reports results back
 * through updateAnimationList as the AnimationListView. One AnimationSearchAdapter is reused by
 * every search. A null entry in it is the trailing loading row, and an entry with id "-1" is added
 * when a search returns nothing. Further pages are requested through the adapter's load-more
 * callback, with an offset taken from the item count. Tapping a result opens
 * AnimationDetailsFragment, and sharing shows shareLayout, which onResume hides again.
 */
package ir.brirono.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;
import ir.brirono.adapters.AnimationSearchAdapter;
import ir.brirono.adapters.OnLoadMoreListener;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.interfaces.AnimationCallBack;
import ir.brirono.presenter.AnimationsListPresenter;
import ir.brirono.utils.SoftKeyboardUtils;
import ir.brirono.view.AnimationListView;
import ir.brirono.view.widgets.CustomTextWatcher;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SearchFragment extends BaseFragment implements AnimationListView {


    //Widgets
    EditText edtSearch;

    RecyclerView recyclerAnimations;

    AppCompatImageButton btnBack;
    View shareLayout;

    //Member Variables
    AnimationsListPresenter presenter;
    AnimationSearchAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; after that the code reaches the items
     * only through adapter.getArray().
     */
    ArrayList<AnimationModel> animationModels = new ArrayList<>();
    /**
     * Last text read from the search box; the delayed search task and the load-more callback both
     * read it when they run, so a page request uses whatever text is current at that moment.
     */
    private String word;

    @Override
    public void onResume() {
        super.onResume();
        // shareLayout shown by onShareClicked stays up until the fragment resumes, for example
        // after coming back from the share screen.
        if (shareLayout.getVisibility() == View.VISIBLE) {
            shareLayout.setVisibility(View.GONE);
        }
        //show keyboard if search text is empty
        if (edtSearch.getText().toString().equals("")) {
            // The keyboard is raised only for an empty box, so returning from a details screen
            // with a query still typed does not bring it up.
            edtSearch.requestFocus();
            SoftKeyboardUtils.showKeyboard(edtSearch);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Presenter
        presenter = new AnimationsListPresenter(this, webHelper);
        presenter.onCreate();
    }

    @Override
    protected void registerWidgets(View view) {
        edtSearch = currentView.findViewById(R.id.edtSearch);
        btnBack = currentView.findViewById(R.id.btnBack);
        shareLayout = view.findViewById(R.id.shareLayout);
        recyclerAnimations = view.findViewById(R.id.recyclerAnimations);
        // Must run before the text watcher below is added, because the watcher uses adapter.
        setupRecyclerView();
        // Hidden until the query passes the two-character threshold.
        recyclerAnimations.setVisibility(View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHomeActivity().onBackPressed();
            }
        });
        edtSearch.addTextChangedListener(new CustomTextWatcher() {

            // A Timer cannot schedule again once cancelled, so each change cancels it and builds a
            // new one.
            private Timer timer = new Timer();
            private final long DELAY = 500; // milliseconds

            @Override
            protected void onTextChanged(String beforeText, String oldText, String newText, String afterText) {

                //Get current text
                word = edtSearch.getText().toString();
                // Cancelling drops any pending search: typing "abcd" quickly schedules four tasks,
                // but only the last one runs, 500 ms after the final keystroke.
                timer.cancel();
                timer = new Timer();
                // "ab" hides the list, while "abc" starts a search.
                if (word.length() > 2) {
                    recyclerAnimations.setVisibility(View.VISIBLE);
                    // Old results are cleared and a single null loading row is placed at position
                    // 0, so a spinner shows while the request is pending.
                    adapter.getArray().clear();
                    adapter.notifyDataSetChanged();
                    // add loading item
                    adapter.addItem(null, 0);
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    //set firebase event
                                    Bundle firebaseBundle = new Bundle();
                                    // word is read when the task fires, not when it was scheduled.
                                    firebaseBundle.putString("search_term", word);
                                    fireBaseHelper.logEvent("search", firebaseBundle);
                                    // Offset 0 starts a fresh result set.
                                    presenter.searchAnimationsList(0, "animation,series", word);
                                }
                            },
                            DELAY
                    );
                } else {
                    // The timer was already cancelled above, so no search from earlier typing
                    // fires after the text drops to two characters or fewer.
                    recyclerAnimations.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupRecyclerView() {
        recyclerAnimations.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAnimations.setAdapter(null);
        //  adapter
        adapter = new AnimationSearchAdapter(getContext(), animationModels, recyclerAnimations, new AnimationCallBack() {
            @Override
            public void onItemClicked(int position, AnimationModel animation) {
                // Closes the keyboard before the details screen replaces this one.
                SoftKeyboardUtils.hideKeyboard(getActivity().getCurrentFocus());
                AnimationDetailsFragment animationDetailsFragment = new AnimationDetailsFragment();
                Bundle bundle = new Bundle();
                // The details fragment receives the item's id under "ID" and its getTitleFa value
                // under "NAME".
                bundle.putString("ID", animation.get_id());
                bundle.putString("NAME", animation.getProfile().getTitleFa());
                animationDetailsFragment.setArguments(bundle);
                getHomeActivity().switchFragment(animationDetailsFragment, true, "AnimationDetailsFragment");

            }

            @Override
            public void onShareClicked(AnimationModel animation) {
                // Share tracking events are sent before the overlay is shown and the share starts.
                trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_share_icon));
                trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_share_icon));
                Bundle firebaseBundle = new Bundle();
                firebaseBundle.putString("content_type", "animation");
                firebaseBundle.putString("item_id", animation.get_id());
                fireBaseHelper.logEvent("share", firebaseBundle);
                shareLayout.setVisibility(View.VISIBLE);
                shareAnimation(animation.get_id(), animation.getProfile().getTitleFa());
            }

            @Override
            public void onBookmarkClicked(AnimationModel animation) {

            }

        });
        recyclerAnimations.setAdapter(adapter);

        adapter.getArray().clear();

        // add null , so the adapter will check view_type and show progress bar at bottom
        adapter.addItem(null, adapter.getArray().size() - 1);

        // Any scroll state change closes the keyboard, so dragging the list dismisses it.
        recyclerAnimations.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                SoftKeyboardUtils.hideKeyboard(getActivity().getCurrentFocus());
            }
        });
    }

    @Override
    public void updateAnimationList(ArrayList<AnimationModel> result, final int count) {
        // Drops the trailing loading row before new items are appended. After removal the size
        // equals the removed index: with 5 entries, index 4 is removed, the size becomes 4, and
        // item 4 is reported removed.
        if (adapter.getArray().size() > 0) {
            adapter.getArray().remove(adapter.getArray().size() - 1);
            adapter.notifyItemRemoved(adapter.getArray().size());
        }

        //Add items in array
        adapter.addItems(result);
        // A search with no results leaves the list empty, so a model with id "-1" is added in
        // place of results.
        if (adapter.getArray().size() == 0) {
            AnimationModel animationModel = new AnimationModel();
            animationModel.set_id("-1");
            adapter.addItem(animationModel, adapter.getArray().size());
        }

        adapter.setLoaded();

        // count is the total available; once the list holds that many items, no load-more listener
        // is set. The "-1" marker counts as one item.
        if (adapter.getItemCount() >= count) {
            return;
        }


        // A new listener replaces the previous one on every page, capturing that page's count.
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // The count is checked again because items may have been added since the listener
                // was set.
                if (adapter.getItemCount() >= count) {
                    return;
                }
                // add loading item
                adapter.addItem(null, adapter.getArray().size() - 1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Get data from API
                        presenter.searchAnimationsList(adapter.getItemCount() - 1, "animation,series", word);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void showProgress(Boolean b) {

    }
}
