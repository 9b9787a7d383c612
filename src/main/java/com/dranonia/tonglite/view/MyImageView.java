/*
 * An AppCompatImageView with static helpers that turn image-server paths into full thumbnail URLs,
 * and instance methods that load images into itself with Glide. Every single-argument setImageURL
 * overload passes false to its thumbMode variant, which requests a bitmap, can show a 10% size
 * thumbnail first, and shows img_noimg when loading fails. Separate methods load a circle-cropped
 * image or a full-size ARGB_8888 bitmap.
 */
package com.dranonia.tonglite.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.Target;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.util.LogUtil;

import java.io.File;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MyImageView extends AppCompatImageView {

    public MyImageView(Context context) {
    	super(context);
	}

    public MyImageView(Context context, AttributeSet attrs) {
    	super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/* ================================================================================
	 이미지 서버 URL 가공 (썸네일 크기 파라미터, 서버 주소 접두)
	================================================================================ */
	public static String convertImgUrl(String url) {
		LogUtil.d("convertImgUrl[원본] : "+ url);

		// Only the relative-path branches change this copy; the checks below test the original
		// url.
		String strSoftUrl = url;

		// 1. http 로 시작하는 온전한 경로면 수정 없음
		if (url.startsWith("http")) {
			return url;
		}

		// 2. 보여지는 크기 파라미터 덧붙임
		if (url.contains("/app320/")) {
			// For example, "/img/app320/a.jpg" becomes "/img/app/a.jpg?cmd=thumb&w=320" before the
			// prefix step; a path with neither segment gets no query.
			strSoftUrl = strSoftUrl.replaceAll("/app320/", "/app/")+ "?cmd=thumb&w=320";

		} else if (url.contains("/app100/")) {
			strSoftUrl = strSoftUrl.replaceAll("/app100/", "/app/")+ "?cmd=thumb&w=100";
		}

		// The prefix is added only if the server address isn't already anywhere in the string, so
		// converting twice doesn't add it twice.
		if (!strSoftUrl.contains(Constants.IMG_SERVER_URL)) {
			strSoftUrl = Constants.IMG_SERVER_URL+ strSoftUrl;
		}

		LogUtil.d("convertImgUrl[가공 완료] : "+ strSoftUrl);

		return strSoftUrl;
	}

	/* ================================================================================
	 지정한 썸네일 크기로 이미지 서버 URL 가공
	================================================================================ */
	public static String convertImgUrl(String url, int size) {
		LogUtil.d("convertImgUrl[원본] : "+ url);

		String strSoftUrl = url;

		// 0. http 로 시작하는 온전한 경로면 수정 없음
		if (url.startsWith("http")) return url;
		// 1. check size
		switch (size) {
			case 320:
				strSoftUrl = strSoftUrl.replaceAll("/app320/", "/app/")+ "?cmd=thumb&w=320";
				break;

			case 100:
				strSoftUrl = strSoftUrl.replaceAll("/app100/", "/app/")+ "?cmd=thumb&w=100";
				break;

			default:
				strSoftUrl +=  "?cmd=thumb&w="+ size;
		}

		// 2. check domain
		LogUtil.d("convertImgUrl : "+ strSoftUrl );
		if (!strSoftUrl .contains(Constants.IMG_SERVER_URL)) strSoftUrl = Constants.IMG_SERVER_URL+ strSoftUrl;

		LogUtil.d("convertImgUrl[가공 완료] : "+ strSoftUrl );
		return strSoftUrl;
	}

	/* ================================================================================
	 [Helper] Glide 를 이용한 이미지
	================================================================================ */
    public void setImageFaceURL_circle(String urlImage) {
        // Glide crops the loaded image to a circle before display, rather than the view clipping
        // it when drawing.
        Glide.with(getContext()).load(urlImage).bitmapTransform(new CropCircleTransformation(getContext())).into(MyImageView.this);
    }

    public void setImageURL(String urlImage) 				{ setImageURL(urlImage, false); }
    public void setImageURL(int resourceId) 				{ setImageURL(resourceId, false); }
    public void setImageURL(File file) 						{ setImageURL(file, false); }
    public void setImageURL(Uri uri) 						{ setImageURL(uri, false); }

	// 원본 크기, ARGB_8888 로 로드
	public void setImageURL_HighValue(String urlImage) {
		// SIZE_ORIGINAL skips downsampling to the view size, so large images keep their full
		// resolution and memory cost.
		Glide.with(getContext()).load(urlImage).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).error(R.drawable.img_noimg).into(MyImageView.this);
	}

	/* ================================================================================
	 [BASE] 이미지 세팅
	================================================================================ */
    public void setImageURL(String urlImage, boolean thumbMode) {
        // In thumbMode a load at 10% of the requested size shows first while the full image loads;
        // both branches decode as a single bitmap, so animated images show a still frame.
        RequestManager glide = Glide.with(getContext());
        if (thumbMode) {
            glide.load(urlImage).asBitmap().thumbnail(0.1f).error(R.drawable.img_noimg).into(MyImageView.this);
        } else {
            glide.load(urlImage).asBitmap().error(R.drawable.img_noimg).into(MyImageView.this);
        }
    }

    public void setImageURL(int resourceId, boolean thumbMode) {
        RequestManager glide = Glide.with(getContext());
        if (thumbMode) {
            glide.load(resourceId).asBitmap().thumbnail(0.1f).error(R.drawable.img_noimg).into(MyImageView.this);
        } else {
            glide.load(resourceId).asBitmap().error(R.drawable.img_noimg).into(MyImageView.this);
        }
    }

    public void setImageURL(File file, boolean thumbMode) {
        RequestManager glide = Glide.with(getContext());
        if (thumbMode) {
            glide.load(file).asBitmap().thumbnail(0.1f).error(R.drawable.img_noimg).into(MyImageView.this);
        } else {
            glide.load(file).asBitmap().error(R.drawable.img_noimg).into(MyImageView.this);
        }
    }

    public void setImageURL(Uri uri, boolean thumbMode) {
        RequestManager glide = Glide.with(getContext());
        if (thumbMode) {
            glide.load(uri).asBitmap().thumbnail(0.1f).error(R.drawable.img_noimg).into(MyImageView.this);
        } else {
            glide.load(uri).asBitmap().error(R.drawable.img_noimg).into(MyImageView.this);
        }
    }
}
