/*
 * Supplies a ViewPager with one zoomable PhotoView page for each image URL in the list it is
 * given. Each page is inflated on demand. Its URL is passed through MyImageView.convertImgUrl with
 * 720, then loaded by Glide at full size with a low-resolution preview, and a progress wheel is
 * hidden when the load ends either way. The converted URL is remembered per position, so
 * getSaveImageFullUrl returns exactly the address that was shown.
 */
package com.dranonia.tonglite.atv.community.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.MyImageView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;

public class ShowPageAdpaterV2 extends PagerAdapter {

    private ArrayList<String> mImgList = null;
    private Context mContext = null;
    /**
     * Filled by setImageView and keyed by page position; entries stay after a page is destroyed
     * and are overwritten when it is re-created.
     */
    private HashMap<Integer, String> mImgUrlMap = null;
    private RequestManager mGlideRequestManager;

    public ShowPageAdpaterV2(Context context, RequestManager requestManager, ArrayList<String> dataList) {
        this.mGlideRequestManager = requestManager;
        this.mImgList = dataList;
        this.mContext = context;
        this.mImgUrlMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return mImgList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The identity check works because instantiateItem returns the inflated page view itself
        // as the key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pager_item_detail_imagev2, container, false);
        PhotoView zoomImg = view.findViewById(R.id.zoomImg);
        ProgressWheel loadProgress = view.findViewById(R.id.loadingProgress);
        String url = mImgList.get(position);

        // An exception thrown while starting the load is shown as a toast, and the page is still
        // added, empty, so paging keeps working.
        try {
            setImageView(zoomImg, loadProgress, url, position);

        } catch (Exception e) {
            Alert.toastLong(mContext, "이미지 로딩에 실패하였습니다.");
            e.printStackTrace();
        }

        LogUtil.e("instantiateItem pos = " + position);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private void setImageView(PhotoView zoomImg, ProgressWheel loadProgress, String url, final int position) {

        url = MyImageView.convertImgUrl(url, 720);

        // Both callbacks return false, so Glide still applies its own result to the target, which
        // lets the error drawable appear on failure.
        RequestListener listener = new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                Alert.toastLong(mContext, (position + 1) + "번째 이미지를 불러오는데 실패하였습니다.");
                loadProgress.setVisibility(View.GONE);
                e.printStackTrace();
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFirstResource, boolean isFromMemoryCache) {
                loadProgress.setVisibility(View.GONE);
                return false;
            }
        };

        // SIZE_ORIGINAL keeps full resolution for zooming, and thumbnail(0.1f) first shows a copy
        // at a tenth of that size.
        mGlideRequestManager.load(url).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).thumbnail(0.1f).listener(listener).error(R.drawable.img_noimg).into(zoomImg);
        LogUtil.i("setImageView", "url : " + url);
        mImgUrlMap.put(position, url);
    }

    public String getSaveImageFullUrl(int position) {

        // Returns null for a position whose page has not been instantiated yet, or whose setup
        // threw before the URL was stored.
        return mImgUrlMap.get(position);
    }

}
