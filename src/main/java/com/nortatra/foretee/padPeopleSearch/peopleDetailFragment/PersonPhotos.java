/*
 * Shows a person's images in a two-column staggered grid. onCreateView takes the user id from the
 * hosting PersonDetialActivity, builds the grid in delcare, then posts a request with reqType
 * "images" to "app/pad/files" through a Commonclass owned by this fragment. The reply comes back
 * through interfaceAPIPassResponse, which parses it with Gson and either binds the image list to a
 * new PersonGallleryAdapter or shows the empty layout instead. The click, load-more, refresh and
 * error callbacks do nothing.
 */
package com.nortatra.foretee.padPeopleSearch.peopleDetailFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.OnClickInterface.DealdetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.padPeopleSearch.GridSpacingItemDecoration;
import com.nortatra.foretee.padPeopleSearch.PersonDetialActivity;
import com.nortatra.foretee.padPeopleSearch.adapters.PersonGallleryAdapter;
import com.nortatra.foretee.padPeopleSearch.pojo.GetPersonImagesPOJO;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PersonPhotos extends Fragment implements getAPIResponseFromCommonClass, DealdetailsInterface,
        LoadMoreShops, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Stays without an adapter until the first reply with at least one image arrives.
     */
    private RecyclerView recyclerView;
    private ConstraintLayout lyt_empty;
    private String user_Id;
    private Commonclass objCommon;
    private List<String> images;
    private PersonGallleryAdapter gallleryAdapter;

    public PersonPhotos() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be PersonDetialActivity or the cast throws; index 1 of its array is the
        // user id, and PersonRecentActivity reads index 0 of the same array as myPads.
        user_Id = ((PersonDetialActivity) getActivity()).sendDataToRecentActivityFrag()[1];
        View view = inflater.inflate(R.layout.fragment_person_photos, container, false);
        // delcare must run before getPhotos, because it creates the objCommon that the request
        // goes through.
        delcare(view);
        getPhotos();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void delcare(View view) {
        if (getActivity() != null) {
            objCommon = new Commonclass(getActivity(), this, this);
            recyclerView = view.findViewById(R.id.id_rec_person_img_gallary);
            lyt_empty = view.findViewById(R.id.empty_photo_lyt);
            GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration(2, 100, true);
            recyclerView.addItemDecoration(spacingItemDecoration);
            // Two vertical columns, staggered so that items of different heights pack under each
            // other rather than lining up in rows.
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
        }

    }

    private void getPhotos() {
        Map<String, Object> postDataParams = new HashMap<>();
        postDataParams.put("reqType", "images");
        postDataParams.put("userId", user_Id);
        // The reply comes back to interfaceAPIPassResponse with viewName set to this same path,
        // which is how the handler recognises it.
        objCommon.connectAPI("app/pad/files", postDataParams, "POST", "normal", false, false, "");
    }

    @Override
    public void getSelectedItem(int position, List<Pad> list, String url) {

    }

    @Override
    public void moreButton(Pad pad, int position) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean is_success, String viewName, Boolean isRefreshed, Boolean isLoadMore, String tag) {
        if (viewName.equals("app/pad/files")) {
            // An anonymous TypeToken subclass supplies the target type for Gson to build the POJO
            // from the raw JSON text.
            GetPersonImagesPOJO personImagesPOJO = new Gson().fromJson(response.toString(), new TypeToken<GetPersonImagesPOJO>() {
            }.getType());
            // A null result leaves both views as they were inflated.
            if (personImagesPOJO != null) {
                // With zero images the empty layout is shown and the grid is hidden, so the two
                // views never show at once.
                if (personImagesPOJO.getData().getImages().size() > 0) {
                    lyt_empty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    images = personImagesPOJO.getData().getImages();
                    // A new adapter is made for each reply and replaces any earlier one, rather
                    // than updating the old list.
                    gallleryAdapter = new PersonGallleryAdapter(getActivity(), images);
                    recyclerView.setAdapter(gallleryAdapter);

                } else {
                    lyt_empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }


        }

    }

    /**
     * Failed requests are ignored, so the screen keeps whatever it showed before.
     */
    @Override
    public void interfaceToPassError(String message, String apiPath) {

    }
}
