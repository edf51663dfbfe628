/*
 * Builds the settings screen: a logged-in menu with a profile header, or a shorter menu when no
 * user is logged in, chosen by Commonclass.isLogin. The profile header is drawn from the
 * "user_detail" JSON cached in shared preferences. Taps on menu rows open other screens. Every row
 * click comes through onClick. Network calls go out through Commonclass.connectAPI or
 * connectImageApi, and their replies come back through interfaceAPIPassResponse, which branches on
 * the endpoint path. Changing the banner picture runs in order: permission check, source dialog,
 * Album pick or capture, UCrop, then resize, rotate and JPEG write. After that the image is
 * uploaded, the user detail is fetched again and setData redraws the header. Most rows are made
 * unclickable when tapped and stay so until onResume turns them back on.
 */
package com.nortatra.foretee.BaseFragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.BaseFragment.CourseOperations.ClaimCourseBottomSheet;
import com.nortatra.foretee.BaseFragment.RequestStatus.RequestStatusActivity;
import com.nortatra.foretee.BaseFragment.RequestStatus.RequestStatusPOJO;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.commonclass.WebView_SignUp;
import com.nortatra.foretee.login.MainActivity;
import com.nortatra.foretee.login.pojo.User;
import com.nortatra.foretee.login.pojo.UserDetail;
import com.nortatra.foretee.settings.ChangePasswordActivity;
import com.nortatra.foretee.settings.EditProfileActivity;
import com.nortatra.foretee.settings.MyFeedActivity;
import com.nortatra.foretee.settings.Permissions;
import com.nortatra.foretee.settings.PushNotificationActivity;
import com.nortatra.foretee.settings.ShareAppActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.TwitterCore;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every menu row and for both text views in the picture dialog. It
 * also receives the Commonclass API callbacks, because it is passed as the receiver when
 * objCommonClass is built.
 */
@SuppressLint("NonConstantResourceId")
public class SettingsFragment extends Fragment implements View.OnClickListener, getAPIResponseFromCommonClass {
    /**
     * The divider under the request-status row. It is shown together with requestLayout, and only
     * when the status response lists at least one claim company.
     */
    private View req_status_line;
    /**
     * This is a separate instance from objCommonClass.objSharedPref. It stays null when declare
     * runs without an activity. It holds "user_detail", "mode", "isEditFrom" and "device_id".
     */
    private SaveSharedPrefernce objSharedPref;
    private CircleImageView setting_profile_img;
    /**
     * Most rows come in pairs, one in the logged-in layout and one in the not-logged-in layout.
     * onClick disables both of a pair together, and onResume enables them again.
     */
    private ConstraintLayout editProfileLayout, changePwdLayout, claimLayout, share_layout, share_lyt_not_logged, lyt_login, lyt_permission, lyt_about, lyt_privacy, lyt_terms_of_use, notifyNotLogged, aboutNotLogged, privacyNotLogged, termsNotLogged, notifyLayout, permissionNotLogged, lyt_myfeed, requestLayout;
    /**
     * Request code for the READ_CONTACTS permission asked for from the share rows.
     * onRequestPermissionsResult checks it to open the share screen once the permission is
     * granted.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    /**
     * Holds the picture-source dialog built by showPictureDialog. The gallery and camera branches
     * in onClick act only while this is non-null, and they dismiss it after starting their picker.
     */
    private AlertDialog dialog;
    private AppCompatImageButton btn_img_profile_edit;
    private DBHelperClass objDbHelper;
    private AppCompatTextView userName, txtCountry, txtAge;
    private AppCompatImageView userProfile;
    /**
     * Replaced by each Album selection result. Only the first entry is used.
     */
    private ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();
    /**
     * The processed JPEG that will be uploaded. It is set by the gallery callback from the
     * uncropped image, then replaced in onActivityResult by the cropped one before callUploadApi
     * reads it. It is null when decoding or writing fails.
     */
    File selectedImage = null;
    /**
     * CAMERA_REQUEST_CODE is the permission request code for the camera plus storage request, not
     * an activity request code.
     */
    private int GALLERY = 1, CAMERA_REQUEST_CODE = 20;
    /**
     * Activity request code for EditProfileActivity. onActivityResult uses it to decide whether to
     * fetch the user detail again.
     */
    private static final int EDIT_PROFILE_REQUEST_CODE = 1;
    /**
     * Built in onCreateView with this fragment as the callback receiver. It supplies login state,
     * the loading indicator, shared preferences, the user deletion step and all API calls.
     */
    private Commonclass objCommonClass;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes. Its fields survive while
        // onCreateView rebuilds the view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters here. objCommonClass must exist before declare, because declare calls
        // isLogin. declare must run before setData, because setData reads objSharedPref, which
        // declare creates.
        View objView = inflater.inflate(R.layout.fragment_settings, container, false);
        objCommonClass = new Commonclass(getActivity(), this);
        declare(objView);
        setData();
        return objView;
    }

    private void declare(View objView) {
        // Without an attached activity, objSharedPref and objDbHelper stay null. setData and
        // deleteDatabase then skip their work.
        if (getActivity() != null) {
            objSharedPref = new SaveSharedPrefernce(getActivity());
            objDbHelper = new DBHelperClass(getActivity());
        }
        btn_img_profile_edit = (AppCompatImageButton) objView.findViewById(R.id.img_edit_btn);
        setting_profile_img = (CircleImageView) objView.findViewById(R.id.Id_setting_profile_img);
        notifyLayout = (ConstraintLayout) objView.findViewById(R.id.notify_layout);
        lyt_about = (ConstraintLayout) objView.findViewById(R.id.about_layout);
        lyt_privacy = (ConstraintLayout) objView.findViewById(R.id.privacy_layout);
        lyt_terms_of_use = (ConstraintLayout) objView.findViewById(R.id.terms_layout);
        share_layout = (ConstraintLayout) objView.findViewById(R.id.share_layout);
        share_lyt_not_logged = (ConstraintLayout) objView.findViewById(R.id.share_layout_not_logged);
        lyt_login = (ConstraintLayout) objView.findViewById(R.id.lyt_login);
        editProfileLayout = (ConstraintLayout)objView.findViewById(R.id.edit_layout);
        changePwdLayout = (ConstraintLayout)objView.findViewById(R.id.change_pwd_layout);
        lyt_permission = (ConstraintLayout) objView.findViewById(R.id.permission_layout);
        ConstraintLayout logoutLayout = (ConstraintLayout) objView.findViewById(R.id.logout_layout);
        txtAge = (AppCompatTextView) objView.findViewById(R.id.txt_age);
        userName = (AppCompatTextView) objView.findViewById(R.id.txt_name);
        txtCountry = (AppCompatTextView) objView.findViewById(R.id.txt_country);
        userProfile = (AppCompatImageView)objView.findViewById(R.id.img_profile);
        NestedScrollView parent_layout = (NestedScrollView) objView.findViewById(R.id.parent_layout);
        // The not-logged-in rows live inside this included view, so they are looked up from it
        // rather than from objView.
        View user_not_logged_layout = (View) objView.findViewById(R.id.user_not_logged_layout);
        notifyNotLogged = (ConstraintLayout) user_not_logged_layout.findViewById(R.id.notify_not_logged);
        permissionNotLogged = (ConstraintLayout) user_not_logged_layout.findViewById(R.id.permission_not_logged);
        aboutNotLogged = (ConstraintLayout) user_not_logged_layout.findViewById(R.id.about_not_logged);
        privacyNotLogged = (ConstraintLayout) user_not_logged_layout.findViewById(R.id.privacy_not_logged);
        termsNotLogged = (ConstraintLayout) user_not_logged_layout.findViewById(R.id.terms_not_logged);
        View changePass_view = objView.findViewById(R.id.Id_view_below_change_pass);
        AppCompatTextView txt_version = (AppCompatTextView) objView.findViewById(R.id.Id_txt_version_no);
        AppCompatTextView txt_version_one = (AppCompatTextView) objView.findViewById(R.id.Id_txt_version_no_one);
        lyt_myfeed = (ConstraintLayout) objView.findViewById(R.id.my_feed_layout);

        // The request-status row keeps the visibility it has in the layout until a status response
        // with claim companies shows it.
        requestLayout = objView.findViewById(R.id.request_status_layout);
        claimLayout = objView.findViewById(R.id.claim_course_lyt);

        req_status_line = objView.findViewById(R.id.req_stus_line);

        // These two rows return early in onClick and are never disabled, so they do not need
        // onResume to enable them again.
        requestLayout.setOnClickListener(this);
        claimLayout.setOnClickListener(this);

        btn_img_profile_edit.setOnClickListener(this);
        permissionNotLogged.setOnClickListener(this);
        changePwdLayout.setOnClickListener(this);
        lyt_permission.setOnClickListener(this);
        editProfileLayout.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);
        lyt_about.setOnClickListener(this);
        lyt_privacy.setOnClickListener(this);
        lyt_terms_of_use.setOnClickListener(this);
        share_layout.setOnClickListener(this);
        lyt_login.setOnClickListener(this);
        share_lyt_not_logged.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        notifyNotLogged.setOnClickListener(this);
        aboutNotLogged.setOnClickListener(this);
        privacyNotLogged.setOnClickListener(this);
        termsNotLogged.setOnClickListener(this);
        lyt_myfeed.setOnClickListener(this);

        // When logged out, the whole profile scroll view is swapped for the short menu, and the
        // notification row in that menu is hidden as well.
        if (!objCommonClass.isLogin()) {
            parent_layout.setVisibility(View.GONE);
            user_not_logged_layout.setVisibility(View.VISIBLE);
            notifyNotLogged.setVisibility(View.GONE);
        } else {
            parent_layout.setVisibility(View.VISIBLE);
            user_not_logged_layout.setVisibility(View.GONE);

            // A saved "socialId" marks a social login. For it the change-password row and the
            // divider under it are hidden.
            if (objCommonClass != null) {
                if (objCommonClass.objSharedPref!=null) {
                    if (objCommonClass.objSharedPref.getSavedSharedPrefenceString("socialId")!=null) {
                        changePwdLayout.setVisibility(View.GONE);
                        changePass_view.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Both version labels, one in each layout, get "version " plus versionName. A versionName
        // of "2.3" gives "version 2.3". A lookup failure leaves both labels as the layout has
        // them.
        if (getActivity() != null) {
            PackageManager manager = getActivity().getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
                String version = "version " + info.versionName;
                txt_version.setText(version);
                txt_version_one.setText(version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Most branches start a screen and then make the tapped row and its twin unclickable, so
        // repeated taps are ignored until onResume. The claim and request-status branches return
        // without doing that.
        switch (v.getId()) {
            case R.id.notify_not_logged:
            case R.id.notify_layout:
                if (getActivity() != null) {
                    startActivity(new Intent(getContext(), PushNotificationActivity.class));
                }
                // Both notification rows are disabled whichever one was tapped, even when no
                // activity was attached to start the screen.
                notifyLayout.setClickable(false);
                notifyNotLogged.setClickable(false);
                break;
            case R.id.claim_course_lyt:
                // The claim bottom sheet is shown on the activity's fragment manager, not this
                // fragment's child manager.
                FragmentManager manager = getActivity().getSupportFragmentManager();
                ClaimCourseBottomSheet bottomSheet = new ClaimCourseBottomSheet(getActivity());
                bottomSheet.show(manager, bottomSheet.getTag());
                return;
            case R.id.request_status_layout:
                startActivity(new Intent(getActivity(), RequestStatusActivity.class));
                return;
            case R.id.permission_not_logged:
            case R.id.permission_layout:
                if (getActivity() != null) {
                    Intent intent_permission = new Intent(getActivity(), Permissions.class);
                    getActivity().startActivity(intent_permission);
                }
                permissionNotLogged.setClickable(false);
                lyt_permission.setClickable(false);
                break;
            case R.id.about_layout:
            case R.id.about_not_logged:
                if (getActivity() != null) {
                    // The about screen is not opened here. An empty-parameter POST to
                    // "app/get/about" is sent, and the screen opens from the "app/get/about"
                    // branch of interfaceAPIPassResponse once a description arrives.
                    if (objCommonClass != null) {
                        if (!objCommonClass.isLoading())
                            objCommonClass.showLoading();
                        HashMap<String, Object> objParam = new HashMap<>();
                        objCommonClass.connectAPI("app/get/about", objParam, "POST", "normal", false, false, "getDetail");
                    }
                }
                aboutNotLogged.setClickable(false);
                lyt_about.setClickable(false);
                break;
            case R.id.privacy_not_logged:
            case R.id.privacy_layout:
                if (getActivity() != null) {
                    Intent intent_privacy = new Intent(getActivity(), WebView_SignUp.class);
                    intent_privacy.putExtra("fromTag", "privacy");
                    getActivity().startActivity(intent_privacy);
                }
                lyt_privacy.setClickable(false);
                privacyNotLogged.setClickable(false);
                break;
            case R.id.terms_not_logged:
            case R.id.terms_layout:
                if (getActivity() != null) {
                    Intent intent_terms = new Intent(getActivity(), WebView_SignUp.class);
                    intent_terms.putExtra("fromTag", "terms");
                    getActivity().startActivity(intent_terms);
                }
                lyt_terms_of_use.setClickable(false);
                termsNotLogged.setClickable(false);
                break;
            case R.id.share_layout_not_logged:
            case R.id.share_layout:
                if (getActivity() != null) {
                    // On API 23 and up, READ_CONTACTS is checked at run time. If it is missing,
                    // the share screen is opened later from onRequestPermissionsResult, and only
                    // when the permission is granted. Below API 23 the share screen opens at once.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
                        } else {
                            Intent intent_Share_App = new Intent(getContext(), ShareAppActivity.class);
                            getActivity().startActivity(intent_Share_App);
                            share_layout.setClickable(false);
                        }
                    } else {
                        Intent intent_Share_App = new Intent(getContext(), ShareAppActivity.class);
                        getActivity().startActivity(intent_Share_App);
                        share_layout.setClickable(false);
                    }
                }
                // Both share rows are disabled even when only the permission prompt appeared.
                // onResume enables them again after the prompt closes.
                share_lyt_not_logged.setClickable(false);
                share_layout.setClickable(false);
                break;
            case R.id.lyt_login:
                if (getActivity() != null) {
                    Intent intent_login = new Intent(getActivity(), MainActivity.class);
                    getActivity().startActivity(intent_login);
                }
                lyt_login.setClickable(false);
                break;
            case R.id.edit_layout:
                if (getActivity() != null) {
                    Intent intent_edit_profile = new Intent(getContext(), EditProfileActivity.class);
                    // Edit profile is started for a result, so that onActivityResult can fetch
                    // fresh user detail when the profile changed.
                    startActivityForResult(intent_edit_profile, EDIT_PROFILE_REQUEST_CODE);
                }
                editProfileLayout.setClickable(false);
                break;
            case R.id.change_pwd_layout:
                if(getActivity () != null) {
                    Intent intent_change_password = new Intent(getContext(), ChangePasswordActivity.class);
                    getActivity().startActivity(intent_change_password);
                }
                changePwdLayout.setClickable(false);
                break;
            case R.id.img_edit_btn:
                // The permission request is made when camera or storage is denied. Only with both
                // granted does the picture dialog open directly.
                if (ContextCompat.checkSelfPermission(FacebookSdk.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
                        || ContextCompat.checkSelfPermission(FacebookSdk.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE);
                } else {
                    showPictureDialog();
                }
                break;
            case R.id.logout_layout:
                logOutAlert();
                break;
            // txt_gallery and txt_camera are views in the picture dialog. They reach this method
            // because showPictureDialog registers the fragment as their listener.
            case R.id.txt_gallery:
                if (dialog != null) {
                    // The picker is started before the dialog is dismissed. The picker keeps a
                    // reference to this fragment, not to the dialog.
                    selectImage();
                    dialog.dismiss();
                }
                break;
            case R.id.txt_camera:
                if (dialog != null) {
                    takePicture();
                    dialog.dismiss();
                }
                break;
            case R.id.my_feed_layout:
               startMyFeedActivity();
                break;
        }
    }

    /**
     * Sends an empty-parameter POST to the request-status endpoint. The response branch shows the
     * request row and its divider only when the response lists claim companies. It never hides
     * them.
     */
    private void decideRequstSatusMenuVisibility(){
        HashMap<String, Object> objParam = new HashMap<>();
        objCommonClass.connectAPI("app/course/request/status", objParam, "POST", "normal", false, false, "");
    }

    /**
     * Album returns the captured file's path. That path is wrapped in a file Uri and sent to
     * UCrop, so capture and gallery pick share one crop-and-upload path. Cancelling does nothing.
     */
    private void takePicture() {
        Album.camera(this)
                .image() // Image capture.
                .onResult(result -> cropImage(Uri.fromFile(new File(result))))
                .onCancel(result -> {
                })
                .start();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            if (!objCommonClass.isLoading())
                objCommonClass.showLoading();

            Log.d("SETTING_FRAGMENT","setMenuVisibility");

            decideRequstSatusMenuVisibility();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getContext(), ShareAppActivity.class);
                startActivity(intent);
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(FacebookSdk.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(FacebookSdk.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showPictureDialog();
            } else {
                Toast.makeText(getActivity(), "Gallery will not open until you grant all the permissions", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject responseObject, Boolean apiSuccess, String callBackName, Boolean isBackgroundExecution, Boolean isFromSubClass, String strExcepMsg) {
        // The raw response JSON replaces the cached "user_detail", so setData, startMyFeedActivity
        // and later screens read the fresh values.
        if (callBackName.equals("app/user/detail")) {
            if (apiSuccess) {
                if (this.objSharedPref != null) {
                    this.objSharedPref.saveAStringToSharedPrefernce("user_detail", responseObject.toString());
                }
                setData();
                if (objCommonClass.isLoading())
                    objCommonClass.hideLoading();
            }
        } else if (callBackName.equals("app/get/about")) {
            if (apiSuccess) {
                try {
                    // The about screen opens only when the response has data.description and an
                    // activity is attached. The loading indicator is hidden just before the screen
                    // opens.
                    if (responseObject.has("data")) {
                        JSONObject obj = responseObject.getJSONObject("data");
                        if (obj.has("description") && getActivity() != null) {
                            if (objCommonClass.isLoading())
                                objCommonClass.hideLoading();
                            Intent about_intent = new Intent(getActivity(), WebView_SignUp.class);
                            about_intent.putExtra("fromTag", "about");
                            about_intent.putExtra("description", responseObject.getJSONObject("data").get("description").toString());
                            getActivity().startActivity(about_intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (callBackName.equals("app/user/image/upload")) {
            // A successful upload triggers a user detail fetch. Its response, in the
            // "app/user/detail" branch above, caches the new JSON and redraws the header, so the
            // server's banner URL replaces the local preview.
            if (apiSuccess) {
                HashMap<String, Object> objParam = new HashMap<>();
                objCommonClass.connectAPI("app/user/detail", objParam, "POST", "normal", false, false, "getDetail");
            } else {
                Toast.makeText(getActivity(), "Banner Image not Uploaded Successfully", Toast.LENGTH_SHORT).show();
            }
        } else if (callBackName.equals("app/course/request/status")) {
            // Loading is hidden before the success check, so a failed status call also clears the
            // indicator.
            if (objCommonClass.isLoading())
                objCommonClass.hideLoading();

            if (apiSuccess) {
                Gson gson = new Gson();

                // Gson maps the whole response onto RequestStatusPOJO, and getData() is read
                // straight from the result.
                RequestStatusPOJO objRequestStatusPOJO = gson.fromJson(responseObject.toString(), new TypeToken<RequestStatusPOJO>() {
                }.getType());

                // The row is shown when the claim-company list is non-null and has at least one
                // entry. An empty or missing list leaves it as it was.
                if (objRequestStatusPOJO.getData().getClaimCompany()!=null&&objRequestStatusPOJO.getData().getClaimCompany().size()>0){
                    requestLayout.setOnClickListener(this);
                    requestLayout.setVisibility(View.VISIBLE);
                    req_status_line.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void interfaceToPassError(String errorMsg, String callbackName) {
        if (objCommonClass.isLoading())
            objCommonClass.hideLoading();
    }

    /**
     * Shows a Yes/No logout confirmation that can be cancelled by tapping outside it. Choosing Yes
     * logs out and restarts at MainActivity.
     */
    private void logOutAlert() {
        if (getActivity() != null) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            builder.setMessage("Are you sure want to logout?");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", (dialog, id) -> {
                // On "Yes", the stored user is removed before the database and social sessions are
                // cleared; then the login chooser replaces the whole task.
                objCommonClass.deleteUser();
                deleteDatabase();
                dialog.cancel();
                startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            });
            builder.setNegativeButton("No", (dialog, id) -> dialog.cancel());
            androidx.appcompat.app.AlertDialog alert11 = builder.create();
            alert11.show();
            // getButton returns the dialog's buttons only after show(), so the button colours are
            // set after the dialog is displayed.
            Button button = alert11.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE);
            button.setTextColor(getActivity().getResources().getColor(R.color.wallet_holo_blue_light));
            Button button2 = alert11.getButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE);
            button2.setTextColor(getActivity().getResources().getColor(R.color.wallet_holo_blue_light));
        }
    }

    /**
     * Ends the Facebook and Twitter sessions first. Then, only when objDbHelper exists, it
     * truncates the database and removes each cached table key from Commonclass's preferences.
     */
    private void deleteDatabase() {
        logoutFromFacebook();
        logoutTwitter();
        if (this.objDbHelper != null) {
            this.objDbHelper.openDatabase();
            this.objDbHelper.truncateDB("isFrom");
            // These keys are removed through objCommonClass.objSharedPref, not through this
            // fragment's own objSharedPref.
            objCommonClass.objSharedPref.removeSharedPrefernceValue("TBL_ALLSTORES");
            objCommonClass.objSharedPref.removeSharedPrefernceValue("TBL_ALLCOURSES");
            objCommonClass.objSharedPref.removeSharedPrefernceValue("TBL_ALLSTORES_SETT");
            objCommonClass.objSharedPref.removeSharedPrefernceValue("TBL_FAVOURITES");
            objCommonClass.objSharedPref.removeSharedPrefernceValue("TBL_ALL_PADS");
            objCommonClass.objSharedPref.removeSharedPrefernceValue("TBL_DEAL_PADS");
            objCommonClass.objSharedPref.removeSharedPrefernceValue("TBL_EVENT_PADS");
            objCommonClass.objSharedPref.removeSharedPrefernceValue("TBL_SOCIAL_PADS");
            objCommonClass.objSharedPref.removeSharedPrefernceValue("TBL_FORSALE_PADS");
        }
    }

    private void logoutTwitter() {
        if (getActivity() != null) {
            // Clears the active Twitter session, but only while an activity is attached.
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }
    }

    /**
     * Redraws the profile header from the cached "user_detail" JSON. Nothing changes when the
     * preferences object or the cached string is missing. It is also the last step after a user
     * detail fetch, which is why the loading indicator is hidden first.
     */
    private void setData() {
        if (objCommonClass.isLoading())
            objCommonClass.hideLoading();

        if (this.objSharedPref != null) {
            if (this.objSharedPref.getSavedSharedPrefenceString("user_detail") != null) {
                Gson gson = new Gson();
                String strUserDetail = this.objSharedPref.getSavedSharedPrefenceString("user_detail");

                UserDetail objDetail = gson.fromJson(strUserDetail, new TypeToken<UserDetail>() {
                }.getType());
                if (objDetail != null) {
                    // The avatar goes into setting_profile_img. A non-empty URL is loaded by
                    // Picasso, with the default drawable shown while it loads. A null or empty URL
                    // sets the default drawable directly.
                    if (objDetail.getData().getUser().getImage() != null) {
                        if (objDetail.getData().getUser().getImage().length() > 0) {
                            // userProfile, the banner view, is made visible only when an avatar
                            // URL exists.
                            userProfile.setVisibility(View.VISIBLE);
                            Picasso.get().load(objDetail.getData().getUser().getImage()).placeholder(R.drawable.edit_profile_default_image).into(setting_profile_img);

                        } else {
                            setting_profile_img.setImageResource(R.drawable.edit_profile_default_image);
                        }
                    } else {
                        setting_profile_img.setImageResource(R.drawable.edit_profile_default_image);
                    }
                }
                if (objDetail != null && objDetail.getData()!=null && objDetail.getData().getUser() != null) {
                    User userData = objDetail.getData().getUser();
                    if (userData != null) {
                        // The name shows "first last" when both are present, or the first name
                        // alone when only it is present. With no first name, the label keeps its
                        // old text.
                        if (userData.getFirstName() != null && userData.getLastName() != null) {
                            String strName = userData.getFirstName() + " " + userData.getLastName();
                            userName.setText(strName);
                        } else if (userData.getFirstName() != null) {
                            userName.setText(userData.getFirstName());
                        }

                        // Builds "City, State". A city "Leeds" and a state "Yorkshire" give
                        // "Leeds, Yorkshire". A city alone gives "Leeds, ". With no address the
                        // label is set to empty text.
                        StringBuilder builder = new StringBuilder();
                        builder.append("");
                        if (userData.getAddress() != null) {
                            if (userData.getAddress().getCity() != null) {
                                builder.append(userData.getAddress().getCity());
                                builder.append(", ");
                            }
                            if (userData.getAddress().getState() != null) {
                                builder.append(userData.getAddress().getState());
                            }
                        }

                        txtCountry.setText(builder);
                        // The banner is cropped to fill userProfile when its URL is non-empty.
                        // Otherwise the default photo is set as the view's background instead of
                        // its image.
                        if (userData.getBannerImage() != null) {
                            if (userData.getBannerImage().length() > 0) {
                                Picasso.get().load(userData.getBannerImage())
                                        .placeholder(R.drawable.default_profile_photo)
                                        .fit().centerCrop()
                                        .into(userProfile);
                            } else {
                                userProfile.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_profile_photo));
                            }
                        } else {
                            userProfile.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_profile_photo));
                        }

                        if (userData.getDateOfBirth() != null) {
                            // The date of birth is split on "-" and read as year, month and day in
                            // that order. A value of "1990-07-15" calls getAge(1990, 7, 15).
                            String[] splitDob = userData.getDateOfBirth().split("-");
                            String dob = getAge(Integer.parseInt(splitDob[0]), Integer.parseInt(splitDob[1]), Integer.parseInt(splitDob[2]));
                            txtAge.setText(dob);
                        }

                    }
                }
            }
        }
    }

    /**
     * The calendar years are compared, less one when the month and day of dob have not yet come
     * this year. An age of 1 gives "1 year old" and an age of 34 gives "34 years
     * old".
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // The month is reduced by one because Calendar months start at zero. Month 7 becomes index
        // 6.
        dob.set(year, month - 1, day);
        // The age starts as the difference between the calendar years. Both branches below give
        // that same difference.
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if ((today.get(Calendar.YEAR) - dob.get(Calendar.YEAR))==1) {
            age = 1;
        } else {
            age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        }
        // The extra decrement happens when the birthday has not yet come this year.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        String ageS = Integer.toString(age);
        if (ageS.equals("1")) {
            ageS = ageS+" year old";
        } else {
            ageS = ageS+" years old";
        }
        return ageS;
    }


    /**
     * <p>Used to get the resultant value after performing operation
     * using a pre-defined activity.</p>
     * It overrides onActivityResult method of Fragment class.
     *
     * @param requestCode request code the activity was started with
     * @param resultCode  result code for particular request code
     * @param data        resultant intent values
     */
    @SuppressLint("LogNotTimber")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two results. A profile edit reports back through a "profile_update" extra. A
        // UCrop result is turned into an upload file. Other request codes, including 22 from the
        // my-feed screen, only reach the log line at the end.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_PROFILE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK)
                if (data.getExtras() != null)
                    if (data.getExtras().getString("profile_update") != null) {
                        // A fetch is made only when the result is OK, the extra equals "yes" and
                        // the user is still logged in. Its response goes to the "app/user/detail"
                        // branch, which caches the data and redraws the header.
                        if (Objects.requireNonNull(data.getExtras().getString("profile_update")).equals("yes")) {
                            if (objCommonClass.isLogin()) {
                                if (!objCommonClass.isLoading())
                                    objCommonClass.showLoading();
                                HashMap<String, Object> objParam = new HashMap<>();
                                objCommonClass.connectAPI("app/user/detail", objParam, "POST", "normal", false, false, "getDetail");
                            }
                        }
                    }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                // UCrop.getOutput gives the cropped file. onSelectFromGalleryResult then resizes,
                // rotates and writes it as a JPEG, replacing the uncropped file selectImage set
                // earlier.
                Uri resultUri = UCrop.getOutput(data);
                selectedImage = onSelectFromGalleryResult(resultUri);
                callUploadApi();
                // The local JPEG is shown at once as a preview. The server's banner URL replaces
                // it after the upload and detail fetch finish.
                Picasso.get().load(selectedImage).fit().centerInside().into(userProfile);
            }
        }
        Log.d("SETTING", "From MyFeed ");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (objSharedPref.getSavedSharedPrefenceString("mode") != null
                && objSharedPref.getSavedSharedPrefenceString("mode").equals("edit")) {
            // The constant-first equals calls treat a missing "isEditFrom" as no match. A match
            // clears the key and switches the static pager in FeedActivity to page 0. Any other
            // value reopens the my-feed screen.
            if ("allpads".equals(objSharedPref.getSavedSharedPrefenceString("isEditFrom")) || "DealDetails".equals(objSharedPref.getSavedSharedPrefenceString("isEditFrom"))){
                objSharedPref.saveAStringToSharedPrefernce("isEditFrom", "");
                FeedActivity.objViewPager.setCurrentItem(0);
            } else {
                startMyFeedActivity();
            }
            objSharedPref.saveAStringToSharedPrefernce("mode", "non_edit");
        } else {
            // Enables every row that onClick may have disabled. The logout, claim, request-status
            // and my-feed rows are never disabled, so they are not listed.
            lyt_privacy.setClickable(true);
            notifyLayout.setClickable(true);
            notifyNotLogged.setClickable(true);
            aboutNotLogged.setClickable(true);
            lyt_about.setClickable(true);
            privacyNotLogged.setClickable(true);
            lyt_terms_of_use.setClickable(true);
            termsNotLogged.setClickable(true);
            share_lyt_not_logged.setClickable(true);
            share_layout.setClickable(true);
            editProfileLayout.setClickable(true);
            permissionNotLogged.setClickable(true);
            lyt_permission.setClickable(true);
            changePwdLayout.setClickable(true);
            lyt_login.setClickable(true);
        }
        Log.d("SETTING_FRAGMENT","onResume");
    }

    @SuppressLint("CheckResult")
    private void logoutFromFacebook() {
        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, response -> LoginManager.getInstance().logOut()).executeAsync();
    }

    /**
     * Inflates the gallery-or-camera layout into an AlertDialog, sizes its window to match the
     * parent both ways, shows it and stores it in the dialog field. The two text views are wired
     * to onClick only after show().
     */
    private void showPictureDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_layout, null);
        AppCompatTextView txt_gallery = dialogView.findViewById(R.id.txt_gallery);
        AppCompatTextView txt_camera = dialogView.findViewById(R.id.txt_camera);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        dialog = builder.create();

        Window window = dialog.getWindow();

        if (window != null) {
            // The window background is made transparent, so only the inflated layout draws.
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
        txt_gallery.setOnClickListener(this);
        txt_camera.setOnClickListener(this);
    }

    /**
     * Opens Album's single-choice picker with its camera button turned off, and themes the status
     * bar, toolbar and check marks in the app colours.
     */
    private void selectImage() {
        int mainColor = getResources().getColor(R.color.statusBar_);
        Album.image(this) // Image selection.
                .singleChoice()
                .camera(false)
                .widget(
                        Widget.newLightBuilder(getActivity())
                                .title("PICK FROM GALLERY")
                                .statusBarColor(mainColor)
                                .toolBarColor(mainColor)
                                .mediaItemCheckSelector(mainColor, getResources().getColor(R.color.colorBrightWhite))
                                .build()
                )
                .onResult(result -> {
                    mAlbumFiles = result;
                    if (mAlbumFiles.size() > 0) {
                        // Only the first picked file is used. Its path becomes a file Uri and is
                        // sent to UCrop.
                        Uri uri = Uri.fromFile(new File(mAlbumFiles.get(0).getPath()));
                        cropImage(uri);

                        // selectedImage is set from the uncropped pick. If the crop finishes,
                        // onActivityResult replaces it with the cropped file. If the crop is
                        // cancelled, it stays set but is not uploaded.
                        selectedImage = onSelectFromGalleryResult(uri);
                    }
                })
                .onCancel(result -> {
                })
                .start();
    }

    /**
     * Shows the loading indicator only when it is not already showing, so repeated calls do
     * nothing.
     */
    private void showLoading() {
        if (!objCommonClass.isLoading())
            objCommonClass.showLoading();
    }

    /**
     * Uploads selectedImage as a banner in a multipart request. The parameters are device_id,
     * imageType "banner", the default locale's language, the configuration's country and the file
     * name. A locale of en_US sends "en" and "US". The reply comes back under
     * "app/user/image/upload".
     */
    private void callAddress_IMG_Upload_Api() {
        if (objCommonClass != null) {
            if (!objCommonClass.isLoading()) {
                objCommonClass.showLoading();
            }
            Map<String, Object> objParam = new HashMap<>();
            objParam.put("device_id", objSharedPref.getSavedSharedPrefenceString("device_id"));
            objParam.put("imageType", "banner");
            objParam.put("language", Locale.getDefault().getLanguage());
            objParam.put("country_code", getResources().getConfiguration().locale.getCountry());
            objParam.put("image", selectedImage.getName());

            // Loading was already shown above, so this second call finds it showing and does
            // nothing.
            showLoading();
            objCommonClass.connectImageApi("app/user/image/upload", objParam, new MultipartBody.Part[]{objCommonClass.returnFilePart(selectedImage)}, "settings");
        }
    }

    /**
     * selectedImage is null when decoding or writing the picked image failed. In that case a toast
     * asks for an image instead of uploading.
     */
    private void callUploadApi() {
        if (selectedImage != null)
            callAddress_IMG_Upload_Api();
        else
            objCommonClass.showToast("Please choose/capture an image");
    }

    /**
     * <p>The bitmap image in the form of gallery result is converted to rotated bitmap and then to file</p>
     *
     * @param uri gallery image result uri
     * @return returns file containing bitmap converted data
     */
    public File onSelectFromGalleryResult(Uri uri) {

        Bitmap bitmap = null;
        if (uri != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(FacebookSdk.getApplicationContext().getContentResolver(), uri);
                bitmap = resize(bitmap);
                // The rotation is always read through the camera path, which reads EXIF from the
                // uri's file path. Because the EXIF lives in the source file, not in the bitmap,
                // reading it after the resize still works.
                int rotationAngle = getRotation(getActivity(), uri, true);
                bitmap = rotate(bitmap, rotationAngle);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bitmap != null) {
            return BitmaptoFile(bitmap);
        }

        return null;
    }

    /**
     * Scales the image to fit a 1250 by 1250 box and keeps its aspect ratio. Smaller images are
     * scaled up too. A 3000x2000 image has ratio 1.5, and since ratioMax of 1 is not greater, it
     * becomes 1250x833. A 2000x3000 image becomes 833x1250, and a 500x500 image becomes 1250x1250.
     */
    private static Bitmap resize(Bitmap image) {
        int maxHeight = 1250;
        int maxWidth = 1250;
        float ratioBitmap = (float) image.getWidth() / (float) image.getHeight();
        float ratioMax = (float) maxWidth / (float) maxHeight;
        int finalWidth;
        int finalHeight;
        if (ratioMax > ratioBitmap) {
            finalWidth = (int) ((float) maxHeight * ratioBitmap);
            finalHeight = maxHeight;
        } else {
            finalWidth = maxWidth;
            finalHeight = (int) ((float) maxWidth / ratioBitmap);
        }
        image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
        return image;
    }

    /**
     * <p>Converts bitmap image to file</p>
     *
     * @param bitmap image data in the form of bitmap object
     * @return returns file containing bitmap data, or null when writing fails
     */
    public File BitmaptoFile(Bitmap bitmap) {
        // Files go to the shared public Pictures directory, named Image-N.jpeg with N from 0 to
        // 9999. When a name repeats, createNewFile leaves the existing file and the stream below
        // overwrites it.
        File destination = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        Random rand = new Random();

        int index = rand.nextInt(10000);
        String fileName = "Image-" + index + ".jpeg";

        File finalFile = new File(destination, fileName);
        try {
            // Creates the Pictures directory if it is missing. A false return from mkdirs is not
            // checked. Only an IOException leads to null.
            destination.mkdirs();
            finalFile.createNewFile();
            // The bitmap is compressed into memory first, and the bytes are then written to the
            // file in a single write.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // JPEG at quality 50.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

            byte[] bitmapdata = bytes.toByteArray();
            FileOutputStream fos = new FileOutputStream(finalFile);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Null is returned when writing failed.
        return finalFile;
    }

    /**
     * Rotation angle is calculated here
     */
    private int getRotation(Context context, Uri imageUri, boolean isCamera) {
        // The caller chooses the source. The camera path reads EXIF from the file, and the gallery
        // path reads MediaStore's orientation column. The result is logged in either case.
        int rotation;
        if (isCamera) {
            rotation = getRotationFromCamera(context, imageUri);
        } else {
            rotation = getRotationFromGallery(context, imageUri);
        }
        Log.d("CHECK_ROT ", "Image rotation: " + rotation);
        return rotation;
    }

    /**
     * Maps the EXIF orientation tag to degrees: 90, 180 or 270. Normal, missing, flipped or
     * transposed orientations give 0, and so does any exception, such as a uri with no readable
     * file path.
     */
    private int getRotationFromCamera(Context context, Uri imageFile) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imageFile.getPath());

            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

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
     * Reads MediaStore's orientation column from the first row of the query. It returns 0 when the
     * query gives no cursor, no row, or throws.
     */
    private static int getRotationFromGallery(Context context, Uri imageUri) {
        int result = 0;
        String[] columns = {MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = context.getContentResolver().query(imageUri, columns, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && columns[0] != null) {
                    int orientationColumnIndex = cursor.getColumnIndex(columns[0]);
                    result = cursor.getInt(orientationColumnIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Rotates around the origin with filtering. For 90 or 270 degrees, width and height swap, so a
     * 1250x833 image becomes 833x1250.
     */
    private static Bitmap rotate(Bitmap bitmap, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void cropImage(Uri uri) {
        // The crop output goes in the Facebook SDK cache directory. Its name is the source's
        // data-column path with "1" added, or just "1" when that lookup returns empty.
        Uri destinationUri = Uri.fromFile(new File(FacebookSdk.getCacheDir(), getRealPathFromURI(uri) + "1"));

        UCrop.Options options = new UCrop.Options();
        // The crop is saved at quality 80. The bars are white, the bottom controls are hidden and
        // the crop frame can be any shape. The result comes back to this fragment's
        // onActivityResult under UCrop.REQUEST_CROP.
        options.setCompressionQuality(80);
        options.setToolbarColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorBrightWhite));
        options.setStatusBarColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorBrightWhite));
        options.setCropFrameColor(getResources().getColor(R.color.colorBrightWhite));
        options.setCropGridColor(getResources().getColor(R.color.colorBrightWhite));
        options.setActiveWidgetColor(ContextCompat.getColor(getActivity(), R.color.textBlue));
        options.setLogoColor(ContextCompat.getColor(getActivity(), R.color.colorBrightWhite));
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        UCrop.of(uri, destinationUri)
                .withOptions(options).start(getActivity(), SettingsFragment.this);
    }

    @SuppressLint("Recycle")
    public String getRealPathFromURI(Uri contentUri) {
        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String s = cursor.getString(idx);
                cursor.close();
                return s;
            }
        }
        return "";
    }

    /**
     * Parses the cached "user_detail" again and opens the my-feed screen with the user's id, names
     * and image. The country extra is the label text setData built, not the raw address. It is
     * started with request code 22, which onActivityResult only logs.
     */
    private void startMyFeedActivity() {
        String strUserDetail = objSharedPref.getSavedSharedPrefenceString("user_detail");
        Gson gson = new Gson();
        UserDetail objUserDetail = gson.fromJson(strUserDetail, new TypeToken<UserDetail>() {
        }.getType());


        // getData() on the parsed cache is read without a null check. A null user skips the
        // launch.
        User user = objUserDetail.getData().getUser();
        if (user != null) {
            Intent myFeedIntent = new Intent(getActivity(), MyFeedActivity.class);
            myFeedIntent.putExtra("user_id", user.getId());
            myFeedIntent.putExtra("first_name", user.getFirstName());
            myFeedIntent.putExtra("last_name", user.getLastName());
            myFeedIntent.putExtra("image", user.getImage());
            myFeedIntent.putExtra("country", txtCountry.getText());
            startActivityForResult(myFeedIntent, 22);
        }
    }
}
