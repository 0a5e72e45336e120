/*
 * Fills the info layout with the notice stored under KEY_MAR_TXT, or "No notice" when nothing is
 * stored. It also lists market results from the list DashboardFragment.getGameList returns.
 * Nothing is fetched here, so the screen shows only what earlier screens have already stored or
 * loaded.
 */
package com.valnemex.matkaapp.activityclass;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.adapterclass.MarketResultAdapter;
import com.valnemex.matkaapp.fragment.DashboardFragment;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;
import com.valnemex.matkaapp.util.ThemeHelper;

/** The notice board: the stored notice and today's market results. */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyThemeToActivity(this);
        setContentView(R.layout.activity_info);
        ThemeHelper.applyThemeToViews(this);
        findViewById(R.id.backBtn).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.toolbar_title)).setText("Notice Board");
        String notice = SharPrefClass.getPreferenceInfo(this, SharPrefClass.KEY_MAR_TXT);
        ((TextView) findViewById(R.id.tv_content)).setText(notice != null ? notice : "No notice");
        RecyclerView results = findViewById(R.id.recyclerView);
        results.setLayoutManager(new LinearLayoutManager(this));
        // The list is read once, when the screen is created.
        results.setAdapter(new MarketResultAdapter(DashboardFragment.getGameList()));
    }
}
