package com.valnemex.matkaapp.activityclass;

import androidx.appcompat.app.AppCompatActivity;

public class ChoicePanaActivity extends AppCompatActivity {
}
