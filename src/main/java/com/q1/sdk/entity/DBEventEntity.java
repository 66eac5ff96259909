/*
 * One report event as stored in the events table: row id, target url, serialized params and
 * creation time.
 */
package com.q1.sdk.entity;

/**
 * One stored report event (row of the events table).
 */
public class DBEventEntity {
    private int id;
    private String url;
    private String params;
    private long create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * create_time has a setter but no getter here, so it can be written into this object but not
     * read back from it.
     */
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
