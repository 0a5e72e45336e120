package com.valnemex.matkaapp.fragment;

import androidx.fragment.app.Fragment;

import com.valnemex.matkaapp.responseclass.DataDesawarList;
import com.valnemex.matkaapp.responseclass.DataStarlineGameList;

import java.util.List;

public class DisawarFragment extends Fragment {

    public static void updateData(List<DataDesawarList.Data.GaliDesawarGame> games,
                                  List<DataStarlineGameList.Rate> rates, String chartUrl) {
    }

    public static void recall() {
    }
}
