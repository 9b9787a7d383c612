/*
 * Checks the detail screen's top-right menu. Delete asks for confirmation, then either removes the
 * post and its attached files and returns to a board that no longer lists it, or shows the
 * server's refusal and leaves the screen open. Edit starts the modify activity matching the post's
 * community type, passing the post id and the post's JSON. Posts are opened from a board row or
 * through the web home's bridge call, and server-side results are awaited with until.
 */
package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.newversion.view.commnunity.album.AlbumModifyActivity;
import com.dranonia.tonglite.newversion.view.commnunity.help.HelpModifyActivity;
import com.dranonia.tonglite.newversion.view.commnunity.homework.HomeWorkModifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StandInServer;

/** Deleting a post from the detail's menu, and the menu's edit leading to the edit screen of the post's type. */
@RunWith(RobolectricTestRunner.class)
public class DeleteEditTest extends BoardTest {

    /**
     * Server paths of the image and PDF attached to post 9101; they must exist before the delete
     * and be gone after it.
     */
    static final String IMAGE = "/upload/attach/HB101/app/20240502_notice.png", FILE = "/upload/attach/HB101/app/schedule 5.pdf";

    /**
     * Opens the top-right menu and picks an item by its label.
     */
    private void menu(Activity detail, String choice) {
        detail.findViewById(R.id.btn_top_right_img).performClick();
        choose(choice);
    }

    @Test
    public void authorDeletesAPostWithItsFilesAndTheBoardForgetsIt() throws Exception {
        AtvList list = board("teacher01", 4);
        row(list, ids(list).indexOf(9101)).row_layout.performClick();
        AtvDetail detail = loadedDetail();
        assertNotNull(StandInServer.file(IMAGE));
        menu(detail, "삭제");
        // First confirm answers the delete question; the second dismisses the done message, after
        // which the screen finishes.
        choose("확인");
        assertTrue(until(() -> says("게시물이 삭제되었습니다.")));
        choose("확인");
        assertTrue(detail.isFinishing());
        assertNull(post(9101));
        // Files are removed asynchronously, so the check waits for both.
        assertTrue(until(() -> StandInServer.file(IMAGE) == null && StandInServer.file(FILE) == null));

        back(detail, list);
        // After returning, the board reloads and lists the three remaining posts, newest first.
        assertTrue(until(() -> ids(list).equals(Arrays.asList(9104, 9103, 9102))));
    }

    @Test
    public void aParentDeletingATeachersPostIsRefusedWithTheServersMessage() throws Exception {
        AtvDetail detail = detail("parent01", 4, 9101);
        // The menu shows for a parent too; the refusal comes from the server and is shown as a
        // toast.
        assertTrue(detail.findViewById(R.id.btn_top_right_img).isShown());
        menu(detail, "삭제");
        choose("확인");
        assertTrue(until(() -> "게시물을 삭제할 권한이 없습니다.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(detail.isFinishing());
        assertNotNull(post(9101));
    }

    @Test
    public void editOpensTheEditScreenOfThePostsTypeAndOthersQuestionsOnlyDelete() throws Exception {
        login("teacher01");
        // Each entry is community type, post id and expected edit activity: type 4 opens
        // AtvModify, type 1 the album editor, type 41 the homework editor.
        Object[][] posts = {{4, 9101, AtvModify.class}, {1, 9202, AlbumModifyActivity.class}, {41, 9401, HomeWorkModifyActivity.class}};
        for (Object[] p : posts) {
            AtvDetail detail = open((int) p[0], (int) p[1]);
            menu(detail, "수정");
            Intent edit = started();
            assertEquals(((Class<?>) p[2]).getName(), edit.getComponent().getClassName());
            // The edit intent carries the post id under BUNDLE_KEY_INDEX and the post's JSON,
            // checked here by its title.
            assertEquals(p[1], edit.getIntExtra("BUNDLE_KEY_INDEX", 0));
            assertTrue(edit.getStringExtra("BUNDLE_KEY_JSON").contains("\"cmt_title\":\"" + post((int) p[1]).get("cmt_title").getAsString()));
            if ((int) p[0] == 1) assertEquals(2, edit.getIntExtra("WRITETYPE", 0));   // the post's YouTube video
            // Closes this detail before the next post is opened from the home.
            detail.finish();
        }
        // a question of the parent's
        open(2, 9301).findViewById(R.id.btn_top_right_img).performClick();
        // On a parent's question the teacher's button goes straight to the delete confirmation,
        // with no edit choice.
        assertTrue(says("게시물을 삭제하시겠습니까?"));
    }

    @Test
    public void theAuthorOfAQuestionMayEditIt() throws Exception {
        login("parent01");
        menu(open(2, 9301), "수정");
        assertEquals(HelpModifyActivity.class.getName(), started().getComponent().getClassName());
    }

    /** A post opened from the web home. */
    private AtvDetail open(int type, int id) {
        // Builds the JSON the web home passes, school 101 with the given type and id, and calls
        // the bridge as the page would.
        AppDriver.bridge(home).goCommunityDetail("{\"communityType\":" + type + ",\"schoolId\":101,\"communityId\":" + id + "}");
        return loadedDetail();
    }
}
