package com.calteria.statusdp.report;

import com.google.gson.annotations.Expose;

/**
 * The server's answer to a report: the kind of item (1 status, 2 picture) and its id.
 */
public class ReportResult {
    /**
     * Gson fills both fields; they stay 0 when the answer lacks them.
     */
    @Expose
    private int type;

    @Expose
    private int id;

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }
}
