/*
 * Keeps the app's cached data between runs: most of it goes into named SharedPreferences files as
 * raw server JSON or single values, while visited topic records (HistoryHuati) go into the
 * "huati.db" database through FinalDb. Save methods write under a fixed key, or under an id for
 * per-item caches, and commit at once. The matching get methods parse that JSON back and fill the
 * static holders in CacheData, the state shared with the rest of the app. A get finds data only
 * after its save has run. An absent entry reads as an empty string, which the parsing getters
 * either check for or catch as a JSONException. getObjectToDB hands out one shared instance that
 * keeps the first context it was given.
 */
package com.elsania.friday.database;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.elsania.friday.MyApplication;
import com.elsania.friday.objectclass.AppInfo;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.objectclass.Cover;
import com.elsania.friday.objectclass.DeliveryInfo;
import com.elsania.friday.objectclass.FindshopInfo;
import com.elsania.friday.objectclass.GoTo;
import com.elsania.friday.objectclass.HistoryHuati;
import com.elsania.friday.objectclass.HuaTi;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.objectclass.Praise;
import com.elsania.friday.objectclass.Shop;
import com.elsania.friday.objectclass.TempObject;
import com.elsania.friday.objectclass.User;
import com.elsania.friday.openPlatform.alibaba.UploadPhoto;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.deviceinfo.getDeviceInfo;

import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the context, the database handle and the shared instance; parsed results are not kept
 * in this class but placed into CacheData, so every screen reading those holders sees what the
 * last get call filled in.
 */
public class SaveOrGetObjectFromDB {

    /**
     * Opened on "huati.db" in the constructor and used only by saveMyHuatiID and getMyHuatiID;
     * every other method goes through SharedPreferences instead.
     */
    private FinalDb db;
    /**
     * Source of every SharedPreferences file used below; for the shared instance this is whatever
     * context was passed on the first getObjectToDB call.
     */
    private Context context;
    /**
     * Shared instance, created lazily by getObjectToDB and never reset.
     */
    private static SaveOrGetObjectFromDB objectToDB;

    /**
     * Each instance opens its own FinalDb handle on "huati.db"; an instance made directly and the
     * shared one still use the same database file and the same preference files, so their reads
     * and writes meet.
     */
    public SaveOrGetObjectFromDB(Context _context) {
        this.context = _context;
        db = FinalDb.create(context, "huati.db", true);
    }

    /**
     * Creates the instance on the first call and returns it afterwards; the context passed on
     * later calls is ignored, so whatever context comes first stays referenced by the static field
     * for the life of the process.
     */
    public static SaveOrGetObjectFromDB getObjectToDB(Context _context) {
        if (objectToDB == null) {
            objectToDB = new SaveOrGetObjectFromDB(_context);
        }
        return objectToDB;
    }

    /**
     * 清空缓存数据
     */
    public void clearAllData() {
        // Eight cache files are wiped here; "my", "city", "appInfo", "HutTiType", "commandHuati",
        // "recindex", "FirstOpen", both keyword histories, the delivery address, "infoFlow",
        // "TodayNewPhoto" and the "found..." list files other than "found" are left as they are.
        SharedPreferences myDetailInfo = context.getSharedPreferences("myDetailInfo", Context.MODE_PRIVATE);
        SharedPreferences myAttentionPhoto = context.getSharedPreferences("myAttentionPhoto", Context.MODE_PRIVATE);
        SharedPreferences Recommend_findshop_ranking = context.getSharedPreferences("Recommend_findshop_ranking", Context.MODE_PRIVATE);
        SharedPreferences recommend = context.getSharedPreferences("Recommend", Context.MODE_PRIVATE);
        SharedPreferences found = context.getSharedPreferences("found", Context.MODE_PRIVATE);
        SharedPreferences findshopDetail = context.getSharedPreferences("findshopDetail", Context.MODE_PRIVATE);
        SharedPreferences myHuati = context.getSharedPreferences("myHuati", Context.MODE_PRIVATE);
        SharedPreferences tongcheng = context.getSharedPreferences("tongcheng", Context.MODE_PRIVATE);

        // Each file gets its own editor and commit, so every commit writes synchronously on the
        // calling thread and a failed commit on one file does not stop the others from being
        // cleared.
        SharedPreferences.Editor editor1 = myDetailInfo.edit();
        editor1.clear();
        editor1.commit();
        SharedPreferences.Editor editor2 = myAttentionPhoto.edit();
        editor2.clear();
        editor2.commit();

        SharedPreferences.Editor editor3 = Recommend_findshop_ranking.edit();
        editor3.clear();
        editor3.commit();

        SharedPreferences.Editor editor4 = recommend.edit();
        editor4.clear();
        editor4.commit();
        SharedPreferences.Editor editor5 = found.edit();
        editor5.clear();
        editor5.commit();

        SharedPreferences.Editor editor6 = findshopDetail.edit();
        editor6.clear();
        editor6.commit();

        SharedPreferences.Editor editor7 = myHuati.edit();
        editor7.clear();
        editor7.commit();

        SharedPreferences.Editor editor8 = tongcheng.edit();
        editor8.clear();
        editor8.commit();

    }

    /**
     * Empties the file SaveMyAttentionPhotoList writes, so getMyAttentionPhotoList afterwards
     * finds an empty string and adds nothing to the list.
     */
    public void clearAttentionPhoto() {
        SharedPreferences spfs = context.getSharedPreferences("myAttentionPhoto", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Wipes the stored login profile written by saveMy; getMy afterwards fills CacheData.user with
     * its defaults, such as empty ids, nickname and token.
     */
    public void clearMy() {
        SharedPreferences spfs = context.getSharedPreferences("my", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * 是否第一次打开app
     */
    public boolean isFirstOpen() {
        boolean isFirst = false;
        SharedPreferences mySharedPreferences = context.getSharedPreferences("FirstOpen",
                Activity.MODE_PRIVATE);
        // Only whether the file holds any entry matters; the stored false is never read back. The
        // first call finds it empty, writes the key and returns true, and every later call returns
        // false, since clearAllData does not touch this file.
        if (mySharedPreferences.getAll().isEmpty()) {
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putBoolean("isFirstOpen", false);
            editor.commit();
            isFirst = true;
        }
        return isFirst;
    }

    /**
     * File and key share one name; getRecindex treats a stored 0 the same as nothing stored.
     */
    public void SaveRecindex(int recindex) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("recindex",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt("recindex", recindex);
        editor.commit();
    }

    public int getRecindex() {
        int recindex = 0;
        SharedPreferences mySharedPreferences = context.getSharedPreferences("recindex",
                Activity.MODE_PRIVATE);
        recindex = mySharedPreferences.getInt("recindex", recindex);
        // A stored 0 or an absent value both lead to a random value from 0 to 19 that is not
        // saved, so successive calls can return different values until SaveRecindex stores a
        // non-zero one; the draw itself can also give 0.
        if (recindex == 0) {
            Random rand = new Random();
            recindex = rand.nextInt(20);
        }
        return recindex;
    }

    /**
     * The four values go out in one commit, so a later getCity sees all four values of the same
     * save together.
     */
    public void SaveCity(String city_name, String city_id, String province_name, String province_id) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("city",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("city_name", city_name);
        editor.putString("city_id", city_id);
        editor.putString("province_name", province_name);
        editor.putString("province_id", province_id);

        editor.commit();
    }

    public String[] getCity() {
        // Result order is city name, city id, province name, province id; each slot falls back to
        // its own fixed default when the key is absent, so a device that never saved a city still
        // gets a full array.
        String[] city = new String[4];
        SharedPreferences mySharedPreferences = context.getSharedPreferences("city",
                Activity.MODE_PRIVATE);
        city[0] = mySharedPreferences.getString("city_name", "南昌");
        city[1] = mySharedPreferences.getString("city_id", "2001");
        city[2] = mySharedPreferences.getString("province_name", "江西");
        city[3] = mySharedPreferences.getString("province_id", "136");

        return city;
    }

    /**
     * Copies CacheData.user and its main user into the "my" file; nothing is written when the user
     * is null, while a null main user makes the first getMainUser call throw a
     * NullPointerException.
     */
    public void saveMy() {
        if (CacheData.user != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("my",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("UserName", CacheData.user.getUserName());
            editor.putString("password", CacheData.user.getPassword());
            editor.putString("Tel", CacheData.user.getTel());
            editor.putString("mainUser_id", CacheData.user.getMainUser_id());
            editor.putString("mainUser_nickname", CacheData.user.getMainUser_nickname());
            editor.putString("qq_id", CacheData.user.getQq_id());
            editor.putString("qq_nickname", CacheData.user.getQq_nickname());
            editor.putString("weixin_id", CacheData.user.getWeixin_id());
            editor.putString("weixin_nickname", CacheData.user.getWeixin_nickname());
            editor.putString("weibo_id", CacheData.user.getWeibo_id());
            editor.putString("weibo_nickname", CacheData.user.getWeibo_nickname());

            // Keys with the m_ prefix, the token, openId and userType come from the main user
            // object rather than the account fields above; getMy reads them back under the same
            // names.
            editor.putString("m_id", CacheData.user.getMainUser().getM_id());
            editor.putString("m_nickname", CacheData.user.getMainUser().getM_nickname());
            editor.putString("m_headimg_url", CacheData.user.getMainUser().getM_headimg_url());
            editor.putString("m_backgroud_img", CacheData.user.getMainUser().getM_backgroud_img());
            editor.putString("m_city_id", CacheData.user.getMainUser().getM_city_id());
            editor.putString("m_city", CacheData.user.getMainUser().getM_city());
            editor.putInt("m_praise_num", CacheData.user.getMainUser().getM_praise_num());
            editor.putString("token", CacheData.user.getMainUser().getToken());

            editor.putString("openId", CacheData.user.getMainUser().getOpenId());
            editor.putString("userType", CacheData.user.getMainUser().getUserType());
            editor.putString("m_content", CacheData.user.getMainUser().getM_content());
            editor.putString("m_sex", CacheData.user.getMainUser().getM_sex());
            editor.putString("m_age", CacheData.user.getMainUser().getM_age());
            editor.putString("m_province", CacheData.user.getMainUser().getM_province());

            // Notification switches; getMy restores the four Show flags as true and isPrivateChat
            // and isPostMessage as false when they are absent.
            editor.putBoolean("isPrivateChat", CacheData.user.getMainUser().isPrivateChat());
            editor.putBoolean("isPostMessage", CacheData.user.getMainUser().isPostMessage());
            editor.putBoolean("isShowfriendMessage", CacheData.user.getMainUser().isShowfriendMessage());
            editor.putBoolean("isShowCommentMessage", CacheData.user.getMainUser().isShowCommentMessage());
            editor.putBoolean("isShowPraiseMessage", CacheData.user.getMainUser().isShowPraiseMessage());
            editor.putBoolean("isShowSysMessage", CacheData.user.getMainUser().isShowSysMessage());


            editor.commit();
        }
    }

    /**
     * Reverse of saveMy: it overwrites fields of the existing CacheData.user and its main user
     * rather than creating them, so both must already exist or this throws. Absent keys read as
     * empty strings, except city, city id, province, sex and age, and 0 praises.
     */
    public void getMy() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("my",
                Activity.MODE_PRIVATE);

        CacheData.user.setUserName(mySharedPreferences.getString("UserName", ""));
        CacheData.user.setPassword(mySharedPreferences.getString("password", ""));
        CacheData.user.setTel(mySharedPreferences.getString("Tel", ""));
        CacheData.user.setMainUser_id(mySharedPreferences.getString("mainUser_id", ""));
        CacheData.user.setMainUser_nickname(mySharedPreferences.getString("mainUser_nickname", ""));
        CacheData.user.setQq_id(mySharedPreferences.getString("qq_id", ""));
        CacheData.user.setQq_nickname(mySharedPreferences.getString("qq_nickname", ""));
        CacheData.user.setWeixin_id(mySharedPreferences.getString("weixin_id", ""));
        CacheData.user.setWeixin_nickname(mySharedPreferences.getString("weixin_nickname", ""));
        CacheData.user.setWeibo_id(mySharedPreferences.getString("weibo_id", ""));
        CacheData.user.setWeibo_nickname(mySharedPreferences.getString("weibo_nickname", ""));
        // The same stored m_id is set both on the account and on its main user.
        CacheData.user.setM_id(mySharedPreferences.getString("m_id", ""));
        CacheData.user.getMainUser().setM_id(mySharedPreferences.getString("m_id", ""));
        CacheData.user.getMainUser().setM_nickname(mySharedPreferences.getString("m_nickname", ""));
        CacheData.user.getMainUser().setM_headimg_url(mySharedPreferences.getString("m_headimg_url", ""));
        CacheData.user.getMainUser().setM_backgroud_img(mySharedPreferences.getString("m_backgroud_img", ""));
        // City, city id and province fall back to the same values getCity returns, so a profile
        // that was never saved lines up with the default city.
        CacheData.user.getMainUser().setM_city_id(mySharedPreferences.getString("m_city_id", "2001"));
        CacheData.user.getMainUser().setM_city(mySharedPreferences.getString("m_city", "南昌"));
        CacheData.user.getMainUser().setM_praise_num(mySharedPreferences.getInt("m_praise_num", 0));
        CacheData.user.getMainUser().setToken(mySharedPreferences.getString("token", ""));

        CacheData.user.getMainUser().setOpenId(mySharedPreferences.getString("openId", ""));
        CacheData.user.getMainUser().setUserType(mySharedPreferences.getString("userType", ""));

        CacheData.user.getMainUser().setM_content(mySharedPreferences.getString("m_content", ""));
        CacheData.user.getMainUser().setM_sex(mySharedPreferences.getString("m_sex", "2"));
        CacheData.user.getMainUser().setM_age(mySharedPreferences.getString("m_age", "0"));
        CacheData.user.getMainUser().setM_province(mySharedPreferences.getString("m_province", "江西"));

        CacheData.user.getMainUser().setPrivateChat(mySharedPreferences.getBoolean("isPrivateChat", false));
        CacheData.user.getMainUser().setPostMessage(mySharedPreferences.getBoolean("isPostMessage", false));
        CacheData.user.getMainUser().setShowCommentMessage(mySharedPreferences.getBoolean("isShowCommentMessage", true));
        CacheData.user.getMainUser().setShowfriendMessage(mySharedPreferences.getBoolean("isShowfriendMessage", true));
        CacheData.user.getMainUser().setShowPraiseMessage(mySharedPreferences.getBoolean("isShowPraiseMessage", true));
        CacheData.user.getMainUser().setShowSysMessage(mySharedPreferences.getBoolean("isShowSysMessage", true));


    }


    /**
     * Stores the raw topic-type JSON; getHutTiType parses it later, so the string must hold an
     * "event_class" array of objects with "id" and "event_class_name".
     */
    public void saveHutTiType(String jsonStr) {
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("HutTiType",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("data", jsonStr);
            editor.commit();
        }
    }

    public void getHutTiType() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("HutTiType",
                Activity.MODE_PRIVATE);
        String keywords = mySharedPreferences.getString("data", "");
        try {
            // Parsing comes before the clear below, so an empty or broken stored string leaves
            // huatiTypeList as it was; a missing "event_class" array instead empties it, and an
            // entry lacking a key stops the loop with the earlier entries kept.
            JSONObject jsonObject = new JSONObject(keywords);
            TempObject tempObject;
            JSONObject Object;
            CacheData.huatiTypeList.clear();
            JSONArray findshopArray = jsonObject.getJSONArray("event_class");
            for (int i = 0; i < findshopArray.length(); i++) {
                Object = findshopArray.getJSONObject(i);
                tempObject = new TempObject();
                tempObject.setId(Object.getString("id"));
                tempObject.setText(Object.getString("event_class_name"));
                CacheData.huatiTypeList.add(tempObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The "found" file is one of those clearAllData wipes; getFoundData hands the string back
     * unparsed, and an empty string when nothing is stored.
     */
    public void saveFoundData(String jsonStr) {
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("found",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("data", jsonStr);
            editor.commit();
        }
    }

    public String getFoundData() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("found",
                Activity.MODE_PRIVATE);
        String keywords = mySharedPreferences.getString("data", "");
        return keywords;
    }


    /**
     * Raw app configuration JSON from the server; getAppInfo builds CacheData.appInfo from it.
     */
    public void saveAppInfo(String jsonStr) {
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("appInfo",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("data", jsonStr);
            editor.commit();
        }
    }

    /**
     * Builds a fresh AppInfo on each call; any missing key or bad value, including an empty stored
     * string, ends with CacheData.appInfo set to null instead of a half-filled object.
     */
    public void getAppInfo() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("appInfo",
                Activity.MODE_PRIVATE);
        String keywords = mySharedPreferences.getString("data", "");
        try {
            JSONObject jsonObject = new JSONObject(keywords);
            CacheData.appInfo = new AppInfo();
            CacheData.appInfo.setService_version(jsonObject.getString("android_version"));
            CacheData.appInfo.setUpdate_type(jsonObject.getInt("update_type"));
            CacheData.appInfo.setUpdate_remark(jsonObject.getString("update_remark"));
            CacheData.appInfo.setMy_version(getDeviceInfo.getVersionName(context));
            CacheData.appInfo.setFile_size(jsonObject.getString("android_size"));
            // The update flag is derived by comparing the server's version string with the
            // installed version name, so it is recomputed against the running build on every call
            // rather than stored.
            CacheData.appInfo.setUpdate(StringUnit.isUpdateByCompareVersionName(
                    CacheData.appInfo.getService_version(), CacheData.appInfo.getMy_version()));

            CacheData.appInfo.setShareURL(jsonObject.getString("shareURL"));
            CacheData.appInfo.setAccessKeySecret(jsonObject.getString("AccessKeySecret"));
            CacheData.appInfo.setApp_update_url(jsonObject.getString("android_down"));
            CacheData.appInfo.setOSSAppid(jsonObject.getString("OSSAppid"));
            CacheData.appInfo.setSendPhoto_url(jsonObject.getString("photosaveurl"));
            CacheData.appInfo.setApp_update_text(jsonObject.getString("update_android_text"));
            CacheData.appInfo.setUser_createhuati_text(jsonObject.getString("event_u_a"));
            CacheData.appInfo.setUser_Auditinghuati_text(jsonObject.getString("event_u_sh"));
            CacheData.appInfo.setShop_createhuati_text(jsonObject.getString("event_m_a"));
            CacheData.appInfo.setShop_Auditinghuati_text(jsonObject.getString("event_m_sh"));
            //已经开通发话题的城市
            CacheData.appInfo.setOpenCity(jsonObject.getString("open_city"));


            // The cover is read as a string and parsed again as its own object; "advid" is
            // optional through the has check, while every other cover key is required and its
            // absence nulls the whole AppInfo.
            JSONObject coverObject = new JSONObject(jsonObject.getString("cover"));
            Cover cover = new Cover();
            if (coverObject.has("advid")) {
                cover.setId(coverObject.getString("advid"));
            }
            cover.setPath_url(coverObject.getString("az"));
            cover.setAddress(coverObject.getString("cove_address"));
            cover.setDept(coverObject.getString("cove_dw"));
            cover.setName(coverObject.getString("cove_name"));
            cover.setShow_time(coverObject.getInt("show_time"));
            cover.setType(coverObject.getInt("cove_type"));

            cover.setParameter(coverObject.getString("parameter"));
            cover.setCove_title(coverObject.getString("cove_title"));
            CacheData.appInfo.setCover(cover);

            // The upload helper is replaced only after every field parsed, so a failed parse
            // leaves the previous MyApplication.uploadPhoto in place; it receives the application
            // context, not the stored one.
            if (context != null) {
                MyApplication.uploadPhoto = new UploadPhoto(context.getApplicationContext());
            }
        } catch (JSONException e) {
            CacheData.appInfo = null;
            e.printStackTrace();
        }
    }


    /**
     * Removes any row with the same huati_id before saving, so repeated saves for one topic keep a
     * single row; the id is placed between double quotes inside the where clause text.
     */
    public void saveMyHuatiID(HistoryHuati huati) {

        db.deleteByWhere(HistoryHuati.class, "huati_id=\"" + huati.getHuati_id() + "\"");
        db.save(huati);
    }

    public HistoryHuati getMyHuatiID(int id) {
        // The int id is compared as text; with several matching rows the first one returned is
        // used, and no match gives null.
        List<HistoryHuati> huatilist = db.findAllByWhere(HistoryHuati.class, "huati_id=\"" + id + "\"");
        return (huatilist != null && huatilist.size() > 0) ? huatilist.get(0) : null;
    }


    /**
     * Serialises CacheData.myAttentionHuatiList into exactly the format getMyHuati reads back and
     * replaces the whole "myHuati" file, which clearAllData also wipes.
     */
    public void saveMyHuati() {
        JSONObject hauTijson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject json;
        try {

            for (HuaTi huati : CacheData.myAttentionHuatiList) {
                json = new JSONObject();
                json.put("id", huati.getId());
                json.put("midnum", huati.getPerson_num());
                json.put("photonum", huati.getPhoto_num());
                json.put("event_name", huati.getTitle());
                // Each topic must carry a user object; a null one throws a NullPointerException,
                // which the JSONException catch does not handle.
                json.put("event_mid", huati.getUser().getM_id());
                json.put("state", huati.getState());
                json.put("event_type", huati.isType_text());
                // A missing first photo is stored as an empty string, because putting null would
                // leave the key out and getMyHuati's getString on "photo_url" would then fail for
                // that topic and all after it.
                json.put("photo_url", huati.getPhoto1() == null ? "" : huati.getPhoto1());
                jsonArray.put(json);
            }

            // The array is attached only after the loop; if a put fails, the file receives an
            // object without "event_list", which getMyHuati then reads as no topics at all.
            hauTijson.put("event_list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = hauTijson.toString();
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("myHuati",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("data", jsonStr);
            editor.commit();
        }
    }


    /**
     * Holds the recommended-topic JSON that getCommandHuati parses; clearAllData does not touch
     * this file.
     */
    public void saveCommandHuati(String jsonStr) {
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("commandHuati",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("data", jsonStr);
            editor.commit();
        }
    }

    public void getCommandHuati() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("commandHuati",
                Activity.MODE_PRIVATE);
        String keyword = mySharedPreferences.getString("data", "");
        HuaTi huaTi;
        JSONObject huaTiObject;
        JSONArray objectArray;
        try {
            // As with the topic types, the clear runs only once the stored string parsed as an
            // object, so an empty file keeps the previous recommended list.
            JSONObject jsonObject = new JSONObject(keyword);
            CacheData.recommandHuatiList.clear();
            objectArray = jsonObject.getJSONArray("event_list");
            for (int i = 0; i < objectArray.length(); i++) {
                huaTiObject = objectArray.getJSONObject(i);
                huaTi = new HuaTi();
                huaTi.setId(huaTiObject.getInt("id"));
                huaTi.setPerson_num(huaTiObject.getInt("midnum"));
                huaTi.setPhoto_num(huaTiObject.getInt("photonum"));
                huaTi.setTitle(huaTiObject.getString("event_name"));
                huaTi.getUser().setM_id(huaTiObject.getString("event_mid"));
                huaTi.setState(huaTiObject.getInt("state"));

                // Only the first three entries of "photo_img" are used, filling photo slots 1 to 3
                // in order; with two entries, slots 1 and 2 are set and slot 3 stays as the new
                // HuaTi left it, and any further entries are ignored.
                JSONArray photoArray = huaTiObject.getJSONArray("photo_img");
                if (photoArray.length() > 0) {
                    JSONObject photoObject = photoArray.getJSONObject(0);
                    huaTi.setPhoto1(photoObject.getString("photo_url"));
                    huaTi.setPhoto_num1(photoObject.getInt("photo_num"));
                    huaTi.setPhoto_id1(photoObject.getString("photo_id"));
                }
                if (photoArray.length() > 1) {
                    JSONObject photoObject = photoArray.getJSONObject(1);
                    huaTi.setPhoto2(photoObject.getString("photo_url"));
                    huaTi.setPhoto_num2(photoObject.getInt("photo_num"));
                    huaTi.setPhoto_id2(photoObject.getString("photo_id"));
                }
                if (photoArray.length() > 2) {
                    JSONObject photoObject = photoArray.getJSONObject(2);
                    huaTi.setPhoto3(photoObject.getString("photo_url"));
                    huaTi.setPhoto_num3(photoObject.getInt("photo_num"));
                    huaTi.setPhoto_id3(photoObject.getString("photo_id"));
                }

                CacheData.recommandHuatiList.add(huaTi);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getCommandHuati, this appends to CacheData.myAttentionHuatiList without clearing it,
     * so each call adds every stored topic again.
     */
    public void getMyHuati() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("myHuati",
                Activity.MODE_PRIVATE);
        String keyword = mySharedPreferences.getString("data", "");

        HuaTi huaTi;
        JSONObject huaTiObject;
        JSONArray objectArray;
        try {
            JSONObject jsonObject = new JSONObject(keyword);
            objectArray = jsonObject.getJSONArray("event_list");
            for (int i = 0; i < objectArray.length(); i++) {
                huaTiObject = objectArray.getJSONObject(i);
                huaTi = new HuaTi();
                huaTi.setId(huaTiObject.getInt("id"));
                huaTi.setPerson_num(huaTiObject.getInt("midnum"));
                huaTi.setPhoto_num(huaTiObject.getInt("photonum"));
                huaTi.setTitle(huaTiObject.getString("event_name"));
                huaTi.getUser().setM_id(huaTiObject.getString("event_mid"));
                huaTi.setState(huaTiObject.getInt("state"));
                // "photo_url" and "event_type" are the keys saveMyHuati writes in place of the
                // server's photo array, so only data saved by saveMyHuati parses here.
                huaTi.setPhoto1(huaTiObject.getString("photo_url"));
                huaTi.setType_text(huaTiObject.getBoolean("event_type"));
                CacheData.myAttentionHuatiList.add(huaTi);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存关键词
     */
    public void saveHuatiHistoryKeyword() {
        // Joins the keywords with commas: ["cafe","tea"] becomes ",cafe,tea" in the loop and
        // "cafe,tea" after dropping the first character. A keyword that itself contains a comma
        // comes back from getHuatiHistoryKeyword as two keywords; an empty list wipes the file
        // instead.
        if (CacheData.huatiHistoryKeyword.size() > 0) {
            String keywords = "";
            for (String key : CacheData.huatiHistoryKeyword) {
                keywords = keywords + "," + key;
            }
            keywords = keywords.substring(1);
            SharedPreferences mySharedPreferences = context.getSharedPreferences("huatiHistoryKeyword",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("huatiHistoryKeyword", keywords);
            editor.commit();
        } else {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("huatiHistoryKeyword",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * 获取关键词
     */
    public void getHuatiHistoryKeyword() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("huatiHistoryKeyword",
                Activity.MODE_PRIVATE);
        String keywords = mySharedPreferences.getString("huatiHistoryKeyword", "");
        // An empty file leaves the in-memory list untouched rather than clearing it; otherwise the
        // list is replaced by the stored keywords in saved order, and empty pieces at the end of
        // the split are dropped.
        if (keywords != null && keywords.length() > 0) {
            CacheData.huatiHistoryKeyword.clear();
            if (!keywords.contains(",")) {
                CacheData.huatiHistoryKeyword.add(keywords);
            } else {
                String[] keywordlist = keywords.split(",");
                for (String key : keywordlist) {
                    CacheData.huatiHistoryKeyword.add(key);
                }
            }
        }
    }


    /**
     * 保存关键词
     */
    public void saveHistoryKeyword() {
        // Same comma-joined format and empty-list behaviour as the topic keyword history, kept in
        // its own file for the shop search.
        if (CacheData.findShopHistoryKeyword.size() > 0) {
            String keywords = "";
            for (String key : CacheData.findShopHistoryKeyword) {
                keywords = keywords + "," + key;
            }
            keywords = keywords.substring(1);
            SharedPreferences mySharedPreferences = context.getSharedPreferences("findShopHistoryKeyword",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("findShopHistoryKeyword", keywords);
            editor.commit();
        } else {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("findShopHistoryKeyword",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * 获取关键词
     */
    public void getHistoryKeyword() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("findShopHistoryKeyword",
                Activity.MODE_PRIVATE);
        String keywords = mySharedPreferences.getString("findShopHistoryKeyword", "");
        // Same reading rules as getHuatiHistoryKeyword: nothing stored leaves
        // CacheData.findShopHistoryKeyword unchanged.
        if (keywords != null && keywords.length() > 0) {
            CacheData.findShopHistoryKeyword.clear();
            if (!keywords.contains(",")) {
                CacheData.findShopHistoryKeyword.add(keywords);
            } else {
                String[] keywordlist = keywords.split(",");
                for (String key : keywordlist) {
                    CacheData.findShopHistoryKeyword.add(key);
                }
            }
        }
    }


    /**
     * Each find-shop detail is kept under its own id, so many can be cached at once; clearAllData
     * wipes them all together.
     */
    public void SaveFindshopDetail(String findshop_id, String jsonStr) {
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("findshopDetail",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString(findshop_id, jsonStr);
            editor.commit();
        }
    }

    /**
     * Fills CacheData.findshopInfo and its shop and user from the cached entry; true only when
     * every key parsed. A null id, absent entry or parse failure gives false, and after a failure
     * part way the fields already set keep their new values.
     */
    public boolean getFindshopDetail(String findshop_id) {
        if (findshop_id != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("findshopDetail",
                    Activity.MODE_PRIVATE);
            String myDetail = mySharedPreferences.getString(findshop_id, "");
            if (myDetail != null && myDetail.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(myDetail);
                    // Any non-zero "b_Paise" counts as praised.
                    CacheData.findshopInfo.setPraise(jsonObject.getInt("b_Paise") != 0 ? true : false);
                    JSONArray praiseArray = jsonObject.getJSONArray("arrPraise");

                    // The praise list is cleared only after the flag and the array are read, so a
                    // failure before this point keeps the old praisers.
                    CacheData.findshopInfo.getPraiseList().clear();
                    for (int b = 0; b < praiseArray.length(); b++) {
                        JSONObject prainObject = praiseArray.getJSONObject(b);
                        Praise praise = new Praise();
                        praise.setM_id(prainObject.getString("m_id"));
                        praise.setM_headimg_url(prainObject.getString("pr_headimgurl"));
                        CacheData.findshopInfo.getPraiseList().add(praise);
                    }

                    // The "main" part is read as a string and parsed again as its own object.
                    JSONObject mainObject = new JSONObject(jsonObject.getString("main"));
                    CacheData.findshopInfo.getShop().setHeadimg(mainObject.getString("s_img_logo"));
                    CacheData.findshopInfo.getShop().setLatitude(mainObject.getString("baidu_y"));
                    CacheData.findshopInfo.getShop().setLongitude(mainObject.getString("baidu_x"));

                    CacheData.findshopInfo.getShop().setRemark(mainObject.getString("remark"));
                    CacheData.findshopInfo.getShop().setSignIn_num(mainObject.getInt("SignInNum"));
                    CacheData.findshopInfo.getShop().setInterview(mainObject.getString("boss_story"));
                    CacheData.findshopInfo.getShop().setBusinessTime_start(mainObject.getString("business_time_Work"));
                    CacheData.findshopInfo.getShop().setBusinessTime_end(mainObject.getString("business_time_Weekend"));
                    CacheData.findshopInfo.getShop().setCreateTime(mainObject.getString("open_time"));
                    CacheData.findshopInfo.getShop().setNickName(mainObject.getString("s_name"));
                    CacheData.findshopInfo.getShop().setArea_name(mainObject.getString("area_name"));
                    CacheData.findshopInfo.getShop().setBgimg(mainObject.getString("base_imgurl"));
                    CacheData.findshopInfo.getShop().setBossheadimg(mainObject.getString("boss_headimgurl"));
                    // Labels come from splitting "feature" on commas, so "quiet,wifi" gives two
                    // labels.
                    CacheData.findshopInfo.getShop().setLabellist((mainObject.getString("feature")).split(","));
                    CacheData.findshopInfo.getShop().setBossId(mainObject.getString("boss_id"));
                    CacheData.findshopInfo.getShop().setId(mainObject.getInt("shop_id"));
                    CacheData.findshopInfo.getShop().setBossintroduction(mainObject.getString("boss_story_title"));
                    CacheData.findshopInfo.getShop().setWIFI_password(mainObject.getString("wifi_account"));

                    CacheData.findshopInfo.getShop().setPrice(mainObject.getString("price"));
                    CacheData.findshopInfo.getShop().setBossNickName(mainObject.getString("boss_nickname"));
                    CacheData.findshopInfo.getShop().setPosition(mainObject.getString("s_add"));
                    CacheData.findshopInfo.getShop().setBossName(mainObject.getString("boss_name"));
                    CacheData.findshopInfo.getShop().setTel(mainObject.getString("s_tel"));

                    CacheData.findshopInfo.getUser().setM_id(mainObject.getString("author_id"));
                    CacheData.findshopInfo.getUser().setM_headimg_url(mainObject.getString("headimgurl"));
                    CacheData.findshopInfo.getUser().setM_nickname(mainObject.getString("nickname"));

                    CacheData.findshopInfo.setC_id(mainObject.getString("objid"));
                    CacheData.findshopInfo.setC_title(mainObject.getString("title1"));
                    CacheData.findshopInfo.setC_title_f(mainObject.getString("title2"));
                    CacheData.findshopInfo.setC_imgurl(mainObject.getString("head_img"));
                    CacheData.findshopInfo.setFindshop_text(mainObject.getString("text"));
                    CacheData.findshopInfo.setPraisenum(mainObject.getInt("praisenum"));
                    CacheData.findshopInfo.setSub_description(mainObject.getString("sub_description"));
                    // Breaks the article at line breaks and image tags: "a<br/>b<img src=x/>c"
                    // becomes "a", "b", "src=x", "c". "<br/>" is replaced before "/>" so it leaves
                    // no "<br" piece, and literal backslash-n pairs count as breaks too.
                    CacheData.findshopInfo.setArticleliset(mainObject.getString("text").replace("<br/>", "\n")
                            .replace("<img ", "\n").replace("/>", "\n").replace("\\n", "\n").split("\n"));

                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
        return false;
    }

    /**
     * Each ranking detail is stored under its own id in "Recommend_findshop_ranking", which
     * clearAllData wipes.
     */
    public void SaveRankingDetail(String ranking_id, String jsonStr) {
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("Recommend_findshop_ranking",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString(ranking_id, jsonStr);
            editor.commit();
        }
    }

    /**
     * Fills CacheData.RankingInfoInfo from the cached detail of this ranking. Returns true only
     * when the whole entry parsed; a null or unknown id returns false.
     */
    public boolean getRankingDetail(String ranking_id) {
        if (ranking_id != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("Recommend_findshop_ranking",
                    Activity.MODE_PRIVATE);
            String rankingDetail = mySharedPreferences.getString(ranking_id, "");
            if (rankingDetail != null && rankingDetail.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(rankingDetail);
                    // The praise flag key here is "b_praise", not the "b_Paise" of
                    // getFindshopDetail, and praiser images come from "headimgurl" rather than
                    // "pr_headimgurl".
                    CacheData.RankingInfoInfo.setPraise(jsonObject.getInt("b_praise") != 0);
                    CacheData.RankingInfoInfo.setPraisenum(jsonObject.getInt("praisenum"));

                    JSONArray praiseArray = jsonObject.getJSONArray("arrPraise");
                    // The praise list is cleared only after "arrPraise" is found, so an entry
                    // without it keeps the previous praisers.
                    CacheData.RankingInfoInfo.getPraiseList().clear();
                    for (int b = 0; b < praiseArray.length(); b++) {
                        JSONObject prainObject = praiseArray.getJSONObject(b);
                        Praise praise = new Praise();
                        praise.setM_id(prainObject.getString("m_id"));
                        praise.setM_headimg_url(prainObject.getString("headimgurl"));
                        CacheData.RankingInfoInfo.getPraiseList().add(praise);
                    }

                    // Unlike the find-shop detail, "main" must be a nested JSON object here; a
                    // string value fails and the method returns false.
                    JSONObject mainObject = jsonObject.getJSONObject("main");
                    CacheData.RankingInfoInfo.setT_id(mainObject.getString("t_id"));
                    CacheData.RankingInfoInfo.setT_title(mainObject.getString("t_title"));
                    CacheData.RankingInfoInfo.setT_title_f(mainObject.getString("t_title_f"));
                    CacheData.RankingInfoInfo.setT_imgurl(mainObject.getString("t_imgurl"));
                    CacheData.RankingInfoInfo.setA_id(mainObject.getString("a_id"));
                    CacheData.RankingInfoInfo.setA_nickname(mainObject.getString("a_nickname"));
                    CacheData.RankingInfoInfo.setA_headimgurl(mainObject.getString("a_headimgurl"));
                    CacheData.RankingInfoInfo.setDescription(mainObject.getString("description"));

                    JSONArray findshopArray = jsonObject.getJSONArray("findshop");
                    // The shop list is rebuilt on each call; an entry failing part way leaves the
                    // earlier entries in the list while the method returns false.
                    CacheData.RankingInfoInfo.getFindshpList().clear();
                    for (int i = 0; i < findshopArray.length(); i++) {
                        JSONObject findshopObject = findshopArray.getJSONObject(i);
                        FindshopInfo findshop = new FindshopInfo();
                        findshop.setC_id(findshopObject.getString("spc_id"));
                        findshop.setC_title(findshopObject.getString("title"));
                        findshop.setC_title_f(findshopObject.getString("title_f"));
                        findshop.setC_imgurl(findshopObject.getString("head_img"));
                        // "shop_id" is read twice, as text for the entry and as a number for its
                        // shop, so it must be numeric.
                        findshop.setS_id(findshopObject.getString("shop_id"));
                        findshop.setS_name(findshopObject.getString("shop_name"));
                        findshop.setS_headimg_url(findshopObject.getString("shop_logo"));
                        findshop.getShop().setId(findshopObject.getInt("shop_id"));
                        findshop.getShop().setNickName(findshopObject.getString("shop_name"));
                        findshop.getShop().setArea_name(findshopObject.getString("area_name"));
                        findshop.getShop().setSignIn_num(findshopObject.getInt("SignInNum"));
                        // The article text is split the same way as a find-shop article.
                        findshop.setFindshop_text(findshopObject.getString("text"));
                        findshop.setArticleliset(findshopObject.getString("text").replace("<br/>", "\n")
                                .replace("<img ", "\n").replace("/>", "\n").replace("\\n", "\n").split("\n"));
                        CacheData.RankingInfoInfo.getFindshpList().add(findshop);
                    }
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
        return false;
    }


    /**
     * Profile, photos, fans and visited places are four separate keys in "myDetailInfo", combined
     * later by getMyDetailInfo; each can be saved without the others.
     */
    public void SaveMyDetailInfo(String jsonStr) {
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("myDetailInfo",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("myDetail", jsonStr);
            editor.commit();
        }
    }

    public void SaveMyPhotoList(String jsonStr) {
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("myDetailInfo",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("myPhoto", jsonStr);
            editor.commit();
        }
    }

    public void SaveMyFansLisst(String jsonStr) {
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("myDetailInfo",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("MyFans", jsonStr);
            editor.commit();
        }
    }

    public void SaveMyGoToList(String jsonStr) {
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("myDetailInfo",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("MyGoTo", jsonStr);
            editor.commit();
        }
    }


    /**
     * Rebuilds a profile in CacheData.UserInfoList from the four stored strings in four
     * independent try blocks, so one broken part does not stop the rest. Fans, visits and photos
     * attach to the entry for the profile's m_id; if the profile failed before m_id was read, they
     * look up the key "" instead.
     */
    public boolean getMyDetailInfo() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("myDetailInfo",
                Activity.MODE_PRIVATE);
        String myDetail = mySharedPreferences.getString("myDetail", "");
        String myPhoto = mySharedPreferences.getString("myPhoto", "");
        String MyFans = mySharedPreferences.getString("MyFans", "");
        String MyGoTo = mySharedPreferences.getString("MyGoTo", "");
        String m_id = "";
        try {
            JSONObject jsonObject = new JSONObject(myDetail);
            m_id = jsonObject.getString("m_id");
            User user = new User();
            My userinfo = new My();
            userinfo.setM_id(jsonObject.getString("m_id"));
            userinfo.setM_nickname(jsonObject.getString("m_nickname"));
            userinfo.setM_headimg_url(jsonObject.getString("m_headimg_url"));
            // Only the string "1" counts as followed.
            userinfo.setAttention(jsonObject.getString("AttentionStatus").equals("1") ? true : false);
            userinfo.setM_sex(jsonObject.getString("m_sex"));
            userinfo.setM_province(jsonObject.getString("province"));
            userinfo.setPhoto_num(jsonObject.getInt("photoNum"));
            userinfo.setM_position(jsonObject.getString("city"));
            userinfo.setFans(jsonObject.getInt("fansNum"));
            userinfo.setM_praise_num(jsonObject.getInt("PraiseNum"));
            userinfo.setM_age(jsonObject.getString("age"));
            userinfo.setM_content(jsonObject.getString("Signature"));
            userinfo.setM_backgroud_img(jsonObject.getString("base_img"));
            userinfo.setGoto_num(jsonObject.getInt("gone"));
            user.setM_id(userinfo.getM_id());
            user.setUserName(jsonObject.getString("user_name"));
            user.setMainUser(userinfo);
            // Each call puts a new User under m_id, replacing any earlier one, so the fans, visits
            // and photos below attach to this fresh object.
            CacheData.UserInfoList.put(m_id, user);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            // Fans that cannot be attached to a profile entry are parsed and then dropped.
            JSONObject photoObject = new JSONObject(MyFans);
            JSONArray photoArray = photoObject.getJSONArray("fans");
            JSONObject object;
            My myObject;
            for (int i = 0; i < photoArray.length(); i++) {
                object = photoArray.getJSONObject(i);
                myObject = new My();
                myObject.setM_id(object.getString("m_id"));
                myObject.setM_nickname(object.getString("m_nickname"));
                myObject.setM_headimg_url(object.getString("m_headimg_url"));
                myObject.setAttention(object.getString("AttentionStatus").equals("1") ? true : false);
                myObject.setM_content(object.getString("m_Introduction"));
                // The fan is added only when the profile's m_id is already a key in UserInfoList.
                // The list it goes into is the one belonging to the profile's m_id.
                if (CacheData.UserInfoList.get(m_id) != null) {
                    if (CacheData.UserInfoList.containsKey(m_id) && CacheData.UserInfoList.get(m_id).getMainUser() != null && CacheData.UserInfoList.get(m_id).getMainUser().getFansList() != null)
                        CacheData.UserInfoList.get(m_id).getMainUser().getFansList().add(myObject);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject photoObject = new JSONObject(MyGoTo);
            JSONArray photoArray = photoObject.getJSONArray("gone");
            JSONObject object;
            String groupDate = "";
            for (int i = 0; i < photoArray.length(); i++) {
                object = photoArray.getJSONObject(i);
                // Visits are grouped by date: whenever "gone_date" differs from the previous
                // entry, a GoTo holding only the date goes in as a header before the item. Dates
                // D1, D1, D2 give header D1, item, item, header D2, item; equal dates that are not
                // adjacent get a second header.
                if (!groupDate.equals(object.getString("gone_date"))) {
                    GoTo gotoObject = new GoTo();
                    gotoObject.setGone_date(object.getString("gone_date"));
                    // Header entries use the same null checks as items, so without a profile entry
                    // neither kind is kept.
                    if (CacheData.UserInfoList.get(m_id) != null && CacheData.UserInfoList.get(m_id).getMainUser() != null && CacheData.UserInfoList.get(m_id).getMainUser().getGoToList() != null) {
                        CacheData.UserInfoList.get(m_id).getMainUser().getGoToList().add(gotoObject);
                    }
                }
                // groupDate starts empty, so the first entry always gets a header unless its own
                // date is empty.
                groupDate = object.getString("gone_date");
                GoTo gotoObject = new GoTo();
                gotoObject.setGone_date(object.getString("gone_date"));
                gotoObject.setGone_text(object.getString("gone_text"));
                gotoObject.setLabel_imgurl(object.getString("label_imgurl"));
                gotoObject.setMap_id(object.getString("map_id"));
                gotoObject.setShop_id(object.getString("shop_id"));

                if (CacheData.UserInfoList != null && CacheData.UserInfoList.get(m_id) != null && CacheData.UserInfoList.get(m_id).getMainUser() != null && CacheData.UserInfoList.get(m_id).getMainUser().getGoToList() != null) {
                    CacheData.UserInfoList.get(m_id).getMainUser().getGoToList().add(gotoObject);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Each photo post carries its praisers and its image list, every image with the URLs
            // from "photourl_420" and "photourl_1280" besides the plain one.
            JSONObject photoObject = new JSONObject(myPhoto);
            JSONArray photoArray = photoObject.getJSONArray("photo");
            PhotoInfo photoInfo;
            JSONObject photoObject1;
            JSONObject Object;
            Photo photo;
            JSONArray photolist;
            for (int i = 0; i < photoArray.length(); i++) {

                Object = photoArray.getJSONObject(i);
                photoInfo = new PhotoInfo();
                photoInfo.setP_id(Object.getString("p_id"));
                photoInfo.getUser().setM_id(Object.getString("m_id"));
                photoInfo.setCreattime(Object.getString("creattime"));
                photoInfo.setPhoto_url(Object.getString("photo_url"));
                photoInfo.setPhoto_text(Object.getString("photo_text"));
                // Any value other than the string "0" counts as praised.
                photoInfo.setPraise(Object.getString("b_praise").equals("0") ? false : true);
                photoInfo.setPhoto_praiseNum(Object.getInt("photo_praiseNum"));
                photoInfo.setP_dzdp_id(Object.getString("dz_id"));
                photoInfo.setP_p_id(Object.getString("map_id"));
                photoInfo.setP_shop_id(Object.getInt("shop_id"));
                photoInfo.setP_labelText(Object.getString("map_text"));
                photoInfo.setEventid(Object.getInt("event_id"));
                photoInfo.setEvent_name(Object.getString("event_name"));
                JSONObject prainObject;
                JSONArray praisegArray = Object.getJSONArray("Photo_Praise");
                Praise praise;
                for (int b = 0; b < praisegArray.length(); b++) {
                    prainObject = praisegArray.getJSONObject(b);
                    praise = new Praise();
                    praise.setM_id(prainObject.getString("m_id"));
                    praise.setM_headimg_url(prainObject.getString("m_headimg_url"));
                    photoInfo.getPraiseList().add(praise);
                }

                photolist = Object.getJSONArray("photolist");
                for (int t = 0; t < photolist.length(); t++) {
                    photoObject1 = photolist.getJSONObject(t);
                    photo = new Photo();
                    photo.setP_id(photoObject1.getString("imgid"));
                    photo.setPhoto_url(photoObject1.getString("photourl"));
                    photo.setPhoto_smurl(photoObject1.getString("photourl_420"));
                    photo.setPhoto_bgurl(photoObject1.getString("photourl_1280"));
                    photoInfo.getPhotoList().add(photo);
                }

                // A post is attached only after its praises and images parsed; a failing post
                // stops the loop and keeps the earlier ones.
                if (CacheData.UserInfoList != null && CacheData.UserInfoList.get(m_id) != null && CacheData.UserInfoList.get(m_id).getMainUser() != null && CacheData.UserInfoList.get(m_id).getMainUser().getPhotoList() != null) {
                    CacheData.UserInfoList.get(m_id).getMainUser().getPhotoList().add(photoInfo);
                }


            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The result is false on every path; the parsed profile reaches callers only through
        // CacheData.UserInfoList.
        return false;
    }


    /**
     * Replaces the single stored attention-photo JSON; clearAttentionPhoto and clearAllData both
     * empty it.
     */
    public void SaveMyAttentionPhotoList(String jsonStr) {
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("myAttentionPhoto",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("jsonStr", jsonStr);
            editor.commit();
        }
    }

    /**
     * Appends every stored post to CacheData.AttentionPhotoList without clearing it first, so a
     * second call duplicates the list; posts here also carry the poster's nickname, sex and head
     * image. A failing entry stops the loop with earlier posts already added, and the result is
     * false on every path.
     */
    public boolean getMyAttentionPhotoList() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("myAttentionPhoto",
                Activity.MODE_PRIVATE);
        String attionPhoto = mySharedPreferences.getString("jsonStr", "");


        try {
            JSONObject photoObject = new JSONObject(attionPhoto);
            JSONArray photoArray = photoObject.getJSONArray("photo");
            PhotoInfo photoInfo;
            JSONObject photoObject1;
            JSONObject Object;
            Photo photo;
            JSONArray photolist;
            for (int i = 0; i < photoArray.length(); i++) {

                Object = photoArray.getJSONObject(i);
                photoInfo = new PhotoInfo();
                photoInfo.setP_id(Object.getString("p_id"));
                photoInfo.getUser().setM_id(Object.getString("m_id"));
                photoInfo.setCreattime(Object.getString("creattime"));
                photoInfo.getUser().setM_nickname(Object.getString("m_nickname"));
                photoInfo.getUser().setM_sex(Object.getString("sex"));
                photoInfo.getUser().setM_sex(Object.getString("sex"));
                photoInfo.getUser().setM_headimg_url(Object.getString("m_headimg_url"));
                photoInfo.setPhoto_url(Object.getString("photo_url"));
                photoInfo.setPhoto_text(Object.getString("photo_text"));
                photoInfo.setPraise(Object.getString("b_praise").equals("0") ? false : true);
                photoInfo.setPhoto_praiseNum(Object.getInt("photo_praiseNum"));
                photoInfo.setP_dzdp_id(Object.getString("dz_id"));
                photoInfo.setP_p_id(Object.getString("map_id"));
                photoInfo.setP_shop_id(Object.getInt("shop_id"));
                photoInfo.setP_labelText(Object.getString("map_text"));
                photoInfo.setEventid(Object.getInt("event_id"));
                photoInfo.setEvent_name(Object.getString("event_name"));

                JSONObject prainObject;
                JSONArray praisegArray = Object.getJSONArray("Photo_Praise");
                Praise praise;
                for (int b = 0; b < praisegArray.length(); b++) {
                    prainObject = praisegArray.getJSONObject(b);
                    praise = new Praise();
                    praise.setM_id(prainObject.getString("m_id"));
                    praise.setM_headimg_url(prainObject.getString("m_headimg_url"));
                    photoInfo.getPraiseList().add(praise);
                }

                photolist = Object.getJSONArray("photolist");
                for (int t = 0; t < photolist.length(); t++) {
                    photoObject1 = photolist.getJSONObject(t);
                    photo = new Photo();
                    photo.setP_id(photoObject1.getString("imgid"));
                    photo.setPhoto_url(photoObject1.getString("photourl"));
                    photo.setPhoto_smurl(photoObject1.getString("photourl_420"));
                    photo.setPhoto_bgurl(photoObject1.getString("photourl_1280"));
                    photoInfo.getPhotoList().add(photo);
                }


                CacheData.AttentionPhotoList.add(photoInfo);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * The three found lists each have their own file under the key "jsonStr"; none of the three is
     * among the files clearAllData wipes.
     */
    public void SaveFoundHuaTiList(String jsonStr) {
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("foundhuati",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("jsonStr", jsonStr);
            editor.commit();
        }
    }

    public void SaveFoundHotList(String jsonStr) {
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("foundHot",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("jsonStr", jsonStr);
            editor.commit();
        }
    }

    public void SaveFoundNewList(String jsonStr) {
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("foundNew",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("jsonStr", jsonStr);
            editor.commit();
        }
    }


    /**
     * Read back by getTodayNewPhoto; not among the files clearAllData wipes.
     */
    public void SaveTodayNewPhoto(String jsonStr) {
        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("TodayNewPhoto",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("jsonStr", jsonStr);
            editor.commit();
        }
    }

    public void getTodayNewPhoto() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("TodayNewPhoto",
                Activity.MODE_PRIVATE);
        String jsonStr = mySharedPreferences.getString("jsonStr", "");

        try {
            JSONObject photoObject = new JSONObject(jsonStr);
            PhotoInfo photoInfo;
            JSONObject prainObject;
            JSONObject photoObject1;
            JSONObject Object;
            Photo photo;
            Comment comment;
            JSONArray praisegArray;
            JSONArray photolist;
            JSONArray commentArray;

            // Cleared only once the stored string parsed as an object, so an empty file leaves the
            // previous list in place.
            CacheData.todayNewPhotoList.clear();
            JSONArray photoArray = photoObject.getJSONArray("photo");
            for (int i = 0; i < photoArray.length(); i++) {
                Object = photoArray.getJSONObject(i);
                photoInfo = new PhotoInfo();
                photoInfo.setP_id(Object.getString("p_id"));
                photoInfo.getUser().setM_id(Object.getString("m_id"));
                photoInfo.setCreattime(Object.getString("creattime"));
                photoInfo.getUser().setM_nickname(Object.getString("m_nickname"));
                photoInfo.getUser().setM_sex(Object.getString("sex"));
                // The follow state is true only for an "m_acc" of exactly 1.
                photoInfo.getUser().setAttention(Object.getInt("m_acc") == 1);
                photoInfo.getUser().setM_headimg_url(Object.getString("m_headimg_url"));
                photoInfo.setPhoto_url(Object.getString("photo_url"));
                photoInfo.setPhoto_text(Object.getString("photo_text"));
                photoInfo.setPraise(Object.getString("b_praise").equals("0") ? false : true);
                photoInfo.setPhoto_praiseNum(Object.getInt("photo_praiseNum"));
                photoInfo.setP_dzdp_id(Object.getString("dz_id"));
                photoInfo.setP_p_id(Object.getString("map_id"));
                photoInfo.setP_shop_id(Object.getInt("shop_id"));
                photoInfo.setP_labelText(Object.getString("map_text"));
                photoInfo.setEventid(Object.getInt("event_id"));
                photoInfo.setEvent_name(Object.getString("event_name"));
                photoInfo.getUser().setM_content(Object.getString("Signature"));
                photoInfo.setCity_id(Object.getString("p_cityid"));
                // A "shopinfo" text of exactly "[]" means no shop, leaving the PhotoInfo's shop as
                // it was created; any other value must be a JSON object string with the five shop
                // keys read below.
                if (!Object.getString("shopinfo").equals("[]")) {
                    JSONObject shopObject = new JSONObject(Object.getString("shopinfo"));
                    Shop shop = new Shop();
                    shop.setId(shopObject.getInt("shop_id"));
                    shop.setHeadimg(shopObject.getString("shop_logo"));
                    shop.setNickName(shopObject.getString("shop_name"));
                    shop.setSignIn_num(shopObject.getInt("shop_SignInNum"));
                    shop.setArea_name(shopObject.getString("shop_areaname"));
                    photoInfo.setShop(shop);
                }


                praisegArray = Object.getJSONArray("Photo_Praise");
                for (int b = 0; b < praisegArray.length(); b++) {
                    prainObject = praisegArray.getJSONObject(b);
                    Praise praise = new Praise();
                    praise.setM_id(prainObject.getString("m_id"));
                    praise.setM_headimg_url(prainObject.getString("m_headimg_url"));
                    photoInfo.getPraiseList().add(praise);
                }

                photolist = Object.getJSONArray("photolist");
                for (int t = 0; t < photolist.length(); t++) {
                    photoObject1 = photolist.getJSONObject(t);
                    photo = new Photo();
                    photo.setP_id(photoObject1.getString("imgid"));
                    photo.setPhoto_url(photoObject1.getString("photourl"));
                    photo.setPhoto_smurl(photoObject1.getString("photourl_420"));
                    photo.setPhoto_bgurl(photoObject1.getString("photourl_1280"));
                    photoInfo.getPhotoList().add(photo);
                }

                commentArray = Object.getJSONArray("commentlist");
                for (int p = 0; p < commentArray.length(); p++) {
                    JSONObject commentObject = commentArray.getJSONObject(p);
                    comment = new Comment();
                    comment.setP_id(commentObject.getString("pc_id"));
                    comment.getUser().setM_id(commentObject.getString("pc_mid"));
                    comment.getUser().setM_nickname(commentObject.getString("pc_nickname"));
                    comment.getReply_user().setM_id(commentObject.getString("pc_reply_id"));
                    comment.getReply_user().setM_nickname(commentObject.getString("pc_reply_nickname"));
                    String replayText = "";
                    // A reply gets an "@nickname:" prefix only when the reply id is present,
                    // non-empty and not "0": reply id "15", nickname "nick" and comment "hi" give
                    // "@nick:hi", while reply id "0" gives just "hi".
                    if (comment.getReply_user().getM_id() != null && !comment.getReply_user().getM_id().isEmpty() && !comment.getReply_user().getM_id().equals("0"))
                        replayText = "@" + comment.getReply_user().getM_nickname() + ":";
                    comment.setC_content(replayText + commentObject.getString("comment"));
                    photoInfo.getCommentList().add(comment);
                }

                // A post is added only after its praises, images and comments all parsed; a
                // failure drops that post and stops the loop, keeping the earlier ones.
                CacheData.todayNewPhotoList.add(photoInfo);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void SaveSendGoodsAddress(DeliveryInfo _deliveryInfo) {
        // Null input writes nothing; the seven fields share one commit, and clearAllData does not
        // touch this file.
        if (_deliveryInfo != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("saveDeliveryInfo",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("name", _deliveryInfo.getName());
            editor.putString("Tel", _deliveryInfo.getTel());
            editor.putString("province_id", _deliveryInfo.getProvince_id());
            editor.putString("province_name", _deliveryInfo.getProvince_name());
            editor.putString("city_id", _deliveryInfo.getCity_id());
            editor.putString("city_name", _deliveryInfo.getCity_name());
            editor.putString("address", _deliveryInfo.getAddress());
            editor.commit();
        }
    }

    public DeliveryInfo getSendGoodsAddress() {
        DeliveryInfo deliveryInfo = null;
        SharedPreferences mySharedPreferences = context.getSharedPreferences("saveDeliveryInfo",
                Activity.MODE_PRIVATE);
        // Any stored key makes the address count as present, with missing keys read as empty
        // strings; an empty file gives null.
        if (mySharedPreferences.getAll().size() > 0) {
            deliveryInfo = new DeliveryInfo();
            deliveryInfo.setName(mySharedPreferences.getString("name", ""));
            deliveryInfo.setTel(mySharedPreferences.getString("Tel", ""));
            deliveryInfo.setProvince_id(mySharedPreferences.getString("province_id", ""));
            deliveryInfo.setProvince_name(mySharedPreferences.getString("province_name", ""));
            deliveryInfo.setCity_id(mySharedPreferences.getString("city_id", ""));
            deliveryInfo.setCity_name(mySharedPreferences.getString("city_name", ""));
            deliveryInfo.setAddress(mySharedPreferences.getString("address", ""));
            return deliveryInfo;
        }
        return null;
    }


    /**
     * Each feed is kept under its type id in "infoFlow", so feeds for different types do not
     * overwrite each other.
     */
    public void SaveInfoFlow(String jsonStr,String huati_type_id){

        if (jsonStr != null) {
            SharedPreferences mySharedPreferences = context.getSharedPreferences("infoFlow",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString(huati_type_id, jsonStr);
            editor.commit();
        }
        
    }

    /**
     * Reads back the whole feed ("0") that getHaoWanList keeps through SaveInfoFlow, into
     * CacheData.HaoWanMap.
     */
    public void getHaowan() {
        // Passes the stored context, so the request runs with the context this instance was
        // created with.
        RequestData.getRequestData(context, null).getInfoFlow("0", context);
    }

}
