/*
 * Robolectric tests for the review form on an animation's details screen. A new seeded server runs
 * for each test. open() stores a token, or none, and opens FILM's details; fabComment opens the
 * form; fillAndSend fills every field and submits; commentsShowing waits for text in the comments
 * list. own() asks the server for the current user's review of FILM with App.token, so the tests
 * check what was stored and not only what is shown. The cases cover adding and then editing, a
 * user's own review on another animation, the login gate for a logged-out user and for an unnamed
 * user, and a send rejected because of a stale token.
 */
package ir.brirono.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import ir.brirono.App;
import ir.brirono.AppRun;
import ir.brirono.R;
import ir.brirono.activities.AuthenticateActivity;
import ir.brirono.activities.HomeActivity;
import ir.brirono.adapters.AnimationReviewAdapter;
import ir.brirono.apiserver.ApiServer;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.utils.PrefManager;
import ir.brirono.utils.ProfileHelper;

import java.util.Arrays;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Add and edit a review, with the login gate, and a send that fails. */
@RunWith(RobolectricTestRunner.class)
public class AddReviewTest {
    /**
     * own() always queries this id, so only the tests that open FILM compare against the server.
     */
    private static final String FILM = "5f2000000000000000000002";
    /**
     * The pending notice shown under a user's own review.
     */
    private static final String PENDING = "نظر شما در حال بررسی است، پس از تایید برای همه کاربران نمایش داده خواهد شد";
    private ApiServer server;
    private HomeActivity home;
    private View details;

    @Before
    public void start() throws Exception {
        server = new ApiServer(ApiServer.loadSeed()).start(0);
        AppRun.boot(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home with the session the token gives (none for null), then the film's details. */
    private void open(String token) throws Exception {
        // With null no token is written, so sending the form goes through the login gate.
        if (token != null) new PrefManager(RuntimeEnvironment.getApplication()).setToken(token);
        home = AppRun.home();
        details = AppRun.details(home, FILM, "دوستان جنگل");
    }

    /** The review form on the screen. */
    private View form() {
        // Gives the form's fragment transaction 200 ms to finish before the top fragment is read.
        AppRun.idle(200);
        return AppRun.top(home).getView();
    }

    /** Rates, picks the age, a pro, the dub version and writes the text, then sends. */
    private View fillAndSend(View form, String text) {
        ((MaterialRatingBar) form.findViewById(R.id.rateToAnimation)).setRating(4);
        form.findViewById(R.id.radio7year).performClick();
        // Taps the chip with this label; reviewIsAddedShownAsOwnPendingAndEditedToShowItsNewText
        // shows the server stores it as "behavior".
        AppRun.tap(form.findViewById(R.id.recyclerConsAndPros), "رفتار مثبت");
        Spinner versions = form.findViewById(R.id.versionSpinner);
        // Selects the row whose review version is "irib". If several match, the last one wins; if
        // none match, the selection is left as it was.
        for (int i = 0; i < versions.getCount(); i++)
            if (((AnimationModel) versions.getItemAtPosition(i)).getReview().getVersion().equals("irib")) versions.setSelection(i);
        ((EditText) form.findViewById(R.id.edtDescription)).setText(text);
        form.findViewById(R.id.btnSubmit).performClick();
        AppRun.idle(300);
        return form;
    }

    /** The comments tab, once it shows the text. */
    private RecyclerView commentsShowing(String text) {
        RecyclerView comments = details.findViewById(R.id.recyclerReviews);
        AppRun.idleUntil(() -> comments.isShown() && AppRun.find(comments, text) != null);
        return comments;
    }

    private ReviewModel own() throws Exception {
        return AppRun.api().getMyReview(FILM, App.token).execute().body().getResult();
    }

    @Test
    public void reviewIsAddedShownAsOwnPendingAndEditedToShowItsNewText() throws Exception {
        open(AppRun.tokenOf("09120000001"));
        details.findViewById(R.id.fabComment).performClick();
        View added = form();
        // The version spinner starts on FILM itself.
        assertEquals(FILM, ((AnimationModel) ((Spinner) added.findViewById(R.id.versionSpinner)).getSelectedItem()).get_id());
        // An empty text is accepted, and the pending notice still appears in the list.
        fillAndSend(added, "");
        RecyclerView comments = commentsShowing(PENDING);
        ReviewModel sent = own();
        // Rating 4, radio7year and the irib row arrive as 4.0, age 7 and "irib".
        assertEquals(4.0, sent.getRate(), 0);
        assertEquals(7, (int) sent.getAge());
        assertEquals("irib", sent.getVersion());
        assertEquals(Arrays.asList("behavior"), sent.getConsNPros());

        // The own row's edit card reopens the form with the state line shown and the saved text,
        // here empty.
        comments.findViewById(R.id.cardEdit).performClick();
        View form = form();
        assertTrue(form.findViewById(R.id.txtState).isShown());
        EditText text = form.findViewById(R.id.edtDescription);
        assertEquals("", text.getText().toString());
        text.setText("برای کودکان هفت ساله مناسب است.");
        form.findViewById(R.id.btnSubmit).performClick();
        commentsShowing("برای کودکان هفت ساله مناسب است.");
        assertEquals("برای کودکان هفت ساله مناسب است.", own().getReview());
    }

    /**
     * A phone-sized screen is set because getChildCount counts only laid-out children, and all
     * nine chips must fit on screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ownReviewComesFirstOnceAndIsEditedOnAOneVersionAnimationWithEveryChipAtHand() throws Exception {
        new PrefManager(RuntimeEnvironment.getApplication()).setToken(AppRun.tokenOf("09120000001"));
        home = AppRun.home();
        details = AppRun.details(home, "5f2000000000000000000003", "ربات کوچک");
        RecyclerView comments = commentsShowing("برای پسرم آموزنده بود.");
        // The first row is the user's own review, marked by its visible edit card.
        assertTrue(comments.getChildAt(0).findViewById(R.id.cardEdit).isShown());
        details.findViewById(R.id.fabComment).performClick();
        View form = form();
        assertEquals(9, ((RecyclerView) form.findViewById(R.id.recyclerConsAndPros)).getChildCount());
        EditText text = form.findViewById(R.id.edtDescription);
        // The form opens prefilled with the existing review text.
        assertEquals("برای پسرم آموزنده بود.", text.getText().toString());
        text.setText("ربات‌ها را دوست دارد.");
        form.findViewById(R.id.btnSubmit).performClick();
        commentsShowing("ربات‌ها را دوست دارد.");
        AppRun.idle(300);
        List<ReviewModel> rows = ((AnimationReviewAdapter) comments.getAdapter()).getArray();
        // After the edit the adapter still holds a single row, so the own review is replaced
        // rather than added a second time.
        assertEquals(1, rows.size());
        assertEquals("ربات‌ها را دوست دارد.", rows.get(0).getReview());
    }

    @Test
    public void loggedOutAsksForLoginAndANewUserNamesThemselvesBeforeTheReviewIsSent() throws Exception {
        open(null);
        details.findViewById(R.id.fabComment).performClick();
        fillAndSend(form(), "نظر بدون ورود");
        // The queued login intent carries the unsent review in PARAMS, found by serialising the
        // extra with Gson and searching for the text.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertTrue(new Gson().toJson((Object) login.getParcelableExtra("PARAMS")).contains("نظر بدون ورود"));

        // A second boot followed by a token for another number shows the gate with is_LOGGED_IN
        // set, so AuthenticateActivity opens at the name step.
        AppRun.boot(server);
        open(AppRun.tokenOf("09120000009"));
        details.findViewById(R.id.fabComment).performClick();
        fillAndSend(form(), "نظر کاربر تازه");
        Intent gate = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertTrue(gate.getBooleanExtra("is_LOGGED_IN", false));
        AuthenticateActivity names = (AuthenticateActivity) AppRun.launchForResult(home);
        View screen = AppRun.top(names).getView();
        ((EditText) screen.findViewById(R.id.edtName)).setText("نرگس");
        screen.findViewById(R.id.radioMother).performClick();
        screen.findViewById(R.id.btnLogin).performClick();
        AppRun.idleUntil(names::isFinishing);
        // The naming result is delivered to home by hand, after which the held review is sent.
        shadowOf(home).receiveResult(gate, shadowOf(names).getResultCode(), shadowOf(names).getResultIntent());
        RecyclerView comments = commentsShowing("نظر کاربر تازه");
        assertNotNull(AppRun.find(comments, PENDING));
        assertEquals("نظر کاربر تازه", own().getReview());
        assertEquals("نرگس", new ProfileHelper().getUserName());
    }

    @Test
    public void failedSendShowsTheErrorAndTheButtonAgain() throws Exception {
        String token = AppRun.tokenOf("09120000001");
        // Keeps the token up to its last dot but replaces the rest; the send then ends in the
        // permission error, with the button back, the progress hidden and nothing started.
        open(token.substring(0, token.lastIndexOf('.')) + ".signed-elsewhere");
        details.findViewById(R.id.fabComment).performClick();
        View form = fillAndSend(form(), "نظر با نشست کهنه");
        AppRun.idleUntil(() -> AppRun.find(home.getWindow().getDecorView(), home.getString(R.string.permissionError)) != null);
        assertTrue(form.findViewById(R.id.btnSubmit).isShown());
        assertEquals(View.GONE, form.findViewById(R.id.progress).getVisibility());
        assertNull(AppRun.nextStarted());
    }
}
