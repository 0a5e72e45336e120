/*
 * Places bids on a main market, a starline game and a desawar game, declares results on the
 * server, and checks that each history list shows pending, lost and won bids. The dashboard's
 * HistoryFragment holds one list per market kind in its child fragments, read here in the order
 * main, starline, desawar. play builds a PlayingActivity straight from intent extras for markets
 * not reached through the picker. statuses waits until a list has the expected row count before
 * reading each row's status text. The same declared results are then checked in the passbook's
 * wins tab and in the full bid history screen.
 */
package com.valnemex.matkaapp;

import static com.valnemex.matkaapp.BidTest.choose;
import static com.valnemex.matkaapp.BidTest.picker;
import static com.valnemex.matkaapp.BidTest.submitAndConfirm;
import static com.valnemex.matkaapp.BidTest.type;
import static com.valnemex.matkaapp.ServerRule.row;
import static com.valnemex.matkaapp.ServerRule.text;
import static com.valnemex.matkaapp.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.BidWinHistoryActivity;
import com.valnemex.matkaapp.activityclass.DashboardActivity;
import com.valnemex.matkaapp.activityclass.PassbookActivity;
import com.valnemex.matkaapp.activityclass.PlayingActivity;
import com.valnemex.matkaapp.adapterclass.DisaWonHistoryAdapter;
import com.valnemex.matkaapp.adapterclass.SLWonHistoryAdapter;
import com.valnemex.matkaapp.adapterclass.WonHistoryAdapter;
import com.valnemex.matkaapp.fragment.HistoryFragment;
import com.valnemex.matkaapp.responseclass.DataDisawarWin;
import com.valnemex.matkaapp.responseclass.DataStarlineWin;
import com.valnemex.matkaapp.responseclass.DataWin;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;
import com.valnemex.matkaapp.util.BidHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J13: bids pending, then won or lost after a declared result, in every history and the passbook. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * A new rule per test, giving each test its own server state and signed-in user.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Adds one bid row to the screen's pending list; nothing is sent until submitAndConfirm.
     */
    private static void bid(PlayingActivity play, String number, String points) {
        type(play, R.id.et_digit, number);
        type(play, R.id.et_points, points);
        play.findViewById(R.id.btn_add).performClick();
    }

    /**
     * The market type extra from BidHelper decides which kind of market the screen bids on; code
     * is passed as game_name.
     */
    private static PlayingActivity play(String marketType, String game, int code) {
        Intent intent = new Intent(ServerRule.context(), PlayingActivity.class).putExtra("games", game)
                .putExtra("market_name", game).putExtra("open", true).putExtra("game_name", code)
                .putExtra(BidHelper.MARKET_TYPE, marketType);
        return Robolectric.buildActivity(PlayingActivity.class, intent).setup().get();
    }

    private static List<String> statuses(RecyclerView list, int count) {
        // Waits first because the lists fill asynchronously; reading earlier would find fewer
        // rows.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < count; i++) statuses.add(text(row(list, i), R.id.tvStatus));
        return statuses;
    }

    @Test
    public void declaredResultsShowWonLostAndPendingInEachHistory() {
        DashboardActivity dashboard = server.dashboard("9876543210", "ravi@123");
        Fragment history = null;
        // The last HistoryFragment found is kept; the test needs it to exist.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) if (f instanceof HistoryFragment) history = f;
        List<RecyclerView> lists = new ArrayList<>();
        for (Fragment tab : history.getChildFragmentManager().getFragments()) lists.add(tab.getView().findViewById(R.id.recyclerView));
        ViewPager tabs = dashboard.findViewById(R.id.viewPager), inner = history.getView().findViewById(R.id.passbookPager);
        tabs.setCurrentItem(0);
        // Before any bid, the main history shows its empty image.
        View empty = ((View) lists.get(0).getParent()).findViewById(R.id.emptyImage);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        tabs.setCurrentItem(2);

        PlayingActivity main = choose(picker("1", "Kalyan Day", true), "Single Digit", PlayingActivity.class);
        bid(main, "1", "100");
        bid(main, "2", "100");
        ((RadioButton) main.findViewById(R.id.rb_close)).setChecked(true);
        bid(main, "5", "100");
        submitAndConfirm(main);
        PlayingActivity starline = play(BidHelper.STARLINE, "12", 1);
        bid(starline, "1", "10");
        bid(starline, "2", "10");
        submitAndConfirm(starline);
        PlayingActivity desawar = play(BidHelper.DESAWAR, "21", 2);
        bid(desawar, "45", "30");
        bid(desawar, "46", "30");
        submitAndConfirm(desawar);

        // Declares the open pana 128 for market 1, pana 128 for starline game 12, and jodi 45 for
        // desawar game 21.
        server.server.route("admin/declare_result", Map.of("kind", "main", "game_id", "1", "open_pana", "128"));
        server.server.route("admin/declare_result", Map.of("kind", "starline", "game_id", "12", "pana", "128"));
        server.server.route("admin/declare_result", Map.of("kind", "desawar", "game_id", "21", "jodi", "45"));

        ServerRule.pull(dashboard);
        // Bids cost 300 + 20 + 60 = 380, leaving 620. The wins of 950, 95 and 2850 then bring it
        // to 4515.
        waitFor(() -> "4515".equals(SharPrefClass.getCustomerCoins(dashboard)));
        tabs.setCurrentItem(0);
        String won = "Congratulations. You Won (%s)", lost = "Better luck next time";
        // Main shows the pending close bid, the losing open bid on 2, and the winning open bid on
        // 1, whose digit matches 128's sum 11.
        assertEquals(List.of("Best Of Luck", lost, String.format(won, 950)), statuses(lists.get(0), 3));
        inner.setCurrentItem(1);
        assertEquals(List.of(lost, String.format(won, 95)), statuses(lists.get(1), 2));
        inner.setCurrentItem(2);
        assertEquals(List.of(lost, String.format(won, 2850)), statuses(lists.get(2), 2));

        // tab_index 4 opens the passbook on the wins tab, where one +950 entry is expected.
        Intent wins = new Intent(ServerRule.context(), PassbookActivity.class).putExtra("tab_index", 4);
        PassbookActivity passbook = Robolectric.buildActivity(PassbookActivity.class, wins).setup().get();
        Fragment book = passbook.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment tab : book.getChildFragmentManager().getFragments()) {
            if (tab.getArguments().getInt("type") == 4) {
                RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
                waitFor(() -> list.getAdapter().getItemCount() == 1);
                assertEquals("+950", text(row(list, 0), R.id.coins));
            }
        }

        // The bid history button only starts an intent; the activity is built from it. Its first
        // row is the still-pending close bid.
        history.getView().findViewById(R.id.btn_bid_history).performClick();
        BidWinHistoryActivity all = Robolectric.buildActivity(BidWinHistoryActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.recyclerView);
        assertEquals("Best Of Luck", statuses(list, 3).get(0));
        all.findViewById(R.id.backBtn).performClick();
        assertTrue(all.isFinishing());
    }

    @Test
    public void bidsTabLabelsSinglePanaWithItsPana() {
        String token = server.signIn("9876543210", "ravi@123");
        // Places a close single pana bid straight through the server, so the passbook's bids tab
        // has exactly one row to label.
        server.server.route("api/place_bid", Map.of("token", token, "game_id", "1", "bids",
                "[{\"game_type\":\"single_panna\",\"session\":\"close\",\"close_pana\":\"128\",\"bid_points\":\"20\"}]"));
        Intent bids = new Intent(ServerRule.context(), PassbookActivity.class).putExtra("tab_index", 3);
        PassbookActivity passbook = Robolectric.buildActivity(PassbookActivity.class, bids).setup().get();
        Fragment book = passbook.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment tab : book.getChildFragmentManager().getFragments()) {
            if (tab.getArguments().getInt("type") == 3) {
                RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
                waitFor(() -> list.getAdapter().getItemCount() == 1);
                assertEquals("( Kalyan Day : Single Pana : Close ) : 128", text(row(list, 0), R.id.bonusName));
            }
        }
    }

    @Test
    public void historyRowsWithoutAGameTypeStillShow() {
        // A row with only points and no game type; each of the three adapters must still bind it,
        // showing "-" for the digits.
        String json = "{\"data\":[{\"bidPoints\":\"10\"}]}";
        Gson gson = new Gson();
        RecyclerView list = new RecyclerView(ServerRule.context());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new WonHistoryAdapter(list.getContext(), gson.fromJson(json, DataWin.class).getData()));
        assertEquals("-", text(row(list, 0), R.id.tvDigits));
        list.setAdapter(new SLWonHistoryAdapter(list.getContext(), gson.fromJson(json, DataStarlineWin.class).getData()));
        assertEquals("-", text(row(list, 0), R.id.tvDigits));
        list.setAdapter(new DisaWonHistoryAdapter(list.getContext(), gson.fromJson(json, DataDisawarWin.class).getData()));
        assertEquals("-", text(row(list, 0), R.id.tvDigits));
    }
}
