/*
 * Lists every pana of one type from PanaHelper.all with a points box each, chosen by the "mode"
 * extra (4 gives double, anything else single), and filters the list through a row of digit chips
 * 0 to 9. The shared base activity supplies the session, validation and submit path. collect turns
 * the adapter's points map into pana bids, and clear empties the adapter after a successful
 * submit.
 */
package com.valnemex.matkaapp.activityclass;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.adapterclass.DigitInputAdapter;
import com.valnemex.matkaapp.adapterclass.FilterDigitAdapter;
import com.valnemex.matkaapp.responseclass.DataPlaying;
import com.valnemex.matkaapp.util.PanaHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every pana of the mode's type (3 single, 4 double) with points per pana, filtered by the last
 * digit of the pana's sum.
 */
public class BulkPanaActivity extends GeneratedBidActivity {

    private DigitInputAdapter adapter;

    @Override
    protected void setUp(TextView gameType) {
        int mode = getIntent().getIntExtra("mode", 3);
        gameType.setText(mode == 4 ? "Double Pana Bulk" : "Single Pana Bulk");
        // Points are typed per row, so the single-entry inputs and the Add button are hidden.
        hide(R.id.et_digit, R.id.et_points, R.id.btn_add);
        adapter = new DigitInputAdapter(PanaHelper.all(mode == 4 ? PanaHelper.DOUBLE : PanaHelper.SINGLE));
        list.setAdapter(adapter);
        List<String> digits = new ArrayList<>();
        for (int i = 0; i < 10; i++) digits.add(String.valueOf(i));
        RecyclerView filter = findViewById(R.id.rv_filter);
        filter.setVisibility(View.VISIBLE);
        filter.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        filter.setAdapter(new FilterDigitAdapter(digits, d -> adapter.filterByDigit(Integer.parseInt(d), mode)));
        // Starts on the chip for 0, so the list is filtered before any chip is tapped.
        adapter.filterByDigit(0, mode);
    }

    @Override
    protected List<DataPlaying> collect() {
        List<DataPlaying> bids = new ArrayList<>();
        // Copying into a TreeMap sends the bids in ascending pana order; the first refused entry
        // returns null, so none are submitted.
        for (Map.Entry<String, String> entry : new TreeMap<>(adapter.getPointsMap()).entrySet()) {
            if (refused(entry.getKey(), entry.getValue())) return null;
            bids.add(panaBid(entry.getKey(), entry.getValue()));
        }
        return bids;
    }

    @Override
    protected void clear() {
        adapter.clearData();
    }
}
