package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.StandInServer;

/** Reading a post (AtvDetail) from its row or from the web home. */
@RunWith(RobolectricTestRunner.class)
public class AtvDetailTest extends BoardTest {

    /**
     * Searches under any view, and the tests pass the window's decor view so the whole screen is
     * covered. If the id is missing, getText throws NullPointerException; if the view is not a
     * TextView, the cast throws ClassCastException.
     */
    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void studentReadsANoticeWithItsPartsAndTheReadIsKept() throws Exception {
        // Type 4 opens the notice board, where student01 taps notice 9101.
        View d = detail("student01", 4, 9101).getWindow().getDecorView();
        assertEquals("김선생 선생님", text(d, R.id.txtAuthorName));
        assertEquals("5월 2일 목요일", text(d, R.id.txtDate));
        assertEquals("5월 휴원 안내", text(d, R.id.txtTitle));
        assertEquals("5월 6일은 대체공휴일로 휴원합니다.", text(d, R.id.txtContent));
        assertTrue(d.findViewById(R.id.ic_important).isShown());
        assertTrue(d.findViewById(R.id.imgMain1).isShown());
        assertEquals("schedule 5.pdf", text(d, R.id.filename_1));
        assertEquals("1KB", text(d, R.id.fileSize_1));
        // The link is looked up inside attachUrlContainer, so urlLink_1 means the link row there
        // and not another view with the same id.
        assertEquals("https://example.com/may", text(d.findViewById(R.id.attachUrlContainer), R.id.urlLink_1));
        assertEquals("전체", text(d, R.id.txt_alrim_class_user_info));
        assertEquals("2명이 내용을 확인하였습니다.", text(d, R.id.txtReadUserCount));
        assertEquals("1", text(d, R.id.reply_cnt));
        // Opening the post is kept as a read on the server: 7501 appears in its reads.
        assertTrue(post(9101).getAsJsonArray("reads").toString().contains("7501"));
    }

    @Test // an attachment without its info is passed over; the file and the link after it still show
    public void anAttachmentWithoutInfoLeavesTheOthersShown() throws Exception {
        JsonArray attach = new JsonArray();
        attach.add(new JsonParser().parse("{'cmta_attachID': 4, 'cmta_attachTypeID': 2, 'cmta_attachInfo': '', 'cmta_attachSize': ''}"));
        attach.addAll(post(9101).getAsJsonArray("entityAttach"));
        // An attachment of type 2 with empty info is put before the post's own attachments. The
        // file and link still fill the _1 views, so the empty entry takes no slot.
        post(9101).add("entityAttach", attach);
        View d = detail("student01", 4, 9101).getWindow().getDecorView();
        assertEquals("schedule 5.pdf", text(d, R.id.filename_1));
        assertEquals("https://example.com/may", text(d.findViewById(R.id.attachUrlContainer), R.id.urlLink_1));
    }

    @Test
    public void targetRowListsTheStudentsOfAPost() throws Exception {
        AtvDetail detail = detail("teacher01", 4, 9103);
        // With two target students, the row shows the first name plus a count of the rest.
        assertEquals("이학생 외 1명", text(detail.getWindow().getDecorView(), R.id.txt_alrim_class_user_info));
        ((View) detail.findViewById(R.id.txt_alrim_class_user_info).getParent()).performClick();
        // Tapping the row that holds the target text opens a list dialog. The check is polled
        // until the dialog holds its list view.
        assertTrue(until(() -> AppDriver.dialog().isShowing() && AppDriver.dialog().findViewById(R.id.alertListView) != null));
        assertEquals("원생 정보", text(AppDriver.dialog().getWindow().getDecorView(), R.id.txtAlertTitle));
        ListView names = AppDriver.dialog().findViewById(R.id.alertListView);
        // The dialog lists the target students by name, in this order.
        assertEquals(Arrays.asList("이학생", "정하늘"), Arrays.asList(names.getItemAtPosition(0), names.getItemAtPosition(1)));
    }

    @Test
    public void webHomeOpensAPostByItsId() throws Exception {
        // The JSON carries the board type, academy and post id; no row tap is involved.
        AppDriver.bridge(login("parent01")).goCommunityDetail("{\"communityType\":4,\"schoolId\":101,\"communityId\":9102}");
        View d = loadedDetail().getWindow().getDecorView();
        assertEquals("초5 수학A 교재 안내", text(d, R.id.txtTitle));
        assertEquals("초5 수학A", text(d, R.id.txt_alrim_class_user_info));
        assertTrue(d.findViewById(R.id.iv_voice).isShown());
    }

    @Test
    public void albumWithAYouTubeKeyCuesThePlayer() throws Exception {
        AtvDetail detail = detail("parent01", 1, 9202);
        // The player fragment is polled until the container holds a YouTubePlayerSupportFragment.
        assertTrue(until(() -> detail.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment) instanceof YouTubePlayerSupportFragment));
        assertTrue(detail.findViewById(R.id.baseMain).isShown());
    }

    @Test
    public void aPostGoneSinceTheListSaysSoAndCloses() throws Exception {
        AtvList list = board("parent01", 4);
        // Removing 9101 after the list has loaded leaves a stale row. Tapping it opens the detail,
        // and the server then reports the post deleted.
        StandInServer.data().getAsJsonArray("communityPosts").remove(post(9101));
        row(list, ids(list).indexOf(9101)).row_layout.performClick();
        assertTrue(until(() -> driver.reached(AtvDetail.class) != null && says("삭제된 글 입니다.")));
        AtvDetail detail = driver.reached(AtvDetail.class);
        // OK on the deleted-post message finishes the detail.
        choose("확인");
        assertTrue(detail.isFinishing());
    }
}
