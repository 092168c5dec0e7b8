/*
 * Reads the app's configuration from a server JSON response into public string fields.
 * deserializeFromJSON takes the first object of the app_details array, copies each key into its
 * field, and fills images from an optional images list.
 */
package com.torneren.drsaloonapp.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDetails {
    public String appName;
    public String aboutUsText;
    public String smsNumber;
    public String phoneNumber;
    public String email;
    public String address;
    public String allowAdvanceBookingDays;
    public String latitude;
    public String longitude;
    public String[] images;
    public String fb1;
    public String fb2;

    public void deserializeFromJSON(JSONObject jsonObject, Object obj) {
        // Expects app_details to be an array whose first element is an object. If either is
        // absent, this yields null and the next line throws NullPointerException.
        JSONObject appDetailsJSONObject = jsonObject.optJSONArray("app_details").optJSONObject(0);
        // optString returns an empty string for a missing key, so these fields are not null after
        // a completed call.
        this.appName = appDetailsJSONObject.optString("app_name");
        this.aboutUsText = appDetailsJSONObject.optString("about_us_text");
        this.smsNumber = appDetailsJSONObject.optString("sms_number");
        this.phoneNumber = appDetailsJSONObject.optString("phone_number");
        this.email = appDetailsJSONObject.optString("email_contact");
        this.address = appDetailsJSONObject.optString("postal_address");
        this.allowAdvanceBookingDays = appDetailsJSONObject.optString("allow_advance_booking_days");
        this.latitude = appDetailsJSONObject.optString("lat");
        this.longitude = appDetailsJSONObject.optString("long");
        this.fb1 = appDetailsJSONObject.optString("fb_page_1");
        this.fb2 = appDetailsJSONObject.optString("fb_page_2");

        JSONArray imagesJSONArray = appDetailsJSONObject.optJSONArray("images");
        // Without an images array, images keeps its earlier value, which is null on a new
        // instance. An empty array gives a zero-length array.
        if(imagesJSONArray != null) {
            this.images = new String[imagesJSONArray.length()];
            for (int i=0; i<imagesJSONArray.length(); i++) {
                this.images[i] = imagesJSONArray.optString(i);
            }
        }
    }
}
