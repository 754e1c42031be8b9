/*
 * Shows the detail screen for one animation and lets the user play it, review it, share it and
 * move between its versions, seasons and episodes. onViewCreated asks the presenter for the item
 * by id, and the presenter answers through updateAnimation. That method fills the titles, the two
 * ratings, the spinners, the cover, the links and a player, which is either the ExoMedia VideoView
 * for a direct playback URL or a WebView embedding a recognised video link. A user pick in any
 * spinner stores a new id in animationId and asks the presenter again, so updateAnimation runs
 * once more on the same views. Fullscreen for the VideoView is done by this fragment, which hides
 * the surrounding layouts, pins the app bar and forces landscape, and exitFullScreen reverses each
 * step.
 */
package ir.brirono.fragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import io.supercharge.shimmerlayout.ShimmerLayout;

import ir.brirono.App;
import ir.brirono.R;
import ir.brirono.activities.HomeActivity;
import ir.brirono.adapters.AnimationLinksAdapter;
import ir.brirono.adapters.EpisodeSpinnerAdapter;
import ir.brirono.adapters.SeasonSpinnerAdapter;
import ir.brirono.adapters.VersionSpinnerAdapter;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.datamodel.AnimationProfile;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.networker.ConnectionProvider;
import ir.brirono.presenter.AnimationsDetailsPresenter;
import ir.brirono.utils.AppBarStateChangeListener;
import ir.brirono.utils.EpisodeComparator;
import ir.brirono.utils.FormatHelper;
import ir.brirono.utils.ProfileHelper;
import ir.brirono.utils.SeasonComparator;
import ir.brirono.view.AnimationDetailsView;
import ir.brirono.view.AnimationDetailsViewPagerAdapter;
import ir.brirono.view.widgets.CustomDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the callbacks the presenter calls (updateAnimation, onMyReviewReceived,
 * showProgress), one click listener shared by the toolbar and review widgets, and
 * OnPreparedListener so playback starts once ExoMedia has prepared the media.
 */
public class AnimationDetailsFragment extends BaseFragment implements AnimationDetailsView,
		View.OnClickListener, OnPreparedListener {
	/**
	 * Last model passed to updateAnimation, and null before the first result; exitFullScreen,
	 * sharing and both rating dialogs read it.
	 */
	public AnimationModel animation;
	AnimationsDetailsPresenter presenter;
	VideoView videoView;
	AppBarLayout appBarLayout;
	CollapsingToolbarLayout collapsingToolbarLayout;
	ViewPager viewpager;
	TabLayout tabs;
	public TextView txtAnimationNameFa, txtDescription, txtParentNoAge, txtParentsAge, txtRate,
			txtRateParents, txtOpenInBrowser;
	TextView txtVersions;
	TextView txtTitle;
	public AppCompatImageView imgCover, imgAge, imgStarParents, imgVideoLogo;
	private SpannableStringBuilder builder;
	private SpannableStringBuilder parentsRateBuilder;
	ImageButton fullscreenButton;
	FloatingActionButton fabComment;
	ConstraintLayout layoutDetails;
	ConstraintLayout layoutAddReview;
	LinearLayout layoutChikhoobeRate;

	private View header;
	View animationDetailsLayout, emptyLayout;
	ShimmerLayout shimmerSkeleton;
	RecyclerView recyclerLinks;
	LinearLayout layoutParentsRate, layoutShadow;
	AppCompatImageButton btnComment, btnBookmark, btnShare, btnBack;
	private View layoutVersions;
	View shareLayout;
	Spinner versionSpinner, seasonSpinner, episodeSpinner;
	private AnimationDetailsViewPagerAdapter animationDetailsViewPagerAdapter;
	/**
	 * Total review count from the last result; onMyReviewReceived hands the comments fragment this
	 * value plus one.
	 */
	private int count;
	AnimationCommentsFragment animationCommentsFragment;
	AnimationReviewFragment animationReviewFragment;
	/**
	 * isExpanded follows the app bar's fully expanded state. isFullScreenClicked marks a
	 * fullscreen request made while the bar was not expanded, so scrolling is locked only once the
	 * bar reaches EXPANDED.
	 */
	private boolean isExpanded, isFullScreenClicked;
	/**
	 * Flags the web player's custom fullscreen view applies to the decor view. IMMERSIVE keeps the
	 * bars hidden until the user swipes them back.
	 */
	private static final int FULL_SCREEN_SETTING = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_IMMERSIVE;
	/**
	 * Id of the item now shown. The three spinners replace it, and the share, review and analytics
	 * calls read it.
	 */
	String animationId = "";
	/**
	 * First page of reviews from the last result. onMyReviewReceived puts the user's own review at
	 * the front of this list before handing it to the comments fragment.
	 */
	private ArrayList<ReviewModel> initialComments = new ArrayList<>();
	/**
	 * True from the moment the VideoView enters fullscreen until exitFullScreen; the back handler
	 * checks it so back leaves fullscreen first.
	 */
	boolean fullscreen = false;
	/**
	 * Direct playback URL from the last result; the large play button reads it when tapped.
	 */
	String url = "";
	private ProfileHelper profileHelper;

	/**
	 * Set only by the season spinner's touch listener, so the onItemSelected fired by setAdapter
	 * or setSelection is ignored and only a real touch reloads; the episode and version flags work
	 * the same way.
	 */
	boolean userSelectSeason = false;

	boolean userSelectEpisode = false;
	/**
	 * Season number of the item shown, refreshed by a season pick and again while filtering
	 * episodes.
	 */
	private Integer currentSeason = 0;
	WebView webViewPlayer;
	private boolean userSelectVersion = false;
	/**
	 * Kept so selectTab can remove the listener it added on the previous call.
	 */
	private TabLayout.OnTabSelectedListener tabSelectedListener;

	@Override
	public void onResume() {
		// Hides the share panel that btnShare opened before the user left, then registers this
		// instance with HomeActivity so the activity can reach the fragment shown.
		super.onResume();

		if(shareLayout.getVisibility() == View.VISIBLE)
			shareLayout.setVisibility(View.GONE);
		getHomeActivity().animationDetailsFragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_animation_details, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The presenter is built on each view creation, and the ID argument decides whether
		// anything is fetched at all.
		super.onViewCreated(view, savedInstanceState);
		profileHelper = new ProfileHelper();
		Bundle bundle = this.getArguments();
		presenter = new AnimationsDetailsPresenter(this, webHelper);
		presenter.onCreate();

		// animationCommentsFragment is created in registerWidgets, so these calls need that method
		// to have run already.
		if (bundle != null && bundle.getString("ID") != null) {
			animationId = bundle.getString("ID");
			animationCommentsFragment.setAnimationTitle(bundle.getString("NAME"));
			animationCommentsFragment.setAnimationId(animationId);
			presenter.getAnimation(animationId);

			Bundle firebaseBundle = new Bundle();
			firebaseBundle.putString("content_type", "animation");
			firebaseBundle.putString("item_id", animationId);
			// Logs a select_item event with the content type and id.
			fireBaseHelper.logEvent("select_item", firebaseBundle);
		}

		// With a NAME argument the back handler first leaves fullscreen. Otherwise it removes
		// itself before delegating to the activity, so this fragment stops intercepting later back
		// presses.
		if (bundle != null && bundle.getString("NAME") != null) {
			txtTitle.setText(bundle.getString("NAME"));
			getHomeActivity().setIOnBackPressed(new HomeActivity.IOnBackPressed() {
				@Override
				public void onBackPressed() {
					if (fullscreen) {
						exitFullScreen();
					} else {
						getHomeActivity().setIOnBackPressed(null);
						getHomeActivity().onBackPressed();
					}
				}
			});
		} else {
			// Without a NAME argument every back press swaps in a new HomeFragment instead of
			// popping.
			txtTitle.setVisibility(View.INVISIBLE);
			getHomeActivity().setIOnBackPressed(() -> {
				getHomeActivity().switchFragment(new HomeFragment(), false, "HomeFragment");
			});
		}
	}

	@Override
	protected void registerWidgets(View view) {
		txtOpenInBrowser = currentView.findViewById(R.id.txtOpenInBrowser);
		layoutVersions = currentView.findViewById(R.id.layoutVersions);
		layoutDetails = currentView.findViewById(R.id.layoutDetails);
		collapsingToolbarLayout = currentView.findViewById(R.id.collapsingToolbarLayout);
		txtVersions = currentView.findViewById(R.id.txtVersions);
		shareLayout = currentView.findViewById(R.id.shareLayout);
		videoView = currentView.findViewById(R.id.videoView);
		recyclerLinks = currentView.findViewById(R.id.recyclerLinks);
		animationDetailsLayout = currentView.findViewById(R.id.animationDetailsLayout);
		emptyLayout = currentView.findViewById(R.id.emptyLayout);
		layoutShadow = currentView.findViewById(R.id.layoutShadow);
		header = currentView.findViewById(R.id.header);
		layoutAddReview = currentView.findViewById(R.id.layoutAddReview);
		shimmerSkeleton = currentView.findViewById(R.id.shimmerSkeleton);
		txtRateParents = currentView.findViewById(R.id.txtRateParents);
		layoutChikhoobeRate = currentView.findViewById(R.id.layoutChikhoobeRate);
		txtParentNoAge = currentView.findViewById(R.id.txtParentNoAge);
		txtParentsAge = currentView.findViewById(R.id.txtParentsAge);
		btnComment = currentView.findViewById(R.id.btnComment);
		btnBack = currentView.findViewById(R.id.btnBack);
		btnBookmark = currentView.findViewById(R.id.btnBookmark);
		btnShare = currentView.findViewById(R.id.btnShare);
		txtTitle = currentView.findViewById(R.id.txtTitle);
		appBarLayout = currentView.findViewById(R.id.appBarLayout);
		viewpager = currentView.findViewById(R.id.viewpager);
		tabs = currentView.findViewById(R.id.tabs);
		webViewPlayer = currentView.findViewById(R.id.webViewPlayer);
		fabComment = currentView.findViewById(R.id.fabComment);
		layoutParentsRate = currentView.findViewById(R.id.layoutParentsRate);
		txtAnimationNameFa = currentView.findViewById(R.id.txtAnimationNameFa);
		imgCover = currentView.findViewById(R.id.imgCover);
		imgAge = currentView.findViewById(R.id.imgAge);
		imgVideoLogo = currentView.findViewById(R.id.imgVideoLogo);
		imgStarParents = currentView.findViewById(R.id.imgStarParents);
		versionSpinner = currentView.findViewById(R.id.versionSpinner);
		seasonSpinner = currentView.findViewById(R.id.seasonSpinner);
		episodeSpinner = currentView.findViewById(R.id.episodeSpinner);
		txtRate = currentView.findViewById(R.id.txtRate);
		txtDescription = currentView.findViewById(R.id.txtDescription);
		btnComment.setOnClickListener(this);
		fabComment.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		layoutAddReview.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		layoutChikhoobeRate.setOnClickListener(this);
		videoView.setOnPreparedListener(this);

		shimmerSkeleton.setVisibility(View.VISIBLE);
		shimmerSkeleton.startShimmerAnimation();
		txtTitle.setVisibility(View.VISIBLE);
		// On EXPANDED, completes a deferred fullscreen request by pinning the app bar. On
		// COLLAPSED it only clears the flag.
		appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
				switch (state) {
					case EXPANDED:
						isExpanded = true;
						if (isFullScreenClicked)
							stopScroll();
						break;
					case COLLAPSED:
						isExpanded = false;
						break;
					default:
						break;
				}
			}
		});

		// Any nonzero offset clears isExpanded at once. For example, an offset of -40 during a
		// drag counts as not expanded, so a fullscreen tap then waits for the bar to expand first.
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				if (verticalOffset != 0) {
					isExpanded = false;
				}
			}
		});

		// The review fragment gets a back link to this fragment; the comments fragment gets its id
		// and title later.
		animationReviewFragment = new AnimationReviewFragment();
		animationReviewFragment.parentFragment = this;
		animationCommentsFragment = new AnimationCommentsFragment();
	}

	public void stopScroll() {
		// Clearing the scroll flags and removing the behavior keeps the collapsing toolbar from
		// scrolling or reacting to drags while the video fills the screen. Reassigning the layout
		// params applies the change.
		AppBarLayout.LayoutParams conlp = (AppBarLayout.LayoutParams)
				collapsingToolbarLayout.getLayoutParams();

		conlp.setScrollFlags(0);
		collapsingToolbarLayout.setLayoutParams(conlp);

		CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)
				appBarLayout.getLayoutParams();

		lp.setBehavior(null);
		appBarLayout.setLayoutParams(lp);
		// Reset so a deferred fullscreen request is handled only once.
		isFullScreenClicked = false;
	}

	public void startScroll() {
		// Restores SCROLL | ENTER_ALWAYS and a fresh AppBarLayout.Behavior, undoing stopScroll
		// when fullscreen ends.
		AppBarLayout.LayoutParams conlp = (AppBarLayout.LayoutParams)
				collapsingToolbarLayout.getLayoutParams();

		conlp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
				| AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
		collapsingToolbarLayout.setLayoutParams(conlp);

		CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)
				appBarLayout.getLayoutParams();

		lp.setBehavior(new AppBarLayout.Behavior());
		appBarLayout.setLayoutParams(lp);
	}

	/**
	 * Each call replaces the listener of the call before, so tab 0 events are logged once however
	 * often the content is updated.
	 */
	void selectTab(int i) {
		// Removing null on the first call is allowed. The new listener sends two tracker events
		// each time the comments tab at index 0 becomes selected.
		tabs.removeOnTabSelectedListener(tabSelectedListener);
		tabs.addOnTabSelectedListener(tabSelectedListener = new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if(tab.getPosition()==0){
					trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_show_comments_page));
					trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_show_comments_page));
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// The index must exist. A series gets only one tab, and setupViewPager calls this with 1
		// only when the second tab was added.
		TabLayout.Tab tab = tabs.getTabAt(i);
		tab.select();
	}

	private void changeTabLayoutFont() {

		// The tab strip is the TabLayout's first child, with one ViewGroup per tab; every TextView
		// inside gets the bold asset font. This only works after setupWithViewPager has built the
		// tabs, which setupViewPager ensures by calling this last.
		ViewGroup vg = (ViewGroup) tabs.getChildAt(0);
		int tabsCount = vg.getChildCount();
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "IRANSansMobile_Bold.ttf");
		for (int j = 0; j < tabsCount; j++) {
			ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
			int tabChildsCount = vgTab.getChildCount();
			for (int i = 0; i < tabChildsCount; i++) {
				View tabViewChild = vgTab.getChildAt(i);
				if (tabViewChild instanceof TextView) {
					((TextView) tabViewChild).setTypeface(typeface, Typeface.NORMAL);
				}
			}
		}
	}

	private void setupViewPager(String type) {
		// Called on every updateAnimation, so each result builds a new adapter. The comments tab
		// is always position 0 and the review tab is added only for types other than series.
		// BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older user-visible-hint callbacks for the child
		// fragments.
		animationDetailsViewPagerAdapter = new AnimationDetailsViewPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
		animationDetailsViewPagerAdapter.addFragment(animationCommentsFragment, "نظرات کاربران");
		if (!type.equals("series"))
			animationDetailsViewPagerAdapter.addFragment(animationReviewFragment, "تحلیل تربیتی");
		viewpager.setAdapter(animationDetailsViewPagerAdapter);
		tabs.setupWithViewPager(viewpager);
		// Keeps the tab order left to right even under a right-to-left locale, so index 0 stays
		// the comments tab on the left.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			tabs.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		// Non-series items open on the review tab.
		if (!type.equals("series"))
			selectTab(1);
		changeTabLayoutFont();
	}

	@Override
	public void updateAnimation(AnimationModel result) {
		// Returns early once the fragment is detached, because everything below needs the
		// activity, the context or resources.
		if (getActivity() == null) return;
		if (!isAdded()) return;
		setupViewPager(result.getType());
		animation = result;

		// Stores the current item on the activity for use outside this fragment.
		getHomeActivity().currentAnimationId = result.get_id();
		getHomeActivity().currentAnimationModel = result;

		animationReviewFragment.setAnimation(result);
		initialComments = result.getReviews().getResult();
		count = result.getReviews().getTotal();
		animationCommentsFragment.setInitialComments(initialComments, result.getReviews().getTotal());
		// The user's own review is requested only when a token is set; the answer arrives in
		// onMyReviewReceived.
		if (!App.token.equals(""))
			presenter.getMyReview(animationId);
		txtTitle.setVisibility(View.VISIBLE);
		Gson gson = new Gson();
		// Parents' stats with a total above zero show the average age and rate. Otherwise the
		// add-review prompt replaces them.
		if (result.getReviews() != null && result.getReviews().getReviewStats() != null && result.getReviews().getReviewStats().getTotal() > 0) {

			txtParentsAge.setVisibility(View.VISIBLE);
			txtParentNoAge.setVisibility(View.INVISIBLE);
			txtRateParents.setVisibility(View.VISIBLE);
			imgStarParents.setVisibility(View.VISIBLE);
			layoutAddReview.setVisibility(View.GONE);

			// The "0.#" pattern keeps at most one decimal and drops a trailing zero, so an age of
			// 7.0 shows "+7" and 6.5 shows "+6.5".
			txtParentsAge.setText("+" + (new DecimalFormat("0.#").format(result.getReviews().getReviewStats().getAge())));
			// This listener is set only in this branch and cleared in the other, so the
			// layoutParentsRate click can read the review stats without a null check.
			layoutParentsRate.setOnClickListener(this);

			// Builds the rate in orange followed by the out-of-five suffix in dark gray; for
			// example, 4.5 becomes "4.5 از ۵ ". The builder is kept in a field because the
			// parents' rate dialog shows the same text.
			parentsRateBuilder = new SpannableStringBuilder();
			SpannableString rateText = new SpannableString(new DecimalFormat("0.#").format(result.getReviews().getReviewStats().getRate()));
			rateText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorOrange)), 0, rateText.length(), 0);
			parentsRateBuilder.append(rateText);
			SpannableString outOfFive = new SpannableString(" از ۵ ");
			outOfFive.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.darkGrayFont)), 0, outOfFive.length(), 0);
			parentsRateBuilder.append(outOfFive);
			txtRateParents.setText(parentsRateBuilder, TextView.BufferType.SPANNABLE);
		} else {
			txtParentsAge.setVisibility(View.GONE);
			txtParentNoAge.setVisibility(View.VISIBLE);
			txtRateParents.setVisibility(View.GONE);
			imgStarParents.setVisibility(View.GONE);
			layoutAddReview.setVisibility(View.VISIBLE);
			layoutParentsRate.setOnClickListener(null);
		}

		// For a season the second line is "فصل N ", and for an episode it is "فصل N قسمت M". A
		// non-empty Persian title is then appended after "؛ ", while the toolbar shows the series
		// title. For example, season 2, episode 5, titled X gives "فصل 2 قسمت 5؛ X".
		if (result.getType().equals("season") || result.getType().equals("episode")) {
			String titleFa = "";
			if (result.getType().equals("season"))
				titleFa = "فصل " + result.getProfile().getSeason() + " ";
			if (result.getType().equals("episode")) {
				titleFa = "فصل " + result.getProfile().getSeason() + " قسمت " + result.getProfile().getEpisode();
			}

			if (result.getProfile().getTitleFa() != null && !TextUtils.isEmpty(result.getProfile().getTitleFa())) {
				titleFa = titleFa + "؛ " + result.getProfile().getTitleFa();
			}

			txtTitle.setText(result.getProfile().getSeriesTitle());
			txtAnimationNameFa.setText(titleFa);
		} else {
			txtTitle.setText(result.getProfile().getTitleFa());
			txtAnimationNameFa.setText(result.getProfile().getTitleFa());
		}

		// A review with a version shows either a spinner over the version group or, when the group
		// is empty, a plain text naming the single version. With no version both are hidden.
		if (result.getReview() != null && result.getReview().getVersion() != null) {
			if (result.getReview().getVersionGroup() != null && result.getReview().getVersionGroup().size() > 0) {
				txtVersions.setVisibility(View.GONE);
				versionSpinner.setVisibility(View.VISIBLE);
				VersionSpinnerAdapter versionSpinnerAdapter = new VersionSpinnerAdapter(getActivity(), result.getReview().getVersionGroup());
				versionSpinner.setAdapter(versionSpinnerAdapter);

				// Preselects the entry whose id equals the shown id. If none matches, the
				// adapter's default position stays selected.
				for (int i = 0; i < result.getReview().getVersionGroup().size(); i++) {
					if (result.getReview().getVersionGroup().get(i).get_id().equals(animationId)) {
						versionSpinner.setSelection(i);
					}
				}

				// Returning false lets the spinner still open; the flag only marks that the next
				// selection came from a touch.
				versionSpinner.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						userSelectVersion = true;
						return false;
					}
				});

				versionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
						if (userSelectVersion) {
							userSelectVersion = false;
							// Reloads the chosen version and shows the skeleton until
							// updateAnimation replaces the content.
							animationId = result.getReview().getVersionGroup().get(i).get_id();
							animationCommentsFragment.setAnimationId(animationId);
							presenter.getAnimation(animationId);
							shimmerSkeleton.setVisibility(View.VISIBLE);
							shimmerSkeleton.startShimmerAnimation();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});
			} else {
				txtVersions.setVisibility(View.VISIBLE);
				versionSpinner.setVisibility(View.GONE);
				txtVersions.setText("پخش از " + FormatHelper.getVersionName(result.getReview().getVersion()));
			}
		} else {
			txtVersions.setVisibility(View.GONE);
			versionSpinner.setVisibility(View.GONE);
		}

		// Collects the season entries of the series contents. A placeholder of type "default" with
		// season 0 is added before sorting with SeasonComparator.
		if (result.getSeriesContents() != null) {
			ArrayList<AnimationModel> seasons = new ArrayList<>();
			for (AnimationModel animationModel : result.getSeriesContents()) {
				if (animationModel.getType().equals("season"))
					seasons.add(animationModel);
			}

			if (seasons.size() > 0) {
				final AnimationModel animationModel = new AnimationModel();
				animationModel.setType("default");
				AnimationProfile animationProfile = new AnimationProfile();
				animationProfile.setSeason(0);
				animationModel.setProfile(animationProfile);
				seasons.add(0, animationModel);
				Collections.sort(seasons, new SeasonComparator());
				SeasonSpinnerAdapter seasonSpinnerAdapter = new SeasonSpinnerAdapter(getActivity(), seasons);
				seasonSpinner.setVisibility(View.VISIBLE);
				seasonSpinner.setAdapter(seasonSpinnerAdapter);
				// The season number is used directly as the position. This matches the list when
				// the sorted seasons run 1, 2, 3 after the placeholder at position 0; for example,
				// season 2 sits at position 2.
				if (result.getType().equals("episode") || result.getType().equals("season"))
					seasonSpinner.setSelection(result.getProfile().getSeason());

				seasonSpinner.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						userSelectSeason = true;
						return false;
					}
				});

				seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
						// Position 0 is the placeholder, so picking it never reloads.
						if (i != 0 && userSelectSeason) {
							userSelectSeason = false;
							animationId = seasons.get(i).get_id();
							// Kept for the episode filter of the next result.
							currentSeason = seasons.get(i).getProfile().getSeason();
							animationCommentsFragment.setAnimationTitle(seasons.get(i).getProfile().getTitleFa());
							animationCommentsFragment.setAnimationId(animationId);
							presenter.getAnimation(animationId);
							shimmerSkeleton.setVisibility(View.VISIBLE);
							shimmerSkeleton.startShimmerAnimation();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});
			}
		} else {
			// Without series contents neither spinner applies.
			seasonSpinner.setVisibility(View.GONE);
			episodeSpinner.setVisibility(View.GONE);
		}

		// Episodes are listed only for season and episode items, filtered to the season of the
		// item shown.
		if (result.getType().equals("season") || result.getType().equals("episode")) {
			if (result.getSeriesContents() != null) {
				ArrayList<AnimationModel> episodes = new ArrayList<>();
				for (AnimationModel e : result.getSeriesContents()) {
					// The episodes of the season shown, whether picked or opened directly.
					currentSeason = result.getProfile().getSeason();
					if (e.getType().equals("episode") && e.getProfile().getSeason() == currentSeason)
						episodes.add(e);
				}

				// Same placeholder scheme as the seasons: episode 0 at position 0, then
				// setSelection uses the episode number as the position.
				if (episodes.size() > 0) {
					final AnimationModel episode = new AnimationModel();
					episode.setType("default");
					AnimationProfile episodeProfile = new AnimationProfile();
					episodeProfile.setEpisode(0);
					episodeProfile.setSeason(0);
					episode.setProfile(episodeProfile);
					episodes.add(0, episode);
					Collections.sort(episodes, new EpisodeComparator());
					EpisodeSpinnerAdapter episodeSpinnerAdapter = new EpisodeSpinnerAdapter(getActivity(), episodes);
					episodeSpinner.setVisibility(View.VISIBLE);
					episodeSpinner.setAdapter(episodeSpinnerAdapter);
					if (result.getType().equals("episode"))
						episodeSpinner.setSelection(result.getProfile().getEpisode());

					episodeSpinner.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							userSelectEpisode = true;
							return false;
						}
					});

					episodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
							// Ignores the placeholder and any selection not started by a touch,
							// then reloads the picked episode.
							if (i != 0 && userSelectEpisode) {
								userSelectEpisode = false;
								animationId = episodes.get(i).get_id();
								animationCommentsFragment.setAnimationTitle(episodes.get(i).getProfile().getTitleFa());
								animationCommentsFragment.setAnimationId(animationId);
								presenter.getAnimation(animationId);
								shimmerSkeleton.setVisibility(View.VISIBLE);
								shimmerSkeleton.startShimmerAnimation();
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {

						}
					});
				}
			} else {
				episodeSpinner.setVisibility(View.GONE);
			}
		} else {
			// Plain items and series have no episode spinner.
			episodeSpinner.setVisibility(View.GONE);
		}

		// A new builder on each result. When the review has a rate, the plot is shown and the rate
		// in green plus the out-of-five suffix; for example, 4 becomes "4 از ۵ ". The editorial
		// rate dialog reuses this builder.
		builder = new SpannableStringBuilder();
		if (result.getReview() != null && result.getReview().getRate() != null) {
			txtDescription.setText(result.getReview().getPlot());
			SpannableString rateText = new SpannableString(new DecimalFormat("0.#").format(result.getReview().getRate()));
			rateText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.greenFont)), 0, rateText.length(), 0);
			builder.append(rateText);
			SpannableString outOfFive = new SpannableString(" از ۵ ");
			outOfFive.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.darkGrayFont)), 0, outOfFive.length(), 0);
			builder.append(outOfFive);
			txtRate.setText(builder, TextView.BufferType.SPANNABLE);

			// The age is turned into a string and mapped to a drawable; for example, 7 is looked
			// up as "7".
			imgAge.setImageResource(viewHelper.getImageResourceFromString(getContext(), result.getReview().getAge() + ""));
		}

		// A processed thumbnail uses "<base>animations/<id>-thumbnail-large.webp", and otherwise
		// "<base>animations/<id>/view/thumbnail.jpg". The upload time is appended as a query, so a
		// new upload yields a new URL and Glide loads it rather than a cached image.
		String imageUrl = ConnectionProvider.BASE_URL + "animations/" + result.get_id();
		if (result.getThumbnailProcessedAt() != null)
			imageUrl += "-thumbnail-large.webp";
		else
			imageUrl += "/view/thumbnail.jpg";

		if (result.getThumbnailUploadedAt() != null)
			imageUrl += "?" + result.getThumbnailUploadedAt();

		// The image is decoded at 216 by 288 pixels for the cover view.
		Glide.with(getContext())
				.load(imageUrl)
				.override(216, 288)
				.into(imgCover);

		// Content is ready, so the skeleton is hidden and its animation stopped.
		layoutDetails.setVisibility(View.VISIBLE);
		shimmerSkeleton.setVisibility(View.GONE);
		shimmerSkeleton.stopShimmerAnimation();
		// A non-empty playback URL selects the VideoView. The web player starts hidden and may be
		// shown further down only when no direct playback exists.
		if (result.getProfile().getPlayback() != null && !TextUtils.isEmpty(result.getProfile().getPlayback())) {
			videoView.setVisibility(View.VISIBLE);
			imgVideoLogo.setVisibility(View.VISIBLE);
			webViewPlayer.setVisibility(View.GONE);
			url = result.getProfile().getPlayback();
			showVideo();
		} else {
			videoView.setVisibility(View.GONE);
			imgVideoLogo.setVisibility(View.GONE);
			webViewPlayer.setVisibility(View.GONE);
		}

		// Each link row opens in an external app through loadUrl after a tracker event.
		if (result.getProfile().getLinks() != null && result.getProfile().getLinks().size() > 0) {
			AnimationLinksAdapter animationLinksAdapter = new AnimationLinksAdapter(result, getContext(), new AnimationLinksAdapter.LinksCallBack() {
				@Override
				public void onItemClick(String link) {
					trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_animation_external_link));
					loadUrl(link);
				}
			});
			recyclerLinks.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
			recyclerLinks.setAdapter(animationLinksAdapter);
			recyclerLinks.setVisibility(View.VISIBLE);


			// Build an embeddable player URL from the first Telewebion or Aparat link
			String videoLink = "";
			// Group 1 takes the word characters after the path prefix. For example, a link
			// containing "/v/abc123" gives "abc123", and "abc-1" would give only "abc".
			Pattern telewebionPattern = Pattern.compile("telewebion.com\\/episode\\/(\\w+)");
			Pattern aparatPattern = Pattern.compile("aparat.com\\/v\\/(\\w+)");
			// Links are tried in order, and within one link the first pattern is checked before
			// the second. The loop stops at the first match, so later links are ignored.
			for (int i = 0; i < result.getProfile().getLinks().size(); i++) {
				String tempLink = result.getProfile().getLinks().get(i);

				Matcher telewebionMatcher = telewebionPattern.matcher(tempLink);
				if (telewebionMatcher.find()) {
					videoLink = "https://m.telewebion.com/embed/vod?EpisodeID="
							+ telewebionMatcher.group(1);
					break;
				}

				Matcher aparatMatcher = aparatPattern.matcher(tempLink);
				if (aparatMatcher.find()) {
					videoLink = "https://www.aparat.com/video/video/embed/videohash/"
							+ aparatMatcher.group(1) + "/vt/frame";
					break;
				}
			}

			// The embedded player is used only when no direct playback URL was found, since the
			// VideoView is GONE exactly in that case.
			if (!videoLink.equals("") && videoView.getVisibility() == View.GONE) {
				webViewPlayer.setVisibility(View.VISIBLE);
				setupWebView(videoLink);
			}
		} else {
			recyclerLinks.setVisibility(View.GONE);
		}
	}

	private void setupWebView(String videoLink) {
		// Configures the WebView for a video page: no cache, DOM storage, JavaScript, a black
		// background and a custom chrome client for fullscreen. It then loads the embed URL.
		WebSettings webSettings = webViewPlayer.getSettings();
		webViewPlayer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
		webViewPlayer.getSettings().setAppCacheEnabled(true);
		webViewPlayer.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webViewPlayer.getSettings().setDomStorageEnabled(true);
		webViewPlayer.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webViewPlayer.getSettings().setUseWideViewPort(false);
		// Registers MyJavaScriptInterface under that name for page scripts.
		webViewPlayer.addJavascriptInterface(new MyJavaScriptInterface(), "Full Screen");
		// Both overloads load every navigation inside this WebView and return true, so no link
		// leaves for an external browser. The String overload serves older platforms and the
		// request overload newer ones.
		webViewPlayer.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
				view.loadUrl(String.valueOf(Uri.parse(request.getUrl().toString())));
				return true;
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// The default implementation cancels the load on certificate errors
				super.onReceivedSslError(view, handler, error);
			}
		});

		final WebSettings ws = webViewPlayer.getSettings();
		ws.setJavaScriptEnabled(true);
		webViewPlayer.getSettings().setAllowFileAccess(true);

		// Hardware layers from KitKat on, and software rendering below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			webViewPlayer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		else
			webViewPlayer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// The chrome client is what lets the page's own fullscreen button take over the whole
		// window.
		WebChromeClient mWebChromeClient = new WebChromeClientCustom();
		webViewPlayer.setWebChromeClient(mWebChromeClient);
		webViewPlayer.loadUrl(videoLink);
	}

	/**
	 * Puts the page's fullscreen video view over the whole window. mCustomView is non-null exactly
	 * while that view is shown, and the saved UI flags are restored when it is hidden.
	 */
	private class WebChromeClientCustom extends WebChromeClient {
		private View mCustomView;
		private int mOriginalSystemUiVisibility;
		private CustomViewCallback mCustomViewCallback;

		@Override
		public void onHideCustomView() {
			((FrameLayout) getActivity().getWindow().getDecorView()).removeView(this.mCustomView);
			this.mCustomView = null;
			getActivity().getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
			mCustomViewCallback.onCustomViewHidden();
			this.mCustomViewCallback = null;
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// A second show request while one is on screen closes the current one instead of
			// stacking another.
			if (this.mCustomView != null) {
				onHideCustomView();
				return;
			}
			this.mCustomView = view;
			// Saved before the fullscreen flags are applied, so hiding can restore the exact
			// previous state.
			this.mOriginalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
			this.mCustomViewCallback = callback;
			((FrameLayout) getActivity().getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			getActivity().getWindow().getDecorView().setSystemUiVisibility(FULL_SCREEN_SETTING);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// When the user brings the system bars back, updateControls hides them again and
			// refits the view.
			mCustomView.setOnSystemUiVisibilityChangeListener(visibility -> {
				updateControls();
			});
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// A blank 10 by 10 bitmap replaces the poster the WebView would draw before the video
			// starts.
			return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		}

		void updateControls() {
			// Removes any margins, makes the view fill the decor view and reapplies the fullscreen
			// flags.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.mCustomView.getLayoutParams();
			params.bottomMargin = 0;
			params.topMargin = 0;
			params.leftMargin = 0;
			params.rightMargin = 0;
			params.height = FrameLayout.LayoutParams.MATCH_PARENT;
			params.width = FrameLayout.LayoutParams.MATCH_PARENT;
			this.mCustomView.setLayoutParams(params);
			getActivity().getWindow().getDecorView().setSystemUiVisibility(FULL_SCREEN_SETTING);
		}
	}

	class MyJavaScriptInterface {
		@JavascriptInterface
		public void onUrlChange(String url) {
		}

		@SuppressWarnings("unused")
		public void performClick() {
		}
	}


	private void showVideo() {
		// Looks up ExoMedia's own control buttons by id. The media is not set here, only when the
		// large play button is tapped, so nothing loads until the user asks.
		fullscreenButton = videoView.findViewById(R.id.exomedia_controls_fullscreen_btn);
		fullscreenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (fullscreen) {
					exitFullScreen();
				} else {
					fullscreenButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_fullscreen_exit_24));
					View decorView = getActivity().getWindow().getDecorView();
					// From KitKat on IMMERSIVE is added, so swiping the bars back does not end the
					// mode; older versions get the same set without it.
					int uiOptions =
							Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_IMMERSIVE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									: View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

					decorView.setSystemUiVisibility(uiOptions);


					// An expanded bar can be pinned right away. Otherwise the bar is expanded
					// first, and the EXPANDED state callback pins it because isFullScreenClicked
					// is set.
					if (isExpanded) {
						stopScroll();
					} else {
						isFullScreenClicked = true;
						appBarLayout.setExpanded(true);
					}

					// Hides everything except the video so it can fill the screen in landscape.
					viewpager.setVisibility(View.GONE);
					tabs.setVisibility(View.GONE);
					header.setVisibility(View.GONE);
					animationDetailsLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.GONE);
					layoutShadow.setVisibility(View.GONE);
					recyclerLinks.setVisibility(View.GONE);
					layoutVersions.setVisibility(View.GONE);

					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

					// Zero margins and MATCH_PARENT in both directions let the VideoView cover the
					// whole layout.
					ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
					params.setMargins(0, 0, 0, 0);
					params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
					params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
					videoView.setLayoutParams(params);
					fullscreen = true;
				}
			}
		});
		// Sets the media, which leads to onPrepared, then hides the large play button so it is
		// used once per view.
		View.OnClickListener buttonClicker = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				videoView.setMedia(Uri.parse(url));
				videoView.setScaleType(ScaleType.CENTER_CROP);
				videoView.findViewById(R.id.exomedia_large_controls_play_pause_btn).setVisibility(View.GONE);
			}
		};

		videoView.findViewById(R.id.exomedia_large_controls_play_pause_btn).setOnClickListener(buttonClicker);
	}

	private void exitFullScreen() {
		// Undoes each fullscreen step: clears all UI flags, shows the hidden layouts, restores
		// scrolling and portrait, and resizes the player.
		fullscreenButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_fullscreen_24));
		View decorView = getActivity().getWindow().getDecorView();
		int uiOptions = 0;

		decorView.setSystemUiVisibility(uiOptions);

		viewpager.setVisibility(View.VISIBLE);
		tabs.setVisibility(View.VISIBLE);
		header.setVisibility(View.VISIBLE);
		animationDetailsLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
		layoutShadow.setVisibility(View.VISIBLE);
		// The links list returns only if the loaded item has links, matching updateAnimation.
		// animation is set because showVideo, the only way into fullscreen, runs after it.
		recyclerLinks.setVisibility(animation.getProfile().getLinks() != null && animation.getProfile().getLinks().size() > 0 ? View.VISIBLE : View.GONE);
		layoutVersions.setVisibility(View.VISIBLE);

		startScroll();

		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
		params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
		// Converts 200 dp of height and an 8 dp top margin to pixels; at density 2.0 that is 400
		// and 16 pixels.
		params.height = (int) (200 * getContext().getResources().getDisplayMetrics().density);
		params.setMargins(0, (int) (8 * getContext().getResources().getDisplayMetrics().density), 0, 0);
		videoView.setLayoutParams(params);

		fullscreen = false;
	}

	@Override
	public void onMyReviewReceived(ReviewModel myReview) {
		if (myReview != null) {
			if (initialComments.size() > 0) {
				if (initialComments.get(0).get_id().equals("show_rate"))
					initialComments.remove(0);

				if (initialComments.size() > 0 && initialComments.get(0).getUser().get_id().equals(myReview.getUser().get_id()))
					initialComments.remove(0);
			}

			initialComments.add(0, myReview);
			animationCommentsFragment.setInitialComments(initialComments, count + 1);
			animationReviewFragment.setMyReview(myReview);
		}
	}

	@Override
	public void showProgress(Boolean show) {

	}

	@Override
	public void onClick(View v) {
		CustomDialog customDialog = new CustomDialog();
		switch (v.getId()) {
			// Opens the review form for the shown id. If the first comment belongs to the
			// signed-in user, it is passed as ITEM so the form edits it; onMyReviewReceived keeps
			// that review at position 0. After sending, the bar collapses and the comments tab is
			// selected.
			case R.id.btnComment:
			case R.id.fabComment:
				try {
					trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_comment_icon_toolbar));
					trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_comment_icon_toolbar));

					AddReviewFragment addReviewFragment = new AddReviewFragment();
					Bundle bundle = new Bundle();
					bundle.putString("ID", animationId);

					try {
						if (animationCommentsFragment.adapter.getArray() != null
								&& animationCommentsFragment.adapter.getArray().size() > 0
								&& animationCommentsFragment.adapter.getArray().get(0).getUser() != null
								&& animationCommentsFragment.adapter.getArray().get(0).getUser().get_id().equals(profileHelper.getUserID()))
							bundle.putParcelable("ITEM", animationCommentsFragment.adapter.getArray().get(0));
					} catch (Exception e) {

					}

					addReviewFragment.setArguments(bundle);
					addReviewFragment.setAddReviewListener(new AddReviewFragment.AddReviewListener() {
						@Override
						public void sentReview() {
							appBarLayout.setExpanded(false);
							TabLayout.Tab tab = tabs.getTabAt(0);
							tab.select();


						}
					});
					getHomeActivity().addFragment(addReviewFragment, true, "AddReviewFragment");
				} catch (Exception e) {

				}
				break;

			// Logs the share and shows the share panel, which onResume hides again. The share runs
			// only once a model with an id has loaded.
			case R.id.btnShare:
				trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_share_icon));
				trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_share_icon));

				Bundle firebaseBundle = new Bundle();
				firebaseBundle.putString("content_type", "animation");
				firebaseBundle.putString("item_id", animationId);
				fireBaseHelper.logEvent("share", firebaseBundle);

				shareLayout.setVisibility(View.VISIBLE);
				if (animation != null && animation.get_id() != null)
					shareAnimation(animation.get_id(), animation.getProfile().getTitleFa());
				break;

			case R.id.btnBack:
				getHomeActivity().onBackPressed();
				break;

			// Only reachable while the parents' stats exist, since the listener is set only then.
			// Choosing to rate in the dialog replays the comment button's click path.
			case R.id.layoutParentsRate:
				customDialog.showParentsRateDialog(getActivity(), animation.getReviews().getReviewStats().getAge(), animation.getReviews().getReviewStats().getTotal() + "", parentsRateBuilder, new CustomDialog.OnRateClick() {
					@Override
					public void rate() {
						btnComment.performClick();
					}
				});
				break;

			// Same flow as the comment button, with a single tracker event and its own listener
			// after sending.
			case R.id.layoutAddReview:
				trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_add_comment_text_parents_rate_box));

				AddReviewFragment addReviewFragment1 = new AddReviewFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putString("ID", animationId);

				if (animationCommentsFragment.adapter.getArray() != null
						&& animationCommentsFragment.adapter.getArray().size() > 0
						&& animationCommentsFragment.adapter.getArray().get(0).getUser() != null
						&& animationCommentsFragment.adapter.getArray().get(0).getUser().get_id().equals(profileHelper.getUserID()))
					bundle2.putParcelable("ITEM", animationCommentsFragment.adapter.getArray().get(0));

				addReviewFragment1.setArguments(bundle2);

				addReviewFragment1.setAddReviewListener(new AddReviewFragment.AddReviewListener() {
					@Override
					public void sentReview() {
						appBarLayout.setExpanded(false);
						TabLayout.Tab tab = tabs.getTabAt(0);
						tab.select();
					}
				});
				getHomeActivity().addFragment(addReviewFragment1, true, "AddReviewFragment");
				break;

			// Shows the editorial age with the same rate text built in updateAnimation.
			case R.id.layoutChikhoobeRate:
				trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_chikhoobe_says_icon));

				customDialog.showChikhoobeRateDialog(getActivity(), animation.getReview().getAge(), builder);
				break;
		}
	}

	private void loadUrl(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		String correctUrl = url.startsWith("http") ? url : "http://" + url;
		i.setData(Uri.parse(correctUrl));
		startActivity(i);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPrepared() {
		if (videoView.getVisibility() == View.VISIBLE) {
			videoView.start();
			videoView.findViewById(R.id.exomedia_controls_interactive_container).setVisibility(View.VISIBLE);
		}
	}
}
