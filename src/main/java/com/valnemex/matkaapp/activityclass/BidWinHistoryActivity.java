/*
 * Hosts the bid and win history screen. It applies the theme helper before and after inflating the
 * layout, colors the status bar with the theme's dark header color, wires the back button, and
 * places a HistoryListFragment created with 200 into the fragment container.
 */
package com.valnemex.matkaapp.activityclass;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.royalsmatka.R;
import com.valnemex.matkaapp.fragment.HistoryListFragment;
import com.valnemex.matkaapp.util.ThemeHelper;

public class BidWinHistoryActivity extends AppCompatActivity {

    private ImageView backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyThemeToActivity(this);
        setContentView(R.layout.activity_bid_win_history);
        ThemeHelper.applyThemeToViews(this); // Apply theme to views

        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ThemeHelper.getDarkHeaderColor(this));
        }

        initVariables();

        // Show the history list by default
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, HistoryListFragment.newInstance(200))
                .commit();

    }

    private void initVariables() {
        backBtn = findViewById(R.id.backBtn);
        // The back image calls onBackPressed, so it acts like system back.
        backBtn.setOnClickListener(v -> onBackPressed());
    }
}
