package com.belvomex.model;

/**
 * The reply to uploading a new profile picture (webservices/editprofile), wrapped in response;
 * image is the stored picture's address.
 */
public class UpdateProfileResponseModel {

    private ResponseEntity response;

    public ResponseEntity getResponse() {
        return response;
    }

    public static class ResponseEntity {

        private boolean status;
        private String image;

        public boolean isStatus() {
            return status;
        }

        public String getImage() {
            return image;
        }
    }
}
