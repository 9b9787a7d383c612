/*
 * Supplies rows to an AdapterView from a JSONArray of folder objects. Each row shows the folder
 * name, its count text and a thumbnail of the folder's first image, loaded with the given Glide
 * RequestManager. getView reuses inflated rows through a tag holder, so view lookups by id happen
 * once per inflation.
 */
package com.dranonia.tonglite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.MyImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class FolderAdapter extends BaseAdapter{

	
	/**
	 * The array is used as given; getCount and getView read it again on every call.
	 */
	private JSONArray mFolderList = null;
	private Context mContext = null;
	private final RequestManager mGlideRequestManager;
	public FolderAdapter(JSONArray imageList, RequestManager glideRequestManager, Context context){
		this.mFolderList = imageList;
		this.mContext = context;
		this.mGlideRequestManager = glideRequestManager;
		LogUtil.d("mFolderList = " + mFolderList);
	}




	@Override
	public int getCount() {
		return mFolderList.length();
	}

	@Override
	public Object getItem(int position) {
		return JSONUtil.getJSONObject(mFolderList, position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomHolder viewHolder;
		// Inflation and view lookup happen only for a new row; a reused row gets its holder back
		// from the tag.
		if(null == convertView){
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_folder_item, parent, false);
			
			TextView folderName = (TextView)convertView.findViewById(R.id.txtFolderNm);
			TextView imgCount = (TextView)convertView.findViewById(R.id.imgTotalCnt);
			MyImageView thum = (MyImageView)convertView.findViewById(R.id.FileIcon);

			viewHolder = new CustomHolder();
			viewHolder.mTvFolderNm = folderName;
			viewHolder.mTvImgTotalCnt = imgCount;
			viewHolder.mImgFileIcon = thum;

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (CustomHolder)convertView.getTag();
			TextView folderName = viewHolder.mTvFolderNm;
			TextView imgCount = viewHolder.mTvImgTotalCnt;
			MyImageView thum = viewHolder.mImgFileIcon;
		}



			try
			{

				// Fields are read by key from this position's folder object; folderCnt is
				// displayed as the stored text.
				JSONObject item = JSONUtil.getJSONObject(mFolderList, position);
				String folderNm = JSONUtil.getString(item, "folderName");
				String totalCnt = JSONUtil.getString(item, "folderCnt");
				String filePath = JSONUtil.getString(item, "firstImgPath");
				JSONUtil.getString(item, "firstImgID");
				viewHolder.mTvFolderNm.setText(folderNm);
				viewHolder.mTvImgTotalCnt.setText(totalCnt);
				// Loads the image at firstImgPath as a bitmap cropped to fill the view, showing a
				// tenth-size thumbnail first; loading into a reused view replaces its earlier
				// Glide request.
				mGlideRequestManager.load(filePath).asBitmap().centerCrop().thumbnail(0.1f).into(viewHolder.mImgFileIcon);
				//로컬 이미지 로딩
				LogUtil.i("\uce90\uc2dc : \ub85c\uceec \uc774\ubbf8\uc9c0\ub85c\ub529");
			}catch(Exception e){
				// An error while binding is printed, and the row is still returned, showing
				// whatever was set before the failure.
				e.printStackTrace();
			}
			
	
		
		return convertView;
	}
	
	/**
	 * Caches a row's three child views so they are looked up once per inflation.
	 */
	private class CustomHolder{
		TextView mTvFolderNm;
		TextView mTvImgTotalCnt;
		MyImageView mImgFileIcon;
	}
	
}
