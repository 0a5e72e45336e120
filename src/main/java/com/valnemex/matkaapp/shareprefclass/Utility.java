package com.valnemex.matkaapp.shareprefclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the connectivity notice view while YourService reports the device offline and hides it
 * once it is back online.
 */
public class Utility {

    private static TextView noticeView;

    public static final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean online = intent.getBooleanExtra(YourService.EXTRA_ONLINE, true);
            if (noticeView != null) noticeView.setVisibility(online ? View.GONE : View.VISIBLE);
        }
    };

    public Utility(TextView textView) {
        noticeView = textView;
    }

    public static void registerReceiver(Context context, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(myReceiver, intentFilter);
        }
    }
}
