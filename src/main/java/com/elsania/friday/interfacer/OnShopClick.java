/*
 * Click listener that opens ShopDetailInfoActivity for the shop id stored at construction, passed
 * as the "shop_id" extra.
 */
package com.elsania.friday.interfacer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elsania.friday.activity.ShopDetailInfoActivity;

public class OnShopClick implements View.OnClickListener{

    private String shop_id;
    private Context context;

    public OnShopClick(String _shop_id, Context _context){
        this.shop_id = _shop_id;
        this.context = _context;
    }

    public void onClick(View v) {
        // A null shop id makes the click do nothing.
        if(shop_id!=null){
            Intent intent = new Intent(context, ShopDetailInfoActivity.class);
            intent.putExtra("shop_id",shop_id);
            context.startActivity(intent);
        }
    }
}
