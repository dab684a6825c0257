/*
 * Lists gigs behind a two-level wrapper: the top object holds a response, and the response holds a
 * status flag plus a list of short gig entries with an id, a band name, a status, an image path
 * and a favourite count. Callers walk getResponse(), then getGig_image(), and then iterate,
 * checking each step for null because none is set by default.
 */
package com.belvomex.model;

import java.util.List;

public class FavouriteResponseModel {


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
         * The getter returns the stored list itself, so sorting or filtering it in place changes
         * this response.
         */
        private List<GigImageEntity> gig_image;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public List<GigImageEntity> getGig_image() {
            return gig_image;
        }

        public void setGig_image(List<GigImageEntity> gig_image) {
            this.gig_image = gig_image;
        }

        public static class GigImageEntity {

            private String gig_id;
            private String band_name;
            private String gig_status;
            private String image_path;
            /**
             * Held as text, unlike the int totals in FavouritesResponseModel, so it needs parsing
             * before any numeric comparison.
             */
            private String total_favourites;

            public String getGig_id() {
                return gig_id;
            }

            public void setGig_id(String gig_id) {
                this.gig_id = gig_id;
            }

            public String getBand_name() {
                return band_name;
            }

            public void setBand_name(String band_name) {
                this.band_name = band_name;
            }

            public String getImage_path() {
                return image_path;
            }

            public void setImage_path(String image_path) {
                this.image_path = image_path;
            }

            public String getGig_status() {
                return gig_status;
            }

            public void setGig_status(String gig_status) {
                this.gig_status = gig_status;
            }

            public String getTotal_favourites() {
                return total_favourites;
            }

            public void setTotal_favourites(String total_favourites) {
                this.total_favourites = total_favourites;
            }
        }
    }
}
