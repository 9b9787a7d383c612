/*
 * Home-screen summary card built from an inflated layout. It holds a status title, a headline
 * count with its label, three sub-title/value pairs and a detail icon. The constructors inflate
 * and bind the child views first. Then, when XML attributes exist, they fill every text from the
 * HomeStatusView styleable. Afterwards, callers update only the values, never the titles, and can
 * attach a click handler to the detail icon.
 */
package com.dranonia.tonglite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.tonglite.R;

public class HomeStatusView extends LinearLayout {

	private TextView txtStatusTitle;
	private TextView txtCntTitle;
	private TextView txtCntValue;
	
	private TextView txtSubTitle1;
	private TextView txtSubValue1;
	
	private TextView txtSubTitle2;
	private TextView txtSubValue2;
	
	private TextView txtSubTitle3;
	private TextView txtSubValue3;
	
	/**
	 * Holds an ImageView bound from the txt_btn_detail id; it serves only as the click target
	 * exposed by setBtnDetailClickListener.
	 */
	private ImageView txtBtnDetail;

	public HomeStatusView(Context context) {
		super(context);
		initView();
	}

	public HomeStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		getAttrs(attrs);
	}

	public HomeStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		getAttrs(attrs, defStyle);
	}

	/**
	 * The inflated root becomes the only child added here, and each findViewById below searches
	 * it. An id absent from the layout leaves its field null, and the matching setter would then
	 * throw a NullPointerException.
	 */
	private void initView() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
		View v = li.inflate(R.layout.home_status_view, this, false);
		addView(v);
		
		txtStatusTitle = (TextView)findViewById(R.id.txt_status_title);
		txtBtnDetail = (ImageView)findViewById(R.id.txt_btn_detail);

		txtCntTitle = (TextView)findViewById(R.id.txt_cnt_title);
		txtCntValue = (TextView)findViewById(R.id.txt_cnt_value);
		
		txtSubTitle1 = (TextView)findViewById(R.id.txt_sub_title_1);
		txtSubTitle2 = (TextView)findViewById(R.id.txt_sub_title_2);
		txtSubTitle3 = (TextView)findViewById(R.id.txt_sub_title_3);

		txtSubValue1 = (TextView)findViewById(R.id.txt_sub_value_1);
		txtSubValue2 = (TextView)findViewById(R.id.txt_sub_value_2);
		txtSubValue3 = (TextView)findViewById(R.id.txt_sub_value_3);
	}

	private void getAttrs(AttributeSet attrs) {
		TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.HomeStatusView);
		setTypeArray(typeArray);
	}

	private void getAttrs(AttributeSet attrs, int defStyle) {
		TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.HomeStatusView, defStyle, 0);
		setTypeArray(typeArray);
	}

	/**
	 * The indices are positions in the HomeStatusView styleable. The title and value of each
	 * sub-item sit three positions apart; for example, sub-item 1 uses 4 and 7. Unset attributes
	 * return null and leave the text empty. The array is recycled after the last read.
	 */
	private void setTypeArray(TypedArray typeArray) {
		String statusTitle = typeArray.getString(3);
		txtStatusTitle.setText(statusTitle);
		
		String cntTitle = typeArray.getString(1);
		String cntValue = typeArray.getString(2);
		txtCntTitle.setText(cntTitle);
		txtCntValue.setText(cntValue);
		
		String subTitle1 = typeArray.getString(4);
		String subValue1 = typeArray.getString(7);
		txtSubTitle1.setText(subTitle1);
		txtSubValue1.setText(subValue1);
		
		String subTitle2 = typeArray.getString(5);
		String subValue2 = typeArray.getString(8);
		txtSubTitle2.setText(subTitle2);
		txtSubValue2.setText(subValue2);
		
		String subTitle3 = typeArray.getString(6);
		String subValue3 = typeArray.getString(9);
		txtSubTitle3.setText(subTitle3);
		txtSubValue3.setText(subValue3);
		
		typeArray.recycle();
	}

	/**
	 * Values are shown exactly as passed, so any number formatting must happen in the caller.
	 */
	public void setCntValue(String value) {
		txtCntValue.setText(value);
	}
	
	public void setTxtSubValue1(String value) {
		this.txtSubValue1.setText(value);
	}
	public void setTxtSubValue2(String value) {
		this.txtSubValue2.setText(value);
	}
	public void setTxtSubValue3(String value) {
		this.txtSubValue3.setText(value);
	}

	/**
	 * Passing null clears the handler. View.setOnClickListener also makes the icon clickable.
	 */
	public void setBtnDetailClickListener(OnClickListener listener) {
		txtBtnDetail.setOnClickListener(listener);
	}
	
}
