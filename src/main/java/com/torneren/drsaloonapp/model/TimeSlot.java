/*
 * Holds one appointment slot parsed from JSON. The caller's TIME_TYPE picks which fields are read,
 * so one call fills either date and timeSlot or dateAndTime, beside id.
 */
package com.torneren.drsaloonapp.model;

import org.json.JSONObject;

public class TimeSlot {
    public enum TIME_TYPE {BOOK_TIME, CANCEL_TIME, MY_TIME, TIME_SLOTS};
    public String id;
    public String date;
    public String timeSlot;
    public String dateAndTime;

    public void deserializeFromJSON(JSONObject jsonObject, TIME_TYPE timeType, Object obj ) {
        this.id = jsonObject.optString("id");

        // A null timeType matches neither branch and fills only id.
        if( (timeType == TIME_TYPE.BOOK_TIME) || (timeType == TIME_TYPE.TIME_SLOTS)){
            this.date = jsonObject.optString("date");
            this.timeSlot = jsonObject.optString("time_slot");
        }else if( (timeType == TIME_TYPE.CANCEL_TIME) || (timeType == TIME_TYPE.MY_TIME) ){
            this.dateAndTime = jsonObject.optString("date_and_time");
        }
    }
}
