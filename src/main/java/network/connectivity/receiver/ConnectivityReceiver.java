/*
 * On each broadcast, asks ConnectivityManager for the active network and passes a single online
 * flag to the listener held in the static field. That field is one slot shared by all receivers,
 * so the last assignment receives the calls, and nothing is sent while it is null.
 */
package network.connectivity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the activity that registered last whether the device is online, on each connectivity
 * broadcast.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public static ConnectivityListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network means offline; a network that is still connecting already counts as
        // online.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (listener != null) {
            listener.onConnectivityChanged(isConnected);
        }
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
