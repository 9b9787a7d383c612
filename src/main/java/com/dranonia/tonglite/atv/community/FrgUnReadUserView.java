/*
 * Shows the users who have not confirmed a community item, either those who have joined or those
 * who have not, and lets the user send them a push message or a free sign-up SMS. The fragment
 * never calls the server itself: it resets the paging state, sets mListType and mLastIndex on the
 * host AtvReadUserController, and asks that activity to run callApi_GetCommunityInfoLikeRead. Each
 * returned page arrives through setListData, where mIsClearList decides whether it starts the list
 * or is appended to it. The first load runs only after the view has been created and the fragment
 * has been made visible.
 */
package com.dranonia.tonglite.atv.community;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.adapter.RcycleAdapterReadUnReadUser;
import com.dranonia.tonglite.atv.web.AtvWebPopupDialog;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.EndlessRecyclerViewScrollListener;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrgUnReadUserView extends Fragment {

    /**
     * Set in init from getContext() and used as the start point for the SMS web popup intent.
     */
    private Context mContext;

    private TextView mTxtUnRead, mTxtUnReadCnt;
    private SwipeRefreshLayout mLayoutContentView;
    private RecyclerView mRecyclerView;
    private RelativeLayout mNoDataView, mBtnUnConfirmSelect;
    private TextView mTxtNoData;
    private Button mBtnUnConfirmSendPush;
    private EndlessRecyclerViewScrollListener mEndlessScrollListener;
    private LinearLayoutManager mLayoutManager;
    private RcycleAdapterReadUnReadUser mAdapter;

    /**
     * mIsClearList is true when the next setListData starts a fresh list and false when it appends
     * a page; initCallApi needs both mIsCreateView and mIsActiveView to be true.
     */
    private boolean mIsClearList = true, mIsCreateView = false, mIsActiveView = false;

    /**
     * Built in setListData, for example "name 외 4명", and passed to AtvSendMessage under
     * "pushName".
     */
    private String mPushName = "";

    /**
     * Taken from totalRecordCount in the first row of each page; onLoadMore compares the adapter's
     * item count with it.
     */
    public int mListTotalCnt = 0;
    private JSONObject mResponseObject = null;


    /**
     * This can be called before the view exists. In that case initCallApi does nothing because
     * mIsCreateView is still false. Hiding the fragment also clears mIsActiveView, so that call
     * does nothing as well.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            //frg is visible.
            mIsActiveView = true;
        } else {
            //frg is invisible.
            mIsActiveView = false;
        }
        initCallApi();

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the fragment to be created with an arguments Bundle, because getArguments() is
        // read without a null check.
        JSONObject itemJson = JSONUtil.createObject(getArguments().getString("BUNDLE_KEY_JSON"));
        mResponseObject = itemJson;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_unread_user_view, container, false);

        mBtnUnConfirmSelect = view.findViewById(R.id.btnUnConfirmSelect);
        mTxtUnRead = view.findViewById(R.id.txtUnRead);
        mTxtUnReadCnt = view.findViewById(R.id.txtUnReadCnt);
        mBtnUnConfirmSendPush = view.findViewById(R.id.btnUnConfirmSendPush);
        mLayoutContentView = view.findViewById(R.id.layout_content);
        mRecyclerView = view.findViewById(R.id.recyclerview_unread);
        mNoDataView = view.findViewById(R.id.no_data_view);
        mTxtNoData = view.findViewById(R.id.txt_no_data);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This is set before init() so that the initCallApi call inside init can load data if the
        // fragment is already visible.
        mIsCreateView = true;

        /* 화면 기본 설정 */
        init();

        /* 화면 이벤트 처리 */
        configureListener();

    }

    private void init() {

        mContext = getContext();

        // The list, no-data view and send button stay hidden until the first setListData chooses
        // which one to show.
        mLayoutContentView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mBtnUnConfirmSendPush.setVisibility(View.GONE);


        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter shares the host activity's Glide request manager, so the host must be an
        // AtvReadUserController.
        mAdapter = new RcycleAdapterReadUnReadUser(getContext(), ((AtvReadUserController)getActivity()).mGlideRequestManager);
        mRecyclerView.setAdapter(mAdapter);


        mEndlessScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // More pages are requested only while fewer rows are shown than the server total.
                // For example, with a total of 45 and 20 rows shown a request is made; once 45
                // rows are shown, scrolling triggers nothing.
                if (mAdapter.getItemCount() < mListTotalCnt) {
                    mIsClearList = false;
                    LogUtil.d("lastIndex ====" + ((AtvReadUserController)getActivity()).mLastIndex);
                    ((AtvReadUserController)getActivity()).callApi_GetCommunityInfoLikeRead();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only when row 0 is fully visible, so a downward swipe
                // in the middle of the list scrolls instead of reloading.
                int firstVisibleItem = mLayoutManager.findFirstCompletelyVisibleItemPosition();

                //Swipe Refresh 설정
                boolean enable = (firstVisibleItem == 0);
                mLayoutContentView.setEnabled(enable);

            }
        };


        mLayoutContentView.setColorSchemeResources(R.color.colorBaseTheme);


        /* Api 호출 */
        initCallApi();



    }






    private void configureListener() {


        /* Btn Un Confirm Select onClick Listener 처리 */
        mBtnUnConfirmSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Alert alert = new Alert();
                alert.setOnCloseListener(new Alert.OnCloseListener() {

                    @Override
                    public void onClose(DialogInterface dialog, int result) {
                        // Paging is reset before the type changes so that the new list starts from
                        // index 0 and replaces the old rows.
                        initData();

                        switch (result) {
                            // Case 1 selects list type 2 with the 가입 labels, and case 2 selects
                            // type 3 with the 미가입 labels. Any other result keeps the current type,
                            // but the reload below still runs.
                            case 1:
                                ((AtvReadUserController)getActivity()).mListType = 2;
                                mTxtUnRead.setText("가입");
                                mTxtUnReadCnt.setText("0");
                                mBtnUnConfirmSendPush.setText("미확인자 푸시알림 전송");


                                break;
                            case 2:
                                ((AtvReadUserController)getActivity()).mListType = 3;
                                mTxtUnRead.setText("미가입");
                                mTxtUnReadCnt.setText("0");
                                mBtnUnConfirmSendPush.setText("회원가입 무료문자 전송");

                                break;

                        }


                        ((AtvReadUserController)getActivity()).callApi_GetCommunityInfoLikeRead();
                    }
                });

                alert.alertCommonV4(getContext(), "가입", "미가입");
            }
        });


        /* btnSendPush .onClickListener 설정 */
        mBtnUnConfirmSendPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For type 2 the message screen opens with the community ID and mPushName. Any
                // other type opens the free-SMS web page with request code 1015, and its result is
                // delivered to the activity, not to this fragment.
                if (((AtvReadUserController)getActivity()).mListType == 2) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AtvSendMessage.class);
                    intent.putExtra("BUNDLE_KEY_TITLE", "메시지보내기");
                    intent.putExtra("cmt_communityID", ((AtvReadUserController)getActivity()).mCmt_communityID);
                    intent.putExtra("pushName", mPushName);
                    getActivity().startActivity(intent);

                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, AtvWebPopupDialog.class);
                    intent.putExtra("BUNDLE_KEY_TITLE", "");
                    intent.putExtra("BUNDLE_KEY_URL", Constants.SERVER_URL + "/web/member/sendJoinFreeSMS.asp");
                    getActivity().startActivityForResult(intent, 1015);
                }

            }
        });



        mRecyclerView.addOnScrollListener(mEndlessScrollListener);


        mLayoutContentView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //Head 새로고침하고 글목록 호출
                mLayoutContentView.setRefreshing(false);

                //Refresh 데이터 처리 및 초기화
                initData();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed call may run after the fragment has been detached, so a null
                        // activity ends it without calling the API.
                        if (getActivity() == null) {
                            return;
                        }
                        ((AtvReadUserController)getActivity()).callApi_GetCommunityInfoLikeRead();
                    }
                }, 300);

            }
        });



    }

    private void initCallApi() {

        if (mIsCreateView && mIsActiveView) {
            LogUtil.d("initCallApi(미확인) 호출");

            /* Refresh 데이터 처리 및 초기화 */
            initData();

            ((AtvReadUserController)getActivity()).mListType = 2;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    ((AtvReadUserController)getActivity()).callApi_GetCommunityInfoLikeRead();
                }
            }, 300);

            mTxtUnRead.setText("가입");
            mTxtUnReadCnt.setText("0");
            mBtnUnConfirmSendPush.setText("미확인자 푸시알림 전송");

        }

    }



    /**
     * Sets the host's mLastIndex to 0 so that the next request starts at the first page, switches
     * to replace mode, and resets the scroll listener's page tracking.
     */
    private void initData() {
        ((AtvReadUserController)getActivity()).mLastIndex = 0;
        mIsClearList = true;
        mEndlessScrollListener.resetState();
    }



    /**
     * Total count and push name come from the first row only. A non-empty mus_name overrides
     * u_userName. With a total of 5 and the name "Kim", mPushName becomes "Kim 외 4명"; with a total
     * of 1 it is just "Kim".
     */
    public void setListData(JSONArray list) {

        JSONObject json;
        int size = list.length();

        // 총 개수
        if (size > 0) {
            json = JSONUtil.getJSONObject(list, 0);
            int totalCnt = JSONUtil.getInteger(json, "totalRecordCount", 0);
            mListTotalCnt = totalCnt;

            mTxtUnReadCnt.setText(String.valueOf(totalCnt));

            String pushName = JSONUtil.getString(json, "u_userName");
            String pushSubName = JSONUtil.getString(json, "mus_name");
            if (!FormatUtil.isNullorEmpty(pushSubName)) {
                pushName = pushSubName;
            }

            if (mListTotalCnt >= 2) {
                mPushName = pushName + " 외 " + (mListTotalCnt - 1) + "명";
            } else {
                mPushName = pushName;
            }
        }


        // In replace mode an empty page shows the no-data view and hides the list and send button.
        // In append mode an empty page changes nothing.
        if (mIsClearList) {
            if(size > 0) {
                mAdapter.addAllItems(list);

                mBtnUnConfirmSendPush.setVisibility(View.VISIBLE);
                mLayoutContentView.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(View.GONE);
            } else {
                mBtnUnConfirmSendPush.setVisibility(View.GONE);
                mLayoutContentView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
            }


        } else {
            // Appended pages are added row by row so that the existing rows stay in place.
            for (int i = 0; i < size; i++) {
                json = JSONUtil.getJSONObject(list, i);
                mAdapter.appendItem(json);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
