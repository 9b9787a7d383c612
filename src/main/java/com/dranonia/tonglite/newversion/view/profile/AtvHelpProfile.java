/*
 * Shows a user's profile screen. It reads user and app identifiers and int codes from the
 * launching intent, passes them to a ProfileViewModel, and requests the profile, which it then
 * renders in writeOK. writeOK fills the shared header: a circular photo, name, ID, and phone with
 * call and SMS buttons. It then stores the teacher, sub-class and child counts in fields and calls
 * bodyInflate, which picks a body layout by user type code (student, teacher or parent) and fills
 * it with class, parent or child rows. Call and SMS actions open an Alert dialog before any tel:
 * or smsto: intent is started. A question button opens HelpWriteActivity for the target user; it
 * is hidden on the viewer's own profile and shown only when Constants.HELPSTATUS is set.
 */
package com.dranonia.tonglite.newversion.view.profile;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.databinding.AtvHelpProfileBinding;
import com.dranonia.tonglite.newversion.model.ProfileInfo;
import com.dranonia.tonglite.newversion.view.commnunity.help.HelpWriteActivity;
import com.dranonia.tonglite.newversion.viewmodel.BaseViewModelActivity;
import com.dranonia.tonglite.newversion.viewmodel.profile.ProfileViewModel;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.InflateUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.MyImageView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Acts as its own ProfileModelInterface, so the view model reports results back through writeOK
 * and showMessageDialog on this activity.
 */
public class AtvHelpProfile extends BaseViewModelActivity<ProfileViewModel> implements ProfileViewModel.ProfileModelInterface {

    /**
     * Size of the response's sub-class list, copied in writeOK; setTeacherClassInfo uses it as the
     * loop bound for that list, so it must match the list it reads.
     */
    private int mSubClassCnt        = 0;
    /**
     * Size of the response's child list, copied in writeOK and used as the row count in setParent.
     */
    private int mChildCnt           = 0;
    private AtvHelpProfileBinding mViewBinding;
    private RequestManager mGlideRequestManager;
    /**
     * Student body views, bound by setStudent from the inflated student layout; they stay null for
     * the other profile types.
     */
    private LinearLayout mStuRegistClassContainer = null;

    private LinearLayout mStuParentContainer      = null;

    private LinearLayout mStuInfoOtherTitle       = null;
    private LinearLayout mParentTitleLayout       = null;
    private LinearLayout mStuInfoMyType           = null;

    private LinearLayout mStuInfoOtherType        = null;
    /**
     * Teacher body views, bound by setTearcher; setTeacherClassInfo dereferences them, so
     * setTearcher must run first.
     */
    private LinearLayout mMainClassContainer      = null;
    private TextView     mMainClassCtgory         = null;
    private LinearLayout mMainClassList           = null;
    private ImageButton  mBtnMainClassMore        = null;
    private LinearLayout mSubClassContainer       = null;

    private TextView     mSubClassCtgory          = null;
    private LinearLayout mSubClassList            = null;

    private ImageButton  mBtnSubClassMore         = null;
    /**
     * Size of the main teacher class list, copied in writeOK; it drives the label gravity, the
     * visibility of the more button and the loop in the more toggle.
     */
    private int          mMainClassCnt            = 0;

    // 부모 정보
    private LinearLayout mChildContainer          = null;

    private LinearLayout mChildInfoTitle          = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setView must run before viewInit, because viewInit reaches every header view through
        // mViewBinding.
        super.onCreate(savedInstanceState);
        setView();
        LogUtil.intent(AtvHelpProfile.class.getSimpleName(), getIntent());

        // Missing int extras fall back to -1, which matches none of the user type codes that
        // bodyInflate handles.
        mViewModel.init(getIntent().getStringExtra("BUNDLE_USER_NUMBER"),
                getIntent().getStringExtra("BUNDLE_APP_NUMBERk"),
                getIntent().getStringExtra("BUNDLE_TARGET_APP_NUMBER"),
                getIntent().getIntExtra("BUNDLE_KEY_SCHOOL_ID", -1),
                getIntent().getIntExtra("BUNDLE_KEY_USER_TYPE", -1));
        // viewInit runs before the profile request so that mGlideRequestManager and the button
        // states already exist when writeOK, which uses them, renders the result.
        viewInit();
        mViewModel.callApi_GetProfileUserInfo();
    }

    private void viewInit() {
        // Compares the two user numbers as strings, so getmTargetUserNumber must not return null;
        // when they match the viewer is on their own profile and the whole question area is
        // removed.
        if (mViewModel.getmTargetUserNumber().equals(mViewModel.getmUserNumber())) { // 상담요청 버튼 있는 조건
            mViewBinding.helpContainer.setVisibility(View.GONE);
        } else {
            // The target name put in the intent is the one writeOK stored from the response, so
            // before the profile arrives it holds whatever the view model had at init.
            mViewBinding.btnHelp.setOnClickListener(v -> {
                Intent intent = new Intent(getApplicationContext(), HelpWriteActivity.class);
                intent.putExtra("PROFILEMOVE", true);
                intent.putExtra("PROFILEMM", mViewModel.getmTargetUserNumber());
                intent.putExtra("PROFILENM", mViewModel.getmTargetUserName());
                startActivity(intent);
                // Finishes this screen after starting the writer, so going back from
                // HelpWriteActivity does not return here.
                finish();
            });
        }

        mViewBinding.txtProfilePhone.setOnClickListener(v -> {
        });

        mViewBinding.activityBack.setOnClickListener(v -> {
            finish();
        });

        // Bound to the application context, so image loads are not tied to this activity's
        // lifecycle.
        mGlideRequestManager = Glide.with(getApplicationContext());
        // Starts hidden; writeOK later sets both views from Constants.HELPSTATUS once the profile
        // is known.
        mViewBinding.btnHelp.setVisibility(View.GONE);
        mViewBinding.txtHelpMessage.setVisibility(View.GONE);
    }

    protected void setView() {
        mViewBinding = (AtvHelpProfileBinding) DataBindingUtil.setContentView(this, R.layout.atv_help_profile);
    }

    @Override
    protected ProfileViewModel viewModel() {
        // The factory receives the application and this activity, so the view model can call back
        // into writeOK and showMessageDialog.
        return ViewModelProviders.of(this, new ProfileViewModel.profileFactory(getApplication(), this)).get(ProfileViewModel.class);
    }

    /**
     * Holds the body view most recently inflated by bodyInflate.
     */
    private View v;
    /**
     * Records the type on the view model, then inflates one body layout into frHelpContent by type
     * code: 40 gives the student body, 10, 11 and 20 give the teacher body, and 30 gives the
     * parent body. Any other code records the type but adds no body view.
     */
    private void bodyInflate(int MY_UserType_ID, ProfileInfo entity) {
        mViewModel.setProfileUserType(MY_UserType_ID);
        switch (MY_UserType_ID) {

            case 40:// 학생
                // Inflated without a parent and then added with addView, so the frame's default
                // layout params apply to the body.
                v = View.inflate(getApplicationContext(), R.layout.atv_profile_student, null);
                mViewBinding.frHelpContent.addView(v);
                setStudent(v, entity);
                break;

            case 10: // 교사
            case 11: // 담임
            case 20:
                v = View.inflate(getApplicationContext(), R.layout.atv_profile_teacher, null);
                mViewBinding.frHelpContent.addView(v);
                // setTearcher binds the teacher fields that setTeacherClassInfo uses next, so
                // these two calls must stay in this order.
                setTearcher(v);
                setTeacherClassInfo(entity);
                break;

            case 30: // 부모
                v = View.inflate(getApplicationContext(), R.layout.atv_profile_parent, null);
                mViewBinding.frHelpContent.addView(v);
                setParent(v, entity);
                break;
        }
    }

    /*
     *
     * 학생 프로필일때 셋팅
     *
     */
    private void setStudent(View studentView, ProfileInfo studentEntity) {

        // Looks up the student containers inside this body view and stores them in fields.
        mStuRegistClassContainer     = (LinearLayout)studentView.findViewById(R.id.stuRegistClassContainer);
        mStuInfoMyType               = (LinearLayout) studentView.findViewById(R.id.stuInfoMyType);
        mStuInfoOtherTitle           = (LinearLayout) studentView.findViewById(R.id.stuInfoOtherTitle);
        mParentTitleLayout           = (LinearLayout) studentView.findViewById(R.id.parentTitleLayout);
        mStuParentContainer          = (LinearLayout) studentView.findViewById(R.id.stuParentContainer);
        mStuInfoOtherType            = (LinearLayout) studentView.findViewById(R.id.stuInfoOtherType);
        /* 수강반 정보 */
        if (mStuInfoMyType.getChildCount() > 0) {
            mStuInfoOtherType.removeAllViews();
        }

        // getEntityClassStudent must not be null here, because size is called on it directly. With
        // zero classes, the class container and its title keep their layout defaults.
        int studentClassSize = studentEntity.getEntityClassStudent().size();
        if (studentClassSize != 0) {
            mStuRegistClassContainer.setVisibility(View.VISIBLE);
            mStuInfoOtherTitle.setVisibility(View.VISIBLE);
            for (int i = 0; i < studentClassSize; i++) {
                ProfileInfo.Student studentClassEntity = studentEntity.getEntityClassStudent().get(i);

                // Stamps each class record with the target user number and copies the user name
                // into mus_name. Integer.parseInt throws NumberFormatException unless the target
                // number is a decimal integer string.
                studentClassEntity.setU_userNumber(Integer.parseInt(mViewModel.getmTargetUserNumber()));
                studentClassEntity.setMus_name(studentClassEntity.getU_userName());
                String classNm = studentClassEntity.getC_className();

                // Adds one inflated row per class under the other-type container. The my-type
                // container is hidden on each pass, so only the other-type list is shown.
                View myInfo = InflateUtil.inflate(getApplicationContext(),R.layout.item_profile_stu_other_type, null);
                TextView txtClassNm = myInfo.findViewById(R.id.classNm);
                String classNmTxt = classNm;
                txtClassNm.setText(classNmTxt);
                mStuInfoMyType.setVisibility(View.GONE);
                mStuInfoOtherType.setVisibility(View.VISIBLE);
                mStuInfoOtherType.addView(myInfo);

            }
        }


        /* 부모님 */
        int parentEntityListSize = studentEntity.getEntityParent().size();
        // Clears earlier parent rows before the title and container are shown or hidden by count;
        // with zero parents the loop below adds nothing.
        mStuParentContainer.removeAllViews();
        if (parentEntityListSize == 0) {
            mParentTitleLayout.setVisibility(View.GONE);
            mStuParentContainer.setVisibility(View.GONE);
        }else {
            mParentTitleLayout.setVisibility(View.VISIBLE);
            mStuParentContainer.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < parentEntityListSize; i++) {
            final ProfileInfo.Parent parentEntity = studentEntity.getEntityParent().get(i);
            String parentID = parentEntity.getU_userID();
            String parentName = parentEntity.getMus_name();
            String selfParentName = parentEntity.getU_userName();
            String parentPhone = parentEntity.getMus_phoneNumber();
            String selfParentPhone = parentEntity.getU_phoneNumber();  // 부모님 폰번호
            String u_appNumber = parentEntity.getU_appNumber();

            // Each parent gets its own item_profile view. The same layout also serves child rows,
            // so the child block (childInfoType2) is hidden and the parent block is shown.
            View parentView = InflateUtil.inflate(getApplicationContext(), R.layout.item_profile, null);
            LinearLayout parentInfoLayout = (LinearLayout) parentView.findViewById(R.id.childInfoType2);
            LinearLayout parentInfoLayout2 = (LinearLayout) parentView.findViewById(R.id.parentInfoLayout);
            View topLineView = parentInfoLayout2.findViewById(R.id.topLineView);
            View bottomlineView = parentInfoLayout2.findViewById(R.id.bottomLineView);
            TextView parentNmView = (TextView) parentInfoLayout2.findViewById(R.id.txtParentNm);
            TextView parentIDView = (TextView) parentInfoLayout2.findViewById(R.id.txtParentID);
            LinearLayout selfParentNameWrap = (LinearLayout) parentView.findViewById(R.id.selfParentNameWrap);
            TextView selfParentNameView = (TextView) parentInfoLayout2.findViewById(R.id.txtSelfParentName);
            Button btnNotiSms = (Button) parentInfoLayout2.findViewById(R.id.btnParentNotiySms);
            LinearLayout parentNumberContainer = (LinearLayout) parentInfoLayout2.findViewById(R.id.parentNumberContainer);
            TextView parentPhoneView = (TextView) parentInfoLayout2.findViewById(R.id.txtParentPhone);
            ImageButton btnParentTel = (ImageButton) parentInfoLayout2.findViewById(R.id.btnParentTel);
            ImageButton btnParentSms = (ImageButton) parentInfoLayout2.findViewById(R.id.btnParentSms);

            // Attaches the parent record to the notification button as its tag and hides the
            // button; it is shown again only under the conditions checked further down.
            btnNotiSms.setTag(parentEntity);
            btnNotiSms.setVisibility(View.GONE);

            parentInfoLayout.setVisibility(View.GONE);
            parentInfoLayout2.setVisibility(View.VISIBLE);

            topLineView.setVisibility(View.GONE);
            // The self-entered name row starts hidden and is shown below only when that name
            // differs from the registered name.
            selfParentNameWrap.setVisibility(View.GONE);

            btnParentTel.setVisibility(View.VISIBLE);
            btnParentSms.setVisibility(View.VISIBLE);
            btnParentTel.setOnClickListener(v -> {
                // Reads the number from the phone TextView at click time, so it gets whatever text
                // was set on that view further down, either the formatted number or the no-number
                // placeholder.
                String phonURL = parentPhoneView.getText().toString();

                if (FormatUtil.isNullorEmpty(phonURL) || phonURL.startsWith("전화정보")) {
                    Alert.toastLong(AtvHelpProfile.this, "전화정보가 없습니다.");
                    return;
                }

                Alert alert = new Alert();
                // Only a close result of 1 starts the call; any other value closes the dialog with
                // no action.
                alert.setOnCloseListener((dialog, which) -> {
                    switch (which) {
                        case 1:
                            // startActivity throws ActivityNotFoundException when no app handles
                            // the tel: URI, and the catch turns that into a toast instead of a
                            // crash.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phonURL));
                                startActivity(intent);
                            } catch (Exception e) {
                                Alert.toastLong(getApplicationContext(), "테블릿에서는 통화를 할 수 없습니다.");
                            }
                            break;
                    }
                });
                alert.showAlert(AtvHelpProfile.this, phonURL, true, new String[]{"걸기", "취소"});

            });

            btnParentSms.setOnClickListener(v -> {
                // Checks the captured parentPhone string, not the displayed text, before asking
                // for confirmation.
                if (FormatUtil.isNullorEmpty(parentPhone) || parentPhone.startsWith("전화정보")) {
                    Alert.toastLong(AtvHelpProfile.this, "전화정보가 없습니다.");
                    return;
                }

                Alert alert = new Alert();
                alert.setOnCloseListener((dialog, which) -> {
                    switch (which) {
                        case 1:
                            String phonNo = parentPhone.replaceAll("-", "");
                            try {
                                // ACTION_SENDTO with an smsto: URI opens an SMS composer addressed
                                // to the number; the catch handles devices with no app for it.
                                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + parentPhone));
                                startActivity(intent);
                            } catch (Exception e) {
                                Alert.toastLong(getApplicationContext(), "테블릿에서는 SMS를 보낼 수 없습니다.");
                            }
                            break;
                    }
                });
                alert.showAlert(AtvHelpProfile.this, "SMS는 개인이 가입한 통신사 요금에서 문자요금이 부과됩니다.", true, new String[]{"확인", "취소"});

            });
            // Only the last parent row gets a full-width bottom divider in #dddddd, with zero side
            // margins, which closes off the list.
            if ((i + 1) == parentEntityListSize) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomlineView.getLayoutParams();
                params.rightMargin = 0;
                params.leftMargin = 0;
                bottomlineView.setLayoutParams(params);
                bottomlineView.setBackgroundColor(Color.parseColor("#dddddd"));
            }

            // Both numbers start as the placeholder and are replaced only when the value, with
            // dashes removed, is non-empty and at least 5 characters long. For example,
            // 010-1234-5678 becomes 01012345678, while 12-3 becomes 123, which is too short, so
            // the placeholder stays.
            String selfPhNo = "전화정보 없음";
            String parentPhNo = "전화정보 없음";
            if (!FormatUtil.isNullorEmpty(selfParentPhone)) {
                String tmpSlfPN = selfParentPhone.replaceAll("-", "");
                if (tmpSlfPN.length() >= 5) {
                    selfPhNo = tmpSlfPN;
                }
            }
            if (!FormatUtil.isNullorEmpty(parentPhone)) {
                String tmpPPN = parentPhone.replaceAll("-", "");
                if (tmpPPN.length() >= 5) {
                    parentPhNo = tmpPPN;
                }
            }

            // 회원 가입여부에 따라 -> 미가입일경우 학부모 아이디 칸에 '통통통 미가입' 을 띄움
            if (u_appNumber.equals("0") || u_appNumber.equals("")) {
                // The notification SMS button is shown only when the viewer's type is 10, 11 or
                // 20, the student has at least one class, and the parent has a usable number. Any
                // other viewer type leaves it hidden as set above.
                if (mViewModel.getUserType() == 10 || mViewModel.getUserType() == 11 || mViewModel.getUserType() == 20) { // 로그인한 사람이 선생님인경우
                    if (studentEntity.getEntityClassStudent().size() == 0 || parentPhNo.contains("전화정보")) { // 학생의 소속학급이 있는지 우선 확인
                        btnNotiSms.setVisibility(View.GONE);
                    } else {
                        btnNotiSms.setVisibility(View.VISIBLE);
                    }
                }
                // The ID text shown in parentheses is replaced with the not-signed-up label.
                parentID = "통통통 미가입";
            }

            parentIDView.setText("(" + parentID + ")");
            parentNmView.setText(parentName);
            // The stripped number, or the placeholder, is passed through FormatUtil.toPhoneNumber
            // for display.
            parentPhoneView.setText(FormatUtil.toPhoneNumber(parentPhNo, getApplicationContext()));
            // When the self-entered number differs from the registered one, for example
            // 01011112222 against the placeholder, the number block gets 16dp of vertical padding.
            if (!selfPhNo.equals(parentPhNo)) {
                int paddingSize = CommonUtil.getConvertDIP(getApplicationContext(), 16);
                parentNumberContainer.setPadding(0, paddingSize, 0, paddingSize);
            }
            // Calls equals on parentName, so it must not be null; the self-entered name row
            // appears only when the two names differ.
            if (!parentName.equals(selfParentName)) {
                selfParentNameView.setText(selfParentName);
                selfParentNameWrap.setVisibility(View.VISIBLE);
            }

            // Hides both the call and SMS buttons when no usable number was found, checked by the
            // placeholder text.
            if (parentPhNo.contains("전화정보")) {
                btnParentTel.setVisibility(View.GONE);
                btnParentSms.setVisibility(View.GONE);
            }

            mStuParentContainer.setVisibility(View.VISIBLE);
            mStuParentContainer.addView(parentView);
        }

    }

    /**
     * Fills the main class list from getEntityClassTeacher and the sub-class list from
     * getEntityClassTeacherSub. Each list shows its first two rows and hides the rest behind a
     * more button, and a section is hidden when its data is absent.
     */
    public void setTeacherClassInfo(ProfileInfo teacherEntity) { // 교직원 정보셋팅

        if (teacherEntity.getEntityClassTeacher() != null && teacherEntity.getEntityClassTeacher().size() > 0) {
            // Clears earlier rows first, so child index i lines up with list item i when rows are
            // looked up by position below.
            if (mMainClassList.getChildCount() > 0) {
                mMainClassList.removeAllViews();
            }

            for (int i = 0; i < teacherEntity.getEntityClassTeacher().size(); i++) {
                String description = teacherEntity.getEntityClassTeacher().get(i).getDescription();
                TextView tv = new TextView(this);
                tv.setText(description);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setSingleLine();
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv.setTextColor(Color.parseColor("#211f20"));
                // Gives row i the ID R.id.content + i, so the third row gets R.id.content + 2; the
                // sub list finds its rows again by these derived IDs.
                tv.setId(R.id.content + i);
                mMainClassList.addView(tv);
                // 3항목 이상부터 hide 한다.
                if (i >= 2) {
                    // Rows with index 2 and above start hidden. With five classes, rows 0 and 1
                    // show and rows 2 to 4 are gone.
                    TextView hTv = (TextView) mMainClassList.getChildAt(i);
                    hTv.setVisibility(View.GONE);
                }
            }
            // With more than one class the category label is aligned to the top, so it lines up
            // with the first row instead of sitting in the middle of a tall list.
            if (mMainClassCnt > 1) {
                mMainClassCtgory.setGravity(Gravity.TOP);
            } else {
                mMainClassCtgory.setGravity(Gravity.CENTER_VERTICAL);
            }
            if (mMainClassCnt > 2) {
                /* 더보기 처리 */
                mBtnMainClassMore.setVisibility(View.VISIBLE);
            } else {
                mBtnMainClassMore.setVisibility(View.GONE);
            }
            /* 전임교사 담임 더보기 이벤트 핸들러 */
            mBtnMainClassMore.setOnClickListener(v -> {
                if (mBtnMainClassMore.isSelected()) {
                    mBtnMainClassMore.setSelected(false);
                } else {
                    mBtnMainClassMore.setSelected(true);
                }
                // Loops up to mMainClassCnt, so that count must not be larger than the number of
                // rows added above, or getChildAt returns null.
                for (int i = 0; i < mMainClassCnt; i++) {
                    TextView tv = (TextView) mMainClassList.getChildAt(i);
                    if (mBtnMainClassMore.isSelected()) { // 펼치기
                        tv.setVisibility(View.VISIBLE);
                    } else { // 닫기
                        if (i >= 2) {
                            tv.setVisibility(View.GONE);
                        }
                    }
                }
            });

        } else {
            mMainClassContainer.setVisibility(View.GONE);
        }

        // The guard checks the stored count rather than the list's own size, so it relies on
        // writeOK having set mSubClassCnt from this same list.
        if (teacherEntity.getEntityClassTeacherSub() != null && mSubClassCnt > 0) {
            if (mSubClassList.getChildCount() > 0) {
                mSubClassList.removeAllViews();
            }

            for (int i = 0; i < mSubClassCnt; i++) {
                String description = teacherEntity.getEntityClassTeacherSub().get(i).description;
                TextView tv = new TextView(this);
                tv.setText(description);
                tv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setSingleLine();
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv.setTextColor(Color.parseColor("#211f20"));
                tv.setId(R.id.content + i);
                mSubClassList.addView(tv);
                // 3항목 이상부터 hide 한다.
                if (i >= 2) {
                    // Looks up the row by its derived ID instead of by position; after the list is
                    // cleared both find the same row.
                    TextView hTv = (TextView) mSubClassList.findViewById(R.id.content + i);
                    hTv.setVisibility(View.GONE);
                }
            }

            if (mSubClassCnt > 1) {
                mSubClassCtgory.setGravity(Gravity.TOP);
            } else {
                mSubClassCtgory.setGravity(Gravity.CENTER_VERTICAL);
            }
            if (mSubClassCnt > 2) {
                /* 더보기 처리 */
                mBtnSubClassMore.setVisibility(View.VISIBLE);
            } else {
                mBtnSubClassMore.setVisibility(View.GONE);
            }
        } else {
            mSubClassContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one row per child from getEntityChild, each listing the child's name and classes. It
     * uses mChildCnt as the row count, so writeOK must set that count before this runs.
     */
    private void setParent(View parentView,  ProfileInfo parentEntity) {
        if (mChildContainer == null || mChildInfoTitle == null) {
            mChildContainer = (LinearLayout) parentView.findViewById(R.id.childContainer);
            mChildInfoTitle = (LinearLayout) parentView.findViewById(R.id.childInfoTitle);
        }

        // Removes rows from an earlier render before new ones are added.
        if (mChildContainer.getChildCount() > 0) {
            mChildContainer.removeAllViews();
        }


        for (int i = 0; i < mChildCnt; i++) {
            final ProfileInfo.Child childEntity = parentEntity.getEntityChild().get(i);

            String childName = childEntity.getU_userName();
            String childID = childEntity.getU_userID();
            String childImgUrl = childEntity.getU_imgUrl();
            View chiImgView = InflateUtil.inflate(getApplicationContext(), R.layout.item_profile, null);
            LinearLayout noChildLyaout = (LinearLayout) chiImgView.findViewById(R.id.childInfoType2);
            LinearLayout chldLayoutParent = (LinearLayout) chiImgView.findViewById(R.id.parentInfoLayout);

            // Both blocks of the shared item layout are hidden, then only the child block is shown
            // again for this row.
            noChildLyaout.setVisibility(View.GONE);
            chldLayoutParent.setVisibility(View.GONE);

            noChildLyaout.setVisibility(View.VISIBLE);
            TextView childNameView = (TextView) noChildLyaout.findViewById(R.id.txtChildName);
            LinearLayout childClassView = (LinearLayout) noChildLyaout.findViewById(R.id.childClassInfo);
            View childInfoLineView = (View) noChildLyaout.findViewById(R.id.childInfoLine);


            childNameView.setText(childName);
            // Only the last child row gets the full-width #dddddd divider with zero margins.
            if ((i + 1) == mChildCnt) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childInfoLineView.getLayoutParams();
                params.rightMargin = 0;
                params.leftMargin = 0;
                childInfoLineView.setLayoutParams(params);
                childInfoLineView.setBackgroundColor(Color.parseColor("#dddddd"));
            }

            /* 학생 수강반 */
            int childClassEntitySize = parentEntity.getEntityChild().get(i).getChild().size();
            if (childClassView.getChildCount() > 0) {
                childClassView.removeAllViews();
            }
            // 20dp is converted to pixels once and used as the minimum height of every class line
            // in this row.
            int minHeight = CommonUtil.getConvertDIP(getApplicationContext(), 20);
            if (childClassEntitySize > 0) {
                for (int j = 0; j < childClassEntitySize; j++) {
                    String className = parentEntity.getEntityChild().get(i).getChild().get(j).getC_className();

                    TextView tv = new TextView(this);
                    tv.setText(className);
                    tv.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    tv.setSingleLine();
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    tv.setTextColor(Color.parseColor("#211f20"));
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setMinHeight(minHeight);
                    childClassView.addView(tv);
                }
            } else {
                TextView tv = new TextView(this);
                tv.setText("수강반이 없습니다.");
                tv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setSingleLine();
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv.setTextColor(Color.parseColor("#211f20"));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setMinHeight(minHeight);
                childClassView.addView(tv);
            }

            int childTopPadding = CommonUtil.getConvertDIP(getApplicationContext(), 20);

            LinearLayout childNameLayout = (LinearLayout) noChildLyaout.findViewById(R.id.childNameLayout);
            // Casts to RelativeLayout params, so childNameLayout must sit inside a RelativeLayout
            // in item_profile.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childNameLayout.getLayoutParams();
            // With exactly one class the name is centered vertically with no padding. With zero or
            // two or more classes it is aligned to the top with 20dp of top padding; zero classes
            // still takes this branch even though one placeholder line is shown.
            if (childClassEntitySize == 1) {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                childNameLayout.setPadding(0,0,0,0);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                childNameLayout.setPadding(0, childTopPadding, 0, 0);
            }
            childNameLayout.setLayoutParams(params);

            chiImgView.setVisibility(View.VISIBLE);
            mChildContainer.addView(chiImgView);
        } // for
    }

    /**
     * Binds the teacher body views into fields; setTeacherClassInfo reads them next, so this must
     * run first.
     */
    private void setTearcher(View teacherView) { // 교직원 정보셋팅
        mMainClassContainer = (LinearLayout)teacherView.findViewById(R.id.mainClassContainer);
        mMainClassCtgory = (TextView)teacherView.findViewById(R.id.mainClassCtgory);
        mMainClassList = (LinearLayout)teacherView.findViewById(R.id.mainClassList);
        mBtnMainClassMore = (ImageButton)teacherView.findViewById(R.id.btnMainClassMore);
        mSubClassContainer = (LinearLayout)teacherView.findViewById(R.id.subClassContainer);
        mSubClassCtgory = (TextView)teacherView.findViewById(R.id.subClassCtgory);
        mSubClassList = (LinearLayout)teacherView.findViewById(R.id.subClassList);
        mBtnSubClassMore = (ImageButton)teacherView.findViewById(R.id.btnSubClassMore);

    }

    /**
     * Does nothing unless the profile list has at least one entry, and only the first entry is
     * used for the header.
     */
    @Override
    public void writeOK(ProfileInfo entity) {
        if (entity.getEntity() != null && entity.getEntity().size() > 0) {
            ProfileInfo.Profile entityProfile = entity.getEntity().get(0);

            // 프로필 사진
            String profileImgUrl = MyImageView.convertImgUrl(entityProfile.getU_imgUrl(), 100);
            mGlideRequestManager.load(profileImgUrl).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new CropCircleTransformation(getApplicationContext())).into(mViewBinding.imgProfileFace);
            // 이름
            mViewBinding.txtProfileName.setText(entityProfile.getU_userName());
            // Stores the name on the view model so the question button's intent can send it to
            // HelpWriteActivity.
            mViewModel.setmTargetUserName(entityProfile.getU_userName());
            // 아이디
            mViewBinding.txtProfileId.setText(entityProfile.getU_userID());
            // 전화번호
            TextView txtPhoneView = mViewBinding.txtProfilePhone;
            String phoneNum= entityProfile.getMus_phoneNumber();
            txtPhoneView.setText(entityProfile.getMus_phoneNumber());
            phoneNum = entityProfile.getMus_phoneNumber();
            // The header call and SMS buttons get listeners only when the number is non-empty;
            // otherwise both are hidden.
            if (!FormatUtil.isNullorEmpty(phoneNum)) {
                mViewBinding.btnParentTel.setOnClickListener(v -> {
                    // Reads the number again from the profile at click time and uses it in the
                    // tel: URI.
                    String phonURL = entityProfile.getMus_phoneNumber();
                    phonURL.replaceAll("-", "");

                    if (FormatUtil.isNullorEmpty(phonURL) || phonURL.startsWith("전화정보")) {
                        Alert.toastLong(AtvHelpProfile.this, "전화정보가 없습니다.");
                        return;
                    }

                    Alert alert = new Alert();
                    alert.setOnCloseListener((dialog, which) -> {
                        switch (which) {
                            case 1:
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phonURL));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Alert.toastLong(getApplicationContext(), "테블릿에서는 통화를 할 수 없습니다.");
                                }
                                break;
                        }
                    });
                    alert.showAlert(AtvHelpProfile.this, phonURL, true, new String[]{"걸기", "취소"});

                });

                // Asks for confirmation about SMS charges, then opens the composer for the profile
                // number.
                mViewBinding.btnParentSms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String sndPhonFirst = entityProfile.getMus_phoneNumber();

                        if (FormatUtil.isNullorEmpty(sndPhonFirst) || sndPhonFirst.startsWith("전화정보")) {
                            Alert.toastLong(AtvHelpProfile.this, "전화정보가 없습니다.");
                            return;
                        }

                        Alert alert = new Alert();
                        alert.setOnCloseListener((dialog, which) -> {
                            switch (which) {
                                case 1:
                                    String queryNumber = sndPhonFirst.replaceAll("-", "");
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+ sndPhonFirst));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        Alert.toastLong(getApplicationContext(), "테블릿에서는 SMS를 보낼 수 없습니다.");
                                    }
                                    break;
                            }
                        });
                        alert.showAlert(AtvHelpProfile.this, "SMS는 개인이 가입한 통신사 요금에서 문자요금이 부과됩니다.", true, new String[]{"확인", "취소"});

                    }
                });

            } else { // 전화정보없음
                mViewBinding.btnParentTel.setVisibility(View.GONE);
                mViewBinding.btnParentSms.setVisibility(View.GONE);

            }


            // The counts must be set before bodyInflate, because the teacher and parent builders
            // read these fields instead of the lists' sizes. A null list leaves the count from any
            // earlier response.
            if (entity.getEntityClassTeacher() != null) {
                mMainClassCnt = entity.getEntityClassTeacher().size();
            }
            if (entity.getEntityClassTeacherSub() != null) {
                mSubClassCnt = entity.getEntityClassTeacherSub().size();
            }
            if (entity.getEntityChild() != null) { // 부모(자녀정보)
                mChildCnt = entity.getEntityChild().size();
            }

            bodyInflate(entityProfile.getCd_userTypeID(), entity);

            // The phone row is hidden only for codes 10 and 11; code 20 keeps it visible even
            // though it uses the teacher body.
            if (entity.getEntity().get(0).getCd_userTypeID() == 10 || entity.getEntity().get(0).getCd_userTypeID() == 11) { // 교사 | 담임
                mViewBinding.phoneNumWrap.setVisibility(View.GONE);
            } else {
                mViewBinding.phoneNumWrap.setVisibility(View.VISIBLE);
            }

            // 상담요청 버튼 (학생이면 '에게', 그 외 '님께')
            if (entity.getEntity().get(0).getCd_userTypeID() == 40) {
                mViewBinding.btnHelp.setText(entity.getEntity().get(0).getMus_Name() + "에게 궁금해요.");
            } else {
                mViewBinding.btnHelp.setText(entity.getEntity().get(0).getMus_Name() + "님께 궁금해요.");
            }

            // 궁금해요 버튼 표시 여부
            if (Constants.HELPSTATUS) {
                mViewBinding.btnHelp.setVisibility(View.VISIBLE);
                mViewBinding.txtHelpMessage.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.btnHelp.setVisibility(View.GONE);
                mViewBinding.txtHelpMessage.setVisibility(View.GONE);
            }

            // The hint text is set whether or not the hint is visible.
            mViewBinding.txtHelpMessage.setText("궁금해요를 누르시면 " + entity.getEntity().get(0).getMus_Name()  + "님께 질문을 하실 수 있습니다.");

        }

    }

    @Override
    public void showMessageDialog(String txtMsg) {
    }


}
