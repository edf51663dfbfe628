/*
 * Shows the Bluetooth prompt layout and routes its two buttons to the same exit. Only the allow
 * button also starts the GetAddressLocation service before leaving. onCreate sets the layout and
 * then calls Description, which records the onboarding step and attaches this activity as the
 * click listener of both buttons.
 */
package com.nortatra.foretee.permissions;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.nortatra.foretee.GpsLocation.GetAddressLocation;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;

/**
 * Onboarding screen that stores "Five" under "screen" each time it is created; both its buttons
 * end the onboarding in FeedActivity.
 */
public class AllowBluetooth extends AppCompatActivity implements View.OnClickListener {
    AppCompatButton AllowBluetooth,btnNotnow;
    public static Boolean bluetooth_notnow=false;
    public SaveSharedPrefernce objSharedPref;
    Commonclass commonclass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allow_bluetooth);
        // Runs after setContentView because it looks up both buttons in that layout; called
        // earlier, findViewById would return null.
        Description();
    }

    private void Description() {

        commonclass = new Commonclass(AllowBluetooth.this);
        // Uses the application context, so the preference helper is not tied to this activity
        // instance.
        objSharedPref = new SaveSharedPrefernce(getApplicationContext());
        objSharedPref.saveAStringToSharedPrefernce("screen","Five");
        AllowBluetooth = (AppCompatButton) findViewById(R.id.AllowBluetooth);
        AllowBluetooth.setOnClickListener(this);
        btnNotnow = (AppCompatButton) findViewById(R.id.btnNotnow);

        btnNotnow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener and are told apart by view id; any other id falls
        // through with no action.
        switch (view.getId())
        {
            case R.id.AllowBluetooth:
                // Starts GetAddressLocation as a started service, then goes on to FeedActivity.
                startService(new Intent(getApplicationContext(), GetAddressLocation.class));
                openFeed();
                break;
            case R.id.btnNotnow:
                openFeed();
                break;
        }
    }

    /** The last onboarding step: FeedActivity replaces the whole task, as AllowLocation started it. */
    private void openFeed() {
        Intent intent = new Intent(this, FeedActivity.class);
        // setFlags replaces any earlier flags, so it comes first and the two addFlags calls add to
        // it; NEW_TASK with CLEAR_TASK removes every activity in the old task, so back cannot
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Zero for both resources turns off the exit and enter animations, matching
        // FLAG_ACTIVITY_NO_ANIMATION.
        overridePendingTransition(0, 0);
        finish();
    }

    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (GetAddressLocation.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
