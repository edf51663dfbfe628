/*
 * onCreate sets up the header, a two-column grid and the empty text, then requests the list.
 * Replies come back through interfaceAPIPassResponse, told apart by API name, and errors through
 * interfaceToPassError; both hide the loading indicator first. A list reply rebuilds the adapter,
 * and a remove reply starts another list request, so after a removal the grid shows the server's
 * list. The activity is also the SearchNameInterface handed to MyLocationsAdapter, and only
 * searchNameMyLocation acts.
 */
package com.nortatra.foretee.locationsearch;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.GpsLocation.locationserialize.Prediction;
import com.nortatra.foretee.R;
import com.nortatra.foretee.SearchNameInterface;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.locationsearch.adapters.MyLocationsAdapter;
import com.nortatra.foretee.locationsearch.pojo.LocationList;
import com.nortatra.foretee.locationsearch.pojo.Pad;
import com.nortatra.foretee.locationsearch.pojo.RecomandPojo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * All of the user's saved locations (SearchLocation shows six). Tapping one asks whether to remove
 * it; a removal is sent to app/location/remove and the list is fetched again. Each reply refreshes
 * the "my_location_list" cache that SearchLocation reads when it resumes.
 */
public class ManageLocations extends AppCompatActivity implements getAPIResponseFromCommonClass, SearchNameInterface {
    /**
     * Built with this activity as both context and response listener, which routes API replies to
     * the callbacks below.
     */
    private Commonclass commonclass;
    private RecyclerView recyclerView;
    private AppCompatTextView txt_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_list);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        commonclass = new Commonclass(this, this);
        commonclass.statusbarForWhiteScreen();
        findViewById(R.id.arrow_back).setOnClickListener(view -> finish());
        ((AppCompatTextView) findViewById(R.id.header)).setText("Manage locations");
        txt_empty = findViewById(R.id.Id_list_empty);
        txt_empty.setText("No saved locations");
        recyclerView = findViewById(R.id.Id_list_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        callLocationList();
    }

    /**
     * Shows the loading indicator before sending, so the hideLoading in the callbacks has one to
     * close; the request carries an empty parameter map.
     */
    private void callLocationList() {
        commonclass.showLoading();
        commonclass.connectAPI("app/location/list", new HashMap<>(), "POST", "normal", false, false, "");
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean status, String apiName, Boolean isLoadMore, Boolean isSync, String tag) {
        // Checked first so that a reply arriving with no indicator open does not try to hide one.
        if (commonclass.isLoading())
            commonclass.hideLoading();
        // A failed or null reply stops here, leaving the grid and the cache as they were.
        if (!status || response == null) return;
        if (apiName.equals("app/location/list")) {
            // The raw reply is cached before parsing, so the pref is updated even when the list
            // turns out to be empty.
            commonclass.objSharedPref.saveAStringToSharedPrefernce("my_location_list", response.toString());
            LocationList locationList = new Gson().fromJson(response.toString(), LocationList.class);
            // A null reply body, data object or pads list all count as empty.
            List<Pad> pads = locationList != null && locationList.getData() != null ? locationList.getData().getPads() : null;
            boolean empty = pads == null || pads.isEmpty();
            txt_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
            // A null adapter clears the grid when there is nothing to show; otherwise a new
            // adapter is built each time around the freshly parsed list.
            recyclerView.setAdapter(empty ? null : new MyLocationsAdapter(this, pads, this));
        } else if (apiName.equals("app/location/remove")) {
            // The indicator was hidden above, and callLocationList shows it again for the new
            // request.
            callLocationList();
        }
    }

    @Override
    public void interfaceToPassError(String message, String apiName) {
        if (commonclass.isLoading())
            commonclass.hideLoading();
        commonclass.showToast(message);
    }

    @Override
    public void searchNameMyLocation(int position, List<Pad> pads) {
        Pad pad = pads.get(position);
        // An entry without an id cannot be sent for removal, so the tap is ignored.
        if (pad == null || pad.getId() == null) return;
        // City and state are joined by string concatenation, so a null part appears as the text
        // "null".
        new AlertDialog.Builder(this)
                .setMessage("Remove " + pad.getCity() + ", " + pad.getState() + " from your locations?")
                .setPositiveButton("Remove", (dialog, which) -> {
                    Map<String, Object> params = new HashMap<>();
                    // The server is told which location to remove by the Pad's id under the key
                    // locationId.
                    params.put("locationId", pad.getId());
                    commonclass.showLoading();
                    commonclass.connectAPI("app/location/remove", params, "POST", "normal", false, false, "");
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Declared by SearchNameInterface; this screen has no suggestions or recent searches, so these
     * do nothing.
     */
    @Override
    public void searchNameListClick(int position, List<Prediction> predictions) {
    }

    @Override
    public void searchRecClick(int position, List<RecomandPojo> locations, String status) {
    }
}
