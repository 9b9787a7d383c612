/*
 * Shows the attendance-management screen. One server call loads class groups, classes and
 * per-teacher class entries. These are regrouped into a by-group list and a by-teacher list and
 * handed to a two-page pager. The unfiltered server arrays stay in fields, so the today button can
 * switch between all entries and only those with isToday equal to 1, rebuilding the matching list
 * from the originals each time. Every pager page is a fresh fragment built from its list
 * serialized to a JSON string, and notifyDataSetChanged recreates every page because
 * getItemPosition answers POSITION_NONE. The pager adapter exists only after the call succeeds.
 */
package com.dranonia.tonglite.atv.manage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.MyViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 출결관리
 */
public class AtvManageAttend extends AtvBase {

    private TabLayout mTabLayout;
    private View mTabLeftHeader, mTabRightHeader;
    private MyViewPager mViewPager;
    private RelativeLayout mBtnTodayClass;  //오늘 수업 버튼

    private TabPagerAdapter mPagerAdapter;

    /**
     * Unfiltered arrays from the server response, assigned only in the success callback; the group
     * array also carries the added unassigned group. toggleTodayClass filters from these, so
     * turning the filter off can restore the full lists.
     */
    private JSONArray mOriginClassGroupArry, mOriginClassArry, mOriginClassTeacherArry;
    /**
     * The regrouped lists the class-group page and the teacher page currently show; getItem
     * serializes them into each fragment's arguments, and toggleTodayClass replaces one of them
     * per click.
     */
    private JSONArray mClassGroupArry, mTeacherGroupArry;


    @Override
    protected void setView() {
        setView(R.layout.atv_manage_attend);
    }

    @Override
    protected void findView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.viewpager);
        mBtnTodayClass = findViewById(R.id.btn_today_class);
    }

    @Override
    protected void init() {
        set1DepthTopBtn();
        setTopTitle("출결관리");

        // Hidden at start; it only becomes visible when getItem builds a page, which cannot happen
        // before the adapter exists.
        mBtnTodayClass.setVisibility(View.GONE);

        initTabLayout();
        CallApi_GetTeacherClassList();
    }

    @Override
    protected void configureListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step with the tab; the TabLayoutOnPageChangeListener added
                // after loading does the reverse, so either side can drive the page.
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

        mBtnTodayClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleTodayClass(view);
            }
        });


    }

    /**
     * Toggles the today filter for whichever tab is selected, using the button's selected state as
     * the flag, where selected means filtered. Only the current tab's list field is rebuilt; the
     * other field is left as it was, even though both pages share the one button state.
     */
    private void toggleTodayClass(View view) {
        JSONArray isTodayDataList = null;
        int tabPosition = mTabLayout.getSelectedTabPosition();  //0: 반별, 1: 강사별

        if( tabPosition == 0 ){ //classGroup 별
            if( view.isSelected() ){    //다시 클릭하면 전체 목록으로 복원
                view.setSelected(false);

                mClassGroupArry = convertClassGroupArry(mOriginClassGroupArry, mOriginClassArry);   //RecyclerView에 넣을 data 생성
            }else{
                view.setSelected(true);
                isTodayDataList = new JSONArray();
                int total = mOriginClassArry.length();
                for (int i = 0; i < total; i++) {
                    JSONObject jsonObj =  JSONUtil.getJSONObject( mOriginClassArry, i );
                    // Entries without isToday count as not today because the default is 0.
                    // Example: classes flagged 1, 0, 1 keep the first and third, and any group
                    // left with no matching class then drops out in convertClassGroupArry.
                    if( JSONUtil.getInteger(jsonObj, "isToday", 0) == 1){
                        isTodayDataList.put(jsonObj);
                    }
                }

                mClassGroupArry = convertClassGroupArry(mOriginClassGroupArry, isTodayDataList);   //RecyclerView에 넣을 data 생성
            }
        }else{  //강사별
            if( view.isSelected() ){    //다시 클릭하면 전체 목록으로 복원
                view.setSelected(false);

                mTeacherGroupArry = convertTeacherGroupArry(mOriginClassTeacherArry);   //RecyclerView에 넣을 data 생성

            }else{
                view.setSelected(true);
                isTodayDataList = new JSONArray();
                int total = mOriginClassTeacherArry.length();
                for (int i = 0; i < total; i++) {
                    JSONObject jsonObj =  JSONUtil.getJSONObject( mOriginClassTeacherArry, i );
                    // Filtering happens per entry before grouping, so a teacher appears only if
                    // one of their entries is for today, and then lists just those entries.
                    if( JSONUtil.getInteger(jsonObj, "isToday", 0) == 1){
                        isTodayDataList.put(jsonObj);
                    }
                }
                mTeacherGroupArry = convertTeacherGroupArry(isTodayDataList);   //RecyclerView에 넣을 data 생성
            }
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds both pages from the current
        // fields, which also re-evaluates the today button's visibility.
        mPagerAdapter.notifyDataSetChanged();
        // Logs null when the filter was just turned off, since the filtered list is only built on
        // the filtering branch.
        LogUtil.e("isTodayDataList = "+isTodayDataList);

    }

    /**
     * Builds both tabs from the same header layout: the first shows 반별 in the theme colour,
     * because TabLayout selects the first tab added, and the second shows 강사별 in the inactive
     * colour. setTabSelectedItem later swaps these colours as the selection moves.
     */
    private void initTabLayout() {

        mTabRightHeader = LayoutInflater.from(getContext()).inflate(R.layout.tab_header_item, null);
        TextView txtTabTitle = mTabRightHeader.findViewById(R.id.txt_tab_title);
        txtTabTitle.setText("반별");
        txtTabTitle.setTextColor(AndroidExceptUtil.getColor(getContext(), R.color.colorBaseTheme));

        mTabLeftHeader = LayoutInflater.from(getContext()).inflate(R.layout.tab_header_item, null);
        txtTabTitle = mTabLeftHeader.findViewById(R.id.txt_tab_title);
        txtTabTitle.setText("강사별");
        txtTabTitle.setTextColor(AndroidExceptUtil.getColor(getContext(), R.color.non_active_color));

        // Tab order fixes the page indices: position 0 is the class-group page and 1 the teacher
        // page, matching getItem and the tabPosition check in toggleTodayClass.
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(mTabRightHeader));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(mTabLeftHeader));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        mTabLayout.setVisibility(View.GONE);
        mViewPager.setPagingEnabled(false);
    }


    /**
     * tab item을 선택, 미선택에 따른 디자인 변경
     *
     * @param tab  대상 탭
     * @param isOn 선택 여부
     */
    private void setTabSelectedItem(TabLayout.Tab tab, boolean isOn) {
        TextView txtTitle = null;

        // Needs a tab created with a custom view that contains txt_tab_title, as initTabLayout
        // does; a tab without a custom view returns null here.
        View v = tab.getCustomView();
        txtTitle = v.findViewById(R.id.txt_tab_title);

        if (isOn) {
            txtTitle.setTextColor(AndroidExceptUtil.getColor(getContext(), R.color.colorBaseTheme));
        } else {
            txtTitle.setTextColor(AndroidExceptUtil.getColor(getContext(), R.color.non_active_color));
        }
    }

    /**
     * Page count comes from the tab count passed in, but getItem only handles positions 0 and 1
     * and returns null otherwise, so the count must stay at the two tabs created in initTabLayout.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        private int tabCount;

        public TabPagerAdapter(FragmentManager fm, int tabCnt) {
            super(fm);
            tabCount = tabCnt;
        }

        @Override
        public Fragment getItem(int position) {
            FrgAttendTeacherType frgTeacher;
            FrgAttendClassType frgClass;

            Bundle bundle = new Bundle();

            // Each page build also sets the today button's visibility. It stays shown while either
            // page has data or the today filter is on, so the filter can always be turned off.
            switch (position) {
                case 0:
                    if (mClassGroupArry == null) {
                        mClassGroupArry = new JSONArray();  //null 방지
                    }
                    if( mClassGroupArry.length() > 0 || (mTeacherGroupArry != null && mTeacherGroupArry.length() > 0) || mBtnTodayClass.isSelected() ){
                        mBtnTodayClass.setVisibility(View.VISIBLE);
                    }else{
                        mBtnTodayClass.setVisibility(View.GONE);
                    }

                    frgClass = new FrgAttendClassType();
                    // The list crosses into the fragment as a JSON string under BUNDLE_KEY_JSON,
                    // and FrgAttendClassType parses it back in onCreate.
                    bundle.putString("BUNDLE_KEY_JSON", String.valueOf(mClassGroupArry));
                    frgClass.setArguments(bundle);
                    return frgClass;
                case 1:

                    if (mTeacherGroupArry == null) {
                        mTeacherGroupArry = new JSONArray();  //null 방지
                    }
                    if( mTeacherGroupArry.length() > 0 || (mClassGroupArry != null && mClassGroupArry.length() > 0) || mBtnTodayClass.isSelected() ){
                        mBtnTodayClass.setVisibility(View.VISIBLE);
                    }else{
                        mBtnTodayClass.setVisibility(View.GONE);
                    }

                    frgTeacher = new FrgAttendTeacherType();
                    bundle.putString("BUNDLE_KEY_JSON", String.valueOf(mTeacherGroupArry));
                    frgTeacher.setArguments(bundle);
                    return frgTeacher;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        //notifyDataSetChanged() 시 모든 페이지를 다시 생성
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    //classGroup별
    private JSONArray convertClassGroupArry(JSONArray groupArr, JSONArray classArr) {

        // Nests each class under the group whose topGroupID equals its cd_classGroupTypeID, adds
        // the matches as classList to the group object it read, and keeps only groups with at
        // least one class, in group order. Example: groups 0 and 5 with classes typed 5, 0, 5 give
        // group 0 one class and group 5 two. Every group scans every class, so the cost is groups
        // times classes.
        JSONArray subArr = null;
        JSONArray resultArr = new JSONArray();  //최종 조합 결과
        JSONObject jsonObj, jsonSubObj;

        int groupTotal = groupArr.length();
        int classTotal = classArr.length();
        for (int i = 0; i < groupTotal; i++) {
            jsonObj = JSONUtil.getJSONObject(groupArr, i);
            int topGroupID = JSONUtil.getInteger(jsonObj, "topGroupID");

            subArr = new JSONArray();                       //classList를 추가하기 위해 조합된 데이터를 저장
            for (int j = 0; j < classTotal; j++) {
                jsonSubObj = JSONUtil.getJSONObject(classArr, j);
                int classGroupTypeID = JSONUtil.getInteger(jsonSubObj, "cd_classGroupTypeID");

                if (classGroupTypeID == topGroupID) {   //Class의 그룹종류(cd_classGroupTypeID)가 일치하면 조합
                    subArr.put(jsonSubObj);
                }
            }
            JSONUtil.put(jsonObj, "classList", subArr);
            if (subArr.length() != 0) {     //조합된 classList가 없는 경우 최종 data set에서 제외
                resultArr.put(jsonObj);
            }

        }

        return resultArr;
    }

    //teacherGroup별
    //jsonObj는 수업의 한 단위
    private JSONArray convertTeacherGroupArry( JSONArray arry) {

        // Groups class entries by u_userNumber in two passes. The first collects distinct teachers
        // in first-seen order, copying u_userNumber, teacherName and isToday from that teacher's
        // first entry only. The second attaches every entry with the same u_userNumber as
        // classList. Example: entries for A, B, A give teachers [A, B], with A holding two classes
        // and B one.
        JSONArray resultArr;  //최종 조합 결과
        JSONArray groupArr;  //강사 목록
        JSONArray classArr;  //classList 조합에 쓰임

        JSONObject jsonObj, groupObj;

        String u_userNumber;
        String name;
        String userNumberString;
        int isToday;

        int total = arry.length();
        resultArr = new JSONArray();
        groupArr = new JSONArray(); //temp
        
       //강사명단
        List<String> teacherList = new ArrayList<String>();
        for (int i = 0; i < total; i++) {
            jsonObj = JSONUtil.getJSONObject(arry, i);
            u_userNumber = JSONUtil.getString(jsonObj, "u_userNumber");     
            name = JSONUtil.getString(jsonObj, "teacherName");          
            isToday = JSONUtil.getInteger(jsonObj, "isToday",0);      
            
            //teacherList에 현재 검색한 teacher의 아이디가 없다면 추가한다
            if( ! teacherList.contains(u_userNumber) ){
                teacherList.add(u_userNumber);

                // A new object is built instead of reusing the entry, so a teacher row carries
                // only these three keys plus the classList added below.
                jsonObj = new JSONObject();
                JSONUtil.put(jsonObj, "u_userNumber", u_userNumber);
                JSONUtil.put(jsonObj, "teacherName", name);
                JSONUtil.put(jsonObj, "isToday", isToday);
                groupArr.put(jsonObj);
            }
        }

        //강사별로 classList 생성
        int teacherTotal = groupArr.length();   //중복 제거된 강사 수
        for (int i = 0; i < teacherTotal; i++) {
            jsonObj = JSONUtil.getJSONObject(groupArr, i);
            userNumberString = JSONUtil.getString(jsonObj, "u_userNumber");
            classArr = new JSONArray(); //temp
            
            //i. 해당 teacher의 수업을 찾아서 classList에 넣어줌
            for (int j = 0; j < total; j++) {
                groupObj = JSONUtil.getJSONObject(arry, j);
                // Matching uses string equality on the same key used for de-duplication above.
                if( userNumberString.equals( JSONUtil.getString(groupObj, "u_userNumber") )){
                    classArr.put(groupObj);
                }
            }

            //ii. 위에서 찾은 class를 teacher에 귀속시킴
            JSONUtil.put(jsonObj, "classList", classArr);
            if (classArr.length() != 0) {                   //조합된 classList가 없는 경우 최종 data set에서 제외
                resultArr.put(jsonObj);
            }
        }

        return resultArr;
    }

    /**
     * Requests the three arrays with mU_AppNumber, mSchoolID and mCd_userTypeID and shows a
     * progress indicator for the request; all data fields and the pager are set up in the success
     * callback.
     */
    private void CallApi_GetTeacherClassList() {
        MyHttpClient myHttpClient = CallApi.getInstance(getContext())
                .GetTeacherClassList( mU_AppNumber, mSchoolID, mCd_userTypeID);
        myHttpClient.addProgress(getContext());
        myHttpClient.execute(new MyHttpCallback(getContext(), myHttpClient) {
            @Override
            protected void resultSuccess(Call call, int resultCd, String resultMsg, JSONObject jsonObject, Response response) {
                JSONArray classGroup = JSONUtil.getJSONArray(jsonObject, "entityClassGroup");
                JSONArray classRoom = JSONUtil.getJSONArray(jsonObject, "entityClass");
                JSONArray classTeacher = JSONUtil.getJSONArray(jsonObject, "entityClassTeacher");
                
                //응답에 배열이 없으면 빈 배열로 대체
                if( classGroup == null ){
                    classGroup = new JSONArray();
                }
                if( classRoom == null ){
                    classRoom = new JSONArray();
                }
                if( classTeacher == null ){
                    classTeacher = new JSONArray();
                }
                mOriginClassGroupArry = classGroup;
                mOriginClassArry = classRoom;
                mOriginClassTeacherArry = classTeacher;

                //GROUP이 없는 class, schoolRoom
                JSONObject nullGroup = new JSONObject();
                // Given topGroupID 0, so convertClassGroupArry collects classes whose
                // cd_classGroupTypeID is 0 under this unnamed group.
                JSONUtil.put(nullGroup, "topGroupID", 0);
                JSONUtil.put(nullGroup, "topGroupName", "그룹 미지정");
                mOriginClassGroupArry =  JSONUtil.add(mOriginClassGroupArry,nullGroup,0);

                //어댑터 데이터 생성
                mClassGroupArry = convertClassGroupArry(mOriginClassGroupArry,mOriginClassArry);
                mTeacherGroupArry = convertTeacherGroupArry(mOriginClassTeacherArry);   //RecyclerView에 넣을 data 생성

                // Created only after both list fields are set, because the pager calls getItem,
                // which reads them, as soon as the adapter is attached.
                mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mTabLayout.getTabCount());
                mViewPager.setAdapter(mPagerAdapter);
                mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
                mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        // Fades pages by distance from the centre: position 0 gives alpha 1,
                        // position 0.5 gives 0.5, and position 1 or -1 gives 0.
                        page.setAlpha(Math.abs(1 - Math.abs(position)));  // for Alpha Animation
                    }
                });

            }

            @Override
            protected void resultFailure(Call call, String errors) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
