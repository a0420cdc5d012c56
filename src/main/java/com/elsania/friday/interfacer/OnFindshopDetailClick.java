/*
 * Click listener that opens FindShopDetailInfoActivity for the id stored at construction, passed
 * as the "key" extra.
 */
package com.elsania.friday.interfacer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elsania.friday.activity.FindShopDetailInfoActivity;

public class OnFindshopDetailClick implements View.OnClickListener{

    private String findshop_id;
    private Context context;

    public OnFindshopDetailClick(String _findshop_id, Context _context){
        this.findshop_id = _findshop_id;
        this.context = _context;
    }

    public void onClick(View v) {
        // Only a null id cancels the click; an empty id still opens the activity.
        if(findshop_id!=null){
            Intent intent = new Intent(context, FindShopDetailInfoActivity.class);
            intent.putExtra("key",findshop_id);
            context.startActivity(intent);
        }
    }
}
