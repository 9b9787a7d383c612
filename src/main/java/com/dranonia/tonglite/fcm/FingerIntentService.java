/*
 * Receives FingerPush FCM messages, decodes their Bundle fields and turns each one into a tappable
 * system notification, with an optional big picture and an unread-count badge. onMessage posts its
 * work to the main thread. There it splits extra1, builds the launch Intent through
 * handleMessage_Finger, which first reshapes extra2 and message into JSON through convertPushData,
 * and passes that Intent to newDoNotification. newDoNotification picks the notification and
 * request IDs and builds the notification; when an image URL is present it waits for the library's
 * download callback before calling showNotification. showNotification wakes the screen, asks the
 * server for the unread count when a member number is stored, and posts through notifyWithBadge on
 * API 26 and later, or directly with a launcher-badge broadcast before that. The steps share state
 * through instance fields (context, manager, IDs, dashboard message, badge count), so the order of
 * these calls matters.
 */
package com.dranonia.tonglite.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvIntro;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;
import com.dranonia.tonglite.platform.net.PlatformHttpCallback;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.fingerpush.android.FingerPushFcmListener;
import com.fingerpush.android.FingerPushManager;
import com.fingerpush.android.NetworkUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 인텐트서비스
 * 핑거 Push 수신이 담당하는 서비스 핸들러
 * 버전별 알림표시 지원
 */
public class FingerIntentService extends FingerPushFcmListener {
    /**
     * Used both as the log tag and as the wake lock tag in showNotification.
     */
    private static final String TAG = "FingerIntentService(tonglite_FINGER_GCM)";

    //액션
    public static final String ACTION_NOTIFY = "ACTION_NOTIFY";

    /**
     * Upper bound for random notification IDs: newDoNotification draws from [0, 21470000) and adds
     * 2, so the ID falls in 2..21470001 and never equals the shared ID 1.
     */
    private final int MAX_INT_VALUE = 21470000;

    /**
     * Rewritten on every message. newDoNotification resets it to 1 and then may replace it with a
     * random value, so its value between messages is whatever the last notification used.
     */
    private int NOTIFICATION_ID = 1;
    /**
     * Assigned inside the main-thread runnable in onMessage before handleMessage_Finger and
     * newDoNotification use it. Calling those methods before that point would leave it null.
     */
    private FingerPushManager manager;
    /**
     * Always set equal to NOTIFICATION_ID before the PendingIntents are created, so each
     * notification's tap and delete intents carry that notification's own request code.
     */
    private int PEND_REQUEST_CODE = 1;

    //핑거푸시 노티피케이션 활성 여부
    private boolean isShowNotiy = true;

    //핑거푸시 콘텍스트
    private Context mContext = null;

    //핑거푸시 데이터
    //노티피케이션표시를 위해 사용
    private String mFingerDashboardMessage = "";//핑거푸시 메시지
    /**
     * Holds the URL-decoded data.imgUrl. handleMessage_Finger uses it as the fallback image URL
     * when the raw value is empty.
     */
    private String mFingerDashboardImageURL = "";//핑거푸시 이미지 URL

    //노티피케이션표시를 위해 사용
    private int mBadgeCnt = 0;

    /**
     * Entry point for each push. The first loop only logs decoded values; all real work is posted
     * to the main looper and reads the Bundle there.
     */
    @Override
    public void onMessage(Context context, Bundle data) {
        /**
         * 핑거푸시 수신 데이터
         *
         * 1. data.title: 해당 푸시의 제목입니다.
         * 2. data.message: 해당 푸시의 내용을 말합니다.
         * 3. data.extra1: 그룹태그:푸시아이디 형식의 값입니다.
         * 4. data.extra2: 추가옵션 데이터입니다.
         * 5. data.imgUrl: 이미지 Url입니다.
         */

        LogUtil.d(TAG, "onMessage 수신(from) : " + data);

        // Stored so that the posted runnable and showNotification can use the receiving context
        // after this method has returned.
        mContext = context;

        for (String key : data.keySet()) {
            /**
             * 수신받은 URL의 특수문자(&)가 깨져서 들어오는 경우가 있으므로
             * 깨진 문자열을 적절히 replace후 복구하여야 한다.
             */
            String encodedData = data.get(key).toString();
            // Decoding here is only for the log line; the Bundle values themselves are left
            // unchanged by this loop.
            String decodingData = urlDecoding(encodedData);

            try {
                // Each log call is wrapped separately, so a failure while logging one key does not
                // stop the loop over the remaining keys.
                LogUtil.d(TAG, "onMessageReceived(=원본=) : key : " + key + "-> value : " + decodingData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //try -> 처리
        try {
            //.(main-notify-notification item click)
            new Handler(Looper.getMainLooper()).post(() -> {
                //manager(fingerPush)
                manager = FingerPushManager.getInstance(mContext);

                //extra1 = 그룹태그 + 알림text
                String extra1 = urlDecoding(data.getString("data.extra1"));

                String pushCorp = "";
                String fingerPushId = "";

                //파싱
                try {
                    if (!FormatUtil.isNullorEmpty(extra1) && extra1.contains(":")) {
                        // extra1 has the form tag:id, so "news:123" gives pushCorp "news" and
                        // fingerPushId "123". Anything after a second colon is dropped.
                        pushCorp = extra1.split(":")[0];
                        // When nothing follows the colon (for example "news:"), split returns one
                        // element and index 1 is out of range. The catch then shows a toast, and
                        // fingerPushId stays empty.
                        fingerPushId = extra1.split(":")[1];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Alert.toastLong(mContext, "푸시 형식이 맞지 않습니다.");
                }

                LogUtil.e("pushCorp = " + pushCorp);

                /*
                 * Intent 추출
                 */
                Intent gMainIntent = handleMessage_Finger(data, fingerPushId);

                //Notify -> 메인 -> 알림
                if (gMainIntent != null) {
                    // The flag starts as true and nothing in this class changes it, so an Intent
                    // that is not null leads to a notification.
                    if (isShowNotiy) {
                        try {
                            //.(External)
                            newDoNotification(mContext, gMainIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Alert.toastLong(mContext, "푸시 에러 입니다.");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * URL 디코딩(기타 문자열 제외)
     */
    private String urlDecoding(String str) {
        String DEFAULT_CHARSET = "UTF-8";
        String decodedStr = "";

        if (FormatUtil.isNullorEmpty(str))
            return "";

        try {
            // A % that is not followed by two hex digits is turned into %25, so that URLDecoder
            // reads it as a literal percent sign instead of failing. For example, "50%off" becomes
            // "50%25off" and decodes back to "50%off". As with any URLDecoder call, "+" also
            // becomes a space.
            str = str.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            decodedStr = URLDecoder.decode(str, DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return decodedStr;
    }

    /**
     * 핑거용 메시지 핸들러
     *
     * @param data:        수신데이터
     * @param fingerPushId: 발송 PUSH_ID
     */
    private Intent handleMessage_Finger(Bundle data, String fingerPushId) {
        Bundle convertData = null;
        try {
            // convertPushData catches its own exceptions and returns the same Bundle it was given,
            // now with data.message replaced by a JSON string.
            convertData = convertPushData(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        //포그라운드에서 실행중인지
        boolean isForegroundRunning = false;
        ComponentName platformCN = new ComponentName(this, AtvWebPlatform.class);
        ActivityManager.RunningTaskInfo runningTaskInfo = CommonUtil.getRunningAtv(this, platformCN);
        // The app counts as running in the foreground only when the task found by getRunningAtv
        // has AtvWebPlatform as its base activity. This choice decides which activity the
        // notification opens.
        if (runningTaskInfo != null && platformCN.equals(runningTaskInfo.baseActivity))
            isForegroundRunning = true;

        String title = convertData.getString("data.title"); //핑거푸시는 data.title 아래에 보냄
        // After convertPushData, this value is the JSON built from extra2 plus msg and
        // totalNewCount, not the original message text.
        String message = convertData.getString("data.message"); //핑거푸시는 data.message 아래에 보냄

        /**
         * JSON 데이터를 Intent 데이터로 변환
         */
        JSONObject messageObject = JSONUtil.createObject(message);

        //핑거푸시 메시지 멤버변수 보관
        mFingerDashboardMessage = JSONUtil.getString(messageObject, "msg", "");
        // Kept in a field so that newDoNotification can fall back to it when the Intent carries no
        // image URL.
        mFingerDashboardImageURL = urlDecoding(convertData.getString("data.imgUrl"));

        /**
         * 수신된 이미지 URL이 있으면 그대로, 없으면 디코딩된 URL 사용
         */
        String pushImgUrl = convertData.getString("data.imgUrl");
        // The raw, undecoded URL takes precedence; the decoded field is used only when the raw
        // value is empty.
        if (!FormatUtil.isNullorEmpty(pushImgUrl))
            JSONUtil.put(messageObject, "imgUrl", pushImgUrl);
        else
            JSONUtil.put(messageObject, "imgUrl", mFingerDashboardImageURL);

        LogUtil.i("messageObject -> " + messageObject);

        //커뮤니티 -> 타입 -> 게시판고유번호(String) -> int파싱
        int board_pkNumber = 0;
        try {
            // A non-numeric ID such as "abc" throws, and the value stays 0. A value such as "12"
            // becomes 12. The raw string is still forwarded separately as
            // cd_communityTypeID_origin.
            board_pkNumber = Integer.parseInt(JSONUtil.getString(messageObject, "cd_communityTypeID", "0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        //msg -> 메시지
        //fingerPush(LF)(txt) 텍스트 치환
        String msg = manager.parseText(JSONUtil.getString(messageObject, "msg", ""));

        //인텐트(AtvWebViewPlatform)
        Intent gMainIntent = new Intent();
        gMainIntent.setAction(ACTION_NOTIFY);

        // Foreground: SINGLE_TOP hands the Intent to the open platform screen instead of stacking
        // a new copy. Background: CLEAR_TOP|NEW_TASK starts from the intro screen in a task of its
        // own.
        if (isForegroundRunning) {
            //포그라운드 실행시 -> 플랫폼으로
            gMainIntent.setClass(mContext, AtvWebPlatform.class);
            gMainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            //서비스 실행 -> 인트로로
            gMainIntent.setClass(mContext, AtvIntro.class);
            gMainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        //데이터 추가
        gMainIntent.putExtra("EXTRA_MAIN_MOVE_TYPE", "MOVE_TYPE_PUSH");//푸시 이동시 -> MOVE_TYPE_PUSH
        gMainIntent.putExtra("s_schoolID", JSONUtil.getString(messageObject, "s_schoolID", ""));
        // Forwarded as the normalised integer, so a value that failed to parse reaches the
        // receiver as "0".
        gMainIntent.putExtra("cd_communityTypeID", String.valueOf(board_pkNumber));
        gMainIntent.putExtra("cd_communityTypeID_origin", JSONUtil.getString(messageObject, "cd_communityTypeID_origin", "0"));//원본
        gMainIntent.putExtra("cmt_communityID", JSONUtil.getString(messageObject, "cmt_communityID", ""));
        gMainIntent.putExtra("u_fromAppNumber", JSONUtil.getString(messageObject, "u_fromAppNumber", ""));
        gMainIntent.putExtra("an_roomID", JSONUtil.getString(messageObject, "an_roomID", "0"));
        gMainIntent.putExtra("title", title);//핑거 대시보드(title)
        gMainIntent.putExtra("msg", msg);//핑거 대시보드(message)
        gMainIntent.putExtra("imgUrl", JSONUtil.getString(messageObject, "imgUrl", ""));
        gMainIntent.putExtra("an_infoVal", JSONUtil.getString(messageObject, "an_infoVal", ""));

        //핑거 전용
        gMainIntent.putExtra("fingerPushID", fingerPushId);//핑거푸시아이디
        // The payload key isNotOverNotify is stored under the extra name isNotiyOver, which
        // newDoNotification reads to decide whether to stack or replace notifications.
        gMainIntent.putExtra("isNotiyOver", JSONUtil.getString(messageObject, "isNotOverNotify", "0"));//다중노티(구분)
        // This is the field's current value. newDoNotification overwrites this extra with the ID
        // it actually posts under.
        gMainIntent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);//푸시 ID(nId)

        return gMainIntent;
    }

    /**
     * convert 핑거 푸시의 data.extra2 데이터를 JSON으로 만들어
     * msg, totalNewCount와 함께 Bundle의 data.message에 매핑
     */
    private Bundle convertPushData(Bundle data) throws Exception {
        try {
            // extra2 arrives as a list of JSON members without the outer braces, possibly with a
            // trailing comma.
            String extra2_url_encodig = urlDecoding(data.getString("data.extra2"));//extra2(디코딩후_바로가기구분코드)

            JSONObject extra2_jsonObj = null;

            if (FormatUtil.isNullorEmpty(extra2_url_encodig)) {
                extra2_jsonObj = new JSONObject();
            } else {
                //끝의 쉼표 제거
                int len = extra2_url_encodig.length() - 1;
                // Takes the last character. The empty case was already handled above, so len is at
                // least 0 here.
                String temp = extra2_url_encodig.substring(len, extra2_url_encodig.length());
                if (temp.equals(",")) {
                    extra2_url_encodig = extra2_url_encodig.substring(0, len);
                }

                // For example, "a":"1","b":"2", loses its trailing comma and becomes
                // {"a":"1","b":"2"}.
                extra2_url_encodig = "{" + extra2_url_encodig + "}";
                extra2_jsonObj = JSONUtil.createObject(extra2_url_encodig);
            }

            //msg -> 메시지
            JSONUtil.put(extra2_jsonObj, "msg", urlDecoding(data.getString("data.message")));

            //안읽음 카운트(전체 알림)
            JSONUtil.put(extra2_jsonObj, "totalNewCount", data.getString("data.badge"));
            // The caller's Bundle is changed in place. Later reads of data.message, including
            // those in handleMessage_Finger, see this JSON string.
            data.putString("data.message", extra2_jsonObj.toString());

            // Logs the reshaped Bundle after the data.message rewrite. As in onMessage, this loop
            // only logs.
            for (String key : data.keySet()) {
                String encodedData = data.get(key).toString();
                String decodingData = urlDecoding(encodedData);

                try {
                    LogUtil.d(TAG, "onMessageReceived(=가공=) : key : " + key + "-> value : " + decodingData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 핑거전용 푸시 노티피케이션
     * <p>
     * [핑거기본재정의 멤버변수: mFingerDashboardMessage]
     *
     * @param context context
     * @param gMainIntent notification 클릭시 진입점
     */
    private void newDoNotification(Context context, Intent gMainIntent) {
        // Both codes are reset for each notification, so a non-stacking push always reuses ID 1
        // and replaces the previous one.
        PEND_REQUEST_CODE = 1;
        NOTIFICATION_ID = 1;

        //메시지 뽑아냄
        String finalTitle = gMainIntent.getStringExtra("title");
        String finalMessage = gMainIntent.getStringExtra("msg");
        String fingerImgUrl = gMainIntent.getStringExtra("imgUrl");
        String fingeroverMsg = gMainIntent.getStringExtra("isNotiyOver");

        // An empty title falls back to the app name. An empty message falls back to the dashboard
        // msg kept by handleMessage_Finger, and otherwise to "".
        finalTitle = FormatUtil.isNullorEmpty(finalTitle) ? context.getString(R.string.app_name) : finalTitle;
        finalMessage = FormatUtil.isNullorEmpty(finalMessage) ? (!FormatUtil.isNullorEmpty(mFingerDashboardMessage) ? mFingerDashboardMessage : "") : finalMessage;

        /**
         * 다중노티 처리
         */
        if (!FormatUtil.isNullorEmpty(fingeroverMsg)) {
            try {
                // "1" makes each push a separate notification with a random ID of 2 or more. Any
                // other value shares ID 1, so the new notification replaces the old one.
                if (fingeroverMsg.equals("1")) {
                    int random = (int) (Math.random() * MAX_INT_VALUE) + 2;
                    NOTIFICATION_ID = random;
                } else {
                    NOTIFICATION_ID = 1;
                }
            } catch (NumberFormatException e) {
                if (fingeroverMsg.equals("1")) {
                    SimpleDateFormat ft = new SimpleDateFormat("mmssSS");
                    String nowDate = ft.format(new Date());
                    nowDate.replaceFirst("0", "3");
                    NOTIFICATION_ID = Integer.parseInt(nowDate);
                } else {
                    NOTIFICATION_ID = 1;
                }

                e.printStackTrace();
            }
        }

        //Request 파라미터
        PEND_REQUEST_CODE = NOTIFICATION_ID;
        // Written back into the Intent so that showNotification, and the activity opened by a tap,
        // read the ID this notification was posted under.
        gMainIntent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);

        //DeleteIntent
        PendingIntent cancelPendingIntent = null;

        Intent cancelReceiverIntent = new Intent(this, OnCancelBroadcastReceiver.class);
        cancelReceiverIntent.setAction("com.dranonia.tonglite.OnCancelBroadcastReceiver");
        // Using the notification ID as the request code keeps each notification's PendingIntents
        // distinct. Intents that differ only in their extras would otherwise match one another,
        // and FLAG_UPDATE_CURRENT would overwrite an older notification's tap data.
        cancelPendingIntent = PendingIntent.getBroadcast(context, PEND_REQUEST_CODE, cancelReceiverIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent contentIntent = PendingIntent.getActivity(context, PEND_REQUEST_CODE, gMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        /**
         * 핑거전용
         * : 렌더링
         */
        Bitmap notifycon = ((BitmapDrawable) ContextCompat.getDrawable(context, R.mipmap.ic_app_launcher)).getBitmap();

        // The builder is completed here, but it is only posted from showNotification, after the
        // image and badge steps.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, Constants.NOTIFICATION_DEFAULT_CHANNEL_ID)
                /**
                 * <메시지><푸시>알림
                 *  :푸시전용아이콘(Small),앱아이콘(Large)
                 */
                .setSmallIcon(getNotificationIcon())//푸시전용아이콘(Small)
                .setLargeIcon(notifycon)//앱아이콘(Large)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL) //소형배지아이콘
                .setContentTitle(finalTitle)
                .setContentText(finalMessage)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setTicker(finalMessage)
                .setDeleteIntent(cancelPendingIntent)
                .setContentIntent(contentIntent);

        /**
         * 이미지가 있을경우
         * - NetworkUtility로 이미지 다운로드
         */
        if (!FormatUtil.isNullorEmpty(fingerImgUrl)) {
            final String finalTitle1 = finalTitle;
            final Intent finalGMainIntent = gMainIntent;
            // The image download runs asynchronously. Each callback finishes the builder and calls
            // showNotification, so the notification appears only after the download succeeds or
            // fails.
            manager.getAttachedImageURL(fingerImgUrl, new NetworkUtility.NetworkBitmapListener() {
                @Override
                public void onError(String url, String errorMessage) {
                    //.Notification Style(BigText)
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.setBigContentTitle(finalTitle1);
                    bigTextStyle.bigText(errorMessage);

                    mBuilder.setStyle(bigTextStyle);
                    // On failure the notification shows the app name and the error text in place
                    // of the push title and message.
                    mBuilder.setContentTitle(context.getString(R.string.app_name));
                    mBuilder.setContentText(errorMessage);

                    showNotification(context, mBuilder, finalGMainIntent);
                }

                @Override
                public void onComplete(String urlAddress, String attachedMSG, Bitmap attachedImageBitmap) {
                    //.Notification Style
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.setBigContentTitle(finalTitle1);
                    bigPictureStyle.bigPicture(attachedImageBitmap);
                    // The summary line is the message the library returns with the image, not
                    // finalMessage.
                    bigPictureStyle.setSummaryText(attachedMSG);

                    mBuilder.setStyle(bigPictureStyle);

                    showNotification(context, mBuilder, finalGMainIntent);
                }
            });
            //이미지가 있을경우는 다운로드 콜백에서 표시
            return;
        } else {
            //노티피케이션 바 긴메시지
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mBuilder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(finalTitle).bigText(finalMessage));

            // Sets the collapsed title and text again after the BigTextStyle, so devices older
            // than API 16 still show both.
            mBuilder.setContentTitle(finalTitle);
            mBuilder.setContentText(finalMessage);
        }

        //기본 -> 노티피케이션 시작(이미지 없음)
        showNotification(context, mBuilder, gMainIntent);
    }

    /**
     * 노티피케이션표시(기본)
     */
    private void showNotification(Context context, NotificationCompat.Builder mBuilder, final Intent gMainIntent) {
        //Notify : (Badge->뱃지)
        mBadgeCnt = 0;
        // The foreground check here has no effect on the steps that follow.
        ComponentName platformCN = new ComponentName(mContext, AtvWebPlatform.class);//플랫폼클래스
        ActivityManager.RunningTaskInfo runningTaskInfo = CommonUtil.getRunningAtv(mContext, platformCN);

        if (runningTaskInfo != null && platformCN.equals(runningTaskInfo.baseActivity)) {

        }

        //3초 wakeup -> 노티표시
        PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);//파워서비스
        PowerManager.WakeLock wakeLock02 = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TAG);//노티표시용
        // The timeout releases the lock after 3 seconds, so no explicit release is needed.
        // ACQUIRE_CAUSES_WAKEUP turns the screen on so the new notification can be seen.
        wakeLock02.acquire(3000);//3초

        //Notify : (Badge->뱃지)
        String myNodationCount_memNum = SPUtil.getInstance().getPlatformMemNum(mContext);

        //버전별 지원 처리(용어:플랫폼 안읽음 -> 안드로이드 -> 앱뱃지)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The unread-count request is made only when a platform member number is stored; the
            // notification is then posted when the count has come, so that it carries it.
            final int notificationId = gMainIntent.getIntExtra("NOTIFICATION_ID", NOTIFICATION_ID);
            // Without a stored member number, the code below posts at once with mBadgeCnt, which
            // was reset to 0 at the start of this method.
            if (!FormatUtil.isNullorEmpty(myNodationCount_memNum)) {
                CallApi.getInstance(mContext).callApi_getPlatformNewAlarm(myNodationCount_memNum).executeHeaderBody(new PlatformHttpCallback(mContext) {
                    @Override
                    public void onResponse(Call call, JSONObject response) {
                        // The count is taken from nviewCount only when success is true. Otherwise
                        // the shared field keeps its value of 0 from the reset above.
                        if (JSONUtil.getBoolean(response, "success", false))
                            mBadgeCnt = JSONUtil.getInteger(response, "nviewCount", 0);

                        mBuilder.setNumber(mBadgeCnt);
                        notifyWithBadge(mBuilder, notificationId);
                    }

                    @Override
                    public void onFailure(Call call, String errorMessage) {
                        // A failed request still posts the notification, showing a count of 0.
                        mBuilder.setNumber(0);
                        notifyWithBadge(mBuilder, notificationId);
                    }
                });
                // Returns so the notification is posted only from the callback and not a second
                // time below.
                return;
            }

            /**
             * 배지카운트
             */
            mBuilder.setNumber(mBadgeCnt);
            notifyWithBadge(mBuilder, notificationId);
        } else {
            // Before API 26 the notification does not wait for this request. The launcher badge is
            // sent once right away and again when the response or failure arrives.
            if (!FormatUtil.isNullorEmpty(myNodationCount_memNum)) {
                CallApi.getInstance(mContext).callApi_getPlatformNewAlarm(myNodationCount_memNum).executeHeaderBody(new PlatformHttpCallback(mContext) {
                    @Override
                    public void onResponse(Call call, JSONObject response) {
                        if (JSONUtil.getBoolean(response, "success", false))
                            mBadgeCnt = JSONUtil.getInteger(response, "nviewCount", 0);

                        /**
                         * 배지카운트 반영
                         */
                        doBadge(FingerIntentService.this.mContext, mBadgeCnt);
                    }

                    @Override
                    public void onFailure(Call call, String errorMessage) {
                        doBadge(FingerIntentService.this.mContext, 0);
                    }
                });
            }

            /**
             * 배지카운트
             */
            doBadge(mContext, mBadgeCnt);

            // 색상
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Accent colour and lock-screen visibility exist only from API 21 on, hence the
                // check.
                mBuilder.setColor(AndroidExceptUtil.getColor(mContext, R.color.colorBaseTheme));
                mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }

            // Priority and default sound are set here only for versions before API 26. From API 26
            // on, the channel's settings control sound and importance.
            mBuilder.setPriority(android.app.Notification.PRIORITY_MAX); //우선순위 최대

            mBuilder.setDefaults(android.app.Notification.DEFAULT_SOUND); // 알림음 기본 설정으로 소리만 반응함

            //알림
            android.app.NotificationManager notificationManger = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Reads the ID stored in the Intent by newDoNotification. The field value is used only
            // when the extra is missing.
            notificationManger.notify(gMainIntent.getIntExtra("NOTIFICATION_ID", NOTIFICATION_ID), mBuilder.build());
        }
    }

    /**
     * Posts the finished builder on API 26 and later, under the ID that showNotification resolved
     * before any asynchronous request started.
     */
    private void notifyWithBadge(NotificationCompat.Builder mBuilder, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;

        // From API 29, the alarm category and high priority are added before building; otherwise
        // the notification is built and posted unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(Notification.CATEGORY_ALARM);
            notification = mBuilder.build();

            notificationManager.notify(notificationId, notification);
        } else {
            notification = mBuilder.build();
            notificationManager.notify(notificationId, notification);
        }
    }

    /***********************************유틸항목****************************************************/

    /**
     * (기본)노티아이콘
     */
    public static int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        // Both branches give the same drawable, so the result does not depend on the SDK level.
        return useWhiteIcon ? R.drawable.tongsmalicon : R.drawable.tongsmalicon;
    }

    /**
     * <앱아이콘 뱃지-분기문>
     * :지원(기본-삼성폰)
     *
     * @param c     context
     * @param count 알림수
     */
    public static void doBadge(Context c, int count) {
        // Broadcasts the launcher badge count. The class name sent is AtvIntro, the activity the
        // badge is attached to.
        LogUtil.e("doBadge", "count : " + count);

        //Default
        Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badgeIntent.putExtra("badge_count_package_name", c.getPackageName());
        badgeIntent.putExtra("badge_count_class_name", new ComponentName(c, AtvIntro.class).getClassName());
        badgeIntent.putExtra("badge_count", count);

        //버전별 지원 처리(기본)
        badgeIntent = (Build.VERSION.SDK_INT > 10) ? badgeIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES) : badgeIntent;
        c.sendBroadcast(badgeIntent);

        //삼성폰
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24, a second, vendor-prefixed action with the same extras is also sent, so
            // launchers that listen only for that action update too.
            Intent badIntent = new Intent("com.sec.intent.action.BADGE_COUNT_UPDATE");
            badIntent.putExtra("badge_count_package_name", c.getPackageName());
            badIntent.putExtra("badge_count_class_name", new ComponentName(c, AtvIntro.class).getClassName());
            badIntent.putExtra("badge_count", count);

            //버전별 지원 처리(기본)
            badIntent = (Build.VERSION.SDK_INT > 10) ? badIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES) : badIntent;
            c.sendBroadcast(badIntent);
        }
    }
}
