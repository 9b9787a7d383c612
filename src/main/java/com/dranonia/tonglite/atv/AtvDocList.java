/*
 * Lets the user pick a document from external storage and hands its name, path, formatted size and
 * the caller's INDEX back as the activity result. On init, GetFileListTask clears mAllFileInfoList
 * on the UI thread, then walks the whole storage tree off the UI thread through getTotalFileList.
 * Only non-hidden files that are non-empty, smaller than 3 MB and have one of the accepted
 * extensions are collected. onPostExecute wraps that same list in FileListAdapter, and the click
 * handler indexes it by row position. FileListAdapter also has a path-based constructor that lists
 * a single folder, putting subfolders and an optional parent-folder row before its files.
 */
package com.dranonia.tonglite.atv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.model.VoFileInfo;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.FileLinkHelper;
import com.dranonia.tonglite.util.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class AtvDocList extends AtvBase {

	private ListView 					mDocList 		= null;
	private TextView					mDocTxt 		= null;


	private String                      mSelectFilePath ="";
	/**
	 * Absolute path of the external storage root; the scan starts here, and the path-based adapter
	 * compares against it to decide whether to add a parent-folder row.
	 */
	private String                      mRootFilePath	="";
	/**
	 * Both lists are replaced with new empty lists on every getTotalFileList call and every
	 * path-based adapter build.
	 */
	private ArrayList<VoFileInfo>       mfileInfoList ;
	/**
	 * Created in onPreExecute before the background scan starts, filled by the recursive scan, and
	 * read by position on click, so rows and entries line up only while the adapter wraps this
	 * same list.
	 */
	private ArrayList<VoFileInfo>       mAllFileInfoList ;

	private ArrayList<VoFileInfo>       mDirectoryList ;
	private FileListAdapter 			fileListAdapter			= null;

	/**
	 * The two compare types select the switch cases 0 and 1 in sortFileList; BACK_ONE_LEVEL is the
	 * insert index 0 that puts directory rows ahead of file rows.
	 */
	private final int COMPARETYPE_NAME = 0;
	private final int COMPARETYPE_DATE = 1;
	private final int BACK_ONE_LEVEL = 0;

	/**
	 * Echoed back unchanged in the result so the caller can tell which slot the picked file
	 * belongs to.
	 */
	private int mSelectIndex = 0;



	@Override
	protected boolean getBundle() {
		// The launching intent must carry extras: with none, bundle is null and getInt throws,
		// while a missing INDEX key yields 0.
		Bundle bundle = getIntent().getExtras();
		mSelectIndex = bundle.getInt("INDEX");
		return true;
	}

	@Override
	protected void setView() {
		setView(R.layout.atv_doc_list);
	}

	@Override
	protected void findView() {
		mDocList	= (ListView) 					findViewById(R.id.doc_list);
		mDocTxt		= (TextView) 					findViewById(R.id.docTxt);
	}

	@Override
	protected void init() {
		setTopTitle("파일 첨부");

		mRootFilePath = Environment.getExternalStorageDirectory().getAbsolutePath().toString();

		// The argument is not used; doInBackground reads mRootFilePath directly.
		new GetFileListTask().execute(mRootFilePath);

	}

	@Override
	protected void configureListener() {
		mDocList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				LogUtil.e("dbg_리스트 클릭 : " + mAllFileInfoList.get(position));

				// FILE_SIZE is the display string from byteToMByte, such as "1.91MB", not a byte
				// count.
				Intent data = new Intent();
				data.putExtra("INDEX", mSelectIndex);
				data.putExtra("FILE_NAME", mAllFileInfoList.get(position).getFileName());
				data.putExtra("FILE_PATH", mAllFileInfoList.get(position).getFilePath());
				data.putExtra("FILE_SIZE", mAllFileInfoList.get(position).getFileSize());

				AtvDocList.this.setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
	}

	public class GetFileListTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected void onPreExecute() {
			// The list is hidden while the scan runs, and a fresh target list is made here on the
			// UI thread before doInBackground starts filling it.
			mDocList.setVisibility(View.GONE);
			mAllFileInfoList = new ArrayList<VoFileInfo>();
		}

		@Override
		protected Integer doInBackground(String... strings) {

			getTotalFileList(mRootFilePath);

			// The result is always null, and onPostExecute ignores it.
			return null;
		}

		@Override
		protected void onPostExecute(Integer iT) {

			// The list constructor does no folder listing and adds no parent row, and the adapter
			// shares this list with the click handler.
			fileListAdapter = new FileListAdapter(mAllFileInfoList);
			mDocList.setAdapter(fileListAdapter);
			LogUtil.d("전체 문서 파일의 개수 = " + mAllFileInfoList.size());
			LogUtil.d("전체 문서 파일리스트 : " + mAllFileInfoList.toString());
			mDocList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Takes a byte count. Traces: 500 bytes gives startKByte 0 and "0.488KB"; 200,000 gives 195
	 * KB, MByte 0.19, so "195KB" (truncated); 2,000,000 gives 1953 KB, 1.907 MB, so "1.91MB".
	 * String.format uses the default locale, so the decimal mark can vary.
	 */
	public String byteToMByte(long KByte){

		int startKByte = (int)(KByte/1024);
		float MByte = (float)(startKByte/1024.0);

		String formattedString = "";

		if(MByte<1.0) {
			if (startKByte == 0) {
				formattedString = String.format("%.3f",KByte/1024.0) + "KB";
			} else {
				formattedString = String.valueOf(startKByte) + "KB";
			}
		}else {
			formattedString = String.format("%.2f", MByte / 1.0) + "MB";
		}

		return formattedString;
	}

	/**
	 * A null array from listFiles becomes an empty array, so callers can loop without a null
	 * check. The array is sorted in place and returned. Names compare case-sensitively by
	 * character code, so "Zeta" comes before "alpha".
	 */
	public File[] sortFileList(File[] files, int compareType) {

		if (files == null) return new File[0];

		Arrays.sort(files, new Comparator<Object>() {
			@Override
			public int compare(Object file1, Object file2) {
				String k = "";
				String l = "";

				switch (compareType) {
					case 0:
						k = ((File) file1).getName();
						l = ((File) file2).getName();
						break;
					case 1:
						// Timestamps compare as decimal strings, so the order is by text; it
						// matches time order only when both values have the same number of digits.
						k = "" + ((File) file1).lastModified();
						l = "" + ((File) file2).lastModified();
						break;
				}

				// Any other compareType leaves both keys empty and returns 0, and Arrays.sort is
				// stable for objects, so the input order is kept.
				return k.compareTo(l);
			}
		});
		return files;
	}

	/**
	 * Depth-first walk: each subdirectory is scanned fully, in name order, before its later
	 * siblings, and qualifying files are appended to mAllFileInfoList. It runs on the background
	 * thread and calls getContext to load icons.
	 */
	public void getTotalFileList(String dirPath){

		File file = new File(dirPath);
		File[] files = sortFileList(file.listFiles(), COMPARETYPE_NAME);
		this.mfileInfoList = new ArrayList<VoFileInfo>();
		this.mDirectoryList = new ArrayList<VoFileInfo>();

		// Two-digit year, month, day and 24-hour time, used for the row's date text.
		SimpleDateFormat sdfNow = new SimpleDateFormat("yy.MM.dd HH:mm");

		for(File subfile : files)
		{
			String m_FileName = subfile.getName();
			String m_FilePath = subfile.getPath();
			String m_FileSize;

			long FileSize = subfile.length();
			long FileLastModify = subfile.lastModified();

			// Hidden names are skipped before the directory check, so the contents of hidden
			// folders are never scanned.
			if(m_FileName.startsWith("."))
				continue;

			if (subfile.isDirectory()){
				getTotalFileList(m_FilePath);
			}
			else
			{
				// 3*1024*1024 is 3,145,728 bytes; files of that size or larger are dropped, and so
				// are empty files just below.
				if(FileSize >= 3*1024*1024 ){
					continue;
				}

				if(FileSize <= 0 ){
					continue;
				}
				String mExtension = FileLinkHelper.getExtension(m_FileName);

				// The extension must match one of these lowercase literals exactly.
				if (subfile.isDirectory() || "hwp".equals(mExtension) || "txt".equals(mExtension) || "doc".equals(mExtension) || "docx".equals(mExtension) || "xls".equals(mExtension) || "xlsx".equals(mExtension) || "ppt".equals(mExtension) || "pptx".equals(mExtension) || "pdf".equals(mExtension)) {

					VoFileInfo m_FileInfo = new VoFileInfo();
					m_FileInfo.setFileName(m_FileName);
					m_FileInfo.setFilePath(m_FilePath);

					m_FileSize = this.byteToMByte(FileSize);
					m_FileInfo.setFileSize(m_FileSize);
					m_FileInfo.setFileLastModify(sdfNow.format(FileLastModify));

					if (subfile.isDirectory()) {
						m_FileInfo.setDirectory(true);
						m_FileInfo.setfileIcon(AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_folder));
					} else {
						m_FileInfo.setDirectory(false);
						m_FileInfo.setfileIcon(this.getDrawableIcon(mExtension));
					}

					this.mAllFileInfoList.add(m_FileInfo);
				}
			}
		}

		// Runs at the end of every recursive call, so the growing list is logged once per visited
		// directory.
		LogUtil.d("전체 문서 파일리스트 : " + this.mAllFileInfoList.toString());
	}

	/**
	 * Maps an extension to its row icon; any unlisted extension falls back to the txt icon, and a
	 * null extension would throw in the string switch.
	 */
	public Drawable getDrawableIcon(String extension) {


		Drawable fileIcon;



		switch (extension) {
			case "pdf":
				fileIcon = AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_pdf);
				break;
			case "doc":
			case "docx":
				fileIcon = AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_docx);
				break;
			case "xls":
			case "xlsx":
				fileIcon = AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_xlsx);
				break;
			case "ppt":
			case "pptx":
				fileIcon = AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_pptx);
				break;
			case "hwp":
				fileIcon = AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_hwp);
				break;
			case "txt":
				fileIcon = AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_txt);
				break;
			default:
				fileIcon = AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_txt);
				break;
		}

		return fileIcon;
	}

	class FileListAdapter extends BaseAdapter {
		private ArrayList<VoFileInfo> m_List = null;

		/**
		 * Builds a one-folder listing: a parent row when not at the root, then subfolders, then
		 * accepted files, each group in name order.
		 */
		public FileListAdapter(String dirPath) {
			File file = new File(dirPath);
			File[] files = file.listFiles();
			files = sortFileList(files, COMPARETYPE_NAME);

			mfileInfoList = new ArrayList<VoFileInfo>();
			mDirectoryList = new ArrayList<VoFileInfo>();

			SimpleDateFormat sdfNow = new SimpleDateFormat("yy.MM.dd HH:mm");

			// The root comparison ignores case; at the root, no parent row is added.
			if (!dirPath.equalsIgnoreCase(mRootFilePath)) {
				File parentPathFile = new File(dirPath);
				String m_ParentFilePath = "";
				// getParent is null for a path with no parent part, in which case the parent row
				// keeps an empty path.
				if (parentPathFile.getParent() != null) {
					File dd = new File(dirPath).getParentFile();
					m_ParentFilePath = dd.getPath();
				}

				VoFileInfo m_FileInfo = new VoFileInfo();
				m_FileInfo.setFileName("상위 폴더로 이동");
				m_FileInfo.setDirectory(true);
				m_FileInfo.setFilePath(m_ParentFilePath);

				m_FileInfo.setfileIcon(AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_folder_up));
				mDirectoryList.add(m_FileInfo);
			}

			for(File subfile : files)
			{
				String m_FileName = subfile.getName();
				String m_FilePath = subfile.getPath();
				String m_FileSize;

				long FileSize = subfile.length();
				long FileLastModify = subfile.lastModified();

				if(m_FileName.startsWith("."))
					continue;

				if (subfile.isDirectory()){
					VoFileInfo m_FileInfo = new VoFileInfo();
					m_FileInfo.setFileName(m_FileName);
					m_FileInfo.setFilePath(m_FilePath);


					// The size is stored, but getView hides the sub-info area for directory rows.
					m_FileSize = byteToMByte(FileSize);

					m_FileInfo.setFileSize(m_FileSize);
					m_FileInfo.setFileLastModify(sdfNow.format(FileLastModify));
					m_FileInfo.setDirectory(true);
					m_FileInfo.setfileIcon(AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_folder));
					mDirectoryList.add(m_FileInfo);
				}
				else
				{
					if(FileSize >= 3*1024*1024 ){
						continue;
					}

					if(FileSize <= 0 ){
						continue;
					}
					String mExtension = FileLinkHelper.getExtension(m_FileName);

					if (subfile.isDirectory() || "hwp".equals(mExtension) || "txt".equals(mExtension) || "doc".equals(mExtension) || "docx".equals(mExtension) || "xls".equals(mExtension) || "xlsx".equals(mExtension) || "ppt".equals(mExtension) || "pptx".equals(mExtension) || "pdf".equals(mExtension)) {

						VoFileInfo m_FileInfo = new VoFileInfo();
						m_FileInfo.setFileName(m_FileName);
						m_FileInfo.setFilePath(m_FilePath);

						m_FileSize = byteToMByte(FileSize);
						m_FileInfo.setFileSize(m_FileSize);
						m_FileInfo.setFileLastModify(sdfNow.format(FileLastModify));

						if (subfile.isDirectory()) {
							m_FileInfo.setDirectory(true);
							m_FileInfo.setfileIcon(AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_folder));
						} else {
							m_FileInfo.setDirectory(false);
							m_FileInfo.setfileIcon(this.getDrawableIcon(mExtension));
						}

						mfileInfoList.add(m_FileInfo);
					}
				}
			}

			// Inserting at index 0 keeps the parent row first and all directories ahead of files.
			mfileInfoList.addAll(BACK_ONE_LEVEL, mDirectoryList); //상위디렉토리 추가

			// m_List points to the list object that mfileInfoList held at this moment; later
			// rebuilds give the field a new list but leave this adapter's list alone.
			this.m_List = mfileInfoList;
			LogUtil.d("파일리스트 : " + mfileInfoList.toString());
		}

		/**
		 * Stores the given list without copying, so the caller and the adapter see the same
		 * entries.
		 */
		public FileListAdapter(ArrayList<VoFileInfo> list) {
			this.m_List = list;

		}

		public Drawable getDrawableIcon(String extension) {


			Drawable fileIcon;



			switch (extension) {
				case "pdf":
					fileIcon = AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_pdf);
					break;
				case "doc":
				case "docx":
					fileIcon = AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_docx);
					break;
				case "xls":
				case "xlsx":
					fileIcon = AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_xlsx);
					break;
				case "ppt":
				case "pptx":
					fileIcon = AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_pptx);
					break;
				case "hwp":
					fileIcon = AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_hwp);
					break;
				case "txt":
					fileIcon = AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_txt);
					break;
				default:
					fileIcon = AndroidExceptUtil.getDrawable(getContext(), R.drawable.ic_txt);
					break;
			}

			return fileIcon;
		}

		@Override
		public int getCount() {
			return this.m_List.size();
		}

		@Override
		public Object getItem(int position) {
			return this.m_List.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class CustomHolder {
			TextView mTvFileNm;
			TextView mTvFilePath;
			TextView mTvFileDate;
			ImageView mImgFileIcon;
			LinearLayout mLyoutFileSubInfo;
		}

		/**
		 * Counts the activity's mfileInfoList, which equals m_List only when this adapter came
		 * from the path constructor and no rebuild has happened since.
		 */
		public  int getFileCount() {
			return mfileInfoList.size();
		}

		/**
		 * Row views are inflated once and their child views are cached in a CustomHolder tag;
		 * recycled rows reuse those references.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();

			CustomHolder holder = null;
			LinearLayout             mLyoutFileSubInfo = null;

			TextView mTvFileNm = null;
			TextView mTvFilePath = null;
			TextView mTvFileDate = null;

			ImageView mImgFileIcon = null;

			if (convertView == null) {

				LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = li.inflate(R.layout.row_doc_list, parent, false);

				mLyoutFileSubInfo = (LinearLayout) convertView.findViewById(R.id.layoutFileSubInfo);
				mTvFileNm = (TextView) convertView.findViewById(R.id.txtFileNm);
				mTvFileDate = (TextView) convertView.findViewById(R.id.txtFileDate);
				mTvFilePath = (TextView) convertView.findViewById(R.id.txtFilePath);
				mImgFileIcon = (ImageView) convertView.findViewById(R.id.FileIcon);

				holder = new CustomHolder();
				holder.mLyoutFileSubInfo = mLyoutFileSubInfo;
				holder.mTvFileNm = mTvFileNm;
				holder.mTvFilePath = mTvFilePath;
				holder.mTvFileDate = mTvFileDate;
				holder.mImgFileIcon = mImgFileIcon;

				convertView.setTag(holder);
			} else {
				holder = (CustomHolder) convertView.getTag();

				mLyoutFileSubInfo = holder.mLyoutFileSubInfo;

				mTvFileNm = holder.mTvFileNm;
				mTvFilePath = holder.mTvFilePath;
				mTvFileDate = holder.mTvFileDate;

				mImgFileIcon = holder.mImgFileIcon;
			}

			boolean isDir = false;
			String fileName = "";
			String filePath = "";
			String fileSize = "";
			String fileLastModify = "";
			Drawable fileIcon = null;

			isDir = m_List.get(position).is_Directory();
			fileName = m_List.get(position).getFileName();
			filePath = m_List.get(position).getFilePath();
			fileSize = m_List.get(position).getFileSize();
			fileLastModify = m_List.get(position).getFileLastModify();
			fileIcon = m_List.get(position).getFileIcon();

			mTvFileNm.setText(fileName);
			mImgFileIcon.setImageDrawable(fileIcon);

			// Directory rows hide the sub-info area and clear its texts, so a recycled row shows
			// no leftover size or date.
			if (isDir){
				mLyoutFileSubInfo.setVisibility(View.GONE);
				mTvFilePath.setText("");
				mTvFileDate.setText("");
			}
			else
			{
				if (fileLastModify != null) {
					mLyoutFileSubInfo.setVisibility(View.VISIBLE);
					// The size string goes into the txtFilePath view.
					mTvFilePath.setText(fileSize);
					mTvFileDate.setText(fileLastModify);
				}
				else{
					// Without a date, the texts are cleared but the sub-info area keeps whatever
					// visibility the recycled view had.
					mTvFilePath.setText("");
					mTvFileDate.setText("");

				}
			}

			return convertView;
		}
	}

}
