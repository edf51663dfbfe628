package com.nortatra.foretee.commonclass;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.nortatra.foretee.R;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

/**
 * Does the once-per-process set-up the screens rely on: Album's image loader (read back through
 * Album.getAlbumConfig()), the Facebook SDK (its application context and cache dir) and the default
 * FirebaseApp that FirebaseMessaging and FirebaseInstanceId need.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Album.initialize(AlbumConfig.newBuilder(this).setAlbumLoader(new MediaLoader()).build());
        FacebookSdk.sdkInitialize(this);
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.firebase_api_key))
                    .setProjectId(getString(R.string.project_id))
                    .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                    .build());
        }
    }
}
