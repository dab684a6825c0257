package com.belvomex.model;

/**
 * The reply to changing the user name (webservices/changeName), wrapped in response; msg is shown
 * to the user.
 */
public class ChangeNameModelResponse {

    private ResponseEntity response;

    public ResponseEntity getResponse() {
        return response;
    }

    public static class ResponseEntity {

        private boolean status;
        private String msg;

        public boolean getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
