/*
 * Serializable holder for one entry of an app list, filled entirely through the eighteen-argument
 * constructor. Package name and image URL get only getters afterwards, and classid, appkey, zt,
 * ka, typename, remark and zq keep their constructor values with no accessor here.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;

public class AppListItemData implements Serializable {
    private int id;
    private String name;
    /**
     * Set only by the constructor; no setter follows.
     */
    private String packageName;
    private String imageUrl;
    private String versions;
    /**
     * A float here, while AppDetailData keeps size as a String.
     */
    private float size;
    private int rank;
    private int classid;
    private String token;
    private String appkey;
    /**
     * An int kept beside the String versions field; it is the only numeric version value in this
     * class.
     */
    private int versioncode;
    private boolean zt;
    private boolean ka;
    private String typename;
    private String remark;
    private int did;
    private String zq;
    private String wlink;

    /**
     * Arguments are stored in the order given, with no checks. Neighbours such as name,
     * packageName, imageUrl and versions are all Strings, so swapped arguments compile and go
     * unnoticed.
     */
    public AppListItemData(int id, String name, String packageName, String imageUrl, String versions, float size, int rank, int classid, String token, String appkey, int versioncode, boolean zt, boolean ka, String typename, String remark, int did, String zq, String wlink) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.imageUrl = imageUrl;
        this.versions = versions;
        this.size = size;
        this.rank = rank;
        this.classid = classid;
        this.token = token;
        this.appkey = appkey;
        this.versioncode = versioncode;
        this.zt = zt;
        this.ka = ka;
        this.typename = typename;
        this.remark = remark;
        this.did = did;
        this.zq = zq;
        this.wlink = wlink;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getWlink() {
        return wlink;
    }

    public void setWlink(String wlink) {
        this.wlink = wlink;
    }
}
