package com.valnemex.matkaapp.responseclass;

/** How to play: a link, or the text itself. */
public class DataPlayTraining extends DataMain {
    private String data;

    public String getData() { return data; }
}
