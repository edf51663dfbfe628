/*
 * Runs the media-and-company step of a pad editor, with all draft values shared through the static
 * map TitleActivity.params that earlier and later screens also read. On creation the layout is
 * shaped by the pad type ("news", "deal" or "event"); in edit mode the pad's existing image URLs
 * are loaded into the grid. The user picks up to ten images or videos through the Album library,
 * from the gallery, the camera or video recording, with size caps enforced after each pick.
 * Opening the connect tab writes the picks into params and fills the company spinner, whose
 * selection sets company_id and postAs. The next button first posts params to "app/pad/add", then
 * uploads local media as one multipart call to "app/pad/image/more", and only after that ends with
 * an activity result or a return to the feed.
 */
package com.nortatra.foretee.addfeed.addfeedseven;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.addfeed.SelectedPos;
import com.nortatra.foretee.addfeed.addPadpojos.AddPadImages;
import com.nortatra.foretee.addfeed.addPadpojos.GalleryRecyclerAdapter;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.login.pojo.Company;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.util.AlbumUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own spinner listener, click listener, grid position callback (SelectedPos) and
 * receiver of Commonclass API responses and errors, so every network result for this screen comes
 * back through interfaceAPIPassResponse or interfaceToPassError.
 */
public class ImageUploadActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, SelectedPos, getAPIResponseFromCommonClass {
    /**
     * Both permissions must be granted before the picker opens; perimssiocheck fails on the first
     * one that is missing.
     */
    String[] permiss1 = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request code that onRequestPermissionsResult matches to resume opening the picker after the
     * permission prompt.
     */
    private int CAMERA_REQUEST_CODE = 2;
    private AppCompatImageButton btn_next_page;
    private AppCompatTextView txt_upload;
    AppCompatTextView txt_connect;
    /**
     * Working list of media picked in this session. Camera captures are inserted at the front, the
     * size is held to at most 10, and checkifImages serializes it into params under "images".
     */
    private ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();
    Spinner spinner;
    String[] courseList;
    /**
     * Stays empty unless params or the edited pad supply a type. Comparisons against "news" pick
     * the posting-as path; every other value is handled as deal or event.
     */
    String padType = "";
    private CardView connect;
    private RecyclerView image_upload_recycler;
    GalleryRecyclerAdapter galleryAdapter;
    private Commonclass commonclass;
    private CircleImageView upload_dot,connect_dot;
    private Company mCompany;
    /**
     * Both are read from the intent only in edit mode. isFrom decides which extras and
     * shared-preference values are written when an edit that has no images finishes.
     */
    String isFrom = "", editingFor = "";
    /**
     * Filled from params "images" in checkifhaveimages and used as the source of the multipart
     * parts; it is cleared once the upload reports success.
     */
    List<AlbumFile> mediaList = new ArrayList<>();
    /**
     * True only when the launching intent carries mode "edit"; it switches the spinner source, the
     * hasImage rule and how the screen finishes.
     */
    private boolean isEditMode;
    private Pad editPad;
    /**
     * Existing image URLs of the edited pad, each wrapped as an AlbumFile with only its path set.
     * They are merged into mAlbumFiles on the first successful pick, then cleared so they are not
     * merged again.
     */
    private ArrayList<AlbumFile> editAlbums = new ArrayList<>(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before declare runs, because declare looks up every view by id.
        setContentView(R.layout.activity_image_upload);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        declare();
    }

    /**
     * Wires every view, reads the pad type from params to style the step bar and heading, builds
     * the three-column media grid and, in edit mode, loads the pad to edit from the intent.
     */
    private void declare() {
        // The same Commonclass instance is used later for the loading overlay, shared preferences,
        // UTC conversion and both API calls, so it must exist before any click can arrive.
        commonclass = new Commonclass(this, this);
        commonclass.statusbarForWhiteScreen();
        AppCompatImageButton back_btn_page = findViewById(R.id.Id_btn_back);
        btn_next_page = findViewById(R.id.Id_btn_next);
        btn_next_page.setOnClickListener(this);
        back_btn_page.setOnClickListener(this);
        AppCompatImageView imageView_back_btn = findViewById(R.id.arrow_back);
        upload_dot = findViewById(R.id.upload_dot);
        connect_dot=findViewById(R.id.connect_dot);
        image_upload_recycler = findViewById(R.id.image_upload_recycler);
        txt_upload = findViewById(R.id.txt_upload);
        txt_connect = findViewById(R.id.txt_connect);
        connect = findViewById(R.id.connect);
        AppCompatTextView txt_select = findViewById(R.id.txt_select);
        spinner=findViewById(R.id.spinner_courseList);
        spinner.setOnItemSelectedListener(this);

        // The bottom step bar; the fourth and fifth markers are always hidden on this screen.
        View view = findViewById(R.id.bottom_line);
        AppCompatImageView bootom_two = view.findViewById(R.id.Id_bootom_two);
        AppCompatImageView bootom_three = view.findViewById(R.id.Id_bootom_three);
        AppCompatImageView bootom_four = view.findViewById(R.id.Id_bootom_four);
        bootom_four.setVisibility(View.GONE);
        AppCompatImageView bootom_five = view.findViewById(R.id.Id_bootom_five);
        bootom_five.setVisibility(View.GONE);
        // The type is taken only when the key is present and its value is non-null and non-empty;
        // otherwise padType keeps its empty default.
        if (TitleActivity.params.containsKey("pad_type") && TitleActivity.params.get("pad_type") != null && Objects.requireNonNull(TitleActivity.params.get("pad_type")).toString().length() > 0) {
            padType = Objects.requireNonNull(TitleActivity.params.get("pad_type")).toString();
        }

        // News highlights the second step marker; every other type, including an empty one,
        // highlights the third.
        if (padType.equals("news")) {
            bootom_two.setBackgroundColor(getResources().getColor(R.color.colorLightBlue));
        } else {
            bootom_three.setBackgroundColor(getResources().getColor(R.color.colorLightBlue));
        }
        // The heading is the base string plus a type word, so "deal" gives the base text followed
        // by " Deal"; a type that matches no case leaves only the base text.
        StringBuilder padTypeHeading = new StringBuilder(getResources().getString(R.string.str_pad_type_more));
        btn_next_page.setImageResource(R.drawable.check_blue);
        switch (padType) {
            case "deal":
                padTypeHeading.append(" ").append("Deal");
                if (TitleActivity.params.containsKey("company_id")) {
                    if (!btn_next_page.isEnabled()) {
                        back_btn_page.setEnabled(true);
                        btn_next_page.setClickable(true);
                    }
                }
                break;
            // News posts under a "posting as" label instead of a company choice, and hides the
            // later step markers.
            case "news":
                padTypeHeading.append(" ").append("News");
                txt_connect.setText(getResources().getString(R.string.str_posting_as));
                bootom_three.setVisibility(View.GONE);
                bootom_four.setVisibility(View.GONE);
                bootom_five.setVisibility(View.GONE);
                break;
            case "event":
                padTypeHeading.append(" ").append("Event");
                break;
        }
        txt_select.setText(padTypeHeading.toString());
        txt_upload.setOnClickListener(this);
        txt_connect.setOnClickListener(this);
        imageView_back_btn.setOnClickListener(this);
        // Three columns per row in the media grid.
        image_upload_recycler.setLayoutManager(new GridLayoutManager(this, 3));
        // The item click lambda does nothing; picking is started through the SelectedPos callback
        // passed as the second argument, which arrives in selected_pos.
        galleryAdapter = new GalleryRecyclerAdapter(this, this, (view1, position) -> {

        }, "other");
        image_upload_recycler.setAdapter(galleryAdapter);
        // Edit mode is entered only when the "mode" extra equals "edit"; any other launch is
        // treated as creating a new pad.
        if (getIntent()!=null){
            Intent intent = getIntent();
            if (intent.getStringExtra("mode")!=null && intent.getStringExtra("mode").equals("edit")){
                isEditMode = true;
                editingFor = intent.getStringExtra("editingFor");
                isFrom = intent.getStringExtra("isFrom");
                // The pad arrives as JSON in the "eidt_Pad" extra and is decoded with Gson.
                editPad = new Gson().fromJson(intent.getStringExtra("eidt_Pad"), new TypeToken<Pad>(){}.getType());
                // padType is replaced by the edited pad's own type, after the step bar and heading
                // above were already chosen from the params value.
                padType = editPad.getPadType();
                List<String> list = editPad.getImages();
                // Each stored image URL becomes an AlbumFile holding only its path, so those
                // entries start with "http" and are skipped by the local-file upload loop.
                for (String imageUrl: list) {
                    AlbumFile albumFile = new AlbumFile();
                    albumFile.setPath(imageUrl);
                    editAlbums.add(albumFile);
                }
                if (mAlbumFiles.size()>0){
                    TitleActivity.params.put("images", new Gson().toJson(editAlbums));
                }
                // The grid shows the pad's existing images until the user picks new media.
                galleryAdapter.passPictureList(editAlbums);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so picks saved in params and an already chosen
        // company are reflected again after another activity or the picker has been in front.
        checkimagesandset();
    }

    /**
     * Restores picks from the JSON in params "images". mAlbumFiles is replaced only when the
     * decoded list is non-empty, so "[]" or a missing key leaves the current list and grid as they
     * are.
     */
    private void checkimagesandset() {
        if (TitleActivity.params.containsKey("images") && TitleActivity.params.get("images") != null && Objects.requireNonNull(TitleActivity.params.get("images")).toString().length() > 0) {
            String images = Objects.requireNonNull(TitleActivity.params.get("images")).toString();
            // Gson needs the full generic type List<AlbumFile> to rebuild AlbumFile objects rather
            // than plain maps; this TypeToken comes from Guava and supplies that Type.
            Type type = new com.google.common.reflect.TypeToken<List<AlbumFile>>() {
            }.getType();
            List<AlbumFile> mAlbumList = new Gson().fromJson(images, type);
            if (mAlbumList != null && mAlbumList.size() > 0) {
                mAlbumFiles.clear();
                mAlbumFiles.addAll(mAlbumList);
                galleryAdapter.passPictureList(mAlbumFiles);
            }
        }
        // Once a company id is in params, non-news pads get an enabled next button; for news only
        // the connect label is made clickable, and the next button's state is left unchanged.
        if (TitleActivity.params.containsKey("company_id")) {
            if (padType.equals("news")) {
                btn_next_page.setImageResource(R.drawable.check_blue);
                txt_connect.setClickable(true);
            } else {
                btn_next_page.setImageResource(R.drawable.check_blue);
                btn_next_page.setEnabled(true);
                btn_next_page.setClickable(true);
            }
        }
    }

    /**
     * Fills the company spinner for the connect tab. In edit mode it uses the pad's own company;
     * otherwise it uses the saved user's companies, or, when the user has none, one entry carrying
     * the user's name.
     */
    private void setcourseName() {
        // In edit mode the pad's company is the only entry. With one entry the spinner is
        // disabled, and company_id is set directly so the next button's check passes without a
        // selection.
        if (isEditMode){
            Company mCompany = new Company(editPad.getCompany().getId(),editPad.getCompany().getName(),editPad.getCompany().getType());
            List<Company> myCompanyList = new ArrayList<>(1);
            myCompanyList.add(mCompany);
            ArrayAdapter<Company> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, myCompanyList);
            // Drop down layout style - list view with radio button
            spinnerAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spinner.setAdapter(spinnerAdapter);
            if (spinnerAdapter.getCount()>1){
                spinner.setEnabled(true);
            }else {
                spinner.setEnabled(false);
            }
            TitleActivity.params.put("company_id", mCompany.getId());

        }else {


            // The logged-in user is read from the JSON stored under "user_detail" in shared
            // preferences; without it the spinner is not filled.
            if (commonclass != null && commonclass.objSharedPref != null && commonclass.objSharedPref.getSavedSharedPrefenceString("user_detail") != null) {
                com.nortatra.foretee.login.pojo.UserDetail userDetail = new Gson().fromJson(commonclass.objSharedPref.getSavedSharedPrefenceString("user_detail"), new TypeToken<com.nortatra.foretee.login.pojo.UserDetail>() {
                }.getType());
                String user_name = userDetail.getData().getUser().getFirstName() + " " + userDetail.getData().getUser().getLastName();
                String[] str = user_name.split(" ");
                if (userDetail.getData() != null && userDetail.getData().getUser() != null && userDetail.getData().getUser().getCompany() != null) {

                    // Each of the user's companies becomes a Company of id, name and type. This
                    // happens only for news, event or deal; any other padType leaves the spinner
                    // untouched.
                    if (userDetail.getData().getUser().getCompany().size() > 0) {
                        List<Company> myCompanyList = new ArrayList<>();
                        switch (padType) {
                            case "news":
                            case "event":
                            case "deal":
                                for (int i = 0; i < userDetail.getData().getUser().getCompany().size(); i++) {
                                    Company mCompanyList = new Company(userDetail.getData().getUser().getCompany().get(i).getId(), userDetail.getData().getUser().getCompany().get(i).getCompanyName(), userDetail.getData().getUser().getCompany().get(i).getCompanyType());
                                    myCompanyList.add(mCompanyList);
                                }
                                ArrayAdapter<Company> spinnerAdapter = new ArrayAdapter<>(this,
                                        android.R.layout.simple_spinner_dropdown_item, myCompanyList);
                                // Drop down layout style - list view with radio button
                                spinnerAdapter .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // attaching data adapter to spinner
                                spinner.setAdapter(spinnerAdapter );
                                // The spinner is enabled only when there is more than one company
                                // to choose from.
                                if (spinnerAdapter.getCount()>1){
                                    spinner.setEnabled(true);
                                }else {
                                    spinner.setEnabled(false);
                                }
                                // The first company is written as the default company_id. Setting
                                // the adapter also leads to onItemSelected, which then writes the
                                // selected item's id and postAs.
                                if (userDetail.getData().getUser().getCompany().get(0).getId() != null) {
                                    TitleActivity.params.put("company_id", userDetail.getData().getUser().getCompany().get(0).getId());
                                }
                                break;

                        }
                    } else {
                        // A user with no companies posts under their own name, and only for news
                        // and event; a deal gets no spinner entry in this case.
                        List<Company> myCompanyList = new ArrayList<>();
                        String companyName = "";
                        switch (padType) {
                            case "news":
                            case "event":
                                // Uses first plus last name when both exist, the first name alone
                                // when only it exists, and otherwise an empty string.
                                if ((userDetail.getData().getUser().getFirstName() != null && userDetail.getData().getUser().getLastName() != null))
                                    companyName = userDetail.getData().getUser().getFirstName() + " " + userDetail.getData().getUser().getLastName();
                                else if (userDetail.getData().getUser().getFirstName() != null)
                                    companyName = userDetail.getData().getUser().getFirstName();
                                // Each space-separated word gets an upper-case first letter, and a
                                // space follows every word, so "ab cd" becomes "Ab Cd " with a
                                // trailing space.
                                String[] name = companyName.split(" ");
                                StringBuilder nameCapitalise = new StringBuilder();
                                for (String s : name) {
                                    // empty parts (missing or doubled spaces) cannot be capitalised
                                    if (s.isEmpty()) continue;
                                    String cap = s.substring(0, 1).toUpperCase() + s.substring(1);
                                    nameCapitalise.append(cap).append(" ");
                                }
                                // The empty id makes onItemSelected skip company_id and set only
                                // postAs, which is the key news needs.
                                Company mCompanyList = new Company("", nameCapitalise.toString(), "");
                                myCompanyList.add(mCompanyList);
                                ArrayAdapter<Company> spinnerAdapter = new ArrayAdapter<>(this,
                                        android.R.layout.simple_spinner_dropdown_item, myCompanyList);
                                // Drop down layout style - list view with radio button
                                spinnerAdapter .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // attaching data adapter to spinner
                                spinner.setAdapter(spinnerAdapter );
                                // With this single entry the spinner is always disabled.
                                if (spinnerAdapter.getCount()>1){
                                    spinner.setEnabled(true);
                                }else {
                                    spinner.setEnabled(false);
                                }
                                break;

                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the left-in / right-out slide as the screen closes, so going back looks like
        // moving back a step.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Id_btn_back:
                onBackPressed();
                break;
            case R.id.Id_btn_next:
                // News needs postAs in params and shows no message when it is missing; the other
                // types need company_id and show a toast when it is missing.
                if (padType.equals("news")) {
                    if (checkifcoursename(padType)) {
                        // The overlay is shown only if it is not already up; callcreatePad checks
                        // the same flag, so it is never stacked twice.
                        if (commonclass != null && !commonclass.isLoading())
                            commonclass.showLoading();
                        callcreatePad();
                    }
                } else {
                    if (checkifcoursename(padType)) {

                        callcreatePad();
                    }

                }

                break;
            case R.id.arrow_back:
                onBackPressed();
                break;
            // Switches to the connect tab. Picks are written into params before the spinner is
            // filled, and the next button is enabled here without checking for a company.
            case R.id.txt_connect:

                checkifImages();
                setcourseName();
                upload_dot.setImageResource(R.color.deal_background);
                connect_dot.setImageResource(R.color.colorTextLightBlack);
                txt_upload.setTextColor(getResources().getColor(R.color.deal_background));
                image_upload_recycler.setVisibility(View.GONE);
                connect.setVisibility(View.VISIBLE);
                btn_next_page.setEnabled(true);
                if (padType.equals("news"))
                    btn_next_page.setImageResource(R.drawable.check_blue);
                else
                    btn_next_page.setImageResource(R.drawable.check_blue);
                break;
            // Switches back to the upload tab. The next button is enabled with the check icon only
            // when checkifprofile finds the needed key; otherwise it is disabled with the light
            // arrow.
            case R.id.txt_upload:
                upload_dot.setImageResource(R.color.colorTextLightBlack);
                connect_dot.setImageResource(R.color.deal_background);
                image_upload_recycler.setVisibility(View.VISIBLE);
                connect.setVisibility(View.GONE);
                txt_upload.setTextColor(getResources().getColor(R.color.colorTextLightBlack));
                if (checkifprofile()) {
                    btn_next_page.setEnabled(true);
                    if (padType.equals("news"))
                        btn_next_page.setImageResource(R.drawable.check_blue);
                    else
                        btn_next_page.setImageResource(R.drawable.check_blue);
                } else {
                    btn_next_page.setEnabled(false);
                    if (padType.equals("news"))
                        btn_next_page.setImageResource(R.drawable.arrow_right_light);
                    else
                        btn_next_page.setImageResource(R.drawable.arrow_right_light);
                }
                break;
            default:
                break;
        }


    }

    /**
     * Same key rule as checkifcoursename (postAs for news, company_id otherwise), but used only to
     * style the button, so it shows no toast.
     */
    private boolean checkifprofile() {
        if (padType.equals("news"))
            return TitleActivity.params.containsKey("postAs");
        else

            return TitleActivity.params.containsKey("company_id");

    }

    /**
     * Completes params for the pad call: sets the start time (and end time when given), sets
     * hasImage, then posts everything to "app/pad/add". The reply arrives in
     * interfaceAPIPassResponse under that API name.
     */
    private void callcreatePad() {
        if (!commonclass.isLoading())
            commonclass.showLoading();

        if (padType.equals("news")) {
            // A news pad starts at the current local time.
            convertUtcTime();
        } else {
            // Events and deals join the date and time picked earlier into one string and store its
            // UTC form as starts_on; ends_on is added only when a toDate key exists.
            String starts_on = commonclass.convertUtc(TitleActivity.params.get("fromDate") + " " + TitleActivity.params.get("fromTime"));
            TitleActivity.params.put("starts_on", starts_on);
            if (TitleActivity.params.containsKey("toDate")) {
                String ends_on = commonclass.convertUtc(TitleActivity.params.get("toDate") + " " + TitleActivity.params.get("toTime"));
                TitleActivity.params.put("ends_on", ends_on);
            }

        }
        // In edit mode the pad counts as having images if either its existing images or new picks
        // remain; when creating, only new picks count.
        if (isEditMode) {
            if (editAlbums.size() == 0 && mAlbumFiles.size() == 0) {
                TitleActivity.params.put("hasImage", "no");
            } else {
                TitleActivity.params.put("hasImage", "yes");
            }
            commonclass.connectAPI("app/pad/add", TitleActivity.params, "POST", "normal", false, false, "");
        } else {
            if (mAlbumFiles.size() == 0) {
                TitleActivity.params.put("hasImage", "no");
            } else {
                TitleActivity.params.put("hasImage", "yes");
            }
            commonclass.connectAPI("app/pad/add", TitleActivity.params, "POST", "normal", false, false, "");
        }

    }

    /**
     * Gate for the next button. For a non-news type missing company_id it also asks the user to
     * choose.
     */
    private boolean checkifcoursename(String padType) {
        if (padType.equals("news")) {
            return TitleActivity.params.containsKey("postAs");
        } else if (TitleActivity.params.containsKey("company_id")) {
            return true;
        } else {
            Toast.makeText(this, "Please select course", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Writes the picks into params only when there is at least one, so an empty list leaves any
     * earlier "images" value as it is.
     */
    private void checkifImages() {
        if (mAlbumFiles.size() > 0)
        TitleActivity.params.put("images", new Gson().toJson(mAlbumFiles));
    }

    /**
     * Builds the current local time as day/month/year with slashes, then a 12-hour clock time with
     * its marker, and stores its UTC conversion as starts_on.
     */
    private void convertUtcTime() {
        // Get local current time
        SimpleDateFormat dateFmt = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date = new Date();
        // The date is formatted with dashes and then switched to slashes, giving the same
        // day/month/year slash layout the event path passes to convertUtc.
        String dat = dateFmt.format(date).replace('-', '/');
        SimpleDateFormat timeFmt = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        String time = timeFmt.format(new Date());

        String utc = dat + " " + time;
        utc = commonclass.convertUtc(utc);
        TitleActivity.params.put("starts_on", utc);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whether to continue is decided by re-checking every permission, not by reading
        // grantResults; the picker opens only when all are granted.
        if (requestCode == CAMERA_REQUEST_CODE) {
            boolean flag = perimssiocheck(permiss1);
            if (flag) {
                selectImages();
            }
        }
    }

    @Override
    public void selected_pos(int pos) {
        // Only position 0 of the grid starts a pick; every other position is ignored here.
        if (pos == 0) {
            boolean flag = perimssiocheck(permiss1);
            if (!flag) {
                ActivityCompat.requestPermissions(this, permiss1, CAMERA_REQUEST_CODE);
            } else {
                selectImages();
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted, and true only when all are
     * granted; an empty array returns true.
     */
    private boolean perimssiocheck(String[] per) {
        for (String p : per) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a full-screen dialog with a transparent background: the gallery option opens the album
     * picker, and the camera option opens a second dialog to choose between video and photo. Each
     * option closes the dialog after starting its action.
     */
    public void showPictureDialog() {
        View customLayout = getLayoutInflater().inflate(R.layout.alert_dialog_layout, null);
        AppCompatTextView text_gallery, text_camera;
        text_gallery = customLayout.findViewById(R.id.txt_gallery);
        text_camera = customLayout.findViewById(R.id.txt_camera);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(customLayout);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
        text_gallery.setOnClickListener(v -> {
            selectAlbum();
            dialog.dismiss();
        });
        text_camera.setOnClickListener(v -> {
            chooseCapture();
            dialog.dismiss();
        });


    }

    /**
     * Reuses the same dialog layout with new labels: the gallery slot now records a video and the
     * camera slot takes a picture.
     */
    public void chooseCapture() {
        View customLayout = getLayoutInflater().inflate(R.layout.alert_dialog_layout, null);
       AppCompatTextView txt_title= customLayout.findViewById(R.id.txt_title);
       txt_title.setText(getResources().getString(R.string.str_choosecamera));
        AppCompatTextView text_gallery, text_camera;
        text_gallery = customLayout.findViewById(R.id.txt_gallery);
        text_gallery.setText(getResources().getString(R.string.str_choose_video));
        text_camera = customLayout.findViewById(R.id.txt_camera);
        text_camera.setText(getResources().getString(R.string.str_choose_capture));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(customLayout);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
        text_gallery.setOnClickListener(v -> {
            recordVideo();
            dialog.dismiss();
        });
        text_camera.setOnClickListener(v -> {
            takePicture();
            dialog.dismiss();
        });

    }

    /**
     * Records with no duration or byte limit set on the camera, so size is only checked
     * afterwards: files over 20 × 1024 × 1024 = 20,971,520 bytes are rejected with a toast.
     */
    private void recordVideo() {
        Album.camera(this)
                .video()
                .quality(1)
                .limitDuration(Long.MAX_VALUE)
                .limitBytes(Long.MAX_VALUE)
                .onResult(result -> {
                    AlbumFile albumFile = convert(result);
                    if (albumFile.getSize()>20 * 1024 * 1024){

                        Toast.makeText(this, "Please upload video below 20 MB", Toast.LENGTH_LONG).show();
                    }else {
                        // The new video goes to the front. With 10 items already present the size
                        // becomes 11, which fails the check, and remove(0) takes out that same new
                        // item, leaving the list at 10.
                        mAlbumFiles.add(0, albumFile);
                        if (mAlbumFiles.size() < 11) {

                            galleryAdapter.passPictureList(mAlbumFiles);
                        } else {
                            mAlbumFiles.remove(0);
                            Toast.makeText(this, "Please select only 10 files ", Toast.LENGTH_LONG).show();
                        }
                    }
                    })
                .onCancel(result -> {
                })
                .start();
    }

    /**
     * Adds a captured photo to the front with the same 10-item rule as recordVideo; no size cap is
     * applied to camera photos.
     */
    private void takePicture() {
        Album.camera(this)
                .image()
                .onResult(result -> {
                    AlbumFile albumFile = convert(result);
                    mAlbumFiles.add(0, albumFile);
                    if (mAlbumFiles.size() < 11) {
                        galleryAdapter.passPictureList(mAlbumFiles);
                    } else {
                        mAlbumFiles.remove(0);
                        Toast.makeText(this, "Please select only 10 files ", Toast.LENGTH_LONG).show();
                    }
                })
                .onCancel(result -> {
                })
                .start();
    }

    /**
     * Wraps a captured file path as an AlbumFile. A null path gives an empty AlbumFile. Mime type,
     * date, size and media type are filled only when the file has a parent folder and a mime type
     * can be found.
     */
    public AlbumFile convert(String path) {
        AlbumFile albumFile = new AlbumFile();
        if (path != null) {
            File file = new File(path);
            albumFile.setPath(path);
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                albumFile.setBucketName(parentFile.getName());
                String mimeType = AlbumUtils.getMimeType(path);
                if (mimeType != null) {
                    albumFile.setMimeType(mimeType);
                    albumFile.setAddDate(System.currentTimeMillis());
                    // File.length() supplies the byte count that recordVideo tests against its 20
                    // MB cap.
                    albumFile.setSize(file.length());
                    int mediaType = 0;
                    if (!TextUtils.isEmpty(mimeType)) {
                        // Media type 2 marks video, 1 marks image and 0 marks anything else.
                        // "image" is tested second, so a mime string containing both words ends as
                        // 1.
                        if (mimeType.contains("video")) {
                            mediaType = 2;
                        }
                        if (mimeType.contains("image")) {
                            mediaType = 1;
                        }
                    }
                    albumFile.setMediaType(mediaType);
                    albumFile.setDisable(true);
                }
            }
        }
        return albumFile;
    }

    /**
     * Opens the multi-select image picker, showing the current picks as checked and allowing up to
     * 10. It clears the stored "images" first so that checkifImages at the end rewrites params
     * from the new result.
     */
    private void selectImages() {
        TitleActivity.params.remove("images");
        int statusColor = getResources().getColor(R.color.statusBar_);
        int toolbarColor = getResources().getColor(R.color.colorGreen);
        Album.image(this) // Image selection.
                .multipleChoice()
                .camera(true)
                .columnCount(4)
                .selectCount(10)
                .checkedList(mAlbumFiles)
                .widget(
                        Widget.newLightBuilder(this)
                                .title("PICK FROM GALLERY")
                                .statusBarColor(statusColor)
                                .toolBarColor(statusColor)
                                .mediaItemCheckSelector(toolbarColor, toolbarColor)
                                .build()
                )

                .onResult(result -> {
                    if (result.size() > 0) {
                        List<AlbumFile> mList = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            // Any image over 5 × 1024 × 1024 = 5,242,880 bytes is left out, with
                            // one toast for each rejected file.
                            if (result.get(i).getSize() > 5 * 1024 * 1024) {


                                    Toast.makeText(this, "Please upload image below 5 MB", Toast.LENGTH_LONG).show();

                            } else {
                                mList.add(result.get(i));
                            }
                        }
                        if (mList.size() > 0) {
                            // While the edited pad's images are still pending, they are appended
                            // first and the new picks after them, then editAlbums is emptied so
                            // this merge happens only once. Otherwise the picker result is synced
                            // into the existing list.
                            if (editAlbums.size() > 0) {
                                mAlbumFiles.addAll(editAlbums);
                                mAlbumFiles.addAll(mList);
                                editAlbums.clear();
                            } else {
                                addGalleryListTomAlbumFiles(mList);
                            }
                            // Keeps only the first 10 entries. Starting from an empty list, 4
                            // existing images plus 8 picks make 12, so the last 2 picks are
                            // dropped and a toast explains the limit.
                            if (mAlbumFiles.size()>10){
                                mAlbumFiles = new ArrayList<>(mAlbumFiles.subList(0, 10)) ;
                                galleryAdapter.passPictureList(mAlbumFiles);

                                Toast.makeText(this, "Please select only 10 files ", Toast.LENGTH_LONG).show();
                            }else {
                                galleryAdapter.passPictureList(mAlbumFiles);
                            }
                        } else {
                            // An empty result, or one where every file was over the size cap,
                            // clears all picks.
                            mAlbumFiles.clear();
                            galleryAdapter.passPictureList(mAlbumFiles);
                        }
                    } else {
                        mAlbumFiles.clear();
                        galleryAdapter.passPictureList(mAlbumFiles);

                    }
                    // Saves the outcome into params right away; selectAlbum does not do this, and
                    // its picks reach params when the connect tab calls checkifImages.
                    checkifImages();

                })
                .onCancel(result -> {
                })
                .start();


    }

    /**
     * Same flow as selectImages, but images and videos may both be picked, each with its own size
     * cap, and videos recorded from inside the picker are held to 20 MB.
     */
    private void selectAlbum() {
        TitleActivity.params.remove("images");
        int statusColor = getResources().getColor(R.color.statusBar_);
        int toolbarColor = getResources().getColor(R.color.colorGreen);
        Album.album(this) // Image selection.
                .multipleChoice()
                .columnCount(4)
                .selectCount(10)
                .camera(true)
                .cameraVideoQuality(1)
                .cameraVideoLimitBytes(20 * 1024 * 1024)
                .checkedList(mAlbumFiles)
                .widget(
                        Widget.newLightBuilder(this)
                                .title("PICK FROM GALLERY")
                                .statusBarColor(statusColor)
                                .toolBarColor(statusColor)
                                .mediaItemCheckSelector(toolbarColor, toolbarColor)
                                .build()
                )
                .onResult(result -> {
                    if (result.size() > 0) {
                        List<AlbumFile> mList = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            // media type 2 is video
                            if (result.get(i).getMediaType() == 2) {
                                // Videos over 20,971,520 bytes are rejected with a toast.
                                if (result.get(i).getSize() > 20 * 1024 * 1024) {
                                    Toast.makeText(this, "Please upload video below 20 MB", Toast.LENGTH_LONG).show();
                                } else {
                                    mList.add(result.get(i));
                                }
                            } else {
                                // Every non-video entry, including media type 0, is held to the 5
                                // MB image cap.
                                if (result.get(i).getSize() > 5 * 1024 * 1024) {
                                    Toast.makeText(this, "Please upload image below 5 MB", Toast.LENGTH_LONG).show();

                                } else {
                                    mList.add(result.get(i));
                                }
                            }

                        }
                        if (mList.size() > 0) {
                            if (editAlbums.size() > 0) {
                                mAlbumFiles.addAll(editAlbums);
                                mAlbumFiles.addAll(mList);
                                editAlbums.clear();
                            } else {
                                addGalleryListTomAlbumFiles(mList);
                            }
                            if (mAlbumFiles.size()>10){
                                mAlbumFiles = new ArrayList<>(mAlbumFiles.subList(0, 10)) ;
                                galleryAdapter.passPictureList(mAlbumFiles);
                                Toast.makeText(this, "Please select only 10 files ", Toast.LENGTH_LONG).show();
                            }else {
                                galleryAdapter.passPictureList(mAlbumFiles);
                            }
                        } else {
                            mAlbumFiles.clear();
                            galleryAdapter.passPictureList(mAlbumFiles);
                        }
                    } else {
                        mAlbumFiles.clear();
                        galleryAdapter.passPictureList(mAlbumFiles);
                    }

                })
                .onCancel(result -> {
                })
                .start();


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        if (parent != null) {
            // The adapter holds Company objects, so the selected item is cast back to read its id.
            com.nortatra.foretee.login.pojo.Company item = (Company) parent.getItemAtPosition(position);
            // Recolors the text of the spinner's first child view, which shows the selected entry,
            // to the dark color.
            if (parent.getChildAt(0) != null) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorTextDarkBlack));
            }
            // company_id is written only for a non-empty id, so the user-name entry built for
            // users without companies leaves it unset.
            if (item.getId() != null && item.getId().length() > 0) {
                TitleActivity.params.put("company_id", item.getId());
            }
            // Any selection sets postAs to "admin", which is the key the news path checks before
            // allowing next.
            TitleActivity.params.put("postAs", "admin");
        }
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject jsonObject, Boolean isSucess, String api_name, Boolean isHash, Boolean isarray, String from) {
        // Handles the two stages in order: the pad call returns the pad id, and then the media
        // upload finishes the flow.
        if (api_name.equals("app/pad/add")) {
            if (jsonObject != null && isSucess) {
                try {
                    if (isEditMode) {
                        // An edit with no images at all is finished here with no upload. isFrom
                        // "ALLPads" or "EventPads" maps to "allpads" and "DealDetails" is passed
                        // through, both in the result intent and in shared preferences; any other
                        // value adds only mode.
                        if (editAlbums.size() == 0 && mAlbumFiles.size() == 0) {
                            if (commonclass != null && commonclass.isLoading())
                                commonclass.hideLoading();
                            TitleActivity.params.clear();
                            Toast.makeText(this, "Your content has been edited successfully" , Toast.LENGTH_LONG).show();
                           // check which pad is edited
                            commonclass.objSharedPref.saveAStringToSharedPrefernce("mode","edit");
                            Intent intent1=new Intent();
                            intent1.putExtra("mode","edit");
                            if (isFrom.equals("ALLPads") || isFrom.equals("EventPads")){
                                intent1.putExtra("isFrom","allpads");
                                commonclass.objSharedPref.saveAStringToSharedPrefernce("mode","edit");
                                commonclass.objSharedPref.saveAStringToSharedPrefernce("isEditFrom","allpads");
                            }else if (isFrom.equals("DealDetails")){
                                intent1.putExtra("isFrom","DealDetails");
                                commonclass.objSharedPref.saveAStringToSharedPrefernce("mode","edit");
                                commonclass.objSharedPref.saveAStringToSharedPrefernce("isEditFrom","DealDetails");
                            }

                            setResult(Activity.RESULT_OK , intent1);
                            finish();
                        }else {
                            // The edited pad keeps its id, so media is uploaded against editPad's
                            // id.
                            checkifhaveimages(editPad.getId());
                        }
                    }else {
                        // A new pad's id comes from data.padId; without it the upload stage is not
                        // started.
                        if (jsonObject.has("data")) {
                            if (jsonObject.getJSONObject("data").has("padId"))
                                checkifhaveimages(jsonObject.getJSONObject("data").getString("padId"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (api_name.equals("app/pad/image/more")) {
            if (jsonObject != null && isSucess) {
                Type type2 = new TypeToken<AddPadImages>() {
                }.getType();
                AddPadImages mImages = new Gson().fromJson(jsonObject.toString(), type2);
                if (mImages != null && mImages.getData() != null && mImages.getData().getMessage() != null && mImages.getData().getMessage().equals("success")) {

                    if (commonclass != null && commonclass.isLoading())
                        commonclass.hideLoading();
                    if(mediaList!=null && mediaList.size()>0)
                    {
                        mediaList.clear();
                    }
                    // Once the upload succeeds the draft params are cleared. An edit returns
                    // RESULT_OK with mode "edit"; a new pad goes back to AddFeedActivities with
                    // CLEAR_TOP and a "feed" extra.
                    if (isEditMode){
                        TitleActivity.params.clear();
                        Toast.makeText(this, "Your content has been edited successfully" , Toast.LENGTH_LONG).show();
                        Intent intent1=new Intent();
                        intent1.putExtra("mode","edit");
                        setResult(Activity.RESULT_OK , intent1);
                        finish();
                    }else {
                        TitleActivity.params.clear();
                        Toast.makeText(this, "Your content has been published successfully" , Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(this, AddFeedActivities.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("feed", "feed");
                        startActivity(intent);
                        finish();
                    }

                }
            }
        }
    }

/**
 * Removes local files missing from the pick, then adds only files not already in mAlbumFiles, as
 * judged by AlbumFile.equals, so files that were preselected through checkedList are not doubled.
 */
private void addGalleryListTomAlbumFiles (List<AlbumFile> mList){
        // Runs backwards so that remove(j) never shifts an index that is still to be visited.
        // Entries whose path starts with "http" are kept; local files the picker no longer returns
        // are dropped. With [U, x, y], where U starts with "http", and picks [y, z], this step
        // leaves [U, y] and the next loop adds z.
        for (int j = mAlbumFiles.size() - 1; j >= 0; j--) {
            AlbumFile existing = mAlbumFiles.get(j);
            if (!existing.getPath().startsWith("http") && !mList.contains(existing)) {
                mAlbumFiles.remove(j);
            }
        }
        for (AlbumFile galleryFile : mList) {
            if (!mAlbumFiles.contains(galleryFile)) {
                mAlbumFiles.add(galleryFile);
                Log.d("ALBUM_TEST", "ExistingFile" + galleryFile.getPath());
            }
        }
    }

    /**
     * Nothing to do; params keep whatever the last selection set.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Any API error shows its text and hides the overlay. Only an upload failure also leaves the
     * screen, because the upload call is made only after "app/pad/add" succeeded; a failure of the
     * pad call keeps the user here to retry.
     */
    @Override
    public void interfaceToPassError(String error, String api) {
        if (commonclass != null) {
            commonclass.showToast(error);
            if (commonclass.isLoading())
                commonclass.hideLoading();
        }
        if (api.equals("app/pad/image/more")) {
            if (isEditMode){
                Intent intent1=new Intent();
                intent1.putExtra("mode","edit");
                setResult(Activity.RESULT_OK , intent1);
                finish();
            }else {
                Intent intent = new Intent(this, AddFeedActivities.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("feed", "feed");
                startActivity(intent);
                finish();
            }
        }
    }
    /**
     * Uploads the picks stored in params for the given pad id as one multipart request. When the
     * stored list is empty, or the key is missing, it ends the flow directly without an upload.
     */
    private void checkifhaveimages(String id) {
        if (TitleActivity.params.containsKey("images")) {
            if(TitleActivity.params.get("images") != null && Objects.requireNonNull(TitleActivity.params.get("images")).toString().length()>0){
                String  images= Objects.requireNonNull(TitleActivity.params.get("images")).toString();
                Type type=new com.google.common.reflect.TypeToken<List<AlbumFile>>(){}.getType();
                mediaList=new Gson().fromJson(images,type);
                if(mediaList!=null && mediaList.size()>0){
                    // Form fields sent with the files: recordId (only when the id is non-null),
                    // imageType "pad", the device language and country, and the time zone from
                    // Commonclass.
                    Map<String, Object> padimages=new HashMap<>();
                    if(id!=null)
                        padimages.put("recordId",id);

                    padimages.put("imageType","pad");
                    padimages.put("language",Locale.getDefault().getLanguage());
                    padimages.put("country_code",getResources().getConfiguration().locale.getCountry());
                    padimages.put("timezone", commonclass.getTimeZone());
                    List<MultipartBody.Part> part = new ArrayList<>();
                    for(int i=0;i<mediaList.size();i++)
                    {
                        // media type 2 is video
                        if(mediaList.get(i).getMediaType() == 2){
                            if(!mediaList.get(i).getPath().contains("https")){
                                padimages.put("url",mediaList.get(i).getPath());
                                File videoFile = new File(mediaList.get(i).getPath());
                                part.add(commonclass.returnFilePartvideo(videoFile));
                            }
                        }
                        else{
                            if(!mediaList.get(i).getPath().contains("https")){

                                // Local images are decoded, turned upright by Commonclass, written
                                // to a new file keyed by the list index i, and added as a part.
                                Bitmap cameraBitmap = BitmapFactory.decodeFile(mediaList.get(i).getPath());
                                Bitmap orientedImageBitmap = commonclass.imageOreintationValidator(cameraBitmap, mediaList.get(i).getPath());
                                File imagefile = commonclass.convertbitmaptoFile(orientedImageBitmap, i);
                                part.add(commonclass.returnFilePart(imagefile));
                            }
                        }
                    }
                    // The reply arrives in interfaceAPIPassResponse, or on failure in
                    // interfaceToPassError, under "app/pad/image/more".
                    commonclass.connectImageApimultiple("app/pad/image/more", padimages, part,"multiple_image");
                } else {
                    // An empty decoded list means there is nothing to upload, so the flow ends as
                    // a publish and returns to the feed.
                    if (commonclass != null && commonclass.isLoading())
                        commonclass.hideLoading();
                    Toast.makeText(this, "Your content has been published successfully" , Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(this, AddFeedActivities.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("feed", "feed");
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            // Without a stored "images" key the draft is cleared and the flow ends at once: an
            // edit returns RESULT_OK with mode "edit", and a new pad goes back to the feed with
            // CLEAR_TOP.
            TitleActivity.params.clear();
            if (commonclass != null && commonclass.isLoading())
                commonclass.hideLoading();
            if (isEditMode){
                Toast.makeText(this, "Your content has been edited successfully" , Toast.LENGTH_LONG).show();
                Intent intent1=new Intent();
                intent1.putExtra("mode","edit");
                setResult(Activity.RESULT_OK , intent1);
                finish();
            }else {
                Toast.makeText(this, "Your content has been published successfully" , Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this, AddFeedActivities.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("feed", "feed");
                startActivity(intent);
                finish();
            }
        }
    }
    private void setMyFeedDetails(Intent intent) {
        if (commonclass.objSharedPref.getSavedSharedPrefenceString("user_detail") != null) {
            com.nortatra.foretee.login.pojo.UserDetail userDetail = new Gson().fromJson(commonclass.objSharedPref.getSavedSharedPrefenceString("user_detail"), new TypeToken<com.nortatra.foretee.login.pojo.UserDetail>() {
            }.getType());
            if (userDetail.getData() != null && userDetail.getData().getUser() != null && userDetail.getData().getUser().getUserType() != null) {
                intent.putExtra("first_name", userDetail.getData().getUser().getFirstName());
                intent.putExtra("last_name", userDetail.getData().getUser().getLastName());
                intent.putExtra("image", userDetail.getData().getUser().getImage());
                intent.putExtra("user_id", userDetail.getData().getUser().getId());
            }
        }
    }

}
