/*
 * Checks stickers on album post 9201 through its detail screen. The sticker button opens an add
 * panel when the user has not liked the post and a delete panel when they have, and each change is
 * read back from the server's like array and the count label. A post opened through the web home
 * bridge has no row data, so its count comes from the like list. With more likes than the faces
 * shown, a plus label opens the full list screen.
 */
package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.view.MyListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sticker on an album post, taking it back, and the list of who liked it (AtvStickerList). */
@RunWith(RobolectricTestRunner.class)
public class LikeTest extends BoardTest {

    /**
     * Live like array of the server's post 9201; tests add copies to it before opening a screen.
     */
    static JsonArray likes() {
        return post(9201).getAsJsonArray("likes");
    }

    static String likeCount(AtvDetail detail) {
        return ((TextView) detail.findViewById(R.id.stickerCnt)).getText().toString();
    }

    @Test
    public void studentLikesAnAlbumWithAStickerAndTakesItBack() throws Exception {
        AtvDetail detail = detail("student01", 1, 9201);
        assertEquals("1", likeCount(detail));
        detail.findViewById(R.id.btnReplySticker).performClick();
        assertTrue(detail.findViewById(R.id.wrap_stk_add).isShown());
        detail.findViewById(R.id.btn_stk_add_3).performClick();
        assertTrue(until(() -> likes().size() == 2 && "2".equals(likeCount(detail))));
        // The third sticker is stored as like number 3 on the new like.
        assertEquals(3, likes().get(1).getAsJsonObject().get("cmtl_likeNumber").getAsInt());
        // The first face slot now shows the new liker.
        assertTrue(detail.findViewById(R.id.stickerProfile1).isShown());

        detail.findViewById(R.id.btnReplySticker).performClick();
        assertTrue(detail.findViewById(R.id.wrap_stk_del).isShown());
        detail.findViewById(R.id.btn_stk_del).performClick();
        assertTrue(until(() -> likes().size() == 1 && "1".equals(likeCount(detail))));
        // After taking the like back, the first face slot's parent is invisible rather than gone,
        // so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, ((View) detail.findViewById(R.id.stickerProfile1).getParent()).getVisibility());
    }

    /** Opened from the web home, which hands no row data, the count is the one the server's like list gives. */
    @Test
    public void anAlbumOpenedFromTheWebHomeCountsItsLikes() throws Exception {
        // Copies the existing like under another user number, so two distinct users have liked the
        // post.
        JsonObject like = likes().get(0).getAsJsonObject().deepCopy();
        like.addProperty("u_userNumber", 8001);
        likes().add(like);
        AppDriver.bridge(login("teacher01")).goCommunityDetail("{\"communityType\":1,\"schoolId\":101,\"communityId\":9201}");
        assertEquals("2", likeCount(loadedDetail()));
    }

    @Test
    public void moreThanSixLikesOpenTheWholeListFromThePlusButton() throws Exception {
        // Seven copies plus the original make eight likes; six faces show and the label reads 8 -
        // 6 = +2.
        for (int i = 1; i <= 7; i++) {
            JsonObject like = likes().get(0).getAsJsonObject().deepCopy();
            like.addProperty("u_userNumber", 8000 + i);
            likes().add(like);
        }
        AtvDetail detail = detail("teacher01", 1, 9201);
        TextView plus = detail.findViewById(R.id.moreStickerViewCnt);
        assertEquals("+2", plus.getText().toString());
        plus.performClick();
        assertTrue(until(() -> driver.reached(AtvStickerList.class) != null));
        MyListView list = driver.current().findViewById(R.id.list_sticker);
        // The full list shows all eight likes.
        assertEquals(8, list.getCountAll());
        View first = list.getAdapter().getView(0, null, list);
        // The first row joins the original liker's name and role with a space.
        assertEquals("이부모 학부모", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
    }
}
