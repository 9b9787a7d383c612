/*
 * EditText that blocks emoji input and lets a listener intercept keys before the input method sees
 * them. Each constructor calls init, which prepends an EmojiExcludeFilter to the filters the base
 * view already has, so it runs first on every edit. The filter reads the static filterType at
 * filtering time. Mode 1 rejects surrogate characters only; mode 0 also rejects a fixed list of
 * symbol characters. A rejected edit shows a toast and inserts nothing. Key handling is delegated
 * to the registered OnKeyPreImeListener when one is set.
 */
package com.dranonia.tonglite.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.LogUtil;

public class EditTextForKeyEvent extends EditText {
	//0:서로게이트 문자와 기호 목록 제한, 1:서로게이트 문자만 제한
	static int filterType = 1;
	
	/**
	 * Only one listener is held. Setting a new one replaces the old one, and null restores the
	 * default key handling.
	 */
	private OnKeyPreImeListener mListener = null;

	public interface OnKeyPreImeListener {
		public abstract boolean onKeyPreIme(int keyCode, KeyEvent event);
	}
	
	public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
		mListener = listener;
	}

	public EditTextForKeyEvent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EditTextForKeyEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextForKeyEvent(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Copies the existing filters, such as a length limit set in XML, into slots 1..n and puts the
	 * emoji filter in slot 0. With two existing filters, the new array has length 3. A later
	 * setFilters call with a fresh array would drop this filter.
	 */
	private void init() {
		InputFilter[] current = getFilters();
		InputFilter[] filters = new InputFilter[current.length + 1];
		System.arraycopy(current, 0, filters, 1, current.length);
		filters[0] = new EmojiExcludeFilter(getContext());
		setFilters(filters);
	}

	/**
	 * 0:서로게이트 문자와 기호 목록 제한, 1:서로게이트 문자만 제한
	 * 
	 * @param type
	 */
	public static void setFilterEditType(int type) {
		// The field is static, so the mode changes for every instance at once, including views
		// already on screen, because each filter reads it on every call.
		filterType = type;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// When a listener is set, its return value alone decides whether the key event is
		// consumed, and the superclass is not called.
		if (mListener != null) {
			return mListener.onKeyPreIme(keyCode, event);
		} else {
			return super.onKeyPreIme(keyCode, event);
		}
	}

	/**
	 * Follows the InputFilter contract: returning "" drops the whole incoming span source[start,
	 * end), and returning null keeps it unchanged.
	 */
	private class EmojiExcludeFilter implements InputFilter {
		Context ctx;

		public EmojiExcludeFilter(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Each UTF-16 unit is checked separately. A character outside the Basic Multilingual
			// Plane arrives as a surrogate pair whose first unit already has type SURROGATE. So a
			// whole paste is rejected even when only one such character is mixed into plain text.
			for (int index = start; index < end; index++) {

				int type = Character.getType(source.charAt(index));
				// The hex form has no leading zeros, so it is compared as a short string such as
				// "ae" rather than "00ae".
				String hexString = Integer.toHexString(source.charAt(index));

				// 제외설정 값은 자유롭게 추가
				LogUtil.d("댓글!!! : hexString = " + hexString);
				if (filterType == 0) {
					// An exact match on "27" is skipped before any other check. In mode 0, any
					// longer hex string starting with "27", such as "2705", falls into the
					// rejection list below.
					if (hexString.equals("27")) {
						continue;
					} else if (type == Character.SURROGATE
								|| hexString.equals("263a") //☺
								|| hexString.startsWith("27") //딩뱃 기호
								|| hexString.equals("2b50") //⭐	 
								|| hexString.equals("2600") //☀
								|| hexString.equals("26c5") //⛅
								|| hexString.equals("2601") //☁
								|| hexString.equals("26a1") //⚡
								|| hexString.equals("2614") //☔
								|| hexString.equals("26c4") //⛄
								|| hexString.equals("260e") //☎
								|| hexString.equals("23f3") //⏳
								|| hexString.equals("231b") //⌛
								|| hexString.equals("23f0") //⏰
								|| hexString.equals("231a") //⌚
	
								|| hexString.equals("26be") //⚾
								|| hexString.equals("26bd") //⚽
								|| hexString.equals("2615") //☕
								|| hexString.equals("26ea") //⛪
								|| hexString.equals("26fa") //⛺
								|| hexString.equals("26f2") //⛲
								|| hexString.equals("26f5") //⛵
								|| hexString.equals("2693") //⚓
								|| hexString.equals("26fd") //⛽
								|| hexString.equals("2668") //♨
								|| hexString.equals("2b06") //⬆
								|| hexString.equals("2b07") //⬇
								|| hexString.equals("2b05") //⬅
								|| hexString.equals("2197") //↗
								|| hexString.equals("2196") //↖
								|| hexString.equals("2198") //↘
								|| hexString.equals("2199") //↙
								|| hexString.equals("2194") //↔
								|| hexString.equals("2195") //↕
								|| hexString.equals("25c0") //◀
								|| hexString.equals("25b6") //▶
								|| hexString.equals("21a9") //↩
								|| hexString.equals("21aa") //↪
								|| hexString.equals("2139") //ℹ
								|| hexString.equals("23ea") //⏪
								|| hexString.equals("23e9") //⏩
								|| hexString.equals("23eb") //⏫ 
								|| hexString.equals("23ec") //⏬
								|| hexString.equals("2935") //⤵
								|| hexString.equals("2934") //⤴
								|| hexString.equals("267f") //♿
								|| hexString.equals("3299") //㊙
								|| hexString.equals("3297") //㊗
								|| hexString.equals("26d4") //⛔
								|| hexString.equals("264e") //♎
								|| hexString.equals("2648") //♈
								|| hexString.equals("2649") //♉
								|| hexString.equals("264a") //♊
								|| hexString.equals("264b") //♋
								|| hexString.equals("264c") //♌
								|| hexString.equals("264d") //♍
								|| hexString.equals("264e") //♎
								|| hexString.equals("264f") //♏
								|| hexString.equals("2650") //♐
								|| hexString.equals("2651") //♑
								|| hexString.equals("2652") //♒
								|| hexString.equals("2653") //♓
								|| hexString.equals("26ce") //⛎
								|| hexString.equals("ae") //®
								|| hexString.equals("2122") //™
								|| hexString.equals("203c") //‼
								|| hexString.equals("2049") //⁉
								|| hexString.equals("2b55") //⭕
								|| hexString.equals("2660") //♠
								|| hexString.equals("2663") //♣
								|| hexString.equals("2666") //♦
								|| hexString.equals("2611") //☑
								|| hexString.equals("3030") //〰
								|| hexString.equals("303d") //〽
								|| hexString.equals("25fc") //◼
								|| hexString.equals("26ab") //⚫
								|| hexString.equals("25fb") //◻
								|| hexString.equals("25fe") //◾
								|| hexString.equals("25fd") //◽
								|| hexString.equals("25aa") //▪
								|| hexString.equals("25ab") //▫
								|| hexString.equals("26aa") //⚪
								|| hexString.equals("2b1c") //⬜
								|| hexString.equals("2b1b") //⬛ 
								|| hexString.equals("26f3")) { //⛳
						// Rejecting returns at the first offending unit, so one toast is shown per
						// rejected edit, however many such units it holds.
						Alert.toastShort(getContext(), "이모티콘 입력은 불가능합니다.");
						return "";
					}
				} else {
					// Any mode other than 0 keeps only the exact "27" skip and the surrogate
					// check.
					if (hexString.equals("27")) {
						continue;
					} else if (type == Character.SURROGATE) {
						Alert.toastShort(getContext(), "이모티콘 입력은 불가능합니다.");
						return "";
					}
				}
			}
			// Reached only when no unit was rejected, so the edit goes through as typed.
			return null;
		}
	}
}
