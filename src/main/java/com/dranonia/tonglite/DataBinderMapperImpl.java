/*
 * Picks the data binding class for an inflated view and converts between layout ids, view tags and
 * binding property names. A layout resource id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a compact code from 1 to 24. The switch in getDataBinder uses
 * that code to choose a binding class, but only after it confirms that the root view's tag names
 * the same layout. getLayoutId goes the other way, from a tag string to a layout id, and
 * convertBrIdToString turns BR ids back into names. Each layout must appear consistently in four
 * places: its constant, the id lookup, a switch case and the tag map.
 */
package com.dranonia.tonglite;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.databinding.ActivityShowPhotoV2BindingImpl;
import com.dranonia.tonglite.databinding.AlertAttachYoutubeBindingImpl;
import com.dranonia.tonglite.databinding.AtvAlbumWriteModifyBindingImpl;
import com.dranonia.tonglite.databinding.AtvAlrlmWriteModifyBindingImpl;
import com.dranonia.tonglite.databinding.AtvBaseBindingImpl;
import com.dranonia.tonglite.databinding.AtvBaseNaviV2BindingImpl;
import com.dranonia.tonglite.databinding.AtvDefaultBindingImpl;
import com.dranonia.tonglite.databinding.AtvDetilCommunityBindingImpl;
import com.dranonia.tonglite.databinding.AtvDetilCommunityV2BindingImpl;
import com.dranonia.tonglite.databinding.AtvHelpProfileBindingImpl;
import com.dranonia.tonglite.databinding.AtvHelpWriteModifyBindingImpl;
import com.dranonia.tonglite.databinding.AtvHomeAdminv2BindingImpl;
import com.dranonia.tonglite.databinding.AtvHomeV2BindingImpl;
import com.dranonia.tonglite.databinding.AtvHomeworkWriteModifyBindingImpl;
import com.dranonia.tonglite.databinding.AtvReAgreeHomeBindingImpl;
import com.dranonia.tonglite.databinding.AtvSelectAllBindingImpl;
import com.dranonia.tonglite.databinding.AtvSelectStudentBindingImpl;
import com.dranonia.tonglite.databinding.AtvWebBaseBindingImpl;
import com.dranonia.tonglite.databinding.HeaderDetailCommunityAlrimBindingImpl;
import com.dranonia.tonglite.databinding.HomeAttendViewBindingImpl;
import com.dranonia.tonglite.databinding.RowSelectStudentBindingImpl;
import com.dranonia.tonglite.databinding.ViewMenuLeftBindingImpl;
import com.dranonia.tonglite.databinding.ViewMenuRightBindingImpl;
import com.dranonia.tonglite.databinding.ViewMyToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Compact internal codes, one per layout, numbered from 1. They must stay positive and distinct.
   * The lookup below returns 0 for a layout id it does not hold, and getDataBinder treats any code
   * not above 0 as unknown, so a layout given code 0 would never get a binding.
   */
  private static final int LAYOUT_ACTIVITYSHOWPHOTOV2 = 1;

  private static final int LAYOUT_ALERTATTACHYOUTUBE = 2;

  private static final int LAYOUT_ATVALBUMWRITEMODIFY = 3;

  private static final int LAYOUT_ATVALRLMWRITEMODIFY = 4;

  private static final int LAYOUT_ATVBASE = 5;

  private static final int LAYOUT_ATVBASENAVIV2 = 6;

  private static final int LAYOUT_ATVDEFAULT = 7;

  private static final int LAYOUT_ATVDETILCOMMUNITY = 8;

  private static final int LAYOUT_ATVDETILCOMMUNITYV2 = 9;

  private static final int LAYOUT_ATVHELPPROFILE = 10;

  private static final int LAYOUT_ATVHELPWRITEMODIFY = 11;

  private static final int LAYOUT_ATVHOMEADMINV2 = 12;

  private static final int LAYOUT_ATVHOMEV2 = 13;

  private static final int LAYOUT_ATVHOMEWORKWRITEMODIFY = 14;

  private static final int LAYOUT_ATVREAGREEHOME = 15;

  private static final int LAYOUT_ATVSELECTALL = 16;

  private static final int LAYOUT_ATVSELECTSTUDENT = 17;

  private static final int LAYOUT_ATVWEBBASE = 18;

  private static final int LAYOUT_HEADERDETAILCOMMUNITYALRIM = 19;

  private static final int LAYOUT_HOMEATTENDVIEW = 20;

  private static final int LAYOUT_ROWSELECTSTUDENT = 21;

  private static final int LAYOUT_VIEWMENULEFT = 22;

  private static final int LAYOUT_VIEWMENURIGHT = 23;

  private static final int LAYOUT_VIEWMYTOOLBAR = 24;

  /**
   * Maps each R.layout id to its internal code; 24 is only the initial capacity and matches the
   * entry count. To add a layout, put it here and also add a constant above, a case in
   * getDataBinder and an entry in InnerLayoutIdLookup. Without all four, it is either unknown here
   * or missing from the tag lookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Filled once during class initialization, before any getDataBinder call can read it; after
    // that the table is only read.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_show_photo_v2, LAYOUT_ACTIVITYSHOWPHOTOV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alert_attach_youtube, LAYOUT_ALERTATTACHYOUTUBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_album_write_modify, LAYOUT_ATVALBUMWRITEMODIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_alrlm_write_modify, LAYOUT_ATVALRLMWRITEMODIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_base, LAYOUT_ATVBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_base_navi_v2, LAYOUT_ATVBASENAVIV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_default, LAYOUT_ATVDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_detil_community, LAYOUT_ATVDETILCOMMUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_detil_community_v2, LAYOUT_ATVDETILCOMMUNITYV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_help_profile, LAYOUT_ATVHELPPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_help_write_modify, LAYOUT_ATVHELPWRITEMODIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_home_adminv2, LAYOUT_ATVHOMEADMINV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_home_v2, LAYOUT_ATVHOMEV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_homework_write_modify, LAYOUT_ATVHOMEWORKWRITEMODIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_re_agree_home, LAYOUT_ATVREAGREEHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_select_all, LAYOUT_ATVSELECTALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_select_student, LAYOUT_ATVSELECTSTUDENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atv_web_base, LAYOUT_ATVWEBBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_detail_community_alrim, LAYOUT_HEADERDETAILCOMMUNITYALRIM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_attend_view, LAYOUT_HOMEATTENDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_select_student, LAYOUT_ROWSELECTSTUDENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_menu_left, LAYOUT_VIEWMENULEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_menu_right, LAYOUT_VIEWMENURIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_my_toolbar, LAYOUT_VIEWMYTOOLBAR);
  }

  /**
   * Builds the binding for one inflated root view. Returns null when the layout id is not in the
   * table, so a layout this mapper does not own gets no binding here. For an owned layout it
   * either returns a new binding instance or throws, and never returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an absent key, and that is how unknown layouts are detected.
    // Example: R.layout.atv_base gives 5, while an id that is not in the table gives 0 and the
    // method falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is required before any case is chosen, so a known layout whose root view has no
      // tag fails with a RuntimeException rather than an IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag string "layout/<name>_0" for its own layout and wraps the
      // view in the matching binding class. Any other tag, such as the tag of a different layout,
      // throws, and the received tag appears in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSHOWPHOTOV2: {
          // Calling equals on the literal lets a non-String tag fail the match without a cast. A
          // tag of "layout/activity_show_photo_v2_1" fails here and reaches the throw below.
          if ("layout/activity_show_photo_v2_0".equals(tag)) {
            return new ActivityShowPhotoV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_show_photo_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ALERTATTACHYOUTUBE: {
          if ("layout/alert_attach_youtube_0".equals(tag)) {
            return new AlertAttachYoutubeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alert_attach_youtube is invalid. Received: " + tag);
        }
        case  LAYOUT_ATVALBUMWRITEMODIFY: {
          if ("layout/atv_album_write_modify_0".equals(tag)) {
            return new AtvAlbumWriteModifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_album_write_modify is invalid. Received: " + tag);
        }
        case  LAYOUT_ATVALRLMWRITEMODIFY: {
          if ("layout/atv_alrlm_write_modify_0".equals(tag)) {
            return new AtvAlrlmWriteModifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_alrlm_write_modify is invalid. Received: " + tag);
        }
        case  LAYOUT_ATVBASE: {
          if ("layout/atv_base_0".equals(tag)) {
            return new AtvBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ATVBASENAVIV2: {
          if ("layout/atv_base_navi_v2_0".equals(tag)) {
            return new AtvBaseNaviV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_base_navi_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ATVDEFAULT: {
          if ("layout/atv_default_0".equals(tag)) {
            return new AtvDefaultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_default is invalid. Received: " + tag);
        }
        case  LAYOUT_ATVDETILCOMMUNITY: {
          if ("layout/atv_detil_community_0".equals(tag)) {
            return new AtvDetilCommunityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_detil_community is invalid. Received: " + tag);
        }
        // atv_detil_community_v2 has its own code and tag, so its view cannot be bound with the
        // non-v2 class even though the names share a prefix; equals compares whole strings.
        case  LAYOUT_ATVDETILCOMMUNITYV2: {
          if ("layout/atv_detil_community_v2_0".equals(tag)) {
            return new AtvDetilCommunityV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_detil_community_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ATVHELPPROFILE: {
          if ("layout/atv_help_profile_0".equals(tag)) {
            return new AtvHelpProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_help_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ATVHELPWRITEMODIFY: {
          if ("layout/atv_help_write_modify_0".equals(tag)) {
            return new AtvHelpWriteModifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_help_write_modify is invalid. Received: " + tag);
        }
        case  LAYOUT_ATVHOMEADMINV2: {
          if ("layout/atv_home_adminv2_0".equals(tag)) {
            return new AtvHomeAdminv2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_home_adminv2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ATVHOMEV2: {
          if ("layout/atv_home_v2_0".equals(tag)) {
            return new AtvHomeV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_home_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ATVHOMEWORKWRITEMODIFY: {
          if ("layout/atv_homework_write_modify_0".equals(tag)) {
            return new AtvHomeworkWriteModifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_homework_write_modify is invalid. Received: " + tag);
        }
        case  LAYOUT_ATVREAGREEHOME: {
          if ("layout/atv_re_agree_home_0".equals(tag)) {
            return new AtvReAgreeHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_re_agree_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ATVSELECTALL: {
          if ("layout/atv_select_all_0".equals(tag)) {
            return new AtvSelectAllBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_select_all is invalid. Received: " + tag);
        }
        case  LAYOUT_ATVSELECTSTUDENT: {
          if ("layout/atv_select_student_0".equals(tag)) {
            return new AtvSelectStudentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_select_student is invalid. Received: " + tag);
        }
        case  LAYOUT_ATVWEBBASE: {
          if ("layout/atv_web_base_0".equals(tag)) {
            return new AtvWebBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atv_web_base is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERDETAILCOMMUNITYALRIM: {
          if ("layout/header_detail_community_alrim_0".equals(tag)) {
            return new HeaderDetailCommunityAlrimBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_detail_community_alrim is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEATTENDVIEW: {
          if ("layout/home_attend_view_0".equals(tag)) {
            return new HomeAttendViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_attend_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSELECTSTUDENT: {
          if ("layout/row_select_student_0".equals(tag)) {
            return new RowSelectStudentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_select_student is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMENULEFT: {
          if ("layout/view_menu_left_0".equals(tag)) {
            return new ViewMenuLeftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_menu_left is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMENURIGHT: {
          if ("layout/view_menu_right_0".equals(tag)) {
            return new ViewMenuRightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_menu_right is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMYTOOLBAR: {
          if ("layout/view_my_toolbar_0".equals(tag)) {
            return new ViewMyToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_my_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every code
    // stored there, 1 through 24, has a case that returns or throws.
    return null;
  }

  /**
   * Variant for a layout inflated with several root views. A null or empty array returns null
   * before any lookup. For a known layout only the first view's tag is checked, and a missing tag
   * throws. No layout in this table gets a binding from this path, so every other outcome is null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same unknown-layout test as the single-view method: 0 means the id is not in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // views[0] exists because the check above already returned for an empty array.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the switch above: turns a root view tag into its layout resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value returned for a tag not in the map, so callers cannot tell
    // the two apart.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, and the explicit null test avoids a
    // NullPointerException from unboxing. Example: "layout/atv_base_0" returns R.layout.atv_base,
    // while "layout/atv_base_1" returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a BR property id back into its name using InnerBrLookup: 0 gives "_all" and 1 gives
   * "viewModel", matching the constants in BR. Any other id returns null, since SparseArray.get
   * returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one relies on. Each call creates a new instance of the library's
   * baseAdapters mapper, and the list is sized for that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the BR id-to-name table in its own nested class, so the table is built only the first
   * time convertBrIdToString touches sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Entries must track the values in BR; a BR id added there without a put here converts to
      // null.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Tag-to-layout table read by getLayoutId, built lazily in the same way on first access. Keys
   * are the exact tag strings checked in getDataBinder, so a tag spelled differently in one place
   * resolves here but fails to bind there, or the reverse.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      // Each value is the R.layout id that INTERNAL_LAYOUT_ID_LOOKUP maps to a code. For example,
      // the tag "layout/atv_web_base_0" resolves to R.layout.atv_web_base, which maps to code 18.
      sKeys.put("layout/activity_show_photo_v2_0", R.layout.activity_show_photo_v2);
      sKeys.put("layout/alert_attach_youtube_0", R.layout.alert_attach_youtube);
      sKeys.put("layout/atv_album_write_modify_0", R.layout.atv_album_write_modify);
      sKeys.put("layout/atv_alrlm_write_modify_0", R.layout.atv_alrlm_write_modify);
      sKeys.put("layout/atv_base_0", R.layout.atv_base);
      sKeys.put("layout/atv_base_navi_v2_0", R.layout.atv_base_navi_v2);
      sKeys.put("layout/atv_default_0", R.layout.atv_default);
      sKeys.put("layout/atv_detil_community_0", R.layout.atv_detil_community);
      sKeys.put("layout/atv_detil_community_v2_0", R.layout.atv_detil_community_v2);
      sKeys.put("layout/atv_help_profile_0", R.layout.atv_help_profile);
      sKeys.put("layout/atv_help_write_modify_0", R.layout.atv_help_write_modify);
      sKeys.put("layout/atv_home_adminv2_0", R.layout.atv_home_adminv2);
      sKeys.put("layout/atv_home_v2_0", R.layout.atv_home_v2);
      sKeys.put("layout/atv_homework_write_modify_0", R.layout.atv_homework_write_modify);
      sKeys.put("layout/atv_re_agree_home_0", R.layout.atv_re_agree_home);
      sKeys.put("layout/atv_select_all_0", R.layout.atv_select_all);
      sKeys.put("layout/atv_select_student_0", R.layout.atv_select_student);
      sKeys.put("layout/atv_web_base_0", R.layout.atv_web_base);
      sKeys.put("layout/header_detail_community_alrim_0", R.layout.header_detail_community_alrim);
      sKeys.put("layout/home_attend_view_0", R.layout.home_attend_view);
      sKeys.put("layout/row_select_student_0", R.layout.row_select_student);
      sKeys.put("layout/view_menu_left_0", R.layout.view_menu_left);
      sKeys.put("layout/view_menu_right_0", R.layout.view_menu_right);
      sKeys.put("layout/view_my_toolbar_0", R.layout.view_my_toolbar);
    }
  }
}
