/*
 * A ListView that keeps its rows as JSONObject items in its own ArrayAdapter, shows a separate
 * no-data view in place of itself when that adapter is empty, and tracks whether it is scrolled to
 * the top or the bottom. Callers install a row layout and an IMakeView through setViewMaker, then
 * feed items through the add methods, each of which recounts the adapter and toggles the no-data
 * view. onTouchEvent records whether the latest touch action was a move. onScroll uses that flag
 * so the direction listener fires only while a finger is moving, comparing the first child's top
 * edge with the offset stored at the last reported change.
 */
package com.dranonia.tonglite.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 기본 ListView에 빈 화면 표시 및 스크롤 상태 감지 기능을 포함하고 있는 Listview Control.
 */
public class MyListView extends ListView implements IScollState, AbsListView.OnScrollListener {

    // ==========================================================================//
    // Field
    // ==========================================================================//
    /** 리스트에 항목을 표시하기 위한 BaseAdapter */
    private GListAdapter mAdapter = null;
    /** List의 하단 항목을 추가적으로 표시할 수 있는 경우 적용 */
    private boolean mHasMore = true;
    /** 리스트에 데이타가 없는 경우, 표시 */
    private View mNoData = null;
    /**
     * Top and bottom flags are kept current by onScroll and read through isTop and isBottom; top
     * starts true because an empty list counts as being at the top.
     */
    private boolean mIsTop = true;
    private boolean mIsBottom = false;
    /**
     * True only while the most recent touch action was ACTION_MOVE; onScroll reports scroll
     * direction only when it is set.
     */
    private boolean mIsTouchMove = false;
    private InterfaceSet.OnDetectScrollListener onDetectScrollListener;
    /**
     * Builds each row view; set by setViewMaker and needed before the adapter renders any row,
     * since getView calls it directly.
     */
    private IMakeView mMv = null;

    // ==========================================================================//
    // Constructor
    // ==========================================================================//
    public MyListView(Context context) {
        super(context);
        initialize();
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    // ==========================================================================//
    // Method
    // ==========================================================================//
    private void initialize() {
        // A transparent cache hint lets the list's background show through while scrolling instead
        // of a solid fill.
        setCacheColorHint(Color.TRANSPARENT);
        // Starting with an empty adapter lets the add and count methods work even before
        // setViewMaker is called.
        mAdapter = new GListAdapter(getContext(), new ArrayList<JSONObject>());
        setAdapter(mAdapter);

        // The list listens to its own scroll events so the top and bottom flags stay current.
        this.setOnScrollListener(this);
    }

    /**
     * 조회 결과가 없는 경우 표시될 화면을 설장한다.
     *
     * @param noData
     */
    public void setNoData(View noData) {
        // The no-data view starts hidden; it is shown later only through setNoDataVisibility.
        mNoData = noData;
        if (mNoData != null)
            mNoData.setVisibility(View.GONE);
    }

    @Override
    protected void layoutChildren() {
        // Any exception from the base layout pass is printed and does not propagate out of
        // layoutChildren.
        try {
            super.layoutChildren();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addHeaderView(View v) {
        // The header is added while no adapter is set, and the same mAdapter is then reattached,
        // so its items are kept.
        setAdapter(null);
        super.addHeaderView(v);
        setAdapter(mAdapter);
    }

    @Override
    public void addFooterView(View v) {
        // Same detach, add and reattach order as addHeaderView, applied to a footer.
        setAdapter(null);
        super.addFooterView(v);
        setAdapter(mAdapter);
    }

    /**
     * Returns null for an empty list; otherwise the item at count - 1, for example index 4 when
     * five items are loaded.
     */
    public JSONObject getLastItem() {
        int len = getCountAll();
        if (len == 0)
            return null;

        return getAdapter().getItem(len - 1);
    }

    /**
     * Returns the inner adapter rather than any header or footer wrapper the base list may hold,
     * so positions used with it are item indexes, not list positions.
     */
    @Override
    public GListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 마지막 조회결과 내에 원하는 키에 저장된 데이타를 반환합니다.
     *
     * @param key
     *            키항목
     * @return 원하는 키에 저장된 데이타.
     */
    public String getPageNo(String key) {
        // A key that FormatUtil reports as null or empty, an empty list, or a key missing from the
        // last item all yield an empty string.
        if (FormatUtil.isNullorEmpty(key))
            return "";

        if (getCountAll() > 0) {
            JSONObject lastItem = mAdapter.getItem(getCountAll() - 1);
            return JSONUtil.getString(lastItem, key, "");
        } else {
            return "";
        }
    }

    /**
     * ListView에 항목을 추가합니다.
     *
     * @param item
     */
    public void addItem(JSONObject item) {
        mAdapter.add(item);
        // Each add method recomputes emptiness after inserting, so the no-data view hides as soon
        // as the first item arrives.
        setNoDataVisibility(getCountAll() == 0);
    }

    public void addItems(JSONObject... item) {
        for (int i = 0; i < item.length; i++) {
            mAdapter.add(item[i]);
        }
        setNoDataVisibility(getCountAll() == 0);
    }

    public void addItems(JSONArray jsonArray) {
        // A null or empty array adds nothing, but the no-data state is still refreshed.
        if (jsonArray != null && jsonArray.length() != 0) {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                mAdapter.add(JSONUtil.getJSONObject(jsonArray, i));
            }
        }
        setNoDataVisibility(getCountAll() == 0);
    }

    /**
     * Both branches reverse the array's order. With headAdd, each element is inserted at index 0,
     * so [a, b, c] becomes c, b, a ahead of the old rows. Otherwise the array is appended from its
     * last element, giving the old rows followed by c, b, a.
     */
    public void addItemsRevers(JSONArray jsonArray, boolean headAdd) {
        if (jsonArray != null && jsonArray.length() != 0) {
            int size = jsonArray.length();
            if (headAdd) {
                for (int i = 0; i < size; i++) {
                    mAdapter.insert(JSONUtil.getJSONObject(jsonArray, i), 0);
                }
            } else {
                for (int i = size - 1; i >= 0; i--) {
                    mAdapter.add(JSONUtil.getJSONObject(jsonArray, i));
                }
            }
        }
        setNoDataVisibility(getCountAll() == 0);
    }

    public void addItems(ArrayList<JSONObject> arrayList) {
        if (arrayList != null && arrayList.size() != 0) {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                mAdapter.add(arrayList.get(i));
            }
        }
        setNoDataVisibility(getCountAll() == 0);
    }

    /**
     * 다음번 자료 조회가 가능한지 여부를 설정한다.
     *
     * @param hasMore
     */
    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    public boolean getHasMore() {
        return mHasMore;
    }

    /**
     * Table에 표시된 항목의 전체 갯수를 반환합니다.
     *
     * @return 전체 항목의 갯수
     */
    public int getCountAll() {
        // Counts only adapter items; header and footer views are not included.
        return mAdapter.getCount();
    }

    /**
     * 리스트를 초기화합니다.
     */
    public void removeAll() {
        // Clearing also resets mHasMore to true and shows the no-data view, so the list is ready
        // for a fresh load.
        mAdapter.clear();
        refreshDrawableState();
        setHasMore(true);
        setNoDataVisibility(true);
    }

    public JSONObject getItem(int index) {
        if (mAdapter != null)
            return mAdapter.getItem(index);

        return null;
    }

    public void remove(JSONObject item) {
        mAdapter.remove(item);
        setNoDataVisibility(getCountAll() == 0);
    }

    /**
     * With visible true, the list hides itself and shows the no-data view only when one has been
     * set. With false, the no-data view is hidden and the list is always made visible.
     */
    public void setNoDataVisibility(boolean visible) {
        if (visible) {
            if (mNoData != null) {
                mNoData.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            }
        } else {
            if (mNoData != null) {
                mNoData.setVisibility(View.GONE);
            }
            MyListView.this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter holds the JSONObjects by reference, so in-place edits to them appear only after
     * notifyDataSetChanged.
     */
    public void refresh() {
        mAdapter.notifyDataSetChanged();
        refreshDrawableState();
    }

    // ==========================================================================//
    // BaseAdapter
    // ==========================================================================//
    public class GListAdapter extends ArrayAdapter<JSONObject> {
        /**
         * The resource and text-view ids are 0 because getView is overridden and does its own
         * inflation.
         */
        public GListAdapter(Context context, List<JSONObject> objects) {
            super(context, 0, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the list recycles a row, otherwise inflates mResourceID,
            // then lets the IMakeView fill the row.
            return mMv.makeView(this, position, inflateItemView(convertView,
                    mResourceID), parent);
        }

    }

    /**
     * Row layout resource inflated for each new row; set together with the row maker in
     * setViewMaker.
     */
    private int mResourceID;

    public void setViewMaker(int resourceID, IMakeView makeView) {
        // Replacing the adapter drops all current items, so setViewMaker has to be called before
        // items are added.
        setAdapter(null);
        mAdapter = new GListAdapter(getContext(), new ArrayList<JSONObject>());
        setAdapter(mAdapter);
        mResourceID = resourceID;
        mMv = makeView;
    }

    public interface IMakeView {
        View makeView(GListAdapter adpater, int position, View convertView,
                      ViewGroup parent);
    }

    /**
     * Inflates with a null parent, so the root layout parameters of the row layout file are not
     * applied.
     */
    public View inflateItemView(View convertView, int resourceID) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(resourceID, null);
        }
        return convertView;
    }

    // ==========================================================================//
    // Scroll
    // ==========================================================================//
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any action other than ACTION_MOVE, including up and cancel, clears the flag, so a fling
        // that continues after the finger lifts does not trigger direction callbacks.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_MOVE)
            mIsTouchMove = true;
        else
            mIsTouchMove = false;
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        boolean top = false;

        // With no children, the list is treated as at the top and the bottom flag keeps its
        // previous value.
        View v = view.getChildAt(0);
        if (v == null) {
            mIsTop = true;
            return;
        }

        // At the top means the first item is showing and its top edge sits exactly at the top
        // padding; a partly scrolled first row does not count.
        top = (firstVisibleItem == 0 && v.getTop() == view.getPaddingTop());

        mIsTop = top;
        if (!top) {
            // Bottom needs the last item on screen and the last child's bottom edge within the
            // bottom padding; for example, 20 items with first index 15 and 5 visible gives 15 + 5
            // == 20.
            View lv = view.getChildAt(view.getChildCount() - 1);
            if (lv == null) {
                mIsBottom = true;
                return;
            }
            mIsBottom = ((totalItemCount == (visibleItemCount + firstVisibleItem)) && (lv
                    .getBottom() <= (view.getHeight() - view.getPaddingBottom())));
        } else {
            // A list at the top is never reported at the bottom, even when all items fit on
            // screen.
            mIsBottom = false;
        }

        if (onDetectScrollListener != null && mIsTouchMove == true) {
            onDetectedListScroll(view, firstVisibleItem);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Offset and first position at the last reported direction change; both start at 0 and change
     * only when a callback fires.
     */
    private int oldTop;
    private int oldFirstVisibleItem;

    private void onDetectedListScroll(AbsListView view, int firstVisibleItem) {
        // Changes of 50 pixels or less in the first child's top edge are ignored, which filters
        // out small jitter between scroll events.
        int SCROLL_MAX_LIMIT = 50;
        int top = 0;

        View v = view.getChildAt(0);
        if (v != null) {
            top = v.getTop();
        }

        LogUtil.test("top : " + top + " / oldTop : " + oldTop);
        LogUtil.test("top - oldTop = " + (top - oldTop));

        if ((top - oldTop) > SCROLL_MAX_LIMIT
                || (top - oldTop) < -SCROLL_MAX_LIMIT) {
            // On the same first row, a larger top means the content moved down, which is reported
            // as scrolling up; when the first row changed, a lower index means up. Example: oldTop
            // 0 and top 60 on the same row gives 60 > 50 and onUpScrolling.
            if (firstVisibleItem == oldFirstVisibleItem) {
                if (top > oldTop) {
                    onDetectScrollListener.onUpScrolling();
                } else if (top < oldTop) {
                    onDetectScrollListener.onDownScrolling();
                }
            } else {
                if (firstVisibleItem < oldFirstVisibleItem) {
                    onDetectScrollListener.onUpScrolling();
                } else {
                    onDetectScrollListener.onDownScrolling();
                }
            }
            // The baseline moves only after a callback, so a slow drag accumulates until it passes
            // the limit.
            oldTop = top;
            oldFirstVisibleItem = firstVisibleItem;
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

    public void setOnDetectScrollListener(InterfaceSet.OnDetectScrollListener listener) {
        onDetectScrollListener = listener;
    }


}
