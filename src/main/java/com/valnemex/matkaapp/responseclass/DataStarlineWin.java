/*
 * Holds a list of Starline bid records, each with its game, type, digit, pana, bid and win points,
 * and the times it was bid and settled. All fields are text with getters only.
 */
package com.valnemex.matkaapp.responseclass;

import java.util.List;

/** Starline bids with their digit or pana, points and settlement time. */
public class DataStarlineWin extends DataMain {
    private List<Data> data;

    public List<Data> getData() { return data; }

    public static class Data {
        private String gameId;
        private String gameName;
        private String gameType;
        /**
         * Digit and pana are separate fields.
         */
        private String digit;
        private String pana;
        private String bidPoints;
        private String winPoints;
        private String biddedAt;
        private String wonAt;

        public String getGameId() { return gameId; }

        public String getGameName() { return gameName; }

        public String getGameType() { return gameType; }

        public String getDigit() { return digit; }

        public String getPana() { return pana; }

        public String getBidPoints() { return bidPoints; }

        public String getWinPoints() { return winPoints; }

        public String getBiddedAt() { return biddedAt; }

        public String getWonAt() { return wonAt; }
    }
}
