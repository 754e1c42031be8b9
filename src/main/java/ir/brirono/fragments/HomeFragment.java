/*
 * Shows the landing screen as a vertical list of sections rendered by LandingAdapter. The sections
 * come either from an "ANIMATIONS" parcelable list in the arguments or from HomePresenter, whose
 * result arrives in updateAnimationList. registerWidgets configures the shared toolbar (avatar,
 * logo and search) and binds recycler and progress, which onViewCreated needs already set. Adapter
 * callbacks route taps in three ways: to list or detail fragments through
 * HomeActivity.switchFragment, to in-app link handling for the app host, or to an external
 * browser. Some taps also record tracker events first.
 */
package ir.brirono.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.App;
import ir.brirono.R;
import ir.brirono.activities.AuthenticateActivity;
import ir.brirono.adapters.LandingAdapter;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.datamodel.HomeAgeModel;
import ir.brirono.datamodel.LandingLinksModel;
import ir.brirono.datamodel.LandingSection;
import ir.brirono.datamodel.LandingSliderImage;
import ir.brirono.interfaces.LandingCallBack;
import ir.brirono.presenter.HomePresenter;
import ir.brirono.utils.TrackerHelper;
import ir.brirono.view.HomeView;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements HomeView {
    RecyclerView recycler;
    ProgressBar progress;
    /**
     * Holds the sections currently shown; updateAnimationList replaces it each time it renders.
     */
    private ArrayList<LandingSection> homeData;
    HomePresenter presenter;
    TrackerHelper trackerHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = new HomePresenter(this, webHelper);
        // Created here, while the click listeners set in registerWidgets read it only when tapped.
        trackerHelper=new TrackerHelper();

        Bundle bundle = getArguments();
        // Section data passed in arguments is reused, which skips the network load.
        if (bundle != null && bundle.getParcelableArrayList("ANIMATIONS") != null) {
            homeData = bundle.getParcelableArrayList("ANIMATIONS");
        }

        if (homeData == null) {
            // With no data, the spinner stays visible until presenter results reach
            // updateAnimationList.
            recycler.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            presenter.onCreate();
        } else {
            updateAnimationList(homeData);
        }

    }

    @Override
    protected void registerWidgets(View view) {
        setupToolbar();
        layoutAvatar.setVisibility(View.VISIBLE);
        layoutLogo.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.GONE);
        btnFilter.setVisibility(View.GONE);

        layoutAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_login_icon_home));
                trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_login_icon_home));

                // A guest opens AuthenticateActivity plainly. A signed-in user opens it with
                // is_LOGGED_IN set, started for a result with request code 1000.
                if (TextUtils.isEmpty(App.token)) {
                    Intent intent = new Intent(getActivity(), AuthenticateActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), AuthenticateActivity.class);
                    intent.putExtra("is_LOGGED_IN", true);
                    startActivityForResult(intent, 1000);
                }
            }
        });

        btnSearch.setOnClickListener(view1 -> {
            trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_search_icon_home));
            trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_search_icon_home));
            // The "SEARCH" type argument tells SearchFragment which mode to open in; the fragment
            // is pushed with the true flag and its class name as tag.
            SearchFragment searchFragment = new SearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "SEARCH");
            searchFragment.setArguments(bundle);
            getHomeActivity().switchFragment(searchFragment, true, "SearchFragment");
        });

        txtTitle.setText(getResources().getString(R.string.app_name));

        recycler = view.findViewById(R.id.recycler);
        progress = view.findViewById(R.id.progress);
    }

    /**
     * Does nothing; the loading state is driven by onViewCreated and updateAnimationList instead.
     */
    @Override
    public void showProgress(Boolean b) {

    }

    @Override
    public void updateAnimationList(ArrayList<LandingSection> result) {
        recycler.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        homeData = result;
        // Each call builds a new layout manager and adapter, replacing any previous list, and the
        // callback is attached to that new adapter.
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        LandingAdapter adapter = new LandingAdapter(result, getContext());
        recycler.setAdapter(adapter);
        adapter.setCallBack(new LandingCallBack() {
            @Override
            public void onSliderItemClicked(int position, LandingSliderImage sliderImage) {

                trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_landing_slider));

                // A link is used only when it is non-empty and its lowercased form matches
                // Patterns.WEB_URL. Links containing the app host open in-app through showLink,
                // and other web links open externally. For example, "app-host.example/x" goes to
                // showLink and "example.org" goes to loadUrl. Without a usable link, the slide's
                // query and title open a list with TYPE "query".
                if (sliderImage.getLink() != null && !TextUtils.isEmpty(sliderImage.getLink()) && Patterns.WEB_URL.matcher(sliderImage.getLink().toLowerCase()).matches()) {
                    if (sliderImage.getLink().toLowerCase().contains("app-host.example")) {
                        getHomeActivity().showLink(Uri.parse(sliderImage.getLink()));
                    } else {
                        loadUrl(sliderImage.getLink());
                    }
                } else {
                    AnimationListFragment animationListFragment = new AnimationListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "query");
                    bundle.putString("QUERY", sliderImage.getQuery());
                    bundle.putString("TITLE", sliderImage.getTitle());
                    animationListFragment.setArguments(bundle);
                    getHomeActivity().switchFragment(animationListFragment, true, "AnimationListFragment");
                }

            }

            @Override
            public void onLinkSelect(LandingLinksModel item) {

                // Same routing as slider links, but the fallback hands the whole link item to the
                // list fragment under TYPE "LINK".
                if (item.getLink() != null && !TextUtils.isEmpty(item.getLink()) && Patterns.WEB_URL.matcher(item.getLink().toLowerCase()).matches()) {
                    if (item.getLink().toLowerCase().contains("app-host.example")) {
                        getHomeActivity().showLink(Uri.parse(item.getLink()));
                    } else {
                        loadUrl(item.getLink());
                    }
                } else {
                    AnimationListFragment animationListFragment = new AnimationListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "LINK");
                    bundle.putParcelable("ITEM", item);
                    animationListFragment.setArguments(bundle);
                    getHomeActivity().switchFragment(animationListFragment, true, "AnimationListFragment");
                }


            }

            @Override
            public void onShowAnimationListClick(String type, String query, String title) {
                // Forwards the adapter's type, query and title unchanged as the list fragment's
                // arguments.
                AnimationListFragment animationListFragment = new AnimationListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", type);
                bundle.putString("QUERY", query);
                bundle.putString("TITLE", title);
                animationListFragment.setArguments(bundle);
                getHomeActivity().switchFragment(animationListFragment, true, "AnimationListFragment");
            }

            @Override
            public void onAgeSelect(HomeAgeModel item) {
                trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_age_categories_home));
                trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_age_categories_home));

                AnimationListFragment animationListFragment = new AnimationListFragment();

                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "AGE");
                bundle.putParcelable("ITEM", item);
                animationListFragment.setArguments(bundle);
                getHomeActivity().switchFragment(animationListFragment, true, "AnimationListFragment");
            }

            @Override
            public void onItemClicked(int position, AnimationModel animation) {
                // The details screen receives the animation id and the title from
                // getProfile().getTitleFa().
                AnimationDetailsFragment animationDetailsFragment = new AnimationDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ID", animation.get_id());
                bundle.putString("NAME", animation.getProfile().getTitleFa());
                animationDetailsFragment.setArguments(bundle);
                getHomeActivity().switchFragment(animationDetailsFragment, true, "AnimationDetailsFragment");
            }

            // Share and bookmark taps have no effect on this screen.
            @Override
            public void onShareClicked(AnimationModel animation) {

            }

            @Override
            public void onBookmarkClicked(AnimationModel animation) {

            }
        });


    }


    private void loadUrl(String url) {
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://" + url;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

}
