/*
 * Gives each fragment its shared setup and helpers. onViewCreated injects webHelper, creates the
 * view, tracker and Firebase helpers, and then calls the subclass's registerWidgets. Only after
 * that does it create the authenticator helper and load a stored user token into App.token when
 * none is set. Subclasses also get toolbar lookup, an error snackbar with a toast fallback, a
 * no-internet dialog, a share chooser for an animation link, and typed access to the host
 * activity.
 */
package ir.brirono.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import ir.brirono.App;
import ir.brirono.R;
import ir.brirono.activities.AuthenticateActivity;
import ir.brirono.activities.HomeActivity;
import ir.brirono.authenticate.AuthenticatorHelper;
import ir.brirono.networker.WebHelper;
import ir.brirono.utils.FireBaseHelper;
import ir.brirono.utils.TrackerHelper;
import ir.brirono.utils.ViewHelper;

import javax.inject.Inject;

public abstract class BaseFragment extends Fragment {

    /**
     * Set by App.getComponent().inject in onViewCreated; it is package-private so the members
     * injector in this package can assign it.
     */
    @Inject
    WebHelper webHelper;
    /**
     * The anchor view for the error snackbar, taken from the layout's layoutContainer id.
     */
    View layoutContainer;
    /**
     * These toolbar views stay null until setupToolbar runs.
     */
    AppCompatImageButton btnSearch;
    TextView txtDismiss;
    Toolbar toolbar;
    AppCompatImageButton btnBack;
    AppCompatImageButton btnFilter;
    AppCompatImageButton btnWebviewMenu;
    TextView txtTitle;
    LinearLayout layoutLogo;
    LinearLayout layoutAvatar;
    AuthenticatorHelper authenticatorHelper;
    FireBaseHelper fireBaseHelper;
    View currentView;
    ViewHelper viewHelper;
    TrackerHelper trackerHelper;

    public BaseFragment() {
    }

    /**
     * Called once per created view. At that point webHelper, currentView, viewHelper,
     * trackerHelper and fireBaseHelper are set, but authenticatorHelper is not yet.
     */
    protected abstract void registerWidgets(View view);

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutContainer = view.findViewById(R.id.layoutContainer);
        App.getComponent().inject(this);
        currentView = view;
        viewHelper = new ViewHelper();
        trackerHelper = new TrackerHelper();
        fireBaseHelper = new FireBaseHelper(getActivity());
        registerWidgets(view);
        authenticatorHelper = new AuthenticatorHelper(getActivity());
        // A token is only read from the account when App.token is null or empty and an account
        // exists, so an existing token is never replaced.
        if (TextUtils.isEmpty(App.token) && authenticatorHelper.isAvailableAccount()) {
            App.token = authenticatorHelper.findUserToken();
        }
    }

    /**
     * The cast throws ClassCastException when the host is not a HomeActivity.
     */
    public HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }

    /**
     * The cast throws ClassCastException when the host is not an AuthenticateActivity.
     */
    public AuthenticateActivity getAuthenticateActivity() {
        return (AuthenticateActivity) getActivity();
    }

    /**
     * A non-null resource id wins over msg.
     */
    public void showError(Integer ResId, String msg) {
        String mMessage;
        if (ResId != null)
            mMessage = getResources().getString(ResId);
        else
            mMessage = msg;
        // If the snackbar cannot be built or styled, for example because no layoutContainer was
        // found, the same message is shown as a short toast instead.
        try {
            Snackbar snackbar = Snackbar.make(layoutContainer, mMessage, Snackbar.LENGTH_LONG);
            TextView sbTextView = snackbar.getView().findViewById(R.id.snackbar_text);
            sbTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
            // Centered text alignment exists from API 17; older versions center the text with
            // gravity instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                sbTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                sbTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            snackbar.show();
        } catch (Exception e) {
            Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
        }
    }

    private AlertDialog alert;

    public void showInternetDialog() {
        // Nothing is shown when the fragment is detached from its activity.
        if(getActivity()!=null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            builder.setTitle(getResources().getString(R.string.internet_error));
            builder.setMessage(getResources().getString(R.string.internet_error_message));
            builder.setPositiveButton(getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    alert.dismiss();
                }
            });
            alert = builder.create();
            builder.setCancelable(false);
            builder.show();
        }
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Needs currentView, so it can only run from onViewCreated onward, normally inside
     * registerWidgets. The webview menu button is hidden by default.
     */
    public void setupToolbar() {
        btnSearch = currentView.findViewById(R.id.btnSearch);
        txtDismiss = currentView.findViewById(R.id.txtDismiss);
        btnBack = currentView.findViewById(R.id.btnBack);
        toolbar = currentView.findViewById(R.id.toolbar);
        btnFilter = currentView.findViewById(R.id.btnFilter);
        btnWebviewMenu = currentView.findViewById(R.id.btnWebviewMenu);
        txtTitle = currentView.findViewById(R.id.txtTitle);
        layoutAvatar = currentView.findViewById(R.id.layoutAvatar);
        layoutLogo = currentView.findViewById(R.id.layoutLogo);
        btnWebviewMenu.setVisibility(View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHomeActivity().onBackPressed();
            }
        });
    }

    /**
     * Builds the animation link from its id, formats the share message resource with the title and
     * link, and opens a system chooser for plain text.
     */
    public void shareAnimation(String id, String title) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String linkUrl = "https://animations.example/animation/" + id;
        String shareMessage = getResources().getString(R.string.shareAnimationMessage, title, linkUrl);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(shareIntent, "اشتراک گذاری با:"));
    }
}
