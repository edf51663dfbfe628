/*
 * Lets a user compose a social feed post from text plus up to ten gallery or camera items, or edit
 * an existing post passed in as JSON, and publish it through the Commonclass API helper. A publish
 * tap goes through onClick to callAddPadAPI, or to the validate/addparams path when the request
 * map's pad_type is "forsale". The reply arrives in interfaceAPIPassResponse, which either
 * finishes or chains callimgUpload4pad for a multipart media upload, and that upload's reply ends
 * the flow. Media picking starts at selected_pos, passes the permission check and lands in
 * mAlbumFiles through selectAlbum. objMapApiCall, mAlbumFiles, editAlbums and isEditMode are
 * shared by all these steps.
 */
package com.nortatra.foretee.addfeed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.addfeed.addPadpojos.AddPadImages;
import com.nortatra.foretee.addfeed.addPadpojos.GalleryRecyclerAdapter;
import com.nortatra.foretee.addfeed.addfeedseven.AddFeedActivities;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.login.MainActivity;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFeedPostActivity extends AppCompatActivity implements View.OnClickListener, getAPIResponseFromCommonClass, SelectedPos, TextView.OnEditorActionListener {

    /**
     * Request code for the permission prompt in selected_pos; onRequestPermissionsResult only
     * reacts to this value.
     */
    private int CAMERA_REQUEST_CODE = 2;
    /**
     * Media picked in this session; it feeds the gallery adapter, decides hasImage, and is what
     * callimgUpload4pad uploads. In edit mode it stays empty until the first pick merges
     * editAlbums into it.
     */
    ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();
    /**
     * All three must be granted before the picker opens; perimssiocheck fails on the first one
     * missing.
     */
    String[] permiss = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private CircleImageView title_dot, location_dot, description_dot;
    private AppCompatTextView txt_title, txt_location, txt_description;
    private CardView title, location, lyt_description;
    private AppCompatEditText txtTitle, txtLocation, txtDescription;
    Pattern mPattern;
    /**
     * Set only when the launching intent carries mode "edit"; it makes callAddPadAPI call the edit
     * endpoint with padId instead of the add endpoint.
     */
    private boolean isEditMode;
    private Pad editPad;
    private Commonclass objCommon;
    DBHelperClass objDbHelperClass;
    /**
     * Set to true when the description field is touched and never reset in this class; the layout
     * listener only reads it to choose a log message.
     */
    private boolean openKeyboard;
    private AppCompatEditText txtDesc;
    RelativeLayout btnPublish;
    private CardView lyt_dropdown;
    private String[] spinnerDropdown = {"Posts tab", "For Sale tab", "Cancel"};
    CardView lyt_spinner;
    Spinner spinner, spinner_currency;
    int selected_pos = 0, selected_currency = 0;
    private String[] currencylist = {" $ ", " € ", " £ ", " ¥ "};

    AppCompatImageView btnBack;
    View saleView, login_empty_view;
    AppCompatTextView txt_log_in, txt_empty_text;
    ConstraintLayout parent_layout;

    /**
     * Request parameters built up across taps. Keys are only ever put, never removed, so values
     * from an earlier publish attempt, such as the pad_type "social" set by callAddPadAPI, are
     * still present on the next tap.
     */
    Map<String, Object> objMapApiCall = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feed_post);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Must exist before declareViews, which calls objCommon.isLogin() in create mode.
        objCommon = new Commonclass(this, this);
        objDbHelperClass = new DBHelperClass(this);
        objCommon.statusbarForWhiteScreen();
        declareViews();

        final ConstraintLayout rootView = findViewById(R.id.rootView);

        // A large height difference between the window and the root view means the soft keyboard is shown
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Window height minus root view height. Example: a 2200 px window with the root
                // view resized to 1400 px gives 800, above the 100 threshold, so the keyboard
                // counts as open; either branch only writes log lines.
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                if (heightDiff > 100) {
                    if (!openKeyboard) {
                        Log.e("****KeyBoardTest", "keyboard opened");
                        Log.e("****KeyBoardTest", "keyboard closed by me");
                    }
                } else {
                    Log.e("****KeyBoardTest", "keyboard closed");
                }
            }
        });

    }

    /**
     * Server-side images of the pad being edited, wrapped as AlbumFile objects with URL paths.
     * They are shown in the gallery right away but move into mAlbumFiles only on the first
     * non-empty pick, after which this list is cleared.
     */
    private ArrayList<AlbumFile> editAlbums = new ArrayList<>(10);

    GalleryRecyclerAdapter galleryAdapter;
    RecyclerView gvGallery;

    /**
     * Binds views and listeners, then sets up the horizontal media strip in one of two modes. With
     * intent extra mode "edit", the pad JSON in extra "pad" prefills the description and the
     * gallery; otherwise a user who is not logged in sees the login view instead of the form.
     */
    private void declareViews() {
        txtDesc = findViewById(R.id.txt_desc);
        btnPublish = findViewById(R.id.save_btn_layout);
        btnBack = findViewById(R.id.arrow_back);
        btnBack.setOnClickListener(this);
        gvGallery = findViewById(R.id.Id_setImages_recycler);


        login_empty_view = findViewById(R.id.login_empty_view);
        txt_log_in = login_empty_view.findViewById(R.id.txt_log_in);
        txt_empty_text = findViewById(R.id.Id_empty_text);
        txt_empty_text.setText(getResources().getString(R.string.empty_post));

        parent_layout = findViewById(R.id.parent_layout);
        // Returning false lets the touch continue to the field, so it still gains focus and shows
        // the keyboard.
        txtDesc.setOnTouchListener((view, motionEvent) -> {
            openKeyboard = true;
            return false;
        });


        btnPublish.setOnClickListener((View.OnClickListener) this);
        txt_log_in.setOnClickListener(this);

        // The mode extra is read twice; both reads must be non-null and equal "edit" for edit
        // mode. Login state is not checked on this branch.
        if (getIntent() != null && getIntent().getStringExtra("mode") != null && getIntent().getStringExtra("mode").equals("edit")) {
            LinearLayoutManager galleryLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            gvGallery.setLayoutManager(galleryLayoutManager);
            galleryAdapter = new GalleryRecyclerAdapter(this, this, (position, imgUrl) -> {
            }, "post");
            gvGallery.setAdapter(galleryAdapter);

            // The anonymous TypeToken subclass gives Gson the full Pad type to deserialize into.
            editPad = new Gson().fromJson(getIntent().getStringExtra("pad"), new TypeToken<Pad>() {
            }.getType());
            if (editPad.getDescription() != null) {
                txtDesc.setText(editPad.getDescription());
            }

            // Each image URL becomes an AlbumFile with only its path set, so the adapter can show
            // server images in the same list as local picks.
            for (String objImg : editPad.getImages()) {
                AlbumFile albumFile = new AlbumFile();
                albumFile.setPath(objImg);
                editAlbums.add(albumFile);
            }
            // The adapter receives editAlbums itself, not mAlbumFiles, so the strip shows the
            // pad's current images while mAlbumFiles is still empty.
            galleryAdapter.passPictureList(editAlbums);
            isEditMode = true;
        } else {
            LinearLayoutManager galleryLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            gvGallery.setLayoutManager(galleryLayoutManager);
            galleryAdapter = new GalleryRecyclerAdapter(this, this, (position, imgUrl) -> {
            }, "post");
            gvGallery.setAdapter(galleryAdapter);

            // Hiding parent_layout and the publish button leaves a user who is not logged in only
            // the login link.
            if (!objCommon.isLogin()) {
                login_empty_view.setVisibility(View.VISIBLE);
                parent_layout.setVisibility(View.GONE);
                btnPublish.setVisibility(View.GONE);
            } else {
                login_empty_view.setVisibility(View.GONE);
                parent_layout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view it does nothing.
     */
    private void closeKeyBoard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Moves the stepper forward on the IME Next action, from title to location and then from
     * location to description. Returning false leaves the default IME handling in place.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (textView.getId() == R.id.txtTitle) {
                txtTitle.clearFocus();
                setvisiblelyts("location");
                txtLocation.requestFocus();
            } else if (textView.getId() == R.id.txtLocation) {
                txtLocation.clearFocus();
                setvisiblelyts("description");
                txtDescription.requestFocus();
            }
        }
        return false;
    }

    /**
     * Handles the back arrow, the login link, the publish button and the three stepper headers;
     * any other id has no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.txt_log_in:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.save_btn_layout:

                if ((txtDesc.getText().toString().contains("https:")) || (txtDesc.getText().toString().contains("https://"))) {
                    if (mAlbumFiles.size() > 0) {
                        Toast.makeText(getApplicationContext(), "You can't add link with media files", Toast.LENGTH_LONG).show();
                    } else {
                        // A "forsale" pad_type sends the validated title, price and description
                        // fields directly to the add endpoint. Any other stored type, or none,
                        // goes through callAddPadAPI, which sets pad_type to "social".
                        if (objMapApiCall.containsKey("pad_type")) {
                            if (Objects.requireNonNull(objMapApiCall.get("pad_type")).toString().equals("forsale")) {
                                if (validate()) {
                                    addparams();
                                    // The loading indicator is shown after the call is issued, and
                                    // showLoading is skipped when one is already up.
                                    objCommon.connectAPI("app/pad/add", objMapApiCall, "POST", "normal", false, false, "");
                                    if (objCommon != null) {
                                        if (!objCommon.isLoading()) {
                                            objCommon.showLoading();
                                        }
                                    }
                                }
                            } else {
                                callAddPadAPI();
                            }
                        } else {
                            callAddPadAPI();
                        }
                    }
                } else {
                    // Same routing as the link branch above, without the media restriction.
                    if (objMapApiCall.containsKey("pad_type")) {
                        if (Objects.requireNonNull(objMapApiCall.get("pad_type")).toString().equals("forsale")) {
                            if (validate()) {
                                addparams();
                                objCommon.connectAPI("app/pad/add", objMapApiCall, "POST", "normal", false, false, "");
                                if (objCommon != null) {
                                    if (!objCommon.isLoading()) {
                                        objCommon.showLoading();
                                    }
                                }
                            }
                        } else {
                            callAddPadAPI();
                        }
                    } else {
                        callAddPadAPI();
                    }
                }


                break;

            case R.id.arrow_back:
                finish();
                break;

            case R.id.txt_title:
                setvisiblelyts("title");
                break;
            case R.id.txt_location:
                txtTitle.clearFocus();
                txtLocation.requestFocus();
                setvisiblelyts("location");
                break;


            case R.id.txt_description:
                txtLocation.clearFocus();
                txtDescription.requestFocus();
                setvisiblelyts("description");
                break;

        }
    }

    /**
     * Shows one of three stepper sections (title, location with its dropdown, or description) and
     * hides the others, recolouring the step dots and headers to mark the active one. An unknown
     * section name changes nothing.
     */
    private void setvisiblelyts(String section) {
        switch (section) {
            case "title":
                title.setVisibility(View.VISIBLE);
                location.setVisibility(View.GONE);
                lyt_dropdown.setVisibility(View.GONE);
                lyt_description.setVisibility(View.GONE);
                title_dot.setImageResource(R.color.colorTextLightBlack);
                location_dot.setImageResource(R.color.deal_background);
                description_dot.setImageResource(R.color.deal_background);
                txt_title.setTextColor(getResources().getColor(R.color.colorTextLightBlack));
                // The title case leaves txt_description's colour as it was.
                txt_location.setTextColor(getResources().getColor(R.color.colorTextLightBlack));
                break;
            case "location":
                title_dot.setImageResource(R.color.deal_background);
                description_dot.setImageResource(R.color.deal_background);
                txt_title.setTextColor(getResources().getColor(R.color.deal_background));
                location_dot.setImageResource(R.color.colorTextLightBlack);
                location.setVisibility(View.VISIBLE);
                lyt_dropdown.setVisibility(View.VISIBLE);
                lyt_description.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                txt_location.setTextColor(getResources().getColor(R.color.colorTextLightBlack));
                break;
            case "description":
                title_dot.setImageResource(R.color.deal_background);
                location_dot.setImageResource(R.color.deal_background);
                txt_title.setTextColor(getResources().getColor(R.color.deal_background));
                txt_location.setTextColor(getResources().getColor(R.color.deal_background));
                description_dot.setImageResource(R.color.colorTextLightBlack);
                txt_description.setTextColor(getResources().getColor(R.color.colorTextLightBlack));
                lyt_description.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                location.setVisibility(View.GONE);
                lyt_dropdown.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Rechecks every permission in permiss rather than reading grantResults, so the picker opens
     * only when all three are now granted; a denial leaves the screen as it was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (perimssiocheck()) {
                selectAlbum();
            }
        }
    }

    /**
     * Builds and sends the post text, to app/pad/edit with padId in edit mode and to app/pad/add
     * otherwise. The description must be shorter than 1000 characters: 999 passes, while 1000
     * shows a toast and sends nothing. The media upload is not done here; it follows in
     * interfaceAPIPassResponse once the pad call replies.
     */
    private void callAddPadAPI() {
        if (isEditMode) {
            objMapApiCall.put("pad_type", "social");
            objMapApiCall.put("padId", editPad.getId());
            // Description present and media picked gives hasImage "yes". mAlbumFiles holds only
            // this session's picks, so an edit without a new pick falls to the next branch and
            // sends "no".
            if (txtDesc.getText() != null && txtDesc.getText().length() > 0 && mAlbumFiles.size() > 0) {
                if (txtDesc.getText().toString().length() < 1000) {
                    objMapApiCall.put("description", txtDesc.getText().toString());
                    objMapApiCall.put("hasImage", "yes");
                    objCommon.connectAPI("app/pad/edit", objMapApiCall, "POST", "normal", false, false, "");
                    if (objCommon != null) {
                        if (!objCommon.isLoading()) {
                            objCommon.showLoading();
                        }
                    }
                } else {
                    Toast.makeText(this, "Feed content should not exceed 1000 characters", Toast.LENGTH_LONG).show();
                }
            } else if (txtDesc.getText() != null && txtDesc.getText().length() > 0) {
                if (txtDesc.getText().toString().length() < 1000) {
                    objMapApiCall.put("description", txtDesc.getText().toString());
                    objMapApiCall.put("hasImage", "no");
                    objCommon.connectAPI("app/pad/edit", objMapApiCall, "POST", "normal", false, false, "");
                    if (objCommon != null) {
                        if (!objCommon.isLoading()) {
                            objCommon.showLoading();
                        }
                    }
                } else {
                    Toast.makeText(this, "Feed content should not exceed 1000 characters", Toast.LENGTH_LONG).show();
                }
            } else {
                // With an empty description in edit mode, no edit request is sent and only the
                // media upload for the existing pad id runs.
                callimgUpload4pad(editPad.getId());
            }
        } else {
            objMapApiCall.put("pad_type", "social");
            // && binds tighter than ||, so this reads (text non-empty) || (media picked), which
            // allows a media-only post with an empty description.
            if (txtDesc.getText() != null && txtDesc.getText().length() > 0 || mAlbumFiles.size() > 0) {
                if (txtDesc.getText().toString().length() < 1000) {
                    objMapApiCall.put("description", txtDesc.getText().toString());
                    // hasImage follows mAlbumFiles alone: 0 items gives "no", and 1 to 10 gives
                    // "yes".
                    if (mAlbumFiles.size() == 0) {
                        objMapApiCall.put("hasImage", "no");
                    } else {
                        objMapApiCall.put("hasImage", "yes");
                    }
                    objCommon.connectAPI("app/pad/add", objMapApiCall, "POST", "normal", false, false, "");
                    if (objCommon != null) {
                        if (!objCommon.isLoading()) {
                            objCommon.showLoading();
                        }
                    }
                } else {
                    Toast.makeText(this, "Feed content should not exceed 1000 characters", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Please, enter post content", Toast.LENGTH_LONG).show();
            }

        }


    }


    /**
     * If there are no files, no request is made. Videos are sent as they are, and the path of the
     * last video overwrites "url". Local images are decoded, orientation-corrected and rewritten to
     * a file before upload, with the list index passed along.
     */
    private void callimgUpload4pad(String padId) {
        // device_id comes from shared preferences; recordId ties the uploaded files to the pad and
        // is left out when padId is null.
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", objCommon.objSharedPref.getSavedSharedPrefenceString("device_id"));
        if (padId != null) {
            params.put("recordId", padId);
        }
        if (mAlbumFiles != null) {
            if (mAlbumFiles.size() > 0) {
                List<MultipartBody.Part> listgallery = new ArrayList<>();
                for (int i = 0; i < mAlbumFiles.size(); i++) {
                    // Each entry yields at most one part: a video always yields one, while an
                    // image yields one only when its path is local.
                    if (mAlbumFiles.get(i).getMediaType() == AlbumFile.TYPE_VIDEO) {
                        params.put("url", mAlbumFiles.get(i).getPath());
                        File file = new File(mAlbumFiles.get(i).getPath());
                        listgallery.add(objCommon.returnFilePartvideo(file));
                    } else if (!mAlbumFiles.get(i).getPath().startsWith("http")) {
                        // Images already on the server (the edited pad's URLs) stay there.
                        Bitmap bitmap = BitmapFactory.decodeFile(mAlbumFiles.get(i).getPath());
                        Bitmap bmp = objCommon.imageOreintationValidator(bitmap, mAlbumFiles.get(i).getPath());
                        File finalFile = objCommon.convertbitmaptoFile(bmp, i);
                        listgallery.add(objCommon.returnFilePart(finalFile));
                    }

                }
                // The request is sent even when every entry was a server URL and listgallery is
                // empty; its reply is handled under "app/pad/image/more".
                objCommon.connectImageApimultiple("app/pad/image/more", params, listgallery, "multiple_image");
            }
        }
    }

    /**
     * Dispatches replies from the Commonclass calls by endpoint name. The add and edit replies
     * either chain the media upload or finish, and the upload reply is the final step when media
     * exists. The loading indicator opened in onClick or callAddPadAPI is hidden only on the
     * finishing branches.
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject objResponse, Boolean isLoading, String apiInitiator, Boolean isCached, Boolean isSCalculatorCakk, String from) {
        switch (apiInitiator) {
            case "app/pad/add":
                try {
                    // A reply without data.padId takes no branch, and a JSONException is only
                    // printed.
                    if (objResponse != null && objResponse.has("data") && objResponse.getJSONObject("data").has("padId")) {
                        // With media picked, the new pad id from the reply becomes the upload's
                        // recordId, and the loading indicator stays up until that upload answers.
                        if (mAlbumFiles != null && mAlbumFiles.size() > 0) {
                            callimgUpload4pad(objResponse.getJSONObject("data").getString("padId"));
                        } else {
                            if (objCommon != null) {
                                if (objCommon.isLoading()) {
                                    objCommon.hideLoading();
                                }
                            }
                            Toast.makeText(AddFeedPostActivity.this, "Your content has been published successfully", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(AddFeedPostActivity.this, AddFeedActivities.class);
                            // If AddFeedActivities is already in the task, CLEAR_TOP closes the
                            // activities above it, this screen included, and the "feed" extra is
                            // passed to it; finish() closes this screen either way.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("feed", "feed");
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "app/pad/image/more":
                // The reply is re-parsed from its JSON text into AddPadImages. Success requires
                // data.message to equal exactly "success", and any other message takes no branch.
                AddPadImages objPadImagesResponse = new Gson().fromJson(objResponse.toString(), new TypeToken<AddPadImages>() {
                }.getType());
                if (objPadImagesResponse != null) {
                    if (objPadImagesResponse.getData() != null && objPadImagesResponse.getData().getMessage() != null && objPadImagesResponse.getData().getMessage().equals("success")) {
                        if (objCommon != null) {
                            if (objCommon.isLoading()) {
                                objCommon.hideLoading();
                            }
                        }
                        // Clearing the picks before leaving keeps this instance from uploading
                        // them again.
                        if (mAlbumFiles != null && mAlbumFiles.size() > 0) {
                            mAlbumFiles.clear();
                        }
                        Toast.makeText(AddFeedPostActivity.this, "Your content has been published successfully", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(AddFeedPostActivity.this, AddFeedActivities.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("feed", "feed");
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case "app/pad/edit":
                // The edit endpoint's reply is not inspected: media picked in this session is
                // uploaded to the edited pad's id, and otherwise the screen finishes.
                if (mAlbumFiles != null && mAlbumFiles.size() > 0) {
                    callimgUpload4pad(editPad.getId());
                } else {
                    if (objCommon != null) {
                        if (objCommon.isLoading()) {
                            objCommon.hideLoading();
                        }
                    }
                    Toast.makeText(AddFeedPostActivity.this, "Your content has been published successfully", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(AddFeedPostActivity.this, AddFeedActivities.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("feed", "feed");
                    startActivity(intent);
                    finish();
                }
                break;

        }
    }

    /**
     * Copies each non-empty form field into objMapApiCall under the key stored as that view's tag.
     * Empty fields are skipped, so a value from an earlier attempt is kept. The txtLocation value
     * is turned into a price string by addsymbol.
     */
    private void addparams() {
        for (AppCompatEditText objEdit : new AppCompatEditText[]{txtTitle, txtLocation, txtDescription}) {
            if (objEdit != null) {
                if (objEdit.getText() != null) {
                    if (objEdit.getText().toString().length() > 0) {
                        if (objEdit.getId() == R.id.txtLocation) {
                            objMapApiCall.put(objEdit.getTag().toString(), addsymbol(objEdit.getText().toString()));
                        } else {
                            objMapApiCall.put(objEdit.getTag().toString(), objEdit.getText().toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats a numeric price to two decimals and prefixes the stored price_symbol, with all
     * spaces removed. Example: "12.5" with price_symbol " € " gives "12.50", then " € 12.50", then
     * "€12.50". With no price_symbol the result is an empty string. Double.parseDouble throws
     * NumberFormatException for text that is not a number.
     */
    private String addsymbol(String string) {
        double d = Double.parseDouble(string);
        String formattedString = String.format("%.2f", d);

        if (objMapApiCall.containsKey("price_symbol")) {
            String symbol = Objects.requireNonNull(objMapApiCall.get("price_symbol")).toString();
            symbol = symbol + formattedString;
            symbol = symbol.replace(" ", "");
            formattedString = symbol;
        } else {
            formattedString = "";
        }

        return formattedString;
    }

    /**
     * Checks title, price (txtLocation) and description in that order and reports only the first
     * problem as a toast. The description must be under 1000 characters: 999 passes and 1000
     * fails.
     */
    private boolean validate() {
        if (Objects.requireNonNull(txtTitle.getText()).toString().isEmpty() || txtTitle.getText().toString().length() <= 0) {
            objCommon.showToast("Please Enter the Title");
        } else {
            if (Objects.requireNonNull(txtLocation.getText()).toString().isEmpty() || txtLocation.getText().toString().length() <= 0) {
                objCommon.showToast("Please Enter the Price");
            } else {
                if (Objects.requireNonNull(txtDescription.getText()).toString().isEmpty() || txtDescription.getText().toString().length() <= 0) {
                    objCommon.showToast("Please Enter the Description");
                } else {
                    if (txtDescription.getText().toString().length() < 1000) {
                        return true;
                    } else {
                        objCommon.showToast("Description should not be more than 1000 characters");
                    }

                }
            }
        }
        return false;
    }

    /**
     * Shows the error message twice through the loop and hides the loading indicator. On an upload
     * failure it shows the message a third time and closes the screen, while failures from other
     * endpoints leave the form open for another try.
     */
    @Override
    public void interfaceToPassError(String msg, String apiInitiator) {
        for (int i = 0; i < 2; i++) {
            Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
            toast.show();

        }
        if (objCommon != null) {
            if (objCommon.isLoading()) {
                objCommon.hideLoading();
            }
        }

        if (apiInitiator.equals("app/pad/image/more")) {
            Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
            toast.show();
            finish();
        }

    }

    /**
     * An InputFilter that rejects an edit when the field's current content does not match a
     * digits-and-decimal pattern. The pattern is stored in the activity's mPattern field, so each
     * new instance replaces it for all instances.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // Both counts become upper bounds one lower than given. Example: (5, 3) builds
            // [0-9]{0,4}+((\.[0-9]{0,2})?)||(\.)?, which allows up to four digits, an optional
            // point and up to two more digits. The "||" adds an empty alternative, so empty text
            // also matches.
            mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {

            // The matcher runs on spanned, the destination text as it stands before this edit.
            // Returning "" drops the inserted characters, and null keeps them unchanged, per the
            // InputFilter contract.
            Matcher matcher = mPattern.matcher(spanned);
            if (!matcher.matches())
                return "";
            return null;

        }
    }


    /**
     * Returns false at the first of the three permissions not granted, and true only when all are.
     */
    private boolean perimssiocheck() {
        for (String s : permiss) {
            if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * SelectedPos callback: only position 0 opens media picking, asking for permissions first when
     * any is missing. Other positions are ignored.
     */
    @Override
    public void selected_pos(int pos) {
        if (pos == 0) {
            if (!perimssiocheck()) {
                ActivityCompat.requestPermissions(this, permiss, CAMERA_REQUEST_CODE);
            } else {
                selectAlbum();
            }
        }
    }

    /**
     * Opens the Album library picker for up to ten images or videos, camera included, with the
     * current mAlbumFiles pre-checked. Results are filtered by size and merged into mAlbumFiles,
     * which is then capped at ten and pushed to the adapter.
     */
    private void selectAlbum() {
        int statusBarColor = getResources().getColor(R.color.statusBar_);
        int toolBarColor = getResources().getColor(R.color.colorGreen);
        // The camera video limit of 20971520 bytes is 20 × 1024 × 1024, the same bound as the 20
        // MB video check below.
        Album.album(AddFeedPostActivity.this)
                .multipleChoice()
                .columnCount(4)
                .selectCount(10)
                .camera(true)
                .cameraVideoQuality(1)
                .cameraVideoLimitBytes(20971520L)
                .checkedList(mAlbumFiles)
                .widget(
                        Widget.newLightBuilder(AddFeedPostActivity.this)
                                .title("PICK FROM GALLERY")
                                .statusBarColor(statusBarColor)
                                .toolBarColor(statusBarColor)
                                .mediaItemCheckSelector(toolBarColor, toolBarColor)
                                .build()
                )
                .onResult(objAlbum -> {
                    if (objAlbum.size() > 0) {
                        ArrayList<AlbumFile> list = new ArrayList<>();
                        for (int i = 0; i < objAlbum.size(); i++) {
                            if (objAlbum.get(i).getMediaType() == AlbumFile.TYPE_VIDEO) {
                                // Oversized items are dropped with a toast each: videos above
                                // 20971520 bytes (20 MB) and everything else above 5242880 bytes
                                // (5 MB). Example: a 6,000,000-byte image is dropped, and a
                                // 19,000,000-byte video is kept.
                                if (objAlbum.get(i).getSize() > 20971520L) {
                                    Toast.makeText(AddFeedPostActivity.this, "Please upload video below 20 MB", Toast.LENGTH_LONG).show();
                                } else {
                                    list.add(objAlbum.get(i));
                                }
                            } else {
                                if (objAlbum.get(i).getSize() > 5242880L) {
                                    Toast.makeText(AddFeedPostActivity.this, "Please upload image below 5 MB", Toast.LENGTH_LONG).show();
                                } else {
                                    list.add(objAlbum.get(i));
                                }
                            }
                        }


                        // If every returned item was oversized the list is empty, and the else
                        // branch clears all of mAlbumFiles, server images included.
                        if (list.size() > 0) {
                            // Only the first non-empty pick in edit mode takes this path. The
                            // pad's server images go first, then the new picks, and editAlbums is
                            // emptied so later picks take the other path.
                            if (editAlbums.size() > 0) {
                                mAlbumFiles.addAll(editAlbums);
                                mAlbumFiles.addAll(list);
                                editAlbums.clear();
                            } else {
                                // Later picks come back with the current selection pre-checked, so
                                // local items missing from the pick are removed, and items already
                                // in mAlbumFiles (by contains()) are skipped.
                                for (int j = mAlbumFiles.size() - 1; j >= 0; j--) {
                                    AlbumFile existing = mAlbumFiles.get(j);
                                    // Server URLs are always kept. Example: mAlbumFiles [url, a,
                                    // b] and a pick returning [a, c] removes b, leaving [url, a],
                                    // and then c is added to give [url, a, c]. The loop runs
                                    // backwards so each removal leaves the indexes still to be
                                    // visited unchanged.
                                    if (!existing.getPath().startsWith("http") && !list.contains(existing)) {
                                        mAlbumFiles.remove(j);
                                    }
                                }
                                addGalleryListTomAlbumFiles(list);
                            }

                            // Caps the merged list at ten, keeping the earliest entries. Example:
                            // 8 server images plus 5 picks make 13, so the last 3 picks are
                            // dropped with a toast. A new list is assigned, so the adapter gets
                            // the truncated copy.
                            if (mAlbumFiles.size() > 10) {
                                mAlbumFiles = new ArrayList<>(mAlbumFiles.subList(0, 10));
                                galleryAdapter.passPictureList(mAlbumFiles);
                                Toast.makeText(AddFeedPostActivity.this, "Please select only 10 files ", Toast.LENGTH_LONG).show();
                            } else {
                                galleryAdapter.passPictureList(mAlbumFiles);
                            }
                        } else {
                            // Every item of this pick was rejected for size, so the selection and
                            // the strip are emptied.
                            mAlbumFiles.clear();
                            galleryAdapter.passPictureList(mAlbumFiles);
                        }
                    } else {
                        // An empty result means everything was unchecked, so the selection and the
                        // strip are emptied, server images included.
                        mAlbumFiles.clear();
                        galleryAdapter.passPictureList(mAlbumFiles);
                    }
                })
                .onCancel(result -> {

                })
                .start();
    }

    /**
     * Appends picks not already in mAlbumFiles, judged by contains and so by AlbumFile.equals, and
     * keeps first-seen order. A repeated item within the pick is skipped once its first copy has
     * been added.
     */
    private void addGalleryListTomAlbumFiles(List<AlbumFile> list) {
        for (AlbumFile albumFile : list) {
            if (!mAlbumFiles.contains(albumFile)) {
                mAlbumFiles.add(albumFile);
                Log.d("ALBUM_TEST", "ExistingFile" + albumFile.getPath());
            }
        }
    }
}
