/*
 * Final step of a pad-creation flow. It titles the screen from the pad type and requests a beacon
 * list. When the user taps next, it converts the date and time fields in the static
 * TitleActivity.params map to UTC and posts the whole map to "app/pad/add". If the reply holds a
 * padId, any media stored as JSON under "images" is uploaded to "app/pad/image/more"; otherwise
 * the user goes straight back to AddFeedActivities. Commonclass sends every request, and its
 * replies come back through interfaceAPIPassResponse, matched by URL, or through
 * interfaceToPassError.
 */
package com.nortatra.foretee.addfeed.addfeedseven;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.addfeed.addPadpojos.AddPadImages;
import com.nortatra.foretee.commonclass.Commonclass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes TitleActivity.params directly, so the values it sends are whatever that shared
 * map holds when go_next is tapped.
 */
public class DealEventDeliverType extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, getAPIResponseFromCommonClass {
    private Commonclass commonclass;
    Spinner spinner;
    /**
     * The one placeholder entry put in the spinner when the beacon list request answers.
     */
    private String[] spinnerDropdown = new String[]{"No Beacons Available"};
    AppCompatImageView img_dropdown;
    /**
     * Filled from the "images" param in checkifimages and emptied after a successful upload.
     */
    List<AlbumFile> mediaList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_event_deliver_type);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // declare creates commonclass before any listener can fire, because every click and API
        // callback dereferences it.
        declare();
    }

    private void declare() {
        // This activity implements getAPIResponseFromCommonClass and is passed in here, so request
        // results come back to interfaceAPIPassResponse and interfaceToPassError.
        commonclass = new Commonclass(this, this);
        commonclass.statusbarForWhiteScreen();
        RelativeLayout llgoback = findViewById(R.id.go_back);
        RelativeLayout llgonext = findViewById(R.id.go_next);
        AppCompatImageView imgarrowback = findViewById(R.id.arrow_back);
        imgarrowback.setOnClickListener(this);

        llgonext.setOnClickListener(this);
        llgoback.setOnClickListener(this);

        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        img_dropdown = findViewById(R.id.Id_dropdown);
        AppCompatTextView txt_select = findViewById(R.id.txt_select);
        // Builds str_pad_type plus a type word, so "news" becomes the prefix followed by " News".
        // An unrecognised pad_type sets only the prefix, and an empty one leaves txt_select
        // unchanged.
        if (TitleActivity.params.containsKey("pad_type")) {
            String padtype = Objects.requireNonNull(TitleActivity.params.get("pad_type")).toString();
            if (padtype.length() > 0) {
                StringBuilder padtitle = new StringBuilder();
                padtitle.append(getResources().getString(R.string.str_pad_type));
                switch (padtype) {
                    case "deal":
                        padtitle.append(" ").append("deal");
                        break;
                    case "news":
                        padtitle.append(" ").append("News");
                        break;
                    case "event":
                        padtitle.append(" ").append("event");
                        break;
                }

                txt_select.setText(padtitle.toString());
            }

        }


        View bottomline = findViewById(R.id.bottom_line);
        callBeaconList();
    }

    /**
     * Sends the beacon request only when company_id is present; without it no loader is shown and
     * the spinner gets no adapter.
     */
    private void callBeaconList() {
        // app/beacon/list

        Map<String, Object> params = new HashMap<>();
        if (TitleActivity.params.containsKey("company_id")) {
            params.put("company_id", Objects.requireNonNull(TitleActivity.params.get("company_id")).toString());
            commonclass.showLoading();
            // The reply is handled under the "app/beacon/list" case of interfaceAPIPassResponse.
            commonclass.connectAPI("app/beacon/list", params, "POST", "normal", false, false, "");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_back:
                onBackPressed();

                break;
            case R.id.go_back:
                onBackPressed();
                break;
            case R.id.go_next:
                // This check avoids stacking a second loader. The request is only sent when no
                // loader is showing.
                if (commonclass != null && !commonclass.isLoading()) {
                    commonclass.showLoading();
                    callcreatePad();
                }
                break;
            default:
                break;
        }
    }

    private void callcreatePad() {
        // convertUtcTime must run first because it writes the four UTC fields into the same map
        // that is sent as the request body.
        convertUtcTime();
        commonclass.connectAPI("app/pad/add", TitleActivity.params, "POST", "normal", false, false, "");
    }

    /**
     * Missing keys stay "", so a pair with neither part set reaches convertUtc as a single space.
     * fromDate/fromTime feed starts_on, toDate/toTime feed ends_on, and the event_* pairs feed
     * publish_starts_on and publish_ends_on.
     */
    private void convertUtcTime() {
        String fromDate = "", fromtime = "", todate = "", toTime = "", eventfromdate = "", eventfromtime = "", eventtodate = "", eventtotime = "";
        if (TitleActivity.params.containsKey("fromDate")) {
            fromDate = Objects.requireNonNull(TitleActivity.params.get("fromDate")).toString();
        }
        if (TitleActivity.params.containsKey("fromTime")) {
            fromtime = Objects.requireNonNull(TitleActivity.params.get("fromTime")).toString();
        }
        if (TitleActivity.params.containsKey("toDate")) {
            todate = Objects.requireNonNull(TitleActivity.params.get("toDate")).toString();
        }
        if (TitleActivity.params.containsKey("toTime")) {
            toTime = Objects.requireNonNull(TitleActivity.params.get("toTime")).toString();
        }
        if (TitleActivity.params.containsKey("event_fromDate")) {
            eventfromdate = Objects.requireNonNull(TitleActivity.params.get("event_fromDate")).toString();
        }
        if (TitleActivity.params.containsKey("event_fromTime")) {
            eventfromtime = Objects.requireNonNull(TitleActivity.params.get("event_fromTime")).toString();
        }
        if (TitleActivity.params.containsKey("event_toDate")) {
            eventtodate = Objects.requireNonNull(TitleActivity.params.get("event_toDate")).toString();
        }
        if (TitleActivity.params.containsKey("event_toTime")) {
            eventtotime = Objects.requireNonNull(TitleActivity.params.get("event_toTime")).toString();
        }
        String UtcstartsOn = commonclass.convertUtc(fromDate + " " + fromtime);
        String UtcendsOn = commonclass.convertUtc(todate + " " + toTime);
        String UtccpublishstartsOn = commonclass.convertUtc(eventfromdate + " " + eventfromtime);
        String UtccpublishendsOn = commonclass.convertUtc(eventtodate + " " + eventtotime);
        // The source keys are left untouched, so a repeated tap recomputes and overwrites these
        // four values rather than converting them twice.
        TitleActivity.params.put("starts_on", UtcstartsOn);
        TitleActivity.params.put("ends_on", UtcendsOn);
        TitleActivity.params.put("publish_starts_on", UtccpublishstartsOn);
        TitleActivity.params.put("publish_ends_on", UtccpublishendsOn);

    }

    @Override
    public void interfaceAPIPassResponse(JSONObject s, Boolean status, String APIurl, Boolean noresultflag, Boolean noninternet, String getMessage) {
        // Each case handles the reply of one URL passed to connectAPI or connectImageApimultiple.
        switch (APIurl) {
            case "app/beacon/list":
                if (s != null) {
                    commonclass.hideLoading();
                    // The placeholder list is shown but the spinner is disabled, so it cannot be
                    // opened or changed.
                    spinner.setClickable(false);
                    spinner.setEnabled(false);
                    ArrayAdapter spinneradapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerDropdown);
                    spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(spinneradapter);
                }
                break;
            case "app/pad/add":
                // The image upload needs padId as its recordId. Without data.padId, the error is
                // shown and the loader hidden.
                if (s != null && status) {
                    try {

                        if (s.has("data")) {
                            JSONObject dataobj = s.getJSONObject("data");
                            if (dataobj.has("padId")) {
                                String padId = dataobj.getString("padId");
                                checkifimages(padId);
                                // break leaves the switch so the error call below is skipped; any
                                // missing key or a JSONException falls through to it.
                                break;
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached when the reply is null, status is false, data or padId is absent, or
                // parsing failed. The loader is hidden and the user stays on this screen.
                interfaceToPassError("Unable to publish your content. Please try again.", APIurl);
                break;
            case "app/pad/image/more":
                if (s != null && status) {
                    // Gson maps the whole reply into AddPadImages; the success test below reads
                    // only data.message.
                    AddPadImages response = new Gson().fromJson(s.toString(), new TypeToken<AddPadImages>() {
                    }.getType());
                    // Only a data.message of exactly "success" shows the success toast; any other
                    // reply goes through interfaceToPassError, which still returns to the feed.
                    if (response != null && response.getData() != null && response.getData().getMessage() != null && response.getData().getMessage().equals("success")) {
                        if (commonclass != null && commonclass.isLoading()) {
                            commonclass.hideLoading();
                        }
                        if (mediaList != null && mediaList.size() > 0) {
                            mediaList.clear();
                        }
                        Toast.makeText(this, "Your content has been published successfully", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(this, AddFeedActivities.class);
                        // CLEAR_TOP brings back an AddFeedActivities already on the back stack and
                        // removes the activities above it, and the "feed" extra goes with it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("feed", "feed");
                        startActivity(intent);
                        finish();
                        break;
                    }
                }
                // The pad itself was created before this upload, so the message reports it as
                // published even though the media failed.
                interfaceToPassError("Your content has been published, but the media could not be uploaded.", APIurl);
                break;

        }
    }

    /**
     * Ends in one of three ways. With no "images" key, it goes straight to the feed as a success.
     * With a non-empty parsed list, it starts the upload and waits for its reply. With a list that
     * parses empty or null, it also goes to the feed as a success.
     */
    private void checkifimages(String padId) {
        if (TitleActivity.params.containsKey("images")) {
            if (TitleActivity.params.get("images") != null && TitleActivity.params.get("images").toString().length() > 0) {
                String imagespath = TitleActivity.params.get("images").toString();
                // The stored string is parsed as a JSON array of AlbumFile using Guava's TypeToken
                // to supply the generic type; it replaces any earlier mediaList.
                mediaList = new Gson().fromJson(imagespath, new com.google.common.reflect.TypeToken<List<AlbumFile>>() {
                }.getType());
                if (mediaList != null && mediaList.size() > 0) {
                    Map<String, Object> stringStringMap = new HashMap<>();
                    if (padId != null) {
                        // recordId carries the padId from the create reply; it is added only when
                        // padId is non-null.
                        stringStringMap.put("recordId", padId);
                    }
                    stringStringMap.put("imageType", "pad");
                    // Device language, country and time zone go with the upload as plain form
                    // fields.
                    stringStringMap.put("language", Locale.getDefault().getLanguage());
                    stringStringMap.put("country_code", this.getResources().getConfiguration().locale.getCountry());
                    String timezone = commonclass.getTimeZone();
                    stringStringMap.put("timezone", timezone);
                    List<MultipartBody.Part> partList = new ArrayList<>();

                    for (int i = 0; i < mediaList.size(); i++) {
                        // Entries whose getMediaType() is 2 are sent from their own path through
                        // returnFilePartvideo. Each one also overwrites "url", so only the last
                        // such path remains.
                        if (mediaList.get(i).getMediaType() == 2) {
                            stringStringMap.put("url", mediaList.get(i).getPath());
                            File videofile = new File(mediaList.get(i).getPath());
                            partList.add(commonclass.returnFilePartvideo(videofile));
                        } else {
                            // Other entries are decoded into a bitmap, passed through
                            // imageOreintationValidator with their path, written to a file along
                            // with the loop index, and then wrapped by returnFilePart.
                            Bitmap videoBap = BitmapFactory.decodeFile(mediaList.get(i).getPath());
                            Bitmap rotatedBitmap = commonclass.imageOreintationValidator(videoBap, mediaList.get(i).getPath());
                            File videofile = commonclass.convertbitmaptoFile(rotatedBitmap, i);
                            partList.add(commonclass.returnFilePart(videofile));
                        }

                    }
                    // All parts go in a single multipart request, and its reply is handled under
                    // "app/pad/image/more".
                    commonclass.connectImageApimultiple("app/pad/image/more", stringStringMap, partList, "multiple_image");

                } else {
                    if (commonclass != null && commonclass.isLoading()) {
                        commonclass.hideLoading();
                    }
                    Toast.makeText(this, "Your content has been published successfully", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(this, AddFeedActivities.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("feed", "feed");
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            if (commonclass != null && commonclass.isLoading()) {
                commonclass.hideLoading();
            }
            Toast.makeText(this, "Your content has been published successfully", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, AddFeedActivities.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("feed", "feed");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void interfaceToPassError(String error, String apiUrl) {
        commonclass.showToast(error);
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
        if (apiUrl.equals("app/pad/image/more")) {
            Intent intent = new Intent(this, AddFeedActivities.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("feed", "feed");
            startActivity(intent);
            finish();
        }

    }
}
