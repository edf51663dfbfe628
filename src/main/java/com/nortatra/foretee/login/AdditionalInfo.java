/*
 * Collects the details still missing after sign-up, registers the golfer, then routes to the next
 * screen. onCreate reads a map of sign-up fields from the launching intent's "hashMapKey" extra,
 * and the greeting and the email card's visibility are built from it. Pressing save checks the
 * visible fields, writes each into that same map under its view tag, adds device, timezone and
 * country values, and posts the map to app/golfer/signup. The signup reply saves the returned
 * userId and requests app/user/detail. That reply caches the user JSON and id, then
 * callBaseActivity picks the feed or the location-permission screen from the "firstTime" flag.
 */
package com.nortatra.foretee.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.login.pojo.UserDetail;
import com.nortatra.foretee.permissions.AllowLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance acts as the API callback, the email field's text watcher and the save button's
 * click listener, so network replies, edits and taps all land in this class.
 */
public class AdditionalInfo extends AppCompatActivity implements getAPIResponseFromCommonClass, TextWatcher, View.OnClickListener {

    //Widgets
    AppCompatEditText edt_user_email, edt_user_zipcode;
    AppCompatTextView txt_user_name;
    AppCompatButton btn_save_user;
    CardView lyt_email,lyt_zipcode;


    //Objects
    Commonclass objCommon;
    DBHelperClass dbHelperClass;

    //variables
    HashMap<String, Object> hashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_info);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // getvalues must run before declare, because declare reads hashMap to build the greeting
        // and to decide whether the email card is shown.
        getvalues();
        declare();

        if (objCommon != null)
            objCommon.statusbarTransparent();
    }

    //GETTING ALL THE VALUES FROM THE ACTIVITY THROUGH INTENT
    private void getvalues() {
        if (getIntent() != null) {
            if(getIntent().getSerializableExtra("hashMapKey") != null){
                // The extra is itself a map whose "key" entry holds the sign-up fields, and
                // hashMap is replaced by that inner map. If "key" is absent, hashMap becomes null,
                // and the greeting block in declare is skipped.
                HashMap<String, Object> selectedAccountDetail = (HashMap<String, Object>) getIntent().getSerializableExtra("hashMapKey");
                if(selectedAccountDetail != null)
                    hashMap = (HashMap<String, Object>) selectedAccountDetail.get("key");
            }
        }
    }

    //DECLARE ALL OBJECTS AND VARIABLES

    private void declare() {
        objCommon = new Commonclass(this, this);
        dbHelperClass = new DBHelperClass(this);

        txt_user_name = findViewById(R.id.Id_txt_name);
        edt_user_email = findViewById(R.id.Id_edt_additional_email);
        edt_user_zipcode = findViewById(R.id.Id_edt_additional_zipcode);
        lyt_email = findViewById(R.id.Id_lyt_additional_email_lyt);
        lyt_zipcode = findViewById(R.id.Id_lyt_additional_zipcode_lyt);
        btn_save_user = findViewById(R.id.Id_btn_additional_save);

        // Only the email field gets the text watcher, so the zip code field is never
        // space-filtered or underline-stripped.
        edt_user_email.addTextChangedListener(this);
        edt_user_email.setOnEditorActionListener(editorListener);
        edt_user_zipcode.setOnEditorActionListener(editorListener);
        // The tags double as request keys: valaidation stores each field's text under its tag, so
        // the signup body carries "email" and "zipCode" entries.
        edt_user_email.setTag("email");
        edt_user_zipcode.setTag("zipCode");
        btn_save_user.setOnClickListener(this);

        if (hashMap != null) {
            // For firstName "Sam" this builds "Hi Sam,\nWelcome to foreTee", with only "foreTee"
            // coloured light blue. Without firstName it reads "Hi Howdi," on the first line.
            SpannableStringBuilder str = new SpannableStringBuilder();
            str.append("Hi ");
            if (hashMap.containsKey("firstName")) {
                str.append(String.valueOf(hashMap.get("firstName")));
            } else {
                str.append("Howdi");
            }
            str.append(",\nWelcome to ");
            SpannableString spannableStringBuilder = new SpannableString("foreTee");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorLightBlue)), 0, spannableStringBuilder.length(), 0);
            str.append(spannableStringBuilder);
            txt_user_name.setText(str);
            // The email card is hidden when the sign-up data already has an email, and valaidate
            // then skips the email field.
            if (hashMap.containsKey("email")) {
                lyt_email.setVisibility(View.GONE);
            } else {
                lyt_email.setVisibility(View.VISIBLE);
            }
        }
    }

    //TEXTWATCHER
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The focus check limits space filtering to edits the user makes while the email field is
        // focused.
        if (edt_user_email.hasFocus()) {
            objCommon.preventSpace(edt_user_email);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removes every underline span from the edited text on each change, before the empty-space
        // check runs on the email field.
        UnderlineSpan[] arrayUnderlineSpan = s.getSpans(0, s.length(), UnderlineSpan.class);
        for (UnderlineSpan singleUnderlineSpan : arrayUnderlineSpan) {
            s.removeSpan(singleUnderlineSpan);
        }
        if (edt_user_email.hasFocus()) {
            objCommon.emptySpaceValidate(edt_user_email, "Email");
        }
    }

    //ON EDITOR ACTION LISTENER
    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Next on the zip code field moves focus to the save button. Returning false leaves
            // the system's default handling of the action in place.
            int id = ((AppCompatEditText) v).getId();
            if (actionId == EditorInfo.IME_ACTION_NEXT && id == R.id.Id_edt_additional_zipcode) {
                btn_save_user.requestFocus();
            }
            return false;
        }
    };

    //WEB SERVICES INTERFACE
    @Override
    public void interfaceAPIPassResponse(JSONObject object, Boolean error, String hitURL, Boolean loadMoreScenario, Boolean isInternetNotAvailable, String urlType) {
        // Replies are told apart by the endpoint path in hitURL. The signup reply is acted on only
        // when the error flag is true and object is present, and only then is the loader hidden on
        // this path.
        if (hitURL.equals("app/golfer/signup")) {
            if (error && object != null) {
                if (objCommon.isLoading()) {
                    objCommon.hideLoading();
                }
                try {
                    if (object.has("data"))
                        if (object.getJSONObject("data").has("userId"))
                            if (objCommon != null) {
                                if (objCommon.objSharedPref != null) {
                                    // The userId from the signup reply is saved before
                                    // app/user/detail is requested with an empty body.
                                    objCommon.objSharedPref.saveAStringToSharedPrefernce("userId", object.getJSONObject("data").getString("userId"));
                                }
                                HashMap<String, Object> map = new HashMap<>();
                                objCommon.connectAPI("app/user/detail", map, "POST",
                                        "normal", false, false, "getDetail");
                            }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (hitURL.equals("app/user/detail")) {
            if (error) {
                if (objCommon != null) {
                    if (objCommon.objSharedPref != null) {
                        // The whole reply is cached as "user_detail" before parsing. The id from
                        // the parsed user then overwrites the userId saved from the signup reply.
                        objCommon.objSharedPref.saveAStringToSharedPrefernce("user_detail", object.toString());
                    }
                    Gson gson = new Gson();
                    UserDetail userPojo = gson.fromJson(object.toString(),
                            new TypeToken<UserDetail>() {

                            }.getType());
                    // Navigation happens only when the parsed reply reaches a non-null user id.
                    // Otherwise the screen stays put, with just the loader hidden.
                    if (userPojo.getData() != null && userPojo.getData().getUser() != null && userPojo.getData().getUser().getId() != null) {
                        String userid = userPojo.getData().getUser().getId();
                        if (objCommon.objSharedPref != null) {
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("userId", userid);
                        }
                        callBaseActivity();
                    }
                    if (objCommon.isLoading()) {
                        objCommon.hideLoading();
                    }
                }
            }
        }
    }

    @Override
    public void interfaceToPassError(String errormsg, String urlType) {
        // Any API error hides the loader and shows the server's message as a long toast, leaving
        // the user on this screen to retry.
        if (objCommon.isLoading()) {
            objCommon.hideLoading();
        }
        Toast.makeText(this, errormsg, Toast.LENGTH_LONG).show();
    }

    //CALLING BASE ACTIVITY
    private void callBaseActivity() {

        if (objCommon.objSharedPref != null) {
            // When "firstTime" is true, cached STORE_CATEGORIES is dropped and the database is
            // opened and truncated with "isFrom" before the feed starts. When it is false, the
            // location-permission screen opens instead.
            if (objCommon.objSharedPref.getBooleanValue("firstTime")) {
                if (objCommon.objSharedPref.getSavedSharedPrefenceString("STORE_CATEGORIES") != null)
                    objCommon.objSharedPref.removeSharedPrefernceValue("STORE_CATEGORIES");

                if(dbHelperClass != null) {

                    dbHelperClass.openDatabase();
                    dbHelperClass.truncateDB("isFrom");
                }

                Intent intent = new Intent(getApplicationContext(), FeedActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK together with CLEAR_TASK makes the feed the root of a fresh task, so
                // Back cannot return to sign-up. NO_ANIMATION and the zero transition suppress the
                // switch animation.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else {
                Intent i = new Intent(getApplicationContext(), AllowLocation.class);
                startActivity(i);
                finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Id_btn_additional_save:
                // The loader is shown only after validation passes, so a rejected form shows a
                // toast without a spinner.
                if (valaidate()) {
                    if (!objCommon.isLoading()) {
                        objCommon.showLoading();
                    }
                    if (objCommon.objSharedPref != null) {
                        // device_id is added only when one has been stored. Timezone and country
                        // code are always added just before the post.
                        if (objCommon.objSharedPref.getSavedSharedPrefenceString("device_id") != null) {
                            hashMap.put("device_id", objCommon.objSharedPref.getSavedSharedPrefenceString("device_id"));
                        }
                    }
                    hashMap.put("timezone", objCommon.getTimeZone());
                    hashMap.put("country_code", objCommon.getIsoCountryCodelocale());
                    objCommon.connectAPI("app/golfer/signup", hashMap, "POST",
                            "normal", false, false, "signup");
                }
        }
    }

    //VALIDATING FIELDS
    private boolean valaidate() {
        if (lyt_email.getVisibility() == View.VISIBLE) {
            if (valaidation(edt_user_email, "Email")) {
                return valaidation(edt_user_zipcode, "zipCode");
            } else
                return false;
        } else {
            return valaidation(edt_user_zipcode, "zipCode");
        }
    }

    /**
     * The length test does no trimming, so a zip code of only spaces passes. The key argument is
     * used only in the error text, while the map key comes from the view's tag.
     */
    private boolean valaidation(AppCompatEditText editText, String key) {
        if (editText != null) {
            if (editText.getText() != null) {
                if (editText.getText().toString().length() > 0) {
                    hashMap.put(editText.getTag().toString(), editText.getText().toString());
                    return true;
                } else {
                    showError("Please enter valid " + key);
                }
            } else {
                showError("Please enter valid " + key);
            }
        } else {
            showError("Please enter valid " + key);
        }
        return false;
    }

    /**
     * Every validation failure shows its message as a long toast.
     */
    private void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
