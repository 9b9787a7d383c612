/*
 * Shows a school's student list fetched from the server, lets the user tick students, and returns
 * the ticked set as a JSON array string under BUNDLE_KEY_JSON in the result intent. Students
 * passed in through the same extra are remembered in mSelectCheckMap by u_userNumber and are
 * ticked again when the list arrives. mItemList holds every loaded row, while mSelectVoMap holds
 * only ticked rows and drives the counter label, the selected-only list and the result. Two
 * adapters share one search box, and the selected state of btnSwitchList decides which adapter the
 * text filters and which RecyclerView is shown.
 */
package com.dranonia.tonglite.atv.community;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.adapter.RcycleAdapterSelectStudent;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.databinding.AtvSelectStudentBinding;
import com.dranonia.tonglite.model.ItemExpandVO;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.NetworkErrorAlert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AtvSelectStudent extends AtvBase {
    private AtvSelectStudentBinding mBinding;
    private List<ItemExpandVO> mItemList;
    /**
     * Number of entries the caller passed in. A non-zero value makes the load callback tick
     * matching rows and keeps initListView from replacing mSelectVoMap; the refresh button sets it
     * back to 0.
     */
    private int mSelectStuCnt = 0;

    /**
     * Ticked rows keyed by student id. Its size is the number shown in txtSelectStuCnt and its
     * values become the result. It is created in getBundle when entries were passed in, and
     * otherwise in initListView.
     */
    private HashMap<String, ItemExpandVO> mSelectVoMap; // 선택된 학생정보 ItemExpandVO
    /**
     * Entries passed in by the caller, keyed by u_userNumber and used only as a lookup while rows
     * are built. It is created on every call, even when nothing was passed.
     */
    private HashMap<String, JSONObject> mSelectCheckMap; // 선택된 학생 유무 체크를 위한 정보

    private LinearLayoutManager mLayoutManager;
    private RcycleAdapterSelectStudent mAdapter;

    private LinearLayoutManager mLayoutManagerSelected;
    private RcycleAdapterSelectStudent mAdapterSelected;

    @Override
    protected boolean getBundle() {
        LogUtil.intent(getIntent());
        // 선택된 학생들 정보
        String jsonStr = getIntent().getStringExtra("BUNDLE_KEY_JSON");
        // The branch below runs only for a non-null, non-empty array. Otherwise mSelectStuCnt
        // stays 0 and mSelectVoMap is left for initListView to create.
        JSONArray stuInfoJson = JSONUtil.createArray(jsonStr);

        // 선택된 학생번호 체크를 위한 HashMap 구성
        mSelectCheckMap = new HashMap<>();
        if(stuInfoJson != null && stuInfoJson.length() > 0) {
            mSelectVoMap = new HashMap<>(); // 뷰에서 관리할 학생정보 선언
            mSelectStuCnt = stuInfoJson.length();
            for (int i = 0; i < mSelectStuCnt; i++) {
                JSONObject obj = JSONUtil.getJSONObject(stuInfoJson, i);
                String userNumber = JSONUtil.getString(obj, "u_userNumber");
                // Duplicate user numbers collapse to the last entry, so mSelectStuCnt can be
                // larger than this map. Labels drawn after loading use mSelectVoMap.size()
                // instead.
                mSelectCheckMap.put(userNumber, obj);
            }
        }
        return super.getBundle();
    }

    @Override
    protected void setView() {
        mBinding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.atv_select_student, null, false);
        setViewBinding(mBinding.getRoot());
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void init() {
        mTxtTopTitle.setText("원생 선택");

        // Pull-to-refresh is disabled, and the list stays hidden until the load callback knows
        // whether there are any rows.
        mSwipeLayout.setEnabled(false);
        mBinding.recyclerviewStudentList.setVisibility(View.GONE);
        // 원생 리사이클러뷰 초기화
        mLayoutManager = new LinearLayoutManager(getContext());
        mAdapter = new RcycleAdapterSelectStudent(getContext());
        mBinding.recyclerviewStudentList.setLayoutManager(mLayoutManager);
        mBinding.recyclerviewStudentList.setAdapter(mAdapter);

        mBinding.recyclerviewSelectedStudent.setVisibility(View.GONE);
        // 선택된 원생 리사이클러뷰 초기화
        mLayoutManagerSelected = new LinearLayoutManager(getContext());
        mAdapterSelected = new RcycleAdapterSelectStudent(getContext());
        mBinding.recyclerviewSelectedStudent.setLayoutManager(mLayoutManagerSelected);
        mBinding.recyclerviewSelectedStudent.setAdapter(mAdapterSelected);

        mBinding.txtNodate.setVisibility(View.GONE);

        // This runs before the request so that mSelectVoMap exists by the time the callback or a
        // tap writes to it.
        initListView();

        callApi_GetStudentList_v2app();

        // 새로고침 버튼
        setVisibleRightRefreshBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh does not call the server again; it only clears every tick locally.
                // Zeroing mSelectStuCnt first makes initListView swap in an empty mSelectVoMap, so
                // the counter shows 0 and confirming would return an empty array.
                if(mItemList != null){
                    mSelectStuCnt = 0;
                    initListView();
                    // 기존에 선택된 원생 선택 해제
                    int listCnt = mItemList.size();
                    for (int j = 0; j < listCnt; j++) {
                        mItemList.get(j).setSelected(false);
                    }
                    mAdapter.setLisetData(mItemList);
                }
                mBinding.recyclerviewSelectedStudent.setVisibility(View.GONE);
                mBinding.recyclerviewStudentList.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Puts the switch back into all-students mode, clears the search text and redraws the counter
     * from mSelectStuCnt. Example: with 3 entries passed in, the label reads 3 before loading,
     * even though mSelectVoMap is still empty at that point.
     */
    private void initListView(){
        // 초기화 작업
        mBinding.btnSwitchList.setSelected(false);
        mBinding.txtSwitchList.setText("선택 원생 보기");
        mBinding.edtSearchStudent.setText(""); // 검색어 초기화

        String stuCnt = "";
        if(mSelectStuCnt > 0){
            stuCnt = "선택 <font color='#8567d1'>" + mSelectStuCnt + "</font>";
        } else {
            mSelectVoMap = new HashMap<>(); // 뷰에서 관리할 학생정보 선언
            stuCnt = "선택 <font color='#8567d1'>" + 0 + "</font>";
        }
        mBinding.txtSelectStuCnt.setText(AndroidExceptUtil.fromHtml(stuCnt));
    }

    @Override
    protected void configureListener() {
        // 검색창 변경 리스너
        mBinding.edtSearchStudent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String text = mBinding.edtSearchStudent.getText().toString().toLowerCase(Locale.getDefault());

                // In selected-only mode, an empty filter result shows the no-data text only when
                // the search is non-empty, so an empty selection with no search shows neither list
                // nor text. In all-students mode, any empty result shows it.
                if(mBinding.btnSwitchList.isSelected()){ // 선택원생 데이터 필터
                    if (mAdapterSelected != null) {
                        mAdapterSelected.filter(text);
                        if (mAdapterSelected.getItemCount() == 0) {
                            mBinding.recyclerviewStudentList.setVisibility(View.GONE);
                            mBinding.recyclerviewSelectedStudent.setVisibility(View.GONE);
                            if (!text.toString().equals("")) {
                                mBinding.txtNodate.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mBinding.recyclerviewSelectedStudent.setVisibility(View.VISIBLE);
                            mBinding.txtNodate.setVisibility(View.GONE);
                        }
                    }
                } else { // 전체원생 데이터 필터
                    if (mAdapter != null) {
                        mAdapter.filter(text);
                        if (mAdapter.getItemCount() == 0) {
                            mBinding.recyclerviewStudentList.setVisibility(View.GONE);
                            mBinding.recyclerviewSelectedStudent.setVisibility(View.GONE);
                            mBinding.txtNodate.setVisibility(View.VISIBLE);
                        } else {
                            mBinding.recyclerviewStudentList.setVisibility(View.VISIBLE);
                            mBinding.txtNodate.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // ExpandItemOpen Listener
        mAdapter.setOnMyExpandItemOpenListener(new InterfaceSet.MyExpandEventListener() {
            @Override
            public void onExpandItemOpenListener(boolean isOpen, int position, ItemExpandVO vo) {
                LogUtil.d("onExpandItemOpenListener : " + vo);
            }

            @Override
            public void onExpandItemClickListener(int mainPosition, int subPosition, ItemExpandVO vo) {
                LogUtil.d("onExpandItemClickListener : " + vo);
                // 학생 선택
                selectStudentRow(vo);
            }
        });

        // ExpandItemOpen Listener
        mAdapterSelected.setOnMyExpandItemOpenListener(new InterfaceSet.MyExpandEventListener() {
            @Override
            public void onExpandItemOpenListener(boolean isOpen, int position, ItemExpandVO vo) { }
            @Override
            public void onExpandItemClickListener(int mainPosition, int subPosition, ItemExpandVO vo) {
                LogUtil.d("onExpandItemClickListener : " + vo);
                // 학생 선택
                selectStudentRow(vo);
            }
        });

        // 리스트 보기 전환 버튼
        mBinding.btnSwitchList.setOnClickListener(view -> {
            mBinding.edtSearchStudent.setText(""); // 검색창 초기화
            // 선택 상태인 경우 전체 리스트로 전환
            if(view.isSelected()){
                mBinding.txtSwitchList.setText("선택 원생 보기");
                view.setSelected(false);
                // 전체 데이터
                mAdapter.setLisetData(mItemList);
                mBinding.recyclerviewStudentList.setVisibility(View.VISIBLE);
                mBinding.recyclerviewSelectedStudent.setVisibility(View.GONE);
            } else {
                mBinding.txtSwitchList.setText("전체 원생 보기");
                view.setSelected(true);
                // 선택 데이터
                List<ItemExpandVO> dataList = new ArrayList<>();
                // HashMap iteration order is not tied to tap order, so the selected list and the
                // result may come out in any order.
                Collection<ItemExpandVO> coll = mSelectVoMap.values();
                for (ItemExpandVO vo : coll) {
                    dataList.add(vo);
                }
                mAdapterSelected.setLisetData(dataList);
                mBinding.recyclerviewStudentList.setVisibility(View.GONE);
                mBinding.recyclerviewSelectedStudent.setVisibility(View.VISIBLE);
            }
        });

        // 원생선택 버튼
        mBinding.btnSelectStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 선택 원생 선택 결과를 전달
                JSONArray studentArray = new JSONArray();
                // An empty selection still returns RESULT_OK, with the extra holding the string
                // "[]".
                Collection<ItemExpandVO> coll = mSelectVoMap.values();
                for (ItemExpandVO vo : coll) {
                    JSONObject entity = vo.getJsonObject();
                    studentArray.put(entity);
                }
                Intent intent = new Intent();
                intent.putExtra("BUNDLE_KEY_JSON", String.valueOf(studentArray));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    // 학생정보 선택처리
    private void selectStudentRow(ItemExpandVO vo){
        // 키패드 숨김
        CommonUtil.hideKeyPad2(mBinding.edtSearchStudent, getContext());

        // vo.isSelected() is taken as the new state, so it must already reflect the tap. Entries
        // added by the load callback are keyed by u_userNumber, so a removal here reaches them
        // only when getItemId returns that same number.
        boolean isChecked = vo.isSelected();
        if (isChecked)
            mSelectVoMap.put(vo.getItemId(), vo); // 신규
        else
            mSelectVoMap.remove(vo.getItemId()); // 삭제

        // vo may be an object held by either adapter, so each row in mItemList with the same id is
        // given the same flag before the full list is redrawn.
        for (int k = 0; k < mItemList.size(); k++) {
            if(mItemList.get(k).getItemId().equals(vo.getItemId())){
                mItemList.get(k).setSelected(isChecked);
            }
        }
        mAdapter.notifyDataSetChanged();

        String stuCnt = "선택 <font color='#8567d1'>" + mSelectVoMap.size() + "</font>";
        mBinding.txtSelectStuCnt.setText(AndroidExceptUtil.fromHtml(stuCnt));
    }

    /**
     * 원생 List 가져오는 api 호출
     */
    private void callApi_GetStudentList_v2app() {
        MyHttpClient call = CallApi.getInstance(getContext()).GetStudentList_v2app(mU_AppNumber, mSchoolID);
        call.addProgress(getContext());
        call.execute(new MyHttpCallback(getContext(), call) {

            @Override
            protected void resultSuccess(Call call, int resultCode, String resultCause, JSONObject jsonObject, Response response) {
                // Only a positive resultCode counts as success. Any other code shows the network
                // error alert, and closing that alert closes the screen.
                if(resultCode > 0) {
                    JSONArray entityAry = JSONUtil.getJSONArray(jsonObject, "entity");

                    // A missing entity array is treated as an empty list, which leads to the
                    // no-data branch below.
                    if (entityAry == null) {
                        entityAry = new JSONArray();
                    }

                    mItemList = new ArrayList<ItemExpandVO>();

                    int len = entityAry.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject entity = JSONUtil.getJSONObject(entityAry, i);
                        String name = JSONUtil.getString(entity, "mus_name");
                        String userNumber = JSONUtil.getString(entity, "u_userNumber");
                        String classId = JSONUtil.getString(entity, "c_classID");

                        ItemExpandVO item = new ItemExpandVO(2, name, userNumber, entity);

                        // 기존 선택 원생 여부 체크 후 선택 데이터 설정
                        if(mSelectStuCnt > 0) {
                            JSONObject jsonObj = mSelectCheckMap.get(userNumber);
                            if (jsonObj != null) {
                                item.setSelected(true);
                                mSelectVoMap.put(userNumber, item);
                            }
                        }
                        mItemList.add(item);
                    }

                    mAdapter.setLisetData(mItemList);

                    String stuCnt = "선택 <font color='#8567d1'>" + mSelectVoMap.size() + "</font>";
                    mBinding.txtSelectStuCnt.setText(AndroidExceptUtil.fromHtml(stuCnt));

                    // With rows present, only the full list is made visible here, because the
                    // switch was reset to all-students mode in init.
                    if(len > 0){
                        mBinding.recyclerviewStudentList.setVisibility(View.VISIBLE);
                        mBinding.txtNodate.setVisibility(View.GONE);
                    } else {
                        mBinding.recyclerviewStudentList.setVisibility(View.GONE);
                        mBinding.recyclerviewSelectedStudent.setVisibility(View.GONE);
                        mBinding.txtNodate.setVisibility(View.VISIBLE);
                    }
                } else {
                    NetworkErrorAlert alert = NetworkErrorAlert.getInstance();
                    alert.setOnCloseListener(new Alert.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    alert.showAlertOK(AtvSelectStudent.this.getContext());
                }
            }

            @Override
            protected void resultFailure(Call call, String failMsg) {
                // A transport failure hides both lists, shows the no-data text, and closes the
                // screen when the alert is dismissed.
                mBinding.recyclerviewStudentList.setVisibility(View.GONE);
                mBinding.recyclerviewSelectedStudent.setVisibility(View.GONE);
                mBinding.txtNodate.setVisibility(View.VISIBLE);

                NetworkErrorAlert alert = NetworkErrorAlert.getInstance();
                alert.setOnCloseListener((dialog, which) -> finish());
                alert.showAlertOK(AtvSelectStudent.this.getContext());
            }
        });
    }
}
