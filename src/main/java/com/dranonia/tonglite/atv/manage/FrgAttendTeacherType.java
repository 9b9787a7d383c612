/*
 * Shows attendance classes grouped by teacher as an expandable list built from a JSON array passed
 * in the fragment arguments. onCreate parses the argument string into mJsonArray, and onCreateView
 * looks up the list and no-data views. onActivityCreated then converts the array into ItemExpandVO
 * rows and shows either the list or the no-data view. Clicking a class row opens
 * AtvManageAttendDetail with that class's JSON, while header clicks and expand events are only
 * logged.
 */
package com.dranonia.tonglite.atv.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.adapter.ExpandRecyclerAdapter;
import com.dranonia.tonglite.model.ItemExpandVO;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrgAttendTeacherType extends Fragment {

    /**
     * Teacher entries from the arguments; an empty array when parsing fails, and still null when
     * no arguments were given.
     */
    private JSONArray mJsonArray;
    private RecyclerView mRecyclerView;
    private ExpandRecyclerAdapter mAdapter;
    private RelativeLayout mNodataView;
    /**
     * Flat rows handed to the adapter; collapsed teachers keep their classes in their header's
     * invisibleChildren instead of here.
     */
    private List<ItemExpandVO> mItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String json = getArguments().getString("BUNDLE_KEY_JSON");
            this.mJsonArray = JSONUtil.createArray(json);
            // Falling back to an empty array lets convertItem return an empty list, so the no-data
            // view is shown.
            if (this.mJsonArray == null) {
                this.mJsonArray = new JSONArray();
            }
            LogUtil.d("FrgAttendTeacherType mJsonArray = " + json);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_atttend_teacher_type, container, false);
        mNodataView = view.findViewById(R.id.nodata_layout);
        mRecyclerView = view.findViewById(R.id.recyclerview_attend_tch);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Any exception while converting, including the one thrown when mJsonArray is still null
        // because no arguments were passed, ends in the catch and shows the no-data view.
        try {
            mItems = convertItem();
            if (mItems != null) {
                if (mItems.isEmpty()) {
                    CommonUtil.setVisibleHidenView(mNodataView, mRecyclerView);
                } else {
                    CommonUtil.setVisibleHidenView(mRecyclerView, mNodataView);
                    mAdapter = new ExpandRecyclerAdapter(getContext(), mItems);
                    mRecyclerView.setAdapter(mAdapter);
                    // The listener is registered only on this branch because configureListener
                    // dereferences mAdapter, which is created just above.
                    configureListener();
                }
            } else {
                CommonUtil.setVisibleHidenView(mNodataView, mRecyclerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.setVisibleHidenView(mNodataView, mRecyclerView);
        }
    }

    private void configureListener() {
        mAdapter.setOnMyExpandItemOpenListener(new InterfaceSet.MyExpandEventListener() {
            @Override
            public void onExpandItemOpenListener(boolean isSelected, int position, ItemExpandVO item) {
                LogUtil.d("onExpandItemOpenListener = " + isSelected + " / position = " + position);
                LogUtil.d("onExpandItemOpenListener mItems = " + item.invisibleChildren);
            }

            @Override
            public void onExpandItemClickListener(int viewType, int position, ItemExpandVO item) {
                // viewType mirrors the first constructor argument used in convertItem: 0 for a
                // teacher header, any other value for a class row, and only class rows open the
                // detail screen.
                if (viewType == 0) {
                    LogUtil.d("onExpandItemClickListener(그룹 클릭) = " + position);
                    LogUtil.d("onExpandItemClickListener(그룹 클릭) = " + item.invisibleChildren);
                } else {
                    LogUtil.d("onExpandItemClickListener(하위메뉴 클릭) = " + position);
                    LogUtil.d("onExpandItemClickListener(하위메뉴 클릭) = " + item.getJsonObject());
                    goDetailView(item);
                }
            }
        });
    }

    /**
     * 선생님별 반 목록 자식메뉴를 생성한다.
     * 첫 번째 선생님은 펼친 상태로, 나머지는 접힌 상태(invisibleChildren)로 만든다.
     */
    private List<ItemExpandVO> convertItem() {
        // Example: teacher A with two classes and teacher B with three give four rows: A, A's two
        // classes, then B holding its three classes in invisibleChildren.
        List<ItemExpandVO> result = new ArrayList<>();
        JSONObject json;
        ItemExpandVO item;
        String teacherName;
        String classID;
        String classCode;
        String className;

        int length = mJsonArray.length();
        for (int i = 0; i < length; i++) {
            json = JSONUtil.getJSONObject(mJsonArray, i);
            teacherName = JSONUtil.getString(json, "teacherName");
            // The u_userNumber value becomes the header's third constructor argument.
            classID = JSONUtil.getString(json, "u_userNumber");

            JSONArray classList = JSONUtil.getJSONArray(json, "classList");
            // A teacher without a classList gets no header row at all.
            if (classList == null) continue;

            int classListSize = classList.length();
            JSONObject obj;

            if (i == 0) {
                // This header gets no invisibleChildren, and its classes are added straight after
                // it in result, which is how the first teacher appears expanded.
                result.add(new ItemExpandVO(0, teacherName, classID));
                for (int a = 0; a < classListSize; a++) {
                    obj = JSONUtil.getJSONObject(classList, a);
                    classCode = JSONUtil.getString(obj, "c_classID");
                    className = JSONUtil.getString(obj, "c_className");

                    // Each child keeps its whole class JSON object, which goDetailView later
                    // forwards.
                    item = new ItemExpandVO(1, className, classCode, obj);
                    result.add(item);
                }
            } else {
                ItemExpandVO parent = new ItemExpandVO(0, teacherName, classID);
                parent.invisibleChildren = new ArrayList<>();
                for (int b = 0; b < classListSize; b++) {
                    obj = JSONUtil.getJSONObject(classList, b);
                    classCode = JSONUtil.getString(obj, "c_classID");
                    className = JSONUtil.getString(obj, "c_className");

                    item = new ItemExpandVO(1, className, classCode, obj);
                    parent.invisibleChildren.add(item);
                }
                // The parent is added only after all its children are collected, so it takes up
                // one row.
                result.add(parent);
            }
        }
        return result;
    }

    private void goDetailView(ItemExpandVO item) {
        LogUtil.d("FrgAttendTeacherType", item.name + "\n" + item.getJsonObject());
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvManageAttendDetail.class);
        // The detail activity receives one class object, serialized under the same key this
        // fragment reads its own arguments from.
        intent.putExtra("BUNDLE_KEY_JSON", item.getJsonObject().toString());
        startActivity(intent);
    }
}
