/*
 * Compound row that shows two name/grade cell pairs: a left pair (index 0) and a right pair (index
 * 1), both from an inflated layout. Each constructor first inflates the layout and binds the cells
 * in initView. When XML attributes exist, it then fills the texts and colors from the GridRowItem
 * styleable. This order matters because the attribute step writes into the views that initView
 * binds. At run time, callers replace content through setRowDataObj, which reads the "grid1" and
 * "grid2" objects of a JSON row, or through the single-text and color setters.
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
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;

import org.json.JSONObject;

public class CustomGridRowView extends LinearLayout {

	LinearLayout layout_grid_0;
	TextView txt_grid_name_0;
	TextView txt_grid_grade_0;
	
	LinearLayout layout_grid_1;
	TextView txt_grid_name_1;
	TextView txt_grid_grade_1;

	/**
	 * Code-only construction reads no attributes, so every cell keeps the layout's own text and
	 * colors until a setter is called.
	 */
	public CustomGridRowView(Context context) {
		super(context);
		initView();
	}

	public CustomGridRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		getAttrs(attrs);
	}

	public CustomGridRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		getAttrs(attrs, defStyle);
	}

	/**
	 * Inflating with attachToRoot false and then calling addView makes the layout's root the
	 * single child of this row. Each findViewById below searches that subtree, so an id missing
	 * from the layout leaves its field null.
	 */
	private void initView() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
		View v = li.inflate(R.layout.view_custom_grid_row, this, false);
		addView(v);
		
        layout_grid_0 = (LinearLayout)findViewById(R.id.layout_grid_0);
        txt_grid_name_0 = (TextView)findViewById(R.id.txt_grid_name_0);
        txt_grid_grade_0 = (TextView)findViewById(R.id.txt_grid_grade_0);
        
        layout_grid_1 = (LinearLayout)findViewById(R.id.layout_grid_1);
        txt_grid_name_1 = (TextView)findViewById(R.id.txt_grid_name_1);
        txt_grid_grade_1 = (TextView)findViewById(R.id.txt_grid_grade_1);
	}

	private void getAttrs(AttributeSet attrs) {
		TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.GridRowItem);
		setTypeArray(typeArray);
	}

	private void getAttrs(AttributeSet attrs, int defStyle) {
		TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.GridRowItem, defStyle, 0);
		setTypeArray(typeArray);
	}

	/**
	 * The indices are positions in the GridRowItem styleable array. A missing string attribute
	 * yields null, which sets an empty text. A missing color falls back to 0, a fully transparent
	 * ARGB value. The array is recycled at the end and must not be read afterwards.
	 */
	private void setTypeArray(TypedArray typeArray) {
		String gridName0 = typeArray.getString(4);
        txt_grid_name_0.setText(gridName0);
        
        String gridName1 = typeArray.getString(5);
        txt_grid_name_1.setText(gridName1);
        
        String gridGrade0 = typeArray.getString(1);
        txt_grid_grade_0.setText(gridGrade0);
        
        String gridGrade1 = typeArray.getString(2);
        txt_grid_grade_1.setText(gridGrade1);
        
        int textColorName = typeArray.getColor(3, 0);
        txt_grid_name_0.setTextColor(textColorName);
        txt_grid_name_1.setTextColor(textColorName);

        int textColorGrid = typeArray.getColor(0, 0);
        txt_grid_grade_0.setTextColor(textColorGrid);
        txt_grid_grade_1.setTextColor(textColorGrid);

		typeArray.recycle();
	}
	
	void setTextGrade(String name) {
		
	}
	void setTextGradeColor(int colorId) {
		
	}

	public void setTextName0(String name) {
		txt_grid_name_0.setText(name);
	}
	
	public void setTextName1(String name) {
		txt_grid_name_1.setText(name);
	}
	
	/**
	 * grid1, grid2 객체의 과목명과 점수를 왼쪽/오른쪽 칸에 표시
	 * @param rowData
	 */
	public void setRowDataObj(JSONObject rowData){
		// All four cells are cleared first, so values from a previously bound row never linger,
		// for example when this view is reused for a row that only has "grid1".
		txt_grid_name_0.setText("");
        txt_grid_grade_0.setText("");
        txt_grid_name_1.setText("");
        txt_grid_grade_1.setText("");
        //왼쪽과목
        JSONObject jobGrid1 = JSONUtil.getJSONObject(rowData, "grid1");
        // When the helper reports the object as null or empty, the left pair stays blank.
        // Otherwise the subject name and score strings are copied as given, without formatting.
        if(!FormatUtil.isNullorEmpty(jobGrid1)){
        	String subjName = JSONUtil.getString(jobGrid1, "examSubjectName");
        	String score = JSONUtil.getString(jobGrid1, "stSubjectScore");
        	txt_grid_name_0.setText(subjName);
        	txt_grid_grade_0.setText(score);
        }else{
        	txt_grid_name_0.setText("");
            txt_grid_grade_0.setText("");
        }
        
        //오른과목
        JSONObject jobGrid2 = JSONUtil.getJSONObject(rowData, "grid2");
        if(!FormatUtil.isNullorEmpty(jobGrid2)){
        	String subjName = JSONUtil.getString(jobGrid2, "examSubjectName");
        	String score = JSONUtil.getString(jobGrid2, "stSubjectScore");
        	txt_grid_name_1.setText(subjName);
        	txt_grid_grade_1.setText(score);
        }else{
        	txt_grid_name_1.setText("");
            txt_grid_grade_1.setText("");
        }
        
	}
	
	/**
	 * Applies one color to both name cells; the grade cells keep their current color.
	 */
	public void setTextNameColor(int colorId) {
		txt_grid_name_0.setTextColor(colorId);
		txt_grid_name_1.setTextColor(colorId);
	}
}
