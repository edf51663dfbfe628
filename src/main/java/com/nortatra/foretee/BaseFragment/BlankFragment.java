/*
 * Shows a two-column grid of courses for one category, which is passed in when the fragment is
 * created. The list comes from the local TBL_ALLSTORES table when a sync record is saved under
 * category+"LAST". Otherwise it is fetched through Commonclass.syncPadAPIshops, but only once
 * latitude and longitude are in preferences. Responses for "app/store/list" arrive in
 * interfaceAPIPassResponse, which writes and deletes rows, saves the sync record (ids, count, ts)
 * and redraws the list, with a trailing null entry standing for more pages. Without saved
 * coordinates, an empty view offers an allow-location button that runs the permission,
 * GPS-settings and one-shot location steps, then stores and broadcasts the fix. The fragment
 * shares StoreTabs' static appBarLayout, params, mapImageClick and mPermission, and
 * checkandshowdata does nothing until onCreateView has built the helpers.
 */
package com.nortatra.foretee.BaseFragment;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.OnClickInterface.ShopdetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.serializeable_class.Padslist.GetLastSyncDetailsForPad;
import com.nortatra.foretee.shops.ShopsDetails;
import com.nortatra.foretee.shops.ShopslistAdapter;
import com.nortatra.foretee.shops.pojo.Course;
import com.nortatra.foretee.shops.pojo.ShopsListPojo;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance serves as click handler, location listener, API callback, load-more and item-tap
 * callback, refresh listener and Updateable, so all of these callbacks share the fields below.
 */
public class BlankFragment extends Fragment implements View.OnClickListener, LocationListener,
        getAPIResponseFromCommonClass, LoadMoreShops, ShopdetailsInterface, SwipeRefreshLayout.OnRefreshListener,
        Updateable {

    private SwipeRefreshLayout ispulltoreferesh;
    private String category_name;
    private LocationManager manager;
    private Commonclass commonclass;
    private DBHelperClass dbHelperClass;

    /**
     * Backing list handed to the adapter; it may end in a null placeholder, and getDataFromdb
     * swaps it for a new list rather than filling it in place.
     */
    private List<Course> listCourseList = new ArrayList<Course>();
    private ShopslistAdapter store_list_adapter;
    private ConstraintLayout lyt_empty_view;
    private AppCompatImageView empty_img;
    private AppCompatTextView empty_sub_text,empty_text;
    private AppCompatButton btn_allo_loc;
    /**
     * isStoreClicked blocks a second detail launch until onResume, setMenuVisibility, update or a
     * successful detail result clears it; gotLatitudeAndLongitude lets only the first location fix
     * through.
     */
    private Boolean isFromPullToRefresh=false,isStoreClicked=false,isLoadmore=false,gotLatitudeAndLongitude  = false;
    private SaveSharedPrefernce sharedPrefernce;
    private AlertDialog dialog;
    /**
     * countryCode and miles go unchanged into every syncPadAPIshops call.
     */
    private String countryCode = "US";
    private String miles = "30";
    private View rootView;
    /**
     * Index of the tapped course, read back in onActivityResult to update that entry.
     */
    private int selected_position;
    /**
     * Bundle key under which newInstance stores the category and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "";
    /**
     * Minimum gap in milliseconds between item taps that getSelectedItem accepts.
     */
    private static final long MIN_CLICK_INTERVAL = 1000L;


    /**
     * Android recreates fragments through this constructor, so the category has to travel in the
     * arguments Bundle rather than as a constructor parameter.
     */
    public BlankFragment() {
        // Required empty public constructor
    }

    /**
     * Reloads using id as the category and ignores text; category_name is not changed, so later
     * resume and visibility reloads still use the original category.
     */
    @Override
    public void update(final String text, String id) {
        isStoreClicked=false;
        checkandshowdata(id,"");
    }
    /**
     * Stores the category in the arguments so it survives fragment recreation.
     */
    public static BlankFragment newInstance(final String param1) {
        final BlankFragment fragment = new BlankFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * category_name stays null when no arguments were supplied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            category_name = getArguments().getString(ARG_PARAM1);
        }
    }
    /**
     * Clears the tap and refresh flags, then reloads, but only after createObjects has set up the
     * database and Commonclass helpers.
     */
    @Override
    public void onResume() {
        super.onResume();
        isStoreClicked=false;
        isFromPullToRefresh=false;
        isLoadmore=false;
        if (dbHelperClass!=null && commonclass != null) {
            checkandshowdata(category_name,"resume");

        }
    }
    /**
     * Reloads each time the pager makes this tab visible; if this runs before onCreateView,
     * checkandshowdata finds its helpers null and does nothing.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        if (visible) {
            isStoreClicked=false;
            checkandshowdata(category_name,"");

        }
    }
    /**
     * Order matters: helpers first, then views and adapter, then the first load, because
     * checkandshowdata uses all of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_stores, container, false);
        createObjects();
        // dialog is only set when Commonclass returns a window, so it may stay null; showdialog
        // and dismisdialog then do nothing.
        if (commonclass.getloadingwindow(getActivity()) != null) {
            dialog = commonclass.getloadingwindow(getActivity());
        }
        declareViews();
        checkandshowdata(category_name,"");
        return rootView;
    }
    /**
     * Commonclass and preferences are rebuilt on every view creation with this fragment as the
     * callback target; the database helper is made and opened only once per instance.
     */
    private void createObjects() {
        if (getActivity() != null) {
            commonclass = new Commonclass(getActivity(), this);
            sharedPrefernce = new SaveSharedPrefernce(getActivity());
            if (dbHelperClass == null) {
                dbHelperClass = new DBHelperClass(getActivity());
                dbHelperClass.openDatabase();
            }
        }
    }
    /**
     * Binds the views and the adapter; skipped when the view or activity is missing, which leaves
     * the fields null.
     */
    private void declareViews() {
        if (rootView != null && getActivity() != null) {
            ispulltoreferesh = (SwipeRefreshLayout) rootView.findViewById(R.id.Id_PullToRefresh_All);
            ispulltoreferesh.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorGreen));
            ispulltoreferesh.setOnRefreshListener(this);
            final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.feed_all_recycler_view);
            lyt_empty_view= rootView.findViewById(R.id.Id_Empty_lyt);
            empty_img=rootView.findViewById(R.id.Id_empty_img);
            // empty_sub_text holds the Id_empty_text view and empty_text holds Id_empty_text_sub;
            // setEmptyView relies on this pairing.
            empty_sub_text=rootView.findViewById(R.id.Id_empty_text);
            empty_text=rootView.findViewById(R.id.Id_empty_text_sub);
            btn_allo_loc=rootView.findViewById(R.id.Id_allow_loc_btn);
            btn_allo_loc.setOnClickListener(this);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            // This fragment is passed as both callback arguments, so taps and load-more requests
            // return here.
            store_list_adapter = new ShopslistAdapter(getActivity(), this,this, recyclerView);
            recyclerView.setAdapter(store_list_adapter);

        }
    }

    /**
     * Chooses between cache and network. Example for category "X": if "XLAST" is saved and rows
     * with STORE_TYPE "XLIST" exist, they are shown from the database. If the record exists but no
     * rows do, the list is cleared, the record dropped and a fetch started when online. With no
     * record, the list is cleared, the empty view shown and a fetch started. When offline, only a
     * toast appears.
     */
    private void checkandshowdata(String category, String status){
        if (sharedPrefernce != null && dbHelperClass != null && commonclass != null) {
            if (sharedPrefernce.getSavedSharedPrefenceString(""+category+"LAST") != null) {
                if (dbHelperClass.checkIfTableValueExist("SELECT '"+category+"LIST' FROM TBL_ALLSTORES WHERE STORE_TYPE='"+category+"LIST'")) {
                    getDataFromdb(category);
                    // The saved ids matched no stored course, so a fetch is made even though the
                    // cache looked valid.
                    if (listCourseList != null && listCourseList.size() <= 0) {
                        callAllshopsAPi(category, false);
                    }
                } else if (commonclass.checkNetworkConnection()) {
                    listCourseList.clear();
                    store_list_adapter.passtoreList(listCourseList);
                    // Dropping the stale record makes the next response build a fresh one: pad
                    // starts new and, with the list empty, takes the response ts.
                    if (sharedPrefernce.getSavedSharedPrefenceString(""+category+"LAST") != null) {
                        sharedPrefernce.removeSharedPrefernceValue(""+category+"LAST");
                    }
                    callAllshopsAPi(category, false);
                } else {
                    Toast.makeText(getActivity(), "There is no internet connection, Please try again.", Toast.LENGTH_LONG).show();
                }
            } else {
                if (commonclass.checkNetworkConnection()) {
                    listCourseList.clear();
                    store_list_adapter.passtoreList(listCourseList);
                    // The empty view stays up until a response fills the list and hides it.
                    setEmptyView();
                    callAllshopsAPi(category, false);
                } else {
                    Toast.makeText(getActivity(), "There is no internet connection, Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Shows the no-matches state with the allow-location button hidden; it does nothing before
     * declareViews has bound the layout.
     */
    private void setEmptyView() {
        if (lyt_empty_view != null && getActivity() != null) {
            lyt_empty_view.setVisibility(View.VISIBLE);
            btn_allo_loc.setVisibility(View.GONE);
            empty_img.setBackground(getActivity().getResources().getDrawable(R.drawable.nomatches));
            empty_sub_text.setText(getActivity().getResources().getString(R.string.str_nomatches));
            empty_text.setText(getActivity().getResources().getString(R.string.please_search_again));
        }
    }

    /**
     * Passes true as the third syncPadAPIshops argument, where checkandshowdata passes false;
     * onLoadMore uses true in the second slot instead.
     */
    private void refreshstoreList() {
        isFromPullToRefresh = true;
        callAllshopsAPi(category_name, true);
    }

    /**
     * Sends a request only when online and both saved coordinates exist. Without coordinates it
     * stops the spinner and dialog, then shows either the no-location view with the allow button
     * (permission missing) or the no-matches view with the map icon hidden.
     */
    private void callAllshopsAPi(String fragment_title, boolean isLoadMore) {
        if (commonclass.checkNetworkConnection()) {
            if (sharedPrefernce.getSavedSharedPrefenceString("Lattitude") != null && sharedPrefernce.getSavedSharedPrefenceString("longitude") != null) {
                // The map icon is shown only on the path that sends a request.
                StoreTabs.mapImageClick.setVisibility(View.VISIBLE);
                commonclass.syncPadAPIshops(fragment_title, false, isLoadMore, countryCode, miles);
            }else{
                ispulltoreferesh.setRefreshing(false);
                dismisdialog();

                    if( commonclass!=null && getActivity()!=null && getActivity()!=null){
                        if (ActivityCompat.checkSelfPermission(getActivity(), StoreTabs.mPermission[0]) != PackageManager.PERMISSION_GRANTED) {
                            if (lyt_empty_view != null && getActivity() != null) {
                                lyt_empty_view.setVisibility(View.VISIBLE);
                                btn_allo_loc.setVisibility(View.VISIBLE);
                                empty_img.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_no_location));
                                empty_sub_text.setText(getActivity().getResources().getString(R.string.unable_to_access_to_your_location));
                                empty_text.setText(getActivity().getResources().getString(R.string.search_a_location));
                            }
                        }else{
                            StoreTabs.mapImageClick.setVisibility(View.GONE);
                                setEmptyView();

                        }
                }
            }
        } else {
            Toast.makeText(getActivity(), "There is no internet connection, Please try again.", Toast.LENGTH_LONG).show();
            dismisdialog();
        }
    }

    /**
     * Rebuilds the list from the saved sync record: its last_sync_id values and the type filter go
     * to getCourseList. A missing record gives an empty id list.
     */
    private void getDataFromdb(String fragment_title) {
        if (listCourseList.size() > 0) {
            listCourseList.clear();
        }
        // Gson returns null for a null JSON string, so a missing preference leaves pad null.
        GetLastSyncDetailsForPad pad = new Gson().fromJson(sharedPrefernce.getSavedSharedPrefenceString("" + fragment_title + "LAST"), GetLastSyncDetailsForPad.class);
        List<String> listId = new ArrayList<String>();
        if (pad != null) {
            listId.addAll(pad.last_sync_id);
        }

        // The helper may have been closed elsewhere, so it is reopened before querying.
        if (!dbHelperClass.checkIfDBisOpened()) {
            dbHelperClass.openDatabase();
        }
        String str = "SELECT DISTINCT FLD_ID,OBJECT FROM TBL_ALLSTORES WHERE STORE_TYPE='"+fragment_title+"LIST' AND FLD_ID=?";
        listCourseList = dbHelperClass.getCourseList(str, listId);
        // A trailing null entry marks that more items can be loaded
        if((pad!=null && pad.count!=null) && (listCourseList.size() < pad.count && listCourseList.size()>0))
            listCourseList.add(null);
        // Example: pad.count 40 with 20 stored courses gives 21 entries, the last one null. An
        // empty result gets no placeholder, so the empty branch below runs. Each non-null course
        // with a non-null favorite becomes "yes" if it is already "yes" or its id is in
        // TBL_FAVOURITES, and "no" otherwise; sqlEscapeString quotes the id for the SQL text.
        if (listCourseList.size() > 0) {
            for (int i = 0; i < listCourseList.size(); i++) {
                if (listCourseList.get(i) != null) {
                    if (listCourseList.get(i).getFavorite() != null) {
                        if (listCourseList.get(i).getFavorite().equals("yes") || dbHelperClass.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID="+DatabaseUtils.sqlEscapeString(String.valueOf(listCourseList.get(i).getId())))) {
                            listCourseList.get(i).setFavorite("yes");
                        } else {
                            listCourseList.get(i).setFavorite("no");
                        }
                    }
                }
            }
                // For more than six entries, an app bar whose bottom equals its height is expanded
                // again and the SCROLLED DOWN broadcast is queued; otherwise it collapses, and the
                // flags become 5. For six or fewer, the flags are cleared to 0 and the broadcast
                // is always queued.
                if (listCourseList.size() > 6) {
                    boolean height = (StoreTabs.appBarLayout.getHeight() - StoreTabs.appBarLayout.getBottom()) == 0;
                    if (height) {
                        StoreTabs.appBarLayout.setExpanded(true, true);
                        if (getActivity() != null) {
                            // getActivity is called again when the 100 ms delay ends, inside the
                            // lambda, not when the post is made.
                            new Handler().postDelayed(() -> {
                                Intent intent = new Intent("SCROLLED");
                                intent.putExtra("SCROLL", "DOWN");
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            }, 100);
                        }

                    } else {
                        StoreTabs.appBarLayout.setExpanded(false, true);
                    }
                    StoreTabs.params.setScrollFlags(5);
                } else {
                    StoreTabs.params.setScrollFlags(0);
                    if (getActivity() != null) {
                        new Handler().postDelayed(() -> {
                            Intent intent = new Intent("SCROLLED");
                            intent.putExtra("SCROLL", "DOWN");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }, 100);
                    }
                }


            // The list and the empty view are swapped so that only one of them is visible.
            ispulltoreferesh.setVisibility(View.VISIBLE);
            store_list_adapter.passtoreList(listCourseList);
            lyt_empty_view.setVisibility(View.GONE);
        } else {
            // The swipe layout is hidden as well, so pull-to-refresh can't be used until a load
            // brings items back.
            ispulltoreferesh.setVisibility(View.GONE);
            store_list_adapter.passtoreList(listCourseList);
            setEmptyView();
            StoreTabs.params.setScrollFlags(0);
            if (getActivity() != null) {
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent("SCROLLED");
                    intent.putExtra("SCROLL", "DOWN");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }, 100);
            }
        }
    }

    /**
     * Safe to call repeatedly; it dismisses only a dialog that is showing.
     */
    private void dismisdialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Does not re-show a dialog that is already up, so repeated calls leave a single window.
     */
    private void showdialog() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Allow-location button. With permission granted but Loc_Permission saved as anything other
     * than "true" and GPS off, the user is told to enable it in settings. After a permanent
     * denial the app details screen opens. All other cases go through the runtime request flow.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Id_allow_loc_btn) {
            // The app bar is expanded and scroll flags set before any permission step, so the
            // header is visible whatever follows.
            StoreTabs.appBarLayout.setExpanded(true, true);
            StoreTabs.params.setScrollFlags(5);
            if (getActivity() != null) {
                if (ActivityCompat.checkSelfPermission(getActivity(), StoreTabs.mPermission[0]) == PackageManager.PERMISSION_GRANTED) {
                    if (commonclass.objSharedPref.getSavedSharedPrefenceString( "Loc_Permission") != null) {
                        if (commonclass.objSharedPref.getSavedSharedPrefenceString( "Loc_Permission").equals("true") || commonclass.checkifGPSOn()) {
                            // marshmelowPermission only runs on API 23 and above, where runtime
                            // permissions exist; below that, tapping the button only changes the
                            // app bar.
                            if (Build.VERSION.SDK_INT >= 23) {
                                marshmelowPermission();
                            }
                        }
                        else {
                            Toast.makeText(getActivity(), "Unable to access your location, Please allow the location permission in foreTee app settings", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= 23) {
                            marshmelowPermission();
                        }
                    }
                } else {
                    // perm_denied is set to "true" in onRequestPermissionsResult when the system
                    // will no longer show the dialog.
                    if (commonclass != null && commonclass.objSharedPref != null) {
                        if (commonclass.objSharedPref.getSavedSharedPrefenceString( "perm_denied") != null) {
                            if (commonclass.objSharedPref.getSavedSharedPrefenceString( "perm_denied").equals("true")) {
                                commonclass.startInstalledAppDetailsActivity(getActivity());
                            } else {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    marshmelowPermission();
                                }
                            }
                        }
                        else {
                            if (Build.VERSION.SDK_INT >= 23) {
                                marshmelowPermission();
                            }
                        }
                    }

                }
            }
        }
    }
    /**
     * Requests the permission if missing. With permission, GPS on and high accuracy it starts
     * LocationGet; otherwise it opens the location settings screen, with a toast when only the
     * accuracy mode is wrong. Any exception is printed and the screen is left as it was.
     */
    private void marshmelowPermission() {
        if (getActivity() != null && getContext() != null) {
            try {
                if (ActivityCompat.checkSelfPermission(getActivity(), StoreTabs.mPermission[0]) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(StoreTabs.mPermission, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    }
                } else {
                    if (commonclass.checkifGPSOn()) {
                        if (commonclass.checkIfHighAccuracy()) {
                            LocationGet();
                        }
                        else{
                            Toast.makeText(getActivity(), "This app needs High Accuracy Location method", Toast.LENGTH_LONG).show();
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);
                        }
                    } else {
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Runs two sources at once: the fused client's last known location and a single
     * LocationManager update. Whichever reaches onLocationChanged first wins, because
     * gotLatitudeAndLongitude then blocks the other.
     */
    private void LocationGet(){
        // Initialize location client
        if(getActivity()!=null){
            FusedLocationProviderClient locationClient = LocationServices
                    .getFusedLocationProviderClient(getActivity());
            manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // With neither fine nor coarse permission it returns before showing the dialog, so no
            // spinner is left open.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Cleared before the request so a new tap can accept a new fix after an earlier one.
            gotLatitudeAndLongitude = false;
            showdialog();
            locationClient.getLastLocation()
                    .addOnSuccessListener(getActivity(), location -> {
                        // A null last location means no cached fix; the single update below is
                        // still pending and may supply one.
                        if (location == null){
                            return;
                        }
                        if (!gotLatitudeAndLongitude) {
                            onLocationChanged(location);
                        }
                    }).addOnFailureListener(getActivity(), e -> {
                        dismisdialog();
                        Toast.makeText(getActivity(), "Unable to access your location, Please try again.", Toast.LENGTH_LONG).show();
                    });

            // Coarse accuracy is asked for when the network provider is on, fine accuracy
            // otherwise; the null looper makes the update arrive on the calling thread's looper.
            boolean isNetworkProviderEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Criteria criteria = new Criteria();

            if (isNetworkProviderEnabled) {
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            } else {
                criteria.setAccuracy(Criteria.ACCURACY_FINE);

            }
            manager.requestSingleUpdate(criteria, this, null);

        }
    }
    /**
     * An empty grantResults means the request was interrupted: the permission is recorded as not
     * given. When a rationale is due (denied but can be asked again), the same is recorded. When
     * granted, the location flow runs or the settings screen opens. Denied with no rationale also
     * sets perm_denied, so the next button tap opens app details.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            if (grantResults.length > 0) {
                if (getActivity() != null) {
                    // Each non-success branch saves Loc_Permission "false" and queues the SCROLLED
                    // DOWN broadcast so other screens can react to the header state.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
                        if (sharedPrefernce != null) {
                            sharedPrefernce.saveAStringToSharedPrefernce("Loc_Permission", "false");
                        }
                        new Handler().postDelayed(() -> {
                            Intent intent = new Intent("SCROLLED");
                            intent.putExtra("SCROLL", "DOWN");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }, 100);
                        dismisdialog();
                    } else {
                        // Checks the live permission state as well as grantResults[0], since both
                        // must agree before location is requested.
                        if (ActivityCompat.checkSelfPermission(getActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                if (commonclass.checkifGPSOn()) {
                                    if (commonclass.checkIfHighAccuracy()) {
                                        LocationGet();
                                    }
                                    else{
                                        if (sharedPrefernce != null) {
                                            sharedPrefernce.saveAStringToSharedPrefernce("Loc_Permission", "false");
                                        }
                                        new Handler().postDelayed(() -> {
                                            Intent intent = new Intent("SCROLLED");
                                            intent.putExtra("SCROLL", "DOWN");
                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                        }, 100);
                                        dismisdialog();
                                        Toast.makeText(getActivity(), "Please select High accuracy method", Toast.LENGTH_LONG).show();
                                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);
                                    }
                                } else {
                                    if (sharedPrefernce != null) {
                                        sharedPrefernce.saveAStringToSharedPrefernce("Loc_Permission", "false");
                                    }
                                    new Handler().postDelayed(() -> {
                                        Intent intent = new Intent("SCROLLED");
                                        intent.putExtra("SCROLL", "DOWN");
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }, 100);
                                    dismisdialog();
                                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);
                                }
                            } else {
                                if (sharedPrefernce != null) {
                                    sharedPrefernce.saveAStringToSharedPrefernce("Loc_Permission", "false");
                                }
                                new Handler().postDelayed(() -> {
                                    Intent intent = new Intent("SCROLLED");
                                    intent.putExtra("SCROLL", "DOWN");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                }, 100);
                                dismisdialog();
                            }
                        } else {
                            if (sharedPrefernce != null) {
                                sharedPrefernce.saveAStringToSharedPrefernce("Loc_Permission", "false");
                                // onClick reads this flag to send the user to the app details
                                // screen instead of requesting again.
                                sharedPrefernce.saveAStringToSharedPrefernce("perm_denied", "true");
                            }
                            new Handler().postDelayed(() -> {
                                Intent intent = new Intent("SCROLLED");
                                intent.putExtra("SCROLL", "DOWN");
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            }, 100);
                        }

                    }
                }

            } else {

                if (sharedPrefernce != null) {
                    sharedPrefernce.saveAStringToSharedPrefernce("Loc_Permission", "false");
                }
                if (getActivity() != null) {
                    new Handler().postDelayed(() -> {
                        Intent intent = new Intent("SCROLLED");
                        intent.putExtra("SCROLL", "DOWN");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }, 100);
                }
                dismisdialog();
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Acts only on "app/store/list". On success it merges the page into the saved sync record,
     * writes courses flagged for insert or update, deletes removed ids, then either reloads from
     * the database (isUpdate) or updates listCourseList directly. The isLoadMore parameter comes
     * from the callback and is separate from the isLoadmore field.
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject object, Boolean isSuccess, String apiName, Boolean isLoadMore, Boolean isUpdate, String categoryName) {
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
        if (apiName.equals("app/store/list")) {
            // Clears the load-more flag and the spinner before the success check, so failures also
            // reset them.
            isLoadmore=false;
            ispulltoreferesh.setRefreshing(false);
            if (isSuccess) {
                ShopsListPojo allShopsPojo = new Gson().fromJson(object.toString(), new TypeToken<ShopsListPojo>() {
                }.getType());
                if (allShopsPojo != null) {
                    GetLastSyncDetailsForPad pad = new Gson().fromJson(sharedPrefernce.getSavedSharedPrefenceString("" + categoryName + "LAST"), GetLastSyncDetailsForPad.class);
                    if (pad == null) {
                        pad = new GetLastSyncDetailsForPad();
                    }
                    pad.last_sync_id = allShopsPojo.getData().getLastSyncId();
                    // Integer division: 25 ids give page 2 and 9 ids give page 0.
                    pad.page = allShopsPojo.getData().getLastSyncId().size()/10;
                    pad.count=allShopsPojo.getData().getCount();
                    if (listCourseList != null) {
                        // A non-empty list loses its null placeholder before new items are
                        // appended. An empty list means a first page, so it stamps ts from the
                        // response.
                        if (listCourseList.size() > 0) {
                            if (listCourseList.get(listCourseList.size() - 1) == null) {
                                listCourseList.remove(listCourseList.size() - 1);
                            }
                        } else {
                            pad.ts = allShopsPojo.getTs();
                        }
                    }
                    if (allShopsPojo.getData().getCourse() != null && allShopsPojo.getData().getCourse().size() > 0) {
                        for(int i=0;i<allShopsPojo.getData().getCourse().size();i++) {
                            // Only courses with a non-null insUpdateFlag are written to
                            // TBL_ALLSTORES under category+"LIST".
                            if (allShopsPojo.getData().getCourse().get(i).getInsUpdateFlag() != null) {
                                dbHelperClass.insertStoreData("TBL_ALLSTORES", allShopsPojo.getData().getCourse().get(i), categoryName + "LIST");
                            }
                        }
                    }

                    if (allShopsPojo.getData().getDeleted() != null) {
                        dbHelperClass.delStoreList("TBL_ALLSTORES", allShopsPojo.getData().getDeleted(), categoryName + "LIST");
                    }
                    // Update responses save the record with the new ts, then rebuild the list from
                    // the database using the saved ids.
                    if (isUpdate) {
                        pad.ts=allShopsPojo.getTs();
                        if (getActivity() != null) {
                            sharedPrefernce.saveAStringToSharedPrefernce(categoryName + "LAST", new Gson().toJson(pad));
                        }
                        getDataFromdb(categoryName);
                    } else {
                        if (allShopsPojo.getData().getCourse() != null ){
                            if(allShopsPojo.getData().getCourse().size()>0) {
                                // A normal load replaces the list, while load-more appends to it
                                // after the placeholder has been removed above.
                                if (!isLoadMore) {
                                    listCourseList.clear();
                                }
                                listCourseList.addAll(allShopsPojo.getData().getCourse());
                                // Example: 20 items held, 20 received, count 50 gives 40 < 50, so
                                // a null placeholder is appended and the adapter can ask for more.
                                if(listCourseList.size() < allShopsPojo.getData().getCount() && listCourseList.size()>0)
                                    listCourseList.add(null);
                                if (listCourseList != null && listCourseList.size() > 0) {
                                    for (int i = 0; i < listCourseList.size(); i++) {
                                        if (listCourseList.get(i) != null) {
                                            if (listCourseList.get(i).getFavorite() != null) {
                                                // Favorite values are set to the same yes/no as in
                                                // getDataFromdb, so cached and fresh lists agree.
                                                if (listCourseList.get(i).getFavorite().equals("yes") || dbHelperClass.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID="+DatabaseUtils.sqlEscapeString(String.valueOf(listCourseList.get(i).getId())))) {
                                                    listCourseList.get(i).setFavorite("yes");
                                                } else {
                                                    listCourseList.get(i).setFavorite("no");
                                                }
                                            }
                                        }
                                    }
                                    // Same app-bar handling as in getDataFromdb, applied to the
                                    // freshly merged list.
                                    if (listCourseList.size() > 6) {
                                        boolean height = (StoreTabs.appBarLayout.getHeight() - StoreTabs.appBarLayout.getBottom()) == 0;
                                        if (height) {
                                            StoreTabs.appBarLayout.setExpanded(true, true);
                                            if (getActivity() != null) {
                                                new Handler().postDelayed(() -> {
                                                    Intent intent = new Intent("SCROLLED");
                                                    intent.putExtra("SCROLL", "DOWN");
                                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                }, 100);
                                            }

                                        } else {
                                            StoreTabs.appBarLayout.setExpanded(false, true);
                                        }
                                        StoreTabs.params.setScrollFlags(5);
                                    } else {
                                        StoreTabs.params.setScrollFlags(0);
                                        if (getActivity() != null) {
                                            new Handler().postDelayed(() -> {
                                                Intent intent = new Intent("SCROLLED");
                                                intent.putExtra("SCROLL", "DOWN");
                                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                            }, 100);
                                        }
                                    }

                                    ispulltoreferesh.setVisibility(View.VISIBLE);
                                    store_list_adapter.passtoreList(listCourseList);
                                    lyt_empty_view.setVisibility(View.GONE);
                                }
                            }
                            else{
                                // An empty course list clears everything shown, even during
                                // load-more, and shows the no-matches view.
                                ispulltoreferesh.setVisibility(View.GONE);
                                listCourseList.clear();
                                store_list_adapter.passtoreList(listCourseList);
                                setEmptyView();
                                StoreTabs.params.setScrollFlags(0);
                                if (getActivity() != null) {
                                    new Handler().postDelayed(() -> {
                                        Intent intent = new Intent("SCROLLED");
                                        intent.putExtra("SCROLL", "DOWN");
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }, 100);
                                }
                            }
                            // The record is saved only in this non-update path when the course
                            // list is non-null; a null course list leaves the saved record
                            // untouched.
                            if (getActivity() != null) {
                                sharedPrefernce.saveAStringToSharedPrefernce(categoryName + "LAST", new Gson().toJson(pad));
                            }
                        }
                    }
                }
                if (commonclass != null) {
                    dismisdialog();
                }
                // For non-load-more responses the empty view is checked once more, which also
                // covers the isUpdate path.
                if(!isLoadMore) {
                    if(listCourseList!=null){
                        if(listCourseList.size()>0) {
                            lyt_empty_view.setVisibility(View.GONE);
                        }
                        else{
                            setEmptyView();
                        }
                    }
                }


            }
        }
    }

    /**
     * Stops the spinner, dialog and loading indicator and hides the map icon; the no-matches view
     * is shown only when location permission is held.
     */
    @Override
    public void interfaceToPassError(String errorMessage, String url) {
        ispulltoreferesh.setRefreshing(false);
        if (commonclass != null) {
            dismisdialog();
        }
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
        if (commonclass != null && getActivity() != null && getActivity() != null) {
            if (ActivityCompat.checkSelfPermission(getActivity(), StoreTabs.mPermission[0]) != PackageManager.PERMISSION_GRANTED) {
                StoreTabs.mapImageClick.setVisibility(View.GONE);
            } else {
                StoreTabs.mapImageClick.setVisibility(View.GONE);
                setEmptyView();
            }
        }
    }

    /**
     * Quietly does nothing when offline or without saved coordinates; otherwise it marks loading
     * and requests the next page with true in the second argument, and the response clears the
     * flag.
     */
    @Override
    public void onLoadMore() {

        if(commonclass.checkNetworkConnection()) {
            if (sharedPrefernce.getSavedSharedPrefenceString("Lattitude") != null && sharedPrefernce.getSavedSharedPrefenceString("longitude") != null){
            isLoadmore=true;
            commonclass.syncPadAPIshops(category_name, true, false,countryCode,miles);
            }
        }
    }

    /**
     * Time of the last tap, set even for ignored taps.
     */
    private long mLastClickTime = 0;
    /**
     * Example: taps at 5000, 5600 and 6400 ms give gaps of 600 and 800, so only the first opens
     * details, because each ignored tap still moves mLastClickTime forward. Request code 11 is
     * matched in onActivityResult.
     */
    @Override
    public void getSelectedItem(int position, List<Course> listCoursList) {
        // Preventing multiple clicks, using threshold of 1 second between events
        long now = SystemClock.uptimeMillis();
        long elapsed = now - mLastClickTime;
        mLastClickTime = now;
        if (elapsed <= MIN_CLICK_INTERVAL) {
            return;
        }
        if (!isStoreClicked) {
            isStoreClicked = true;

            if (listCoursList != null && listCoursList.size() > 0)
                if (getActivity() != null) {
                    selected_position = position;
                    Intent intent = new Intent(getActivity(), ShopsDetails.class);
                    intent.putExtra("shoplist", new Gson().toJson(listCoursList.get(position)));
                    intent.putExtra("from_tag", "all_shop");
                    startActivityForResult(intent, 11);
                }

        }
    }

    @Override
    public void getSelectedItemfav(String favorite) {
    }

    /**
     * Pull-to-refresh always goes to the network and never reads the cache.
     */
    @Override
    public void onRefresh() {
        refreshstoreList();
    }

    /**
     * For request 11 with RESULT_OK and extras, it updates the tapped course, writes it back to
     * TBL_ALLSTORES and reloads from the database. getInt gives 0 when follow_count is missing. An
     * empty or missing isFav_added leaves the favorite unchanged. On other results isStoreClicked
     * is cleared by onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                int fav_count = data.getExtras().getInt("follow_count");
                String is_fav_added = data.getExtras().getString("isFav_added");
                if (listCourseList != null && listCourseList.get(selected_position) != null) {
                    listCourseList.get(selected_position).setFollowCount(fav_count);
                    if (is_fav_added != null && !is_fav_added.equals("")) {
                        listCourseList.get(selected_position).setFavorite(is_fav_added);
                        // Both favorite fields are kept in step: "yes" gives 1 and anything else
                        // gives 0.
                        if (is_fav_added.equals("yes")) {
                            listCourseList.get(selected_position).setFavourite(1);
                        }else{
                            listCourseList.get(selected_position).setFavourite(0);
                        }
                    }
                    dbHelperClass.insertStoreData("TBL_ALLSTORES", listCourseList.get(selected_position), "" + category_name + "LIST");
                    isStoreClicked = false;
                    getDataFromdb(category_name);
                    store_list_adapter.passtoreList(listCourseList);
                }
            }
        }
    }

    /**
     * Request code for the location settings screen; onActivityResult acts only on 11, so
     * returning from settings leads only to the onResume reload.
     */
    private final int REQUEST_CODE_ASK_LOCATION_RESULT = 100;
    /**
     * Request code that onRequestPermissionsResult matches; other codes go to super.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1;

    /**
     * Acts only on the first fix: it stops further updates, saves the coordinates as strings with
     * the allowed flags, and broadcasts NEW_LOCATION_SELECT_COURSE with the looked-up address. It
     * neither dismisses the dialog nor calls the API here.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {

        if (!gotLatitudeAndLongitude) {
            gotLatitudeAndLongitude = true;
            manager.removeUpdates(this);
            if (location != null) {

                sharedPrefernce.saveAStringToSharedPrefernce("Lattitude", String.valueOf(location.getLatitude()));
                sharedPrefernce.saveAStringToSharedPrefernce("longitude", String.valueOf(location.getLongitude()));
                sharedPrefernce.saveAStringToSharedPrefernce("Location", "Current Location");
                sharedPrefernce.saveAStringToSharedPrefernce("Loc_allowed", "true");
                sharedPrefernce.saveAStringToSharedPrefernce("Loc_Permission", "true");
                if (getActivity() != null) {
                    Intent intent = new Intent("NEW_LOCATION_SELECT_COURSE");
                    intent.putExtra("STATUS", "SELECT_LOCATION");
                    intent.putExtra("full_address", commonclass.getCompleteAddressString(location.getLatitude(), location.getLongitude()));
                    intent.putExtra("Lattitude", String.valueOf(location.getLatitude()));
                    intent.putExtra("longitude", String.valueOf(location.getLongitude()));
                    intent.putExtra("position", String.valueOf(0));
                    intent.putExtra("isFrom", "course");

                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Unregisters the listener so the LocationManager stops holding this fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (manager != null) {
            manager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * Status and provider changes are ignored; only onLocationChanged is acted on.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {

    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {

    }
}
