/*
 * Shows a flat list of header and child rows in a RecyclerView, where tapping a header collapses
 * or re-expands the child rows that follow it. mListData is the visible list. mItemIdList mirrors
 * it index for index with item ids, so a header's current position can be found by its id.
 * mSearchListData is the full snapshot that filter() rebuilds the visible list from. Collapsing
 * moves children out of mListData into the header's invisibleChildren list, and a null
 * invisibleChildren marks an expanded header.
 */
package com.dranonia.tonglite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.model.ItemExpandVO;
import com.dranonia.tonglite.util.HangulUtils;
import com.dranonia.tonglite.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 메뉴 접기 펼치기 리사이클러 아답터
 * 
 *
 */
public class ExpandRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	private List<ItemExpandVO> mListData;
	/**
	 * Holds getItemId() of each entry in mListData at the same index; every insert or remove on
	 * mListData is repeated here so indexOf returns the row's current position.
	 */
	private ArrayList<String> mItemIdList;
    /**
     * Separate copy of the rows given at construction plus appended ones; filter() clears
     * mListData and refills it from here, so this list must not be the same object.
     */
    private List<ItemExpandVO> mSearchListData;
    private InterfaceSet.MyExpandEventListener mMyEventListener;


	/**
	 * View type codes; both onCreateViewHolder and onBindViewHolder switch on each item's type
	 * field against these values.
	 */
	public static final int HEADER = 0;
	public static final int CHILD = 1;
	public static final int CHILD_LAYOUT_HEADER = 2;

	
	
    /**
     * Keeps the given list itself as mListData, with null replaced by an empty list, so collapsing
     * and filtering also change the caller's list.
     */
    public ExpandRecyclerAdapter(Context ctx,List<ItemExpandVO> listData) {
        mContext = ctx;
        mListData = listData;
        if(mListData == null) mListData = new ArrayList<ItemExpandVO>();

        mSearchListData = new ArrayList<ItemExpandVO>();
        mSearchListData.addAll(mListData);

        mItemIdList = new ArrayList<String>();
        for(int i=0;i<mListData.size();i++) {
        	mItemIdList.add(mListData.get(i).getItemId());
        }
        LogUtil.e("mItemIdList = " + mItemIdList);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        	RecyclerView.ViewHolder viewHolder = null;
        	LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	switch (viewType) {
			case CHILD:
				View view = inflater.inflate(R.layout.row_expand_list_child, parent, false);
				viewHolder = new ChildViewHolder(view);
				break;

				// CHILD_LAYOUT_HEADER rows reuse the header layout and holder; binding turns their
				// arrow sideways and does not make them collapsible.
				case CHILD_LAYOUT_HEADER:
					View layoutHeaderView = inflater.inflate(R.layout.row_expand_list_header, parent, false);
					viewHolder = new HeaderViewHolder(layoutHeaderView);
						break;
				case HEADER:
					View headerView = inflater.inflate(R.layout.row_expand_list_header, parent, false);
					viewHolder = new HeaderViewHolder(headerView);

				break;



			}
        	return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The item's own type picks the branch; it matches getItemViewType, so the cast agrees
        // with the holder onCreateViewHolder built.
        final ItemExpandVO item = mListData.get(position);
        int vType = item.type;

        switch (vType) {
            case CHILD:
            	final ChildViewHolder childViewHolder = (ChildViewHolder) viewHolder;

            	childViewHolder.child_title.setText(item.name);
            	childViewHolder.child_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// getAdapterPosition() is read at click time because rows above may have
						// been collapsed or expanded since binding.
						if(mMyEventListener != null)mMyEventListener.onExpandItemClickListener(CHILD, childViewHolder.getAdapterPosition(), item);
					}
				});
            	
                break;
            case HEADER:
            	final HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            	// The click handler uses refferalItem's id to find the header's current index in
            	// mItemIdList.
            	headerViewHolder.refferalItem = item;
        		headerViewHolder.header_title.setText(item.name);
        	

                // Sets the arrow at once (duration 0): an expanded header (null invisibleChildren)
                // ends at 180 degrees and a collapsed one ends at 0.
                if(item.invisibleChildren == null){
                	rotateAnimToggle(true, headerViewHolder.btn_expand_toggle,0);
                }else{
                	rotateAnimToggle(false, headerViewHolder.btn_expand_toggle,0);
                }
        	
        	headerViewHolder.layout_header.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//헤더 아이템 클릭 이벤트 발생
					//문서 아이템의 접기/펼치기 이벤트 알림
					if(mMyEventListener != null){
						boolean isFlag;
						// isFlag is true when the header is collapsed now, so this tap expands it.
						// The arrow turns over 200 ms, and the open/close callback fires before
						// the click callback. Both happen only when a listener is set.
						if(item.invisibleChildren == null){
							isFlag = false;
						}else{
							isFlag = true;
						}
						rotateAnimToggle(isFlag, headerViewHolder.btn_expand_toggle,200);
						mMyEventListener.onExpandItemOpenListener(isFlag,headerViewHolder.getAdapterPosition(),item);
						mMyEventListener.onExpandItemClickListener(HEADER, headerViewHolder.getAdapterPosition(), item);
					}
					
					// The rows are moved whether or not a listener is set.
					if(item.invisibleChildren == null){
						//문서 아이템을 접기 실행(하위 메뉴 아이템 감춤기)
						int insertPosition = 0;
	                	item.invisibleChildren = new ArrayList<>();

	                	// Example: with a header at 3, children at 4 and 5, and another header at
	                	// 6, the loop removes index 4 twice, stores both children and reports the
	                	// removed range (4, 2).
	                	insertPosition = mItemIdList.indexOf(headerViewHolder.refferalItem.getItemId());
	                	int count = 0;
	                    // Stops at the end of the list or at the first row that is not CHILD, so
	                    // only the unbroken run of children directly under this header is taken.
	                    while(mListData.size() > insertPosition + 1 && mListData.get(insertPosition  +1).type == CHILD){
	                    	// Removing at the same index each pass pulls the next child into
	                    	// place; mItemIdList is trimmed in step so it stays aligned.
	                    	item.invisibleChildren.add(mListData.remove(insertPosition + 1));
	                    	mItemIdList.remove(insertPosition + 1);
	                        count++;
	                    }
	                    notifyItemRangeRemoved(insertPosition + 1, count);
					}else{
						//문서 아이템을 펼치기 실행(하위 메뉴 아이템 다시 보여주기)
						int insertPosition = 0;
						insertPosition = mItemIdList.indexOf(headerViewHolder.refferalItem.getItemId());
                        // Children go back in their saved order right after the header. index -
                        // insertPosition - 1 is the number reinserted: two children after header 3
                        // leave index at 6, giving the range (4, 2).
                        int index = insertPosition + 1;
                        for(ItemExpandVO i : item.invisibleChildren){
                            mListData.add(index, i);
                            mItemIdList.add(index, i.getItemId());
                            index++;
                        }
                        notifyItemRangeInserted(insertPosition + 1, index - insertPosition - 1);
                        // Null marks the header expanded again for the next bind and the next tap.
                        item.invisibleChildren = null;
					}
					
					
				}
			});
        	
        	break;
        	case CHILD_LAYOUT_HEADER:
				final HeaderViewHolder layoutHeaderViewHolder = (HeaderViewHolder) viewHolder;
				// 하위 헤더는 화살표를 옆으로 표시
				layoutHeaderViewHolder.btn_expand_toggle.setRotation(-90.0f);
				layoutHeaderViewHolder.header_title.setText(item.name);
				layoutHeaderViewHolder.layout_header.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//헤더 아이템 클릭 이벤트 발생
						if(mMyEventListener != null){
							mMyEventListener.onExpandItemClickListener(CHILD, layoutHeaderViewHolder.getAdapterPosition(), item);
						}



					}
				});

				break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row's stored type code, which onCreateViewHolder compares against the
        // constants above.
        return mListData.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }


    public void setOnMyExpandItemOpenListener(InterfaceSet.MyExpandEventListener myEventListener){
        this.mMyEventListener = myEventListener;
    }

    private static class ChildViewHolder extends RecyclerView.ViewHolder {
        public TextView child_title;

        public ChildViewHolder(View itemView) {
            super(itemView);
            child_title = (TextView) itemView.findViewById(R.id.child_title);
        }
    }

    /**
     * Serves both header kinds; refferalItem is only set when a HEADER row is bound.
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

	
    /**
     * Lowercases the query and rebuilds mListData from the snapshot. An empty query restores every
     * entry, and any other query keeps each entry whose HangulUtils result for its name contains
     * the query. The id list is then rebuilt and everything is redrawn.
     */
    public void filter(String charText) {
    	String iniName;
        charText = charText.toLowerCase(Locale.getDefault());
        mListData.clear();
        if (charText.length() == 0) {
        	for (ItemExpandVO wp : mSearchListData) {
        		// Every child is present again after restoring, so headers must be marked
        		// expanded; a leftover invisibleChildren list would make the next tap insert those
        		// children a second time.
        		if (wp.type == HEADER) wp.invisibleChildren = null;
        	}
        	mListData.addAll(mSearchListData);
        }
        else 
        {
            int count = 0;
            for (ItemExpandVO wp : mSearchListData)
            {
            	// count walks the snapshot in step with wp, so both refer to the same entry.
            	iniName = HangulUtils.getHangulInitialSound(mSearchListData.get(count).name, charText);//초성 풀네임 적용
                LogUtil.d("filter iniName = " + iniName);
            	if (iniName.indexOf(charText) >= 0) { 
	            	mListData.add(wp);
                }
            	count++;
            }
        }
        // Header clicks look up positions in mItemIdList, so it is rebuilt to match the filtered
        // rows.
        mItemIdList.clear();
        for(int i=0;i<mListData.size();i++) {
        	mItemIdList.add(mListData.get(i).getItemId());
        }
        notifyDataSetChanged();
    }


    public void rotateAnimToggle(boolean closeing, ImageView imgView, int animTime) { // 화살표 회전
		// Rotates about the image centre: 0 to 180 degrees when closeing is true, 180 to 0
		// otherwise. setFillAfter keeps the final angle, and animTime 0 applies it at once.
		float fromAngle = 0.0f;
		float toAngle = 0.0f;
		if(closeing){
			fromAngle = 0.0f;
			toAngle = 180.0f;
		}else{
			fromAngle = 180.0f;
			toAngle = 0.0f;
		}


		final RotateAnimation rotateAnimation = new RotateAnimation(fromAngle, toAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,  0.5f);
      
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(animTime);
        rotateAnimation.setStartOffset(0); //Animation 시작시 Offset 시간 주기
        rotateAnimation.setRepeatCount(0); //Animation 동작동안 발생할 repeat 횟수.
        Interpolator accelerateInterpolator = AnimationUtils.loadInterpolator(mContext, android.R.anim.accelerate_interpolator);
        rotateAnimation.setInterpolator(accelerateInterpolator); //Animation Interpolator 설정.
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        
        imgView.startAnimation(rotateAnimation);
	}

    // 리스트 append
    public void appendListdata(List<ItemExpandVO> list){
        // Null or empty input changes nothing. Otherwise the items are added to the end of the
        // visible list, the search snapshot and the id list, and then all rows are redrawn.
        final int DATA_SIZE = 0;
        if(list != null){
            int dataLen = list.size();
            if(dataLen > DATA_SIZE){
                mListData.addAll(list);
                // The appended items are added to the search copy so filter() also finds
                // them.
                mSearchListData = new ArrayList<ItemExpandVO>(mSearchListData);
                mSearchListData.addAll(list);
                for(int i=0;i<dataLen;i++) {
                	mItemIdList.add(list.get(i).getItemId());
                }
                notifyDataSetChanged();
                LogUtil.e("mItemIdList appendListdata = " + mItemIdList);                
            }

        }
    }
	
}
