/*
 * First-stage people search screen. On creation it shows the recent-people list saved in shared
 * preferences, if there is one, and waits for the keyboard search action on the text field. That
 * action sends the typed text with searchType "search", and the name matches fill the results
 * list. getPeopleDeaitls opens PeopleDetailFilter with the trimmed name, while showPeoleDetials
 * requests a profile whose reply opens PersonDetialActivity. Replies and errors come back through
 * interfaceAPIPassResponse and interfaceToPassError. The isBackFromUserDetail flag makes onStart
 * reload the recent list after the profile screen closes.
 */
package com.nortatra.foretee.padPeopleSearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.padPeopleSearch.adapters.PeopleDetailSearchFilterAdpater;
import com.nortatra.foretee.padPeopleSearch.adapters.PeopleNameSearchFilterAdpater;
import com.nortatra.foretee.padPeopleSearch.pojo.GetPeoplePOJO;
import com.nortatra.foretee.padPeopleSearch.pojo.GetRecentPeoplePOJO;
import com.nortatra.foretee.padPeopleSearch.pojo.GetUserDetailPOJO;
import com.nortatra.foretee.padPeopleSearch.pojo.PeopleDetails;
import com.nortatra.foretee.padPeopleSearch.pojo.PeopleName;
import com.nortatra.foretee.padPeopleSearch.pojo.UserDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PeopleNameFilter extends AppCompatActivity implements getAPIResponseFromCommonClass, PeopleSearchFilterInterface {


    Commonclass commonclass;
    AppCompatImageView close;
    ImageView closeBtn;
    androidx.constraintlayout.widget.ConstraintLayout emptyfilter, lyt_recycler;

    PeopleName peopleName;
    PeopleDetails peopleDetails;

    public SaveSharedPrefernce objSharedPref;
    DBHelperClass objDbHelper;
    PeopleNameSearchFilterAdpater peopleSearchAdpater;
    PeopleDetailSearchFilterAdpater personDetailSearchFilterAdaptr;
    /**
     * Backing list for the name results. It is cleared and refilled on each reply with matches
     * before being handed to the adapter.
     */
    List<PeopleName> peopleNamesFilter = new ArrayList<>();
    List<PeopleDetails> peopleDetailsFilter = new ArrayList<>();
    AppCompatEditText peopleSearch;
    SearchView peopleSearch1;
    RecyclerView peopleSearchRecycler, reecentSearchRecycler;
    /**
     * filterType is fixed at "search" in Declare and sent as searchType with every query.
     */
    String search_text, filterType;
    String isfrom = "", shoptype = "";

    /**
     * Shared by getPeopleDeaitls and the profile reply. A call to either within 1000 ms of the
     * last one is dropped, and the stamp moves even when the call is dropped.
     */
    private long mLastClickTime;
    String profile_img,followers;
    // The minimum amount of time between successive clicks in milliseconds.
    private static final long MIN_CLICK_INTERVAL = 1000L;
    /**
     * Set when a profile reply opens PersonDetialActivity and cleared by the next onStart, so the
     * recent list is rebuilt only on the return from that screen.
     */
    boolean isBackFromUserDetail=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shops_filter);
        // The layout root is the content frame's first child; tapping its empty space hides the
        // keyboard.
        ViewGroup contentView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(PeopleNameFilter.this);
            }
        });

        Declare();


    }

    private void Declare() {



        objSharedPref = new SaveSharedPrefernce(getApplicationContext());
        commonclass = new Commonclass(this, this);

        objDbHelper = new DBHelperClass(this);
        objDbHelper.openDatabase();

        // Here the text field carries the query, and the peopleSearch1 SearchView is hidden
        // further down.
        peopleSearch = (AppCompatEditText) findViewById(R.id.searchPeople);
        peopleSearch.setHint("Search people");

        peopleSearchRecycler = (RecyclerView) findViewById(R.id.shopsearchRecycler);

        reecentSearchRecycler = (RecyclerView) findViewById(R.id.recent_search_recycler);

        close = (AppCompatImageView) findViewById(R.id.close);

        filterType = "search";
        lyt_recycler = (ConstraintLayout) findViewById(R.id.lay_recent_search);
        this.emptyfilter = (ConstraintLayout) findViewById(R.id.empty_shopname_LinerLayout);

        peopleSearch1 = (SearchView) findViewById(R.id.searchPeople1);
        peopleSearch1.setVisibility(View.GONE);
        if (commonclass != null)
            commonclass.statusbarForWhiteScreen();

        // Gives every SearchView under parentid a touch listener that hides the keyboard.
        setupUI(findViewById(R.id.parentid));


        // Two managers are needed because a LayoutManager can be attached to only one
        // RecyclerView. The first goes to the recent list and the second to the results.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // With nothing saved, the recent RecyclerView gets no layout manager or adapter here.
        String resentPeople = objSharedPref.getSavedSharedPrefenceString("RECENT_PEOPLE");
        if (resentPeople != null) {
            lyt_recycler.setVisibility(View.VISIBLE);

            GetRecentPeoplePOJO getPeopleDetails = new Gson().fromJson(resentPeople, new TypeToken<GetRecentPeoplePOJO>() {
            }.getType());

            List<PeopleDetails> peopleDetails = getPeopleDetails.getData();
            reecentSearchRecycler.setLayoutManager(linearLayoutManager);
            // Recent rows are PeopleDetails items, so they use the detail-row adapter rather than
            // the name adapter.
            personDetailSearchFilterAdaptr = new PeopleDetailSearchFilterAdpater(this, reecentSearchRecycler, this);

            reecentSearchRecycler.addItemDecoration(new DividerItemDecoration(reecentSearchRecycler.getContext(), DividerItemDecoration.VERTICAL));
            reecentSearchRecycler.setAdapter(personDetailSearchFilterAdaptr);

            personDetailSearchFilterAdaptr.peopleDetails = peopleDetails;
            personDetailSearchFilterAdaptr.notifyDataSetChanged();

        }


        peopleSearchAdpater = new PeopleNameSearchFilterAdpater(this, peopleSearchRecycler, this);
        peopleSearchRecycler.setLayoutManager(layoutManager);
        peopleSearchRecycler.setAdapter(peopleSearchAdpater);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close has no repeat guard; each tap goes straight to the inherited back
                // handling.
                PeopleNameFilter.super.onBackPressed();
            }
        });


        // Only the keyboard's search action sends a query, and returning false keeps the default
        // editor-action handling. An empty field is still sent, and a reply with matches then
        // shows the empty view instead of the results.
        peopleSearch.setOnEditorActionListener((v, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Hide the keyboard
                commonclass.hideKeyboard();

                search_text = peopleSearch.getText().toString();
                callApiForPeople(search_text, filterType);
            }
            return false;
        });


    }


    public void setupUI(View view) {
        if ((view instanceof SearchView)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(PeopleNameFilter.this);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    public static void hideSoftKeyboard(PeopleNameFilter activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }


    @Override
    public void interfaceAPIPassResponse(JSONObject obj, Boolean success, String api_name, Boolean is_sync, Boolean isCancelled, String tag) {
        if (api_name.equals("app/user/search")) {
            GetPeoplePOJO getNameDetails = new Gson().fromJson(obj.toString(), new TypeToken<GetPeoplePOJO>() {
            }.getType());

            // If parsing gives null, the screen is left unchanged. Null or empty data shows the
            // empty view and hides the results.
            if (getNameDetails != null) {
                if (getNameDetails.getData() != null) {
                    if (getNameDetails.getData().size() > 0) {
                        // When there are matches but search_text is empty, the results stay hidden
                        // behind the empty view, yet the adapter still receives the new list
                        // below.
                        if (search_text.length() > 0) {
                            emptyfilter.setVisibility(View.GONE);
                            peopleSearchRecycler.setVisibility(View.VISIBLE);
                            // The recent section is hidden once matches for a non-empty query
                            // appear, and stays hidden until onStart shows it again after a
                            // profile visit.
                            lyt_recycler.setVisibility(View.GONE);
                        } else {
                            emptyfilter.setVisibility(View.VISIBLE);
                            peopleSearchRecycler.setVisibility(View.GONE);
                        }
                        peopleNamesFilter.clear();
                        peopleNamesFilter.addAll(getNameDetails.getData());
                        peopleSearchAdpater.addPeopleNameList(peopleNamesFilter);
                    } else {
                        emptyfilter.setVisibility(View.VISIBLE);
                        peopleSearchRecycler.setVisibility(View.GONE);

                    }
                } else {
                    emptyfilter.setVisibility(View.VISIBLE);
                    peopleSearchRecycler.setVisibility(View.GONE);
                }
            }
        } else if (api_name.equals("app/user/profile")) {
            // A profile reply within 1000 ms of a name tap, or of the previous profile reply, is
            // ignored. Example: a reply at t=5000 after one at t=1000 gives 4000, so it passes and
            // the stamp becomes 5000.
            long currentClickTime = SystemClock.uptimeMillis();
            long elapsedTime = currentClickTime - mLastClickTime;
            mLastClickTime = currentClickTime;
            if (elapsedTime <= MIN_CLICK_INTERVAL)
                return;
            GetUserDetailPOJO getUserDetail = new Gson().fromJson(obj.toString(), new TypeToken<GetUserDetailPOJO>() {
            }.getType());


            if (getUserDetail.getData() != null) {
// Set before startActivity so that the following onStart reloads the recent list.
isBackFromUserDetail=true;
                UserDetail user_data = getUserDetail.getData();
                Intent intent = new Intent(this, PersonDetialActivity.class);
                intent.putExtra("userId", user_data.getId());
                intent.putExtra("user_first_name", user_data.getFirstName());
                intent.putExtra("user_last_name", user_data.getLastName());
                profile_img = user_data.getImage();
                intent.putExtra("image", profile_img);
                followers = String.valueOf(user_data.getFollowers());
                intent.putExtra("followers",followers);
                intent.putExtra("bannerImage", user_data.getBannerImage());
                intent.putExtra("follow", user_data.getFollow());
                startActivity(intent);
            }

        }
        // Any reply that gets this far closes the spinner.
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads RECENT_PEOPLE, which may have changed during the profile visit, and shows the
        // recent section again. Each return attaches a new adapter rather than updating the old
        // one.
        if (isBackFromUserDetail){
            isBackFromUserDetail=false;
            String resentPeople = objSharedPref.getSavedSharedPrefenceString("RECENT_PEOPLE");
            if (resentPeople != null) {
                lyt_recycler.setVisibility(View.VISIBLE);

                GetRecentPeoplePOJO getPeopleDetails = new Gson().fromJson(resentPeople, new TypeToken<GetRecentPeoplePOJO>() {
                }.getType());

                List<PeopleDetails> peopleDetails = getPeopleDetails.getData();
                personDetailSearchFilterAdaptr = new PeopleDetailSearchFilterAdpater(this, reecentSearchRecycler, this);
                reecentSearchRecycler.setAdapter(personDetailSearchFilterAdaptr);

                personDetailSearchFilterAdaptr.peopleDetails = peopleDetails;
                personDetailSearchFilterAdaptr.notifyDataSetChanged();

            }

        }
    }

    @Override
    public void interfaceToPassError(String errormainobject, String api_name) {

        // Errors only close the spinner; the lists and the empty view stay as they were.
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
    }



    @Override
    public void getPeopleDeaitls(String name, String id) {

        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        mLastClickTime = currentClickTime;
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;

        // Trimmed so that outer spaces do not become part of the search key. Example: " abc " is
        // sent on as "abc".
        String trime =name.trim();

        Intent intent = new Intent(this, PeopleDetailFilter.class);
        intent.putExtra("search_name", trime);
        startActivity(intent);

    }

    @Override
    public void showPeoleDetials(String id, String name,String image,int followerCount,int position) {

        // No tap guard here. profile_img and followers are overwritten by the reply before the
        // detail screen opens.
        profile_img = image;
        followers = followerCount + "";

        if (!commonclass.isLoading())
            commonclass.showLoading();

        Map<String, Object> map = new HashMap<>();
        // The first argument is the value sent as userId.
        map.put("userId", id);

        commonclass.connectAPI("app/user/profile", map, "POST", "normal", false, false, "cancelRequest");
    }

    /**
     * Unlike the detail screen, this shows no spinner and does not filter repeats, so every search
     * action sends a request.
     */
    private void callApiForPeople(String search_name, String fromscreen) {

        Map<String, Object> map = new HashMap<>();
        map.put("searchKey", search_name);
        map.put("searchType", fromscreen);

        commonclass.connectAPI("app/user/search", map, "POST", "normal", false, false, "cancelRequest");

    }
}
