/*
 * Records microphone audio into a WAV file. prepare opens the AudioRecord and writes a header with
 * a zero size. start launches a thread that appends PCM chunks and reports each chunk's peak. stop
 * ends that loop, waits for the thread, rewrites the header with the real byte count, and closes.
 * mState is shared between the caller and the recording thread. Leaving RECORDING is done under
 * the object lock, so only one of stop or a recording-thread error wins. Every failure goes
 * through fail, which sets ERROR, releases the recorder and file, and posts onError.
 */
package com.dranonia.tonglite.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 무압축 PCM WAV 녹음기 (44.1kHz, mono, 16bit).
 * 순서: getInstanse → setOutputFile → prepare → start → stop → release.
 * 콜백은 메인 스레드에서 불린다. stop() 뒤에는 다시 녹음할 수 없다 (새로 getInstanse).
 */
public class ExtAudioRecorder {

    /**
     * Every method is delivered through post on the main looper. An event is dropped if no
     * callback is set when it runs.
     */
    public interface CallBackRecoder {
        void onStart();
        void onStop();
        void onError(String message);
        void onLoad(int now, int max);     // now: 방금 읽은 구간의 최대 음량, max: 음량 최대값
    }

    /**
     * The only forward path is INITIALIZING, READY, RECORDING, STOPPED, and ERROR can be entered
     * from any of them. Nothing returns to INITIALIZING, so an instance records once.
     */
    private enum State { INITIALIZING, READY, RECORDING, STOPPED, ERROR }

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;
    /**
     * The magnitude of the most negative 16-bit sample (-32768), so a loudness of now / max lies
     * between 0 and 1.
     */
    private static final int MAX_AMPLITUDE = 32768;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile CallBackRecoder mCallBack;
    /**
     * Volatile because the recording thread's loop polls it while the caller thread changes it.
     */
    private volatile State mState = State.INITIALIZING;
    private String mFilePath;
    private AudioRecord mRecorder;
    private RandomAccessFile mFile;
    private Thread mThread;
    private int mBufferSize;
    /**
     * Bytes of PCM written after the 44-byte header. Only the recording thread updates it, and
     * stop reads it after join.
     */
    private int mPayloadSize;

    /**
     * Lets post carry an action on the callback that is resolved when the runnable runs, not when
     * it is posted.
     */
    private interface Call {
        void to(CallBackRecoder cb);
    }

    /**
     * @param compressed true(압축 녹음)는 지원하지 않는다
     */
    public static ExtAudioRecorder getInstanse(boolean compressed) {
        if (compressed) throw new UnsupportedOperationException("compressed recording is not supported");
        return new ExtAudioRecorder();
    }

    public void setCallBack(CallBackRecoder callBack) {
        mCallBack = callBack;
    }

    public void setOutputFile(String path) {
        // Outside INITIALIZING the path is silently ignored.
        if (mState == State.INITIALIZING) mFilePath = path;
    }

    public void prepare() {
        // Calling prepare a second time, or before setOutputFile, moves the recorder to ERROR and
        // releases everything.
        if (mState != State.INITIALIZING || mFilePath == null) {
            fail("prepare() called in state " + mState);
            return;
        }
        // The buffer floor is 44100 / 10 * 1 * 16 / 8 = 8820 bytes, which is 4410 mono 16-bit
        // samples or 100 ms. The platform minimum is used if it is larger.
        try {
            // 최소 100ms 분량
            mBufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
                    SAMPLE_RATE / 10 * CHANNELS * BITS / 8);
            mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mBufferSize);
            // The AudioRecord constructor reports bad parameters or an unavailable mic through
            // getState, not by throwing.
            if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                fail("AudioRecord initialization failed");
                return;
            }
            mFile = new RandomAccessFile(mFilePath, "rw");
            // Truncating matters when the path already exists; otherwise a shorter new recording
            // would leave old bytes after it.
            mFile.setLength(0);
            // Writing the header first makes the PCM start at byte 44, which is where the
            // recording thread's writes continue.
            writeHeader(0);     // 크기는 stop() 에서 채운다
            mPayloadSize = 0;
            mState = State.READY;
        } catch (Exception e) {
            fail(e.toString());
        }
    }

    public void start() {
        if (mState != State.READY) {
            fail("start() called in state " + mState);
            return;
        }
        mRecorder.startRecording();
        // startRecording can return without recording, for example when the mic is busy, so the
        // state is checked.
        if (mRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            fail("AudioRecord could not start");
            return;
        }
        mState = State.RECORDING;
        // onStart is queued before the thread can post any onLoad, and the handler runs them in
        // order.
        post(CallBackRecoder::onStart);
        mThread = new Thread(this::record, "ExtAudioRecorder");
        mThread.start();
    }

    // 녹음 스레드: 읽은 PCM 을 파일에 이어 쓴다
    private void record() {
        byte[] buffer = new byte[mBufferSize];
        // The loop ends when stop or a failure changes mState. The current read still finishes
        // first.
        while (mState == State.RECORDING) {
            int read = mRecorder.read(buffer, 0, buffer.length);
            // AudioRecord.read returns a negative error code instead of throwing.
            if (read < 0) {
                failWhileRecording("AudioRecord read error " + read);
                return;
            }
            try {
                mFile.write(buffer, 0, read);
            } catch (IOException e) {
                failWhileRecording(e.toString());
                return;
            }
            mPayloadSize += read;

            int peak = 0;
            // Each sample is little-endian. The low byte is masked, and the high byte keeps its
            // sign through the shift and the short cast. For example, bytes 0x00 and 0x80 give
            // -32768, whose abs is 32768, the full scale.
            for (int i = 0; i + 1 < read; i += 2) {
                peak = Math.max(peak, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
            }
            final int now = peak;
            // One onLoad per chunk read. A trailing odd byte, if any, is not counted in the peak.
            post(cb -> cb.onLoad(now, MAX_AMPLITUDE));
        }
    }

    /**
     * 녹음 중이면 멈추고 WAV 헤더를 채워 파일을 닫은 뒤 onStop
     */
    public void stop() {
        // Shares the lock with failWhileRecording, so exactly one of them moves the state out of
        // RECORDING.
        synchronized (this) {
            // A no-op outside RECORDING, so release before start or after an error only closes.
            if (mState != State.RECORDING) return;
            mState = State.STOPPED;
        }
        try {
            // Waiting for the thread keeps its last write from racing the seek to offset 0 in
            // writeHeader.
            mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            // For example, 10 seconds gives 882000 data bytes, and the RIFF size becomes 882036.
            writeHeader(mPayloadSize);
            close();
            post(CallBackRecoder::onStop);
        } catch (IOException e) {
            fail(e.toString());
        }
    }

    public void release() {
        // close is repeat-safe because it nulls what it frees, so calling it after stop's own
        // close does nothing.
        stop();
        close();
    }

    private void failWhileRecording(String message) {
        synchronized (this) {
            // If stop already took the state, this error is ignored and stop finishes the file.
            if (mState != State.RECORDING) return;
            mState = State.ERROR;
        }
        fail(message);
    }

    private void fail(String message) {
        mState = State.ERROR;
        close();
        post(cb -> cb.onError(message));
    }

    // 녹음기와 파일을 놓는다
    private synchronized void close() {
        // Synchronized so the caller thread and the recording thread cannot release the same
        // objects twice.
        if (mRecorder != null) {
            // AudioRecord.stop is only called while recording, and release always follows.
            if (mRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        if (mFile != null) {
            try {
                mFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFile = null;
        }
    }

    private void post(final Call call) {
        mHandler.post(() -> {
            // Reads the callback when the runnable runs, so a callback set or cleared after
            // posting still applies.
            CallBackRecoder cb = mCallBack;
            if (cb != null) call.to(cb);
        });
    }

    // 44 byte WAV(RIFF) 헤더, 값은 little endian
    private void writeHeader(int dataSize) throws IOException {
        // The header always overwrites bytes 0 to 43, both in prepare and in stop.
        mFile.seek(0);
        mFile.writeBytes("RIFF");
        // RandomAccessFile writes big-endian, so each value is byte-swapped to get WAV's
        // little-endian order. 36 is the header length after this field: 4 + 8 + 16 + 8.
        mFile.writeInt(Integer.reverseBytes(36 + dataSize));
        mFile.writeBytes("WAVE");
        mFile.writeBytes("fmt ");
        // A PCM fmt chunk body is 16 bytes.
        mFile.writeInt(Integer.reverseBytes(16));
        mFile.writeShort(Short.reverseBytes((short) 1));       // PCM
        mFile.writeShort(Short.reverseBytes((short) CHANNELS));
        mFile.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        // Byte rate: 44100 * 1 * 16 / 8 = 88200 bytes per second.
        mFile.writeInt(Integer.reverseBytes(SAMPLE_RATE * CHANNELS * BITS / 8));
        // Block align: 1 channel * 2 bytes = 2 bytes per sample frame.
        mFile.writeShort(Short.reverseBytes((short) (CHANNELS * BITS / 8)));
        mFile.writeShort(Short.reverseBytes((short) BITS));
        mFile.writeBytes("data");
        // Size of the PCM data that follows, 0 until stop rewrites it.
        mFile.writeInt(Integer.reverseBytes(dataSize));
    }
}
