/*
 * Holds a list of main-market bid records, each with its game, type, session, open and close
 * digits and panas, bid and win points, and three times: when it was bid, when it was won and when
 * it was declared. Every field is a string with a getter only.
 */
package com.valnemex.matkaapp.responseclass;

import java.util.List;

/** Main-market bids (or wins) with their numbers, points and settlement times. */
public class DataWin extends DataMain {
    private List<Data> data;

    public List<Data> getData() { return data; }

    public static class Data {
        private String gameId;
        private String gameName;
        private String gameType;
        /**
         * The session is text and is not checked against any fixed set of values here.
         */
        private String session;
        private String openDigit;
        private String closeDigit;
        private String openPana;
        private String closePana;
        private String bidPoints;
        private String winPoints;
        private String biddedAt;
        private String wonAt;
        /**
         * Kept separately from wonAt and read through getDeclearedAt.
         */
        private String declearedAt;

        public String getGameId() { return gameId; }

        public String getGameName() { return gameName; }

        public String getGameType() { return gameType; }

        public String getSession() { return session; }

        public String getOpenDigit() { return openDigit; }

        public String getCloseDigit() { return closeDigit; }

        public String getOpenPana() { return openPana; }

        public String getClosePana() { return closePana; }

        public String getBidPoints() { return bidPoints; }

        public String getWinPoints() { return winPoints; }

        public String getBiddedAt() { return biddedAt; }

        public String getWonAt() { return wonAt; }

        public String getDeclearedAt() { return declearedAt; }
    }
}
