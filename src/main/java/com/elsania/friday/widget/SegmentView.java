/*
 * Horizontally scrolling tab strip built in code from an array of titles. setTitleText stores them
 * and calls createView, which fills one row with a TextView per title and a trailing spacer,
 * recording each tab in textviewList, whose order gives the index sent to the listener. A click or
 * setTab clears all highlights, highlights the chosen tab, sets currIndex and notifies the
 * listener; setTab also scrolls. createView only appends to textviewList, so indexes match the
 * shown tabs only when clearView runs before a new setTitleText.
 */
package com.elsania.friday.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.activity.MainActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import java.util.ArrayList;
import java.util.List;

public class SegmentView extends HorizontalScrollView {
    private OnItemClickListener onItemClickListener;

    /**
     * Starts at 0, matching the first tab that createView draws with the selected background.
     */
    private int currIndex = 0;//当前被选中的tab页

    private String[] titleText;

    private List<TextView> textviewList = new ArrayList<>();


    public SegmentView(Context context) {
        super(context);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SegmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String[] getTitleText() {
        return titleText;
    }

    public void setTitleText(String[] titleText) {
        this.titleText = titleText;
        createView();
    }

    public void clearView() {
        removeAllViews();
        titleText = null;
        textviewList.clear();
    }

    public void createView() {
        //创建布局
        LinearLayout relative = new LinearLayout(getContext());
        relative.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        relative.setOrientation(LinearLayout.HORIZONTAL);
        relative.setPadding(16, 0, 0, 0);
        removeAllViews();
        addView(relative);
        // Minimum tab width, from ImageUnit.PxToPx for 88; titles wider than this widen it.
        int width = ImageUnit.PxToPx(getContext(), 88.0, 0.0).x;
        //添加文本标题
        for (int i = 0; i < titleText.length; i++) {
            final int index = i;
            TextView textview = new TextView(getContext());
            textview.setText(titleText[i]);
            textview.setSingleLine(true);
            textview.setTextColor(getContext().getResources().getColor(R.color.my_list_text_color));
            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textview.setGravity(Gravity.CENTER);
            int text_lenght = StringUnit.getlength(titleText[i], textview.getPaint());
            // width is never reset inside the loop, so once a long title widens it, every later
            // tab keeps at least that width; with a minimum of 100 and a 120 px title, that tab
            // and all after it get 150.
            if (text_lenght > width) {
                width = text_lenght + 30;
            }
            textview.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT));
            relative.addView(textview);
            textviewList.add(textview);
            //当前点击效果
            textview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击后文字变色
                    for (TextView myTextView : textviewList) {
                        myTextView.setBackgroundResource(R.color.layout_background_color);
                        myTextView.setTextColor(getContext().getResources().getColor(R.color.my_list_text_color));
                    }
                    v.setBackgroundResource(R.drawable.segment_tab_bg_shape);
                    ((TextView) v).setTextColor(getContext().getResources().getColor(R.color.focus_color));
                    currIndex = index;
                    onItemClickListener.onItemClick(index);
                }
            });
        }
        // Trailing 70 dp blank block after the last tab, colored like the unselected tab
        // background.
        View view = new View(getContext());
        view.setLayoutParams(new RelativeLayout.LayoutParams(ImageUnit.dip2px(getContext(), 70.0F), RelativeLayout.LayoutParams.MATCH_PARENT));
        view.setBackgroundResource(R.color.layout_background_color);
        relative.addView(view);
        // Only the background is set here; the first tab keeps the normal text color until it is
        // clicked or chosen by setTab.
        textviewList.get(0).setBackgroundResource(R.drawable.segment_tab_bg_shape);
    }

    /**
     * index must be a valid position in textviewList, and a listener must already be set.
     */
    public void setTab(int index) {
        for (TextView myTextView : textviewList) {
            myTextView.setBackgroundResource(R.color.layout_background_color);
            myTextView.setTextColor(getContext().getResources().getColor(R.color.my_list_text_color));
        }
        textviewList.get(index).setBackgroundResource(R.drawable.segment_tab_bg_shape);
        textviewList.get(index).setTextColor(getContext().getResources().getColor(R.color.focus_color));
        int right = textviewList.get(index).getRight();
        currIndex = index;
        onItemClickListener.onItemClick(index);
        // With a tab ending at 1200 px on a 1080 px screen the offset is 120, or 420 inside
        // MainActivity, and the strip scrolls to 140 or 440; when the tab fits on screen, the
        // strip returns to the start if it was scrolled.
        int offset = right - Global.ScreenSize.x;
        if (getContext() instanceof MainActivity) {
            offset = offset + 300;
        }
        if (offset > 0) {
            smoothScrollTo(offset + 20, 0);
        } else if (getScrollX() != 0) {
            smoothScrollTo(0, 0);
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int index);
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }

}
