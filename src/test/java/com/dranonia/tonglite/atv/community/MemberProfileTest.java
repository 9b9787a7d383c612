/*
 * Opens a commenter's profile by tapping the face picture on the first comment of a post's detail,
 * waits for the profile's name, then checks what the profile lists and whether its ask button
 * shows. The button's visibility follows the static Constants.HELPSTATUS, which outlives a single
 * test, so each test sets it before opening the profile. Tapping the button opens
 * HelpWriteActivity already addressed to the profiled member, and saving stores a question whose
 * userNumbers hold only that member.
 */
package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.newversion.view.commnunity.help.HelpWriteActivity;
import com.dranonia.tonglite.newversion.view.profile.AtvHelpProfile;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A commenter's profile (AtvHelpProfile, GetUserInfo_Simple) opened from the detail, and its button to ask that member a question. */
@RunWith(RobolectricTestRunner.class)
public class MemberProfileTest extends WriteTest {

    /** The profile of the member who wrote a comment of a post, from the comment's picture. */
    private AtvHelpProfile profile(String memId, int type, int postId, String name) throws Exception {
        AtvDetail detail = detail(memId, type, postId);
        CommentTest.commentRow(detail, 0).findViewById(R.id.imgFace).performClick();
        AtvHelpProfile profile = opened(AtvHelpProfile.class);
        // The profile fills in after its load, so the name is awaited, and the returned profile is
        // only used once it shows the expected member.
        assertTrue(until(() -> text(profile, R.id.txt_profile_name).equals(name)));
        return profile;
    }

    @Test
    public void parentSeesTheTeachersClassesAndAsksTheTeacherAQuestion() throws Exception {
        Constants.HELPSTATUS = true;   // the academy's menu holds 궁금해요, as the native home finds it
        AtvHelpProfile profile = profile("parent01", 2, 9301, "김선생");
        assertEquals("kim_t01", text(profile, R.id.txt_profile_id));
        ViewGroup classes = profile.findViewById(R.id.mainClassList);
        // Only the first of the two class rows is compared by its text; the second is only
        // counted.
        assertEquals("초5 수학A (월,수,금 16:00)", ((android.widget.TextView) classes.getChildAt(0)).getText().toString());
        assertEquals(2, classes.getChildCount());
        assertEquals("김선생님께 궁금해요.", text(profile, R.id.btnHelp));
        profile.findViewById(R.id.btnHelp).performClick();

        HelpWriteActivity write = opened(HelpWriteActivity.class);
        assertEquals("김선생", text(write, R.id.txt_alrim_class_user_info));
        type(write, R.id.edtContent, "상담 시간을 잡고 싶습니다.");
        save(write, "게시물이 등록되었습니다.");
        JsonObject post = newest();
        // [7001] is the number QuestionWriteTest gets by picking 김선생 in the recipient picker, so
        // the profile's button addresses the question without the picker.
        assertEquals("[7001]", post.get("userNumbers").toString());
        assertEquals(7601, post.get("u_userNumber").getAsInt());
    }

    @Test
    public void aParentsProfileShowsTheChildAndTheAskButtonFollowsTheMenu() throws Exception {
        Constants.HELPSTATUS = false;   // no 궁금해요 in the academy's menu
        AtvHelpProfile profile = profile("teacher01", 4, 9101, "이부모");
        ViewGroup children = profile.findViewById(R.id.childContainer);
        assertEquals(1, children.getChildCount());
        assertEquals("이학생", text(profile, R.id.txtChildName));
        assertTrue(withText(children, "초5 수학A") != null);
        assertEquals(View.GONE, profile.findViewById(R.id.btnHelp).getVisibility());
    }
}
