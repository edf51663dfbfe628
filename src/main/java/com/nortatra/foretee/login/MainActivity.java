/*
 * Login screen offering email sign-in, a new account, Facebook, Twitter, and a close button that
 * skips straight into the app. Each social login fills the shared params map with the social id,
 * the type, the names, the token and the email, then checkifuser() asks app/fb/exists whether that
 * social account is known. interfaceAPIPassResponse dispatches on apiName. A "fail" answer goes
 * either to an email check or to AdditionalInfo, carrying params. A known account runs social
 * login, then user detail, then favourites, and ends in callBaseActivity(). The per-button flags
 * block repeated taps until onResume() clears them.
 */
package com.nortatra.foretee.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.addfeed.addPadpojos.PadCreator;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.favorites.pojo.FavListPojo;
import com.nortatra.foretee.login.pojo.User;
import com.nortatra.foretee.login.pojo.UserDetail;
import com.nortatra.foretee.permissions.AllowLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, getAPIResponseFromCommonClass {
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private Commonclass objCommonClass;
    /**
     * Opened in onCreate(); used to store favourites and to truncate "isFrom" after login.
     */
    DBHelperClass dbHelperClass;

    ConstraintLayout emailLayout;
    ConstraintLayout facebookLayout;
    ConstraintLayout twitterLayout;
    ConstraintLayout accountLayout;
    AppCompatImageButton imgClose;

    private TwitterLoginButton twitterLoginButton;
    private LoginButton fbLoginButton;
    private CallbackManager callbackManager;

    /**
     * Each flag stops its option from launching twice from quick taps, until onResume() resets all
     * four.
     */
    private boolean isloginClicked = false;
    private boolean isfbbtnClicked = false;
    private boolean istwbtn_clicked = false;
    private boolean isnewAccbtrnclicked = false;
    /**
     * Holds the email from the Twitter email request or the Facebook profile; it is copied into
     * params when app/fb/exists answers "fail".
     */
    String str_Tw_email = null;

    /**
     * Set in both login callbacks; the requests themselves read socialId from params.
     */
    String str_social_id = "";
    String str_social_type = "";


    /**
     * Collects social profile fields across the async callbacks; entries stay for the activity's
     * life, so a later attempt overwrites keys one by one.
     */
    HashMap<String,Object> params = new HashMap<>();
    /**
     * Wraps params under "key" so the whole map travels as the "hashMapKey" extra to
     * AdditionalInfo.
     */
    HashMap<String,Object> newhashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before any callback is registered and fed in onActivityResult(), which is how
        // Facebook results reach fbLogin's callback.
        callbackManager = CallbackManager.Factory.create();

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        objCommonClass = new Commonclass(MainActivity.this, this);
        objCommonClass.statusbarTransparent();

        dbHelperClass = new DBHelperClass(MainActivity.this);
        dbHelperClass.openDatabase();

        emailLayout = findViewById(R.id.email_layout);
        facebookLayout = findViewById(R.id.facebook_layout);
        twitterLayout = findViewById(R.id.twitter_layout);
        accountLayout = findViewById(R.id.account_layout);
        imgClose = findViewById(R.id.img_close);

        fbLoginButton = findViewById(R.id.login_button);


        emailLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        imgClose.setOnClickListener(this);

        // The Twitter callback is registered once at creation, while the Facebook callback is
        // registered on each tap in fbLogin().
        twitterLogin();

    }

    //twitter login button
    private void twitterLogin() {
        twitterLoginButton = findViewById(R.id.btn_twitter);
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // The user name becomes firstName, the user id becomes socialId, and the auth
                // token becomes accessToken, with type "twitter".
                TwitterSession session = result.data;
                if (session.getUserName() != null) {
                    params.put("firstName", session.getUserName());
                }
                params.put("socialId", result.data.getUserId());
                str_social_id = String.valueOf(result.data.getUserId());
                str_social_type = "twitter";
                if (session.getAuthToken() != null) {
                    params.put("accessToken", session.getAuthToken().token);
                }
                params.put("socialType", str_social_type);
                TwitterAuthClient authClient = new TwitterAuthClient();
                // The email is a separate request, and both its success and its failure go on to
                // checkifuser(); on failure, str_Tw_email keeps whatever value it already had.
                authClient.requestEmail(session, new Callback<String>() {
                    @Override
                    public void success(Result<String> sessionResult) {
                        String email = sessionResult.data;

                        str_Tw_email = email;
                        checkifuser();
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        exception.printStackTrace();
                        checkifuser();
                    }
                });

            }

            // A failed Twitter login does nothing here, so istwbtn_clicked stays true until
            // onResume() runs.
            @Override
            public void failure(TwitterException exception) {
            }
        });
    }

    //ifuserexist API call
    private void checkifuser() {
        // Only socialType and socialId are sent; the reply is handled by the "app/fb/exists" case,
        // which is chosen by the apiName and not by the empty last argument.
        if (!objCommonClass.isLoading())
            objCommonClass.showLoading();

        Map<String, Object> parama = new HashMap<>();
        if (str_social_type != null) {
            parama.put("socialType", str_social_type);
        }
        if (params.containsKey("socialId") && params.get("socialId") != null) {
            parama.put("socialId", (params.get("socialId")));
        }

        objCommonClass.connectAPI("app/fb/exists", parama, "POST",
                "normal", false, false, "");
    }

    //social-Login API call 
    private void callSocialLogin(String accntExists) {
        // Copies firstName, socialId and accessToken from params when they are present and not
        // null. With "yes", accountExist and email are added; with "no", the email is left out
        // even when params has one.
        Map<String, Object> socialLogn_param = new HashMap<>();
        if (params.containsKey("firstName") && params.get("firstName") != null) {
            socialLogn_param.put("firstName", (params.get("firstName")));
        }
        if (params.containsKey("socialId") && params.get("socialId") != null) {
            socialLogn_param.put("socialId", (params.get("socialId")));
        }
        if (params.containsKey("accessToken") && params.get("accessToken") != null) {
            socialLogn_param.put("accessToken", (params.get("accessToken")));
        }
        if (str_social_type != null) {
            socialLogn_param.put("socialType", str_social_type);
        }
        if (accntExists.equals("yes")) {
            socialLogn_param.put("accountExist", accntExists);
            if(params.containsKey("email") && params.get("email") != null){
                socialLogn_param.put("email",params.get("email"));
            }
        }

        objCommonClass.connectAPI("app/login/social", socialLogn_param, "POST",
                "normal", false, false, "");
    }

    //disconnect from facebook
    public void disconnectFromFacebook() {
        // With no current token, this returns at once. Otherwise it sends a DELETE to
        // /me/permissions/ and logs out only when that async request completes.
        if (AccessToken.getCurrentAccessToken() == null) {
            return;
        }
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/",
                null, HttpMethod.DELETE, response -> LoginManager.getInstance().logOut())
                .executeAsync();
    }

    //facebook login button
    private void fbLogin() {

        // Registered before performClick, so the button's launch hands its result to
        // callbackManager and this callback.
        fbLoginButton.setPermissions(Arrays.asList("email", "public_profile"));

        // Callback registration
        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // Invoked through callbackManager after onActivityResult() forwards the Facebook
            // result.
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Turns on SDK debug logging, including access tokens, on every successful login.
                FacebookSdk.setIsDebugEnabled(true);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);

                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // The profile request runs only when the SDK's current token exists and has not
                // expired.
                boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                if (loginResult != null && loginResult.getAccessToken() != null && loginResult.getAccessToken().getUserId() != null) {
                    params.put("socialId", loginResult.getAccessToken().getUserId());
                    str_social_id = loginResult.getAccessToken().getUserId();
                }
                str_social_type = "fb";
                params.put("socialType", str_social_type);

                if (loginResult != null && isLoggedIn) {
                    setFacebookData(loginResult.getAccessToken());
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                // The error is shown and the session logged out, so the next tap starts with no
                // session.
                Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
                LoginManager.getInstance().logOut();
            }
        });
    }


    /**
     * Each field in the Graph reply is copied into params when present, the token is added, and
     * then checkifuser() runs. A JSONException is logged and stops the flow before checkifuser().
     * A reply without an email leaves str_Tw_email as it was.
     */
    private void setFacebookData(final AccessToken loginResult) {
        if (loginResult != null) {
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult,
                    (object, response) -> {
                        try {
                            if (response.getJSONObject().has("email")) {
                                String email = response.getJSONObject().getString("email");
                                params.put("email", email);
                                str_Tw_email = email;
                            }
                            if (response.getJSONObject().has("id")) {
                                String fb_id = response.getJSONObject().getString("id");
                                params.put("socialId", fb_id);
                            }
                            if (response.getJSONObject().has("first_name")) {
                                String firstName = response.getJSONObject().getString("first_name");
                                params.put("firstName", firstName);
                            }
                            if (response.getJSONObject().has("last_name")) {
                                String lastName = response.getJSONObject().getString("last_name");
                                params.put("lastName", lastName);
                            }
                            if (response.getJSONObject().has("id")) {
                                String userID = response.getJSONObject().getString("id");
                                params.put("socialId", userID);
                            }
                            params.put("accessToken", loginResult.getToken());
                            checkifuser();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
            Bundle parameters = new Bundle();
            // The only profile fields asked for; the parsing above reads exactly these keys.
            parameters.putString("fields", "id, first_name, last_name, email");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the flags here re-enables every option after returning from EmailActivity or
        // NewAccountActivity.
        isloginClicked = false;
        isfbbtnClicked = false;
        istwbtn_clicked = false;
        isnewAccbtrnclicked = false;
        // If a child screen has already logged the user in, this screen closes when the user comes
        // back to it.
        if (objCommonClass.isLogin()) {
            finish();
        }
        if (objCommonClass.isLoading()) {
            objCommonClass.hideLoading();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to both SDKs, which is how the Facebook and Twitter login
        // outcomes reach their callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        twitterLoginButton.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A second back press within 2000 ms of the first exits the screen.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_LONG).show();

        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_layout:
                if (!isloginClicked) {
                    isloginClicked = true;
                    startActivity(new Intent(getApplicationContext(), EmailActivity.class));
                }
                break;
            case R.id.facebook_layout:
                if (!isfbbtnClicked) {
                    isfbbtnClicked = true;
                    // Any earlier Facebook session is cleared before registering the callback and
                    // tapping the SDK's LoginButton, so the new login starts with no session.
                    disconnectFromFacebook();
                    LoginManager.getInstance().logOut();
                    fbLogin();
                    fbLoginButton.performClick();
                }
                break;
            case R.id.twitter_layout:
                if (!istwbtn_clicked) {
                    istwbtn_clicked = true;
                    twitterLoginButton.performClick();
                }
                break;
            case R.id.account_layout:
                if (!isnewAccbtrnclicked) {
                    isnewAccbtrnclicked = true;
                    startActivity(new Intent(getApplicationContext(), NewAccountActivity.class));
                }

                break;

            // Skips login: the loader is shown and the app is entered through callBaseActivity().
            case R.id.img_close:
                if (!objCommonClass.isLoading())
                    objCommonClass.showLoading();
                callBaseActivity();
                break;
        }
    }

    /**
     * If "firstTime" reads false, AllowLocation opens; otherwise FeedActivity opens. When
     * objSharedPref is null, nothing happens and the loader stays on.
     */
    private void callBaseActivity() {
        if (objCommonClass.objSharedPref!=null){
            if (!objCommonClass.objSharedPref.getBooleanValue("firstTime")) {
                startActivity(new Intent(getApplicationContext(), AllowLocation.class));
                objCommonClass.hideLoading();
                finish();
            } else {
                Intent mIntent = new Intent(getApplicationContext(), FeedActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back in the feed
                // does not return to this login screen.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        }
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject jsonObject, Boolean status, String apiName, Boolean isStoredData, Boolean isPostEventExecuted, String clientID) {
        // Dispatch uses the endpoint path in apiName; the identifier given as the last connectAPI
        // argument is not read here.
        switch (apiName){
            case "app/login/social":
                if (status) {
                    if (jsonObject != null && jsonObject.has("data")) {
                        try {
                            // Saves the server user id under "userId", as the email log-in does, and
                            // under "socialId" (marks a social account), then loads user details
                            // with an empty body.
                            if (jsonObject.getJSONObject("data").has("user") && jsonObject.getJSONObject("data").getJSONObject("user").has("id")) {
                                objCommonClass.objSharedPref.saveAStringToSharedPrefernce("socialId", jsonObject.getJSONObject("data").getJSONObject("user").get("id").toString());
                                objCommonClass.objSharedPref.saveAStringToSharedPrefernce("userId", jsonObject.getJSONObject("data").getJSONObject("user").get("id").toString());
                                HashMap<String,Object> param = new HashMap<>();
                                // An empty body is sent, and the reply is handled by the
                                // "app/user/detail" case.
                                objCommonClass.connectAPI("app/user/detail",param,"POST","normal",false,false,"getDetail");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case "app/fb/exists":

                if (status) {
                    try {
                        if (jsonObject.has("data")) {
                            if (jsonObject.getJSONObject("data").has("message")) {
                                // "fail" means no account exists for this social id; any other
                                // message means one does, so social login runs with "no".
                                if (jsonObject.getJSONObject("data").get("message").equals("fail")) {
                                    if (str_Tw_email != null) {
                                        params.put("email", str_Tw_email);
                                    }
                                    if(params.containsKey("email")) {
                                        if(Objects.requireNonNull(params.get("email")).toString().length()>0) {
                                            Map<String, Object> email_param = new HashMap<>();
                                            email_param.put("email", Objects.requireNonNull(params.get("email")).toString());
                                            objCommonClass.connectAPI("app/email/exists", email_param, "POST",
                                                    "normal", false, false, "emailExist");
                                        }else{
                                            Intent Intent = new Intent(MainActivity.this, AdditionalInfo.class);
                                            newhashMap.put("key", params);
                                            Intent.putExtra("hashMapKey", newhashMap);
                                            startActivity(Intent);
                                            finish();
                                        }
                                    }else{
                                        Intent Intent = new Intent(MainActivity.this, AdditionalInfo.class);
                                        newhashMap.put("key", params);
                                        Intent.putExtra("hashMapKey", newhashMap);
                                        startActivity(Intent);
                                        finish();
                                    }
                                } else {
                                    callSocialLogin("no");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "app/email/exists":
                if(status) {
                    if(jsonObject != null){
                        // Any non-null successful reply leads to AdditionalInfo. When the check
                        // fails, interfaceToPassError calls callSocialLogin("yes") instead.
                        Intent intent = new Intent(MainActivity.this, AdditionalInfo.class);
                        newhashMap.put("key", params);
                        intent.putExtra("hashMapKey", newhashMap);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case "app/user/detail":
                if (status && jsonObject != null) {
                    // Asks for the first page of up to 200 favourites of every store type; the
                    // reply is handled by the "app/favourite/list" case.
                    Map<String, Object> FavParam = new HashMap<>();
                    FavParam.put("storeType", "all");
                    FavParam.put("limit", "200");
                    FavParam.put("page", 1);
                    objCommonClass.connectAPI("app/favourite/list", FavParam, "POST",
                            "normal", false, false, "allFavorite");
                    objCommonClass.objSharedPref.saveAStringToSharedPrefernce("user_detail", jsonObject.toString());
                    // The pad creator is the user, saved as the email log-in saves it.
                    UserDetail detail = new Gson().fromJson(jsonObject.toString(), UserDetail.class);
                    if (detail.getData() != null && detail.getData().getUser() != null) {
                        User user = detail.getData().getUser();
                        PadCreator creator = new PadCreator();
                        // The creator name is the first and last name joined by a space, for
                        // example "Ann" and "Lee" give "Ann Lee".
                        creator.setName(user.getFirstName() + " " + user.getLastName());
                        creator.setId("");
                        creator.setImage(user.getImage());
                        creator.setCreator_type("user");
                        objCommonClass.objSharedPref.saveAStringToSharedPrefernce("pad_creator", new Gson().toJson(creator));
                    }
                    // Cached categories and the "isFrom" table are cleared so that no data from
                    // before this login remains.
                    if (objCommonClass.objSharedPref.getSavedSharedPrefenceString("STORE_CATEGORIES") != null) {
                        objCommonClass.objSharedPref.removeSharedPrefernceValue("STORE_CATEGORIES");
                    }
                    if (dbHelperClass != null) {
                        dbHelperClass.truncateDB("isFrom");
                    }
                }
                break;
            case "app/favourite/list":
                // The loader is hidden whatever the status; with a false status, or with no
                // records list, the screen stays where it is.
                if (objCommonClass.isLoading())
                    objCommonClass.hideLoading();
                if (status) {
                    FavListPojo obj_favList = new Gson().fromJson(jsonObject.toString(), new TypeToken<FavListPojo>() {
                    }.getType());

                    if (obj_favList != null && obj_favList.getData() != null && obj_favList.getData().getRecords() != null) {
                        if (obj_favList.getData().getRecords().size() > 0) {
                            for (int i = 0; i < obj_favList.getData().getRecords().size(); i++) {
                                // Only records with a non-null insUpdateFlag are written to
                                // TBL_FAVOURITES.
                                if (obj_favList.getData().getRecords().get(i).getInsUpdateFlag() != null) {
                                    dbHelperClass.favouriteRecordeList("TBL_FAVOURITES", obj_favList.getData().getRecords().get(i));
                                }
                            }
                            callBaseActivity();
                        }else {
                            callBaseActivity();
                        }
                    }
                }
                break;
        }
    }
    @Override
    public void interfaceToPassError(String errorMessage, String identififierName) {
        // Errors are matched by identifier. A failed email check means the email is already taken,
        // so social login runs with accountExist "yes" and the loader stays on. A failed
        // favourites request still enters the app.
        if(identififierName.equals("app/email/exists")){
            callSocialLogin("yes");
        }else {
            if(identififierName.equals("app/favourite/list")){
                callBaseActivity();
            }
            if (objCommonClass.isLoading())
                objCommonClass.hideLoading();
        }
    }
}
