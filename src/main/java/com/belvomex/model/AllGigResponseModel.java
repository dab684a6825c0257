/*
 * Gson fills this by field name: location_list holds one entry per date, and each entry has its
 * date_details label and the all_band list of that date's gigs.
 */
package com.belvomex.model;

import java.util.List;

/**
 * All gigs of one band (webservices/GetAllBandList), grouped by date.
 */
public class AllGigResponseModel {

    /**
     * Null when the band has no gig.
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
             * gigid and recurring_id are the pair that GetFavouriteDetails takes.
             */
            private String gigid;
            private String recurring_id;
            /**
             * These JSON keys differ from those of the other gig lists (gigid, bandname), so each
             * model keeps its own field names to match its endpoint.
             */
            private String bandname;
            private String city;
            private String address;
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
