package com.belvomex.model;

/**
 * The profile reply (webservices/Profile), wrapped in response: the user's status level, its badge
 * and message, the gigs added so far and how many more reach the next level.
 */
public class ProfileResponseModel {

    private ResponseEntity response;

    public ResponseEntity getResponse() {
        return response;
    }

    public static class ResponseEntity {

        /**
         * The name of the user's current status level.
         */
        private String contributions;
        private int total_GIGS;
        /**
         * The badge image address; null leaves the badge empty.
         */
        private String image;
        /**
         * The level's message as HTML.
         */
        private String msg;
        private String next_gig_name;
        private int remaining_gig;

        public String getContributions() {
            return contributions;
        }

        public int getTotal_GIGS() {
            return total_GIGS;
        }

        public String getImage() {
            return image;
        }

        public String getMsg() {
            return msg;
        }

        public String getNext_gig_name() {
            return next_gig_name;
        }

        public int getRemaining_gig() {
            return remaining_gig;
        }
    }
}
