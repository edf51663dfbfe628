/*
 * Runs a store search screen: once the box holds three or more characters, the text goes out as a
 * paged store-list query, and the results fill a RecyclerView through ShopFilterAdapter. The
 * isfrom extra picks the mode. "shop_sort" sends a sort query limited to one store type and
 * returns RESULT_OK with fromTag when closed, and "Pads" sends no query at all. Outside
 * "shop_sort", the stores the user last opened are shown while the box holds two characters or
 * fewer. Every request goes through Commonclass.connectAPI and comes back in
 * interfaceAPIPassResponse, which dispatches on the API path. Paging state lives as JSON under the
 * "sortStore" preference, and tapping a store records it under "last_search_store" before its
 * details are loaded.
 */
package com.nortatra.foretee.shops;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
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
import com.nortatra.foretee.course.CorseSearchFilter;
import com.nortatra.foretee.course.pojo.CourseDetail;
import com.nortatra.foretee.padPeopleSearch.pojo.GetPeoplePOJO;
import com.nortatra.foretee.serializeable_class.Padslist.GetLastSyncDetailsForPad;
import com.nortatra.foretee.settings.Interface.Shopswitchinterface;
import com.nortatra.foretee.settings.adapters.ShopsFilterSearchAdapter;
import com.nortatra.foretee.shops.Model.ShopFilter.Datum;
import com.nortatra.foretee.shops.Model.ShopFilter.GetShopfilter;
import com.nortatra.foretee.shops.pojo.Course;
import com.nortatra.foretee.shops.pojo.ShopsListPojo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The implemented interfaces route API responses, API errors, adapter row taps, alert switches and
 * load-more requests back into this activity.
 */
public class ShopsFilter extends AppCompatActivity implements getAPIResponseFromCommonClass, CorseSearchFilter, Shopswitchinterface, LoadMoreShops {
    SearchView Shopsearch;
    ImageView closeButton;
    AppCompatEditText Shopsearch1;
    RecyclerView shopsearchRecycler;
    /**
     * Holds the Datum rows parsed from an app/dropdowns response; it is rebuilt on each such
     * response.
     */
    List<Datum> filterlist = new ArrayList<>();
    /**
     * Store rows handed to the adapter; positions reported by adapter callbacks index into this
     * list, and it may end with a null placeholder while more pages remain on the server.
     */
    List<Course> filterlist1 = new ArrayList<>();

    ShopFilterAdapter shopFilterAdapter;
    ShopsFilterSearchAdapter shopsActivityAdapter;
    Course course;
    /**
     * Latest query text; it stays null until the first text change, yet several branches call
     * length() on it.
     */
    String search_text;
    AppCompatImageView close;
    ConstraintLayout emptyfilter;

    private int apiCallDecider;

    Commonclass commonclass;
    private static int inc = 0;

    public SaveSharedPrefernce objSharedPref;
    /**
     * Screen mode from the intent; the code tests for "shop_sort", "Pads" and "course", and any
     * other value acts as a plain store search.
     */
    String isfrom = "";
    /**
     * Store type from the "storeType" extra; it is sent as a one-element array and prefixes the
     * local table key in checked.
     */
    String shoptype = "";
    double lat = 0.0;
    double lng = 0.0;

    DBHelperClass objDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops_filter);
        // Tapping the root layout of the content view hides the soft keyboard.
        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) this
                .findViewById(android.R.id.content)).getChildAt(0);
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(ShopsFilter.this);
            }
        });
        // Extras must be read before Declare, which uses isfrom to build the adapter and to choose
        // the layout manager.
        getValues();
        Declare();
    }

    private void getValues() {
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().getString("isfrom") != null) {
                isfrom = getIntent().getExtras().getString("isfrom");
            }
            if (getIntent().getExtras().getString("storeType") != null) {
                shoptype = getIntent().getExtras().getString("storeType");
            }
        }
    }

    private void Declare() {
        objSharedPref = new SaveSharedPrefernce(getApplicationContext());
        commonclass = new Commonclass(this, this);
        objDbHelper = new DBHelperClass(this);
        // The database opened here stays open for alert updates in checked and is closed in
        // onDestroy.
        objDbHelper.openDatabase();
        Shopsearch = findViewById(R.id.searchPeople1);
        shopsearchRecycler = findViewById(R.id.shopsearchRecycler);

        // Looks up the SearchView's framework close button by resource name, then disables it and
        // removes its image, so R.id.close is the only close control.
        int id1 = Shopsearch.getContext()
                .getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        closeButton = Shopsearch.findViewById(id1);
        closeButton.setEnabled(false);
        closeButton.setImageDrawable(null);
        close = findViewById(R.id.close);
        Shopsearch1 = findViewById(R.id.searchPeople);
        // The edit text is hidden because input comes from the SearchView.
        Shopsearch1.setVisibility(View.GONE);
        emptyfilter = findViewById(R.id.empty_shopname_LinerLayout);
        if (commonclass != null) {
            commonclass.statusbarForWhiteScreen();
        }
        // Walks the whole view tree from the parent layout so every SearchView inside it hides the
        // keyboard on touch.
        setupUI(findViewById(R.id.parentid));
        // The activity is passed as every callback the adapter needs, so taps, switches and
        // load-more requests come back to the methods below.
        shopFilterAdapter = new ShopFilterAdapter(ShopsFilter.this, ShopsFilter.this, ShopsFilter.this, shopsearchRecycler, isfrom);
        shopsearchRecycler.setAdapter(shopFilterAdapter);

        if (isfrom.equals("shop_sort")) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            shopsearchRecycler.setLayoutManager(mLayoutManager);
        } else {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            shopsearchRecycler.setLayoutManager(mLayoutManager);
            checkPreviousSearch();  /*If normal search no searching words get show last searched stores*/
        }

        Shopsearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        Shopsearch.onWindowFocusChanged(true);
        Shopsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView; searching is driven only by
                // text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Saved before any request, because the response handlers and onLoadMore read
                // search_text rather than the argument.
                search_text = newText;
                emptyfilter.setVisibility(View.GONE);
                // Three or more characters start a query; for example "ab" clears the list and
                // "abc" sends a request.
                if (newText.length() > 2) {

                    if (isfrom.equals("shop_sort")) {
                        callsortApi(newText);
                    } else {
                        // In "Pads" mode a long query sends nothing and leaves the list as it was.
                        if (!isfrom.equals("Pads")) {
                            DropDownApi(newText, false);
                        }
                    }
                } else {
                    // When OLD_RETROSERVICE is saved, the earlier request is cancelled and the key
                    // dropped, so a shortened query does not start from a stale pending call.
                    if (commonclass.objSharedPref != null && commonclass.objSharedPref.getSavedSharedPrefenceString("OLD_RETROSERVICE") != null) {
                        commonclass.cancelRequest();
                        commonclass.objSharedPref.removeSharedPrefernceValue("OLD_RETROSERVICE");
                    }
                    emptyfilter.setVisibility(View.GONE);
                    // clearn leaves the empty view visible; checkPreviousSearch hides it again if
                    // recent stores exist.
                    clearn();
                    if (!isfrom.equals("shop_sort")) {
                        checkPreviousSearch();  /*If previous search text no searching words get show last searched stores*/
                    }
                }
                return false;
            }
        });
        close.setOnClickListener(view -> {

            if (isfrom.equals("shop_sort")) {
                setNotifyStatus();
            } else {
                // Inside the lambda, super refers to AppCompatActivity, so this bypasses the
                // overridden onBackPressed below; it matches that override's non-"shop_sort"
                // branch.
                super.onBackPressed();
            }
        });

    }

    private void setNotifyStatus() {
        Intent intent = new Intent();
        intent.putExtra("fromTag", isfrom);
        // -1 equals Activity.RESULT_OK; the caller receives the mode back under "fromTag".
        setResult(-1, intent);
        finish();
    }

    private void checkPreviousSearch() {
        // The list is the JSON written by getIDposition, newest store first and at most five
        // entries.
        String pads = objSharedPref.getSavedSharedPrefenceString("last_search_store");
        if (pads != null) {
            Type paddetails = new TypeToken<List<Course>>() {
            }.getType();
            List<Course> padlist = new Gson().fromJson(pads, paddetails);
            if (padlist != null) {
                if (padlist.size() > 0) {
                    shopsearchRecycler.setVisibility(View.VISIBLE);
                    emptyfilter.setVisibility(View.GONE);
                    shopFilterAdapter.addStoreList(padlist);
                    // filterlist1 gets the same entries as the adapter so that a tapped position
                    // resolves to the same store in getIDposition.
                    filterlist1.addAll(padlist);

                } else {
                    shopsearchRecycler.setVisibility(View.GONE);

                    // An empty saved list shows the empty view only when some text was typed.
                    if (search_text.length() > 0) {
                        emptyfilter.setVisibility(View.VISIBLE);
                    } else {
                        emptyfilter.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Closes the database opened in Declare only if it is still open.
        if (objDbHelper != null && objDbHelper.checkIfDBisOpened()) {
            objDbHelper.closeDataBase();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        if (isfrom.equals("shop_sort")) {
            setNotifyStatus();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Recurses through every child of each ViewGroup; only SearchView instances get the listener.
     */
    public void setupUI(View view) {

        if (view instanceof SearchView) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ShopsFilter.this);
                    // Returning false lets the SearchView still handle the touch after the
                    // keyboard is hidden.
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Static, but it still needs the activity for the system service and its focused view.
     */
    public static void hideSoftKeyboard(ShopsFilter activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing happens when no view has focus.
        if (inputMethodManager != null && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Empties both lists and pushes an empty list to the adapter.
     */
    private void clearn() {
        filterlist.clear();
        // The list was cleared just above, so the else branch runs: the empty view is shown and
        // the adapter receives an empty store list.
        if (filterlist.size() > 0) {
            emptyfilter.setVisibility(View.GONE);
        } else {
            emptyfilter.setVisibility(View.VISIBLE);
            filterlist1.clear();
            shopFilterAdapter.addStoreList(filterlist1);

        }
    }

    /**
     * Requests the first 20 stores of one type sorted by name ascending; the response lands in the
     * "app/store/list" case with isLoadMore false, so it replaces the list.
     */
    private void callsortApi(String newText) {
        Map<String, Object> jsonParams = new HashMap<>();

        jsonParams.put("search", newText);

        // search_text is set to the same text just before this call, so both puts carry the same
        // query.
        if (search_text.length() > 0) {
            jsonParams.put("search", search_text);
        }
        // storeType is sent as a JSON array literal inside a string; a shoptype of abc becomes
        // ["abc"].
        jsonParams.put("storeType", "[\"" + shoptype + "\"]");
        jsonParams.put("limit", "20");
        jsonParams.put("page", 1);
        jsonParams.put("sortType", "name");
        jsonParams.put("sortBy", "asc");
        jsonParams.put("limitData", "short");
        // Calls cancelRequest for any saved earlier request before the new call, as the
        // text-change path does.
        if (commonclass.objSharedPref != null && commonclass.objSharedPref.getSavedSharedPrefenceString("OLD_RETROSERVICE") != null) {
            commonclass.cancelRequest();
            commonclass.objSharedPref.removeSharedPrefernceValue("OLD_RETROSERVICE");
        }
        commonclass.connectAPI("app/store/list", jsonParams, "POST", "normal", false, false, "cancelRequest");
    }

    /**
     * Builds a store-list query that is either a fresh search (page 1) or the next page of the
     * current one, using the paging state saved under "sortStore".
     */
    private void DropDownApi(String newText, Boolean isLoadMore) {
        if (!isLoadMore) {
            // A fresh search drops the saved paging state so earlier results do not steer its page
            // or sync date.
            objSharedPref.removeSharedPrefernceValue("sortStore");
        }
        Map<String, Object> jsonParams = new HashMap<>();
        if (isfrom.equals("course")) {
            jsonParams.put("type", "golfcourse");
        } else {
            jsonParams.put("type", "storeSearch");
        }
        // Only "shop_sort" mode restricts by store type; that mode reaches here through
        // onLoadMore.
        if (isfrom.equals("shop_sort")) {
            jsonParams.put("storeType", "[\"" + shoptype + "\"]");
        }

        jsonParams.put("search", newText);
        // Page 1 is the default; the sync-state branches below may replace it.
        jsonParams.put("page", 1);
        jsonParams.put("limit", "20");
        jsonParams.put("sortType", "name");
        jsonParams.put("sortBy", "asc");
        jsonParams.put("country_code", getIsoCountryCodelocale());
        jsonParams.put("language", "en");
        jsonParams.put("timezone", Objects.requireNonNull(commonclass.getTimeZone()));
        jsonParams.put("device_id", commonclass.objSharedPref.getSavedSharedPrefenceString("device_id"));
        jsonParams.put("limitData", "short");
        String padSearchSync = objSharedPref.getSavedSharedPrefenceString("sortStore");
        Gson gson = new Gson();
        // The saved object carries last_sync_id, page, count and ts, written by the
        // "app/store/list" response handler.
        GetLastSyncDetailsForPad obj = gson.fromJson(padSearchSync, GetLastSyncDetailsForPad.class);
        if (obj != null) {

            if (obj.last_sync_id != null) {
                if (obj.last_sync_id.size() > 0) {
                    jsonParams.put("last_sync_id", commonclass.returnArray(obj.last_sync_id));

                    // For load-more the request page is the stored page plus one; a stored page of
                    // 2 requests page 3. The object's own page is also advanced, but this local
                    // copy is not saved here.
                    if (isLoadMore) {
                        Integer pag = obj.page;
                        obj.page = obj.page + 1;
                        Integer new_page = obj.page;
                        obj.page = obj.page + 1;
                        jsonParams.put("page", new_page);
                    } else {
                        // On a fresh search with a positive stored page, last_sync_date is sent
                        // from the stored ts and the page stays 1.
                        if (obj.page != null) {
                            if (obj.page > 0) {
                                jsonParams.put("last_sync_date", obj.ts);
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
        // Tells connectAPI whether last_sync_date was added.
        boolean hasLastSyncDate = false;
        if (jsonParams.containsKey("last_sync_date")) {
            hasLastSyncDate = true;
        }

        // Load-more requests skip cancellation, so a pending first-page request is left running.
        if (!isLoadMore) {
            if (commonclass.objSharedPref != null && commonclass.objSharedPref.getSavedSharedPrefenceString("OLD_RETROSERVICE") != null) {
                commonclass.cancelRequest();
                commonclass.objSharedPref.removeSharedPrefernceValue("OLD_RETROSERVICE");
            }
        }
        // isLoadMore is passed through and returns in the response callback, where it decides
        // whether to append or replace.
        commonclass.connectAPI("app/store/list", jsonParams, "POST", "normal", isLoadMore, hasLastSyncDate, "cancelRequest");

    }

    /**
     * Queries the app/dropdowns endpoint with searchTxt and hides the list until the
     * "app/dropdowns" response decides what to show.
     */
    private void DropDownApi(String newText) {
        Map<String, Object> jsonParams = new HashMap<>();
        if (isfrom.equals("course")) {
            jsonParams.put("type", "golfcourse");
        } else {
            jsonParams.put("type", "storeSearch");
        }

        jsonParams.put("searchTxt", newText);
        jsonParams.put("limit", "20");
        jsonParams.put("sortType", "name");
        jsonParams.put("sortBy", "asc");
        jsonParams.put("country_code", getIsoCountryCodelocale());
        shopsearchRecycler.setVisibility(View.GONE);
        commonclass.connectAPI("app/dropdowns", jsonParams, "POST", "normal", false, false, "cancelRequest");

    }

    /**
     * Returns the country part of the current resource locale, such as "US" for en_US; it can be
     * empty if the locale has no country.
     */
    private String getIsoCountryCodelocale() {
        return this.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Every connectAPI response from this screen arrives here and is dispatched on the API path
     * that made the call.
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean isSuccess, String callingapi, Boolean isLoadMore, Boolean hasLastSync, String screen_from) {
        // The loader is hidden first so that it closes on every path, including ones that do
        // nothing else.
        if (commonclass.isLoading()) commonclass.hideLoading();
        switch (callingapi) {
            case "app/dropdowns":
                if (isSuccess) {
                    Gson gsonObject = new Gson();
                    GetShopfilter getShopfilter = gsonObject.fromJson(response.toString(), new TypeToken<GetShopfilter>() {
                    }.getType());
                    if (getShopfilter != null) {
                        if (getShopfilter.getData() != null) {
                            if (getShopfilter.getData().size() > 0) {
                                // Data is stored even when the box is empty, but the list is only
                                // shown while text is present.
                                if (search_text.length() > 0) {
                                    emptyfilter.setVisibility(View.GONE);
                                    shopsearchRecycler.setVisibility(View.VISIBLE);
                                } else {
                                    emptyfilter.setVisibility(View.GONE);
                                    shopsearchRecycler.setVisibility(View.GONE);
                                }
                                filterlist.clear();
                                filterlist.addAll(getShopfilter.getData());
                                // Re-setting the adapter makes the RecyclerView rebind its rows.
                                shopsearchRecycler.setAdapter(shopFilterAdapter);
                                shopsearchRecycler.setHasFixedSize(false);
                            } else {
                                filterlist.clear();
                                shopsearchRecycler.setVisibility(View.GONE);

                                // An empty result shows the empty view only while text is typed.
                                if (search_text.length() > 0) {
                                    emptyfilter.setVisibility(View.VISIBLE);
                                } else {
                                    emptyfilter.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            filterlist.clear();
                            shopsearchRecycler.setVisibility(View.GONE);
                            emptyfilter.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // Reply to StoreDetailsApi: the "data" object is parsed as a Course, and if that
            // succeeds its raw JSON goes to ShopsDetails.
            case "app/store/detail":
                if (isSuccess) {
                    try {
                        JSONObject jsonObject = response.getJSONObject("data");
                        Gson gsonObject = new Gson();
                        course = gsonObject.fromJson(jsonObject.toString(), new TypeToken<Course>() {
                        }.getType());
                        if (course != null) {
                            Intent shopsList = new Intent(getApplicationContext(), ShopsDetails.class);
                            shopsList.putExtra("shoplist", jsonObject.toString());
                            shopsList.putExtra("fromTag", "fav_shop");
                            shopsList.putExtra("isFrom", "course");
                            // Request code 11 identifies the ShopsDetails result.
                            startActivityForResult(shopsList, 11);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            // Reply to a store-list query; it updates the saved paging state, then replaces or
            // appends rows depending on isLoadMore.
            case "app/store/list":
                if (isSuccess) {
                    Log.d("CHECK_SEARCH_MAP",response.toString());
                    Gson gsonObject = new Gson();
                    ShopsListPojo shopsListPojo = gsonObject.fromJson(response.toString(), new TypeToken<ShopsListPojo>() {
                    }.getType());
                    if (shopsListPojo != null) {
                        String padSearchSync = commonclass.objSharedPref.getSavedSharedPrefenceString("sortStore");
                        Gson gson = new Gson();
                        GetLastSyncDetailsForPad obj = gson.fromJson(padSearchSync, GetLastSyncDetailsForPad.class);
                        if (obj == null) {
                            obj = new GetLastSyncDetailsForPad();
                        }
                        // The server's sync ids replace any saved ones.
                        obj.last_sync_id = shopsListPojo.getData().getLastSyncId();
                        // Stored page is the number of sync ids over the page size of 20. For
                        // example, 40 ids give page 2 and 27 ids give page 1, because integer
                        // division drops the remainder.
                        obj.page = shopsListPojo.getData().getLastSyncId().size() / 20;
                        // The total count is used below to decide whether more pages exist.
                        obj.count = shopsListPojo.getData().getCount();
                        if (filterlist1 != null) {
                            if (filterlist1.size() > 0) {
                                // A trailing null is the placeholder added by an earlier response;
                                // it is removed so new rows are appended after real entries.
                                if (filterlist1.get(filterlist1.size() - 1) == null) {
                                    filterlist1.remove(filterlist1.size() - 1);
                                }
                            } else {
                                // The server timestamp is saved only when the list was empty, i.e.
                                // for a first page, and a later fresh search sends it back as
                                // last_sync_date.
                                obj.ts = shopsListPojo.getTs();
                            }
                        }
                        if (shopsListPojo.getData().getCourse() != null) {
                            if (shopsListPojo.getData().getCourse().size() > 0) {
                                // A fresh search replaces the rows, while load-more appends to
                                // them.
                                if (!isLoadMore)
                                    filterlist1.clear();
                                filterlist1.addAll(shopsListPojo.getData().getCourse());
                                // A null row is appended while fewer rows are held than the total;
                                // with a count of 45, the first page of 20 ends with a null,
                                // making 21 entries.
                                if (this.filterlist1.size() < shopsListPojo.getData().getCount() && this.filterlist1.size() > 0) {
                                    this.filterlist1.add(null);
                                }

                                if (filterlist1 != null) {
                                    if (filterlist1.size() > 0) {
                                        shopsearchRecycler.setVisibility(View.VISIBLE);
                                        emptyfilter.setVisibility(View.GONE);
                                        shopFilterAdapter.addStoreList(filterlist1);

                                    } else {
                                        shopsearchRecycler.setVisibility(View.GONE);

                                        if (search_text.length() > 0) {
                                            emptyfilter.setVisibility(View.VISIBLE);
                                        } else {
                                            emptyfilter.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    filterlist1.clear();
                                    shopFilterAdapter.addStoreList(filterlist1);
                                    shopsearchRecycler.setVisibility(View.GONE);

                                    if (search_text.length() > 0) {
                                        emptyfilter.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyfilter.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                // An empty page leaves filterlist1 as it was and only hides the
                                // list.
                                shopsearchRecycler.setVisibility(View.GONE);
                                if (search_text.length() > 0) {
                                    emptyfilter.setVisibility(View.VISIBLE);
                                } else {
                                    emptyfilter.setVisibility(View.GONE);
                                }
                            }
                            // The paging state is saved only when the reply carries a course list.
                            commonclass.objSharedPref.saveAStringToSharedPrefernce("sortStore", new Gson().toJson(obj));
                        }
                    }
                }
                break;

            case "app/user/search":
                if (isSuccess) {
                    Gson gsonObject = new Gson();
                    GetPeoplePOJO padlist = gsonObject.fromJson(response.toString(), new TypeToken<GetPeoplePOJO>() {
                    }.getType());

                }
                break;
        }
    }

    @Override
    public void interfaceToPassError(String error, String apiPath) {
        emptyfilter.setVisibility(View.GONE);
        if (commonclass.isLoading())
            commonclass.hideLoading();

    }

    /**
     * Shows the loader until the "app/store/detail" reply reaches interfaceAPIPassResponse, which
     * hides it and opens ShopsDetails.
     */
    private void StoreDetailsApi(String storeId) {

        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("storeId", storeId);
        if (!commonclass.isLoading()) commonclass.showLoading();
        commonclass.connectAPI("app/store/detail", jsonParams, "POST", "normal", false, false, "dropdowns");

    }


    @Override
    public void checked(int position, List<Course> filterList, String status) {
        if (status != null) {
            Map<String, Object> jsonParams = new HashMap<>();
            jsonParams.clear();
            jsonParams.put("status", status);

            jsonParams.put("type", "storeIndv");
            if (filterList != null) {
                if (filterList.size() > 0) {
                    // A null entry, such as the load-more placeholder, or an entry without an id
                    // is skipped; position must still be within the list or get throws.
                    if (filterList.get(position) != null) {
                        if (filterList.get(position).getId() != null) {
                            jsonParams.put("record_id", filterList.get(position).getId());

                            if (status.equals("yes")) {
                                // "yes" gives alertStatus 1 and any other status gives 0.
                                filterList.get(position).setAlertStatus(1);
                            } else {
                                filterList.get(position).setAlertStatus(0);
                            }
                            // The local row is keyed by shoptype plus "LIST", so each store type
                            // keeps its own set.
                            objDbHelper.insertStoreDataNoti("TBL_ALLSTORES_SETT", filterList.get(position), shoptype + "LIST", "search", "atoz");

                            commonclass.connectAPI("app/alert/status", jsonParams, "POST", "normal", false, false, "pads");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void checkcourseswitch(int position, List<CourseDetail> filterList, String status) {

    }

    @Override
    public void searchNameListClickId(int posiiton, List<CourseDetail> course) {

    }

    @Override
    public void onLoadMore() {
        // Load-more needs only one character, while a new search needs three.
        if (search_text.length() >= 1) {
            DropDownApi(search_text, true);
        } else {

            emptyfilter.setVisibility(View.GONE);
            shopsearchRecycler.setVisibility(View.GONE);
            clearn();
        }
    }

    @Override
    public void getIDposition(int posiiton) {
        String pads = objSharedPref.getSavedSharedPrefenceString("last_search_store");
        List<Course> padlist1 = new ArrayList<>();
        // The tapped store goes first, so the recent list is ordered newest first.
        padlist1.add(filterlist1.get(posiiton));
        if (pads != null) {
            Type paddetails = new TypeToken<List<Course>>() {
            }.getType();
            List<Course> padlist = new Gson().fromJson(pads, paddetails);
            if (padlist != null) {
                if (padlist.size() > 0) {
                    for (int i = 0; i < padlist.size(); i++) {
                        // Earlier entries with the same id are skipped to avoid duplicates; with
                        // saved [A,B,C,D,E], tapping C gives [C,A,B,D,E].
                        if (!filterlist1.get(posiiton).getId().equals(padlist.get(i).getId())) {
                            padlist1.add(padlist.get(i));

                        }

                    }

                    // Capped at five: tapping a new F with the same saved list gives
                    // [F,A,B,C,D,E], which is cut to [F,A,B,C,D].
                    if (padlist1.size() > 5) {
                        padlist1 = padlist1.subList(0, 5);

                    }
                }
            }
        }

        // Saved before the detail request, so the store is recorded even if that request fails.
        commonclass.objSharedPref.saveAStringToSharedPrefernce("last_search_store", new Gson().toJson(padlist1));

        // Loads the tapped store's details; the reply opens ShopsDetails.
        StoreDetailsApi(filterlist1.get(posiiton).getId());
    }

}
