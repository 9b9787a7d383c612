/*
 * Gives screens a drawer layout with a left drawer (profile, latest notice, shortcuts, footer
 * banner) and a right drawer listing the full menu. In onCreate the stored menu list is paired
 * into one- and two-column rows by convertRnbJSONArray, turned into adapter items by
 * createRnbMenuRow, and routed on click by makeViewClick. Subclasses opt into the top-bar buttons
 * with setRNBisMenu and setLNBisProfileBtn. The latter runs setLnbMenu, which binds the
 * left-drawer views that setLnbProfileInfo and setLnbNotiyInfo later write to. onResume marks home
 * screens by the top activity's class name, and the left drawer is unlocked only on those screens.
 */
package com.dranonia.tonglite.atv;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.adapter.ExpandRnbMenuRecyclerAdapter;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.model.ItemExpandVO;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AtvBaseNavi extends AtvBase {

  /**
   * Set in onResume and read by the drawer listener, so drawer lock changes happen only on home
   * screens.
   */
  private boolean mIsHome = false;
  private String mCurrentAtvPath = "";
  protected DrawerLayout mDrawer;

  /** RNB (오른쪽 메뉴: 메뉴 전체보기) */
  private RecyclerView mRnbMenuRecyclerView;

  private RecyclerView.LayoutManager mLayoutManager;
  private ExpandRnbMenuRecyclerAdapter mAdapter;

  private RelativeLayout mBtnMenuHome;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.i("뷰 호출 순서 : AtvBaseNavi ");

    mDrawer = findViewById(R.id.drawer_layout);

    /** RNB (전체메뉴) */
    mRnbMenuRecyclerView = (RecyclerView) this.findViewById(R.id.rnb_menu_recyclerview);
    // The adapter is built before any rows exist; createRnbMenuRow fills it below.
    mLayoutManager = new LinearLayoutManager(getContext());
    mAdapter = new ExpandRnbMenuRecyclerAdapter(getContext());

    mRnbMenuRecyclerView.setLayoutManager(mLayoutManager);
    mRnbMenuRecyclerView.setHasFixedSize(true);
    mRnbMenuRecyclerView.setAdapter(mAdapter);

    // Any failure while building the right menu is caught here so the screen still opens; the user
    // gets a toast instead of a crash.
    try {
      createRnbMenuRow();
    } catch (Exception e) {
      e.printStackTrace();
      Alert.toastLong(this, "관리자에게 문의바랍니다.");
    }

    mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
      @Override
      public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        LogUtil.d("DRAWER_onDrawerSlide > " + mDrawer.getDrawerLockMode(drawerView));
      }

      @Override
      public void onDrawerOpened(@NonNull View drawerView) {
        LogUtil.d("DRAWER_onDrawerOpened > " + mDrawer.getDrawerLockMode(drawerView));
        LogUtil.d("DRAWER_onDrawerOpened > " + mDrawer.getDrawerLockMode(2));
      }

      @Override
      public void onDrawerClosed(@NonNull View drawerView) {
      }

      // Only on home screens, once the drawer settles: while one side is open the other side is
      // locked closed, so the two drawers can't be open at once. When both are closed, both sides
      // are unlocked again. On other screens the lock set in onResume stays in place.
      @Override
      public void onDrawerStateChanged(int newState) {
        if (newState == DrawerLayout.STATE_IDLE) {
          if (mIsHome) {
            if (mDrawer.isDrawerOpen(GravityCompat.END)) {
              mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
              mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
            } else if (mDrawer.isDrawerOpen(GravityCompat.START)) {
              mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
              mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
            } else {
              mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
              mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
            }
          }
        }
      }
    });
  }

  @Override
  public void setContentView(int layoutResID) {
    // The given layoutResID is ignored and atv_base_navi is always inflated, so the drawer views
    // found in onCreate come from this layout.
    super.setContentView(R.layout.atv_base_navi);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The class-name test matches by substring, so any class whose name contains one of these
    // three names counts as a home screen.
    mCurrentAtvPath = getCurrentActivityPath();
    if (
        mCurrentAtvPath.contains("AtvHomeAdminV2") ||
            mCurrentAtvPath.contains("AtvHomeGuide")   ||
            mCurrentAtvPath.contains("AtvHomeV2")) {
      mIsHome = true;
      mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
    } else {
      mIsHome = false;
      mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
    }
  }


  // RNB (오른쪽 메뉴) 버튼 세팅
  protected void setRNBisMenu() {
    // The top-right button toggles the right drawer. Before opening, the soft keyboard is hidden
    // from the focused view so it does not cover the menu; with no focused view there is nothing
    // to hide.
    mBtnTopRightImg.setImageResource(R.drawable.s_topbtn_menu);
    mBtnTopRightImg.setVisibility(View.VISIBLE);
    mBtnTopRightImg.setOnClickListener(view -> {
      if (mDrawer.isDrawerOpen(GravityCompat.END)) {
        mDrawer.closeDrawers();
      } else {
        InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getBaseActivity().getCurrentFocus();
        if (focusView != null) {
          imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        mDrawer.openDrawer(GravityCompat.END);
      }
    });
  }

  // LNB (왼쪽 메뉴) 프로필 버튼 세팅
  protected void setLNBisProfileBtn() {
    // Binds and fills the left drawer before wiring the top-left button that opens it.
    setLnbMenu();
    mBtnTopLeft.setImageResource(R.drawable.s_topbtn_my);
    mBtnTopLeft.setVisibility(View.VISIBLE);
    mBtnTopLeft.setOnClickListener(view -> {
      if (mDrawer.isDrawerOpen(GravityCompat.START)) {
        mDrawer.closeDrawers();
      } else {
        mDrawer.openDrawer(GravityCompat.START);
      }
    });
  }


  /** LNB (왼쪽 메뉴: 프로필 및 공지) */
  private RequestManager mGlideRequestManager;

  private MyImageView mImgFaceLM = null;
  private TextView mTxtNameLM = null;
  private TextView mTxtIdLM = null;

  private LinearLayout mBtnNotiyDetail;
  private ImageView mImgNotiyNewIcon;
  private TextView mTxtNotiyTitle;
  private TextView mBtnKaKaoQnA;
  private TextView mBtnKeypad;
  private TextView mBtnConfig;

  // 화면 하단 배너 광고
  private LinearLayout mFooterLM = null;
  private MyImageView mFooterImg = null;
  /**
   * Banner rotation state: the banner list, the entry currently shown, its size, and the index
   * shown by the next step-3 call.
   */
  private JSONArray mLnbBannerInfo = null;
  private JSONObject mCurrentBannerObject = null;
  private int mBannerImageCnt = 0;
  private int mNextBannerImgIndex = 0;

  protected void setLnbMenu() {
    if(mGlideRequestManager == null) {
      mGlideRequestManager = Glide.with(getContext());
    }
    mFooterLM       = findViewById(R.id.footerView);
    mFooterImg      = findViewById(R.id.footerImg);

    // Runs before the profile views are bound; the banner only needs mFooterLM and mFooterImg,
    // which are set just above.
    setLnbFooterImg(1);

    mImgFaceLM      = findViewById(R.id.imgFaceLM);
    mTxtNameLM      = findViewById(R.id.txtNameLM);
    mTxtIdLM        = findViewById(R.id.txtIdLM);
    mBtnNotiyDetail = findViewById(R.id.btn_notiy_detail);
    mImgNotiyNewIcon= findViewById(R.id.img_notiy_new_icon);
    mTxtNotiyTitle  = findViewById(R.id.txt_notiy_title);
    mBtnKaKaoQnA    = findViewById(R.id.btn_kakao_qna);
    mBtnConfig      = findViewById(R.id.btn_setting);
    mBtnKeypad      = findViewById(R.id.btn_keypad);

    // Needs mImgFaceLM, mTxtNameLM and mTxtIdLM, which are bound just above. The notice row then
    // gets placeholder text until setLnbNotiyInfo supplies real data.
    setLnbProfileInfo();
    mImgNotiyNewIcon.setVisibility(View.GONE);
    mTxtNotiyTitle.setText("공지가 없습니다.");

    mImgFaceLM.setOnClickListener(view -> {
      if (mDrawer.isDrawerOpen(GravityCompat.START)) {
        mDrawer.closeDrawers();
      }

      goProfile();
    });

    mBtnKaKaoQnA.setOnClickListener(view -> {
      if (mDrawer.isDrawerOpen(GravityCompat.START)) {
        mDrawer.closeDrawers();
      }

      // The messenger link opens only after the school check passes. If no installed app handles
      // the ACTION_VIEW intent, startActivity throws and an alert is shown instead.
      if (!checkSchool(true)){
        return;
      }

      try {
        Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("kakaoplus://plusfriend/friend/@examplechannel"));
        startActivity(i);
      } catch (Exception e) {
        new Alert().commonAlertNotitle(this, "카카오톡이 설치되지 않았습니다.");
      }
    });

    mBtnConfig.setOnClickListener(view -> {
      if (mDrawer.isDrawerOpen(GravityCompat.START)) {
        mDrawer.closeDrawers();
      }
      goConfigSetting();
    });

    mBtnKeypad.setOnClickListener(view -> {
      goWebOut(Constants.SERVER_URL + "/web/keypad/mkeypad.asp?s_schoolid");
    });
  }

  // 프로필 정보
  protected void setLnbProfileInfo() {
    // Precondition: setLnbMenu must already have bound the profile views, or the image load and
    // setText calls have nothing to write to.
    if (mGlideRequestManager == null) {
      mGlideRequestManager = Glide.with(getContext());
    }

    JSONObject userInfo = SPUtil.getInstance().getInternalUserInfo(getContext());
    String userName = JSONUtil.getString(userInfo, "u_userName");
    String userId = JSONUtil.getString(userInfo, "u_userID");
    String imgUrl = JSONUtil.getString(userInfo, "u_imgUrl");

    // The raw URL is passed through convertImgUrl first. Glide then caches the transformed result
    // on disk and crops it to a circle.
    imgUrl = MyImageView.convertImgUrl(imgUrl);
    mGlideRequestManager
        .load(imgUrl)
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .bitmapTransform(new CropCircleTransformation(getContext()))
        .into(mImgFaceLM);
    mTxtNameLM.setText(userName);
    mTxtIdLM.setText(userId);
  }

  // 공지사항
  protected void setLnbNotiyInfo(JSONArray notiyList) {
    // Only the first row of the list is shown. A null or empty list leaves the placeholder that
    // setLnbMenu set.
    if (notiyList != null && notiyList.length() > 0) {
      JSONObject notiyRowObj = JSONUtil.getJSONObject(notiyList, 0);
      String idx = JSONUtil.getString(notiyRowObj, "idx");
      String title = JSONUtil.getString(notiyRowObj, "title");
      int isNew = JSONUtil.getInteger(notiyRowObj, "isNew", 0);
      String noticePath = JSONUtil.getString(notiyRowObj, "noticePath");

      // isNew defaults to 0 when missing, so only an explicit 1 shows the new icon.
      if (isNew == 1) {
        mImgNotiyNewIcon.setVisibility(View.VISIBLE);
      } else {
        mImgNotiyNewIcon.setVisibility(View.GONE);
      }

      if (FormatUtil.isNullorEmpty(title)) {
        title = "제목 없는 공지";
      }

      mTxtNotiyTitle.setText(title);

      // noticePath is captured per call, so each call replaces the click target with the latest
      // notice.
      mBtnNotiyDetail.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mDrawer.closeDrawers();
          goWebCommonMenu("공지사항", noticePath);
        }
      });
    }
  }

  // 광고배너
  private void setLnbFooterImg(int methodcd) {
    // 1 loads the list and shows its first image, 2 advances the index, and 3 shows the image at
    // the current index. For example, calling 2 then 3 moves to the next banner.
    switch(methodcd) {
      case 1 : // 1. 리스트 초기화 및 첫번째 이미지 세팅
        // If loading reports no banner data, the method returns before the click listener is
        // attached.
        if (!getLnbFooterImg()) {
          return;
        }
        break;
      case 2 : // 2. 다음 뷰의 인덱스 상승
        setLnbNextBannerImgIndex();
        break;
      case 3 : // 3. 다음 이미지 세팅
        setLnbNextFooterImg();
        break;
      default :
    }

    // The listener is reattached on every call. A click does nothing while no banner object is
    // set.
    mFooterImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!FormatUtil.isNullorEmpty(mCurrentBannerObject)) {
          bannerImageClick();
        }
      }
    });
  }

  // 배너 정보가 없으면 false
  private boolean getLnbFooterImg() {
    // The "entity" array is read from a newly created JSONObject. When the lookup gives null, the
    // method returns false and the count and current entry are left unchanged.
    JSONArray tempBannerInfo = JSONUtil.getJSONArray(new JSONObject(), "entity");

    mLnbBannerInfo = tempBannerInfo;

    if(mLnbBannerInfo == null) {
      return false;
    }

    // 이미지 정보 세팅
    mBannerImageCnt = mLnbBannerInfo.length();
    // With at least one entry, entry 0 becomes current and the footer is shown. With zero entries,
    // the footer is hidden, mBannerImageCnt becomes 0, and the method still returns true.
    if (mBannerImageCnt > 0) {
      // 이미지 객체 데이터 세팅
      mCurrentBannerObject = JSONUtil.getJSONObject(mLnbBannerInfo, 0);

      // 이미지 GONE -> VISIBLE
      mFooterLM.setVisibility(View.VISIBLE);

      String imgUrl = JSONUtil.getString(mCurrentBannerObject, "aab_imgurl", "");

      // 첫번째 이미지 세팅
      mGlideRequestManager.load(imgUrl).diskCacheStrategy(DiskCacheStrategy.NONE) .into(mFooterImg);
    } else {
      mFooterLM.setVisibility(View.GONE);
    }

    LogUtil.d("LNB_FOOTER 초기 셋팅");
    LogUtil.d("LNB_FOOTER mNextBannerImgIndex : " + mNextBannerImgIndex);
    LogUtil.d("LNB_FOOTER mBannerImageCnt : " + mBannerImageCnt);
    return true;
  }

  /**
   * Wraps around. With 3 banners, index 2 becomes 3, which equals the count, so it resets to 0.
   * With no banners, the index is left as is.
   */
  private void setLnbNextBannerImgIndex() {
    // 이미지 정보 세팅
    if (mBannerImageCnt > 0) {
      mNextBannerImgIndex++;
      // 콘텐츠의 마지막에 도달하면 콘텐츠의 시작으로 이동
      if (mNextBannerImgIndex >= mBannerImageCnt) {
        mNextBannerImgIndex = 0;
      }
    }

    LogUtil.d("LNB_FOOTER 열림");
    LogUtil.d("LNB_FOOTER mNextBannerImgIndex : " + mNextBannerImgIndex);
    LogUtil.d("LNB_FOOTER mBannerImageCnt : " + mBannerImageCnt);
  }

  /**
   * Relies on setLnbNextBannerImgIndex keeping the index below mBannerImageCnt.
   */
  private void setLnbNextFooterImg() {
    if (mBannerImageCnt > 0) {
      // The entry is fetched twice, once as the current object for clicks and once for its image
      // URL; both use the same index.
      mCurrentBannerObject = JSONUtil.getJSONObject(mLnbBannerInfo, mNextBannerImgIndex);
      mFooterLM.setVisibility(View.VISIBLE);

      String imgUrl = JSONUtil.getString(JSONUtil.getJSONObject(mLnbBannerInfo, mNextBannerImgIndex), "aab_imgurl", "");

      mGlideRequestManager.load(imgUrl).diskCacheStrategy(DiskCacheStrategy.NONE).into(mFooterImg);
    } else {
      mFooterLM.setVisibility(View.GONE);
    }

    LogUtil.d("LNB_FOOTER 닫힘");
    LogUtil.d("LNB_FOOTER mNextBannerImgIndex : " + mNextBannerImgIndex);
    LogUtil.d("LNF_FOOTER mBannerImageCnt : " + mBannerImageCnt);
  }

  // mCurrentBannerObject의 이동 URL을 표시
  private void bannerImageClick() {
    // The id and move type are read with defaults of -1 and "URL", but only the move URL is used.
    // It is logged and shown through a debug toast.
    int aab_AdBannerid = JSONUtil.getInteger(mCurrentBannerObject, "aab_AdBannerid", -1);
    String aab_moveUrl = JSONUtil.getString(mCurrentBannerObject, "aab_moveUrl", "");
    String aab_moveType = JSONUtil.getString(mCurrentBannerObject, "aab_moveType", "URL");
    LogUtil.i("linkURL = " + aab_moveUrl);

    Alert.toastDebugDev(getContext(), aab_moveUrl);
  }
  /** 광고배너 - end */

  /** RNB (전체메뉴) */

  // 오른쪽 메뉴 1줄짜리 , 2줄짜리 리스트 세팅
  protected void createRnbMenuRow() {
    LogUtil.i("뷰 호출 순서 : createRnbMenuRow");

    // The fixed Home row sits outside the list and always goes home after closing the drawer.
    mBtnMenuHome = findViewById(R.id.btn_menu_home);
    mBtnMenuHome.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mDrawer.closeDrawers();
        goHome(false);
      }
    });

    try {
      ArrayList<ItemExpandVO> rowList = new ArrayList<>();
      JSONArray merged = convertRnbJSONArray();

      int newMenuLen = merged.length();
      for(int i = 0; i< newMenuLen; i++) {
        JSONObject object = JSONUtil.getJSONObject(merged, i);
        String type = JSONUtil.getString(object, "tml_type");
        String code = JSONUtil.getString(object, "tml_code");
        String name = JSONUtil.getString(object, "tml_name");

        // Rows without a tml_type are dropped. MENU_SINGLE becomes view type 0 and GROUP_TITLE
        // becomes type 2 with "1" appended to its name. Every other merged row, such as MENU_DUAL,
        // becomes type 1, named by its type and keyed by type plus position, e.g. MENU_DUAL_3.
        if (type != null) {
          ItemExpandVO item = type.equals("MENU_SINGLE") ?
              new ItemExpandVO(0, name, code, object) :
              type.equals("GROUP_TITLE") ?
                  new ItemExpandVO(2, name + "1", code, object) :
                  new ItemExpandVO(1, type, type + "_" + i, object);

          rowList.add(item);
        }
      }

      mAdapter.setRnbRowMenu(rowList);
      mAdapter.setOnRecyclerItemClickListener((view, position, item) -> {
        String type = JSONUtil.getString(item, "tml_type");
        // Group titles are headers only, so clicks on them are ignored.
        if (!type.equals("GROUP_TITLE")){
          makeViewClick(item);
        }
      });

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  // 저장된 전체 메뉴 리스트를 1줄/2줄 메뉴 형태로 묶음
  private JSONArray convertRnbJSONArray() throws JSONException {
    // Each stored entry is also recorded in mMenuMap under its tml_code. A later entry with the
    // same code replaces the earlier one in the map.
    JSONArray jsonMenuArray = SPUtil.getInstance().getTotalMenuList(getContext());

    int len = jsonMenuArray.length();
    JSONArray merged = new JSONArray();
    JSONObject buffer = new JSONObject();

    for (int i = 0; i< len; i++) {
      JSONObject object = JSONUtil.getJSONObject(jsonMenuArray, i);
      int tml_group_id = JSONUtil.getInteger(object, "tml_group_id", 0);
      String type = JSONUtil.getString(object, "tml_type");
      String tmlCode = JSONUtil.getString(object, "tml_code");
      String tmlName = JSONUtil.getString(object, "tml_name");

      mMenuMap.put(tmlCode, object);

      // Single items and group titles are emitted as they are. Before either is emitted, any
      // pending pair buffer is flushed, so order is kept.
      if(type.equals("MENU_SINGLE")) {
        if (buffer.length() > 0) {
          if (buffer.length() == 1) {
            buffer.put("tml_right_menu", new JSONObject());
          }
          merged.put(buffer);
          buffer = new JSONObject();
        }
        merged.put(object);
      } else if (type.equals("GROUP_TITLE")) {
        if (buffer.length() > 0) {
          if (buffer.length() == 1) {
            buffer.put("tml_right_menu", new JSONObject());
          }
          merged.put(buffer);
          buffer = new JSONObject();
        }
        merged.put(object);
      } else {
        // Other items are paired only when the previous stored entry has the same tml_group_id; an
        // item at index 0, or after an entry from another group, is not added. bufferLen is read
        // before tml_type is put, so 0 means no left item yet. Example: title g1, A g1, B g1, C
        // g1, single gives title, {A,B}, {C}, single. Here C waits alone in the buffer until the
        // single flushes it.
        if (i > 0 && JSONUtil.getInteger(JSONUtil.getJSONObject(jsonMenuArray, i -1), "tml_group_id", 0) == tml_group_id) {
          int bufferLen = buffer.length();
          buffer.put("tml_type", "MENU_DUAL");

          if (bufferLen == 0) {
            buffer.put("tml_left_menu", object);
          } else{
            buffer.put("tml_right_menu", object);
            merged.put(buffer);
            buffer = new JSONObject();
          }

          // At the last array element the current buffer is appended as well, so a pending
          // left-only pair at the end is kept.
          if (i +1 == len) {
            merged.put(buffer);
            buffer = new JSONObject();
          }

        }
      }
    }
    LogUtil.d("convertMenuArray > " + merged);
    return merged;
  }

  private void makeViewClick(JSONObject item) {
    String tml_name = JSONUtil.getString(item, "tml_name", "");
    String tml_code = JSONUtil.getString(item, "tml_code", "");
    String tml_filename = JSONUtil.getString(item, "tml_filename", "");

    // HOME is handled before any numeric parsing.
    if (tml_code.equals("HOME")) {
      mDrawer.closeDrawers();
      goHome(false);
      return;
    }

    // Every other code must be digits once "ML" is removed, e.g. ML21 becomes 21; otherwise
    // parseInt throws.
    int intTmlCode = Integer.parseInt(tml_code.replaceAll("ML", ""));
    LogUtil.d("strTmlCode = " + tml_code + " / intTmlCode = " + intTmlCode + " / tml_filename = " + tml_filename);
    mDrawer.closeDrawers();

    // 학교정보 확인
    if (!checkSchool(true)){
      return;
    }

    // A non-empty filename always opens the common web menu. Only entries without one use the code
    // switch below, and codes not listed there do nothing after the drawer closes.
    if (!FormatUtil.isNullorEmpty(tml_filename)) {
      goWebCommonMenu(tml_name, tml_filename);
    } else {
      // 각 대 분류코드별로 이동
      switch (intTmlCode) {
        case 1:
        case 2:
        case 4:
          goCommuniytList(intTmlCode, false);
          break;

        case 21:
          goManageAttend(false);
          break;

        case 41:
          goCommuniytList(intTmlCode, false);
          break;
      }
    }
  }

  private String getCurrentActivityPath() {
    ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    // Asks for one running task and reads the class name of its top activity. This assumes the
    // returned list has at least one entry.
    List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
    ActivityManager.RunningTaskInfo info = list.get(0);
    String cls = info.topActivity.getClassName().toString();
    LogUtil.d("AtvBaseNavi : 최상위 Class = " + cls);
    return cls;
  }


  @Override
  public void onBackPressed() {
    LogUtil.d("onBackPressed");

    // Back first closes whichever drawer is open, and only leaves the screen when both are closed.
    if(mDrawer.isDrawerOpen(GravityCompat.END) || mDrawer.isDrawerOpen(GravityCompat.START)) {
      mDrawer.closeDrawers();
    } else {
      super.onBackPressed();
    }
  }
}
