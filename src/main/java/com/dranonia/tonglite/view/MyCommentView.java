/*
 * A ListView of EntityComment rows backed by its own ArrayAdapter subclass, whose rows an
 * SMakeView callback builds from the layout resource given to setViewMaker. Callers add or remove
 * comments through the view, which switches between itself and a separately held no-data view
 * based on the item count. The view also listens to its own scroll events to track whether it
 * rests at the top or bottom for IScollState. During touch drags it reports the scroll direction
 * to an OnDetectScrollListener once the first row has moved more than 50 pixels.
 */
package com.dranonia.tonglite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.newversion.model.EntityComment;
import com.dranonia.tonglite.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCommentView extends ListView implements IScollState, AbsListView.OnScrollListener {

	private GListAdapter mAdapter = null;
	private boolean mHasMore = true;
	private View mNoData = null;

	private int mResourceID;

	private SMakeView mMv = null;

	/**
	 * Scroll position flags updated in onScroll and exposed through isTop and isBottom; a list
	 * with no children counts as top.
	 */
	private boolean mIsTop = true;
	private boolean mIsBottom = false;
	
	/**
	 * True only while the latest touch event was a move, so scrolls that are not touch drags fire
	 * no direction callbacks.
	 */
	private boolean mIsTouchMove = false;
	
	/**
	 * Reference position for direction detection; it only advances after a change beyond the 50
	 * pixel threshold, so small moves add up until one passes it.
	 */
	private int oldTop;
	private int oldFirstVisibleItem;	
	private InterfaceSet.OnDetectScrollListener onDetectScrollListener;	
	
	public MyCommentView(Context context) {
		super(context);
		initialize();
	}

	public MyCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public MyCommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		setCacheColorHint(0);
		// Starts with an empty adapter so the list is usable at once; rows can only be drawn after
		// setViewMaker has supplied mMv and the layout.
		mAdapter = new GListAdapter(getContext(), new ArrayList<EntityComment>());
		setAdapter(mAdapter);
		setOnScrollListener(this);
	}
	
	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addHeaderView(View v) {
		// Detaching the adapter first lets a header be added after an adapter was set; setting it
		// again makes ListView wrap mAdapter with the new header.
		setAdapter(null);
		super.addHeaderView(v);
		setAdapter(mAdapter);
	}

	@Override
	public void addFooterView(View v) {
		setAdapter(null);
		super.addFooterView(v);
		setAdapter(mAdapter);
	}

	@Override
	public GListAdapter getAdapter() {
		return mAdapter;
	}

	public void addItems(ArrayList<EntityComment> items) {
		if (items != null && items.size() != 0) {
			for (int i = 0; i < items.size(); i++) {
				mAdapter.add(items.get(i));
			}
		}
		// Re-checks the empty state even when items is null or empty, so an empty first load shows
		// the no-data view.
		setNoDataVisibility(getCountAll() == 0 ? true : false);
	}

	public void setHasMore(boolean f) {
		this.mHasMore = f;
	}

	public boolean getHasMore() {
		return this.mHasMore;
	}

	public int getCountAll() {
		return mAdapter.getCount();
	}

	/**
	 * Besides clearing, this sets mHasMore back to true, as for a fresh list.
	 */
	public void removeAll() {
		mAdapter.clear();
		this.refreshDrawableState();
		mHasMore = true;

		setNoDataVisibility(true);
	}

	public EntityComment getItem(int position) {
		return mAdapter != null ? mAdapter.getItem(position) : null;
	}

	public void remove(EntityComment e) {
		mAdapter.remove(e);
		setNoDataVisibility(getCountAll() == 0 ? true : false);
	}

	/**
	 * With no mNoData view set, an empty list keeps its current visibility, but a non-empty one is
	 * still made visible.
	 */
	public void setNoDataVisibility(boolean isNoData) {
		if (isNoData) {
			if (mNoData != null) {
				mNoData.setVisibility(View.VISIBLE);
				setVisibility(View.GONE);
			}
		} else {
			if (mNoData != null) {
				mNoData.setVisibility(View.GONE);
			}
			setVisibility(View.VISIBLE);
		}
	}

	public void refresh() {
		mAdapter.notifyDataSetChanged();
		this.refreshDrawableState();
	}

	/**
	 * Replaces the adapter with a fresh empty one, which drops existing items; getView depends on
	 * the mResourceID and mMv stored here.
	 */
	public void setViewMaker(int resourceID, SMakeView mv) {
		setAdapter(null);
		mAdapter = new GListAdapter(getContext(), new ArrayList<EntityComment>());
		setAdapter(mAdapter);

		this.mResourceID = resourceID;
		this.mMv = mv;
	}

	public class GListAdapter extends ArrayAdapter<EntityComment> {

		public GListAdapter(Context context, List<EntityComment> objects) {
			super(context, 0, 0, objects);
		}

		@Override
		public View getView(int position, View covertView, ViewGroup parent) {
			// Reuses the recycled row or inflates mResourceID, then lets the SMakeView fill it in.
			return mMv.makeView(this, position, MyCommentView.this.inflateItemView(covertView, mResourceID), parent);
		}
	}

	public static interface SMakeView {
		public View makeView(GListAdapter adapter, int position, View covertView, ViewGroup parent);
	}

	public View inflateItemView(View covertView, int resoureID) {
		if (covertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates without a parent, so the root layout params of the item layout are not
			// applied.
			return inflater.inflate(resoureID, null);
		}
		return covertView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			mIsTouchMove = true;
		} else {
			mIsTouchMove = false;
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		View firstVisibleItemView = view.getChildAt(0);
		if (firstVisibleItemView == null) {
			mIsTop = true;
			return;
		}

		// Top means the first adapter row is showing and its top edge sits exactly at the top
		// padding.
		mIsTop = firstVisibleItem == 0 && firstVisibleItemView.getTop() == view.getPaddingTop();

		if (!mIsTop) {
			View view2 = view.getChildAt(view.getChildCount() - 1);
			if (view2 == null) {
				mIsBottom = true;
				return;
			}

			// Bottom means the last item is visible and the last child's bottom edge is inside the
			// bottom padding; it is forced false whenever the list is at the top.
			mIsBottom = (totalItemCount == (visibleItemCount + firstVisibleItem)
					&& view2.getBottom() <= (view.getHeight() - view.getPaddingBottom())) ? true : false;
		} else {
			mIsBottom = false;
		}
		
		// 터치로 스크롤한 경우에만 체크
		if (onDetectScrollListener != null && mIsTouchMove) {				
			onDetectedListScroll(view, firstVisibleItem);	
		}		
	}
	
	private void onDetectedListScroll(AbsListView view, int firstVisibleItem) {		
		View firsetView = view.getChildAt(0);
		
		int top = (firsetView == null) ? 0 : firsetView.getTop();
				
		LogUtil.test("top : "+ top +" / oldTop : "+ oldTop);
		LogUtil.test("top - oldTop = "+ (top - oldTop));
		
		// For example, a first row at top -20 with oldTop 40 gives a gap of -60, which passes the
		// threshold; with the same first row, onDownScrolling fires.
		int gap = top - oldTop;
		// 차이 50이상은 되어야 onUpScrolling, onDownScrolling 호출
		if (gap > 50 || gap < -50) {
			if (firstVisibleItem == oldFirstVisibleItem) {			
				// 아래로 이동			
				if (top > oldTop) {
					onDetectScrollListener.onUpScrolling();				
				}			
				// 위로 이동
				else if (top < oldTop) {
					onDetectScrollListener.onDownScrolling();
					
				}		
			}
			else {	
				// 아래 이동 (이전 position >> 1, 최신 position >> 0)
				if (firstVisibleItem < oldFirstVisibleItem) {
					onDetectScrollListener.onUpScrolling();
				}			
				// 위로 이동 (이전 position >> 0, 최신 position >> 1)
				else {
					onDetectScrollListener.onDownScrolling();
				}
			}
			// The baseline only moves after a callback has fired.
			this.oldTop = top;
			this.oldFirstVisibleItem = firstVisibleItem;
		}		
	}

	@Override
	public boolean isTop() {
		return mIsTop;
	}

	@Override
	public boolean isBottom() {
		return mIsBottom;
	}
	
	public void setOnDetectScrollListener(InterfaceSet.OnDetectScrollListener onDetectScrollListener) {
		this.onDetectScrollListener = onDetectScrollListener;
	}	
}
