/*
 * Drives the push-notification settings end to end against the test server, starting from the
 * settings tab's notify row. It checks that the deal and news switches are written to the server's
 * alert switches. It checks that a schedule picked in ScheduleNotification is saved to shared
 * preferences and shown by the schedule switch across pause and resume. It then follows a store
 * category into ShopsActivity, where one store's switch turns that store's alertStatus off, and
 * finally checks that the master switch sets "all" to 0 and makes the other switches unclickable.
 */
package com.nortatra.foretee.settings;

import static com.nortatra.foretee.BaseFragment.SettingsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PushNotificationTest extends AppTest {

    /**
     * The user's alert switches as the server holds them, one number per kind (deal, news, event,
     * all), where 0 means that kind is off.
     */
    private static JsonObject switches(String id) {
        return data("app/get/alert/status", id);
    }

    /**
     * Clicks the view that opens the time picker, sets the time and confirms with the positive
     * button. It then idles the main looper so the confirm callback has run before the caller
     * saves; 7 and 30 end up saved as "07:30".
     */
    private static void pickTime(ScheduleNotification screen, int id, int hour, int minute) {
        screen.findViewById(id).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesScheduleAndStoreAlerts() throws Exception {
        String id = newUserWithPassword("pass1234");
        signIn(id);
        // Seeds the category list from the server's category dropdown before the push screen is
        // created, since the category strip checked further down is built after this point.
        prefs().saveAStringToSharedPrefernce("STORE_CATEGORIES", call("app/dropdowns", null, "type", "category").toString());
        FeedActivity feed = settingsTab();
        row(feed, R.id.notify_layout).performClick();
        Intent started = waitForStarted(feed);
        // The controller is kept so the screen can be paused and resumed below, which is how the
        // test checks what the switches show after coming back.
        ActivityController<PushNotificationActivity> controller = Robolectric.buildActivity(PushNotificationActivity.class, started).setup();
        PushNotificationActivity push = controller.get();
        Switch master = push.findViewById(R.id.pushswitch), deals = push.findViewById(R.id.switch_deals);
        // The condition holds once the screen has applied the switch states it fetched, so the
        // taps below start from both switches on.
        waitFor("the switches from the server", () -> master.isChecked() && deals.isChecked());

        tap(deals);
        waitFor("deal alerts off", () -> switches(id).get("deal").getAsInt() == 0);
        tap(push.findViewById(R.id.switch_news));
        // The test expects the news switch to clear event alerts together with news.
        waitFor("news alerts off", () -> switches(id).get("news").getAsInt() == 0 && switches(id).get("event").getAsInt() == 0);

        // The schedule.
        tap(push.findViewById(R.id.scheduleswitch));
        // Tapping the schedule switch must start ScheduleNotification; the intent is taken from
        // the shadow and followed to obtain that screen.
        Intent scheduleIntent = shadowOf(push).getNextStartedActivity();
        assertEquals(ScheduleNotification.class.getName(), scheduleIntent.getComponent().getClassName());
        ScheduleNotification schedule = (ScheduleNotification) follow(scheduleIntent);
        // The day boxes are checked by position, and children 0 and 2 must come out as "Mon,Wed"
        // in the saved "days" preference.
        LinearLayout days = schedule.findViewById(R.id.Id_schedule_days);
        ((CheckBox) days.getChildAt(0)).setChecked(true);
        ((CheckBox) days.getChildAt(2)).setChecked(true);
        pickTime(schedule, R.id.Id_schedule_from, 7, 30);
        pickTime(schedule, R.id.Id_schedule_to, 18, 0);
        click(schedule, R.id.Id_schedule_save);
        assertTrue(schedule.isFinishing());
        assertEquals("Mon,Wed", prefs().getSavedSharedPrefenceString("days"));
        assertEquals("07:30", prefs().getSavedSharedPrefenceString("from_time"));
        assertEquals("18:00", prefs().getSavedSharedPrefenceString("to_time"));
        // A pause and resume of the push screen must leave the schedule switch checked, because a
        // schedule is now saved.
        controller.pause().resume();
        Switch scheduleSwitch = push.findViewById(R.id.scheduleswitch);
        assertTrue(scheduleSwitch.isChecked());
        // Cleared, it stays cleared when the screen comes back.
        tap(scheduleSwitch);
        // Unchecking the switch removes the saved days, and the next pause and resume must not
        // check it again.
        assertNull(prefs().getSavedSharedPrefenceString("days"));
        controller.pause().resume();
        assertFalse(scheduleSwitch.isChecked());

        // A store category opens its stores, each with its alert switch.
        RecyclerView cats = push.findViewById(R.id.Id_store_cats);
        item(cats, 0);
        // Searches the laid-out category rows for the one named Equipment. If none matches,
        // equipment stays null and the click below throws, which fails the test.
        View equipment = null;
        for (int i = 0; i < cats.getChildCount(); i++)
            if (text(cats.getChildAt(i), R.id.Id_category_name).contains("Equipment"))
                equipment = cats.getChildAt(i).findViewById(R.id.Id_parent_category);
        equipment.performClick();
        Intent storesIntent = shadowOf(push).getNextStartedActivity();
        // The category's key, not its display name, travels to the stores screen as "shoptype".
        assertEquals("equipment", storesIntent.getStringExtra("shoptype"));
        ShopsActivity stores = (ShopsActivity) follow(storesIntent);
        RecyclerView list = stores.findViewById(R.id.shopsearchRecycler);
        waitFor("the equipment stores", () -> list.getAdapter().getItemCount() == 2);
        View row = item(list, 1);
        // The clubName text is the name followed by comma-separated address parts, so only the
        // part before the first comma is compared.
        assertEquals("Fairway Outfitters", text(row, R.id.clubName).split(",")[0]);
        Switch storeSwitch = row.findViewById(R.id.shopswitch);
        // Starts checked because the server reports alertStatus 1 for a store the user has not
        // switched off; after the click, store 112 must report 0.
        assertTrue(storeSwitch.isChecked());
        storeSwitch.performClick();
        waitFor("the store's alerts off", () -> data("app/store/detail", id, "storeId", "112").get("alertStatus").getAsInt() == 0);

        // The master switch off turns every alert off and locks the other switches.
        tap(master);
        // Once the master switch is off the deal switch stops being clickable, and the server's
        // "all" must be 0, with which it creates no new alerts for this user.
        waitFor("the switches locked", () -> !deals.isClickable());
        assertEquals(0, switches(id).get("all").getAsInt());
    }
}
