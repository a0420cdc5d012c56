/*
 * Shows the cached topic type list and hands the user's choice back to the calling activity
 * through the result code. The adapter keeps the same CacheData.huatiTypeList reference. So a pull
 * to refresh sends a type request, and reply 103 only needs notifyDataSetChanged to redraw
 * whatever that list now holds. A row tap finishes with the row's list index as the result; the
 * back button finishes with the default -1 set at the end of onCreate.
 */
package com.elsania.friday.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.objectclass.TempObject;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * HuatiTypeSelectActivity.java
 * @Description: 选择话题类别页面
 */

public class HuatiTypeSelectActivity extends BaseActivity{

    @ViewInject(id = R.id.type_select_listview)
    private XListView listview;
    private TypeAdapter adapter;
    @ViewInject(id = R.id.type_select_back)
    private ImageView back;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huati_type_select);
        // Binds the @ViewInject fields; it must follow setContentView and come before any use of
        // listview or back.
        FinalActivity.initInjectedView(this);
        
        listview.setFooterTextVis(View.VISIBLE);
        // Only refresh does anything; onLoadMore is empty even though the footer text is shown.
        listview.setPullRefreshEnable(true);
        
        adapter=new TypeAdapter(HuatiTypeSelectActivity.this,CacheData.huatiTypeList);
        listview.setAdapter(adapter);
        //请求话题类别
        listview.setXListViewListener(new XListView.IXListViewListener() {
            
            @Override
            public void onRefresh() {
                RequestData requestData = RequestData.getRequestData(HuatiTypeSelectActivity.this, HuatiTypeSelectActivity.this);
                requestData.getHuatiType();
            }
            
            @Override
            public void onLoadMore() {
                
            }
        });
        
        //添加监听
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The chosen row's index in the type list (after the pull header) is returned as
                // the result code, with no Intent data.
                HuatiTypeSelectActivity.this.setResult(arg2 - listview.getHeaderViewsCount());
                HuatiTypeSelectActivity.this.finish();
            }
            
        });
        back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                HuatiTypeSelectActivity.this.finish();
            }
        });
        // Default result for leaving without a choice; a row click replaces it before finishing.
        setResult(-1);
    }
    
    @Override
    public void success(short requestType, Object extraInfos) {
        switch(requestType){
            case 103:{//话题类别
                // The refresh header is stopped for type 103 here and in fail.
                listview.stopRefresh();
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void fail(short requestType, Object extraInfos) {
        if(requestType==103){//话题类别
            listview.stopRefresh();
        }
    }
    /**
     * Renders each TempObject as a padded TextView showing getText(), building a fresh view on
     * every getView call.
     */
    public class TypeAdapter extends BaseAdapter{
        private Context context;
        private ArrayList<TempObject> list;
        
        public TypeAdapter(Context _context, ArrayList<TempObject> _list) {
            context = _context;
            list = _list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the list element.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textview=new TextView(context);
            textview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // Padding is in pixels: 16 left and right, 32 top and bottom.
            textview.setPadding(16, 32, 16, 32);
            textview.setText(list.get(position).getText());
            textview.setBackgroundResource(R.color.layout_background_color);
            textview.setTextColor(context.getResources().getColor(R.color.my_list_text_color));
            return textview;
        }
    }
}
