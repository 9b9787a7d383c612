/*
 * Shows a flat list of header and child rows in a RecyclerView, where tapping a header hides or
 * restores the child rows directly below it. mListData holds the rows currently visible, and
 * mItemIdList mirrors it index for index with each row's item id, so a header's current position
 * is found by id; both lists must change together. Hidden children are kept in the header item's
 * invisibleChildren list, and a null list means the header is expanded. addAllExpandItem must run
 * before any header tap or filter call, since it creates mItemIdList and the unfiltered copy
 * mSearchListData.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.model.ItemExpandVO;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.HangulUtils;
import com.dranonia.tonglite.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExpandClassUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes, also stored in ItemExpandVO.type; getItemViewType returns item.type, so
     * onCreateViewHolder and onBindViewHolder switch on the same value.
     */
    public static final int HEADER = 0;
    public static final int CHILD = 1;
    /**
     * Uses the header layout, but its arrow is fixed at 90 degrees and a tap never hides or
     * restores rows.
     */
    public static final int CHILD_LAYOUT_HEADER = 2;

    private Context mContext;
    private List<ItemExpandVO> mListData;
    private List<ItemExpandVO> mSearchListData;
    private InterfaceSet.MyExpandEventListener mMyEventListener;
    /**
     * Parallel to mListData: entry i is the item id of row i, kept in step by every insert and
     * remove in the header click handler.
     */
    private ArrayList<String> mItemIdList;

    /**
     * When 1, child rows show a selection icon and a tap toggles the item's selected flag; any
     * other value hides the icon.
     */
    private int mOpenType = -1;

    /**
     * mItemIdList and mSearchListData stay null until addAllExpandItem is called.
     */
    public ExpandClassUserAdapter(Context context, int openType) {
        this.mContext = context;
        this.mOpenType = openType;
        this.mListData = new ArrayList<ItemExpandVO>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // A viewType matching none of the three cases leaves the holder null.
        switch (viewType) {
            case HEADER: {

                LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.row_expand_list_header, parent, false);
                viewHolder = new HeaderViewHolder(view);

                break;
            }
            case CHILD: {

                LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.row_expand_list_child, parent, false);
                viewHolder = new ChildViewHolder(view);

                break;
            }

            case CHILD_LAYOUT_HEADER: {

                LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.row_expand_list_header, parent, false);
                viewHolder = new HeaderViewHolder(view);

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

                final HeaderViewHolder itemController = (HeaderViewHolder) holder;
                itemController.refferalItem = item;
                itemController.header_title.setText(item.name);

                // A null invisibleChildren means expanded, so the arrow is set to rest at 180
                // degrees; otherwise it rests at 0. Duration 0 makes the change instant, so
                // recycled rows do not visibly spin.
                if (item.invisibleChildren == null) {
                    rotateAnimToggle(true, itemController.btn_expand_toggle, 0);
                } else {
                    rotateAnimToggle(false, itemController.btn_expand_toggle, 0);
                }

                itemController.layout_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mMyEventListener != null) {

                            // isOpen is true when the header is currently collapsed, so the tap is
                            // about to expand it. The listener is told before the rows move, so
                            // the position it gets is the header's position before the change.
                            // Hiding and restoring happen even when no listener is set.
                            boolean isOpen = item.invisibleChildren == null ? false : true;
                            rotateAnimToggle(isOpen, itemController.btn_expand_toggle, 200);
                            mMyEventListener.onExpandItemOpenListener(isOpen, itemController.getAdapterPosition(), item);
                            mMyEventListener.onExpandItemClickListener(HEADER, itemController.getAdapterPosition(), item);
                        }

                        if (item.invisibleChildren == null) {
                            // collapse: move the following child rows into the header's hidden list
                            item.invisibleChildren = new ArrayList<ItemExpandVO>();
                            int count = 0;
                            // The position is looked up by id. Example: rows [H1, C1, C2, H2] with
                            // H1 at 0: the loop removes index 1 twice (C1, then C2), stops at H2,
                            // and calls notifyItemRangeRemoved(1, 2).
                            int pos = mItemIdList.indexOf(itemController.refferalItem.getItemId());
                            // Stops at the end of the list or at the first row whose type is not
                            // CHILD, so CHILD_LAYOUT_HEADER rows also end a group.
                            while (mListData.size() > pos + 1 && mListData.get(pos + 1).type == CHILD) {
                                item.invisibleChildren.add(mListData.remove(pos + 1));
                                mItemIdList.remove(pos + 1);
                                count++;
                            }
                            notifyItemRangeRemoved(pos + 1, count);
                        } else {
                            // expand: put the hidden children back after the header
                            int index = 1;

                            // Example: invisibleChildren [C1, C2] under a header at 0 go back in
                            // at 1 and 2; index ends at 3, so notifyItemRangeInserted(1, 2).
                            int pos = mItemIdList.indexOf(itemController.refferalItem.getItemId());
                            for (final ItemExpandVO i : item.invisibleChildren) {
                                mListData.add(pos + index, i);
                                mItemIdList.add(pos + index, i.getItemId());
                                index++;
                            }
                            notifyItemRangeInserted(pos + 1, index - 1);
                            // Setting the list back to null marks the header as expanded for the
                            // next tap and bind.
                            item.invisibleChildren = null;

                        }
                    }
                });
                break;
            }

            case CHILD: {

                final ChildViewHolder itemController = (ChildViewHolder) holder;

                if(mOpenType == 1){
                    itemController.child_title.setBackgroundColor(AndroidExceptUtil.getColor(mContext, R.color.expand_row_color));
                    itemController.child_select_icon.setVisibility(View.VISIBLE);
                } else {
                    itemController.child_select_icon.setVisibility(View.GONE);
                }

                // Holders are recycled, so the icon is cleared before the item's own selection is
                // applied.
                itemController.child_select_icon.setSelected(false);
                if(item.isSelected()){
                    itemController.child_select_icon.setSelected(true);
                }

                itemController.child_title.setText(item.name);
                itemController.child_title.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mMyEventListener != null) {

                            // The selection is stored on the model item, then the row is rebound
                            // through notifyItemChanged so the icon matches it.
                            if(mOpenType == 1){
                                if(item.isSelected()){
                                    item.setSelected(false);
                                } else {
                                    item.setSelected(true);
                                }
                                notifyItemChanged(itemController.getAdapterPosition());
                                LogUtil.d("item = " + item);
                            }

                            mMyEventListener.onExpandItemClickListener(CHILD, itemController.getAdapterPosition(), item);
                        }
                    }
                });
                break;
            }
            case CHILD_LAYOUT_HEADER: {

                final ItemExpandVO tempItem = item;

                final HeaderViewHolder itemController = (HeaderViewHolder) holder;
                // The arrow is rotated statically and never animated. A tap only reports to the
                // listener, passing CHILD as the row type.
                itemController.btn_expand_toggle.setRotation(90);
                itemController.header_title.setText(tempItem.name);
                itemController.header_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMyEventListener != null) {
                            mMyEventListener.onExpandItemClickListener(CHILD, itemController.getAdapterPosition(), item);
                        }
                    }
                });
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
     * Lowercases the query; an empty query restores every row from mSearchListData. Otherwise each
     * item's name is passed with the query to HangulUtils.getHangulInitialSound, and the item is
     * kept if the result contains the query. Headers and children are matched one by one by their
     * own names. notifyDataSetChanged is used because the change is arbitrary.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mListData.clear();
        if (charText.length() == 0) {
            mListData.addAll(mSearchListData);
        }
        else
        {
            int pos = 0;
            for (final ItemExpandVO i : mSearchListData)
            {
                // pos advances in step with the loop, so mSearchListData.get(pos) is the same item
                // as i.
                String iniName = HangulUtils.getHangulInitialSound(mSearchListData.get(pos).name, charText);
                LogUtil.d("filter iniName = " + iniName);

                if (iniName.indexOf(charText) >= 0)
                {
                    mListData.add(i);
                }
                pos++;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored. The caller's list becomes mListData by reference, so taps on headers
     * change that list too, while mSearchListData is a separate copy used for filtering.
     */
    public void addAllExpandItem(List<ItemExpandVO> mList){

        if(mList != null) {

            mItemIdList = new ArrayList<String>();

            this.mListData = mList;
            this.mSearchListData = new ArrayList<ItemExpandVO>(mList);
            for (int i = 0; i < mListData.size(); i++) {
                mItemIdList.add(mListData.get(i).getItemId());
            }

            LogUtil.e("mItemIdList(addAll) = " + mItemIdList);
            notifyDataSetChanged();
        }
    }


    /**
     * isOpen true turns the image from 0 to 180 degrees, false from 180 to 0, about its centre.
     * setFillAfter keeps the end angle, and a duration of 0 snaps the image straight to it.
     */
    public void rotateAnimToggle(boolean isOpen, ImageView img, int duation)
    {
        float startAngle = 0;
        float endAngle = 0;
        if(isOpen) {
            startAngle = 0;
            endAngle = 180;
        } else {
            startAngle = 180;
            endAngle = 0;
        }
        RotateAnimation animate = new RotateAnimation(startAngle, endAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animate.setFillAfter(true);
        animate.setDuration(duation);
        animate.setStartOffset(0);
        animate.setRepeatCount(0);
        animate.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.accelerate_interpolator));
        img.startAnimation(animate);
    }


    /**
     * refferalItem is set on each bind so the click handler can find the header's current position
     * by its item id.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout_header;
        public TextView header_title;
        public ImageView btn_expand_toggle;

        public ItemExpandVO refferalItem;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            layout_header = (LinearLayout) itemView.findViewById(R.id.layout_header);
            header_title = (TextView) itemView.findViewById(R.id.header_title);
            btn_expand_toggle = (ImageView) itemView.findViewById(R.id.btn_expand_toggle);
        }
    }

    private static class ChildViewHolder extends RecyclerView.ViewHolder {

        public TextView child_title;
        public ImageView child_select_icon;

        public ChildViewHolder(View itemView) {
            super(itemView);
            child_title = (TextView)itemView.findViewById(R.id.child_title);
            child_select_icon = (ImageView) itemView.findViewById(R.id.child_select_icon);
        }
    }

}
