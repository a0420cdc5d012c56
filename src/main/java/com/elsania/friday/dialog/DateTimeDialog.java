/*
 * Shows a spinner-style date picker and a 24-hour time picker and keeps the current choice in
 * three strings. These start at the present moment and are rewritten by the pickers' change
 * listeners. OK passes them to the caller's OnOkClickListener and closes. Before display,
 * resizePikcer narrows each picker's inner NumberPickers.
 */
package com.elsania.friday.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elsania.friday.R;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class DateTimeDialog extends Dialog {
	private Context myContext;
	private DatePicker datePicker1;
	private TimePicker timePicker1;
	private TextView ok;
	private TextView cancel;
	private String selectDate;
	private String selectTime;
	private String selDate;

	public DateTimeDialog(final Context context, int theme,
			final OnOkClickListener onOkClickListener) {
		super(context, theme);
		myContext = context;
		View view = View.inflate(myContext, R.layout.dialog_datetime, null);
		setContentView(view);
		datePicker1 = (DatePicker) view.findViewById(R.id.date_picker);
		timePicker1 = (TimePicker) view.findViewById(R.id.time_picker);
		ok = (TextView) view.findViewById(R.id.date_select_ok);
		cancel = (TextView) view.findViewById(R.id.date_select_cancel);
		timePicker1.setIs24HourView(true);
		// 只显示滚轮，不显示日历
		datePicker1.setSpinnersShown(true);
		datePicker1.setCalendarViewShown(false);
		resizePikcer(datePicker1);
		resizePikcer(timePicker1);
		Date now = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		this.selectDate = cal.get(Calendar.YEAR) + "年" + (cal.get(cal.MONTH) + 1)
				+ "月"
				+ cal.get(cal.DAY_OF_MONTH) + "日";
		// selDate starts zero padded, for example 03 for month 3, but the date listener below
		// rebuilds it without padding.
		this.selectTime = new SimpleDateFormat("HH:mm").format(now);
		this.selDate = new SimpleDateFormat("yyyy-MM-dd").format(now);
		datePicker1.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// selectDate drives the display text; selDate is the dash-separated form
						// passed as the second callback argument.
						DateTimeDialog.this.selectDate = year + "年"
								+ (monthOfYear + 1) + "月" + dayOfMonth + "日";
						selDate = year + "-"
								+ (monthOfYear + 1) + "-"
								+ dayOfMonth;
					}
				});
		timePicker1.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				// The time keeps the zero-padded HH:mm form, e.g. hour 9 and minute 5 give "09:05".
				DateTimeDialog.this.selectTime = String.format("%02d:%02d", hourOfDay, minute);
			}
		});
		ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller receives the display text with two spaces between date and time, then
				// selDate, then the time with seconds fixed at :00, such as 09:05:00.
				onOkClickListener.onOkClick(selectDate + "  "
						+ selectTime, selDate, selectTime + ":00");
				DateTimeDialog.this.dismiss();
			}
		});
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimeDialog.this.dismiss();
			}
		});
	}

	/**
	 * 查找控件中的NumberPicker；在子LinearLayout中找到时直接返回子层的结果
	 * 
	 * @param viewGroup
	 * @return
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {

		List<NumberPicker> npList = new ArrayList<NumberPicker>();

		View child = null;

		if (null != viewGroup) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					// The first nested LinearLayout that holds any picker wins, and its list
					// replaces whatever this level had gathered so far; ViewGroups of other types
					// are not searched.
					List<NumberPicker> list = findNumberPicker((ViewGroup) child);
					if (list.size() > 0) {
						return list;
					}
				}
			}
		}
		return npList;
	}

	private void resizePikcer(FrameLayout tp) {
		List<NumberPicker> npList = findNumberPicker(tp);
		for (NumberPicker np : npList) {
			resizeNumberPicker(np);
		}
	}

	private void resizeNumberPicker(NumberPicker np) {
		// Each picker gets a width from ImageUnit.PxToPx and 10 px side margins, so all columns
		// found end up the same width.
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ImageUnit.PxToPx(getContext(), 100.0, 0.0).x,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		np.setLayoutParams(params);
	}

	/**
	 * Implemented by callers to receive the chosen values in this order: display text, selDate,
	 * time with seconds.
	 */
	public interface OnOkClickListener {
		public abstract void onOkClick(String date, String str, String time);
	}
}
