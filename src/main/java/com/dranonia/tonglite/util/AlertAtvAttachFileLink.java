/*
 * Dialog-style activity that fills MAXCOUNT slots either with files picked through AtvDocList or
 * with URL links, depending on the UI_TYPE extra ("FILE", or anything else for URLs). onCreate
 * binds the views, sets them up for that mode, wires save and close, and then copies the caller's
 * FILE_NAME_LIST, FILE_PATH_LIST, FILE_SIZE_LIST, URL_LINK_LIST and ATTACH_ID_LIST extras into
 * per-slot lists that share slot indexes. Clearing a file slot records its path in
 * mDeleteFileList, and for an existing attachment it queues that ID in mAttachDelList. Save sends
 * the lists back with RESULT_OK. When CALL_ATV_NM is "AtvWrite", keypad changes are reported
 * through AtvWrite.keyPadCheck.
 */
package com.dranonia.tonglite.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvDocList;
import com.dranonia.tonglite.atv.community.AtvWrite;
import com.dranonia.tonglite.view.EditTextForKeyEvent;

import java.util.ArrayList;

public class AlertAtvAttachFileLink extends Activity {

    /**
     * Request code sent with the AtvDocList launch and matched again in onActivityResult.
     */
    private final int REQ_CODE_FILE_SELECT = 1;
    /**
     * Number of slots; it sizes the view arrays and the length the lists are padded to.
     */
    private final int MAXCOUNT = 2;
    /**
     * Set once, after the intent data has filled the boxes; when true, save passes without a new
     * entry.
     */
    private boolean IS_PRE_DATA = false;
    /**
     * The name, path, size and URL lists are indexed by slot, from 0 to MAXCOUNT-1.
     */
    private ArrayList<String> mFileNameList = null;
    private ArrayList<String> mFilePathList = null;
    private ArrayList<String> mFileSizeList = null;
    private ArrayList<String> mUrlLinkList = null;
    /**
     * IDs of attachments that already exist, by slot. When the caller sends none, this list and
     * mAttachDelList both stay null.
     */
    private ArrayList<String> mAttachIDList = null;
    private String uiType = "FILE";//FILE,URL
    private String callAtvName = "";

    /**
     * For each slot, either "" or the ID of an existing attachment to delete.
     */
    private ArrayList<String> mAttachDelList = null;


    //VIEW
    private View baseAlertOut = null;
    private ImageButton btnAlertClose = null;
    private TextView alertTitle = null;
    private Button btnAlertSave = null;

    private LinearLayout section[] = new LinearLayout[MAXCOUNT];
    private EditTextForKeyEvent inputBox[] = new EditTextForKeyEvent[MAXCOUNT];
    private ImageView btnInputX[] = new ImageView[MAXCOUNT];
    private Button btnAttachFile[] = new Button[MAXCOUNT];
    /**
     * Paths from cleared slots in click order; clearing an empty slot adds "", and clearing a slot
     * more than once adds its entry again.
     */
    private ArrayList<String> mDeleteFileList = null;

    /**
     * Extra key that carries the slot index to AtvDocList and back in its result.
     */
    public static final String INDEX = "INDEX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_attach_file);

        this.uiType = getIntent().getStringExtra("UI_TYPE");
        this.callAtvName = getIntent().getStringExtra("CALL_ATV_NM");
        mDeleteFileList = new ArrayList<>();

        // Order matters: the views must be bound before setViewUI and getDataSetting use them, and
        // checkIsPreData must run after getDataSetting has filled the boxes.
        setViewByID();
        setViewUI(this.uiType);
        setListener();
        setListData();
        getDataSetting();
        IS_PRE_DATA = checkIsPreData();
    }

    private void getDataSetting() {
        LogUtil.intent(getClass().getSimpleName(), getIntent());
        // Padding lets get(i) work for every slot. For example, a caller list of ["a.pdf"] becomes
        // ["a.pdf", ""].
        mFileNameList = getIntent().getStringArrayListExtra("FILE_NAME_LIST");
        if (mFileNameList == null || mFileNameList.size() < MAXCOUNT) {
            if (mFileNameList == null) {
                mFileNameList = new ArrayList<>();
            }
            for (int i = mFileNameList.size(); i < MAXCOUNT; i++) {
                mFileNameList.add(i, "");
            }
        }
        // The boxes get file names first; a URL_LINK_LIST from the caller then overwrites them
        // further down.
        for (int i = 0; i < MAXCOUNT; i++) {
            inputBox[i].setText(mFileNameList.get(i));
            inputBox[i].setMaxLines(1);
        }

        mFilePathList = getIntent().getStringArrayListExtra("FILE_PATH_LIST");
        if (mFilePathList == null) {
            mFilePathList = new ArrayList<>();
        }
        for (int i = mFilePathList.size(); i < MAXCOUNT; i++) {
            mFilePathList.add(i, "");
        }

        mFileSizeList = getIntent().getStringArrayListExtra("FILE_SIZE_LIST");
        if (mFileSizeList == null) {
            mFileSizeList = new ArrayList<>();
        }
        for (int i = mFileSizeList.size(); i < MAXCOUNT; i++) {
            mFileSizeList.add(i, "");
        }

        // Only a missing URL list is padded. A list the caller supplies is used as it is, with one
        // box set for each of its entries.
        mUrlLinkList = getIntent().getStringArrayListExtra("URL_LINK_LIST");
        if (mUrlLinkList == null) {
            mUrlLinkList = new ArrayList<>();
            for (int i = 0; i < MAXCOUNT; i++) {
                mUrlLinkList.add(i, "");
            }
        } else {
            for (int i = 0; i < mUrlLinkList.size(); i++) {
                inputBox[i].setText(mUrlLinkList.get(i));
            }
        }

        mAttachIDList = getIntent().getStringArrayListExtra("ATTACH_ID_LIST");
        // The delete list exists only when attachment IDs were given, and it starts as MAXCOUNT
        // empty strings.
        if (mAttachIDList != null) {
            mAttachDelList = new ArrayList<>();
            for (int i = 0; i < MAXCOUNT; i++) {
                mAttachDelList.add("");
            }
            LogUtil.d("mAttachIDList = " + mAttachIDList);
        }

        LogUtil.d("mFileNameList = " + mFileNameList);
        LogUtil.d("mFilePathList = " + mFilePathList);
        LogUtil.d("mUrlLinkList = " + mUrlLinkList);
    }

    private void setViewByID() {
        baseAlertOut = (View) findViewById(R.id.baseAlertOut);
        btnAlertClose = (ImageButton) findViewById(R.id.btnAlertClose);
        alertTitle = findViewById(R.id.alertTitle);
        btnAlertSave = findViewById(R.id.btnAlertSave);

        for (int i = 0; i < MAXCOUNT; i++) {
            // Looks up section_1, section_2 and so on by name. Each section reuses the same child
            // ids, so the children are found inside their section, and each tag holds the slot
            // index for the shared listeners.
            int layoutId = getResources().getIdentifier("section" + "_" + (i + 1), "id", getPackageName());
            section[i] = (LinearLayout) findViewById(layoutId);
            inputBox[i] = (EditTextForKeyEvent) section[i].findViewById(R.id.inputBox);
            btnInputX[i] = (ImageView) section[i].findViewById(R.id.btnInputX);
            btnAttachFile[i] = (Button) section[i].findViewById(R.id.btnAttachFile);
            inputBox[i].setTag(i);
            btnInputX[i].setTag(i);
            btnAttachFile[i].setTag(i);
        }
    }

    private void setViewUI(String type) {
        // In file mode the boxes cannot be edited; their text only changes through picker results
        // and the clear button.
        if (type.equals("FILE")) { //최초에 파일첨부시
            alertTitle.setText("파일 첨부하기");
            for (int i = 0; i < MAXCOUNT; i++) {
                inputBox[i].setClickable(false);
                inputBox[i].setFocusable(false);
                inputBox[i].setLongClickable(false);
                inputBox[i].clearFocus();

                btnInputX[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int i = (int) view.getTag();
                        LogUtil.e("kwm_remove name = " + mFileNameList.get(i));
                        LogUtil.e("kwm_remove path  = " + mFilePathList.get(i));
                        // The path is recorded before the slot is blanked; the size entry for the
                        // slot is left unchanged.
                        mDeleteFileList.add(mFilePathList.get(i));
                        inputBox[i].setText("");
                        mFileNameList.set(i, "");
                        mFilePathList.set(i, "");

                        // A deletion is queued only for slots that held a non-empty existing
                        // attachment ID.
                        if(mAttachIDList != null && i < mAttachIDList.size()) {
                            if(!FormatUtil.isNullorEmpty(mAttachIDList.get(i))){
                                mAttachDelList.set(i, mAttachIDList.get(i));
                                LogUtil.e("kwm_mAttachDelList = " + mAttachDelList);
                            }
                        }
                    }
                });
                btnAttachFile[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = (int) v.getTag();
                        // AtvDocList is expected to return the chosen file together with the same
                        // INDEX.
                        Intent intent = new Intent(AlertAtvAttachFileLink.this, AtvDocList.class);
                        intent.putExtra(INDEX, i);
                        startActivityForResult(intent, REQ_CODE_FILE_SELECT);
                    }
                });
            }
        } else { // URL일때
            alertTitle.setText("링크(URL) 추가하기");
            // In URL mode, tapping outside the inputs hides the keypad.
            baseAlertOut.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CommonUtil.hideKeyPad2(v, getContext());
                    if (callAtvName.equals("AtvWrite")) {
                        AtvWrite.keyPadCheck(getContext(), true);
                    }
                }
            });
            for (int i = 0; i < MAXCOUNT; i++) {
                btnAttachFile[i].setVisibility(View.GONE);
                // Asks the IME for English input and sets a URI input type, so links are easier to
                // type.
                inputBox[i].setPrivateImeOptions("defaultInputmode=english;");
                inputBox[i].setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                // On release of the back key, AtvWrite is told true, the same value used after an
                // outside tap or onPause; a touch on a box sends false instead.
                inputBox[i].setOnKeyPreImeListener(new EditTextForKeyEvent.OnKeyPreImeListener() {
                    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (callAtvName.equals("AtvWrite")) {
                                    AtvWrite.keyPadCheck(getContext(), true);
                                }
                            }
                        }
                        // Returning false lets the key event continue to the normal back handling.
                        return false;
                    }
                });
                inputBox[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_UP:
                                if (callAtvName.equals("AtvWrite")) {
                                    AtvWrite.keyPadCheck(getContext(), false);
                                }
                                view.requestFocus();
                                CommonUtil.hideKeyPad(view, false);
                                break;
                        }
                        // Returning false leaves the touch to the EditText's own handling, so the
                        // cursor still moves.
                        return false;
                    }
                });
                btnInputX[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int i = (int) view.getTag();
                        inputBox[i].setText("");
                    }
                });
            }
        }
    }

    private void setListener() {
        btnAlertSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isDataGood = checkInputBox();
                if (isDataGood) {
                    Intent intent = new Intent();
                    if (uiType.equals("FILE")) {
                        intent.putStringArrayListExtra("FILE_PATH_LIST", mFilePathList);
                        intent.putStringArrayListExtra("FILE_NAME_LIST", mFileNameList);
                        intent.putStringArrayListExtra("FILE_SIZE_LIST", mFileSizeList);
                        intent.putStringArrayListExtra("FILE_DEL_ID_LIST", mAttachDelList);
                    } else {
                        // Every box is checked. Any invalid one shows a toast and aborts the save,
                        // leaving the dialog open. An empty box passes and is stored as "".
                        for (int i = 0; i < MAXCOUNT; i++) {
                            String urlLink = inputBox[i].getText().toString();
                            boolean isUrl = isValidUrl(urlLink);

                            if (isUrl) {
                                // Replaces the entry when the list already has this slot;
                                // otherwise appends it.
                                if (mUrlLinkList != null && mUrlLinkList.size() >= i + 1) {
                                    mUrlLinkList.set(i, urlLink);
                                } else {
                                    mUrlLinkList.add(urlLink);
                                }
                            } else {
                                Alert.toastLong(getContext(), "URL 형식이 올바르지 않습니다.");
                                return;
                            }
                        }
                        intent.putStringArrayListExtra("URL_LINK_LIST", mUrlLinkList);
                    }
                    // In file mode the same mAttachDelList also went out as FILE_DEL_ID_LIST. It
                    // is null when the caller gave no attachment IDs.
                    intent.putExtra("ATTACH_DEL_LIST", (ArrayList<String>) mAttachDelList);
                    intent.putExtra("DELETE_FILE_LIST", (ArrayList<String>) mDeleteFileList);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Reached when no box has text and no data was present when the dialog opened.
                    String erroMsg = (uiType.equals("FILE")) ? "파일을 선택해 주세요." : "링크(url)을 입력해 주세요.";
                    new Alert().commonAlertNotitle(getContext(), erroMsg);
                }
            }
        });
        btnAlertClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 빈 값은 유효한 것으로 처리
    private boolean isValidUrl(String url) {
        if (url.trim().length() > 0) {
            // matches() needs the whole string to be one URL, so text with a space inside fails.
            boolean isUrl = Patterns.WEB_URL.matcher(url).matches();
            return isUrl;
        } else{
            return true;
        }
    }

    private boolean checkInputBox() {
        // Pre-existing data lets the user save after clearing every slot, so the deletions still
        // reach the caller.
        if (IS_PRE_DATA) {
            return true;
        } else {
            for (int i = 0; i < MAXCOUNT; i++) {
                String data = inputBox[i].getText().toString();
                if (data.length() > 0) return true;
            }
        }
        return false;
    }

    private boolean checkIsPreData() {
        boolean isData = false;
        for (int i = 0; i < MAXCOUNT; i++) {
            String data = inputBox[i].getText().toString();
            // Trims the text, unlike checkInputBox, which counts text that is only whitespace as
            // input.
            if (data.trim().length() > 0) {
                isData = true;
            }
        }
        return isData;
    }

    protected Context getContext() {
        return this;
    }

    @Override
    protected void onPause() {
        // Runs on every pause, including the one caused by finish, so AtvWrite always hears true
        // when the dialog goes away.
        if (callAtvName.equals("AtvWrite")) {
            AtvWrite.keyPadCheck(getContext(), true);
        }
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the dialog close without a transition.
        overridePendingTransition(0, 0);
    }

    private void setListData() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.e("requestCode : " + requestCode);
        LogUtil.e("resultCode : " + resultCode);
        if (requestCode == REQ_CODE_FILE_SELECT) {
            if(resultCode == RESULT_OK){
                // The slot defaults to 0 if the result has no INDEX.
                int index = intent.getIntExtra(INDEX, 0);

                String fileName = intent.getExtras().getString("FILE_NAME");
                String filePath = intent.getExtras().getString("FILE_PATH");
                String fileSize = intent.getExtras().getString("FILE_SIZE");
                inputBox[index].setText(fileName);
                // getDataSetting has padded these lists to at least MAXCOUNT, so for a slot in
                // range the set branch is the one that runs.
                if (mFileNameList.size() > 0) {
                    mFileNameList.set(index, fileName);
                }

                if (mFilePathList.size() > 0) {
                    if (index == mFilePathList.size()) {
                        mFilePathList.add(filePath);
                    } else {
                        mFilePathList.set(index, filePath);
                    }
                }
                if (mFileSizeList.size() > 0) {
                    if (index == mFileSizeList.size()) {
                        mFileSizeList.add(fileSize);
                    } else {
                        mFileSizeList.set(index, fileSize);
                    }
                }
                // Picking a new file for a slot that held an existing attachment queues that
                // attachment's ID for deletion, since the new file replaces it.
                if(mAttachIDList != null && mAttachIDList.size() > 0){
                    if (index == mAttachDelList.size()) {
                        mAttachDelList.add("");
                    } else if (index < mAttachIDList.size() && !FormatUtil.isNullorEmpty(mAttachIDList.get(index))) {
                        mAttachDelList.set(index, mAttachIDList.get(index));
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
