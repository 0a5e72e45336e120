/*
 * Lists the panas of type() in which every digit occurs among the two to ten digits entered.
 * DPMotorActivity reuses this by overriding type() to return double.
 */
package com.valnemex.matkaapp.activityclass;

import android.widget.TextView;

import com.valnemex.matkaapp.util.PanaHelper;

import java.util.ArrayList;
import java.util.List;

/** The single panas made only of the digits entered. */
public class SPMotorActivity extends GeneratedBidActivity {

    protected String type() {
        return PanaHelper.SINGLE;
    }

    @Override
    protected void setUp(TextView gameType) {
        gameType.setText(type().equals(PanaHelper.SINGLE) ? "SP Motor" : "DP Motor");
        etDigit.setHint("Digits");
    }

    @Override
    protected void generate() {
        String digits = etDigit.getText().toString().trim();
        // Accepts two to ten digits, repeats allowed.
        if (!digits.matches("\\d{2,10}")) {
            etDigit.setError("Enter the digits");
            return;
        }
        List<String> panas = new ArrayList<>();
        for (String pana : PanaHelper.all(type())) {
            // With "1234", a pana is kept only when each of its characters is 1, 2, 3 or 4.
            if (pana.chars().allMatch(c -> digits.indexOf(c) >= 0)) panas.add(pana);
        }
        showGenerated(panas);
    }
}
