/*
 * Fetches the user's app notifications from the server and lists them in a RecyclerView, showing a
 * no-data layout when there are none or the request fails. init installs the adapter and makes the
 * first request, and pull-to-refresh repeats it. The response's "entity" array is stored in
 * mNotiyDataArray, which the adapter reads directly for its row count and row contents. Tapping a
 * row marks it read, both locally and on the server, and then opens a detail screen for the types
 * that have one.
 */
package com.dranonia.tonglite.atv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AtvMyAlrimList extends AtvBaseNavi {
	private RecyclerView mRecyclerviewNotiy;
	private RelativeLayout mNodataLayout;
	private RcycleAdapterNotiy mAdapter;
	private JSONArray mNotiyDataArray;

	@Override
	protected void setView() {
		setView(R.layout.atv_my_notiy_list);
	}

	@Override
	protected void findView() {
		mRecyclerviewNotiy = (RecyclerView) findViewById(R.id.recyclerview_notiy);
		mNodataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);
	}
	
	@Override
	protected void init() {
		setTopTitle("내 알림");
		setRNBisMenu();
		set2DepthTopBtn();

		// Both views stay hidden until the first response decides which one to show.
		mRecyclerviewNotiy.setVisibility(View.GONE);
		mNodataLayout.setVisibility(View.GONE);

		mSwipeLayout.setEnabled(true);

		mRecyclerviewNotiy.setLayoutManager(new LinearLayoutManager(getContext()));
		mAdapter = new RcycleAdapterNotiy();
		mRecyclerviewNotiy.setAdapter(mAdapter);

		callApi_GetAppNotifyList();
	}

	@Override
	protected void configureListener() {
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The swipe spinner stops at once; the progress indicator added to the request
				// through addProgress covers the load.
				mSwipeLayout.setRefreshing(false);
				callApi_GetAppNotifyList();
			}
		});
	}

	private void callApi_GetAppNotifyList() {
		MyHttpClient http = CallApi.getInstance(getContext()).GetAppNotifyList(mU_AppNumber, mSchoolID);
		http.addProgress(getContext());
		http.execute(new MyHttpCallback(getContext(), http) {
			@Override
			protected void resultSuccess(Call call, int resultCode, String resultMsg, JSONObject jsonObject, Response response) {
				// The no-data layout is shown for a positive resultCode with an empty or missing
				// entity array, for a non-positive resultCode, and on failure. A missing array
				// becomes an empty one so the length check works.
				if (resultCode > 0) {
					mRecyclerviewNotiy.setVisibility(View.VISIBLE);
					mNodataLayout.setVisibility(View.GONE);
					mNotiyDataArray = JSONUtil.getJSONArray(jsonObject, "entity");
					if (mNotiyDataArray == null) mNotiyDataArray = new JSONArray();
					if (mNotiyDataArray.length()>0) {
						// The whole list is rebound because the array field has been replaced.
						mAdapter.notifyDataSetChanged();
					} else {
						mRecyclerviewNotiy.setVisibility(View.GONE);
						mNodataLayout.setVisibility(View.VISIBLE);
					}
				} else {
					mRecyclerviewNotiy.setVisibility(View.GONE);
					mNodataLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected void resultFailure(Call call, String resultMsg) {
				mRecyclerviewNotiy.setVisibility(View.GONE);
				mNodataLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	private class RcycleAdapterNotiy extends RecyclerView.Adapter<RcycleAdapterNotiy.ItemViewHolder> {
		public class ItemViewHolder extends RecyclerView.ViewHolder {
			public LinearLayout row_layout;
			public JSONObject rowObj;
			public ImageView img_notiy_icon;
			public TextView txt_notiy_type;
			public TextView txt_notiy_content;
			public TextView txt_notiy_date;

			public ItemViewHolder(View v) {
				super(v);
				row_layout = (LinearLayout) v.findViewById(R.id.row_layout);
				img_notiy_icon = (ImageView) v.findViewById(R.id.img_notiy_icon);
				txt_notiy_type = (TextView) v.findViewById(R.id.txt_notiy_type);
				txt_notiy_content = (TextView) v.findViewById(R.id.txt_notiy_content);
				txt_notiy_date = (TextView) v.findViewById(R.id.txt_notiy_date);
			}
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_notiy, parent, false);
			final ItemViewHolder holder = new ItemViewHolder(v);
			return holder;
		}

		@Override
		public void onBindViewHolder(final ItemViewHolder holder, final int position) {
			// An unknown community type keeps the empty icon and a blank label. The fields are
			// reset first because holders are recycled between rows.
			int an_icon = R.drawable.empty;
			String an_typePrefix = "";

			holder.img_notiy_icon.setImageResource(R.drawable.empty);
			holder.txt_notiy_type.setText("");
			holder.txt_notiy_content.setText("");
			holder.txt_notiy_date.setText("");

			// The row's JSON object is kept on the holder so the click handler can read its type
			// and mark it read.
			holder.rowObj = JSONUtil.getJSONObject(mNotiyDataArray, position);

			int an_isRead = JSONUtil.getInteger(holder.rowObj, "an_isRead", 0);
			final int an_notiID = JSONUtil.getInteger(holder.rowObj, "an_notiID", 0);
			int cd_communityTypeID = JSONUtil.getInteger(holder.rowObj, "cd_communityTypeID", -1);
			String an_contents = JSONUtil.getString(holder.rowObj, "an_contents");
			String an_registDT = JSONUtil.getString(holder.rowObj, "an_registDT");

			// Maps the type code to an icon and label: 1 album, 4 notice, 11 comment, 21
			// attendance, 41 assignment, 80 message.
			switch (cd_communityTypeID) {
			case 1:
				an_icon = R.drawable.alimmenu_ml001;
				an_typePrefix = "앨범";
				break;
			case 4:
				an_icon = R.drawable.alimmenu_ml004;
				an_typePrefix = "알림장";
				break;
			case 11:
				// 댓글
				an_icon = R.drawable.alimmenu_ml011;
				an_typePrefix = "댓글";
				break;
			case 21:
				an_icon = R.drawable.alimmenu_ml021;
				an_typePrefix = "출결";
				break;
			case 41:
				an_icon = R.drawable.alimmenu_ml041;
				an_typePrefix = "과제";
				break;
			case 80:
				an_icon = R.drawable.alimmenu_ml080;
				an_typePrefix = "메시지";
				break;
			}

			// Read state is shown through the content view's selected state, which the layout can
			// style differently.
			if (an_isRead == 1) {
				holder.txt_notiy_content.setSelected(true);
			} else {
				holder.txt_notiy_content.setSelected(false);
			}

			holder.txt_notiy_type.setText(an_typePrefix);
			holder.img_notiy_icon.setImageResource(an_icon);
			holder.txt_notiy_content.setText(an_contents);

			String getDate = FormatUtil.FormatDateConvertString(an_registDT, "yyyy-MM-dd a hh:mm:ss", "M월 d일 a hh:mm");
			holder.txt_notiy_date.setText(getDate);

			final int notiyPos = position;
			holder.row_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A comment notification takes its type from replyCommunityTypeID, the post it
					// belongs to, so a comment on an album opens the album detail.
					int cd_communityTypeID = JSONUtil.getInteger(holder.rowObj, "cd_communityTypeID", -1);
					if (cd_communityTypeID == 11) { // 댓글
						cd_communityTypeID = JSONUtil.getInteger(holder.rowObj, "replyCommunityTypeID", -1);
					}
					// Marks the row read in the JSON held by the holder, rebinds only this
					// position, and then reports the read to the server.
					JSONUtil.put(holder.rowObj, "an_isRead", 1);
					mAdapter.notifyItemChanged(notiyPos);

					callApi_UpdateAppNotifyRead(an_notiID);

					// A type of -1, meaning the field is missing, is reported as a deleted post.
					// Messages (80) and attendance (21) have no detail screen, so nothing opens
					// for them.
					if (cd_communityTypeID == -1) {
						new Alert().commonAlertNotitle(AtvMyAlrimList.this, "삭제된 글 입니다.");
					} else if (cd_communityTypeID != 80 && cd_communityTypeID != 21) {
						// 메시지, 출결은 상세 화면 없음
						goDetailView(cd_communityTypeID, holder.rowObj);
					}
				}
			});
		}
		
		/**
		 * API_UpdateAppNotifyRead 푸시 메시지 읽음 상태값 갱신 API
		 */
		public void callApi_UpdateAppNotifyRead(int pn_id) {
			MyHttpClient http = CallApi.getInstance(getContext()).UpdateAppNotifyRead(mU_AppNumber, mSchoolID, pn_id);
			// No progress indicator is added and both callbacks are empty, so the local read mark
			// stays even if the server update fails.
			http.execute(new MyHttpCallback(getContext(), http) {
				@Override
				protected void resultSuccess(Call call, int resultCode, String resultMsg, JSONObject jsonObject, Response response) {

				}

				@Override
				protected void resultFailure(Call call, String resultMsg) {

				}
			});
		}

		@Override
		public int getItemCount() {
			// The row count follows the array set by the most recent successful response.
			return mNotiyDataArray.length();
		}
	}




}
