/*
 * Serializable name entry with an int type and an int picture. Picture has a getter but no setter,
 * so it stays as the constructor set it.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;

public class NameData implements Serializable {
    private String name;
    private int type;
    private int picture;

    public NameData(String name, int type, int picture) {
        this.name = name;
        this.type = type;
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPicture() {
        return picture;
    }
}
