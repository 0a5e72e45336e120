/*
 * Holds the main market list answer: one record per market with its id, name, open and close
 * times, two boolean flags, result and chart link. All fields have getters only.
 */
package com.valnemex.matkaapp.responseclass;

import java.util.List;

/** The main markets with their times, flags, result and chart link. */
public class DataGameList extends DataMain {
    private List<Data> data;

    public List<Data> getData() { return data; }

    public static class Data {
        private String id;
        private String name;
        private String open_time;
        private String close_time;
        /**
         * market_open and open are two separate flags, each read through its own getter.
         */
        private boolean market_open;
        private boolean open;
        private String result;
        private String chart_url;

        public String getId() { return id; }

        public String getName() { return name; }

        public String getOpen_time() { return open_time; }

        public String getClose_time() { return close_time; }

        public boolean isMarket_open() { return market_open; }

        public boolean isOpen() { return open; }

        public String getResult() { return result; }

        public String getChart_url() { return chart_url; }
    }
}
