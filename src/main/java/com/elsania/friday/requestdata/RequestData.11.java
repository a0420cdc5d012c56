package com.elsania.friday.requestdata;
import android.util.Log;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.BuyRecords;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.objectclass.Goods;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.objectclass.Praise;
import com.elsania.friday.objectclass.Shop;
import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestData {

    private FinalHttp finalHttp;
    private UICallback sendPhotoCallBack;

    public void getHuaTiPraisePhotoList(String photoID, int hutTi_id) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=1305");
        str.append("&var=1");
        str.append("&t=" + CacheData.user.getMainUser().getToken());
        str.append("&pid=" + photoID);
        str.append("&objid=" + hutTi_id);

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (photoID.equals("0")) {
                        CacheData.huaTiPraisePhotoList.clear();
                    }
                    if (!result.equals("0")) {
                        sendFailMyMessage(71, result);
                    } else {
                        JSONArray ja = object.getJSONArray("photo");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            PhotoInfo p = new PhotoInfo();
                            p.setP_id(jo.getString("p_id"));
                            p.getUser().setM_id(jo.getString("m_id"));
                            p.setCreattime(jo.getString("creattime"));
                            p.getUser().setM_nickname(jo.getString("m_nickname"));
                            p.getUser().setM_sex(jo.getString("sex"));
                            p.getUser().setAttention(jo.getInt("m_acc") == 1 ? true : false);
                            p.getUser().setM_headimg_url(jo.getString("m_headimg_url"));
                            if (jo.has("dr_state")) {
                                p.getUser().setV(jo.getInt("dr_state") == 1 ? true : false);
                            }
                            if (jo.has("dr_profiles")) {
                                p.getUser().setV_hint(jo.getString("dr_profiles"));
                            }
                            p.setPhoto_url(jo.getString("photo_url"));
                            p.setPhoto_text(jo.getString("photo_text"));
                            p.setPraise(jo.getString("b_praise").equals("0") ? false : true);
                            p.setPhoto_praiseNum(jo.getInt("photo_praiseNum"));
                            p.setP_dzdp_id(jo.getString("dz_id"));
                            p.setP_p_id(jo.getString("map_id"));
                            p.setP_shop_id(jo.getInt("shop_id"));
                            p.setP_labelText(jo.getString("map_text"));
                            p.getUser().setM_content(jo.getString("Signature"));
                            p.setCity_id(jo.getString("p_cityid"));
                            if (!jo.getString("shopinfo").equals("[]")) {
                                JSONObject jos = new JSONObject(jo.getString("shopinfo"));
                                Shop s_shop = new Shop();
                                s_shop.setId(jos.getInt("shop_id"));
                                s_shop.setHeadimg(jos.getString("shop_logo"));
                                s_shop.setNickName(jos.getString("shop_name"));
                                s_shop.setSignIn_num(jos.getInt("shop_SignInNum"));
                                s_shop.setArea_name(jos.getString("shop_areaname"));
                                p.setShop(s_shop);
                            }
                            JSONArray jco = jo.getJSONArray("Photo_Praise");
                            for (int ci = 0; ci < jco.length(); ci++) {
                                JSONObject jop = jco.getJSONObject(ci);
                                Praise po = new Praise();
                                po.setM_id(jop.getString("m_id"));
                                po.setM_headimg_url(jop.getString("m_headimg_url"));
                                p.getPraiseList().add(po);
                            }

                            JSONArray jc = jo.getJSONArray("photolist");
                            for (int ci = 0; ci < jc.length(); ci++) {
                                JSONObject jop = jc.getJSONObject(ci);
                                Photo p_p = new Photo();
                                p_p.setP_id(jop.getString("imgid"));
                                p_p.setPhoto_url(jop.getString("photourl"));
                                p_p.setPhoto_smurl(jop.getString("photourl_420"));
                                p_p.setPhoto_bgurl(jop.getString("photourl_1280"));
                                p.getPhotoList().add(p_p);
                            }

                            JSONArray jca = jo.getJSONArray("commentlist");
                            for (int ci = 0; ci < jca.length(); ci++) {
                                JSONObject jop = jca.getJSONObject(ci);
                                Comment co = new Comment();
                                co.setP_id(jop.getString("pc_id"));
                                co.getUser().setM_id(jop.getString("pc_mid"));
                                co.getUser().setM_nickname(jop.getString("pc_nickname"));
                                co.getReply_user().setM_id(jop.getString("pc_reply_id"));
                                co.getReply_user().setM_nickname(jop.getString("pc_reply_nickname"));
                                String reply_text = "";
                                if (co.getReply_user().getM_id() != null) {
                                    if (!co.getReply_user().getM_id().isEmpty()
                                            && !co.getReply_user().getM_id().equals("0") && !co.getReply_user().getM_id().equals("null")) {
                                        reply_text = "@" + co.getReply_user().getM_nickname() + ":";
                                    }
                                }
                                co.setC_content(reply_text + jop.getString("comment"));
                                p.getCommentList().add(co);
                            }
                            CacheData.huaTiPraisePhotoList.add(p);
                        }
                        sendMyMessage(71, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(71, strMsg);
            }
        });
    }

    public void doReport(String photo_id) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=202001");//举报
        str.append("&t=" + getToken());
        str.append("&pid=" + photo_id);

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String outPutResult = object.getString("result");
                    if (!outPutResult.equals("0")) {
                        sendFailMyMessage(82, outPutResult);
                    } else {
                        sendMyMessage(82, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 上传照片到我们自己的服务器
     */
    public void sendPhotoToMyServer(File imgFile,final String fileName) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21501");
        str.append("&t=" + getToken());

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        AjaxParams params = new AjaxParams();
        try {
            params.put("upfile", imgFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        finalHttp.post("http://api.app-host.example/service/app/" + appurl, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    int result = object.getInt("result");
                    if (result != 0) {
                        Log.i("photoupload", object.getString("reason"));
                        if(sendPhotoCallBack!=null){
                            sendPhotoCallBack.fail((short) 81,fileName);
                        }
                    } else {
                        if(sendPhotoCallBack!=null){
                            sendPhotoCallBack.success((short) 81,fileName);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if(sendPhotoCallBack!=null){
                    sendPhotoCallBack.fail((short) 81,strMsg);
                }
            }
        });
    }

    public void getCandyroomGoodsList(final int pageIndex) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21401");
        str.append("&pageindex=" + pageIndex);
        str.append("&t=" + getToken());
        str.append("&cityid=" + (CacheData.user.getMainUser().getM_city_id() == null ? "2001" : CacheData.user.getMainUser().getM_city_id()));

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (pageIndex == 0) {
                        CacheData.goodsList.clear();
                    }
                    if (!result.equals("0")) {
                        sendFailMyMessage(110, result);
                    } else {
                        JSONArray ja = object.getJSONArray("gift_list");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            Goods g = new Goods();
                            g.setId(jo.getInt("id"));
                            g.setName(jo.getString("gift_name"));
                            g.setImage(jo.getString("gift_img"));
                            g.setPrice((float)jo.getDouble("gift_currency"));
                            g.setStock(jo.getInt("gift_kc"));
                            g.setMax_buy_num(jo.getInt("gift_one"));
                            g.setContent(jo.getString("gift_js"));
                            g.setAward_rules(jo.getString("gift_lqgz"));
                            g.setBuyed_num(jo.getInt("shop_num"));
                            CacheData.goodsList.add(g);
                        }
                        sendMyMessage(110, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(110, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(110, strMsg);
            }
        });
    }

    public void getMsgDetailInfo(int msg_id) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=253001");
        str.append("&t=" + getToken());
        str.append("&id=" + msg_id);

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (!result.equals("0")) {
                        sendFailMyMessage(133, (String) s);
                    } else {
                        sendMyMessage(133, (String) s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(133, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(133, strMsg);
            }
        });
    }

    public void getGoodDetail(String good_id) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21405");
        str.append("&t=" + getToken());
        str.append("&objid=" + good_id);

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (!result.equals("0")) {
                        sendFailMyMessage(131, result);
                    } else {
                        JSONObject jo = object.getJSONObject("detail");
                        CacheData.goodDetail = new Goods();
                        CacheData.goodDetail.setId(jo.getInt("id"));
                        CacheData.goodDetail.setName(jo.getString("gift_name"));
                        CacheData.goodDetail.setImage(jo.getString("gift_img"));
                        CacheData.goodDetail.setPrice((float)jo.getDouble("gift_currency"));
                        CacheData.goodDetail.setStock(jo.getInt("gift_kc"));
                        CacheData.goodDetail.setMax_buy_num(jo.getInt("gift_one"));
                        CacheData.goodDetail.setContent(jo.getString("gift_js"));
                        CacheData.goodDetail.setAward_rules(jo.getString("gift_lqgz"));
                        CacheData.goodDetail.setBuyed_num(jo.getInt("shop_num"));

                        sendMyMessage(131, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(131, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(131, strMsg);
            }
        });
    }

    /**
     * 购买货物
     */
    public void doBuyGoods(String jsonParams) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21403");
        str.append("&t=" + getToken());
        str.append("&cityid=" + CacheData.user.getMainUser().getM_city_id());

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        AjaxParams params = new AjaxParams();
        params.put("data", jsonParams);
        finalHttp.post("http://api.app-host.example/service/app/" + appurl, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    int result = object.getInt("result");
                    if (result == 0) {
                        sendMyMessage(111, null);
                    } else {
                        sendFailMyMessage(111, object.getString("reason"));
                    }
                } catch (JSONException e) {
                    sendFailMyMessage(111, "解释数据失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(111, "连接服务器失败");
            }
        });
    }

    /**
     * 得到我的BBT数量
     */
    public void getMyBBTNum() {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21402");
        str.append("&t=" + getToken());

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (!result.equals("0")) {
                        sendFailMyMessage(112, result);
                    } else {
                        String BBTNum = object.getString("currency");
                        sendMyMessage(112, BBTNum);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(112, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(112, strMsg);
            }
        });
    }


    public void getBuyHistoryList(final int pageIndex) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21404");
        str.append("&pageindex=" + pageIndex);
        str.append("&t=" + getToken());

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (pageIndex == 0) {
                        CacheData.buyHistoryList.clear();
                    }
                    if (!result.equals("0")) {
                        sendFailMyMessage(113, result);
                    } else {
                        JSONArray ja = object.getJSONArray("order_list");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            BuyRecords br = new BuyRecords();
                            br.setId(jo.getInt("id"));
                            br.setOrder_no(jo.getString("order_no"));
                            br.setGift_currency(jo.getInt("gift_currency"));
                            br.setCreattime(jo.getString("creattime"));
                            br.setState(jo.getInt("state"));
                            JSONArray jai = jo.getJSONArray("order_detail");
                            for (int ii = 0; ii < jai.length(); ii++) {
                                JSONObject joi = jai.getJSONObject(ii);
                                br.setGiftname(joi.getString("giftname"));
                                br.setGiftnum(joi.getInt("giftnum"));
                            }
                            CacheData.buyHistoryList.add(br);
                        }
                        sendMyMessage(113, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(113, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(113, strMsg);
            }
        });
    }

    /**
     * 清除我的位置
     */
    public void doClearMyPostion() {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=1037");
        str.append("&t=" + getToken());

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (!result.equals("0")) {
                        sendFailMyMessage(115, result);
                    } else {
                        sendMyMessage(115, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(115, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(115, strMsg);
            }
        });
    }

    public void doUpMyPostion() {
        String y = "";
        String x = "";
        y = CacheData.user.getMainUser().getLocData() != null ? (CacheData.user.getMainUser().getLocData().latitude + "") : "0";
        x = CacheData.user.getMainUser().getLocData() != null ? (CacheData.user.getMainUser().getLocData().longitude + "") : "0";
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=1036");
        str.append("&t=" + getToken());
        str.append("&x=" + x);
        str.append("&y=" + y);

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (!result.equals("0")) {
                        sendFailMyMessage(114, result);
                    } else {
                        sendMyMessage(114, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(114, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(114, strMsg);
            }
        });
    }

}
