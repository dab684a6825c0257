package com.belvomex.model;

/**
 * The reply to deleting one of the user's gigs (Webservices/deleted).
 */
public class GigDeleteResponseModel {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
