/*
 * Shows one community board as a paged list with pull-to-refresh, an open-type picker, group and
 * class filters and a student name search. Each change of filter or search resets the paging
 * fields mLastIndex and mListTotalCnt and calls CallApi_GetComunityList, which either replaces the
 * adapter's data or, for endless-scroll requests, appends to it. Choosing the per-class open type
 * first calls CallApi_GetTeacherClassList, which builds the group and class pick lists through
 * convertClassGroupArry and then loads the list. The board type id read from the intent picks the
 * write screen, the open-type entries and which header widgets show, and an OK result from the
 * write or homework-check screens reloads the list.
 */
package com.dranonia.tonglite.atv.community;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.adapter.RcycleAdapterComunityList;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.decorators.MyListItemAnimator;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.newversion.view.commnunity.alrim.AlrimWriteActivity;
import com.dranonia.tonglite.newversion.view.commnunity.help.HelpWriteActivity;
import com.dranonia.tonglite.newversion.view.commnunity.homework.HomeWorkWriteActivity;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.EndlessRecyclerViewScrollListener;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.NetworkErrorAlert;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AtvList extends AtvBase {

    /*===================================================================================
    【 Variables 】
    ===================================================================================*/
    private String TAG  = "AtvList";
    /**
     * Board title from the intent; it is shown as the top title and is also joined into every
     * open-type label and the empty-list message.
     */
    private String mTitle;
    /**
     * Board type id from the intent. The ids this class branches on are 1, 2, 4 and 41; it picks
     * the write screen, the open-type list, the header layout and is passed to the adapter and
     * every list request.
     */
    private int mComunityTypeID;

    /*===================================================================================
    【 Widgets 】
    ===================================================================================*/
    private RequestManager mGlideRequestManager;
    private RecyclerView.LayoutManager          mLayoutManager;
    private RecyclerView                        mRecyclerView;
    /**
     * Shared by the scroll listener and the request callbacks; its item count is compared with
     * mListTotalCnt to decide whether another page exists.
     */
    private RcycleAdapterComunityList           mAdapter;
    private EndlessRecyclerViewScrollListener   mEndlessScrollListener;
    private SwipeRefreshLayout mSwipeLayout;
    private AppBarLayout mAppBarLayout;
    private RelativeLayout mBtnOpenType;
    private TextView mTxtOpenType;
    private LinearLayout mLayoutFilter;
    private RelativeLayout mBtnFilterGroup, mBtnFilterClass;
    private TextView mTxtFilterGroup, mTxtFilterClass;
    private LinearLayout mLayoutSearch;
    private EditText mEdtSearchStu;

    /**
     * Shown in place of the RecyclerView when a fresh (non-paging) request returns no rows.
     */
    private RelativeLayout mNodataLayout;
    private TextView mTxtNodata;

    /*===================================================================================
    【 Variables 】
    ===================================================================================*/
    private ArrayList<String> mOpenTypeList; //0:모든,1:전체,2:반별,3:개별
    /**
     * Open type id sent to the server: -1 all, 0 whole, 1 per class, 2 individual, as set by
     * setHeaderView.
     */
    private int mSelectOpenTypeID = -1;
    /**
     * Selected group and class ids; -1 stands for the synthetic "all" entries inserted at index 0
     * of the pick lists.
     */
    private int mSelectGroupID = -1;
    private int mSelectClassID = -1;
    /**
     * Total row count reported by the server in the first item of each response; paging stops once
     * the adapter holds this many items.
     */
    private int mListTotalCnt = 0;
    /**
     * Paging cursor: the cmt_communityID of the last item received, sent with the next request; 0
     * is sent for a fresh load.
     */
    private int mLastIndex = 0;
    /**
     * Student name sent with every list request; only the search box's IME search action sets it,
     * and setHeaderView clears it.
     */
    private String mSearchStuName = "";
    /**
     * Remembers whether the latest list request was a paging one, so the retry button in the
     * network error dialog repeats the same kind of request.
     */
    private boolean mIsMoreRequest = false;


    //------------------------------------------------------------------------------------------------
    @Override
    protected boolean getBundle() {
        // Both values come from the launching intent; a missing type id becomes -1.
        mTitle = getIntent().getStringExtra("BUNDLE_KEY_TITLE");
        mComunityTypeID = getIntent().getIntExtra("BUNDLE_KEY_TYPE", -1);
        // The general board type 2 has no collapsing header, no open-type list and no filters.
        if (2 == mComunityTypeID) {
            mBaseCollapseView.setVisibility(View.GONE);
        }
        // Only a positive type id counts as a valid launch; a missing id (-1) makes this return
        // false.
        return (mComunityTypeID > 0);
    }

    //------------------------------------------------------------------------------------------------
    @Override
    protected void setView() {
        // The collapsing header holds the open-type button, filter row and search row; the body
        // layout holds the list and the empty view.
        setCollapseView(R.layout.collaps_list_header);
        setView(R.layout.atv_list);
    }

    //------------------------------------------------------------------------------------------------
    @Override
    protected void findView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        mSwipeLayout = findViewById(R.id.swipe_layout);
        mAppBarLayout = findViewById(R.id.app_bar);
        mBtnOpenType = findViewById(R.id.btn_open_type);
        mTxtOpenType = findViewById(R.id.txt_open_type);
        mLayoutFilter = findViewById(R.id.layout_filter);
        mBtnFilterGroup = findViewById(R.id.btn_filter_group);
        mBtnFilterClass = findViewById(R.id.btn_filter_class);
        mTxtFilterGroup = findViewById(R.id.txt_filter_group);
        mTxtFilterClass = findViewById(R.id.txt_filter_class);
        mLayoutSearch = findViewById(R.id.layout_search);
        mEdtSearchStu = findViewById(R.id.edt_search_student);
        mNodataLayout = findViewById(R.id.nodata_layout);
        mTxtNodata = findViewById(R.id.txt_nodata);
    }


    //------------------------------------------------------------------------------------------------
    @Override
    protected void init() {

        set1DepthTopBtn();

        LogUtil.i("뷰 호출 순서 : AtvList");

        setTopTitle(mTitle);
        // Type 1 uses the base class's floating button setup; every other type gets a write button
        // whose target depends on the type id.
        if (mComunityTypeID == 1) {
            floatingSetting();
        } else {
            setEnableFabCustomIcon(R.drawable.s_btn_write, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 2, 4 and 41 open their own write screens, any other type goes through
                    // goWrite; all use request code 1006 so onActivityResult reloads the list when
                    // the screen returns RESULT_OK.
                    switch (mComunityTypeID){
                        case 2:
                        {
                            //---------------------------------------------------------------
                            // 커뮤니티 작성 요청
                            //---------------------------------------------------------------
                            Intent intent = new Intent(getApplicationContext(), HelpWriteActivity.class);
                            startActivityForResult(intent, 1006);
                        }
                            break;
                        case 4:
                        {
                            //---------------------------------------------------------------
                            // 커뮤니티 작성 요청
                            //---------------------------------------------------------------
                            Intent intent = new Intent(getApplicationContext(), AlrimWriteActivity.class);
                            startActivityForResult(intent, 1006);
                        }
                            break;
                        case 41:
                        {
                            //---------------------------------------------------------------
                            // 커뮤니티 작성 요청
                            //---------------------------------------------------------------
                            Intent intent = new Intent(getApplicationContext(), HomeWorkWriteActivity.class);
                            startActivityForResult(intent, 1006);
                        }
                            break;
                        default:
                        {
                            //---------------------------------------------------------------
                            // 커뮤니티 작성 요청
                            //---------------------------------------------------------------
                            goWrite(mComunityTypeID);
                        }
                            break;
                    }


                }
            });
        }


        // Position 0 maps to open type -1 for every board type (shifted to -1 for non-41 types,
        // forced to -1 for type 41), which also resets the filters and hides the filter and search
        // rows.
        setHeaderView(0);
        // Both the list and the empty view stay hidden until the first response decides which one
        // to show.
        mNodataLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);

        /*-----------------------------------------------------------------------------------
        [ Open Type List ]
        -----------------------------------------------------------------------------------*/
        mOpenTypeList = new ArrayList<>(); //0:모든,1:전체,2:반별,3:개별
        // Types 1 and 4 list four entries whose positions 0..3 map to open types -1, 0, 1, 2
        // through setHeaderView's shift by one.
        switch (mComunityTypeID) {
            case 1:
            case 4:
                mOpenTypeList.add("모든 " + mTitle);
                mOpenTypeList.add("전체 " + mTitle);
                mOpenTypeList.add("반별 " + mTitle);
                mOpenTypeList.add("개별 " + mTitle);
                mTxtOpenType.setText("모든 " + mTitle);
                mTxtNodata.setText("기간 내 등록된 " + mTitle + "이 없습니다.");
                break;
            // Type 41 has no "whole" entry, so its three positions 0, 1, 2 map without a shift to
            // open types -1, 1, 2.
            case 41:
                mOpenTypeList.add("모든 " + mTitle);
                mOpenTypeList.add("반별 " + mTitle);
                mOpenTypeList.add("개별 " + mTitle);
                mTxtOpenType.setText("모든 " + mTitle);
                mTxtNodata.setText("기간 내 등록된 " + mTitle + "가 없습니다.");
                break;
            // Type 2 hides the open-type button and leaves the list empty; other type ids not
            // listed here also leave it empty.
            case 2:
                mBtnOpenType.setVisibility(View.GONE);
                break;
        }


        /*-----------------------------------------------------------------------------------
        [ RecyclerView ]
        -----------------------------------------------------------------------------------*/
        mGlideRequestManager = Glide.with(getContext());
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is given the board type and the RecyclerView itself, and Glide's request
        // manager for loading row images.
        mAdapter = new RcycleAdapterComunityList(getContext(), mComunityTypeID, mGlideRequestManager, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new MyListItemAnimator(getContext()));

        // Fires as the user nears the bottom; the page argument is ignored because paging is
        // driven by mLastIndex.
        mEndlessScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Example: with 20 rows loaded and a reported total of 35 another page is
                // requested; at 35 of 35 nothing is sent.
                if(mAdapter.getItemCount() < mListTotalCnt) {
                    //---------------------------------------------------------------
                    // 커뮤니티 전체 리스트 가져오기
                    //---------------------------------------------------------------
                    CallApi_GetComunityList(true, false, mSelectOpenTypeID, mSelectGroupID, mSelectClassID);
                }
            }
        };

        // Colors the refresh spinner; the first load that follows sends -1 for open type, group
        // and class, matching the state setHeaderView(0) just set, and shows a progress indicator.
        mSwipeLayout.setColorSchemeResources(R.color.colorBaseTheme);
        //---------------------------------------------------------------
        // 커뮤니티 전체 리스트 가져오기
        //---------------------------------------------------------------
        CallApi_GetComunityList(false, true, -1, -1, -1);
    }


    //------------------------------------------------------------------------------------------------
    @Override
    protected void configureListener() {

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtil.d("verticalOffset = " + verticalOffset + "/" + appBarLayout.getTotalScrollRange());
                // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0),
                // so a downward drag on a collapsed bar expands the header instead of reloading.
                boolean isEnabled = (verticalOffset == 0);
                mSwipeLayout.setEnabled(isEnabled); //Enabling/Disabling Pull-to-Refresh
            }
        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is dismissed at once; refreshListData's request shows its own
                // progress indicator instead.
                mSwipeLayout.setRefreshing(false);
                refreshListData();
            }
        });

        // Attaches the listener built in init, which carries the paging guard.
        mRecyclerView.addOnScrollListener(mEndlessScrollListener);

        mBtnOpenType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert alert = new Alert();
                alert.setOnListAlertListener(new Alert.OnListAlertListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int position, Object data) {
                        // setHeaderView converts the position into mSelectOpenTypeID and resets
                        // group, class and search, so the checks and requests below see the new
                        // open type.
                        setHeaderView(position);
                        mTxtOpenType.setText(mOpenTypeList.get(position));

                        // A new open type starts from the first page.
                        mLastIndex = 0;
                        mListTotalCnt = 0;

                        // Per-class viewing needs the group and class pick lists, so the class
                        // list is fetched first and its success handler loads the community list.
                        if (1 == mSelectOpenTypeID) {
                            CallApi_GetTeacherClassList();
                        } else {
                            //---------------------------------------------------------------
                            // 커뮤니티 전체 리스트 가져오기
                            //---------------------------------------------------------------
                            CallApi_GetComunityList(false, true, mSelectOpenTypeID, -1, -1);
                        }
                    }
                });
                alert.commonListAlert(getContext(), "타입별 보기", mOpenTypeList);
            }
        });

        mBtnFilterGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mClassGroupList is built only after a successful class-list response; before
                // that there is nothing to choose.
                if (null == mClassGroupList) {
                    Alert.toastLong(getContext(), "그룹 정보가 없습니다.");
                    return;
                }
                Alert alert = new Alert();
                alert.setOnListAlertListener(new Alert.OnListAlertListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int position, Object data) {
                        // The dialog shows mClassGroupList, which was built in the same order as
                        // mConvertGroupArry, so the same position selects the matching group
                        // object.
                        mTxtFilterGroup.setText(mClassGroupList.get(position));

                        JSONObject jObj = JSONUtil.getJSONObject(mConvertGroupArry, position);
                        mSelectGroupID = JSONUtil.getInteger(jObj, "topGroupID", -1);

                        // The "all groups" entry (-1) disables the class picker, since it holds
                        // only the synthetic "all classes" entry.
                        if (-1 == mSelectGroupID) {
                            mBtnFilterClass.setEnabled(false);
                        } else {
                            mBtnFilterClass.setEnabled(true);
                        }

                        // The class choice is reset to "all" and the class pick list is rebuilt
                        // from the chosen group's classList, whose index 0 is always the "all
                        // classes" entry added by convertClassGroupArry, so the label shows that
                        // entry.
                        mSelectClassID = -1;
                        mSelectClassArry = JSONUtil.getJSONArray(jObj, "classList");
                        mClassList = new ArrayList<>();
                        int c = mSelectClassArry.length();
                        for (int i = 0; i < c; i++) {
                            JSONObject jo = JSONUtil.getJSONObject(mSelectClassArry, i);
                            String className = JSONUtil.getString(jo, "c_className");
                            mClassList.add(className);

                            if (i == 0) mTxtFilterClass.setText(className);
                        }

                        // Changing group restarts paging and sends the group id with class -1.
                        mLastIndex = 0;
                        mListTotalCnt = 0;
                        //---------------------------------------------------------------
                        // 커뮤니티 전체 리스트 가져오기
                        //---------------------------------------------------------------
                        CallApi_GetComunityList(false, true, mSelectOpenTypeID, mSelectGroupID, -1);


                        Alert.toastDebugDev(getContext(), "선택한 그룹 = " + mClassGroupList.get(position));
                    }
                });
                alert.commonListAlert(getContext(), "그룹", mClassGroupList);
            }
        });

        mBtnFilterClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert alert = new Alert();
                alert.setOnListAlertListener(new Alert.OnListAlertListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int position, Object data) {
                        Alert.toastDebugDev(getContext(), "선택한 반 = " + mClassList.get(position));
                        // mClassList and mSelectClassArry are filled in the same loop, so the
                        // dialog position indexes both.
                        mTxtFilterClass.setText(mClassList.get(position));

                        JSONObject jObj = JSONUtil.getJSONObject(mSelectClassArry, position);
                        mSelectClassID = JSONUtil.getInteger(jObj, "c_classID", -1);

                        // The class request keeps the current open type and group and restarts
                        // paging.
                        mLastIndex = 0;
                        mListTotalCnt = 0;
                        //---------------------------------------------------------------
                        // 커뮤니티 전체 리스트 가져오기
                        //---------------------------------------------------------------
                        CallApi_GetComunityList(false, true, mSelectOpenTypeID, mSelectGroupID, mSelectClassID);
                    }
                });
                alert.commonListAlert(getContext(), "수강반", mClassList);
            }
        });

        mEdtSearchStu.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a request; returning true consumes it, other
                // actions return false and keep their default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // The text is read once here and stored in mSearchStuName, which every
                        // later list request, including paging, keeps sending.
                        mSearchStuName = mEdtSearchStu.getText().toString();

                        mLastIndex = 0;
                        mListTotalCnt = 0;
                        //---------------------------------------------------------------
                        // 커뮤니티 전체 리스트 가져오기
                        //---------------------------------------------------------------
                        CallApi_GetComunityList(false, true, mSelectOpenTypeID, mSelectGroupID, mSelectClassID);
                        return true;

                    default:
                        return false;
                }
            }
        });

        mAdapter.setOnRecyclerItemClickListener(new InterfaceSet.onMyRecycelerItemClickListener() {
            @Override
            public void onRecyclerItemClickListener(View v, int p, JSONObject jObj) {
                // The adapter reports which view inside the row was tapped; the row opens the
                // detail screen and the check button opens homework checking.
                int viewId = v.getId();
                if (viewId == R.id.row_layout) {
                    //---------------------------------------------------------------
                    // 커뮤니티 상세 화면 이동
                    //---------------------------------------------------------------
                    goDetailView(mComunityTypeID, jObj);
                } else if (viewId == R.id.btn_hw_check) {
                    //---------------------------------------------------------------
                    // 과제의 채점 화면 이동
                    //---------------------------------------------------------------
                    Intent intent = new Intent();
                    // The homework check screen gets the post's target type, community id and
                    // homework info from the row's JSON; request code 1005 makes an OK result
                    // reload this list.
                    intent.setClass(getContext(), AtvHomeWorkCheck.class);
                    intent.putExtra("BUNDLE_KEY_TITLE", "과제 검사");
                    intent.putExtra("TARGET_TYPE_ID", JSONUtil.getInteger(jObj, "cmt_targetTypeID"));
                    intent.putExtra("COMMUNITY_ID", JSONUtil.getInteger(jObj, "cmt_communityID"));
                    intent.putExtra("HW_INFO", JSONUtil.getString(jObj, "hwInfo"));
                    startActivityForResult(intent, 1005);
                }
            }
        });
    }

    /**
     * Maps a dialog position to the open type id sent to the server: -1 all, 0 whole, 1 per class,
     * 2 individual. It also resets the group and class filters and clears the search box and the
     * name searched, so a new open type never carries an old filter.
     */
    private void setHeaderView(int position) {
        mBtnFilterClass.setEnabled(false);
        mTxtFilterGroup.setText("전체 그룹");
        mSelectGroupID = -1;
        mTxtFilterClass.setText("전체 수강반");
        mSelectClassID = -1;
        mEdtSearchStu.setText("");
        mSearchStuName = "";

        // For non-41 types the list has an extra leading entry, so positions 0..3 become -1..2,
        // e.g. position 2 becomes per-class id 1.
        if (41 != mComunityTypeID) {
            position -= 1;
        }

        // Type 41 keeps positions as ids, except position 0, which becomes -1, so its three
        // entries map to -1, 1, 2.
        if (41 == mComunityTypeID && 0 == position) {
            position = -1;
        }

        mSelectOpenTypeID = position;

        LogUtil.d("mSelectOpenTypeID = " + mSelectOpenTypeID);


        // All (-1) and whole (0) hide both rows, per class (1) shows only the group/class filter,
        // individual (2) shows only the name search.
        if (mSelectOpenTypeID == -1 || mSelectOpenTypeID == 0) {
            mLayoutFilter.setVisibility(View.GONE);
            mLayoutSearch.setVisibility(View.GONE);
        } else if (mSelectOpenTypeID == 1) {//반별
            mLayoutFilter.setVisibility(View.VISIBLE);
            mLayoutSearch.setVisibility(View.GONE);
        } else if (mSelectOpenTypeID == 2) {//개별
            mLayoutFilter.setVisibility(View.GONE);
            mLayoutSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 리스트 새로고침
     */
    private void refreshListData() {
        // Clears the scroll listener's own counters as well as the paging fields, so endless
        // scrolling works again after a reload, then refetches with the current filters.
        mEndlessScrollListener.resetState();
        mLastIndex = 0;
        mListTotalCnt = 0;
        //---------------------------------------------------------------
        // 커뮤니티 전체 리스트 가져오기
        //---------------------------------------------------------------
        CallApi_GetComunityList(false, true, mSelectOpenTypeID, mSelectGroupID, mSelectClassID);
    }


    //------------------------------------------------------------------------------------------------
    private ArrayList<String> mClassGroupList;
    /**
     * Class names of the selected group, index-aligned with mSelectClassArry for the class dialog.
     */
    private ArrayList<String> mClassList;
    /**
     * Replaced on each successful class-list response; the group array also gets the two synthetic
     * entries inserted at indices 0 and 1.
     */
    private JSONArray mOriginClassGroupArry, mOriginClassArry;//API 실제 호출후 받은 데이터
    /**
     * Index-aligned with mClassGroupList, so a dialog position selects a group object here.
     */
    private JSONArray mConvertGroupArry;//classList 추가 변환하여 사용할 데이터
    private JSONArray mSelectClassArry;//선택된 그룹의 class리스트

    //각 그룹마다 들어 있는 수강반리스트를 변환해서
    //"classList"에 추가해서 사용한다.
    private JSONArray convertClassGroupArry(JSONArray originClassGroupArry, JSONArray originClassArry) {
        // Matches each class to a group by comparing cd_classGroupTypeID with topGroupID, a nested
        // loop over groups times classes.
        JSONArray jarry = new JSONArray();
        int c = originClassGroupArry.length();
        int d = originClassArry.length();
        for (int i = 0; i < c; i++) {
            JSONObject obj = JSONUtil.getJSONObject(originClassGroupArry, i);
            int groupID = JSONUtil.getInteger(obj, "topGroupID");
            JSONArray classArry = new JSONArray();
            for (int j = 0; j < d; j++) {
                JSONObject jobj = JSONUtil.getJSONObject(originClassArry, j);
                int groupTypeID = JSONUtil.getInteger(jobj, "cd_classGroupTypeID");
                if (groupTypeID == groupID) {
                    classArry.put(jobj);
                }
            }

            // Every group gets a leading "all classes" entry with id -1, so index 0 of any
            // classList always exists and always means no class filter.
            JSONObject classAll = new JSONObject(); //"전체 수강반" 객체
            JSONUtil.put(classAll, "c_classID", -1);
            JSONUtil.put(classAll, "c_className", "전체 수강반");

            classArry = JSONUtil.add(classArry, classAll, 0); //0번째에 전체 수강반 삽입

            JSONUtil.put(obj, "classList", classArry);
            // Example: groups [-1 all, 0 unassigned, 7] and two classes of type 7 give all -> [all
            // classes], unassigned -> [all classes] and 7 -> [all classes, A, B]; unassigned is
            // dropped because it has only the synthetic entry, while -1 is always kept, leaving
            // two groups.
            if (1 == classArry.length() && -1 != groupID) continue; //수강반 정보가 0일 경우 그룹 추가하지 않는다.
            jarry.put(obj);
        }
        return jarry;
    }



    //------------------------------------------------------------------------------------------------
    // API
    private void CallApi_GetTeacherClassList() {
        // Requests the group and class lists for the current app number, school and user type; the
        // base class supplies these fields.
        MyHttpClient client = CallApi.getInstance(getContext()).GetTeacherClassList(mU_AppNumber, mSchoolID, mCd_userTypeID);
        client.addProgress(getContext());
        client.execute(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, int count, String resultMessage, JSONObject res, Response response) {
                // When count is not positive nothing changes, so on the first call mClassGroupList
                // stays null and the group button shows the "no group" toast.
                if (count > 0) {
                    JSONArray entityClassGroup = JSONUtil.getJSONArray(res, "entityClassGroup");
                    JSONArray entityClass = JSONUtil.getJSONArray(res, "entityClass");

                    // Missing arrays become empty so the conversion below still yields the "all
                    // groups" entry.
                    if (null == entityClassGroup) entityClassGroup = new JSONArray();
                    if (null == entityClass) entityClass = new JSONArray();

                    mOriginClassGroupArry = entityClassGroup;
                    mOriginClassArry = entityClass;

                    // Inserted at index 0, so the group picker always starts with "all groups"
                    // (-1), matching mSelectGroupID's reset value.
                    JSONObject initObjGroupAll = new JSONObject(); //"전체 그룹" 객체
                    JSONUtil.put(initObjGroupAll, "topGroupID", -1);
                    JSONUtil.put(initObjGroupAll, "topGroupName", "전체 그룹");
                    mOriginClassGroupArry = JSONUtil.add(mOriginClassGroupArry, initObjGroupAll, 0); //0번째에 전체 그룹 삽입


                    // Inserted at index 1 with id 0, so classes whose group type id is 0 gather
                    // under it; it survives conversion only if such classes exist.
                    JSONObject initObjGroup = new JSONObject(); //"그룹 미지정" 객체
                    JSONUtil.put(initObjGroup, "topGroupID", 0);
                    JSONUtil.put(initObjGroup, "topGroupName", "그룹 미지정");
                    mOriginClassGroupArry = JSONUtil.add(mOriginClassGroupArry, initObjGroup, 1); //1번째에 그룹 미지정 삽입

                    mConvertGroupArry = convertClassGroupArry(mOriginClassGroupArry, mOriginClassArry);

                    // Builds the label list from the converted array in order, keeping it
                    // index-aligned with mConvertGroupArry for the group dialog.
                    int c = mConvertGroupArry.length();
                    mClassGroupList = new ArrayList<>();
                    for (int i = 0; i < c; i++) {
                        JSONObject obj = JSONUtil.getJSONObject(mConvertGroupArry, i);
                        String name = JSONUtil.getString(obj, "topGroupName");
                        mClassGroupList.add(name);
                    }

                    //---------------------------------------------------------------
                    // 커뮤니티 전체 리스트 가져오기
                    //---------------------------------------------------------------
                    CallApi_GetComunityList(false, true, mSelectOpenTypeID, -1, -1);
                }
            }

            @Override
            protected void resultFailure(Call call, String err) {
                // Errors whose text contains "Canceled" are ignored; any other error shows a
                // dialog where button -1 leaves the screen and button 1 retries this same request.
                if (false == err.contains("Canceled")) {
                    NetworkErrorAlert alert = NetworkErrorAlert.getInstance();
                    alert.setOnCloseListener(new Alert.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            if (which == -1) {
                                onBackPressed();
                            } else if (which == 1) {
                                CallApi_GetTeacherClassList();
                            }
                        }
                    });
                    alert.showAlertReload(getContext());
                }
            }
        });
    }


    //------------------------------------------------------------------------------------------------
    // API
    private void CallApi_GetComunityList(final boolean isMore, boolean isProgress, int openTypeID, int groupID, int classID) {
        // Stored before the request so a retry from the error dialog repeats it as a paging or a
        // fresh load.
        mIsMoreRequest = isMore;

        // The paging cursor and search name come from the fields, not the parameters, so callers
        // reset mLastIndex before a fresh load.
        MyHttpClient client = CallApi.getInstance(getContext()).GetCommunityList(mU_AppNumber, mSchoolID, mComunityTypeID, openTypeID, groupID, classID, mLastIndex, mSearchStuName);
        // Fresh loads show a progress indicator; endless-scroll loads pass false and run without
        // one.
        if (isProgress) {
            client.addProgress(getContext());
        }

        client.executeCancel(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, int count, String resultMessage, JSONObject res, Response response) {
                if (count > 0) {

                    JSONArray entity = JSONUtil.getJSONArray(res, "entity");
                    if (null == entity) {
                        entity = new JSONArray();
                    }


                    // The date set is local to one response, so the tab check below only compares
                    // items within the same page.
                    HashSet<String> hSet = new HashSet();


                    int c = entity.length();
                    for (int i = 0; i < c; i++) {

                        JSONObject jObj = JSONUtil.getJSONObject(entity, i);
                        // Each item gets an isShowTab flag for the adapter: true for the first
                        // item carrying a given cmt_registDT value in this response, false for
                        // later ones with the same value.
                        String regDT = JSONUtil.getString(jObj, "cmt_registDT", "");
                        // 같은 등록일 중 첫 항목에만 탭을 표시한다.
                        if (false == hSet.contains(regDT)) {
                            hSet.add(regDT);
                            JSONUtil.put(jObj, "isShowTab", true);
                        } else {
                            JSONUtil.put(jObj, "isShowTab", false);
                        }

                        // The total count is read from the first row, so each non-empty page
                        // refreshes mListTotalCnt.
                        if (i == 0) {
                            mListTotalCnt = JSONUtil.getInteger(jObj, "totalCount", 0);
                        }

                        // The last row's community id becomes the cursor, so the next paging
                        // request continues after it.
                        if (i + 1 == c) {
                            mLastIndex = JSONUtil.getInteger(jObj, "cmt_communityID", 0);
                        }

                        // Paging appends each row one by one; a fresh load replaces the adapter's
                        // data in one call after the loop.
                        if (isMore) {
                            mAdapter.addItemDataObject(jObj);
                        }
                    }

                    // A fresh load that returns zero rows leaves the adapter's old data in place;
                    // the list is hidden below instead.
                    if (false == isMore && c > 0) {
                        mAdapter.setItemDataArrayAnimation(entity, mRecyclerView);
                    }

                    int visibleTotalCnt = mAdapter.getItemCount();
                    LogUtil.d("LIST visibleTotalCnt = " + visibleTotalCnt + " / mListTotalCnt = " + mListTotalCnt);

                    if (false == isMore) {//일반 호출일때
                        if (c > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mNodataLayout.setVisibility(View.GONE);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            mNodataLayout.setVisibility(View.VISIBLE);
                        }

                        // A fresh load always marks the adapter as at its last data; paging
                        // updates that flag when more rows arrive.
                        mAdapter.setLastData(true);

                    } else {//더보기 호출일때
                        // Rebinds the c new rows plus the row before them; e.g. 20 rows plus a
                        // page of 10 gives 30, so positions 19 to 29 are refreshed.
                        mAdapter.notifyItemRangeChanged(visibleTotalCnt - c - 1, c + 1);
                        // Paging marks the end only when the adapter's count reaches the server
                        // total exactly.
                        if (visibleTotalCnt == mListTotalCnt) {
                            mAdapter.setLastData(true);
                        } else {
                            mAdapter.setLastData(false);
                        }
                    }
                } else {//데이터 없음
                    // A non-positive count shows the empty view and marks the end of data whatever
                    // the request mode.
                    mRecyclerView.setVisibility(View.GONE);
                    mNodataLayout.setVisibility(View.VISIBLE);
                    mAdapter.setLastData(true);
                }
            }

            @Override
            protected void resultFailure(Call call, String err) {
                // The adapter is marked at its last data before the dialog, for canceled and other
                // errors alike.
                mAdapter.setLastData(true);
                if (false == err.contains("Canceled")) {
                    NetworkErrorAlert alert = NetworkErrorAlert.getInstance();
                    alert.setOnCloseListener(new Alert.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            if (which == -1) {
                                onBackPressed();
                            } else if (which == 1) {
                                // A retry sends the current selections and mode but uses the
                                // paging fields as they are now, with a progress indicator.
                                CallApi_GetComunityList(mIsMoreRequest, true, mSelectOpenTypeID, mSelectGroupID, mSelectClassID);
                            }
                        }
                    });
                    alert.showAlertReload(getContext());
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.intent(TAG, data);
        LogUtil.e(TAG, "requestCode : " + requestCode);
        LogUtil.e(TAG, "resultCode : " + resultCode);

        boolean result = false;
        switch (requestCode) {

            // Request codes 1005 (homework check), 1006 (write screens) and 1008 trigger a reload;
            // any other code is ignored.
            case 1005:
            case 1006:
            case 1008:
                result = true;
                break;
            default:
                break;
        }


        // The list is reloaded only when the child screen returns RESULT_OK; a cancel leaves the
        // list and paging as they were.
        if (Activity.RESULT_OK == resultCode) {
            if (result) {
                refreshListData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly; the network error dialogs also call this to leave when
        // their button -1 is chosen.
        finish();
    }
}
