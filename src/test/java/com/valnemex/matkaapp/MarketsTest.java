/*
 * Drives the Starline, Desawar and chart screens under Robolectric against the in-process stub
 * server that ServerRule starts for each test. Each test signs in the seeded user through
 * server.dashboard, finds a tab's list with list(), picks a row by its shown text with rowNamed(),
 * clicks it, then sets up the activity the click started from the intent the dashboard recorded.
 * Placed bids are checked by asking the stub server's route directly for the newest history entry,
 * not through the app's own screens.
 */
package com.valnemex.matkaapp;

import static com.valnemex.matkaapp.BidTest.submitAndConfirm;
import static com.valnemex.matkaapp.BidTest.type;
import static com.valnemex.matkaapp.ServerRule.row;
import static com.valnemex.matkaapp.ServerRule.text;
import static com.valnemex.matkaapp.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.DashboardActivity;
import com.valnemex.matkaapp.activityclass.PlayingActivity;
import com.valnemex.matkaapp.activityclass.StarlineActivity;
import com.valnemex.matkaapp.activityclass.TableActivity;
import com.valnemex.matkaapp.fragment.DashboardFragment;
import com.valnemex.matkaapp.fragment.DisawarFragment;
import com.valnemex.matkaapp.fragment.StarlineFragment;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

/** J14, J15 and the chart: Starline and Desawar bids from their tabs, closed games, TableActivity. */
@RunWith(RobolectricTestRunner.class)
public class MarketsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Finds the added fragment of the given class and polls the main looper until its list holds
     * exactly count rows, i.e. until the server's reply has been bound; a wrong count fails with
     * ServerRule's timeout after 8 seconds.
     */
    static RecyclerView list(DashboardActivity dashboard, Class<? extends Fragment> tab, int count) {
        // Only fragments already added to the dashboard are searched, so the tab must exist and
        // have a view by the time this runs.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                waitFor(() -> list.getAdapter().getItemCount() == count);
                return list;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /**
     * Looks rows up by text, not by position, so the order the server sends games in does not
     * matter; an absent name fails the test.
     */
    static View rowNamed(RecyclerView list, int nameId, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // row() creates and binds a fresh ViewHolder on each call, so the view returned is not
            // the one on screen but carries whatever listeners the adapter's binding sets, and
            // re-reading it shows data bound afresh.
            View row = row(list, i);
            if (text(row, nameId).equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The click has only recorded an intent; the PlayingActivity is built from it here, with its
     * extras.
     */
    private PlayingActivity opened(DashboardActivity dashboard) {
        return Robolectric.buildActivity(PlayingActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    /**
     * Goes through route in process, bypassing HTTP; the stub's history walks bids from the last
     * one placed, so element 0 is the bid just submitted.
     */
    private JsonObject lastBid(String kind) {
        return server.server.route("api/" + kind, Map.of("token", SharPrefClass.getLoginInToken(ServerRule.context())))
                .getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void starlineBidPlacedFromItsTabAndClosedGameRefused() {
        DashboardActivity dashboard = server.dashboard("9876543210", "ravi@123");
        RecyclerView starline = list(dashboard, StarlineFragment.class, 2);
        rowNamed(starline, R.id.gameName, "11:58 PM").performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first choice of the dialog; the assertions below expect it to yield a
        // single_digit bid.
        choice.getListView().performItemClick(null, 0, 0);
        PlayingActivity play = opened(dashboard);
        type(play, R.id.et_digit, "4");
        type(play, R.id.et_points, "20");
        play.findViewById(R.id.btn_add).performClick();
        submitAndConfirm(play);
        JsonObject bid = lastBid("starline_bid_history");
        assertEquals("single_digit", bid.get("gameType").getAsString());
        assertEquals("4", bid.get("digit").getAsString());
        assertEquals("980", SharPrefClass.getCustomerCoins(play));

        // The "12:01 AM" game counts as past only once the clock reaches 00:01; at 00:00 hour plus
        // minute is 0, so the closed-game check is skipped because that game is still open then.
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) > 0) {
            rowNamed(starline, R.id.gameName, "12:01 AM").performClick();
            assertEquals("Bidding is closed for this game", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(dashboard).getNextStartedActivity());
        }

        dashboard.findViewById(R.id.add_fund_item).performClick();
        ActivityController<StarlineActivity> own = Robolectric.buildActivity(StarlineActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup();
        RecyclerView ownList = own.get().findViewById(R.id.recyclerView);
        waitFor(() -> ownList.getAdapter().getItemCount() == 2);
        // The stub builds each rate as "10 ka " plus round(10 × rate), so "10 ka 1500" means a
        // single_panna rate of 150.
        assertTrue(text(own.get().getWindow().getDecorView(), R.id.tv_rates).contains("single_panna: 10 ka 1500"));

        own.pause().stop().destroy();
        // For pana 128 the stub's digit is (1+2+8) % 10 = 1, so the stored result reads "128-1",
        // which the refreshed row must then show.
        server.server.route("admin/declare_result", Map.of("kind", "starline", "game_id", "12", "pana", "128"));
        // Pulling fires the swipe layout's refresh listener, making the dashboard fetch the games
        // again; waitFor keeps rebinding the row until the new result appears.
        ServerRule.pull(dashboard);
        waitFor(() -> text(rowNamed(starline, R.id.gameName, "11:58 PM"), R.id.gameResult).equals("128-1"));
    }

    @Test
    public void desawarJodiPlacedFromItsTab() {
        DashboardActivity dashboard = server.dashboard("9876543210", "ravi@123");
        // The Desawar tab is expected to list two games, one of them named "Desawar".
        View desawar = rowNamed(list(dashboard, DisawarFragment.class, 2), R.id.gameName, "Desawar");
        desawar.findViewById(R.id.chartTable).performClick();
        // The chart button starts an intent carrying the game's chart link in the "chart" extra,
        // without opening the game.
        assertEquals("https://charts.example/desawar", shadowOf(dashboard).getNextStartedActivity().getStringExtra("chart"));
        desawar.performClick();
        PlayingActivity play = opened(dashboard);
        type(play, R.id.et_digit, "45");
        type(play, R.id.et_points, "30");
        play.findViewById(R.id.btn_add).performClick();
        submitAndConfirm(play);
        JsonObject bid = lastBid("desawar_bid_history");
        assertEquals("jodi_digit", bid.get("gameType").getAsString());
        // The stub reports open_digit as left_digit and close_digit as right_digit, so "45" shows
        // the app split the typed jodi into open digit 4 and close digit 5.
        assertEquals("45", bid.get("left_digit").getAsString() + bid.get("right_digit").getAsString());
    }

    @Test
    public void chartOpensWithLinkAndClosesWithout() {
        DashboardActivity dashboard = server.dashboard("9876543210", "ravi@123");
        View kalyan = rowNamed(list(dashboard, DashboardFragment.class, 3), R.id.eventType, "KALYAN DAY");
        kalyan.findViewById(R.id.chartTable).performClick();
        Intent chart = shadowOf(dashboard).getNextStartedActivity();
        // TableActivity is set up from the recorded chart intent and must load its link into the
        // WebView.
        TableActivity table = Robolectric.buildActivity(TableActivity.class, chart).setup().get();
        assertEquals("https://charts.example/kalyan-day", shadowOf((WebView) table.findViewById(R.id.webView)).getLastLoadedUrl());

        // Built with no intent, so no "chart" extra: the activity must finish at once and toast
        // instead of loading anything.
        TableActivity none = Robolectric.buildActivity(TableActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("Chart not available", ShadowToast.getTextOfLatestToast());
    }
}
