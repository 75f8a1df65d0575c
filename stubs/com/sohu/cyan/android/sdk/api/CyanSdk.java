/*
 * Stand-in for Sohu Changyan's CyanSdk (the comment SDK; no registry serves it, and its service
 * cannot be reached here). It keeps each topic's comments for this process, gives one topic id
 * per source id, and answers on the main thread, newest comment first.
 */
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyanSdk {
    private static CyanSdk instance;
    private final Map<String, Long> topicIds = new HashMap<String, Long>();
    private final Map<Long, List<Comment>> topics = new HashMap<Long, List<Comment>>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private long nextCommentId = 1;

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) {
            instance = new CyanSdk();
        }
        return instance;
    }

    /** The topic of topicSourceId (made on first load) with up to pageSize of its comments. */
    public synchronized void loadTopic(String topicSourceId, String topicUrl, String topicTitle, String topicCategoryId,
                                       int pageSize, int hotSize, String orderBy, String topicParentId, int subSize,
                                       int depth, final CyanRequestListener<TopicLoadResp> listener) {
        Long topicId = topicIds.get(topicSourceId);
        if (topicId == null) {
            topicId = (long) topicIds.size() + 1;
            topicIds.put(topicSourceId, topicId);
            topics.put(topicId, new ArrayList<Comment>());
        }
        final TopicLoadResp resp = new TopicLoadResp();
        resp.topic_id = topicId;
        List<Comment> all = topics.get(topicId);
        resp.comments = new ArrayList<Comment>(all.subList(0, Math.min(pageSize, all.size())));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSucceeded(resp);
            }
        });
    }

    /** Adds a comment to a loaded topic; an unknown topic id throws. */
    public synchronized void submitComment(long topicId, String content, long replyId, String attachUrl, int cmtSpSize,
                                           float score, String metadata, final CyanRequestListener<SubmitResp> listener)
            throws CyanException {
        List<Comment> comments = topics.get(topicId);
        if (comments == null) {
            throw new CyanException("unknown topic " + topicId);
        }
        Comment comment = new Comment();
        comment.comment_id = nextCommentId++;
        comment.content = content;
        comment.score = score;
        comment.create_time = System.currentTimeMillis();
        comment.passport.nickname = "游客";
        comments.add(0, comment);
        final SubmitResp resp = new SubmitResp();
        resp.id = comment.comment_id;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSucceeded(resp);
            }
        });
    }
}
