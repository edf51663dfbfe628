/*
 * Shows the details of one pad in a collapsing-toolbar screen: its images, title, company card,
 * description with clickable links, dates, map, share and call actions, favourite toggle and its
 * latest comments. getValues copies the pad JSON from the launch intent into the shared-preference
 * key "deal_detail", and setData always renders from that key, so both an intent launch and the
 * "app/pad/detail" response go through the same rendering path. onCreate must run getValues,
 * declare, setToolbar and setData in that order, since declare reads fromTag and the later steps
 * use the bound views. Every API call goes through Commonclass.connectAPI, and its result comes
 * back to interfaceAPIPassResponse, which switches on the endpoint path. fromTag records where the
 * screen was opened from and decides, in callBacPressKey, what result or screen follows on
 * leaving.
 */
package com.nortatra.foretee.dealsFragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.nortatra.foretee.R;
import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.OnClickInterface.DealdetailsInterface;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.comments.CommentsActivity;
import com.nortatra.foretee.comments.CommentsAdapter;
import com.nortatra.foretee.comments.pojo.PadComments;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.course.CourseDetails;
import com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment;
import com.nortatra.foretee.dealsFragments.bottomsheets.Dismissfrag;
import com.nortatra.foretee.favorites.pojo.Record;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the API callback, click listener, bottom-sheet dismissal listener and pad-list callback
 * all at once, so the same instance is handed to Commonclass, CommentsAdapter and
 * BottomSheetFragment.
 */
public class DealsDetails extends AppCompatActivity implements getAPIResponseFromCommonClass, View.OnClickListener, LoadMoreShops, Dismissfrag, DealdetailsInterface {
    private AppCompatTextView txtname, Date, Timing, companyname, Companyaddress, txtPara, txtMoreLess, txt_comment_count, txt_comment_title;
    private RecyclerView recycler_comments;
    private CommentsAdapter commentsAdapter;
    LinearLayout datelinearLayout, timelinearlayout;
    AppCompatTextView txt_toolbar_title;
    AppCompatImageView companyimg;
    AppCompatImageView img_less, img_toolbar_Back;
    View para_view, view_date_time, view_map, date_divider, share_devider;
    /**
     * Created with this activity as both context and API listener, so every connectAPI call made
     * through it reports back to interfaceAPIPassResponse or interfaceToPassError.
     */
    Commonclass commonClass;
    SaveSharedPrefernce saveSharedPrefernce;
    /**
     * Filled from the "position" extra with Integer.parseInt, which throws NumberFormatException
     * when the extra is not a whole number.
     */
    int position;
    /*
     *The ImageButton for back arrow
     */
    AppCompatImageButton imgBack, img_share_btn, img_call_btn;
    /*
     *This is used for getting the data from DB
     */
    private DBHelperClass objDBHelper;
    /*
     * Creating the contsant layout for attaching
     * all layout in consttatlayout
     */
    ConstraintLayout content, courseProfileLayout, moreLessLayout, lyt_map_view, lyt_shadow, lyt_share_view, lyt_date_time;
    /*
     * THe viewpager for attch the images for fash the images
     */
    ViewPager allViewPager;
    /*
     * The dotsindicator is thr round dot for on the
     * imaaged of the viewpager.
     */
    DotsIndicator dotsIndicator;
    /*
     * THe ImageView of the right side like the share image , the fav image,call the courser
     */
    AppCompatImageView img_favorite, img_map, img_more_up;
    /*
     * Creating the dealviewpager adapteer
     * for the set data into viewpager
     */
    DealsViewpagerAdapter dealsViewpagerAdapter;
    /**
     * Raw pad JSON from the "padlist" extra; getValues stores it under "deal_detail" straight
     * away, and setData reads only that stored copy.
     */
    String padlist;
    /*
     * Creating  a new obj of the dealdetailsPojo for getting the data
     * and set the data into view
     */
    Pad objPadFavs = null;
    /**
     * Lower-cased pad type used to pick the news, event or deal branches; it stays "" until a pad
     * with a type is rendered and keeps its last value when a later pad has no type.
     */
    String str_padType = "";
    /**
     * Opening screen tag from the intent; onResume may replace it with "DealDetails", and
     * callBacPressKey switches on it when leaving.
     */
    String fromTag = "";
    /**
     * Favourite change made on this screen, "yes" or "remove", reported back only to a "fav_pads"
     * caller; "" means nothing changed.
     */
    String favAdded = "";
    Record objRecord;
    ConstraintLayout write_comment_lyt;
    AppCompatImageButton img_btn_more;
    CollapsingToolbarLayout lyt_collapse;
    /**
     * Card holding the favourite button, shown only to logged-in users.
     */
    CardView lyt_fav;
    Toolbar toolbar;
    AppCompatTextView txt_user_first_letter;


    /**
     * Commonclass must exist before getValues, which writes to its shared preferences, and the
     * status bar is made transparent to match the expanded header.
     */
    @Override
    protected void onCreate(Bundle extras) {
        super.onCreate(extras);
        setContentView(R.layout.activity_news_pads);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }
        commonClass = new Commonclass(this, this);
        commonClass.statusbarTransparent();
        getValues();
        declare();
        setToolbar();
        setData();

    }

    /**
     * Removes app-bar elevation, wires the collapsed toolbar's back arrow to the same path as the
     * system back key, and swaps header and toolbar as the bar collapses.
     */
    private void setToolbar() {

        AppBarLayout mAppBarLayout = findViewById(R.id.app_bar);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setElevation(0);
        }
        mAppBarLayout.setElevation(0);

        lyt_collapse = findViewById(R.id.collapse_toolbar);
        toolbar = lyt_collapse.findViewById(R.id.toolbar_lyt);
        img_toolbar_Back = toolbar.findViewById(R.id.arrow_back);
        img_toolbar_Back.setOnClickListener(view -> {

            onBackPressed();
        });
        txt_toolbar_title = toolbar.findViewById(R.id.header_title);

        // The listener fires on every scroll offset change, so it keeps its own state and calls
        // settooltitle only when the collapsed state actually changes.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // True while the bar is fully collapsed and the compact toolbar is showing.
            boolean isShow = false;
            // -1 means the total scroll range has not been read yet; it is read on the first
            // callback, after layout has measured the bar.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // On the first callback the header is put in its expanded state, since isShow
                // starts false.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();

                    settooltitle(isShow);

                }
                // verticalOffset runs from 0 down to minus the scroll range, so the sum reaches 0
                // only when fully collapsed: with a range of 600, an offset of -600 gives 0 and
                // shows the toolbar, while -599 leaves it hidden.
                if (scrollRange + verticalOffset == 0) {

                    isShow = true;
                    settooltitle(isShow);

                } else if (isShow) {

                    isShow = false;
                    settooltitle(isShow);

                }
            }
        });
    }

    /**
     * Collapsed state shows the toolbar with the title and hides the image pager, big title and
     * more button, with a white-screen status bar; expanded state reverses each of these and makes
     * the status bar transparent again.
     */
    private void settooltitle(boolean isShow) {

        if (isShow == true) {
            toolbar.setVisibility(View.VISIBLE);
            allViewPager.setVisibility(View.GONE);
            commonClass.statusbarForWhiteScreen();
            txtname.setVisibility(View.GONE);
            img_btn_more.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.GONE);
            allViewPager.setVisibility(View.VISIBLE);
            commonClass.statusbarTransparent();
            txtname.setVisibility(View.VISIBLE);
            img_btn_more.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after every return to the screen, so the comment preview is reloaded after
     * CommentsActivity and the course card becomes tappable again after CourseDetails.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // onClick disables this layout while a course detail request is running; re-enabling it
        // here undoes that.
        courseProfileLayout.setClickable(true);
        callcommentsApi();

        // A shared-preference flag of "DealDetails" under "isEditFrom" replaces fromTag, so the
        // next back press takes the "DealDetails" branch of callBacPressKey.
        if (commonClass.objSharedPref.getSavedSharedPrefenceString("isEditFrom") != null) {
            if (commonClass.objSharedPref.getSavedSharedPrefenceString("isEditFrom").equals("DealDetails")) {
                fromTag = commonClass.objSharedPref.getSavedSharedPrefenceString("isEditFrom");
            }
        }

    }

    /**
     * A fresh adapter is attached every time, so the comment list restarts empty before each
     * reload. The request asks for page 1 with up to three comments, newest first, and is sent
     * only once a pad with an id is loaded; its reply is handled under "app/pad/comment/list".
     */
    private void callcommentsApi() {
        recycler_comments.setLayoutManager(new LinearLayoutManager(this));
        commentsAdapter = new CommentsAdapter(getApplicationContext(), recycler_comments, this, "deals");
        recycler_comments.setAdapter(commentsAdapter);
        if (objPadFavs != null && objPadFavs.getId() != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("padId", objPadFavs.getId());
            params.put("page", 1);
            params.put("limit", "3");
            params.put("order", "desc");
            commonClass.connectAPI("app/pad/comment/list", params, "POST", "normal", false, false, "");
        }
    }

    /**
     * Reads the launch extras; "padlist" is saved as "deal_detail" before setData runs, together
     * with the "padlist_id" extra under "notificaiton_detail_id".
     */
    private void getValues() {
        if (this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().getString("padlist") != null) {
                padlist = this.getIntent().getExtras().getString("padlist");
                if (commonClass.objSharedPref != null) {
                    commonClass.objSharedPref.saveAStringToSharedPrefernce("deal_detail", padlist);
                    commonClass.objSharedPref.saveAStringToSharedPrefernce("notificaiton_detail_id", getIntent().getExtras().getString("padlist_id"));
                }
            }
            if (this.getIntent().getExtras().getString("position") != null) {
                position = Integer.parseInt(Objects.requireNonNull(getIntent().getExtras().getString("position")));
            }
            if (this.getIntent().getExtras().getString("fromTag") != null) {
                fromTag = this.getIntent().getExtras().getString("fromTag");
            }

            // A push-notification launch shows the loading indicator early, because declare will
            // then request the pad details and the loader is hidden only when a reply or error
            // arrives.
            if (fromTag != null) {
                if (fromTag.equals("push_noti")) {
                    if (!commonClass.isLoading()) {
                        commonClass.showLoading();
                    }
                }
            }
        }


    }


    /**
     * Opens the local database used for favourites and pad caching, binds the views and click
     * listeners, and starts the notification requests before setData first renders.
     */
    private void declare() {
        objDBHelper = new DBHelperClass(this);
        saveSharedPrefernce = new SaveSharedPrefernce(this);
        objDBHelper.openDatabase();
        txtname = findViewById(R.id.txtname);
        txtPara = findViewById(R.id.txtPara);
        Date = findViewById(R.id.Date);
        Timing = findViewById(R.id.Timing);
        datelinearLayout = findViewById(R.id.datelinearLayout);
        timelinearlayout = findViewById(R.id.timelinearlayout);
        companyname = findViewById(R.id.companyname);
        Companyaddress = findViewById(R.id.Companyaddress);
        content = findViewById(R.id.content);
        txt_comment_count = findViewById(R.id.txt_comment_count);
        txt_comment_title = findViewById(R.id.txt_comments);
        recycler_comments = findViewById(R.id.recycler_comments);
        content.bringToFront();
        share_devider = findViewById(R.id.share_devider);
        moreLessLayout = findViewById(R.id.more_less_layout_event);
        txtMoreLess = findViewById(R.id.txt_more_less);
        allViewPager = findViewById(R.id.viewPager);
        dotsIndicator = findViewById(R.id.dots_indicator);
        courseProfileLayout = findViewById(R.id.course_profile_layout);
        imgBack = findViewById(R.id.img_back);
        img_favorite = findViewById(R.id.img_favorite);
        view_map = findViewById(R.id.view_map);
        view_date_time = findViewById(R.id.view);
        para_view = findViewById(R.id.para_view);

        img_more_up = findViewById(R.id.img_more_txt);
        img_less = findViewById(R.id.Id_img_more_up);
        img_call_btn = findViewById(R.id.Id_img_call);
        img_share_btn = findViewById(R.id.Id_img_share);
        img_map = findViewById(R.id.Id_event_map_view);
        lyt_map_view = findViewById(R.id.map_layout);
        lyt_shadow = findViewById(R.id.Id_img_shadow);
        lyt_share_view = findViewById(R.id.img_call_share_layout);
        lyt_date_time = findViewById(R.id.date_time_layout);
        AppCompatTextView txt_write_comment = findViewById(R.id.txt_write_comment);
        write_comment_lyt = findViewById(R.id.Id_lytwrite_comment);
        write_comment_lyt.setOnClickListener(this);
        courseProfileLayout.setOnClickListener(this);
        moreLessLayout.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        img_favorite.setOnClickListener(this);
        companyimg = findViewById(R.id.companyimg);
        txt_write_comment.setOnClickListener(this);
        txt_comment_count.setOnClickListener(this);
        img_btn_more = findViewById(R.id.Id_pad_img_more_pads);
        img_btn_more.setOnClickListener(this);
        lyt_fav = findViewById(R.id.Id_btn_add_fav);
        date_divider = findViewById(R.id.dates_devider);
        txt_user_first_letter = findViewById(R.id.Id_txt_first_letter);

        // For a push launch, the "Prefvalue" extra must hold a JSON object; Objects.requireNonNull
        // throws when the extra is absent, and only JSONException is caught. setData still runs
        // first with whatever "deal_detail" currently holds until the detail reply replaces it.
        if (fromTag.equals("push_noti")) {
            if (this.getIntent().getExtras() != null) {
                try {
                    String jsonObject = getIntent().getStringExtra("Prefvalue");
                    JSONObject object = new JSONObject(Objects.requireNonNull(jsonObject));
                    // Each request is sent only when its key is present and non-empty, so a
                    // payload without "padId" marks the notification read but never reloads the
                    // pad.
                    if (object.has("notifyId") && object.getString("notifyId").length() > 0) {
                        readUnreadApi(object.getString("notifyId"));
                    }

                    if (object.has("padId") && object.getString("padId").length() > 0) {
                        callDetailApi(object.getString("padId"));
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }

        // Favouriting needs a logged-in user; addToFav also checks login.
        if (!commonClass.isLogin()) {
            lyt_fav.setVisibility(View.GONE);
        } else {
            lyt_fav.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Marks the notification read on the server; "app/alert/read/update" has no case in
     * interfaceAPIPassResponse, so its reply only hides the loader.
     */
    private void readUnreadApi(String notifyId) {

        Map<String, Object> params = new HashMap<>();
        params.put("nty_id", notifyId);
        params.put("update_type", "read");
        commonClass.connectAPI("app/alert/read/update", params, "POST", "normal", false, false, "readunread");

    }

    /**
     * The response replaces "deal_detail", runs setData again and reloads the comments for the
     * new pad. A null padId sends the request with no pad_id.
     */
    private void callDetailApi(String padId) {
        Map<String, Object> params = new HashMap<>();
        if (padId != null) {
            params.put("pad_id", padId);
        }
        // The isLoading check keeps a single loader; it is hidden at the start of whichever
        // response or error callback comes back.
        if (!commonClass.isLoading()) {
            commonClass.showLoading();
        }
        commonClass.connectAPI("app/pad/detail", params, "POST", "normal", false, false, "paddetails");
    }

    /**
     * Renders everything from the stored "deal_detail" JSON; when that key is empty nothing
     * changes and objPadFavs keeps its previous value.
     */
    @SuppressLint("SetTextI18n")
    private void setData() {

        if (commonClass.objSharedPref.getSavedSharedPrefenceString("deal_detail") != null) {
            Gson publishingList = new Gson();
            objPadFavs = publishingList.fromJson(commonClass.objSharedPref.getSavedSharedPrefenceString("deal_detail"), new TypeToken<Pad>() {
            }.getType());

            if (objPadFavs != null) {

                Drawable errorImage = null;
                int errorId;

                // The bookmark icon reflects the local TBL_FAVOURITES table, not the pad's
                // favorite field; sqlEscapeString quotes the id so it is matched as a string
                // literal.
                boolean isFavoritePad = objDBHelper.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(objPadFavs.getId())));
                // there is a row and name is present

                if (isFavoritePad) {
                    img_favorite.setImageResource(R.drawable.bookmark_filled_green);
                } else {
                    // name does not exist
                    img_favorite.setImageResource(R.drawable.bookmark_filled_white_2);
                }


                // Picks the placeholder for failed pager images: the events image for news and
                // event pads, the deals image for any other type. With no type, errorImage stays
                // null and only errorId is set.
                if (objPadFavs.getPadType() != null) {
                    str_padType = objPadFavs.getPadType().toLowerCase();

                    if (str_padType.equals("news") || str_padType.equals("event")) {
                        // logic for news.
                        errorImage = getResources().getDrawable(R.drawable.eventsdefaultimg);
                        errorId = R.drawable.eventsdefaultimg;
                    } else {
                        errorImage = getResources().getDrawable(R.drawable.ic_deals_default_imgnew);
                        errorId = R.drawable.ic_deals_default_imgnew;

                    }
                } else {
                    errorId = R.drawable.eventsdefaultimg;
                }
                // News pads hide the share row and its divider.
                if (str_padType.equals("news")) {
                    // this is logic for news
                    lyt_share_view.setVisibility(View.GONE);
                    share_devider.setVisibility(View.GONE);
                } else {
                    // this is logic for other
                    lyt_share_view.setVisibility(View.VISIBLE);
                    share_devider.setVisibility(View.VISIBLE);
                }

                ArrayList<String> listImages = new ArrayList<>();
                ArrayList<String> thumbnailsList = new ArrayList<>();

                // The pager is filled only when the pad has an image list. An empty list still
                // gets an adapter, with the boolean false and no images, and dots appear only for
                // two or more images.
                if (objPadFavs.getImages() != null) {
                    if (objPadFavs.getImages().size() > 0) {

                        if (objPadFavs.getThumbnails() != null && objPadFavs.getThumbnails().size() > 0) {
                            thumbnailsList.addAll(objPadFavs.getThumbnails());
                        }
                        lyt_shadow.setVisibility(View.VISIBLE);
                        listImages.addAll(objPadFavs.getImages());
                        dealsViewpagerAdapter = new DealsViewpagerAdapter(this, errorImage, listImages, true, errorId, thumbnailsList);

                    } else {
                        lyt_shadow.setVisibility(View.VISIBLE);
                        dealsViewpagerAdapter = new DealsViewpagerAdapter(this, errorImage, listImages, false, errorId, thumbnailsList);
                    }
                    allViewPager.setAdapter(dealsViewpagerAdapter);
                    dotsIndicator.setViewPager(allViewPager);
                    if (listImages.size() > 1) {
                        dotsIndicator.setVisibility(View.VISIBLE);
                    } else {
                        dotsIndicator.setVisibility(View.GONE);
                    }
                }

                // Company cards of type "user" get a 220 pixel circular avatar; other companies
                // get a 400 pixel centre-cropped image with the golf default while loading or when
                // there is no image.
                if (objPadFavs.getCompany() != null) {
                    if (objPadFavs.getCompany().getType() != null && objPadFavs.getCompany().getType().equals("user")) {
                        companyimg.getLayoutParams().height = 220;
                        companyimg.getLayoutParams().width = 220;
                        companyimg.setBackground(getResources().getDrawable(R.drawable.radius_circle));

                        if (objPadFavs.getCompany().getImage() != null && objPadFavs.getCompany().getImage().length() > 0) {

                            txt_user_first_letter.setVisibility(View.GONE);

                            Glide.with(this).load(objPadFavs.getCompany().getImage()).
                                    apply(RequestOptions.circleCropTransform()).
                                    into(companyimg);
                        } else {

                            // Builds initials from space-separated words, skipping empty pieces
                            // left by repeated spaces: "north lake  links" gives "NLL", and a null
                            // name gives an empty string over a light circle.
                            String[] array = objPadFavs.getCompany().getName() != null ? objPadFavs.getCompany().getName().split(" ") : new String[0];
                            StringBuilder builder = new StringBuilder();
                            for (String word : array) {
                                if (word.isEmpty()) {
                                    continue;
                                }
                                String firstLetter = word.substring(0, 1).toUpperCase();
                                builder.append(firstLetter);
                            }

                            ColorDrawable colorDrawable
                                    = new ColorDrawable(getResources().getColor(R.color.colorLightWhite));

                            txt_user_first_letter.setText(builder);
                            txt_user_first_letter.setVisibility(View.VISIBLE);

                            Glide.with(this).load(colorDrawable).apply(RequestOptions.circleCropTransform()).into(companyimg);

                        }

                    } else {
                        companyimg.getLayoutParams().height = 400;
                        companyimg.getLayoutParams().width = 400;

                        if (objPadFavs.getCompany().getImage() != null && objPadFavs.getCompany().getImage().length() > 0) {
                            txt_user_first_letter.setVisibility(View.GONE);
                            Glide.with(this).load(objPadFavs.getCompany().getImage())
                                    .placeholder(R.drawable.golf_cour_def)
                                    .apply(RequestOptions.centerCropTransform()).into(companyimg);
                        } else {
                            Glide.with(this).load(R.drawable.golf_cour_def).
                                    placeholder(R.drawable.golf_cour_def)
                                    .apply(RequestOptions.centerCropTransform()).into(companyimg);
                        }

                    }
                } else {
                    // With no company the default golf image is shown.
                    Glide.with(this).load(R.drawable.golf_cour_def).placeholder(R.drawable.golf_cour_def).into(companyimg);

                }


                // The title goes to both the expanded header and the collapsed toolbar, so both
                // stay in step.
                if (objPadFavs.getPadTitle() != null) {
                    txtname.setText(objPadFavs.getPadTitle());
                    txt_toolbar_title.setText(objPadFavs.getPadTitle());
                }

                // The section title appears for any positive count, but the "View All" link
                // appears only above three, since the preview holds at most three: a count of 5
                // gives "View All 5 Comments", and a count of 2 shows just the title.
                if (objPadFavs.getCommentsCount() != null && objPadFavs.getCommentsCount() > 0) {
                    txt_comment_title.setVisibility(View.VISIBLE);
                    if (objPadFavs.getCommentsCount() > 3) {
                        txt_comment_count.setVisibility(View.VISIBLE);
                        String txt_View = "View All " + objPadFavs.getCommentsCount() + " Comments";
                        txt_comment_count.setText(txt_View);
                    }
                } else {
                    txt_comment_title.setVisibility(View.GONE);
                }

                if (objPadFavs.getDescription() != null) {
                    if (objPadFavs.getDescription().length() > 0) {
                        txtPara.setVisibility(View.VISIBLE);
                        String str_title = objPadFavs.getDescription();

                        // HTML markup is rendered first; setLinkclickEvent then scans the rendered
                        // plain text for raw URLs and wraps each in a span that calls the handler
                        // below.
                        txtPara.setText(Html.fromHtml(str_title));

                        DealsDetails.setLinkclickEvent(txtPara, new HandleLinkClickInsideTextView() {

                            @Override
                            public void onLinkClicked(String clickedUrl) {
                                // Routing uses case-sensitive substring tests, so ".mp4" and
                                // ".mov" match only in lower case and the other extensions only as
                                // written. A match anywhere in the URL opens the video player.
                                if (clickedUrl.contains(".mp4") || clickedUrl.contains(".mov") || clickedUrl.contains(".M4A") || clickedUrl.contains(".MP3") || clickedUrl.contains(".WAV") || clickedUrl.contains(".FLAC") || clickedUrl.contains(".AMR") || clickedUrl.contains(".Ogg") || clickedUrl.contains(".FLV")) {

                                    Intent intent = new Intent(getApplicationContext(), PlayVideoActivity.class);
                                    intent.putExtra("videoFile", clickedUrl);
                                    startActivity(intent);

                                } else if (clickedUrl.contains("https://youtu.be/") || clickedUrl.contains("https://www.youtube.com/")) {

                                    Intent intent = new Intent(getApplicationContext(), YoutubePlayerActivity.class);
                                    intent.putExtra("YoutubeVideoID", clickedUrl);
                                    startActivity(intent);

                                } else {

                                    Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
                                    intent.putExtra("WebViewURL", clickedUrl);
                                    startActivity(intent);
                                }
                            }
                        });


                        // Line count is known only after layout, so the check is posted to run
                        // once the text has been measured; text longer than three lines is cut to
                        // three and gets the More/Less toggle.
                        txtPara.post(() -> {
                            int lineCount = txtPara.getLineCount();

                            if (lineCount > 3) {
                                moreLessLayout.setVisibility(View.VISIBLE);
                                txtPara.setMaxLines(3);
                            } else {
                                moreLessLayout.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        txtPara.setVisibility(View.GONE);
                    }
                } else {
                    txtPara.setVisibility(View.GONE);
                }


                // News pads hide the date and time block and its divider.
                if (str_padType.equals("news")) {
                    // this is logic for news
                    lyt_date_time.setVisibility(View.GONE);
                    date_divider.setVisibility(View.GONE);
                } else {
                    // this is logic for other
                    date_divider.setVisibility(View.VISIBLE);
                    lyt_date_time.setVisibility(View.VISIBLE);
                }
                // Dates are updated only when both start and end are non-null. Both empty hides
                // the row, an empty start clears it, an empty end shows only the start, and
                // otherwise shows "start - end" through convertDate.
                if (objPadFavs.getStartsOn() != null && objPadFavs.getEndsOn() != null) {
                    if ((objPadFavs.getStartsOn().equals("")) && (objPadFavs.getEndsOn().equals(""))) {
                        datelinearLayout.setVisibility(View.GONE);
                        Date.setText("");
                    } else {
                        if (objPadFavs.getStartsOn().equals("")) {
                            Date.setText("");
                        } else {
                            if (objPadFavs.getEndsOn().equals("")) {
                                String envents_start_date = commonClass.convertDate(objPadFavs.getStartsOn(), "");
                                Date.setText(envents_start_date);
                            } else {

                                String envents_start_date = commonClass.convertDate(objPadFavs.getStartsOn(), "");
                                String envents_start_end_date = commonClass.convertDate(objPadFavs.getEndsOn(), "");
                                String sda = envents_start_date + " - " + envents_start_end_date;
                                Date.setText(sda);

                            }
                        }
                    }
                }

                // Same rules as the date row, using convertUTCTime for the time of day.
                if (objPadFavs.getStartsOn() != null && objPadFavs.getEndsOn() != null) {
                    if ((objPadFavs.getStartsOn().equals("")) && (objPadFavs.getEndsOn().equals(""))) {
                        timelinearlayout.setVisibility(View.GONE);
                        Timing.setText("");
                    } else {
                        if (objPadFavs.getStartsOn().equals("")) {
                            Timing.setText("");
                        } else {
                            if (objPadFavs.getEndsOn().equals("")) {
                                String envents_start_date = commonClass.convertUTCTime(objPadFavs.getStartsOn(), "");
                                Timing.setText(envents_start_date);
                            } else {
                                String envents_start_date = commonClass.convertUTCTime(objPadFavs.getStartsOn(), "");
                                String datetime = envents_start_date + " - " + commonClass.convertUTCTime(objPadFavs.getEndsOn(), "");
                                Timing.setText(datetime);
                            }
                        }
                    }
                }

                if (objPadFavs.getCompany() != null) {
                    if (objPadFavs.getCompany().getName() != null) {
                        companyname.setText(objPadFavs.getCompany().getName());
                    }

                    // Joins the non-empty address parts in order: line one, line two, city (or
                    // county when the city is empty or null), state, postal code, country and
                    // country name, each followed by ", " or ".". Line one "1 Main St", city
                    // "Springfield", state "IL", postal code "62701" and country "US" give "1 Main
                    // St, Springfield, IL, 62701, US."
                    if (objPadFavs.getCompany().getAddress() != null) {

                        StringBuilder complete_address = new StringBuilder();
                        if (objPadFavs.getCompany().getAddress().getAddrOne() != null) {
                            if (objPadFavs.getCompany().getAddress().getAddrOne().length() > 0) {
                                String street = objPadFavs.getCompany().getAddress().getAddrOne();
                                complete_address.append(street);
                                complete_address.append(", ");
                            }

                        }
                        if (objPadFavs.getCompany().getAddress().getAddrTwo() != null) {
                            if (objPadFavs.getCompany().getAddress().getAddrTwo().length() > 0) {
                                String addrtwo = objPadFavs.getCompany().getAddress().getAddrTwo();
                                complete_address.append(addrtwo);
                                complete_address.append(", ");
                            }

                        }

                        if (objPadFavs.getCompany().getAddress().getCity() != null) {
                            if (objPadFavs.getCompany().getAddress().getCity().length() > 0) {
                                String city = objPadFavs.getCompany().getAddress().getCity();
                                complete_address.append(city);
                                complete_address.append(", ");
                            } else {
                                if (objPadFavs.getCompany().getAddress().getCounty() != null) {
                                    if (objPadFavs.getCompany().getAddress().getCounty().length() > 0) {
                                        String country = objPadFavs.getCompany().getAddress().getCounty();
                                        complete_address.append(country);
                                        complete_address.append(".");
                                    }
                                }
                            }
                        } else {
                            if (objPadFavs.getCompany().getAddress().getCounty() != null) {
                                if (objPadFavs.getCompany().getAddress().getCounty().length() > 0) {
                                    String country = objPadFavs.getCompany().getAddress().getCounty();
                                    complete_address.append(country);
                                    complete_address.append(".");
                                }
                            }
                        }

                        if (objPadFavs.getCompany().getAddress().getState() != null) {

                            if (objPadFavs.getCompany().getAddress().getState().length() > 0) {
                                String state = objPadFavs.getCompany().getAddress().getState();
                                complete_address.append(state);
                                complete_address.append(", ");
                            }
                        }

                        if (objPadFavs.getCompany().getAddress().getPostalCode() != null) {
                            if (objPadFavs.getCompany().getAddress().getPostalCode().length() > 0) {
                                String postalCode = objPadFavs.getCompany().getAddress().getPostalCode();
                                complete_address.append(postalCode);
                                complete_address.append(", ");
                            }

                        }

                        if (objPadFavs.getCompany().getAddress().getCountry() != null) {
                            if (objPadFavs.getCompany().getAddress().getCountry().length() > 0) {
                                String country = objPadFavs.getCompany().getAddress().getCountry();
                                complete_address.append(country);
                                complete_address.append(".");
                            }

                        }
                        if (objPadFavs.getCompany().getAddress().getCountryName() != null) {
                            if (objPadFavs.getCompany().getAddress().getCountryName().length() > 0) {
                                String country = objPadFavs.getCompany().getAddress().getCountryName();
                                complete_address.append(country);
                                complete_address.append(".");
                            }

                        }

                        Companyaddress.setText(complete_address);
                    }
                }

                // A map is shown only for event pads whose latitude and longitude are both set and
                // neither prints as "0.0"; otherwise the map area and its divider are hidden.
                if (str_padType.equals("event")) {
                    Double latitude, longitude;

                    if (objPadFavs.getLatitude() != null && objPadFavs.getLongitude() != null) {
                        latitude = objPadFavs.getLatitude();
                        longitude = objPadFavs.getLongitude();

                        if (!latitude.toString().equals("0.0") && !longitude.toString().equals("0.0")) {
                            lyt_map_view.setVisibility(View.VISIBLE);

                            // Static map image centred on the pad's coordinates with a custom
                            // marker at the same point; the key comes from the MAP_API_KEY string
                            // resource.
                            String Map_URL = "http://maps.google.com/maps/api/staticmap?center=" + objPadFavs.getLatitude() + "," + objPadFavs.getLongitude()
                                    + "&maptype=roadmap"
                                    + "&zoom=10"
                                    + "&size=400x240"
                                    + "&sensor=false"
                                    + "&markers=icon:" + "https://cdn.example/assets/media/icons/ic_map.png|"
                                    + objPadFavs.getLatitude() + "," + objPadFavs.getLongitude()
                                    + "&key=" + getResources().getString(R.string.MAP_API_KEY);
                            img_map.setVisibility(View.VISIBLE);
                            Glide.with(getApplicationContext())
                                    .load(Map_URL)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            lyt_map_view.setVisibility(View.GONE);
                                            view_map.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            lyt_map_view.setVisibility(View.VISIBLE);
                                            view_map.setVisibility(View.VISIBLE);
                                            img_map.setVisibility(View.VISIBLE);
                                            img_map.bringToFront();
                                            return false;
                                        }
                                    })
                                    .centerCrop().dontAnimate()
                                    .into(img_map);

                            // After the user confirms, the external maps view opens at the
                            // company's coordinates, not the pad's; nothing opens when the company
                            // or either coordinate is null.
                            lyt_map_view.setOnClickListener(view -> {

                                final AlertDialog.Builder builder = new AlertDialog.Builder(DealsDetails.this);
                                builder.setMessage("Would you like to see an overhead image view of this pad?");
                                builder.setCancelable(true);
                                builder.setPositiveButton(
                                        "Yes",
                                        (dialog, id) -> {

                                            if (objPadFavs.getCompany() != null) {
                                                if (objPadFavs.getCompany().getLatitude() != null && objPadFavs.getCompany().getLongitude() != null) {
                                                    String labelLocation = "http://maps.google.com/maps?q=loc:" + objPadFavs.getCompany().getLatitude() + "," + objPadFavs.getCompany().getLongitude();
                                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(labelLocation));
                                                    startActivity(intent);
                                                }
                                            }


                                        });


                                builder.setNegativeButton(
                                        "No",
                                        (dialog, id) -> dialog.cancel());
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();

                                // Button colours can be set only after show(), because the
                                // dialog's buttons do not exist before then.
                                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.wallet_holo_blue_light));
                                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.wallet_holo_blue_light));

                            });


                        } else {
                            lyt_map_view.setVisibility(View.GONE);
                            view_map.setVisibility(View.GONE);
                        }

                    } else {
                        lyt_map_view.setVisibility(View.GONE);
                        view_map.setVisibility(View.GONE);
                    }

                } else {
                    lyt_map_view.setVisibility(View.GONE);
                    view_map.setVisibility(View.GONE);
                }

                // The share text joins the title, the pad link when present and a download line;
                // the subject adds the description through string concatenation, which writes
                // "null" when there is none.
                img_share_btn.setOnClickListener(view -> {
                    Intent ishare = new Intent();
                    ishare.setAction(Intent.ACTION_SEND);
                    ishare.putExtra(Intent.EXTRA_SUBJECT, "Look what I found at foreTee: " + objPadFavs.getDescription());
                    StringBuilder stringBuilder = new StringBuilder();
                    if (objPadFavs.getPadTitle() != null) {
                        stringBuilder.append(objPadFavs.getPadTitle());
                    }
                    if (objPadFavs.getPadLink() != null) {
                        stringBuilder.append("\n");
                        stringBuilder.append(objPadFavs.getPadLink());
                    }
                    stringBuilder.append("\n").append("Download foreTee app at:").append("\n").append("https://share.example/app");
                    String data = "" + stringBuilder;
                    ishare.putExtra(Intent.EXTRA_TEXT, data);
                    ishare.setType("text/plain");
                    startActivity(ishare);
                });
                // The call button is shown when the company has a phone number. Tapping it with an
                // empty number disables the button and swaps its icon; otherwise the number is
                // confirmed in a dialog before the dialer opens with it filled in.
                if (objPadFavs.getCompany() != null) {
                    if (objPadFavs.getCompany().getPhoneNo() != null) {
                        img_call_btn.setVisibility(View.VISIBLE);
                        img_call_btn.setOnClickListener(view -> {
                            if (objPadFavs.getCompany().getPhoneNo() != null) {
                                if (objPadFavs.getCompany().getPhoneNo().length() > 0) {
                                    final String phoneNo = objPadFavs.getCompany().getPhoneNo();
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(DealsDetails.this);
                                    builder.setMessage("Do you want to call this number?" + "\n" + phoneNo);
                                    builder.setCancelable(true);
                                    builder.setPositiveButton(
                                            "Yes",
                                            (dialog, id) -> {
                                                if (ActivityCompat.checkSelfPermission(DealsDetails.this, Manifest.permission.CALL_PHONE)
                                                        != PackageManager.PERMISSION_GRANTED) {

                                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                                    intent.setData(Uri.parse("tel:" + phoneNo));
                                                    startActivity(intent);

                                                }

                                            });

                                    builder.setNegativeButton(
                                            "No",
                                            (dialog, id) -> dialog.cancel());
                                    AlertDialog alert11 = builder.create();
                                    alert11.show();

                                    alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.wallet_holo_blue_light));
                                    alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.wallet_holo_blue_light));

                                } else {
                                    img_call_btn.setClickable(false);
                                    img_call_btn.setImageResource(R.drawable.ic_phone_green);
                                }
                            }
                        });
                    } else {
                        img_call_btn.setVisibility(View.GONE);
                    }
                } else {
                    img_call_btn.setVisibility(View.GONE);

                }

                // This divider is hidden for every pad.
                para_view.setVisibility(View.GONE);

            }
        }
    }


    /**
     * Every reply first hides the loader, then is routed by endpoint path; a path with no case,
     * such as the read-update call, does nothing more.
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean isSuccess, String apiname, Boolean callfrom, Boolean isload, String appversion) {
        if (commonClass.isLoading()) {
            commonClass.hideLoading();
        }
        switch (apiname) {

            case "app/pad/detail": {
                if (isSuccess) {
                    JSONObject jsonObject;

                    try {
                        // The detail reply's "data" object replaces "deal_detail", so the re-run
                        // setData and the comment reload both use the new pad.
                        jsonObject = response.getJSONObject("data");

                        if (commonClass.objSharedPref != null) {
                            commonClass.objSharedPref.saveAStringToSharedPrefernce("deal_detail", jsonObject.toString());
                        }
                        setData();
                        callcommentsApi();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            break;
            case "app/pad/comment/list":
                // Gson maps the whole reply onto PadComments, and only a non-empty list is passed
                // to the adapter, so an empty page leaves the adapter created by callcommentsApi
                // empty.
                PadComments objComments = new Gson().fromJson(response.toString(), new TypeToken<PadComments>() {
                }.getType());
                if (objComments != null) {
                    if (objComments.getData() != null) {
                        if (objComments.getData().getCourse() != null) {

                            if (objComments.getData().getCourse().size() > 0) {
                                commentsAdapter.commentsList(objComments.getData().getCourse());
                            }
                            // A positive total updates the "View All" link above three, writes the
                            // count into the pad, and caches the pad in the local tables: news and
                            // event pads in TBL_EVENT_PADS, deal pads in TBL_DEAL_PADS, and every
                            // pad in TBL_ALL_PADS.
                            if (objComments.getData().getCount() != null && objComments.getData().getCount() > 0) {

                                if (objComments.getData().getCount() > 3) {
                                    txt_comment_count.setVisibility(View.VISIBLE);
                                    String txt_View;
                                    if (objComments.getData().getCount() == 1) {
                                        txt_View = "View 1 Comment ";
                                    } else {
                                        txt_View = "View All " + objComments.getData().getCount() + " Comments";
                                    }
                                    txt_comment_count.setText(txt_View);
                                }
                                objPadFavs.setCommentsCount(objComments.getData().getCount());

                                if (objDBHelper != null) {

                                    if (str_padType.equals("news") || str_padType.equals("event")) {
                                        objDBHelper.insertPadDetails("TBL_EVENT_PADS", objPadFavs);
                                    } else if (str_padType.equals("deal")) {
                                        objDBHelper.insertPadDetails("TBL_DEAL_PADS", objPadFavs);
                                    }

                                    objDBHelper.insertPadDetails("TBL_ALL_PADS", objPadFavs);

                                }
                            }


                        }
                    }
                }

                break;

            // Opens the course screen with the returned course JSON and request code 11; the
            // course card tapped in onClick is made clickable again by onResume on return.
            case "app/course/detail":
                if (isSuccess) {
                    if (response != null) {
                        try {
                            if (response.has("data")) {
                                JSONObject jsonObjectCourse = response.getJSONObject("data");

                                if (commonClass != null) {
                                    if (commonClass.isLoading()) {
                                        commonClass.hideLoading();
                                    }
                                }
                                Intent intent = new Intent(getApplicationContext(), CourseDetails.class);
                                intent.putExtra("courseList", jsonObjectCourse.toString());
                                intent.putExtra("fromTag", "fav_course");
                                intent.putExtra("isFrom", "course");
                                startActivityForResult(intent, 11);


                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Failures only hide the loader; the views keep their last state and a disabled course card
     * stays disabled until onResume.
     */
    @Override
    public void interfaceToPassError(String Error, String apiName) {
        if (commonClass.isLoading()) {
            commonClass.hideLoading();
        }
    }


    /**
     * Dispatches taps by view id; the write-comment row and text share one case, and tapping the
     * comment count opens the comments even when logged out.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            // Writing a comment needs a login; the pad is passed to CommentsActivity as JSON, and
            // the preview is reloaded in onResume on return.
            case R.id.Id_lytwrite_comment:
            case R.id.txt_write_comment:
                if (commonClass.isLogin()) {
                    if (objPadFavs != null) {
                        Intent commentsIntent = new Intent(getApplicationContext(), CommentsActivity.class);
                        commentsIntent.putExtra("padDetail", new Gson().toJson(objPadFavs));
                        startActivity(commentsIntent);
                    }
                } else {
                    commonClass.alertBuilderdialog(getResources().getString(R.string.dlg_msg_title), "", "");
                }
                break;
            case R.id.txt_comment_count:
                if (objPadFavs != null) {
                    Intent commentsIntent = new Intent(getApplicationContext(), CommentsActivity.class);
                    commentsIntent.putExtra("padDetail", new Gson().toJson(objPadFavs));
                    startActivity(commentsIntent);
                }
                break;
            // The bottom sheet gets the current pad and this activity as its listeners with the
            // tag "DealDetails"; its dismissal calls fragmentdismissed, which closes this screen.
            case R.id.Id_pad_img_more_pads:
                if (commonClass != null) {
                    if (commonClass.isLogin()) {
                        final FragmentManager fm = getSupportFragmentManager();
                        BottomSheetFragment bottomSheetdealsFragment = new BottomSheetFragment(objPadFavs, this, 0, this, this, "DealDetails");
                        bottomSheetdealsFragment.show(fm, bottomSheetdealsFragment.getTag());

                    } else {
                        commonClass.alertBuilderdialog(getResources().getString(R.string.dlg_msg_title_more), "", "");

                    }

                }

                break;

            // Only company cards that are not of type "user" and have an id open course details;
            // the card is disabled so repeated taps cannot send more requests while the first is
            // loading.
            case R.id.course_profile_layout:
                if (objPadFavs != null) {
                    if (objPadFavs.getCompany() != null) {
                        if (objPadFavs.getCompany().getType() != null) {
                            if (!objPadFavs.getCompany().getType().equals("user")) {
                                if (objPadFavs.getCompany().getId() != null) {
                                    if (!commonClass.isLoading()) {
                                        commonClass.showLoading();
                                    }
                                    courseProfileLayout.setClickable(false);
                                    courseDeatilsApi(objPadFavs.getCompany().getId());
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.img_back:
                callBacPressKey();
                break;
            case R.id.img_favorite:
                addToFav();
                break;

            // The current label decides the direction: text equal to "MORE", ignoring case,
            // expands to up to 500 lines; any other label collapses back to three lines.
            case R.id.more_less_layout_event:
                if (txtMoreLess != null && txtMoreLess.getText() != null) {
                    if (txtMoreLess.getText().toString().equalsIgnoreCase("MORE")) {
                        txtPara.setMaxLines(500);
                        txtMoreLess.setText(getResources().getString(R.string.str_descript_less));

                        img_more_up.setVisibility(View.GONE);
                        img_less.setVisibility(View.VISIBLE);
                    } else {
                        txtPara.setMaxLines(3);
                        txtMoreLess.setText(getResources().getString(R.string.str_descript_more));
                        img_more_up.setVisibility(View.VISIBLE);
                        img_less.setVisibility(View.GONE);
                    }
                }

                break;
        }
    }

    /**
     * The reply is handled under "app/course/detail" in interfaceAPIPassResponse.
     */
    private void courseDeatilsApi(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", id);
        commonClass.connectAPI("app/course/detail", params, "POST", "normal", false, false, "shopdetails");
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * The system back key and both on-screen back arrows share callBacPressKey, whose branches
     * finish the activity themselves.
     */
    @Override
    public void onBackPressed() {
        callBacPressKey();
    }

    /**
     * Toggles the favourite through the pad's favorite field. "no" becomes "yes", with a server
     * call flagged 1 and a local row flagged 1; any other non-null value becomes "no", with a
     * server call flagged 0 and the local row deleted. A null field is marked "yes" and stored
     * locally with flag 0, with no server call.
     */
    private void addToFav() {
        if (commonClass.isLogin()) {
            if (img_favorite != null && objPadFavs != null) {

                if (objPadFavs.getFavorite() != null) {
                    if (objPadFavs.getFavorite().equals("no")) {
                        img_favorite.setImageResource(R.drawable.bookmark_filled_green);
                        objPadFavs.setFavorite("yes");
                        if (commonClass != null) {
                            commonClass.addToFav("pad", objPadFavs.getId(), 1);
                        }
                        favAdded = "yes";
                        // The database is reopened before each write, so the helper is open even
                        // if something closed it after declare.
                        objDBHelper.openDatabase();
                        objRecord = new Record(objPadFavs.getId(), objPadFavs.getPadTitle(), objPadFavs.getDescription(), str_padType, objPadFavs.getImages(), 1, "");
                        objDBHelper.favouriteRecordeList("TBL_FAVOURITES", objRecord);
                    } else {
                        favAdded = "remove";
                        img_favorite.setImageResource(R.drawable.bookmark_filled_white_2);
                        objPadFavs.setFavorite("no");
                        objDBHelper.openDatabase();
                        if (commonClass != null) {
                            commonClass.addToFav("pad", objPadFavs.getId(), 0);
                        }
                        objDBHelper.deleteFirstRow("TBL_FAVOURITES", objPadFavs.getId());
                    }
                } else {
                    img_favorite.setImageResource(R.drawable.bookmark_filled_green);
                    objPadFavs.setFavorite("yes");
                    favAdded = "yes";
                    objDBHelper.openDatabase();
                    objRecord = new Record(objPadFavs.getId(), objPadFavs.getPadTitle(), objPadFavs.getDescription(), str_padType, objPadFavs.getImages(), 0, "");
                    objDBHelper.favouriteRecordeList("TBL_FAVOURITES", objRecord);
                }

            }
        }
    }

    /**
     * Chooses how to leave by fromTag; each branch finishes the activity, and only the "fav_pads"
     * and "notifyList" callers get a result with their own tag.
     */
    private void callBacPressKey() {
        Intent intent = new Intent();
        switch (fromTag) {
            case "fav_pads":
                intent.putExtra("fromTag", fromTag);
                // isFav_added is added only when the favourite changed, so the caller can tell "no
                // change" from an add or a removal.
                if (favAdded.equals("yes")) {
                    intent.putExtra("isFav_added", favAdded);
                } else if (favAdded.equals("remove")) {
                    intent.putExtra("isFav_added", favAdded);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            case "notifyList":
                intent.putExtra("fromTag", fromTag);
                // Returns the shown pad's id to the notification list, so objPadFavs must be
                // loaded by this point.
                intent.putExtra("padId", objPadFavs.getId());
                setResult(RESULT_OK, intent);
                finish();
                break;
            // A push launch has no screen to return to, so the feed is started with fromTag
            // "DealsDetail" before this one closes.
            case "push_noti":
                Intent intent_notification = new Intent(this, FeedActivity.class);
                intent_notification.putExtra("fromTag", "DealsDetail");
                startActivity(intent_notification);
                finish();
                break;
            // Sets a result asking the feed to go to the notification list, then falls into the
            // next case, which also moves the feed's pager to item 2.
            case "FeedActivity":
                Log.d("DEALFLOWTEST", "On FeelResult");
                Intent resultIntent = new Intent();

                resultIntent.putExtra("go_to", "notificaitonlist");
                setResult(RESULT_OK, resultIntent);
                finish();
                // falls through
            case "DealDetails":
                // Uses FeedActivity's static pager directly, so that activity must have created it
                // before this runs.
                FeedActivity.objViewPager.setCurrentItem(2);
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void getSelectedItem(int position, List<Pad> list, String titlePos) {

    }

    @Override
    public void moreButton(Pad objPadFavs, int positionAPi) {

    }

    /**
     * The bottom sheet calls this when dismissed, which closes the details screen as well.
     */
    @Override
    public void fragmentdismissed() {
        finish();

    }
    /**
     * Callback for taps on URLs that setLinkclickEvent found in plain text.
     */
    public interface HandleLinkClickInsideTextView
    {
        void onLinkClicked(String clickedUrl);
    }

    /**
     * Clickable span that remembers the URL it covers and passes it to its callback;
     * setClickInterface must be called before the span can be tapped.
     */
    public static class InternalURLSpan extends ClickableSpan
    {
        private HandleLinkClickInsideTextView clickInterface;
        private String text;

        @Override
        public void onClick(View widget)
        {
            getClickInterface().onLinkClicked(getText());
        }

        public void setText(final String text)
        {
            this.text = text;
        }

        public String getText()
        {
            return text;
        }

        public void setClickInterface(final HandleLinkClickInsideTextView clickInterface)
        {
            this.clickInterface = clickInterface;
        }

        public HandleLinkClickInsideTextView getClickInterface()
        {
            return clickInterface;
        }
    }

    /**
     * Turns each http or https URL in the view's current text into a clickable span routed to the
     * given callback; a null view or null text leaves it unchanged.
     */
    public static void setLinkclickEvent(final TextView view, final HandleLinkClickInsideTextView clickInterface)
    {
        if (view == null || view.getText() == null) {
            return;
        }
        final String text = view.getText().toString();
        final Pattern pattern = Pattern.compile("([Hh][tT][tT][pP][sS]?:\\/\\/[^ ,'\">\\]\\)]*[^\\. ,'\">\\]\\)])");
        // The matcher keeps the text captured here, so replacing the view's text inside the loop
        // does not move the positions it reports, and those positions match the toString copy used
        // for substring.
        final Matcher matcher = pattern.matcher(view.getText());
        while (matcher.find())
        {
            final int start = matcher.start();
            final int end = matcher.end();
            // Each pass rebuilds from the view's current text, which already carries the spans
            // from earlier passes, so the final text holds one span for every URL found.
            final SpannableString spannable = new SpannableString(view.getText());
            final InternalURLSpan clickableSpan = new InternalURLSpan();
            clickableSpan.setText(text.substring(start, end));
            clickableSpan.setClickInterface(clickInterface);
            spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannable);
        }
        view.setLinksClickable(true);
        // LinkMovementMethod passes touches to the spans; without it the spans would not receive
        // taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setFocusable(false);
    }

}
