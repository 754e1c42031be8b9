package ir.dorravo;

import android.util.Log;

/**
 * Stand-in for the Metrix analytics SDK (ir.dorravo.Metrix), which is not served: the app's calls
 * are logged under the tag "Metrix" and go no further.
 */
public class Metrix {

    private static final String TAG = "Metrix";

    public static void setPushToken(String token) {
        Log.i(TAG, "push token " + token);
    }

    public static void newEvent(String eventToken) {
        Log.i(TAG, "event " + eventToken);
    }
}
