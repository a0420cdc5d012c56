/*
 * Binds a list of Findshop entries to listview_item_mypraise_findshop rows and reuses views
 * through a tagged ViewHolder. A row shows the shop's avatar, name, address and sign-in count, the
 * post photo and title, and the poster's avatar and nickname, with a badge when the user is
 * verified. It also shows a distance label parsed from a string. The photo area's height is
 * recalculated from Global.ScreenSize on every bind. Five views get click listeners: the photo,
 * the shop area, the poster's avatar, the poster's nickname and the distance text. Each listener
 * opens a detail, profile or map activity with ids taken from the bound entry.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.activity.FindShopDetailInfoActivity;
import com.elsania.friday.activity.MapActivity;
import com.elsania.friday.activity.MyHomeActivity;
import com.elsania.friday.activity.ShopDetailInfoActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.Findshop;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MyPraiseFindshopAdapter extends BaseAdapter {

    private Context context;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder viewHolder;
    private ArrayList<Findshop> photoList = new ArrayList<Findshop>();
    private FinalBitmap finalBitmap;

    public MyPraiseFindshopAdapter(Context _context, ArrayList<Findshop> _photoList, FinalBitmap _finalBitmap) {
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
        // Returns the position rather than the Findshop.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Findshop findshop = photoList.get(position);
        // A new row inflates the layout and caches all eleven child views in the tag; a recycled
        // row reads them back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_mypraise_findshop, null);
            viewHolder.shop_headimg = (ImageView) convertView.findViewById(R.id.mypraise_findshop_shop_headimg);
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.mypraise_findshop_photo);
            viewHolder.headimg = (ImageView) convertView.findViewById(R.id.mypraise_findshop_headimg);
            viewHolder.shop_nickname = (TextView) convertView.findViewById(R.id.mypraise_findshop_shop_nickname);
            viewHolder.address = (TextView) convertView.findViewById(R.id.mypraise_findshop_address);
            viewHolder.title = (TextView) convertView.findViewById(R.id.mypraise_findshop_title);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.mypraise_findshop_nickname);
            viewHolder.position_ico = (TextView) convertView.findViewById(R.id.mypraise_findshop_position_ico);
            viewHolder.position_text = (TextView) convertView.findViewById(R.id.mypraise_findshop_position_text);
            viewHolder.findshop_layout = (RelativeLayout) convertView.findViewById(R.id.mypraise_findshop_layout);
            viewHolder.shop_layout = (LinearLayout) convertView.findViewById(R.id.mypraise_findshop_shop_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Three images load through FinalBitmap: avatars use Global.baseheadimg as the
        // placeholder, and the post photo uses Global.basePhoto32.
        finalBitmap.display(viewHolder.shop_headimg, findshop.getS_headimg_url(), Global.baseheadimg, Global.baseheadimg);
        finalBitmap.display(viewHolder.photo, findshop.getC_imgurl(), Global.basePhoto32, Global.basePhoto32);
        finalBitmap.display(viewHolder.headimg, findshop.getUser().getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
        viewHolder.shop_nickname.setText(findshop.getS_name());
        viewHolder.nickname.setText(findshop.getUser().getM_nickname());
        // The verified drawable goes to the left of the nickname with 6 px padding; the else
        // branch clears it so a recycled row does not keep the badge.
        if (findshop.getUser().isV()) {
            viewHolder.nickname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_ico, 0, 0, 0);
            viewHolder.nickname.setCompoundDrawablePadding(6);
        } else {
            viewHolder.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        viewHolder.title.setText(findshop.getC_title());
        // Joins the address and the sign-in photo count with a middle dot, followed by a fixed
        // suffix.
        viewHolder.address.setText(findshop.getS_address() + "·" + findshop.getS_signin_num() + "张签到照片");

        // distance1 stays 0 when the distance string is null or fails to parse, and that hides the
        // distance views below.
        int distance1 = 0;
        String distance = "0";
        if (findshop.getDistance() != null) {
            try {
                distance1 = Integer.parseInt(findshop.getDistance());
                // Thresholds are in metres. Above 100000 a fixed label replaces the number. Above
                // 1000 the value is shown in kilometres, so 2500 becomes "2.5公里". Otherwise metres
                // are shown, so 350 becomes "350米".
                if (distance1 > 100000)
                    distance = "未开启定位";
                else if (distance1 > 1000)
                    distance = (distance1 / 1000f) + "公里";
                else
                    distance = distance1 + "米";
            } catch (Exception e) {
                // parseInt throws before distance1 is assigned, so a malformed string leaves
                // distance1 at 0 and the views hidden.
                e.printStackTrace();
            }
        }
        // A zero distance, whether parsed or the default, hides the text and icon. INVISIBLE keeps
        // their space in the layout, so rows keep the same height.
        if (distance1 != 0) {
            viewHolder.position_text.setVisibility(View.VISIBLE);
            viewHolder.position_ico.setVisibility(View.VISIBLE);
            viewHolder.position_text.setText(distance);
            FontICO.setIcoFontToText(context, viewHolder.position_ico, "\uf041");
        } else {
            viewHolder.position_text.setVisibility(View.INVISIBLE);
            viewHolder.position_ico.setVisibility(View.INVISIBLE);
        }

        // Width is the screen width minus 32 px and height is two thirds of it, floored. For a
        // 1080 px screen, x = 1048, y = floor(698.67) = 698, and the layout gets 698 + 16 = 714
        // px.
        Point ImageSize = new Point();
        ImageSize.x = Global.ScreenSize.x - 32;
        ImageSize.y = (int) Math.floor(ImageSize.x * 2f / 3);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ImageSize.y + 16);
        viewHolder.findshop_layout.setLayoutParams(layoutParams);

        // Listeners are replaced on every bind, so each one captures the findshop currently shown
        // rather than the item the view was first built for.
        viewHolder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FindShopDetailInfoActivity.class);
                // Passes the post's c_id under the key "key".
                intent.putExtra("key", findshop.getC_id());
                context.startActivity(intent);
            }
        });
        viewHolder.shop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopDetailInfoActivity.class);
                // Sends the shop id as a String by concatenating it with "".
                intent.putExtra("shop_id", "" + findshop.getS_id());
                context.startActivity(intent);
            }
        });
        viewHolder.headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMyHome = new Intent(context, MyHomeActivity.class);
                intentMyHome.putExtra("m_id", findshop.getUser().getM_id());
                context.startActivity(intentMyHome);
            }
        });
        // The nickname repeats the avatar's action, and both open the poster's MyHomeActivity by
        // m_id.
        viewHolder.nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMyHome = new Intent(context, MyHomeActivity.class);
                intentMyHome.putExtra("m_id", findshop.getUser().getM_id());
                context.startActivity(intentMyHome);
            }
        });
        viewHolder.position_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看地图
                Intent mapintent = new Intent(context, MapActivity.class);
                // The shop's y coordinate is sent as "Latitude" and its x coordinate as
                // "longitude", along with the shop name as the title.
                mapintent.putExtra("Latitude", findshop.getS_position_y());
                mapintent.putExtra("longitude", findshop.getS_position_x());
                mapintent.putExtra("title_text", findshop.getS_name());
                context.startActivity(mapintent);
            }
        });
        return convertView;
    }

    static final class ViewHolder {

        LinearLayout shop_layout;
        ImageView shop_headimg;
        ImageView photo;
        ImageView headimg;
        TextView shop_nickname;
        TextView address;
        TextView title;
        TextView nickname;
        TextView position_ico;
        TextView position_text;
        RelativeLayout findshop_layout;

    }

}
