/*
 * Shows the game types for one market and opens the matching entry screen for each tap. onCreate
 * looks up views, then loadData reads the launch extras (game, "market_name", "open"), fills the
 * toolbar and balance, and builds one shared intent to PlayingActivity. Most handlers add a
 * numeric game code to that shared intent. The others build a new intent for a dedicated activity
 * from the launch intent's extras. The "checkingInternet" receiver is registered on resume and
 * removed on pause.
 */
package com.valnemex.matkaapp.activityclass;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.royalsmatka.R;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;
import com.valnemex.matkaapp.shareprefclass.Utility;
import com.valnemex.matkaapp.shareprefclass.YourService;
import com.valnemex.matkaapp.util.ThemeHelper;

public class TurnamentActivity extends AppCompatActivity {

    // ================= Class Variables =================
    private TextView wallet_bal, toolbar_title;
    private MaterialTextView mDataConText;
    /**
     * Null until loadData runs, so every handler that uses it depends on onCreate having finished.
     */
    private Intent intent;
    private IntentFilter mIntentFilter;
    private MaterialToolbar toolbar;

    // ================= Activity Lifecycle =================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.valnemex.matkaapp.util.ThemeHelper.applyThemeToActivity(this);
        setContentView(R.layout.activity_turnament);
        com.valnemex.matkaapp.util.ThemeHelper.applyThemeToViews(this);

        Window window = getWindow();
        if (window != null) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(com.valnemex.matkaapp.util.ThemeHelper.getDarkHeaderColor(this));
        }

        // loadData and the toolbar listener below use the views found here, so this call must come
        // first.
        initVariables();
        loadData();

        // Toolbar navigation
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Utility.registerReceiver(this, mIntentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the shared receiver registered in onResume.
        unregisterReceiver(Utility.myReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.registerReceiver(this, mIntentFilter);
        // Refreshes the balance each time the screen comes back to the front, so a change saved to
        // preferences while another screen was open shows here on return.
        wallet_bal.setText(SharPrefClass.getCustomerCoins(this));
    }

    // ================= Data Loading =================

    private void loadData() {
        // The game is read under the key held in R.string.game but forwarded as "games", so that
        // resource text must match the key the launching screen used.
        String gameName = getIntent().getStringExtra(getString(R.string.game));
        String marketName = getIntent().getStringExtra("market_name");
        
        // Without a "market_name" extra the title keeps the layout's text.
        if (marketName != null) toolbar_title.setText(marketName);
        
        // Selecting the title lets it scroll as a marquee, if the layout sets that ellipsize mode.
        toolbar_title.setSelected(true);

        // Defaults to false when the launcher sent no "open" extra.
        Boolean open = getIntent().getBooleanExtra("open", false);
        // This single intent is reused by every PlayingActivity handler. Extras put by one tap
        // stay for later taps: "isBulk" from a jodi tap stays set. The half sangam handlers put
        // their "open" on a copy, so the launch value stays here.
        intent = new Intent(this, PlayingActivity.class);
        intent.putExtra("open", open);
        intent.putExtra("games", gameName);
        intent.putExtra("market_name", marketName);

        wallet_bal.setText(SharPrefClass.getCustomerCoins(this));

        new Utility(mDataConText);

        // Built here in onCreate, before onResume first registers the receiver with it.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("checkingInternet");

        Intent sIntent = new Intent(this, YourService.class);
        // Called on each creation of this screen. startService on a running service delivers a new
        // start request, not a second instance.
        startService(sIntent);
    }

    // ================= Initialization =================

    private void initVariables() {
        toolbar = findViewById(R.id.toolbar);
        wallet_bal = findViewById(R.id.wallet_bal);
        toolbar_title = findViewById(R.id.toolbar_title);
        mDataConText = findViewById(R.id.dataConText);
    }

    // ================= Game Navigation Callbacks =================

    public void singleDigit(View view) {
        // Puts code 1 under the key held in R.string.game_name. Each PlayingActivity handler
        // overwrites that same extra, so only the latest code reaches the next launch.
        intent.putExtra(getString(R.string.game_name), 1);
        startActivity(intent);
    }

    public void singleDigitBulk(View view) {
        // The dedicated screens get a fresh intent that copies game, market and "open" from the
        // launch intent, so extras set on the shared intent never reach them.
        Intent bulkIntent = new Intent(this, SingleDigitBulkActivity.class);
        bulkIntent.putExtra("games", getIntent().getStringExtra(getString(R.string.game)));
        bulkIntent.putExtra("market_name", getIntent().getStringExtra("market_name"));
        bulkIntent.putExtra("open", getIntent().getBooleanExtra("open", false));
        startActivity(bulkIntent);
    }

    public void jodiDigit(View view) {
        intent.putExtra(getString(R.string.game_name), 2);
        // isBulk is set to false explicitly because the shared intent still carries true after a
        // bulk jodi tap.
        intent.putExtra("isBulk", false);
        startActivity(intent);
    }

    public void jodiDigitBulk(View view) {
        intent.putExtra(getString(R.string.game_name), 2);
        intent.putExtra("isBulk", true);
        startActivity(intent);
    }

    public void singlePana(View view) {
        intent.putExtra(getString(R.string.game_name), 3);
        // Like every shared-intent handler, this launches with the last "isBulk" value a jodi tap
        // left, or with none if no jodi tap came first.
        startActivity(intent);
    }

    public void singlePanaBulk(View view) {
        Intent bulkIntent = new Intent(this, BulkPanaActivity.class);
        // BulkPanaActivity serves both single and double pana bulk, told apart by "mode" 3 or 4,
        // the same numbers as the matching game codes.
        bulkIntent.putExtra("mode", 3);
        bulkIntent.putExtra("games", getIntent().getStringExtra(getString(R.string.game)));
        bulkIntent.putExtra("market_name", getIntent().getStringExtra("market_name"));
        bulkIntent.putExtra("open", getIntent().getBooleanExtra("open", false));
        startActivity(bulkIntent);
    }

    public void doublePana(View view) {
        intent.putExtra(getString(R.string.game_name), 4);// double pana
        intent.putExtra("market_name", getIntent().getStringExtra("market_name"));
        startActivity(intent);
    }

    public void doublePanaBulk(View view) {
        Intent bulkIntent = new Intent(this, BulkPanaActivity.class);
        bulkIntent.putExtra("mode", 4);
        bulkIntent.putExtra("games", getIntent().getStringExtra(getString(R.string.game)));
        bulkIntent.putExtra("market_name", getIntent().getStringExtra("market_name"));
        bulkIntent.putExtra("open", getIntent().getBooleanExtra("open", false));
        startActivity(bulkIntent);
    }

    public void triplePana(View view) {
        intent.putExtra(getString(R.string.game_name), 5);
        startActivity(intent);
    }

    public void triplePanaBulk(View view) {
        // Triple pana bulk goes to PlayingActivity with code 8 rather than to a separate screen.
        intent.putExtra(getString(R.string.game_name), 8);
        startActivity(intent);
    }

    public void halfSangamA(View view) {
        intent.putExtra(getString(R.string.game_name), 6);
        // Half sangam A and B send the same code and differ only in this flag. It overrides the
        // launch value on a copy of the shared intent only.
        startActivity(new Intent(intent).putExtra("open", true));
    }

    public void halfSangamB(View view) {
        intent.putExtra(getString(R.string.game_name), 6);
        // Same copy-and-override as halfSangamA, with "open" false. Code 6 stays on the shared
        // intent for later taps.
        startActivity(new Intent(intent).putExtra("open", false));
    }

    public void fullSangam(View view) {
        // Full sangam sends code 7 and keeps whatever "open" value the launch set.
        intent.putExtra(getString(R.string.game_name), 7);
        startActivity(intent);
    }

    public void penalGroup(View view) {
        Intent groupIntent = new Intent(this, PanelGroupActivity.class);
        groupIntent.putExtra("games", getIntent().getStringExtra(getString(R.string.game)));
        groupIntent.putExtra("market_name", getIntent().getStringExtra("market_name"));
        groupIntent.putExtra("open", getIntent().getBooleanExtra("open", false));
        startActivity(groupIntent);
    }

    public void spdptp(View view) {
        Intent spdpIntent = new Intent(this, SpDpTpActivity.class);
        spdpIntent.putExtra("games", getIntent().getStringExtra(getString(R.string.game)));
        spdpIntent.putExtra("market_name", getIntent().getStringExtra("market_name"));
        spdpIntent.putExtra("open", getIntent().getBooleanExtra("open", false));
        startActivity(spdpIntent);
    }

    public void choicePana(View view) {
        Intent choiceIntent = new Intent(this, ChoicePanaActivity.class);
        choiceIntent.putExtra("games", getIntent().getStringExtra(getString(R.string.game)));
        choiceIntent.putExtra("market_name", getIntent().getStringExtra("market_name"));
        choiceIntent.putExtra("open", getIntent().getBooleanExtra("open", false));
        startActivity(choiceIntent);
    }

    public void spMotor(View view) {
        Intent motorIntent = new Intent(this, SPMotorActivity.class);
        motorIntent.putExtra("games", getIntent().getStringExtra(getString(R.string.game)));
        motorIntent.putExtra("market_name", getIntent().getStringExtra("market_name"));
        motorIntent.putExtra("open", getIntent().getBooleanExtra("open", false));
        startActivity(motorIntent);
    }

    public void dpMotor(View view) {
        Intent motorIntent = new Intent(this, DPMotorActivity.class);
        motorIntent.putExtra("games", getIntent().getStringExtra(getString(R.string.game)));
        motorIntent.putExtra("market_name", getIntent().getStringExtra("market_name"));
        motorIntent.putExtra("open", getIntent().getBooleanExtra("open", false));
        startActivity(motorIntent);
    }

    public void oddEven(View view) {
        // Sends code 1, the same code singleDigit sends, so both taps launch PlayingActivity with
        // the same extras.
        intent.putExtra(getString(R.string.game_name), 1);
        startActivity(intent);
    }

    public void twoDigitsPanel(View view) {
        Intent twoDigitIntent = new Intent(this, TwoDigitsPanelActivity.class);
        twoDigitIntent.putExtra("games", getIntent().getStringExtra(getString(R.string.game)));
        twoDigitIntent.putExtra("market_name", getIntent().getStringExtra("market_name"));
        twoDigitIntent.putExtra("open", getIntent().getBooleanExtra("open", false));
        startActivity(twoDigitIntent);
    }
}
