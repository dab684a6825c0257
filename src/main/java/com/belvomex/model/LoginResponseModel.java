package com.belvomex.model;

/**
 * The reply to the e-mail log-in post (webservices/userlogin); status false means a wrong e-mail or
 * password.
 */
public class LoginResponseModel {

    private boolean status;
    private String user_id;
    private String username;
    private String image;

    public boolean isStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getImage() {
        return image;
    }
}
