package com.valnemex.matkaapp.fragment;

import androidx.fragment.app.Fragment;

public class HistoryListFragment extends Fragment {

    public static HistoryListFragment newInstance(int days) {
        return new HistoryListFragment();
    }
}
