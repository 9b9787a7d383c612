package com.dranonia.tonglite.atv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.util.LogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

/** The log bottom sheet (AtvLogBottomSheetView, reached as Android reaches it: nothing in the app names it). */
@RunWith(RobolectricTestRunner.class)
public class LogBottomSheetTest {

    private final AppDriver driver = new AppDriver();

    /**
     * A debug build's logging: the viewers show the kept web and API logs only while LogUtil's ENABLE is on, which this
     * build (a release one, BuildConfig.DEBUG false) leaves off; they then show "IS REAL".
     */
    public static void debugLogs(boolean on) throws Exception {
        Field enable = LogUtil.class.getDeclaredField("ENABLE");
        enable.setAccessible(true);
        enable.setBoolean(null, on);
    }

    @Before // a fresh server state for each test
    public void server() throws Exception {
        AppDriver.startServer();
        debugLogs(true);
    }

    @After
    public void releaseLogs() throws Exception {
        debugLogs(false);
    }

    private String text(AtvLogBottomSheetView sheet) {
        return ((TextView) sheet.findViewById(R.id.txt_log)).getText().toString();
    }

    @Test
    public void showsWebAndApiLogsSearchesClearsAndEmptiesTheCache() throws Exception {
        driver.loginHome("parent01", "parent1234!");
        File cached = new File(new File(driver.app.getCacheDir(), "pages"), "page.html");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        AtvLogBottomSheetView sheet = (AtvLogBottomSheetView) driver.start(new Intent(driver.app, AtvLogBottomSheetView.class));

        assertTrue(text(sheet), text(sheet).contains("window.callNativeMethod.loginProc()"));
        sheet.findViewById(R.id.button_show_api_log_view).performClick();
        assertTrue(text(sheet), text(sheet).contains("CMD : getUserDataByKey"));

        sheet.findViewById(R.id.btn_search_view).performClick();
        ((EditText) sheet.findViewById(R.id.edt_search)).setText("cmd");
        Spanned found = (Spanned) ((TextView) sheet.findViewById(R.id.txt_log)).getText();
        assertTrue(found.getSpans(0, found.length(), BackgroundColorSpan.class).length > 0);

        sheet.findViewById(R.id.btn_clear_cash).performClick();
        assertFalse(cached.exists());
        assertTrue(cached.getParentFile().exists());

        // clearing empties the API log shown, and keeps the web log
        sheet.findViewById(R.id.btn_log_clear).performClick();
        assertEquals("", LogUtil.getInstance().getApiLogBuffer());
        assertTrue(LogUtil.getInstance().getWebLogBuffer().contains("loginProc"));
        sheet.findViewById(R.id.btn_log_close).performClick();
        assertTrue(sheet.isFinishing());
    }
}
