/*
 * Drives the profile screens through the real activity stack against a server run inside the test
 * process, then checks both what the screen shows and what the server stored. Each test restarts
 * the server in the @Before method and reaches the edit screen through profileEdit: home, left
 * drawer, face, then the top-right button. The phone change needs a fixed order: the first update
 * click, typing, a second update click that gets a code texted, then the code check, all before
 * saving. pickPhoto answers the gallery and crop intents itself with RESULT_OK, because no other
 * app runs under Robolectric.
 */
package com.dranonia.tonglite.atv.user;

import static com.dranonia.tonglite.atv.MyAlrimListTest.openDrawer;
import static com.dranonia.tonglite.atv.user.LoginUserTest.closeAlert;
import static com.dranonia.tonglite.atv.user.LoginUserTest.lastSms;
import static com.dranonia.tonglite.atv.user.LoginUserTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.newversion.view.BaseNaviDrawerTest;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

/** The profile (from the native home's left drawer) and its edit: phone with a texted code, password, photo, consents. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * One driver per test instance; it holds the app, the list of started screens and the
     * run-until helpers that every step below relies on.
     */
    private final AppDriver driver = new AppDriver();

    @Before // a fresh server state for each test
    public void server() throws Exception {
        // Restarting before each test keeps one test's server changes, such as a new phone or a
        // withdrawn flag, from reaching the next test.
        AppDriver.startServer();
    }

    /** The profile edit as the app reaches it: the native home's left drawer, the face, then "편집". */
    private AtvProfileModify profileEdit() throws Exception {
        Activity home = BaseNaviDrawerTest.home(driver);
        // Opens the left drawer through its top-left button, so the face view inside it can be
        // clicked.
        openDrawer(driver, home, R.id.btn_top_left, Gravity.START);
        home.findViewById(R.id.imgFaceLM).performClick();
        // Screens start through the looper, so the test waits up to 5000 ms until the driver has
        // recorded the profile before clicking its top-right button.
        assertTrue(driver.runUntil(() -> driver.reached(AtvProfile.class) != null, 5000));
        driver.current().findViewById(R.id.btn_top_right_txt).performClick();
        assertTrue(driver.runUntil(() -> driver.reached(AtvProfileModify.class) != null, 5000));
        return driver.reached(AtvProfileModify.class);
    }

    private JsonObject serverUser() {
        // The user at index 1 of the server's users array is the account these tests edit; they
        // read it after an action to see what the server stored, and one test writes to it
        // directly.
        return StandInServer.data().getAsJsonArray("users").get(1).getAsJsonObject();
    }

    /** "사진선택": the gallery's pick, then the crop app's picture, as those apps answer. */
    private void pickPhoto(AtvProfileModify edit) throws Exception {
        // Granted first so that no permission request comes between the photo button's click and
        // the choice dialog.
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.btn_profile_img).performClick();
        // The choice buttons sit in this container; the loop clicks the one with this label rather
        // than relying on its position.
        ViewGroup choices = AppDriver.dialog().findViewById(R.id.baseAlertOut);
        for (int i = 0; i < choices.getChildCount(); i++)
            if (choices.getChildAt(i) instanceof Button && ((Button) choices.getChildAt(i)).getText().toString().equals("사진선택"))
                choices.getChildAt(i).performClick();
        // getNextStartedActivity takes the intent off the queue, so the later call returns the
        // crop intent and not this pick again.
        Intent pick = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes a real 40×30 JPEG into the cache dir and returns its file Uri as the gallery's
        // answer, so the app has a readable file to crop.
        File photo = new File(driver.app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(driver.app).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answer carries a 250×250 bitmap in the "data" extra; this is the picture whose
        // upload the save test checks.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void editSavesThePhoneConfirmedByATextedCodeThePasswordAndAnUploadedPhoto() throws Exception {
        AtvProfileModify edit = profileEdit();
        // The first click opens the phone field; the second click, after typing, has the server
        // text a code.
        edit.findViewById(R.id.btn_profile_phone_update).performClick();
        type(edit, R.id.edt_profile_phone, "01099998888");
        edit.findViewById(R.id.btn_profile_phone_update).performClick();
        // The alert from the code request has to be closed before typing, and lastSms supplies the
        // code most recently texted, which is the one the server expects.
        closeAlert(driver);
        type(edit, R.id.edt_profile_sign_num, lastSms());
        edit.findViewById(R.id.btn_profile_sign_num_check).performClick();
        // closeAlert returns the alert's text, so this checks that the code was accepted.
        assertEquals("본인 인증이 완료 되었습니다.", closeAlert(driver));
        type(edit, R.id.edt_profile_pwd, "newpass77");
        type(edit, R.id.edt_profile_pwd_check, "newpass77");
        pickPhoto(edit);

        // One save sends the phone, password and photo together.
        edit.findViewById(R.id.btn_top_right_txt).performClick();
        assertEquals("회원정보가 수정되었습니다.", closeAlert(driver));
        assertTrue(driver.runUntil(() -> driver.reached(AtvProfile.class) != null, 5000));
        // Android hands the edit's result to the profile, which asked for it
        AppDriver.returnResult(driver.current(), edit);
        // The profile shows the new number only once the edit's result has been handed back, so
        // this check has to follow returnResult.
        assertEquals("01099998888", ((TextView) driver.current().findViewById(R.id.txt_profile_phone)).getText().toString());
        assertEquals("01099998888", serverUser().get("u_phoneNumber").getAsString());
        String photo = serverUser().get("u_imgUrl").getAsString();
        // Only the prefix is fixed, so the path is checked by prefix; passing it as the message
        // shows the actual path when the check fails.
        assertTrue(photo, photo.startsWith("/upload/user/HB101/"));
        assertNotNull(StandInServer.file(photo));
        // The app's locally stored user info has to carry the same image path as the server.
        assertEquals(photo, JSONUtil.getString(SPUtil.getInstance().getInternalUserInfo(driver.app), "u_imgUrl"));
        // Passwords live in the separate accounts array, whose index 1 belongs to the same user.
        assertEquals("newpass77", StandInServer.data().getAsJsonArray("accounts").get(1).getAsJsonObject().get("u_userPWD").getAsString());
    }

    @Test
    public void consentsAreStoredOnlyWhenTheServerAcceptsThem() throws Exception {
        AtvProfileModify edit = profileEdit();
        // Each consent group has its own toggle, checkbox and OK button; this toggle opens the
        // SMS/email group.
        edit.findViewById(R.id.btnUpdateToggleSmsEmail).performClick();
        edit.findViewById(R.id.chk_ad_sms).performClick();
        edit.findViewById(R.id.btnUpdateOk_1).performClick();
        // Polled because the local value changes only after the server has answered.
        assertTrue(driver.runUntil(() -> "Y".equals(JSONUtil.getString(SPUtil.getInstance().getInternalUserInfo(driver.app), "adSmsYN")), 5000));
        assertEquals("Y", serverUser().get("adSmsYN").getAsString());

        // the account is withdrawn meanwhile: the server refuses, the stored consent stays
        serverUser().addProperty("withdrawn", "now");
        edit.findViewById(R.id.btnUpdateToggleYear).performClick();
        edit.findViewById(R.id.chk_year_5).performClick();
        edit.findViewById(R.id.btnUpdateOk_2).performClick();
        // Waiting for this toast makes sure the refused request has been answered before the
        // stored value is checked.
        assertTrue(driver.runUntil(() -> "사용자 정보가 없습니다.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The locally stored value is still the one held before, not the 5 just chosen, because
        // the server refused the update.
        assertEquals("3", JSONUtil.getString(SPUtil.getInstance().getInternalUserInfo(driver.app), "userInfoSaveYear"));
    }
}
