/*
 * Lets the player tap any of the digits 0 to 9 in a five-column grid and turns each tapped digit
 * into one bid at a shared points amount. The adapter's toggle callback keeps the selected set in
 * step with the grid. collect reads that set to build the bids, and clear unticks the grid before
 * emptying it.
 */
package com.valnemex.matkaapp.activityclass;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.royalsmatka.R;
import com.valnemex.matkaapp.adapterclass.DigitBulkAdapter;
import com.valnemex.matkaapp.responseclass.DataPlaying;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Single digits 0 to 9 toggled in a grid, one points amount, one bid per chosen digit. */
public class SingleDigitBulkActivity extends GeneratedBidActivity {

    /**
     * A TreeSet keeps the digits sorted and unique, so bids come out in digit order whatever the
     * tap order, and selecting a digit twice adds nothing.
     */
    private final Set<String> selected = new TreeSet<>();
    private DigitBulkAdapter adapter;

    @Override
    protected void setUp(TextView gameType) {
        gameType.setText("Single Digit Bulk");
        hide(R.id.et_digit, R.id.btn_add);
        List<String> digits = new ArrayList<>();
        for (int i = 0; i < 10; i++) digits.add(String.valueOf(i));
        adapter = new DigitBulkAdapter(digits, (digit, isSelected) -> {
            if (isSelected) selected.add(digit);
            else selected.remove(digit);
        });
        list.setLayoutManager(new GridLayoutManager(this, 5));
        list.setAdapter(adapter);
    }

    @Override
    protected List<DataPlaying> collect() {
        List<DataPlaying> bids = new ArrayList<>();
        String points = etPoints.getText().toString().trim();
        // Points are checked only when at least one digit is chosen; with nothing chosen an empty
        // list is returned. A refused points value returns null instead of a list.
        if (!selected.isEmpty() && refused("Points", points)) return null;
        for (String digit : selected) bids.add(digitBid(digit, points));
        return bids;
    }

    @Override
    protected void clear() {
        // The grid cells are reset before the set is cleared, because the loop needs the set's
        // contents to know which cells to untick.
        for (String digit : selected) adapter.setSelected(digit, false);
        selected.clear();
    }
}
