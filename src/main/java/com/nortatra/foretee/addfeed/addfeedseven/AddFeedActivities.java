/*
 * Shows the add-feed menu, from which a logged-in user picks deal, event, news or social post
 * creation. onCreate runs getValues, declare and setLayouts in that order. getValues closes the
 * screen when a "feed" extra is present, declare binds the views and shows a login prompt to
 * guests, and setLayouts hides the deal and event cards for users whose stored type is "golfer".
 * Deal, event and news taps write the chosen pad_type into TitleActivity's static params map and
 * open that screen, while the post tap opens AddFeedPostActivity directly.
 */
package com.nortatra.foretee.addfeed.addfeedseven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.addfeed.AddFeedPostActivity;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.login.MainActivity;
import com.nortatra.foretee.login.pojo.UserDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AddFeedActivities extends AppCompatActivity implements View.OnClickListener {
    SaveSharedPrefernce objSharedPref;
    CardView deal_lyt,events_lyt,soical_lyt,news_lyt;
    ScrollView lyt_add_feed;
    View login_empty_view;
    AppCompatTextView txt_empty_text,txt_log_in;
    Commonclass commonclass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feed);
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setElevation(0);
        }
        // finish does not return from onCreate, so declare and setLayouts still run after
        // getValues even when it closes the screen.
        getValues();
        declare();
        // Must follow declare, because courseadminuser reads commonclass and the cards are bound
        // there.
        setLayouts();

    }

    private void setLayouts() {
        boolean isCourseAdminUser = courseadminuser();
        if(isCourseAdminUser){
            deal_lyt.setVisibility(View.GONE);
            events_lyt.setVisibility(View.GONE);
        }
    }

    private void getValues() {
        if(getIntent()!=null && getIntent().getExtras()!=null){
            if(getIntent().getExtras().getString("feed")!=null){
                // Any non-null "feed" string closes this screen.
                this.finish();
            }
        }
    }

    private void declare() {
        commonclass = new Commonclass(this);
        objSharedPref = new SaveSharedPrefernce(getApplicationContext());
        commonclass.statusbarForWhiteScreen();
        lyt_add_feed = findViewById(R.id.Id_parent_add_feed);
        deal_lyt = findViewById(R.id.card_deal_btn);
        events_lyt = findViewById(R.id.new_event_view);
        soical_lyt = findViewById(R.id.post_layout);
        news_lyt = findViewById(R.id.new_news_view);
        login_empty_view = findViewById(R.id.login_empty_view);
        // The login link sits inside the empty-state view, so it is looked up from that view.
        txt_log_in = login_empty_view.findViewById(R.id.txt_log_in);
        txt_log_in.setOnClickListener(this);
        txt_empty_text = findViewById(R.id.Id_empty_text);
        txt_empty_text.setText(getResources().getString(R.string.empty_post));
        AppCompatImageView arrowBack = findViewById(R.id.arrow_back);

        arrowBack.setOnClickListener(this);
        deal_lyt.setOnClickListener(this);
        events_lyt.setOnClickListener(this);
        soical_lyt.setOnClickListener(this);
        news_lyt.setOnClickListener(this);

        // Guests see only the login prompt, and the scroll view holding the four cards is hidden.
        if (!commonclass.isLogin()) {
            login_empty_view.setVisibility(View.VISIBLE);
            lyt_add_feed.setVisibility(View.GONE);
        } else {
            login_empty_view.setVisibility(View.GONE);
            lyt_add_feed.setVisibility(View.VISIBLE);
        }


    }

    private boolean courseadminuser()  {
        // Returns false when the preferences or the stored "user_detail" JSON are missing, or when
        // any nested field is null. Otherwise it returns true only for the exact user type
        // "golfer".
        if(commonclass!=null && commonclass.objSharedPref!=null &&
                commonclass.objSharedPref.getSavedSharedPrefenceString("user_detail")!=null){
            UserDetail objUserDetail = new Gson().fromJson(commonclass.objSharedPref.getSavedSharedPrefenceString("user_detail"),
                    new TypeToken<UserDetail>() {
                    }.getType());
            if(objUserDetail.getData()!=null && objUserDetail.getData().getUser()!=null && objUserDetail.getData().getUser().getUserType()!=null){
              return objUserDetail.getData().getUser().getUserType().equals("golfer");

            }
        }

        return false;

    }

   @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_deal_btn:
                // Clearing the map first stops keys from an earlier pick from carrying over to the
                // title screen.
                if(TitleActivity.params!=null){
                    TitleActivity.params.clear();
                    TitleActivity.params.put("pad_type","deal");
                }

               titleActivity();
                break;
            case R.id.new_event_view:
                if(TitleActivity.params!=null){
                    TitleActivity.params.clear();
                    TitleActivity.params.put("pad_type","event");
                }

                titleActivity();
                break;

            case R.id.new_news_view:
                if(TitleActivity.params!=null){
                    TitleActivity.params.clear();
                    TitleActivity.params.put("pad_type","news");
                }

                titleActivity();
                break;

            case R.id.post_layout:
                startActivity(new Intent(this,AddFeedPostActivity.class));

                break;
            case R.id.arrow_back:
                onBackPressed();
                break;
            case R.id.txt_log_in:
                Intent intent = new Intent(this, MainActivity.class);
                // setFlags replaces any existing flags before NEW_TASK and CLEAR_TASK are added.
                // Together these start MainActivity in a fresh task with the old back stack
                // cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }

    }

    private void titleActivity() {
        startActivity(new Intent(this, TitleActivity.class));
        overridePendingTransition(R.anim.right_in,
                R.anim.left_out);
    }

    /**
     * Returns the user type from the saved "user_detail" JSON, or null when no user object is
     * present.
     */
    private String getUserType() {
        String strUserDetail = objSharedPref.getSavedSharedPrefenceString("user_detail");
        UserDetail objUser = new Gson().fromJson(strUserDetail, new TypeToken<UserDetail>() {
        }.getType());
        if (objUser != null && objUser.getData().getUser() != null) {
            return objUser.getData().getUser().getUserType();
        }
        return null;
    }









}
