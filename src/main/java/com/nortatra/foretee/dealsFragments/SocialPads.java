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
 * Lists social pads from the local table TBL_SOCIAL_PADS and keeps that table in sync through
 * Commonclass.syncPadAPI. Sync results and pad-detail responses come back through
 * interfaceAPIPassResponse, and taps, the more button and bottom sheet dismissal come back through
 * the other implemented interfaces.
 */
public class SocialPads extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreShops, getAPIResponseFromCommonClass, DealdetailsInterface, Dismissfrag {
    private View rootView;
    private RecyclerView objRecyclerView;
    private List<Pad> objSocialPadList = new ArrayList<>(); // initial the  list of  pad data
    private Commonclass objCommon;
    private Boolean isFromPullToRefresh = false; // flag to verify from pull to refresh we are freshing
    /**
     * Guards getSelectedItem so a tap starts only one detail request. It is cleared on resume,
     * when the fragment becomes visible, and when SocialDetails returns RESULT_OK.
     */
    private Boolean isclicked=false;
    private com.nortatra.foretee.commonclass.DBHelperClass objDbHelper;
    private SwipeRefreshLayout isPullRefresh; //  init swipe referesh layout instance
    private ConstraintLayout emptyLyt;
    private FeedAllRecycAdapter feedAllRecycAdapter;
    /**
     * Index of the tapped pad, kept so the detail response can pass it on to SocialDetails.
     */
    private int selected_position=0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_all, container, false);
        declare();

        return rootView;
    }

    /**
     * Clears the tap guard and reloads on every return to the screen, including coming back from
     * SocialDetails.
     */
    @Override
    public void onResume() {
        super.onResume();
        isclicked=false;
        callSocialPads();
    }

    /**
     * The pager calls this when the page becomes visible, so switching tabs also reloads the list.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        if (visible) {
            isclicked=false;
            callSocialPads();

        }
    }

    /**
     * Helpers and views are only created when an activity is attached. Otherwise objCommon and
     * objDbHelper stay null, and callSocialPads does nothing.
     */
    private void declare() {
        if (rootView != null) {
            objRecyclerView = rootView.findViewById(R.id.feed_all_recycler_view); //  All pads recycler view
            if(getActivity() !=  null) {
                objCommon = new com.nortatra.foretee.commonclass.Commonclass(getActivity(), this,this); // init the Commonclass using getActivity context
                objDbHelper = new com.nortatra.foretee.commonclass.DBHelperClass(getActivity()); // init the db helper
                objDbHelper.openDatabase();
                isPullRefresh = rootView.findViewById(R.id.Id_PullToRefresh_All);  // init the swipe refresh layout view
                isPullRefresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorGreen)); // change the swipe refresh loader color to app theme color
                isPullRefresh.setOnRefreshListener(this);

                emptyLyt = rootView.findViewById(R.id.Id_Empty_lyt);
                AppCompatTextView warning = rootView.findViewById(R.id.Id_empty_text);
                warning.setText(getResources().getString(R.string.str_no_posts));
                if(getContext() != null)
                    objRecyclerView.setLayoutManager(new LinearLayoutManager(getContext())); // set recycler
                feedAllRecycAdapter = new FeedAllRecycAdapter(getActivity(),getContext(), this, objRecyclerView, this,getLifecycle());
                objRecyclerView.setAdapter(feedAllRecycAdapter);

            }

        }
    }

    /**
     * objDbHelper being non-null means objCommon is set too, since declare() creates both
     * together. Cached rows are shown at once and then synced. An empty table is synced only when
     * online; otherwise a toast is shown.
     */
    private void callSocialPads() {
        if (objDbHelper != null) {
            if (objDbHelper.checkIfTableValueExist("SELECT * FROM TBL_SOCIAL_PADS")) // if table is not empty
            {
                getPadDataFromDB();
                refreshPads();
            } else // if table is empty
            {
                if (objCommon.checkNetworkConnection()) // if internet connection is availble
                    objCommon.syncPadAPI("TBL_SOCIAL_PADS", false);
                else
                    Toast.makeText(getContext(), "There is no internet connection please try again", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Marks the sync as a refresh. onLoadMore clears the flag again unless a swipe refresh is
     * still running.
     */
    private void refreshPads() {
        isFromPullToRefresh = true; // set pull to refresh as true
        // call social pads sync API
        if (objCommon != null)
            objCommon.syncPadAPI("TBL_SOCIAL_PADS", false);
    }


    /**
     * Rebuilds the list from the DB. It queries only the ids in last_sync_id from the saved sync
     * status, so with no saved status the id list is empty and nothing is read.
     */
    private void getPadDataFromDB() {
        objSocialPadList.clear();

        Gson g = new Gson();
        GetLastSyncDetailsForPad objStatus = g.fromJson(objCommon.objSharedPref.getSavedSharedPrefenceString("TBL_SOCIAL_PADS"), GetLastSyncDetailsForPad.class);
        List<String> last_sync_id = new ArrayList<>();
        if (objStatus != null)
            last_sync_id.addAll(objStatus.last_sync_id);

        objSocialPadList = objDbHelper.getPadsList("SELECT DISTINCT FLD_ID,OBJECT FROM TBL_SOCIAL_PADS WHERE FLD_ID=?", last_sync_id);

        if (objStatus != null) {
            if (objStatus.count != null) {
                // Example: count 12 with 5 rows read gives 5 pads plus a trailing null, which the
                // adapter shows as a loader. With 0 rows no null is added, so the empty view
                // appears instead.
                if (objSocialPadList.size() < objStatus.count && objSocialPadList.size() > 0) // if the list is less than the count and also greater than  0  then we add a null object to he list and show the list in type 1 we have to show the loader
                {
                    objSocialPadList.add(null);
                }
            }
        }
        if(objSocialPadList != null) {
            if (objSocialPadList.size() > 0) {
                for(int i=0;i<objSocialPadList.size();i++){
                    if(objSocialPadList.get(i) !=null) {
                        // sqlEscapeString quotes the id, so it goes into the SQL as a string
                        // literal.
                        String sql="SELECT * FROM TBL_FAVOURITES WHERE FLD_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(objSocialPadList.get(i).getId()));
                        if (objDbHelper.checkIfTableValueExist(sql)) // mark the pad as favourite if it is in the favourites table
                         objSocialPadList.get(i).setFavorite("yes");
                        else
                          objSocialPadList.get(i).setFavorite("no");
                    }
                }
                feedAllRecycAdapter.passPadList(objSocialPadList); // pass the list for show the social pads in all list
                emptyLyt.setVisibility(View.GONE);
            }
            else{
                emptyLyt.setVisibility(View.VISIBLE);
                feedAllRecycAdapter.passPadList(objSocialPadList);
            }
        }

    }


    @Override
    public void onRefresh() {
        refreshPads();
    }

    /**
     * A paging sync (load-more true). The refresh flag is only cleared when no swipe refresh is
     * running, so an overlapping swipe still counts as a refresh.
     */
    @Override
    public void onLoadMore() {
        if (!isPullRefresh.isRefreshing())
            isFromPullToRefresh = false;

        if (objCommon != null)
            objCommon.syncPadAPI("TBL_SOCIAL_PADS", true);
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean bln_Success, String requesturl, Boolean isloadmore, Boolean isFromPullTorefresh, String msg) {

        // Detail responses open SocialDetails. Every other response is handled as a pad sync
        // result.
        if(requesturl.equals("app/pad/detail")) {
            if (!bln_Success || !response.has("data")) {
                isclicked = false;
                if (objCommon.isLoading())
                    objCommon.hideLoading();
            }
            if (bln_Success) {
                try {

                    if (response.has("data")) {
                        JSONObject obj = response.getJSONObject("data");
                        Intent i = new Intent(getActivity(), SocialDetails.class);
                        i.putExtra("padlist", obj.toString());
                        i.putExtra("position", String.valueOf(selected_position));
                        i.putExtra("fromTag","fav_pads");
                        // Request code 11 is the one onActivityResult checks for.
                        startActivityForResult(i, 11);
                        if (objCommon.isLoading())
                            objCommon.hideLoading();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            if (objCommon != null) {
                // The spinner stops for every sync response, whether it succeeded or failed.
                isPullRefresh.setRefreshing(false); // stop pull to refresh here
                if (bln_Success) {

                    Gson g = new Gson();
                    PadsPojo padsPojo = g.fromJson(response.toString(), new TypeToken<PadsPojo>() {
                    }.getType());
                    if (padsPojo != null) {
                        // get previous sync status from shared preferences and compare with local list and API response
                        GetLastSyncDetailsForPad objStatus = g.fromJson(objCommon.objSharedPref.getSavedSharedPrefenceString("TBL_SOCIAL_PADS"), GetLastSyncDetailsForPad.class);
                        if (objStatus == null)
                            objStatus = new GetLastSyncDetailsForPad();

                        objStatus.last_sync_id = padsPojo.getData().getLastSyncId(); // set last sync id array
                        // Integer division, e.g. 12 ids gives page 2.
                        objStatus.page = padsPojo.getData().getLastSyncId().size() / 5; // set page count as size of last sync id divided by 5
                        objStatus.count = padsPojo.getData().getCount(); // set total count

                        if (objSocialPadList != null) {
                            if (objSocialPadList.size() > 0) {

                                // The trailing null loader must go before new pads are appended,
                                // or it would end up in the middle of the list.
                                if (objSocialPadList.get(objSocialPadList.size() - 1) == null) // if the list last position is null remove the null bcz here if user scroll the nexrt value comes it retuns the response here we remove last position null frm arraylist
                                    objSocialPadList.remove(objSocialPadList.size() - 1);

                            } else
                                objStatus.ts = padsPojo.getTs(); // if the local list is 0 then only we set updated timestamp here
                        }

                        if (padsPojo.getData().getPads() != null) {
                            if (padsPojo.getData().getPads().size() > 0) {

                                for (int i = 0; i < padsPojo.getData().getPads().size(); i++) // inset the new data from API to DB
                                    objDbHelper.insertPadDetails("TBL_SOCIAL_PADS", padsPojo.getData().getPads().get(i));

                            }
                        }
                        // Deletes run after inserts, so a pad that is both returned and listed as
                        // deleted ends up removed.
                        if (padsPojo.getData().getDeleted() != null) {
                            // delete the pads from db using the list we found from API response
                            objDbHelper.deletePadList("TBL_SOCIAL_PADS", padsPojo.getData().getDeleted());
                        }
                        if (isFromPullToRefresh) // if the update request comes from swipe refresh
                        {
                            objStatus.ts = padsPojo.getTs();  // set last sync status time stamp here
                            // The status must be saved before getPadDataFromDB, because that
                            // method reads last_sync_id back from this preference.
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("TBL_SOCIAL_PADS", g.toJson(objStatus)); // store the objStatus to sharedpreference
                            getPadDataFromDB(); // we refresh the deleted and modified record and update using this get from db
                        } else // if the update request comes from normal scroll or just viewing
                        {
                            if (padsPojo.getData().getPads() != null) {
                                if (padsPojo.getData().getPads().size() > 0) // if we got new pads from the API add to the existing list and show
                                {
                                    // A normal sync replaces the list; load-more appends to it.
                                    if (!isloadmore) // clear the list if we neeed to refresh the list means
                                        objSocialPadList.clear();

                                    objSocialPadList.addAll(padsPojo.getData().getPads()); // add new item

                                    // Same loader rule as in getPadDataFromDB: a null is added
                                    // only while fewer pads than count are held.
                                    if (objSocialPadList.size() < padsPojo.getData().getCount() && objSocialPadList.size() > 0) // if the list is less than the count then we add a null object to he list and show the list in type 1 we have to show the loader
                                    {
                                        objSocialPadList.add(null);
                                    }
                                    if (objSocialPadList.size() > 0) {
                                        for (int i = 0; i < objSocialPadList.size(); i++) {
                                            if(objSocialPadList.get(i) !=null) {
                                                String sql="SELECT * FROM TBL_FAVOURITES WHERE FLD_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(objSocialPadList.get(i).getId()));
                                                if (objDbHelper.checkIfTableValueExist(sql)) // mark the pad as favourite if it is in the favourites table
                                                    objSocialPadList.get(i).setFavorite("yes");
                                                else
                                                    objSocialPadList.get(i).setFavorite("no");
                                            }
                                        }
                                        feedAllRecycAdapter.passPadList(objSocialPadList);
                                        emptyLyt.setVisibility(View.GONE);
                                    }
                                    else{
                                        emptyLyt.setVisibility(View.VISIBLE);
                                        objSocialPadList.clear();
                                        feedAllRecycAdapter.passPadList(objSocialPadList);
                                    }


                                }
                                else{
                                    if (!objSocialPadList.isEmpty() && objSocialPadList.size() < padsPojo.getData().getCount())
                                        objSocialPadList.add(null);
                                    emptyLyt.setVisibility(objSocialPadList.isEmpty() ? View.VISIBLE : View.GONE);
                                    feedAllRecycAdapter.passPadList(objSocialPadList);
                                }
                            }
                            // On this path ts is only updated when the local list was empty
                            // beforehand.
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("TBL_SOCIAL_PADS", g.toJson(objStatus)); // store the objStatus to sharedpreference

                        }
                    }
                }
                // The loader is hidden after every sync response.
                if (objCommon.isLoading())
                    objCommon.hideLoading();

            }
        }

    }

    @Override
    public void interfaceToPassError(String message, String apiPath) {
        if (isPullRefresh != null)
            isPullRefresh.setRefreshing(false);
        isclicked = false;
        if (objCommon.isLoading()) // hide loader
            objCommon.hideLoading();
    }

    /**
     * When the item or its id is null, the request goes out without pad_id. The guard stays set
     * until resume, visibility, a RESULT_OK from SocialDetails or a failed detail reply.
     */
    @Override
    public void getSelectedItem(int selected_position, List<Pad> objList, String type) {
        // "detele": the options sheet removed or reported this pad, so only its row goes.
        if (type.equals("detele")) {
            objSocialPadList.remove(selected_position);
            feedAllRecycAdapter.passPadList(objSocialPadList);
            return;
        }
        if(!isclicked){
            isclicked=true;
            this.selected_position = selected_position;
            Map<String, Object> params = new HashMap<>();
            if (objList != null) {
                if (objList.get(selected_position) != null) {
                    if (objList.get(selected_position).getId() != null)
                        params.put("pad_id", objList.get(selected_position).getId());
                }
            }

            if (!objCommon.isLoading()) // if the loader is not showing already then we show it
                objCommon.showLoading();

            // request the details of the selected pad
            objCommon.connectAPI("app/pad/detail", params, "POST", "normal", false, false,"paddetails");
        }
    }

    @Override
    public void moreButton(final Pad pad, final int position) {
        if(objCommon!=null){
            if(getActivity() !=null) {
                if (objCommon.isLogin()) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    BottomSheetFragment bottomSheet = new BottomSheetFragment(pad,this, position, getActivity(),this,"SocialPads");
                    bottomSheet.show(fm, bottomSheet.getTag());


                } else {
                    objCommon.alertBuilderdialog(getActivity().getResources().getString(R.string.dlg_msg_title_more),
                            "",
                            "");

                }
            }

        }
    }

    /**
     * After the sheet closes, a full (non-load-more) sync runs with the loader shown, so changes
     * made in the sheet appear in the list.
     */
    @Override
    public void fragmentdismissed() {
        if (objCommon.checkNetworkConnection()) {
            if (!objCommon.isLoading()) // if the loader is not showing already then we show it
                objCommon.showLoading();
            objCommon.syncPadAPI("TBL_SOCIAL_PADS", false); // sync the social pads
        } else
            Toast.makeText(getContext(), "There is no internet connection please try again", Toast.LENGTH_LONG).show();
    }

    /**
     * Other result codes leave the guard set here, but onResume still clears it when the fragment
     * comes back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11 ) {
            if(resultCode == Activity.RESULT_OK){
                isclicked=false;
                callSocialPads();
            }
        }
    }
}
