/*
 * Shows the detail screen for one post, parsed from JSON that is cached in shared preferences
 * under "social_detail" by the launching intent or by a detail API response. onCreate reads the
 * intent extras and binds the views. setData then fills in the media pager or an embedded YouTube
 * player, the creator header, the counts and the clickable links from that cached post. When the
 * screen is opened from a push notification, it also marks the alert read and fetches the post
 * again; the response rewrites the cache and runs setData again. Like, favourite and comment-count
 * changes are written to local database tables, and onResume reloads the newest three comments.
 */
package com.nortatra.foretee.dealsFragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.OnClickInterface.DealdetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.comments.CommentsActivity;
import com.nortatra.foretee.comments.CommentsAdapter;
import com.nortatra.foretee.comments.pojo.PadComments;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment;
import com.nortatra.foretee.dealsFragments.bottomsheets.Dismissfrag;
import com.nortatra.foretee.favorites.pojo.Record;
import com.nortatra.foretee.padPeopleSearch.PersonDetialActivity;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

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
 * API results arrive in interfaceAPIPassResponse and failures in interfaceToPassError, both keyed
 * by endpoint path. The bottom sheet reports back through fragmentdismissed and getSelectedItem.
 */
public class SocialDetails extends AppCompatActivity implements LoadMoreShops, getAPIResponseFromCommonClass, View.OnClickListener, Dismissfrag, DealdetailsInterface {
    private Commonclass objCommon;
    private DBHelperClass objDBHelper;
    /**
     * Tag of the launching screen, taken from the "fromTag" extra. It decides whether push
     * handling runs and what result callBacPressKey returns. It stays empty when the extra is
     * absent, so every equals check on it simply fails.
     */
    String fromTag = "";
    WrapContentHeightViewPager social_viewPager;
    DotsIndicator social_dotsIndicator;
    ConstraintLayout lyt_shadow_image, lyt_write_comment, tlbar_content_lyt;
    CircleImageView img_creater;
    AppCompatButton btn_like, btn_comment, btn_share, btn_view_all_comments;
    AppCompatTextView txt_creater_name, txt_creater_initals, txt_created_date, txt_description;
    DealsViewpagerAdapter dealsViewpagerAdapter;
    /**
     * Debounce window for onClick, in milliseconds, measured against mLastClickTime from
     * SystemClock.uptimeMillis.
     */
    private static final long MIN_CLICK_INTERVAL = 1000;
    private long mLastClickTime;
    AppCompatImageButton img_back, img_btn_more;
    /**
     * Pad type copied in setData and stored in the favourite Record built by addToFav.
     */
    String str_padType = "";
    /**
     * Set by addToFav: empty if untouched, "yes" after adding, "remove" after removing. It is
     * passed back to a "fav_pads" caller on exit.
     */
    String favAdded = "";
    AppCompatImageView img_add_favourite, img_add_favourite1;
    /**
     * The post on display. setData parses it, and the like, favourite and comment-count handlers
     * change it and write it back to the local tables.
     */
    Pad objPadFavs;
    Record objRecord;
    AppCompatTextView txt_pad_title, txt_pad_price, txt_comment_title;


    CommentsAdapter commentsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_details);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Must exist before getValues, which uses its shared preferences and loading dialog.
        objCommon = new Commonclass(SocialDetails.this, SocialDetails.this);
        // getValues must run before setData, because it stores the incoming post JSON that setData
        // reads. declare must also run first, because it binds every view setData fills.
        getValues();
        declare();

        objCommon.statusbarForWhiteScreen();
        setData();
        // Runs after setData, so any cached post is shown at once; a push launch then refreshes it
        // when the detail response arrives.
        checkiffromPush();
    }

    /**
     * Only for "push_noti" launches. The "Prefvalue" extra is parsed as JSON. A non-empty notifyId
     * marks the alert read, and a non-empty padId triggers the detail fetch. Malformed JSON is
     * logged and both calls are skipped.
     */
    private void checkiffromPush() {
        if (fromTag.equals("push_noti")) {
            if (getIntent().getExtras() != null) {
                try {
                    JSONObject jsonObject = new JSONObject(Objects.requireNonNull(getIntent().getStringExtra("Prefvalue")));
                    if (jsonObject.has("notifyId") && jsonObject.getString("notifyId").length() > 0) {
                        readUnreadApi(jsonObject.getString("notifyId"));
                    }
                    if (jsonObject.has("padId")) {
                        String pad_id = jsonObject.getString("padId");
                        if (pad_id.length() > 0) {
                            callDetailApi(pad_id);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the alert id with update_type "read". The response switch has no case for this path,
     * so its only effect here is dismissing the loading dialog.
     */
    private void readUnreadApi(String notiId) {
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("nty_id", notiId);
        jsonParams.put("update_type", "read");
        objCommon.connectAPI("app/alert/read/update", jsonParams, "POST", "normal", false, false, "readunread");
    }

    /**
     * The loading dialog is shown only if it is not already up, since getValues may have shown it
     * for a push launch. The reply is handled under "app/pad/detail".
     */
    private void callDetailApi(String padId) {
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        // A null id is left out of the request body instead of being sent as null.
        if (padId != null)
            jsonParams.put("pad_id", padId);
        if (!objCommon.isLoading()) {
            objCommon.showLoading();
        }
        objCommon.connectAPI("app/pad/detail", jsonParams, "POST", "normal", false, false, "paddetails");
    }


    /**
     * Copies the "padlist" JSON and "padlist_id" extras into shared preferences. If a launch
     * carries no "padlist", the post saved by an earlier launch stays under "social_detail", and
     * setData shows that one.
     */
    private void getValues() {

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("padlist") != null) {
                String pad_list = getIntent().getExtras().getString("padlist");
                if (objCommon.objSharedPref != null) {
                    objCommon.objSharedPref.saveAStringToSharedPrefernce("social_detail", pad_list);
                    objCommon.objSharedPref.saveAStringToSharedPrefernce("notificaiton_detail_id", getIntent().getExtras().getString("padlist_id"));
                }
            }
            if (getIntent().getExtras().getString("fromTag") != null) {
                fromTag = getIntent().getExtras().getString("fromTag");
            }
            // A push launch will fetch the post, so the loading dialog goes up early and is hidden
            // when the API answers.
            if (fromTag != null && fromTag.equals("push_noti")) {
                if (!objCommon.isLoading()) {
                    objCommon.showLoading();
                }
            }
        }

    }

    /**
     * Runs after onCreate and on every return to the screen, for example coming back from
     * CommentsActivity, so the comment preview and count are refreshed each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        callcommentsApi();
    }

    /**
     * Opens the database used by the like, favourite and comment handlers. It also wires the
     * comments list and binds the views, and routes their clicks to onClick.
     */
    private void declare() {
        objDBHelper = new DBHelperClass(SocialDetails.this);
        objDBHelper.openDatabase();
        RecyclerView socialComment = findViewById(R.id.Id_social_comments_recycler);
        socialComment.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts empty; callcommentsApi fills it through commentsList when the reply
        // comes in.
        commentsAdapter = new CommentsAdapter(getApplicationContext(), socialComment, SocialDetails.this, "social");
        socialComment.setAdapter(commentsAdapter);

        lyt_shadow_image = (ConstraintLayout) findViewById(R.id.Id_social_img_shadow);
        social_viewPager = (WrapContentHeightViewPager) findViewById(R.id.social_viewPager);
        social_dotsIndicator = findViewById(R.id.Id_socail_dots_indicator);
        img_creater = (CircleImageView) findViewById(R.id.Id_social_creater_img1);
        txt_creater_name = (AppCompatTextView) findViewById(R.id.Id_creater_name1);
        txt_creater_initals = (AppCompatTextView) findViewById(R.id.Id_txt_initials1);
        txt_created_date = (AppCompatTextView) findViewById(R.id.Id_created_date1);
        txt_description = (AppCompatTextView) findViewById(R.id.Id_txtPara);

        btn_like = (AppCompatButton) findViewById(R.id.Id_like_img);
        btn_comment = (AppCompatButton) findViewById(R.id.Id_comment_img);
        btn_share = (AppCompatButton) findViewById(R.id.Id_share_img);
        lyt_write_comment = (ConstraintLayout) findViewById(R.id.Id_write_commnet_lyt);
        btn_view_all_comments = (AppCompatButton) findViewById(R.id.Id_comments_count);
        img_add_favourite = (AppCompatImageView) findViewById(R.id.Id_social_favorite);
        img_back = (AppCompatImageButton) findViewById(R.id.Id_social_back);
        img_btn_more = (AppCompatImageButton) findViewById(R.id.Id_pad_img_more_pads);

        txt_pad_title = findViewById(R.id.Id_txt_pad_title);
        txt_pad_price = findViewById(R.id.Id_txt_pad_price);
        txt_comment_title = findViewById(R.id.Id_title_comments);
        img_add_favourite1 = (AppCompatImageView) findViewById(R.id.Id_social_favorite1);
        img_btn_more.setOnClickListener(this);
        btn_like.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        lyt_write_comment.setOnClickListener(this);
        btn_view_all_comments.setOnClickListener(this);
        img_add_favourite.setOnClickListener(this);
        img_add_favourite1.setOnClickListener(this);
        img_back.setOnClickListener(this);

        tlbar_content_lyt = findViewById(R.id.tlbar_content_lyt);

        tlbar_content_lyt.setOnClickListener(this);
        // The player view is bound here, used by setData and PlayerInitial, and released in
        // onDestroy.
        YoutTubePlayer = findViewById(R.id.YouTubePlayerSocial);
        // Logged-out users do not see the favourite icons. INVISIBLE keeps their layout space, so
        // the header does not shift.
        if (!objCommon.isLogin()) {
            img_add_favourite.setVisibility(View.INVISIBLE);
            img_add_favourite1.setVisibility(View.INVISIBLE);
        } else {
            img_add_favourite.setVisibility(View.VISIBLE);
            img_add_favourite1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing if the cached JSON is absent or parses to null. It can run twice, from onCreate
     * and after the detail reply, and each run rebuilds the adapter, spans and listeners from the
     * freshly parsed post.
     */
    private void setData() {

        if (objCommon.objSharedPref.getSavedSharedPrefenceString("social_detail") != null) {
            Gson gson = new Gson();
            objPadFavs = gson.fromJson(objCommon.objSharedPref.getSavedSharedPrefenceString("social_detail"), new TypeToken<Pad>() {
            }.getType());
            if (objPadFavs != null) {
                str_padType = objPadFavs.getPadType();
                // Quotes in the id are doubled so they cannot break out of the SQL literal
                String query = "SELECT * FROM TBL_FAVOURITES WHERE FLD_ID='" + String.valueOf(objPadFavs.getId()).replace("'", "''") + "'";
                // The icon colour reflects whether a row for this post exists in the local
                // favourites table: green if so, white otherwise.
                if (objDBHelper.checkIfTableValueExist(query)) {
                    img_add_favourite.setImageResource(R.drawable.bookmark_filled_green);
                    img_add_favourite1.setImageResource(R.drawable.bookmark_filled_green);
                } else {
                    img_add_favourite.setImageResource(R.drawable.bookmark_filled_white_2);
                    img_add_favourite1.setImageResource(R.drawable.bookmark_filled_white_2);
                }
                ArrayList<String> images = new ArrayList<>();
                ArrayList<String> thumbnails = new ArrayList<>();

                // Start-up placeholder and error images, used when no image loop reassigns them.
                // Sale posts use the sale placeholder, and all other posts use the profile photo.
                int errorDraw = R.drawable.socialpost_video_one;
                Drawable default_drawble =
                        objPadFavs.getPadType().equals("forsale") ? getResources().getDrawable(R.drawable.ic_defaultimage_sale) :
                                getResources().getDrawable(R.drawable.default_profile_photo);

                // A description with a YouTube link switches to player mode: the image pager and
                // the first favourite icon are hidden and the player is shown. The visibility
                // check means a second setData run does not toggle them again.
                if (objPadFavs.getDescription() != null && (objPadFavs.getDescription().contains("https://youtu.be/") || objPadFavs.getDescription().contains("https://www.youtube.com/"))) {
                    if (social_viewPager.getVisibility() == View.VISIBLE) {
                        social_viewPager.setVisibility(View.GONE);
                        img_add_favourite.setVisibility(View.GONE);
                        YoutTubePlayer.setVisibility(View.VISIBLE);
                    }
                    // Spans are applied to whatever text the view holds at this point. The
                    // description itself is set and spanned again further down, and that later
                    // handler is the one attached to the final text.
                    setLinkclickEvent(txt_description, link -> {

                        if (link.contains(".mp4") || link.contains(".mov") || link.contains(".M4A") || link.contains(".MP3") || link.contains(".WAV") ||
                                link.contains(".FLAC") || link.contains(".AMR") || link.contains(".Ogg") || link.contains(".FLV")) {
                            Intent intent =
                                    new Intent(getApplicationContext(), PlayVideoActivity.class);
                            intent.putExtra("videoFile", link);
                            startActivity(intent);
                        } else if (link.contains("https://youtu.be/") || link.contains("https://www.youtube.com/")) {
                            Intent intent = new Intent(getApplicationContext(), YoutubePlayerActivity.class);
                            intent.putExtra("YoutubeVideoID", link);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
                            intent.putExtra("WebViewURL", link);
                            startActivity(intent);
                        }
                    });
                    BaseDescriptionLink = objPadFavs.getDescription();
                    List<String> list = extractUrls(BaseDescriptionLink);
                    List<String> ListyouTubevideoLink = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).contains("https://youtu.be/") || list.get(i).contains("https://www.youtube.com/")) {
                            ListyouTubevideoLink.add(list.get(i));
                        }
                    }
                    Youtube_ID = getYouTubeId(ListyouTubevideoLink.get(0));
                    PlayerInitial(Youtube_ID);
                } else if (objPadFavs.getImages() != null) {
                    if (objPadFavs.getImages().size() > 0) {

                        // In pager mode only the first favourite icon stays; the second is hidden.
                        if (img_add_favourite1.getVisibility() == View.VISIBLE) {
                            img_add_favourite1.setVisibility(View.GONE);
                        }
                        images.addAll(objPadFavs.getImages());
                        // The placeholder follows the last image: video, sale item or profile photo
                        for (String image : images) {
                            if (image.contains(".mov")) {
                                errorDraw = R.drawable.socialpost_video_one;
                                default_drawble = getResources().getDrawable(R.drawable.socialpost_video_one);
                            } else if (objPadFavs.getPadType().equals("forsale")) {
                                errorDraw = R.drawable.ic_defaultimage_sale;
                                default_drawble = getResources().getDrawable(R.drawable.ic_defaultimage_sale);
                            } else {
                                errorDraw = R.drawable.default_profile_photo;
                                default_drawble = getResources().getDrawable(R.drawable.default_profile_photo);
                            }
                        }
                        // Thumbnails are optional. Without them the adapter gets an empty list.
                        if (objPadFavs.getThumbnails() != null) {
                            if (objPadFavs.getThumbnails().size() > 0) {
                                thumbnails.addAll(objPadFavs.getThumbnails());
                            }
                        }

                        // The adapter receives the placeholder and error image chosen by the loop
                        // above, plus the images and thumbnails.
                        dealsViewpagerAdapter = new DealsViewpagerAdapter(SocialDetails.this, default_drawble, images, true, errorDraw, thumbnails);
                        social_viewPager.setAdapter(dealsViewpagerAdapter);
                        social_dotsIndicator.setViewPager(social_viewPager);
                        // Page dots appear only when there is something to page through, that is,
                        // more than one image.
                        if (images.size() > 1) {
                            social_dotsIndicator.setVisibility(View.VISIBLE);
                        } else {
                            social_dotsIndicator.setVisibility(View.GONE);
                        }

                    } else {
                        for (String image : images) {
                            if (image.contains(".mov")) {
                                default_drawble = getResources().getDrawable(R.drawable.socialpost_video_one);
                            } else if (objPadFavs.getPadType().equals("forsale")) {
                                default_drawble = getResources().getDrawable(R.drawable.ic_defaultimage_sale);
                            } else {
                                default_drawble = getResources().getDrawable(R.drawable.default_profile_photo);
                            }
                        }
                        // No images: the shadow and pager are removed and the sale title is hidden
                        // while keeping its space.
                        lyt_shadow_image.setVisibility(View.GONE);
                        if (social_viewPager.getVisibility() == View.VISIBLE) {
                            social_viewPager.setVisibility(View.GONE);
                            txt_pad_title.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // Neutral colour used as the Picasso placeholder while the company image loads.
                ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.deals_divider));
                if (objPadFavs.getCompany() != null) {
                    // A company image URL replaces the initials badge. Loading errors thrown here
                    // are only logged.
                    if (objPadFavs.getCompany().getImage() != null && objPadFavs.getCompany().getImage().length() > 0) {
                        txt_creater_initals.setVisibility(View.GONE);
                        try {
                            Picasso.get().load(objPadFavs.getCompany().getImage()).placeholder(cd).into(img_creater);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null company name gives empty initials. The initials are the uppercased
                        // first letter of each word: "green valley club" gives "GVC". Empty pieces
                        // from repeated spaces are skipped.
                        String[] part = objPadFavs.getCompany().getName() != null ? objPadFavs.getCompany().getName().split(" ") : new String[0];
                        StringBuilder sb = new StringBuilder();
                        for (String s : part) {
                            if (s != null && !s.equals("")) {
                                char ch = s.charAt(0);
                                String val = String.valueOf(ch);
                                val = val.toUpperCase();
                                sb.append(val);
                            }
                        }
                        // The initials sit on a plain light circle instead of a photo.
                        cd = new ColorDrawable(getResources().getColor(R.color.colorLightWhite));
                        txt_creater_initals.setText(sb);
                        txt_creater_initals.setVisibility(View.VISIBLE);
                        img_creater.setImageDrawable(cd);
                    }


                    if (objPadFavs.getCompany().getName() != null)
                        txt_creater_name.setText(objPadFavs.getCompany().getName());

                    if (objPadFavs.getStartsOn() != null) {
                        // Day, month name and year are each formatted separately by
                        // convertdayMonth and then joined with single spaces.
                        String createdDate = objCommon.convertdayMonth(objPadFavs.getStartsOn(), "dd") + " " + objCommon.convertdayMonth(objPadFavs.getStartsOn(), "MMMM") + " " + objCommon.convertdayMonth(objPadFavs.getStartsOn(), "yyyy");
                        txt_created_date.setText(createdDate);
                    }

                }

                // Only sale posts show a title and price, and each one only when it is non-empty.
                if (objPadFavs.getPadType().equals("forsale")) {
                    if (objPadFavs.getPadTitle() != null && objPadFavs.getPadTitle().length() > 0) {
                        txt_pad_title.setVisibility(View.VISIBLE);
                        txt_pad_title.setText(objPadFavs.getPadTitle());
                    }
                    if (objPadFavs.getPrice() != null && objPadFavs.getPrice().length() > 0) {
                        txt_pad_price.setVisibility(View.VISIBLE);
                        txt_pad_price.setText(objPadFavs.getPrice());
                    }
                }

                // Sets the real description and makes its links tappable with the same routing as
                // in player mode.
                if (objPadFavs.getDescription() != null) {
                    txt_description.setText(objPadFavs.getDescription());
                    setLinkclickEvent(txt_description, link -> {

                        if (link.contains(".mp4") || link.contains(".mov") || link.contains(".M4A") || link.contains(".MP3") || link.contains(".WAV") ||
                                link.contains(".FLAC") || link.contains(".AMR") || link.contains(".Ogg") || link.contains(".FLV")) {
                            Intent intent =
                                    new Intent(getApplicationContext(), PlayVideoActivity.class);
                            intent.putExtra("videoFile", link);
                            startActivity(intent);
                        } else if (link.contains("https://youtu.be/") || link.contains("https://www.youtube.com/")) {
                            Intent intent = new Intent(getApplicationContext(), YoutubePlayerActivity.class);
                            intent.putExtra("YoutubeVideoID", link);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
                            intent.putExtra("WebViewURL", link);
                            startActivity(intent);
                        }

                    });
                }

                // A zero or missing count leaves the button's existing text unchanged.
                if (objPadFavs.getLikesCount() != null && objPadFavs.getLikesCount() > 0) {
                    String strLike = String.valueOf(objPadFavs.getLikesCount());
                    btn_like.setText(strLike);
                }
                // Red heart when the server says the user liked the post, plain heart otherwise. A
                // null flag leaves the icon as it is.
                if (objPadFavs.getLiked() != null) {
                    if (objPadFavs.getLiked() == 1) {
                        btn_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_socialfeed_like_red), null, null, null);
                    } else {
                        btn_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_socialfeed_like), null, null, null);
                    }
                }

                // Replaces the listener set in declare, so the like case in onClick stops running
                // once setData reaches this point. A tap flips the liked flag and adjusts the
                // count: 4 becomes 5 when liking, 5 becomes 4 when unliking. The post is then
                // written to its type table and to TBL_ALL_PADS, and the change is sent as "plus"
                // or "minus". A null liked flag makes the tap do nothing.
                btn_like.setOnClickListener(v -> {
                    if (objCommon.isLogin()) {
                        if (objPadFavs.getLiked() != null) {
                            if (objPadFavs.getLiked() == 0) {
                                objPadFavs.setLiked(1);
                                objPadFavs.setLikesCount((objPadFavs.getLikesCount() == null ? 0 : objPadFavs.getLikesCount()) + 1);
                                btn_like.setText(String.valueOf(objPadFavs.getLikesCount()));
                                btn_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_socialfeed_like_red), null, null, null);
                                // Reopened before each write, as every handler in this class does
                                // before touching the tables.
                                objDBHelper.openDatabase();
                                if (objPadFavs.getPadType().equals("forsale"))
                                    objDBHelper.insertPadDetails("TBL_FORSALE_PADS", objPadFavs);
                                else
                                    objDBHelper.insertPadDetails("TBL_SOCIAL_PADS", objPadFavs);

                                objDBHelper.insertPadDetails("TBL_ALL_PADS", objPadFavs);
                                objCommon.addlikeshare(objPadFavs.getId(), "like", "plus");
                            } else {
                                objPadFavs.setLiked(0);
                                // A null count becomes 0. Otherwise the count drops by one, and a
                                // result of 0 shows as empty text rather than "0".
                                objPadFavs.setLikesCount(objPadFavs.getLikesCount() == null ? 0 : objPadFavs.getLikesCount() - 1);
                                if (objPadFavs.getLikesCount() > 0) {
                                    btn_like.setText(String.valueOf(objPadFavs.getLikesCount()));
                                } else {
                                    btn_like.setText("");
                                }

                                btn_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_socialfeed_like), null, null, null);
                                objDBHelper.openDatabase();
                                if (objPadFavs.getPadType().equals("forsale"))
                                    objDBHelper.insertPadDetails("TBL_FORSALE_PADS", objPadFavs);
                                else
                                    objDBHelper.insertPadDetails("TBL_SOCIAL_PADS", objPadFavs);

                                objDBHelper.insertPadDetails("TBL_ALL_PADS", objPadFavs);
                                objCommon.addlikeshare(objPadFavs.getId(), "like", "minus");
                            }
                        }
                    } else {
                        objCommon.alertBuilderdialog(getResources().getString(R.string.str_login_like), "", "");
                    }

                });

                // With more than three comments the "View All N Comments" button appears, since
                // callcommentsApi loads only three. Zero or null hides the comments title and
                // clears the count.
                if (objPadFavs.getCommentsCount() != null && objPadFavs.getCommentsCount() > 0) {
                    txt_comment_title.setVisibility(View.VISIBLE);
                    String strComment = String.valueOf(objPadFavs.getCommentsCount());
                    btn_comment.setText(strComment);
                    if (objPadFavs.getCommentsCount() > 3) {
                        btn_view_all_comments.setVisibility(View.VISIBLE);
                        String strAllComments = "View All " + objPadFavs.getCommentsCount() + " Comments";
                        btn_view_all_comments.setText(strAllComments);

                    }
                } else {
                    txt_comment_title.setVisibility(View.GONE);
                    btn_comment.setText("");
                }

                // A null share count leaves the button untouched; 0 clears its text.
                if (objPadFavs.getShareCount() != null) {
                    if (objPadFavs.getShareCount() > 0) {
                        String strShare = String.valueOf(objPadFavs.getShareCount());
                        btn_share.setText(strShare);
                    } else {
                        btn_share.setText("");
                    }
                }

                // Replaces the onClick share handling and offers the post's short link through a
                // system chooser.
                btn_share.setOnClickListener(v -> {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, objPadFavs.getShortLink());
                    startActivity(Intent.createChooser(i, "Sharing Post "));
                });

            }
        }

    }

    /**
     * Uses Android's Patterns.WEB_URL, which also matches links written without a scheme. Matches
     * come back in the order they appear, and the list is empty if there are none.
     */
    private List<String> extractUrls(String input) {
        List<String> result = new ArrayList<String>();
        Matcher matcher = Patterns.WEB_URL.matcher(input);
        while (matcher.find()) {
            result.add(input.substring(matcher.start(0), matcher.end(0)));
        }
        return result;
    }


    /**
     * Shared player state. readyYouTubePlayer is set once the player reports ready.
     * playerListenerAdded stops a second listener from being added before then. Youtube_ID holds
     * the latest requested id, which onReady reads.
     */
    YouTubePlayerView YoutTubePlayer;
    private YouTubePlayer readyYouTubePlayer;
    private boolean playerListenerAdded;
    private String Youtube_ID;
    private String BaseDescriptionLink;

    private String getYouTubeId(String youTubeUrl) {
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return "error";
        }
    }


    /**
     * Needs a parsed post with an id. It asks for page 1 with a limit of 3 in "desc" order. The
     * reply is handled under "app/pad/comment/list".
     */
    private void callcommentsApi() {

        if (objPadFavs != null) {
            if (objPadFavs.getId() != null) {
                Map<String, Object> jsonParams = new HashMap<>();
                jsonParams.put("padId", objPadFavs.getId());
                jsonParams.put("limit", "3");
                jsonParams.put("page", 1);
                jsonParams.put("order", "desc");

                if (objCommon != null)
                    objCommon.connectAPI("app/pad/comment/list", jsonParams, "POST", "normal", false, false, "");
            }

        }
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean success, String apiName, Boolean isLiveURL, Boolean isJsonArray, String recordKey) {
        // The loading dialog is dismissed for every reply before dispatching on the path. Paths
        // without a case, such as the alert-read update, stop here.
        if (objCommon.isLoading())
            objCommon.hideLoading();

        switch (apiName) {
            case "app/pad/comment/list":
                PadComments padComments;
                Gson gson = new Gson();
                padComments =
                        gson.fromJson(response.toString(),
                                PadComments.class);
                if (padComments != null
                        && padComments.getData() != null
                        && padComments.getData().getCourse() != null
                ) {
                    // The adapter is only updated with a non-empty list, so an empty reply keeps
                    // the comments already shown.
                    if (padComments.getData().getCourse().size() > 0) {
                        commentsAdapter.commentsList(padComments.getData().getCourse());
                    }
                    // The server's total count updates the button and the post, and the post is
                    // written to TBL_ALL_PADS and its type table. A zero or null count leaves all
                    // three untouched.
                    if (padComments.getData().getCount() != null && padComments.getData().getCount() > 0) {
                        String strComment = String.valueOf(padComments.getData().getCount());
                        btn_comment.setText(strComment);

                        if (padComments.getData().getCount() > 3) {
                            btn_view_all_comments.setVisibility(View.VISIBLE);
                            String strAllComments;
                            if (padComments.getData().getCount() == 1)
                                strAllComments = "View 1 Comment ";
                            else
                                strAllComments = "View All " + padComments.getData().getCount() + " Comments";
                            btn_view_all_comments.setText(strAllComments);

                        }
                        if (padComments.getData().getCount() != null) {
                            objPadFavs.setCommentsCount(padComments.getData().getCount());
                        }
                        if (objDBHelper != null) {
                            objDBHelper.insertPadDetails("TBL_ALL_PADS", objPadFavs);
                            if (objPadFavs.getPadType().equals("forsale")) {
                                objDBHelper.insertPadDetails("TBL_FORSALE_PADS", objPadFavs);
                            } else {
                                objDBHelper.insertPadDetails("TBL_SOCIAL_PADS", objPadFavs);
                            }
                        }
                    }
                }
                break;
            // On success, the reply's "data" object replaces the cached post, the favourite icons
            // are enabled, and setData parses and redraws everything. A failed reply leaves the
            // cached post on screen.
            case "app/pad/detail":
                if (success) {
                    try {
                        if (objCommon.isLoading()) {
                            objCommon.hideLoading();
                        }
                        JSONObject data_obj = response.getJSONObject("data");
                        if (objCommon.objSharedPref != null) {
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("social_detail", data_obj.toString());
                        }

                        img_add_favourite.setEnabled(true);
                        img_add_favourite1.setEnabled(true);

                        setData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "app/pad/like/share":
                // Only replies tagged "share" with success are handled. The share count rises by
                // one only when the post's shared flag is 0, and the change is written to the
                // tables. A send intent is then opened with the description and a download note.
                if (recordKey.equals("share")) {
                    if (success) {

                        if (objPadFavs != null && objPadFavs.getShared() == 0) {
                            objPadFavs.setShareCount(objPadFavs.getShareCount() + 1);
                            objDBHelper.openDatabase();
                            if (objPadFavs.getPadType().equals("forsale"))
                                objDBHelper.insertPadDetails("TBL_FORSALE_PADS", objPadFavs);
                            else
                                objDBHelper.insertPadDetails("TBL_SOCIAL_PADS", objPadFavs);

                            objDBHelper.insertPadDetails("TBL_ALL_PADS", objPadFavs);
                        }


                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Look what I found at Fairwaypal: " + objPadFavs.getDescription());
                        StringBuilder messageToPass = new StringBuilder();
                        if (objPadFavs.getDescription() != null)
                            messageToPass.append(objPadFavs.getDescription());
                        messageToPass.append("\n").append("Download Fairwaypal app at:").append("\n");
                        messageToPass.append("https://app.example/app");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, messageToPass.toString());
                        sharingIntent.setType("text/plain");
                        startActivity(sharingIntent);
                    }
                }
                break;

        }
    }

    /**
     * Failures only dismiss the loading dialog; no message is shown here.
     */
    @Override
    public void interfaceToPassError(String message, String apiPath) {
        if (objCommon.isLoading()) {
            objCommon.hideLoading();
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Clicks within 1000 ms of the previous one are dropped, and dropped clicks still reset the
     * timer. Taps at 0, 600 and 1500 ms: the first runs, the second is 600 ms after it, and the
     * third is 900 ms after the second, so both later taps are ignored.
     */
    @Override
    public void onClick(View v) {
        // Ignore clicks that follow the previous one too quickly
        long now = SystemClock.uptimeMillis();
        long elapsedTime = now - mLastClickTime;
        mLastClickTime = now;
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;
        switch (v.getId()) {
            // Both favourite icons do the same thing: toggle the favourite state.
            case R.id.Id_social_favorite1:
            case R.id.Id_social_favorite:
                addToFav("yes");
                break;
            // Logged-in users get the bottom sheet for this post. Closing it or choosing delete
            // closes this screen through fragmentdismissed or getSelectedItem.
            case R.id.Id_pad_img_more_pads:

                if (objCommon != null) {
                    if (objCommon.isLogin()) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        BottomSheetFragment socialBottomSheet = new BottomSheetFragment(objPadFavs, SocialDetails.this, 0, SocialDetails.this, SocialDetails.this, "SocialDetails");
                        socialBottomSheet.show(fragmentManager, socialBottomSheet.getTag());
                    } else {
                        objCommon.alertBuilderdialog(getResources().getString(R.string.dlg_msg_title_more), "", "");
                    }
                }
                break;
            // Only reached while btn_like still has the listener from declare, because setData
            // replaces it.
            case R.id.Id_like_img:
                objCommon.addlikeshare(objPadFavs.getId(), "like", "plus");
                break;
            case R.id.Id_social_back:
                callBacPressKey();
                break;
            // Writing a comment and viewing all comments both open the comments screen. Logged-out
            // users instead get a dialog with a different message for each.
            case R.id.Id_write_commnet_lyt:
                if (objCommon.isLogin()) {
                    callCommentDetail();
                } else {
                    objCommon.alertBuilderdialog(getResources().getString(R.string.dlg_msg_title), "", "");
                }

                break;
            case R.id.Id_comments_count:
                if (objCommon.isLogin()) {
                    callCommentDetail();
                } else {
                    objCommon.alertBuilderdialog(getResources().getString(R.string.dlg_msg_title_see_comments), "", "");
                }
                break;
            // The header opens the creator's profile using the company id as the user id.
            case R.id.tlbar_content_lyt:
                Intent intent = new Intent(SocialDetails.this, PersonDetialActivity.class);
                intent.putExtra("userId", objPadFavs.getCompany().getId());
                startActivity(intent);
                break;
        }
    }


    /**
     * Passes the post as JSON with request code 22. The comment preview is refreshed by onResume
     * on return.
     */
    private void callCommentDetail() {
        if (objPadFavs != null) {
            Intent intent = new Intent(getApplicationContext(), CommentsActivity.class);
            intent.putExtra("padDetail", new Gson().toJson(objPadFavs));
            startActivityForResult(intent, 22);
        }
    }

    /**
     * Only logged-in users can toggle. A flag of "no" adds the post: the icon turns green, the
     * server is told 1, and a Record goes into TBL_FAVOURITES. Any other non-null value removes
     * it: the server is told 0 and the row is deleted. A null flag is treated as not yet a
     * favourite. logEntery controls the icon change in the first two branches only.
     */
    private void addToFav(String logEntery) {
        if (objCommon.isLogin()) {

            if (img_add_favourite != null) {
                if (objPadFavs.getFavorite() != null) {
                    if (objPadFavs.getFavorite().equals("no")) {
                        if (logEntery.equals("yes")) {
                            img_add_favourite1.setImageResource(R.drawable.bookmark_filled_green);
                            img_add_favourite.setImageResource(R.drawable.bookmark_filled_green);
                        }
                        objPadFavs.setFavorite("yes");
                        objCommon.addToFav("pad", objPadFavs.getId(), 1);
                        favAdded = "yes";
                        objDBHelper.openDatabase();
                        objRecord = new Record(objPadFavs.getId(), objPadFavs.getPadTitle(), objPadFavs.getDescription(), str_padType, objPadFavs.getImages(), 1, "");
                        objDBHelper.favouriteRecordeList("TBL_FAVOURITES", objRecord);


                    } else {
                        if (logEntery.equals("yes")) {
                            img_add_favourite1.setImageResource(R.drawable.bookmark_filled_white_2);
                            img_add_favourite.setImageResource(R.drawable.bookmark_filled_white_2);
                        }
                        objPadFavs.setFavorite("no");
                        favAdded = "remove";
                        objDBHelper.openDatabase();
                        if (objCommon != null)
                            objCommon.addToFav("pad", objPadFavs.getId(), 0);
                        objDBHelper.deleteFirstRow("TBL_FAVOURITES", objPadFavs.getId());

                    }
                } else {
                    img_add_favourite.setImageResource(R.drawable.bookmark_filled_green);
                    img_add_favourite1.setImageResource(R.drawable.bookmark_filled_green);
                    objPadFavs.setFavorite("yes");
                    objCommon.addToFav("pad", objPadFavs.getId(), 1);
                    favAdded = "yes";
                    objDBHelper.openDatabase();
                    objRecord = new Record(objPadFavs.getId(), objPadFavs.getPadTitle(), objPadFavs.getDescription(), str_padType, objPadFavs.getImages(), 1, "");
                    objDBHelper.favouriteRecordeList("TBL_FAVOURITES", objRecord);

                }
            }
        }
    }

    /**
     * Builds the result for the launching screen from fromTag. "fav_pads" gets isFav_added when
     * the favourite changed, "notifyList" gets the post id, and "FeedActivity" gets a go_to value.
     * Any other tag just closes the screen.
     */
    private void callBacPressKey() {
        Intent intent = new Intent();
        switch (fromTag) {
            case "fav_pads":
                intent.putExtra("fromTag", fromTag);
                if (favAdded.equals("yes")) {
                    intent.putExtra("isFav_added", favAdded);
                } else if (favAdded.equals("remove")) {
                    intent.putExtra("isFav_added", favAdded);
                }

                setResult(RESULT_OK, intent);
                finish();

                return;
            case "notifyList":
                intent.putExtra("fromTag", fromTag);
                intent.putExtra("padId", objPadFavs.getId());
                setResult(RESULT_OK, intent);
                finish();
                return;
            case "FeedActivity":
                intent.putExtra("go_to", "notificaitonlist");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        finish();
    }

    /**
     * System back takes the same path as the on-screen back button, so the caller receives the
     * same result.
     */
    @Override
    public void onBackPressed() {
        callBacPressKey();
    }

    /**
     * Called when the bottom sheet is dismissed; the detail screen closes with it.
     */
    @Override
    public void fragmentdismissed() {

        finish();
    }

    @Override
    public void getSelectedItem(int position, List<Pad> padList, String recordKey) {
        // Matches the key exactly as spelled; the post was deleted, so the screen closes.
        if (recordKey.equals("detele")) {
            finish();
        }
    }

    @Override
    public void moreButton(Pad objPad, int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player view's resources whether or not a video was ever loaded.
        YoutTubePlayer.release();
    }

    /**
     * Once the player is ready, a new id is cued directly from 0 seconds without autoplay. Before
     * that, the listener is added once only. onReady reads Youtube_ID at that moment, so an id set
     * by a later call before readiness is the one cued.
     */
    public void PlayerInitial(String Youtube_ID_Play) {

        Youtube_ID = Youtube_ID_Play;
        if (readyYouTubePlayer != null) {
            readyYouTubePlayer.cueVideo(Youtube_ID_Play, 0);
            return;
        }
        if (playerListenerAdded) {
            return;
        }
        playerListenerAdded = true;
        YoutTubePlayer.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                readyYouTubePlayer = youTubePlayer;
                String videoId = Youtube_ID;
                youTubePlayer.cueVideo(videoId, 0);
            }
        });


    }

    public static void setLinkclickEvent(TextView view, HandleLinkClickInsideTextView callback) {
        String Baseurl = view.getText().toString();
        int aStart, aEnd;

        // Every http(s) link in the text gets a span that reports the link to the callback
        Matcher m = Pattern.compile("([Hh][tT][tT][pP][sS]?:\\/\\/[^ ,'\">\\]\\)]*[^\\. ,'\">\\]\\)])").matcher(view.getText());
        while (m.find()) {
            aStart = m.start();
            aEnd = m.end();
            SpannableString spanText = new SpannableString(view.getText());

            InternalURLSpan span = new InternalURLSpan();
            span.setText(Baseurl.substring(aStart, aEnd));
            span.setClickInterface(callback);
            spanText.setSpan(span, aStart, aEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spanText);
        }


        view.setLinksClickable(true);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setFocusable(false);

    }

    /**
     * Stores the matched link text and the callback, and hands the text to the callback on tap.
     * Both setters must run before the span can be clicked.
     */
    public static class InternalURLSpan extends ClickableSpan {
        private String text;
        private HandleLinkClickInsideTextView clickInterface;

        @Override
        public void onClick(View widget) {
            getClickInterface().onLinkClicked(getText());
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setClickInterface(HandleLinkClickInsideTextView clickInterface) {
            this.clickInterface = clickInterface;
        }

        public HandleLinkClickInsideTextView getClickInterface() {
            return clickInterface;
        }
    }

    /**
     * Receives the link text of a tapped span; SocialDetails uses it to choose which screen opens.
     */
    public interface HandleLinkClickInsideTextView {
        public void onLinkClicked(String text);
    }
}
