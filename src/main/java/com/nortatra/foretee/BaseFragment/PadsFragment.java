/*
 * Hosts the pads screen: a ViewPager with a single "ALL" page, its tab strip hidden, and buttons
 * for people search, favorites and adding a post. Every click passes a one-second debounce. The
 * favorites and add buttons also each use a latch that onResume clears, so each opens once per
 * visit. Adding a post either launches AddFeedPostActivity directly or first fetches the user's
 * details and routes by user type. A request-21 result tagged "add_pad" rebuilds the pager.
 */
package com.nortatra.foretee.BaseFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.BaseFragment.adapters.AllDealsEventsTabAdapter;
import com.nortatra.foretee.R;
import com.nortatra.foretee.addfeed.AddFeedPostActivity;
import com.nortatra.foretee.addfeed.addfeedseven.AddFeedActivities;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.dealsFragments.ALLPads;
import com.nortatra.foretee.dealsFragments.DealsPads;
import com.nortatra.foretee.dealsFragments.EventsPads;
import com.nortatra.foretee.dealsFragments.ForSale;
import com.nortatra.foretee.dealsFragments.NewsPads;
import com.nortatra.foretee.dealsFragments.SocialPads;
import com.nortatra.foretee.dealsFragments.VideosPads;
import com.nortatra.foretee.favorites.FavoritesActivity;
import com.nortatra.foretee.login.pojo.UserDetail;
import com.nortatra.foretee.padPeopleSearch.PeopleNameFilter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class PadsFragment extends Fragment implements FragmentManager.OnBackStackChangedListener, View.OnClickListener, getAPIResponseFromCommonClass {
    private ViewPager viewPager;
    private int selectedPad;
    private AllDealsEventsTabAdapter allDealsEventsTabAdapter;
    /**
     * Clicks closer together than this many milliseconds are ignored.
     */
    private static final long MIN_CLICK_INTERVAL= 1000;
    /**
     * Starts at 0, so the first click passes as long as the device has been up for more than a
     * second.
     */
    private long mLastClickTime;
    private AppCompatTextView search_view;
    private ConstraintLayout lyt_write_comment, lyt_search_people;
    private Commonclass objCommon;
    private UserDetail userDetail;
    /**
     * Both latches start false: the initializer assigns false to isaddpadClicked and then to
     * isFavBtnClicked.
     */
    private Boolean isaddpadClicked,isFavBtnClicked=isaddpadClicked=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance through configuration changes, so the page fragments created in the
        // field initializers below are not built again.
        setRetainInstance(true);
    }


    /**
     * Created once with this fragment. setupViewpager puts this page in the pager under the title
     * "ALL".
     */
    private Fragment allpads = new ALLPads();
    private Fragment dealsPads = new DealsPads();
    private Fragment newsPads = new NewsPads();
    private Fragment newsandEventsPads = new EventsPads();
    private Fragment socialPads = new SocialPads();
    private Fragment forsale = new ForSale();
    private Fragment videosPads = new VideosPads();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //创建 AllDealsEvents 片段的视图
        View v = inflater.inflate(R.layout.fragment_all_deals_events, container, false);

        // 初始化 TabLayout
        TabLayout tabLayout = v.findViewById(R.id.all_deals_events_tabs);
        // The tab strip is hidden but still linked to the pager below, so tab selection still
        // reaches the listener that updates selectedPad.
        tabLayout.setVisibility(View.GONE);

        // 初始化 ViewPager
        viewPager = v.findViewById(R.id.all_deals_events_vp);

        // 初始化添加新页面的 ImageView
        AppCompatImageView img_add_new_pad = v.findViewById(R.id.img_add_new_pad);

        AppCompatImageView img_favorite = v.findViewById(R.id.img_favorite);

        // 为 ViewPager 设置页面变化监听器
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // 初始化常用类
        objCommon = new Commonclass(getActivity(), this);

        // 初始化搜索视图
        search_view = v.findViewById(R.id.txt_search_people);

        // 初始化搜索人物布局
        lyt_search_people = v.findViewById(R.id.Id_search_people);

        // 将 ViewPager 与 TabLayout 关联
        tabLayout.setupWithViewPager(viewPager);

        // 设置 ViewPager 的适配器
        setupViewpager(viewPager);

        // Sets the Up arrow by this fragment's child back stack. The framework action bar is used,
        // and nothing changes when it is null.
        shouldDisplayHomeUp();

        // 设置搜索视图的点击监听器
        search_view.setOnClickListener(this);

        // 设置搜索人物布局的点击监听器
        lyt_search_people.setOnClickListener(this);

        // 设置添加新页面的点击监听器
        img_add_new_pad.setOnClickListener(this);

        img_favorite.setOnClickListener(this);

        tabLayout.performClick();

        // 为 TabLayout 设置选择监听器
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The index is passed as "tab_position" to the favorites and add screens. It stays
                // 0 until a tab is selected.
                selectedPad = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return v;
    }

    private void setupViewpager(ViewPager viewPager) {
        // Each call builds a fresh adapter around the same allpads instance. This is how a rebuild
        // after adding a post refreshes the page.
        if (getActivity() != null) {
            allDealsEventsTabAdapter = new AllDealsEventsTabAdapter(getChildFragmentManager());
        }

        // 添加所有的 Pads 页面
        allDealsEventsTabAdapter.addFrag(allpads, "ALL");

        // 设置 ViewPager 的适配器和缓存页数
        viewPager.setOffscreenPageLimit(1);
        // Setting a new adapter makes the pager drop the old one and rebuild its pages.
        viewPager.setAdapter(allDealsEventsTabAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a launched screen re-enables the favorites and add buttons. Without
        // this they would stay locked after one use.
        isaddpadClicked = isFavBtnClicked = false;
    }

    @Override
    public void onBackStackChanged() {
        shouldDisplayHomeUp();
    }

    private void shouldDisplayHomeUp() {
        //Enable Up button only  if there are entries in the back stack
        boolean canback = getChildFragmentManager().getBackStackEntryCount() > 0;
        // The fragment may be detached when the back stack changes, so the activity is checked
        // before use.
        if (getActivity() != null) {
            if (getActivity().getActionBar() != null) {
                getActivity().getActionBar().setDisplayHomeAsUpEnabled(canback);
            }
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        // mLastClickTime is updated even when a click is ignored, so steady rapid taps stay
        // blocked. Taps at 5000, 5600 and 6400 ms are 600 and 800 ms apart, so only the first is
        // handled.
        long currentClickTime= SystemClock.uptimeMillis();
        long elapsedTime=currentClickTime-mLastClickTime;
        mLastClickTime=currentClickTime;

        // if double click occurs
        if(elapsedTime<=MIN_CLICK_INTERVAL){
            return;
        }

        switch (view.getId()) {
            case R.id.img_favorite:

                // The latch blocks a second favorites screen until onResume clears it.
                if (!isFavBtnClicked) {
                    isFavBtnClicked=true;
                    Intent intent = new Intent(getContext(), FavoritesActivity.class);
                    intent.putExtra("tab_position", selectedPad);
                    startActivity(intent);
                }
                break;
            // The search text and its container share one action. Search has no latch, so only the
            // debounce limits it.
            case R.id.Id_search_people:
            case R.id.txt_search_people:
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), PeopleNameFilter.class);
                    intent.putExtra("isfrom", "Pads");
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.img_add_new_pad:
                if (!isaddpadClicked) {
                    isaddpadClicked = true;
                    // When isLogin() returns false, AddFeedPostActivity opens directly under
                    // request 21. Otherwise the user's details are fetched first and the choice is
                    // made in interfaceAPIPassResponse.
                    if (!objCommon.isLogin()) {

                        Intent intent = new Intent(getContext(), AddFeedPostActivity.class);
                        intent.putExtra("tab_position", selectedPad);

                        startActivityForResult(intent, 21);
                    } else {
                        if (objCommon != null) {
                            objCommon.showLoading();
                            HashMap<String, Object> map = new HashMap<>();
                            // The loader shown here is hidden by whichever callback answers, and
                            // the latch stays set until one of them clears it.
                            objCommon.connectAPI("app/user/detail", map, "POST", "normal", false, false, "getDetail");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 21 is used both for the direct AddFeedPostActivity launch and for the
        // AddFeedActivities launch.
        if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Only a result whose "fromTag" extra is "add_pad" rebuilds the pager. Any other
                // result leaves it as it is.
                if (data.getExtras() != null && data.getExtras().getString("fromTag") != null &&
                        Objects.requireNonNull(data.getExtras().getString("fromTag")).equals("add_pad")) {
                    if (viewPager != null)
                        setupViewpager(viewPager);
                }

            }
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return super.getLifecycle();
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject jsonObject, Boolean isSuccessful, String tag, Boolean show_response, Boolean flag, String msg) {
        // The loader is removed before the tag is checked, so any response ends the loading state.
        if (objCommon.isLoading())
            objCommon.hideLoading();
        // The parameter named tag carries the endpoint path, so this branch handles only the
        // user-detail call started by the add button.
        if (tag.equals("app/user/detail")) {
            if (isSuccessful) {
                userDetail = new Gson().fromJson(jsonObject.toString(), new TypeToken<UserDetail>() {
                }.getType());

                // The raw JSON is cached under "user_detail" before it is used for routing.
                if (objCommon.objSharedPref != null)
                    objCommon.objSharedPref.saveAStringToSharedPrefernce("user_detail", jsonObject.toString());

                // If there is no user type, nothing is launched and the add button is freed. A
                // "golfer" gets AddFeedPostActivity without a result, so the pager is not rebuilt.
                // Other types get AddFeedActivities under code 21.
                if (userDetail.getData() != null && userDetail.getData().getUser() != null && userDetail.getData().getUser().getUserType() != null) {
                    if (userDetail.getData().getUser().getUserType().equals("golfer")) {
                        Intent intent = new Intent(getActivity(), AddFeedPostActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), AddFeedActivities.class);
                        intent.putExtra("tab_position", selectedPad);
                        startActivityForResult(intent, 21);
                    }
                } else {
                    isaddpadClicked = false;
                }
            }
        }
    }

    @Override
    public void interfaceToPassError(String errormsg, String tag) {
        // A failed user-detail call takes the loader down and frees the add button again.
        objCommon.hideLoading();
        isaddpadClicked = false;
    }

    /**
     * Overridden without calling super, so calls such as a pager adapter's leave this fragment's
     * menu visibility as it was.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {

    }
}
