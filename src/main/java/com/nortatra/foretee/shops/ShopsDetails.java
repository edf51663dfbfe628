/*
 * Shows the profile screen for one store: a Course model is read as JSON from shared preferences
 * and rendered into the image slider, contact, social, hours, amenities, map and description
 * sections, then refreshed from the server. getValues saves the passed JSON under the
 * store_profile key, and setData reads that key. A detail reply overwrites the key and calls
 * setData again, so each redraw starts from the same stored value. setData also requests three pad
 * lists, whose replies reach interfaceAPIPassResponse and are dispatched by API path and response
 * tag. Favourite, alert-switch and claim actions update the model, local database and server, and
 * setdatatoPrevious reports the changes back to the calling screen.
 */
package com.nortatra.foretee.shops;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.AllViewPagerAdapter;
import com.nortatra.foretee.FollowersDetails.FollowersDetailActivity;
import com.nortatra.foretee.OnClickInterface.DealdetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.commonclass.WebView_SignUp;
import com.nortatra.foretee.course.ClaimEmptyPads;
import com.nortatra.foretee.dealsFragments.DealsDetails;
import com.nortatra.foretee.favorites.pojo.Record;
import com.nortatra.foretee.login.MainActivity;
import com.nortatra.foretee.serializeable_class.Padslist.Data;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.nortatra.foretee.shops.SeeallAdapter.AmentiesAdapter;
import com.nortatra.foretee.shops.SeeallAdapter.DealsRecyclerAdapter;
import com.nortatra.foretee.shops.SeeallAdapter.EmptyAdapter;
import com.nortatra.foretee.shops.SeeallAdapter.EventsRecyclerAdapter;
import com.nortatra.foretee.shops.SeeallAdapter.NearRecyclerAdapter;
import com.nortatra.foretee.shops.SeeallAdapter.OpenHrsAdapter;
import com.nortatra.foretee.shops.pojo.Address;
import com.nortatra.foretee.shops.pojo.Amenity;
import com.nortatra.foretee.shops.pojo.Course;
import com.nortatra.foretee.shops.pojo.EmptyDealsPojo;
import com.nortatra.foretee.shops.pojo.License;
import com.nortatra.foretee.shops.pojo.OpenHour;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1><b>ShopsDetails.java</b></h1>
 * This class contains Shops details
 *
 */

public class ShopsDetails extends AppCompatActivity implements getAPIResponseFromCommonClass, View.OnClickListener, CompoundButton.OnCheckedChangeListener, DealdetailsInterface, ClaimEmptyPads {
    AllViewPagerAdapter allViewPagerAdapter;
    ViewPager viewPager;
    DotsIndicator dotsIndicator;
    private AppCompatTextView txtMoreLess;
    AppCompatTextView txt_course_email;
    ConstraintLayout moreLessLayout;
    ConstraintLayout lyt_description,lyt_open_hrs,lyt_amenties,lyt_news;
    AppCompatImageView img_more_up, img_more_down;
    AppCompatImageButton imgBack,img_call_button,img_browse_button,img_share_button;
    AppCompatImageButton img_fb_btn,img_tw_btn,img_ins_btn,img_ybe_btn,img_fw_btn,img_frsq_btn,img_google_btn;
    AppCompatTextView Description,CourseName, Courseaddress, Coursewebsite;
    AppCompatImageView img_toolbar_Back;
    ConstraintLayout lyt_course_map;
    AppCompatImageView img_course_map;
    /**
     * shoplist holds the store JSON passed in the intent before getValues saves it to preferences.
     */
    String shoplist,course_detail;
    Gson objGsonShopsdetail;
    /**
     * The store model parsed in setData; every handler reads and edits this same instance until
     * the next setData call replaces it.
     */
    Course objCourse;
    AppCompatTextView txt_toolbar_title;
    Toolbar toolbar;
    CollapsingToolbarLayout lyt_collapse;
    LinearLayout lyt_social;
    ConstraintLayout lyt_deals, lyt_nearBy;
    View view_Below_map, call_view;
    String caps = "";
    View deals_view,events_view;
    AppCompatTextView txt_store_followers;
    /**
     * Filled only when the address is assembled from its parts; the map dialog uses it as the pin
     * label when no full address exists.
     */
    String Fulladdress = "";
    AppCompatTextView txt_storeType;
    AppCompatButton btn_verify, nearby_btn_layout;
    View coursebtn_below_line;
    Commonclass objCommon;
    DBHelperClass dbHelperClass;
    Record objRecord;
    String courseid;
    CardView Id_btn_add_fav;
    AppCompatImageButton add_fav;
    /**
     * from_Tag selects how setdatatoPrevious leaves the screen; favAdded is add, remove or empty
     * and becomes the isFav_added result for the caller.
     */
    String from_Tag = "",favAdded="",isFrom="";
    public SaveSharedPrefernce objSharedPref;
    Switch shopswitch;
    AppCompatImageView img_arrow_deals,img_arrow_events,img_arrow_nearby;
    AppCompatTextView txt_deals,txt_events,txt_nearby;
    private RecyclerView recyclerDeals;
    private RecyclerView recyclerEvents;
    private RecyclerView recyclerNearby;
    DealsRecyclerAdapter dealsAdapter;
    EventsRecyclerAdapter eventsAdapter;
    NearRecyclerAdapter nearAdapter;
    /**
     * Pad lists for the deal, events and nearby rows, filled from the three pads-list replies.
     */
    List<Pad> listPadsList = new ArrayList<>();
    List<Pad> listPadsListnews = new ArrayList<>();
    List<Pad> listPadsListnear = new ArrayList<>();
    ScrollView parentscroll;
    List<OpenHour> openHourList = new ArrayList<>();
    RecyclerView listOpeningHrs,licenseListRclr;
    List<License> licenseList = new ArrayList<>();
    List<Amenity> amentiesList = new ArrayList<>();
    RecyclerView listAmentiesRcylr;
    /**
     * Placeholder cards shown when an unclaimed store has no deals or no events.
     */
    List<EmptyDealsPojo> listEmptypages_deals = new ArrayList<>();
    List<EmptyDealsPojo> listEmptyNews = new ArrayList<>();
    EmptyAdapter objEmptyViewAdapter;
    /**
     * Alert switch result, yes or no, or null until the switch changes; it is sent with the status
     * request and returned to the caller.
     */
    String status =null;
    /**
     * Set by the switch's touch listener and read and reset in onCheckedChanged.
     */
    Boolean touch = false;
    /**
     * Current follower count, kept in step with the model by setData and addToFav, and returned to
     * the caller as follow_count.
     */
    Integer followCount=0;
    /**
     * Uptime of the last tap or back press, shared by both debounce checks; MIN_CLICK_INTERVAL is
     * the one-second window in milliseconds.
     */
    private long mLastClickTime;
    private static final long MIN_CLICK_INTERVAL=1000;
    /**
     * Builds the screen in a fixed order. The helpers come first because getValues writes through
     * objSharedPref and objCommon. Views are looked up before the push check because the detail
     * request it may send is answered into those views. setToolbar runs before setData because
     * setData writes the toolbar title view, and only setToolbar looks that view up. The database
     * is opened once here and opened again before each favourite write in addToFav.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_profile);
        if(getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).hide();
        }
        objSharedPref = new SaveSharedPrefernce(ShopsDetails.this);
        objCommon = new Commonclass(this, this);
        dbHelperClass = new DBHelperClass(this);
        dbHelperClass.openDatabase();
        objCommon.statusbarTransparent();

        getValues();
        declare();
        checkifFromPush();
        setToolbar();

        setData();
    }

    /**
     * Finds the collapsing toolbar's views and switches between the image slider and a compact
     * toolbar as the app bar scrolls. The anonymous listener keeps its own isShow and scrollRange
     * state across callbacks.
     */
    private void setToolbar() {
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        if(getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setElevation(0);
        }
        appBarLayout.setElevation(0);

        lyt_collapse = findViewById(R.id.collapse_toolbar);
        toolbar = lyt_collapse.findViewById(R.id.toolbar_lyt);
        img_toolbar_Back = toolbar.findViewById(R.id.arrow_back);
        img_toolbar_Back.setOnClickListener(view -> onBackPressed());
        txt_toolbar_title = toolbar.findViewById(R.id.header_title);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on the first callback, when the bar has been
                // measured; the call with isShow still false sets the expanded look.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    settooltitle(isShow);
                }
                // The bar is fully collapsed when the offset cancels the range, e.g. range 600 and
                // offset -600, and the toolbar then replaces the slider. Any other offset restores
                // the slider. The else-if means repeated callbacks while expanded do no work.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    settooltitle(isShow);
                } else if(isShow) {
                    isShow = false;
                    settooltitle(isShow);
                }
            }
        });
    }

    /**
     * Collapsed state shows the toolbar, hides the pager and uses the white status bar style;
     * expanded state does the reverse with a transparent status bar. viewPager must already have
     * been looked up by declare.
     */
    private void settooltitle(boolean isShow) {
        if(isShow) {
            toolbar.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            objCommon.statusbarForWhiteScreen();
        }
        else {
            toolbar.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            objCommon.statusbarTransparent();
        }
    }

    /**
     * Runs only for the push_noti tag. The Prefvalue extra is a JSON string: a non-empty notifyId
     * marks that alert read, and a non-empty padId is sent as the store id to load fresh store
     * details. Malformed JSON is caught and printed, and the screen keeps whatever setData found
     * in preferences.
     */
    private void checkifFromPush() {
        if(from_Tag.equals("push_noti")){
            if(getIntent() != null && getIntent().getExtras() != null) {
                try {
                    if(getIntent().getStringExtra("Prefvalue") != null && Objects.requireNonNull(getIntent().getStringExtra("Prefvalue")).length() > 0) {
                        JSONObject objJsa = new JSONObject(Objects.requireNonNull(getIntent().getStringExtra("Prefvalue")));
                        if(objJsa.has("notifyId")) {
                            String notifyId = objJsa.getString("notifyId");
                            if(notifyId.length() >0) {
                                readUnreadApi(notifyId);
                            }
                        }
                        if(objJsa.has("padId")) {
                            String padId = objJsa.getString("padId");
                            if(padId.length() > 0) {
                                callShopDetailsApi(padId);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the store id to the detail endpoint. interfaceAPIPassResponse matches the reply by its
     * path, saves the returned data and redraws through setData.
     */
    private void callShopDetailsApi(String padId) {
        Map<String, Object> jsonValues = new HashMap<>();
        jsonValues.put("storeId", padId);
        objCommon.connectAPI("app/store/detail", jsonValues, "POST", "normal", false, false, "shopdetails");

    }

    /**
     * Refreshes details on every resume once a model with an id exists. On first start onResume
     * follows onCreate, so the store that setData loaded is fetched again at once. Each reply
     * redraws the screen and requests the three pad lists again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(objCourse != null && objCourse.getId() != null) {
            callShopDetailsApi(objCourse.getId());
        }
    }

    /**
     * Marks one notification read. The reply's path matches no branch in the response handler, and
     * its readunread tag matches no case in the pad switch, so nothing on screen changes.
     */
    private void readUnreadApi(String notifyId) {
        Map<String, Object> jsonValues = new HashMap<>();
        jsonValues.put("nty_id", notifyId);
        jsonValues.put("update_type", "read");
        objCommon.connectAPI("app/alert/read/update", jsonValues, "POST", "normal", false, false, "readunread");
    }

    /**
     * Copies intent extras into fields. The shoplist JSON is saved under store_profile, the key
     * setData parses, and shoplist_id is saved as the notification detail id. When both from_tag
     * and fromTag are present, the later fromTag check wins.
     */
    private void getValues() {
        if(getIntent().getExtras() != null){
            if(getIntent().getExtras().getString("shoplist") != null){
                shoplist = getIntent().getExtras().getString("shoplist");
                if(objSharedPref != null) {
                    objSharedPref.saveAStringToSharedPrefernce("store_profile",shoplist);
                    objCommon.objSharedPref.saveAStringToSharedPrefernce("notificaiton_detail_id",getIntent().getExtras().getString("shoplist_id"));
                }
            }
            if(getIntent().getExtras().getString("from_tag") != null){
                from_Tag = getIntent().getExtras().getString("from_tag");
            }
            if(getIntent().getExtras().getString("fromTag") != null){
                from_Tag = getIntent().getExtras().getString("fromTag");
            }
            if(getIntent().getExtras().getString("isFrom") != null){
                isFrom = getIntent().getExtras().getString("isFrom");
            }
        }
    }

    /**
     * Looks up every view and wires clicks to this activity. add_fav starts disabled, and only a
     * store detail reply enables it, so the bookmark cannot be toggled before fresh data arrives.
     * The favourite card is shown only when the user is logged in.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void declare() {
        shopswitch = findViewById(R.id.shopswitch);
        Id_btn_add_fav = findViewById(R.id.Id_btn_add_fav);
        /*Deals*/
        img_arrow_deals = findViewById(R.id.img_arrow_deals);
        img_arrow_events = findViewById(R.id.img_arrow_events);
        img_arrow_nearby = findViewById(R.id.img_arrow_nearby);

        txt_deals = findViewById(R.id.txt_deals);
        txt_events = findViewById(R.id.txt_events);
        txt_nearby = findViewById(R.id.txt_nearby);

        deals_view = findViewById(R.id.deals_view);
        events_view = findViewById(R.id.events_view);

        lyt_deals = findViewById(R.id.Id_deals_recylr_lyt);
        lyt_news = findViewById(R.id.Id_news_recylr_lyt);
        lyt_nearBy = findViewById(R.id.Id_nearBy_recylr_lyt);

        recyclerDeals = findViewById(R.id.deals_recycler);
        recyclerEvents = findViewById(R.id.events_recycler);

        nearby_btn_layout = findViewById(R.id.nearby_btn_layout);
        nearby_btn_layout.setOnClickListener(this);

        parentscroll = findViewById(R.id.lyt_parentscroll);

        call_view = findViewById(R.id.call_view);
        coursebtn_below_line = findViewById(R.id.view_below_claim);

        recyclerNearby = findViewById(R.id.nearby_recycler);

        /*slider*/
        viewPager = findViewById(R.id.viewPager);
        dotsIndicator = findViewById(R.id.dots_indicator);

        /*More Layout*/
        moreLessLayout = findViewById(R.id.more_less_layout);
        txtMoreLess = findViewById(R.id.txt_more_less);
        img_more_up = findViewById(R.id.Id_img_more_up);
        img_more_down = findViewById(R.id.img_more_txt);

        imgBack = findViewById(R.id.img_back_store);
        imgBack.setOnClickListener(this);
        imgBack.bringToFront();
        Description = findViewById(R.id.Description);
        lyt_description = findViewById(R.id.Id_description_lyt);
        lyt_course_map = findViewById(R.id.map_layout);
        img_course_map = findViewById(R.id.Id_course_map1);
        view_Below_map = findViewById(R.id.view);

        img_call_button = findViewById(R.id.img_call_button);
        img_browse_button = findViewById(R.id.img_book);
        img_share_button = findViewById(R.id.img_share);

        CourseName = findViewById(R.id.Coursename);
        Courseaddress = findViewById(R.id.Courseaddress);

        Coursewebsite = findViewById(R.id.Coursewebsite);
        txt_course_email = findViewById(R.id.Id_course_EMAIL);

        lyt_social = findViewById(R.id.img_social);
        img_fb_btn = findViewById(R.id.Id_img_btn_fb);
        img_tw_btn = findViewById(R.id.Id_img_btn_tw);
        img_ins_btn = findViewById(R.id.Id_img_btn_ins);
        img_ybe_btn = findViewById(R.id.Id_img_btn_ybe);
        img_fw_btn = findViewById(R.id.Id_img_btn_fw);
        img_frsq_btn = findViewById(R.id.Id_img_btn_frsq);
        img_google_btn = findViewById(R.id.Id_img_btn_google);

        txt_storeType = findViewById(R.id.Id_store_type);
        btn_verify = findViewById(R.id.Id_verify_btn);
        // The claim button starts visible; setData hides it only when a claim status other than no
        // or false is present.
        btn_verify.setVisibility(View.VISIBLE);
        lyt_open_hrs = findViewById(R.id.Id_open_hrs_lyt);
        listOpeningHrs = findViewById(R.id.Id_open_hrs_listview);
        licenseListRclr = findViewById(R.id.Id_license_rcyrview);
        lyt_amenties = findViewById(R.id.Id_amenties_lyt);
        listAmentiesRcylr = findViewById(R.id.Id_amenties_rycerView);

        txt_store_followers = findViewById(R.id.Id_followers_store);

        add_fav = findViewById(R.id.add_fav_store);
        add_fav.setEnabled(false);

        img_fb_btn.setOnClickListener(this);
        img_tw_btn.setOnClickListener(this);
        img_ins_btn.setOnClickListener(this);
        img_ybe_btn.setOnClickListener(this);
        img_fw_btn.setOnClickListener(this);
        img_frsq_btn.setOnClickListener(this);
        img_google_btn.setOnClickListener(this);
        Coursewebsite.setOnClickListener(this);
        txt_course_email.setOnClickListener(this);
        add_fav.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        txt_store_followers.setOnClickListener(this);
        img_share_button.setOnClickListener(this);
        moreLessLayout.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        shopswitch.setOnCheckedChangeListener(this);
        // The touch listener flags that the user touched the switch before the check change fires,
        // and onCheckedChanged reads this flag. Returning false lets the switch still handle the
        // touch and toggle.
        shopswitch.setOnTouchListener((view, motionEvent) -> {
            touch = true;
            return false;
        });
        if(!objCommon.isLogin()) {
            Id_btn_add_fav.setVisibility(View.GONE);
        }
        else {
            Id_btn_add_fav.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null count leaves the label untouched, and zero or less hides it. A count of 1 reads "1
     * follower", and 3 reads "3 followers".
     */
    private void setFollowCount(Integer followers) {
        String follow_state = "";
        if(followers != null) {
            if(followers > 0) {
                txt_store_followers.setVisibility(View.VISIBLE);
                if (followers == 1) {
                    follow_state = followers + " follower";
                } else {
                    follow_state = followers + " followers";
                }
                txt_store_followers.setText(follow_state);
            }
            else {
                txt_store_followers.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the store's favourite state. The store counts as already favourited when the model's
     * flag is 1 or TBL_FAVOURITES has a row with its id; when the flag is null, only the table
     * decides. Each branch updates the model and follow count, tells the server through addToFav
     * with 0 or 1, updates the cached store row and the favourites table, and sets favAdded for
     * setdatatoPrevious.
     */
    private void addToFav() {
        if (objCourse != null) {
            if(objCourse.getFavourite() != null) {
                // sqlEscapeString wraps the id in single quotes and doubles any quote inside it,
                // so the id is compared as a SQL string literal.
                if (objCourse.getFavourite() == 1 || (dbHelperClass.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID="+DatabaseUtils.sqlEscapeString(String.valueOf(objCourse.getId()))))) {
                    add_fav.setImageResource(R.drawable.bookmark_filled_white_4);
                    favAdded = "remove";
                    objCourse.setFavorite("no");
                    objCourse.setFavourite(0);
                    // Removal lowers the count but never below zero: 3 becomes 2, 0 stays 0, and a
                    // missing count becomes 0.
                    if (objCourse.getFollowCount() != null) {
                        followCount = objCourse.getFollowCount();
                        if (followCount > 0) {
                            followCount = followCount - 1;
                        }
                    } else {
                        followCount = 0;
                    }
                    objCourse.setFollowCount(followCount);
                    dbHelperClass.openDatabase();
                    if (objCommon != null) {
                        objCommon.addToFav("store", objCourse.getId(), 0);
                    }
                    // The new count is written to the cached store row before the favourites row
                    // is deleted; setfollowcounttoDB also refreshes the followers label.
                    setfollowcounttoDB();
                    dbHelperClass.deleteFirstRow("TBL_FAVOURITES", objCourse.getId());
                }
                else{
                    add_fav.setImageResource(R.drawable.bookmark_filled_green);
                    favAdded = "add";
                    objCourse.setFavorite("yes");
                    objCourse.setFavourite(1);
                    // Adding raises the count by one, e.g. 4 becomes 5; a missing count starts at
                    // 1.
                    if (objCourse.getFollowCount() != null) {
                        followCount = objCourse.getFollowCount();
                        followCount = followCount + 1;
                    } else {
                        followCount = 1;
                    }
                    objCourse.setFollowCount(followCount);
                    if(objCommon != null) {
                        objCommon.addToFav("store", objCourse.getId(), 1);
                    }
                    dbHelperClass.openDatabase();
                    setfollowcounttoDB();
                    // The favourites row is built from the current model with type store and flag
                    // 1.
                    objRecord = new Record(objCourse.getId(), objCourse.getCourseName(), objCourse.getDescription(), "store", objCourse.getImages(), 1,objCourse.getInsUpdateFlag());
                    dbHelperClass.favouriteRecordeList("TBL_FAVOURITES", objRecord);
                }
            } else {
                if(dbHelperClass.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID="+DatabaseUtils.sqlEscapeString(String.valueOf(objCourse.getId())))) {
                    add_fav.setImageResource(R.drawable.bookmark_filled_white_4);
                    favAdded = "remove";
                    objCourse.setFavorite("no");
                    objCourse.setFavourite(0);
                    if (objCourse.getFollowCount() != null) {
                        followCount = objCourse.getFollowCount();
                        if (followCount > 0) {
                            followCount = followCount - 1;
                        }
                    } else {
                        followCount = 0;
                    }
                    objCourse.setFollowCount(followCount);
                    dbHelperClass.openDatabase();
                    if (objCommon != null) {
                        objCommon.addToFav("store", objCourse.getId(), 0);
                    }
                    setfollowcounttoDB();
                    dbHelperClass.deleteFirstRow("TBL_FAVOURITES", objCourse.getId());

                }
                else {
                    add_fav.setImageResource(R.drawable.bookmark_filled_green);
                    favAdded = "add";
                    objCourse.setFavorite("yes");
                    objCourse.setFavourite(1);
                    if (objCourse.getFollowCount() != null) {
                        followCount = objCourse.getFollowCount();
                        followCount = followCount + 1;
                    } else {
                        followCount = 1;
                    }
                    objCourse.setFollowCount(followCount);
                    if (objCommon != null) {
                        objCommon.addToFav("store", objCourse.getId(), 1);
                    }
                    dbHelperClass.openDatabase();
                    setfollowcounttoDB();
                    objRecord = new Record(objCourse.getId(), objCourse.getCourseName(), objCourse.getDescription(), "store", objCourse.getImages(), 1, objCourse.getInsUpdateFlag());
                    dbHelperClass.favouriteRecordeList("TBL_FAVOURITES", objRecord);
                }
            }
        }
    }

    /**
     * Writes the model back into TBL_ALLSTORES only when the store is already cached under its
     * type list. The two arguments bind to STORE_TYPE=? and FLD_ID=? in that order, so a store of
     * type shop is looked up under the key shopLIST. Without an id or a store type nothing is
     * written, and the followers label is not refreshed.
     */
    private void setfollowcounttoDB() {
        List list = new ArrayList<>();
        if (objCourse != null && objCourse.getId() != null && objCourse.getStoreType() != null) {
            // query arguments, bound in the order of the placeholders
            list.add(objCourse.getStoreType() + "LIST");
            list.add(objCourse.getId());
            if(dbHelperClass != null) {
                List<Course> listCourse = (List<Course>) dbHelperClass.getCourseList("SELECT DISTINCT FLD_ID,OBJECT FROM TBL_ALLSTORES WHERE STORE_TYPE=? AND FLD_ID=?", (String[]) list.toArray(new String[0]));
                if (listCourse != null && listCourse.size() > 0) {
                    listCourse.get(0).setFollowCount(followCount);
                    setFollowCount(followCount);
                    listCourse.get(0).setFavourite(objCourse.getFavourite());
                    // The object stored is objCourse, which already carries the new count and
                    // favourite flag.
                    dbHelperClass.insertStoreData("TBL_ALLSTORES",objCourse, objCourse.getStoreType() + "LIST");
                }
            }
        }
    }

    /**
     * Parses the store_profile preference into objCourse and fills every section from it; fields
     * that are null or empty hide their views. It runs on create and again after each detail
     * reply, so it rebuilds adapters and listeners each time and ends by requesting the pad lists.
     * ShareData collects name, address, website, email and phone in that order as each is found,
     * and the share listener reads it on tap.
     */
    private void setData() {
        if(objSharedPref != null && objSharedPref.getSavedSharedPrefenceString("store_profile") != null) {
            objGsonShopsdetail = new Gson();
            objCourse = objGsonShopsdetail.fromJson(objSharedPref.getSavedSharedPrefenceString("store_profile"), new TypeToken<Course>() {
            }.getType());
            if (objCourse != null) {
                StringBuilder ShareData = new StringBuilder();
                if(objCourse.getId() != null) {
                    // The bookmark is filled green when the model flag is 1 or the favourites
                    // table has the id.
                    if ((objCourse.getFavourite() != null && objCourse.getFavourite() == 1) || dbHelperClass.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID=" + DatabaseUtils.sqlEscapeString(objCourse.getId()))) {
                        add_fav.setImageResource(R.drawable.bookmark_filled_green);
                    } else {
                        add_fav.setImageResource(R.drawable.bookmark_filled_white_2);
                    }
                }
                /* Viewpager */
                ArrayList<String> pagesList = new ArrayList<>();
                if(objCourse.getMainImage() != null && objCourse.getMainImage().length() > 0){
                    pagesList.add(objCourse.getMainImage());
                }
                if(objCourse.getImages() != null && objCourse.getImages().size() > 0){
                    pagesList.addAll(objCourse.getImages());
                }
                if (pagesList.size() <= 0) {
                    pagesList.add("");
                }
                allViewPagerAdapter = new AllViewPagerAdapter(this, pagesList, "");
                viewPager.setAdapter(allViewPagerAdapter);
                dotsIndicator.setViewPager(viewPager);
                // Dots appear only for more than one page, e.g. a main image plus two extras gives
                // three pages and visible dots.
                if (pagesList.size() > 1)
                    dotsIndicator.setVisibility(View.VISIBLE);
                else
                    dotsIndicator.setVisibility(View.GONE);

                if (objCourse.getCourseName() != null) {
                    ShareData.append(objCourse.getCourseName()).append("\n");
                    CourseName.setText(objCourse.getCourseName());
                    txt_toolbar_title.setText(objCourse.getCourseName());
                }
                if(objCourse.getStoreType() != null) {
                    // Capitalises only the first letter, e.g. shop becomes Shop.
                    String storeType = objCourse.getStoreType().substring(0, 1).toUpperCase() + objCourse.getStoreType().substring(1);
                    txt_storeType.setText(storeType);
                }
                // The count is applied only when positive; otherwise followCount keeps its
                // previous value and the label is left as it was.
                if(objCourse.getFollowCount() != null && objCourse.getFollowCount() >0) {
                    followCount =  objCourse.getFollowCount();
                    setFollowCount(followCount);
                }
                if (objCourse.getAddress() != null) {
                    Address objAddress = objCourse.getAddress();
                    if(objAddress != null) {
                        // The full address is preferred. Otherwise the parts are appended in the
                        // order line one, line two, state, city, country, postal code, with no
                        // separator between them, and only this fallback fills Fulladdress.
                        if(objAddress.getFullAddress() != null) {
                            ShareData.append(objAddress.getFullAddress()).append("\n");
                            Courseaddress.setText(objAddress.getFullAddress());
                        }
                        else {
                            StringBuilder addressDetails = new StringBuilder();
                            if(objAddress.getAddrOne() != null) {
                                addressDetails.append(objAddress.getAddrOne());
                            }
                            if(objAddress.getAddrTwo() != null) {
                                addressDetails.append(objAddress.getAddrTwo());
                            }
                            if(objAddress.getState() != null) {
                                addressDetails.append(objAddress.getState());
                            }
                            if(objAddress.getCity() != null) {
                                addressDetails.append(objAddress.getCity());
                            }
                            if(objAddress.getCountry() != null ){
                                addressDetails.append(objAddress.getCountry());
                            }
                            if(objAddress.getPostalCode() != null ){
                                addressDetails.append(objAddress.getPostalCode());
                            }
                            ShareData.append(addressDetails).append("\n");
                            Courseaddress.setText(addressDetails);
                            Fulladdress = Courseaddress.getText().toString();
                        }
                    }
                }
                if (objCourse.getWebsite() != null) {
                    if(objCourse.getWebsite().length() > 0) {
                        Coursewebsite.setVisibility(View.VISIBLE);
                        ShareData.append(objCourse.getWebsite()).append("\n");
                        Coursewebsite.setText(objCourse.getWebsite());
                        // This listener replaces the activity-wide one set in declare, so a tap
                        // opens the site in the in-app web view. The onClick switch has no case
                        // for this view.
                        Coursewebsite.setOnClickListener(view -> {
                            Intent intent = new Intent(ShopsDetails.this, WebView_SignUp.class);
                            intent.putExtra("fromTag", "Coursewebsite");
                            intent.putExtra("course", objCourse.getWebsite());
                            startActivity(intent);
                        });
                    }
                    else {
                        Coursewebsite.setVisibility(View.GONE);
                    }
                }
                else {
                    Coursewebsite.setVisibility(View.GONE);
                }
                if(objCourse.getEmail() != null) {
                    if(objCourse.getEmail().length() > 0) {
                        txt_course_email.setVisibility(View.VISIBLE);
                        ShareData.append(objCourse.getEmail()).append("\n");
                        txt_course_email.setText(objCourse.getEmail());
                        // ACTION_SENDTO with a mailto: URI offers only apps that handle mail. The
                        // address also goes in EXTRA_EMAIL and the store name in the subject.
                        txt_course_email.setOnClickListener(view -> {
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, objCourse.getEmail());
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, objCourse.getCourseName());
                            emailIntent.putExtra(Intent.EXTRA_TEXT, objCourse.getCourseName() + "\n" + objCourse.getEmail());
                            emailIntent.setData(Uri.parse("mailto:" + objCourse.getEmail()));
                            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(emailIntent);
                        });
                    }
                    else {
                        txt_course_email.setVisibility(View.GONE);
                    }
                }
                else {
                    txt_course_email.setVisibility(View.GONE);
                }
                // setChecked fires onCheckedChanged when the state changes, since the listener was
                // attached in declare. Unless the user has touched the switch, the flag is false
                // here, so a change to checked only sets the flag and leaves status unchanged, yet
                // the status request is still sent.
                if(objCourse.getAlertStatus() != null) {
                    if (objCourse.getAlertStatus() == 1) {
                        shopswitch.setChecked(true);
                    } else {
                        shopswitch.setChecked(false);
                    }
                }

                // Each network button shows only for a non-empty link and opens it through
                // intentSocialNetworks. When the whole social object is missing, the row is
                // hidden.
                if(objCourse.getSocialNets() != null){
                    if(objCourse.getSocialNets().getFb() != null){
                        if(objCourse.getSocialNets().getFb().length() > 0) {
                            img_fb_btn.setVisibility(View.VISIBLE);
                            img_fb_btn.setOnClickListener(view -> intentSocialNetworks(objCourse.getSocialNets().getFb()));
                        }
                        else{
                            img_fb_btn.setVisibility(View.GONE);
                        }
                    }
                    else {
                        img_fb_btn.setVisibility(View.GONE);
                    }
                    if(objCourse.getSocialNets().getFrsq() != null){
                        if(objCourse.getSocialNets().getFrsq().length() >0) {
                            img_frsq_btn.setVisibility(View.VISIBLE);
                            img_frsq_btn.setOnClickListener(view -> intentSocialNetworks(objCourse.getSocialNets().getFrsq()));
                        }
                        else {
                            img_frsq_btn.setVisibility(View.GONE);
                        }
                    }
                    else {
                        img_frsq_btn.setVisibility(View.GONE);
                    }

                    if(objCourse.getSocialNets().getGp() != null){
                        if(objCourse.getSocialNets().getGp().length() > 0) {
                            img_google_btn.setVisibility(View.VISIBLE);
                            img_google_btn.setOnClickListener(view -> intentSocialNetworks(objCourse.getSocialNets().getGp()));
                        }
                        else {
                            img_google_btn.setVisibility(View.GONE);
                        }
                    }
                    else{
                        img_google_btn.setVisibility(View.GONE);
                    }
                    if(objCourse.getSocialNets().getInst() != null){
                        if(objCourse.getSocialNets().getInst().length() > 0 ) {
                            img_ins_btn.setVisibility(View.VISIBLE);
                            img_ins_btn.setOnClickListener(view -> intentSocialNetworks(objCourse.getSocialNets().getInst()));
                        }
                        else{
                            img_ins_btn.setVisibility(View.GONE);
                        }
                    }
                    else{
                        img_ins_btn.setVisibility(View.GONE);
                    }

                    if(objCourse.getSocialNets().getTw() != null){
                        if(objCourse.getSocialNets().getTw().length() > 0) {
                            img_tw_btn.setVisibility(View.VISIBLE);
                            img_tw_btn.setOnClickListener(view -> intentSocialNetworks(objCourse.getSocialNets().getTw()));
                        }
                        else {
                            img_tw_btn.setVisibility(View.GONE);
                        }
                    }
                    else {
                        img_tw_btn.setVisibility(View.GONE);
                    }
                    if(objCourse.getSocialNets().getYt() != null){
                        if(objCourse.getSocialNets().getYt().length() > 0) {
                            img_ybe_btn.setVisibility(View.VISIBLE);
                            img_ybe_btn.setOnClickListener(view -> intentSocialNetworks(objCourse.getSocialNets().getYt()));
                        }
                        else{
                            img_ybe_btn.setVisibility(View.GONE);
                        }
                    }
                    else {
                        img_ybe_btn.setVisibility(View.GONE);
                    }
                }
                else{
                    lyt_social.setVisibility(View.GONE);
                }
                // A claim status of no or false shows the claim button with the bold claim string
                // plus " (Management Only)". Any other status hides the button and its divider,
                // and a null status leaves the button visible from declare.
                if(objCourse.getClaimStatus() != null) {
                    if (objCourse.getClaimStatus().equals("no") || objCourse.getClaimStatus().equals("false")) {
                        btn_verify.setVisibility(View.VISIBLE);
                        btn_verify.setClickable(true);
                        String claim_txt = "<b>" + getResources().getString(R.string.str_Claim_store) + "</b>" + " (Management Only)";
                        btn_verify.setText(Html.fromHtml(claim_txt));
                    }
                    else {
                        btn_verify.setVisibility(View.GONE);
                        coursebtn_below_line.setVisibility(View.GONE);
                    }
                }
                /*CallButton Functionality*/
                if(objCourse.getPhoneNo() != null) {
                    img_call_button.setVisibility(View.VISIBLE);
                    call_view.setVisibility(View.VISIBLE);
                    img_call_button.setOnClickListener(view -> {
                        if (objCourse.getPhoneNo().length() > 0) {
                            String phone = objCourse.getPhoneNo();
                            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                            alertDialog.setMessage(getResources().getString(R.string.str_call_alert) + phone);
                            alertDialog.setCancelable(true);
                            alertDialog.setPositiveButton(getResources().getString(R.string.str_Yes), (dialog, id) -> {
                                if (ActivityCompat.checkSelfPermission(ShopsDetails.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse(getResources().getString(R.string.str_before_ph) + phone));
                                    startActivity(intent);
                                }
                            });
                            alertDialog.setNegativeButton(getResources().getString(R.string.str_NO), (dialog, id) -> dialog.cancel());
                            AlertDialog alertDialog1 = alertDialog.create();
                            alertDialog1.show();
                            // Colours are set after show() because an AlertDialog creates its
                            // buttons only when shown; before that, getButton returns null.
                            Button nbutton = alertDialog1.getButton(DialogInterface.BUTTON_POSITIVE);
                            nbutton.setTextColor(getResources().getColor(R.color.wallet_holo_blue_light));
                            Button pbutton = alertDialog1.getButton(DialogInterface.BUTTON_NEGATIVE);
                            pbutton.setTextColor(getResources().getColor(R.color.wallet_holo_blue_light));
                        } else {
                            Toast.makeText(ShopsDetails.this, getResources().getString(R.string.str_no_phone_alert), Toast.LENGTH_LONG).show();
                        }
                    });

                }
                else {
                    img_call_button.setVisibility(View.GONE);
                    call_view.setVisibility(View.GONE);
                }

                // For the shared text only, the number gets a "+91 " prefix unless it already
                // contains +91, e.g. 9876543210 becomes +91 9876543210.
                String mobile_no = objCourse.getPhoneNo();
                if (objCourse.getPhoneNo() != null && objCourse.getPhoneNo().length() > 0){
                    if (!mobile_no.contains("+91"))
                        mobile_no = "+91 " + mobile_no;
                    ShareData.append(mobile_no).append("\n");
                }

                // The shared text is ShareData plus a download line; nothing is sent when both
                // name and website are null.
                img_share_button.setOnClickListener(view -> {
                    if (objCourse.getCourseName() != null || objCourse.getWebsite() != null) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Look what I found at foreTee: " + objCourse.getCourseName());
                        shareIntent.putExtra(Intent.EXTRA_TEXT, ShareData + "\nDownload foreTee app at:\n" + "https://app-link.example/download");
                        shareIntent.setType("text/plain");
                        startActivity(shareIntent);
                    }
                });

                // Hours are copied into openHourList and shown only when the list is non-empty; a
                // null list leaves the section as it was.
                if(objCourse.getOpenHours() != null) {
                    if (objCourse.getOpenHours().size() > 0) {
                        lyt_open_hrs.setVisibility(View.VISIBLE);
                        openHourList.clear();
                        openHourList.addAll(objCourse.getOpenHours());
                        listOpeningHrs.setLayoutManager(new LinearLayoutManager(ShopsDetails.this));
                        OpenHrsAdapter openHrsAdapter = new OpenHrsAdapter(ShopsDetails.this, openHourList);
                        listOpeningHrs.setAdapter(openHrsAdapter);
                    }
                    else
                        lyt_open_hrs.setVisibility(View.GONE);
                }
                // Amenities are hidden when the list is null or empty.
                if(objCourse.getAmenities() != null) {
                    if (objCourse.getAmenities().size() > 0) {
                        lyt_amenties.setVisibility(View.VISIBLE);
                        listAmentiesRcylr.setVisibility(View.VISIBLE);
                        amentiesList.clear();
                        amentiesList.addAll(objCourse.getAmenities());
                        listAmentiesRcylr.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        AmentiesAdapter urlsRecyclerViewadapter = new AmentiesAdapter(amentiesList);
                        listAmentiesRcylr.setAdapter(urlsRecyclerViewadapter);
                    }
                    else
                        lyt_amenties.setVisibility(View.GONE);
                }
                else
                    lyt_amenties.setVisibility(View.GONE);
                if (objCourse.getId() != null) {
                    courseid = objCourse.getId();
                }
                // The marker icon URL comes from the store type. The loaded static image is
                // centred on the coordinates at zoom 10 and 400x240. The map section appears only
                // when a latitude exists.
                String imgDrawable = objCommon.getStoreImageUrl(objCourse.getStoreType(), "map");
                if (objCourse.getLatitude() != null) {
                    lyt_course_map.setVisibility(View.VISIBLE);
                    String imageUrl = "http://maps.google.com/maps/api/staticmap?center=" + objCourse.getLatitude() + "," + objCourse.getLongitude() + "&zoom=15&size=200x200&sensor=false&key=" + getResources().getString(R.string.MAP_API_KEY);

                    String imageUrltemp = "http://maps.google.com/maps/api/staticmap?center=" + objCourse.getLatitude() + "," + objCourse.getLongitude() + "&zoom=10" + "&size=400x240&sensor=false&markers=anchor:center|icon:" + imgDrawable + "|" + objCourse.getLatitude() + "," + objCourse.getLongitude() + "&key=" + getResources().getString(R.string.MAP_API_KEY);

                    Glide.with(getApplicationContext())
                            .load(imageUrltemp)
                            .listener(new RequestListener<Drawable>() {
                                // Returning false from either callback lets Glide continue with
                                // its normal handling. A failed load hides the map and its
                                // divider, and a successful one shows them.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    lyt_course_map.setVisibility(View.GONE);
                                    view_Below_map.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    lyt_course_map.setVisibility(View.VISIBLE);
                                    view_Below_map.setVisibility(View.VISIBLE);
                                    img_course_map.setVisibility(View.VISIBLE);
                                    img_course_map.bringToFront();
                                    return false;
                                }
                            })
                            .centerCrop().dontAnimate().into(img_course_map);
                    // A tap on the map asks first, then opens a location query that uses the
                    // address as the pin label.
                    lyt_course_map.setOnClickListener(v -> {
                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setMessage("Would you like to see an overhead image view of this store?");
                        alertDialog.setCancelable(true);
                        alertDialog.setPositiveButton("Yes", (dialog, id) -> {
                            String mapLabel = (objCourse.getAddress() != null && objCourse.getAddress().getFullAddress() != null) ? objCourse.getAddress().getFullAddress() : Fulladdress;
                            String url = "http://maps.google.com/maps?q=loc:" + objCourse.getLatitude() + "," + objCourse.getLongitude() + "(" + mapLabel + ")";
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                        });
                        alertDialog.setNegativeButton("No", (dialog, id) -> dialog.cancel());
                        AlertDialog alertDialog1 = alertDialog.create();
                        alertDialog1.show();
                        Button nbutton = alertDialog1.getButton(DialogInterface.BUTTON_POSITIVE);
                        nbutton.setTextColor(getResources().getColor(R.color.wallet_holo_blue_light));
                        Button pbutton = alertDialog1.getButton(DialogInterface.BUTTON_NEGATIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.wallet_holo_blue_light));
                    });
                } else {
                    lyt_course_map.setVisibility(View.GONE);
                    view_Below_map.setVisibility(View.GONE);
                }
                // Asks for driving directions to the store's coordinates.
                img_browse_button.setOnClickListener(view -> {
                    String url = "https://www.google.com/maps/dir/?api=1&destination=" + objCourse.getLatitude() + "," + objCourse.getLongitude() + "&travelmode=driving";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                });
                // More/less view
                if (objCourse.getDescription() != null) {
                    if(objCourse.getDescription().length() > 0) {
                        lyt_description.setVisibility(View.VISIBLE);
                        Spanned spanned = Html.fromHtml(objCourse.getDescription());
                        Description.setText(spanned);
                        moreLessLayout.setVisibility(View.VISIBLE);
                        // post defers the check until the text view has been laid out, so
                        // getLineCount counts the real wrapped lines. Five lines are clamped to
                        // three with the more label, and one or two lines hide the toggle.
                        Description.post(() -> {
                            if (Description.getLineCount() >= 3) {
                                Description.setMaxLines(3);
                                txtMoreLess.setText(getResources().getString(R.string.str_descript_more));
                                img_more_down.setVisibility(View.VISIBLE);
                                img_more_up.setVisibility(View.GONE);
                                moreLessLayout.setVisibility(View.VISIBLE);
                            } else {
                                moreLessLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                    else{
                        lyt_description.setVisibility(View.GONE);
                    }
                } else {
                    lyt_description.setVisibility(View.GONE);
                }

                // Three list requests with different pad types go out together, and the response
                // tag tells their replies apart.
                if(courseid != null) {
                    callNewsPads(courseid);
                    callDealPads(courseid);
                    callNewsnDealPads(courseid);
                }

            }
        }
    }

    /**
     * Fills a pad row with two placeholder cards that invite the owner to claim the store, but
     * only when the claim status is exactly no. Tag deal uses the deal cards and news the event
     * cards. The activity is passed to EmptyAdapter as its ClaimEmptyPads handler. For a status of
     * false or any other value, the row stays as it was.
     */
    private void setEmptyDealsAdapter(String tagName, RecyclerView recyclerView, AppCompatTextView txt_label, ConstraintLayout lyt_deals_layout) {

        if(objCourse.getClaimStatus() != null && objCourse.getClaimStatus().equals("no")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));

            if(tagName.equals("deal")) {
                prepareData();
                if(lyt_deals_layout != null) {
                    lyt_deals_layout.setVisibility(View.VISIBLE);
                }
                objEmptyViewAdapter = new EmptyAdapter(ShopsDetails.this, listEmptypages_deals,courseid,ShopsDetails.this);
            }
            else if(tagName.equals("news")) {
                prepareDataEvents();
                lyt_deals_layout.setVisibility(View.VISIBLE);
                objEmptyViewAdapter = new EmptyAdapter(ShopsDetails.this, listEmptyNews,courseid,ShopsDetails.this);
            }
            recyclerView.setAdapter(objEmptyViewAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            txt_label.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Rebuilds the two event placeholder cards; clearing first stops repeated replies from
     * doubling them.
     */
    private void prepareDataEvents() {
        EmptyDealsPojo model;
        listEmptyNews.clear();
        model = new EmptyDealsPojo(R.drawable.noeventsone, R.drawable.events_content,"NO EVENTS\nAVAILABLE NOW","If this is your business you can\npublish deals and promotions\nhere");
        listEmptyNews.add(model);
        model = new EmptyDealsPojo(R.drawable.noeventsone, R.drawable.events_content, "NO EVENTS\nAVAILABLE NOW","Sign up to claim your business\nnow!");
        listEmptyNews.add(model);
    }

    /**
     * Same as prepareDataEvents for the deal cards, with a different image on the second card.
     */
    private void prepareData() {
        EmptyDealsPojo model;
        listEmptypages_deals.clear();
        model = new EmptyDealsPojo(R.drawable.nodealsone, R.drawable.deals_content,"NO DEALS\nAVAILABLE NOW","If this is your business you can\npublish deals and promotions\nhere");
        listEmptypages_deals.add(model);
        model = new EmptyDealsPojo(R.drawable.nodealstwo, R.drawable.deals_content, "NO DEALS\nAVAILABLE NOW","Sign up to claim your business\nnow!");
        listEmptypages_deals.add(model);

    }

    private void intentSocialNetworks(String url) {
        try {
            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                url = "http://" + url;
            }
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the pads list endpoint for the first page of at most five pads of type deal for this
     * store. pad_type is a JSON array inside a string, here ["deal"], and the reply is handled
     * under the deal tag.
     */
    private void callNewsPads(String course_id) {
        Map<String, Object> jsonValues = new HashMap<>();
        jsonValues.put("limit", "5");
        jsonValues.put("pad_type", "["+'"'+"deal"+'"'+"]");
        jsonValues.put("company_id", course_id);
        jsonValues.put("page", 1);
        if(objCommon != null)
            objCommon.connectAPI("app/pads/list", jsonValues, "POST", "normal", false, false, "deal");
    }

    /**
     * Same request with pad_type ["news","event"], handled under the news tag, which fills the
     * events row.
     */
    private void callDealPads(String course_id) {
        Map<String, Object> jsonValues = new HashMap<>();
        jsonValues.put("limit", "5");
        jsonValues.put("pad_type", "["+'"'+"news"+'"'+","+'"'+"event"+'"'+"]");
        jsonValues.put("company_id", course_id);
        jsonValues.put("page", 1);
        if(objCommon != null)
            objCommon.connectAPI("app/pads/list", jsonValues, "POST", "normal", false, false, "news");
    }

    /**
     * Same request with all three types, handled under the newsndeals tag, which fills the nearby
     * row.
     */
    private void callNewsnDealPads(String course_id) {
        Map<String, Object> jsonValues = new HashMap<>();
        jsonValues.put("limit", "5");
        jsonValues.put("pad_type", "["+'"'+"news"+'"'+","+'"'+"event"+'"'+","+'"'+"deal"+'"'+"]");
        jsonValues.put("company_id", course_id);
        jsonValues.put("page", 1);
        if(objCommon != null)
            objCommon.connectAPI("app/pads/list", jsonValues, "POST", "normal", false, false, "newsndeals");
    }
    /**
     * Routes every API reply. The path is checked first for store detail, alert status and claim
     * replies. Any other path is routed by the response tag to the deal, news or nearby rows. The
     * loader is hidden both before and after handling.
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject jsonObject, Boolean isSuccess, String apiCode, Boolean readRequired, Boolean isLocal, String responseType) {
        if (objCommon.isLoading()) {
            objCommon.hideLoading();
        }
        JSONObject objJsonData;
        // A detail reply enables the favourite button and replaces the stored store JSON, then
        // setData redraws from it. A reply without data only enables the button.
        if(apiCode.equals("app/store/detail")) {
            add_fav.setEnabled(true);
            try {
                if(jsonObject.has("data")) {
                    objJsonData = jsonObject.getJSONObject("data");
                    if (objSharedPref != null) {
                        objSharedPref.saveAStringToSharedPrefernce("store_profile",objJsonData.toString());
                    }
                    setData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(apiCode.equals("app/alert/status")) {
            // nothing to update for the alert switch response
        }
        else if(apiCode.equals("app/course/claim")) {
            // A successful claim hides the claim button, its divider and all three pad rows.
            if (isSuccess) {
                btn_verify.setVisibility(View.GONE);
                coursebtn_below_line.setVisibility(View.GONE);
                lyt_deals.setVisibility(View.GONE);
                lyt_news.setVisibility(View.GONE);
                lyt_nearBy.setVisibility(View.GONE);
                Toast.makeText(ShopsDetails.this, "Your Request has been successfully sent to\nforetee team.You will receive an answer soon", Toast.LENGTH_LONG).show();
            }
        }
        else {
            JSONObject jsonData;
            Data dataObject;
            // Only the deal, news and newsndeals tags have cases; other tags, such as readunread,
            // pass through unhandled.
            switch (responseType) {
                case "deal":
                    if(isSuccess) {
                        try {
                            jsonData = jsonObject.getJSONObject("data");
                            Gson objGsonCourse = new Gson();
                            dataObject = objGsonCourse.fromJson(jsonData.toString(), new TypeToken<Data>() {
                            }.getType());
                            if (dataObject != null) {
                                // The list reference is replaced by the parsed pads. An arrow
                                // appears only when more than five pads arrive, and an empty
                                // result falls back to the placeholder cards under the same tag
                                // name.
                                listPadsList = dataObject.getPads();
                                if(listPadsList.size() > 0) {
                                    lyt_deals.setVisibility(View.VISIBLE);
                                    recyclerDeals.setVisibility(View.VISIBLE);
                                    txt_deals.setVisibility(View.VISIBLE);
                                    events_view.setVisibility(View.VISIBLE);
                                    if(listPadsList.size() >5)
                                        img_arrow_deals.setVisibility(View.VISIBLE);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
                                    recyclerDeals.setLayoutManager(linearLayoutManager);
                                    dealsAdapter = new DealsRecyclerAdapter(ShopsDetails.this, listPadsList, ShopsDetails.this);
                                    recyclerDeals.setAdapter(dealsAdapter);
                                }
                                else {
                                    setEmptyDealsAdapter(responseType, recyclerDeals,txt_deals,lyt_deals);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "news":
                    if(isSuccess) {
                        try {
                            jsonData = jsonObject.getJSONObject("data");
                            Gson objGsonCourse = new Gson();
                            dataObject = objGsonCourse.fromJson(jsonData.toString(), new TypeToken<Data>() {
                            }.getType());
                            if (dataObject != null) {
                                // Same as the deal case for the events row, with the news
                                // placeholders when the result is empty.
                                listPadsListnews = dataObject.getPads();
                                if(listPadsListnews.size() >0) {
                                    lyt_news.setVisibility(View.VISIBLE);
                                    recyclerEvents.setVisibility(View.VISIBLE);
                                    txt_events.setVisibility(View.VISIBLE);
                                    deals_view.setVisibility(View.VISIBLE);
                                    if(listPadsListnews.size() >5)
                                        img_arrow_events.setVisibility(View.VISIBLE);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
                                    recyclerEvents.setLayoutManager(linearLayoutManager);
                                    eventsAdapter = new EventsRecyclerAdapter(ShopsDetails.this, listPadsListnews, ShopsDetails.this);
                                    recyclerEvents.setAdapter(eventsAdapter);
                                }
                                else {
                                    setEmptyDealsAdapter(responseType, recyclerEvents,txt_events, lyt_news);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "newsndeals":
                    if(isSuccess) {
                        try {
                            objJsonData = jsonObject.getJSONObject("data");
                            objJsonData = jsonObject.getJSONObject("data");
                            Gson objGsonCourse = new Gson();
                            dataObject = objGsonCourse.fromJson(objJsonData.toString(), new TypeToken<Data>() {
                            }.getType());
                            if (dataObject != null) {
                                // This list is cleared and refilled in place rather than replaced.
                                // An empty result hides the nearby button, row and label but
                                // leaves the section layout as it was.
                                listPadsListnear.clear();
                                if(dataObject.getPads() != null && dataObject.getPads().size() > 0){
                                    listPadsListnear.addAll(dataObject.getPads());
                                }
                                if(listPadsListnear.size() > 0) {
                                    nearby_btn_layout.setVisibility(View.VISIBLE);
                                    lyt_nearBy.setVisibility(View.VISIBLE);
                                    recyclerNearby.setVisibility(View.VISIBLE);
                                    txt_nearby.setVisibility(View.VISIBLE);
                                    if(listPadsListnear.size() >5)
                                        img_arrow_nearby.setVisibility(View.VISIBLE);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
                                    recyclerNearby.setLayoutManager(linearLayoutManager);
                                    nearAdapter = new NearRecyclerAdapter(ShopsDetails.this, listPadsListnear, ShopsDetails.this);
                                    recyclerNearby.setAdapter(nearAdapter);
                                }
                                else {
                                    nearby_btn_layout.setVisibility(View.GONE);
                                    recyclerNearby.setVisibility(View.GONE);
                                    txt_nearby.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            }
        }
        if (objCommon.isLoading()) {
            objCommon.hideLoading();
        }
    }


    /**
     * An error only dismisses the loader; the screen keeps its current content.
     */
    @Override
    public void interfaceToPassError(String message, String apiPath) {
        if (objCommon.isLoading()) {
            objCommon.hideLoading();
        }
    }

    /**
     * Ignores a tap that comes within one second of the previous one, timed with uptimeMillis. The
     * time is stored even for ignored taps, so of taps at 5000, 5600 and 6400 ms only the first is
     * handled. onBackPressed shares the same timestamp.
     */
    @Override
    public void onClick(View v) {
        long SELECT_TIME = SystemClock.uptimeMillis();
        long ELAPSED_TIME = SELECT_TIME - mLastClickTime;
        mLastClickTime = SELECT_TIME;
        if (ELAPSED_TIME <= MIN_CLICK_INTERVAL) {
            return;
        }
        switch (v.getId()) {
            // Claiming needs a saved user_detail preference; without it, the dialog offers login
            // instead. The reply is recognised by its claim path, so its response tag is empty.
            case R.id.Id_verify_btn:
                if (objCourse != null && objCourse.getId() != null) {
                    if (objSharedPref.getSavedSharedPrefenceString("user_detail") != null) {
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
                        dlgAlert.setTitle("For Management only");
                        dlgAlert.setMessage("Are you sure do you want to claim\n" + objCourse.getCourseName() + "?");
                        dlgAlert.setCancelable(true);
                        dlgAlert.setPositiveButton("Yes,claim it", (dialog, which) -> {
                            Map<String, Object> jsonValues = new HashMap<String, Object>();
                            jsonValues.put("companyId", objCourse.getId());
                            objCommon.showLoading();
                            objCommon.connectAPI("app/course/claim", jsonValues, "POST", "normal", false, false, "");
                        });
                        dlgAlert.setNegativeButton("Cancel", (dialog, which) -> {
                            dialog.cancel();
                        });
                        AlertDialog alert11 = dlgAlert.create();
                        alert11.show();
                        Button nbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                        nbutton.setTextColor(getResources().getColor(R.color.alertTxtBlue));
                        Button pbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.alertTxtBlue));
                    }
                    else {
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
                        dlgAlert.setMessage("Please login to claim the business");
                        dlgAlert.setCancelable(true);
                        dlgAlert.setPositiveButton("Login", (dialog, which) -> {
                            startActivity(new Intent(ShopsDetails.this, MainActivity.class));
                        });
                        dlgAlert.setNegativeButton("Cancel", (dialog, which) -> {
                            dialog.cancel();
                        });
                        AlertDialog alert11 = dlgAlert.create();
                        alert11.show();
                        Button nbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                        nbutton.setTextColor(getResources().getColor(R.color.alertTxtBlue));
                        Button pbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.alertTxtBlue));
                    }
                }
                break;
            case R.id.Id_followers_store:
                // The followers list opens only when the count is non-zero.
                if(followCount != 0) {
                    Intent intent = new Intent(ShopsDetails.this, FollowersDetailActivity.class);
                    intent.putExtra("Id", objCourse.getId());
                    intent.putExtra("favType","store");
                    startActivity(intent);
                }
                break;
            case R.id.add_fav_store:
                addToFav();
                break;

            case R.id.img_back_store:
                setdatatoPrevious();
                break;

            case R.id.more_less_layout:
                if (txtMoreLess != null && txtMoreLess.getText() != null) {
                    // When the label reads MORE in any case, the text expands to 500 lines and the
                    // label changes to the less string; any other label collapses the text back to
                    // three lines.
                    if (txtMoreLess.getText().toString().equalsIgnoreCase("MORE")) {
                        Description.setMaxLines(500);
                        txtMoreLess.setText(getResources().getString(R.string.str_descript_less));
                        img_more_down.setVisibility(View.GONE);
                        img_more_up.setVisibility(View.VISIBLE);
                    } else {
                        Description.setMaxLines(3);
                        txtMoreLess.setText(getResources().getString(R.string.str_descript_more));
                        img_more_down.setVisibility(View.VISIBLE);
                        img_more_up.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.nearby_btn_layout:
                // Scrolls the page to its bottom.
                if(parentscroll != null) {
                    parentscroll.fullScroll(ScrollView.FOCUS_DOWN);
                }
                break;
        }
    }


    /**
     * Uses the same one-second guard as taps, so a back press right after a tap is dropped.
     */
    @Override
    public void onBackPressed() {
        long SELECT_TIME = SystemClock.uptimeMillis();
        long ELAPSED_TIME = SELECT_TIME - mLastClickTime;
        mLastClickTime = SELECT_TIME;
        if (ELAPSED_TIME <= MIN_CLICK_INTERVAL) {
            return;
        }
        setdatatoPrevious();
    }

    /**
     * Callers from the store lists or favourites get a result with the tag and follow_count.
     * isFav_added is added only if the bookmark changed here, and notify_status only if the switch
     * did.
     */
    private void setdatatoPrevious() {
        if (from_Tag != null) {
            if (from_Tag.equals("all_shop") || from_Tag.equals("fav_shop") || from_Tag.equals("all_Stores")) {
               Intent intent = new Intent();
               intent.putExtra("fromTag", from_Tag);
                if (favAdded.equals("add")) {
                    intent.putExtra("isFav_added", "yes");
                } else if (favAdded.equals("remove")) {
                    intent.putExtra("isFav_added", "no");
                }
                intent.putExtra("follow_count", followCount);
                if (status != null) {
                    if (status.equals("yes")) {
                        intent.putExtra("notify_status", "yes");
                    } else {
                        intent.putExtra("notify_status", "no");
                    }
                }
                setResult(RESULT_OK, intent);
                finish();
           }
            else if(from_Tag.equals("push_noti")) {

                // For push_noti, opens the feed with the DealsDetail tag, then closes; any other
                // tag just closes.
                Intent intent = new Intent(ShopsDetails.this, FeedActivity.class);
                intent.putExtra("fromTag", "DealsDetail");
                startActivity(intent);
                finish();
            }
            else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * A change to unchecked always sets status to no. A change to checked sets yes only when the
     * touch flag is set, and then clears the flag; otherwise it just sets the flag. In every case
     * the request is sent when a model exists, without status while status is still null.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.shopswitch:
                if (isChecked) {
                    if(touch) {
                        touch = false;
                        if (objCourse != null) objCourse.setAlertStatus(1);
                        status = "yes";
                    }
                    else {
                        touch = true;
                    }

                } else {
                    if (objCourse != null) objCourse.setAlertStatus(0);
                    status = "no";
                }
                if(objCourse != null) {
                    Map<String, Object> jsonValues = new HashMap<String, Object>();
                    if (status != null)
                        jsonValues.put("status", status);
                    jsonValues.put("type", "storeIndv");
                    jsonValues.put("record_id", objCourse.getId());
                    jsonValues.put("country_code", objCommon.getIsoCountryCodelocale());
                    jsonValues.put("timezone", objCommon.getTimeZone());
                    // The request carries the pads tag, but the reply is matched by its alert
                    // status path and changes nothing.
                    objCommon.connectAPI("app/alert/status", jsonValues, "POST", "normal", false, false, "pads");
                }
                break;
        }
    }

    /**
     * Opens the tapped pad's detail screen with the pad as JSON, its position as a string and the
     * fav_pads tag.
     */
    @Override
    public void getSelectedItem(int position, List<Pad> dataList, String from_Pos) {
        if(dataList != null && dataList.get(position) != null) {
            Intent intent = new Intent(ShopsDetails.this, DealsDetails.class);
            intent.putExtra("padlist",  new Gson().toJson(dataList.get(position)));
            intent.putExtra("position", String.valueOf(position));
            intent.putExtra("fromTag", "fav_pads");
            startActivity(intent);
        }
    }

    /**
     * The activity is passed to EmptyAdapter as this interface. It shows the same confirm or login
     * dialogs as the claim button, without the tap guard.
     */
    @Override
    public void claimEmptyPads() {
        if (objCourse.getId() != null) {
            if (objSharedPref.getSavedSharedPrefenceString("user_detail") != null) {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
                dlgAlert.setTitle("For Management only");
                dlgAlert.setMessage("Are you sure do you want to claim\n" + objCourse.getCourseName() + "?");
                dlgAlert.setCancelable(true);
                dlgAlert.setPositiveButton("Yes,claim it", (dialog, which) -> {
                    Map<String, Object> jsonValues = new HashMap<String, Object>();
                    jsonValues.put("companyId", objCourse.getId());
                    objCommon.showLoading();
                    objCommon.connectAPI("app/course/claim", jsonValues, "POST", "normal", false, false, "");
                });
                dlgAlert.setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.cancel();
                });
                AlertDialog alert11 = dlgAlert.create();
                alert11.show();
                Button nbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                nbutton.setTextColor(getResources().getColor(R.color.alertTxtBlue));
                Button pbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                pbutton.setTextColor(getResources().getColor(R.color.alertTxtBlue));
            }
            else {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
                dlgAlert.setMessage("Please login to claim the business");
                dlgAlert.setCancelable(true);
                dlgAlert.setPositiveButton("Login", (dialog, which) -> {
                    startActivity(new Intent(ShopsDetails.this, MainActivity.class));
                });
                dlgAlert.setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.cancel();
                });
                AlertDialog alert11 = dlgAlert.create();
                alert11.show();
                Button nbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                nbutton.setTextColor(getResources().getColor(R.color.alertTxtBlue));
                Button pbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                pbutton.setTextColor(getResources().getColor(R.color.alertTxtBlue));
            }
        }
    }

    @Override
    public void moreButton(Pad dealList, int position) {

    }
}
