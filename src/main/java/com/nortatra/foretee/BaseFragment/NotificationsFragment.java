/*
 * Shows the signed-in user's alerts and opens the pad, store or course screen behind a tapped
 * alert. Each list fetch is saved as raw JSON under "notify_List" in shared preferences, and
 * setNotificationList always rebuilds the screen from that saved string, so a cached list shows
 * before the network answers. Every request goes through Commonclass.connectAPI and comes back to
 * interfaceAPIPassResponse or interfaceToPassError, which branch on the request URL. Declare must
 * run first: it creates commonclass and objSharePref, and the visibility and resume hooks do
 * nothing while commonclass is null. The isnotify_item_clicked flag is shared between the tap
 * handler, the detail responses, the error callback and the lifecycle hooks.
 */
package com.nortatra.foretee.BaseFragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.BaseFragment.adapters.NotificationsAdapter;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.course.CourseDetails;
import com.nortatra.foretee.dealsFragments.DealsDetails;
import com.nortatra.foretee.dealsFragments.SocialDetails;
import com.nortatra.foretee.login.MainActivity;
import com.nortatra.foretee.notification.Interface.NotificationListInterface;
import com.nortatra.foretee.notification.pojo.Getnotification;
import com.nortatra.foretee.notification.pojo.NotificationList;
import com.nortatra.foretee.shops.ShopsDetails;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsFragment extends Fragment implements getAPIResponseFromCommonClass, View.OnClickListener, NotificationListInterface {

    /**
     * Created in Declare; it sends every request and holds the shared-preference object that
     * stores the cached list.
     */
    private Commonclass commonclass;
    private SaveSharedPrefernce objSharePref;
    /**
     * Handed to NotificationsAdapter by reference, so status changes made here show up when the
     * adapter is rebuilt.
     */
    private List<NotificationList> notificationsList = new ArrayList<>();
    private RecyclerView recyclerView;
    private NotificationsAdapter notificationsAdapter;
    private ConstraintLayout lyt_empyt_login;
    private AppCompatTextView tv_login_empyt_text;
    private AppCompatTextView tv_login;
    private AppCompatTextView clearAll;
    /**
     * Last value passed to setMenuVisibility; onResume refreshes only when it is true.
     */
    private Boolean isUserVisible = false;
    /**
     * Tap guard; it is true only while a detail request for a tapped alert is pending or its
     * screen is open.
     */
    private Boolean isnotify_item_clicked = false;
    private ConstraintLayout Id_Empty_lyt;
    private int rowHeight;

    public NotificationsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so fields such as notificationsList
        // survive while the view is inflated again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        // Must come before clearBadgeCount, which does nothing until Declare has created
        // commonclass.
        Declare(view);
        clearBadgeCount();
        // Declare may have just started a list request that shows the loading indicator; it is
        // hidden here either way.
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }


        return view;
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Resetting the guard here lets taps through again each time the page is shown or hidden.
        isUserVisible = menuVisible;
        isnotify_item_clicked = false;
        // The commonclass check skips calls made before onCreateView has run, which would
        // otherwise reach null views and helpers.
        if (isUserVisible && commonclass != null) {
            // A null "user_detail" string is treated as logged out, so only the login prompt is
            // shown and nothing is fetched.
            if (objSharePref.getSavedSharedPrefenceString("user_detail") == null) {
                lyt_empyt_login.setVisibility(View.VISIBLE);
            } else {
                // When offline, the screen keeps whatever setNotificationList last built from the
                // cache.
                if (commonclass.checkNetworkConnection()) {
                    NotificationApi();

                    clearBadgeCount();
                }
            }
        }

    }

    /**
     * Sends two "app/alert/all/update" posts with different update types; only the "badge"
     * response has a follow-up step.
     */
    private void clearBadgeCount() {
        if (commonclass != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("update_type", "badge");
            // A successful response with tag "badge" cancels the system notifications and removes
            // the launcher badge count.
            commonclass.connectAPI("app/alert/all/update", map, "POST", "normal", false, false, "badge");

            Map<String, Object> map1 = new HashMap<>();
            map1.put("update_type", "view");
            // Tag "d" matches no branch in the response handler, so its response only hides the
            // loading indicator.
            commonclass.connectAPI("app/alert/all/update", map1, "POST", "normal", false, false, "d");
        }
    }

    /**
     * A null id sends nothing; commonclass is created here when a tap arrives before Declare has
     * run.
     */
    private void callPadDetailsAPI(String pad_id) {

        if (pad_id != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("pad_id", pad_id);

            if (commonclass == null) {
                if (getActivity() != null) {
                    commonclass = new Commonclass(getActivity(), this);
                }
            }
            commonclass.connectAPI("app/pad/detail", map, "POST", "normal", false, false, "paddetails");
        }

    }

    private void callCourseDetailsAPI(String courseId) {

        if (courseId != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);

            if (commonclass == null) {
                if (getActivity() != null) {
                    commonclass = new Commonclass(getActivity(), this);
                }
            }
            commonclass.connectAPI("app/course/detail", map, "POST", "normal", false, false, "coursedetails");
        }

    }

    private void callStoreDetailsAPI(String storeId) {

        if (storeId != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("storeId", storeId);

            if (commonclass == null) {
                if (getActivity() != null) {
                    commonclass = new Commonclass(getActivity(), this);
                }
            }
            // Responses are routed by URL, so this goes to the "app/store/detail" branch whatever
            // tag is passed; the tag is only checked for "app/alert/all/update".
            commonclass.connectAPI("app/store/detail", map, "POST", "normal", false, false, "coursedetails");
        }

    }


    /**
     * Binds the views, draws the cached list first and then asks for a fresh one when online.
     */
    private void Declare(View view) {
        if (getActivity() != null) {
            commonclass = new Commonclass(getActivity(), this);
            objSharePref = new SaveSharedPrefernce(getActivity());
            clearAll = view.findViewById(R.id.clearAll);
            clearAll.setOnClickListener(this);
            Id_Empty_lyt = view.findViewById(R.id.Id_Empty_lyt);
            recyclerView = view.findViewById(R.id.recycler_notify);
            lyt_empyt_login = view.findViewById(R.id.login_empty_view);
            tv_login = lyt_empyt_login.findViewById(R.id.txt_log_in);
            tv_login_empyt_text = lyt_empyt_login.findViewById(R.id.Id_empty_text);
            // The shared empty layout gets text for this screen.
            tv_login_empyt_text.setText("Login to see Notifications");
            // Runs before the login check, so a cached list from a logged-in session hides the
            // login layout again.
            setNotificationList();
            if (objSharePref.getSavedSharedPrefenceString("user_detail") == null) {
                lyt_empyt_login.setVisibility(View.VISIBLE);
                // The login click listener is attached only when logged out, so tapping the text
                // does nothing otherwise.
                tv_login.setOnClickListener(this);
            }

            // The list response saves the new JSON and calls setNotificationList again, replacing
            // the cached view.
            if (commonclass.checkNetworkConnection()) {
                NotificationApi();
            }
        }
    }

    /**
     * Changes nothing unless commonclass and its preference object exist, the user is logged in
     * and a cached list string is present; a cache whose data or notifications list is null leaves
     * the screen as it was.
     */
    private void setNotificationList() {
        if (commonclass != null && commonclass.objSharedPref != null) {
            if (objSharePref.getSavedSharedPrefenceString("user_detail") != null) {
                if (commonclass.objSharedPref.getSavedSharedPrefenceString("notify_List") != null) {
                    Gson gson = new Gson();
                    String jsonString = commonclass.objSharedPref.getSavedSharedPrefenceString("notify_List");
                    Getnotification objNotify;
                    Type type = new TypeToken<Getnotification>() {
                    }.getType();
                    // Parses the whole cached response; the entries sit under data.notifications.
                    objNotify = gson.fromJson(jsonString, type);
                    if (objNotify != null && objNotify.getData() != null && objNotify.getData().getNotifications() != null) {
                        // A present but empty notifications array counts as nothing to show: the
                        // empty layout is shown and Clear All is hidden.
                        if (objNotify.getData().getNotifications().size() > 0) {
                            // Cleared before refilling so repeated calls from onResume and each
                            // list response do not stack duplicates.
                            notificationsList.clear();
                            Id_Empty_lyt.setVisibility(View.GONE);
                            clearAll.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            notificationsList.addAll(objNotify.getData().getNotifications());
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                            if (getActivity() != null) {
                                // A stored "notificaiton_detail_id" is applied before the adapter
                                // is built, so matching rows are already drawn with status 1.
                                if (commonclass.objSharedPref.getSavedSharedPrefenceString("notificaiton_detail_id") != null) {
                                    markNotificationRead(commonclass.objSharedPref.getSavedSharedPrefenceString("notificaiton_detail_id"));
                                }
                                // A new adapter and layout manager are made on each call instead
                                // of notifying the old adapter.
                                notificationsAdapter = new NotificationsAdapter(getActivity(), notificationsList, this);
                                recyclerView.setAdapter(notificationsAdapter);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setVisibility(View.VISIBLE);

                                // Hides the login prompt that Declare or setMenuVisibility may
                                // have shown.
                                if (lyt_empyt_login.getVisibility() == View.VISIBLE) {
                                    lyt_empyt_login.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            // Only reached when the cached list is empty; a missing cache leaves
                            // every view unchanged.
                            clearAll.setVisibility(View.GONE);
                            Id_Empty_lyt.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        }
                    }
                }


            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isnotify_item_clicked = false;
        // Draws the cached list first, then refetches and clears badges when online, as
        // setMenuVisibility does.
        if (isUserVisible) {
            setNotificationList();

            if (commonclass != null) {
                if (commonclass.checkNetworkConnection()) {
                    NotificationApi();
                    clearBadgeCount();
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 11 is handled; the store screen is opened with 12, so returning from
        // it changes nothing here.
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the one used for pad and course details. The "padId" extra is the
        // pad id: every alert about that pad is marked read.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null && data.getExtras().getString("fromTag") != null) {
            if (data.getExtras().getString("padId") != null) {
                if (notificationsList != null) {
                    // Items whose pad id is null never match, since equals is called on the
                    // extra's value.
                    for (NotificationList item : notificationsList) if (data.getExtras().getString("padId").equals(item.getPadId())) item.setStatus(1);
                }
            }

            // The adapter is rebuilt in both branches; an empty list hides the recycler and shows
            // the empty layout instead.
            if (notificationsList != null) {
                if(notificationsList.size()>0) {
                    notificationsAdapter = new NotificationsAdapter(getActivity(), notificationsList, NotificationsFragment.this);
                    recyclerView.setAdapter(notificationsAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    Id_Empty_lyt.setVisibility(View.GONE);
                }else{
                    notificationsAdapter = new NotificationsAdapter(getActivity(), notificationsList, NotificationsFragment.this);
                    recyclerView.setAdapter(notificationsAdapter);
                    recyclerView.setVisibility(View.GONE);
                    Id_Empty_lyt.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Any entry whose company id equals the given id gets status 1, and the stored id is removed
     * on the first match.
     */
    private void markNotificationRead(String id) {

        for (int i = 0; i < notificationsList.size(); i++) {
            if (notificationsList.get(i) != null) {
                if (notificationsList.get(i).getCompanyId() != null && notificationsList.get(i).getCompanyId().equals(id)) {
                    Log.d("NOTIFICATION_DETAIL_ID", "id " + notificationsList.get(i).getCompanyId());
                    notificationsList.get(i).setStatus(1);
                    // Later matches in the same pass are still marked, because the loop compares
                    // against the id parameter, not the removed preference.
                    commonclass.objSharedPref.removeSharedPrefernceValue("notificaiton_detail_id");
                }
            }
        }
    }

    /**
     * Asks for page 1 with a limit of 100 as string values; the indicator is shown only if one is
     * not already visible.
     */
    private void NotificationApi() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", "1");
        map.put("limit", "100");

        if (!commonclass.isLoading()) {
            commonclass.showLoading();
        }

        // The tag is unused; the response is handled by the "app/alert/list" URL branch.
        commonclass.connectAPI("app/alert/list", map, "POST", "normal", false, false, "pads");
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject jsonObject, Boolean status, String requestUrl, Boolean isCached, Boolean encrypted, String tag) {

        // Branches on the request URL; the tag only matters for "app/alert/all/update", which is
        // sent with the tags "badge", "d" and "clearall".
        switch (requestUrl) {
            case "app/alert/list":
                Log.d("Notification Debuging", "notification obj " + jsonObject.toString());
                if (status) {
                    if (commonclass.objSharedPref != null) {
                        // The raw JSON is cached before rendering, so setNotificationList parses
                        // exactly what was received.
                        commonclass.objSharedPref.saveAStringToSharedPrefernce("notify_List", jsonObject.toString());
                    }
                    setNotificationList();
                }
                break;

            case "app/alert/all/update":
                if (status) {
                    // "badge" comes from clearBadgeCount; "clearall" comes from the dialog's Yes
                    // button.
                    if (tag.equals("badge")) {
                        clearNotification();
                        if (getActivity() != null) {
                            ShortcutBadger.removeCount(getActivity().getApplicationContext());
                        }
                    } else if (tag.equals("clearall")) {
                        // Only visibility changes here; notificationsList and the cached JSON are
                        // not touched.
                        clearAll.setVisibility(View.GONE);
                        Id_Empty_lyt.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                break;

            case "app/alert/read/update":
                if (status) {
                    // Hides the loading indicator that getSelectedItem showed for taps that send
                    // no detail request.
                    if (commonclass.isLoading()) {
                        commonclass.hideLoading();
                    }
                }
                break;

            case "app/pad/detail":
                if (status) {
                    try {
                        if (jsonObject.has("data")) {
                            JSONObject obj = jsonObject.getJSONObject("data");
                            if (getActivity() != null) {
                                if (commonclass.isLoading()) {
                                    commonclass.hideLoading();
                                }
                                // The detail screen opens only if the bottom navigation still has
                                // the notifications tab selected; otherwise the guard is reset so
                                // the next tap goes through.
                                if (commonclass.getSelectedItem((BottomNavigationView) getActivity().findViewById(R.id.navigation)) == R.id.navigation_notify) {
                                    if (obj.getString("pad_type") != null && obj.getString("pad_type").equals("social")) {
                                        Intent Intent_social = new Intent(getActivity(), SocialDetails.class);
                                        Intent_social.putExtra("padlist", obj.toString());
                                        Intent_social.putExtra("fromTag", "notifyList");
                                        // Started from this fragment, so the result comes to
                                        // its onActivityResult.
                                        startActivityForResult(Intent_social, 11);
                                    } else {
                                        Intent Intent_deals = new Intent(getActivity(), DealsDetails.class);
                                        Intent_deals.putExtra("padlist", obj.toString());
                                        Intent_deals.putExtra("fromTag", "notifyList");
                                        startActivityForResult(Intent_deals, 11);
                                    }
                                } else {
                                    // Without this reset, a response that arrives after leaving
                                    // the tab would block taps until onResume or
                                    // setMenuVisibility.
                                    isnotify_item_clicked = false;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // The guard stays set after the store screen starts; onResume clears it on return.
            case "app/store/detail":
                if (status) {
                    try {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        if (getActivity() != null) {
                            if (commonclass.isLoading()) {
                                commonclass.hideLoading();
                            }
                            Intent intent = new Intent(getActivity(), ShopsDetails.class);
                            intent.putExtra("fromTag", "notification");
                            intent.putExtra("shoplist", dataObject.toString());
                            Log.d("STORE_PROFILE","store_profile "+dataObject.toString());
                            startActivityForResult(intent, 12);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Uses request code 11 like pads, so returning from a course screen also reaches
            // onActivityResult; the "padId" check there decides if anything is marked read.
            case "app/course/detail":
                if (status) {
                    try {
                        JSONObject dataobject = jsonObject.getJSONObject("data");
                        if (getActivity() != null) {
                            if (commonclass.isLoading()) {
                                commonclass.hideLoading();
                            }
                            Intent courseDetailIntent = new Intent(getActivity(), CourseDetails.class);
                            courseDetailIntent.putExtra("fromTag", "notification");
                            courseDetailIntent.putExtra("courseList", dataobject.toString());
                            startActivityForResult(courseDetailIntent, 11);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "app/alert/clear":
                if (status) {
                    Log.d("NotificationClear**", "success");
                }
                break;


        }
        // Runs after every branch, including URLs with no case, so each response hides the
        // indicator.
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
    }

    /**
     * Cancels every notification this app has posted in the system tray.
     */
    private void clearNotification() {
        if (getActivity() != null) {
            NotificationManager nMgr = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (nMgr != null) {
                nMgr.cancelAll();
            }
        }
    }

    @Override
    public void interfaceToPassError(String error, String apiPath) {
        // A failed detail request resets the guard so the user can tap again; other failures only
        // hide the indicator.
        if ("app/pad/detail".equals(apiPath) || "app/course/detail".equals(apiPath) || "app/store/detail".equals(apiPath)) {
            isnotify_item_clicked = false;
        }

        if (getActivity() != null) {
            if (commonclass.isLoading()) {
                commonclass.hideLoading();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clear All asks for confirmation; the login text opens the login screen.
        if (v.getId() == R.id.clearAll) {
            showClearNotificationAlertDialog();
        } else if (v.getId() == R.id.txt_log_in) {
            startActivity(new Intent(getActivity(), MainActivity.class));
        }

    }

    private void showClearNotificationAlertDialog() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Are you sure want\nto clear all the Notifications?");
            builder.setCancelable(true);

            builder.setPositiveButton(
                    "Yes",
                    (dialog, id) -> {
                        // When offline, Yes sends nothing and the dialog still closes.
                        if (commonclass.checkNetworkConnection()) {
                            claerAllApi();
                        }
                        dialog.cancel();
                    });

            builder.setNegativeButton(
                    "No",
                    (dialog, id) -> dialog.cancel());

            AlertDialog alert11 = builder.create();
            alert11.show();
            // The buttons are read after show(), since AlertDialog builds them only then; both are
            // tinted the same blue.
            Button nbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
            nbutton.setTextColor(getActivity().getResources().getColor(R.color.colorTextBlue));
            Button pbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
            pbutton.setTextColor(getActivity().getResources().getColor(R.color.colorTextBlue));
        }
    }

    /**
     * Shows the loading indicator unconditionally; the "clearall" tag makes the success response
     * hide the list.
     */
    private void claerAllApi() {
        Map<String, Object> map = new HashMap<>();
        map.put("update_type", "clear");
        commonclass.showLoading();
        commonclass.connectAPI("app/alert/all/update", map, "POST", "normal", false, false, "clearall");
    }

    /**
     * A successful response only hides the loading indicator; the local list is not updated here.
     */
    private void readUnreadApi(String notyId) {
        Map<String, Object> map = new HashMap<>();
        map.put("nty_id", notyId);
        map.put("update_type", "read");

        if (commonclass == null) {
            if (getActivity() != null) {
                commonclass = new Commonclass(getActivity(), this);
            }
        }
        commonclass.connectAPI("app/alert/read/update", map, "POST", "normal", false, false, "readunread");
    }

    @Override
    public void getSelectedItem(int position, List<NotificationList> list) {
        // Ignores further taps while a detail request is pending, until onResume,
        // setMenuVisibility, a failed request or a tab mismatch resets the guard, so one tap
        // opens at most one detail screen.
        if (!isnotify_item_clicked) {
            // Set before the read request so a second tap during this call is ignored.
            isnotify_item_clicked = true;
            if (commonclass != null) {
                if (!commonclass.isLoading()) {
                    commonclass.showLoading();
                }
            }
            // Takes the item from the list the adapter passed in, not from notificationsList.
            NotificationList notificationList = list.get(position);
            if (notificationList != null) {

                if(notificationList.getId()!=null) {
                    readUnreadApi(notificationList.getId());
                }
                // Reset after the read request; it goes back to true only when a detail request is
                // actually sent. For an alert of another type or with a missing id, it stays false
                // and the next tap is accepted.
                isnotify_item_clicked = false;

                if (notificationList.getAlertType() != null) {
                    // Types are compared in lower case, so "Pad", "PAD" and "pad" all take this
                    // branch.
                    if (notificationList.getAlertType().toLowerCase().equals("pad")) {
                        if(notificationList.getPadId()!=null){
                            isnotify_item_clicked = true;
                            callPadDetailsAPI(notificationList.getPadId());
                        }
                    } else if (notificationList.getAlertType().toLowerCase().equals("store")) {
                        // Store and golf course alerts both use the company id as the detail id.
                        if(notificationList.getCompanyId()!=null){
                            isnotify_item_clicked = true;
                            callStoreDetailsAPI(notificationList.getCompanyId());
                        }
                    } else if (notificationList.getAlertType().toLowerCase().equals("golfcourse")) {
                        if(notificationList.getCompanyId()!=null){
                            isnotify_item_clicked = true;
                            callCourseDetailsAPI(notificationList.getCompanyId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the alert id to "app/alert/clear" with an empty tag; a successful response is only
     * logged, and the local list is left as it is.
     */
    @Override
    public void deletSelectedItem(String notyId) {
        Map<String, Object> map = new HashMap<>();
        map.put("nty_id", notyId);
        commonclass.connectAPI("app/alert/clear", map, "POST", "normal", false, false, "");

    }
}
