/*
 * Shows a swipe-to-refresh list of pads in one of two modes, chosen by the "fromClass" argument.
 * Without that argument, pads live in the local TBL_ALL_PADS table and are refreshed through
 * Commonclass.syncPadAPI. Paging state for that mode (last sync ids, page, count, ts) is saved as
 * JSON in shared preferences under the same key. With the argument, one course's pads are fetched
 * page by page from app/pads/list and kept only in memory. Responses handled in
 * interfaceAPIPassResponse fill objAllPadList, mark favourites from TBL_FAVOURITES and hand the
 * list to FeedAllRecycAdapter; a trailing null stays while the server reports more pads than are
 * held.
 */
package com.nortatra.foretee.dealsFragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.OnClickInterface.DealdetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment;
import com.nortatra.foretee.dealsFragments.bottomsheets.Dismissfrag;
import com.nortatra.foretee.serializeable_class.Padslist.GetLastSyncDetailsForPad;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.nortatra.foretee.serializeable_class.Padslist.PadsPojo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own callback for API responses, card clicks, pull-to-refresh, load-more and
 * bottom-sheet dismissal, so all of these land in the methods below and share the same list and
 * flags.
 */
public class ALLPads extends Fragment implements getAPIResponseFromCommonClass, DealdetailsInterface
        , SwipeRefreshLayout.OnRefreshListener, LoadMoreShops, Dismissfrag {
    /**
     * The SwipeRefreshLayout; its refreshing state is read in onLoadMore to tell a refresh
     * response apart from a load-more response.
     */
    private SwipeRefreshLayout isPullRefresh;
    private DBHelperClass objDbHelper;
    // The below list hold the pads
    private List<Pad> objAllPadList = new ArrayList<>();
    private Commonclass objCommon;
    /*Restricting multiple clicks on cards*/
    private Boolean isFromPullToRefresh = false, isclicked = false;
    /**
     * A non-null strFromClass switches every loading path to API mode; strCourseId is then sent as
     * company_id.
     */
    private String strCourseId, strFromClass = null;
    /**
     * page and count are used only in API mode: page is the next page to request and count the
     * server's total, which decides whether a trailing null is kept.
     */
    private int page = 1, count = 0;
    private ConstraintLayout emptyLyt;

    private BroadcastReceiver profileUpdteBR;

    private FeedAllRecycAdapter feedAllRecycAdapter;
    /**
     * Sync ids gathered from every API-mode page so far, sent as last_sync_id for pages after the
     * first and cleared whenever paging restarts at page 1.
     */
    private List<String> objLastSyncDate = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewholder = inflater.inflate(R.layout.fragment_all, container, false);
        // Both arguments are optional; a missing "fromClass" leaves strFromClass null, which
        // selects the local-table mode.
        if (getArguments() != null) {
            if (getArguments().getString("fromClass") != null) {
                strFromClass = getArguments().getString("fromClass");
            }
            if (getArguments().getString("courseId") != null) {
                strCourseId = getArguments().getString("courseId");
            }
        }
        // declare must run before showAllDealsNews, which needs objCommon, objDbHelper and the
        // adapter it creates.
        declare(viewholder);
        getUpdateFromProfile();
        return viewholder;
    }

    /**
     * Builds Commonclass with this fragment as its callbacks, opens the database and wires the
     * list, refresh spinner and empty layout. Nothing is set up when the fragment has no activity,
     * so later calls guard objCommon and objDbHelper against null.
     */
    private void declare(View viewHolder) {
        RecyclerView rvFeedAll = viewHolder.findViewById(R.id.feed_all_recycler_view);

        if (getActivity() != null) {
            objCommon = new Commonclass(getActivity(), this, this);
            objDbHelper = new DBHelperClass(getActivity());
            objDbHelper.openDatabase();
            isPullRefresh = viewHolder.findViewById(R.id.Id_PullToRefresh_All);
            isPullRefresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorGreen));
            isPullRefresh.setOnRefreshListener(this);
            emptyLyt = viewHolder.findViewById(R.id.Id_Empty_lyt);
            if (getContext() != null) {
                rvFeedAll.setLayoutManager(new LinearLayoutManager(getContext()));
            }
            feedAllRecycAdapter = new FeedAllRecycAdapter(getActivity(), getContext(), this, rvFeedAll, this, getLifecycle());
            rvFeedAll.setAdapter(feedAllRecycAdapter);
        }
    }

    @Override
    public void onResume() {
        // Returning from a detail screen or another screen re-enables card clicks and reloads. In
        // API mode, paging restarts at page 1 with no sync ids, so the list is rebuilt from the
        // first page.
        super.onResume();
        isclicked = false;
        if (strFromClass != null) {
            page = 1;
            objLastSyncDate.clear();
        }
        showAllDealsNews();
        if (feedAllRecycAdapter != null)
            feedAllRecycAdapter.notifyDataSetChanged();


    }

    /**
     * reload the pads when the fragment becomes visible
     *
     * @param isVisibleToUser
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        // The value from getActivity is not used; the reload only happens when the fragment
        // becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            isclicked = false;
            getActivity();
            showAllDealsNews();
        }
    }

    /**
     * -- load the pads from the local table or the API
     */

    private void showAllDealsNews() {
        // Local mode with stored rows shows them at once and then starts a refresh sync. With an
        // empty table it needs a network sync first and only shows a toast offline.
        if (strFromClass == null) {
            if (objDbHelper != null) {
                if (objDbHelper.checkIfTableValueExist("SELECT * FROM " + "TBL_ALL_PADS")) {
                    getPadDataFromDB();
                    refreshPads();

                } else {
                    if (objCommon != null) {
                        if (objCommon.checkNetworkConnection()) {
                            objCommon.syncPadAPI("TBL_ALL_PADS", false);

                        } else {

                            Toast.makeText(getContext(), "There is no internet connection please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }

        } else {
            // API mode: asks for 10 pads of the selected course, of the types the "padType"
            // argument names (news, event and deal when it names none).
            Map<String, Object> objParams = new HashMap<>();
            objParams.put("limit", "10");
            objParams.put("pad_type", getArguments().getString("padType", "[\"news\",\"event\",\"deal\"]"));
            objParams.put("company_id", strCourseId);
            // Page 1 shows the loading indicator and sends no last_sync_id. Later pages send all
            // ids collected so far, for example page 3 carries the ids from pages 1 and 2.
            if (page == 1) {
                objParams.put("page", page);
                // Checking isLoading first avoids showing a second indicator; it is hidden again
                // in the response or error handler.
                if (!objCommon.isLoading()) {
                    objCommon.showLoading();
                }

            } else {
                objParams.put("page", page);
                objParams.put("last_sync_id", objCommon.returnArray(objLastSyncDate));
            }

            if (objCommon != null) {
                objCommon.connectAPI("app/pads/list", objParams, "POST", "normal",
                        false, false, "news");
            }
        }


    }

    /**
     * Requests the first page again with social pads added to the types and no company_id. It runs
     * after the local tables are emptied by a profile update.
     */
    private void getProfileUpdatedPads() {
        Map<String, Object> objParams = new HashMap<>();
        objParams.put("limit", "10");
        objParams.put("page", 1);
        objParams.put("last_sync_id", objCommon.returnArray(objLastSyncDate));
        objParams.put("pad_type", "[\"news\",\"event\",\"deal\",\"social\"]");
        if (objCommon != null) {
            objCommon.connectAPI("app/pads/list", objParams, "POST", "normal",
                    false, false, "news");
        }


    }

    /**
     * Empties the pad tables through truncateDB("profileUpdate") and drops the saved sync details
     * of all five pad tables. The next sync of any of them then starts without stored paging.
     */
    private void deleteDatabaseForProfileUpdate() {
        if (objDbHelper != null) {
            objDbHelper.openDatabase();
            objDbHelper.truncateDB("profileUpdate");
            objCommon.objSharedPref.removeSharedPrefernceValue("TBL_ALL_PADS");
            objCommon.objSharedPref.removeSharedPrefernceValue("TBL_SOCIAL_PADS");
            objCommon.objSharedPref.removeSharedPrefernceValue("TBL_DEAL_PADS");
            objCommon.objSharedPref.removeSharedPrefernceValue("TBL_EVENT_PADS");
            objCommon.objSharedPref.removeSharedPrefernceValue("TBL_NEWS_PADS");

        }
    }

    /**
     * implemented for getting API response
     *
     * @param apiResponse
     * @param isSuccess
     * @param apiName
     * @param keepExisting
     * @param isCached
     * @param jsonFor
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject apiResponse, Boolean isSuccess, String apiName, Boolean keepExisting, Boolean isCached, String jsonFor) {
        // Pad-detail responses open SocialDetails with the returned data; every other apiName,
        // including list and sync responses, goes to the else branch below.
        if (apiName.equals("app/pads/list")) {
            if (isSuccess) {
                if (apiResponse.has("data")) {
                    JSONObject objData = null;
                    try {
                        objData = apiResponse.getJSONObject("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        if (apiName.equals("app/pad/detail")) {
            if (isSuccess) {
                if (apiResponse.has("data")) {
                    JSONObject objData = null;
                    try {
                        objData = apiResponse.getJSONObject("data");
                        Intent intent = new Intent(getActivity(), SocialDetails.class);
                        intent.putExtra("padlist", objData.toString());
                        intent.putExtra("fromTag", "fav_pads");
                        // Request code 11 is the one onActivityResult waits for to reload the
                        // list; the loader shown by callPadDetailsApi is hidden after the screen
                        // is started.
                        startActivityForResult(intent, 11);
                        if (objCommon.isLoading()) {
                            objCommon.hideLoading();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Local mode: the response is written to TBL_ALL_PADS and to the saved sync details
            // before the list is shown.
            if (strFromClass == null) {
                isPullRefresh.setRefreshing(false);
                if (isSuccess) {
                    // Parsing the data
                    PadsPojo objPadsPojo = new Gson().fromJson(apiResponse.toString(), new TypeToken<PadsPojo>() {
                    }.getType());
                    if (objPadsPojo != null) {
                        // update last sync data in json format to shared preference
                        GetLastSyncDetailsForPad objGetLastSyncDetailsForPad = null;
                        // Starts from the saved sync details, or from a fresh object when nothing
                        // is saved, so fields not replaced here, such as ts, keep their earlier
                        // value.
                        String strLastSyncDetails = objCommon.objSharedPref.getSavedSharedPrefenceString("TBL_ALL_PADS");
                        objGetLastSyncDetailsForPad = new Gson().fromJson(strLastSyncDetails, GetLastSyncDetailsForPad.class);
                        if (objGetLastSyncDetailsForPad == null) {
                            objGetLastSyncDetailsForPad = new GetLastSyncDetailsForPad();
                        }
                        objGetLastSyncDetailsForPad.last_sync_id = objPadsPojo.getData().getLastSyncId();
                        // Integer division on the number of sync ids: 23 ids give page 4, and 4
                        // ids give page 0.
                        objGetLastSyncDetailsForPad.page = objPadsPojo.getData().getLastSyncId().size() / 5;
                        objGetLastSyncDetailsForPad.count = objPadsPojo.getData().getCount();

                        // A trailing null from the previous load is dropped so new pads are not
                        // placed after it. An empty list means a first load, and that is the only
                        // case outside a refresh where ts is replaced.
                        if (objAllPadList != null) {
                            if (objAllPadList.size() > 0) {
                                if (objAllPadList.get(objAllPadList.size() - 1) == null) {
                                    objAllPadList.remove(objAllPadList.size() - 1);
                                }
                            } else {
                                objGetLastSyncDetailsForPad.ts = objPadsPojo.getTs();
                            }
                        }

                        // New or changed pads are inserted row by row, and ids listed as deleted
                        // are removed, before either branch reads the list back.
                        if (objPadsPojo.getData().getPads() != null) {
                            if (objPadsPojo.getData().getPads().size() > 0) {
                                for (int iType = 0; iType < objPadsPojo.getData().getPads().size(); iType++) {
                                    objDbHelper.insertPadDetails("TBL_ALL_PADS", objPadsPojo.getData().getPads().get(iType));
                                }
                            }
                        }

                        if (objPadsPojo.getData().getDeleted() != null) {
                            objDbHelper.deletePadList("TBL_ALL_PADS", objPadsPojo.getData().getDeleted());
                        }

                        // After a refresh the list is rebuilt from the table rather than appended
                        // to. ts only moves forward when the refresh returned at least one pad.
                        if (isFromPullToRefresh) {
                            if (objPadsPojo.getData().getPads().size() > 0) {
                                objGetLastSyncDetailsForPad.ts = objPadsPojo.getTs();
                            }
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("TBL_ALL_PADS", new Gson().toJson(objGetLastSyncDetailsForPad));
                            getPadDataFromDB();


                        } else {

                            if (objPadsPojo.getData().getPads() != null) {

                                if (objPadsPojo.getData().getPads().size() > 0) {
                                    // keepExisting false replaces the list, while true appends to
                                    // it, as for a load-more page.
                                    if (!keepExisting) {
                                        objAllPadList.clear();
                                    }

                                    objAllPadList.addAll(objPadsPojo.getData().getPads());
                                    // With a count of 25 and 20 pads held, a null is appended so
                                    // the list ends in the more-to-load marker; at 25 of 25 none
                                    // is added.
                                    if (objAllPadList.size() < objPadsPojo.getData().getCount() && objAllPadList.size() > 0) {
                                        objAllPadList.add(null);
                                    }

                                    if (objAllPadList != null) {
                                        if (objAllPadList.size() > 0) {
                                            for (int iList = 0; iList < objAllPadList.size(); iList++) {

                                                // The null marker is skipped. Single quotes in an id
                                                // are doubled so the id stays inside the quoted SQL
                                                // value.
                                                if (objAllPadList.get(iList) != null) {
                                                    // here check in favourite table if pad is already faviourted
                                                    if (objDbHelper.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID='" + String.valueOf(objAllPadList.get(iList).getId()).replace("'", "''") + "'")) {
                                                        objAllPadList.get(iList).setFavorite("yes");
                                                    } else {
                                                        objAllPadList.get(iList).setFavorite("no");
                                                    }
                                                }
                                            }
                                            feedAllRecycAdapter.passPadList(objAllPadList);
                                            feedAllRecycAdapter.notifyDataSetChanged();
                                            emptyLyt.setVisibility(View.GONE);
                                        } else {
                                            emptyLyt.setVisibility(View.VISIBLE);
                                            objAllPadList.clear();
                                            feedAllRecycAdapter.passPadList(objAllPadList);
                                            feedAllRecycAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    // A page without pads empties the list only when it replaces it.
                                    if (!keepExisting) {
                                        objAllPadList.clear();
                                    }
                                    if (!objAllPadList.isEmpty() && objAllPadList.size() < objPadsPojo.getData().getCount())
                                        objAllPadList.add(null);
                                    emptyLyt.setVisibility(objAllPadList.isEmpty() ? View.VISIBLE : View.GONE);
                                    feedAllRecycAdapter.passPadList(objAllPadList);
                                    feedAllRecycAdapter.notifyDataSetChanged();
                                }


                            }
                            // Sync details are saved on this path too, so the last sync ids and
                            // count reflect the page just received.
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("TBL_ALL_PADS", new Gson().toJson(objGetLastSyncDetailsForPad));

                        }


                    }
                }
            } else {
                // API mode: sync ids and count are taken from every page, and the trailing null is
                // replaced before the new pads are added.
                if (isSuccess) {
                    PadsPojo objPadsPojo = new Gson().fromJson(apiResponse.toString(), new TypeToken<PadsPojo>() {
                    }.getType());
                    if (objPadsPojo != null) {
                        emptyLyt.setVisibility(View.GONE);
                        // The first page replaces the list; later pages add to it.
                        if (page == 1)
                            objAllPadList.clear();
                        objLastSyncDate.addAll(objPadsPojo.getData().getLastSyncId());
                        count = objPadsPojo.getData().getCount();
                        if (objAllPadList.size() > 0) {
                            if (objAllPadList.get(objAllPadList.size() - 1) == null) {
                                objAllPadList.remove(objAllPadList.size() - 1);
                            }
                        }
                        objAllPadList.addAll(objPadsPojo.getData().getPads());

                        // The marker is decided by the list size against the total count: 20 pads
                        // of 25 get a null, while 25 of 25 do not.
                        if (objAllPadList.size() < count) {
                            objAllPadList.add(null);
                        }

                        feedAllRecycAdapter.passPadList(objAllPadList);
                        feedAllRecycAdapter.notifyDataSetChanged();

                    }
                }
            }

            // Hides the indicator shown for the first API-mode page, a pad-detail call or a
            // dismissed bottom sheet.
            if (objCommon != null) {
                if (objCommon.isLoading()) {
                    objCommon.hideLoading();
                }
            }

        }


    }

    /**
     * called when the API call fails
     *
     * @param error
     * @param apiPath
     */
    @Override
    public void interfaceToPassError(String error, String apiPath) {
        // A failed call stops the spinner, hides the loader and re-enables card clicks, so an
        // error on a detail request does not leave the cards locked.
        isPullRefresh.setRefreshing(false);
        isclicked = false;
        if (objCommon.isLoading()) {
            objCommon.hideLoading();
        }
    }

    @Override
    public void getSelectedItem(int position, List<Pad> padList, String padFrom) {
        // The "detele" tag removes the card locally without a reload; the empty layout is shown
        // only once the last card has gone.
        if (padFrom.equals("detele")) {
            objAllPadList.remove(position);
            if (objAllPadList.size() == 0) {
                emptyLyt.setVisibility(View.VISIBLE);
            } else {
                feedAllRecycAdapter.passPadList(objAllPadList);
            }
        } else if (!isclicked) {
            isclicked = true;
            // Here open the DealDetails page
            if (padList != null) {
                if (padList.get(position) != null) {
                    if (padList.get(position).getPadType() != null) {
                        // Social and forsale pads need their full details from app/pad/detail
                        // before a screen opens; other pad types open DealsDetails straight away
                        // with the pad serialized to JSON.
                        if (!padList.get(position).getPadType().equals("social") && !padList.get(position).getPadType().equals("forsale") ) {
                            Intent intent = new Intent(getActivity(), DealsDetails.class);
                            intent.putExtra("padlist", new Gson().toJson(padList.get(position)));
                            intent.putExtra("position", String.valueOf(position));
                            intent.putExtra("fromTag", "fav_pads");
                            startActivityForResult(intent, 11);
                        } else {
                            callPadDetailsApi(padList.get(position).getId());
                        }


                    }
                }
            }
        }
    }

    /**
     * This interface is implemented for more button click
     *
     * @param padDetails
     * @param position
     */
    @Override
    public void moreButton(Pad padDetails, int position) {
        // Logged-in users get the bottom sheet, which reports back through fragmentdismissed;
        // others see a dialog instead.
        if (objCommon != null) {
            if (getActivity() != null) {
                if (objCommon.isLogin()) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    BottomSheetFragment objBottomSheetFragment = new BottomSheetFragment(padDetails, this, position, getActivity(), this, "ALLPads");
                    objBottomSheetFragment.show(fm, objBottomSheetFragment.getTag());
                } else {
                    objCommon.alertBuilderdialog(getActivity().getResources().getString(R.string.dlg_msg_title_more), "", "");
                }
            }
        }
    }

    /**
     * With a null id the request is still sent, just without a pad_id entry; the loader is shown
     * first and hidden by the response or error handler.
     */
    private void callPadDetailsApi(String pad_id) {
        // calling pad details API.
        Map<String, Object> objMap = new HashMap<>();
        if (pad_id != null) {
            objMap.put("pad_id", pad_id);
        }
        if (!objCommon.isLoading()) {
            objCommon.showLoading();
        }
        objCommon.connectAPI("app/pad/detail", objMap, "POST", "normal", false, false, "paddetails");
    }

    /**
     * This swipe refresh layout is implemented for refresh the pads on All
     */
    @Override
    public void onRefresh() {
        refreshPads();
    }

    /**
     * Marks the next sync response as a refresh, so the handler saves sync details and rebuilds
     * the list from the table.
     */
    private void refreshPads() {
        isFromPullToRefresh = true;
        if (objCommon != null) {
            objCommon.syncPadAPI("TBL_ALL_PADS", false);
        }
    }

    private void getUpdateFromProfile() {
        // Any receiver from an earlier onCreateView is unregistered before it is replaced, so at
        // most one copy stays registered with the application-wide manager.
        if (profileUpdteBR != null) {
            LocalBroadcastManager.getInstance(FacebookSdk.getApplicationContext()).unregisterReceiver(profileUpdteBR);
        }
        // On a profile update the tables are emptied, the first page is requested again and the
        // list is redrawn from the now-empty table.
        profileUpdteBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                deleteDatabaseForProfileUpdate();
                getProfileUpdatedPads();
                getPadDataFromDB();
            }
        };

        LocalBroadcastManager.getInstance(FacebookSdk.getApplicationContext()).registerReceiver(profileUpdteBR, new IntentFilter("ProfileUpdateBroadCast"));
    }

    @Override
    public void onLoadMore() {
        if (!isPullRefresh.isRefreshing()) {
            isFromPullToRefresh = false;
        }
        // Local mode asks syncPadAPI for more pads with the flag set to true, while API mode
        // simply requests the next page.
        if (strFromClass == null) {
            if (objCommon != null) {
                objCommon.syncPadAPI("TBL_ALL_PADS", true);
            }
        } else {
            page = page + 1;
            showAllDealsNews();
        }


    }

    /**
     * -- here this method calls for pads list from TBL_ALL_PADS
     */

    private void getPadDataFromDB() {
        if (objAllPadList != null) {
            objAllPadList.clear();
            GetLastSyncDetailsForPad objGetLastSyncDetailsForPad = null;
            String strLastSyncDetails = objCommon.objSharedPref.getSavedSharedPrefenceString("TBL_ALL_PADS");
            objGetLastSyncDetailsForPad = new Gson().fromJson(strLastSyncDetails, GetLastSyncDetailsForPad.class);
            List<String> lastIdList = new ArrayList<>();
            if (objGetLastSyncDetailsForPad != null) {
                lastIdList.addAll(objGetLastSyncDetailsForPad.last_sync_id);
            }
            objAllPadList = objDbHelper.getPadsList("SELECT DISTINCT FLD_ID,OBJECT FROM TBL_ALL_PADS WHERE FLD_ID=?", lastIdList);

            // The saved count decides the more-to-load marker, as in the response handler: 15 rows
            // against a count of 40 adds a trailing null.
            if (objGetLastSyncDetailsForPad != null) {
                if (objGetLastSyncDetailsForPad.count != null) {
                    if (objAllPadList.size() < objGetLastSyncDetailsForPad.count && objAllPadList.size() > 0) {
                        objAllPadList.add(null);
                    }
                }
            }

            if (objAllPadList != null) {
                if (objAllPadList.size() > 0) {

                    for (int iList = 0; iList < objAllPadList.size(); iList++) {

                        if (objAllPadList.get(iList) != null) {

                            // here check in favourite table if pad is already faviourted
                            if (objDbHelper.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID='" + String.valueOf(objAllPadList.get(iList).getId()).replace("'", "''") + "'")) {
                                objAllPadList.get(iList).setFavorite("yes");
                            } else {
                                objAllPadList.get(iList).setFavorite("no");
                            }
                        }
                    }
                    feedAllRecycAdapter.passPadList(objAllPadList);
                    feedAllRecycAdapter.notifyDataSetChanged();
                    emptyLyt.setVisibility(View.GONE);
                } else {
                    emptyLyt.setVisibility(View.VISIBLE);
                    feedAllRecycAdapter.passPadList(objAllPadList);
                    feedAllRecycAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from a detail screen reloads from the table, since the detail
        // screen may have changed the pad or its favourite state.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            isclicked = false;
            getPadDataFromDB();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in getUpdateFromProfile.
        LocalBroadcastManager.getInstance(FacebookSdk.getApplicationContext()).unregisterReceiver(profileUpdteBR);
    }

    @Override
    public void fragmentdismissed() {
        // call the api. A report has emptied the pad tables, so their saved paging goes too and
        // the first page is fetched anew; a company's pads (SeeAllPads) likewise from the API.
        if (strFromClass != null) {
            page = 1;
            objLastSyncDate.clear();
            showAllDealsNews();
        } else if (objCommon.checkNetworkConnection()) {
            // Shows the loader before the sync, unless one is already showing.
            if (!objCommon.isLoading()) {
                objCommon.showLoading();
            }
            objCommon.objSharedPref.removeSharedPrefernceValue("TBL_ALL_PADS");
            objCommon.syncPadAPI("TBL_ALL_PADS", false);
        } else {
            Toast.makeText(getContext(), "There is no internet connection please try again", Toast.LENGTH_LONG).show();
        }
    }
}
