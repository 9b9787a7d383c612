/*
 * Covers the read list of a post: AtvReadUserController's two tabs count readers and non-readers,
 * the unread tab's button pushes a message through AtvSendMessage, and after filtering to members
 * who never joined it opens a web page that sends them an SMS invite. unreadOf9101 brings the
 * author of notice 9101 to the unread tab, where both sending tests start. The last tests check
 * who may open the list: a parent only for their own question, and a user whose school entry
 * carries cd_userTypeID 11 for any post.
 */
package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.web.AtvWebPopupDialog;
import com.dranonia.tonglite.common.Constants;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Who read a post and who did not (AtvReadUserController), the push again (AtvSendMessage) and the SMS invite. */
@RunWith(RobolectricTestRunner.class)
public class ReadUserTest extends BoardTest {

    static String tab(Activity readers, int i) {
        TabLayout tabs = readers.findViewById(R.id.tab_layout);
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.txt_tab_title)).getText().toString();
    }

    static int rows(Activity readers, int list) {
        RecyclerView rv = readers.findViewById(list);
        // A hidden list counts as empty, so the count also shows which tab's list is visible.
        return rv.isShown() ? rv.getAdapter().getItemCount() : 0;
    }

    /** The author's reader list of notice 9101, on its unread tab. */
    private Activity unreadOf9101() throws Exception {
        detail("teacher01", 4, 9101).findViewById(R.id.layoutReadUserWrap).performClick();
        // The first tab's title is awaited too, since it shows the count only once the readers are
        // loaded.
        assertTrue(until(() -> driver.reached(AtvReadUserController.class) != null && tab(driver.current(), 0).equals("확인(1)")));
        Activity readers = driver.current();
        assertTrue(until(() -> rows(readers, R.id.recyclerview_read) == 1));
        assertEquals("미확인(3)", tab(readers, 1));   // the student; two students who never joined
        ((TabLayout) readers.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // 3 unread minus the 2 who never joined leaves the 1 row listed before any filter.
        assertTrue(until(() -> rows(readers, R.id.recyclerview_unread) == 1));
        return readers;
    }

    @Test
    public void authorSeesWhoReadAndPushesTheUnreadAgain() throws Exception {
        Activity readers = unreadOf9101();
        readers.findViewById(R.id.btnUnConfirmSendPush).performClick();
        assertTrue(until(() -> driver.reached(AtvSendMessage.class) != null));
        Activity message = driver.current();
        assertEquals("이학생", ((TextView) message.findViewById(R.id.txt_receiver_list)).getText().toString());
        ((EditText) message.findViewById(R.id.edtMessage)).setText("내일까지 확인 부탁드립니다.");
        message.findViewById(R.id.btn_send_push).performClick();
        assertTrue(until(() -> says("알림이 전달되었습니다.")));
        // Closing the success dialog is what finishes AtvSendMessage.
        choose("확인");
        assertTrue(message.isFinishing());
        JsonObject push = StandInServer.data().getAsJsonArray("communityPushes").get(0).getAsJsonObject();
        assertEquals("내일까지 확인 부탁드립니다.", push.get("message").getAsString());
        // The push goes only to the one listed unread member.
        assertEquals("[7501]", push.get("to").toString());
    }

    @Test
    public void studentsWhoNeverJoinedAreInvitedBySms() throws Exception {
        Activity readers = unreadOf9101();
        readers.findViewById(R.id.btnUnConfirmSelect).performClick();
        choose("미가입");
        // Filtering to 미가입 lists the other 2 of the 3 unread, and the button turns into the free
        // SMS invite.
        assertTrue(until(() -> rows(readers, R.id.recyclerview_unread) == 2));
        assertEquals("회원가입 무료문자 전송", ((TextView) readers.findViewById(R.id.btnUnConfirmSendPush)).getText().toString());
        readers.findViewById(R.id.btnUnConfirmSendPush).performClick();
        assertTrue(until(() -> driver.reached(AtvWebPopupDialog.class) != null));
        Activity page = driver.current();
        WebView web = page.findViewById(R.id.popup_webview);
        // Only the page's path is checked, not its query.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Constants.SERVER_URL + "/web/member/sendJoinFreeSMS.asp?"));

        // the page's send button
        ((AtvWebPopupDialog.InnerAndroidBridge) shadowOf(web).getJavascriptInterface("callNativeMethod")).sendJoinSMS();
        assertTrue(until(page::isFinishing));
        back(page, readers);
        assertTrue(until(() -> AppDriver.dialog() instanceof AlertDialog && AppDriver.dialog().isShowing()));
        // The count in the message matches the 2 numbers the server recorded for the invite.
        assertEquals("2명에게 가입 안내 문자를 보냈습니다.", shadowOf((AlertDialog) AppDriver.dialog()).getMessage().toString());
        assertEquals("[7502,7503]", StandInServer.data().getAsJsonArray("communitySmsInvites").get(0).getAsJsonObject().get("to").toString());
    }

    @Test
    public void aParentOpensTheReadListOfTheirOwnPostOnly() throws Exception {
        AtvDetail notice = detail("parent01", 4, 9101);
        notice.findViewById(R.id.layoutReadUserWrap).performClick();
        // The notice is not the parent's own, so the tap starts no screen at all.
        assertNull(started());

        AppDriver.bridge(home).goCommunityDetail("{\"communityType\":2,\"schoolId\":101,\"communityId\":9301}");
        AtvDetail question = loadedDetail();
        assertTrue(question.findViewById(R.id.btnReadUserView).isShown());
        question.findViewById(R.id.layoutReadUserWrap).performClick();
        // Only the start of the screen is checked, from the intent it was given.
        assertEquals(AtvReadUserController.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void anAdminOpensTheReadListOfAnyPost() throws Exception {
        // The school entry is changed before detail() opens the post, so teacher01 opens it with
        // cd_userTypeID 11.
        user("teacher01").getAsJsonArray("schools").get(0).getAsJsonObject().addProperty("cd_userTypeID", 11);
        AtvDetail question = detail("teacher01", 2, 9301);
        question.findViewById(R.id.layoutReadUserWrap).performClick();
        assertTrue(until(() -> driver.reached(AtvReadUserController.class) != null && tab(driver.current(), 0).equals("확인(1)")));
        assertEquals(View.VISIBLE, driver.current().findViewById(R.id.recyclerview_read).getVisibility());
    }
}
