package com.valnemex.matkaapp.modelclass;

/** A generated digit or pana and the points typed beside it. */
public class BidInputModel {
    private final String digit;
    private String points;

    public BidInputModel(String digit, String points) {
        this.digit = digit;
        this.points = points;
    }

    public String getDigit() { return digit; }

    public String getPoints() { return points; }

    public void setPoints(String points) { this.points = points; }
}
