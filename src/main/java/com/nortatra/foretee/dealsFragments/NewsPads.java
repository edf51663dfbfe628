package com.nortatra.foretee.dealsFragments;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import java.util.List;

import org.json.JSONObject;

/**
 * News pads list, shown from the local TBL_NEWS_PADS table and kept in sync through
 * Commonclass.syncPadAPI, like DealsPads and SocialPads. EventsPads is the same list on
 * TBL_EVENT_PADS. The table name is also the shared preference key of the table's sync state.
 */
public class NewsPads extends Fragment implements getAPIResponseFromCommonClass, DealdetailsInterface, LoadMoreShops, SwipeRefreshLayout.OnRefreshListener, Dismissfrag {

    private final String strTable;
    /**
     * The screen name BottomSheetFragment switches on.
     */
    private final String strFrom;
    private final String strEmptyText;

    private Commonclass objCommon;
    private DBHelperClass objDbHelper;
    private SwipeRefreshLayout isPullRefresh;
    private ConstraintLayout emptyLyt;
    private FeedAllRecycAdapter feedAllRecycAdapter;

    /**
     * A trailing null entry is the load-more row: the server holds more pads than are listed.
     */
    private List<Pad> objPadList = new ArrayList<>();

    private Boolean isFromPullToRefresh = false;
    private Boolean isclicked = false;

    public NewsPads() {
        this("TBL_NEWS_PADS", "NewsPads", "No news available now");
    }

    NewsPads(String table, String from, String emptyText) {
        strTable = table;
        strFrom = from;
        strEmptyText = emptyText;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, container, false);
        declare(view);
        return view;
    }

    /**
     * Helpers and views are only set up while an activity is attached; otherwise objDbHelper stays
     * null and showPads does nothing.
     */
    private void declare(View view) {
        if (getActivity() == null)
            return;
        objCommon = new Commonclass(getActivity(), this, this);
        objDbHelper = new DBHelperClass(getActivity());
        objDbHelper.openDatabase();

        isPullRefresh = view.findViewById(R.id.Id_PullToRefresh_All);
        isPullRefresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorGreen));
        isPullRefresh.setOnRefreshListener(this);

        emptyLyt = view.findViewById(R.id.Id_Empty_lyt);
        AppCompatTextView tvEmptyText = view.findViewById(R.id.Id_empty_text);
        tvEmptyText.setText(strEmptyText);

        RecyclerView rv_feed_all = view.findViewById(R.id.feed_all_recycler_view);
        rv_feed_all.setLayoutManager(new LinearLayoutManager(getActivity()));
        feedAllRecycAdapter = new FeedAllRecycAdapter(getActivity(), getContext(), this, rv_feed_all, this, getLifecycle());
        rv_feed_all.setAdapter(feedAllRecycAdapter);
    }

    /**
     * Reloads on every return to the screen and clears the tap guard.
     */
    @Override
    public void onResume() {
        super.onResume();
        isclicked = false;
        showPads();
    }

    /**
     * The pager calls this when the page becomes visible, so switching tabs reloads the list too.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            isclicked = false;
            showPads();
        }
    }

    /**
     * Cached rows are shown at once and then refreshed. An empty table gets a first sync when
     * online; offline only a toast is shown.
     */
    private void showPads() {
        if (objDbHelper == null)
            return;
        if (objDbHelper.checkIfTableValueExist("SELECT * FROM " + strTable)) {
            getPadDataFromDB();
            refreshPads();
        } else if (objCommon.checkNetworkConnection()) {
            objCommon.syncPadAPI(strTable, false);
        } else {
            Toast.makeText(getContext(), "There is no internet connection please try again", Toast.LENGTH_LONG).show();
        }
    }

    private void refreshPads() {
        isFromPullToRefresh = true;
        if (objCommon != null)
            objCommon.syncPadAPI(strTable, false);
    }

    @Override
    public void onRefresh() {
        refreshPads();
    }

    /**
     * A paging sync. While a swipe refresh is still running its flag stays set, so the reply
     * rebuilds the list from the table.
     */
    @Override
    public void onLoadMore() {
        if (!isPullRefresh.isRefreshing())
            isFromPullToRefresh = false;
        if (objCommon != null)
            objCommon.syncPadAPI(strTable, true);
    }

    /**
     * Sync replies: returned pads are written to the table and deleted ids removed; the sync
     * state is saved under the table name. A refresh rebuilds the list from the table, any other
     * reply replaces the list (or, for load-more, appends to it).
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject jsonRes, Boolean status, String apiPath, Boolean isLoadMore, Boolean isFromCache, String tag) {
        if (objCommon == null)
            return;
        isPullRefresh.setRefreshing(false);
        if (status) {
            Gson g = new Gson();
            PadsPojo padsPojo = g.fromJson(jsonRes.toString(), new TypeToken<PadsPojo>() {
            }.getType());
            if (padsPojo != null && padsPojo.getData() != null) {
                GetLastSyncDetailsForPad objStatus = g.fromJson(objCommon.objSharedPref.getSavedSharedPrefenceString(strTable), GetLastSyncDetailsForPad.class);
                if (objStatus == null)
                    objStatus = new GetLastSyncDetailsForPad();
                objStatus.last_sync_id = padsPojo.getData().getLastSyncId();
                if (objStatus.last_sync_id != null)
                    objStatus.page = objStatus.last_sync_id.size() / 5;
                objStatus.count = padsPojo.getData().getCount();

                // The load-more null goes before new pads are appended. The timestamp is taken
                // here only when the list is still empty.
                if (objPadList.size() > 0) {
                    if (objPadList.get(objPadList.size() - 1) == null)
                        objPadList.remove(objPadList.size() - 1);
                } else
                    objStatus.ts = padsPojo.getTs();

                List<Pad> pads = padsPojo.getData().getPads();
                if (pads != null) {
                    for (Pad pad : pads)
                        objDbHelper.insertPadDetails(strTable, pad);
                }
                if (padsPojo.getData().getDeleted() != null)
                    objDbHelper.deletePadList(strTable, padsPojo.getData().getDeleted());

                if (isFromPullToRefresh) {
                    if (pads != null && pads.size() > 0)
                        objStatus.ts = padsPojo.getTs();
                    objCommon.objSharedPref.saveAStringToSharedPrefernce(strTable, g.toJson(objStatus));
                    getPadDataFromDB();
                } else {
                    objCommon.objSharedPref.saveAStringToSharedPrefernce(strTable, g.toJson(objStatus));
                    if (!isLoadMore)
                        objPadList.clear();
                    if (pads != null)
                        objPadList.addAll(pads);
                    if (objPadList.size() > 0 && objStatus.count != null && objPadList.size() < objStatus.count)
                        objPadList.add(null);
                    showList();
                }
            }
        }
        if (objCommon.isLoading())
            objCommon.hideLoading();
    }

    @Override
    public void interfaceToPassError(String message, String apiPath) {
        if (isPullRefresh != null)
            isPullRefresh.setRefreshing(false);
        if (objCommon != null && objCommon.isLoading())
            objCommon.hideLoading();
    }

    /**
     * Rebuilds the list from the table, reading the ids of the saved last_sync_id list in order.
     * A null row is added while fewer pads than the saved count are held.
     */
    private void getPadDataFromDB() {
        List<String> objLastSyncIds = new ArrayList<>();
        GetLastSyncDetailsForPad objStatus = new Gson().fromJson(objCommon.objSharedPref.getSavedSharedPrefenceString(strTable), GetLastSyncDetailsForPad.class);
        if (objStatus != null && objStatus.last_sync_id != null)
            objLastSyncIds.addAll(objStatus.last_sync_id);

        objPadList = objDbHelper.getPadsList("SELECT DISTINCT FLD_ID,OBJECT FROM " + strTable + " WHERE FLD_ID=?", objLastSyncIds);

        if (objStatus != null && objStatus.count != null && objPadList.size() < objStatus.count && objPadList.size() > 0)
            objPadList.add(null);
        showList();
    }

    /**
     * Marks each pad's favourite flag from TBL_FAVOURITES and hands the list to the adapter, or
     * shows the empty layout.
     */
    private void showList() {
        for (Pad pad : objPadList) {
            if (pad != null) {
                if (objDbHelper.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(pad.getId()))))
                    pad.setFavorite("yes");
                else
                    pad.setFavorite("no");
            }
        }
        emptyLyt.setVisibility(objPadList.size() > 0 ? View.GONE : View.VISIBLE);
        feedAllRecycAdapter.passPadList(objPadList);
    }

    /**
     * "detele" comes from the bottom sheets after a pad is removed: the row leaves the list.
     * Otherwise the tapped pad opens in DealsDetails (request code 11), guarded against a
     * second tap until resume, visibility or RESULT_OK.
     */
    @Override
    public void getSelectedItem(int position, List<Pad> padList, String key) {
        if ("detele".equals(key)) {
            if (position >= 0 && position < objPadList.size()) {
                objPadList.remove(position);
                showList();
            }
        } else if (!isclicked && position >= 0 && position < objPadList.size() && objPadList.get(position) != null) {
            isclicked = true;
            Intent intent = new Intent(getActivity(), DealsDetails.class);
            intent.putExtra("padlist", new Gson().toJson(objPadList.get(position)));
            intent.putExtra("position", String.valueOf(position));
            intent.putExtra("fromTag", "fav_pads");
            startActivityForResult(intent, 11);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            isclicked = false;
            getPadDataFromDB();
        }
    }

    /**
     * Logged-in users get the pad options sheet, others the log-in prompt.
     */
    @Override
    public void moreButton(Pad pad, int position) {
        if (objCommon != null && getActivity() != null) {
            if (objCommon.isLogin()) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                BottomSheetFragment bottomSheetFragment = new BottomSheetFragment(pad, this, position, getActivity(), this, strFrom);
                bottomSheetFragment.show(fm, bottomSheetFragment.getTag());
            } else {
                objCommon.alertBuilderdialog(getActivity().getResources().getString(R.string.dlg_msg_title_more), "", "");
            }
        }
    }

    /**
     * After the sheet closes the table is synced again, so its changes show in the list.
     */
    @Override
    public void fragmentdismissed() {
        if (objCommon == null)
            return;
        if (objCommon.checkNetworkConnection()) {
            if (!objCommon.isLoading())
                objCommon.showLoading();
            objCommon.syncPadAPI(strTable, false);
        } else {
            Toast.makeText(getContext(), "There is no internet connection please try again", Toast.LENGTH_LONG).show();
        }
    }
}
