package com.valnemex.matkaapp.shareprefclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Shows the connectivity notice view while YourService reports the device offline and hides it
 * once it is back online.
 */
public class Utility {

    /** Each screen's notice view, so that the screen in front shows the state too. */
    private static final Set<TextView> noticeViews = Collections.newSetFromMap(new WeakHashMap<>());

    public static final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean online = intent.getBooleanExtra(YourService.EXTRA_ONLINE, true);
            for (TextView noticeView : noticeViews) {
                if (noticeView != null) noticeView.setVisibility(online ? View.GONE : View.VISIBLE);
            }
        }
    };

    public Utility(TextView textView) {
        noticeViews.add(textView);
    }

    public static void registerReceiver(Context context, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(myReceiver, intentFilter);
        }
    }
}
