/*
 * Stand-in for Sohu Changyan's Comment with its passport (the comment SDK; no registry serves
 * it). Only the fields this app reads.
 */
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class Comment {
    public long comment_id;
    public String content;
    public long create_time;
    public float score;
    public int support_count;
    public int reply_count;
    public String ip_location = "";
    public Passport passport = new Passport();
    public List<Comment> comments = new ArrayList<Comment>();

    public static class Passport {
        public String nickname = "";
        public String img_url = "";
    }
}
