/*
 * Click listener that opens MyHomeActivity for the member id stored at construction, passed as the
 * "m_id" extra.
 */
package com.elsania.friday.interfacer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elsania.friday.activity.MyHomeActivity;

public class OnHeadimgClick implements View.OnClickListener{

    private String m_id;
    private Context context;

    public OnHeadimgClick(String _m_id, Context _context){
        this.m_id = _m_id;
        this.context = _context;
    }

    public void onClick(View v) {
        // A null id ignores the click; the id is not checked in any other way.
        if(m_id!=null){
            Intent intentMyHome = new Intent(context, MyHomeActivity.class);
            intentMyHome.putExtra("m_id",m_id);
            context.startActivity(intentMyHome);
        }
    }
}
