package com.belvomex.model;

/**
 * The reply to the forgot-password post (webservices/forgetpassword).
 */
public class ForgotPasswordResponseModel {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
