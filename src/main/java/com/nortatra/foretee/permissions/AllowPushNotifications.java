/*
 * Both buttons post the user's push alert choice to app/alert/status, "yes" or "no" with type
 * "all", but only when a network connection is available. Commonclass receives this activity,
 * which implements getAPIResponseFromCommonClass, and replies are handled in
 * interfaceAPIPassResponse. That method hides the loader and, for a successful non-null reply to
 * this URL, opens AllowBluetooth. An error only hides the loader, leaving the screen for another
 * tap.
 */
package com.nortatra.foretee.permissions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AllowPushNotifications extends AppCompatActivity implements View.OnClickListener, getAPIResponseFromCommonClass {

    AppCompatButton AllowNotification, btn_not_now;
    public SaveSharedPrefernce objSharedPref;
    Commonclass objcommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allow_push_notifications);
        // Description only attaches the listeners; objcommon is created right after, before any
        // click can reach onClick.
        Description();
        objcommon = new Commonclass(this, this);
        objSharedPref = new SaveSharedPrefernce(getApplicationContext());
        objSharedPref.saveAStringToSharedPrefernce("screen","Four");
    }

    private void Description() {
        AllowNotification = (AppCompatButton) findViewById(R.id.AllowNotification);
        btn_not_now = (AppCompatButton) findViewById(R.id.btnNotnow);
        btn_not_now.setOnClickListener(this);
        AllowNotification.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.AllowNotification:
                // Without a connection nothing is sent and a toast explains why; the button can be
                // tapped again.
                if (objcommon.checkNetworkConnection()) {
                    toallowPush("yes");
                } else
                    Toast.makeText(this, "App needs data connection", Toast.LENGTH_LONG).show();
                break;
            case R.id.btnNotnow:
                    if (objcommon.checkNetworkConnection())
                        toallowPush("no");
                    else
                        Toast.makeText(this, "App needs data connection", Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void toallowPush(String status) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("status", status);
        hashMap.put("type", "all");
        // The loader shown here is hidden by whichever of the two callbacks answers.
        objcommon.showLoading();
        objcommon.connectAPI("app/alert/status", hashMap, "POST", "normal", false, false, "push");
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean bStatus, String stringUrl, Boolean isErrorBg, Boolean isContinueActivity, String Tag) {
        if (objcommon.isLoading())
            objcommon.hideLoading();
        // Both a true status and a non-null body are needed; otherwise the user stays here with
        // the loader hidden.
        if (bStatus && (response != null)) {
            if (stringUrl.equals("app/alert/status")) {
                // Unlike the earlier screens, this start sets no task flags; the activity only
                // finishes itself.
                startActivity(new Intent(getApplicationContext(), AllowBluetooth.class));
                finish();
            }
        }
    }

    @Override
    public void interfaceToPassError(String message, String apiURL) {
        if (objcommon.isLoading())
            objcommon.hideLoading();
    }
}
