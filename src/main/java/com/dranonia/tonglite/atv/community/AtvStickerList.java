/*
 * Lists the users who left a sticker reaction, read from a JSON array string in the launching
 * intent. getBundle parses the array and reports whether one was built. init hands the array to
 * MyListView with this activity as the row maker. makeView then fills each row with the name and
 * user type, a circular profile image and a sticker icon.
 */
package com.dranonia.tonglite.atv.community;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.MyListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 앨범 게시물에 스티커(좋아요)를 남긴 사용자 목록
 */
public class AtvStickerList extends AtvBase implements MyListView.IMakeView {

    private MyListView mList = null;

    private JSONArray mLikeArray = null;

    @Override
    protected boolean getBundle() {
        LogUtil.intent("AtvStickerList", getIntent());

        // AtvDetail 의 두 버튼이 같은 목록을 BUNDLE_KEY_JSON / BUNDLE_KEY_NO 로 나눠 보낸다.
        String likeJson = getIntent().getStringExtra("BUNDLE_KEY_JSON");
        if (FormatUtil.isNullorEmpty(likeJson)) {
            likeJson = getIntent().getStringExtra("BUNDLE_KEY_NO");
        }
        mLikeArray = JSONUtil.createArray(likeJson);

        // Reports false when createArray yields null.
        return mLikeArray != null;
    }

    @Override
    protected void setView() {
        setView(R.layout.atv_sticker_list);
    }

    @Override
    protected void findView() {
        mList = (MyListView) findViewById(R.id.list_sticker);
    }

    @Override
    protected void init() {
        setTopTitle("좋아요");

        // Registers row_sticker_list and this activity, so makeView is called for each row.
        mList.setViewMaker(R.layout.row_sticker_list, this);
        mList.addItems(mLikeArray);
    }

    @Override
    protected void configureListener() {
        // 목록은 보기 전용, 상단 뒤로가기는 AtvBase 가 연결한다.
    }

    @Override
    public View makeView(MyListView.GListAdapter adapter, int position, View convertView, ViewGroup parent) {
        // convertView is used with no null check, so the list must hand over an already inflated
        // row_sticker_list view.
        JSONObject item = adapter.getItem(position);
        final ImageView imgProfile = (ImageView) convertView.findViewById(R.id.img_profile);
        ImageView imgSticker = (ImageView) convertView.findViewById(R.id.img_sticker);
        TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);

        //이름 + 직함
        txtName.setText(new StringBuilder().append(JSONUtil.getString(item, "userName", "")).append(" ").append(JSONUtil.getString(item, "userType", "")));

        // Cancels any Glide load still pending on this recycled view and shows the default image
        // first. This way an earlier row's photo cannot land here, and a row without a URL never
        // keeps an old photo.
        Glide.clear(imgProfile);
        imgProfile.setImageResource(R.drawable.no_img_profile);
        String userImgUrl = JSONUtil.getString(item, "u_imgUrl", "");
        if (!FormatUtil.isNullorEmpty(userImgUrl)) {
            // Values not starting with "http" (a test that https also passes) are paths rebuilt by
            // ImageUtil.convertImgUrl with 100. Full URLs are used as they are.
            if (!userImgUrl.startsWith("http")) {
                userImgUrl = ImageUtil.convertImgUrl(userImgUrl, 100);
            }

            // Loads a bitmap, showing a half-size thumbnail first and the default image as
            // placeholder and on error. The bitmap is center-cropped and set through a target that
            // wraps it in a circular, anti-aliased drawable.
            Glide.with(getContext()).load(userImgUrl).asBitmap().thumbnail(0.5f).error(R.drawable.no_img_profile).placeholder(R.drawable.no_img_profile).centerCrop().into(new BitmapImageViewTarget(imgProfile) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    circularBitmapDrawable.setAntiAlias(true);
                    imgProfile.setImageDrawable(circularBitmapDrawable);
                }
            });
        }

        // A missing cmtl_likeNumber counts as 1 and shows the like icon. Each value from 1 to 5
        // picks its own icon; for example, 3 shows ic_pop_moved.
        switch (JSONUtil.getInteger(item, "cmtl_likeNumber", 1)) {
            case 1:
                imgSticker.setImageResource(R.drawable.ic_pop_like);
                break;
            case 2:
                imgSticker.setImageResource(R.drawable.ic_pop_thanks);
                break;
            case 3:
                imgSticker.setImageResource(R.drawable.ic_pop_moved);
                break;
            case 4:
                imgSticker.setImageResource(R.drawable.ic_pop_great);
                break;
            case 5:
                imgSticker.setImageResource(R.drawable.ic_pop_fighting);
                break;
            default:
                // Resource 0 clears the icon for any other value, so a recycled row does not keep
                // the previous sticker.
                imgSticker.setImageResource(0);
                break;
        }

        return convertView;
    }
}
