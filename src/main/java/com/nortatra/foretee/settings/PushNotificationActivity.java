/*
 * Shows the push-notification settings screen: a master push switch, a schedule switch, three
 * topic switches (deals, news, favourites) and a list of store categories read from shared
 * preferences. On create it loads the cached categories and asks the server for the current alert
 * status, and the reply sets each switch. Later toggles post the new state to a second server
 * path, and interfaceAPIPassResponse branches on the path and on a tag string to update the
 * switches. Touch listeners set per-switch flags that onCheckedChanged reads to decide whether a
 * change is posted. The schedule lives in shared preferences under from_time, to_time and days; it
 * is edited in ScheduleNotification and cleared here when the schedule switch goes off.
 */
package com.nortatra.foretee.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.BaseFragment.CategorySelection;
import com.nortatra.foretee.BaseFragment.pojo.CategoryPojo;
import com.nortatra.foretee.BaseFragment.pojo.Data;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.settings.adapters.Store_Cat_Adapter;
import com.nortatra.foretee.settings.models.GetAlertsstatus.GetAlertStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click, checked-change, API-result and category-selection listener, so all
 * switch, network and list events meet in this one class.
 */
public class PushNotificationActivity extends AppCompatActivity implements View.OnClickListener, getAPIResponseFromCommonClass, CompoundButton.OnCheckedChangeListener, CategorySelection {
    AppCompatTextView txt_schedule;
    Commonclass commonclass;
    public SaveSharedPrefernce objSharedPref;
    String fromtime = null;
    String totime = null;
    String day = null;
    /**
     * Last status sent by pushstatusApi; the push reply reads it to decide whether the dependent
     * switches are enabled or disabled.
     */
    String pushstatus = "no";
    Store_Cat_Adapter objCatAdapter;
    RecyclerView ryclrCats;
    /**
     * A touch on a switch sets its flag, and the next checked change clears it and posts; a change
     * that arrives while the flag is clear is not posted and only sets the flag.
     */
    Boolean schedule_touch = false, dealswitch_touch = false, newsswitch_touch = false, favSwitch_touch = false, pushSwitch_touch = false;
    Switch switch_fav,switch_news,switch_deals;
    Switch scheduleswitch,pushswitch;
    /**
     * Per-topic "0"/"1" values kept between calls, though alertstatusApi puts only the entry for
     * the toggled topic into each request.
     */
    String strNews = "0", strEvents  = "0", strDeals = "0", strFavorites = "0";
    /**
     * Categories left after the "all" entries are removed; selectedCat looks up a position in this
     * list, which is the list handed to the adapter.
     */
    private List<Data> objCategories =  new ArrayList<>();
    /**
     * Switch whose toggle was last posted; interfaceToPassError flips it back when that request
     * fails.
     */
    private Switch pendingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_push_notification);
        commonclass = new Commonclass(PushNotificationActivity.this, this);
        objSharedPref = new SaveSharedPrefernce(PushNotificationActivity.this);
        commonclass.statusbarForWhiteScreen();
        txt_schedule = findViewById(R.id.txt_schedule);
        pushswitch = findViewById(R.id.pushswitch);
        scheduleswitch = findViewById(R.id.scheduleswitch);
        scheduleswitch.setOnCheckedChangeListener(this);

        ryclrCats = findViewById(R.id.Id_store_cats);
        switch_deals= findViewById(R.id.switch_deals);
        switch_news = findViewById(R.id.switch_news);
        switch_fav = findViewById(R.id.switch_fav);

        AppCompatImageView arrow_back = findViewById(R.id.arrow_back);
        arrow_back.setOnClickListener(view -> finish());
        AppCompatTextView header_txt = findViewById(R.id.header);
        header_txt.setText(R.string.str_push_notify_title);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PushNotificationActivity.this,LinearLayoutManager.VERTICAL,false);
        ryclrCats.setLayoutManager(linearLayoutManager);
        objCatAdapter = new Store_Cat_Adapter(this,PushNotificationActivity.this);
        ryclrCats.setAdapter(objCatAdapter);

        // Returning false lets the touch go on to the switch, which then toggles and calls
        // onCheckedChanged with the flag already set.
        pushswitch.setOnTouchListener((view, motionEvent) -> {
            pushSwitch_touch = true;
            return false;
        });

        scheduleswitch.setOnTouchListener((view, motionEvent) -> {
            schedule_touch = true;
            return false;
        });

        switch_deals.setOnTouchListener((view, motionEvent) -> {
            dealswitch_touch = true;
            return false;
        });

        switch_news.setOnTouchListener((view, motionEvent) -> {
            newsswitch_touch = true;
            return false;
        });


        switch_fav.setOnTouchListener((view, motionEvent) -> {
            favSwitch_touch = true;
            return false;
        });

        //get store categories from shared prefernce
        setstoreCats();
        // The status request is sent before the checked listeners below are attached; any
        // setChecked made from its reply goes through onCheckedChanged and the touch flags.
        statusApi();
        scheduleswitch.setOnCheckedChangeListener(this);
        switch_news.setOnCheckedChangeListener(this);
        switch_deals.setOnCheckedChangeListener(this);
        switch_fav.setOnCheckedChangeListener(this);
        pushswitch.setOnCheckedChangeListener(this);
    }

    private void setstoreCats() {
        // Nothing is loaded when the key is missing or the parsed data is null or empty, so the
        // list keeps whatever it showed before.
        if (objSharedPref != null && objSharedPref.getSavedSharedPrefenceString("STORE_CATEGORIES") != null) {
            String json = objSharedPref.getSavedSharedPrefenceString("STORE_CATEGORIES");
            CategoryPojo objCategoryData = new Gson().fromJson(json,new TypeToken<CategoryPojo>() {}.getType());
            if (objCategoryData != null && objCategoryData.getData() != null && objCategoryData.getData().size() > 0) {

                objCategories.clear();
                objCategories.addAll(objCategoryData.getData());

                // Walks backwards so a removal does not shift entries not yet visited; for keys
                // [all, food, all], index 2 and then index 0 are removed, leaving [food].
                for (int i = objCategories.size() - 1 ; i >= 0 ; i--) {
                    if (objCategories.get(i).getCategoryKey().equals("all")) {
                        objCategories.remove(i);
                    }
                }

                objCatAdapter.addCatList(objCategories);
            }
        }
    }


    private void statusApi() {
        String url = "app/get/alert/status";
        // Sent with no parameters; the reply handler matches only the path app/get/alert/status,
        // so the "pads" tag is never checked.
        commonclass.connectAPI(url, null, "POST", "normal", false, false, "pads");
    }

    private void pushstatusApi(String pushStatus) {
        // Saved before the request so the reply, which carries no status of its own here, knows
        // which way the master switch went.
        pushstatus=pushStatus;
        Map<String, Object> url = new HashMap<>();
        url.put("status", pushStatus);
        url.put("type", "all");
        commonclass.showLoading();
        String URL = "app/alert/status";
        commonclass.connectAPI(URL, url, "POST", "normal", false, false, "push");
    }

    private void alertstatusApi(String status,String Key) {
        Map<String, Object> on_off = new HashMap<>();
        // A null or unknown key leaves on_off empty, so the request still carries the status with
        // array_value set to "{}".
        if (Key != null){
            switch (Key) {
                // The news topic turns on or off both news and event; the status reply fills
                // switch_news from the event field, which keeps the two in step.
                case "news":
                    if (status.equals("yes")) {
                        strNews = "1";
                        strEvents = "1";
                    } else {
                        strNews = "0";
                        strEvents = "0";
                    }
                    on_off.put("news", strNews);
                    on_off.put("event", strEvents);
                    break;
                case "deals":
                    if (status.equals("yes")) {
                        strDeals = "1";
                    } else {
                        strDeals = "0";
                    }
                    on_off.put("deal", strDeals);
                    break;
                case "favourites":
                    if (status.equals("yes")) {
                        strFavorites = "1";
                    } else {
                        strFavorites = "0";
                    }
                    on_off.put("favourite", strFavorites);
                    break;
            }
        }

        Map<String, Object> url = new HashMap<>();
        url.clear();
        url.put("status", status);
        url.put("type", "other");
        // array_value is a JSON string nested in the form; turning deals on sends status "yes",
        // type "other" and array_value {"deal":"1"}.
        url.put("array_value", new Gson().toJson(on_off));
        commonclass.showLoading();
        String URL = "app/alert/status";
        commonclass.connectAPI(URL, url, "POST", "normal", false, false, "DealsandNews");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read afresh each time, so a schedule cleared meanwhile shows as cleared.
        fromtime = null; totime = null; day = null;
        if (objSharedPref.getSavedSharedPrefenceString("from_time") != null) {
            fromtime = objSharedPref.getSavedSharedPrefenceString("from_time");
        }

        if (objSharedPref.getSavedSharedPrefenceString("to_time") != null) {
            totime = objSharedPref.getSavedSharedPrefenceString("to_time");
        }

        if (objSharedPref.getSavedSharedPrefenceString("days") != null) {
            day = objSharedPref.getSavedSharedPrefenceString("days");
        }

        // A schedule counts as set only when all three values are present.
        if (fromtime != null && totime != null && day != null) {
            // setChecked calls the listener only when the state really changes; with
            // schedule_touch clear, checking here just sets that flag and does not open
            // ScheduleNotification.
            scheduleswitch.setChecked(true);
            scheduleswitch.setOnCheckedChangeListener(this);
            // The schedule text opens the editor only while a full schedule is saved; otherwise
            // its click listener is removed.
            txt_schedule.setOnClickListener(this);
        } else {
            scheduleswitch.setChecked(false);
            scheduleswitch.setOnCheckedChangeListener(this);
            txt_schedule.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_schedule) {
            Intent it = new Intent(getApplicationContext(), ScheduleNotification.class);
            startActivity(it);
        }
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean responseStatus, String API_name, Boolean calledFromCOnstructor, Boolean shouldDisConnect, String urlName) {
        // Each branch below hides the loader again under the same isLoading guard, so extra hides
        // cost nothing.
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
        if (API_name.equals("app/get/alert/status")) {
            if (responseStatus) {
                GetAlertStatus response_data = new Gson().fromJson(response.toString(), new TypeToken<GetAlertStatus>() {
                }.getType());
                if (response_data.getData() != null) {
                    if (response_data.getData().getAll() != null) {
                        // Any value other than 1 turns push off and makes the four dependent
                        // switches unclickable; their checked states are still set from the fields
                        // that follow.
                        if (response_data.getData().getAll() == 1) {
                            pushswitch.setChecked(true);
                        }else {
                            pushswitch.setChecked(false);
                            scheduleswitch.setClickable(false);
                            switch_fav.setClickable(false);
                            switch_deals.setClickable(false);
                            switch_news.setClickable(false);
                        }
                    }

                    // A null field leaves that switch as it was; only 1 counts as on.
                    if (response_data.getData().getDeal() != null) {
                        if (response_data.getData().getDeal() == 1) {
                            switch_deals.setChecked(true);
                        } else {
                            switch_deals.setChecked(false);
                        }
                    }

                    if (response_data.getData().getEvent() != null) {
                        if (response_data.getData().getEvent() == 1) {
                            switch_news.setChecked(true);
                        } else {
                            switch_news.setChecked(false);
                        }
                    }
                    if (response_data.getData().getFavourite() != null) {
                        if (response_data.getData().getFavourite() == 1) {
                            switch_fav.setChecked(true);
                        } else {
                            switch_fav.setChecked(false);
                        }
                    }
                }

            } else {
                if (commonclass.isLoading()) {
                    commonclass.hideLoading();
                }
            }
        } else if (API_name.equals("app/alert/status")) {
            if (commonclass.isLoading()) {
                commonclass.hideLoading();
            }
            // Both the master switch and the topic switches post to the same path, so the urlName
            // strings "push" and "DealsandNews" tell the two replies apart, matching the tags
            // passed to connectAPI.
            if (urlName.equals("push")) {
                if (responseStatus) {

                    if (pushstatus.equals("yes")) {
                        scheduleswitch.setClickable(true);
                        // Clearing the topic flags means the setChecked calls made from the
                        // refreshed status are not posted and only set the flags.
                        dealswitch_touch = false ; newsswitch_touch = false ; favSwitch_touch = false;
                        switch_fav.setClickable(true);
                        switch_deals.setClickable(true);
                        switch_news.setClickable(true);
                        // Fetches the status again so the topic switches show the server's values
                        // now that push is back on.
                        statusApi();
                    } else {
                        // If the schedule switch was on, this change runs onCheckedChanged, which
                        // clears the saved schedule through removefromDays.
                        scheduleswitch.setChecked(false);
                        scheduleswitch.setClickable(false);
                        dealswitch_touch = false ; newsswitch_touch = false ; favSwitch_touch = false;
                        switch_fav.setClickable(false);
                        switch_deals.setClickable(false);
                        switch_news.setClickable(false);
                    }
                }
            } else if (urlName.equals("DealsandNews")) {
                if (commonclass.isLoading()) {
                    commonclass.hideLoading();
                }
                if (responseStatus) {

                }
            }

        }
    }

    @Override
    public void interfaceToPassError(String error, String API_name) {
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
        // Only a failed app/alert/status request with a switch still pending is undone; a failed
        // status fetch leaves every switch as it is.
        if ("app/alert/status".equals(API_name) && pendingSwitch != null) {
            // The listener is removed while the switch is flipped back, so the undo neither posts
            // again nor touches the touch flags.
            pendingSwitch.setOnCheckedChangeListener(null);
            pendingSwitch.setChecked(!pendingSwitch.isChecked());
            pendingSwitch.setOnCheckedChangeListener(this);
            pendingSwitch = null;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.scheduleswitch) {
            // Turning the schedule on from a tap opens ScheduleNotification to pick times;
            // onResume then checks the switch only if all three values were saved.
            if (compoundButton.isChecked()) {
                if (schedule_touch) {
                    schedule_touch = false;
                    Intent it = new Intent(getApplicationContext(), ScheduleNotification.class);
                    startActivity(it);
                } else schedule_touch = true;
            } else {
                // Turning the schedule off, by tap or from code, deletes the saved times and days
                // and stops the schedule text from opening the editor.
                removefromDays();
                txt_schedule.setOnClickListener(null);
            }
        } else if (compoundButton.getId() == R.id.switch_deals) {
            // A tapped change is posted with "yes" or "no" from the new state, and the switch is
            // kept in pendingSwitch so a failure can flip it back.
            if (dealswitch_touch) {
                dealswitch_touch = false;
                pendingSwitch = switch_deals;
                if (b) {
                    String status = "yes", type = "deals";
                    alertstatusApi(status, type);
                } else {
                    String status = "no", type = "deals";
                    alertstatusApi(status, type);
                }
            } else dealswitch_touch = true;
        } else if (compoundButton.getId() == R.id.switch_news) {
            if (newsswitch_touch) {
                newsswitch_touch = false;
                pendingSwitch = switch_news;
                if (b) {
                    String status = "yes", type = "news";
                    alertstatusApi(status, type);
                } else {
                    String status = "no", type = "news";
                    alertstatusApi(status, type);
                }
            } else newsswitch_touch = true;
        } else if (compoundButton.getId() == R.id.switch_fav) {
            if (favSwitch_touch) {
                favSwitch_touch = false;
                pendingSwitch = switch_fav;
                if (b) {
                    String status = "yes", type = "favourites";
                    alertstatusApi(status, type);
                } else {
                    String status = "no", type = "favourites";
                    alertstatusApi(status, type);
                }
            } else favSwitch_touch = true;
        } else if (compoundButton.getId() == R.id.pushswitch) {
            // The master switch posts through pushstatusApi with type "all"; its reply enables or
            // disables the other switches.
            if (pushSwitch_touch) {
                pushSwitch_touch = false;
                pendingSwitch = pushswitch;
                if (b) {
                    String status = "yes";
                    pushstatusApi(status);
                } else {
                    String status = "no";
                    pushstatusApi(status);
                }
            } else pushSwitch_touch = true;
        }
    }

    private void removefromDays() {
        // Each saved key is overwritten with null, and onResume then reads it as missing, so the
        // schedule shows as not set.
        if (objSharedPref.getSavedSharedPrefenceString("from_time") != null) {
            objSharedPref.saveAStringToSharedPrefernce("from_time", null);
        }
        if (objSharedPref.getSavedSharedPrefenceString("to_time") != null) {
            objSharedPref.saveAStringToSharedPrefernce("to_time", null);
        }
        if (objSharedPref.getSavedSharedPrefenceString("days") != null) {
            objSharedPref.saveAStringToSharedPrefernce("days", null);
        }

    }

    @Override
    public void selectedCat(String shopType, int posOfSelectedCat) {
        // Opens the shop list for the chosen type, titled with the plural name of the category at
        // that position in objCategories.
        Intent intent = new Intent(PushNotificationActivity.this, ShopsActivity.class);
        intent.putExtra("shoptype", shopType);
        intent.putExtra("shop_title", objCategories.get(posOfSelectedCat).getCategoryPlural());
        startActivity(intent);
    }
}
