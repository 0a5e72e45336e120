package com.valnemex.matkaapp.fragment;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment {

    public static void recall() {
    }
}
