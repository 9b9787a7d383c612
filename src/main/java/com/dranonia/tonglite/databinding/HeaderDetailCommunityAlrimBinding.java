/*
 * Holds typed references to the views of the header_detail_community_alrim layout and provides the
 * static entry points that create or attach that binding. The inflate overloads pass the layout id
 * to ViewDataBinding.inflateInternal, and the bind overloads pass it to ViewDataBinding.bind. Both
 * routes end in a concrete subclass whose constructor fills the final fields below. The overloads
 * without a component argument fetch DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated ones that take it explicitly. The fields are set once during construction and never
 * reassigned, so callers read views from them instead of looking them up by id.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.view.MyImageView;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Abstract so that callers work only with this type and its public final view fields, while the
 * subclass does the view lookup.
 */
public abstract class HeaderDetailCommunityAlrimBinding extends ViewDataBinding {
  /**
   * Typed as plain View, so only View methods such as setVisibility can be called on it without a
   * cast.
   */
  @NonNull
  public final View alrimSectionLine;

  @NonNull
  public final LinearLayout attachFileContainer;

  @NonNull
  public final LinearLayout attachUrlContainer;

  @NonNull
  public final RelativeLayout baseMain;

  @NonNull
  public final LinearLayout baseTitle;

  @NonNull
  public final TextView btnHwCheck;

  @NonNull
  public final ImageButton btnReadUserView;

  @NonNull
  public final TextView icImportant;

  /**
   * The unsuffixed iconSticker, profileImg and stickerProfile fields go with the ones suffixed 1
   * to 5, six of each. A loop over one of these groups therefore covers six entries, with the
   * unsuffixed one before suffix 1.
   */
  @NonNull
  public final MyImageView iconSticker;

  @NonNull
  public final MyImageView iconSticker1;

  @NonNull
  public final MyImageView iconSticker2;

  @NonNull
  public final MyImageView iconSticker3;

  @NonNull
  public final MyImageView iconSticker4;

  @NonNull
  public final MyImageView iconSticker5;

  /**
   * imgMain, imgMainWrap and loadingProgress each come as five fields numbered 1 to 5, sharing
   * those numbers. Unlike the sticker groups, these have no unsuffixed member.
   */
  @NonNull
  public final MyImageView imgMain1;

  @NonNull
  public final MyImageView imgMain2;

  @NonNull
  public final MyImageView imgMain3;

  @NonNull
  public final MyImageView imgMain4;

  @NonNull
  public final MyImageView imgMain5;

  @NonNull
  public final RelativeLayout imgMainWrap1;

  @NonNull
  public final RelativeLayout imgMainWrap2;

  @NonNull
  public final RelativeLayout imgMainWrap3;

  @NonNull
  public final RelativeLayout imgMainWrap4;

  @NonNull
  public final RelativeLayout imgMainWrap5;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final LinearLayout layoutAlrimWrap;

  @NonNull
  public final LinearLayout layoutHwCheckWrap;

  @NonNull
  public final LinearLayout layoutReadUserWrap;

  @NonNull
  public final ProgressWheel loadingProgress1;

  @NonNull
  public final ProgressWheel loadingProgress2;

  @NonNull
  public final ProgressWheel loadingProgress3;

  @NonNull
  public final ProgressWheel loadingProgress4;

  @NonNull
  public final ProgressWheel loadingProgress5;

  @NonNull
  public final ImageButton moreStickerView;

  /**
   * Declared as Button, unlike the ImageButton moreStickerView beside it, so it can show a text
   * label.
   */
  @NonNull
  public final Button moreStickerViewCnt;

  @NonNull
  public final MyImageView profileImg;

  @NonNull
  public final MyImageView profileImg1;

  @NonNull
  public final MyImageView profileImg2;

  @NonNull
  public final MyImageView profileImg3;

  @NonNull
  public final MyImageView profileImg4;

  @NonNull
  public final MyImageView profileImg5;

  @NonNull
  public final View replyBottomBorder;

  @NonNull
  public final TextView replyCnt;

  @NonNull
  public final LinearLayout replyCntBase;

  /**
   * Spelled like the layout id R.id.sitckerProfileContainer that the Impl class maps, so renaming
   * one means changing the other as well.
   */
  @NonNull
  public final LinearLayout sitckerProfileContainer;

  @NonNull
  public final TextView stickerCnt;

  @NonNull
  public final LinearLayout stickerCntBase;

  @NonNull
  public final RelativeLayout stickerProfile;

  @NonNull
  public final RelativeLayout stickerProfile1;

  @NonNull
  public final RelativeLayout stickerProfile2;

  @NonNull
  public final RelativeLayout stickerProfile3;

  @NonNull
  public final RelativeLayout stickerProfile4;

  @NonNull
  public final RelativeLayout stickerProfile5;

  @NonNull
  public final LinearLayout stickerProfileBase;

  @NonNull
  public final TextView txtAlrimClassName;

  @NonNull
  public final TextView txtAlrimClassUserInfo;

  @NonNull
  public final TextView txtAuthorName;

  @NonNull
  public final TextView txtCheckHwInfo;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtHwSubmitDate;

  @NonNull
  public final TextView txtOpenType;

  @NonNull
  public final TextView txtReadUserCount;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final LinearLayout wrapDetailHeader;

  /**
   * Only the container is referenced here; nothing in this class puts content into it.
   */
  @NonNull
  public final FrameLayout youtubeFragment;

  /**
   * Receives each view already located by the subclass and stores it unchanged. Parameters follow
   * the field order above, which is alphabetical by name (icImportant before iconSticker, imgMain5
   * before imgMainWrap1). An added view must therefore go into the same position here and in the
   * subclass's argument list, or a value lands in the wrong field.
   */
  protected HeaderDetailCommunityAlrimBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View alrimSectionLine, LinearLayout attachFileContainer,
      LinearLayout attachUrlContainer, RelativeLayout baseMain, LinearLayout baseTitle,
      TextView btnHwCheck, ImageButton btnReadUserView, TextView icImportant,
      MyImageView iconSticker, MyImageView iconSticker1, MyImageView iconSticker2,
      MyImageView iconSticker3, MyImageView iconSticker4, MyImageView iconSticker5,
      MyImageView imgMain1, MyImageView imgMain2, MyImageView imgMain3, MyImageView imgMain4,
      MyImageView imgMain5, RelativeLayout imgMainWrap1, RelativeLayout imgMainWrap2,
      RelativeLayout imgMainWrap3, RelativeLayout imgMainWrap4, RelativeLayout imgMainWrap5,
      ImageView imgPlay, ImageView ivVoice, LinearLayout layoutAlrimWrap,
      LinearLayout layoutHwCheckWrap, LinearLayout layoutReadUserWrap,
      ProgressWheel loadingProgress1, ProgressWheel loadingProgress2, ProgressWheel loadingProgress3,
      ProgressWheel loadingProgress4, ProgressWheel loadingProgress5, ImageButton moreStickerView,
      Button moreStickerViewCnt, MyImageView profileImg, MyImageView profileImg1,
      MyImageView profileImg2, MyImageView profileImg3, MyImageView profileImg4,
      MyImageView profileImg5, View replyBottomBorder, TextView replyCnt,
      LinearLayout replyCntBase, LinearLayout sitckerProfileContainer, TextView stickerCnt,
      LinearLayout stickerCntBase, RelativeLayout stickerProfile, RelativeLayout stickerProfile1,
      RelativeLayout stickerProfile2, RelativeLayout stickerProfile3,
      RelativeLayout stickerProfile4, RelativeLayout stickerProfile5,
      LinearLayout stickerProfileBase, TextView txtAlrimClassName,
      TextView txtAlrimClassUserInfo, TextView txtAuthorName, TextView txtCheckHwInfo,
      TextView txtContent, TextView txtDate, TextView txtHwSubmitDate, TextView txtOpenType,
      TextView txtReadUserCount, TextView txtTitle, LinearLayout wrapDetailHeader,
      FrameLayout youtubeFragment) {
    // _localFieldCount tells the superclass how many observable local fields to track; the
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.alrimSectionLine = alrimSectionLine;
    this.attachFileContainer = attachFileContainer;
    this.attachUrlContainer = attachUrlContainer;
    this.baseMain = baseMain;
    this.baseTitle = baseTitle;
    this.btnHwCheck = btnHwCheck;
    this.btnReadUserView = btnReadUserView;
    this.icImportant = icImportant;
    this.iconSticker = iconSticker;
    this.iconSticker1 = iconSticker1;
    this.iconSticker2 = iconSticker2;
    this.iconSticker3 = iconSticker3;
    this.iconSticker4 = iconSticker4;
    this.iconSticker5 = iconSticker5;
    this.imgMain1 = imgMain1;
    this.imgMain2 = imgMain2;
    this.imgMain3 = imgMain3;
    this.imgMain4 = imgMain4;
    this.imgMain5 = imgMain5;
    this.imgMainWrap1 = imgMainWrap1;
    this.imgMainWrap2 = imgMainWrap2;
    this.imgMainWrap3 = imgMainWrap3;
    this.imgMainWrap4 = imgMainWrap4;
    this.imgMainWrap5 = imgMainWrap5;
    this.imgPlay = imgPlay;
    this.ivVoice = ivVoice;
    this.layoutAlrimWrap = layoutAlrimWrap;
    this.layoutHwCheckWrap = layoutHwCheckWrap;
    this.layoutReadUserWrap = layoutReadUserWrap;
    this.loadingProgress1 = loadingProgress1;
    this.loadingProgress2 = loadingProgress2;
    this.loadingProgress3 = loadingProgress3;
    this.loadingProgress4 = loadingProgress4;
    this.loadingProgress5 = loadingProgress5;
    this.moreStickerView = moreStickerView;
    this.moreStickerViewCnt = moreStickerViewCnt;
    this.profileImg = profileImg;
    this.profileImg1 = profileImg1;
    this.profileImg2 = profileImg2;
    this.profileImg3 = profileImg3;
    this.profileImg4 = profileImg4;
    this.profileImg5 = profileImg5;
    this.replyBottomBorder = replyBottomBorder;
    this.replyCnt = replyCnt;
    this.replyCntBase = replyCntBase;
    this.sitckerProfileContainer = sitckerProfileContainer;
    this.stickerCnt = stickerCnt;
    this.stickerCntBase = stickerCntBase;
    this.stickerProfile = stickerProfile;
    this.stickerProfile1 = stickerProfile1;
    this.stickerProfile2 = stickerProfile2;
    this.stickerProfile3 = stickerProfile3;
    this.stickerProfile4 = stickerProfile4;
    this.stickerProfile5 = stickerProfile5;
    this.stickerProfileBase = stickerProfileBase;
    this.txtAlrimClassName = txtAlrimClassName;
    this.txtAlrimClassUserInfo = txtAlrimClassUserInfo;
    this.txtAuthorName = txtAuthorName;
    this.txtCheckHwInfo = txtCheckHwInfo;
    this.txtContent = txtContent;
    this.txtDate = txtDate;
    this.txtHwSubmitDate = txtHwSubmitDate;
    this.txtOpenType = txtOpenType;
    this.txtReadUserCount = txtReadUserCount;
    this.txtTitle = txtTitle;
    this.wrapDetailHeader = wrapDetailHeader;
    this.youtubeFragment = youtubeFragment;
  }

  /**
   * Inflates into root's context. With attachToRoot false, the view comes back detached, but root
   * still supplies layout parameters for its top element.
   */
  @NonNull
  public static HeaderDetailCommunityAlrimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HeaderDetailCommunityAlrimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.header_detail_community_alrim and builds the binding for
    // it. The type argument casts the result to this class.
    return ViewDataBinding.<HeaderDetailCommunityAlrimBinding>inflateInternal(inflater, R.layout.header_detail_community_alrim, root, attachToRoot, component);
  }

  @NonNull
  public static HeaderDetailCommunityAlrimBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the top element's layout_ attributes are not turned into layout
    // parameters, and the caller must add the view to a parent itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HeaderDetailCommunityAlrimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HeaderDetailCommunityAlrimBinding>inflateInternal(inflater, R.layout.header_detail_community_alrim, null, false, component);
  }

  /**
   * Wraps a view that is already inflated; that view must come from header_detail_community_alrim,
   * because the lookup is keyed by that layout id.
   */
  public static HeaderDetailCommunityAlrimBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HeaderDetailCommunityAlrimBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the general binding type, so the cast narrows it to this class.
    return (HeaderDetailCommunityAlrimBinding)bind(component, view, R.layout.header_detail_community_alrim);
  }
}
