/*
 * Loads golf courses near the saved coordinates in pages of 20 and shows them as a grid or as map
 * pins. onCreateView binds the views, registers two local receivers and requests page 1, and every
 * reply arrives in interfaceAPIPassResponse, which replaces or extends courseList and redraws the
 * pins. While the server's count exceeds the loaded courses, courseList ends in a null marker, and
 * onLoadMore, the LoadMoreShops callback, asks for the next page. A tap records selected_position
 * and opens CourseDetails with request code 11, and its result patches only that course.
 */
package com.nortatra.foretee.BaseFragment;

import static android.app.Activity.RESULT_OK;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.OnClickInterface.CourseDetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.course.CourseDetails;
import com.nortatra.foretee.course.CourseFilter;
import com.nortatra.foretee.course.CourseListAdapter;
import com.nortatra.foretee.course.pojo.CourseDetail;
import com.nortatra.foretee.course.pojo.CoursePojo;
import com.nortatra.foretee.locationsearch.SearchLocation;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Golf courses tab, page 1 of FeedActivity's pager: a two-column grid of the courses near the
 * saved location ("Lattitude"/"longitude" preferences), paged from app/course/list, with the same
 * list/map toggle as StoreTabs. A tap opens CourseDetails.
 */
public class CourseFragment extends Fragment implements getAPIResponseFromCommonClass, LoadMoreShops,
        CourseDetailsInterface, View.OnClickListener {
    // Static like StoreTabs' views, so FeedActivity can reset the map toggle when page 0 is shown.
    public static ConstraintLayout lyt_map_View;
    /**
     * The toggle's icon is golf_course while the map shows and window while the grid shows.
     */
    public static AppCompatImageView mapImageClick;
    /**
     * These are the toolbar's layout params, kept so onClick can switch the scroll flags between 5
     * and 0.
     */
    public static AppBarLayout.LayoutParams paramsCourse;
    /**
     * 0 shows the grid and 1 the map.
     */
    public static int whichImage = 0;
    /**
     * Shared with StoreTabs: each tab's resume after a new location fix reloads once and counts
     * here; at 2 both have reloaded and StoreTabs drops the "Loc_allowed" flag.
     */
    public static int islocationallowed = 0;
    /**
     * Page size; the next page number is the count of loaded courses divided by it, plus one.
     */
    private static final int LIMIT = 20;
    private View rootView;
    private Commonclass objCommon;
    private SaveSharedPrefernce objSharedPref;
    private CourseListAdapter courseListAdapter;
    /**
     * The same instance is handed to the adapter after each change. Between pages it may end in
     * one null load-more marker, which the readers in this class skip or strip.
     */
    private final List<CourseDetail> courseList = new ArrayList<>();
    private AppCompatTextView txt_location, txt_empty;
    private BroadcastReceiver broadcastReceiver, scrollReceiver;
    private GoogleMap googleMap;
    /**
     * Both values are sent with every list request and change only when a location broadcast
     * carries countryCode or miles.
     */
    private String countryCode = "US";
    private String miles = "30";
    /**
     * Index into courseList of the course opened in CourseDetails, read back in onActivityResult.
     */
    private int selected_position;
    /**
     * Blocks a second open from quick taps until onResume.
     */
    private boolean isCourseClicked = false;

    public CourseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course, container, false);
        // Without an Activity only the bare layout is returned; objSharedPref then stays null, and
        // onResume's null check skips its reload.
        if (getActivity() != null) {
            objCommon = new Commonclass(getActivity(), this);
            objSharedPref = new SaveSharedPrefernce(getActivity());
            // declare must run first because showLocationName and callCourseListApi use
            // txt_location, txt_empty and courseListAdapter.
            declare();
            showLocationName();
            activateReceiver(true);
            callCourseListApi(false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers registered in onCreateView stay active until here, so broadcasts are handled
        // until the fragment is destroyed.
        activateReceiver(false);
    }

    private void declare() {
        Toolbar toolbar = rootView.findViewById(R.id.Id_course_toolbar);
        paramsCourse = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // Starts in grid mode: 5 is AppBarLayout's SCROLL flag (1) plus ENTER_ALWAYS (4).
        paramsCourse.setScrollFlags(5);
        txt_location = rootView.findViewById(R.id.Id_course_location);
        txt_location.setOnClickListener(this);
        rootView.findViewById(R.id.Id_course_search).setOnClickListener(this);
        mapImageClick = rootView.findViewById(R.id.Id_course_map_toggle);
        mapImageClick.setOnClickListener(this);
        lyt_map_View = rootView.findViewById(R.id.Id_course_map_lyt);
        txt_empty = rootView.findViewById(R.id.Id_course_empty);
        RecyclerView recyclerView = rootView.findViewById(R.id.Id_course_recycler);
        // The adapter casts the layout manager in its constructor, so it is set first.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        courseListAdapter = new CourseListAdapter(getActivity(), this, this, recyclerView);
        recyclerView.setAdapter(courseListAdapter);
    }

    /**
     * "Current Location" stands for the saved coordinates, shown as their address.
     */
    private void showLocationName() {
        String location = objSharedPref.getSavedSharedPrefenceString("Location");
        String lat = objSharedPref.getSavedSharedPrefenceString("Lattitude");
        String lng = objSharedPref.getSavedSharedPrefenceString("longitude");
        if ("Current Location".equals(location) && lat != null && lng != null) {
            // The saved coordinates are stored as strings and parsed here; the label then shows
            // the address built from them, not the literal "Current Location".
            location = objCommon.getCompleteAddressString(Double.parseDouble(lat), Double.parseDouble(lng));
        }
        // A null saved location keeps whatever text the layout gives the label.
        if (location != null) {
            txt_location.setText(location);
        }
    }

    /**
     * A new place from SearchLocation, StoreTabs or a location fix reloads the grid from page 1.
     * The coordinates come as strings; StoreTabs saves them too, whichever receiver runs first.
     * The grid's scrolling (CourseListAdapter) hides the location bar on "UP" and shows it on
     * "DOWN", as StoreTabs does with its bottom bar.
     */
    private void activateReceiver(boolean val) {
        // With no Activity the method neither registers nor unregisters anything.
        if (getActivity() == null) return;
        if (val) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // An intent without extras is ignored completely and triggers no reload.
                    if (intent.getExtras() == null || getActivity() == null || getActivity().isFinishing()) return;
                    // The pair is saved only when both values are present, so a new latitude is
                    // never combined with an old longitude.
                    if (intent.getStringExtra("Lattitude") != null && intent.getStringExtra("longitude") != null) {
                        objSharedPref.saveAStringToSharedPrefernce("Lattitude", intent.getStringExtra("Lattitude"));
                        objSharedPref.saveAStringToSharedPrefernce("longitude", intent.getStringExtra("longitude"));
                    }
                    if (intent.getStringExtra("full_address") != null) {
                        txt_location.setText(intent.getStringExtra("full_address"));
                    }
                    if (intent.getStringExtra("countryCode") != null) {
                        countryCode = intent.getStringExtra("countryCode");
                    }
                    if (intent.getStringExtra("miles") != null) {
                        miles = intent.getStringExtra("miles");
                    }
                    // Any accepted broadcast reloads page 1, even one that only changes miles; the
                    // coordinates are read back from the preferences.
                    callCourseListApi(false);
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("NEW_LOCATION_SELECT_COURSE"));
            scrollReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    if ("UP".equals(intent.getStringExtra("SCROLL_COURSE"))) {
                        rootView.findViewById(R.id.Id_course_toolbar).setVisibility(View.GONE);
                    } else if ("DOWN".equals(intent.getStringExtra("SCROLL_COURSE"))) {
                        rootView.findViewById(R.id.Id_course_toolbar).setVisibility(View.VISIBLE);
                    }
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(scrollReceiver, new IntentFilter("SCROLLED_COURSE"));
        } else if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(scrollReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the double-tap guard set in getSelectedItem, so returning from CourseDetails
        // allows the next tap.
        isCourseClicked = false;
        if (objSharedPref != null && "true".equals(objSharedPref.getSavedSharedPrefenceString("Loc_allowed"))) {
            showLocationName();
            callCourseListApi(false);
            // The count is shared with StoreTabs. For example, StoreTabs resumes first and makes
            // it 1, then this tab makes it 2 and removes the flag itself, so later resumes do not
            // reload again.
            islocationallowed++;
            if (islocationallowed >= 2) {
                objSharedPref.removeSharedPrefernceValue("Loc_allowed");
            }
        }
    }

    /**
     * Without saved coordinates nothing is requested and the empty text asks for a location.
     */
    private void callCourseListApi(boolean isLoadMore) {
        String lat = objSharedPref.getSavedSharedPrefenceString("Lattitude");
        String lng = objSharedPref.getSavedSharedPrefenceString("longitude");
        // If either coordinate is missing, the list and adapter are emptied so no stale courses
        // stay beside the prompt, and no request is sent.
        if (lat == null || lng == null) {
            courseList.clear();
            courseListAdapter.CourselistAdapter(courseList);
            txt_empty.setText("Search a location to see the golf courses near it");
            txt_empty.setVisibility(View.VISIBLE);
            return;
        }
        int loaded = courseList.size();
        // The trailing null marker is not a course, so it is left out of the count used for
        // paging.
        if (loaded > 0 && courseList.get(loaded - 1) == null) loaded--;
        Map<String, Object> params = new HashMap<>();
        // The coordinates go as numbers, limit as a string and page as an int, matching what the
        // request map is given.
        params.put("latitude", Double.valueOf(lat));
        params.put("longitude", Double.valueOf(lng));
        params.put("countryCode", countryCode);
        params.put("miles", miles);
        params.put("timezone", objCommon.getTimeZone());
        params.put("limit", String.valueOf(LIMIT));
        // Example: 20 courses plus the marker makes size 21 and loaded 20, so 20 / 20 + 1 asks for
        // page 2; with 40 loaded it asks for page 3.
        params.put("page", isLoadMore ? loaded / LIMIT + 1 : 1);
        // isLoadMore is the fifth argument, so the reply's isLoadMore tells
        // interfaceAPIPassResponse whether to append or replace.
        objCommon.connectAPI("app/course/list", params, "POST", "normal", isLoadMore, false, "courselist");
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject result, Boolean status, String apiName, Boolean isLoadMore, Boolean hideLoader, String tag) {
        // Replies for other paths, failed replies and null bodies leave the list and map
        // unchanged.
        if (!apiName.equals("app/course/list") || !status || result == null) return;
        CoursePojo coursePojo = new Gson().fromJson(result.toString(), CoursePojo.class);
        if (coursePojo == null || coursePojo.getData() == null) return;
        // The old load-more marker goes before the new page is appended; a first page replaces all.
        if (!courseList.isEmpty() && courseList.get(courseList.size() - 1) == null) {
            courseList.remove(courseList.size() - 1);
        }
        // A page-1 reply, from a reload or a new location, replaces everything loaded so far.
        if (!isLoadMore) courseList.clear();
        if (coursePojo.getData().getCourse() != null) {
            courseList.addAll(coursePojo.getData().getCourse());
        }
        // A trailing null tells the adapter more courses remain on the server.
        if (courseList.size() > 0 && courseList.size() < coursePojo.getData().getCount()) {
            courseList.add(null);
        }
        courseListAdapter.CourselistAdapter(courseList);
        // The text is set even when hidden, so after any reply the empty state reads as "no
        // courses" rather than the location prompt.
        txt_empty.setText("No golf courses found near this location");
        txt_empty.setVisibility(courseList.isEmpty() ? View.VISIBLE : View.GONE);
        // This does nothing until the map has been opened once and googleMap is set.
        showMarkers();
    }

    @Override
    public void interfaceToPassError(String message, String apiName) {
        // On an error the loaded courses and marker stay as they were; only the adapter's
        // refreshStatus is called.
        courseListAdapter.refreshStatus();
    }

    @Override
    public void onLoadMore() {
        callCourseListApi(true);
    }

    @Override
    public void getSelectedItem(int position, List<CourseDetail> list) {
        // The null marker cannot be opened, and isCourseClicked stops a second CourseDetails from
        // quick taps.
        if (isCourseClicked || getActivity() == null || list == null || list.get(position) == null) return;
        isCourseClicked = true;
        selected_position = position;
        Intent intent = new Intent(getActivity(), CourseDetails.class);
        // The course is passed to CourseDetails as Gson JSON text.
        intent.putExtra("courseList", new Gson().toJson(list.get(position)));
        // "fav_course" makes CourseDetails hand back the bookmark and follower changes on back.
        intent.putExtra("from_tag", "fav_course");
        intent.putExtra("isFrom", "course");
        // Request code 11 is the one onActivityResult checks.
        startActivityForResult(intent, 11);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bound check matters because a reload while CourseDetails was open may have shrunk
        // the list below selected_position.
        if (requestCode == 11 && resultCode == RESULT_OK && data != null && selected_position < courseList.size()) {
            CourseDetail course = courseList.get(selected_position);
            if (course == null) return;
            // A result without follow_count sets the count to 0.
            course.setFollowCount(data.getIntExtra("follow_count", 0));
            String isFavAdded = data.getStringExtra("isFav_added");
            if ("add".equals(isFavAdded)) {
                course.setFavourite(1);
            } else if ("remove".equals(isFavAdded)) {
                course.setFavourite(0);
            }
            // Only the edited row is rebound, not the whole grid.
            courseListAdapter.notifyItemChanged(selected_position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Id_course_location:
                if (getActivity() != null) {
                    Intent goSearch = new Intent(getActivity(), SearchLocation.class);
                    goSearch.putExtra("fromtag", "course");
                    startActivity(goSearch);
                }
                break;
            case R.id.Id_course_search:
                Intent goSearchCourse = new Intent(getActivity(), CourseFilter.class);
                goSearchCourse.putExtra("isfrom", "course");
                startActivity(goSearchCourse);
                break;
            case R.id.Id_course_map_toggle:
                // Flags 0 pin the toolbar while the map shows; the grid restores 5 (scroll and
                // enter always), as in StoreTabs.
                if (whichImage == 0) {
                    whichImage = 1;
                    mapImageClick.setImageResource(R.drawable.golf_course);
                    lyt_map_View.setVisibility(View.VISIBLE);
                    // Flags 0 stop the toolbar from scrolling away over the map.
                    paramsCourse.setScrollFlags(0);
                    // showMap runs on every switch to the map, which also redraws the pins from
                    // the current list.
                    showMap();
                } else {
                    whichImage = 0;
                    mapImageClick.setImageResource(R.drawable.window);
                    lyt_map_View.setVisibility(View.GONE);
                    paramsCourse.setScrollFlags(5);
                }
                break;
        }
    }

    /**
     * The map fragment is only created the first time the map is asked for.
     */
    private void showMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.Id_course_map);
        if (mapFragment == null) {
            // commitNow attaches the new map fragment at once, so getMapAsync below runs on an
            // added fragment; on later opens findFragmentById returns it.
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.Id_course_map, mapFragment).commitNow();
        }
        mapFragment.getMapAsync(map -> {
            googleMap = map;
            googleMap.setOnInfoWindowClickListener(marker -> {
                // The tag is the course's index in courseList, so an info-window tap opens the
                // same course as a grid tap would.
                if (marker.getTag() != null) getSelectedItem((int) marker.getTag(), courseList);
            });
            showMarkers();
        });
    }

    /**
     * One pin per loaded course, tagged with its list position; the camera fits them all.
     */
    private void showMarkers() {
        if (googleMap == null) return;
        // Old pins are cleared first so a reload or a new page never leaves duplicates.
        googleMap.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasPins = false;
        for (int i = 0; i < courseList.size(); i++) {
            CourseDetail course = courseList.get(i);
            if (course != null && course.getLatitude() != null && course.getLongitude() != null) {
                LatLng point = new LatLng(course.getLatitude(), course.getLongitude());
                // The index i counts the whole list, marker included; since the marker is last and
                // skipped, each tag matches its course's index.
                googleMap.addMarker(new MarkerOptions().position(point).title(course.getCourseName())).setTag(i);
                builder.include(point);
                hasPins = true;
            }
        }
        // With no pins the camera is not moved, since LatLngBounds.Builder.build fails when no
        // point has been included.
        if (hasPins) {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            // The padding is a quarter of the screen width on each side, for example 270 px on a
            // 1080 px wide screen, so edge pins are not drawn at the border.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, width / 4));
        }
    }
}
