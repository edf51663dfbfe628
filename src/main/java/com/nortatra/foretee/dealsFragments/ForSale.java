/*
 * Shows pads for sale in a swipe-to-refresh RecyclerView, backed by the TBL_FORSALE_PADS table and
 * a sync record stored as JSON in shared preferences under the same key. onResume and
 * setMenuVisibility run callForSalePads, which draws cached rows at once and then resyncs, or
 * syncs straight from the network when the table is empty. Sync replies reach
 * interfaceAPIPassResponse, which writes new pads, drops deleted ones and updates the sync record.
 * It then either rebuilds the list from the table or appends the page it received. A tap requests
 * pad details and opens SocialDetails; the more button opens an options sheet whose dismissal
 * resyncs. The isclicked and isFromPullToRefresh flags carry state between these callbacks.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as load-more, API-response, item-click, pull-refresh and sheet-dismiss
 * listener, so every callback below acts on the same list and views.
 */
public class ForSale extends Fragment implements LoadMoreShops, getAPIResponseFromCommonClass,DealdetailsInterface, SwipeRefreshLayout.OnRefreshListener,Dismissfrag {
    private FeedAllRecycAdapter feedAllRecycAdapter;
    private View rootView;
    /**
     * May end with a null entry, which marks that the server count is higher than the pads held;
     * the entry is removed before more are appended.
     */
    private List<Pad> forsaleList = new ArrayList<>();
    private Commonclass objCommon;
    private DBHelperClass objDbHelper;
    private SwipeRefreshLayout isPullRefresh;
    /**
     * isFromPullToRefresh picks how a sync reply is applied: true rebuilds from the table, false
     * merges the received page into forsaleList.
     */
    private Boolean isFromPullToRefresh = false,isclicked=false;
    private ConstraintLayout emptyLyt;
    /**
     * Index of the tapped pad, sent to SocialDetails as the "position" extra once the detail reply
     * arrives.
     */
    private int selected_position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_all, container, false);
        declare();
        return rootView;
    }

    /**
     * Does nothing until both rootView and an activity exist, leaving objCommon and objDbHelper
     * null; callForSalePads relies on that null to retry.
     */
    private void declare() {
        if (rootView != null) {
            RecyclerView feedAllRecycler = rootView.findViewById(R.id.feed_all_recycler_view);
            if (getActivity() != null) {
                // Commonclass gets this fragment as its callback target, so network replies and
                // errors come back through the interface methods below.
                objCommon = new Commonclass(getActivity(), ForSale.this, this);
                objDbHelper = new DBHelperClass(getActivity());
                // The database is opened here and reopened in callForSalePads if it has since been
                // closed.
                objDbHelper.openDatabase();
                isPullRefresh = rootView.findViewById(R.id.Id_PullToRefresh_All);
                isPullRefresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorGreen));
                isPullRefresh.setOnRefreshListener(this);
                emptyLyt = rootView.findViewById(R.id.Id_Empty_lyt);
                AppCompatTextView emptyPadText = rootView.findViewById(R.id.Id_empty_text);
                emptyPadText.setText(getResources().getString(R.string.str_no_sales));
                if (getContext() != null) {
                    feedAllRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                }
                // The adapter gets this fragment as both click and load-more listener, and the
                // lifecycle to tie its work to the fragment.
                feedAllRecycAdapter = new FeedAllRecycAdapter(getActivity(),getContext(), ForSale.this,feedAllRecycler,ForSale.this,getLifecycle());
                feedAllRecycler.setAdapter(feedAllRecycAdapter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isclicked=false;
        // Runs on every return to the fragment, including back from SocialDetails, so the list is
        // redrawn from the table each time.
        callForSalePads();
    }

    /**
     * With cached rows, draws them first and then resyncs in the background. Without rows, it
     * needs a network connection, or shows a toast and leaves the list as it was.
     */
    private void callForSalePads() {
        if (objDbHelper != null) {
            if (!objDbHelper.checkIfDBisOpened()) {
                objDbHelper.openDatabase();
            }
            if (objDbHelper.checkIfTableValueExist("SELECT * FROM TBL_FORSALE_PADS")) {
                getPadDataFromDB();
                // Sets isFromPullToRefresh, so the reply rebuilds the list from the table instead
                // of appending.
                refreshPads();
            } else {
                if (objCommon.checkNetworkConnection()) {
                    objCommon.syncPadAPI("TBL_FORSALE_PADS",false);
                } else {
                    Toast.makeText(getContext(), "There is no internet connection please try again", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Retried once declare() has set objDbHelper, which needs rootView and an attached
            // activity; before onCreateView it waits for onResume.
            declare();
            if (objDbHelper != null)
                callForSalePads();
        }
    }

    /* Populating The Pads*/
    private void refreshPads() {
        // Must be set before the sync call so the reply takes the rebuild-from-table path.
        isFromPullToRefresh = true;
        if(objCommon!=null) {
            objCommon.syncPadAPI("TBL_FORSALE_PADS",false);
        }
    }

    /**
     * Rebuilds forsaleList from the table in the order of the saved last_sync_id list, one query
     * per id bound to the ? placeholder. Each pad is then marked as a favourite or not from
     * TBL_FAVOURITES.
     */
    private void getPadDataFromDB() {
        forsaleList.clear();
        // The saved record may be absent, for example before the first sync; then no ids are
        // queried and the list comes out empty.
        GetLastSyncDetailsForPad shopIds = new Gson().fromJson(objCommon.objSharedPref.getSavedSharedPrefenceString("TBL_FORSALE_PADS"), GetLastSyncDetailsForPad.class);
        List<String> padIds = new ArrayList<>();
        if (shopIds != null) {
            padIds.addAll(shopIds.last_sync_id);
        }
        forsaleList = objDbHelper.getPadsList("SELECT DISTINCT FLD_ID,OBJECT FROM TBL_FORSALE_PADS WHERE FLD_ID=?", padIds);
        if (shopIds != null && shopIds.count != null) {
            // Adds the more-to-load marker only when some pads are shown; for example, a count of
            // 12 with 5 rows gives 6 entries, the last null.
            if (forsaleList.size() < shopIds.count && forsaleList.size() > 0) {
                forsaleList.add(null);
            }
        }
        if (forsaleList != null) {
            if (forsaleList.size()>0) {
                for (int count = 0; count < forsaleList.size(); count++) {
                    if (forsaleList.get(count) != null) {
                        // sqlEscapeString wraps the id in quotes and escapes any quotes inside it
                        // before it is joined into the SQL.
                        boolean isFavouriteDataExist = objDbHelper.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(forsaleList.get(count).getId())));
                        if (isFavouriteDataExist) {
                            forsaleList.get(count).setFavorite("yes");
                        } else {
                            forsaleList.get(count).setFavorite("no");
                        }
                    }
                }
                // The adapter receives the list with its null marker still in place.
                feedAllRecycAdapter.passPadList(forsaleList);
                emptyLyt.setVisibility(View.GONE);
            }else {
                emptyLyt.setVisibility(View.VISIBLE);
                feedAllRecycAdapter.passPadList(forsaleList);
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        if (visible) {
            isclicked=false;
            callForSalePads();
        }
    }



    @Override
    public void onLoadMore() {
        if (!isPullRefresh.isRefreshing()) {
            isFromPullToRefresh = false;
        }
        if(objCommon!=null) {
            // The true argument asks for the next page; the reply is appended to the list instead
            // of replacing it.
            objCommon.syncPadAPI("TBL_FORSALE_PADS",true);
        }
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean apiResponseStatus, String apiName, Boolean isLoadmore,Boolean isRefresh,String exception) {
        if (apiName.equals("app/pad/detail")) {
            if (apiResponseStatus) {
                try {
                    if (response.has("data")) {
                        JSONObject dataObject = response.getJSONObject("data");
                        Intent padintnt=new Intent(getActivity(), SocialDetails.class);
                        padintnt.putExtra("padlist",dataObject.toString());
                        padintnt.putExtra("position",String.valueOf(selected_position));
                        padintnt.putExtra("fromTag","fav_pads");
                        // Request code 11 is the one onActivityResult checks. On this success path
                        // isclicked stays true until that result or the next onResume.
                        startActivityForResult(padintnt,11);
                        if (objCommon.isLoading()) {
                            objCommon.hideLoading();
                        }
                    } else {
                        isclicked = false;
                        if (objCommon.isLoading()) {
                            objCommon.hideLoading();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isclicked = false;
                    if (objCommon.isLoading()) {
                        objCommon.hideLoading();
                    }
                }
            }

        }
        else{
            if (objCommon != null) {
                // Any non-detail reply stops the pull spinner, even a failed one.
                isPullRefresh.setRefreshing(false);
                if (apiResponseStatus) {
                    // Converts the JSONObject back to a string so Gson can map it onto PadsPojo.
                    PadsPojo shopDetailsResponse = new Gson().fromJson(response.toString(), new TypeToken<PadsPojo>() {
                    }.getType());
                    if (shopDetailsResponse != null) {
                        GetLastSyncDetailsForPad shopIds = new Gson().fromJson(objCommon.objSharedPref.getSavedSharedPrefenceString("TBL_FORSALE_PADS"), GetLastSyncDetailsForPad.class);
                        if (shopIds == null) {
                            shopIds = new GetLastSyncDetailsForPad();
                        }
                        // The sync record is rebuilt from every reply: the ids the server says are
                        // held, the page and the total count.
                        shopIds.last_sync_id = shopDetailsResponse.getData().getLastSyncId();
                        // Integer division by 5; for example, 12 held ids give page 2 and 4 give
                        // page 0.
                        shopIds.page = shopDetailsResponse.getData().getLastSyncId().size() / 5;
                        shopIds.count = shopDetailsResponse.getData().getCount();
                        if(forsaleList!=null){
                            if(forsaleList.size()>0){
                                // Removes the more-to-load marker before new pads arrive, so it
                                // never sits in the middle of the list.
                                if (forsaleList.get(forsaleList.size() - 1) == null) {
                                    forsaleList.remove(forsaleList.size() - 1);
                                }
                            }else{
                                // On this path the timestamp is only saved when the list was
                                // empty, that is on a first load.
                                shopIds.ts=shopDetailsResponse.getTs();
                            }
                        }
                        if (shopDetailsResponse.getData().getPads() != null) {
                            if (shopDetailsResponse.getData().getPads().size() > 0) {
                                for (int detailsCount = 0; detailsCount < shopDetailsResponse.getData().getPads().size(); detailsCount++) {
                                    // Pads are written one row at a time into the for-sale table.
                                    objDbHelper.insertPadDetails("TBL_FORSALE_PADS", shopDetailsResponse.getData().getPads().get(detailsCount));
                                }
                            }
                        }
                        if (shopDetailsResponse.getData().getDeleted() != null) {
                            // Rows for pads the server reports as removed are deleted before the
                            // list is rebuilt or extended.
                            objDbHelper.deletePadList("TBL_FORSALE_PADS", shopDetailsResponse.getData().getDeleted());
                        }
                        // Pull-to-refresh and first-load path: save the record with the new
                        // timestamp, then redraw wholly from the table, which now holds the merged
                        // rows.
                        if (isFromPullToRefresh) {
                            shopIds.ts = shopDetailsResponse.getTs();
                            String objShopList = new Gson().toJson(shopIds);
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("TBL_FORSALE_PADS", objShopList);
                            getPadDataFromDB();
                        } else {
                            if (shopDetailsResponse.getData().getPads() != null) {
                                if (shopDetailsResponse.getData().getPads().size() > 0) {
                                    // A reply to a plain sync replaces the list, while a load-more
                                    // reply is appended to what is shown.
                                    if (!isLoadmore) {
                                        forsaleList.clear();
                                    }
                                    forsaleList.addAll(shopDetailsResponse.getData().getPads());
                                    // Compares against the server count; for example, 10 pads held
                                    // out of 25 gives an 11th null entry.
                                    if (forsaleList.size() < shopDetailsResponse.getData().getCount() && forsaleList.size() > 0) {
                                        forsaleList.add(null);
                                    }
                                    // After the addAll above the list is never empty here, so the
                                    // else branch below is not reached from this path.
                                    if (forsaleList.size() > 0) {
                                        for (int count = 0; count < forsaleList.size(); count++) {
                                            if (forsaleList.get(count) != null) {
                                                boolean isFavouriteDataExist = objDbHelper.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(forsaleList.get(count).getId())));
                                                if (isFavouriteDataExist) {
                                                    forsaleList.get(count).setFavorite("yes");
                                                } else {
                                                    forsaleList.get(count).setFavorite("no");
                                                }
                                            }
                                        }
                                        feedAllRecycAdapter.passPadList(forsaleList);
                                        emptyLyt.setVisibility(View.GONE);
                                    } else {
                                        emptyLyt.setVisibility(View.VISIBLE);
                                        forsaleList.clear();
                                        feedAllRecycAdapter.passPadList(forsaleList);
                                    }
                                } else {
                                    // A page without pads empties the list only when it replaces it.
                                    if (!isLoadmore) {
                                        forsaleList.clear();
                                    }
                                    if (!forsaleList.isEmpty() && forsaleList.size() < shopDetailsResponse.getData().getCount())
                                        forsaleList.add(null);
                                    emptyLyt.setVisibility(forsaleList.isEmpty() ? View.VISIBLE : View.GONE);
                                    feedAllRecycAdapter.passPadList(forsaleList);
                                }
                            }
                            // Saved without touching ts, so the timestamp from the first load is
                            // kept.
                            String objShopList = new Gson().toJson(shopIds);
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("TBL_FORSALE_PADS", objShopList);
                        }
                    }
                }
                // Clears the loader started by fragmentdismissed or a tap, whether or not the
                // reply succeeded.
                if (objCommon.isLoading()) {
                    objCommon.hideLoading();
                }
            }
        }
    }

    @Override
    public void interfaceToPassError(String message, String apiPath) {
        // The loader, pull spinner and tap flag are cleared on error.
        if (isPullRefresh != null)
            isPullRefresh.setRefreshing(false);
        isclicked = false;
        if (objCommon.isLoading()) {
            objCommon.hideLoading();
        }
    }

    @Override
    public void getSelectedItem(int selectItem, List<Pad> selectedPadList, String tag) {
        // "detele": the options sheet removed or reported this pad, so only its row goes.
        if (tag.equals("detele")) {
            // Removes by index from forsaleList itself, not from selectedPadList, and makes no
            // network call.
            forsaleList.remove(selectItem);
            feedAllRecycAdapter.passPadList(forsaleList);
            return;
        }
        // Ignores further taps until a detail request completes. The flag is reset in onResume(),
        // setMenuVisibility(), onActivityResult() and when the detail request fails or returns no
        // data.
        if(!isclicked) {
            isclicked=true;
            selected_position=selectItem;
            Map<String, Object> params = new HashMap<>();
            // When the pad has no id the request is still sent, only without a pad_id parameter.
            if (selectedPadList.get(selectItem).getId() != null) {
                params.put("pad_id", selectedPadList.get(selectItem).getId());
            }
            if (!objCommon.isLoading()) {
                objCommon.showLoading();
            }
            // The reply comes back as "app/pad/detail" in interfaceAPIPassResponse.
            objCommon.connectAPI("app/pad/detail", params, "POST", "normal", false, false, "paddetails");
        }
    }

    @Override
    public void moreButton(Pad pad,int position) {
        if (objCommon != null && getActivity() != null) {
            // Only signed-in users get the options sheet; others get an alert built from the
            // dlg_msg_title_more string.
            if (objCommon.isLogin()) {
                FragmentManager frg = getActivity().getSupportFragmentManager();
                // The sheet receives this fragment twice, once as the list callback for removals
                // and once as the Dismissfrag listener.
                BottomSheetFragment bottomSheetDialog = new BottomSheetFragment(pad,ForSale.this,position, getActivity(), ForSale.this, "ForSale");
                bottomSheetDialog.show(frg, bottomSheetDialog.getTag());
            } else {
                objCommon.alertBuilderdialog(getActivity().getResources().getString(R.string.dlg_msg_title_more), "", "");
            }
        }
    }

    @Override
    public void onRefresh() {
        // Shares refreshPads with the cached-data path in callForSalePads.
        refreshPads();
    }

    @Override
    public void fragmentdismissed() {
        if (objCommon.checkNetworkConnection()) {
            if (!objCommon.isLoading()) {
                objCommon.showLoading();
            }
            objCommon.syncPadAPI("TBL_FORSALE_PADS",false);
        } else {
            Toast.makeText(getContext(), "There is no internet connection please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and non-OK results leave isclicked as it is until the next onResume
        // or visibility change.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                isclicked=false;
                callForSalePads();
            }
        }
    }
}
