package com.belvomex.model;

/**
 * The reply to the contact form (webservices/Contactus), wrapped in response.
 */
public class ContactUsResponseModel {

    private ResponseEntity response;

    public ResponseEntity getResponse() {
        return response;
    }

    public static class ResponseEntity {

        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }
}
