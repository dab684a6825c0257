/*
 * Carries a boolean status and a list of band entries, each entry holding a band name, a gig id
 * and a band status as plain strings. Setters store values unchanged and getters return them as
 * stored, so no checking or conversion happens here.
 */
package com.belvomex.model;

import java.util.List;

public class AllBandsResponseModel {

    private boolean status;
    /**
     * Stays null until setAllbandname runs, and status stays false until set. The getter returns
     * this same list, so changes made through it show up in this object.
     */
    private List<AllbandnameEntity> allbandname;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<AllbandnameEntity> getAllbandname() {
        return allbandname;
    }

    public void setAllbandname(List<AllbandnameEntity> allbandname) {
        this.allbandname = allbandname;
    }

    public static class AllbandnameEntity {
        private String bandname;
        private String gig_id;
        private String band_status;

        public String getGig_id() {
            return gig_id;
        }

        public void setGig_id(String gig_id) {
            this.gig_id = gig_id;
        }



        public String getBand_status() {
            return band_status;
        }

        public void setBand_status(String band_status) {
            this.band_status = band_status;
        }

        public String getBandname() {
            return bandname;
        }

        public void setBandname(String bandname) {
            this.bandname = bandname;
        }
    }
}
