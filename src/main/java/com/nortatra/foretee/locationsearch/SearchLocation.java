/*
 * Lets the user choose a location and a search radius, then broadcasts that choice inside the app
 * and closes. A location can come from three sources: typing into the search field, which requests
 * place autocomplete and then place details for the tapped suggestion; tapping a saved location
 * from the server list cached under "my_location_list"; or tapping a recent search stored as JSON
 * under "last_search_location". Every path writes the same address and coordinate fields, and
 * callapiforlocation reads them to build the broadcast. Server and place results come back through
 * interfaceAPIPassResponse, which switches on the API name. The istouch flag, together with
 * attaching and detaching the text watcher, decides whether edits to the field start new
 * autocomplete requests.
 */
package com.nortatra.foretee.locationsearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.GpsLocation.locationserialize.GetLocation;
import com.nortatra.foretee.GpsLocation.locationserialize.Prediction;
import com.nortatra.foretee.R;
import com.nortatra.foretee.SearchNameInterface;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.locationsearch.adapters.MyLocationsAdapter;
import com.nortatra.foretee.locationsearch.adapters.RecLocationAdapter;
import com.nortatra.foretee.locationsearch.adapters.SearchCityAdapter;
import com.nortatra.foretee.locationsearch.pojo.LocationList;
import com.nortatra.foretee.locationsearch.pojo.Pad;
import com.nortatra.foretee.locationsearch.pojo.RecomandPojo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class SearchLocation extends AppCompatActivity implements View.OnClickListener, getAPIResponseFromCommonClass, SearchNameInterface, TextWatcher {
    RecyclerView recyclerView_my_locs, recyclerView_rec_locs, recyclerView_search;
    AppCompatTextView txt_manage_locs, txt_reset, txt_rec_loc_title, txt_empty_my_locs, txt_manage_loc_title, txt_miles_name;
    AppCompatEditText edt_search_state;
    ConstraintLayout lyt_search_loc, lyt_search_miles;
    AppCompatButton btn_search_locs;
    /**
     * Radius labels for the miles dialog. Each ends in " mi", and callapiforlocation strips that
     * suffix before sending.
     */
    String[] listitemiles;
    Commonclass commonclass;
    MyLocationsAdapter myLocationsAdapter;
    RecLocationAdapter locationAdapter;
    AppCompatImageButton imgbackbtn;
    RecomandPojo recomandPojo;
    SearchCityAdapter searchNameAdapter;
    /**
     * Latest text of the search field, kept by the TextWatcher methods. The PlacesApi case reads
     * it so that results arriving after the field was emptied do not reopen the suggestion list.
     */
    String searchText= "";
    View view_shadow;
    /**
     * Address and coordinate fields of the current selection. The PlaceDetails case,
     * searchNameMyLocation and searchRecClick write them, and callapiforlocation reads them.
     * fullAddress stays empty until a place is resolved, and callapiforlocation will not broadcast
     * while it is empty.
     */
    String fullAddress = "", countryCode = "", postalcode = "", miles = "30 mi", addOne = "", addTwo = "", city = "", state = "", country = "United States", str_placeId = "";
    /**
     * Set to true once a place has been resolved into the field. While it is true, onTextChanged
     * cancels autocomplete instead of starting it. Touching the field, reset and onResume set it
     * back to false.
     */
    Boolean istouch = false;
    /**
     * Both stay 0 until a place supplies coordinates, and reset sets them back to 0.
     */
    double longitude, lattitude;
    /**
     * Index of the checked entry in the miles dialog. The default 2 points at "30 mi" in the
     * six-entry list built in onClick, which matches the default value of miles.
     */
    int selectedMiles = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        declare();
        // The saved-locations section is shown only to a logged-in user; callLocationList also
        // skips its server request otherwise.
        if(commonclass.isLogin()){

            txt_manage_loc_title.setVisibility(View.VISIBLE);
            txt_manage_locs.setVisibility(View.VISIBLE);
            txt_empty_my_locs.setVisibility(View.VISIBLE);
            recyclerView_my_locs.setVisibility(View.VISIBLE);
        }else{

            txt_manage_loc_title.setVisibility(View.GONE);
            txt_manage_locs.setVisibility(View.GONE);
            txt_empty_my_locs.setVisibility(View.GONE);
            recyclerView_my_locs.setVisibility(View.GONE);
        }

    }

    private void declare() {
        // Both arguments are this activity, which implements the response interface handled by
        // interfaceAPIPassResponse and interfaceToPassError.
        commonclass = new Commonclass(this, this);
        commonclass.statusbarTransparent();
        lyt_search_loc = findViewById(R.id.searchByLocationLayout);
        lyt_search_miles = findViewById(R.id.searchmiles);
        edt_search_state = findViewById(R.id.searchfilter);
        txt_miles_name = findViewById(R.id.Id_txt_miles);

        txt_manage_locs = findViewById(R.id.Id_manage_locs);
        recyclerView_my_locs = findViewById(R.id.Id_my_loc_recycler);
        recyclerView_rec_locs = findViewById(R.id.Id_rec_loc_recycler);
        btn_search_locs = findViewById(R.id.Id_btn_loc_search);
        imgbackbtn = findViewById(R.id.Id_img_back);
        txt_reset = findViewById(R.id.Id_reset_btn);
        txt_rec_loc_title = findViewById(R.id.Id_rec_loc_title);
        txt_empty_my_locs = findViewById(R.id.Id_my_loc_empty);
        recyclerView_search = findViewById(R.id.Id_search_recycler);
        txt_manage_loc_title = findViewById(R.id.Id_my_loc_title);
        view_shadow = (View) findViewById(R.id.Id_shadow_view);

        recyclerView_search.setLayoutManager(new LinearLayoutManager(this));
        // Recent and saved locations are laid out two per row.
        recyclerView_rec_locs.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView_my_locs.setLayoutManager(new GridLayoutManager(this, 2));

        searchNameAdapter = new SearchCityAdapter(this);
        setupUI(edt_search_state);

        // Touching the field makes it editable again after a selection disabled it. The watcher is
        // removed before it is added so that it stays attached only once. Returning false lets
        // normal touch handling still place focus and the cursor.
        edt_search_state.setOnTouchListener((view, event) -> {
            istouch = false;
            edt_search_state.removeTextChangedListener(SearchLocation.this);
            edt_search_state.addTextChangedListener(SearchLocation.this);
            edt_search_state.setFocusableInTouchMode(true);
            edt_search_state.setFocusable(true);
            edt_search_state.setClickable(true);
            return false;
        });
        imgbackbtn.setOnClickListener(this);
        btn_search_locs.setOnClickListener(this);
        txt_reset.setOnClickListener(this);
        lyt_search_miles.setOnClickListener(this);
        txt_manage_locs.setOnClickListener(this);
        lyt_search_loc.setOnClickListener(this);

    }
    /**
     * Walks the view tree from the given view. Every view other than an AppCompatEditText gets a
     * touch listener that hides the suggestion overlay and the keyboard. Returning false leaves
     * the touch to the view's own handling, so buttons still receive their clicks. Containers are
     * descended into so that their children get the same listener.
     */
    public void setupUI(View view) {

        if (!(view instanceof AppCompatEditText)) {

            view.setOnTouchListener((v, event) -> {
                view_shadow.setVisibility(View.GONE);
                recyclerView_search.setVisibility(View.GONE);
                hideSoftKeyboard(SearchLocation.this);
                return false;
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    /**
     * Does nothing when no view has focus, because there is then no window token to hide the
     * keyboard from.
     */
    public static void hideSoftKeyboard(SearchLocation activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Runs on first start and every time the user returns, for example from ManageLocations. It
     * reattaches the watcher and re-enables the field, so editing a shown address starts a new
     * search. It then refreshes the saved locations (cache first, then server) and the recent
     * searches.
     */
    @Override
    protected void onResume() {
        super.onResume();
        istouch = false;
        if (edt_search_state != null) {
            edt_search_state.removeTextChangedListener(SearchLocation.this);
            edt_search_state.addTextChangedListener(SearchLocation.this);
            edt_search_state.setFocusableInTouchMode(true);
            edt_search_state.setFocusable(true);
            edt_search_state.setClickable(true);
        }
        callLocationList();
        setRecomadAdapter();
    }

    /**
     * Rebuilds the recent-searches grid from the stored JSON list. The section is hidden when the
     * key is absent or the list is empty. When the JSON parses to null, visibility is left
     * unchanged.
     */
    private void setRecomadAdapter() {
        if (commonclass != null && commonclass.objSharedPref != null) {
            if(commonclass.objSharedPref.getSavedSharedPrefenceString("last_search_location")!= null) {
                String getData = commonclass.objSharedPref.getSavedSharedPrefenceString("last_search_location");

                if (getData != null) {
                    Gson gson = new Gson();
                    List<RecomandPojo> recomandPojoList = gson.fromJson(getData, new TypeToken<List<RecomandPojo>>() {
                    }.getType());

                    if (recomandPojoList != null) {

                        if (recomandPojoList.size() > 0) {
                            txt_rec_loc_title.setVisibility(View.VISIBLE);
                            recyclerView_rec_locs.setVisibility(View.VISIBLE);
                            locationAdapter = new RecLocationAdapter(this, recomandPojoList, this);
                            recyclerView_rec_locs.setAdapter(locationAdapter);
                        } else {
                            txt_rec_loc_title.setVisibility(View.GONE);
                            recyclerView_rec_locs.setVisibility(View.GONE);
                        }
                    }
                }
            }else {
                txt_rec_loc_title.setVisibility(View.GONE);
                recyclerView_rec_locs.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the cached list at once, then asks the server for a fresh copy. The
     * "app/location/list" case stores that copy and rebuilds the grid. Nothing happens for a user
     * who is not logged in.
     */
    private void callLocationList() {
        if (commonclass != null && commonclass.isLogin()) {
                setMyLocationAdapter();
                HashMap<String, Object> params = new HashMap<>();
                commonclass.connectAPI("app/location/list", params, "POST", "normal", false, false, "");

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.Id_img_back:
                finish();
                break;

            // Only a logged-in user may open ManageLocations; anyone else gets an alert with the
            // login message.
            case R.id.Id_manage_locs:
                if (commonclass.isLogin()) {
                    startActivity(new Intent(SearchLocation.this, ManageLocations.class));
                } else {
                    commonclass.alertBuilderdialog(getResources().getString(R.string.str_login_manage), "", "");
                }
                break;


            // Clears the chosen place and the search text, and restores the default radius,
            // country and hint. addOne, addTwo and str_placeId keep their values.
            case R.id.Id_reset_btn:
                istouch = false;

                edt_search_state.setFocusable(true);
                edt_search_state.setFocusableInTouchMode(true);
                edt_search_state.setClickable(true);
                edt_search_state.setText("");
                edt_search_state.setHint(getResources().getString(R.string.city_zip_code));
                edt_search_state.setHintTextColor(getResources().getColor(R.color.unselectsearch_type));
                fullAddress = "";
                state = "";
                city = "";
                postalcode = "";
                country = "United States";
                view_shadow.setVisibility(View.GONE);
                recyclerView_search.setVisibility(View.GONE);
                lattitude = 0;
                longitude = 0;
                countryCode = "";
                miles = "30 mi";
                selectedMiles = 2;
                txt_miles_name.setHint("Within " + miles);

                break;

            // The miles options are rebuilt on each tap, before the dialog opens.
            case R.id.searchmiles:
                if (listitemiles != null) {
                    listitemiles = new String[0];
                }
                listitemiles = new String[]{"10 mi", "20 mi", "30 mi", "40 mi", "50 mi", "100 mi"};
                createalertdialogmiles();
                break;
            case R.id.Id_btn_loc_search:
                callapiforlocation();
                break;
        }
    }

    /**
     * Broadcasts the selection only when fullAddress is non-empty; otherwise it hides any loading
     * indicator and asks the user to pick a location. The current selection is first added to the
     * recent searches and then sent with LocalBroadcastManager, so only receivers registered
     * inside this app receive it.
     */
    private void callapiforlocation() {
        if(fullAddress.length()>0) {
            saveReclocations();
            Intent intent = new Intent("NEW_LOCATION_SELECT_COURSE");
            intent.putExtra("STATUS", "SELECT_LOCATION");
            intent.putExtra("full_address", fullAddress);
            // Coordinates are sent as text, so an unset point goes out as "0.0".
            intent.putExtra("Lattitude", String.valueOf(lattitude));
            intent.putExtra("longitude", String.valueOf(longitude));
            intent.putExtra("countryCode", countryCode);
            if (miles.length() > 0) {
                // Drops the three-character " mi" suffix, so "30 mi" is sent as "30" and "100 mi"
                // as "100".
                intent.putExtra("miles", miles.substring(0, miles.length() - 3));
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            // Hides the loading indicator shown by the saved-location and recent-location taps
            // before the activity closes.
            if (commonclass.isLoading())
                commonclass.hideLoading();
            finish();
        }else{
            if (commonclass.isLoading())
                commonclass.hideLoading();
            Toast.makeText(this, "Please select the location." ,Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Opens a single-choice list with the current radius checked. Picking "50 mi" (position 4)
     * stores 4 in selectedMiles, sets miles to "50 mi", shows "Within 50 mi" and closes the
     * dialog.
     */
    private void createalertdialogmiles() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(SearchLocation.this);
        builder.setTitle("Select miles");
        builder.setSingleChoiceItems(listitemiles, selectedMiles, (dialog, which) -> {
            selectedMiles = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
            miles = listitemiles[which];
            txt_miles_name.setHint("Within " + listitemiles[which]);
            dialog.dismiss();
        });
        AlertDialog altdialog = builder.create();
        altdialog.show();

    }

    /**
     * Dispatches on ApiName; any name other than the three handled here is ignored.
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean status, String ApiName, Boolean is_from_cache, Boolean is_server_error, String raw_response) {


        switch (ApiName) {
            // Caches the raw response so that setMyLocationAdapter, which reads only from the
            // cache, can rebuild the grid from it.
            case "app/location/list":
                if (response != null && status) {
                    commonclass.objSharedPref.saveAStringToSharedPrefernce("my_location_list", response.toString());
                    setMyLocationAdapter();
                }


                if (commonclass.isLoading())
                    commonclass.hideLoading();
                break;


            // Handles autocomplete results. The list is shown only when the field still holds
            // text; an empty prediction list or an emptied field hides it. A null or failed
            // response leaves the overlay as it was.
            case "PlacesApi":
                if (response != null && status) {
                    Gson gson = new Gson();
                    GetLocation getLocation = gson.fromJson(response.toString(), new TypeToken<GetLocation>() {
                    }.getType());
                    if (getLocation != null && getLocation.getPredictions() != null) {
                        if (getLocation.getPredictions().size() > 0) {

                            // searchText may have become empty after this request was sent.
                            if (searchText.length() > 0) {
                                view_shadow.setVisibility(View.VISIBLE);
                                recyclerView_search.bringToFront();
                                recyclerView_search.setVisibility(View.VISIBLE);
                                setadapter(getLocation.getPredictions());
                            }else{
                                view_shadow.setVisibility(View.GONE);
                                recyclerView_search.setVisibility(View.GONE);
                            }

                        }else{
                            view_shadow.setVisibility(View.GONE);
                            recyclerView_search.setVisibility(View.GONE);
                        }
                    }
                }

                break;
            case "PlaceDetails":
                if (response != null && status) {
                    // getAddress turns the details response into a map keyed by field name, which
                    // the checks below read.
                    Map<String, Object> loc_list = commonclass.getAddress(response);
                    // Each field is overwritten only when the map holds a non-empty value. Fields
                    // the response lacks keep their earlier values, except city and state, which
                    // are cleared first. parseDouble throws if the stored text is not a number.
                    if (loc_list.containsKey("lattitude") && loc_list.get("lattitude") != null && Objects.requireNonNull(loc_list.get("lattitude")).toString().length() > 0)
                        lattitude = Double.parseDouble(Objects.requireNonNull(loc_list.get("lattitude")).toString());

                    if (loc_list.containsKey("longitude") && loc_list.get("longitude") != null && Objects.requireNonNull(loc_list.get("longitude")).toString().length() > 0)
                        longitude = Double.parseDouble(Objects.requireNonNull(loc_list.get("longitude")).toString());

                    city = "";
                    state = "";
                    if (loc_list.containsKey("city") && loc_list.get("city") != null && Objects.requireNonNull(loc_list.get("city")).toString().length() > 0)
                        city = Objects.requireNonNull(loc_list.get("city")).toString();

                    if (loc_list.containsKey("state") && loc_list.get("state") != null && Objects.requireNonNull(loc_list.get("state")).toString().length() > 0)
                        state = Objects.requireNonNull(loc_list.get("state")).toString();

                    if (loc_list.containsKey("postalCode") && loc_list.get("postalCode") != null && Objects.requireNonNull(loc_list.get("postalCode")).toString().length() > 0)
                        postalcode = Objects.requireNonNull(loc_list.get("postalCode")).toString();

                    if (loc_list.containsKey("countryCode") && loc_list.get("countryCode") != null && Objects.requireNonNull(loc_list.get("countryCode")).toString().length() > 0)
                        countryCode = Objects.requireNonNull(loc_list.get("countryCode")).toString();

                    if (loc_list.containsKey("country") && loc_list.get("country") != null && Objects.requireNonNull(loc_list.get("country")).toString().length() > 0)
                        country = Objects.requireNonNull(loc_list.get("country")).toString();

                    if (loc_list.containsKey("addrOne") && loc_list.get("addrOne") != null && Objects.requireNonNull(loc_list.get("addrOne")).toString().length() > 0)
                        addOne = Objects.requireNonNull(loc_list.get("addrOne")).toString();

                    if (loc_list.containsKey("addrTwo") && loc_list.get("addrTwo") != null && Objects.requireNonNull(loc_list.get("addrTwo")).toString().length() > 0)
                        addTwo = Objects.requireNonNull(loc_list.get("addrTwo")).toString();


                    // Builds the label shown in the field. City "Austin" with state "Texas" gives
                    // "Austin, Texas". An empty city with state "Texas" gives "Texas" and also
                    // copies it into city. With both empty, the country is used, which is "United
                    // States" by default.
                    String full_address = "";
                    if (city.length() > 0) {
                        full_address = city + ", " + state;
                    } else if (state.length() > 0) {
                        full_address = city = state;
                    } else {
                        full_address = country;
                    }

                    // Only a non-empty label records the selection and locks the field; otherwise
                    // the field stays editable and fullAddress keeps its earlier value.
                    if (full_address.length() > 0) {
                        fullAddress = full_address;
                        // istouch is set before setText below. The setText call fires
                        // onTextChanged, and with istouch true that skips a new autocomplete
                        // request and hides the suggestion list. The listener is removed only
                        // after setText for the same reason.
                        istouch = true;
                        hideSoftKeyboard(SearchLocation.this);
                        view_shadow.setVisibility(View.GONE);
                        recyclerView_search.setVisibility(View.GONE);
                        // The field is made unfocusable so the resolved address cannot be edited
                        // until the user touches it again, which the touch listener set in declare
                        // turns back on.
                        edt_search_state.setFocusableInTouchMode(false);
                        edt_search_state.setFocusable(false);
                        edt_search_state.setClickable(false);
                        edt_search_state.setText(full_address);
                        edt_search_state.setTextColor(getResources().getColor(R.color.colorTextDarkBlack));

                        // With the watcher detached, later changes to the text do not reach
                        // onTextChanged until a touch or onResume reattaches it.
                        edt_search_state.removeTextChangedListener(SearchLocation.this);
                    }
                    if (commonclass.isLoading())
                        commonclass.hideLoading();
                }
                break;
        }
    }

    /**
     * Reads only the cached "my_location_list" JSON; when that text is null, Gson returns null and
     * the section is left as it is. An empty pad list swaps the grid for the empty-state text.
     * subList gives a view of the parsed list, not a copy.
     */
    private void setMyLocationAdapter() {
        String getData = commonclass.objSharedPref.getSavedSharedPrefenceString("my_location_list");

        Gson gson = new Gson();
        LocationList recomandPojoList = gson.fromJson(getData, new TypeToken<LocationList>() {
        }.getType());

        if (recomandPojoList != null) {
            if (recomandPojoList.getData() != null) {
                if (recomandPojoList.getData().getPads() != null) {
                    if (recomandPojoList.getData().getPads().size() > 0) {
                        recyclerView_my_locs.setVisibility(View.VISIBLE);
                        txt_empty_my_locs.setVisibility(View.GONE);

                        // For example, eight saved pads show only the first six.
                        if (recomandPojoList.getData().getPads().size() > 6)
                            myLocationsAdapter = new MyLocationsAdapter(this, recomandPojoList.getData().getPads().subList(0, 6), this);
                        else
                            myLocationsAdapter = new MyLocationsAdapter(this, recomandPojoList.getData().getPads(), this);

                        recyclerView_my_locs.setAdapter(myLocationsAdapter);
                    } else {
                        recyclerView_my_locs.setVisibility(View.GONE);
                        txt_empty_my_locs.setVisibility(View.VISIBLE);
                    }

                }
            }
        }

    }

    /**
     * API errors only clear the loading indicator; the screen keeps its current state.
     */
    @Override
    public void interfaceToPassError(String message, String apiPath) {
        if (commonclass.isLoading())
            commonclass.hideLoading();
    }

    /**
     * The predictions are copied into a new ArrayList before the adapter receives them. The
     * overlay is brought to the front so it covers the lists beneath it.
     */
    private void setadapter(List<Prediction> list) {
        ArrayList<Prediction> predictionList = new ArrayList<>(list);
        searchNameAdapter.passloclist(predictionList);
        view_shadow.setVisibility(View.VISIBLE);
        recyclerView_search.bringToFront();
        recyclerView_search.setVisibility(View.VISIBLE);
        recyclerView_search.setAdapter(searchNameAdapter);
        recyclerView_search.setHasFixedSize(false);
    }

    /**
     * Requests details for the tapped suggestion by its place id; the PlaceDetails case fills the
     * address fields from that response. Taps on entries without a place id are ignored.
     */
    @Override
    public void searchNameListClick(int position, List<Prediction> prediction) {
        if (prediction != null && prediction.size() > 0) {
            if (prediction.get(position) != null && prediction.get(position).getPlaceId() != null) {
                commonclass.getPlaceId(prediction.get(position).getPlaceId());
            }
        }

    }

    /**
     * Called only from callapiforlocation, after fullAddress has been checked to be non-empty.
     */
    private void saveReclocations() {
        // The new search goes first, so the list is newest-first. An older entry is kept unless
        // both its latitude and its longitude equal the new point. The list has no length cap.
        recomandPojo = new RecomandPojo("", fullAddress, city, state, country, countryCode, postalcode, lattitude, longitude);
        String getData = commonclass.objSharedPref.getSavedSharedPrefenceString("last_search_location");
        List<RecomandPojo> recomandPojoList = new ArrayList<>();
        recomandPojoList.add(recomandPojo);

        if (getData != null) {

            Gson gson = new Gson();
            List<RecomandPojo> recomandPojoLis = gson.fromJson(getData, new TypeToken<List<RecomandPojo>>() {
            }.getType());

            if (recomandPojoLis != null){
                if (recomandPojoLis.size() > 0) {
                    for (int i = 0; i < recomandPojoLis.size(); i++) {
                        // Entries with a null latitude or longitude are dropped when the list is
                        // written back.
                        if (recomandPojoLis.get(i) != null && recomandPojoLis.get(i).getLattitude() != null && recomandPojoLis.get(i).getLongitude() != null) {
                            // Coordinates are compared exactly, so a point that differs only in
                            // its last digit is kept as a separate entry.
                            if (!(recomandPojoLis.get(i).getLattitude().equals(lattitude) && recomandPojoLis.get(i).getLongitude().equals(longitude))) {
                                recomandPojoList.add(recomandPojoLis.get(i));
                            }
                        }
                    }
                }
            }
        }
        commonclass.objSharedPref.saveAStringToSharedPrefernce("last_search_location", new Gson().toJson(recomandPojoList));
    }

    /**
     * Tapping a saved location resolves it without a details request. The pad's own fields and
     * coordinates are copied, and callapiforlocation then broadcasts at once and closes the
     * screen.
     */
    @Override
    public void searchNameMyLocation(int position, List<Pad> pad) {

        // Null pad entries are skipped. Null fields on a valid pad leave the current values
        // unchanged, except city and state, which follow the pad (empty when null).
        if (pad != null && pad.size() > 0) {
            if (pad.get(position) != null) {
                // The indicator shown here is hidden again in callapiforlocation.
                if (!commonclass.isLoading())
                    commonclass.showLoading();

                if (pad.get(position).getId() != null) {
                    str_placeId = pad.get(position).getId();
                }
                if (pad.get(position).getAddrOne() != null) {
                    addOne = pad.get(position).getAddrOne();
                }
                if (pad.get(position).getAddrTwo() != null) {
                    addTwo = pad.get(position).getAddrTwo();
                }
                if (pad.get(position).getState() != null) {
                    state = pad.get(position).getState();
                }
                if (pad.get(position).getCity() != null) {
                    city = pad.get(position).getCity();
                }
                if (pad.get(position).getCountry() != null) {
                    country = pad.get(position).getCountry();
                }
                if (pad.get(position).getCountryCode() != null) {
                    countryCode = pad.get(position).getCountryCode();
                }
                if (pad.get(position).getPostalCode() != null) {
                    postalcode = pad.get(position).getPostalCode();
                }
                if (pad.get(position).getLatitude() != null) {
                    lattitude = pad.get(position).getLatitude();
                }

                if (pad.get(position).getLongitude() != null) {
                    longitude = pad.get(position).getLongitude();
                }
                // The label follows the same rule as the PlaceDetails case. City "Austin" with
                // state "TX" gives "Austin, TX". An empty city gives the state, which also becomes
                // city. With both empty, the country is used.
                String padCity = pad.get(position).getCity() != null ? pad.get(position).getCity() : "";
                String padState = pad.get(position).getState() != null ? pad.get(position).getState() : "";
                city = padCity.length() > 0 ? padCity : padState;
                state = padState;
                fullAddress = padCity.length() > 0 ? padCity + ", " + padState : padState.length() > 0 ? padState : country;
                callapiforlocation();


            }
        }
    }

    /**
     * Handles taps on recent searches. With status "delete", the matching stored entries are
     * removed and the grid is rebuilt. Any other status copies the entry into the selection fields
     * and broadcasts it at once.
     */
    @Override
    public void searchRecClick(int position, List<RecomandPojo> loc_list, String status) {

        if (status.equals("delete")){

            String getData = commonclass.objSharedPref.getSavedSharedPrefenceString("last_search_location");
            if (getData != null) {
                Gson gson = new Gson();
                List<RecomandPojo> recomandPojoList = gson.fromJson(getData, new TypeToken<List<RecomandPojo>>() {
                }.getType());

                if (recomandPojoList != null) {
                    if (recomandPojoList.size() > 0) {
                        for (int i = 0; i < recomandPojoList.size(); i++) {
                            if (recomandPojoList.get(i) != null && recomandPojoList.get(i).getLattitude() != null && recomandPojoList.get(i).getLongitude() != null) {
                                // Matching uses exact latitude and longitude, the same key
                                // saveReclocations uses to avoid duplicates.
                                if (recomandPojoList.get(i).getLattitude().equals(loc_list.get(position).getLattitude()) && recomandPojoList.get(i).getLongitude().equals(loc_list.get(position).getLongitude())) {
                                    recomandPojoList.remove(recomandPojoList.get(i));
                                }

                            }
                        }
                    }
                    // The list is written back even when nothing matched.
                    commonclass.objSharedPref.saveAStringToSharedPrefernce("last_search_location", new Gson().toJson(recomandPojoList));
                }
            }

            setRecomadAdapter();

        }else {
            if (loc_list != null && loc_list.size() > 0) {
                if (loc_list.get(position) != null) {
                    if (!commonclass.isLoading())
                        commonclass.showLoading();

                    // A null field on the entry leaves the earlier value in place.
                    if (loc_list.get(position).getState() != null) {
                        state = loc_list.get(position).getState();
                    }
                    if (loc_list.get(position).getCity() != null) {
                        city = loc_list.get(position).getCity();
                    }
                    if (loc_list.get(position).getCountry() != null) {
                        country = loc_list.get(position).getCountry();
                    }
                    if (loc_list.get(position).getCountryCode() != null) {
                        countryCode = loc_list.get(position).getCountryCode();
                    }
                    if (loc_list.get(position).getPostalcode() != null) {
                        postalcode = loc_list.get(position).getPostalcode();
                    }
                    if (loc_list.get(position).getLattitude() != null) {
                        lattitude = loc_list.get(position).getLattitude();
                    }

                    if (loc_list.get(position).getLongitude() != null) {
                        longitude = loc_list.get(position).getLongitude();
                    }
                    // The label is always built as city + ", " + state, for example "Austin,
                    // Texas", without the empty-city fallback used in the other paths.
                    fullAddress = loc_list.get(position).getCity() + ", " + loc_list.get(position).getState();
                    callapiforlocation();
                }
            }
        }
    }


    /**
     * Drives the autocomplete. Emptying the field cancels a pending request when the
     * "OLD_AUTOCOMPLTEE" key is present, clears that key and hides the list. Any other text starts
     * a request for the whole text, answered in the PlacesApi case. The exception is when istouch
     * is set after a selection; then any pending request is cancelled instead.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        searchText = charSequence.toString();
        if (searchText.length() == 0) {
            if (commonclass.objSharedPref!=null && commonclass.objSharedPref.getSavedSharedPrefenceString("OLD_AUTOCOMPLTEE")!=null){
                commonclass.cancelAutoComplete();
                commonclass.objSharedPref.removeSharedPrefernceValue("OLD_AUTOCOMPLTEE");
            }
            view_shadow.setVisibility(View.GONE);
            recyclerView_search.setVisibility(View.GONE);
        } else {
            if (!istouch) {
                view_shadow.setVisibility(View.VISIBLE);
                recyclerView_search.bringToFront();
                recyclerView_search.setVisibility(View.VISIBLE);
                // The overlay is shown before results arrive; the PlacesApi case hides it again if
                // the response holds no predictions.
                commonclass.callplace_autocomplete(searchText, "all", "regions");
            }else {
                if (commonclass.objSharedPref!=null && commonclass.objSharedPref.getSavedSharedPrefenceString("OLD_AUTOCOMPLTEE")!=null){
                    commonclass.cancelAutoComplete();
                    commonclass.objSharedPref.removeSharedPrefernceValue("OLD_AUTOCOMPLTEE");
                }
                view_shadow.setVisibility(View.GONE);
                recyclerView_search.setVisibility(View.GONE);
            }
        }
    }

    /**
     * charSequence here is the text before the change, so searchText is cleared when the field was
     * empty; onTextChanged sets it right afterwards.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (charSequence.toString().length() == 0) {
            searchText = "";
        }
    }

    /**
     * Clears searchText once an edit leaves the field empty.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().length() == 0) {
            searchText = "";
        }
    }
}
