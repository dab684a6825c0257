/*
 * Groups band entries by an add date in two levels. The outer status carries a list of date
 * groups, and each group holds its add_date string and a list of band entries with an id, a name
 * and a status. Reaching a band means iterating the outer list and then each group's all_band
 * list, and either list may be null until set.
 */
package com.belvomex.model;

import java.util.List;

public class FavoriteBandResponseModel {


    private boolean status;
    private List<BandDetailsBean> band_details;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<BandDetailsBean> getBand_details() {
        return band_details;
    }

    public void setBand_details(List<BandDetailsBean> band_details) {
        this.band_details = band_details;
    }

    public static class BandDetailsBean {

        /**
         * Stored as a string, so ordering groups by date needs parsing unless the text format
         * happens to sort correctly on its own.
         */
        private String add_date;
        private List<AllBandBean> all_band;

        public String getAdd_date() {
            return add_date;
        }

        public void setAdd_date(String add_date) {
            this.add_date = add_date;
        }

        public List<AllBandBean> getAll_band() {
            return all_band;
        }

        public void setAll_band(List<AllBandBean> all_band) {
            this.all_band = all_band;
        }

        public static class AllBandBean {

            /**
             * band_status is a string, and no set of allowed values is enforced here.
             */
            private String band_status;
            private String favorite_band_name;
            private String band_id;

            public String getBand_id() {
                return band_id;
            }

            public void setBand_id(String band_id) {
                this.band_id = band_id;
            }

            public String getBand_status() {
                return band_status;
            }

            public void setBand_status(String band_status) {
                this.band_status = band_status;
            }

            public String getFavorite_band_name() {
                return favorite_band_name;
            }

            public void setFavorite_band_name(String favorite_band_name) {
                this.favorite_band_name = favorite_band_name;
            }
        }
    }
}
