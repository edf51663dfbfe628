/*
 * Runs a golf-course search screen with two modes, chosen by the "isfrom" extra. In "course_sort"
 * mode, text of three or more characters sends a single 100-row query, and each row carries an
 * alert switch. In the other mode the query is paged in 20-row steps with a load-more footer, and
 * tapping a row opens the course details. Every answer comes back through
 * interfaceAPIPassResponse, which rebuilds filterlist and hands it to CourseFilterAdapter. Paging
 * state is kept as JSON under the "sortCourse" preference between requests, and up to five
 * recently opened courses are kept under "last_search_golfcourse".
 */
package com.nortatra.foretee.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.course.pojo.CourseDetail;
import com.nortatra.foretee.course.pojo.CoursePojo;
import com.nortatra.foretee.serializeable_class.Padslist.GetLastSyncDetailsForPad;
import com.nortatra.foretee.settings.Interface.Shopswitchinterface;
import com.nortatra.foretee.shops.pojo.Course;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own API callback, row-click listener, load-more listener and switch listener, so
 * both Commonclass and the adapter call back into this one instance.
 */
public class CourseFilter extends AppCompatActivity implements getAPIResponseFromCommonClass, CorseSearchFilter, LoadMoreShops, Shopswitchinterface {
    Commonclass commonclass;
    SearchView Shopsearch;
    RecyclerView shopsearchRecycler;
    /**
     * Rows currently shown; outside sort mode a trailing null entry marks the load-more footer.
     * The adapter copies its contents on each addCourseList call.
     */
    List<CourseDetail> filterlist=new ArrayList<>();
    CourseFilterAdapter courseFilterAdapter;
    AppCompatImageView  close;
    ConstraintLayout emptyfilter;
    /**
     * Latest query text, set on every keystroke; the response handler reads it to decide whether
     * an empty result shows the empty view, and onLoadMore reads it to repeat the search.
     */
    String search_text="";
    DBHelperClass objDbHelper;
    /**
     * Stays empty unless the launching intent passes "isfrom"; the value "course_sort" switches on
     * sort mode everywhere in this class.
     */
    String fromTag="";
    /**
     * Sent as the sort query's storeType, and used as the prefix of the local table key when an
     * alert switch changes.
     */
    String shoptype="";
    public SaveSharedPrefernce objSharedPref;
    ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_filter);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();

        }


        ViewGroup contentViewGroup = ((ViewGroup) findViewById(android.R.id.content));
        // The first child of the content frame is the inflated layout root, so a tap that no child
        // consumes hides the keyboard.
        View rootView = contentViewGroup.getChildAt(0);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(CourseFilter.this);

            }
        });

        // Extras must be read before declare(), because declare branches on fromTag.
        getValues();

        declare();


    }
    private void getValues() {

        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().getString("isfrom") != null) {
                fromTag = getIntent().getExtras().getString("isfrom");

            }

            if (getIntent().getExtras().getString("storeType") != null) {
                shoptype = getIntent().getExtras().getString("storeType");

            }

        }

    }



    private void declare() {
        objSharedPref = new SaveSharedPrefernce(CourseFilter.this);

        commonclass=new Commonclass(this,this);
        objDbHelper = new DBHelperClass(this);
        // Opened here for alert-switch writes and closed again in onDestroy.
        objDbHelper.openDatabase();

       Shopsearch=(SearchView) findViewById(R.id.Shopsearch);
        shopsearchRecycler=(RecyclerView) findViewById(R.id.shopsearchRecycler);

        // Looks up the framework SearchView's clear button by its resource name; disabling it and
        // dropping its drawable hides the clear control.
        int searchCloseButtonId = Shopsearch.getContext()
                .getResources()
                .getIdentifier("android:id/search_close_btn", null, null);

        closeButton = (ImageView) Shopsearch.findViewById(searchCloseButtonId);
        closeButton.setEnabled(false);
        closeButton.setImageDrawable(null);

        close=(AppCompatImageView) findViewById(R.id.close);
        emptyfilter=(ConstraintLayout) findViewById(R.id.empty_shopname_LinerLayout);
        if (commonclass!=null)
        {
            commonclass.statusbarForWhiteScreen();
        }
        // Both branches give a vertical list; only the context differs.
        if (fromTag.equals("course_sort")) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(CourseFilter.this,RecyclerView.VERTICAL, false);
            shopsearchRecycler.setLayoutManager(layoutManager);
        }else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            shopsearchRecycler.setLayoutManager(layoutManager);
        }
        setupUI(findViewById(R.id.parentid));

        // The adapter constructor reads the recycler's layout manager to drive load-more, so
        // setLayoutManager must run before this line.
        courseFilterAdapter = new CourseFilterAdapter(CourseFilter.this,CourseFilter.this,CourseFilter.this,
                shopsearchRecycler,CourseFilter.this,fromTag);

        shopsearchRecycler.setAdapter(courseFilterAdapter);

        // Recent courses are only shown in non-sort mode, where tapping a row records them.
        if (!fromTag.equals("course_sort")) {
            checkPreviousSearch();
        }

        Shopsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The empty view is hidden on every keystroke and shown again by the response
                // handler only if a search returns no rows.
                emptyfilter.setVisibility(View.GONE);
                search_text=s;
                // Requests start at three characters: "ab" clears the list, while "abc" sends a
                // query.
                if (s.length() > 2) {


                    if (!fromTag.equals("course_sort")) {
                        DropDownApi(s,false);
                    }else {
                        callsortApi(s);
                    }


                } else

                    {
                        // A request still in flight, marked by the OLD_RETROSERVICE preference, is
                        // cancelled and its marker removed before the list is emptied.
                        if (commonclass.objSharedPref != null && commonclass.objSharedPref.getSavedSharedPrefenceString("OLD_RETROSERVICE") != null) {
                            commonclass.cancelRequest();
                            commonclass.objSharedPref.removeSharedPrefernceValue("OLD_RETROSERVICE");
                        }
                    emptyfilter.setVisibility(View.GONE);
                    shopsearchRecycler.setVisibility(View.GONE);
                    filterlist.clear();
                        courseFilterAdapter.addCourseList(  filterlist);

                    if (fromTag.equals("course_sort")) {
                    }

                }
                return false;
            }
        });

        // Does the same as onBackPressed: sort mode returns a result, otherwise the screen simply
        // closes.
        close.setOnClickListener(v -> {
            if (fromTag.equals("course_sort")) {
                setNotifyStatus();
            }else {
                super.onBackPressed();
            }

        });
    }

    /**
     * Shows the stored recent-course list, which searchNameListClickId writes as a JSON array of
     * CourseDetail. When called from declare, search_text is still empty, so an empty stored array
     * hides both the list and the empty view.
     */
    private void checkPreviousSearch() {

        String oldSearch = objSharedPref.getSavedSharedPrefenceString("last_search_golfcourse");
        if (oldSearch != null) {

            Gson gson = new Gson();

            List<CourseDetail> previousSearches = gson.fromJson(oldSearch, new TypeToken<List<CourseDetail>>() {
            }.getType());

            if (previousSearches != null) {

                if (previousSearches.size() > 0) {

                    shopsearchRecycler.setVisibility(View.VISIBLE);
                    emptyfilter.setVisibility(View.GONE);
                    courseFilterAdapter.addCourseList(previousSearches);

                } else {

                    courseFilterAdapter.addCourseList(previousSearches);
                    shopsearchRecycler.setVisibility(View.GONE);
                    if (search_text.length() > 0) {
                        emptyfilter.setVisibility(View.VISIBLE);
                    } else {
                        emptyfilter.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Walks the view tree depth first and gives every SearchView a touch listener that hides the
     * keyboard; returning false lets the SearchView still handle the touch.
     */
    public void setupUI(View view) {

// Hide the keyboard when the search view is touched.

        if (view instanceof SearchView) {

            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard(CourseFilter.this);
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
     * Does nothing when no view has focus, since the window token is taken from the focused view.
     */
    public static void hideSoftKeyboard(CourseFilter activity) {

        InputMethodManager inputMethodManager =

                (InputMethodManager) activity.getSystemService(

                        Activity.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {

            if (activity.getCurrentFocus() != null) {

                inputMethodManager.hideSoftInputFromWindow(

                        activity.getCurrentFocus().getWindowToken(), 0);

            }

        }

    }
    /**
     * Builds the paged list request. A fresh search first removes the stored "sortCourse" state,
     * so Gson gets null and returns null, and the request asks for page 1. Load-more calls reuse
     * the ids, page and count saved by the previous answer.
     */
    private void DropDownApi(String s, Boolean isLoadMore) {

        if (!isLoadMore) {
            objSharedPref.removeSharedPrefernceValue("sortCourse");
        }
        Map<String, Object> jsonParams = new HashMap<String, Object>();

        jsonParams =new HashMap<>();
        jsonParams.put("type","sort");
        jsonParams.put("search",s);
        jsonParams.put("sortBy","asc");
        jsonParams.put("sortType","name");
        jsonParams.put("limit","20");
        // requireNonNull makes a null time zone throw here instead of sending the request.
        jsonParams.put("timezone", Objects.requireNonNull(commonclass.getTimeZone()));

        String lastSyncPadsString = objSharedPref.getSavedSharedPrefenceString("sortCourse");
        Gson gson = new Gson();

        GetLastSyncDetailsForPad lastSyncDetailsForPad = gson.fromJson(lastSyncPadsString, GetLastSyncDetailsForPad.class);

        if (lastSyncDetailsForPad != null) {
            if (lastSyncDetailsForPad.last_sync_id != null) {
                if (lastSyncDetailsForPad.last_sync_id.size() > 0) {
                    jsonParams.put("last_sync_id", commonclass.returnArray(lastSyncDetailsForPad.last_sync_id));

                    if (isLoadMore) {
                        // With a stored page of 2, page 3 is sent and the local object ends at 4;
                        // the object is not saved here, because the response handler rewrites the
                        // stored page.
                        lastSyncDetailsForPad.page = (lastSyncDetailsForPad.page + 1);
                        jsonParams.put("page", lastSyncDetailsForPad.page);
                        lastSyncDetailsForPad.page = (lastSyncDetailsForPad.page + 1);
                    } else {
                        if (lastSyncDetailsForPad.page != null) {
                            if (lastSyncDetailsForPad.page > 0) {
                                // A non-load-more request with a positive stored page sends the
                                // stored timestamp as last_sync_date instead of a page number.
                                jsonParams.put("last_sync_date", lastSyncDetailsForPad.ts);
                            } else {
                                jsonParams.put("page", 1);
                            }
                        } else {
                            jsonParams.put("page", 1);
                        }
                    }

                } else {
                    jsonParams.put("page", 1);
                }
            } else {
                jsonParams.put("page", 1);
            }
        } else {
            jsonParams.put("page", 1);
        }


        // hideLoader is true only on the last_sync_date path.
        boolean hideLoader = jsonParams.containsKey("last_sync_date");


        // A load-more request leaves any request already running alone; only a fresh search
        // cancels it.
        if (!isLoadMore) {

            if (commonclass.objSharedPref != null && commonclass.objSharedPref.getSavedSharedPrefenceString("OLD_RETROSERVICE") != null) {
                commonclass.cancelRequest();
                commonclass.objSharedPref.removeSharedPrefernceValue("OLD_RETROSERVICE");
            }
        }

        // interfaceAPIPassResponse tells answers apart by this API path.
        commonclass.connectAPI("app/course/list", jsonParams, "POST",
                "normal", isLoadMore, hideLoader, "cancelRequest"
        );

    }
    /**
     * Sort-mode request: always page 1 with limit 100 and no paging state. Because no footer is
     * added in sort mode, these results are never extended by load-more.
     */
    private void callsortApi(String s) {

        Map<String, Object> jsonParams = new HashMap<String, Object>();


        jsonParams.put("search",s);



        // The text listener sets search_text before calling this, so the value written here
        // matches s.
        if (search_text.length() > 0) {
            jsonParams.put("search",search_text);
        }

        jsonParams.put("type", "sort");

        jsonParams.put("timezone", Objects.requireNonNull(commonclass.getTimeZone()));
        // Sent as the text of a one-element JSON array that holds shoptype.
        jsonParams.put("storeType", "[\""+ shoptype+"\"]");
        jsonParams.put("limit", "100");
        jsonParams.put("page", 1);
        jsonParams.put("country_code", commonclass.getIsoCountryCodelocale());
        jsonParams.put("language", Locale.getDefault().getLanguage());
        // The device's ANDROID_ID setting is sent with every sort query.
        jsonParams.put("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        if (commonclass.objSharedPref != null && commonclass.objSharedPref.getSavedSharedPrefenceString("OLD_RETROSERVICE") != null) {
            commonclass.cancelRequest();
            commonclass.objSharedPref.removeSharedPrefernceValue("OLD_RETROSERVICE");
        }

        commonclass.connectAPI("app/course/list", jsonParams, "POST", "normal", false, false, "cancelRequest");
    }
    /**
     * Hides any loader first, then handles the two list queries and the detail query by API path;
     * answers with a false status are ignored.
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject responseBody, Boolean status, String APIName, Boolean isLoadMore, Boolean isSync, String SelectedShopName) {

        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }

        if (APIName.equals("app/course/list")) {
            if (status) {

                Gson gson = new Gson();

                CoursePojo courseInfo = gson.fromJson(responseBody.toString(), new TypeToken<CoursePojo>() {
                }.getType());

                // A body without data returns before the save at the end, so the stored paging
                // state is left unchanged.
                if (courseInfo == null || courseInfo.getData() == null) {
                    return;
                }

                String lastSyncPads = commonclass.objSharedPref.getSavedSharedPrefenceString("sortCourse");
                GetLastSyncDetailsForPad lastSyncDetailsForPad = gson.fromJson(lastSyncPads, GetLastSyncDetailsForPad.class);

                if (lastSyncDetailsForPad == null) {
                    lastSyncDetailsForPad = new GetLastSyncDetailsForPad();
                }


                lastSyncDetailsForPad.last_sync_id = courseInfo.getData().getLastSyncId();
                // Integer division by the 20-row page size: for example, 45 ids give page 2.
                lastSyncDetailsForPad.page = (courseInfo.getData().getLastSyncId().size() / 20);
                lastSyncDetailsForPad.count = courseInfo.getData().getCount();

                // A trailing footer from the previous page is removed before new rows are
                // appended. The server timestamp is kept only when filterlist was empty before
                // this answer.
                if (filterlist != null) {

                    if (filterlist.size() > 0) {
                        if (filterlist.get(filterlist.size() - 1) == null) {
                            filterlist.remove(filterlist.size() - 1);
                        }
                    } else {
                        lastSyncDetailsForPad.ts = courseInfo.getTs();
                    }
                }

                if (courseInfo.getData().getCourse() != null) {

                    if (courseInfo.getData().getCourse().size() > 0) {
                        // A fresh search replaces the rows and a load-more answer appends to them.
                        if (!isLoadMore) {
                            filterlist.clear();
                        }

                        filterlist.addAll(courseInfo.getData().getCourse());
                        // Outside sort mode, a null footer is re-added while fewer rows are held
                        // than the server count. The adapter uses it as its trigger to load more.
                        if (!fromTag.equals("course_sort") && filterlist.size() < courseInfo.getData().getCount() && filterlist.size() > 0) {
                            // For example, 20 rows out of a count of 45 get a footer; at 45 rows
                            // none is added.
                            filterlist.add(null);
                        }


                        if (filterlist != null) {
                            if (filterlist.size() > 0) {
                                shopsearchRecycler.setVisibility(View.VISIBLE);
                                emptyfilter.setVisibility(View.GONE);
                                courseFilterAdapter.addCourseList(filterlist);
                            } else {
                                shopsearchRecycler.setVisibility(View.GONE);
                                courseFilterAdapter.addCourseList(filterlist);
                                if (search_text.length() > 0) {
                                    emptyfilter.setVisibility(View.VISIBLE);
                                } else {
                                    emptyfilter.setVisibility(View.GONE);
                                }

                            }
                        }
                    } else {

                        // An empty load-more page returns before the save below, so the rows, the
                        // footer and the stored state all stay as they were.
                        if (isLoadMore) {
                            return;
                        }

                        filterlist.clear();
                        courseFilterAdapter.addCourseList(filterlist);
                        shopsearchRecycler.setVisibility(View.GONE);
                        if (search_text.length() > 0) {
                            emptyfilter.setVisibility(View.VISIBLE);
                        } else {
                            emptyfilter.setVisibility(View.GONE);
                        }
                    }

                }


                // Saved even when the answer carried no course list, so the next load-more uses
                // these ids and page.
                commonclass.objSharedPref.saveAStringToSharedPrefernce("sortCourse", gson.toJson(lastSyncDetailsForPad));
            }


        }else if (APIName.equals("app/course/detail")) {
            if (status)
            {
                try {
                    if (responseBody!=null)
                    {
                        if (responseBody.has("data")) {
                            // The data object is handed to CourseDetails as a JSON string; the
                            // loader that StoreDetailsApi showed is hidden here as well.
                            JSONObject jsonObject = responseBody.getJSONObject("data");
                            if (commonclass.isLoading()) {
                                commonclass.hideLoading();
                            }
                            Intent courselistdetails = new Intent(getApplicationContext(), CourseDetails.class);
                            courselistdetails.putExtra("courseList",jsonObject.toString());
                            courselistdetails.putExtra("from_tag", "fav_course");
                            courselistdetails.putExtra("from_tag", "fav_course");
                            courselistdetails.putExtra("isFrom", "course");
                            startActivity(courselistdetails);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A failed request leaves the list as it is and only hides the empty view and the loader.
     */
    @Override
    public void interfaceToPassError(String message, String apiPath) {
        emptyfilter.setVisibility(View.GONE);

        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
    }

    /**
     * Only outside sort mode: puts the tapped course first in the recent list, drops older entries
     * with the same id, keeps five, saves the list, then requests details. With [A,B,C,D,E]
     * stored, tapping C gives [C,A,B,D,E] and tapping F gives [F,A,B,C,D].
     */
    @Override
    public void searchNameListClickId(int getId, List<CourseDetail> courseDetails) {

        if (!fromTag.equals("course_sort")) {
            if (courseDetails.get(getId) != null) {
                if (courseDetails.get(getId).getId() != null) {
                    String oldSearch = objSharedPref.getSavedSharedPrefenceString("last_search_golfcourse");
                    List<CourseDetail> lastSearches = new ArrayList<>();
                    lastSearches.add(courseDetails.get(getId));
                    if (oldSearch != null) {
                        Gson gson = new Gson();
                        List<CourseDetail> old = gson.fromJson(oldSearch, new TypeToken<List<CourseDetail>>() {
                        }.getType());

                        if (old != null && old.size() > 0) {
                            for (int i = 0; i < old.size(); i++) {
                                if (!old.get(i).getId().equals(courseDetails.get(getId).getId())) {
                                    lastSearches.add(old.get(i));
                                }
                            }

                            if (lastSearches.size() > 5) {
                                // subList returns a view; it is serialized on the next step and
                                // never kept.
                                lastSearches = lastSearches.subList(0, 5);
                            }
                        }
                        commonclass.objSharedPref.saveAStringToSharedPrefernce("last_search_golfcourse", gson.toJson(lastSearches));
                    } else {
                        Gson gson = new Gson();
                        commonclass.objSharedPref.saveAStringToSharedPrefernce("last_search_golfcourse", gson.toJson(lastSearches));
                    }
                }

                StoreDetailsApi(courseDetails.get(getId).getId());

            }
        }
    }

    /**
     * Shows the loader, which the response or error handler hides; the answer comes back as
     * "app/course/detail".
     */
    private void StoreDetailsApi(String id) {
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("courseId", id);
        commonclass.showLoading();
        commonclass.connectAPI("app/course/detail", jsonParams, "POST",
                "normal", false, false, "dropdowns");
    }

    /**
     * Called by the adapter when the footer row scrolls into view. With no search text it empties
     * the list instead of requesting more.
     */
    @Override
    public void onLoadMore() {

        if (search_text.length() >= 1) {

            DropDownApi(search_text,true);

        } else {

            emptyfilter.setVisibility(View.GONE);
            shopsearchRecycler.setVisibility(View.GONE);

            clearn();

        }

    }

    /**
     * Passing the emptied list also resets the adapter's load-more flag.
     */
    private void clearn() {

        filterlist.clear();
        courseFilterAdapter.addCourseList(filterlist);
        emptyfilter.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in declare, and only if it is still open.
        if (objDbHelper != null && objDbHelper.checkIfDBisOpened()) {
            objDbHelper.closeDataBase();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (fromTag.equals("course_sort")) {
            setNotifyStatus();
        }else {
            super.onBackPressed();
        }
    }
    /**
     * Returns RESULT_OK with fromTag to the calling screen and then closes.
     */
    private void setNotifyStatus() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("fromTag",fromTag);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void checked(int position, List<Course> courseList, String status) {

    }

    @Override
    public void getIDposition(int from_tag) {

    }

    /**
     * Called from a row's alert switch with "yes" or "no". It sets alertStatus to 1 or 0 on the
     * adapter's own list, so the row rebinds in the new state. It then writes the course to the
     * local table under shoptype plus "LIST" and sends the status to app/alert/status. It does
     * nothing if the list, the row or its id is missing.
     */
    @Override
    public void checkcourseswitch(int switchedId, List<CourseDetail> courseDetails, String status) {
        if (status !=null)
        {
            Map<String, Object> jsonParams = new HashMap<String, Object>();
            jsonParams.clear();
            jsonParams.put("status",status);
            jsonParams.put("type", "courseIndv");
            if (courseDetails != null && courseDetails.size()>0 && courseDetails.get(switchedId)!= null && courseDetails.get(switchedId).getId() != null) {
                jsonParams.put("record_id", courseDetails.get(switchedId).getId());

                if (status.equals("yes")) {
                    courseDetails.get(switchedId).setAlertStatus(1);
                } else {
                    courseDetails.get(switchedId).setAlertStatus(0);
                }

                objDbHelper.insertCourseDataNoti("TBL_ALLSTORES_SETT", courseDetails.get(switchedId), shoptype + "LIST", "search", "atoz");
                commonclass.connectAPI("app/alert/status", jsonParams, "POST", "normal", false, false, "pads");
            }
        }
    }
}
