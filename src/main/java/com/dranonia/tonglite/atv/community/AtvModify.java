/*
 * Edits an existing community post: an album (type 1), a notice (type 4) or an assignment (type
 * 41), with its title, body, target classes or students, images or a video key, files and links.
 * getBundle reads the post JSON and its attachment array from the intent. init shapes the screen
 * for the type, and setContentData then fills it in and rebuilds the image, file and link state
 * from that data. The top-right button checks the input, then either rotates and resizes local
 * images on a worker thread and sends them through the multipart upload, or goes straight to the
 * ProcCommunity request. The image lists, the two-slot file and link lists and mStartType are
 * shared between the picker results in onActivityResult, the thumbnail strip and the final
 * request.
 */
package com.dranonia.tonglite.atv.community;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvAlbumFolderGrid;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.model.VoImgInfo;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.MultiPartUploader;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AlertAtvAttachFileLink;
import com.dranonia.tonglite.util.AlertAtvAttachYouTube;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.InflateUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.EditTextForKeyEvent;
import com.dranonia.tonglite.view.MyImageView;
import com.gun0912.tedpermission.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen lifecycle hooks such as getBundle, setView, findView, init and configureListener are
 * overridden here. Fields such as mBtnTopRightTxt, mTxtTopTitle, mU_AppNumber, mSchoolID,
 * mSchoolCode and mTongAcaApplication come from AtvBase.
 */
public class AtvModify extends AtvBase {

	private ScrollView mScrollview;
	private RelativeLayout mBtnSelectType;
	private TextView mTxtSelectName;
	/**
	 * Holds three labels built in init, for everyone, per class and per student, each followed by
	 * the type name; only the first one is ever shown.
	 */
	private ArrayList mSelectTypeList;

	// wrap
	private LinearLayout mLayoutHwCheckWrap;

	// 공개대상 설정 (숙제, 앨범 이미지 등록 영역)
	private TextView mbtnHwCheckClass, mbtnHwCheckUser;
	private Button mBtnSelectClassUser;

	// alrim section
	private LinearLayout mWrapHwAlrimSection, mWrapHwSubmit, mWrapAlrimImportant;
	private TextView mBtnSubmitDate;
	private ImageButton mBtnImportantCheck;

	// content
	private EditTextForKeyEvent mEdtTitle, mEdtContent;
	private TextView mTxtByteCheck;
	/**
	 * EUC-KR bytes of the body, recomputed on each text change so the counter and the 2000-byte
	 * limit use the same measure.
	 */
	private byte[] mByteValue;


	private String mStudentClassId;
	private String mStudentClassName;
	private LinearLayout mLayoutAlrimWrap;
	private TextView mTxtImportantCheck;
	/**
	 * Attachment rows from the intent; setAttachContents sorts them by cmta_attachTypeID (1 link,
	 * 2 file, 3 image).
	 */
	private JSONArray mEntityAttach;
	/**
	 * A non-empty value means a video is attached; the album check on submit accepts it in place
	 * of a photo, and the video tile's X button sets it back to null.
	 */
	private String youtubekey;

	/**
	 * While this is false, both target toggles refuse to switch and only show a toast.
	 */
	private boolean isChangeMode;

	final private static String SHOW_TYPE_FILE = "FILE";
	final private static String SHOW_TYPE_URL = "URL";
	/**
	 * Selected classes or students as JSON objects; when mTargetTypeID is not 0, a null or empty
	 * array blocks submit.
	 */
	private JSONArray mSelectClassUserList = null;
	/**
	 * 0 sends to everyone, 1 to the selected classes and 2 to the selected students; it decides
	 * which ID list ProcCommunity sends.
	 */
	private int mTargetTypeID = 0;
	private TextView mTxtAlrimClassName = null;
	private TextView mTxtAlrimClassUserInfo = null;

	/** 버튼 클릭시 키패드 제어하기 위해 쓰임 */
	private EditTextForKeyEvent mLastTouchEdtTxt = null;

	private JSONObject mDataInfo;
	/**
	 * The -1 defaults mark missing extras; getBundle rejects a type that is not positive.
	 */
	private int mCommunityType = -1;
	private int mCmt_communityID = -1;
	private int mCmt_targetTypeID = -1;

	@Override
	protected boolean getBundle() {

		LogUtil.intent(getIntent());

		mCommunityType = getIntent().getIntExtra("BUNDLE_KEY_TYPE", -1);
		mCmt_communityID = getIntent().getIntExtra("BUNDLE_KEY_INDEX", -1);
		mDataInfo = JSONUtil.createObject(getIntent().getStringExtra(
				"BUNDLE_KEY_JSON"));
		mEntityAttach = JSONUtil.createArray(getIntent().getStringExtra(
				"BUNDLE_KEY_DATA"));

		// Returns true only for a positive type with parsed post JSON; mEntityAttach may stay
		// null, and setContentData checks for that before use.
		return mCommunityType > 0 && mDataInfo != null;

	}

	@Override
	protected void setView() {
		setView(R.layout.atv_write_modify);
	}

	@Override
	protected void findView() {
		mScrollview = (ScrollView) findViewById(R.id.scrollview);
		mBtnSelectType = (RelativeLayout) findViewById(R.id.btn_select_type);
		mTxtSelectName = (TextView) findViewById(R.id.txt_select_name);

		// wrap
		mLayoutHwCheckWrap = (LinearLayout) findViewById(R.id.layout_hw_check_wrap);

		// 공개대상 설정 (숙제, 앨범 이미지 등록 영역)
		mbtnHwCheckClass = (TextView) findViewById(R.id.btn_hw_check_class);
		mbtnHwCheckUser = (TextView) findViewById(R.id.btn_hw_check_user);
		mBtnSelectClassUser = (Button) findViewById(R.id.btn_select_class_user);

		// alrim section
		mWrapHwAlrimSection = (LinearLayout) findViewById(R.id.wrap_hw_alrim_section);
		mWrapHwSubmit = (LinearLayout) findViewById(R.id.wrap_hw_submit);
		mWrapAlrimImportant = (LinearLayout) findViewById(R.id.wrap_alrim_important);
		mBtnSubmitDate = (TextView) findViewById(R.id.btn_submit_date);
		mBtnImportantCheck = (ImageButton) findViewById(R.id.btn_important_check);
		mTxtImportantCheck = (TextView) findViewById(R.id.txt_important_check);

		// content
		mEdtTitle = (EditTextForKeyEvent) findViewById(R.id.edtTitle);
		mEdtContent = (EditTextForKeyEvent) findViewById(R.id.edtContent);
		mTxtByteCheck = (TextView) findViewById(R.id.txt_byte_check);

		mLayoutBaseImgWrap = (LinearLayout) findViewById(R.id.layoutBaseImgWrap);
		mImgContainer = (LinearLayout) findViewById(R.id.imgContainer);
		mTxtImgsCnt = (TextView) findViewById(R.id.txtImgsCnt);

		mLayoutAlrimWrap = (LinearLayout) findViewById(R.id.layoutAlrimWrap);
		mTxtAlrimClassName = (TextView) findViewById(R.id.txt_alrim_class_name);
		mTxtAlrimClassUserInfo = (TextView) findViewById(R.id.txt_alrim_class_user_info);

		mLayoutAttachWrap = (LinearLayout) findViewById(R.id.layoutAttachWrap);
		mTxtUrlCnt = (TextView) findViewById(R.id.txtUrlCnt);
		mTxtFileCnt = (TextView) findViewById(R.id.txtFileCnt);
		mBtnUrlView = (Button) findViewById(R.id.btnUrlView);
		mBtnFileView = (Button) findViewById(R.id.btnfileView);
		mBottomSection = (LinearLayout) findViewById(R.id.bottomSection);

	}

	/**
	 * The order matters: type defaults are set first, then addPlus seeds the empty slot, then the
	 * footer menu is set up, and only then does setContentData overwrite the defaults with the
	 * post's own values.
	 */
	@Override
	protected void init() {

		mGlideRequestManager = Glide.with(getContext());

		mBtnTopRightTxt.setVisibility(View.VISIBLE);
		mBtnTopRightTxt.setText("수정");

		mBtnSelectType.setVisibility(View.GONE);
		mBtnSelectType.setSelected(false);

		mLayoutHwCheckWrap.setVisibility(View.GONE);

		mLayoutAlrimWrap.setVisibility(View.GONE);
		mLayoutAttachWrap.setVisibility(View.GONE);

		mBtnSelectClassUser.setVisibility(View.GONE);
		mbtnHwCheckClass.setSelected(true);

		mTxtAlrimClassName.setText("");
		mTxtAlrimClassUserInfo.setVisibility(View.GONE);
		mTxtAlrimClassUserInfo.setText("");

		mWrapHwAlrimSection.setVisibility(View.GONE);
		mWrapHwSubmit.setVisibility(View.GONE);
		mWrapAlrimImportant.setVisibility(View.GONE);

		// Must exist before any image X button or file result adds server paths to it.
		mDeleteFileList = new ArrayList<String>();

		String selectTypeText = "";
		// Every type allows five images; mTargetTypeID set here is only a default, since
		// setContentData replaces it with cmt_targetTypeID.
		if (mCommunityType == 1) {
			mImageMaxCount = 5;
			mTargetTypeID = 0;
			selectTypeText = "앨범";
			mBtnSelectType.setVisibility(View.VISIBLE);
			mWrapHwAlrimSection.setVisibility(View.GONE);
			mWrapAlrimImportant.setVisibility(View.GONE);
		} else if (mCommunityType == 4) {
			mImageMaxCount = 5;
			mTargetTypeID = 0;
			selectTypeText = "알림장";
			mBtnSelectType.setVisibility(View.VISIBLE);
			mWrapHwAlrimSection.setVisibility(View.VISIBLE);
			mWrapAlrimImportant.setVisibility(View.VISIBLE);
		} else if (mCommunityType == 41) {
			mImageMaxCount = 5;
			mTargetTypeID = 1;
			mLayoutHwCheckWrap.setVisibility(View.VISIBLE);
			mBtnSelectClassUser.setVisibility(View.VISIBLE);
			mWrapHwAlrimSection.setVisibility(View.VISIBLE);
			mWrapHwSubmit.setVisibility(View.VISIBLE);
			selectTypeText = "과제";
		}

		// For type 4 the first label becomes "전체 알림장"; an unknown type leaves selectTypeText
		// empty, so the labels carry no type name.
		mSelectTypeList = new ArrayList<String>();
		mSelectTypeList.add("전체 " + selectTypeText);
		mSelectTypeList.add("반별 " + selectTypeText);
		mSelectTypeList.add("개별 " + selectTypeText);

		mTxtSelectName.setText((String) mSelectTypeList.get(0));

		setTopTitle(selectTypeText);

		// The container is still empty here, so addPlus adds one placeholder and hides the image
		// strip until real images arrive.
		addPlus();

		mLayoutAttachWrap.setVisibility(View.GONE);

		// footer menu
		showFooterMenu();

		if (mDataInfo != null)
			setContentData();

		// Bound to the main looper so setCaptureImg, which changes views, runs on the UI thread
		// even though scanner callbacks may arrive on another thread.
		mImgSetHandler = new Handler(Looper.getMainLooper());
		mMediaScanner = new MediaScannerConnection(getContext(),
				new MediaScannerConnection.MediaScannerConnectionClient() {

					public void onMediaScannerConnected() {
						LogUtil.i("MediaScanner",
								"MediaScannerConnection onMediaScannerConnected called.");
						// mPicturePath is set by takeCamera; onActivityResult for request 6888
						// calls connect, which leads here.
						mMediaScanner.scanFile(mPicturePath, null);
					}

					public void onScanCompleted(final String path, final Uri uri) {
						LogUtil.i("MediaScanner",
								"MediaScannerConnection onScanCompleted path = "
										+ path + " / uri = " + uri);

						// Disconnects after each scan, so the isConnected check in the camera
						// result reconnects on the next capture and the scan runs again.
						mMediaScanner.disconnect();

						mImgSetHandler.post(new Runnable() {
							@Override
							public void run() {
								setCaptureImg(uri);
							}
						});

					}
				});
	}

	@Override
	protected void configureListener() {

		// Checks run in order (album image or video, target selection, title, body) and stop at
		// the first failing one with a toast.
		mBtnTopRightTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				keyPadCheck(getContext(), true);
				if (mLastTouchEdtTxt != null) {
					mLastTouchEdtTxt.requestFocus();
					CommonUtil.hideKeyPad2(mLastTouchEdtTxt, getContext());
					CommonUtil.hideKeyPad(mLastTouchEdtTxt, true);
				}

				if (mCommunityType == 1) {
					// The first slot's imgWrap tag is null when it is the empty placeholder, so an
					// album with no images and no video key is refused here.
					if (FormatUtil.isNullorEmpty((String) mImgContainer
							.getChildAt(0).findViewById(R.id.imgWrap)
							.getTag())
							&& (youtubekey == null
							|| youtubekey.length() < 1)) {
						Alert.toastLong(getContext(), "사진을 등록해 주세요.");
						return;
					}
				}

				if (mTargetTypeID != 0) {
					if (mSelectClassUserList == null
							|| mSelectClassUserList.length() == 0) {
						if (mTargetTypeID == 1)
							Alert.toastLong(getContext(), "반을 선택해 주세요.");
						if (mTargetTypeID == 2)
							Alert.toastLong(getContext(), "원생을 선택해 주세요.");
						return;
					}
				}

				if (FormatUtil.isNullorEmpty(mEdtTitle.getText().toString())) {
					// The title field's hint text doubles as the toast message.
					Alert.toastLong(getContext(), mEdtTitle.getHint()
							.toString());
					return;
				}

				if (FormatUtil.isNullorEmpty(mEdtContent.getText().toString())) {
					Alert.toastLong(getContext(), "내용을 입력해 주세요.");
					return;
				}

				LogUtil.d("등록 (선택한 원생/반 리스트) = "
						+ String.valueOf(mSelectClassUserList));
				LogUtil.d("등록 (선택한 이미지 정보) = " + String.valueOf(mImageList));
				LogUtil.d("등록 (선택한 이미지 전체 VO정보) = "
						+ String.valueOf(mUploadImageList));
				LogUtil.d("등록 (선택한 파일 정보 이름) = "
						+ String.valueOf(mFileNameList));
				LogUtil.d("등록 (선택한 파일 정보 경로) = "
						+ String.valueOf(mFilePathList));
				LogUtil.d("등록 (선택한 파일 정보 크기) = "
						+ String.valueOf(mFileSizeList));
				LogUtil.d("등록 (선택한 파일 정보 아이디) = "
						+ String.valueOf(mFileIDList));
				LogUtil.d("등록 (선택한 링크 정보 ) = "
						+ String.valueOf(mUrlLinkList));

				// This Handler is created on the UI thread that runs the click, so the worker
				// thread's message, carrying the processed paths, is handled back on that thread.
				if (mImageList.size() > 0) {
					mTongAcaApplication.showCommonDialog(getContext(), true);

					Handler h = new Handler() {
						@Override
						public void handleMessage(Message msg) {

							String[] urls = (String[]) msg.obj;
							callApi_MultipartUplad(urls);
						}
					};
					saveUpdateLotateResizeBitmap(h, mImageList);

				} else {

					mTongAcaApplication.showCommonDialog(getContext(), true);
					// A non-null file list goes through the multipart upload even when both slots
					// are empty; only with no images and no file list does the request skip the
					// upload, with both info lists null.
					if (mFilePathList != null) {
						callApi_MultipartUplad(null);
					} else {
						callApi_ProcCommunity(null, null);
					}
				}

			}

		});

		// 게시물 타입을 변경 할 수 없다.
		mBtnSelectType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Alert.toastLong(getContext(), "글의 타입 변경은 불가능 합니다.");
			}
		});

		// 숙제 대상 체크(반 체크)
		mbtnHwCheckClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isChangeMode) {
					Alert.toastLong(getContext(), "공개 타입변경은 불가능합니다.");
					return;
				}

				// Acts only when switching to the other target type, and then drops the current
				// selection and resets the summary section.
				if (!v.isSelected()) {
					mTargetTypeID = 1;
					mbtnHwCheckClass.setSelected(true);
					mbtnHwCheckUser.setSelected(false);
					mBtnSelectClassUser.setText("반 선택");
					mSelectClassUserList = new JSONArray();
					initTopClassUserSection();
				}
			}
		});

		// 숙제 대상 체크(원생 체크)
		mbtnHwCheckUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isChangeMode) {
					Alert.toastLong(getContext(), "공개 타입변경은 불가능합니다.");
					return;
				}

				if (!v.isSelected()) {
					mTargetTypeID = 2;
					mbtnHwCheckClass.setSelected(false);
					mbtnHwCheckUser.setSelected(true);
					mBtnSelectClassUser.setText("원생 선택");
					mSelectClassUserList = new JSONArray();
					initTopClassUserSection();
				}
			}
		});

		// 반, 원생 수정 버튼 클릭 이벤트
		mBtnSelectClassUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current type and selection so the chooser can start from what is
				// already picked.
				goSelectClassUser(mTargetTypeID, mSelectClassUserList);
				CommonUtil.hideKeyPad(mEdtContent, true);
			}
		});

		// 중요 체크
		mTxtImportantCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label and the checkbox toggle the same selected state, which submit sends as
				// alrimImportant 1 or 0 for notices.
				if (mBtnImportantCheck.isSelected()) {
					mBtnImportantCheck.setSelected(false);
				} else {
					mBtnImportantCheck.setSelected(true);
				}
			}
		});

		// 중요 체크 (체크박스)
		mBtnImportantCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBtnImportantCheck.isSelected()) {
					mBtnImportantCheck.setSelected(false);
				} else {
					mBtnImportantCheck.setSelected(true);
				}
			}
		});

		// 제출일
		mBtnSubmitDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The picker allows dates from today up to 100 years ahead, formatted yyyy.MM.dd;
				// an empty or "미지정" field starts the picker at today.
				String strDate = mBtnSubmitDate.getText().toString();
				Calendar cal = Calendar.getInstance();
				String nowDate = FormatUtil.FormatCalendarGetString(cal,
						"yyyy.MM.dd");

				// 100년
				cal.add(Calendar.YEAR, 100);
				String afterMonth = FormatUtil.FormatCalendarGetString(cal,
						"yyyy.MM.dd");

				if (FormatUtil.isNullorEmpty(strDate)
						|| strDate.equals("미지정")) {
					strDate = nowDate;
				}

				Alert alert = new Alert();
				alert.setOnDatePickerListener(new Alert.OnDatePickerListener() {
					@Override
					public void onClose(Calendar date, String dateString) {
						mBtnSubmitDate.setText(dateString);
					}
				});
				alert.showDatePicker(AtvModify.this, strDate, nowDate,
						afterMonth);

			}
		});

		// 전달요령 키패드 숨김작업
		mEdtContent.setOnKeyPreImeListener(new EditTextForKeyEvent.OnKeyPreImeListener() {
			@Override
			public boolean onKeyPreIme(int keyCode, KeyEvent event) {

				// Reacts to the back key only on release and returns false, so the input method
				// still handles the key itself.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						AtvModify.keyPadCheck(getContext(), true);
					}
				}

				return false;
			}
		});

		// 타이틀 키패드 숨김작업
		mEdtTitle.setOnKeyPreImeListener(new EditTextForKeyEvent.OnKeyPreImeListener() {
			@Override
			public boolean onKeyPreIme(int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						AtvModify.keyPadCheck(getContext(), true);
					}
				}

				return false;
			}
		});

		// 전달요령 영역 터치 제어 페이지 키패드 강제 삭제
		mEdtContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Remembers which field was touched last so the submit button can hide the keypad
				// from that field.
				mLastTouchEdtTxt = mEdtContent;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					keyPadCheck(getContext(), false);
					mEdtContent.requestFocus();
					CommonUtil.hideKeyPad(mEdtContent, false);

				}
				return false;
			}
		});

		// 전체 컨텐츠 byte check
		mEdtContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				try {

					// EUC-KR counts each Hangul syllable as 2 bytes and ASCII as 1, so 1000
					// syllables already reach the 2000 limit.
					mByteValue = mEdtContent.getText().toString()
							.getBytes("EUC-KR");

					int byteSize = mByteValue.length;
					mTxtByteCheck.setText(byteSize + "/2000" + "byte");

					// More than 2002 bytes means more than one character went over, as with a
					// paste, so the text is cut to length rather than trimmed at the end.
					if (byteSize > 2002) {

						try {
							// A paste past 2002 bytes is cut back to the longest start that fits
							// in 2000 bytes.
							FormatUtil.cutByteLength(mEdtContent.getEditableText(), 2000, "EUC-KR");

							// Edits made here fire this watcher again; the counter lets limitAlert
							// open only one dialog, on the first overflow, until that dialog
							// closes.
							mIsShowAlertCnt++;
							limitAlert(mEdtContent, "내용은 2000byte 까지만 입력 가능합니다.");

						} catch (Exception e1) {
							e1.printStackTrace();
						}

					} else if (byteSize > 2000) {

						try {
							mEdtContent
									.getEditableText()
									.replace(s.length() - 2, s.length(), "");

							mIsShowAlertCnt++;
							limitAlert(mEdtContent, "내용은 2000byte 까지만 입력 가능합니다.");

						} catch (Exception e1) {
							e1.printStackTrace();
						}

					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 전달 사항 터치 제어
		mEdtTitle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mLastTouchEdtTxt = mEdtTitle;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					keyPadCheck(getContext(), false);
					mEdtTitle.requestFocus();
					CommonUtil.hideKeyPad(mEdtTitle, false);
				}
				return false;
			}
		});

		/** 첨부파일 */
		mBtnUrlView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAttachAlert(SHOW_TYPE_URL);
			}
		});

		mBtnFileView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAttachAlert(SHOW_TYPE_FILE);
			}
		});

		// 오른쪽 초이스 버튼 (TextView)
		mTxtAlrimClassUserInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (v.getTag() == null) {
					return;
				}

				String label = mTargetTypeID == 1 ? "반 리스트" : "원생 리스트";
				Alert alert = new Alert();
				alert.commonListAlert(getContext(), label, (ArrayList) v
						.getTag());

			}
		});

	}

	/**
	 * Copies the post's stored values over the defaults that init set, then starts the target-list
	 * fetch and rebuilds the attachments.
	 */
	private void setContentData() {

		mCmt_targetTypeID = JSONUtil.getInteger(mDataInfo, "cmt_targetTypeID",
				-1);
		String contentTitle = JSONUtil.getString(mDataInfo, "cmt_title");
		String contentBody = JSONUtil.getString(mDataInfo, "cmt_contents");
		String target = JSONUtil.getString(mDataInfo, "targetName");
		// An absent submit date reads as "미지정", which the submit-date handler treats as no date.
		String submitDt = JSONUtil.getString(mDataInfo, "hwSubmitDt", "미지정");
		int isImportant = JSONUtil.getInteger(mDataInfo, "alrimImportant", 0);
		mStudentClassName = JSONUtil.getString(mDataInfo, "studentClassName");
		youtubekey = JSONUtil.getString(mDataInfo, "cmt_youtubeKey");

		// From here on the stored target type wins over the default that init chose for the post
		// type.
		mTargetTypeID = mCmt_targetTypeID;

		// 공개대상 텍스트 작업
		mTxtSelectName.setTextColor(AndroidExceptUtil.getColor(getContext(),
				R.color.non_active_color));

		// The radio-off icon is drawn onto whichever toggle is not the post's stored target.
		Drawable img = AndroidExceptUtil.getDrawable(getContext(),
				R.drawable.radiobtn_off);

		if (mCmt_targetTypeID == 2) {
			// 개별
			mTxtSelectName.setText("개별 " + mTxtTopTitle.getText().toString());
			mBtnSelectClassUser.setVisibility(View.VISIBLE);
			mBtnSelectClassUser.setText("원생 수정");
			mbtnHwCheckClass.setCompoundDrawablesWithIntrinsicBounds(img, null,
					null, null);

			mbtnHwCheckClass.setSelected(false);
			mbtnHwCheckUser.setSelected(true);
		} else if (mCmt_targetTypeID == 1) {
			// 반
			mTxtSelectName.setText("반별 " + mTxtTopTitle.getText().toString());
			mBtnSelectClassUser.setVisibility(View.VISIBLE);
			mBtnSelectClassUser.setText("반 수정");
			mbtnHwCheckUser.setCompoundDrawablesWithIntrinsicBounds(img, null,
					null, null);
			mbtnHwCheckClass.setSelected(true);
			mbtnHwCheckUser.setSelected(false);
		} else {
			// 전체
			mTxtSelectName.setText("전체 " + mTxtTopTitle.getText().toString());
			mBtnSelectClassUser.setVisibility(View.GONE);
		}

		// 서브타입 -> 반, 원생 배열 가져오는 API 호출
		if (mCmt_targetTypeID != 0) {
			// The fetch is asynchronous; the class or student summary is filled only once its
			// callback succeeds.
			callApi_GetCommunityTargetList();
		}

		// 중요 알림장 or 전체 알림장
		if (isImportant == 1) {
			mBtnImportantCheck.setSelected(true);
		} else {
			mBtnImportantCheck.setSelected(false);
		}

		// 제출일
		if (!FormatUtil.isNullorEmpty(submitDt)) {
			mBtnSubmitDate.setText(submitDt);
		}

		// 타이틀 세팅
		mEdtTitle.setText(contentTitle);

		// 내용 세팅
		mEdtContent.setText(contentBody);

		try {

			// Fills the byte counter for the loaded body, using the same EUC-KR measure as the
			// text watcher.
			mByteValue = contentBody.getBytes("EUC-KR");

			int byteSize = mByteValue.length;
			mTxtByteCheck.setText(byteSize + "/2000" + "byte");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Stored attachments take precedence; the video tile is built only when the post has no
		// attachment rows.
		if (mEntityAttach != null && mEntityAttach.length() > 0) {
			setAttachContents(mEntityAttach);
		} else {
			if (youtubekey != null && youtubekey.length() > 0) {
				addMovie();
			}
		}

	}

	/**
	 * Sends the post's community ID as the schedule ID together with the stored target type; a
	 * failure is ignored, which leaves the selection section empty.
	 */
	private void callApi_GetCommunityTargetList() {
		int u_appNumber = mU_AppNumber;
		int scm_scheduleID = mCmt_communityID;
		int scm_targetTypeID = mCmt_targetTypeID;
		MyHttpClient httpClient = CallApi.getInstance(getContext())
				.GetCommunityTargetList(u_appNumber, scm_scheduleID,
						scm_targetTypeID);
		httpClient.addProgress(getContext());
		httpClient.execute(new MyHttpCallback(getContext(), httpClient) {
			@Override
			protected void resultSuccess(Call call, int result, String resultMsg,
										 JSONObject objData, Response response) {
				if (result > 0) {

					// A missing "entity" array becomes an empty one, so later length checks never
					// meet null.
					mSelectClassUserList = new JSONArray();
					mSelectClassUserList = JSONUtil.getJSONArray(objData,
							"entity");
					if (mSelectClassUserList == null)
						mSelectClassUserList = new JSONArray();
					if (mCmt_targetTypeID == 1) {
						setSectionClass();
					} else if (mCmt_targetTypeID == 2) {
						setSectionUser();
					}

				}
			}

			@Override
			protected void resultFailure(Call call, String errorMessage) {

			}
		});
	}

	/**
	 * Sorts the rows into link, file and image buckets; other type IDs are dropped. Images go into
	 * both image lists, and files and links into fixed two-slot lists.
	 */
	private void setAttachContents(JSONArray mEntityAttach) {

		int cmta_attachTypeID = 0;

		if (mEntityAttach == null)
			mEntityAttach = new JSONArray();

		int size = mEntityAttach.length();

		JSONArray aUrl = new JSONArray();
		JSONArray aFile = new JSONArray();
		JSONArray aImage = new JSONArray();

		if (size > 0) {
			for (int i = 0; i < size; i++) {
				JSONObject object = JSONUtil.getJSONObject(mEntityAttach,
						i);
				cmta_attachTypeID = JSONUtil.getInteger(object,
						"cmta_attachTypeID");

				switch (cmta_attachTypeID) {
					case 1: {
						aUrl.put(object);
						break;
					}
					case 2: {
						aFile.put(object);
						break;
					}
					case 3: {
						aImage.put(object);
						break;
					}
				}

			}

			urlCnt = aUrl.length();
			fileCnt = aFile.length();
			int imgCnt = aImage.length();

			if (imgCnt > 0) {
				for (int i = 0; i < imgCnt; i++) {
					JSONObject object = JSONUtil.getJSONObject(aImage, i);
					String image = JSONUtil.getString(object,
							"cmta_attachInfo");
					mImageList.add(image);

					// For "/upload/app/abc.jpg" the name becomes "abc.jpg" and the ID
					// "WEB_IMG_abc"; the path keeps the server-relative form, which addImage
					// recognises by its "/upload" prefix.
					String[] imgSalit = image.split("/");
					String fileName = imgSalit[imgSalit.length - 1];
					VoImgInfo imgInfo = new VoImgInfo();
					imgInfo.setImageName(fileName);
					String[] startfix = fileName.split("\\.");
					imgInfo.setImageID("WEB_IMG_" + startfix[0]);
					imgInfo.setImagePath(image);
					mUploadImageList.add(imgInfo);
				}

				// mStartType 0 marks server images, so the footer's video option does not warn
				// about removing photos, since that warning is only for 1 or 2.
				mAttachTypeID = 3;
				// 0 : 기존 이미지
				mStartType = 0;

				addImages();
			}

			if (fileCnt > 0) {
				if (mFilePathList == null) {

					mFileNameList = new ArrayList<String>();
					mFilePathList = new ArrayList<String>();
					mFileSizeList = new ArrayList<String>();
					mFileIDList = new ArrayList<String>();

					// Padding to two empty slots lets set(i) work for i of 0 and 1; only two file
					// rows fit these lists.
					for (int i = 0; i < 2; i++) {
						mFileNameList.add("");
						mFilePathList.add("");
						mFileSizeList.add("");
						mFileIDList.add("");
					}

				}

				mLayoutAttachWrap.setVisibility(View.VISIBLE);

				for (int i = 0; i < fileCnt; i++) {
					JSONObject object = JSONUtil.getJSONObject(aFile, i);
					int varAttachID = JSONUtil
							.getInteger(object, "cmta_attachTypeID", -1);
					String varCmta_attachID = JSONUtil.getString(object,
							"cmta_attachID", "");

					String varCmta_attachInfo = JSONUtil.getString(object,
							"cmta_attachInfo", "");
					String fullAttachPath = "";
					String shortAttachPath = "";
					// The server URL is prefixed only to take the last path segment as the shown
					// name, e.g. ".../files/report.pdf" gives "report.pdf"; the path list keeps
					// the relative value.
					fullAttachPath = Constants.SERVER_URL + varCmta_attachInfo;

					shortAttachPath = fullAttachPath.substring(
							fullAttachPath.lastIndexOf("/") + 1,
							fullAttachPath.length());

					String varCmta_attachSize = JSONUtil.getString(object,
							"cmta_attachSize", "0KB");

					// An empty attachInfo leaves the whole method at once, so the link section and
					// the final visibility check are skipped too.
					if (FormatUtil.isNullorEmpty(varCmta_attachInfo)) {
						return;
					} else {
						mTxtFileCnt
								.setText(AndroidExceptUtil
										.fromHtml("<font>파일첨부 </font><font color = '#f7765c'>"
												+ fileCnt
												+ "</font><font>/2</font>"));

						mFileNameList.set(i, shortAttachPath);
						mFilePathList.set(i, varCmta_attachInfo);
						mFileSizeList.set(i, varCmta_attachSize);
						mFileIDList.set(i, varCmta_attachID);

						// mAttachFile1 and mAttachFile2 feed the unsaved-changes check in
						// onBackPressed.
						if (!FormatUtil
								.isNullorEmpty(mFilePathList.get(0)))
							mAttachFile1 = mFilePathList.get(0);

						if (!FormatUtil.isNullorEmpty(mFilePathList.get(1)))
							mAttachFile2 = mFilePathList.get(1);
					}
				}
			}

			if (urlCnt > 0) {
				// The same two-slot padding as for files; an empty string means an empty slot.
				if (mUrlLinkList == null) {
					mUrlLinkList = new ArrayList<String>();
					for (int i = 0; i < 2; i++)
						mUrlLinkList.add("");
				}

				mLayoutAttachWrap.setVisibility(View.VISIBLE);
				mTxtUrlCnt
						.setText(AndroidExceptUtil
								.fromHtml("<font>링크 </font><font color = '#f7765c'>"
										+ urlCnt
										+ "</font><font>/2</font>"));

				for (int i = 0; i < urlCnt; i++) {
					JSONObject object = JSONUtil.getJSONObject(aUrl, i);
					String link = JSONUtil.getString(object,
							"cmta_attachInfo");
					mUrlLinkList.set(i, link);

					if (!FormatUtil.isNullorEmpty(mUrlLinkList.get(0)))
						mAttachLink1 = mUrlLinkList.get(0);

					if (!FormatUtil.isNullorEmpty(mUrlLinkList.get(1)))
						mAttachLink2 = mUrlLinkList.get(1);
				}

			}

			LogUtil.d("mFilePathList = " + mFilePathList);
			LogUtil.d("mFileNameList = " + mFileNameList);
			LogUtil.d("mFileSizeList = " + mFileSizeList);
			LogUtil.d("mFileIDList = " + mFileIDList);
			LogUtil.d("mUrlLinkList = " + mUrlLinkList);

			// Hides the attachment bar again when the rows held only images.
			if (fileCnt == 0 && urlCnt == 0)
				mLayoutAttachWrap.setVisibility(View.GONE);

		}

	}

	/**
	 * 백그라운드 쓰레드에서 이미지 회전 보정 및 리사이즈 작업
	 *
	 * @param handler
	 *            UI 쓰레드에 명령을 보내기 위한 핸들러
	 * @param imagePaths
	 *            리사이징 보정 작업할 이미지 패스들
	 */
	public void saveUpdateLotateResizeBitmap(final Handler handler,
                                             final ArrayList<String> imagePaths) {

		// Output index i always matches input index i, so the upload's imgfileN numbering follows
		// the order of mImageList.
		new Thread(new Runnable() {
			@Override
			public void run() {

				int size = imagePaths.size();

				String imageTempArray[] = new String[size];

				boolean isSampling = false;
				for (int i = 0; i < size; i++) {
					String oriImagePath = imagePaths.get(i);
					LogUtil.d("saveLotateResizeBitmap[" + i + "]", "시작 oriImagePath : " + oriImagePath);

					LogUtil.d("saveLotateResizeBitmap[" + i + "]", "TYPE -> : " + getContentResolver().getType(Uri.parse(oriImagePath)));

					// Server-relative paths are not local files and pass through unchanged; the
					// multipart step later sends them by URL with size -1.
					if (!new File(oriImagePath).exists()) {
						imageTempArray[i] = oriImagePath;
						continue;
					}

					// 이미지 방향(회전여부) 파악
					int degree = ImageUtil.getPhotoOrientationDegree(oriImagePath);

					// 이미지 사이즈 파악
					int[] imageSize = ImageUtil.getImageSize(oriImagePath);
					// An image whose size cannot be read is sent as it is, as a missing one is.
					if (imageSize == null) {
						imageTempArray[i] = oriImagePath;
						continue;
					}

					LogUtil.d("saveLotateResizeBitmap[" + i + "]", "degree=" + degree);
					LogUtil.d("saveLotateResizeBitmap[" + i + "]", "size=" + imageSize[0] + "/" + imageSize[1]);

					// Rotated images are decoded, turned by the EXIF degree and written as a new
					// PNG in the external cache directory.
					if (degree != 0) { // 90,180,270  중 하나(방향 비정상)

						LogUtil.d("saveLotateResizeBitmap[" + i + "]", "방향비정상");
						Bitmap resizedImg = null;
						Bitmap bitmap = null;
						int insampleSize = 1;

						// 쓸 파일 만들기
						final File parentDir = getExternalCacheDir();
						final File makedCacheFile = new File(parentDir, System.currentTimeMillis() + ".png");
						// 리사이징 조건 검토
						if (imageSize[0] > 1920 || imageSize[1] > 1920) {
							LogUtil.d("saveLotateResizeBitmap[" + i + "]", "리사이즈됨");
							insampleSize = 2;
						}
						Matrix matrix = new Matrix();
						matrix.postRotate(degree); // 회전값 입력
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						boolean isFail = true;

						// 메모리 부족 시 샘플링을 키워가며 재시도
						do {
							LogUtil.d("saveLotateResizeBitmap[" + i + "]", "카피 시도 : " + insampleSize);
							try {
								LogUtil.d("saveLotateResizeBitmap[" + i + "]", "insampleSize count = " + insampleSize);
								// The decoder gets double the counter: a small image tries sample
								// sizes 2, 4, 6, 8 and 10, and a large one 4, 6, 8 and 10; once
								// the counter passes 5 the slot is set to "".
								options.inSampleSize = insampleSize * 2;
								bitmap = BitmapFactory.decodeFile(oriImagePath,	options);
								// outWidth and outHeight are filled in by the decode just made, so
								// they are the sampled size, matching the bitmap passed in.
								resizedImg = Bitmap.createBitmap(bitmap, 0,	0,
										options.outWidth, options.outHeight,
										matrix, true);
								bitmap.recycle();

								FileOutputStream fos = null;
								try {
									makedCacheFile.createNewFile();
									fos = new FileOutputStream(makedCacheFile);
									resizedImg.compress(
											Bitmap.CompressFormat.PNG, 100, fos);
									// Only a successful write ends the retry loop; the slot then
									// points at the new cache file.
									isFail = false;
									imageTempArray[i] = makedCacheFile.getAbsolutePath();
								} catch (IOException e) {
									imageTempArray[i] = "";
									e.printStackTrace();
									// 파일 저장 실패는 재시도하지 않는다.
									break;
								} finally {
									try {
										if (fos != null) {
											fos.close();
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							} catch (OutOfMemoryError e) {
								insampleSize++;
								if (insampleSize > 5) {
									imageTempArray[i] = "";
									break;
								}
								e.printStackTrace();
							} finally {

								// Both bitmaps are freed after every attempt, since a written
								// result is already on disk and a failed one must release memory
								// before the next try.
								if (bitmap != null) {
									bitmap.recycle();
								}

								if (resizedImg != null) {
									resizedImg.recycle();
									resizedImg = null;
								}

								System.gc();

							}

						} while (isFail);

					} else { //  0 (방향 정상)
						LogUtil.d("saveLotateResizeBitmap[" + i + "]", "방향정상");

						// Set as a fallback, but the decode and save below always replace it with
						// the cache copy.
						imageTempArray[i] = oriImagePath;

						int insampleSize = 1;
						isSampling = false;

						// 회전이 필요없으니 회전시켜주지 않음.
						// 리사이징 조건 검토
						if (imageSize[0] > 1920 || imageSize[1] > 1920) {
							LogUtil.d("saveLotateResizeBitmap[" + i + "]", "리사이즈됨");
							insampleSize = 2;
							isSampling = true;
						}

						LogUtil.d("saveLotateResizeBitmap[" + i  + "]", "insampleSize count = " + insampleSize);
						BitmapFactory.Options options = new BitmapFactory.Options();

						// Upright images get no rotation: small ones are decoded at full size
						// (sample 1) and large ones at sample 4.
						if (isSampling) {
							options.inSampleSize = insampleSize * 2;
						} else {
							options.inSampleSize = insampleSize;
						}
						Bitmap bitmap = BitmapFactory.decodeFile(oriImagePath, options);

						final File parentDir = getExternalCacheDir();
						final File makedCacheFile = new File(parentDir, System.currentTimeMillis() + ".png");

						// Even small upright images are re-encoded, so the upload always sends a
						// cache copy and not the gallery file.
						ImageUtil.SaveBitmapToFileCache(bitmap, makedCacheFile.getAbsolutePath());

						bitmap.recycle();

						imageTempArray[i] = makedCacheFile.getAbsolutePath();

					}

				}

				// The String[] goes to the submit handler as msg.obj, which passes it to
				// callApi_MultipartUplad.
				Message m = new Message();
				m.obj = imageTempArray;
				handler.sendMessage(m);
			}
		}).start();
	}

	/**
	 * 최대 입력 제한
	 * 
	 * @param edittext
	 */
	protected void limitAlert(final EditText edittext, String content) {
		// Runs only for the first overflow; the field loses focus while the dialog shows, and
		// closing it resets the counter and restores focus.
		if (mIsShowAlertCnt == 1) {

			edittext.setFocusable(false);

			Alert alert = new Alert();
			alert.setOnCloseListener(new Alert.OnCloseListener() {
				@Override
				public void onClose(DialogInterface dialog, int whichButton) {
					mIsShowAlertCnt = 0;
					edittext.setFocusableInTouchMode(true);
					edittext.setFocusable(true);
					edittext.requestFocus();
				}
			});

			alert.commonAlertNotitle(getContext(), content, false);

		}

	}

	/**
	 * Callers pass true when leaving input (back key, submit, pause, link result) and false when a
	 * field is touched; only true with an active input connection goes past the check.
	 */
	public static void keyPadCheck(final Context context, boolean isEditMode) {

		InputMethodManager iMm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (iMm.isAcceptingText() && isEditMode) {

			Handler keyPadHandler = new Handler();
			keyPadHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 300);
		}
	}

	/** 사진첨부 관련 작업 이미지 레이아웃 추가작업용 */

	private static LinearLayout mBottomSection;
	private RequestManager mGlideRequestManager;
	private LinearLayout mLayoutBaseImgWrap;
	private LinearLayout mImgContainer;
	private TextView mTxtImgsCnt;

	// 갤러리 리스트 업
	private ArrayList<String> mImageList = new ArrayList<String>();
	// 이미지 정보를 담기위한 별도 리스트
	private ArrayList<VoImgInfo> mUploadImageList = new ArrayList<VoImgInfo>();

	/**
	 * Caps both the camera check and the gallery picker, and stops addPlus from adding a
	 * placeholder once the strip has this many tiles.
	 */
	private int mImageMaxCount = 5;

	private Handler mImgSetHandler;

	// 1 : 링크 2: 파일 3: 이미지
	private int mAttachTypeID = 0;
	// 0 : 기존 이미지 1 : 카메라 2: 갤러리 4: 동영상
	private int mStartType = -1;

	public final int ATTACH_TYPE_IMAGE = 3;
	public final int ATTACH_TYPE_FILE = 2;
	public final int ATTACH_TYPE_URL = 1;

	private MediaScannerConnection mMediaScanner;
	private Dialog mProgress = null;
	private String mPicturePath;
	private int mIsShowAlertCnt = 0;

	/** 첨부파일 */
	private ArrayList<String> mFileNameList = null;
	/**
	 * These file lists hold two slots each once created, with "" marking an empty slot; null means
	 * no file was ever attached.
	 */
	private ArrayList<String> mFilePathList = null;
	private ArrayList<String> mFileSizeList = null;
	private ArrayList<String> mUrlLinkList = null;
	private ArrayList<String> mFileIDList = null;
	/**
	 * Copies of the first two file paths and links, read only by onBackPressed to see if anything
	 * was attached.
	 */
	private String mAttachFile1 = "";
	private String mAttachFile2 = "";
	private String mAttachLink1 = "";
	private String mAttachLink2 = "";

	/**
	 * Counts of filled slots, used for the "n/2" labels and to hide the attachment bar when both
	 * are zero.
	 */
	private int fileCnt = 0;
	private int urlCnt = 0;

	// layout
	private LinearLayout mLayoutAttachWrap;
	private TextView mTxtUrlCnt;
	private TextView mTxtFileCnt;
	private Button mBtnUrlView;
	private Button mBtnFileView;

	// 서버에서 지워야할 파일들 삭제 (경로만)
	private ArrayList<String> mDeleteFileList;
	/**
	 * The output URI handed to the camera; a null value in the camera result counts as a failed
	 * capture.
	 */
	private Uri mCameraPhotoUri;

	/**
	 * 이미지 목록으로 썸네일 영역을 다시 구성
	 */
	private void addImages() {

		// Rebuilds the strip from scratch so tiles always match mImageList, then addPlus appends
		// the empty slot if there is room.
		int size = mImageList.size();

		mImgContainer.removeAllViews();

		for (int i = 0; i < size; i++) {
			addImage(mImageList.get(i));
		}

		addPlus();

	}

	/**
	 * Every image tile gets its imgWrap tag set to the address it loads, and a non-null tag is
	 * what the submit check and addPlus read as a filled slot.
	 */
	private void addImage(final String imagePath) {

		// 기본 셋팅
		int size = (int) ImageUtil.dipToPixel(getContext(), 58);
		LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(size, size);
		View view = InflateUtil.inflate(getContext(),
				R.layout.item_write_imgs, null);

		// 이미지 붙여넣기
		mImgContainer.addView(view, containerLp);

		// 리소스들 핸들링
		RelativeLayout imgWrap = (RelativeLayout) view
				.findViewById(R.id.imgWrap);
		MyImageView img = (MyImageView) view.findViewById(R.id.img);

		ImageButton btnX = (ImageButton) view.findViewById(R.id.btnX);

		// Server paths under "/upload" are switched from "/app/" to "/app100/", e.g.
		// "/upload/app/x.jpg" becomes "/upload/app100/x.jpg" before the image server prefix and
		// the 50-pixel thumbnail conversion.
		if (imagePath.startsWith("/upload")) { // 직접넣은 url 이미지

			String converPath = imagePath.replace("/app/", "/app100/");
			String leadImagePath = Constants.IMG_SERVER_URL + converPath;

			String imgUrl = MyImageView
					.convertImgUrl(leadImagePath, 50);
			mGlideRequestManager.load(imgUrl).asBitmap()
					.centerCrop()
					.override(50, 50)
					.error(R.drawable.img_noimg).thumbnail(0.1f)
					.into(img);
			imgWrap.setTag(imgUrl);
		} else if (new File(imagePath).isFile()) { // 카메라 넣은 이미지
			mGlideRequestManager.load(imagePath).asBitmap().centerCrop().override(50, 50)
					.error(R.drawable.img_noimg).thumbnail(0.1f).into(img);
			imgWrap.setTag(imagePath);
		} else { // 직접넣은 이미지
			String imgUrl = Constants.IMG_SERVER_URL + imagePath;
			imgUrl = MyImageView.convertImgUrl(imgUrl, 50);
			mGlideRequestManager.load(imgUrl).asBitmap().centerCrop().override(50, 50)
					.error(R.drawable.img_noimg).thumbnail(0.1f).into(img);
			imgWrap.setTag(imgUrl);
		}

		// 삭제기능 추가
		btnX.setVisibility(View.VISIBLE);

		// Removes the tile and the matching entries from both lists, and queues the path for
		// server deletion; addPlus runs only when a matching VoImgInfo was found.
		btnX.setOnClickListener(view1 -> {
			mImgContainer.removeView((View) view1.getParent());
			mImageList.remove(imagePath);
			// The first VoImgInfo with an equal path is removed, which keeps the two lists
			// parallel.
			for (int i = 0; i < mUploadImageList.size(); i++) {
				String compareStr = ((VoImgInfo) mUploadImageList
						.get(i)).getImagePath();
				if (compareStr.equals(imagePath)) {
					mUploadImageList.remove(i);
					LogUtil.i("삭제한 이미지  = " + imagePath);
					LogUtil.i("남은 이미지  = " + mImageList);
					LogUtil.i("남은 이미지  = " + mUploadImageList);

					mDeleteFileList.add(imagePath);

					addPlus();

					if (mImageList.size() == 0) {
						mStartType = -1;
					}
					break;
				}
			}
		});
	}

	/**
	 * Replaces the whole strip with one video tile, so the count reads 1/1 and no add slot is
	 * shown beside it.
	 */
	private void addMovie() {

		mImgContainer.removeAllViews();

		// 기본 셋팅
		int size = (int) ImageUtil.dipToPixel(getContext(), 58);
		LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(size, size);
		View view = InflateUtil.inflate(getContext(),
				R.layout.item_write_imgs, null);

		// 이미지 붙여넣기
		mImgContainer.addView(view, containerLp);

		mLayoutBaseImgWrap.setVisibility(View.VISIBLE);
		mTxtImgsCnt.setText(Html
				.fromHtml("<font>동영상 </font><font color = '#f7765c'>"
						+ mImgContainer.getChildCount()
						+ "</font><font>/" + 1 + "</font>"));

		// 리소스들 핸들링
		RelativeLayout imgWrap = (RelativeLayout) view
				.findViewById(R.id.imgWrap);
		ImageButton btnX = (ImageButton) view.findViewById(R.id.btnX);
		MyImageView img = (MyImageView) view.findViewById(R.id.img);

		// 삭제기능 추가
		btnX.setVisibility(View.VISIBLE);
		mGlideRequestManager.load(R.drawable.img_movie)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.bitmapTransform(new CropCircleTransformation(getContext()))
				.into(img);

		// Clearing the key and mStartType lets addPlus add a fresh empty slot and allows photos
		// again without the warning.
		btnX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImgContainer.removeView((View) v.getParent());
				mLayoutBaseImgWrap.setVisibility(View.GONE);
				youtubekey = null;
				mStartType = -1;
				addPlus();
			}
		});

	}

	/**
	 * Keeps at most one empty placeholder at the end of the strip: with 2 image tiles it adds a
	 * third, empty one; with 5 it adds none; with 0 it adds one and hides the strip.
	 */
	private void addPlus() {

		int currentChildCount = mImgContainer.getChildCount();
		View lastChild = null;
		mTxtImgsCnt.setText(AndroidExceptUtil.fromHtml("<font>사진 </font>"
				+ "<font color = '#f7765c'>" + mImageList.size()
				+ "</font><font>/" + mImageMaxCount + "</font>"));

		// 사진 갯수제한을 넘길 경우
		if (currentChildCount >= mImageMaxCount) {

			if (mLayoutBaseImgWrap.getVisibility() != View.VISIBLE) {
				mLayoutBaseImgWrap.setVisibility(View.VISIBLE);
			}

			return;
		}

		if (currentChildCount > 0) {

			// 준비된 뷰를 보여준다.
			if (mLayoutBaseImgWrap.getVisibility() != View.VISIBLE) {
				mLayoutBaseImgWrap.setVisibility(View.VISIBLE);
			}

			// A last tile that is already an empty placeholder is reused below, so repeated calls
			// do not stack empty slots.
			lastChild = mImgContainer.getChildAt(currentChildCount - 1);

		} else if (currentChildCount == 0) { // 비어있을 경우

			// 사진 옵션을 가린다.
			mLayoutBaseImgWrap.setVisibility(View.GONE);

		}

		// 꽉찬 마지막 이미지 아니면 빈 이미지 추가작업...
		if (lastChild == null) {

			// 기본 셋팅
			int size = (int) ImageUtil.dipToPixel(getContext(), 58);
			LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(size, size);
			View view = InflateUtil.inflate(getContext(),
					R.layout.item_write_imgs, null);

			// 이미지 붙여넣기
			mImgContainer.addView(view, containerLp);
			lastChild = view;
		}

		// 리소스들 핸들링
		RelativeLayout imgWrap = (RelativeLayout) lastChild
				.findViewById(R.id.imgWrap);

		MyImageView img = (MyImageView) lastChild.findViewById(R.id.img);

		// A single tile with a null tag is just the placeholder, so the strip stays hidden until
		// an image arrives.
		if (currentChildCount == 1) { // 등록된게 없으나 이미지를 띄어봤을때

			if (imgWrap.getTag() == null) { // 등록된 사진이 없을 경우
				mLayoutBaseImgWrap.setVisibility(View.GONE);
			}

		}

		LogUtil.d("addPlus img = " + imgWrap.getTag());
		LogUtil.d("addPlus size = " + currentChildCount);

		// The last tile holds an image, so a new tile is added to become the empty slot.
		if (imgWrap.getTag() != null) {

			// 기본 셋팅
			int size = (int) ImageUtil.dipToPixel(getContext(), 58);
			LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(size, size);
			View view = InflateUtil.inflate(getContext(),
					R.layout.item_write_imgs, null);

			// 이미지 붙여넣기
			mImgContainer.addView(view, containerLp);
			lastChild = view;

			imgWrap = (RelativeLayout) lastChild.findViewById(R.id.imgWrap);

			img = (MyImageView) lastChild.findViewById(R.id.img);
		}

		// 빈 이미지 처리
		img.setImageResource(R.drawable.empty);
		imgWrap.setTag(null);

		ImageButton btnX = (ImageButton) lastChild.findViewById(R.id.btnX);
		btnX.setVisibility(View.INVISIBLE);

		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommonAlert();
			}
		});

	}

	/**
	 * 아직 사진첨부가 안된 아이템 대기표를 클릭했을 때 호출
	 */
	public void showCommonAlert() {
		// Button 1 opens the camera and button 2 the gallery; when a video is attached (mStartType
		// 3 or 4) a confirm dialog comes first.
		Alert alert = new Alert();
		alert.setOnCloseListener(new Alert.OnCloseListener() {
			@Override
			public void onClose(DialogInterface dialog, int whichButton) {
				if (whichButton == 1) {
					if (mStartType == 3 || mStartType == 4) {
						Alert alert = new Alert();
						alert.setOnCloseListener(new Alert.OnCloseListener() {
							@Override
							public void onClose(DialogInterface dialog,
									int whichButton) {
								if (1 == whichButton) {
									takeCamera();
								}
							}
						});
						alert.commonAlertNotitle(getContext(),
								"사진을 첨부하시면, 선택했던 동영상은 삭제됩니다.", "확인", "취소", true);
					} else {
						takeCamera();
					}
				} else if (whichButton == 2) {
					if (mStartType == 3 || mStartType == 4) {
						Alert alert = new Alert();
						alert.setOnCloseListener(new Alert.OnCloseListener() {
							@Override
							public void onClose(DialogInterface dialog,
									int whichButton) {
								if (1 == whichButton) {
									takeAlbum();
								}
							}
						});
						alert.commonAlertNotitle(getContext(),
								"사진을 첨부하시면, 선택했던 동영상은 삭제됩니다.", "확인", "취소", true);
					} else {
						takeAlbum();
					}
				}
			}
		});

		alert.alertCommonV4(getContext(), "촬영하기", "사진선택");

	}

	/**
	 * Children 0 to 4 map to gallery, camera, link, file and video through their tags. Albums hide
	 * link and file, and other types hide video, so footerMenuView[4] must exist and the menu
	 * needs five children.
	 */
	protected void showFooterMenu() {
		LinearLayout menuAddItem = (LinearLayout) findViewById(R.id.menuAddItem);
		menuAddItem.setVisibility(View.VISIBLE);
		menuAddItem.bringToFront();
		menuAddItem.setFocusable(true);

		LinearLayout[] footerMenuView = new LinearLayout[5];

		int footerCount = menuAddItem.getChildCount();
		for (int i = 0; i < footerCount; i++) {
			footerMenuView[i] = (LinearLayout) menuAddItem.getChildAt(i);

			// 앨범은 링크, 파일 첨부 메뉴를 숨긴다.
			if (mCommunityType == 1 && (i == 2 || i == 3)) {
				footerMenuView[i].setVisibility(View.GONE);
				continue;
			}

			footerMenuView[i].setTag(i);
			footerMenuView[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int menuKey = (int) v.getTag();
					switch (menuKey) {
						case 0: // 갤러리
							if (mStartType == 3 || mStartType == 4) {
								Alert alert = new Alert();
								alert.setOnCloseListener(new Alert.OnCloseListener() {
									@Override
									public void onClose(DialogInterface dialog,
														int whichButton) {
										if (1 == whichButton) {
											takeAlbum();
										}
									}
								});
								alert.commonAlertNotitle(getContext(),
										"사진을 첨부하시면, 선택했던 동영상은 삭제됩니다.", "확인", "취소",
										true);
							} else {
								takeAlbum();
							}

							break;
						case 1: // 카메라
							if (mStartType == 3 || mStartType == 4) {
								Alert alert = new Alert();
								alert.setOnCloseListener(new Alert.OnCloseListener() {
									@Override
									public void onClose(DialogInterface dialog,
														int whichButton) {
										if (1 == whichButton) {
											takeCamera();
										}
									}
								});
								alert.commonAlertNotitle(getContext(),
										"사진을 첨부하시면, 선택했던 동영상은 삭제됩니다.", "확인", "취소",
										true);
							} else {
								takeCamera();
							}
							break;
						case 2: // 링크
							showAttachAlert(SHOW_TYPE_URL);
							break;
						case 3: // 파일 첨부
							showAttachAlert(SHOW_TYPE_FILE);
							break;
						case 4: // 유튜브
							// The warning about dropping photos appears only for camera (1) or
							// gallery (2) images, not for server images (0).
							if (mStartType == 1 || mStartType == 2) {
								Alert alert = new Alert();
								alert.setOnCloseListener(new Alert.OnCloseListener() {
									@Override
									public void onClose(DialogInterface dialog,
														int whichButton) {
										if (1 == whichButton) {
											showYouTube();
										}
									}
								});
								alert.commonAlertNotitle(getContext(),
										"동영상을 첨부하시면, 선택했던 사진은 삭제됩니다.", "확인", "취소",
										true);
							} else {
								showYouTube();
							}
							break;
					}
				}
			});
		}

		if (mCommunityType != 1) {
			footerMenuView[4].setVisibility(View.GONE);
		}

	}

	/**
	 * The chosen key comes back in onActivityResult under REQCODE_YOUTUBE as the "RESULTDATA"
	 * extra.
	 */
	private void showYouTube() {
		Intent intent = new Intent();
		intent.setClass(this, AlertAtvAttachYouTube.class);
		startActivityForResult(intent, REQCODE_YOUTUBE);
	}

	public void takeCamera() {

		// 권한 체크 로직
		String[] PERMISSIONS = {Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE};
		AndroidExceptUtil.checkPermission(
				getContext(),
				"사진을 촬영/첨부하기 위해서 권한 설정이 필요합니다.",
				PERMISSIONS,
				new PermissionListener() {

					@Override
					public void onPermissionGranted() {

						// Checked after the permission is granted, so a full strip shows a limit
						// notice instead of opening the camera.
						if (mImageList.size() >= mImageMaxCount) {

							Alert alert = new Alert();
							alert.setOnCloseListener(new Alert.OnCloseListener() {
								@Override
								public void onClose(DialogInterface dialog,
										int whichButton) {
								}
							});

							alert.commonAlertNotitle(getContext(), "사진은 최대 "
									+ mImageMaxCount + "장까지 첨부 가능합니다.", true);
							return;
						}

						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyyMMdd_HHmmss");
						String getTime = dateFormat.format(new Date(System
								.currentTimeMillis()));
						String newFileName = getTime + ".png";

						// The photo goes to a subfolder of the public Pictures directory, named by
						// the capture time as yyyyMMdd_HHmmss.png.
						File path = new File(Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/통통통/");
						if (!path.isDirectory()) {
							path.mkdir();
						}

						File mPictureFile = new File(path.getAbsolutePath(),
								newFileName);

						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// Saved for the media scanner, which scans this path once the camera
						// result arrives.
						mPicturePath = mPictureFile.getPath();

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							mCameraPhotoUri = FileProvider.getUriForFile(getApplicationContext(),
								getPackageName() + ".fileprovider", mPictureFile);
						} else {
							mCameraPhotoUri = Uri.fromFile(mPictureFile);
						}
						intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraPhotoUri);

						startActivityForResult(intent, 6888);

					}

					@Override
					public void onPermissionDenied(ArrayList<String> deniedPermissions) {
						Alert.toastShort(getContext(), "해당 기능을 실행할 수 없습니다.");
					}
				}

		);
	}

	private void takeAlbum() {

		// 권한 체크 로직
		String[] PERMISSIONS = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
		AndroidExceptUtil.checkPermission(
				getContext(),
				"사진을 촬영/첨부하기 위해서 권한 설정이 필요합니다.",
				PERMISSIONS,
				new PermissionListener() {

					@Override
					public void onPermissionGranted() {

						// The picker gets the current VO list and the cap, and returns a full
						// replacement list under request 1000.
						Intent intent = new Intent(getContext(),
								AtvAlbumFolderGrid.class);
						intent.putExtra("UPLOAD_IMAGE_LIST", mUploadImageList);
						intent.putExtra("MAX_COUNT", mImageMaxCount);
						startActivityForResult(intent, 1000);

					}

					@Override
					public void onPermissionDenied(ArrayList<String> deniedPermissions) {
						Alert.toastShort(getContext(), "해당 기능을 실행할 수 없습니다.");
					}
				}

		);

	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtil.hideKeyPad(mEdtTitle, true);
		CommonUtil.hideKeyPad(mEdtContent, true);
	}

	@Override
	protected void onPause() {
		AtvModify.keyPadCheck(getContext(), true);
		super.onPause();
	}

	/**
	 * call api
	 */
	private void callApi_MultipartUplad(String[] files) {

		final ArrayList<JSONObject> imgInfoList = new ArrayList<JSONObject>();
		final ArrayList<JSONObject> fileInfoList = new ArrayList<JSONObject>();

		MultiPartUploader uploader = new MultiPartUploader(this);
		uploader.addFileType("attach");
		uploader.addParameter("s_schoolCode", mSchoolCode);

		if (files != null) {

			for (int i = 0; i < files.length; i++) {
				String filePath = files[i];
				File file = new File(filePath);
				
				if (file.exists()) {
					// The index follows the position in files, e.g. for [server path, local path]
					// the local file goes up as imgfile2; an empty result from a failed resize is
					// listed as a -1 entry.
					uploader.addParameter("imgfile" + (i + 1), file);
				} else {
					JSONObject obj = new JSONObject();
					JSONUtil.put(obj, "filename", filePath);
					JSONUtil.put(obj, "filesize", "-1");
					imgInfoList.add(obj);
				}
			}
		}

		if (mFilePathList != null) {

			for (int i = 0; i < mFilePathList.size(); i++) {

				String filePath = mFilePathList.get(i);

				// Empty slots are skipped, but the index still follows the slot, so a file only in
				// slot 2 goes up as attachfile2.
				if (!FormatUtil.isNullorEmpty(filePath)) {

					File file = new File(filePath);
					if (file.exists()) {
						uploader.addParameter("attachfile" + (i + 1), file);
					} else {
						JSONObject obj = new JSONObject();
						JSONUtil.put(obj, "filename", filePath);
						JSONUtil.put(obj, "filesize", "-1");
						fileInfoList.add(obj);
					}

				}
			}

		}

		uploader.HttpConnectionCallback(new InterfaceSet.HttpConnectionCallback() {

			@Override
			public void resultSuccess(int file_Count, String memo,
									  JSONObject jsonData) {
				LogUtil.d("resultSuccess = " + jsonData);

				// With an empty response nothing more happens: ProcCommunity is not called and the
				// progress dialog stays open.
				if (!FormatUtil.isNullorEmpty(jsonData)) {

					int count = JSONUtil.getInteger(jsonData, "file_count", 0);
					// Reads imgfile1 to imgfile5, the positions the new images were sent under;
					// slots absent from the response are skipped.
					for (int i = 0; i < 5; i++) {
						JSONObject object = JSONUtil
								.getJSONObject(jsonData, "imgfile"
										+ (i + 1));
						if (!FormatUtil.isNullorEmpty(object)) {
							imgInfoList.add(object);
						}
					}

					// Both attachment slots, attachfile1 and attachfile2, are read; absent ones are skipped.
					for (int i = 0; i < 2; i++) {
						JSONObject object = JSONUtil
								.getJSONObject(jsonData, "attachfile"
										+ (i + 1));
						if (!FormatUtil.isNullorEmpty(object)) {
							fileInfoList.add(object);
						}
					}

					LogUtil.d("imgInfoList = " + String.valueOf(imgInfoList));
					LogUtil.d("fileInfoList = " + String.valueOf(fileInfoList));
					callApi_ProcCommunity(imgInfoList, fileInfoList);

				}

			}

			@Override
			public void resultFailure(JSONObject jsonData, String memo) {
				LogUtil.d("resultFailure = " + jsonData);
				// The post is not saved on failure; only the progress dialog is closed.
				mTongAcaApplication.dismissCommonDialog();
			}
		});
		uploader.execute();
	}

	/**
	 * Both lists hold JSON objects with "filename" and "filesize"; a filesize of "-1" marks an
	 * item that is already on the server and is sent by URL.
	 */
	private void callApi_ProcCommunity(final ArrayList imgInfoList,
			final ArrayList fileInfoList) {

		String ids = "0";
		StringBuilder selectClassIdList = new StringBuilder();
		StringBuilder selectuserNumList = new StringBuilder();
		if (mSelectClassUserList != null && mSelectClassUserList.length() > 0) {
			for (int i = 0; i < mSelectClassUserList.length(); i++) {
				JSONObject obj = JSONUtil.getJSONObject(mSelectClassUserList, i);

				// A missing ID falls back to "0", so objects without c_classID or u_userNumber add
				// a single "0" entry.
				String classid = JSONUtil.getString(obj, "c_classID", ids);
				String userNum = JSONUtil.getString(obj, "u_userNumber", ids);

				// 쉼표로 구분된 값 단위로 중복 확인
				if (!("," + selectClassIdList).contains("," + classid + ","))
					selectClassIdList.append(classid + ",");

				if (!("," + selectuserNumList).contains("," + userNum + ","))
					selectuserNumList.append(userNum + ",");

			}

			LogUtil.d("selectClassIdList = " + selectClassIdList);
			LogUtil.d("selectuserNumList = " + selectuserNumList);
		}

		MyHttpClient client = MyHttpClient.getInstance(getContext());
		client.addCmd("ProcCommunity");
		client.addParameter("u_appNumber", mU_AppNumber);
		client.addParameter("s_schoolid", mSchoolID);
		client.addParameter("s_schoolCode", mSchoolCode);
		client.addParameter("cd_communityTypeID", mCommunityType);

		client.addParameter("cmt_communityID", mCmt_communityID);

		client.addParameter("cmt_targetTypeID", mTargetTypeID);

		// The class list goes only with type 1, while the student list is always sent, even when
		// empty.
		if (mTargetTypeID == 1) {
				client.addParameter("c_classIDList",
						selectClassIdList.toString());
		}

		client.addParameter("stUserNumberList", selectuserNumList.toString());


		client.addParameter("cmt_title", mEdtTitle.getText().toString());
		client.addParameter("cmt_contents", mEdtContent.getText().toString());

		if (mCommunityType == 4) {
			client.addParameter("alrimImportant",
					mBtnImportantCheck.isSelected() ? 1 : 0);
		} else if (mCommunityType == 41) {
			// "미지정" is the no-date label and is sent as an empty string.
			String hwSubmitDt = mBtnSubmitDate.getText().toString();
			if (hwSubmitDt.equals("미지정"))
				hwSubmitDt = "";
			client.addParameter("hwSubmitDt", hwSubmitDt);
		}

		if (imgInfoList != null) {
			for (int i = 0; i < imgInfoList.size(); i++) {
				JSONObject object = (JSONObject) imgInfoList.get(i);
				if (!FormatUtil.isNullorEmpty(object)) {

					// Numbering follows list position, so the server sees imgUrlN for kept images
					// and imgFileN with a size for new uploads.
					if (JSONUtil.getString(object, "filesize")
							.equals("-1")) {

						client.addParameter("imgUrl" + (i + 1),
								JSONUtil.getString(object, "filename"));

						client.addParameter("imgFileSize" + (i + 1), "");

					} else {

						client.addParameter("imgFile" + (i + 1),
								JSONUtil.getString(object, "filename"));

						client.addParameter("imgFileSize" + (i + 1),
								JSONUtil.getString(object, "filesize"));
					}

				}
			}

			client.addParameter("cmt_attachTypeID", "1");

		} else {
			// The video key is sent only when imgInfoList is null, that is when submit skipped the
			// multipart step, and only when it is longer than five characters.
			if (mCommunityType == 1) {
				if (youtubekey != null && youtubekey.length() > 5) {
					client.addParameter("cmt_youtubeKey", youtubekey);
					client.addParameter("cmt_attachTypeID", "3");
				}
			}

		}

		if (fileInfoList != null) {

			for (int i = 0; i < fileInfoList.size(); i++) {

				JSONObject object = (JSONObject) fileInfoList.get(i);
				if (!FormatUtil.isNullorEmpty(object)) {

					if (JSONUtil.getString(object, "filesize")
							.equals("-1")) {
						client.addParameter("attachUrl" + (i + 1),
								JSONUtil.getString(object, "filename"));
						client.addParameter("attachFileSize" + (i + 1), "");
					} else {
						client.addParameter("attachFile" + (i + 1),
								JSONUtil.getString(object, "filename"));
						client.addParameter("attachFileSize" + (i + 1),
								JSONUtil.getString(object, "filesize"));
					}
				}
			}

			client.addParameter("cmt_attachTypeID", "1");
		}

		if (mUrlLinkList != null) {

			for (int i = 0; i < mUrlLinkList.size(); i++) {

				// Links are numbered by slot and empty slots are skipped, so ["", "x"] sends only
				// attachLink2.
				String url = mUrlLinkList.get(i);
				if (!FormatUtil.isNullorEmpty(url)) {
					client.addParameter("attachLink" + (i + 1), url);
				}

			}
		}

		client.execute(new MyHttpCallback(getContext(), client) {
			@Override
			protected void resultSuccess(Call call, int result, String resultMsg,
										 JSONObject objData, Response response) {

				mTongAcaApplication.dismissCommonDialog();
				// The file deletion is queued only after the post update succeeds, and the screen
				// closes with RESULT_OK and the post index once the alert is dismissed.
				if (result > 0) {

					LogUtil.d("삭제할파일 -> " + String.valueOf(mDeleteFileList));
					CallApi.getInstance(getContext()).DeleteAttachFile(
							mDeleteFileList);

					Alert alert = new Alert();
					alert.setOnCloseListener(new Alert.OnCloseListener() {
						@Override
						public void onClose(DialogInterface dialog,
								int whichButton) {

							Intent intent = new Intent();
							intent.putExtra("BUNDLE_KEY_INDEX",
									mCmt_communityID);
							setResult(RESULT_OK, intent);

							AtvModify.this.finish();
						}
					});
					alert.commonAlert(getContext(), resultMsg, false);

				} else {

					Alert.toastLong(
							getContext(),
							getResources().getString(
									R.string.network_connect_fail));

				}

			}

			@Override
			protected void resultFailure(Call call, String errorMessage) {
				mTongAcaApplication.dismissCommonDialog();
			}
		});

	}

	/**
	 * 파일, 링크첨부 팝업
	 *
	 * @param type
	 */
	private void showAttachAlert(String type) {

		final Intent intent = new Intent();
		intent.setClass(this, AlertAtvAttachFileLink.class);
		intent.putExtra("CALL_ATV_NM", "AtvWrite");
		intent.putExtra("UI_TYPE", type);

		if (type.equals(SHOW_TYPE_FILE)) {

			// 권한 체크 로직
			String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
			AndroidExceptUtil.checkPermission(
					getContext(),
					"파일을 첨부하기 위해서 권한 설정이 필요합니다.",
					PERMISSIONS,
					new PermissionListener() {

						@Override
						public void onPermissionGranted() {

							// mFileNameList is not null only after a file was loaded or returned,
							// and then the other file lists are passed with it.
							if (mFileNameList != null) {
								intent.putStringArrayListExtra("FILE_PATH_LIST", mFilePathList);
								intent.putStringArrayListExtra("FILE_NAME_LIST", mFileNameList);
								intent.putStringArrayListExtra("FILE_SIZE_LIST", mFileSizeList);
								intent.putStringArrayListExtra("ATTACH_ID_LIST", mFileIDList);
							} else {
								intent.putStringArrayListExtra("FILE_PATH_LIST", null);
								intent.putStringArrayListExtra("FILE_NAME_LIST", null);
								intent.putStringArrayListExtra("FILE_SIZE_LIST", null);
								intent.putStringArrayListExtra("ATTACH_ID_LIST", null);
							}

							startActivityForResult(intent, 1003);

						}

						@Override
						public void onPermissionDenied(ArrayList<String> deniedPermissions) {
							Alert.toastShort(getContext(), "해당 기능을 실행할 수 없습니다.");
						}
					}

			);

		} else {

			if (mUrlLinkList != null) {
				intent.putStringArrayListExtra("URL_LINK_LIST",
						mUrlLinkList);
			} else {
				intent.putStringArrayListExtra("URL_LINK_LIST", null);
			}

			startActivityForResult(intent, 1004);
		}

	}

	/**
	 * Posting waits until the pending layout pass, so the scroll reaches the real bottom.
	 */
	public void scrollToEnd() {
		mScrollview.post(new Runnable() {

			@Override
			public void run() {
				mScrollview.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	/**
	 * call back
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		LogUtil.e("requestCode : " + requestCode);
		LogUtil.e("resultCode : " + resultCode);
		LogUtil.intent(data);

		// 1001 returns classes and 1002 returns students; each replaces the selection and redraws
		// its summary.
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {

				mSelectClassUserList = new JSONArray();
				mSelectClassUserList = JSONUtil.createArray(data
						.getStringExtra("BUNDLE_KEY_JSON"));

				setSectionClass();
			}
		} else if (requestCode == 1002) {
			if (resultCode == RESULT_OK) {

				mSelectClassUserList = new JSONArray();
				mSelectClassUserList = JSONUtil.createArray(data
						.getStringExtra("BUNDLE_KEY_JSON"));

				setSectionUser();
			}
		}

		else if (requestCode == 1000) { // 갤러리 acitivity
			if (resultCode == RESULT_OK) {

				// The gallery returns a full replacement list, and mImageList is rebuilt from it
				// so the two lists stay parallel.
				final ArrayList<VoImgInfo> fileList = (ArrayList<VoImgInfo>) data
						.getSerializableExtra("UPLOAD_IMAGE_LIST");

				mUploadImageList = fileList;

				int imageSize = mUploadImageList.size();

				mImageList.clear();
				if (imageSize > 0) {


					for (int i = 0; i < mUploadImageList.size(); i++) {
						mImageList.add(mUploadImageList.get(i).getImagePath());
					}

				}

				LogUtil.i("업로드 할 이미지 정보===================================");
				LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList.size());
				LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList);
				LogUtil.i("업로드 할 이미지 정보 = " + mImageList.size());
				LogUtil.i("업로드 할 이미지 정보 = " + mImageList);
				LogUtil.i("========================================================");

				// mStartType 2 marks gallery images, which makes the video option warn before
				// replacing them.
				if (mImageList.size() == 0) {
					mLayoutBaseImgWrap.setVisibility(View.GONE);
					mStartType = -1;
				} else {
					mLayoutBaseImgWrap.setVisibility(View.VISIBLE);
					mStartType = 2;
				}

				scrollToEnd();

				addImages();

			}
		}

		// 카메라 촬영 결과
		else if (requestCode == 6888) {
			if (resultCode == RESULT_OK) {

				try {

					// Only a one-image limit clears the strip before adding; with the limit of 5
					// set in init the new photo is appended.
					if (mImageMaxCount == 1) {
						mImageList = new ArrayList<String>();

						if (mImgContainer != null) {
							mImgContainer.removeAllViews();
						}
					}

					if (mCameraPhotoUri != null) {
						Uri imgUri = mCameraPhotoUri;
						// Starts the scan chain: connect leads to scanFile on mPicturePath, whose
						// completion posts setCaptureImg with the content URI.
						getContentResolver().notifyChange(imgUri, null);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imgUri));
						if (!mMediaScanner.isConnected()) {
							mMediaScanner.connect();
						}
					} else {
						throw new Exception();
					}

				} catch (Exception e) {

					e.printStackTrace();
					Alert.toastLong(getContext(),
							"캡쳐 이미지 로딩에 실패하였습니다.");
				}
			}

		} // 첨부파일
		else if (requestCode == 1003) { // 첨부파일 acitivity
			if (resultCode == RESULT_OK) {

				// Name, path and size lists are replaced, while mFileIDList keeps its earlier
				// values.
				mFilePathList = data.getStringArrayListExtra("FILE_PATH_LIST");
				mFileNameList = data.getStringArrayListExtra("FILE_NAME_LIST");
				mFileSizeList = data.getStringArrayListExtra("FILE_SIZE_LIST");
				ArrayList<String> deletList = data.getStringArrayListExtra("DELETE_FILE_LIST");

				LogUtil.e("AtvModify_mFileNameList = " + mFileNameList.size());
				LogUtil.e("AtvModify_mFilePathList = " + mFilePathList);
				LogUtil.e("AtvModify_mFileSizeList = " + mFileSizeList);

				if (deletList != null && !deletList.isEmpty()) {
					mDeleteFileList.addAll(deletList);
					LogUtil.e("AtvModify_mDeleteFileList = " + mDeleteFileList);
				}

				fileCnt = 0;
				// Only non-blank names count, e.g. ["a.pdf", ""] gives 1 and the label "1/2".
				for (int i = 0; i < mFileNameList.size(); i++) {

					String item = mFileNameList.get(i);

					if (item.trim().length() > 0) {
						fileCnt = fileCnt + 1;
					}

				}

				mLayoutAttachWrap.setVisibility(View.VISIBLE);

				mTxtFileCnt
						.setText(AndroidExceptUtil
								.fromHtml("<font>파일첨부 </font><font color = '#f7765c'>"
										+ fileCnt
										+ "</font><font>/2</font>"));

				if (fileCnt == 0 && urlCnt == 0) {
					mLayoutAttachWrap.setVisibility(View.GONE);
				}

				try {

					// A list shorter than two makes get(1) throw; the exception is caught and
					// mAttachFile2 keeps its earlier value.
					mAttachFile1 = mFilePathList.get(0);
					mAttachFile2 = mFilePathList.get(1);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		// 링크
		else if (requestCode == 1004) { // 링크 acitivity

			// The keypad is hidden even when the link dialog was cancelled.
			CommonUtil.hideKeyPad2(mEdtContent, getContext());
			keyPadCheck(getContext(), true);
			if (resultCode == RESULT_OK) {
				mUrlLinkList = data.getStringArrayListExtra("URL_LINK_LIST");
				LogUtil.e("AtvModify_mUrlLinkList = " + mUrlLinkList);

				urlCnt = 0;
				for (int i = 0; i < mUrlLinkList.size(); i++) {

					String item = mUrlLinkList.get(i);

					if (item.trim().length() > 0) {
						urlCnt = urlCnt + 1;
					}

				}

				mLayoutAttachWrap.setVisibility(View.VISIBLE);

				mTxtUrlCnt
						.setText(AndroidExceptUtil
								.fromHtml("<font>링크 </font><font color = '#f7765c'>"
										+ urlCnt
										+ "</font><font>/2</font>"));

				if (fileCnt == 0 && urlCnt == 0) {
					mLayoutAttachWrap.setVisibility(View.GONE);
				}

				try {

					mAttachLink1 = mUrlLinkList.get(0);
					mAttachLink2 = mUrlLinkList.get(1);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else if (requestCode == REQCODE_YOUTUBE) {

			if (resultCode == RESULT_OK) {

				// A video replaces every image, so both image lists are cleared before the single
				// video tile is drawn.
				String key = data.getStringExtra("RESULTDATA");
				youtubekey = key;

				if (mImageList.size() > 0) {
					mImageList.clear();
				}
				mUploadImageList.clear();

				mLayoutBaseImgWrap.setVisibility(View.VISIBLE);
				mImgContainer.removeAllViews();
				addMovie();
				mStartType = 4;

			}

		} else if (requestCode == 1 || requestCode == 2) {

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * 카메라로 사진찍고 들어오는 데이터 작업용
	 *
	 * @param mImageCaptureUri
	 */
	private void setCaptureImg(Uri mImageCaptureUri) {

		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.TITLE,
				MediaStore.Images.Media.MIME_TYPE };

		String sortOrder = MediaStore.Images.Media.DATE_ADDED + " desc";
		Cursor imageCursor = getContentResolver().query(mImageCaptureUri,
				projection, null, null, sortOrder);

		int columnIndex = imageCursor.getColumnIndexOrThrow(projection[0]);
		int columnData = imageCursor.getColumnIndexOrThrow(projection[1]);
		int columnDisplayName = imageCursor.getColumnIndexOrThrow(projection[2]);
		int columnSize = imageCursor.getColumnIndexOrThrow(projection[3]);

		// Only the first row is used; an empty cursor adds nothing and leaves mStartType as it
		// was.
		if (imageCursor.moveToFirst()) {

			String imgID = imageCursor.getString(columnIndex);
			String imgData = imageCursor.getString(columnData);
			String imgName = imageCursor.getString(columnDisplayName);
			String imgSize = imageCursor.getString(columnSize);

			mImageList.add(imgData);

			VoImgInfo imgInfo = new VoImgInfo();
			imgInfo.setImageID(imgID);
			imgInfo.setImagePath(imgData);
			imgInfo.setImageName(imgName);
			imgInfo.setImageSize(imgSize);
			mUploadImageList.add(imgInfo);

			addImages();
			mStartType = 1;
		}
		imageCursor.close();

	}

	// 반, 원생 선택 작업

	private void initTopClassUserSection() {
		mLayoutAlrimWrap.setVisibility(View.GONE);
		mTxtAlrimClassName.setVisibility(View.GONE);
		mTxtAlrimClassUserInfo.setVisibility(View.GONE);
		mTxtAlrimClassName.setText("");
		mTxtAlrimClassUserInfo.setText("");
		mSelectClassUserList = new JSONArray();

		if (mTargetTypeID == 1) {
			mBtnSelectClassUser.setText("반 선택");
		} else if (mTargetTypeID == 2) {
			mBtnSelectClassUser.setText("원생 선택");
		} else
			mBtnSelectClassUser.setVisibility(View.GONE);
	}

	/**
	 * Summarises the selection as the first name plus a count, e.g. classes A, B and C show "A 외
	 * 2개반", and stores all names as the tag read by the list popup.
	 */
	private void setSectionClass() {

		LogUtil.d("setSectionClass() = " + mSelectClassUserList);

		if (mSelectClassUserList == null)
			return;

		StringBuffer stringBuffer = new StringBuffer();
		// A class selection always sets the target type to 1, whichever toggle was shown.
		mTargetTypeID = 1;

		int size = mSelectClassUserList.length();

		if (size > 0) {

			mBtnSelectClassUser.setText("반 수정");
			mLayoutAlrimWrap.setVisibility(View.VISIBLE);
			mTxtAlrimClassUserInfo.setVisibility(View.VISIBLE);

			JSONObject object = JSONUtil.getJSONObject(mSelectClassUserList, 0);
			String className = JSONUtil.getString(object, "c_className", "");
			stringBuffer.append(className);

			if (size > 1) {

				ArrayList<String> itemList = new ArrayList<String>();

				for (int i = 0; i < size; i++) {
					JSONObject jObject = JSONUtil.getJSONObject(
							mSelectClassUserList, i);
					String cName = JSONUtil.getString(jObject, "c_className",
							"");
					itemList.add(cName);
				}

				stringBuffer.append(" 외 " + (size - 1) + "개반");
				mTxtAlrimClassUserInfo.setText(stringBuffer.toString());
				mTxtAlrimClassUserInfo.setTag(itemList);

			} else {

				ArrayList<String> itemList = new ArrayList<String>();
				itemList.add(stringBuffer.toString());
				mTxtAlrimClassUserInfo.setText(stringBuffer.toString());
				mTxtAlrimClassUserInfo.setTag(itemList);

			}

		} else {
			mBtnSelectClassUser.setText("반 선택");
			mLayoutAlrimWrap.setVisibility(View.GONE);
		}

	}

	/**
	 * Works like setSectionClass but for students, shown as "name 외 N명", reading mus_name and
	 * falling back to stName.
	 */
	private void setSectionUser() {
		LogUtil.d("setSectionUser() = " + mSelectClassUserList);
		if (mSelectClassUserList == null)
			return;

		StringBuffer stringBuffer = new StringBuffer();
		mTargetTypeID = 2;

		int size = mSelectClassUserList.length();

		if (size > 0) {

			mBtnSelectClassUser.setText("원생 수정");
			mLayoutAlrimWrap.setVisibility(View.VISIBLE);
			mTxtAlrimClassName.setVisibility(View.GONE);
			mTxtAlrimClassUserInfo.setVisibility(View.VISIBLE);

			JSONObject object = JSONUtil.getJSONObject(mSelectClassUserList, 0);
			String musName = JSONUtil.getString(object, "mus_name", "");

			if (FormatUtil.isNullorEmpty(musName)) {
				musName = JSONUtil.getString(object, "stName", "");
			}
			stringBuffer.append(musName);

			if (size > 1) {

				ArrayList<String> itemList = new ArrayList<String>();

				for (int i = 0; i < size; i++) {
					JSONObject jObject = JSONUtil.getJSONObject(
							mSelectClassUserList, i);
					String cName = JSONUtil.getString(jObject, "mus_name", "");

					if (FormatUtil.isNullorEmpty(cName)) {
						cName = JSONUtil.getString(jObject, "stName", "");
					}

					itemList.add(cName);
				}

				stringBuffer.append(" 외 " + (size - 1) + "명");
				mTxtAlrimClassUserInfo.setText(stringBuffer.toString());
				mTxtAlrimClassUserInfo.setTag(itemList);

			} else {

				ArrayList<String> itemList = new ArrayList<String>();
				itemList.add(stringBuffer.toString());
				mTxtAlrimClassUserInfo.setText(stringBuffer.toString());
				mTxtAlrimClassUserInfo.setTag(itemList);
			}

		} else {
			mBtnSelectClassUser.setText("원생 선택");
			mLayoutAlrimWrap.setVisibility(View.GONE);
		}

	}

	/**
	 * Leaves at once only when title, attachments, body and images are all empty; anything typed
	 * or attached opens a confirm dialog where button 1 leaves.
	 */
	@Override
	public void onBackPressed() {

		boolean isExit = true;
		// 1. 알럼이나 과제일 경우
		if (mCommunityType == 1
				|| mCommunityType == 4
				|| mCommunityType == 41) {

			if (FormatUtil.isNullorEmpty(mEdtTitle.getText().toString())
					&& FormatUtil.isNullorEmpty(mAttachFile1)
					&& FormatUtil.isNullorEmpty(mAttachFile2)
					&& FormatUtil.isNullorEmpty(mAttachLink1)
					&& FormatUtil.isNullorEmpty(mAttachLink2)) {
				isExit = true;
			} else {
				isExit = false;
			}

		}

		// 2. 전달사항 검증
		if (isExit) {
			// The body and images are checked only when the first check passed, e.g. an empty
			// title with one image still asks before leaving.
			if (FormatUtil.isNullorEmpty(mEdtContent.getText().toString())
					&& mImageList.size() <= 0) {
				isExit = true;
			} else {
				isExit = false;
			}
		}

		if (isExit) {
			super.onBackPressed();
		} else {
			Alert alert = new Alert();
			alert.setOnCloseListener(new Alert.OnCloseListener() {
				@Override
				public void onClose(DialogInterface dialog, int whichButton) {

					if (whichButton == 1) {
						finish();
					}
				}
			});
			alert.commonAlertNotitle(getContext(), "작성 중인 글이 있습니다.<br>나가시겠습니까?",
					"나가기", "머무르기", true);

		}

	}

	/**
	 * An instance constant, shared by showYouTube and onActivityResult to match the video dialog's
	 * result.
	 */
	private final int REQCODE_YOUTUBE = 1101;

}
