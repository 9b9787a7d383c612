/*
 * Adapts a JSONArray of community posts to a RecyclerView, where each array element becomes one
 * row of R.layout.row_alrim_list_item or, in the last slot, a load-more spinner. The layout branch
 * is chosen by mComunityType, a code fixed at construction. Each bind first resets every view in
 * the recycled holder to a default and then fills the views for that type from the row's JSON
 * fields. Data enters through setItemDataArray, setItemDataArrayAnimation or addItemDataObject,
 * and only the first two refresh the list themselves. The row and its homework button both report
 * to the listener set by setOnRecyclerItemClickListener.
 */
package com.dranonia.tonglite.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.MyImageView;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.json.JSONArray;
import org.json.JSONObject;

public class RcycleAdapterComunityList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values returned by getItemViewType; onCreateViewHolder maps 0 to a post row and 1 to the
     * load-more footer.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private Context mContext;
    /**
     * List variant code; onBindViewHolder lays out rows for 1, 2, 4 and 41, and any other value
     * leaves rows in their reset state apart from the title and writer defaults.
     */
    private int mComunityType;
    private RequestManager mGlideRequestManager;
    /**
     * Backing store read by position in onBindViewHolder and counted by getItemCount; the setters
     * replace the reference with the caller's array rather than copying its elements.
     */
    private JSONArray mDataJsonArray;

    private InterfaceSet.onMyRecycelerItemClickListener mMyClickEventListener;

    public void setLastData(boolean lastData) {
        isLastData = lastData;
    }

    /**
     * When false, getItemViewType turns the last array slot into a loading footer; set it to true
     * once no more pages will arrive so that the final element renders as a normal row.
     */
    private boolean isLastData = false;
    /**
     * Highest position animated so far, starting at -1 so that position 0 animates on first bind;
     * it only grows and is not reset when the data array is replaced.
     */
    private int lastPosition = -1;

    /**
     * The Glide RequestManager passed in here performs every image load in onBindViewHolder, and
     * the JSONArray starts empty so that getItemCount returns 0 before any data is set.
     */
    public RcycleAdapterComunityList(Context context, int type, RequestManager glideRequestManager, RecyclerView view) {
        mContext = context;
        mComunityType = type;
        this.mGlideRequestManager = glideRequestManager;
        mDataJsonArray = new JSONArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Refreshes mContext with the parent's context, which setAnimation and the homework string
        // lookup use later.
        mContext = viewGroup.getContext();
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_alrim_list_item, viewGroup, false);
            return new ItemViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.load_more_progress, viewGroup, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    // 여기서 row Item 데이터와 View들을 바인딩
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {

            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Holders are recycled between positions, so every view that any type branch below may
            // change is first reset here; otherwise text, images and visibility from a previously
            // bound row would remain.
            itemViewHolder.txt_tab_date.setText("");
            itemViewHolder.layout_tab.setVisibility(View.GONE);

            itemViewHolder.txt_open_type.setText("전체");
            itemViewHolder.txt_title.setText("");

            itemViewHolder.bottom_line.setVisibility(View.GONE);

            itemViewHolder.layout_alrim_section.setVisibility(View.GONE);
            itemViewHolder.txt_alrim_class_name.setText("");
            itemViewHolder.txt_alrim_teacher_name.setText("");

            itemViewHolder.icon_important.setVisibility(View.GONE);
            itemViewHolder.txt_contents.setVisibility(View.GONE);
            itemViewHolder.txt_contents.setText("");

            // INVISIBLE rather than GONE keeps the attachment area's space in the row even when
            // type 4 shows no file or link icon.
            itemViewHolder.layout_attach_wrap.setVisibility(View.INVISIBLE);
            itemViewHolder.img_file_icon.setVisibility(View.GONE);
            itemViewHolder.img_link_icon.setVisibility(View.GONE);
            itemViewHolder.img_voice_icon.setVisibility(View.GONE);

            itemViewHolder.layout_img_wrap.setVisibility(View.GONE);
            itemViewHolder.img_row_img.setImageResource(R.drawable.img_noimg);
            itemViewHolder.txt_img_cnt.setVisibility(View.GONE);
            itemViewHolder.txt_img_cnt.setText("");

            itemViewHolder.layout_reply_wrap.setVisibility(View.GONE);
            itemViewHolder.txt_reply_cnt.setText("0");

            itemViewHolder.album_row_layout_wrap.setVisibility(View.GONE);
            itemViewHolder.txt_album_img_cnt.setVisibility(View.GONE);
            itemViewHolder.imagePlayView.setVisibility(View.GONE);

            itemViewHolder.layout_like_wrap.setVisibility(View.GONE);
            itemViewHolder.txt_like_cnt.setText("0");

            itemViewHolder.layout_hw_section.setVisibility(View.GONE);
            itemViewHolder.txt_hw_class_name.setText("");
            itemViewHolder.txt_hw_teacher_name.setText("");

            itemViewHolder.txt_hw_submit_date.setText("미지정");

            itemViewHolder.txt_check_hw_info.setVisibility(View.GONE);
            itemViewHolder.txt_check_hw_info.setText("완료 0 미완료0 미검사 0");
            itemViewHolder.layout_hw_check_wrap.setVisibility(View.GONE);

            // Stores the bound JSON on the holder so that the click listeners below pass the
            // object for this row.
            itemViewHolder.rowDataObj = JSONUtil.getJSONObject(mDataJsonArray, position);

            boolean isShowTab = JSONUtil.getBoolean(itemViewHolder.rowDataObj, "isShowTab", false);
            String cmt_registDT = JSONUtil.getString(itemViewHolder.rowDataObj, "cmt_registDT", "");
            String cmt_imgUrl = JSONUtil.getString(itemViewHolder.rowDataObj, "cmt_imgUrl");
            String cmt_title = JSONUtil.getString(itemViewHolder.rowDataObj, "cmt_title");
            String cmt_contents = JSONUtil.getString(itemViewHolder.rowDataObj, "cmt_contents");
            String targetName = JSONUtil.getString(itemViewHolder.rowDataObj, "targetName");
            String teacherName = JSONUtil.getString(itemViewHolder.rowDataObj, "teacherName");
            String userType = JSONUtil.getString(itemViewHolder.rowDataObj, "userType");
            String hwInfo = JSONUtil.getString(itemViewHolder.rowDataObj, "hwInfo");
            String hwSubmitDate = JSONUtil.getString(itemViewHolder.rowDataObj, "hwSubmitDt", "미지정");

            int cmt_isImportant = JSONUtil.getInteger(itemViewHolder.rowDataObj, "alrimImportant", 0);
            int cmt_imgCount = JSONUtil.getInteger(itemViewHolder.rowDataObj, "cmt_imgCount", 0);
            int cmt_fileCount = JSONUtil.getInteger(itemViewHolder.rowDataObj, "cmt_fileCount", 0);
            int cmt_linkCount = JSONUtil.getInteger(itemViewHolder.rowDataObj, "cmt_linkCount", 0);
            int cmt_commentCount = JSONUtil.getInteger(itemViewHolder.rowDataObj, "cmt_commentCount", 0);
            int cmt_likeCount = JSONUtil.getInteger(itemViewHolder.rowDataObj, "cmt_likeCount", 0);
            int cmt_targetTypeID = JSONUtil.getInteger(itemViewHolder.rowDataObj, "cmt_targetTypeID", -1);

            String cmt_youtubeKey = JSONUtil.getString(itemViewHolder.rowDataObj, "cmt_youtubeKey", "");

            // A date header precedes rows flagged isShowTab, and the divider above that header is
            // shown only when the row is not the first, so position 0 never starts with a line.
            if (true == isShowTab) {
                itemViewHolder.txt_tab_date.setText(cmt_registDT);
                itemViewHolder.layout_tab.setVisibility(View.VISIBLE);

                if (position > 0) {
                    itemViewHolder.bottom_line.setVisibility(View.VISIBLE);
                }
            }

            // For types other than 2, cmt_targetTypeID 0, 1 or 2 selects the audience label, and
            // any other value, including the -1 default, keeps the 전체 set during the reset.
            if (2 != mComunityType) {
                switch (cmt_targetTypeID) {
                    case 0:
                        itemViewHolder.txt_open_type.setText("전체");
                        break;

                    case 1:
                        itemViewHolder.txt_open_type.setText("반별");
                        break;

                    case 2:
                        itemViewHolder.txt_open_type.setText("개별");
                        break;
                }
            } else {
                // Type 2 instead shows whether the post is public, with 1 meaning 전체 공개 and any
                // other value, including a missing field, meaning 선택 공개.
                int isOpen = JSONUtil.getInteger(itemViewHolder.rowDataObj, "cmt_isOpen");
                if (1 == isOpen) {
                    itemViewHolder.txt_open_type.setText("전체\n공개");
                } else {
                    itemViewHolder.txt_open_type.setText("선택\n공개");
                }
            }


            // Type 2 rows use the contents as a single-line, vertically centred title. Other types
            // replace the reset empty title only when cmt_title is non-empty and allow it to wrap.
            if (2 == mComunityType) {
                itemViewHolder.txt_title.setSingleLine(true);
                itemViewHolder.txt_title.setText(cmt_contents);
                itemViewHolder.txt_contents.setVisibility(View.GONE);
                itemViewHolder.txt_title.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                if (!FormatUtil.isNullorEmpty(cmt_title)) {
                    itemViewHolder.txt_title.setSingleLine(false);
                    itemViewHolder.txt_title.setText(cmt_title);
                }
                itemViewHolder.txt_title.setGravity(Gravity.TOP);
            }

            // Builds the writer label from teacherName followed by userType; when there is no
            // teacher name it falls back to the 작성자가 없습니다 message.
            StringBuilder sbWriter = new StringBuilder();

            if (!FormatUtil.isNullorEmpty(teacherName)) {
                sbWriter.append(teacherName);
                sbWriter.append(" " + userType);
            } else {
                sbWriter.append("작성자가 없습니다.");
            }

            // Only a real writer gets the "작성자 : " prefix and black font markup. For example,
            // teacherName X and userType Y render as 작성자 : X Y, while the fallback message is
            // passed through Html.fromHtml without markup.
            Spanned writerName = Html.fromHtml(!sbWriter.toString().equals("작성자가 없습니다.")? "작성자 : <font color='#000000'>" + sbWriter.toString() + "</font>": sbWriter.toString());

            // Each case turns on its own sections; case 1 and case 4 use the same class, writer,
            // contents and reply views but different image areas, and case 41 uses the separate
            // homework section.
            switch (mComunityType) {
                case 1:  // 앨범
                    itemViewHolder.layout_alrim_section.setVisibility(View.VISIBLE);
                    itemViewHolder.txt_alrim_teacher_name.setText(writerName);
                    // The &nbsp; entities keep the spacing inside the label, which Html.fromHtml
                    // would otherwise collapse to one space.
                    itemViewHolder.txt_alrim_class_name.setText(Html.fromHtml("대&nbsp;&nbsp;&nbsp;&nbsp;상 :  <font color='#000000'>" + targetName + "</font>"));

                    itemViewHolder.txt_contents.setVisibility(View.VISIBLE);
                    if (!FormatUtil.isNullorEmpty(cmt_contents)) {
                        itemViewHolder.txt_contents.setText(cmt_contents);
                    }

                    itemViewHolder.layout_reply_wrap.setVisibility(View.VISIBLE);
                    itemViewHolder.txt_reply_cnt.setText(String.valueOf(cmt_commentCount));

                    // An uploaded image takes precedence over a YouTube thumbnail, and only one of
                    // the two is loaded into album_row_img.
                    if (cmt_imgUrl != null && !FormatUtil.isNullorEmpty(cmt_imgUrl)) {

                        itemViewHolder.album_row_layout_wrap.setVisibility(View.VISIBLE);
                        itemViewHolder.album_loading_progress.setVisibility(View.VISIBLE);

                        // Size argument 200 is passed to ImageUtil for the large album image,
                        // while type 4 passes 100 for its smaller img_row_img.
                        String imgUrl = ImageUtil.convertImgUrl(cmt_imgUrl, 200);

                        // thumbnail(0.1f) shows a tenth-size preview while the full bitmap loads,
                        // error() falls back to the no-image drawable, DiskCacheStrategy.RESULT
                        // caches the transformed bitmap, and the listener receives the spinner
                        // made visible just above.
                        mGlideRequestManager.load(imgUrl).asBitmap().centerCrop().thumbnail(0.1f).error(R.drawable.img_noimg)
                                .listener(new TongAcaApplication().GlideListener(itemViewHolder.album_loading_progress))
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(itemViewHolder.album_row_img);

                        // Shows the image count as a +N badge, for example +3 when cmt_imgCount is
                        // 3; zero leaves the badge hidden from the reset.
                        if (cmt_imgCount > 0) {
                            itemViewHolder.txt_album_img_cnt.setVisibility(View.VISIBLE);
                            itemViewHolder.txt_album_img_cnt.setText("+" + cmt_imgCount);
                        }
                    } else if (cmt_youtubeKey != null && cmt_youtubeKey.length() > 3) {
                        itemViewHolder.album_row_layout_wrap.setVisibility(View.VISIBLE);
                        itemViewHolder.album_loading_progress.setVisibility(View.VISIBLE);
                        itemViewHolder.imagePlayView.setVisibility(View.VISIBLE);
                        // Builds the thumbnail address from the key; for key abc the result
                        // reaches the else branch below and becomes
                        // .../vi/abc/hqdefault.jpg?cmd=thumb&w=200.
                        String youtubeUrl = String.format("http://i1.ytimg.com/vi/%s/hqdefault.jpg", cmt_youtubeKey);

                        // Rewrites /app320/ or /app100/ path segments to /app/ and appends a
                        // matching width query; any other URL gets width 200.
                        if (youtubeUrl.contains("/app320/")) {
                            youtubeUrl = youtubeUrl.replaceAll("/app320/", "/app/");
                            youtubeUrl += "?cmd=thumb&w=320";
                        } else if (youtubeUrl.contains("/app100/")) {
                            youtubeUrl = youtubeUrl.replaceAll("/app100/", "/app/");
                            youtubeUrl += "?cmd=thumb&w=100";
                        } else {
                            youtubeUrl += "?cmd=thumb&w=200";
                        }

                        mGlideRequestManager.load(youtubeUrl).asBitmap().centerCrop().thumbnail(0.1f).error(R.drawable.img_noimg)
                                .listener(new TongAcaApplication().GlideListener(itemViewHolder.album_loading_progress))
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(itemViewHolder.album_row_img);
                    }

                    // Only type 1 rows show the like count.
                    itemViewHolder.layout_like_wrap.setVisibility(View.VISIBLE);
                    itemViewHolder.txt_like_cnt.setText(String.valueOf(cmt_likeCount));

                    break;

                case 2:
                    itemViewHolder.layout_alrim_section.setVisibility(View.VISIBLE);
                    itemViewHolder.txt_alrim_teacher_name.setText(writerName);
                    itemViewHolder.txt_alrim_class_name.setText(Html.fromHtml("대&nbsp;&nbsp;&nbsp;&nbsp;상 :  <font color='#000000'>" + targetName + "</font>"));

                    // Type 2 rows mark a post that has a voice recording with the voice icon.
                    String voiceUrl = JSONUtil.getString(itemViewHolder.rowDataObj, "cmt_voiceUrl", "");

                    // has voice
                    if (!FormatUtil.isNullorEmpty(voiceUrl)) {
                        itemViewHolder.img_voice_icon.setVisibility(View.VISIBLE);
                        itemViewHolder.img_voice_icon.setImageResource(R.drawable.ic_voice);
                    }

                    itemViewHolder.layout_reply_wrap.setVisibility(View.VISIBLE);
                    itemViewHolder.txt_reply_cnt.setText(String.valueOf(cmt_commentCount));

                    if (cmt_imgUrl != null && !FormatUtil.isNullorEmpty(cmt_imgUrl)) {

                        itemViewHolder.album_row_layout_wrap.setVisibility(View.VISIBLE);
                        itemViewHolder.album_loading_progress.setVisibility(View.VISIBLE);

                        // Type 2 images go through the same size-200 conversion as type 1, but the
                        // .wav check below decides whether a load happens at all.
                        String imageUrl = ImageUtil.convertImgUrl(cmt_imgUrl, 200);

                        // .wav 파일은 이미지 대신 음성 아이콘만 표시
                        if (imageUrl.indexOf(".wav") > -1) {
                            itemViewHolder.img_voice_icon.setVisibility(View.VISIBLE);
                            // Cancels any Glide request still targeting this recycled ImageView,
                            // so a load started for an earlier row cannot replace the placeholder
                            // set next.
                            Glide.clear(itemViewHolder.album_row_img);
                            itemViewHolder.album_row_img.setImageResource(R.drawable.img_noimg);
                            // The spinner was made visible above and no load runs for it here, so
                            // it must be hidden by hand.
                            itemViewHolder.album_loading_progress.setVisibility(View.GONE);
                        } else {
                            mGlideRequestManager.load(imageUrl).asBitmap().centerCrop().thumbnail(0.1f).error(R.drawable.img_noimg)
                                    .listener(new TongAcaApplication().GlideListener(itemViewHolder.album_loading_progress))
                                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                    .into(itemViewHolder.album_row_img);

                            if (cmt_imgCount > 0) {
                                itemViewHolder.txt_album_img_cnt.setVisibility(View.VISIBLE);
                                itemViewHolder.txt_album_img_cnt.setText("+" + cmt_imgCount);
                            }
                        }
                    }

                    break;

                case 4:
                    itemViewHolder.layout_alrim_section.setVisibility(View.VISIBLE);
                    itemViewHolder.txt_alrim_teacher_name.setText(writerName);
                    itemViewHolder.txt_alrim_class_name.setText(Html.fromHtml("대&nbsp;&nbsp;&nbsp;&nbsp;상 :  <font color='#000000'>" + targetName + "</font>"));

                    itemViewHolder.txt_contents.setVisibility(View.VISIBLE);
                    if (!FormatUtil.isNullorEmpty(cmt_contents)) {
                        itemViewHolder.txt_contents.setText(cmt_contents);
                    }

                    itemViewHolder.layout_reply_wrap.setVisibility(View.VISIBLE);
                    itemViewHolder.txt_reply_cnt.setText(String.valueOf(cmt_commentCount));

                    // alrimImportant equal to 1 marks the post as important, and any other value
                    // leaves the icon hidden.
                    if (cmt_isImportant == 1) {
                        itemViewHolder.icon_important.setVisibility(View.VISIBLE);
                    }

                    if (cmt_fileCount > 0) {
                        itemViewHolder.img_file_icon.setVisibility(View.VISIBLE);
                    }

                    if (cmt_linkCount > 0) {
                        itemViewHolder.img_link_icon.setVisibility(View.VISIBLE);
                    }

                    // Shows the attachment strip when either a file or a link icon is visible;
                    // otherwise it stays INVISIBLE from the reset.
                    if (cmt_fileCount > 0 || cmt_linkCount > 0) {
                        itemViewHolder.layout_attach_wrap.setVisibility(View.VISIBLE);
                    }

                    if (cmt_imgUrl != null && !FormatUtil.isNullorEmpty(cmt_imgUrl)) {

                        itemViewHolder.layout_img_wrap.setVisibility(View.VISIBLE);
                        itemViewHolder.loading_progress.setVisibility(View.VISIBLE);

                        String imgUrl = ImageUtil.convertImgUrl(cmt_imgUrl, 100);

                        mGlideRequestManager.load(imgUrl).asBitmap().centerCrop().thumbnail(0.1f).error(R.drawable.img_noimg)
                                .listener(new TongAcaApplication().GlideListener(itemViewHolder.loading_progress))
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(itemViewHolder.img_row_img);

                        if (cmt_imgCount > 0) {
                            itemViewHolder.txt_img_cnt.setVisibility(View.VISIBLE);
                            itemViewHolder.txt_img_cnt.setText("+" + cmt_imgCount);
                        }
                    }

                    break;

                case 41: //숙제
                    ((LinearLayout) itemViewHolder.layout_attach_wrap.getParent()).setVisibility(View.GONE);
                    itemViewHolder.layout_hw_section.setVisibility(View.VISIBLE);

                    itemViewHolder.txt_hw_teacher_name.setText(writerName);
                    itemViewHolder.txt_hw_class_name.setText(Html.fromHtml("대&nbsp;&nbsp;&nbsp;&nbsp;상 :  <font color='#000000'>" + targetName + "</font>"));

                    if (FormatUtil.isNullorEmpty(hwSubmitDate)) {
                        hwSubmitDate = "미지정";
                    }
                    itemViewHolder.txt_hw_submit_date.setText(hwSubmitDate);

                    if (!FormatUtil.isNullorEmpty(hwInfo)) {
                        // hwInfo holds the completed, not-completed and unchecked counts separated
                        // by / or ,. For example, 3/1/2 becomes 3,1,2 and splits into 3 completed,
                        // 1 not completed and 2 unchecked.
                        hwInfo = hwInfo.replaceAll("/", ",");

                        String[] arrHwInfo = hwInfo.split(",");

                        int hwOkCount = Integer.parseInt(arrHwInfo[0]);
                        int hwNotOkCount = Integer.parseInt(arrHwInfo[1]);
                        int hwNotCheckCount = Integer.parseInt(arrHwInfo[2]);

                        itemViewHolder.txt_check_hw_info.setVisibility(View.VISIBLE);

                        // Fills the three counts into the txt_hw_check_info string resource and
                        // parses the result as HTML, so the resource may contain markup.
                        Spanned p = AndroidExceptUtil.fromHtml(String.format(mContext.getString(R.string.txt_hw_check_info), hwOkCount, hwNotOkCount, hwNotCheckCount));

                        itemViewHolder.txt_check_hw_info.setText(p);
                        itemViewHolder.layout_hw_check_wrap.setVisibility(View.VISIBLE);

                    } else {
                        // Without hwInfo, the same summary is shown with all three counts at zero,
                        // so the check area is visible in both branches.
                        Spanned p = AndroidExceptUtil.fromHtml(String.format(mContext.getString(R.string.txt_hw_check_info), 0, 0, 0));
                        itemViewHolder.txt_check_hw_info.setText(p);
                        itemViewHolder.layout_hw_check_wrap.setVisibility(View.VISIBLE);
                    }

                    break;
            }

            // Both listeners capture the bind-time position and holder, and they read
            // mMyClickEventListener only on click, so a listener set after binding still receives
            // events; the receiver can use the clicked view v to tell a row click from a button
            // click.
            itemViewHolder.row_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMyClickEventListener != null) {
                        mMyClickEventListener.onRecyclerItemClickListener(v, position, itemViewHolder.rowDataObj);
                    }
                }
            });

            itemViewHolder.btn_hw_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMyClickEventListener != null) {
                        mMyClickEventListener.onRecyclerItemClickListener(v, position, itemViewHolder.rowDataObj);
                    }
                }
            });

            // Animates only rows the list has not reached before, as decided by setAnimation.
            setAnimation(holder.itemView, position);

        } else if (holder instanceof LoadingViewHolder) {
        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Animates a row only on its first trip down the list. For example, after binding 0 to 5,
        // lastPosition is 5; scrolling back to 3 plays nothing, and binding 6 plays the slide-in
        // animation.
        if (position > lastPosition) {
            // Uses the 350 ms slide-in-from-bottom animation, which setDuration applies in place
            // of the duration defined in the resource.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_in_bottom);
            animation.setDuration(350);
            viewToAnimate.startAnimation(animation);

            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the slot that getItemViewType may turn into the loading footer, so no
        // extra position is added for it.
        return mDataJsonArray.length();
    }

    @Override
    public int getItemViewType(int position) {
        // Converts the index to a 1-based position so that it can be compared with the count; with
        // 10 elements, position 9 gives 10 and becomes the loading footer unless isLastData is
        // true.
        int realPosition = position + 1;
        LogUtil.d("positionposition = " + realPosition + " / getItemCount() = " + getItemCount());
        LogUtil.d("isLastData = " + isLastData);
        if (isLastData) {
            LogUtil.d("getItemViewType = " + this.VIEW_TYPE_ITEM);
            return VIEW_TYPE_ITEM;
        } else {
            LogUtil.d("getItemViewType = " + (realPosition == getItemCount() ? 1 : 0));
            return realPosition == getItemCount() ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }
    }

    /**
     * Installs the caller's array as the new backing data and redraws every row without the layout
     * animation.
     */
    public void setItemDataArray(JSONArray jsonArray) {
        if (mDataJsonArray != null && mDataJsonArray.length() > 0) {
            mDataJsonArray = new JSONArray();
        }

        mDataJsonArray = jsonArray;
        notifyDataSetChanged();
    }

    /**
     * Installs the caller's array in the same way, but leaves the refresh to runLayoutAnimation so
     * that the rows slide in from the bottom as a group.
     */
    public void setItemDataArrayAnimation(JSONArray jsonArray, RecyclerView view) {
        if (mDataJsonArray != null && mDataJsonArray.length() > 0) {
            mDataJsonArray = new JSONArray();
        }

        mDataJsonArray = jsonArray;
        runLayoutAnimation(view);
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must trigger a notify afterwards
     * for the new row to appear.
     */
    public void addItemDataObject(JSONObject o) {
        if (mDataJsonArray == null) {
            mDataJsonArray = new JSONArray();
        }
        mDataJsonArray.put(o);
    }

    /**
     * Caches every view of row_alrim_list_item once per holder, so binds do no findViewById
     * lookups; rowDataObj holds the JSON of the row last bound to it.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public JSONObject rowDataObj;

        public RelativeLayout layout_tab;
        public TextView txt_tab_date;

        public LinearLayout row_layout;
        public TextView txt_open_type, txt_title;
        public View bottom_line;

        public LinearLayout layout_alrim_section;
        public TextView txt_alrim_class_name, txt_alrim_teacher_name;
        public ImageView icon_important;

        public TextView txt_contents;

        public LinearLayout layout_attach_wrap;
        public ImageView img_file_icon, img_link_icon, img_voice_icon; // row 파일 첨부 표시 아이콘

        public RelativeLayout layout_img_wrap;  // row 이미지 레이아웃 영역
        public MyImageView img_row_img;  //row 이미지
        public TextView txt_img_cnt;  //row 이미지 + 개수

        public RelativeLayout layout_reply_wrap;
        public TextView txt_reply_cnt; // row 답글 갯수

        public LinearLayout layout_hw_section; // row 숙제 레이아웃 영역
        public TextView txt_hw_class_name, txt_hw_teacher_name;
        public TextView txt_check_hw_info;
        public LinearLayout layout_hw_check_wrap;
        public TextView btn_hw_check;
        public TextView txt_hw_submit_date;

        public RelativeLayout album_row_layout_wrap;  // row 앨범 이미지 레이아웃 영역
        public MyImageView album_row_img;  //row 이미지
        public TextView txt_album_img_cnt;  //row 이미지 + 개수
        public ImageView imagePlayView;

        public RelativeLayout layout_like_wrap;
        public TextView txt_like_cnt; //row 좋아요 갯수

        public ProgressWheel loading_progress, album_loading_progress;

        /**
         * Each lookup casts to the widget type the bind code expects, so an ID in the layout must
         * keep that widget type or construction fails with a ClassCastException.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            layout_tab = (RelativeLayout) itemView.findViewById(R.id.layout_tab);
            txt_tab_date = (TextView) itemView.findViewById(R.id.txt_tab_date);

            row_layout = (LinearLayout) itemView.findViewById(R.id.row_layout);
            txt_open_type = (TextView) itemView.findViewById(R.id.txt_open_type);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);

            bottom_line = (View) itemView.findViewById(R.id.bottom_line);

            layout_alrim_section = (LinearLayout) itemView.findViewById(R.id.layout_alrim_section);
            txt_alrim_class_name = (TextView) itemView.findViewById(R.id.txt_alrim_class_name);
            txt_alrim_teacher_name = (TextView) itemView.findViewById(R.id.txt_alrim_teacher_name);

            txt_contents = (TextView) itemView.findViewById(R.id.txt_contents);

            loading_progress = (ProgressWheel) itemView.findViewById(R.id.loading_progress);

            icon_important = (ImageView) itemView.findViewById(R.id.icon_important);

            layout_attach_wrap = (LinearLayout) itemView.findViewById(R.id.layout_attach_wrap);
            img_file_icon = (ImageView) itemView.findViewById(R.id.img_file_icon);
            img_link_icon = (ImageView) itemView.findViewById(R.id.img_link_icon);
            img_voice_icon = (ImageView) itemView.findViewById(R.id.img_voice_icon);

            layout_img_wrap = (RelativeLayout) itemView.findViewById(R.id.layout_img_wrap);
            img_row_img = (MyImageView) itemView.findViewById(R.id.img_row_img);
            txt_img_cnt = (TextView) itemView.findViewById(R.id.txt_img_cnt);

            layout_reply_wrap = (RelativeLayout) itemView.findViewById(R.id.layout_reply_wrap);
            txt_reply_cnt = (TextView) itemView.findViewById(R.id.txt_reply_cnt);

            layout_hw_section = (LinearLayout) itemView.findViewById(R.id.layout_hw_section);
            txt_hw_class_name = (TextView) itemView.findViewById(R.id.txt_hw_class_name);
            txt_hw_teacher_name = (TextView) itemView.findViewById(R.id.txt_hw_teacher_name);
            txt_check_hw_info = (TextView) itemView.findViewById(R.id.txt_check_hw_info);
            layout_hw_check_wrap = (LinearLayout) itemView.findViewById(R.id.layout_hw_check_wrap);
            btn_hw_check = (TextView) itemView.findViewById(R.id.btn_hw_check);
            txt_hw_submit_date = (TextView) itemView.findViewById(R.id.txt_hw_submit_date);

            album_row_layout_wrap = (RelativeLayout) itemView.findViewById(R.id.album_row_layout_wrap);
            album_row_img = (MyImageView) itemView.findViewById(R.id.album_row_img);
            txt_album_img_cnt = (TextView) itemView.findViewById(R.id.txt_album_img_cnt);

            layout_like_wrap = (RelativeLayout) itemView.findViewById(R.id.layout_like_wrap);
            txt_like_cnt = (TextView) itemView.findViewById(R.id.txt_like_cnt);

            album_loading_progress = (ProgressWheel) itemView.findViewById(R.id.album_loading_progress);
            imagePlayView = (ImageView) itemView.findViewById(R.id.imgPlay);
        }
    }

    /**
     * Footer holder for the loading slot; onBindViewHolder binds nothing to it, so the spinner
     * shows as defined in load_more_progress.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressWheel progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressWheel) view.findViewById(R.id.load_more_progressbar);
        }
    }

    /**
     * Plays the bottom-up layout animation on a full refresh. The controller must be installed
     * before notifyDataSetChanged and scheduleLayoutAnimation so that the next layout pass
     * animates the new rows. The notify goes to the adapter attached to the given view, so that
     * view should be using this adapter.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();

        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_ani_from_bottom);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Stores the callback shared by the row and homework button click handlers, and passing null
     * silences both handlers.
     */
    public void setOnRecyclerItemClickListener(InterfaceSet.onMyRecycelerItemClickListener onMyClickEventListener) {
        mMyClickEventListener = onMyClickEventListener;
    }
}
