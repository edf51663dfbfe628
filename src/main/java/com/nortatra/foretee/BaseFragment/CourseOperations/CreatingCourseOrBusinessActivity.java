/*
 * Collects the details of a new golf course or business from a form and submits them as a creation
 * request. onCreate reads the "createType" extra, which picks the title and hint and decides
 * whether the business-type row is shown; declare then binds the views and routes clicks and
 * address edits back into this activity. Typing more than two characters in the address field asks
 * Commonclass for place suggestions, and picking one fetches place details that fill objAddress
 * and the latitude and longitude strings. On submit, the matching validator runs, then a
 * confirmation dialog, then the chosen create method posts to "app/course/add". Responses come
 * back through interfaceAPIPassResponse and interfaceToPassError and are told apart by API name.
 */
package com.nortatra.foretee.BaseFragment.CourseOperations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.GpsLocation.locationserialize.GetLocation;
import com.nortatra.foretee.GpsLocation.locationserialize.Prediction;
import com.nortatra.foretee.R;
import com.nortatra.foretee.SearchNameInterface;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.locationsearch.adapters.SearchCityAdapter;
import com.nortatra.foretee.locationsearch.pojo.Pad;
import com.nortatra.foretee.locationsearch.pojo.RecomandPojo;
import com.nortatra.foretee.login.pojo.UserDetail;
import com.nortatra.foretee.shops.pojo.Address;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance handles view clicks, API callbacks, suggestion picks and address text changes, so
 * the flags and fields below are shared across all of those paths.
 */
public class CreatingCourseOrBusinessActivity extends AppCompatActivity implements View.OnClickListener, getAPIResponseFromCommonClass, SearchNameInterface, TextWatcher {
    private static final String TAG = "COURSE CREATION";
    private AppCompatImageButton btn_img_back, btn_submit_creation;
    private AppCompatTextView tv_coursename,tv_businessType, tv_phonetitle, tv_webtitle, tv_emailtitle, tv_pageTitle;
    private AppCompatTextView tv_addresstitle, tv_busineessTypeValue;
    private CircleImageView dot_coursename,dot_businesstype,dot_address,dot_website,dot_email,dot_phone;
    private CardView cardView_website, cardView_phone, cardView_email, cardView_coursename, cardView_address,cardView_businesstype;
    private MaterialCardView cardView_done;
    private AppCompatEditText tv_coursenameValue, tv_addressvalue, tv_emailValue, tv_phoneValue, tv_websiteValue;
    private View line_name,line_address,line_email,line_website,line_phone,line_businesstype;
    /**
     * Either "course" or "business" as read from the intent; any other value makes the submit
     * click return before validation or the dialog.
     */
    private String creationType;
    private RecyclerView rclye_addressSuggestion;
    private UserDetail userDetail;
    private Commonclass commonclass;
    /**
     * Latitude and longitude as strings, copied from the "PlaceDetails" response geometry; they
     * stay null until a suggestion's details arrive and are sent unchanged in both create
     * requests.
     */
    private String mLatitude;
    private String mLangtute;
    /**
     * Rebuilt on each successful "PlaceDetails" response and serialized by Gson into the "address"
     * field of the create request.
     */
    private Address objAddress;
    private String placeId;
    /**
     * Address text captured in afterTextChanged; the "PlacesApi" handler checks its length so a
     * late response does not reopen the list after the field was emptied.
     */
    private String searchText = " ";
    SearchCityAdapter searchNameAdapter;
    /**
     * Static, so the count is shared by every instance of this activity; it is only appended to
     * debug log lines.
     */
    static int exection_coun=0;
    /**
     * isTouched marks a user edit that afterTextChanged should act on, and isAddressSelected
     * blocks a search while a picked suggestion's text is in the field.
     */
    private boolean isTouched;
    /**
     * Compared with the result code, not the request code, in onActivityResult.
     */
    int REQUEST_CODE =2;
    private boolean isAddressSelected=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creating_course_or_business);
        tv_pageTitle = findViewById(R.id.tv_creationType_title);
        // Any createType other than "course", including "business", gets the business title; a
        // null createType leaves the title as the layout sets it.
        if (getIntent() != null) {
            creationType = getIntent().getExtras().getString("createType");
            if (creationType != null) {
                if (creationType.equals("course")) {
                    tv_pageTitle.setText("Create new Course");
                } else {
                    tv_pageTitle.setText("Create new Business");
                }
            }
        }
        // Must run after creationType is set, because declare reads it to choose labels, hints and
        // the visibility of the business-type row.
        declare();
    }

    private void declare() {
        commonclass = new Commonclass(this, this);
        commonclass.statusbarForWhiteScreen();
        dot_coursename = findViewById(R.id.dot_coursename);
        dot_address = findViewById(R.id.dot_address);
        dot_website = findViewById(R.id.dot_website);
        dot_email = findViewById(R.id.dot_email);
        dot_phone = findViewById(R.id.dot_phone);
        dot_businesstype = findViewById(R.id.dot_businesstype);
        tv_addresstitle = findViewById(R.id.tv_addresstitle);
        tv_addressvalue = findViewById(R.id.tv_addressValue);
        tv_addressvalue.setTag("addressValue");
        tv_coursenameValue = findViewById(R.id.tv_coursenameValue);
        // Capitalises the first letter of each sentence in the name field.
        tv_coursenameValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        tv_coursenameValue.requestFocus();
        tv_coursename = findViewById(R.id.tv_coursename);
        tv_webtitle = findViewById(R.id.tv_webtitle);
        tv_websiteValue = findViewById(R.id.tv_websiteValue);
        tv_emailtitle = findViewById(R.id.tv_emailTitle);
        tv_emailValue = findViewById(R.id.tv_emailValue);
        tv_phonetitle = findViewById(R.id.tv_phoneTitle);
        tv_phoneValue = findViewById(R.id.tv_phoneValue);
        tv_businessType = findViewById(R.id.tv_businesstype);
        tv_busineessTypeValue = findViewById(R.id.tv_busineesTypeValue);
        btn_img_back = findViewById(R.id.btn_img_createcourse_back);
        btn_submit_creation = findViewById(R.id.btn_img_submit_creation);
        cardView_address = findViewById(R.id.cardview_address);
        cardView_coursename = findViewById(R.id.cardview_name);
        cardView_email = findViewById(R.id.cardview_email);
        cardView_website = findViewById(R.id.cardview_website);
        cardView_phone = findViewById(R.id.cardview_phone);
        cardView_businesstype = findViewById(R.id.cardview_businesstype);
        cardView_done = findViewById(R.id.cardView_done);
        line_name = findViewById(R.id.line_name);
        line_address = findViewById(R.id.line_address);
        line_email = findViewById(R.id.line_email);
        line_website = findViewById(R.id.line_website);
        line_phone = findViewById(R.id.line_phone);
        line_businesstype = findViewById(R.id.line_businesstype);
        rclye_addressSuggestion = findViewById(R.id.rcyle_addressSuggestion);
        tv_coursename.setOnClickListener(this);
        tv_addresstitle.setOnClickListener(this);
        tv_emailtitle.setOnClickListener(this);
        tv_webtitle.setOnClickListener(this);
        tv_phonetitle.setOnClickListener(this);
        btn_img_back.setOnClickListener(this);
        btn_submit_creation.setOnClickListener(this);
        tv_busineessTypeValue.setOnClickListener(this);
        cardView_done.setOnClickListener(this);
        tv_addressvalue.addTextChangedListener(this);
        // Only "business" reveals the business-type dot, title and line; for a course these stay
        // as the layout defines them.
        if(creationType!=null){
            if(creationType.equals("business")){
                tv_coursename.setText("Business Name");
                dot_businesstype.setVisibility(View.VISIBLE);
                tv_businessType.setVisibility(View.VISIBLE);
                line_businesstype.setVisibility(View.VISIBLE);
            }
        }
        if(tv_businessType!=null)
            tv_businessType.setOnClickListener(this);

        if(cardView_businesstype!=null)
            cardView_businesstype.setOnClickListener(this);

        if (creationType != null) {
            if (creationType.equals("course")) {
                tv_coursenameValue.setHint("Enter Course Name");
            } else {
                tv_coursenameValue.setHint("Enter Business Name");
            }
        }
        // The adapter is created once here, and setadapter later reattaches the same instance with
        // new data.
        searchNameAdapter =new SearchCityAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rclye_addressSuggestion.setLayoutManager(manager);
        rclye_addressSuggestion.setAdapter(searchNameAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d(TAG, " 1_INSIDE onTxt CHANGE");
        isTouched = true;
        isAddressSelected = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The guard ensures afterTextChanged acts only once per edit: isTouched is reset right
        // away, and a picked suggestion's text is not searched again.
        if (isTouched && !isAddressSelected) {
            isTouched = false;
            searchText = s.toString();
            // Empty text hides the list here, and the else branch below also hides it, because
            // zero is not greater than two.
            if (searchText.length() == 0) {
                isTouched = false;
                rclye_addressSuggestion.setVisibility(View.GONE);
            }
            Log.d(TAG, " 0_INSIDE BTXT CHANGE" + exection_coun++);
            // For example, "Mai" (3 characters) sends an autocomplete request, while "Ma" only
            // hides the suggestion list. Every qualifying edit sends one request.
            if (searchText.length() > 2) {
                Log.d(TAG, " 1_INSIDE BTXT CHANGE" + exection_coun++);
                commonclass.callplace_autocomplete(searchText, "all", "address");
            } else {
                if (rclye_addressSuggestion.getVisibility() == View.VISIBLE) {
                    rclye_addressSuggestion.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void searchNameListClick(int position, List<Prediction> locationList) {
        isTouched = true;
        // The text listener is detached during this setText, so the true written here stays until
        // the "PlaceDetails" response or the next user edit.
        isAddressSelected = true;
        // Detaching the watcher keeps this setText from starting another autocomplete request for
        // the chosen description.
        tv_addressvalue.removeTextChangedListener(this);
        tv_addressvalue.setText(locationList.get(position).getDescription());
        tv_addressvalue.addTextChangedListener(this);
        // The place id of the chosen prediction drives the details lookup, whose "PlaceDetails"
        // response fills objAddress and the coordinates.
        placeId = locationList.get(position).getPlaceId();
        // This loader is hidden in the "PlaceDetails" success or exception path.
        commonclass.showLoading();
        commonclass.getPlaceId(placeId);
        rclye_addressSuggestion.setVisibility(View.GONE);

    }

    @Override
    public void searchNameMyLocation(int position, List<Pad> padList) {

    }

    @Override
    public void searchRecClick(int position, List<RecomandPojo> recmndpojolist, String lsVal) {

    }

    @Override
    public void onClick(View v) {
        // The intent is built on every click but is used only by the three business-type cases.
        Intent intent=new Intent(CreatingCourseOrBusinessActivity.this, BusinessTypeListActivity.class);
        switch (v.getId()) {
            case R.id.tv_coursename:
                setSelectedColor(R.id.tv_coursename);
                break;
            case R.id.tv_businesstype:
            case R.id.cardview_businesstype:
            case R.id.tv_busineesTypeValue:


                // The chosen type comes back through onActivityResult under the "selectedtype"
                // extra.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_addresstitle:
                setSelectedColor(R.id.tv_addresstitle);
                break;
            case R.id.tv_emailTitle:
                setSelectedColor(R.id.tv_emailTitle);
                break;
            case R.id.tv_phoneTitle:
                setSelectedColor(R.id.tv_phoneTitle);
                break;
            case R.id.tv_webtitle:
                setSelectedColor(R.id.tv_webtitle);
                break;
            case R.id.btn_img_createcourse_back:
                finish();
                break;
            case R.id.btn_img_submit_creation:
            // Both submit controls share one flow: validate, confirm, then create.
            case R.id.cardView_done:

                // The validator depends on the type; an unknown type returns silently, with no
                // toast and no dialog.
                if (creationType.equals("course")) {
                    if (!validateCourse()) {
                        return;
                    }
                } else if (creationType.equals("business")) {
                    if (!validateBusiness()) {
                        return;
                    }
                } else {
                    return;
                }
                // The stored user is reloaded from the "user_detail" preference at each submit,
                // because both create methods read the first and last name from it.
                userDetail = new Gson().fromJson(commonclass.objSharedPref.getSavedSharedPrefenceString("user_detail"), new TypeToken<UserDetail>() {
                }.getType());
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle("Create a " + creationType);
                String name = tv_coursenameValue.getText().toString().trim();
                String address = tv_addressvalue.getText().toString().trim();
                if (name != null && name.length() > 0) {
                    name = name.substring(0, 1) + name.substring(1);
                }
                // Only the first character is upper-cased, so "main st" becomes "Main st".
                if (address != null && address.length() > 0) {
                    address = address.substring(0, 1).toUpperCase() + address.substring(1);
                }
                builder.setMessage("Are you sure do you want to create\na " + creationType + " called " + name + " " + address + " ?");
                builder.setCancelable(true);
                // The create request is sent only after the user confirms; the type is checked
                // again inside the callback.
                builder.setPositiveButton("Yes,Submit it", (dialogInterface, i) -> {
                    if (creationType != null) {
                        if (creationType.equals("course")) {
                            callCreateCourseAPI();
                        } else {
                            callCreateBusinessAPI();
                        }
                    }
                });
                builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
                    dialogInterface.cancel();
                });
                androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // Button colours are set after show(), when the dialog's buttons exist.
                alertDialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alertTxtBlue));
                alertDialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alertTxtBlue));
                break;
        }
    }

    private void callCreateCourseAPI() {
        // Avoids showing the loader a second time if it is already visible; it is hidden in the
        // "app/course/add" response or error callback.
        if (!commonclass.isLoading()) {
            commonclass.showLoading();
        }
        Map<String, Object> courseMap = new HashMap<>();
        courseMap.put("companyName", tv_coursenameValue.getText().toString().trim());
        // A course request always fixes both type and storeType to "golfcourse", whereas the
        // business request takes storeType from the selected type.
        courseMap.put("type", "golfcourse");
        courseMap.put("storeType", "golfcourse");
        courseMap.put("firstName", userDetail.getData().getUser().getFirstName());
        courseMap.put("lastName", userDetail.getData().getUser().getLastName());
        courseMap.put("email", tv_emailValue.getText().toString().trim());
        courseMap.put("phoneNo", tv_phoneValue.getText().toString().trim());
        // Website is included only if the untrimmed text is non-empty, and the trimmed value is
        // the one sent.
        if(tv_websiteValue!=null){
            if(tv_websiteValue.getText().toString().length()>0){
                courseMap.put("website", tv_websiteValue.getText().toString().trim());
            }
        }
        courseMap.put("latitude", mLatitude);
        courseMap.put("longitude", mLangtute);
        Gson gson = new Gson();
        // If no place detail was received, objAddress is null and Gson writes the string "null".
        String jsonAdd = gson.toJson(objAddress);
        courseMap.put("address", jsonAdd);
        // Courses and businesses share this endpoint; the request map's "type" value is what
        // separates them.
        commonclass.connectAPI("app/course/add", courseMap, "POST", "normal", false, false, "");
    }

    private void callCreateBusinessAPI() {
        if (!commonclass.isLoading()) {
            commonclass.showLoading();
        }
        Map<String, Object> businessMap = new HashMap<>();
        businessMap.put("companyName", tv_coursenameValue.getText().toString().trim());
        businessMap.put("firstName", userDetail.getData().getUser().getFirstName());
        businessMap.put("lastName", userDetail.getData().getUser().getLastName());
        if(tv_busineessTypeValue!=null){
            if(tv_busineessTypeValue.getText().toString().trim().length()>0){
                // "Golf Course" maps to "golfcourse"; any other type is lower-cased, so "Pro Shop"
                // becomes "pro shop".
                businessMap.put("storeType", tv_busineessTypeValue.getText().toString().trim().equals("Golf Course")?
                        "golfcourse":tv_busineessTypeValue.getText().toString().trim().toLowerCase());
            }
        }
        // "store" marks this as a business, in contrast to the "golfcourse" type sent for a
        // course.
        businessMap.put("type", "store");
        businessMap.put("email", tv_emailValue.getText().toString().trim());
        businessMap.put("phoneNo", tv_phoneValue.getText().toString().trim());
        if(tv_websiteValue!=null){
            if(tv_websiteValue.getText().toString().length()>0){
                businessMap.put("website", tv_websiteValue.getText().toString().trim());
            }
        }
        Gson gson = new Gson();
        String jsonAdd = gson.toJson(objAddress);
        businessMap.put("address", jsonAdd);
        businessMap.put("latitude", mLatitude);
        businessMap.put("longitude", mLangtute);
        commonclass.connectAPI("app/course/add", businessMap, "POST", "normal", false, false, "");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the returned result code equals REQUEST_CODE (2), whatever the request
        // code was; it highlights the business-type row and shows the chosen type.
        if(resultCode==REQUEST_CODE){
            setSelectedColor(R.id.tv_businesstype);
            tv_busineessTypeValue.setText(data.getExtras().getString("selectedtype"));
        }
    }

    /**
     * The five arrays are parallel by index (name, business type, address, website, email, phone),
     * so the entries at one index describe the same row. For example, tvid tv_emailTitle matches
     * index 4: the email title and dot are darkened, the email field gets focus and the keyboard,
     * and its card is shown, while the other five rows have their line and dot dimmed and their
     * cards hidden.
     */
    private void setSelectedColor(int tvid) {
        AppCompatTextView[] arrTitle={tv_coursename,tv_businessType,tv_addresstitle, tv_webtitle, tv_emailtitle, tv_phonetitle};
        AppCompatEditText[] arrEdit={tv_coursenameValue,null,tv_addressvalue, tv_websiteValue, tv_emailValue, tv_phoneValue};
        View[] line={line_name,line_businesstype,line_address, line_website, line_email, line_phone};
        CircleImageView[] arrDot={dot_coursename,dot_businesstype ,dot_address,dot_website,dot_email,dot_phone};
        CardView[] arrCardview={cardView_coursename,cardView_businesstype,cardView_address,cardView_website,cardView_email,cardView_phone};
        for(int i=0;i<arrTitle.length;i++) {
            // A missing title skips the whole row, so its dot, line and card are left unchanged.
            if(arrTitle[i]!=null) {
                if (arrTitle[i].getId() == tvid) {
                    arrTitle[i].setTextColor(getResources().getColor(R.color.colorTextLightBlack));
                    // A colour resource is used as the dot's image to tint the selected row.
                    arrDot[i].setImageResource(R.color.colorTextLightBlack);
                    // the business type row has no editable field
                    if(i!=1) {
                        arrEdit[i].requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(arrEdit[i], InputMethodManager.SHOW_IMPLICIT);
                    }
                    // The selected row's line colour is not touched here; only the unselected rows
                    // get the dimmed line below.
                    arrCardview[i].setVisibility(View.VISIBLE);
                } else {
                    line[i].setBackgroundColor(getResources().getColor(R.color.deal_background));
                    arrCardview[i].setVisibility(View.GONE);
                    arrDot[i].setImageResource(R.color.deal_background);
                }
            }
        }
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject successResult, Boolean status, String apiname, Boolean message1, Boolean message2, String result) {
        // Responses are routed by API name: the create result, the address suggestions, and the
        // details of a picked suggestion.
        if (apiname.equals("app/course/add")) {
            if (commonclass.isLoading()) {
                commonclass.hideLoading();
            }
            if (status) {
                // On success, the toast is shown and the activity closes; on failure, the form
                // stays open so the user can retry.
                Toast.makeText(this, "Your Request has been successfully sent to\nforetee team." +
                        "You will receive an answer soon", Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, "Error in Creation", Toast.LENGTH_SHORT).show();
            }
        } else if (apiname.equals("PlacesApi")) {
            if (commonclass.isLoading()) {
                commonclass.hideLoading();
            }
            if (status) {
                Log.d(TAG, "  PlaceApi" + successResult.toString());
                // Autocomplete JSON is mapped to GetLocation, whose predictions fill the
                // suggestion list.
                GetLocation objGetLocation = new Gson().fromJson(successResult.toString(), new TypeToken<GetLocation>() {
                }.getType());
                if (objGetLocation != null && objGetLocation.getPredictions() != null) {
                    if (objGetLocation.getPredictions().size() > 0) {
                        // An empty searchText means the field was cleared after the request, so
                        // the list stays hidden.
                        if (searchText.length() > 0) {
                            rclye_addressSuggestion.bringToFront();
                            rclye_addressSuggestion.setVisibility(View.VISIBLE);
                            setadapter(objGetLocation.getPredictions());
                        } else {
                            rclye_addressSuggestion.setVisibility(View.GONE);
                        }
                    } else {
                        rclye_addressSuggestion.setVisibility(View.GONE);
                    }
                }
            }
        } else if (apiname.equals("PlaceDetails")) {
            Log.d(TAG, "  PlaceDetial" + successResult.toString());
            if (status) {
                // A fresh Address replaces any earlier one, so only the most recently picked place
                // is submitted.
                objAddress = new Address();
                try {
                    JSONObject object = successResult.getJSONObject("result");
                    // The address lines and postal code are always sent blank, because only city,
                    // state and country are filled from the response.
                    objAddress.setAddrOne("");
                    objAddress.setAddrTwo("");
                    objAddress.setPostalCode("");
                    JSONArray array = object.getJSONArray("address_components");
                    // Reads result.geometry.location; a missing key throws a JSONException, which
                    // lands in the catch block below.
                    JSONObject getloc_object = object.getJSONObject("geometry").getJSONObject("location");
                    Log.d(TAG, "location: lat" + getloc_object.getString("lat") + " lng" + getloc_object.getString("lng"));
                    mLatitude = getloc_object.getString("lat");
                    mLangtute = getloc_object.getString("lng");
                    Log.d("++ADDRESS++", "Address Object" + array.toString());
                    // Types are matched with contains on the JSON text of the types array, so
                    // "sublocality" also matches "locality". When several components match the
                    // same field, the later one in the array wins. The first matching branch in
                    // order locality, country, administrative_area_level_1 decides each component.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jObject = array.getJSONObject(i);
                        JSONArray jarr = jObject.getJSONArray("types");
                        String check = jarr.toString();
                        if (check != null) {
                            if (check.contains("locality")) {
                                objAddress.setCity(jObject.getString("long_name"));
                            } else if (check.contains("country")) {
                                objAddress.setCountry(jObject.getString("long_name"));
                                objAddress.setCountryCode(jObject.getString("short_name"));
                            } else if (check.contains("administrative_area_level_1")) {
                                objAddress.setState(jObject.getString("long_name"));
                            }

                        }
                    }
                    // The full address is the text now in the field, which is the chosen
                    // prediction's description.
                    objAddress.setFullAddress(tv_addressvalue.getText().toString());
                    // Resets the flag set by searchNameListClick, so the field behaves as a normal
                    // search box again.
                    isAddressSelected=false;
                    rclye_addressSuggestion.setVisibility(View.GONE);
                    if (commonclass.isLoading()) {
                        commonclass.hideLoading();
                    }
                } catch (Exception e) {
                    if (commonclass.isLoading()) {
                        commonclass.hideLoading();
                    }
                    // Clearing the field on a parse failure passes through the text watcher, and
                    // since the text is empty, the suggestion list is hidden.
                    tv_addressvalue.setText("");
                    e.printStackTrace();
                }
            } else {
                Log.d("++ADDRESS++", "Address API Error");
            }
        }
    }

    /**
     * Lengths are checked untrimmed, so whitespace-only input passes. Fields are checked in the
     * order name, address, email, website, phone, and only the first empty one is reported.
     */
    private boolean validateCourse() {
        if (tv_coursenameValue.getText().toString().length() <= 0) {
            Toast.makeText(this, "Enter the Course Name ", Toast.LENGTH_SHORT).show();
            return false;
        } else if (tv_addressvalue.getText().toString().length() <= 0) {
            Toast.makeText(this, "Enter the Address ", Toast.LENGTH_SHORT).show();
            return false;
        } else if (tv_emailValue.getText().toString().length() <= 0) {
            Toast.makeText(this, "Enter the Email ", Toast.LENGTH_SHORT).show();
            return false;
        } else if (tv_websiteValue.getText().toString().length() <= 0) {
            Toast.makeText(this, "Enter the Website ", Toast.LENGTH_SHORT).show();
            return false;
        } else if (tv_phoneValue.getText().toString().length() <= 0) {
            Toast.makeText(this, "Enter the Phone No", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean validateBusiness() {
        // Unlike validateCourse, each value is trimmed, so whitespace-only input fails. The
        // business type must also be chosen, and checks run in the order name, type, address,
        // website, email, phone.
        if (tv_coursenameValue.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "Enter the Business Name ", Toast.LENGTH_SHORT).show();
            return false;
        }else if (tv_busineessTypeValue.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "Select the BusinessType", Toast.LENGTH_SHORT).show();
            return false;
        }else if (tv_addressvalue.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "Enter the Address ", Toast.LENGTH_SHORT).show();
            return false;
        } else if (tv_websiteValue.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "Enter the Website ", Toast.LENGTH_SHORT).show();
            return false;
        }  else if (tv_emailValue.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "Enter the Email ", Toast.LENGTH_SHORT).show();
            return false;
        }else if (tv_phoneValue.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "Enter the Phone No ", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void setadapter(List<Prediction> predList) {
        // Copies the predictions into a new ArrayList for the adapter, then reattaches the shared
        // adapter and makes the list visible above other views.
        ArrayList<Prediction> predictionslst = new ArrayList<>(predList);
        rclye_addressSuggestion.bringToFront();
        rclye_addressSuggestion.setVisibility(View.VISIBLE);
        rclye_addressSuggestion.setAdapter(searchNameAdapter);
        rclye_addressSuggestion.setHasFixedSize(false);
        searchNameAdapter.passloclist(predictionslst);
    }

    @Override
    public void interfaceToPassError(String error, String apiName) {
        Log.d(TAG, " 3_INSIDE Error" + exection_coun++);
        // The loader is hidden for any failing API, but only a create failure shows a toast with
        // the error text.
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
        if (apiName.equals("app/course/add")) {
            Log.i(TAG, "ERROR " + error);
            Toast.makeText(this, "Error In Course/Businees Creation " + error, Toast.LENGTH_LONG).show();
        }
    }
}
