/*
 * Shows a four-page swipeable introduction with a row of indicator dots under it. onCreate sizes
 * the dots from the screen density, lists the page layouts, draws the dots for page 0, then
 * attaches MyViewPagerAdapter and a page listener. Each page selection rebuilds the dots with the
 * new page highlighted. The adapter inflates each page on demand, sets its image to 40% of the
 * screen height and fills its HTML-formatted texts. On the last page it wires two buttons that
 * record tracking events, clear the first-launch flag and then leave for authentication or the
 * home screen.
 */
package ir.brirono.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import ir.brirono.R;
import ir.brirono.utils.ScreenUtility;
import ir.brirono.utils.TrackerHelper;

public class IntroActivity extends BaseActivity {
    private float height;

    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private LinearLayout dotsLayout;
    /**
     * Recreated on every addBottomDots call with one TextView per page, so index i is the dot for
     * page i.
     */
    private TextView[] dots;
    /**
     * Page layout resources in display order; their count drives both the adapter's page count and
     * the number of dots.
     */
    private int[] layouts;
    /**
     * Assigned only when the adapter inflates the last page, so both stay null until that page has
     * been built.
     */
    Button btnLogin, btnEnter;

    private ScreenUtility screenUtility;
    /**
     * A single LayoutParams instance shared by every dot; onCreate builds it before the first dots
     * are drawn.
     */
    private LinearLayout.LayoutParams params;

    /**
     * Finds the pager and the dot container; both must be set before onCreate calls addBottomDots
     * and setAdapter.
     */
    @Override
    protected void registerWidgets () {

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        screenUtility = new ScreenUtility(IntroActivity.this);

        height = screenUtility.getPxHeight();

        // Density is matched exactly against 0.75, 1.0, 1.5, 2.0, 3.0 and 4.0. Any other value,
        // such as 2.625, falls to the last branch and gets the same sizing as 2.0.
        double density = getResources().getDisplayMetrics().density;
        int size;
        int right;
        int left;

        if (density == 0.75) {
            size = screenUtility.convertDp2PX(10);
            right = 4;
            left = 6;
        } else if (density == 1.0) {
            size = screenUtility.convertDp2PX(12);
            right = 6;
            left = 8;
        } else if (density == 1.5) {
            size = screenUtility.convertDp2PX(14);
            right = 10;
            left = 12;
        } else if (density == 2.0) {
            size = screenUtility.convertDp2PX(16);
            right = 12;
            left = 16;
        } else if (density == 3.0) {
            size = screenUtility.convertDp2PX(18);
            right = 14;
            left = 18;
        } else if (density == 4.0) {
            size = screenUtility.convertDp2PX(20);
            right = 16;
            left = 20;
        } else {
            size = screenUtility.convertDp2PX(16);
            right = 12;
            left = 16;
        }

        // Only size is converted from dp to pixels; left and right go to setMargins unconverted,
        // so they are raw pixel margins. At density 2.0 each dot is 16dp square, with 16px of
        // margin on the left and 12px on the right.
        params = new LinearLayout.LayoutParams(
                size,
                size
        );

        params.setMargins(left, 0, right, 0);

        // layouts of all welcome sliders
        // add few more layouts if you want
        layouts = new int[]{
                R.layout.intro_first,
                R.layout.intro_two,
                R.layout.intro_three,
                R.layout.intro_four};

        // adding bottom dots
        addBottomDots(0);

        // The adapter is attached after the first dots exist; from then on the listener keeps the
        // dots in step with swipes.
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
    }

    /**
     * Initialized when the activity object is constructed. Only onPageSelected does anything: it
     * redraws the dots so the selected page's dot is active.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };


    /**
     * Clears dotsLayout and adds one fresh dot per page, each with the inactive drawable, then
     * gives the dot at currentPage the active drawable. currentPage also indexes both drawable
     * arrays, which have four entries to match the four layouts, so it must stay between 0 and 3.
     * For example, selecting page 2 leaves dots 0, 1 and 3 inactive and makes dot 2 active.
     */
    private void addBottomDots(final int currentPage) {
        dots = new TextView[layouts.length];

        int[] colorsActive = {R.drawable.active_dot, R.drawable.active_dot, R.drawable.active_dot, R.drawable.active_dot};
        int[] colorsInactive = {R.drawable.inactive_dot, R.drawable.inactive_dot, R.drawable.inactive_dot, R.drawable.inactive_dot};

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setLayoutParams(params);
            settingBackground(dots[i], colorsInactive[currentPage]);
            dots[i].setGravity(Gravity.CENTER);
            dotsLayout.addView(dots[i]);
        }

        // Skips the active-dot lookup when layouts is empty, because dots then has length zero.
        if (dots.length > 0)
            settingBackground(dots[currentPage], colorsActive[currentPage]);
    }

    /**
     * Returns the pager's current page plus an offset with no bounds check; current page 1 with i
     * = 1 gives 2.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Finishes after starting HomeActivity so that Back does not return to the intro.
     */
    private void launchHomeScreen() {
        startActivity(new Intent(IntroActivity.this, HomeActivity.class));
        finish();
    }

    private void launchLoginPage() {
        startActivity(new Intent(IntroActivity.this, HomeActivity.class));
        finish();
    }

    /**
     * Supplies one inflated page per entry of layouts. The returned View itself serves as the page
     * key, which isViewFromObject and destroyItem depend on.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter () {
        }

        @Override
        public Object instantiateItem (ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false so the view is added explicitly below and can be
            // returned as the key.
            View view = layoutInflater.inflate(layouts[position], container, false);

            if (position == 0) {
                AppCompatImageView imgIntro = view.findViewById(R.id.imgIntro);
                ViewGroup.LayoutParams imageParams = imgIntro.getLayoutParams();
                // The image height is 40% of the screen height in pixels, truncated to int, so a
                // 1920px-tall screen gives 768px. The LayoutParams are edited in place before the
                // view is attached.
                imageParams.height = (int) ((screenUtility.getPxHeight()) * (0.4));
                TextView txtTitle = view.findViewById(R.id.txtTitle);
                // The string resources are parsed as HTML, so any markup in them renders as styled
                // text.
                txtTitle.setText(Html.fromHtml(getResources().getString(R.string.intro1Title)));
            } else if (position == 1) {
                AppCompatImageView imgIntro = view.findViewById(R.id.imgIntro);
                ViewGroup.LayoutParams imageParams = imgIntro.getLayoutParams();
                imageParams.height = (int) ((screenUtility.getPxHeight()) * (0.4));
                TextView txtDescription = view.findViewById(R.id.txtDescription);
                TextView txtTitle = view.findViewById(R.id.txtTitle);
                txtTitle.setText(Html.fromHtml(getResources().getString(R.string.intro2Title)));
                txtDescription.setText(Html.fromHtml(getResources().getString(R.string.intro2Description)));
            } else if (position == 2) {
                AppCompatImageView imgIntro = view.findViewById(R.id.imgIntro);
                ViewGroup.LayoutParams imageParams = imgIntro.getLayoutParams();
                imageParams.height = (int) ((screenUtility.getPxHeight()) * (0.4));
                TextView txtDescription = view.findViewById(R.id.txtDescription);
                TextView txtTitle = view.findViewById(R.id.txtTitle);
                txtTitle.setText(Html.fromHtml(getResources().getString(R.string.intro4Title)));
                txtDescription.setText(Html.fromHtml(getResources().getString(R.string.intro4Description)));
            } else if (position == 3) {
                AppCompatImageView imgIntro = view.findViewById(R.id.imgIntro);
                ViewGroup.LayoutParams imageParams = imgIntro.getLayoutParams();
                imageParams.height = (int) ((screenUtility.getPxHeight()) * (0.4));
                TextView txtDescription = view.findViewById(R.id.txtDescription);
                TextView txtTitle = view.findViewById(R.id.txtTitle);
                txtTitle.setText(Html.fromHtml(getResources().getString(R.string.intro3Title)));
                txtDescription.setText(Html.fromHtml(getResources().getString(R.string.intro3Description)));

                // Only the last page's layout holds these buttons; the other pages never look them
                // up.
                btnLogin = view.findViewById(R.id.btnLogin);
                btnEnter = view.findViewById(R.id.btnEnter);

                // One helper instance is shared by both button listeners.
                final TrackerHelper trackerHelper = new TrackerHelper();

                // Records the event through AdTrace and the helper, then clears the first-launch
                // flag. SplashScreenActivity reads that flag through isFirstTimeLaunch to choose
                // between this intro and HomeActivity. The listener then opens
                // AuthenticateActivity without finishing, so Back returns to the intro.
                btnLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        AdTraceEvent adTraceEvent = new AdTraceEvent("khaxg7");
                        AdTrace.trackEvent(adTraceEvent);

                        trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_intro_login_button));
                        prefManager.setFirstTimeLaunch(false);
                        startActivity(new Intent(IntroActivity.this,AuthenticateActivity.class));
                    }
                });

                // Uses the same tracking and flag clearing as the login button, but goes to
                // HomeActivity and finishes this activity.
                btnEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View view) {
                        AdTraceEvent adTraceEvent = new AdTraceEvent("ka92ap");
                        AdTrace.trackEvent(adTraceEvent);

                        trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_intro_inter_button));
                        prefManager.setFirstTimeLaunch(false);
                        startActivity(new Intent(IntroActivity.this, HomeActivity.class));
                        finish();
                    }
                });
            }
            // PagerAdapter does not attach pages itself, so the adapter must add the view to the
            // container here.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount () {
            // Ties the page count to layouts, so the pager never requests a position outside that
            // array.
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject (View view, Object obj) {
            // Identity comparison works because instantiateItem returns the View itself as the
            // key.
            return view == obj;
        }

        @Override
        public void destroyItem (ViewGroup container, int position, Object object) {
            // The key object is the page's View, so it can be cast back and detached directly.
            View view = (View) object;
            container.removeView(view);
        }
    }

    /**
     * setBackground only exists from API 16 (JELLY_BEAN), so older devices fall back to the
     * deprecated setBackgroundDrawable. Both branches load the drawable from the given resource
     * id.
     */
    public void settingBackground (View view, int background) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(getResources().getDrawable(background));
        } else {
            view.setBackground(getResources().getDrawable(background));
        }
    }
}
