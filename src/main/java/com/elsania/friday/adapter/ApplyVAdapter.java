/*
 * Feeds a grid of verification types, one cell per VType, each showing a logo, a name and a
 * selected or unselected marker. getView binds a cell from the list given to the constructor.
 * Tapping the logo flips the selected flag of the entry at the same index in CacheData.vTypeList
 * and then asks the grid to redraw. With isSimpleSelect set, every flag in CacheData.vTypeList is
 * cleared before the flip, so at most one type stays selected; otherwise several may be selected
 * at once. The marker is read back from the items' flags on every bind, so those flags are the
 * only selection state.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.VType;
import com.elsania.friday.requestdata.CacheData;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 申请加V认证类型适配器
 */
public class ApplyVAdapter extends BaseAdapter{

    private ArrayList<VType> vTypeList;

    private FinalBitmap finalBitmap;
    private LayoutInflater layoutInflater;
    /**
     * Holds only the holder of the cell most recently bound; each getView call overwrites it
     * before use.
     */
    private ViewHolder viewHolder;
    private int photo_height;
    private boolean isSimpleSelect;

    public ApplyVAdapter(
            Context _context,
            FinalBitmap _finalBitmap,
            ArrayList<VType> _vTypeList,
            boolean _isSimpleSelect
    ){
        finalBitmap = _finalBitmap;
        vTypeList = _vTypeList;
        layoutInflater = LayoutInflater.from(_context);
        // Cell height is a third of the screen width, rounded down: a 1080-pixel-wide screen gives
        // 360.
        photo_height = (int)Math.floor(Global.ScreenSize.x/3.0F);
        isSimpleSelect = _isSimpleSelect;
    }
    @Override
    public int getCount() {
        return vTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the VType at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VType vType = vTypeList.get(position);
        final int currPosition = position;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.gridview_apply_v, null);
            viewHolder.type_img = (ImageView)convertView.findViewById(R.id.apply_v_type_img);
            viewHolder.name = (TextView)convertView.findViewById(R.id.apply_v_type_name);
            viewHolder.type_selected = (ImageView)convertView.findViewById(R.id.apply_v_type_selected);
            viewHolder.type_layout = (RelativeLayout)convertView.findViewById(R.id.apply_v_type_layout);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Applied on every bind, including recycled cells, so every cell gets the same height.
        viewHolder.type_layout.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        photo_height
                )
        );
        finalBitmap.display(
                viewHolder.type_img,
                vType.getDr_logo(),
                Global.basePhoto11
        );
        viewHolder.name.setText(vType.getName());
        if(!vType.isSelected()){
            viewHolder.type_selected.setImageResource(R.drawable.no_select_v);
        }else{
            viewHolder.type_selected.setImageResource(R.drawable.select_v);
        }

        viewHolder.type_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all flags first means the toggle below always leaves the tapped type
                // selected in single-select mode, even if it was already selected before the tap.
                if(isSimpleSelect){
                    for (VType vType : CacheData.vTypeList) {
                        vType.setSelected(false);
                    }
                }
                CacheData.vTypeList.get(currPosition).setSelected(
                        !CacheData.vTypeList.get(currPosition).isSelected()
                );
                ApplyVAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }




    static final class ViewHolder{
        ImageView type_img;
        TextView name;
        ImageView type_selected;
        RelativeLayout type_layout;
    }
}
