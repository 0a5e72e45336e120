/*
 * Robolectric tests that drive the game picker and play screens against the rule's server. picker
 * builds the picker with its extras. choose taps a labelled button, checks which screen it started
 * and builds that screen. submitAndConfirm taps submit, confirms and dismisses the success dialog.
 * The tests check each handler's extras, placed bids and the balance after them, the refusals for
 * a bad pana, low points and an overdraft, and PanaHelper's rules. recorded reads back what the
 * server stored for a token.
 */
package com.valnemex.matkaapp;

import static com.valnemex.matkaapp.ServerRule.text;
import static com.valnemex.matkaapp.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.*;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;
import com.valnemex.matkaapp.util.PanaHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J5 and J6: the game picker's handlers and bids placed through PlayingActivity. */
@RunWith(RobolectricTestRunner.class)
public class BidTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The picker reads the market id under "game", the market name under "market_name" and the
     * open flag under "open".
     */
    static TurnamentActivity picker(String game, String name, boolean open) {
        Intent intent = new Intent(ServerRule.context(), TurnamentActivity.class)
                .putExtra("game", game).putExtra("market_name", name).putExtra("open", open);
        return Robolectric.buildActivity(TurnamentActivity.class, intent).setup().get();
    }

    /** Taps the picker's button with this label and opens the screen it started. */
    static <T extends android.app.Activity> T choose(TurnamentActivity picker, String label, Class<T> screen) {
        // The buttons sit in the first child of the ScrollView tagged "games", reached from the
        // toolbar's root view.
        ViewGroup buttons = (ViewGroup) ((ScrollView) picker.findViewById(R.id.toolbar).getRootView()
                .findViewWithTag("games")).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Labels match case-insensitively and the first match wins.
            if (((android.widget.Button) buttons.getChildAt(i)).getText().toString().equalsIgnoreCase(label)) {
                buttons.getChildAt(i).performClick();
                // getNextStartedActivity hands over the started intent, so the assertion checks
                // the class the button chose before that screen is built.
                Intent next = shadowOf(picker).getNextStartedActivity();
                assertEquals(screen.getName(), next.getComponent().getClassName());
                return Robolectric.buildActivity(screen, next).setup().get();
            }
        }
        // Fails the test when no button carries the label.
        throw new AssertionError("no button " + label);
    }

    static void type(android.app.Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Submits, confirms in DialogUtility's dialog and closes its success dialog. */
    static void submitAndConfirm(android.app.Activity screen) {
        screen.findViewById(R.id.btn_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnSubmit).performClick();
        // The success dialog appears only after the asynchronous bid call returns, so this waits
        // until the latest dialog is no longer the confirmation.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
    }

    JsonArray recorded(String token, String kind) {
        // Reads the "data" array that the server's route for "api/" plus kind returns for the
        // token.
        return server.server.route("api/" + kind, Map.of("token", token)).getAsJsonArray("data");
    }

    @Test
    public void pickerHandlersOpenPlayScreensWithTheirExtras() {
        // Each row holds a button label, the screen it must start and the expected "game_name"
        // extra, where 0 means the extra is not checked.
        Object[][] table = {
                {"Single Digit", PlayingActivity.class, 1}, {"Jodi Digit", PlayingActivity.class, 2},
                {"Jodi Digit Bulk", PlayingActivity.class, 2}, {"Single Pana", PlayingActivity.class, 3},
                {"Double Pana", PlayingActivity.class, 4}, {"Triple Pana", PlayingActivity.class, 5},
                {"Triple Pana Bulk", PlayingActivity.class, 8}, {"Half Sangam A", PlayingActivity.class, 6},
                {"Half Sangam B", PlayingActivity.class, 6}, {"Full Sangam", PlayingActivity.class, 7},
                {"Odd Even", PlayingActivity.class, 1}, {"Single Digit Bulk", SingleDigitBulkActivity.class, 0},
                {"Single Pana Bulk", BulkPanaActivity.class, 0}, {"Double Pana Bulk", BulkPanaActivity.class, 0},
                {"Panel Group", PanelGroupActivity.class, 0}, {"SP DP TP", SpDpTpActivity.class, 0},
                {"Choice Pana", ChoicePanaActivity.class, 0}, {"SP Motor", SPMotorActivity.class, 0},
                {"DP Motor", DPMotorActivity.class, 0}, {"Two Digits Panel", TwoDigitsPanelActivity.class, 0}};
        TurnamentActivity picker = picker("1", "Kalyan Day", true);
        for (Object[] row : table) {
            // The button container is looked up again for each row, after each earlier tap.
            ViewGroup buttons = (ViewGroup) ((ScrollView) picker.getWindow().getDecorView().findViewWithTag("games")).getChildAt(0);
            Intent next = null;
            for (int i = 0; i < buttons.getChildCount(); i++) {
                if (((android.widget.Button) buttons.getChildAt(i)).getText().toString().equals(row[0])) {
                    buttons.getChildAt(i).performClick();
                    next = shadowOf(picker).getNextStartedActivity();
                }
            }
            // The label is the assertion message, so a failure names the button.
            assertEquals(row[0].toString(), ((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("games"));
            assertEquals("Kalyan Day", next.getStringExtra("market_name"));
            if ((int) row[2] > 0) assertEquals(row[2], next.getIntExtra("game_name", 0));
            // Half Sangam B must pass open as false; the default true makes a missing extra fail.
            if (row[0].equals("Half Sangam B")) assertFalse(next.getBooleanExtra("open", true));
            if (row[0].equals("Jodi Digit Bulk")) assertTrue(next.getBooleanExtra("isBulk", false));
            // Double Pana Bulk must pass mode 4 to BulkPanaActivity.
            if (row[0].equals("Double Pana Bulk")) assertEquals(4, next.getIntExtra("mode", 0));
        }
    }

    @Test
    public void singleDigitAndHalfSangamPlacedFromHome() {
        server.dashboard("9876543210", "ravi@123");
        // The token is read here so the bids and balance the server recorded for it can be checked
        // at the end.
        String token = SharPrefClass.getLoginInToken(ServerRule.context());
        TurnamentActivity picker = picker("1", "Kalyan Day", true);

        PlayingActivity single = choose(picker, "Single Digit", PlayingActivity.class);
        type(single, R.id.et_digit, "5");
        type(single, R.id.et_points, "100");
        single.findViewById(R.id.btn_add).performClick();
        RecyclerView list = single.findViewById(R.id.rv_bids);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("5", text(ServerRule.row(list, 0), R.id.digit));
        submitAndConfirm(single);
        // One bid of 100 points brings the stored balance from 1000 to 900.
        assertEquals("900", SharPrefClass.getCustomerCoins(single));
        // After success the play screen's list is emptied.
        assertEquals(0, list.getAdapter().getItemCount());

        PlayingActivity half = choose(picker, "Half Sangam A", PlayingActivity.class);
        type(half, R.id.et_digit, "128");
        type(half, R.id.et_second, "5");
        type(half, R.id.et_points, "50");
        half.findViewById(R.id.btn_add).performClick();
        submitAndConfirm(half);
        // The 50-point sangam bid takes 900 down to 850.
        assertEquals("850", SharPrefClass.getCustomerCoins(half));
        // Pausing and resuming the picker makes it show the stored balance again in its wallet
        // view.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(picker);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(picker);
        assertEquals("850", text(picker.getWindow().getDecorView(), R.id.wallet_bal));

        choose(picker, "Half Sangam B", PlayingActivity.class);
        // Opening Half Sangam B before Single Digit must not leave the open choice disabled.
        assertTrue(choose(picker, "Single Digit", PlayingActivity.class).findViewById(R.id.rb_open).isEnabled());

        JsonArray bids = recorded(token, "bid_history");
        assertEquals(2, bids.size());
        // The server lists the newest bid first, so index 0 is the half sangam and index 1 the
        // single digit.
        JsonObject sangam = bids.get(0).getAsJsonObject();
        assertEquals("half_sangam", sangam.get("gameType").getAsString());
        assertEquals("128", sangam.get("openPana").getAsString());
        assertEquals("5", sangam.get("closeDigit").getAsString());
        assertEquals("5", bids.get(1).getAsJsonObject().get("openDigit").getAsString());
        // The server's own balance must match the stored 850.
        assertEquals(850, server.server.route("api/status", Map.of("token", token)).getAsJsonObject("data")
                .get("availablePoints").getAsLong());
    }

    @Test
    public void jodiBulkPlacesEachNumberGivenPoints() {
        server.dashboard("9876543210", "ravi@123");
        PlayingActivity bulk = choose(picker("1", "Kalyan Day", true), "Jodi Digit Bulk", PlayingActivity.class);
        RecyclerView filter = bulk.findViewById(R.id.rv_filter);
        // Tapping filter row 3 fills the grid with ten jodis; index 7 of these is 37.
        ServerRule.row(filter, 3).performClick();
        RecyclerView grid = bulk.findViewById(R.id.rv_bids);
        assertEquals(10, grid.getAdapter().getItemCount());
        View jodi = ServerRule.row(grid, 7);
        assertEquals("37", text(jodi, R.id.tvDigit));
        ((EditText) jodi.findViewById(R.id.etPoints)).setText("20");
        submitAndConfirm(bulk);
        JsonObject bid = recorded(SharPrefClass.getLoginInToken(bulk), "bid_history").get(0).getAsJsonObject();
        assertEquals("jodi_digit", bid.get("gameType").getAsString());
        // A jodi is stored as an open digit and a close digit, so joining them gives back 37.
        assertEquals("37", bid.get("openDigit").getAsString() + bid.get("closeDigit").getAsString());
        // One 20-point jodi takes 1000 down to 980.
        assertEquals("980", SharPrefClass.getCustomerCoins(bulk));
    }

    @Test
    public void badPanaLowPointsAndOverdraftRefused() {
        server.dashboard("9123456780", "sita@123");
        PlayingActivity play = choose(picker("1", "Kalyan Day", true), "Single Pana", PlayingActivity.class);
        // 112 has two equal digits, a double pana, so it is refused on the Single Pana screen.
        type(play, R.id.et_digit, "112");
        type(play, R.id.et_points, "20");
        play.findViewById(R.id.btn_add).performClick();
        assertEquals("Not a valid Single Pana number", ((EditText) play.findViewById(R.id.et_digit)).getError().toString());
        type(play, R.id.et_digit, "123");
        // Five points fall below the stored minimum of 10.
        type(play, R.id.et_points, "5");
        play.findViewById(R.id.btn_add).performClick();
        assertEquals("Minimum points must be greater than 10", ((EditText) play.findViewById(R.id.et_points)).getError().toString());

        // 60 points pass the add check, but as the toast shows they exceed this account's balance
        // at submit.
        type(play, R.id.et_points, "60");
        play.findViewById(R.id.btn_add).performClick();
        play.findViewById(R.id.btn_submit).performClick();
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        // The refusal comes before the confirmation, so no dialog has been shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void panaRules() {
        assertEquals(PanaHelper.SINGLE, PanaHelper.typeOf("128"));
        // 0 ranks as 10, so 1, 9, 10 ascend and 190 is a single pana.
        assertEquals(PanaHelper.SINGLE, PanaHelper.typeOf("190"));
        assertEquals(PanaHelper.DOUBLE, PanaHelper.typeOf("550"));
        // 100 ranks 1, 10, 10, which ascend with two equal, giving a double pana.
        assertEquals(PanaHelper.DOUBLE, PanaHelper.typeOf("100"));
        assertEquals(PanaHelper.TRIPLE, PanaHelper.typeOf("000"));
        // 055 ranks 10, 5, 5, which do not ascend.
        assertNull(PanaHelper.typeOf("055"));
        assertNull(PanaHelper.typeOf("321"));
        assertNull(PanaHelper.typeOf("12"));
        // Single panas are the ways to choose 3 of the 10 digits, 120; double panas are a repeated
        // digit with one other, 10 times 9 is 90; triple panas are the 10 repeated digits.
        assertEquals(120, PanaHelper.all(PanaHelper.SINGLE).size());
        assertEquals(90, PanaHelper.all(PanaHelper.DOUBLE).size());
        assertEquals(10, PanaHelper.all(PanaHelper.TRIPLE).size());
        // 1 + 2 + 8 = 11, whose last digit is 1.
        assertEquals(1, PanaHelper.digitOf("128"));
    }
}
