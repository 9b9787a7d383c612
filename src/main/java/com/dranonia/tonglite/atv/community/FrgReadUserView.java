/*
 * Shows one tab of recipients who read a post, loaded in pages through the host
 * AtvReadUserController. That class must be the hosting activity, since every call casts
 * getActivity() to it. A load starts only once the view exists and the tab is visible, so it
 * begins from whichever of setUserVisibleHint and onActivityCreated comes last. Reset paths set
 * mIsClearList so the next setListData replaces the list, and reaching the end of the list clears
 * it so results are appended.
 */
package com.dranonia.tonglite.atv.community;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.adapter.RcycleAdapterReadUnReadUser;
import com.dranonia.tonglite.util.EndlessRecyclerViewScrollListener;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;

import org.json.JSONArray;

/**
 * 게시물을 확인한 수신자 탭 (listType 1)
 */
public class FrgReadUserView extends Fragment {

    private SwipeRefreshLayout mLayoutContentView;
    private RecyclerView mRecyclerView;
    private RelativeLayout mNoDataView;
    private EndlessRecyclerViewScrollListener mEndlessScrollListener;
    private LinearLayoutManager mLayoutManager;
    private RcycleAdapterReadUnReadUser mAdapter;

    /**
     * mIsClearList chooses replace or append in setListData; the other two flags gate initCallApi.
     */
    private boolean mIsClearList = true, mIsCreateView = false, mIsActiveView = false;

    /**
     * Taken from the first row's totalRecordCount. It stays 0 until a non-empty page arrives,
     * which blocks paging until then.
     */
    public int mListTotalCnt = 0;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before initCallApi so its check sees the new value. Before onActivityCreated the
        // call does nothing, and init retries it later.
        mIsActiveView = isVisibleToUser;
        initCallApi();

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_read_user_view, container, false);

        mLayoutContentView = view.findViewById(R.id.layout_content);
        mRecyclerView = view.findViewById(R.id.recyclerview_read);
        mNoDataView = view.findViewById(R.id.no_data_view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set before init so the initCallApi inside it can run if the tab is already visible.
        mIsCreateView = true;

        /* 화면 기본 설정 */
        init();

        /* 화면 이벤트 처리 */
        configureListener();
    }

    private void init() {
        // Both views stay hidden until the first replace-mode result picks one.
        mLayoutContentView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new RcycleAdapterReadUnReadUser(getContext(), ((AtvReadUserController)getActivity()).mGlideRequestManager);
        mRecyclerView.setAdapter(mAdapter);

        mEndlessScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // With 20 of 45 rows loaded, another page is requested; at 45 of 45, paging stops.
                if (mAdapter.getItemCount() < mListTotalCnt) {
                    mIsClearList = false;
                    ((AtvReadUserController)getActivity()).callApi_GetCommunityInfoLikeRead();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //Swipe Refresh 설정
                mLayoutContentView.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        };

        mLayoutContentView.setColorSchemeResources(R.color.colorBaseTheme);

        /* Api 호출 */
        initCallApi();
    }

    private void configureListener() {
        mRecyclerView.addOnScrollListener(mEndlessScrollListener);

        mLayoutContentView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once, and the reload below runs without it.
                mLayoutContentView.setRefreshing(false);

                initData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((AtvReadUserController)getActivity()).callApi_GetCommunityInfoLikeRead();
                    }
                }, 300);
            }
        });
    }

    /**
     * 탭이 보일 때 확인자 목록(listType 1)을 처음부터 다시 조회한다.
     */
    private void initCallApi() {
        if (mIsCreateView && mIsActiveView) {
            LogUtil.d("initCallApi(확인) 호출");

            initData();

            ((AtvReadUserController)getActivity()).mListType = 1;
            // Posted 300 ms later on this thread's looper, after the host's mListType has been set
            // to 1 for this tab.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((AtvReadUserController)getActivity()).callApi_GetCommunityInfoLikeRead();
                }
            }, 300);
        }
    }

    private void initData() {
        ((AtvReadUserController)getActivity()).mLastIndex = 0;
        mIsClearList = true;
        // The index, replace mode and the scroll listener's state are reset together before a
        // fresh first page.
        mEndlessScrollListener.resetState();
    }

    public void setListData(JSONArray list) {
        int size = list.length();

        // 총 개수
        if (size > 0) {
            // An empty page leaves the previous total in place.
            mListTotalCnt = JSONUtil.getInteger(JSONUtil.getJSONObject(list, 0), "totalRecordCount", 0);
        }

        if (mIsClearList) {
            // Replace mode swaps the adapter's rows and shows either the list or the empty view,
            // depending on the row count.
            mAdapter.addAllItems(list);
            mLayoutContentView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            mNoDataView.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
        } else {
            // Append mode leaves view visibility unchanged.
            for (int i = 0; i < size; i++) {
                mAdapter.appendItem(JSONUtil.getJSONObject(list, i));
            }
        }
    }
}
