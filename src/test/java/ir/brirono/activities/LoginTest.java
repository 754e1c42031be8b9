/*
 * Robolectric tests that drive AuthenticateActivity through phone entry and code entry against a
 * local ApiServer. A fresh server is started before each test and stopped after it. The phone and
 * code helpers type into the current screen, press the shared btnLogin button and idle the main
 * looper until the request settles. They read the activity kept in the auth field, so loginScreen
 * or launchForResult must set that field first. The tests then check the started HomeActivity
 * intent, the stored token and profile, the error messages, and a review written while logged out
 * being posted once the login result comes back.
 */
package ir.brirono.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import ir.brirono.App;
import ir.brirono.AppRun;
import ir.brirono.R;
import ir.brirono.apiserver.ApiServer;
import ir.brirono.utils.FormatHelper;
import ir.brirono.utils.PrefManager;
import ir.brirono.utils.ProfileHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone login with a one-time code: login, sign-up, resend, edit number, and the review's login gate through it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Application context used to resolve expected strings and to build PrefManager instances.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private AuthenticateActivity auth;

    @Before
    public void start() throws Exception {
        // Each test gets a new server built from the seed on a free port, so accounts and codes
        // made in one test do not carry into the next.
        server = new ApiServer(ApiServer.loadSeed()).start(0);
        AppRun.boot(server);
    }

    @After
    public void stopServer() {
        // Stops the server so its port is released after each test.
        server.stop();
    }

    /** The phone screen, as the intro's "login" opens it. */
    private View loginScreen() throws Exception {
        // Kept in auth because phone() and code() read the top fragment of this activity.
        auth = (AuthenticateActivity) AppRun.launch(new Intent(app, AuthenticateActivity.class));
        return AppRun.top(auth).getView();
    }

    /** Types the phone and sends it; the screen shown then is returned. */
    private View phone(View screen, String phone) {
        ((EditText) screen.findViewById(R.id.edtPhone)).setText(phone);
        // The same btnLogin id sends the phone here and the code in code(), so both helpers press
        // it.
        screen.findViewById(R.id.btnLogin).performClick();
        // Waits until the button is visible again, then idles 200 ms more before the top fragment
        // is read. On a rejected phone this returns the same screen, which
        // badPhoneAndWrongCodeShowTheirMessages relies on.
        AppRun.idleUntil(() -> screen.findViewById(R.id.btnLogin).isShown());
        AppRun.idle(200);
        return AppRun.top(auth).getView();
    }

    /** Types the code into the four boxes and sends it. */
    private void code(View screen, String code) {
        // Each box takes one character, so code must have at least four characters; a shorter
        // string makes substring throw.
        int[] boxes = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4};
        for (int i = 0; i < 4; i++) ((EditText) screen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        screen.findViewById(R.id.btnLogin).performClick();
        // Ends when the progress view hides after a failed code, or when the activity finishes
        // after a successful login.
        AppRun.idleUntil(() -> !screen.findViewById(R.id.progress).isShown() || auth.isFinishing());
        AppRun.idle(200);
    }

    /**
     * Reads a TextView's current text as a plain String for assertions.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void knownPhoneTypedInPersianDigitsLogsInWithTheSentCode() throws Exception {
        // The phone is typed in Persian digits, and the code screen echoes it in Latin digits, so
        // the number is normalised before it is shown or sent.
        View codeScreen = phone(loginScreen(), "۰۹۱۲۰۰۰۰۰۰۱");
        assertEquals("09120000001", text(codeScreen, R.id.txtEnterPhone));
        // A known number labels the button with the enter string; a new number gets
        // continue_message instead, as the sign-up test checks.
        assertEquals(app.getString(R.string.enter), text(codeScreen, R.id.btnLogin));
        // sentCode returns the code the server issued for that phone; it is converted to Persian
        // digits so the boxes are also tested with them.
        code(codeScreen, FormatHelper.toPersianNumber(ApiServer.sentCode("09120000001")));
        Intent home = AppRun.nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TASK is set, so Back from home cannot return to the login screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("مریم", new ProfileHelper().getUserName());
        assertEquals(App.token, new PrefManager(app).getToken());
    }

    @Test
    public void newPhoneSignsUpAfterAnEditedNumberAndAResentCodeAndTheSessionIsKept() throws Exception {
        // An unknown number leads into the sign-up flow.
        View codeScreen = phone(loginScreen(), "09120000070");
        assertEquals(app.getString(R.string.continue_message), text(codeScreen, R.id.btnLogin));
        // imgEdit goes back to the phone field; the screen must be fetched again afterwards
        // because the edit replaced it.
        codeScreen.findViewById(R.id.imgEdit).performClick();
        AppRun.idle(300);
        codeScreen = phone(AppRun.top(auth).getView(), "09120000077");
        assertEquals("09120000077", text(codeScreen, R.id.txtEnterPhone));

        TextView retry = codeScreen.findViewById(R.id.txtRetry);
        // The resend link starts disabled. Moving the main looper clock forward 61 s ends the
        // countdown without any real waiting.
        assertFalse(retry.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(retry.isEnabled());
        retry.performClick();
        // Once resent, the link is disabled again, which marks the start of a new countdown.
        AppRun.idleUntil(() -> retry.isShown() && !retry.isEnabled());
        code(codeScreen, ApiServer.sentCode("09120000077"));
        // The token is stored as soon as the code is accepted, before the name step.
        assertEquals(App.token, new PrefManager(app).getToken());

        // For a new phone, the name and role form is the screen on top after the code.
        View names = AppRun.top(auth).getView();
        ((EditText) names.findViewById(R.id.edtName)).setText("پریسا");
        names.findViewById(R.id.radioMother).performClick();
        names.findViewById(R.id.btnLogin).performClick();
        AppRun.idleUntil(() -> AppRun.nextStarted() != null);

        // Rebooting the app and opening home checks that the name and role were kept past a fresh
        // start.
        AppRun.boot(server);
        AppRun.home();
        assertEquals("پریسا", new ProfileHelper().getUserName());
        assertEquals("mother", new ProfileHelper().getUserRole());
    }

    @Test
    public void badPhoneAndWrongCodeShowTheirMessages() throws Exception {
        View login = loginScreen();
        // This prefix is rejected with the error shown on the phone field's TextInputLayout.
        phone(login, "08120000001");
        assertEquals(app.getString(R.string.invalidPhoneError), ((TextInputLayout) login.findViewById(R.id.inputLayoutPhone)).getError());
        phone(login, "0912-000000");
        // This malformed number shows bad_phone as text somewhere in the window rather than on the
        // field.
        AppRun.idleUntil(() -> AppRun.find(auth.getWindow().getDecorView(), app.getString(R.string.bad_phone)) != null);

        View codeScreen = phone(login, "09120000002");
        // Chooses a code that can never match: 1001 when the real one is 1000, otherwise 1000.
        code(codeScreen, ApiServer.sentCode("09120000002").equals("1000") ? "1001" : "1000");
        AppRun.idleUntil(() -> AppRun.find(auth.getWindow().getDecorView(), app.getString(R.string.bad_code)) != null);
        // After a wrong code the token stays empty and no activity is started.
        assertEquals("", App.token);
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void reviewSentLoggedOutIsSentAfterLogin() throws Exception {
        HomeActivity home = AppRun.home();
        View details = AppRun.details(home, "5f2000000000000000000003", "ربات کوچک");
        details.findViewById(R.id.fabComment).performClick();
        AppRun.idle(200);
        View form = AppRun.top(home).getView();
        ((EditText) form.findViewById(R.id.edtDescription)).setText("نظر پس از ورود");
        form.findViewById(R.id.btnSubmit).performClick();
        // peek leaves the intent queued, so launchForResult can still start it; gate is kept so
        // the result can be delivered later.
        Intent gate = shadowOf(home).peekNextStartedActivityForResult().intent;
        auth = (AuthenticateActivity) AppRun.launchForResult(home);
        code(phone(AppRun.top(auth).getView(), "09120000002"), ApiServer.sentCode("09120000002"));
        AppRun.idleUntil(auth::isFinishing);
        // Robolectric does not route results between activities by itself, so the login result is
        // handed to home here.
        shadowOf(home).receiveResult(gate, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        RecyclerView comments = details.findViewById(R.id.recyclerReviews);
        // The held review is sent after login and appears in the comments list.
        AppRun.idleUntil(() -> comments.isShown() && AppRun.find(comments, "نظر پس از ورود") != null);
    }
}
