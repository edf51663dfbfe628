/*
 * Shows deal pads in a list, from one of two sources chosen by the "fromClass" argument. Without
 * it, pads come from the local TBL_DEAL_PADS table, which Commonclass.syncPadAPI refreshes. The
 * sync state (last sync ids, page, count, ts) is kept as JSON in shared preferences under the same
 * key, and getPadDataFromDB reads it back. With it, one company's deals are fetched ten at a time
 * from the pads list API, and the page counter and the gathered last sync ids are kept in fields.
 * Both paths answer through interfaceAPIPassResponse, which merges pads into objDealPadList, marks
 * favourites, and ends the list with a null entry while it holds fewer pads than the server count.
 */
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the listener for Commonclass responses, adapter callbacks, load-more, pull-to-refresh
 * and the options bottom sheet's dismissal.
 */
public class DealsPads extends Fragment implements getAPIResponseFromCommonClass, DealdetailsInterface, LoadMoreShops, SwipeRefreshLayout.OnRefreshListener, Dismissfrag {

    private Commonclass objCommon;

    private ConstraintLayout emptyLyt;

    private String strCourseId;

    private SwipeRefreshLayout isPullRefresh;

    private DBHelperClass objDbHelper;

    private FeedAllRecycAdapter feedAllRecycAdapter;

    /**
     * Rows handed to the adapter. A trailing null entry marks that the server count is larger than
     * the number of pads held, and it is removed before each merge.
     */
    private List<Pad> objDealPadList = new ArrayList<>();

    /**
     * Set by refreshPads and cleared by onLoadMore when no refresh is running. A successful table
     * response with this flag set saves the sync state and reloads from the database instead of
     * merging into the list.
     */
    private Boolean isFromPullToRefresh = false;
    /**
     * Stops a second detail screen from opening until onResume, setMenuVisibility or a RESULT_OK
     * return clears it.
     */
    private Boolean isclicked = false;
    private String strFromClass = null;
    /**
     * Company mode only: the page to request. It starts at 1, onLoadMore raises it, and a failed
     * request lowers it again.
     */
    private int page = 1;
    /**
     * Company mode only: the total the server reports, compared with the list size to decide on
     * the trailing null.
     */
    private int count = 0;
    /**
     * Company mode only: the last sync ids from every page loaded so far, sent back with each
     * request past page 1.
     */
    private List<String> objLastSyncDate = new ArrayList<>();
    /**
     * Lets the first onResume after onCreateView skip a reload, because onCreateView has already
     * loaded.
     */
    private boolean isFromOnCreate = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, container, false);

        // Both arguments are optional. A missing fromClass leaves the fragment in table mode.
        if (getArguments() != null) {
            if (getArguments().getString("fromClass") != null) {
                strFromClass = getArguments().getString("fromClass");
            }
            if (getArguments().getString("courseId") != null) {
                strCourseId = getArguments().getString("courseId");
            }
        }

        isFromOnCreate = true;

        declare(view);

        showAllDealsPads();

        return view;
    }

    private void declare(View view) {
        RecyclerView rv_feed_all = view.findViewById(R.id.feed_all_recycler_view);
        if (getActivity() != null) {
            // This fragment is passed as the response listener, so API results return to
            // interfaceAPIPassResponse and interfaceToPassError.
            objCommon = new Commonclass(getActivity(), this, this);
        }

        if (getActivity() != null) {
            objDbHelper = new DBHelperClass(getActivity());
        }

        // The database is opened here, before showAllDealsPads and the response handlers run their
        // queries.
        objDbHelper.openDatabase();

        isPullRefresh = view.findViewById(R.id.Id_PullToRefresh_All);
        isPullRefresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorGreen));
        isPullRefresh.setOnRefreshListener(this);

        emptyLyt = view.findViewById(R.id.Id_Empty_lyt);

        AppCompatTextView tvEmptyText = view.findViewById(R.id.Id_empty_text);
        tvEmptyText.setText(getResources().getString(R.string.str_no_deals));

        if (getContext() != null) {
            rv_feed_all.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        if (getActivity() != null) {
            // The adapter gets this fragment and the lifecycle, and is later fed only through
            // passPadList.
            feedAllRecycAdapter = new FeedAllRecycAdapter(getActivity(), getContext(), this, rv_feed_all, this, getLifecycle());
            rv_feed_all.setAdapter(feedAllRecycAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isclicked = false;

        // Only later resumes reload; a company's list restarts from page 1. The first one just
        // clears the flag.
        if (!isFromOnCreate) {
            if (strFromClass != null) {
                page = 1;
                objLastSyncDate.clear();
            }
            showAllDealsPads();
        } else
            isFromOnCreate = false;
    }

    @Override
    public void setMenuVisibility(boolean isVisibletoUser) {
        // Reloads each time the fragment becomes visible in its pager, after clearing the tap
        // guard.
        if (isVisibletoUser) {
            isclicked = false;
            showAllDealsPads();
        }
    }

    /**
     * In table mode, stored rows are shown at once and a sync is started to bring them up to date.
     * An empty table is synced only when a network is present; otherwise a toast is shown. In
     * company mode, a POST to app/pads/list is sent for the current page.
     */
    private void showAllDealsPads() {
        String strFilterUrl;

        if (strFromClass == null) {
            if (objDbHelper != null) {
                if (objDbHelper.checkIfTableValueExist("SELECT * FROM TBL_DEAL_PADS")) {
                    getPadDataFromDB();
                    refreshPads();
                } else {
                    if (objCommon.checkNetworkConnection()) {
                        objCommon.syncPadAPI("TBL_DEAL_PADS", false);
                    } else {
                        Toast.makeText(getContext(), "There is no internet connection please try again", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            strFilterUrl = "app/pads/list";
            Map<String, Object> strParams = new HashMap<>();
            // pad_type is sent as a JSON array string naming deal. company_id comes from the
            // courseId argument and stays null if that argument was not given.
            strParams.put("limit", "10");
            strParams.put("pad_type", "[\"deal\"]");
            strParams.put("company_id", strCourseId);
            // Page 1 is sent without last_sync_id. Later pages send every id gathered so far, for
            // example the ids from both page 1 and page 2 when asking for page 3.
            if (page == 1){
                strParams.put("page", page);
            } else {
                strParams.put("page", page);
                strParams.put("last_sync_id", objCommon.returnArray(objLastSyncDate));
            }

            if (objCommon != null) {
                // The loading dialog is shown only if it is not already up.
                // interfaceAPIPassResponse or interfaceToPassError hides it.
                if (!objCommon.isLoading())
                    objCommon.showLoading();
                objCommon.connectAPI(strFilterUrl, strParams, "POST", "normal", false, false, "news");
            }
        }
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject jsonRes, Boolean status, String msg, Boolean isLoadMore, Boolean isFromCache, String strApiVal) {
        if (objCommon != null) {
            // The refresh spinner stops on every response, in either mode.
            isPullRefresh.setRefreshing(false);
            // Table mode: stores the returned pads in TBL_DEAL_PADS, drops deleted ones, saves the
            // sync state, then updates the list.
            if (strFromClass == null) {
                if (status) {
                    PadsPojo padsPojo = new Gson().fromJson(jsonRes.toString(), new TypeToken<PadsPojo>() {
                    }.getType());

                    if (padsPojo != null) {
                        // Sync state saved earlier is reused, so fields not set below keep their
                        // old values. If none was saved, a new object is started.
                        GetLastSyncDetailsForPad objLastSyncDetails = new Gson().fromJson(objCommon.objSharedPref.getSavedSharedPrefenceString("TBL_DEAL_PADS"), GetLastSyncDetailsForPad.class);

                        if (objLastSyncDetails != null) {
                            objLastSyncDetails = new Gson().fromJson(objCommon.objSharedPref.getSavedSharedPrefenceString("TBL_DEAL_PADS"), GetLastSyncDetailsForPad.class);
                        } else {
                            objLastSyncDetails = new GetLastSyncDetailsForPad();
                        }
                        // last_sync_id is replaced by the list in the response. page is that
                        // list's size divided by five using integer division, so 12 ids give page
                        // 2.
                        objLastSyncDetails.last_sync_id = padsPojo.getData().getLastSyncId();
                        int p = padsPojo.getData().getLastSyncId().size() / 5;
                        objLastSyncDetails.page = p;
                        objLastSyncDetails.count = padsPojo.getData().getCount();

                        // A trailing null left from an earlier response is removed before merging.
                        // When the list is empty, ts is taken from this response instead.
                        if (objDealPadList != null) {
                            if (objDealPadList.size() > 0) {
                                if (objDealPadList.get(objDealPadList.size() - 1) == null) {
                                    objDealPadList.remove(objDealPadList.size() - 1);
                                }
                            } else
                                objLastSyncDetails.ts = padsPojo.getTs();
                        }

                        int i;
                        if (padsPojo.getData().getPads() != null && padsPojo.getData().getPads().size() > 0) {
                            for (i = 0; i < padsPojo.getData().getPads().size(); i++) {
                                // Each returned pad is written to the table and each deleted id is
                                // removed. After that, the list is rebuilt either from the
                                // database or from the response.
                                objDbHelper.insertPadDetails("TBL_DEAL_PADS", padsPojo.getData().getPads().get(i));
                            }
                        }

                        if (padsPojo.getData().getDeleted() != null) {
                            objDbHelper.deletePadList("TBL_DEAL_PADS", padsPojo.getData().getDeleted());
                        }

                        // After a pull-to-refresh, ts is updated only if pads came back. The list
                        // is then rebuilt from the table so it matches the stored rows.
                        if (isFromPullToRefresh) {
                            if (padsPojo.getData().getPads() != null && padsPojo.getData().getPads().size() > 0) {
                                objLastSyncDetails.ts = padsPojo.getTs();
                            }

                            objCommon.objSharedPref.saveAStringToSharedPrefernce("TBL_DEAL_PADS", new Gson().toJson(objLastSyncDetails));

                            getPadDataFromDB();

                        } else {
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("TBL_DEAL_PADS", new Gson().toJson(objLastSyncDetails));
                            if (padsPojo.getData().getPads() != null) {
                                if (padsPojo.getData().getPads().size() > 0) {
                                    // A load-more response appends to the list; any other response
                                    // replaces it.
                                    if (!isLoadMore)
                                        objDealPadList.clear();

                                    objDealPadList.addAll(padsPojo.getData().getPads());

                                    // For example, with 10 pads held and a count of 25, a null is
                                    // appended to mark that more remain.
                                    if (objDealPadList.size() < padsPojo.getData().getCount() && objDealPadList.size() > 0)
                                        objDealPadList.add(null);

                                    if (objDealPadList.size() > 0) {
                                        for (i = 0; i < objDealPadList.size(); i++) {
                                            if (objDealPadList.get(i) != null) {
                                                // Favourite flags are recomputed for every row from
                                                // TBL_FAVOURITES, with the id quoted by
                                                // sqlEscapeString.
                                                if (objDbHelper.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(objDealPadList.get(i).getId())))) {
                                                    objDealPadList.get(i).setFavorite("yes");
                                                } else {
                                                    objDealPadList.get(i).setFavorite("no");
                                                }
                                            }
                                        }
                                        feedAllRecycAdapter.passPadList(objDealPadList);

                                        emptyLyt.setVisibility(View.GONE);
                                        if (emptyLyt != null) {
                                            emptyLyt.setVisibility(View.GONE);
                                        }
                                    } else {
                                        emptyLyt.setVisibility(View.VISIBLE);
                                        objDealPadList.clear();
                                        feedAllRecycAdapter.passPadList(objDealPadList);
                                    }
                                } else {
                                    // A response with no pads leaves the rows as they were. It
                                    // puts the trailing null back if the count is still larger,
                                    // and shows the empty layout only when no rows exist.
                                    if (!objDealPadList.isEmpty() && objDealPadList.size() < padsPojo.getData().getCount())
                                        objDealPadList.add(null);
                                    if (emptyLyt != null) {
                                        emptyLyt.setVisibility(objDealPadList.isEmpty() ? View.VISIBLE : View.GONE);
                                    }
                                    feedAllRecycAdapter.passPadList(objDealPadList);
                                }
                            }
                        }
                    }
                }
            } else {
                // Company mode: merges the page into the list, using the count and last sync ids
                // from the response.
                if (status) {
                    PadsPojo padsPojo = new Gson().fromJson(jsonRes.toString(), new TypeToken<PadsPojo>() {
                    }.getType());

                    if (padsPojo != null) {
                        emptyLyt.setVisibility(View.GONE);
                        // The first page replaces the list; later pages add to it.
                        if (page == 1)
                            objDealPadList.clear();
                        // Ids are appended rather than replaced, so later requests carry the ids
                        // of every page loaded so far.
                        objLastSyncDate.addAll(padsPojo.getData().getLastSyncId());
                        count = padsPojo.getData().getCount();

                        if (objDealPadList.size() > 0) {
                            if (objDealPadList.get(objDealPadList.size() - 1) == null) {
                                objDealPadList.remove(objDealPadList.size() - 1);
                            }
                        }

                        if (padsPojo.getData().getPads() != null)
                            objDealPadList.addAll(padsPojo.getData().getPads());

                        // For example, after pages 1 and 2 with 10 pads each and a count of 23,
                        // the list holds 20 pads plus a null.
                        if (objDealPadList.size() < count) {
                            objDealPadList.add(null);
                        }

                        feedAllRecycAdapter.passPadList(objDealPadList);
                    }
                }

            }

            // Hides the loading dialog in both modes, including when status is false.
            if (objCommon.isLoading())
                objCommon.hideLoading();

        }
    }

    @Override
    public void interfaceToPassError(String strResponseErrorMsg, String strMethodName) {
        // Errors dismiss the loading dialog and the refresh spinner, and undo the page increment.
        // The list stays as it was.
        isPullRefresh.setRefreshing(false);
        if (strFromClass != null && page > 1)
            page--;
        if (objCommon.isLoading())
            objCommon.hideLoading();
    }

    //OnCLick Pad InterFace
    @Override
    public void getSelectedItem(int position, List<Pad> category, String key) {
        // "detele": the options sheet removed or reported this pad, so only its row goes.
        if (key.equals("detele")) {
            objDealPadList.remove(position);
            feedAllRecycAdapter.passPadList(objDealPadList);
            return;
        }
        // Taps are ignored until the guard is reset, so a quick double tap opens only one detail
        // screen.
        if (!isclicked) {
            isclicked = true;

            Intent deals_intent = new Intent(getActivity(), DealsDetails.class);
            if (objDealPadList != null)
                deals_intent.putExtra("padlist", new Gson().toJson(objDealPadList.get(position)));
            deals_intent.putExtra("position", String.valueOf(position));
            deals_intent.putExtra("fromTag", "fav_pads");
            startActivityForResult(deals_intent, 11);
        }

    }

    @Override
    public void onLoadMore() {

        // A load-more that arrives during a running refresh keeps the pull-to-refresh flag, so its
        // response is still handled as a refresh.
        if (!isPullRefresh.isRefreshing()) {
            isFromPullToRefresh = false;
        }

        if (strFromClass == null) {
            if (objCommon != null) {
                // Table mode passes true here, while refreshPads and fragmentdismissed pass false.
                objCommon.syncPadAPI("TBL_DEAL_PADS", true);
            }
        } else {
            // Company mode asks for the next page. interfaceToPassError steps the page back if the
            // request fails.
            page++;
            showAllDealsPads();
        }
    }

    @Override
    public void onActivityResult(int req, int responseCode, Intent data) {

        // Only a RESULT_OK return from the detail screen re-enables taps here; for any other
        // result the guard stays set until onResume.
        if (req == 11 && responseCode == Activity.RESULT_OK) {
            isclicked = false;
            // The course-filtered list is reloaded from the API by the following onResume.
            if (strFromClass == null)
                getPadDataFromDB();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always syncs the table, even in company mode.
        refreshPads();
    }

    private void refreshPads() {
        isFromPullToRefresh = true;
        if (objCommon != null) {
            objCommon.syncPadAPI("TBL_DEAL_PADS", false);
        }
    }

    /**
     * Rebuilds the list from TBL_DEAL_PADS, using the last sync ids saved in shared preferences
     * with a query that selects by FLD_ID. It then adds the trailing null and the favourite flags
     * in the same way as the response path.
     */
    private void getPadDataFromDB() {
        List<String> objLastSyncIds = new ArrayList<>();
        GetLastSyncDetailsForPad objLastSyncDetails = new Gson().fromJson(objCommon.objSharedPref.getSavedSharedPrefenceString("TBL_DEAL_PADS"), GetLastSyncDetailsForPad.class);

        if (objLastSyncDetails != null && objLastSyncDetails.last_sync_id != null)
            objLastSyncIds.addAll(objLastSyncDetails.last_sync_id);

        objDealPadList.clear();
        // The field is replaced by the list that getPadsList returns, rather than filled in place.
        objDealPadList = objDbHelper.getPadsList("SELECT DISTINCT FLD_ID,OBJECT FROM TBL_DEAL_PADS WHERE FLD_ID=?", objLastSyncIds);

        // The null is added only if a count was saved and the list is non-empty but shorter than
        // it, for example 15 rows against a count of 40.
        if (objLastSyncDetails != null && objLastSyncDetails.count != null && objDealPadList.size() < objLastSyncDetails.count && objDealPadList.size() > 0)
            objDealPadList.add(null);

        if (objDealPadList.size() > 0) {
            for (int i = 0; i < objDealPadList.size(); i++) {
                if (objDealPadList.get(i) != null) {
                    if (objDbHelper.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(objDealPadList.get(i).getId())))) {
                        objDealPadList.get(i).setFavorite("yes");
                    } else {
                        objDealPadList.get(i).setFavorite("no");
                    }
                }
            }
            feedAllRecycAdapter.passPadList(objDealPadList);
            if (emptyLyt != null)
                emptyLyt.setVisibility(View.GONE);
        } else {
            if (emptyLyt != null)
                emptyLyt.setVisibility(View.VISIBLE);
            feedAllRecycAdapter.passPadList(objDealPadList);
        }
    }

    @Override
    public void moreButton(Pad _padItem, int toAdapterPosition) {
        if (objCommon != null && getActivity()!= null) {
            // Users who are not logged in get a dialog instead of the options sheet. The sheet is
            // given this fragment, the pad and its row position.
            if (objCommon.isLogin()) {
                FragmentManager fm = (getActivity()).getSupportFragmentManager();
                BottomSheetFragment bottomSheetFragment = new BottomSheetFragment(_padItem, this, toAdapterPosition, getActivity(), this, "DealPads");
                bottomSheetFragment.show(fm, bottomSheetFragment.getTag());
            } else {
                objCommon.alertBuilderdialog(getActivity().getResources().getString(R.string.dlg_msg_title_more), "", "");
            }
        }
    }

    @Override
    public void fragmentdismissed() {
        // After the bottom sheet closes, the table is synced again with a non-load-more request.
        // A company's deals (SeeAllPads) are fetched again from their first page. Offline, only a
        // toast is shown.
        if (strFromClass != null) {
            page = 1;
            objLastSyncDate.clear();
            showAllDealsPads();
        } else if (objCommon.checkNetworkConnection()) {
            if (!objCommon.isLoading()) {
                objCommon.showLoading();
            }
            objCommon.syncPadAPI("TBL_DEAL_PADS", false);
        } else {
            Toast.makeText(getContext(), "There is no internet connection please try again", Toast.LENGTH_LONG).show();
        }
    }

}
