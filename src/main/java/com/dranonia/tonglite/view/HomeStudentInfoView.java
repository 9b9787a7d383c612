/*
 * Home-screen card that shows a title, a student count and a change value, built from an inflated
 * layout. The constructors bind the child views. With XML attributes, they also set the texts and
 * the selected state of the change area from the HomeStudentInfo styleable. The three MOM_VALUE
 * constants index the parallel ICON_VALUE and COLOR_VALUE arrays. setMomUpDwonValue uses these
 * arrays to tint the change text and put an icon at its start.
 */
package com.dranonia.tonglite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.util.AndroidExceptUtil;

public class HomeStudentInfoView extends LinearLayout {
	/**
	 * Each constant doubles as an index into ICON_VALUE and COLOR_VALUE, so the three must stay 0,
	 * 1 and 2, in the same order as the array entries.
	 */
	public final static int MOM_VALUE_SAME = 0; //같음
	
	public final static int MOM_VALUE_UP = 1; //상승
	public final static int MOM_VALUE_DOWN = 2; //하락
	
	public final static int[] ICON_VALUE = { 
			R.drawable.ic_same,
			R.drawable.ic_up,
			R.drawable.ic_down};
	
	public final static int[] COLOR_VALUE = { 
			R.color.color_same,
			R.color.color_up,
			R.color.color_down};
	
	
	private LinearLayout rootView;
	private LinearLayout layoutMom;
	private TextView txtTitle;
	private TextView txtStudentCnt;
	private TextView txtMomValue;

	public HomeStudentInfoView(Context context) {
		super(context);
		initView();
	}

	public HomeStudentInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		getAttrs(attrs);
	}

	public HomeStudentInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		getAttrs(attrs, defStyle);
	}

	private void initView() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
		View v = li.inflate(R.layout.home_student_info, this, false);
		addView(v);
		
		rootView = (LinearLayout)findViewById(R.id.root_view);
		layoutMom = (LinearLayout)findViewById(R.id.layout_mom);
		txtTitle = (TextView)findViewById(R.id.txt_title);
		txtStudentCnt = (TextView)findViewById(R.id.txt_student_cnt);
		txtMomValue = (TextView)findViewById(R.id.txt_mom_value);
	}

	private void getAttrs(AttributeSet attrs) {
		TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.HomeStudentInfo);
		setTypeArray(typeArray);
	}

	private void getAttrs(AttributeSet attrs, int defStyle) {
		TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.HomeStudentInfo, defStyle, 0);
		setTypeArray(typeArray);
	}

	private void setTypeArray(TypedArray typeArray) {
		String infoTitle = typeArray.getString(3);
		txtTitle.setText(infoTitle);
		
		String studentCnt = typeArray.getString(2);
		txtStudentCnt.setText(studentCnt);
		
		// A missing boolean attribute defaults to false. setSelected sets the selected state of
		// the change area, and ViewGroup passes that state on to its children, so selector
		// drawables react to it.
		boolean selected = typeArray.getBoolean(0, false);
		layoutMom.setSelected(selected);
		
		String momValue = typeArray.getString(1);
		txtMomValue.setText(momValue);
		
		typeArray.recycle();
	}

	public void setInfoTitle(String infoTitle) {
		txtTitle.setText(infoTitle);
	}
	public void setStudentCnt(String studentCnt) {
		txtStudentCnt.setText(studentCnt);
	}
	/**
	 * Converts with String.valueOf, so 12 shows as "12" without grouping or padding.
	 */
	public void setStudentCnt(int studentCnt) {
		txtStudentCnt.setText(String.valueOf(studentCnt));
	}
	public void setMomValue(String momValue) {
		txtMomValue.setText(momValue);
	}
	/**
	 * Appends a percent sign to Float's decimal text, so 3.5f shows as "3.5%" and 2f as "2.0%".
	 */
	public void setMomValue(float momValue) {
		txtMomValue.setText(String.valueOf(momValue) + "%");
	}
	/**
	 * The value must be one of the MOM_VALUE constants. For MOM_VALUE_DOWN (2), the text takes
	 * color_down and ic_down is drawn on its left at the drawable's own size. Any value outside
	 * 0..2 throws ArrayIndexOutOfBoundsException.
	 */
	public void setMomUpDwonValue(Context context, int value) {
		txtMomValue.setTextColor(AndroidExceptUtil.getColor(context, COLOR_VALUE[value]));
		txtMomValue.setCompoundDrawablesWithIntrinsicBounds(AndroidExceptUtil.getDrawable(context, ICON_VALUE[value]), null, null, null);
	}
}
