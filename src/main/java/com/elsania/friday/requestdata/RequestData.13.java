package com.elsania.friday.requestdata;

import android.content.Context;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.objectclass.InterestedPerson;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.objectclass.TempObject;
import com.elsania.friday.tool.deviceinfo.getDeviceInfo;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestData {
    private FinalHttp finalHttp;
    private Context context;

    /**
     * 获取用户列表的照片
     *
     * @param midlist 用户id用逗号隔开
     * @param V_list
     */
    public void getUserPhoto(String midlist, final ArrayList<InterestedPerson> V_list, final int pageIndex, final String huati_type_id) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=1017");
        str.append("&midlist=" + midlist);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    if (jsonObject.getString("result").equals("0")) {
                        JSONArray chatobjectArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < chatobjectArray.length(); i++) {
                            JSONArray photoArray = chatobjectArray.getJSONObject(i).getJSONArray("photo");
                            InterestedPerson user = V_list.get(i);
                            for (int b = 0; b < photoArray.length(); b++) {
                                JSONObject photoObject = photoArray.getJSONObject(b);
                                if (b == 0) {
                                    user.setPhoto1_id(photoObject.getString("photo_id"));
                                    user.setPhoto_uri1(photoObject.getString("photo_url"));
                                    user.setPhoto_num1(photoObject.getInt("photo_num"));
                                }
                                if (b == 1) {
                                    user.setPhoto2_id(photoObject.getString("photo_id"));
                                    user.setPhoto_uri2(photoObject.getString("photo_url"));
                                    user.setPhoto_num2(photoObject.getInt("photo_num"));
                                }
                                if (b == 2) {
                                    user.setPhoto3_id(photoObject.getString("photo_id"));
                                    user.setPhoto_uri3(photoObject.getString("photo_url"));
                                    user.setPhoto_num3(photoObject.getInt("photo_num"));
                                }
                            }
                        }
                        if (pageIndex == 0) {
                            if (!huati_type_id.isEmpty()) {
                                CacheData.vMap.put(huati_type_id, V_list);
                            } else {
                                CacheData.activeUserList.clear();
                                CacheData.activeUserList.addAll(V_list);
                            }
                        } else {
                            if (!huati_type_id.isEmpty()) {
                                if (CacheData.vMap.containsKey(huati_type_id)) {
                                    CacheData.vMap.get(huati_type_id).addAll(V_list);
                                }
                            } else {
                                CacheData.activeUserList.addAll(V_list);
                            }
                        }
                        sendMyMessage(128, huati_type_id);
                    } else {
                        sendFailMyMessage(128, huati_type_id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(128, huati_type_id);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(128, huati_type_id);
            }
        });
    }

    /**
     * 获取共享互动V列表
     *
     * @param pageIndex
     */
    public void getActiveUser(final int pageIndex) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=25106");
        str.append("&t=" + getToken());
        str.append("&pageindex=" + pageIndex);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    int result = jsonObject.getInt("result");
                    if (result == 0) {
                        ArrayList<InterestedPerson> V_list = new ArrayList<InterestedPerson>();
                        JSONArray objectArray = jsonObject.getJSONArray("data");
                        String mid_list = "";
                        for (int i = 0; i < objectArray.length(); i++) {
                            JSONObject Object = objectArray.getJSONObject(i);
                            JSONObject userObject = Object.getJSONObject("member_info");
                            InterestedPerson v = new InterestedPerson();
                            v.getUser().setM_id(userObject.getString("m_id"));
                            v.getUser().setM_nickname(userObject.getString("nickname"));
                            v.getUser().setM_headimg_url(userObject.getString("headimgurl"));
                            v.getUser().setM_sex(userObject.getString("sex"));
                            v.getUser().setAttentionStatus(userObject.getInt("m_acc"));
                            v.getUser().setM_content(userObject.getString("Signature"));
                            if (Object.has("dr_state")) {
                                v.getUser().setV(Object.getInt("dr_state") == 1);
                            }
                            if (Object.has("dr_profiles")) {
                                v.getUser().setV_hint(Object.getString("dr_profiles"));
                            }
                            V_list.add(v);
                            mid_list += userObject.getString("m_id") + ",";
                        }
                        if (!mid_list.isEmpty()) {
                            mid_list = mid_list.substring(0, mid_list.length() - 1);
                            getUserPhoto(mid_list, V_list, pageIndex, "");
                        }
                    } else {
                        sendFailMyMessage(128, result);
                    }
                } catch (JSONException e) {
                    sendFailMyMessage(128, "");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(128, "");
            }
        });
    }

    /**
     * 获取个人选择话题类型
     */
    public void getMySelectHuatiType() {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21316");
        str.append("&t=" + getToken());
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    int result = jsonObject.getInt("result");
                    if (result == 0) {
                        CacheData.myHuatiTypeList.clear();
                        TempObject tempObject0 = new TempObject();
                        tempObject0.setId("0");
                        tempObject0.setText("推荐");
                        CacheData.myHuatiTypeList.add(tempObject0);
                        JSONArray findshopArray = jsonObject.getJSONArray("event_class");
                        for (int i = 0; i < findshopArray.length(); i++) {
                            JSONObject Object = findshopArray.getJSONObject(i);
                            TempObject tempObject = new TempObject();
                            tempObject.setId(Object.getString("id"));
                            tempObject.setText(Object.getString("event_class_name"));
                            CacheData.myHuatiTypeList.add(tempObject);
                        }
                        sendMyMessage(129, result);
                    } else {
                        sendFailMyMessage(129, result);
                    }
                } catch (JSONException e) {
                    sendFailMyMessage(129, "");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(129, "");
            }
        });
    }

    /**
     * 保存个人选择的话题类型
     *
     * @param list 话题类型的id用逗号隔开
     */
    public void doSaveMyHuatiType(String list) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21317");
        str.append("&t=" + getToken());
        str.append("&list=" + list);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                String result = "";
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        sendMyMessage(130, result);
                    } else {
                        sendFailMyMessage(130, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(130, result);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(130, strMsg);
            }
        });
    }

    /**
     * 获取马甲列表
     */
    public void getMaJiaList() {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=24001");
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                String result = "";
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        JSONArray myJiaArray = jsonObject.getJSONArray("mj_list");
                        for (int i = 0; i < myJiaArray.length(); i++) {
                            JSONObject myJiaObject = myJiaArray.getJSONObject(i);
                            My my = new My();
                            my.setToken(myJiaObject.getString("token"));
                            my.setM_id(myJiaObject.getString("m_id"));
                            my.setM_nickname(myJiaObject.getString("nickname"));
                            my.setM_headimg_url(myJiaObject.getString("headimg"));
                            CacheData.maJiaList.add(my);
                        }
                        sendMyMessage(134, result);
                    } else {
                        sendFailMyMessage(134, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(134, result);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(134, strMsg);
            }
        });
    }

    /**
     * 获取该文章的评论等情况
     */
    public void getWenZhangInfo(int wenZhang_id) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=254004");
        str.append("&t=" + getToken());
        str.append("&objid=" + wenZhang_id);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object jsonStr) {
                String result = "";
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        String[] resultStr = new String[3];
                        resultStr[0] = jsonObject.getString("commentNum");
                        resultStr[1] = jsonObject.getString("url");
                        resultStr[2] = jsonObject.getString("shareurl");
                        sendMyMessage(135, resultStr);
                    } else {
                        sendFailMyMessage(135, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(135, result);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(135, strMsg);
            }
        });
    }

    /**
     * 删除文章评论
     */
    public void doDeleteWenZhangComment(String comment_id, final int positon) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=254002");
        str.append("&t=" + getToken());
        str.append("&objid=" + comment_id);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    String result = jsonObject.getString("result");
                    if (!result.equals("0")) {
                        sendFailMyMessage(137, result);
                    } else {
                        sendMyMessage(137, positon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(137, "");
            }
        });
    }

    /**
     * 请求文章或广告的评论
     *
     * @param last_id
     * @param wenZhang_id
     * @param comment_type 2为文章，其余为广告
     */
    public void doQueryWenZhangComment(final int last_id, final int wenZhang_id, final int comment_type) {
        StringBuffer str = new StringBuffer();
        if (comment_type == 2) {
            str.append("v=1&m=254003");
        } else {
            str.append("v=1&m=255003");
        }
        str.append("&t=" + getToken());
        str.append("&objid=" + wenZhang_id);
        str.append("&lid=" + last_id);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object jsonStr) {
                String result = "";
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    result = jsonObject.getString("result");
                    if (last_id == 0) {
                        if (CacheData.currCommentList != null) {
                            CacheData.currCommentList.clear();
                        }
                    }
                    if (result.equals("0")) {
                        JSONArray commentArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < commentArray.length(); i++) {
                            JSONObject object = commentArray.getJSONObject(i);
                            Comment comment = new Comment();
                            comment.setP_id(object.getString("id"));
                            comment.setC_datetime(object.getString("creattime"));
                            comment.getUser().setM_nickname(object.getString("nickname"));
                            comment.getUser().setM_id(object.getString("m_id"));
                            comment.getUser().setM_headimg_url(object.getString("headimgurl"));
                            comment.setC_content(object.getString("comment"));
                            CacheData.currCommentList.add(comment);
                        }
                        sendMyMessage(136, result);
                    } else {
                        sendFailMyMessage(136, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(136, result);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(136, strMsg);
            }
        });
    }

    /**
     * 评论文章信息
     */
    public void doCommentWenZhang(String jsonParams) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=254001");
        str.append("&t=" + getToken());
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        AjaxParams params = new AjaxParams();
        params.put("data", jsonParams);
        finalHttp.post("http://api.appserver.example/service/app/" + appurl, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    if (!jsonObject.getString("result").equals("0")) {
                        sendFailMyMessage(42, "");
                    } else {
                        String comment_id = jsonObject.getString("newid");
                        sendMyMessage(42, comment_id);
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
     * 删除广告评论
     */
    public void doDeleteAdvComent(String comment_id, final int positon) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=255002");
        str.append("&t=" + getToken());
        str.append("&objid=" + comment_id);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    String result = jsonObject.getString("result");
                    if (!result.equals("0")) {
                        sendFailMyMessage(137, result);
                    } else {
                        sendMyMessage(137, positon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(137, "");
            }
        });
    }

    /**
     * 评论广告信息
     */
    public void doCommentAdv(String jsonParams) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=255001");
        str.append("&t=" + getToken());
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        AjaxParams params = new AjaxParams();
        params.put("data", jsonParams);
        finalHttp.post("http://api.appserver.example/service/app/" + appurl, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    if (!jsonObject.getString("result").equals("0")) {
                        sendFailMyMessage(42, "");
                    } else {
                        String comment_id = jsonObject.getString("newid");
                        sendMyMessage(42, comment_id);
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
     * 获取该广告的评论数
     */
    public void getAdvInfo(int wenZhang_id) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=255004");
        str.append("&t=" + getToken());
        str.append("&objid=" + wenZhang_id);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object jsonStr) {
                String result = "";
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        String[] resultStr = new String[3];
                        resultStr[0] = jsonObject.getString("commentNum");
                        sendMyMessage(138, resultStr);
                    } else {
                        sendFailMyMessage(138, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(138, result);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(138, strMsg);
            }
        });
    }

    /**
     * 获取邀请码及规则
     */
    public void getInviteCode() {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=256001");
        str.append("&t=" + getToken());
        str.append("&deviceid=" + getDeviceInfo.getIMEI(context));
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                String result = "";
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        CacheData.user.setInvite_Code(jsonObject.getString("yqm"));
                        CacheData.appInfo.setInviteRule(jsonObject.getString("info"));
                        CacheData.user.setInvited(jsonObject.getInt("Verification") == 1);
                        sendMyMessage(139, result);
                    } else {
                        sendFailMyMessage(139, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(139, result);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(139, strMsg);
            }
        });
    }

    /**
     * 校验邀请码
     */
    public void doProvingInviteCode(String inviteCode) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=256002");
        str.append("&t=" + getToken());
        str.append("&yqm=" + inviteCode);
        str.append("&deviceid=" + getDeviceInfo.getIMEI(context));
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    if (jsonObject.getInt("result") == 0) {
                        sendMyMessage(140, "");
                    } else {
                        sendFailMyMessage(140, jsonObject.getString("reason"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(140, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(140, "");
            }
        });
    }
}
