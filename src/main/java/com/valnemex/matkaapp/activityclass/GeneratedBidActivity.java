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
import com.valnemex.matkaapp.adapterclass.BidInputAdapter;
import com.valnemex.matkaapp.modelclass.BidInputModel;
import com.valnemex.matkaapp.responseclass.DataPlaying;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;
import com.valnemex.matkaapp.util.BidHelper;
import com.valnemex.matkaapp.util.PanaHelper;
import com.valnemex.matkaapp.util.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * What the bulk and generated bid screens share: the market from the picker's extras, the open
 * or close session (open only while "open" allows), the bids built from the user's input, and the
 * submit path of PlayingActivity. Screens that generate panas list them with BidInputAdapter,
 * each row's points editable.
 */
public abstract class GeneratedBidActivity extends AppCompatActivity {

    protected EditText etDigit, etSecond, etThird, etPoints;
    protected RecyclerView list;
    private RadioButton rbOpen;
    private TextView walletBal;
    private final List<BidInputModel> generated = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyThemeToActivity(this);
        setContentView(R.layout.activity_playing);
        ThemeHelper.applyThemeToViews(this);

        boolean open = getIntent().getBooleanExtra("open", false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("market_name"));
        walletBal = findViewById(R.id.wallet_bal);
        walletBal.setText(SharPrefClass.getCustomerCoins(this));
        rbOpen = findViewById(R.id.rb_open);
        rbOpen.setEnabled(open);
        ((RadioButton) findViewById(open ? R.id.rb_open : R.id.rb_close)).setChecked(true);
        etDigit = findViewById(R.id.et_digit);
        etSecond = findViewById(R.id.et_second);
        etThird = findViewById(R.id.et_third);
        etPoints = findViewById(R.id.et_points);
        list = findViewById(R.id.rv_bids);
        list.setLayoutManager(new LinearLayoutManager(this));
        setUp((TextView) findViewById(R.id.tv_game_type));
        findViewById(R.id.btn_add).setOnClickListener(v -> generate());
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    /** Names the game, shows the inputs the screen needs and attaches its list. */
    protected abstract void setUp(TextView gameType);

    /** Builds the screen's numbers from its inputs (the Add button). */
    protected void generate() {
    }

    /** The bids to place, or null when an entry is refused (the reason is shown). */
    protected List<DataPlaying> collect() {
        List<DataPlaying> bids = new ArrayList<>();
        for (BidInputModel model : generated) {
            if (model.getPoints() == null || model.getPoints().trim().isEmpty()) continue;
            if (refused(model.getDigit(), model.getPoints())) return null;
            bids.add(panaBid(model.getDigit(), model.getPoints().trim()));
        }
        return bids;
    }

    /** Clears the screen after the bids are placed. */
    protected void clear() {
        generated.clear();
        if (list.getAdapter() != null) list.getAdapter().notifyDataSetChanged();
    }

    protected String session() {
        return rbOpen.isChecked() ? "open" : "close";
    }

    protected DataPlaying digitBid(String digit, String points) {
        boolean open = session().equals("open");
        return new DataPlaying("single_digit", session(), open ? digit : "", open ? "" : digit, "", "", points);
    }

    protected DataPlaying panaBid(String pana, String points) {
        boolean open = session().equals("open");
        return new DataPlaying(PanaHelper.typeOf(pana), session(), "", "", open ? pana : "", open ? "" : pana, points);
    }

    /** Shows a toast and answers true when the points can't be bid. */
    protected boolean refused(String number, String points) {
        String error = BidHelper.pointsError(this, points);
        if (error != null) Toast.makeText(this, number + ": " + error, Toast.LENGTH_SHORT).show();
        return error != null;
    }

    /** Lists generated panas, each with the points typed in the points field. */
    protected void showGenerated(List<String> panas) {
        generated.clear();
        if (panas.isEmpty()) {
            etDigit.setError("No pana matches");
        }
        for (String pana : panas) generated.add(new BidInputModel(pana, etPoints.getText().toString().trim()));
        list.setAdapter(new BidInputAdapter(generated));
    }

    protected void hide(int... ids) {
        for (int id : ids) findViewById(id).setVisibility(View.GONE);
    }

    protected void show(EditText field, String hint) {
        field.setVisibility(View.VISIBLE);
        field.setHint(hint);
    }

    private void submit() {
        List<DataPlaying> bids = collect();
        if (bids == null) return;
        BidHelper.submit(this, getIntent().getStringExtra("market_name"), getIntent().getStringExtra("games"), null, bids, () -> {
            clear();
            walletBal.setText(SharPrefClass.getCustomerCoins(this));
        });
    }
}
