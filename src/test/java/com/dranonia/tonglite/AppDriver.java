package com.dranonia.tonglite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranonia.tonglite.atv.web.AndroidBridge;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;


import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.net.CallApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Runs the app as Android would under Robolectric: the stand-in server, the launcher activity of the
 * manifest, and every activity the app starts after it, with the main looper and the app's
 * background work let run.
 */
public class AppDriver {

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Activity> screens = new ArrayList<>();
    /** Intents the app sent outside itself (the store, a browser). */
    public final List<Intent> outside = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private File shots;

    /** Starts the stand-in server and points every server address of the app at it. */
    public static String startServer() throws Exception {
        String url = StandInServer.start(Paths.get("stubs/server/data.json"));
        Constants.SERVER_URL = url;
        Constants.PLATFORM_API_SERVER = url;
        Constants.DOMAIN_URL = url;
        Constants.LOGIN_DOMAIN = url;
        Constants.IMG_SERVER_URL = url;
        Constants.FILE_SERVER_URL = url;
        Constants.LOGIN_URL = Constants.LOGIN_DOMAIN + Constants.LOGIN_URL_PATH;
        Constants.HOME_URL = Constants.DOMAIN_URL + Constants.HOME_URL_PATH;
        Constants.DASHBOARD_URL = Constants.DOMAIN_URL + Constants.DASHBOARD_URL_PATH;
        // CallApi keeps the first context it is given for the life of the process; each test is a fresh app
        Field callApi = CallApi.class.getDeclaredField("instance");
        callApi.setAccessible(true);
        callApi.set(null, null);
        return url;
    }

    /** Does the platform login page's part: member id and password to the stand-in, the token pair to the app's JS bridge. */
    public static String[] webLogin(String memId, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.url() + "/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("userId=" + memId + "&userPwd=" + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        return new String[] {answer.get("accessToken").getAsString(), answer.get("refreshToken").getAsString()};
    }

    /** The JS bridge a web screen registered as window.callNativeMethod. */
    public static AndroidBridge bridge(Activity web) {
        return (AndroidBridge) shadowOf((WebView) web.findViewById(R.id.homeWebView)).getJavascriptInterface("callNativeMethod");
    }

    /** The app's latest dialog, its message and a click on one of its buttons. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String dialogText(Dialog d) {
        return ((TextView) d.findViewById(R.id.txtAlertContent)).getText().toString();
    }

    /** Writes a picture of each screen reached into the given folder. */
    public AppDriver picturesTo(File dir) {
        shots = dir;
        dir.mkdirs();
        return this;
    }

    /** Starts the MAIN/LAUNCHER activity of the manifest. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(app.getPackageManager());
        try {
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(controller);
            Activity activity = controller.get();
            screens.add(activity);
            tasks();
            System.out.println("screen: " + cls.getSimpleName());
            picture(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run and starts each activity the app asked for, until the condition holds. */
    public boolean runUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // the app's clock moves with the real one, so its delayed tasks run when due
            tasks();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(next);
                } else {
                    outside.add(next);
                }
                continue;
            }
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** The next intent the app sends, taken before the driver starts it (the device delivers some to a screen on top). */
    public Intent nextIntent() throws InterruptedException {
        for (int i = 0; i < 200 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Gives Robolectric the app's task as a device lists it (getRunningTasks): the oldest unfinished screen
     * at its base, the newest on top. Set anew each time, as the app clears the list it is given.
     */
    private void tasks() {
        List<ActivityManager.RunningTaskInfo> list = new ArrayList<>();
        Activity top = current();
        if (top != null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            for (Activity a : screens) {
                if (!a.isFinishing()) {
                    task.baseActivity = a.getComponentName();
                    break;
                }
            }
            task.topActivity = top.getComponentName();
            task.numActivities = 1;
            list.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setTasks(list);
    }

    /**
     * A new user's start up to the web home, whose login page (done here) hands the member's tokens to the
     * bridge's loginProc; returns the web home the login chain opens.
     */
    public Activity loginHome(String memId, String password) throws Exception {
        return loginHome(webLogin(memId, password));
    }

    public Activity loginHome(String[] tokens) {
        launch();
        runUntil(() -> reached(AtvWebPlatform.class) != null, 20000);
        Activity home = current();
        bridge(home).loginProc(tokens[0], tokens[1], "");
        if (!runUntil(() -> current() != home && reached(AtvWebPlatform.class) != null, 20000)) {
            throw new AssertionError("the login did not reach the web home");
        }
        return current();
    }

    /** The last activity started that has not finished. */
    public Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return null;
    }

    public <T extends Activity> T reached(Class<T> cls) {
        Activity a = current();
        return cls.isInstance(a) ? cls.cast(a) : null;
    }

    private void picture(Activity activity) {
        if (shots == null) {
            return;
        }
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(shots, screens.size() + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("picture: " + file);
        } catch (Exception e) {
            System.out.println("picture failed: " + e);
        }
    }

    /**
     * Gives a finished screen's result to the screen that started it for a result, as Android does: only for a request code
     * of 0 or more. The starts come newest first; the newest one of the finished screen is its own, and older ones stay.
     */
    public static void returnResult(Activity caller, Activity finished) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        while ((started = shadowOf(caller).getNextStartedActivityForResult()) != null && !started.intent.filterEquals(finished.getIntent()));
        if (started != null && started.requestCode >= 0)
            shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
