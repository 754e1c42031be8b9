/*
 * Robolectric tests for the animation details screen reached through AppRun.details from home.
 * Some tests use the default boot, while others edit the seed before starting their own server.
 * pick chooses a spinner row the way a touch would and then waits for home.currentAnimationId to
 * reach the expected id, so later assertions see the new content. The checks cover the title, rate
 * text, player URL, tabs, watch links, rate dialogs, share, seasons and episodes, direct playback,
 * the educational review tab, and the comments tab with the user's own review and paging.
 */
package ir.brirono.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import ir.brirono.AppRun;
import ir.brirono.R;
import ir.brirono.activities.HomeActivity;
import ir.brirono.adapters.AnimationReviewAdapter;
import ir.brirono.apiserver.ApiServer;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.utils.PrefManager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Animation details, the educational review tab, the comments tab, share. */
@RunWith(RobolectricTestRunner.class)
public class AnimationDetailsTest {
    /**
     * Stays null for tests on the default boot, hence the null check in stopServer.
     */
    private ApiServer server;
    private HomeActivity home;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Picks the spinner's row as a user does (a touch, then the choice), and waits for that content. */
    private void pick(View screen, int spinner, int row, String id) {
        Spinner view = screen.findViewById(spinner);
        // An ACTION_DOWN at (1, 1) is sent before setSelection so the change looks like a user's
        // choice.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.setSelection(row);
        // Returns only once home shows the chosen content, then idles 100 ms more for the views to
        // update.
        AppRun.idleUntil(() -> id.equals(home.currentAnimationId));
        AppRun.idle(100);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowVersionsLinksPlayerRatingsAndShare() throws Exception {
        AppRun.boot();
        home = AppRun.home();
        View screen = AppRun.details(home, "5f2000000000000000000001", "دوستان جنگل");
        assertEquals("دوستان جنگل", text(screen, R.id.txtAnimationNameFa));
        assertEquals("4.5 از ۵ ", text(screen, R.id.txtRate));
        assertEquals("https://www.aparat.com/video/video/embed/videohash/demo1/vt/frame",
                shadowOf((WebView) screen.findViewById(R.id.webViewPlayer)).getLastLoadedUrl());
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        // There are two tabs and the second one opens selected; the comments tab is index 0, which
        // the later tests select.
        assertEquals(1, tabs.getSelectedTabPosition());

        String watchOn = text(((RecyclerView) screen.findViewById(R.id.recyclerLinks)).getChildAt(0), R.id.txtOpenInBrowser);
        assertTrue(watchOn, watchOn.endsWith("سایت آپارات"));
        // Tapping the first link opens its page URL in a browser intent.
        AppRun.tap(screen.findViewById(R.id.recyclerLinks), watchOn);
        assertEquals("https://www.aparat.com/v/demo1", AppRun.nextStarted().getDataString());
        screen.findViewById(R.id.layoutChikhoobeRate).performClick();
        // The program rate dialog's description is filled from the formatted string with "3".
        assertEquals(home.getString(R.string.chikhoobe_rate_description, "3"),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtDialogDescription));
        screen.findViewById(R.id.layoutParentsRate).performClick();
        assertEquals("2", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtRateCount));
        screen.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser, so the text lies in the wrapped EXTRA_INTENT.
        Intent share = AppRun.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://animations.example/animation/5f2000000000000000000001"));

        // Row 1 of the version spinner switches to the other version and reloads the player.
        pick(screen, R.id.versionSpinner, 1, "5f2000000000000000000002");
        assertEquals("https://www.aparat.com/video/video/embed/videohash/demo2/vt/frame",
                shadowOf((WebView) screen.findViewById(R.id.webViewPlayer)).getLastLoadedUrl());
        Dialog shown = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.layoutParentsRate).performClick();
        // assertSame shows that no new dialog opened after the click.
        assertSame("a version without parents' reviews has no rate dialog", shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void seasonOpenedDirectlyListsItsEpisodesAndSeasonsAndEpisodesSwitch() throws Exception {
        AppRun.boot();
        home = AppRun.home();
        View screen = AppRun.details(home, "5f3000000000000000000011", "بهار");
        Spinner seasons = screen.findViewById(R.id.seasonSpinner), episodes = screen.findViewById(R.id.episodeSpinner);
        // A season opened directly preselects row 1 of three season rows and lists three episodes.
        assertEquals(3, seasons.getCount());
        assertEquals(1, seasons.getSelectedItemPosition());
        assertEquals(3, episodes.getCount());

        pick(screen, R.id.seasonSpinner, 2, "5f3000000000000000000012");
        assertEquals(3, episodes.getCount());
        pick(screen, R.id.episodeSpinner, 1, "5f3000000000000000000121");
        // The episode pick updates the title and keeps the episode spinner on row 1.
        assertEquals("فصل 2 قسمت 1؛ برگ‌ریزان", text(screen, R.id.txtAnimationNameFa));
        assertEquals(1, episodes.getSelectedItemPosition());
    }

    @Test
    public void playbackShowsThePlayerAndSeriesOnlyComments() throws Exception {
        JsonObject seed = ApiServer.loadSeed();
        // Seed edits made before the server starts: one animation gets a direct playback URL and
        // another gets an extra link.
        seed.getAsJsonArray("animations").get(3).getAsJsonObject().getAsJsonObject("profile")
                .addProperty("playback", "https://animations.example/video/sea.mp4");
        seed.getAsJsonArray("animations").get(14).getAsJsonObject().getAsJsonObject("profile")
                .getAsJsonArray("links").add("https://www.telewebion.com/episode/1012");
        server = new ApiServer(seed).start(0);
        AppRun.boot(server);
        home = AppRun.home();
        View screen = AppRun.details(home, "5f2000000000000000000004", "سفر دریایی");
        // With a playback URL the video view is used, the WebView is hidden, and tapping play
        // hides the play button.
        assertTrue(screen.findViewById(R.id.videoView).isShown());
        assertEquals(View.GONE, screen.findViewById(R.id.webViewPlayer).getVisibility());
        View play = screen.findViewById(R.id.exomedia_large_controls_play_pause_btn);
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());

        screen = AppRun.details(home, "5f3000000000000000000001", "قصه‌های باغ");
        // The series shows one tab, so it has no educational review tab.
        assertEquals(1, ((TabLayout) screen.findViewById(R.id.tabs)).getTabCount());
        assertTrue(text(((RecyclerView) screen.findViewById(R.id.recyclerLinks)).getChildAt(0), R.id.txtOpenInBrowser).endsWith("سایت تلوبیون"));
        assertEquals("https://m.telewebion.com/embed/vod?EpisodeID=1001",
                shadowOf((WebView) screen.findViewById(R.id.webViewPlayer)).getLastLoadedUrl());
        assertTrue(screen.findViewById(R.id.webViewPlayer).isShown());
        pick(screen, R.id.seasonSpinner, 1, "5f3000000000000000000011");
        pick(screen, R.id.episodeSpinner, 1, "5f3000000000000000000111");
        // After this episode is picked, both the player and the links list are hidden; switching
        // to season row 2 shows the links again.
        assertEquals(View.GONE, screen.findViewById(R.id.webViewPlayer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerLinks).getVisibility());
        pick(screen, R.id.seasonSpinner, 2, "5f3000000000000000000012");
        assertTrue(screen.findViewById(R.id.recyclerLinks).isShown());
    }

    @Test
    public void reviewTabShowsTheEducationalReviewOrNoneWithoutOne() throws Exception {
        JsonObject seed = ApiServer.loadSeed();
        // Removing this animation's review in the seed leaves its tab without the group titles
        // that appear for the first animation.
        seed.getAsJsonArray("animations").get(11).getAsJsonObject().remove("review");
        server = new ApiServer(seed).start(0);
        AppRun.boot(server);
        home = AppRun.home();
        View review = AppRun.details(home, "5f2000000000000000000001", "دوستان جنگل").findViewById(R.id.viewpager);
        for (String shown : new String[]{"دو دوست در جنگل راه خانه را پیدا می‌کنند و همکاری را یاد می‌گیرند.",
                "Anna Berg", "آمریکا", "خرگوش", "روباه", "رفتار و الگوی مثبت", "خشونت و آزار"})
            assertNotNull(shown, AppRun.find(review, shown));

        review = AppRun.details(home, "5f2000000000000000000012", "روز بارانی").findViewById(R.id.viewpager);
        AppRun.idle(200);
        assertNull(AppRun.find(review, "رفتار و الگوی مثبت"));
    }

    @Test
    public void commentsAreListedWhenTheOwnReviewCannotBeFetched() throws Exception {
        AppRun.boot();
        String token = AppRun.tokenOf("09120000003");
        // A token with a replaced last part makes the own-review request fail; the list must still
        // fill with its three rows.
        new PrefManager(RuntimeEnvironment.getApplication()).setToken(token.substring(0, token.lastIndexOf('.')) + ".signed-elsewhere");
        home = AppRun.home();
        View screen = AppRun.details(home, "5f2000000000000000000001", "دوستان جنگل");
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(0).select();
        RecyclerView comments = screen.findViewById(R.id.recyclerReviews);
        AppRun.idleUntil(() -> comments.getAdapter().getItemCount() == 3 && AppRun.find(comments, "مریم") != null);
    }

    @Test
    public void reviewTabRatesAGroupByItsRatedItems() throws Exception {
        // a second item of the positive-behaviour group, without a rate
        JsonObject seed = ApiServer.loadSeed();
        // Adds a pros item of type modeling that has no rate, so the group rating shows whether
        // unrated items are left out of it.
        JsonObject modeling = new JsonObject();
        modeling.addProperty("type", "modeling");
        modeling.addProperty("text", "پدر و مادر خرگوش الگوی خوبی هستند.");
        seed.getAsJsonArray("animations").get(0).getAsJsonObject().getAsJsonObject("review").getAsJsonArray("pros").add(modeling);
        server = new ApiServer(seed).start(0);
        AppRun.boot(server);
        home = AppRun.home();
        View review = AppRun.details(home, "5f2000000000000000000001", "دوستان جنگل").findViewById(R.id.viewpager);
        View group = AppRun.find(review, "رفتار و الگوی مثبت");
        while (group.findViewById(R.id.rating) == null) group = (View) group.getParent();
        // The group still reads 4, so the unrated item does not pull the value down.
        assertEquals(4, ((RatingBar) group.findViewById(R.id.rating)).getRating(), 0);
    }

    @Test
    public void commentsWithoutAnAgeOpenWithoutAnAgeLine() throws Exception {
        // reviews of The Little Robot with text, every other one without an age
        JsonObject seed = ApiServer.loadSeed();
        // Adds eight copies of reviews[3] with ids ending 10 to 17; copies with even i have no
        // age.
        for (int i = 0; i < 8; i++) {
            JsonObject review = seed.getAsJsonArray("reviews").get(3).getAsJsonObject().deepCopy();
            review.addProperty("_id", "5f80000000000000000000" + (10 + i));
            review.addProperty("review", "نظر " + i);
            if (i % 2 == 0) review.remove("age");
            seed.getAsJsonArray("reviews").add(review);
        }
        server = new ApiServer(seed).start(0);
        AppRun.boot(server);
        home = AppRun.home();
        View screen = AppRun.details(home, "5f2000000000000000000003", "ربات کوچک");
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(0).select();
        RecyclerView comments = screen.findViewById(R.id.recyclerReviews);
        AppRun.idleUntil(() -> comments.getAdapter().getItemCount() >= 9);
        List<ReviewModel> reviews = ((AnimationReviewAdapter) comments.getAdapter()).getArray();
        for (int position = 0; position < reviews.size(); position++) {
            // Scrolls each row into view so it has a holder. Rows without an age view are skipped;
            // the others are expanded before their age line is checked.
            comments.scrollToPosition(position);
            AppRun.idle(100);
            View row = comments.findViewHolderForAdapterPosition(position).itemView;
            if (row.findViewById(R.id.txtMyReviewAge) == null) continue;
            row.findViewById(R.id.txtContinueReading).performClick();
            AppRun.idle(100);
            // The review text is the assertion message, so a failure names the row that broke.
            assertEquals(reviews.get(position).getReview(), reviews.get(position).getAge() == null ? View.GONE : View.VISIBLE,
                    row.findViewById(R.id.txtMyReviewAge).getVisibility());
        }
    }

    @Test
    public void commentsShowTheUsersOwnReviewFirstAndPage() throws Exception {
        JsonObject seed = ApiServer.loadSeed();
        // Adds 25 copies whose user alternates with i % 2 between two ids, giving the second
        // animation enough reviews for more than one page.
        for (int i = 0; i < 25; i++) {
            JsonObject review = seed.getAsJsonArray("reviews").get(3).getAsJsonObject().deepCopy();
            review.addProperty("_id", "5f80000000000000000000" + (10 + i));
            review.addProperty("user", "5f100000000000000000000" + (1 + i % 2));
            review.addProperty("review", "نظر " + i);
            seed.getAsJsonArray("reviews").add(review);
        }
        server = new ApiServer(seed).start(0);
        AppRun.boot(server);
        new PrefManager(RuntimeEnvironment.getApplication()).setToken(AppRun.tokenOf("09120000003"));
        home = AppRun.home();
        View screen = AppRun.details(home, "5f2000000000000000000001", "دوستان جنگل");
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(0).select();
        RecyclerView comments = screen.findViewById(R.id.recyclerReviews);
        // The first animation lists three rows, and the first of them shows the pending notice of
        // this user's own review.
        AppRun.idleUntil(() -> comments.getAdapter().getItemCount() == 3);
        AppRun.idle(300);
        assertEquals(3, comments.getAdapter().getItemCount());
        assertNotNull(AppRun.find(comments.getChildAt(0), "نظر شما در حال بررسی است، پس از تایید برای همه کاربران نمایش داده خواهد شد"));
        comments.scrollToPosition(2);
        AppRun.idle(100);
        assertNotNull(AppRun.find(comments, "مریم"));

        screen = AppRun.details(home, "5f2000000000000000000003", "ربات کوچک");
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(0).select();
        RecyclerView page = screen.findViewById(R.id.recyclerReviews);
        // The first page holds 21 rows. Each check scrolls to the last row to trigger the next
        // page and passes once the count reaches 27.
        AppRun.idleUntil(() -> page.getAdapter().getItemCount() == 21);
        AppRun.idleUntil(() -> {
            page.scrollToPosition(page.getAdapter().getItemCount() - 1);
            return page.getAdapter().getItemCount() == 27;
        });
    }
}
