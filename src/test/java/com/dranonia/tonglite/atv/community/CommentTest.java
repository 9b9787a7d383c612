/*
 * Drives a post's detail screen under Robolectric to check comments end to end. Text typed into
 * the reply box and sent with the send button lands in the server's comment array for that post,
 * then appears as a new list row. Helpers read the server's stored comments and build rows through
 * the list adapter, so tests see what a user would. Tests wait with until for the asynchronous
 * round trip before asserting. Question posts (type 2) carry a voice note or photo added through
 * the image button's menu, and the server's stored bytes are checked.
 */
package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvAlbumFolderGrid;
import com.dranonia.tonglite.model.VoImgInfo;
import com.dranonia.tonglite.newversion.view.profile.AtvHelpProfile;
import com.dranonia.tonglite.view.MyListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import server.StandInServer;

/** Comments on a post: add, reply, delete, and a question's photo or voice note through the file server. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest extends BoardTest {

    /**
     * Returns the live comment array of the server's copy of the post, so a test can change it
     * before opening a screen and check it after a send.
     */
    static JsonArray comments(int postId) {
        return post(postId).getAsJsonArray("comments");
    }

    /** A comment row as the detail's list makes it. */
    static View commentRow(Activity detail, int position) {
        // Builds the row fresh from the adapter with no recycled view, so it reflects the
        // adapter's current data even for rows not laid out on screen.
        MyListView list = detail.findViewById(R.id.list);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Fills the reply box and clicks send; the request is asynchronous, so callers wait with until
     * before checking the result.
     */
    void send(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.edtReply)).setText(text);
        detail.findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void teacherRepliesCommentsAndDeletesOwnComment() throws Exception {
        AtvDetail detail = detail("teacher01", 4, 9101);
        // Clicking a comment row makes the next send a reply to it, with that author's nickname
        // shown above the box.
        commentRow(detail, 0).performClick();   // the parent's comment
        assertEquals("이부모", ((TextView) detail.findViewById(R.id.txtReplyNickName)).getText().toString());
        send(detail, "네, 고맙습니다.");
        assertTrue(until(() -> detail.findViewById(R.id.list) != null && ((MyListView) detail.findViewById(R.id.list)).getCountAll() == 2));
        // A reply's row puts the replied-to nickname first, after '@' and before ' : '.
        assertEquals("@이부모 : 네, 고맙습니다.", ((TextView) commentRow(detail, 1).findViewById(R.id.txtReply)).getText().toString());

        // the next comment is no reply: the ids of the last reply are not kept
        send(detail, "다음 주에 뵙겠습니다.");
        assertTrue(until(() -> ((MyListView) detail.findViewById(R.id.list)).getCountAll() == 3));
        // A reply id of 0 in the stored comment marks it as a plain comment, not a reply.
        assertEquals(0, comments(9101).get(2).getAsJsonObject().get("cmtc_replyCommentID").getAsInt());
        assertEquals("다음 주에 뵙겠습니다.", ((TextView) commentRow(detail, 2).findViewById(R.id.txtReply)).getText().toString());
        // The header's counter follows the list: one comment plus two sends gives 3.
        assertEquals("3", ((TextView) detail.findViewById(R.id.reply_cnt)).getText().toString());

        // Row 1 is the teacher's own reply; its long-press listener offers deletion, which the
        // dialog's confirm carries out.
        View mine = commentRow(detail, 1);
        shadowOf(mine).getOnLongClickListener().onLongClick(mine);
        choose("확인");
        // Both the server array and the list drop to two, and the remaining second comment is the
        // plain one sent last, so the reply was the one removed.
        assertTrue(until(() -> comments(9101).size() == 2 && ((MyListView) detail.findViewById(R.id.list)).getCountAll() == 2));
        assertEquals("다음 주에 뵙겠습니다.", comments(9101).get(1).getAsJsonObject().get("cmtc_contents").getAsString());
    }

    @Test // emoji entities show as emoji; other text with a ';' and a decimal entity read as written
    public void aCommentsEmojiEntitiesShowAsEmoji() throws Exception {
        // Rewrites the server's first comment before the screen loads, so the row is built from
        // this text.
        comments(9101).get(0).getAsJsonObject().addProperty("cmtc_contents", "확인했어요; 감사합니다 &#x1f602; 선생님&#39;s");
        AtvDetail detail = detail("teacher01", 4, 9101);
        // The hex entity becomes its surrogate pair and '&#39;' an apostrophe, while the bare ';'
        // after the first word stays as typed.
        assertEquals("확인했어요; 감사합니다 \uD83D\uDE02 선생님's", ((TextView) commentRow(detail, 0).findViewById(R.id.txtReply)).getText().toString());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        AtvDetail detail = detail("parent01", 4, 9101);
        send(detail, "");
        // An empty text is refused on the device with a toast.
        assertEquals("댓글을 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        // Runs the driver for 500 ms with a condition that is never true, giving any stray request
        // time to reach the server before the count is checked.
        driver.runUntil(() -> false, 500);
        assertEquals(1, comments(9101).size());
    }

    @Test
    public void anAvatarOpensTheProfileOfOthersOnly() throws Exception {
        // Adds post 9301's first comment to post 9101, so the list holds one comment by another
        // user.
        comments(9101).add(comments(9301).get(0));   // the teacher's
        AtvDetail detail = detail("parent01", 4, 9101);
        commentRow(detail, 0).findViewById(R.id.imgFace).performClick();   // the parent's own
        // Clicking one's own avatar starts no activity.
        assertNull(started());
        commentRow(detail, 1).findViewById(R.id.imgFace).performClick();   // the teacher's
        assertEquals(AtvHelpProfile.class.getName(), started().getComponent().getClassName());
    }

    /** Records a voice note in the question's comment box, as the record dialog does. */
    private void recordVoice(AtvDetail detail) {
        // Grants the runtime permissions the record and photo paths ask for, so no permission
        // prompt stands in the way of the dialog.
        shadowOf(driver.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        detail.findViewById(R.id.btnInputImg).performClick();
        choose("음성파일");
        record();
        // After recording, the attachment preview area shows.
        assertTrue(detail.findViewById(R.id.baseImgs).isShown());
    }

    @Test
    public void questionCommentCarriesAVoiceNote() throws Exception {
        AtvDetail detail = detail("parent01", 2, 9301);
        recordVoice(detail);
        send(detail, "목소리로 여쭤봅니다.");
        assertTrue(until(() -> comments(9301).size() == 2));
        String voice = comments(9301).get(1).getAsJsonObject().get("cmtc_voiceUrl").getAsString();
        // The stored voice path lies under the school's app upload folder and ends in .wav; the
        // path is the message if this fails.
        assertTrue(voice, voice.startsWith("/upload/mobilehp/HB101/app/") && voice.endsWith(".wav"));
        byte[] wav = StandInServer.file(voice);
        // 'RIFF' is the WAV signature, and a length above the 44-byte canonical header plus 8000
        // bytes shows audio was written, not only a header.
        assertEquals("RIFF", new String(wav, 0, 4));
        assertTrue(wav.length > 44 + 8000);
        assertTrue(until(() -> ((MyListView) detail.findViewById(R.id.list)).getCountAll() == 2));
        // The new comment's row shows a content image for its attachment.
        assertTrue(commentRow(detail, 1).findViewById(R.id.imgContent).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRemovedVoiceNoteIsNotSentAndAPhotoMayBeChosenInstead() throws Exception {
        AtvDetail detail = detail("parent01", 2, 9301);
        recordVoice(detail);
        // The preview's close button drops the recorded note, so the stored voice URL is an empty
        // string.
        detail.findViewById(R.id.btnX).performClick();
        send(detail, "글로만 여쭤봅니다.");
        assertTrue(until(() -> comments(9301).size() == 2));
        assertEquals("", comments(9301).get(1).getAsJsonObject().get("cmtc_voiceUrl").getAsString());

        // The image button still works afterwards and leads to the album picker.
        detail.findViewById(R.id.btnInputImg).performClick();
        choose("사진선택");
        assertTrue(until(() -> driver.reached(AtvAlbumFolderGrid.class) != null));
    }

    @Test
    public void questionCommentCarriesAPhotoFromTheAlbum() throws Exception {
        AtvDetail detail = detail("teacher01", 2, 9301);
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        detail.findViewById(R.id.btnInputImg).performClick();
        choose("사진선택");
        assertTrue(until(() -> driver.reached(AtvAlbumFolderGrid.class) != null));
        Activity album = driver.current();
        // Writes a real PNG, copied from the server, to the app's external cache, so the chosen
        // path points at readable bytes.
        File photo = new File(driver.app.getExternalCacheDir(), "board.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(StandInServer.file("/upload/attach/HB101/app/20240505_spring1.png"));
        }
        VoImgInfo picked = new VoImgInfo();
        picked.setImagePath(photo.getPath());
        // Returns the pick as the album screen would, a list of VoImgInfo under UPLOAD_IMAGE_LIST
        // with RESULT_OK, then goes back to the detail to deliver it.
        album.setResult(Activity.RESULT_OK, new Intent().putExtra("UPLOAD_IMAGE_LIST", new ArrayList<>(Arrays.asList(picked))));
        back(album, detail);
        assertTrue(detail.findViewById(R.id.baseImgs).isShown());

        send(detail, "칠판 사진입니다.");
        assertTrue(until(() -> comments(9301).size() == 2));
        JsonObject comment = comments(9301).get(1).getAsJsonObject();
        // The bytes stored under the comment's image URL equal the source PNG, so the upload kept
        // the file unchanged.
        assertTrue(Arrays.equals(StandInServer.file(comment.get("cmtc_imgUrl").getAsString()), StandInServer.file("/upload/attach/HB101/app/20240505_spring1.png")));
    }
}
