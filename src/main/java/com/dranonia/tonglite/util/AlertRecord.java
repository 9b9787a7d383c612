/*
 * Shows a full-screen dialog that records up to one minute of voice into a .wav-named file in the
 * external cache folder, plays it back, and passes the file path to a listener when the user
 * confirms it. show() first asks for audio and storage permissions and then calls show(String),
 * which deletes any earlier file, builds the dialog and wires three buttons: record, stop/play,
 * and use. The mIsRec and mIsPlay flags are shared by all the handlers and keep recording and
 * playback from overlapping. One CDT countdown drives the seek bar and elapsed-time label for
 * whichever of the two is active. Dismissing the dialog cancels the timer, releases the recorder
 * and player, and clears both flags.
 */
package com.dranonia.tonglite.util;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranonia.tonglite.R;
import com.gun0912.tedpermission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 음성 녹음/재생 다이얼로그
 */
public class AlertRecord {
	
	private Context mContext = null;
	private ExtAudioRecorder mExtAudioRecorder = null;
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Single countdown shared by recording and playback; each new phase cancels the previous timer
	 * before replacing it.
	 */
	private CDT mCdt = null;
	private OnCompleteListener mCompleteListener = null;
	
	/**
	 * True from the recorder's onStart until onStop or onError; blocks a second recording and
	 * makes the middle button stop the recording instead of playing.
	 */
	private boolean mIsRec = false;
	/**
	 * True from the player's onPrepared until completion or a user stop; the record and use
	 * buttons refuse to act while it is set.
	 */
	private boolean mIsPlay = false;
	/**
	 * Absolute path of the output file; starts as addinfo_voice.wav in the external cache folder
	 * and is replaced whenever show(String) gets a non-empty name.
	 */
	private String mVoiceFileName = "";
	/**
	 * Length of the last finished recording as "mm:ss", copied from the time label on stop and
	 * reset to "00:00" on start or error.
	 */
	private String mRecordTime = "00:00";
	
	/**
	 * 생성자
	 */
	public AlertRecord(Context context) {
		mContext = context;
		mVoiceFileName = mContext.getExternalCacheDir().getAbsolutePath() + "/addinfo_voice.wav";
		mCdt = null;
		// Removes a file left from an earlier session, because the use button only checks whether
		// the file exists on disk.
		initFile();
		mMediaPlayer = new MediaPlayer();
	}
	
	/**
	 * Deletes the current output file if present; runs on construction and on every show, so each
	 * dialog starts with no recording.
	 */
	private void initFile() {
		File file = new File(mVoiceFileName);
		LogUtil.d("file.isFile() : "+file.isFile());
		LogUtil.d("file.exists() : "+file.exists());
		if ( file.isFile() && file.exists() ) {
			file.delete();
		}
	}

	/**
	 * 실행 : 녹음 권한 확인 후 기본 파일명으로 다이얼로그 표시
	 */
	public void show() {
		// All three permissions must be granted before the dialog opens; on denial only a toast is
		// shown.
		String permissions[] = new String[]{
			Manifest.permission.RECORD_AUDIO
			, Manifest.permission.WRITE_EXTERNAL_STORAGE
			, Manifest.permission.READ_EXTERNAL_STORAGE
		};
		AndroidExceptUtil.checkPermission( mContext, "음성녹음 기능을 사용하기 위해서는 오디오 녹음 권한 허용이 필요합니다.", permissions, new PermissionListener() {
			@Override
			public void onPermissionGranted() {
				show(null);
			}
			@Override
			public void onPermissionDenied( ArrayList<String> deniedPermissions ) {
				Alert.toastLong( mContext, "해당 기능을 실행할 수 없습니다." );
			}
		});
	}

	/**
	 * 실행
	 * @param fileName 외부 캐시 폴더에 저장할 파일명 (비어 있으면 기존 파일명 사용)
	 */
	public void show(String fileName) {
		// A non-empty name is placed inside the external cache folder, e.g. "a.wav" becomes
		// <cache>/a.wav; null or empty keeps the previous path.
		if ( FormatUtil.isNullorEmpty(fileName) == false ) {
			mVoiceFileName = mContext.getExternalCacheDir().getAbsolutePath() + "/" + fileName;
		}
		initFile();
		// The dismiss listener releases and nulls the player, so a new one is needed when the
		// dialog is shown again.
		if ( mMediaPlayer == null ) {
			mMediaPlayer = new MediaPlayer();
		}
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.atv_record);
		dialog.setCancelable(true);
		
		ImageButton btnTopRight = (ImageButton)dialog.findViewById(R.id.btnTopRight);
		final SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.seekBar);
		final TextView txtTimeLeft = (TextView)dialog.findViewById(R.id.txtTimeLeft);
		final TextView txtTimeRight = (TextView)dialog.findViewById(R.id.txtTimeRight);
		final ImageButton btnRec0 = (ImageButton)dialog.findViewById(R.id.btnRec0);
		final ImageButton btnRec1 = (ImageButton)dialog.findViewById(R.id.btnRec1);
		final ImageButton btnRec2 = (ImageButton)dialog.findViewById(R.id.btnRec2);
		btnRec1.setImageResource(R.drawable.s_btn_rec_stop_off);
		btnRec2.setImageResource(R.drawable.s_btn_rec_send_off);
		btnRec2.setEnabled(false);
		// 600 steps cover the 60-second limit at 100 ms each, matching the CDT tick interval.
		seekBar.setMax(600);
		seekBar.setProgress(0);
		seekBar.setFocusable(false);
		
		btnTopRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		//녹음
		btnRec0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( mIsPlay == true ) {
					Alert.toastLong(v.getContext(), "재생중 입니다.");
				} else {
					if ( mIsRec == true ) {
						Alert.toastLong(v.getContext(), "녹음중 입니다.");
					} else {
						mIsRec = false;
						mExtAudioRecorder = ExtAudioRecorder.getInstanse(false);
						mExtAudioRecorder.setCallBack(new ExtAudioRecorder.CallBackRecoder() {
							@Override
							public void onStart() {
								Alert.toastLong(mContext, "녹음을 시작합니다.");
								mRecordTime = "00:00";
								mIsRec = true;
								btnRec1.setImageResource(R.drawable.s_btn_rec_stop_on);
								btnRec2.setImageResource(R.drawable.s_btn_rec_send_off);
								btnRec2.setEnabled(false);
								
								// Any playback timer is cancelled before the 60-second recording
								// countdown replaces it.
								if ( mCdt != null ) {
									mCdt.cancel();
								}
								txtTimeLeft.setText("00:00");
								txtTimeRight.setText("01:00");
								seekBar.setMax(600);
								seekBar.setProgress(0);
								mCdt = new CDT(60000);
								mCdt.setListener(new OnCountDownTimerListener() {	
									@Override
									public void onTick(long millisUntilFinished) {
										// Elapsed time from the remaining time, e.g. 45,300 ms
										// left gives ms 14,700, progress 147 of 600 and label
										// "00:14".
										int ms = 60000 - (int)millisUntilFinished;
										seekBar.setProgress(ms / 100);
										txtTimeLeft.setText(String.format("%02d", (ms / 60000)) + ":" + String.format("%02d", (ms % 60000) / 1000));
									}
									@Override
									public void onFinish() {
										// When the minute runs out the timer stops the recorder
										// itself.
										mExtAudioRecorder.stop();
									}
								});
								seekBar.setProgress(0);
								mCdt.start();
							}

							@Override
							public void onStop() {
								Alert.toastLong(mContext, "녹음이 완료 되었습니다.");
								mIsRec = false;
								btnRec1.setImageResource(R.drawable.s_btn_rec_play_on);
								btnRec2.setImageResource(R.drawable.s_btn_rec_send_on);
								btnRec2.setEnabled(true);
								
								if ( mCdt != null ) {
									mCdt.cancel();
								}
								seekBar.setProgress(0);
								// The last elapsed label becomes the total length on the right and
								// is kept as mRecordTime; the left label resets for playback.
								txtTimeRight.setText(txtTimeLeft.getText().toString());
								txtTimeLeft.setText("00:00");
								mRecordTime = txtTimeRight.getText().toString();
							}
							@Override
							public void onError(String message) {
								Alert.toastLong(mContext, "녹음이 실패 되었습니다.");
								LogUtil.d("onError, message : "+message);
								LogUtil.d("onError, mVoiceFileName : "+mVoiceFileName);
								mRecordTime = "00:00";
								mIsRec = false;
								btnRec1.setImageResource(R.drawable.s_btn_rec_stop_off);
								btnRec2.setImageResource(R.drawable.s_btn_rec_send_off);
								btnRec2.setEnabled(false);
								
								// A failed recording's file is deleted so the use button reports
								// that no file exists.
								File file = new File(mVoiceFileName);
								if ( file.isFile() && file.exists() ) {
									file.delete();
								}
							}
							@Override
							public void onLoad(int now, int max) {
								LogUtil.d(now+"/"+max);
							}
						});
						mExtAudioRecorder.setOutputFile(mVoiceFileName);
						mExtAudioRecorder.prepare();
						mExtAudioRecorder.start();
					}
				}
			}
		});
		
		btnRec1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same button stops recording, stops playback, or otherwise starts playback,
				// in that order of priority.
				if ( mIsRec == true ) {
					if ( mExtAudioRecorder != null ) {
						mExtAudioRecorder.stop();
					}
				} else {
					if ( mIsPlay == true ) {
						seekBar.setProgress(0);
						mMediaPlayer.stop();
						mIsPlay = false;
						if ( mCdt != null ) {
							mCdt.cancel();
						}
						btnRec1.setImageResource(R.drawable.s_btn_rec_play_on);
						btnRec2.setImageResource(R.drawable.s_btn_rec_send_on);
						btnRec2.setEnabled(true);
					} else {
						try {
							File file = new File(mVoiceFileName);
							// Without a recorded file the click does nothing.
							if ( file.isFile() == false ) {
								return;
							}
							// reset() returns the reused player to idle so setDataSource can be
							// called again after an earlier playback.
							mMediaPlayer.reset();
							mMediaPlayer.setDataSource(mVoiceFileName);
							mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									LogUtil.e("onPrepared");
									mIsPlay = true;
									btnRec1.setImageResource(R.drawable.s_btn_rec_stop_on);
									btnRec2.setImageResource(R.drawable.s_btn_rec_send_off);
									btnRec2.setEnabled(false);
									if ( mCdt != null ) {
										mCdt.cancel();
									}
									
									// Playback uses real milliseconds: the seek bar max is the
									// duration, so progress equals elapsed ms, unlike the 100 ms
									// steps used while recording; e.g. a 14,700 ms file shows
									// "00:14" on the right.
									final int time = mp.getDuration();
									seekBar.setMax(time);
									txtTimeRight.setText(String.format("%02d", (time / 60000)) + ":" + String.format("%02d", (time % 60000) / 1000));
									
									seekBar.setProgress(0);
									txtTimeLeft.setText("00:00");
									mCdt = new CDT(time);
									mCdt.setListener(new OnCountDownTimerListener() {	
										@Override
										public void onTick(long millisUntilFinished) {
											int ms = time - (int)millisUntilFinished;
											seekBar.setProgress(ms);
											txtTimeLeft.setText(String.format("%02d", (ms / 60000)) + ":" + String.format("%02d", (ms % 60000) / 1000));
										}
										@Override
										public void onFinish() {}
									});
									seekBar.setProgress(0);
									mCdt.start();
									mp.start();
								}
							});
							
							mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									LogUtil.e("onCompletion");
									mIsPlay = false;
									btnRec1.setImageResource(R.drawable.s_btn_rec_play_on);
									btnRec2.setImageResource(R.drawable.s_btn_rec_send_on);
									btnRec2.setEnabled(true);
									if ( mCdt != null ) {
										mCdt.cancel();
									}
									// On completion the bar is filled rather than reset, and the
									// use button is enabled again.
									seekBar.setProgress(seekBar.getMax());
								}
							});
							
							// Errors from setDataSource or prepare are only printed; flags and
							// buttons keep their previous state.
							mMediaPlayer.prepare();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		
		//사용
		btnRec2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( mIsPlay == true ) {
					Alert.toastLong(v.getContext(), "재생중 입니다.");
				} else {
					if ( mIsRec == true ) {
						Alert.toastLong(v.getContext(), "녹음중 입니다.");
					} else {
						// The file on disk, not a flag, decides whether a recording exists; the
						// listener gets the absolute path and the dialog closes.
						File file = new File(mVoiceFileName);
						if ( file.isFile() == false ) {
							Alert.toastLong(v.getContext(), "녹음된 파일이 없습니다.");
						} else {
							if ( mCompleteListener != null ) {
								mCompleteListener.onComplete(mVoiceFileName);
							}
							dialog.dismiss();
						}
					}
				}
			}
		});

		//다이얼로그 disapper Listener
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				LogUtil.e("onDismiss");
				// Cleanup runs however the dialog closes: close button, use button or cancel.
				if ( mCdt != null ) {
					mCdt.cancel();
				}
				if ( mExtAudioRecorder != null ) {
					// The callback is detached before release, dropping references to this
					// dialog's views.
					mExtAudioRecorder.setCallBack(null);
					mExtAudioRecorder.release();
				}
				if ( mMediaPlayer != null ) {
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
				// Both flags are cleared so the next show starts idle.
				mIsRec = false;
				mIsPlay = false;
			}
		});

		dialog.show();
	}
	
	/**
	 * CountDownTimer ticking every 100 ms that forwards ticks and finish to a replaceable
	 * listener; with no listener they are ignored.
	 */
	public class CDT extends CountDownTimer {
		private OnCountDownTimerListener mListener = null;
		
		public CDT(long millisInFuture) {
			super(millisInFuture, 100);
		}
		
		@Override
		public void onFinish() {
			if ( mListener != null ) {
				mListener.onFinish();
			}
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			if ( mListener != null ) {
				mListener.onTick(millisUntilFinished);
			}
		}
		
		public void setListener(OnCountDownTimerListener listener) {
			mListener = listener;
		}
	}
	
	public interface OnCountDownTimerListener {
		void onTick(long millisUntilFinished);
		void onFinish();
	}
	
	/**
	 * "mm:ss" length of the last finished recording, or "00:00" if none finished or it failed.
	 */
	public String getRecordTime() {
		return mRecordTime;
	}
	
	public OnCompleteListener getCompleteListener() {
		return mCompleteListener;
	}

	public void setCompleteListener(OnCompleteListener listener) {
		this.mCompleteListener = listener;
	}

	/**
	 * Receives the absolute path of the recorded file when the user confirms it.
	 */
	public interface OnCompleteListener {
		void onComplete(String filePath);
	}
}
