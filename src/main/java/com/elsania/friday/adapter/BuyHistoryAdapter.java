/*
 * Turns a list of purchase records into history rows showing the date, the gift name, the candy
 * amount spent and an order state. getView keeps each row's views in a ViewHolder stored on the
 * view tag. It rewrites every field on each bind, so recycled rows show no stale data.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.objectclass.BuyRecords;

import java.util.ArrayList;

/**
 * 购买历史记录适配器
 */
public class BuyHistoryAdapter extends BaseAdapter{

    private ArrayList<BuyRecords> buyRecordsList;

    private Context context;
    /**
     * Refers only to the holder of the last bound row; it is reassigned on every getView call.
     */
    private ViewHolder viewHolder;
    public BuyHistoryAdapter(
            Context _context,
            ArrayList<BuyRecords> _buyRecordsList
    ){
        context = _context;
        buyRecordsList = _buyRecordsList;

    }
    @Override
    public int getCount() {
        return buyRecordsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the BuyRecords element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BuyRecords buyRecords = buyRecordsList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_buy_history, null);
            viewHolder.date = (TextView)convertView.findViewById(R.id.buy_history_date);
            viewHolder.goods_name = (TextView)convertView.findViewById(R.id.buy_history_goods_name);
            viewHolder.useCandyNum = (TextView)convertView.findViewById(R.id.buy_history_useCandyNum);
            viewHolder.state = (TextView)convertView.findViewById(R.id.buy_history_state);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.date.setText(buyRecords.getCreattime());
        viewHolder.goods_name.setText(buyRecords.getGiftname());
        // Shown as a deduction: a gift_currency of 30 yields "-30" followed by the bbtnum string
        // resource.
        viewHolder.useCandyNum.setText("-"+buyRecords.getGift_currency()+context.getResources().getString(R.string.bbtnum));
        String statStr = "";
        // State codes 0, 1 and 2 map to exchanged, order deleted and exchanging; any other code
        // leaves statStr empty, which clears the label.
        switch (buyRecords.getState()){
            case 0:
                statStr = "已经兑换";
                break;
            case 1:
                statStr = "订单删除";
                break;
            case 2:
                statStr = "兑换中";
                break;
        }
        viewHolder.state.setText(statStr);


        return convertView;
    }

    static final class ViewHolder{
        TextView date;
        TextView goods_name;
        TextView useCandyNum;
        TextView state;
    }
}
