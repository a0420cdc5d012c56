/*
 * Binds a list of PhotoInfo entries to gridview_item_mypraise_photo cells and reuses views through
 * a tagged ViewHolder. Each cell shows the photo cropped to fill, the poster's avatar and nickname
 * with a verified badge when it applies, and a count badge when a post holds more than one photo.
 * The cell's photo area height comes from Global.photoHeight. Tapping the photo opens
 * PhotoDetailInfoActivity, and tapping the poster area opens that user's MyHomeActivity.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.activity.MyHomeActivity;
import com.elsania.friday.activity.PhotoDetailInfoActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MyPraisePhotoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Reassigned on each getView call to the holder of the cell being bound.
     */
    private ViewHolder viewHolder;
    private ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();

    private FinalBitmap finalBitmap;

    public MyPraisePhotoAdapter(Context _context, ArrayList<PhotoInfo> _photoList, FinalBitmap _finalBitmap) {
        context = _context;
        photoList = _photoList;
        finalBitmap = _finalBitmap;
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the PhotoInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PhotoInfo photoOne = photoList.get(position);
        // Child views are looked up only when a cell is first inflated; recycled cells read the
        // holder from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_mypraise_photo, null);
            viewHolder.nickname1 = (TextView) convertView.findViewById(R.id.mypraise_photo_nickname1);
            viewHolder.text = (TextView) convertView.findViewById(R.id.photo_num_text);
            viewHolder.image1 = (ImageView) convertView.findViewById(R.id.photo_num_image);
            viewHolder.m_headimg_url1 = (ImageView) convertView.findViewById(R.id.mypraise_photo_headimg_url1);

            viewHolder.layout1 = (LinearLayout) convertView.findViewById(R.id.mypraise_gridview_layout1);

            viewHolder.person_layout1 = (LinearLayout) convertView.findViewById(R.id.mypraise_person_layout1);

            viewHolder.photo_layout = convertView.findViewById(R.id.mypraise_gridview_layout);
            viewHolder.num_layout = (LinearLayout) convertView.findViewById(R.id.photo_num_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置图片的宽高
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round((Global.photoHeight - ImageUnit.PxToPx(context, 0.0, 48.0).y) / 2f));
        viewHolder.photo_layout.setLayoutParams(params);

        // CENTER_CROP scales the image to fill the cell and trims the overflow instead of letting
        // the image's shape change.
        viewHolder.image1.setScaleType(ImageView.ScaleType.CENTER_CROP);

        viewHolder.nickname1.setText(photoOne.getUser().getM_nickname());

        // The verified drawable is set or cleared on every bind so a recycled cell does not keep
        // another user's badge.
        if (photoOne.getUser().isV()) {
            viewHolder.nickname1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_ico, 0, 0, 0);
            viewHolder.nickname1.setCompoundDrawablePadding(6);
        } else {
            viewHolder.nickname1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Global.basePhoto11 and Global.baseheadimg are passed to FinalBitmap.display as the
        // placeholders for the photo and the avatar.
        finalBitmap.display(viewHolder.image1, photoOne.getPhoto_url(), Global.basePhoto11, Global.basePhoto11);
        finalBitmap.display(viewHolder.m_headimg_url1, photoOne.getUser().getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);

        // The count badge appears only for posts with two or more photos; a count of 0 or 1 hides
        // it.
        if (photoOne.getPhoto_num() > 1) {
            viewHolder.num_layout.setVisibility(View.VISIBLE);
            viewHolder.text.setText("" + photoOne.getPhoto_num());
        } else {
            viewHolder.num_layout.setVisibility(View.GONE);
        }

        // Listeners are recreated on each bind so they capture photoOne for the current position.
        viewHolder.image1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoDetailInfoActivity.class);
                intent.putExtra("p_id", photoOne.getP_id());
                // Opens the photo detail with its p_id and isComment set to false.
                intent.putExtra("isComment", false);
                context.startActivity(intent);
            }
        });
        viewHolder.person_layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentMyHome = new Intent(context, MyHomeActivity.class);
                intentMyHome.putExtra("m_id", photoOne.getUser().getM_id());
                context.startActivity(intentMyHome);
            }
        });
        return convertView;
    }

    static final class ViewHolder {
        LinearLayout layout1, num_layout;
        ImageView image1;
        ImageView m_headimg_url1;
        TextView nickname1;
        TextView text;
        LinearLayout person_layout1;
        View photo_layout;
    }

}
