/*
 * Hosts the sign-in flow: onCreate reads optional review parameters from the intent, then shows
 * either the name-entry screen (when the caller flags the user as logged in) or the login screen.
 * Fragment transactions go through commitFragment, which holds a transaction while
 * isTransactionSafe is false and replays it from onPostResume; onPause clears the flag again.
 * Because the flag starts false, the first fragment requested in onCreate is always held until the
 * first resume.
 */
package ir.brirono.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ir.brirono.R;
import ir.brirono.datamodel.ReviewParams;
import ir.brirono.fragments.EnterNameFragment;
import ir.brirono.fragments.LoginFragment;

public class AuthenticateActivity extends BaseActivity {
    /**
     * Filled from the "PARAMS" extra only when it is present; otherwise it stays null.
     */
    public ReviewParams reviewParams;

    private boolean isTransactionSafe;
    private boolean isTransactionPending;
    /**
     * Holds a single deferred transaction; a second deferral before the next resume replaces it.
     */
    private FragmentTransaction lastFragmentTransaction;


    @Override
    protected void registerWidgets() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_authenticate);

        Bundle b = getIntent().getExtras();
        if (b != null) {

            if (b.getParcelable("PARAMS") != null)
                reviewParams = b.getParcelable("PARAMS");

            try {
                // getBoolean returns false for a missing key, so an intent without the flag falls
                // through to the login screen.
                if (b.getBoolean("is_LOGGED_IN")) {
                    switchFragment(new EnterNameFragment(), false);
                    return;
                }
            } catch (Exception ignored) {
            }

        }
        switchFragment(new LoginFragment(), false);

    }

    public void switchFragment(Fragment targetFragment, boolean addToBackStack) {
        try {
            FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
            // add stacks the new fragment over whatever is already in R.id.content rather than
            // replacing it.
            fr.add(R.id.content, targetFragment);
            if (addToBackStack)
                fr.addToBackStack(null);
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
            // The pending flag stays set after this, so later resumes pass null to commit, which
            // ignores it.
            lastFragmentTransaction = null;
        }
    }

}
