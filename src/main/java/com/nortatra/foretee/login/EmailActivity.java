/*
 * Signs a user in with email and password, then loads their profile and favourites into local
 * storage before routing on. A tap on the log-in card validates the fields and posts app/login,
 * and its reply saves the user id and requests app/user/detail. That reply clears the local
 * tables, requests up to 200 favourites, and caches the user JSON, id and a pad-creator record in
 * shared preferences. The favourites reply stores each record that has an insert/update flag in
 * TBL_FAVOURITES, then callBaseActivity picks the feed or the location-permission screen from the
 * "firstTime" flag. The loader is shown at login and hidden only by the favourites reply or an
 * error.
 */
package com.nortatra.foretee.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.addfeed.addPadpojos.PadCreator;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.favorites.pojo.FavListPojo;
import com.nortatra.foretee.favorites.pojo.Record;
import com.nortatra.foretee.login.pojo.UserDetail;
import com.nortatra.foretee.permissions.AllowLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the click listener for four views, the text watcher for both input fields and
 * the callback for all three API replies.
 */
public class EmailActivity extends AppCompatActivity implements View.OnClickListener, getAPIResponseFromCommonClass, TextWatcher {

    //Widgets
    AppCompatTextView  txtForgotPwd;
    AppCompatImageButton imgBackArrow, imgEyePwd;
    private AppCompatEditText editTxtEmail, editTxtPassword;
    CardView loginView;

    //Variables
    private String email, password;
    /**
     * True while the password is masked. Each eye-button tap flips it along with the
     * transformation method and the icon.
     */
    private boolean isEyeHide = true;

    //Objects
    public SaveSharedPrefernce objSharedPref;
    private Commonclass objCommonClass;
    DBHelperClass dbHelperClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        dbHelperClass = new DBHelperClass(this);
        // The database is opened once here; the user detail reply truncates it without reopening.
        dbHelperClass.openDatabase();


        txtForgotPwd = findViewById(R.id.txt_forgot_pwd);
        imgBackArrow = findViewById(R.id.img_back_arrow);
        editTxtEmail = findViewById(R.id.edit_txt_email);
        editTxtPassword = findViewById(R.id.edit_txt_password);
        loginView = findViewById(R.id.log_in_view);
        imgEyePwd = findViewById(R.id.img_eye_pwd);

        //Click listeners
        imgBackArrow.setOnClickListener(this);
        txtForgotPwd.setOnClickListener(this);
        loginView.setOnClickListener(this);
        imgEyePwd.setOnClickListener(this);

        //Add text change listeners
        editTxtEmail.addTextChangedListener(this);
        editTxtPassword.addTextChangedListener(this);


        //getting objects
        objCommonClass = new Commonclass(this, this);

        //getting shared pref object
        objSharedPref = new SaveSharedPrefernce(this);

        if (objCommonClass != null)
            objCommonClass.statusbarTransparent();

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_back_arrow:
                finish();
                break;

            case R.id.txt_forgot_pwd:
                Intent intent = new Intent(getApplicationContext(), ForgotPwdActivity.class);
                startActivity(intent);
                break;

            case R.id.log_in_view:
                // The keyboard is hidden before validation, so any toast it raises is not covered
                // by the keyboard.
                objCommonClass.hideKeyboard();
                login();
                break;

            case R.id.img_eye_pwd:
                if(isEyeHide){
                    isEyeHide = false;

                    // After the transformation changes, the cursor is moved back to the end of the
                    // text, for example to position 8 for an eight-character password. The icon is
                    // updated only when the text is non-null.
                    editTxtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    if(editTxtPassword.getText() != null) {

                        editTxtPassword.setSelection(editTxtPassword.getText().length());
                        imgEyePwd.setImageResource(R.drawable.see_password);
                    }
                }else{
                    isEyeHide = true;
                    editTxtPassword.setTransformationMethod(new PasswordTransformationMethod());
                    if(editTxtPassword.getText() != null) {

                        editTxtPassword.setSelection(editTxtPassword.getText().length());
                        imgEyePwd.setImageResource(R.drawable.eye_off);
                    }
                }
                break;
        }
    }


    //Validate and hit api
    private void login() {

        if (validateInputs()) {

            // The loader stays up through the login, detail and favourites requests, and only the
            // favourites reply or an error clears it.
            showLoading();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("email", email);
            // The typed password is not sent as typed: it is passed through
            // generateHashWithHmac256 with a string resource as the second argument.
            map.put("password",
                    objCommonClass.generateHashWithHmac256(password, getResources().getString(R.string.SecretKey)));

            if (objCommonClass != null) {
                objCommonClass.connectAPI("app/login", map, "POST",
                        "normal", false, false, "login");
            }

        }
    }


    //edit text validations
    private boolean validateInputs() {

        if (editTxtEmail.getText() != null) {
            email = editTxtEmail.getText().toString();
        }

        if (editTxtPassword.getText() != null) {
            password = editTxtPassword.getText().toString();
        }

        if (!editTxtEmail.getText().toString().isEmpty() && editTxtEmail.getText().toString().length() > 0) {
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                if (!editTxtPassword.getText().toString().isEmpty() && editTxtPassword.getText().toString().length() > 0) {

                    return true;
                } else {
                    objCommonClass.showToast("Please, enter your password");
                }
            } else {
                objCommonClass.showToast("Please, enter valid email id");
            }
        } else {
            objCommonClass.showToast("Please, enter valid email id");
        }
        return false;
    }


    @Override
    public void interfaceAPIPassResponse(JSONObject object, Boolean error, String url, Boolean loadMoreScenario, Boolean isInternetNotAvailable, String urlType) {
        // Each reply is routed by its endpoint path, and each request is sent from the previous
        // reply's handler, so the three cases run in sequence: login, then detail, then
        // favourites.
        switch (url) {

            // get User Id After Login

            case "app/login": {

                if (error && object != null) {
                    try {
                        // With org.json, getJSONObject and get throw instead of returning null
                        // when a key is missing. A reply without data.user.id therefore ends in
                        // the catch, and no detail request is sent.
                        if (object.getJSONObject("data") != null)
                            if (object.getJSONObject("data").getJSONObject("user") != null)
                                if (object.getJSONObject("data").getJSONObject("user").get("id") != null) {

                                    objSharedPref.saveAStringToSharedPrefernce("userId", object.getJSONObject("data").getJSONObject("user").get("id").toString());
                                    HashMap<String, Object> map = new HashMap<>();
                                    objCommonClass.connectAPI("app/user/detail", map, "POST",
                                            "normal", false, false, "getDetail");

                                }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }
            break;

            // Get User Detail After GetUser Id

            case "app/user/detail": {

                 // Local tables are cleared before the favourites arrive, so the ones fetched
                 // below stay in TBL_FAVOURITES.
                 if (dbHelperClass != null) {
                     dbHelperClass.truncateDB("isFrom");
                 }
                 // The favourites request is sent before the detail reply's flag is checked, so it
                 // goes out for every detail reply. limit travels as the string "200" and page as
                 // the integer 1.
                 Map<String , Object> hashMap = new HashMap<>();
                 hashMap.put("storeType", "all");
                 hashMap.put("limit", "200");
                 hashMap.put("page", 1);
                 objCommonClass.connectAPI("app/favourite/list", hashMap, "POST",
                         "normal", false, false, "allFavorite");

                 if (error && object != null) {
                 objSharedPref.saveAStringToSharedPrefernce("user_detail", object.toString());
                 Gson gson = new Gson();
                 UserDetail userPojo = gson.fromJson(object.toString(),
                 new TypeToken<UserDetail>() {
                 }.getType());
                 if (userPojo != null && userPojo.getData() != null && userPojo.getData().getUser() != null)
                    if (userPojo.getData().getUser().getId() != null) {

                        String userid = userPojo.getData().getUser().getId();

                        //get pad-creator details for posting pad
                        PadCreator detail = new PadCreator();
                        // For firstName "Ana" and lastName "Lee", the stored creator name is "Ana
                        // Lee". The id is left empty, the type is "user", and the record is saved
                        // as JSON under "pad_creator".
                        detail.setName(userPojo.getData().getUser().getFirstName() + " "+ userPojo.getData().getUser().getLastName());
                        detail.setId("");
                        detail.setImage(userPojo.getData().getUser().getImage());
                        detail.setCreator_type("user");
                        objCommonClass.objSharedPref.saveAStringToSharedPrefernce("pad_creator" , gson.toJson(detail));


                         objSharedPref.saveAStringToSharedPrefernce("userId", userid);
                     }
                 }

            }
            break;

            //All favorite

            case "app/favourite/list":  {

                // The loader is hidden as soon as the favourites reply arrives, whatever its
                // contents.
                hideLoading();
                if(error){
                    Gson gson = new Gson();
                    FavListPojo favListPojo =  gson.fromJson(object.toString() , new TypeToken<FavListPojo>(){}.getType());
                    if(favListPojo != null){
                        if(favListPojo.getData() != null && favListPojo.getData().getRecords() !=null){
                            // Example: with three records, one of which has a null insert/update
                            // flag, two rows are written. Navigation follows whether the list is
                            // empty or not, but not when data or records is null.
                            if(favListPojo.getData().getRecords().size() >  0 ){
                                for(int i = 0; i < favListPojo.getData().getRecords().size() ; i++){
                                    if(((Record) favListPojo.getData().getRecords().get(i)).getInsUpdateFlag() != null){
                                       dbHelperClass.favouriteRecordeList("TBL_FAVOURITES" ,(Record) favListPojo.getData().getRecords().get(i));
                                    }
                                }
                                callBaseActivity();
                            }else {
                                callBaseActivity();
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public void interfaceToPassError(String errormsg, String urlType) {

        // An error from any of the three requests shows its message and clears the loader, leaving
        // the user on the login screen.
        objCommonClass.showToast(errormsg);
        hideLoading();
    }

    //CALLING BASE ACTIVITY
    private void callBaseActivity() {

        // When "firstTime" is true, cached STORE_CATEGORIES is dropped and the feed becomes the
        // root of a fresh task with "isFrom"="login" in its extras. When it is false, the
        // location-permission screen opens.
        if ( objCommonClass.objSharedPref.getBooleanValue("firstTime")) {


            if ( objCommonClass.objSharedPref.getSavedSharedPrefenceString("STORE_CATEGORIES") != null)
                objCommonClass.objSharedPref.removeSharedPrefernceValue("STORE_CATEGORIES");

            Intent intent = new Intent(getApplicationContext(), FeedActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            overridePendingTransition(0, 0);
            intent.putExtra("isFrom", "login");
            startActivity(intent);
            finish();
        } else {

            Intent i = new Intent(getApplicationContext(), AllowLocation.class);
            startActivity(i);
            finish();
        }
    }


    private void showLoading() {
        // Both guards check the loader's state first, so repeated show or hide calls have no extra
        // effect.
        if (objCommonClass != null && (!objCommonClass.isLoading())) {
            objCommonClass.showLoading();
        }
    }

    private void hideLoading() {
        if (objCommonClass != null && objCommonClass.isLoading()) {
            objCommonClass.hideLoading();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Space filtering applies to whichever field has focus, since both fields share this
        // watcher.
        if (editTxtEmail.hasFocus()) {
            objCommonClass.preventSpace(editTxtEmail);
        }

        if (editTxtPassword.hasFocus()) {
            objCommonClass.preventSpace(editTxtPassword);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every underline span is stripped from the edited text after each change in either field.
        UnderlineSpan[] arrayUnderlineSpan = s.getSpans(0, s.length(), UnderlineSpan.class);
        for (UnderlineSpan singleUnderlineSpan : arrayUnderlineSpan) {
            s.removeSpan(singleUnderlineSpan);
        }
    }

}
