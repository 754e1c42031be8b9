/*
 * Robolectric tests that drive HomeActivity through AppRun: an age-band list that pages as it
 * scrolls and shares a row, a search that pages its results and shows an empty-list row when
 * nothing matches, and rows that must not keep the rate or version of an earlier row bound to the
 * same view. Two tests add copies of the third seed animation to a seed, start an ApiServer on it
 * and boot the app against it; the first boots without one. scrollUntil and checkEachRow both
 * scroll the RecyclerView and then let AppRun idle before reading it.
 */
package ir.brirono.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import ir.brirono.AppRun;
import ir.brirono.R;
import ir.brirono.activities.HomeActivity;
import ir.brirono.adapters.AnimationListAdapter;
import ir.brirono.adapters.AnimationSearchAdapter;
import ir.brirono.apiserver.ApiServer;
import ir.brirono.datamodel.AnimationModel;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lists with paging, search with debounce and paging, share from a list. */
@RunWith(RobolectricTestRunner.class)
public class AnimationListTest {
    /**
     * Set only by tests that build their own seed. The first test boots without one, so the field
     * stays null there.
     */
    private ApiServer server;

    @After
    public void stopServer() {
        // The null check covers the test that never starts a server.
        if (server != null) server.stop();
    }

    /** Scrolls the list to its end until it holds the expected rows (each page comes after a second). */
    private static void scrollUntil(RecyclerView list, int rows) {
        // Each pass scrolls to the current last row and then compares the count. The check is
        // exact equality, so a count that jumps past rows never satisfies it.
        AppRun.idleUntil(() -> {
            // The last adapter position is count minus one: with 10 rows it scrolls to 9.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == rows;
        });
    }

    /**
     * Scrolls the list row by row, and checks each row on the screen against its own animation: an
     * animation without a rate shows none, one without a dub version shows no version chip.
     */
    private static void checkEachRow(RecyclerView list, List<AnimationModel> animations) {
        // Steps through every adapter position so that each row is laid out at least once as the
        // list moves. At each step, all attached children are checked, so a row is usually checked
        // several times.
        for (int position = 0; position < animations.size(); position++) {
            list.scrollToPosition(position);
            // A short idle lets the scroll lay out and bind the children before they are read.
            AppRun.idle(50);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Maps the on-screen child back to its adapter position, so the check uses the
                // model bound to that view and not the loop index.
                AnimationModel animation = animations.get(list.getChildAdapterPosition(row));
                // Skips null entries and children without a txtRate view.
                if (animation == null || row.findViewById(R.id.txtRate) == null) continue;
                // A recycled view that kept an earlier row's rate would fail here. The animation
                // id serves as the assertion message.
                if (animation.getReview().getRate() == null)
                    assertEquals(animation.get_id(), "", ((TextView) row.findViewById(R.id.txtRate)).getText().toString());
                // The same rule for the version chip: its RecyclerView must show no texts when the
                // model has no version.
                if (row.findViewById(R.id.recyclerVersion) != null && animation.getReview().getVersion() == null)
                    assertEquals(animation.get_id(), Collections.emptyList(), AppRun.texts(row.findViewById(R.id.recyclerVersion)));
            }
        }
    }

    @Test
    public void ageBandListsEveryAgeInPagesAndSharesARow() throws Exception {
        AppRun.boot();
        HomeActivity home = AppRun.home();
        // Taps the entry in the home recycler whose text is the band label; the title check below
        // expects that same label.
        AppRun.tap(home.findViewById(R.id.recycler), "۱۴ تا ۱۸ سال ");
        RecyclerView list = home.findViewById(R.id.recyclerAnimations);
        // The first page holds 10 rows. Scrolling then brings the default seed's band to 12.
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("۱۴ تا ۱۸ سال ", ((TextView) home.findViewById(R.id.txtTitle)).getText().toString());
        scrollUntil(list, 12);

        // Returning to row 0 and idling gives that row a view holder again, so
        // findViewHolderForAdapterPosition does not return null.
        list.scrollToPosition(0);
        AppRun.idle(100);
        // The id comes from the adapter's own array, so the shared text is matched against the
        // bound model.
        String first = ((AnimationListAdapter) list.getAdapter()).getArray().get(0).get_id();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgShare).performClick();
        // The share button starts a chooser, and the send intent it wraps sits in EXTRA_INTENT.
        Intent chooser = AppRun.nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://animations.example/animation/" + first));
    }

    @Test
    public void searchShowsMatchesPagesWithSeriesAndSaysWhenNothingMatches() throws Exception {
        // ten more animations with "Garden" in their title, newer than the series "Garden Tales"
        JsonObject seed = ApiServer.loadSeed();
        // Ten copies with ids ending in 0 to 9, which keeps them distinct from each other.
        for (int i = 0; i < 10; i++) {
            // deepCopy keeps the edits off the original seed element, which is copied again on the
            // next pass.
            JsonObject copy = seed.getAsJsonArray("animations").get(2).getAsJsonObject().deepCopy();
            copy.addProperty("_id", "5f900000000000000000000" + i);
            copy.addProperty("publishedAt", "2023-03-0" + (i + 1) + "T10:30:00.000Z");
            copy.getAsJsonObject("profile").addProperty("title", "Garden Robot " + i);
            seed.getAsJsonArray("animations").add(copy);
        }
        server = new ApiServer(seed).start(0);
        AppRun.boot(server);
        HomeActivity home = AppRun.home();
        // Opens search mode and idles so that edtSearch is present before the text is set.
        home.findViewById(R.id.btnSearch).performClick();
        AppRun.idle(100);
        EditText search = home.findViewById(R.id.edtSearch);
        RecyclerView results = home.findViewById(R.id.recyclerAnimations);

        search.setText("Garden");
        // The first page holds the ten copies. Scrolling to 11 adds one more match, the series,
        // which appears after the newer copies at position 10.
        AppRun.idleUntil(() -> results.getAdapter().getItemCount() == 10);
        scrollUntil(results, 11);
        results.scrollToPosition(10);
        AppRun.idleUntil(() -> AppRun.find(results, "قصه‌های باغ") != null);

        search.setText("zzz");
        // A query with no match shows the empty-list string as a single row, so the count is 1 and
        // not 0.
        AppRun.idleUntil(() -> AppRun.find(results, home.getString(R.string.empty_list)) != null);
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void rowsWithoutARateOrVersionShowNoneFromAnEarlierRow() throws Exception {
        // eight new animations "Kite Story", every other one without a rate and a dub version
        JsonObject seed = ApiServer.loadSeed();
        // Eight copies. The odd i (1, 3, 5, 7) lose both rate and version, so four rows carry them
        // and four do not.
        for (int i = 0; i < 8; i++) {
            JsonObject copy = seed.getAsJsonArray("animations").get(2).getAsJsonObject().deepCopy();
            copy.addProperty("_id", "5f900000000000000000000" + i);
            copy.addProperty("publishedAt", "2023-03-0" + (i + 1) + "T10:30:00.000Z");
            copy.getAsJsonObject("profile").addProperty("title", "Kite Story " + i);
            if (i % 2 == 1) {
                copy.getAsJsonObject("review").remove("rate");
                copy.getAsJsonObject("review").remove("version");
            }
            seed.getAsJsonArray("animations").add(copy);
        }
        server = new ApiServer(seed).start(0);
        AppRun.boot(server);
        HomeActivity home = AppRun.home();
        AppRun.tap(home.findViewById(R.id.recycler), "۱۴ تا ۱۸ سال ");
        RecyclerView list = home.findViewById(R.id.recyclerAnimations);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // The band grows from the default 12 to 20 with the eight copies, which takes two pages at
        // 10 rows each.
        scrollUntil(list, 20);
        checkEachRow(list, ((AnimationListAdapter) list.getAdapter()).getArray());

        // Goes back to the home screen before opening search. The idle lets that change settle.
        home.onBackPressed();
        AppRun.idle(200);
        home.findViewById(R.id.btnSearch).performClick();
        AppRun.idle(100);
        EditText search = home.findViewById(R.id.edtSearch);
        RecyclerView results = home.findViewById(R.id.recyclerAnimations);
        // the rows of a search for "Little" (two animations with a rate) are reused by the next search
        search.setText("Little");
        // Waits for a title from the "Little" search, so its rows are bound before the next query
        // reuses them.
        AppRun.idleUntil(() -> AppRun.find(results, "طبل‌زن کوچک") != null);
        search.setText("Kite");
        // "Kite" matches exactly the eight copies, which is fewer than a page of 10.
        AppRun.idleUntil(() -> results.getAdapter().getItemCount() == 8);
        checkEachRow(results, ((AnimationSearchAdapter) results.getAdapter()).getArray());
    }
}
