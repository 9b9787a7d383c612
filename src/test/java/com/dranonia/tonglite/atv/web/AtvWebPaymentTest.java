/*
 * Tests the card payment web screen, which each test starts directly with the URL and title extras
 * it reads, after logging in as a teacher. The page is then driven through the AtvWebCommonTest
 * helpers: `page` hands the screen a URL and `loaded` reads what its WebView last loaded. The
 * first test follows the whole path. The loaded URL gains the user's parameters, and the card-app
 * bridge goes to a store page until the card app's package is installed. The result is OK only
 * because the success page was reached before closing; the second test closes without it and gets
 * canceled.
 */
package com.dranonia.tonglite.atv.web;

import static com.dranonia.tonglite.atv.web.AtvWebCommonTest.loaded;
import static com.dranonia.tonglite.atv.web.AtvWebCommonTest.page;
import static com.dranonia.tonglite.atv.web.AtvWebCommonTest.title;
import static com.dranonia.tonglite.atv.web.AtvWebCommonTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.common.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The card payment page. No line of the app opens it, so it is started by an Intent with the extras it reads;
 * the payment pages are the test's part, and no stand-in answers paid.
 */
@RunWith(RobolectricTestRunner.class)
public class AtvWebPaymentTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own driver and home.
     */
    private final AppDriver driver = new AppDriver();
    private Activity home;

    @Before
    public void login() throws Exception {
        AppDriver.startServer();
        // The payment Intent is built from this home Activity, so it must be set before
        // `payment()` runs.
        home = driver.loginHome("teacher01", "teach1234!");
    }

    private AtvWebPayment payment() {
        // The URL carries only `goods=3`; the screen appends the user's parameters itself, as the
        // first assert in the success test shows.
        return (AtvWebPayment) driver.start(new Intent(home, AtvWebPayment.class)
                .putExtra("BUNDLE_KEY_URL", Constants.SERVER_URL + "/payment/card.asp?goods=3")
                .putExtra("BUNDLE_KEY_TITLE", "카드결제"));
    }

    private Intent launchMisp(AtvWebPayment pay) {
        // Looks up the object the screen registered under this JavaScript interface name, the same
        // object the page's script calls.
        Object kcp = shadowOf(web(pay)).getJavascriptInterface("KCPPayApp");
        try {
            java.lang.reflect.Method launch = kcp.getClass().getMethod("launchMISP", String.class);
            launch.setAccessible(true); // the page's script reaches the private bridge class
            launch.invoke(kcp, "ispmobile://TID=T1234");
        } catch (ReflectiveOperationException e) {
            // Turns any reflection failure into a test failure, so callers need not handle checked
            // exceptions.
            throw new AssertionError(e);
        }
        // Runs whatever the bridge call posted to the main looper before the started Activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each read takes the started Intent off the queue, so a second call sees only the Intent
        // that call started; it is null if nothing was started.
        return shadowOf(pay).getNextStartedActivity();
    }

    @Test
    public void paymentPageHandsOnToTheCardAppAndReportsThePagesSuccess() {
        AtvWebPayment pay = payment();
        assertEquals("카드결제", title(pay));
        // Teacher01's parameters are appended after `goods=3`: app number 5001, user type 20,
        // school 102 and app type LT.
        assertEquals(Constants.SERVER_URL + "/payment/card.asp?goods=3&u_appNumber=5001&cd_userTypeID=20&s_schoolID=102&cd_prodAppTypeID=LT", loaded(pay));

        // the card app is not installed: its store page
        assertEquals("market://details?id=kvp.jjy.MispAndroid320", launchMisp(pay).getDataString());
        PackageInfo misp = new PackageInfo();
        misp.packageName = "kvp.jjy.MispAndroid";
        // Registering a package under this name is enough for the screen's installed check to
        // pass, so the next launch opens the card app's own link.
        shadowOf(driver.app.getPackageManager()).installPackage(misp);
        assertEquals("ispmobile://TID=T1234", launchMisp(pay).getDataString());

        page(pay, "native://web?page=changeNativeTitle&title=" + "결제확인");
        assertEquals("결제확인", title(pay));
        // `page` returns false here and the WebView loads the URL itself, as the next line checks;
        // this visit is what makes the close report OK.
        assertFalse(page(pay, "https://pg.example.com/payment/paysuccess?tno=99"));
        assertEquals("https://pg.example.com/payment/paysuccess?tno=99", loaded(pay));
        page(pay, "native://web?page=goNativeCloseWeb");
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void closingWithoutThePagesSuccessReportsCanceled() {
        AtvWebPayment pay = payment();
        // A page on the same host that is not the success page leaves the result canceled.
        page(pay, "https://pg.example.com/payment/cardform?step=2");
        page(pay, "native://web?page=goNativeCloseWeb");
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
    }
}
