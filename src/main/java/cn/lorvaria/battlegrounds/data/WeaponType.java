/*
 * Serializable pair of string arrays; the setters store and the getters return the same array
 * objects, so edits through a getter change the stored data.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;

public class WeaponType implements Serializable {
    private String[] list;
    private String[] description;

    public WeaponType() {
    }

    public String[] getList() {
        return list;
    }

    public void setList(String[] list) {
        this.list = list;
    }

    public String[] getDescription() {
        return description;
    }

    public void setDescription(String[] description) {
        this.description = description;
    }

}
