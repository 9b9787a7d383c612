/*
 * Shows a dialog-styled list of date strings passed in the launching intent and returns the one
 * the user taps. onCreate reads the title and the current date, then setListData builds the list
 * from the DATE_LIST extra and finds that date's position. The position is kept in mSelectedIndex,
 * which the inner adapter reads to highlight the matching row. Tapping a row finishes with
 * RESULT_OK and that date under SELECTED_DATE.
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

import java.util.ArrayList;

public class AlertAtvCalendar extends Activity {

	public static final String LIST_ITEM = "LIST_ITEM";

	private TextView mTxtTitle = null;
	private ListView mAlertList = null;
	private MyListAdapter mAdapter = null;
	/**
	 * The same list object read from the intent is handed to the adapter, so row clicks index into
	 * exactly what is displayed.
	 */
	private ArrayList<String> mArrayList = null;

	private String mtitleTxt = "";
	private String mSelectedDate = "";
	
	/**
	 * Position of mSelectedDate within mArrayList, or -1 when it is not present.
	 */
	private int mSelectedIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Clears the window background so only the views in the layout draw anything.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		this.setContentView(R.layout.atv_alert_calendar);

		mTxtTitle = (TextView) this.findViewById(R.id.alert_title);
		mAlertList = (ListView) this.findViewById(R.id.alert_list);

		LogUtil.intent(getIntent());
		
		mtitleTxt = getIntent().getStringExtra("BUNDLE_KEY_TITLE");
		mTxtTitle.setText( mtitleTxt);
		
		mSelectedDate = getIntent().getStringExtra("SELECTED_DATE");
		
		setListData();
		
		ImageButton btnAlertX = (ImageButton) findViewById(R.id.btnAlertX);
		btnAlertX.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the caller with the default canceled result
				// and no date.
				AlertAtvCalendar.this.finish();
			}
		});
	}
	
	private void setListData(){
		
		@SuppressWarnings("unchecked")
		ArrayList<String> dates = (ArrayList<String>) getIntent().getSerializableExtra("DATE_LIST");
		
		mArrayList = dates;
		
		// With a missing or empty DATE_LIST, no adapter or click listener is set, so the list
		// stays empty and only the close button ends the dialog.
		if (mArrayList != null && mArrayList.size() > 0) {
			
			// indexOf compares with String.equals, so only an exact match counts. For a list A, B,
			// C with B selected, this gives 1, so row 1 is scrolled to the top and highlighted.
			mSelectedIndex = mArrayList.indexOf(mSelectedDate);
			mAdapter = new MyListAdapter( this.getApplicationContext(), R.layout.row_alert_listview, mArrayList );
			mAlertList.setAdapter( mAdapter );
			
			if(mSelectedIndex !=  -1){
				mAlertList.setSelectionFromTop(mSelectedIndex, 0);
			}
			
			mAlertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
					
					String selectedDate = mArrayList.get(index);
					
					Intent intent = new Intent();
					intent.putExtra("SELECTED_DATE", selectedDate);
					// The picked date goes back under the same SELECTED_DATE key the caller used
					// for its input.
					AlertAtvCalendar.this.setResult(Activity.RESULT_OK, intent);
					AlertAtvCalendar.this.finish();
				}
			});
		}
	}
	
	
	/**
	 * Caches a row's views in its tag so recycled rows skip the findViewById lookups.
	 */
	class SimpleViewHolder {
		
		TextView txtView;
		LinearLayout linearView;
	}
	
	public class MyListAdapter extends BaseAdapter {

		private Context mContext;
		private int mLayout;
		private ArrayList<String> mItemList;
		private LayoutInflater mInflater;

		public MyListAdapter (Context c, int layout, ArrayList<String> data) {
			mContext = c;
			mLayout = layout;
			mItemList = data;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mItemList.size();
		}

		public Object getItem(int position) {
			return mItemList.get(position);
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

			String value = mItemList.get(index);

			// Blank entries render as empty rows. Only non-blank ones get text and a selection
			// state compared against mSelectedIndex.
			if(value.trim().length() > 0) {

				holder.txtView.setText( value );
				
				if(index == mSelectedIndex){
					holder.linearView.setSelected(true);
				} else {
					holder.linearView.setSelected(false);
				}
				

			} else {
				holder.txtView.setText("");
			}
			return convertView;
		}
	}
}
