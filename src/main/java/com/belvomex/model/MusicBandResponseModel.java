/*
 * Holds the parsed music-type list reply: a response wrapper with a status flag and a list of
 * entries, each naming one type in brand_name. The new-gig screen turns each entry into a
 * checkbox, and MusicSortingAdapter turns each into a row.
 */
package com.belvomex.model;

import java.util.List;

/**
 * The music-type list reply (webservices/MusicTypeList), wrapped in response.
 */
public class MusicBandResponseModel {

    private ResponseEntity response;

    public ResponseEntity getResponse() {
        return response;
    }

    public static class ResponseEntity {

        private boolean status;
        /**
         * Read only when status is true; the new-gig screen walks it directly, one checkbox per
         * entry.
         */
        private List<BrandListEntity> brand_list;

        public boolean isStatus() {
            return status;
        }

        public List<BrandListEntity> getBrand_list() {
            return brand_list;
        }

        public static class BrandListEntity {

            private String brand_name;

            public String getBrand_name() {
                return brand_name;
            }
        }
    }
}
