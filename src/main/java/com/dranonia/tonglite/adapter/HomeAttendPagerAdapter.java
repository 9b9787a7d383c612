/*
 * Builds the home attendance pager, one page per key of the JSON object given to the constructor.
 * Page p reads the array stored under "page_p" and fills at most two class rows from its first two
 * entries. Each row first hides every optional field and then shows only what the row's JSON
 * supplies: group, class and teacher names, a registered / limit count, weekday markers from
 * dayList, and two buttons. One button opens the attendance detail screen with the row's JSON, and
 * the other shows a schedule alert built from the row's timeList.
 */
package com.dranonia.tonglite.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.manage.AtvManageAttendDetail;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeAttendPagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Pages are keyed "page_0", "page_1" and so on; the constructor never leaves this null.
	 */
	private JSONObject curentObj;
	/**
	 * Reused for whichever of the two rows is being filled; the listeners capture rowObj and
	 * timeList instead, so moving this field on does not affect them.
	 */
	private LinearLayout mCurrentRow;

	public HomeAttendPagerAdapter(Activity activity, JSONObject curentObj) {
		this.mContext = activity;
		mInflater = LayoutInflater.from(mContext);
		this.curentObj = curentObj;

		// A null argument becomes an empty object, so getCount returns 0 and no page is built.
		if (this.curentObj == null)
			this.curentObj = new JSONObject();

	}

	@Override
	public int getCount() {
		// Counts keys, not pages: keys "page_0" and "page_1" give 2, and any other key adds a
		// position with no matching page key.
		return curentObj.length();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Inflated without a parent; container.addView attaches it below.
		View v = mInflater.inflate(R.layout.item_home_attend, null);

		String page = "page_" + position;
		JSONArray itemArray = JSONUtil.getJSONArray(curentObj, page);
		LogUtil.d("itemArray = " + itemArray);

		// set view - Start
		for (int i = 0; i < 2; i++) {

			// i = 0 fills layout_attend_row1 and i = 1 fills layout_attend_row2, so entries past
			// index 1 are never shown.
			if (i == 0)
				mCurrentRow = (LinearLayout) v
						.findViewById(R.id.layout_attend_row1);
			else
				mCurrentRow = (LinearLayout) v
						.findViewById(R.id.layout_attend_row2);

			TextView txt_count_class = (TextView) mCurrentRow
					.findViewById(R.id.txt_count_class);
			// Only this lookup is null-checked; the other views here are used directly.
			if (txt_count_class != null)
				txt_count_class.setVisibility(View.GONE);

			TextView txt_group_name = (TextView) mCurrentRow
					.findViewById(R.id.txt_group_name);
			// Every optional field starts hidden and is shown below only when its value is
			// non-empty.
			txt_group_name.setVisibility(View.GONE);

			TextView txt_class_name = (TextView) mCurrentRow
					.findViewById(R.id.txt_class_name);
			txt_class_name.setVisibility(View.GONE);

			TextView txt_teacher_name = (TextView) mCurrentRow
					.findViewById(R.id.txt_teacher_name);
			txt_teacher_name.setVisibility(View.GONE);

			LinearLayout layout_daylist = (LinearLayout) mCurrentRow
					.findViewById(R.id.layout_daylist);
			layout_daylist.setVisibility(View.GONE);

			TextView txt_class_student_cnt = (TextView) mCurrentRow
					.findViewById(R.id.txt_class_student_cnt);
			// Placeholder count, replaced when the row has data.
			txt_class_student_cnt.setText("0명" + " / " + "0명");

			final TextView[] txt_day = new TextView[7];
			for (int j = 0; j < 7; j++) {
				Resources resources = mContext.getResources();
				// Ids are looked up by name, so txt_day[0] is txt_day_1 and txt_day[6] is
				// txt_day_7.
				int resid = resources.getIdentifier("txt_day_" + (j + 1), "id",
						mContext.getPackageName());
				txt_day[j] = (TextView) mCurrentRow.findViewById(resid);
				txt_day[j].setVisibility(View.GONE);
			}

			ImageButton btn_show_class_schedule = (ImageButton) mCurrentRow
					.findViewById(R.id.btn_show_class_schedule);
			btn_show_class_schedule.setVisibility(View.GONE);

			final TextView btn_attend_manage = (TextView) mCurrentRow
					.findViewById(R.id.btn_attend_manage);

			final JSONObject rowObj = JSONUtil.getJSONObject(itemArray, i);

			// An empty entry hides the whole row; a page array with one entry shows row 1 and
			// hides row 2.
			if (FormatUtil.isNullorEmpty(rowObj)) {

				mCurrentRow.setVisibility(View.GONE);

			} else {

				final JSONArray timeList = JSONUtil.getJSONArray(rowObj,
						"timeList");

				// Falls back to "M" when the key is absent, and "M" leaves the count label hidden.
				String c_rcvMethod = JSONUtil.getString(rowObj, "c_rcvmethod",
						"M");
				String cd_classGroupName = JSONUtil.getString(rowObj,
						"cd_classGroupName");
				String c_className = JSONUtil.getString(rowObj, "c_className");
				String teacherName = JSONUtil.getString(rowObj, "teacherName");
				String c_limitCount = JSONUtil.getString(rowObj, "c_limitCount");
				String nReg = JSONUtil.getString(rowObj, "nReg");

				JSONArray dayList = JSONUtil.getJSONArray(rowObj, "dayList");

				if (dayList == null)
					dayList = new JSONArray();

				if (!FormatUtil.isNullorEmpty(c_rcvMethod)) {
					// The comparison ignores case, so "e" or "E" shows the count label and any
					// other value keeps it hidden.
					if (c_rcvMethod.toLowerCase().equals("e")) {
						if (txt_count_class != null)
							txt_count_class.setVisibility(View.VISIBLE);
					}
				}

				if (!FormatUtil.isNullorEmpty(cd_classGroupName)) {
					txt_group_name.setText(cd_classGroupName);
					txt_group_name.setVisibility(View.VISIBLE);
				}

				if (!FormatUtil.isNullorEmpty(c_className)) {
					txt_class_name.setText(c_className);
					txt_class_name.setVisibility(View.VISIBLE);
				}

				if (!FormatUtil.isNullorEmpty(teacherName)) {
					txt_teacher_name.setText(teacherName);
					txt_teacher_name.setVisibility(View.VISIBLE);
				}

				// Missing counts show as 0, so nReg "12" with no c_limitCount gives "12명 / 0명".
				if (FormatUtil.isNullorEmpty(c_limitCount))
					c_limitCount = "0";

				if (FormatUtil.isNullorEmpty(nReg))
					nReg = "0";

				txt_class_student_cnt.setText(nReg + "명" + " / " + c_limitCount
						+ "명");

				int day_size = dayList.length();
				// The weekday strip and the schedule button appear only when dayList has at least
				// one entry.
				if (day_size > 0) {

					layout_daylist.setVisibility(View.VISIBLE);
					btn_show_class_schedule.setVisibility(View.VISIBLE);

					for (int j = 0; j < day_size; j++) {

						JSONObject obj = JSONUtil.getJSONObject(dayList, j);
						// classDayCode 3, for example, shows txt_day[2], the view txt_day_3; an
						// absent code falls back to -1.
						int classDayCode = JSONUtil.getInteger(obj,
								"classDayCode", -1);
						// classDayCode is 1-based; skip missing or out-of-range codes
						if (classDayCode >= 1 && classDayCode <= txt_day.length)
							txt_day[classDayCode - 1].setVisibility(View.VISIBLE);

					}
				}

				// Each row's listener captures its own rowObj, so row 2's button opens row 2's
				// data.
				btn_attend_manage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						goDetailView(rowObj);

					}
				});

				btn_show_class_schedule
						.setOnClickListener(view -> new Alert().attendScheduleAlert(mContext, timeList));
			}
		}

		// set view - End

		container.addView(v, 0);
		// The view itself is the page key, which is why isViewFromObject compares by identity.
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem returned for this position.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}

	private void goDetailView(JSONObject rowObj) {

		Intent mIntent = new Intent();
		mIntent.setClass(mContext, AtvManageAttendDetail.class);

		// The detail screen receives the row as a JSON string under "BUNDLE_KEY_JSON" and has to
		// parse it back.
		mIntent.putExtra("BUNDLE_KEY_JSON", rowObj.toString());

		// mContext is the Activity passed to the constructor, so the new screen starts in that
		// Activity's task.
		mContext.startActivity(mIntent);

	}

}
