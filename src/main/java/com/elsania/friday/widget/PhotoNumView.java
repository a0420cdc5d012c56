/*
 * Wraps an inflated layout so an image cell can show a number badge over its photo. Each
 * constructor runs initView, which inflates include_photo_num, keeps references to its image,
 * count text and badge container, and adds it as this view's only child; setPhoto_num then shows
 * or hides the badge.
 */
package com.elsania.friday.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;

/**
 * 图片的数字标签
 */
public class PhotoNumView extends RelativeLayout {
    private ImageView imageView;
    private TextView num_text;
    private LinearLayout num_layout;
    private RelativeLayout photo_layout;

    public RelativeLayout getPhoto_layout() {
        return photo_layout;
    }

    public PhotoNumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PhotoNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PhotoNumView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated with a null root, so the layout root's own layout_ attributes are not applied;
        // addView below gives it default parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_photo_num, null);
        imageView = (ImageView) view.findViewById(R.id.photo_num_image);
        num_text = (TextView) view.findViewById(R.id.photo_num_text);
        num_layout = (LinearLayout) view.findViewById(R.id.photo_num_layout);
        photo_layout = (RelativeLayout) view.findViewById(R.id.photo_layout);
        addView(view);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        num_text.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Counts below 2, including 0 and negatives, hide the badge; a count of 3 shows it with the
     * text "3".
     */
    public void setPhoto_num(int photo_num) {
        if (photo_num < 2) {
            num_layout.setVisibility(GONE);
        } else {
            num_layout.setVisibility(VISIBLE);
            num_text.setText(photo_num + "");
        }
    }
}
