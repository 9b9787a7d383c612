/*
 * Lets the user compose a new community post of type 1 (album), 4 (notice) or 41 (assignment),
 * chosen by the type in the launching intent. The user enters a title and a body capped at 2000
 * EUC-KR bytes and picks a target: everyone, chosen classes or chosen students. The user can add
 * photos (limit 5), or one YouTube key instead of photos, plus files and links that separate
 * screens return through onActivityResult. On submit, photos are first re-encoded on a worker
 * thread, then images and files go up in one multipart request whose reply names the stored files,
 * and finally ProcCommunity sends the post fields with those names. mStartType, the two photo
 * lists and mStrYoutube are shared by the pickers, the thumbnail strip and the submit path, so
 * that a photo choice and a video choice replace each other.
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
import com.dranonia.tonglite.model.VoImgInfo;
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
 * Builds on AtvBase hooks: getBundle reads the intent, findView binds views, and init and
 * configureListener dereference those views, so they need findView first. Base fields such as
 * mBtnTopRightTxt, mSchoolCode, mSchoolID, mU_AppNumber and mTongAcaApplication are used here
 * without being declared.
 */
public class AtvWrite extends AtvBase {

	// 게시판 종류 : 1=앨범, 4=알림장, 41=과제
	private int mCommunityType = -1;
	
	/**
	 * Passed as UI_TYPE to the attachment screen; showAttachAlert branches on FILE and treats any
	 * other value as the link form.
	 */
	private final String SHOW_TYPE_FILE = "FILE";
	private final String SHOW_TYPE_URL = "URL";

	private int mTargetTypeID = 0;	// 대상타입ID : (0=전학년, 1=반, 2=원생)
	
	/**
	 * JSON array of the chosen classes or students, with objects read for c_classID, u_userNumber,
	 * c_className and mus_name. It starts from the intent's CLASS_LIST, is replaced wholesale by
	 * chooser results and is reset to empty whenever the target type changes.
	 */
	private JSONArray mSelectClassUserList = null;

	private ScrollView mScrollview;

	/*
	 * 알림장 Layout Set
	 */
	private LinearLayout mLayoutAlrimWrap;	// 반 Layout
	private TextView mTxtAlrimClassName = null;
	private TextView mTxtAlrimClassUserInfo = null;

	/*
	 * 상단에 탭 영역
	 */
	private RelativeLayout mBtnSelectType;
	private TextView mTxtSelectName;
	private Button mBtnSelectClassUser;
	private LinearLayout mLayoutHwCheckWrap, mWrapHwAlrimSection, mWrapHwSubmit, mWrapAlrimImportant;
	private TextView mbtnHwCheckClass, mbtnHwCheckUser, mBtnSubmitDate;
	private ImageButton mBtnImportantCheck;
	private TextView mTxtImportantCheck, mTxtByteCheck;

	private ArrayList mSelectTypeList;



	/**
	 * The edit box the user touched last; the submit handler refocuses it and hides the keypad
	 * before validating.
	 */
	private EditTextForKeyEvent mLastTouchEdtTxt = null;
	private EditTextForKeyEvent mEdtTitle = null, mEdtContent = null;
	/**
	 * Counts over-limit trims since the last limit dialog closed; limitAlert opens a dialog only
	 * when this is exactly 1, so the re-entrant trims that follow do not stack dialogs.
	 */
	private int mIsShowAlertCnt = 0;
	/**
	 * Number of children read from menuAddItem in showFooterMenu; the layout must hold at least
	 * this many, and index 4 is the video item.
	 */
	private int mFooterMenuCnt = 5;

	//////// 다중 이미지 업로드용//////
	private ArrayList<VoImgInfo> mUploadImageList = new ArrayList<VoImgInfo>();
	/**
	 * Paths of the chosen photos, matched by path to the VoImgInfo entries in mUploadImageList
	 * above; the remove button and onActivityResult keep the two in step, and submit re-encodes
	 * from these paths.
	 */
	private ArrayList<String> mImageList = new ArrayList<String>();
	private int mImageMaxCount = 5;	// 최대 다중선택 이미지 가능 개수
	private int mStartType = -1;	// -1 : 시작, 1:카메라, 2: 갤러리, 4: 동영상
	private LinearLayout mLayoutBaseImgWrap = null, mImgContainer = null;
	private TextView mTxtImgsCnt = null;
	private String SELECT_IMAGE_URI;

	//////// 첨부파일 관련 ///////////
	private Dialog mProgress = null;
	/**
	 * Parallel lists returned by the file screen: entry i of the path, name and size lists
	 * describe the same file, and blank names do not count toward the file total.
	 */
	private ArrayList<String> mFileNameList = null, mFilePathList = null, mFileSizeList = null;
	/**
	 * Links returned by the link screen, null until that screen first returns OK; blank entries
	 * are skipped when sending.
	 */
	private ArrayList<String> mUrlLinkList = null;
	/**
	 * Copies of the first two file paths and sizes and the first two links; onBackPressed tests
	 * them to decide whether a draft exists.
	 */
	private String mAttachFile1 = "", mAttachFile2 = "", mAttachFile1Size = "", mAttachFile2Size = "";;
	private String mAttachLink1 = "", mAttachLink2 = "";
	private ArrayList<String> mAttachDelList = null;
	/**
	 * YouTube key from the video screen. When it is non-null, the video replaces photos, an album
	 * post passes the photo check, and the key is sent as cmt_youtubeKey.
	 */
	private String mStrYoutube = null;

	/**
	 * Non-blank file and link counts; the attachment bar is hidden only when both are zero.
	 */
	private int fileCnt=0, urlCnt=0;
	private LinearLayout mLayoutAttachWrap=null;
	private TextView mTxtUrlCnt=null, mTxtFileCnt=null;
	private Button mBtnUrlView=null, mBtnFileView=null;

	//////////// 입력 내용 제어용 ///////////
	private byte[] mByteValue;

	// 사진 촬영 이미지 변경처리용
	private MediaScannerConnection mMediaScanner;
	/**
	 * Main-looper handler, so setCaptureImg runs on the main thread whichever thread delivers the
	 * scan callback.
	 */
	private Handler mImgSetHandler;
	/**
	 * Output URI given to the camera app: a FileProvider URI on Android N and later, a file URI
	 * before that. onActivityResult treats null as a failed capture.
	 */
	private Uri mCameraPhotoUri = null;
	/**
	 * Filesystem path of the camera output, which the media scanner scans once it is connected.
	 */
	private String mPicturePath;

	private RequestManager mGlideRequestManager;

	/**
	 * Reads the post type and the optional preselected class or student list from the intent.
	 * Returns false when the type is missing (default -1) or not positive.
	 */
	@Override
	protected boolean getBundle() {
		LogUtil.intent(getIntent());
		mCommunityType = getIntent().getIntExtra("BUNDLE_KEY_TYPE", -1);
		String json = getIntent().getStringExtra("CLASS_LIST");
		mSelectClassUserList = JSONUtil.createArray(json);


		return mCommunityType > 0;
	}

	@Override
	protected void setView() {
		setView(R.layout.atv_write_modify);
	}

	/**
	 * Binds every view field; init and the listeners dereference these without null checks, so all
	 * ids must exist in atv_write_modify.
	 */
	@Override
	protected void findView() {

		mScrollview = (ScrollView)findViewById(R.id.scrollview);
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// 상단 영역
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		mBtnSelectType = (RelativeLayout)findViewById(R.id.btn_select_type);
		mTxtSelectName = (TextView)findViewById(R.id.txt_select_name);

		mLayoutHwCheckWrap = (LinearLayout)findViewById(R.id.layout_hw_check_wrap);
		mbtnHwCheckClass = (TextView)findViewById(R.id.btn_hw_check_class);
		mbtnHwCheckUser = (TextView)findViewById(R.id.btn_hw_check_user);
		mBtnSelectClassUser = (Button)findViewById(R.id.btn_select_class_user);
		mWrapHwAlrimSection = (LinearLayout)findViewById(R.id.wrap_hw_alrim_section);
		mWrapHwSubmit = (LinearLayout)findViewById(R.id.wrap_hw_submit);	// 제출기한 영역
		mWrapAlrimImportant = (LinearLayout)findViewById(R.id.wrap_alrim_important);
		mBtnSubmitDate = (TextView)findViewById(R.id.btn_submit_date);
		mBtnImportantCheck = (ImageButton)findViewById(R.id.btn_important_check);
		mTxtImportantCheck = (TextView)findViewById(R.id.txt_important_check);

////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 입력 영역
		mEdtTitle = (EditTextForKeyEvent) findViewById(R.id.edtTitle);
		mEdtContent = (EditTextForKeyEvent) findViewById(R.id.edtContent);
		mTxtByteCheck = (TextView)findViewById(R.id.txt_byte_check);

		//////////////////////////////////////////////////////////////////////////////////////////////
		// 이미지 세팅 부분
		//////////////////////////////////////////////////////////////////////////////////////////////
		mLayoutBaseImgWrap = (LinearLayout) findViewById(R.id.layoutBaseImgWrap);
		mImgContainer = (LinearLayout) findViewById(R.id.imgContainer);
		mTxtImgsCnt = (TextView) findViewById(R.id.txtImgsCnt);

		//////////////////////////////////////////////////////////////////////////////////////////////
		// 알림장 부분
		//////////////////////////////////////////////////////////////////////////////////////////////
		// 반 정보 Set
		mLayoutAlrimWrap = (LinearLayout) findViewById(R.id.layoutAlrimWrap);
		mTxtAlrimClassName = (TextView) findViewById(R.id.txt_alrim_class_name);
		mTxtAlrimClassUserInfo = (TextView) findViewById(R.id.txt_alrim_class_user_info); 


		//////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////
		//////////  첨부파일 관련 //////////
		//////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////
		mLayoutAttachWrap = (LinearLayout) findViewById(R.id.layoutAttachWrap);
		mTxtUrlCnt = (TextView) findViewById(R.id.txtUrlCnt);
		mTxtFileCnt =  (TextView) findViewById(R.id.txtFileCnt);
		mBtnUrlView = (Button) findViewById(R.id.btnUrlView);
		mBtnFileView  = (Button) findViewById(R.id.btnfileView);

		mBottomSection = (LinearLayout) findViewById(R.id.bottomSection);
	}
	private static LinearLayout mBottomSection;

	/**
	 * Configures the form per post type. Album and notice start by targeting everyone, with a
	 * target-type picker, and the notice adds the important toggle. An assignment starts by
	 * targeting classes, with a class/student toggle and a due date. An unknown type keeps the
	 * defaults and an empty title.
	 */
	@Override
	protected void init() {

		// One Glide request manager tied to this screen, reused for every thumbnail.
		mGlideRequestManager = Glide.with(getContext());

		mBtnTopRightTxt.setVisibility(View.VISIBLE);
		mBtnTopRightTxt.setText("등록");
		mBtnSelectType.setVisibility(View.GONE);
		mBtnSelectType.setSelected(true);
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

		String strTitle = "";


		// Each branch sets the photo limit to 5 and a starting target; the sections shown match
		// the fields that callApi_ProcCommunity sends for that type.
		if (mCommunityType == 1) {	// 앨범
			mImageMaxCount = 5;
			mTargetTypeID = 0;
			mBtnSelectType.setVisibility(View.VISIBLE);
			mWrapHwAlrimSection.setVisibility(View.GONE);
			mWrapAlrimImportant.setVisibility(View.GONE);

			strTitle = "앨범";

		} else if (mCommunityType == 4) {	// 알림장
			mImageMaxCount = 5;
			mTargetTypeID = 0;
			mBtnSelectType.setVisibility(View.VISIBLE);
			mWrapHwAlrimSection.setVisibility(View.VISIBLE);
			mWrapAlrimImportant.setVisibility(View.VISIBLE);

			strTitle = "알림장";

		} else if (mCommunityType == 41) {	// 과제
			mImageMaxCount = 5;
			mTargetTypeID = 1;
			mLayoutHwCheckWrap.setVisibility(View.VISIBLE);
			mBtnSelectClassUser.setVisibility(View.VISIBLE);
			mWrapHwAlrimSection.setVisibility(View.VISIBLE);
			mWrapHwSubmit.setVisibility(View.VISIBLE);

			strTitle = "과제";

		}

		setTopTitle(strTitle);
		// Creates the first empty plus slot before any photo exists.
		addPlus();

		mLayoutAttachWrap.setVisibility(View.GONE);

////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		showFooterMenu();

		// Labels for the target picker. The chosen position becomes mTargetTypeID, so the order
		// must stay everyone, class, student (0, 1, 2).
		mSelectTypeList = new ArrayList();
		mSelectTypeList.add("전체 " + strTitle);
		mSelectTypeList.add("반별 " + strTitle);
		mSelectTypeList.add("개별 " + strTitle);
		mTxtSelectName.setText(String.valueOf(mSelectTypeList.get(0)));
		////////////////////////////////////////////////////////////////////////////////////////////
		// 사진 촬영시 이미지 변경처리용
		////////////////////////////////////////////////////////////////////////////////////////////
		mImgSetHandler = new Handler(Looper.getMainLooper());
		mMediaScanner = new MediaScannerConnection(getContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
			@Override
			public void onScanCompleted(String path, final Uri uri) {
				LogUtil.i("MediaScanner", "MediaScannerConnection onScanCompleted path = " + path + " / uri = " + uri);
				mMediaScanner.disconnect();
				mImgSetHandler.post(new Runnable() {
					@Override
					public void run() {
						setCaptureImg(uri);
					}
				});
			}
			@Override
			public void onMediaScannerConnected() {
				LogUtil.i("MediaScanner", "MediaScannerConnection onMediaScannerConnected called.");
				mMediaScanner.scanFile(mPicturePath, null);
			}
		});
	}

	@Override
	protected void configureListener() {
		
		// Submit validates, then takes one of three paths. With photos, they are re-encoded on a
		// worker thread and the Handler below receives their new paths before the multipart
		// upload. With files only, the multipart upload runs without images. Otherwise
		// ProcCommunity is called directly. The progress dialog shown here is dismissed by the
		// network callbacks.
		mBtnTopRightTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyPadCheck(getContext(), true);
			
				if(mLastTouchEdtTxt != null) {
					mLastTouchEdtTxt.requestFocus();
					CommonUtil.hideKeyPad2(mLastTouchEdtTxt, getContext());
					CommonUtil.hideKeyPad(mLastTouchEdtTxt, true);
				}

				// For albums, the first strip slot's tag holds a photo path, or null for the plus
				// slot and for the video slot. An album therefore needs either a photo there or a
				// YouTube key.
				if(mCommunityType == 1) {	// 앨범
					String imgPath = (String)mImgContainer.getChildAt(0).findViewById(R.id.imgWrap).getTag();
					if(FormatUtil.isNullorEmpty(imgPath)) {
						if(mStrYoutube == null) {
							Alert.toastLong(getContext(), "사진을 등록해 주세요.");
							return;
						}
					}


				}
				
				// Class or student targeting requires a non-empty selection; target 0 (everyone)
				// needs none.
				if (mTargetTypeID != 0 && (mSelectClassUserList == null || mSelectClassUserList.length() == 0) ) {
					if (mTargetTypeID == 1) {
						Alert.toastLong(getContext(), "반을 선택해 주세요.");
					}
					if (mTargetTypeID == 2) {
						Alert.toastLong(getContext(), "원생을 선택해 주세요.");
					}
					return;
				}	
				if(FormatUtil.isNullorEmpty(mEdtTitle.getText().toString())) {
					// The title box's hint doubles as the missing-title message.
					Alert.toastLong(getContext(), mEdtTitle.getHint().toString());
					return;
				}
				if(FormatUtil.isNullorEmpty(mEdtContent.getText().toString())) {
					Alert.toastLong(getContext(), "내용을 입력해 주세요.");
					return;
				}

				LogUtil.d("등록 (선택한 원생/반 리스트) = " + String.valueOf(mSelectClassUserList));
				LogUtil.d("등록 (선택한 이미지 정보) = " + String.valueOf(mImageList));
				LogUtil.d("등록 (선택한 이미지 전체 VO정보) = " + String.valueOf(mUploadImageList));
				LogUtil.d("등록 (선택한 파일 정보 이름) = " + String.valueOf(mFileNameList));
				LogUtil.d("등록 (선택한 파일 정보 경로) = " + String.valueOf(mFilePathList));
				LogUtil.d("등록 (선택한 파일 정보 크기) = " + String.valueOf(mFileSizeList));
				LogUtil.d("등록 (선택한 링크 정보 ) = " + String.valueOf(mUrlLinkList));

				if(mImageList.size() > 0) {
					mTongAcaApplication.showCommonDialog(getContext(), true);
					// Created on the UI thread during the click, so handleMessage runs there.
					// msg.obj is the String[] of re-encoded paths in the same order as mImageList.
					Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							String[] strImages = (String[])msg.obj;

							callApi_MultipartUplad(strImages);
						}
					};
					saveLotateResizeBitmap(handler, mImageList);		
				} else {
					mTongAcaApplication.showCommonDialog(getContext(), true);
					if(mFilePathList != null) {
						callApi_MultipartUplad(null);
					} else {
						callApi_ProcCommunity(null, null);
					}
				}
			}
		});

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// 상단 영역
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		mBtnSelectType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Target-type picker: the tapped position is stored directly as mTargetTypeID (0
				// everyone, 1 class, 2 student), and the select button is shown with the matching
				// label or hidden for everyone.
				Alert alert = new Alert();
				alert.setOnListAlertListener(new Alert.OnListAlertListener() {

					@Override
					public void onClose(DialogInterface dialog, int position, Object obj) {

						mTxtSelectName.setText(String.valueOf(obj));
						mTargetTypeID = position;

						if (mTargetTypeID == 2) {	// 원생
							mBtnSelectClassUser.setVisibility(View.VISIBLE);
							mBtnSelectClassUser.setText("원생 선택");

						} else if (mTargetTypeID == 1) {	// 반
							mBtnSelectClassUser.setVisibility(View.VISIBLE);
							mBtnSelectClassUser.setText("반 선택");

						} else {
							mBtnSelectClassUser.setVisibility(View.GONE);

						}	
						// Clears the earlier selection, because a class list is not valid for
						// student targeting and the reverse.
						initTopClassUserSection();
					}
				});
				alert.commonListAlert(getContext(), "타입선택", mSelectTypeList);

			}
		});


		// Assignment toggle between class and student targeting. A tap on the side already
		// selected does nothing, so the current selection survives.
		mbtnHwCheckClass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!v.isSelected()) {
					mTargetTypeID = 1;
					mbtnHwCheckClass.setSelected(true);
					mbtnHwCheckUser.setSelected(false);
					mBtnSelectClassUser.setText("반 선택");
					initTopClassUserSection();
				}
			}
		});

		mbtnHwCheckUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!v.isSelected()) {
					mTargetTypeID = 2;
					mbtnHwCheckClass.setSelected(false);
					mbtnHwCheckUser.setSelected(true);
					mBtnSelectClassUser.setText("원생 선택");
					initTopClassUserSection();
				}
			}
		});

		mBtnSelectClassUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the chooser for the current target with the current selection;
				// onActivityResult handles class results on 1001 and student results on 1002.
				goSelectClassUser(mTargetTypeID, mSelectClassUserList);
				CommonUtil.hideKeyPad(mEdtContent,true);
			}
		});

		// The label and the check button flip the same selected state, which callApi_ProcCommunity
		// sends for notices as alrimImportant 1 or 0.
		mTxtImportantCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(mBtnImportantCheck.isSelected()) {
					mBtnImportantCheck.setSelected(false);
				} else {
					mBtnImportantCheck.setSelected(true);
				}
			}
		});

		mBtnImportantCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(mBtnImportantCheck.isSelected()) {
					mBtnImportantCheck.setSelected(false);
				} else {
					mBtnImportantCheck.setSelected(true);
				}
			}
		});

		// Opens a date picker at the shown date, or at today when no date is set ("미지정"). Today
		// and a date 100 years ahead, both in yyyy.MM.dd, are passed as the other bounds. The
		// chosen day replaces the button text and is later sent as hwSubmitDt.
		mBtnSubmitDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String strVale = mBtnSubmitDate.getText().toString();

				Calendar cal = Calendar.getInstance();
				String strCenterDate = FormatUtil.FormatCalendarGetString(cal, "yyyy.MM.dd");
				cal.add(Calendar.YEAR, 100);
				String strMaxDate = FormatUtil.FormatCalendarGetString(cal, "yyyy.MM.dd");
				if(FormatUtil.isNullorEmpty(strVale) || strVale.equals("미지정")) {
					strVale = strCenterDate;
				}

				Alert alert = new Alert();
				alert.setOnDatePickerListener(new Alert.OnDatePickerListener() {

					@Override
					public void onClose(Calendar cal, String day) {
						mBtnSubmitDate.setText(day);
					}
				});	
				alert.showDatePicker(AtvWrite.this, strVale, strCenterDate, strMaxDate);

			}
		});

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// 입력 영역
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		mEdtContent.setOnKeyPreImeListener(new EditTextForKeyEvent.OnKeyPreImeListener() {

			@Override
			public boolean onKeyPreIme(int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
					keyPadCheck(getContext(), true);
				}
				return false;
			}
		});
		mEdtTitle.setOnKeyPreImeListener(new EditTextForKeyEvent.OnKeyPreImeListener() {

			@Override
			public boolean onKeyPreIme(int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
					keyPadCheck(getContext(), true);
				}
				return false;
			}
		});

		/////////////////////////////////////////////////////////////////////////////////////////////
		// 에딧텍스트 터치 리스너
		/////////////////////////////////////////////////////////////////////////////////////////////
		mEdtContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mLastTouchEdtTxt = mEdtContent;
				if(event.getAction() == MotionEvent.ACTION_UP) {
					keyPadCheck(getContext(), false);
					mEdtContent.requestFocus();
					CommonUtil.hideKeyPad(mEdtContent, false);
				}
				return false;
			}
		});


		// Recounts the body in EUC-KR bytes on each change, where an ASCII character takes 1 byte
		// and a Hangul syllable 2, and shows the count against 2000. More than 2002 bytes is
		// treated as a large insert and cut to fit; 2001 or 2002 bytes means one character just
		// crossed the limit, so the tail is trimmed.
		mEdtContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					mByteValue = mEdtContent.getText().toString().getBytes("EUC-KR");
					int len = mByteValue.length;
					mTxtByteCheck.setText(len+"/2000byte");
					if(len > 2002) {
						try {
							// A paste past 2002 bytes is cut back to the longest start that fits
							// in 2000 bytes.
							FormatUtil.cutByteLength(mEdtContent.getEditableText(), 2000, "EUC-KR");
							// Each trim bumps the counter. The trim itself re-enters this watcher,
							// so only the first pass, with the counter at 1, opens the dialog.
							mIsShowAlertCnt++;
							limitAlert(mEdtContent, "내용은 2000byte 까지만 입력 가능합니다.");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if(len > 2000) {
						try {
							// Trimming the last two characters fires this watcher again with the
							// shorter text. For example, 1999 bytes plus one Hangul syllable gives
							// 2001, which triggers the trim.
							mEdtContent.getEditableText().replace(s.length()-2, s.length(), "");
							mIsShowAlertCnt++;
							limitAlert(mEdtContent, "내용은 2000byte 까지만 입력 가능합니다.");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} 
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		/////////////////////////////////////////////////////////////////////////////////////////////
		// 에딧텍스트 터치 리스너
		/////////////////////////////////////////////////////////////////////////////////////////////
		mEdtTitle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mLastTouchEdtTxt = mEdtTitle;
				if(event.getAction() == MotionEvent.ACTION_UP) {
					keyPadCheck(getContext(), false);
					mEdtTitle.requestFocus();
					CommonUtil.hideKeyPad(mEdtTitle, false);
				}
				return false;
			}
		});


		// These attachment-bar buttons reopen the same link and file screens as footer items 2 and
		// 3.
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


///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// 및 알림장 하단 영역
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		mTxtAlrimClassUserInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tag is the ArrayList of names set by setSectionClass or setSectionUser; with
				// no selection there is nothing to list.
				if(v.getTag() == null) {
					return;
				}

				String strTitle = "";
				if(mTargetTypeID == 1) {
					strTitle = "반 리스트";
				} else {
					strTitle = "원생 리스트";
				}

				Alert alert = new Alert();						
				alert.commonListAlert(getContext(), strTitle, (ArrayList)v.getTag());


			}
		});

	}

	/**
	 * Shows the limit message once per burst, only when mIsShowAlertCnt is 1. While the dialog is
	 * up, the box cannot take focus, so typing stops. Closing the dialog resets the counter and
	 * restores focus, so the next overrun can alert again.
	 */
	protected void limitAlert(final EditText edt, String msg) {
		if (mIsShowAlertCnt == 1) {
			edt.setFocusable(false);
			Alert alert = new Alert();

			alert.setOnCloseListener(new Alert.OnCloseListener() {

				@Override
				public void onClose(android.content.DialogInterface dialog, int which) {
					mIsShowAlertCnt = 0;
					edt.setFocusableInTouchMode(true);
					edt.setFocusable(true);
					edt.requestFocus();
				}
			});
			alert.commonAlertNotitle(getContext(), msg, false);
		}
	}


	public static void keyPadCheck(Context context, boolean bCheck) {
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isAcceptingText() && bCheck) { // 가상 키패드 이미 열려 있을 경우
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 300);
		}
	}

	/*
	 * 이미지 세팅 관련
	 */

	private void addImages() {
		// Rebuilds the thumbnail strip from mImageList: clears it, adds one slot per path, then
		// lets addPlus append the plus slot if the strip is under the limit.
		int len = mImageList.size();
		mImgContainer.removeAllViews();
		for(int i=0;i<len;i++) {
			addImage(mImageList.get(i));
		}		
		addPlus();
	}

	/**
	 * Adds one 58dp thumbnail slot for a path. The path is stored as the imgWrap tag, which
	 * addPlus and the album submit check read to tell photo slots from the empty plus slot.
	 */
	private void addImage(final String uri) {
		float dp = ImageUtil.dipToPixel(getContext(), 58);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)dp,(int)dp);
		View v = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
		mImgContainer.addView(v, lp);
		final RelativeLayout imgWrap = (RelativeLayout) v.findViewById(R.id.imgWrap);
		MyImageView img = (MyImageView) v.findViewById(R.id.img);
		ImageButton btnX = (ImageButton) v.findViewById(R.id.btnX);

		mGlideRequestManager.load(uri)
		.asBitmap()
		.centerCrop()
		.error(R.drawable.img_noimg)
		.into(img);

		imgWrap.setTag(uri);
		btnX.setVisibility(View.VISIBLE);
		// Removing a photo deletes its slot and the matching entries in both lists, matched by
		// path, then lets addPlus restore a plus slot. Removing the last photo resets mStartType,
		// so a later video choice no longer asks for confirmation.
		btnX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImgContainer.removeView((View)v.getParent());
				mImageList.remove(uri);
				for(int i=0;i<mUploadImageList.size();i++) {
					if(mUploadImageList.get(i).getImagePath().equals(uri)) {
						mUploadImageList.remove(i);
						LogUtil.i("삭제한 이미지  = " + uri);
						LogUtil.i("남은 이미지  = " + String.valueOf(mImageList));
						LogUtil.i("남은 이미지  = " + String.valueOf(mUploadImageList));
						addPlus();
						if(mImageList.size() == 0) {
							mStartType = -1;
						}
						break;
					}
				}

			}
		});

	}

	/**
	 * Adds a circular video placeholder and a "동영상 N/1" counter; the video path clears the
	 * container first, so N is 1. The slot has no tag, and its X clears the YouTube key and brings
	 * back the empty photo strip.
	 */
	private void addMovie() {
		////// 초기화 부분
		float dp = ImageUtil.dipToPixel(getContext(), 58);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)dp,(int)dp);
		View v = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
		mImgContainer.addView(v, lp);

		mTxtImgsCnt.setText(Html.fromHtml("<font>동영상 </font><font color = '#f7765c'>" + mImgContainer.getChildCount() + "</font><font>/1</font>"));

		final RelativeLayout imgWrap = (RelativeLayout) v.findViewById(R.id.imgWrap);
		ImageButton btnX = (ImageButton) v.findViewById(R.id.btnX);
		MyImageView img = (MyImageView) v.findViewById(R.id.img);

		btnX.setVisibility(View.VISIBLE);

		mGlideRequestManager.load(R.drawable.img_movie)
		.diskCacheStrategy(DiskCacheStrategy.RESULT)
		.bitmapTransform(new CropCircleTransformation(getContext()))
		.into(img);

		btnX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImgContainer.removeView((View)v.getParent());
				mLayoutBaseImgWrap.setVisibility(View.GONE);
				mStrYoutube = null;
				mStartType = -1;
				addPlus();
			}
		});

	}

	/**
	 * 이미지 추가
	 */
	private void addPlus() {
		// Makes the strip end with one empty plus slot unless it already holds mImageMaxCount
		// slots. It reuses the last slot when that slot is untagged and appends a new one when it
		// holds a photo. Example: with two photos, count is 2 and the last slot is tagged, so a
		// third slot is added and reset. With five photos, count is 5 and no plus slot appears.
		int count = mImgContainer.getChildCount();
		View v = null;

		// The counter shows the number of photos, not slots, so the plus slot is not counted; the
		// "/5" is fixed text.
		mTxtImgsCnt.setText(AndroidExceptUtil.fromHtml("<font>사진 </font><font color = '#f7765c'>" + mImageList.size() + "</font><font>/5</font>"));

		if(count >= mImageMaxCount) {
			return;
		}

		if(count > 0) {
			if(mLayoutBaseImgWrap.getVisibility() != View.VISIBLE) {
				mLayoutBaseImgWrap.setVisibility(View.VISIBLE);
			}
			v = mImgContainer.getChildAt(count-1);
		} else if(count == 0) {
			mLayoutBaseImgWrap.setVisibility(View.GONE);
		}

		if(v == null) {
			float dp = (int)ImageUtil.dipToPixel(getContext(), 58);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)dp,(int)dp);
			v = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
			mImgContainer.addView(v, lp);
		}

		RelativeLayout imgWrap = (RelativeLayout) v.findViewById(R.id.imgWrap);
		MyImageView img = (MyImageView) v.findViewById(R.id.img);

		// A strip whose only slot is an untagged plus slot holds no photos, so the wrapper stays
		// hidden.
		if(count == 1) {
			if(imgWrap.getTag()==null) {
				mLayoutBaseImgWrap.setVisibility(View.GONE);
			}
		}
		LogUtil.d("addPlus img = " + imgWrap.getTag());
		LogUtil.d("addPlus size = " + count);
		
		if(imgWrap.getTag()!=null) {
			float dp = ImageUtil.dipToPixel(getContext(), 58);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)dp,(int)dp);
			v = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
			mImgContainer.addView(v, lp);
		}
		imgWrap = (RelativeLayout) v.findViewById(R.id.imgWrap);
		img = (MyImageView) v.findViewById(R.id.img);

		// Resets the reused or new slot to the empty image, with no tag and a hidden X, and makes
		// a tap open the camera or album choice.
		img.setImageResource(R.drawable.empty);
		imgWrap.setTag(null);

		ImageButton btnX = (ImageButton) v.findViewById(R.id.btnX);
		btnX.setVisibility(View.INVISIBLE);

		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommonAlert();
			} 
		});

	}




	// 사진 촬영 / 사진 선택 알럿
	public void showCommonAlert(){


		// Offers camera (1) or album (2). If a video was chosen (mStartType 3 or 4), the user must
		// first confirm that photos will drop it, and only button 1 proceeds.
		Alert alert = new Alert();
		alert.setOnCloseListener(new Alert.OnCloseListener() {

			public void onClose(DialogInterface arg0, int arg1) {

				switch (arg1) {
				case 1:	// 촬영하기
					if(mStartType == 3 || mStartType == 4){
						Alert alert = new Alert();
						alert.setOnCloseListener(new Alert.OnCloseListener() {

							@Override
							public void onClose(DialogInterface dialog, int which) {
								if(1 == which){
									takeCamera();
								}
							}
						});
						alert.commonAlertNotitle(getContext(), "사진을 첨부하시면, 선택했던 동영상은 삭제됩니다.", "확인", "취소", true);

					}
					else
						takeCamera();
					break;
				case 2:	// 사진선택
					if(mStartType == 3 || mStartType == 4){
						Alert alert = new Alert();
						alert.setOnCloseListener(new Alert.OnCloseListener() {

							@Override
							public void onClose(DialogInterface dialog, int which) {
								if(1 == which){
									takeAlbum();
								}
							}
						});
						alert.commonAlertNotitle(getContext(), "사진을 첨부하시면, 선택했던 동영상은 삭제됩니다.", "확인", "취소", true);

					}
					else
						takeAlbum();
					break;

				}
			}

		});

		alert.alertCommonV4(getContext(), "촬영하기", "사진선택");

	}

	// 하단메뉴
	protected void showFooterMenu() {

		// Footer item i is child i of menuAddItem, tagged with i: 0 album, 1 camera, 2 link, 3
		// file, 4 YouTube. Albums show only items 0, 1 and 4; other types hide item 4.
		LinearLayout mAddItemMenu = (LinearLayout)findViewById(R.id.menuAddItem);
		mAddItemMenu.setVisibility(View.VISIBLE);
		mAddItemMenu.bringToFront();
		mAddItemMenu.setFocusable(true);

		LinearLayout[] mMenuItems = new LinearLayout[mFooterMenuCnt];
		for(int i=0;i<mFooterMenuCnt;i++) {

			mMenuItems[i] = (LinearLayout)mAddItemMenu.getChildAt(i);
			mMenuItems[i].setTag(i);

			if(mCommunityType == 1) {	// 앨범

				if(i > 1) {
					if(i == 4) {
						mMenuItems[i].setVisibility(View.VISIBLE);
					} else {
						mMenuItems[i].setVisibility(View.GONE);
					}
				}
			}

			mMenuItems[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					CommonUtil.hideKeyPad2(mEdtContent, getContext());
					int nTag = (Integer)v.getTag();
					switch (nTag) {
					case 0: // image Gallery
						if(mStartType == 3 || mStartType == 4){
							Alert alert = new Alert();
							alert.setOnCloseListener(new Alert.OnCloseListener() {

								@Override
								public void onClose(DialogInterface dialog, int which) {
									if(1 == which){
										takeAlbum();
									}
								}
							});
							alert.commonAlertNotitle(getContext(), "사진을 첨부하시면, 선택했던 동영상은 삭제됩니다.", "확인", "취소", true);

						}
						else
							takeAlbum();
						break;
					case 1: // Camera 촬영
						if(mStartType == 3 || mStartType == 4){
							Alert alert = new Alert();
							alert.setOnCloseListener(new Alert.OnCloseListener() {

								@Override
								public void onClose(DialogInterface dialog, int which) {
									if(1 == which){
										takeCamera();
									}
								}
							});
							alert.commonAlertNotitle(getContext(), "사진을 첨부하시면, 선택했던 동영상은 삭제됩니다.", "확인", "취소", true);

						}
						else
							takeCamera();
						break;
					case 2: // 링크첨부-알럿호출
						showAttachAlert(SHOW_TYPE_URL);
						break;
					case 3: // 파일첨부-Activity호출
						showAttachAlert(SHOW_TYPE_FILE);
						break;
					case 4: // 유튜브 동영상 첨부

						// Choosing a video after photos (mStartType 1 or 2) asks first, because a
						// video replaces the photos.
						if(mStartType == 1 || mStartType == 2){
							Alert alert = new Alert();
							alert.setOnCloseListener(new Alert.OnCloseListener() {

								@Override
								public void onClose(DialogInterface dialog, int which) {
									if(1 == which){
										showYouTube();
									}
								}
							});
							alert.commonAlertNotitle(getContext(), "동영상을 첨부하시면, 선택했던 사진은 삭제됩니다.", "확인", "취소", true);

						}
						else
							showYouTube();
						break;
					default:
						break;
					}
				}
			});
		}// for end

		if(mCommunityType != 1) {
			mMenuItems[4].setVisibility(View.GONE);
		}
	}

	// =========================================================================== Camera 촬영
	public void takeCamera() {

		// Needs the camera and storage permissions. When they are granted and the strip is under
		// the photo limit, it creates a timestamp-named PNG target in a subfolder of the public
		// Pictures directory and starts the camera with request 6888.
		String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

		AndroidExceptUtil.checkPermission(getContext(), "사진을 촬영/첨부하기 위해서 권한 설정이 필요합니다.", permissions, new PermissionListener() {
			@Override
			public void onPermissionGranted() {
				// At the limit, only a notice is shown; closing the notice does nothing further.
				if(mImageList.size() >= mImageMaxCount) {
					Alert alert =new Alert();
					alert.setOnCloseListener(new Alert.OnCloseListener() {				

						@Override
						public void onClose(DialogInterface dialog, int which) {

						}
					});
					alert.commonAlertNotitle(getContext(), "사진은 최대 "+mImageMaxCount+"장까지 첨부 가능합니다.", true);

					return;
				}
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");

				File f = null;

				String filename = formatter.format(new Date(System.currentTimeMillis())) + ".png";

				f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/통통통/");
				if(!f.isDirectory())
					f.mkdir();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File temp = new File(f.getAbsolutePath(), filename);
				// Kept for the media scanner, which scans this path after the camera returns.
				mPicturePath = temp.getPath();

				if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					mCameraPhotoUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", temp);

				} else {
					mCameraPhotoUri = Uri.fromFile(temp);
				}

				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mCameraPhotoUri);

				startActivityForResult(intent, 6888);	// 카메라 촬영
			}

			@Override
			public void onPermissionDenied(ArrayList<String> deniedPermissions) {

				Alert.toastShort(getContext(), "해당 기능을 실행할 수 없습니다.");

			}

		});

	}

	// ===========================================================================Album 이미지 선택
	private void takeAlbum() {
		// Opens the album folder picker with the current selection and the limit; its result on
		// request 1000 replaces the whole selection.
		String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

		AndroidExceptUtil.checkPermission(getContext(), "사진을 촬영/첨부하기 위해서 권한 설정이 필요합니다.", permissions, new PermissionListener() {
			@Override
			public void onPermissionGranted() {
				Intent intent = new Intent(getContext(), AtvAlbumFolderGrid.class);
				intent.putExtra("UPLOAD_IMAGE_LIST", mUploadImageList);
				intent.putExtra("MAX_COUNT", mImageMaxCount);
				startActivityForResult(intent, 1000);	// 앨범 폴더
			}

			@Override
			public void onPermissionDenied(ArrayList<String> deniedPermissions) {

				Alert.toastShort(getContext(), "해당 기능을 실행할 수 없습니다.");

			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the keypad on both boxes each time the screen resumes, for example on return from
		// a picker.
		CommonUtil.hideKeyPad(mEdtTitle, true);		
		CommonUtil.hideKeyPad(mEdtContent, true);		
	}

	@Override
	protected void onPause() {
		keyPadCheck(getContext(), true);
		super.onPause();
	}




	///////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////// 이미지 / 첨부파일 관련 Api /////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////////
	private void callApi_MultipartUplad(String[] strImages) {

		// Uploads the re-encoded images as imgfile1..N, numbered by array position, and each
		// non-blank file path as attachfileN, numbered by list position, so a blank entry leaves a
		// gap (attachfile1, attachfile3). On success the reply is scanned for the same keys and
		// the objects found are passed to callApi_ProcCommunity; on failure only the progress
		// dialog is closed.
		MultiPartUploader mu = new MultiPartUploader(this);

		mu.addFileType("attach"); // 반드시 추가해 줘야 한다.
		mu.addParameter("s_schoolCode", mSchoolCode);

		// 이미지 첨부
		if(strImages != null) {
			int i = 0;
			for(String fileStr : strImages) {
				mu.addParameter("imgfile"+(++i), new File(fileStr));
			}
		}

		// 파일 첨부
		if(mFilePathList != null) {
			for(int i=0, len= mFilePathList.size();i<len; i++) {

				String filePath = (String)mFilePathList.get(i);
				if(FormatUtil.isNullorEmpty(filePath) == false) {
					mu.addParameter("attachfile"+(i + 1), new File(filePath));
				}
			}
		}


		mu.HttpConnectionCallback(new InterfaceSet.HttpConnectionCallback() {
			public void resultFailure(org.json.JSONObject result, String callCommand) { 

				LogUtil.d("resultFailure = " + result);
				mTongAcaApplication.dismissCommonDialog();

			}
			public void resultSuccess(int resultCnt,String callCommand,org.json.JSONObject result) {

				LogUtil.d("resultSuccess = " + result);
				if(FormatUtil.isNullorEmpty(result) == false) {

					// file_count bounds the scan of both key families. Example: file_count 3 reads
					// imgfile1 to imgfile3 and attachfile1 to attachfile3, and keeps only the
					// objects present.
					int totalImgCount = JSONUtil.getInteger(result, "file_count", 0); // 이미지,첨부파일 인덱스ID : imgfile1, attachfile1...
					ArrayList<JSONObject> imgList = new ArrayList<JSONObject>();
					ArrayList<JSONObject> fileList = new ArrayList<JSONObject>();
					for(int i=0;i<totalImgCount;i++) {

						JSONObject imgObj = JSONUtil.getJSONObject(result, "imgfile"+(i + 1));
						if(FormatUtil.isNullorEmpty(imgObj) == false) {
							imgList.add(imgObj);
						}
						JSONObject fileObj = JSONUtil.getJSONObject(result, "attachfile"+(i + 1));
						if(FormatUtil.isNullorEmpty(fileObj) == false) {
							fileList.add(fileObj);
						}
					}

					callApi_ProcCommunity(imgList,fileList);


				}

			}
		});
		mu.execute(new String[0]);

	}


	private void callApi_ProcCommunity(ArrayList imgList, ArrayList fileList) {

		// Builds comma-terminated ID lists from the selection; classes 3 and 12 give "3,12,". Each
		// object may supply a class ID, a student number or both, so the same array feeds both
		// lists.
		StringBuilder sbClassID = new StringBuilder();
		StringBuilder sbstudentNumberList = new StringBuilder();
		if(mSelectClassUserList != null && mSelectClassUserList.length() > 0) {
			for(int i=0;i<mSelectClassUserList.length(); i++) {

				JSONObject jsonObject = JSONUtil.getJSONObject(mSelectClassUserList, i);
				String nSchoolID = JSONUtil.getString(jsonObject, "c_classID", "");
				String stp_id = JSONUtil.getString(jsonObject, "u_userNumber", "");

				// 콤마로 구분된 목록에서 완전히 일치하는 항목만 중복으로 본다
				if(!FormatUtil.isNullorEmpty(nSchoolID) && !("," + sbClassID).contains("," + nSchoolID + ",")) {
					// Example: once "12," is built, checking 1 tests ",12," for ",1,", finds no
					// match, and appends 1.
					sbClassID.append(nSchoolID+",");
				}
				if(!FormatUtil.isNullorEmpty(stp_id) && !("," + sbstudentNumberList).contains("," + stp_id + ",")) {
					sbstudentNumberList.append(stp_id+",");
				}

			}
			LogUtil.d("selectClassIdList = " + sbClassID);
			LogUtil.d("selectuserNumList = " + sbstudentNumberList);
		}

		String strFunNm = "ProcCommunity";

		MyHttpClient client = MyHttpClient.getInstance(getContext());
		client.addCmd(strFunNm);
		client.addParameter("u_appNumber", mU_AppNumber);
		client.addParameter("s_schoolid", mSchoolID);		
		client.addParameter("s_schoolCode", mSchoolCode);
		client.addParameter("cd_communityTypeID", mCommunityType);
		client.addParameter("cmt_communityID", 0);
		client.addParameter("cmt_targetTypeID", mTargetTypeID);
		// Class IDs are sent only for class targeting; the student list is always sent, and it is
		// empty when no students were chosen.
		if(mTargetTypeID == 1) {
			client.addParameter("c_classIDList", sbClassID);
		}
		client.addParameter("stUserNumberList", sbstudentNumberList);		
		client.addParameter("cmt_title", mEdtTitle.getText().toString());
		client.addParameter("cmt_contents", mEdtContent.getText().toString());
		// Type-specific fields: notices send the important flag, and assignments send the due
		// date, with the unset label mapped to an empty string.
		if(mCommunityType == 4) {	// 알림장
			client.addParameter("alrimImportant", mBtnImportantCheck.isSelected() ? 1 : 0);
		} else if(mCommunityType == 41) {	// 과제
			String strSumitDate = mBtnSubmitDate.getText().toString();
			if(strSumitDate.equals("미지정")) {
				strSumitDate = "";
			}
			client.addParameter("hwSubmitDt", strSumitDate);
		}

		JSONObject imgJsonObj = null;
		if(imgList != null) {

			// Image numbers follow the order of the upload reply, not the original selection.
			for(int i=0;i<imgList.size();i++) {
				imgJsonObj = (JSONObject)imgList.get(i);
				if(FormatUtil.isNullorEmpty(imgJsonObj) == false) {

					client.addParameter("imgFile"+(i+1), JSONUtil.getString(imgJsonObj, "filename"));	// 이미지명
					client.addParameter("imgFileSize"+(i+1), JSONUtil.getString(imgJsonObj, "filesize"));	// 이미지 크기
				}
			}
			// 첨부구분 (1=사진)
			client.addParameter("cmt_attachTypeID", 1);
		}


		JSONObject fileJsonObj = null;
		if(fileList != null) {

			for(int i=0;i<fileList.size();i++) {
				fileJsonObj = (JSONObject)fileList.get(i);
				if(FormatUtil.isNullorEmpty(fileJsonObj) == false) {

					client.addParameter("attachFile"+(i+1), JSONUtil.getString(fileJsonObj, "filename"));	// 파일명
					client.addParameter("attachFileSize"+(i+1), JSONUtil.getString(fileJsonObj, "filesize"));	// 파일 크기
				}
			}
			// 첨부구분 (2=파일)
			client.addParameter("cmt_attachTypeID", 2);
		}


		if(mUrlLinkList != null) {


			for(int i=0;i<mUrlLinkList.size();i++) {
				String strLinkUrl = (String)mUrlLinkList.get(i);
				if(FormatUtil.isNullorEmpty(strLinkUrl) == false) {

					client.addParameter("attachLink"+(i+1), strLinkUrl);	// 링크 URL
				}
			}
			// 링크는 별도의 첨부구분을 지정하지 않음.
		}

		if(mStrYoutube != null) {
			client.addParameter("cmt_youtubeKey", mStrYoutube);
			client.addParameter("cmt_attachTypeID", 3);	// 첨부구분 (3=동영상)
		}


		client.execute(new MyHttpCallback(getContext(), client) {
			@Override
			protected void resultSuccess(Call call, int resultCnt, String resultMsg, JSONObject result, Response response) {

				mTongAcaApplication.dismissCommonDialog();
				// A positive count means the post was stored, and the success dialog closes the
				// screen with RESULT_OK. Otherwise the server message is shown and the form stays
				// as it is.
				if(resultCnt > 0) {
					// The key is cleared once the post is saved, so a failed send keeps it.
					mStrYoutube = null;

					Alert alert = new Alert();
					alert.setOnCloseListener(new Alert.OnCloseListener() {						
						@Override
						public void onClose(DialogInterface dialog, int which) {
							setResult(RESULT_OK);
							finish();
						}
					});
					alert.commonAlert(getContext(), resultMsg, false);

				} else {
					Alert alert = new Alert();
					alert.showAlert(getContext(), resultMsg);
				}

			}



			@Override
			protected void resultFailure(Call call, String result) {
				// Only the dialog is closed; the form keeps its content for another try.
				mTongAcaApplication.dismissCommonDialog();
			}
		});
	}




	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 첨부 파일 / 링크 Send
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void showAttachAlert(String uiType) {

		// Opens the shared attachment screen in file or link mode, passing the current lists so
		// the screen can show and edit them. Results return on 1003 for files and 1004 for links.
		// File mode first needs storage permission; if it is denied, only a toast appears.
		final Intent intent = new Intent();
		intent.setClass(this, AlertAtvAttachFileLink.class);
		intent.putExtra("CALL_ATV_NM", "AtvWrite");
		intent.putExtra("UI_TYPE", uiType);
		if(uiType.equals(SHOW_TYPE_FILE)) {

			String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

			AndroidExceptUtil.checkPermission(getContext(), "파일을 첨부하기 위해서 권한 설정이 필요합니다.", permissions, new PermissionListener() {
				@Override
				public void onPermissionGranted() {
					if(mFileNameList != null) {
						intent.putStringArrayListExtra("FILE_PATH_LIST", mFilePathList);
						intent.putStringArrayListExtra("FILE_NAME_LIST", mFileNameList);
						intent.putStringArrayListExtra("FILE_SIZE_LIST", mFileSizeList);
					} else {
						intent.putStringArrayListExtra("FILE_PATH_LIST", null);
						intent.putStringArrayListExtra("FILE_NAME_LIST", null);
						intent.putStringArrayListExtra("FILE_SIZE_LIST", null);
					}
					startActivityForResult(intent, 1003);	// 파일첨부
				}

				@Override
				public void onPermissionDenied(ArrayList<String> deniedPermissions) {

					Alert.toastShort(getContext(), "해당 기능을 실행할 수 없습니다.");

				}

			});

		} else {
			if(mUrlLinkList != null) {
				intent.putStringArrayListExtra("URL_LINK_LIST", mUrlLinkList);
			} else {
				intent.putStringArrayListExtra("URL_LINK_LIST", null);
			}
			startActivityForResult(intent, 1004);	// 링크첨부
		}		
	}

	private void showYouTube() {

		// Opens the YouTube screen; the chosen key returns on REQCODE_YOUTUBE.
		final Intent intent = new Intent();
		intent.setClass(this, AlertAtvAttachYouTube.class);
		startActivityForResult(intent, REQCODE_YOUTUBE);

	}

	public void scrollToEnd(){

		// Posting defers the scroll until the current UI work has run, including the strip rebuild
		// that follows this call in onActivityResult.
		mScrollview.post(new Runnable() {
			public void run() {
				mScrollview.fullScroll(View.FOCUS_DOWN);
			}
		});
	}


	/**
	 * Request code for the YouTube screen, kept distinct from 1000 to 1004 and 6888, which
	 * onActivityResult also handles.
	 */
	final int REQCODE_YOUTUBE = 1101;

	/**
	 * Dispatches results from every picker by request code: 1001/1002 class or student selection,
	 * 1000 album photos, 6888 camera, 1003 files, 1004 links, and REQCODE_YOUTUBE video. Codes 1
	 * and 2 are consumed without action; any other code goes to the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {

		LogUtil.e("requestCode : " + requestCode);
		LogUtil.e("resultCode : " + resultCode);

		LogUtil.intent(result);

		if(requestCode == 1001) {	// 반 선택
			if (resultCode == RESULT_OK) {
				// The returned JSON string replaces the whole earlier selection; setSectionClass
				// then redraws the summary and sets class targeting.
				mSelectClassUserList = new JSONArray();
				mSelectClassUserList = JSONUtil.createArray(result.getStringExtra("BUNDLE_KEY_JSON"));
				setSectionClass();
			}
		} else if (requestCode == 1002) {	// 원생 선택
			if (resultCode == RESULT_OK) {
				mSelectClassUserList = new JSONArray();
				mSelectClassUserList = JSONUtil.createArray(result.getStringExtra("BUNDLE_KEY_JSON"));
				setSectionUser();
			}
		} else if (requestCode == 1000) {	// 앨범 폴더
	    	if (resultCode == RESULT_OK) {
				// The picker returns the complete selection, so the path list is rebuilt from it
				// rather than appended to.
				mUploadImageList = (ArrayList<VoImgInfo>) result.getSerializableExtra("UPLOAD_IMAGE_LIST");
				mImageList.clear();
				// Photos replace a chosen video, as the switch's confirmation says.
				mStrYoutube = null;
	    		if(mUploadImageList.size() > 0) {
	    			int len = mUploadImageList.size();
	    			for(int i=0;i<len;i++) {
	    				mImageList.add(mUploadImageList.get(i).getImagePath());
	    			}
	    		}
				LogUtil.i("업로드 할 이미지 정보===================================");
				LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList.size());
				LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList);
				LogUtil.i("업로드 할 이미지 정보 = " + mImageList.size());
				LogUtil.i("업로드 할 이미지 정보 = " + mImageList);
				LogUtil.i("========================================================");
	    		// mStartType 2 marks gallery photos, so a later video choice asks for
	    		// confirmation.
	    		if(mImageList.size() == 0) {
					mLayoutBaseImgWrap.setVisibility(View.GONE);
					mStartType = -1;
				} else {
					mLayoutBaseImgWrap.setVisibility(View.VISIBLE);
					mStartType = 2;
					SELECT_IMAGE_URI = mUploadImageList.get(0).getImageUri();
				}
	    		scrollToEnd();
				addImages();
	    	}
	    }else if(requestCode == 6888) {	// 카메라 촬영

	    	if(resultCode == RESULT_OK) {
	    		try {			
		    		// Only with a limit of one does a capture start a fresh list; with the limit
		    		// of 5 set in init, a capture adds to the existing photos.
		    		if(mImageMaxCount == 1) {
						mImageList = new ArrayList<String>();
						if(mImgContainer != null) {
							mImgContainer.removeAllViews();
						}
					}
	    			if(mCameraPhotoUri == null) {
	    				throw new Exception();
	    			}
					// Announces the new file; the scanner connection below then leads to
					// setCaptureImg through the callbacks set up in init.
					getContentResolver().notifyChange(mCameraPhotoUri, null);
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mCameraPhotoUri));	// 카메라에서 촬영후 갤러리에 반영하기 위한 조취

					if(!mMediaScanner.isConnected()) {
						mMediaScanner.connect();
					}
				} catch(Exception e) {
					e.printStackTrace();
					Alert.toastLong(getContext(), "캡쳐 이미지 로딩에 실패하였습니다.");
				}
	    	}
	    	
	    } else if(requestCode == 1003) {	// 파일첨부
	    	if (resultCode == RESULT_OK) {

	    		// The file screen returns the full edited lists, which replace the old ones, plus
	    		// a list of removed attachments.
	    		mFilePathList = result.getStringArrayListExtra("FILE_PATH_LIST");
	    		mFileNameList = result.getStringArrayListExtra("FILE_NAME_LIST");
	    		mFileSizeList = result.getStringArrayListExtra("FILE_SIZE_LIST");
	    		mAttachDelList = result.getStringArrayListExtra("ATTACH_DEL_LIST");

	    		LogUtil.e("AtvWrite2_mFileNameList = " + mFileNameList.size());
	    		LogUtil.e("AtvWrite2_mFilePathList = " + mFilePathList);
	    		LogUtil.e("AtvWrite2_mFileSizeList = " + mFileSizeList);

	    		// Counts only non-blank names and shows them against a fixed /2.
	    		fileCnt = 0;
	    		for(int i=0;i<mFileNameList.size();i++) {
	    			if(mFileNameList.get(i).trim().length() > 0) {
	    				fileCnt++;
	    			}
	    		}

	    		mLayoutAttachWrap.setVisibility(View.VISIBLE);

	    		mTxtFileCnt.setText(
	    				AndroidExceptUtil.fromHtml("<font>파일첨부 </font><font color = '#f7765c'>"+fileCnt+"</font><font>/2</font>")
	    				);


	    		if(fileCnt == 0 && urlCnt == 0 ) mLayoutAttachWrap.setVisibility(View.GONE);

	    		// Copies the first two paths and sizes for onBackPressed. With fewer than two
	    		// files a get throws and is caught: one file sets mAttachFile1 but leaves
	    		// mAttachFile2 and both sizes unchanged.
	    		try {
	    			mAttachFile1 = mFilePathList.get(0);
	    			mAttachFile2 = mFilePathList.get(1);
	    			mAttachFile1Size = mFileSizeList.get(0);
	    			mAttachFile2Size = mFileSizeList.get(1);
	    		} catch(Exception e) {
	    			e.printStackTrace();
	    		}			

	    	}
	    } else if(requestCode == 1004) {	// 링크첨부
	    	CommonUtil.hideKeyPad2(mEdtContent, getContext());
	    	keyPadCheck(getContext(), true);

	    	if (resultCode == RESULT_OK) {
	    		mUrlLinkList = result.getStringArrayListExtra("URL_LINK_LIST");
	    		mAttachDelList = result.getStringArrayListExtra("ATTACH_DEL_LIST");
	    		LogUtil.e("AtvWrite2_mUrlLinkList = " + mUrlLinkList);

	    		urlCnt = 0;
	    		for(int i=0;i<mUrlLinkList.size();i++) {
	    			if(mUrlLinkList.get(i).trim().length() > 0) {
	    				urlCnt++;
	    			}
	    		}

	    		mLayoutAttachWrap.setVisibility(View.VISIBLE);

	    		mTxtUrlCnt.setText(
	    				AndroidExceptUtil.fromHtml("<font>링크 </font><font color = '#f7765c'>"+urlCnt+"</font><font>/2</font>")
	    				);
	    		if(fileCnt == 0 && urlCnt == 0 ) mLayoutAttachWrap.setVisibility(View.GONE);

	    		try {
	    			// With a single link, mAttachLink1 is set, the second get throws, and the
	    			// exception is caught.
	    			mAttachLink1 = mUrlLinkList.get(0);
	    			mAttachLink2 = mUrlLinkList.get(1);

	    		} catch(Exception e) {
	    			e.printStackTrace();
	    		}

	    	}

	    }  else if(requestCode == 1 || requestCode == 2) {
	    	// 요청코드 1, 2는 별도 처리 없음

	    } else if(requestCode == REQCODE_YOUTUBE){
	    	if(resultCode == RESULT_OK) {
	    		// A video clears the photo paths, and the strip then holds only the video slot;
	    		// mStartType 4 makes later photo choices ask first.
	    		mStrYoutube = result.getStringExtra("RESULTDATA");
				// 동영상 썸네일 추가처리
				if(mImageList.size() > 0) {
					mImageList.clear();
				}
				mLayoutBaseImgWrap.setVisibility(View.VISIBLE);
				mImgContainer.removeAllViews();
				addMovie();
				mStartType = 4;
			}
        }
	    else {
	    	super.onActivityResult(requestCode, resultCode, result);
	    }
	}

	/**
	 * 사진 촬영시 이미지 변경처리용
	 */

	private void setCaptureImg(Uri contentUri) {
		// Reads the scanned capture's ID, path, name and size from the media store, adds the photo
		// to both lists and rebuilds the strip. The capture replaces any video key, and mStartType
		// 1 marks camera photos. If the URI yields no row, nothing is added.
		String[] CAPTURE_PROJECTIONS = {
			MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.MIME_TYPE
		};
		// Sorted newest first, so the first row is the one used.
		Cursor cursor = AtvWrite.this.getContentResolver().query(contentUri, CAPTURE_PROJECTIONS, null, null, MediaStore.Images.ImageColumns.DATE_ADDED+" desc");
		int indexID = cursor.getColumnIndexOrThrow(CAPTURE_PROJECTIONS[0]);
		int indexData = cursor.getColumnIndexOrThrow(CAPTURE_PROJECTIONS[1]);
		int indexName = cursor.getColumnIndexOrThrow(CAPTURE_PROJECTIONS[2]);
		int indexSize = cursor.getColumnIndexOrThrow(CAPTURE_PROJECTIONS[3]);
		if(cursor.moveToFirst()) {
			String imageID = cursor.getString(indexID);
			String imagePath = cursor.getString(indexData);
			String filename = cursor.getString(indexName);
			String filesize = cursor.getString(indexSize);

			mImageList.add(imagePath);	// 기존처리

			VoImgInfo vo = new VoImgInfo();
			vo.setImageID(imageID);
			vo.setImagePath(imagePath);
			vo.setImageName(filename);
			vo.setImageSize(filesize);
			mUploadImageList.add(vo);
			addImages();
			mStartType = 1;
			mStrYoutube = null;
		}
		cursor.close();
	}

	private void initTopClassUserSection() {

		// Resets the selection to an empty array and hides its summary while keeping
		// mTargetTypeID; for target 0 the select button is hidden as well.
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
		} else {
			mBtnSelectClassUser.setVisibility(View.GONE);
		}
	}

	/***********************************************************************
	 * private void setSectionClass()
	 * @description : 반 Set 및 반선택시, Class Set
	 ***********************************************************************/
	private void setSectionClass() {

		LogUtil.d("setSectionClass() = " + mSelectClassUserList);

		// Shows the chosen classes as the first class name plus a count, so classes A, B and C
		// show "A 외 2개반". All names are stored as the summary's tag for the list dialog, and the
		// target is set to classes.
		if(mSelectClassUserList != null) {

			StringBuffer sbClassName = new StringBuffer();
			mTargetTypeID = 1;
			int length = mSelectClassUserList.length();
			if(length > 0) {

				mBtnSelectClassUser.setText("반 수정");
				mLayoutAlrimWrap.setVisibility(View.VISIBLE);
				mTxtAlrimClassUserInfo.setVisibility(View.VISIBLE);

				JSONObject jsonObject = JSONUtil.getJSONObject(mSelectClassUserList, 0);
				String strClassName = JSONUtil.getString(jsonObject, "c_className", "");
				sbClassName.append(strClassName);

				if(length > 1) {

					ArrayList strArrys = new ArrayList();
					for(int i=0;i<length;i++) {
						JSONObject jsonObject2 = JSONUtil.getJSONObject(mSelectClassUserList, i);
						strArrys.add(JSONUtil.getString(jsonObject2, "c_className", ""));
					}

					StringBuffer insertString = sbClassName.append(" 외 " + (length-1) + "개반");
					mTxtAlrimClassUserInfo.setText(insertString.toString());
					mTxtAlrimClassUserInfo.setTag(strArrys);

				} else {
					ArrayList strArrys = new ArrayList();
					strArrys.add(sbClassName.toString());
					mTxtAlrimClassUserInfo.setText(sbClassName.toString());
					mTxtAlrimClassUserInfo.setTag(strArrys);
				}
			} else {
				mBtnSelectClassUser.setText("반 선택");
				mLayoutAlrimWrap.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Works like setSectionClass for students, using mus_name: three students show the first name
	 * plus " 외 2명". An empty selection resets the button label and hides the section.
	 */
	private void setSectionUser() {

		LogUtil.d("setSectionUser() = " + mSelectClassUserList);

		if(mSelectClassUserList != null) {

			StringBuffer sbUserName = new StringBuffer();
			mTargetTypeID = 2;
			int length = mSelectClassUserList.length();
			if(length > 0) {

				mBtnSelectClassUser.setText("원생 수정");
				mLayoutAlrimWrap.setVisibility(View.VISIBLE);
				mTxtAlrimClassName.setVisibility(View.GONE);
				mTxtAlrimClassUserInfo.setVisibility(View.VISIBLE);

				JSONObject jsonObject = JSONUtil.getJSONObject(mSelectClassUserList, 0);
				String strUserName = JSONUtil.getString(jsonObject, "mus_name", "");
				String strUserNum = JSONUtil.getString(jsonObject, "u_userNumber", "");
				sbUserName.append(strUserName);

				if(length > 1) {

					ArrayList strArrys = new ArrayList();
					for(int i=0;i<length;i++) {
						JSONObject jsonObject2 = JSONUtil.getJSONObject(mSelectClassUserList, i);
						strArrys.add(JSONUtil.getString(jsonObject2, "mus_name", ""));
					}
					StringBuffer insertString = sbUserName.append(" 외 " + (length-1) + "명");
					mTxtAlrimClassUserInfo.setText(insertString.toString());
					mTxtAlrimClassUserInfo.setTag(strArrys);

				} else {
					ArrayList strArrys = new ArrayList();
					strArrys.add(sbUserName.toString());
					mTxtAlrimClassUserInfo.setText(sbUserName.toString());
					mTxtAlrimClassUserInfo.setTag(strArrys);
				}
			} else {
				mBtnSelectClassUser.setText("원생 선택");
				mLayoutAlrimWrap.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public void onBackPressed() {

		// Leaves at once only for an empty draft: no body, no photos and, for the three post
		// types, no title and no copied file or link. Otherwise it asks, and only button 1 ("나가기")
		// finishes, without setting RESULT_OK.
		boolean isCheck = true;
		if(FormatUtil.isNullorEmpty(mEdtContent.getText().toString()) == false
				|| mImageList.size() != 0) {
			isCheck = false;
		}

		if(mCommunityType == 1
				|| mCommunityType == 4
				|| mCommunityType == 41
				) {
			if(FormatUtil.isNullorEmpty(mEdtTitle.getText().toString()) == false
					|| FormatUtil.isNullorEmpty(mAttachFile1) == false
					|| FormatUtil.isNullorEmpty(mAttachFile2) == false
					|| FormatUtil.isNullorEmpty(mAttachLink1) == false
					|| FormatUtil.isNullorEmpty(mAttachLink2) == false) {
				isCheck = false;
			}	
		}
		if(isCheck) {
			super.onBackPressed();
		} else {
			Alert alert = new Alert();
			alert.setOnCloseListener(new Alert.OnCloseListener() {							
				public void onClose(DialogInterface dialog, int which) {
					switch(which) {
					case 1:	// 나가기
						finish();
						break;
					}
				}
			});

			alert.commonAlertNotitle(getContext(), "작성 중인 글이 있습니다.<br>나가시겠습니까?", "나가기", "머무르기", true);
		}

	}

	/**
	 * Prepares each photo for upload on a new thread and posts the new paths to handler in input
	 * order. Each photo is decoded and written as a PNG in the external cache dir, named by the
	 * current time in milliseconds. Rotated photos are turned by the degree from
	 * ImageUtil.getPhotoOrientationDegree. A missing size aborts the whole batch with a toast.
	 */
	private void saveLotateResizeBitmap(final Handler handler, final ArrayList<String> imgList) {

		new Thread(new Runnable(){
			public void run() {
				int count = 0;
				try {
					count = imgList.size();
					final String[] outImages = new String[count];
					String oriImagePath = "";
					int orientation = 0;
					int[] srcOption = null;
					// 한 번 크기 초과 이미지가 나오면 이후 방향정상 이미지에도 추가 축소를 적용
					boolean bExceed = false;
					for(int i=0;i<count;i++) {
						 oriImagePath = (String)imgList.get(i);

						 LogUtil.d("saveLotateResizeBitmap[" + i + "]", "시작 oriImagePath : " + oriImagePath);

						 orientation = ImageUtil.getPhotoOrientationDegree(oriImagePath);
						 srcOption = ImageUtil.getImageSize(oriImagePath);

						 if(srcOption == null) {
							// Told on the UI thread, which also closes the progress dialog.
							runOnUiThread(new Runnable() {
								public void run() {
									mTongAcaApplication.dismissCommonDialog();
									Alert.toastLong(getContext(), "일부 이미지 정보가 올바르지 않습니다.");
								}
							});
							return;
						 }

						 LogUtil.d("saveLotateResizeBitmap[" + i + "]", "degree=" + orientation);
						 LogUtil.d("saveLotateResizeBitmap[" + i + "]", "size=" + srcOption[0] + "/" + srcOption[1]);



						 // Rotated path: decodes with inSampleSize at twice the step, so 2 for a
						 // photo within 1920 px and 4 above that; a 4000x3000 photo decodes at
						 // 1000x750. The bitmap is then rotated with the matrix.
						 if(orientation != 0) {
							 LogUtil.d("saveLotateResizeBitmap[" + i + "]", "방향비정상");
							 
							 boolean bOverSize = srcOption[0] > 1920 || srcOption[1] > 1920;

							 File dstPhoto = new File(getExternalCacheDir(), System.currentTimeMillis()+".png");

							 if(bOverSize) {
								 LogUtil.d("saveLotateResizeBitmap[" + i + "]", "리사이즈됨");
							 }


							 Matrix matrix = new Matrix();
							 matrix.postRotate(orientation);

							 BitmapFactory.Options bitmapOptions = null;
							 Bitmap configBmp = null;
							 Bitmap b = null;

							 int insampleSize = bOverSize == true? 2 : 1;
							 while(true) {
								 LogUtil.d("saveLotateResizeBitmap[" + i + "]", "카피 시도 : " + insampleSize);
								 try {
									 LogUtil.d("saveLotateResizeBitmap[" + i + "]", "insampleSize count = " + insampleSize);

									 bitmapOptions = new BitmapFactory.Options();
									 bitmapOptions.inSampleSize = insampleSize * 2;
									 configBmp = BitmapFactory.decodeFile(oriImagePath, bitmapOptions);
									 b = Bitmap.createBitmap(configBmp, 0, 0, bitmapOptions.outWidth, bitmapOptions.outHeight, matrix, true);
									 configBmp.recycle();

									
									 FileOutputStream fos = null;
									 try {
										 dstPhoto.createNewFile();
										 fos = new FileOutputStream(dstPhoto);
										 b.compress(Bitmap.CompressFormat.PNG, 100, fos);
										 outImages[i] = dstPhoto.getAbsolutePath();
									} catch (IOException e) {
										outImages[i] = "";
										e.printStackTrace();
									} finally {
										if(fos != null) {
											try {
												fos.close();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									}

									 break;
								 } catch (OutOfMemoryError e) {
									 // On OutOfMemoryError the step grows by one and the decode
									 // retries at a smaller sample; once the step passes 5, the
									 // photo's path is left empty.
									 insampleSize++;
									 if(insampleSize > 5) {
										outImages[i] = "";
										break;
									 }
									 e.printStackTrace();
								 } finally {
									 if(configBmp != null) {
										 configBmp.recycle();
										 configBmp = null;
									 }
									 if(b != null) {
										 b.recycle();
										 b = null;
									 }
									 System.gc();
								 }
							 }
						} else {
							LogUtil.d("saveLotateResizeBitmap[" + i + "]", "방향정상");
							
							boolean bOverSize = srcOption[0] > 1920 || srcOption[1] > 1920;
							
							outImages[i] = oriImagePath;
							
							Bitmap srcBm = null;
							// Upright path: the sample is 1 until some photo exceeds 1920 px;
							// after that bExceed stays set and later photos use double the step.
							// Example: a 4000 px photo followed by a 1000 px one decode at 4 and
							// 2, while the reverse order decodes at 1 and 4.
							int insampleSize = bOverSize == true? 2 : 1;
							if(bOverSize) {
								LogUtil.d("saveLotateResizeBitmap[" + i + "]", "리사이즈됨");
								bExceed = true;
							}
							LogUtil.d("saveLotateResizeBitmap[" + i + "]", "insampleSize count = " + insampleSize);
							
							BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
							if(bExceed) {
								bitmapOptions.inSampleSize = insampleSize * 2;
							} else {
								bitmapOptions.inSampleSize = insampleSize;
							}

							srcBm = BitmapFactory.decodeFile(oriImagePath, bitmapOptions);
							
							// Named by the current millisecond, the same scheme as the rotated
							// path.
							File dstPhoto = new File(getExternalCacheDir(), System.currentTimeMillis()+".png");
							ImageUtil.SaveBitmapToFileCache(srcBm, dstPhoto.getAbsolutePath());
							srcBm.recycle();
							outImages[i] = dstPhoto.getAbsolutePath();
						}
					}
					
					// Sent only after every photo is handled; the handler then starts the
					// multipart upload.
					Message msg = new Message();
					msg.obj = outImages;
					handler.sendMessage(msg);
				} catch(Exception e) {
					throw e;
				}
			}

		}).start();
	}

}
