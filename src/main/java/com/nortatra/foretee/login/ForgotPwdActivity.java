/*
 * Screen that takes an email address, checks its format and posts it to the forgot-password
 * endpoint through Commonclass. Replies come back through the two interface callbacks, because
 * Commonclass is built with this activity as its listener. validate() stores the text in the email
 * field, and onClick() reads it straight after, so validation must run before the request is
 * built.
 */
package com.nortatra.foretee.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgotPwdActivity extends AppCompatActivity implements getAPIResponseFromCommonClass, View.OnClickListener, TextWatcher {

    CardView sendMailView;
    private AppCompatEditText editEmailForgot;
    AppCompatImageButton imgBackArrow;
    private Commonclass objCommonClass;
    public SaveSharedPrefernce objSharedPref;
    /**
     * Written by validate() and read by onClick() in the same tap, so it holds the text from the
     * latest validation.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        editEmailForgot = findViewById(R.id.edit_txt_email_forgot);
        sendMailView = findViewById(R.id.send_mail_forgot);
        imgBackArrow = findViewById(R.id.img_back_arrow);
        sendMailView.setOnClickListener(this);
        imgBackArrow.setOnClickListener(this);
        // The activity is its own TextWatcher, which drives onTextChanged and afterTextChanged
        // below.
        editEmailForgot.addTextChangedListener(this);

        // This activity is passed both as the context and as the receiver of API results, which is
        // how interfaceAPIPassResponse and interfaceToPassError get called.
        objCommonClass = new Commonclass(ForgotPwdActivity.this, this);
        objSharedPref = new SaveSharedPrefernce(ForgotPwdActivity.this);
        if(objCommonClass != null)
            objCommonClass.statusbarTransparent();

    }

    /**
     * Check the entered mail id of the user
     * is correct or not, if entry mail is valid then the code returns true
     * @return  The entry value true or false
     */
    private boolean validate() {
        if(editEmailForgot.getText() != null) {
            email = editEmailForgot.getText().toString();
            if (!editEmailForgot.getText().toString().isEmpty()) {
                if (editEmailForgot.getText().toString().length() > 0) {
                    if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        return true;
                    } else {
                        objCommonClass.showToast("Please, enter valid email id");
                    }
                } else {
                    objCommonClass.showToast("Please, enter valid email id");
                }
            } else {
                objCommonClass.showToast("Please, enter valid email id");
            }
        }
        return  false;
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject jsonObject, Boolean status, String apiName,
                                         Boolean isStoredData, Boolean isPostEventExecuted, String clientID) {
        // The apiName is not checked, so any successful reply shows the confirmation, drops the
        // loader and closes the screen.
        if (status) {
            objCommonClass.showToast("We have sent you an email, please, check your inbox");
            if (objCommonClass.isLoading())
                objCommonClass.hideLoading();
            finish();
        }
    }

    @Override
    public void interfaceToPassError(String errorMessage, String identififierName) {
        // The loader is hidden and the server message shown, and the screen stays open so the user
        // can send again.
        if (objCommonClass.isLoading())
            objCommonClass.hideLoading();
        objCommonClass.showToast(errorMessage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_mail_forgot:
                objCommonClass.hideKeyboard();
                if(validate()) {
                    // The request is built only when validation passed and a connection exists;
                    // otherwise no loader is shown.
                    if (objCommonClass.checkNetworkConnection()) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("email", email);
                        objCommonClass.connectAPI("app/forgot-password", params, "POST",
                                "normal", false, false, "forgotpwd");
                        // The loader appears after the request is queued, and the guard keeps it
                        // from being shown twice.
                        if (!objCommonClass.isLoading())
                            objCommonClass.showLoading();
                    }
                }
                break;

            case R.id.img_back_arrow:
                finish();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // preventSpace runs only while the field has focus, that is, during the user's own edits.
        if(editEmailForgot.hasFocus())
            objCommonClass.preventSpace(editEmailForgot);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) {
        // After each edit, every UnderlineSpan over the whole text is removed, so no run of the
        // field stays underlined.
        UnderlineSpan[] underlineSpans = s.getSpans(0, s.length(), UnderlineSpan.class);
        for (UnderlineSpan span : underlineSpans) {
            s.removeSpan(span);
        }
    }
}
