package com.belvomex.model;

import java.util.List;

/**
 * The reply to the recurring-types request (webservices/GetRecurring); the map and list screens
 * only read its status, the new-gig screen its list.
 */
public class RecurringDetailResponseModel {

    private boolean status;
    /**
     * The recurring types, for the new-gig screen.
     */
    private List<RecurringListEntity> recurring_list;

    public boolean isStatus() {
        return status;
    }

    public List<RecurringListEntity> getRecurring_list() {
        return recurring_list;
    }

    public static class RecurringListEntity {

        private String recurring_type;

        public String getRecurring_type() {
            return recurring_type;
        }
    }
}
