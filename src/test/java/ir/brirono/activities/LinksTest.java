/*
 * Opens links as the system would: an ACTION_VIEW intent with the BROWSABLE category is resolved
 * through the manifest to its activity, launched, and checked for the fragment that top shows.
 * After each link, one back must return to HomeFragment. Animation links open details, list links
 * open a list for their query, and other links open a web view. The video player rewrites page
 * links of two video hosts into their embed URLs and loads any other link as given.
 */
package ir.brirono.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.AppRun;
import ir.brirono.R;
import ir.brirono.fragments.AnimationDetailsFragment;
import ir.brirono.fragments.AnimationListFragment;
import ir.brirono.fragments.HomeFragment;
import ir.brirono.fragments.WebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links and the stand-alone video player. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void boot() throws Exception {
        AppRun.boot();
    }

    /** Opens the link as Android would (the activity that the manifest gives it), then goes back from it. */
    private HomeActivity openLink(String link, Class<? extends Fragment> shown) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager picks the activity from the manifest's intent
        // filters; the class name is then set explicitly because AppRun.launch reads the intent's
        // component.
        view.setClassName(context, context.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        HomeActivity home = (HomeActivity) AppRun.launch(view);
        // A fixed wait for the fragment to be shown before top is read.
        AppRun.idle(500);
        assertEquals(shown, AppRun.top(home).getClass());
        return home;
    }

    private static void back(HomeActivity home) {
        home.onBackPressed();
        AppRun.idle(200);
        // From any screen a link opened, one back returns to HomeFragment rather than finishing
        // home.
        assertEquals(HomeFragment.class, AppRun.top(home).getClass());
    }

    @Test
    public void animationLinkOpensItsDetailsAndBackGoesHome() throws Exception {
        HomeActivity home = openLink("https://animations.example/animation/5f2000000000000000000003", AnimationDetailsFragment.class);
        // Waits until the details fragment has loaded the id taken from the link's path.
        AppRun.idleUntil(() -> "5f2000000000000000000003".equals(home.currentAnimationId));
        assertEquals("ربات کوچک", ((TextView) home.findViewById(R.id.txtAnimationNameFa)).getText().toString());
        back(home);
    }

    @Test
    public void listLinkOpensTheListOfItsQueryAndBackGoesHome() throws Exception {
        // The query review.age=11,14 is passed to the list; four seed animations match it, and the
        // title shows the app name.
        HomeActivity home = openLink("https://app-host.example/animations?review.age=11,14", AnimationListFragment.class);
        RecyclerView list = home.findViewById(R.id.recyclerAnimations);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(home.getString(R.string.app_name), ((TextView) home.findViewById(R.id.txtTitle)).getText().toString());
        back(home);
    }

    @Test
    public void otherLinksOpenInAWebViewAndBackGoesHome() throws Exception {
        HomeActivity home = openLink("https://app-host.example/about/team", WebViewFragment.class);
        // A link of no known kind is loaded unchanged.
        assertEquals("https://app-host.example/about/team", shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl());
        back(home);
    }

    @Test
    public void videoPlayerPlaysAparatAndTelewebionLinksInTheirEmbeddedPlayers() throws Exception {
        // Pairs of a given link and the URL the player should load. For the first host, the id
        // after /v/ goes into the embed URL, with or without www, over http, and with a trailing
        // title segment. For the second host, the episode number goes into the EpisodeID
        // parameter. An unknown host loads as given.
        String[][] links = {
                {"https://www.aparat.com/v/abc12", "https://www.aparat.com/video/video/embed/videohash/abc12/vt/frame"},
                {"http://aparat.com/v/abc12/title", "https://www.aparat.com/video/video/embed/videohash/abc12/vt/frame"},
                {"https://www.telewebion.com/episode/1001", "https://m.telewebion.com/embed/vod?EpisodeID=1001"},
                {"https://animations.example/video/1", "https://animations.example/video/1"}};
        for (String[] link : links) {
            VideoPlayerActivity player = (VideoPlayerActivity) AppRun.launch(
                    new Intent(context, VideoPlayerActivity.class).putExtra("LINK", link[0]));
            assertEquals(link[1], shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }
}
