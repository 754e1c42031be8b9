/*
 * Checks that AnimationModel survives a Parcelable round trip with the fields the server sent. The
 * parcelled helper writes a model into a Parcel, rewinds, reads it back and recycles the Parcel.
 * The test fetches two animations through the API from the shared server and compares nested
 * fields on the copies.
 */
package ir.brirono.datamodel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import ir.brirono.AppRun;
import ir.brirono.apiserver.ApiServer;
import ir.brirono.networker.ConnectionProvider;

import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Models handed between screens as Parcelables keep what the server sent. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /**
     * The position is reset to 0 before reading because writing leaves it at the end. The model's
     * own class loader lets the nested Parcelables be found. The Parcel is recycled only after the
     * read has finished.
     */
    private static <T extends Parcelable> T parcelled(T model) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(model, 0);
        parcel.setDataPosition(0);
        T read = parcel.readParcelable(model.getClass().getClassLoader());
        parcel.recycle();
        return read;
    }

    @Test
    public void animationKeepsItsSeriesThumbnailsVersionsAndReviewStats() throws Exception {
        // The API client reads BASE_URL, so it must point at the shared server before api() is
        // called.
        ConnectionProvider.BASE_URL = ApiServer.shared().url();
        AnimationModel series = parcelled(AppRun.api().getAnimation("5f3000000000000000000001", "").execute().body().getResult());
        assertEquals(6, series.getSeriesContents().size());
        assertEquals("بهار", series.getSeriesContents().get(0).getProfile().getTitleFa());

        AnimationModel forest = parcelled(AppRun.api().getAnimation("5f2000000000000000000001", "").execute().body().getResult());
        // Timestamps are compared as Instants, so the default time zone does not affect the check.
        assertEquals(Instant.parse("2023-02-13T09:30:00Z"), forest.getThumbnailProcessedAt().toInstant());
        assertEquals(Instant.parse("2023-02-13T08:30:00Z"), forest.getThumbnailUploadedAt().toInstant());
        assertEquals(2, forest.getReview().getVersionGroup().size());
        assertEquals("filimo", forest.getReview().getVersionGroup().get(1).getReview().getVersion());
        assertEquals(2, (int) forest.getReviews().getReviewStats().getTotal());
        // A delta of 0 requires the rate to come back exactly.
        assertEquals(4.5, forest.getReviews().getReviewStats().getRate(), 0);
    }
}
