/*
 * Generates the panas of the types from SpDpTpActivity.chosenTypes whose left, middle and right
 * digits equal the three inputs, and lists them through showGenerated. A blank input matches any
 * digit.
 */
package com.valnemex.matkaapp.activityclass;

import android.view.View;
import android.widget.TextView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.util.PanaHelper;

import java.util.ArrayList;
import java.util.List;

/** The panas of the chosen types matching the left, middle and right digits (blank: any). */
public class ChoicePanaActivity extends GeneratedBidActivity {

    @Override
    protected void setUp(TextView gameType) {
        gameType.setText("Choice Pana");
        findViewById(R.id.ll_types).setVisibility(View.VISIBLE);
        etDigit.setHint("Left");
        show(etSecond, "Middle");
        show(etThird, "Right");
    }

    @Override
    protected void generate() {
        String[] wanted = {etDigit.getText().toString().trim(), etSecond.getText().toString().trim(),
                etThird.getText().toString().trim()};
        for (String digit : wanted) {
            // "\\d?" accepts one digit or nothing; the error always lands on the left field,
            // whichever place failed.
            if (!digit.matches("\\d?")) {
                etDigit.setError("One digit or blank in each place");
                return;
            }
        }
        List<String> panas = new ArrayList<>();
        for (String type : SpDpTpActivity.chosenTypes(this)) {
            for (String pana : PanaHelper.all(type)) {
                boolean matches = true;
                for (int i = 0; i < 3; i++) {
                    // With Left "1", Middle blank and Right "9", a pana is kept only if it starts
                    // with 1 and ends with 9.
                    if (!wanted[i].isEmpty() && pana.charAt(i) != wanted[i].charAt(0)) matches = false;
                }
                if (matches) panas.add(pana);
            }
        }
        showGenerated(panas);
    }
}
