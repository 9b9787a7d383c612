/*
 * An Android screen for picking either several classes or students of one class, depending on the
 * integer extra read in getBundle. It fetches class groups and classes, nests each class under its
 * matching group and shows them in an expandable list. In type 1, tapping classes toggles them in
 * mResultSet; otherwise, tapping a class hides the list, loads that class's students and lets them
 * be toggled singly or all at once. The confirm button returns the selected set as one string
 * extra and finishes. Pressing back from the student view in type 2 returns to the class list and
 * clears the selection.
 */
package com.dranonia.tonglite.atv.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.adapter.ExpandClassUserAdapter;
import com.dranonia.tonglite.adapter.RcycleAdapterUserList;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.model.ItemExpandVO;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AtvSelectClass extends AtvBase
{
	private RelativeLayout mNodataView;
	private RecyclerView mRecyclerViewTypeClass;
	private List<ItemExpandVO> mItemsClass;
	private ExpandClassUserAdapter mAdapterClass;
	private JSONArray mClassGroupArry;
	private LinearLayout mLayoutSelectUserWrap;
	private LinearLayout mLayoutUserTopWrap;
	private TextView mTxtSelectClassName;
	private RelativeLayout mBtnSelectAll;
	private RecyclerView mRecyclerViewTypeUser;
	private RcycleAdapterUserList mAdapterUser;
	private JSONArray mStudentArray;
	/**
	 * Insertion-ordered set of the chosen JSON objects: classes in type 1, students in type 2.
	 * JSONObject does not override equals, so contains and remove match only the same object
	 * instance.
	 */
	private LinkedHashSet mResultSet;
	private int SELECT_TYPE = 0;
	/**
	 * Stays "-1" until a class is tapped. It is then sent with the student request and stamped
	 * onto every loaded student.
	 */
	private String mSelectClassID = "-1";
	private String mSelectClassName = "";
	private JSONArray mSelectedClassUserList;
	private TextView mTxtNodata;
	private Button mBtnSelectClassUser;
	/**
	 * Any value other than 1, including the default -1, takes the class-then-student branch in the
	 * click handler. The confirm bar, however, is only revealed for 1 or 2.
	 */
	private int mOpenType = -1;//1: 반 다중 선택, 2: 반을 고른 뒤 원생 선택

	@Override
	protected boolean getBundle()
	{
		LogUtil.intent(getIntent());
		// Falls back to -1 when the caller passes no type.
		mOpenType = getIntent().getIntExtra("BUNDLE_KEY_TYPE", -1);
		return super.getBundle();
	}

	@Override
	protected void setView() {
		setView(R.layout.atv_select_class);
	}

	@Override
	protected void findView() {
		mNodataView = (RelativeLayout)findViewById(R.id.nodata_layout);
		mTxtNodata = (TextView)findViewById(R.id.txt_nodata);
		mBtnSelectClassUser = (Button)findViewById(R.id.btn_select_class_user);
		mRecyclerViewTypeClass = (RecyclerView)findViewById(R.id.recyclerview_select_class);
		mLayoutSelectUserWrap = (LinearLayout)findViewById(R.id.layout_select_user_wrap);
		mLayoutUserTopWrap = (LinearLayout)findViewById(R.id.layout_user_top_wrap);
		mTxtSelectClassName = (TextView)findViewById(R.id.txt_select_class_name);
		mBtnSelectAll = (RelativeLayout)findViewById(R.id.btn_select_all);
		mRecyclerViewTypeUser = (RecyclerView)findViewById(R.id.recyclerview_select_user);

	}

	@Override
	protected void init() {
		setTopTitle("반 선택");
		set2DepthTopBtn();
		mLayoutSelectUserWrap.setVisibility(View.GONE);
		mLayoutUserTopWrap.setVisibility(View.GONE);

		mResultSet = new LinkedHashSet();

		((RelativeLayout)mBtnSelectClassUser.getParent()).setVisibility(View.GONE);

		mRecyclerViewTypeClass.setLayoutManager( new LinearLayoutManager(getContext()));
		mAdapterClass = new ExpandClassUserAdapter(getContext(), mOpenType);
		mRecyclerViewTypeClass.setAdapter(mAdapterClass);
		// A zero change duration makes selection toggles redraw at once instead of cross-fading.
		mRecyclerViewTypeClass.getItemAnimator().setChangeDuration(0);

		mRecyclerViewTypeUser.setLayoutManager( new LinearLayoutManager(getContext()));
		mAdapterUser = new RcycleAdapterUserList(getContext());
		mRecyclerViewTypeUser.setAdapter(mAdapterUser);
		mRecyclerViewTypeUser.getItemAnimator().setChangeDuration(0);

		mTxtSelectClassName.setText("");

		// The class list is filled asynchronously in the callback. Until then the recycler starts
		// empty.
		CallApi_GetTeacherClassList();
	}

	@Override
	protected void configureListener() {

		mAdapterClass.setOnMyExpandItemOpenListener(new InterfaceSet.MyExpandEventListener() {
			@Override
			public void onExpandItemOpenListener(boolean isOpen, int groupPosition, ItemExpandVO expandItemVO) {

			}

			@Override
			public void onExpandItemClickListener(int groupPosition, int childPosition, ItemExpandVO expandItemVO) {
				JSONObject jsonObject = expandItemVO.getJsonObject();
				ExpandClassUserAdapter adapterGroup = mAdapterClass;

				if (groupPosition != 0) {//반 항목 클릭
					if (mOpenType == 1) {//반 다중 선택이면
						// Mirrors the item's selected flag into the result set, so the set follows
						// whatever state the adapter reports.
						if (expandItemVO.isSelected()) {
							mResultSet.add(jsonObject);
						} else {
							mResultSet.remove(jsonObject);
						}
					}else{//원생 선택이면
						// The id and name are kept for the student request and for stamping onto
						// each returned student.
						mSelectClassID = JSONUtil.getString(jsonObject, "c_classID");
						mSelectClassName = JSONUtil.getString(jsonObject, "c_className");
						mRecyclerViewTypeClass.setVisibility(View.GONE);
						mLayoutSelectUserWrap.setVisibility(View.VISIBLE);
						mLayoutUserTopWrap.setVisibility(View.GONE);

						// Clears students of a previously opened class before the new request, so
						// stale rows do not show while it loads.
						mAdapterUser.removeAllData();
						setTopTitle("원생 선택");

						mTxtSelectClassName.setText(mSelectClassName);
						CallApi_GetClassStudentList();
					}
				}

			}
		});

		mAdapterUser.setOnRecyclerItemClickListener(new InterfaceSet.onMyRecycelerItemClickListener() {
			@Override
			public void onRecyclerItemClickListener(View v, int position, JSONObject jo) {

				// Toggles the tapped student. The select-all button is then lit only when the set
				// size equals the row count; with 3 students and 3 chosen it turns on, and
				// unchecking one turns it off.
				if(mResultSet.contains(jo)){
					mResultSet.remove(jo);
				}else{
					mResultSet.add(jo);
				}
				if(mResultSet.size() == mAdapterUser.getItemCount()){
					mBtnSelectAll.setSelected(true);
				}else{
					mBtnSelectAll.setSelected(false);
				}
			}
		});

		mBtnSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isSelected = v.isSelected();
				if(isSelected){
					v.setSelected(false);
					mAdapterUser.setSelectAll(false);
					// Replaces the set with a new empty one rather than emptying the old instance.
					mResultSet = new LinkedHashSet();
				}else{
					v.setSelected(true);
					mAdapterUser.setSelectAll(true);

					// Adds the same instances held in mStudentArray, so a student already chosen
					// by tapping is not added twice when it is the same object.
					for(int i = 0; i < mStudentArray.length(); i++){
						JSONObject jsonObject = JSONUtil.getJSONObject(mStudentArray, i);
						mResultSet.add(jsonObject);
					}

				}
			}
		});

		mBtnSelectClassUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d("선택 결과  = " + String.valueOf(mResultSet));
				// String.valueOf on the set yields a bracketed, comma-separated list of each
				// object's JSON text, for example "[{...}, {...}]", which reads as a JSON array.
				// An empty set returns nothing and shows a toast worded for the current type.
				if(mResultSet.size() > 0){
					Intent data = new Intent();
					data.putExtra("BUNDLE_KEY_JSON",  String.valueOf(mResultSet));

					setResult(Activity.RESULT_OK, data);
					finish();
				}else{
					if (mOpenType == 1) {
						Alert.toastLong(getContext(), "선택한 반 정보가 없습니다.");
					}else{
						Alert.toastLong(getContext(), "선택한 원생 정보가 없습니다.");
					}
				}

			}
		});
	}

	/**
	 * Turns the grouped array into level-0 parent items, each carrying its level-1 class items in
	 * invisibleChildren. Each class item keeps its full JSON for later selection. Groups lacking a
	 * classList are skipped.
	 */
	private List<ItemExpandVO> convertItem(){
		List<ItemExpandVO> itemList = new ArrayList<>();
		int groupLevel = 0;

		for(int i = 0; i < mClassGroupArry.length(); i++){
			JSONObject jsonObject = JSONUtil.getJSONObject(mClassGroupArry, i);
			String topGroupName = JSONUtil.getString(jsonObject, "topGroupName");
			String topGroupID = JSONUtil.getString(jsonObject, "topGroupID");
			JSONArray classArry = JSONUtil.getJSONArray(jsonObject, "classList");
			if(classArry != null){
				int childCount = classArry.length();

				ItemExpandVO itemParent = new ItemExpandVO(groupLevel, topGroupName, topGroupID);
				List<ItemExpandVO> childList = new ArrayList<>();
				itemParent.invisibleChildren = childList;

				for(int j = 0; j < childCount; j++){
					JSONObject jsonObjectClass = JSONUtil.getJSONObject(classArry, j);
					String c_classID = JSONUtil.getString(jsonObjectClass, "c_classID");
					String c_className = JSONUtil.getString(jsonObjectClass, "c_className");

					childList.add(new ItemExpandVO(groupLevel + 1, c_className, c_classID, jsonObjectClass));
				}

				itemList.add(itemParent);
			}
		}

		return itemList;
	}

	/**
	 * Buckets classes into groups by matching cd_classGroupTypeID to topGroupID, scanning every
	 * class for every group. Each group object is modified in place, and groups left with no
	 * classes are dropped. For example, groups 0 and 5 with classes typed 5, 5 and 9 give only
	 * group 5 with two classes; the class typed 9 appears nowhere.
	 */
	private JSONArray convertClassGroupArry(JSONArray groupArray, JSONArray classList){
		JSONArray compareArry = new JSONArray();
		int groupCount = groupArray.length();
		int classArryCount = classList.length();

		for(int i = 0; i < groupCount; i++){
			JSONObject groupInfo = JSONUtil.getJSONObject(groupArray, i);
			int topGroupID = JSONUtil.getInteger(groupInfo, "topGroupID");
			JSONArray classArry = new JSONArray();

			for(int j = 0; j < classArryCount; j++){
				JSONObject classInfo = JSONUtil.getJSONObject(classList, j);
				int cd_classGroupTypeID = JSONUtil.getInteger(classInfo, "cd_classGroupTypeID");
				if(topGroupID == cd_classGroupTypeID){
					classArry.put(classInfo);
				}
			}

			JSONUtil.put(groupInfo, "classList", classArry);

			if(classArry.length() != 0){
				compareArry.put(groupInfo);
			}
		}

		return compareArry;
	}


	private void CallApi_GetTeacherClassList (){
		// Set before the request because the same empty-state view is shared with the student
		// screen.
		mTxtNodata.setText("반 정보가 없습니다.");
		MyHttpClient httpClient = CallApi.getInstance(getContext()).GetTeacherClassList(mU_AppNumber, mSchoolID, mCd_userTypeID);
		httpClient.addProgress(getContext());
		httpClient.execute(new MyHttpCallback(getContext(), httpClient){
			@Override
			protected void resultSuccess(Call call, int resultCode, String resultMSG, JSONObject resultObject, Response response) {

				// Only a positive result code counts as success. Anything else, or a transport
				// failure, shows the empty view.
				if(resultCode > 0) {
					JSONArray classgroupList = JSONUtil.getJSONArray(resultObject, "entityClassGroup");
					JSONArray verifyList = JSONUtil.getJSONArray(resultObject, "entityClass");
					if(classgroupList == null){
						classgroupList = new JSONArray();
					}
					if(verifyList == null){
						verifyList = new JSONArray();
					}
					// A group with id 0 is put first, so classes whose group type is 0 collect
					// under it at the top of the list.
					JSONObject object = new JSONObject();
					JSONUtil.put(object, "topGroupID", 0);
					JSONUtil.put(object, "topGroupName", "그룹 미지정");
					classgroupList = JSONUtil.add(classgroupList, object, 0);

					mClassGroupArry = convertClassGroupArry(classgroupList, verifyList);

					mItemsClass = convertItem();

					// An empty result here means no class matched any group, including the
					// inserted id-0 group.
					if(mItemsClass.size() > 0){
						mRecyclerViewTypeClass.setVisibility(View.VISIBLE);
						mNodataView.setVisibility(View.GONE);
						mAdapterClass.addAllExpandItem(mItemsClass);		// item 추가
						// In type 2 the confirm bar waits for students, so it stays hidden on the
						// class list.
						if(mOpenType == 1){
							((RelativeLayout)mBtnSelectClassUser.getParent()).setVisibility(View.VISIBLE);
						}
					}else{
						mRecyclerViewTypeClass.setVisibility(View.GONE);
						mNodataView.setVisibility(View.VISIBLE);
					}
				}else{
					mRecyclerViewTypeClass.setVisibility(View.GONE);
					mNodataView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected void resultFailure(Call call, String resultMSG) {
				mRecyclerViewTypeClass.setVisibility(View.GONE);
				mNodataView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void CallApi_GetClassStudentList (){
		// The shared empty-state text is switched to the student wording before the request.
		mTxtNodata.setText("원생 정보가 없습니다.");
		MyHttpClient httpClient = CallApi.getInstance(getContext()).GetClassStudentList(mU_AppNumber, mSchoolID, mSelectClassID);
		httpClient.addProgress(getContext());
		httpClient.execute(new MyHttpCallback(getContext(), httpClient){
			@Override
			protected void resultSuccess(Call call, int resultCode, String resultMSG, JSONObject resultObject, Response response) {

				if(resultCode > 0) {
					// A missing "entity" array is treated the same as an empty list.
					mStudentArray = JSONUtil.getJSONArray(resultObject, "entity");

					if(mStudentArray == null){
						mStudentArray = new JSONArray();
					}
					int count = mStudentArray.length();

					if(count > 0){
						for(int i = 0; i < count; i++){
							JSONObject jsonObject = JSONUtil.getJSONObject(mStudentArray, i);
							// Each student is stamped with the class it was loaded from, so the
							// returned JSON says which class every student belongs to.
							JSONUtil.put(jsonObject, "c_className", mSelectClassName);
							JSONUtil.put(jsonObject, "c_classID", mSelectClassID);
						}

						mLayoutSelectUserWrap.setVisibility(View.VISIBLE);
						mLayoutUserTopWrap.setVisibility(View.VISIBLE);
						mNodataView.setVisibility(View.GONE);
						mAdapterUser.addAllItems(mStudentArray);
						// Only type 2 reveals the confirm bar here; in type 1 this path is never
						// reached.
						if(mOpenType == 2){
							((RelativeLayout)mBtnSelectClassUser.getParent()).setVisibility(View.VISIBLE);
						}
					}else{
						mLayoutSelectUserWrap.setVisibility(View.GONE);
						mNodataView.setVisibility(View.VISIBLE);
					}

				}else{
					mLayoutSelectUserWrap.setVisibility(View.GONE);
					mNodataView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected void resultFailure(Call call, String resultMSG) {
				mLayoutSelectUserWrap.setVisibility(View.GONE);
				mNodataView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The student view is recognized by the current title text, so renaming the title in the
		// click handler must be matched here.
		if(getTopTitle().equals("원생 선택") && mOpenType == 2){
			((RelativeLayout)mBtnSelectClassUser.getParent()).setVisibility(View.GONE);
			mNodataView.setVisibility(View.GONE);
			mLayoutSelectUserWrap.setVisibility(View.GONE);
			mRecyclerViewTypeClass.setVisibility(View.VISIBLE);
			setTopTitle("반 선택");
			// Discards students chosen in the closed class so they cannot mix with a different
			// class picked next.
			mResultSet = new LinkedHashSet();
			mBtnSelectAll.setSelected(false);
		}else{
			super.onBackPressed();
		}
	}
}
