/*
 * Parses a cancellation reply whose cancel_details array is positional. Element 0 carries the
 * status, and element 1 carries a my_times list whose entries each become a CANCEL_TIME TimeSlot.
 */
package com.torneren.drsaloonapp.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class CancelDetails {
    public String status;
    public TimeSlot[] times;

    public void deserializeFromJSON(JSONObject jsonObject, Object obj) {
        JSONArray cancelDetailJSONArray = jsonObject.optJSONArray("cancel_details");

        if((cancelDetailJSONArray != null) && (cancelDetailJSONArray.length() >= 1)) {
            JSONObject statusJSONObj =   cancelDetailJSONArray.optJSONObject(0);
            this.status = statusJSONObj.optString("status");
        }

        // Indexing needs at least two elements. With two elements but no my_times key, times stays
        // as it was.
        if((cancelDetailJSONArray != null) && (cancelDetailJSONArray.length() >= 2)) {
            //times
            JSONObject timesJSONObj = cancelDetailJSONArray.optJSONObject(1);
            JSONArray timesJSONArray = timesJSONObj.optJSONArray("my_times");
            if(timesJSONArray != null) {
                this.times = new TimeSlot[timesJSONArray.length()];
                for (int i=0; i<timesJSONArray.length(); i++) {
                    JSONObject timeObj = timesJSONArray.optJSONObject(i);
                    TimeSlot ts = new TimeSlot();
                    // CANCEL_TIME makes TimeSlot read only id and date_and_time.
                    ts.deserializeFromJSON(timeObj, TimeSlot.TIME_TYPE.CANCEL_TIME, null);
                    this.times[i] = ts;
                }
            }
        }
    }
}
