package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.newversion.view.commnunity.album.AlbumWriteActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StandInServer;

/** Job 1: album posts written (photos from the album picker and the camera, or a YouTube key) and edited. */
@RunWith(RobolectricTestRunner.class)
public class AlbumWriteTest extends WriteTest {

    @Test
    public void teacherPostsPhotosFromTheAlbumAndTheCameraToAClass() throws Exception {
        AtvList list = board("teacher01", 1);
        device(40, 30, 50, 40);
        list.findViewById(R.id.fab1).performClick();
        AlbumWriteActivity write = opened(AlbumWriteActivity.class);
        type(write, R.id.edtTitle, "가을 운동회");
        type(write, R.id.edtContent, "운동회 사진입니다.");
        pick(write, R.id.btnselecttype, "반별 앨범");
        pickTargets(write, "초5 수학A");
        footer(write, 0);
        pickPhotos(write, 0, 1);
        footer(write, 1);
        shoot(write);
        assertTrue(until(() -> text(write, R.id.txtImgsCnt).equals("사진 3/5")));
        save(write, "게시물이 등록되었습니다.");

        JsonObject post = newest();
        assertEquals("가을 운동회", post.get("cmt_title").getAsString());
        assertEquals(1, post.get("cmt_targetTypeID").getAsInt());
        assertEquals("[301]", post.get("classIDs").toString());
        List<String> photos = attached(post, 3);
        assertEquals(3, photos.size());
        for (String p : photos) assertNotNull(p, StandInServer.file(p));
        back(write, list);
        assertTrue(until(() -> ids(list).get(0) == post.get("cmt_communityID").getAsInt()));
    }
}
