/*
 * Shows the terms and conditions, rendering the HTML markup of a string resource into one TextView
 * after the theme is applied.
 */
package com.valnemex.matkaapp.activityclass;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.royalsmatka.R;
import com.valnemex.matkaapp.util.ThemeHelper;

public class TermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.valnemex.matkaapp.util.ThemeHelper.applyThemeToActivity(this);
        setContentView(R.layout.activity_terms);
        com.valnemex.matkaapp.util.ThemeHelper.applyThemeToViews(this);

        TextView termsTextView = findViewById(R.id.termsTextView);

        if (termsTextView != null) {
            // Render the HTML markup of the terms string
            termsTextView.setText(Html.fromHtml(getString(R.string.terms_and_conditions_text)));
        }

    }

    /**
     * Takes a View so a layout onClick can call it, and performs the normal back action.
     */
    public void onBackPressed(View view) {
        super.onBackPressed();
    }
}
