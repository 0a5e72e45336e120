/*
 * Builds bids for one game type chosen by an int extra under the game_name string, default 1. Bids
 * come either one at a time from the digit, second and points fields into a removable list, or, in
 * bulk mode, from a points box per number. session decides open or close, and build checks that
 * the typed numbers fit the game type and shapes the DataPlaying. add validates number, points and
 * timing before listing the bid. submit hands the bids with market name, game id and market type
 * to BidHelper.submit, then clears the lists and refreshes the wallet balance once that succeeds.
 */
package com.valnemex.matkaapp.activityclass;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.adapterclass.DigitInputAdapter;
import com.valnemex.matkaapp.adapterclass.FilterDigitAdapter;
import com.valnemex.matkaapp.adapterclass.PlayingAdapter;
import com.valnemex.matkaapp.responseclass.DataPlaying;
import com.valnemex.matkaapp.util.BidHelper;
import com.valnemex.matkaapp.util.PanaHelper;
import com.valnemex.matkaapp.util.ThemeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Bids of one game type in one market. The game_name code picks the type: 1 single digit, 2 jodi
 * (the 00-99 grid when isBulk), 3 single pana, 4 double pana, 5 triple pana, 6 half sangam (open:
 * open pana and close digit, else open digit and close pana), 7 full sangam, 8 triple pana bulk.
 * "open" says whether the open session can still be bid; a Starline or Desawar game's bids go
 * through that market's call.
 */
public class PlayingActivity extends AppCompatActivity {

    /**
     * Indexed by code, so entry 0 is unused and codes above 8 have no name.
     */
    private static final String[] NAMES = {"", "Single Digit", "Jodi Digit", "Single Pana", "Double Pana",
            "Triple Pana", "Half Sangam", "Full Sangam", "Triple Pana Bulk"};
    /**
     * Pana type for codes 3 to 5; code 8 uses TRIPLE directly in build.
     */
    private static final String[] PANA_TYPES = {null, null, null, PanaHelper.SINGLE, PanaHelper.DOUBLE, PanaHelper.TRIPLE};

    /**
     * Backs PlayingAdapter in single-entry mode; the adapter's delete callback removes rows from
     * it.
     */
    private final List<DataPlaying> bids = new ArrayList<>();
    private PlayingAdapter adapter;
    private DigitInputAdapter bulkAdapter;
    private int code;
    private boolean open, bulk;
    private String gameId, marketName, marketType;
    private EditText etDigit, etSecond, etPoints;
    private RadioButton rbOpen;
    private TextView walletBal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyThemeToActivity(this);
        setContentView(R.layout.activity_playing);
        ThemeHelper.applyThemeToViews(this);

        code = getIntent().getIntExtra(getString(R.string.game_name), 1);
        open = getIntent().getBooleanExtra("open", false);
        // Bulk mode covers triple pana bulk, and the jodi grid when "isBulk" is set; in bulk mode
        // adapter stays null, otherwise bulkAdapter does.
        bulk = code == 8 || (code == 2 && getIntent().getBooleanExtra("isBulk", false));
        gameId = getIntent().getStringExtra("games");
        marketName = getIntent().getStringExtra("market_name");
        // Non-null for a Starline or Desawar market; that hides the session choice and makes
        // session() answer "open".
        marketType = getIntent().getStringExtra(BidHelper.MARKET_TYPE);

        ((TextView) findViewById(R.id.toolbar_title)).setText(marketName);
        ((TextView) findViewById(R.id.tv_game_type)).setText(NAMES[code]);
        walletBal = findViewById(R.id.wallet_bal);
        walletBal.setText(com.valnemex.matkaapp.shareprefclass.SharPrefClass.getCustomerCoins(this));
        etDigit = findViewById(R.id.et_digit);
        etSecond = findViewById(R.id.et_second);
        etPoints = findViewById(R.id.et_points);
        rbOpen = findViewById(R.id.rb_open);

        // Jodi and the sangams span both sessions, and a Starline or Desawar game has one draw.
        if (code == 2 || code == 6 || code == 7 || marketType != null) {
            findViewById(R.id.rg_session).setVisibility(View.GONE);
        } else {
            // Open can be picked only while "open" is true; otherwise close is preselected and
            // open is disabled.
            rbOpen.setEnabled(open);
            ((RadioButton) findViewById(open ? R.id.rb_open : R.id.rb_close)).setChecked(true);
        }
        // Half sangam's hints follow the open flag: open pana with close digit, or open digit with
        // close pana.
        etDigit.setHint(code == 1 ? "Digit" : code == 2 ? "Jodi" : code == 6 ? (open ? "Open pana" : "Open digit")
                : code == 7 ? "Open pana" : "Pana");
        if (code == 6 || code == 7) {
            etSecond.setVisibility(View.VISIBLE);
            etSecond.setHint(code == 6 && open ? "Close digit" : "Close pana");
        }

        RecyclerView list = findViewById(R.id.rv_bids);
        list.setLayoutManager(new LinearLayoutManager(this));
        if (bulk) {
            etDigit.setVisibility(View.GONE);
            etPoints.setVisibility(View.GONE);
            findViewById(R.id.btn_add).setVisibility(View.GONE);
            List<String> numbers = new ArrayList<>();
            if (code == 2) {
                // Locale.ENGLISH keeps ASCII digits, so the grid reads 00 to 99 with a leading
                // zero.
                for (int i = 0; i < 100; i++) numbers.add(String.format(java.util.Locale.ENGLISH, "%02d", i));
            } else {
                numbers = PanaHelper.all(PanaHelper.TRIPLE);
            }
            bulkAdapter = new DigitInputAdapter(numbers);
            list.setAdapter(bulkAdapter);
            // Only the jodi grid gets digit filter chips; the triple pana list is shown whole.
            if (code == 2) {
                List<String> digits = new ArrayList<>();
                for (int i = 0; i < 10; i++) digits.add(String.valueOf(i));
                RecyclerView filter = findViewById(R.id.rv_filter);
                filter.setVisibility(View.VISIBLE);
                filter.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                filter.setAdapter(new FilterDigitAdapter(digits, d -> bulkAdapter.filterByDigit(Integer.parseInt(d), 2)));
                bulkAdapter.filterByDigit(0, 2);
            }
        } else {
            // Removing by position and refreshing keeps the adapter's rows in step with bids.
            adapter = new PlayingAdapter(this, bids, position -> {
                bids.remove(position);
                adapter.notifyDataSetChanged();
            });
            list.setAdapter(adapter);
        }
        findViewById(R.id.btn_add).setOnClickListener(v -> add());
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    /**
     * Half sangam takes the session from the open flag; jodi, full sangam and markets with a type
     * always send "open"; other games read the radio button.
     */
    private String session() {
        if (code == 6) return open ? "open" : "close";
        return code == 2 || code == 7 || marketType != null || rbOpen.isChecked() ? "open" : "close";
    }

    /** The bid the inputs describe, or null when a digit or pana doesn't fit the game type. */
    private DataPlaying build(String session, String first, String second, String points) {
        boolean openSession = session.equals("open");
        switch (code) {
            case 1:
                if (!first.matches("\\d")) return null;
                return new DataPlaying("single_digit", session, openSession ? first : "", openSession ? "" : first, "", "", points);
            case 2:
                if (!first.matches("\\d{2}")) return null;
                return new DataPlaying("jodi_digit", session, first.substring(0, 1), first.substring(1), "", "", points);
            case 6:
                // Each half sangam layout is accepted only in its own session, so the same inputs
                // can give a bid in one session and null in the other.
                if (openSession && PanaHelper.typeOf(first) != null && second.matches("\\d")) {
                    return new DataPlaying("half_sangam", session, "", second, first, "", points);
                }
                if (!openSession && first.matches("\\d") && PanaHelper.typeOf(second) != null) {
                    return new DataPlaying("half_sangam", session, first, "", "", second, points);
                }
                return null;
            case 7:
                if (PanaHelper.typeOf(first) == null || PanaHelper.typeOf(second) == null) return null;
                return new DataPlaying("full_sangam", session, "", "", first, second, points);
            default:
                // Returns null for a pana that typeOf does not report as the game's type,
                // including when typeOf answers null.
                String type = code == 8 ? PanaHelper.TRIPLE : PANA_TYPES[code];
                if (!type.equals(PanaHelper.typeOf(first))) return null;
                return new DataPlaying(type, session, "", "", openSession ? first : "", openSession ? "" : first, points);
        }
    }

    /**
     * Checks run in order number, points, open-session timing, so only the first failure shows;
     * btn_add is hidden in bulk mode, so the null adapter is not reached here.
     */
    private void add() {
        String points = etPoints.getText().toString().trim();
        DataPlaying bid = build(session(), etDigit.getText().toString().trim(), etSecond.getText().toString().trim(), points);
        if (bid == null) {
            etDigit.setError("Not a valid " + NAMES[code] + " number");
            return;
        }
        String error = BidHelper.pointsError(this, points);
        if (error != null) {
            etPoints.setError(error);
            return;
        }
        // Jodi and full sangam are always sent as open, so they are refused once the open session
        // has closed.
        if ((code == 2 || code == 7) && !open) {
            Toast.makeText(this, "Bidding for the open session is closed", Toast.LENGTH_SHORT).show();
            return;
        }
        bids.add(bid);
        adapter.notifyDataSetChanged();
        // Points stay in their field so the next bid can reuse them.
        etDigit.setText("");
        etSecond.setText("");
    }

    private void submit() {
        List<DataPlaying> toPlace = bids;
        // Bulk entries are checked in ascending key order; the first bad points value stops the
        // submit with nothing sent.
        if (bulk) {
            toPlace = new ArrayList<>();
            for (Map.Entry<String, String> entry : new TreeMap<>(bulkAdapter.getPointsMap()).entrySet()) {
                String error = BidHelper.pointsError(this, entry.getValue());
                if (error != null) {
                    Toast.makeText(this, entry.getKey() + ": " + error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Bulk keys come from the 00-99 grid or PanaHelper's triple list, so build
                // receives numbers of the game's own type.
                toPlace.add(build(session(), entry.getKey(), "", entry.getValue()));
            }
        }
        // The callback runs on success; the null checks cover whichever adapter the mode left
        // unset.
        BidHelper.submit(this, marketName, gameId, marketType, toPlace, () -> {
            bids.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            if (bulkAdapter != null) bulkAdapter.clearData();
            walletBal.setText(com.valnemex.matkaapp.shareprefclass.SharPrefClass.getCustomerCoins(this));
        });
    }
}
