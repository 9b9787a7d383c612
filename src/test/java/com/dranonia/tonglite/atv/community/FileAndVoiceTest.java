/*
 * Checks that a post's attachment and voice clip are fetched with the same bytes the server holds.
 * An attachment is clicked and confirmed, written to a folder under the public Downloads directory
 * while a progress dialog counts up, then opened through a FileProvider content URI in an activity
 * registered to handle PDFs; a second download of the same name is saved under a new name. A voice
 * clip is fetched into the app's external files folder and played in a dialog, with Robolectric's
 * media player told the clip's length.
 */
package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import server.StandInServer;

/** An attachment downloaded and opened (DownloadFileAsync2, FileLinkHelper), a voice clip played (AsyncDownLoader, AlertPlayer). */
@RunWith(RobolectricTestRunner.class)
public class FileAndVoiceTest extends BoardTest {

    /**
     * Folder the app saves attachments into, below the public Downloads directory.
     */
    static File downloads() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/통통통/");
    }

    /**
     * Clicks the first attachment and confirms; the progress dialog's OK button turning enabled
     * marks the download as finished.
     */
    private Dialog download(AtvDetail detail) {
        detail.findViewById(R.id.filename_1).performClick();
        choose("확인");
        assertTrue(until(() -> AppDriver.dialog().findViewById(R.id.btnOk) != null && AppDriver.dialog().findViewById(R.id.btnOk).isEnabled()));
        return AppDriver.dialog();
    }

    @Test
    public void attachmentDownloadsAndOpensInAViewerTwiceUnderTwoNames() throws Exception {
        // a device's public folders lie on its external storage, and it has a PDF viewer
        ShadowEnvironment.setExternalStorageDirectory(downloads().getParentFile().getParentFile().toPath());
        // FileProvider keeps the folders of the first test that used it (each test has its own)
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Clearing the static map makes FileProvider build its roots again from this test's
        // storage folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Registers an activity handling ACTION_VIEW for application/pdf, so the open intent
        // resolves outside the app.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.PdfActivity");
        shadowOf(driver.app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(driver.app.getPackageManager()).addIntentFilterForActivity(viewer, pdf);

        AtvDetail detail = detail("parent01", 4, 9101);
        Dialog progress = download(detail);
        byte[] onServer = StandInServer.file("/upload/attach/HB101/app/schedule 5.pdf");
        // The saved file keeps the server's name, space included, and its bytes.
        assertArrayEquals(onServer, Files.readAllBytes(new File(downloads(), "schedule 5.pdf").toPath()));
        assertEquals("파일 다운로드 100%", ((TextView) progress.findViewById(R.id.txtProgress)).getText().toString());
        progress.findViewById(R.id.btnOk).performClick();
        // The open intent leaves the app, so it is read from the driver's record of outside
        // intents.
        assertTrue(until(() -> !driver.outside.isEmpty()));
        Intent open = driver.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The URI uses the fileprovider authority and its 'external' root, with the folder name
        // and the space percent-encoded.
        assertEquals("content://com.dranonia.tonglite.fileprovider/external/Download/%ED%86%B5%ED%86%B5%ED%86%B5/schedule%205.pdf", open.getData().toString());

        // the same name again keeps the first file and saves the new one with the time
        download(detail);
        // The earlier file stays and the new one gets a 14-digit time before the extension, so the
        // folder holds exactly two files.
        String[] names = downloads().list();
        assertEquals(2, names.length);
        assertTrue(String.join(",", names), String.join(",", names).matches(".*schedule 5_\\d{14}\\.pdf.*"));
    }

    @Test
    public void voiceClipDownloadsAndPlays() throws Exception {
        File local = new File(driver.app.getExternalFilesDir(null), "20240502_voice.wav");
        // Gives the player a 3000 ms clip at the local path the download writes, so the right-hand
        // time reads 00:03.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AtvDetail detail = detail("parent01", 4, 9102);
        detail.findViewById(R.id.iv_voice).performClick();
        // The play button turns enabled once the clip is downloaded and prepared.
        assertTrue(until(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing() && AppDriver.dialog().findViewById(R.id.btnPlay) != null
                && AppDriver.dialog().findViewById(R.id.btnPlay).isEnabled()));
        assertArrayEquals(StandInServer.file("/upload/mobilehp/HB101/app/20240502_voice.wav"), Files.readAllBytes(local.toPath()));
        Dialog player = AppDriver.dialog();
        assertEquals("00:03", ((TextView) player.findViewById(R.id.txtTimeRight)).getText().toString());
        player.findViewById(R.id.btnPlay).performClick();
        // Starting playback enables the stop button.
        assertTrue(player.findViewById(R.id.btnStop).isEnabled());
    }
}
