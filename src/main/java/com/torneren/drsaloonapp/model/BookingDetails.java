/*
 * Parses a booking reply whose booking_details array is positional. Element 0 carries the status,
 * and element 1 carries a times list whose entries each become a BOOK_TIME TimeSlot.
 */
package com.torneren.drsaloonapp.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingDetails {
    public String status;
    public TimeSlot[] times;

    public void deserializeFromJSON(JSONObject jsonObject, Object obj) {
        JSONArray bookingDetailJSONArray = jsonObject.optJSONArray("booking_details");

        // A one-element array sets only status and leaves times null on a new instance. A missing
        // array sets neither.
        if((bookingDetailJSONArray != null) && (bookingDetailJSONArray.length() >= 1)) {
            JSONObject statusJSONObj =   bookingDetailJSONArray.optJSONObject(0);
            this.status = statusJSONObj.optString("status");
        }

        if((bookingDetailJSONArray != null) && (bookingDetailJSONArray.length() >= 2)) {
            //times
            JSONObject timesJSONObj = bookingDetailJSONArray.optJSONObject(1);
            JSONArray timesJSONArray = timesJSONObj.optJSONArray("times");
            if(timesJSONArray != null) {
                this.times = new TimeSlot[timesJSONArray.length()];
                for (int i=0; i<timesJSONArray.length(); i++) {
                    JSONObject timeObj = timesJSONArray.optJSONObject(i);
                    TimeSlot ts = new TimeSlot();
                    // BOOK_TIME makes TimeSlot read date and time_slot rather than date_and_time.
                    ts.deserializeFromJSON(timeObj, TimeSlot.TIME_TYPE.BOOK_TIME, null);
                    this.times[i] = ts;
                }
            }
        }
    }
}
