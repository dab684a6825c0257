/*
 * Describes one band in detail behind a boolean status. The outer object holds a single entry, not
 * a list, and that entry nests two lists: one of music types and one of day details. Every scalar
 * value is kept as a string, including dates, times, the cover charge and the isRecurring and
 * isMoreOptions values, so any parsing or comparison falls to the caller. The only extra state is
 * a selection flag on each music type, which starts false.
 */
package com.belvomex.model;

import java.util.List;

public class Band_NameDetailResponseModel {

    /**
     * A single object here, unlike the same-named field in the list responses, which holds a list.
     * It is null until setAllbandname runs.
     */
    private AllbandnameBean allbandname;
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public AllbandnameBean getAllbandname() {
        return allbandname;
    }

    public void setAllbandname(AllbandnameBean allbandname) {
        this.allbandname = allbandname;
    }

    public static class AllbandnameBean {
        private String band_id;
        private String band_name;
        private String address;
        private String image;
        private String band_description;
        /**
         * Held as a String rather than a boolean, so a check on it compares text, and the exact
         * values to expect come from whatever fills it.
         */
        private String isMoreOptions;
        private String band_website;
        private String band_song_music;
        /**
         * Like isMoreOptions, this is a String, and its accessors getIsRecurring and
         * setIsRecurring keep the is prefix in the method names.
         */
        private String isRecurring;
        private String recurring_type;
        /**
         * Date and time are two separate strings with no format enforced here, so combining or
         * parsing them is up to the reader.
         */
        private String playing_date;
        private String playing_time;
        /**
         * A string, so amounts must be parsed before any arithmetic; a null or non-numeric value
         * is stored as given.
         */
        private String cover_charge;
        /**
         * Both lists stay null until set, and their getters return the stored list itself, so
         * changes made through a returned list change this entry.
         */
        private List<MusicTypeBean> music_type;
        private List<DayDeatilsBean> day_deatils;

        public String getBand_id() {
            return band_id;
        }

        public void setBand_id(String band_id) {
            this.band_id = band_id;
        }

        public String getBand_name() {
            return band_name;
        }

        public void setBand_name(String band_name) {
            this.band_name = band_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIsRecurring() {
            return isRecurring;
        }

        public void setIsRecurring(String isRecurring) {
            this.isRecurring = isRecurring;
        }

        public String getRecurring_type() {
            return recurring_type;
        }

        public void setRecurring_type(String recurring_type) {
            this.recurring_type = recurring_type;
        }

        public String getCover_charge() {
            return cover_charge;
        }

        public void setCover_charge(String cover_charge) {
            this.cover_charge = cover_charge;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getBand_description() {
            return band_description;
        }

        public void setBand_description(String band_description) {
            this.band_description = band_description;
        }

        public String getIsMoreOptions() {
            return isMoreOptions;
        }

        public void setIsMoreOptions(String isMoreOptions) {
            this.isMoreOptions = isMoreOptions;
        }

        public String getBand_website() {
            return band_website;
        }

        public void setBand_website(String band_website) {
            this.band_website = band_website;
        }

        public String getBand_song_music() {
            return band_song_music;
        }

        public void setBand_song_music(String band_song_music) {
            this.band_song_music = band_song_music;
        }

        public String getPlaying_date() {
            return playing_date;
        }

        public void setPlaying_date(String playing_date) {
            this.playing_date = playing_date;
        }

        public String getPlaying_time() {
            return playing_time;
        }

        public void setPlaying_time(String playing_time) {
            this.playing_time = playing_time;
        }

        public List<MusicTypeBean> getMusic_type() {
            return music_type;
        }

        public void setMusic_type(List<MusicTypeBean> music_type) {
            this.music_type = music_type;
        }

        public List<DayDeatilsBean> getDay_deatils() {
            return day_deatils;
        }

        public void setDay_deatils(List<DayDeatilsBean> day_deatils) {
            this.day_deatils = day_deatils;
        }

        /**
         * One music type option. Its isSelected field is initialised to false, the same value a
         * boolean field gets by default.
         */
        public static class MusicTypeBean {
            private String music_id;
            private String music_name;
            /**
             * The accessor pair is isSelected() and setSelected(boolean), so under JavaBeans
             * naming the property is called selected rather than isSelected.
             */
            private boolean isSelected = false;

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public String getMusic_id() {
                return music_id;
            }

            public void setMusic_id(String music_id) {
                this.music_id = music_id;
            }

            public String getMusic_name() {
                return music_name;
            }

            public void setMusic_name(String music_name) {
                this.music_name = music_name;
            }
        }

        /**
         * One day entry in a recurrence. day_index is a string, so sorting entries by it as text
         * would put "10" before "2".
         */
        public static class DayDeatilsBean {
            private String day_index;
            private String recurring_day;

            public String getRecurring_day() {
                return recurring_day;
            }

            public void setRecurring_day(String recurring_day) {
                this.recurring_day = recurring_day;
            }

            public String getDay_index() {
                return day_index;
            }

            public void setDay_index(String day_index) {
                this.day_index = day_index;
            }
        }
    }
}
