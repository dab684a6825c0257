package com.belvomex.model;

/**
 * The reply to rating a gig (webservices/ratings); status false means the user has already rated
 * it.
 */
public class RatingRequestModel {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
