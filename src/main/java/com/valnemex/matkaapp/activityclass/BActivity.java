/*
 * Shows eight bank and UPI fields prefilled from shared preferences, checks that the first four
 * are filled, and sends all eight to the server with the login token. On a success status each
 * field's text is written back to preferences under its key. A "505" code instead clears stored
 * data and opens sign-in. fieldIds, keys and fields line up index by index, so the order of the
 * arrays decides which key each field reads and writes and which argument of saveBankDetails it
 * fills.
 */
package com.valnemex.matkaapp.activityclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.royalsmatka.R;
import com.valnemex.matkaapp.apiclass.ApiClass;
import com.valnemex.matkaapp.responseclass.DataLogIN;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;
import com.valnemex.matkaapp.util.ThemeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's bank account and UPI numbers, prefilled from what is stored, saved through the
 * server and stored again.
 */
public class BActivity extends AppCompatActivity {

    /**
     * Input ids in the order saveBankDetails takes its values; the first REQUIRED of them are the
     * mandatory fields.
     */
    private final int[] fieldIds = {R.id.et_holder_name, R.id.et_account_no, R.id.et_ifsc, R.id.et_bank_name,
            R.id.et_branch, R.id.et_paytm, R.id.et_phonepe, R.id.et_gpay};
    /**
     * Preference key for the fieldIds entry at the same index; both arrays must keep the same
     * length and order.
     */
    private final String[] keys = {SharPrefClass.KEY_BANK_USER_NAME, SharPrefClass.KEY_BANK_ACCOUNT_NO,
            SharPrefClass.KEY_IFSC_CODE, SharPrefClass.KEY_BANK_NAME, SharPrefClass.KEY_BRANCH_ADDRESS,
            SharPrefClass.KEY_P_UPI_ID, SharPrefClass.KEY_PP_UPI_ID, SharPrefClass.KEY_G_PAY_UPI_ID};
    /** Holder name, account number, IFSC and bank name must be filled. */
    private static final int REQUIRED = 4;
    /**
     * Sized from fieldIds and filled in onCreate, so value(i) works only after onCreate has run.
     */
    private final EditText[] fields = new EditText[fieldIds.length];
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyThemeToActivity(this);
        setContentView(R.layout.activity_b);
        ThemeHelper.applyThemeToViews(this);

        for (int i = 0; i < fieldIds.length; i++) {
            fields[i] = findViewById(fieldIds[i]);
            String stored = SharPrefClass.getPreferenceInfo(this, keys[i]);
            // A missing stored value leaves the field empty.
            if (stored != null) fields[i].setText(stored);
        }
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.backBtn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    /**
     * Returns trimmed text, so a field holding only spaces counts as empty in save.
     */
    private String value(int i) {
        return fields[i].getText().toString().trim();
    }

    private void save() {
        // Stops at the first empty required field and marks only that one.
        for (int i = 0; i < REQUIRED; i++) {
            if (value(i).isEmpty()) {
                fields[i].setError("Required");
                return;
            }
        }
        progressBar.setVisibility(View.VISIBLE);
        ApiClass.getClient().saveBankDetails(SharPrefClass.getLoginInToken(this), value(0), value(1), value(2),
                value(3), value(4), value(5), value(6), value(7)).enqueue(new Callback<DataLogIN>() {
            @Override
            public void onResponse(Call<DataLogIN> call, Response<DataLogIN> response) {
                progressBar.setVisibility(View.GONE);
                DataLogIN body = response.body();
                if (body == null) {
                    Toast.makeText(BActivity.this, getString(R.string.response_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checked before the status, so a "505" response never saves the fields; the
                // server's message is still shown after finish.
                if ("505".equals(body.getCode())) {
                    SharPrefClass.setCleaninfo(BActivity.this);
                    startActivity(new Intent(BActivity.this, SignInActivity.class));
                    finish();
                } else if (getString(R.string.success).equalsIgnoreCase(body.getStatus())) {
                    // Reads the fields again when the response arrives, so preferences get the
                    // text present at that moment.
                    for (int i = 0; i < keys.length; i++) {
                        SharPrefClass.setBankInformation(BActivity.this, keys[i], value(i));
                    }
                }
                Toast.makeText(BActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<DataLogIN> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(BActivity.this, getString(R.string.on_api_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
