/*
 * Holds one poem row: its id, its text and its favourite flag as stored, 1 or 0. It is
 * Serializable so it can travel as an Intent extra.
 */
package com.ralmezo.tebesonati.db.entity;

import java.io.Serializable;

public class Quote implements Serializable {
    private int id;
    private String body;
    private int is_favourist;

    public Quote(int id, String body, int is_favourist) {
        this.id = id;
        this.body = body;
        this.is_favourist = is_favourist;
    }

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public int getIs_favourist() {
        return is_favourist;
    }

    /**
     * Changes only this object; DataHeper.updateDB is what stores the flag.
     */
    public void setIs_favourist(int is_favourist) {
        this.is_favourist = is_favourist;
    }
}
