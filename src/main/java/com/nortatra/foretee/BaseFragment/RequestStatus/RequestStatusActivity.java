/*
 * Shows the status of the user's company claims. onCreate sets up a vertical list, shows loading
 * and posts an empty parameter map to "app/course/request/status". interfaceAPIPassResponse parses
 * the reply into RequestStatusPOJO and passes its claimCompany entries to RequestStatusAdapter.
 * The back button finishes the activity, and the error callback only hides the loading indicator.
 */
package com.nortatra.foretee.BaseFragment.RequestStatus;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RequestStatusActivity extends AppCompatActivity implements getAPIResponseFromCommonClass
        ,View.OnClickListener {
    private Commonclass commonclass;
    private RequestStatusAdapter adapter;
    /**
     * Holds ClaimCompany entries, not RequestCompany ones. Each successful reply appends to it,
     * and the whole list is then given to the adapter, which copies it.
     */
    private List<ClaimCompany> requestCompanyList=new ArrayList<>();
    private AppCompatImageButton btn_img_back;
    private RecyclerView rcycle_req_stus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_status);
        commonclass=new Commonclass(this,this);
        commonclass.statusbarForWhiteScreen();

        // Stays empty: this screen sends no parameters to the endpoint.
        HashMap<String ,Object > params=new HashMap<>();
        rcycle_req_stus = (RecyclerView) findViewById(R.id.rcycle_req_stus);
        // A LinearLayoutManager built with only a context lays rows out vertically.
        LinearLayoutManager horizontalLayout = new LinearLayoutManager(this);
        rcycle_req_stus.setLayoutManager(horizontalLayout);
        adapter = new RequestStatusAdapter(this);
        rcycle_req_stus.setAdapter(adapter);

        btn_img_back=(AppCompatImageButton)findViewById(R.id.btn_img_request_status_back);
        btn_img_back.setOnClickListener(this);
        commonclass.showLoading();
        commonclass.connectAPI("app/course/request/status",params,"POST",
                "normal",false,false,"");

    }

    @Override
    public void onClick(View v) {
     switch (v.getId()){
         case R.id.btn_img_request_status_back:
             finish();
             break;
     }
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject responseObject, Boolean status, String urlMethod, Boolean isBackground, Boolean isputExtra, String additionalDatainfo) {
        // Only a reply with status true is handled, and loading is hidden before parsing.
        if (urlMethod.equals("app/course/request/status")&&status){
            if (commonclass.isLoading()){
                commonclass.hideLoading();
            }
            Log.d("REQUEST STATUS","responseObject "+responseObject.toString());
            RequestStatusPOJO requestResponse=new Gson().fromJson(responseObject.toString(), new TypeToken<RequestStatusPOJO>(){}.getType());
            if (requestResponse!=null){
                // Only the claimCompany list is shown; the RequestCompany list is not read. An
                // empty list leaves the adapter untouched.
                if (requestResponse.getData().getClaimCompany().size()>0){
                    requestCompanyList.addAll(requestResponse.getData().getClaimCompany());
                    adapter.passList(requestCompanyList);
                }

            }
        }
    }

    @Override
    public void interfaceToPassError(String Error, String urlMethod) {
        if (commonclass.isLoading()){
            commonclass.hideLoading();
        }
    }
}
