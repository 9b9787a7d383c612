/*
 * Lets the user pick recipients from one of three groups chosen in a spinner, narrow them with a
 * search box, and hand the picks back. The spinner asks the view model for a group's list, and
 * lists arrive through the interface callbacks TearchList, StudentList and StudentParentList. Each
 * callback resets the screen and installs an adapter. Being picked is a flag on each Customer
 * object: row taps flip it, and finishData reads it back from the view model's full customer list.
 * The result goes out on RxEventBus before the activity closes with RESULT_OK.
 */
package com.dranonia.tonglite.newversion.view.commnunity.help;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.databinding.AtvSelectAllBinding;
import com.dranonia.tonglite.newversion.eventbus.Events;
import com.dranonia.tonglite.newversion.eventbus.RxEventBus;
import com.dranonia.tonglite.newversion.model.HelpSelectCustomerVO;
import com.dranonia.tonglite.newversion.view.BaseActivityV2;
import com.dranonia.tonglite.newversion.viewmodel.community.help.HelpAllSelectViewModel;
import com.dranonia.tonglite.util.AndroidExceptUtil;

import java.util.ArrayList;

public class HelpAllSelectActivity extends BaseActivityV2<HelpAllSelectViewModel<?, ?, ?>> implements HelpAllSelectViewModel.HelpSelectViewModelInterface {

    private AtvSelectAllBinding mBinding;

    /**
     * Must run before anything touches mBinding, which is why onCreate calls it first.
     */
    protected void setView() {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.atv_select_all, null, false);
        setView(mBinding);

        viewInit();

    }

    private void viewInit() {

        ArrayAdapter<CharSequence> spinneradapter = ArrayAdapter.createFromResource(this,
                R.array.spinner_receve_type, R.layout.tv_spinner_item);
        mBinding.spinnerTypeSelect.setAdapter(spinneradapter);
        mBinding.spinnerTypeSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The list is asked for with the current search text, and only then is the box
                // cleared. Clearing it fires searchContent's afterTextChanged.
                mViewModel.getList(position, mBinding.edtSearchStudent.getText().toString());

                if (mBinding.edtSearchStudent.getText().toString().length() > 0) {
                    mBinding.edtSearchStudent.setText("");
                }
                // A group change always restarts with the toggle icon off and the counter at 0.
                mBinding.imgIcon.setSelected(false);
                countText(0);

                // Positions 0, 1 and 2 label the students, parents and teachers picks. Any other
                // position keeps the previous label.
                switch (position) {
                    case 0:
                        mBinding.txtSwitchList.setText("선택 원생 보기");
                        break;
                    case 1:
                        mBinding.txtSwitchList.setText("선택 학부모 보기");
                        break;
                    case 2:
                        mBinding.txtSwitchList.setText("선택 선생님 보기");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mBinding.edtSearchStudent.addTextChangedListener(searchContent);

        mBinding.recyclerviewStudentList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mBinding.recyclerviewSelectedStudent.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mBinding.btnSwitchList.setVisibility(View.GONE);
    }

    private void getDataIntent() {
        // AppNumber and SchoolID fall back to 0 when the intent lacks them.
        mViewModel.setInitData(getIntent().getIntExtra("AppNumber", 0)
                , getIntent().getIntExtra("SchoolID", 0), this);

        // Row taps are reported only by the adapter that getAdapter() returns at this point.
        mViewModel.getAdapter().setOnRecyclerItemClickListener(itemClickListener);
    }

    private void configListner() {
        mBinding.btnSwitchList.setOnClickListener(v -> selectOK());
        mBinding.btnSelectStudent.setOnClickListener(v -> finishData());
    }

    private void finishData() {
        ArrayList<HelpSelectCustomerVO.Customer> tempArray = new ArrayList<>();
        // Goes over the full customer list, not the filtered one. Picks hidden by the current
        // search are still returned.
        for (HelpSelectCustomerVO.Customer temp : mViewModel.getCustomers()) {
            if (temp.isSelected())
                tempArray.add(temp);
        }

        // The event is posted before setResult and finish, so a subscriber can have it when the
        // result arrives.
        RxEventBus.getInstance().postOneEvent(new Events.Insert.HelpEnd(tempArray)); // 선택된 사람정보
        this.setResult(RESULT_OK); //완료됨
        this.finish();
    }

    /**
     * Order matters: the binding is needed by setView's viewInit and by configListner, and
     * getDataIntent needs the view model from the base class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
        setTitle("수신자를 선택해주세요.");
        getDataIntent();
        configListner();
    }


    @Override
    protected HelpAllSelectViewModel viewModel() {
        // The factory gets this activity, which the view model uses as its
        // HelpSelectViewModelInterface.
        return ViewModelProviders.of(this, new HelpAllSelectViewModel.HelpFactory(getApplication(), HelpAllSelectActivity.this)).get(HelpAllSelectViewModel.class);
    }

    @Override
    public void showMessageDialog(String message) {

    }

    @Override
    public void TearchList(ArrayList<HelpSelectCustomerVO.Customer> list) {
        NodataCheck(list.size());
        mBinding.recyclerviewStudentList.setAdapter(mViewModel.getAdapter(list));
    }

    @Override
    public void StudentList(ArrayList<HelpSelectCustomerVO.Customer> list) {
        NodataCheck(list.size());
        mBinding.recyclerviewStudentList.setAdapter(mViewModel.getAdapter(list));
    }

    @Override
    public void StudentParentList(ArrayList<HelpSelectCustomerVO.Customer> list) {
        NodataCheck(list.size());
        mBinding.recyclerviewStudentList.setAdapter(mViewModel.getAdapter(list));
    }

    /**
     * Shared reset for every new list. For size 0 it shows the no-data text. It brings the full
     * list back if the selected-only list was showing, clears the toggle and count, and passes the
     * search text on for highlighting.
     */
    private void NodataCheck(int size) {
        if (size == 0) {
            mBinding.txtNodate.setVisibility(View.VISIBLE);
        } else {
            mBinding.txtNodate.setVisibility(View.GONE);
        }

        if (mBinding.recyclerviewStudentList.getVisibility() == View.GONE) {//전체리스트가 꺼져있을때.
            mBinding.recyclerviewStudentList.setVisibility(View.VISIBLE);
            mBinding.recyclerviewSelectedStudent.setVisibility(View.GONE);
        }

        mBinding.imgIcon.setSelected(false);
        countText(0);
        getSearchText();
    }


    private TextWatcher searchContent = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rebuilds the match list from the view model's full customer list each time, not from
            // what is on screen.
            ArrayList<HelpSelectCustomerVO.Customer> list = new ArrayList<>();

            for (int i = 0; i < mViewModel.getCustomers().size(); i++) {
                HelpSelectCustomerVO.Customer temp = mViewModel.getCustomers().get(i);
                if (mViewModel.getAdapter().filter(temp, mBinding.edtSearchStudent.getText().toString())) {
                    list.add(temp);
                }
            }

            // With matches, a cloned list goes to getAdapter, so the adapter's list is a separate
            // object from this local one.
            if (list.size() > 0) {
                getSearchText();
                mBinding.recyclerviewStudentList.setAdapter(mViewModel.getAdapter((ArrayList<HelpSelectCustomerVO.Customer>) list.clone()));
                mBinding.recyclerviewStudentList.setVisibility(View.VISIBLE);
                mBinding.txtNodate.setVisibility(View.GONE);
            } else {
                // Text with no matches hides both lists and shows the no-data text.
                if (mBinding.edtSearchStudent.getText().toString().length() > 0) {
                    mBinding.recyclerviewStudentList.setVisibility(View.GONE);
                    mBinding.recyclerviewSelectedStudent.setVisibility(View.GONE);
                    mBinding.txtNodate.setVisibility(View.VISIBLE);
                } else {
                    // An empty box shows whichever list the toggle icon says was active.
                    if (mBinding.imgIcon.isSelected()) {
                        mBinding.recyclerviewSelectedStudent.setVisibility(View.VISIBLE);
                    } else {
                        mBinding.recyclerviewStudentList.setVisibility(View.VISIBLE);
                    }

                    mBinding.txtNodate.setVisibility(View.GONE);
                }

                getSearchText();
                // Every no-match case ends with an empty adapter on the full list.
                mBinding.recyclerviewStudentList.setAdapter(mViewModel.getAdapter(new ArrayList<HelpSelectCustomerVO.Customer>()));

            }


        }
    };


    private void getSearchText() {
        // The adapter uses this text to colour the matched part of each row.
        mViewModel.getAdapter().setmSearchText(mBinding.edtSearchStudent.getText().toString());
    }

    private RcycleAdapterHelpSelect.itemClickListener itemClickListener = new RcycleAdapterHelpSelect.itemClickListener() {

        @Override
        public void onRecyclerItemClickListener(View v, int position, HelpSelectCustomerVO.Customer obj) {


            // Flips the flag on the tapped Customer. redrawing the adapter then updates the check
            // icon.
            obj.setSelected(!obj.isSelected());

            mViewModel.getAdapter().notifyDataSetChanged();
            int cnt =0;
            // The full customer list is counted, so selections outside the current search filter
            // are in this number.
            for (int i = 0; i < mViewModel.getCustomers().size(); i++) {
                if(mViewModel.getCustomers().get(i).isSelected()){
                    cnt++;
                }
            }
            countText(cnt);
        }
    };
    private void countText(int cnt){
        // Builds HTML with the count in a coloured font tag. For cnt 3 the count part is <font
        // color='#8567d1'>3</font>.
        String tempTxt ="선택 <font color='#8567d1'>"+cnt+"</font>";
        mBinding.txtSelectStuCnt.setText(AndroidExceptUtil.fromHtml(tempTxt));
    }

    /**
     * Toggles between the full list and a list of only the picked rows. imgIcon's selected state
     * records which one is shown.
     */
    private void selectOK() {

        boolean isSelected = mBinding.imgIcon.isSelected();

        // Does nothing when the current adapter has no rows.
        if (mViewModel.getAdapter() != null && mViewModel.getAdapter().getItemCount() <= 0) { // 리스트에 항목이 없음
            return;
        }

        if (isSelected) {//선택된 상태에서 눌림!
            mBinding.imgIcon.setSelected(false);
            mBinding.recyclerviewStudentList.setVisibility(View.VISIBLE);
            mBinding.recyclerviewSelectedStudent.setVisibility(View.GONE);
        } else {
            mBinding.imgIcon.setSelected(true);
            mBinding.recyclerviewStudentList.setVisibility(View.GONE);
            mBinding.recyclerviewSelectedStudent.setVisibility(View.VISIBLE);
            ArrayList<HelpSelectCustomerVO.Customer> temp = new ArrayList<>();
            // Picks are read from the adapter currently returned by getAdapter(), so only rows in
            // that list can appear in the selected-only view.
            for (int i = 0; i < mViewModel.getAdapter().getItemCount(); i++) {
                if (mViewModel.getAdapter().getselectItem(i)) {
                    temp.add(mViewModel.getAdapter().getItem(i));
                }
            }
            getSearchText();
            // The two-argument constructor copies temp. This adapter gets no row-tap listener.
            mBinding.recyclerviewSelectedStudent.setAdapter(new RcycleAdapterHelpSelect(getApplicationContext(), temp));
        }

    }
}
