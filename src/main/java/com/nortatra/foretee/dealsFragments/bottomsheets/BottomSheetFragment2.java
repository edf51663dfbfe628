/*
 * Shows a free-text report sheet for one pad; BottomSheetFragment1 opens it with itself as the
 * Dismissfrag. Typing turns the send button primary-coloured, and sending posts the text to
 * "app/pads/report" with problemType "something else" through Commonclass, which is built with
 * this sheet as its listener. A successful reply truncates the "not_intrest" table, notifies
 * dismissfrag and closes the sheet. While the view exists, KeyboardUtil watches the activity's
 * window layout and pads the sheet's bottom by the height the keyboard covers, and onDestroyView
 * stops that watch.
 */
package com.nortatra.foretee.dealsFragments.bottomsheets;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BottomSheetFragment2 extends BottomSheetDialogFragment implements View.OnClickListener, getAPIResponseFromCommonClass {
    private Pad objPadList;
    private Dismissfrag dismissfrag;
    private AppCompatEditText edt_report_txt;
    private Commonclass commonclass;
    private String padId = "";
   private DBHelperClass dbHelperClass;
    private KeyboardUtil keyboardUtil;

    public BottomSheetFragment2() {
    }

    /**
     * The pad must be non-null, because the send case reads its id without a check.
     */
    BottomSheetFragment2(Pad objPadList, Dismissfrag dismissfrag) {
        this.objPadList = objPadList;
        this.dismissfrag = dismissfrag;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.something_layout, container, false);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            if(getDialog().getWindow() != null) {
                // Asks for the soft keyboard to be shown when the sheet's window takes focus, so
                // the user can type at once.
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
        if (getActivity() != null) {
            // Kept so that onDestroyView can take its listener off the decor view.
            keyboardUtil = new KeyboardUtil(getActivity(),view);
        }
        declare(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener sits on the activity's decor view, which outlives this view; without
        // removing it, the listener would keep padding a view that is gone.
        if (keyboardUtil != null)
            keyboardUtil.decorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardUtil.onGlobalLayoutListener);
    }

    private void declare(View view) {
        commonclass = new Commonclass(getActivity(), this);
        dbHelperClass = new DBHelperClass(getActivity());
        edt_report_txt = view.findViewById(R.id.Id_edt_report);
        AppCompatButton btn_send =  view.findViewById(R.id.Id_btn_send_something);
        AppCompatImageView img_close = view.findViewById(R.id.Id_close_sheet);
        // Only recolours send: primary when there is any text, hint colour when the field is
        // empty. The button stays clickable either way, and onClick answers an empty send with a
        // toast.
        edt_report_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null){
                    if (s.toString().length() > 0){
                        btn_send.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }else {
                        btn_send.setTextColor(getResources().getColor(R.color.color_hint));
                    }
                }
            }
        });
        btn_send.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Id_btn_send_something:
                if (edt_report_txt != null && edt_report_txt.getText() != null) {
                    // Any character counts, so text made only of spaces is sent.
                    if (edt_report_txt.getText().toString().length() > 0) {
                        Map<String, Object> jsonParams = new HashMap<>();
                        jsonParams.put("reportType", "report");
                        if (objPadList.getId() != null) {
                            jsonParams.put("recordId", objPadList.getId());
                        }
                        // The fixed problemType marks this as a free-text report; the typed text
                        // goes in problemComment.
                        jsonParams.put("problemType", "something else");
                        jsonParams.put("problemComment", edt_report_txt.getText().toString());
                        commonclass.connectAPI("app/pads/report", jsonParams, "POST", "normal", false, false, "");
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Please write something to report", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case R.id.Id_close_sheet:
                if (getActivity() != null) {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                }
                break;
        }
    }
    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean success, String apiName, Boolean error, Boolean authenticate, String status_code) {
        // Hides the loader if one is showing, whatever the api name.
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
        if (apiName.equals("app/pads/report")) {
            if (response != null) {
                if (success) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Reported Successfully", Toast.LENGTH_LONG).show();

                        if (dbHelperClass != null){
                            dbHelperClass.openDatabase();
                            dbHelperClass.truncateDB("not_intrest");
                        }
                        // When BottomSheetFragment1 opened this sheet, it forwards this notice to
                        // its own listener and closes itself, so both sheets close on success.
                        dismissfrag.fragmentdismissed();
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
        // On failure nothing else happens; the sheet and its text stay for another try.
        if (commonclass.isLoading()) {
            commonclass.hideLoading();
        }
        if (apiName.equals("app/pads/report")) {
        }
    }

    // Pads the bottom of the content view by the height the keyboard covers.
    public class KeyboardUtil {
        private View decorView;
        private View contentView;

        /**
         * Registers the listener at once; onGlobalLayoutListener is a field initializer, so it is
         * already set when this constructor body runs.
         */
        KeyboardUtil(Activity act, View contentView) {
            this.decorView = act.getWindow().getDecorView();
            this.contentView = contentView;
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }

        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new
                ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // diff is the screen height in pixels minus the bottom of the visible
                        // window frame. For a 2000-pixel screen whose frame ends at 1200, diff is
                        // 800 and the content gets 800 pixels of bottom padding; when the frame
                        // reaches 2000 again, diff is 0 and the padding is cleared.
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        int height = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                        int diff = height - r.bottom;
                        if (diff != 0) {
                            // Checking first avoids calling setPadding on every layout of the
                            // window; setPadding also sets the left, top and right padding to
                            // zero.
                            if (contentView.getPaddingBottom() != diff) {
                                contentView.setPadding(0, 0, 0, diff);
                            }
                        } else {
                            if (contentView.getPaddingBottom() != 0) {
                                contentView.setPadding(0, 0, 0, 0);
                            }
                        }
                    }
                };

    }
}
