package com.belvomex.model;

/**
 * The reply to toggling a favourite band (webservices/favoriteunfavoriteband).
 */
public class FavoriteUnfavoriteResponseModel {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
