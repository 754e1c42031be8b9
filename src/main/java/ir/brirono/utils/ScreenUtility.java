/*
 * Captures the default display's pixel size and density once, at construction, and exposes them in
 * pixels and density-independent pixels, with dp and px conversions that use the same density. The
 * fields never update afterwards, so a size change such as a rotation needs a new instance.
 */
package ir.brirono.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;

public class ScreenUtility {

    private Activity activity;
    private float density, dpWidth, dpHeight;
    private float pxWidth;
    private float pxHeight;

    public ScreenUtility(Activity activity) {
        this.activity = activity;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Dividing pixels by density gives dp: 1080 px at density 3.0 is 360 dp.
        density = activity.getResources().getDisplayMetrics().density;
        dpWidth = outMetrics.widthPixels / density;
        dpHeight = outMetrics.heightPixels / density;

        pxWidth = outMetrics.widthPixels;
        pxHeight = outMetrics.heightPixels;
    }

    public float getDpWidth() {
        return dpWidth;
    }

    public float getDpHeight() {
        return dpHeight;
    }

    public float getPxWidth() {
        return pxWidth;
    }

    /**
     * The cast truncates: 10 dp at density 2.75 gives 27.5 and returns 27, while getPxFromDp keeps
     * 27.5.
     */
    public int convertDp2PX(int dp) {
        return (int) (dp * density);
    }

    /**
     * Also truncates, so 100 px at density 3.0 returns 33.
     */
    public int convertPX2DP(int px) {
        return (int) (px / density);
    }

    public float getPxHeight() {
        return pxHeight;
    }

    public float getPxFromDp(int dpValues) {
        return dpValues * density;
    }

    /**
     * Masks the size bits of screenLayout and compares them with the four size constants; any
     * other value, such as an undefined size, returns the fallback text.
     */
    public String getDeviceType() {
        if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return "Large";
        } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            return "Normal";
        } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            return "Small";
        } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            return "xLarge";
        } else {
            return "Screen size is neither large, normal or small";
        }
    }
}
