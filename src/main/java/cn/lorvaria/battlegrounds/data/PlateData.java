/*
 * Serializable forum board entry built empty and filled through setters. The counts and the
 * favourite flag can be set but have no getters, so only name and icon can be read back.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;

public class PlateData implements Serializable {
    private String name;
    private int threads;
    private int todayposts;
    private int favtimes;
    private String icon;
    /**
     * Stored as the int given; nothing here limits it to 0 or 1.
     */
    private int isfavorite;

    public PlateData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThreads(int threads) {
        this.threads = threads;
    }

    public void setTodayposts(int todayposts) {
        this.todayposts = todayposts;
    }

    public void setFavtimes(int favtimes) {
        this.favtimes = favtimes;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }
}
