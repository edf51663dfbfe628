/*
 * Lists courses or businesses that nobody has claimed yet, lets the user search them, and sends a
 * claim for the one they pick. The "claimType" intent extra sets the title and is sent as
 * companyType on every request. onCreate loads the first page. Typing, the keyboard's done key and
 * the clear button all send the same "app/course/unclaim/list" request, with or without a search
 * term. Every reply comes back through interfaceAPIPassResponse, which routes by URL: list replies
 * replace the grid rows and a successful claim reply closes the screen. The isOnTextChanged and
 * isTextCleared flags are shared by the watcher, the clear button and both callbacks, and they
 * keep the clearing of the box from firing a second load.
 */
package com.nortatra.foretee.BaseFragment.CourseOperations;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.OnClickInterface.ShopdetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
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

public class UnClaimedCourseOrBusinessActivity extends AppCompatActivity implements getAPIResponseFromCommonClass, View.OnClickListener
        , TextWatcher, ShopdetailsInterface,LoadMoreShops {

    static int tmpCount;
    /**
     * Rows currently handed to the adapter. A non-empty list reply clears and refills it, so the
     * grid never mixes results from two queries. An empty reply leaves it unchanged and only hides
     * the grid.
     */
    private List<Course> unClaimedCourses=new ArrayList<>();
    private Commonclass commonClass;
    private AppCompatTextView tv_Title;
    private RecyclerView rcyle_UnClaimedCoures,rcyle_locationSuggestion;
    private ConstraintLayout lyt_empty_view;
    private AppCompatImageButton btn_img_back,btn_img_close_search;
    private AppCompatEditText etv_seachText;

    private ShopslistAdapter store_list_adapter;
    private String searchText;
    /**
     * Value of the "claimType" extra. "golfcourse" selects the course title, and any other value
     * selects the business title. The value is sent unchanged as companyType in every list
     * request.
     */
    private String cliamType;
    private boolean istouch;
    String mNext;
    String mPrevious;

    public UnClaimedCourseOrBusinessActivity() {
    }

    /**
     * Passes the layout id to AppCompatActivity, but onCreate still sets activity_un_claim_coures
     * itself.
     */
    public UnClaimedCourseOrBusinessActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_claim_coures);
        if (getIntent()!=null){
            cliamType=getIntent().getStringExtra("claimType");
            tv_Title=(AppCompatTextView)findViewById(R.id.tv_unclaimedType_title);
           // Any claimType other than "golfcourse" gets the business title.
           if (cliamType.equals("golfcourse")){
               tv_Title.setText("Select the Course");
           }
           else {
               tv_Title.setText("Select the Business");
           }
        }

        // declare must run before the first request because it creates commonClass, which
        // callUnClaimedTypeApi uses to connect.
        declare();
        if (commonClass!=null){
            commonClass.showLoading();
        }
        // The initial load carries no search term; "myStart" goes in connectAPI's last argument.
        callUnClaimedTypeApi(cliamType);

    }

    private void declare() {

        commonClass=new Commonclass(this,this);
        commonClass.statusbarForWhiteScreen();

        btn_img_back=(AppCompatImageButton)findViewById(R.id.btn_img_unclaimcourse_back);
        etv_seachText=(AppCompatEditText)findViewById(R.id.etv_unclaimedcoures_search);
        rcyle_UnClaimedCoures=(RecyclerView)findViewById(R.id.rcyle_unclaimedcourse);
        lyt_empty_view=(ConstraintLayout)findViewById(R.id.Id_Empty_lyt);
        btn_img_close_search=(AppCompatImageButton)findViewById(R.id.btn_img_searchclose);

        // Two-column grid. The adapter is given this activity, which implements
        // ShopdetailsInterface and LoadMoreShops, so getSelectedItem below receives row taps.
        rcyle_UnClaimedCoures.setLayoutManager(new GridLayoutManager(this,2));
        store_list_adapter=new ShopslistAdapter(this,this,
                this,rcyle_UnClaimedCoures);
        rcyle_UnClaimedCoures.setAdapter(store_list_adapter);


        btn_img_back.setOnClickListener(this);
        btn_img_close_search.setOnClickListener(this);
        etv_seachText.setOnEditorActionListener(editorListener);
        // The text watcher is attached only once the search box is touched, so text changes before
        // the first touch start no search. Returning false lets the EditText still handle the
        // touch itself.
        etv_seachText.setOnTouchListener((v, event) -> {
            etv_seachText.addTextChangedListener(UnClaimedCourseOrBusinessActivity.this);
            etv_seachText.setFocusableInTouchMode(true);
            etv_seachText.setFocusable(true);
            etv_seachText.setClickable(true);
            return false;
        });
    }

    /**
     * Searches on the keyboard action key, where actionId 6 is EditorInfo.IME_ACTION_DONE. It
     * sends the trimmed text at any length, unlike the watcher's three-character minimum, and
     * returns false so the keyboard keeps its default handling.
     */
    private TextView.OnEditorActionListener editorListener=new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId==6){
                commonClass.showLoading();
                Map<String, Object> map = new HashMap<>();
                map.put("limit", 100);
                map.put("page", 1);
                map.put("search", v.getText().toString().trim());
                map.put("companyType",cliamType);
                commonClass.connectAPI("app/course/unclaim/list",map,"POST",
                        "normal",false,false,"");
            }
            return false;
        }
    };


    /**
     * Requests page 1 with a limit of 100 for the given type and no search filter. It runs at
     * start, when the box is emptied, and from the close button.
     */
    private void callUnClaimedTypeApi(String claimType) {
        Map<String, Object> map=new HashMap<>();
        map.put("limit",100);
        map.put("page",1);
        map.put("companyType",claimType);
        commonClass.connectAPI("app/course/unclaim/list",map,"POST",
                "normal",false,false,"myStart");

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject responseObject, Boolean status, String urlMethod, Boolean isBackground, Boolean isputExtra, String additionalDatainfo) {
        // Re-arms the text watcher that the close button paused, whichever URL this reply belongs
        // to.
        isTextCleared=true;
        if (urlMethod.equals("app/course/unclaim/list")){
            Log.d("UnclaimList","Object "+responseObject.toString());
            if (status){
                ShopsListPojo unClaimListResponse =new Gson().fromJson(responseObject.toString(),new TypeToken<ShopsListPojo>(){}.getType());
                // A non-empty result shows the grid, hides the empty view and replaces the rows.
                // An empty result hides the grid and shows the empty layout.
                if (unClaimListResponse.getData().getCourse().size()>0){
                    if (unClaimedCourses.size()>0){
                        unClaimedCourses.clear();
                    }
                    if (lyt_empty_view.getVisibility()==View.VISIBLE){
                        lyt_empty_view.setVisibility(View.GONE);
                    }
                    if (rcyle_UnClaimedCoures.getVisibility()==View.GONE){
                        rcyle_UnClaimedCoures.setVisibility(View.VISIBLE);
                    }
                    unClaimedCourses.addAll(unClaimListResponse.getData().getCourse());
                    store_list_adapter.passtoreList(unClaimedCourses,cliamType);
                }
                else {
                    if (rcyle_UnClaimedCoures.getVisibility()==View.VISIBLE){
                        rcyle_UnClaimedCoures.setVisibility(View.GONE);
                    }
                    lyt_empty_view.setVisibility(View.VISIBLE);
                }
                // In the list branch the loading indicator is hidden only when status is true.
                if (commonClass.isLoading()){
                    commonClass.hideLoading();
                }
            }
        }
        else if (urlMethod.equals("app/course/claim")){
            if (commonClass.isLoading()){
                commonClass.hideLoading();
            }
            if (status){
                    finish();
                    Toast.makeText(this,"Your Request has been successfully sent to\nforetee team." +
                            "You will receive an answer soon",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void interfaceToPassError(String Error, String urlMethod) {
        // Errors also re-arm the watcher, so a failed reload after the close button doesn't leave
        // later typing ignored.
        isTextCleared=true;
        if (commonClass.isLoading())
        {
            commonClass.hideLoading();
        }
        Log.d("RESPONSE ERROR",Error);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.d("ADDRESS","bT UNCORB");
    }
    /**
     * Set by onTextChanged and consumed by afterTextChanged, so each edit is handled once.
     */
    boolean isOnTextChanged=false;
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d("ADDRESS","onT UNCORB");
        isOnTextChanged=true;
    }
    /**
     * False only from the moment the close button clears the box until the next reply or error;
     * while false, afterTextChanged ignores edits.
     */
    boolean isTextCleared=true;
    @Override
    public void afterTextChanged(Editable s) {
        Log.d("ADDRESS","aT UNCORB");
        // Example: "ab" shows the close button but sends nothing, "abc" sends a search, and
        // deleting back to "" reloads the unfiltered list. Lengths 1 and 2 only toggle the button.
        if (isOnTextChanged&&isTextCleared)
        {
            isOnTextChanged=false;
            searchText=s.toString();
            if (searchText.length()>0){
                btn_img_close_search.setVisibility(View.VISIBLE);
            }
            else {
                btn_img_close_search.setVisibility(View.GONE);
            }
            if (searchText.length()>2 ){

                // cancelRequest is called before each typed search is sent.
                commonClass.cancelRequest();
                Map<String, Object> map=new HashMap<>();
                map.put("limit",100);
                map.put("page",1);
                map.put("search",searchText);
                map.put("companyType",cliamType);
                commonClass.connectAPI("app/course/unclaim/list",map,"POST",
                            "normal",false,false,"");

            }
            else if (searchText.length()<=0){
                    callUnClaimedTypeApi(cliamType);
                }

        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_img_unclaimcourse_back:
                finish();
                break;
            // Order matters here. isTextCleared is set false before clear(), so the watcher skips
            // the edit that clear() causes, and this branch sends the unfiltered load itself.
            case R.id.btn_img_searchclose:
                isOnTextChanged=false;
                btn_img_close_search.setVisibility(View.GONE);
                isTextCleared=false;
                etv_seachText.getText().clear();
                callUnClaimedTypeApi(cliamType);
                break;

        }
    }

    @Override
    public void getSelectedItem(int position, List<Course> courseList) {


        // Confirmation dialog for the tapped row. The title and message are the same for both
        // claim types.
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        Log.d("For management only","course_detail in activity "+courseList.get(position).getId());

        if (cliamType!=null&&cliamType.equals("golfcourse")){
            builder.setTitle("For management only");
            builder.setMessage("Are you sure do you want to claim\n"+courseList.get(position).getCourseName()+"?");
        }
        else {
            builder.setTitle("For management only");
            builder.setMessage("Are you sure do you want to claim\n"+courseList.get(position).getCourseName()+"?");
        }

        builder.setCancelable(true);
        builder.setPositiveButton("Yes,claim it",
                (dialog, which) -> {
                    if (commonClass.isLoading())
                    {

                    }
                    // On confirmation the row's id is sent as companyId to "app/course/claim", and
                    // the reply is handled in interfaceAPIPassResponse.
                    Map<String,Object> paramsMap=new HashMap<>();
                    paramsMap.put("companyId",courseList.get(position).getId());
                    commonClass.showLoading();
                    commonClass.connectAPI("app/course/claim",paramsMap,"POST",
                            "normal",false,false,"");
                });


        builder.setNegativeButton("Cancel",
                (dialog, which) -> dialog.cancel());


        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // AlertDialog.getButton returns the buttons only after the dialog is shown, so the colours
        // are set after show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alertTxtBlue));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alertTxtBlue));
    }

    @Override
    public void getSelectedItemfav(String s) {

    }

    /**
     * Left empty: this screen only ever requests page 1 with a limit of 100.
     */
    @Override
    public void onLoadMore() {

    }
}
