package com.valnemex.matkaapp.responseclass;

/** The plain server answer: status, message and the session code ("505" ends the session). */
public class DataMain {
    private String status;
    private String message;
    private String code;

    public String getStatus() { return status; }

    public String getMessage() { return message; }

    public String getCode() { return code; }
}
