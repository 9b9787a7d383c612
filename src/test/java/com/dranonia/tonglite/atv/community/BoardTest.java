package com.dranonia.tonglite.atv.community;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.adapter.RcycleAdapterComunityList;
import com.dranonia.tonglite.atv.web.AndroidBridge;
import com.dranonia.tonglite.util.JSONUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Shared steps of the board tests: a member's login, a board from the web home's bridge, a post from its row. */
abstract class BoardTest {

    final AppDriver driver = new AppDriver();
    /** The web home the login reached. */
    Activity home;

    @Before // a fresh server state for each test
    public void server() throws Exception {
        AppDriver.startServer();
    }

    boolean until(BooleanSupplier condition) {
        return driver.runUntil(condition, 15000);
    }

    /** Logs in from the app's start; the teacher works in academy 101, where the parent's and the student's posts are. */
    Activity login(String memId) throws Exception {
        for (JsonElement s : user(memId).getAsJsonArray("schools"))
            s.getAsJsonObject().addProperty("defaultFlag", s.getAsJsonObject().get("s_schoolID").getAsInt() == 101);
        home = driver.loginHome(memId, member(memId).get("password").getAsString());
        return home;
    }

    static JsonObject member(String memId) {
        for (JsonElement m : StandInServer.data().getAsJsonArray("members"))
            if (m.getAsJsonObject().get("memId").getAsString().equals(memId)) return m.getAsJsonObject();
        throw new IllegalArgumentException(memId);
    }

    /** The academy user of a member (its schools hold its number and type in each academy). */
    static JsonObject user(String memId) {
        for (JsonElement u : StandInServer.data().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("memNum").equals(member(memId).get("memNum"))) return u.getAsJsonObject();
        throw new IllegalArgumentException(memId);
    }

    /** The board of a type, opened as the web home's page opens it. */
    AtvList board(String memId, int type) throws Exception {
        AndroidBridge bridge = AppDriver.bridge(login(memId));
        if (type == 4) bridge.goAlrimList();
        else if (type == 1) bridge.goAlbumList();
        else if (type == 2) bridge.goHelpList();
        else bridge.goHomeWorkList();
        assertTrue(until(() -> driver.reached(AtvList.class) != null && loaded(driver.current())));
        return driver.reached(AtvList.class);
    }

    static boolean loaded(Activity list) {
        return list.findViewById(R.id.recyclerview).getVisibility() == View.VISIBLE || list.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE;
    }

    /** The row of the post at a list position, scrolled into view. */
    RcycleAdapterComunityList.ItemViewHolder row(Activity list, int position) {
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // a list just given new rows lays them out at a later frame
        for (int frames = 0; frames < 20 && (frames == 0 || rv.findViewHolderForAdapterPosition(position) == null); frames++) {
            rv.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return (RcycleAdapterComunityList.ItemViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    /** The post ids the board shows, in order. */
    List<Integer> ids(Activity list) {
        List<Integer> ids = new ArrayList<>();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        if (rv.getVisibility() != View.VISIBLE) return ids;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RcycleAdapterComunityList.ItemViewHolder row = row(list, i);
            if (row == null) return ids;   // the list is being drawn again: the ids so far, and the caller looks again
            ids.add(JSONUtil.getInteger(row.rowDataObj, "cmt_communityID"));
        }
        return ids;
    }

    /** A post opened from its row of the board, loaded from the server. */
    AtvDetail detail(String memId, int type, int postId) throws Exception {
        AtvList list = board(memId, type);
        int position = ids(list).indexOf(postId);
        row(list, position).row_layout.performClick();
        return loadedDetail();
    }

    AtvDetail loadedDetail() {
        // the row's data shows first; the server's answer has come once the app's request dialog has closed
        assertTrue(until(() -> driver.reached(AtvDetail.class) != null
                && !(AppDriver.dialog() instanceof TongAcaApplication.CustomDialog && AppDriver.dialog().isShowing())
                && !((TextView) driver.current().findViewById(R.id.txtDate)).getText().toString().isEmpty()));
        return driver.reached(AtvDetail.class);
    }

    static JsonObject post(int id) {
        for (JsonElement p : StandInServer.data().getAsJsonArray("communityPosts"))
            if (p.getAsJsonObject().get("cmt_communityID").getAsInt() == id) return p.getAsJsonObject();
        return null;
    }

    /** Whether the app's latest dialog is showing with this message. */
    static boolean says(String message) {
        Dialog d = AppDriver.dialog();
        return d != null && d.isShowing() && d.findViewById(R.id.txtAlertContent) != null && AppDriver.dialogText(d).equals(message);
    }

    /** Taps the item or button of the app's latest dialog that reads text. */
    void choose(String text) {
        Dialog d = AppDriver.dialog();
        ListView items = d.findViewById(R.id.alertListView);
        for (int i = 0; items != null && i < items.getCount(); i++)
            if (text.equals(items.getItemAtPosition(i))) {
                shadowOf(items).performItemClick(i);
                return;
            }
        View view = withText(d.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no '" + text + "' in the dialog");
        view.performClick();
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The screen the app asked for just now, left unstarted (another area's screen, or a check that none was asked for). */
    Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(driver.app).getNextStartedActivity();
    }

    /** Closes a screen with the result it set and hands that result to the screen that asked for it, as Android does. */
    static void back(Activity done, Activity caller) {
        if (!done.isFinishing()) done.finish();
        AppDriver.returnResult(caller, done);
    }

    /** Records a voice note in the record dialog the screen opened, as the user does: start, stop after a moment, send. */
    void record() {
        // the microphone gives its samples at their pace: 88 bytes a millisecond
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 88);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = offset; i < offset + size; i++) data[i] = (byte) (i % 50);
                return size;
            }
        });
        Dialog record = AppDriver.dialog();
        record.findViewById(R.id.btnRec0).performClick();
        assertTrue(until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().equals("녹음을 시작합니다.")));
        driver.runUntil(() -> false, 300);
        record.findViewById(R.id.btnRec1).performClick();
        assertTrue(until(() -> record.findViewById(R.id.btnRec2).isEnabled()));
        record.findViewById(R.id.btnRec2).performClick();
    }
}
