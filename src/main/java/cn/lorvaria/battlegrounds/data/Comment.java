/*
 * Serializable record of one comment: a numeric id plus author, dateline and message strings,
 * filled by the constructor and changeable through plain setters.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;

public class Comment implements Serializable {
    private int id;
    private String author;
    /**
     * Kept as the raw string it was given; nothing here parses or checks its format.
     */
    private String dateline;
    private String message;

    public Comment(int id, String author, String dateline, String message) {
        this.id = id;
        this.author = author;
        this.dateline = dateline;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
