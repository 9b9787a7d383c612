/*
 * Lists students with their homework status, binding each JSONObject in a JSONArray to a name and
 * a status text taken from its "finishYN" value. Data arrives through addAllItems, which refreshes
 * the list, or through appendItem, which does not. Selection lives in each row's "isRowSelected"
 * key: a row tap flips it, setSelectAll writes it on every row, and onBindViewHolder draws the
 * highlight from it. Taps reach the registered listener with the row's object after the flip.
 */
package com.dranonia.tonglite.adapter;

import android.graphics.Color;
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

public class RcycleAdapterHwCheck extends RecyclerView.Adapter<RcycleAdapterHwCheck.ViewHolder> {

    private JSONArray mDataJsonArray = new JSONArray();

    // 이벤트 처리를 위한 OnRecyclerItemClickListener
    private InterfaceSet.onMyRecycelerItemClickListener mMyClickEventListener;


    @Override
    public RcycleAdapterHwCheck.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hw_check, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RcycleAdapterHwCheck.ViewHolder holder, final int position) {
        // 이름, 결과.

        holder.row_txt_name.setText("");
        holder.row_txt_result.setText("");

        holder.rowDataObj = JSONUtil.getJSONObject(mDataJsonArray, position);

        boolean isRowSelect = JSONUtil.getBoolean(holder.rowDataObj, "isRowSelected", false);

        String name = JSONUtil.getString(holder.rowDataObj, "stName");
        String login = JSONUtil.getString(holder.rowDataObj, "finishYN");

        holder.row_txt_name.setText(name);

        // "Y" and "N" share one colour, and any other value shows the not-checked text in a
        // different colour.
        if (login.equals("Y")) {
            holder.row_txt_result.setText("완료");
            holder.row_txt_result.setTextColor(Color.parseColor("#8b98a6"));
        } else if (login.equals("N")) {
            holder.row_txt_result.setText("미완료");
            holder.row_txt_result.setTextColor(Color.parseColor("#8b98a6"));
        } else {
            holder.row_txt_result.setText("미검사");
            holder.row_txt_result.setTextColor(Color.parseColor("#8567d1"));
        }


        // The highlight comes only from the stored key, so the rebind after a tap is what makes
        // the change visible.
        holder.row_layout.setSelected(isRowSelect);

        holder.row_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing, including the selection flip.
                if (mMyClickEventListener != null) {
                    if (JSONUtil.getBoolean(holder.rowDataObj, "isRowSelected", false)) {
                        JSONUtil.put(holder.rowDataObj, "isRowSelected", false);
                    } else {
                        JSONUtil.put(holder.rowDataObj, "isRowSelected", true);
                    }
                    // Rebinds every row rather than updating this view, so the highlight is
                    // redrawn from the flipped key.
                    RcycleAdapterHwCheck.this.notifyDataSetChanged();

                    mMyClickEventListener.onRecyclerItemClickListener(view, position, holder.rowDataObj);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataJsonArray.length();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public JSONObject rowDataObj; //데이타

        public LinearLayout row_layout;
        public TextView row_txt_name;
        public TextView row_txt_result;


        public ViewHolder(View itemView) {
            super(itemView);

            row_layout = itemView.findViewById(R.id.row_layout);

            row_txt_name = itemView.findViewById(R.id.row_txt_name);
            row_txt_result = itemView.findViewById(R.id.row_txt_result);

        }
    }

    public void setOnRecyclerItemClickListener(InterfaceSet.onMyRecycelerItemClickListener clickListener) {
        mMyClickEventListener = clickListener;
    }

    public void addAllItems(JSONArray dataItems) {
        // A null argument empties the list instead of being stored.
        if (dataItems == null) {
            mDataJsonArray = new JSONArray();
        } else {
            mDataJsonArray = dataItems;
        }

        this.notifyDataSetChanged();
    }

    /**
     * Adds to the current array without notifying, so the caller must refresh the list; a null row
     * is ignored.
     */
    public void appendItem(JSONObject objRow) {
        if (objRow == null) return;

        mDataJsonArray.put(objRow);
    }

    /**
     * Sets every row's key to the given value and rebinds so that all highlights follow.
     */
    public void setSelectAll(boolean isSelectAll) {
        for (int i = 0; i < mDataJsonArray.length(); i++) {
            JSONObject jobj = JSONUtil.getJSONObject(mDataJsonArray, i);
            JSONUtil.put(jobj, "isRowSelected", isSelectAll);
        }

        this.notifyDataSetChanged();
    }


}
