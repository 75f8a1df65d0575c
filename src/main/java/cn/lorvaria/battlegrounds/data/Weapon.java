/*
 * Serializable weapon record, with a nested BestClipBean for attachment entries. There is no
 * explicit constructor and only name and img have setters, so the stats, damage figures and
 * attachment lists start null and get values only from outside these methods, such as Java
 * deserialization. Every value is a string, including numeric-looking stats such as power and
 * damage, so callers parse or format them themselves.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;
import java.util.List;

public class Weapon implements Serializable {
    private String name;
    private String img;
    private String power;
    private String range;
    private String firingRate;
    private String stability;
    private String bullet;
    private String clip;
    private String clipExtra;
    private String getWay;
    private String usePoint;
    private String best;
    /**
     * One body-damage field per level suffix 0 to 3; the headHurtToLv fields below hold the same
     * per-level split for head hits, and each has a matching getter.
     */
    private String hurtToLv0;
    private String hurtToLv1;
    private String hurtToLv2;
    private String hurtToLv3;
    private String headHurtToLv0;
    private String headHurtToLv1;
    private String headHurtToLv2;
    private String headHurtToLv3;
    /**
     * Five option lists (aiming, clip, gunpoint, butt, handle) are followed by five best-pick
     * lists for the same slots; each slot appears once in each group, but the second group runs
     * aiming, butt, clip, gunpoint, handle.
     */
    private List<BestClipBean> aimingList;
    private List<BestClipBean> clipList;
    private List<BestClipBean> gunpointList;
    private List<BestClipBean> buttList;
    private List<BestClipBean> handleList;
    private List<BestClipBean> bestAiming;
    private List<BestClipBean> bestButt;
    private List<BestClipBean> bestClip;
    private List<BestClipBean> bestGunpoint;
    private List<BestClipBean> bestHandle;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPower() {
        return power;
    }

    public String getRange() {
        return range;
    }

    public String getFiringRate() {
        return firingRate;
    }

    public String getStability() {
        return stability;
    }

    public String getBullet() {
        return bullet;
    }

    public String getClip() {
        return clip;
    }

    public String getClipExtra() {
        return clipExtra;
    }

    public String getGetWay() {
        return getWay;
    }

    public String getUsePoint() {
        return usePoint;
    }

    public String getBest() {
        return best;
    }

    public String getHurtToLv0() {
        return hurtToLv0;
    }

    public String getHurtToLv1() {
        return hurtToLv1;
    }

    public String getHurtToLv2() {
        return hurtToLv2;
    }

    public String getHurtToLv3() {
        return hurtToLv3;
    }

    public String getHeadHurtToLv0() {
        return headHurtToLv0;
    }

    public String getHeadHurtToLv1() {
        return headHurtToLv1;
    }

    public String getHeadHurtToLv2() {
        return headHurtToLv2;
    }

    public String getHeadHurtToLv3() {
        return headHurtToLv3;
    }

    public List<BestClipBean> getAimingList() {
        return aimingList;
    }

    public List<BestClipBean> getClipList() {
        return clipList;
    }

    public List<BestClipBean> getGunpointList() {
        return gunpointList;
    }

    public List<BestClipBean> getButtList() {
        return buttList;
    }

    public List<BestClipBean> getHandleList() {
        return handleList;
    }

    public List<BestClipBean> getBestAiming() {
        return bestAiming;
    }

    public List<BestClipBean> getBestButt() {
        return bestButt;
    }

    public List<BestClipBean> getBestClip() {
        return bestClip;
    }

    public List<BestClipBean> getBestGunpoint() {
        return bestGunpoint;
    }

    public List<BestClipBean> getBestHandle() {
        return bestHandle;
    }

    /**
     * Static nested, so it needs no Weapon instance and serializes on its own; it has only
     * getters, so its name and img also arrive from outside these methods.
     */
    public static class BestClipBean implements Serializable {
        private String name;
        private String img;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
