/*
 * Fills an offer's id, text and image from one JSON object. Absent keys become empty strings
 * through optString.
 */
package com.torneren.drsaloonapp.model;

import org.json.JSONObject;

public class Offer {
    public String id;
    public String text;
    public String image;

    public void deserializeFromJSON(JSONObject jsonObject, Object obj) {
        this.id = jsonObject.optString("id");
        this.text = jsonObject.optString("text");
        this.image = jsonObject.optString("image");
    }
}
