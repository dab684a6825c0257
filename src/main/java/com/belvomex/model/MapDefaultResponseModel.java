/*
 * Gson fills this by field name: location_list holds one entry per date, and each entry has its
 * date_details label and the all_band gigs of that date. Every gig carries its ids, band, city,
 * address, image path and coordinates.
 */
package com.belvomex.model;

import java.util.List;

/**
 * Gigs found near a place or by the search filters (webservices/searchGig and
 * webservices/GetBandList), grouped by date.
 */
public class MapDefaultResponseModel {

    /**
     * Null when no gig matches.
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

            private String gig_id;
            /**
             * recurring_id goes with gig_id when the gig's details are fetched through
             * GetFavouriteDetails.
             */
            private String recurring_id;
            private String band_name;
            private String city_name;
            private String location_address;
            private String image_path;
            /**
             * Gson leaves a missing coordinate at 0.0, while missing text fields stay null.
             */
            private double latitude;
            private double longitude;

            public String getGig_id() {
                return gig_id;
            }

            public String getRecurring_id() {
                return recurring_id;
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

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }
        }
    }
}
