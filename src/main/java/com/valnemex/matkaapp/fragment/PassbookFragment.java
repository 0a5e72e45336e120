package com.valnemex.matkaapp.fragment;

import androidx.fragment.app.Fragment;

public class PassbookFragment extends Fragment {

    public static void recall() {
    }
}
