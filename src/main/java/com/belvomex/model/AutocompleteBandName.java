/*
 * Pairs a boolean status with a list of entries, each holding a gig id, a user name and a band
 * name as strings, stored and returned unchanged.
 */
package com.belvomex.model;

import java.util.List;

public class AutocompleteBandName {

    private boolean status;
    /**
     * Starts null, and status starts false, until the setters run, so a caller reading the list
     * must allow for null.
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
     * A separate type from the entry classes with matching fields in other response classes, so
     * its instances cannot be passed where those types are expected.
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
