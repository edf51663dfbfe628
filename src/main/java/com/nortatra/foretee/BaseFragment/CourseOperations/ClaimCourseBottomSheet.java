/*
 * Bottom sheet offering five actions: claim a course, claim a business, create a course, create a
 * business, or close. The claim options open UnClaimedCourseOrBusinessActivity with a "claimType"
 * extra of "golfcourse" or "store". The create options open CreatingCourseOrBusinessActivity with
 * a "createType" extra of "course" or "business". Each option starts its activity from the host
 * activity and then dismisses the sheet. The API callback methods are empty, so the sheet makes no
 * network requests.
 */
package com.nortatra.foretee.BaseFragment.CourseOperations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.OnClickInterface.DealdetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.json.JSONObject;

public class ClaimCourseBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener, getAPIResponseFromCommonClass {

    AppCompatTextView tv_claimCoures, tv_createCourese, tv_claimBusiness, tv_createBusiness;
    AppCompatButton btn_cancel;
    private Commonclass commonclass;
    private static DealdetailsInterface dealdetailsInterface;
    private int requestCode = 101;
    private DBHelperClass dbHelperClass;
    private Context context;

    public ClaimCourseBottomSheet() {
    }

    /**
     * When Android re-creates a fragment it calls the no-argument constructor, so this context
     * field is null on that path.
     */
    public ClaimCourseBottomSheet(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate because a dialog fragment's style must be set before its dialog is
        // built, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);

    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.claim_course_bottomsheet, container, false);

        // getDialog() can return null, for example when the fragment is hosted without a dialog,
        // so each window call is guarded.
        if (this.getDialog() != null) {
            this.getDialog().setCanceledOnTouchOutside(true);
            if (this.getDialog().getWindow() != null)
                this.getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        declare(v);
        return v;
    }

    private void declare(View v) {

        tv_claimCoures = v.findViewById(R.id.claimCourse);
        tv_createCourese = v.findViewById(R.id.createNewCourse);
        tv_claimBusiness = v.findViewById(R.id.claimBusiness);
        tv_createBusiness = v.findViewById(R.id.createNewBusiness);
        btn_cancel = v.findViewById(R.id.btn_close);

        tv_claimCoures.setOnClickListener(this);
        tv_createCourese.setOnClickListener(this);
        tv_createBusiness.setOnClickListener(this);
        tv_claimBusiness.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Both intents are built for every click, but each case starts at most one, and close
        // starts neither.
        Intent intent = new Intent(getActivity(), UnClaimedCourseOrBusinessActivity.class);
        Intent createIntent = new Intent(getActivity(), CreatingCourseOrBusinessActivity.class);
        switch (v.getId()) {

            case R.id.claimCourse:
                intent.putExtra("claimType", "golfcourse");
                // getActivity() is not checked for null, so this assumes the sheet is still
                // attached to its activity when tapped.
                getActivity().startActivity(intent);

                // The sheet is dismissed after starting the activity, so it is gone when the user
                // comes back.
                dismiss();
                break;

            case R.id.createNewCourse:
                createIntent.putExtra("createType", "course");
                getActivity().startActivity(createIntent);
                dismiss();
                break;

            case R.id.claimBusiness:
                intent.putExtra("claimType", "store");
                getActivity().startActivity(intent);
                dismiss();
                break;
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.createNewBusiness:
                createIntent.putExtra("createType", "business");
                getActivity().startActivity(createIntent);
                dismiss();
                break;

        }

    }

    @Override
    public void interfaceAPIPassResponse(JSONObject jsonObject, Boolean isSuccessful, String message, Boolean isSocket, Boolean flag, String serviceName) {

    }

    @Override
    public void interfaceToPassError(String s, String serviceName) {
    }
}
