package com.belvomex.model;

/**
 * The reply to the sign-up post (webservices/signup), wrapped in response; status false means the
 * e-mail is already registered.
 */
public class SignUpResponseModel {

    private ResponseEntity response;

    public ResponseEntity getResponse() {
        return response;
    }

    public static class ResponseEntity {

        private boolean status;
        private String username;
        /**
         * A number here, while the log-in replies carry user_id as a string.
         */
        private int user_id;

        public boolean isStatus() {
            return status;
        }

        public String getUsername() {
            return username;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
