/*
 * Lists the followers of the record named by the "Id" and "favType" intent extras, requesting
 * pages of "app/followers/list" through Commonclass and showing them with FollowersListAdapter.
 * Commonclass answers through interfaceAPIPassResponse or interfaceToPassError, matched by url. A
 * list reply merges its page into this activity's records, appends a null placeholder while fewer
 * rows than the reported count have arrived, hands the list to the adapter and saves paging
 * details under "followers_sync_id". The adapter's scroll listener calls onLoadMore for later
 * pages, and a tapped follower is fetched from "app/user/profile" and opened in
 * PersonDetialActivity.
 */
package com.nortatra.foretee.FollowersDetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.FollowersDetails.AdaptersForFollowers.FollowersListAdapter;
import com.nortatra.foretee.FollowersDetails.InterfaceForFollower.FollowersDetailsInterface;
import com.nortatra.foretee.FollowersDetails.Pojo.FollowersListResponse;
import com.nortatra.foretee.FollowersDetails.Pojo.Record;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.padPeopleSearch.PersonDetialActivity;
import com.nortatra.foretee.padPeopleSearch.pojo.GetUserDetailPOJO;
import com.nortatra.foretee.padPeopleSearch.pojo.UserDetail;
import com.nortatra.foretee.serializeable_class.Padslist.GetLastSyncDetailsForPad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FollowersDetailActivity extends AppCompatActivity implements FollowersDetailsInterface, getAPIResponseFromCommonClass, LoadMoreShops {
    RecyclerView IdFollowersList;
    DBHelperClass objDbHelper;
    boolean isBackFromUserDetail = false;
    public SaveSharedPrefernce objSharedPref;
    Commonclass commonclass;
    FollowersListAdapter adapter;
    /**
     * Master list of loaded rows, kept across replies together with its trailing null placeholder;
     * the adapter shows its own copy.
     */
    List<Record> records = new ArrayList<>();
    String search_text;
    String search_name, profile_img,followers;
    String isfrom = "";
    String shoptype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers_detail);
        // The first child of the content frame is the inflated layout root; only taps that reach
        // it, not ones consumed by child views, hide the keyboard.
        ViewGroup contentView = ((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(FollowersDetailActivity.this);
            }
        });
        setDatas() ;
    }

    private void setDatas() {
        objSharedPref = new SaveSharedPrefernce(getApplicationContext());
        commonclass = new Commonclass(FollowersDetailActivity.this, FollowersDetailActivity.this);
        objDbHelper = new DBHelperClass(FollowersDetailActivity.this);
        objDbHelper.openDatabase();
        IdFollowersList = findViewById(R.id.IdFollowersList);
        ((AppCompatImageView) findViewById(R.id.arrow_back)).setOnClickListener(view -> finish());
        ((AppCompatTextView) findViewById(R.id.header)).setText("Followers");
        // The request starts before the adapter exists; the reply handler calls
        // adapter.commentsList, so it depends on the reply arriving after SetRecycleContent has
        // run.
        callApiForFollowersList(false);
        SetRecycleContent();
    }

    private void SetRecycleContent() {
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(FollowersDetailActivity.this);
        // The layout manager goes on first because the adapter's constructor reads it to watch for
        // the end of the list.
        IdFollowersList.setLayoutManager(mLayoutManager);
        adapter = new FollowersListAdapter(getApplicationContext(), FollowersDetailActivity.this, IdFollowersList, (LoadMoreShops) FollowersDetailActivity.this);
        IdFollowersList.setAdapter(adapter);
    }

    /**
     * Sends the record id and fav type from the intent extras, each "" when absent, with the
     * "follower" tag and the load-more flag passed on to Commonclass.
     */
    private void callApiForFollowersList(boolean paramIsLoadMore) {
        boolean isLoadMore = paramIsLoadMore;
        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("recordId", getId());
        parms.put("favType", getfavType());

        // The loader is shown only for the first page, not for load more
        if (!isLoadMore && !commonclass.isLoading()) {
            commonclass.showLoading();
        }
        commonclass.syncFollowersAPI("follower", isLoadMore, parms,"app/followers/list");
    }

    public static void hideSoftKeyboard(FollowersDetailActivity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }


    @Override
    public void interfaceAPIPassResponse(JSONObject jsonResponse, Boolean isSavedResponse, String url, Boolean isLoadMorePadListLocally, Boolean loadForMore, String tags) {
        if (url.equals("app/followers/list")) {

            if (commonclass.isLoading())
                commonclass.hideLoading();

            Gson gson = new Gson();
            // A reply that parses to null or carries no data changes nothing, not even the saved
            // sync details.
            FollowersListResponse objPadListingResponce = gson.fromJson(jsonResponse.toString(), new TypeToken<FollowersListResponse>() {
            }.getType());

            if (objPadListingResponce != null && objPadListingResponce.getData() != null) {
                // The stored paging details are reloaded and updated rather than rebuilt, so
                // fields not set below keep their earlier values; a missing entry gives null and a
                // fresh object.
                GetLastSyncDetailsForPad objGetLastSyncPadDetails = new Gson().fromJson(commonclass.objSharedPref.getSavedSharedPrefenceString("followers_sync_id"), GetLastSyncDetailsForPad.class);

                if (objGetLastSyncPadDetails == null) {
                    objGetLastSyncPadDetails = new GetLastSyncDetailsForPad();
                }
                objGetLastSyncPadDetails.last_sync_id = objPadListingResponce.getData().getLastSyncId();
                // Integer division of the number of sync ids by 10: 25 ids give page 2 and 9 give
                // page 0; getLastSyncId() must be non-null here.
                objGetLastSyncPadDetails.page = objPadListingResponce.getData().getLastSyncId().size() / 10;
                objGetLastSyncPadDetails.count = objPadListingResponce.getData().getCount();

                //To check load more available pad size and ts added
                if (records != null) {
                    // The old placeholder is removed before rows are appended so it does not end
                    // up mid-list; ts is taken only while the list is still empty.
                    if (records.size() > 0) {
                        int nPosition = records.size() - 1;
                        if (records.get(nPosition) == null)
                            records.remove(nPosition);
                    } else {
                        objGetLastSyncPadDetails.ts = objPadListingResponce.getTs();
                    }
                }
                if (objPadListingResponce.getData().getCount() != null && objPadListingResponce.getData().getCount() != null) {
                    objPadListingResponce.getData().setCount(objPadListingResponce.getData().getCount());
                }


                // An empty page leaves the list as it was, less its placeholder, and the sync state
                // below is still saved.
                if (objPadListingResponce.getData() != null && objPadListingResponce.getData().getRecords() != null && objPadListingResponce.getData().getRecords().size() > 0) {

                    // A reply not flagged as local load-more replaces the list; a load-more page
                    // is appended.
                    if (!isLoadMorePadListLocally)
                        records.clear();

                    records.addAll(objPadListingResponce.getData().getRecords());
                    // Example: with a count of 25, the first 10 rows become 11 entries with the
                    // placeholder, and once all 25 have arrived no null is added, so the adapter
                    // stops asking for more.
                    if (records.size() < objPadListingResponce.getData().getCount() && records.size() > 0) {
                        records.add(null);
                    }

                    if (records != null && records.size() > 0) {

                        adapter.commentsList(records);

                    }

                } else {
                    // No more rows: the adapter drops its placeholder and clears its load-more flag.
                    adapter.commentsList(records);
                }

                // Saved after every reply that carries data, including one with an empty page.
                commonclass.objSharedPref.saveAStringToSharedPrefernce("followers_sync_id", new Gson().toJson(objGetLastSyncPadDetails));
            }

        }
        else if (url.equals("app/user/profile")) {
            if (commonclass.isLoading())
                commonclass.hideLoading();
            Gson gson = new Gson();
            GetUserDetailPOJO pojo = gson.fromJson(jsonResponse.toString(), new TypeToken<GetUserDetailPOJO>() {
            }.getType());
            Intent intent;

            // Only a reply with data opens the person screen; the loader was already hidden either
            // way.
            if (pojo.getData() != null) {
                UserDetail pojo1 = pojo.getData();

                intent = new Intent(FollowersDetailActivity.this, PersonDetialActivity.class);
                intent.putExtra("userId", pojo1.getId());
                intent.putExtra("user_first_name", pojo1.getFirstName());
                intent.putExtra("user_last_name", pojo1.getLastName());
                profile_img = pojo1.getImage();
                intent.putExtra("image", profile_img);
                // followers is sent as text built with String.valueOf, not as a number.
                followers= String.valueOf(pojo1.getFollowers());
                intent.putExtra("followers",followers);
                intent.putExtra("bannerImage", pojo1.getBannerImage());
                intent.putExtra("follow", pojo1.getFollow());
                intent.putExtra("DontGoAgain", "yes");
                startActivity(intent);
            }

        }
    }

    @Override
    public void interfaceToPassError(String message, String url) {
        // List failures hide the loader, let the next scroll ask again and show a toast; profile
        // failures only hide the loader.
        if (url.equals("app/followers/list")) {
            if (commonclass.isLoading())
                commonclass.hideLoading();
            adapter.isPadLoadMoreIsInProgress = false;
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else if (url.equals("app/user/profile")) {
            if (commonclass.isLoading())
                commonclass.hideLoading();
        }
    }

    @Override
    public void getollowersDeaitls(String message, String url) {

    }

    /**
     * Returns the "Id" extra, or "" when the intent, its extras or the value is missing or empty.
     */
    public String getId() {
        String id="";
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("Id") != null && getIntent().getExtras().getString("Id").length() > 0) {
            return getIntent().getExtras().getString("Id");

        }
        return id;
    }

    /**
     * Same lookup as getId, for the "favType" extra.
     */
    public String getfavType() {
        String favType="";
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("favType") != null && getIntent().getExtras().getString("favType").length() > 0) {
            return getIntent().getExtras().getString("favType");

        }
        return favType;
    }

    /**
     * A click guard separate from the adapter's, with its own timestamp; it is updated even when a
     * call is dropped.
     */
    private long mLastClickTime;
    private static final long MIN_CLICK_INTERVAL=1000;
    @Override
    public void showFollowersDetials(final List<Record> recordsList, final int position) {

        // Any call within 1000 ms of the previous call, accepted or not, returns before the loader
        // or the request.
        long currentClickTime= SystemClock.uptimeMillis();
        long elapsedTime=currentClickTime-mLastClickTime;
        mLastClickTime=currentClickTime;

        if(elapsedTime<=MIN_CLICK_INTERVAL)return;
        // The loader shown here is hidden by either callback for "app/user/profile".
        if (!commonclass.isLoading()) {
            commonclass.showLoading();
        }
        Map<String, Object> parms = new HashMap<String, Object>();
        // position must index a non-null record in recordsList; the adapter's onClick returns
        // early on the placeholder.
        parms.put("userId",recordsList.get(position).getUserId());
        commonclass.connectAPI("app/user/profile", parms, "POST", "normal", false, false, "cancelRequest");
    }

    /**
     * Called by the adapter's scroll listener when the placeholder row is reached; requests the
     * list again with the load-more flag set.
     */
    @Override
    public void onLoadMore() {
        callApiForFollowersList(true);
    }
}
