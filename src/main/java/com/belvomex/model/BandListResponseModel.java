/*
 * Gson fills this by field name: location_list holds one entry per date, and each entry has its
 * date_details label and the all_band gigs added on that date.
 */
package com.belvomex.model;

import java.util.List;

/**
 * The gigs the user has added (webservices/GetTotalContribution), grouped by date.
 */
public class BandListResponseModel {

    /**
     * Null when the user has added no gig.
     */
    private List<LocationListBean> location_list;

    public List<LocationListBean> getLocation_list() {
        return location_list;
    }

    public static class LocationListBean {

        private String date_details;
        private List<AllBandBean> all_band;

        public String getDate_details() {
            return date_details;
        }

        public List<AllBandBean> getAll_band() {
            return all_band;
        }

        public static class AllBandBean {

            /**
             * The keys follow this endpoint's reply (gig_id, band_name, image_path), and a renamed
             * field would stay null. Unlike the map list, there is no recurring id or position.
             */
            private String gig_id;
            private String band_name;
            private String city_name;
            private String location_address;
            private String image_path;

            public String getGig_id() {
                return gig_id;
            }

            public String getBand_name() {
                return band_name;
            }

            public String getCity_name() {
                return city_name;
            }

            public String getLocation_address() {
                return location_address;
            }

            public String getImage_path() {
                return image_path;
            }
        }
    }
}
