/*
 * Shows a paged vertical list of animations in one of four modes chosen by the "TYPE" argument: by
 * age ids, by a landing link query, by a passed query, or all animations. onViewCreated sets the
 * title and requests offset 0 for the chosen mode. updateAnimationList swaps the trailing
 * placeholder for the new page and installs a load-more listener. That listener waits one second,
 * then requests the next page in the same mode from the current row count. A share overlay is
 * shown while the share chooser is open and hidden again on resume.
 */
package ir.brirono.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import ir.brirono.R;
import ir.brirono.activities.HomeActivity;
import ir.brirono.adapters.AnimationListAdapter;
import ir.brirono.adapters.OnLoadMoreListener;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.datamodel.HomeAgeModel;
import ir.brirono.datamodel.LandingLinksModel;
import ir.brirono.interfaces.AnimationCallBack;
import ir.brirono.presenter.AnimationsListPresenter;
import ir.brirono.utils.FormatHelper;
import ir.brirono.view.AnimationListView;

import java.util.ArrayList;

public class AnimationListFragment extends BaseFragment implements AnimationListView {
    RecyclerView recyclerAnimations;
    View shareLayout;
    AnimationsListPresenter presenter;
    ArrayList<AnimationModel> animationModels = new ArrayList<>();
    AnimationListAdapter adapter;
    /**
     * The empty default selects the all-animations request when more pages are loaded.
     */
    private String type = "";
    /**
     * The age ids joined by commas, sent with every page request in AGE mode.
     */
    private String age;
    private LandingLinksModel item;
    private String query;

    public AnimationListFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // onShareClicked shows the overlay before opening the chooser, so coming back from the
        // chooser resumes this fragment and hides it.
        if (shareLayout.getVisibility() == View.VISIBLE) {
            shareLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_animation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before the arguments are read, since each branch below issues
        // the first request at once.
        presenter = new AnimationsListPresenter(this, webHelper);
        presenter.onCreate();
        Bundle args = getArguments();
        if (args != null && args.getString("TYPE") != null) {
            type = args.getString("TYPE");
            if (type.equals("AGE")) {
                HomeAgeModel model = args.getParcelable("ITEM");
                // The whole title, the model title plus a fixed suffix, goes through
                // toPersianNumber so any digits are shown in Persian.
                txtTitle.setText(FormatHelper.toPersianNumber(model.getTitle() + " سال "));
                // Builds a comma list by prefixing each id with a comma and then dropping the
                // first one: ids 3, 4, 5 give ",3,4,5" and then "3,4,5". No ids leave an empty
                // string.
                age = "";
                for (String s : model.getId()) {
                    age = age + "," + s;
                }
                age = age.replaceFirst(",", "");
                presenter.getAnimationsListByAge(0, "animation", age);
            } else if (type.equals("LINK")) {
                item = args.getParcelable("ITEM");
                txtTitle.setText(item.getTitle());
                presenter.getAnimationsListByLink(0, "animation", item.getQuery());
            } else if (type.equals("query")) {
                query = args.getString("QUERY");
                txtTitle.setText(args.getString("TITLE"));
                presenter.getAnimationsListByLink(0, "animation", query);
                // When the passed title is the app name, Back switches to a new HomeFragment
                // instead of the default behaviour.
                if (txtTitle.getText().equals(getResources().getString(R.string.app_name))) {
                    getHomeActivity().setIOnBackPressed(new HomeActivity.IOnBackPressed() {
                        @Override
                        public void onBackPressed() {
                            getHomeActivity().switchFragment(new HomeFragment(), false, "HomeFragment");
                        }
                    });
                }
            } else {
                // An unknown TYPE loads all animations but leaves the toolbar title as the layout
                // sets it.
                presenter.getAnimationsList(0, "animation");
            }
        } else {
            txtTitle.setText("همه انیمیشن ها");
            presenter.getAnimationsList(0, "animation");
        }
    }

    @Override
    protected void registerWidgets(View view) {
        // The toolbar views are only looked up in setupToolbar, so it must run before btnBack,
        // btnFilter, layoutAvatar or btnSearch are used.
        setupToolbar();
        btnBack.setVisibility(View.VISIBLE);
        btnFilter.setVisibility(View.GONE);
        layoutAvatar.setVisibility(View.GONE);
        shareLayout = view.findViewById(R.id.shareLayout);
        recyclerAnimations = view.findViewById(R.id.recyclerAnimations);
        setupRecyclerView();
        // Logs the search tap on both trackers, then opens SearchFragment in "SEARCH" mode.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_search_icon_home));
                trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_search_icon_home));
                SearchFragment searchFragment = new SearchFragment();
                Bundle b = new Bundle();
                b.putString("TYPE", "SEARCH");
                searchFragment.setArguments(b);
                getHomeActivity().switchFragment(searchFragment, true, "SearchFragment");
            }
        });
    }

    private void setupRecyclerView() {
        recyclerAnimations.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAnimations.setAdapter(null);
        adapter = new AnimationListAdapter(getContext(), animationModels, recyclerAnimations, new AnimationCallBack() {
            @Override
            public void onItemClicked(int pos, AnimationModel animationModel) {
                {
                    AnimationDetailsFragment detailsFragment = new AnimationDetailsFragment();
                    Bundle b = new Bundle();
                    b.putString("ID", animationModel.get_id());
                    b.putString("NAME", animationModel.getProfile().getTitleFa());
                    detailsFragment.setArguments(b);
                    getHomeActivity().addFragment(detailsFragment, true, "AnimationDetailsFragment");
                }
            }

            @Override
            public void onBookmarkClicked(AnimationModel animationModel) {
            }

            @Override
            public void onShareClicked(AnimationModel animationModel) {
                trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_share_icon));
                trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_share_icon));
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "animation");
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, animationModel.get_id());
                fireBaseHelper.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
                shareLayout.setVisibility(View.VISIBLE);
                shareAnimation(animationModel.get_id(), animationModel.getProfile().getTitleFa());
            }
        });
        recyclerAnimations.setAdapter(adapter);
        // Starts from an empty list plus a null placeholder for the first page to replace.
        adapter.getArray().clear();
        adapter.addItem(null, adapter.getArray().size() - 1);
    }

    @Override
    public void showProgress(Boolean showIt) {
    }

    @Override
    public void updateAnimationList(ArrayList<AnimationModel> result, int count) {
        // Drops the trailing entry, which is the pending-load placeholder. With 10 items plus the
        // placeholder, index 10 is removed and 10 is notified.
        if (adapter.getArray().size() > 0) {
            adapter.getArray().remove(adapter.getArray().size() - 1);
            adapter.notifyItemRemoved(adapter.getArray().size());
        }
        adapter.addItems(result);

        // An empty result leaves a single "-1" row that marks the empty state, which also makes
        // the row count 1.
        if (adapter.getArray().size() == 0) {
            AnimationModel animationModel = new AnimationModel();
            animationModel.set_id("-1");
            adapter.addItem(animationModel, adapter.getArray().size());
        }
        adapter.setLoaded();
        // Paging stops once the rows reach the server total: count 25 with 20 rows installs the
        // listener, while 25 rows returns here.
        if (adapter.getItemCount() >= count) {
            return;
        }
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // This is checked again because the listener may fire after later pages have
                // already filled the list.
                if (adapter.getItemCount() >= count) {
                    return;
                }
                // The placeholder is added before the delayed request and removed by the next
                // updateAnimationList.
                adapter.addItem(null, adapter.getArray().size() - 1);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!type.equals("")) {
                            if (type.equals("AGE")) {
                                // The offset excludes the placeholder just added: 20 items plus
                                // the placeholder give 21 rows and an offset of 20.
                                presenter.getAnimationsListByAge(adapter.getItemCount() - 1, "animation", age);
                            } else if (type.equals("LINK")) {
                                presenter.getAnimationsListByLink(adapter.getItemCount() - 1, "animation", item.getQuery());
                            } else if (type.equals("query")) {
                                presenter.getAnimationsListByLink(adapter.getItemCount() - 1, "animation", query);
                            } else {
                                presenter.getAnimationsList(adapter.getItemCount() - 1, "animation");
                            }
                        } else {
                            // An empty type, which is the default or a missing TYPE argument,
                            // falls back to the unfiltered list.
                            presenter.getAnimationsList(adapter.getItemCount() - 1, "animation");
                        }
                    }
                }, 1000);
            }
        });
    }
}
