/*
 * Holds a status flag and a list of entries with gig id, user name and band name strings, the same
 * shape as AutocompleteBandName.
 */
package com.belvomex.model;

import java.util.List;

public class NearestBandNameResponseModel {

    private boolean status;
    /**
     * Null until set, and returned as stored rather than copied, so callers must check for null
     * before iterating.
     */
    private List<AllbandnameBean> allbandname;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<AllbandnameBean> getAllbandname() {
        return allbandname;
    }

    public void setAllbandname(List<AllbandnameBean> allbandname) {
        this.allbandname = allbandname;
    }

    /**
     * A distinct nested type, so an AutocompleteBandName.AllbandnameBean cannot be assigned here
     * even though the fields match.
     */
    public static class AllbandnameBean {

        private String gig_id;
        private String user_name;
        private String bandname;

        public String getGig_id() {
            return gig_id;
        }

        public void setGig_id(String gig_id) {
            this.gig_id = gig_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getBandname() {
            return bandname;
        }

        public void setBandname(String bandname) {
            this.bandname = bandname;
        }
    }
}
