package com.nortatra.foretee.APIInterface;

import org.json.JSONObject;

/**
 * Replies of Commonclass requests, always delivered on the main thread. apiPath is the path the
 * request was made with ("PlacesApi" / "PlaceDetails" for the Places calls); the two Booleans and
 * the tag echo the 5th, 6th and last arguments of connectAPI.
 */
public interface getAPIResponseFromCommonClass {

    void interfaceAPIPassResponse(JSONObject response, Boolean isSuccessful, String apiPath, Boolean first, Boolean second, String tag);

    void interfaceToPassError(String message, String apiPath);
}
