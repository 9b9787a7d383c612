/*
 * Shows a news feed of JSON rows in a RecyclerView, turning each JSONObject in mDataJsonArray into
 * a row with a type label, a colored category icon, an author line, a date, a title, text and an
 * optional image loaded through Glide. Data comes in through setItemDataArray, which swaps the
 * whole array and redraws, or through addItemDataObject, which appends without redrawing.
 * getItemViewType decides whether each position is a data row or the loading spinner at the end,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder fills data rows, wires the
 * click callback and slides a row in the first time a higher position is bound. The scroll
 * listener set up in the constructor only records and logs the layout manager's counts.
 */
package com.dranonia.tonglite.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranonia.tonglite.AppBarManager;
import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.ConfigurableRecyclerView;
import com.dranonia.tonglite.view.MyImageView;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.json.JSONArray;
import org.json.JSONObject;

public class RcycleAdapterNewsfeed extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private AppBarManager mAppBarManager;
    private RequestManager mGlideRequestManager;

    private InterfaceSet.onMyRecycelerItemClickListener mMyClickEventListener;

    /**
     * Backing data with one JSONObject per adapter position; getItemCount is its length, and when
     * the spinner is shown it takes the place of the last element.
     */
    private JSONArray mDataJsonArray;

    private boolean mIsExpand = true;

    //리사이클러뷰의 현재 전체의 아이템 개수를 구할 수 있습니다.
    private int totalItemCount;

    //스크롤이 끝났을 때 마지막으로 보여진 아이템 position 값을 구할 수 있습니다.
    private int lastVisibleItem;


    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder, so the two
     * values must stay distinct.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private boolean isLoading;
    private int visibleThreshold = 5;
    /**
     * When true, every position is a data row; when false, the last position is drawn as the
     * loading spinner instead of its data.
     */
    private boolean isLastData;

    /**
     * Only getItemViewType reads this flag, so rows that are already bound keep their type until
     * the RecyclerView asks again, for example after a notify call.
     */
    public void setLastData(boolean lastData) {
        isLastData = lastData;
    }

    public RcycleAdapterNewsfeed(Context context, RequestManager glideRequestManager, ConfigurableRecyclerView configrecyclerView) {
        this.mContext = context;
        this.mGlideRequestManager = glideRequestManager;
        mDataJsonArray = new JSONArray();

        // The view must already have a LinearLayoutManager when this adapter is built; the cast
        // throws ClassCastException for any other layout manager class, and the scroll listener
        // below reads its counts.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) configrecyclerView.getLayoutManager();

        configrecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Refreshed from the captured layout manager on every scroll callback, however
                // small the dy.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                LogUtil.d("kwm111_totalItemCount = " + totalItemCount);
                LogUtil.d("kwm111_lastVisibleItem = " + lastVisibleItem);

                LogUtil.d("kwm111_dy = " + dy + " / mIsExpand = " + mIsExpand);
            }
        });
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context replaces the one passed to the constructor, and setAnimation later
        // uses it to load the slide-in animation.
        mContext = parent.getContext();
        RecyclerView.ViewHolder viewHolder = null;

        // Only the two ids from getItemViewType are handled; any other viewType leaves viewHolder
        // null.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_newsfeed, parent, false);
            viewHolder = new ItemViewHolder(view);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_progress, parent, false);
            viewHolder = new LoadingViewHolder(view);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);

            // Holders are recycled, so the previous row's text, image-count badge and image area
            // are cleared first, and the steps below only re-show what this row has.
            itemViewHolder.txt_newsfeed_date.setText("");
            itemViewHolder.txt_newsfeed_teacher_name.setText("");
            itemViewHolder.txt_newsfeed_title.setText("");
            itemViewHolder.txt_newsfeed_contents.setText("");

            itemViewHolder.txt_newsfeed_img_cnt.setVisibility(View.GONE);
            itemViewHolder.layout_newfeed_img_wrap.setVisibility(View.GONE);

            itemViewHolder.loading_progress.setVisibility(View.VISIBLE);

            // Data rows only reach this point; when isLastData is false, the last position gets a
            // LoadingViewHolder and its element is never read here.
            itemViewHolder.rowDataObj = JSONUtil.getJSONObject(mDataJsonArray, position);

            int cd_userTypeID = JSONUtil.getInteger(itemViewHolder.rowDataObj, "cd_userTypeID", -1);

            int cd_communityTypeID = JSONUtil.getInteger(itemViewHolder.rowDataObj, "cd_communityTypeID", -1);

            int cmt_targetTypeID = JSONUtil.getInteger(itemViewHolder.rowDataObj, "cmt_targetTypeID", -1);

            String teacherName = JSONUtil.getString(itemViewHolder.rowDataObj, "teacherName");

            String userType = JSONUtil.getString(itemViewHolder.rowDataObj, "userType");

            String cmt_registDT = JSONUtil.getString(itemViewHolder.rowDataObj, "cmt_registDT");

            String cmt_contents = JSONUtil.getString(itemViewHolder.rowDataObj, "cmt_contents");

            String cmt_imgUrl = JSONUtil.getString(itemViewHolder.rowDataObj, "cmt_imgUrl");

            int cmt_imgCount = JSONUtil.getInteger(itemViewHolder.rowDataObj, "cmt_imgCount", -1);

            String cmt_title = JSONUtil.getString(itemViewHolder.rowDataObj, "cmt_title");

            // The label is the target-type text, one space, then the community-type text, both
            // mapped from the integer IDs; an ID of -1 still goes through both mappings.
            String typeStr = CommonUtil.getTargetTypeToString(cmt_targetTypeID) + " " + CommonUtil.getCommunityTypeToString(cd_communityTypeID);

            itemViewHolder.txt_neswfeed_type.setText(typeStr);

            // Only these IDs set a text color and an icon. For any other ID, both return to
            // what the layout first showed.
            switch (cd_communityTypeID) {
                case 1: {
                    itemViewHolder.txt_neswfeed_type.setTextColor(Color.parseColor("#be77e0"));
                    itemViewHolder.img_newsfeed_category.setImageResource(R.drawable.news_iconpurple);
                }
                break;

                case 4: {
                    itemViewHolder.txt_neswfeed_type.setTextColor(Color.parseColor("#ee9c00"));
                    itemViewHolder.img_newsfeed_category.setImageResource(R.drawable.news_iconorange);

                }
                break;

                case 41: {
                    itemViewHolder.txt_neswfeed_type.setTextColor(Color.parseColor("#8567d1"));
                    itemViewHolder.img_newsfeed_category.setImageResource(R.drawable.news_iconpink);

                }
                break;

                default: {
                    itemViewHolder.txt_neswfeed_type.setTextColor(itemViewHolder.defaultTypeColors);
                    itemViewHolder.img_newsfeed_category.setImageDrawable(itemViewHolder.defaultCategoryDrawable);
                }
                break;
            }

            // Joins the name and the user type with one space, so values A and B give "A B".
            teacherName = teacherName + " " + userType;
            itemViewHolder.txt_newsfeed_teacher_name.setText(teacherName);
            itemViewHolder.txt_newsfeed_date.setText(cmt_registDT);

            itemViewHolder.txt_newsfeed_title.setText(cmt_title);
            itemViewHolder.txt_newsfeed_contents.setText(cmt_contents);

            // The image area appears only when an image URL is present; otherwise it stays GONE
            // from the reset above.
            if (!FormatUtil.isNullorEmpty(cmt_imgUrl)) {
                String imgUrl = MyImageView.convertImgUrl(cmt_imgUrl, 100);
                // Glide loads the converted URL as a bitmap center-cropped to the view, shows a
                // thumbnail at 10% size first, shows img_noimg on error and caches the transformed
                // result on disk.
                mGlideRequestManager.load(imgUrl).asBitmap().centerCrop().thumbnail(0.1f)
                        .listener(new TongAcaApplication().GlideListener(itemViewHolder.loading_progress)) //리스너를 달아서 로딩이 끝나면 progressbar가 gone 되도록 한다
                        .error(R.drawable.img_noimg)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(itemViewHolder.img_newsfeed_image);

                // The badge shows only for a positive count, so 3 gives "+3", while 0 or -1 keeps
                // it hidden. It is only ever shown inside the image area.
                if (cmt_imgCount > 0) {
                    itemViewHolder.txt_newsfeed_img_cnt.setText("+" + String.valueOf(cmt_imgCount));
                    itemViewHolder.txt_newsfeed_img_cnt.setVisibility(View.VISIBLE);
                }
                itemViewHolder.layout_newfeed_img_wrap.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind. It reports the position and row object captured
            // at this bind and does nothing while no listener is registered.
            itemViewHolder.row_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mMyClickEventListener != null){
                        mMyClickEventListener.onRecyclerItemClickListener(view, position, itemViewHolder.rowDataObj);

                    }
                }
            });
            setAnimation(holder.itemView, position);

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
        }
    }

    /**
     * Highest position animated so far; it starts at -1 so that position 0 animates.
     */
    private int lastPosition = -1;

    /**
     * Animates a row only when its position is past every earlier one. For example, after
     * positions 0 to 7 have slid in, binding 5 again while scrolling up does nothing, while 8
     * animates and becomes the new lastPosition.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation slideIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_in_bottom);
            // Sets the duration to 350 ms whatever the animation resource says.
            slideIn.setDuration(350);
            viewToAnimate.startAnimation(slideIn);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // Counts every array element, including the one the loading spinner replaces at the end.
        return mDataJsonArray.length();
    }

    @Override
    public int getItemViewType(int position) {

        int rtnViewType = VIEW_TYPE_ITEM;
        // Positions start at 0, so pos equals getItemCount only for the last one. With 10 rows and
        // isLastData false, position 9 gives pos 10 and returns VIEW_TYPE_LOADING.
        int pos = position + 1;
        LogUtil.d("positionposition = " + pos + " / getItemCount() = " + getItemCount());

        if(isLastData == true){
            rtnViewType = VIEW_TYPE_ITEM;

        } else {
            //마지막 포지션에는 프로그래스바를 위한 뷰타입 반환
            if(pos == getItemCount()){
                rtnViewType =VIEW_TYPE_LOADING;
            }
        }

        return rtnViewType;
    }

    public void setAppBarManager(AppBarManager mAppBarManager) {
        this.mAppBarManager = mAppBarManager;
    }

    /**
     * Stores the caller's array reference itself, not a copy, then redraws every row; later
     * addItemDataObject calls append to that same array.
     */
    public void setItemDataArray(JSONArray srcDataJsonArray) {

        if(mDataJsonArray != null || mDataJsonArray.length() > 0){
            mDataJsonArray = new JSONArray();
        }
        this.mDataJsonArray = srcDataJsonArray;
        notifyDataSetChanged();
    }

    /**
     * Appends one row but does not notify the adapter, so the caller must call a notify method
     * before the RecyclerView shows it.
     */
    public void addItemDataObject(JSONObject jsonObject) {

        if(mDataJsonArray == null){
            mDataJsonArray = new JSONArray();
        }

        mDataJsonArray.put(jsonObject);
    }

    /**
     * Looks up the row's views once for each inflated view, so binding reuses the references
     * instead of searching again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout row_layout;
        public ImageView img_newsfeed_category;
        public TextView txt_neswfeed_type;
        public TextView txt_newsfeed_teacher_name;
        public TextView txt_newsfeed_date;
        public TextView txt_newsfeed_title;
        public TextView txt_newsfeed_contents;

        public RelativeLayout layout_newfeed_img_wrap;
        public MyImageView img_newsfeed_image;
        public TextView txt_newsfeed_img_cnt;

        public ProgressWheel loading_progress;

        /**
         * The row's JSON from the most recent bind, which the click listener receives.
         */
        public JSONObject rowDataObj;

        private ColorStateList defaultTypeColors;
        private Drawable defaultCategoryDrawable;

        public ItemViewHolder(View view) {
            super(view);
            row_layout = (LinearLayout) view.findViewById(R.id.row_layout);
            img_newsfeed_category = (ImageView) view.findViewById(R.id.img_newsfeed_category);
            txt_neswfeed_type = (TextView) view.findViewById(R.id.txt_neswfeed_type);
            // Read right after the lookup and before any bind changes the view, so these hold the
            // layout's own color and icon.
            defaultTypeColors = txt_neswfeed_type.getTextColors();
            defaultCategoryDrawable = img_newsfeed_category.getDrawable();
            txt_newsfeed_teacher_name = (TextView) view.findViewById(R.id.txt_newsfeed_teacher_name);
            txt_newsfeed_date = (TextView) view.findViewById(R.id.txt_newsfeed_date);
            txt_newsfeed_title = (TextView) view.findViewById(R.id.txt_newsfeed_title);
            txt_newsfeed_contents = (TextView) view.findViewById(R.id.txt_newsfeed_contents);

            layout_newfeed_img_wrap = (RelativeLayout) view.findViewById(R.id.layout_newfeed_img_wrap);
            img_newsfeed_image = (MyImageView) view.findViewById(R.id.img_newsfeed_image);
            txt_newsfeed_img_cnt = (TextView) view.findViewById(R.id.txt_newsfeed_img_cnt);

            loading_progress = (ProgressWheel) view.findViewById(R.id.loading_progress);

        }
    }

    /**
     * Holder for the load_more_progress layout used at the last position; binding sets nothing on
     * it.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressWheel progressBar;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = (ProgressWheel) itemView.findViewById(R.id.load_more_progressbar);
        }
    }

    /**
     * With a null listener, row clicks do nothing because of the check in the click handler.
     */
    public void setOnRecyclerItemClickListener(InterfaceSet.onMyRecycelerItemClickListener listener) {
        this.mMyClickEventListener = listener;
    }
}
