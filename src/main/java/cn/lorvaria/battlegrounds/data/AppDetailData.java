/*
 * Serializable holder of one app's details: name, icon, rank, size, version text, description,
 * screenshot URLs and a link. It is filled through setters after the no-argument constructor,
 * except the screenshot list, which has only a getter.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;
import java.util.List;

public class AppDetailData implements Serializable {
    private String aid;
    private String name;
    private String icon;
    private int rank;
    private String size;
    private String versions;
    private String description;
    /**
     * Has only a getter; none of the methods shown set it, so getImgurls returns null unless the
     * field is filled some other way.
     */
    private List<String> imgurls;
    private String wlink;

    /**
     * Leaves every field at null or 0, ready for the setters.
     */
    public AppDetailData() {
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImgurls() {
        return imgurls;
    }

    public String getWlink() {
        return wlink;
    }

    public void setWlink(String wlink) {
        this.wlink = wlink;
    }
}
