package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvAlbumFolderGrid;
import com.dranonia.tonglite.newversion.view.commnunity.album.AlbumModifyActivity;
import com.dranonia.tonglite.newversion.view.commnunity.album.AlbumWriteActivity;
import com.dranonia.tonglite.util.AlertAtvAttachYouTube;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StandInServer;

/** Album posts written (photos from the album picker and the camera, or a YouTube key) and edited. */
@RunWith(RobolectricTestRunner.class)
public class AlbumWriteTest extends WriteTest {

    /**
     * These are the stored paths of seeded post 9201's two photos. The edit test expects SPRING1
     * deleted from the file server and SPRING2 kept as the first attachment.
     */
    static final String SPRING1 = "/upload/attach/HB101/app/20240505_spring1.png", SPRING2 = "/upload/attach/HB101/app/20240505_spring2.png";

    @Test
    public void teacherPostsPhotosFromTheAlbumAndTheCameraToAClass() throws Exception {
        AtvList list = board("teacher01", 1);
        device(40, 30, 50, 40);
        AlbumWriteActivity write = write(list, R.id.fab1, AlbumWriteActivity.class, "가을 운동회", "운동회 사진입니다.");
        pick(write, R.id.btnselecttype, "반별 앨범");
        pickTargets(write, "초5 수학A");
        footer(write, 0);
        pickPhotos(write, 0, 1);
        footer(write, 1);
        shoot(write);
        // Two album photos plus one camera shot make 3 of the 5 allowed. The count is polled,
        // since it need not have updated when shoot returns.
        assertTrue(until(() -> text(write, R.id.txtImgsCnt).equals("사진 3/5")));
        ((ViewGroup) write.findViewById(R.id.imgContainer)).getChildAt(0).findViewById(R.id.btnX).performClick();   // not sent
        // Removing a photo before saving lowers the count at once.
        assertEquals("사진 2/5", text(write, R.id.txtImgsCnt));
        save(write, "게시물이 등록되었습니다.");

        JsonObject post = newest();
        assertEquals("가을 운동회", post.get("cmt_title").getAsString());
        // Choosing the class album with 초5 mathematics A is stored as target type 1 with class
        // 301.
        assertEquals(1, post.get("cmt_targetTypeID").getAsInt());
        assertEquals("[301]", post.get("classIDs").toString());
        List<String> photos = attached(post, 3);
        assertEquals(2, photos.size());
        for (String p : photos) assertNotNull(p, StandInServer.file(p));
        back(write, list);
        // After returning, the new post heads the album list.
        shownFirst(list, post);
    }

    @Test // photos taken out again in the album are neither shown nor sent
    public void photosDeselectedInTheAlbumAreDropped() throws Exception {
        AtvList list = board("teacher01", 1);
        device(40, 30);
        AlbumWriteActivity write = write(list, R.id.fab1, AlbumWriteActivity.class, "가을 운동회", "운동회 사진입니다.");
        footer(write, 0);
        pickPhotos(write, 0);
        // Picking photo 0 a second time toggles it off: 1/5 becomes 0/5.
        assertEquals("사진 1/5", text(write, R.id.txtImgsCnt));
        footer(write, 0);
        pickPhotos(write, 0);
        assertEquals("사진 0/5", text(write, R.id.txtImgsCnt));
        // With no photo left, saving stops at the photo-required message.
        save(write, "사진을 등록해 주세요.", null);
    }

    @Test // leaving the app and coming back keeps the album picker open
    public void thePhotoPickerStaysOpenWhileTheUserIsAway() throws Exception {
        AtvList list = board("teacher01", 1);
        device(40, 30);
        AlbumWriteActivity write = write(list, R.id.fab1, AlbumWriteActivity.class, "가을 운동회", "운동회 사진입니다.");
        footer(write, 0);
        AtvAlbumFolderGrid album = opened(AtvAlbumFolderGrid.class);
        // A pause and resume, as when the user leaves and returns, must not finish the picker, and
        // the pick made afterwards still reaches the write screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(album);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(album);
        assertFalse(album.isFinishing());
        pickPhotos(write, 0);
        assertEquals("사진 1/5", text(write, R.id.txtImgsCnt));
    }

    @Test
    public void aYouTubeVideoPostShowsInTheDetail() throws Exception {
        AtvList list = board("teacher01", 1);
        AlbumWriteActivity write = write(list, R.id.fab2, AlbumWriteActivity.class, "발표회 영상", "학예회 발표입니다.");
        // Saving before any video is attached stops at the video-required message.
        save(write, "동영상을 등록해 주세요.", null);
        footer(write, 2);
        AlertAtvAttachYouTube youtube = opened(AlertAtvAttachYouTube.class);
        type(youtube, R.id.inputBox, "dQw4w9WgXcQ");
        youtube.findViewById(R.id.btnAlertSave).performClick();
        // back() finishes the YouTube dialog and hands its result to the write screen, which makes
        // the count 1 of 1.
        back(youtube, write);
        assertEquals("동영상 1/1", text(write, R.id.txtImgsCnt));
        save(write, "게시물이 등록되었습니다.");

        JsonObject post = newest();
        assertEquals("dQw4w9WgXcQ", post.get("cmt_youtubeKey").getAsString());
        back(write, list);
        shownFirst(list, post);
        row(list, 0).row_layout.performClick();
        AtvDetail detail = loadedDetail();
        assertEquals("발표회 영상", text(detail, R.id.txtTitle));
        // A post with cmt_youtubeKey shows the player container in its detail.
        assertTrue(detail.findViewById(R.id.youtube_fragment).isShown());
    }

    @Test
    public void editRemovesAPhotoFromTheFileServerAndUploadsOnlyTheNewOne() throws Exception {
        // Post 9201 starts with the two SPRING photos.
        AtvDetail detail = detail("teacher01", 1, 9201);
        device(30, 30);
        edit(detail);
        AlbumModifyActivity modify = opened(AlbumModifyActivity.class);
        assertEquals("봄 소풍", text(modify, R.id.edtTitle));
        assertEquals("사진 2/5", text(modify, R.id.txtImgsCnt));
        ((ViewGroup) modify.findViewById(R.id.imgContainer)).getChildAt(0).findViewById(R.id.btnX).performClick();
        footer(modify, 0);
        pickPhotos(modify, 0);
        // Removing one photo and adding one keeps the count at 2 of 5.
        assertEquals("사진 2/5", text(modify, R.id.txtImgsCnt));
        save(modify, "게시물이 수정되었습니다.");

        List<String> photos = attached(post(9201), 3);
        assertEquals(2, photos.size());
        // The kept photo stays first under its old path, and the second entry is a fresh upload.
        assertEquals(SPRING2, photos.get(0));
        assertNotNull(StandInServer.file(photos.get(1)));
        // SPRING1's deletion is polled, since it can follow the save.
        assertTrue(until(() -> StandInServer.file(SPRING1) == null));
        assertNotNull(StandInServer.file(SPRING2));
        // The modify screen's result carries the edited post's id under BUNDLE_KEY_INDEX.
        assertEquals(9201, shadowOf(modify).getResultIntent().getIntExtra("BUNDLE_KEY_INDEX", 0));
    }

    @Test
    public void photosAreLimitedToFiveFromTheAlbumAndTheCamera() throws Exception {
        AtvList list = board("teacher01", 1);
        device(20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20);
        list.findViewById(R.id.fab1).performClick();
        AlbumWriteActivity write = opened(AlbumWriteActivity.class);
        footer(write, 0);
        pickPhotos(write, 0, 1, 2, 3, 4, 5);
        assertTrue(says("파일 첨부는 5개까지 선택 가능합니다"));
        // Picking six photos shows the album limit message, and only five are kept.
        assertEquals("사진 5/5", text(write, R.id.txtImgsCnt));
        footer(write, 1);
        assertTrue(says("사진은 최대 5장까지 첨부 가능합니다."));
        // At 5 of 5 the camera button is refused with its own message, and the outside list stays
        // empty.
        assertTrue(driver.outside.isEmpty());
    }

    @Test
    public void aPhotoPostNeedsAPhotoAndTheServerRefusesAParent() throws Exception {
        AtvList list = board("parent01", 1);
        device(40, 30);
        AlbumWriteActivity write = write(list, R.id.fab1, AlbumWriteActivity.class, "우리 아이", "사진 올립니다.");
        save(write, "사진을 등록해 주세요.", null);
        footer(write, 0);
        pickPhotos(write, 0);
        // The count is taken before the refused save so the check after it can show that nothing
        // was stored.
        int before = StandInServer.data().getAsJsonArray("communityPosts").size();
        save(write, "게시물을 작성할 권한이 없습니다.", null);
        assertEquals(before, StandInServer.data().getAsJsonArray("communityPosts").size());
    }
}
