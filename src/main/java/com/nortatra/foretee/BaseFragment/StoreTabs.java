/*
 * Shows store categories as a horizontal tab strip over a view pager, and can switch to a map of
 * stores around a saved location. The location lives in shared preferences under "Lattitude",
 * "longitude" and "Location". Those keys are written by the "NEW_LOCATION_SELECT_COURSE"
 * broadcast, by a device location lookup, or by the map's redo button, and each writer then
 * requests the store list again. Requests go through Commonclass.connectAPI, and results come back
 * to interfaceAPIPassResponse keyed by API name: the category JSON is cached and rebuilt into tabs
 * by setCategoryTabs, and store results fill markerList for maps(). selectedCat keeps the strip,
 * the pager and StoreTabAdapter on the same position, and app bar offsets become "SCROLLED"
 * broadcasts that show or hide the bottom location bar.
 */
package com.nortatra.foretee.BaseFragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.BaseFragment.adapters.StoreCategoryAdapter;
import com.nortatra.foretee.BaseFragment.adapters.StoreTabAdapter;
import com.nortatra.foretee.BaseFragment.pojo.CategoryPojo;
import com.nortatra.foretee.BaseFragment.pojo.Data;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.favorites.FavoritesActivity;
import com.nortatra.foretee.locationsearch.SearchLocation;
import com.nortatra.foretee.shops.ShopsDetails;
import com.nortatra.foretee.shops.ShopsFilter;
import com.nortatra.foretee.shops.pojo.Course;
import com.nortatra.foretee.shops.pojo.ShopsListPojo;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Acts as its own API callback, app bar offset listener, single-shot LocationListener, click
 * handler for every button, and category-selection target for StoreCategoryAdapter. Several views
 * are static fields, so whichever instance ran declare() last owns them.
 */
public class StoreTabs extends Fragment implements getAPIResponseFromCommonClass, AppBarLayout.OnOffsetChangedListener, LocationListener, View.OnClickListener,CategorySelection {
    /**
     * Horizontal category strip; static so other classes can reach it, and it is bound in
     * declare().
     */
    public static RecyclerView rycrl_Category;
    private ViewPager recyclePager;
    private StoreCategoryAdapter objCatAdapter;
    /**
     * txt_searched_loc shows the current location text; btn_redo_location appears once the map
     * camera starts moving and reruns the search at the camera centre.
     */
    private AppCompatTextView txt_searched_loc, btn_redo_location;
    private ConstraintLayout lyt_current_loc;
    /**
     * Container of the map; shown and hidden by the list/map toggle, and checked before the
     * "nothing found" toast.
     */
    public static ConstraintLayout lyt_map_View;
    /**
     * List/map toggle icon; haveLocation hides it until a location is known, and any API error
     * hides it again.
     */
    public static AppCompatImageView mapImageClick;
    public static AppBarLayout appBarLayout;
    /**
     * Toolbar layout params; scroll flags 5 (scroll plus enter-always) let the toolbar scroll away
     * with content, while 0 pins it while the map is shown.
     */
    public static AppBarLayout.LayoutParams params;
    private AlertDialog dialog;
    /**
     * Search area sent with every store list request; both start as defaults and are replaced by
     * the "countryCode" and "miles" extras of a location broadcast.
     */
    private String countryCode = "US";
    private String miles = "30";
    /**
     * The three click flags block a second launch from rapid taps until onResume clears them;
     * gotLatitudeAndLongitude makes LocationGet handle only its first fix.
     */
    private Boolean isStoreSearchClicked = false, isLocationSearchClicked = false, gotLatitudeAndLongitude = false, isfavclicked = false;
    private boolean isInstructionUpdated, isEquipmentUpdated, isallUpdated;
    /**
     * Request code for the system location settings screen, opened when GPS is off or not in high
     * accuracy mode.
     */
    private final int REQUEST_CODE_ASK_LOCATION_RESULT = 100;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1;
    /**
     * Assigned in LocationGet for the one-shot update; updates are removed on the first fix and
     * again in onDestroy.
     */
    private LocationManager manager;
    private Commonclass objCommon;
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver scroll_broadcast;
    private SaveSharedPrefernce objSharedPref;
    private DBHelperClass objDbHelper;
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    private View rootView;
    private StoreTabAdapter storeTabAdapter;
    /**
     * 0 while the list is shown, 1 while the map is shown; static, so the value outlives this
     * fragment instance.
     */
    public static int whichImage = 0;
    /**
     * Categories behind both the strip and the pager; an index into this list equals a pager page
     * position.
     */
    private List<Data> objCatList = new ArrayList<>();
    private List<Course> listCourseList = new ArrayList<>();
    /**
     * Stores from the last list response; each custom marker's tag is its index here, which the
     * info window click uses.
     */
    private List<Course> markerList = new ArrayList<>();
    /**
     * Markers that received a custom bitmap icon, cleared at every redraw in maps().
     */
    private List<Marker> allmarkerList =  new ArrayList<>();
    /**
     * Zoom saved by the redo button; maps() caps the stored value at 12 when no stores come back.
     */
    private float mapZoomLevel = 12.0f;
    private int selected_position = 0;
    /**
     * Category key sent as storeType; "all" is sent as the plain word, any other key as a
     * one-element JSON array.
     */
    private String selected_category = "all";
    private String fullAddress = "";
    FragmentManager fragmentManager;
    /**
     * Coarse then fine location; every permission check here tests only index 0, the coarse one.
     */
    static String[] mPermission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    public StoreTabs() {
        // Required empty public constructor
    }

    /**
     * The child manager is kept here because onCreateView calls setCategoryTabs, which builds
     * StoreTabAdapter only when this field is non-null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_store_tabs, container, false);
        // Allows network and disk work on the main thread for the whole thread, not only for this
        // fragment.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The helpers need an activity; the database is opened once per fragment instance, and
        // later view recreations reuse it.
        if (getActivity() != null) {
            objCommon = new Commonclass(getActivity(), this);
            objSharedPref = new SaveSharedPrefernce(getActivity());
            if (objDbHelper == null) {
                objDbHelper = new DBHelperClass(getActivity());
                objDbHelper.openDatabase();
            }
        }
        // Must run before haveLocation and the API calls, because they read the views it binds.
        declare();
        // Each activation builds a new receiver and overwrites the field, so any old one is
        // unregistered first and a recreated view never leaves two registered.
        if (broadcastReceiver != null) ActivateReceiver(false);
        if (scroll_broadcast != null) ActivateReceiverScroll(false);
        ActivateReceiver(true);
        ActivateReceiverScroll(true);
        // An empty name hides the map toggle until a saved location below, or a later update,
        // fills it in.
        haveLocation("");
        // Tabs are drawn from the cached JSON first and refreshed when the dropdown response
        // arrives; the store list request runs at the same time.
        callCategoryApi();
        callmaplistapi();
        // Restores the label: "Current Location" is turned into a street address by reverse
        // geocoding the stored coordinates, and any other stored text is shown as is. Stored
        // coordinates must parse as decimals.
        if (objSharedPref.getSavedSharedPrefenceString("Location") != null) {
            if (objSharedPref.getSavedSharedPrefenceString("Location").equals("Current Location")) {
                Double latitude = null;
                if (objSharedPref.getSavedSharedPrefenceString("Lattitude") != null) {
                    latitude = Double.valueOf(objSharedPref.getSavedSharedPrefenceString("Lattitude"));
                }
                Double lng = null;
                if (objSharedPref.getSavedSharedPrefenceString("longitude") != null)
                    lng = Double.valueOf(objSharedPref.getSavedSharedPrefenceString("longitude"));
                if (latitude != null && lng != null) {
                    haveLocation(objCommon.getCompleteAddressString(latitude, lng));
                }
            } else {
                haveLocation(objSharedPref.getSavedSharedPrefenceString("Location"));
            }
        }
        return rootView;
    }   @Override
    public void onDestroy() {
        super.onDestroy();
        ActivateReceiver(false);
        ActivateReceiverScroll(false);
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }
    /**
     * true creates and registers a receiver for "SCROLLED"; false unregisters the current one.
     * "DOWN" shows the bottom location bar and "UP" hides it, while any other value or a missing
     * extra is ignored.
     */
    private void ActivateReceiverScroll(Boolean val) {
        if (val) {
            scroll_broadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent intent) {
                    if (intent.getExtras() != null) {
                        // Broadcasts that arrive while the activity is finishing are dropped, so
                        // views of a dying screen are left alone.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (intent.getExtras().getString("SCROLL") != null) {
                                if (Objects.requireNonNull(intent.getExtras().getString("SCROLL")).equals("DOWN")) {
                                    lyt_current_loc.setVisibility(View.VISIBLE);
                                } else if (Objects.requireNonNull(intent.getExtras().getString("SCROLL")).equals("UP")) {
                                    lyt_current_loc.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            };
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(scroll_broadcast, new IntentFilter("SCROLLED"));
            }

        } else {
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(scroll_broadcast);
            }
        }
    }
    //Activate recevier
    private void ActivateReceiver(Boolean val) {
        if (val) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent intent) {
                    if (intent.getExtras() != null) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (intent.getExtras().getString("full_address") != null) {
                                fullAddress = intent.getExtras().getString("full_address");
                                objSharedPref.saveAStringToSharedPrefernce(
                                        "Location", fullAddress);
                                txt_searched_loc.setText(fullAddress);
                                haveLocation(fullAddress);
                            }
                            // Only String extras are stored here; the redo button puts the
                            // coordinates as doubles, so getString returns null for them and the
                            // values it saved before broadcasting stay.
                            if (intent.getExtras().getString("Lattitude") != null) {
                                objSharedPref.saveAStringToSharedPrefernce("Lattitude", intent.getExtras().getString("Lattitude"));
                            }
                            if (intent.getExtras().getString("longitude") != null) {
                                objSharedPref.saveAStringToSharedPrefernce("longitude", intent.getExtras().getString("longitude"));
                            }
                            if (intent.getExtras().getString("countryCode") != null) {
                                countryCode = Objects.requireNonNull(intent.getExtras().getString("countryCode"));
                            }
                            if (intent.getExtras().getString("miles") != null)
                                miles = Objects.requireNonNull(intent.getExtras().getString("miles"));
                            // Re-expands the app bar and restores scrolling flags, so the header
                            // shows the new location even if the map had pinned the toolbar.
                            appBarLayout.setExpanded(true, true);
                            params.setScrollFlags(5);
                            // Drops the cached last category list and the drawn markers before the
                            // reload, so stale results are not shown for the new place.
                            if(objCommon != null){
                                objCommon.removeLastCatList();
                            }
                            if (googleMap != null) googleMap.clear();
                            callApiSelectedCategory("allowed");
                        }
                    }
                }
            };
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("NEW_LOCATION_SELECT_COURSE"));
            }
        } else {
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
            }

        }
    }
    /**
     * Requests stores for the saved location and selected_category, moves the pager back to
     * selected_position, and forwards the category string to the pager adapter. The dialog is
     * dismissed at once; the response handler dismisses it again.
     */
    private void callApiSelectedCategory(String category) {
        callmaplistapi();
        if(recyclePager != null && storeTabAdapter != null){
            recyclePager.setCurrentItem(selected_position);
            storeTabAdapter.passcatname(selected_position, category);
        }
        dismisdialog();
    }
    /**
     * Binds views and click listeners; does nothing until both the activity and rootView exist,
     * and every view field read elsewhere is first set here.
     */
    private void declare() {
        if (getActivity() != null && rootView != null) {
            ConstraintLayout lyt_Search = rootView.findViewById(R.id.searchByNameLay);
            txt_searched_loc =   lyt_Search.findViewById(R.id.SearchLocation);
            txt_searched_loc.setOnClickListener(this);

            AppCompatImageButton btn_story_Search = lyt_Search.findViewById(R.id.Id_store_search);
            btn_story_Search.setOnClickListener(this);

            AppCompatTextView btn_change_loc = lyt_Search.findViewById(R.id.Id_btn_change_loc);
            btn_change_loc.setOnClickListener(this);

            // The map is a nested fragment in this layout, so it is found through the child
            // fragment manager, not the activity's.
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            params = (AppBarLayout.LayoutParams)toolbar.getLayoutParams();
            params.setScrollFlags(5);
            appBarLayout = rootView.findViewById(R.id.appbarLay);
            // A null outline provider gives the app bar no outline, which removes its elevation
            // shadow.
            appBarLayout.setOutlineProvider(null);
            appBarLayout.setExpanded(true, true);
            lyt_current_loc = rootView.findViewById(R.id.Id_bottom_lyt);

            mapImageClick =  rootView.findViewById(R.id.mapviewImage);

            AppCompatButton btn_get_current_location = rootView.findViewById(R.id.currentLocationButton);
            btn_get_current_location.setOnClickListener(this);

            AppCompatImageView img_fav = rootView.findViewById(R.id.img_favorite);


            lyt_map_View = rootView.findViewById(R.id.Id_map_View_lyt);

            recyclePager = rootView.findViewById(R.id.Id_recycler_pager);
            rycrl_Category = rootView.findViewById(R.id.Id_recyler_categories);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rycrl_Category.setLayoutManager(layoutManager);
            objCatAdapter = new StoreCategoryAdapter(this, getActivity());
            rycrl_Category.setAdapter(objCatAdapter);

            recyclePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
                @Override
                public void onPageSelected(int position) {
                    // Pages 1 and 2 carry one-shot "updated" flags set after returning from
                    // favorites; opening the page clears the flag and its cached "LAST" list so
                    // that page loads fresh.
                    if (position == 1) {
                        if (objCommon.objSharedPref.getBooleanValue("isEquipmentUpdated")) {
                            objCommon.objSharedPref.saveABoolean("isEquipmentUpdated", false);
                            objCommon.objSharedPref.removeSharedPrefernceValue("equipmentLAST");
                        }
                    }
                    if (position == 2) {
                        if (objCommon.objSharedPref.getBooleanValue("isInstructionUpdated")) {
                            objCommon.objSharedPref.saveABoolean("isInstructionUpdated", false);
                            objCommon.objSharedPref.removeSharedPrefernceValue("instructionLAST");
                        }
                    }
                    // Safe only while the pager adapter is built from objCatList, so every page
                    // position has a matching category.
                    selectedCat(objCatList.get(position).getCategoryKey(), position);
                }
                @Override
                public void onPageScrollStateChanged(int state) {}
            });
            btn_redo_location = rootView.findViewById(R.id.Id_map_move_btn);
            btn_redo_location.setOnClickListener(this);
            mapImageClick.setOnClickListener(this);
            img_fav.setOnClickListener(this);
        }
    }

    private void setProgressbarlayout() {
        if (getActivity() != null && objCommon.getloadingwindow(getActivity()) != null) {
            dialog = objCommon.getloadingwindow(getActivity());
            dialog.show();
        }
    }
    // dismiss loading dialoge
    private void dismisdialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (dialog != null &&  dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
    // show loading dialoge
    private void showdialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
    /**
     * This method is used to show the selected user location
     *
     * @param locationname indicates the current loaction of the user
     */
    private void haveLocation(String locationname) {
        // An empty name hides the map toggle and leaves the shown text unchanged; locationname
        // must not be null.
        if (locationname.isEmpty()) {
            mapImageClick.setVisibility(View.GONE);
        } else {
            txt_searched_loc.setText(locationname);
            mapImageClick.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws tabs from the cache first, then asks for the "category" dropdown only when the network
     * is up; the reply is routed by API name, not by the "readunread" flag.
     */
    private void callCategoryApi() {
        setCategoryTabs();
        if (objCommon.checkNetworkConnection()) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", "category");
            objCommon.connectAPI("app/dropdowns", params,"POST","normal", false,false, "readunread");
        }
    }
    /**
     * According to selected category and latitude, longitude Store List API is called
     */

    private  void  callmaplistapi(){
        // At most 100 stores are requested per call.
        Map<String, Object> params = new HashMap<>();
        params.put("limit", "100");
        Double latitude = null;
        if(objSharedPref.getSavedSharedPrefenceString("Lattitude") != null){
            latitude =  Double.valueOf(objSharedPref.getSavedSharedPrefenceString("Lattitude"));
        }
        Double lng = null;
        if(objSharedPref.getSavedSharedPrefenceString("longitude") != null){
            lng =  Double.valueOf(objSharedPref.getSavedSharedPrefenceString("longitude"));
        }
        // Coordinates are sent only when both are stored and not both zero: (0, 0) is left out,
        // (0, 12.5) is sent.
        if(latitude != null && lng != null && (latitude != 0 || lng != 0)) {
            params.put("latitude", latitude);
            params.put("longitude", lng);
        }
        params.put("storeType", "all");
        // A null category keeps the "all" set just above; a key such as "golf" becomes the string
        // ["golf"].
        if(selected_category != null) {
            if (!selected_category.equals("all")) {
                params.put("storeType", "[\"" + selected_category + "\"]");
            } else {
                params.put("storeType", selected_category);
            }
        }
        params.put("timezone", objCommon.getTimeZone());
        // "US" and "100" are fallbacks that the non-empty fields override; with the field default,
        // miles goes out as "30".
        params.put("countryCode", "US");
        params.put("miles", "100");
        if (countryCode.length() > 0) {
            params.put("countryCode", countryCode);
        }
        if (miles.length() > 0)
            params.put("miles", miles);

        // The reply comes back to interfaceAPIPassResponse with the flag "maplist", which is
        // required for the stores to be drawn.
        objCommon.connectAPI("app/store/list", params, "POST", "normal", false, false, "maplist");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 33 is the favorites screen; on OK the equipment and instruction pages are marked
        // stale, the cached "all" list is dropped, and the first tab is selected with "all".
        if (requestCode == 33 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                data.getStringExtra("go_to").equals("StoreTab");
            }
            objCommon.objSharedPref.saveABoolean("isEquipmentUpdated", true);
            objCommon.objSharedPref.saveABoolean("isInstructionUpdated", true);
            objCommon.objSharedPref.removeSharedPrefernceValue("allLAST");
            selectedCat("all", 0);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // go to store search page(store search activity) on click on search by name
            case R.id.Id_store_search:
                // The flag stays set until onResume, so a second tap while the search screen is
                // opening starts nothing.
                if (isStoreSearchClicked) return;
                isStoreSearchClicked =  true;
                Intent goSearchIntent = new Intent(getContext(), ShopsFilter.class);
                goSearchIntent.putExtra("isfrom", "shop");
                startActivity(goSearchIntent);
                break;
            // go to location search
            case R.id.Id_btn_change_loc:
            case R.id.SearchLocation:
                if (getActivity() != null) {
                    // The name button and the location text share this case and the same guard
                    // flag.
                    if (isLocationSearchClicked) return;
                    isLocationSearchClicked = true;
                    Intent goSearch = new Intent(getActivity(), SearchLocation.class);
                    goSearch.putExtra("fromtag", "course");
                    getActivity().startActivity(goSearch);
                }
                break;
            // map redo location
            case R.id.Id_map_move_btn:
                // The camera centre and zoom replace the saved location, so the next search covers
                // what the user is looking at.
                if (getActivity() != null ) {
                    if (googleMap != null) {
                        mapZoomLevel = googleMap.getCameraPosition().zoom;
                        objSharedPref.saveAStringToSharedPrefernce("Lattitude", String.valueOf(googleMap.getCameraPosition().target.latitude));
                        objSharedPref.saveAStringToSharedPrefernce("longitude", String.valueOf(googleMap.getCameraPosition().target.longitude));
                    }
                    // Loc_allowed makes later onResume calls rebuild the address and reload until
                    // the shared counter there removes it.
                    objSharedPref.saveAStringToSharedPrefernce("Loc_allowed", "true");
                    String latitude = objSharedPref.getSavedSharedPrefenceString("Lattitude");
                    String longitude = objSharedPref.getSavedSharedPrefenceString("longitude");
                    assert latitude != null;
                    double lat = Double.parseDouble(latitude);
                    assert longitude != null;
                    double lng = Double.parseDouble(longitude);
                    String fulladdress = objCommon.getCompleteAddressString(lat, lng);
                    haveLocation(fulladdress);

                    // The own receiver hears this too; LocalBroadcastManager delivers it after
                    // this handler returns, so the call below runs first and the receiver then
                    // reloads with "allowed".
                    Intent intent = new Intent("NEW_LOCATION_SELECT_COURSE");
                    intent.putExtra("STATUS", "SELECT_LOCATION");
                    intent.putExtra("full_address", fulladdress);
                    intent.putExtra("Lattitude",lat);
                    intent.putExtra("longitude",lng);
                    intent.putExtra("position", String.valueOf(0));
                    intent.putExtra("isFrom", "course");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    showdialog();
                    callApiSelectedCategory("");
                }
                break;

            // With permission granted, Loc_Permission "false" with GPS off only shows a toast.
            // Without it, perm_denied "true" opens app settings instead of asking again.
            case R.id.currentLocationButton:
                // The app bar is reset before the permission path, which may leave this screen.
                appBarLayout.setExpanded(true, true);
                params.setScrollFlags(5);
                if (getActivity() != null) {
                    int hasPermission = ActivityCompat.checkSelfPermission(getActivity(), mPermission[0]);
                    if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                        if (objCommon.objSharedPref.getSavedSharedPrefenceString("Loc_Permission") != null) {
                            if (objCommon.objSharedPref.getSavedSharedPrefenceString("Loc_Permission").equals("true") || objCommon.checkifGPSOn()) {
                                // marshmelowPermission runs only on API 23 and above; on older
                                // versions this button changes only the app bar.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    marshmelowPermission();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Unable to access your location, Please allow the location permission in foreTee app settings", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                marshmelowPermission();
                            }
                        }
                    } else {
                        if (objCommon != null && objCommon.objSharedPref != null) {
                            if (objCommon.objSharedPref.getSavedSharedPrefenceString("perm_denied") != null) {
                                if (objCommon.objSharedPref.getSavedSharedPrefenceString("perm_denied").equals("true")) {
                                    objCommon.startInstalledAppDetailsActivity(getActivity());
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        marshmelowPermission();
                                    }
                                }
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    marshmelowPermission();
                                }
                            }
                        }
                    }
                }
                break;
            // go to favorite activity
            case R.id.img_favorite:
                if (isfavclicked) return;
                isfavclicked = true;
                Intent intent = new Intent(getContext(), FavoritesActivity.class);
                intent.putExtra("isFrom", "StoreTab");
                // The result comes back to onActivityResult under code 33.
                startActivityForResult(intent, 33);
                break;
                // click to change list view to map view
            case R.id.mapviewImage:
                // Going to the map pins the toolbar, hides the strip, clears old markers and
                // closes their info windows, then reloads stores for the map. Going back reverses
                // the view changes without reloading.
                if(whichImage == 0){
                    mapImageClick.setImageResource(R.drawable.golf_course);
                    whichImage = 1;
                    if(lyt_map_View.getVisibility() != View.VISIBLE) {
                        lyt_map_View.setVisibility(View.VISIBLE);
                    }
                    params.setScrollFlags(0);
                    rycrl_Category.setVisibility(View.GONE);
                    showdialog();
                    if (googleMap != null) {
                        googleMap.clear();
                        if(allmarkerList.size() > 0 ) {
                            for(int i = 0; i < allmarkerList.size(); i++) {
                                if(allmarkerList.get(i).isInfoWindowShown()) {
                                    allmarkerList.get(i).hideInfoWindow();
                                }
                            }
                        }
                    }
                    callmaplistapi();
                }else {
                    if(lyt_map_View.getVisibility() == View.VISIBLE){
                        lyt_map_View.setVisibility(View.GONE);
                    }
                    rycrl_Category.setVisibility(View.VISIBLE);
                    mapImageClick.setImageResource(R.drawable.window);
                    whichImage = 0;
                    params.setScrollFlags(5);
                }
                break;

            default:
                break;
        }
    }

        /**
         * Without permission, asks for both location permissions, and the answer arrives in
         * onRequestPermissionsResult. With permission, starts a location lookup only when GPS is
         * on in high accuracy mode, and otherwise opens the system location settings. Exceptions
         * are only printed.
         */
        private void marshmelowPermission() {
            if (getActivity() == null || getContext() == null)
                return;

            try {
                if (ActivityCompat.checkSelfPermission(getActivity(), mPermission[0]) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(mPermission, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    }
                } else {
                    if (objCommon.checkifGPSOn()) {
                        if(objCommon.checkIfHighAccuracy()) {
                            LocationGet();
                        }else {
                            Toast.makeText(getActivity(),
                                    "This app needs High Accuracy Location method",
                                    Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQUEST_CODE_ASK_LOCATION_RESULT);
                        }
                    } else {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_CODE_ASK_LOCATION_RESULT);
                    }

                }
            }catch (Exception e){
                    e.printStackTrace();
            }
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            // appBarLayout is static, so it is bound again to this fragment's own view.
            super.onActivityCreated(savedInstanceState);

            if (rootView != null) {
                appBarLayout =rootView.findViewById(R.id.appbarLay);
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            // Paired with the add in onResume, so the listener is on only while the fragment is
            // visible.
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The offset is 0 when fully expanded and grows negative as the bar collapses: -40
            // sends "DOWN" and shows the bottom bar, while -150 sends "UP" and hides it.
            if (verticalOffset > -100) {
                if (getActivity() != null ) {
                    Intent intent = new Intent("SCROLLED");
                    intent.putExtra("SCROLL", "DOWN");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            } else {
                if (getActivity() != null ) {
                    Intent intent = new Intent("SCROLLED");
                    intent.putExtra("SCROLL", "UP");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }

            }
        }

        @Override
        public void selectedCat(String Selected_category, int position) {
            if (position == 1) {
                if (objCommon.objSharedPref.getBooleanValue("isEquipmentUpdated")) {
                    objCommon.objSharedPref.saveABoolean("isEquipmentUpdated", false);
                    objCommon.objSharedPref.removeSharedPrefernceValue("equipmentLAST");
                }
            }
            if (position == 2) {
                if (objCommon.objSharedPref.getBooleanValue("isInstructionUpdated")) {
                    objCommon.objSharedPref.saveABoolean("isInstructionUpdated", false);
                    objCommon.objSharedPref.removeSharedPrefernceValue("instructionLAST");
                }
            }
            selected_position = position;
            selected_category = Selected_category;
            recyclePager.setCurrentItem(position);
            // For three categories and position 1 the flags become no, yes, no.
            for(int i = 0; i < objCatList.size();i++){
                if (selected_position == i) {
                    objCatList.get(selected_position).setSelected_Cat("yes");
                } else {
                    objCatList.get(i).setSelected_Cat("no");
                }
            }
            objCatAdapter.addCategoryList(objCatList);
            // The adapter receives the new position with an empty category string.
            if (objCommon.objSharedPref.getSavedSharedPrefenceString("Loc_Permission") != null) {
                if (objCommon.objSharedPref.getSavedSharedPrefenceString("Loc_Permission").equals("true")) {
                    storeTabAdapter.passcatname(selected_position, "");
                } else {
                    storeTabAdapter.passcatname(selected_position, "");
                }
            } else {
                storeTabAdapter.passcatname(selected_position, "");
            }

        }
        @Override
        public void onResume() {
            // Clears the double-launch guards, since any activity opened by a tap has now
            // returned.
            super.onResume();
            isfavclicked =   false;
            isStoreSearchClicked= false;
            isLocationSearchClicked = false;
            if (appBarLayout != null) {
                appBarLayout.addOnOffsetChangedListener(this);
            }

            // While Loc_allowed is "true", every resume turns the saved coordinates back into an
            // address and reloads. Both writers of that flag save the coordinates first, which the
            // parsing below requires.
            if (objSharedPref != null && objSharedPref.getSavedSharedPrefenceString("Loc_allowed") != null) {
                if (objSharedPref.getSavedSharedPrefenceString("Loc_allowed").equals("true")) {
                    if (objCommon != null) {
                        String latitude = objSharedPref.getSavedSharedPrefenceString("Lattitude");
                        String longitude = objSharedPref.getSavedSharedPrefenceString("longitude");
                        double lat = Double.parseDouble(latitude);
                        double lng = Double.parseDouble(longitude);
                        String fullAddress = objCommon.getCompleteAddressString(lat, lng);
                        txt_searched_loc.setText(fullAddress);
                        haveLocation(fullAddress);
                        objCommon.removeLastCatList();
                    }
                    callApiSelectedCategory("");
                    // The counter is a static field on CourseFragment; from 0 the first resume
                    // makes it 1 and keeps the flag, and the next makes it 2 and removes it.
                    CourseFragment.islocationallowed++;
                    if (CourseFragment.islocationallowed >= 2) {
                        objSharedPref.removeSharedPrefernceValue("Loc_allowed");
                    }
                }

                // Runs only when the Loc_allowed key exists. A user who denied permission for good
                // and then granted it in app settings gets the flag reset and the same lookup path
                // as marshmelowPermission.
                if(objSharedPref.getSavedSharedPrefenceString("perm_denied") != null && objSharedPref.getSavedSharedPrefenceString("perm_denied").equals("true") ){
                    if (getActivity() != null) {
                        int hasPermission = ActivityCompat.checkSelfPermission(getActivity(), mPermission[0]);
                        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                            objSharedPref.saveAStringToSharedPrefernce("perm_denied", "false");
                            if (objCommon.checkifGPSOn()) {
                                if (objCommon.checkIfHighAccuracy()) {
                                    LocationGet();
                                } else {
                                    Toast.makeText(getActivity(),
                                            "This app needs High Accuracy Location method",
                                            Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, REQUEST_CODE_ASK_LOCATION_RESULT);
                                }

                            } else {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, REQUEST_CODE_ASK_LOCATION_RESULT);
                            }

                        }
                    }
                }
            }
        }
        /**
         * Starts two sources at once: the fused provider's last known location and a one-shot
         * LocationManager update. gotLatitudeAndLongitude lets only the first result through. It
         * returns early when neither location permission is granted.
         */
        private void LocationGet() {
            if (getActivity() != null) {
                FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
                manager = ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE));
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (googleMap != null) googleMap.clear();
                gotLatitudeAndLongitude = false;
                showdialog();
                mFusedLocationClient.getLastLocation().
                        addOnSuccessListener(getActivity(), location -> {
                            // A null last location is ignored, leaving the one-shot update to
                            // deliver the fix.
                            if (location == null) return;

                            if (!gotLatitudeAndLongitude) {
                                onLocationChanged(location);
                            }
                        })
                        .addOnFailureListener(getActivity(), e -> {
                            dismisdialog();
                            Toast.makeText(getActivity(), "Unable to access your location, Please try again.", Toast.LENGTH_LONG).show();
                        });

                // With the network provider enabled, coarse accuracy is requested; otherwise fine
                // accuracy is requested.
                boolean gps_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                Criteria criteria = new Criteria();
                if (gps_enabled) {
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                } else {
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                }
                // A null looper delivers the callback on the calling thread, here the main thread.
                manager.requestSingleUpdate(criteria, this, null);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            if (!gotLatitudeAndLongitude) {
                manager.removeUpdates(this);
                gotLatitudeAndLongitude = true;
                String latitude = String.valueOf(location.getLatitude());
                String longitude = String.valueOf(location.getLongitude());

                objSharedPref.saveAStringToSharedPrefernce("Lattitude", latitude);
                objSharedPref.saveAStringToSharedPrefernce("longitude", longitude);
                objSharedPref.saveAStringToSharedPrefernce("Location", "Current Location");
                objSharedPref.saveAStringToSharedPrefernce("Loc_allowed", "true");

                if (objCommon != null) {

                    if(objCommon.objSharedPref != null) {
                        objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission","true");
                    }
                    String address = objCommon.getCompleteAddressString(location.getLatitude(), location.getLongitude());
                    haveLocation(address);

                    if (getActivity() != null) {
                        Intent intent = new Intent("NEW_LOCATION_SELECT_COURSE");
                        intent.putExtra("STATUS", "SELECT_LOCATION");
                        intent.putExtra("full_address", address);
                        // Sent as strings, so the own receiver stores them again and the values
                        // match those saved above.
                        intent.putExtra("Lattitude",latitude);
                        intent.putExtra("longitude",longitude);
                        intent.putExtra("position", String.valueOf(0));
                        intent.putExtra("isFrom", "course");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                    dismisdialog();
                    if(objDbHelper != null) {
                        objDbHelper.deleteAllCourse("TBL_ALLSTORES");
                    }
                    objCommon.removeLastCatList();
                    callApiSelectedCategory("allowed");
                }
            }
        }

        @Override
        public void interfaceAPIPassResponse(JSONObject result, Boolean status, String apiNAME, Boolean isShowAllActtivity, Boolean isCustumpop, String flag) {
            if (apiNAME.equals("app/dropdowns")) {
                if (status && result != null) {
                    objSharedPref.saveAStringToSharedPrefernce("STORE_CATEGORIES", result.toString());
                    if (objCommon != null) {
                        objCommon.saveBitmapImages();
                    }
                    setCategoryTabs();
                }
                dismisdialog();
            } else if (apiNAME.equals("app/store/list")) {
                 if(flag.equals("maplist")) {
                    Log.d("STORE POJO", "soterlist "+result.toString());
                    if (status) {
                        // get response here and implement into POJO
                        Gson gson = new Gson();
                        ShopsListPojo  coursedetailsPojo = gson.fromJson(result.toString(), new TypeToken<ShopsListPojo>() {
                        }.getType());
                        if (coursedetailsPojo != null) {
                            if (coursedetailsPojo.getData() != null && coursedetailsPojo.getData().getCourse() != null) {
                                if (coursedetailsPojo.getData().getCourse().size() > 0) {
                                    // The list is cleared before adding, so markers never mix two
                                    // responses.
                                    markerList.clear();
                                    markerList.addAll(coursedetailsPojo.getData().getCourse());
                                    maps();
                                }else {
                                    markerList.clear();
                                    maps();
                                    if(getActivity() != null) {
                                        // The "nothing found" toast shows only when the bottom
                                        // navigation is on navigation_others and the map is open.
                                        Integer id = objCommon.getSelectedItem((BottomNavigationView) getActivity().findViewById(R.id.navigation));
                                        if(id == R.id.navigation_others) {
                                            if(lyt_map_View.getVisibility() == View.VISIBLE) {
                                                objCommon.showToast("Nothing found in this area. Please, search again.");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                dismisdialog();
            }
        }

        @Override
        public void interfaceToPassError(String error, String apiname) {
            if (objCommon != null) {
                dismisdialog();
            }
            if (objCommon != null) {
                if (getActivity() != null && getActivity() != null) {
                    int hasPermission = ActivityCompat.checkSelfPermission(getActivity(), mPermission[0]);
                    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                        mapImageClick.setVisibility(View.GONE);
                    } else {
                        mapImageClick.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Rebuilds the tabs from the cached dropdown JSON. When there is more than one entry the
         * second is dropped, so server items A, B, C, D become tabs A, C, D. It then marks the
         * selection, builds a new pager adapter over the same list and reapplies the selection.
         * selected_position must stay below the new list size.
         */
        private void setCategoryTabs() {
            if (objSharedPref != null && objSharedPref.getSavedSharedPrefenceString("STORE_CATEGORIES") != null) {
                Gson gson = new Gson();
                CategoryPojo categorylist = gson.fromJson(objSharedPref.getSavedSharedPrefenceString("STORE_CATEGORIES"), new TypeToken<CategoryPojo>() {}.getType());
                if (categorylist != null && categorylist.getData() != null && categorylist.getData().size() > 0) {
                    if(objCatList != null) {
                        objCatList.clear();
                        objCatList.addAll(categorylist.getData());
                        if(objCatList.size() > 1) {
                            objCatList.remove(1);
                        }
                        for (int i = 0; i < objCatList.size(); i++) {
                            if (selected_position == i) {
                                objCatList.get(selected_position).setSelected_Cat("yes");
                            } else {
                                objCatList.get(i).setSelected_Cat("no");
                            }
                        }
                        objCatAdapter.addCategoryList(objCatList);
                        if (fragmentManager != null) {
                            storeTabAdapter = new StoreTabAdapter(fragmentManager, objCatList);
                            recyclePager.setAdapter(storeTabAdapter);
                            selectedCat(objCatList.get(selected_position).getCategoryKey(), selected_position);
                        }
                    }
                }
            }
        }

        /**
         * Draws asynchronously once the map is ready. With stores, it fits the camera to all of
         * them. Without stores, it centres on the saved coordinates. Each draw starts from a
         * cleared map and a hidden redo button.
         */
        public void maps() {
            if(mapFragment != null) {
                mapFragment.getMapAsync(googleMap -> {
                    this.googleMap = googleMap;
                    this.googleMap.clear();
                    allmarkerList.clear();
                    btn_redo_location.setVisibility(View.GONE);
                    if (markerList != null) {
                        if (markerList.size() > 0) {
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                for (int i = 0; i < markerList.size(); i++) {
                                    if (markerList.get(i) != null) {
                                        builder.include(new LatLng(markerList.get(i).getLatitude(), markerList.get(i).getLongitude()));
                                        createMarker(markerList.get(i).getLatitude(), markerList.get(i).getLongitude(), markerList.get(i).getCourseName(), markerList.get(i).getStoreType(), i);
                                    }
                                }
                                this.googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
                                this.googleMap.setOnInfoWindowClickListener(marker -> {
                                    if (marker != null && getActivity() != null && marker.getTag() != null) {
                                        // The tag is the marker's index in markerList, set in
                                        // createMarker.
                                        int pos = (int) marker.getTag();
                                        Intent intent = new Intent(getActivity(), ShopsDetails.class);
                                            if (markerList.get(pos) != null) {
                                                intent.putExtra("shoplist", new Gson().toJson(markerList.get(pos)));
                                            }
                                        intent.putExtra("from_tag", "all_shop");
                                        getActivity().startActivityForResult(intent, 11);
                                    }
                                });
                                // Show the redo button once the camera starts moving
                                this.googleMap.setOnCameraMoveStartedListener(i -> btn_redo_location.setVisibility(View.VISIBLE));
                                // Padding is a share of the screen width: on a 1080 px screen, 270
                                // px normally and 108 px when more than 50 stores are shown.
                                double padding = 0.25;
                                if (markerList.size() > 50) {
                                    padding = 0.1;
                                }
                                int WIDTH = getResources().getDisplayMetrics().widthPixels;
                                int HEIGHT = getResources().getDisplayMetrics().heightPixels;
                                LatLngBounds bounds = builder.build();
                                // Passing the screen size lets the bounds update work even before
                                // the map view has been laid out.
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds,
                                        WIDTH,
                                        HEIGHT,
                                        (int) (WIDTH * padding));
                                this.googleMap.animateCamera(cameraUpdate);

                        } else if (objSharedPref.getSavedSharedPrefenceString("Lattitude") != null) {

                            double latitude = Double.parseDouble(objSharedPref.getSavedSharedPrefenceString("Lattitude"));
                            if (objSharedPref.getSavedSharedPrefenceString("longitude") != null) {
                                Double lng = Double.valueOf(objSharedPref.getSavedSharedPrefenceString("longitude"));
                                // With a stored zoom of 15 the camera uses 15 and the field drops
                                // to 12; with 9 the camera uses 12.
                                float mapzoom = mapZoomLevel;
                                if (mapZoomLevel > 12) {
                                    mapZoomLevel = 12;
                                } else {
                                    mapzoom = 12;
                                }
                                this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, lng), mapzoom));
                            }
                            this.googleMap.setOnCameraMoveStartedListener(i -> btn_redo_location.setVisibility(View.VISIBLE));
                        }
                    }
                });
            }
        }
        /**
         * The store type is a preference key for an encoded bitmap; a store is drawn only when
         * that bitmap exists, tagged with its index and kept in allmarkerList. A null type zooms
         * to the point at level 12 and adds a default pin without a tag, whose info window click
         * does nothing.
         */
        private void createMarker(Double latitude, Double longitude, String title, String imgurl, int position) {
            if(imgurl != null) {
                if (objCommon != null) {
                    Bitmap bitmap = null;
                    if(objCommon.objSharedPref.getSavedSharedPrefenceString(imgurl) != null) {
                        bitmap =   objCommon.stringToBitMap(objCommon.objSharedPref.getSavedSharedPrefenceString(imgurl));
                    }
                    if(bitmap != null) {
                        Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).
                                anchor(0.5f, 1).title(title).
                                icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                        marker.setTag(position);
                        allmarkerList.add(marker);
                    }
                }
            }else{
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12));
                googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).
                        anchor(0.5f, 1).title(title).
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_location)));
            }
        }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            if (grantResults.length > 0) {
                if (getActivity() != null) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
                        if (objCommon != null && objCommon.objSharedPref != null) {
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                        }
                        if (getActivity() != null) {
                            // The shown-bar broadcast goes out 100 ms later on the main looper;
                            // getActivity() is read when it runs.
                            new Handler().postDelayed(() -> {
                                Intent i = new Intent("SCROLLED");
                                i.putExtra("SCROLL", "DOWN");
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                            }, 100);
                        }
                        storeTabAdapter.passcatname(selected_position, "");
                        dismisdialog();
                    } else {
                        if (ActivityCompat.checkSelfPermission(getActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                if (objCommon.checkifGPSOn()) {
                                    if (objCommon.checkIfHighAccuracy()) {
                                        storeTabAdapter.passcatname(selected_position, "");
                                        LocationGet();
                                    } else {
                                        if (objCommon != null && objCommon.objSharedPref != null) {
                                            objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                                        }
                                        if (getActivity() != null) {
                                            new Handler().postDelayed(() -> {
                                                Intent i = new Intent("SCROLLED");
                                                i.putExtra("SCROLL", "DOWN");
                                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                                            }, 100);

                                        }
                                        storeTabAdapter.passcatname(selected_position, "");
                                        dismisdialog();

                                        Toast.makeText(getActivity(),
                                                "Please select High accuracy method",
                                                Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivityForResult(intent, REQUEST_CODE_ASK_LOCATION_RESULT);
                                    }
                                } else {
                                    if (objCommon != null && objCommon.objSharedPref != null) {
                                        objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                                    }
                                    if (getActivity() != null) {
                                        new Handler().postDelayed(() -> {
                                            Intent i = new Intent("SCROLLED");
                                            i.putExtra("SCROLL", "DOWN");
                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                                        }, 100);
                                    }
                                    storeTabAdapter.passcatname(selected_position, "");
                                    dismisdialog();
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, REQUEST_CODE_ASK_LOCATION_RESULT);
                                }
                            } else {
                                if (objCommon != null && objCommon.objSharedPref != null) {
                                    objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                                }
                                if (getActivity() != null) {
                                    new Handler().postDelayed(() -> {
                                        Intent i = new Intent("SCROLLED");
                                        i.putExtra("SCROLL", "DOWN");
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                                    }, 100);
                                }
                                storeTabAdapter.passcatname(selected_position, "");
                                dismisdialog();
                            }
                        } else {
                            if (objCommon != null && objCommon.objSharedPref != null) {
                                objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                                objCommon.objSharedPref.saveAStringToSharedPrefernce("perm_denied", "true");
                            }
                            if (getActivity() != null) {
                                new Handler().postDelayed(() -> {
                                    Intent i = new Intent("SCROLLED");
                                    i.putExtra("SCROLL", "DOWN");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                                }, 100);
                            }
                            storeTabAdapter.passcatname(selected_position, "");
                        }
                    }
                }
            } else {
                if (objCommon != null && objCommon.objSharedPref != null) {
                    objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                }
                if (getActivity() != null) {
                    new Handler().postDelayed(() -> {
                        Intent i = new Intent("SCROLLED");
                        i.putExtra("SCROLL", "DOWN");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                    }, 100);
                }
                storeTabAdapter.passcatname(selected_position, "");
                dismisdialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * One inflated view is reused for every marker; returning it from getInfoWindow replaces the
     * whole default window, so getInfoContents is not used.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final View myContentsView;
        MyInfoWindowAdapter() {
           myContentsView = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            AppCompatTextView btn_name_Review = myContentsView.findViewById(R.id.Id_info_marker_name);
            RatingBar ratingBar = myContentsView.findViewById(R.id.Id_reviews_map);
            // Only the marker title is shown; the rating bar is always hidden.
            ratingBar.setVisibility(View.GONE);
            btn_name_Review.setText(marker.getTitle());
            return myContentsView;
        }
        @Override
        public View getInfoContents(Marker marker) {
        return null;
    }
}
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
    public void showSkeleton(boolean show) {

    }

    /**
     * Both values are ints; the division is done in floating point and rounded up: 2000 px over
     * 150 px rows gives 14.
     */
    public int getSkeletonRowCount(Context context) {
        // 2000 px over 150 px rows gives 13.33, rounded up to 14; a row height that truncates to 0
        // gives a zero divisor.
        int heightOfScreen = getDeviceHeight(context);
        int heightOfRow = (int) getResources().getDimension(R.dimen.row_height);
        return (int) Math.ceil((double) heightOfScreen / (heightOfRow));
    }

    /**
     * Reads the display metrics of the passed context, while the row height comes from the
     * fragment's own resources.
     */
    public int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
