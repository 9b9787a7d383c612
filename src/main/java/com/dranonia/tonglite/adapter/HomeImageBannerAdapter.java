/*
 * Backs an endlessly scrolling banner pager. getCount reports Integer.MAX_VALUE, and
 * instantiateItem folds each position onto the real banner count, or takes a random index when
 * random mode is "Y". The constructor keeps the image and link arrays of the first
 * liteBannerEntity, and both arrays are read at the same folded index. A tap fills the
 * {u_appNumber}, {s_schoolID} and {u_userNumber} placeholders in the link from stored user and
 * school info and opens the result with ACTION_VIEW.
 */
package com.dranonia.tonglite.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.view.MyImageView;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeImageBannerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private JSONObject mUserInfo;
	private JSONObject mSchoolInfo;
	/**
	 * Random order is used only when this is exactly "Y".
	 */
	private String randomYN = "N";
	/**
	 * Parallel arrays: entry n of imageUrlEntity is the picture and entry n of imageLinkUrlEntity
	 * is its link.
	 */
	private JSONArray imageUrlEntity, imageLinkUrlEntity;

	public HomeImageBannerAdapter(Activity activity, JSONObject bannerInfo) {

		this.mContext = activity;
		mInflater = LayoutInflater.from(mContext);
		mUserInfo = SPUtil.getInstance().getInternalUserInfo(mContext);
		mSchoolInfo = SPUtil.getInstance().getInternalSchoolInfo(mContext);

		JSONArray liteBannerOption = JSONUtil.getJSONArray(bannerInfo, "liteBannerOption");
		JSONUtil.getJSONObject(liteBannerOption, 0);

		JSONArray liteBannerEntity = JSONUtil.getJSONArray(bannerInfo, "liteBannerEntity");
		// Only the first banner entity is used.
		JSONObject bannerEntityObj = JSONUtil.getJSONObject(liteBannerEntity, 0);

		imageUrlEntity = JSONUtil.getJSONArray(bannerEntityObj, "imageUrlEntity");
		imageLinkUrlEntity = JSONUtil.getJSONArray(bannerEntityObj, "imageLinkUrlEntity");

	}

	/**
	 * The count comes from the link array, so the image array needs at least as many entries, and
	 * the link array must be non-empty because instantiateItem divides by this count.
	 */
	public int getRealCount() {
		return imageLinkUrlEntity.length();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// With 3 banners, position 7 maps to 7 % 3 = 1.
		int realPosition = position % getRealCount();

		// In random mode the folded index is replaced by the value CommonUtil returns for the real
		// count.
		if (randomYN.equals("Y"))
			realPosition = CommonUtil.getRanomNumberExceptPreNnum(mContext, getRealCount());

		// Copied into a variable that is never reassigned, so the click listener can capture it.
		int finalPosition = realPosition;

		LogUtil.d("rolling index : " + finalPosition);
		JSONObject cur_Obj = JSONUtil.getJSONObject(imageUrlEntity, finalPosition);
		String imageUrl = JSONUtil.getString(cur_Obj, "imageUrl");

		View v = mInflater.inflate(R.layout.item_home_img_banner, null);
		MyImageView homeBannerImg = (MyImageView) v.findViewById(R.id.homeBannerImg);
		ProgressWheel homeBannerPgbWheel = (ProgressWheel) v.findViewById(R.id.homeBannerPgbWheel);
		homeBannerImg.setImageURL_HighValue(imageUrl);

		// The wheel is hidden at once rather than tracking the image load.
		homeBannerPgbWheel.setVisibility(View.GONE);

		homeBannerImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Read at tap time with the same index as the image, so the link matches the
				// picture shown.
				JSONObject linkObj = JSONUtil.getJSONObject(imageLinkUrlEntity, finalPosition);

				if (!FormatUtil.isNullorEmpty(linkObj)) {

					String imageLinkUrl = JSONUtil.getString(linkObj, "imageLinkUrl");

					String u_appNumber = JSONUtil.getString(mUserInfo, "u_appNumber", "");
					String s_schoolID = JSONUtil.getString(mSchoolInfo, "s_schoolID", "");
					// Missing values default to "", which erases that placeholder;
					// "...?id={s_schoolID}" with s_schoolID "A1" becomes "...?id=A1". u_userNumber
					// is read from the school info, not the user info.
					String u_userNumber = JSONUtil.getString(mSchoolInfo, "u_userNumber", "");

					if (imageLinkUrl.contains("{u_appNumber}"))
						imageLinkUrl = imageLinkUrl.replace("{u_appNumber}", u_appNumber);

					if (imageLinkUrl.contains("{s_schoolID}"))
						imageLinkUrl = imageLinkUrl.replace("{s_schoolID}", s_schoolID);

					if (imageLinkUrl.contains("{u_userNumber}"))
						imageLinkUrl = imageLinkUrl.replace("{u_userNumber}", u_userNumber);

					// ACTION_VIEW lets the system choose an app, such as a browser, to open the
					// URL.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageLinkUrl));
					mContext.startActivity(intent);
				}
			}
		});

		container.addView(v, 0);

		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}

	@Override
	public int getCount() {
		// Effectively endless; positions wrap through the modulo in instantiateItem.
		return Integer.MAX_VALUE;
	}

	public void setRandomYN(String isRandom) {
		// Affects only pages instantiated after the call.
		this.randomYN = isRandom;
	}

}
