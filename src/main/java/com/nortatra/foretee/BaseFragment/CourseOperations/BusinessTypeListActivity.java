/*
 * Lets the user pick a business category and returns it to the activity that launched this screen.
 * On creation it posts type "category" to the dropdown endpoint through Commonclass, which reports
 * back through interfaceAPIPassResponse or interfaceToPassError. Both callbacks hide the loader. A
 * successful response is filtered and handed to BusinessTypeAdapter. A tapped row comes back
 * through selectedBusinessType, which sets the result and closes the screen.
 */
package com.nortatra.foretee.BaseFragment.CourseOperations;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.BaseFragment.pojo.CategoryPojo;
import com.nortatra.foretee.BaseFragment.pojo.Data;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BusinessTypeListActivity extends AppCompatActivity implements BusinessTypeSelection, getAPIResponseFromCommonClass {
    private Commonclass commonclass;
    private AppCompatImageButton btn_img_back;
    private RecyclerView rcyle_buinesstypes;
    /**
     * Filled only by the dropdown response. The adapter copies it, so appending here shows nothing
     * until passBusinessTypes is called again.
     */
    private List<Data> businessTypesList = new ArrayList<>();
    BusinessTypeAdapter typeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_type_list);
        // This activity serves as both the context and the response listener, so API results
        // arrive through the two interface methods below.
        commonclass = new Commonclass(this, this);
        commonclass.statusbarForWhiteScreen();
        btn_img_back = findViewById(R.id.btn_img_businessTypeBack);
        rcyle_buinesstypes = findViewById(R.id.recycler_businesstypes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        typeAdapter = new BusinessTypeAdapter(this, this);
        rcyle_buinesstypes.setLayoutManager(layoutManager);
        rcyle_buinesstypes.setAdapter(typeAdapter);
        // The adapter is already attached here, so the response only has to pass data to it.
        callAPIForStoreCategory();
        btn_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void callAPIForStoreCategory() {
        commonclass.showLoading();
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("type", "category");
        // The response is recognised later by its endpoint path, "app/dropdowns".
        commonclass.connectAPI("app/dropdowns", jsonParams, "POST", "normal", false, false, "readunread");
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject jsonObject, Boolean isSuccessful, String message, Boolean isSocket, Boolean flag, String serviceName) {
        if (commonclass.isLoading())
            commonclass.hideLoading();

        // The parameter named message carries the endpoint path, which is how this response is
        // told apart from other calls.
        if (message.equals("app/dropdowns")) {
            if (isSuccessful) {
                CategoryPojo pojo = new Gson().fromJson(jsonObject.toString(), new TypeToken<CategoryPojo>() {
                }.getType());
                // A response with no data entries leaves the adapter untouched, so the list stays
                // empty.
                if (pojo != null && pojo.getData().size() > 0) {
                    for (int i = 0; i < pojo.getData().size(); i++) {
                        // Drops entries keyed "golfcourse" or "all". For example, keys
                        // "golfcourse", "food" and "all" leave one row, "food".
                        if (!pojo.getData().get(i).getCategoryKey().equals("golfcourse") && !pojo.getData().get(i).getCategoryKey().equals("all"))
                            businessTypesList.add(pojo.getData().get(i));
                    }
                    typeAdapter.passBusinessTypes(businessTypesList);
                }
            }
        }

    }

    @Override
    public void interfaceToPassError(String s, String serviceName) {
        // A failed call only removes the loader, so the list stays empty and the user can still
        // press back.
        if (commonclass.isLoading())
            commonclass.hideLoading();
    }

    @Override
    public void selectedBusinessType(String type) {
        Intent intent = new Intent();
        intent.putExtra("selectedtype",type);
        // The result code is 2 rather than RESULT_OK, so the caller must test for 2. The extra
        // holds the category name, not its key.
        setResult(2,intent);
        finish();
    }
}
