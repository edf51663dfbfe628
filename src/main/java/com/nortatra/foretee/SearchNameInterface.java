package com.nortatra.foretee;

import com.nortatra.foretee.GpsLocation.locationserialize.Prediction;
import com.nortatra.foretee.locationsearch.pojo.Pad;
import com.nortatra.foretee.locationsearch.pojo.RecomandPojo;

import java.util.List;

/**
 * Taps in the location pickers: a Places prediction, a saved location, a recent location.
 */
public interface SearchNameInterface {

    void searchNameListClick(int position, List<Prediction> predictions);

    void searchNameMyLocation(int position, List<Pad> locations);

    void searchRecClick(int position, List<RecomandPojo> recentList, String status);
}
