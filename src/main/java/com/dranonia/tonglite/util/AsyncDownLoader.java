/*
 * Downloads a queued list of URLs to local files on one background thread and reports back through
 * a Handler. Callers queue AsyncDownLoaderTag entries with addLoadUrl or addLoadUrls, register
 * listeners, and then call start(). run() walks the list in order, writes each URL to its tag's
 * save path, and posts one progress message per entry, followed by one completion message with the
 * count. The volatile stateCode is shared between the caller threads and the worker: stop(),
 * suspend() and resume() change it under the object's lock, and the copy loop checks it after each
 * buffer read, waiting on that same lock while suspended.
 */
package com.dranonia.tonglite.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class AsyncDownLoader implements Runnable {

    /**
     * The values are INIT 1, STARTED 2, SUSPENDED 4 and STOPPED 8. stateCode is only ever assigned
     * one of them, so getStatus never returns a combination.
     */
    public static final int STATE_INIT = 1;
    public static final int STATE_STARTED = 1 << 1; // 2
    public static final int STATE_STOPPED = 1 << 3; // 8

    public static final int STATE_SUSPENDED = 1 << 2;

    protected volatile int stateCode = STATE_INIT;

    private Thread mThisThread = null;
    private String mThreadName = null;
    private ArrayList<AsyncDownLoaderTag> mLoadList;

    /**
     * The message kind travels in Message.arg1, not Message.what, and arg2 carries the entry count
     * for MSG_COMPLETE.
     */
    private final int MSG_PROGRESS = 1;
    private final int MSG_COMPLETE = 2;
    private Handler mLoadHandler;

    private OnProgressLoadListener mProgressLoadListener;
    private OnCompleteLoadListener mCompleteLoadListener;

    // The Handler passes progress and completion messages from the
    // download thread on to the registered listeners
    public AsyncDownLoader() {
        mLoadList = new ArrayList<AsyncDownLoaderTag>();
        mProgressLoadListener = null;
        mCompleteLoadListener = null;
        // A Handler built without a Looper argument binds to the constructing thread's Looper, so
        // the constructor must run on a thread that has one, and the listeners are then called on
        // that thread.
        mLoadHandler = new Handler() {

            @Override
            public void handleMessage(Message inputMessage) {
                int what = inputMessage.arg1;
                switch (what) {
                    case MSG_PROGRESS:
                        AsyncDownLoaderTag tag = (AsyncDownLoaderTag) inputMessage.obj;
                        if (mProgressLoadListener != null) {
                            mProgressLoadListener.onProgressLoad(tag.getTag(), tag.getSaveUrl());
                        }
                        break;
                    case MSG_COMPLETE:
                        int count = inputMessage.arg2;
                        if (mCompleteLoadListener != null) {
                            mCompleteLoadListener.onCompleteLoad(count);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        mThreadName = "Image Loader";
    }

    public boolean isAlive() {
        // Checks whether the thread is alive
        return (mThisThread != null && mThisThread.isAlive());
    }

    public void start() {

        synchronized (this) {

            // start works only once, from INIT; once stopped, the state stays STOPPED, so the same
            // instance cannot be restarted.
            if (stateCode != STATE_INIT) {
                return;
            }

            mThisThread = new Thread(this);

            if (mThreadName != null) {
                mThisThread.setName(mThreadName);
            }

            mThisThread.start();

            stateCode = STATE_STARTED;
        }
    }

    public void stop() {
        synchronized (this) {

            if (stateCode == STATE_STOPPED) {
                return;
            }

            if (stateCode == STATE_INIT) {
                return;
            }

            // The interrupt wakes the worker out of wait() in the suspend loop, so it sees STOPPED
            // and aborts the current file.
            stateCode = STATE_STOPPED;

            if (mThisThread != null) {
                mThisThread.interrupt();
            }
        }
    }

    public void suspend() {
        synchronized (this) {
            if (stateCode == STATE_SUSPENDED) {
                return;
            }

            if (stateCode == STATE_INIT) {
                return;
            }

            if (stateCode == STATE_STOPPED) {
                return;
            }

            // Only a STARTED download can reach this point; the worker notices the change after
            // its next buffer read.
            stateCode = STATE_SUSPENDED;
        }
    }

    public void resume() {
        synchronized (this) {
            if (stateCode == STATE_INIT) {
                return;
            }

            if (stateCode == STATE_STARTED) {
                return;
            }

            if (stateCode == STATE_STOPPED) {
                return;
            }

            // Only a SUSPENDED download gets here. The interrupt makes wait() throw
            // InterruptedException, which is swallowed, and the loop rechecks stateCode and
            // carries on copying.
            stateCode = STATE_STARTED;

            mThisThread.interrupt();
        }
    }

    public int getStatus() {
        return stateCode;
    }

    @Override
    public void run() {

        try {
            process();
        } catch (Exception e) {
            // Any exception escaping process() marks the loader STOPPED, so no completion message
            // is posted and later suspend/resume calls return early.
            stateCode = STATE_STOPPED;
            Log.d("down", "서비스를 정지합니다.");
        }
    }

    public void process() throws Exception {
        int count = 0;
        AsyncDownLoaderTag tag;

        for (int i = 0; i < mLoadList.size(); i++) {
            // Returning here skips the completion message. A stop mid-file makes getDownLoadFile
            // return null; the tag's path becomes null and a progress message is still posted
            // before this check ends the loop.
            if (stateCode == STATE_STOPPED) {
                return;
            }
            tag = mLoadList.get(i);

            String filename = getDownLoadFile(tag.getUrl(), tag.getSaveUrl());

            tag.setSaveUrl(filename);

            Message completeMessage = new Message();
            completeMessage.arg1 = MSG_PROGRESS;
            completeMessage.obj = tag;

            mLoadHandler.sendMessage(completeMessage);
            // Every handled entry is counted, including failed ones. For example, with three tags
            // where the second fails, the second progress callback gets a null path and
            // onCompleteLoad receives 3.
            count++;
        }

        // 완료후에 이벤트 메시지를 쏴줍니다.
        Message completeMessage = new Message();
        completeMessage.arg1 = MSG_COMPLETE;
        completeMessage.arg2 = count;
        mLoadHandler.sendMessage(completeMessage);
    }

    // URL의 파일을 로컬에 다운로드하는 메서드.
    // Param 1: URL, Param2: 로컬에 파일이 저장될 경로 및 파일명
    private String getDownLoadFile(String downURL, String saveURL) {
        InputStream is = null;
        OutputStream os = null;

        try {
            URL myFileUrl = new URL(downURL);
            URLConnection conn = myFileUrl.openConnection();
            boolean result = true;

            conn.connect();
            is = new BufferedInputStream(myFileUrl.openStream());

            // The parent directory is saveURL up to and including its last '/', so
            // "/sdcard/a/b.png" gives "/sdcard/a/".
            new File(saveURL.substring(0, saveURL.lastIndexOf("/") + 1)).mkdirs(); // 폴더가 없을시 생성
            File file = new File(saveURL);
            file.createNewFile();

            os = new FileOutputStream(file);

            // The data is copied in 10240-byte chunks, and the state is checked after each read
            // but before that chunk is written.
            byte[] byteArr = new byte[1024 * 10];
            int read = 0;
            while ((read = is.read(byteArr)) != -1) {

                // A stop seen mid-transfer aborts this file: the exception is caught below and
                // null is returned. A suspend waits here until resume() or stop() is called.
                if (stateCode == STATE_STOPPED) {
                    throw new Exception("멈춤");
                }

                else if (stateCode == STATE_SUSPENDED) {
                    synchronized (this) {
                        while (stateCode == STATE_SUSPENDED) {
                            try {
                                wait();
                            } catch (InterruptedException ie) {
                            }
                        }
                    }
                    if (stateCode == STATE_STOPPED) {
                        throw new Exception("멈춤");
                    }
                }

                os.write(byteArr, 0, read);
            }

            result = true;
            if (result)
                return saveURL;
            else
                return null;

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure (bad URL, I/O error or stop) returns null, and whatever part of the file
            // was already written stays on disk.
            return null;
        } finally {

            // This block runs on both success and failure; errors while closing are only printed
            // and do not change the returned value.
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void addLoadUrl(AsyncDownLoaderTag tag) {
        tag.toString();
        // process() reads entries by index, so tags queued before start() are downloaded in
        // insertion order.
        mLoadList.add(tag);
    }

    public void addLoadUrls(AsyncDownLoaderTag... ary) {
        for (int i = 0; i < ary.length; i++) {
            addLoadUrl(ary[i]);
        }
    }

    /**
     * Receives the tag's getTag() value and the saved path, which is null when that entry's
     * download failed.
     */
    public interface OnProgressLoadListener {
        void onProgressLoad(String tag, String savePath);
    }

    public interface OnCompleteLoadListener {
        void onCompleteLoad(int count);
    }

    public void setOnProgressLoadListener(OnProgressLoadListener lister) {
        mProgressLoadListener = lister;
    }

    public void setOnCompleteLoadListener(OnCompleteLoadListener lister) {
        mCompleteLoadListener = lister;
    }

}
