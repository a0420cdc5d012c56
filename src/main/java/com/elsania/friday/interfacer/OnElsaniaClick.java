/*
 * Runs the praise, follow, and delete-or-message actions for one list item, each behind a login
 * check. doElsania first asks CheckLogin to confirm a login, then picks an action by click type:
 * onPraise, onAttention, or, for type 3, a comparison of the item's owner with the cached current
 * user that either asks to delete the share or opens a private chat. The item is held as a plain
 * Object and resolved by instanceof against ShareData, PhotoInfo or My. The adapter is redrawn
 * after a follow change or when login is cancelled.
 */
package com.elsania.friday.interfacer;

import android.content.Context;
import android.widget.BaseAdapter;

import com.elsania.friday.R;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.objectclass.ShareData;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;

/**
 * 点赞，关注，私信或删除.
 */

public class OnElsaniaClick {

    private Context context;
    private BaseAdapter baseAdapter;
    private RequestData requestData;
    private Object data;
    private int position;

    public OnElsaniaClick(Context _context, BaseAdapter _baseAdapter, RequestData _requestData, Object _data, int _position) {
        this.context = _context;
        this.baseAdapter = _baseAdapter;
        this.requestData = _requestData;
        this.data = _data;
        this.position = _position;
    }

    /**
     * Any click type other than 1, 2 or 3 does nothing once login succeeds.
     */
    public void doElsania(final int _clickType) {
        // 1：点赞，2：关注，3：删除自己的分享或发起私信
        CheckLogin.checkLoginEd(context, new LoginBackInterfacer() {
            @Override
            public void loginBack() {
                switch (_clickType) {
                    case 1:
                        onPraise();
                        break;
                    case 2:
                        onAttention();
                        break;
                    case 3:
                        // Both ids stay empty strings when the item is neither ShareData nor
                        // PhotoInfo.
                        String m_id = "";
                        String p_id = "";
                        if (data instanceof ShareData) {
                            m_id = ((ShareData) data).getUser().getM_id();
                            // The ShareData photo id is joined to an empty string to make it a
                            // String, matching the PhotoInfo branch.
                            p_id = "" + ((ShareData) data).getPhotoData().getP_id();
                        } else if (data instanceof PhotoInfo) {
                            m_id = ((PhotoInfo) data).getUser().getM_id();
                            p_id = ((PhotoInfo) data).getP_id();
                        }
                        // If the owner is the logged-in user, deletion is offered; otherwise a
                        // private chat with the owner is requested.
                        if (m_id.equals(CacheData.user.getM_id())) {
                            doDeleteShare(p_id);
                        } else {
                            openChat(m_id);
                        }
                        break;
                }
            }

            @Override
            public void cancelLogin() {
                // Cancelling login only redraws the list; no request is sent.
                baseAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Sends the praise count pending on the item, then resets it to 0. For example, a pending
     * count of 3 is sent as "3" and the item then holds 0.
     */
    public void onPraise() {
        if (data instanceof ShareData) {
            ShareData shareData = ((ShareData) data);
            requestData.doPraise(shareData.getPhotoData().getP_id() + "", shareData.getPhotoData().getMyPraiseNum());
            shareData.getPhotoData().setMyPraiseNum(0);
        } else if (data instanceof PhotoInfo) {
            PhotoInfo photoinfo = ((PhotoInfo) data);
            requestData.doPraise(photoinfo.getP_id() + "", photoinfo.getMyPraiseNum());
            photoinfo.setMyPraiseNum(0);
        }
    }

    public void onAttention() {
        if (data instanceof My) {
            My user = ((My) data);
            // The request sends "0" when the user already follows and "1" when not, which is the
            // new state. The local flag is flipped straight away, without waiting for the
            // response.
            requestData.doAttention(user.isAttention() ? "0" : "1", user.getM_id(), null);
            user.setAttention(!user.isAttention());
            // Status after the toggle is 2 when following and isAttentionMe is true, 1 when only
            // following, and 0 when not following.
            if (user.isAttention()) {
                if (user.isAttentionMe()) {
                    user.setAttentionStatus(2);
                }else {
                    user.setAttentionStatus(1);
                }
            }else {
                user.setAttentionStatus(0);
            }
        } else {
            // Any item that is not My is cast to PhotoInfo, so data must be one of these two types
            // here.
            PhotoInfo user = ((PhotoInfo) data);
            requestData.doAttention(user.getUser().isAttention() ? "0" : "1", user.getUser().getM_id(), null);
            // For PhotoInfo only the follow flag is flipped; no attention status is recalculated.
            user.getUser().setAttention(user.getUser().isAttention() ? false : true);
        }

        baseAdapter.notifyDataSetChanged();
    }

    public void openChat(String m_id) {
        requestData.checkPrivateChatstatus(m_id, position);
    }

    public void doDeleteShare(final String p_id) {

        // The delete request is sent only when the user confirms in the dialog; Cancel does
        // nothing.
        ShowMessageDialog dialog = new ShowMessageDialog(context, R.style.dialogStyle, context.getResources().getString(R.string.tins_is_delete_photo), "删除", new DialogCallBack() {
            @Override
            public void Ok() {
                // The row position goes with the photo id to the delete request.
                requestData.doDeletePhoto(p_id, position);
            }

            @Override
            public void Cancel() {

            }
        }, "");
        dialog.show();
    }

}
