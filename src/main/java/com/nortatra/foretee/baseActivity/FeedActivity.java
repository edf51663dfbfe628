package com.nortatra.foretee.baseActivity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.BaseFragment.CourseFragment;
import com.nortatra.foretee.BaseFragment.NotificationsFragment;
import com.nortatra.foretee.BaseFragment.PadsFragment;
import com.nortatra.foretee.BaseFragment.SettingsFragment;
import com.nortatra.foretee.BaseFragment.StoreTabs;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.dealsFragments.DealsDetails;
import com.nortatra.foretee.dealsFragments.SocialDetails;
import com.nortatra.foretee.shops.ShopsDetails;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts five tab pages in a ViewPager kept in step with the bottom navigation. It also receives
 * the shared API callbacks and shows an in-app banner for local "my_Notification" broadcasts.
 */
public class FeedActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener, FragmentManager.OnBackStackChangedListener, getAPIResponseFromCommonClass {

    public static BottomNavigationView navigation;
    private boolean doubleBackToExitPressedOnce = false;
    public static ViewPager objViewPager;
    String Success = "";
    final FragmentManager mFragmentManager = getSupportFragmentManager();

    final Fragment fragment1 = new CourseFragment();
    final Fragment fragment2 = new PadsFragment();
    final Fragment fragment3 = new StoreTabs();
    final Fragment fragment4 = new NotificationsFragment();
    final Fragment fragment5 = new SettingsFragment();

    SaveSharedPrefernce objSaveSharedPreferncesplash;
    Commonclass objCommon;
    View notification_view;
    AppCompatTextView txt_notify_title, txt_notify_info;
    AppCompatImageView img_pad;
    BroadcastReceiver broadcastReceiver;
    Menu objmenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        objSaveSharedPreferncesplash= new SaveSharedPrefernce(this);
        objCommon= new Commonclass(FeedActivity.this,this);
        // Stores null under "screen" on every creation of this activity.
        objSaveSharedPreferncesplash.saveAStringToSharedPrefernce("screen",null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The receiver uses notification_view and the text views, which are only assigned further
        // down. LocalBroadcastManager posts delivery to the main looper, so onReceive cannot run
        // before onCreate returns.
        notifyReceiver(true);


        /*Remove already shown notification from notification bar*/
        NotificationManager objNotification= (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if(objNotification!=null){
            objNotification.cancelAll();
        }

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("Success") != null) {
            Success = getIntent().getExtras().getString("Success");
        }


        navigation = findViewById(R.id.navigation);
        navigation.setItemIconTintList(null);

        objViewPager=findViewById(R.id.frame_fragment_feed);
        setupViewpager();
        statusbarColor(getResources().getDrawable(R.drawable.bg_gradient));
        navigation.setOnNavigationItemSelectedListener(this);

        objmenu=navigation.getMenu();


        notification_view=findViewById(R.id.Id_notification_lyt);

   txt_notify_title=notification_view.findViewById(R.id.Id_list_item_notifi_txt_title);
   txt_notify_info=notification_view.findViewById(R.id.Id_list_item_notifi_txt_info);
   img_pad=notification_view.findViewById(R.id.Id_list_item_notifi_image);

        // Swipes and taps feed each other. A swipe selects the matching menu item, whose handler
        // calls setCurrentItem for the page already shown.
        objViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Returning to page 0 resets the map toggle in both StoreTabs and CourseFragment:
                // map hidden, icon back to window, whichImage 0, scroll flags 5. Each static is
                // null-checked because those fragments may not have built their views yet.
                if (position == 0) {
                    navigation.setSelectedItemId(R.id.navigation_feed);

                    if (StoreTabs.lyt_map_View != null) {
                        StoreTabs.lyt_map_View.setVisibility(View.GONE);

                        if (StoreTabs.mapImageClick != null)
                            StoreTabs.mapImageClick.setImageResource(R.drawable.window);
                        StoreTabs.whichImage = 0;
                        if (StoreTabs.rycrl_Category != null)
                            StoreTabs.rycrl_Category.setVisibility(View.VISIBLE);
                        if (StoreTabs.params != null)
                            StoreTabs.params.setScrollFlags(5);
                    }

                    if (CourseFragment.lyt_map_View != null) {
                        CourseFragment.lyt_map_View.setVisibility(View.GONE);

                        if (CourseFragment.mapImageClick != null)
                            CourseFragment.mapImageClick.setImageResource(R.drawable.window);
                        CourseFragment.whichImage = 0;
                        if (CourseFragment.paramsCourse != null)
                            CourseFragment.paramsCourse.setScrollFlags(5);
                    }

                } else if (position == 1) {
                    navigation.setSelectedItemId(R.id.navigation_course);
                } else if (position == 2) {
                    navigation.setSelectedItemId(R.id.navigation_others);
                } else if (position == 3) {
                    navigation.setSelectedItemId(R.id.navigation_notify);
                } else if (position == 4) {
                    navigation.setSelectedItemId(R.id.navigation_settings);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mFragmentManager.addOnBackStackChangedListener(this);

       // The flag is cleared without waiting for the token request, so the push token is sent at
       // most once per sign-up.
       if(objSaveSharedPreferncesplash.getBooleanValue("isFromSignUp")){
           getFirebaseToken();
           objSaveSharedPreferncesplash.saveABoolean("isFromSignUp",false);
       }

        shouldDisplayHomeUp();

        checkFromDealsDetails();
    }

    private void checkIfunreadNotifications() {
        HashMap<String, Object> objMap= new HashMap<>();
        if(objCommon!=null){
            objCommon.connectAPI("app/alert/count", objMap, "POST", "normal", false, false, "d");
        }
    }

    /**
     * A launch from a notification fetches the pad, store or course by companyId. The detail
     * screen is opened from the API response. "pad" and "follow" both go to the pad detail; other
     * alert types do nothing.
     */
    private void checkFromDealsDetails() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Intent intent = getIntent();

            if (intent.getExtras().getString("Success") != null && Objects.requireNonNull(intent.getExtras().getString("Success")).equals("fromNotification")) {

                String alertType=intent.getExtras().getString("alertType");
                String id=intent.getExtras().getString("companyId");

                switch (alertType != null ? alertType : "") {
                    case "pad":
                    case "follow":
                        callPadDetailsPage(id);
                        break;


                    case "store":
                        callStorePageDetails(id);
                        break;

                    case "golfcourse":
                        callCoursePageDetails(id);
                        break;
                }

            }

            // Any non-null "isfrom" extra swaps a new PadsFragment with isfrom=more in as the
            // pager's first page.
            if(getIntent().getExtras().getString("isfrom") != null){

                navigation.setSelectedItemId(R.id.navigation_feed);

                objViewPager.setCurrentItem(0);
                PadsFragment objFragment=new PadsFragment();
                Bundle bdl= new Bundle();
                bdl.putString("isfrom","more");
                objFragment.setArguments(bdl);
                loadFragment(objFragment);

            }

        }

    }

    /**
     * Every tab tap refreshes the unread count and sets the window background drawable that shows
     * behind the transparent status bar.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_feed:
                checkIfunreadNotifications();
                if(objViewPager!=null){
                    objViewPager.setCurrentItem(0);
                }
                statusbarColor(getResources().getDrawable(R.drawable.bg_gradient));
                return true;
            // Opening the notifications tab is the only tap that clears the unread icon.
            case R.id.navigation_notify:
                checkIfunreadNotifications();
                if(objViewPager!=null){
                    objViewPager.setCurrentItem(3);
                }
                if(objmenu!=null){
                    objmenu.findItem(R.id.navigation_notify).setIcon(getResources().getDrawable(R.drawable.notifi_navi));
                }
                statusbarColor(getResources().getDrawable(R.drawable.bg_white));
                return true;
            case R.id.navigation_course:
                checkIfunreadNotifications();
                if(objViewPager!=null){
                    objViewPager.setCurrentItem(1);
                }
                statusbarColor(getResources().getDrawable(R.drawable.bg_gradient));
                return true;
            case R.id.navigation_others:
                checkIfunreadNotifications();
                if(objViewPager!=null){
                    objViewPager.setCurrentItem(2);
                }
                statusbarColor(getResources().getDrawable(R.drawable.bg_gradient));
                return true;


            // Settings goes full screen only for a logged-in user. Up to API 28 it uses the window
            // flag; above that it uses system UI flags. Leaving the tab undoes it because
            // statusbarColor clears FLAG_FULLSCREEN and replaces the system UI flags.
            case R.id.navigation_settings:
            {
                checkIfunreadNotifications();
                if(objViewPager!=null){
                    objViewPager.setCurrentItem(4);


                    if(objCommon.isLogin()){

                        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P)
                        {
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            Log.d("FULLSCREE_TEST","api 28 and lse");
                        } else {
                            enableFullScreen();
                            Log.d("FULLSCREE_TEST","api 29 and above");
                        }

                    } else {
                        statusbarColor(getResources().getDrawable(R.drawable.bg_white));
                    }


                }

                return true;}

        }

        return false;
    }

    /**
     * Content is laid out behind the status bar with dark status bar icons. Translucent status is
     * cleared so the transparent colour set in statusbarColor applies.
     */
    private void enableFullScreen()
    {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

        decorView.setSystemUiVisibility(uiOptions);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }


    /**
     * The fragment becomes the pager's first page, which the pager itself adds, so Back does not
     * undo it. Each load also refreshes the unread badge.
     */
    private void loadFragment (Fragment fragment){
        if (fragment != null) {
            checkIfunreadNotifications();
            objNavAdapter.fragmentList.set(0, fragment);
            objNavAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // the first press only warns; a second press within two seconds exits
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {

            this.doubleBackToExitPressedOnce = true;
            commonSnackBar("Press BACK again to Exit",findViewById(R.id.main));
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }

    /**
     * This method will change the status bar
     */
    public void statusbarColor(Drawable statusBarColor) {
        if (getWindow() != null) {
            // Clearing full screen here is what ends the settings full-screen mode when another
            // tab is chosen.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(FeedActivity.this, android.R.color.transparent));
            // A null drawable keeps the current window background.
            if (statusBarColor != null)
                getWindow().setBackgroundDrawable(statusBarColor);
            getWindow().setNavigationBarColor(ContextCompat.getColor(FeedActivity.this, R.color.black));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //   change the status bar icon color to dark
                // This replaces all system UI flags, including those set by enableFullScreen, with
                // only the light status bar flag.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }


    public void commonSnackBar(String msg, View view) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }


    /**
     * Pages come straight from the given list. The list must not change after setAdapter without
     * notifying the adapter.
     */
    class BottonNavAdapter extends FragmentStatePagerAdapter {

        List<Fragment> fragmentList;

        BottonNavAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
            super(fm);
            this.fragmentList=mFragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return fragmentList.get(pos);
        }
    }


    /**
     * Page order is fixed by this list. Page 0 is PadsFragment (fragment2) and page 1 is
     * CourseFragment (fragment1), so the field numbers do not match the pages. The indices used in
     * onPageSelected, onNavigationItemSelected, onActivityResult and the badge check (3 =
     * notifications) must change with this list.
     */
    private void setupViewpager() {
        List<Fragment> fragmentList= new ArrayList<>();
        fragmentList.add(fragment2);
        fragmentList.add(fragment1);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);
        fragmentList.add(fragment5);
        // A limit of 5 with five pages keeps every page alive. Without it, the static views in
        // StoreTabs and CourseFragment that onPageSelected touches could belong to a destroyed
        // page.
        objViewPager.setOffscreenPageLimit(5);
        objNavAdapter= new BottonNavAdapter(mFragmentManager,fragmentList);
        objViewPager.setAdapter(objNavAdapter);
    }

    /**
     * Runs only from onCreate because onBackStackChanged is empty. The action bar is hidden there
     * anyway.
     */
    public void shouldDisplayHomeUp() {
        //Enable Up button only  if there are entries in the back stack
        boolean canback = getSupportFragmentManager().getBackStackEntryCount() > 0;
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(canback);
    }

    @Override
    public void onBackStackChanged() {
    }

    BottonNavAdapter objNavAdapter;

    @Override
    protected void onResume() {
        super.onResume();

        // The badge is refreshed every time the activity comes back to the foreground.
        checkIfunreadNotifications();
    }


    /**
     * A null id sends no request. objCommon is rebuilt if missing so the request can still be
     * made.
     */
    private void callPadDetailsPage(String id) {
        if(id!=null){
            Map<String, Object> postParam = new HashMap<>();
            postParam.put("pad_id",id);

            if(objCommon==null){
                objCommon=new Commonclass(FeedActivity.this,FeedActivity.this);
            }

            objCommon.connectAPI("app/pad/detail", postParam, "POST", "normal", false, false, "paddetails");

        }
    }




    private void callCoursePageDetails(String id) {
        if(id!=null){
            Map<String, Object> postParam = new HashMap<>();
            postParam.put("courseId",id);

            if(objCommon==null){
                objCommon=new Commonclass(FeedActivity.this,FeedActivity.this);
            }

            objCommon.connectAPI("app/course/detail", postParam, "POST", "normal", false, false, "coursedetails");

        }
    }


    private void callStorePageDetails(String id) {
        if(id!=null){
            Map<String, Object> postParam = new HashMap<>();
            postParam.put("storeId",id);

            if(objCommon==null){
                objCommon=new Commonclass(FeedActivity.this,FeedActivity.this);
            }

            objCommon.connectAPI("app/store/detail", postParam, "POST", "normal", false, false, "coursedetails");

        }
    }


    /**
     * Listening through the Activity overload ties the callback to this activity, so it is dropped
     * once the activity stops.
     */
    private void getFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(FeedActivity.this, instanceIdResult -> {
                    String newToken = instanceIdResult.getToken();
                    Log.e("newToken","signup_token received");
                    Map<String, Object> postparam= new HashMap<>();
                    postparam.put("push_token",newToken);
                    objCommon.connectAPI("app/update/push/token", postparam, "POST", "normal", false, false, "pads");
                });
    }

    /**
     * Responses are routed by endpoint path. Apart from the unread count, each branch acts only
     * when aBoolean is true.
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject jsonObject, Boolean aBoolean, String apiName, Boolean b1, Boolean b2, String s1) {

        if(apiName.equals("app/alert/count")){
            try {
                // A count above zero shows the unread icon unless the notifications page (3) is
                // showing. A count of zero leaves the icon unchanged.
                if(jsonObject!=null && jsonObject.has("data") && jsonObject.getJSONObject("data").has("view") && Integer.parseInt(jsonObject.getJSONObject("data").getString("view"))>0){
                    if(objmenu!=null && objViewPager!=null){
                        if (objViewPager.getCurrentItem() != 3) {
                            objmenu.findItem(R.id.navigation_notify).setIcon(getResources().getDrawable(R.drawable.unreadnotifi));
                        } else {
                            objmenu.findItem(R.id.navigation_notify).setIcon(getResources().getDrawable(R.drawable.notifi_navi));
                        }


                        }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }else  if (apiName.equals("app/user/detail")) {

            if (aBoolean) {

                if (jsonObject != null) {

                    // The user detail is cached as the raw JSON string under "user_detail".
                    if (objCommon != null && objCommon.objSharedPref != null)
                        objCommon.objSharedPref.saveAStringToSharedPrefernce("user_detail", jsonObject.toString());
                }
            }


        } else  if(apiName.equals("app/pad/detail")){
            if(aBoolean) {
                try {
                    if (jsonObject.has("data")) {
                        JSONObject objPad = jsonObject.getJSONObject("data");
                        if(objCommon.isLoading()){
                            objCommon.hideLoading();
                        }

                        // Social pads open SocialDetails; every other pad_type opens DealsDetails.
                        if (objPad.getString("pad_type") != null && objPad.getString("pad_type").equals("social")) {
                            Intent intent = new Intent(FeedActivity.this, SocialDetails.class);
                            intent.putExtra("padlist", objPad.toString());
                            intent.putExtra("padlist_id", objPad.getString("id"));
                            intent.putExtra("fromTag", "FeedActivity");
                            // All detail screens share request code 12, which onActivityResult
                            // checks.
                            startActivityForResult(intent, 12);
                        } else {
                            Intent intent = new Intent(FeedActivity.this, DealsDetails.class);
                            intent.putExtra("padlist", objPad.toString());
                            intent.putExtra("padlist_id", objPad.getString("id"));
                            intent.putExtra("fromTag", "FeedActivity");
                            startActivityForResult(intent, 12);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }else if(apiName.equals("app/store/detail")){


            if (aBoolean) {

                try {
                    JSONObject objShops = jsonObject.getJSONObject("data");

                    if(objCommon.isLoading()){
                        objCommon.hideLoading();
                    }

                    Intent shopsDetails = new Intent(FeedActivity.this, ShopsDetails.class);
                    shopsDetails.putExtra("from_tag", "FeedActivity");
                    shopsDetails.putExtra("shoplist", objShops.toString());
                    shopsDetails.putExtra("shoplist_id", objShops.getString("id"));
                    Log.d("STORE_PROFILE", "store_profile "+objShops.toString());
                    startActivityForResult(shopsDetails, 12);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(apiName.equals("app/course/detail")){


            if (aBoolean) {

                try {

                    JSONObject objCourse = jsonObject.getJSONObject("data");
                    Log.d("Course_Details","course_"+jsonObject.toString());

                    if(objCommon.isLoading()){
                        objCommon.hideLoading();
                    }
                    Log.d("CourseNotifyTest", "1");

                    Intent CourseDetails = new Intent(FeedActivity.this, com.nortatra.foretee.course.CourseDetails.class);
                    CourseDetails.putExtra("fromTag", "FeedActivity");
                    CourseDetails.putExtra("courseList", objCourse.toString());
                    CourseDetails.putExtra("courseList_id", objCourse.getString("id"));
                    Log.d("NOTIFICATION_DETAIL_ID", "feed detail "+objCourse.getString("id"));

                    startActivityForResult(CourseDetails, 12);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }




    /**
     * Errors only dismiss the loader; nothing is shown to the user.
     */
    @Override
    public void interfaceToPassError(String error, String apiPath) {
        if(objCommon.isLoading()){
            objCommon.hideLoading();
        }
    }


    /**
     * true registers a new receiver for "my_Notification"; false unregisters the one held in
     * broadcastReceiver. It is registered in onCreate and removed in onDestroy, so banners are
     * handled for the whole life of the activity, not only while it is in the foreground.
     */
    private void notifyReceiver(Boolean status){
        if(status){
            broadcastReceiver=new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The banner is shown only when both title and body are present. Anything else
                    // in the broadcast is ignored.
                    if(intent.getExtras()!= null && intent.getExtras().getString("title")!= null && intent.getExtras().getString("body")!=null){
                        txt_notify_title.setText(intent.getExtras().getString("title"));
                        txt_notify_info.setText(intent.getExtras().getString("body"));
                        notification_view.setVisibility(View.VISIBLE);
                        notification_view.bringToFront();

                        // The placeholder depends on type: deal, event/news, social, else
                        // ic_foreground. The image is loaded only for a non-empty URL; otherwise
                        // img_pad keeps whatever it showed before.
                        if(intent.getExtras().getString("image")!=null && intent.getExtras().getString("type")!=null){
                            String type=intent.getExtras().getString("type");
                            Drawable drawable=getResources().getDrawable(R.drawable.ic_foreground);
                            if(type!=null && type.length()>0){
                                switch (type){
                                    case "deal":
                                        drawable=getResources().getDrawable(R.drawable.ic_deals_default_img___list);
                                        break;
                                    case "event":
                                    case "news":
                                        drawable=getResources().getDrawable(R.drawable.ic_events_default_img___list);
                                        break;
                                    case "social":
                                        drawable=getResources().getDrawable(R.drawable.default_profile_photo);
                                        break;
                                }
                            }

                            if(intent.getExtras().getString("image")!=null && intent.getExtras().getString("image").length()>0){
                                Picasso.get()
                                        .load(intent.getExtras().getString("image"))
                                        .placeholder(drawable)
                                        .fit()
                                        .centerCrop()
                                        .into(img_pad);
                            }
                        }

                        // An admin-targeted notification triggers a fresh user detail fetch. The
                        // response is cached in interfaceAPIPassResponse.
                        if(intent.getExtras().getString("toRole")!=null && Objects.equals(intent.getExtras().getString("toRole"), "admin")){

                            HashMap<String, Object> objMap= new HashMap<>();
                            if(objCommon!=null){
                                objCommon.connectAPI("app/user/detail", objMap, "POST", "normal", false, false, "getDetail");
                            }
                        }

                        // The banner hides itself 3000 ms after each broadcast.
                        new Handler().postDelayed(() -> notification_view.setVisibility(View.GONE),3000);
                    }
                }
            };

            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                    broadcastReceiver, new IntentFilter("my_Notification"));
        }else {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        notifyReceiver(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen can send the user to the notifications tab by returning go_to equal to
        // "notificaitonlist", spelled exactly as here.
        if(requestCode==12 && resultCode==RESULT_OK && data!=null && data.getExtras().get("go_to").equals("notificaitonlist")){
            Log.d("DEALFLOWTEST", "On FeelResult");

            checkIfunreadNotifications();
            if(objViewPager!=null){
                objViewPager.setCurrentItem(3);
            }
            if(objmenu!=null){
                objmenu.findItem(R.id.navigation_notify).setIcon(getResources().getDrawable(R.drawable.notifi_navi));
            }
            statusbarColor(getResources().getDrawable(R.drawable.bg_white));

        }

    }
}
