/*
 * Click listener that opens the image pager. On each click it copies its photo list into the
 * shared CacheData.photoList, then starts ImagePagerActivity with a zero-based start index and an
 * optional owner nickname and member id. The activity is started only after the shared list is
 * filled.
 */
package com.elsania.friday.interfacer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elsania.friday.activity.ImagePagerActivity;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.requestdata.CacheData;

import java.util.ArrayList;

/**
 * 点击打开大图界面.
 */

public class OnPhotoClick implements View.OnClickListener{

    /**
     * Both constructors replace this initial empty list with the list passed in.
     */
    private ArrayList<Photo> photoList = new ArrayList<>();
    private Context context;
    private int start_index;
    private String nickName;
    private String m_id;

    public OnPhotoClick(Context _context, int _start_index, ArrayList<Photo> _photoList, String _nickName, String _m_id){
        this.context = _context;
        this.start_index = _start_index;
        this.photoList = _photoList;
        this.nickName = _nickName;
        this.m_id = _m_id;
    }

    /**
     * This shorter form leaves the nickname and member id null.
     */
    public OnPhotoClick(Context _context, int _start_index, ArrayList<Photo> _photoList){
        this(_context, _start_index, _photoList, null, null);
    }

    public void onClick(View v) {
        // The shared list is cleared before it is refilled, so when the pager starts it holds only
        // this listener's photos.
        CacheData.photoList.clear();
        CacheData.photoList.addAll(photoList);
        Intent intentMyHome = new Intent(context, ImagePagerActivity.class);
        // The extra is start_index minus one, so a start_index of 1 gives image_index 0.
        intentMyHome.putExtra("image_index", start_index -1);
        intentMyHome.putExtra("nickName", nickName);
        intentMyHome.putExtra("m_id", m_id);
        context.startActivity(intentMyHome);
    }
}
