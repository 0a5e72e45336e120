package com.valnemex.matkaapp.fragment;

import androidx.fragment.app.Fragment;

import com.valnemex.matkaapp.responseclass.DataStarlineGameList;

import java.util.List;

public class StarlineFragment extends Fragment {

    public static void updateData(List<DataStarlineGameList.Data.StarlineGame> games,
                                  List<DataStarlineGameList.Rate> rates, String chartUrl) {
    }

    public static void recall() {
    }
}
