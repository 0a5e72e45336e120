/*
 * Tests the dashboard against the rule's server. openDashboard signs in, builds the dashboard and
 * waits until three markets are listed and the user's name shows. row lays out the list and finds
 * a market row by its event text. The tests check the data in the toolbar, Home and drawer, and
 * that an open market starts the picker while a closed one shows a dialog. They also check that
 * the market list returns when Home's view is made again, the return to sign-in on an ended
 * session or logout, and each navigation control.
 */
package com.valnemex.matkaapp;

import static com.valnemex.matkaapp.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.DashboardActivity;
import com.valnemex.matkaapp.activityclass.NotificationActivity;
import com.valnemex.matkaapp.activityclass.PassbookActivity;
import com.valnemex.matkaapp.activityclass.SignInActivity;
import com.valnemex.matkaapp.activityclass.TurnamentActivity;
import com.valnemex.matkaapp.fragment.DashboardFragment;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J2 and J4: the dashboard's data reaching Home and the drawer, and the market taps. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Rule
    public ServerRule server = new ServerRule();

    private DashboardActivity openDashboard() {
        server.signIn("9876543210", "ravi@123");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Data arrives from asynchronous calls, so the test waits until both the list and the name
        // are filled.
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && "Ravi Kumar".equals(text(activity, R.id.userDName)));
        return activity;
    }

    private View row(DashboardActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Measuring and laying the list out makes it create its row views; a height of 5000 leaves
        // room for all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by their exact event text, as the list shows it in capitals.
            if (text(row, R.id.eventType).equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void dataReachesHomeAndDrawer() {
        DashboardActivity activity = openDashboard();
        assertEquals("1000", text(activity, R.id.toolbar_balance));
        assertEquals("9876543210", text(activity, R.id.mobile_nav_num));
        // The greeting carries two spaces before the name.
        assertEquals("Hello,  Ravi Kumar", text(activity, R.id.user_name));
        assertEquals("Results are declared daily. Play responsibly.", text(activity, R.id.text_marque));
        assertEquals("+919000000003", text(activity, R.id.whats_app_n));
        assertEquals("₹10", text(activity, R.id.tv_min_bid));
        assertEquals("₹5000", text(activity, R.id.tv_max_bid));
    }

    @Test
    public void openMarketOpensGamePickerAndClosedOneShowsDialog() {
        DashboardActivity activity = openDashboard();
        row(activity, "KALYAN DAY").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TurnamentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("game"));
        assertEquals("Kalyan Day", next.getStringExtra("market_name"));
        // The open flag must arrive as true; the false default makes a missing extra fail.
        assertTrue(next.getBooleanExtra("open", false));

        row(activity, "MILAN EARLY").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A closed market shows a dialog with its name and close time.
        assertEquals("Milan Early", ((TextView) dialog.findViewById(R.id.dialogGameName)).getText().toString());
        assertEquals("12:01 AM", ((TextView) dialog.findViewById(R.id.dialogCloseBid)).getText().toString());
        Intent extra = shadowOf(activity).getNextStartedActivity();
        // The closed market must start no screen; the intent is printed in the message if one was
        // started.
        assertFalse(String.valueOf(extra), extra != null);
    }

    @Test
    public void marketListShowsAgainWhenHomeViewIsMadeAgain() {
        DashboardActivity activity = openDashboard();
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment home = null;
        for (Fragment f : fragments.getFragments()) if (f instanceof DashboardFragment) home = f;
        // Detaching destroys the fragment's view and attaching builds it again, so the list must
        // be filled again in the new view.
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        RecyclerView list = home.getView().findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void endedSessionGoesBackToSignIn() {
        // The test expects the server to reject this token.
        SharPrefClass.setLoginInToken(ServerRule.context(), "ended-token");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The rejection comes from an asynchronous call, so the test waits for the dashboard to
        // finish.
        ServerRule.waitFor(activity::isFinishing);
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored token must be cleared on the way back to sign-in.
        assertEquals(null, SharPrefClass.getLoginInToken(activity));
    }

    @Test
    public void logoutClearsSessionAfterConfirming() {
        DashboardActivity activity = openDashboard();
        NavigationView drawer = activity.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.logout, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The token is cleared only once the positive button confirms the logout.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.waitFor(activity::isFinishing);
        assertEquals(null, SharPrefClass.getLoginInToken(activity));
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerBottomBarFabAndBackSwitchTabsOrOpenScreens() {
        DashboardActivity activity = openDashboard();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation);
        bar.setSelectedItemId(R.id.nav_funds);
        // The funds tab is page 3 and sets the toolbar title.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Funds", text(activity, R.id.toolbar_title));
        activity.onBackPressed();
        // Back from funds returns to page 2, Home.
        assertEquals(2, pager.getCurrentItem());
        ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.my_bids, 0);
        // The drawer's my-bids item selects page 0.
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.fab_home).performClick();
        // The home button selects page 2 again.
        assertEquals(2, pager.getCurrentItem());
        bar.setSelectedItemId(R.id.nav_passbook);
        // The passbook tab starts a screen instead of changing pages.
        assertEquals(PassbookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.coins, 0);
        // The toolbar's coins item selects page 1.
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.ivNotification).performClick();
        // The notification icon starts the notification screen.
        assertEquals(NotificationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
