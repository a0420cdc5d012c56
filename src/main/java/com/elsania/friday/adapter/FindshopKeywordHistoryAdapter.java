/*
 * Lists saved search keywords, with an icon, the keyword text and a delete control on each row.
 * Deleting removes the keyword from the list passed in, writes the list back through the database
 * helper and redraws. The same adapter serves two histories. Which save method runs depends on
 * whether the list is the very object held in CacheData.huatiHistoryKeyword.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.requestdata.CacheData;

import java.util.ArrayList;

/**
 * 搜索历史记录适配器
 */
public class FindshopKeywordHistoryAdapter extends BaseAdapter{

    private ArrayList<String> keywordList;

    private Context context;
    private ViewHolder viewHolder;
    private SaveOrGetObjectFromDB db;
    public FindshopKeywordHistoryAdapter(
            Context _context,
            ArrayList<String> _keywordList,
            SaveOrGetObjectFromDB _db
    ){
        context = _context;
        keywordList = _keywordList;
        db = _db;
    }
    @Override
    public int getCount() {
        return keywordList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int myposition = position;
        String keyword = keywordList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_keyword, null);

            viewHolder.ico = (TextView)convertView.findViewById(R.id.keyword_ico);
            viewHolder.text = (TextView)convertView.findViewById(R.id.keyword_text);
            viewHolder.del = (TextView)convertView.findViewById(R.id.keyword_del);
            // The two icon glyphs are the same on every row, so they are set only when a row is
            // inflated.
            FontICO.setIcoFontToText(context,viewHolder.ico,"\uf017");
            FontICO.setIcoFontToText(context,viewHolder.del,"\uf00d");
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.text.setText(keyword);
        viewHolder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by index from the list shown. An out-of-range index removes nothing.
                if(keywordList.size()>myposition && myposition >=0){
                    keywordList.remove(myposition);
                }
                // Compared by reference, not by contents: an equal copy of the topic history would
                // be saved through saveHistoryKeyword instead.
                if(keywordList == CacheData.huatiHistoryKeyword){
                    db.saveHuatiHistoryKeyword();
                }else {
                    // The save runs even when the index check above removed nothing.
                    db.saveHistoryKeyword();
                }
                // The redraw rebinds every row, which refreshes the positions captured by the
                // delete listeners after the list has shifted.
                FindshopKeywordHistoryAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    static final class ViewHolder{
        TextView ico;
        TextView text;
        TextView del;
    }
}
