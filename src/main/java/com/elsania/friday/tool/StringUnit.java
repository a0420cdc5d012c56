/*
 * Static string helpers: an emptiness test that also treats the text "null" as empty, numeric
 * version comparison, an input length cap, text width measuring and map-to-JSON conversion.
 */
package com.elsania.friday.tool;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import org.json.JSONObject;

import java.util.Map;

/**
 * 字符串工具.
 */
public class StringUnit {

	/**
	 * 是否为空：null、只有空白，或服务器返回的 "null"（不分大小写）都算空.
	 */
	public static boolean isNull(String text) {
		// The text is trimmed before both checks, so " NULL " counts as empty too.
		return text == null || text.trim().length() == 0 || text.trim().equalsIgnoreCase("null");
	}

	/**
	 * 比较版本名称，服务器版本比本机新时返回 true. 按 "." 分段逐段比较数字，缺的段当 0，
	 * 例如 "1.2.10" 比 "1.2.9" 新，"1.2" 与 "1.2.0" 相同. 任一为空时返回 false.
	 */
	public static boolean isUpdateByCompareVersionName(String serviceVersion, String myVersion) {
		if (isNull(serviceVersion) || isNull(myVersion)) {
			return false;
		}
		// split drops trailing empty parts, so "1.2." gives two parts and compares equal to "1.2".
		String[] service = serviceVersion.trim().split("\\.");
		String[] my = myVersion.trim().split("\\.");
		int length = Math.max(service.length, my.length);
		for (int i = 0; i < length; i++) {
			long s = i < service.length ? getNumber(service[i]) : 0;
			long m = i < my.length ? getNumber(my[i]) : 0;
			// The first differing part decides: "2.0" against "1.9.9" returns true at part 0.
			if (s != m) {
				return s > m;
			}
		}
		return false;
	}

	// 取一段版本号开头的数字，"3beta" 得 3，没有数字得 0
	private static long getNumber(String part) {
		int end = 0;
		// At most 18 leading digits are read, so Long.parseLong cannot overflow; digits past the
		// 18th are ignored.
		while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
	}

	/**
	 * 限制输入框的字数，超出 maxLength 的部分被截掉，光标放到末尾.
	 */
	public static void setTextWatcher(final EditText editText, final int maxLength) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Deleting here fires the watcher again, but that call finds the length within the
				// limit and stops, so there is no loop; pasted text over the limit is cut the same
				// way.
				if (s.length() > maxLength) {
					s.delete(maxLength, s.length());
					editText.setSelection(s.length());
				}
			}
		});
	}

	/**
	 * 文字按该画笔绘制时的宽度（像素）.
	 */
	public static int getlength(String text, Paint paint) {
		if (text == null) {
			return 0;
		}
		// Rounded up so the width is never less than the drawn text.
		return (int) Math.ceil(paint.measureText(text));
	}

	/**
	 * 把键值都是字符串的 Map 转成 JSON 对象字符串，如 {"giftid":"3","giftnum":"1"}.
	 */
	public static String simpleMapToJsonStr(Map<String, String> map) {
		// JSONObject does the quoting and escaping, so values containing quotes still give valid
		// JSON.
		return new JSONObject(map).toString();
	}
}
