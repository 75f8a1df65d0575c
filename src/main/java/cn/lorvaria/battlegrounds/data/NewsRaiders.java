/*
 * Serializable article summary, built either empty and filled by setters or all at once by the
 * eight-string constructor.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;

public class NewsRaiders implements Serializable {
    private String aid;
    private String title;
    private String shorttitle;
    private String description;
    private String pubdate;
    private String litpic;
    /**
     * Set only by the full constructor; no accessor here reads or changes it.
     */
    private String arcurl;
    /**
     * Has a getter but no setter, so only the full constructor gives it a value; the empty
     * constructor leaves it null.
     */
    private String writer;

    public NewsRaiders() {
    }

    /**
     * All eight parameters are Strings in field order, so a swapped argument compiles and lands in
     * the wrong field.
     */
    public NewsRaiders(String aid, String title, String shorttitle, String description, String pubdate, String litpic, String arcurl, String writer) {
        this.aid = aid;
        this.title = title;
        this.shorttitle = shorttitle;
        this.description = description;
        this.pubdate = pubdate;
        this.litpic = litpic;
        this.arcurl = arcurl;
        this.writer = writer;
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

    public String getShorttitle() {
        return shorttitle;
    }

    public void setShorttitle(String shorttitle) {
        this.shorttitle = shorttitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public String getWriter() {
        return writer;
    }

    /**
     * Writes the same description field as setDescription, so the two setters are interchangeable.
     */
    public void setDesc(String description) {
        this.description = description;
    }
}
