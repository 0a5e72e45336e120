/*
 * Carries one bid as seven strings: type, session, open and close digit, open and close pana, and
 * points. Unlike the answer classes, it is built through its constructor and does not extend
 * DataMain.
 */
package com.valnemex.matkaapp.responseclass;

/** One bid: its type, session, digits or panas and points, as the bid list and server take it. */
public class DataPlaying {
    /**
     * A field that does not apply to a bid's type holds whatever value the caller passes for it.
     */
    private String game_type;
    private String session;
    private String open_digit;
    private String close_digit;
    private String open_pana;
    private String close_pana;
    private String bid_points;

    /**
     * All seven parameters are strings, so passing them in the wrong order still compiles. Keep
     * the order type, session, open digit, close digit, open pana, close pana, points.
     */
    public DataPlaying(String game_type, String session, String open_digit, String close_digit,
                       String open_pana, String close_pana, String bid_points) {
        this.game_type = game_type;
        this.session = session;
        this.open_digit = open_digit;
        this.close_digit = close_digit;
        this.open_pana = open_pana;
        this.close_pana = close_pana;
        this.bid_points = bid_points;
    }

    public String getGame_type() { return game_type; }

    public String getSession() { return session; }

    public String getOpen_digit() { return open_digit; }

    public String getClose_digit() { return close_digit; }

    public String getOpen_pana() { return open_pana; }

    public String getClose_pana() { return close_pana; }

    public String getBid_points() { return bid_points; }
}
