/*
 * Binds a mixed feed of pads (deal, forsale, social, news and event) into RecyclerView rows, with
 * a trailing null element standing for a load-more row. Callers hand in whole lists through
 * passPadList, which also clears the in-progress flag that the scroll listener set when it asked
 * the LoadMoreShops listener for another page. Each bind picks per-type labels, counts, dates and
 * a placeholder image, then fills the media area with an image, an embedded YouTube player cued by
 * id, or a text-only layout. Taps on likes, favorites and deletes change the Pad in place, write
 * it to DBHelperClass tables and send a request through Commonclass, whose replies return to
 * interfaceAPIPassResponse. URLs inside titles and descriptions become clickable spans that open a
 * media player, a YouTube screen or a web view.
 */
package com.nortatra.foretee.dealsFragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.OnClickInterface.DealdetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.comments.CommentsActivity;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.favorites.pojo.Record;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Besides adapting the list, the class is Commonclass's response listener: the Commonclass built
 * in the constructor is given this adapter, so replies and errors for every request sent from here
 * (delete, like, favorite, share) come back to the two interface methods near the end.
 */
public class FeedAllRecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements getAPIResponseFromCommonClass {
    /**
     * Public and shared by everything here: bind code, click handlers, the scroll listener and the
     * API callbacks all index into it. A null element marks the load-more row. passPadList
     * replaces the contents, not the list object, so this reference stays the same for the
     * adapter's lifetime and lambdas that read it see the newest contents.
     */
    public List<Pad> objPadList = new ArrayList<>();
    private Activity activity;
    private Context context;
    /**
     * Each pad holder registers its YouTubePlayerView as an observer of this lifecycle. When it is
     * null, no player view is registered, but the player listener is still added.
     */
    private final Lifecycle lifecycle;

    private DBHelperClass dbHelperClass;
    /**
     * Blocks repeated page requests while one is pending: the scroll listener sets it to true just
     * before calling onLoadMore, and only refreshStatus clears it. Both passPadList overloads call
     * refreshStatus, so delivering the next page also re-arms loading.
     */
    private Boolean isPadLoadMoreIsInProgress = false;
    private DealdetailsInterface dealdetailsInterface;
    private Commonclass commonclass;
    /**
     * youtubeimagearray, YouTubeID and uri are replaced on each bind that shows a player, so
     * between binds they hold only the most recently bound video's thumbnail address and id, never
     * one entry per row.
     */
    ArrayList<Uri> youtubeimagearray;
    ArrayList<String> YouTubeID;
    Uri uri;
    /**
     * Set only by the two-argument passPadList and kept until that overload is called again. When
     * it equals "yes" exactly, the favorite icon stays hidden even for a logged-in user; "Yes" or
     * null do not count.
     */
    private String isPad_Delete = "";
    /**
     * Public and overwritten by every bind that shows a player, so it holds the id of the last row
     * bound with a video rather than any particular row's. When no id can be extracted it holds
     * "error", the value getYouTubeId returns then.
     */
    public String Youtube_ID = "";
    /**
     * Set while a load-more row's holder is built, so that holder skips player wiring; cleared
     * before each pad holder is built.
     */
    boolean ifLoadMore = false;
    private Uri imageUri = null;
    /**
     * Single reused field: the bookmark listener builds a new Record here each time a pad is added
     * to favorites and then writes it to TBL_FAVOURITES.
     */
    private Record objRecord;


    /**
     * The RecyclerView must already have a LinearLayoutManager, because it is cast here and then
     * read on every scroll-state change; another manager type throws ClassCastException at this
     * cast. objLoadListner is not stored in a field: only the scroll listener captures it, so it
     * lives as long as that listener stays attached.
     */
    public FeedAllRecycAdapter(Activity activity, Context context, DealdetailsInterface dealdetailsInterface, RecyclerView recyclerView, LoadMoreShops objLoadListner, Lifecycle lifecycle) {
        this.activity = activity;
        this.context = context;
        this.dealdetailsInterface = dealdetailsInterface;
        this.lifecycle = lifecycle;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        commonclass = new Commonclass(activity, this);
        dbHelperClass = new DBHelperClass(activity);

        // The check runs on scroll-state changes (drag start, fling, settle), not on each scrolled
        // pixel, so reaching the bottom starts a load when the scroll state next changes.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                if (objPadList != null) {
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                    // Example: with ten pads followed by a null, getItemCount is 11; once the last
                    // visible position is 10, 10 + 1 equals 11, the last element is null, no load
                    // is pending and 11 is at least 2, so a page is requested. A list holding only
                    // the null placeholder has a count of 1 and fails the last check.
                    if (objPadList != null && objPadList.size() > 0 && (lastVisiblePosition + 1) == linearLayoutManager.getItemCount() &&
                            objPadList.get(objPadList.size() - 1) == null &&
                            !isPadLoadMoreIsInProgress && linearLayoutManager.getItemCount() >= 2) {

                        // The flag is set before onLoadMore runs, so if the listener answers at
                        // once through passPadList, refreshStatus clears it afterwards instead of
                        // the assignment here overwriting that reset.
                        isPadLoadMoreIsInProgress = true;
                        objLoadListner.onLoadMore();
                    }
                }

            }


        });

    }

    /**
     * Copies the given pads into objPadList in order, replacing what was there, re-arms load-more
     * and redraws every row. The adapter never appends a null itself, so the caller decides
     * whether a load-more row exists by ending the list with null.
     */
    public void passPadList(List<Pad> _PadList) {
        objPadList.clear();
        objPadList.addAll(_PadList);
        refreshStatus();
        notifyDataSetChanged();
    }

    /**
     * Same as the one-argument form, except the delete mode is stored first, so the full redraw
     * that follows already hides or shows the favorite icon according to it.
     */
    public void passPadList(List<Pad> _PadList, String isPad_Delete) {
        this.isPad_Delete = isPad_Delete;
        objPadList.clear();
        objPadList.addAll(_PadList);
        refreshStatus();
        notifyDataSetChanged();
    }


    /**
     * Re-arms the scroll listener's load-more check. Until this runs, directly or through
     * passPadList, no further page is requested however far the user scrolls.
     */
    public void refreshStatus() {
        isPadLoadMoreIsInProgress = false;
    }

    /**
     * One holder type serves both the pad layout and the load-more layout. findViewById gives null
     * for views a layout lacks, which is why the constructor checks each view before wiring it.
     * The holder is also the click listener for the comment, more, delete and row views, mapping
     * the tapped view id to an action on objPadList at the holder's current adapter position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final FrameLayout FrameLayoutForPlayer;
        private final YouTubePlayerView youTubePlayerView;
        /**
         * Null until the player view reports onReady; currentVideoId keeps the id last asked for
         * so it can be cued once the player exists.
         */
        private YouTubePlayer youTubePlayer;
        private String currentVideoId;

        AppCompatImageView img_pad_delete;
        CircleImageView img_pad_profile;
        AppCompatTextView txt_pad_type, txt_pad_date, txt_pad_Title, txt_pad_Description, txt_price;
        AppCompatImageView img_pad_Type, img_Pad, Id_pad_play_over;
        AppCompatTextView txt_write_comment;
        AppCompatImageView img_pad_AddFav;
        AppCompatImageButton img_pad_More, img_btn_more;
        ConstraintLayout Id_commment_lyt, lyt_parent_one,lyt_like_Share, lyt_without_imag;
        AppCompatTextView comments_count, txt_viewAllcomments, txt_pad_Title1;
        AppCompatButton btn_like_list, btn_comment_list, btn_share_list, btn_img_count;
        AppCompatTextView tv_initial;
        View line_view1, line_view2;

        /**
         * Stores the id first and cues only if the player is already ready. A bind that runs
         * before onReady is therefore not lost: onReady reads currentVideoId and cues it then.
         * Cueing loads the video at 0 seconds without starting playback.
         */
        void cueVideo(String videoId) {
            currentVideoId = videoId;

            if (youTubePlayer == null) return;

            youTubePlayer.cueVideo(videoId, 0f);
        }

        /**
         * Runs once per created holder, not per bind, so whatever is wired here is shared by every
         * pad this holder shows later. The title link handler set here only covers text the layout
         * starts with; onBindViewHolder linkifies the title again after setting each pad's text.
         */
        public MyViewHolder(View view) {
            super(view);

            img_pad_delete = view.findViewById(R.id.img_pad_delete);
            img_pad_profile = view.findViewById(R.id.Id_pads_profile_img);
            txt_pad_type = view.findViewById(R.id.Id_pad_txtType);
            txt_pad_date = view.findViewById(R.id.Id_pad_txtDate);
            txt_pad_Title = view.findViewById(R.id.Id_pad_txtTitle);
            txt_pad_Description = view.findViewById(R.id.Id_pad_Description);
            img_pad_Type = view.findViewById(R.id.Id_pad_imgType);
            img_pad_AddFav = view.findViewById(R.id.Id_pad_imgAddFav);
            img_Pad = view.findViewById(R.id.Id_pad_imgPad);
            Id_pad_play_over = view.findViewById(R.id.Id_pad_play_over);

            txt_write_comment = view.findViewById(R.id.txt_write_comment);
            img_pad_More = view.findViewById(R.id.Id_pad_img_more);
            Id_commment_lyt = view.findViewById(R.id.write_comments_lyt);
            comments_count = view.findViewById(R.id.comments_count);
            lyt_parent_one = view.findViewById(R.id.Id_layout);
            btn_like_list = view.findViewById(R.id.Id_like_img_list);
            btn_comment_list = view.findViewById(R.id.Id_comment_img_list);
            btn_share_list = view.findViewById(R.id.Id_share_img_list);
            lyt_like_Share = view.findViewById(R.id.Id_like_share_lyt_list);
            img_btn_more = view.findViewById(R.id.Id_pad_img_more_pads);
            txt_price = view.findViewById(R.id.Id_pad_price);
            txt_viewAllcomments = view.findViewById(R.id.Id_pad_view_all_comments);
            btn_img_count = view.findViewById(R.id.btn_img_count);
            tv_initial = view.findViewById(R.id.tv_allPads_initial);
            line_view1 = view.findViewById(R.id.Id_view_below_title_lyt);
            line_view2 = view.findViewById(R.id.Id_view_below_title_lyt2);
            txt_pad_Title1 = view.findViewById(R.id.Id_pad_txtTitle1);
            lyt_without_imag = view.findViewById(R.id.lyt_without_image);
            FrameLayoutForPlayer = view.findViewById(R.id.FrameLayoutForPlayer);
            youTubePlayerView = view.findViewById(R.id.YouTubeVideoplayer);

            // Player wiring runs only for holders created while ifLoadMore is false, which is every
            // holder but the load-more one; see onCreateViewHolder.
            if (!ifLoadMore) {
                // Registering the player view as a lifecycle observer lets it follow the host's
                // lifecycle events. The registration happens per holder, so each pad holder
                // created adds one more observer.
                if (lifecycle != null && activity.getClass() != null && context.getClass() != null && youTubePlayerView != null) {
                    lifecycle.addObserver(youTubePlayerView);
                }
                if (youTubePlayerView != null) {
                    // One listener per holder, added once. onReady hands over the player instance
                    // for later cueVideo calls and cues any id that a bind stored before the
                    // player was ready.
                    youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                            MyViewHolder.this.youTubePlayer = youTubePlayer;

                            // A null or empty id means no bind has asked for a video yet, so the
                            // player is left empty.
                            if (currentVideoId != null && !currentVideoId.equals("")) {
                                youTubePlayer.cueVideo(currentVideoId, 0);
                            }
                        }

                        @Override
                        public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackQuality playbackQuality) {
                            super.onPlaybackQualityChange(youTubePlayer, playbackQuality);
                        }
                    });
                }
            }


            // Links route by substring, tested in order: media extensions first, then the two
            // YouTube prefixes, then everything else to the web view. The extension tests are
            // case-sensitive as written: ".mp4" and ".mov" match only in lower case, ".M4A",
            // ".MP3", ".WAV", ".FLAC", ".AMR" and ".FLV" only in upper case, ".Ogg" only in that
            // mixed form. So a link ending in ".mp3" falls through to the web view. The same
            // routing is repeated in each lambda passed to setLinkclickEvent in onBindViewHolder.
            setLinkclickEvent(txt_pad_Title, new HandleLinkClickInsideTextView() {
                @Override
                public void onLinkClicked(String alt) {

                    if (alt.contains(".mp4") || alt.contains(".mov") || alt.contains(".M4A") || alt.contains(".MP3") || alt.contains(
                            ".WAV") || alt.contains(".FLAC") || alt.contains(".AMR") || alt.contains(".Ogg") || alt.contains(
                            ".FLV")) {
                        Intent i = new Intent(context, PlayVideoActivity.class);
                        i.putExtra("videoFile", alt);
                        context.startActivity(i);
                    } else {
                        if (alt.contains("https://youtu.be/") || alt.contains("https://www.youtube.com/")) {
                            Intent i = new Intent(context, YoutubePlayerActivity.class);
                            // The whole link is passed under this key; no id is extracted here,
                            // unlike the embedded player path, which uses getYouTubeId.
                            i.putExtra("YoutubeVideoID", alt);
                            context.startActivity(i);

                        } else {
                            Intent i = new Intent(context, WebviewActivity.class);
                            i.putExtra("WebViewURL", alt);
                            context.startActivity(i);
                        }
                    }
                }
            });

            // The null checks let this constructor serve layouts that lack some of these views;
            // each view present gets this holder as its click listener, and onClick tells them
            // apart by id.
            if (txt_viewAllcomments != null) {
                txt_viewAllcomments.setOnClickListener(this);
            }
            if (comments_count != null) {
                comments_count.setOnClickListener(this);
            }
            if (lyt_parent_one != null) {
                lyt_parent_one.setOnClickListener(this);
            }
            if (img_btn_more != null) {
                img_btn_more.setOnClickListener(this);
            }
            if (txt_write_comment != null) {
                txt_write_comment.setOnClickListener(this);
            }
            if (Id_commment_lyt != null) {
                Id_commment_lyt.setOnClickListener(this);
            }
            if (btn_comment_list != null) {
                btn_comment_list.setOnClickListener(this);
            }
            if (img_pad_More != null) {
                img_pad_More.setOnClickListener(this);
            }
            if (img_pad_delete != null) {
                img_pad_delete.setOnClickListener(this);
            }

        }

        /**
         * Positions are read with getAdapterPosition at tap time, unlike the lambdas set in
         * onBindViewHolder, which capture the bound position; these actions therefore follow the
         * row when earlier rows are inserted or removed.
         */
        @Override
        public void onClick(View v) {
            if (objPadList.size() == -1) {
                return;
            }

            switch (v.getId()) {
                // Both more buttons hand the pad and its current position to the host through
                // dealdetailsInterface; nothing else happens here.
                case R.id.Id_pad_img_more:
                case R.id.Id_pad_img_more_pads:
                    if (objPadList.size() == -1)
                        return;

                    dealdetailsInterface.moreButton(objPadList.get(getAdapterPosition()), getAdapterPosition());
                    break;

                // Writing a comment requires login: a logged-in user goes to the comments screen
                // for this pad, anyone else gets a dialog built from the dlg_msg_title string.
                // When commonclass is null the tap does nothing.
                case R.id.txt_write_comment:
                case R.id.write_comments_lyt:
                case R.id.Id_comment_img_list:
                    if (commonclass != null) {
                        if (commonclass.isLogin()) {
                            callCommentsActivity(getAdapterPosition());
                        } else {
                            commonclass.alertBuilderdialog(activity.getResources().getString(R.string.dlg_msg_title), "", "");
                        }
                    }
                    break;
                // A tap on the row body passes the whole list and the current position to the
                // host, along with the fixed string "isfrom".
                case R.id.Id_layout:
                    dealdetailsInterface.getSelectedItem(getAdapterPosition(), objPadList, "isfrom");
                    break;

                case R.id.img_pad_delete:
                    // The dialog is built on the adapter's context, which needs to be an
                    // activity-backed context for a dialog window to be shown. Cancelable is true,
                    // so back or an outside tap dismisses it without deleting.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    alertDialogBuilder.setMessage("Are you sure do you want to delete this post?");
                    alertDialogBuilder.setCancelable(true);

                    // The pad's id and type are read before remove() shifts the list. The order
                    // is: delete the local DB row, send the remove request to the server, then
                    // drop the row from the list and rebind the rows below it, whose listeners
                    // hold their old positions.
                    alertDialogBuilder.setPositiveButton("Yes,delete it", (dialog, id) -> {

                        // The database is opened right before use here, as in the like and
                        // favorite handlers; the row is found by the pad's id together with its
                        // type.
                        if (dbHelperClass != null) {
                            dbHelperClass.openDatabase();
                            dbHelperClass.deletePadFromDB(objPadList.get(getAdapterPosition()).getId(), objPadList.get(getAdapterPosition()).getPadType());
                        }

                        Map<String, Object> queryParamMap = new HashMap<>();
                        queryParamMap.put("padId", objPadList.get(getAdapterPosition()).getId());
                        queryParamMap.put("removeType", "remove");
                        // The request is sent through Commonclass with this adapter as listener;
                        // its success reply for this path only shows the deletion toast in
                        // interfaceAPIPassResponse. The list is changed right after sending,
                        // without waiting for that reply.
                        commonclass.connectAPI("app/pads/remove", queryParamMap, "POST", "normal", false, false, "");
                        int removed = getAdapterPosition();
                        objPadList.remove(removed);
                        notifyItemRemoved(removed);
                        // Example: removing position 2 from a list of 6 leaves 5 entries; the
                        // range then starts at 2 and covers 5 - 2 = 3 rows, positions 2 to 4,
                        // exactly the rows that moved up by one.
                        notifyItemRangeChanged(removed, objPadList.size() - removed);
                        dialog.cancel();
                    });
                    alertDialogBuilder.setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    // AlertDialog.getButton returns the buttons only once show() has built the
                    // dialog, so the colors are set after show, never before.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.wallet_holo_blue_light));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.wallet_holo_blue_light));
                    break;
                // Viewing comments takes the same path as writing one, with a different login
                // prompt string for users who are not logged in.
                case R.id.Id_pad_view_all_comments:
                case R.id.comments_count:
                    if (commonclass != null) {
                        if (commonclass.isLogin()) {
                            callCommentsActivity(getAdapterPosition());
                        } else {
                            commonclass.alertBuilderdialog(activity.getResources().getString(R.string.dlg_msg_title_see_comments), "", "");
                        }

                    }
                    break;
            }

        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 2 is the trailing null placeholder. ifLoadMore is set before its holder is built, so
        // that holder skips the player setup in MyViewHolder's constructor; pad holders clear it.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopsloadmore, parent, false);
            ifLoadMore = true;
            return new MyViewHolder(view);
        }
        // Every type other than 2 gets the full pad layout, including 3 (a null at position 1) and
        // 0 (a null list). Holders are created one at a time, so the flag always reflects the
        // holder being built.
        ifLoadMore = false;

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_content_layout, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The lint warning for capturing position is suppressed. Listeners set below look the pad up
     * by this index when tapped, so they act on whatever pad sits at that index at that moment;
     * a deleted row has the rows below it rebound for that reason.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Starts as the events default; the type switch replaces it for deal, forsale and social
        // when the type icon view exists, and sets it again for news and event. It serves as the
        // placeholder, and in two branches the source, of the image loads after the switch.
        Drawable drawableResource = activity.getResources().getDrawable(R.drawable.ic_feed_events_default_image);

        if (holder instanceof MyViewHolder) {
            MyViewHolder vh = (MyViewHolder) holder;
            // Hidden first on every bind so a recycled holder does not keep an icon from its
            // previous pad; the login check further down shows it again when allowed.
            if (vh.img_pad_AddFav != null) {
                vh.img_pad_AddFav.setVisibility(View.GONE);
            }

            if (objPadList != null) {
                // A null element is the load-more row, which gets no data bound at all.
                if (objPadList.get(position) != null) {
                    // The avatar uses the company image when one is non-null and non-empty;
                    // otherwise the avatar is hidden and the initials view takes its place.
                    if (objPadList.get(position).getCompany().getImage() != null && !objPadList.get(position).getCompany().getImage().equals("")) {
                        vh.img_pad_profile.setVisibility(View.VISIBLE);
                        vh.tv_initial.setVisibility(View.GONE);
                        try {
                            Picasso.get().load(objPadList.get(position).getCompany().getImage()).noFade().into(vh.img_pad_profile);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        vh.img_pad_profile.setVisibility(View.GONE);
                        vh.tv_initial.setVisibility(View.VISIBLE);
                        // Initials are the first characters of the first two space-separated words
                        // of the trimmed name. Examples: "Blue River Cafe" gives "BR" and "Acme"
                        // gives "A". A double space, as in "Blue  River", splits into "Blue", ""
                        // and "River", so only "B" is shown. A name that trims to empty leaves the
                        // initials text as it was, and a null name skips this entirely.
                        String title = objPadList.get(position).getCompany().getName();
                        if (title != null) {
                            String s = title.trim();
                            String[] name_split = s.split(" ");
                            StringBuilder name = new StringBuilder();
                            if (name_split.length > 0) {
                                if (name_split.length == 1) {
                                    if (!name_split[0].equals("")) {
                                        vh.tv_initial.setText("" + name_split[0].charAt(0));
                                    }
                                } else {
                                    if (name_split[0] != null && !name_split[0].equals("")) {
                                        name.append(name_split[0].charAt(0));
                                    }

                                    if (name_split[1] != null && !name_split[1].equals("")) {
                                        name.append(name_split[1].charAt(0));
                                    }
                                    vh.tv_initial.setText(name);

                                }
                            }
                        }

                    }

                    if (objPadList.size() > 0) {
                        if (objPadList.get(position) != null) {


                            // The favorite icon shows only for a logged-in user and only when the
                            // list was not passed in delete mode; the icon image itself is chosen
                            // further down.
                            if (!commonclass.isLogin()) {
                                vh.img_pad_AddFav.setVisibility(View.GONE);
                            } else {
                                if (isPad_Delete == null || !isPad_Delete.equals("yes")) {
                                    vh.img_pad_AddFav.setVisibility(View.VISIBLE);
                                }

                            }


                            // Shares the pad's short link as plain text through the system
                            // chooser; a pad with no short link makes the button do nothing. The
                            // lambda captures the position bound here.
                            vh.btn_share_list.setOnClickListener(v -> {

                                if (objPadList.get(position).getShortLink() != null) {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, objPadList.get(position).getShortLink());
                                    context.startActivity(Intent.createChooser(shareIntent, "Sharing Post "));
                                }

                            });


                            // Example labels: one comment gives "View 1 Comment", five give "View
                            // All 5 Comments", zero hides the view. A null count leaves the view's
                            // visibility and text as they were.
                            if (objPadList.get(position).getCommentsCount() != null) {
                                if (objPadList.get(position).getCommentsCount() > 0) {
                                    vh.comments_count.setVisibility(View.VISIBLE);
                                    String commentCount = "";
                                    if (objPadList.get(position).getCommentsCount() == 1) {
                                        commentCount = "View 1 Comment";
                                    } else {
                                        commentCount = "View All " + objPadList.get(position).getCommentsCount() + " Comments";
                                    }
                                    vh.comments_count.setText(commentCount);
                                } else {
                                    vh.comments_count.setVisibility(View.GONE);
                                }
                            }


                            // Default date line from startsOn and endsOn: blank when the start is
                            // empty, the start alone when only the end is empty, otherwise "start
                            // - end", each part passed through convertDate with an empty second
                            // argument. When either value is null nothing is set. The forsale,
                            // social and news cases below may overwrite it with publish dates.
                            if (objPadList.get(position).getStartsOn() != null && objPadList.get(position).getEndsOn() != null) {
                                if (objPadList.get(position).getStartsOn().equals("") && objPadList.get(position).getEndsOn().equals("")) {
                                    vh.txt_pad_date.setText("");
                                } else if (objPadList.get(position).getStartsOn().equals("")) {
                                    vh.txt_pad_date.setText("");
                                } else if (objPadList.get(position).getEndsOn().equals("")) {

                                    vh.txt_pad_date.setText(commonclass.convertDate(objPadList.get(position).getStartsOn(), ""));
                                } else {

                                    String today = commonclass.convertDate(objPadList.get(position).getStartsOn(), "") + " - " +
                                            commonclass.convertDate(objPadList.get(position).getEndsOn(), "");
                                    vh.txt_pad_date.setText(today);
                                }
                            }

                            // The filled icon shows only for "yes"; any other value, including
                            // null, shows the outline icon.
                            if (objPadList.get(position).getFavorite() != null) {
                                if (objPadList.get(position).getFavorite().equals("yes")) {
                                    vh.img_pad_AddFav.setImageResource(R.drawable.bookmark_filled_blue);
                                } else {
                                    vh.img_pad_AddFav.setImageResource(R.drawable.bookmark_filled_white_2);
                                }
                            } else {
                                vh.img_pad_AddFav.setImageResource(R.drawable.bookmark_filled_white_2);
                            }

                            if (vh.img_pad_AddFav != null) {

                                // Any non-null value other than "no" counts as favorited, so the
                                // tap removes it: icon and field flip, the server gets 0 and the
                                // local favorite row is deleted. A null or "no" adds it instead:
                                // the server gets 1 and a Record built from the pad is written to
                                // TBL_FAVOURITES. The view is changed directly, with no notify
                                // call. Logged-out users only see a toast.
                                vh.img_pad_AddFav.setOnClickListener(v -> {
                                    if (commonclass.isLogin()) {
                                        if (objPadList.get(position).getFavorite() != null && !objPadList.get(position).getFavorite().equals("no")) {
                                            vh.img_pad_AddFav.setImageResource(R.drawable.bookmark_filled_white_2);
                                            objPadList.get(position).setFavorite("no");
                                            dbHelperClass.openDatabase();
                                            if (commonclass != null) {
                                                commonclass.addToFav("pad", objPadList.get(position).getId(), 0);
                                            }
                                            dbHelperClass.deleteFirstRow("TBL_FAVOURITES", objPadList.get(position).getId());
                                        } else {
                                            vh.img_pad_AddFav.setImageResource(R.drawable.bookmark_filled_blue);
                                            objPadList.get(position).setFavorite("yes");
                                            if (commonclass != null) {
                                                commonclass.addToFav("pad", objPadList.get(position).getId(), 1);
                                            }
                                            dbHelperClass.openDatabase();
                                            // The saved image list puts the single cover image
                                            // first and then the gallery images; either part is
                                            // skipped when null, so a pad with neither stores an
                                            // empty list.
                                            List<String> padImagelist = new ArrayList<>();
                                            if (objPadList.get(position).getImage() != null) {
                                                padImagelist.add(objPadList.get(position).getImage());
                                            }

                                            if (objPadList.get(position).getImages() != null) {
                                                padImagelist.addAll(objPadList.get(position).getImages());
                                            }
                                            objRecord = new Record(objPadList.get(position).getId(), objPadList.get(position).getPadTitle(),
                                                    objPadList.get(position).getDescription(), objPadList.get(position).getPadType(),
                                                    padImagelist, 1, objPadList.get(position).getInsUpdateFlag());
                                            dbHelperClass.favouriteRecordeList("TBL_FAVOURITES", objRecord);
                                        }
                                    } else {
                                        Toast.makeText(activity, "Log in to save favorites", Toast.LENGTH_LONG).show();
                                    }

                                });

                            }
                            // The title is bound and linkified only when non-null and non-empty.
                            // setLinkclickEvent has to run after setText because it scans the
                            // view's current text to place its spans.
                            if (vh.txt_pad_Title != null) {
                                if (objPadList.get(position).getPadTitle() != null) {
                                    if (objPadList.get(position).getPadTitle().length() > 0) {
                                        vh.txt_pad_Title.setVisibility(View.VISIBLE);
                                        vh.txt_pad_Title.setText(objPadList.get(position).getPadTitle());
                                        setLinkclickEvent(vh.txt_pad_Title, alt -> {
                                            if (alt.contains(".mp4") || alt.contains(".mov") || alt.contains(".M4A") || alt.contains(
                                                    ".MP3") || alt.contains(".WAV") || alt.contains(".FLAC") || alt.contains(
                                                    ".AMR") || alt.contains(".Ogg") || alt.contains(".FLV")) {
                                                Intent i = new Intent(context, PlayVideoActivity.class);
                                                i.putExtra("videoFile", alt);
                                                context.startActivity(i);
                                            } else {
                                                if (alt.contains("https://youtu.be/") || alt.contains("https://www.youtube.com/")) {
                                                    Intent i = new Intent(context, YoutubePlayerActivity.class);
                                                    i.putExtra("YoutubeVideoID", alt);
                                                    context.startActivity(i);

                                                } else {
                                                    Intent i = new Intent(context, WebviewActivity.class);
                                                    i.putExtra("WebViewURL", alt);
                                                    context.startActivity(i);
                                                }
                                            }
                                        });

                                    } else {
                                        vh.txt_pad_Title.setVisibility(View.GONE);
                                    }
                                } else {
                                    vh.txt_pad_Title.setVisibility(View.GONE);
                                }
                            }
                            // Forsale rows show the linkified description here; every other type
                            // shows the company name instead. The whole block is skipped when the
                            // company or its name is null or the description view is missing.
                            if (objPadList.get(position).getCompany() != null && objPadList.get(position).getCompany() != null && objPadList.get(position).getCompany().getName() != null && vh.txt_pad_Description != null) {
                                if (objPadList.get(position).getPadType().equals("forsale")) {
                                    vh.txt_pad_Description.setText(objPadList.get(position).getDescription());
                                    setLinkclickEvent(vh.txt_pad_Description, alt -> {
                                        if (alt.contains(".mp4") || alt.contains(".mov") || alt.contains(".M4A") || alt.contains(
                                                ".MP3") || alt.contains(".WAV") || alt.contains(".FLAC") || alt.contains(
                                                ".AMR") || alt.contains(".Ogg") || alt.contains(".FLV")) {
                                            Intent i = new Intent(context, PlayVideoActivity.class);
                                            i.putExtra("videoFile", alt);
                                            context.startActivity(i);
                                        } else {
                                            if (alt.contains("https://youtu.be/") || alt.contains("https://www.youtube.com/")) {
                                                Intent i = new Intent(context, YoutubePlayerActivity.class);
                                                i.putExtra("YoutubeVideoID", alt);
                                                context.startActivity(i);

                                            } else {
                                                Intent i = new Intent(context, WebviewActivity.class);
                                                i.putExtra("WebViewURL", alt);
                                                context.startActivity(i);
                                            }
                                        }
                                    });
                                } else {
                                    vh.txt_pad_Description.setText(objPadList.get(position).getCompany().getName());

                                }
                            }


                            // Switching on a String calls its hashCode, so a null type throws
                            // here. Any type other than the five listed matches no case and none
                            // of the per-type views are set for it.
                            String padType = objPadList.get(position).getPadType();
                            switch (padType) {
                                // Deal rows hide the price, the more button, the all-comments link
                                // and the player frame, and show the like/share strip with empty
                                // comment and share labels.
                                case "deal":
                                    if (vh.lyt_without_imag.getVisibility() == View.VISIBLE) {
                                        vh.lyt_without_imag.setVisibility(View.GONE);
                                    }
                                    vh.txt_viewAllcomments.setVisibility(View.GONE);
                                    vh.txt_price.setVisibility(View.GONE);
                                    vh.lyt_like_Share.setVisibility(View.VISIBLE);
                                    vh.img_btn_more.setVisibility(View.GONE);
                                    vh.FrameLayoutForPlayer.setVisibility(View.GONE);
                                    // The red heart shows for liked == 1, the plain heart for any
                                    // other non-null value; a null leaves the icon as last drawn
                                    // on this holder.
                                    if (objPadList.get(position).getLiked() != null) {
                                        if (objPadList.get(position).getLiked() == 1) {
                                            vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like_red), null, null, null);
                                        } else {
                                            vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like), null, null, null);
                                        }
                                    }
                                    // Zero or null likes give an empty label rather than "0".
                                    if (objPadList.get(position).getLikesCount() != null) {
                                        if (objPadList.get(position).getLikesCount() > 0) {
                                            vh.btn_like_list.setText(String.valueOf(objPadList.get(position).getLikesCount()));
                                        } else {
                                            vh.btn_like_list.setText("");
                                        }
                                    } else {
                                        vh.btn_like_list.setText("");
                                    }

                                    // The lambda captures position and vh from this bind. liked ==
                                    // 0 likes: the count rises by one, with null read as 0, so 4
                                    // becomes 5. Any other value unlikes: 5 becomes 4, a label of
                                    // 0 shows empty, and a null count becomes 0. Either way the
                                    // changed pad goes to both tables, the server gets "plus" or
                                    // "minus", and notifyDataSetChanged rebinds every row. A null
                                    // liked value makes the tap do nothing.
                                    vh.btn_like_list.setOnClickListener(v -> {
                                        if (commonclass.isLogin()) {
                                            if (objPadList.get(position).getLiked() != null) {
                                                if (objPadList.get(position).getLiked() == 0) {
                                                    objPadList.get(position).setLiked(1);
                                                    objPadList.get(position).setLikesCount((objPadList.get(position).getLikesCount() == null ? 0 : objPadList.get(position).getLikesCount()) + 1);
                                                    vh.btn_like_list.setText(String.valueOf(objPadList.get(position).getLikesCount()));
                                                    vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like_red), null, null, null);
                                                    dbHelperClass.openDatabase();
                                                    dbHelperClass.insertPadDetails("TBL_FORSALE_PADS", objPadList.get(position));
                                                    dbHelperClass.insertPadDetails("TBL_ALL_PADS", objPadList.get(position));
                                                    commonclass.addlikeshare(objPadList.get(position).getId(), "like", "plus");
                                                    notifyDataSetChanged();
                                                } else {
                                                    objPadList.get(position).setLiked(0);
                                                    objPadList.get(position).setLikesCount(objPadList.get(position).getLikesCount() == null ? 0 : objPadList.get(position).getLikesCount() - 1);
                                                    if (objPadList.get(position).getLikesCount() > 0) {
                                                        vh.btn_like_list.setText(String.valueOf(objPadList.get(position).getLikesCount()));
                                                    } else {
                                                        vh.btn_like_list.setText("");
                                                    }
                                                    vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like), null, null, null);
                                                    dbHelperClass.openDatabase();
                                                    dbHelperClass.insertPadDetails("TBL_FORSALE_PADS", objPadList.get(position));
                                                    dbHelperClass.insertPadDetails("TBL_ALL_PADS", objPadList.get(position));
                                                    commonclass.addlikeshare(objPadList.get(position).getId(), "like", "minus");
                                                    notifyDataSetChanged();
                                                }

                                            }
                                        } else {
                                            commonclass.alertBuilderdialog(activity.getResources().getString(R.string.str_login_like), "", "");
                                        }

                                    });
                                    // The type icon is a bundled drawable loaded through Picasso;
                                    // the deal default image becomes the placeholder only when the
                                    // icon view exists.
                                    vh.txt_pad_type.setText(activity.getResources().getString(R.string.str_deals));
                                    if (vh.img_pad_Type != null) {
                                        try {
                                            Picasso.get().load(R.drawable.ic_tag).placeholder(R.drawable.ic_tag).noFade().into(vh.img_pad_Type);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        drawableResource = activity.getResources().getDrawable(R.drawable.ic_deals_default_imgnew);
                                    }
                                    vh.btn_comment_list.setText("");
                                    vh.btn_share_list.setText("");
                                    break;

                                // Forsale rows show the price when non-empty, and real comment and
                                // share counts; the date line is replaced with convertDate of the
                                // publish start and end when both are non-null and the start is
                                // not empty.
                                case "forsale":
                                    vh.txt_viewAllcomments.setVisibility(View.GONE);
                                    vh.txt_pad_type.setText(activity.getResources().getString(R.string.str_for_sale));
                                    vh.lyt_like_Share.setVisibility(View.VISIBLE);
                                    vh.img_btn_more.setVisibility(View.GONE);

                                    if (objPadList.get(position).getPrice() != null && objPadList.get(position).getPrice().length() > 0) {
                                        vh.txt_price.setVisibility(View.VISIBLE);
                                        vh.txt_price.setText(objPadList.get(position).getPrice());
                                    } else {
                                        vh.txt_price.setVisibility(View.GONE);
                                    }
                                    if (objPadList.get(position).getLiked() != null) {
                                        if (objPadList.get(position).getLiked() == 1) {
                                            vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like_red), null, null, null);
                                        } else {
                                            vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like), null, null, null);
                                        }
                                    }
                                    if (objPadList.get(position).getLikesCount() != null) {
                                        if (objPadList.get(position).getLikesCount() > 0) {
                                            vh.btn_like_list.setText(String.valueOf(objPadList.get(position).getLikesCount()));
                                        } else {
                                            vh.btn_like_list.setText("");
                                        }
                                    } else {
                                        vh.btn_like_list.setText("");
                                    }

                                    // Same toggle as the deal case, writing the pad to the same
                                    // two tables and sending the same "plus" or "minus".
                                    vh.btn_like_list.setOnClickListener(v -> {
                                        if (commonclass.isLogin()) {
                                            if (objPadList.get(position).getLiked() != null) {
                                                if (objPadList.get(position).getLiked() == 0) {
                                                    objPadList.get(position).setLiked(1);
                                                    objPadList.get(position).setLikesCount((objPadList.get(position).getLikesCount() == null ? 0 : objPadList.get(position).getLikesCount()) + 1);
                                                    vh.btn_like_list.setText(String.valueOf(objPadList.get(position).getLikesCount()));

                                                    vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like_red), null, null, null);
                                                    dbHelperClass.openDatabase();
                                                    dbHelperClass.insertPadDetails("TBL_FORSALE_PADS", objPadList.get(position));
                                                    dbHelperClass.insertPadDetails("TBL_ALL_PADS", objPadList.get(position));
                                                    commonclass.addlikeshare(objPadList.get(position).getId(), "like", "plus");
                                                    notifyDataSetChanged();
                                                } else {
                                                    objPadList.get(position).setLiked(0);
                                                    objPadList.get(position).setLikesCount(objPadList.get(position).getLikesCount() == null ? 0 : objPadList.get(position).getLikesCount() - 1);
                                                    if (objPadList.get(position).getLikesCount() > 0) {
                                                        vh.btn_like_list.setText(String.valueOf(objPadList.get(position).getLikesCount()));
                                                    } else {
                                                        vh.btn_like_list.setText("");
                                                    }
                                                    vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like), null, null, null);
                                                    dbHelperClass.openDatabase();
                                                    dbHelperClass.insertPadDetails("TBL_FORSALE_PADS", objPadList.get(position));
                                                    dbHelperClass.insertPadDetails("TBL_ALL_PADS", objPadList.get(position));
                                                    commonclass.addlikeshare(objPadList.get(position).getId(), "like", "minus");
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        } else {
                                            commonclass.alertBuilderdialog(activity.getResources().getString(R.string.str_login_like), "", "");
                                        }
                                    });
                                    // Comment and share counts show as numbers only above zero;
                                    // zero or null leave the labels empty.
                                    if (objPadList.get(position).getCommentsCount() != null) {
                                        if (objPadList.get(position).getCommentsCount() > 0) {
                                            vh.btn_comment_list.setText(String.valueOf(objPadList.get(position).getCommentsCount()));
                                        } else {
                                            vh.btn_comment_list.setText("");
                                        }
                                    } else {
                                        vh.btn_comment_list.setText("");
                                    }
                                    if (objPadList.get(position).getShareCount() != null) {
                                        if (objPadList.get(position).getShareCount() > 0) {
                                            String shareCount = objPadList.get(position).getShareCount().toString();
                                            vh.btn_share_list.setText(shareCount);
                                        } else {
                                            vh.btn_share_list.setText("");
                                        }
                                    } else {
                                        vh.btn_share_list.setText("");
                                    }

                                    if (objPadList.get(position).getPublishStartsOn() != null && objPadList.get(position).getPublishEndsOn() != null) {
                                        if (objPadList.get(position).getPublishStartsOn().equals("")) {
                                            vh.txt_pad_date.setText("");
                                        } else {
                                            vh.txt_pad_date.setText(commonclass.convertDate(objPadList.get(position).getPublishStartsOn(), objPadList.get(position).getPublishEndsOn()));
                                        }
                                    }
                                    if (vh.img_pad_Type != null) {
                                        try {
                                            Picasso.get().load(R.drawable.ic_cart).placeholder(R.drawable.ic_cart).noFade().into(vh.img_pad_Type);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        drawableResource = activity.getResources().getDrawable(R.drawable.ic_defaultimage_sale);
                                    }
                                    break;

                                // Social rows show counts as forsale does, but put the description
                                // rather than the title into the title view, and save likes to
                                // TBL_SOCIAL_PADS instead of the forsale table.
                                case "social":
                                    if (vh.lyt_without_imag.getVisibility() == View.VISIBLE) {
                                        vh.lyt_without_imag.setVisibility(View.GONE);
                                    }
                                    vh.txt_viewAllcomments.setVisibility(View.GONE);
                                    vh.txt_price.setVisibility(View.GONE);
                                    vh.txt_pad_type.setText(activity.getResources().getString(R.string.str_social));
                                    vh.lyt_like_Share.setVisibility(View.VISIBLE);
                                    vh.img_btn_more.setVisibility(View.GONE);

                                    if (objPadList.get(position).getLiked() != null) {
                                        if (objPadList.get(position).getLiked() == 1) {
                                            vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like_red), null, null, null);
                                        } else {
                                            vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like), null, null, null);
                                        }
                                    }
                                    if (objPadList.get(position).getLikesCount() != null) {
                                        if (objPadList.get(position).getLikesCount() > 0) {
                                            vh.btn_like_list.setText(String.valueOf(objPadList.get(position).getLikesCount()));
                                        } else {
                                            vh.btn_like_list.setText("");
                                        }
                                    } else {
                                        vh.btn_like_list.setText("");
                                    }

                                    // Same toggle as the deal case apart from the first table
                                    // written.
                                    vh.btn_like_list.setOnClickListener(v -> {
                                        if (commonclass.isLogin()) {
                                            if (objPadList.get(position).getLiked() != null) {
                                                if (objPadList.get(position).getLiked() == 0) {
                                                    objPadList.get(position).setLiked(1);
                                                    objPadList.get(position).setLikesCount((objPadList.get(position).getLikesCount() == null ? 0 : objPadList.get(position).getLikesCount()) + 1);
                                                    vh.btn_like_list.setText(String.valueOf(objPadList.get(position).getLikesCount()));

                                                    vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like_red), null, null, null);
                                                    dbHelperClass.openDatabase();
                                                    dbHelperClass.insertPadDetails("TBL_SOCIAL_PADS", objPadList.get(position));
                                                    dbHelperClass.insertPadDetails("TBL_ALL_PADS", objPadList.get(position));
                                                    commonclass.addlikeshare(objPadList.get(position).getId(), "like", "plus");
                                                    notifyDataSetChanged();
                                                } else {
                                                    objPadList.get(position).setLiked(0);
                                                    objPadList.get(position).setLikesCount(objPadList.get(position).getLikesCount() == null ? 0 : objPadList.get(position).getLikesCount() - 1);
                                                    if (objPadList.get(position).getLikesCount() > 0) {
                                                        vh.btn_like_list.setText(String.valueOf(objPadList.get(position).getLikesCount()));
                                                    } else {
                                                        vh.btn_like_list.setText("");
                                                    }
                                                    vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like), null, null, null);
                                                    dbHelperClass.openDatabase();
                                                    dbHelperClass.insertPadDetails("TBL_SOCIAL_PADS", objPadList.get(position));
                                                    dbHelperClass.insertPadDetails("TBL_ALL_PADS", objPadList.get(position));
                                                    commonclass.addlikeshare(objPadList.get(position).getId(), "like", "minus");
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        } else {
                                            commonclass.alertBuilderdialog(activity.getResources().getString(R.string.str_login_like), "", "");
                                        }
                                    });
                                    if (objPadList.get(position).getCommentsCount() != null) {
                                        if (objPadList.get(position).getCommentsCount() > 0) {
                                            vh.btn_comment_list.setText(String.valueOf(objPadList.get(position).getCommentsCount()));
                                        } else {
                                            vh.btn_comment_list.setText("");
                                        }
                                    } else {
                                        vh.btn_comment_list.setText("");
                                    }
                                    if (objPadList.get(position).getShareCount() != null) {
                                        if (objPadList.get(position).getShareCount() > 0) {
                                            String shareCount = objPadList.get(position).getShareCount().toString();
                                            vh.btn_share_list.setText(shareCount);
                                        } else {
                                            vh.btn_share_list.setText("");
                                        }
                                    } else {
                                        vh.btn_share_list.setText("");
                                    }

                                    if (objPadList.get(position).getPublishStartsOn() != null && objPadList.get(position).getPublishEndsOn() != null) {
                                        if (objPadList.get(position).getPublishStartsOn().equals("")) {
                                            vh.txt_pad_date.setText("");
                                        } else {
                                            vh.txt_pad_date.setText(commonclass.convertDate(objPadList.get(position).getPublishStartsOn(), objPadList.get(position).getPublishEndsOn()));
                                        }
                                    }

                                    // This replaces the title bound earlier in the same bind, so a
                                    // social row's title view always shows its description when
                                    // one exists, or is hidden when it is empty or null.
                                    if (vh.txt_pad_Title != null) {
                                        if (objPadList.get(position).getDescription() != null) {
                                            if (objPadList.get(position).getDescription().length() > 0) {
                                                vh.txt_pad_Title.setVisibility(View.VISIBLE);
                                                vh.txt_pad_Title.setText(objPadList.get(position).getDescription());
                                                setLinkclickEvent(vh.txt_pad_Title, alt -> {
                                                    if (alt.contains(".mp4") || alt.contains(".mov") || alt.contains(".M4A") || alt.contains(
                                                            ".MP3") || alt.contains(".WAV") || alt.contains(".FLAC") || alt.contains(
                                                            ".AMR") || alt.contains(".Ogg") || alt.contains(".FLV")) {
                                                        Intent i = new Intent(context, PlayVideoActivity.class);
                                                        i.putExtra("videoFile", alt);
                                                        context.startActivity(i);
                                                    } else {
                                                        if (alt.contains("https://youtu.be/") || alt.contains("https://www.youtube.com/")) {
                                                            Intent i = new Intent(context, YoutubePlayerActivity.class);
                                                            i.putExtra("YoutubeVideoID", alt);
                                                            context.startActivity(i);

                                                        } else {
                                                            Intent i = new Intent(context, WebviewActivity.class);
                                                            i.putExtra("WebViewURL", alt);
                                                            context.startActivity(i);
                                                        }
                                                    }
                                                });
                                            } else {
                                                vh.txt_pad_Title.setVisibility(View.GONE);
                                            }
                                        } else {
                                            vh.txt_pad_Title.setVisibility(View.GONE);
                                        }
                                    }
                                    if (vh.img_pad_Type != null) {
                                        try {
                                            Picasso.get().load(R.drawable.social_camera_blue).placeholder(R.drawable.social_camera_blue).noFade().into(vh.img_pad_Type);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        // For social pads the placeholder becomes the default
                                        // profile photo.
                                        drawableResource = activity.getResources().getDrawable(R.drawable.default_profile_photo);
                                    }
                                    break;

                                // News and event share one case. The label starts as the combined
                                // news-and-events string, and news then replaces it with its own
                                // label and, when non-empty, its publish start date. Here the
                                // player view is hidden rather than its frame.
                                case "news":
                                case "event":
                                    if (vh.lyt_without_imag.getVisibility() == View.VISIBLE) {
                                        vh.lyt_without_imag.setVisibility(View.GONE);
                                    }
                                    vh.youTubePlayerView.setVisibility(View.GONE);
                                    vh.txt_pad_type.setText(activity.getResources().getString(R.string.news_andevents));
                                    if (objPadList.get(position).getPadType().equals("news")) {
                                        vh.txt_pad_type.setText(activity.getResources().getString(R.string.title_news));
                                        if (objPadList.get(position).getPublishStartsOn() != null && objPadList.get(position).getPublishStartsOn().length() > 0) {
                                            vh.txt_pad_date.setText(commonclass.convertDate(objPadList.get(position).getPublishStartsOn(), ""));
                                        }
                                    }
                                    vh.txt_viewAllcomments.setVisibility(View.GONE);
                                    vh.txt_price.setVisibility(View.GONE);
                                    vh.img_btn_more.setVisibility(View.GONE);
                                    vh.lyt_like_Share.setVisibility(View.VISIBLE);
                                    if (objPadList.get(position).getLiked() != null) {
                                        if (objPadList.get(position).getLiked() == 1) {
                                            vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like_red), null, null, null);
                                        } else {
                                            vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like), null, null, null);
                                        }
                                    }
                                    if (objPadList.get(position).getLikesCount() != null) {
                                        if (objPadList.get(position).getLikesCount() > 0) {
                                            vh.btn_like_list.setText(String.valueOf(objPadList.get(position).getLikesCount()));
                                        } else {
                                            vh.btn_like_list.setText("");
                                        }
                                    } else {
                                        vh.btn_like_list.setText("");
                                    }

                                    // Same toggle as the deal case, also writing to
                                    // TBL_FORSALE_PADS and TBL_ALL_PADS.
                                    vh.btn_like_list.setOnClickListener(v -> {
                                        if (commonclass.isLogin()) {
                                            if (objPadList.get(position).getLiked() != null) {
                                                if (objPadList.get(position).getLiked() == 0) {
                                                    objPadList.get(position).setLiked(1);
                                                    objPadList.get(position).setLikesCount((objPadList.get(position).getLikesCount() == null ? 0 : objPadList.get(position).getLikesCount()) + 1);
                                                    vh.btn_like_list.setText(String.valueOf(objPadList.get(position).getLikesCount()));
                                                    vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like_red), null, null, null);
                                                    dbHelperClass.openDatabase();
                                                    dbHelperClass.insertPadDetails("TBL_FORSALE_PADS", objPadList.get(position));
                                                    dbHelperClass.insertPadDetails("TBL_ALL_PADS", objPadList.get(position));
                                                    commonclass.addlikeshare(objPadList.get(position).getId(), "like", "plus");
                                                    notifyDataSetChanged();
                                                } else {
                                                    objPadList.get(position).setLiked(0);
                                                    objPadList.get(position).setLikesCount(objPadList.get(position).getLikesCount() == null ? 0 : objPadList.get(position).getLikesCount() - 1);
                                                    if (objPadList.get(position).getLikesCount() > 0) {
                                                        vh.btn_like_list.setText(String.valueOf(objPadList.get(position).getLikesCount()));
                                                    } else {
                                                        vh.btn_like_list.setText("");
                                                    }
                                                    vh.btn_like_list.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_socialfeed_like), null, null, null);
                                                    dbHelperClass.openDatabase();
                                                    dbHelperClass.insertPadDetails("TBL_FORSALE_PADS", objPadList.get(position));
                                                    dbHelperClass.insertPadDetails("TBL_ALL_PADS", objPadList.get(position));
                                                    commonclass.addlikeshare(objPadList.get(position).getId(), "like", "minus");
                                                    notifyDataSetChanged();
                                                }

                                            }
                                        } else {
                                            commonclass.alertBuilderdialog(activity.getResources().getString(R.string.str_login_like), "", "");
                                        }

                                    });
                                    if (vh.img_pad_Type != null) {
                                        try {
                                            Picasso.get().load(R.drawable.ic_calendar).placeholder(R.drawable.ic_calendar).noFade().into(vh.img_pad_Type);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    // Set whether or not the type icon view exists, unlike the
                                    // deal, forsale and social cases.
                                    drawableResource = activity.getResources().getDrawable(R.drawable.ic_feed_events_default_image);
                                    vh.btn_comment_list.setText("");
                                    vh.btn_share_list.setText("");
                                    break;
                            }
                            // The media area is chosen in this order: with images and a social
                            // description holding a YouTube link, the player; with images
                            // otherwise, the first image; with no images but such a link, the
                            // player; a social pad with neither gets the text-only layout;
                            // anything else, and a null image list, gets the type's default image.
                            if (objPadList.get(position).getImages() != null) {
                                if (objPadList.get(position).getImages().size() > 0) {
                                    if (objPadList.get(position).getDescription() != null && ((objPadList.get(position).getDescription().contains("https://youtu.be/") && objPadList.get(position).getPadType().equals("social")) ||
                                            (objPadList.get(position).getDescription().contains("https://www.youtube.com/") && objPadList.get(position).getPadType().equals("social")))) {
                                        if (objPadList.get(position).getPadType() != null) {
                                            vh.img_Pad.setVisibility(View.GONE);
                                            vh.btn_img_count.setVisibility(View.GONE);
                                            // The text-only title is hidden because the
                                            // description moves into the main title view just
                                            // below.
                                            if (vh.txt_pad_Title1.getVisibility() == View.VISIBLE) {
                                                vh.txt_pad_Title1.setVisibility(View.GONE);
                                            }
                                            if (vh.txt_pad_Title != null) {
                                                if (objPadList.get(position).getDescription() != null) {
                                                    if (objPadList.get(position).getDescription().length() > 0) {
                                                        vh.txt_pad_Title.setVisibility(View.VISIBLE);
                                                        // Jsoup.parse followed by text() drops HTML markup
                                                        // and decodes entities. The regex then removes tags
                                                        // that arrived entity-encoded: "&lt;b&gt;Hi" becomes
                                                        // "<b>Hi" after text() and "Hi" after the regex.
                                                        Document document = Jsoup.parse(objPadList.get(position).getDescription());

                                                        String textOnly = document.text().replaceAll("\\<[^>]*>", "");

                                                        vh.txt_pad_Title.setText(textOnly);
                                                        setLinkclickEvent(vh.txt_pad_Title, alt -> {
                                                            if (alt.contains(".mp4") || alt.contains(".mov") || alt.contains(".M4A") || alt.contains(
                                                                    ".MP3") || alt.contains(".WAV") || alt.contains(".FLAC") || alt.contains(
                                                                    ".AMR") || alt.contains(".Ogg") || alt.contains(".FLV")) {
                                                                Intent i = new Intent(context, PlayVideoActivity.class);
                                                                i.putExtra("videoFile", alt);
                                                                context.startActivity(i);
                                                            } else {
                                                                if (alt.contains("https://youtu.be/") || alt.contains("https://www.youtube.com/")) {
                                                                    Intent i = new Intent(context, YoutubePlayerActivity.class);
                                                                    i.putExtra("YoutubeVideoID", alt);
                                                                    context.startActivity(i);

                                                                } else {
                                                                    Intent i = new Intent(context, WebviewActivity.class);
                                                                    i.putExtra("WebViewURL", alt);
                                                                    context.startActivity(i);
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        vh.txt_pad_Title.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    vh.txt_pad_Title.setVisibility(View.GONE);
                                                }
                                            }
                                            if (vh.lyt_without_imag.getVisibility() == View.VISIBLE) {
                                                vh.lyt_without_imag.setVisibility(View.GONE);
                                            }

                                            if (objPadList != null && objPadList.get(position) != null && objPadList.get(position).getDescription() != null) {
                                                String youTubeLinks = objPadList.get(position).getDescription();
                                                // The description's URLs are collected in order of
                                                // appearance and then reduced to YouTube links, so a
                                                // plain web link appearing before the video is
                                                // skipped.
                                                List<String> links = extractUrls(youTubeLinks);
                                                // Only YouTube links count, as in the branch without images.
                                                links.removeIf(link -> !link.contains("https://youtu.be/") && !link.contains("https://www.youtube.com/"));

                                                if (!youTubeLinks.equals("")) {
                                                    youtubeimagearray = new ArrayList<>();
                                                    YouTubeID = new ArrayList<>();

                                                    if (youTubeLinks.contains(" ")) {
                                                        Youtube_ID = getYouTubeId(links.get(0));
                                                        // The thumbnail address is built from the id and
                                                        // kept in youtubeimagearray beside the id; the row
                                                        // itself shows the player, not this image.
                                                        uri = Uri.parse("https://img.youtube.com/vi/" + Youtube_ID + "/hqdefault.jpg");
                                                        youtubeimagearray.add(uri);
                                                        YouTubeID.add(Youtube_ID);
                                                        if (vh.youTubePlayerView != null) {
                                                            vh.youTubePlayerView.setVisibility(View.VISIBLE);
                                                            vh.FrameLayoutForPlayer.setVisibility(View.VISIBLE);
                                                            vh.img_Pad.setVisibility(View.GONE);
                                                            // cueVideo keeps the id even when the player is not
                                                            // ready yet, so onReady can cue it later.
                                                            vh.cueVideo(Youtube_ID);
                                                        }


                                                    } else {
                                                        Youtube_ID = getYouTubeId(youTubeLinks);
                                                        uri = Uri.parse("https://img.youtube.com/vi/" + Youtube_ID + "/hqdefault.jpg");
                                                        youtubeimagearray.add(uri);
                                                        YouTubeID.add(Youtube_ID);

                                                        if (vh.youTubePlayerView != null) {
                                                            vh.youTubePlayerView.setVisibility(View.VISIBLE);
                                                            vh.FrameLayoutForPlayer.setVisibility(View.VISIBLE);
                                                            vh.img_Pad.setVisibility(View.GONE);
                                                            vh.cueVideo(Youtube_ID);
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    } else {


                                        // Social pads make sure the image, not the player, is
                                        // visible, and the title shows when there is a
                                        // description. Other types only hide the image counter.
                                        if (objPadList.get(position).getPadType() != null) {
                                            if (objPadList.get(position).getPadType().equals("social")) {
                                                if (vh.img_Pad.getVisibility() != View.VISIBLE) {
                                                    vh.img_Pad.setVisibility(View.VISIBLE);
                                                    vh.youTubePlayerView.setVisibility(View.GONE);
                                                }
                                                if (objPadList.get(position).getDescription() != null && objPadList.get(position).getDescription().length() > 0) {
                                                    if (vh.txt_pad_Title.getVisibility() != View.VISIBLE) {
                                                        vh.txt_pad_Title.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                                if (vh.lyt_without_imag.getVisibility() == View.VISIBLE) {
                                                    vh.lyt_without_imag.setVisibility(View.GONE);
                                                }

                                                // The counter shows the first of N, e.g. "1/3" for
                                                // three images, and stays hidden for a single image.
                                                if (objPadList.get(position).getImages().size() > 1) {
                                                    vh.btn_img_count.setVisibility(View.VISIBLE);
                                                    vh.btn_img_count.setText("1/" + objPadList.get(position).getImages().size());
                                                } else {
                                                    vh.btn_img_count.setVisibility(View.GONE);
                                                }
                                            } else {
                                                if (vh.btn_img_count.getVisibility() == View.VISIBLE) {
                                                    vh.btn_img_count.setVisibility(View.GONE);
                                                }
                                            }
                                        }

                                        // Only the first image is tested for null; a null first
                                        // entry falls to the default-image branch.
                                        if (objPadList.get(position).getImages().get(0) != null) {
                                            if (objPadList.get(position).getPadType().equals("social")) {
                                                vh.youTubePlayerView.setVisibility(View.GONE);
                                                vh.img_Pad.setVisibility(View.VISIBLE);
                                                vh.Id_pad_play_over.setVisibility(View.VISIBLE);
                                                // The loop stops at the first ".mov" entry that has
                                                // thumbnails, loading the first thumbnail. Every
                                                // other pass loads the first image again, and a pass
                                                // over a non-".mov" entry hides the play overlay, so
                                                // the overlay stays only when such a pass did not
                                                // happen first. Example: ["a.jpg", "b.mov"] with
                                                // thumbnails hides the overlay, then loads the
                                                // thumbnail and stops.
                                                for (String images : objPadList.get(position).getImages()) {
                                                    if (images.contains(".mov")) {
                                                        if (objPadList.get(position).getThumbnails() != null && objPadList.get(position).getThumbnails().size() > 0) {
                                                            try {
                                                                // fit().centerCrop() scales the thumbnail to fill
                                                                // the image view; the video placeholder shows while
                                                                // it loads.
                                                                Picasso.get().load(objPadList.get(position).getThumbnails().get(0)).placeholder(R.drawable.socialpost_video_one).fit()
                                                                        .centerCrop().noFade().into(vh.img_Pad);
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                            break;
                                                        } else {
                                                            vh.img_Pad.setVisibility(View.VISIBLE);
                                                            try {
                                                                Picasso.get().load(objPadList.get(position).getImages().get(0)).placeholder(R.drawable.socialpost_video_one).noFade().into(vh.img_Pad);
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                        }
                                                    } else {
                                                        vh.img_Pad.setVisibility(View.VISIBLE);
                                                        vh.Id_pad_play_over.setVisibility(View.GONE);
                                                        try {
                                                            Picasso.get().load(objPadList.get(position).getImages().get(0)).placeholder(R.drawable.default_profile_photo).noFade().into(vh.img_Pad);
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Non-social types always show the first image with
                                                // the type's placeholder and no play overlay.
                                                vh.img_Pad.setVisibility(View.VISIBLE);
                                                vh.Id_pad_play_over.setVisibility(View.GONE);
                                                try {
                                                    Picasso.get().load(objPadList.get(position).getImages().get(0)).placeholder(drawableResource).noFade().into(vh.img_Pad);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        } else {
                                            vh.img_Pad.setVisibility(View.VISIBLE);
                                            vh.Id_pad_play_over.setVisibility(View.GONE);
                                            try {
                                                // The type's default drawable is the placeholder
                                                // here while the load runs.
                                                Picasso.get().load(String.valueOf(drawableResource)).placeholder(drawableResource).noFade().into(vh.img_Pad);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }

                                } else if (objPadList.get(position).getDescription() != null && ((objPadList.get(position).getDescription().contains("https://youtu.be/") && objPadList.get(position).getPadType().equals("social")) ||
                                        (objPadList.get(position).getDescription().contains("https://www.youtube.com/") && objPadList.get(position).getPadType().equals("social")))) {
                                    // Same player path as above for a social pad with an empty
                                    // image list; the YouTube links are gathered with a loop here
                                    // instead of removeIf, giving the same list.
                                    if (objPadList.get(position).getPadType() != null) {
                                        vh.img_Pad.setVisibility(View.GONE);
                                        vh.btn_img_count.setVisibility(View.GONE);
                                        if (vh.txt_pad_Title1.getVisibility() == View.VISIBLE) {
                                            vh.txt_pad_Title1.setVisibility(View.GONE);
                                        }
                                        if (vh.txt_pad_Title != null) {
                                            if (objPadList.get(position).getDescription() != null) {
                                                if (objPadList.get(position).getDescription().length() > 0) {
                                                    vh.txt_pad_Title.setVisibility(View.VISIBLE);
                                                    Document document = Jsoup.parse(objPadList.get(position).getDescription());

                                                    String textOnly = document.text().replaceAll("\\<[^>]*>", "");

                                                    vh.txt_pad_Title.setText(textOnly);
                                                    setLinkclickEvent(vh.txt_pad_Title, alt -> {
                                                        if (alt.contains(".mp4") || alt.contains(".mov") || alt.contains(".M4A") || alt.contains(
                                                                ".MP3") || alt.contains(".WAV") || alt.contains(".FLAC") || alt.contains(
                                                                ".AMR") || alt.contains(".Ogg") || alt.contains(".FLV")) {
                                                            Intent i = new Intent(context, PlayVideoActivity.class);
                                                            i.putExtra("videoFile", alt);
                                                            context.startActivity(i);
                                                        } else {
                                                            if (alt.contains("https://youtu.be/") || alt.contains("https://www.youtube.com/")) {
                                                                Intent i = new Intent(context, YoutubePlayerActivity.class);
                                                                i.putExtra("YoutubeVideoID", alt);
                                                                context.startActivity(i);

                                                            } else {
                                                                Intent i = new Intent(context, WebviewActivity.class);
                                                                i.putExtra("WebViewURL", alt);
                                                                context.startActivity(i);
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    vh.txt_pad_Title.setVisibility(View.GONE);
                                                }
                                            } else {
                                                vh.txt_pad_Title.setVisibility(View.GONE);
                                            }
                                        }
                                        if (vh.lyt_without_imag.getVisibility() == View.VISIBLE) {
                                            vh.lyt_without_imag.setVisibility(View.GONE);
                                        }

                                        if (objPadList != null && objPadList.get(position) != null && objPadList.get(position).getDescription() != null) {
                                            String youTubeLinks = objPadList.get(position).getDescription();
                                            List<String> links = extractUrls(youTubeLinks);
                                            // Holds only the YouTube links, in the order they
                                            // appear in the description.
                                            List<String> youTubeUrl = new ArrayList<String>();


                                            for (int i = 0; i < links.size(); i++) {
                                                if (links.get(i).contains("https://youtu.be/") || links.get(i).contains("https://www.youtube.com/")){
                                                    youTubeUrl.add(links.get(i));
                                                }
                                            }

                                            if (!youTubeLinks.equals("")) {
                                                youtubeimagearray = new ArrayList<>();
                                                YouTubeID = new ArrayList<>();

                                                if (youTubeLinks.contains(" ")) {
                                                    Youtube_ID = getYouTubeId(youTubeUrl.get(0));
                                                    uri = Uri.parse("https://img.youtube.com/vi/" + Youtube_ID + "/hqdefault.jpg");
                                                    youtubeimagearray.add(uri);
                                                    YouTubeID.add(Youtube_ID);
                                                    if (vh.youTubePlayerView != null) {
                                                        vh.youTubePlayerView.setVisibility(View.VISIBLE);
                                                        vh.FrameLayoutForPlayer.setVisibility(View.VISIBLE);
                                                        vh.img_Pad.setVisibility(View.GONE);
                                                        vh.cueVideo(Youtube_ID);
                                                    }


                                                } else {
                                                    Youtube_ID = getYouTubeId(youTubeLinks);
                                                    uri = Uri.parse("https://img.youtube.com/vi/" + Youtube_ID + "/hqdefault.jpg");
                                                    youtubeimagearray.add(uri);
                                                    YouTubeID.add(Youtube_ID);

                                                    if (vh.youTubePlayerView != null) {
                                                        vh.youTubePlayerView.setVisibility(View.VISIBLE);
                                                        vh.FrameLayoutForPlayer.setVisibility(View.VISIBLE);
                                                        vh.img_Pad.setVisibility(View.GONE);
                                                        vh.cueVideo(Youtube_ID);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                } else if (objPadList.get(position).getPadType() != null && objPadList.get(position).getPadType().equals("social")) {
                                    vh.img_Pad.setVisibility(View.GONE);
                                    if (vh.btn_img_count.getVisibility() == View.VISIBLE) {
                                        vh.btn_img_count.setVisibility(View.GONE);
                                    }

                                    if (vh.txt_pad_Title.getVisibility() == View.VISIBLE) {
                                        vh.txt_pad_Title.setVisibility(View.GONE);
                                    }
                                    // The description is set and linkified only when this layout
                                    // switches from hidden to visible; if it is already visible
                                    // its text is left unchanged.
                                    if (vh.lyt_without_imag.getVisibility() != View.VISIBLE) {
                                        vh.lyt_without_imag.setVisibility(View.VISIBLE);

                                        if (objPadList.get(position).getDescription() != null && objPadList.get(position).getDescription().length() > 0) {
                                            vh.txt_pad_Title1.setText(objPadList.get(position).getDescription());
                                            setLinkclickEvent(vh.txt_pad_Title1, alt -> {
                                                if (alt.contains(".mp4") || alt.contains(".mov") || alt.contains(".M4A") || alt.contains(
                                                        ".MP3") || alt.contains(".WAV") || alt.contains(".FLAC") || alt.contains(
                                                        ".AMR") || alt.contains(".Ogg") || alt.contains(".FLV")) {
                                                    Intent i = new Intent(context, PlayVideoActivity.class);
                                                    i.putExtra("videoFile", alt);
                                                    context.startActivity(i);
                                                } else {
                                                    if (alt.contains("https://youtu.be/") || alt.contains("https://www.youtube.com/")) {
                                                        Intent i = new Intent(context, YoutubePlayerActivity.class);
                                                        i.putExtra("YoutubeVideoID", alt);
                                                        context.startActivity(i);

                                                    } else {
                                                        Intent i = new Intent(context, WebviewActivity.class);
                                                        i.putExtra("WebViewURL", alt);
                                                        context.startActivity(i);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    // Every remaining case shows the type's default image with no
                                    // overlay or counter.
                                    vh.img_Pad.setVisibility(View.VISIBLE);
                                    vh.Id_pad_play_over.setVisibility(View.GONE);
                                    if (vh.btn_img_count.getVisibility() == View.VISIBLE) {
                                        vh.btn_img_count.setVisibility(View.GONE);
                                    }
                                    try {
                                        Picasso.get().load(String.valueOf(drawableResource)).placeholder(drawableResource).noFade().into(vh.img_Pad);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } else {
                                // A null image list lands here and gets the type's default image.
                                vh.img_Pad.setVisibility(View.VISIBLE);
                                vh.Id_pad_play_over.setVisibility(View.GONE);
                                try {
                                    Picasso.get().load(String.valueOf(drawableResource)).placeholder(drawableResource).noFade().into(vh.img_Pad);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                        }
                    }

                }


            }
        }
    }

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
     * Collects each substring matched by Android's WEB_URL pattern, in order of appearance; empty
     * input yields an empty list. That pattern also matches bare domains without a scheme, so text
     * such as "example.com" counts as a link here.
     */
    private List<String> extractUrls(String input) {
        List<String> result = new ArrayList<String>();
        Matcher matcher = Patterns.WEB_URL.matcher(input);
        while (matcher.find()) {
            int matchStart = matcher.start(0);
            int matchEnd = matcher.end(0);
            String URL = input.substring(matchStart, matchEnd);
            result.add(URL);
        }
        return result;
    }


    /**
     * 1 marks a pad, 2 a null placeholder, 3 a null at position 1, 0 a null list.
     * onCreateViewHolder treats only 2 specially, so type 3 gets the full pad layout, and
     * onBindViewHolder binds nothing into it because the element is null.
     */
    @Override
    public int getItemViewType(int position) {
        if (objPadList != null) {
            if (objPadList.get(position) != null) {
                return 1;
            } else if (objPadList.get(position) == null && position == 1) {
                return 3;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    /**
     * Equals objPadList.size(); the null placeholder counts as an item, which the scroll listener
     * relies on when comparing the last visible position with the count.
     */
    @Override
    public int getItemCount() {
        if (objPadList.size() > 0) {
            return objPadList.size();
        }
        return 0;
    }

    /**
     * Called by Commonclass for requests sent with this adapter as listener. It first hides any
     * loading indicator, then acts by API path. For the like/share path with action "share" and a
     * success status, it works on element 0 of the list, not on a tapped row.
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean status, String api_name, Boolean isJsonObj, Boolean isJsonArray, String actionMode) {
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
        if (api_name.equals("app/pad/like/share")) {
            if (actionMode.equals("share") && status) {

                // The share count rises by one only when element 0 was not already shared; then
                // the pad is saved to the social and all-pads tables and every row redrawn. Both
                // values are unboxed, so each must be non-null here.
                if (objPadList.get(0) != null) {
                    if (objPadList.get(0).getShared() == 0) {
                        objPadList.get(0).setShareCount(objPadList.get(0).getShareCount() + 1);
                        dbHelperClass.openDatabase();
                        dbHelperClass.insertPadDetails("TBL_SOCIAL_PADS", objPadList.get(0));
                        dbHelperClass.insertPadDetails("TBL_ALL_PADS", objPadList.get(0));
                        notifyDataSetChanged();
                    }
                }

                // The share is sent as a plain ACTION_SEND without a chooser. The subject and text
                // carry element 0's description plus fixed download wording; only the text checks
                // the description for null, and in the subject a null prints as "null".
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Look what I found at Greenlink: " + objPadList.get(0).getDescription());

                StringBuilder getShareMessage = new StringBuilder();
                if (objPadList.get(0).getDescription() != null) {
                    getShareMessage.append(objPadList.get(0).getDescription());
                }
                getShareMessage.append("\n").append("Download Greenlink app at:").append("\n").append("https://greenlink.example/app");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getShareMessage.toString());
                sendIntent.setType("text/plain");
                activity.startActivity(sendIntent);
            }

        } else if (api_name.equals("app/pads/remove")) {
            // The reply only shows the toast; the row was already removed from the list when the
            // request was sent.
            Toast.makeText(activity, "Deleted Successfully!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On failure only the loading indicator is hidden. A removed row stays removed, and likes or
     * favorites changed in place are not reverted; message and apiPath go unused.
     */
    @Override
    public void interfaceToPassError(String message, String apiPath) {
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
    }

    /**
     * Serializes the pad at the given position to JSON with Gson and passes it under "padDetail"
     * so the comments screen can rebuild it. Callers pass getAdapterPosition() read at tap time.
     */
    private void callCommentsActivity(int position) {
        if (objPadList != null) {
            Intent i = new Intent(activity, CommentsActivity.class);
            String deal = new Gson().toJson(objPadList.get(position));
            i.putExtra("padDetail", deal);
            activity.startActivity(i);
        }
    }

    /**
     * Writes the bitmap as a PNG to the app-specific pictures directory under a time-stamped name
     * and returns a content URI for it from FileProvider, or null if writing throws IOException.
     * PNG is lossless, so the quality of 90 has no effect. The authority must match a FileProvider
     * declared in the manifest, or getUriForFile throws IllegalArgumentException, which is not
     * caught here.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(context, ".android.fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * A clickable span that carries the URL it covers and passes it to its callback when tapped.
     * setLinkclickEvent sets both before attaching it; a span with no callback throws
     * NullPointerException on tap.
     */
    public static class InternalURLSpan extends ClickableSpan {
        private String text;

        private HandleLinkClickInsideTextView clickInterface;

        @Override
        public void onClick(@NonNull View widget) {
            getClickInterface().onLinkClicked(getText());
        }

        public void setText(String textV) {
            this.text = textV;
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

    /*
     *  Interface to handle click event
     * */
    public interface HandleLinkClickInsideTextView {
        /**
         * Receives the matched URL text exactly as it appears in the view, with its original
         * letter case.
         */
        void onLinkClicked(String val);
    }

    /**
     * Static, so it needs no adapter instance; it reads the TextView's current text, so it must be
     * called after setText. The routing of a tapped link is left entirely to the callback passed
     * in.
     */
    public static void setLinkclickEvent(TextView tv, HandleLinkClickInsideTextView clickInterface) {
        // create a linkified text
        if (tv != null && tv.getText() != null) {
            String orig = tv.getText().toString();
            int start = -1;
            int end = -1;
            Pattern pattern = Pattern.compile("([Hh][tT][tT][pP][sS]?:\\/\\/[^ ,'\">\\]\\)]*[^\\. ,'\">\\]\\)])");
            Matcher matcher = pattern.matcher(tv.getText());
            // Each match builds a new SpannableString from the view's current text, adds one span
            // and sets it back, so the view's text is replaced once per link. orig stays the plain
            // string, so the substring uses the matcher's offsets unchanged.
            while (matcher.find()) {
                start = matcher.start();
                end = matcher.end();
                SpannableString spannableString = new SpannableString(tv.getText());

                InternalURLSpan clickableSpan = new InternalURLSpan();//Class to handle click on that span and insert url in that
                clickableSpan.setText(orig.substring(start, end));
                clickableSpan.setClickInterface(clickInterface);

                //Set that span in spannable string
                spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //Now set that spannable string in textview
                tv.setText(spannableString);
            }
            // LinkMovementMethod is what delivers taps to the ClickableSpans; it is set even when
            // no link was found. setMovementMethod makes the view focusable, so focus is turned
            // off after it, and this order matters.
            tv.setLinksClickable(true);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setFocusable(false);
        }
    }


}
