/*
 * Holds the Starline list answer: the games, their rates and a chart link in one data block on top
 * of DataMain. StarlineFragment.updateData takes these three lists and the link, and its play
 * method reads each game's id, name and play flag.
 */
package com.valnemex.matkaapp.responseclass;

import java.util.List;

/** Starline games (each named by its time), their rates and the chart link. */
public class DataStarlineGameList extends DataMain {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        /**
         * Null if the answer carried no games; StarlineFragment.updateData turns a null list into
         * an empty one.
         */
        private List<StarlineGame> starlineGame;
        private List<Rate> starlineRates;
        private String starlineChart;

        public List<StarlineGame> getStarlineGame() { return starlineGame; }

        public List<Rate> getStarlineRates() { return starlineRates; }

        public String getStarlineChart() { return starlineChart; }

        public static class StarlineGame {
            private String id;
            /**
             * StarlineFragment.play passes this name to TimeUtility.isCloseTimePast and puts it in
             * the dialog title and in the market_name extra.
             */
            private String name;
            private String result;
            /**
             * When false, StarlineFragment.play refuses the bid, whatever the time is.
             */
            private boolean play;

            public String getId() { return id; }

            public String getName() { return name; }

            public String getResult() { return result; }

            public boolean isPlay() { return play; }
        }
    }

    /** One game type's rate, such as "Single Digit" paying "10 ka 95". */
    public static class Rate {
        private String name;
        private String rate;

        public String getName() { return name; }

        public String getRate() { return rate; }
    }
}
