/*
 * Builds the group of the entered pana by trying all eight keep-or-cut choices for its three
 * digits and sorting each result in pana order. Results that PanaHelper.typeOf accepts are kept
 * and listed through showGenerated.
 */
package com.valnemex.matkaapp.activityclass;

import android.widget.TextView;

import com.valnemex.matkaapp.util.PanaHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * The panas of the entered pana's group: each digit may be kept or replaced by its cut (the digit
 * plus 5, mod 10), written in ascending order.
 */
public class PanelGroupActivity extends GeneratedBidActivity {

    @Override
    protected void setUp(TextView gameType) {
        gameType.setText("Panel Group");
        etDigit.setHint("Pana");
    }

    @Override
    protected void generate() {
        String pana = etDigit.getText().toString().trim();
        if (PanaHelper.typeOf(pana) == null) {
            etDigit.setError("Enter a pana");
            return;
        }
        // The TreeSet drops duplicate members and keeps the group in order.
        TreeSet<String> group = new TreeSet<>();
        // Bit i of mask says whether digit i is cut (digit + 5, mod 10); with "128" and mask 1 the
        // digits are 6, 2, 8, written "268".
        for (int mask = 0; mask < 8; mask++) {
            Integer[] ranks = new Integer[3];
            for (int i = 0; i < 3; i++) {
                int digit = pana.charAt(i) - '0';
                if ((mask >> i & 1) == 1) digit = (digit + 5) % 10;
                // 0 ranks as 10 so it sorts after 9: digits 1, 5, 0 give "150".
                ranks[i] = digit == 0 ? 10 : digit;
            }
            Arrays.sort(ranks);
            StringBuilder member = new StringBuilder();
            for (int rank : ranks) member.append(rank % 10);
            if (PanaHelper.typeOf(member.toString()) != null) group.add(member.toString());
        }
        showGenerated(new ArrayList<>(group));
    }
}
