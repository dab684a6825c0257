package com.belvomex.model;

/**
 * The reply to the recurring-types request (webservices/GetRecurring); the screens only read its
 * status.
 */
public class RecurringDetailResponseModel {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
