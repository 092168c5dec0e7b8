/*
 * Turns the my_times array of a response into TimeSlot objects of type MY_TIME, one per element
 * and in the same order, so each slot keeps its id and date_and_time.
 */
package com.torneren.drsaloonapp.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTimeDetails {
    public TimeSlot[] myTimes;

    public void deserializeFromJSON(JSONObject jsonObject, Object obj) {
        JSONArray myTimesJSONArray = jsonObject.optJSONArray("my_times");
        // A missing or non-array my_times leaves myTimes unchanged, which is null on a new
        // instance.
        if (myTimesJSONArray != null) {
            this.myTimes = new TimeSlot[myTimesJSONArray.length()];
            for (int i = 0; i < myTimesJSONArray.length(); i++) {
                // A non-object array element gives null here and a NullPointerException in
                // deserializeFromJSON.
                JSONObject myTime = myTimesJSONArray.optJSONObject(i);
                TimeSlot mt = new TimeSlot();
                mt.deserializeFromJSON(myTime, TimeSlot.TIME_TYPE.MY_TIME, null);
                this.myTimes[i] =  mt;
            }
        }
    }
}
