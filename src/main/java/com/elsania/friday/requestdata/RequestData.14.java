package com.elsania.friday.requestdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.interfacer.NetStatusChangeInterfacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.objectclass.HaoWan;
import com.elsania.friday.objectclass.HuaTi;
import com.elsania.friday.objectclass.InterestedPerson;
import com.elsania.friday.objectclass.PPT;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.objectclass.ShareData;
import com.elsania.friday.objectclass.Shop;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns server JSON into model objects, stores them in CacheData, and reports results as Handler
 * messages. A message's what field carries the request type and its obj field carries the extra
 * data.
 */
public class RequestData {

    private boolean isLogin;

    private static SaveOrGetObjectFromDB db;
    private UICallback sendPhotoCallBack;
    private NetStatusChangeInterfacer interfacer;

    // Passes failed requests on to the UI callback
    private Handler failHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The callback is static and may be unset; in that case the failure is dropped. The
            // request type is narrowed to short, so request types are expected to fit in 16 bits.
            if (RequestData.callBack != null) {
                RequestData.callBack.fail((short) msg.what, msg.obj);
            }
        }
    };

    public void setNetStatusInteFacer(NetStatusChangeInterfacer _interfacer) {
        this.interfacer = _interfacer;
    }

    private void sendMyMessage(int requestType, Object extraInfos) {
        Message myMessage = new Message();
        myMessage.what = requestType;
        myMessage.obj = extraInfos;
        this.successHandler.sendMessage(myMessage);
    }

    private void sendFailMyMessage(int requestType, Object extraInfos) {
        Message myMessage = new Message();
        myMessage.what = requestType;
        myMessage.obj = extraInfos;
        this.failHandler.sendMessage(myMessage);
    }

    /**
     * Returns the cached main user's token, or "" when there is none and the user is not logged
     * in. When logged in with no cached token, it reloads the user from the database and reads
     * again. The second read relies on getMy having filled CacheData.user.
     */
    public String getToken() {
        String token = "";
        if (CacheData.user.getMainUser() != null
                && CacheData.user.getMainUser().getToken() != null
                && !CacheData.user.getMainUser().getToken().equals("")) {
            token = CacheData.user.getMainUser().getToken();
        } else {
            if (this.isLogin) {
                RequestData.db.getMy();
                token = CacheData.user.getMainUser().getToken();
            }
        }
        return token;
    }

    public boolean isLogin() {
        return this.isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public UICallback getSendPhotoCallBack() {
        return this.sendPhotoCallBack;
    }

    public void setSendPhotoCallBack(UICallback _sendPhotoCallBack) {
        this.sendPhotoCallBack = _sendPhotoCallBack;
    }

    /**
     * Keeps a most-recent-first list of at most 5 distinct shop search keywords. A keyword already
     * present, by exact case-sensitive match, returns false and is neither moved nor saved.
     * Otherwise it goes to the front, the oldest entry is dropped, and the list is saved. For
     * example, adding f to [a,b,c,d,e] gives [f,a,b,c,d].
     */
    private boolean addHistoryKeywordToList(String keyword) {
        boolean z = false;
        for (String currKeyword : CacheData.findShopHistoryKeyword) {
            if (currKeyword.equals(keyword)) {
                return z;
            }
        }
        CacheData.findShopHistoryKeyword.add(0, keyword);
        if (CacheData.findShopHistoryKeyword.size() > 5) {
            CacheData.findShopHistoryKeyword
                    .remove(CacheData.findShopHistoryKeyword.size() - 1);
        }
        RequestData.db.saveHistoryKeyword();
        z = true;
        return z;
    }

    /**
     * Same rules as the shop keyword history, applied to the topic keyword list and saved
     * separately.
     */
    private boolean addHuatiHistoryKeywordToList(String keyword) {
        boolean z = false;
        for (String currKeyword : CacheData.huatiHistoryKeyword) {
            if (currKeyword.equals(keyword)) {
                return z;
            }
        }
        CacheData.huatiHistoryKeyword.add(0, keyword);
        if (CacheData.huatiHistoryKeyword.size() > 5) {
            CacheData.huatiHistoryKeyword
                    .remove(CacheData.huatiHistoryKeyword.size() - 1);
        }
        RequestData.db.saveHuatiHistoryKeyword();
        z = true;
        return z;
    }

    /**
     * Any missing key or wrong type stops parsing; the error is printed and the method returns.
     * The result is null if the error happens before the ShareData is created, or a partly filled
     * object after that.
     */
    private static ShareData getShareData(JSONObject data) {
        JSONObject shopinfo;
        ShareData shareData = null;
        try {
            JSONObject member_info = data.getJSONObject("member_info");
            JSONArray commentArray = data.getJSONArray("commentlist");
            shopinfo = null;
            // When there is no shop, the server may send an empty array in place of the shopinfo
            // object. getString renders that array as "[]", and getJSONObject on it would throw.
            if (!data.getString("shop_id").equals("0")
                    && !data.getString("shopinfo").equals("[]")) {
                shopinfo = data.getJSONObject("shopinfo");
            }
            JSONArray photolist = data.getJSONArray("photolist");
            shareData = new ShareData();
            shareData.getUser().setM_id(member_info.getString("m_id"));
            shareData.getUser().setM_headimg_url(
                    member_info.getString("headimgurl"));
            shareData.getUser().setM_nickname(
                    member_info.getString("nickname"));
            shareData.getUser().setM_sex(member_info.getString("sex"));
            shareData.getUser().setM_content(
                    member_info.getString("Signature"));
            shareData.getUser().setAttentionStatus(
                    member_info.getInt("m_acc"));
            // m_acc is kept both raw and as a flag; any non-zero value counts as followed.
            shareData.getUser()
                    .setAttention(member_info.getInt("m_acc") != 0);
            // dr_state and dr_profiles are optional; without them V and V_hint keep the User
            // defaults.
            if (member_info.has("dr_state")) {
                shareData.getUser().setV(
                        member_info.getInt("dr_state") == 1);
            }
            if (member_info.has("dr_profiles")) {
                shareData.getUser().setV_hint(
                        member_info.getString("dr_profiles"));
            }
            shareData.getPhotoData().setP_id(data.getInt("p_id"));
            shareData.getPhotoData().setM_id(data.getInt("m_id"));
            shareData.getPhotoData().setCity_id(data.getInt("p_cityid"));
            shareData.getPhotoData().setPraisePersonNum(
                    data.getInt("photo_praiseNum"));
            shareData.getPhotoData()
                    .setContent(data.getString("photo_text"));
            shareData.getPhotoData().setLabel_id(data.getInt("map_id"));
            shareData.getPhotoData().setLabel_text(
                    data.getString("map_text"));
            shareData.getPhotoData().setShop_id(data.getInt("shop_id"));
            shareData.getPhotoData().setHuati_id(data.getInt("event_id"));
            shareData.getPhotoData().setHuati_id(data.getInt("event_id"));
            shareData.getPhotoData().setHuati_name(
                    data.getString("event_name"));
            shareData.getPhotoData().setPraise(
                    data.getInt("b_praise") == 1);
            if (shopinfo != null) {
                shareData.setSignShop(new Shop());
                shareData.getSignShop().setId(shopinfo.getInt("shop_id"));
                shareData.getSignShop().setHeadimg(
                        shopinfo.getString("shop_logo"));
                shareData.getSignShop().setNickName(
                        shopinfo.getString("shop_name"));
                shareData.getSignShop().setSignIn_num(
                        shopinfo.getInt("shop_SignInNum"));
                shareData.getSignShop().setArea_name(
                        shopinfo.getString("shop_areaname"));
            }
            for (int i = 0; i < commentArray.length(); i++) {
                JSONObject object = commentArray.getJSONObject(i);
                Comment comment = new Comment();
                comment.setP_id(object.getString("pc_id"));
                comment.setC_datetime(object.getString("pc_creattime"));
                comment.getUser().setM_nickname(
                        object.getString("pc_nickname"));
                comment.getUser().setM_id( object.getString("pc_mid"));
                comment.getUser().setM_headimg_url(
                        object.getString("pc_headimgurl"));
                comment.getReply_user().setM_id(object.getString("pc_reply_id"));
                comment.getReply_user().setM_nickname(
                        object.getString("pc_reply_nickname"));
           
                // The "@nickname:" prefix is added only for a real reply id: not empty, not "0"
                // and not "null". "null" is checked because getString returns that text for a JSON
                // null. For example, a reply to X with text "hi" becomes "@X:hi".
                String replayText = "";
                if (comment.getReply_user().getM_id() != null && (!comment.getReply_user().getM_id().isEmpty()) && (!comment.getReply_user().getM_id().equals("0")) && (!comment.getReply_user().getM_id().equals("null"))) {
                    replayText = "@" + comment.getReply_user().getM_nickname() + ":";
                }
                 comment.setC_content(replayText + object.getString("comment"));
                shareData.getCommentList().add(comment);
            }
            // Photos keep server order. Each one carries three URLs: the 420 and 1280 keyed sizes
            // and the plain photourl.
            int i = 0;
            while (i < photolist.length()) {
                JSONObject photoObject = photolist.getJSONObject(i);
                Photo photo = new Photo();
                photo.setP_id(photoObject.getString("imgid"));
                photo.setPhoto_smurl(photoObject.getString("photourl_420"));
                photo.setPhoto_bgurl(photoObject.getString("photourl_1280"));
                photo.setPhoto_url(photoObject.getString("photourl"));
                shareData.getPhotoList().add(photo);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareData;
    }

    /**
     * Takes the whole feed item, with its nested "data". A member_info of "[]" means no user, and
     * the PPT user keeps its defaults. Adv_id is optional; the other Adv_ fields are required.
     */
    private static PPT getAdvertData(JSONObject advertObject) {
        boolean z = true;
        PPT ppt = null;
        try {
            JSONObject member_info;
            JSONObject data = advertObject.getJSONObject("data");
            if (data.getString("member_info").equals("[]")) {
                member_info = null;
            } else {
                member_info = data.getJSONObject("member_info");
            }
            ppt = new PPT();
            if (member_info != null) {
                ppt.getUser().setM_id(member_info.getString("m_id"));
                ppt.getUser().setM_headimg_url(
                        member_info.getString("headimgurl"));
                ppt.getUser().setM_nickname(
                        member_info.getString("nickname"));
                ppt.getUser().setM_sex(member_info.getString("sex"));
                ppt.getUser().setM_content(
                        member_info.getString("Signature"));
                ppt.getUser().setAttentionStatus(
                        member_info.getInt("m_acc"));
                ppt.getUser().setAttention(
                        member_info.getInt("m_acc") != 0);
                if (member_info.has("dr_state")) {
                    // z starts true and is only cleared, so V is true only when dr_state equals 1.
                    if (member_info.getInt("dr_state") != 1) {
                        z = false;
                    }
                    ppt.getUser().setV(z);
                }
                if (member_info.has("dr_profiles")) {
                    ppt.getUser().setV_hint(
                            member_info.getString("dr_profiles"));
                }
            }
            if (data.has("Adv_id")) {
                ppt.setId(data.getInt("Adv_id"));
            }
            ppt.setName(data.getString("Adv_name"));
            ppt.setPhotoUrl(data.getString("Adv_photourl"));
            ppt.setType(data.getInt("Adv_type"));
            ppt.setParameter(data.getString("Adv_parameter"));
            ppt.setTag(data.getString("Adv_tag"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ppt;
    }

    /**
     * Here member_info and photo_img are required, because getJSONObject and getJSONArray throw
     * when they are absent. Up to three preview photos fill slots 1 to 3 in server order. Extra
     * photos are ignored, and slots without a photo are left unset.
     */
    private static HuaTi getHuatiData(JSONObject huaTiObject) {
        boolean z = false;
        HuaTi huaTi = null;
        try {
            JSONObject Object;
            JSONObject data = huaTiObject.getJSONObject("data");
            JSONObject member_info = data.getJSONObject("member_info");
            JSONArray photolist = data.getJSONArray("photo_img");
            huaTi = new HuaTi();
            if (member_info != null) {
                huaTi.getUser().setM_id(member_info.getString("m_id"));
                huaTi.getUser()
                        .setM_headimg_url(member_info.getString("headimgurl"));
                huaTi.getUser().setM_nickname(
                        member_info.getString("nickname"));
                huaTi.getUser().setM_sex(member_info.getString("sex"));
                huaTi.getUser().setM_content(
                        member_info.getString("Signature"));
                huaTi.getUser().setAttentionStatus(
                        member_info.getInt("m_acc"));
                huaTi.getUser().setAttention(
                        member_info.getInt("m_acc") != 0);
                if (member_info.has("dr_state")) {
                    if (member_info.getInt("dr_state") == 1) {
                        z = true;
                    }
                    huaTi.getUser().setV(z);
                }
                if (member_info.has("dr_profiles")) {
                    huaTi.getUser().setV_hint(
                            member_info.getString("dr_profiles"));
                }
            }
            if (photolist.length() > 0) {
                Object = photolist.getJSONObject(0);
                huaTi.setPhoto1(Object.getString("photo_url"));
                huaTi.setPhoto_num1(Object.getInt("photo_num"));
                huaTi.setPhoto_id1(Object.getString("photo_id"));
            }
            if (photolist.length() > 1) {
                Object = photolist.getJSONObject(1);
                huaTi.setPhoto2(Object.getString("photo_url"));
                huaTi.setPhoto_num2(Object.getInt("photo_num"));
                huaTi.setPhoto_id2(Object.getString("photo_id"));
            }
            if (photolist.length() > 2) {
                Object = photolist.getJSONObject(2);
                huaTi.setPhoto3(Object.getString("photo_url"));
                huaTi.setPhoto_num3(Object.getInt("photo_num"));
                huaTi.setPhoto_id3(Object.getString("photo_id"));
            }
            huaTi.setId(data.getInt("id"));
            huaTi.setTitle(data.getString("event_name"));
            // Type_text is true only when event_type equals this exact literal.
            huaTi.setType_text(data.getString("event_type").equals(
                    "\u6709\u5956"));
            // This overwrites the m_id read from member_info above, so the topic's user id comes
            // from event_mid.
            huaTi.getUser().setM_id(data.getString("event_mid"));
            huaTi.setPerson_num(data.getInt("midnum"));
            huaTi.setPhoto_num(data.getInt("photonum"));
            huaTi.setState(data.getInt("state"));
            huaTi.setTag(data.getString("Adv_tag"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return huaTi;
    }

    /**
     * Builds a shop item. member_info, shopinfo and photo are required. Adv_parameter must parse
     * as an int because it becomes the photo id, and Adv_name becomes the content.
     */
    private static ShareData getFindshopData(JSONObject advertObject) {
        boolean z = true;
        ShareData shareData = null;
        try {
            JSONObject member_info;
            JSONObject data = advertObject.getJSONObject("data");
            member_info = data.getJSONObject("member_info");
            JSONObject shopinfo = data.getJSONObject("shopinfo");
            JSONArray photolist = data.getJSONArray("photo");
            shareData = new ShareData();
            if (member_info != null) {
                shareData.getUser().setM_id(member_info.getString("m_id"));
                shareData.getUser().setM_headimg_url(
                        member_info.getString("headimgurl"));
                shareData.getUser().setM_nickname(
                        member_info.getString("nickname"));
                shareData.getUser().setM_sex(member_info.getString("sex"));
                shareData.getUser().setM_content(
                        member_info.getString("Signature"));
                shareData.getUser().setAttentionStatus(
                        member_info.getInt("m_acc"));
                shareData.getUser().setAttention(
                        member_info.getInt("m_acc") != 0);
                if (member_info.has("dr_state")) {
                    if (member_info.getInt("dr_state") != 1) {
                        z = false;
                    }
                    shareData.getUser().setV(z);
                }
                if (member_info.has("dr_profiles")) {
                    shareData.getUser().setV_hint(
                            member_info.getString("dr_profiles"));
                }
            }
            int i = 0;
            while (i < photolist.length()) {
                member_info = photolist.getJSONObject(i);
                Photo photo = new Photo();
                photo.setPhoto_smurl(member_info.getString("photourl_420"));
                photo.setPhoto_bgurl(member_info.getString("photourl_1280"));
                photo.setPhoto_url(member_info.getString("photourl"));
                shareData.getPhotoList().add(photo);
                i++;
            }
            shareData.getPhotoData().setContent(data.getString("Adv_name"));
            shareData.getPhotoData().setP_id(data.getInt("Adv_parameter"));
            if (shopinfo != null) {
                shareData.getPhotoData().setShop_id(shopinfo.getInt("shop_id"));
                shareData.setSignShop(new Shop());
                shareData.getSignShop().setId(shopinfo.getInt("shop_id"));
                shareData.getSignShop().setHeadimg(
                        shopinfo.getString("shop_logo"));
                shareData.getSignShop().setNickName(
                        shopinfo.getString("shop_name"));
                shareData.getSignShop().setSignIn_num(
                        shopinfo.getInt("shop_SignInNum"));
                shareData.getSignShop().setArea_name(
                        shopinfo.getString("shop_areaname"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareData;
    }

    /**
     * Builds a person item. Slots 1 to 3 take the first three entries of "photo"; any further
     * entries are ignored.
     */
    private static InterestedPerson getVData(JSONObject vObject) {
        boolean z = false;
        InterestedPerson v = null;
        try {
            JSONObject member_info;
            JSONObject data = vObject.getJSONObject("data");
            member_info = data.getJSONObject("member_info");
            JSONArray photolist = data.getJSONArray("photo");
            v = new InterestedPerson();
            if (member_info != null) {
                v.getUser().setM_id(member_info.getString("m_id"));
                v.getUser().setM_headimg_url(
                        member_info.getString("headimgurl"));
                v.getUser().setM_nickname(
                        member_info.getString("nickname"));
                v.getUser().setM_sex(member_info.getString("sex"));
                v.getUser().setM_content(
                        member_info.getString("Signature"));
                v.getUser().setAttentionStatus(
                        member_info.getInt("m_acc"));
                // This overwrites the Signature stored just above, so M_content ends up holding
                // dr_profiles. This getString also makes dr_profiles required for this item,
                // although it is checked with has() below.
                v.getUser().setM_content(
                        member_info.getString("dr_profiles"));
                v.getUser()
                        .setAttention(member_info.getInt("m_acc") != 0);
                if (member_info.has("dr_state")) {
                    if (member_info.getInt("dr_state") == 1) {
                        z = true;
                    }
                    v.getUser().setV(z);
                }
                if (member_info.has("dr_profiles")) {
                    v.getUser().setV_hint(
                            member_info.getString("dr_profiles"));
                }
            }
            if (photolist.length() > 0) {
                member_info = photolist.getJSONObject(0);
                v.setPhoto_uri1(member_info.getString("photo_url"));
                v.setPhoto_num1(member_info.getInt("photo_num"));
                v.setPhoto1_id(member_info.getString("photo_id"));
            }
            if (photolist.length() > 1) {
                member_info = photolist.getJSONObject(1);
                v.setPhoto_uri2(member_info.getString("photo_url"));
                v.setPhoto_num2(member_info.getInt("photo_num"));
                v.setPhoto2_id(member_info.getString("photo_id"));
            }
            if (photolist.length() > 2) {
                member_info = photolist.getJSONObject(2);
                v.setPhoto_uri3(member_info.getString("photo_url"));
                v.setPhoto_num3(member_info.getInt("photo_num"));
                v.setPhoto3_id(member_info.getString("photo_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Rebuilds the feed for one topic type from the "infoFlow" preferences, keyed by
     * huati_type_id. It stores the list in CacheData.HaoWanMap under the same id and then posts
     * request type 126 with that id. When nothing is stored, the default "" fails JSON parsing,
     * and the method returns silently without touching the map or sending a message.
     */
    public void getInfoFlow(String huati_type_id, Context _context) {
    	SharedPreferences sp = _context.getSharedPreferences("infoFlow", Context.MODE_PRIVATE);
    	//用key值取值，第二个参数为默认值
    	String datalist = sp.getString(huati_type_id, "");
        try {
            JSONObject Object = new JSONObject(datalist);
            JSONArray objectArray = Object.getJSONArray("data");
            ArrayList<HaoWan> haoWanList = new ArrayList<>();
            int i = 0;
            while (i < objectArray.length()) {
                int DataType;
                Object = objectArray.getJSONObject(i);
                DataType = Object.getInt("type");
                String tag = Object.getString("tag");
                Object objectData = null;
                // Type 0 passes the inner "data" object, while every other parser receives the
                // whole item. Any type not listed leaves data null, but the item is still added
                // with its type and tag. Per-item parsers catch their own errors, so a bad item
                // stays in the list with null or partial data.
                switch (DataType) {
                    case 0:
                        objectData = getShareData(Object.getJSONObject("data"));
                        break;
                    case 1:
                        objectData = getAdvertData(Object);
                        break;
                    case 2:
                        objectData = getHuatiData(Object);
                        break;
                    case 4:
                        objectData = getAdvertData(Object);
                        break;
                    case 5:
                        objectData = getAdvertData(Object);
                        break;
                    case 6:
                        objectData = getFindshopData(Object);
                        break;
                    case 10:
                        objectData = getAdvertData(Object);
                        break;
                    case 11:
                        objectData = getVData(Object);
                        break;
                    case 12:
                        objectData = getAdvertData(Object);
                        break;
                    case 13:
                        objectData = getVData(Object);
                        break;
                }
                HaoWan haoWan = new HaoWan();
                haoWan.setType(DataType);
                haoWan.setTag(tag);
                haoWan.setData(objectData);
                haoWanList.add(haoWan);
                i++;
            }
            // The map entry is replaced only after every item is parsed. An error in the outer
            // structure therefore leaves the previous list in place.
            CacheData.HaoWanMap.put(huati_type_id, haoWanList);
            sendMyMessage(126, huati_type_id);
        } catch (Exception e) {
        }
    }

}
