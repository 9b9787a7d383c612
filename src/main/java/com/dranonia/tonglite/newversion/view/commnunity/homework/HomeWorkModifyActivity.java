/*
 * Screen for editing an existing homework post: it fills the form from the post JSON and the
 * attachment list passed in the intent, lets the user change the text, images, links and files,
 * and submits the changes through the view model. onCreate parses the post data, then InitData
 * fills the form, asks the server for the current target classes or students, and prepares the
 * media scanner used after a camera capture. Images are kept in two parallel lists: mImageList
 * holds path strings that drive the thumbnail strip, and mUploadImageList holds VoImgInfo records.
 * Results from the picker screens come back through onActivityResult by request code. The view
 * model reports the outcome of a submit through writeOK and dismissDlg.
 */
package com.dranonia.tonglite.newversion.view.commnunity.homework;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.databinding.AtvHomeworkWriteModifyBinding;
import com.dranonia.tonglite.model.VoImgInfo;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.newversion.view.CameraUtil;
import com.dranonia.tonglite.newversion.view.ReferenceActivity;
import com.dranonia.tonglite.newversion.view.commnunity.CommunityCommon;
import com.dranonia.tonglite.newversion.viewmodel.community.homework.HomeWorkViewModel;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.InflateUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.EditTextForKeyEvent;
import com.dranonia.tonglite.view.MyImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Also serves as the callback interface for HomeWorkViewModel, so the view model can close the
 * progress dialog and confirm a finished submit.
 */
public class HomeWorkModifyActivity extends ReferenceActivity<HomeWorkViewModel> implements HomeWorkViewModel.HomeWorkViewModelInterface{

	/**
	 * Set in setView before any view access; every handler in this class reads widgets through it.
	 */
	protected AtvHomeworkWriteModifyBinding mViewBinding;
	/**
	 * Same instance as the base class's mViewModel, copied in onCreate; both names are used below.
	 */
	HomeWorkViewModel viewModel;
	/**
	 * Number of children of menuAddItem that FooterMenu wires up; the layout must have at least
	 * this many LinearLayout children.
	 */
	private final int FOOTERMENUCNT = 4;

	private ArrayList mSelectTypeList;
	/**
	 * VoImgInfo records kept alongside mImageList; the album picker receives this list and returns
	 * the full selection.
	 */
	private ArrayList<VoImgInfo> mUploadImageList = new ArrayList<>();
	/**
	 * Image paths in display order: server paths for existing images, local file paths for newly
	 * picked ones; addImages rebuilds the strip from this list.
	 */
	private ArrayList<String> mImageList = new ArrayList<>();
	private RequestManager mGlideRequestManager;
	private Handler mImgSetHandler;
	private String mStudentClassName;
	/**
	 * 1 targets classes and 2 targets students; setContentData overwrites it from the post data,
	 * with -1 when the key is missing.
	 */
	int mTargetTypeID = 1;	// 1 = 반
	/**
	 * Counts of non-blank file names and links, shown as "n/2" labels; when both are 0 the
	 * attachment area is hidden.
	 */
	private int fileCnt = 0;
	private int urlCnt = 0;
	/**
	 * Current target selection from the server or from the picker; submit is refused while it is
	 * null or empty.
	 */
	JSONArray mSelectClassUserList = null;
	private JSONObject mDataInfo;
	private EditTextForKeyEvent mLastTouchEdtTxt = null;
	/**
	 * Paths of attachments removed during editing; sent for deletion only after a successful save,
	 * in writeOK.
	 */
	private ArrayList<String> deleteFileList = new ArrayList<>();
	/**
	 * Attachment entries of the post, parsed from the BUNDLE_KEY_DATA intent extra.
	 */
	private JSONArray mEntityAttach;


	/**
	 * Dismisses the shared progress dialog so that a dialog shown during upload does not stay
	 * attached after this screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( mTongAcaApplication != null) {
			mTongAcaApplication.dismissCommonDialog();
		}
	}

	/**
	 * Shown when the empty "plus" slot in the image strip is tapped; both choices allow up to 5
	 * images.
	 */
	public void showCommonAlert(){
		Alert alert = new Alert();
		alert.setOnCloseListener(new Alert.OnCloseListener() {
			@Override
			public void onClose(DialogInterface dialog, int which) {
				// Button 1 opens the camera, which is given the path list; button 2 opens the
				// album, which is given the VoImgInfo list.
				if( which == 1) {
					viewModel.cameraUtil = new CameraUtil();
					viewModel.cameraUtil.takeCamera(getBaseActivity(), mImageList, 5);
				} else if( which == 2) {
					viewModel.cameraUtil = new CameraUtil();
					viewModel.cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, 5);

				}

			}
		});
		alert.alertCommonV4(getContext(), "촬영하기", "사진선택");
	}


	/**
	 * Fills the form from mDataInfo, which must be set before the call. It also starts the
	 * target-list request, whose reply later updates the header section.
	 */
	private void setContentData() {
		// The target type is read before the API call below, because the request and the reply
		// handler both use it.
		mTargetTypeID = JSONUtil.getInteger(mDataInfo, "cmt_targetTypeID", -1);
		viewModel.mCmt_communityID   = getIntent().getIntExtra("BUNDLE_KEY_INDEX", -1);
		// When the post has no due date, the button shows this placeholder text; submit turns the
		// placeholder back into an empty string.
		String hwSubmitDt   = JSONUtil.getString(mDataInfo, "hwSubmitDt", "미지정");

		String cmt_title    = JSONUtil.getString(mDataInfo, "cmt_title");
		String cmt_contents = JSONUtil.getString(mDataInfo, "cmt_contents");
		String mManagers    = JSONUtil.getString(mDataInfo, "targetName");

		mStudentClassName    = JSONUtil.getString(mDataInfo, "studentClassName");

		mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
		mViewBinding.txtAlrimClassName.setVisibility(View.VISIBLE);
		mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);

		mViewBinding.txtAlrimClassName.setText(mStudentClassName);
		mViewBinding.txtAlrimClassUserInfo.setText(mManagers);

		// Asynchronous: the class or student names are updated later, from the reply, by
		// setSectionClass or setSectionUser.
		callApi_GetCommunityTargetList();


		if( ! FormatUtil.isNullorEmpty(hwSubmitDt)) {
			mViewBinding.btnSubmitDate.setText(hwSubmitDt);
		}
		mViewBinding.edtTitle.setText(cmt_title);
		mViewBinding.edtContent.setText(cmt_contents);

		try {
			// Counts bytes in EUC-KR, where a Hangul syllable takes 2 bytes and ASCII takes 1, so
			// "가a" counts as 3; this is the same count the content watcher enforces against 2000.
			int byte_len = cmt_contents.getBytes("EUC-KR").length;

			mViewBinding.txtByteCheck.setText(byte_len + "/2000byte");
		} catch (UnsupportedEncodingException u) {
			u.printStackTrace();
		}

		// Attachments are applied after the text, so the image strip and the counters reflect the
		// original post.
		if (mEntityAttach != null && mEntityAttach.length() > 0)
			setAttachContents(mEntityAttach);

	}

	/**
	 * Closes at once only if the form looks empty. Content, images, title and all four attach
	 * values from the view model must be empty; otherwise a confirm dialog is shown before
	 * leaving.
	 */
	@Override
	public void onBackPressed() {

		boolean isPreviewSubmit = false;

		if (FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString())) {
			if (mImageList.size() > 0) {
				isPreviewSubmit = false;
			} else {
				isPreviewSubmit = true;
			}
		} else {
			isPreviewSubmit = false;
		}

		// The first block decided from content and images. This block keeps that result only when
		// the title and all attachment values are empty too.
		if (FormatUtil.isNullorEmpty(mViewBinding.edtTitle.getText().toString())) {
			if (FormatUtil.isNullorEmpty(viewModel.getmAttachFile1()) &&
					FormatUtil.isNullorEmpty(viewModel.getmAttachFile2()) &&
					FormatUtil.isNullorEmpty(viewModel.getmAttachLink1()) &&
					FormatUtil.isNullorEmpty(viewModel.getmAttachLink2())) {
				if (isPreviewSubmit) {
					isPreviewSubmit = true;
				} else {
					isPreviewSubmit = false;
				}
			} else {
				isPreviewSubmit = false;
			}
		} else {
			isPreviewSubmit = false;
		}

		// isPreviewSubmit is true only for an empty form. Button 1 of the dialog finishes without
		// saving, and any other button keeps the user on the screen.
		if (isPreviewSubmit) {
			super.onBackPressed();
		} else {
			Alert alert = new Alert();
			alert.setOnCloseListener(new Alert.OnCloseListener() {
				@Override
				public void onClose(DialogInterface dialog, int which) {
					if (which == 1) {
						finish();
					}
				}
			});
			alert.commonAlertNotitle(getContext(), "작성 중인 글이 있습니다.<br>나가시겠습니까?", "나가기", "머무르기", true);
		}
	}

	/**
	 * Loads the post's current targets for the given community ID and type, with a progress
	 * indicator. A failure leaves mSelectClassUserList unchanged.
	 */
	private void callApi_GetCommunityTargetList() {
		MyHttpClient myHttpClient = CallApi.getInstance(getContext()).GetCommunityTargetList(mU_AppNumber, viewModel.mCmt_communityID, mTargetTypeID);
		myHttpClient.addProgress(getContext());
		myHttpClient.execute(new MyHttpCallback(getContext(), myHttpClient) {

			@Override
			protected void resultSuccess(Call call, int ResultCode, String Message, JSONObject obj, Response response) {

				// A result code of 0 or less also leaves the selection unchanged; if it was still
				// null, submit will ask the user to pick targets.
				if (ResultCode > 0) {

					mSelectClassUserList = new JSONArray();
					// A missing "entity" array becomes an empty list, so the section methods show
					// the "select" state instead of returning early on null.
					mSelectClassUserList = JSONUtil.getJSONArray(obj, "entity");

					if (mSelectClassUserList == null) {
						mSelectClassUserList = new JSONArray();
					}

					// Any other target type gets no section rendering here.
					if( mTargetTypeID == 1 ) {
						setSectionClass();
					} else if( mTargetTypeID == 2 ) {
						setSectionUser();
					}
				}
			}

			@Override
			protected void resultFailure(Call call, String errMsg) {
			}
		});
	}

	/**
	 * Sorts attachments by cmta_attachTypeID (3 image, 1 link, 2 file) and loads each kind into
	 * its own UI. Only called from setContentData with a non-empty array.
	 */
	private void setAttachContents(JSONArray entityArray) {
		if (entityArray == null)
			entityArray = new JSONArray();

		int attachCnt = entityArray.length();
		JSONArray entityURL = new JSONArray();
		JSONArray entityFile = new JSONArray();
		JSONArray entityImg = new JSONArray();


		if (attachCnt > 0) {
			for (int ii = 0; ii < attachCnt; ii++) {
				JSONObject jobj = JSONUtil.getJSONObject(entityArray, ii);
				// Entries whose type is not 1, 2 or 3 are ignored.
				int attachType = JSONUtil.getInteger(jobj, "cmta_attachTypeID");
				if (attachType == 3) {			// image
					entityImg.put(jobj);
				} else if (attachType == 1) {	// link
					entityURL.put(jobj);
				} else if (attachType == 2) {	// file
					entityFile.put(jobj);
				}
			}
			urlCnt = entityURL.length();
			fileCnt = entityFile.length();
			int imgCnt = entityImg.length();

			if (imgCnt > 0) {
				for (int ii = 0; ii < imgCnt; ii++) {
					JSONObject jobImg = JSONUtil.getJSONObject(entityImg, ii);
					String cmta_attachInfo = JSONUtil.getString(jobImg, "cmta_attachInfo");
					mImageList.add(cmta_attachInfo);
					// The display name is the last path segment. For example,
					// "/upload/app/x/pic.jpg" gives the name "pic.jpg" and the ID "WEB_IMG_pic",
					// taken from the text before the first dot.
					String[] parts = cmta_attachInfo.split("/");
					String cmta_attachInfoName = parts[parts.length - 1];

					VoImgInfo voImgInfo = new VoImgInfo();
					voImgInfo.setImageName(cmta_attachInfoName);
					voImgInfo.setImageID("WEB_IMG_" + cmta_attachInfoName.split("\\.")[0]);
					voImgInfo.setImagePath(cmta_attachInfo);
					mUploadImageList.add(voImgInfo);
				}
				// Builds the thumbnails once, after all existing images are in the lists.
				addImages();
			}

			if (fileCnt > 0) {
				// The view model's file lists are reset first; fileSet then fills slot ii for each
				// server file.
				viewModel.fileInit();

				mViewBinding.layoutAttachWrap.setVisibility(View.VISIBLE);
				for (int ii = 0; ii < fileCnt; ii++) {
					JSONObject jobj = JSONUtil.getJSONObject(entityFile, ii);

					int cmta_attachTypeID = JSONUtil.getInteger(jobj, "cmta_attachTypeID", -1);
					String cmta_attachID = JSONUtil.getString(jobj, "cmta_attachID", "");
					String cmta_attachInfo = JSONUtil.getString(jobj, "cmta_attachInfo", "");
					// The file name shown is everything after the last slash of the full URL, for
					// example "a/b/report.pdf" gives "report.pdf".
					String attachAll = Constants.SERVER_URL + cmta_attachInfo;
					int position = attachAll.lastIndexOf("/");
					String attachFileNameTemp = attachAll.substring(position + 1, attachAll.length());
					String cmta_attachSize = JSONUtil.getString(jobj, "cmta_attachSize", "0KB");
					// An entry with an empty path ends the whole method here, so the later file
					// count, the links and the image-area visibility are not processed.
					if (FormatUtil.isNullorEmpty(cmta_attachInfo))
						return;

					viewModel.fileSet(ii, attachFileNameTemp, cmta_attachInfo, cmta_attachSize, cmta_attachID);
				}
				// fileCnt is recounted from the view model's names, and blank names are skipped;
				// names ["a.pdf", " "] give 1, shown as "1/2".
				fileCnt = 0;

				for (int ii = 0; ii < viewModel.getmFileNameList().size(); ii++) {
					String fileName = viewModel.getmFileNameList().get(ii);
					String trimName = fileName.trim();

					if (trimName.length() > 0)
						fileCnt++;
				}

				mViewBinding.txtFileCnt.setText(AndroidExceptUtil.fromHtml("<font>파일첨부 </font><font color = '#f7765c'>" + fileCnt + "</font><font>/2</font>"));

			}
			// Links go into the view model's link list. The list is cleared and padded to two
			// empty slots so that index 0 and index 1 can be set directly.
			ArrayList<String> mReferenceLink;
			if (urlCnt > 0) {
				mReferenceLink = viewModel.getmUrlLinkList();

				if (mReferenceLink == null){ mReferenceLink = new ArrayList<>();}
				else {mReferenceLink.clear();}

				for (int i =0; i < 2 ; i++) { mReferenceLink.add("");}

				mViewBinding.layoutAttachWrap.setVisibility(View.VISIBLE);
				mViewBinding.txtUrlCnt.setText(AndroidExceptUtil.fromHtml("<font>링크 </font><font color = '#f7765c'>" +urlCnt + "</font><font>/2</font>"));

				for (int ii = 0; ii < urlCnt; ii++) {
					JSONObject jobj = JSONUtil.getJSONObject(entityURL, ii);

					String attachInfo = JSONUtil.getString(jobj, "cmta_attachInfo");
					mReferenceLink.set(ii, attachInfo);
				if (!FormatUtil.isNullorEmpty(viewModel.getmUrlLinkList().get(0)))
					viewModel.setmAttachFile1(mReferenceLink.get(0));

				if (!FormatUtil.isNullorEmpty(mReferenceLink.get(1)))
					viewModel.setmAttachFile2(mReferenceLink.get(1));
				}

			}

			// The attachment area is hidden again when there are no files and no links.
			if((fileCnt == 0) && (urlCnt == 0)) {
				mViewBinding.layoutAttachWrap     .setVisibility(View.GONE);
			}
			if (imgCnt > 0) {
				mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
			} else {
				mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
			}
		} else {
			mViewBinding.layoutAttachWrap .setVisibility(View.GONE);
			mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
		}

	}


	/**
	 * Runs from onCreate after mDataInfo is parsed. The Glide manager and mEntityAttach must be
	 * ready before setContentData, because it may build thumbnails.
	 */
	protected void InitData() {
		mGlideRequestManager = Glide.with(getContext());

		// Attachment list of the post, taken separately from the post JSON.
		mEntityAttach = JSONUtil.createArray(getIntent().getStringExtra("BUNDLE_KEY_DATA"));
		mBtnTopRightTxt.setText("수정");
		mBtnTopRightTxt.setVisibility(View.VISIBLE);

		mViewBinding.layoutAttachWrap.setVisibility(View.GONE);

		// Fills mSelectTypeList with three labels.
		mSelectTypeList = new ArrayList<>();
		mSelectTypeList.add("전체 " + "과제");
		mSelectTypeList.add("반별 " + "과제");
		mSelectTypeList.add("개별 " + "과제");

		// Class type is selected here by default; the target-list reply reselects the section that
		// matches the post's type.
		mViewBinding.btnHwCheckClass.setSelected(true);
		setTopTitle("과제");
		if (mDataInfo != null) {
			this.setContentData();
		}

		// Scan results arrive off the main thread, so the thumbnail update is posted to this
		// main-looper handler.
		mImgSetHandler = new Handler(Looper.getMainLooper());
		viewModel.mMediaScanner = new MediaScannerConnection(getContext(), new MediaScannerConnection.MediaScannerConnectionClient()
		{
			@Override
			public void onMediaScannerConnected() {
				LogUtil.i("MediaScanner", "MediaScannerConnection onMediaScannerConnected called.");

				// Started by connect() in the camera result branch; it scans the file path that
				// CameraUtil recorded for the capture.
				viewModel.mMediaScanner.scanFile(viewModel.cameraUtil.getmPicturePath(), null);
			}
			@Override
			public void onScanCompleted(String path, final Uri uri) {
				LogUtil.i("MediaScanner", "MediaScannerConnection onScanCompleted path = " + path + " / uri = " + uri);
				viewModel.mMediaScanner.disconnect();

				// setCaptureImg touches views and must run on the main thread.
				mImgSetHandler.post(new Runnable() {
					public void run() {
						setCaptureImg(uri);
					}
				});
			}
		});
	}


	/**
	 * Looks up the scanned capture in MediaStore and appends it to both image lists. Returns
	 * without change on a null URI, a null cursor or an empty result.
	 */
	private void setCaptureImg(Uri uri) {
		String[] CAMERA_IMAGE_BUCKET_PROJECTION = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.MIME_TYPE };

		String cameraImageBucketId = null;
		String cameraImagePath = null;
		String cameraImageInfo = null;
		String cameraImageSize = null;

		if (uri == null) {
			return;
		}
		// The URI points to one image, so sorting newest-first and taking the first row picks that
		// image.
		Cursor cursor = getContentResolver().query(uri, CAMERA_IMAGE_BUCKET_PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		if (cursor == null) {
			return;
		}

		int idIndex = cursor.getColumnIndexOrThrow(CAMERA_IMAGE_BUCKET_PROJECTION[0]);
		int pathIndex = cursor.getColumnIndexOrThrow(CAMERA_IMAGE_BUCKET_PROJECTION[1]);
		int infoIndex = cursor.getColumnIndexOrThrow(CAMERA_IMAGE_BUCKET_PROJECTION[2]);
		int sizeIndex = cursor.getColumnIndexOrThrow(CAMERA_IMAGE_BUCKET_PROJECTION[3]);

		// The DATA column gives a file path, which addImage then loads as a local file.
		if (cursor.moveToFirst()) {
			cameraImageBucketId = cursor.getString(idIndex);
			cameraImagePath = cursor.getString(pathIndex);
			cameraImageInfo = cursor.getString(infoIndex);
			cameraImageSize = cursor.getString(sizeIndex);

			mImageList.add(cameraImagePath);

			VoImgInfo voImgInfo = new VoImgInfo();
			voImgInfo.setImageID(cameraImageBucketId);
			voImgInfo.setImagePath(cameraImagePath);
			voImgInfo.setImageName(cameraImageInfo);
			voImgInfo.setImageSize(cameraImageSize);
			mUploadImageList.add(voImgInfo);

			addImages();
		}
		cursor.close();
	}

	/**
	 * Rebuilds the strip from scratch: one thumbnail per entry in mImageList, then the empty plus
	 * slot through addPlus.
	 */
	private void addImages() {
		int size = mImageList.size();
		mViewBinding.imgContainer.removeAllViews();
		for (int ii = 0 ; ii< size ;ii++) {
			String img = mImageList.get(ii);
			addImage(img);
		}
		addPlus();
	}

	/**
	 * Adds one 58dp thumbnail cell. Its imgWrap tag is set to the load URL, and addPlus uses a
	 * non-null tag to tell a filled cell from the plus slot.
	 */
	private void addImage(final String img) {
		final int pixel = (int) ImageUtil.dipToPixel(getContext(), 58);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(pixel, pixel);

		View view = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
		mViewBinding.imgContainer.addView(view, params2);


		RelativeLayout imgWrap = (RelativeLayout) view.findViewById(R.id.imgWrap);
		MyImageView imgView = (MyImageView) view.findViewById(R.id.img);
		final ImageButton btnX = (ImageButton) view.findViewById(R.id.btnX);
		final String url;
		// Server paths under /upload are switched from the "/app/" folder to "/app100/" before the
		// URL is built.
		if (img.startsWith("/upload")) {
			String img_app100 = img.replace("/app/" , "/app100/");
			url =  MyImageView.convertImgUrl(Constants.IMG_SERVER_URL + img_app100, 50);
			mGlideRequestManager.load(url).asBitmap().centerCrop().
					override(50, 50).
					error(R.drawable.img_noimg).thumbnail(0.1f).
					into(imgView);
			imgWrap.setTag(url);

		} else if(new File(img).isFile()) {
			url = img;
			mGlideRequestManager.load(img).asBitmap().centerCrop().
					override(50, 50).
					error(R.drawable.img_noimg).thumbnail(0.1f).
					into(imgView);
			imgWrap.setTag(url);
		} else {
			url =  MyImageView.convertImgUrl(Constants.IMG_SERVER_URL + img, 50);
			mGlideRequestManager.load(url).asBitmap().centerCrop().
					override(50, 50).
					error(R.drawable.img_noimg).thumbnail(0.1f).
					into(imgView);
			imgWrap.setTag(url);
		}

			btnX.setVisibility(View.VISIBLE);

		// Removal takes out the cell and the path, and the first VoImgInfo with the same path.
		// That path is queued for deletion, and the plus slot is refreshed.
		btnX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewBinding.imgContainer.removeView((View) v.getParent());
				mImageList.remove(img);

				// Only the first match is removed, then the handler returns. If no record matches,
				// addPlus is not called.
				for (int ii = 0; ii < mUploadImageList.size(); ii++) {
					VoImgInfo vo = mUploadImageList.get(ii);
					String fullPath = vo.getImagePath();

					if (!FormatUtil.isNullorEmpty(img)) {
						if (fullPath.equals(img)) {
							deleteFileList.add(fullPath);
							mUploadImageList.remove(ii);
							addPlus();
							return;
						}
					}
				}
			}
		});
	}


	/**
	 * Inflates the layout through data binding and hands the root to the base class; setView calls
	 * it before InitData uses mViewBinding.
	 */
	private void setViewBinding() {
		mViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getApplicationContext()), R.layout.atv_homework_write_modify, null, true);
		setViewBinding(mViewBinding);
	}

	@Override
	protected void setView() {
		setViewBinding();
	}

	/**
	 * Shows the selected students as the first name plus "외 N명" and stores the full name list as
	 * the view's tag. The tag is what the click listener on txtAlrimClassUserInfo shows.
	 */
	private void setSectionUser() {
		LogUtil.d("setSectionUser() = " + mSelectClassUserList);


		if( mSelectClassUserList == null ) {
			return;
		}

		mViewBinding.btnHwCheckClass.setSelected(false);
		mViewBinding.btnHwCheckUser.setSelected(true);

		StringBuffer sBuf = new StringBuffer();
		mTargetTypeID = 2;
		int listSize = mSelectClassUserList.length();

		if( listSize > 0 ) {
			mViewBinding.btnSelectClassUser.setText("원생 수정");

			mViewBinding.layoutAlrimWrap           .setVisibility(View.VISIBLE);
			mViewBinding.txtAlrimClassName         .setVisibility(View.GONE);
			mViewBinding.txtAlrimClassUserInfo     .setVisibility(View.VISIBLE);

			// mus_name is preferred, with stName as the fallback when it is empty.
			String mus_name = JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, 0), "mus_name", "");
			sBuf.append(FormatUtil.isNullorEmpty(mus_name) ? JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, 0), "stName", "") : mus_name);

			if( listSize > 1 ) {
				ArrayList<String> arrayName = new ArrayList<>();
				for( int ii = 0; ii < listSize; ii ++) {
					mus_name = JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, ii), "mus_name", "");
					String stName = JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, ii), "stName", "");
					arrayName.add(FormatUtil.isNullorEmpty(mus_name) ? stName : mus_name);
				}

				// For 3 students the label is the first name followed by " 외 2명".
				sBuf.append(" 외 " + (listSize - 1) + "명");
				mViewBinding.txtAlrimClassUserInfo.setText(sBuf.toString());
				mViewBinding.txtAlrimClassUserInfo.setTag(arrayName);
			} else {
				ArrayList<String> arrayName = new ArrayList<>();
				arrayName.add(sBuf.toString());
				mViewBinding.txtAlrimClassUserInfo.setText(sBuf.toString());
				mViewBinding.txtAlrimClassUserInfo.setTag(arrayName);
			}
		} else {
			mViewBinding.btnSelectClassUser.setText("원생 선택");
			mViewBinding.layoutAlrimWrap           .setVisibility(View.GONE);
		}
	}

	/**
	 * Class version of setSectionUser: it labels the first class name plus "외 N개반" and keeps all
	 * names in the tag.
	 */
	private void setSectionClass() {
		LogUtil.d("setSectionClass() = " + mSelectClassUserList);

		if( mSelectClassUserList == null ) {
			return;
		}

		mViewBinding.btnHwCheckClass.setSelected(true);
		mViewBinding.btnHwCheckUser.setSelected(false);

		StringBuffer sBuf = new StringBuffer();
		mTargetTypeID = 1;
		int listSize = mSelectClassUserList.length();

		if( listSize > 0 ) {
			mViewBinding.btnSelectClassUser.setText("반 수정");
			mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
			mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);

			sBuf.append(JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, 0), "c_className", ""));

			if( listSize > 1 ) {
				ArrayList<String> arrayName = new ArrayList<>();
				for( int ii = 0; ii < listSize; ii ++) {
					arrayName.add(JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, ii), "c_className", ""));
				}

				// For 4 classes the label is the first class name followed by " 외 3개반".
				sBuf.append(" 외 " + (listSize - 1) + "개반");
				mViewBinding.txtAlrimClassUserInfo.setText(sBuf.toString());
				mViewBinding.txtAlrimClassUserInfo.setTag(arrayName);
			} else {
				ArrayList<String> arrayName = new ArrayList<>();
				arrayName.add(sBuf.toString());
				mViewBinding.txtAlrimClassUserInfo.setText(sBuf.toString());
				mViewBinding.txtAlrimClassUserInfo.setTag(arrayName);
			}
		} else {
			mViewBinding.btnSelectClassUser.setText("반 선택");
			mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
		}
	}


	/**
	 * Routes picker results by request code. Class and student lists replace the selection, the
	 * album replaces the images, the camera starts a media scan, and the links and files update
	 * the view model and the counters.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1001) { // 반 리스트
			if (resultCode == RESULT_OK) {
				// For both target pickers, the returned JSON array fully replaces the current
				// selection before the section is redrawn.
				mSelectClassUserList = new JSONArray();
				String strData = data.getStringExtra("BUNDLE_KEY_JSON");
				mSelectClassUserList = JSONUtil.createArray(strData);
				setSectionClass();
			}
		} else if(requestCode == 1002) { // 원생 리스트
			if (resultCode == RESULT_OK) {
				mSelectClassUserList = new JSONArray();
				String strData = data.getStringExtra("BUNDLE_KEY_JSON");
				mSelectClassUserList = JSONUtil.createArray(strData);
				setSectionUser();
			}
		} else if(requestCode == 1000) { // 앨범 선택
			if( resultCode == RESULT_OK ) {
				// The album result replaces the whole upload list. mImageList is always rebuilt
				// from it. takeAlbum received the current
				// list, so the result is meant to be the full selection.
				mUploadImageList = (ArrayList) data.getSerializableExtra("UPLOAD_IMAGE_LIST");
				mImageList.clear();
				if(mUploadImageList.size() >0) {
					for(int i = 0 ; i < mUploadImageList.size() ; i ++) {
						VoImgInfo vo = mUploadImageList.get(i);
						mImageList.add(vo.getImagePath());
					}
				}
				LogUtil.i("업로드 할 이미지 정보===================================");
				LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList.size());
				LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList);
				LogUtil.i("업로드 할 이미지 정보 = " + mImageList.size());
				LogUtil.i("업로드 할 이미지 정보 = " + mImageList);
				LogUtil.i("========================================================");
				if(mImageList.size() == 0){
					mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
				} else {
					mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
				}
				// Scrolls to the end before the strip is rebuilt, so the image area is in view.
				viewModel.getCommunityCommon().scrollToEnd(mViewBinding.scrollview);
				addImages();
			}
		}
		else if( requestCode == 6888 ) { // 카메라 촬영
			if( resultCode == RESULT_OK ) {
				try {
					// Any missing piece of the capture state goes to the catch block, which shows
					// the failure toast.
					if( viewModel == null || viewModel.cameraUtil == null || viewModel.cameraUtil.getmCameraPhotoUri() == null ) {
						throw new Exception();
					}

					getContentResolver().notifyChange(viewModel.cameraUtil.getmCameraPhotoUri(), null);
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, viewModel.cameraUtil.getmCameraPhotoUri()));

					// The actual thumbnail update happens later, in the scanner callbacks set up
					// in InitData.
					if (!viewModel.mMediaScanner.isConnected()) {
						viewModel.mMediaScanner.connect();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Alert.toastLong(getContext(), "캡쳐 이미지 로딩에 실패하였습니다.");
				}
			}
		}
		else if( (requestCode == 1 || requestCode == 2) ){
			// 처리하지 않음
		}
		else if( requestCode == 1004 ){ // 링크 첨부

			// The keyboard is closed for this request code whatever the result code is.
			CommonUtil.hideKeyPad2(mViewBinding.edtContent, getContext());
			viewModel.getCommunityCommon();
			CommunityCommon.keyPadCheck(getContext(), true);

			if (resultCode == RESULT_OK) {

				ArrayList<String> linkList = data.getStringArrayListExtra("URL_LINK_LIST");

				viewModel.setmUrlLinkList(linkList);

				deleteFileList = mViewModel.getCommunityCommon().getDeleteList(deleteFileList, data.getStringArrayListExtra("DELETE_FILE_LIST"));


				urlCnt = 0;
				for (int ii = 0; ii < linkList.size(); ii++) {
					String link = linkList.get(ii);
					String tempLink = link.trim();

					if (tempLink.length() > 0)
						urlCnt++;
				}

				mViewBinding.layoutAttachWrap.setVisibility(View.VISIBLE);
				mViewBinding.txtUrlCnt.setText(AndroidExceptUtil.fromHtml("<font>링크 </font><font color = '#f7765c'>" +urlCnt + "</font><font>/2</font>"));

				if((fileCnt == 0) && (urlCnt == 0)) {
					mViewBinding.layoutAttachWrap     .setVisibility(View.GONE);
				}

				// With fewer than two links, get(1) throws after the first value has already been
				// set; the exception is only logged.
				try {
					viewModel.setmAttachFile1(linkList.get(0));
					viewModel.setmAttachFile2(linkList.get(1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else if( requestCode == 1003 ){ // 파일 첨부

			if( resultCode == RESULT_OK ){
				// The three lists from the file picker replace the view model's lists, and entries
				// at the same index belong together.
				viewModel.setmFilePathList(data.getStringArrayListExtra("FILE_PATH_LIST") );
				viewModel.setmFileNameList(data.getStringArrayListExtra("FILE_NAME_LIST") );
				viewModel.setmFileSizeList(data.getStringArrayListExtra("FILE_SIZE_LIST") );

				deleteFileList = mViewModel.getCommunityCommon().getDeleteList(deleteFileList, data.getStringArrayListExtra("DELETE_FILE_LIST"));


				fileCnt = 0;

				// Same non-blank counting as the links, done over the file names.
				for (int ii = 0; ii < viewModel.getmFileNameList().size(); ii++) {
					String fileName = viewModel.getmFileNameList().get(ii);
					String trimName = fileName.trim();

					if (trimName.length() > 0)
						fileCnt++;
				}

				mViewBinding.layoutAttachWrap.setVisibility(View.VISIBLE);
				mViewBinding.txtFileCnt.setText(AndroidExceptUtil.fromHtml("<font>파일첨부 </font><font color = '#f7765c'>" + fileCnt + "</font><font>/2</font>"));
				if((fileCnt == 0) && (urlCnt == 0)) {
					mViewBinding.layoutAttachWrap     .setVisibility(View.GONE);
				}
				// Index 0 and index 1 of the file paths are copied into the two attach values; a
				// shorter list stops at the first missing index.
				try {
					viewModel.setmAttachFile1(viewModel.getmFilePathList().get(0));
					viewModel.setmAttachFile2(viewModel.getmFilePathList().get(1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Resets the header section, empties the selection and labels the select button for the
	 * current type. For types other than 1 or 2 the button is hidden.
	 */
	private void initTopClassUserSection() {
		mViewBinding.layoutAlrimWrap			.setVisibility(View.GONE);
		mViewBinding.txtAlrimClassName			.setVisibility(View.GONE);
		mViewBinding.txtAlrimClassUserInfo		.setVisibility(View.GONE);

		mViewBinding.txtAlrimClassName			.setText("");
		mViewBinding.txtAlrimClassUserInfo		.setText("");

		mSelectClassUserList = new JSONArray();

		switch (mTargetTypeID) {
			case 1:		// 반 목록
				mViewBinding.btnSelectClassUser.setText("반 선택");
				break;
			case 2:		// 원생 목록
				mViewBinding.btnSelectClassUser.setText("원생 선택");
				break;

			default:
				mViewBinding.btnSelectClassUser.setVisibility(View.GONE);	// 선택 버튼 숨기기
		}
	}

    @Override
    protected void configureListener() {
		// The tag holds the name list set by setSectionClass or setSectionUser; before any
		// selection the tag is null and the tap does nothing.
		mViewBinding.txtAlrimClassUserInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if( view.getTag() == null ) {
					return;
				}
				String title = (mTargetTypeID == 1) ? "반 리스트" : "원생 리스트";
				new Alert().commonListAlert(getContext(), title, (ArrayList) view.getTag());
			}
		});
    	mViewBinding.btnUrlView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewModel.showAttachAlert("URL");
			}
		});
		mViewBinding.btnfileView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewModel.showAttachAlert("FILE");
			}
		});

		// The target type of an existing post is fixed, so both type buttons only show a toast.
		mViewBinding.btnHwCheckClass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "글의 타입 변경은 불가능 합니다.", Toast.LENGTH_SHORT).show();
            }
        });
		mViewBinding.btnHwCheckUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "글의 타입 변경은 불가능 합니다.", Toast.LENGTH_SHORT).show();
            }
        });
		/*
         *  작성 완료 버튼 클릭
         */
		mBtnTopRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                
                // 키패드 닫기 체크
				viewModel.getCommunityCommon();
				CommunityCommon.keyPadCheck(getContext(), true);
				if (mLastTouchEdtTxt != null){
					mLastTouchEdtTxt.requestFocus();
					CommonUtil.hideKeyPad2(mLastTouchEdtTxt, getContext());
					CommonUtil.hideKeyPad(mLastTouchEdtTxt, true);}

                // Validation order: targets first, then the title (using the field's hint as the
                // message), then the content; each failure stops the submit.
                if(mSelectClassUserList == null || mSelectClassUserList.length() == 0) {

					if( mTargetTypeID == 1) {
						Alert.toastLong(getContext(), "반을 선택해 주세요.");
                    }
                    if( mTargetTypeID == 2) {
                        Alert.toastLong(getContext(), "원생을 선택해 주세요.");
                    }
                    return;
                }
                
                if(FormatUtil.isNullorEmpty(mViewBinding.edtTitle.getText().toString()) ) {
                    Alert.toastLong(getContext(), mViewBinding.edtTitle.getHint().toString());
                    return;
                }
                else if(FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString()) ) {
					Alert.toastLong(getContext(), "내용을 입력해 주세요.");
                    return;
                }

				LogUtil.d("수정 (선택한 원생/반 리스트) = " + mSelectClassUserList);
				LogUtil.d("수정 (선택한 이미지 정보) = " + mImageList);
				LogUtil.d("수정 (선택한 이미지 전체 VO정보) = " + mUploadImageList);

				// With images, the bitmaps are processed first and the multipart update is sent
				// from the handler. Without images, a file list chooses multipart, and no file
				// list chooses the plain update.
				if(mImageList.size() > 0) {
					//이미지 올리기
					mTongAcaApplication.showCommonDialog(HomeWorkModifyActivity.this, true); // progress bar 실행

					// Created on the main thread, so messages from the image processing are
					// handled there, where the views can be read.
					Handler imageResultHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// What 200 carries is the array of processed file paths; 500 closes
							// the dialog and reports bad image data.
							if(msg.what == 200) {
								String[] filePaths = (String[]) msg.obj;
								viewModel.callApi_MultipartUpdate(filePaths,
										mTargetTypeID,
										mSelectClassUserList,
										mViewBinding.edtTitle.getText().toString(),
										mViewBinding.edtContent.getText().toString(),
										mSchoolCode,
										viewModel.mCmt_communityID,
										mViewBinding.btnSubmitDate.getText().toString().equals("미지정") ? "" : mViewBinding.btnSubmitDate.getText().toString());

							} else if(msg.what == 500) {
								mTongAcaApplication.dismissCommonDialog();
								Alert.toastLong(HomeWorkModifyActivity.this, "이미지 정보가 올바르지 않습니다.");
							}
						}
					};
					viewModel.saveUpdateLotateResizeBitmap(imageResultHandler, mImageList);
				} else {
					mTongAcaApplication.showCommonDialog(getContext(), true); // progress bar 실행
					ArrayList<String> mFilePathList = viewModel.getmFilePathList();
					// A null file list sends the post through callApi_ProcCommunity without any
					// attachments.
					if(mFilePathList != null) {
						viewModel.callApi_MultipartUpdate(null
								, mTargetTypeID
								, mSelectClassUserList
								, mViewBinding.edtTitle.getText().toString()
								, mViewBinding.edtContent.getText().toString()
								, mSchoolCode
								, viewModel.mCmt_communityID
								, !mViewBinding.btnSubmitDate.getText().toString().equals("미지정") ? mViewBinding.btnSubmitDate.getText().toString() : "");
					} else {
						viewModel.callApi_ProcCommunity(null
								, null
								, mTargetTypeID
								, mSelectClassUserList
								, mViewBinding.edtTitle.getText().toString()
								, mViewBinding.edtContent.getText().toString()
								, viewModel.mCmt_communityID
								, !mViewBinding.btnSubmitDate.getText().toString().equals("미지정") ? mViewBinding.btnSubmitDate.getText().toString() : "");
					}

				}

			}
		});
		// Opens the target picker with the current type and selection; the result returns as
		// request code 1001 or 1002.
		mViewBinding.btnSelectClassUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				goSelectClassUser(mTargetTypeID, mSelectClassUserList);
				CommonUtil.hideKeyPad(mViewBinding.edtContent, true);
            }
        });

		mViewBinding.edtContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Recounts the whole content on each change, in the same EUC-KR bytes as
					// setContentData.
					int byte_len = mViewBinding.edtContent.getText().toString().getBytes("EUC-KR").length;
					mViewBinding.txtByteCheck.setText(byte_len + "/2000byte");
					if (byte_len > 2000) {
						try {
							// Cuts the text back to the longest start that fits in 2000 bytes; the replace
							// fires this watcher once more with the shorter text.
							FormatUtil.cutByteLength(mViewBinding.edtContent.getEditableText(), 2000, "EUC-KR");
							viewModel.getCommunityCommon().limitAlert(mViewBinding.edtContent, HomeWorkModifyActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} catch (UnsupportedEncodingException u) {
					u.printStackTrace();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
    }

	/**
	 * Refreshes the "n/5" image counter and makes sure the strip ends with one empty slot unless
	 * it already holds 5 cells. A cell whose imgWrap tag is null is the empty slot.
	 */
	private void addPlus() {
		int size = mViewBinding.imgContainer.getChildCount();
		mViewBinding.txtImgsCnt.setText(AndroidExceptUtil.fromHtml("<font>사진 </font><font color = '#f7765c'>" +mImageList.size() + "</font><font>/5</font>"));

		// At 5 cells no slot is added; removing one image leaves 4 filled cells, and the next call
		// adds a new slot.
		if(size >= 5) {
			return;
		}

		View view = null;

		// When the last cell exists, it is reused if it is already the empty slot; a filled last
		// cell leads to a new cell further below.
		if (size > 0) {
			if (mViewBinding.layoutBaseImgWrap.getVisibility() != View.VISIBLE){
				mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
			}
			view = mViewBinding.imgContainer.getChildAt(size - 1);
		} else if ( size == 0){
			mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
		}
		if (view == null) {
			int pixel = (int) ImageUtil.dipToPixel(getContext(), 58);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixel, pixel);

			view = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);

			mViewBinding.imgContainer.addView(view, params);
		}

		RelativeLayout imgWrap = (RelativeLayout) view.findViewById(R.id.imgWrap);
		// A single cell with no tag is just the empty slot, so the image area is hidden.
		if(size == 1 && imgWrap.getTag() == null) mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
		LogUtil.d("addPlus img = " + imgWrap.getTag());
		LogUtil.d("addPlus size = " + size);

		// The last cell is a thumbnail, so a fresh cell is added to become the slot.
		if(imgWrap.getTag() != null) {
			int pixel = (int) ImageUtil.dipToPixel(getContext(), 58);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixel, pixel);

			view = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);

			mViewBinding.imgContainer.addView(view, params);
		}

		// The chosen cell is reset to the empty slot: empty image, null tag, hidden remove button,
		// and a tap that opens the camera/album choice.
		imgWrap = (RelativeLayout) view.findViewById(R.id.imgWrap);
		MyImageView imgView = (MyImageView) view.findViewById(R.id.img);
		imgView.setImageResource(R.drawable.empty);
		imgWrap.setTag(null);
		ImageButton btnX = (ImageButton) view.findViewById(R.id.btnX);
		btnX.setVisibility(View.INVISIBLE);


		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showCommonAlert();
			}
		});
	}

	/**
	 * Order matters here: the view model is bound and given the user data first, the post JSON is
	 * parsed before InitData, and the footer is wired last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		viewModel = mViewModel;
		viewModel.setActivity(this);
		viewModel.setInitData(mU_AppNumber, mSchoolID, mSchoolCode);

		String jsonData = getIntent().getStringExtra("BUNDLE_KEY_JSON");
		// BUNDLE_KEY_JSON carries the post itself; if it does not parse to an object, InitData
		// skips filling the form.
		mDataInfo = JSONUtil.createObject(jsonData);
		InitData();
		FooterMenu();
	}

	/**
	 * Wires the first FOOTERMENUCNT footer buttons, using each button's index as its tag: 0 album,
	 * 1 camera, 2 link, 3 file.
	 */
	@Override
	protected void FooterMenu() {
		mViewBinding.menuAddItem.bringToFront();
		mViewBinding.menuAddItem.setFocusable(true);

		LinearLayout btnMenu[] = new LinearLayout[FOOTERMENUCNT];
		for ( int ii = 0; ii < FOOTERMENUCNT; ii ++) {
			btnMenu[ii] = (LinearLayout) mViewBinding.menuAddItem.getChildAt(ii);
			btnMenu[ii].setTag(ii);

			btnMenu[ii].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtil.hideKeyPad2(mViewBinding.edtContent, getContext());
					int tag = (int) v.getTag();

					// A new CameraUtil is created for each image action, because the camera result
					// and the scanner read their state from viewModel.cameraUtil.
					switch (tag) {
						case 0:		// 이미지 불러오기
							viewModel.cameraUtil = new CameraUtil();
							viewModel.cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, 5);

							break;
						case 1:		// 사진 촬영

							viewModel.cameraUtil = new CameraUtil();
							viewModel.cameraUtil.takeCamera(getBaseActivity(), mImageList, 5);
							break;
						case 2:		// 링크 첨부
							viewModel.showAttachAlert("URL");

							break;
						case 3:		// 파일 첨부
							viewModel.showAttachAlert("FILE");

							break;
					}
				}
			});
		}
	}

	@Override
	protected HomeWorkViewModel viewModel() {
		// The factory receives this activity, which lets the view model call back writeOK and
		// dismissDlg.
		ViewModelProvider.Factory viewModelFactory = new HomeWorkViewModel.HomeWorkFactory(getApplication(), this);
		return ViewModelProviders.of(this, viewModelFactory).get(HomeWorkViewModel.class);
	}

	/**
	 * Called by the view model after a successful save. Closing the message, with any button,
	 * sends the queued deletions, returns the community ID as RESULT_OK and finishes.
	 */
	@Override
	public void writeOK(String msg) {
		Alert alert = new Alert();
		alert.setOnCloseListener(new Alert.OnCloseListener() {
			@Override
			public void onClose(DialogInterface dialog, int which) {
				// Removed attachments are deleted only here, after the update has succeeded.
				if (deleteFileList != null)
					CallApi.getInstance(getContext()).DeleteAttachFile(deleteFileList);

				Intent intent = new Intent();
				intent.putExtra("BUNDLE_KEY_INDEX", viewModel.mCmt_communityID);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		String message = msg;
		alert.commonAlert(HomeWorkModifyActivity.this, message, false);
	}

	/**
	 * Called by the view model to close the progress dialog, for example after a failed request.
	 */
	@Override
	public void dismissDlg() {
		if (mTongAcaApplication != null) {
			mTongAcaApplication.dismissCommonDialog();
		}
	}

	/**
	 * Messages from the view model are not shown on this screen.
	 */
	@Override
	public void showMessageDialog(String msg) {

	}
}
