/*
 * Shows one community post in detail: its header content, attachments, likes and read count, with
 * a comment list and a reply box below. From there the user can post or delete comments, react
 * with stickers, and edit or delete the post. The base class drives the lifecycle: getBundle reads
 * the launching intent, findView binds the header and reply widgets, init resets visibility per
 * post type, paints whatever the intent already carried and then requests the full post, and
 * configureListener wires the buttons. The server answer replaces mDataInfo and flows through
 * setContent, setReply, setStickerProfile_Content and setAttachContents, while later API calls
 * refresh the comments or likes in place. Reply attachments pass through startType, imgPath,
 * filePath, voicePath and a temporary JPEG; picker results set them and a successful comment or
 * the x button clears them. Child screens report back through the request codes handled in
 * onActivityResult.
 */
package com.dranonia.tonglite.atv.community;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.atv.community.photo.AtvShowPhotoV2;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.model.VoImgInfo;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.MultiPartUploader;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.newversion.view.CameraUtil;
import com.dranonia.tonglite.newversion.view.commnunity.album.AlbumModifyActivity;
import com.dranonia.tonglite.newversion.view.commnunity.help.HelpModifyActivity;
import com.dranonia.tonglite.newversion.view.commnunity.homework.HomeWorkModifyActivity;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AlertPlayer;
import com.dranonia.tonglite.util.AlertRecord;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.AsyncDownLoader;
import com.dranonia.tonglite.util.AsyncDownLoaderTag;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.DownloadFileAsync2;
import com.dranonia.tonglite.util.FileLinkHelper;
import com.dranonia.tonglite.util.FileUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.InflateUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.NetworkErrorAlert;
import com.dranonia.tonglite.view.MyImageView;
import com.dranonia.tonglite.view.MyListView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements IMakeView so the reply MyListView calls makeView for every comment row. The post
 * itself lives in the list's header view, so the content and the comments scroll as one list.
 */
public class AtvDetail extends AtvBase implements MyListView.IMakeView {

    private LinearLayout mBaseHeader = null;
    private View mHeader = null;
    private TextView mTxtAuthorName = null;
    private TextView mTxtDate = null;
    private TextView mTxtOpenType = null;
    private ImageView iv_voice = null;
    private String youtubeKey = null;
    private YouTubePlayerSupportFragment youTubePlayerFragment = null;

    private TextView mTxtTitle = null;
    private TextView mTxtContent = null;
    private LinearLayout mLayoutHwCheckWrap = null;
    private TextView mTxtCheckHwInfo = null;
    private TextView mTxtHwSubmitDate = null;
    private LinearLayout mLayoutAlrimWrap = null;
    private RelativeLayout mBaseMain = null;
    private RelativeLayout[] mImgMainWrap = null;
    private MyImageView[] mImgMain = null;
    private ProgressWheel[] mLoadingProgress = null;
    private TextView mIcImportant = null;
    /**
     * Submitted, waiting and not-submitted counts for type 41 posts. They are filled from hwInfo
     * in setContent or from the check screen's result, and are shown through the txt_hw_check_info
     * format string.
     */
    private int mFinishYCnt = 0;
    private int mFinishNCnt = 0;
    private int mFinishNotCnt = 0;
    private MyListView mList = null;
    private EditText mEdtReply = null;
    private TextView mTxtReplyNickName = null;   //댓글 : 답글 닉네임
    private View mBaseReplyNickName = null;
    private ImageButton mBtnReplyNickName = null;
    private Button mBtnSend = null;
    /**
     * Starts at -1 and is copied from the logged-in user's type in init. The more-button rule, the
     * reader-list rule and the long-press delete rule compare it with 10, 11 and 20.
     */
    private int mTargetUserType = -1;               //20, 11, 10
    private String mWriteUserNumber = null;         //작성자 번호
    /**
     * Keeps the JSON passed in the intent. mDataInfo starts as the very same object and is
     * replaced by the first entity of each GetCommunityInfo answer, so edit and delete actions
     * read the server copy once it has arrived.
     */
    private JSONObject mIntentDataInfo = null;      //넘어온 json 정보
    private JSONObject mDataInfo = null;            //가져온 json 정보
    private int mCmt_targetTypeID = -1;             //(대상구분)0:전체, 1:반별, 2:개인별
    private String mHwInfo = null;                  //과제 제출 정보
    private int mCommunityTypeID = -1;              //4(알림) 41(과제검사) 1(클래스 앨범) 2(도움요청)
    private int mCmt_communityID = -1;              //해당 게시글ID
    private String mTitle = "";                     //제목
    private int mTargetSchoolID = -1;
    /**
     * Parallel with mImageSizeList: index n of both lists describes the same header image.
     * goShowPhoto hands both lists to the viewer together with a position into them.
     */
    private ArrayList<String> mImageUrlList = new ArrayList<String>();
    private ArrayList<String> mImageSizeList = new ArrayList<String>();

    // 첨부파일... 이미지, URL
    public final int ATTACH_TYPE_IMAGE = 3;
    /**
     * Values of cmta_attachTypeID matched in setAttachContents. Type 3 covers both images and
     * voice files; the two are told apart by a wav file ending.
     */
    public final int ATTACH_TYPE_FILE = 2;
    public final int ATTACH_TYPE_URL = 1;
    /**
     * Absolute path of the Downloads subfolder, set in init. Downloads are saved there, and
     * showFileAlert and the duplicate-name check look there.
     */
    private String mFilePath = "";
    private LinearLayout mAttachUrlContainer = null;
    private LinearLayout mAttachFileContainer = null;
    /**
     * Raw entityAttach array from the last GetCommunityInfo answer. modifyContents forwards it as
     * BUNDLE_KEY_DATA to the edit screens when it is not null.
     */
    private JSONArray mEntityAttach = null;



    /**
     * Returns whether the screen may open: the post type must be zero or more, the post ID
     * positive and the school ID zero or more, so any missing extra (defaulting to -1) fails the
     * check. Example: no JSON, cmt_communityID 57, type 4 and school 3 give true; a post ID of 0
     * gives false.
     */
    @Override
    protected boolean getBundle() {
        LogUtil.intent(getIntent());
        mTitle = getIntent().getStringExtra("BUNDLE_KEY_TITLE");    //제목
        mCommunityTypeID = getIntent().getIntExtra("BUNDLE_KEY_TYPE", -1); //구분, 4(알림) 41(과제검사) 1(클래스 앨범) 2(도움요청)
        mTargetSchoolID = getIntent().getIntExtra("BUNDLE_KEY_SCHOOL_ID", -1);

        mDataInfo = JSONUtil.createObject(getIntent().getStringExtra("BUNDLE_KEY_JSON"));  //각 Atv... 화면에서 가져온 JSON 정보
        // Same object, not a copy: until the first server answer replaces mDataInfo, both fields
        // point to the intent data.
        mIntentDataInfo = mDataInfo;
        // Without a JSON extra only the post ID can be known, read from a separate int extra.
        // Target type and author number then stay unset until setContent reads them from the
        // server answer.
        if (FormatUtil.isNullorEmpty(mIntentDataInfo)) {
            mCmt_communityID = getIntent().getIntExtra("cmt_communityID", -1);
        } else {
            mCmt_targetTypeID = JSONUtil.getInteger(mIntentDataInfo, "cmt_targetTypeID", -1); // (대상구분)0:전체, 1:반별, 2:개인별
            mCmt_communityID = JSONUtil.getInteger(mIntentDataInfo, "cmt_communityID", -1);   // 게시글 PK
            mWriteUserNumber = JSONUtil.getString(mIntentDataInfo, "u_userNumber");           // 작성자 번호
        }

        return (mCommunityTypeID >= 0 && (mCmt_communityID > 0) && mTargetSchoolID >= 0);
    }


    @Override
    protected void setView() {
        setView(R.layout.atv_detil_community);
    }


    /******************************************
     * 댓글등록 글자수 확인 처리
     * @param pContents
     * @param textView
     ********************************************/
    protected void replyTextChanged(String pContents, TextView textView) {
        try {
            int n_size = pContents.getBytes("CP949").length;
            if (n_size > 500) {
                textView.setText(Html.fromHtml("<font color='#ff0000'>" + n_size + "</font>/500"));
            } else {
                textView.setText(n_size + "/500");
            }
        } catch (Exception e) {
        }
    }

    /******************************************
     * 댓글등록 글자수 제한
     ********************************************/
    protected TextWatcher setTextWatcher(final EditText editContent, final TextView txtbyteCheck) {
        // Only onTextChanged acts. It re-counts the whole EditText text on every change rather
        // than just the changed range, so pasted and deleted text are both reflected.
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                replyTextChanged(editContent.getText().toString(), txtbyteCheck);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }


    /**
     * Binds the header widgets from mHeader and the reply box, attach preview and sticker popup
     * base from the activity layout. Every field used later by init and configureListener is
     * assigned here, so this must run before them.
     */
    @Override
    protected void findView() {

        // The inflated header is wrapped in a plain LinearLayout with full width and wrapped
        // height. init adds this wrapper to mList as the list's header view.
        mBaseHeader = new LinearLayout(this);
        mHeader = InflateUtil.inflate(this, R.layout.header_detail_community_alrim, null);
        mBaseHeader.addView(mHeader, new LinearLayout.LayoutParams(
        android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));


        mTxtAuthorName = (TextView) mHeader.findViewById(R.id.txtAuthorName);   //교사명
        mTxtDate = (TextView) mHeader.findViewById(R.id.txtDate);   //컨텐츠 작성일
        mTxtOpenType = (TextView) mHeader.findViewById(R.id.txt_open_type);
        iv_voice = (ImageView) mHeader.findViewById(R.id.iv_voice);

        mTxtTitle = (TextView) mHeader.findViewById(R.id.txtTitle);   //컨텐츠 제목
        mTxtContent = (TextView) mHeader.findViewById(R.id.txtContent); //컨텐츠 내용
        //중요 아이콘: 알림장에서만 표시
        mIcImportant = (TextView) mHeader.findViewById(R.id.ic_important);
        // 제출 정보: 과제검사에서만 표시
        mLayoutHwCheckWrap = (LinearLayout) mHeader.findViewById(R.id.layout_hw_check_wrap);
        mTxtCheckHwInfo = (TextView) mHeader.findViewById(R.id.txt_check_hw_info);
        // 제출일: 과제검사에서만 표시
        mTxtHwSubmitDate = (TextView) mHeader.findViewById(R.id.txt_hw_submit_date);

        // 이미지: 컨테이너 + 이미지5
        mBaseMain = (RelativeLayout) mHeader.findViewById(R.id.baseMain);   //이미지 컨테이너

        // Five fixed slots. The header layout holds five image wrappers, five image views and five
        // progress wheels, and the three arrays share indices, so slot i always uses entry i of
        // each.
        mImgMainWrap = new RelativeLayout[5];   //이미지 개별 컨테이너
        mImgMainWrap[0] = (RelativeLayout) mHeader.findViewById(R.id.imgMainWrap1);
        mImgMainWrap[1] = (RelativeLayout) mHeader.findViewById(R.id.imgMainWrap2);
        mImgMainWrap[2] = (RelativeLayout) mHeader.findViewById(R.id.imgMainWrap3);
        mImgMainWrap[3] = (RelativeLayout) mHeader.findViewById(R.id.imgMainWrap4);
        mImgMainWrap[4] = (RelativeLayout) mHeader.findViewById(R.id.imgMainWrap5);

        mImgMain = new MyImageView[5];   //이미지개별표시1~5
        mImgMain[0] = (MyImageView) mHeader.findViewById(R.id.imgMain1);
        mImgMain[1] = (MyImageView) mHeader.findViewById(R.id.imgMain2);
        mImgMain[2] = (MyImageView) mHeader.findViewById(R.id.imgMain3);
        mImgMain[3] = (MyImageView) mHeader.findViewById(R.id.imgMain4);
        mImgMain[4] = (MyImageView) mHeader.findViewById(R.id.imgMain5);


        mLoadingProgress = new ProgressWheel[5];                                                // 로딩 프로그래스
        mLoadingProgress[0] = (ProgressWheel) mHeader.findViewById(R.id.loading_progress1);
        mLoadingProgress[1] = (ProgressWheel) mHeader.findViewById(R.id.loading_progress2);
        mLoadingProgress[2] = (ProgressWheel) mHeader.findViewById(R.id.loading_progress3);
        mLoadingProgress[3] = (ProgressWheel) mHeader.findViewById(R.id.loading_progress4);
        mLoadingProgress[4] = (ProgressWheel) mHeader.findViewById(R.id.loading_progress5);


        //첨부파일...
        mAttachFileContainer = (LinearLayout) mHeader.findViewById(R.id.attachFileContainer);
        mAttachUrlContainer = (LinearLayout) mHeader.findViewById(R.id.attachUrlContainer);
        mLayoutAlrimWrap = (LinearLayout) mHeader.findViewById(R.id.layoutAlrimWrap);
        mTxtAlrimClassName = (TextView) mHeader.findViewById(R.id.txt_alrim_class_name);
        mTxtAlrimClassUserInfo = (TextView) mHeader.findViewById(R.id.txt_alrim_class_user_info);

        //앨범... 좋아요 라인
        mBtnReplySticker = (ImageButton) findViewById(R.id.btnReplySticker);  //앨범 이모지 버튼
        mStickerPopupBase = (LinearLayout) findViewById(R.id.stickerPopupBase); //스티커 팝업을 담는 컨테이너
        mImg = (ImageView) findViewById(R.id.img);
        mBaseImgs = (LinearLayout) findViewById(R.id.baseImgs);
        btnX = (ImageButton) findViewById(R.id.btnX);
        mStickerCntBase = (LinearLayout) mHeader.findViewById(R.id.stickerCntBase);             //"좋아요" 표시 컨테이너
        mStickerProfileBase = (LinearLayout) mHeader.findViewById(R.id.stickerProfileBase);
        mStickerProfileContainer = (LinearLayout) mHeader.findViewById(R.id.sitckerProfileContainer);
        mMoreStickerView = (ImageButton) mHeader.findViewById(R.id.moreStickerView);
        mMoreStickerViewCnt = (Button) mHeader.findViewById(R.id.moreStickerViewCnt);
        // Looked up inside mStickerCntBase rather than mHeader, because the like count text
        // belongs to the sticker count row.
        mTxtLikeCnt = (TextView) mStickerCntBase.findViewById(R.id.stickerCnt);

        //댓글 수
        replyCntStr = (TextView) mHeader.findViewById(R.id.reply_cnt);    //댓글 수
        replyBottomBorder = (View) mHeader.findViewById(R.id.reply_bottom_border);

        //하단 댓글 영역
        mList = (MyListView) findViewById(R.id.list);
        mEdtReply = (EditText) findViewById(R.id.edtReply);


        //댓글에서 닉네임 추가 영역
        mTxtReplyNickName = (TextView) findViewById(R.id.txtReplyNickName); // 댓글 닉네임
        mBaseReplyNickName = (View) findViewById(R.id.baseReplyNickName);
        mBtnReplyNickName = (ImageButton) findViewById(R.id.btnReplyNickName);  // 닉네임 추가 영역 x버튼

        mBtnSend = (Button) findViewById(R.id.btnSend); //전송버튼
        btnInputImg = (ImageButton) findViewById(R.id.btnInputImg); //이미지 첨부 버튼...

        //읽음 처리 기능 -> 내용확인한 대상자 수 + 버튼
        mLayoutReadUserWrap = (LinearLayout) mHeader.findViewById(R.id.layoutReadUserWrap);   //"nn명" 이 내용을 확인하였습니다.
        mTxtReadUserCount = (TextView) mHeader.findViewById(R.id.txtReadUserCount);     //내용확인자 nn명
        mBtnReadUserView = (ImageButton) mHeader.findViewById(R.id.btnReadUserView);  //내용확인자 보기버튼

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to folderPath plus mTempJpgName, creating the
     * folder first, so every call overwrites the same temporary file. Returns the written path, or
     * an empty string when the stream could not be opened; addImage treats an empty path as
     * failure. folderPath must end with a separator because the name is appended directly.
     */
    public String saveBitmap(Bitmap bitmap, String folderPath) {
        File directory = new File(folderPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String saveIMGPath = "";
        File saveImgFile = null;
        FileOutputStream fileoutputStream = null;
        boolean result = false;
        try {
            saveIMGPath = folderPath + mTempJpgName;
            fileoutputStream = new FileOutputStream(saveIMGPath);
            saveImgFile = new File(saveIMGPath);
            // FileOutputStream creates the file when it opens, so the existence check tells
            // whether opening succeeded.
            result = saveImgFile.exists();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fileoutputStream != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileoutputStream);
            try {
                fileoutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!result) {
            saveIMGPath = "";
        }
        LogUtil.i("save bitmap path : " + saveIMGPath);

        return saveIMGPath;
    }

    /**
     * Previews the first path of mImageList in the reply attach area and does nothing when the
     * list is empty. A photo whose orientation from ImageUtil is not zero is rotated and re-saved
     * through saveBitmap as the temporary JPEG; otherwise the original path is used. mTempJpgPath
     * then holds the shown path. Example: a photo reported at 90 degrees becomes a rotated copy
     * named TempImage.jpg in the Pictures subfolder, which deleteTempJPG removes later.
     */
    private void addImage() {
        if (mImageList.size() > 0) {
            mIsReplyFile = true;
            try {
                Bitmap tmpBitmap;
                final String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/통통통/"; //해당폴더경로
                final String imgPath = mImageList.get(0);
                int mImgOrientation = ImageUtil.getPhotoOrientationDegree(imgPath);  //사진의 회전값 확인

                tmpBitmap = ImageUtil.imgPathConvertBitmap(getContext(), mImageList.get(0));
                if (mImgOrientation != 0 && tmpBitmap != null) {
                    tmpBitmap = ImageUtil.getRotatedBitmap(tmpBitmap, mImgOrientation);
                    mTempJpgPath = saveBitmap(tmpBitmap, folderPath);
                } else {
                    mTempJpgPath = imgPath;
                }
                if (!FormatUtil.isNullorEmpty(mTempJpgPath)) {  //경로가 비어 있으면 실패 처리
                    mImg.setImageBitmap(tmpBitmap);
                    mImg.setBackgroundColor(Color.BLACK);
                    // The tag stores the previewed path on the view; the x button clears it
                    // together with the other attach state.
                    mImg.setTag(mTempJpgPath);
                    mBaseImgs.setVisibility(View.VISIBLE);
                    if (mBaseImgs.getVisibility() == View.VISIBLE) {
                        mBtnSend.setBackgroundResource(R.drawable.s_btn_signup_alrim);
                        mEdtReply.setTextColor(Color.parseColor("#010101"));
                    } else {
                        mBtnSend.setBackgroundResource(R.drawable.bg_replesignup_off);
                        mEdtReply.setTextColor(Color.parseColor("#9a9a9a"));
                    }
                } else {
                    Alert.toastLong(getContext(), "이미지를 불러오는데 실패하였습니다.");
                }
            } catch (FileNotFoundException e) {
                Alert.toastLong(getContext(), "파일을 찾을 수 없습니다.");
                e.printStackTrace();
            } catch (OutOfMemoryError e) {   //대용량 파일에 대한 OutOfMemoryError 문제
                Alert.toastLong(getContext(), "메모리 부족");
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters here. The header must be added to mList before setViewMaker and any items.
     * Type-specific widgets are first hidden and then shown per post type. Intent data is painted
     * before the network call so something appears at once, and the fetch at the end overwrites it
     * with the server copy.
     */
    @Override
    protected void init() {


        set2DepthTopBtn();

        setTopTitle(mTitle);

        mGlideRequestManager = Glide.with(getContext());

        mBaseMain.setVisibility(View.GONE);
        // All five image slots start hidden; setAttachContents or setImagePreload show only the
        // ones in use.
        for (int ini = 0; ini < 5; ini++) {
            mImgMainWrap[ini].setVisibility(View.GONE);
            mImgMain[ini].setVisibility(View.GONE);
        }

        // Makes sure the Downloads subfolder exists and stores its absolute path in mFilePath,
        // where downloads are saved and later opened.
        File tmpPath = new File(Environment.DIRECTORY_DOWNLOADS + "/통통통/");
        if (!tmpPath.isDirectory() && !tmpPath.exists()) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/통통통/").mkdirs();
        }
        mFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/통통통/").toString();

        // mTargetUserType is assigned only here, so from this point it equals the logged-in user's
        // type code.
        if (mTargetUserType == -1) {
            mTargetUserType = mCd_userTypeID;
        }

        mTxtContent.setFocusable(true);
        mTxtContent.setTextIsSelectable(true);

        mTxtTitle.setFocusable(true);
        mTxtTitle.setTextIsSelectable(true);

        // 댓글에서 특정 유저 닉네임 선택 안된 경우 : x버튼 있는 닉네임 추가 view 안보이게
        mBaseReplyNickName.setVisibility(View.GONE);


        mEdtReply.setFocusable(true);
        // Every typed or pasted chunk passes EMOJI_FILTER, which drops the whole chunk if any
        // character in it is rejected.
        mEdtReply.setFilters(new InputFilter[]{EMOJI_FILTER});
        mList.addHeaderView(mBaseHeader);
        mTxtDate.setText("");
        // INVISIBLE rather than GONE keeps the label's space reserved until setContent fills it.
        mTxtOpenType.setVisibility(View.INVISIBLE);   // 알림장 구분(전체, 반별, 개별), 도움요청 구분(전체공개, 선택공개)

        mList.setViewMaker(R.layout.row_alrim_reply, this);
        mList.setDivider(null);


        mIcImportant.setVisibility(View.GONE);                      //알림장 중요 icon

        mLayoutHwCheckWrap.setVisibility(View.GONE);
        mTxtCheckHwInfo.setVisibility(View.GONE);
        ((View) mTxtHwSubmitDate.getParent()).setVisibility(View.GONE);

        mStickerCntBase.setVisibility(View.GONE);
        mStickerProfileBase.setVisibility(View.GONE);

        mBtnReplySticker.setVisibility(View.GONE);
        mLayoutAlrimWrap.setVisibility(View.GONE);
        // Hidden for user type 20. setContent can turn it on again for type 11, target type 10 or
        // the post's author.
        if (mCd_userTypeID == 20) {
            mBtnReadUserView.setVisibility(View.GONE);
        } else {
            mBtnReadUserView.setVisibility(View.VISIBLE);
        }

        // Created empty for each screen. setAttachContents appends every file, image and voice
        // path to it, so that deleting the post can also remove those files on the server.
        mDeleteUrlList = new ArrayList<String>();

        // 과제검사...
        if (mCommunityTypeID == 41) {
            mLayoutHwCheckWrap.setVisibility(View.VISIBLE);
            mTxtCheckHwInfo.setVisibility(View.VISIBLE);
            ((View) mTxtHwSubmitDate.getParent()).setVisibility(View.VISIBLE);

            String mTmpInfo = String.format(getString(R.string.txt_hw_check_info), 0, 0, 0);
            mTxtCheckHwInfo.setText(AndroidExceptUtil.fromHtml(mTmpInfo));
        }

        // 클래스 앨범... 좋아요
        if (mCommunityTypeID == 1) {
            mStickerCntBase.setVisibility(View.VISIBLE);
            mStickerProfileBase.setVisibility(View.VISIBLE);
            mBtnReplySticker.setVisibility(View.VISIBLE);
            mAttachFileContainer.setVisibility(View.GONE);
            mAttachUrlContainer.setVisibility(View.GONE);
        } else if (mCommunityTypeID == 2) {
            btnInputImg.setVisibility(View.VISIBLE);
        }

        // At this point mDataInfo is still the intent JSON, so the header is filled from it before
        // the server answers.
        if (mDataInfo != null) {
            setContent();
        }

        if (mIntentDataInfo != null) {
            setOnlyIntentData(mIntentDataInfo);
        }

        EditText editContent = (EditText) mEdtReply;
        TextView txtbyteCheck = (TextView) findViewById(R.id.txt_byte_check);
        editContent.addTextChangedListener(setTextWatcher(editContent, txtbyteCheck));   //댓글 byte 체크


        // The first load passes isNotifySetSelection false, so the list does not jump to the last
        // comment.
        callApi_GetCommunityInfo(true, false);
    }

    /**
     * Removes the temporary rotated JPEG before the activity goes away. Photos picked as they are
     * survive because of deleteTempJPG's name check.
     */
    @Override
    protected void onDestroy() {
        deleteTempJPG();
        super.onDestroy();
    }

    /**
     * Deletes mTempJpgPath only when it contains mTempJpgName. A path that points at the user's
     * own photo, used as is when no rotation was needed, is therefore never deleted. An empty path
     * or a missing file returns quietly, and any exception is only logged.
     */
    public void deleteTempJPG() {
        try {
            if (FormatUtil.isNullorEmpty(mTempJpgPath)) {
                return;
            }
            if (mTempJpgPath.contains(mTempJpgName)) { //임시파일 사진만 삭제되도록 처리
                File f = new File(mTempJpgPath);
                if (f.exists() == false) {
                    return;
                }
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wires every click and touch handler. It relies on findView having bound all widgets and on
     * mBtnTopRightImg coming from the base class.
     */
    @Override
    protected void configureListener() {
        //이미지 x 버튼
        btnX.setOnClickListener(v -> {
            CommonUtil.hideKeyPad(mEdtReply, true);
            mUploadImageList.clear();
            mImg.setTag(null);
            mImageList.clear();
            mBaseImgs.setVisibility(View.GONE);
            btnInputImg.setVisibility(View.VISIBLE);  //이미지 첨부 버튼...
            mIsReplyFile = false;
            HelpImageClear();
            startType = -1;
            deleteTempJPG();
            if (mBaseImgs.getVisibility() == View.VISIBLE) {
                mBtnSend.setBackgroundResource(R.drawable.s_btn_signup_alrim);
                mEdtReply.setTextColor(Color.parseColor("#010101"));
            } else if (mEdtReply.getText().toString().length() == 0) {
                mBtnSend.setBackgroundResource(R.drawable.bg_replesignup_off);
                mEdtReply.setTextColor(Color.parseColor("#9a9a9a"));
            }
        });

        //과제검사 게시물 내 과제제출 조회하기
        mLayoutHwCheckWrap.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goCheckHomeWork();
            }
        });

        // While the sticker popup is open, the first touch on the list only closes it and is
        // consumed. Otherwise a down event hides the keyboard and false is returned, so the list
        // still scrolls.
        mList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsVisiblePopup) {
                    view_sticker_popup.setVisibility(View.GONE);
                    mIsVisiblePopup = false;
                    return true;
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        CommonUtil.hideKeyPad(mEdtReply, true);
                    }
                }
                return false;
            }
        });

        // The same popup rule applies to the reply box: a down touch while the popup is open
        // closes it and is consumed, so the box does not handle that touch.
        mEdtReply.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && mIsVisiblePopup) {
                    view_sticker_popup.setVisibility(View.GONE);
                    mIsVisiblePopup = false;
                    return true;
                }
                return false;
            }
        });

        // Rejects empty text and text over 500 CP949 bytes, the same count the counter shows, then
        // hides the keyboard. For type 2 posts one attachment is uploaded first, checked in the
        // order camera path, album path, voice path, and callApi_MultipartInsert posts the comment
        // after the upload. Other post types post the comment directly and never read those paths.
        mBtnSend.setOnClickListener(v -> {
            if (FormatUtil.isNullorEmpty(mEdtReply.getText().toString())) {
                Alert.toastShort(v.getContext(), "댓글을 입력해 주세요.");
                return;
            }

            try {
                if (mEdtReply.getText().toString().getBytes("CP949").length > 500) {
                    Alert.toastShort(v.getContext(), "댓글은 최대 한글 250자/영문 500자까지 입력 가능합니다.");
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }

            CommonUtil.hideKeyPad(mEdtReply, true);
            //도움요청은 첨부 데이터(이미지, 파일, 음성)를 먼저 업로드
            if (2 == mCommunityTypeID) {

                if (!FormatUtil.isNullorEmpty(imgPath)) {
                    callApi_MultipartInsert(imgPath, "", "");
                } else if (!FormatUtil.isNullorEmpty(filePath)) {
                    callApi_MultipartInsert("", filePath, "");
                } else if (!FormatUtil.isNullorEmpty(voicePath)) {
                    callApi_MultipartInsert("", "", voicePath);
                } else {
                    callApi_ProcCommunityComment(INSERT_COMMENT, null, null, null);
                }

            } else {
                callApi_ProcCommunityComment(INSERT_COMMENT, null, null, null);
            }

        });

        // 선택한 닉네임 처리
        mBtnReplyNickName.setOnClickListener(v -> {
            mTxtReplyNickName.setText("");
            mSelectReplyUser = null;
            mBaseReplyNickName.setVisibility(View.GONE);
        });

        //우측 상단 ... 버튼
        mBtnTopRightImg.setOnClickListener(v -> {
            if (mCommunityTypeID == 1 || mCommunityTypeID == 4 || mCommunityTypeID == 41) {
                // 교사와 부모 구분 없이 모두 삭제 및 수정이 가능한 케이스
                showCommonAlert();
            } else if (mCommunityTypeID == 2) {
                if (mWriteUserNumber.equals(mU_UserNumber))  // 작성자와 로그인 유저가 동일한 경우, 삭제 및 수정 가능
                {
                    showCommonAlert();
                } else { // 작성자와 로그인 유저가 동일하지 않은 경우, 삭제만 가능
                    deleteContents();
                }
            }
        });


        btnInputImg.setOnClickListener(v -> showCommonAlertPM());

        // 스티커(좋아요) 팝업
        mBtnReplySticker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mStickerPopupBase.setVisibility(View.VISIBLE);

                if (mStickerPopupBase.getChildCount() > 0) {
                    mStickerPopupBase.removeAllViews();
                }

                sticker_popup_inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                view_sticker_popup = (RelativeLayout) sticker_popup_inflater.inflate(R.layout.view_sticker_popup, null, false);
                mStickerPopupBase.addView(view_sticker_popup);

                RelativeLayout wrap_stk_add = (RelativeLayout) view_sticker_popup.findViewById(R.id.wrap_stk_add);
                RelativeLayout wrap_stk_del = (RelativeLayout) view_sticker_popup.findViewById(R.id.wrap_stk_del);

                wrap_stk_del.setGravity(Gravity.LEFT);
                View stkBgLeftPoint = view_sticker_popup.findViewById(R.id.stkBgLeftPoint);
                ((LinearLayout) (wrap_stk_add.getParent())).setGravity(Gravity.LEFT);
                stkBgLeftPoint.setVisibility(View.VISIBLE);

                ImageButton[] btn_stk_list = new ImageButton[5];

                final int sticker_cnt = 5;
                for (int nI = 0; nI < sticker_cnt; nI++) {

                    String pkgNm = getContext().getPackageName();
                    int resId = getContext().getResources().getIdentifier("btn_stk_add_" + (nI + 1), "id", pkgNm);
                    btn_stk_list[nI] = (ImageButton) view_sticker_popup.findViewById(resId);
                    btn_stk_list[nI].setTag(nI);

                }

                Button btn_stk_del = (Button) view_sticker_popup.findViewById(R.id.btn_stk_del);
                wrap_stk_add.setVisibility(View.GONE);
                wrap_stk_del.setVisibility(View.GONE);

                // 본인이 좋아요 한 경우 삭제 팝업, 좋아요 안한 경우 좋아요 팝업 보여짐
                if (mIsMyLike > 0) {
                    view_sticker_popup = wrap_stk_del;
                } else {
                    view_sticker_popup = wrap_stk_add;
                }
                if (mIsVisiblePopup) {
                    view_sticker_popup.setVisibility(View.GONE);
                    mIsVisiblePopup = false;
                } else {
                    view_sticker_popup.setVisibility(View.VISIBLE);
                    mIsVisiblePopup = true;
                }

                final int sticker_cnt2 = 5;
                for (int nI = 0; nI < sticker_cnt2; nI++) {
                    btn_stk_list[nI].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag 0 to 4 becomes sticker number 1 to 5 for the API; for
                            // example, the third button sends 3.
                            int tag = (int) v.getTag();
                            view_sticker_popup.setVisibility(View.GONE);
                            mIsVisiblePopup = false;
                            mBtnReplySticker.setSelected(true);
                            callApi_ProcCommunityLike(tag + 1);
                        }
                    });
                }


                btn_stk_del.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view_sticker_popup.setVisibility(View.GONE);
                        mIsVisiblePopup = false;
                        mBtnReplySticker.setSelected(false);
                        // Sending -1 removes the user's like. callApi_ProcCommunityLike then
                        // stores -1 in mIsMyLike, so the next popup offers the add stickers again.
                        callApi_ProcCommunityLike(-1);
                    }
                });
            }
        });
        //스티커 프로필 모두 보기
        mMoreStickerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AtvDetail.this, AtvStickerList.class);
                // Passes the current like list as a JSON string to the full sticker list screen.
                intent.putExtra("BUNDLE_KEY_JSON", String.valueOf(mLikeArray));
                startActivity(intent);
            }
        });
        //프로필을 다 담지 못한 경우 마지막 버튼 +표시
        mMoreStickerViewCnt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AtvDetail.this, AtvStickerList.class);
                intent.putExtra("BUNDLE_KEY_NO", String.valueOf(mLikeArray));
                startActivity(intent);
            }
        });

        //게시물을 확인한 대상자 수를 확인할 수 있는 버튼
        mLayoutReadUserWrap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only user type 11, target type 10 or the post's author can open the reader list.
                // It receives the post type, post ID and target type.
                if (mCd_userTypeID == 11 || mTargetUserType == 10 || mWriteUserNumber.equals(mU_UserNumber)) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvReadUserController.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("BUNDLE_KEY_TYPE", mCommunityTypeID);
                    intent.putExtra("BUNDLE_KEY_NO", mCmt_communityID);
                    intent.putExtra("targetTypeID", mCmt_targetTypeID);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Shows a dialog with a full progress bar at 100 percent in the theme color. OK opens fileNm
     * from mFilePath through FileLinkHelper; both buttons dismiss the dialog.
     */
    public void showFileAlert(final String fileNm)
    {
        final Dialog mDialog = new Dialog(getContext());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.alert_download_progressbar);
        final ProgressBar mProgressBar = (ProgressBar) mDialog.findViewById(R.id.progressBar);
        final TextView mTxtProgress = (TextView) mDialog.findViewById(R.id.txtProgress);
        final Button mBtnCancel = (Button) mDialog.findViewById(R.id.btnCancel);
        final Button mBtnOk = (Button) mDialog.findViewById(R.id.btnOk);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(100);
        int colorBaseTheme = AndroidExceptUtil.getColor(getContext(), R.color.colorBaseTheme);
        mProgressBar.getProgressDrawable().setColorFilter(colorBaseTheme, PorterDuff.Mode.SRC_IN);
        mTxtProgress.setText("파일 다운로드 " + "100%");
        mBtnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mBtnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FileLinkHelper.viewFile(AtvDetail.this.getContext(), mFilePath, fileNm);
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * On confirm (which 1), rebuilds the URL by keeping downUrl up to its last slash and appending
     * FileNm URL-encoded in UTF-8. The encoder's plus signs are replaced with %20 so spaces
     * survive. Example: "a b.pdf" under .../att/ becomes .../att/a%20b.pdf.
     * ImageUtil.convertImgUrl then adjusts the URL, and DownloadFileAsync2 saves the file in
     * mFilePath as saveFileName.
     */
    public void showDownLoadAlert(final String downUrl, final String FileNm, final String saveFileName)
    {
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                if (1 == which) {
                    try {
                        String mFileUrl = downUrl.substring(0, downUrl.lastIndexOf("/")) + "/" + URLEncoder.encode(FileNm, "UTF-8").replace("+", "%20");
                        mFileUrl = ImageUtil.convertImgUrl(mFileUrl);
                        new DownloadFileAsync2(AtvDetail.this).execute(new String[]{
                                mFileUrl,                   //다운로드 url
                                mFilePath,                 //저장 폴더
                                FileNm,             //파일명
                                saveFileName        //저장 파일명
                        });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        alert.commonAlertNotitle(getContext(), "첨부파일을 다운로드 하시겠습니까?", "확인", "취소", true);
    }


    /**
     * Button 1 opens the edit screen and button 2 asks before deleting; closing any other way does
     * nothing.
     */
    public void showCommonAlert()
    {
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                switch (which) {
                    case 1:
                        modifyContents();       // 수정
                        break;
                    case 2:
                        deleteContents();       // 삭제

                        break;
                    default:

                        break;
                }
            }
        });
        alert.alertCommonV4(getContext(), "수정", "삭제");
    }

    //넘어온 정보로 댓글 수, 좋아요 수, 이미지를 먼저 표시
    private void setOnlyIntentData(JSONObject intentDataJson) {
        // The separator under the count is shown only when there are no comments, matching
        // setReply. The server answer overwrites these values shortly after.
        replyCnt = JSONUtil.getInteger(intentDataJson, "cmt_commentCount", 0);
        if (replyCnt > 0) {
            replyBottomBorder.setVisibility(View.GONE);
        } else {
            replyBottomBorder.setVisibility(View.VISIBLE);
        }
        replyCntStr.setText(String.valueOf(replyCnt));

        if (mCommunityTypeID == 1) {
            int likeCnt = JSONUtil.getInteger(intentDataJson, "cmt_likeCount", 0);
            mTxtLikeCnt.setText(String.valueOf(likeCnt));
        }

        //content attach 이미지
        String imgUrl = JSONUtil.getString(intentDataJson, "cmt_imgUrl");
        // A single cmt_imgUrl preview goes into slot 0 until setAttachContents lays out the real
        // attachments.
        setImagePreload(imgUrl);
    }

    private void goCheckHomeWork() {
        // Opens the submission check with request code 1005. onActivityResult reads FINISH_Y,
        // FINISH_N and FINISH_NON from its result to refresh the summary.
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvHomeWorkCheck.class);
        intent.putExtra("BUNDLE_KEY_TITLE", "과제 검사");
        intent.putExtra("TARGET_TYPE_ID", mCmt_targetTypeID);    //대상구분
        intent.putExtra("COMMUNITY_ID", mCmt_communityID);//게시글 번호
        intent.putExtra("HW_INFO", mHwInfo);  //과제 제출 정보
        startActivityForResult(intent, 1005);
    }

    // 게시물 정보를 수정 화면에 넘겨 수정
    private void modifyContents() {

        // Each post type opens its own edit screen with request code 1007, passing the post ID,
        // the current server JSON and, when present, the raw attachment array. Types with no
        // branch of their own use AtvModify. After a successful edit, onActivityResult reloads the
        // post.
        if (mCommunityTypeID == 1) {
            Intent intent = new Intent();
            intent.setClass(getContext(), AlbumModifyActivity.class);
            intent.putExtra("BUNDLE_KEY_INDEX", mCmt_communityID);
            intent.putExtra("BUNDLE_KEY_JSON", mDataInfo.toString());
            if (mEntityAttach != null) {
                intent.putExtra("BUNDLE_KEY_DATA", mEntityAttach.toString());
            }
            // Edit mode for type 1: a key longer than 3 characters marks a video post (2),
            // anything else a photo post (1). Example: a 3-character key gives 1, and no key also
            // gives 1.
            if (youtubeKey != null && youtubeKey.length() > 3) {
                intent.putExtra("WRITETYPE", 2);  //video 2
            } else if (youtubeKey != null && youtubeKey.length() < 3) {
                intent.putExtra("WRITETYPE", 1);  //photo 1
            } else {
                intent.putExtra("WRITETYPE", 1);
            }
            startActivityForResult(intent, 1007);
        } else if (mCommunityTypeID == 4) {
            Intent intent = new Intent();
            intent.setClass(getContext(), AtvModify.class);
            intent.putExtra("BUNDLE_KEY_TYPE", mCommunityTypeID);
            intent.putExtra("BUNDLE_KEY_INDEX", mCmt_communityID);
            intent.putExtra("BUNDLE_KEY_JSON", mDataInfo.toString());
            if (mEntityAttach != null) {
                intent.putExtra("BUNDLE_KEY_DATA", mEntityAttach.toString());
            }
            startActivityForResult(intent, 1007);
        } else if (mCommunityTypeID == 41) {
            Intent intent = new Intent();
            intent.setClass(getContext(), HomeWorkModifyActivity.class);
            intent.putExtra("BUNDLE_KEY_TYPE", mCommunityTypeID);
            intent.putExtra("BUNDLE_KEY_INDEX", mCmt_communityID);
            intent.putExtra("BUNDLE_KEY_JSON", mDataInfo.toString());
            if (mEntityAttach != null) {
                intent.putExtra("BUNDLE_KEY_DATA", mEntityAttach.toString());
            }
            startActivityForResult(intent, 1007);
        } else if (mCommunityTypeID == 2) {
            Intent intent = new Intent();
            intent.setClass(getContext(), HelpModifyActivity.class);
            intent.putExtra("BUNDLE_KEY_TYPE", mCommunityTypeID);
            intent.putExtra("BUNDLE_KEY_INDEX", mCmt_communityID);
            intent.putExtra("BUNDLE_KEY_JSON", mDataInfo.toString());
            if (mEntityAttach != null) {
                intent.putExtra("BUNDLE_KEY_DATA", mEntityAttach.toString());
            }
            startActivityForResult(intent, 1007);
        } else {
            Intent intent = new Intent();
            intent.setClass(getContext(), AtvModify.class);
            intent.putExtra("BUNDLE_KEY_TYPE", mCommunityTypeID);
            intent.putExtra("BUNDLE_KEY_INDEX", mCmt_communityID);
            intent.putExtra("BUNDLE_KEY_JSON", mDataInfo.toString());
            if (mEntityAttach != null) {
                intent.putExtra("BUNDLE_KEY_DATA", mEntityAttach.toString());
            }
            startActivityForResult(intent, 1007);
        }

    }

    //삭제 확인 후 API 호출
    private void deleteContents() {
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                // Only button 1 of the confirmation calls the delete API; closing any other way
                // keeps the post.
                if (1 == which) {
                    callApi_DeleteCommunity();
                }
            }
        });
        alert.commonAlertNotitle(getContext(), "게시물을 삭제하시겠습니까?", "확인", "취소", true);
    }

    /**
     * Decides the top-right more button. It is hidden for guests. It is shown when an author
     * number is known and either the user is the author or mTargetUserType is not 20. It is also
     * shown for target type 11 on type 2 posts, and hidden otherwise. Example: a type 20 user
     * viewing someone else's type 4 post sees no button.
     */
    private void checkHeader() {
        if (IS_GUEST) {
            mBtnTopRightImg.setVisibility(View.GONE);
        } else {
            //작성자 본인이거나 부모(userTypeID 20)가 아닌 경우 더보기 버튼 표시
            if (!FormatUtil.isNullorEmpty(mWriteUserNumber) && (mWriteUserNumber.equals(mU_UserNumber) || mTargetUserType != 20)) {
                mBtnTopRightImg.setImageResource(R.drawable.s_topbtn_more);
                mBtnTopRightImg.setVisibility(View.VISIBLE);
            }
            else if (mTargetUserType == 11 && 2 == mCommunityTypeID) {
                mBtnTopRightImg.setImageResource(R.drawable.s_topbtn_more);
                mBtnTopRightImg.setVisibility(View.VISIBLE);
            } else {
                mBtnTopRightImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the header from mDataInfo and re-reads fields that other code depends on:
     * mWriteUserNumber for permissions, mCmt_targetTypeID for the target list, isOpen, mIsMyLike
     * and mHwInfo. It runs once with the intent JSON and again after every server load.
     */
    private void setContent() {   //상세 게시물 - list는 setReply로 별도처리
        if (mDataInfo == null) {
            return;
        }
        mWriteUserNumber = JSONUtil.getString(mDataInfo, "u_userNumber", "");
        checkHeader();  //수정 및 삭제 권한 확인

        StringBuilder name = new StringBuilder();
        // The author line is the name and the user type text joined by a space; a missing field
        // leaves that part empty.
        name.append(JSONUtil.getString(mDataInfo, "teacherName", "")).append(" ").append(JSONUtil.getString(mDataInfo, "userType", ""));
        mTxtAuthorName.setText(name);

        //중요도
        if (mCommunityTypeID == 4) {
            int alrimImportant = JSONUtil.getInteger(mDataInfo, "alrimImportant", 0);
            if (alrimImportant == 1) {  //알림장 중요 icon
                mIcImportant.setVisibility(View.VISIBLE);
            } else {
                mIcImportant.setVisibility(View.GONE);
            }
        } else if (mCommunityTypeID == 41) {
            String tmpHwSubmitText = JSONUtil.getString(mDataInfo, "hwSubmitDt", "미지정");
            if (FormatUtil.isNullorEmpty(tmpHwSubmitText)) {
                tmpHwSubmitText = "미지정";
            }
            mTxtHwSubmitDate.setText(tmpHwSubmitText);
        }

        // A registration date parsed as yyyy.MM.dd is shown as month and day followed by the
        // weekday name and the weekday suffix. When the field is empty, the text init cleared
        // stays empty.
        if (!FormatUtil.isNullorEmpty(JSONUtil.getString(mDataInfo, "cmt_registDT", ""))) {
            String registDt = JSONUtil.getString(mDataInfo, "cmt_registDT", "");  //컨텐츠 작성날짜 
            Calendar tmpCalendar = FormatUtil.FormatStringGetCalendar(registDt, "yyyy.MM.dd");
            String mFormatMonthDay = FormatUtil.FormatCalendarGetString(tmpCalendar, "M월 d일");
            String mFormatDayOfTheWeek = FormatUtil.FormatCalendarGetDayOfWeek(tmpCalendar);

            mTxtDate.setText(mFormatMonthDay + " " + mFormatDayOfTheWeek + "요일");
        }

        // Title and content are hidden when empty, so a post without a title starts directly with
        // its body.
        String title = JSONUtil.getString(mDataInfo, "cmt_title", "");
        mTxtTitle.setText(title);
        if (FormatUtil.isNullorEmpty(title)) {
            mTxtTitle.setVisibility(View.GONE);
        } else {
            mTxtTitle.setVisibility(View.VISIBLE);
        }

        String contents = JSONUtil.getString(mDataInfo, "cmt_contents", "");
        mTxtContent.setText(contents);
        if (FormatUtil.isNullorEmpty(contents)) {
            mTxtContent.setVisibility(View.GONE);
        } else {
            mTxtContent.setVisibility(View.VISIBLE);
        }


        // Made visible only now; init had left it INVISIBLE until data arrived.
        mTxtOpenType.setVisibility(View.VISIBLE);
        mCmt_targetTypeID = JSONUtil.getInteger(mDataInfo, "cmt_targetTypeID", -1); //(대상구분)0:전체, 1:반별, 2:개인별
        // For posts other than type 2, target type 0, 1 or 2 picks the scope label, and any other
        // value keeps the previous text. Type 2 posts have no target type: it is forced to -1 and
        // cmt_isOpen picks the label, with 1 meaning fully public and anything else selected.
        if (mCommunityTypeID != 2) {
            switch (mCmt_targetTypeID) {
                case 0:
                    mTxtOpenType.setText("전체");   //   전체 공개
                    break;
                case 1:
                    mTxtOpenType.setText("반별");
                    break;
                case 2:
                    mTxtOpenType.setText("개별");
                    break;
            }
        } else {   // 공개여부
            mCmt_targetTypeID = -1;
            isOpen = JSONUtil.getInteger(mDataInfo, "cmt_isOpen");
            if (isOpen == 1) {
                mTxtOpenType.setText("전체\n공개");
            } else {
                mTxtOpenType.setText("선택\n공개");
            }

        }

        // mIsMyLike above 0 marks the sticker button as selected; the popup logic uses the same
        // value to show the delete choice.
        if (mCommunityTypeID == 1) {
            mIsMyLike = JSONUtil.getInteger(mDataInfo, "isMyLike", 0);
            if (mIsMyLike > 0) {    // 좋아요 기등록으로 인해 팝업에 보여질 삭제 아이콘 selected true처리
                mBtnReplySticker.setSelected(true);
            } else mBtnReplySticker.setSelected(false);
        }

        mHwInfo = JSONUtil.getString(mDataInfo, "hwInfo");     // 과제 제출 정보 ex) "20,3,3"
        // Slashes are turned into commas before splitting, so both separators work. Example:
        // "20/3/3" becomes "20,3,3" and fills 20, 3 and 3 into the summary format.
        if (mCommunityTypeID == 41 && !FormatUtil.isNullorEmpty(mHwInfo)) {
            mHwInfo = mHwInfo.replaceAll("/", ",");
            String[] mHwInfoSplit = mHwInfo.split(",");
            mFinishYCnt = Integer.parseInt(mHwInfoSplit[0]);
            mFinishNCnt = Integer.parseInt(mHwInfoSplit[1]);
            mFinishNotCnt = Integer.parseInt(mHwInfoSplit[2]);
            String mTmpInfo = String.format(getString(R.string.txt_hw_check_info), mFinishYCnt, mFinishNCnt, mFinishNotCnt);
            mTxtCheckHwInfo.setText(AndroidExceptUtil.fromHtml(mTmpInfo));
        }


        //대상자 명 표시. ex) 3반전체, 3반이OO, 
        //반, 개인 클릭시 대상자 보여줌
        String studentClassName = JSONUtil.getString(mDataInfo, "studentClassName", "");
        String targetName = JSONUtil.getString(mDataInfo, "targetName", "");

        // The target row is shown only when targetName is present. The class name is added only
        // for individual targets with a known class, and for target type 0 the row's compound
        // drawables are removed.
        if (!FormatUtil.isNullorEmpty(targetName)) {
            mLayoutAlrimWrap.setVisibility(View.VISIBLE);
            mTxtAlrimClassName.setVisibility(View.GONE);

            if (mCmt_targetTypeID == 2 && !FormatUtil.isNullorEmpty(studentClassName)) {
                mTxtAlrimClassName.setVisibility(View.VISIBLE);
                mTxtAlrimClassName.setText(studentClassName);
            }

            if (mCmt_targetTypeID == 0) {
                mTxtAlrimClassUserInfo.setCompoundDrawables(null, null, null, null);
            }
            mTxtAlrimClassUserInfo.setText(targetName);

        } else {
            mLayoutAlrimWrap.setVisibility(View.GONE);
        }
        // 대상자 정보 클릭시 보여줌.
        ((View) (mTxtAlrimClassUserInfo.getParent())).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOpen stays -1 for posts other than type 2, so there only target types 1 and 2
                // open the list. For type 2 posts the target type is -1, so only isOpen 0 opens
                // it.
                if (mCmt_targetTypeID == 1 || mCmt_targetTypeID == 2 || isOpen == 0) { // 전체가 아닌 반별, 개별 or 선택공개
                    callApi_GetCommunityTargetList();
                }
            }
        });

        // Only ever turns the reader button on; init already hid it for type 20 users.
        if (mCd_userTypeID == 11 || mTargetUserType == 10 || mWriteUserNumber.equals(mU_UserNumber)) {
            mBtnReadUserView.setVisibility(View.VISIBLE);
        }

        //읽음처리
        String cmtReadCount = JSONUtil.getString(mDataInfo, "cmt_readCount", "0");
        Spanned tmpTxtCount = AndroidExceptUtil.fromHtml("<font color='#8567d1'>" + cmtReadCount + "명</font>이 내용을 확인하였습니다.");
        mTxtReadUserCount.setText(tmpTxtCount);
    }


    /**
     * Maps slots 0 to 5 to the six profile image ids of the like row. Any other slot gives null,
     * which makes setStickerProfile_Content skip it.
     */
    private MyImageView profileimg(LinearLayout linear, int pos) {
        switch (pos) {
            case 0:
                return (MyImageView) linear.findViewById(R.id.profileImg);
            case 1:
                return (MyImageView) linear.findViewById(R.id.profileImg1);
            case 2:
                return (MyImageView) linear.findViewById(R.id.profileImg2);
            case 3:
                return (MyImageView) linear.findViewById(R.id.profileImg3);
            case 4:
                return (MyImageView) linear.findViewById(R.id.profileImg4);
            case 5:
                return (MyImageView) linear.findViewById(R.id.profileImg5);
            default :
                return null;
        }
    }

    /**
     * Same slot mapping as profileimg, for the sticker badge ids.
     */
    private MyImageView iconSticker(LinearLayout linear, int pos) {
        switch (pos) {
            case 0:
                return (MyImageView) linear.findViewById(R.id.iconSticker);
            case 1:
                return (MyImageView) linear.findViewById(R.id.iconSticker1);
            case 2:
                return (MyImageView) linear.findViewById(R.id.iconSticker2);
            case 3:
                return (MyImageView) linear.findViewById(R.id.iconSticker3);
            case 4:
                return (MyImageView) linear.findViewById(R.id.iconSticker4);
            case 5:
                return (MyImageView) linear.findViewById(R.id.iconSticker5);
            default : return null;
        }
    }

    /**
     * Fills up to mCallStkProfileCnt (6) slots of the like row from mLikeArray in order. Each slot
     * is first made INVISIBLE, keeping its space, and becomes VISIBLE only when a like entry
     * exists at that index. Example: 3 likes show slots 0 to 2 and leave 3 to 5 blank. The more
     * button follows cmt_moreCount of the last entry processed: above 0 shows "+n", otherwise the
     * plain button. A null or empty array hides the whole row.
     */
    private void setStickerProfile_Content() {
        if (mLikeArray != null && mLikeArray.length() > 0) {
            mStickerProfileBase.setVisibility(View.VISIBLE);

            for (int nI = 0; nI < mCallStkProfileCnt; nI++) {
                LinearLayout linear_profile_wrap = (LinearLayout) mStickerProfileContainer.getChildAt(nI);
                MyImageView profile_image = profileimg(linear_profile_wrap, nI);
                MyImageView icon_sticker = iconSticker(linear_profile_wrap, nI);

                if (profile_image != null && icon_sticker != null) {
                    JSONObject item = JSONUtil.getJSONObject(mLikeArray, nI);
                    if (mCallStkProfileCnt == 5) {
                        if (nI == 5) {
                            linear_profile_wrap.setVisibility((View.GONE));
                        } else {
                            linear_profile_wrap.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        linear_profile_wrap.setVisibility(View.INVISIBLE);
                    }
                    if (item != null) {
                        int moreCount = JSONUtil.getInteger(item, "cmt_moreCount", 0);
                        if (moreCount > 0) {
                            mMoreStickerView.setVisibility(View.GONE);
                            mMoreStickerViewCnt.setVisibility(View.VISIBLE);
                            mMoreStickerViewCnt.setText("+" + (moreCount));
                        } else {
                            mMoreStickerView.setVisibility(View.VISIBLE);
                            mMoreStickerViewCnt.setVisibility(View.GONE);
                            mMoreStickerViewCnt.setText("+0");
                        }
                        String userImgUrl = JSONUtil.getString(item, "u_imgUrl");
                        if (!FormatUtil.isNullorEmpty(userImgUrl)) {
                            setImageView_User(profile_image, userImgUrl, "/app100/", R.drawable.no_img_profile);
                        } else {
                            profile_image.setImageResource(R.drawable.no_img_profile);
                        }

                        // cmtl_likeNumber 1 to 5 matches the sticker number sent from the popup. A
                        // missing value counts as 1, and any other number leaves the previous icon
                        // in place.
                        int cmtl_likeNumber = JSONUtil.getInteger(item, "cmtl_likeNumber", 1);
                        switch (cmtl_likeNumber) {
                            case 1:
                                icon_sticker.setImageResource(R.drawable.ic_pop_like);
                                break;
                            case 2:
                                icon_sticker.setImageResource(R.drawable.ic_pop_thanks);
                                break;
                            case 3:
                                icon_sticker.setImageResource(R.drawable.ic_pop_moved);
                                break;
                            case 4:
                                icon_sticker.setImageResource(R.drawable.ic_pop_great);
                                break;
                            case 5:
                                icon_sticker.setImageResource(R.drawable.ic_pop_fighting);
                                break;
                        }

                        linear_profile_wrap.setVisibility((View.VISIBLE));
                    }

                }
            }
        } else {
            mStickerProfileBase.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts attachments by cmta_attachTypeID. Types 1 and 2 go to one list for the file and URL
     * rows; type 3 goes to voice when its path ends in wav in any case, and to images otherwise.
     * File, image and voice paths are also added to mDeleteUrlList. Images fill the header slots
     * and files and URLs are rebuilt in their containers. Only when there are no attachments at
     * all is the post's own YouTube key or voice URL shown.
     */
    private void setAttachContents(JSONArray jsonArray) {
        int mLen = jsonArray.length();
        JSONArray mTypeUrd = new JSONArray();   // url, 첨부파일
        JSONArray mTypeImage = new JSONArray(); // 이미지 데이터 정보를 가지고 있는 jsonArray 객체
        JSONArray mTypeVoice = new JSONArray();
        JSONObject mJsonObj;
        // cmta_attachTypeID: 1(url), 2(첨부파일), 3(이미지, 음성)
        for (int i = 0; i < mLen; i++) {
            mJsonObj = JSONUtil.getJSONObject(jsonArray, i);
            int cmtaType = JSONUtil.getInteger(mJsonObj, "cmta_attachTypeID");
            String attachInfo = JSONUtil.getString(mJsonObj, "cmta_attachInfo");
            switch (cmtaType) {
                case ATTACH_TYPE_URL:
                    mTypeUrd.put(mJsonObj);
                    break;
                case ATTACH_TYPE_FILE:
                    mTypeUrd.put(mJsonObj);
                    mDeleteUrlList.add(attachInfo);
                    break;
                case ATTACH_TYPE_IMAGE:
                    if (!FormatUtil.isNullorEmpty(attachInfo) && attachInfo.toLowerCase().endsWith("wav")) {
                        mTypeVoice.put(mJsonObj);
                        mDeleteUrlList.add(attachInfo);
                    } else {
                        mTypeImage.put(mJsonObj);
                        mDeleteUrlList.add(attachInfo);
                    }
                    break;
            }
        }

        int urlLen = mTypeUrd.length();
        int imgLen = mTypeImage.length();
        /*attach type : 이미지*/
        if (imgLen > 0) {
            // Previous images and the voice icon are cleared first, because this runs again after
            // every reload.
            mImageUrlList.clear();
            mImageSizeList.clear();
            iv_voice.setImageResource(0);
            iv_voice.setVisibility(View.GONE);
            for (int i = 0; i < 5; i++) {
                mImgMain[i].setVisibility(View.GONE);
                mImgMain[i].setImageResource(0);
                mImgMainWrap[i].setVisibility(View.GONE);
            }

            // A wrapper is shown for every image entry, including entries with an empty URL, whose
            // image view stays hidden.
            for (int i = 0; i < imgLen; i++) {
                mImgMainWrap[i].setVisibility(View.VISIBLE);
            }
            mBaseMain.setVisibility(View.VISIBLE);

            // nPos counts only images that have a URL, matching mImageUrlList, which skips empty
            // ones, and each tap passes that index to the viewer. Example: URLs [a, "", c] put c
            // in slot 2 but open it at position 1.
            int nPos = 0;
            for (int i = 0; i < imgLen; i++) {
                mJsonObj = JSONUtil.getJSONObject(mTypeImage, i);
                String imgUrl = JSONUtil.getString(mJsonObj, "cmta_attachInfo", "");
                String imgSize = JSONUtil.getString(mJsonObj, "cmta_attachSize", "");    // 이미지 규격 정보(421x533, 640x480 ...)

                if (!FormatUtil.isNullorEmpty(imgUrl)) {
                    // fRealIdx copies nPos into an effectively final local, so each click listener
                    // keeps its own image's index.
                    int fRealIdx = nPos;
                    mImageUrlList.add(imgUrl);
                    mImageSizeList.add(imgSize);
                    mImgMain[i].setVisibility(View.VISIBLE);
                    setImageView_Content(mImgMain[i], mLoadingProgress[i], imgUrl, "/app320/");
                    mImgMain[i].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goShowPhoto(fRealIdx);
                        }
                    });
                    nPos += 1;
                }
            }
        }
        else {
            mBaseMain.setVisibility(View.GONE);
            for (int i = 0; i < 5; i++) {
                mImgMain[i].setVisibility(View.GONE);
                mImgMain[i].setImageResource(0);
                mImgMainWrap[i].setVisibility(View.GONE);
            }
        }


        /*attach type : 첨부파일, url*/
        if (urlLen > 0) {
            // Both containers are emptied first so a reload does not duplicate rows.
            mAttachFileContainer.removeAllViews();
            mAttachUrlContainer.removeAllViews();
            for (int i = 0; i < urlLen; i++) {
                JSONObject jsonObj = JSONUtil.getJSONObject(mTypeUrd, i);
                int attachType = JSONUtil.getInteger(jsonObj, "cmta_attachTypeID", -1);
                String attachContent = JSONUtil.getString(jsonObj, "cmta_attachInfo", "");
                // Entries without attachInfo produce no row.
                if (FormatUtil.isNullorEmpty(attachContent)) {
                    continue;
                }

                LayoutInflater inflaterFile = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                LinearLayout vBaseSectionRoot = (LinearLayout) inflaterFile.inflate(R.layout.row_attach_file_url, null);
                LinearLayout vBaseSectionFile = (LinearLayout) vBaseSectionRoot.findViewById(R.id.fileSection);
                LinearLayout vBaseSectionUrl = (LinearLayout) vBaseSectionRoot.findViewById(R.id.urlSection);
                vBaseSectionFile.setVisibility(View.GONE);
                vBaseSectionUrl.setVisibility(View.GONE);

                // Type 2 rows show the file name and size and start a download on tap; every other
                // entry in this list is shown as URL text only.
                if (attachType == 2) {
                    // 첨부파일
                    mAttachFileContainer.addView(vBaseSectionRoot);
                    vBaseSectionFile.setVisibility(View.VISIBLE);
                    // The name shown and saved is the part of the full URL after its last slash.
                    String fileUrl = Constants.IMG_SERVER_URL + attachContent;
                    String mFileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                    String mFileSize = JSONUtil.getString(jsonObj, "cmta_attachSize");
                    TextView filename1 = (TextView) vBaseSectionFile.findViewById(R.id.filename_1);
                    TextView fileSize1 = (TextView) vBaseSectionFile.findViewById(R.id.fileSize_1);

                    filename1.setText(mFileName);
                    fileSize1.setText(mFileSize);

                    filename1.setTag(fileUrl);
                    filename1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String findFileName = mFileName;
                            File existFile = new File(mFilePath + "/" + findFileName);
                            // If a file with that name is already in mFilePath, the download is
                            // saved as name_timestamp.ext with a yyyyMMddHHmmss stamp, so the
                            // earlier file is not overwritten. Example: an existing report.pdf
                            // leads to report_ followed by 14 digits and .pdf.
                            if (existFile.exists()) {
                                //이미 있는 파일이면 시간을 붙인 이름으로 저장
                                Calendar calendar = Calendar.getInstance();
                                String timeStamp = FormatUtil.FormatCalendarGetString(calendar, "yyyyMMddHHmmss");
                                String fileNm = FileLinkHelper.getFileNameOnly(findFileName) + "_" + timeStamp + "." + FileLinkHelper.getExtension(findFileName);
                                showDownLoadAlert(fileUrl, mFileName, fileNm);
                            }
                            //파일 없으면 다운로드
                            else {
                                showDownLoadAlert(fileUrl, mFileName, mFileName);
                            }
                        }
                    });
                } else {
                    // URL
                    mAttachUrlContainer.addView(vBaseSectionRoot);
                    vBaseSectionUrl.setVisibility(View.VISIBLE);
                    TextView urlLink1 = (TextView) vBaseSectionUrl.findViewById(R.id.urlLink_1);
                    urlLink1.setText(attachContent);
                }
            }
        } else {
            mAttachFileContainer.removeAllViews();
            mAttachUrlContainer.removeAllViews();
        }

        /* 첨부가 없으면 유튜브, 음성 표시 */
        if (mLen == 0) {
            cmt_voiceUrl = null;
            String youtubeLinkUrl = null;
            try {
                youtubeLinkUrl = mDataInfo.getString("cmt_youtubeKey");
                cmt_voiceUrl = mDataInfo.getString("cmt_voiceUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (youtubeLinkUrl != null && youtubeLinkUrl.length() >= 3) {
                youtubeKey = youtubeLinkUrl;
                setYoutubeKey();
            }
            if (cmt_voiceUrl != null && cmt_voiceUrl.endsWith("wav")) {
                iv_voice.setVisibility(View.VISIBLE);
                mBaseMain.setVisibility(View.VISIBLE);
                iv_voice.setImageResource(R.drawable.ic_voice);
                mHeader.findViewById(R.id.youtube_fragment).setVisibility(View.GONE);
                iv_voice.setOnClickListener(v -> voicePlay(cmt_voiceUrl));
            } else {
                iv_voice.setImageResource(0);
                iv_voice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows one preview in slot 0 from the list JSON and does nothing for a null or empty URL.
     * Clearing mImageUrlList keeps later index-based taps from reading old entries. The tap here
     * opens the single image through goShowPhotoReple rather than the shared lists.
     */
    private void setImagePreload(String imgUrl) {
        if (FormatUtil.isNullorEmpty(imgUrl)) {
            return;
        }

        mImageUrlList.clear();  // 이미지 인덱스 오류를 방지하기 위해
        for (int i = 0; i < 5; i++) {
            mImgMain[i].setVisibility(View.GONE);
        }

        mBaseMain.setVisibility(View.VISIBLE);

        mImgMainWrap[0].setVisibility(View.VISIBLE);
        mImgMain[0].setVisibility(View.VISIBLE);
        setImageView_Content(mImgMain[0], mLoadingProgress[0], imgUrl, "/app320/");
        mImgMain[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goShowPhotoReple(imgUrl);
            }
        });
    }

    /**
     * Loads the 320-size URL from ImageUtil into the slot, falling back to img_noimg on error. The
     * listener hides the slot's progress wheel on both outcomes and returns false, so the library
     * still sets the image or the error drawable itself. An empty URL hides the image and leaves
     * the wheel as it was.
     */
    private void setImageView_Content(final MyImageView mainImg, final ProgressWheel pgb, final String imgUrl, String dirSize) {
        if (FormatUtil.isNullorEmpty(imgUrl)) {
            mainImg.setVisibility(View.GONE);
            return;
        }
        mainImg.setVisibility(View.VISIBLE);
        String fileUrl = ImageUtil.convertImgUrl(imgUrl, 320);
        RequestListener<String, GlideDrawable> mListener = new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                LogUtil.e("onException  model : " + model);
                LogUtil.e("onException  isFirstResource : " + isFirstResource);

                pgb.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                pgb.setVisibility(View.GONE);
                return false;
            }
        };
        // DiskCacheStrategy.RESULT caches the decoded, resized result, so reopening the post does
        // not decode the full image again.
        mGlideRequestManager.load(fileUrl).error(R.drawable.img_noimg).listener(mListener).diskCacheStrategy(DiskCacheStrategy.RESULT).into(mainImg);
        LogUtil.e("setImageView_Content URL : " + fileUrl);
    }


    /**
     * Sets resImg first so a reused row never shows the previous user's face while loading.
     * Relative URLs are expanded to the 100-size form; URLs starting with http are used as they
     * are. The bitmap is center-cropped and wrapped in a circular, anti-aliased drawable.
     */
    private void setImageView_User(final MyImageView mainImg, String imgUrl, String dirSize, final int resImg) {

        mainImg.setImageResource(resImg);
        if (FormatUtil.isNullorEmpty(imgUrl)) {
            return;
        }
        mainImg.setVisibility(View.VISIBLE);

        if(!imgUrl.startsWith("http")) {
            imgUrl = ImageUtil.convertImgUrl(imgUrl, 100);
        }
        LogUtil.e("setImageView_User URL : " + imgUrl);

        // 라운드 처리를 위해 centerCrop 처리, asBitmap 처리
        Glide.with(getContext()).load(imgUrl).asBitmap().thumbnail(0.5f).error(resImg).placeholder(resImg).centerCrop().into(new BitmapImageViewTarget(mainImg) {
            @Override
            protected void setResource(Bitmap resource) {
                //동그란 라운드 drawable 생성 후 설정
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                circularBitmapDrawable.setAntiAlias(true);
                mainImg.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    /**
     * Opens the viewer on all header images, with position pointing into the shared URL and size
     * lists.
     */
    private void goShowPhoto(int position) {
        Intent intent = new Intent(getContext(), AtvShowPhotoV2.class);
        intent.putExtra("BUNDLE_KEY_POSITION", position);
        intent.putExtra("BUNDLE_KEY_DATA", mImageSizeList);
        intent.putExtra("BUNDLE_KEY_IMAGE_LIST", mImageUrlList);
        startActivity(intent);
    }

    /**
     * Choice 1 takes a camera photo into mImageList, 2 picks from the album into mUploadImageList,
     * and 3 records voice. Photos and voice cannot be mixed: startType 3 blocks choices 1 and 2,
     * and startType 1 or 2 blocks choice 3, each time with a warning from the same Alert object.
     * Example: after recording voice, choosing the album only shows the warning.
     */
    public void showCommonAlertPM() {
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {

            @Override
            public void onClose(DialogInterface dialog, int which) {
                switch (which) {
                    case 1:
                        if (startType == 3) { //음성파일 선택 시 사진 첨부 불가
                            alert.commonAlertNotitle(getContext(), "오디오을 선택하시고<br>사진을 첨부하실 수 없습니다.", "확인", "취소", true);
                        } else {
                            // 카메라로 사진 촬영하기
                            cameraUtil = new CameraUtil();
                            cameraUtil.takeCamera(getBaseActivity(), mImageList, 1);
                        }
                        break;
                    case 2:
                        if (startType == 3) { //음성파일 선택 시 사진 첨부 불가
                            alert.commonAlertNotitle(getContext(), "오디오을 선택하시고<br>사진을 첨부하실 수 없습니다.", "확인", "취소", true);
                        } else {
                            cameraUtil = new CameraUtil();
                            cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, 1);
                        }
                        break;
                    case 3:      //음성 녹음
                        if (startType == 1 || startType == 2) {
                            alert.commonAlertNotitle(getContext(), "사진을 선택하시고<br>오디오를 첨부하실 수 없습니다.", "확인", "취소", true);
                        } else {
                            takeVoiceRecord();
                        }
                        break;
                }

            }
        });
        alert.alertCommonV4(getContext(), "촬영하기", "사진선택", "음성파일");
    }

    /**
     * On a non-empty path the photo list is replaced, the preview shows the voice icon, and
     * voicePath and startType 3 are set for the send button. An empty path only shows a failure
     * toast.
     */
    private void takeVoiceRecord() {
        AlertRecord alertRecord = new AlertRecord(getContext());
        alertRecord.setCompleteListener(new AlertRecord.OnCompleteListener() {
            @Override
            public void onComplete(final String path) {
                if (!FormatUtil.isNullorEmpty(path)) {

                    mImageList = new ArrayList<String>();

                    mImg.setImageResource(R.drawable.ic_voice);
                    mImg.setBackgroundColor(Color.BLACK);
                    voicePath = path;
                    mBaseImgs.setVisibility(View.VISIBLE);

                    if (mBaseImgs.getVisibility() == View.VISIBLE) {
                        mBtnSend.setBackgroundResource(R.drawable.s_btn_signup_alrim);
                        mEdtReply.setTextColor(Color.parseColor("#010101"));
                    } else {
                        mBtnSend.setBackgroundResource(R.drawable.bg_replesignup_off);
                        mEdtReply.setTextColor(Color.parseColor("#9a9a9a"));
                    }
                    startType = 3;      //1 앨범, 2 카메라, 3 음성파일

                } else {
                    Alert.toastLong(AtvDetail.this, "음성 녹음이 실패하였습니다.");
                }
            }
        });
        alertRecord.show();
    }

    /**
     * Kept so that voicePlay can ignore taps while its dialog is still showing.
     */
    private AlertPlayer voicePlayer;

    /**
     * Plays from a local copy named after the URL's file name in the app's external files folder.
     * If no copy exists, it downloads FILE_SERVER_URL plus the URL to that path and plays once the
     * loader reports completion, or shows a toast if the file is still missing. A URL without a
     * file name shows the toast at once.
     */
    private void voicePlay(String url) {
        if (voicePlayer != null && voicePlayer.getmDialog() != null && voicePlayer.getmDialog().isShowing()) {
            return;
        }

        String videoPath = "";
        if (FormatUtil.isNullorEmpty(videoPath) && !FormatUtil.isNullorEmpty(FileUtil.getFileName(url))) {
            videoPath = getExternalFilesDir(null) + "/" + FileUtil.getFileName(url);
        }

        if (FormatUtil.isNullorEmpty(videoPath)) {
            Alert.toastLong(getContext(), "재생할 수 없습니다.");
            return;
        }

        File recordingFile = new File(videoPath);
        if (recordingFile.isFile() && recordingFile.exists()) {     //재생
            voicePlayer = new AlertPlayer(getContext(), url, recordingFile.getPath());
        } else {
            AsyncDownLoader loader = new AsyncDownLoader();
            loader.setOnCompleteLoadListener(new AsyncDownLoader.OnCompleteLoadListener() {
                @Override
                public void onCompleteLoad(int param) {
                    if (recordingFile.isFile() && recordingFile.exists()) {
                        voicePlayer = new AlertPlayer(getContext(), url, recordingFile.getPath());
                    } else {
                        Alert.toastLong(getContext(), "재생할 수 없습니다.");
                    }
                }
            });

            loader.addLoadUrl(new AsyncDownLoaderTag("v", Constants.FILE_SERVER_URL + url, videoPath));
            loader.start();
        }
    }

    /**
     * Binds one comment row. Rows are reused, so every optional part is reset: the attach image is
     * hidden, the face gets the placeholder, and click handlers are replaced or set to null.
     * Tapping another user's face opens their profile unless the user is a guest.
     */
    @Override
    public View makeView(MyListView.GListAdapter mAdapter, int position, View convertView, ViewGroup parent) {

        JSONObject tmpJsonData = mAdapter.getItem(position);
        final MyImageView imgFace = (MyImageView) convertView.findViewById(R.id.imgFace);   //작성자 이미지
        TextView txtName = (TextView) convertView.findViewById(R.id.txtName);   //작성자명 + 직함
        TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);   //날짜
        TextView txtReply = (TextView) convertView.findViewById(R.id.txtReply);   // 내용
        View listBottomBorder = (View) convertView.findViewById(R.id.list_bottom_border);
        View reply_Sub_Bottom_Line = (View) convertView.findViewById(R.id.reply_sub_bottom_line);
        final MyImageView imgContent = (MyImageView) convertView.findViewById(R.id.imgContent);   //댓글 이미지 or voice
        // The author number is kept as text and compared with mU_UserNumber to tell the user's own
        // comments from others; a missing value becomes "-1".
        final String mReplyUserNumber = JSONUtil.getString(tmpJsonData, "u_userNumber", "-1");
        //댓글 이미지
        imgContent.setVisibility(View.GONE);

        String userImgUrl = JSONUtil.getString(tmpJsonData, "u_imgUrl", "");
        imgFace.setImageResource(R.drawable.no_img_profile);
        if (!FormatUtil.isNullorEmpty(userImgUrl)) {
            setImageView_User(imgFace, userImgUrl, "/app100/", R.drawable.no_img_profile);
        }

        if (!mReplyUserNumber.equals(mU_UserNumber)) {
            imgFace.setOnClickListener(v -> {
                if (IS_GUEST) {
                    return;
                }
                goProfile(mReplyUserNumber);
            });
        } else {
            imgFace.setOnClickListener(null);
        }


        //작성자명 + 직함
        String userName = JSONUtil.getString(tmpJsonData, "userName", "");
        String userID = JSONUtil.getString(tmpJsonData, "userID", "");
        String userType = JSONUtil.getString(tmpJsonData, "userType", "");

        // The row header is userName and userType joined by a space. The date is cmtc_registdt as
        // received, with a leading space.
        txtName.setText(new StringBuilder().append(userName).append(" ").append(userType));

        String registDt = JSONUtil.getString(tmpJsonData, "cmtc_registdt", "");  //댓글 작성날짜
        Calendar tmpCalendar = FormatUtil.FormatStringGetCalendar(registDt, "yyyy.MM.dd");
        txtDate.setText(" " + JSONUtil.getString(tmpJsonData, "cmtc_registdt", ""));


        //댓글 내용
        String replyNickName = JSONUtil.getString(tmpJsonData, "reUserName", "");

        // When the comment answers someone, reUserName is prefixed as "@name : " in a colored
        // span, followed by the body with emoji codes converted by CommonUtil.
        SpannableStringBuilder build = new SpannableStringBuilder();
        if (!FormatUtil.isNullorEmpty(replyNickName)) {
            replyNickName = "@" + replyNickName + " : ";
            SpannableString mReplyNickNm = new SpannableString(replyNickName);
            mReplyNickNm.setSpan(new ForegroundColorSpan(0xFF6161D1), 0, mReplyNickNm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            build.append(mReplyNickNm);
        }

        String mReplyTxt = JSONUtil.getString(tmpJsonData, "cmtc_contents", "");
        build.append(CommonUtil.convertToEmojiTxt(mReplyTxt));
        txtReply.setText(build);

        // Type 2 comments may carry one attachment. An image (absolute URL as is, relative ones
        // converted to size 200) is loaded as a bitmap and opens full screen on tap; otherwise a
        // voice URL shows a centered voice icon that plays on tap. With neither, the view stays
        // hidden and loses its click handler.
        if (2 == mCommunityTypeID) {    //도움요청 댓글 첨부
            String imageUrl = JSONUtil.getString(tmpJsonData, "cmtc_imgUrl", "");
            String voiceUrl = JSONUtil.getString(tmpJsonData, "cmtc_voiceUrl", "");
            if (!FormatUtil.isNullorEmpty(imageUrl)) {
                if (FormatUtil.isNullorEmpty(imageUrl)) {
                    imgContent.setImageResource(R.drawable.img_noimg);
                } else {
                    imgContent.setVisibility(View.VISIBLE);
                    String fileUrl = imageUrl.startsWith("http")?imageUrl:ImageUtil.convertImgUrl(imageUrl, 200);
                    Glide.with(getContext()).load(fileUrl).asBitmap().thumbnail(0.5f).placeholder(R.drawable.img_noimg).error(R.drawable.img_noimg).into((new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imgContent.setImageBitmap(resource);
                        }
                    }));
                    imgContent.setOnClickListener(v -> { //이미지 누르는 경우 이벤트 처리
                        goShowPhotoReple(imageUrl);
                    });
                }
            } else if (!FormatUtil.isNullorEmpty(voiceUrl)) {
                imgContent.setImageResource(R.drawable.ic_voice);
                imgContent.setScaleType(ImageView.ScaleType.CENTER);
                imgContent.setVisibility(View.VISIBLE);
                imgContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        voicePlay(voiceUrl);
                    }
                });
            } else {
                imgContent.setVisibility(View.GONE);
                imgContent.setOnClickListener(null);
            }
        }

        //삭제 롱클릭 이벤트 처리 : 교사 또는 작성자 본인만
        if (IS_GUEST || (mTargetUserType != 10 && !mU_UserNumber.equals(mReplyUserNumber))) {
            convertView.setOnLongClickListener(null);
        } else {
            convertView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Alert alert = new Alert();
                    alert.setOnCloseListener(new Alert.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            if (1 == which) {   //삭제하기
                                mSelectReplyUser = tmpJsonData;
                                callApi_ProcCommunityComment(DELETE_COMMENT, null, null, null);
                            }
                        }
                    });
                    alert.commonAlertNotitle(v.getContext(), "댓글을 삭제하시겠습니까?", "확인", "취소", true);
                    return false;
                }
            });
        }

        // Tapping someone else's comment makes it the reply target: mSelectReplyUser is set, their
        // name appears in the chip with its x button, and focus moves to the reply box. Tapping
        // one's own comment does nothing.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mU_UserNumber.equals(mReplyUserNumber)) {
                    mSelectReplyUser = tmpJsonData;
                    mBaseReplyNickName.setVisibility(View.VISIBLE);
                    mTxtReplyNickName.setText(JSONUtil.getString(mSelectReplyUser, "userName", ""));
                    if (mTxtReplyNickName.getText().toString().length() > 0)
                        mBtnReplyNickName.setVisibility(View.VISIBLE);

                    mEdtReply.requestFocus();
                }
            }
        });

        // The last row gets the full bottom border and every other row the inner divider.
        if (position + 1 == mAdapter.getCount()) {
            listBottomBorder.setVisibility(View.VISIBLE);
            reply_Sub_Bottom_Line.setVisibility(View.GONE);
        } else {
            listBottomBorder.setVisibility(View.GONE);
            reply_Sub_Bottom_Line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    private void goShowPhoto(String imgUrl) {
        ArrayList<String> tmpListPhoto = new ArrayList<String>();
        tmpListPhoto.add(imgUrl);

        Intent intent = new Intent(getContext(), AtvShowPhotoV2.class);
        intent.putExtra("BUNDLE_KEY_POSITION", 0);
        intent.putExtra("BUNDLE_KEY_DATA", mImageSizeList);
        intent.putExtra("BUNDLE_KEY_IMAGE_LIST", tmpListPhoto);
        startActivity(intent);
    }

    /**
     * Opens the viewer on one image with a one-entry size list holding "1", so both lists passed
     * have the same length.
     */
    private void goShowPhotoReple(String imgUrl) {
        ArrayList<String> tmpListPhoto = new ArrayList<String>();
        tmpListPhoto.add(imgUrl);

        ArrayList<String> tmpSizeList = new ArrayList<String>();
        tmpSizeList.add("1");

        Intent intent = new Intent(getContext(), AtvShowPhotoV2.class);
        intent.putExtra("BUNDLE_KEY_POSITION", 0);
        intent.putExtra("BUNDLE_KEY_DATA", tmpSizeList);
        intent.putExtra("BUNDLE_KEY_IMAGE_LIST", tmpListPhoto);
        startActivity(intent);
    }

    /**
     * Fetches the post's targets and shows them in a list dialog. Each row gives c_className for
     * target type 1, stName for target type 2 or type 2 posts, and an empty string otherwise; the
     * title follows the same choice. An empty list or a resultCode of 0 or less shows nothing.
     */
    private void callApi_GetCommunityTargetList() {
        MyHttpClient client = CallApi.getInstance(getContext()).GetCommunityTargetList(mU_AppNumber, mCmt_communityID, mCmt_targetTypeID);
        client.addProgress(getContext());
        client.execute(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, final int resultCode, String message, JSONObject result, Response response) {

                if (resultCode > 0) {
                    ArrayList<String> mDataList = new ArrayList<String>();
                    JSONArray tmpArray = JSONUtil.getJSONArray(result, "entity");
                    int len = tmpArray.length();
                    if (len > 0) {
                        for (int nI = 0; nI < len; nI++) {
                            JSONObject tmpJson = JSONUtil.getJSONObject(tmpArray, nI);
                            String targetTmpData = mCmt_targetTypeID == 1 ? JSONUtil.getString(tmpJson, "c_className") : (mCmt_targetTypeID == 2 || 2 == mCommunityTypeID) ? JSONUtil.getString(tmpJson, "stName") : "";
                            mDataList.add(targetTmpData);
                        }
                        String strTitle = mCmt_targetTypeID == 1 ? "반 정보" : 2 == mCommunityTypeID ? "개별 정보" : "원생 정보";
                        Alert mAlert = new Alert();
                        mAlert.commonListAlert(getContext(), strTitle, mDataList, false);
                    }
                }
            }

            @Override
            protected void resultFailure(Call call, String message) {
            }
        });
    }

    /**
     * Loads the post, comments, likes and attachments in one request with a progress dialog. A
     * missing first entity means the post is gone, and an alert closes the screen. Otherwise the
     * order is setContent, which sets fields later steps read, then setReply, the like list for
     * type 1, and finally setAttachContents, which also reads mDataInfo. Failures other than
     * cancellations offer a reload: button 1 repeats the call and -1 goes back.
     */
    private void callApi_GetCommunityInfo(final boolean hideKey, final boolean isNotifySetSelection) {     //상세 게시물 조회
        MyHttpClient client = CallApi.getInstance(getContext()).GetCommunityInfo(mU_AppNumber, mSchoolID, mCmt_communityID);
        client.addProgress(getContext());
        client.execute(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, final int resultCode, final String message, JSONObject result, Response response) {

                if (resultCode > 0) {

                    JSONArray tmpArray = JSONUtil.getJSONArray(result, "entity");   //엔티티 상세 정보
                    mDataInfo = JSONUtil.getJSONObject(tmpArray, 0);

                    if (mDataInfo == null) {
                        Alert mAlert = new Alert();
                        mAlert.setOnCloseListener(new Alert.OnCloseListener() {
                            @Override
                            public void onClose(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        mAlert.commonAlertNotitle(getContext(), "삭제된 글 입니다.", false);
                        return;
                    }
                    // The comment array must be stored before setReply, which reads the field
                    // rather than a parameter.
                    mReplyComment = JSONUtil.getJSONArray(result, "entityComment");
                    setContent();

                    setReply(isNotifySetSelection);
                    if (mCommunityTypeID == 1) {
                        mLikeArray = JSONUtil.getJSONArray(result, "entityLike");
                        // The answer holds the full like list, so the count is its length.
                        mTxtLikeCnt.setText(String.valueOf(mLikeArray.length()));
                        setStickerProfile_Content();
                    }

                    // Stored in mEntityAttach for the edit screens, as well as being laid out in
                    // the header.
                    mEntityAttach = JSONUtil.getJSONArray(result, "entityAttach");      //첨부파일 처리
                    setAttachContents(mEntityAttach);

                } else {

                    Alert.toastLong(getContext(), getString(R.string.network_error_msg2));
                }
            }

            @Override
            protected void resultFailure(Call call, final String message) {
                // A message containing "Canceled" means the request was cancelled, so no reload
                // dialog appears.
                if (!message.contains("Canceled")) {
                    NetworkErrorAlert mAlert = NetworkErrorAlert.getInstance();
                    mAlert.setOnCloseListener(new Alert.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {

                            switch (which) {
                                case 1:
                                    callApi_GetCommunityInfo(true, false);
                                    break;
                                case -1:
                                    onBackPressed();
                                    break;
                            }

                        }
                    });

                    mAlert.showAlertReload(getContext());
                }
            }
        });
    }

    /**
     * Replaces the header's youtube_fragment container with a new player fragment and initializes
     * it with Constants.API_KEY. On a fresh start it cues youtubeKey without playing and returns
     * to portrait when the user leaves full screen. Slot 0's wrapper is also made visible.
     * Initialization failures are ignored.
     */
    private void setYoutubeKey() {
        mBaseMain.setVisibility(View.VISIBLE);
        youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.youtube_fragment, youTubePlayerFragment);
        transaction.commit();
        youTubePlayerFragment.initialize(Constants.API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                if (!wasRestored) {
                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    player.cueVideo(youtubeKey);
                    player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean b) {
                            if (!b) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                    });
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });
        mImgMainWrap[0].setVisibility(View.VISIBLE);
    }

    /**
     * On success it also asks the server to remove the files collected in mDeleteUrlList, then
     * shows the server message. Closing that message returns RESULT_OK to the caller and finishes.
     * Error codes show the message as a toast; transport failures show nothing here.
     */
    private void callApi_DeleteCommunity() {    //삭제 api 호출
        MyHttpClient client = CallApi.getInstance(getContext()).DeleteCommunity(mU_AppNumber, mSchoolID, mCmt_communityID);
        client.addProgress(getContext());
        client.execute(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, final int resultCode, final String message, JSONObject result, Response response) {

                if (resultCode > 0) {

                    //첨부된 파일들을 서버에서도 삭제
                    CallApi.getInstance(getContext()).DeleteAttachFile(mDeleteUrlList);
                    Alert mAlert = new Alert();
                    mAlert.setOnCloseListener(new Alert.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            AtvDetail.this.setResult(RESULT_OK);
                            finish();
                        }
                    });

                    mAlert.commonAlert(getContext(), message, false);
                } else {				//에러발생 코드에 따른 에러 메세지

                    Alert.toastLong(getContext(), message);
                }
            }

            @Override
            protected void resultFailure(Call call, final String message) {
            }
        });
    }

    /**
     * Replaces every row with mReplyComment and updates the count and the empty-state separator.
     * With isNotifySetSelection it waits 400 ms before jumping to the last row;
     * callApi_ProcCommunityComment uses this so a new comment comes into view.
     */
    private void setReply(boolean isNotifySetSelection){
        mList.removeAll();
        mList.addItems(mReplyComment);
        if(isNotifySetSelection) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mList.setSelection(mList.getCountAll());
                }
            }, 400);
        }
        replyCnt = mReplyComment.length();
        if (replyCnt > 0) {
            replyBottomBorder.setVisibility(View.GONE);
        } else {
            replyBottomBorder.setVisibility(View.VISIBLE);
        }
        replyCntStr.setText(String.valueOf(replyCnt));
    }

    // like : 스티커 번호(1~5), -1 좋아요 삭제
    private void callApi_ProcCommunityLike(int like) {
        // Sends the sticker number, or -1 to remove the like. On success the returned entity array
        // replaces mLikeArray and its length becomes the shown count. mIsMyLike stores the value
        // sent, so the next popup opens the right choice, and the result is marked OK for the
        // caller. Error codes show the message.
        MyHttpClient client = CallApi.getInstance(getContext()).ProcCommunityLike(mU_AppNumber, mSchoolID, mCmt_communityID, like);
        client.executeCancel(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, final int resultCode, final String message, JSONObject result, Response response) {

                if (resultCode > 0) {
                    mLikeArray  = JSONUtil.getJSONArray(result, "entity");
                    int likeSize = mLikeArray.length();
                    mIsMyLike = like;
                    mTxtLikeCnt.setText(String.valueOf(likeSize));
                    setStickerProfile_Content();
                    setResult(RESULT_OK);
                } else {
                    Alert.toastShort(getContext(), message);
                }
            }
            @Override
            protected void resultFailure(Call call, final String message) {
            }
        });
    }

    /*
     * 이미지, 파일, 음성파일 중 하나를 업로드한 뒤 댓글 등록
     * */
    public void callApi_MultipartInsert(final String filePath, final String fileImgPath, final String voicePath) {

        // Only the first non-empty argument is used, checked in parameter order. An existing file
        // is uploaded, as "imgfile1" for the first two and "voicefile" for the third; a path not
        // found on disk goes straight into the matching info list as filename. After a successful
        // upload, the server's imgfile1, attachfile1 and voicefile entries are added to the lists
        // and the comment is posted with them. A failed upload is only logged and posts nothing.
        final ArrayList<JSONObject> imgInfoList = new ArrayList<JSONObject>();
        final ArrayList<JSONObject> fileInfoList = new ArrayList<JSONObject>();
        final ArrayList<JSONObject> voiceList = new ArrayList<JSONObject>();
        MultiPartUploader multiPartUploader = new MultiPartUploader(this);
        multiPartUploader.addProgress(AtvDetail.this);
        multiPartUploader.addFileType("mobilehp");

        multiPartUploader.addParameter("s_schoolCode", mSchoolCode);
        if (!FormatUtil.isNullorEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                multiPartUploader.addParameter("imgfile1", file);
            } else {
                JSONObject fileInfo = new JSONObject();
                JSONUtil.put(fileInfo, "filename", filePath);
                imgInfoList.add(fileInfo);
            }
        } else if (!FormatUtil.isNullorEmpty(fileImgPath)) {
            File fileImg = new File(fileImgPath);
            if (fileImg.exists()) {
                multiPartUploader.addParameter("imgfile1", fileImg);
            } else {
                JSONObject fileInfo = new JSONObject();
                JSONUtil.put(fileInfo, "filename", fileImgPath);
                fileInfoList.add(fileInfo);
            }
        } else if (!FormatUtil.isNullorEmpty(voicePath)) {
            File voiceFile = new File(voicePath);
            if (voiceFile.exists()) {
                multiPartUploader.addParameter("voicefile", voiceFile);
            } else {
                JSONObject fileInfo = new JSONObject();
                JSONUtil.put(fileInfo, "filename", voicePath);
                voiceList.add(fileInfo);
            }
        }
        // 리스너 연결
        multiPartUploader.HttpConnectionCallback(new InterfaceSet.HttpConnectionCallback() {
            @Override
            public void resultSuccess(final int resultCode, final String message, JSONObject result) {//파일정보

                // An empty upload result also posts nothing, so the comment is sent only together
                // with its attachment.
                if (!FormatUtil.isNullorEmpty(result)) {
                    JSONObject jsonArray = JSONUtil.getJSONObject(result, "imgfile1");
                    if (!FormatUtil.isNullorEmpty(jsonArray)) {
                        imgInfoList.add(jsonArray);
                    }
                    JSONObject fileArray = JSONUtil.getJSONObject(result, "attachfile1");
                    if (!FormatUtil.isNullorEmpty(fileArray)) {
                        fileInfoList.add(fileArray);
                    }
                    JSONObject voiceArray = JSONUtil.getJSONObject(result, "voicefile");
                    if (!FormatUtil.isNullorEmpty(voiceArray)) {
                        voiceList.add(voiceArray);
                    }

                    callApi_ProcCommunityComment(INSERT_COMMENT, imgInfoList, fileInfoList, voiceList);
                }

            }

            @Override
            public void resultFailure(JSONObject result, String message) {
                LogUtil.d("resultFailure = " + result);
            }
        });
        multiPartUploader.execute();
    }

    private void HelpImageClear() {
        // Clears the three type 2 attachment paths; it runs before a new camera or album path is
        // stored, after a successful comment, and from the x button.
        imgPath = null;
        filePath = null;
        voicePath = null;
    }

    // 댓글 등록(1) / 삭제(2)
    private void callApi_ProcCommunityComment(final int actionType, final ArrayList<JSONObject> imgInfoList, final ArrayList<JSONObject> fileInfoList, final ArrayList<JSONObject> voiceList) {
        // actionType 1 posts and 2 deletes. When a row is selected, its user number and comment ID
        // go out as the reply target; for deletes the same comment ID is also sent as the one to
        // remove. Without a selection the stored values go out, which are zero after every
        // success. For type 2 posts one uploaded filename is added, image first, then file (also
        // as imgfile1), then voice.
        if (mSelectReplyUser != null) {
            mReplyUserNumber = JSONUtil.getInteger(mSelectReplyUser, "u_userNumber", 0); // 닉네임 선택된 댓글 유저번호
            mReplyCommentID = JSONUtil.getInteger(mSelectReplyUser, "cmtc_commentID", 0); // 닉네임댓글달기의 댓글 index
            if (actionType == DELETE_COMMENT) {
                mDelCommentID = JSONUtil.getInteger(mSelectReplyUser, "cmtc_commentID", 0); // 해당 댓글 삭제 처리를 위한 작업
            }
        }

        String tmpComment = mEdtReply.getText().toString();
        MyHttpClient client = CallApi.getInstance(getContext()).ProcCommunityComment(mU_AppNumber, mSchoolID, mCmt_communityID, actionType, tmpComment, mReplyUserNumber, mReplyCommentID, mDelCommentID);
        client.addProgress(getContext());

        if (2 == mCommunityTypeID) {
            if (imgInfoList != null && imgInfoList.size() > 0) {
                client.addParameter("imgfile1", JSONUtil.getString(imgInfoList.get(0), "filename"));
            } else if (fileInfoList != null && fileInfoList.size() > 0) {
                client.addParameter("imgfile1", JSONUtil.getString(fileInfoList.get(0), "filename"));
            } else if (voiceList != null && voiceList.size() > 0) {
                client.addParameter("voicefile", JSONUtil.getString(voiceList.get(0), "filename"));
            }
        }
        client.execute(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, final int bizResult, final String message, JSONObject result, Response response) {

                // The progress is dismissed in both outcomes, before any result handling.
                client.dismiss(); // 프로그래스바 강제 제거
                // Success resets the text, reply target, chip, preview, every attach path and
                // list, startType and the temporary JPEG. It then redraws the list from the
                // returned entity array and scrolls to the end. Type 41 posts do not set RESULT_OK
                // here.
                if (bizResult > 0) {
                    mEdtReply.setText("");
                    mSelectReplyUser = null;
                    mTxtReplyNickName.setText(""); //선택한 닉네임 삭제
                    mBaseReplyNickName.setVisibility(View.GONE);
                    mBaseImgs.setVisibility(View.GONE);
                    mImg.setImageResource(0);
                    HelpImageClear();

                    mReplyUserNumber = 0;
                    mReplyCommentID = 0;
                    mDelCommentID = 0;
                    deleteTempJPG();
                    mImageList.clear();
                    mUploadImageList.clear();
                    voicePath = null;
                    startType = -1;

                    mReplyComment = JSONUtil.getJSONArray(result, "entity");
                    setReply(true);
                    if (mCommunityTypeID != 41) {
                        setResult(RESULT_OK);
                    }

                }
            }

            @Override
            protected void resultFailure(Call call, final String message) {
                client.dismiss(); // 프로그래스바 강제 제거
            }
        });
    }

    /**************************************
     * 촬영 후 스캔된 이미지 정보를 가져와 첨부
     **************************************/
    private void setCaptureImg(Uri aUri) {

        // Queries the media store for the scanned capture URI, newest first by DATE_ADDED, and
        // uses only the first row. Its path goes into mImageList, and its ID, path, name and size
        // into a VoImgInfo in mUploadImageList; addImage then previews it. An empty cursor adds
        // nothing.
        String Columns[] = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.MIME_TYPE};
        String OrderBy = MediaStore.Images.Media.DATE_ADDED + " desc";
        Cursor imageCursor = getContentResolver().query(aUri, Columns, null, null, OrderBy);

        int columnIndex_data_id = imageCursor.getColumnIndexOrThrow(Columns[0]);
        int columnIndex_data = imageCursor.getColumnIndexOrThrow(Columns[1]);
        int columnIndex_data_display_name = imageCursor.getColumnIndexOrThrow(Columns[2]);
        int columnIndex_size = imageCursor.getColumnIndexOrThrow(Columns[3]);
        if (imageCursor.moveToFirst()) {   // - 첫번째 파일만 조회

            String imgID = imageCursor.getString(columnIndex_data_id);
            String imgUri = imageCursor.getString(columnIndex_data);
            String imgName = imageCursor.getString(columnIndex_data_display_name);
            String imgSize = imageCursor.getString(columnIndex_size);
            mImageList.add(imgUri);
            VoImgInfo imgInfo = new VoImgInfo();
            imgInfo.setImageID(imgID);
            imgInfo.setImagePath(imgUri);
            imgInfo.setImageName(imgName);
            imgInfo.setImageSize(imgSize);
            mUploadImageList.add(imgInfo);
            addImage();
        }
        imageCursor.close();
    }

    /**
     * Handles four request codes: 1000 album pick, 1005 submission check, 1007 edit and 6888
     * camera capture. Each acts only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.intent(data);
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) { //이미지 업로드를 선택한 경우.
                    // The picker's list replaces mUploadImageList. Every path is copied into
                    // mImageList and filePath ends up as the last one, which the send button
                    // uploads for type 2 posts. Example: two picks fill mImageList with both paths
                    // and leave filePath at the second, while addImage previews only the first.
                    mUploadImageList = (ArrayList<VoImgInfo>) data.getSerializableExtra("UPLOAD_IMAGE_LIST");
                    HelpImageClear();
                    if (mUploadImageList.size() > 0) {
                        if (mImageList.size() > 0) {
                            mImageList.clear();
                        }
                        for (int i = 0; i < mUploadImageList.size(); i++) {
                            mImageList.add(mUploadImageList.get(i).getImagePath());
                            filePath = mUploadImageList.get(i).getImagePath();
                        }
                    }
                    LogUtil.i("업로드 할 이미지 정보===================================");
                    LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList.size());
                    LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList);
                    LogUtil.i("업로드 할 이미지 정보 = " + mImageList.size());
                    LogUtil.i("업로드 할 이미지 정보 = " + mImageList);
                    LogUtil.i("========================================================");
                    startType = 1;
                    addImage();
                }
                break;
            case 1005:      //과제검사 결과
                if (resultCode == RESULT_OK && data != null) {
                    mFinishYCnt = data.getIntExtra("FINISH_Y", 0);    //제출했어요
                    mFinishNCnt = data.getIntExtra("FINISH_N", 0);    //대기중
                    mFinishNotCnt = data.getIntExtra("FINISH_NON", 0); // 제출 안했어요.
                    // The returned counts rebuild mHwInfo in the comma form that setContent
                    // parses, so a later goCheckHomeWork sends the fresh values.
                    mHwInfo = mFinishYCnt + "," + mFinishNCnt + "," + mFinishNotCnt;
                    String mTmpInfo = String.format(getString(R.string.txt_hw_check_info), mFinishYCnt, mFinishNCnt, mFinishNotCnt);
                    mTxtCheckHwInfo.setText(AndroidExceptUtil.fromHtml(mTmpInfo));
                    setResult(RESULT_OK);
                }
                break;
            case 1007:      // 수정 완료
                if (resultCode == RESULT_OK) {
                    // Reloads the post to show the edit and passes the edit screen's data on to
                    // this screen's caller.
                    callApi_GetCommunityInfo(true, false);
                    setResult(RESULT_OK, data);

                }
                break;
            case 6888: //카메라 촬영 결과
                if (resultCode == RESULT_OK) {
                    try {
                        // mImageList is emptied here, so the addImage call at the end of this case
                        // returns at once. The preview appears only after the media scan finishes
                        // and setCaptureImg adds the photo.
                        mImageList = new ArrayList<String>();
                        if (cameraUtil == null || cameraUtil.getmCameraPhotoUri() == null) {
                            throw new Exception();
                        }
                        getContentResolver().notifyChange(cameraUtil.getmCameraPhotoUri(), null);
                        sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraUtil.getmCameraPhotoUri()));
                        // The scanner connection is built once and reused for later captures. On
                        // connect it scans the camera's picture path; on completion it disconnects
                        // and posts setCaptureImg to the main looper so the views are changed on
                        // the UI thread.
                        if (mMediaScanner == null) {
                            mImgSetHandler = new Handler(Looper.getMainLooper());
                            mMediaScanner = new MediaScannerConnection(getContext(), new MediaScannerConnection.MediaScannerConnectionClient() {

                                @Override
                                public void onScanCompleted(final String path, final Uri uri) {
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
                                    mMediaScanner.scanFile(cameraUtil.getmPicturePath(), null);
                                }
                            });
                        }

                        if (!mMediaScanner.isConnected()) {
                            mMediaScanner.connect();
                        }

                        //도움요청 댓글 첨부를 위해 이미지 경로 저장
                        HelpImageClear();
                        imgPath = cameraUtil.getmPicturePath();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Alert.toastLong(getContext(), "캡쳐 이미지 로딩에 실패하였습니다.");
                    }
                    startType = 2;
                    addImage();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Created on the first camera result and kept for later captures; onScanCompleted disconnects
     * it each time.
     */
    private MediaScannerConnection mMediaScanner = null;
    private CameraUtil cameraUtil = null; //카메라 사용 유틸
    private ImageButton btnX;                   //이미지삭제
    private ImageButton btnInputImg;            //이미지 첨부 버튼

    private LinearLayout mBaseImgs;
    private ImageView mImg;
    /**
     * Type 2 reply attachment paths: imgPath from the camera, filePath from the album and
     * voicePath from the recorder. The send button uploads the first one set, in that order.
     */
    private String imgPath;
    private String filePath;
    private String voicePath;
    private boolean mIsReplyFile;                    //댓글 사진첨부 플래그
    private Handler mImgSetHandler = null;
    /**
     * Created in init from the activity context and used for the header image loads.
     */
    private RequestManager mGlideRequestManager;


    //좋아요 한 사람들 프로필
    private int mCallStkProfileCnt = 6;
    private LinearLayout mStickerPopupBase = null;
    private LinearLayout mStickerCntBase = null;
    private TextView mTxtLikeCnt = null;
    private LinearLayout mStickerProfileBase = null;
    private LinearLayout mStickerProfileContainer = null;
    private ImageButton mMoreStickerView = null;
    private Button mMoreStickerViewCnt = null;
    // 답글 스티커 버튼
    private ImageButton mBtnReplySticker = null;

    private LayoutInflater sticker_popup_inflater;
    /**
     * Starts as the whole inflated popup and is then narrowed to the add or delete wrapper. The
     * list and reply box touch handlers hide whichever view it points to.
     */
    private RelativeLayout view_sticker_popup;
    private boolean mIsVisiblePopup = false;
    /**
     * Above 0 while the user's like exists. Set from isMyLike on load, and to the sticker number
     * sent or -1 after a like call.
     */
    private int mIsMyLike = 0;

    private JSONArray mLikeArray = null;

    // 댓글
    private final int INSERT_COMMENT = 1;
    /**
     * Action codes sent to ProcCommunityComment: INSERT_COMMENT posts a comment and DELETE_COMMENT
     * removes one.
     */
    private final int DELETE_COMMENT = 2;
    private int replyCnt = 0;
    private JSONArray mReplyComment = null;
    /**
     * The comment row chosen as reply target (tap) or for deletion (long press). It is cleared
     * after a successful comment call or by the chip's x button.
     */
    private JSONObject mSelectReplyUser = null;
    /**
     * Sent with every comment call and reset to 0 only after success, so after a failed call they
     * still hold the last target.
     */
    private int mReplyUserNumber = 0;
    private int mReplyCommentID = 0;
    private int mDelCommentID = 0;
    private TextView replyCntStr = null;
    private View replyBottomBorder = null;

    //삭제 시 서버에서 지울 첨부 파일 목록
    ArrayList<String> mDeleteUrlList = null;

    private String mTempJpgPath = "";
    /**
     * Fixed file name of the rotated temporary copy; deleteTempJPG removes a path only if it
     * contains this name.
     */
    private String mTempJpgName = "TempImage.jpg";

    private TextView mTxtAlrimClassName = null;   //대상자 반 명 표시
    private TextView mTxtAlrimClassUserInfo = null; //대상자 명 표시. ex) 3반전체, 3반이OO, 
    private LinearLayout mLayoutReadUserWrap = null;       //읽음기능 -> nn명이 확인함
    private TextView mTxtReadUserCount = null;      //조회수
    private ImageButton mBtnReadUserView = null;        //유저 확인시

    private int writeType;
    /**
     * Stays -1 until a type 2 post sets it from cmt_isOpen; the target click handler treats 0 as
     * selected visibility.
     */
    int isOpen = -1;

    /**
     * Set only for posts without attachments, and read by the voice icon's click lambda when
     * tapped.
     */
    String cmt_voiceUrl;


    /**
     * Paths to preview, of which addImage uses only index 0. mUploadImageList holds the picked
     * images' ID, path, name and size.
     */
    private ArrayList<String> mImageList = new ArrayList<String>();
    private ArrayList<VoImgInfo> mUploadImageList = new ArrayList<VoImgInfo>();//업로드할 이미지 목록
    /**
     * Which reply attachment is present: 1 album, 2 camera, 3 voice, -1 none. showCommonAlertPM
     * reads it to keep photos and voice apart.
     */
    private int startType = -1;   //1(앨범), 2(카메라), 3(음성파일)

    /**
     * Returns "" with a toast to reject the whole inserted text if any character is a surrogate or
     * matches one of the listed hex forms; returning null keeps the input. Character.getType 19 is
     * Character.SURROGATE, the halves of any code point outside the basic plane. hexString is
     * lowercase hex without leading zeros, so 0x00AE gives "ae". Example: pasting two letters
     * followed by a surrogate-pair character inserts nothing at all.
     */
    public InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            for (int index = start; index < end; index++) {

                int type = Character.getType(source.charAt(index));
                String hexString = Integer.toHexString(source.charAt(index));


                LogUtil.d("댓글!!! : hexString = " +  hexString);

                // A character whose hex form is exactly "27" is let through before the prefix test
                // below, which would otherwise catch it.
                if(hexString.equals("27"))
                {
                    continue;
                }


                // The "27" prefix test matches both the codes 0x2700 to 0x27FF and the three-digit
                // codes 0x270 to 0x27F.
                if ( type == 19                                ||
                        hexString.equals("263a") ||


                        hexString.startsWith("27") ||

                        hexString.equals("2b50") ||    // U+2B50
                        hexString.equals("2600") ||    // U+2600
                        hexString.equals("26c5") ||    // U+26C5
                        hexString.equals("2601") ||    // U+2601
                        hexString.equals("26a1") ||    // U+26A1
                        hexString.equals("2614") ||    // U+2614
                        hexString.equals("26c4") ||    // U+26C4
                        hexString.equals("260e") ||    // U+260E
                        hexString.equals("23f3") ||    // U+23F3
                        hexString.equals("231b") ||    // U+231B
                        hexString.equals("23f0") ||    // U+23F0
                        hexString.equals("231a") ||    // U+231A
                        hexString.equals("26be") ||    // U+26BE
                        hexString.equals("26bd") ||    // U+26BD
                        hexString.equals("2615") ||    // U+2615
                        hexString.equals("26ea") ||    // U+26EA
                        hexString.equals("26fa") ||    // U+26FA
                        hexString.equals("26f2") ||    // U+26F2
                        hexString.equals("26f5") ||    // U+26F5
                        hexString.equals("2693") ||    // U+2693
                        hexString.equals("26fd") ||    // U+26FD
                        hexString.equals("2668") ||    // U+2668
                        hexString.equals("2b06") ||    // U+2B06
                        hexString.equals("2b07") ||    // U+2B07
                        hexString.equals("2b05") ||    // U+2B05
                        hexString.equals("2197") ||    // U+2197
                        hexString.equals("2196") ||    // U+2196
                        hexString.equals("2198") ||    // U+2198
                        hexString.equals("2199") ||    // U+2199
                        hexString.equals("2194") ||    // U+2194
                        hexString.equals("2195") ||    // U+2195
                        hexString.equals("25c0") ||    // U+25C0
                        hexString.equals("25b6") ||    // U+25B6
                        hexString.equals("21a9") ||    // U+21A9
                        hexString.equals("21aa") ||    // U+21AA
                        hexString.equals("2139") ||    // U+2139
                        hexString.equals("23ea") ||    // U+23EA
                        hexString.equals("23e9") ||    // U+23E9
                        hexString.equals("23eb") ||    // U+23EB
                        hexString.equals("23ec") ||    // U+23EC
                        hexString.equals("2935") ||    // U+2935
                        hexString.equals("2934") ||    // U+2934
                        hexString.equals("267f") ||    // U+267F
                        hexString.equals("3299") ||    // U+3299
                        hexString.equals("3297") ||    // U+3297
                        hexString.equals("26d4") ||    // U+26D4
                        hexString.equals("264e") ||    // U+264E
                        hexString.equals("2648") ||    // U+2648
                        hexString.equals("2649") ||    // U+2649
                        hexString.equals("264a") ||    // U+264A
                        hexString.equals("264b") ||    // U+264B
                        hexString.equals("264c") ||    // U+264C
                        hexString.equals("264d") ||    // U+264D
                        hexString.equals("264e") ||    // U+264E
                        hexString.equals("264f") ||    // U+264F
                        hexString.equals("2650") ||    // U+2650
                        hexString.equals("2651") ||    // U+2651
                        hexString.equals("2652") ||    // U+2652
                        hexString.equals("2653") ||    // U+2653
                        hexString.equals("26ce") ||    // U+26CE
                        hexString.equals("ae") ||    // U+00AE
                        hexString.equals("2122") ||    // U+2122
                        hexString.equals("203c") ||    // U+203C
                        hexString.equals("2049") ||    // U+2049
                        hexString.equals("2b55") ||    // U+2B55
                        hexString.equals("2660") ||    // U+2660
                        hexString.equals("2663") ||    // U+2663
                        hexString.equals("2666") ||    // U+2666
                        hexString.equals("2611") ||    // U+2611
                        hexString.equals("3030") ||    // U+3030
                        hexString.equals("303d") ||    // U+303D
                        hexString.equals("25fc") ||    // U+25FC
                        hexString.equals("26ab") ||    // U+26AB
                        hexString.equals("25fb") ||    // U+25FB
                        hexString.equals("25fe") ||    // U+25FE
                        hexString.equals("25fd") ||    // U+25FD
                        hexString.equals("25aa") ||    // U+25AA
                        hexString.equals("25ab") ||    // U+25AB
                        hexString.equals("26aa") ||    // U+26AA
                        hexString.equals("2b1c") ||    // U+2B1C
                        hexString.equals("2b1b") ||    // U+2B1B
                        hexString.equals("26f3")       // U+26F3
                        ) {
                    Alert.toastShort(getContext(), "이모티콘 입력은 불가능합니다.");
                    return "";
                }
            }

            return null; // keep original
        }
    };

}
