/*
 * Shows one class's students and their attendance for a chosen day, and posts attendance changes
 * for the students picked in the list. The class JSON in the intent gives the class ID and title.
 * init sets the week calendar to today and starts the slider-date request, whose callbacks chain
 * into the attendance-list request for mSelectDate; that request fills the header, the adapter
 * and, through CheckAtttendDate, the calendar's markers. Picking a date, the today button or the
 * refresh button runs the list or the whole chain again. Picked rows collect in
 * mSelectedStudentSet; a bottom-sheet button sets mSelectAttTypeID and calls bottomControllData,
 * which trims the set and opens AlertAtvPrompt, and onActivityResult posts the returned memo and
 * time through CallApi_ProcStudentAttendance, which reloads the list on success. configureListener
 * registers on the mAdapter that init creates, so init has to run first.
 */
package com.dranonia.tonglite.atv.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.adapter.RcycleAdapterAttendDetail;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.decorators.EventDecorator;
import com.dranonia.tonglite.decorators.OneDayDecorator;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AlertAtvPrompt;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.MyBottomSheetBehavior;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

//출결부 정보 설정
@SuppressWarnings({"all"})
public class AtvManageAttendDetail extends AtvBase {

    private CoordinatorLayout mCoordinatorLayout;
    // Bottom sheet holding the action buttons; its expanded or collapsed state gates select-all
    // and the back key, and it is collapsed after each successful attendance post.
    private MyBottomSheetBehavior<View> mBehavior;
    private RelativeLayout mBtnBottomSheet;
    private RelativeLayout mBtnOpenClose;
    // mLayoutCurrentControl holds the buttons for today and past days, with layout_current as the
    // part shown only for today; mLayoutFrontControl holds the buttons for days after today;
    // bottomCompareToDate chooses among them.
    private LinearLayout mLayoutCurrentControl, layout_current;
    private LinearLayout mLayoutFrontControl;
    private RelativeLayout mBtnSelectAll;

    private TextView mTxtTeacherName;
    private TextView mTxtStuCnt;
    // Action buttons for today and past days; each click sets a type ID and hands a command to
    // bottomControllData.
    private TextView mBtnSchool, mBtnLate, mBtnfLate, mBtnfNoSchool, mBtnNoSchool, mBtnGoHome, mBtnAdd, mBtnReset; //bottom list
    // Action buttons for days after today; their type IDs and commands differ from each other, as
    // their listeners show.
    private TextView mBtnNoSchoolTodo, mBtnAddTodo, mBtnAddLate, mBtnResetTodo; //bottom list

    private final int BOTTOM_SHEET_OPEN = BottomSheetBehavior.STATE_EXPANDED;
    private final int BOTTOM_SHEET_CLOSE = BottomSheetBehavior.STATE_COLLAPSED;
    // Any value of zero or less makes openCloseSetToggle flip the sheet; the two Material states
    // are positive, so they are applied as given.
    private final int BOTTOM_SHEET_TOGGLE = -1;

    private Button mBtnToday;
    private TextView mTxtOpenClose;
    private LinearLayout mLayoutTimeSchedule;
    private ImageView mImgIconOpenClose;
    private LinearLayout mLayoutMainTeacher, mLayoutTopHeader;
    private LinearLayout mHeaderClassInfo;
    private AppBarLayout mAppBarLayout;
    private RelativeLayout mBtnMoreView;

    private TextView mTxtYYYYmm;
    private ImageButton mBtnPreWeek, mBtnNextWeek, mBtnShowClassSchedule;
    private LinearLayout mLayoutDaylist;
    // Seven weekday labels, filled in setHeaderData by looking up txt_day_1 to txt_day_7.
    private TextView mTxtWeekDay[];
    private TextView mTxtNoData;
    private RelativeLayout mWrapListHeader;
    private RecyclerView mRecyclerView;
    private LinearLayout mNoDataView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RcycleAdapterAttendDetail mAdapter;
    private MaterialCalendarView mCalendarView;

    // Students picked for the next action, in pick order. JSONObject does not override equals, so
    // membership is by object identity and a remove only matches the same instance that was added.
    private LinkedHashSet<JSONObject> mSelectedStudentSet;

    private JSONObject mSelectedClassObj;

    // Command codes for bottomControllData, separate from the type IDs sent to the server: the
    // go-home button uses command 5 with type 101 and the add button command 4 with type 102.
    private final int CODE_VAL_ADD = 4;
    private final int CODE_VAL_GO_HOME = 5;
    // Reset skips the student filter and the memo prompt and asks for confirmation instead.
    private final int CODE_VAL_RESET = 99;

    // Year, zero-padded month and day of the first selection, set once in initCalendarView.
    private String mSelectYYYY;
    private String mSelectMM;
    private String mSelectDD;
    // Selected day as "yyyy.MM.dd"; every request and the selected-day marker read it, and it
    // changes only on a date pick or the today button.
    private String mSelectDate;
    private String mSelectClassID, mSelectClassName;
    // Memo returned by the prompt; it is cleared after each post, whether the post succeeds or
    // fails.
    private String mMemoStr;

    // False only while the app bar is fully collapsed; the list scroll listener raises the list
    // header only then.
    private boolean mIsAppbarExpand = true;
    // Marks the picked day; CheckAtttendDate adds it back each time it rebuilds the decorators, so
    // it outlives removeDecorators.
    private final OneDayDecorator oneDayDecorator = new OneDayDecorator(this);
    // Whether the picked day gets an extra white marker; the list callback sets or clears it only
    // when one of its two date comparisons matches, otherwise it keeps its last value.
    private boolean mIsSelectDtDeco = false;

    private java.util.Date mVisibleDate;

    // Days marked as having attendance data; the list callback adds or removes the picked day and
    // CheckAtttendDate merges in the server's dates.
    private HashSet<CalendarDay> mCheckedDateList;

    // The attendance list comes from CallApi_GetClassAttendanceList and the other three from
    // CallApi_GetClassAttSliderDate, where emptyMissingEntities turns missing ones into empty
    // arrays and the slider dates are cut down to those with isAttInfo 1.
    private JSONArray mEntityAttendanceList, mEntityClassInfo, mEntityAttSliderDate, mEntityClassDayTime;
    // HTML lines for the teacher popup, rebuilt by setHeaderData; the more button that reads it
    // stays hidden until setHeaderData has built it.
    private StringBuffer mStrBuffer;

    // Type ID for the next post and also the prompt's request code; it is -1 until a button or the
    // memo icon sets it, and reset sets it to 100 just before posting.
    private int mSelectAttTypeID = -1;
    // Row count of the current list; select-all adds this many rows, and a row pick lights
    // select-all when the picked count reaches it.
    private int mStudentCnt = 0;

    // Time chosen in the prompt as hour, colon and two-digit minute, or empty when the prompt
    // returns no time; sent with each post.
    private String attTIme = "";

    //region ## AtvBase
    @Override
    protected boolean getBundle() {

        //<< bundle read
        mSelectedClassObj = JSONUtil.createObject(getIntent().getStringExtra("BUNDLE_KEY_JSON"));
        // When createObject returns null, an empty object takes its place so the two reads below
        // have an object to read from.
        if (mSelectedClassObj == null) {
            mSelectedClassObj = new JSONObject();
        }
        //>> bundle read

        mSelectClassID = JSONUtil.getString(mSelectedClassObj, "c_classID");
        mSelectClassName = JSONUtil.getString(mSelectedClassObj, "c_className");

        return true;

    }

    @Override
    protected void setView() {

        setView(R.layout.atv_manage_attend_detail);

    }

    @Override
    protected void findView() {

        mCoordinatorLayout = findViewById(R.id.coordinator_layout);
        mBtnBottomSheet = findViewById(R.id.btn_bottom_sheet);
        mLayoutCurrentControl = findViewById(R.id.layout_current_contorl);
        layout_current = findViewById(R.id.layout_current);
        mBtnSchool = findViewById(R.id.btn_school);
        mBtnLate = findViewById(R.id.btn_late);
        mBtnfLate = findViewById(R.id.btn_flate);
        mBtnfNoSchool = findViewById(R.id.btn_fnoschool);
        mBtnNoSchool = findViewById(R.id.btn_noschool);
        mBtnGoHome = findViewById(R.id.btn_gohome);
        mBtnAdd = findViewById(R.id.btn_add);
        mBtnReset = findViewById(R.id.btn_reset);
        mLayoutFrontControl = findViewById(R.id.layout_front_contorl);
        mBtnNoSchoolTodo = findViewById(R.id.btn_noschool_todo);
        mBtnAddTodo = findViewById(R.id.btn_add_todo);
        mBtnAddLate = findViewById(R.id.btn_add_late);
        mBtnResetTodo = findViewById(R.id.btn_reset_todo);
        mAppBarLayout = findViewById(R.id.app_bar);
        mHeaderClassInfo = findViewById(R.id.header_class_info);
        mLayoutTopHeader = findViewById(R.id.layout_top_header);
        mLayoutMainTeacher = findViewById(R.id.layout_main_teacher);
        mLayoutTimeSchedule = findViewById(R.id.layout_time_schedule);
        mTxtTeacherName = findViewById(R.id.txt_teacher_name);
        mTxtStuCnt = findViewById(R.id.txt_stu_cnt);
        mLayoutDaylist = findViewById(R.id.layout_daylist);
        mBtnShowClassSchedule = findViewById(R.id.btn_show_class_schedule);
        // Only the array is made here; its slots are filled in setHeaderData.
        mTxtWeekDay = new TextView[7];
        mTxtNoData = findViewById(R.id.txt_no_data);
        mBtnMoreView = findViewById(R.id.btn_more_view);
        mWrapListHeader = findViewById(R.id.wrap_list_header);
        mCalendarView = findViewById(R.id.calendarView);
        mTxtYYYYmm = findViewById(R.id.txt_yyyy_mm);
        mBtnPreWeek = findViewById(R.id.btn_pre_week);
        mBtnNextWeek = findViewById(R.id.btn_next_week);
        mBtnToday = findViewById(R.id.btn_today);
        mBtnSelectAll = findViewById(R.id.btn_select_all);
        mBtnOpenClose = findViewById(R.id.btn_open_close);
        mTxtOpenClose = findViewById(R.id.txt_open_close);
        mImgIconOpenClose = findViewById(R.id.img_icon_open_close);
        mRecyclerView = findViewById(R.id.recyclerview);
        mNoDataView = findViewById(R.id.nodata_view);
    }

    @Override
    protected void init() {

        // Refresh reruns the whole chain: slider dates first, then the attendance list for the
        // current mSelectDate.
        setVisibleRightRefreshBtn(v -> CallApi_GetClassAttSliderDate());
        set2DepthTopBtn();
        setTopTitle(mSelectClassName);

        // Everything data-driven starts hidden; isNoData and setHeaderData reveal what the
        // responses support.
        mBtnMoreView.setVisibility(View.GONE);
        mLayoutCurrentControl.setVisibility(View.VISIBLE);
        mLayoutFrontControl.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mBtnSelectAll.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mTxtNoData.setVisibility(View.GONE);
        mLayoutDaylist.setVisibility(View.GONE);
        mTxtTeacherName.setText("");
        mTxtStuCnt.setText("");

        // initCalendarView has to run before the first request because it sets mSelectDate to
        // today; initAttendDataView runs before the adapter exists, which is why it checks
        // mAdapter for null.
        initCalendarView();

        initBottomSheet();

        initAttendDataView();

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // configureListener attaches the row listener to this adapter, so it depends on init
        // having run.
        mAdapter = new RcycleAdapterAttendDetail();
        mRecyclerView.setAdapter(mAdapter);

        CallApi_GetClassAttSliderDate();

    }

    @Override
    protected void configureListener() {
        // An offset equal to minus the total scroll range means fully collapsed; with a range of
        // 300 px, an offset of -300 clears the flag and -299 sets it.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset == appBarLayout.getTotalScrollRange() * -1) {
                mIsAppbarExpand = false;
            } else {
                mIsAppbarExpand = true;
            }
        });

        // 상단 버튼 이벤트
        //::::::::::::::::::::::::::::::::::::::::::::::::
        // 달력외 버튼 이벤트
        //---------------------------------------------------------------------------------
        // MoreView 이벤트
        mBtnMoreView.setOnClickListener(v -> {
            Alert alert = new Alert();
            // Shows the HTML teacher list built by setHeaderData under the class name.
            alert.commonAlertShowHideBtn(getContext(), mSelectClassName, mStrBuffer.toString(), false, false, true);
        });

        // CalendarView 이벤트
        mCalendarView.setOnMonthChangedListener((widget, date) -> {
            // The page date plus three days decides the label, so a week spanning two months is
            // labelled by its fourth day; a page starting on the 30th of a 31-day month shows the
            // next month.
            Calendar calendar = date.getCalendar();
            calendar.add(Calendar.DATE, 3);
            mVisibleDate = calendar.getTime();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            LogUtil.d("CalendarView date = " + year + "." + month + "." + date.getDay());
            // Calendar.MONTH is zero-based, hence the +1, and "%02d" turns 3 into "03".
            mTxtYYYYmm.setText(year + "." + String.format("%02d", month));
        });

        mCalendarView.setOnDateChangedListener((widget, day, selected)
                -> {
            LogUtil.e("onDateSelected = " + day.toString());
            // Moves the picked-day marker and redraws the decorators before the list reloads.
            oneDayDecorator.setDate(day.getDate());
            widget.invalidateDecorators();
            mSelectDate = FormatUtil.FormatCalendarGetString(day.getCalendar(), "yyyy.MM.dd");
            // Picking a date always returns to week view and clears the label's toggle, so its
            // next tap opens month view again.
            mTxtYYYYmm.setSelected(false);
            mCalendarView.state().edit()
                    .setCalendarDisplayMode(CalendarMode.WEEKS)
                    .commit();

            // initialize
            mSelectedStudentSet = new LinkedHashSet<>();

            // Chooses the button panel for the new day; the selection reset above only covers the
            // wait, since the list callback clears the selection again on success.
            bottomCompareToDate();

            CallApi_GetClassAttendanceList();
        });

        // yyyy.mm
        mTxtYYYYmm.setOnClickListener(v -> {
            // The label's selected state records the mode, selected meaning month view; each tap
            // switches to the other mode.
            if (v.isSelected()) {
                mCalendarView.state().edit()
                        .setCalendarDisplayMode(CalendarMode.WEEKS)
                        .commit();
                v.setSelected(false);
            } else {
                mCalendarView.state().edit()
                        .setCalendarDisplayMode(CalendarMode.MONTHS)
                        .commit();
                v.setSelected(true);
            }

        });

        // 주간 < 이동
        mBtnPreWeek.setOnClickListener(v -> mCalendarView.goToPrevious());

        // 주간 > 이동
        mBtnNextWeek.setOnClickListener(v -> mCalendarView.goToNext());

        // 오늘 버튼
        mBtnToday.setOnClickListener(v -> {
            // Repeats the date listener's steps for today: select and scroll to it, move the
            // marker, update mSelectDate, choose the panel and reload the list.
            Calendar today = Calendar.getInstance();
            mCalendarView.setSelectedDate(today.getTime());
            mCalendarView.setCurrentDate(CalendarDay.from(today), true);
            oneDayDecorator.setDate(today.getTime());
            mCalendarView.invalidateDecorators();
            mSelectDate = FormatUtil.FormatCalendarGetString(today, "yyyy.MM.dd");
            bottomCompareToDate();
            CallApi_GetClassAttendanceList();
        });

        // 목록 접기/펴기
        mBtnOpenClose.setOnClickListener(v -> {
            // The button's selected state means the header is collapsed; collapsing hides the top
            // header and widens the teacher row's bottom margin from 6 dp to 16 dp.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutMainTeacher.getLayoutParams();
            if (v.isSelected()) {
                // 현재 접혀진 상태이면 -> 펼치기
                params.bottomMargin = CommonUtil.getConvertDIP(getContext(), 6);
                mLayoutMainTeacher.setLayoutParams(params);
                v.setSelected(false);
                mTxtOpenClose.setText("접기");
                mLayoutTopHeader.setVisibility(View.VISIBLE);
                mImgIconOpenClose.setSelected(false);
            } else {
                // 현재 펼쳐진 상태이면 -> 접기
                params.bottomMargin = CommonUtil.getConvertDIP(getContext(), 16);
                mLayoutMainTeacher.setLayoutParams(params);
                v.setSelected(true);
                mTxtOpenClose.setText("펼치기");
                mLayoutTopHeader.setVisibility(View.GONE);
                mImgIconOpenClose.setSelected(true);
            }
        });

        // 전체 선택
        mBtnSelectAll.setOnClickListener(v -> {
            // Select-all acts only while the sheet rests expanded or collapsed, not while it is
            // dragging or settling.
            if (mBehavior.getState() == BOTTOM_SHEET_OPEN || mBehavior.getState() == BOTTOM_SHEET_CLOSE) {
                if (v.isSelected()) {
                    // Deselecting replaces the set instead of removing rows one by one.
                    mSelectedStudentSet = new LinkedHashSet<>();
                    mAdapter.setSelectAll(false);
                    v.setSelected(false);
                    mBehavior.getState();
                } else {
                    mAdapter.setSelectAll(true);
                    // Adds rows 0 to mStudentCnt - 1 of the current list to what is already
                    // picked; rows that are the same instances as entries in the set are not added
                    // twice.
                    for (int i = 0; i < mStudentCnt; i++) {
                        mSelectedStudentSet.add(JSONUtil.getJSONObject(mEntityAttendanceList, i));
                    }
                    v.setSelected(true);
                    mBehavior.getState();
                }
            }
        });

        // Recylcerview 이벤트
        mAdapter.setOnRecyclerItemClickListener((view, position, studentObj) -> {
            LogUtil.d("onRecyclerItemClickListener = " + studentObj);
            // The row's selected state is read as its new state: selected adds the student,
            // otherwise the student is removed.
            if (view.getId() == R.id.row_layout) {
                if (view.isSelected()) {
                    mSelectedStudentSet.add(studentObj);
                } else {
                    mSelectedStudentSet.remove(studentObj);
                }

                // The count decides the select-all state below: with 5 rows, 5 picked lights it
                // and 4 picked clears it.
                int selectCnt = mSelectedStudentSet.size();

                // 부분선택이면 전체선택 해제
                if (selectCnt == mStudentCnt) {
                    mBtnSelectAll.setSelected(true);
                } else {
                    mBtnSelectAll.setSelected(false);
                }

                if (selectCnt == 1) {
                    JSONObject student = new JSONObject();
                    for (java.util.Iterator it = mSelectedStudentSet.iterator(); it.hasNext(); ) {
                        student = (JSONObject) it.next();
                        System.out.print(student);
                    }
                }
            } else if (view.getId() == R.id.ic_memo) {
                // initialize
                mSelectedStudentSet = new LinkedHashSet<>();
                // The memo icon acts on that one student only, so earlier picks and row highlights
                // are dropped first.
                mAdapter.setSelectAll(false);
                int selectAttTypeId = JSONUtil.getInteger(studentObj, "cd_attendanceTypeID");
                int isAdd = JSONUtil.getInteger(studentObj, "ca_isAdd");
                // Added students use 102, and the others keep their own type, so the memo is sent
                // again with the state it belongs to.
                if (isAdd == 1) {
                    mSelectAttTypeID = 102;
                } else {
                    mSelectAttTypeID = selectAttTypeId;
                }
                // mSelectAttTypeID is set before the prompt opens because it is the request code;
                // the student is added after the call, which is in time because the result only
                // comes later through onActivityResult.
                showAlertPrompt(String.valueOf(view.getTag()));
                mSelectedStudentSet.add(studentObj);
            }
        });

        // 하단 버튼 이벤트
        //---------------------------------------------------------------------------------
        mBtnBottomSheet.setOnTouchListener((view, motionEvent) -> {
            // Returning true consumes move events on the handle; down and up are not consumed, so
            // a tap still reaches the click listener and toggles the sheet.
            return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
        });
        mBtnBottomSheet.setOnClickListener(v -> openCloseSetToggle());

        // 기존
        mBtnSchool.setOnClickListener(v -> {
            // For today and past days the command equals the type ID, except for go-home and add
            // below.
            mSelectAttTypeID = 1;
            bottomControllData(1, v);
        });
        mBtnLate.setOnClickListener(v -> {
            mSelectAttTypeID = 2;
            bottomControllData(2, v);
        });
        mBtnfLate.setOnClickListener(v -> { // 퇴실상태에서 지각
            mSelectAttTypeID = 12;
            bottomControllData(12, v);
        });
        mBtnfNoSchool.setOnClickListener(v -> { // 퇴실상태에서 미등원
            mSelectAttTypeID = 13;
            bottomControllData(13, v);
        });
        mBtnNoSchool.setOnClickListener(v -> {
            mSelectAttTypeID = 3;
            bottomControllData(3, v);
        });
        mBtnGoHome.setOnClickListener(v -> {
            // Posts as type 101 but is filtered with the go-home rules of command 5.
            mSelectAttTypeID = 101;
            bottomControllData(CODE_VAL_GO_HOME, v);
        });
        mBtnAdd.setOnClickListener(v -> {
            // Posts as type 102 but is filtered with the add rules of command 4.
            mSelectAttTypeID = 102;
            bottomControllData(CODE_VAL_ADD, v);
        });
        mBtnReset.setOnClickListener(v -> {
            // The type ID is left as it is; the reset path sets it to 100 after confirmation.
            bottomControllData(CODE_VAL_RESET, v);
        });

        // 선택일 이후
        mBtnNoSchoolTodo.setOnClickListener(v -> {
            // For future days the type ID and the command differ: this filters as command 3 but
            // posts type 13.
            mSelectAttTypeID = 13; // 미등원
            bottomControllData(3, v);
        });
        mBtnAddTodo.setOnClickListener(v -> {
            mSelectAttTypeID = 102; // 등원
            // Both add buttons filter as command 4 but post different types, 102 here and 12
            // below.
            bottomControllData(4, v);
        });
        mBtnAddLate.setOnClickListener(v -> {
            mSelectAttTypeID = 12; // 지각
            bottomControllData(4, v);
        });
        mBtnResetTodo.setOnClickListener(v -> {
            mSelectAttTypeID = 3; // 결석
            // Filters as reset; the 3 set here is replaced by 100 once the reset is confirmed.
            bottomControllData(99, v);
        });


        //---------------------------------------------------------------------------------
        // 수업일정 이벤트
        mLayoutTimeSchedule.setOnClickListener(v -> {
            Alert alert = new Alert();
            // Popup of the class schedule from the slider response.
            alert.attendScheduleAlert(getContext(), mEntityClassDayTime);
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll offset in pixels; past 100 px with the app bar collapsed the header gets
                // an elevation of 50, otherwise it lies flat.
                int currentOffsetY = recyclerView.computeVerticalScrollOffset();
                // setClipToOutline and setTranslationZ only exist from Lollipop on, hence the
                // version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mWrapListHeader.setClipToOutline(false);
                    if (currentOffsetY > 100 && !mIsAppbarExpand) {
                        mWrapListHeader.setTranslationZ(50f);
                    } else {
                        mWrapListHeader.setTranslationZ(0f);
                    }
                }
                LogUtil.d("onScrolled : " + recyclerView.computeVerticalScrollOffset());
            }
        });
    }
    //endregion

    private void initCalendarView() {

        // Starts empty and is filled after each list load.
        mCheckedDateList = new HashSet<>();

        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        mCalendarView.setArrowColor(AndroidExceptUtil.getColor(getContext(), R.color.colorBaseTheme));
        mCalendarView.setTopbarVisible(false);
        mCalendarView.setTitleAnimationOrientation(MaterialCalendarView.VERTICAL);
        mCalendarView.setHeaderTextAppearance(R.style.TextAppearance_MaterialCalendarWidget_Header);
        mCalendarView.setDateTextAppearance(R.style.TextAppearance_MaterialCalendarWidget_Date);
        mCalendarView.setWeekDayTextAppearance(R.style.TextAppearance_MaterialCalendarWidget_WeekDay);

        // Today is both the first selection and the source of mSelectDate, so the first requests
        // ask for today.
        Calendar instance = java.util.Calendar.getInstance();
        mCalendarView.setSelectedDate(instance.getTime());

        mCalendarView.addDecorators(oneDayDecorator);
        // The selectable range runs from 180 days before now to 7 days after.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.DATE, -180);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.DATE, 7);
        mSelectYYYY = String.valueOf(mCalendarView.getSelectedDate().getYear());
        // As with Calendar.MONTH, the month here is zero-based, so it gets +1 and two digits, e.g.
        // 0 becomes "01".
        mSelectMM = String.format("%02d", mCalendarView.getSelectedDate().getMonth() + 1);
        mSelectDD = String.format("%02d", mCalendarView.getSelectedDate().getDay());
        mSelectDate = FormatUtil.FormatCalendarGetString(instance, "yyyy.MM.dd");
        mTxtYYYYmm.setText(mSelectYYYY + "." + mSelectMM);
        // Weeks start on Monday and the view opens in week mode within the range above.
        mCalendarView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(CalendarDay.from(calendar1))
                .setMaximumDate(CalendarDay.from(calendar2))
                .setCalendarDisplayMode(CalendarMode.WEEKS)
                .commit();
    }


    private void initBottomSheet() {
        // The cast needs the layout's bottom_sheet to use MyBottomSheetBehavior; any other
        // behavior throws ClassCastException here.
        mBehavior = (MyBottomSheetBehavior<View>) BottomSheetBehavior.from(
                mCoordinatorLayout.findViewById(R.id.bottom_sheet)
        );

        mBehavior.setLocked(true);
        // The callback only logs state changes and slide offsets.
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.e(getClass().getName(), "onStateChanged - " + newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                Log.e(getClass().getName(), "slideOffset - " + slideOffset);
            }
        });
    }


    private void initAttendDataView() {
        // Clears button highlights and the selection; called from init before the adapter exists
        // and after each list load before the new rows go in.
        mBtnSelectAll.setSelected(false);
        mBtnSchool.setSelected(false);
        mBtnLate.setSelected(false);
        mBtnNoSchool.setSelected(false);

        mBtnAdd.setSelected(false);
        mBtnGoHome.setSelected(false);

        // initialize
        mSelectedStudentSet = new LinkedHashSet<>();
        // mAdapter is still null on the call from init.
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    private void showAlertPrompt(String memo) {
        //<< bundle write
        Intent intent = new Intent();
        // The prompt gets a title, the type being recorded and the starting memo, which is empty
        // for bulk actions and the row's tag for the memo icon.
        intent.setClass(this, AlertAtvPrompt.class);
        intent.putExtra("BUNDLE_KEY_TITLE", "출결메모");
        intent.putExtra("BUNDLE_KEY_SELECT_ATTEND", mSelectAttTypeID);
        intent.putExtra("BUNDLE_KEY_DATA", memo);
        // The type ID doubles as the request code, and onActivityResult only acts when the
        // returned code equals the current mSelectAttTypeID, so this field must not change while
        // the prompt is open.
        startActivityForResult(intent, mSelectAttTypeID);
        //>> bundle write
    }

    private void openCloseSetToggle() {
        openCloseSetToggle(BOTTOM_SHEET_TOGGLE);
    }

    private void openCloseSetToggle(int state) {
        // A positive state is applied as given and leaves the handle's selected state alone;
        // otherwise the sheet flips, e.g. expanded becomes collapsed and the handle is deselected.
        if (state > 0) {
            mBehavior.setState(state);
        } else {
            if (mBehavior.getState() == BOTTOM_SHEET_OPEN) {
                mBehavior.setState(BOTTOM_SHEET_CLOSE);
                mBtnBottomSheet.setSelected(false);
            } else {
                mBehavior.setState(BOTTOM_SHEET_OPEN);
                mBtnBottomSheet.setSelected(true);
            }
        }
    }

    private void bottomControllData(int cmd, View v) {
        // Until at least one student is picked, a toast is the only effect.
        if (mSelectedStudentSet.isEmpty()) {
            Alert.toastShort(getContext(), "원생을 먼저 선택해 주세요.");
        } else {
            // All action buttons lose their highlight, and none is highlighted again afterwards.
            mBtnSchool.setSelected(false);
            mBtnLate.setSelected(false);
            mBtnNoSchool.setSelected(false);

            mBtnGoHome.setSelected(false);
            mBtnAdd.setSelected(false);
            mBtnReset.setSelected(false);

            mBtnfNoSchool.setSelected(false);
            mBtnfLate.setSelected(false);
            mBtnNoSchoolTodo.setSelected(false);

            mBtnAddLate.setSelected(false);
            mBtnResetTodo.setSelected(false);


            // The iterator lets students be removed from the set while it is walked.
            Iterator<JSONObject> iterator = mSelectedStudentSet.iterator();

            // Except for reset, students the action does not apply to are dropped from the
            // selection.
            if (CODE_VAL_RESET != cmd) {
                while (iterator.hasNext()) {
                    JSONObject next = iterator.next();
                    // Missing fields read as 0 or "0", so a student without an attendance record
                    // has ca_tblID "0".
                    int attendanceTypeID = JSONUtil.getInteger(next, "cd_attendanceTypeID", 0);
                    String caTblId = JSONUtil.getString(next, "ca_tblID", "0");
                    int isAdd = JSONUtil.getInteger(next, "ca_isAdd", 0);
                    int isGoHome = JSONUtil.getInteger(next, "ca_isGoHome", 0);

                    boolean matched = false;

                    // Comparing as strings gives the same result as cmd == 5. Go-home keeps only
                    // students not yet sent home who have a record and whose type is 1 or 2 or who
                    // are added.
                    if (("" + cmd).equals("" + CODE_VAL_GO_HOME)) {
                        matched = isGoHome == 0 && !caTblId.equals("0") && (attendanceTypeID == 1 || attendanceTypeID == 2 || isAdd == 1);
                        // 퇴실 : 미퇴실 + id 있음 + 등원 + 지각 + 등록
                    } else if (("" + cmd).equals("" + CODE_VAL_ADD) && !caTblId.equals("0")) {
                        // Add with a record keeps only students not yet added; add without a
                        // record falls through to the last branch.
                        matched = isAdd == 0 && !caTblId.equals("0"); // 등록 : 출결정보가 있으면 미등록 원생만
                    } else {
                        // Otherwise students whose current type differs from the command are kept,
                        // e.g. command 1 drops those already at type 1 and keeps those at 2 or 0.
                        matched = cmd != attendanceTypeID;
                    }

                    if (!matched) {
                        iterator.remove();
                    }
                }
            }

            // Every command but reset needs someone left after the filter before the prompt opens.
            if (cmd == 1 || cmd == 2 || cmd == 3 || cmd == CODE_VAL_ADD || cmd == CODE_VAL_GO_HOME || cmd == 12 || cmd == 13) {
                // When the filter emptied the set, rows can still look picked, so closing the
                // alert clears the adapter's selection.
                if (mSelectedStudentSet.size() == 0) {
                    Alert alert = new Alert();
                    alert.setOnCloseListener((dialog, which) -> {
                        mAdapter.setSelectAll(false);
                        mAdapter.notifyDataSetChanged();
                    });
                    alert.commonAlert(this, "확인", "출결 처리할 대상이 없습니다.");
                } else {
                    // Bulk actions start the prompt with an empty memo.
                    CommonUtil.hideKeyPad2(v, getContext());
                    showAlertPrompt("");
                }
            } else if (cmd == CODE_VAL_RESET) {
                // Reset posts right after confirmation, without the prompt, using the memo and
                // time currently stored.
                CommonUtil.hideKeyPad2(v, getContext());
                Alert alert = new Alert();
                alert.setOnCloseListener((dialog, which) -> {
                    // Only a close with 1 posts, and type 100 marks the reset.
                    if (which == 1) {
                        mSelectAttTypeID = 100;
                        CallApi_ProcStudentAttendance();
                    }
                });
                alert.commonAlert(getContext(), "알림", "선택한 원생의 출결처리를 초기화 합니다.<br>출결 초기화를 진행하시겠습니까?", "확인", "취소");
            }
        }
    }

    // 오늘날짜 비교
    private void bottomCompareToDate() {
        // Today is formatted and parsed back so its time of day is dropped before it is compared
        // with the selected day.
        Date formatSelectDate = FormatUtil.FormatStringGetDate(mSelectDate, "yyyy.MM.dd");
        Date today = FormatUtil.FormatStringGetDate(FormatUtil.FormatDateGetString(new java.util.Date(), "yyyy.MM.dd"));

        int compare = formatSelectDate.compareTo(today);
        // A future day shows only the future panel.
        if (compare > 0) {
            mLayoutCurrentControl.setVisibility(View.GONE);
            mLayoutFrontControl.setVisibility(View.VISIBLE);
        } else {
            // A past day shows the current panel without layout_current; today shows it with
            // layout_current.
            if (compare < 0) {
                mLayoutCurrentControl.setVisibility(View.VISIBLE);
                mLayoutFrontControl.setVisibility(View.GONE);
                layout_current.setVisibility(View.GONE);
            } else {
                mLayoutCurrentControl.setVisibility(View.VISIBLE);
                mLayoutFrontControl.setVisibility(View.GONE);
                layout_current.setVisibility(View.VISIBLE);
            }
        }
    }

    //region ## Retrofit

    private void CallApi_GetClassAttSliderDate() {
        // Asks for the class info, the dates carrying attendance data and the class schedule for
        // this class and mSelectDate.
        MyHttpClient task = CallApi.getInstance(getContext()).GetClassAttSliderDate(
                mU_AppNumber,
                mSchoolID,
                mSelectClassID,
                mSelectDate
        );
        task.addProgress(getContext());
        task.execute(new MyHttpCallback(getContext(), task) {
            @Override
            protected void resultSuccess(Call call, int ResultCode, String ResultMsg, JSONObject result, Response response) {
                if (ResultCode > 0) {
                    mEntityClassInfo = JSONUtil.getJSONArray(result, "entityClassInfo");
                    mEntityAttSliderDate = JSONUtil.getJSONArray(result, "entityAttSliderDate");
                    mEntityClassDayTime = JSONUtil.getJSONArray(result, "entityClassDayTime");
                    // Runs before the filter so a missing slider list loops zero times.
                    emptyMissingEntities();
                    JSONArray hasAttList = new JSONArray();
                    // Keeps only slider dates with isAttInfo 1; three dates flagged 1, 0 and 1
                    // leave two.
                    for (int i = 0, len = mEntityAttSliderDate.length(); i < len; i++) {
                        JSONObject object = JSONUtil.getJSONObject(mEntityAttSliderDate, i);
                        int isAttInfo = JSONUtil.getInteger(object, "isAttInfo");
                        if (isAttInfo == 1) {
                            hasAttList.put(object);
                        }
                    }
                    mEntityAttSliderDate = hasAttList;

                    // The list load follows so that CheckAtttendDate sees the new dates.
                    CallApi_GetClassAttendanceList();
                } else {
                    // A non-positive code only shows a toast with the code; the list is not
                    // loaded.
                    Alert.toastShort(getContext(), ResultCode + "\n" + getResources().getString(R.string.network_connect_fail));
                }
            }

            @Override
            protected void resultFailure(Call call, String t) {
                // On failure the list still loads, with empty arrays wherever nothing has been
                // received.
                emptyMissingEntities();
                CallApi_GetClassAttendanceList();
            }
        });
    }

    /**
     * Entity lists the slider call did not fill become empty ones, so the attendance list, the
     * schedule popup and the calendar's date task can read them.
     */
    private void emptyMissingEntities() {
        if (mEntityClassInfo == null) {
            mEntityClassInfo = new JSONArray();
        }
        if (mEntityClassDayTime == null) {
            mEntityClassDayTime = new JSONArray();
        }
        if (mEntityAttSliderDate == null) {
            mEntityAttSliderDate = new JSONArray();
        }
    }

    private void CallApi_GetClassAttendanceList() {
        MyHttpClient task = CallApi.getInstance(getContext()).GetClassAttendanceList(
                mU_AppNumber
                , mSchoolID
                , mSelectClassID
                , mSelectDate
        );
        task.addProgress(getContext());
        task.execute(new MyHttpCallback(getContext(), task) {

            @Override
            protected void resultSuccess(Call call, int ResultCode, String ResultMsg, JSONObject result, Response response) {
                if (ResultCode > 0) {
                    // A missing list becomes empty so setHeaderData can read its length.
                    mEntityAttendanceList = JSONUtil.getJSONArray(result, "entityAttendanceList");
                    if (mEntityAttendanceList == null) {
                        mEntityAttendanceList = new JSONArray();
                    }
                    // Header first, then initAttendDataView clears the selection and old rows
                    // before the new rows are set.
                    setHeaderData();
                    initAttendDataView();
                    if (mEntityAttendanceList.length() > 0) {
                        isNoData(false);
                        mAdapter.setItemData(mEntityAttendanceList);
                        mAdapter.setSelectedDate(mSelectDate);
                        mAdapter.notifyDataSetChanged();
                        // The first row's isAttInfo stands for the whole day.
                        JSONObject attendanceListObject = JSONUtil.getJSONObject(mEntityAttendanceList, 0);
                        int isAttInfo = JSONUtil.getInteger(attendanceListObject, "isAttInfo", 0);
                        Calendar formatCalendar = FormatUtil.FormatStringGetCalendar(mSelectDate, "yyyy.MM.dd");
                        CalendarDay mSelectedDay = CalendarDay.from(formatCalendar);
                        java.util.Date now = java.util.Calendar.getInstance().getTime();
                        java.util.Date formatDate = mSelectedDay.getDate();

                        java.util.Calendar selectCalendar = mCalendarView.getSelectedDate().getCalendar();
                        java.util.Calendar formatCalendar2 = mSelectedDay.getCalendar();

                        int compareToDate = now.compareTo(formatDate);
                        int compareDate = CommonUtil.compareDate(selectCalendar, formatCalendar2);

                        // A day with data is added to mCheckedDateList and one without is removed;
                        // mIsSelectDtDeco changes only when one of the two comparisons matches.
                        if (isAttInfo == 1) {
                            if (compareToDate == 0 || compareDate == 1) {
                                mIsSelectDtDeco = true;
                            }
                            mCheckedDateList.add(mSelectedDay);
                        } else {
                            if (compareToDate == 0 || compareDate == 1) {
                                mIsSelectDtDeco = false;
                            }
                            mCheckedDateList.remove(mSelectedDay);
                        }
                        // Each load starts the decorator task on its own new single-thread
                        // executor.
                        new CheckAtttendDate().executeOnExecutor(Executors.newSingleThreadExecutor());
                    } else {
                        // An empty list shows the no-data view; initAttendDataView has already
                        // cleared the adapter.
                        mAdapter.notifyDataSetChanged();
                        isNoData(true);
                    }

                } else {
                    // A non-positive code also shows the no-data view and leaves the header as it
                    // was.
                    isNoData(true);
                }
            }

            @Override
            protected void resultFailure(Call call, String t) {
                // A failed list request closes the screen.
                finish();
            }
        });
    }

    private void CallApi_ProcStudentAttendance() {

        // Builds three comma lists from the picked students in pick order, each with a trailing
        // comma, e.g. user numbers 7 and 9 give "7,9,"; missing fields are sent as "0".
        Iterator<JSONObject> iterator = mSelectedStudentSet.iterator();
        JSONObject student = null;

        int selectCnt = mSelectedStudentSet.size();

        String stUserNumberList = "";
        String caIDList = "";
        String csIDList = "";

        int exceptAttTypeCnt = 0;
        boolean isShowPopup = false;
        while (iterator.hasNext()) {
            student = iterator.next();
            int attID = JSONUtil.getInteger(student, "cd_attendanceTypeID", 0);
            String stUserNumber = JSONUtil.getString(student, "u_userNumber", "0");
            String csID = JSONUtil.getString(student, "cs_classStudentID", "0");
            String caID = JSONUtil.getString(student, "ca_tblID", "0");
            // Counts students whose current type is neither 1 nor 2.
            if (!(attID == 1 || attID == 2)) {
                exceptAttTypeCnt++;
                if (!isShowPopup) {
                    isShowPopup = true;
                }
            }
            stUserNumberList += stUserNumber + ",";
            csIDList += csID + ",";
            caIDList += caID + ",";
        }

        LogUtil.d("isShowPopup = " + isShowPopup);
        LogUtil.d("selectCnt = " + selectCnt);
        LogUtil.d("exceptAttTypeCnt = " + exceptAttTypeCnt);
        LogUtil.d("stUserNumberList = " + stUserNumberList);
        LogUtil.d("csIDList = " + csIDList);
        LogUtil.d("caIDList = " + caIDList);


        // For go-home a notice says only type 1 and 2 students are sent home; 3 picked with 1
        // outside still posts all 3, while 3 picked with 3 outside stops here.
        if (isShowPopup && mSelectAttTypeID == 101) {
            Alert alert = new Alert();
            alert.commonAlert(getContext(), "현재 출결상태가 [등원, 지각]인<br>원생만 하원 처리 됩니다.");
            if (selectCnt == exceptAttTypeCnt) {
                return;
            }
        }

        // The lists go out with the memo and time from onActivityResult; mSelectAttTypeID is the
        // type recorded.
        MyHttpClient task = CallApi.getInstance(getContext()).ProcStudentAttendance(
                mU_AppNumber //	사용자정보
                , mSchoolID //	학교정보
                , mSelectClassID //	수업정보 ID
                , mSelectDate //	날짜
                , mSelectAttTypeID //	출결 type ID
                , stUserNumberList //	콤마로 구분한 userNum 값
                , caIDList //	출결정보 테이블의 ID
                , csIDList  //	classstudentList
                , mMemoStr //	출결메모
                , mSchoolFeeType
                , attTIme
        );
        task.addProgress(getContext(), false);
        task.execute(new MyHttpCallback(getContext(), task) {

            @Override
            protected void resultSuccess(Call call, int ResultCode, String ResultMsg, JSONObject result, Response response) {
                // The memo is used once and cleared on success and on failure.
                mMemoStr = "";
                if (ResultCode > 0) {
                    // On success the sheet collapses, the list reloads, which also clears the
                    // selection, and any server message is shown.
                    openCloseSetToggle(BOTTOM_SHEET_CLOSE);
                    CallApi_GetClassAttendanceList();
                    if (!FormatUtil.isNullorEmpty(ResultMsg)) {
                        Alert alert = new Alert();
                        alert.commonAlert(getContext(), ResultMsg);
                    }
                }
            }

            @Override
            protected void resultFailure(Call call, String t) {
                mMemoStr = "";
            }
        });
    }

    //endregion
    private void isNoData(boolean isNoData) {
        // Switches between the no-data view and the list with its select-all button.
        if (isNoData) {
            mNoDataView.setVisibility(View.VISIBLE);
            mBtnSelectAll.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mNoDataView.setVisibility(View.GONE);
            mBtnSelectAll.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setHeaderData() {
        mStrBuffer = new StringBuffer();
        // Only the first class info item is read.
        JSONObject item = JSONUtil.getJSONObject(mEntityClassInfo, 0);
        String teacherNameList = JSONUtil.getString(item, "teacherNameList");
        try {
            // teacherNameList is comma-separated with the main teacher first; a null value makes
            // split throw and lands in the catch.
            String[] split = teacherNameList.split(",");
            int len = split.length;
            String teacherName = split[0];
            // With several teachers the label becomes the first name plus the count of the others,
            // e.g. "A,B,C" gives "A 외2명", and the popup lists A as main teacher then B and C, with
            // no line break after the last.
            if (len > 1) {
                mBtnMoreView.setVisibility(View.VISIBLE);
                int totCnt = len - 1;
                teacherName += " 외" + totCnt + "명";
                for (int i = 0; i < len; i++) {
                    String s = split[i];
                    if (i == 0) {
                        mStrBuffer.append("<font color='#252525'><b>대표담임 : " + s + "</b></font><br>");
                    } else if (i == totCnt) {
                        mStrBuffer.append("<font color='#585858'>담임 : " + s + "</font>");
                    } else {
                        mStrBuffer.append("<font color='#585858'>담임 : " + s + "</font><br>");
                    }
                }
            }
            // An empty first name shows the no-teacher text.
            teacherName = FormatUtil.isNullorEmpty(teacherName) ? "담임 정보가 없습니다." : teacherName;
            mTxtTeacherName.setText(teacherName);
        } catch (Exception e) {
            mTxtTeacherName.setText("담임 정보가 없습니다.");
        }

        // dayNameList holds weekday names matching the labels' texts; without it the no-data text
        // replaces the day row.
        String classDayList = JSONUtil.getString(item, "dayNameList");
        if (FormatUtil.isNullorEmpty(classDayList)) {
            mTxtNoData.setVisibility(View.VISIBLE);
            mLayoutDaylist.setVisibility(View.GONE);
        } else {
            String[] split = classDayList.split(",");
            for (int i = 0; i < 7; i++) {
                // Labels are found by name, txt_day_1 to txt_day_7; each is hidden, then shown
                // again if its text equals any listed name.
                int textViewID = getResources().getIdentifier("txt_day_" + (i + 1), "id", getPackageName());
                mTxtWeekDay[i] = findViewById(textViewID);
                mTxtWeekDay[i].setVisibility(View.GONE);
                String dayName = mTxtWeekDay[i].getText().toString();
                for (String value : split) {
                    if (value.equals(dayName)) {
                        mTxtWeekDay[i].setVisibility(View.VISIBLE);
                    }
                }
            }

            mTxtNoData.setVisibility(View.GONE);
            mLayoutDaylist.setVisibility(View.VISIBLE);
            // Registering on each load replaces the previous listener.
            mBtnShowClassSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Alert().attendScheduleAlert(getContext(), mEntityClassDayTime);
                }
            });
        }

        // Needs mEntityAttendanceList to be non-null, which the list callback ensures before
        // calling here.
        mStudentCnt = mEntityAttendanceList.length();
        mTxtStuCnt.setText(mStudentCnt + "명");
    }

    // Activity 결과 처리
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.intent(data);

        // Only a RESULT_OK for the type currently being recorded posts; cancelling the prompt
        // posts nothing.
        if (requestCode == mSelectAttTypeID && resultCode == Activity.RESULT_OK) {
            mMemoStr = data.getStringExtra("RESULT_DATA");
            // -1 means the prompt sent no time.
            int hour = data.getIntExtra("RESULT_HOUR", -1);
            int min = data.getIntExtra("RESULT_MIN", -1);

            if (hour == -1 || min == -1) {
                attTIme = "";
            } else {
                // Minutes under 10 get a leading zero and hours none: 9 and 5 give "9:05", 14 and
                // 30 give "14:30".
                if (min >= 0 && min < 10) {
                    attTIme = hour + ":0" + min;
                } else {
                    attTIme = hour + ":" + min;
                }
            }

            // Posts for the students still in mSelectedStudentSet.
            CallApi_ProcStudentAttendance();
        }

    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded sheet and closes the screen only when the sheet is not
        // expanded.
        if (mBehavior.getState() == BOTTOM_SHEET_OPEN) {
            openCloseSetToggle(BOTTOM_SHEET_CLOSE);
        } else {
            finish();
        }
    }

    // Reads the server's attendance dates off the main thread, then merges them into
    // mCheckedDateList and adds the decorators on the main thread.
    private class CheckAtttendDate extends AsyncTask<Void, Void, HashSet<CalendarDay>> {

        @Override
        protected HashSet<CalendarDay> doInBackground(Void... voids) {
            HashSet<CalendarDay> dates = new HashSet<>();
            // Reads mEntityAttSliderDate, which the slider callback has already cut down to dates
            // with isAttInfo 1.
            for (int i = 0, len = mEntityAttSliderDate.length(); i < len; i++) {
                JSONObject item = JSONUtil.getJSONObject(mEntityAttSliderDate, i);
                String attDate = JSONUtil.getString(item, "attDate");
                // Each attDate is parsed as "yyyy.MM.dd" into a CalendarDay, and the set drops
                // repeated days.
                Calendar formatCalendar = FormatUtil.FormatStringGetCalendarNull(attDate, "yyyy.MM.dd");
                dates.add(CalendarDay.from(formatCalendar));
            }
            return dates;
        }

        @Override
        protected void onPostExecute(HashSet<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);
            // Skips the view work when the activity is already finishing.
            if (isFinishing()) {
                return;
            }
            // Merged, not replaced, so the picked day added by the list callback stays.
            mCheckedDateList.addAll(calendarDays);
            Date now = Calendar.getInstance().getTime();
            // All decorators are removed and rebuilt: the picked-day marker, then the
            // theme-colored marker for every day with data, given a copy so later changes to
            // mCheckedDateList do not reach it.
            mCalendarView.removeDecorators();
            mCalendarView.addDecorator(oneDayDecorator);
            mCalendarView.addDecorator(new EventDecorator(now, AndroidExceptUtil.getColor(getContext(), R.color.colorBaseTheme), new HashSet<>(mCheckedDateList)));

            Calendar formatCalendar = FormatUtil.FormatStringGetCalendar(mSelectDate, "yyyy.MM.dd");
            CalendarDay mSelectedDay = CalendarDay.from(formatCalendar);
            HashSet<CalendarDay> selectedDate = new HashSet<>();
            // When mIsSelectDtDeco is set, the picked day also gets a white marker, added last.
            if (mIsSelectDtDeco) {
                selectedDate.add(mSelectedDay);
                mCalendarView.addDecorator(new EventDecorator(now, AndroidExceptUtil.getColor(getContext(), R.color.white), selectedDate));
            }
        }
    }
}
