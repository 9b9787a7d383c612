/*
 * Shows customers as "type > user name" rows with a check icon, colours the part matching the
 * search, and reports row taps. filter decides whether a customer matches a search; the activity
 * runs it over its full list and passes the matches to an adapter. Rows are kept in an ArrayList
 * clone, which is shallow, so selection flags set on the Customer objects show here.
 */
package com.dranonia.tonglite.newversion.view.commnunity.help;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.newversion.model.HelpSelectCustomerVO;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.HangulUtils;
import com.dranonia.tonglite.util.LogUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

public class RcycleAdapterHelpSelect extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Null or empty means rows are drawn as plain text.
     */
    private String mSearchText;
    private itemClickListener mMyClickEventListener;
    /**
     * Null until the item constructor or setData runs. getItemCount reports 0 meanwhile.
     */
    private ArrayList<HelpSelectCustomerVO.Customer> arr;

    public RcycleAdapterHelpSelect(final Context context) {
        mContext = context;
    }

    /**
     * Matches when search occurs in the string HangulUtils.getHangulInitialSound derives from the
     * name or from the user name, given the search. The name is checked first. The row text shows
     * the user type and user name, not getMus_name.
     */
    public boolean filter(HelpSelectCustomerVO.Customer list, String search) {
        String name = list.getMus_name();
        String id = list.getU_userName();
        String nameinitialsound = HangulUtils.getHangulInitialSound(name, search);
        if (nameinitialsound.indexOf(search) >= 0) {
            return true;
        }

        String userinitialsound = HangulUtils.getHangulInitialSound(id, search);

        if (userinitialsound.indexOf(search) >= 0) {
            return true;
        }

        return false;
    }

    public RcycleAdapterHelpSelect(final Context context, ArrayList<HelpSelectCustomerVO.Customer> items) {
        mContext = context;
        // The clone keeps later changes to the caller's list out of this adapter.
        ArrayList<HelpSelectCustomerVO.Customer> temp = (ArrayList<HelpSelectCustomerVO.Customer>) items.clone();
        arr = temp;
        notifyDataSetChanged();
    }

    public boolean getselectItem(int position) {
        // Positions at or past the end give false instead of throwing.
        if (arr != null && arr.size() > position) {
            return arr.get(position).isSelected();
        }
        return false;
    }

    public HelpSelectCustomerVO.Customer getItem(int position) {
        if (arr != null && arr.size() > position) {
            return arr.get(position);
        }

        return null;
    }

    /**
     * Unlike the item constructor, this does not call notifyDataSetChanged, so the caller must
     * refresh the view.
     */
    public void setData(ArrayList<HelpSelectCustomerVO.Customer> items) {
        ArrayList<HelpSelectCustomerVO.Customer> temp = (ArrayList<HelpSelectCustomerVO.Customer>) items.clone();
        arr = temp;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_help_select, parent, false);
        ItemViewHolder item = new ItemViewHolder(itemView);
        return item;
    }

    public void setmSearchText(String mSearchText) {
        this.mSearchText = mSearchText;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemViewHolder) {

            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final HelpSelectCustomerVO.Customer temp = (HelpSelectCustomerVO.Customer) arr.get(position);
            itemHolder.ivselectCheck.setSelected(temp.isSelected());
            String test1 = temp.getUserType() + " > " + temp.getU_userName();
            if(FormatUtil.isNullorEmpty(mSearchText)){
                itemHolder.userInfo.setText(temp.getUserType() + " > " + temp.getU_userName());
            }else {
                // A null span means neither part matched, so plain text is used.
                SpannableString spanText = getSpannableText(test1, mSearchText, temp.getUserType(), temp.getU_userName());
                if (spanText == null) {
                    itemHolder.userInfo.setText(test1);
                } else {
                    itemHolder.userInfo.setText(spanText);
                }
            }

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMyClickEventListener != null) {
                        // Position and item are the ones captured at bind time.
                        mMyClickEventListener.onRecyclerItemClickListener(v, position, temp);
                    }
                }
            });


        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
        }

    }

    /**
     * Colours one run of fullname. A match in the user type is tried first and wins. Otherwise a
     * match in the user name is shifted past the type and " > ". Returns null if neither matches.
     */
    private SpannableString getSpannableText(String fullname, String search, String userType, String userName) {
        SpannableString spannableString = null;
        int section_color1 = AndroidExceptUtil.getColor(mContext, R.color.colorBaseTheme);

        // 이름은 "유형 > " 뒤에서 시작한다.
        int name_color1 = (userType + " > " ).length();
        int cnt = userName.length();


        String group_serch_result = HangulUtils.getHangulInitialSound(userType, search);
        int count = group_serch_result.indexOf(search);
        if (count >= 0) {
            LogUtil.d("getSpannableText_그룹명 걸림 " + group_serch_result);
            int one = count;
            int two = one + search.length();
            // Index from the derived string is used as-is in fullname. Example: search length 2
            // found at 1 colours characters 1 to 3.
            spannableString = new SpannableString(fullname);
            spannableString.setSpan(new ForegroundColorSpan(section_color1), one, two, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            group_serch_result = HangulUtils.getHangulInitialSound(userName, search);
            int searchcnt = group_serch_result.indexOf(search);
            if (searchcnt >= 0) {
                LogUtil.d("getSpannableText_원생명 걸림 " + group_serch_result);
                // Example: userType "원생" makes name_color1 2 + 3 = 5. A length-2 search found at 1
                // in the user name colours fullname 6 to 8.
                int one = searchcnt + name_color1;
                int two = one + search.length();
                spannableString = new SpannableString(fullname);
                spannableString.setSpan(new ForegroundColorSpan(section_color1), one, two, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;

    }

    @Override
    public int getItemCount() {
        return arr != null ? arr.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type. Holders are then never reused
        // between positions.
        return position;
    }


    public void setOnRecyclerItemClickListener(itemClickListener listener) {
        mMyClickEventListener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView userInfo;
        public ImageView ivselectCheck;

        public ItemViewHolder(View v) {
            super(v);
            userInfo = v.findViewById(R.id.userinfo);
            ivselectCheck = v.findViewById(R.id.row_select_icon);
        }

    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressWheel progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            progressBar = (ProgressWheel) v.findViewById(R.id.load_more_progressbar);
        }
    }

    /**
     * Receives the Customer bound to the tapped row as well as its position.
     */
    public interface itemClickListener {
        public void onRecyclerItemClickListener(View v, int position, HelpSelectCustomerVO.Customer vo);
    }
}
