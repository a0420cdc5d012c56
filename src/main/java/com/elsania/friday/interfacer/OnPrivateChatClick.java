/*
 * Click listener for one row in a PhotoInfo list. After a login check it offers to delete the
 * photo when the photo is the logged-in user's or no user id is cached. Otherwise it asks
 * RequestData for the private chat status with the photo's owner. The row's PhotoInfo is captured
 * once at construction, while the list and position are used again when deleting.
 */
package com.elsania.friday.interfacer;

import android.content.Context;
import android.view.View;

import com.elsania.friday.R;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;

import java.util.ArrayList;

/**
 * 私信item点击监听：自己的照片提示删除，否则发起私信.
 */

public class OnPrivateChatClick  implements View.OnClickListener {

    private Context context;
    private ArrayList<PhotoInfo> photoInfoList;
    private PhotoInfo photoInfo;
    private UICallback callBack;
    private int position;

    public OnPrivateChatClick(Context _context, ArrayList<PhotoInfo> _photoInfoList, UICallback _callBack, int _position){
        this.context = _context;
        this.photoInfoList = _photoInfoList;
        // The item is read here only once, so later changes at this list position are not seen.
        // The position must lie within the list or get throws.
        this.photoInfo = _photoInfoList.get(_position);
        this.callBack = _callBack;
        this.position = _position;
    }

    public void onClick(View v) {
        CheckLogin.checkLoginEd(context, new LoginBackInterfacer() {
            @Override
            public void loginBack() {
                // A null cached member id also leads to the delete prompt instead of a chat.
                if(CacheData.user.getM_id()==null || photoInfo.getUser().getM_id().equals(CacheData.user.getM_id())){
                    ShowMessageDialog dialog = new ShowMessageDialog(context, R.style.dialogStyle, context.getResources().getString(R.string.tins_is_delete_photo), "删除", new DialogCallBack() {
                        @Override
                        public void Ok() {
                            // The row is removed from the local list first. The delete request is
                            // then sent for the captured photo id with 0 as its position argument.
                            photoInfoList.remove(position);
                            RequestData.getRequestData(context, callBack).doDeletePhoto(photoInfo.getP_id(), 0);
                        }

                        @Override
                        public void Cancel() {

                        }
                    },"");
                    dialog.show();
                }else {
                    RequestData.getRequestData(context, callBack).checkPrivateChatstatus(photoInfo.getUser().getM_id(), position);
                }
            }

            // Cancelling login does nothing here.
            @Override
            public void cancelLogin() {
            }
        },true);
    }

}
