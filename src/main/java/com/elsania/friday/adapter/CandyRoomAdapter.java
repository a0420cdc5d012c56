/*
 * Lists shop goods priced in lollipops, one row per Goods with its name, price, remaining stock, a
 * photo and a buy button whose label and colour reflect availability. getView inflates and sizes a
 * row once and keeps its views in a ViewHolder on the view tag. On each bind it fills the text,
 * the coloured stock count and the photo loaded through FinalBitmap. The button state depends
 * first on stock, then on how many the user has bought against the per-item limit.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.Goods;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 糖果屋商店适配器
 */
public class CandyRoomAdapter extends BaseAdapter{

    private ArrayList<Goods> goodsList;
    private FinalBitmap finalBitmap;
    private UICallback callBack;

    private Context context;
    private ViewHolder viewHolder;
    public CandyRoomAdapter(
            Context _context,
            ArrayList<Goods> _goodsList,
            FinalBitmap _finalBitmap,
            UICallback _callBack
    ){
        context = _context;
        goodsList = _goodsList;
        finalBitmap = _finalBitmap;
        callBack = _callBack;
    }
    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Goods goods = goodsList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_candyroom, null);
            viewHolder.title = (TextView)convertView.findViewById(R.id.candyroom_title);
            viewHolder.num = (TextView)convertView.findViewById(R.id.candyroom_num);
            viewHolder.goods_num = (TextView)convertView.findViewById(R.id.candyroom_goods_num);
            viewHolder.buy = (TextView)convertView.findViewById(R.id.candyroom_buy);
            viewHolder.photo = (ImageView)convertView.findViewById(R.id.candyroom_photo);
            //宽为屏幕一半，高为宽的2/3
            int height = Math.round((2.0F/3.0F) * Math.round(Global.ScreenSize.x/2.0F));
            // Set only when a row is first inflated; recycled rows keep these dimensions.
            viewHolder.photo.setLayoutParams(new RelativeLayout.LayoutParams(
                    Math.round(Global.ScreenSize.x/2.0F),
                    height
            ));
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(goods.getName());
        // The price is rounded to a whole count, so 9.6 shows as 10.
        viewHolder.num.setText(Math.round(goods.getPrice())+"颗棒棒糖");
        String stock = goods.getStock()+"";
        // The prefix 还剩 plus two spaces is four characters, so the stock digits start at index 4;
        // a stock of 12 colours indices 4 to 6.
        SpannableString msp = new SpannableString("还剩  "+stock+" 件");
        msp.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.focus_color)),
                4,
                4+stock.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        viewHolder.goods_num.setText(msp);
        finalBitmap.display(
                viewHolder.photo,
                goods.getImage(),
                Global.basePhoto32,
                Global.basePhoto32
        );

        //判断是否还有此商品
        if (goods.getStock() == 0){
            // Being out of stock takes priority over the purchase limit; the button is greyed out
            // and shows the no_goods label.
            viewHolder.buy.setText(context.getResources().getString(R.string.no_goods));
            viewHolder.buy.setBackgroundResource(R.color.info_text_color);
        }else {
            //判断是否可以继续兑换
            if (goods.getBuyed_num() < goods.getMax_buy_num()){
                // Example: buyed_num 2 with max_buy_num 3 still shows buy; at 3 of 3 the row
                // switches to the buyed label.
                viewHolder.buy.setText(context.getResources().getString(R.string.buy));
                viewHolder.buy.setBackgroundResource(R.color.attention_text_color);
            }else {
                viewHolder.buy.setText(context.getResources().getString(R.string.buyed));
                viewHolder.buy.setBackgroundResource(R.color.info_text_color);
            }
        }
        return convertView;
    }

    static final class ViewHolder{
        TextView title;
        TextView num;
        TextView goods_num;
        TextView buy;
        ImageView photo;
    }
}
