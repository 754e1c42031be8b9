/*
 * Answers whether the active network is connected, using the context held in App.context; a
 * missing service or no active network gives false.
 */
package ir.brirono.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ir.brirono.App;

public class NetworkUtil {

    public static boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
