package com.elsania.friday.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/** Test helper: the texts of views, list rows and the load-more footer. */
final class Shares {

	/** The texts that a view and its visible children show, one a line. */
	static String texts(View v) {
		StringBuilder out = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.append(texts(((ViewGroup) v).getChildAt(i)));
		return out.toString();
	}

	/** The first visible view under v that shows exactly this text, or null. */
	static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** What the load-more footer of a list (its last row) shows. */
	static String footer(ListView list) {
		return texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).trim();
	}

	/** The texts of all the rows of a list, also those scrolled off the screen. */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.append(texts(list.getAdapter().getView(i, null, list)));
		return out.toString();
	}
}
