/*
 * Shows exam results as a header row per entry, built from the item's JSON (name, rank out of
 * count, score out of 100 per detail, and a memo marker), followed by child rows drawn by
 * CustomGridRowView from each child's JSON. Header and child layouts come from the caller. Tapping
 * the memo icon or arrow hides or restores the children using the same scheme as
 * ExpandClassUserAdapter: mItemIdList mirrors mListData by item id, and invisibleChildren stores
 * the hidden rows. When a header expands, showMemoIndex marks its last child, which then shows its
 * memo. Taps on the name, rank or grade only notify the listener.
 */
package com.dranonia.tonglite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.model.ItemExpandVO;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.CustomGridRowView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpandGradeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int HEADER = 0;
    public static final int CHILD = 1;

    private Context mContext;
    private List<ItemExpandVO> mListData;
    private InterfaceSet.MyExpandEventListener mMyEventListener;
    private ArrayList<String> mItemIdList;

    private int mHeaderLayout;
    private int mChildLayout;
    /**
     * Adapter position of the one child row whose memo box is shown; -1 means none. It is set only
     * when a header expands.
     */
    private int showMemoIndex = -1;


    /**
     * Starts with empty lists, so addExpandItem can be used at once.
     */
    public ExpandGradeRecyclerAdapter(Context context, int headerLayout, int childLayout) {
        this.mListData = new ArrayList<>();
        this.mItemIdList = new ArrayList<>();
        this.mContext = context;
        this.mHeaderLayout = headerLayout;
        this.mChildLayout = childLayout;
    }

    /**
     * The given list is used by reference, and an id is recorded for each of its rows.
     */
    public ExpandGradeRecyclerAdapter(Context context, List<ItemExpandVO> itemList, int headerLayout, int childLayout) {
        this.mContext = context;
        this.mListData = itemList;
        this.mHeaderLayout = headerLayout;
        this.mChildLayout = childLayout;
        this.mItemIdList = new ArrayList<>();

        for (int i = 0; i < mListData.size(); i++) {
            mItemIdList.add(mListData.get(i).getItemId());
        }

        LogUtil.e("mItemIdList(ori) = " + mItemIdList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case HEADER: {

                LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(mHeaderLayout, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            }
            case CHILD: {

                LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(mChildLayout, parent, false);
                viewHolder = new ChildViewHolder(view);
                break;
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ItemExpandVO item = mListData.get(position);

        switch(item.type) {
            case HEADER: {

                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.refferalItem = item;

                JSONObject jsonObject = headerViewHolder.refferalItem.getJsonObject();

                String stName           = JSONUtil.getString(jsonObject, "stName");
                String stRank           = JSONUtil.getString(jsonObject, "stRank");
                String examStCount      = JSONUtil.getString(jsonObject, "examStCount");
                String stScore          = JSONUtil.getString(jsonObject, "stScore");
                String maxScore         = JSONUtil.getString(jsonObject, "maxScore");
                String stMemo           = JSONUtil.getString(jsonObject, "stMemo");
                JSONArray detailList    = JSONUtil.getJSONArray(jsonObject, "detailList");

                // Defaults to 1 when detailList is missing, so the maximum shown is 100. Example:
                // 3 detail entries give "stScore/300", and an empty array gives "/0".
                int iDetailLength = 1;
                if(detailList != null){
                    iDetailLength = detailList.length();
                }

                headerViewHolder.txt_group_name.setText(stName);
                headerViewHolder.txt_group_rank.setText(stRank + "/" + examStCount);
                headerViewHolder.txt_group_grade.setText(stScore + "/" + (iDetailLength * 100));

                // The memo icon's selected state shows whether a non-empty memo exists; it is set
                // both ways because holders are recycled.
                if(!FormatUtil.isNullorEmpty(stMemo)){
                    headerViewHolder.ic_group_memo.setSelected(true);
                } else {
                    headerViewHolder.ic_group_memo.setSelected(false);
                }

                // Hides or restores rows without telling mMyEventListener. It is attached to the
                // memo icon and the arrow area.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        boolean isOpen;
                        int count;

                        isOpen = item.invisibleChildren == null ? false : true;
                        // isOpen is true when the header is currently collapsed. The arrow
                        // animates before the rows change.
                        rotateAnimToggle(isOpen, headerViewHolder.ic_group_toggle, 200);

                        if (item.invisibleChildren == null) {
                            // collapse: move the following child rows into the header's hidden list
                            item.invisibleChildren = new ArrayList<ItemExpandVO>();
                            count = 0;

                            // Same removal walk as in ExpandClassUserAdapter: children directly
                            // after the header move into invisibleChildren until a non-CHILD row
                            // or the end is reached.
                            int pos = mItemIdList.indexOf(headerViewHolder.refferalItem.getItemId());
                            while (mListData.size() > pos + 1 && mListData.get(pos + 1).type == CHILD) {
                                item.invisibleChildren.add(mListData.remove(pos + 1));
                                mItemIdList.remove(pos + 1);
                                LogUtil.d("count = " + count);
                                count++;
                            }
                            notifyItemRangeRemoved(pos + 1, count);

                        } else {
                            // expand: put the hidden children back and show the memo on the last one
                            int index = 1;
                            int pos = mItemIdList.indexOf(headerViewHolder.refferalItem.getItemId());

                            for (final ItemExpandVO i : item.invisibleChildren) {
                                mListData.add(pos + index, i);
                                mItemIdList.add(pos + index, i.getItemId());
                                index++;
                            }

                            count = index - 1;
                            notifyItemRangeInserted(pos + 1, count);
                            // Points at the last restored child. Example: a header at 2 with 3
                            // hidden children puts them at 3, 4 and 5, so showMemoIndex is 5.
                            showMemoIndex = pos + count;
                            item.invisibleChildren = null;


                        }
                    }
                };

                // Only reports to the listener and leaves the rows unchanged. isOpen has the same
                // meaning as in the toggle listener.
                View.OnClickListener callbackListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mMyEventListener != null) {

                            boolean isOpen;
                            isOpen = item.invisibleChildren == null ? false : true;
                            mMyEventListener.onExpandItemOpenListener(isOpen, headerViewHolder.getAdapterPosition(), item);
                            mMyEventListener.onExpandItemClickListener(HEADER, headerViewHolder.getAdapterPosition(), item);
                        }
                    }
                };


                headerViewHolder.ic_group_memo.setOnClickListener(listener);
                headerViewHolder.btn_arrow_toggle.setOnClickListener(listener);
                headerViewHolder.txt_group_name.setOnClickListener(callbackListener);
                headerViewHolder.txt_group_grade.setOnClickListener(callbackListener);
                headerViewHolder.txt_group_rank.setOnClickListener(callbackListener);

                break;
            }

            case CHILD: {

                final ChildViewHolder childViewHolder = (ChildViewHolder) holder;
                childViewHolder.itemVo = item;

                JSONObject developObj = childViewHolder.itemVo.getJsonObject();
                childViewHolder.customGridRowView.setRowDataObj(developObj);

                // The memo text is cleared first because holders are recycled.
                childViewHolder.txt_memo.setText("");

                String stMemo = JSONUtil.getString(developObj, "stMemo");

                // The memo is shown only when this bind position equals showMemoIndex and the
                // child's stMemo is not empty; every other child hides it.
                if(!(position != showMemoIndex || FormatUtil.isNullorEmpty(stMemo))) {
                    childViewHolder.txt_memo.setText(stMemo);
                    childViewHolder.layout_memo.setVisibility(View.VISIBLE);
                } else {
                    childViewHolder.layout_memo.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mListData.get(position).type;
    }


    @Override
    public int getItemCount() {
        return mListData.size();
    }


    public void setOnMyExpandItemOpenListener(InterfaceSet.MyExpandEventListener listener) {
        this.mMyEventListener = listener;
    }

    /**
     * Reports the removal of the current row count before replacing both lists with new empty
     * ones; the old list object is left as it was.
     */
    public void clear(){
        notifyItemRangeRemoved(0, mListData.size());
        mItemIdList = new ArrayList<String>();
        mListData = new ArrayList<ItemExpandVO>();
    }

    /**
     * A null list is ignored. The list is adopted by reference and mItemIdList is rebuilt to match
     * it.
     */
    public void addAllExpandItem(List<ItemExpandVO> mList){

        if(mList != null) {
            mItemIdList = new ArrayList<String>();
            this.mListData = mList;
            for (int i = 0; i < mListData.size(); i++) {
                mItemIdList.add(mListData.get(i).getItemId());
            }

            LogUtil.e("mItemIdList(addAll) = " + mItemIdList);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the item and its id together so the two lists stay aligned, then redraws the whole
     * list.
     */
    public void addExpandItem(ItemExpandVO item){

        if(mListData != null & item != null) {
            mListData.add(item);
            mItemIdList.add(item.getItemId());

            LogUtil.e("mItemIdList(add) = " + mItemIdList);
            notifyDataSetChanged();
        }
    }



    /**
     * Same rotation as ExpandClassUserAdapter: true turns 0 to 180 degrees, false turns 180 to 0,
     * and fillAfter holds the end angle.
     */
    public void rotateAnimToggle(boolean isOpen, ImageView img, int duation)
    {
        float startAngle = 0;
        float endAngle   = 0;
        if(isOpen) {
            startAngle = 0;
            endAngle   = 180;
        } else {
            startAngle = 180;
            endAngle   = 0;
        }
        RotateAnimation animate = new RotateAnimation(startAngle, endAngle,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animate.setFillAfter(true);
        animate.setDuration(duation);
        animate.setStartOffset(0);
        animate.setRepeatCount(0);
        animate.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.accelerate_interpolator));
        img.startAnimation(animate);
    }


    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout_header;
        public TextView txt_group_name;
        public TextView txt_group_rank;
        public TextView txt_group_grade;
        public ImageView ic_group_memo;
        public ImageView ic_group_toggle;
        public RelativeLayout btn_arrow_toggle;
        public ItemExpandVO refferalItem;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            layout_header = (LinearLayout) itemView.findViewById(R.id.layout_header);
            txt_group_name = (TextView) itemView.findViewById(R.id.txt_group_name);
            txt_group_rank = (TextView) itemView.findViewById(R.id.txt_group_rank);
            txt_group_grade = (TextView) itemView.findViewById(R.id.txt_group_grade);
            ic_group_memo = (ImageView) itemView.findViewById(R.id.ic_group_memo);
            ic_group_toggle = (ImageView) itemView.findViewById(R.id.ic_group_toggle);
            btn_arrow_toggle = (RelativeLayout) itemView.findViewById(R.id.btn_arrow_toggle);
        }
    }

    /**
     * itemVo is set on each bind, and its JSON feeds both the grid row and the memo.
     */
    private static class ChildViewHolder extends RecyclerView.ViewHolder {

        public CustomGridRowView customGridRowView;
        public LinearLayout layout_memo;
        public TextView txt_memo;
        public ItemExpandVO itemVo;

        public ChildViewHolder(View itemView) {
            super(itemView);
            customGridRowView = (CustomGridRowView)itemView.findViewById(R.id.grid_row_1);
            layout_memo         = (LinearLayout) itemView.findViewById(R.id.layout_memo);
            txt_memo            = (TextView)itemView.findViewById(R.id.txt_memo);
        }
    }

}
