package com.valnemex.matkaapp.fragment;

import androidx.fragment.app.Fragment;

public class HistoryFragment extends Fragment {
}
