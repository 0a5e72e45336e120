/*
 * Shows a theme switch in the info layout, set from ThemeHelper.isYellowTheme. Toggling it stores
 * the choice and recreates the activity, so onCreate applies the new theme.
 */
package com.valnemex.matkaapp.activityclass;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.royalsmatka.R;
import com.valnemex.matkaapp.util.ThemeHelper;

/** Settings: the theme switch; the screen takes the chosen theme at once. */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyThemeToActivity(this);
        setContentView(R.layout.activity_info);
        ThemeHelper.applyThemeToViews(this);
        findViewById(R.id.backBtn).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.toolbar_title)).setText("Settings");
        SwitchMaterial themeSwitch = findViewById(R.id.themeSwitch);
        themeSwitch.setVisibility(View.VISIBLE);
        // Set before the listener is attached, so the initial state does not trigger a recreate.
        themeSwitch.setChecked(ThemeHelper.isYellowTheme(this));
        themeSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            ThemeHelper.setYellowTheme(this, isChecked);
            // recreate runs onCreate again, where applyThemeToActivity picks up the stored choice.
            recreate();
        });
    }
}
