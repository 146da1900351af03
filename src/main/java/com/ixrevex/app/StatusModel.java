/*
 * Read-only pair of a numeric status id and its text, with no setters.
 */
package com.ixrevex.app;

public class StatusModel {
    private int StatusId;
    private String Status;

    public String getStatus() {
        return Status;
    }

    public int getStatusId() {
        return StatusId;
    }
}
