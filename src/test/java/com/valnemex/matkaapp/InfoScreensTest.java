/*
 * Checks the dashboard's information screens: the support tab, the notice bell, rates and
 * how-to-play, profile, settings, terms, and the game picker's offline banner. Screens opened from
 * the drawer go through fromDrawer. It fires the menu item, asserts which activity the resulting
 * intent names, and builds that activity from the same intent. Text checks read views by id
 * through ServerRule.text, waiting where the content arrives from the server.
 */
package com.valnemex.matkaapp;

import static com.valnemex.matkaapp.ServerRule.open;
import static com.valnemex.matkaapp.ServerRule.row;
import static com.valnemex.matkaapp.ServerRule.text;
import static com.valnemex.matkaapp.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.*;
import com.valnemex.matkaapp.fragment.SupportFragment;
import com.valnemex.matkaapp.shareprefclass.YourService;
import com.valnemex.matkaapp.util.ThemeHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

/** J16 to J18: support, notice board, rates, how to play, profile, settings, terms, connectivity. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Asserting the intent's class first gives a clear failure if the menu item starts a different
     * screen than expected.
     */
    private static <T extends Activity> T fromDrawer(DashboardActivity dashboard, int item, Class<T> screen) {
        ((NavigationView) dashboard.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String content(Activity screen) {
        return text(screen.getWindow().getDecorView(), R.id.tv_content);
    }

    @Test
    public void supportTabShowsStoredContactsEachOpeningItsApp() {
        DashboardActivity dashboard = server.dashboard("9876543210", "ravi@123");
        View support = null;
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportFragment) support = f.getView();
        }
        View tab = support;
        // The contact texts fill in asynchronously, so the test waits on one of them before
        // reading the rest.
        waitFor(() -> text(tab, R.id.support_whatsapp).equals("WhatsApp: +919000000003"));
        assertEquals("Telegram: https://t.me/matka", text(tab, R.id.support_telegram));
        // Each contact opens its app through an intent: phone with a tel: URI, email with
        // ACTION_SENDTO and a mailto: URI.
        tab.findViewById(R.id.support_phone).performClick();
        assertEquals("tel:+919000000001", shadowOf(dashboard).getNextStartedActivity().getData().toString());
        tab.findViewById(R.id.support_email).performClick();
        Intent mail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@matka.example", mail.getData().toString());
    }

    @Test
    public void bellOpensNoticeAndTodaysResults() {
        // The result is declared before sign-in, so the dashboard's first load already includes
        // it.
        server.server.route("admin/declare_result", Map.of("kind", "main", "game_id", "1", "open_pana", "128"));
        DashboardActivity dashboard = server.dashboard("9876543210", "ravi@123");
        // Waits for the three markets to load, since the notice screen's results list needs the
        // same count.
        waitFor(() -> com.valnemex.matkaapp.fragment.DashboardFragment.getGameList().size() == 3);
        NotificationActivity notice = open(dashboard, R.id.ivNotification, NotificationActivity.class);
        assertEquals("Results are declared daily. Play responsibly.", content(notice));
        RecyclerView results = notice.findViewById(R.id.recyclerView);
        assertEquals(3, results.getAdapter().getItemCount());
        assertEquals("Kalyan Day", text(row(results, 0), R.id.marketName));
        assertEquals("128-1*-***", text(row(results, 0), R.id.marketResult));
    }

    @Test
    public void ratesAndHowToPlayShowServerText() {
        DashboardActivity dashboard = server.dashboard("9876543210", "ravi@123");
        GameValuesActivity rates = fromDrawer(dashboard, R.id.game_rates, GameValuesActivity.class);
        waitFor(() -> content(rates).contains("jodi_digit: 10 ka 950"));

        // The how-to-play button's activity starts asynchronously, so the test waits until an
        // intent is queued before building it.
        dashboard.findViewById(R.id.withdraw_item).performClick();
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        GameValuesActivity howTo = Robolectric.buildActivity(GameValuesActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        waitFor(() -> content(howTo).startsWith("Pick a market, choose a game type"));
    }

    @Test
    public void profileSettingsAndTermsFromDrawer() {
        DashboardActivity dashboard = server.dashboard("9876543210", "ravi@123");
        UserInfoActivity profile = fromDrawer(dashboard, R.id.profile, UserInfoActivity.class);
        assertEquals("Name: Ravi Kumar\nMobile: 9876543210\nEmail: ravi@example.com", content(profile));

        SettingsActivity settings = fromDrawer(dashboard, R.id.settings, SettingsActivity.class);
        ((SwitchMaterial) settings.findViewById(R.id.themeSwitch)).setChecked(true);
        assertTrue(ThemeHelper.isYellowTheme(settings));
        SettingsActivity again = fromDrawer(dashboard, R.id.settings, SettingsActivity.class);
        assertTrue(((SwitchMaterial) again.findViewById(R.id.themeSwitch)).isChecked());
        TypedValue primary = new TypedValue();
        // The reopened screen's primary color shows that the stored choice was applied to its
        // theme.
        again.getTheme().resolveAttribute(com.google.android.material.R.attr.colorPrimary, primary, true);
        assertEquals(0xFFFFB300, primary.data);

        TermsActivity terms = fromDrawer(dashboard, R.id.terms_condition, TermsActivity.class);
        assertTrue(text(terms.getWindow().getDecorView(), R.id.termsTextView).startsWith("Terms and Conditions"));
        terms.onBackPressed(null);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void gamePickerFollowsConnectivityBroadcasts() {
        TurnamentActivity picker = BidTest.picker("1", "Kalyan Day", true);
        ConnectivityManager cm = (ConnectivityManager) picker.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active network as disconnected Wi-Fi; starting YourService afterwards must
        // lead the open picker to show its no-connection banner.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Robolectric.buildService(YourService.class).create().startCommand(0, 1);
        waitFor(() -> picker.findViewById(R.id.dataConText).getVisibility() == View.VISIBLE);
    }
}
