/*
 * Builds ConnectionService the way the app's Dagger graph does. BASE_URL points at the shared
 * ApiServer, and Gson and Retrofit come from the generated ConnectionProvider factories wrapped in
 * DoubleCheck. The test then parses the setting, landing, age-list and single-animation answers
 * into the app's models. ErrorHandlerTest reuses service() for its own calls.
 */
package ir.brirono.networker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import ir.brirono.apiserver.ApiServer;
import ir.brirono.datamodel.AnimationListResponse;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.datamodel.LandingSection;
import ir.brirono.datamodel.ReviewModel;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class ConnectionServiceTest {

    /** The service as DaggerApp_DaggerComponent and WebHelper build it, the app pointed at the stand-in server. */
    static ConnectionService service() throws IOException {
        // BASE_URL is a static field. It is assigned before the providers are created, and the
        // test then checks that it points at the loopback address.
        ConnectionProvider.BASE_URL = ApiServer.shared().url();
        ConnectionProvider module = new ConnectionProvider();
        // DoubleCheck.provider memoizes, so every get() on this provider gives Retrofit the same
        // Gson instance.
        Provider<Gson> gson = DoubleCheck.provider(ConnectionProvider_GsonFactory.create(module));
        Retrofit retrofit = DoubleCheck.provider(ConnectionProvider_RetrofitFactory.create(module, gson)).get();
        return retrofit.create(ConnectionService.class);
    }

    @Test
    public void parsesTheServersAnswersIntoTheAppsModels() throws IOException {
        ConnectionService service = service();
        assertTrue(ConnectionProvider.BASE_URL.startsWith("http://127.0.0.1:"));

        // The seed's setting answer carries a forced version of 30.
        assertEquals(30, service.getSetting().execute().body().getResult().getForcedVersion());

        List<String> types = new ArrayList<>();
        // The types are collected in the server's order, so the assertion also checks the order of
        // the sections.
        for (LandingSection section : service.getLanding().execute().body().getResult().getSections())
            types.add(section.getType());
        assertEquals(Arrays.asList("slider", "query", "links", "single", "query"), types);

        // Of the 8 matches only 3 come back, and the "-review.age" argument puts an age-7 entry
        // first.
        AnimationListResponse ages = service.getAnimationListByAge(0, 3, "animation", "3,7", "_id,review.age", "-review.age")
                .execute().body().getResult();
        assertEquals(8, (int) ages.getTotal());
        assertEquals(3, ages.getResult().size());
        assertEquals(7, (int) ages.getResult().get(0).getReview().getAge());

        // Fetches one animation by id with an empty second argument, then checks its nested
        // profile, versions, reviews and stats.
        AnimationModel forest = service.getAnimation("5f2000000000000000000001", "").execute().body().getResult();
        assertEquals("دوستان جنگل", forest.getProfile().getTitleFa());
        assertEquals(2, forest.getReview().getVersionGroup().size());
        // Dates are compared as Instants, so the check does not depend on the JVM's time zone.
        assertEquals(Instant.parse("2023-02-13T10:30:00Z"), forest.getPublishedAt().toInstant());
        ReviewModel newest = forest.getReviews().getResult().get(0);
        assertEquals("علی", newest.getUser().getName());
        assertEquals(Instant.parse("2023-02-24T12:30:00Z"), newest.getCreatedAt().toInstant());
        // A delta of 0 requires the rate to be exactly 4.5.
        assertEquals(4.5, forest.getReviews().getReviewStats().getRate(), 0);
    }
}
