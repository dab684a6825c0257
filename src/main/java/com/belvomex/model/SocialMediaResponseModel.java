package com.belvomex.model;

/**
 * The reply to the Facebook / Google log-in post (webservices/social_media); user_id is the app's
 * own id for the account.
 */
public class SocialMediaResponseModel {

    private boolean status;
    private String user_id;

    public boolean isStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }
}
