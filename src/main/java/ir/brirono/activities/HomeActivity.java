/*
 * Main host screen that routes the launch intent into fragments in R.id.content. A deep link is
 * parsed by showLink into a details, list or web fragment; otherwise a HomeFragment is shown,
 * forwarding any "ANIMATIONS" list from the extras. Fragment changes go through commitFragment,
 * which holds them until onPostResume. Back presses are routed by the type of the top fragment: an
 * exit confirmation on home, a registered IOnBackPressed listener on detail-style screens, and a
 * back stack pop elsewhere.
 */
package ir.brirono.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import io.adtrace.sdk.AdTrace;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.brirono.App;
import ir.brirono.R;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.datamodel.LandingSection;
import ir.brirono.fragments.AddReviewFragment;
import ir.brirono.fragments.AnimationDetailsFragment;
import ir.brirono.fragments.AnimationListFragment;
import ir.brirono.fragments.HomeFragment;
import ir.brirono.fragments.WebViewFragment;
import ir.dorravo.Metrix;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {

    /**
     * Set by the first back press at home and cleared 1500 ms later; a press inside that window
     * finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    public String currentAnimationId = "";
    public AnimationModel currentAnimationModel;
    public AnimationDetailsFragment animationDetailsFragment;
    /**
     * Registered by a screen that handles back itself; it stays set until replaced and is
     * consulted only for the four detail-style fragment types.
     */
    IOnBackPressed iOnBackPressed;

    public void setIOnBackPressed(IOnBackPressed iOnBackPressed) {
        this.iOnBackPressed = iOnBackPressed;
    }

    public interface IOnBackPressed {
        void onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context makes layout inflation in this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_home);

        Uri appLinkData = getIntent().getData();

        // A deep link returns early, so the token fetch below runs only on a normal launch.
        if (appLinkData != null) {
            showLink(appLinkData);
            return;
        } else {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                // The list is copied into a fresh Bundle for the HomeFragment; a missing key
                // forwards null under the same key.
                ArrayList<LandingSection> landingSectionArrayList = b.getParcelableArrayList("ANIMATIONS");
                HomeFragment fragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("ANIMATIONS", landingSectionArrayList);
                fragment.setArguments(bundle);
                switchFragment(fragment, true, "HomeFragment");
            } else {
                switchFragment(new HomeFragment(), true, "HomeFragment");
            }
        }

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed fetch is dropped without retry, leaving both push receivers
                        // without a token.
                        if (!task.isSuccessful()) return;
                        String firebaseToken = task.getResult();

                        AdTrace.setPushToken(firebaseToken, HomeActivity.this);
                        Metrix.setPushToken(firebaseToken);
                    }
                });


    }

    public void showLink(Uri uri) {
        String link = uri.getPath();
        if (link.contains("/animation/")) {
            // Example: path /animation/42/extra becomes 42/extra here and is cut at the first
            // slash, giving ID 42.
            link = link.replace("/animation/", "");
            if (link.contains("/"))
                link = link.substring(0, link.indexOf("/"));

            AnimationDetailsFragment animationDetailsFragment = new AnimationDetailsFragment();
            Bundle b = new Bundle();
            b.putString("ID", link);
            animationDetailsFragment.setArguments(b);
            switchFragment(animationDetailsFragment, true, "AnimationDetailsFragment");

        } else if (uri.toString().contains("/animations?")) {

            // Reached when the full link contains /animations?, e.g. .../animations?genre=x; the
            // raw query genre=x is passed on for the list screen to interpret.
            String query = uri.getQuery();

            AnimationListFragment animationListFragment = new AnimationListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "query");
            bundle.putString("QUERY", query);
            bundle.putString("TITLE", getResources().getString(R.string.app_name));
            animationListFragment.setArguments(bundle);

            switchFragment(animationListFragment, true, "AnimationListFragment");

        } else {
            // Any other link opens in a web view with the complete URI string.
            WebViewFragment webViewFragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("LINK", uri.toString());
            webViewFragment.setArguments(bundle);
            switchFragment(webViewFragment, true, "AnimationListFragment");
        }
    }

    @Override
    public void onBackPressed() {

        Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.content);

        if (topFragment instanceof HomeFragment) {
            if (doubleBackToExitPressedOnce) {
                finish();
                return;
            } else {

                PackageManager mPm = getApplicationContext().getPackageManager();

                // The rating prompt opens at most once per process, through the static App flag,
                // and only if the store package is installed; since it leaves the exit flag unset,
                // the next back press at home shows the toast instead.
                if (!App.cafebazaarDialogShown && isPackageInstalled("com.farsitel.bazaar", mPm)) {
                    Intent rateIntent = new Intent(Intent.ACTION_EDIT);
                    rateIntent.setData(Uri.parse("bazaar://details?id=ir.brirono"));
                    rateIntent.setPackage("com.farsitel.bazaar");
                    App.cafebazaarDialogShown = true;
                    startActivity(rateIntent);
                } else {
                    doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, "جهت خروج یکبار دیگر دکمه بازگشت رو بزنید", Toast.LENGTH_SHORT).show();
                    // Example: back presses at 0 ms and 1000 ms exit; a second press at 2000 ms
                    // only shows the toast again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 1500);
                }

            }
        } else if (topFragment instanceof AddReviewFragment || topFragment instanceof AnimationDetailsFragment || topFragment instanceof AnimationListFragment || topFragment instanceof WebViewFragment) {
            // Without a registered listener, default activity handling pops the fragment back
            // stack or finishes.
            if (iOnBackPressed != null) {
                iOnBackPressed.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            // All other fragments pop one entry manually and finish only when the stack is empty.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which serves as the
     * not-installed signal.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public void switchFragment(Fragment targetFragment, boolean addToBackStack, String tag) {
        try {
            FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
            // replace removes the current fragment; with addToBackStack the tag names the entry so
            // back restores the previous one.
            fr.replace(R.id.content, targetFragment);
            if (addToBackStack)
                fr.addToBackStack(tag);

            commitFragment(fr);
        } catch (Exception ignored) {
        }
    }

    /**
     * Hides the current top fragment instead of removing it, so its view and state survive beneath
     * the new one and return when the entry is popped.
     */
    public void addFragment(Fragment targetFragment, boolean addToBackStack, String tag) {
        try {
            FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
            Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if (topFragment != null) {
                fr.hide(topFragment);
            }
            fr.add(R.id.content, targetFragment);
            if (addToBackStack)
                fr.addToBackStack(tag);
            commitFragment(fr);
        } catch (Exception ignored) {
        }
    }

    // Defers the commit until the activity is resumed to avoid state-loss exceptions
    protected void commitFragment(final FragmentTransaction transaction) {
        if (isTransactionSafe) {
            commit(transaction);
        } else {
            lastFragmentTransaction = transaction;
            isTransactionPending = true;
        }
    }

    /**
     * Only one deferred transaction is kept; a later deferral before resume replaces it.
     */
    private FragmentTransaction lastFragmentTransaction;
    private boolean isTransactionSafe;
    private boolean isTransactionPending;

    private void commit(FragmentTransaction transaction) {
        if (transaction != null) {
            transaction.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isTransactionSafe = false;
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        isTransactionSafe = true;
        if (isTransactionPending) {
            commit(lastFragmentTransaction);
            // The pending flag stays set, so later resumes pass null to commit, which ignores it.
            lastFragmentTransaction = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to super keeps the default dispatch of results to fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
