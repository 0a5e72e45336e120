package com.valnemex.matkaapp.activityclass;

import com.valnemex.matkaapp.util.PanaHelper;

/** The double panas made only of the digits entered. */
public class DPMotorActivity extends SPMotorActivity {

    @Override
    protected String type() {
        return PanaHelper.DOUBLE;
    }
}
