/*
 * Stand-in for Sohu Changyan's SubmitResp (the comment SDK; no registry serves it): the new
 * comment's id.
 */
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
    public long id;
}
