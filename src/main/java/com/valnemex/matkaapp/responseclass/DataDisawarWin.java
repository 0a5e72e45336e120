/*
 * Holds a list of Desawar bid records, each with its game, type, left and right digits, bid and
 * win points, and the time it was bid and settled. Every field is text and has a getter only.
 */
package com.valnemex.matkaapp.responseclass;

import java.util.List;

/** Desawar bids with their left and right digits, points and settlement time. */
public class DataDisawarWin extends DataMain {
    private List<Data> data;

    public List<Data> getData() { return data; }

    public static class Data {
        private String gameId;
        private String gameName;
        private String gameType;
        /**
         * The two digits are kept as separate strings rather than one number.
         */
        private String left_digit;
        private String right_digit;
        private String bidPoints;
        private String winPoints;
        private String biddedAt;
        private String wonAt;

        public String getGameId() { return gameId; }

        public String getGameName() { return gameName; }

        public String getGameType() { return gameType; }

        public String getLeft_digit() { return left_digit; }

        public String getRight_digit() { return right_digit; }

        public String getBidPoints() { return bidPoints; }

        public String getWinPoints() { return winPoints; }

        public String getBiddedAt() { return biddedAt; }

        public String getWonAt() { return wonAt; }
    }
}
