/*
 * Writes and edits homework posts through the homework write and modify screens, using WriteTest
 * helpers for title, targets, attachments and saving. A due date is picked in a date picker
 * dialog; the write screen shows it as yyyy.MM.dd and saves it as hwSubmitDt. A day before today
 * is refused with a message, and a post targeting students needs students picked before it saves.
 * After saving, the stored post is checked and, for a new one, opened from the top of the board.
 */
package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.newversion.view.commnunity.homework.HomeWorkModifyActivity;
import com.dranonia.tonglite.newversion.view.commnunity.homework.HomeWorkWriteActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;


/** Homework written (from the board or a class's shortcut on the web home) with a due date and attachments, and edited. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkWriteTest extends WriteTest {

    /** Chooses a day in the due date's picker. */
    static void due(HomeWorkWriteActivity write, LocalDate day) {
        write.findViewById(R.id.btn_submit_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) AppDriver.dialog();
        // DatePickerDialog months count from zero, hence the minus one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button's listener posts before the
        // caller reads the button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void teacherGivesStudentsHomeworkDueInThreeDaysWithAFileALinkAndAPhoto() throws Exception {
        AtvList list = board("teacher01", 41);
        device(40, 30);
        File sheet = document("worksheet.hwp", 1500);
        HomeWorkWriteActivity write = write(list, R.id.btn_custom_floating, HomeWorkWriteActivity.class, "분수 학습지", "학습지를 풀어 오세요.");
        // Targets individual students instead of classes, which the saved post records as target
        // type 2 with the student's user number.
        write.findViewById(R.id.btn_hw_check_user).performClick();
        pickTargets(write, "최민수");
        // Formatted the way the button and the saved post show the date.
        String day = LocalDate.now().plusDays(3).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        due(write, LocalDate.now().plusDays(3));
        assertEquals(day, text(write, R.id.btn_submit_date));
        JsonObject post = attachAndSave(write, new File[] {sheet}, "https://example.com/fraction");
        assertEquals(41, post.get("cd_communityTypeID").getAsInt());
        assertEquals(2, post.get("cmt_targetTypeID").getAsInt());
        assertEquals("[7502]", post.get("userNumbers").toString());
        assertEquals(day, post.get("hwSubmitDt").getAsString());

        back(write, list);
        // The new post heads the board, so row 0 opens it.
        shownFirst(list, post);
        row(list, 0).row_layout.performClick();
        AtvDetail detail = loadedDetail();
        assertEquals("분수 학습지", text(detail, R.id.txtTitle));
        assertTrue(text(detail, R.id.txt_hw_submit_date).contains(day));
    }

    @Test
    public void aClassShortcutOfTheWebHomeGivesThatClassHomework() throws Exception {
        // A class shortcut opens the homework writer with no due date chosen, saved as an empty
        // string.
        assertEquals("", shortcut("41", HomeWorkWriteActivity.class).get("hwSubmitDt").getAsString());
    }

    @Test
    public void aPastDueDateIsRefusedAndHomeworkNeedsItsStudents() throws Exception {
        AtvList list = board("teacher01", 41);
        HomeWorkWriteActivity write = write(list, R.id.btn_custom_floating, HomeWorkWriteActivity.class, "숙제", "내용");
        // A day before today is refused with a message naming today, and the button keeps its
        // unset label.
        due(write, LocalDate.now().minusDays(1));
        assertTrue(says(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + " 이후 날짜로 다시 선택해 주세요."));
        assertEquals("미지정", text(write, R.id.btn_submit_date));
        // Switching the targets to students with none picked makes save stop with the message
        // asking for students.
        write.findViewById(R.id.btn_hw_check_user).performClick();
        save(write, "원생을 선택해 주세요.", null);
    }

    @Test
    public void editChangesTheClassesAndAddsALinkKeepingTheDueDate() throws Exception {
        AtvDetail detail = detail("teacher01", 41, 9401);
        device();
        edit(detail);
        HomeWorkModifyActivity modify = opened(HomeWorkModifyActivity.class);
        // The modify screen loads the post's classes asynchronously; the label names the first
        // class and the count of the others.
        assertTrue(until(() -> text(modify, R.id.txt_alrim_class_user_info).equals("초5 수학A 외 1개반")));
        assertEquals("2024.05.10", text(modify, R.id.btn_submit_date));
        // After this pick only class 302 is left in the saved post.
        pickTargets(modify, "중1 수학");
        footer(modify, 2);
        attachLinks(modify, "https://example.com/p12");
        save(modify, "게시물이 수정되었습니다.");

        JsonObject post = post(9401);
        assertEquals("[302]", post.get("classIDs").toString());
        // Editing keeps the due date that was loaded.
        assertEquals("2024.05.10", post.get("hwSubmitDt").getAsString());
        assertEquals(Arrays.asList("https://example.com/p12"), attached(post, 1));
        assertEquals("{\"7501\":\"Y\"}", post.get("homework").toString());
    }
}
