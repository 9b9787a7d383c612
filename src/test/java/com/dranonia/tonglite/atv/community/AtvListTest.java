package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.web.AndroidBridge;
import com.dranonia.tonglite.newversion.view.commnunity.album.AlbumWriteActivity;
import com.dranonia.tonglite.newversion.view.commnunity.alrim.AlrimWriteActivity;
import com.dranonia.tonglite.newversion.view.commnunity.help.HelpWriteActivity;
import com.dranonia.tonglite.newversion.view.commnunity.homework.HomeWorkWriteActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import server.StandInServer;

/** Browsing a board (AtvList) from the web home: each type, the filters, paging, refresh and the write buttons. */
@RunWith(RobolectricTestRunner.class)
public class AtvListTest extends BoardTest {

    @Test
    public void teacherBrowsesEachBoardFromTheWebHome() throws Exception {
        AndroidBridge bridge = AppDriver.bridge(login("teacher01"));
        Runnable[] opens = {bridge::goAlrimList, bridge::goAlbumList, bridge::goHelpList, bridge::goHomeWorkList};
        String[] titles = {"알림장", "앨범", "궁금해요", "과제"};
        // The bridge calls, titles and expected id lists are parallel arrays indexed by the same
        // i, and each id list is in descending order.
        Integer[][] posts = {{9104, 9103, 9102, 9101}, {9202, 9201}, {9301}, {9402, 9401}};
        for (int i = 0; i < opens.length; i++) {
            // before is taken ahead of each open so the wait can tell the new list from the screen
            // shown before it.
            Activity before = driver.current();
            opens[i].run();
            assertTrue(until(() -> driver.current() != before && driver.reached(AtvList.class) != null && loaded(driver.current())));
            assertEquals(titles[i], ((TextView) driver.current().findViewById(R.id.txt_top_title)).getText().toString());
            assertEquals(Arrays.asList(posts[i]), ids(driver.current()));
            // Finishing each list keeps only one open at a time.
            driver.current().finish();
        }
    }

    @Test
    public void parentSeesThePostsMeantForTheirChild() throws Exception {
        // 9104 is for a class the child is not in
        assertEquals(Arrays.asList(9103, 9102, 9101), ids(board("parent01", 4)));
    }

    @Test
    public void openTypeAndStudentInitialsFilterTheList() throws Exception {
        AtvList list = board("teacher01", 4);
        list.findViewById(R.id.btn_open_type).performClick();
        choose("전체 알림장");
        // 전체 알림장 keeps only the whole-academy notice, 9101.
        assertTrue(until(() -> ids(list).equals(Collections.singletonList(9101))));

        list.findViewById(R.id.btn_open_type).performClick();
        choose("개별 알림장");
        // 개별 알림장 keeps the notice addressed to students, 9103.
        assertTrue(until(() -> ids(list).equals(Collections.singletonList(9103))));
        search(list, "ㅈㅎ");     // 정하늘
        assertTrue(until(() -> ids(list).equals(Collections.singletonList(9103))));
        search(list, "최ㅁ");     // 최민수 has no notice of their own
        // An initials search with no match hides the rows and shows the no-data layout. ids()
        // returns an empty list when the recycler view is hidden.
        assertTrue(until(() -> ids(list).isEmpty() && list.findViewById(R.id.nodata_layout).isShown()));

        // a new open type lists its posts with no name filter
        list.findViewById(R.id.btn_open_type).performClick();
        choose("반별 알림장");
        // The class notices are 9104 and 9102.
        assertTrue(until(() -> ids(list).equals(Arrays.asList(9104, 9102))));
    }

    @Test
    public void groupAndClassFiltersShowOnlyThatClassesPosts() throws Exception {
        // a second class of the teacher's in 초등부, with a notice of its own
        StandInServer.data().getAsJsonArray("classes").add(new JsonParser().parse("{'s_schoolID': 101, 'c_classID': 303, 'c_className': '초6 수학B',"
                + " 'cd_classGroupTypeID': 1, 'teacherUserNumber': 7001, 'c_week': '화', 'c_time': '17:00'}"));
        // 9105 is 9102 cloned and moved to class 303, so it joins the same group as 9102.
        StandInServer.data().getAsJsonArray("communityPosts").add(copyOf(9102, 9105));
        post(9105).add("classIDs", new JsonParser().parse("[303]"));
        AtvList list = board("teacher01", 4);
        list.findViewById(R.id.btn_open_type).performClick();
        choose("반별 알림장");     // the teacher's class list comes first, then the per-class posts
        // 9105 has the highest id, so it sorts first.
        assertTrue(until(() -> ids(list).equals(Arrays.asList(9105, 9104, 9102))));

        list.findViewById(R.id.btn_filter_group).performClick();
        choose("초등부");
        // The group filter keeps the posts of both of the teacher's classes in that group. 9104
        // belongs to the other group, as the later choice shows.
        assertTrue(until(() -> ids(list).equals(Arrays.asList(9105, 9102))));
        list.findViewById(R.id.btn_filter_class).performClick();
        choose("초5 수학A");
        // The class filter narrows the group to 9102.
        assertTrue(until(() -> ids(list).equals(Collections.singletonList(9102))));

        // another group starts again from its whole group, and a refresh keeps to it
        list.findViewById(R.id.btn_filter_group).performClick();
        choose("중등부");
        assertTrue(until(() -> ids(list).equals(Collections.singletonList(9104))));
        refresh(list);
        // The condition is never true, so runUntil just runs the looper up to its 1500 limit. Any
        // late reload can then change the list before it is checked.
        driver.runUntil(() -> false, 1500);
        assertEquals(Collections.singletonList(9104), ids(list));
    }

    /**
     * Types the text and fires the keyboard's search action, the same path a user takes.
     */
    private void search(AtvList list, String name) {
        EditText box = list.findViewById(R.id.edt_search_student);
        box.setText(name);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void scrollingLoadsTheNextPageUntilTheLast() throws Exception {
        // Eleven copies (9001 to 9011) plus the four seeded notices make 15 posts, and the first
        // page shows 10 of them.
        for (int id = 9001; id <= 9011; id++) StandInServer.data().getAsJsonArray("communityPosts").add(copyOf(9101, id));
        AtvList list = board("teacher01", 4);
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        assertEquals(10, rv.getAdapter().getItemCount());

        // Scrolling to the last row of the first page loads the next one, which brings the count
        // to 15.
        row(list, 9);
        assertTrue(until(() -> rv.getAdapter().getItemCount() == 15));
        // an older post appearing now would show if the list asked past its last page
        StandInServer.data().getAsJsonArray("communityPosts").add(copyOf(9101, 9000));
        row(list, 14);
        driver.runUntil(() -> false, 1500);
        assertEquals(15, rv.getAdapter().getItemCount());
        // Scrolling to row 14 loads nothing more: the count stays 15 and 9001 stays last, so 9000
        // never shows.
        assertEquals(9001, (int) ids(list).get(14));
    }

    /**
     * The deep copy keeps every field, targets included, so the copy shows to the same readers.
     * Changing its id leaves the seeded post unchanged.
     */
    private static JsonObject copyOf(int postId, int id) {
        JsonObject copy = post(postId).deepCopy();
        copy.addProperty("cmt_communityID", id);
        return copy;
    }

    @Test
    public void pullToRefreshShowsTheNewPosts() throws Exception {
        AtvList list = board("parent01", 1);
        StandInServer.data().getAsJsonArray("communityPosts").add(copyOf(9201, 9203));
        refresh(list);
        // 9203, a copy of 9201, shows only after the refresh, and it shows at the top.
        assertTrue(until(() -> ids(list).equals(Arrays.asList(9203, 9202, 9201))));
    }

    /** Pulls the list down, as the user does with the app bar fully shown. */
    private static void refresh(AtvList list) throws Exception {
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_layout);
        // The pull is only possible while the swipe layout is enabled.
        assertTrue(swipe.isEnabled());
        // The listener is read from SwipeRefreshLayout's private mListener field by reflection and
        // called as a finished pull would call it. If that field were renamed, this would throw
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void writeButtonsLeadToEachTypesWriteScreen() throws Exception {
        AndroidBridge bridge = AppDriver.bridge(login("teacher01"));
        Runnable[] opens = {bridge::goAlrimList, bridge::goAlbumList, bridge::goHelpList, bridge::goHomeWorkList};
        // The album board has two buttons, fab1 and fab2. Their WRITETYPE is checked as b + 1, so
        // 1 and 2. The other boards each have one floating button.
        int[][] buttons = {{R.id.btn_custom_floating}, {R.id.fab1, R.id.fab2}, {R.id.btn_custom_floating}, {R.id.btn_custom_floating}};
        Class<?>[] screens = {AlrimWriteActivity.class, AlbumWriteActivity.class, HelpWriteActivity.class, HomeWorkWriteActivity.class};
        for (int i = 0; i < opens.length; i++) {
            Activity before = driver.current();
            opens[i].run();
            assertTrue(until(() -> driver.current() != before && driver.reached(AtvList.class) != null));
            for (int b = 0; b < buttons[i].length; b++) {
                driver.current().findViewById(buttons[i][b]).performClick();
                // started() returns the requested intent without starting the screen, so the list
                // stays current for the next button.
                Intent write = started();
                assertEquals(screens[i].getName(), write.getComponent().getClassName());
                if (i == 1) assertEquals(b + 1, write.getIntExtra("WRITETYPE", 0));
            }
            driver.current().finish();
        }
    }
}
