package com.calteria.statusdp.report;

/**
 * One report to send: the kind of item (1 status, 2 picture), its id and the user's message.
 */
public class ReportRequest {

    private final int type;
    private final int id;
    private final String message;

    /**
     * type is 1 for a status and 2 for a picture; the message is kept as given.
     */
    public ReportRequest(int type, int id, String message) {
        this.type = type;
        this.id = id;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
