/*
 * Holds a status flag, a gig id, a favorite string, an integer favourite total and a message, each
 * stored and returned unchanged.
 */
package com.belvomex.model;

public class FavouritesResponseModel {


    private boolean status;
    private String gig_id;
    private String favorite;
    /**
     * An int defaulting to 0, while the favorite field beside it is a string, so the two carry
     * different types.
     */
    private int total_favorites;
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

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public int getTotal_favorites() {
        return total_favorites;
    }

    public void setTotal_favorites(int total_favorites) {
        this.total_favorites = total_favorites;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
