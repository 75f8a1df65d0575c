/*
 * Serializable pair of an emoji code and its image address, built empty and filled through
 * setters, so either field stays null until it is set.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;

public class EmojiData implements Serializable {
    private String code;
    private String imgurl;

    public EmojiData() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

}
