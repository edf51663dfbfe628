/*
 * Bottom sheet that lets the user pick who a post is published as: the signed-in user or one of
 * the user's companies. It reads the user from the "user_detail" preference and the current
 * creator from "pad_creator", falling back to the user when none is saved. It then orders the list
 * with the current creator first and checked, and hands that list with a matching flag list to
 * PostCreatorAdapter. The adapter reports the choice straight to the SelectedPostCreator given at
 * construction and calls fragmentdismissed to close the sheet.
 */
package com.nortatra.foretee.BaseFragment.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.addfeed.SelectedPostCreator;
import com.nortatra.foretee.addfeed.addPadpojos.PadCreator;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.dealsFragments.bottomsheets.Dismissfrag;
import com.nortatra.foretee.login.pojo.Company;
import com.nortatra.foretee.login.pojo.User;
import com.nortatra.foretee.login.pojo.UserDetail;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PostCreatorBottomSheet extends BottomSheetDialogFragment implements Dismissfrag {

    private Commonclass commonclass;
    private RecyclerView recyclerView;
    /**
     * padCreator is the current creator; padCreator1 is the user's own profile, set only when its
     * name differs from the current creator's.
     */
    private PadCreator padCreator,padCreator1;
    /**
     * Rebuilt by getArrangedCompanies and shared with the adapter, which toggles entries in place.
     */
    private ArrayList<Boolean> postCreatorDesider;
    private List<Company> companies=new ArrayList<>();
    private SelectedPostCreator selectedPostCreator;
    public PostCreatorBottomSheet(){
    }
    public PostCreatorBottomSheet(SelectedPostCreator selectedPostCreator){
        this.selectedPostCreator=selectedPostCreator;
    }
    private PostCreatorAdapter postCreatorAdatper;
    private Dismissfrag dismissfrag;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
        // A sheet that the system recreates has no one to hand the choice to, so it closes.
        if (selectedPostCreator == null)
            dismissAllowingStateLoss();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.post_as_bottomsheet, container, false);
        // declarView reads preferences through this Commonclass, so it must be built before
        // declarView runs.
        if(getActivity()!=null)
        commonclass=new Commonclass(getActivity());
        if (getDialog()!=null) {
            getDialog().setCanceledOnTouchOutside(true);
            if (getDialog().getWindow()!=null) {
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        declarView(rootView);
        return rootView;
    }

    private void declarView(View rootView) {
        recyclerView=(RecyclerView)rootView.findViewById(R.id.post_as_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        UserDetail userDetail=new Gson().fromJson(commonclass.objSharedPref.getSavedSharedPrefenceString("user_detail"),
                new TypeToken<UserDetail>(){}.getType());
        User user=new User();
        // fullName is filled in only when the user has a company list, so a user without companies
        // keeps an empty name.
        String fullName="";
        if(userDetail.getData()!=null) {
            user = userDetail.getData().getUser();
            if (user!=null && user.getCompany()!=null) {
                fullName=user.getFirstName()+" "+user.getLastName();
                companies.addAll(user.getCompany());
            }
        }
        if (commonclass.objSharedPref.getSavedSharedPrefenceString("pad_creator")!=null) {
            padCreator = new Gson().fromJson(commonclass.objSharedPref.getSavedSharedPrefenceString("pad_creator"), new TypeToken<PadCreator>() {}.getType());
        } else {
            // Without a saved creator the user posts as themself, as after a log-in.
            padCreator = new PadCreator();
            padCreator.setId("");
            padCreator.setImage(user.getImage());
            padCreator.setCreator_type("user");
            padCreator.setName(fullName);
        }
        // The user's own profile is offered as an extra creator when another one is currently selected
        if (padCreator.getName()!=null && !padCreator.getName().equals(fullName)) {
            padCreator1=new PadCreator();
            padCreator1.setId("");
            padCreator1.setImage(user.getImage());
            padCreator1.setCreator_type("user");
            padCreator1.setName(fullName);
        }
        // Arguments are evaluated left to right, so getArrangedCompanies assigns the new
        // postCreatorDesider before that field is read as the fourth argument; reading the field
        // earlier would pass null.
        postCreatorAdatper=new PostCreatorAdapter(getActivity(),
                getArrangedCompanies(companies),selectedPostCreator,postCreatorDesider,this);
        recyclerView.setAdapter(postCreatorAdatper);
    }

    /**
     * Builds the list shown in the sheet: the current creator first, then the user's own profile
     * if padCreator1 exists, then the companies. When the current creator has a non-empty id, the
     * company with that id is skipped so it is not listed twice; with saved id "7" and companies
     * 5, 7, 9 the result is current, self, 5, 9. The flag list gets true at index 0 and false
     * elsewhere, so the current creator starts checked.
     */
    private List<Company> getArrangedCompanies(List<Company> companies) {
        List<Company> companyLista=new ArrayList<>();
        postCreatorDesider=new ArrayList<>();
        Company company=new Company(padCreator.getId(),padCreator.getName(),padCreator.getCreator_type());
        // A null image becomes an empty string; the adapter treats both as having no picture and
        // shows initials.
        if (padCreator.getImage()!=null && !padCreator.getImage().equals("")) {
            company.setImage(padCreator.getImage());
        }else{
            company.setImage("");
        }
        companyLista.add(company);
        if(padCreator1!=null){
            Company company1=new Company(padCreator1.getId(),padCreator1.getName(),padCreator1.getCreator_type());
            company1.setImage(padCreator1.getImage());
            companyLista.add(company1);
        }
        // An empty id marks the user's own profile, so every company is added unfiltered.
        if(company.getId()!=null&&!company.getId().equals("")) {
            for (int i = 0; i < companies.size(); i++) {
                if (!company.getId().equals(companies.get(i).getId())) {
                    companyLista.add(companies.get(i));
                }
            }
        }else{
            companyLista.addAll(companies);
        }
        for (int i=0;i<companyLista.size();i++){
            if (i==0) {
                postCreatorDesider.add(true);
            }else {
                postCreatorDesider.add(false);
            }
        }
        return companyLista;
    }

    @Override
    public void fragmentdismissed() {
        if (getDialog()!=null) {
            getDialog().dismiss();
        }
    }
}
