/*
 * Writes questions on the type-2 board with HelpWriteActivity and edits one with
 * HelpModifyActivity, checking the stored post's recipients and attachments. Recipients come from
 * HelpAllSelectActivity: recipients() chooses a member kind in its spinner, taps each row holding
 * a given text and confirms, after which the write screen shows the choice. The photo test also
 * checks the one-photo limit, and the edit test sends a voice note recorded through the footer.
 */
package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.newversion.view.commnunity.help.HelpAllSelectActivity;
import com.dranonia.tonglite.newversion.view.commnunity.help.HelpModifyActivity;
import com.dranonia.tonglite.newversion.view.commnunity.help.HelpWriteActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Questions written to chosen members (picked in HelpAllSelectActivity) with a photo or a voice note, and edited. */
@RunWith(RobolectricTestRunner.class)
public class QuestionWriteTest extends WriteTest {

    /** Picks members of a kind (0 students, 1 parents, 2 teachers) by their row ("type > name") in the recipient picker; they come back through the event bus. */
    void recipients(HelpWriteActivity write, int kind, String... names) {
        write.findViewById(R.id.btn_select_class_user).performClick();
        HelpAllSelectActivity picker = opened(HelpAllSelectActivity.class);
        ((Spinner) picker.findViewById(R.id.spinner_type_select)).setSelection(kind);
        RecyclerView list = picker.findViewById(R.id.recyclerview_student_list);
        // Waits until the chosen kind's list has loaded and its first row holds the first name, so
        // the spinner change has taken effect before any row is tapped.
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && withText(row(list, 0), names[0]) != null));
        for (String name : names)
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (withText(row(list, i), name) != null) row(list, i).performClick();
        picker.findViewById(R.id.btn_select_student).performClick();
        back(picker, write);
    }

    @Test
    public void parentAsksTheTeacherWithAPhoto() throws Exception {
        AtvList list = board("parent01", 2);
        device(40, 30, 50, 40);
        HelpWriteActivity write = write(list, R.id.btn_custom_floating, HelpWriteActivity.class, null, "받아쓰기 연습은 어떻게 하나요?");
        // Saving with no recipient is refused by the screen, which stays open.
        save(write, "수신자를 선택해주세요.", null);
        recipients(write, 2, "선생님 > 김선생");
        assertTrue(until(() -> text(write, R.id.txt_alrim_class_user_info).equals("김선생")));
        footer(write, 0);
        pickPhotos(write, 0, 1);
        // Two gallery photos were picked, but the screen keeps one and says so, counting 사진 1/1.
        assertTrue(says("파일 첨부는 1개까지 선택 가능합니다"));
        assertEquals("사진 1/1", text(write, R.id.txtImgsCnt));
        save(write, "게시물이 등록되었습니다.");

        JsonObject post = newest();
        assertEquals(2, post.get("cd_communityTypeID").getAsInt());
        assertEquals(0, post.get("cmt_isOpen").getAsInt());
        assertEquals("[7001]", post.get("userNumbers").toString());
        assertNotNull(StandInServer.file(attached(post, 3).get(0)));
        back(write, list);
        shownFirst(list, post);
        assertEquals("받아쓰기 연습은 어떻게 하나요?", row(list, 0).txt_title.getText().toString());
    }

    @Test
    public void editLoadsTheRecipientsAndSendsAVoiceNote() throws Exception {
        AtvDetail detail = detail("parent01", 2, 9301);
        device();
        edit(detail);
        HelpModifyActivity modify = opened(HelpModifyActivity.class);
        // The edit screen loads the recipients itself, so the name is awaited.
        assertTrue(until(() -> text(modify, R.id.txt_alrim_class_name).equals("김선생")));
        footer(modify, 2);
        record();
        assertEquals("오디오 1/1", text(modify, R.id.txtImgsCnt));
        save(modify, "게시물이 수정되었습니다.");

        JsonObject post = post(9301);
        assertEquals("[7001]", post.get("userNumbers").toString());
        String voice = post.get("cmt_voiceUrl").getAsString();
        assertTrue(voice, voice.endsWith(".wav"));
        // The uploaded voice file starts with RIFF, the WAV header, matching the .wav ending of
        // its stored path.
        assertEquals("RIFF", new String(StandInServer.file(voice), 0, 4));
    }
}
