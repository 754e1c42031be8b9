/*
 * Checks home against the shared server over the seed data; each test boots and waits until the
 * landing recycler is shown. Landing tests read each section's texts after scrolling it into view
 * and tap items to check which fragment opens and with what arguments. A parcelable list passed in
 * the intent replaces the landing that would otherwise be loaded. Back handling is checked with a
 * rating store package installed, and taps are checked through events logged under two analytics
 * log tags.
 */
package ir.brirono.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.App;
import ir.brirono.AppRun;
import ir.brirono.R;
import ir.brirono.datamodel.LandingSection;
import ir.brirono.fragments.AnimationDetailsFragment;
import ir.brirono.fragments.AnimationListFragment;
import ir.brirono.fragments.SearchFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Home and its landing sections, back and the store-rating prompt, push token and events. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set by startHome before each test, already showing its landing page.
     */
    private HomeActivity home;

    @Before
    public void startHome() throws Exception {
        AppRun.boot();
        home = AppRun.home();
    }

    /** The texts of the landing section at the position, scrolled into view. */
    private List<String> section(int position) {
        RecyclerView recycler = home.findViewById(R.id.recycler);
        // RecyclerView binds only rows that are laid out, so the position is scrolled into view
        // and the looper idled before findViewHolderForAdapterPosition can return a holder.
        recycler.scrollToPosition(position);
        AppRun.idle(100);
        return AppRun.texts(recycler.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void landingShowsEachSectionType() {
        RecyclerView recycler = home.findViewById(R.id.recycler);
        // The seed data gives six sections; positions 0 to 5 below cover each section type.
        assertEquals(6, recycler.getAdapter().getItemCount());
        assertTrue(section(0).contains("تازه‌ترین انیمیشن‌ها"));
        // The four age ranges in order, each with the trailing space that the view shows.
        assertEquals(Arrays.asList("۳ تا ۷ سال ", "۷ تا ۱۱ سال ", "۱۱ تا ۱۴ سال ", "۱۴ تا ۱۸ سال "), section(1));
        assertTrue(section(2).containsAll(Arrays.asList("برای ۳ تا ۷ ساله‌ها", "مشاهده همه", "دوستان جنگل")));
        assertTrue(section(3).containsAll(Arrays.asList("مجموعه‌ها", "پرامتیازترین‌ها", "برای نوجوان‌ها")));
        assertTrue(section(4).containsAll(Arrays.asList("پیشنهاد ما", "سفر دریایی", "Sea Journey")));
        assertTrue(section(5).contains("دوبله‌ی صدا و سیما"));
    }

    @Test
    public void landingItemsOpenTheirLists() {
        AppRun.tap(home.findViewById(R.id.recycler), "تازه‌ترین انیمیشن‌ها");
        assertEquals(AnimationListFragment.class, AppRun.top(home).getClass());
        // The newest-animations item opens a list whose query sorts by publishedAt.
        assertEquals("sort=-publishedAt", AppRun.top(home).getArguments().getString("QUERY"));
        home.onBackPressed();
        AppRun.idle(100);
        // Scrolls row 3 into view first, because find skips views that are not shown.
        section(3);
        AppRun.tap(home.findViewById(R.id.recycler), "برای نوجوان‌ها");
        // A collection item opens its list with the argument type LINK.
        assertEquals("LINK", AppRun.top(home).getArguments().getString("TYPE"));
        home.onBackPressed();
        AppRun.idle(100);
        section(4);
        AppRun.tap(home.findViewById(R.id.recycler), "سفر دریایی");
        assertEquals(AnimationDetailsFragment.class, AppRun.top(home).getClass());
        // A suggestion item opens the details of its seed animation id.
        assertEquals("5f2000000000000000000004", AppRun.top(home).getArguments().getString("ID"));
    }

    @Test
    public void landingSectionsHandedToHomeAreShownAsTheyAre() throws Exception {
        // A links section with an empty link list, passed as the ANIMATIONS extra; home should
        // show exactly this one section and nothing else.
        LandingSection links = new LandingSection();
        links.setType("links");
        links.setTitle("از پیش آماده");
        links.setLinks(new ArrayList<>());
        Intent intent = new Intent(home, HomeActivity.class)
                .putParcelableArrayListExtra("ANIMATIONS", new ArrayList<>(Arrays.asList(links)));
        HomeActivity handed = (HomeActivity) AppRun.launch(intent);
        // A fixed wait, since there is no loading state to poll for.
        AppRun.idle(500);
        RecyclerView recycler = handed.findViewById(R.id.recycler);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertNotNull(AppRun.find(recycler, "از پیش آماده"));
    }

    @Test
    public void backOnHomeOffersStoreRatingOnceThenExitsOnASecondBack() {
        // Installing a package with the rating store's name makes the first back start an
        // ACTION_EDIT intent to the store's details page for this app and set
        // App.cafebazaarDialogShown.
        PackageInfo bazaar = new PackageInfo();
        bazaar.packageName = "com.farsitel.bazaar";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bazaar);
        home.onBackPressed();
        Intent rate = AppRun.nextStarted();
        assertEquals(Intent.ACTION_EDIT, rate.getAction());
        assertEquals("bazaar://details?id=ir.brirono", rate.getDataString());
        assertTrue(App.cafebazaarDialogShown);
        // With the flag set, the prompt is not offered again; the second back only shows the exit
        // toast and keeps home open, and a third back finishes it.
        home.onBackPressed();
        assertEquals("جهت خروج یکبار دیگر دکمه بازگشت رو بزنید", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pushTokenFailureIsSkippedAndTapsSendEvents() {
        // No message under the first analytics tag starts with "push token", so the failed push
        // token leaves no such log.
        assertTrue(ShadowLog.getLogsForTag("AdTrace").stream().noneMatch(log -> log.msg.startsWith("push token")));
        home.findViewById(R.id.btnSearch).performClick();
        AppRun.idle(100);
        assertEquals(SearchFragment.class, AppRun.top(home).getClass());
        // A search icon tap logs "event " followed by the event id string resource under each
        // analytics tag.
        String event = "event " + home.getString(R.string.adtrace_search_icon_home);
        assertTrue(ShadowLog.getLogsForTag("AdTrace").stream().anyMatch(log -> log.msg.equals(event)));
        assertTrue(ShadowLog.getLogsForTag("Metrix").stream().anyMatch(log -> log.msg.equals(
                "event " + home.getString(R.string.metrix_search_icon_home))));
    }
}
