/*
 * Serializable record of a forum item in two shapes. The full constructor describes one post with
 * its ids, floor index, message and image list. The seven-argument constructor describes a thread
 * row and leaves pid, first, message, index and imageUrls at 0 or null. Setters fill fields later,
 * and authorid can only be set, never read back.
 */
package cn.lorvaria.battlegrounds.data;

import java.io.Serializable;
import java.util.List;

public class BbsData implements Serializable {
    private int pid;
    private int tid;
    private int first;
    private String subject;
    private String dateline;
    private String author;
    private String authoricon;
    private String views;
    private String replies;
    private String message;
    /**
     * Set by the full constructor or setIndex; it stays 0 for thread rows.
     */
    private int index;
    private List<BbsImageUrl> imageUrls;
    private int authorid;

    /**
     * Everything starts at 0 or null, for objects filled one field at a time through the setters.
     */
    public BbsData() {
    }

    public BbsData(int pid, int tid, int first, String subject, String dateline, String author, String authoricon, String views, String replies, String message, int index, List<BbsImageUrl> imageUrls) {
        this.pid = pid;
        this.tid = tid;
        this.first = first;
        this.subject = subject;
        this.dateline = dateline;
        this.author = author;
        this.authoricon = authoricon;
        this.views = views;
        this.replies = replies;
        this.message = message;
        this.index = index;
        this.imageUrls = imageUrls;
    }

    /**
     * The thread-row form leaves message null, so getMessage returns null for these objects.
     */
    public BbsData(int tid, String subject, String dateline, String author, String authoricon, String views, String replies) {
        this.tid = tid;
        this.subject = subject;
        this.dateline = dateline;
        this.author = author;
        this.authoricon = authoricon;
        this.views = views;
        this.replies = replies;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getFirst() {
        return first;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthoricon(String authoricon) {
        this.authoricon = authoricon;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setAuthorid(int authorid) {
        this.authorid = authorid;
    }
}
