/*
 * Fills a grid of local images. Each cell loads its VoImgInfo file through Glide as a
 * center-cropped bitmap at the given height and shows a check overlay when the item is checked. A
 * checked cell's number comes from the list passed to setUploadInfo, matched by image ID. Cells
 * are recycled through a CustomHolder kept in the view's tag. getThumbnail loads a MediaStore
 * micro thumbnail by media ID on a new thread and posts it to the view's handler, using the tag to
 * skip stale results.
 */
package com.dranonia.tonglite.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.model.VoImgInfo;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.view.MyImageView;

import java.io.File;
import java.util.ArrayList;

public class ImgGridAdapter extends BaseAdapter{
	/**
	 * Held by reference, so changes the caller makes appear after the grid refreshes.
	 */
	private ArrayList<VoImgInfo> mList = null;
	/**
	 * Null until setUploadInfo is called; until then, checked cells show the overlay without
	 * setting a number.
	 */
	private ArrayList<VoImgInfo> mUploadList = null;
	private Context mContext = null;
	/**
	 * Pixel height applied to both the image and the check overlay of every cell.
	 */
	private int VIEW_HEIGHT = 0;
	private RequestManager mGlideRequestManager;
	
	public ImgGridAdapter(ArrayList<VoImgInfo> mList, int VIEW_HEIGHT, RequestManager glideRequestManager, Context mContext) {		
		this.mList = mList;
		this.mContext = mContext;
		this.VIEW_HEIGHT = VIEW_HEIGHT;
		this.mGlideRequestManager = glideRequestManager;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the image.
		return position;
	}
	
	/**
	 * Same as getCount: every image in the list, checked or not.
	 */
	public int getFileCount() {
		return mList.size();
	}
	
	/**
	 * Caches the three child views so a recycled cell skips findViewById.
	 */
	private class CustomHolder{
		MyImageView mRowImg;
		FrameLayout mCheckImg;
		TextView mCheckNumber;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomHolder holder;		

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing parent with false gives the row the grid's layout params without attaching
			// it yet.
			convertView = vi.inflate(R.layout.row_album_grid, parent, false);
			
			MyImageView rowImg = (MyImageView) convertView.findViewById(R.id.rowImg);
			FrameLayout checkImg = (FrameLayout) convertView.findViewById(R.id.checkImg);
			TextView checkNumber = (TextView) convertView.findViewById(R.id.checkNumber);
			
			holder = new CustomHolder();
			holder.mRowImg = rowImg;
			holder.mCheckImg = checkImg;
			holder.mCheckNumber = checkNumber;
			holder.mRowImg.setImageBitmap(null);
			convertView.setTag(holder);
		} else {
			holder = (CustomHolder) convertView.getTag();
		}
		
		// Set on every bind so a recycled cell does not keep its previous image while Glide loads.
		holder.mRowImg.setImageResource(R.drawable.album_lodingimg);
		
		VoImgInfo mInfo = mList.get(position);
		String imagePath = mInfo.getImagePath();
		String imageID = mInfo.getImageID();
		boolean imgCheck = mInfo.isImgCheck();
		
		// Set before the view is returned, so the grid measures the cell at this height.
		holder.mRowImg.getLayoutParams().height = VIEW_HEIGHT;
		holder.mCheckImg.getLayoutParams().height = VIEW_HEIGHT;
		if(imgCheck){
			holder.mCheckImg.setVisibility(View.VISIBLE);
			
			if(mUploadList != null) {
				for(int i=0; i<mUploadList.size(); i++){
					// The loop does not stop at a match, so with duplicate IDs the last entry's
					// number wins; a match with imgNumber 3 shows "3".
					if(imageID.equals(mUploadList.get(i).getImageID())){
						int imgNumber = mUploadList.get(i).getImgNumber();
						holder.mCheckNumber.setText(String.valueOf(imgNumber));
					}
				}
			}

		} else {
			holder.mCheckImg.setVisibility(View.GONE);
		}
		
		try {
			File file_Image = new File(imagePath);
			// Glide cancels any earlier load into this reused view, and thumbnail(0.1f) first
			// shows a one-tenth-size copy before the full center crop.
			mGlideRequestManager.load(file_Image)
					.asBitmap()
					.thumbnail(0.1f)
					.centerCrop()
					.into(holder.mRowImg);
			
		} catch (Exception e) {
			// A failure only prints the stack trace, and the cell keeps the loading image.
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	//미디어 ID로 썸네일을 백그라운드에서 불러와 표시
	private void getThumbnail(final MyImageView mImg, final long uid, final int degree) {
		// The tag holds the uid as a string, so repeating a call for an image that is already
		// shown or loading does nothing.
		if(!String.valueOf(uid).equals(mImg.getTag())) {
			mImg.setTag(String.valueOf(uid));
			mImg.setImageResource(R.drawable.album_lodingimg);
						
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					// Checked again on the worker thread; if the view was retagged for another uid
					// in the meantime, the fetch is skipped.
					if(String.valueOf(uid).equals(mImg.getTag())) {
						final Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), uid, MediaStore.Images.Thumbnails.MICRO_KIND , null);
						// The handler posts to the view's UI thread; a null handler, as on a
						// detached view, drops the bitmap.
						Handler mHandler = mImg.getHandler();
						
						if(mHandler != null && bmp != null) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// A nonzero degree shows a rotated copy from ImageUtil instead
									// of the original bitmap.
									if(degree != 0) {
										Bitmap bmpFlipped = ImageUtil.getRotatedBitmap(bmp, degree);
										mImg.setImageBitmap(bmpFlipped);
									} else {
										mImg.setImageBitmap(bmp);
									}
									mImg.setTag(String.valueOf(uid));
								}
							});
						}
					}
				}
			});
			t.start();
		}
	}
	
	public void setUploadInfo(ArrayList<VoImgInfo> mFileList) {
		// Stores the list reference; numbers update on the next getView.
		this.mUploadList = mFileList;
	}
}
