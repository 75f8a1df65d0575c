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
    private String hurtToLv0;
    private String hurtToLv1;
    private String hurtToLv2;
    private String hurtToLv3;
    private String headHurtToLv0;
    private String headHurtToLv1;
    private String headHurtToLv2;
    private String headHurtToLv3;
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

    public void setPower(String power) {
        this.power = power;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getFiringRate() {
        return firingRate;
    }

    public void setFiringRate(String firingRate) {
        this.firingRate = firingRate;
    }

    public String getStability() {
        return stability;
    }

    public void setStability(String stability) {
        this.stability = stability;
    }

    public String getBullet() {
        return bullet;
    }

    public void setBullet(String bullet) {
        this.bullet = bullet;
    }

    public String getClip() {
        return clip;
    }

    public void setClip(String clip) {
        this.clip = clip;
    }

    public String getClipExtra() {
        return clipExtra;
    }

    public void setClipExtra(String clipExtra) {
        this.clipExtra = clipExtra;
    }

    public String getGetWay() {
        return getWay;
    }

    public void setGetWay(String getWay) {
        this.getWay = getWay;
    }

    public String getUsePoint() {
        return usePoint;
    }

    public void setUsePoint(String usePoint) {
        this.usePoint = usePoint;
    }

    public String getBest() {
        return best;
    }

    public void setBest(String best) {
        this.best = best;
    }

    public String getHurtToLv0() {
        return hurtToLv0;
    }

    public void setHurtToLv0(String hurtToLv0) {
        this.hurtToLv0 = hurtToLv0;
    }

    public String getHurtToLv1() {
        return hurtToLv1;
    }

    public void setHurtToLv1(String hurtToLv1) {
        this.hurtToLv1 = hurtToLv1;
    }

    public String getHurtToLv2() {
        return hurtToLv2;
    }

    public void setHurtToLv2(String hurtToLv2) {
        this.hurtToLv2 = hurtToLv2;
    }

    public String getHurtToLv3() {
        return hurtToLv3;
    }

    public void setHurtToLv3(String hurtToLv3) {
        this.hurtToLv3 = hurtToLv3;
    }

    public String getHeadHurtToLv0() {
        return headHurtToLv0;
    }

    public void setHeadHurtToLv0(String headHurtToLv0) {
        this.headHurtToLv0 = headHurtToLv0;
    }

    public String getHeadHurtToLv1() {
        return headHurtToLv1;
    }

    public void setHeadHurtToLv1(String headHurtToLv1) {
        this.headHurtToLv1 = headHurtToLv1;
    }

    public String getHeadHurtToLv2() {
        return headHurtToLv2;
    }

    public void setHeadHurtToLv2(String headHurtToLv2) {
        this.headHurtToLv2 = headHurtToLv2;
    }

    public String getHeadHurtToLv3() {
        return headHurtToLv3;
    }

    public void setHeadHurtToLv3(String headHurtToLv3) {
        this.headHurtToLv3 = headHurtToLv3;
    }

    public List<BestClipBean> getAimingList() {
        return aimingList;
    }

    public void setAimingList(List<BestClipBean> aimingList) {
        this.aimingList = aimingList;
    }

    public List<BestClipBean> getClipList() {
        return clipList;
    }

    public void setClipList(List<BestClipBean> clipList) {
        this.clipList = clipList;
    }

    public List<BestClipBean> getGunpointList() {
        return gunpointList;
    }

    public void setGunpointList(List<BestClipBean> gunpointList) {
        this.gunpointList = gunpointList;
    }

    public List<BestClipBean> getButtList() {
        return buttList;
    }

    public void setButtList(List<BestClipBean> buttList) {
        this.buttList = buttList;
    }

    public List<BestClipBean> getHandleList() {
        return handleList;
    }

    public void setHandleList(List<BestClipBean> handleList) {
        this.handleList = handleList;
    }

    public List<BestClipBean> getBestAiming() {
        return bestAiming;
    }

    public void setBestAiming(List<BestClipBean> bestAiming) {
        this.bestAiming = bestAiming;
    }

    public List<BestClipBean> getBestButt() {
        return bestButt;
    }

    public void setBestButt(List<BestClipBean> bestButt) {
        this.bestButt = bestButt;
    }

    public List<BestClipBean> getBestClip() {
        return bestClip;
    }

    public void setBestClip(List<BestClipBean> bestClip) {
        this.bestClip = bestClip;
    }

    public List<BestClipBean> getBestGunpoint() {
        return bestGunpoint;
    }

    public void setBestGunpoint(List<BestClipBean> bestGunpoint) {
        this.bestGunpoint = bestGunpoint;
    }

    public List<BestClipBean> getBestHandle() {
        return bestHandle;
    }

    public void setBestHandle(List<BestClipBean> bestHandle) {
        this.bestHandle = bestHandle;
    }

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
