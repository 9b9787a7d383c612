/*
 * Draws its bitmap drawable clipped to a circle. onDraw scales the drawable's bitmap to the view's
 * measured size and passes it to getCircledBitmap. It then paints the result at the origin,
 * optionally through a lighting color filter switched by setEnableColorFilter. A drawable that
 * isn't a bitmap, or a view of zero size, falls back to plain ImageView drawing.
 * getRoundedCornerBitmap and convertImgUrl_V2 are standalone helpers that onDraw does not call.
 */
package com.dranonia.tonglite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dranonia.tonglite.util.LogUtil;

public class MyCircleImageView extends ImageView {
	/**
	 * When true, onDraw paints the circled bitmap through a LightingColorFilter instead of with no
	 * paint.
	 */
	private boolean isColorFilter = false;
	
	public MyCircleImageView(Context context) {
		super(context);
	}

	public MyCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Stays null when the drawable isn't a BitmapDrawable, including when there is no drawable
		// at all, which sends drawing to the superclass below.
		BitmapDrawable drawable = null;
		try {
			if (getDrawable() instanceof BitmapDrawable) {
				drawable = (BitmapDrawable) getDrawable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (drawable == null) {
			super.onDraw(canvas);
			return;
		}

		// Before layout the size is zero, and createScaledBitmap rejects a zero width or height,
		// so drawing is left to the default implementation.
		if (getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}

		Bitmap bmp = drawable.getBitmap();

		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		Bitmap img = null;
		// Scales to the measured size so the circle fills the view; for example, a 200x200 bitmap
		// in a 100x100 view is scaled down, while equal sizes reuse the bitmap without a copy.
		if (w != bmp.getWidth() || h != bmp.getHeight())
			img = Bitmap.createScaledBitmap(bmp, w, h, true);
		else
			img = bmp;
		
		// 원형으로 자른 뒤, 설정된 경우 색상 필터를 적용해 그린다
		Bitmap b = getCircledBitmap(img);
		if(isColorFilter) {
			Paint paint = new Paint();
			// Multiplies each color channel by the given mask and adds nothing, applied on top of
			// the circular clip.
			paint.setColorFilter( new LightingColorFilter(0xFFCCCCCC, 0));
			canvas.drawBitmap(b, 0, 0, paint);	
		} else {
			canvas.drawBitmap(b, 0, 0, null);
		}
	}	
	
	/**
	 * Masks input to a w by h rectangle whose corners are rounded by pixels scaled with display
	 * density; for example, pixels 8 at density 2 gives a 16px radius. Each square flag repaints
	 * that quadrant as an opaque rectangle so the corner stays square. The later SRC_IN draw keeps
	 * input pixels only where this mask was painted, so the mask colour itself never shows.
	 */
	public Bitmap getRoundedCornerBitmap(Context context, Bitmap input, int pixels, int w, int h, boolean squareTL, boolean squareTR, boolean squareBL, boolean squareBR) { 
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); 
		Canvas canvas = new Canvas(output); 

		final float densityMultiplier = context.getResources().getDisplayMetrics().density;        

		final int color = 0xff424242; 
		final Paint paint = new Paint(); 
		final Rect rect = new Rect(0, 0, w, h); 
		final RectF rectF = new RectF(rect); 

		//make sure that our rounded corner is scaled appropriately
		final float roundPx = pixels*densityMultiplier;

		paint.setAntiAlias(true); 
		canvas.drawARGB(0, 0, 0, 0); 
		paint.setColor(color); 
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint); 

		//draw rectangles over the corners we want to be square
		if (squareTL ){
			canvas.drawRect(0, 0, w/2, h/2, paint);
		}
		if (squareTR ){
			canvas.drawRect(w/2, 0, w, h/2, paint);
		}
		if (squareBL ){
			canvas.drawRect(0, h/2, w/2, h, paint);
		}
		if (squareBR ){
			canvas.drawRect(w/2, h/2, w, h, paint);
		}

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
		canvas.drawBitmap(input, 0,0, paint); 

		return output; 
	}
	
	/**
	 * Paints an opaque circle centred in the bitmap with a radius of half the height, then draws
	 * the bitmap with SRC_IN so only pixels inside the circle remain and the rest stay
	 * transparent; for example, 100x100 gives radius 50 at (50,50).
	 */
	Bitmap getCircledBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff0000ff;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
				bitmap.getHeight() / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
	
	public boolean isEnableColorFilter() {
		return isColorFilter;
	}

	public void setEnableColorFilter(boolean isColorFilter) {
		this.isColorFilter = isColorFilter;
	}
	
	/**
	 * Removes every "/upload/" segment, then rewrites an /app320/ or /app100/ segment to /app/ and
	 * appends the matching width query. For example, "/upload/app320/a.jpg" becomes
	 * "/app320/a.jpg" and then "/app/a.jpg?cmd=thumb&w=320". Any other URL only loses its upload
	 * segment.
	 */
	public static String convertImgUrl_V2(String orgUrlImage) {
		LogUtil.d("setImageURLCache, url : "+ orgUrlImage);
				
		String urlImage = orgUrlImage.replaceAll("/upload/", "/");
				
		LogUtil.d("setImageURLCache, urlImage : "+ urlImage);
		
		if (urlImage.contains("/app320/")) {
			urlImage = urlImage.replaceAll("/app320/", "/app/")+ "?cmd=thumb&w=320";
		} else if (urlImage.contains("/app100/")) {
			urlImage = urlImage.replaceAll("/app100/", "/app/")+ "?cmd=thumb&w=100";
		}	
		
		LogUtil.d("setImageURLCache, urlImage : "+ urlImage);
						
		return urlImage;
	}
}
