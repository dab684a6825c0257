package com.belvomex.model;

import java.util.List;

/**
 * The replies to one comment (webservices/getSubCommentList), wrapped in response.
 */
public class SubCommentResponseModel {

    private ResponseEntity response;

    public ResponseEntity getResponse() {
        return response;
    }

    public static class ResponseEntity {

        /**
         * Null when the comment has no replies.
         */
        private List<SubcommentDetailsEntity> subcomment_details;

        public List<SubcommentDetailsEntity> getSubcomment_details() {
            return subcomment_details;
        }

        public static class SubcommentDetailsEntity {

            private String username;
            private String subcomment;
            /**
             * An empty string, never null, when the user has no picture.
             */
            private String user_image;

            public String getUsername() {
                return username;
            }

            public String getSubcomment() {
                return subcomment;
            }

            public String getUser_image() {
                return user_image;
            }
        }
    }
}
