/*
 * Lets the user pick a birth date with three number pickers and writes it, as year年month月day日,
 * into the caller's TextView. setDate seeds the pickers from the cached main user's stored date.
 * updateDateRange keeps the day picker's upper bound equal to the length of the chosen month and
 * reruns on every year or month change. The OK button accepts the date only when getDate finds it
 * is not in the future.
 */
package com.elsania.friday.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;

import java.util.Calendar;
import java.util.Date;

import net.simonvt.numberpicker.NumberPicker;

public class DateSelectDialog extends Dialog {
	private Context myContext;
	private TextView textView;
	private NumberPicker mYearSpinner;
	private NumberPicker mMonthSpinner;
	private NumberPicker mDateSpinner;
	private TextView ok;
	private TextView cancel;
	/**
	 * The day picker spans 1 up to the last day of the selected month.
	 */
	private static final int DATE_SPINNER_MIN_VAL = 1;
	/**
	 * 31 is only the starting bound; updateDateRange narrows it for shorter months.
	 */
	private static final int DATE_SPINNER_MAX_VAL = 31;
	private static final int MONTH_SPINNER_MIN_VAL = 1;
	private static final int MONTH_SPINNER_MAX_VAL = 12;
	private static final int YEAR_SPINNER_MIN_VAL = 1910;
	private static final int YEAR_SPINNER_MAX_VAL = 2050;

	public DateSelectDialog(final Context context, int theme,
			TextView _textView) {
		super(context, theme);
		this.myContext = context;
		this.textView = _textView;
		View view = View.inflate(myContext, R.layout.dialog_date_select, null);
		setContentView(view);
		mYearSpinner = (NumberPicker) findViewById(R.id.date_select_year);
		mYearSpinner.setMinValue(YEAR_SPINNER_MIN_VAL);
		mYearSpinner.setMaxValue(YEAR_SPINNER_MAX_VAL);
		mYearSpinner.setFocusable(true);
		mYearSpinner.setFocusableInTouchMode(true);
		mMonthSpinner = (NumberPicker) findViewById(R.id.date_select_month);
		mMonthSpinner.setMinValue(MONTH_SPINNER_MIN_VAL);
		mMonthSpinner.setMaxValue(MONTH_SPINNER_MAX_VAL);
		mDateSpinner = (NumberPicker) findViewById(R.id.date_select_date);
		mDateSpinner.setMinValue(DATE_SPINNER_MIN_VAL);
		mDateSpinner.setMaxValue(DATE_SPINNER_MAX_VAL);
		ok = (TextView) view.findViewById(R.id.date_select_ok);
		cancel = (TextView) view.findViewById(R.id.date_select_cancel);
		// Seeding runs before the range update, so the stored day is set while the day bound is
		// still 31, and the bound is then fitted to the seeded month.
		setDate();
		updateDateRange();
		NumberPicker.OnValueChangeListener rangeListener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDateRange();
			}
		};
		mYearSpinner.setOnValueChangedListener(rangeListener);
		mMonthSpinner.setOnValueChangedListener(rangeListener);
		ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String date = getDate();
				if (date != null) {
					textView.setText(getDate());
					DateSelectDialog.this.dismiss();
				} else {
					Toast.makeText(context, "出生日期不能设置未来日期", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateSelectDialog.this.dismiss();
			}
		});
	}

	/**
	 * Returns null for a date after today, otherwise the formatted string. As a side effect it
	 * stores that string as the cached main user's m_age. Month and day are padded to two digits,
	 * so month 5 becomes 05.
	 */
	public String getDate() {
		String data = null;
		String year = mYearSpinner.getValue() + "";
		String month = (mMonthSpinner.getValue() < 10) ? "0"
				+ String.valueOf(mMonthSpinner.getValue()) : mMonthSpinner
				.getValue() + "";
		String date = (mDateSpinner.getValue() < 10) ? "0"
				+ String.valueOf(mDateSpinner.getValue()) : mDateSpinner
				.getValue() + "";
		Date now = new Date(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		// Later years are rejected outright, and month and then day are compared only within the
		// current year, so day 31 of month 3 passes while the current month is 4.
		if (mYearSpinner.getValue() > calendar.get(Calendar.YEAR)) {
			return null;
		}
		if (mYearSpinner.getValue() == calendar.get(Calendar.YEAR)) {
			// Calendar.MONTH 从0开始，选择器的月份从1开始
			if (mMonthSpinner.getValue() > calendar.get(Calendar.MONTH) + 1) {
				return null;
			}
			if (mMonthSpinner.getValue() == calendar.get(Calendar.MONTH) + 1) {
				if (mDateSpinner.getValue() > calendar.get(Calendar.DATE)) {
					return null;
				}
			}
		}
		data = year + "年" + month + "月" + date + "日";
		CacheData.user.getMainUser().setM_age(data);
		return data;
	}

	/**
	 * Falls back to the defaults below when no usable date is cached.
	 */
	private void setDate() {
		int year = 1995, month = 5, day = 5;
		try {
			if (CacheData.user != null) {
				if (CacheData.user.getMainUser().getM_age() != null
						&& !CacheData.user.getMainUser().getM_age()
								.equals("null")
						&& !CacheData.user.getMainUser().getM_age().equals("")
						&& !CacheData.user.getMainUser().getM_age()
								.equals("0年0月0日")) {
					// Parsing relies on fixed positions: in 1995年05月05日 the year sits at 0–3, the
					// month at 5–6 and the day at 8–9. If a later parse fails, fields already
					// parsed are kept and the rest stay at their defaults, because the exception
					// is only logged.
					year = Integer.parseInt(CacheData.user.getMainUser()
							.getM_age().substring(0, 4));
					month = Integer.parseInt(CacheData.user.getMainUser()
							.getM_age().substring(5, 7));
					day = Integer.parseInt(CacheData.user.getMainUser()
							.getM_age().substring(8, 10));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDateSpinner.setValue(day);
		mYearSpinner.setValue(year);
		mMonthSpinner.setValue(month);
	}

	private void updateDateRange() {
		Calendar c = Calendar.getInstance();
		// Clearing drops the current time fields and day 1 keeps the month from rolling over, so
		// the maximum is read for exactly the chosen month: February gives 29 in a leap year and
		// 28 otherwise, and April gives 30.
		c.clear();
		c.set(mYearSpinner.getValue(), mMonthSpinner.getValue() - 1, 1);
		mDateSpinner.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
