package com.nortatra.foretee.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nortatra.foretee.R;

/**
 * Settings' "Share" row: hands the app's download link to the system share sheet and closes. It
 * has no screen of its own.
 */
public class ShareAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        String appName = getString(R.string.app_name);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // Same download link as CourseDetails' share text.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Download " + appName + " app at:\nhttps://link.example/app");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share " + appName));
        finish();
    }
}
