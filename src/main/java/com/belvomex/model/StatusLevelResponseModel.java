/*
 * Describes a list of status levels behind a two-level wrapper: the top object holds a response,
 * which holds a status flag and a list of level entries. Each entry pairs an id, a message,
 * contribution figures and an image, all as strings, so the caller must parse any number before
 * comparing levels.
 */
package com.belvomex.model;

import java.util.List;

public class StatusLevelResponseModel {

    private ResponseEntity response;

    public ResponseEntity getResponse() {
        return response;
    }

    public void setResponse(ResponseEntity response) {
        this.response = response;
    }

    public static class ResponseEntity {

        private boolean status;
        /**
         * Null until set. The getter returns this list itself, and nothing here sorts it, so
         * entries keep whatever order they were set in.
         */
        private List<StatusLevelListEntity> status_level_list;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public List<StatusLevelListEntity> getStatus_level_list() {
            return status_level_list;
        }

        public void setStatus_level_list(List<StatusLevelListEntity> status_level_list) {
            this.status_level_list = status_level_list;
        }

        public static class StatusLevelListEntity {

            private String id;
            private String status_level_msg;
            /**
             * contributions and contributions_level are strings, and comparing them as text would
             * rank "100" below "20", so convert them to numbers first.
             */
            private String contributions;
            private String contributions_level;
            /**
             * image is a plain string, and no format is checked here.
             */
            private String image;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getContributions() {
                return contributions;
            }

            public void setContributions(String contributions) {
                this.contributions = contributions;
            }

            public String getStatus_level_msg() {
                return status_level_msg;
            }

            public void setStatus_level_msg(String status_level_msg) {
                this.status_level_msg = status_level_msg;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getContributions_level() {
                return contributions_level;
            }

            public void setContributions_level(String contributions_level) {
                this.contributions_level = contributions_level;
            }
        }
    }
}
