/*
 * An Android screen where a teacher marks students' homework as finished or not finished for one
 * community. getBundle reads the target type, community ID and a three-part count string from the
 * intent. For type 1, init loads the class groups, and that reply loads the first class's
 * students; for type 2, it loads students directly with class ID "0". Row taps and the select-all
 * button fill mResultSet with user numbers, and the control bar appears while that set is
 * non-empty. The finish, not-finish and reset buttons send the set with a check type, and a reply
 * with a non-empty list is recounted and returned as the activity result.
 */
package com.dranonia.tonglite.atv.community;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.adapter.RcycleAdapterHwCheck;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.model.ItemExpandVO;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AtvHomeWorkCheck extends AtvBase {
  
    private RelativeLayout mBtnSelectClass;
    private TextView mTxtSelectClassName;
    private TextView mTxtCheckHwInfo;
    private RelativeLayout mBtnSelectAll;
    private RelativeLayout mLayoutControlView;
    private TextView mBtnHwFinish;
    private TextView mBtnHwNoFinish;
    private TextView mBtnHwReset;
    private RecyclerView mRecyclerview;
    
    private RelativeLayout mNodata;
    
    private String mTitle;
    private int mCmt_targetTypeID;
    private int mCmt_communityID;
    
    /**
     * Class names in the same order as mClassGroupArry, so a position picked in the list dialog
     * indexes both.
     */
    private ArrayList mClassList;
    private List<ItemExpandVO> mItemsClass;
    /**
     * Student rows from the latest reply; it starts empty, so select-all before any load adds
     * nothing.
     */
    private JSONArray mHwStuArray = new JSONArray();
    private JSONArray mClassGroupArry;
    
    /**
     * Finished, not-finished and third-state tallies, first seeded from HW_INFO and later replaced
     * by recounts of each loaded list.
     */
    private int mFinishYCnt = 0;
    private int mFinishNCnt = 0;
    private int mFinishNotCnt = 0;
    
    /**
     * Check type sent with the selection: "Y" from the finish button, "N" from not-finish, and
     * empty from reset.
     */
    private String mCheckType = "";
    private String mResultHwInfo = "";
    
    private RcycleAdapterHwCheck mAdapterHwCheck;
    
    /**
     * User numbers as strings; the set drops duplicates, so a student picked by a tap and again by
     * select-all is sent once, in insertion order.
     */
    private LinkedHashSet mResultSet;
    
    @Override
    protected boolean getBundle() {
        LogUtil.intent(getIntent());
        mTitle                              = getIntent().getStringExtra("BUNDLE_KEY_TITLE");   //타이틀
        String hwInfo                       = "";
        mCmt_targetTypeID                   = getIntent().getIntExtra("TARGET_TYPE_ID", -1);  
        mCmt_communityID                    = getIntent().getIntExtra("COMMUNITY_ID", -1);
        // Expects at least three integer fields separated by "/" or ",". For example, "3/2/5"
        // becomes "3,2,5", which gives Y=3, N=2, Not=5. Fewer fields or a non-number makes
        // parseInt or the index throw.
        hwInfo                              = getIntent().getStringExtra("HW_INFO");
        
        if(!FormatUtil.isNullorEmpty(hwInfo)){
            // A slash is not special in a regex, so replaceAll swaps it literally.
            if(hwInfo.contains("/")){
                hwInfo = hwInfo.replaceAll("/", ",");
            }

            String[] temp = hwInfo.split(",");
            mFinishYCnt = Integer.parseInt(temp[0]);
            mFinishNCnt = Integer.parseInt(temp[1]);
            mFinishNotCnt = Integer.parseInt(temp[2]);
        }

        return super.getBundle();
    }
    
    @Override
    protected void setView() {
        setView(R.layout.atv_homework_check);
    }

    @Override
    protected void findView() {
        mBtnSelectClass = (RelativeLayout)findViewById(R.id.btn_select_class);
        mTxtSelectClassName = (TextView)findViewById(R.id.txt_select_class_name);
        mTxtCheckHwInfo = (TextView)findViewById(R.id.txt_check_hw_info);
        mBtnSelectAll = (RelativeLayout)findViewById(R.id.btn_select_all);
        mLayoutControlView = (RelativeLayout)findViewById(R.id.layout_control_view);
        mBtnHwFinish = (TextView)findViewById(R.id.btn_hw_finish);
        mBtnHwNoFinish = (TextView)findViewById(R.id.btn_hw_nofinish);
        mBtnHwReset = (TextView)findViewById(R.id.btn_hw_reset);
        mRecyclerview = (RecyclerView)findViewById(R.id.recyclerview);
        mNodata =  (RelativeLayout)findViewById(R.id.nodata_layout);
    }
    

    @Override
    protected void init() {
        setTopTitle(mTitle);
       
        set2DepthTopBtn();
        
        // The finish, not-finish and reset controls stay hidden until a student is selected.
        mLayoutControlView.setVisibility(View.GONE);

        // Default class ID read by CallAPi_ProcHomeworkCheck when no class is chosen, as in the
        // type 2 path.
        mBtnSelectClass.setTag("0");

        // Created here so row taps and select-all can add to it before any request returns.
        mResultSet = new LinkedHashSet();
      
        mAdapterHwCheck = new RcycleAdapterHwCheck();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerview.setAdapter(mAdapterHwCheck);
        
        
        // Only types 1 and 2 start a request; any other value, such as the -1 default for a
        // missing extra, leaves the list empty and the class button hidden.
        mBtnSelectClass.setVisibility(View.GONE);
        if(mCmt_targetTypeID == 1){
            mBtnSelectClass.setVisibility(View.VISIBLE);
            CallApi_GetClassStudentList_HW_class();
        }else if (mCmt_targetTypeID == 2){
            mBtnSelectClass.setVisibility(View.GONE);
            CallApi_GetClassStudentList_HW_student("0");
        }
        
        // Shows the intent's counts until a student reply overwrites them with zeros or a recount.
        mResultHwInfo = String.format(getString(R.string.txt_hw_check_info), mFinishYCnt, mFinishNCnt, mFinishNotCnt);
        mTxtCheckHwInfo.setText(AndroidExceptUtil.fromHtml(mResultHwInfo));
    }

    @Override
    protected void configureListener() {
        mBtnTopLeft.setOnClickListener( view-> onBackPressed());
        
        mBtnSelectClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only with two or more classes.
                if(mClassList.size() > 1){
                    Alert alert = new Alert();
                    alert.setOnListAlertListener(new Alert.OnListAlertListener() {
                        @Override
                        public void onClose(DialogInterface dlg, int position, Object selectedItem) {
                            // Switching class clears the adapter's checks, the select-all state
                            // and the set, so numbers from the previous class are not sent with
                            // the new class ID.
                            mAdapterHwCheck.setSelectAll(false);
                            mBtnSelectAll.setSelected(false);
                            mResultSet = new LinkedHashSet();
                            
                            // Position indexes mClassGroupArry directly because mClassList was
                            // built from it in the same order.
                            JSONObject subObj = JSONUtil.getJSONObject(mClassGroupArry, position);
                            
                            String className = JSONUtil.getString(subObj, "c_className");
                            String classID = JSONUtil.getString(subObj, "c_classID");
                            
                            mTxtSelectClassName.setText(className);
                            // The tag carries the chosen class ID to the later update request.
                            mBtnSelectClass.setTag(classID);
                            
                            CallApi_GetClassStudentList_HW_student(classID);
                            
                        }
                    });
                    alert.commonListAlert(getContext(), "\ubc18 \uc815\ubcf4", mClassList);
                }
            }
        });
        
        mBtnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state acts as the toggle: on clears everything, off
                // selects every loaded row.
                if(v.isSelected()){
                    mAdapterHwCheck.setSelectAll(false);
                    v.setSelected(false);
                    mResultSet = new LinkedHashSet();
                }else{
                    mAdapterHwCheck.setSelectAll(true);
                    v.setSelected(true);
                    
                    // Adds every loaded row's number, using "0" where it is missing. Earlier picks
                    // stay, but the set collapses repeats.
                    for(int i=0; i<mHwStuArray.length(); i++){
                        JSONObject objSub = JSONUtil.getJSONObject(mHwStuArray,i);
                        String userNumber   = JSONUtil.getString(objSub,"u_userNumber","0");
                        mResultSet.add(userNumber);
                    }
                }
                // Re-evaluates the control bar after either branch changed the set.
                initControllerView();
            }
        });
        
        mBtnHwFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("완료 - "+ mResultSet);
                mCheckType = "Y";
                CallAPi_ProcHomeworkCheck();
            }
        });
        
        mBtnHwNoFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("미완료 - "+ mResultSet);
                mCheckType = "N";
                CallAPi_ProcHomeworkCheck();
            }
        });
        
        mBtnHwReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckType = "";
                CallAPi_ProcHomeworkCheck();
            }
        });
 
        mAdapterHwCheck.setOnRecyclerItemClickListener(new InterfaceSet.onMyRecycelerItemClickListener() {
            @Override
            public void onRecyclerItemClickListener(View v, int pos, JSONObject objRow) {
                // The adapter reports the row's new isRowSelected flag, so a tap adds the number
                // and an untap removes it. Removing a number that is not in the set has no effect.
                boolean isRowSelected = JSONUtil.getBoolean(objRow, "isRowSelected", false);
                String userNumber = JSONUtil.getString(objRow, "u_userNumber","");

                if(isRowSelected){
                    mResultSet.add(userNumber);
                }else {
                    mResultSet.remove(userNumber);
                }
                initControllerView();
            }
        });
        
    }
    
  
    // controller View
    private void initControllerView(){
        
        // Shows the control bar while at least one user number is selected and hides it when the
        // set empties. The visibility checks skip calls that would not change anything.
        if(mResultSet.size() > 0){
            if(mLayoutControlView.getVisibility() == View.GONE){
                mLayoutControlView.setVisibility(View.VISIBLE);
            }
        }else{
            if(mLayoutControlView.getVisibility() == View.VISIBLE){
                mLayoutControlView.setVisibility(View.GONE);
            }
        }
    }
    
    //학급 리스트
    private void CallApi_GetClassStudentList_HW_class(){
        // Class ID "0" with mode "1" asks for the community's class groups rather than students.
        MyHttpClient myHttpClient = CallApi.getInstance(getContext())
                .GetClassStudentList_HW(mU_AppNumber, mCmt_communityID, "0", "1");
        
        myHttpClient.addProgress(getContext());
        myHttpClient.execute(new MyHttpCallback(getContext(), myHttpClient) {
            @Override
            protected void resultSuccess(Call call, int statusCode, String message, JSONObject entity, Response originalResponse) {
                mClassGroupArry         = JSONUtil.getJSONArray(entity, "entity");
                
                if(mClassGroupArry == null){
                    mClassGroupArry = new JSONArray();
                }
    
                // With zero or one class there is nothing to switch to, so the picker button is
                // disabled.
                int totSize = mClassGroupArry.length();
                if(totSize == 1 || totSize == 0){
                    mBtnSelectClass.setEnabled(false);
                }else {
                    mBtnSelectClass.setEnabled(true);
                }
                
                mClassList = new ArrayList();
    
                String classID = "";
                // The loop collects every class name, but only the first class becomes current:
                // its name is shown, its ID goes in the tag, and its students are requested once
                // the loop ends.
                if(totSize > 0){
                    for(int i=0; i<totSize; i++){
                        JSONObject subObj = JSONUtil.getJSONObject(mClassGroupArry, i);
    
                        String className = JSONUtil.getString(subObj, "c_className");
    
                        mClassList.add(className);
    
                        if(i == 0){
                            classID = JSONUtil.getString(subObj, "c_classID");
                            mTxtSelectClassName.setText(className);
                            mBtnSelectClass.setTag(classID);
                            
                        }
                    }
    
                    CallApi_GetClassStudentList_HW_student(classID);
    
                }else {
                    // With no classes no student request is made, so the list keeps whatever it
                    // showed before.
                    mTxtSelectClassName.setText("\ubc18\uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
                }
    
            }
           
            @Override
            protected void resultFailure(Call call, String errMsg) {
                // On failure, the class label is blanked and the picker is disabled; mClassList is
                // left as it was.
                mTxtSelectClassName.setText("");
                mBtnSelectClass.setEnabled(false);
            }
        });
    }
    
    // 학생 리스트
    private void CallApi_GetClassStudentList_HW_student(String classID){
        // Mode "2" asks for the students of classID, or "0" on the type 2 path.
        MyHttpClient myHttpClient = CallApi.getInstance(getContext())
                .GetClassStudentList_HW(mU_AppNumber, mCmt_communityID, classID, "2");
        
        myHttpClient.addProgress(getContext());
        myHttpClient.execute(new MyHttpCallback(getContext(), myHttpClient) {
            @Override
            protected void resultSuccess(Call call, int statusCode, String message, JSONObject entity, Response originalResponse) {
                // Restores the list view and zeroes the displayed counts before parsing. If
                // statusCode is not positive, the screen keeps the list visible with zero counts.
                mRecyclerview.setVisibility(View.VISIBLE);
                mNodata.setVisibility(View.GONE);
                
                mResultHwInfo = String.format(getString(R.string.txt_hw_check_info), 0, 0, 0);
                mTxtCheckHwInfo.setText(AndroidExceptUtil.fromHtml(mResultHwInfo));
                
                if(statusCode > 0) {
                    
                    // A missing or null "entity" array becomes empty and falls to the no-data
                    // branch.
                    mHwStuArray = JSONUtil.getJSONArray(entity, "entity");
    
                    if(mHwStuArray == null){
                        mHwStuArray = new JSONArray();
                    }
    
                    int totSize = mHwStuArray.length();
                    
                    if(totSize > 0){
                        
                        mAdapterHwCheck.addAllItems(mHwStuArray);
                        
                        // Counts are rebuilt from scratch so a class switch does not add to the
                        // previous class's totals.
                        mFinishYCnt = 0;
                        mFinishNCnt = 0;
                        mFinishNotCnt = 0;
                        
                        for(int i=0; i<totSize; i++ ){
                            JSONObject objSub = JSONUtil.getJSONObject(mHwStuArray, i);
                            String finishType = JSONUtil.getString(objSub, "finishYN");
                            // Any value other than "Y" or "N" goes to the third tally. For
                            // example, rows Y, N, "", Y give Y=2, N=1, Not=1.
                            if(finishType.equals("Y")){
                                mFinishYCnt += 1;
                            }else if(finishType.equals("N")){
                                mFinishNCnt += 1;
                            }else {
                                mFinishNotCnt += 1;
                            }
                        }
                       
                        mResultHwInfo = String.format(getString(R.string.txt_hw_check_info), mFinishYCnt, mFinishNCnt, mFinishNotCnt);
                        mTxtCheckHwInfo.setText(AndroidExceptUtil.fromHtml(mResultHwInfo));
                    }else {
                        mRecyclerview.setVisibility(View.GONE);
                        mNodata.setVisibility(View.VISIBLE);
                    }
                }
            }
            
            @Override
            protected void resultFailure(Call call, String errMsg) {
                mRecyclerview.setVisibility(View.GONE);
                mNodata.setVisibility(View.VISIBLE);
            }
        });
    }
    
    // 학생 완료,미완료 처리
    private void CallAPi_ProcHomeworkCheck(){
        // Either the default "0" or the last class ID stored by the class reply or the picker.
        String  classID     = (String) mBtnSelectClass.getTag();
        String  userNumber = "";
        
        // Joins the selected numbers in insertion order, each followed by a comma; for example,
        // {"101","205"} gives "101,205,", and an empty set gives "".
        StringBuffer sb = new StringBuffer();
        
        Iterator iter = mResultSet.iterator();
        while (iter.hasNext()) {
            userNumber =  (String)iter.next();
            sb.append(userNumber + ",");
        }
        
        MyHttpClient myHttpClient = CallApi.getInstance(getContext())
                .ProcHomeworkCheck(mU_AppNumber, mCmt_communityID, classID, mCheckType, sb.toString());
        myHttpClient.addProgress(getContext());
        myHttpClient.execute(new MyHttpCallback(getContext(), myHttpClient) {
            @Override
            protected void resultSuccess(Call call, int statusCode, String message, JSONObject entity, Response originalResponse) {

                // Any success clears the selection and hides the control bar, even before the
                // status code is checked.
                mResultSet = new LinkedHashSet();
                mBtnSelectAll.setSelected(false);
                mLayoutControlView.setVisibility(View.GONE);
                mResultHwInfo = String.format(getString(R.string.txt_hw_check_info), 0, 0, 0);
                mTxtCheckHwInfo.setText(AndroidExceptUtil.fromHtml(mResultHwInfo));

                if(statusCode > 0) {

                    // The reply carries the refreshed student list, handled the same way as a
                    // student load.
                    mHwStuArray = JSONUtil.getJSONArray(entity, "entity");

                    if(mHwStuArray == null){
                        mHwStuArray = new JSONArray();
                    }
                    
                    int totSize = mHwStuArray.length();
                    if(totSize > 0){

                        mAdapterHwCheck.addAllItems(mHwStuArray);

                        mFinishYCnt = 0;
                        mFinishNCnt = 0;
                        mFinishNotCnt = 0;

                        for(int i=0; i<totSize; i++ ){
                            JSONObject objSub = JSONUtil.getJSONObject(mHwStuArray, i);
                            String finishType = JSONUtil.getString(objSub, "finishYN");
                            if(finishType.equals("Y")){
                                mFinishYCnt += 1;
                            }else if(finishType.equals("N")){
                                mFinishNCnt += 1;
                            }else {
                                mFinishNotCnt += 1;
                            }
                        }
                        
                        // Visibility is restored here, not before parsing, so an earlier failure's
                        // no-data view is replaced only when rows arrive.
                        mRecyclerview.setVisibility(View.VISIBLE);
                        mNodata.setVisibility(View.GONE);
                        
                        mResultHwInfo = String.format(getString(R.string.txt_hw_check_info), mFinishYCnt, mFinishNCnt, mFinishNotCnt);
                        mTxtCheckHwInfo.setText(AndroidExceptUtil.fromHtml(mResultHwInfo));
                        // Hands the recounted tallies back to the caller. Each successful update
                        // overwrites the previous result, so the last one is delivered when the
                        // screen closes.
                        Intent intent = new Intent();
                        intent.putExtra("FINISH_Y", mFinishYCnt);
                        intent.putExtra("FINISH_N", mFinishNCnt);
                        intent.putExtra("FINISH_NON", mFinishNotCnt);
                        setResult(Activity.RESULT_OK, intent);
                    }else {
                        mRecyclerview.setVisibility(View.GONE);
                        mNodata.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            protected void resultFailure(Call call, String errMsg) {
                // On failure, the selection and the shown list are dropped and the counts read
                // zero until another load succeeds.
                mResultSet = new LinkedHashSet();
                mLayoutControlView.setVisibility(View.GONE);
                mRecyclerview.setVisibility(View.GONE);
                mNodata.setVisibility(View.VISIBLE);

                mResultHwInfo = String.format(getString(R.string.txt_hw_check_info), 0, 0, 0);
                mTxtCheckHwInfo.setText(AndroidExceptUtil.fromHtml(mResultHwInfo));
                
            }
        });
    }
    
  
    @Override
    public void onBackPressed() {
        // Closes the screen with the result from the last update that returned rows; if none did,
        // the caller gets Android's default canceled result.
        finish();
    }
}
