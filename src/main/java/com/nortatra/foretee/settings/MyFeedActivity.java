/*
 * Shows one user's own pads in a list, under a header with that user's name, country and either a
 * profile picture or initials, all read from the launching intent's extras. setData fills the
 * header and posts an app/pads/list request through Commonclass. interfaceAPIPassResponse then
 * replaces objDPadList with the result and hands it to FeedAllRecycAdapter. Taps from the adapter
 * arrive in getSelectedItem, which removes a deleted pad locally, fetches details for social and
 * forsale pads, or opens DealsDetails directly for other types. isBackFromDetail is set whenever a
 * detail screen is launched, so onStart reloads the list on return.
 */
package com.nortatra.foretee.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.OnClickInterface.DealdetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.dealsFragments.DealsDetails;
import com.nortatra.foretee.dealsFragments.FeedAllRecycAdapter;
import com.nortatra.foretee.dealsFragments.SocialDetails;
import com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment;
import com.nortatra.foretee.dealsFragments.bottomsheets.Dismissfrag;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.nortatra.foretee.serializeable_class.Padslist.PadsPojo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is given to Commonclass and the adapter as the receiver for API responses,
 * item taps, paging and bottom-sheet dismissal, so those callbacks come back to this class.
 */
public class MyFeedActivity extends AppCompatActivity implements getAPIResponseFromCommonClass, DealdetailsInterface, LoadMoreShops, Dismissfrag {


    private CircleImageView img_profile;
    private AppCompatTextView tv_creator_name, tv_country, tv_initial;
    private RecyclerView my_feeds_recycler;
    private Commonclass commonclass;
    /**
     * Backing list handed to the adapter through passPadList; it is cleared and refilled on each
     * list response and shrunk in place on delete.
     */
    private List<Pad> objDPadList = new ArrayList<>();
    private FeedAllRecycAdapter feedAllRecycAdapter;
    /**
     * True from the moment a detail screen is launched until the next setData; onStart uses it to
     * decide whether to reload, and setData uses it to keep the empty view hidden during a reload.
     */
    private boolean isBackFromDetail = false;
    private ImageButton btnImg_back;
    private ConstraintLayout empty_myfeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_my_feed);
        my_feeds_recycler = findViewById(R.id.my_feeds_recycler);
        img_profile = findViewById(R.id.Id_social_creater_img1);
        tv_initial = findViewById(R.id.Id_txt_initials1);
        tv_creator_name = findViewById(R.id.Id_creater_name1);
        tv_country = findViewById(R.id.Id_created_country1);
        btnImg_back = findViewById(R.id.Id_social_back);
        empty_myfeed = findViewById(R.id.empty_myfeed);

        commonclass = new Commonclass(MyFeedActivity.this, this);
        LinearLayoutManager objLayoutManj = new LinearLayoutManager(this);
        my_feeds_recycler.setLayoutManager(objLayoutManj);

        feedAllRecycAdapter = new FeedAllRecycAdapter(MyFeedActivity.this, this, this, my_feeds_recycler, MyFeedActivity.this, getLifecycle());
        my_feeds_recycler.setAdapter(feedAllRecycAdapter);
        // Reset before the first setData so this load shows the empty view until the response
        // arrives, and so the onStart that follows onCreate does not start a second request.
        isBackFromDetail = false;
        setData();

        btnImg_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the superclass back handling, so the arrow closes the screen the
                // same way the system back key does.
                MyFeedActivity.super.onBackPressed();
            }
        });
    }

    private void getValues() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("feed") != null) {
                finish();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a return from a detail screen reloads; the first onStart after onCreate sees false
        // and relies on the load onCreate already started.
        if(isBackFromDetail){
            setData();
        }
    }

    private void setData() {


        if (getIntent() != null) {
            Intent i = getIntent();
            String first_name = "";
            String last_name = "";
            String image_stored = "";
            if (i != null) {
                // getExtras() is dereferenced directly here and below, so this screen must be
                // launched with extras carrying the names, image, country and user_id.
                first_name = i.getExtras().getString("first_name");
                last_name = i.getExtras().getString("last_name");
                image_stored = i.getExtras().getString("image");
                tv_creator_name.setText(first_name + " " + last_name);

            }

            tv_country.setText(getIntent().getExtras().getString("country"));

            // A non-empty image URL shows the picture and hides the initials; otherwise the
            // initials view takes over and the image becomes invisible rather than gone, so it
            // keeps its space in the layout.
            if (image_stored!=null&&!"".equals(image_stored)) {
                tv_initial.setVisibility(View.GONE);
                img_profile.setVisibility(View.VISIBLE);
                try {
                    // Any exception from Picasso is swallowed, leaving the circle image empty.
                    Picasso.get().load(image_stored).into(img_profile);
                } catch (Exception e) {

                }
            } else {
                tv_initial.setVisibility(View.VISIBLE);
                img_profile.setVisibility(View.INVISIBLE);
                // Initials are the first letter of each non-empty name: Ada and Lovelace give
                // "AL", a last name Lovelace alone gives "L", and with neither the text is set
                // empty.
                StringBuilder builder = new StringBuilder();
                if (!(first_name == null || first_name.equals("")))
                    builder.append(first_name.charAt(0));
                if (!(last_name == null || last_name.equals("")))
                    builder.append(last_name.charAt(0));

                if (builder.length() > 0)
                    tv_initial.setText(builder);
                else tv_initial.setText("");
            }



            // On a reload after a detail screen the flag is consumed and the current list stays
            // visible; on a first load the empty placeholder shows until a non-empty response
            // hides it.
            if(isBackFromDetail){
                isBackFromDetail=false;
            }else{
                empty_myfeed.setVisibility(View.VISIBLE);
            }


            // Asks for the user's own pads, at most 100 in one request; the response handler below
            // matches on the same action path.
            Map<String, Object> objmap = new HashMap<>();
            objmap.put("myPads", "yes");
            objmap.put("limit", "100");
            objmap.put("userId", getIntent().getExtras().getString("user_id"));


            commonclass.showLoading();
            commonclass.connectAPI("app/pads/list", objmap, "POST", "normal", false, false, "");
        }


    }

    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean status, String action, Boolean slience_progress, Boolean retry, String from) {

        // The spinner is hidden first, whichever action the response belongs to.
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
        if (action.equals("app/pads/list")) {
            Log.d("**MyFeedPads**", "list**" + response.toString());

            // The whole response is mapped to PadsPojo; a false status or missing data leaves the
            // current list and placeholder unchanged.
            PadsPojo objPads = new Gson().fromJson(response.toString(), new TypeToken<PadsPojo>() {
            }.getType());
            if (status && objPads != null && objPads.getData() != null) {
                if (objDPadList.size() > 0) {
                    // Removing the list from itself empties it before the new pads are added.
                    objDPadList.removeAll(objDPadList);
                }
                objDPadList.addAll(objPads.getData().getPads());
                // With pads, the placeholder hides and the adapter gets the refreshed list; with
                // none, only the placeholder is shown and the adapter is not called.
                if (objDPadList.size() > 0) {
                    empty_myfeed.setVisibility(View.GONE);
                    feedAllRecycAdapter.passPadList(objDPadList);
                }
                else {

                    empty_myfeed.setVisibility(View.VISIBLE);

                }
            }
        } else if (action.equals("app/pad/detail")) {
            if (status) {
                try {
                    if (response.has("data")) {
                        // Marked before launching so that returning from SocialDetails reloads the
                        // list in onStart.
                        isBackFromDetail = true;
                        JSONObject data = response.getJSONObject("data");

                        Intent i_goto = new Intent(MyFeedActivity.this, SocialDetails.class);
                        // SocialDetails receives the raw data object as a JSON string, launched
                        // with request code 11 like DealsDetails.
                        i_goto.putExtra("padlist", data.toString());
                        i_goto.putExtra("fromTag", "fav_pads");

                        startActivityForResult(i_goto, 11);

                        if (commonclass.isLoading()) {
                            commonclass.hideLoading();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    @Override
    public void interfaceToPassError(String error_msg, String action) {
        // Errors only dismiss the spinner; the list and placeholder keep whatever state they had.
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
    }

    @Override
    public void getSelectedItem(int position, List<Pad> objPadItem, String actionType) {

        // A "detele" action removes the pad at that position locally, with no request made here;
        // when the last pad goes, the placeholder shows and the adapter is not updated.
        if (actionType.equals("detele")) {
            objDPadList.remove(position);
            if (objDPadList.size() == 0) {
                empty_myfeed.setVisibility(View.VISIBLE);
            } else {
                feedAllRecycAdapter.passPadList(objDPadList, "yes");
            }
        } else {
            // For other actions, a null list or a null item at the position ends the call, as does
            // a pad without a type.
            if (objPadItem != null && objPadItem.get(position) == null) {
                return;
            } else if (objPadItem == null || objPadItem.get(position) == null) return;

            if (objPadItem.get(position).getPadType() == null) {
                return;
            }
            // Social and forsale pads need their full record from app/pad/detail before
            // SocialDetails opens; any other type is serialised from the list item and opened in
            // DealsDetails straight away, with the position passed as a string.
            if (objPadItem.get(position).getPadType().equals("social") || objPadItem.get(position).getPadType().equals("forsale")) {
                callPadDetailsApi(objPadItem.get(position).getId());
            } else {
                isBackFromDetail = true;
                Intent i_goto = new Intent(this, DealsDetails.class);
                i_goto.putExtra("padlist", new Gson().toJson(objPadItem.get(position)));
                i_goto.putExtra("position", String.valueOf(position));
                i_goto.putExtra("fromTag", "fav_pads");

                startActivityForResult(i_goto, 11);
            }
        }


    }


    /**
     * A null id sends an empty map; the spinner is shown only if it is not already up, and the
     * handler above picks the response up by the app/pad/detail action.
     */
    private void callPadDetailsApi(String id) {

        Map<String, Object> objmap = new HashMap<>();
        if (id != null) {
            objmap.put("pad_id", id);

        }
        if (!commonclass.isLoading())
            commonclass.showLoading();
        commonclass.connectAPI("app/pad/detail", objmap, "POST", "normal", false, false, "paddetails");
    }

    @Override
    public void moreButton(Pad pad, int position) {
        if (commonclass != null) {
            // Only a logged-in user gets the bottom sheet, built with this activity and the pad's
            // position; others see an alert with the more-options title.
            if (commonclass.isLogin()) {
                FragmentManager fm = getSupportFragmentManager();
                BottomSheetFragment objFragmentactivityFrom = new BottomSheetFragment(pad, MyFeedActivity.this, position, this, this, "MyFeedActivity");
                objFragmentactivityFrom.show(fm, objFragmentactivityFrom.getTag());
            }else{
                commonclass.alertBuilderdialog(getResources().getString(R.string.dlg_msg_title_more), "", "");
            }
        }
    }

    @Override
    public void fragmentdismissed() {
        // After the sheet closes, pads are re-synced into TBL_ALL_PADS when a network is
        // available; offline, a toast is shown instead.
        if (commonclass.checkNetworkConnection()) {
            if (!commonclass.isLoading()) {
                commonclass.showLoading();
            }
            commonclass.syncPadAPI("TBL_ALL_PADS", false);
        } else {
            Toast.makeText(MyFeedActivity.this, "There is no internet connection please try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Nothing is paged here; setData asks for up to 100 pads in a single request.
     */
    @Override
    public void onLoadMore() {

    }
}
