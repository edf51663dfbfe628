/*
 * Shows a bottom sheet of actions for one pad: share, hide, report as not interested or don't
 * show, open push settings, edit, delete and mute. declare picks which rows are visible from the
 * source screen, the pad type and whether the signed-in user or one of their companies created the
 * pad. Taps go to onClick, which closes the sheet and then either opens another screen or sheet,
 * or sends a request through Commonclass.connectAPI. Replies come back to
 * interfaceAPIPassResponse, keyed by API path, which hides the loader, updates the local database
 * and tells the caller through dismissfrag or dealdetailsInterface. Commonclass and DBHelperClass
 * are created in declare, so the click and reply handlers rely on declare having run.
 */
package com.nortatra.foretee.dealsFragments.bottomsheets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.OnClickInterface.DealdetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.addfeed.AddFeedPostActivity;
import com.nortatra.foretee.addfeed.addfeedseven.TitleActivity;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.login.pojo.Company;
import com.nortatra.foretee.login.pojo.UserDetail;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.nortatra.foretee.settings.PushNotificationActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the click listener for every row, as the callback target for Commonclass API replies,
 * and as a Dismissfrag so the follow-up hide sheet can report back to it.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment
        implements View.OnClickListener, getAPIResponseFromCommonClass, Dismissfrag {
    /**
     * The pad every action works on. When it is null, onCreate closes the sheet and declare skips
     * all setup.
     */
    private Pad objPadList;
    private DBHelperClass dbHelperClass;
    private Commonclass commonclass;
    /**
     * Told after a report reply, and whenever the child hide sheet reports that it was dismissed.
     */
    private Dismissfrag dismissfrag;
    /**
     * Index of the pad in the caller's list. It is handed to BottomSheetFragment1 and passed back
     * through dealdetailsInterface after a delete.
     */
    private int padPosition;
    /**
     * Set by the six-argument constructor; null for the three-argument one.
     */
    private DealdetailsInterface dealdetailsInterface;
    /**
     * Used for the delete confirmation dialog, its button colours, the toasts, and the error toast
     * when no activity is attached. Only the six-argument constructor sets it.
     */
    private Context context;
    /**
     * Name of the screen that opened the sheet. declare wires its action rows only for the listed
     * names, and the edit screens receive it as an extra.
     */
    private String isFrom;
    /**
     * Its current text decides whether a mute request sends "yes" or "no", and the text is flipped
     * after a successful mute reply.
     */
    private AppCompatTextView mute_notification_tv;
    private AppCompatImageView img_notifications;
    public BottomSheetFragment(Pad objPadList, Dismissfrag dismissfrag, int padPosition, Context context, DealdetailsInterface onclickAdapterr, String isFrom) {
        this.objPadList = objPadList;
        this.dismissfrag = dismissfrag;
        this.padPosition = padPosition;
        this.context = context;
        dealdetailsInterface = onclickAdapterr;
        this.isFrom = isFrom;
    }

    /**
     * The framework uses this constructor when it recreates the fragment. Every field stays unset,
     * so onCreate closes the sheet.
     */
    public BottomSheetFragment() {
    }

    /**
     * Leaves context, isFrom and dealdetailsInterface unset.
     */
    public BottomSheetFragment(Pad objPadList, Dismissfrag dismissfrag, int padPosition) {
        this.objPadList = objPadList;
        this.dismissfrag = dismissfrag;
        this.padPosition = padPosition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be applied in onCreate, before the dialog is built from it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme);
        // A sheet that the system recreates has no pad to act on, so it closes.
        if (objPadList == null)
            dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without attaching it; the dialog attaches the returned view.
        View v = layoutInflater.inflate(R.layout.more_layout, viewGroup, false);
        if (getDialog() != null) {
            // Lets a tap outside the sheet close it.
            getDialog().setCanceledOnTouchOutside(true);
            if (getDialog().getWindow() != null)
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Runs after inflation so that the row lookups search the new view.
        declare(v);
        return v;
    }

    private void declare(View v) {
        if (v == null || getActivity() == null || objPadList == null)
            return;
        // Passing this as the callback means each connectAPI reply arrives in
        // interfaceAPIPassResponse or interfaceToPassError.
        commonclass = new Commonclass(getActivity(), this);
        dbHelperClass = new DBHelperClass(getActivity());
        View img_bar = v.findViewById(R.id.img_bar);
        ConstraintLayout lnr_share = v.findViewById(R.id.share_layout);
        ConstraintLayout lty_hide_post = v.findViewById(R.id.Id_hide_post);
        ConstraintLayout lyt_not_interested = v.findViewById(R.id.Id_not_interested);
        ConstraintLayout lyt_dont_show_post = v.findViewById(R.id.Id_dont_show_post);
        ConstraintLayout push_layout = v.findViewById(R.id.push_layout);
        RelativeLayout lnr_close = v.findViewById(R.id.Id_close_lyt);
        ConstraintLayout lnr_edit = v.findViewById(R.id.lyt_edit_post);
        AppCompatTextView txt_not_intrested = v.findViewById(R.id.Id_txt_not_intrested);
        ConstraintLayout lyt_delete_post = v.findViewById(R.id.Id_delete_pad);
        ConstraintLayout lyt_mute_notification=v.findViewById(R.id.lty_mute_notificaion);
        AppCompatTextView txt_edit = v.findViewById(R.id.tv_edit_this_post);
        // The close row is wired for every source screen. All other rows are wired only inside the
        // listed cases below.
        lnr_close.setOnClickListener(this);
        // Any source name not listed falls to default, which wires nothing but the close row.
        switch (isFrom) {
            case "MyFeedActivity":
            case "ALLPads":
            case "NewsPads":
            case "DealPads":
            case "SocialPads":
            case "DealDetails":
            case "SocialDetails":
            case "EventPads":
            case "ForSale":

                // The company name is appended later. For example, a company named X gives "Not
                // interested in Deals/News/Events from X". With no name, the text ends at "from ".
                StringBuilder sb = new StringBuilder("Not interested in Deals/News/Events from ");

                txt_not_intrested.setVisibility(View.VISIBLE);
                // Edit starts hidden and is shown only when the ownership checks below match.
                lnr_edit.setVisibility(View.GONE);


                if (objPadList != null) {
                    // Social and forsale pads offer "don't show" in place of "not interested".
                    if (objPadList.getPadType().equals("social") || objPadList.getPadType().equals("forsale")) {
                        lyt_not_interested.setVisibility(View.GONE);
                        lyt_dont_show_post.setVisibility(View.VISIBLE);
                    } else {
                        lyt_not_interested.setVisibility(View.VISIBLE);
                        lyt_dont_show_post.setVisibility(View.GONE);
                    }
                    // Social pads check ownership by comparing the saved userId with the pad's
                    // company id. Other pad types check whether that id belongs to any company of
                    // the saved user.
                    if(objPadList.getPadType().equals("social"))
                    {
                        String user_id = commonclass.objSharedPref.getSavedSharedPrefenceString("userId");
                        String post_created_user_id = objPadList.getCompany() != null ? objPadList.getCompany().getId() : null;
                        // For the owner, edit and delete are shown and the hide, push,
                        // not-interested and don't-show rows are hidden. The delete row gets its
                        // listener only in this branch.
                        if (user_id!=null && user_id.equals(post_created_user_id)) {
                            lnr_edit.setVisibility(View.VISIBLE);
                            txt_edit.setText("Edit this " + getDisplayingPadType(objPadList.getPadType()));
                            lyt_delete_post.setVisibility(View.VISIBLE);
                            lyt_delete_post.setOnClickListener(this);
                            lty_hide_post.setVisibility(View.GONE);
                            push_layout.setVisibility(View.GONE);
                            lyt_not_interested.setVisibility(View.GONE);
                            lyt_dont_show_post.setVisibility(View.GONE);
                        }
                    }else{
                        // isCompanyMatch returns false when the saved user details or their
                        // company list are missing, so the owner rows stay hidden in that case.
                        if (objPadList.getCompany() != null && isCompanyMatch(objPadList.getCompany().getId())) {
                            lnr_edit.setVisibility(View.VISIBLE);
                            txt_edit.setText("Edit this " + getDisplayingPadType(objPadList.getPadType()));
                            lyt_delete_post.setVisibility(View.VISIBLE);
                            lyt_delete_post.setOnClickListener(this);
                            lty_hide_post.setVisibility(View.GONE);
                            push_layout.setVisibility(View.GONE);
                            lyt_not_interested.setVisibility(View.GONE);
                            lyt_dont_show_post.setVisibility(View.GONE);
                        }
                    }


                    if (objPadList.getCompany() != null) {

                        if (objPadList.getCompany().getName() != null) {
                            sb.append(objPadList.getCompany().getName());
                        }
                        // Creators of type "user" never get the not-interested row, even on deal,
                        // news or event pads where the row was made visible above.
                        if (objPadList.getCompany().getType() != null && objPadList.getCompany().getType().equals("user")) {
                            lyt_not_interested.setVisibility(View.GONE);
                        }
                    }
                }
                txt_not_intrested.setText(sb.toString());
                // Listeners are attached whatever the visibility, but a row set to GONE cannot
                // receive taps.
                img_bar.setOnClickListener(this);
                lnr_share.setOnClickListener(this);
                lty_hide_post.setOnClickListener(this);
                lyt_not_interested.setOnClickListener(this);
                lyt_dont_show_post.setOnClickListener(this);
                push_layout.setOnClickListener(this);
                lnr_edit.setOnClickListener(this);
                break;
            default:
                break;
        }


    }

    /**
     * Maps the pad type to the word used in "Edit this …". For example, "event" gives "Edit this
     * Event". Forsale, unknown or null types return "", leaving "Edit this ".
     */
    private String getDisplayingPadType(String padType) {
        if(padType!=null) {
            if (padType.equals("social")) {
                return "Post";
            } else if (padType.equals("event")) {
                return "Event";
            } else if (padType.equals("news")) {
                return "News";
            }else if (padType.equals("deal")){
                return "Deal";
            }
        }
        return "";
    }

    /**
     * Parses the saved user_detail JSON on each call. Returns true as soon as one of the user's
     * companies has a non-null id equal to create_company_id, and false if commonclass is null or
     * no company matches.
     */
    private boolean isCompanyMatch(String create_company_id) {
        if (commonclass != null) {
            Gson gson = new Gson();
            UserDetail user = gson.fromJson(commonclass.objSharedPref.getSavedSharedPrefenceString(
                    "user_detail"), new TypeToken<UserDetail>() {
            }.getType());
            if (user != null && user.getData() != null
                    && user.getData().getUser() != null
                    && user.getData().getUser().getCompany() != null) {
                for (Company company : user.getData().getUser().getCompany()) {
                    if (company.getId() != null) {
                        if (company.getId().equals(create_company_id)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the sheet first, so each action below runs after dismissal has been
        // requested. The close case's second dismiss has no extra effect on the outcome.
        if (getDialog() != null)
            getDialog().dismiss();

        switch (v.getId()) {
            case R.id.img_bar:
            case R.id.Id_close_lyt:
                if (getDialog() != null)
                    this.getDialog().dismiss();
                break;
            case R.id.lty_mute_notificaion:
                // Sends the pad id with active "yes" when the label still offers to mute, and "no"
                // otherwise.
                Map<String, Object> muteparams = new HashMap<>();
                muteparams.put("padId", objPadList.getId());
                if (mute_notification_tv.getText().toString().trim().equals("Mute notifications from this post"))
                    muteparams.put("active","yes");
                else
                    muteparams.put("active","no");
                commonclass.connectAPI("app/pads/mute",muteparams, "POST", "normal", false, false, "");
                break;
            case R.id.Id_hide_post:
                if (getActivity() != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // The hide sheet gets this fragment as its Dismissfrag, so its dismissal
                    // reaches fragmentdismissed here and is forwarded up to the caller.
                    BottomSheetFragment1 bottomSheetFragment1 = new BottomSheetFragment1(objPadList, this, dealdetailsInterface, padPosition);
                    bottomSheetFragment1.show(fragmentManager, bottomSheetFragment1.getTag());
                }
                break;
            case R.id.share_layout:
                if (getActivity() != null) {
                    // Signed-in users get the system share flow. Everyone else gets an alert built
                    // from the share_feed string.
                    if (commonclass.isLogin()) {

                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        // Builds the body from the description and the short link. For example,
                        // description D and link L give "D\nL". With neither present, the body is
                        // empty.
                        share.putExtra(Intent.EXTRA_SUBJECT, "Look what I found at Foretee: " + (objPadList.getDescription() != null ? objPadList.getDescription() : ""));
                        StringBuilder sb = new StringBuilder();
                        if (objPadList.getDescription() != null) {
                            sb.append(objPadList.getDescription());
                        }
                        if (objPadList.getShortLink() != null) {
                            sb.append("\n");
                            sb.append(objPadList.getShortLink());
                        }
                        share.putExtra(Intent.EXTRA_TEXT, sb.toString());
                        share.setType("text/plain");
                        startActivity(share);
                        if (objPadList.getId() != null) {
                            // Records the share for the pad id through addlikeshare, only when the
                            // pad has an id.
                            commonclass.addlikeshare(objPadList.getId(), "share", "plus");

                        }
                    } else {
                        commonclass.alertBuilderdialog(getActivity().getResources().getString(R.string.share_feed), "", "");
                    }


                }
                break;
            case R.id.Id_dont_show_post:
                // The two report rows differ only in the reportType sent; see callreportAPi.
                callreportAPi("dontshow");
                break;
            case R.id.Id_not_interested:
                callreportAPi("notinterest");
                break;
            case R.id.push_layout:
                Intent intent = new Intent(getActivity(), PushNotificationActivity.class);
                startActivity(intent);
                break;
            case R.id.lyt_edit_post:
                int int_pad_data;
                // Maps the pad type to an editor choice. Forsale and any other type give -1, and
                // no case below matches, so nothing opens.
                switch (objPadList.getPadType()) {
                    case "social":
                        int_pad_data = 0;
                        break;
                    case "news":
                        int_pad_data = 1;
                        break;
                    case "event":
                        int_pad_data = 2;
                        break;
                    case "deal":
                        int_pad_data = 3;
                        break;
                    default:
                        int_pad_data = -1;
                        break;
                }
                switch (int_pad_data) {
                    case 0:
                        // Social posts open AddFeedPostActivity in edit mode, with the whole pad
                        // serialized to JSON under "pad".
                        Intent intent_social = new Intent(getActivity(), AddFeedPostActivity.class);
                        intent_social.putExtra("mode", "edit");
                        intent_social.putExtra("isFrom", isFrom);
                        intent_social.putExtra("pad", new Gson().toJson(objPadList));
                        startActivity(intent_social);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        Intent intent_forsale = new Intent(getActivity(), TitleActivity.class);
                        intent_forsale.putExtra("mode", "edit");

                        // Only list screens add editingFor=padlist. Detail screens omit it.
                        if (isFrom.equals("ALLPads")
                                || isFrom.equals("NewsPads")
                                || isFrom.equals("DealPads")
                                || isFrom.equals("EventPads")) {
                            intent_forsale.putExtra("editingFor", "padlist");
                        }
                        intent_forsale.putExtra("edit_pad", new Gson().toJson(objPadList));
                        intent_forsale.putExtra("isFrom", isFrom);
                        startActivity(intent_forsale);
                        break;
                }
                break;
            case R.id.Id_delete_pad:
                // The dialog is built on the constructor context, so it needs the six-argument
                // constructor.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Are you sure do you want to delete this post?");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Yes,delete it",
                        (dialog, id) -> {
                            // The loader is shown only if it is not already up, so a second tap
                            // does not start another one.
                            if (!commonclass.isLoading()) {
                                commonclass.showLoading();
                            }
                            Map<String, Object> params = new HashMap<>();
                            params.put("padId", objPadList.getId());
                            params.put("removeType", "remove");
                            // The local delete waits for the reply: interfaceAPIPassResponse calls
                            // callRemovePad only on success.
                            commonclass.connectAPI("app/pads/remove", params, "POST", "normal", false, false, "");

                        });

                builder1.setNegativeButton(
                        "Cancel",
                        (dialog, id) -> dialog.cancel());

                AlertDialog alert11 = builder1.create();
                alert11.show();
                // getButton returns the buttons only once the dialog has been shown, so the
                // colours are set after show.
                alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.wallet_holo_blue_light));
                alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.wallet_holo_blue_light));
                break;
        }
    }

    /**
     * Runs only after the server confirms the removal. It hides the loader, deletes the pad from
     * the local database by id and type, toasts, and reports the position to dealdetailsInterface
     * with the action string "detele".
     */
    private void callRemovePad() {
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
        if (dbHelperClass != null) {
            dbHelperClass.openDatabase();
            dbHelperClass.deletePadFromDB(objPadList.getId(), objPadList.getPadType());
        }
        Toast.makeText(context, "Deleted successfully!", Toast.LENGTH_LONG).show();
        dealdetailsInterface.getSelectedItem(padPosition, null, "detele");
    }

    /**
     * Sends the report type, plus the creator id as recordId and its type as recordType when each
     * is non-null. Either key is left out when its value is null.
     */
    private void callreportAPi(String reporttype) {
        if (!commonclass.isLoading()) {
            commonclass.showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("reportType", reporttype);
        if (objPadList.getCompany() != null) {
            if (objPadList.getCompany().getId() != null)
                params.put("recordId", objPadList.getCompany().getId()); //company id or user id
            if (objPadList.getCompany().getType() != null)
                params.put("recordType", objPadList.getCompany().getType()); //user or company
        }
        commonclass.connectAPI("app/pads/report", params, "POST", "normal", false, false, "");

    }

    /**
     * Dispatches on pathApi. The loader is hidden first for every reply, whatever the path.
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject resultObj, Boolean apiSucessResponse, String pathApi, Boolean isJsonObject, Boolean isTrueFalse, String a) {
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
        if (pathApi.equals("app/pad/like/share")) {
            // Only the "share" tag with a successful response acts. Every other reply on this path
            // does nothing after the loader is hidden.
            if (a.equals("share") && apiSucessResponse) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                String description = "";
                // Prefers a non-empty title over the description. For example, an empty title with
                // description D gives the subject suffix "D". If both are empty, the suffix is "".
                if (objPadList.getPadTitle() != null && objPadList.getPadTitle().length() > 0) {
                    description = objPadList.getPadTitle();
                } else if (objPadList.getDescription() != null && objPadList.getDescription().length() > 0) {
                    description = objPadList.getDescription();
                }
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Look what I found at Asha: " + description);
                shareIntent.putExtra(Intent.EXTRA_TEXT, description + "\nDownload Asha app at:\nhttps://app-link.example/app");
                shareIntent.setType("text/plain");

                if (getActivity() != null)
                    getActivity().startActivityForResult(shareIntent, 11);

                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            if (getDialog() != null)
                                getDialog().dismiss();
                        }
                    }
                }.start();
            }
        } else if (pathApi.equals("app/pads/report")) {
            // The report branch does not check apiSucessResponse. It toasts, clears the
            // not_intrest table, notifies dismissfrag and closes the sheet.
            Toast.makeText(context, "Reported Successfully", Toast.LENGTH_LONG).show();
            if (dbHelperClass != null) {
                dbHelperClass.openDatabase();
                String tableName = "not_intrest";
                dbHelperClass.truncateDB(tableName);
            }
            dismissfrag.fragmentdismissed();
            if (this.getDialog() != null)
                this.getDialog().dismiss();

        } else if (pathApi.equals("app/pads/remove")) {
            // The local removal happens only when the server reports success.
            if (apiSucessResponse) {
                callRemovePad();
            }
        }else if (pathApi.equals("app/pads/mute")) {
            if (apiSucessResponse) {
                // Flips the label between mute and unmute. The icon changes only when the label
                // switches back to the mute wording.
                if (mute_notification_tv.getText().toString().trim().equals("Mute notifications from this post")) {
                    mute_notification_tv.setText("UnMute notifications for this post");
                } else {
                    mute_notification_tv.setText("Mute notifications from this post");
                    img_notifications.setImageResource(R.drawable.ic_post_notification_mute);
                }
                Log.d("NOTIFICATION_MUTE", "resultObj" + resultObj.toString());
            }
        }
    }

    @Override
    public void interfaceToPassError(String errormsg, String pathApi) {
        // Shows the error on the activity if one is attached, and otherwise on the constructor
        // context, then hides any loader.
        Toast.makeText(getActivity() != null ? getActivity() : context, errormsg, Toast.LENGTH_LONG).show();
        if (commonclass.isLoading())
            commonclass.hideLoading();
    }

    @Override
    public void fragmentdismissed() {
        // Called by the child hide sheet. It passes the event up to this sheet's own listener and
        // closes this sheet as well, so both sheets go away.
        dismissfrag.fragmentdismissed();
        if (this.getDialog() != null)
            this.getDialog().dismiss();
    }

}
