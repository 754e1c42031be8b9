package io.adtrace.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AdTrace ad-tracking SDK (io.adtrace.sdk.AdTrace), which is not served: the
 * app's calls are logged under the tag "AdTrace" and go no further.
 */
public class AdTrace {

    private static final String TAG = "AdTrace";

    public static void trackEvent(AdTraceEvent event) {
        Log.i(TAG, "event " + event.eventToken);
    }

    public static void setPushToken(String token, Context context) {
        Log.i(TAG, "push token " + token);
    }
}
