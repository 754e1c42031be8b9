/*
 * Startup screen that asks the server for app settings and then decides where to go. After
 * injection, it starts the security provider install on old devices and requests settings through
 * WebHelper. A successful response goes to checkVersion, which shows a blocking forced-update
 * dialog, offers an optional update, or routes straight on. Routing sends first-time users to
 * IntroActivity and everyone else to HomeActivity, and a server error response routes the same
 * way. A network failure instead shows a dialog whose button recreates the activity to retry.
 */
package ir.brirono.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.brirono.App;
import ir.brirono.BuildConfig;
import ir.brirono.R;
import ir.brirono.datamodel.ResultResponse;
import ir.brirono.datamodel.SettingModel;
import ir.brirono.networker.WebHelper;
import ir.brirono.networker.WebHelperInterface;
import ir.brirono.utils.NetworkUtil;
import ir.brirono.utils.PrefManager;

import javax.inject.Inject;

import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity implements ProviderInstaller.ProviderInstallListener {
    /**
     * Filled by App.getComponent().inject in onCreate and null before that call.
     */
    @Inject
    WebHelper webHelper;

    /**
     * Request code passed to the Play services error dialog and matched again in onActivityResult.
     */
    private static final int ERROR_DIALOG_REQUEST_CODE = 1;
    /**
     * Set when the error dialog's result arrives and consumed in onPostResume, so the provider
     * install is retried once.
     */
    private boolean retryProviderInstall;
    PrefManager prefManager;
    private AlertDialog alert;
    private String apkUrl;

    @Override
    protected void attachBaseContext (Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before webHelper.getSetting below, which would otherwise call through a null
        // field.
        App.getComponent().inject(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        installSecurityProvider();

        prefManager = new PrefManager(this);

        // Handles three outcomes: a response WebHelper treats as successful, an error response,
        // and a failure with no response at all.
        webHelper.getSetting(new WebHelperInterface() {
            @Override
            public void onSuccessful (Response response) {
                // The raw Response is assigned to the typed one unchecked. body() is expected to
                // hold a ResultResponse whose result is the SettingModel.
                Response<ResultResponse<SettingModel>> resultResponse = response;
                checkVersion(resultResponse.body().getResult());
            }

            @Override
            public void onError (Response response) {
                // An error response does not block startup; the app routes on exactly as when no
                // update is needed.
                if(prefManager.isFirstTimeLaunch()){
                    startActivity(new Intent(SplashScreenActivity.this,IntroActivity.class));
                } else{
                    Intent i = new Intent(SplashScreenActivity.this,HomeActivity.class);
                    startActivity(i);
                }
                finish();
            }

            @Override
            public void onFailure () {
                // Connectivity only decides which dialog text appears; both dialogs retry the same
                // way, by recreating the activity.
                if (!NetworkUtil.isInternetConnected()) {
                    showInternetDialog();
                } else {
                    showUnknownError();
                }
            }
        });

    }

    @Override
    protected void onResume () {
        super.onResume();
    }

    /**
     * Compares the installed BuildConfig.VERSION_CODE with two server values, checking the forced
     * one first. With version code 10: forced 12 shows the blocking dialog; forced 8 with latest
     * 11 shows the optional one; forced 8 with latest 10 routes straight on. The dialogs are shown
     * with cancelable off, so Back or an outside tap cannot skip them.
     */
    private void checkVersion (final SettingModel settingModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this, R.style.AppCompatAlertDialogStyle);

        if (BuildConfig.VERSION_CODE < settingModel.getForcedVersion()) {

            // The forced dialog offers only the update button, so there is no way to continue into
            // the app without updating.
            builder.setMessage(getResources().getString(R.string.forced_apk_update));
            builder.setPositiveButton(getResources().getString(R.string.update_app), new DialogInterface.OnClickListener() {
                public void onClick (DialogInterface dialogInterface, int i) {
                    handleDownloadLink(settingModel);
                }
            });
            alert = builder.create();
            builder.setCancelable(false);
            builder.show();
        } else if (BuildConfig.VERSION_CODE < settingModel.getLatestVersion()) {

            builder.setMessage(getResources().getString(R.string.latest_apk_update));
            builder.setPositiveButton(getResources().getString(R.string.update_app), (dialog, which) -> {
                handleDownloadLink(settingModel);
            });
            // Declining the optional update routes on exactly like the no-update branch.
            builder.setNegativeButton(getResources().getString(R.string.later_download_app), (dialog, which) -> {
                if(prefManager.isFirstTimeLaunch()){
                    startActivity(new Intent(SplashScreenActivity.this,IntroActivity.class));
                } else{
                    Intent i = new Intent(SplashScreenActivity.this,HomeActivity.class);
                    startActivity(i);
                }
                finish();
            });

            alert = builder.create();
            builder.setCancelable(false);
            builder.show();

        } else {
            // A first launch goes to IntroActivity and any other launch to HomeActivity; finish
            // removes the splash from the back stack.
            if(prefManager.isFirstTimeLaunch()){
                startActivity(new Intent(SplashScreenActivity.this,IntroActivity.class));
            } else{
                Intent i = new Intent(SplashScreenActivity.this,HomeActivity.class);
                startActivity(i);
            }
            finish();
        }
    }

    private void loadUrl (String url) {
        String finalUrl;
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            finalUrl = "http://" + url;
        else
            finalUrl = url;

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(finalUrl));
        startActivity(browserIntent);
    }

    public void showInternetDialog () {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.internet_error));
        builder.setMessage(getResources().getString(R.string.internet_error_message));
        builder.setPositiveButton(getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
            public void onClick (DialogInterface dialogInterface, int i) {
                alert.dismiss();
                // recreate restarts the activity from onCreate, which repeats the settings
                // request.
                recreate();
            }
        });
        alert = builder.create();
        builder.setCancelable(false);
        builder.show();
    }

    public void showUnknownError () {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("خطای غیر منتظره!");
        builder.setMessage("لطفا در صورت لزوم با پشتیبانی تماس بگیرید.");
        builder.setPositiveButton(getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
            public void onClick (DialogInterface dialogInterface, int i) {
                alert.dismiss();
                recreate();
            }
        });
        alert = builder.create();
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Chooses the store by build flavor name; any flavor other than the two listed opens the site
     * download URL in a browser.
     */
    private void handleDownloadLink (SettingModel settingModel) {
        switch (BuildConfig.FLAVOR) {
            case "CoffeBazaar":
                goCoffeBazaar(settingModel.getDownloadBazarUrl());
                break;
            case "GooglePlay":
                goGooglePlay(settingModel.getDownloadPlayUrl());
                break;
            default:
                loadUrl(settingModel.getDownloadSiteUrl());
                break;
        }
    }

    /**
     * Targets the store app's package directly. If that app is missing, startActivity throws
     * ActivityNotFoundException and the server-supplied URL is opened instead.
     */
    public void goCoffeBazaar (String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("bazaar://details?id=ir.brirono"));
            intent.setPackage("com.farsitel.bazaar");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            loadUrl(url);
        }
    }

    /**
     * If the store app's package is missing, the same store page is opened without a package
     * restriction.
     */
    public void goGooglePlay (String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=ir.brirono"));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            loadUrl("https://play.google.com/store/apps/details?id=ir.brirono");
        }
    }

    /**
     * Runs only below API 20 (KITKAT_WATCH). The install is asynchronous and reports back through
     * this activity's listener methods.
     */
    public void installSecurityProvider () {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            ProviderInstaller.installIfNeededAsync(this, this);
        }
    }

    @Override
    public void onProviderInstalled () {

    }

    @Override
    public void onProviderInstallFailed (int errorCode, Intent recoveryIntent) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        if (availability.isUserResolvableError(errorCode)) {
            availability.showErrorDialogFragment(
                    this,
                    errorCode,
                    ERROR_DIALOG_REQUEST_CODE,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel (DialogInterface dialog) {
                            onProviderInstallerNotAvailable();
                        }
                    });
        } else {
            onProviderInstallerNotAvailable();
        }
    }

    private void onProviderInstallerNotAvailable () {

    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ERROR_DIALOG_REQUEST_CODE) {
            retryProviderInstall = true;
        }
    }

    @Override
    protected void onPostResume () {
        super.onPostResume();
        if (retryProviderInstall) {
            ProviderInstaller.installIfNeededAsync(this, this);
        }
        retryProviderInstall = false;
    }
}
