/*
 * Reports, from system services asked afresh on each call, whether a network is connected and
 * whether the phone has telephony or any camera.
 */
package nl.pelrano.transportapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * What the phone can do right now.
 */
public class C14Phone {

    public static boolean isInternetEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With every network off the active network is null, which gives false; a network that
        // exists but is still connecting gives false as well.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Whether the phone can make calls.
     */
    public static boolean isTelephonyEnabled(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
