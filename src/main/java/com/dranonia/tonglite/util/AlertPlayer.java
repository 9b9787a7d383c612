/*
 * Shows a translucent dialog that plays a voice file from a local path, or from a file under the
 * app's external files directory named after the server path. If that file is missing, it is
 * downloaded from the server first and the player is prepared when the download ends. MediaPlayer
 * callbacks switch the play and stop buttons on and off. A self-reposting Runnable refreshes the
 * seek bar and elapsed time every 100 ms. Dismissing the dialog stops the download and releases
 * the player, so an instance serves a single playback session.
 */
package com.dranonia.tonglite.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.util.AsyncDownLoader.OnCompleteLoadListener;

import java.io.File;
import java.io.IOException;

public class AlertPlayer implements OnPreparedListener, OnErrorListener,
		OnCompletionListener, OnDismissListener, OnShowListener {
	
	private static final String TAG = "AlertPlayer";

	private Context mContext = null;

	private Dialog mDialog = null;
	private ImageButton mBtnTopRight = null;
	private SeekBar mSeekBar = null; // 진행바
	private TextView mTxtTimeLeft = null; // 현재 재생 위치
	private TextView mTxtTimeRight = null; // 전체 재생 시간
	private ImageButton mBtnStop = null; // 재생 일시정지 버튼
	private ImageButton mBtnPlay = null; // 재생 버튼

	private String mVoicePathServer = ""; // 서버 파일 path
	private String mVoicePathLocal = ""; // 로컬 파일 path
	private String mRealPath = ""; // 실제 재생할 파일 path
	private MediaPlayer mMediaPlayer = null; // 미디어 플레이어
	private Handler mHandler = new Handler();
	private AsyncDownLoader downLoader = new AsyncDownLoader(); // 다운로드
	private boolean mIsClose = false;

	public AlertPlayer(Context context, String voicePathServer,
			String voicePathLocal) {
		mContext = context;
		mVoicePathServer = voicePathServer;
		mVoicePathLocal = voicePathLocal;

		mRealPath = "";

		// 로컬 path가 없으면 서버 파일 이름으로 저장 위치를 정한다
		if (!FormatUtil.isNullorEmpty(voicePathLocal)) {
			mRealPath = mVoicePathLocal;
		} else {
			// Without a local path, the target is the external files directory plus the name
			// FileUtil.getFileName extracts from the server path; the download later writes to
			// this same path.
			mRealPath = mContext.getExternalFilesDir(null).getAbsolutePath()
					+ "/" + FileUtil.getFileName(voicePathServer);
		}

		if (FormatUtil.isNullorEmpty(mRealPath)) {
			Alert.toastLong(mContext, "미디어를 재생할 수 없습니다.");
			// Returning here leaves the player and dialog null, so getmDialog returns null for
			// this instance.
			return;
		}

		mMediaPlayer = new MediaPlayer();

		mDialog = new Dialog(mContext,
				android.R.style.Theme_Translucent_NoTitleBar);
		mDialog.setCancelable(true);
		mDialog.setOnShowListener(this);
		mDialog.setOnDismissListener(this);
		mDialog.setContentView(R.layout.atv_player);

		mBtnTopRight = (ImageButton) mDialog.findViewById(R.id.btnTopRight);
		mSeekBar = (SeekBar) mDialog.findViewById(R.id.seekBar);
		mTxtTimeLeft = (TextView) mDialog.findViewById(R.id.txtTimeLeft);
		mTxtTimeRight = (TextView) mDialog.findViewById(R.id.txtTimeRight);
		mBtnStop = (ImageButton) mDialog.findViewById(R.id.btnStop);
		mBtnPlay = (ImageButton) mDialog.findViewById(R.id.btnPlay);

		// 재생버튼 재생
		mBtnPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any older update chain is removed before posting, so only one 100 ms loop runs
				// after repeated plays.
				mMediaPlayer.start();
				mBtnPlay.setEnabled(false);
				mBtnStop.setEnabled(true);
				mBtnStop.setImageResource(R.drawable.s_btn_rec_stop_on);
				mHandler.removeCallbacks(mProgressUpdate);
				mHandler.postDelayed(mProgressUpdate, 100);
			}
		});

		// 중지버튼 중지
		mBtnStop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Pausing leaves the progress loop running, so it keeps reading the paused
				// position until completion, prepare or dismiss removes it.
				mMediaPlayer.pause();
				mBtnPlay.setEnabled(true);
				mBtnStop.setEnabled(false);
				mBtnStop.setImageResource(R.drawable.s_btn_rec_stop_off);
			}
		});

		// 상단 취소 버튼 종료
		mBtnTopRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});

		mBtnPlay.setEnabled(false);
		mBtnStop.setEnabled(false);
		mBtnStop.setImageResource(R.drawable.s_btn_rec_stop_off);
		// Until the file is prepared and its real duration is known, the bar and total time assume
		// one minute (01:00).
		setProgressMax(60 * 1000);
		mSeekBar.setProgress(0);

		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnCompletionListener(this);

		File f = new File(mRealPath); // 파일 존재 여부 체크
		// An existing file is prepared synchronously. The dialog is shown only if prepare did not
		// throw.
		if (f.isFile() && f.exists()) {
			LogUtil.e(TAG, "파일 존재 : " + mRealPath);
			mMediaPlayer.reset();
			try {
				mMediaPlayer.setDataSource(mRealPath);
				mMediaPlayer.prepare();
				mDialog.show();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Not showing means some step above threw, so the user is told and the player
			// released.
			if (!mDialog.isShowing()) {
				Alert.toastLong(mContext, "미디어를 재생할 수 없습니다.");
				mMediaPlayer.release();
			}

		} else {
			LogUtil.e(TAG, "다운로드 해야 됩니다.");
			Alert.toastLong(mContext, "미디어 파일을 다운로드합니다.");
			// The dialog is shown before the download with both buttons disabled, and onPrepared
			// enables play once the file is ready.
			mDialog.show();
			downLoader
					.setOnCompleteLoadListener(new OnCompleteLoadListener() {

						@Override
						public void onCompleteLoad(int opt) {
							// The listener does not trust the callback alone; it checks that the
							// file really exists at mRealPath before preparing it.
							File f = new File(mRealPath); // 파일 존재 여부 체크
							if (f.isFile() && f.exists()) {
								Alert.toastLong(mContext,
										"미디어 파일 다운로드를 성공하였습니다.");
								LogUtil.e(TAG, "다운로드 완료 파일 존재 : " + mRealPath);
								mMediaPlayer.reset();
								try {
									mMediaPlayer.setDataSource(mRealPath);
									mMediaPlayer.prepare();
								} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
									e.printStackTrace();
									Alert.toastLong(mContext, "미디어를 재생할 수 없습니다.");
								}
							} else {
								LogUtil.e(TAG, "다운로드 완료 파일 없음 : " + mRealPath);
								Alert.toastLong(mContext,
										"미디어 파일 다운로드를 실패하였습니다..");
							}
						}
					});
			// The download source is the server base URL joined with the server path, and the
			// destination is mRealPath.
			downLoader.addLoadUrl(new AsyncDownLoaderTag("player",
					Constants.SERVER_URL + mVoicePathServer, mRealPath));
			downLoader.start();
		}

	}

	public Dialog getmDialog() {
		return mDialog;
	}

	// 미디어 파일 재생이 끝났을 때 호출
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Rewinding to the start lets the next press of play replay from the beginning.
		mp.seekTo(0);
		mSeekBar.setProgress(0);
		mTxtTimeLeft.setText("00:00");
		mHandler.removeCallbacks(mProgressUpdate);
		mBtnPlay.setEnabled(true);
		mBtnStop.setEnabled(false);
		mBtnStop.setImageResource(R.drawable.s_btn_rec_stop_off);
	}

	// 에러 발생하면 콜백메소드로 호출
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Alert.toastLong(mContext, "미디어를 재생할 수 없습니다.");
		mBtnPlay.setEnabled(false);
		mBtnStop.setEnabled(false);
		mBtnStop.setImageResource(R.drawable.s_btn_rec_stop_off);
		// Returning false means MediaPlayer also calls onCompletion, which resets the bar and
		// re-enables play after this disables both buttons.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mHandler.removeCallbacks(mProgressUpdate);
		// Replaces the one-minute placeholder with the real length in milliseconds.
		setProgressMax(mp.getDuration());
		mBtnPlay.setEnabled(true);
		mBtnStop.setEnabled(false);
		mBtnStop.setImageResource(R.drawable.s_btn_rec_stop_off);
		mTxtTimeLeft.setText("00:00");
	}

	private void setProgressMax(long duration) {
		// Splits milliseconds into minutes and seconds, e.g. 95000 gives 95000/60000 = 1 and
		// (95000%60000)/1000 = 35, shown as "01:35".
		mTxtTimeRight.setText(String.format("%02d", duration / (1000 * 60))
				+ ":"
				+ String.format("%02d",
						(duration % (1000 * 60)) / 1000));
		// The bar works in milliseconds, so getCurrentPosition values can be set on it directly.
		mSeekBar.setMax((int) duration);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The download is stopped first so its listener does not prepare a released player.
		downLoader.stop();
		mHandler.removeCallbacks(mProgressUpdate);
		mMediaPlayer.stop();
		mMediaPlayer.release();
	}

	@Override
	public void onShow(DialogInterface dialog) {
	}

	private Runnable mProgressUpdate = new Runnable() {
		@Override
		public void run() {
			// The position is read in milliseconds, e.g. 125400 shows "02:05".
			int currentPos = mMediaPlayer.getCurrentPosition();
			mSeekBar.setProgress(currentPos);
			mTxtTimeLeft.setText(String.format("%02d", currentPos / (60 * 1000))
					+ ":"
					+ String.format("%02d", (currentPos % (60 * 1000)) / 1000));
			// Reposting makes this loop run every 100 ms until onCompletion, onPrepared, onDismiss
			// or the play button removes it.
			mHandler.removeCallbacks(mProgressUpdate);
			mHandler.postDelayed(mProgressUpdate, 100);
		}
	};
}
