package com.valnemex.matkaapp.responseclass;

import java.util.List;

/** The main market's game rates. */
public class DataGameRates extends DataMain {
    private List<DataStarlineGameList.Rate> data;

    public List<DataStarlineGameList.Rate> getData() { return data; }
}
