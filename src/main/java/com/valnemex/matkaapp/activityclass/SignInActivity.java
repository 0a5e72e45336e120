/*
 * Sends the trimmed mobile number and the password to userLogin, with a progress bar shown while
 * the call runs. A success status with data stores the token, username, mobile and email in
 * preferences, opens DashboardActivity and finishes this screen. A body without that shows the
 * server's message, and a missing body or a failed call shows a fixed error string.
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
 * Sign-in with mobile number and password. On success the token and the user's data are stored
 * and the dashboard opens; otherwise the server's message is shown.
 */
public class SignInActivity extends AppCompatActivity {

    private EditText etMobile, etPassword;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyThemeToActivity(this);
        setContentView(R.layout.activity_sign_in);
        ThemeHelper.applyThemeToViews(this);

        etMobile = findViewById(R.id.et_mobile);
        etPassword = findViewById(R.id.et_password);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.btn_login).setOnClickListener(v -> signIn());
    }

    private void signIn() {
        String mobile = etMobile.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed.
        String password = etPassword.getText().toString();
        // Mobile is checked first, so with both fields empty only its error shows.
        if (mobile.isEmpty()) {
            etMobile.setError("Enter mobile number");
            return;
        }
        if (password.isEmpty()) {
            etPassword.setError("Enter password");
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        ApiClass.getClient().userLogin(mobile, password).enqueue(new Callback<DataLogIN>() {
            @Override
            public void onResponse(Call<DataLogIN> call, Response<DataLogIN> response) {
                progressBar.setVisibility(View.GONE);
                DataLogIN body = response.body();
                if (body == null) {
                    Toast.makeText(SignInActivity.this, getString(R.string.response_error), Toast.LENGTH_SHORT).show();
                } else if (getString(R.string.success).equalsIgnoreCase(body.getStatus()) && body.getData() != null) {
                    DataLogIN.Data data = body.getData();
                    // Stored before startActivity, so the token is in place by the time
                    // DashboardActivity starts.
                    SharPrefClass.setLoginInToken(SignInActivity.this, data.getToken());
                    SharPrefClass.setRegisterData(SignInActivity.this, SharPrefClass.KEY_USER_NAME, data.getUsername());
                    SharPrefClass.setRegisterData(SignInActivity.this, SharPrefClass.KEY_PHONE_NUMBER, data.getMobile());
                    SharPrefClass.setPreferenceStringData(SignInActivity.this, SharPrefClass.KEY_CLIENT_EMAIL, data.getEmail());
                    startActivity(new Intent(SignInActivity.this, DashboardActivity.class));
                    // Finishing removes sign-in from the back stack, so Back from the dashboard
                    // does not return here.
                    finish();
                } else {
                    Toast.makeText(SignInActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataLogIN> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SignInActivity.this, getString(R.string.on_api_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
