/*
 * First screen of the pad-creation flow: it collects a title, an optional location (for pad types
 * other than "news") and a description, and shows one input card at a time. Finished values go
 * into the static params map, which is shared with the later screens and cleared on back. A new
 * pad's title is first sent to "app/pads/title/exsist", and the callback in
 * interfaceAPIPassResponse opens the next screen. An edited pad skips that check, with the pad
 * passed as JSON in the Intent. Location typing runs a place autocomplete through Commonclass, and
 * a picked prediction is turned into an address through a second call whose result lands in
 * params["location"].
 */
package com.nortatra.foretee.addfeed.addfeedseven;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.GpsLocation.locationserialize.GetLocation;
import com.nortatra.foretee.GpsLocation.locationserialize.Prediction;
import com.nortatra.foretee.R;
import com.nortatra.foretee.SearchNameInterface;
import com.nortatra.foretee.addfeed.addPadpojos.PadTitlePojo;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.locationsearch.adapters.SearchCityAdapter;
import com.nortatra.foretee.locationsearch.pojo.RecomandPojo;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class TitleActivity extends AppCompatActivity implements View.OnClickListener, getAPIResponseFromCommonClass, SearchNameInterface, TextView.OnEditorActionListener {

    /**
     * Makes every network call for this screen and reports back through the
     * getAPIResponseFromCommonClass callbacks on this activity, since it is built with this as the
     * listener.
     */
    private Commonclass commonclass;
    private AppCompatImageButton btn_right_image;
    /**
     * True while location text is being set by code (a chosen place or restored params), so
     * GenericTextWatcher hides the suggestions instead of querying autocomplete again; touching or
     * entering the location field sets it back to false.
     */
    private Boolean istouch = false;
    private long mLastClickTime;
    private CardView title, location, lyt_description;
    private CircleImageView title_dot, location_dot, description_dot;
    private AppCompatTextView txt_title, txt_location, txt_description;
    private RecyclerView location_search_recycler;
    private AppCompatEditText txtTitle, txtLocation, txtDescription;
    /**
     * Latest location query typed; prediction results that arrive after it has been emptied are
     * not shown.
     */
    private String search_text = "";
    /**
     * Static, so it outlives this activity and is shared across the flow; keys used here are
     * pad_type, padId, pad_title, description and location, and onBackPressed clears it all.
     */
    public static Map<String, Object> params = new HashMap<>();
    private String str_padtype = "";
    private Pad editPad;
    /**
     * isFrom and editingFor are read from the edit Intent and only passed on unchanged to the next
     * screen.
     */
    private String isFrom = "";

    private String editingFor = "";

    private static final long MIN_CLICK_INTERVAL = 1000;//click millis

    AppCompatImageView img_clear;
    SearchCityAdapter searchCityAdapter;

    /**
     * Set only when the Intent carries mode "edit"; it skips the title check and makes
     * passnextScreen forward the pad.
     */
    private boolean isEditMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        declare();
    }

    private void declare() {
        // Builds the views and listeners; Next starts disabled and is enabled later by the text
        // watchers or by setvisiblelyts.
        commonclass = new Commonclass(this, this);
        commonclass.statusbarForWhiteScreen();
        btn_right_image = findViewById(R.id.Id_btn_next);
        btn_right_image.setOnClickListener(this);
        btn_right_image.setEnabled(false);
        AppCompatImageButton btn_back = findViewById(R.id.Id_btn_back);
        btn_back.setOnClickListener(this);
        AppCompatImageView arrow_back = findViewById(R.id.arrow_back);

        txtTitle = findViewById(R.id.txtTitle);

        txtTitle.requestFocus();


        // With the title field focused just above, this opens the keyboard on the title as soon as
        // the screen shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        txtLocation = findViewById(R.id.txtLocation);
        txtDescription = findViewById(R.id.txtDescription);
        title = findViewById(R.id.title);
        location = findViewById(R.id.location);
        lyt_description = findViewById(R.id.description_lyt);
        title_dot = findViewById(R.id.title_dot);
        location_dot = findViewById(R.id.location_dot);
        description_dot = findViewById(R.id.description_dot);
        txt_title = findViewById(R.id.txt_title);
        txt_location = findViewById(R.id.txt_location);
        txt_description = findViewById(R.id.txt_description);
        location_search_recycler = findViewById(R.id.location_search_recycler);
        img_clear = findViewById(R.id.img_clear);
        img_clear.setOnClickListener(this);
        txt_title.setOnClickListener(this);
        txt_location.setOnClickListener(this);
        txt_description.setOnClickListener(this);
        arrow_back.setOnClickListener(this);
        location_search_recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        searchCityAdapter = new SearchCityAdapter(this);

        View line_view = findViewById(R.id.bottom_line);
        AppCompatImageView bottom_one, bottom_three, bottom_four, bottom_five;

        bottom_one = line_view.findViewById(R.id.Id_bootom_one);
        // The first of the step indicator bars is highlighted to mark this as the first step.
        bottom_one.setBackgroundColor(getResources().getColor(R.color.colorLightBlue));
        bottom_three = line_view.findViewById(R.id.Id_bootom_three);
        bottom_four = line_view.findViewById(R.id.Id_bootom_four);
        bottom_five = line_view.findViewById(R.id.Id_bootom_five);

        // Title and description tags are the keys that addparams writes to and checksetdata reads
        // from in params.
        txtTitle.setTag("pad_title");
        txtLocation.setTag("");
        txtDescription.setTag("description");

        // The raw input type keeps the keyboard's Next action on the description field instead of
        // a newline. onEditorAction turns that action into a tap on the Next button.
        txtDescription.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        txtDescription.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // Both fields start empty here; edit mode below, or checksetdata in onResume, fill them
        // afterwards.
        if (txtTitle.getText().length() > 0)
            txtTitle.getText().clear();

        if (txtDescription.getText().length() > 0)
            txtDescription.getText().clear();

        // The autocomplete watcher is attached only when the user touches the field, so location
        // suggestions start once the field is used. Returning false leaves the touch unconsumed,
        // so the EditText still takes focus and places the cursor.
        txtLocation.setOnTouchListener((v, motionEvent) -> {
            istouch = false;
            txtLocation.addTextChangedListener(new GenericTextWatcher());
            txtLocation.setFocusableInTouchMode(true);
            txtLocation.setFocusable(true);
            txtLocation.setClickable(true);
            return false;
        });

        txtTitle.setOnEditorActionListener(this);
        txtLocation.setOnEditorActionListener(this);
        txtDescription.setOnEditorActionListener(this);

        if (params.containsKey("pad_type")) {

            // str_padtype is read here from params as they were on entry; the edit-mode block
            // below sets it from the edited pad.
            str_padtype = Objects.requireNonNull(params.get("pad_type")).toString();

            // News pads have no location step, so the location tab and its dot are hidden and the
            // step bar is cut to two segments; other types keep three.
            if (str_padtype.equals("news")) {

                bottom_three.setVisibility(View.GONE);
                bottom_four.setVisibility(View.GONE);
                bottom_five.setVisibility(View.GONE);
                txt_location.setVisibility(View.GONE);
                location_dot.setVisibility(View.GONE);

            } else {

                bottom_four.setVisibility(View.GONE);
                bottom_five.setVisibility(View.GONE);

            }

        }

        Intent intent = getIntent();

        // Edit mode: the pad arrives as Gson JSON under "edit_pad". Its type and id are stored in
        // params for the later screens, and its title and description fill the fields.
        if (intent != null && intent.getStringExtra("mode") != null &&
                intent.getStringExtra("mode").equals("edit")) {

            editingFor = intent.getStringExtra("editingFor");

            String pad = intent.getStringExtra("edit_pad");

            editPad = new Gson().fromJson(pad, new TypeToken<Pad>() {
            }.getType());

            setvisiblelyts("title");
            txtTitle.setText(editPad.getPadTitle());
            // Called after the "title" call, so the description card is the one left showing, and
            // this case enables Next at once.
            setvisiblelyts("description");
            params.put("pad_type", editPad.getPadType());
            str_padtype = editPad.getPadType();
            params.put("padId", editPad.getId());
            // The text watchers are added only after this block, so these setText calls do not
            // fire them and isDescriptionChanged stays false until the user edits the description.
            txtDescription.setText(editPad.getDescription());
            isEditMode = true;
            isFrom = intent.getStringExtra("isFrom");

        }

        txtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Next is enabled only when the description is non-empty and the title is
                // non-blank after trimming; emptying the description disables it whatever the
                // title holds.
                if (charSequence.toString().length() > 0) {
                    isDescriptionChanged = true;

                    if (txtTitle.getText().toString().trim().length() > 0) {
                        btn_right_image.setEnabled(true);
                        btn_right_image.setImageResource(R.drawable.arrow_right);

                    }
                } else {
                    isDescriptionChanged = false;
                    btn_right_image.setEnabled(false);
                    btn_right_image.setImageResource(R.drawable.arrow_right_light);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        txtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing a title enables Next only if the txt_description view has non-blank text
                // and the description has already been edited (isDescriptionChanged); clearing the
                // title disables Next.
                if (charSequence.toString().length() > 0) {
                    if (txt_description.getText().toString().trim().length() > 0 && isDescriptionChanged) {
                        btn_right_image.setEnabled(true);
                        btn_right_image.setImageResource(R.drawable.arrow_right);
                    }
                } else {
                    btn_right_image.setEnabled(false);
                    btn_right_image.setImageResource(R.drawable.arrow_right_light);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Refills fields from params when the screen is shown again, for example after returning from
     * the next screen: a field is set when its tag is a key with a non-empty value.
     */
    private void checksetdata() {

        for (AppCompatEditText editText : new AppCompatEditText[]{txtTitle, txtLocation, txtDescription}) {
            if (editText != null && editText.getTag() != null &&
                    params.containsKey(editText.getTag().toString()) &&
                    Objects.requireNonNull(params.get(editText.getTag())).toString().length() > 0) {
                // istouch is raised so the refill is not treated as typed location text; onResume
                // lowers it again straight after this method returns.
                istouch = true;
                btn_right_image.setImageResource(R.drawable.arrow_right);
                editText.setText(String.valueOf(params.get(editText.getTag())));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        checksetdata();
        istouch = false;
        // Re-arms the Next guard in case a previous tap started the next screen without resetting
        // it (the create path does not).
        isNextBtnClickFinished = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the shared map here makes a later run of the flow start with no leftover title,
        // type or location.
        params.clear();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Id_btn_back:
            case R.id.arrow_back:
                onBackPressed();
                break;
            case R.id.img_clear:
                // Clearing the text fires GenericTextWatcher with an empty string, which hides the
                // clear icon and the suggestion list.
                if (!Objects.requireNonNull(txtLocation.getText()).toString().isEmpty()) {
                    txtLocation.getText().clear();
                }
                break;
            case R.id.txt_title:
                txtTitle.requestFocus();
                setvisiblelyts("title");
                break;
            // Unlike the touch path, this tab also moves focus into the location field and shows
            // the location card; it attaches another autocomplete watcher the same way.
            case R.id.txt_location:
                istouch = false;
                txtTitle.clearFocus();
                txtLocation.requestFocus();
                txtLocation.addTextChangedListener(new GenericTextWatcher());
                setvisiblelyts("location");
                break;
            case R.id.txt_description:
                txtLocation.clearFocus();
                txtDescription.requestFocus();
                setvisiblelyts("description");
                break;
            case R.id.Id_btn_next:

                // isNextBtnClickFinished works as a one-shot guard: it goes false here and is set
                // true again by onResume, a failed validate, a non-success title check,
                // interfaceToPassError, or just before an edit-mode screen starts.
                if (isNextBtnClickFinished) {
                    // stop multiple clicks on the Next button
                    isNextBtnClickFinished = false;

                    // The title is sent as typed, without trimming.
                    String title = txtTitle.getText().toString();

                    Map<String, Object> linkedHashMap = new HashMap<>();

                    if (isEditMode) {
                        linkedHashMap.put("pad_type", editPad.getPadType());
                        linkedHashMap.put("pad_title", title);
                        // An edited pad keeps its own title, so no title check is made.
                        passnextScreen();
                    } else {
                        linkedHashMap.put("pad_type", str_padtype);
                        linkedHashMap.put("pad_title", title);

                        // Create mode waits for the server: the response comes back in
                        // interfaceAPIPassResponse under this same name, and only a "success"
                        // message there leads to passnextScreen.
                        commonclass.connectAPI("app/pads/title/exsist", linkedHashMap, "POST", "normal",
                                false, false, "");
                    }
                }
                Log.d("**MultipleClicke**", "" + SystemClock.uptimeMillis());
                break;
            default:
                break;
        }
    }

    /**
     * Validates, copies title and description into params, then routes by pad type: "news" goes to
     * ImageUploadActivity, every other type to DateTimeActivity. Edit mode also forwards mode,
     * isFrom, editingFor and the pad JSON, and expects a result back (codes 101 and 102).
     */
    private void passnextScreen() {
        if (validate()) {
            addparams();

            if (isEditMode) {
                if (str_padtype.equals("news")) {
                    Intent imageUpload = new Intent(this, ImageUploadActivity.class);
                    imageUpload.putExtra("mode", "edit");
                    imageUpload.putExtra("isFrom", isFrom);
                    imageUpload.putExtra("editingFor", editingFor);
                    // The pad goes to the image screen under the key "eidt_Pad", while the date
                    // screen below gets it under "edit_pad"; the receiving screens read those
                    // exact keys.
                    imageUpload.putExtra("eidt_Pad", new Gson().toJson(editPad));
                    // make next btn clickable again
                    isNextBtnClickFinished = true;
                    startActivityForResult(imageUpload, 101);
                } else {
                    Intent dateintent = new Intent(this, DateTimeActivity.class);
                    dateintent.putExtra("mode", "edit");
                    dateintent.putExtra("editingFor", editingFor);
                    dateintent.putExtra("edit_pad", new Gson().toJson(editPad));
                    dateintent.putExtra("isFrom", isFrom);
                    // make next btn clickable again
                    isNextBtnClickFinished = true;
                    startActivityForResult(dateintent, 102);
                }

            } else {

                // Create mode passes nothing in the Intent; the next screens get their data from
                // the static params map.
                if (str_padtype.equals("news")) {
                    Intent intent = new Intent(this, ImageUploadActivity.class);
                    startActivity(intent);
                } else {
                    Intent dateintent = new Intent(this, DateTimeActivity.class);
                    startActivity(dateintent);
                }
            }
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else {
            // make next btn clickable again
            isNextBtnClickFinished = true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the date/time edit path (102) is handled: when it returns RESULT_OK with mode
        // "edit" in its extras, this screen closes too, so the user does not land back on the
        // title step.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.get("mode").equals("edit")) {
                    Log.d("FEEDEDIT_FLOW", "on edit");
                    finish();
                }
            }
        }
    }

    /**
     * Shows one of the three input cards, sets the tab dots and label colours to match, and
     * decides the Next state for that step.
     */
    private void setvisiblelyts(String layoutname) {

        switch (layoutname) {
            case "title":
                title.setVisibility(View.VISIBLE);
                location.setVisibility(View.GONE);
                lyt_description.setVisibility(View.GONE);

                title_dot.setImageResource(R.color.colorTextLightBlack);
                location_dot.setImageResource(R.color.deal_background);
                description_dot.setImageResource(R.color.deal_background);

                txt_title.setTextColor(getResources().getColor(R.color.colorTextLightBlack));
                txt_location.setTextColor(getResources().getColor(R.color.colorTextLightBlack));

                location_search_recycler.setVisibility(View.GONE);


                // On the title step Next depends on checkifhavetxt, so for non-news pads the
                // location must also be filled.
                if (checkifhavetxt()) {
                    btn_right_image.setImageResource(R.drawable.arrow_right);
                    btn_right_image.setEnabled(true);
                } else {
                    btn_right_image.setImageResource(R.drawable.arrow_right_light);
                    btn_right_image.setEnabled(false);
                }


                break;
            case "location":
                title.setVisibility(View.GONE);
                location.setVisibility(View.VISIBLE);
                lyt_description.setVisibility(View.GONE);

                title_dot.setImageResource(R.color.deal_background);
                location_dot.setImageResource(R.color.colorTextLightBlack);
                description_dot.setImageResource(R.color.deal_background);

                txt_title.setTextColor(getResources().getColor(R.color.deal_background));
                txt_location.setTextColor(getResources().getColor(R.color.colorTextLightBlack));


                if (checkifhavetxt()) {
                    btn_right_image.setImageResource(R.drawable.arrow_right);
                    btn_right_image.setEnabled(true);
                } else {
                    btn_right_image.setEnabled(false);
                    btn_right_image.setImageResource(R.drawable.arrow_right_light);
                }
                break;
            case "description":
                title.setVisibility(View.GONE);
                location.setVisibility(View.GONE);
                lyt_description.setVisibility(View.VISIBLE);
                location_search_recycler.setVisibility(View.GONE);

                title_dot.setImageResource(R.color.deal_background);
                location_dot.setImageResource(R.color.deal_background);
                description_dot.setImageResource(R.color.colorTextLightBlack);

                txt_title.setTextColor(getResources().getColor(R.color.deal_background));
                txt_location.setTextColor(getResources().getColor(R.color.deal_background));
                txt_description.setTextColor(getResources().getColor(R.color.colorTextLightBlack));
                // The description step always enables Next; validate() in passnextScreen does the
                // real checking when it is tapped.
                btn_right_image.setImageResource(R.drawable.arrow_right);
                btn_right_image.setEnabled(true);
                break;
        }
    }

    /**
     * Non-news pads need both a non-empty title and a non-empty location; a news pad needs only
     * the title. Neither field is trimmed, so a single space counts as text.
     */
    private Boolean checkifhavetxt() {
        if (txtTitle != null && txtTitle.getText() != null &&
                txtTitle.getText().toString().length() > 0) {
            if (str_padtype.equals("news")) {
                //news pads have no location, so the title alone is enough
                return true;
            } else {
                if (txtLocation != null && txtLocation.getText() != null) {
                    return txtLocation.getText().toString().length() > 0;
                }
            }
        }

        return false;
    }

    /**
     * Only non-empty fields are written, so clearing a field does not remove a value that is
     * already in params under its tag.
     */
    private void addparams() {

        for (AppCompatEditText editText : new AppCompatEditText[]{txtTitle, txtDescription}) {
            if (editText != null && editText.getText() != null && editText.getText().toString().length() > 0) {
                params.put(editText.getTag().toString(), editText.getText().toString());
            }
        }

    }

    @Override
    public void interfaceAPIPassResponse(JSONObject responseJson, Boolean issuccess, String callingAPIName, Boolean isCache,
                                         Boolean isLoadMoreoption, String val) {

        // Autocomplete results: predictions are shown only if there are some and the query is
        // still non-empty. An empty list hides the list, and a failed or null response changes
        // nothing.
        if (callingAPIName.equals("PlacesApi")) {
            if (responseJson != null) {
                if (issuccess) {
                    GetLocation getLocation = new Gson().fromJson(responseJson.toString(), new TypeToken<GetLocation>() {
                    }.getType());

                    if (getLocation != null && getLocation.getPredictions() != null) {
                        if (getLocation.getPredictions().size() > 0 && search_text.length() > 0) {
                            location_search_recycler.bringToFront();
                            location_search_recycler.setVisibility(View.VISIBLE);
                            setadapter(getLocation.getPredictions());
                        } else
                            location_search_recycler.setVisibility(View.GONE);
                    }
                }
            }
        } else if (callingAPIName.equals("PlaceDetails")) {
            if (issuccess) {
                // getAddress returns a map of address parts; cityStateName is only shown in the
                // field and is taken out before the rest is stored as JSON under
                // params["location"].
                Map hashmap_data = commonclass.getAddress(responseJson);
                if (hashmap_data.containsKey("cityStateName")) {
                    hideSoftKeyboard();
                    location_search_recycler.setVisibility(View.GONE);
                    txtLocation.clearFocus();
                    // Set before setText so GenericTextWatcher sees code-set text and does not
                    // start a new autocomplete search for the chosen place name.
                    istouch = true;
                    if (hashmap_data.get("cityStateName") != null) {
                        txtLocation.setText(Objects.requireNonNull(hashmap_data.get("cityStateName")).toString());
                        txtLocation.setTextColor(getResources().getColor(R.color.colorTextDarkBlack));
                    }
                    hashmap_data.remove("cityStateName");
                }
                params.put("location", new Gson().toJson(hashmap_data));
            }
        } else if (callingAPIName.equals("app/pads/title/exsist")) {
            PadTitlePojo padTitlePojo = new Gson().fromJson(responseJson.toString(), new TypeToken<PadTitlePojo>() {
            }.getType());

            if (padTitlePojo != null && padTitlePojo.getData() != null) {
                // The title check goes on only when data.message is exactly "success"; any other
                // message re-arms Next so the user can change the title and retry.
                if (padTitlePojo.getData().getMessage().equals("success")) {
                    passnextScreen();
                } else {
                    isNextBtnClickFinished = true;
                }
            }

        } else {
            // Any callback name not handled above re-arms Next.
            isNextBtnClickFinished = true;
        }

    }

    /**
     * The input manager is fetched only on API 23 and above, so on older devices this does
     * nothing; it also needs a focused view to get the window token.
     */
    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }

        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void interfaceToPassError(String res, String api) {

        if (api.equals("app/pads/title/exsist")) {
            Toast.makeText(TitleActivity.this, "Title already exists", Toast.LENGTH_SHORT).show();
        }
        // The user may change the title and tap Next again.
        isNextBtnClickFinished = true;

    }

    /**
     * Keyboard Next moves through the steps: title goes to location (or straight to description
     * for news), location goes to description, and description acts like tapping the Next button.
     * Returning false leaves the action unconsumed, so the framework's default handling still
     * runs.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_NEXT) {
            if (textView.getId() == R.id.txtTitle) {
                txtTitle.clearFocus();
                // The description card shown here is replaced right after by the branch below; for
                // news the call is made again and the description stays.
                setvisiblelyts("description");
                if (str_padtype.equals("news")) {
                    setvisiblelyts("description");
                    txtDescription.requestFocus();
                } else {
                    setvisiblelyts("location");
                    txtLocation.requestFocus();
                    txtLocation.addTextChangedListener(new GenericTextWatcher());
                }

            } else if (textView.getId() == R.id.txtLocation) {
                txtLocation.clearFocus();
                setvisiblelyts("description");
                txtDescription.requestFocus();

            } else if (textView.getId() == R.id.txtDescription) {
                // Goes through the same guard and title check as a real tap, so Next on the
                // keyboard cannot skip validation.
                onClick(btn_right_image);
            }

        }
        return false;
    }

    @Override
    public void searchNameListClick(int position, List<Prediction> getplacename) {
        if (getplacename != null && getplacename.size() > 0 && getplacename.get(position) != null && getplacename.get(position).getPlaceId() != null) {
            String placeId = getplacename.get(position).getPlaceId();
            commonclass.getPlaceId(placeId);
        }
    }

    /**
     * Drives location autocomplete from typed text; more than one of these may be attached to
     * txtLocation, since the touch, tab and keyboard paths each add one.
     */
    public class GenericTextWatcher implements TextWatcher {

        GenericTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text starts an autocomplete query unless istouch is set. Example:
            // typing "Pa" with istouch false shows the clear icon and list and sends "Pa"; after a
            // place is picked, istouch is true and setting the city name only hides the list.
            search_text = s.toString();
            if (search_text.length() > 0) {
                if (!istouch) {
                    img_clear.setVisibility(View.VISIBLE);
                    location_search_recycler.setVisibility(View.VISIBLE);
                    commonclass.callplace_autocomplete(search_text, "all", "address");

                } else {
                    location_search_recycler.setVisibility(View.GONE);
                }
            } else {
                img_clear.setVisibility(View.GONE);
                location_search_recycler.setVisibility(View.GONE);
            }
            if (s.toString().length() == 0)
                search_text = "";
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() == 0)
                search_text = "";
        }
    }

    /**
     * Required by SearchNameInterface; this screen has no saved-location list, so both callbacks
     * are empty.
     */
    @Override
    public void searchNameMyLocation(int position, List<com.nortatra.foretee.locationsearch.pojo.Pad> pojo) {

    }

    @Override
    public void searchRecClick(int position, List<RecomandPojo> recomandPojo, String tag) {

    }

    /**
     * The same adapter instance is reused and given the new prediction list on each result.
     */
    private void setadapter(List<Prediction> predictionList) {
        searchCityAdapter.passloclist(predictionList);
        location_search_recycler.setVisibility(View.VISIBLE);
        location_search_recycler.setAdapter(searchCityAdapter);
        location_search_recycler.setHasFixedSize(false);
    }

    //validation
    private boolean validate() {
        boolean isValidate = false;

        if (!str_padtype.equals("news")) {
            if (!Objects.requireNonNull(txtTitle.getText()).toString().isEmpty()) {
                if (txtTitle.getText().toString().length() > 0) {

                    if (!Objects.requireNonNull(txtDescription.getText()).toString().isEmpty() && txtDescription.getText().toString().length() > 0) {

                        if (txtDescription.getText().toString().length() < 1000) {
                            isValidate = true;
                        } else {
                            commonclass.showToast("Description should not be more than 1000 characters");
                            isValidate = false;
                        }

                    } else {
                        commonclass.showToast("Please enter the description.");
                        isValidate = false;
                    }

                } else {
                    commonclass.showToast("Please enter the title.");
                    isValidate = false;
                }
            } else {
                commonclass.showToast("Please enter the title.");
                isValidate = false;
            }

        } else {
            if (!Objects.requireNonNull(txtTitle.getText()).toString().isEmpty()) {
                if (txtTitle.getText().toString().length() > 0) {

                    if (!Objects.requireNonNull(txtDescription.getText()).toString().isEmpty() && txtDescription.getText().toString().length() > 0) {
                        if (txtDescription.getText().toString().length() < 1000) {
                            isValidate = true;
                        } else {
                            commonclass.showToast("Description should not be more than 1000 characters");
                            isValidate = false;
                        }
                    } else {
                        commonclass.showToast("Please Enter the Description");
                        isValidate = false;
                    }

                } else {
                    commonclass.showToast("Please Enter the Title");
                    isValidate = false;
                }
            } else {
                commonclass.showToast("Please Enter the Title");
                isValidate = false;
            }
        }

        return isValidate;
    }

    /**
     * Written only by the description watcher and read by the title watcher.
     */
    private boolean isDescriptionChanged;
    /**
     * Starts true so the first Next tap goes through; see the guard in onClick for where it is
     * reset.
     */
    private boolean isNextBtnClickFinished = true;
}
