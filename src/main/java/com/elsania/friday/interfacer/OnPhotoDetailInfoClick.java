/*
 * Click listener that opens PhotoDetailInfoActivity for the photo id stored at construction,
 * passed as the "p_id" extra.
 */
package com.elsania.friday.interfacer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elsania.friday.activity.PhotoDetailInfoActivity;

public class OnPhotoDetailInfoClick implements View.OnClickListener{

    private String p_id;
    private Context context;

    public OnPhotoDetailInfoClick(String _p_id, Context _context){
        this.p_id = _p_id;
        this.context = _context;
    }

    public void onClick(View v) {
        // A null photo id makes the click do nothing.
        if(p_id!=null){
            Intent intent = new Intent(context, PhotoDetailInfoActivity.class);
            intent.putExtra("p_id",p_id);
            context.startActivity(intent);
        }
    }
}
