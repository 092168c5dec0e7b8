/*
 * Holds the parsed app data in one lazily created shared instance. GetInstance builds it on the
 * first call and returns that same object afterwards, so all callers share these fields.
 */
package com.torneren.drsaloonapp.model;

import android.location.Location;

public class AppModel {
    private static AppModel appModel;
    public AppDetails appDetails;
    public Offer[] offers;
    public TimeSlot[] timeSlots;
    public TimeSlot[] myTimes;
    public TimeSlot currentlyBookingTimeSlot;
    public BookingDetails bookingDetails;
    public CancelDetails cancelDetails;
    public Location currentLocation;

    private AppModel(){}

    public static AppModel GetInstance() {
        if(appModel == null) {
            appModel = new AppModel();
        }
        return appModel;
    }
}
