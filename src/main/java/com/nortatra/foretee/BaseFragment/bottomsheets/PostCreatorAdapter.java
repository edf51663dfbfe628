/*
 * Shows the companies a user can post as, in rows that each carry a picture or initials, a name
 * and a radio button. Each button's checked state comes from a Boolean list shared with the caller
 * at the same index. Tapping a row first asks the caller to dismiss, then flips that row's flag.
 * When the flag turns on, the row's company is copied into a PadCreator, saved as JSON under the
 * "pad_creator" preference and handed to the SelectedPostCreator callback. The companies list and
 * the flag list must stay the same length, because binding and taps read both at one position.
 */
package com.nortatra.foretee.BaseFragment.bottomsheets;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.addfeed.SelectedPostCreator;
import com.nortatra.foretee.addfeed.addPadpojos.PadCreator;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.dealsFragments.bottomsheets.Dismissfrag;
import com.nortatra.foretee.login.pojo.Company;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PostCreatorAdapter extends RecyclerView.Adapter<PostCreatorAdapter.ViewHolder> {
    private Activity activity;
    private List<Company> companies;
    private int creatorIndicator=0;
    private SelectedPostCreator selectedPostCreator;
    private SaveSharedPrefernce sharedPrefernce;
    private PadCreator padCreator;
    private Commonclass commonclass;
    /**
     * Checked state per row, indexed like companies; the caller owns this list and taps change it
     * in place.
     */
    private ArrayList<Boolean> creatoreDesider;
    private Dismissfrag dismissfrag;

    public PostCreatorAdapter(Activity activity, List<Company> companies, SelectedPostCreator selectedPostCreator,
                              ArrayList<Boolean> creatoreDesider,Dismissfrag dismissfrag) {
        this.activity = activity;
        this.companies=companies;
        this.selectedPostCreator=selectedPostCreator;
        this.creatoreDesider=creatoreDesider;
        this.dismissfrag=dismissfrag;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.post_as, parent, false);
        // Built here rather than in the constructor; the row click listener saves through it,
        // which works because every holder is first created by this method.
        commonclass=new Commonclass(activity);
        if (commonclass.objSharedPref.getSavedSharedPrefenceString("pad_creator")!=null) {
            padCreator = new Gson().fromJson(commonclass.objSharedPref.getSavedSharedPrefenceString("pad_creator"), new TypeToken<PadCreator>() {}.getType());
        }
        return new ViewHolder(view);
    }
    @Override
    public int getItemCount() {
        return companies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A non-empty image URL is loaded with Picasso and the initials view is hidden; a null or
        // empty one shows initials built from the company name instead.
        String picUrl=companies.get(position).getImage();
        if (picUrl!=null && !picUrl.equals("")){
            if (holder.tv_initials.getVisibility()==View.VISIBLE) {
                holder.tv_initials.setVisibility(View.GONE);
            }
            Picasso.get().load(picUrl).into(holder.profile_img);
        }else{
            if (holder.tv_initials.getVisibility()==View.GONE) {
                holder.tv_initials.setVisibility(View.VISIBLE);
            }
            setInitials(companies.get(position).getCompanyName(),holder.tv_initials);
        }
        holder.post_creator_name.setText(companies.get(position).getCompanyName());
        // The radio button only mirrors the shared flag; taps are handled by the row's click
        // listener, not by the button's own state.
        holder.radionBtn_userSelection.setChecked(creatoreDesider.get(position));
    }

    /**
     * Builds up to three initials from the space-separated words of the name: "Acme Golf Club"
     * gives "AGC", "Acme" gives "A", and a blank name gives empty text. Words past the third are
     * ignored, and a null name leaves the view's text as it was.
     */
    private void setInitials(String personName,AppCompatTextView tv_initials) {
        if(personName!=null){
            String array[] = personName.trim().split(" ");
            StringBuilder builder = new StringBuilder();
            if(array.length>0) {
                if (array.length == 1) {
                    tv_initials.setText(array[0].isEmpty() ? "" : array[0].charAt(0) + "");
                } else {
                    builder.append(array[0].charAt(0));
                    // Splitting on single spaces leaves empty words where spaces repeat, so "Acme
                    // Golf" splits into "Acme", "" and "Golf"; the empty word is skipped and the
                    // result is "AG".
                    if(array[1]!=null&&!array[1].equals("")) {
                        builder.append(array[1].charAt(0));
                    }
                    // The third initial is added only when there are exactly three words.
                    if(array.length==3&&array[2]!=null && !array[2].equals(""))
                        builder.append(array[2].charAt(0));
                    tv_initials.setText(builder);
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView profile_img;
        AppCompatTextView post_creator_name,tv_initials;
        AppCompatRadioButton radionBtn_userSelection;
        ConstraintLayout lyt_post_as;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            profile_img=(CircleImageView)itemView.findViewById(R.id.post_creater_img1);
            post_creator_name=(AppCompatTextView)itemView.findViewById(R.id.post_creator_name1);
            radionBtn_userSelection=(AppCompatRadioButton)itemView.findViewById(R.id.redio_poster_selection);
            lyt_post_as=(ConstraintLayout)itemView.findViewById(R.id.lyt_post_as);
            tv_initials=(AppCompatTextView)itemView.findViewById(R.id.tv_initials_inBtmSheet);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read again at each list access, so a row whose
                    // position changed after binding still updates the matching index.
                    Log.d("FUNCTIONALITY_CHANGE","ADAPTER_POSITION_CHANGE"+getAdapterPosition());
                    // The caller is told to close on every tap, whether the row is being selected
                    // or deselected.
                    dismissfrag.fragmentdismissed();
                    if (creatoreDesider.get(getAdapterPosition())) {
                        // Tapping a checked row only clears its flag; nothing is saved or reported
                        // in that case.
                        creatoreDesider.set(getAdapterPosition(), false);
                    }else {
                        // Only the tapped row's flag is set here; the flags of other rows are left
                        // as they were.
                        creatoreDesider.set(getAdapterPosition(), true);
                        PadCreator padCreatorTemp=new PadCreator();
                        padCreatorTemp.setCreator_type(companies.get(getAdapterPosition()).getCompanyType());
                        padCreatorTemp.setId(companies.get(getAdapterPosition()).getId());
                        padCreatorTemp.setName(companies.get(getAdapterPosition()).getCompanyName());
                        padCreatorTemp.setImage(companies.get(getAdapterPosition()).getImage());
                        // Saved before the callback runs, so the next sheet that reads
                        // "pad_creator" starts with this company as the current creator.
                        commonclass.objSharedPref.saveAStringToSharedPrefernce("pad_creator",
                                new Gson().toJson(padCreatorTemp));
                        selectedPostCreator.getSelectedPostCreator(padCreatorTemp);
                    }
                }
            });
        }
    }
}
