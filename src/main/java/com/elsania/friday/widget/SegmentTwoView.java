/*
 * Two-tab switch built from the inflated widget_segment layout: two fixed labels plus a separate
 * focus label that is moved over the chosen half to mark it. A click on a label, or a call to
 * setTab, resizes the focus label to half the current width, aligns it left or right, copies that
 * tab's title onto it and passes 1 or 2 to the listener. A listener has to be set before the first
 * click or setTab, because it is called without a null check. setText replaces both titles and
 * puts the first title on the focus label.
 */
package com.elsania.friday.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;

public class SegmentTwoView extends RelativeLayout {
    private OnItemClickListener onItemClickListener;
    private TextView focus_tab;
    private TextView tab1;
    private TextView tab2;
    /**
     * Default titles, shown until setText replaces them; the focus label copies from these fields,
     * so they stay in step with the tab texts.
     */
    private String tab1_text = "我的活动";
    private String tab2_text = "所有活动";

    public SegmentTwoView(Context context) {
        super(context);
        initView();
    }

    public SegmentTwoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    public SegmentTwoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_segment, null);
        focus_tab = (TextView) view.findViewById(R.id.segment_focus_text);
        tab1 = (TextView) view.findViewById(R.id.segment_text1);
        tab2 = (TextView) view.findViewById(R.id.segment_text2);
        addView(view);
        tab1.setText(tab1_text);
        tab2.setText(tab2_text);
        focus_tab.setText(tab1_text);
        tab1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选中块移到左侧
                LayoutParams layoutParams = new LayoutParams(Math.round(getWidth() * 0.5F), LayoutParams.MATCH_PARENT);
                layoutParams.addRule(ALIGN_PARENT_LEFT);
                focus_tab.setLayoutParams(layoutParams);
                focus_tab.setText(tab1_text);
                onItemClickListener.onItemClick(1);
            }
        });
        tab2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutParams layoutParams = new LayoutParams(Math.round(getWidth() * 0.5F), LayoutParams.MATCH_PARENT);
                layoutParams.addRule(ALIGN_PARENT_RIGHT);
                focus_tab.setLayoutParams(layoutParams);
                focus_tab.setText(tab2_text);
                onItemClickListener.onItemClick(2);
            }
        });

    }

    /**
     * Only 1 and 2 do anything; any other value leaves the focus label and listener untouched. It
     * notifies the listener just as a click does.
     */
    public void setTab(int tab) {
        switch (tab) {
            case 1:
                LayoutParams layoutParams = new LayoutParams(Math.round(getWidth() * 0.5F), LayoutParams.MATCH_PARENT);
                layoutParams.addRule(ALIGN_PARENT_LEFT);
                focus_tab.setLayoutParams(layoutParams);
                focus_tab.setText(tab1_text);
                onItemClickListener.onItemClick(1);
                break;
            case 2:
                LayoutParams layoutParams2 = new LayoutParams(Math.round(getWidth() * 0.5F), LayoutParams.MATCH_PARENT);
                layoutParams2.addRule(ALIGN_PARENT_RIGHT);
                focus_tab.setLayoutParams(layoutParams2);
                focus_tab.setText(tab2_text);
                onItemClickListener.onItemClick(2);
                break;
        }
    }

    public void setText(String tab1_text, String tab2_text) {
        this.tab1_text = tab1_text;
        this.tab2_text = tab2_text;
        tab1.setText(this.tab1_text);
        tab2.setText(this.tab2_text);
        // The focus label goes back to the first title even if it currently sits over the right
        // half.
        focus_tab.setText(this.tab1_text);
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
}
