/*
 * Shows one pad, passed as JSON in the "padDetail" intent extra, together with its comments, and
 * lets a logged-in user post new ones. onCreate fills the header from the pad and asks Commonclass
 * for the first page of comments. Results come back through interfaceAPIPassResponse or
 * interfaceToPassError, told apart by the endpoint path. The activity keeps commentsList as the
 * master list and copies it into the adapter after each change, with a trailing null entry meaning
 * more comments remain. The adapter calls onLoadMore when that entry scrolls into view, and every
 * response also updates the pad's comment count in two local tables and the "comments_sync_id"
 * record in shared preferences.
 */
package com.nortatra.foretee.comments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.comments.pojo.Course;
import com.nortatra.foretee.comments.pojo.PadComments;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.login.pojo.User;
import com.nortatra.foretee.login.pojo.UserDetail;
import com.nortatra.foretee.serializeable_class.Padslist.GetLastSyncDetailsForPad;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsActivity extends AppCompatActivity implements getAPIResponseFromCommonClass, View.OnClickListener, LoadMoreShops {
    private AppCompatImageButton addComment;
    private Commonclass objCommon;
    private CommentsAdapter commentsAdapter;
    private Pad padDetail;
    private CircleImageView imgProfile;
    private AppCompatEditText writeComment;
    private AppCompatTextView company_name, padDesc, pad_title;
    ConstraintLayout lyt_write_comment;
    /**
     * Master list of shown comments, oldest first. The last entry may be null as the load-more
     * placeholder. The adapter holds its own copy, so changes here appear only after
     * commentsAdapter.commentsList is called.
     */
    private List<Course> commentsList = new ArrayList<>();
    private AppCompatTextView profile_initial;
    /**
     * Opened in onCreate. It is used to store the pad again whenever its comment count changes.
     */
    private DBHelperClass dbHelperClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        objCommon = new Commonclass(this, this);
        dbHelperClass = new DBHelperClass(this);
        dbHelperClass.openDatabase();
        objCommon.statusbarForWhiteScreen();
        addComment = findViewById(R.id.add_comment);
        profile_initial = findViewById(R.id.id_profile_initial);
        writeComment = findViewById(R.id.txt_write_comment);
        imgProfile = findViewById(R.id.img_profile);
        company_name = findViewById(R.id.txt_pad_user);
        padDesc = findViewById(R.id.txt_pad_desc);
        pad_title = findViewById(R.id.txt_pad_title);
        RecyclerView recyclerview = findViewById(R.id.comments_recycler);
        lyt_write_comment = findViewById(R.id.Id_write_comment_lyt);

        AppCompatImageView img_Back_button = findViewById(R.id.arrow_back);
        img_Back_button.setOnClickListener(this);
        AppCompatTextView img_top_header = findViewById(R.id.header);
        img_top_header.setText(getResources().getString(R.string.str_comments));
        lyt_write_comment.setOnClickListener(this);
        writeComment.setOnClickListener(this);
        addComment.setOnClickListener(this);

        // A guest gets a field that cannot take focus, so a tap goes to onClick, which shows the
        // login dialog instead of opening the keyboard.
        if (objCommon.isLogin())
            writeComment.setFocusableInTouchMode(true);
        else
            writeComment.setFocusable(false);
        // setData must run before callCommentList because the request needs padDetail. Without a
        // pad extra, no request is sent.
        setData();
        callCommentList(false);
        // The layout manager must be set before the adapter is built, because the adapter's
        // constructor reads it to watch scrolling.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // An empty "from" value makes the adapter show avatars. Only "social" hides them.
        commentsAdapter = new CommentsAdapter(getApplicationContext(), recyclerview, this, "");
        recyclerview.setAdapter(commentsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // addComment() disables the send button until the add call answers, with success or an
        // error. Returning to the screen enables it again.
        addComment.setClickable(true);
    }

    /**
     * isLoader is true only for load-more pages from onLoadMore, and then the full-screen loader
     * is not shown. Every call asks for "golfcourse" comments of this pad in ascending order and
     * does nothing when the pad or its id is missing.
     */
    private void callCommentList(boolean isLoader) {
        if (padDetail != null && padDetail.getId() != null) {
            Map<String, Object> jsonParams = new HashMap<>();
            jsonParams.put("padId", padDetail.getId());
            jsonParams.put("storeType", "golfcourse");
            jsonParams.put("order", "asc");
            if (!isLoader) {
                if (!objCommon.isLoading()) {
                    objCommon.showLoading();
                }
            }
            objCommon.syncCommentReviewAPI("comments", isLoader, jsonParams, "app/pad/comment/list");
        }
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject jsonObject, Boolean isResult, String apiName, Boolean isLoadMore, Boolean isNewAPI, String serviceType) {
        // Only successful adds are handled here. Failed adds arrive in interfaceToPassError, which
        // also enables the button again.
        if (apiName.equals("app/pad/comment/add")) {
            if (isResult) {
                try {
                    addComment.setClickable(true);
                    // A local Course is built from the returned id and the text still in the
                    // input, so the new comment shows without reloading the list.
                    if (jsonObject.has("data") && jsonObject.getJSONObject("data").has("padCommentId")) {
                        Course courses = new Course();
                        courses.setId(jsonObject.getJSONObject("data").getString("padCommentId"));
                        if (writeComment.getText() != null)
                            courses.setComment(writeComment.getText().toString());
                        // The poster name comes from the saved user_detail. First and last name
                        // are joined by a space, so "Ann" and "Lee" give "Ann Lee", while a last
                        // name alone gives " Lee". An empty image string makes the adapter draw
                        // initials.
                        if (objCommon.objSharedPref != null && objCommon.objSharedPref.getSavedSharedPrefenceString("user_detail") != null) {
                            UserDetail userDetail = new Gson().fromJson(objCommon.objSharedPref.getSavedSharedPrefenceString("user_detail"), new TypeToken<UserDetail>() {
                            }.getType());
                            if (userDetail.getData() != null && userDetail.getData().getUser() != null) {
                                User user = userDetail.getData().getUser();
                                if (user != null) {
                                    StringBuilder userName = new StringBuilder();
                                    if (user.getFirstName() != null && user.getFirstName().length() > 0) {
                                        userName.append(user.getFirstName());
                                    }
                                    if (user.getLastName() != null && user.getLastName().length() > 0) {
                                        userName.append(" " + user.getLastName());
                                    }
                                    courses.setPostByName(String.valueOf(userName));
                                    if (user.getImage() != null && user.getImage().length() > 0)
                                        courses.setPostByImage(user.getImage());
                                    else
                                        courses.setPostByImage("");
                                }
                            }
                        }
                        if (padDetail != null && dbHelperClass != null) {
                            // A null count is taken as zero, so it becomes 1. The same pad is
                            // written to both pad tables.
                            padDetail.setCommentsCount(padDetail.getCommentsCount() == null ? 1 : padDetail.getCommentsCount() + 1);
                            dbHelperClass.insertPadDetails("TBL_ALL_PADS", padDetail);
                            dbHelperClass.insertPadDetails("TBL_SOCIAL_PADS", padDetail);
                        }
                        // The new id is added to the saved sync record and its count goes up by
                        // one. This only happens when a record already exists; one is saved after
                        // each successful list load.
                        GetLastSyncDetailsForPad syncDetailsForPad = new Gson().fromJson(objCommon.objSharedPref.getSavedSharedPrefenceString("comments_sync_id"), GetLastSyncDetailsForPad.class);
                        if (syncDetailsForPad != null) {
                            syncDetailsForPad.last_sync_id.add(jsonObject.getJSONObject("data").getString("padCommentId"));
                            if (syncDetailsForPad.count != null)
                                syncDetailsForPad.count = syncDetailsForPad.count + 1;
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("comments_sync_id", new Gson().toJson(syncDetailsForPad));
                        }
                        if (commentsList != null) {
                            // Comments are listed in ascending order, so the new one is appended
                            // at the end, before the load-more placeholder if there is one.
                            if (commentsList.size() > 0 && commentsList.get(commentsList.size() - 1) == null)
                                commentsList.add(commentsList.size() - 1, courses);
                            else
                                commentsList.add(courses);
                            commentsAdapter.commentsList(commentsList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The input is cleared only after the Course has copied its text. This runs on
                // every successful add, even when the response has no padCommentId.
                writeComment.setText("");
                if (objCommon.isLoading()) {
                    objCommon.hideLoading();
                }
            }
        } else if (apiName.equals("app/pad/comment/list")) {
            // Handles both the first page and load-more pages; isLoadMore tells them apart below.
            if (isResult) {
                if (objCommon.isLoading()) {
                    objCommon.hideLoading();
                }
                PadComments objPadComments = new Gson().fromJson(jsonObject.toString(), new TypeToken<PadComments>() {
                }.getType());
                if (objPadComments != null && objPadComments.getData() != null) {
                    GetLastSyncDetailsForPad syncDetailsForPad = new Gson().fromJson(objCommon.objSharedPref.getSavedSharedPrefenceString("comments_sync_id"), GetLastSyncDetailsForPad.class);
                    if (syncDetailsForPad == null) {
                        syncDetailsForPad = new GetLastSyncDetailsForPad();
                    }
                    // The page is the number of synced ids divided by 10 with integer division, so
                    // 25 ids give page 2.
                    syncDetailsForPad.last_sync_id = objPadComments.getData().getLastSyncId();
                    syncDetailsForPad.page = objPadComments.getData().getLastSyncId().size() / 10;
                    syncDetailsForPad.count = objPadComments.getData().getCount();
                    if (commentsList != null) {
                        if (commentsList.size() > 0) {
                            // drop the load-more placeholder before appending the next page
                            if (commentsList.get(commentsList.size() - 1) == null) {
                                commentsList.remove(commentsList.size() - 1);
                            }
                        } else {
                            // The timestamp is stored only when the list was still empty, which
                            // means only for the first page.
                            syncDetailsForPad.ts = objPadComments.getTs();
                        }
                    }
                    // The server's total replaces the local count, and the pad is stored again in
                    // both tables.
                    if (objPadComments.getData().getCount() != null) {
                        if (objPadComments.getData().getCount() != null) {
                            padDetail.setCommentsCount(objPadComments.getData().getCount());
                        }
                        if (dbHelperClass != null) {
                            dbHelperClass.insertPadDetails("TBL_ALL_PADS", padDetail);
                            dbHelperClass.insertPadDetails("TBL_SOCIAL_PADS", padDetail);
                        }
                    }
                    if (objPadComments.getData() != null && objPadComments.getData().getCourse() != null && objPadComments.getData().getCourse().size() > 0) {
                        // A first-page response replaces the list, while a load-more response
                        // appends to it. A response with no comments leaves the list and the
                        // adapter unchanged.
                        if (!isLoadMore) {
                            commentsList.clear();
                        }
                        commentsList.addAll(objPadComments.getData().getCourse());
                        // a trailing null entry marks that more comments can be loaded
                        if (objPadComments.getData().getCount() != null && commentsList.size() < objPadComments.getData().getCount() && commentsList.size() > 0) {
                            // Example: with a count of 25 and a first page of 10 comments, the
                            // size is 10, which is less than 25, so a null is added and the list
                            // has 11 entries. Once all 25 are held, no placeholder is added.
                            commentsList.add(null);
                        }
                        if (commentsList != null && commentsList.size() > 0) {
                            commentsAdapter.commentsList(commentsList);
                        }
                    }
                    // The sync record is saved after every non-empty list response, even when that
                    // page had no comments.
                    objCommon.objSharedPref.saveAStringToSharedPrefernce("comments_sync_id", new Gson().toJson(syncDetailsForPad));
                }
            }
        }
    }

    @Override
    public void interfaceToPassError(String errorResponse, String serviceType) {
        // The loader is hidden for any failed call, whatever the service type. A failed add also
        // enables the send button again and shows the error.
        if (objCommon.isLoading())
            objCommon.hideLoading();
        if (serviceType.equals("app/pad/comment/add")) {
            addComment.setClickable(true);
            Toast.makeText(this, errorResponse, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Taps on the input area and on the field itself go through the same login check.
            case R.id.Id_write_comment_lyt:
            case R.id.txt_write_comment:
                if (!objCommon.isLogin()) {
                    writeComment.setFocusable(false);
                    objCommon.alertBuilderdialog(getResources().getString(R.string.dlg_msg_title), "", "");
                } else
                    writeComment.setFocusableInTouchMode(true);
                break;
            case R.id.add_comment:
                // The keyboard is hidden before sending. A guest gets the login dialog, and
                // nothing is sent.
                if (objCommon.isLogin()) {
                    writeComment.setFocusableInTouchMode(true);
                    objCommon.hideKeyboard();
                    addComment();
                } else {
                    writeComment.setFocusable(false);
                    objCommon.alertBuilderdialog(getResources().getString(R.string.dlg_msg_title), "", "");
                }
                break;
            case R.id.arrow_back:
                finish();
                break;
        }
    }

    private void setData() {
        // Without the extra, padDetail stays null, and both the list request and the count updates
        // are skipped.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("padDetail") != null) {
            padDetail = new Gson().fromJson(getIntent().getExtras().getString("padDetail"), new TypeToken<Pad>() {
            }.getType());
            if (padDetail != null) {
                if (padDetail.getCompany() != null) {
                    // The company image is loaded with a placeholder and hides the initials view.
                    // Without an image, initials are drawn on a plain color background instead.
                    if (padDetail.getCompany().getImage() != null && padDetail.getCompany().getImage().length() > 0) {
                        profile_initial.setVisibility(View.GONE);
                        try {
                            Picasso.get().load(String.valueOf(padDetail.getCompany().getImage())).placeholder(R.drawable.default_profile_photo).into(imgProfile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Each space-separated word gives its upper-cased first letter, so "green
                        // valley club" becomes "GVC". Empty words from repeated spaces are
                        // skipped.
                        String[] userInitials = padDetail.getCompany().getName() != null ? padDetail.getCompany().getName().split(" ") : new String[0];
                        final StringBuilder builder = new StringBuilder();
                        for (String s : userInitials) {
                            if (s.length() > 0) {
                                builder.append(s.substring(0, 1).toUpperCase());
                            }
                        }
                        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.colorLightWhite));
                        profile_initial.setText(builder);
                        profile_initial.setVisibility(View.VISIBLE);
                        imgProfile.setImageDrawable(colorDrawable);
                    }
                    if (padDetail.getCompany().getName() != null)
                        company_name.setText(padDetail.getCompany().getName());
                }
                // The title view is hidden when the title is null or empty, so no blank row
                // remains.
                if (padDetail.getPadTitle() != null && padDetail.getPadTitle().length() > 0) {
                    pad_title.setVisibility(View.VISIBLE);
                    pad_title.setText(padDetail.getPadTitle());
                } else {
                    pad_title.setVisibility(View.GONE);
                }

                if (padDetail.getDescription() != null)
                    padDesc.setText(padDetail.getDescription());
            }
        }
    }

    /**
     * Text must be 1 to 999 characters long. 1000 or more shows a toast, empty text shows another
     * toast, and null text does nothing.
     */
    private void addComment() {
        if (writeComment.getText() != null) {
            if (writeComment.getText().toString().length() > 0) {
                if (writeComment.getText().toString().length() < 1000) {
                    if (!objCommon.isLoading()) {
                        objCommon.showLoading();
                    }
                    Map<String, Object> jsonParams = new HashMap<>();
                    jsonParams.put("comment", writeComment.getText().toString());
                    jsonParams.put("padId", padDetail.getId());
                    objCommon.connectAPI("app/pad/comment/add", jsonParams, "POST", "normal", false, false, "comment");
                    // Blocks a second send while this one is pending. The button is enabled again
                    // by a successful add response, a failed call or onResume.
                    addComment.setClickable(false);
                } else {
                    Toast.makeText(CommentsActivity.this, "Review content should not exceed 1000 characters", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(CommentsActivity.this, "Please write Comments", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called by the adapter's scroll listener once the placeholder is reached. Passing true skips
     * the full-screen loader.
     */
    @Override
    public void onLoadMore() {
        callCommentList(true);
    }
}
