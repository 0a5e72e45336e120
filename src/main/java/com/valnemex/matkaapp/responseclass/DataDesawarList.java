/*
 * Holds the Gali Desawar list answer: the games, their rates and a chart link, inside one data
 * block on top of DataMain. Each game carries an id, name, time, result and a play flag, and all
 * of these are read-only here.
 */
package com.valnemex.matkaapp.responseclass;

import java.util.List;

/** Gali Desawar games with their close times, their rates and the chart link. */
public class DataDesawarList extends DataMain {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<GaliDesawarGame> galiDesawarGame;
        /**
         * Rates reuse DataStarlineGameList.Rate, so StarlineFragment.ratesText can format this
         * list as well.
         */
        private List<DataStarlineGameList.Rate> galidesawarRates;
        private String gali_disawar_chart;

        public List<GaliDesawarGame> getGaliDesawarGame() { return galiDesawarGame; }

        public List<DataStarlineGameList.Rate> getGalidesawarRates() { return galidesawarRates; }

        public String getGali_disawar_chart() { return gali_disawar_chart; }

        public static class GaliDesawarGame {
            private String id;
            private String name;
            /**
             * Held as plain text and not parsed in this class.
             */
            private String time;
            private String result;
            private boolean play;

            public String getId() { return id; }

            public String getName() { return name; }

            public String getTime() { return time; }

            public String getResult() { return result; }

            public boolean isPlay() { return play; }
        }
    }
}
