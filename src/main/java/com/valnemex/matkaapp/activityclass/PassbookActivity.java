/*
 * Hosts PassbookFragment in the passbook layout and passes it the "tab_index" extra, or 2 when
 * that is absent, as the tab to open.
 */
package com.valnemex.matkaapp.activityclass;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.royalsmatka.R;
import com.valnemex.matkaapp.fragment.PassbookFragment;
import com.valnemex.matkaapp.util.ThemeHelper;

/** Shows PassbookFragment, opened on the tab that "tab_index" asks for. */
public class PassbookActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyThemeToActivity(this);
        setContentView(R.layout.activity_passbook);
        ThemeHelper.applyThemeToViews(this);
        findViewById(R.id.backBtn).setOnClickListener(v -> onBackPressed());

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, PassbookFragment.newInstance(getIntent().getIntExtra("tab_index", 2)))
                    .commit();
        }
    }
}
