package com.belvomex.model;

import java.util.List;

/**
 * The week days a recurring gig can be played on, for the new-gig screen.
 */
public class WeekDayModelResponseModel {

    private boolean status;
    private List<WeekdayEntity> weekday;

    public boolean isStatus() {
        return status;
    }

    public List<WeekdayEntity> getWeekday() {
        return weekday;
    }

    public static class WeekdayEntity {

        private String index;
        private String name;
        /**
         * Client-side selection state, not part of the reply.
         */
        private boolean isSelected = false;

        public String getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
