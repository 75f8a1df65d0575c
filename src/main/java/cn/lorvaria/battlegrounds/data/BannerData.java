/*
 * Serializable banner entry built from aid, title, description, picture and date, with an optional
 * GGData attached afterwards.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;

public class BannerData implements Serializable {
    private String aid;
    private String title;
    /**
     * Has only a setter here; no getter reads it back.
     */
    private String desc;
    private String litpic;
    private String pubdate;
    /**
     * Not set by the constructor, so it is null until setGgdata. ImagePagerAdapter treats null as
     * a plain article and non-null as an ad, whose aid and picture it uses instead.
     */
    private GGData ggdata;

    public BannerData(String aid, String title, String desc, String litpic, String pubdate) {
        this.aid = aid;
        this.title = title;
        this.desc = desc;
        this.litpic = litpic;
        this.pubdate = pubdate;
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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public GGData getGgdata() {
        return ggdata;
    }

    public void setGgdata(GGData ggdata) {
        this.ggdata = ggdata;
    }
}
