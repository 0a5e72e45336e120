/*
 * Lets a signed-in user add funds to the wallet by UPI, either through a payment launched in a UPI
 * app or by showing a server QR image and payee ID for manual payment. On create it fills the
 * views from saved preferences, then fetches the profile status, whose success answer overwrites
 * the stored balance, payee ID, payee name and minimum deposit that later taps read back. The pay
 * button checks the amount against that stored minimum and builds an EasyUpiPayment request for
 * the chosen app, with this activity as the result listener. Only a SUCCESS result posts the
 * amount to the add-coins call, which closes the screen on success or sends the user to sign-in on
 * code 505.
 */
package com.valnemex.matkaapp.activityclass;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.royalsmatka.R;
import com.valnemex.matkaapp.apiclass.ApiClass;
import com.valnemex.matkaapp.responseclass.DataMain;
import com.valnemex.matkaapp.responseclass.DataProfileStatus;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddUpiActivity extends AppCompatActivity implements PaymentStatusListener {

    private static final String TAG = "AddUpiActivity";

    private MaterialToolbar toolbar;
    private EditText etAmount;
    private MaterialCardView cvPhonePe, cvPaytm, cvGPay;
    private MaterialButton btnAddNow, btnPayManual, btnDownloadQr, btnRefreshQr;
    private TextView walletBal;
    private ProgressBar progressBar;
    private ImageView ivQrCode;
    private TextView tvUpiId;
    private MaterialButton btnCopyUpi;
    private LinearLayout llUpiContainer;

    /**
     * Defaults to ALL, so a payment started before any card is tapped lets the library offer every
     * UPI app; selectPaymentApp replaces it.
     */
    private PaymentApp selectedApp = PaymentApp.ALL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_upi);
        
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.matka_darkblue2));

        // Order matters: initViews must assign the fields before setupListeners attaches handlers
        // to them, and the status callback writes into views that exist by then.
        initViews();
        setupListeners();
        getAdminUpiDetails();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        etAmount = findViewById(R.id.et_amount);
        
        cvPhonePe = findViewById(R.id.cv_phonepe);
        cvPaytm = findViewById(R.id.cv_paytm);
        cvGPay = findViewById(R.id.cv_gpay);
        
        btnAddNow = findViewById(R.id.btn_add_now);
        btnPayManual = findViewById(R.id.btn_pay_manual);
        btnDownloadQr = findViewById(R.id.btn_download_qr);
        btnRefreshQr = findViewById(R.id.btn_refresh_qr);
        walletBal = findViewById(R.id.wallet_bal);
        progressBar = findViewById(R.id.progressBar);

        llUpiContainer = findViewById(R.id.ll_upi_id_container);
        tvUpiId = findViewById(R.id.tv_upi_id);
        btnCopyUpi = findViewById(R.id.btn_copy_upi);

        // Shows the payee ID cached from an earlier status answer right away; getAdminUpiDetails
        // may replace the text once its answer arrives.
        String upiId = SharPrefClass.getAddAmountUpiId(this, SharPrefClass.KEY_ADD_COINS_BHIM_ID);
        if (upiId != null && !upiId.isEmpty() && tvUpiId != null) {
            tvUpiId.setText("UPI ID: " + upiId);
        }
        // The ID is read at the tap, so one that the server's answer brings later is copied too.
        if (btnCopyUpi != null) {
            btnCopyUpi.setOnClickListener(v -> {
                String shownId = SharPrefClass.getAddAmountUpiId(this, SharPrefClass.KEY_ADD_COINS_BHIM_ID);
                if (shownId == null || shownId.isEmpty()) return;
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("UPI ID", shownId);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(this, "UPI ID Copied", Toast.LENGTH_SHORT).show();
                }
            });
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The up arrow goes through the back dispatcher, so it behaves like system back.
        toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        // Shows the cached balance until the status answer refreshes it; a missing value shows as
        // 0.00.
        String bal = SharPrefClass.getCustomerCoins(this);
        walletBal.setText("₹ " + (bal != null ? bal : "0.00"));

        // ivQrCode is looked up only here, after the other views, and loadQrCode just below needs
        // it assigned to show anything.
        ivQrCode = findViewById(R.id.iv_qr_code);
        
        // Always load QR code from server
        loadQrCode();
    }

    /**
     * Fetches the profile status with the saved login token and, on a success status, stores
     * balance, payee ID, payee name and minimum deposit for later validation and payment, then
     * updates the shown ID and balance. Without a token no call is made and the cached values
     * stay. The progress bar hides on any answer, but a non-success body or a network failure
     * changes nothing else.
     */
    private void getAdminUpiDetails() {
        String token = SharPrefClass.getLoginInToken(this);
        if (token == null) return;

        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);

        Call<DataProfileStatus> call = ApiClass.getClient().Customer_status(token,"");
        call.enqueue(new Callback<DataProfileStatus>() {
            @Override
            public void onResponse(@NonNull Call<DataProfileStatus> call, @NonNull Response<DataProfileStatus> response) {
                // Skips UI work when the activity is already closing as the answer lands.
                if (isFinishing()) return;
                if (progressBar != null) progressBar.setVisibility(View.GONE);

                if (response.isSuccessful() && response.body() != null) {
                    DataProfileStatus res = response.body();
                    if (res.getStatus() != null && res.getStatus().equalsIgnoreCase("success")) {
                        // A success status is taken to carry a data object, as getData() is read
                        // here without a null check.
                        SharPrefClass.setUserCoins(AddUpiActivity.this, res.getData().getAvailablePoints());
                        SharPrefClass.setAddAmountUPI(AddUpiActivity.this,
                                SharPrefClass.KEY_ADD_COINS_BHIM_ID,
                                res.getData().getUpiPaymentId());
                        SharPrefClass.setAddAmountUPI(AddUpiActivity.this,
                                SharPrefClass.KEY_ADD_COINS_BHIM_NAME,
                                res.getData().getUpiName());
                        // The minimum stored here is parsed as an int by validateAndPayAutoUpi and
                        // showManualQrPayment.
                        SharPrefClass.setMaxMinData(AddUpiActivity.this,
                                SharPrefClass.KEY_MIN_ADD_AMOUNT_COINS,
                                res.getData().getMinimumDeposit());

                        String upiId = res.getData().getUpiPaymentId();
                        if (upiId != null && !upiId.isEmpty() && tvUpiId != null) {
                            tvUpiId.setText("UPI ID: " + upiId);
                        }

                        if (walletBal != null && res.getData().getAvailablePoints() != null) {
                            walletBal.setText("₹ " + res.getData().getAvailablePoints());
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataProfileStatus> call, @NonNull Throwable t) {
                if (isFinishing()) return;
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The current time goes into the query, so each call requests a distinct URL, and both disk
     * and memory caching are off, so every refresh fetches a new image rather than a cached one.
     */
    private void loadQrCode() {
        if (ivQrCode != null) {
            String qrUrl = "https://payments.example/qr.png?t=" + System.currentTimeMillis();
            Glide.with(AddUpiActivity.this)
                    .load(qrUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(ivQrCode);
        }
    }

    /**
     * Each preset button writes its fixed amount into the amount field; the null checks let the
     * layout leave out any of these views.
     */
    private void setupListeners() {
        View btn300 = findViewById(R.id.btn_300);
        if (btn300 != null) {
            btn300.setOnClickListener(v -> etAmount.setText("300"));
        }
        View btn500 = findViewById(R.id.btn_500);
        if (btn500 != null) {
            btn500.setOnClickListener(v -> etAmount.setText("500"));
        }
        View btn1000 = findViewById(R.id.btn_1000);
        if (btn1000 != null) {
            btn1000.setOnClickListener(v -> etAmount.setText("1000"));
        }
        View btn1500 = findViewById(R.id.btn_1500);
        if (btn1500 != null) {
            btn1500.setOnClickListener(v -> etAmount.setText("1500"));
        }
        View btn2500 = findViewById(R.id.btn_2500);
        if (btn2500 != null) {
            btn2500.setOnClickListener(v -> etAmount.setText("2500"));
        }
        View btn5000 = findViewById(R.id.btn_5000);
        if (btn5000 != null) {
            btn5000.setOnClickListener(v -> etAmount.setText("5000"));
        }

        // Tapping a card records its app and highlights only that card.
        if (cvPhonePe != null) cvPhonePe.setOnClickListener(v -> selectPaymentApp(PaymentApp.PHONE_PE, cvPhonePe));
        if (cvPaytm != null) cvPaytm.setOnClickListener(v -> selectPaymentApp(PaymentApp.PAYTM, cvPaytm));
        if (cvGPay != null) cvGPay.setOnClickListener(v -> selectPaymentApp(PaymentApp.GOOGLE_PAY, cvGPay));
        if (btnAddNow != null) {
            btnAddNow.setOnClickListener(this::validateAndPayAutoUpi);
        }

        if (btnPayManual != null) {
            btnPayManual.setOnClickListener(this::showManualQrPayment);
        }

        if (btnDownloadQr != null) {
            btnDownloadQr.setOnClickListener(v -> downloadQRCode());
        }

        if (btnRefreshQr != null) {
            btnRefreshQr.setOnClickListener(v -> {
                loadQrCode();
                Toast.makeText(this, "QR Code Refreshed", Toast.LENGTH_SHORT).show();
            });
        }

        // Tapping the QR image reloads it, just like the refresh button.
        if (ivQrCode != null) {
            ivQrCode.setOnClickListener(v -> {
                loadQrCode();
                Toast.makeText(this, "QR Code Refreshed", Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * Queues the QR image with the system DownloadManager into the public Downloads folder as
     * QR_Code.png, with a notification when it completes. The timestamp query makes each request a
     * distinct URL. Any exception from building or queuing the request is shown as a toast instead
     * of crashing the screen.
     */
    private void downloadQRCode() {
        String url = "https://payments.example/qr.png?t=" + System.currentTimeMillis();
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDescription("Downloading QR Code...");
            request.setTitle("QR_Code.png");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "QR_Code.png");

            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            if (manager != null) {
                manager.enqueue(request);
                Toast.makeText(this, "Downloading started...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Download failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the stroke on all three cards, then gives the chosen one a 4 px stroke, so at most
     * one card looks selected.
     */
    private void selectPaymentApp(PaymentApp app, MaterialCardView card) {
        selectedApp = app;
        if (cvPhonePe != null) cvPhonePe.setStrokeWidth(0);
        if (cvPaytm != null) cvPaytm.setStrokeWidth(0);
        if (cvGPay != null) cvGPay.setStrokeWidth(0);
        if (card != null) card.setStrokeWidth(4);
    }

    /**
     * Checks the amount in three steps before paying: it must be non-empty, parse as an int, and
     * be at least the stored minimum deposit. For example, with a stored minimum of 100, entering
     * 50 shows Minimum amount is ₹100 and stops, while 300 goes on to startPayment with the
     * original text.
     */
    private void validateAndPayAutoUpi(View view) {
        String amountStr = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amountStr)) {
            etAmount.setError("Please enter amount");
            return;
        }

        int amount;
        try {
            amount = Integer.parseInt(amountStr);
        } catch (NumberFormatException e) {
            etAmount.setError("Invalid amount");
            return;
        }

        String minDepStr = SharPrefClass.getMaxMinObject(this, SharPrefClass.KEY_MIN_ADD_AMOUNT_COINS);
        // An empty or missing stored minimum falls back to 10.
        int minDep = (minDepStr != null && !minDepStr.isEmpty()) ? Integer.parseInt(minDepStr) : 10;

        if (amount < minDep) {
            // A custom Snackbar duration of 2000 is read as milliseconds.
            Snackbar.make(view, "Minimum amount is ₹" + minDep, 2000).show();
            return;
        }

        startPayment(amountStr);
    }

    /**
     * Runs the same amount checks as validateAndPayAutoUpi, but instead of launching a payment it
     * reveals the QR image, its download and refresh buttons and the payee ID row, then reloads
     * the QR. The amount is only checked here and is not sent anywhere.
     */
    private void showManualQrPayment(View view) {
        String amountStr = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amountStr)) {
            etAmount.setError("Please enter amount");
            return;
        }

        int amount;
        try {
            amount = Integer.parseInt(amountStr);
        } catch (NumberFormatException e) {
            etAmount.setError("Invalid amount");
            return;
        }

        String minDepStr = SharPrefClass.getMaxMinObject(this, SharPrefClass.KEY_MIN_ADD_AMOUNT_COINS);
        int minDep = (minDepStr != null && !minDepStr.isEmpty()) ? Integer.parseInt(minDepStr) : 10;

        if (amount < minDep) {
            Snackbar.make(view, "Minimum amount is ₹" + minDep, 2000).show();
            return;
        }

        // Just show the QR from server
        if (ivQrCode != null) ivQrCode.setVisibility(View.VISIBLE);
        if (btnDownloadQr != null) btnDownloadQr.setVisibility(View.VISIBLE);
        if (btnRefreshQr != null) btnRefreshQr.setVisibility(View.VISIBLE);
        if (llUpiContainer != null) llUpiContainer.setVisibility(View.VISIBLE);
        
        loadQrCode();
        Toast.makeText(this, "Please scan QR Code or copy UPI ID to pay manually", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds and launches an app-based UPI payment to the stored payee ID. The result comes back
     * through onTransactionCompleted or onTransactionCancelled because this activity registers as
     * the listener. With no stored payee ID it stops with a toast. One time-based string, TID
     * followed by the millisecond clock, serves as both transaction ID and reference ID.
     */
    private void startPayment(String amount) {
        String transactionId = "TID" + System.currentTimeMillis();
        String payeeVpa = SharPrefClass.getAddAmountUpiId(this, SharPrefClass.KEY_ADD_COINS_BHIM_ID);
        // The name comes from the same getter as the ID, only with the name key.
        String payeeName = SharPrefClass.getAddAmountUpiId(this, SharPrefClass.KEY_ADD_COINS_BHIM_NAME);

        Log.d(TAG, "VPA: " + payeeVpa + ", Name: " + payeeName);

        if (payeeVpa == null || payeeVpa.isEmpty()) {
            Toast.makeText(this, "Admin UPI ID not set. Please contact admin.", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            // An empty or missing payee name falls back to the app name, and .00 is appended to
            // the amount, so 300 is sent as 300.00. Errors from the builder or from starting the
            // payment land in the catch, where they are logged and shown as a toast.
            EasyUpiPayment easyUpiPayment = new EasyUpiPayment.Builder(this)
                    .with(selectedApp)
                    .setPayeeVpa(payeeVpa)
                    .setPayeeName(payeeName != null && !payeeName.isEmpty() ? payeeName : getString(R.string.app_name))
                    .setTransactionId(transactionId)
                    .setTransactionRefId(transactionId)
                    .setPayeeMerchantCode("")
                    .setDescription("Add Funds")
                    .setAmount(amount+".00")
                    .build();

            // The listener is set before startPayment so the result reaches this activity.
            easyUpiPayment.setPaymentStatusListener(this);
            easyUpiPayment.startPayment();
        } catch (Exception e) {
            Log.e(TAG, "Payment initialization failed", e);
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only SUCCESS credits the account. It prefers the amount reported in the details, falls back
     * to the field text when that is null, and passes the library's transaction ID as the order
     * ID. FAILURE and SUBMITTED only show a toast, and any other status does nothing.
     */
    @Override
    public void onTransactionCompleted(@NonNull TransactionDetails details) {
        TransactionStatus status = details.getTransactionStatus();
        if (status == TransactionStatus.SUCCESS) {
            String amount = details.getAmount();
            if (amount == null) amount = etAmount.getText().toString().trim();
            addCoinMethod(amount, details.getTransactionId());
        } else if (status == TransactionStatus.FAILURE) {
            Toast.makeText(this, "Transaction Failed", Toast.LENGTH_SHORT).show();
        } else if (status == TransactionStatus.SUBMITTED) {
            Toast.makeText(this, "Transaction Submitted", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTransactionCancelled() {
        Toast.makeText(this, "Transaction Cancelled", Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts the paid amount and order ID to the add-coins call with a fixed status of successful.
     * Code 505 clears saved info and opens sign-in, a success status shows a toast and closes this
     * screen, and any other body shows the server's message. A null body only hides the progress
     * bar.
     */
    private void addCoinMethod(String amount, String orderID) {
        progressBar.setVisibility(View.VISIBLE);
        String token = SharPrefClass.getLoginInToken(this);
        // The spinner shown just above must be hidden again before returning when there is no
        // token.
        if (token == null) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Session expired. Please login again.", Toast.LENGTH_SHORT).show();
            return;
        }

        Call<DataMain> call = ApiClass.getClient().AddCoins(token, amount, "successful", orderID);
        call.enqueue(new Callback<DataMain>() {
            @Override
            public void onResponse(Call<DataMain> call, Response<DataMain> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    DataMain res = response.body();
                    if (res != null) {
                        // The 505 code is checked before the status, so it wins even when the
                        // status says success.
                        if (res.getCode() != null && res.getCode().equalsIgnoreCase("505")) {
                            SharPrefClass.setCleaninfo(AddUpiActivity.this);
                            startActivity(new Intent(AddUpiActivity.this, SignInActivity.class));
                            finish();
                        } else if (res.getStatus() != null && res.getStatus().equalsIgnoreCase("success")) {
                            Toast.makeText(AddUpiActivity.this, "Points Added Successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(AddUpiActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(AddUpiActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataMain> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AddUpiActivity.this, "Failed to update points", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
