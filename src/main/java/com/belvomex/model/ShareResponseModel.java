package com.belvomex.model;

/**
 * The reply to the share-details request (webservices/Share): the image and text offered for
 * sharing the app.
 */
public class ShareResponseModel {

    private String image;
    private String des;

    public String getImage() {
        return image;
    }

    public String getDes() {
        return des;
    }
}
