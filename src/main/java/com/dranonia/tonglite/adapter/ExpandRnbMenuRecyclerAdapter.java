/*
 * Renders a side menu in a RecyclerView from ItemExpandVO rows whose JSON objects hold the menu
 * fields. Every row uses one layout that contains both a single-entry view and a two-entry view.
 * Each bind hides and blanks the whole row, then shows the single view for SINGLE and GROUP rows
 * or the dual view for DUAL rows, and shows the bottom view under the last row. setRnbRowMenu
 * replaces the list and appendListdata extends it, keeping mMenuRowData and mItemIdList in step.
 * Taps pass the position and the chosen entry's JSON object to the listener.
 */
package com.dranonia.tonglite.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.model.ItemExpandVO;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public  class ExpandRnbMenuRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	/**
	 * mMenuRowData is a full copy of mListData, remade on each list change; mItemIdList holds each
	 * row's item id in list order.
	 */
	private List<ItemExpandVO> mListData, mMenuRowData;
	private ArrayList<String> mItemIdList;
    private InterfaceSet.onMyRecycelerItemClickListener mMyEventListener;

	/**
	 * Row kinds stored in ItemExpandVO.type; GROUP rows are drawn like SINGLE ones but without the
	 * arrow icon.
	 */
	public static final int SINGLE = 0;
	public static final int DUAL = 1;
	public static final int GROUP = 2;
	
	
    /**
     * Starts with an empty list; setRnbRowMenu supplies the rows later.
     */
    public ExpandRnbMenuRecyclerAdapter(Context ctx) {
        mContext = ctx;
        mListData = new ArrayList<>();
        mItemIdList = new ArrayList<String>();
    }

    /**
     * Adopts the given list as mListData, so later appends also add to the caller's list.
     */
    public ExpandRnbMenuRecyclerAdapter(Context ctx,List<ItemExpandVO> listData) {
        mContext = ctx;
        mListData = listData;
        if(mListData == null) mListData = new ArrayList<ItemExpandVO>();

        mMenuRowData = new ArrayList<ItemExpandVO>();
        mMenuRowData.addAll(mListData);

        mItemIdList = new ArrayList<String>();
        for(int i=0;i<mListData.size();i++) {
        	mItemIdList.add(mListData.get(i).getItemId());
        }
        LogUtil.e("mItemIdList = " + mItemIdList);
    }

    /**
     * Replaces the whole menu, with null giving an empty one; the copy and id list are built
     * fresh, then every row is redrawn.
     */
    public void setRnbRowMenu(List<ItemExpandVO> data){
        mListData = data;
        if (mListData == null)
        {
            mListData = new ArrayList<>();
        }
        mMenuRowData = new ArrayList<ItemExpandVO>();
        mMenuRowData.addAll(mListData);
        mItemIdList = new ArrayList<String>();
        for(int i=0;i<mListData.size();i++) {
            mItemIdList.add(mListData.get(i).getItemId());
        }
        notifyDataSetChanged();
        LogUtil.e("mItemIdList = " + mItemIdList);
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        	RecyclerView.ViewHolder viewHolder = null;
        	LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Every view type inflates the same layout because each row carries both the
				// single and dual views, and binding chooses which one to show.
				View view = inflater.inflate(R.layout.row_rnb_menu_v2, parent, false);
				viewHolder = new RnbViewHolder(view);




        	return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ItemExpandVO item = mListData.get(position);


        RnbViewHolder rnbViewHolder = (RnbViewHolder) viewHolder;

        // A recycled holder may still show another row's views, texts and icon, so everything is
        // hidden and blanked before this row's kind turns its parts back on.
        rnbViewHolder.singleRowView.setVisibility(View.GONE);
        rnbViewHolder.iconSingleRow.setVisibility(View.GONE);
        rnbViewHolder.iconSingleArrow.setVisibility(View.GONE);
        rnbViewHolder.txtSingleRow.setText("");
        rnbViewHolder.iconSingleRow.setImageDrawable(AndroidExceptUtil.getDrawable(mContext, R.drawable.empty));

        rnbViewHolder.dualRowView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps each side's space in the layout when that side's menu
        // is missing.
        rnbViewHolder.txtDualRowLeft.setVisibility(View.INVISIBLE);
        rnbViewHolder.txtDualRowRight.setVisibility(View.INVISIBLE);
        rnbViewHolder.txtDualRowLeft.setText("");
        rnbViewHolder.txtDualRowRight.setText("");

        rnbViewHolder.bottomView.setVisibility(View.GONE);

        JSONObject dataObj = item.getJsonObject();
        JSONUtil.getString(dataObj, "tml_type");

        switch (item.type) {
            case SINGLE:
            case GROUP:
            {
                // The icon is found by name at run time: a tml_code of "Home" gives "rnb_ic_home".
                // getIdentifier returns 0 when no drawable has that name, and a null drawable
                // falls back to R.drawable.empty.
                final String SINGLE_ICON_PREFIX = "rnb_ic_";
                //Single

                JSONObject menuObj = dataObj;
                String menuName = JSONUtil.getString(menuObj, "tml_name");
                String menuCode = JSONUtil.getString(menuObj, "tml_code");
                String iconNm = SINGLE_ICON_PREFIX + menuCode.toLowerCase();

                int getId = mContext.getResources().getIdentifier(iconNm, "drawable", mContext.getPackageName());
                Drawable iconDrawable = AndroidExceptUtil.getDrawable(mContext, getId);
                if (iconDrawable == null)
                {
                    iconDrawable = AndroidExceptUtil.getDrawable(mContext, R.drawable.empty);
                }
                rnbViewHolder.iconSingleRow.setImageDrawable(iconDrawable);
                rnbViewHolder.txtSingleRow.setText(menuName);

                // The home entry gets no top margin. Every other entry gets the margin saved when
                // the holder was built, restored because a recycled holder may have been bound to
                // home before.
                if (menuCode.toLowerCase().equals("home"))
                {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rnbViewHolder.singleRowView.getLayoutParams();
                    lp.topMargin = 0;
                    rnbViewHolder.singleRowView.setLayoutParams(lp);
                }
                else
                {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rnbViewHolder.singleRowView.getLayoutParams();
                    lp.topMargin = rnbViewHolder.singleRowTopMargin;
                    rnbViewHolder.singleRowView.setLayoutParams(lp);
                }


                rnbViewHolder.singleRowView.setVisibility(View.VISIBLE);
                rnbViewHolder.iconSingleRow.setVisibility(View.VISIBLE);

                // Type 0 is SINGLE, so only SINGLE rows show the arrow and GROUP rows keep it
                // hidden.
                if (item.type == 0)
                {
                    rnbViewHolder.iconSingleArrow.setVisibility(View.VISIBLE);
                }
                else
                {
                    rnbViewHolder.iconSingleArrow.setVisibility(View.GONE);
                }


                rnbViewHolder.singleRowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mMyEventListener != null)
                        {
                            // The listener gets the position captured at bind time and the row's
                            // whole JSON object.
                            mMyEventListener.onRecyclerItemClickListener(view, position, item.getJsonObject());
                        }
                    }
                });
                break;
            }
            case DUAL: {
                //Dual
                JSONObject leftMenu = JSONUtil.getJSONObject(dataObj, "tml_left_menu");
                // Each side is shown and made clickable only when its JSON object is present and
                // non-empty; a tap passes that side's own object rather than the row's.
                if (!FormatUtil.isNullorEmpty(leftMenu))
                {
                    String leftMenuNm = JSONUtil.getString(leftMenu, "tml_name");
                    rnbViewHolder.txtDualRowLeft.setVisibility(View.VISIBLE);
                    rnbViewHolder.txtDualRowLeft.setText(leftMenuNm);

                    rnbViewHolder.txtDualRowLeft.setOnClickListener(view -> {
                        if (mMyEventListener != null)
                        {
                            mMyEventListener.onRecyclerItemClickListener(view, position, leftMenu);
                        }
                    });
                }
                JSONObject rightMenu = JSONUtil.getJSONObject(dataObj, "tml_right_menu");
                if (!FormatUtil.isNullorEmpty(rightMenu))
                {
                    String rightMenuNm = JSONUtil.getString(rightMenu, "tml_name");
                    rnbViewHolder.txtDualRowRight.setVisibility(View.VISIBLE);
                    rnbViewHolder.txtDualRowRight.setText(rightMenuNm);

                    rnbViewHolder.txtDualRowRight.setOnClickListener(view -> {
                        if (mMyEventListener != null)
                        {
                            mMyEventListener.onRecyclerItemClickListener(view, position, rightMenu);
                        }
                    });
                }
                rnbViewHolder.dualRowView.setVisibility(View.VISIBLE);
            }
                break;
        }
        // Only the last row shows the bottom view; with 5 rows it appears at position 4, and
        // earlier rows keep it GONE from the reset above.
        if (position + 1 == getItemCount())
        {
            rnbViewHolder.bottomView.setVisibility(View.VISIBLE);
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


    public void setOnRecyclerItemClickListener(InterfaceSet.onMyRecycelerItemClickListener myEventListener){
        this.mMyEventListener = myEventListener;
    }


    /**
     * Holds one inflated row's single and dual views plus the bottom view.
     */
    private static class RnbViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout singleRowView;
        public ImageView iconSingleRow;
        public TextView txtSingleRow;
        public ImageView iconSingleArrow;
        public RelativeLayout dualRowView;
        public TextView txtDualRowLeft;
        public TextView txtDualRowRight;
        public View bottomView;
        public int singleRowTopMargin;

        public RnbViewHolder(View itemView) {
            super(itemView);
            singleRowView = (RelativeLayout) itemView.findViewById(R.id.single_row_view);
            // Saves the layout's own top margin at inflation, before any bind zeroes it for the
            // home entry.
            singleRowTopMargin = ((ViewGroup.MarginLayoutParams) singleRowView.getLayoutParams()).topMargin;
            iconSingleRow = (ImageView) itemView.findViewById(R.id.icon_single_row);
            txtSingleRow = (TextView) itemView.findViewById(R.id.txt_single_row);
            iconSingleArrow = (ImageView) itemView.findViewById(R.id.icon_single_arrow);
            dualRowView = (RelativeLayout) itemView.findViewById(R.id.dual_row_view);
            txtDualRowLeft = (TextView) itemView.findViewById(R.id.txt_dual_row_left);
            txtDualRowRight = (TextView) itemView.findViewById(R.id.txt_dual_row_right);
            bottomView = itemView.findViewById(R.id.bottomView);
        }
    }


    // 리스트 append
    public void appendListdata(List<ItemExpandVO> list) {
        // Null or empty lists change nothing. Otherwise the rows go to the end, mMenuRowData is
        // remade as a full copy, and the new ids are appended before a full redraw.
        if (list != null) {
            int dataLen = list.size();
            if (dataLen > 0) {
                mListData.addAll(list);
                mMenuRowData = new ArrayList<ItemExpandVO>();
                mMenuRowData.addAll(mListData);
                for (int i = 0; i < dataLen; i++) {
                    mItemIdList.add(list.get(i).getItemId());
                }
                notifyDataSetChanged();
                LogUtil.e("mItemIdList appendListdata = " + mItemIdList);
            }
        }
    }
	
}
