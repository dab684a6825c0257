/*
 * Holds a status flag, gig and comment ids, a likes string, an integer like total and a message,
 * each stored and returned unchanged.
 */
package com.belvomex.model;

public class CommentLikeResponseModel {

    private boolean status;
    private String gig_id;
    private String comment_id;
    /**
     * Kept as a String while total_likes is an int, so the two cannot be compared without parsing
     * this one.
     */
    private String likes;
    /**
     * Defaults to 0 when never set.
     */
    private int total_likes;
    private String msg;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getGig_id() {
        return gig_id;
    }

    public void setGig_id(String gig_id) {
        this.gig_id = gig_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public int getTotal_likes() {
        return total_likes;
    }

    public void setTotal_likes(int total_likes) {
        this.total_likes = total_likes;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
