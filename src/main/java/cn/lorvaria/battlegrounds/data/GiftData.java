/*
 * Serializable gift record whose constructor takes thirteen of its fields, while cardNo and id are
 * filled later through their setters.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;

public class GiftData implements Serializable {
    private int aid;
    private String title;
    private String beginline;
    private String endline;
    private String introduction;
    private String reward;
    private String operat;
    private int did;
    private int status;
    private int proportion;
    private String icon;
    private String packagename;
    private int versioncode;
    /**
     * Not set by the constructor, so it stays null until setCardNo is called.
     */
    private String cardNo;
    /**
     * Separate from aid and did and also outside the constructor, so it reads 0 until setId runs.
     */
    private int id;

    /**
     * Arguments are positional, and several neighbours share a type (did, status and proportion
     * are ints; most of the rest are Strings), so swapped arguments compile and land in the wrong
     * field.
     */
    public GiftData(int aid, String title, String beginline, String endline, String introduction, String reward, String operat, int did, int status, int proportion, String icon, String packagename, int versioncode) {
        this.aid = aid;
        this.title = title;
        this.beginline = beginline;
        this.endline = endline;
        this.introduction = introduction;
        this.reward = reward;
        this.operat = operat;
        this.did = did;
        this.status = status;
        this.proportion = proportion;
        this.icon = icon;
        this.packagename = packagename;
        this.versioncode = versioncode;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
