/*
 * Shows one golf course's profile. The course JSON arrives as a courseList intent extra or is
 * fetched from ids in a push payload, and is kept in shared preferences under "golf_profile".
 * setData() renders every section from that stored copy, never straight from the intent. Requests
 * go through Commonclass.connectAPI, and their replies come back asynchronously to
 * interfaceAPIPassResponse, which routes them by API path and, for the shared pads endpoint, by
 * request tag. A course-detail reply overwrites the stored JSON and re-runs setData(), and
 * onResume asks for one, so the screen is rebuilt from server data each time it comes to the
 * front. Favourite toggles are mirrored into the local TBL_FAVOURITES table and alert-switch
 * changes into TBL_ALLCOURSES, and back navigation hands favourite, follow-count and alert changes
 * back to the caller.
 */
package com.nortatra.foretee.course;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nortatra.foretee.APIInterface.LoadMoreShops;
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
import com.nortatra.foretee.commonclass.YoutubeActivity;
import com.nortatra.foretee.course.pojo.CourseDetail;
import com.nortatra.foretee.dealsFragments.DealsDetails;
import com.nortatra.foretee.favorites.pojo.Record;
import com.nortatra.foretee.login.MainActivity;
import com.nortatra.foretee.reviews.AddReview;
import com.nortatra.foretee.reviews.ReviewsActivity;
import com.nortatra.foretee.reviews.pojo.Review;
import com.nortatra.foretee.serializeable_class.Padslist.Data;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.nortatra.foretee.shops.SeeAllPads;
import com.nortatra.foretee.shops.SeeallAdapter.DealsRecyclerAdapter;
import com.nortatra.foretee.shops.SeeallAdapter.EmptyAdapter;
import com.nortatra.foretee.shops.SeeallAdapter.EventsRecyclerAdapter;
import com.nortatra.foretee.shops.SeeallAdapter.NearRecyclerAdapter;
import com.nortatra.foretee.shops.pojo.Address;
import com.nortatra.foretee.shops.pojo.Amenity;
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
 * The activity acts as its own listener for API replies, view clicks, the alert switch, pad taps
 * and placeholder claims. It passes itself as the callback argument to the deals, events, nearby
 * and empty-placeholder adapters it creates.
 */
public class CourseDetails extends AppCompatActivity implements getAPIResponseFromCommonClass, View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoadMoreShops, DealdetailsInterface, ClaimEmptyPads {
    AppCompatImageButton imgBack, img_call_button, img_browse_button, img_share_button;
    AppCompatTextView CourseName, Courseaddress, Coursewebsite, Description, txtMoreLess, txt_toolbar_title, txt_deals, txt_events, txt_nearby, txt_course_email, txt_reviews_all,txt_followers;
    /**
     * from_Tag picks the back-navigation route in setdatatoPrevious and decides whether
     * checkifFromPush does anything. favAdded holds the last favourite action, "add" or "remove",
     * and stays empty when the user never toggled. Fulladdress is set only when setData assembles
     * the address from its parts, and it feeds the share text.
     */
    String Fulladdress = "",from_Tag = "", favAdded = "",isFrom="";
    List<OpenHour> openHourList = new ArrayList<>();
    List<License> licenseList = new ArrayList<>();
    List<Amenity> amentiesList = new ArrayList<>();
    Commonclass objCommon;
    public SaveSharedPrefernce objSharedPref;
    CourseDetail courseDetail;
    CollapsingToolbarLayout lyt_collapse;
    Toolbar toolbar;
    AppCompatImageView img_toolbar_Back, img_more_up, img_more_down, img_course_map, img_arrow_deals, img_arrow_events, img_arrow_nearby, img_arrow_reviews,img_videos_seeall;
    ConstraintLayout lyt_buttons, lyt_description, moreLessLayout, lyt_course_map, lyt_deals, lyt_news, lyt_nearBy, lyt_open_hrs, lyt_amenties;
    CardView Id_btn_add_fav;
    RecyclerView recyclerEvents, recyclerDeals, recyclerNearby,recyclerView_videos;
    View Id_course_layout,line_below_claim,line_below_more;
    List<EmptyDealsPojo> listEmptypages_deals = new ArrayList<>();
    List<EmptyDealsPojo> listEmptyNews = new ArrayList<>();
    View deals_view, events_view, call_view, view_Below_map;
    AppCompatButton nearby_btn_layout, btn_first_review, btn_videos,btn_verified;
    DotsIndicator dotsIndicator;
    LinearLayout lyt_social;
    AppCompatImageButton img_fw_btn, img_frsq_btn, img_google_btn, img_fb_btn, img_tw_btn, img_ins_btn, img_ybe_btn;
    DBHelperClass dbHelperClass;
    ViewPager viewPager;
    AllViewPagerAdapter allViewPagerAdapter;
    Switch shopswitch;
    /**
     * status mirrors the alert switch as "yes" or "no" and stays null until onCheckedChanged sets
     * it. It is posted to the server and returned to the caller as notify_status.
     */
    String status = null, shoplist;
    String golf_course_id = "";
    NestedScrollView parentscroll;
    CoordinatorLayout parentCoordinateLayout;
    /**
     * touch is true between a user's touch on the alert switch and the checked change that
     * follows. onResume clears it, so programmatic setChecked calls made while rendering can be
     * told apart from taps.
     */
    Boolean touch = false;
    private RatingBar objRatingbar;
    /**
     * followCount is the follower count last drawn in the label. addToFav adjusts it, the
     * followers click opens the list only when it is non-zero, and setdatatoPrevious returns it as
     * follow_count.
     */
    Integer followCount = 0;
    NearRecyclerAdapter nearAdapter;
    RecyclerView reviews_recycler;
    EmptyAdapter objEmptyViewAdapter;
    EventsRecyclerAdapter eventsAdapter;
    DealsRecyclerAdapter dealsAdapter;
    AppCompatImageButton add_fav;
    Record objRecord;
    /**
     * courseid is the id of the rendered course. It keys the three pads requests, the see-all
     * screens and the followers list.
     */
    String courseid;
    RecyclerView listOpeningHrs, licenseListRclr, listAmentiesRcylr;
    String caps;
    String str_course_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_golf_course);
        // The default action bar is hidden because the layout brings its own collapsing toolbar,
        // which setToolbar binds.
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        // The preference helper has to exist before getValues() runs, because that method saves
        // the incoming course JSON through it. declare() later replaces it with a fresh instance
        // over the same preference store.
        objSharedPref = new SaveSharedPrefernce(this);
        getValues();
        // declare() creates objCommon and binds the views. checkifFromPush, setToolbar and setData
        // all use both, so it must run before them.
        declare();

        if (objCommon != null) {
            // While the app bar is expanded the status bar stays transparent over the banner
            // pager. settooltitle switches it to the white-screen style once the bar collapses.
            objCommon.statusbarTransparent();
        }

        Id_course_layout = (View) findViewById(R.id.Id_course_layout);
        parentscroll = Id_course_layout.findViewById(R.id.lyt_parentscroll1);
        parentCoordinateLayout = findViewById(R.id.parentCoordinateLayout);

        // A push launch usually has no courseList extra. Its course is fetched from the payload
        // ids here, and the detail reply re-renders the screen.
        checkifFromPush();
        setToolbar();
        // setData reads only the "golf_profile" preference. Without a courseList extra it shows
        // whatever JSON an earlier screen or reply saved under that key.
        setData();
        if (objCommon != null) {
            // The loader shown here is hidden by the first reply that reaches
            // interfaceAPIPassResponse or interfaceToPassError.
            objCommon.showLoading();
        }
    }

    /**
     * Binds the title toolbar inside the collapsing layout. It also installs an offset listener
     * that swaps the toolbar and the banner pager as the app bar collapses and expands.
     */
    private void setToolbar() {
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        lyt_collapse = findViewById(R.id.collapse_toolbar);
        toolbar = lyt_collapse.findViewById(R.id.toolbar_lyt);
        img_toolbar_Back = toolbar.findViewById(R.id.arrow_back);
        img_toolbar_Back.setOnClickListener(v -> {
            onBackPressed();
        });

        txt_toolbar_title = toolbar.findViewById(R.id.header_title);
        lyt_buttons = lyt_collapse.findViewById(R.id.ID_lyt_one);


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // scrollRange starts at -1 as an "unread" marker. The total range is read on the first
            // callback, because it is only known once the app bar has been laid out.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    // The first callback applies the expanded state, with the pager shown and the
                    // toolbar hidden, before the user scrolls at all.
                    settooltitle(isShow);
                }
                // verticalOffset runs from 0 when fully expanded down to minus the range when
                // fully collapsed. With a range of 600, an offset of -600 sums to 0 and shows the
                // toolbar, while -599 keeps the pager.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    settooltitle(isShow);
                } else if (isShow == true) {
                    isShow = false;
                    settooltitle(isShow);
                }
            }
        });
    }

    /**
     * When collapsed, it shows the title toolbar with the white-screen status bar and hides the
     * pager. When expanded, it does the reverse with a transparent status bar. toolbar, viewPager
     * and objCommon must already be set, which the order of calls in onCreate ensures before any
     * offset callback arrives.
     */
    private void settooltitle(boolean isShow) {
        if (isShow) {
            toolbar.setVisibility(View.VISIBLE);
            objCommon.statusbarForWhiteScreen();
            viewPager.setVisibility(View.GONE);

        } else {
            viewPager.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
            objCommon.statusbarTransparent();
        }
    }

    /**
     * Reads the launch extras. objCommon does not exist yet at this point, so nothing here may use
     * it.
     */
    private void getValues() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("from_tag") != null) {
                from_Tag = getIntent().getExtras().getString("from_tag");
            }
            // When both from_tag and fromTag are present, fromTag wins because it is read second.
            if(getIntent().getExtras().getString("fromTag") != null){
                String from = getIntent().getExtras().getString("fromTag");
                from_Tag =from;
            }
            if(getIntent().getExtras().getString("isFrom") != null){
                isFrom = getIntent().getExtras().getString("isFrom");
            }

            // The course JSON is not parsed here. It is stored as "golf_profile", the only source
            // setData reads.
            if (getIntent().getExtras().getString("courseList") != null) {
                str_course_detail = getIntent().getExtras().getString("courseList");
                if (objSharedPref != null) {
                    objSharedPref.saveAStringToSharedPrefernce("golf_profile", str_course_detail);
                }
            }
        }
    }

    /**
     * Creates the helpers, opens the local database, binds every view, and registers this activity
     * as the click, check and touch listener. setData later replaces several of these click
     * listeners with lambdas when data is present, such as the website and social buttons. Those
     * views then no longer reach onClick.
     */
    private void declare() {
        objSharedPref = new SaveSharedPrefernce(this);
        objCommon = new Commonclass(this, this);
        dbHelperClass = new DBHelperClass(this);
        // The database is opened once here. It then serves the favourite checks in setData and
        // addToFav and the alert-switch write in onCheckedChanged.
        dbHelperClass.openDatabase();
        shopswitch = findViewById(R.id.shopswitch_course);
        Id_btn_add_fav = findViewById(R.id.Id_btn_add_fav_course);
        img_arrow_deals = findViewById(R.id.img_arrow_deals_course);
        img_arrow_events = findViewById(R.id.img_arrow_events_course);
        img_arrow_nearby = findViewById(R.id.img_arrow_nearby_course);
        img_videos_seeall = findViewById(R.id.img_arrow_videos);
        img_arrow_reviews = findViewById(R.id.arrow_right);
        img_arrow_deals.setOnClickListener(this);
        img_arrow_events.setOnClickListener(this);
        img_arrow_nearby.setOnClickListener(this);
        img_videos_seeall.setOnClickListener(this);
        txt_deals = findViewById(R.id.txt_deals_course);
        txt_events = findViewById(R.id.txt_events_course);
        txt_nearby = findViewById(R.id.txt_nearby_course);
        deals_view = findViewById(R.id.deals_view_course);
        events_view = findViewById(R.id.events_view_course);
        objRatingbar = findViewById(R.id.reviews);
        lyt_deals = findViewById(R.id.Id_deals_recylr_lyt_course);
        lyt_news = findViewById(R.id.Id_news_recylr_lyt_course);
        lyt_nearBy = findViewById(R.id.Id_nearBy_recylr_lyt_course);
        recyclerDeals = findViewById(R.id.deals_recycler_course);
        recyclerEvents = findViewById(R.id.events_recycler_course);
        nearby_btn_layout = findViewById(R.id.nearby_btn_layout_course);
        call_view = findViewById(R.id.call_view_course);
        txt_reviews_all = findViewById(R.id.txt_reviews_all);
        recyclerNearby = findViewById(R.id.nearby_recycler_course);
        viewPager = findViewById(R.id.viewPager_course);
        dotsIndicator = findViewById(R.id.dots_indicator_course);
        moreLessLayout = findViewById(R.id.more_less_layout_course);
        txtMoreLess = findViewById(R.id.txt_more_less_course);
        img_more_up = findViewById(R.id.Id_img_more_up_course);
        img_more_down = findViewById(R.id.img_more_txt_course);
        imgBack = findViewById(R.id.img_back_SHOP_course);
        Description = findViewById(R.id.Description_course);
        lyt_description = findViewById(R.id.Id_description_lyt_course);
        lyt_course_map = findViewById(R.id.map_layout_course);
        img_course_map = findViewById(R.id.Id_course_map_course);
        view_Below_map = findViewById(R.id.view_course);
        img_call_button = findViewById(R.id.img_call_button_course);
        img_browse_button = findViewById(R.id.img_book_course);
        img_share_button = findViewById(R.id.img_share_course);
        CourseName = findViewById(R.id.Coursename_course);
        Courseaddress = findViewById(R.id.Courseaddress_course);
        Coursewebsite = findViewById(R.id.Coursewebsite_course);
        txt_course_email = findViewById(R.id.Id_course_EMAIL_course);
        lyt_social = findViewById(R.id.img_social_course);
        img_fb_btn = findViewById(R.id.Id_img_btn_fb_course);
        img_tw_btn = findViewById(R.id.Id_img_btn_tw_course);
        img_ins_btn = findViewById(R.id.Id_img_btn_ins_course);
        img_ybe_btn = findViewById(R.id.Id_img_btn_ybe_course);
        img_fw_btn = findViewById(R.id.Id_img_btn_fw_course);
        img_frsq_btn = findViewById(R.id.Id_img_btn_frsq_course);
        img_google_btn = findViewById(R.id.Id_img_btn_google_course);
        btn_verified = findViewById(R.id.Id_verified_btn_course);
        lyt_open_hrs = findViewById(R.id.Id_open_hrs_lyt_course);
        listOpeningHrs = findViewById(R.id.Id_open_hrs_listview_course);
        licenseListRclr = findViewById(R.id.Id_license_rcyrview_course);
        lyt_amenties = findViewById(R.id.Id_amenties_lyt_course);
        listAmentiesRcylr = findViewById(R.id.Id_amenties_rycerView_course);
        add_fav = findViewById(R.id.add_fav_course);
        reviews_recycler = findViewById(R.id.reviews_recycler);
        btn_first_review  = findViewById(R.id.Id_btn_first_review);
        recyclerView_videos = findViewById(R.id.recycler_videos);
        txt_followers = findViewById(R.id.Id_followers);
        btn_videos = findViewById(R.id.Id_img_btn_video);
        line_below_claim = findViewById(R.id.Id_below_claim);
        nearby_btn_layout.setOnClickListener(this);
        img_fb_btn.setOnClickListener(this);
        img_tw_btn.setOnClickListener(this);
        img_ins_btn.setOnClickListener(this);
        img_ybe_btn.setOnClickListener(this);
        img_fw_btn.setOnClickListener(this);
        img_frsq_btn.setOnClickListener(this);
        img_google_btn.setOnClickListener(this);
        Coursewebsite.setOnClickListener(this);
        add_fav.setOnClickListener(this);
        txt_reviews_all.setOnClickListener(this);
        img_share_button.setOnClickListener(this);
        moreLessLayout.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        // bringToFront draws the back button above its siblings, so the banner pager does not
        // cover it.
        imgBack.bringToFront();

        shopswitch.setOnCheckedChangeListener(this);
        btn_first_review.setOnClickListener(this);
        txt_followers.setOnClickListener(this);

        // The touch listener only flags that the next checked change came from the user. Returning
        // false lets the switch still handle the touch and toggle.
        shopswitch.setOnTouchListener((v, event) -> {
            touch = true;
            return false;
        });
        // The favourite card is shown only to logged-in users, as reported by
        // Commonclass.isLogin().
        if (objCommon.isLogin() == false) {
            Id_btn_add_fav.setVisibility(View.GONE);
        } else {
            Id_btn_add_fav.setVisibility(View.VISIBLE);
        }

        // The reviews and videos rows scroll horizontally. Their adapters are attached later, the
        // reviews one from the review-list reply.
        LinearLayoutManager reviewLayout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        reviews_recycler.setLayoutManager(reviewLayout);

        LinearLayoutManager videoLinear = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_videos.setLayoutManager(videoLinear);
    }

    /**
     * Works only for push launches. It parses the JSON in the Prefvalue extra and sends one
     * request for each id it carries. notifyId marks that alert read, and padId loads a course
     * detail. courseId marks it read, loads the detail, and refreshes the stored user detail,
     * which the claim dialogs read as their login check. A payload that fails to parse is logged,
     * and the keys after the failing point are skipped.
     */
    private void checkifFromPush() {
        if(from_Tag != null && from_Tag.equals("push_noti")){
            if(getIntent().getExtras() !=null) {
                try {
                    String pushValue = Objects.requireNonNull(getIntent().getStringExtra("Prefvalue"));
                    JSONObject jsonObject = new JSONObject(pushValue);
                    if(jsonObject.has("notifyId")){
                        String notifyId = jsonObject.getString("notifyId");
                        readUnreadApi(notifyId);
                    }
                    if(jsonObject.has("padId")){
                        String pad_id = jsonObject.getString("padId");
                        callShopDetailsApi(pad_id);
                    }
                    if(jsonObject.has("courseId")){
                        String course_id = jsonObject.getString("courseId");
                        readUnreadApi(course_id);
                        callShopDetailsApi(course_id);
                        callUserDetail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts an empty body. On success, case 3 of interfaceAPIPassResponse stores the whole reply
     * as the "user_detail" preference.
     */
    private void callUserDetail() {
        Map<String, Object> mapObj = new HashMap<>();
        objCommon.connectAPI("app/user/detail", mapObj, "POST", "normal", false, false, "getDetail");
    }

    /**
     * Requests the first page of up to 5 reviews, and sends nothing for a null id. Case 1 handles
     * the reply: it fills the horizontal reviews row, or shows the first-review button when the
     * list is empty.
     */
    private void callReviewList(String course_id) {
        if(course_id != null){
            Map<String, Object> mapObjJson = new HashMap<>();
            mapObjJson.put("courseId", course_id);
            mapObjJson.put("limit", 5);
            mapObjJson.put("page", 1);
            objCommon.connectAPI("app/course/review/list", mapObjJson, "POST", "normal", false, false, "reviewList");
        }
    }

    /**
     * Loads the course detail for the id, and sends nothing for a null id. The reply, case 0,
     * overwrites "golf_profile" and re-runs setData, so every field on screen is refreshed.
     */
    private void callShopDetailsApi(String course_id) {
        if(course_id != null){
            Map<String, Object> mapObjJSONObject = new HashMap<>();
            mapObjJSONObject.put("courseId", course_id);
            if (objCommon != null)
                objCommon.connectAPI("app/course/detail", mapObjJSONObject, "POST", "normal", false, false, "shopdetails");
        }
    }

    /**
     * Marks one alert as read by id. The reply matches no path case and no tag case, so it only
     * hides the loader.
     */
    private void readUnreadApi(String shop_id) {
        Map<String, Object> mapObj = new HashMap<>();
        mapObj.put("nty_id", shop_id);
        mapObj.put("update_type", "read");
        objCommon.connectAPI("app/alert/read/update", mapObj, "POST", "normal", false, false, "readunread");
    }

    /**
     * Toggles the favourite state. The course counts as a favourite when the server flag is 1 or a
     * TBL_FAVOURITES row with its id exists, so a local row alone is enough. Removing sets the
     * flag to 0, lowers the follow count without going below zero (3 becomes 2, 0 stays 0), tells
     * the server with value 0 and deletes the local row. Adding sets the flag to 1, raises the
     * count (3 becomes 4), tells the server with 1 and inserts a Record. courseDetail must be set,
     * or nothing happens.
     */
    private void addToFav() {
        if(courseDetail != null){
            if (courseDetail.getFavourite() != null) {
                // sqlEscapeString quotes the id, so the query compares it as an SQL string
                // literal.
                if ((courseDetail.getFavourite() == 1) || dbHelperClass.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID=" + DatabaseUtils.sqlEscapeString(courseDetail.getId()))) {
                    add_fav.setImageResource(R.drawable.bookmark_filled_white_4);
                    if(courseDetail.getId() != null){
                        courseDetail.setFavourite(0);
                        // The count is adjusted only when the server sent one. Otherwise
                        // followCount keeps its previous value, and setFollowCount redraws that
                        // value.
                        if(courseDetail.getFollowCount() != null){
                            followCount = courseDetail.getFollowCount();
                            if(followCount > 0){
                                followCount = followCount-1;
                            }
                            courseDetail.setFollowCount(followCount);
                        }
                        setFollowCount(followCount);
                        objCommon.addToFav("golfcourse", courseDetail.getId(), 0);
                        favAdded = "remove";
                        dbHelperClass.deleteFirstRow("TBL_FAVOURITES", courseDetail.getId());
                    }
                } else {
                    courseDetail.setFavourite(1);
                    if(courseDetail.getFollowCount() != null){
                        followCount = courseDetail.getFollowCount();
                        followCount = followCount+1;
                        courseDetail.setFollowCount(followCount);
                    }
                    setFollowCount(followCount);
                    add_fav.setImageResource(R.drawable.bookmark_filled_green);
                    if (objCommon != null) {
                        objCommon.addToFav("golfcourse", courseDetail.getId(), 1);
                    }
                    favAdded = "add";
                    // The local row copies the id, name, description, store type, images and
                    // update flag, with the favourite flag fixed at 1.
                    objRecord = new Record(courseDetail.getId(), courseDetail.getCourseName(), courseDetail.getDescription(), courseDetail.getStoreType(), courseDetail.getImages(), 1,courseDetail.getInsUpdateFlag());
                    dbHelperClass.favouriteRecordeList("TBL_FAVOURITES", objRecord);
                }

            } else {
                // With no server flag, only the local table decides. From here on the two branches
                // do the same work as the flagged case above.
                if (dbHelperClass.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID=" + DatabaseUtils.sqlEscapeString(courseDetail.getId()))) {
                    add_fav.setImageResource(R.drawable.bookmark_filled_white_4);
                    if(courseDetail.getId() != null){
                        courseDetail.setFavourite(0);
                        if(courseDetail.getFollowCount() != null){
                            followCount = courseDetail.getFollowCount();
                            if(followCount > 0){
                                followCount = followCount-1;
                            }
                            courseDetail.setFollowCount(followCount);
                        }
                        setFollowCount(followCount);
                        objCommon.addToFav("golfcourse", courseDetail.getId(), 0);
                        favAdded = "remove";
                        dbHelperClass.deleteFirstRow("TBL_FAVOURITES", courseDetail.getId());
                    }
                } else {
                    courseDetail.setFavourite(1);
                    if(courseDetail.getFollowCount() != null){
                        followCount = courseDetail.getFollowCount();
                        followCount = followCount+1;
                        courseDetail.setFollowCount(followCount);
                    }
                    setFollowCount(followCount);
                    add_fav.setImageResource(R.drawable.bookmark_filled_green);
                    if (objCommon != null) {
                        objCommon.addToFav("golfcourse", courseDetail.getId(), 1);
                    }
                    favAdded = "add";
                    objRecord = new Record(courseDetail.getId(), courseDetail.getCourseName(), courseDetail.getDescription(), courseDetail.getStoreType(), courseDetail.getImages(), 1,courseDetail.getInsUpdateFlag());
                    dbHelperClass.favouriteRecordeList("TBL_FAVOURITES", objRecord);
                }
            }
        }
    }

    /**
     * Shows "N followers", or "1 follower" for exactly one; for example, 2 gives "2 followers". A
     * null or zero count hides the label.
     */
    private void setFollowCount(Integer followCount) {
        if(followCount != null && followCount > 0){
            txt_followers.setVisibility(View.VISIBLE);
            String frst = "followers";
            String last = "follower";
            if(followCount == 1){
                frst = last;
            }
            String value = followCount +" "+  frst;
            txt_followers.setText(value);
        }else{
            txt_followers.setVisibility(View.GONE);
        }
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest value by adding 0.5 before the int
     * cast. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int convertDipToPixels(float dips, Context context) {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Rebuilds every section from the "golf_profile" preference. Nothing happens when the
     * preference is missing or parses to null. It runs once from onCreate and again for each
     * course-detail reply. Views are overwritten and listeners re-registered on each run, and the
     * review and three pads requests at the end are sent again every time.
     */
    private void setData() {
        if (objSharedPref.getSavedSharedPrefenceString("golf_profile") != null) {
            // Gson fills a CourseDetail from the stored JSON. Fields absent from the JSON stay
            // null, which is why each section below checks its own field.
            courseDetail = new Gson().fromJson(objSharedPref.getSavedSharedPrefenceString("golf_profile"), new TypeToken<CourseDetail>() {
            }.getType());
            if (courseDetail != null) {
                if (courseDetail.getId() != null) {
                    golf_course_id = courseDetail.getId();
                    // This is the same favourite test as in addToFav: a server flag of 1 or a
                    // local row lights the green bookmark.
                    if ((courseDetail.getFavourite() != null && courseDetail.getFavourite() == 1) || dbHelperClass.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID=" + DatabaseUtils.sqlEscapeString(courseDetail.getId()))) {
                        add_fav.setImageResource(R.drawable.bookmark_filled_green);
                    } else {
                        add_fav.setImageResource(R.drawable.bookmark_filled_white_2);
                    }
                }
                if (courseDetail.getId() != null) {
                    callReviewList(courseDetail.getId());
                }

                // The main image comes first, then the gallery images in order. For example, a
                // main image plus two gallery images gives three pages.
                List<String> banner_images = new ArrayList<>();
                if (courseDetail.getMainImage() != null && courseDetail.getMainImage().length() > 0) {
                    banner_images.add(courseDetail.getMainImage());
                }
                if (courseDetail.getImages() != null && courseDetail.getImages().size() > 0) {
                    banner_images.addAll(courseDetail.getImages());
                }

                // With no images, one empty entry keeps the pager at a single page, so the adapter
                // never gets an empty list.
                if (banner_images.size() <= 0) {
                    banner_images.add("");
                }
                allViewPagerAdapter = new AllViewPagerAdapter(this, banner_images, "course");
                viewPager.setAdapter(allViewPagerAdapter);
                dotsIndicator.setViewPager(viewPager);
                // The dots are shown only for two or more pages, since a single page has nothing
                // to page through.
                if (banner_images.size() > 1) {

                    dotsIndicator.setVisibility(View.VISIBLE);

                } else {
                    dotsIndicator.setVisibility(View.GONE);
                }

                if (courseDetail.getCourseName() != null) {
                    CourseName.setText(courseDetail.getCourseName());
                    txt_toolbar_title.setText(courseDetail.getCourseName());

                }

                if (courseDetail.getRank() != null) {
                    // intValue drops the fraction, so a rank of 3.7 shows three stars.
                    objRatingbar.setRating(courseDetail.getRank().intValue());
                }
                // Only a positive count is drawn here. A zero or missing count leaves the
                // followers label as it already is.
                if(courseDetail.getFollowCount() != null){
                    if(courseDetail.getFollowCount()>0){
                        followCount = courseDetail.getFollowCount();
                        setFollowCount(followCount);
                    }
                }

                if (courseDetail.getAddress() != null) {
                    Address address = courseDetail.getAddress();
                    if(address != null){
                        // A full address sent by the server is shown as is. Unlike the assembled
                        // form, it is not copied into Fulladdress, so the share text leaves it
                        // out.
                        if(address.getFullAddress() != null){
                            Courseaddress.setText(address.getFullAddress());
                        }else{
                            // The parts are joined in the order line one, line two, state, city,
                            // country, postal code, with ", " after line two, state, city and
                            // country. With only state S, city C, country K and postal code P
                            // present, the text is "S, C, K, P".
                            StringBuilder addressValues = new StringBuilder();
                            if(address.getAddrOne() != null){
                                addressValues.append(address.getAddrOne());
                            }
                            if(address.getAddrTwo() != null){
                                addressValues.append(address.getAddrTwo());
                                addressValues.append(", ");
                            }
                            if(address.getState() != null){
                                addressValues.append(address.getState());
                                addressValues.append(", ");
                            }
                            if(address.getCity() != null){
                                addressValues.append(address.getCity());
                                addressValues.append(", ");
                            }
                            if(address.getCountry() != null){
                                addressValues.append(address.getCountry());
                                addressValues.append(", ");
                            }
                            if(address.getPostalCode() != null){
                                addressValues.append(address.getPostalCode());
                            }
                            Courseaddress.setText(addressValues);
                            // Fulladdress is read back from the rendered text, so the share
                            // message matches what the screen shows.
                            Fulladdress = Courseaddress.getText().toString();
                        }
                    }
                }

                // The email row appears only for a non-empty address.
                if(courseDetail.getEmail() != null){
                    if(courseDetail.getEmail().length() > 0){
                        txt_course_email.setVisibility(View.VISIBLE);
                        txt_course_email.setText(courseDetail.getEmail());
                        txt_course_email.setOnClickListener(v->{
                            // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
                            // The subject is the course name, and the body repeats the name and
                            // the address.
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.putExtra(Intent.EXTRA_EMAIL, courseDetail.getEmail());
                            intent.putExtra(Intent.EXTRA_SUBJECT, courseDetail.getCourseName());
                            intent.putExtra(Intent.EXTRA_TEXT, courseDetail.getCourseName() +"\n"+courseDetail.getEmail());
                            intent.setData(Uri.parse("mailto:" + courseDetail.getEmail()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        });
                    }else{
                        txt_course_email.setVisibility(View.GONE);
                    }
                }else{
                    txt_course_email.setVisibility(View.GONE);
                }

                // The website row appears only for a non-empty URL.
                if (courseDetail.getWebsite() != null) {
                    if(courseDetail.getWebsite().length() > 0){
                        Coursewebsite.setVisibility(View.VISIBLE);
                        Coursewebsite.setText(courseDetail.getWebsite());
                        Coursewebsite.setOnClickListener(v -> {
                            // The website opens in the app's WebView_SignUp screen. The URL
                            // travels in the course extra, and the fromTag Coursewebsite tells
                            // that screen why it was opened.
                            Intent intent = new Intent(getApplicationContext(), WebView_SignUp.class);
                            intent.putExtra("fromTag", "Coursewebsite");
                            if (courseDetail.getWebsite() != null && courseDetail.getWebsite().length() > 0) {
                                intent.putExtra("course", courseDetail.getWebsite());
                            }
                            startActivity(intent);
                        });
                    }else{
                        Coursewebsite.setVisibility(View.GONE);
                    }
                }else{
                    Coursewebsite.setVisibility(View.GONE);
                }

                // setChecked fires onCheckedChanged whenever the state changes, because declare()
                // registered the listener first. A programmatic check with touch false only arms
                // touch. Even so, the handler still writes the course to TBL_ALLCOURSES and posts
                // the current status, leaving status out of the body while it is still null. A
                // programmatic uncheck posts "no".
                if (courseDetail.getAlertStatus() != null) {
                    if (courseDetail.getAlertStatus() == 1) {
                        shopswitch.setChecked(true);
                    } else {
                        shopswitch.setChecked(false);
                    }
                }
                //videos api integration
                if(courseDetail.getVideos()  != null){
                    // The button shows the number of videos. A single video plays directly in
                    // YoutubeActivity by its extracted id. Two or more open VideosList with an
                    // ArrayList copy, which can travel as a Serializable extra.
                    if(courseDetail.getVideos().size()>0){
                        btn_videos.setVisibility(View.VISIBLE);
                        String size = String.valueOf(courseDetail.getVideos().size());
                        btn_videos.setText(size);

                        btn_videos.setOnClickListener(v->{
                            if(courseDetail.getVideos().size() == 1){
                                String youtubeLink = courseDetail.getVideos().get(0);
                                String videoId = objCommon.extractYTId(youtubeLink);
                                Intent intent =  new Intent(this,YoutubeActivity.class);
                                intent.putExtra("video_id",videoId);
                                startActivity(intent);
                            }else{
                                Intent intent =  new Intent(this,VideosList.class);
                                ArrayList<String> videolist = new ArrayList<>(courseDetail.getVideos());
                                intent.putExtra("video_list",videolist);
                                startActivity(intent);
                            }
                        });
                    }else{
                        btn_videos.setVisibility(View.GONE);
                    }
                }
                // The social row appears whenever the server sent a social object, and each button
                // inside it appears only for a non-empty link. These lambdas replace the onClick
                // registration made in declare().
                if (courseDetail.getSocialNets() != null) {
                    lyt_social.setVisibility(View.VISIBLE);
                    if(courseDetail.getSocialNets().getFb() != null){
                        if (courseDetail.getSocialNets().getFb().length() > 0) {
                            img_fb_btn.setVisibility(View.VISIBLE);
                            img_fb_btn.setOnClickListener(view -> {
                                intentSocialNetworks(courseDetail.getSocialNets().getFb());
                            });
                        } else {
                            img_fb_btn.setVisibility(View.GONE);
                        }
                    }
                    else{
                        img_fb_btn.setVisibility(View.GONE);
                    }
                    if(courseDetail.getSocialNets().getFrsq() != null){
                        if (courseDetail.getSocialNets().getFrsq().length() > 0) {
                            img_frsq_btn.setVisibility(View.VISIBLE);
                            img_frsq_btn.setOnClickListener(view -> {
                                intentSocialNetworks(courseDetail.getSocialNets().getFrsq());
                            });
                        } else {
                            img_frsq_btn.setVisibility(View.GONE);
                        }
                    }else{
                        img_frsq_btn.setVisibility(View.GONE);
                    }
                    if(courseDetail.getSocialNets().getGp()  != null){
                        if (courseDetail.getSocialNets().getGp().length() > 0) {
                            img_google_btn.setVisibility(View.VISIBLE);
                            img_google_btn.setOnClickListener(view -> {
                                intentSocialNetworks(courseDetail.getSocialNets().getGp());
                            });
                        } else {
                            img_google_btn.setVisibility(View.GONE);
                        }
                    }else{
                        img_google_btn.setVisibility(View.GONE);
                    }
                    if(courseDetail.getSocialNets().getInst() != null){
                        if (courseDetail.getSocialNets().getInst().length() > 0) {
                            img_ins_btn.setVisibility(View.VISIBLE);
                            img_ins_btn.setOnClickListener(view -> {
                                intentSocialNetworks(courseDetail.getSocialNets().getInst());
                            });
                        } else {
                            img_ins_btn.setVisibility(View.GONE);
                        }
                    }else{
                        img_ins_btn.setVisibility(View.GONE);
                    }
                    if(courseDetail.getSocialNets().getTw() != null){
                        if (courseDetail.getSocialNets().getTw().length() > 0) {
                            img_tw_btn.setVisibility(View.VISIBLE);
                            img_tw_btn.setOnClickListener(view -> {
                                intentSocialNetworks(courseDetail.getSocialNets().getTw());
                            });
                        } else {
                            img_tw_btn.setVisibility(View.GONE);
                        }
                    }else{
                        img_tw_btn.setVisibility(View.GONE);
                    }
                    if(courseDetail.getSocialNets().getYt() != null){
                        if (courseDetail.getSocialNets().getYt().length() > 0) {
                            img_ybe_btn.setVisibility(View.VISIBLE);
                            img_ybe_btn.setOnClickListener(view -> {
                                intentSocialNetworks(courseDetail.getSocialNets().getYt());
                            });
                        } else {
                            img_ybe_btn.setVisibility(View.GONE);
                        }
                    }else{
                        img_ybe_btn.setVisibility(View.GONE);
                    }
                }

                // The claim button appears for a claim status of "no" or "false". Any other
                // non-null status hides it, and a null status leaves it as it was.
                if(courseDetail.getClaimStatus() != null){
                    if(courseDetail.getClaimStatus().equals("no") || courseDetail.getClaimStatus().equals("false")){
                        line_below_claim.setVisibility(View.VISIBLE);
                        btn_verified.setVisibility(View.VISIBLE);
                        btn_verified.setClickable(true);
                        // Html.fromHtml renders the claim label in bold, followed by a plain-text
                        // suffix.
                        String text = "<b>"+getResources().getString(R.string.str_Claim_stat)+"</b>"+" (Management Only)";
                        btn_verified.setText(Html.fromHtml(text));
                            btn_verified.setOnClickListener(v->{
                                if(objSharedPref != null){
                                    // Login is judged by whether the "user_detail" preference
                                    // exists, which case 3 of the reply handler stores, not by
                                    // objCommon.isLogin().
                                    String userDetailvalue = objSharedPref.getSavedSharedPrefenceString("user_detail");
                                    if(userDetailvalue != null){
                                        if (courseDetail.getId() != null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(CourseDetails.this);
                                            builder.setTitle("For Management only");
                                            builder.setMessage("Are you sure do you want to claim\n" + courseDetail.getCourseName() + "?");
                                            builder.setCancelable(true);
                                            // The claim POST sends the course id as companyId with
                                            // an empty tag. Its reply is routed by path to case 4,
                                            // which hides the claim button and the pads sections
                                            // on success.
                                            builder.setPositiveButton("Yes,claim it", (dialog, which) -> {
                                                Map<String,Object> mapObj = new HashMap<>();
                                                mapObj.put("companyId",courseDetail.getId());
                                                objCommon.showLoading();
                                                objCommon.connectAPI("app/course/claim",mapObj,"POST","normal",false,false,"");
                                            });
                                            builder.setNegativeButton("Cancel", (dialog, which) -> {
                                                dialog.cancel();
                                            });
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alertTxtBlue));
                                            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alertTxtBlue));
                                        }
                                    }else{
                                        AlertDialog.Builder builder = new AlertDialog.Builder(CourseDetails.this);
                                        builder.setMessage("Please login to claim the course");
                                        builder.setCancelable(true);
                                        // Logged-out users are offered the login screen. This
                                        // activity is not finished, so it stays underneath.
                                        builder.setPositiveButton("Login", (dialog, which) -> {
                                            startActivity(new Intent(this, MainActivity.class));
                                        });
                                        builder.setNegativeButton("Cancel", (dialog, which) -> {
                                            dialog.cancel();
                                        });
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alertTxtBlue));
                                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alertTxtBlue));
                                    }
                                }
                            });
                    }else{
                        line_below_claim.setVisibility(View.GONE);
                        btn_verified.setVisibility(View.GONE);
                    }
                }

                if (courseDetail.getPhoneNo() != null) {
                    // A number is callable only if it is longer than 5 characters and does not
                    // contain CLOSED. For example, "12345" disables the button and shows the green
                    // phone icon instead.
                    if(courseDetail.getPhoneNo().length() > 5 && (!courseDetail.getPhoneNo().contains("CLOSED"))){
                        img_call_button.setOnClickListener(view -> {
                            String phone_no = courseDetail.getPhoneNo();
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(CourseDetails.this);
                            builder1.setMessage("Do you want to call this number?" + "\n" + phone_no);
                            builder1.setCancelable(true);
                            builder1.setPositiveButton(
                                    "Yes",
                                    (dialog, id) -> {
                                        if (ActivityCompat.checkSelfPermission(CourseDetails.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            // ACTION_DIAL only opens the dialer with the number
                                            // filled in. The user still places the call.
                                            Intent phone = new Intent(Intent.ACTION_DIAL);
                                            phone.setData(Uri.parse("tel:" + phone_no));
                                            startActivity(phone);
                                        }
                                    });

                            builder1.setNegativeButton(
                                    "No",
                                    (dialog, id) -> {
                                        dialog.cancel();
                                    });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                            alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.wallet_holo_blue_light));
                            alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.wallet_holo_blue_light));

                        });
                    }else{
                        img_call_button.setClickable(false);
                        img_call_button.setImageResource(R.drawable.ic_phone_green);
                    }
                } else {
                    img_call_button.setClickable(false);
                    img_call_button.setImageResource(R.drawable.ic_phone_green);
                }

                // Sharing needs a name or a website. Without either, the button only gets a shadow
                // background and keeps the declare() listener, and onClick has no case for it.
                if (courseDetail.getCourseName() != null || courseDetail.getWebsite() != null) {
                    img_share_button.setOnClickListener(v -> {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Look what I found at foreTee: " + courseDetail.getCourseName());
                        // Each optional part goes on its own line, and only when it is non-empty.
                        // The download line is always appended last.
                        StringBuilder contentText = new StringBuilder();
                        if(courseDetail.getCourseName() != null){
                            contentText.append(courseDetail.getCourseName());
                        }
                        if (Fulladdress != null && Fulladdress.length() > 0) {
                            contentText.append("\n");
                            contentText.append(Fulladdress);
                        }
                        if (courseDetail.getWebsite() != null && courseDetail.getWebsite().length() > 0) {
                            contentText.append("\n");
                            contentText.append(courseDetail.getWebsite());
                        }
                        contentText.append("\n").append("Download foreTee app at:").append("\n").append("https://link.example/app");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, contentText.toString());
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);
                    });
                } else {
                    img_share_button.setBackgroundColor(getResources().getColor(R.color.shadowcolor));
                }
                courseDetail.getOpenHours();
                courseDetail.getLicense();
                courseDetail.getAmenities();
                if (courseDetail.getId() != null) {
                    courseid = courseDetail.getId();
                }
                // Commonclass supplies the map marker icon URL, looked up by the store-type key
                // and the image-kind key.
                String key = "golfcourse";
                String key1 = "map";
                String mapIconUrl = objCommon.getStoreImageUrl(key, key1);
                // The static map is built whenever latitude is present. Longitude is not checked
                // here, while the directions button further down needs both.
                if (courseDetail.getLatitude() != null) {
                    lyt_course_map.setVisibility(View.VISIBLE);
                    String url = "http://maps.google.com/maps/api/staticmap?center=" + courseDetail.getLatitude() + "," + courseDetail.getLongitude() + "&maptype=roadmap" + "&zoom=10&size=400x240&sensor=false" + "&markers=icon:" + mapIconUrl + "|" + courseDetail.getLatitude()
                            + "," + courseDetail.getLongitude() + "&key=" + getResources().getString(R.string.MAP_API_KEY);
                    // Both listener methods return false, so Glide still places the image or
                    // handles the failure itself. The listener only toggles the map block, hiding
                    // it when the image cannot load.
                    Glide.with(getApplicationContext()).load(url).
                            listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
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
                            }).centerCrop().dontAnimate().into(img_course_map);
                    lyt_course_map.setOnClickListener(v -> {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(CourseDetails.this);
                        builder1.setMessage("Would you like to see an overhead image view of this course?");
                        builder1.setCancelable(true);
                        builder1.setPositiveButton(
                                "Yes",
                                (dialog, id) -> {
                                    // Opens the location as a maps query, with the full address as
                                    // the pin label in parentheses when present, or an empty label
                                    // otherwise.
                                    String uri = "http://maps.google.com/maps?q=loc:" + courseDetail.getLatitude() + "," + courseDetail.getLongitude() + "(" + (courseDetail.getAddress() != null ? courseDetail.getAddress().getFullAddress() : "") + ")";
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                            Uri.parse(uri));
                                    startActivity(intent);
                                });

                        builder1.setNegativeButton(
                                "No",
                                (dialog, id) -> {
                                    dialog.cancel();
                                });
                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                        alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.wallet_holo_blue_light));
                        alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.wallet_holo_blue_light));


                    });

                } else {
                    lyt_course_map.setVisibility(View.GONE);
                    view_Below_map.setVisibility(View.GONE);
                }

                if (courseDetail.getLatitude() != null && courseDetail.getLongitude() != null) {
                    img_browse_button.setOnClickListener(view -> {
                        // Directions use the public maps URL scheme, with the course as
                        // destination and driving as the travel mode. Whichever app claims the
                        // link handles it.
                        String maps_str = "https://www.google.com/maps/dir/?api=1&destination=" + courseDetail.getLatitude() + "," + courseDetail.getLongitude() + "&travelmode=driving";
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(maps_str));
                        startActivity(intent);
                    });
                } else {
                    img_browse_button.setBackgroundColor(getResources().getColor(R.color.shadowcolor));
                }

                if (courseDetail.getDescription() != null) {
                    if(courseDetail.getDescription().length() > 0){
                        lyt_description.setVisibility(View.VISIBLE);
                        // fromHtml strips tags and decodes entities. The multiline regex then
                        // removes whitespace that fills whole lines, so blank stretches left by
                        // block tags shrink.
                        String output = Html.fromHtml(courseDetail.getDescription()).toString().replaceAll("(?m)^\\s+$", "");
                        Log.d("Review Descriptio", "****" + output);
                        Description.setText(output);
                        // The line count is only known after layout, so the check runs in a posted
                        // Runnable. Three or more lines cap the view at 3 and show the MORE
                        // toggle, and fewer lines hide the toggle.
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
                    }else{
                        lyt_description.setVisibility(View.GONE);
                    }
                } else {
                    lyt_description.setVisibility(View.GONE);
                }

                // The three pads requests share one endpoint and differ only in pad_type and tag.
                // Deals fill the deals row, news and events fill the events row, and all types
                // fill the nearby row.
                if(courseid != null){
                    callNewsPads(courseid);
                    callDealPads(courseid);
                    callNewsnDealPads(courseid);
                }
            }
        }
    }

    /**
     * Each return to the screen reloads the reviews and the course detail, including the first
     * start right after onCreate. touch is cleared first, so the switch update during the coming
     * re-render counts as programmatic.
     */
    @Override
    protected void onResume() {
        super.onResume();
        touch = false;
        if(courseDetail != null){
            if (courseDetail.getId() != null) {
                callReviewList(courseDetail.getId());
                callShopDetailsApi(courseDetail.getId());
            }
        }
    }

    /**
     * Shows placeholder cards when a pads request returned nothing, but only for a course whose
     * claim status is exactly "no". The tag "deal" uses the two no-deals cards and "news" the two
     * no-events cards. The caller passes in the matching row's views, so one method serves both
     * rows. courseDetail must be set, since its claim status is read first.
     */
    private void setEmptyDealsAdapter(String fromTag, RecyclerView recyclerDeals, AppCompatTextView txt_deals, ConstraintLayout lyt_deals) {
        if(courseDetail.getClaimStatus() != null){
            if(courseDetail.getClaimStatus().equals("no")){
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerDeals.setLayoutManager(layoutManager);
                if (fromTag.equals("deal")) {
                    prepareData();
                    if (lyt_deals != null)
                        lyt_deals.setVisibility(View.VISIBLE);
                    objEmptyViewAdapter = new EmptyAdapter(this, listEmptypages_deals, courseid,CourseDetails.this);
                } else if (fromTag.equals("news")) {
                    prepareDataEvents();
                    lyt_deals.setVisibility(View.VISIBLE);
                    objEmptyViewAdapter = new EmptyAdapter(this, listEmptyNews,courseid,CourseDetails.this);
                }


                recyclerDeals.setAdapter(objEmptyViewAdapter);
                recyclerDeals.setVisibility(View.VISIBLE);
                txt_deals.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The list is cleared first, so repeated replies still show two cards instead of a growing
     * list.
     */
    private void prepareDataEvents() {
        listEmptyNews.clear();
        EmptyDealsPojo empty_one = new EmptyDealsPojo(R.drawable.noeventsone, R.drawable.events_content, "NO EVENTS\nAVAILABLE NOW", "If this is your business you can\npublish deals and promotions\nhere");
        listEmptyNews.add(empty_one);
        EmptyDealsPojo empty_two = new EmptyDealsPojo(R.drawable.noeventsone, R.drawable.events_content, "NO EVENTS\nAVAILABLE NOW", "Sign up to claim your business\nnow!");
        listEmptyNews.add(empty_two);
    }

    /**
     * This follows the same two-card pattern as prepareDataEvents, with the deals artwork and a
     * separate image for the second card.
     */
    private void prepareData() {
        listEmptypages_deals.clear();
        EmptyDealsPojo empty_one = new EmptyDealsPojo(R.drawable.nodealsone, R.drawable.deals_content, "NO DEALS\nAVAILABLE NOW", "If this is your business you can\npublish deals and promotions\nhere");
        listEmptypages_deals.add(empty_one);
        EmptyDealsPojo empty_two = new EmptyDealsPojo(R.drawable.nodealstwo, R.drawable.deals_content, "NO DEALS\nAVAILABLE NOW", "Sign up to claim your business\nnow!");
        listEmptypages_deals.add(empty_two);
    }

    private void intentSocialNetworks(String s) {
        try {
            if (!s.startsWith("https://") && !(s.startsWith("http://"))) {
                String substr = "http://";
                s = substr + s;
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(s));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the first 5 deal pads for the course under tag "deal". pad_type is a JSON array
     * sent as a string, and the reply fills the deals row.
     */
    private void callNewsPads(String company_id) {
        Map<String, Object> mapObj = new HashMap<>();
        mapObj.put("limit", "5");
        mapObj.put("pad_type", "[\"deal\"]");
        mapObj.put("company_id", company_id);
        mapObj.put("page", 1);
        if (objCommon != null) {
            objCommon.connectAPI("app/pads/list", mapObj, "POST", "normal", false, false, "deal");
        }
    }

    /**
     * Requests the first 5 news and event pads under tag "news". The reply fills the events row.
     */
    private void callDealPads(String company_id) {
        Map<String, Object> mapObj = new HashMap<>();
        mapObj.put("limit", "5");
        mapObj.put("pad_type", "[\"news\",\"event\"]");
        mapObj.put("company_id", company_id);
        mapObj.put("page", 1);
        if (objCommon != null) {
            objCommon.connectAPI("app/pads/list", mapObj, "POST", "normal", false, false, "news");
        }
    }

    /**
     * Requests the first 5 pads of every type under tag "newsndeals". The reply fills the nearby
     * row.
     */
    private void callNewsnDealPads(String company_id) {
        Map<String, Object> mapObj = new HashMap<>();
        mapObj.put("limit", "5");
        mapObj.put("pad_type", "[\"news\",\"event\",\"deal\"]");
        mapObj.put("company_id", company_id);
        mapObj.put("page", 1);
        if (objCommon != null) {
            objCommon.connectAPI("app/pads/list", mapObj, "POST", "normal", false, false, "newsndeals");
        }
    }

    /**
     * Opens the full list for one section. The label selects the section, courseId filters by
     * course, and fromClass names the caller as a course screen.
     */
    private void callseeallactivity(String s) {
        Intent intent = new Intent(this, SeeAllPads.class);
        intent.putExtra("fromTag", s);
        intent.putExtra("courseId", courseid);
        intent.putExtra("fromClass", "courseDetail");
        startActivity(intent);
    }

    /**
     * This is the single callback for every reply. The first switch maps the API path to a case.
     * Paths not listed there, including the shared pads list and the alert read update, fall to
     * the default branch, which switches on the request tag instead. The loader is hidden both
     * before and after handling, so it never outlives a reply.
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject result, Boolean status, String method, Boolean showdialog, Boolean showSnack, String tag) {
        if (objCommon != null) {
            if (objCommon != null && objCommon.isLoading()) {
                objCommon.hideLoading();
            }
        }
        // i starts at -1, so an unlisted path reaches the tag switch.
        int i = -1;
        switch (method){
            case "app/course/review/list":
                i = 1;
                break;
            case "app/alert/status":
                i = 2;
                break;
            case "app/course/detail":
                i = 0;
                break;
            case "app/user/detail":
                i = 3;
                break;
            case "app/course/claim":
                i = 4;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                try {
                    // The detail reply replaces the stored course and re-renders the screen. A
                    // reply without data keeps the old copy on screen.
                    if(result.has("data")){
                        JSONObject dataJson = result.getJSONObject("data");
                        if(objSharedPref != null)
                            objSharedPref.saveAStringToSharedPrefernce("golf_profile", dataJson.toString());
                        setData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                if(status == true){
                        // Gson parses the whole reply into a Review, using Guava's TypeToken to
                        // carry the generic type.
                        Review responce = new Gson().fromJson(result.toString(),new com.google.common.reflect.TypeToken<Review>() {}.getType());
                        if(responce.getData() != null){
                            if(responce.getData().getCourse() != null){
                                if(responce.getData().getCourse().size() > 0){
                                    btn_first_review.setVisibility(View.GONE);
                                    txt_reviews_all.setVisibility(View.VISIBLE);
                                    img_arrow_reviews.setVisibility(View.VISIBLE);

                                    // At most 5 reviews are shown, even if the server returns
                                    // more; for example, 7 reviews become the first 5 in server
                                    // order.
                                    List list = new ArrayList(responce.getData().getCourse());
                                    List trimmedList = list;
                                    if(responce.getData().getCourse().size() > 5){
                                        trimmedList = list.subList(0, 5);
                                    }
                                    ReviewsAdapterCourse adapterShopReviews = new ReviewsAdapterCourse(trimmedList, CourseDetails.this);
                                    reviews_recycler.setAdapter(adapterShopReviews);
                                }else{
                                    txt_reviews_all.setVisibility(View.GONE);
                                    img_arrow_reviews.setVisibility(View.GONE);
                                    btn_first_review.setVisibility(View.VISIBLE);

                                }
                            }
                        }
                }
                break;
            case 2:
                // On success, the alert-status reply copies the local switch state, "yes" as 1 and
                // anything else as 0, into courseDetail. A null status changes nothing.
                if(status){
                    if(this.status != null){
                        if(this.status.equals("yes")){
                            courseDetail.setAlertStatus(1);
                        }else{
                            courseDetail.setAlertStatus(0);
                        }
                    }
                }
                break;
            case 3:
                if(status == true){
                    if(result != null){
                        if(objCommon != null){
                            if(objCommon.objSharedPref != null){
                                // The stored user detail is what both claim dialogs check to
                                // decide whether the user is logged in.
                                objCommon.objSharedPref.saveAStringToSharedPrefernce("user_detail",result.toString());
                            }
                        }

                    }
                }
                break;
            case 4:
                // A successful claim hides the claim button, its divider, and the deals, events
                // and nearby sections, then confirms with a long toast.
                if(status == true){
                    btn_verified.setVisibility(View.GONE);
                    line_below_claim.setVisibility(View.GONE);
                    lyt_deals.setVisibility(View.GONE);
                    lyt_news.setVisibility(View.GONE);
                    lyt_nearBy.setVisibility(View.GONE);
                    Toast.makeText(this,"Your Request has been successfully sent to foretee team.You will receive an answer soon",Toast.LENGTH_LONG).show();
                }
                break;
            default:
                // Tag-routed replies come from the pads list endpoint, whose path all three
                // section requests share.
                switch (tag){
                    case "newsndeals":
                        // The nearby row is shown when the reply has pads. The see-all arrow
                        // appears only when the total count exceeds the 5 shown; for example, a
                        // count of 7 shows it and 5 does not.
                        if(status == true){
                            try {
                                JSONObject dataJson = result.getJSONObject("data");
                                // Only the data object is parsed into Data. A reply without it
                                // throws JSONException, which is logged and leaves the row as it
                                // was.
                                Data response = new Gson().fromJson(dataJson.toString(),new TypeToken<Data>(){}.getType());
                                if(response != null){
                                    if(response.getPads() != null){
                                        if(response.getPads().size()>0){
                                            nearby_btn_layout.setVisibility(View.VISIBLE);
                                            lyt_nearBy.setVisibility(View.VISIBLE);
                                            recyclerNearby.setVisibility(View.VISIBLE);
                                            txt_nearby.setVisibility(View.VISIBLE);
                                            if(response.getCount()>5){
                                                img_arrow_nearby.setVisibility(View.VISIBLE);
                                            }

                                            LinearLayoutManager NearLayout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                            recyclerNearby.setLayoutManager(NearLayout);
                                            nearAdapter = new NearRecyclerAdapter(this,response.getPads(),this);
                                            recyclerNearby.setAdapter(nearAdapter);
                                        }else{
                                            nearby_btn_layout.setVisibility(View.GONE);
                                            recyclerNearby.setVisibility(View.GONE);
                                            txt_nearby.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "deal":
                        // The deals row is filled from the deal-only request, with the same count
                        // rule for the arrow. An empty reply falls back to placeholder cards for
                        // unclaimed courses.
                        if(status == true){
                            try {
                                JSONObject dataJson = result.getJSONObject("data");
                                Data response = new Gson().fromJson(dataJson.toString(),new TypeToken<Data>(){}.getType());
                                if(response != null){
                                    if(response.getPads() != null && response.getPads().size()>0){
                                        lyt_deals.setVisibility(View.VISIBLE);
                                        recyclerDeals.setVisibility(View.VISIBLE);
                                        txt_deals.setVisibility(View.VISIBLE);
                                        events_view.setVisibility(View.VISIBLE);
                                        if(response.getCount()>5){
                                            img_arrow_deals.setVisibility(View.VISIBLE);
                                        }
                                        //Deals recycler
                                        LinearLayoutManager DealsLayout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                        recyclerDeals.setLayoutManager(DealsLayout);
                                        dealsAdapter = new DealsRecyclerAdapter(this, response.getPads(), this);
                                        recyclerDeals.setAdapter(dealsAdapter);
                                    }else{
                                        setEmptyDealsAdapter(tag, recyclerDeals, txt_deals, lyt_deals);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "news":
                        // The events row is filled from the news-and-event request, with the same
                        // count rule and the same empty fallback, using the events views.
                        if(status == true){
                            try {
                                JSONObject dataJson = result.getJSONObject("data");
                                Data response = new Gson().fromJson(dataJson.toString(),new TypeToken<Data>(){}.getType());
                                if(response != null){
                                    if(response.getPads() != null && response.getPads().size()>0){
                                        lyt_news.setVisibility(View.VISIBLE);
                                        recyclerEvents.setVisibility(View.VISIBLE);
                                        txt_events.setVisibility(View.VISIBLE);
                                        deals_view.setVisibility(View.VISIBLE);
                                        if(response.getCount()>5){
                                            img_arrow_events.setVisibility(View.VISIBLE);
                                        }
                                        //events recycler
                                        LinearLayoutManager EventLayout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                        recyclerEvents.setLayoutManager(EventLayout);
                                        eventsAdapter = new EventsRecyclerAdapter(this, response.getPads(), this);
                                        recyclerEvents.setAdapter(eventsAdapter);

                                    }else{
                                        setEmptyDealsAdapter(tag, recyclerEvents, txt_events, lyt_news);
                                    }


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                }
                break;
        }
        if (objCommon != null && objCommon.isLoading()) {
            objCommon.hideLoading();
        }
    }

    @Override
    public void interfaceToPassError(String message, String apiPath) {
        // Errors only hide the loader, and the screen keeps its current content.
        if(objCommon.isLoading()){
            objCommon.hideLoading();
        }
    }

    /**
     * Handles the clicks registered in declare(). Views whose listeners setData replaced with
     * lambdas never reach this switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nearby_btn_layout_course:
            // Jumps to the nearby row. The scroll is posted so it runs after layout, and the app
            // bar collapses without animation.
            if(nearby_btn_layout.getVisibility() == View.VISIBLE){
                View v1 = findViewById(R.id.Id_course_layout);
                AppBarLayout appBarLayout = findViewById(R.id.app_bar);
                if (v1 != null) {
                    v1.post(new Runnable() {
                        @Override
                        public void run() {
                            v1.scrollTo(0, v1.getBottom());
                        }
                    });
                }
                appBarLayout.setExpanded(false, false);
            }
            break;
            case R.id.Id_btn_first_review:
                // Only logged-in users may add a review. Others see the review message dialog.
                if(objCommon.isLogin()){
                Intent intent = new Intent(getApplicationContext(),AddReview.class);
                    if (courseDetail != null) {
                        if (courseDetail.getId() != null) {
                            intent.putExtra("courseId", courseDetail.getId());
                        }
                    }
                    startActivity(intent);
            }else{
                objCommon.alertBuilderdialog(getResources().getString(R.string.msg_review), "", "");
            }
            break;
            // Each arrow opens SeeAllPads for its section with a fixed label.
            case R.id.img_arrow_deals_course:
                callseeallactivity("Deals");
                break;
            case R.id.img_arrow_events_course:
                callseeallactivity("News & Events");
                break;
            case R.id.img_arrow_nearby_course:
                callseeallactivity("All Pads");
                break;
            case R.id.img_arrow_videos:
                callseeallactivity("Videos");
                break;
            case R.id.img_back_SHOP_course:
                setdatatoPrevious();
                break;
            case R.id.txt_reviews_all:
                Intent intent = new Intent(getApplicationContext(),ReviewsActivity.class);
                if(courseDetail != null){
                    if(courseDetail.getId() != null){
                        intent.putExtra("courseId",courseDetail.getId());
                    }
                }
                startActivity(intent);
                break;
            case R.id.more_less_layout_course:
                // The toggle relies on str_descript_more reading MORE in any letter case.
                // Expanding allows 500 lines and collapsing caps at 2, while setData's initial cap
                // is 3.
                if (txtMoreLess != null && txtMoreLess.getText() != null) {
                    if (txtMoreLess.getText().toString().equalsIgnoreCase("MORE")) {
                        Description.setMaxLines(500);
                        txtMoreLess.setText(getResources().getString(R.string.str_descript_less));
                        img_more_down.setVisibility(View.GONE);
                        img_more_up.setVisibility(View.VISIBLE);
                    } else {
                        Description.setMaxLines(2);
                        txtMoreLess.setText(getResources().getString(R.string.str_descript_more));
                        img_more_down.setVisibility(View.VISIBLE);
                        img_more_up.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.add_fav_course:
                addToFav();
                break;
            case R.id.Id_followers:
                // A zero count opens nothing. The id and favType tell FollowersDetailActivity
                // whose followers to list.
                if(followCount != 0){
                    Intent intent1 = new Intent(this,FollowersDetailActivity.class);
                    intent1.putExtra("Id",courseid);
                    intent1.putExtra("favType","golfcourse");
                    startActivity(intent1);
                }
        }
    }

    /**
     * System back goes through the same routing as the on-screen back button, so results reach the
     * caller either way.
     */
    @Override
    public void onBackPressed() {
        setdatatoPrevious();
    }

    /**
     * Back navigation depends on how the activity was opened. "fav_course" returns the favourite
     * change, the follow count and the alert status to the caller. isFav_added and notify_status
     * are left out when the user changed neither. A push launch opens FeedActivity before
     * finishing. Any other or missing tag just finishes.
     */
    private void setdatatoPrevious() {
        if(from_Tag != null){
            if(from_Tag.equals("fav_course")){
                Intent intent = new Intent();
                intent.putExtra("fromTag", from_Tag);
                if (favAdded.equals("add")) {
                    intent.putExtra("isFav_added", "add");
                } else if (favAdded.equals("remove")) {
                    intent.putExtra("isFav_added", "remove");
                }
                // follow_count is always sent, even when no toggle happened in this visit.
                intent.putExtra("follow_count",followCount);
                if(status != null){
                    if(status.equals("yes")){
                        intent.putExtra("notify_status", "yes");
                    }else{
                        intent.putExtra("notify_status", "no");
                    }
                }
                setResult(RESULT_OK, intent);
                finish();
            }else if(from_Tag.equals("push_noti")){
                Intent intent = new Intent(this,FeedActivity.class);
                intent.putExtra("fromTag","DealsDetail");
                startActivity(intent);
                finish();
            }
            else if(from_Tag.equals("notification")){
                finish();
            }else if(from_Tag.equals("FeedActivity")){
                Log.d("CourseNotifyTest","4");
                Intent resultIntent = new Intent();
                resultIntent.putExtra("go_to", "notificaitonlist");
                setResult(RESULT_OK, resultIntent);
                finish();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    /**
     * Handles the alert switch. A user-driven check sets status to "yes", and any uncheck sets
     * "no" whether touched or not. In every case the course, with its alert status, is written to
     * TBL_ALLCOURSES and callcourseAlert posts the current status. A programmatic check therefore
     * re-posts whatever status was last set, or none while it is still null.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.shopswitch_course) {
            if (isChecked == true) {
                // A check that did not come from a touch only arms the flag
                if(touch){
                    touch = false;
                    courseDetail.setAlertStatus(1);
                    status = "yes";
                }else{
                    touch = true;
                }
            } else {
                courseDetail.setAlertStatus(0);
                status = "no";
            }

            //update local json
            dbHelperClass.insertCourseData("TBL_ALLCOURSES",courseDetail,"golf_course");
            callcourseAlert(status);
        }
    }

    /**
     * Posts the alert setting for this course, with the country code and timezone from
     * Commonclass. status is left out of the body when null, and courseDetail must be set or
     * nothing is sent. The reply is routed by path to case 2, not by its tag.
     */
    private void callcourseAlert(String status) {
        if(courseDetail != null){
            HashMap<String, Object> objJson = new HashMap<>();
            if(status != null){
                objJson.put("status",status);
            }
            objJson.put("type","courseIndv");
            objJson.put("record_id",courseDetail.getId());
            objJson.put("country_code",objCommon.getIsoCountryCodelocale());
            objJson.put("timezone",objCommon.getTimeZone());
            objCommon.connectAPI("app/alert/status", objJson, "POST", "normal", false, false, "pads");
        }
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Opens the tapped pad in DealsDetails as JSON, with its position as a string. i must lie
     * within the list, since get(i) is called directly.
     */
    @Override
    public void getSelectedItem(int i, List<Pad> response, String tag) {
        if ((response != null ) && (response.get(i) != null)) {
            Intent intent = new Intent(this, DealsDetails.class);
            intent.putExtra("padlist", new Gson().toJson(response.get(i)));
            intent.putExtra("position", String.valueOf(i));
            intent.putExtra("fromTag","fav_pads");
            startActivity(intent);
        }
    }

    @Override
    public void moreButton(Pad response, int position) {

    }

    /**
     * Shows the same claim-or-login dialog as the claim button in setData. courseDetail must be
     * set, because its id is read without a null check on the course itself. The claim reply is
     * handled as case 4 of interfaceAPIPassResponse.
     */
    @Override
    public void claimEmptyPads() {
        if(objSharedPref != null){
            String userDetailvalue = objSharedPref.getSavedSharedPrefenceString("user_detail");
            if(userDetailvalue != null){
                if (courseDetail.getId() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CourseDetails.this);
                    builder.setTitle("For Management only");
                    builder.setMessage("Are you sure do you want to claim\n" + courseDetail.getCourseName() + "?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Yes,claim it", (dialog, which) -> {
                        Map<String,Object> mapObj = new HashMap<>();
                        mapObj.put("companyId",courseDetail.getId());
                        objCommon.showLoading();
                        objCommon.connectAPI("app/course/claim",mapObj,"POST","normal",false,false,"");
                    });
                    builder.setNegativeButton("Cancel", (dialog, which) -> {
                        dialog.cancel();
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alertTxtBlue));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alertTxtBlue));
                }
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(CourseDetails.this);
                builder.setMessage("Please login to claim the course");
                builder.setCancelable(true);
                builder.setPositiveButton("Login", (dialog, which) -> {
                    startActivity(new Intent(this, MainActivity.class));
                });
                builder.setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.cancel();
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alertTxtBlue));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alertTxtBlue));
            }
        }
    }
}
