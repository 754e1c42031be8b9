package ir.brirono.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import ir.brirono.AppRun;
import ir.brirono.R;
import ir.brirono.activities.HomeActivity;
import ir.brirono.adapters.AnimationListAdapter;
import ir.brirono.apiserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4 lists with paging, J5 search with debounce and paging, J12 share from a list. */
@RunWith(RobolectricTestRunner.class)
public class AnimationListTest {
    private ApiServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Scrolls the list to its end until it holds the expected rows (each page comes after a second). */
    private static void scrollUntil(RecyclerView list, int rows) {
        AppRun.idleUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == rows;
        });
    }

    @Test
    public void ageBandListsEveryAgeInPagesAndSharesARow() throws Exception {
        AppRun.boot();
        HomeActivity home = AppRun.home();
        AppRun.tap(home.findViewById(R.id.recycler), "۱۴ تا ۱۸ سال ");
        RecyclerView list = home.findViewById(R.id.recyclerAnimations);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("۱۴ تا ۱۸ سال ", ((TextView) home.findViewById(R.id.txtTitle)).getText().toString());
        scrollUntil(list, 12);

        list.scrollToPosition(0);
        AppRun.idle(100);
        String first = ((AnimationListAdapter) list.getAdapter()).getArray().get(0).get_id();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgShare).performClick();
        Intent chooser = AppRun.nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://animations.example/animation/" + first));
    }

    @Test
    public void searchShowsMatchesPagesWithSeriesAndSaysWhenNothingMatches() throws Exception {
        // ten more animations with "Garden" in their title, newer than the series "Garden Tales"
        JsonObject seed = ApiServer.loadSeed();
        for (int i = 0; i < 10; i++) {
            JsonObject copy = seed.getAsJsonArray("animations").get(2).getAsJsonObject().deepCopy();
            copy.addProperty("_id", "5f900000000000000000000" + i);
            copy.addProperty("publishedAt", "2023-03-0" + (i + 1) + "T10:30:00.000Z");
            copy.getAsJsonObject("profile").addProperty("title", "Garden Robot " + i);
            seed.getAsJsonArray("animations").add(copy);
        }
        server = new ApiServer(seed).start(0);
        AppRun.boot(server);
        HomeActivity home = AppRun.home();
        home.findViewById(R.id.btnSearch).performClick();
        AppRun.idle(100);
        EditText search = home.findViewById(R.id.edtSearch);
        RecyclerView results = home.findViewById(R.id.recyclerAnimations);

        search.setText("Garden");
        AppRun.idleUntil(() -> results.getAdapter().getItemCount() == 10);
        scrollUntil(results, 11);
        results.scrollToPosition(10);
        AppRun.idleUntil(() -> AppRun.find(results, "قصه‌های باغ") != null);

        search.setText("zzz");
        AppRun.idleUntil(() -> AppRun.find(results, home.getString(R.string.empty_list)) != null);
        assertEquals(1, results.getAdapter().getItemCount());
    }
}
