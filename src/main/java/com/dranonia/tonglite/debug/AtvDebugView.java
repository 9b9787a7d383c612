/*
 * Shows LogUtil's shared API log buffer as a scrollable screen with highlighted parts, by
 * overriding AtvBase hooks. getBundle reads an optional title, findView binds the four widgets,
 * init adds a marker to the buffer and renders it, and configureListener wires the clear and close
 * buttons. findView has to run before init and configureListener, because both use the fields it
 * sets.
 */
package com.dranonia.tonglite.debug;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.LogUtil;

public class AtvDebugView extends AtvBase{

    private String mTitle = "로그뷰어";

    /**
     * Bundle 처리
     * @return true 정상 처리, false 오류로 인한 종료
     */
    protected boolean getBundle(){

        // Intent, Bundle 처리
        //-----------------------------------------------------------------------------------------
        Intent intent = getIntent();
        // Replaces the default title with the launcher's extra; when the extra is absent the
        // default title is kept.
        String title = intent.getStringExtra("BUNDLE_KEY_TITLE");
        if (title != null) {
            mTitle = title;
        }

        return true;
    }

    protected void setView(){

        setView(R.layout.atv_debug_view);
    }

    protected void findView(){

        mDebugScrollView = (ScrollView) findViewById(R.id.debugScrollView);
        mTxtDebugLog     = (TextView)   findViewById(R.id.txtDebugLog);
        mBtnDebugClear   = (Button)     findViewById(R.id.btnDebugClear);
        mBtnDebugClose   = (Button)     findViewById(R.id.btnDebugClose);

    }

    protected void init(){

        setTopTitle("로그뷰(" + mTitle + ")");
        // Reads the title back after setTopTitle, so each opening of the viewer adds a marker line
        // to the buffer showing where this viewing began.
        LogUtil.getInstance().setApiLogBuffer("\n▲▲▲(확인지점)" + mTxtTopTitle.getText().toString() + "▲▲▲\n");
        String logContents = LogUtil.getInstance().getApiLogBuffer();
        // replace changes every literal "cmd", not just the first. In replaceAll's regex "&" is an
        // ordinary character, so each ampersand starts a new blue line: "a=1&b=2" shows "&b=2" on
        // its own line.
        logContents = logContents.replace("cmd",  "<font color = \"red\"><strong>cmd</strong></font>");
        logContents = logContents.replaceAll("&", "<font color = \"blue\"><br>&</font>");

        mTxtDebugLog.setText(AndroidExceptUtil.fromHtml(logContents));

        // Posted so the scroll runs after the new text is laid out, rather than against the old
        // content height.
        mDebugScrollView.post(new Runnable() {
            @Override
            public void run() {
                mDebugScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }


    /**
     * Listener 설정
     */
    protected void configureListener() {

        // mBtnDebugClear
        //-----------------------------------------------------------------------------------------
        mBtnDebugClear.setOnClickListener(new Button.OnClickListener(){

            @Override
            public void onClick(View v) {

                LogUtil.getInstance().clearApiLogBuffer();
                // Shows the buffer after clearing as plain text, without init's HTML highlighting.
                mTxtDebugLog.setText(LogUtil.getInstance().getApiLogBuffer());

            }
        });


        // mBtnDebugClose
        //-----------------------------------------------------------------------------------------
        mBtnDebugClose.setOnClickListener(new Button.OnClickListener(){

            @Override
            public void onClick(View v) {

                finish();
            }

        });

    }

    private ScrollView mDebugScrollView;
    private TextView   mTxtDebugLog;
    private Button     mBtnDebugClear;
    private Button     mBtnDebugClose;

}
