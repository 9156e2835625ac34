/*
 * Serializable pair of a season number and a page number, changeable through setters, with no
 * check on either value.
 */
package com.ralmezo.tebesonati.db.entity;

import java.io.Serializable;

public class Mark implements Serializable {
    private int season;
    private int page;

    public Mark(int season, int page) {
        this.season = season;
        this.page = page;
    }

    public int getSeason() {
        return season;
    }

    public int getPage() {
        return page;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
