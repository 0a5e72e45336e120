/*
 * Reports the device's online state to the app's own receivers. Each start command registers one
 * default-network callback, keeps it in a field and broadcasts the current state. Each time the
 * default network becomes available or is lost, it broadcasts again. Each broadcast carries ACTION
 * with an EXTRA_ONLINE boolean taken from isOnline, which reads the active network info. onDestroy
 * unregisters the stored callback.
 */
package com.valnemex.matkaapp.shareprefclass;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.IBinder;

/**
 * Broadcasts "checkingInternet" with the online state when it starts and whenever the default
 * network comes or goes.
 */
public class YourService extends Service {

    public static final String ACTION = "checkingInternet";
    public static final String EXTRA_ONLINE = "online_status";

    private ConnectivityManager.NetworkCallback networkCallback;

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service the state counts as offline, so receivers show the notice.
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check makes repeated start commands reuse one callback instead of registering
        // another each time.
        if (networkCallback == null) {
            // Both callbacks ignore the network they are given and recompute the state from the
            // active network info.
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) { broadcastState(); }

                @Override
                public void onLost(Network network) { broadcastState(); }
            };
            ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(networkCallback);
        }
        broadcastState();
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    private void broadcastState() {
        Intent intent = new Intent(ACTION);
        // Limiting the broadcast to this app's package keeps it from other apps.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_ONLINE, isOnline(this));
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
