/*
 * Opens album post 9201 as student01, taps its second picture and checks AtvShowPhotoV2: the
 * header counts pages, the pager starts on the tapped one, and the page's PhotoView zooms. Saving
 * differs by size: the 3.2MB photo asks in a dialog and stores the server's bytes, while the 1.5MB
 * one is stored at once.
 */
package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.community.photo.AtvShowPhotoV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import server.StandInServer;
import uk.co.senab.photoview.PhotoView;

/** An album's photos full screen (AtvShowPhotoV2): paging, zoom, and saving a photo to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest extends BoardTest {

    static String title(Activity photos) {
        return ((TextView) photos.findViewById(R.id.tv_header_title)).getText().toString();
    }

    static File[] saved() {
        // listFiles gives null when the gallery folder does not exist yet, which is read as no
        // saved files.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "통통통").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void albumPhotosPageZoomAndSaveToTheGallery() throws Exception {
        AtvDetail detail = detail("student01", 1, 9201);
        detail.findViewById(R.id.imgMain2).performClick();
        assertTrue(until(() -> driver.reached(AtvShowPhotoV2.class) != null));
        Activity photos = driver.current();
        ViewPager pager = photos.findViewById(R.id.viewPager);
        // Tapping imgMain2 opens the second of two photos, so the title is 2/2 and the pager sits
        // on item 1.
        assertEquals("2/2", title(photos));
        assertEquals(1, pager.getCurrentItem());
        PhotoView page = (PhotoView) pager.getChildAt(1).findViewById(R.id.zoomImg);
        // The zoom is set only after the picture has loaded.
        assertTrue(until(() -> page.getDrawable() != null));
        page.setScale(2f);
        assertEquals(2f, page.getScale(), 0.01f);

        // 3.2MB asks first, then downloads the photo itself
        photos.findViewById(R.id.tv_header_save).performClick();
        assertTrue(until(() -> AppDriver.dialog() instanceof AlertDialog && AppDriver.dialog().isShowing()));
        assertEquals("이미지 사이즈 : 3.2MB\n다운로드 하시겠습니까?", shadowOf((AlertDialog) AppDriver.dialog()).getMessage().toString());
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> saved().length == 1 && "저장되었습니다.".equals(ShadowToast.getTextOfLatestToast())));
        // The saved file matches the server's png byte for byte, so the large photo is downloaded,
        // not re-encoded.
        assertArrayEquals(StandInServer.file("/upload/attach/HB101/app/20240505_spring2.png"), Files.readAllBytes(saved()[0].toPath()));

        pager.setCurrentItem(0);
        assertEquals("1/2", title(photos));
        // 1.5MB is saved at once from the loaded picture
        photos.findViewById(R.id.tv_header_save).performClick();
        assertTrue(until(() -> saved().length == 2));
        // Both files, the downloaded png among them, carry a TONG_ name and a .jpg ending and are
        // not empty.
        assertTrue(Arrays.stream(saved()).allMatch(f -> f.getName().startsWith("TONG_") && f.getName().endsWith(".jpg") && f.length() > 0));
    }
}
