/*
 * Lists the pads a person has posted and opens their detail screens. onCreateView reads myPads and
 * the user id from the host activity, declare sets up a vertical list backed by one
 * FeedAllRecycAdapter plus a Commonclass and an opened DBHelperClass, and getRecentPads then posts
 * to "app/pads/list". Replies arrive in interfaceAPIPassResponse, told apart by path: the list
 * reply refills objDPadList for the adapter, and the "app/pad/detail" reply opens SocialDetails. A
 * tap either requests those details for social and forsale pads or opens DealsDetails directly;
 * both screens use request code 11, and an OK result reloads the list. The more button opens a
 * bottom sheet for logged-in users, and fragmentdismissed re-syncs pads when a sheet reports that
 * it closed.
 */
package com.nortatra.foretee.padPeopleSearch.peopleDetailFragment;

import android.app.Activity;
import android.content.Intent;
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
import com.nortatra.foretee.dealsFragments.DealsDetails;
import com.nortatra.foretee.dealsFragments.FeedAllRecycAdapter;
import com.nortatra.foretee.dealsFragments.SocialDetails;
import com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment;
import com.nortatra.foretee.dealsFragments.bottomsheets.Dismissfrag;
import com.nortatra.foretee.padPeopleSearch.PersonDetialActivity;
import com.nortatra.foretee.padPeopleSearch.pojo.GetPersonRecentPadsPOJO;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonRecentActivity extends Fragment implements getAPIResponseFromCommonClass,
        DealdetailsInterface, LoadMoreShops, SwipeRefreshLayout.OnRefreshListener, Dismissfrag {
    /**
     * user_Id is sent as userId in the list request.
     */
    private String user_Id, myPads;
    private RecyclerView recyclerView;
    private FeedAllRecycAdapter feedAllRecycAdapter;
    /**
     * One list instance kept for the whole life of the fragment; each list reply clears and
     * refills it before handing it to the adapter.
     */
    private List<Pad> objDPadList = new ArrayList<>();
    private List<com.nortatra.foretee.locationsearch.pojo.Pad> objPadList = new ArrayList<>();
    private Commonclass objCommon;
    private DBHelperClass objDbHelper;
    private ConstraintLayout emptyLyt;

    public PersonRecentActivity() {
        // Required empty public constructor
    }


    @Override
    public void getSelectedItem(int pos, List<Pad> padList, String a) {
        // A null list, a null item or an item without a pad type makes the tap do nothing.
        if (padList != null && padList.get(pos) != null && padList.get(pos).getPadType() != null) {
            // Social and forsale pads are opened only after their full details are fetched; every
            // other type, for example a deal, goes straight to DealsDetails with the tapped pad
            // serialised to JSON.
            if (padList.get(pos).getPadType().equals("social") || padList.get(pos).getPadType().equals("forsale")) {
                callPadDetailsApi(padList.get(pos).getId());
            } else {
                Intent dealIntent = new Intent(getActivity(), DealsDetails.class);
                Gson gson = new Gson();
                String search = gson.toJson(padList.get(pos));
                dealIntent.putExtra("padlist", search);
                // The position travels as a string, so 3 is sent as "3".
                dealIntent.putExtra("position", String.valueOf(pos));
                dealIntent.putExtra("fromTag", "fav_pads");
                // Request code 11 is the one onActivityResult checks before reloading the list.
                PersonRecentActivity.this.startActivityForResult(dealIntent, 11);
            }
        }
    }

    private void callPadDetailsApi(String id) {
        Map<String, Object> postDataParams = new HashMap<>();
        // A null id sends the request without any pad_id key.
        if (id != null)
            postDataParams.put("pad_id", id);
        // The isLoading check stops a second loader being stacked; the reply handler or
        // interfaceToPassError hides it again.
        if (!objCommon.isLoading())
            objCommon.showLoading();
        objCommon.connectAPI("app/pad/detail", postDataParams, "POST", "normal", false, false, "paddetails");

    }

    @Override
    public void moreButton(Pad _pad, int position) {
        if (objCommon != null && getActivity() != null) {
            // Guests get an alert titled with dlg_msg_title_more instead of the bottom sheet.
            if (objCommon.isLogin()) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                // This fragment is passed in twice, for the two callback roles the sheet's
                // constructor takes.
                BottomSheetFragment myDialogFragment = new BottomSheetFragment(_pad, PersonRecentActivity.this,
                        position, getActivity(), PersonRecentActivity.this, "PersonRecentActivity");
                myDialogFragment.show(manager, myDialogFragment.getTag());
            } else {
                objCommon.alertBuilderdialog(getActivity().getResources().getString(R.string.dlg_msg_title_more),
                        "", "");

            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // The host must be PersonDetialActivity or the cast throws; index 0 holds myPads and index
        // 1 the user id.
        String[] personData = ((PersonDetialActivity) getActivity()).sendDataToRecentActivityFrag();
        myPads = personData[0];
        user_Id = personData[1];
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_person_recent, container, false);
        // declare has to run first, since getRecentPads sends its request through the objCommon
        // created there.
        declare(view);
        getRecentPads();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void declare(View view) {
        emptyLyt = view.findViewById(R.id.id_empty_lyt);
        recyclerView = view.findViewById(R.id.person_recent_activity_recly);
        if (getActivity() != null)
            objCommon = new Commonclass(getActivity(), this, this);
        if (getActivity() != null)
            objDbHelper = new DBHelperClass(getActivity());
        // The database opened here stays open; callSocialPads uses a non-null helper as its sign
        // that declare has run.
        objDbHelper.openDatabase();
        AppCompatTextView tvEmpty = view.findViewById(R.id.Id_empty_text);
        if (getContext() != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        if (getActivity() != null) {
            // The adapter is created once; later list replies only pass it the refreshed
            // objDPadList.
            feedAllRecycAdapter = new FeedAllRecycAdapter(getActivity(), getContext(), this, recyclerView, this, getLifecycle());
            recyclerView.setAdapter(feedAllRecycAdapter);
        }

    }

    private void getRecentPads() {

        Map<String, Object> postDataParams = new HashMap<>();
        postDataParams.put("myPads", "yes");
        postDataParams.put("userId", user_Id);
        // The limit is sent as the string "100", and since onLoadMore is empty no further pages
        // are ever asked for.
        postDataParams.put("limit","100");

        objCommon.connectAPI("app/pads/list", postDataParams, "POST", "normal", false, false, "");
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean is_success, String viewName,
                                         Boolean isRefreshed, Boolean isLoadMore, String tag) {
        if (viewName.equals("app/pads/list")) {
            GetPersonRecentPadsPOJO getPersonRecentPadsPOJO = new Gson().fromJson(response.toString(),
                    new TypeToken<GetPersonRecentPadsPOJO>() {
                    }.getType());
            // Missing data, a missing pad list or an empty one all lead to the empty layout.
            if (getPersonRecentPadsPOJO.getData() != null && getPersonRecentPadsPOJO.getData().getPads() != null
                    && getPersonRecentPadsPOJO.getData().getPads().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLyt.setVisibility(View.GONE);
                if (objDPadList.size() > 0) {
                    // Removing the list from itself empties it while keeping the same instance, so
                    // after a reply of 5 pads replaces 3 older ones the list holds just those 5.
                    objDPadList.removeAll(objDPadList);
                }
                objDPadList.addAll(getPersonRecentPadsPOJO.getData().getPads());
                feedAllRecycAdapter.passPadList(objDPadList);

            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLyt.setVisibility(View.VISIBLE);
            }

        } else if (viewName.equals("app/pad/detail")) {
            // A reply without data only hides the loader and otherwise leaves the screen as it is;
            // so does a failed request, in interfaceToPassError.
            if (is_success) {
                // The nested "data" object is passed to SocialDetails as a JSON string under the
                // same "padlist" key and fromTag used for DealsDetails.
                try {
                    if (response.has("data")) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        Intent socialIntent = new Intent(getActivity(), SocialDetails.class);
                        socialIntent.putExtra("padlist", jsonObject.toString());
                        socialIntent.putExtra("fromTag", "fav_pads");
                        PersonRecentActivity.this.startActivityForResult(socialIntent, 11);
                        if (objCommon.isLoading())
                            objCommon.hideLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Covers replies without data and failed replies; after a successful open the loader
            // is already hidden, so the isLoading check avoids hiding it twice.
            if (objCommon.isLoading())
                objCommon.hideLoading();
        }

    }


    @Override
    public void interfaceToPassError(String msg, String apiPath) {
        // objCommon is checked because an error could in principle arrive before declare created
        // it.
        if (objCommon != null && objCommon.isLoading())
            objCommon.hideLoading();
    }


    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void fragmentdismissed() {
        // Syncs the TBL_ALL_PADS table when online; offline, only a long toast is shown and
        // nothing is retried.
        if (objCommon.checkNetworkConnection()) {
            objCommon.syncPadAPI("TBL_ALL_PADS", false);
        } else {
            Toast.makeText(getContext(), "There is no internet connection please try again",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both detail screens use code 11; any other code, or a cancelled result, leaves the list
        // as it is.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            callSocialPads();
        }
    }

    private void callSocialPads() {
        // Reloads from the server only once declare has set up the database helper.
        if (objDbHelper != null)
            getRecentPads();
    }

}
