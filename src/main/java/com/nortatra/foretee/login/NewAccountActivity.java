/*
 * Runs a two-step account sign-up screen. The first step checks email and password locally, then
 * asks the server whether the email exists; the reply decides whether the second layout, for names
 * and zip code, replaces the first. Sign-up sends the form, stores the returned userId, and chains
 * a user-detail request whose parsed id leads to the location-permission screen or the feed. The
 * activity is the click listener for its buttons, the text watcher for all six fields and the API
 * callback target for Commonclass, so every reply comes back through one method keyed on the URL.
 * A single loading indicator is shared across the chained requests and is hidden only by the last
 * reply or by an error.
 */
package com.nortatra.foretee.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.commonclass.WebView_SignUp;
import com.nortatra.foretee.login.pojo.UserDetail;
import com.nortatra.foretee.permissions.AllowLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both form steps in one activity, switching them by view visibility. Field values survive
 * moving between steps because the hidden layout's views are never cleared.
 */
public class NewAccountActivity extends AppCompatActivity implements View.OnClickListener, getAPIResponseFromCommonClass, TextWatcher {

    //region Views
    private AppCompatEditText editTxtEmailNew, editTxtPwdNew, editTxtConfirmPwd, editFname, editLname, editZipcode;
    private AppCompatImageButton imgBackArrow, imgBackArrowSecond, imgEyePwdNew, imgEyeCnfmPwd;
    private LinearLayout firstScnLayout, secondScnLayout;
    private Commonclass objCommonClass;
    DBHelperClass dbHelperClass;
    /**
     * Filled by validateInputs and read when the email-exists request is built, so validateInputs
     * must run first.
     */
    private String strEmail;
    /**
     * Snapshots of the field text taken by validateInputs and secondValidate. userSignUp reads the
     * fields again instead of using these.
     */
    String strPassword, strFName, strLName, strZipCode, strConfPassword;
    private AppCompatTextView txtPrivacyTerms;
    CardView signUpView, nextView;

    //endregion

    private boolean isEyeHide = true, isEyeHideConf = true;
    private SaveSharedPrefernce saveSharedPrefernce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_account);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Must be created before the listeners below are registered, because onTextChanged and
        // onClick use it as soon as they fire.
        objCommonClass = new Commonclass(this, this);
        dbHelperClass = new DBHelperClass(this);
        saveSharedPrefernce = new SaveSharedPrefernce(this);

        if (objCommonClass != null) {
            objCommonClass.statusbarTransparent();
        }

        txtPrivacyTerms = findViewById(R.id.txt_privacy_terms);
        nextView = findViewById(R.id.next_view);
        firstScnLayout = findViewById(R.id.first_scn_layout);
        secondScnLayout = findViewById(R.id.second_scn_layout);

        imgBackArrow = findViewById(R.id.img_back_arrow);
        imgBackArrowSecond = findViewById(R.id.img_back_arrow_second);

        editTxtEmailNew = findViewById(R.id.edit_txt_email_new);
        editTxtPwdNew = findViewById(R.id.edit_txt_password_new);
        editTxtConfirmPwd = findViewById(R.id.edit_txt_conf_pwd);
        editFname = findViewById(R.id.edit_txt_fname);
        editLname = findViewById(R.id.edit_txt_lname);
        editZipcode = findViewById(R.id.edit_txt_zip);

        imgEyePwdNew = findViewById(R.id.img_eye_pwd_new);
        imgEyeCnfmPwd = findViewById(R.id.img_eye_conf_pwd);

        signUpView = findViewById(R.id.sign_up_view);

        // Every button routes to the single onClick switch below, which branches on view id.
        nextView.setOnClickListener(this);
        imgBackArrow.setOnClickListener(this);
        imgBackArrowSecond.setOnClickListener(this);
        signUpView.setOnClickListener(this);

        imgEyePwdNew.setOnClickListener(this);
        imgEyeCnfmPwd.setOnClickListener(this);

        // One watcher serves all six fields. The callbacks carry no field reference, so
        // onTextChanged uses focus to tell which field changed.
        editFname.addTextChangedListener(this);
        editLname.addTextChangedListener(this);
        editTxtPwdNew.addTextChangedListener(this);
        editTxtConfirmPwd.addTextChangedListener(this);
        editTxtEmailNew.addTextChangedListener(this);
        editZipcode.addTextChangedListener(this);

        // AllCaps upper-cases characters as they are typed or pasted, so "ab1" is stored as "AB1".
        editZipcode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        setTermsText();
    }

    /**
     * Builds the consent line from four spans: grey lead-in text, a bold clickable "Terms of use",
     * grey "and", and a bold clickable "Privacy Policy". Each link opens WebView_SignUp.
     */
    private void setTermsText() {

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        SpannableString line1 = new SpannableString("By signing up you agree to our");
        // Flag 0 is used here, while the privacy span further down uses explicit SPAN_ flags.
        // Either way the text is only set once, so span growth on edit never matters.
        line1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorLightWhite)), 0, line1.length(), 0);
        stringBuilder.append(line1);

        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the default link styling of ClickableSpan, removing the underline and
                // using the bright white colour instead of the theme link colour.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.colorBrightWhite));
            }

            @Override
            public void onClick(View widget) {
                //Handle term and condition text action event here
                final Intent objIntent = new Intent(NewAccountActivity.this, WebView_SignUp.class);
                // The "fromTag" extra tells WebView_SignUp which page to load: "terms" here,
                // "privacy" in the second span.
                objIntent.putExtra("fromTag", "terms");
                NewAccountActivity.this.startActivity(objIntent);

            }
        };

        stringBuilder.append(" ");

        final SpannableString termsSpan1 = new SpannableString("Terms of use");
        termsSpan1.setSpan(new StyleSpan(Typeface.BOLD), 0, termsSpan1.length(), 0);
        termsSpan1.setSpan(termsSpan, 0, termsSpan1.length(), 0);

        stringBuilder.append(termsSpan1);

        stringBuilder.append(" ");

        SpannableString line2 = new SpannableString("and");
        line2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorLightWhite)), 0, line2.length(), 0);
        stringBuilder.append(line2);

        stringBuilder.append(" ");

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.colorBrightWhite));
            }

            @Override
            public void onClick(View widget) {
                //Handle privacy policy text action event here
                final Intent objIntent = new Intent(NewAccountActivity.this, WebView_SignUp.class);
                objIntent.putExtra("fromTag", "privacy");
                NewAccountActivity.this.startActivity(objIntent);

            }
        };

        stringBuilder.append(" ");

        final SpannableString privacySpan1 = new SpannableString("Privacy Policy");
        privacySpan1.setSpan(new StyleSpan(Typeface.BOLD), 0, privacySpan1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySpan1.setSpan(privacySpan, 0, privacySpan1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        stringBuilder.append(privacySpan1);


        txtPrivacyTerms.setText(stringBuilder, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod, taps on the text never reach ClickableSpan.onClick and both
        // links do nothing.
        txtPrivacyTerms.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Step one. On valid input, asks the server whether the email exists; the reply
            // arrives in interfaceAPIPassResponse under "app/email/exists".
            case R.id.next_view:
                objCommonClass.hideKeyboard();
                if (validateInputs()) {
                    Map<String, Object> emailExistHashmap = new HashMap<>();
                    emailExistHashmap.put("email", strEmail);

                    // showLoading repeats this isLoading check, so this outer guard only avoids an
                    // extra call.
                    if (!objCommonClass.isLoading()) {
                        showLoading();
                    }

                    objCommonClass.connectAPI("app/email/exists", emailExistHashmap, "POST", "normal", false, false, "emailExist");
                }
                break;
            // The first-step back arrow closes the activity; the second-step arrow only returns to
            // step one.
            case R.id.img_back_arrow:
                finish();
                break;
            // Step two. Sends sign-up only when names and zip pass secondValidate.
            case R.id.sign_up_view:
                objCommonClass.hideKeyboard();
                if (secondValidate()) {
                    userSignUp();
                }
                break;
            // Same view swap as onBackPressed uses, so both back paths leave the screens in the
            // same state.
            case R.id.img_back_arrow_second:
                firstScnLayout.setVisibility(View.VISIBLE);
                secondScnLayout.setVisibility(View.INVISIBLE);
                imgBackArrow.setVisibility(View.VISIBLE);
                imgBackArrowSecond.setVisibility(View.INVISIBLE);
                break;
            // isEyeHide true means the password is masked. HideReturnsTransformationMethod shows
            // plain text and PasswordTransformationMethod masks it again. setSelection keeps the
            // cursor at the end after the transformation changes.
            case R.id.img_eye_pwd_new:
                if (isEyeHide) {
                    isEyeHide = false;
                    editTxtPwdNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editTxtPwdNew.setSelection(editTxtPwdNew.getText().length());
                    imgEyePwdNew.setImageResource(R.drawable.see_password);
                } else {
                    isEyeHide = true;
                    editTxtPwdNew.setTransformationMethod(new PasswordTransformationMethod());
                    editTxtPwdNew.setSelection(editTxtPwdNew.getText().length());
                    imgEyePwdNew.setImageResource(R.drawable.eye_off);
                }
                break;

            // Same toggle as above for the confirm field, tracked separately by isEyeHideConf so
            // each field can be shown on its own.
            case R.id.img_eye_conf_pwd:
                if (isEyeHideConf) {
                    isEyeHideConf = false;
                    editTxtConfirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editTxtConfirmPwd.setSelection(editTxtConfirmPwd.getText().length());
                    imgEyeCnfmPwd.setImageResource(R.drawable.see_password);
                } else {
                    isEyeHideConf = true;
                    editTxtConfirmPwd.setTransformationMethod(new PasswordTransformationMethod());
                    editTxtConfirmPwd.setSelection(editTxtConfirmPwd.getText().length());

                    imgEyeCnfmPwd.setImageResource(R.drawable.eye_off);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // On the second step, Back returns to step one and keeps what was typed. Only on step one
        // does it close the screen.
        if (secondScnLayout.getVisibility() == View.VISIBLE) {
            firstScnLayout.setVisibility(View.VISIBLE);
            secondScnLayout.setVisibility(View.INVISIBLE);
            imgBackArrow.setVisibility(View.VISIBLE);
            imgBackArrowSecond.setVisibility(View.INVISIBLE);
        } else
            finish();
    }

    /***
     * method to send the sign up request
     */
    private void userSignUp() {
        // Builds the sign-up body straight from the fields. For the password, the map holds what
        // generateHashWithHmac256 returns for the typed text and the SecretKey string resource,
        // not the typed text itself.
        Map<String, Object> signUpParameters = new HashMap<>();
        signUpParameters.put("email", Objects.requireNonNull(editTxtEmailNew.getText()).toString());
        signUpParameters.put("password", objCommonClass.generateHashWithHmac256(Objects.requireNonNull(editTxtPwdNew.getText()).toString(), getResources().getString(R.string.SecretKey)));
        signUpParameters.put("firstName", Objects.requireNonNull(editFname.getText()).toString());
        signUpParameters.put("lastName", Objects.requireNonNull(editLname.getText()).toString());
        // device_id is read from shared preferences that are written elsewhere. Timezone and
        // country code come from Commonclass at the moment of sending.
        signUpParameters.put("device_id", saveSharedPrefernce.getSavedSharedPrefenceString("device_id"));
        signUpParameters.put("zipCode", Objects.requireNonNull(editZipcode.getText()).toString());
        signUpParameters.put("timezone", objCommonClass.getTimeZone());
        signUpParameters.put("country_code", objCommonClass.getIsoCountryCodelocale());

        if (!objCommonClass.isLoading()) {
            showLoading();
        }

        // The reply is handled under "app/golfer/signup", which stores the userId and then chains
        // the user-detail request.
        objCommonClass.connectAPI("app/golfer/signup", signUpParameters, "POST", "normal", false, false, "signup");
    }

    /**
     * method to redirect user
     */
    private void callBaseActivity() {
        // When the "firstTime" flag is false, the location-permission screen opens. Otherwise
        // cached categories and the "isFrom" table are cleared before the feed opens.
        if (!objCommonClass.objSharedPref.getBooleanValue("firstTime")) {
            startActivity(new Intent(getApplicationContext(), AllowLocation.class));
            finish();
        } else {
            if (objCommonClass.objSharedPref.getSavedSharedPrefenceString("STORE_CATEGORIES") != null) {
                objCommonClass.objSharedPref.removeSharedPrefernceValue("STORE_CATEGORIES");
            }

            if (dbHelperClass != null) {
                // The database is opened before truncateDB is called on it.
                dbHelperClass.openDatabase();
                dbHelperClass.truncateDB("isFrom");
            }

            //Redirect to FeedActivity window
            Intent homeIntent = new Intent(getApplicationContext(), FeedActivity.class);
            // setFlags replaces any existing flags, and the add calls then OR in the others.
            // CLEAR_TASK only works together with NEW_TASK and empties the back stack, so Back
            // from the feed cannot return to sign-up.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);

            // Together with FLAG_ACTIVITY_NO_ANIMATION, this suppresses the window transition in
            // both directions.
            overridePendingTransition(0, 0);
            finish();
        }

    }

    /***
     * method to perform input validation
     *
     * @return boolean
     */
    private boolean validateInputs() {
        // Snapshots email, password and confirm text. The nested checks below stop at the first
        // failure, show its toast and fall through to return false.
        if (editTxtEmailNew.getText() != null) {
            strEmail = editTxtEmailNew.getText().toString();
        }
        if (editTxtPwdNew.getText() != null) {
            strPassword = editTxtPwdNew.getText().toString();
        }
        if (editTxtConfirmPwd.getText() != null) {
            strConfPassword = editTxtConfirmPwd.getText().toString();
        }


        //validate if email field is blank
        // checking for space in email
        if (!editTxtEmailNew.getText().toString().isEmpty()) {
            if (!editTxtEmailNew.getText().toString().contains(" ")) {
                //regex to check if email is valid or not
                if (Patterns.EMAIL_ADDRESS.matcher(strEmail).matches()) {

                    if (!editTxtPwdNew.getText().toString().isEmpty()) {
                        if (!editTxtPwdNew.getText().toString().contains(" ")) {
                            // A length above 3 means at least four characters: "abc" shows the
                            // minimum-length toast, while "abcd" passes.
                            if (editTxtPwdNew.getText().toString().length() > 3) {
                                if (!editTxtConfirmPwd.getText().toString().isEmpty()) {
                                    if (!editTxtConfirmPwd.getText().toString().contains(" ")) {
                                        // Compares the snapshots taken above with equals, so the
                                        // match is case-sensitive: "Abcd" and "abcd" differ.
                                        if (strPassword.equals(strConfPassword)) {
                                            return true;
                                        } else {
                                            objCommonClass.showToast("Password and confirm password must be same.");
                                        }
                                    } else {
                                        objCommonClass.showToast("Please, enter the confirm password.");
                                    }
                                } else {
                                    objCommonClass.showToast("Please, enter the confirm password.");
                                }
                            } else {
                                objCommonClass.showToast("Password must have minimum 4 characters ");
                            }

                        } else {
                            objCommonClass.showToast("Please, enter the password");
                        }
                    } else {
                        objCommonClass.showToast("Please, enter the password");
                    }
                } else {
                    objCommonClass.showToast("Please, enter valid email id");
                }
            } else {
                objCommonClass.showToast("Please, enter valid email id");
            }

        } else {
            objCommonClass.showToast("Please, enter valid email id");
        }

        return false;
    }

    /***
     * method to perform validate 2 screen
     *
     * @return boolean
     */
    private boolean secondValidate() {

        // Snapshots the second-step fields. Names are only checked for being non-empty, while the
        // zip code must be non-empty, contain no space and have at most seven characters.
        if (editFname.getText() != null) {
            strFName = editFname.getText().toString();
        }
        if (editLname.getText() != null) {
            strLName = editLname.getText().toString();
        }
        if (editZipcode.getText() != null) {
            strZipCode = editZipcode.getText().toString();
        }

        if (!strFName.isEmpty()) {
            if (!strLName.isEmpty()) {
                if (!strZipCode.isEmpty()) {
                    if (!strZipCode.contains(" ")) {
                        // Seven characters pass and eight fail: "1234567" is accepted, while
                        // "12345678" shows the zip-code toast.
                        if (strZipCode.length() <= 7) {
                            return true;
                        } else {
                            objCommonClass.showToast("Please enter valid zip code.");
                        }
                    } else {
                        objCommonClass.showToast("Please enter valid zip code.");
                    }
                } else {
                    objCommonClass.showToast("Please enter valid zip code.");
                }
            } else {
                objCommonClass.showToast("Please enter the last name.");
            }
        } else {
            objCommonClass.showToast("Please enter the first name.");
        }
        return false;
    }


    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean value, String urlName, Boolean showDialog, Boolean isFromFragment, String tag) {
        // Dispatches on urlName, not on the tag passed to connectAPI, so each case label must
        // match the path string used in the request.
        switch (urlName) {
            // The loader is hidden first, so whichever branch follows leaves no spinner on screen.
            case "app/email/exists":
                if (objCommonClass.isLoading()) {
                    objCommonClass.hideLoading();
                }
                if (response != null) {
                    if (value) {
                        try {
                            // When "success" equals the string "false", the server message is
                            // shown and the user stays on step one. Any other value moves to step
                            // two.
                            if (response.get("success").equals("false")) {
                                objCommonClass.showToast(response.get("message").toString());
                            } else {
                                firstScnLayout.setVisibility(View.INVISIBLE);
                                secondScnLayout.setVisibility(View.VISIBLE);
                                imgBackArrow.setVisibility(View.INVISIBLE);
                                imgBackArrowSecond.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        firstScnLayout.setVisibility(View.INVISIBLE);
                        secondScnLayout.setVisibility(View.VISIBLE);
                        imgBackArrow.setVisibility(View.INVISIBLE);
                        imgBackArrowSecond.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "app/golfer/signup":
                if (value) {
                    if (response != null) {
                        try {
                            // org.json get and getString throw JSONException when "data" or
                            // "userId" is missing. The catch below then hides the loader and ends
                            // the flow, and the detail request is never sent.
                            if (response.get("data") != null) {
                                if (response.getJSONObject("data").getString("userId") != null) {

                                    // This userId is stored right away. The detail reply later
                                    // overwrites it with the id parsed from the user object.
                                    saveSharedPrefernce.saveAStringToSharedPrefernce("userId", response.getJSONObject("data").getString("userId"));
                                    // The "isFromSignUp" flag is written for screens opened later;
                                    // nothing in this activity reads it.
                                    saveSharedPrefernce.saveABoolean("isFromSignUp", true);

                                    if (objCommonClass != null) {
                                        Map<String, Object> detailHashmap = new HashMap<>();
                                        // The loading indicator shown for sign-up stays up through
                                        // this request. It is hidden by the detail response, by
                                        // interfaceToPassError, or by the catch below.
                                        objCommonClass.connectAPI("app/user/detail", detailHashmap, "POST", "normal", false, false, "getDetail");
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoading();
                        }
                    }
                }
                break;
            // Stores the raw detail JSON under "user_detail", then parses it with Gson into
            // UserDetail. Navigation happens only when the data, user and id are all present.
            case "app/user/detail":
                if (value) {
                    if (objCommonClass != null) {
                        if (objCommonClass.objSharedPref != null) {
                            objCommonClass.objSharedPref.saveAStringToSharedPrefernce("user_detail", response.toString());
                        }
                        Gson gson = new Gson();
                        UserDetail mResponse = gson.fromJson(response.toString(), new TypeToken<UserDetail>() {
                        }.getType());

                        if (mResponse.getData() != null) {
                            if (mResponse.getData().getUser() != null) {
                                if (mResponse.getData().getUser().getId() != null) {
                                    String userId = mResponse.getData().getUser().getId();
                                    saveSharedPrefernce.saveAStringToSharedPrefernce("userId", userId);
                                    // The loader is hidden before navigating, so the isLoading
                                    // check below finds it already hidden and does nothing.
                                    hideLoading();
                                    callBaseActivity();
                                }
                            }
                        }
                        // Covers replies that lack data, user or id. The loader is hidden and the
                        // user stays on step two without a message.
                        if (objCommonClass.isLoading()) {
                            objCommonClass.hideLoading();
                        }
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void interfaceToPassError(String error, String tag) {
        // Any of the three requests can fail here. The tag is ignored, so the same toast and
        // loader reset apply to each, and the visible step does not change.
        objCommonClass.showToast(error);
        hideLoading();
    }

    /**
     * The guard keeps repeated calls from stacking a second indicator.
     */
    private void showLoading() {
        if (!objCommonClass.isLoading()) {
            objCommonClass.showLoading();
        }
    }

    private void hideLoading() {
        if (objCommonClass.isLoading()) {
            objCommonClass.hideLoading();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs for edits in every field. Focus picks out the edited one, and preventSpace is applied
     * only to the email, the two password fields and the zip code, so the name fields keep their
     * spaces.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (editTxtEmailNew.hasFocus()) {
            objCommonClass.preventSpace(editTxtEmailNew);
        }
        if (editTxtPwdNew.hasFocus()) {
            objCommonClass.preventSpace(editTxtPwdNew);
        }
        if (editTxtConfirmPwd.hasFocus()) {
            objCommonClass.preventSpace(editTxtConfirmPwd);
        }
        if (editZipcode.hasFocus()) {
            objCommonClass.preventSpace(editZipcode);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Collects every UnderlineSpan across the whole edited text of whichever field fired, so
        // no underline styling stays on field text.
        UnderlineSpan[] objBronzeSpans = s.getSpans(0, s.length(), UnderlineSpan.class);

        // Remove any underline spans from the edited text
        for (UnderlineSpan objBronzeSpan : objBronzeSpans) {
            s.removeSpan(objBronzeSpan);
        }

        // setFilters replaces the whole filter array, so after each zip edit AllCaps is the only
        // filter left on that field.
        if (editZipcode.hasFocus())
            editZipcode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }
}
