/*
 * Lists every single, double and triple pana in which both entered digits appear, and passes them
 * to showGenerated.
 */
package com.valnemex.matkaapp.activityclass;

import android.widget.TextView;

import com.valnemex.matkaapp.util.PanaHelper;

import java.util.ArrayList;
import java.util.List;

/** The panas that hold both digits entered. */
public class TwoDigitsPanelActivity extends GeneratedBidActivity {

    @Override
    protected void setUp(TextView gameType) {
        gameType.setText("Two Digits Panel");
        etDigit.setHint("First digit");
        show(etSecond, "Second digit");
    }

    @Override
    protected void generate() {
        String first = etDigit.getText().toString().trim();
        String second = etSecond.getText().toString().trim();
        // Both fields must each hold exactly one digit; otherwise the error is put on the first
        // field only.
        if (!first.matches("\\d") || !second.matches("\\d")) {
            etDigit.setError("Enter two digits");
            return;
        }
        List<String> panas = new ArrayList<>();
        for (String type : new String[]{PanaHelper.SINGLE, PanaHelper.DOUBLE, PanaHelper.TRIPLE}) {
            for (String pana : PanaHelper.all(type)) {
                // replaceFirst removes one occurrence of the first digit, so the second must
                // appear separately. With 1 and 2, pana 123 passes. With 1 and 1, 123 fails but
                // 113 passes.
                if (pana.contains(first) && pana.replaceFirst(first, "").contains(second)) panas.add(pana);
            }
        }
        showGenerated(panas);
    }
}
