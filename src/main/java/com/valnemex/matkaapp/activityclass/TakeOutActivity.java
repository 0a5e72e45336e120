/*
 * Lets the user request a withdrawal of coins to one of four payout methods. onCreate applies the
 * theme and looks up views in initVariables, then loadData fills them from stored preferences:
 * balance, name, phone, support number and bank details. Tapping a method button records its
 * preference key in selectedMethodStr. The withdraw button runs btnWithdCoins, which checks the
 * amount against stored limits and connectivity before withdrawCoinsMethod sends the request. On
 * success the new balance is computed locally and written to both balance views and back to
 * preferences.
 */
package com.valnemex.matkaapp.activityclass;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.royalsmatka.R;
import com.valnemex.matkaapp.apiclass.ApiClass;
import com.valnemex.matkaapp.responseclass.DataMain;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;
import com.valnemex.matkaapp.shareprefclass.Utility;
import com.valnemex.matkaapp.shareprefclass.YourService;
import com.valnemex.matkaapp.util.ThemeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeOutActivity extends AppCompatActivity {

    // ================= UI Variables =================
    private MenuItem coin;
    /**
     * Built in loadData, which onCreate runs, so it exists before onResume first registers the
     * receiver with it.
     */
    private IntentFilter mIntentFilter;
    private TextView walletBal, tvUsername, tvPhone, tvBalanceDisplay, tvSupportNumber;
    private TextView tvBankNameDisplay, tvAccNoDisplay, tvIfscDisplay, tvHolderNameDisplay;
    private EditText inWithdCoins;
    private ProgressBar progressBar;
    
    // UI elements
    private View llBankInfo;
    private MaterialButton btnBank, btnPaytm, btnPhonePe, btnGPay;
    private MaterialButton btnWithdrawNow;

    // ================= User and Withdrawal Data =================
    private int points;
    /**
     * Balance after the last successful withdrawal: the stored balance minus the amount sent.
     */
    private int currentCoins = 0;
    /**
     * Preference key of the chosen payout method. The request sends this key name itself, not the
     * number stored under it. A button starts checked only when its key equals this initial value.
     */
    private String selectedMethodStr = "bank_account_no"; 

    // ================= Activity Lifecycle =================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.valnemex.matkaapp.util.ThemeHelper.applyThemeToActivity(this);
        setContentView(R.layout.activity_take_out);

        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(com.valnemex.matkaapp.util.ThemeHelper.getDarkHeaderColor(this));
        }
        
        com.valnemex.matkaapp.util.ThemeHelper.applyThemeToViews(this);

        // initVariables must run first because loadData writes into the views looked up there. Any
        // view missing from the layout stays null and is skipped.
        initVariables();
        loadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Utility.registerReceiver(this, mIntentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so the shared receiver listens only while this
        // screen is in the foreground.
        unregisterReceiver(Utility.myReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.registerReceiver(this, mIntentFilter);
    }

    // ================= Data Loading =================

    private void loadData() {
        // Filter on the "checkingInternet" action, which onResume and onRestart pass to
        // Utility.registerReceiver.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("checkingInternet");
        Intent serviceIntent = new Intent(this, YourService.class);
        startService(serviceIntent);

        // A missing stored balance shows as "0.00" in the wallet view but as "₹0" in the display
        // view.
        String bal = SharPrefClass.getCustomerCoins(this);
        if (walletBal != null) walletBal.setText(bal != null ? bal : "0.00");
        if (tvBalanceDisplay != null) tvBalanceDisplay.setText("₹" + (bal != null ? bal : "0"));

        String userName = SharPrefClass.getPreferenceInfo(this, SharPrefClass.KEY_USER_NAME);
        String phone = SharPrefClass.getPreferenceInfo(this, SharPrefClass.KEY_PHONE_NUMBER);
        if (tvUsername != null) tvUsername.setText(userName != null ? userName : "User");
        if (tvPhone != null) tvPhone.setText(phone != null ? phone : "");
        
        String supportNum = SharPrefClass.getPreferenceInfo(this, SharPrefClass.KEY_WHATSAPP_NUMBER);
        // The layout's own text stays in place when no support number is stored or it is empty.
        if (tvSupportNumber != null && supportNum != null && !supportNum.isEmpty()) {
            tvSupportNumber.setText(supportNum);
        }

        // The bank details as BActivity stored them.
        if (tvHolderNameDisplay != null) tvHolderNameDisplay.setText(SharPrefClass.getPreferenceInfo(this, SharPrefClass.KEY_BANK_USER_NAME));
        if (tvBankNameDisplay != null) tvBankNameDisplay.setText(SharPrefClass.getPreferenceInfo(this, SharPrefClass.KEY_BANK_NAME));
        if (tvAccNoDisplay != null) tvAccNoDisplay.setText(SharPrefClass.getPreferenceInfo(this, SharPrefClass.KEY_BANK_ACCOUNT_NO));
        if (tvIfscDisplay != null) tvIfscDisplay.setText(SharPrefClass.getPreferenceInfo(this, SharPrefClass.KEY_IFSC_CODE));
    }

    // ================= Logic Methods =================

    public void btnWithdCoins(View view) {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        String s = inWithdCoins.getText().toString();

        // Checks run in order: empty input, below minimum, above maximum, no method, no
        // connection. Only the first failure is reported, and the request goes out only when all
        // of them pass.
        if (!s.isEmpty()) {
            points = Integer.parseInt(s);

            String minWithdrawCoins = SharPrefClass.getMaxMinObject(this, SharPrefClass.KEY_MIN_WITHDRAW_COINS);
            String maxWithdrawCoins = SharPrefClass.getMaxMinObject(this, SharPrefClass.KEY_MAX_WITHDRAW_COINS);

            // A missing or empty limit means no bound: minimum 0, maximum Integer.MAX_VALUE.
            // Example: with minimum 100 and maximum 5000, input 50 gives the minimum message, 6000
            // gives the maximum message, and 200 passes.
            int minWithd = (minWithdrawCoins != null && !minWithdrawCoins.isEmpty()) ? Integer.parseInt(minWithdrawCoins) : 0;
            int maxWithd = (maxWithdrawCoins != null && !maxWithdrawCoins.isEmpty()) ? Integer.parseInt(maxWithdrawCoins) : Integer.MAX_VALUE;

            if (points < minWithd) {
                Snackbar.make(view, getString(R.string.minimum_points_must_be_greater_then_) + " " + minWithd, 2000).show();
            } else if (points > maxWithd) {
                Snackbar.make(view, getString(R.string.maximum_points_must_be_less_then_) + " " + maxWithd, 2000).show();
            } else if (TextUtils.isEmpty(selectedMethodStr)) {
                Snackbar.make(view, getString(R.string.please_select_payment_method), 2000).show();
            } else {
                // Without a connection a Toast is shown and nothing is sent.
                if (YourService.isOnline(this)) {
                    withdrawCoinsMethod(this, s, selectedMethodStr);
                } else {
                    Toast.makeText(this, getString(R.string.check_your_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Snackbar.make(view, getString(R.string.enter_points), 2000).show();
        }
    }

    /**
     * Sends the login token, the amount string exactly as typed and the method key. The progress
     * bar stays visible until a response or a failure arrives.
     */
    private void withdrawCoinsMethod(TakeOutActivity context, String pointsStr, String method) {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);

        Call<DataMain> call = ApiClass.getClient().RetrieveAmnt(SharPrefClass.getLoginInToken(context), pointsStr, method);
        call.enqueue(new Callback<DataMain>() {
            @Override
            public void onResponse(Call<DataMain> call, Response<DataMain> response) {
                if (response.isSuccessful()) {
                    DataMain dataMain = response.body();
                    if (dataMain != null) {
                        // Code "505" clears stored user info, opens SignInActivity and closes this
                        // screen. The balance is not touched.
                        if (dataMain.getCode() != null && dataMain.getCode().equalsIgnoreCase("505")) {
                            SharPrefClass.setCleaninfo(context);
                            Toast.makeText(context, dataMain.getMessage(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, SignInActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Success is a status equal, ignoring case, to the R.string.success
                            // text. The new balance is worked out locally rather than taken from
                            // the response. Example: stored 500 and amount 200 give 300, which is
                            // shown in both views and saved.
                            if (dataMain.getStatus() != null && dataMain.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                                String custCoins = SharPrefClass.getCustomerCoins(context);
                                if (custCoins != null) {
                                    currentCoins = Integer.parseInt(custCoins) - Integer.parseInt(pointsStr);
                                    setToolBarTitle(currentCoins);
                                    if (walletBal != null) walletBal.setText(String.valueOf(currentCoins));
                                    if (tvBalanceDisplay != null) tvBalanceDisplay.setText("₹" + currentCoins);
                                    SharPrefClass.setUserCoins(TakeOutActivity.this, String.valueOf(currentCoins));
                                }
                            }
                            // The server message is shown whether or not the status was success.
                            Toast.makeText(TakeOutActivity.this, dataMain.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // An HTTP status outside 200–299 shows a generic error, and the body is not
                    // read.
                    Toast.makeText(TakeOutActivity.this, getString(R.string.response_error), Toast.LENGTH_SHORT).show();
                }
                // Every response path reaches this line, including the sign-in redirect, so the
                // progress bar is hidden after any reply.
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<DataMain> call, Throwable t) {
                System.out.println("withdrawPoints Error " + t);
                // A network or parsing failure only shows a generic message, and the balance stays
                // as it was.
                Toast.makeText(context, getString(R.string.on_api_failure), Toast.LENGTH_SHORT).show();
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Writes the given balance to both the wallet view and the ₹ display. Callers pass the already
     * reduced amount.
     */
    private void setToolBarTitle(int coins) {
        if (walletBal != null) walletBal.setText(String.valueOf(coins));
        if (tvBalanceDisplay != null) tvBalanceDisplay.setText("₹" + coins);
    }

    // ================= Initialization =================

    private void initVariables() {
        // Any lookup returns null when the layout lacks that id, which is why the rest of the
        // class null-checks the views.
        progressBar = findViewById(R.id.progressBar);
        inWithdCoins = findViewById(R.id.inputWithdrawPoints);
        walletBal = findViewById(R.id.wallet_bal);
        
        tvUsername = findViewById(R.id.tv_username);
        tvPhone = findViewById(R.id.tv_phone);
        
        tvBalanceDisplay = findViewById(R.id.tv_balance_display);
        tvSupportNumber = findViewById(R.id.tv_support_number);
        
        // Bank Info
        tvBankNameDisplay = findViewById(R.id.tv_bank_name_display);
        tvAccNoDisplay = findViewById(R.id.tv_acc_no_display);
        tvIfscDisplay = findViewById(R.id.tv_ifsc_display);
        tvHolderNameDisplay = findViewById(R.id.tv_holder_name_display);
        llBankInfo = findViewById(R.id.ll_bank_info);

        // Methods
        btnBank = findViewById(R.id.btn_method_bank);
        btnPaytm = findViewById(R.id.btn_method_paytm);
        btnPhonePe = findViewById(R.id.btn_method_phonepe);
        btnGPay = findViewById(R.id.btn_method_gpay);
        // A tap selects the method: the key under which BActivity stores that method's number.
        MaterialButton[] methods = {btnBank, btnPaytm, btnPhonePe, btnGPay};
        String[] keys = {SharPrefClass.KEY_BANK_ACCOUNT_NO, SharPrefClass.KEY_P_UPI_ID, SharPrefClass.KEY_PP_UPI_ID, SharPrefClass.KEY_G_PAY_UPI_ID};
        // keys[i] pairs with methods[i], so the two arrays must keep the same order and length. A
        // missing button is skipped, but its key stays paired by index.
        for (int i = 0; i < methods.length; i++) {
            String key = keys[i];
            if (methods[i] == null) continue;
            methods[i].setCheckable(true);
            methods[i].setChecked(key.equals(selectedMethodStr));
            methods[i].setOnClickListener(v -> {
                selectedMethodStr = key;
                // Only the tapped button ends up checked, so exactly one method shows as selected.
                // The bank details panel is visible only while the bank account key is chosen.
                for (MaterialButton method : methods) if (method != null) method.setChecked(method == v);
                if (llBankInfo != null) llBankInfo.setVisibility(key.equals(SharPrefClass.KEY_BANK_ACCOUNT_NO) ? View.VISIBLE : View.GONE);
            });
        }

        View ivMenu = findViewById(R.id.iv_menu);
        if (ivMenu != null) ivMenu.setOnClickListener(v -> onBackPressed());

        btnWithdrawNow = findViewById(R.id.btn_withdraw_now);
        // Wired in code, so btnWithdCoins receives the button itself as the view for the Snackbar
        // and the keyboard token.
        if (btnWithdrawNow != null) btnWithdrawNow.setOnClickListener(this::btnWithdCoins);
        
        View btnContactAdmin = findViewById(R.id.btn_contact_admin);
        if (btnContactAdmin != null) btnContactAdmin.setOnClickListener(v -> {
             try {
                // Reads the number through getContactObject, while loadData uses getPreferenceInfo
                // for the same key. With nothing stored, a fixed fallback number is used. If
                // opening the link fails, for example when no app handles it, only a stack trace
                // is printed.
                String wNum = SharPrefClass.getContactObject(this, SharPrefClass.KEY_WHATSAPP_NUMBER);
                if (wNum == null || wNum.isEmpty()) wNum = "+910000000000";
                Intent whatsappIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + wNum));
                startActivity(whatsappIntent);
            } catch (Exception e) { e.printStackTrace(); }
        });
    }
}
