/*
 * Gson binds the "predictions" array to Prediction objects. When the reply has no such array, the
 * list stays null rather than empty.
 */
package com.nortatra.foretee.GpsLocation.locationserialize;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the Places autocomplete web service ("PlacesApi").
 */
public class GetLocation {

    @SerializedName("predictions")
    @Expose
    private List<Prediction> predictions = null;

    public List<Prediction> getPredictions() {
        return predictions;
    }

}
