/*
 * Places bids through each bulk or generated-bid screen reached from the game picker, and checks
 * what the server recorded. screen signs in and opens the chosen screen for market "1" in the open
 * session. generate types a digit and points and presses add. submitAndConfirm sends the bids.
 * placed then turns the server's bid history into a sorted set of "type number" strings, so each
 * test compares whole sets. Duplicates collapse in that set, and it holds every bid the token has
 * placed so far in the test.
 */
package com.valnemex.matkaapp;

import static com.valnemex.matkaapp.BidTest.choose;
import static com.valnemex.matkaapp.BidTest.picker;
import static com.valnemex.matkaapp.BidTest.submitAndConfirm;
import static com.valnemex.matkaapp.BidTest.type;
import static com.valnemex.matkaapp.ServerRule.row;
import static com.valnemex.matkaapp.ServerRule.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.*;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** J7: each bulk or generated bid screen, from the picker's handler to the server's records. */
@RunWith(RobolectricTestRunner.class)
public class GeneratedBidTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Signing in must come first, so that the picker and the bid screens find a stored login
     * token.
     */
    private <T extends Activity> T screen(String label, Class<T> type) {
        server.dashboard("9876543210", "ravi@123");
        return choose(picker("1", "Kalyan Day", true), label, type);
    }

    /** The recorded bids as "type number" (the digit or pana of the open session). */
    private Set<String> placed() {
        Set<String> bids = new TreeSet<>();
        for (JsonElement e : server.server.route("api/bid_history", Map.of("token",
                SharPrefClass.getLoginInToken(ServerRule.context()))).getAsJsonArray("data")) {
            JsonObject bid = e.getAsJsonObject();
            String type = bid.get("gameType").getAsString();
            // Single-digit bids carry their number in openDigit and every other type in openPana.
            // Reading the wrong key would fail on the missing field.
            bids.add(type + " " + bid.get(type.equals("single_digit") ? "openDigit" : "openPana").getAsString());
        }
        return bids;
    }

    /**
     * Builds a TreeSet so that assertEquals compares contents with placed(), whatever the order of
     * the arguments.
     */
    private static Set<String> set(String... items) {
        return new TreeSet<>(java.util.Arrays.asList(items));
    }

    private static void generate(Activity screen, String digit, String points) {
        type(screen, R.id.et_digit, digit);
        type(screen, R.id.et_points, points);
        screen.findViewById(R.id.btn_add).performClick();
    }

    @Test
    public void singleDigitBulkPlacesOneBidPerChosenDigit() {
        SingleDigitBulkActivity bulk = screen("Single Digit Bulk", SingleDigitBulkActivity.class);
        RecyclerView grid = bulk.findViewById(R.id.rv_bids);
        // Tapping grid rows 2 and 7 selects those digits; the points field then applies to each
        // selected digit.
        row(grid, 2).performClick();
        row(grid, 7).performClick();
        type(bulk, R.id.et_points, "50");
        submitAndConfirm(bulk);
        assertEquals(set("single_digit 2", "single_digit 7"), placed());
        // Two bids of 50 come out of 1000, so the stored coins drop to 900.
        assertEquals("900", SharPrefClass.getCustomerCoins(bulk));
    }

    @Test
    public void bulkPanaFiltersBySumAndPlacesGivenPoints() {
        BulkPanaActivity bulk = screen("Single Pana Bulk", BulkPanaActivity.class);
        // Choosing the second filter row leaves 12 panas. The first is 128, whose digits sum to
        // 11, ending in 1.
        row(bulk.findViewById(R.id.rv_filter), 1).performClick();
        RecyclerView grid = bulk.findViewById(R.id.rv_bids);
        assertEquals(12, grid.getAdapter().getItemCount());
        android.view.View first = row(grid, 0);
        assertEquals("128", text(first, R.id.tvDigit));
        ((EditText) first.findViewById(R.id.etPoints)).setText("30");
        submitAndConfirm(bulk);
        assertEquals(set("single_panna 128"), placed());
    }

    @Test
    public void spDpTpListsPanasOfTheDigitAndDeletesRows() {
        SpDpTpActivity screen = screen("SP DP TP", SpDpTpActivity.class);
        ((CheckBox) screen.findViewById(R.id.cb_dp)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.cb_tp)).setChecked(true);
        // With DP and TP checked, digit 5 yields 10 panas, the first being 113 (1+1+3 = 5).
        generate(screen, "5", "10");
        RecyclerView list = screen.findViewById(R.id.rv_bids);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("113", text(row(list, 0), R.id.tvDigit));
        // Deleting row 0 drops 113, leaving 8 double panas and 555 to be placed.
        row(list, 0).findViewById(R.id.ivDelete).performClick();
        submitAndConfirm(screen);
        assertEquals(set("double_panna 122", "double_panna 177", "double_panna 339", "double_panna 366",
                "double_panna 447", "double_panna 500", "double_panna 799", "double_panna 889", "triple_panna 555"), placed());
    }

    @Test
    public void motorsUseOnlyTheDigitsEntered() {
        SPMotorActivity sp = screen("SP Motor", SPMotorActivity.class);
        // From the digits 1, 2, 3 and 4, the SP motor places every three-digit choice of them, 4
        // single panas in all.
        generate(sp, "1234", "10");
        submitAndConfirm(sp);
        assertEquals(set("single_panna 123", "single_panna 124", "single_panna 134", "single_panna 234"), placed());

        DPMotorActivity dp = choose(picker("1", "Kalyan Day", true), "DP Motor", DPMotorActivity.class);
        generate(dp, "12", "10");
        submitAndConfirm(dp);
        // placed() also holds the 4 SP motor bids, so 6 means the DP motor added exactly 2, namely
        // 112 and 122.
        assertEquals(6, placed().size());
        assertEquals(true, placed().contains("double_panna 112") && placed().contains("double_panna 122"));
    }

    @Test
    public void twoDigitsPanelHoldsBothDigits() {
        TwoDigitsPanelActivity screen = screen("Two Digits Panel", TwoDigitsPanelActivity.class);
        // The second digit is typed before generate, which fills the first digit and presses add.
        type(screen, R.id.et_second, "2");
        generate(screen, "1", "10");
        submitAndConfirm(screen);
        assertEquals(set("single_panna 120", "single_panna 123", "single_panna 124", "single_panna 125",
                "single_panna 126", "single_panna 127", "single_panna 128", "single_panna 129",
                "double_panna 112", "double_panna 122"), placed());
    }

    @Test
    public void panelGroupTakesEachDigitOrItsCut() {
        PanelGroupActivity screen = screen("Panel Group", PanelGroupActivity.class);
        // Each digit of 128 may stay or be replaced by its cut (1 to 6, 2 to 7, 8 to 3), giving
        // 2×2×2 = 8 panas, each sorted; for example 1, 7, 3 gives 137.
        generate(screen, "128", "10");
        submitAndConfirm(screen);
        assertEquals(set("single_panna 123", "single_panna 128", "single_panna 137", "single_panna 178",
                "single_panna 236", "single_panna 268", "single_panna 367", "single_panna 678"), placed());
    }

    @Test
    public void choicePanaMatchesGivenPlacesOnly() {
        ChoicePanaActivity screen = screen("Choice Pana", ChoicePanaActivity.class);
        ((CheckBox) screen.findViewById(R.id.cb_sp)).setChecked(true);
        // Only the first and third places are given, 1 and 9, so the middle digit runs over every
        // value that keeps a single pana: 129 through 189.
        type(screen, R.id.et_third, "9");
        generate(screen, "1", "10");
        submitAndConfirm(screen);
        assertEquals(set("single_panna 129", "single_panna 139", "single_panna 149", "single_panna 159",
                "single_panna 169", "single_panna 179", "single_panna 189"), placed());
    }
}
