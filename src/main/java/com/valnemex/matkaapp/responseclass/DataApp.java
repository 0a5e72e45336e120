/*
 * Holds the app-info answer on top of DataMain's status fields: a data block with the marquee
 * string, a contact block and a banner block. It offers getters only, and any block or string
 * stays null if it was never filled.
 */
package com.valnemex.matkaapp.responseclass;

/** App info: marquee text, contact details and banner images. */
public class DataApp extends DataMain {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String banner_marquee;
        /**
         * Holds four separate contact strings: a mobile number, a Telegram channel link, a
         * WhatsApp number and an email.
         */
        private ContactDetails contact_details;
        private BannerImage banner_image;

        public String getBanner_marquee() { return banner_marquee; }

        public ContactDetails getContact_details() { return contact_details; }

        public BannerImage getBanner_image() { return banner_image; }
    }

    public static class ContactDetails {
        private String mobile_no_1;
        private String telegram_channel_link;
        private String whatsapp_no;
        private String email_1;

        public String getMobile_no_1() { return mobile_no_1; }

        public String getTelegram_channel_link() { return telegram_channel_link; }

        public String getWhatsapp_no() { return whatsapp_no; }

        public String getEmail_1() { return email_1; }
    }

    /**
     * Holds three fixed banner slots, numbered 1 to 3 rather than kept in a list; an empty slot is
     * null.
     */
    public static class BannerImage {
        private String banner_img_1;
        private String banner_img_2;
        private String banner_img_3;

        public String getBanner_img_1() { return banner_img_1; }

        public String getBanner_img_2() { return banner_img_2; }

        public String getBanner_img_3() { return banner_img_3; }
    }
}
