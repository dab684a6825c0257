package com.belvomex.model;

import java.util.List;

/**
 * The comments of a gig (webservices/getCommentList), wrapped in response.
 */
public class CommentResponseModel {

    private ResponseEntity response;

    public ResponseEntity getResponse() {
        return response;
    }

    public static class ResponseEntity {

        /**
         * Null when the gig has no comments.
         */
        private List<CommentListEntity> comment_list;

        public List<CommentListEntity> getComment_list() {
            return comment_list;
        }

        public static class CommentListEntity {

            private String comment_id;
            private String user_name;
            /**
             * Null when the user has no picture.
             */
            private String user_image;
            private String msg;
            /**
             * How long ago the comment was made, e.g. "5 MINUTES"; shown followed by " AGO".
             */
            private String duration;
            private int likes;
            /**
             * Whether the current user likes this comment.
             */
            private boolean likes_status;
            /**
             * The number of replies.
             */
            private int comments;

            public String getComment_id() {
                return comment_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getUser_image() {
                return user_image;
            }

            public String getMsg() {
                return msg;
            }

            public String getDuration() {
                return duration;
            }

            public int getLikes() {
                return likes;
            }

            public boolean isLikes_status() {
                return likes_status;
            }

            public int getComments() {
                return comments;
            }
        }
    }
}
