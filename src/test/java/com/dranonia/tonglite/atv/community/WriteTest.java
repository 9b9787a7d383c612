package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvAlbumFolderGrid;
import com.dranonia.tonglite.atv.AtvDocList;
import com.dranonia.tonglite.util.AlertAtvAttachFileLink;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.StandInServer;

/** Shared steps of the write and edit tests: the device's gallery and files, the pickers, saving and the post saved. */
abstract class WriteTest extends BoardTest {

    /** The device's media store (photos in the gallery; the camera's new photo is added when scanned). */
    public static class Gallery extends ContentProvider {
        static final List<File> photos = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = photos.size() - 1; i >= 0; i--) {   // newest first
                if (uri.getLastPathSegment().matches("\\d+") && Integer.parseInt(uri.getLastPathSegment()) != i + 1) continue;
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    String col = projection[k];
                    File f = photos.get(i);
                    row[k] = col.equals(MediaStore.MediaColumns._ID) ? String.valueOf(i + 1) : col.equals(MediaStore.MediaColumns.DATA) ? f.getPath()
                            : col.equals(MediaStore.MediaColumns.SIZE) ? String.valueOf(f.length()) : f.getName();
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            photos.add(new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + photos.size()));
            return out;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Storage and camera granted, and a gallery holding photos of these sizes (width x height). */
    void device(int... sizes) throws Exception {
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // a device's public folders lie on its external storage; FileProvider keeps the folders of the first test that used it
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Gallery.photos.clear();
        Robolectric.setupContentProvider(Gallery.class, "media");
        for (int i = 0; i < sizes.length; i += 2) Gallery.photos.add(photo(new File(pictures("DCIM/Camera"), "IMG_" + i + ".png"), sizes[i], sizes[i + 1]));
    }

    static File pictures(String folder) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        return dir;
    }

    static File photo(File file, int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) image.setRGB(x, x * h / w, 0xff7f50);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The screen the app started last, once it is up. */
    <T extends Activity> T opened(Class<T> cls) {
        assertTrue(cls.getSimpleName(), until(() -> driver.reached(cls) != null));
        return driver.reached(cls);
    }

    /** Opens the write screen from a button and types the post's title (when it has one) and text. */
    <T extends Activity> T write(Activity from, int button, Class<T> screen, String title, String text) {
        from.findViewById(button).performClick();
        T write = opened(screen);
        if (title != null) type(write, R.id.edtTitle, title);
        type(write, R.id.edtContent, text);
        return write;
    }

    /** Writes a post of a type (4 or 41) from the web home's shortcut of class 302, whose name the screen shows; returns the post saved. */
    JsonObject shortcut(String type, Class<? extends Activity> screen) throws Exception {
        AppDriver.bridge(login("teacher01")).goCommunityClassWrite(type, "302", "중1 수학");
        Activity write = opened(screen);
        assertEquals("중1 수학", text(write, R.id.txt_alrim_class_user_info));
        type(write, R.id.edtTitle, "보강");
        type(write, R.id.edtContent, "금요일에 보강합니다.");
        save(write, "게시물이 등록되었습니다.");
        assertEquals("[302]", newest().get("classIDs").toString());
        assertEquals(1, newest().get("cmt_targetTypeID").getAsInt());
        return newest();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Taps a row of a list or grid as the user does. */
    static void tap(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Chooses the gallery's photos at these positions (newest first) in the album picker the screen opened, and attaches them. */
    void pickPhotos(Activity write, int... positions) {
        AtvAlbumFolderGrid album = opened(AtvAlbumFolderGrid.class);
        AdapterView<?> folders = album.findViewById(R.id.folderList);
        assertTrue(until(() -> folders.getAdapter() != null && folders.getAdapter().getCount() > 0));
        tap(folders, 0);   // 전체
        AdapterView<?> grid = album.findViewById(R.id.folderGrid);
        for (int p : positions) tap(grid, p);
        album.findViewById(R.id.btn_top_right_txt).performClick();
        back(album, write);
    }

    /** Takes a photo with the camera app the screen asked for. */
    void shoot(Activity write) throws Exception {
        assertTrue(until(() -> !driver.outside.isEmpty()));
        Intent camera = driver.outside.remove(driver.outside.size() - 1);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "통통통/" + out.getLastPathSegment());
        photo(file, 64, 48);
        shadowOf(write).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Files on the device's storage, as the document picker lists them. */
    static File document(String name, int bytes) throws Exception {
        File file = new File(pictures("Documents"), name);
        java.nio.file.Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /** In the file dialog the screen opened, picks a document for each slot from the document list. */
    AlertAtvAttachFileLink attachFiles(Activity write, String... names) {
        AlertAtvAttachFileLink dialog = opened(AlertAtvAttachFileLink.class);
        for (int slot = 0; slot < names.length; slot++) {
            ((ViewGroup) dialog.findViewById(slot == 0 ? R.id.section_1 : R.id.section_2)).findViewById(R.id.btnAttachFile).performClick();
            AtvDocList docs = opened(AtvDocList.class);
            AdapterView<?> list = docs.findViewById(R.id.doc_list);
            assertTrue(until(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE));
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (((com.dranonia.tonglite.model.VoFileInfo) list.getAdapter().getItem(i)).getFileName().equals(names[slot])) tap(list, i);
            back(docs, dialog);
        }
        return dialog;
    }

    /** Types the links in the link dialog the screen opened and saves them. */
    void attachLinks(Activity write, String... links) {
        AlertAtvAttachFileLink dialog = opened(AlertAtvAttachFileLink.class);
        for (int slot = 0; slot < links.length; slot++)
            ((EditText) ((ViewGroup) dialog.findViewById(slot == 0 ? R.id.section_1 : R.id.section_2)).findViewById(R.id.inputBox)).setText(links[slot]);
        saveDialog(dialog, write);
    }

    static void saveDialog(AlertAtvAttachFileLink dialog, Activity write) {
        dialog.findViewById(R.id.btnAlertSave).performClick();
        back(dialog, write);
    }

    /**
     * Attaches the documents (footer item 3), the links (2) and the gallery's newest photo (0), saves the post and
     * checks that the post saved holds them, the files as they were on the device; returns the post.
     */
    JsonObject attachAndSave(Activity write, File[] docs, String... links) throws Exception {
        String[] names = new String[docs.length];
        for (int i = 0; i < docs.length; i++) names[i] = docs[i].getName();
        footer(write, 3);
        saveDialog(attachFiles(write, names), write);
        footer(write, 2);
        attachLinks(write, links);
        footer(write, 0);
        pickPhotos(write, 0);
        save(write, "게시물이 등록되었습니다.");
        JsonObject post = newest();
        for (int i = 0; i < docs.length; i++) assertArrayEquals(Files.readAllBytes(docs[i].toPath()), StandInServer.file(attached(post, 2).get(i)));
        assertEquals(Arrays.asList(links), attached(post, 1));
        assertNotNull(StandInServer.file(attached(post, 3).get(0)));
        return post;
    }

    /** The footer item of the write screen (album, camera, then the screen's own). */
    static void footer(Activity write, int index) {
        ((ViewGroup) write.findViewById(R.id.menuAddItem)).getChildAt(index).performClick();
    }

    /** Chooses an item of the screen's list dialog (type, recipients). */
    void pick(Activity write, int button, String item) {
        write.findViewById(button).performClick();
        choose(item);
    }

    /** Picks classes (AtvSelectClass, its groups opened) or students (AtvSelectStudent) by name in the picker the screen opened. */
    void pickTargets(Activity write, String... names) {
        write.findViewById(R.id.btn_select_class_user).performClick();
        assertTrue(until(() -> driver.current() != write));
        Activity picker = driver.current();
        boolean classes = picker instanceof AtvSelectClass;
        RecyclerView list = picker.findViewById(classes ? R.id.recyclerview_select_class : R.id.recyclerview_student_list);
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        for (int i = list.getAdapter().getItemCount() - 1; classes && i >= 0; i--) row(list, i).performClick();
        for (String name : names) {
            View found = null;
            for (int i = 0; i < list.getAdapter().getItemCount() && found == null; i++) found = withText(row(list, i), name);
            if (found == null) throw new AssertionError("no " + name + " in the picker");
            (found.hasOnClickListeners() ? found : (View) found.getParent()).performClick();
        }
        picker.findViewById(classes ? R.id.btn_select_class_user : R.id.btn_select_student).performClick();
        back(picker, write);
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Saves the screen's post and, once the server answered, closes the success message as the user does. */
    void save(Activity write, String message) {
        write.findViewById(R.id.btn_top_right_txt).performClick();
        assertTrue(message, until(() -> says(message)));
        choose("확인");
        assertTrue(write.isFinishing());
    }

    /** Saves and expects the screen to stay open with this toast (a check of the screen's or the server's refusal). */
    void save(Activity write, String toast, Void stays) {
        write.findViewById(R.id.btn_top_right_txt).performClick();
        assertTrue(toast, until(() -> toast(toast)));
        assertFalse(write.isFinishing());
    }

    /** The detail's edit menu. */
    void edit(AtvDetail detail) {
        detail.findViewById(R.id.btn_top_right_img).performClick();
        choose("수정");
    }

    /** Waits for the board to show the post at its top (it reloads when the write screen closes with RESULT_OK). */
    void shownFirst(AtvList list, JsonObject post) {
        assertTrue(until(() -> ids(list).indexOf(post.get("cmt_communityID").getAsInt()) == 0));
    }

    /** The newest post of the store. */
    static JsonObject newest() {
        JsonObject last = null;
        for (JsonElement p : StandInServer.data().getAsJsonArray("communityPosts"))
            if (last == null || p.getAsJsonObject().get("cmt_communityID").getAsInt() > last.get("cmt_communityID").getAsInt()) last = p.getAsJsonObject();
        return last;
    }

    /** The attachments of a post of a type (3 image, 2 file, 1 link): their paths or links. */
    static List<String> attached(JsonObject post, int type) {
        List<String> found = new ArrayList<>();
        for (JsonElement a : post.getAsJsonArray("entityAttach"))
            if (a.getAsJsonObject().get("cmta_attachTypeID").getAsInt() == type) found.add(a.getAsJsonObject().get("cmta_attachInfo").getAsString());
        return found;
    }
}
