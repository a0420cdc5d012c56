package com.elsania.friday.interfacer;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 自定义图片加载回调接口.
 */
public interface ImgCallBack{
    /**
     * 图片处理结果回调
     *
     * @param imageView imageView控件
     * @param bitmap    图片
     */
    void resultImgCall(ImageView imageView, Bitmap bitmap);
}
