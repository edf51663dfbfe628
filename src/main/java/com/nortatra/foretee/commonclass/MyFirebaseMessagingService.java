/*
 * Handles Firebase Cloud Messaging callbacks for the app. When a new push token arrives, it sends
 * the token to the server through Commonclass. Each data message is relayed twice: as a local
 * broadcast of selected fields, and as a system notification that opens SplashActivity with every
 * data entry attached. The notification always uses id randomNo, so a new message replaces the
 * previous one, and it is cancelled again when the app's process is in the foreground. objCommon
 * is created only in onNewToken, and interfaceAPIPassResponse reads it, so that callback depends
 * on onNewToken having run in this instance first.
 */
package com.nortatra.foretee.commonclass;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements getAPIResponseFromCommonClass so that Commonclass can report API results back to this
 * service.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService implements getAPIResponseFromCommonClass {
    NotificationManager notificationManager;
    SaveSharedPrefernce objSharedPref;
    /**
     * Assigned randomNo at the start of every message.
     */
    int previouseNotificationId = 0;
    /**
     * Fixed at 100 and used as the notification id for both notify and cancel.
     */
    int randomNo = 100;
    Commonclass objCommon;


    //register push token on new token
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The request body holds a single entry, "push_token", set to the new token.
        Map<String, Object> objMap = new HashMap<>();
        objMap.put("push_token", token);

        // Passes this service as the response listener, so results come back through
        // interfaceAPIPassResponse, which reads objCommon from this field.
        objCommon = new Commonclass(getApplicationContext(), this);
        objCommon.connectAPI("app/update/push/token", objMap, "POST", "normal", false, false, "pads");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        previouseNotificationId =   randomNo;
        // This local hides the field of the same name, and every call below uses the local.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, String> getMetadata = remoteMessage.getData();
        Log.d("NOTIFY_SOUND", "Metta_Data " + getMetadata.toString());
        // Values from getData() are all strings, so each has/getString pair below copies a present
        // key unchanged.
        JSONObject object = new JSONObject(getMetadata);
        try {
            new JSONObject(object.toString());

            Log.d("", remoteMessage.getData().toString());
            // Receivers must register for the action "my_Notification". Only these five keys are
            // copied, and each one only when present.
            Intent intent = new Intent("my_Notification");

            try {
                JSONObject json = new JSONObject(object.toString());
                Log.d("(*(*(77", "fmsjson" + json.toString());

                if (json.has("title")) {
                    intent.putExtra("title", json.getString("title"));
                }
                if (json.has("body")) {
                    intent.putExtra("body", json.getString("body"));
                }
                if (json.has("image")) {
                    intent.putExtra("image", json.getString("image"));
                }
                if (json.has("type")) {
                    intent.putExtra("type", json.getString("type"));
                }
                if (json.has("toRole")) {
                    intent.putExtra("toRole", json.getString("toRole"));
                }

                // LocalBroadcastManager delivers only to receivers inside this app's process.
                LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            // Unlike the broadcast, this intent gets every data entry, plus "Success" set to
            // "fromNotification".
            Intent intentToOpen = new Intent(getApplicationContext(), SplashActivity.class);
            intentToOpen.putExtra("Success", "fromNotification");
            // SplashActivity reads the message's title, notifyId, alertType, padId and courseId.
            for (Map.Entry<String, String> entry : getMetadata.entrySet()) {
                intentToOpen.putExtra(entry.getKey(), entry.getValue());
            }
            // The request code is a random int from 0 to 99. With FLAG_UPDATE_CURRENT, an existing
            // PendingIntent with the same code and a matching intent has its extras replaced by
            // this message's.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (Math.random() * 100), intentToOpen, PendingIntent.FLAG_UPDATE_CURRENT);
            // An absent key yields null here, and string concatenation turns null into "null":
            // courseId "12" with no alertUsing shows "12null". setOngoing(true) with
            // setAutoCancel(false) keeps the notification after a tap and stops the user swiping
            // it away.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getResources().getString(R.string.default_notification_channel_id))
                    .setSmallIcon(R.drawable.ic_foreground)
                    .setContentTitle(remoteMessage.getData().get("title"))
                    .setContentText(remoteMessage.getData().get("body"))
                    .setContentInfo(remoteMessage.getData().get("courseId") + remoteMessage.getData().get("alertUsing"))
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(remoteMessage.getData().get("description")))
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(false);


            // Channels exist only from API 26. Creating a channel whose id already exists does not
            // change the sound it was first created with.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Uri soundUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2131755009");

                // The same string resource serves as the channel id, the channel's visible name
                // and the builder's channel id, so the notification is posted to this channel.
                NotificationChannel notificationChannel = new NotificationChannel(getResources().getString(R.string.default_notification_channel_id), getResources().getString(R.string.default_notification_channel_id), NotificationManager.IMPORTANCE_DEFAULT);
                // sound attributes for the channel, played as a notification sound
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                // set the custom sound on the channel and register the channel
                notificationChannel.setSound(soundUri, audioAttributes);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Log.d("NOTIFY_CANCEL", " NotifyId 2" + randomNo);
            // Posting with the same id replaces any notification still shown from an earlier
            // message.
            notificationManager.notify(randomNo, notificationBuilder.build());


            // When the app's process is in the foreground, the notification just posted is removed
            // again, and the local broadcast (FeedActivity's banner) is the only signal left.
            if (isAppRunning(this, "com.nortatra.foretee")) {
                if (previouseNotificationId != 0) {
                    notificationManager.cancel(randomNo);
                }
                Log.d("NOTIFY_CANCEL","inside app running");
            }


        } catch (JSONException e) {
            Log.i("EXCEPTION_IN_FMS ", e.toString());
        }


    }

    /**
     * Returns true only when a process named exactly packageName has IMPORTANCE_FOREGROUND. A
     * process named with a suffix, such as packageName plus ":remote", does not match.
     */
    public boolean isAppRunning(final Context context, final String packageName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This can return null. On recent Android versions it lists only this app's own processes,
        // so this service's own process is always listed: only a foreground one counts as running.
        final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null) {
            for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equals(packageName) && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean status, String API, Boolean showProgress, Boolean isDataFromCache, String error) {

        // Only a successful "app/user/detail" response is kept, stored as its JSON text under
        // "user_detail". Every other API, including the token update, is ignored.
        if (API.equals("app/user/detail")  &&  status)   {
            Log.d("USER_DETAILS In FMS", response.toString());
            objCommon.objSharedPref.saveAStringToSharedPrefernce("user_detail", response.toString());

        }


    }

    /**
     * Errors reported by Commonclass are dropped.
     */
    @Override
    public void interfaceToPassError(String msg, String API) {

    }
}
