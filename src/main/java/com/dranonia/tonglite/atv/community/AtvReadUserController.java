/*
 * Shows who has and has not read a community notification, as two tabs backed by a view pager.
 * getBundle reads the community, type and target ids from the intent. init builds the 확인 and 미확인
 * tabs and the pager adapter, and locks paging. callApi_GetCommunityInfoLikeRead then fetches one
 * page of users, using the shared mListType and mLastIndex fields. It updates both tab counts,
 * passes the array to the fragment for the current list type, and unlocks paging. onActivityResult
 * either refreshes the pages or sends a notify request, depending on the request code.
 */
package com.dranonia.tonglite.atv.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.MyViewPager;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 알림을 받은 수신자를 확인/미확인 탭으로 보여주는 Atv
 */
public class AtvReadUserController extends AtvBase {
    /* Bindings */
    private TabLayout mTabLayout;
    private MyViewPager mViewPager;

    /**
     * The adapter fills these in getItem and instantiateItem. The list callback and
     * getItemPosition call methods on them, so both must be set before those run.
     */
    private FrgReadUserView frgReadUserView;
    private FrgUnReadUserView frgUnReadUserView;
    private TabPagerAdapter mPagerAdapter;

    public RequestManager mGlideRequestManager;

    /**
     * Holds the last successful list response. It is never null after a success, because a null
     * response is replaced with an empty object.
     */
    public JSONObject mResponseObject;

    /**
     * Stays -1 when the intent has no extra, which makes getBundle return false.
     */
    public int mCmt_communityID = -1;
    /**
     * Sent with the list request and also picks the target fragment: 1 sends the data to the read
     * list, and any other value sends it to the unread list.
     */
    public int mListType = 1;
    /**
     * Paging cursor. It is sent with each list request, then replaced by the lastIndex of the last
     * returned entity, or reset to 0 when the page is empty.
     */
    public int mLastIndex = 0;

    /**
     * mTabRightHeader is the 확인 tab at position 0, and mTabLeftHeader is the 미확인 tab at position
     * 1.
     */
    private View mTabRightHeader, mTabLeftHeader;

    public int mType = -1;
    public int mCmt_targetTypeID = -1;

    @Override
    protected boolean getBundle() {
        LogUtil.intent("AtvReadUserController", getIntent());

        mType = getIntent().getIntExtra("BUNDLE_KEY_TYPE", -1);
        mCmt_communityID = getIntent().getIntExtra("BUNDLE_KEY_NO", -1);
        mCmt_targetTypeID = getIntent().getIntExtra("targetTypeID", -1);

        LogUtil.intent(getClass().getName(), getIntent());

        // True only for a positive community id, so a missing extra (-1) or 0 gives false.
        return mCmt_communityID > 0;
    }

    @Override
    protected void setView() {
        setView(R.layout.atv_read_user_controller);
    }

    @Override
    protected void findView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.viewpager);
    }

    @Override
    protected void init() {
        set2DepthTopBtn();
        setTopTitle("알림 받은 수신자");

        initTabLayout();

        mLastIndex = 0;

        // Must run after initTabLayout, because the page count is taken from the tabs it adds (2
        // here).
        mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mTabLayout.getTabCount());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.bringToFront();

        /* 스크롤리스너 */
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades pages by their distance from the center. Position 0 gives alpha 1, ±0.5
                // gives 0.5, and ±1 gives 0.
                page.setAlpha(Math.abs(1 - Math.abs(position)));
            }
        });

        mGlideRequestManager = Glide.with(getContext());

        // Both stay locked until the first successful list response unlocks them in resultSuccess.
        mTabLayout.setEnabled(false);
        mViewPager.setPagingEnabled(false);
    }

    @Override
    protected void configureListener() {
        /* TabSelected Listener */
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab clicks move the pager, and the page listener added in init moves the tab
                // back, which keeps the two in sync.
                mViewPager.setCurrentItem(tab.getPosition());
                setTabSelectedItem(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelectedItem(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTabLayout() {
        // The 확인 header starts in the theme color because tab 0 is the one shown first.
        mTabRightHeader = LayoutInflater.from(getContext()).inflate(R.layout.tab_header_item, null);
        TextView txtTagHeader = mTabRightHeader.findViewById(R.id.txt_tab_title);
        txtTagHeader.setText("확인");
        txtTagHeader.setTextColor(AndroidExceptUtil.getColor(getContext(), R.color.colorBaseTheme));

        mTabLeftHeader = LayoutInflater.from(getContext()).inflate(R.layout.tab_header_item, null);
        txtTagHeader = mTabLeftHeader.findViewById(R.id.txt_tab_title);
        txtTagHeader.setText("미확인");

        mTabLayout.addTab(mTabLayout.newTab().setCustomView(mTabRightHeader));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(mTabLeftHeader));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    private void setTabSelectedItem(TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        // Expects a tab built by initTabLayout, whose custom view contains txt_tab_title.
        TextView tabTitle = customView.findViewById(R.id.txt_tab_title);

        if (selected) {
            tabTitle.setTextColor(AndroidExceptUtil.getColor(getContext(), R.color.colorBaseTheme));
        } else {
            tabTitle.setTextColor(AndroidExceptUtil.getColor(getContext(), R.color.non_active_color));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.intent("AtvManageGrade.class", data);

        switch (requestCode) {
            // Refreshes only when the result is OK, data is present, and the extra equals
            // "goWebRefresh". notifyDataSetChanged makes the adapter consult getItemPosition.
            case 1012:

                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String nextCallJSName = data.getStringExtra("BUNDLE_KEY_NEXT_CALL_JS_NAME");
                        if (!FormatUtil.isNullorEmpty(nextCallJSName)) {
                            if (nextCallJSName.equals("goWebRefresh")) {
                                mPagerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                break;

            // This is the last case, so it needs no break. A successful result sends the notify
            // request.
            case 1015:
                if (resultCode == RESULT_OK) {
                    callApi_InsertTongNotifyCommunity();
                }
        }
    }

    /**
     * 알림 읽은사람 리스트 조회 api
     */
    public void callApi_GetCommunityInfoLikeRead() {
        // Sends the current mListType and mLastIndex, so callers set those fields before calling.
        MyHttpClient client = CallApi.getInstance(getContext()).GetCommunityInfoLikeRead(mU_AppNumber, mSchoolID, mCmt_communityID, mListType, mLastIndex, 0, 1);
        client.addProgress(getContext());
        client.executeCancel(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, int statusCode, String returnMsg, JSONObject response, Response origin) {
                // When statusCode is zero or negative, nothing is updated and no alert is shown.
                if (statusCode > 0) {
                    if (response == null) {
                        response = new JSONObject();
                    }
                    mResponseObject = response;

                    JSONArray responseArray = JSONUtil.getJSONArray(response, "entity");
                    // A missing entity array becomes an empty one, so the length check and
                    // setListData still receive an array.
                    if (responseArray == null) {
                        responseArray = new JSONArray();
                    }

                    int arrayCount = responseArray.length();
                    if (arrayCount > 0) {
                        // For example, with 3 entities the lastIndex of the entity at index 2
                        // becomes the cursor. A missing key gives 0.
                        JSONObject itemInfo = JSONUtil.getJSONObject(responseArray, arrayCount - 1);
                        mLastIndex = JSONUtil.getInteger(itemInfo, "lastIndex", 0);
                    } else {
                        mLastIndex = 0;
                    }

                    // Counts are read as strings and default to "0", so the headers become, for
                    // example, "확인(12)" and "미확인(0)".
                    String readTotalCount = JSONUtil.getString(mResponseObject, "readTotalCount", "0");
                    String noneReadTotalCount = JSONUtil.getString(mResponseObject, "notReadTotalCount", "0");

                    TextView txtReadUserTabHeader = mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.txt_tab_title);
                    txtReadUserTabHeader.setText("확인" + "(" + readTotalCount + ")");

                    txtReadUserTabHeader = mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.txt_tab_title);
                    txtReadUserTabHeader.setText("미확인" + "(" + noneReadTotalCount + ")");

                    if (mListType == 1) {
                        // Only the fragment for the current mListType gets the new page; the other
                        // keeps its list.
                        frgReadUserView.setListData(responseArray);
                    } else {
                        frgUnReadUserView.setListData(responseArray);
                    }

                    // Paging and tabs are unlocked only here, after a page has been applied.
                    mViewPager.setPagingEnabled(true);
                    mTabLayout.setEnabled(true);
                }
            }

            @Override
            protected void resultFailure(Call call, String errorMsg) {
                new Alert().showAlert(AtvReadUserController.this.getContext(), AtvReadUserController.this.getString(R.string.network_error_msg2));
            }
        });
    }

    public void callApi_InsertTongNotifyCommunity() {
        MyHttpClient client = CallApi.getInstance(getContext()).InsertTongNotifyCommunity(mU_AppNumber, mSchoolID, mCmt_communityID, mCmt_targetTypeID);
        client.addProgress(getContext());
        client.execute(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, int statusCode, String returnMsg, JSONObject response, Response origin) {
                // Shows the server's returnMsg whatever the statusCode is.
                new Alert().showAlert(AtvReadUserController.this.getContext(), returnMsg);
            }

            @Override
            protected void resultFailure(Call call, String errorMsg) {
                new Alert().showAlert(AtvReadUserController.this.getContext(), AtvReadUserController.this.getString(R.string.network_error_msg2));
            }
        });
    }

    /**
     * 확인/미확인 수신자 탭 Fragment 어댑터
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fixed at construction, so tabs added later do not change the page count.
         */
        private int tabCount;
        /**
         * The same empty Bundle instance is passed as arguments to both fragments.
         */
        private Bundle responseData;

        public TabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;

            responseData = new Bundle();
        }

        @Override
        public Fragment getItem(int position) {
            // Each new fragment is also stored in its field. Positions other than 0 and 1 return
            // null.
            switch (position) {
                case 0:
                    frgReadUserView = new FrgReadUserView();
                    frgReadUserView.setArguments(responseData);
                    return frgReadUserView;
                case 1:
                    frgUnReadUserView = new FrgUnReadUserView();
                    frgUnReadUserView.setArguments(responseData);
                    return frgUnReadUserView;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter can restore saved fragments without calling getItem, so
            // the fields are captured again here to keep them pointing at the live pages.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                frgReadUserView = (FrgReadUserView) item;
            } else if (position == 1) {
                frgUnReadUserView = (FrgUnReadUserView) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return tabCount;
        }


        @Override
        public int getItemPosition(Object object) {
            // While either fragment is resumed, every page reports POSITION_NONE, so
            // notifyDataSetChanged destroys and recreates the pages. Otherwise the default
            // position is kept.
            if (frgReadUserView.isResumed()) {
                LogUtil.e("getItemPosition 확인자 isResumed");
                return POSITION_NONE;
            } else if (frgUnReadUserView.isResumed()) {
                LogUtil.e("getItemPosition 미확인자 isResumed");
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }
}
