/*
 * Holds the wallet-statement answer: the available balance and a list of statement entries in one
 * data block on top of DataMain. Each entry has points, type, detail, creation time and message,
 * and can also be built directly through its constructor.
 */
package com.valnemex.matkaapp.responseclass;

import java.util.List;

/** Wallet statement: the balance and its credit and debit entries, newest first. */
public class DataWalletHistory extends DataMain {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String availablePoints;
        private List<Statement> statement;

        public String getAvailablePoints() { return availablePoints; }

        public List<Statement> getStatement() { return statement; }

        public static class Statement {
            /**
             * Points stay as text, so summing or comparing them requires parsing first.
             */
            private String points;
            private String transType;
            private String transDet;
            private String status;
            private String createdAt;
            private String transMsg;

            /**
             * Six string parameters in the order points, type, detail, status, creation time,
             * message. Swapping two of them still compiles.
             */
            public Statement(String points, String transType, String transDet, String status, String createdAt, String transMsg) {
                this.points = points;
                this.transType = transType;
                this.transDet = transDet;
                this.status = status;
                this.createdAt = createdAt;
                this.transMsg = transMsg;
            }

            public String getPoints() { return points; }

            public String getTransType() { return transType; }

            public String getTransDet() { return transDet; }

            public String getCreatedAt() { return createdAt; }

            public String getTransMsg() { return transMsg; }
        }
    }
}
