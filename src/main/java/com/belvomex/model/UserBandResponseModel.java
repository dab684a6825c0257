/*
 * Holds one user's gigs as parsed from the reply: a list of date groups, each with its date label
 * and the gigs played on that date.
 */
package com.belvomex.model;

import java.util.List;

/**
 * The gigs added by one user (webservices/GetAllGigByUser), grouped by date.
 */
public class UserBandResponseModel {

    /**
     * Null when the user has added no gig.
     */
    private List<LocationListBean> location_list;

    public List<LocationListBean> getLocation_list() {
        return location_list;
    }

    public static class LocationListBean {

        private String date_details;
        /**
         * The gigs of the date named in date_details; each date in the reply forms one group.
         */
        private List<AllBandBean> all_band;

        public String getDate_details() {
            return date_details;
        }

        public List<AllBandBean> getAll_band() {
            return all_band;
        }

        public static class AllBandBean {

            /**
             * Both ids come as strings, so a caller comparing or posting them uses them as text,
             * with no number parsing.
             */
            private String gigid;
            private String recurring_id;
            private String bandname;
            private String city;
            private String address;
            /**
             * The gig's picture address as sent in the reply; it may be empty or null when the gig
             * has none.
             */
            private String image;

            public String getGigid() {
                return gigid;
            }

            public String getRecurring_id() {
                return recurring_id;
            }

            public String getBandname() {
                return bandname;
            }

            public String getCity() {
                return city;
            }

            public String getAddress() {
                return address;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
