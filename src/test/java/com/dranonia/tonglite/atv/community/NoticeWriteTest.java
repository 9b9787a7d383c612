/*
 * Drives the notice write screen AlrimWriteActivity from a type-4 board and from the web home's
 * class shortcut, and AtvModify for edits, then reads the saved post from StandInServer's data.
 * Writing uses WriteTest's steps in turn: pick the notice kind and targets, attach files, links
 * and a gallery photo, save, then compare what the server holds. The last tests check what the
 * screen and the server refuse.
 */
package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvDocList;
import com.dranonia.tonglite.newversion.view.commnunity.alrim.AlrimWriteActivity;
import com.dranonia.tonglite.util.AlertAtvAttachFileLink;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import server.StandInServer;

/** Notices written (from the board or a class's shortcut on the web home) and edited, with files, links and a photo. */
@RunWith(RobolectricTestRunner.class)
public class NoticeWriteTest extends WriteTest {

    /**
     * Paths of notice 9101's file and image in the server's files; the edit test expects the first
     * to be deleted and the second kept.
     */
    static final String FILE = "/upload/attach/HB101/app/schedule 5.pdf", IMAGE = "/upload/attach/HB101/app/20240502_notice.png";

    @Test
    public void teacherWritesAnImportantNoticeToStudentsWithFilesLinksAndAPhoto() throws Exception {
        AtvList list = board("teacher01", 4);
        // One 40x30 photo in the gallery, the newest and only one, which attachAndSave picks.
        device(40, 30);
        File plan = document("plan.pdf", 2000), sheet = document("list.xlsx", 700);
        AlrimWriteActivity write = write(list, R.id.btn_custom_floating, AlrimWriteActivity.class, "시험 안내", "다음 주 단원평가가 있습니다.");
        pick(write, R.id.btn_select_type, "개별 알림장");
        pickTargets(write, "이학생", "정하늘");
        // With two students picked, the label shows the first name and the count of the rest: 이학생
        // plus 정하늘 gives 이학생 외 1명.
        assertEquals("이학생 외 1명", text(write, R.id.txt_alrim_class_user_info));
        write.findViewById(R.id.btn_important_check).performClick();
        JsonObject post = attachAndSave(write, new File[] {plan, sheet}, "https://example.com/exam", "https://example.com/range");
        // The individual kind is stored as target type 2 with the picked students' numbers,
        // against target type 1 with classIDs for a class shortcut.
        assertEquals(2, post.get("cmt_targetTypeID").getAsInt());
        assertEquals("[7501,7503]", post.get("userNumbers").toString());
        assertEquals(1, post.get("alrimImportant").getAsInt());

        back(write, list);
        shownFirst(list, post);
        row(list, 0).row_layout.performClick();
        AtvDetail detail = loadedDetail();
        assertEquals("시험 안내", text(detail, R.id.txtTitle));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.attachFileContainer)).getChildCount());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.attachUrlContainer)).getChildCount());
    }

    @Test
    public void aClassShortcutOfTheWebHomeWritesToThatClass() throws Exception {
        // The type comes in from the web bridge as the string "4" and is stored as the number 4.
        assertEquals(4, shortcut("4", AlrimWriteActivity.class).get("cd_communityTypeID").getAsInt());
    }

    @Test
    public void editDropsAFileWhichIsDeletedOnTheServerAndKeepsTheRest() throws Exception {
        AtvDetail detail = detail("teacher01", 4, 9101);
        device();
        edit(detail);
        AtvModify modify = opened(AtvModify.class);
        assertEquals("5월 휴원 안내", text(modify, R.id.edtTitle));
        modify.findViewById(R.id.btnfileView).performClick();
        AlertAtvAttachFileLink files = opened(AlertAtvAttachFileLink.class);
        assertEquals("schedule 5.pdf", text(files, R.id.inputBox));
        files.findViewById(R.id.btnInputX).performClick();
        // Saving the dialog after clearing its only file slot is what drops the file; the image
        // and the link stay untouched.
        saveDialog(files, modify);
        type(modify, R.id.edtTitle, "5월 휴원 안내 (수정)");
        save(modify, "게시물이 수정되었습니다.");

        JsonObject post = post(9101);
        assertEquals("5월 휴원 안내 (수정)", post.get("cmt_title").getAsString());
        assertTrue(attached(post, 2).isEmpty());
        assertEquals(Arrays.asList(IMAGE), attached(post, 3));
        assertEquals(Arrays.asList("https://example.com/may"), attached(post, 1));
        // The file leaves the server only after the save has answered, so its removal is awaited
        // rather than checked at once.
        assertTrue(until(() -> StandInServer.file(FILE) == null));
        assertNotNull(StandInServer.file(IMAGE));
    }

    @Test
    public void linksMustBeUrlsAndFilesOf3MBOrMoreAreNotListed() throws Exception {
        AtvList list = board("teacher01", 4);
        device();
        document("small.pdf", 1000);
        // 3 * 1024 * 1024 is 3,145,728 bytes, exactly 3MB, which the document list must leave out,
        // while the 1000-byte file is listed, so the list holds one entry.
        document("large.pdf", 3 * 1024 * 1024);
        AlrimWriteActivity write = write(list, R.id.btn_custom_floating, AlrimWriteActivity.class, "", "");
        footer(write, 2);
        AlertAtvAttachFileLink links = opened(AlertAtvAttachFileLink.class);
        type(links, R.id.inputBox, "not a link");
        links.findViewById(R.id.btnAlertSave).performClick();
        assertTrue(toast("URL 형식이 올바르지 않습니다."));
        assertFalse(links.isFinishing());
        links.finish();

        footer(write, 3);
        opened(AlertAtvAttachFileLink.class).findViewById(R.id.btnAttachFile).performClick();
        AdapterView<?> docs = opened(AtvDocList.class).findViewById(R.id.doc_list);
        assertTrue(until(() -> docs.getAdapter() != null && docs.getAdapter().getCount() > 0));
        assertEquals(1, docs.getAdapter().getCount());
        assertEquals("small.pdf", ((com.dranonia.tonglite.model.VoFileInfo) docs.getAdapter().getItem(0)).getFileName());
    }

    @Test
    public void aNoticeNeedsItsClassesAndTitleAndTheServerRefusesAParent() throws Exception {
        AtvList list = board("teacher01", 4);
        AlrimWriteActivity write = write(list, R.id.btn_custom_floating, AlrimWriteActivity.class, "", "내용");
        pick(write, R.id.btn_select_type, "반별 알림장");
        // The class check comes before the title check: with no class and an empty title the class
        // message shows, and only after switching to 전체 알림장 does the title message appear.
        save(write, "반을 선택해 주세요.", null);
        pick(write, R.id.btn_select_type, "전체 알림장");
        save(write, "제목을 입력하세요", null);
        write.finish();
        list.finish();
        AtvList parents = board("parent01", 4);
        AlrimWriteActivity parentWrite = write(parents, R.id.btn_custom_floating, AlrimWriteActivity.class, "학부모 공지", "내용");
        save(parentWrite, "게시물을 작성할 권한이 없습니다.", null);
    }
}
