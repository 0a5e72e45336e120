/*
 * Exercises the funds screens against the in-process server held by ServerRule. Each test signs in
 * through server.dashboard, opens a screen from a dashboard button, types values with enter, and
 * checks the visible result. It then reads the same outcome back from the server through
 * server.server.route, using the login token kept in SharPrefClass. Later steps build on earlier
 * ones, so the order of steps inside each test matters. The signed-in user's balance starts at
 * 1000, as the first test's checks show.
 */
package com.valnemex.matkaapp;

import static com.valnemex.matkaapp.ServerRule.open;
import static com.valnemex.matkaapp.ServerRule.row;
import static com.valnemex.matkaapp.ServerRule.shows;
import static com.valnemex.matkaapp.ServerRule.text;
import static com.valnemex.matkaapp.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.AddUpiActivity;
import com.valnemex.matkaapp.activityclass.BActivity;
import com.valnemex.matkaapp.activityclass.DashboardActivity;
import com.valnemex.matkaapp.activityclass.PassbookActivity;
import com.valnemex.matkaapp.activityclass.TakeOutActivity;
import com.valnemex.matkaapp.fragment.PassbookFragment;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

/** J8 to J12: the Funds tab's add funds, withdraw, bank details and passbook. */
@RunWith(RobolectricTestRunner.class)
public class FundsTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so each test gets its own rule. Its
     * server field answers API routes directly, without the UI, and the tests use it both to seed
     * data and to verify results.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Asks the server's api/status route for the user's current points, without going through any
     * screen, so each check sees the server's own figure.
     */
    private long balance(String token) {
        return server.server.route("api/status", Map.of("token", token)).getAsJsonObject("data")
                .get("availablePoints").getAsLong();
    }

    /**
     * The always-true condition passed to waitFor is there only for the waiting it does, so the
     * click's effects are in place before the caller asserts.
     */
    private static void enter(android.app.Activity screen, int id, String value, int button) {
        ((EditText) screen.findViewById(id)).setText(value);
        screen.findViewById(button).performClick();
        waitFor(() -> true);
    }

    @Test
    public void addFundsRefusedUnpaidAndCreditedWhenPaid() {
        DashboardActivity dashboard = server.dashboard("9876543210", "ravi@123");
        String token = SharPrefClass.getLoginInToken(dashboard);
        AddUpiActivity add = open(dashboard, R.id.addCoins, AddUpiActivity.class);
        View root = add.getWindow().getDecorView();

        // An empty amount is refused on the field itself through setError, not through a toast or
        // dialog.
        enter(add, R.id.et_amount, "", R.id.btn_add_now);
        assertEquals("Please enter amount", ((EditText) add.findViewById(R.id.et_amount)).getError().toString());
        enter(add, R.id.et_amount, "50", R.id.btn_add_now);
        assertTrue(shows(root, "Minimum amount is ₹100"));

        // 500 passes the ₹100 minimum, but the payment reports failure, so a toast appears and the
        // balance stays at 1000.
        enter(add, R.id.et_amount, "500", R.id.btn_add_now);
        assertEquals("Transaction Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, balance(token));

        // Only a test can make the stand-in's payment succeed: it reports the success itself.
        add.onTransactionCompleted(new TransactionDetails("TID1", "500.00", TransactionStatus.SUCCESS));
        // A successful payment finishes the screen; only after that is the credit checked, 1000 +
        // 500 = 1500.
        waitFor(add::isFinishing);
        assertEquals(1500, balance(token));
        // The first entry of the server's statement must be this credit, with its type and message
        // set by the add-funds path.
        JsonObject entry = server.server.route("api/statement", Map.of("token", token)).getAsJsonObject("data")
                .getAsJsonArray("statement").get(0).getAsJsonObject();
        assertEquals("credit", entry.get("transType").getAsString());
        assertEquals("Added fund", entry.get("transMsg").getAsString());
    }

    @Test
    public void manualQrShowsCodeAndCopiesUpiId() {
        DashboardActivity dashboard = server.dashboard("9876543210", "ravi@123");
        AddUpiActivity add = open(dashboard, R.id.addCoins, AddUpiActivity.class);
        // Paying manually does not start a payment; it only reveals the QR code and the UPI id
        // row.
        enter(add, R.id.et_amount, "500", R.id.btn_pay_manual);
        assertEquals(View.VISIBLE, add.findViewById(R.id.iv_qr_code).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_upi_id_container).getVisibility());
        // The copy button puts the displayed UPI id on the system clipboard, which the test reads
        // back as the first clip item.
        add.findViewById(R.id.btn_copy_upi).performClick();
        ClipboardManager clipboard = (ClipboardManager) add.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("matka@upi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void withdrawRefusedOutsideLimitsAndAcceptedWithNewBalance() {
        DashboardActivity dashboard = server.dashboard("9876543210", "ravi@123");
        TakeOutActivity out = open(dashboard, R.id.withDBtn, TakeOutActivity.class);
        View root = out.getWindow().getDecorView();
        // Three refusals in turn: empty input, 400 below the 500 minimum, and 30000 above the
        // 25000 maximum.
        enter(out, R.id.inputWithdrawPoints, "", R.id.btn_withdraw_now);
        assertTrue(shows(root, "Enter points"));
        enter(out, R.id.inputWithdrawPoints, "400", R.id.btn_withdraw_now);
        assertTrue(shows(root, "Minimum points must be greater than 500"));
        enter(out, R.id.inputWithdrawPoints, "30000", R.id.btn_withdraw_now);
        assertTrue(shows(root, "Maximum points must be less than 25000"));

        // The payout method must be chosen before submitting; the server records the chosen
        // method's field name as the withdrawal's transDet.
        out.findViewById(R.id.btn_method_gpay).performClick();
        enter(out, R.id.inputWithdrawPoints, "600", R.id.btn_withdraw_now);
        // The balance label only changes after the server replies, so the test waits for it: 1000
        // - 600 = 400.
        waitFor(() -> "₹400".equals(text(root, R.id.tv_balance_display)));
        assertEquals("Withdrawal request received", ShadowToast.getTextOfLatestToast());
        String token = SharPrefClass.getLoginInToken(out);
        assertEquals(400, balance(token));
        assertEquals("gpay_mobile_no", server.server.route("api/withdraw_statement", Map.of("token", token))
                .getAsJsonObject("data").getAsJsonArray("statement").get(0).getAsJsonObject().get("transDet").getAsString());

        // 500 is inside the limits but more than the 400 left, so the server refuses it and the
        // balance is unchanged.
        enter(out, R.id.inputWithdrawPoints, "500", R.id.btn_withdraw_now);
        waitFor(() -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(400, balance(token));
    }

    @Test
    public void bankDetailsSavedAndReadBack() {
        DashboardActivity dashboard = server.dashboard("9876543210", "ravi@123");
        BActivity bank = open(dashboard, R.id.bankBtn, BActivity.class);
        // Only the holder name is filled, so saving stops at the account number with a "Required"
        // error.
        enter(bank, R.id.et_holder_name, "Ravi Kumar", R.id.btn_save);
        assertEquals("Required", ((EditText) bank.findViewById(R.id.et_account_no)).getError().toString());

        ((EditText) bank.findViewById(R.id.et_account_no)).setText("123456789012");
        ((EditText) bank.findViewById(R.id.et_ifsc)).setText("SBIN0000123");
        ((EditText) bank.findViewById(R.id.et_bank_name)).setText("State Bank");
        ((EditText) bank.findViewById(R.id.et_gpay)).setText("9876543210");
        // With every field filled, saving reaches the server; the toast is waited for because the
        // reply comes asynchronously.
        bank.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "Bank details saved".equals(ShadowToast.getTextOfLatestToast()));
        // The IFSC code is also stored locally in the shared preferences, not only on the server.
        assertEquals("SBIN0000123", SharPrefClass.getPreferenceInfo(bank, SharPrefClass.KEY_IFSC_CODE));

        // The server's user info must hold the saved account number and payout mobile number.
        JsonObject info = server.server.route("api/user_info", Map.of("token", SharPrefClass.getLoginInToken(bank)))
                .getAsJsonObject("data");
        assertEquals("123456789012", info.get("bank_account_no").getAsString());
        assertEquals("9876543210", info.get("gpay_mobile_no").getAsString());
        // A newly opened bank screen shows the saved bank name again in its field.
        BActivity again = open(dashboard, R.id.bankBtn, BActivity.class);
        assertEquals("State Bank", text(again.getWindow().getDecorView(), R.id.et_bank_name));
    }

    /** A PassbookFragment's tab, in PassbookActivity or the dashboard. */
    private RecyclerView tab(FragmentActivity screen, int type) {
        // Only PassbookFragment instances are searched, so the same helper works for
        // PassbookActivity and for the dashboard, which also hosts one. Each tab is a child
        // fragment whose "type" argument selects its list.
        for (Fragment outer : screen.getSupportFragmentManager().getFragments()) {
            if (!(outer instanceof PassbookFragment)) continue;
            for (Fragment tab : outer.getChildFragmentManager().getFragments()) {
                if (tab.getArguments().getInt("type") == type) return tab.getView().findViewById(R.id.recyclerView);
            }
        }
        // Reached only when no PassbookFragment has a child with the requested type.
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void passbookTabsShowTheirEntriesWithBalances() throws InterruptedException {
        DashboardActivity dashboard = server.dashboard("9876543210", "ravi@123");
        String token = SharPrefClass.getLoginInToken(dashboard);
        // Seeds the passbook directly through the server: a successful deposit of 500 takes the
        // balance from 1000 to 1500.
        server.server.route("api/add_points", Map.of("token", token, "amount", "500", "status", "successful", "order_id", "TID9"));
        Thread.sleep(1100); // entries are stamped to the second; the passbook sorts by them
        // A withdrawal of 600 to the bank account takes it to 900, stamped at least one second
        // after the deposit.
        server.server.route("api/withdraw", Map.of("token", token, "points", "600", "method", "bank_account_no"));

        dashboard.findViewById(R.id.withdrawHistoryBtn).performClick();
        // The history button only starts an intent; the test builds PassbookActivity from that
        // intent so its fragments run.
        ActivityController<PassbookActivity> opened = Robolectric.buildActivity(PassbookActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup();
        PassbookActivity passbook = opened.get();
        // Type 0 holds only the credit, type 1 only the withdrawal, and type 2 ("All") holds both,
        // so the counts are 1, 1 and 2.
        waitFor(() -> tab(passbook, 2).getAdapter().getItemCount() == 2 && tab(passbook, 0).getAdapter().getItemCount() == 1
                && tab(passbook, 1).getAdapter().getItemCount() == 1);
        View withdrawal = row(tab(passbook, 1), 0);
        assertEquals("-600", text(withdrawal, R.id.coins));
        assertEquals("+500", text(row(tab(passbook, 0), 0), R.id.coins));

        // "All" lists the newest entry first, so row 0 is the withdrawal, 1500.00 to 900.00, and
        // row 1 is the deposit, 1000.00 to 1500.00.
        View newest = row(tab(passbook, 2), 0);
        assertEquals("₹1500.00", text(newest, R.id.tv_previous_amount));
        assertEquals("₹900.00", text(newest, R.id.tv_current_amount));
        View deposit = row(tab(passbook, 2), 1);
        assertEquals("₹1000.00", text(deposit, R.id.tv_previous_amount));
        assertEquals("₹1500.00", text(deposit, R.id.tv_current_amount));

        // Destroying PassbookActivity leaves only the dashboard's passbook. A further withdrawal
        // of 500 and a pull refresh then bring the withdrawals tab to 2 entries.
        opened.pause().stop().destroy();
        server.server.route("api/withdraw", Map.of("token", token, "points", "500", "method", "bank_account_no"));
        ServerRule.pull(dashboard);
        waitFor(() -> tab(dashboard, 1).getAdapter().getItemCount() == 2);

        // Each return to the dashboard reloads "All" twice; only the newer load may fill it.
        for (int i = 0; i < 2; i++) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(dashboard);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(dashboard);
        }
        // A fixed wait, not a condition, because the point is that a late, stale reload must not
        // overwrite the list afterward. The expected 3 rows are the deposit and two withdrawals.
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(3, tab(dashboard, 2).getAdapter().getItemCount());

        // Scrolling "All" while a pull reloads it binds the rows that it shows.
        RecyclerView all = tab(dashboard, 2);
        // Gives the list an exact 1000 by 40 pixel size and lays it out, so only part of the rows
        // fit and scrolling actually binds new rows.
        all.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 1000, 40);
        // In this layout the SwipeRefreshLayout is the list's grandparent.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) all.getParent().getParent();
        ServerRule.pull(swipe);
        all.scrollBy(0, 500);
        // After the refresh ends, the scrolled list must still report all 3 entries.
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(3, all.getAdapter().getItemCount());
    }
}
