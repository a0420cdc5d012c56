/*
 * Reports the bottom edge of the window's visible area to a listener on each measure pass, so a
 * caller can see that area shrink when the soft keyboard opens. Nothing is reported until
 * setListener has stored the host activity.
 */
package com.elsania.friday.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * 监听键盘打开关闭
 */
public class ResizeLayout extends LinearLayout {

    private Listener mListener;
    private Activity activity;

    public interface Listener {
        public void onSoftKeyboardShown(int showBottom);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //设置窗口调用监听
    public void setListener(Listener listener) {
        // The view's context must be an Activity here, otherwise the cast throws.
        this.activity = (Activity) getContext();
        mListener = listener;
    }

    //重写分配测量值方法
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //初始化一个矩形类
        final Rect r = new Rect();
        if (activity != null) {
            //获得屏幕可视区域
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(r);
            // Read before super.onMeasure, so the listener sees the frame as it stands when this
            // pass starts.
            int showBottom = r.bottom;
            //如果监听器不为空,实现回调方法,显示底部
            if (null != mListener) {
                mListener.onSoftKeyboardShown(showBottom);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
