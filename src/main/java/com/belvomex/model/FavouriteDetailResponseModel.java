/*
 * Wraps one detailed gig record two levels deep: the top object holds a response, which holds a
 * status and a single gig_image object. That object gathers ids, names, recurrence data, media and
 * link text, dates, a city, and favourite and rating figures. Reading a field means walking
 * getResponse() and then getGig_image(), and either step returns null if it was never set.
 */
package com.belvomex.model;

public class FavouriteDetailResponseModel {

    /**
     * Null until setResponse runs, so callers chaining getResponse().getGig_image() need to check
     * each level.
     */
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
         * A single object here, unlike FavouriteResponseModel, where gig_image is a list of
         * shorter entries.
         */
        private GigImageEntity gig_image;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public GigImageEntity getGig_image() {
            return gig_image;
        }

        public void setGig_image(GigImageEntity gig_image) {
            this.gig_image = gig_image;
        }

        public static class GigImageEntity {

            private String user_id;
            private String gig_id;
            /**
             * recurring and recurring_type are independent strings, and nothing here keeps them
             * consistent.
             */
            private String recurring;
            private String band_name;

            private String gig_name;
            private String user_name;
            /**
             * The one count held as an int, defaulting to 0, while total_favourites and avg_rating
             * are strings that need parsing before arithmetic.
             */
            private int total_user;
            private String recurring_type;
            /**
             * image_path, song_list and website are strings stored as given, and no format or
             * presence is checked.
             */
            private String image_path;
            private String cover_charge;
            /**
             * music_type is a single string here, whereas Band_NameDetailResponseModel holds music
             * types as a list of objects.
             */
            private String music_type;
            private String song_list;
            private String website;

            private String gig_description;
            /**
             * Declared as Object, so it can hold a value of any type. Code reading it must check
             * the runtime type before casting, or a ClassCastException follows.
             */
            private Object playing_date;
            /**
             * playing_time stays a String, unlike playing_date, so the two need different handling
             * when read.
             */
            private String playing_time;
            private String city;

            /**
             * A string count: comparing "9" and "10" as text puts "10" first, so parse it before
             * sorting by it.
             */
            private String total_favourites;
            /**
             * avg_rating is also text, so a value such as 4.5 must be parsed, for example with
             * Double.parseDouble, which throws on null or non-numeric text.
             */
            private String avg_rating;
            /**
             * A real boolean, false until set, and its getter is named isFavourites_status.
             */
            private boolean favourites_status;

            public String getGig_id() {
                return gig_id;
            }

            public void setGig_id(String gig_id) {
                this.gig_id = gig_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getBand_name() {
                return band_name;
            }

            public void setBand_name(String band_name) {
                this.band_name = band_name;
            }

            public String getGig_name() {
                return gig_name;
            }

            public void setGig_name(String gig_name) {
                this.gig_name = gig_name;
            }

            public String getImage_path() {
                return image_path;
            }

            public void setImage_path(String image_path) {
                this.image_path = image_path;
            }

            public String getCover_charge() {
                return cover_charge;
            }

            public void setCover_charge(String cover_charge) {
                this.cover_charge = cover_charge;
            }

            public String getMusic_type() {
                return music_type;
            }

            public void setMusic_type(String music_type) {
                this.music_type = music_type;
            }

            public String getSong_list() {
                return song_list;
            }

            public void setSong_list(String song_list) {
                this.song_list = song_list;
            }

            public String getWebsite() {
                return website;
            }

            public void setWebsite(String website) {
                this.website = website;
            }

            public String getGig_description() {
                return gig_description;
            }

            public void setGig_description(String gig_description) {
                this.gig_description = gig_description;
            }

            public Object getPlaying_date() {
                return playing_date;
            }

            public void setPlaying_date(Object playing_date) {
                this.playing_date = playing_date;
            }

            public String getPlaying_time() {
                return playing_time;
            }

            public void setPlaying_time(String playing_time) {
                this.playing_time = playing_time;
            }

            public boolean isFavourites_status() {
                return favourites_status;
            }

            public void setFavourites_status(boolean favourites_status) {
                this.favourites_status = favourites_status;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getRecurring_type() {
                return recurring_type;
            }

            public void setRecurring_type(String recurring_type) {
                this.recurring_type = recurring_type;
            }

            public String getTotal_favourites() {
                return total_favourites;
            }

            public void setTotal_favourites(String total_favourites) {
                this.total_favourites = total_favourites;
            }

            public String getAvg_rating() {
                return avg_rating;
            }

            public void setAvg_rating(String avg_rating) {
                this.avg_rating = avg_rating;
            }

            public int getTotal_user() {
                return total_user;
            }

            public void setTotal_user(int total_user) {
                this.total_user = total_user;
            }

            public String getRecurring() {
                return recurring;
            }

            public void setRecurring(String recurring) {
                this.recurring = recurring;
            }
        }
    }
}
