/*
 * Shows one row per student for an attendance day, turning each JSONObject in a JSONArray into a
 * name, a number, a round photo, attendance badges and a memo button. Callers pass in the array
 * with setItemData and the viewed day with setSelectedDate. onBindViewHolder reads both, and
 * bottomCompareToDate uses the day to choose between planned and plain labels. Selection lives in
 * each row's "isRowSelect" key and in two flags: setSelectAll writes the key on every row and
 * makes binding follow mIsSelectAll, while toggleItemClick flips one row and makes binding follow
 * the per-row key from then on. Row and memo taps go to the registered listener along with the
 * row's JSONObject.
 */
package com.dranonia.tonglite.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.JSONUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class RcycleAdapterAttendDetail extends RecyclerView.Adapter<RcycleAdapterAttendDetail.ViewHolder> {

    /**
     * Rows in display order; the adapter writes the "isRowSelect" key into these same objects, so
     * selection changes show up in whatever array the caller passed.
     */
    private JSONArray mDataJsonArray = new JSONArray();

    /**
     * Taken from the parent in onCreateViewHolder; onBindViewHolder uses it for Glide and
     * resources, relying on RecyclerView creating a holder before it binds one.
     */
    private Context mContext;
    /**
     * Selection shown for every row while mIsSelectData is false; set by setSelectAll and reset by
     * clear.
     */
    private boolean mIsSelectAll = false;
    /**
     * When true, each row's own "isRowSelect" key decides its highlight instead of mIsSelectAll;
     * toggleItemClick sets it and setSelectAll clears it.
     */
    private boolean mIsSelectData = false;
    /**
     * Viewed day as text in yyyy.MM.dd form, parsed by bottomCompareToDate each time a dated label
     * is chosen.
     */
    private String mSelectDate;

    private HashSet<JSONObject> mSelectAllSet = new HashSet<>();


    private RequestManager mGlideRequestManager;


    // 이벤트 처리를 위한 OnRecyclerItemClickListener
    private InterfaceSet.onMyRecycelerItemClickListener mMyClickEventListener;


    @Override
    public RcycleAdapterAttendDetail.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attend_detail, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        mContext = parent.getContext();
        mGlideRequestManager = Glide.with(mContext);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RcycleAdapterAttendDetail.ViewHolder holder, final int position) {

        // 재사용되는 행의 표시 상태 초기화

        holder.txtStuName.setText("");
        holder.txtStuNumber.setText("[번호없음]");

        holder.txtAttDefault.setVisibility(View.GONE);

        holder.wrapIcSchool.setVisibility(View.GONE); //등교
        holder.wrapIcHome.setVisibility(View.GONE); //하교
        holder.wrapIcNoSchool.setVisibility(View.GONE); //결석
        holder.wrapIcAdd.setVisibility(View.GONE); //보강
        holder.wrapIcLate.setVisibility(View.GONE); //지각

        holder.icMemo.setVisibility(View.GONE);

        // Cancels any image request still pending for this view, so a slow load started for the
        // row this holder showed before cannot replace the photo bound here.
        Glide.clear(holder.imgStudentFace);
        holder.imgStudentFace.setImageResource(R.drawable.no_img_profile);

        // Rows are looked up by adapter position on each bind; holder.dataObj keeps the object so
        // the click handlers act on the row being shown.
        holder.dataObj = JSONUtil.getJSONObject(mDataJsonArray, position);

        boolean isRowSelect = JSONUtil.getBoolean(holder.dataObj, "isRowSelect", false);

        // The number label falls back to this placeholder unless "mus_attNumber" is non-empty.
        String stuNumber = "[번호없음]";
        JSONUtil.getString(holder.dataObj, "u_userNumber");
        String imgUrl = JSONUtil.getString(holder.dataObj, "mus_imgUrl");
        String stuName = JSONUtil.getString(holder.dataObj, "mus_name");
        String attNumber = JSONUtil.getString(holder.dataObj, "mus_attNumber");
        int ca_attendanceTypeId = JSONUtil.getInteger(holder.dataObj, "cd_attendanceTypeID");
        String ca_attendTime = JSONUtil.getString(holder.dataObj, "cd_attendanceTypeTime", "");
        int ca_isAdd = JSONUtil.getInteger(holder.dataObj, "ca_isAdd");
        int ca_isGoHome = JSONUtil.getInteger(holder.dataObj, "ca_isGoHome");
        String ca_GoHomeTime = JSONUtil.getString(holder.dataObj, "ca_GoHome_time", "");
        String memo = JSONUtil.getString(holder.dataObj, "attMemo");

        if (FormatUtil.isNullorEmpty(stuName)) {
            stuName = "이름이 없습니다.";
        }

        if (!FormatUtil.isNullorEmpty(attNumber)) {
            stuNumber = attNumber;
        }


        // setImage
        if (!FormatUtil.isNullorEmpty(imgUrl)) {
            // Values not starting with "http" are treated as paths and passed through
            // ImageUtil.convertImgUrl before loading.
            if (!imgUrl.startsWith("http")) {
                imgUrl = ImageUtil.convertImgUrl(imgUrl, 100);
            }

            // Loads a bitmap, showing a half-size thumbnail first and the default profile image
            // while loading or on error.
            Glide.with(mContext)
                    .load(imgUrl)
                    .asBitmap()
                    .thumbnail(0.5f)
                    .error(R.drawable.no_img_profile)
                    .placeholder(R.drawable.no_img_profile)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.imgStudentFace) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.imgStudentFace.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        holder.txtStuName.setText(stuName);
        holder.txtStuNumber.setText(stuNumber);

        // Example: after setSelectAll(true) every row is highlighted; one tap then sets
        // mIsSelectData, and rows follow their own keys, which setSelectAll already set to true,
        // so only the tapped row loses its highlight.
        if (mIsSelectData) {
            holder.rowItemLayout.setSelected(isRowSelect);
        } else {
            holder.rowItemLayout.setSelected(mIsSelectAll);
        }

        // 출결 유형별 아이콘 표시
        switch (ca_attendanceTypeId) {
            // Type 12 always shows the late badge with the planned label and hides the time,
            // whatever the viewed day.
            case 12: //지각예정
                holder.icLate.setText("지각예정");
                holder.txtLateTime.setVisibility(View.GONE);
                holder.wrapIcLate.setVisibility(View.VISIBLE);

                holder.icMemo.setVisibility(View.VISIBLE);
                holder.icMemo.setSelected(false);
                holder.txtLateTime.setText(ca_attendTime);
                break;

            case 1: //등교
                holder.wrapIcSchool.setVisibility(View.VISIBLE);

                holder.icMemo.setVisibility(View.VISIBLE);
                holder.icMemo.setSelected(false);
                holder.txtSchoolTime.setText(ca_attendTime);
                break;
            case 2: //지각
                // For type 2 the label depends on the viewed day: if it lies after the current
                // moment, the badge reads as planned and the time is hidden; otherwise the plain
                // late label and the time are shown.
                if (bottomCompareToDate() > 0) {
                    holder.icLate.setText("지각예정");
                    holder.txtLateTime.setVisibility(View.GONE);
                } else {
                    holder.icLate.setText("지각");
                    holder.txtLateTime.setVisibility(View.VISIBLE);
                }
                holder.wrapIcLate.setVisibility(View.VISIBLE);

                holder.icMemo.setVisibility(View.VISIBLE);
                holder.icMemo.setSelected(false);
                holder.txtLateTime.setText(ca_attendTime);
                break;
            case 3: //결석
                if (bottomCompareToDate() > 0) {
                    holder.icNoSchool.setText("결석예정");
                } else {
                    holder.icNoSchool.setText("결석");
                }
                holder.wrapIcNoSchool.setVisibility(View.VISIBLE);

                holder.icMemo.setVisibility(View.VISIBLE);
                holder.icMemo.setSelected(false);
                holder.txtNoSchoolTime.setText("");
                break;

            // Type 13 shows the absence badge with the planned label regardless of the day, unlike
            // type 3 above.
            case 13: //결석예정
                holder.icNoSchool.setText("결석예정");
                holder.wrapIcNoSchool.setVisibility(View.VISIBLE);

                holder.icMemo.setVisibility(View.VISIBLE);
                holder.icMemo.setSelected(false);
                holder.txtNoSchoolTime.setText("");
                break;
        }

        // The make-up flag is checked apart from the switch, so a row can show it alongside an
        // attendance-type badge.
        if (ca_isAdd == 1) {
            if (bottomCompareToDate() > 0) {
                holder.icAdd.setText("보강예정");
            } else {
                holder.icAdd.setText("보강");
            }
            holder.wrapIcAdd.setVisibility(View.VISIBLE);

            holder.icMemo.setVisibility(View.VISIBLE);
            holder.icMemo.setSelected(false);
        }

        // The going-home badge is likewise independent and carries its own time field.
        if (ca_isGoHome == 1) {
            holder.wrapIcHome.setVisibility(View.VISIBLE);

            holder.icMemo.setVisibility(View.VISIBLE);
            holder.icMemo.setSelected(false);
            holder.txtHomeTime.setText(ca_GoHomeTime);
        }

        // 출결 정보가 없으면 미처리 표시
        if ((ca_attendanceTypeId > 0) || (ca_isAdd == 1) || (ca_isGoHome == 1)) {
            holder.txtAttDefault.setVisibility(View.GONE);
        } else {
            holder.txtAttDefault.setVisibility(View.VISIBLE);
        }

        // The memo text rides on the button's tag, so a listener that receives this view can read
        // it.
        holder.icMemo.setTag(memo);

        // A non-empty memo shows the button in its selected state even when no badge is visible;
        // otherwise the button is visible but unselected when a badge was shown, and hidden when
        // none was.
        if (!FormatUtil.isNullorEmpty(memo)) {
            holder.icMemo.setVisibility(View.VISIBLE);
            holder.icMemo.setSelected(true);
        }

        holder.rowItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, tapping a row neither toggles selection nor reports
                // anything.
                if (mMyClickEventListener != null) {
                    // Selection is flipped before the listener runs, so the object it receives
                    // already holds the new "isRowSelect" value.
                    toggleItemClick(position, holder);
                    mMyClickEventListener.onRecyclerItemClickListener(v, position, holder.dataObj);
                }
            }
        });

        holder.icMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyClickEventListener != null) {
                    // Memo taps report the same position and object but leave selection unchanged;
                    // the view passed in lets the listener tell the two taps apart.
                    mMyClickEventListener.onRecyclerItemClickListener(v, position, holder.dataObj);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataJsonArray.length();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public JSONObject dataObj; //데이타

        public RelativeLayout rowItemLayout;
        public ImageView imgStudentFace;

        public TextView txtStuName;
        public TextView txtStuNumber;

        public TextView txtAttDefault;

        public LinearLayout wrapIcSchool; //등교
        public LinearLayout wrapIcHome; //하교
        public LinearLayout wrapIcNoSchool; //결석
        public LinearLayout wrapIcAdd; //보강
        public LinearLayout wrapIcLate; //지각

        public TextView icSchool;
        public TextView icNoSchool;
        public TextView icHome;
        public TextView icLate;
        public TextView icAdd;

        public TextView txtSchoolTime;
        public TextView txtNoSchoolTime;
        public TextView txtHomeTime;
        public TextView txtLateTime;

        public ImageButton icMemo;


        public ViewHolder(View itemView) {
            super(itemView);

            rowItemLayout = (RelativeLayout) itemView.findViewById(R.id.row_layout);

            imgStudentFace = itemView.findViewById(R.id.img_student_face);

            txtStuName = itemView.findViewById(R.id.txt_stu_name);
            txtStuNumber = itemView.findViewById(R.id.txt_stu_number);

            txtAttDefault = itemView.findViewById(R.id.txt_att_default); //미처리

            wrapIcSchool = itemView.findViewById(R.id.wrap_ic_school); //등교
            wrapIcHome = itemView.findViewById(R.id.wrap_ic_home); //하교
            wrapIcNoSchool = itemView.findViewById(R.id.wrap_ic_noschool); //결석
            wrapIcAdd = itemView.findViewById(R.id.wrap_ic_add); //보강
            wrapIcLate = itemView.findViewById(R.id.wrap_ic_late); //지각

            icSchool = itemView.findViewById(R.id.ic_school); //등교
            icNoSchool = itemView.findViewById(R.id.ic_noschool); //결석
            icHome = itemView.findViewById(R.id.ic_home); //하교
            icLate = itemView.findViewById(R.id.ic_late); //지각
            icAdd = itemView.findViewById(R.id.ic_add); //보강

            icMemo = itemView.findViewById(R.id.ic_memo); // 메모

            txtSchoolTime = itemView.findViewById(R.id.txt_school_time);
            txtHomeTime = itemView.findViewById(R.id.txt_home_time);
            txtLateTime = itemView.findViewById(R.id.txt_late_time);
            txtNoSchoolTime = itemView.findViewById(R.id.txt_noschool_time);

        }
    }


    /**
     * Resets the select-all flag and drops all rows; mIsSelectData keeps its value.
     */
    public void clear() {
        mIsSelectAll = false;
        mDataJsonArray = new JSONArray();
        this.notifyDataSetChanged();
    }

    /**
     * Flips one row's "isRowSelect" key and its highlight, then rebinds every row so the others
     * redraw under per-row selection now that mIsSelectData is true.
     */
    public void toggleItemClick(int position, ViewHolder holder) {
        mIsSelectData = true; // 데이터 선택으로 컨트롤

        boolean select = JSONUtil.getBoolean(holder.dataObj, "isRowSelect", false);
        if (select) {
            JSONUtil.put(holder.dataObj, "isRowSelect", false);
            holder.rowItemLayout.setSelected(false);
        } else {
            JSONUtil.put(holder.dataObj, "isRowSelect", true);
            holder.rowItemLayout.setSelected(true);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Writes the same key on every row as well as mIsSelectAll, so both selection modes agree and
     * a later single toggle starts from the all-selected or all-cleared state.
     */
    public void setSelectAll(boolean isSelectAll) {
        mIsSelectData = false; // 강제 선택으로 컨트롤

        mIsSelectAll = isSelectAll;

        for (int i = 0; i < mDataJsonArray.length(); i++) {
            JSONObject jobj = JSONUtil.getJSONObject(mDataJsonArray, i);
            JSONUtil.put(jobj, "isRowSelect", isSelectAll);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Keeps the caller's array itself and does not notify, so the caller must refresh the list
     * after setting data.
     */
    public void setItemData(JSONArray dataArray) {
        mDataJsonArray = dataArray;
    }

    /**
     * Must be set before rows of type 2 or 3, or rows with the make-up flag, are bound, since
     * their labels parse this value.
     */
    public void setSelectedDate(String selectDate) {
        mSelectDate = selectDate;
    }

    public void setOnRecyclerItemClickListener(InterfaceSet.onMyRecycelerItemClickListener clickListener) {
        mMyClickEventListener = clickListener;
    }

    /**
     * Compares the viewed day, parsed with the yyyy.MM.dd pattern, against the current moment; a
     * positive result means the viewed day lies later, which selects the planned labels.
     */
    private int bottomCompareToDate() {
        Date now = Calendar.getInstance().getTime();

        Date inputDate = FormatUtil.FormatStringGetDate(mSelectDate, "yyyy.MM.dd");

        return inputDate.compareTo(now);
    }


}
