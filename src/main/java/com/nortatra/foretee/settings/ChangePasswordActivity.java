/*
 * Lets the user change their password. There are three password fields, each with an eye button
 * that switches between showing and masking the text, and a save area that validates the input and
 * sends hashed passwords to the server. Commonclass handles the status bar, toasts, keyboard,
 * loading indicator, hashing and API call, and reports back through interfaceAPIPassResponse or
 * interfaceToPassError. Both callbacks close the loading indicator, and a successful response
 * finishes the activity. The activity is the click listener and the text watcher for all three
 * fields: it strips spaces as the user types and removes underline spans after each edit.
 */
package com.nortatra.foretee.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, getAPIResponseFromCommonClass, TextWatcher {
    private AppCompatImageButton eyeOldPsw, eyeNewPsw, eyeConfPwd,goBack;
    private AppCompatEditText oldPwd, newPwd, confPwd;
    /**
     * True means the field currently masks its text. Each flag must stay in step with its field,
     * because onClick passes it to viewHidePwd to decide which way to switch.
     */
    private boolean isHideOldPwd = true, isHideNewPwd = true, isHideConfPwd = true;

    private Commonclass objCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        if (getSupportActionBar() != null)
            Objects.requireNonNull(getSupportActionBar()).hide();
        // Must be created before any listener is attached, since every handler and the save path
        // go through it.
        objCommon=new Commonclass(this,this);
        objCommon.statusbarForWhiteScreen();
        eyeOldPsw = findViewById(R.id.img_eye_pwd_old);
        eyeNewPsw = findViewById(R.id.img_eye_pwd_new);
        eyeConfPwd = findViewById(R.id.img_eye_conf_pwd);
        oldPwd = findViewById(R.id.edit_txt_password_old);
        newPwd = findViewById(R.id.edit_txt_password_new);
        confPwd = findViewById(R.id.edit_txt_conf_pwd);
        RelativeLayout save = findViewById(R.id.save_layout);

        eyeOldPsw.setOnClickListener(this);
        eyeNewPsw.setOnClickListener(this);
        eyeConfPwd.setOnClickListener(this);
        save.setOnClickListener(this);

        oldPwd.addTextChangedListener(this);
        newPwd.addTextChangedListener(this);
        confPwd.addTextChangedListener(this);
        AppCompatImageView arrow_back = findViewById(R.id.arrow_back);
        arrow_back.setOnClickListener(view -> finish());
        AppCompatTextView header=findViewById(R.id.header);
        header.setText(R.string.str_change_pass_title);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_eye_pwd_old:
                // Both branches pass the current flag, so hidden text is shown and shown text is
                // masked; then the flag is flipped.
                if (isHideOldPwd) {
                    viewHidePwd(oldPwd, eyeOldPsw, isHideOldPwd);
                    isHideOldPwd = false;
                } else {
                    viewHidePwd(oldPwd, eyeOldPsw, isHideOldPwd);
                    isHideOldPwd = true;
                }
                break;
            case R.id.img_eye_pwd_new:
                if (isHideNewPwd) {
                    viewHidePwd(newPwd, eyeNewPsw, isHideNewPwd);
                    isHideNewPwd = false;
                } else {
                    viewHidePwd(newPwd, eyeNewPsw, isHideNewPwd);
                    isHideNewPwd = true;
                }
                break;
            case R.id.img_eye_conf_pwd:
                if (isHideConfPwd) {
                    viewHidePwd(confPwd, eyeConfPwd, isHideConfPwd);
                    isHideConfPwd = false;
                } else {
                    viewHidePwd(confPwd, eyeConfPwd, isHideConfPwd);
                    isHideConfPwd = true;
                }
                break;
            case R.id.save_layout:
                // The request is sent only after every check passes, and the keyboard is hidden
                // first.
                if (validate()) {
                    objCommon.hideKeyboard();
                    saveChanges();
                }
                break;
        }
    }





    /**
     * Serves all three fields despite the parameter's name. True reveals the text and shows the
     * see_password icon; false masks it and shows eye_off. Either way the cursor is moved to the
     * end of the text.
     */
    private void viewHidePwd(AppCompatEditText editText, AppCompatImageButton imageButton, boolean isHideOldPwd) {
        if (isHideOldPwd) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editText.setSelection(Objects.requireNonNull(editText.getText()).length());
            imageButton.setImageResource(R.drawable.see_password);
        } else {
            editText.setTransformationMethod(new PasswordTransformationMethod());
            editText.setSelection(Objects.requireNonNull(editText.getText()).length());
            imageButton.setImageResource(R.drawable.eye_off);
        }
    }

    /**
     * Checks the old password, then the new one, then the confirmation, then that the new and
     * confirmation values match. The first failure shows its message and returns false. Each value
     * must be non-empty and contain no spaces, and the new one needs at least 4 characters. For
     * example, new "abc" gives the minimum-length message, and new "abcd" with confirmation "abce"
     * gives the mismatch message. An old password containing a space reports "Please enter old
     * password."
     */
    private boolean validate() {
        //old password validation
        if (oldPwd.getText() != null) {
            if (!oldPwd.getText().toString().isEmpty()) {
                if (!oldPwd.getText().toString().contains(" ")) {
                    //new password validation
                    if (newPwd.getText() != null) {
                        if (!newPwd.getText().toString().isEmpty()) {
                            if (!newPwd.getText().toString().contains(" ")) {
                                // A length greater than 3 means at least 4 characters; the
                                // confirmation gets this check indirectly because it must equal
                                // the new password.
                                if (newPwd.getText().toString().length() > 3) {
                                    //confirm new password validation
                                    if (confPwd.getText() != null) {
                                        if (!confPwd.getText().toString().isEmpty()) {
                                            if (!confPwd.getText().toString().contains(" ")) {
                                                //new and confirm password match validation
                                                if (confPwd.getText() != null) {
                                                    if (newPwd.getText().toString().equals(confPwd.getText().toString())) {
                                                        return true;
                                                    } else
                                                        objCommon.showToast("New password and confirm new password must be same.");
                                                } else
                                                    objCommon.showToast("New password and confirm new password must be same.");
                                            } else
                                                objCommon.showToast("Please enter confirm new password.");
                                        } else
                                            objCommon.showToast("Please enter confirm new password.");
                                    } else
                                        objCommon.showToast("Please enter confirm new password.");
                                } else
                                    objCommon.showToast("Password must have minimum 4 characters.");
                            } else
                                objCommon.showToast("Please enter new password.");
                        } else
                            objCommon.showToast("Please enter new password.");
                    } else
                        objCommon.showToast("Please enter new password.");
                } else
                    objCommon.showToast("Please enter old password.");
            } else
                objCommon.showToast("Please enter old password.");
        } else
            objCommon.showToast("Please enter old password.");
        return false;
    }


    /**
     * Both passwords go through generateHashWithHmac256 with the SecretKey string resource before
     * sending, together with the locale country code and time zone. validate() has already
     * rejected null text, so this guard normally passes. The loading indicator is shown before the
     * request so it is up before any response arrives.
     */
    private void saveChanges() {
        if (oldPwd.getText() != null && newPwd.getText() != null) {
            String currentpassword =  oldPwd.getText().toString();
            String newpassword = newPwd.getText().toString();
            Map<String, Object> map = new HashMap<>();
            map.put("currentPassword", objCommon.generateHashWithHmac256(currentpassword,getResources().getString(R.string.SecretKey)));
            map.put("newPassword", objCommon.generateHashWithHmac256(newpassword,getResources().getString(R.string.SecretKey)));
            map.put("country_code",objCommon.getIsoCountryCodelocale());
            map.put("timezone",objCommon.getTimeZone());
            showLoading();
            objCommon.connectAPI("app/change/password", map, "POST", "normal", false, false, "change_password");
        }
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject APIResponse, Boolean isSuccessful, String OfflineMode, Boolean doAPICallWhenOnline, Boolean isValidateToken, String TAG) {
        // Only a successful response is handled: the toast is shown, the indicator hidden, and the
        // activity closed.
        if (isSuccessful) {
            objCommon.showToast("password changed successfully");
            hideLoading();
            finish();
        }
    }

    @Override
    public void interfaceToPassError(String error, String apiPath) {
        objCommon.showToast(error);
        hideLoading();
    }

    /**
     * Checks isLoading first so that repeated calls do not show or hide the indicator twice.
     */
    private void showLoading() {
        if (!objCommon.isLoading()) {
            objCommon.showLoading();
        }
    }

    private void hideLoading() {
        if (objCommon.isLoading()) {
            objCommon.hideLoading();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One watcher serves all three fields and the callback does not say which one changed, so
        // only the focused field is passed to preventSpace.
        if(oldPwd.hasFocus())
            objCommon.preventSpace(oldPwd);
        if(newPwd.hasFocus())
            objCommon.preventSpace(newPwd);
        if(confPwd.hasFocus())
            objCommon.preventSpace(confPwd);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removes every UnderlineSpan from the edited text after each change.
        UnderlineSpan[] underlineSpans = s.getSpans(0, s.length(), UnderlineSpan.class);
        for (UnderlineSpan underlineSpan : underlineSpans) {
            s.removeSpan(underlineSpan);
        }
    }
}
