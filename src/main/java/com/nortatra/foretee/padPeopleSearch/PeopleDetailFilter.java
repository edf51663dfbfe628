/*
 * Second-stage people search: it starts with a name passed in the intent, sends it as a search key
 * and lists the matches, then searches again as the user edits the query. Search and profile
 * requests both go through Commonclass.connectAPI. Their replies come back to
 * interfaceAPIPassResponse, which tells them apart by API name and then closes the loading
 * indicator. A tapped row requests that person's profile, and the reply opens
 * PersonDetialActivity. The isBackFromDetail flag then makes onStart copy a follower count from
 * the saved recent-people list back into the tapped row.
 */
package com.nortatra.foretee.padPeopleSearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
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
import com.nortatra.foretee.padPeopleSearch.pojo.GetPeopleDetailPOJO;
import com.nortatra.foretee.padPeopleSearch.pojo.GetRecentPeoplePOJO;
import com.nortatra.foretee.padPeopleSearch.pojo.GetUserDetailPOJO;
import com.nortatra.foretee.padPeopleSearch.pojo.PeopleDetails;
import com.nortatra.foretee.padPeopleSearch.pojo.UserDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PeopleDetailFilter extends AppCompatActivity implements getAPIResponseFromCommonClass, PeopleSearchFilterInterface {


    Commonclass commonclass;
    AppCompatImageView close, img_back;
    ImageView closeBtn;
    androidx.constraintlayout.widget.ConstraintLayout emptyfilter;
    PeopleDetails peopleDetails;
    /**
     * One timestamp is shared by the back button and showPeoleDetials, so a call to either of them
     * within 1000 ms of another is dropped. For example, a row tap at t=5000 followed by another
     * at t=5800 gives an elapsed time of 800, so the second tap is ignored. The
     * timestamp is updated even when a call is dropped.
     */
    private long mLastClickTime;
    // Time and key of the last search sent; a repeat of the same key within 1000 ms is dropped.
    private long mLastSearchTime;
    private String mLastSearchKey;
    // The minimum amount of time between successive clicks in milliseconds.
    private static final long MIN_CLICK_INTERVAL = 1000L;

    /**
     * Image and follower count of the last profile opened. showPeoleDetials sets them from the
     * tapped row, and the profile reply overwrites them with the server's values before the detail
     * screen starts.
     */
    String profile_img,followers;

    public SaveSharedPrefernce objSharedPref;
    DBHelperClass objDbHelper;
    PeopleDetailSearchFilterAdpater peopleDetailSearchAdpater;
    /**
     * Backing list for the results adapter. The adapter is handed this same list object, so each
     * search reply clears and refills it in place rather than replacing it.
     */
    List<PeopleDetails> peopleDetailsFilter = new ArrayList<>();

    SearchView peopleDetailSearch;
    RecyclerView peopleDetialSearchRecycler;
    private SearchView people_details_searchview;
    String search_name, search_text;
    String isfrom = "", shoptype = "";
    /**
     * Row index of the last tapped person, kept so onStart can update that row after the profile
     * screen closes. It must still be a valid index into peopleDetailsFilter when onStart runs.
     */
    int lastPostion;
    /**
     * Set when the profile reply launches PersonDetialActivity and cleared by the next onStart.
     * The follower refresh therefore runs once per return from that screen, and not on the first
     * start.
     */
    boolean isBackFromDetail=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.people_serach_details);
        // The first child of the content frame is the layout root, so a tap on empty space in it
        // hides the keyboard.
        ViewGroup contentView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(PeopleDetailFilter.this);
            }
        });

        // Declare must run before getValues and the first search, because it creates commonclass,
        // which callApiForPeople uses, and it attaches the query listener.
        Declare();

        getValues();

        // With no search_name extra, the list stays empty until the user types. Otherwise the
        // search is sent first, and setQuery then fills the box without submitting. If that raises
        // onQueryTextChange with the same text within 1000 ms, callApiForPeople drops it as a
        // repeat.
        if (search_name != null) {
            callApiForPeople(search_name, "detail");
            people_details_searchview.setQuery(search_name, false);
            people_details_searchview.setSubmitButtonEnabled(false);
        }
    }

    private void getValues() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            search_name = (String) getIntent().getExtras().getString("search_name");
        }
    }

    private void Declare() {
        objSharedPref = new SaveSharedPrefernce(getApplicationContext());
        commonclass = new Commonclass(this, this);

        objDbHelper = new DBHelperClass(this);
        objDbHelper.openDatabase();

        // Shopsearch is looked up twice, so peopleDetailSearch and people_details_searchview are
        // the same SearchView. The listener set through one answers queries set through the other.
        peopleDetailSearch = (SearchView) findViewById(R.id.Shopsearch);

        peopleDetialSearchRecycler = (RecyclerView) findViewById(R.id.shopsearchRecycler);

        img_back = (AppCompatImageView) findViewById(R.id.img_search_back);
        this.emptyfilter = (ConstraintLayout) findViewById(R.id.empty_shopname_LinerLayout);

        people_details_searchview = (SearchView) findViewById(R.id.Shopsearch);
        people_details_searchview.clearFocus();
        people_details_searchview.setInputType(InputType.TYPE_NULL);
        if (commonclass != null)
            commonclass.statusbarForWhiteScreen();


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        peopleDetialSearchRecycler.setLayoutManager(linearLayoutManager);
        peopleDetailSearchAdpater = new PeopleDetailSearchFilterAdpater(this, peopleDetialSearchRecycler, this);
        peopleDetialSearchRecycler.addItemDecoration(new DividerItemDecoration(peopleDetialSearchRecycler.getContext(), DividerItemDecoration.VERTICAL));
        peopleDetialSearchRecycler.setAdapter(peopleDetailSearchAdpater);



        peopleDetailSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {


                search_text = newText;
                // Each text change hides the empty view at once. It reappears only if a later
                // reply has no matches.
                emptyfilter.setVisibility(View.GONE);

                // Only queries of three or more characters reach the server. For example, "ab"
                // sends nothing and "abc" searches. A repeat of the same query within 1000 ms is
                // dropped.
                if (search_text.length() > 2) {
                    callApiForPeople(search_text, "detail");
                }


                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing beyond the default handling, so only text changes start
                // searches.
                return false;
            }
        });


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentClickTime = SystemClock.uptimeMillis();
                long elapsedTime = currentClickTime - mLastClickTime;
                mLastClickTime = currentClickTime;
                if (elapsedTime <= MIN_CLICK_INTERVAL)
                    return;
                PeopleDetailFilter.super.onBackPressed();
            }
        });

    }


    @Override
    public void interfaceAPIPassResponse(JSONObject obj, Boolean success, String api_name, Boolean is_sync, Boolean isCancelled, String tag) {
        // Replies are told apart by API name. Any other name skips both branches and only reaches
        // the loading cleanup at the end.
        if (api_name.equals("app/user/search")) {
            GetPeopleDetailPOJO getPeopleDetails = new Gson().fromJson(obj.toString(), new TypeToken<GetPeopleDetailPOJO>() {
            }.getType());

            // A reply whose data is null leaves the current rows and the empty-view state as they
            // were.
            if (getPeopleDetails.getData() != null) {

                // An empty result list clears the rows and shows the empty view.
                peopleDetailsFilter.clear();
                if (getPeopleDetails.getData().size() > 0) {

                    peopleDetailsFilter.addAll(getPeopleDetails.getData());
                    peopleDetailSearchAdpater.peopleDetails = peopleDetailsFilter;
                    peopleDetailSearchAdpater.notifyDataSetChanged();

                } else {
                    peopleDetailSearchAdpater.peopleDetails = peopleDetailsFilter;
                    peopleDetailSearchAdpater.notifyDataSetChanged();
                    emptyfilter.setVisibility(View.VISIBLE);
                }

            }
        } else if (api_name.equals("app/user/profile")) {
            GetUserDetailPOJO getUserDetail = new Gson().fromJson(obj.toString(), new TypeToken<GetUserDetailPOJO>() {
            }.getType());


            // The profile screen opens only when the reply has data. The follower count goes in as
            // a string, and the other extras come straight from the reply.
            if (getUserDetail.getData() != null) {
                // Set before startActivity so that the onStart running on return knows to refresh
                // the tapped row.
                isBackFromDetail=true;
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
        // Runs for every reply, matched or not, so the spinner opened by callApiForPeople or
        // showPeoleDetials closes once any reply arrives.
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }

    }

    @Override
    public void interfaceToPassError(String errormainobject, String api_name) {

        // A failed request closes the spinner but leaves the list and the empty view unchanged.
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
    }

    private void callApiForPeople(String search_name, String fromscreen) {
        // Unlike the click guard, the search timestamp moves only when a request is actually sent.
        // Example: "abc" at t=0 is sent; "abc" at t=600 has an elapsed time of 600 with the same
        // key, so it is dropped. "abc" at t=1100 is then sent, because the dropped call left the
        // stamp at 0 and 1100 is over 1000.
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastSearchTime;
        if (elapsedTime <= MIN_CLICK_INTERVAL && search_name.equals(mLastSearchKey))
            return;
        mLastSearchTime = currentClickTime;
        mLastSearchKey = search_name;
        // The spinner opens only once, even for overlapping requests. The reply or error callback
        // closes it.
        if (!commonclass.isLoading())
            commonclass.showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("searchKey", search_name);
        // searchType is the caller's tag; both calls in this class pass "detail".
        map.put("searchType", fromscreen);

        commonclass.connectAPI("app/user/search", map, "POST", "normal", false, false, "cancelRequest");

    }


    /**
     * Walks the view tree depth first and gives every SearchView a touch listener that hides the
     * keyboard. Returning false lets the SearchView still handle the touch itself.
     */
    public void setupUI(View view) {
        if ((view instanceof SearchView)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(PeopleDetailFilter.this);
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

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public static void hideSoftKeyboard(PeopleDetailFilter activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }


    @Override
    public void showPeoleDetials(String type, String id, String image, int folowers, int position) {

        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        mLastClickTime = currentClickTime;
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;

        // Recorded before the request so onStart can find the row once the profile screen closes.
        lastPostion = position;
        if (!commonclass.isLoading())
            commonclass.showLoading();
        profile_img = image;
        followers = folowers + "";
        Map<String, Object> map = new HashMap<>();
        // The first argument, not id, is sent as userId. The image and folowers values kept above
        // last only until the profile reply replaces them.
        map.put("userId", type);

        commonclass.connectAPI("app/user/profile", map, "POST", "normal", false, false, "cancelRequest");

    }

    /**
     * Name searches are not started from this screen, so this callback does nothing here.
     */
    @Override
    public void getPeopleDeaitls(String id, String name) {

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs only on return from PersonDetialActivity. It copies the follower count of the first
        // saved recent person into the row at lastPostion; for example, after a tap on row 3, row
        // 3 takes the first recent entry's count. It needs RECENT_PEOPLE to hold at least one
        // entry, and lastPostion to still index peopleDetailsFilter.
        if (isBackFromDetail) {
            isBackFromDetail=false;
            String resentPeople = objSharedPref.getSavedSharedPrefenceString("RECENT_PEOPLE");
            if (resentPeople != null) {
                GetRecentPeoplePOJO getPeopleDetails = new Gson().fromJson(resentPeople, new TypeToken<GetRecentPeoplePOJO>() {
                }.getType());

                List<PeopleDetails> peopleDetails = getPeopleDetails.getData();
                peopleDetailsFilter.get(lastPostion).setFollowers(peopleDetails.get(0).getFollowers());

                peopleDetailSearchAdpater.peopleDetails = peopleDetailsFilter;
                peopleDetailSearchAdpater.notifyDataSetChanged();

            }

        }


    }
}
