/*
 * Shows a JSONArray of users by "mus_name" and keeps each row's selection in that row's own
 * "isRowSelected" key. A tap flips the key, sets the row view's selected state and passes the same
 * JSONObject to the listener. setSelectAll writes the key on every row. addAllItems keeps the
 * caller's array, so each of these writes also changes the caller's objects.
 */
package com.dranonia.tonglite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 반을 고른 뒤 원생을 선택하는 목록. 선택 여부는 행 객체의 "isRowSelected" 키에 둔다.
 */
public class RcycleAdapterUserList extends RecyclerView.Adapter<RcycleAdapterUserList.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty so the count is 0 before any data arrives.
     */
    private JSONArray mDataJsonArray = new JSONArray();

    // 이벤트 처리를 위한 OnRecyclerItemClickListener
    private InterfaceSet.onMyRecycelerItemClickListener mMyClickEventListener;

    public RcycleAdapterUserList(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_user_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // 리스트가 가진 객체 그대로 넘겨야 호출한 쪽의 선택 Set 이 같은 객체로 비교한다.
        holder.rowDataObj = JSONUtil.getJSONObject(mDataJsonArray, position);

        holder.row_txt_name.setText(JSONUtil.getString(holder.rowDataObj, "mus_name", ""));
        // A missing key reads as unselected. It is set on each bind because holders are recycled.
        holder.row_layout.setSelected(JSONUtil.getBoolean(holder.rowDataObj, "isRowSelected", false));

        holder.row_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the object last bound to this holder at tap time, not one captured at
                // bind.
                boolean isSelected = !JSONUtil.getBoolean(holder.rowDataObj, "isRowSelected", false);
                JSONUtil.put(holder.rowDataObj, "isRowSelected", isSelected);
                // Updates this view directly instead of notifying the adapter, so no rebind
                // happens.
                holder.row_layout.setSelected(isSelected);

                if (mMyClickEventListener != null) {
                    mMyClickEventListener.onRecyclerItemClickListener(view, holder.getAdapterPosition(), holder.rowDataObj);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataJsonArray.length();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Replaced on every bind; the click handler reads it at tap time.
         */
        public JSONObject rowDataObj; //데이타

        public LinearLayout row_layout;
        public TextView row_txt_name;

        public ViewHolder(View itemView) {
            super(itemView);

            row_layout = itemView.findViewById(R.id.row_layout);
            row_txt_name = itemView.findViewById(R.id.row_txt_name);
        }
    }

    public void setOnRecyclerItemClickListener(InterfaceSet.onMyRecycelerItemClickListener clickListener) {
        mMyClickEventListener = clickListener;
    }

    public void removeAllData() {
        // Swaps in a new empty array and leaves the caller's array untouched.
        mDataJsonArray = new JSONArray();
        this.notifyDataSetChanged();
    }

    /**
     * 받은 배열의 객체를 그대로 보관한다 (복사하지 않음).
     */
    public void addAllItems(JSONArray dataItems) {
        // dataItems must be non-null, because getItemCount calls length() on it.
        mDataJsonArray = dataItems;
        this.notifyDataSetChanged();
    }

    public void setSelectAll(boolean isSelectAll) {
        for (int i = 0; i < mDataJsonArray.length(); i++) {
            JSONObject jobj = JSONUtil.getJSONObject(mDataJsonArray, i);
            // Writes true or false alike, so this call both selects and clears all rows. The views
            // refresh through the notify below.
            JSONUtil.put(jobj, "isRowSelected", isSelectAll);
        }

        this.notifyDataSetChanged();
    }
}
