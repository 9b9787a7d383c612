/*
 * Opens the type-3 board through CallNativeMethod.goCommunity, whose write button leads to
 * AtvWrite, and checks both a full post with a photo, a file and a link, and a refusal. Unlike the
 * notice screen, AtvWrite shows the server's refusal in an AlertDialog and stays open.
 */
package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.platform.CallNativeMethod;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;


/**
 * The older write screen AtvWrite, which a board reaches for a type other than the four with their own write
 * screens (CallNativeMethod.goCommunity opens any type's board; its write button calls goWrite).
 */
@RunWith(RobolectricTestRunner.class)
public class OldWriteTest extends WriteTest {

    private AtvList otherBoard(String memId) throws Exception {
        CallNativeMethod.getInstance(login(memId)).goCommunity(3, "게시판");
        // Both the board screen and its first load are awaited, so each test starts from a filled
        // list.
        assertTrue(until(() -> driver.reached(AtvList.class) != null && loaded(driver.current())));
        return driver.reached(AtvList.class);
    }

    @Test
    public void aBoardOfAnotherTypeWritesWithAtvWriteAPhotoAFileAndALink() throws Exception {
        AtvList list = otherBoard("teacher01");
        device(40, 30);
        File notes = document("notes.txt", 300);
        AtvWrite write = write(list, R.id.btn_custom_floating, AtvWrite.class, "자료실 안내", "수업 자료를 올립니다.");
        JsonObject post = attachAndSave(write, new File[] {notes}, "https://example.com/notes");
        assertEquals(3, post.get("cd_communityTypeID").getAsInt());
        assertEquals(0, post.get("cmt_targetTypeID").getAsInt());
        back(write, list);
        // The list must hold exactly the new post, so the type-3 board starts out empty in the
        // store.
        assertTrue(until(() -> ids(list).equals(Arrays.asList(post.get("cmt_communityID").getAsInt()))));
    }

    @Test
    public void theServersRefusalKeepsAtvWriteOpenWithItsMessage() throws Exception {
        AtvList list = otherBoard("parent01");
        AtvWrite write = write(list, R.id.btn_custom_floating, AtvWrite.class, "", "내용만");
        // With an empty title, the screen's own check answers with a toast of exactly 제목, and the
        // screen stays open.
        save(write, "제목", null);
        type(write, R.id.edtTitle, "학부모 글");
        write.findViewById(R.id.btn_top_right_txt).performClick();
        assertTrue(until(() -> AppDriver.dialog() instanceof AlertDialog && AppDriver.dialog().isShowing()));
        assertEquals("게시물을 작성할 권한이 없습니다.", shadowOf((AlertDialog) AppDriver.dialog()).getMessage().toString());
        // The refusal leaves the typed post in place, because the screen is not finishing.
        assertFalse(write.isFinishing());
    }
}
