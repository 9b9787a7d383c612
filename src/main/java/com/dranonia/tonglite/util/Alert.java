/*
 * Builds and shows the app's dialogs and toasts: message alerts, string and school lists, a text
 * prompt, a typed-word confirmation, a stacked button menu, a date picker and a year-month list.
 * Most methods inflate a layout into a Dialog themed R.style.Theme_TongAlert and wire each button
 * to dismiss the dialog. After dismissing, the button reports through a listener field set earlier
 * on the same Alert instance. Results arrive as BUTTON/CANCEL codes, strings, list positions with
 * their items, or a Calendar with its formatted text. With no listener set, a tap only closes the
 * dialog. A single static Toast is shared, so each toast replaces the previous one.
 */
package com.dranonia.tonglite.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranonia.tonglite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listener fields belong to the instance, so one listener serves every dialog later shown from
 * that instance. The static members are the shared Toast and BUTTON_KEY.
 */
public class Alert {

    /**
     * Gets BUTTON1..n or CANCEL from the message alerts, showAlert and alertCommonV4. From
     * changeSchoolAlert's OK button it gets a row position instead.
     */
    protected OnCloseListener mListener = null;
    /**
     * Gets the typed text from alertCommonPrompt, "true"/"false" from alertServiceOutPrompt, and
     * the tapped row's text from showDateYM.
     */
    protected OnStringListener mStringListener = null;
    protected OnArrayListListener mArrayListListener = null;
    protected OnJSONObjectListener mJSONObjectListener = null;

    /**
     * Called only by showDatePicker, and only after the picked date passes the min and max checks.
     */
    protected OnDatePickerListener mDatePickerListener = null;
    /**
     * Gets a row position and its item: a String from commonListAlert and connectUrlAlert, a
     * JSONObject from changeSchoolAlert and checkServicePayAlert.
     */
    protected OnListAlertListener mListAlertListener = null;
    /**
     * Row position last tapped in changeSchoolAlert, or row 0 when order mode starts; -1 means none yet.
     */
    int mSelectPos = -1;

    /**
     * These codes are the button argument of OnCloseListener. CANCEL covers cancel buttons, the X
     * button and back-key cancels where those report. BUTTONn numbers buttons from 1 in on-screen
     * order.
     */
    public static final int CANCEL = -1;
    public static final int BUTTON1 = 1;
    public static final int BUTTON2 = 2;
    public static final int BUTTON3 = 3;
    public static final int BUTTON4 = 4;
    public static final int BUTTON5 = 5;
    /**
     * Static counter that alertCommonV4 rewrites while it builds its buttons. After a call it
     * holds the number of buttons built, and every instance shares it.
     */
    public static int BUTTON_KEY = 0;

    //------------------------------------------------------------------
    // Debug Toast (비활성)
    //------------------------------------------------------------------
    public static void toastDebugAll(Context context, String msg) {
    }
    public static void toastDebugDev(Context context, String msg) {
    }

    /**
     * Static so that a toast from any caller replaces the one still on screen.
     */
    protected static Toast mToast = null;

    public static void toastShort(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Resolves the string resource through the context, then shows it with the short duration.
     */
    public static void toastShort(Context context, int msgid) {
        toastShort(context, context.getString(msgid));
    }

    public static void toastLong(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void toastLong(Context context, int msgid) {
        toastLong(context, context.getString(msgid));
    }

    /**
     * time is passed to Toast.makeText as its duration argument.
     */
    public static void toastTime(Context context, String msg, int time) {
        toast(context, msg, time);
    }

    /**
     * Every public toast method ends here, so all toasts are centered and only the newest stays
     * visible.
     */
    private static void toast(Context context, String msg, int time) {
        // Without this cancel, toasts would queue up and appear one after another.
        if (mToast != null) mToast.cancel();
        mToast = Toast.makeText(context, msg, time);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Shortcut that shows no title, is cancelable, and has a single default-labelled positive
     * button reporting BUTTON1.
     */
    public AlertDialog.Builder showAlert(Context context, String msg) {
        return showAlert(context, null, msg, true, "확인");
    }

    public AlertDialog.Builder showAlert(Context context, String msg, boolean cancelable) {
        return showAlert(context, null, msg, cancelable, "확인");
    }

    public AlertDialog.Builder showAlert(Context context, String msg, boolean cancelable, String... btns) {
        return showAlert(context, null, msg, cancelable, btns);
    }

    /**
     * Uses the platform AlertDialog rather than the custom layouts. With exactly two labels, the
     * first becomes the positive button (BUTTON1) and the second the negative (BUTTON2). With any
     * other non-zero count only the first label is used, and null or no labels add no buttons. The
     * dialog is shown before returning. The returned builder has already shown one dialog, so
     * calling show() on it builds a second one.
     */
    public AlertDialog.Builder showAlert(Context context, String title, String msg, boolean cancelable, String... btns) {
        AlertDialog.Builder builder = null;
        // Material light alert theme from Lollipop on, the Holo light theme below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        }else {
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        }
        builder.setCancelable(cancelable);
        builder.setTitle(title);
        builder.setMessage(msg);

        // Fires when the dialog is cancelled by back key or outside touch (only possible when
        // cancelable) and reports CANCEL.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null)
                    mListener.onClose(dialog, CANCEL);
            }
        });

        // Example: {"Yes","No"} gives Yes to BUTTON1 and No to BUTTON2. {"A","B","C"} shows only
        // A, as BUTTON1.
        if (btns != null) {
            if (btns.length == 2) {
                builder.setPositiveButton(btns[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null)
                            mListener.onClose(dialog, BUTTON1);
                    }
                });
                builder.setNegativeButton(btns[1], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null)
                            mListener.onClose(dialog, BUTTON2);
                    }
                });
            } else if (btns.length > 0) {
                builder.setPositiveButton(btns[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null)
                            mListener.onClose(dialog, BUTTON1);
                    }
                });
            }
        }

        // The message and button views exist only after show(), so the lookups and text resizing
        // must come after it.
        AlertDialog dialog = builder.show();
        TextView mMessageView = (TextView) dialog.findViewById(android.R.id.message);
        Button btnPositive = (Button) dialog.findViewById(android.R.id.button1);
        Button btnNegative = (Button) dialog.findViewById(android.R.id.button2);
        // Sizes are in dip units: 18 for the message, 16 for the buttons.
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18f);
        btnPositive.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f);
        btnNegative.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f);

        return builder;
    }
    /**
     *
     * 기본 alert
     *
     */
    // 제목이 알림인 기본
    public void commonAlert(Context mContext, final String msg) {
        commonAlert(mContext, "알림", msg);
    }
    /**
     * isCancel sets both back-key cancelling and outside-touch closing, and the X button stays
     * visible.
     */
    public void commonAlert(Context mContext, final String msg, final boolean isCancel) {
        commonAlert(mContext, "알림", msg, null, null, isCancel, true);
    }
    public void commonAlert(Context mContext, final String title, final String msg) {
        commonAlert(mContext, title, msg, null, null, true, true);
    }
    /**
     * Cancelable, with the X button. An empty cancelText hides the cancel button.
     */
    public void commonAlert(final Context mContext, final String title, final String msg, final String okText, final String cancelText) {
        commonAlert(mContext, title, msg, okText, cancelText, true, true);
    }
    /**
     * cancelAbleFlag : dialog 의 외부 영역 터치시 종료 여부
     * */
    public void commonAlert(final Context mContext, final String title, final String msg, final String okText, final String cancelText, final boolean cancelAbleFlag, final boolean closeBtnFlag){
        final Dialog dialog = new Dialog(mContext, R.style.Theme_TongAlert);
        dialog.setContentView(R.layout.alert_basic);
        dialog.setCancelable(cancelAbleFlag);
        dialog.setCanceledOnTouchOutside(cancelAbleFlag);

        // baseAlertOut is the area around the box, which this method turns into a tap-to-close
        // target.
        LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.baseAlertOut);
        TextView txtTitle = (TextView)dialog.findViewById(R.id.txtAlertTitle);
        TextView txtContent = (TextView)dialog.findViewById(R.id.txtAlertContent);
        EditText edtContent = (EditText)dialog.findViewById(R.id.edtAlertContent);

        ImageButton btnX = (ImageButton)dialog.findViewById(R.id.btnAlertX);
        Button btnCancel = (Button)dialog.findViewById(R.id.btnAlertCancel);
        Button btnOk = (Button)dialog.findViewById(R.id.btnAlertOk);

        txtContent.setVisibility(View.VISIBLE);
        edtContent.setVisibility(View.GONE);
        // true: x 버튼 false: x 버튼 없음
        if (closeBtnFlag==true) {
            btnX.setVisibility(View.VISIBLE);
        }else{
            btnX.setVisibility(View.GONE);
        }

        /*******  값  세팅 - NULL 인경우 방어 코드 ********/
        String titleText  = (FormatUtil.isNullorEmpty(title))?"알림":title;
        String msgText    = (FormatUtil.isNullorEmpty(msg))?"Alert Message null":msg;
        // An empty okText keeps whatever label the layout gives the OK button.
        if (!FormatUtil.isNullorEmpty(okText))  btnOk.setText(okText);

        // An empty cancelText removes the cancel button, leaving OK as the only button.
        if( FormatUtil.isNullorEmpty(cancelText) ) {
            btnCancel.setVisibility(View.GONE);
        }else{
            btnCancel.setText(cancelText);
            btnCancel.setVisibility(View.VISIBLE);
        }

        txtTitle.setText(AndroidExceptUtil.fromHtml(titleText));
        txtContent.setText(AndroidExceptUtil.fromHtml(msgText));
        // dismiss runs before the callback, so the dialog is already closing when the listener
        // runs.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(mListener != null) mListener.onClose(dialog, BUTTON1);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(mListener != null) mListener.onClose(dialog, CANCEL);
            }
        });
        btnX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(mListener != null) mListener.onClose(dialog, CANCEL);
            }
        });

        // This tap, like a back-key cancel, closes the dialog without calling mListener. Only the
        // three buttons report.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelAbleFlag) dialog.dismiss();
            }
        });
        // Showing a dialog on a finishing Activity fails with a window token error, so the show is
        // skipped in that case.
        if(!dialog.isShowing()&&!((Activity)mContext).isFinishing())    dialog.show();
    }


    /**
     * Same layout and reporting as commonAlert, but the buttons keep their layout labels and
     * okFlag and cancelFlag only hide them. The X button is not touched, so its visibility is
     * whatever the layout sets.
     */
    public void commonAlertShowHideBtn(final Context mContext, final String title, final String msg,
                                       boolean okFlag, boolean cancelFlag, final boolean cancelAbleFlag
    ){
        final Dialog dialog = new Dialog(mContext, R.style.Theme_TongAlert);
        dialog.setContentView(R.layout.alert_basic);
        dialog.setCancelable(cancelAbleFlag);
        dialog.setCanceledOnTouchOutside(cancelAbleFlag);

        LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.baseAlertOut);
        TextView txtTitle = (TextView)dialog.findViewById(R.id.txtAlertTitle);
        TextView txtContent = (TextView)dialog.findViewById(R.id.txtAlertContent);
        EditText edtContent = (EditText)dialog.findViewById(R.id.edtAlertContent);

        ImageButton btnX = (ImageButton)dialog.findViewById(R.id.btnAlertX);
        Button btnCancel = (Button)dialog.findViewById(R.id.btnAlertCancel);
        Button btnOk = (Button)dialog.findViewById(R.id.btnAlertOk);

        txtContent.setVisibility(View.VISIBLE);
        edtContent.setVisibility(View.GONE);

        String titleText  = (FormatUtil.isNullorEmpty(title))?"알림":title;
        String msgText    = (FormatUtil.isNullorEmpty(msg))?"Alert Message null":msg;

        // Hiding both buttons leaves X, back key or an outer tap (when cancelAbleFlag) as the only
        // ways to close.
        if( !okFlag )       btnOk.setVisibility(View.GONE);
        if( !cancelFlag )   btnCancel.setVisibility(View.GONE);
        txtTitle.setText(AndroidExceptUtil.fromHtml(titleText));
        txtContent.setText(AndroidExceptUtil.fromHtml(msgText));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(mListener != null) mListener.onClose(dialog, BUTTON1);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(mListener != null) mListener.onClose(dialog, CANCEL);
            }
        });
        btnX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(mListener != null) mListener.onClose(dialog, CANCEL);
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelAbleFlag) dialog.dismiss();
            }
        });
        if(!dialog.isShowing()&&!((Activity)mContext).isFinishing())    dialog.show();
    }

    /**
     *
     * 옵션이 없는 alert
     *
     */
    public void commonAlertNotitle(Activity mContext, final String msg) {
        commonAlertNotitle(mContext, msg, "확인", null, true);
    }
    public void commonAlertNotitle(Context mContext, final String msg) {
        commonAlertNotitle(mContext, msg, "확인", null, true);
    }
    public void commonAlertNotitle(Context mContext, final String msg, final boolean isClcik) {
        commonAlertNotitle(mContext, msg, "확인", null, isClcik);
    }
    public void commonAlertNotitle(Activity mContext, final String msg, final boolean isClcik) {
        commonAlertNotitle(mContext, msg, "확인", null, isClcik);
    }
    /**
     * Uses the untitled layout. An empty okText falls back to the default label, and an empty
     * cancelText hides the cancel button; otherwise that button keeps the layout's visibility.
     * isClcik controls back-key cancel, outside touch and closing by a tap on the outer area. OK
     * reports BUTTON1, and cancel reports CANCEL.
     */
    public void commonAlertNotitle(Context mContext, final String msg, final String okText, final String cancelText, final boolean isClcik){
        final Dialog dialog = new Dialog(mContext, R.style.Theme_TongAlert);
        dialog.setContentView(R.layout.alert_basic_no_title);
        dialog.setCancelable(isClcik);
        dialog.setCanceledOnTouchOutside(isClcik);

        LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.baseAlertOut);
        TextView txtContent = (TextView)dialog.findViewById(R.id.txtAlertContent);
        Button btnCancel = (Button)dialog.findViewById(R.id.btnAlertCancel);
        Button btnOk = (Button)dialog.findViewById(R.id.btnAlertOk);

        txtContent.setVisibility(View.VISIBLE);

        String content = (FormatUtil.isNullorEmpty(msg))?"Alert Message null":msg;

        if( FormatUtil.isNullorEmpty(okText) ){
            btnOk.setText("확인");
        }else{
            btnOk.setText(okText);
        }
        if( FormatUtil.isNullorEmpty(cancelText) ){
            btnCancel.setVisibility(View.GONE);
        }else{
            btnCancel.setText(cancelText);
        }
        txtContent.setText(AndroidExceptUtil.fromHtml(content));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(mListener != null) mListener.onClose(dialog, BUTTON1);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(mListener != null) mListener.onClose(dialog, CANCEL);
            }
        });
        // Back-key and outside-touch cancels report CANCEL. When isClcik is false such cancels are
        // disabled anyway, so the check only repeats that rule.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (isClcik&&mListener != null) mListener.onClose(dialog, CANCEL);
            }
        });

        // dismiss() does not trigger the cancel listener, so this outer-area tap closes the dialog
        // without telling mListener.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClcik) dialog.dismiss();
            }
        });
        if(dialog.isShowing()) dialog.dismiss();
        if(!dialog.isShowing()&&!((Activity)mContext).isFinishing())    dialog.show();
    }

    /**
     * Same as the Context overload, except that a non-empty cancelText also forces the cancel
     * button visible, and isFinishing is read without a cast.
     */
    public void commonAlertNotitle(final Activity mContext, final String msg, final String okText, final String cancelText, final boolean isClcik){
        final Dialog dialog = new Dialog(mContext, R.style.Theme_TongAlert);
        dialog.setContentView(R.layout.alert_basic_no_title);
        dialog.setCancelable(isClcik);
        dialog.setCanceledOnTouchOutside(isClcik);

        LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.baseAlertOut);
        TextView txtContent = (TextView)dialog.findViewById(R.id.txtAlertContent);
        Button btnCancel = (Button)dialog.findViewById(R.id.btnAlertCancel);
        Button btnOk = (Button)dialog.findViewById(R.id.btnAlertOk);

        txtContent.setVisibility(View.VISIBLE);

        String content = (FormatUtil.isNullorEmpty(msg))?"Alert Message null":msg;

        if( FormatUtil.isNullorEmpty(okText) ){
            btnOk.setText("확인");
        }else{
            btnOk.setText(okText);
        }
        if( FormatUtil.isNullorEmpty(cancelText) ){
            btnCancel.setVisibility(View.GONE);
        }else{
            btnCancel.setText(cancelText);
            btnCancel.setVisibility(View.VISIBLE);
        }
        txtContent.setText(AndroidExceptUtil.fromHtml(content));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(mListener != null) mListener.onClose(dialog, BUTTON1);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(mListener != null) mListener.onClose(dialog, CANCEL);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (isClcik&&mListener != null) mListener.onClose(dialog, CANCEL);
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClcik) dialog.dismiss();
            }
        });
        if(dialog.isShowing()) dialog.dismiss();
        if(!dialog.isShowing()&&!mContext.isFinishing())    dialog.show();
    }


    /**
     *
     * 메뉴 리스트 선택창 ( 페이지 이동 )
     *
     */
    public void commonListAlert(final Context mContext, final String title, final ArrayList<String> itemList) {
        commonListAlert(mContext, title, itemList, true);
    }
    /**
     * Shows itemList as rows. A row tap dismisses the dialog and reports the row position and its
     * string through mListAlertListener. With clickFlag false the list is disabled and only lists
     * the items. X and outer-area taps close the dialog with no callback.
     */
    public void commonListAlert(final Context mContext, final String title, final ArrayList<String> itemList, boolean clickFlag) {
        final Dialog dialog = new Dialog(mContext, R.style.Theme_TongAlert);
        dialog.setContentView(R.layout.alert_list);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // 멤버 생성
        ListView mAlertListView;
        ListAlertAdapter adapterList;

        adapterList = new ListAlertAdapter(mContext, itemList);

        LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.baseAlertOut);
        TextView txt_Title = (TextView) dialog.findViewById(R.id.txtAlertTitle);
        ImageButton btnX = (ImageButton) dialog.findViewById(R.id.btnAlertX);
        mAlertListView = (ListView)dialog.findViewById(R.id.alertListView);

        mAlertListView.setAdapter(adapterList);
        if ( clickFlag ){
            mAlertListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    dialog.dismiss();
                    // itemList.get(pos) relies on the list still matching what the adapter was
                    // built with.
                    if(mListAlertListener != null) mListAlertListener.onClose(dialog, pos, itemList.get(pos));
                }
            });
        }else{
            mAlertListView.setEnabled(false);
        }
        txt_Title.setText((FormatUtil.isNullorEmpty(title)) ? "알림" : title);
        btnX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if(!dialog.isShowing()&&!((Activity)mContext).isFinishing())    dialog.show();
    }

    /**
     * 출석일정
     * */
    public void attendScheduleAlert(final Context mContext,final JSONArray scheduleList) {

        final Dialog dialog = new Dialog(mContext, R.style.Theme_TongAlert);
        dialog.setContentView(R.layout.alert_attend_schedule);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.baseAlertOut);
        LinearLayout layout_schedule_list = (LinearLayout)dialog.findViewById(R.id.layout_schedule_list);
        LinearLayout no_data_view = (LinearLayout)dialog.findViewById(R.id.no_data_view);
        ImageButton btnAlertX = (ImageButton) dialog.findViewById(R.id.btnAlertX);

        layout_schedule_list.setVisibility(View.GONE);
        no_data_view.setVisibility(View.GONE);

        LogUtil.d("scheduleList > " + scheduleList);
        if( scheduleList == null || scheduleList.length() == 0 ) {
            // 데이터 없음
            layout_schedule_list.setVisibility(View.GONE);
            no_data_view.setVisibility(View.VISIBLE);
        }else{
            // Clears the container so that only rows built here remain in it.
            layout_schedule_list.removeAllViews();
            for (int i = 0; i < scheduleList.length(); i++) {
                // 화면표시
                View row_schedule = LayoutInflater.from(mContext).inflate(R.layout.row_attend_schedule, null);

                LinearLayout layout_daylist = (LinearLayout) row_schedule.findViewById(R.id.layout_daylist);
                View bottom_line = (View) row_schedule.findViewById(R.id.bottom_line);
                TextView txt_day_time = (TextView) row_schedule.findViewById(R.id.txt_day_time);

                TextView[] txt_days = new TextView[7];

                // 데이터
                final JSONObject object = JSONUtil.getJSONObject(scheduleList, i);
                String c_week = JSONUtil.getString(object, "c_week");
                String c_time = JSONUtil.getString(object, "c_time");

                txt_day_time.setText(c_time);

                // 해당 요일만 표시
                String[] values = c_week.split(",");
                for( int k=0; k<7; k++ ) {
                    // Resolves the ids txt_day_1 to txt_day_7 by name at runtime. Every cell is
                    // hidden first, then shown again if its label matches.
                    txt_days[k] = (TextView) row_schedule.findViewById(mContext.getResources().getIdentifier("txt_day_" + (k + 1), "id", mContext.getPackageName()));
                    txt_days[k].setVisibility(View.GONE);
                    String textVal = txt_days[k].getText().toString();
                    for (String v : values) {
                        if (textVal.equals(v)) txt_days[k].setVisibility(View.VISIBLE);
                    }
                }
                layout_schedule_list.addView(row_schedule);

                // Hides the bottom line on the last row, so lines appear only between rows.
                if( (i+1) == scheduleList.length() ){
                    bottom_line.setVisibility(View.GONE);
                }
            }

            layout_schedule_list.setVisibility(View.VISIBLE);
            no_data_view.setVisibility(View.GONE);
        }
        btnAlertX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if(!dialog.isShowing()&&!((Activity)mContext).isFinishing())    dialog.show();
    }
    /*
    ConnectURLAdapter proc
     */
    private class ConnectURLAdapter extends ArrayAdapter<String> {

        private Context context;
        private ArrayList<String> menuList;
        private int selectedIndex = -1;

        @SuppressWarnings("unchecked")
        public ConnectURLAdapter(Context context, List<String> list, int index) {
            super(context, 0, list);
            this.context = context;
            this.menuList = (ArrayList) list;
            this.selectedIndex = index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView != null) {
                view = convertView;
            } else {
                view = LayoutInflater.from(this.context).inflate(R.layout.row_alert_connect_url, parent, false);
            }

            String sms = menuList.get(position);

            TextView tv_sms = (TextView) view.findViewById(R.id.text_view);
            ImageView iv_check = (ImageView) view.findViewById(R.id.icon_selected);
            // Recycled row views carry the previous row's icon state, so the icon is reset on
            // every bind.
            iv_check.setVisibility(View.GONE);
            tv_sms.setText(sms);
            if( position == selectedIndex ){
                iv_check.setVisibility(View.VISIBLE);
            }else{
                iv_check.setVisibility(View.GONE);
            }
            return view;
        }
    }
    /**
     * The dialog cannot be cancelled, and X is hidden, so a row tap is the only way to close it.
     * That tap reports the position and string through mListAlertListener, and selectServer is the
     * row shown with a check.
     */
    public void connectUrlAlert(final Context mContext, final String title, final ArrayList<String> itemList, int selectServer) {

        final Dialog dialog = new Dialog(mContext, R.style.Theme_TongAlert);
        dialog.setContentView(R.layout.alert_list);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // 멤버 생성
        ListView mAlertListView;
        ConnectURLAdapter adapterList;

        // 생성자에서 데이터 리스트 객체를 전달받음
        adapterList = new ConnectURLAdapter(mContext, itemList, selectServer);

        TextView txt_Title = (TextView)dialog.findViewById(R.id.txtAlertTitle);
        ImageButton btnX = (ImageButton) dialog.findViewById(R.id.btnAlertX);
        mAlertListView = (ListView)dialog.findViewById(R.id.alertListView);

        mAlertListView.setAdapter(adapterList);
        mAlertListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                dialog.dismiss();
                if(mListAlertListener != null) mListAlertListener.onClose(dialog, pos, itemList.get(pos));
            }
        });
        txt_Title.setText( title );
        btnX.setVisibility(View.GONE);
        if(!dialog.isShowing()&&!((Activity)mContext).isFinishing())    dialog.show();
    }

    /**
     * 입력값 확인 Prompt
     * */
    public void alertCommonPrompt(final Context mContext, final String descript) {
        // Empty labels make the buttons fall back to their default texts.
        alertCommonPrompt(mContext, descript, "", "");
    }
    /**
     * Text prompt on a translucent, untitled theme; an empty descript hides the description line.
     * OK and the keyboard Done action both read the field and do nothing while it is empty.
     * Non-empty input dismisses the dialog and sends BUTTON1 with the text to mStringListener.
     * Cancel, outside touch and outer-area taps close it silently.
     */
    public void alertCommonPrompt(final Context mContext, final String descript, final String okText, final String cancelText) {
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_common_prompt);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.baseAlertOut);
        LinearLayout innerBase = (LinearLayout)dialog.findViewById(R.id.innerBase);
        TextView txt_descript = (TextView)dialog.findViewById(R.id.txt_descript);
        final EditText confirmTxt = (EditText)dialog.findViewById(R.id.confirmTxt);
        Button btnCancel = (Button)dialog.findViewById(R.id.btnAlertCancel);
        Button btnOk = (Button)dialog.findViewById(R.id.btnAlertOk);

        if( FormatUtil.isNullorEmpty(descript) ) txt_descript.setVisibility(View.GONE);
        txt_descript.setText(AndroidExceptUtil.fromHtml(descript));
        btnOk.setText((FormatUtil.isNullorEmpty(okText)) ? "확인" : okText);
        btnCancel.setText((FormatUtil.isNullorEmpty(cancelText)) ? "취소" : cancelText);

        confirmTxt.setFocusable(true);
        confirmTxt.setFocusableInTouchMode(true);
        confirmTxt.requestFocus();
        CommonUtil.hideKeyPad(confirmTxt, false);

        confirmTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if( actionId == EditorInfo.IME_ACTION_DONE ) {
                    String value = confirmTxt.getText().toString();
                    if( FormatUtil.isNullorEmpty(value) ) {
                        toastDebugAll(mContext, "ID 필수!!!");
                        // Returning false lets the editor apply its default handling to Done while
                        // the input is empty.
                        return false;
                    }
                    dialog.dismiss();
                    if(mStringListener != null) mStringListener.onClose(dialog, BUTTON1, value);
                }
                // Other editor actions are reported as handled, so the editor does not act on
                // them.
                return true;
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = confirmTxt.getText().toString();
                if( FormatUtil.isNullorEmpty(value) ) {
                    toastDebugAll(mContext, "ID 필수!!!");
                    return;
                }
                dialog.dismiss();
                if(mStringListener != null) mStringListener.onClose(dialog, BUTTON1, value);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before dismissing on an outer-area tap.
                CommonUtil.hideKeyPad(confirmTxt, true);
                dialog.dismiss();
            }
        });
        // setOnClickListener makes the view clickable even with null, so taps inside the box are
        // consumed and do not reach the outer area's dismiss handler.
        innerBase.setOnClickListener(null);
        if(!dialog.isShowing()&&!((Activity)mContext).isFinishing())    dialog.show();
    }

    /**
     * 서비스 탈퇴 확인 Prompt
     * */
    public void alertServiceOutPrompt(final Context mContext) {
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_service_out_prompt);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.baseAlertOut);
        LinearLayout innerBase = (LinearLayout)dialog.findViewById(R.id.innerBase);
        TextView txt1 = (TextView)dialog.findViewById(R.id.txt1);
        final EditText confirmTxt = (EditText)dialog.findViewById(R.id.confirmTxt);
        Button btnCancel = (Button)dialog.findViewById(R.id.btnAlertCancel);
        Button btnOk = (Button)dialog.findViewById(R.id.btnAlertOk);

        confirmTxt.setHint("\"탈퇴\"글자를 입력해 주세요.");
        txt1.setText(AndroidExceptUtil.fromHtml("탈퇴를 다시 한번 생각해보신 후<br>탈퇴를 원하실 경우<br>아래 칸에 <font color='#8567d1'>탈퇴</font>라고 입력해 주세요."));
        btnOk.setText("탈퇴 완료");

        // Every OK tap sends BUTTON1; the result string is the only thing that varies.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 입력값 일치 여부를 전달
                if( "탈퇴".equals(confirmTxt.getText().toString()) ) {
                    if(mStringListener != null) mStringListener.onClose(dialog, BUTTON1, "true");
                }else{
                    if(mStringListener != null) mStringListener.onClose(dialog, BUTTON1, "false");
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Makes the inner box consume its own taps so they do not trigger the outer dismiss.
        innerBase.setOnClickListener(null);
        if(!dialog.isShowing()&&!((Activity)mContext).isFinishing())    dialog.show();
    }

    /**
     * 버튼 목록 선택창 ( 선택한 버튼 순번을 BUTTON1.. 으로 전달 )
     * */
    public void alertCommonV4(final Context mContext, final String... btnNames) {
        final Dialog dialog = new Dialog(mContext, R.style.Theme_TongAlert);
        dialog.setContentView(R.layout.alert_common_v4);
        dialog.setCancelable(true);

        LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.baseAlertOut);
        ViewGroup.LayoutParams btnParams = new ViewGroup.LayoutParams(CommonUtil.getConvertDIP(mContext, 200), CommonUtil.getConvertDIP(mContext, 50));
        ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(CommonUtil.getConvertDIP(mContext, 200), CommonUtil.getConvertDIP(mContext, 1));

        // The generated buttons replace any children the layout already has in this container.
        if( layout.getChildCount() > 0 ) layout.removeAllViewsInLayout();

        int i = 0;
        for (String btnName : btnNames) {
            i++;
            BUTTON_KEY = i;
            LogUtil.d("alertCommonV4 메뉴 셋팅 i =" + i + " / btnNm = " + btnNames.length);
            Button btn = new Button(mContext);
            btn.setLayoutParams(btnParams);
            layout.addView(btn);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            btn.setText(btnName);
            btn.setTextColor(Color.parseColor("#211f20"));

            if( BUTTON_KEY == 1 && btnNames.length > 1 ) {
                btn.setBackgroundResource(R.drawable.s_btn_alert_top);
                View line = new View(mContext);
                line.setLayoutParams(lineParams);
                line.setBackgroundResource(R.color.line_color);
                layout.addView(line);
            }else if( BUTTON_KEY == btnNames.length ) {
                btn.setVisibility(View.VISIBLE);
                btn.setBackgroundResource(R.drawable.s_btn_alert_bottom);
            }else{
                btn.setVisibility(View.VISIBLE);
                btn.setBackgroundResource(R.drawable.s_btn_alert_middle);
                View line = new View(mContext);
                line.setLayoutParams(lineParams);
                line.setBackgroundResource(R.color.line_color);
                layout.addView(line);
            }
            // Each button stores its own number in its tag, because BUTTON_KEY is static and keeps
            // changing. The click handler reads the tag rather than the shared counter.
            btn.setTag(Integer.valueOf(BUTTON_KEY));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int button = Integer.parseInt(v.getTag().toString());
                    dialog.dismiss();
                    if(mListener != null) mListener.onClose(dialog, button);
                }
            });
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if(!dialog.isShowing()&&!((Activity)mContext).isFinishing())    dialog.show();
    }
    /*
    ListAlertAdapter proc
     */
    private class ListAlertAdapter extends ArrayAdapter<String> {

        private Context context;
        private ArrayList<String> menuList;
        private int selectedIndex = -1;

        @SuppressWarnings("unchecked")
        public ListAlertAdapter(Context context, List<String> list) {
            super(context, 0, list);
            this.context = context;
            this.menuList = (ArrayList) list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView != null) {
                view = convertView;
            } else {
                view = LayoutInflater.from(this.context).inflate(R.layout.row_alert_list_item, parent, false);
            }

            String sms = menuList.get(position);

            TextView tv_sms = (TextView) view.findViewById(R.id.text_view);
            tv_sms.setText(sms);

            return view;
        }
    }

    /**
     * 학원 선택 목록 어댑터
     * */
    private class ChangeSchoolAdapter extends BaseAdapter{
        private int selectSchoolID = -1;
        private int selectPosition = -1;
        private Context context = null;
        private JSONArray schoolList;
        private JSONObject selectSchool;

        public ChangeSchoolAdapter(Context context, JSONArray schoolList, JSONObject selectSchool){
            this.context            = context;
            this.schoolList         = schoolList;
            this.selectSchool       = selectSchool;
            // -1 is the fallback passed when s_schoolID is read from the given school.
            this.selectSchoolID     = JSONUtil.getInteger(selectSchool, "s_schoolID", -1);
        }

        @Override
        public int getCount() {
            return schoolList.length();
        }

        @Override
        public Object getItem(int position) {
            return JSONUtil.getJSONObject(schoolList, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_change_school, parent, false);
            }
            JSONObject row = JSONUtil.getJSONObject(schoolList, position);
            int _schoolID       = JSONUtil.getInteger(row, "s_schoolID", -1);
            String schoolName   = JSONUtil.getString(row, "s_schoolName");

            LinearLayout row_layout = CommonUtil.ViewHolder.get(convertView, R.id.row_layout);
            TextView txtSchoolName  = CommonUtil.ViewHolder.get(convertView, R.id.txtSchoolName);
            ImageView iconListCheck = CommonUtil.ViewHolder.get(convertView, R.id.iconListCheck);
            // Both visibility branches run on every bind, because recycled views keep the previous
            // row's icon.
            if ( selectPosition==position ){
                iconListCheck.setVisibility(View.VISIBLE);
            }else{
                iconListCheck.setVisibility(View.GONE);
            }

            if ( (selectSchoolID==_schoolID)  && (selectPosition == -1) ){
                iconListCheck.setVisibility(View.VISIBLE);
            }

            txtSchoolName.setText(schoolName);
            return convertView;
        }
        public void   selectItemPosition(int pos){
            selectPosition = pos;
        }
    }
    /**
     * Works in two modes, and the selected state of btnAlertTop is the mode flag. In pick mode a
     * row tap closes the dialog and sends the position and that row's JSONObject to
     * mListAlertListener. Order mode changes the title, shows the message and the button bar, and
     * checks row 0. In this mode a row tap only moves the check, and OK reports through mListener.
     * Cancel and outer taps close silently.
     */
    public void changeSchoolAlert(final Context mContext, final JSONArray schoolList, final JSONObject selectSchool) {
        final Dialog dialog = new Dialog(mContext, R.style.Theme_TongAlert);
        dialog.setContentView(R.layout.alert_change_school);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout layout     = (LinearLayout)dialog.findViewById(R.id.baseAlertOut);
        TextView txtAlertTitle  = (TextView)dialog.findViewById(R.id.txtAlertTitle);
        final ImageButton btnAlertTop   = (ImageButton)dialog.findViewById(R.id.btnAlertTop);
        TextView txt_check_msg  = (TextView)dialog.findViewById(R.id.txt_check_msg);
        ListView listChooseFamilyInfo = (ListView)dialog.findViewById(R.id.listAlert);
        LinearLayout btn_alert_layout   = (LinearLayout)dialog.findViewById(R.id.btn_alert_layout);
        Button btnAlertCancel   = (Button)dialog.findViewById(R.id.btnAlertCancel);
        Button btnAlertOk       = (Button)dialog.findViewById(R.id.btnAlertOk);

        txt_check_msg.setVisibility(View.GONE);
        btn_alert_layout.setVisibility(View.GONE);
        final ChangeSchoolAdapter adapter = new ChangeSchoolAdapter(mContext,schoolList,selectSchool);
        listChooseFamilyInfo.setAdapter(adapter);

        listChooseFamilyInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.selectItemPosition(position);
                adapter.notifyDataSetChanged();
                // Stored before the mode check, so that in order mode OK sees the last tapped row.
                mSelectPos = position;
                // 순서설정 상태가 아니면 바로 선택 처리
                if(!btnAlertTop.isSelected()) {
                    dialog.dismiss();
                    if(mListAlertListener != null) mListAlertListener.onClose(dialog, position, JSONUtil.getJSONObject(schoolList, position));
                }
            }
        });
        btnAlertTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving order mode resets the position to -1, so the check falls back to
                // matching the given school's id.
                if( btnAlertTop.isSelected() ) {
                    adapter.selectItemPosition(-1);
                    adapter.notifyDataSetChanged();

                    btnAlertTop.setSelected(false);
                    txtAlertTitle.setText("학원 선택");

                    txt_check_msg.setVisibility(View.GONE);
                    btn_alert_layout.setVisibility(View.GONE);
                }else{
                    /// 첫번째 선택상태 처리
                    adapter.selectItemPosition(0);
                    mSelectPos = 0;
                    adapter.notifyDataSetChanged();
                    btnAlertTop.setSelected(true);
                    txtAlertTitle.setText("순서 설정");

                    txt_check_msg.setVisibility(View.VISIBLE);
                    btn_alert_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        btnAlertOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The selected row position goes out in the button argument, so this
                // OnCloseListener call carries a position, not a BUTTON constant; it is the row
                // shown as checked, row 0 until another is tapped.
                if(mListener != null) mListener.onClose(dialog, mSelectPos);
            }
        });
        btnAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if(!dialog.isShowing()&&!((Activity)mContext).isFinishing())    dialog.show();
    }

    /**
     * 년월일 선택 Dialog
     * */
    public void showDatePicker(final Activity mContext, final String serverDate){
        showDatePicker(mContext, serverDate, "", "");
    }
    /**
     * Dates are "yyyy.MM.dd" strings. The picker opens on serverDate, or on today when it is
     * empty. An empty maxDate becomes today, so future days are rejected unless a later maximum is
     * passed. Bounds are checked with String.compareTo, which follows calendar order only because
     * every field is zero-padded and fixed-width: month "02" sorts before "11", while an unpadded
     * "2" would sort after it.
     */
    public void showDatePicker(final Activity mContext, final String serverDate, final String minDate, final String maxDate){
        try{
            // 기본값은 현재 날짜
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

            long time = System.currentTimeMillis();
            Date currentDate = new Date(time);
            String serDate = (FormatUtil.isNullorEmpty(serverDate)) ? sdf.format(currentDate) : serverDate;
            final String mxDate = (FormatUtil.isNullorEmpty(maxDate)) ? sdf.format(currentDate) : maxDate;

            Calendar cal = FormatUtil.FormatStringGetCalendar(serDate, "yyyy.MM.dd");
            DatePickerDialog mDatePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener(){
                // 사용자가 OK 버튼을 누르면 호출되는 메서드
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // 달력을 선언하고 선택한 날짜로 세팅한다
                    Calendar myCal = Calendar.getInstance();
                    // DatePicker months are zero-based, like Calendar's, so they pass straight
                    // through. The hour and smaller fields keep the current time of day from
                    // getInstance.
                    myCal.set(year, month, day);  //년 월 일 을 입력할 수 있다.
                    String selectDate  = FormatUtil.FormatCalendarGetString(myCal,"yyyy.MM.dd");

                    if( !FormatUtil.isNullorEmpty(minDate) && (minDate.compareTo(selectDate)>0)   ) {
                        LogUtil.e("날짜 걸림 minDate.compareTo(selectDate="+minDate.compareTo(selectDate));
                        // A rejection shows a separate Alert with no listener and returns without
                        // calling mDatePickerListener. The picker has already closed on OK, so the
                        // user must open it again.
                        new Alert().commonAlertNotitle(mContext, minDate+ " 이후 날짜로 다시 선택해 주세요.");
                        return;
                    }else if( !FormatUtil.isNullorEmpty(mxDate) && (mxDate.compareTo(selectDate)<0)   ) {
                        LogUtil.e("날짜 걸림 maxDate.compareTo(selectDate="+mxDate.compareTo(selectDate));
                        new Alert().commonAlertNotitle(mContext, mxDate+ " 이전 날짜로 다시 선택해 주세요.");
                        return;
                    }else{
                        if(mDatePickerListener != null) mDatePickerListener.onClose(myCal, selectDate);
                    }
                }
            },cal.get(Calendar.YEAR),cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
            );
            mDatePicker.setCanceledOnTouchOutside(true);
            if(!mDatePicker.isShowing()&&!mContext.isFinishing())    mDatePicker.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /* 년월 목록 선택창 */
    public void showDateYM(final Context mContext, final String title, final ArrayList mArrayList, final String selected) {

        final Dialog dialog = new Dialog(mContext, R.style.Theme_TongAlert);
        dialog.setContentView(R.layout.alert_calendar_yyyymm);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        /*******   base   ********/
        LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.baseAlertOut);
        TextView txtTitle = (TextView)dialog.findViewById(R.id.alert_title);
        ListView listView = (ListView)dialog.findViewById(R.id.alert_list);
        ImageButton btnX = (ImageButton)dialog.findViewById(R.id.btnAlertX);
        txtTitle.setText(title);

        if( mArrayList != null && mArrayList.size() > 0) {
            final int selectID = mArrayList.indexOf(selected);

            listView.setAdapter(new MyListAdapter(mContext, R.layout.row_alert_listview, mArrayList, selectID));
            if (selectID != -1) {
                listView.setSelectionFromTop(selectID, 0);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                    String itemname = (String) mArrayList.get(position);
                    dialog.dismiss();
                    if(mStringListener != null) mStringListener.onClose(dialog, position, itemname);
                }
            });
        }
        btnX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if(!dialog.isShowing()&&!((Activity)mContext).isFinishing())    dialog.show();
    }

    /**
     * Holds a row's views in its tag so recycled rows skip the findViewById calls.
     */
    class SimpleViewHolder{
        TextView txtView;
        LinearLayout linearView;
    }

    /**
     * Marks the row at mSelectedIndex by setting its linearView selected, which lets a selector
     * drawable show the highlight.
     */
    public class MyListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private ArrayList<String> mItemList;
        private int mLayout = -1;
        private int mSelectedIndex = -1;

        public MyListAdapter(Context mContext, int mLayout, ArrayList<String> mItemList, int mSelectedIndex) {
            this.mContext = mContext;
            this.mLayout = mLayout;
            this.mItemList = mItemList;
            this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mSelectedIndex = mSelectedIndex;
        }

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SimpleViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(mLayout, parent, false);
                viewHolder = new SimpleViewHolder();
                viewHolder.txtView = (TextView) convertView.findViewById(R.id.text_view);
                viewHolder.linearView = (LinearLayout) convertView.findViewById(R.id.linearView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SimpleViewHolder) convertView.getTag();
            }

            // Rows whose text is blank after trimming show empty text and skip the selection
            // update.
            if (mItemList.get(position).trim().length() > 0) {
                viewHolder.txtView.setText(mItemList.get(position));
                if( position == mSelectedIndex ){
                    viewHolder.linearView.setSelected(true);
                }else{
                    viewHolder.linearView.setSelected(false);
                }
            }else{
                viewHolder.txtView.setText("");
            }
            return convertView;
        }
    }
    public void checkServicePayAlert(final Context mContext, final String msg, final String payMsg) {
    }
    /**
     * 결제 유도용 기본 AlertDialog
     * */
    public void checkServicePayAlert(final Context mContext, final String msg, final String payMsg, final String changeMsg, JSONArray schoolList, JSONObject selectSchool) {
        /******    base   ********/
        final Dialog dialog = new Dialog(mContext, R.style.Theme_TongAlert);
        dialog.setContentView(R.layout.alert_check_sevice);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.baseAlertOut);
        TextView txtContent = (TextView)dialog.findViewById(R.id.txtAlertContent);
        LinearLayout layout_school_list   = (LinearLayout)dialog.findViewById(R.id.listWrap);
        ListView listView   = (ListView)dialog.findViewById(R.id.listAlert);
        Button btnSub       = (Button)dialog.findViewById(R.id.btnAlertSub);
        Button btnOk        = (Button)dialog.findViewById(R.id.btnAlertOk);

        layout_school_list.setVisibility(View.GONE);
        /*******   에디트 값 세팅 - NULL 인경우 방어 코드 ********/
        if( FormatUtil.isNullorEmpty(payMsg) ){
            btnOk.setText("확인");
        }else{
            btnOk.setText(payMsg);
        }
        if( FormatUtil.isNullorEmpty(changeMsg) ){
            btnSub.setVisibility(View.GONE);
        }else{
            btnSub.setText(changeMsg);
        }
        if( schoolList != null && schoolList.length() > 0 ){
            layout_school_list.setVisibility(View.VISIBLE);
            // A fresh adapter keeps selectPosition at -1, so the check follows selectSchool's
            // s_schoolID.
            listView.setAdapter(new ChangeSchoolAdapter(mContext, schoolList, selectSchool));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    if(mListAlertListener != null) mListAlertListener.onClose(dialog, position, JSONUtil.getJSONObject(schoolList, position));
                }
            });
        }

        // Unlike the message alerts, msg gets no fallback text when it is empty.
        txtContent.setText(AndroidExceptUtil.fromHtml(msg));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(mListener != null) mListener.onClose(dialog, BUTTON1);
            }
        });
        btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) mListener.onClose(dialog, BUTTON2);
            }
        });
        if (dialog.isShowing()) dialog.dismiss();
        if(!dialog.isShowing()&&!((Activity)mContext).isFinishing())    dialog.show();
    }

    /**
     * listener
     * */
    //export - listener
    public interface OnCloseListener{
        /**
         * button carries a BUTTON/CANCEL code, or a row position when called from
         * changeSchoolAlert's OK button.
         */
        void onClose(DialogInterface dialog, int button);
    }
    /**
     * Each setter replaces the previous listener of that type, and null turns that kind of
     * callback off.
     */
    public void setOnCloseListener(OnCloseListener listener){ mListener = listener; }
    public OnCloseListener getOnCloseListener() { return mListener; }

    public interface OnStringListener{
        /**
         * value is the typed text, the "true"/"false" confirmation result or a list entry; button
         * is BUTTON1 or, in showDateYM, the row position.
         */
        void onClose(DialogInterface dialog, int button, String value);
    }
    public void setOnStringListener(OnStringListener listener){ mStringListener = listener; }

    public interface OnArrayListListener{
        void onClose(DialogInterface dialog, int button, ArrayList<Object> value);
    }
    public void setOnArrayListListener(OnArrayListListener listener){ mArrayListListener = listener; }

    public interface OnJSONObjectListener{
        void onClose(DialogInterface dialog, int button, JSONObject resultSchool);
    }
    public void setOnJSONObjectListener(OnJSONObjectListener listener){ mJSONObjectListener = listener; }

    /**
     * item is a String for plain string lists and a JSONObject for school lists.
     */
    public interface OnListAlertListener{ void onClose(DialogInterface dialog, int position, Object item );}
    public void setOnListAlertListener(OnListAlertListener listener){ mListAlertListener = listener; }

    /**
     * cal holds the picked year, month and day with the current time of day; selectDay is the same
     * date as "yyyy.MM.dd".
     */
    public interface OnDatePickerListener{ void onClose(Calendar cal, String selectDay); }
    public void setOnDatePickerListener(OnDatePickerListener listener){ mDatePickerListener = listener; }
}
