/*
 * Collects an attendance memo and, for most attendance codes, a time of day, then returns them to
 * the caller. onCreate looks up the views, hides the time picker for certain codes, fills in the
 * title and any prior memo from the intent, and wires the click handlers. The confirm button
 * requires a non-empty memo, while the no-memo button returns an empty one. Both buttons reject a
 * picked time later today than now and keep the screen open. Hour and minute extras are sent only
 * when the picker is visible. Closing goes through finish, which applies a fade-out transition.
 */
package com.dranonia.tonglite.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dranonia.tonglite.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AlertAtvPrompt extends Activity {

    private EditText edtAlertContent = null;
    private LinearLayout baseAlertOut = null;

    private Button btnUseMemo = null;
    private Button btnNoneMemo = null;
    private ImageButton btnAlertX = null;

    private TimePicker timePicker = null;

    private TextView txtAlertTitle = null;

    public static final String RESULT_DATA = "RESULT_DATA";
    public static final String RESULT_HOUR = "RESULT_HOUR";
    public static final String RESULT_MIN = "RESULT_MIN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.atv_alert_prompt);

        timePicker = (TimePicker) findViewById(R.id.tpAlertTime);
        baseAlertOut = (LinearLayout) findViewById(R.id.baseAlertOut);
        txtAlertTitle = (TextView) findViewById(R.id.txtAlertTitle);
        edtAlertContent = (EditText) findViewById(R.id.edtAlertContent);

        btnAlertX = (ImageButton) findViewById(R.id.btnAlertX);
        btnNoneMemo = (Button) findViewById(R.id.btnAlertCancel);
        btnUseMemo = (Button) findViewById(R.id.btnAlertOk);


        LogUtil.intent(getIntent());

        String titleTxt = getIntent().getStringExtra("BUNDLE_KEY_TITLE");
        String idbTxt = getIntent().getStringExtra("BUNDLE_KEY_DATA");

        // Defaults to 0 when the extra is absent, which keeps the picker visible.
        int select_attend = getIntent().getIntExtra("BUNDLE_KEY_SELECT_ATTEND", 0);
        // 이 출결 코드들은 시간 선택 없이 메모만 입력한다.
        if(select_attend == 13 || select_attend == 12
                || select_attend == 102 || select_attend == 3) {
            timePicker.setVisibility(View.GONE);
            findViewById(R.id.tvAlertTime).setVisibility(View.GONE);
        } else {
            // Shows hours 0 to 23 with no AM/PM control.
            timePicker.setIs24HourView(true);
        }
        // The memo field is shown for every code, including those that also pick a time.
        edtAlertContent.setVisibility(View.VISIBLE);

        // A missing title falls back to a fixed default. The title passes through fromHtml, so
        // HTML markup in it is rendered.
        if(FormatUtil.isNullorEmpty(titleTxt)) titleTxt = "출결메모";
        if(!FormatUtil.isNullorEmpty(idbTxt)) edtAlertContent.setText(idbTxt);
        txtAlertTitle.setText(AndroidExceptUtil.fromHtml(titleTxt));

        btnAlertX.setOnClickListener((View view) -> {
            // Only the X button reports RESULT_CANCELED; both other buttons report RESULT_OK.
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        btnUseMemo.setOnClickListener((View view) -> {
            String content = edtAlertContent.getText().toString();

            // An empty memo shows a short toast and leaves the screen open with no result set.
            if(FormatUtil.isNullorEmpty(content)) {

                Alert.toastShort(getApplicationContext(), "사유를 작성해 주세요.");

            } else {

                Intent intent = new Intent();
                if (timePicker.getVisibility() == View.VISIBLE) {

                    int targetHour = 0, targetMinute = 0;
                    // getHour and getMinute exist from API 23; older releases use the deprecated
                    // getCurrentHour and getCurrentMinute.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        targetHour = timePicker.getHour();
                        targetMinute = timePicker.getMinute();
                    } else {
                        targetHour = timePicker.getCurrentHour();
                        targetMinute = timePicker.getCurrentMinute();
                    }

                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    // Combines today's date with the picked hour and minute at zero seconds. For
                    // example, at 14:30 a pick of 15:00 lands later than now and is refused. A
                    // pick of 14:00 passes and returns hour 14 and minute 0.
                    c.set(year, month, day, targetHour, targetMinute, 0);

                    Calendar nc = Calendar.getInstance();
                    if (nc.getTime().getTime() < c.getTime().getTime()) {
                        Toast.makeText(getApplicationContext(), "출결은 현재 시간 이후로 설정시 처리되지 않습니다. 날짜와 시간을 확인해주시기 바랍니다.", Toast.LENGTH_LONG).show();
                        // Returning here skips setResult and finish, so the user can correct the
                        // time.
                        return;
                    }

                    // Hour and minute extras are added only when the picker is shown, so callers
                    // must treat them as optional.
                    intent.putExtra(RESULT_HOUR, targetHour);
                    intent.putExtra(RESULT_MIN, targetMinute);
                }
                intent.putExtra(RESULT_DATA, content);

                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });


        btnNoneMemo.setOnClickListener((View view) -> {

            Intent intent = new Intent();
            // Skipping the memo still ends with RESULT_OK. Callers tell it apart from a confirmed
            // memo by the empty RESULT_DATA string.
            intent.putExtra(RESULT_DATA, "");
            if(timePicker.getVisibility() == View.VISIBLE) {

                int targetHour = 0, targetMinute = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    targetHour = timePicker.getHour();
                    targetMinute = timePicker.getMinute();
                } else {
                    targetHour = timePicker.getCurrentHour();
                    targetMinute = timePicker.getCurrentMinute();
                }

                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                // Same future-time check as the confirm button, so skipping the memo does not skip
                // the time check.
                c.set(year, month, day, targetHour, targetMinute, 0);

                Calendar nc = Calendar.getInstance();
                if (nc.getTime().getTime() < c.getTime().getTime()) {
                    Toast.makeText(getApplicationContext(), "출결은 현재 시간 이후로 설정시 처리되지 않습니다. 날짜와 시간을 확인해주시기 바랍니다.", Toast.LENGTH_LONG).show();
                    return;
                }

                intent.putExtra(RESULT_HOUR, targetHour);
                intent.putExtra(RESULT_MIN, targetMinute);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        View.OnClickListener listener = (View view) -> {
            // 내용영역이 아닌 영역 선택시, 키패드를 숨긴다.
            CommonUtil.hideKeyPad2(view, getApplicationContext());
        };
        baseAlertOut.setOnClickListener(listener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the fade-out after the back press has closed the screen.
        overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_out);

    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish makes the button handlers, not only the back key, close with the
        // fade-out animation.
        overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_out);
    }
}
