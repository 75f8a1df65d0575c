/*
 * Serializable holder for one image id, set only by its constructor.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;

public class BbsImageUrl implements Serializable {
    private String imageId;

    public BbsImageUrl(String imageId) {
        this.imageId = imageId;
    }
}
