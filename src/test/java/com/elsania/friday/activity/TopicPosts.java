package com.elsania.friday.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsania.friday.requestdata.RequestData;

/**
 * Test helper: finds the rows that a topic list shows.
 */
public final class TopicPosts {

	/** The list position of the shown row that holds a text, or -1. */
	public static int position(AbsListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (holds(list.getChildAt(i), text))
				return list.getFirstVisiblePosition() + i;
		return -1;
	}

	/** The shown row of a list that holds a text, or null. */
	public static View row(AbsListView list, String text) {
		int p = position(list, text);
		return p < 0 ? null : list.getChildAt(p - list.getFirstVisiblePosition());
	}

	/** Taps the shown row of a list that holds a text. */
	public static void tap(AbsListView list, String text) {
		int p = position(list, text);
		assertTrue("no row " + text, p >= 0);
		list.performItemClick(list.getChildAt(p - list.getFirstVisiblePosition()), p, list.getItemIdAtPosition(p));
	}

	/** Whether a row of the list's adapter, shown or not, holds a text. */
	public static boolean lists(ListView list, String text) {
		return index(list, text) >= 0;
	}

	/** The position of the first row of the list's adapter, shown or not, that holds a text, or -1. */
	public static int index(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (holds(list.getAdapter().getView(i, null, list), text))
				return i;
		return -1;
	}

	private static boolean holds(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return false;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return true;
		if (v instanceof ViewGroup && !(v instanceof ListView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (holds(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
