/*
 * Holds the sign-in and user-info answer: a session token, contact details, bank details and three
 * payment mobile numbers, inside one data block on top of DataMain. All fields are strings with
 * getters only.
 */
package com.valnemex.matkaapp.responseclass;

/** Sign-in and user-info answer. */
public class DataLogIN extends DataMain {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        /**
         * Token string as returned by the server; this class holds it but does not store it
         * anywhere.
         */
        private String token;
        private String username;
        private String mobile;
        private String email;
        private String account_holder_name;
        private String bank_account_no;
        private String ifsc_code;
        private String bank_name;
        private String branch_address;
        private String paytm_mobile_no;
        private String phonepe_mobile_no;
        private String gpay_mobile_no;

        public String getToken() { return token; }

        public String getUsername() { return username; }

        public String getMobile() { return mobile; }

        public String getEmail() { return email; }

        public String getAccount_holder_name() { return account_holder_name; }

        public String getBank_account_no() { return bank_account_no; }

        public String getIfsc_code() { return ifsc_code; }

        public String getBank_name() { return bank_name; }

        public String getBranch_address() { return branch_address; }

        public String getPaytm_mobile_no() { return paytm_mobile_no; }

        public String getPhonepe_mobile_no() { return phonepe_mobile_no; }

        public String getGpay_mobile_no() { return gpay_mobile_no; }
    }
}
