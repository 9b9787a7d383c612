/*
 * Shows one page of class groups as an expandable list. The JSON array passed in the arguments is
 * parsed in onCreate, flattened into ItemExpandVO rows in onActivityCreated and handed to an
 * ExpandRecyclerAdapter. When there are no rows, or building them throws, the no-data view is
 * swapped in for the recycler. Tapping a class row opens AtvManageAttendDetail with that class's
 * JSON, while group taps and expand events are only logged.
 */
package com.dranonia.tonglite.atv.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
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

public class FrgAttendClassType extends Fragment {

    private RelativeLayout mNodataView;
    private RecyclerView mRecyclerView;

    private JSONArray mJsonArray;
    private List<ItemExpandVO> mItems;

    private ExpandRecyclerAdapter mAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mJsonArray stays null; convertItem then throws inside the try in
        // onActivityCreated, and the no-data view is shown.
        if (getArguments() != null) {

            // If parsing yields null, an empty array is used instead, so convertItem produces zero
            // rows rather than failing.
            mJsonArray  = JSONUtil.createArray(getArguments().getString("BUNDLE_KEY_JSON"));
            if (mJsonArray == null) {
                mJsonArray = new JSONArray();
            }
            LogUtil.d("FrgAttendClassType jsonArray = " + mJsonArray);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_attend_class_type, container, false);

        mNodataView = view.findViewById(R.id.nodata_layout);
        mRecyclerView =  view.findViewById(R.id.recyclerview_attend_class);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Every path that ends with no rows (empty list, null result or exception) passes the
        // no-data view first to setVisibleHidenView; only a populated list passes the recycler
        // first.
        try {
            mItems = convertItem();

            if (mItems != null) {
                if (mItems.isEmpty()) {
                    CommonUtil.setVisibleHidenView(mNodataView, mRecyclerView);
                } else {
                    CommonUtil.setVisibleHidenView(mRecyclerView, mNodataView);
                    mAdapter = new ExpandRecyclerAdapter(getContext(), mItems);
                    mRecyclerView.setAdapter(mAdapter);


                    // Must run after mAdapter is assigned, because configureListener registers on
                    // it.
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

    /**
     * Only rows with a nonzero depth lead to goDetailView; group clicks and open events are just
     * logged.
     */
    private void configureListener() {
        mAdapter.setOnMyExpandItemOpenListener(new InterfaceSet.MyExpandEventListener() {

            @Override
            public void onExpandItemOpenListener(boolean isOpen, int index, ItemExpandVO itemVO) {
                LogUtil.d("onExpandItemOpenListener = " + isOpen + " / position = " + index);
                LogUtil.d("onExpandItemOpenListener mItems = " + itemVO.invisibleChildren);
            }

            @Override
            public void onExpandItemClickListener(int depth, int index, ItemExpandVO itemVO) {

                if (depth == 0) {
                    LogUtil.d("onExpandItemClickListener(그룹 클릭) = " + index);
                    LogUtil.d("onExpandItemClickListener(그룹 클릭) = " + itemVO.invisibleChildren);
                } else {
                    LogUtil.d("onExpandItemClickListener(하위메뉴 클릭) = " + index);
                    LogUtil.d("onExpandItemClickListener(하위메뉴 클릭) = " + itemVO.getJsonObject());
                    goDetailView(itemVO);
                }
            }
        });
    }

    //depth 0: 그룹, 1: 하위 수업. 첫 그룹만 펼친 상태로 추가
    private List<ItemExpandVO> convertItem() {

        // Rows are flattened for the adapter: the first group's classes follow it directly as
        // visible rows, while every later group keeps its classes in invisibleChildren. Example:
        // G1 with two classes and G2 with three give rows G1, c1, c2, G2, four in all, with G2
        // holding three hidden children.
        List<ItemExpandVO> rsArray = new ArrayList<>();
        ItemExpandVO parentItem;

        JSONArray classAry;
        JSONObject classData;
        JSONObject data;
        String groupName, classId, className;

        int length = mJsonArray.length();
        for (int i = 0; i < length; i++) {
            data = JSONUtil.getJSONObject(mJsonArray, i);
            groupName = JSONUtil.getString(data, "topGroupName");
            classId = JSONUtil.getString(data, "topGroupID");

            classAry = JSONUtil.getJSONArray(data, "classList");
            if( classAry != null ) {
                int classTotal = classAry.length();
                // Expansion depends on index 0 of the input rather than the first group added, so
                // if the first entry has no classList, no group starts expanded.
                if (i == 0) {
                    rsArray.add(new ItemExpandVO(0, groupName, classId));

                    for (int j = 0; j < classTotal; j++) {
                        classData = JSONUtil.getJSONObject(classAry, j);
                        // classId is reused: the group row took topGroupID as a string, and each
                        // class row now takes its own c_classID.
                        classId = JSONUtil.getString(classData, "c_classID");
                        className = JSONUtil.getString(classData, "c_className");
                        rsArray.add(new ItemExpandVO(1, className, classId, classData));
                    }
                } else {
                    parentItem = new ItemExpandVO(0, groupName, classId);

                    parentItem.invisibleChildren = new ArrayList<>();
                    for (int j = 0; j < classTotal; j++) {
                        classData = JSONUtil.getJSONObject(classAry, j);
                        classId = JSONUtil.getString(classData, "c_classID");
                        className = JSONUtil.getString(classData, "c_className");
                        parentItem.invisibleChildren.add(new ItemExpandVO(1, className, classId, classData));
                    }
                    rsArray.add(parentItem);
                }
            }

        }
        return rsArray;
    }

    private void goDetailView(ItemExpandVO itemVO) {
        LogUtil.d("FrgAttendClassType", itemVO.name + "\n" + itemVO.getJsonObject());

        Intent intent = new Intent();
        intent.setClass(getContext(), AtvManageAttendDetail.class);
        // Only class rows reach here, and they are the rows built with their class JSON; the
        // detail screen receives it as a string under BUNDLE_KEY_JSON.
        intent.putExtra("BUNDLE_KEY_JSON", itemVO.getJsonObject().toString());
        startActivity(intent);
    }
}
