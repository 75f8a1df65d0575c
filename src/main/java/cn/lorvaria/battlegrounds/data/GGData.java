/*
 * Serializable ad entry built empty and filled through setters; BannerUtils hands one to its
 * banner callback on the main thread. Any field left unset stays 0 or null.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;

public class GGData implements Serializable {
    private int aid;
    private String url;
    private String litpic;
    private String name;
    /**
     * Carried as an opaque string; nothing here reads or checks it.
     */
    private String token;

    public GGData() {
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
