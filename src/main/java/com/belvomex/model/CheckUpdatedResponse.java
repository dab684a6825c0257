package com.belvomex.model;

/**
 * The reply to the update check (webservices/checkUpdate): whether a newer version exists, whether
 * it must be installed, and where to get it.
 */
public class CheckUpdatedResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean is_update;
        private boolean is_forceupdate;
        private String url;

        public boolean isIs_update() {
            return is_update;
        }

        public boolean isIs_forceupdate() {
            return is_forceupdate;
        }

        public String getUrl() {
            return url;
        }
    }
}
