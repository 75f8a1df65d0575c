/*
 * Serializable article detail built empty and filled through setters: id, title, address and
 * publish date as strings, plus a list of strings.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;
import java.util.List;

public class NewsDetailInfo implements Serializable {
    private String aid;
    private String title;
    private String url;
    private String pubdate;
    /**
     * setList stores the given list itself, so later changes by the caller show here; it stays
     * null until set.
     */
    private List<String> list;

    public NewsDetailInfo() {
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

}
