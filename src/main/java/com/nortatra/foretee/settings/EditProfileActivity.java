/*
 * Lets the user edit their profile: first and last name, zip code, date of birth and photo, with
 * the email shown from stored data. onCreate fills the form from the "user_detail" JSON in shared
 * preferences through setData, then asks the server for fresh details. Every server reply comes
 * back through interfaceAPIPassResponse, keyed by API path. Saving validates the form and checks a
 * changed email first. It then uploads any chosen image before posting the profile update, and
 * finishes with a result flag and a local broadcast. Photos come from the camera or gallery and
 * pass through UCrop. They are then resized, rotated by EXIF and written to a JPEG held in
 * selectedImage until upload.
 */
package com.nortatra.foretee.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.login.pojo.UserDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own API callback, click listener and text watcher. One onClick switch serves
 * every button and both dialog options, and one watcher serves all three edit fields.
 */
public class EditProfileActivity extends AppCompatActivity implements getAPIResponseFromCommonClass, View.OnClickListener, TextWatcher {
    private AppCompatEditText firstName, lastName;
    /**
     * Its text is loaded from and sent as the user's zipCode. It is required by validate and
     * forced to upper case.
     */
    private AppCompatEditText country_code;
    /**
     * The picture chooser built by showPictureDialog. The camera and gallery options act only
     * while it exists, and they dismiss it.
     */
    private AlertDialog dialog;
    private Commonclass objCommonClass;
    private AppCompatTextView email;
    private CircleImageView userProfile;
    private Bitmap bitmap;
    private String user;
    public static int indicator;
    AppCompatImageButton btnBack;
    AppCompatButton saveDetails;
    CardView dobLayout;
    private ImageButton btn_img_edit;

    private final static String IMAGE_DIRECTORY = "/gallery";
    /**
     * Request code for the ACTION_PICK intent started in choosePhotoFromGallary; its result is
     * handled in the GALLERY branch of onActivityResult.
     */
    private int GALLERY = 1;
    /**
     * Used both as the permission request code and as a result code checked in onActivityResult.
     */
    private int CAMERA_REQUEST_CODE = 20;
    private String camerafileName;
    private File cameraFile;
    private String gelleryfileName;

    public SaveSharedPrefernce objSharedPref;

    private Uri contentURI;

    private Uri fileUri = null;
    private Uri imageUri = null;
    /**
     * The processed JPEG waiting for upload. When it is non-null, saving uploads it before the
     * profile update, and any cancelled activity result sets it back to null.
     */
    File selectedImage=null;
    Map<String, Object> objMapCall = new HashMap<>();

    private AppCompatTextView dob;
    private String mCurrentPhotoPath;

    /**
     * Parsed from preferences by setData. The save path reads its email, so it must be loaded
     * before Save is pressed.
     */
    private UserDetail userDetail;

    private ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();

    /**
     * Becomes true after a successful update, and decides the profile_update extra that
     * onBackPressed returns.
     */
    private Boolean updated = false;

    /**
     * Date of birth in the yyyy-MM-dd form sent to the server, e.g. "1990-07-03". It stays null
     * until loaded from stored data or picked.
     */
    private String dobApiFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        // A builder with no detections set installs an empty VM policy, replacing any VM checks
        // set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Keeps the soft keyboard closed when the screen opens, even though edit fields are
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        btnBack = findViewById(R.id.btn_back);
        btn_img_edit = findViewById(R.id.img_edit_btn);
        firstName = findViewById(R.id.txt_first_name);
        lastName = findViewById(R.id.txt_last_name);

        email = findViewById(R.id.txt_email);
        country_code = findViewById(R.id.country_code);
        saveDetails = findViewById(R.id.save_btn_layout);
        dob = findViewById(R.id.txt_dob);
        dobLayout = findViewById(R.id.dob_card_layout);
        userProfile=findViewById(R.id. img_profile);
        dob.setOnClickListener(this);

        btnBack.setOnClickListener(this);
        userProfile.setOnClickListener(this);
        saveDetails.setOnClickListener(this);
        firstName.addTextChangedListener(this);
        lastName.addTextChangedListener(this);
        btn_img_edit.setOnClickListener(this);
        country_code.addTextChangedListener(this);


        // Commonclass gets this activity as its callback target, so replies to connectAPI and
        // connectImageApi land in interfaceAPIPassResponse or interfaceToPassError.
        objCommonClass = new Commonclass(this, this);
        objSharedPref =new SaveSharedPrefernce(EditProfileActivity.this);
        if (objCommonClass!=null){
            objCommonClass.statusbarForWhiteScreen();
        }
        // setData runs before the request so cached values show at once. The reply stores fresh
        // JSON and calls setData again.
        setData();
        if (objCommonClass != null) {
            HashMap<String,Object> map=new HashMap<>();
            // The request body is empty; the reply is handled in the "app/user/detail" case.
            objCommonClass.connectAPI("app/user/detail",map,"POST","normal",false,false,"getDetail");
        }
        // The AllCaps filter turns typed letters to upper case, e.g. "ab1" shows as "AB1".
        country_code.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    /**
     * Fills the form from the stored "user_detail" JSON. When nothing is stored it shows the
     * loader, which the detail reply hides. Only non-null values overwrite fields, and
     * setSelection moves the cursor to the end of each name.
     */
    private void setData() {
        if(objSharedPref !=null){
            if(objSharedPref.getSavedSharedPrefenceString("user_detail")!=null){
                Gson gson = new Gson();
                userDetail= gson.fromJson(objSharedPref.getSavedSharedPrefenceString("user_detail"),new TypeToken<UserDetail>() {}.getType());
                if(userDetail.getData()!=null){
                    if(userDetail.getData().getUser().getFirstName()!=null){
                        firstName.setText(userDetail.getData().getUser().getFirstName());
                        firstName.setSelection(firstName.length());
                    }
                    if(userDetail.getData().getUser().getLastName()!=null){
                        lastName.setText(userDetail.getData().getUser().getLastName());
                        lastName.setSelection(lastName.length());
                    }
                    if(userDetail.getData().getUser().getEmail()!=null){
                        email.setText(userDetail.getData().getUser().getEmail());
                    }

                    if(userDetail.getData().getUser().getZipCode() !=null){
                        country_code.setText(userDetail.getData().getUser().getZipCode());
                    }

                    if(userDetail.getData().getUser().getDateOfBirth()!=null){
                        // The stored date is split on dashes, e.g. "1990-07-03" gives "1990",
                        // "07", "03". The month maps to July and the day gets "rd", so the label
                        // reads "03rd July, 1990".
                        String dobFormate[] = userDetail.getData().getUser().getDateOfBirth().split("-");
                        String monthName = getMonthName(dobFormate[1]);
                        String dateType = getDateType(dobFormate[2]);
                        String dobFinal = dobFormate[2]+dateType + " "+monthName+", "+ dobFormate[0];
                        dob.setText(dobFinal);
                        dobApiFormat = userDetail.getData().getUser().getDateOfBirth();
                    }
                    // A null or empty image URL shows the default drawable. Otherwise Picasso
                    // loads the URL, using the default as the placeholder.
                    if(userDetail.getData().getUser().getImage()!=null){

                        if(userDetail.getData().getUser().getImage().length()>0){
                            userProfile.setVisibility(View.VISIBLE);
                            Picasso.get()
                                    .load(userDetail.getData().getUser().getImage())
                                    .placeholder(R.drawable.edit_profile_default_image)
                                    .into(userProfile);
                        }else {
                            userProfile.setImageResource(R.drawable.edit_profile_default_image);
                        }
                    }else {
                        userProfile.setImageResource(R.drawable.edit_profile_default_image);
                    }


                }

            }else {
                showLoading();
            }
        }
    }

    /**
     * Checks the fields in order and stops at the first problem, toasting its message. Both names
     * must be non-empty with no digit anywhere, so "Ann2" fails as an invalid first name. The zip
     * code must be non-empty. Returns true only when every check passes.
     */
    private boolean validate()
    {
        if(firstName.getText() != null) {
            if (firstName.getText().toString().length() > 0){
                if (!firstName.getText().toString().matches(".*\\d.*"))
                {
                    if(lastName.getText() != null) {
                        if (lastName.getText().toString().length() > 0){

                            if (!lastName.getText().toString().matches(".*\\d.*")) {
                                if (country_code.getText() != null) {
                                    if (country_code.getText().toString().length() > 0) {
                                        return true;
                                    } else
                                        objCommonClass.showToast("Please enter the zip code");
                                }else
                                    objCommonClass.showToast("Please enter the zip code");
                            }else
                                objCommonClass.showToast("Please enter the valid last name.");
                        }else
                            objCommonClass.showToast("Please enter the last name.");
                    }else
                        objCommonClass.showToast("Please enter the last name.");
                }else
                    objCommonClass.showToast("Please enter the valid first name.");
            }else
                objCommonClass.showToast("Please enter the first name.");
        }else
            objCommonClass.showToast("Please enter the first name.");
        return false;
    }

    /**
     * Single callback for all server replies, dispatched on the API path. In every case a reply
     * whose success flag is false takes no action here.
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject objResponse, Boolean success, String apiName, Boolean isException, Boolean isArray, String fromWhere) {
        switch (apiName){
            case "app/user/detail":
                if(success){
                    if (objSharedPref!=null){
                        // The raw reply is saved so setData parses it the same way as a copy
                        // cached from an earlier visit.
                        objSharedPref.saveAStringToSharedPrefernce("user_detail", objResponse.toString());
                    }
                    setData();
                    hideLoading();
                }
                break;
            case "app/user/image/upload":
                if(success){
                    // A successful upload chains to the profile update, so the photo is always
                    // sent before the text fields on this path.
                    userDetailUpdate();
                }
                break;
            case "app/user/update":
                if(success){
                    objCommonClass.showToast("Profile updated successfully");
                    hideLoading();
                    updated = true;
                    // The local broadcast lets other registered screens refresh. The returned
                    // intent carries profile_update "yes" before the screen closes.
                    Intent intent = new Intent("ProfileUpdateBroadCast");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("profile_update","yes");
                    setResult(RESULT_OK,returnIntent);
                    finish();
                }
                break;
            default:
                // Handles the "app/email/exists" reply and any other path not listed above.
                if(success){
                    try {
                        // The reply's success value is compared with the string "false"; on a
                        // match the server message is shown and the save goes no further.
                        if(objResponse.get("success").equals("false")){
                            hideLoading();
                            objCommonClass.showToast(objResponse.get("message").toString());
                        }else {
                            // With a selected image, callUploadApi sends it and then the profile;
                            // without one, the profile is sent at once.
                            if (selectedImage != null) callUploadApi(); else userDetailUpdate();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

        }
    }

    /**
     * Builds the update body only from non-empty fields, so a blank field is left out rather than
     * sent empty. countryCode is always added from Commonclass. The reply arrives in the
     * "app/user/update" case.
     */
    private void userDetailUpdate() {
        Map<String , Object> mapCall= new HashMap<>();
        if (firstName.getText()!=null){
            if (firstName.getText().toString().length()>0){
                mapCall.put("firstName", firstName.getText().toString());
            }
        }
        if (lastName.getText()!=null){
            if (lastName.getText().toString().length()>0){
                mapCall.put("lastName", lastName.getText().toString());
            }
        }

        if (dobApiFormat!=null){
            if (dobApiFormat.length()>0){
                mapCall.put("dateOfBirth", dobApiFormat);
            }
        }

        if (country_code.getText()!=null){
            if (country_code.getText().toString().length()>0){
                mapCall.put("zipCode", country_code.getText().toString());
            }
        }

        if (email.getText() != null) {
            if (email.getText().toString().length() > 0)
                mapCall.put("email", email.getText().toString());
        }

        mapCall.put("countryCode", objCommonClass.getIsoCountryCodelocale());
        showLoading();
        objCommonClass.connectAPI("app/user/update",mapCall,"POST","normal",false,false,"update");

    }

    /**
     * Any failed call ends the loader and shows the message, whatever request it came from.
     */
    @Override
    public void interfaceToPassError(String message, String apiPath) {
        hideLoading();
        objCommonClass.showToast(message);
    }

    /**
     * Always returns RESULT_OK. profile_update is "yes" only if an update succeeded during this
     * visit, otherwise "no".
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("profile_update", "no");
        if(updated)
            returnIntent.putExtra("profile_update", "yes");

        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Tells the screen's buttons and the chooser dialog's two options apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.img_edit_btn:
                // checkSelfPermission returns -1 (PERMISSION_DENIED) when a permission is missing.
                // So the chooser opens only if both permissions are granted, and both are
                // requested when either is missing.
                if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != -1) && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1)) {
                    showPictureDialog();
                } else {
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE);

                }
                break;

            case R.id.save_btn_layout:
                objCommonClass.hideKeyboard();
                // After validation, an email equal to the stored one goes straight to upload or
                // update. A different email is first sent to app/email/exists, and the save
                // resumes in the default branch of interfaceAPIPassResponse.
                if (validate())
                {
                    if (selectedImage!=null) {
                        if(userDetail.getData().getUser().getEmail().equals(email.getText().toString())){
                            callUploadApi();
                        }else {
                            Map<String, Object> mapCall = new HashMap<>();
                            mapCall.put("email",email.getText().toString());
                            objCommonClass.connectAPI("app/email/exists", mapCall, "POST", "normal", false, false, "email_exists");
                            // The loader is shown only if it is not already visible, so repeated
                            // taps do not stack it.
                            if (!objCommonClass.isLoading()) {
                                objCommonClass.showLoading();
                            }
                        }
                    }
                    else {
                        if(userDetail.getData().getUser().getEmail().equals(email.getText().toString())){
                            userDetailUpdate();
                        }else {
                            Map<String, Object> mapCall = new HashMap<>();
                            mapCall.put("email",email.getText().toString());
                            objCommonClass.connectAPI("app/email/exists", mapCall, "POST", "normal", false, false, "email_exists");
                            if (!objCommonClass.isLoading()) {
                                objCommonClass.showLoading();
                            }
                        }
                    }
                }
                break;

            case R.id.txt_dob:
                calendarView();
                break;

            case R.id.txt_camera:
                // The camera or picker is started before the dialog is dismissed, and nothing
                // happens if no dialog was built.
                if (dialog != null) {
                    takePicture();
                    dialog.dismiss();
                }
                break;

            case R.id.txt_gallery:
                if (dialog != null) {
                    selectImage();
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * Opens Album's camera for a still image and passes the captured file path to cropImage; the
     * crop result later sets selectedImage. Cancelling does nothing.
     */
    private void takePicture() {
        Album.camera(this)
                .image()// Image capture.
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        cropImage(Uri.fromFile(new File(result)));
                    }
                })
                .onCancel(ignored -> { })
                .start();
    }

    /**
     * Opens a single-choice gallery with the camera tile off, themed with the statusBar_ colour.
     * For a picked file it starts the crop and at once sets selectedImage from the uncropped file.
     * A finished crop later replaces that file, and a cancelled crop clears it.
     */
    private void selectImage() {
        final int themeColor = getResources().getColor(R.color.statusBar_);

        Widget widget = Widget.newLightBuilder(this)
                .title("PICK FROM GALLERY")
                .statusBarColor(themeColor)
                .toolBarColor(themeColor)
                .mediaItemCheckSelector(themeColor, getResources().getColor(R.color.colorBrightWhite))
                .build();

        Album.image(this)
                .singleChoice()
                .camera(false)
                .widget(widget)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        mAlbumFiles = result;
                        if(mAlbumFiles.size()>0){
                            Uri uri = Uri.fromFile(new File(mAlbumFiles.get(0).getPath()));
                            cropImage(uri);
                            selectedImage = onSelectFromGalleryResult(uri);
                        }
                    }
                })
                .onCancel(ignored -> { })
                .start();
    }

    /**
     * Reached after the permission dialog opened from the edit button. The grant state is read
     * again rather than taken from grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // As in the click check, both permissions must be granted before the chooser opens.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(EditProfileActivity.this, android.Manifest.permission.CAMERA) == 0 && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                showPictureDialog();
            } else {
                Toast.makeText(EditProfileActivity.this, "Gallery will not open until you grant all the permissions", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Opens a date picker that starts at today. The chosen date is padded into yyyy-MM-dd. For
     * example, year 2001, month index 2 and day 5 give "2001-03-05" and the label "5th March,
     * 2001". Only a date equal to today is refused.
     */
    private void calendarView() {
        Calendar cal =Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(EditProfileActivity.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so 1 is added before padding, e.g. 2 becomes "03".
                String mn = String.valueOf(monthOfYear+1);
                String ds =String.valueOf(dayOfMonth);
                if (mn.length() < 2){
                    mn = "0"+mn;
                }if (ds.length() < 2){
                    ds = "0"+ds;
                }
                String dateType = getDateType(ds);
                String monthName = getMonthName(mn);

                Date date = Calendar.getInstance().getTime();
                // Today's date is formatted the same way so the two can be compared as strings.
                String today = new SimpleDateFormat("yyyy-MM-dd").format(date);
                String sd = year+"-"+mn+"-"+ds;

                if(sd.equals(today)){
                    objCommonClass.showToast("Date of birth cannot be set to current date");
                }else {
                    dob.setText(dayOfMonth + dateType + " " + monthName + ", " + year);
                    dobApiFormat = sd;
                }
            }},year,month,day);
        datePickerDialog.show();
    }

    /**
     * Gives the ordinal suffix for a two-digit day string. "01", "21" and "31" get st; "02" and
     * "22" get nd; "03" and "23" get rd. Every other day, including "11" to "13", gets th.
     */
    private String getDateType(String ds) {
        String dateType  = "th";
        if (ds.equals("01") || ds.equals("21") || ds.equals("31"))
            dateType = "st";
        else if (ds.equals("02") || ds.equals("22"))
            dateType = "nd";
        else if (ds.equals("03") || ds.equals("23"))
            dateType = "rd";
        return dateType;
    }

    /**
     * Maps a two-digit month string "01"–"12" to its English name. Any other input, such as "7"
     * without a leading zero, returns an empty string.
     */
    private String getMonthName(String m) {
        String[] monthStr={"January","February","March","April","May","June","July","August","September","October","November","December"};
        String monthName =  "";
        switch (m) {
            case "01":
                monthName = monthStr[0];
                break;
            case "02":
                monthName = monthStr[1];
                break;
            case "03":
                monthName = monthStr[2];
                break;
            case "04":
                monthName = monthStr[3];
                break;
            case "05":
                monthName = monthStr[4];
                break;
            case "06":
                monthName = monthStr[5];
                break;
            case "07":
                monthName = monthStr[6];
                break;
            case "08":
                monthName = monthStr[7];
                break;
            case "09":
                monthName = monthStr[8];
                break;
            case "10":
                monthName = monthStr[9];
                break;
            case "11":
                monthName = monthStr[10];
                break;
            case "12":
                monthName = monthStr[11];
                break;
        }
        return monthName;
    }

    /**
     * Builds the camera/gallery chooser from alert_dialog_layout with a transparent, full-screen
     * window. It stores the dialog in the field and routes both options to onClick.
     */
    private void showPictureDialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_layout, null);
        AppCompatTextView pictureDialogItemstxt_gallery = (AppCompatTextView) dialogView.findViewById(R.id.txt_gallery);
        AppCompatTextView pictureDialogItemstxtcamera = dialogView.findViewById(R.id.txt_camera);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        window.getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.show();

        pictureDialogItemstxt_gallery.setOnClickListener(this);
        pictureDialogItemstxtcamera.setOnClickListener(this);
    }




    /**
     * Starts the system image picker with request code GALLERY, whose result is cropped in
     * onActivityResult. On Android 7.0 and above it first processes fileUri. It dismisses the
     * dialog field, so showPictureDialog must have run first.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// Android 7.0 and above
            GetImagefileforGreaterNoughat();
        }
        startActivityForResult(galleryIntent, GALLERY);
        dialog.dismiss();
    }

    // Rotates the image at fileUri by its EXIF orientation and writes it to a file.
    private void GetImagefileforGreaterNoughat() {
        // Does nothing while fileUri is null. The rotated bitmap is handed to Commonclass to
        // write.
        if (fileUri != null) {
            try {
                Bitmap original = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
                int rotation = getRotation(EditProfileActivity.this, fileUri, true);
                Bitmap resizeBitchmnd = rotate(original, rotation);
                objCommonClass.BitmaptoFile(resizeBitchmnd);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 50 into the public Pictures folder. The name is
     * random in 0–9999, so an existing file with the same name is overwritten. Returns null
     * when writing fails.
     */
    private File BitmaptoFile(Bitmap finalBitmap) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Random r = new Random();
        int IMAGE_SELECTED_RANDOM_NUMBER = r.nextInt(10000);
        String filename = "Image" + "-" + IMAGE_SELECTED_RANDOM_NUMBER + ".jpeg";

        File wallpaperDirectory = new File(folder, filename);

        try {
            // mkdirs creates the Pictures folder if it is absent. The bitmap is compressed into
            // memory first and then written to the file in one call.
            folder.mkdirs();
            wallpaperDirectory.createNewFile();
            //Convert bitmap to byte array
            Bitmap bitmap = finalBitmap;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int quality = 50; //different quality like 100, 50 etc
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos); // bmp is bitmap from user image file
            byte[] byteArray = bos.toByteArray();

            FileOutputStream fos = new FileOutputStream(wallpaperDirectory);
            fos.write(byteArray);
            fos.flush();
            fos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
        return wallpaperDirectory;

    }

    /**
     * Returns a bitmap rotated by the given degrees with filtering. For 90 or 270 the width and
     * height swap, e.g. 1250x500 becomes 500x1250.
     */
    private static Bitmap rotate(Bitmap bitmap, float rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Uses the EXIF reader when isCamera is true, otherwise the MediaStore orientation column, and
     * logs the result under CHECK_ROT. Both calls in this class pass true.
     */
    private int getRotation(Context context, Uri imageUri, boolean isCamera) {
        int rotation;
        if (isCamera) {
            rotation = getRotationFromCamera(context, imageUri);
        } else {
            rotation = getRotationFromGallery(context, imageUri);
        }
        Log.d("CHECK_ROT ", "Image rotation: " + rotation);
        return rotation;
    }


    private int getRotationFromCamera(Context context, Uri imageFile) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imageFile.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return rotate;
    }
    /**
     * Reads the orientation column of the first row for a content URI. No cursor or no row leaves
     * the result at 0.
     */
    private static int getRotationFromGallery(Context context, Uri imageUri) {
        int result = 0;
        String[] columns = {MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = context.getContentResolver().query(imageUri, columns, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    if (columns[0] != null) {
                        int orientationColumnIndex = cursor.getColumnIndex(columns[0]);
                        result = cursor.getInt(orientationColumnIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the DATA column of the first row, the file path MediaStore records for the item. It
     * returns an empty string when no resolver or cursor is available.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String result = "";
        if(this.getContentResolver()!=null){
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                result = cursor.getString(idx);
                cursor.close();
            }
        }
        return result;
    }


    /**
     * Handles results of started activities by request code. Any cancelled result clears
     * selectedImage, so backing out of the crop screen drops a pending image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            selectedImage=null;
            return;
        }
        if (resultCode == RESULT_OK) {

            // This branch runs for the camera code or whenever imageUri is set. If the intent has
            // a data URI and its text contains "images", imageUri is cropped. Otherwise a
            // thumbnail in the "data" extra is resized, inserted into MediaStore and cropped from
            // the URI that insertImage returns.
            if (requestCode == CAMERA_REQUEST_CODE || imageUri!=null) {
                if(data!=null){
                    if(data.getData()!=null) {
                        if (data.toString().contains("images")) {
                            cropImage(imageUri);
                        }
                    }else if(data.getExtras()!=null){
                        Bitmap bitmaps = (Bitmap) data.getExtras().get("data");
                        if(bitmaps != null){
                            Bitmap resizedBitmap = resize(bitmaps);
                            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstr);

                            String path = MediaStore.Images.Media.insertImage(this.getContentResolver(), resizedBitmap, "Camera", null);
                            cropImage(Uri.parse(path));
                        }
                    }
                }
            } else if (requestCode == GALLERY) {
                if (data != null) {
                    Uri contenturi = data.getData();
                    cropImage(contenturi);
                }
            }
            else if(requestCode==14){
                if(data.getExtras()!=null){
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        Picasso.get()
                                .load(String.valueOf(photo))
                                .fit().centerCrop()
                                .into(userProfile);
                    }
                }
            }
            else if(requestCode==69){
                Uri resultUri = UCrop.getOutput(data);
                selectedImage = onSelectFromGalleryResult(resultUri);
                Picasso.get()
                         .load(selectedImage)
                         .fit()
                         .centerInside()
                         .into(userProfile);
            }


        }
    }
    /**
     * With no image it only shows a toast and sends nothing.
     */
    private void callUploadApi() {
        if(selectedImage!=null){
            callAddress_IMG_Upload_Api();
        }else {
            objCommonClass.showToast("Please choose/capture an image");
        }
    }

    /**
     * Sends selectedImage as one multipart part along with device id, image type, language and the
     * locale's country. The reply arrives in the "app/user/image/upload" case, which then calls
     * userDetailUpdate.
     */
    private void callAddress_IMG_Upload_Api() {
        if (objCommonClass != null) {
            Map<String, Object> objMapCall=new HashMap<>();
            objMapCall.put("device_id",objSharedPref.getSavedSharedPrefenceString("device_id"));
            objMapCall.put("imageType","profile");
            objMapCall.put("language", Locale.getDefault().getLanguage());
            objMapCall.put("country_code", getResources().getConfiguration().locale.getCountry());
            objMapCall.put("image",selectedImage.getName());
            showLoading();
            objCommonClass.connectImageApi("app/user/image/upload",objMapCall,new MultipartBody.Part[]{objCommonClass.returnFilePart(selectedImage)},"Edit_profile");

        }
    }

    /**
     * Decodes the image, fits it inside 1250x1250, rotates it by its EXIF tag and writes a new
     * JPEG through BitmaptoFile. Returns null for a null URI, a decode failure or a write failure.
     */
    public File onSelectFromGalleryResult(Uri Uri) {
        Bitmap bitmap = null;
        if (Uri != null) {
            try {
                Bitmap original = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), Uri);
                bitmap = resize(original);
                int rotation = getRotation(EditProfileActivity.this, Uri, true);
                bitmap = rotate(bitmap, rotation);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(bitmap != null){

            return BitmaptoFile(bitmap);
        }else {
            return null;
        }
    }

    /**
     * Scales the image to fill a 1250x1250 box while keeping its aspect ratio, and scales smaller
     * images up. A 2500x1000 image (ratio 2.5) gets height 1250/2.5 = 500, giving 1250x500. A
     * 1000x2000 image (ratio 0.5) gets width 625, giving 625x1250.
     */
    private static Bitmap resize(Bitmap image) {
        int maxHeight = 1250;
        int maxWidth = 1250;
        float ratioBitmap = (float) image.getWidth() / image.getHeight();
        float ratioMax = (float) maxWidth / maxHeight;

        int finalWidth = maxWidth;
        int finalHeight = maxHeight;
        if (ratioMax > ratioBitmap) {
            finalWidth = (int) ((float) maxHeight * ratioBitmap);
        } else {
            finalHeight = (int) ((float) maxWidth / ratioBitmap);
        }
        image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
        return image;
    }



    /**
     * Both loader helpers check isLoading first, so repeated calls show or hide the loader only
     * once.
     */
    private void showLoading() {
        if(!objCommonClass.isLoading()){
            objCommonClass.showLoading();
        }
    }

    private void hideLoading() {
        if(objCommonClass.isLoading()){
            objCommonClass.hideLoading();
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * This watcher is shared by all three fields. Only while the zip field has focus does
     * Commonclass strip spaces from it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (country_code.hasFocus()){
            objCommonClass.preventSpace(country_code);
        }
    }

    /**
     * Removes underline spans from whichever field changed. When the zip field has focus, its
     * upper-case filter is applied again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        UnderlineSpan[] spansToRemove = s.getSpans(0, s.length(), UnderlineSpan.class);
        for (UnderlineSpan span : spansToRemove) {
            s.removeSpan(span);
        }
        if (country_code.hasFocus()){
            country_code.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        }
    }

    /**
     * Starts UCrop on the source URI, with the output in the cache directory under the source's
     * real path plus "1", e.g. "a.jpg" becomes "a.jpg1". Crop is free-style with the bottom
     * controls hidden and compression quality 80. The result returns to onActivityResult.
     */
    private void cropImage(Uri uri) {
        String destinationFileName = getRealPathFromURI(uri);
        destinationFileName += "1";

        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(80);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorBrightWhite));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorBrightWhite));
        options.setCropFrameColor(getResources().getColor(R.color.colorBrightWhite));
        options.setCropGridColor(getResources().getColor(R.color.colorBrightWhite));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.textBlue));
        options.setLogoColor(ContextCompat.getColor(this, R.color.colorBrightWhite));
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop.withOptions(options);
        uCrop.start(EditProfileActivity.this);
    }

    /**
     * Returns the DISPLAY_NAME column from the first row the resolver gives for the URI.
     */
    private static String queryName(ContentResolver resolver, Uri uri) {
        Cursor returnCursor = resolver.query(uri, null, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        returnCursor.moveToFirst();
        String name = returnCursor.getString(nameIndex);
        returnCursor.close();
        return name;
    }
}
