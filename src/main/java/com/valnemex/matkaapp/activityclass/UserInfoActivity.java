/*
 * Shows the stored user name, mobile number and email from SharPrefClass as three labelled lines
 * under a Profile title.
 */
package com.valnemex.matkaapp.activityclass;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.royalsmatka.R;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;
import com.valnemex.matkaapp.util.ThemeHelper;

/** The profile: the stored name, mobile number and email. */
public class UserInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is themed before setContentView, and its views only after the layout has
        // created them.
        ThemeHelper.applyThemeToActivity(this);
        setContentView(R.layout.activity_info);
        ThemeHelper.applyThemeToViews(this);
        findViewById(R.id.backBtn).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.toolbar_title)).setText("Profile");
        ((TextView) findViewById(R.id.tv_content)).setText(
                "Name: " + SharPrefClass.getPreferenceInfo(this, SharPrefClass.KEY_USER_NAME)
                + "\nMobile: " + SharPrefClass.getPreferenceInfo(this, SharPrefClass.KEY_PHONE_NUMBER)
                + "\nEmail: " + SharPrefClass.getPreferenceInfo(this, SharPrefClass.KEY_CLIENT_EMAIL));
    }
}
