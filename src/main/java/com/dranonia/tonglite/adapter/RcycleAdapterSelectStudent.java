/*
 * Shows students by name with a selection icon. A tap flips the student's selected flag, redraws
 * the row and reports the tap to the optional listener. The shown list is a shallow copy of the
 * source list, so both hold the same ItemExpandVO objects. A flag set while the list is filtered
 * therefore stays set in the full list, and filter rebuilds the shown list from the source on each
 * call.
 */
package com.dranonia.tonglite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.databinding.RowSelectStudentBinding;
import com.dranonia.tonglite.model.ItemExpandVO;
import com.dranonia.tonglite.util.HangulUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 원생 선택 리스트. 행(row_select_student)을 누르면 선택 상태를 바꾼 뒤 리스너에 알린다.
 * mSearchListData 는 전달받은 전체 목록, mListData 는 검색으로 걸러져 보이는 목록이다.
 */
public class RcycleAdapterSelectStudent extends RecyclerView.Adapter<RcycleAdapterSelectStudent.StudentViewHolder> {

    private Context mContext;
    /**
     * Always an ArrayList of its own and never the source list, because filter clears it before
     * refilling it.
     */
    private List<ItemExpandVO> mListData;
    /**
     * Holds the caller's list by reference, so items the caller later adds to it appear on the
     * next filter call.
     */
    private List<ItemExpandVO> mSearchListData;
    private InterfaceSet.MyExpandEventListener mMyEventListener;

    public RcycleAdapterSelectStudent(Context context) {
        this.mContext = context;
        this.mListData = new ArrayList<ItemExpandVO>();
        this.mSearchListData = new ArrayList<ItemExpandVO>();
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowSelectStudentBinding binding = RowSelectStudentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new StudentViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final StudentViewHolder holder, int position) {
        final ItemExpandVO item = mListData.get(position);

        holder.binding.txtStuName.setText(item.name);
        // Set on every bind because a recycled holder keeps the previous row's icon state.
        holder.binding.rowSelectIcon.setSelected(item.isSelected());

        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 리스너가 새 선택 상태를 읽도록 먼저 바꾼다.
                item.setSelected(!item.isSelected());
                // Rebinding the row redraws the icon from the new flag.
                notifyItemChanged(holder.getAdapterPosition());

                if (mMyEventListener != null) {
                    // The position is taken from the holder at tap time and indexes the filtered
                    // list. With [A, B, C] filtered down to [C], tapping C reports 0.
                    mMyEventListener.onExpandItemClickListener(holder.getAdapterPosition(), 0, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public void setOnMyExpandItemOpenListener(InterfaceSet.MyExpandEventListener listener) {
        this.mMyEventListener = listener;
    }

    public void setLisetData(List<ItemExpandVO> list) {
        // A null list becomes an empty one so bind, count and filter never meet null. A non-null
        // list is kept by reference.
        mSearchListData = list != null ? list : new ArrayList<ItemExpandVO>();
        mListData = new ArrayList<ItemExpandVO>(mSearchListData);
        notifyDataSetChanged();
    }

    /**
     * 이름(초성 포함)에 검색어가 들어간 원생만 보인다. 빈 검색어는 전체 목록을 되돌린다.
     */
    public void filter(String charText) {
        mListData.clear();
        // charText must be non-null. An empty string restores the whole source list in its order.
        if (charText.length() == 0) {
            mListData.addAll(mSearchListData);
        } else {
            for (ItemExpandVO i : mSearchListData) {
                // 검색어는 소문자로 들어오므로 이름도 소문자로 비교한다.
                String name = i.name != null ? i.name.toLowerCase(Locale.getDefault()) : "";
                String iniName = HangulUtils.getHangulInitialSound(name, charText);
                // Matches anywhere in the text HangulUtils returns, not only at its start. For
                // example, a result of "xaby" matches "ab" because indexOf gives 1.
                if (iniName.indexOf(charText) >= 0) {
                    mListData.add(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    static class StudentViewHolder extends RecyclerView.ViewHolder {

        final RowSelectStudentBinding binding;

        StudentViewHolder(RowSelectStudentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
