/*
 * Shows the app's in-memory web or API log, held by LogUtil, inside a bottom sheet, and ends the
 * activity when the sheet is hidden. Two radio buttons pick the buffer by setting SELECT_LOG_TYPE,
 * and setLogText reloads the text view from that buffer and scrolls to the end. The search box
 * rereads the same buffer on every keystroke through getLogText, removes earlier highlight spans,
 * and wraps matches that lie outside HTML tags using replaceOutsideTags. Other buttons empty the
 * shown buffer, delete files under the cache directory through clearApplicationCache, and raise
 * the static IS_CLEAR_CACHE flag for other code to read.
 */
package com.dranonia.tonglite.atv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;

public class AtvLogBottomSheetView extends Activity {	
	/**
	 * Static, so it outlives this activity; it is set true after a cache clear and is never reset
	 * in this class.
	 */
	public static boolean IS_CLEAR_CACHE = false;
	/**
	 * Holds "WEB" or "API"; setLogText and getLogText treat any value other than "WEB" as the API
	 * buffer.
	 */
	private String SELECT_LOG_TYPE = "WEB";
	
	// common
	private Context mContext; 
    private TongAcaApplication mTongAcaApplication; 
    
    // BottomSheet
    private BottomSheetBehavior sheetBehavior;
    
    // ui
    private RadioButton button_show_web_log_view;
    private RadioButton button_show_api_log_view;
	private TextView txt_log;
	private ScrollView scrollview_log;
	private Button btn_clear_cash;
	private Button btn_log_clear;
	private ImageButton btn_log_close;
	private LinearLayout layout_bottom_sheet;
	
	private LinearLayout search_view_wrap;
	private Button btn_search_view;
	private EditText edt_search;
	private ImageButton btn_search_clear;
	private Button btn_search_log;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.log_bottom_sheet_layout);
        
        mTongAcaApplication = (TongAcaApplication)getApplication();
        mContext = this;

        // ui
        this.button_show_web_log_view = (RadioButton)this.findViewById(R.id.button_show_web_log_view);
        this.button_show_api_log_view = (RadioButton)this.findViewById(R.id.button_show_api_log_view);

        this.scrollview_log = (ScrollView)this.findViewById(R.id.scrollview_log);
        this.txt_log = (TextView)this.findViewById(R.id.txt_log);
        this.btn_clear_cash = (Button)this.findViewById(R.id.btn_clear_cash);
        this.btn_log_clear = (Button)this.findViewById(R.id.btn_log_clear);
        this.btn_log_close = (ImageButton)this.findViewById(R.id.btn_log_close);
        this.layout_bottom_sheet = (LinearLayout)this.findViewById(R.id.layout_bottom_sheet);
        
        this.search_view_wrap = (LinearLayout)this.findViewById(R.id.search_view_wrap);
        this.btn_search_view = (Button)this.findViewById(R.id.btn_search_view);
        this.edt_search = (EditText) this.findViewById(R.id.edt_search);
        this.btn_search_clear = (ImageButton) this.findViewById(R.id.btn_search_clear);
        this.btn_search_log = (Button) this.findViewById(R.id.btn_search_log);

        // The search panel starts collapsed, and the down-arrow label marks that state;
        // btn_search_log is hidden here and never shown again in this class.
        this.btn_search_log.setVisibility(View.GONE);
        this.search_view_wrap.setVisibility(View.GONE);
        this.btn_search_view.setText("검색창 ▼");
        
        // event        
        this.button_show_web_log_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setLogText runs on every check-state change, including when a button is
                // unchecked, so the view always reloads from whatever SELECT_LOG_TYPE holds at
                // that moment.
                if (isChecked) {
                    SELECT_LOG_TYPE = "WEB";
                    buttonView.setBackgroundColor(AndroidExceptUtil.getColor(mContext, R.color.colorBaseTheme));
                }else{
                	buttonView.setBackgroundColor(AndroidExceptUtil.getColor(mContext, R.color.btn_cancel_gray));
                }
                
                setLogText();
            }
        });
        
        this.button_show_api_log_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SELECT_LOG_TYPE = "API";
                    buttonView.setBackgroundColor(AndroidExceptUtil.getColor(mContext, R.color.colorBaseTheme));
                }else{
                	buttonView.setBackgroundColor(AndroidExceptUtil.getColor(mContext, R.color.btn_cancel_gray));
                }
                
                setLogText();
            }
        });
        
        // Checking the web button here fires its listener, which sets the type to WEB, colours the
        // button, toasts and loads the web buffer.
        this.button_show_web_log_view.setChecked(true);
        
        this.btn_clear_cash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 캐시 데이터 삭제
				clearApplicationCache(mContext, null);
				// The flag is set however many files were actually deleted, because
				// clearApplicationCache returns nothing and swallows exceptions.
				IS_CLEAR_CACHE = true;
			}
        });
        
        this.btn_log_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
        });
        
        this.btn_log_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the view is cleared unconditionally; a LogUtil buffer is emptied only if
				// its radio button is checked, so with neither checked the log returns on the next
				// reload.
				txt_log.setText("");
				
				boolean isWeb = button_show_web_log_view.isChecked();
				boolean isApi = button_show_api_log_view.isChecked();
				
				if (isWeb) {
					LogUtil.getInstance().clearWebLogBuffer();
				}
				
				if (isApi) {
					LogUtil.getInstance().clearApiLogBuffer();
				}
			}
        });   
        
        this.btn_search_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the search panel; the arrow in the label follows the state, down when
				// hidden and up when shown.
				if(search_view_wrap.getVisibility() == View.VISIBLE) {
					search_view_wrap.setVisibility(View.GONE);
					btn_search_view.setText("검색창 ▼");
				}else{
					search_view_wrap.setVisibility(View.VISIBLE);
					btn_search_view.setText("검색창 ▲");
				}
				
			}
        }); 
        
        this.edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	// The query is searched in both all-lower and all-upper form only; typing "Err"
            	// highlights "err" and "ERR" but not "Err" in the log.
            	String lowerCase = s.toString().toLowerCase();
				String upperCase = s.toString().toUpperCase();

            	// Each keystroke starts again from the raw buffer, so highlights from the previous
            	// query never pile up; the replace calls also drop any such spans and every
            	// "</span>" already in the buffer.
            	String logText = getLogText();  
            	logText = logText.replace("<span style=\"background-color:#ffff74 !important;\">", "");
            	logText = logText.replace("</span>", "");
            	
            	String selectIndexTag = "<span style=\"background-color:#ffff74 !important;\">";
            	String selectIndexCloseTag = "</span>";
            	
            	// An empty query skips highlighting, so clearing the box shows the plain buffer
            	// again.
            	if(!FormatUtil.isNullorEmpty(lowerCase) && (logText.contains(lowerCase) || logText.contains(upperCase))) {
            		// Replacing only outside tags keeps the query from being inserted into tag
            		// names or attribute values of the log's HTML.
            		logText = replaceOutsideTags(logText, lowerCase, selectIndexTag + lowerCase + selectIndexCloseTag);
            		logText = replaceOutsideTags(logText, upperCase, selectIndexTag + upperCase + selectIndexCloseTag);
            	}
            	
            	// Unlike setLogText, this does not scroll, so the view keeps its current position.
            	txt_log.setText(AndroidExceptUtil.fromHtml(logText));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        
        this.btn_search_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_search.setText("");
			}
        }); 
        
        // 바텀시트 이벤트
        this.sheetBehavior = BottomSheetBehavior.from(layout_bottom_sheet);
        // With fitToContents off and hideable on, the sheet is opened fully expanded; the callback
        // below keeps it there.
        this.sheetBehavior.setFitToContents(false);
        this.sheetBehavior.setHideable(true);/*하단 숨기기기능*/
        this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        this.sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                	// 드래그 시 다시 펼침 상태로 고정
                	case BottomSheetBehavior.STATE_DRAGGING :
                		// Each time a drag begins the sheet is pushed back to expanded, so it
                		// cannot rest part-way.
                		sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    	break;
                    case BottomSheetBehavior.STATE_HIDDEN :
                    	// Reaching the hidden state ends the activity.
                    	finish();
                        break;
                }
            }
        });
        
        // 초기 데이터 설정
        this.txt_log.setText(AndroidExceptUtil.fromHtml(LogUtil.getInstance().getWebLogBuffer()));
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Toasts the selected type, reloads the text view from the matching buffer as HTML, then
	 * scrolls to the newest entries at the bottom.
	 */
	private void setLogText() {
		Alert.toastShort(mContext, SELECT_LOG_TYPE + " LOG VIEW");
		this.txt_log.setText(""); 
        
        if (SELECT_LOG_TYPE.equals("WEB")) {
        	txt_log.setText(AndroidExceptUtil.fromHtml(LogUtil.getInstance().getWebLogBuffer()));
        }else{
        	txt_log.setText(AndroidExceptUtil.fromHtml(LogUtil.getInstance().getApiLogBuffer()));
        }
        
        // Posted so the scroll runs after the new text has been laid out; scrolling at once would
        // use the old content height.
        scrollview_log.post(new Runnable() {
 		    @Override
 		    public void run() {
 		    	scrollview_log.fullScroll(ScrollView.FOCUS_DOWN);
 		    };
 		});
	}
	
	/**
	 * Returns the raw HTML string of the selected buffer; the search listener uses it as the base
	 * for highlighting.
	 */
	private String getLogText() {
		String logText = "";
		if (SELECT_LOG_TYPE.equals("WEB")) {
        	logText = LogUtil.getInstance().getWebLogBuffer();
        }else{
        	logText = LogUtil.getInstance().getApiLogBuffer();
        }
		
		return logText;
	}
	
	/**
	 * Walks the HTML, alternating between text runs and tags: text before each '<' has target
	 * replaced, and everything from '<' through the next '>' is copied unchanged. For html "a<b
	 * class=a>a", target "a" and replacement "[a]", the result is "[a]<b class=a>[a]". A '<' with
	 * no closing '>' is treated as a tag, so the rest of the string is copied as is.
	 */
	private String replaceOutsideTags(String html, String target, String replacement) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < html.length()) {
			int tagStart = html.indexOf('<', i);
			if (tagStart < 0) tagStart = html.length();
			sb.append(html.substring(i, tagStart).replace(target, replacement));
			if (tagStart == html.length()) break;
			int tagEnd = html.indexOf('>', tagStart);
			tagEnd = tagEnd < 0 ? html.length() : tagEnd + 1;
			sb.append(html, tagStart, tagEnd);
			i = tagEnd;
		}
		return sb.toString();
	}
	
	/**
	 * Deletes every file under dir, recursing into subdirectories, and starts at the app cache
	 * directory when dir is null. Directories themselves are not deleted, only the files inside
	 * them. An exception ends the loop for that directory level quietly, and its caller goes on
	 * with its remaining entries.
	 */
	public void clearApplicationCache(Context context,File dir){
        if(dir==null)
            dir = context.getCacheDir();
        if(dir==null)
            return;

        File[] children = dir.listFiles();
        try{
            for(int i=0;i<children.length;i++) {
                if(children[i].isDirectory()){
                    // Logs each subdirectory before descending into it.
                    LogUtil.d("children : "+children[i]);
                    clearApplicationCache(context,children[i]);
                }else
                    children[i].delete();
            }
        }catch(Exception e){ 
        } 
    }
}
