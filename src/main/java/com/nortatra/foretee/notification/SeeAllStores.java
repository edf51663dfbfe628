/*
 * Shows a two-column grid of shops for a store type and location taken from the launching intent.
 * getValues decodes a JSON extra into a notification object, then declare builds the grid and
 * calls callstoresApi, which posts a store list request through Commonclass. The reply arrives in
 * interfaceAPIPassResponse, where each shop is marked favourite or not from the local
 * TBL_FAVOURITES table before it goes to the adapter. Tapping a shop opens ShopsDetails for a
 * result under request code 11, and onActivityResult copies the favourite and alert flags it
 * returns onto the shop at selected_pos. Back and the toolbar arrow both go through
 * checkFromNotify.
 */
package com.nortatra.foretee.notification;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.BaseFragment.pojo.NotificationPojo;
import com.nortatra.foretee.OnClickInterface.ShopdetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.notification.pojo.Details;
import com.nortatra.foretee.notification.pojo.Notification;
import com.nortatra.foretee.shops.ShopsDetails;
import com.nortatra.foretee.shops.ShopslistAdapter;
import com.nortatra.foretee.shops.pojo.Course;
import com.nortatra.foretee.shops.pojo.ShopsListPojo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SeeAllStores extends AppCompatActivity implements getAPIResponseFromCommonClass , LoadMoreShops, ShopdetailsInterface {
    RecyclerView objRecylr;
    private ShopslistAdapter othersAllAdapter;
    /**
     * Shops shown in the grid. Each successful response appends to this list, so entries from
     * earlier responses stay in it.
     */
    List<Course> listCourseList=new ArrayList<>();
    DBHelperClass objDbHelper;
    /**
     * Position of the shop last opened in ShopsDetails. getSelectedItem saves it and
     * onActivityResult uses it to find the entry to update.
     */
    int selected_pos;
    Commonclass objCommon;
    /**
     * Decoded from the "Prefvalue" extra. When it has a store type and both coordinates,
     * callstoresApi uses it ahead of details.
     */
    NotificationPojo objNotification;
    Notification notification;
    /**
     * Taken from the notification in the "padlist" extra. callstoresApi uses it only when
     * objNotification is null or lacks a store type or coordinate.
     */
    Details details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all_stores);

        // The built-in action bars are hidden. setToolbar then installs the layout's toolbar as
        // the support action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
            if (getActionBar() != null) {
                getActionBar().hide();
            }
        }

        // getValues must run first, because callstoresApi, which declare calls, reads the
        // objNotification or details that getValues fills in.
        getValues();
        declare();
        setToolbar();
    }

    private void setToolbar() {
        Toolbar mToolbar =   findViewById(R.id.Id_toolbar);
        mToolbar.setTitle("All Shops");
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("All Shops");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The navigation arrow takes the same path as the system back button.
            mToolbar.setNavigationOnClickListener(view -> checkFromNotify());
        }
    }

    @Override
    public void onBackPressed() {
        checkFromNotify();
    }

    /**
     * Only a "Prefvalue" of "push_noti" goes to FeedActivity and finishes this screen. The default
     * back behaviour runs in every other case.
     */
    private void checkFromNotify() {
        if(getIntent().getExtras()!=null){
            if(getIntent().getExtras().getString("Prefvalue")!=null){
                if(getIntent().getExtras().getString("Prefvalue").equals("push_noti")) {
                    Intent intent=new Intent(this, FeedActivity.class);
                    intent.putExtra("fromTag","DealsDetail");
                    startActivity(intent);
                    finish();
                }else{
                    super.onBackPressed();
                }
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    /**
     * "Prefvalue" is read first. "padlist" is checked only when "Prefvalue" is absent. With no
     * extras, both objects stay null and callstoresApi sends no request.
     */
    private void getValues() {
        if (getIntent().getExtras()!=null){
            if (getIntent().getExtras().getString("Prefvalue")!=null){
                String result=getIntent().getExtras().getString("Prefvalue");
                objNotification=new Gson().fromJson(result, new TypeToken<NotificationPojo>(){}.getType());
            }
            else if (getIntent().getExtras().getString("padlist")!=null){
                String result=getIntent().getExtras().getString("padlist");
                notification=new Gson().fromJson(result, new TypeToken<Notification>(){}.getType());
                // details stays null if the JSON decodes to null.
                if (notification!=null)
                    details=notification.getDetails();

            }

        }
    }

    private void declare() {
        objCommon=new Commonclass(this,this);
        objDbHelper=new DBHelperClass(this);
        // The database is opened here because the response handler checks TBL_FAVOURITES through
        // objDbHelper.
        objDbHelper.openDatabase();
        objRecylr=findViewById(R.id.Id_recycler_all_stores);
        if(objCommon!=null)
            objCommon.statusbarForWhiteScreen();
        // Two columns per row.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(),2);
        objRecylr.setLayoutManager(manager);
        othersAllAdapter=new ShopslistAdapter(this,this,this,objRecylr);

        objRecylr.setAdapter(othersAllAdapter);

        callstoresApi();
    }

    private void callstoresApi() {
        // With no network connection, nothing is requested and no loader is shown.
        if(objCommon!=null && objCommon.checkNetworkConnection()){

            // isLoading is checked first so that a second loader is not shown over one already up.
            if(!objCommon.isLoading())
                objCommon.showLoading();
           // All three values must be non-null. For example, a notification with a store type but
           // no longitude falls through to the details branch.
           if (objNotification!=null && objNotification.getStoreType()!=null
                   && objNotification.getLatitude()!=null && objNotification.getLongitude()!=null){
               StoreType(objNotification.getStoreType(), objNotification.getLatitude(), objNotification.getLongitude());
           }else if (details!=null && details.getStoreType()!=null && details.getLatitude()!=null
                   && details.getLongitude()!=null){
               StoreType(details.getStoreType(),details.getLatitude(), details.getLongitude());

           }
        }
    }

    /**
     * Sends storeType as a JSON array in string form. "all" expands to all seven types. Any other
     * type, such as a category key of app/dropdowns, is sent as itself. The limit is fixed at 100 in a single request.
     */
    private void StoreType(String storeType, String latitude, String longitude) {
        // Example: a storeType of "cafe" matches no case and reaches the default branch, so it is
        // sent as the text ["cafe"].
        Map<String, Object> mapPram = new HashMap<>();
        mapPram.put("limit", 100);
        switch (storeType) {
            case "all":
                mapPram.put("storeType", "[\"dispensary\",\"headshop\",\"doctor\",\"delivery\",\"vape\",\"liquor\",\"rehab\"]");
                break;
            case "dispensary":
                mapPram.put("storeType", "[\"dispensary\"]");
                break;
            case "headshop":
                mapPram.put("storeType", "[\"headshop\"]");
                break;
            case "doctor":
                mapPram.put("storeType", "[\"doctor\"]");
                break;
            case "delivery":
                mapPram.put("storeType", "[\"delivery\"]");
                break;
            case "vape":
                mapPram.put("storeType", "[\"vape\"]");
                break;
            case "rehab":
                mapPram.put("storeType", "[\"rehab\"]");
                break;
            case "liquor":
                mapPram.put("storeType", "[\"liquor\"]");
                break;
            default:
                mapPram.put("storeType", "[\"" + storeType + "\"]");
                break;
        }
        // Coordinates are added only when non-null. Both callers in callstoresApi already require
        // them.
        if(latitude!=null)
            mapPram.put("latitude", latitude);
        if (longitude!=null)
            mapPram.put("longitude", longitude);

        // interfaceAPIPassResponse matches the reply by this same path string, so the two must
        // stay identical.
        objCommon.connectAPI("app/store/list", mapPram, "POST", "normal", false, false, "");
    }



    @Override
    public void onLoadMore() {

    }


    @Override
    public void interfaceAPIPassResponse(JSONObject jsonObject, Boolean success, String requestType, Boolean isCache, Boolean isAPICalled, String responseKey) {
        // Replies for any other request type skip straight to hiding the loader.
        if (requestType.equals("app/store/list")) {
            if (success) {

                ShopsListPojo  objPojoData = new Gson().fromJson(jsonObject.toString(),
                        new TypeToken<ShopsListPojo>(){}.getType());
                if (objPojoData != null) {
                    if(objPojoData.getData().getCourse()!=null) {
                        if(objPojoData.getData().getCourse().size()>0){
                            // New shops are appended rather than replacing the list.
                            listCourseList.addAll(objPojoData.getData().getCourse());
                            if (listCourseList!=null && listCourseList.size()>0){
                                // The favourite flag is worked out again for every entry, older
                                // ones included. An entry is a favourite when TBL_FAVOURITES has a
                                // row whose FLD_ID equals the shop id. sqlEscapeString quotes the
                                // id, so id 42 is queried as '42'.
                                for (int i=0;i<listCourseList.size();i++){
                                    if (listCourseList.get(i)!=null){
                                        // check entry exist in table
                                        boolean isExist=objDbHelper.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID="
                                                +DatabaseUtils.sqlEscapeString(String.valueOf(listCourseList.get(i).getId())));
                                        if (isExist){
                                            listCourseList.get(i).setFavourite(1);
                                        }else {
                                            listCourseList.get(i).setFavourite(0);
                                        }
                                    }
                                }
                                othersAllAdapter.passtoreList(listCourseList);
                            }
                        }else {
                            // An empty course list clears the grid, including shops from earlier
                            // responses, and calls refreshStatus on the adapter.
                            listCourseList.clear();
                            othersAllAdapter.passtoreList(listCourseList);
                            othersAllAdapter.refreshStatus();
                        }
                    }

                }

            }

        }
        // Runs for every reply, successful or not, so the loader shown in callstoresApi is hidden
        // here.
        if (objCommon.isLoading())
            objCommon.hideLoading();
    }


    @Override
    public void interfaceToPassError(String message, String apiPath) {

        // An error leaves the grid as it is and only hides the loader.
        if (objCommon.isLoading())
            objCommon.hideLoading();
    }

    @Override
    public void getSelectedItem(int selected_pos, List<Course> listCourseList) {

        // The listCourseList used here is the parameter, which hides the field of the same name.
        // The tapped shop is sent as JSON under "shoplist", and from_tag "all_Stores" is the value
        // onActivityResult expects back as fromTag.
        if (listCourseList!=null && listCourseList.size()>0){
            this.selected_pos=selected_pos;
            Intent intent=new Intent(SeeAllStores.this,ShopsDetails.class);
            intent.putExtra("shoplist",new Gson().toJson(listCourseList.get(selected_pos)));
            intent.putExtra("from_tag", "all_Stores");
            // Request code 11 must match the check in onActivityResult.
            startActivityForResult(intent,11);
        }
    }

    @Override
    public void getSelectedItemfav(String is_fav) {

    }


    /**
     * Applies changes only for RESULT_OK with fromTag "all_Stores". Values other than
     * "yes"/"no" leave the entry unchanged. The entry is found by selected_pos
     * in listCourseList.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null && intent.getExtras()!=null && intent.getExtras().getString("fromTag")!=null
                        && intent.getExtras().getString("fromTag").equals("all_Stores")) {
                    if (intent.getExtras().getString("isFav_added")!=null){
                        if (intent.getExtras().getString("isFav_added").equals("yes")){
                            if (listCourseList!=null)
                                listCourseList.get(selected_pos).setFavourite(1);
                        }
                        else if (intent.getExtras().getString("isFav_added").equals("no")){
                            if (listCourseList!=null)
                                listCourseList.get(selected_pos).setFavourite(0);
                        }
                    }
                    // notify_status is handled the same way as isFav_added, setting the alert
                    // status to 1 for "yes" or 0 for "no".
                    if (intent.getExtras().getString("notify_status")!=null){
                        if (intent.getExtras().getString("notify_status").equals("yes")){
                            if (listCourseList!=null)
                                listCourseList.get(selected_pos).setAlertStatus(1);
                        }
                        else if (intent.getExtras().getString("notify_status").equals("no")){
                            if (listCourseList!=null)
                                listCourseList.get(selected_pos).setAlertStatus(0);
                        }
                    }
                    // Both branches hand the list to the adapter, so it receives the updated flags
                    // even when the list is empty.
                    if (listCourseList!=null) {
                        if (listCourseList.size() > 0) {
                            othersAllAdapter.passtoreList(listCourseList);
                        } else {
                            othersAllAdapter.passtoreList(listCourseList);
                        }
                    }
                }
            }
        }
    }

}
