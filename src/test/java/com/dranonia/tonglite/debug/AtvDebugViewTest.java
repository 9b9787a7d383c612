/*
 * Tests the API log viewer, which opens on a long press of the native home's title. Debug logging
 * is switched on before each test and off after it, through LogBottomSheetTest's helper. The test
 * checks that the viewer's title names the academy and that the log holds an API command from the
 * home. It also checks that the log ends with a marker naming where it was opened, then that clear
 * empties the text and close finishes the screen.
 */
package com.dranonia.tonglite.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.LogBottomSheetTest;
import com.dranonia.tonglite.newversion.view.BaseNaviDrawerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The API log viewer, opened by a long press on the native home's title. */
@RunWith(RobolectricTestRunner.class)
public class AtvDebugViewTest {

    private final AppDriver driver = new AppDriver();

    @Before // a fresh server state for each test
    public void server() throws Exception {
        AppDriver.startServer();
        // Logging is on before the home is built, so the home's API calls made during the test are
        // in the log.
        LogBottomSheetTest.debugLogs(true);
    }

    @After
    public void releaseLogs() throws Exception {
        // Switched off after each test, so later tests run without debug logging.
        LogBottomSheetTest.debugLogs(false);
    }

    @Test
    public void titleLongPressShowsTheApiLogMarkedWhereItOpened() throws Exception {
        Activity home = BaseNaviDrawerTest.home(driver);
        home.findViewById(R.id.txt_top_title).performLongClick();
        assertTrue(driver.runUntil(() -> driver.reached(AtvDebugView.class) != null, 5000));
        // Once the viewer is reached it is the current screen, so `current()` returns it.
        Activity log = driver.current();

        assertEquals("로그뷰(한빛수학학원)", ((TextView) log.findViewById(R.id.txt_top_title)).getText().toString());
        TextView text = log.findViewById(R.id.txtDebugLog);
        // The full log text is the failure message, so a missing command shows what was logged.
        assertTrue(text.getText().toString(), text.getText().toString().contains("CMD : GetUserNotify_OnlyCount"));
        // Trimmed first, so trailing whitespace after the marker does not fail `endsWith`.
        assertTrue(text.getText().toString().trim().endsWith("▲▲▲(확인지점)로그뷰(한빛수학학원)▲▲▲"));

        log.findViewById(R.id.btnDebugClear).performClick();
        assertEquals("", text.getText().toString());
        log.findViewById(R.id.btnDebugClose).performClick();
        assertTrue(log.isFinishing());
    }
}
