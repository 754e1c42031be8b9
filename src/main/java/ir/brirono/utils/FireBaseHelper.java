/*
 * Wraps a FirebaseAnalytics instance obtained for the given activity and forwards named events
 * with their parameter bundles to it; the verification presenter uses it for login and sign-up
 * events.
 */
package ir.brirono.utils;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FireBaseHelper {
    private FirebaseAnalytics mFirebaseAnalytics;
    private Activity context;

    public FireBaseHelper(Activity context) {
        this.context = context;
        mFirebaseAnalytics =FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String event_type, Bundle mBundle){
        mFirebaseAnalytics.logEvent(event_type,mBundle);
    }

}
