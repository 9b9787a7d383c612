/*
 * Abstract base for community view models. It holds shared community state: school and app
 * identifiers, the hosting activity, camera and media scanner helpers, and parallel lists
 * describing attached files. Both getObservable overrides return null here. fileInit must run
 * before fileSet, because fileSet dereferences the lists that fileInit creates, each holding one
 * empty placeholder at index 0. fileSet then fills or appends entries at positions 0 and 1 in step
 * across the four file lists. URL links and deletions are kept in separate lists set from outside.
 */
package com.dranonia.tonglite.newversion.viewmodel.community;

import android.app.Activity;
import android.app.Application;
import android.media.MediaScannerConnection;

import com.dranonia.tonglite.newversion.view.CameraUtil;
import com.dranonia.tonglite.newversion.view.commnunity.CommunityCommon;
import com.dranonia.tonglite.newversion.viewmodel.BaseViewModel;
import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel;
import com.dranonia.tonglite.viewmodel.base.BaseViewModelInterface;

import io.reactivex.Observable;

import java.util.ArrayList;

public abstract class CommnunityViewModel<T extends BaseModel, I extends BaseViewModelInterface, A> extends BaseViewModel<T,I,A> {
	public  final int ATTACH_TYPE_IMAGE = 3;
	public  final int ATTACH_TYPE_FILE = 2;
	public  final int ATTACH_TYPE_URL = 1;
	public final String SHOW_TYPE_FILE = "FILE";
	public final String SHOW_TYPE_URL = "URL";
	public final int mImageMaxCount = 5;

	// 기본 정보
	public int mCmt_communityID;
	public int mCmt_targetTypeID;
	public Activity activity;
	public int mSchoolID;
	public int mU_AppNumber;
	public String mSchoolCD;
	public MediaScannerConnection mMediaScanner;
	public CameraUtil cameraUtil;
	public CommunityCommon communityCommon = new CommunityCommon();

	// 파일 리스트
	public ArrayList<String> mDeleteFileList = null;
	/**
	 * Name, path, size and ID lists are parallel: index i in each describes the same attached
	 * file.
	 */
	public ArrayList<String> mFileNameList = null;
	public ArrayList<String> mFilePathList = null;
	public ArrayList<String> mFileSizeList = null;
	public ArrayList<String> mFileIDList = null;
	public ArrayList<String> mUrlLinkList = null;


	/**
	 * Attachment fields default to empty strings rather than null.
	 */
	public String mAttachFile1 = "";
	public String mAttachFile2 = "";
	public String mAttachLink1 = "";
	public String mAttachLink2 = "";

	public CommnunityViewModel(Application application, I viewModelInterface) {
		super(application, viewModelInterface);
	}

	@Override
	protected Observable<T> getObservable() {
		// Returns null, so callers get no observable unless a subclass overrides this.
		return null;
	}

	@Override
	protected Observable<BaseModel> getObservable(A t) {
		return null;
	}


	/**
	 * Only mFilePathList is checked. If a setter already installed a path list, the other three
	 * lists are left as they are, even if null. After a fresh call each list is [""], size 1.
	 */
	public void fileInit() {
		if (mFilePathList == null) {
			mFileNameList = new ArrayList<String>();
			mFilePathList = new ArrayList<String>();
			mFileSizeList = new ArrayList<String>();
			mFileIDList = new ArrayList<String>();
			mFileNameList.add("");
			mFilePathList.add("");
			mFileSizeList.add("");
			mFileIDList.add("");
		}
	}

	// Only the first two positions are kept
	public void fileSet(int position, String fileName, String filePath, String fileSize, String mFile_ID) {
		// Example after fileInit (size 1): position 0 replaces the placeholder via set. Position 1
		// equals the size and appends, making size 2. A later position 1 replaces that entry.
		// Position 2 or higher is ignored.
		if (position == mFileNameList.size() && position < 2) {
			mFileNameList.add(fileName);
			mFilePathList.add(filePath);
			mFileSizeList.add(fileSize);
			mFileIDList.add(mFile_ID);
		} else if(position < 2){
			mFileNameList.set(position, fileName);
			mFilePathList.set(position, filePath);
			mFileSizeList.set(position, fileSize);
			mFileIDList.set(position, mFile_ID);
		}
	}

	/**
	 * Each setter stores the caller's list reference itself, so later changes made through that
	 * reference show up here too.
	 */
	public void setmFileNameList(ArrayList<String> mFileNameList) {
		this.mFileNameList = mFileNameList;
	}

	public void setmFileSizeList(ArrayList<String> mFileSizeList) {
		this.mFileSizeList = mFileSizeList;
	}

	public void setmFileIDList(ArrayList<String> mFileIDList) {
		this.mFileIDList = mFileIDList;
	}

	public void setmUrlLinkList(ArrayList<String> mUrlLinkList) {
		this.mUrlLinkList = mUrlLinkList;
	}

	public void setmDeleteFileList(ArrayList<String> mDeleteFileList) {
		this.mDeleteFileList = mDeleteFileList;
	}

	public String getmAttachFile1() {
		return mAttachFile1;
	}

	public String getmAttachFile2() {
		return mAttachFile2;
	}

	public String getmAttachLink1() {
		return mAttachLink1;
	}

	public String getmAttachLink2() {
		return mAttachLink2;
	}



	public void setmAttachFile2(String mAttachFile2) {
		this.mAttachFile2 = mAttachFile2;
	}

	public void setmAttachFile1(String mAttachFile1) {
		this.mAttachFile1 = mAttachFile1;
	}

	public void setmAttachLink1(String mAttachLink1) {
		this.mAttachLink1 = mAttachLink1;
	}

	public void setmAttachLink2(String mAttachLink2) {
		this.mAttachLink2 = mAttachLink2;
	}


	public ArrayList<String> getmFileSizeList() {
		return mFileSizeList;
	}

	public ArrayList<String> getmFileNameList() {
		return mFileNameList;
	}

	public ArrayList<String> getmFileIDList() {
		return mFileIDList;
	}

	public void setmSchoolCD(String mSchoolCD) {
		this.mSchoolCD = mSchoolCD;
	}

	public void setmU_AppNumber(int mU_AppNumber) {
		this.mU_AppNumber = mU_AppNumber;
	}


	public CommunityCommon getCommunityCommon() {
		return communityCommon;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setCommunityCommon(CommunityCommon communityCommon) {
		this.communityCommon = communityCommon;
	}

	public int getmSchoolID() {
		return mSchoolID;
	}
	public void setmFilePathList(ArrayList<String> mFilePathList) {
		this.mFilePathList = mFilePathList;
	}

	public int getmU_AppNumber() {
		return mU_AppNumber;
	}

	public String getmSchoolCD() {
		return mSchoolCD;
	}

	public ArrayList<String> getmDeleteFileList() {
		return mDeleteFileList;
	}

	public void setmSchoolID(int mSchoolID) {
		this.mSchoolID = mSchoolID;
	}

	/**
	 * Created lazily, so this getter never returns null, unlike the other list getters.
	 */
	public ArrayList<String> getmUrlLinkList() {
		if (mUrlLinkList == null) {
			mUrlLinkList = new ArrayList<>();
		}
		return mUrlLinkList;
	}

	public ArrayList<String> getmFilePathList() {
		return mFilePathList;
	}

	/**
	 * Whether a comma-joined list such as "3,5," already holds id as a whole entry; an empty id
	 * counts as held, so it is never appended.
	 */
	protected static boolean containsId(StringBuilder list, String id) {
		// The leading comma lets the first entry match, and the trailing comma stops partial
		// matches. For list "13,5," and id "3", the text ",13,5," lacks ",3,", so 3 is absent,
		// while id "5" finds ",5,". The list must end with a comma: "3,5" with id "5" gives
		// ",3,5", which lacks ",5,".
		return id.isEmpty() || ("," + list).contains("," + id + ",");
	}




}
