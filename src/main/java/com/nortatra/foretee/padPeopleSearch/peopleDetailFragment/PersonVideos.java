/*
 * Shows a person's videos in a vertical list. onCreateView takes the user id from the hosting
 * PersonDetialActivity, and declare creates the Commonclass and layout manager; the request with
 * reqType "videos" to "app/pad/files" is sent from onResume, so it goes out again each time the
 * fragment resumes. interfaceAPIPassResponse parses the reply with Gson and either hands the video
 * and thumbnail lists to a new PersonVideoAdapter or shows the empty layout. The click, load-more
 * and error callbacks do nothing.
 */
package com.nortatra.foretee.padPeopleSearch.peopleDetailFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.OnClickInterface.DealdetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.padPeopleSearch.PersonDetialActivity;
import com.nortatra.foretee.padPeopleSearch.adapters.PersonVideoAdapter;
import com.nortatra.foretee.padPeopleSearch.pojo.GetPersonVideosPOJO;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PersonVideos extends Fragment implements getAPIResponseFromCommonClass, DealdetailsInterface, LoadMoreShops {
    private Commonclass objCommon;
    private String user_Id;
    /**
     * Both lists come from the same reply and are handed to the adapter together.
     */
    private List<String> videoUrls, thumbnails;
    private PersonVideoAdapter adapter;
    private RecyclerView recyclerView;
    private ConstraintLayout lyt_empty;

    public PersonVideos() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Index 1 of the host's array is the user id; the cast throws if the host is not
        // PersonDetialActivity.
        user_Id = ((PersonDetialActivity) getActivity()).sendDataToRecentActivityFrag()[1];
        View view = inflater.inflate(R.layout.fragment_person_videos, container, false);
        declare(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a fresh request, and its reply builds a new adapter that replaces the
        // previous one.
        getVideos();
    }

    private void declare(View view) {
        // Created here so that it exists before onResume first calls getVideos.
        objCommon = new Commonclass(getActivity(), this, this);
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getActivity());
        lyt_empty = view.findViewById(R.id.empty_vidoes_lyt);
        recyclerView = view.findViewById(R.id.recycle_person_video);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void getSelectedItem(int position, List<Pad> list, String type) {

    }

    @Override
    public void moreButton(Pad pad, int adapterPosition) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean is_success, String viewName, Boolean isRefreshed, Boolean isLoadMore, String tag) {
        // The same path as the photo request; the reqType sent in getVideos is what selects
        // videos.
        if (viewName.equals("app/pad/files")) {
            GetPersonVideosPOJO personVideosPOJO = new Gson().fromJson(response.toString(),
                    new TypeToken<GetPersonVideosPOJO>() {
                    }.getType());
            // With no videos the empty layout is shown and the list hidden, so only one of the two
            // is visible.
            if (personVideosPOJO.getData().getVideos().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                lyt_empty.setVisibility(View.GONE);
                videoUrls = personVideosPOJO.getData().getVideos();
                thumbnails = personVideosPOJO.getData().getThumbnail();
                adapter = new PersonVideoAdapter(getActivity(), videoUrls, thumbnails);
                recyclerView.setAdapter(adapter);

            } else {
                lyt_empty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }


        }

    }

    private void getVideos() {
        Map<String, Object> postDataParams = new HashMap<>();
        postDataParams.put("reqType", "videos");
        postDataParams.put("userId", user_Id);
        objCommon.connectAPI("app/pad/files", postDataParams, "POST", "normal", false, false, "");
    }

    /**
     * Failed requests are ignored, so the list keeps whatever the last successful reply showed.
     */
    @Override
    public void interfaceToPassError(String message, String apiPath) {

    }
}
