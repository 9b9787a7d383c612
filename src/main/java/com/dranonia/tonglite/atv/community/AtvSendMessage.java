/*
 * Lets the user type a push message for a community and sends it with the ReSendCommunityPush
 * request; the community id and receiver name arrive as intent extras. Length is measured in
 * EUC-KR bytes, where a Hangul syllable counts 2 and an ASCII character counts 1, and the 80-byte
 * cap is checked both while typing and on send. isShowAlertCnt makes only the first trim in a
 * burst show the limit alert, and the field stays unfocusable until that alert closes. A delayed
 * runnable on mHandler scrolls the form when the field gains focus.
 */
package com.dranonia.tonglite.atv.community;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.EditTextForKeyEvent;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AtvSendMessage extends AtvBase {
    private String title = ""; // 타이틀

    @Override
    protected boolean getBundle() {
        LogUtil.intent(getIntent());
        title = getIntent().getStringExtra("BUNDLE_KEY_TITLE");
        mPushName = getIntent().getStringExtra("pushName");
        // Defaults to 0 when the extra is absent and is passed unchanged to the send request.
        mCmt_communityID = getIntent().getIntExtra("cmt_communityID", 0);

        // Returns true without calling super.getBundle().
        return true;
    }

    @Override
    protected void setView() {
        setView(R.layout.atv_send_message);
    }

    @Override
    protected void findView() {
        mScroll = (ScrollView) findViewById(R.id.scroll);
        mTxtReceiverList = (TextView) findViewById(R.id.txt_receiver_list);
        mEdtMessage = (EditTextForKeyEvent) findViewById(R.id.edtMessage);
        mTxtMessageLength = (TextView) findViewById(R.id.txtMessageLength);
        mTxtPushGuid_1 = (TextView) findViewById(R.id.txt_sms_guid_1);
        mBtnSendPush = (Button) findViewById(R.id.btn_send_push);
    }

    @Override
    protected void init() {
        mTxtTopTitle.setText(title);

        // 푸시 입력 안내 멘트
        isShowAlertCnt = 0;
        mTxtPushGuid_1.setText(R.string.txt_push_guid_1);
        mEdtMessage.setHint("푸시 알림보내기는 80byte 까지 입력\n가능합니다.");
        mTxtMessageLength.setText("내용 직접 입력 (0/80 byte)");

        // 선택한 수신자 정보 표시
        mTxtReceiverList.setText(mPushName);
        //메시지 길이 표시
        try {
            // The field is normally empty at this point, giving 0 bytes, so the default label set
            // above is kept; only pre-filled text would replace it with a real count.
            byteTxt = mEdtMessage.getText().toString().getBytes("EUC-KR");
            int len = byteTxt.length;
            if (len > 0) {
                mTxtMessageLength.setText("내용 직접 입력 (" + len + "/80 byte)");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private byte[] byteTxt;
    private JSONArray mMessageArray = null;
    private ScrollView mScroll = null;
    private TextView mTxtReceiverList = null; // 수신자 정보
    private TextView mTxtPushGuid_1 = null;
    private EditTextForKeyEvent mEdtMessage = null; // 푸시 보낼 내용
    private TextView mTxtMessageLength = null; // 푸시 보낼 내용 텍스트 길이
    private Button mBtnSendPush = null;

    private int isShowAlertCnt = 0;
    private String mPushName = "";
    private int mCmt_communityID = 0;

    @Override
    protected void configureListener() {
        mEdtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Example: text of 79 bytes plus one Hangul syllable gives 81, so the last two
                    // characters are cut, leaving 78 or 77 bytes depending on the character before
                    // the syllable. Jumps past 82 at once, such as a paste, are not trimmed here
                    // and are rejected on send instead. The replace call runs this listener again
                    // with the shorter text, which refreshes the label.
                    byteTxt = mEdtMessage.getText().toString().getBytes("EUC-KR");
                    int len = byteTxt.length;
                    mTxtMessageLength.setText("내용 직접 입력 (" + len + "/80 byte)");
                    if (len > 82) {// 82바이트 초과 시 처리하지 않음
                    } else if (len > 80) { // 81바이트부터 셋팅
                        try {
                            mEdtMessage.getEditableText().replace(s.length() - 2, s.length(), "");
                            // limitAlert shows its dialog only when the count is exactly 1.
                            // Further trims before that dialog closes only raise the count, and
                            // closing the dialog resets it to 0.
                            isShowAlertCnt += 1;
                            limitAlert(mEdtMessage, "푸시알림은 80byte까지만 입력 가능합니다.");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEdtMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.e("focused : " + hasFocus);
                // Cancelling first leaves at most one scroll pending across repeated focus
                // changes, and losing focus cancels a scroll still waiting out its 200 ms.
                mHandler.removeCallbacks(mMoveScrollRunable);
                if (hasFocus) {
                    mHandler.postDelayed(mMoveScrollRunable, 200);
                }
            }
        });

        mBtnSendPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 선택한 수신자 정보 체크
                if (FormatUtil.isNullorEmpty(mTxtReceiverList.getText().toString()) == true) {
                    new Alert().showAlert(getContext(), "수신자를 선택해 주세요.");
                    return;
                }

                String messageBody = mEdtMessage.getText().toString();
                // 발송할 내용 체크
                if (FormatUtil.isNullorEmpty(messageBody) == true) {
                    new Alert().showAlert(getContext(), "내용을 입력해 주세요.");
                    return;
                }
                try {
                    int len = messageBody.getBytes("EUC-KR").length;
                    // This catches text over 80 bytes that the typing trim let through, such as a
                    // paste that jumps straight past 82 bytes.
                    if (len > 80) {
                        new Alert().showAlert(getContext(), "푸시알림은 80byte까지\n작성할 수 있습니다.");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callApi_ReSendCommunityPush();
            }
        });
    }

    private Runnable mMoveScrollRunable = new Runnable() {
        @Override
        public void run() {
            if (mScroll != null) {
                LogUtil.e("스크롤하기");
                // Scrolls down by 180 dp, converted to pixels for the device's density, so the
                // field and the button below it come into view above the keypad.
                mScroll.smoothScrollBy(0, (int) ImageUtil.dipToPixel(getContext(), 180));
            }
        }
    };
    private Handler mHandler = new Handler();

    /**
     * EditText의 입력범위가 제한됬음을 알리고 제한시킨다.
     *
     * @param editText 입력범위가 제한되는 객체.
     * @param msg 알림 메시지
     */
    protected void limitAlert(EditTextForKeyEvent editText, String msg) {
        // Making the field unfocusable while the dialog is up stops further typing. The close
        // listener restores focusability in both touch and normal mode and hides the keypad.
        if (isShowAlertCnt == 1) {
            editText.setFocusable(false);
            Alert alert = new Alert();
            alert.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    isShowAlertCnt = 0;
                    CommonUtil.hideKeyPad2(mEdtMessage, getContext());
                    editText.setFocusableInTouchMode(true);
                    editText.setFocusable(true);
                }
            });
            alert.showAlert(getContext(), msg, false);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending scroll so the runnable cannot run against a destroyed screen.
        if (mHandler != null) {
            mHandler.removeCallbacks(mMoveScrollRunable);
        }
        CommonUtil.hideKeyPad2(mEdtMessage, getContext());
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Any typed text asks for confirmation first. finish() runs only when the close callback
        // reports which == 1; any other value keeps the screen open.
        if (mEdtMessage.getText().toString().length() > 0) {
            Alert alert = new Alert();
            alert.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    if (1 == which) {
                        finish();
                    }
                }
            });

            alert.commonAlert(getContext(), "알림", "입력 중인 메시지가 있습니다.<br>메시지 입력을 종료 하시겠습니까?", "확인", "취소");
        } else {
            finish();
        }
    }

    /**
     * 커뮤니티 푸시 알림을 재발송하는 API
     */
    private void callApi_ReSendCommunityPush() {
        String msg = mEdtMessage.getText().toString();

        MyHttpClient call = CallApi.getInstance(getContext()).ReSendCommunityPush(
                mU_AppNumber,
                mSchoolID,
                mCmt_communityID,
                0,
                msg
        );
        call.addProgress(getContext());
        call.executeCancel(new MyHttpCallback(getContext(), call) {

            @Override
            protected void resultSuccess(Call call, int resultCode, String resultCause, JSONObject jsonObject, Response response) {
                // The success alert is shown whatever the resultCode is, and closing it finishes
                // the screen.
                Alert alert = new Alert();
                alert.setOnCloseListener(new Alert.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alert.commonAlert(AtvSendMessage.this.getContext(), "알림이 전달되었습니다.");
            }

            @Override
            protected void resultFailure(Call call, String failMsg) {

            }
        });
    }
}
