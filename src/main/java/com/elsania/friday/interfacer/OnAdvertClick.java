/*
 * Click listener that opens AdvertActivity with a URL and title stored at construction, passed as
 * the "url" and "title_text" extras.
 */
package com.elsania.friday.interfacer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elsania.friday.activity.AdvertActivity;

public class OnAdvertClick implements View.OnClickListener{

    private String url;
    private Context context;
    private String title;

    public OnAdvertClick(String _url, String _title, Context _context){
        this.url = _url;
        this.context = _context;
        this.title = _title;
    }

    public void onClick(View v) {
        // Only a null url cancels the click; a null title is still passed on.
        if(url!=null){
            Intent adr = new Intent(context, AdvertActivity.class);
            adr.putExtra("url",url);
            adr.putExtra("title_text",title);
            context.startActivity(adr);
        }
    }
}
