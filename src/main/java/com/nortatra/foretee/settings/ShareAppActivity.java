package com.nortatra.foretee.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Settings' "Share" row: hands the app's download link to the system share sheet and closes. It
 * has no screen of its own.
 */
public class ShareAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "foreTee");
        // Same download link as CourseDetails' share text.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Download foreTee app at:\nhttps://link.example/app");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share foreTee"));
        finish();
    }
}
