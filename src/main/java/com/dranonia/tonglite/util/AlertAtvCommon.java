/*
 * Shows a pick-one list built from a JSON array string in the launching intent and returns the
 * chosen entry. onCreate shows the title only when one is given and reads the preselected index.
 * setListData then parses the array, attaches the adapter, scrolls to the preselected row and
 * wires row clicks. Each array element is read as an object with ITEM_NAME and ITEM_ID fields. The
 * adapter shows the name and highlights the row whose index equals mSelectPosition. A tap finishes
 * with RESULT_OK and returns the position, name, id and whole object text.
 */
package com.dranonia.tonglite.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.tonglite.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertAtvCommon extends Activity {

	private TextView mAlertTitle = null;
	private ListView mAlertList = null;
	private MyListAdapter mAdapter = null;
	private String mtitleTxt = "";
	private JSONArray mItemList = null;
	
	
	/**
	 * These are the result extra keys. ITEM_NAME and ITEM_ID also serve as the field names read
	 * from each JSON object.
	 */
	public static final String ITEM_POSITION = "ITEM_POSITION";
	public static final String ITEM_NAME = "ITEM_NAME";
	public static final String ITEM_ID = "ITEM_ID";
	public static final String ITEM_OBJECT = "ITEM_OBJECT";
	
	/**
	 * Index of the row to scroll to and highlight, taken from BUNDLE_KEY_INDEX; -1 means none.
	 */
	private int mSelectPosition = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		this.setContentView(R.layout.atv_alert_common);

		mAlertTitle = (TextView) this.findViewById(R.id.alert_title);
		mAlertList = (ListView) this.findViewById(R.id.alert_list);

		LogUtil.intent(getIntent());
		
		mtitleTxt = getIntent().getStringExtra("BUNDLE_KEY_TITLE");
		
		// With no title, the heading view is removed from the layout instead of being left blank.
		if(!FormatUtil.isNullorEmpty(mtitleTxt)) {
			mAlertTitle.setText(mtitleTxt);
			mAlertTitle.setVisibility(View.VISIBLE);
		} else {
			mAlertTitle.setVisibility(View.GONE);
		}
		
		mSelectPosition = getIntent().getIntExtra("BUNDLE_KEY_INDEX", -1);
		
		setListData();
		
		ImageButton btnAlertX = (ImageButton) findViewById(R.id.btnAlertX);
		btnAlertX.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the caller with the default canceled result.
				AlertAtvCommon.this.finish();
			}
		});
	}
	
	private void setListData(){
		
		String json = getIntent().getStringExtra("BUNDLE_KEY_JSON");
		mItemList = JSONUtil.createArray( json );
		
		// If createArray gives null or an empty array, no adapter or click handler is set and the
		// list stays empty.
		if (mItemList != null && mItemList.length() > 0) {
			mAdapter = new MyListAdapter( this.getApplicationContext(), R.layout.row_alert_listview, mItemList );
			mAlertList.setAdapter( mAdapter );
			
			// The preselected index is passed straight to the list. For index 4, row 4 is scrolled
			// to the top edge.
			if(mSelectPosition !=  -1){
				mAlertList.setSelectionFromTop(mSelectPosition, 0);
			}
			
			mAlertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// Rows map one to one to array elements, so the clicked position is also the
					// element's index in the JSON array.
					JSONObject item = JSONUtil.getJSONObject(mItemList, position);
					
					String itemName = JSONUtil.getString(item, ITEM_NAME);
					String itemId= JSONUtil.getString(item, ITEM_ID);
					
					Intent intent = new Intent();
					intent.putExtra(ITEM_POSITION, position);
					
					intent.putExtra(ITEM_NAME, itemName);
					intent.putExtra(ITEM_ID, itemId);
					// The full object is returned as its JSON text so callers can read fields
					// beyond name and id.
					intent.putExtra(ITEM_OBJECT, String.valueOf(item));
					
					AlertAtvCommon.this.setResult(Activity.RESULT_OK, intent);
					AlertAtvCommon.this.finish();
				}
			});
		}
	}
	
	
	class SimpleViewHolder {
		
		TextView txtView;
		LinearLayout linearView;
	}
	
	public class MyListAdapter extends BaseAdapter {

		private Context mContext;
		private int mLayout;
		private JSONArray mJsonArray;
		private LayoutInflater mInflater;

		public MyListAdapter (Context c, int layout, JSONArray data) {
			mContext = c;
			mLayout = layout;
			mJsonArray = data;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mJsonArray.length();
		}

		public Object getItem(int index) {
			return JSONUtil.getJSONObject(mJsonArray, index);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int index, View convertView, ViewGroup parent) {
			
			SimpleViewHolder holder;

			if(convertView == null) {
				convertView = mInflater.inflate(mLayout, parent, false);

				holder = new SimpleViewHolder();
				holder.txtView = (TextView) convertView.findViewById(R.id.text_view);
				holder.linearView = (LinearLayout) convertView.findViewById(R.id.linearView);
				
				convertView.setTag(holder);
			}
			else {
				holder = (SimpleViewHolder)convertView.getTag();
			}

			JSONObject item = JSONUtil.getJSONObject(mJsonArray, index);
					
			String itemName = JSONUtil.getString(item, ITEM_NAME );
			String itemId = JSONUtil.getString(item, ITEM_ID );
			
			if(itemName.trim().length() > 0) {

				holder.txtView.setText( itemName );
				// The id is stored as the text view's tag. Blank rows reset it to an empty string
				// so a recycled view does not keep a stale id.
				holder.txtView.setTag( itemId);
				
				if(index == mSelectPosition){
					holder.linearView.setSelected(true);
				} else {
					holder.linearView.setSelected(false);
				}

			} else {
				holder.txtView.setText("");
				holder.txtView.setTag("");
				// A recycled row may still carry a highlight from earlier use, so blank rows clear
				// it explicitly.
				holder.linearView.setSelected(false);
			}
			return convertView;
		}
	}
}
