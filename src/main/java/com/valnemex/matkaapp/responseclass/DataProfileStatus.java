/*
 * Holds the profile-status answer: the available balance, the admin UPI id and name, and minimum
 * and maximum values for deposit, bid, withdraw and transfer, inside one data block on top of
 * DataMain. Every value is a string with a getter only.
 */
package com.valnemex.matkaapp.responseclass;

/** Balance, admin UPI details and the deposit, bid, withdraw and transfer limits. */
public class DataProfileStatus extends DataMain {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String availablePoints;
        private String upiPaymentId;
        private String upiName;
        /**
         * Each limit arrives as text, so a caller has to parse it before comparing it with an
         * amount.
         */
        private String minimumDeposit;
        private String maximumDeposit;
        private String minimumBidAmount;
        private String maximumBidAmount;
        private String minimumWithdraw;
        private String maximumWithdraw;
        private String minimumTransfer;
        private String maximumTransfer;

        public String getAvailablePoints() { return availablePoints; }

        public String getUpiPaymentId() { return upiPaymentId; }

        public String getUpiName() { return upiName; }

        public String getMinimumDeposit() { return minimumDeposit; }

        public String getMaximumDeposit() { return maximumDeposit; }

        public String getMinimumBidAmount() { return minimumBidAmount; }

        public String getMaximumBidAmount() { return maximumBidAmount; }

        public String getMinimumWithdraw() { return minimumWithdraw; }

        public String getMaximumWithdraw() { return maximumWithdraw; }

        public String getMinimumTransfer() { return minimumTransfer; }

        public String getMaximumTransfer() { return maximumTransfer; }
    }
}
