/*
 * Click listener that opens HuaTiActivity with the int key stored at construction, passed as the
 * "key" extra.
 */
package com.elsania.friday.interfacer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elsania.friday.activity.HuaTiActivity;

public class OnHuatiClick implements View.OnClickListener{

    private int key;
    private Context context;

    public OnHuatiClick(int _key, Context _context){
        this.key = _key;
        this.context = _context;
    }

    public void onClick(View v) {
        // A key of 0 means no key, so the click does nothing; negative values still open the
        // activity.
        if(key!=0){
            Intent intent = new Intent(context, HuaTiActivity.class);
            intent.putExtra("key",key);
            context.startActivity(intent);
        }
    }
}
