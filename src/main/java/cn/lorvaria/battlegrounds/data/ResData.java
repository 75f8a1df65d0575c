/*
 * Serializable resource entry built empty and filled through setters; description is a list of
 * lines rather than one string.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;
import java.util.List;

public class ResData implements Serializable {
    private String name;
    private String type;
    private String img;
    /**
     * Holds the list passed to setDescription, not a copy.
     */
    private List<String> description;
    /**
     * Has a getter but no setter, so the empty constructor and the shown setters leave it null.
     */
    private String explainText;

    public ResData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<String> getDescription() {
        return description;
    }

    public void setDescription(List<String> description) {
        this.description = description;
    }

    public String getExplainText() {
        return explainText;
    }
}
