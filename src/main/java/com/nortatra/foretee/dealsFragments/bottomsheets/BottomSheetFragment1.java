/*
 * Shows a report sheet for one pad: the user picks one of eleven reason buttons or opens a
 * free-text sheet, then sends the report. Picking a reason stores its lowercased label in
 * str_problem, and the send button requires that value before it posts to "app/pads/report"
 * through Commonclass, which is built with this sheet as its listener. A successful reply
 * truncates the "not_intrest" table, notifies dismissfrag and dealdetailsInterface, then closes
 * the sheet. When the free-text BottomSheetFragment2 reports successfully, it calls
 * fragmentdismissed here, which passes the notice on to this sheet's own dismissfrag and closes
 * this sheet as well.
 */
package com.nortatra.foretee.dealsFragments.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.OnClickInterface.DealdetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BottomSheetFragment1 extends BottomSheetDialogFragment implements View.OnClickListener, getAPIResponseFromCommonClass, Dismissfrag {

    private Commonclass commonclass;
    private AppCompatButton btn_nudity, btn_violence, btn_harassment, btn_suicide, btn_false, btn_unathourised, btn_hate, btn_incorrect, btn_fraud, btn_spam, btn_terrisom, btn_something, btn_send;
    /**
     * str_problem stays empty until a reason is picked; the send case treats an empty value as no
     * selection and shows a toast instead of posting.
     */
    private String str_problem = "", padId = "";
    private Pad objPadList;
    /**
     * Told on every successful report, whether it was sent from this sheet or forwarded from the
     * free-text sheet.
     */
    private Dismissfrag dismissfrag;
    /**
     * Each instance calls the listener it was constructed with.
     */
    private DealdetailsInterface dealdetailsInterface;
    private DBHelperClass dbHelperClass;
    /**
     * Passed back unchanged to dealdetailsInterface, together with the "detele" action, after a
     * successful report.
     */
    private int pos;
    /**
     * A fragment needs a public no-argument constructor so the framework can recreate it; every
     * field stays unset here.
     */
    public BottomSheetFragment1() {
    }

    /**
     * The pad must be non-null, because the send case reads its id without a check.
     */
    BottomSheetFragment1(Pad objPadList, Dismissfrag dismissfrag,DealdetailsInterface dealdetailsInterface,int pos){
        this.objPadList = objPadList;
        this.dismissfrag = dismissfrag;
        this.dealdetailsInterface = dealdetailsInterface;
        this.pos = pos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
        // A sheet that the system recreates has no pad to report, so it closes.
        if (objPadList == null)
            dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Tapping outside the sheet cancels it without sending any report.
        View view = inflater.inflate(R.layout.report_layout, container, false);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        declare(view);
        return view;
    }

    /**
     * Commonclass and the DB helper are created only while the fragment is attached to an
     * activity; the button lookups run either way.
     */
    private void declare(View view) {
        if (getActivity() != null) {
            commonclass = new Commonclass(getActivity(), this);
            dbHelperClass = new DBHelperClass(getActivity());
        }
        btn_nudity = view.findViewById(R.id.Id_txt_nudity);
        btn_violence = view.findViewById(R.id.Id_txt_violence);
        btn_harassment = view.findViewById(R.id.Id_txt_harassment);
        btn_suicide = view.findViewById(R.id.Id_txt_suicide);
        btn_false = view.findViewById(R.id.Id_txt_false);
        btn_unathourised = view.findViewById(R.id.Id_txt_unauthorized);
        btn_hate = view.findViewById(R.id.Id_txt_hate);
        btn_incorrect = view.findViewById(R.id.Id_txt_incoreect);
        btn_fraud = view.findViewById(R.id.Id_txt_Fraud);
        btn_spam = view.findViewById(R.id.Id_txt_spam);
        btn_terrisom = view.findViewById(R.id.Id_txt_terrisom);
        btn_something = view.findViewById(R.id.Id_txt_something);
        btn_send = view.findViewById(R.id.Id_btn_send);
        AppCompatImageView img_close = view.findViewById(R.id.Id_close_report_options);
        img_close.setOnClickListener(this);
        setbtnOnclicklistener();
    }

    /**
     * Wires the eleven reason buttons, the something-else button and send to onClick, skipping any
     * id the layout does not contain.
     */
    private void setbtnOnclicklistener() {
        for (AppCompatButton btn : new AppCompatButton[]{btn_nudity, btn_violence, btn_harassment, btn_suicide, btn_false, btn_unathourised, btn_hate, btn_incorrect, btn_fraud, btn_spam, btn_terrisom, btn_something, btn_send}) {
            if (btn != null) {
                btn.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each reason case only updates the selection; nothing is sent until the send button is
        // pressed.
        switch (v.getId()) {
            case R.id.Id_txt_nudity:
                setselectedColor(R.id.Id_txt_nudity);
                break;
            case R.id.Id_txt_violence:
                setselectedColor(R.id.Id_txt_violence);
                break;
            case R.id.Id_txt_harassment:
                setselectedColor(R.id.Id_txt_harassment);
                break;
            case R.id.Id_txt_suicide:
                setselectedColor(R.id.Id_txt_suicide);
                break;
            case R.id.Id_txt_false:
                setselectedColor(R.id.Id_txt_false);
                break;
            case R.id.Id_txt_unauthorized:
                setselectedColor(R.id.Id_txt_unauthorized);
                break;
            case R.id.Id_txt_hate:
                setselectedColor(R.id.Id_txt_hate);
                break;
            case R.id.Id_txt_incoreect:
                setselectedColor(R.id.Id_txt_incoreect);
                break;
            case R.id.Id_txt_Fraud:
                setselectedColor(R.id.Id_txt_Fraud);
                break;
            case R.id.Id_txt_spam:
                setselectedColor(R.id.Id_txt_spam);
                break;
            case R.id.Id_txt_terrisom:
                setselectedColor(R.id.Id_txt_terrisom);
                break;
            case R.id.Id_txt_something:
                // Opens the free-text sheet on top of this one and passes this sheet as its
                // Dismissfrag, so a successful free-text report also closes this sheet.
                if (getActivity() != null) {
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    BottomSheetFragment2 something = new BottomSheetFragment2(objPadList, this);
                    something.show(manager, something.getTag());
                }
                break;
            case R.id.Id_close_report_options:
                if (getActivity() != null && getDialog() != null) {
                    getDialog().dismiss();
                }
                break;
            case R.id.Id_btn_send:
                // showLoading runs only when isLoading reports false; a second tap on send still
                // sends a second request.
                if (str_problem.length() > 0) {
                    if (!commonclass.isLoading()) {
                        commonclass.showLoading();
                    }
                    Map<String, Object> jsonParams = new HashMap<>();
                    jsonParams.put("reportType", "report");
                    // Without an id the request still goes out, just without recordId.
                    if (objPadList.getId() != null) {
                        jsonParams.put("recordId", objPadList.getId());
                    }
                    jsonParams.put("problemType", str_problem);
                    commonclass.connectAPI("app/pads/report", jsonParams, "POST", "normal", false, false, "");
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please select a problem to report", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Highlights only the reason button whose id matches and resets the other ten, so one reason
     * looks selected; for example, a button reading "Spam" sets str_problem to "spam". The send
     * button turns primary-coloured on the first pick and is not reset afterwards.
     */
    private void setselectedColor(int id) {
        for (AppCompatButton btn : new AppCompatButton[]{btn_nudity, btn_violence, btn_harassment, btn_suicide, btn_false, btn_unathourised, btn_hate, btn_incorrect, btn_fraud, btn_spam, btn_terrisom}) {
            if (btn != null) {
                if (btn.getId() == id) {
                    str_problem = btn.getText().toString().toLowerCase();
                    btn_send.setTextColor(getResources().getColor(R.color.colorPrimary));
                    btn.setClickable(true);
                    btn.setBackground(getResources().getDrawable(R.drawable.buttonbackground_style));
                    btn.setTextColor(getResources().getColor(R.color.colorBrightWhite));
                } else {
                    btn.setBackground(getResources().getDrawable(R.drawable.report_rounded));
                    btn.setTextColor(getResources().getColor(R.color.colorTextLightBlack));
                }
            }
        }
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean success, String apiName, Boolean error, Boolean authenticate, String status_code) {
        // The loader is hidden for every reply, before the api name is checked.
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
        if (apiName.equals("app/pads/report")) {
            if (response != null) {
                // Only a non-null, successful reply while attached does anything; any other reply
                // leaves the sheet open with the reason still selected.
                if (success) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Reported Successfully", Toast.LENGTH_LONG).show();

                        if (dbHelperClass != null){
                            dbHelperClass.openDatabase();
                            dbHelperClass.truncateDB("not_intrest");
                        }
                        // The opener is told first, then dealdetailsInterface gets pos with the
                        // "detele" action, and only after that does the sheet close.
                        dismissfrag.fragmentdismissed();
                        dealdetailsInterface.getSelectedItem(pos,null,"detele");
                        if (getDialog() != null){
                            getDialog().dismiss();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void interfaceToPassError(String response, String apiName) {
        // On an error only the loader is hidden; the sheet stays open with the selection kept, so
        // the user can send again.
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
        if (apiName.equals("app/pads/report")) {
        }
    }

    @Override
    public void fragmentdismissed() {
        dismissfrag.fragmentdismissed();
        if (getDialog() != null){
            getDialog().dismiss();
        }
    }
}
