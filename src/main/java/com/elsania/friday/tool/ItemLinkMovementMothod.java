/*
 * Handles touches on a TextView's text so that a tap on a clickable span runs that span, while any
 * other tap is left for the view around it. One shared instance is created on first use.
 */
package com.elsania.friday.tool;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 列表项里的文字用的点击处理：点到可点的文字时由它处理，点到其他地方时不拦截，
 * 这次点击仍交给列表项.
 */
public class ItemLinkMovementMothod extends LinkMovementMethod {

	private static ItemLinkMovementMothod sInstance;

	/**
	 * Creates the shared instance on first call; it keeps no per-view state, so any TextView can
	 * use it.
	 */
	public static ItemLinkMovementMothod getInstance_2() {
		if (sInstance == null) {
			sInstance = new ItemLinkMovementMothod();
		}
		return sInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			// Moves the touch point into layout coordinates by removing padding and adding scroll,
			// so the offset lookup matches the text as drawn.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			if (layout == null) {
				return false;
			}
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);
			ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
			if (links.length != 0) {
				// Down only highlights the span and the click fires on up; both return true so the
				// view does not also take the tap.
				if (action == MotionEvent.ACTION_UP) {
					links[0].onClick(widget);
				} else {
					Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
				}
				return true;
			}
			// Outside a link any highlight is cleared and false is returned, so the touch reaches
			// the list item.
			Selection.removeSelection(buffer);
		}
		return false;
	}
}
