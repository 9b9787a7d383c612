package com.dranonia.tonglite.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 게시물 확인/미확인 수신자 목록 (GetCommunityInfoLikeRead entity)
 */
public class RcycleAdapterReadUnReadUser extends RecyclerView.Adapter<RcycleAdapterReadUnReadUser.ViewHolder> {

    private Context mContext;
    private RequestManager mGlideRequestManager;
    private JSONArray mDataJsonArray = new JSONArray();

    public RcycleAdapterReadUnReadUser(Context context, RequestManager glideRequestManager) {
        mContext = context;
        mGlideRequestManager = glideRequestManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_read_unread_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        JSONObject rowDataObj = JSONUtil.getJSONObject(mDataJsonArray, position);

        // 원생 이름(mus_name)이 있으면 원생 이름, 없으면 사용자 이름
        String name = JSONUtil.getString(rowDataObj, "u_userName", "");
        String musName = JSONUtil.getString(rowDataObj, "mus_name", "");
        if (!FormatUtil.isNullorEmpty(musName)) {
            name = musName;
        }
        holder.row_txt_name.setText(name);

        holder.row_img_face.setImageResource(R.drawable.no_img_profile);
        String imgUrl = JSONUtil.getString(rowDataObj, "u_imgUrl", "");
        if (!FormatUtil.isNullorEmpty(imgUrl)) {
            if (!imgUrl.startsWith("http")) {
                imgUrl = ImageUtil.convertImgUrl(imgUrl, 100);
            }

            mGlideRequestManager.load(imgUrl).asBitmap().thumbnail(0.5f)
                    .error(R.drawable.no_img_profile).placeholder(R.drawable.no_img_profile).centerCrop()
                    .into(new BitmapImageViewTarget(holder.row_img_face) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.row_img_face.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return mDataJsonArray.length();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView row_img_face;
        public TextView row_txt_name;

        public ViewHolder(View itemView) {
            super(itemView);

            row_img_face = itemView.findViewById(R.id.row_img_face);
            row_txt_name = itemView.findViewById(R.id.row_txt_name);
        }
    }

    /**
     * 목록 교체
     */
    public void addAllItems(JSONArray dataItems) {
        if (dataItems == null) {
            mDataJsonArray = new JSONArray();
        } else {
            mDataJsonArray = dataItems;
        }

        this.notifyDataSetChanged();
    }

    /**
     * 다음 페이지 항목 추가
     */
    public void appendItem(JSONObject objRow) {
        if (objRow == null) return;

        mDataJsonArray.put(objRow);
        this.notifyItemInserted(mDataJsonArray.length() - 1);
    }
}
