/*
 * Tests for the splash start-up: settings fetch, update dialogs, routing, a missing network, and
 * the intro's final page. Each test boots the app, launches the launcher intent and idles until
 * the splash either finishes after routing on or shows an AlertDialog. The forcedVersion and
 * latestVersion settings, written into the seed before the server starts, select which update
 * dialog appears. Without a dialog, the first-launch flag in PrefManager decides between the intro
 * and home.
 */
package ir.brirono.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import ir.brirono.AppRun;
import ir.brirono.R;
import ir.brirono.apiserver.ApiServer;
import ir.brirono.networker.ConnectionProvider;
import ir.brirono.utils.PrefManager;

import java.net.URI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start-up (settings, update dialogs, routing, no network) and the first-run intro. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Stays null for tests that use the no-argument boot, which is why stopServer checks it.
     */
    private ApiServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Boots the app against a server whose settings give these versions. */
    private void bootWithVersions(int forced, int latest) throws Exception {
        // The seed is edited before the server starts, so the settings it serves carry these
        // version numbers.
        JsonObject seed = ApiServer.loadSeed();
        seed.getAsJsonObject("settings").addProperty("forcedVersion", forced);
        seed.getAsJsonObject("settings").addProperty("latestVersion", latest);
        server = new ApiServer(seed).start(0);
        AppRun.boot(server);
    }

    /** The splash screen from the launcher, run until it routes on (null) or shows a dialog. */
    private AlertDialog startUntilDialog(Activity[] splash) throws Exception {
        // The one-element array lets the lambda below and the caller both see the launched splash.
        splash[0] = AppRun.launch(AppRun.launcherIntent());
        // The loop ends either way; the latest dialog is null when the splash routed on without
        // showing one.
        AppRun.idleUntil(() -> splash[0].isFinishing() || ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String routedTo() {
        // Short class names are relative to the app package, for example
        // ".activities.IntroActivity".
        return AppRun.nextStarted().getComponent().getShortClassName();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void withoutUpdateRoutesToIntroOnFirstStartThenHome() throws Exception {
        AppRun.boot();
        Activity[] splash = new Activity[1];
        // With no update and the first-launch flag still set, no dialog is shown and the splash
        // routes to the intro.
        assertEquals(null, startUntilDialog(splash));
        assertEquals(".activities.IntroActivity", routedTo());
        // Once the first-launch flag is cleared, the same start goes to home.
        new PrefManager(context).setFirstTimeLaunch(false);
        startUntilDialog(splash);
        assertEquals(".activities.HomeActivity", routedTo());
    }

    @Test
    public void forcedUpdateOnlyOffersTheStore() throws Exception {
        // Forced 38 with latest 40 yields the forced dialog, while
        // optionalUpdateCanBeLeftForLater's 30 and 38 yield the optional one.
        bootWithVersions(38, 40);
        Activity[] splash = new Activity[1];
        AlertDialog dialog = startUntilDialog(splash);
        assertEquals(context.getString(R.string.forced_apk_update), message(dialog));
        // The forced dialog cannot be cancelled and has no negative button, so the store is the
        // only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(50);
        Intent store = AppRun.nextStarted();
        // The store intent targets a package and a details URI for this app.
        assertEquals("bazaar://details?id=ir.brirono", store.getDataString());
        assertEquals("com.farsitel.bazaar", store.getPackage());
        // The splash stays open after the store opens, so the app cannot be entered without
        // updating.
        assertFalse(splash[0].isFinishing());
    }

    @Test
    public void optionalUpdateCanBeLeftForLater() throws Exception {
        bootWithVersions(30, 38);
        Activity[] splash = new Activity[1];
        AlertDialog dialog = startUntilDialog(splash);
        assertEquals(context.getString(R.string.latest_apk_update), message(dialog));
        // Choosing later dismisses the dialog, finishes the splash and routes on as if no update
        // existed.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(50);
        assertTrue(splash[0].isFinishing());
        assertEquals(".activities.IntroActivity", routedTo());
    }

    @Test
    public void serverErrorRoutesOn() throws Exception {
        AppRun.boot();
        // Appending a path the server does not serve makes the settings request fail; the splash
        // then routes on with no dialog.
        ConnectionProvider.BASE_URL += "missing/";
        assertEquals(null, startUntilDialog(new Activity[1]));
        assertEquals(".activities.IntroActivity", routedTo());
    }

    @Test
    public void noConnectionShowsADialogThatTriesAgain() throws Exception {
        Activity[] splash = new Activity[1];
        server = new ApiServer(ApiServer.loadSeed()).start(0);
        // Starting and then stopping the server leaves a known port with nothing listening on it.
        server.stop();
        AppRun.boot(server);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the splash shows the internet error dialog and stays open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AlertDialog dialog = startUntilDialog(splash);
        assertEquals(context.getString(R.string.internet_error_message), message(dialog));
        assertFalse(splash[0].isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The server is restarted on the same port, so the retry reaches the URL the app already
        // holds.
        server = new ApiServer(ApiServer.loadSeed()).start(URI.create(server.url()).getPort());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button retries, and the test idles until the splash starts its next
        // activity.
        AppRun.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(".activities.IntroActivity", routedTo());
    }

    @Test
    public void introPagesEndWithLoginAndEnter() throws Exception {
        AppRun.boot();
        Activity intro = AppRun.launch(new Intent(context, IntroActivity.class));
        ViewPager pages = intro.findViewById(R.id.view_pager);
        // The pager has four pages; jumping to the last one without animation shows its two
        // buttons.
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(3, false);
        AppRun.idle(100);
        // Login opens AuthenticateActivity, leaves the intro open and clears the first-launch
        // flag.
        intro.findViewById(R.id.btnLogin).performClick();
        assertEquals(".activities.AuthenticateActivity", routedTo());
        assertFalse(intro.isFinishing());
        assertFalse(new PrefManager(context).isFirstTimeLaunch());
        // Enter goes straight to home and finishes the intro.
        intro.findViewById(R.id.btnEnter).performClick();
        assertEquals(".activities.HomeActivity", routedTo());
        assertTrue(intro.isFinishing());
    }
}
