/*
 * Stand-in for Sohu Changyan's TopicLoadResp (the comment SDK; no registry serves it): a topic's
 * id and its comments, newest first.
 */
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

public class TopicLoadResp {
    public long topic_id;
    public List<Comment> comments;
}
