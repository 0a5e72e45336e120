/*
 * Builds one bid for every pana of the ticked types whose digit, as PanaHelper.digitOf computes
 * it, equals the entered digit, all at one points amount. Each generate appends to the shared bids
 * list. BidAdapter shows that list and removes a row when its callback fires, collect hands out a
 * copy, and clear empties it.
 */
package com.valnemex.matkaapp.activityclass;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.royalsmatka.R;
import com.valnemex.matkaapp.adapterclass.BidAdapter;
import com.valnemex.matkaapp.responseclass.DataPlaying;
import com.valnemex.matkaapp.util.PanaHelper;

import java.util.ArrayList;
import java.util.List;

/** A digit and a choice of SP, DP and TP: every pana of those types whose sum ends in the digit. */
public class SpDpTpActivity extends GeneratedBidActivity {

    /**
     * Shared with the adapter, so every change here is followed by notifyDataSetChanged to redraw
     * the rows.
     */
    private final List<DataPlaying> bids = new ArrayList<>();
    private BidAdapter adapter;

    @Override
    protected void setUp(TextView gameType) {
        gameType.setText("SP DP TP");
        findViewById(R.id.ll_types).setVisibility(View.VISIBLE);
        etDigit.setHint("Digit");
        adapter = new BidAdapter(this, bids, position -> {
            bids.remove(position);
            adapter.notifyDataSetChanged();
        });
        list.setAdapter(adapter);
    }

    /** The pana types whose box is ticked, in SP, DP, TP order. */
    static List<String> chosenTypes(GeneratedBidActivity screen) {
        List<String> types = new ArrayList<>();
        if (((CheckBox) screen.findViewById(R.id.cb_sp)).isChecked()) types.add(PanaHelper.SINGLE);
        if (((CheckBox) screen.findViewById(R.id.cb_dp)).isChecked()) types.add(PanaHelper.DOUBLE);
        if (((CheckBox) screen.findViewById(R.id.cb_tp)).isChecked()) types.add(PanaHelper.TRIPLE);
        // With no box ticked the user sees a toast, and the empty list makes the caller's loop add
        // no bids.
        if (types.isEmpty()) Toast.makeText(screen, "Choose SP, DP or TP", Toast.LENGTH_SHORT).show();
        return types;
    }

    @Override
    protected void generate() {
        String digit = etDigit.getText().toString().trim();
        String points = etPoints.getText().toString().trim();
        // Only one character from 0 to 9 passes; "12" or an empty field gets the error and nothing
        // is added.
        if (!digit.matches("\\d")) {
            etDigit.setError("Enter a digit");
            return;
        }
        if (refused(digit, points)) return;
        // Types are walked in SP, DP, TP order. For digit 5 with only SP ticked, every single pana
        // whose digitOf is 5 is added. Pressing generate again appends the same panas a second
        // time.
        for (String type : chosenTypes(this)) {
            for (String pana : PanaHelper.all(type)) {
                if (PanaHelper.digitOf(pana) == Integer.parseInt(digit)) bids.add(panaBid(pana, points));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected List<DataPlaying> collect() {
        // A copy is returned, so rows removed from the screen afterwards do not change the list
        // already handed out.
        return new ArrayList<>(bids);
    }

    @Override
    protected void clear() {
        bids.clear();
        adapter.notifyDataSetChanged();
    }
}
