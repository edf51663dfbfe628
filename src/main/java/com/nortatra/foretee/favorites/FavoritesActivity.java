/*
 * Shows the signed-in user's favourites in a two-column grid, keeps a local TBL_FAVOURITES table
 * in step with the server, and lets the user filter the grid by store category. On create, a
 * logged-in user triggers the favourite-list request. Its response, handled in
 * interfaceAPIPassResponse, writes records into the table and into objRecordList, which backs the
 * grid adapter. Tapping a card either opens ShopsDetails directly or requests the item's detail by
 * type through callDetailsApi, and that response opens the matching detail screen under request
 * code 11. onActivityResult reads the fromTag sent back and redraws the grid from the table, while
 * the filter panel reads categories cached in shared preferences and queries the table by category
 * id.
 */
package com.nortatra.foretee.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.BaseFragment.CategorySelection;
import com.nortatra.foretee.BaseFragment.pojo.CategoryPojo;
import com.nortatra.foretee.BaseFragment.pojo.Data;
import com.nortatra.foretee.OnClickInterface.ShopdetailsInterface;
import com.nortatra.foretee.OnClickInterface.favouriteDetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.course.CourseDetails;
import com.nortatra.foretee.dealsFragments.DealsDetails;
import com.nortatra.foretee.dealsFragments.SocialDetails;
import com.nortatra.foretee.favorites.pojo.FavListPojo;
import com.nortatra.foretee.favorites.pojo.Record;
import com.nortatra.foretee.login.MainActivity;
import com.nortatra.foretee.shops.ShopsDetails;
import com.nortatra.foretee.shops.pojo.Course;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesActivity extends AppCompatActivity implements ShopdetailsInterface, View.OnClickListener, CategorySelection, getAPIResponseFromCommonClass, favouriteDetailsInterface, LoadMoreShops {

    RecyclerView favoriteRecycler;
    FavoritesGridAdapter favoritesGridAdapter;
    GridLayoutManager gridLayoutManager;
    AppCompatImageView filterCard;
    ConstraintLayout empty_favourite_LinerLayout;
    CardView btn_openFilter;
    DBHelperClass dbHelperClass;
    ConstraintLayout lyt_filter;
    CardView btn_filterApply;
    View login_empty_layout;
    AppCompatTextView txt_log_in;
    RecyclerView rcyrl_filter;
    AppCompatTextView txt_reset_filter, txt_close_filter;
    Fav_Filter_Adapter objFilterAdapter;
    /**
     * Source of the cached STORE_CATEGORIES JSON that fills the filter panel.
     */
    public SaveSharedPrefernce objSharedPref;
    AppCompatImageView Id_empty_img;
    /**
     * Category value picked in the filter panel, or null when none is picked; setFilterAdapter
     * matches it against FLD_CATID.
     */
    String selected_cat;

    /**
     * Caller tag from the launching intent; it stays an empty string when the extra is absent, so
     * the StoreTab comparison on back never meets null.
     */
    String isFrom = "";
    /**
     * Categories shown in the filter panel, parsed from shared preferences with every "all" entry
     * removed; selected_cat_position indexes into this filtered list.
     */
    List<Data> objCatList = new ArrayList<>();
    Commonclass objCommonClass;

    /**
     * Courses whose alert status is set from a detail result, indexed by selected_fav.
     */
    List<Course> favList = new ArrayList<>();
    /**
     * selected_fav is the index tapped in getSelectedItem; postion is parsed from the intent's
     * position extra.
     */
    int selected_fav, postion;
    /**
     * -1 means no category is marked in the filter panel.
     */
    int selected_cat_position = -1;
    /**
     * Records currently bound to the grid; it is reloaded from the table, from a category query or
     * from the server response.
     */
    List<Record> objRecordList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorites);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The database is opened before anything reads TBL_FAVOURITES; setFavAdapter, the filter,
        // the back handler and the list response all depend on it.
        dbHelperClass = new DBHelperClass(FavoritesActivity.this);
        dbHelperClass.openDatabase();
        objSharedPref = new SaveSharedPrefernce(getApplicationContext());

        objCommonClass = new Commonclass(FavoritesActivity.this,FavoritesActivity.this);
        objCommonClass.statusbarForWhiteScreen();
        favoriteRecycler = findViewById(R.id.recycler_favorite);
        filterCard = findViewById(R.id.filter_card);
        empty_favourite_LinerLayout = findViewById(R.id.empty_favourite_LinerLayout);
        btn_openFilter = findViewById(R.id.Id_btn_filter);
        lyt_filter = findViewById(R.id.Id_favorites_filter);
        login_empty_layout = findViewById(R.id.login_empty_view);
        // The login button and image sit inside the included login_empty_view, so they are looked
        // up from that view rather than the activity root.
        txt_log_in = login_empty_layout.findViewById(R.id.txt_log_in);
        Id_empty_img = login_empty_layout.findViewById(R.id.Id_empty_img);
        Id_empty_img.setBackgroundResource(R.drawable.ic_nothing_saved);
        AppCompatImageView arrow_back = findViewById(R.id.arrow_back);
        arrow_back.setOnClickListener(this);
        AppCompatTextView header = findViewById(R.id.header);
        header.setText(getResources().getString(R.string.str_favorites));
        // The activity is passed in several roles because it implements both item-tap interfaces
        // the grid can report to.
        favoritesGridAdapter = new FavoritesGridAdapter(FavoritesActivity.this, FavoritesActivity.this, this, FavoritesActivity.this, favoriteRecycler);
        favoriteRecycler.setAdapter(favoritesGridAdapter);
        // Two columns, so each grid row holds a pair of favourites.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        favoriteRecycler.setLayoutManager(gridLayoutManager);
        txt_log_in.setOnClickListener(this);

        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("isFrom") != null) {
                isFrom = getIntent().getStringExtra("isFrom");
            }
            // The position extra must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException on anything else, such as "1.0".
            if (getIntent().getExtras().getString("position") != null) {
                postion = Integer.parseInt(getIntent().getExtras().getString("position"));
            }
        }


        filterCard.setOnClickListener(this);


        // A logged-in user gets the loader and the list request; otherwise only the login prompt
        // is visible, with the grid, the empty state and the filter button hidden.
        if (objCommonClass.isLogin()) {
            if (objCommonClass != null) {

                // The isLoading guard keeps showLoading from being called while a loader is
                // already up.
                if (!objCommonClass.isLoading()) {
                    objCommonClass.showLoading();
                }
            }
            callFavListApi();
                login_empty_layout.setVisibility(View.GONE);
            btn_openFilter.setVisibility(View.VISIBLE);
        } else {
                login_empty_layout.setVisibility(View.VISIBLE);
            favoriteRecycler.setVisibility(View.GONE);
            empty_favourite_LinerLayout.setVisibility(View.GONE);
            btn_openFilter.setVisibility(View.GONE);
        }
    }

    /*Call FavList Api*/
    private void callFavListApi() {

        // Requests page 1 of all favourites with a limit of 200, sent as the string "200" while
        // page is the integer 1; every call here asks for page 1 only. Without a network
        // connection only a toast appears and no request is sent.
        if (objCommonClass != null)
        {

            if (objCommonClass.checkNetworkConnection())
            {
                Map<String, Object> objectMap = new HashMap<>();

                objectMap.put("storeType", "all");
                objectMap.put("limit", "200");
                objectMap.put("page", 1);

                objCommonClass.connectAPI("app/favourite/list",objectMap,"POST","normal",false,false,"allFavorite");
            }
            else {

                Toast.makeText(getApplicationContext(), "Poor Network Connection", Toast.LENGTH_LONG).show();
            }
        }
    }




    /*set Fav list*/
    private void setFavAdapter() {
        // Rebuilds the grid from the local table alone, with no network call: the loader is
        // hidden, the current records are cleared, and TBL_FAVOURITES is read in full when it has
        // any row. When the table is empty the cleared list stays empty and the empty-state layout
        // replaces the grid.
        if (objCommonClass.isLoading()) {
            objCommonClass.hideLoading();
        }

        if (dbHelperClass != null && favoriteRecycler != null) {

            if (objRecordList != null) {
                if (objRecordList.size() > 0) {
                    objRecordList.clear();
                }
                if (dbHelperClass.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES")) {
                    objRecordList = dbHelperClass.getFavIds("TBL_FAVOURITES");
                }
                /*set adapter*/
                if (objRecordList != null) {
                    if (objRecordList.size() > 0) {
                        favoritesGridAdapter.refreshRecords(objRecordList);
                        favoriteRecycler.setVisibility(View.VISIBLE);
                        empty_favourite_LinerLayout.setVisibility(View.GONE);

                    } else {
                        favoritesGridAdapter.refreshRecords(objRecordList);
                        favoriteRecycler.setVisibility(View.GONE);
                        empty_favourite_LinerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    favoriteRecycler.setVisibility(View.GONE);
 empty_favourite_LinerLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Opens ShopsDetails for the tapped course by serialising that list entry to JSON as shoplist;
     * the result returns to onActivityResult under request code 11. A null or empty list opens
     * nothing. For example, position 3 sends objData.get(3) and position 3.
     */
    @Override
    public void getSelectedItem(int postion, List<Course> objData) {

        selected_fav = postion;
        if (objData != null && objData.size() > 0) {

            Intent intent = new Intent(FavoritesActivity.this, ShopsDetails.class);
            Gson gson = new Gson();
            intent.putExtra("shoplist", gson.toJson(objData.get(selected_fav)));
            intent.putExtra("position", selected_fav);
            intent.putExtra("from_tag", "fav_details");
                intent.putExtra("isFrom", "course");
            startActivityForResult(intent, 11);
        }
    }

    /**
     * Only the status "empty" has an effect, swapping the grid for the empty-state layout; null
     * and any other value are ignored.
     */
    @Override
    public void getSelectedItemfav(String status) {

        if (status != null) {
            if (status.equals("empty")) {
                favoriteRecycler.setVisibility(View.GONE);
                empty_favourite_LinerLayout.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * Every detail screen is started with request code 11, so results are told apart by the
     * fromTag extra: fav_details, fav_pads, fav_course or fav_shop. Only RESULT_OK with extras is
     * handled; other request codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().getString("fromTag") != null) {
                            String fromString = data.getExtras().getString("fromTag");
                            if (fromString != null) {
                                if (fromString.equals("fav_details")) {
                                    // For fav_details, a remove shows the loader, re-requests the
                                    // server list and redraws the grid from the table.
                                    if (data.getExtras().getString("isFav_added") != null) {

                                        if (Objects.requireNonNull(data.getExtras().getString("isFav_added")).equals("remove")) {
                                            if (objRecordList != null) {

                                                if (objCommonClass != null && !objCommonClass.isLoading()) {
                                                    objCommonClass.showLoading();
                                                }
                                                callFavListApi();
                                                setFavAdapter();
                                            }
                                        }
                                    }
                                    // notify_status "yes" sets alert status 1 on the course at
                                    // selected_fav, "no" sets 0, and any other value changes
                                    // nothing.
                                    if (data.getExtras().getString("notify_status") != null) {
                                        if (Objects.requireNonNull(data.getExtras().getString("notify_status")).equals("yes")) {
                                            if (favList != null) {
                                                favList.get(selected_fav).setAlertStatus(1);
                                            }
                                        } else if (Objects.requireNonNull(data.getExtras().getString("notify_status")).equals("no")) {
                                            if (favList != null) {
                                                favList.get(selected_fav).setAlertStatus(0);
                                            }
                                        }
                                    }


                                    // This block runs for every fav_details result, whether or not
                                    // an item was removed, so the grid is redrawn from the table
                                    // and the list is re-requested each time.
                                    if (objRecordList != null) {
                                        if (objCommonClass != null && !objCommonClass.isLoading()) {
                                            objCommonClass.showLoading();
                                        }
                                        setFavAdapter();

                                        callFavListApi();
                                    }

                                } else if (fromString.equals("fav_pads")) {
                                    // For fav_pads, and likewise fav_course below, a remove only
                                    // redraws from the table; no new list request is made.
                                    if (data.getExtras().getString("isFav_added") != null) {
                                        if (Objects.requireNonNull(data.getExtras().getString("isFav_added")).equals("remove")) {
                                            if (objRecordList != null) {
                                                if (objCommonClass != null && !objCommonClass.isLoading()) {
                                                    objCommonClass.showLoading();
                                                }
                                                setFavAdapter();
                                            }
                                        }
                                    }

                                } else if (fromString.equals("fav_course")) {
                                    if (data.getExtras().getString("isFav_added") != null) {
                                        if (Objects.requireNonNull(data.getExtras().getString("isFav_added")).equals("remove")) {
                                            if (objRecordList != null) {
                                                if (objCommonClass != null && !objCommonClass.isLoading()) {
                                                    objCommonClass.showLoading();
                                                }
                                                setFavAdapter();
                                            }
                                        }
                                    }

                                } else if (fromString.equals("fav_shop")) {
                                    // For fav_shop the branch tests isFav_added against "no", not
                                    // "remove", before redrawing from the table.
                                    if (data.getExtras().getString("isFav_added") != null) {
                                        if (Objects.requireNonNull(data.getExtras().getString("isFav_added")).equals("no")) {
                                            if (objRecordList != null) {
                                                if (objCommonClass != null && !objCommonClass.isLoading()) {
                                                    objCommonClass.showLoading();
                                                }
                                                setFavAdapter();
                                            }
                                        }
                                    }


                                }
                            }
                        }
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dispatches taps for the filter icon, the panel's apply, close and reset controls, the login
     * button and the back arrow; the panel controls get this listener only in showFilterDialog.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.filter_card:

                showFilterDialog();

                break;

            case R.id.Id_apply_filter:

                // Apply with no category chosen just closes the panel; with one chosen,
                // setFilterAdapter queries the table and closes the panel itself.
                if (selected_cat != null) {
                    setFilterAdapter(selected_cat);

                } else {
                    lyt_filter.setVisibility(View.GONE);
                    btn_openFilter.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.txt_log_in:

                // Login opens MainActivity and finishes this screen, so it is no longer on the
                // back stack after login.
                intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.arrow_back:

                // Back reloads objRecordList from the table before leaving; when the caller tag is
                // StoreTab, a RESULT_OK intent with go_to set to StoreTab is returned to the
                // caller.
                objRecordList.clear();
                if (dbHelperClass.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES")) {
                    objRecordList = dbHelperClass.getFavIds("TBL_FAVOURITES");
                }
                if (isFrom.equals("StoreTab")) {
                    intent = new Intent();
                    intent.putExtra("go_to", "StoreTab");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                finish();
                break;


            // Close hides the panel without touching the chosen category, so reopening shows the
            // same mark.
            case R.id.btn_close:
                lyt_filter.setVisibility(View.GONE);
                btn_openFilter.setVisibility(View.VISIBLE);
                break;

            // The choice and the marks are cleared only when the table has a row; with an empty
            // table they keep their values. The category list is then rebuilt from preferences,
            // the grid is redrawn from the full table and the panel closes.
            case R.id.txt_reset:
                if (objRecordList != null) {
                    objRecordList.clear();
                    if (dbHelperClass.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES"))
                    {
                        objRecordList = dbHelperClass.getFavIds("TBL_FAVOURITES");
                        selected_cat = null;
                        selected_cat_position = -1;
                        if (objCatList.size() > 0)
                        {
                            for (int i = 0; i < objCatList.size(); i++) {
                                objCatList.get(i).setSelected_Cat("no");
                            }
                        }
                    }
                }

                setCatListAdapter();
                setFavAdapter();

                lyt_filter.setVisibility(View.GONE);
                btn_openFilter.setVisibility(View.VISIBLE);
                break;
        }
    }

    /*show filter dialog*/
    private void showFilterDialog() {

        // Shows the panel over the grid and hides the filter button; bringToFront keeps the panel
        // drawn above the recycler. The panel's views, a four-column layout manager and a fresh
        // Fav_Filter_Adapter are created on each open, and the click listeners are attached here.
        lyt_filter.setVisibility(View.VISIBLE);
        lyt_filter.bringToFront();
        btn_openFilter.setVisibility(View.GONE);
        txt_reset_filter = findViewById(R.id.txt_reset);
        txt_close_filter = findViewById(R.id.btn_close);
        btn_filterApply = findViewById(R.id.Id_apply_filter);
        rcyrl_filter = findViewById(R.id.Id_fav_Cat_recycler);
        GridLayoutManager gl2 = new GridLayoutManager(this, 4);
        rcyrl_filter.setLayoutManager(gl2);

        objFilterAdapter = new Fav_Filter_Adapter(this, this);
        rcyrl_filter.setAdapter(objFilterAdapter);

        // With a saved choice, selectedCat re-marks the existing objCatList at the saved position;
        // otherwise the list is reloaded from preferences with nothing marked.
        if (selected_cat != null && !selected_cat.equals("")) {
            selectedCat(selected_cat, selected_cat_position);
        } else {
            setCatListAdapter();
        }

        txt_reset_filter.setOnClickListener(this);
        btn_filterApply.setOnClickListener(this);
        txt_close_filter.setOnClickListener(this);
    }

    /*set adapter*/
    private void setCatListAdapter() {
        // Parses the STORE_CATEGORIES JSON into CategoryPojo and copies its data into objCatList;
        // when the preference is missing or its data is empty, objCatList and the adapter keep
        // their previous contents.
        if (objSharedPref != null) {
            if (objSharedPref.getSavedSharedPrefenceString("STORE_CATEGORIES") != null) {


                Gson gson = new Gson();
                CategoryPojo objCategoryPojo = gson.fromJson(objSharedPref.getSavedSharedPrefenceString("STORE_CATEGORIES"), new TypeToken<CategoryPojo>() {
                }.getType());
                if (objCategoryPojo != null) {
                    if (objCategoryPojo.getData() != null) {
                        if (objCategoryPojo.getData().size() > 0) {
                            objCatList.clear();
                            objCatList.addAll(objCategoryPojo.getData());
                            // Entries keyed "all" are removed walking backwards, so a removal
                            // never shifts the indexes still to be visited. For example, keys
                            // [all, golf, apparel] become [golf, apparel].
                            for (int i = objCatList.size() - 1; i >= 0; i--) {
                                if (objCatList.get(i).getCategoryKey() != null && objCatList.get(i).getCategoryKey().equals("all")) {
                                    objCatList.remove(i);
                                }
                            }
                            // Marks are set against the filtered list: in that example,
                            // selected_cat_position 1 marks apparel "yes" and golf "no", while -1
                            // marks every entry "no".
                            for (int i = 0; i < objCatList.size(); i++) {
                                if (selected_cat_position != -1) {
                                    if (selected_cat_position == i) {
                                        objCatList.get(selected_cat_position).setSelected_Cat("yes");
                                    } else {
                                        objCatList.get(i).setSelected_Cat("no");
                                    }
                                } else {
                                    objCatList.get(i).setSelected_Cat("no");
                                }
                            }

                            objFilterAdapter.addCataList(objCatList);

                        }
                    }
                }
            }
        }
    }

    /*filter by category_id*/
    private void setFilterAdapter(String cat_id)
    {
        // Replaces objRecordList with the table rows whose FLD_CATID equals cat_id, passing
        // getFavIds a table name followed by a WHERE clause. When the table has no rows at all,
        // the cleared list is shown as empty. Either way the panel closes and the filter button
        // returns.
        objRecordList.clear();
        if (dbHelperClass.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES")) {

            // quotes are doubled so the id stays inside the SQL string literal
            String MY_QUERY = "TBL_FAVOURITES WHERE FLD_CATID='" + cat_id.replace("'", "''") + "'";
            objRecordList = dbHelperClass.getFavIds(MY_QUERY);

        }

        /*set adapter*/
        if (objRecordList != null) {
            if (objRecordList.size() > 0) {
                favoriteRecycler.setVisibility(View.VISIBLE);
                empty_favourite_LinerLayout.setVisibility(View.GONE);
                favoritesGridAdapter.refreshRecords(objRecordList);
            }
            else {
                favoritesGridAdapter.refreshRecords(objRecordList);
                favoriteRecycler.setVisibility(View.GONE);
                empty_favourite_LinerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            favoriteRecycler.setVisibility(View.GONE);
            empty_favourite_LinerLayout.setVisibility(View.VISIBLE);
        }
        lyt_filter.setVisibility(View.GONE);
        btn_openFilter.setVisibility(View.VISIBLE);
    }

    /*get selected category*/
    @Override
    public void selectedCat(String CatKey, int selected_position) {

        // Category tap callback: stores the key and its position, marks that entry "yes" and all
        // others "no", then hands the list back to the filter adapter. Nothing is filtered until
        // apply is tapped, and a position past the end of the list marks no entry "yes".
        selected_cat = CatKey;
        this.selected_cat_position = selected_position;
        if (objCatList != null) {

            for (int i = 0; i < objCatList.size(); i++) {
                if (selected_cat_position == i) {
                    objCatList.get(selected_cat_position).setSelected_Cat("yes");
                } else {
                    objCatList.get(i).setSelected_Cat("no");
                }
            }
            objFilterAdapter.addCataList(objCatList);
        }
    }

    @Override
    public void onLoadMore() {

    }
    /*Common api result callback: handles the response for each request TAG*/
    @Override
    public void interfaceAPIPassResponse(JSONObject result, Boolean onSuccess, String TAG, Boolean isEnabled, Boolean isFromSwippLayout, String extraInfo)
    {
        // Handles every API result for this screen in two steps: the TAG string becomes a case
        // number, 0 for the favourite list, 1 for pad detail, 2 for course detail and 3 for store
        // detail. Any other tag gets -1, which the second switch has no case for, so it is
        // ignored.
        int intcount;
     /*Check & Get here Response from Api to if it is Success or Fail*/
        switch (TAG)
        {
            case "app/favourite/list":
                intcount = 0;
                break;
            case "app/pad/detail":
                intcount = 1;
                break;
            case "app/course/detail":
                intcount = 2;
        break;
            case "app/store/detail":
                intcount = 3;
        break;
            default:
                intcount = -1;
                break;
        }

        switch (intcount)
        {
            case 0:
                showSkeleton(false);
                if (onSuccess)
                {
                    //if the Json is success
                    Gson gson = new Gson();
                    FavListPojo favListPojo = gson.fromJson(result.toString(), new TypeToken<FavListPojo>()
                    {
                    }.getType());

                    // Case 0 first syncs TBL_FAVOURITES: each returned record is written through
                    // favouriteRecordeList, an empty record list deletes all rows, and any entries
                    // listed as deleted are removed with deletePadList.
                    if (favListPojo != null)
                    {
                        if (favListPojo.getData().getRecords() != null)
                        {
                            if (favListPojo.getData().getRecords().size() > 0)
                            {
                                for (int i = 0; i < favListPojo.getData().getRecords().size(); i++)
                                {
                                    dbHelperClass.favouriteRecordeList("TBL_FAVOURITES", favListPojo.getData().getRecords().get(i));
                                }
                            }
                            else {
                                dbHelperClass.deleteAllCourse("TBL_FAVOURITES");
                            }
                        }
                        if (favListPojo.getData().getDeleted() != null) {
                            dbHelperClass.deletePadList("TBL_FAVOURITES", favListPojo.getData().getDeleted());
                        }

                        // The grid is then set from the response rather than the table: when
                        // isEnabled is false objRecordList is cleared first, so the response
                        // replaces the list; otherwise its records are appended. An empty record
                        // list shows the empty state, and a null one leaves the grid as it was.
                        if (favListPojo.getData() != null) {
                            if (favListPojo.getData().getRecords() != null) {
                                if (favListPojo.getData().getRecords().size() > 0) {
                                    if (!isEnabled) {
                                        objRecordList.clear();
                                    }
                                    objRecordList.addAll(favListPojo.getData().getRecords());

                                    if (objRecordList != null) {
                                        if (objRecordList.size() > 0) {
                                            favoriteRecycler.setVisibility(View.VISIBLE);
                                            empty_favourite_LinerLayout.setVisibility(View.GONE);
                                            favoritesGridAdapter.refreshRecords(objRecordList);
                                        } else {
                                            favoriteRecycler.setVisibility(View.GONE);
                                            favoritesGridAdapter.refreshRecords(objRecordList);
                                            empty_favourite_LinerLayout.setVisibility(View.VISIBLE);

                                        }

                                    }
                                } else {
                                    favoriteRecycler.setVisibility(View.GONE);
                                    empty_favourite_LinerLayout.setVisibility(View.VISIBLE);

                                }
                            }
                        }
              // The loader is hidden here only when the response succeeded and parsed to a
              // non-null object.
              if (objCommonClass.isLoading())
              {
                  objCommonClass.hideLoading();
              }
                    }
                }

                break;
            case 1:
                // Pad details: extraInfo "social" or "forsale" opens SocialDetails and any other
                // value opens DealsDetails; for example, "event" opens DealsDetails. Both send the
                // data object as padlist with fromTag fav_pads, which selects the branch in
                // onActivityResult, and extraInfo must be non-null for the equals call.
                if (extraInfo.equals("social") || extraInfo.equals("forsale"))
                {
                    if (onSuccess)
                    {
                        //if the Json is success
                        try {
                            if (result.has("data")) {
                                JSONObject jsonObject = result.getJSONObject("data");

                                Intent intent = new Intent(FavoritesActivity.this, SocialDetails.class);
                                intent.putExtra("padlist", jsonObject.toString());
                                intent.putExtra("fromTag", "fav_pads");
                                startActivityForResult(intent, 11);
                                if (objCommonClass.isLoading())
                                {
                                    objCommonClass.hideLoading();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    if (onSuccess && result != null)
                    {
                        //if the Json is success
                        try {
                            if (result.has("data")) {
                                JSONObject jsonObject = result.getJSONObject("data");
                                if (objCommonClass != null && objCommonClass.isLoading())
                                {
                                    objCommonClass.hideLoading();
                                }
                                Intent intent = new Intent(getApplicationContext(), DealsDetails.class);
                                intent.putExtra("padlist", jsonObject.toString());
                                intent.putExtra("fromTag", "fav_pads");
                                startActivityForResult(intent, 11);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;
            case 2:
                // Course details open CourseDetails with the data object as courseList and fromTag
                // fav_course; the loader is hidden only once a data object is found.
                if (onSuccess && result != null) {
                    try {
                        if (result.has("data")) {
                            JSONObject jsonObject = result.getJSONObject("data");
                            if (objCommonClass != null && objCommonClass.isLoading())
                            {
                                objCommonClass.hideLoading();
                            }
                            Intent intent = new Intent(getApplicationContext(), CourseDetails.class);
                            intent.putExtra("courseList", jsonObject.toString());
                            intent.putExtra("fromTag", "fav_course");
                            intent.putExtra("isFrom", "course");
                            startActivityForResult(intent, 11);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                // Store details open ShopsDetails with the data object as shoplist and fromTag
                // fav_shop, so the result reaches the fav_shop branch of onActivityResult.
                if (onSuccess && result != null)
                {
                    try {
                        if (result.has("data")) {
                            JSONObject jsonObject = result.getJSONObject("data");
                            if (objCommonClass != null && objCommonClass.isLoading())
                            {
                                objCommonClass.hideLoading();
                            }
                            Intent intent = new Intent(getApplicationContext(), ShopsDetails.class);
                            intent.putExtra("shoplist", jsonObject.toString());
                            intent.putExtra("fromTag", "fav_shop");
                            intent.putExtra("isFrom", "course");
                            startActivityForResult(intent, 11);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    /**
     * Error callback: only the loader is hidden; message and apiPath go unused, and the grid keeps
     * its last state.
     */
    @Override
    public void interfaceToPassError(String message, String apiPath)
    {
        //if the Json is failed
        if (objCommonClass != null && objCommonClass.isLoading()) {
            objCommonClass.hideLoading();
        }

    }

    public void showSkeleton(boolean show) {
    }

    /**
     * Returns the full display height in pixels from the display metrics of the given context's
     * resources.
     */
    public int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Estimates how many rows of height R.dimen.row_height fill the screen height; getDimension
     * yields pixels as a float, and the cast drops any fraction.
     */
    public int getSkeletonRowCount(Context context) {
        int heightPx = getDeviceHeight(context);
        int reqHeightPx = (int) getResources().getDimension(R.dimen.row_height);
        // The division is done in double, so Math.ceil counts a partial row. For example,
        // 1920 px over a 300 px row gives 7.
        return (int) Math.ceil((double) heightPx / reqHeightPx);
    }



    /**
     * Tap callback for items identified by slug and type: the loader is shown, callDetailsApi
     * picks the endpoint from the type, and the response then opens the detail screen in
     * interfaceAPIPassResponse.
     */
    @Override
    public void getSelectedItem(String slug, String from) {
        /*Get Details Api Call*/
        if (objCommonClass != null && !objCommonClass.isLoading()) {
            objCommonClass.showLoading();
        }

        callDetailsApi(slug,from);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*call details api*/
    private void callDetailsApi(String storeId, String isFrom)
    {
        // Chooses the detail endpoint from isFrom: "golfcourse" or "golf_course" sends courseId to
        // app/course/detail; "social", "forsale", "deal", "news" or "event" sends pad_id to
        // app/pad/detail with the type as the last argument; any other non-null value sends
        // storeId to app/store/detail. A null storeId or null isFrom sends nothing. For example,
        // isFrom "deal" with id "42" posts pad_id 42 to the pad endpoint.
        if (storeId != null)
        {
            Map<String, Object> objectMap = new HashMap<>();
            if (isFrom != null)
            {
                if (isFrom.equals("golfcourse") || isFrom.equals("golf_course"))
                {

                    objectMap.put("courseId", storeId);
                objCommonClass.connectAPI("app/course/detail",objectMap,"POST","normal",false,false,"shopdetails");

                }
                else if (isFrom.equals("social") || isFrom.equals("forsale") || isFrom.equals("deal") || isFrom.equals("news") ||
                        isFrom.equals("event"))
                {

                    objectMap.put("pad_id", storeId);
                objCommonClass.connectAPI("app/pad/detail",objectMap,"POST","normal",false,false,isFrom);

                }

                else {

                    objectMap.put("storeId", storeId);
                objCommonClass.connectAPI("app/store/detail",objectMap,"POST","normal",false,false,"shopdetails");

                }
            }
        }
    }


}
