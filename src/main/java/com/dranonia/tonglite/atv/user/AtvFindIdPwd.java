/*
 * Runs a find-ID or find-password screen. The caller picks the mode through intent extras, and a
 * form is built in a container. A send button asks the server for a verification code and keeps
 * the returned code and account fields in shared fields. A find button compares the typed code
 * with the kept one. It then either shows the found ID with its join date or asks the server for a
 * temporary password. init and configureListener use the views that findView looks up, so findView
 * has to have run before them.
 */
package com.dranonia.tonglite.atv.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.InflateUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AtvFindIdPwd extends AtvBase {

    private String mTitle;
    /**
     * The view types match tab positions: initTabLayout adds the phone tab first (position 0) and
     * the email tab second (1), and onTabSelected passes tab.getPosition() straight to
     * createFindView.
     */
    private int VIEW_TYPE_FIND_PHONE = 0;
    private int VIEW_TYPE_FIND_EMAIL = 1;
    /**
     * The find type sets the whole screen's mode. ID mode hides the user ID field and ends by
     * showing the found ID. PWD mode shows the user ID field and ends by requesting a temporary
     * password.
     */
    private int FIND_TYPE_ID = 0;
    private int FIND_TYPE_PWD = 1;

    private LinearLayout mLayoutFindWrap;
    private LinearLayout mLayoutResultWrap;
    private TabLayout mTabLayout;
    private RelativeLayout mContainerFindIdPwd;
    private TextView mTxtFindResult;
    private Button mBtnGoLogin;
    private Button mBtnFindPwd;

    /**
     * Stays FIND_TYPE_ID unless getBundle reads a different BUNDLE_KEY_TYPE.
     */
    private int mFindType = FIND_TYPE_ID;
    /**
     * Copied from the form when a code is requested; name and phone can also come from the intent
     * and are forwarded to a follow-up password search.
     */
    private String mInputUserID;
    private String mInputUserName;
    private String mInputUserPhone;

    //mInfoType: ID, PW
    private String mInfoType = "ID";
    /**
     * Filled from u_appNumber of the send response (0 if missing) and later passed to
     * UpdateUserInfo when a temporary password is requested.
     */
    private int mFindAppNumber = 0;
    /**
     * Empty unless passed in BUNDLE_USER_ID or returned as u_userID by the send request; when not
     * empty, createFindView prefills the user ID field with it.
     */
    private String mFindUserID="";
    /**
     * Expected in yyyy-MM-dd form, because the ID result converts it from that pattern.
     */
    private String mJoinDT = "";

    /**
     * createFindView resets this to an empty string on every build, so the initial value never
     * reaches the comparison; after a successful send it holds the server's authCode.
     */
    private String mAuthCode = "-1";
    /**
     * True only after a send request returns CODE > 0; every form rebuild clears it, so changing
     * tabs needs a new code.
     */
    private boolean mIsSignOK = false;

    /**
     * Domain choices for the email picker, in display order; index 0 must stay the manual-entry
     * label because the picker clears the domain for which == 0.
     */
    private ArrayList mMailList;

    @Override
    protected boolean getBundle() {
        LogUtil.intent(getIntent());
        mTitle = getIntent().getStringExtra("BUNDLE_KEY_TITLE");
        // A missing type extra falls back to ID mode.
        mFindType = getIntent().getIntExtra("BUNDLE_KEY_TYPE", FIND_TYPE_ID);

        mFindUserID = getIntent().getStringExtra("BUNDLE_USER_ID");
        // Name and phone are read only when a user ID comes with the intent, as when the
        // find-password button below opens this screen from an ID result.
        if (!FormatUtil.isNullorEmpty(mFindUserID)) {
            mInputUserName = getIntent().getStringExtra("BUNDLE_USER_NAME");
            mInputUserPhone = getIntent().getStringExtra("BUNDLE_USER_PHONE");
        }


        return true;
    }

    @Override
    protected void setView() {
        setView(R.layout.atv_find_id_pwd);
    }

    @Override
    protected void findView() {
        mLayoutFindWrap = findViewById(R.id.layout_find_wrap);
        mLayoutResultWrap = findViewById(R.id.layout_result_wrap);
        mTabLayout = findViewById(R.id.tab_layout);
        mContainerFindIdPwd = findViewById(R.id.container_find_idpwd);
        mTxtFindResult = findViewById(R.id.txt_find_result);
        mBtnGoLogin = findViewById(R.id.btn_go_login);
        mBtnFindPwd = findViewById(R.id.btn_find_pwd);
    }

    @Override
    protected void init() {
        setTopTitle(mTitle);
        set2DepthTopBtn();
        initTabLayout();
        mTxtFindResult.setText("");
        mMailList = new ArrayList();
        mMailList.add("직접입력");
        mMailList.add("naver.com");
        mMailList.add("nate.com");
        mMailList.add("hanmail.net");
        mMailList.add("daum.net");
        mMailList.add("gmail.com");
        mMailList.add("chol.com");
        mMailList.add("dreamwiz.com");
        mMailList.add("empal.com");
        // The phone form is built first and the tab row is then hidden, so the phone form is what
        // shows; the email form only appears through a tab selection.
        createFindView(VIEW_TYPE_FIND_PHONE);
        mTabLayout.setVisibility(View.GONE);
    }

    @Override
    protected void configureListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                //hidekeyboard
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden with the tab's custom view window token; without a custom
                // view the step is skipped.
                View focusView = tab.getCustomView();
                if (focusView != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }

                // Recolouring and rebuilding the form also resets the code state, so a code
                // requested on one tab is not valid on the other.
                setTabSelectedItem(tab, true);
                createFindView(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelectedItem(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mBtnGoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the caller the user is heading back to login.
                setResult(RESULT_OK);
                finish();
            }
        });

        mBtnFindPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // FLAG_ACTIVITY_FORWARD_RESULT passes the new screen's result to whoever started
                // this one, so finishing here right after startActivity still leaves the caller
                // with a result.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.setClass(getContext(), AtvFindIdPwd.class);
                intent.putExtra("BUNDLE_KEY_TITLE", "비밀번호 찾기");
                intent.putExtra("BUNDLE_KEY_TYPE", FIND_TYPE_PWD);
                // The found ID, name and phone go along so that getBundle in the new instance
                // prefills the password form.
                intent.putExtra("BUNDLE_USER_ID", mFindUserID);
                intent.putExtra("BUNDLE_USER_NAME", mInputUserName);
                intent.putExtra("BUNDLE_USER_PHONE", mInputUserPhone);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void initTabLayout() {
        // Both tabs share one layout; the phone tab starts in the theme colour because it is first
        // and selected, while the email tab keeps the layout's default colour until
        // setTabSelectedItem recolours it.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.tab_header_item, null);
        TextView txtHeaderTitle = headerView.findViewById(R.id.txt_tab_title);
        txtHeaderTitle.setText("휴대폰 번호로 찾기");
        txtHeaderTitle.setTextColor(AndroidExceptUtil.getColor(getContext(), R.color.colorBaseTheme));

        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.tab_header_item, null);
        TextView txtFooterTitle = footerView.findViewById(R.id.txt_tab_title);
        txtFooterTitle.setText("E-mail 주소로 찾기");

        mTabLayout.addTab(mTabLayout.newTab().setCustomView(headerView));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(footerView));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    private void setTabSelectedItem(TabLayout.Tab tab, boolean isSelect) {
        // Relies on every tab having a custom view with txt_tab_title, which initTabLayout sets
        // for both tabs.
        View customView = tab.getCustomView();
        TextView txtTitle = customView.findViewById(R.id.txt_tab_title);
        if (isSelect) {
            txtTitle.setTextColor(AndroidExceptUtil.getColor(getContext(), R.color.colorBaseTheme));
        } else {
            txtTitle.setTextColor(AndroidExceptUtil.getColor(getContext(), R.color.non_active_color));
        }
    }

    private void createFindView(final int viewType) {
        // Old form views are dropped, and their listeners with them; each rebuild's listeners
        // capture that build's viewType and fields.
        mContainerFindIdPwd.removeAllViews();
        LinearLayout itemView = (LinearLayout) InflateUtil.inflate(getContext(), R.layout.item_find_id_pwd, null);
        mContainerFindIdPwd.addView(itemView);

        final TextView txtFindGuide = itemView.findViewById(R.id.txt_find_guid_msg);
        final EditText edtUserID = itemView.findViewById(R.id.edt_user_id);
        final EditText edtUserName = itemView.findViewById(R.id.edt_user_name);
        final EditText edtPhoneNum = itemView.findViewById(R.id.edt_user_phone);
        final EditText edtEmailID = itemView.findViewById(R.id.edt_user_email_id);
        final EditText edtEmailDomain = itemView.findViewById(R.id.edt_user_email_domain);
        final EditText edtSignNum = itemView.findViewById(R.id.edt_sign_num);
        LinearLayout layoutPhoneWrap = itemView.findViewById(R.id.layout_phone_wrap);
        LinearLayout layoutEmailWrap = itemView.findViewById(R.id.layout_email_wrap);
        Button btnSelectEmail = itemView.findViewById(R.id.btn_select_email);
        Button btnPhoneSendPostNum = itemView.findViewById(R.id.btn_phone_send_sign_num);
        Button btnEmailSendPostNum = itemView.findViewById(R.id.btn_email_send_sign_num);
        Button btnFindIdPwd = itemView.findViewById(R.id.btn_find_id_pwd);

        // Fields are cleared first, and then the stored ID, name and phone are filled back in
        // where they are not empty.
        edtUserID.setText("");
        edtUserName.setText("");
        edtPhoneNum.setText("");
        edtEmailID.setText("");
        edtEmailDomain.setText("");
        edtSignNum.setText("");
        btnSelectEmail.setText("직접입력");

        // All mode-dependent blocks start hidden, and the branch below shows only those the mode
        // needs.
        layoutPhoneWrap.setVisibility(View.GONE);
        layoutEmailWrap.setVisibility(View.GONE);
        edtUserID.setVisibility(View.GONE);

        // The action button's label is the screen title from the intent.
        btnFindIdPwd.setText(mTitle);
        edtUserID.setEnabled(true);
        edtUserName.setEnabled(true);
        edtPhoneNum.setEnabled(true);

        if(!FormatUtil.isNullorEmpty(mFindUserID)){
            edtUserID.setText(mFindUserID);
        }
        if(!FormatUtil.isNullorEmpty(mInputUserName)){
            edtUserName.setText(mInputUserName);
        }
        if(!FormatUtil.isNullorEmpty(mInputUserPhone)){
            edtPhoneNum.setText(mInputUserPhone);
        }

        // A fresh form needs a fresh code: the send flag and the stored code are reset before any
        // listener can run.
        mIsSignOK = false;
        mAuthCode = "";

        // ID mode shows the guide text for the chosen channel; PWD mode also shows the user ID
        // field and uses one guide text for both channels.
        if (mFindType == FIND_TYPE_ID) {
            mInfoType = "ID";
            if (viewType == VIEW_TYPE_FIND_PHONE) {
                txtFindGuide.setText(getString(R.string.txt_find_id_from_phone));
                layoutPhoneWrap.setVisibility(View.VISIBLE);
            } else {
                txtFindGuide.setText(getString(R.string.txt_find_id_from_email));
                layoutEmailWrap.setVisibility(View.VISIBLE);
            }
        } else {
            mInfoType = "PW";
            edtUserID.setVisibility(View.VISIBLE);
            txtFindGuide.setText(getString(R.string.txt_find_pwd));
            if (viewType == VIEW_TYPE_FIND_PHONE) {
                layoutPhoneWrap.setVisibility(View.VISIBLE);
            } else {
                layoutEmailWrap.setVisibility(View.VISIBLE);
            }
        }

        btnSelectEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert alert = new Alert();
                alert.setOnListAlertListener(new Alert.OnListAlertListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which, Object object) {
                        // which indexes mMailList directly, because that same list is what
                        // commonListAlert displays.
                        String domain = (String) mMailList.get(which);
                        if (which == 0) {
                            edtEmailDomain.setText("");
                        } else {
                            edtEmailDomain.setText(domain);
                        }
                    }
                });

                alert.commonListAlert(AtvFindIdPwd.this.getContext(), "선택해 주세요", mMailList);
            }
        });

        btnPhoneSendPostNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The user ID is only required in PWD mode; in ID mode the field is hidden and
                // would pass anyway.
                if (mFindType == FIND_TYPE_PWD) {
                    if (!checkValidation(edtUserID, "아이디를 입력해 주세요.")) {
                        return;
                    }
                }
                if (!checkValidation(edtUserName, "이름을 입력해 주세요.")) {
                    return;
                }
                // In email mode the phone check is skipped, and the email fields are not part of
                // the send request; the phone text goes as it stands.
                if (viewType == VIEW_TYPE_FIND_PHONE) {
                    if (!checkValidation(edtPhoneNum, "휴대폰번호를 입력해 주세요.")) {
                        return;
                    }
                }
                mInputUserID = edtUserID.getText().toString();
                mInputUserName = edtUserName.getText().toString();
                mInputUserPhone = edtPhoneNum.getText().toString();

                // The request takes the mode string ("ID" or "PW") with the typed name, phone and
                // user ID.
                MyHttpClient httpClient = CallApi.getInstance(getContext()).findIdPwdSendSignNum(mInfoType, mInputUserName, mInputUserPhone, mInputUserID);
                httpClient.addProgress(AtvFindIdPwd.this.getContext());
                httpClient.execute(new MyHttpCallback(AtvFindIdPwd.this.getContext(), httpClient) {
                    @Override
                    protected void resultSuccess(Call call, int CODE, String message, JSONObject JSONObj, Response ServerResponse) {
                        // CODE > 0 means a code was sent. The first element of the entity array
                        // holds the code, app number, user ID and join date, and the user ID
                        // replaces any value passed in by the intent.
                        if (CODE > 0) {
                            mIsSignOK = true;
                            JSONObject entityJSONObj = JSONUtil.getJSONObject(JSONUtil.getJSONArray(JSONObj, "entity"), 0);
                            mAuthCode = JSONUtil.getString(entityJSONObj, "authCode");
                            mFindAppNumber = JSONUtil.getInteger(entityJSONObj, "u_appNumber", 0);
                            mFindUserID = JSONUtil.getString(entityJSONObj, "u_userID");
                            mJoinDT = JSONUtil.getString(entityJSONObj, "u_joinDT");

                            // Locking these inputs keeps them matching the values the code was
                            // sent for; only a form rebuild unlocks them.
                            edtUserID.setEnabled(false);
                            edtUserName.setEnabled(false);
                            edtPhoneNum.setEnabled(false);

                            Alert alert = new Alert();
                            alert.setOnCloseListener(new Alert.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    edtSignNum.requestFocus();
                                }
                            });
                            alert.commonAlertNotitle(AtvFindIdPwd.this, message);
                        } else {
                            // On a non-positive CODE only the server message is shown, so
                            // mIsSignOK stays false and the find button keeps refusing.
                            new Alert().commonAlertNotitle(AtvFindIdPwd.this, message);
                        }
                    }

                    @Override
                    protected void resultFailure(Call call, String errMsg) {

                    }
                });
            }
        });


        btnFindIdPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //hidekeyboard
                CommonUtil.hideKeyPad2(edtUserID, getContext());

                // This check can fail only in PWD mode, since in ID mode the user ID field is
                // hidden and checkValidation returns true.
                if (!checkValidation(edtUserID, "아이디를 입력해 주세요.")) {
                    return;
                }
                if (!checkValidation(edtUserName, "이름을 입력해 주세요.")) {
                    return;
                }
                if (viewType == VIEW_TYPE_FIND_PHONE) {
                    if (!checkValidation(edtPhoneNum, "휴대폰번호를 입력해 주세요.")) {
                        return;
                    }
                } else if (viewType == VIEW_TYPE_FIND_EMAIL) {
                    if (!checkValidation(edtEmailID, "E-mail 주소를 입력해 주세요.")) {
                        return;
                    }
                    if (!checkValidation(edtEmailDomain, "E-mail 주소를 입력해 주세요.")) {
                        return;
                    }
                }

                // The order of checks is: inputs, then a code must have been sent, then a code
                // must be typed, and then it must match.
                if (!mIsSignOK) {
                    new Alert().commonAlertNotitle(AtvFindIdPwd.this, "인증번호를 발송해 주세요.");
                    return;
                }

                if (!checkValidation(edtSignNum, "인증번호를 입력해 주세요.")){
                    return;
                }

                // Exact string match without trimming. For example, a stored "123456" against
                // typed "123456 " fails, because checkValidation trims only to test for emptiness.
                if (!mAuthCode.equals(edtSignNum.getText().toString())) {
                    Alert alert = new Alert();
                    alert.setOnCloseListener(new Alert.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int i) {
                            edtSignNum.requestFocus();
                        }
                    });
                    alert.commonAlertNotitle(AtvFindIdPwd.this, "인증번호가 올바르지 않습니다.");
                    return;
                }

                if (mFindType == FIND_TYPE_ID) {

                    // ID mode needs no further request: the form is swapped for the result panel,
                    // which shows the stored user ID and the join date converted from yyyy-MM-dd
                    // to the Korean year-month-day pattern.
                    mLayoutFindWrap.setVisibility(View.GONE);
                    mLayoutResultWrap.setVisibility(View.VISIBLE);

                    String findId = mFindUserID;
                    String joinDate = FormatUtil.FormatDateConvertString(mJoinDT, "yyyy-MM-dd", "yyyy년 MM월 dd일");

                    String formatString = String.format(getString(R.string.txt_find_id_result), findId, joinDate);
                    mTxtFindResult.setText(AndroidExceptUtil.fromHtml(formatString));

                } else {

                    // PWD mode asks the server, with the app number from the send response, an
                    // empty string and "PWTEMP", to issue a temporary password.
                    MyHttpClient httpClient = CallApi.getInstance(getContext()).UpdateUserInfo(mFindAppNumber,"","PWTEMP");
                    httpClient.addProgress(getContext());
                    httpClient.execute(new MyHttpCallback(getContext(), httpClient) {
                        @Override
                        protected void resultSuccess(Call call, int CODE, String message, JSONObject JSONObj, Response ServerResponse) {
                            // On success the result panel replaces the form and the find-password
                            // button is hidden; otherwise the server message is shown and the form
                            // stays.
                            if(CODE > 0 ){
                                mLayoutFindWrap.setVisibility(View.GONE);
                                mLayoutResultWrap.setVisibility(View.VISIBLE);
                                mTxtFindResult.setText(getString(R.string.txt_find_pwd_result));
                                mBtnFindPwd.setVisibility(View.GONE);
                            }else{
                                new Alert().commonAlertNotitle(AtvFindIdPwd.this, message);
                            }
                        }

                        @Override
                        protected void resultFailure(Call call, String errMsg) {

                        }
                    });
                }
            }
        });
    }

    private boolean checkValidation(final EditText edtVew, String message) {
        // Hidden fields always pass, so one call list can serve every mode. A visible field fails
        // when its trimmed text is empty; for example "   " trims to "" and returns false after an
        // alert that focuses the field when it closes.
        if(edtVew.getVisibility() == View.VISIBLE) {
            Alert.OnCloseListener listener = new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int i) {
                    edtVew.requestFocus();
                }
            };

            if (FormatUtil.isNullorEmpty(edtVew.getText().toString().trim())) {
                Alert alert = new Alert();
                alert.setOnCloseListener(listener);
                alert.commonAlertNotitle(this, message);
                return false;
            }
        }
        return true;
    }
}
