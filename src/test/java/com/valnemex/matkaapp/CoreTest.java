/*
 * Tests the helpers the screens rest on. TimeUtility is checked against times two minutes before
 * and after now, with bad input. The connectivity notice is checked on the resumed dashboard as
 * YourService broadcasts offline, then online. The theme switch is checked by the colour the next
 * screen resolves. inMinutes formats the current time shifted by a number of minutes in the "hh:mm
 * a" form with English AM and PM.
 */
package com.valnemex.matkaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.DashboardActivity;
import com.valnemex.matkaapp.activityclass.TermsActivity;
import com.valnemex.matkaapp.activityclass.TurnamentActivity;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;
import com.valnemex.matkaapp.shareprefclass.TimeUtility;
import com.valnemex.matkaapp.shareprefclass.YourService;
import com.valnemex.matkaapp.util.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The core helpers the screens rest on: market times, the connectivity notice and theming. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private static String inMinutes(int minutes) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(at.getTime());
    }

    @Test
    public void marketTimesComparedWithNow() {
        Calendar now = Calendar.getInstance();
        int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Each check is skipped when the shifted time would wrap past midnight into another day.
        if (minuteOfDay > 2) assertTrue(TimeUtility.isCloseTimePast(inMinutes(-2)));
        if (minuteOfDay < 24 * 60 - 3) assertFalse(TimeUtility.isOpenTimePast(inMinutes(2)));
        // Unparseable text and null both count as not past.
        assertFalse(TimeUtility.isCloseTimePast("not a time"));
        assertFalse(TimeUtility.isCloseTimePast(null));
    }

    @Test
    public void connectivityNoticeShowsOnTheScreenInFront() {
        Context context = RuntimeEnvironment.getApplication();
        // A token is stored before the dashboard is built.
        SharPrefClass.setLoginInToken(context, "t");
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().pause();
        Intent market = new Intent(context, TurnamentActivity.class).putExtra("game", "1").putExtra("market_name", "Kalyan Day");
        // A market screen is built and destroyed in between, so the check proves the notice still
        // follows the broadcast after another screen has gone.
        Robolectric.buildActivity(TurnamentActivity.class, market).setup().pause().stop().destroy();
        dashboard.resume();
        TextView notice = dashboard.get().findViewById(R.id.dataConText);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected active network makes isOnline return false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        YourService service = Robolectric.buildService(YourService.class).create().get();
        // Calling onStartCommand directly sends the broadcast at once.
        service.onStartCommand(new Intent(), 0, 1);
        // Idling the main looper delivers the broadcast before the assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, notice.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The second start reuses the callback and broadcasts the connected state, which hides the
        // notice.
        service.onStartCommand(new Intent(), 0, 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, notice.getVisibility());
    }

    @Test
    public void themeSwitchStoresChoiceAndNextScreenTakesOtherTheme() {
        SharPrefClass.setLoginInToken(RuntimeEnvironment.getApplication(), "t");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((SwitchMaterial) dashboard.findViewById(R.id.themeSwitch)).setChecked(true);
        assertTrue(ThemeHelper.isYellowTheme(dashboard));

        TermsActivity next = Robolectric.buildActivity(TermsActivity.class).setup().get();
        TypedValue primary = new TypedValue();
        next.getTheme().resolveAttribute(com.google.android.material.R.attr.colorPrimary, primary, true);
        // The next screen's theme must resolve colorPrimary to this constant.
        assertEquals(0xFFFFB300, primary.data);
    }
}
