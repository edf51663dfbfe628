/*
 * Shows one person's profile: a name, a follower count, a profile image or initials, a banner, and
 * three tabs for recent activity, photos and videos. The person's data comes either from intent
 * extras or, when no first name is passed, from a "app/user/profile" request whose reply arrives
 * in interfaceAPIPassResponse and then runs setData. The follow button flips the shared follow
 * flag and follower count at once and posts the change to "app/user/follow". On open and on
 * leaving, when the data came from extras, the person is written into a JSON list under
 * "RECENT_PEOPLE" in shared preferences.
 */
package com.nortatra.foretee.padPeopleSearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.FollowersDetails.FollowersDetailActivity;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.login.MainActivity;
import com.nortatra.foretee.padPeopleSearch.adapters.PersonDetailTabAdapter;
import com.nortatra.foretee.padPeopleSearch.peopleDetailFragment.PersonPhotos;
import com.nortatra.foretee.padPeopleSearch.peopleDetailFragment.PersonRecentActivity;
import com.nortatra.foretee.padPeopleSearch.peopleDetailFragment.PersonVideos;
import com.nortatra.foretee.padPeopleSearch.pojo.GetPeopleDetailsActivityPOJO;
import com.nortatra.foretee.padPeopleSearch.pojo.GetRecentPeoplePOJO;
import com.nortatra.foretee.padPeopleSearch.pojo.GetUserDetailPOJO;
import com.nortatra.foretee.padPeopleSearch.pojo.PeopleDetails;
import com.nortatra.foretee.padPeopleSearch.pojo.UserDetail;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PersonDetialActivity extends AppCompatActivity implements getAPIResponseFromCommonClass, View.OnClickListener {
    private ViewPager customViewPager;
    private TabLayout tableLayout;
    /**
     * Set to "yes" on both load paths and handed out by sendDataToRecentActivityFrag together with
     * mUser_Id.
     */
    private String myPads;
    private PersonDetailTabAdapter personDetailTabAdapter;
    private PersonRecentActivity recentActivity;
    private PersonPhotos personPhotos;
    private PersonVideos personVideos;
    private AppCompatImageView img_back_arrow, img_person_banner;
    private AppCompatTextView tv_person_follower, tv_person_name, tv_initial;
    private CircleImageView img_person_profile;
    private Commonclass commonclass;
    String first_name;
    String last_name;
    String img_url, bannerImg_url;
    private String mUser_Id;
    private AppCompatButton btn_person_follower;
    /**
     * Follow state of the viewer toward this person: 1 means following, 0 means not; the follow
     * button flips it on each accepted tap.
     */
    private int follow;
    /**
     * Uptime of the last follow-button tap, accepted or not; it starts at 0, so the first tap
     * always passes the interval check.
     */
    private long mLastClickTime;
    /**
     * Follower count kept as decimal text, because it is shown in the label, compared with "0" and
     * "1", and parsed back to a number on each follow tap.
     */
    String tempFollowers;
    /**
     * True only when the person's data came from intent extras; only then is the person saved to
     * the recent list on leaving.
     */
    boolean userIsFromList = false;
    private SaveSharedPrefernce objSharedPref;
    private static final long MIN_CLICK_INTERVAL = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call and
        // the fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_person_detials);
        declare();
        if (getIntent() != null) {
            Intent intent = getIntent();

            // The presence of a first name in the extras chooses the path: with it, every field is
            // read from the intent and shown at once; without it, only the userId is used and the
            // profile is fetched.
            if (intent.getExtras().getString("user_first_name") != null) {
                userIsFromList = true;
                mUser_Id = intent.getExtras().getString("userId");
                first_name = intent.getExtras().getString("user_first_name");
                last_name = intent.getExtras().getString("user_last_name");
                tempFollowers = intent.getExtras().getString("followers");
                img_url = intent.getExtras().getString("image");
                bannerImg_url = intent.getExtras().getString("bannerImage");
                // The recent list is updated as soon as the screen opens, and again on leaving
                // with the follower count as it stands then.
                savePersonToSharedPref(mUser_Id, first_name + " " + last_name, img_url, tempFollowers);
                setData();
            } else {
                // Person details were not passed in, so load the profile from the server
                userIsFromList = false;
                // The isLoading check keeps a second spinner from being shown if one is already
                // up.
                if (!commonclass.isLoading()) {
                    commonclass.showLoading();
                }
                myPads = "yes";
                mUser_Id = intent.getExtras().getString("userId");
                String url = "app/user/profile";
                Map<String, Object> params = new HashMap<>();
                params.put("userId", intent.getExtras().getString("userId"));
                // The reply is handled in the "app/user/profile" branch of
                // interfaceAPIPassResponse, which fills the name, images, count and follow flag
                // before calling setData.
                commonclass.connectAPI(url, params, "POST", "normal", false, false, "");
            }
        }

    }

    private void declare() {
        commonclass = new Commonclass(this, this);
        objSharedPref = new SaveSharedPrefernce(getApplicationContext());
        customViewPager = findViewById(R.id.person_detial_vp);
        tableLayout = findViewById(R.id.person_detail_tabs);
        img_back_arrow = findViewById(R.id.btn_img_person_back);
        tv_person_follower = findViewById(R.id.tv_person_followers);
        tv_person_name = findViewById(R.id.tv_person_name);
        img_person_profile = findViewById(R.id.person_profile_img);

        btn_person_follower = findViewById(R.id.btn_person_follow);

        tv_person_follower.setOnClickListener(this);
        // Toggles follow state locally and on the server; both the button look and the count
        // change before any reply comes back.
        btn_person_follower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore repeated taps within MIN_CLICK_INTERVAL
                long SystemClockOnClickTime = SystemClock.uptimeMillis();
                long elapsedTime = SystemClockOnClickTime - mLastClickTime;
                mLastClickTime = SystemClockOnClickTime;
                // The last tap time is updated even when a tap is dropped, so taps at 5000, 5800
                // and 6600 ms are all ignored, since each is within 1000 ms of the one before.
                if (elapsedTime <= MIN_CLICK_INTERVAL) {
                    return;
                }
                // A null saved userId is treated as not logged in, which leads to the login prompt
                // instead of a follow request.
                String userId = commonclass.objSharedPref.getSavedSharedPrefenceString("userId");

                if (userId != null) {
                    // tempFollowers is null until the profile reply arrives, and the tap is then
                    // ignored. Otherwise it holds a plain integer string.
                    if (tempFollowers == null) {
                        return;
                    }
                    // The count must be a plain integer string here, or parseInt throws.
                    int followers = Integer.parseInt(tempFollowers);

                    // Worked example: with tempFollowers "12" and follow 0, follow becomes 1, the
                    // button reads "Following", status "yes" is posted, and the label becomes "13
                    // followers"; a second accepted tap posts "no" and returns it to "12
                    // followers".
                    if (follow == 0) {
                        follow = 1;
                        btn_person_follower.setBackground(getResources().getDrawable(R.drawable.rectangle_shadow1));
                        btn_person_follower.setText("Following");


                        Map<String, Object> params = new HashMap<>();
                        params.put("followerId", mUser_Id);
                        params.put("status", "yes");
                        ++followers;
                        commonclass.connectAPI("app/user/follow", params,
                                "POST", "normal", false, false, "");
                    } else {
                        follow = 0;
                        btn_person_follower.setText("Follow");
                        btn_person_follower.setBackground(getResources().getDrawable(R.drawable.rectangle_shadow));

                        Map<String, Object> params = new HashMap<>();
                        params.put("followerId", mUser_Id);
                        params.put("status", "no");
                        --followers;
                        commonclass.connectAPI("app/user/follow", params,
                                "POST", "normal", false, false, "");
                    }
                    tempFollowers = String.valueOf(followers);
                    // The singular label is used only for exactly one, so unfollowing from "2"
                    // shows "1 follower".
                    if (tempFollowers.equals("1")) {
                        tv_person_follower.setText(tempFollowers + " follower");
                    } else {
                        tv_person_follower.setText(tempFollowers + " followers");
                    }


                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PersonDetialActivity.this);
                    builder.setMessage("Please login to follow/unfollow the user");
                    builder.setCancelable(true);
                    // Login starts MainActivity with NEW_TASK and CLEAR_TASK, which removes the
                    // current task's activities, then finishes this screen.
                    builder.setPositiveButton("Login", (dialog, id) -> {
                        Intent intent = new Intent(PersonDetialActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        dialog.cancel();
                    });

                    builder.setNegativeButton("Cancel", (dialog, which) -> {
                        dialog.cancel();
                    });

                    AlertDialog alert11 = builder.create();
                    alert11.show();
                    // getButton returns the buttons only after show() has built the dialog, so the
                    // colours are set after show.
                    alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.wallet_holo_blue_light));
                    alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.wallet_holo_blue_light));

                }

            }
        });

        img_person_banner = findViewById(R.id.img_person_banner);
        tv_initial = findViewById(R.id.tv_person_detail_initial);
        // The three tab fragments are created once here and handed to the adapter later in
        // setupViewPager.
        recentActivity = new PersonRecentActivity();
        personPhotos = new PersonPhotos();
        personVideos = new PersonVideos();


    }

    private void setData() {
        // Called once on the extras path, or after the profile reply on the fetch path; it builds
        // the tabs and fills every header view from the fields set beforehand.
        tableLayout.setupWithViewPager(customViewPager);
        setupViewPager(customViewPager);
        if (getIntent() != null) {
            Intent intent = getIntent();
            mUser_Id = intent.getExtras().getString("userId");
            myPads = "yes";
            // The follow state comes from the launching intent, or on the profile-fetch path from
            // the profile reply.
            follow = intent.getExtras().getInt("follow", follow);
            if (tempFollowers == null) {
                // A missing count is shown and stored as "0", which also keeps the later parse in
                // savePersonToSharedPref from receiving null.
                tempFollowers = "0";
            }
            tv_person_name.setText(first_name + " " + last_name);
            if (tempFollowers.equals("1")) {
                tv_person_follower.setText(tempFollowers + " follower");
            } else {
                tv_person_follower.setText(tempFollowers + " followers");
            }
            if (img_url == null || "".equals(img_url)) {
                // No profile image: show the person's initials instead
                img_person_profile.setVisibility(View.GONE);
                tv_initial.setVisibility(View.VISIBLE);
                if (first_name != null && !first_name.equals("") && last_name != null && !last_name.equals("")) {
                    // Worked example: first "Ana" and last "Reyes" give "AR"; with no last name
                    // only "A" is shown; with no first name the text view is left unchanged.
                    tv_initial.setText(first_name.charAt(0) + "" + last_name.charAt(0) + "");
                } else if (first_name != null && !first_name.equals("")) {
                    tv_initial.setText(first_name.charAt(0) + "");
                }
            } else {
                img_person_profile.setVisibility(View.VISIBLE);
                tv_initial.setVisibility(View.GONE);
                try {
                    // Any exception from the image load is caught so the rest of the header still
                    // fills in.
                    Picasso.get().load(img_url).into(img_person_profile);
                } catch (Exception e) {
                }
            }
            try {

                // A null or empty banner URL switches to the bundled default image.
                if (bannerImg_url != null && !bannerImg_url.isEmpty()) {
                    Picasso.get().load(bannerImg_url).fit().centerCrop().into(img_person_banner);
                } else {
                    Picasso.get().load(R.drawable.default_profile_photo).into(img_person_banner);
                }
            } catch (Exception e) {
            }

        }
        // The arrow calls the superclass onBackPressed directly, which skips this class's
        // override, so it saves to the recent list itself first.
        img_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userIsFromList) {
                    savePersonToSharedPref(mUser_Id, first_name + " " + last_name, img_url, tempFollowers);
                }
                PersonDetialActivity.super.onBackPressed();
            }
        });
        String userId = commonclass.objSharedPref.getSavedSharedPrefenceString("userId");
        // Users cannot follow themselves
        if (userId != null && userId.equals(mUser_Id)) {
            btn_person_follower.setVisibility(View.GONE);
        } else {
            btn_person_follower.setVisibility(View.VISIBLE);
        }

        // When following is 0 for another user, the button text and background are left as they
        // already are; "Follow" is set explicitly only for one's own profile or a logged-out
        // viewer.
        if (userId != null) {
            if (!userId.equals(mUser_Id)) {
                if (follow == 1) {
                    btn_person_follower.setText("Following");
                    btn_person_follower.setBackground(getResources().getDrawable(R.drawable.rectangle_shadow1));
                }
            } else {
                btn_person_follower.setText("Follow");
            }
        } else {
            btn_person_follower.setText("Follow");
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled by the superclass first; the recent-list save still runs afterward in
        // the same call.
        super.onBackPressed();
        if (userIsFromList) {
            savePersonToSharedPref(mUser_Id, first_name + " " + last_name, img_url, tempFollowers);
        }
    }

    /**
     * Returns a two-element array: index 0 is myPads, index 1 is the shown person's user id.
     */
    public String[] sendDataToRecentActivityFrag() {
        return new String[]{myPads, mUser_Id};
    }

    private void setupViewPager(ViewPager viewPager) {
        personDetailTabAdapter = new PersonDetailTabAdapter(getSupportFragmentManager());
        personDetailTabAdapter.addFrag(recentActivity, "RECENT ACTIVITY");
        personDetailTabAdapter.addFrag(personPhotos, "PHOTOS");
        personDetailTabAdapter.addFrag(personVideos, "VIDEOS");
        // With three pages and a limit of 3, every tab fragment stays alive while swiping between
        // them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(personDetailTabAdapter);
    }

    /**
     * Replies are routed by the request path passed to connectAPI; only the profile branch changes
     * the screen.
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean status, String type, Boolean isAlert,
                                         Boolean isOffline, String offlineDBKey) {
        if (type.equals("app/pads/list")) {
            Type listType = new TypeToken<GetPeopleDetailsActivityPOJO>() {
            }.getType();
            GetPeopleDetailsActivityPOJO padsListResponse = new Gson().fromJson(response.toString(), listType);

        } else if (type.equals("app/user/follow")) {

        } else if (type.equals("app/user/profile")) {
            // The spinner shown in onCreate is hidden when the profile reply arrives.
            if (commonclass.isLoading()) {
                commonclass.hideLoading();
            }
            Type listType = new TypeToken<GetUserDetailPOJO>() {
            }.getType();
            GetUserDetailPOJO userDetailPOJO = new Gson().fromJson(response.toString(), listType);
            // When the reply has no data, the spinner is gone but the header stays unfilled and no
            // tabs are built.
            if (userDetailPOJO.getData() != null) {
                UserDetail userDetail = userDetailPOJO.getData();
                first_name = userDetail.getFirstName();
                last_name = userDetail.getLastName();
                img_url = userDetail.getImage();
                bannerImg_url = userDetail.getBannerImage();
                // The numeric count is turned into text to match how tempFollowers is used
                // everywhere else.
                tempFollowers = String.valueOf(userDetail.getFollowers());
                follow = userDetail.getFollow();
                setData();
            }
        }
    }

    @Override
    public void interfaceToPassError(String message, String apiPath) {
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
    }

    // Keeps the five most recently viewed people, newest first
    private void savePersonToSharedPref(String id, String name, String image, String followers) {
        // The stored value is a GetRecentPeoplePOJO in JSON form; a null read means nothing has
        // been saved yet, and the else branch starts a new one-person list.
        String personInfoFromSP = objSharedPref.getSavedSharedPrefenceString("RECENT_PEOPLE");
        if (personInfoFromSP != null) {
            Type listType = new TypeToken<GetRecentPeoplePOJO>() {
            }.getType();
            GetRecentPeoplePOJO getRecentPeoplePOJO = new Gson().fromJson(personInfoFromSP, listType);
            List<PeopleDetails> peopleDetailsList = getRecentPeoplePOJO.getData();
            PeopleDetails peopleDetails = new PeopleDetails();
            peopleDetails.setId(id);
            peopleDetails.setName(name);
            peopleDetails.setImage(image);
            peopleDetails.setFollow(0);
            // The count text must parse as an integer; a null or non-numeric string throws here.
            peopleDetails.setFollowers(Integer.valueOf(followers));
            peopleDetails.setTestName("testName");

            // An existing entry with the same id is moved to the front with fresh data instead of
            // being added twice.
            if (isPersonExits(peopleDetailsList, id)) {
                for (int i = 0; i < peopleDetailsList.size(); i++) {
                    PeopleDetails tempPerson = peopleDetailsList.get(i);
                    if (tempPerson.getId() != null) {
                        if (tempPerson.getId().equals(id)) {
                            // The loop breaks right after changing the list, so the index is not
                            // used on the altered list.
                            peopleDetailsList.remove(i);
                            peopleDetailsList.add(0, peopleDetails);
                            break;
                        }
                    }
                }
            } else {
                peopleDetailsList.add(0, peopleDetails);
            }
            // At most one entry is added per call, so dropping one from the end keeps the list at
            // five; for example, viewing F with A to E saved gives F, A, B, C, D, and E is
            // removed.
            if (peopleDetailsList.size() > 5) {
                peopleDetailsList.remove(peopleDetailsList.size() - 1);
            }
            getRecentPeoplePOJO.setData(peopleDetailsList);
            objSharedPref.saveAStringToSharedPrefernce("RECENT_PEOPLE", new Gson().toJson(getRecentPeoplePOJO));
        } else {
            GetRecentPeoplePOJO getRecentPeoplePOJO = new GetRecentPeoplePOJO();
            PeopleDetails peopleDetails = new PeopleDetails();
            peopleDetails.setId(id);
            peopleDetails.setName(name);
            peopleDetails.setImage(image);
            peopleDetails.setFollow(0);
            peopleDetails.setFollowers(Integer.valueOf(followers));
            peopleDetails.setTestName("testName");
            List<PeopleDetails> peopleDetailsList = new ArrayList<>();
            peopleDetailsList.add(peopleDetails);
            getRecentPeoplePOJO.setData(peopleDetailsList);
            objSharedPref.saveAStringToSharedPrefernce("RECENT_PEOPLE", new Gson().toJson(getRecentPeoplePOJO));
        }

    }

    /**
     * Entries with a null id never match; the first match returns true.
     */
    private boolean isPersonExits(List<PeopleDetails> peopleDetailsList, String id) {

        for (int i = 0; i < peopleDetailsList.size(); i++) {
            PeopleDetails tempPerson = peopleDetailsList.get(i);
            if (tempPerson.getId() != null) {
                if (tempPerson.getId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the literal text "null" when the extra is absent, which never equals "yes", so the
     * follower screen stays reachable.
     */
    public String getDontGoAgainKey() {
        String intentStr = "null";
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("DontGoAgain") != null) {
            intentStr = getIntent().getExtras().getString("DontGoAgain");
        }
        return intentStr;
    }

    @Override
    public void onClick(View view) {
        // Tapping the follower label opens the followers list for this person, unless DontGoAgain
        // is "yes" or the count is missing or "0".
        if (view.getId() == R.id.tv_person_followers) {
            if (getDontGoAgainKey() != null && getDontGoAgainKey().equals("yes")) {
                return;
            }
            if (tempFollowers != null && !tempFollowers.equals("0")) {
                Intent toFollowersDetails = new Intent(this, FollowersDetailActivity.class);
                toFollowersDetails.putExtra("Id", mUser_Id);
                toFollowersDetails.putExtra("favType", "user");
                startActivity(toFollowersDetails);
            }
        }
    }
}
