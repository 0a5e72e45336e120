package com.valnemex.matkaapp.activityclass;

import androidx.appcompat.app.AppCompatActivity;

public class PassbookActivity extends AppCompatActivity {
}
