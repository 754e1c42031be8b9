/*
 * Runs the account flow against a fresh API server for each test. A token got through the app's
 * own client is written to preferences, home is launched, and its avatar opens the name screen as
 * an activity started for a result. Sending a name and role closes that screen with RESULT_OK. The
 * second test boots again over the same server, as a new process would, to check that the session
 * comes back from preferences. It then binds the app's account authenticator service directly and
 * asks it for a token.
 */
package ir.brirono.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.android.material.textfield.TextInputLayout;

import ir.brirono.App;
import ir.brirono.AppRun;
import ir.brirono.R;
import ir.brirono.apiserver.ApiServer;
import ir.brirono.utils.PrefManager;
import ir.brirono.utils.ProfileHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Name and role as a profile edit from home, the session kept across restarts and the account authenticator. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The Robolectric application; preferences and string lookups below go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port. A new server over freshly loaded seed data
        // keeps the names and tokens one test writes from reaching the next, unlike the shared
        // server that AppRun.boot() uses.
        server = new ApiServer(ApiServer.loadSeed()).start(0);
        AppRun.boot(server);
    }

    @After
    public void stopServer() {
        // Stops this test's server, so its port is released before the next test starts one.
        server.stop();
    }

    /** Home, then its avatar, which opens the name screen for a logged-in user. */
    private View nameScreen() throws Exception {
        HomeActivity home = AppRun.home();
        home.findViewById(R.id.layoutAvatar).performClick();
        // The avatar click starts AuthenticateActivity for a result; launchForResult builds it
        // with home as the caller, and top returns its content fragment, whose view holds the
        // fields.
        return AppRun.top((AuthenticateActivity) AppRun.launchForResult(home)).getView();
    }

    /** Sends the name and role, and waits until the screen closes. */
    private void send(View screen, String name, int role) {
        ((EditText) screen.findViewById(R.id.edtName)).setText(name);
        // The role is given as a radio button id, and clicking selects it.
        screen.findViewById(role).performClick();
        screen.findViewById(R.id.btnLogin).performClick();
        // Waits on the activity's finishing flag, which is set once the screen finishes; idleUntil
        // fails after ten seconds if it never closes.
        AppRun.idleUntil(((Activity) screen.getContext())::isFinishing);
    }

    @Test
    public void profileEditFromHomeKeepsTheNewToken() throws Exception {
        // Storing a server-issued token before home starts makes the app treat the user as logged
        // in; the prefilled name and father role checked below come from this phone's record in
        // the seed data.
        new PrefManager(app).setToken(AppRun.tokenOf("09120000002"));
        View screen = nameScreen();
        EditText name = screen.findViewById(R.id.edtName);
        assertEquals("علی", name.getText().toString());
        assertTrue(((RadioButton) screen.findViewById(R.id.radioFather)).isChecked());

        // Emptying the name should disable the send button.
        name.setText("");
        View button = screen.findViewById(R.id.btnLogin);
        assertFalse(button.isEnabled());
        // performClick runs the listener even on a disabled view, so this checks that the
        // empty-name error still appears on the input layout.
        button.performClick();
        assertEquals(app.getString(R.string.emptyNameError), ((TextInputLayout) screen.findViewById(R.id.inputLayoutName)).getError());

        send(screen, "علی رضایی", R.id.radioOther);
        // RESULT_OK is what home receives back as the caller.
        assertEquals(Activity.RESULT_OK, shadowOf((Activity) screen.getContext()).getResultCode());
        // ProfileHelper reads back the saved profile; the other radio is stored as the role
        // "other".
        assertEquals("علی رضایی", new ProfileHelper().getUserName());
        assertEquals("other", new ProfileHelper().getUserRole());
    }

    @Test
    public void sessionSurvivesARestartAndTheAuthenticatorHandsItOut() throws Exception {
        new PrefManager(app).setToken(AppRun.tokenOf("09120000003"));
        send(nameScreen(), "سارا احمدی", R.id.radioMother);
        // The session token after sending, compared with the one restored after the restart.
        String token = App.token;

        // Booting again clears App.token and the other static state and restarts the providers,
        // but leaves preferences in place, so any session found next must come from stored data.
        AppRun.boot(server);
        View screen = nameScreen();
        assertEquals(token, App.token);
        assertEquals("سارا احمدی", ((EditText) screen.findViewById(R.id.edtName)).getText().toString());
        assertTrue(((RadioButton) screen.findViewById(R.id.radioMother)).isChecked());

        // The standard authenticator intent, limited to this package, is resolved through the
        // manifest to the service class; its onBind binder is wrapped as the AIDL interface, so
        // calls go straight to it rather than through AccountManager.
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
        Class<?> service = Class.forName(app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.buildService(service.asSubclass(Service.class)).create().get().onBind(bind));
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        // A one-slot array lets the anonymous response store the bundle; the assertions read it
        // right after each call, so the answer must arrive during that call.
        Bundle[] answer = new Bundle[1];
        IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle result) { answer[0] = result; }
            @Override public void onRequestContinued() { }
            @Override public void onError(int code, String message) { }
        };
        // The account name is the phone, and its type is the app's package_name string.
        Account account = new Account("09120000003", app.getString(R.string.package_name));
        authenticator.getAuthToken(response, account, account.type, new Bundle());
        assertEquals(token, answer[0].getString(AccountManager.KEY_AUTHTOKEN));
        // With the stored token emptied, the authenticator answers with an intent to
        // AuthenticateActivity instead of a token.
        new PrefManager(app).setToken("");
        authenticator.getAuthToken(response, account, account.type, new Bundle());
        assertEquals(AuthenticateActivity.class.getName(), ((Intent) answer[0].getParcelable(AccountManager.KEY_INTENT))
                .getComponent().getClassName());
    }
}
