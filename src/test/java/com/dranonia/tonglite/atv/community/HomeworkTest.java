/*
 * Drives the homework check screen, reached from a board row's check button or from the post's
 * check area, and reads it through its RecyclerView. Helpers return the counts line and each
 * listed student's name and state as displayed. Selecting students and pressing done or not done
 * updates the server's per-student map and the counts. Leaving the screen makes the row or post it
 * came from show the new counts.
 */
package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.adapter.RcycleAdapterHwCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Marking homework done or not done (AtvHomeWorkCheck) from the list row and from the post. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest extends BoardTest {

    /**
     * Text of the done, not done and unchecked counts; the id is the same on the detail and the
     * check screen.
     */
    static String counts(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txt_check_hw_info)).getText().toString();
    }

    static RcycleAdapterHwCheck.ViewHolder student(Activity check, int position) {
        RecyclerView rv = check.findViewById(R.id.recyclerview);
        // Lets the main looper run for 100 ms so rows are laid out and bound; a position not laid
        // out would give a null holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (RcycleAdapterHwCheck.ViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    /** Each listed student's name and check, as the screen shows them. */
    static List<String> students(Activity check) {
        List<String> rows = new ArrayList<>();
        // Each row's holder is looked up twice, and each lookup idles the looper again.
        for (int i = 0; i < ((RecyclerView) check.findViewById(R.id.recyclerview)).getAdapter().getItemCount(); i++)
            rows.add(student(check, i).row_txt_name.getText() + " " + student(check, i).row_txt_result.getText());
        return rows;
    }

    @Test
    public void teacherChecksAClassFromTheListRowAndTheRowShowsTheNewCounts() throws Exception {
        AtvList list = board("teacher01", 41);
        int position = ids(list).indexOf(9401);
        // Before the check: one done, none not done, two unchecked.
        assertEquals("완료 1 · 미완료 0 · 미확인 2", row(list, position).txt_check_hw_info.getText().toString());
        row(list, position).btn_hw_check.performClick();
        assertTrue(until(() -> driver.reached(AtvHomeWorkCheck.class) != null && students(driver.current()).size() == 2));
        Activity check = driver.current();
        assertEquals("초5 수학A", ((TextView) check.findViewById(R.id.txt_select_class_name)).getText().toString());
        // The screen opens on the post's first class with each student's current state.
        assertEquals(Arrays.asList("이학생 완료", "최민수 미검사"), students(check));

        check.findViewById(R.id.btn_select_class).performClick();
        choose("중1 수학");
        // Choosing another class reloads the list with that class's students.
        assertTrue(until(() -> students(check).equals(Arrays.asList("최민수 미검사", "정하늘 미검사"))));
        // Clicking a row selects it and shows the control bar holding the done and not done
        // buttons.
        student(check, 1).row_layout.performClick();
        assertTrue(check.findViewById(R.id.layout_control_view).isShown());
        check.findViewById(R.id.btn_hw_finish).performClick();
        assertTrue(until(() -> students(check).equals(Arrays.asList("최민수 미검사", "정하늘 완료"))));
        // For the shown class of two: one done, one still unchecked.
        assertEquals("완료 1 · 미완료 0 · 미확인 1", counts(check));
        // The server keeps each state by user number; 7503 is the student just marked.
        assertEquals("Y", post(9401).getAsJsonObject("homework").get("7503").getAsString());

        check.findViewById(R.id.btn_top_left).performClick();
        back(check, list);
        // Back on the board the row goes from one done and two unchecked to two done and one
        // unchecked.
        assertTrue(until(() -> row(list, position).txt_check_hw_info.getText().toString().equals("완료 2 · 미완료 0 · 미확인 1")));
    }

    @Test
    public void checkFromThePostSelectingAllTwiceShowsTheNewCountsThere() throws Exception {
        AtvDetail detail = detail("teacher01", 41, 9402);
        // Before the check both students are unchecked.
        assertEquals("완료 0 · 미완료 0 · 미확인 2", counts(detail));
        detail.findViewById(R.id.layout_hw_check_wrap).performClick();
        assertTrue(until(() -> driver.reached(AtvHomeWorkCheck.class) != null && students(driver.current()).size() == 2));
        Activity check = driver.current();

        check.findViewById(R.id.btn_select_all).performClick();
        check.findViewById(R.id.btn_hw_nofinish).performClick();
        // Select all then not done marks both students.
        assertTrue(until(() -> students(check).equals(Arrays.asList("최민수 미완료", "정하늘 미완료"))));
        // select all again, after the check cleared the selection
        check.findViewById(R.id.btn_select_all).performClick();
        check.findViewById(R.id.btn_hw_finish).performClick();
        assertTrue(until(() -> students(check).equals(Arrays.asList("최민수 완료", "정하늘 완료"))));

        check.findViewById(R.id.btn_top_left).performClick();
        back(check, detail);
        // The counts are read at once on return, not polled, so the detail has them by the time it
        // resumes.
        assertEquals("완료 2 · 미완료 0 · 미확인 0", counts(detail));
    }
}
