package com.elsania.friday.requestdata;

import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.objectclass.GoTo;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.objectclass.Praise;
import com.elsania.friday.objectclass.Shop;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestData {
	
	private static SaveOrGetObjectFromDB db;
	private FinalHttp finalHttp;
	/**
	 * 2004
	 */
	public void getMyPhoto(final int pageNum,final String user_id) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2004");
		str.append("&var="+1);
		str.append("&t="+CacheData.user.getMainUser().getToken());
		str.append("&pageindex="+pageNum);
		str.append("&fm="+user_id);
		String appurl = RequestData.getSixRandom()+ new String(Base64.encodeBase64( str.toString().getBytes()));
		finalHttpGet("http://api.service.example/friday/app/" + appurl,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject photoObject = new JSONObject((String) jsonStr);
					String result = photoObject.getString("result");
					if(result.equals("0")){
						JSONArray photoArray = photoObject.getJSONArray("photo");
						if(pageNum==0 && CacheData.UserInfoList.get(user_id)!=null)
							CacheData.UserInfoList.get(user_id).getMainUser().getPhotoList().clear();
						for (int i = 0; i < photoArray.length(); i++) {
						   JSONObject Object = photoArray.getJSONObject(i);
						   PhotoInfo photoInfo = new PhotoInfo();
						   photoInfo.setP_id(Object.getString("p_id"));
						   photoInfo.getUser().setM_id(Object.getString("m_id"));
						   photoInfo.setCreattime(Object.getString("creattime"));
						   photoInfo.setPhoto_url(Object.getString("photo_url"));
						   photoInfo.setPhoto_text(Object.getString("photo_text"));
						   photoInfo.setPraise(!Object.getString("b_praise").equals("0"));
						   photoInfo.setPhoto_praiseNum(Object.getInt("photo_praiseNum"));
						   photoInfo.setP_dzdp_id(Object.getString("dz_id")); 
						   photoInfo.setP_p_id(Object.getString("map_id")); 
						   photoInfo.setP_shop_id(Object.getInt("shop_id")); 
						   photoInfo.setP_labelText(Object.getString("map_text")); 
						   photoInfo.setEventid(Object.getInt("event_id")); 
						   photoInfo.setEvent_name(Object.getString("event_name")); 
						   photoInfo.setCity_id(Object.getString("p_cityid"));
						   if(user_id.equals(CacheData.user.getMainUser().getM_id()))
							   photoInfo.setUser(CacheData.user.getMainUser());
						   if(!Object.getString("shopinfo").equals("[]")){
							   JSONObject shopObject = new JSONObject(Object.getString("shopinfo"));
							   Shop shop = new Shop();
							   shop.setId(shopObject.getInt("shop_id"));
							   shop.setHeadimg(shopObject.getString("shop_logo"));
							   shop.setNickName(shopObject.getString("shop_name"));
							   shop.setSignIn_num(shopObject.getInt("shop_SignInNum"));
							   shop.setArea_name(shopObject.getString("shop_areaname"));
							   photoInfo.setShop(shop);
						   }
						   JSONArray praisegArray = Object.getJSONArray("Photo_Praise");
						   for (int b = 0; b < praisegArray.length(); b++) {
							   JSONObject prainObject = praisegArray.getJSONObject(b);
							   Praise parise = new Praise();
							   parise.setM_id(prainObject.getString("m_id"));
							   parise.setM_headimg_url(prainObject.getString("m_headimg_url"));
							   photoInfo.getPraiseList().add(parise);
						  }
						  JSONArray photolist = Object.getJSONArray("photolist");
						  for (int t = 0; t < photolist.length(); t++) { 
							  JSONObject photoObject1 = photolist.getJSONObject(t);
							  Photo photo = new Photo();
							  photo.setP_id(photoObject1.getString("imgid"));
							  photo.setPhoto_url(photoObject1.getString("photourl"));
							  photo.setPhoto_smurl(photoObject1.getString("photourl_420"));
							  photo.setPhoto_bgurl(photoObject1.getString("photourl_1280"));
							  photoInfo.getPhotoList().add(photo);
						 }
						  JSONArray commentArray = Object.getJSONArray("commentlist");
						  for(int p=0;p<commentArray.length();p++){
							  JSONObject commentObject = commentArray.getJSONObject(p);
							  Comment comment = new Comment();
							  comment.setP_id(commentObject.getString("pc_id"));
							  comment.getUser().setM_id(commentObject.getString("pc_mid"));
							  comment.getUser().setM_nickname(commentObject.getString("pc_nickname"));
							  comment.getReply_user().setM_id(commentObject.getString("pc_reply_id"));
							  comment.getReply_user().setM_nickname(commentObject.getString("pc_reply_nickname"));
							  String replayText = "";
							  if(comment.getReply_user().getM_id()!= null &&
									  !comment.getReply_user().getM_id().isEmpty()
									  && !comment.getReply_user().getM_id().equals("0")
									  && !comment.getReply_user().getM_id().equals("null"))
								  replayText = "@"+comment.getReply_user().getM_nickname()+":";
							  comment.setC_content(replayText+commentObject.getString("comment"));
							  photoInfo.getCommentList().add(comment);
						  }
						  CacheData.UserInfoList.get(user_id).getMainUser().getPhotoList().add(photoInfo);
						 }
						 sendMyMessage(11,null);
					}else sendFailMyMessage(11,result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(11,null);
			}
		});
	}
	/**
	 * 1008
	 */
	public void getMyGoTo(final int pageindex,final String user_id) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1008");
		str.append("&fm="+user_id);
		str.append("&pageindex="+pageindex);
		String appurl = RequestData.getSixRandom()+ new String(Base64.encodeBase64( str.toString().getBytes()));
		finalHttpGet("http://api.service.example/friday/app/" + appurl,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				if(pageindex==0 && CacheData.UserInfoList.get(user_id)!=null)
					 CacheData.UserInfoList.get(user_id).getMainUser().getGoToList().clear();
				try {
					JSONObject photoObject = new JSONObject((String) jsonStr);
					String result = photoObject.getString("result");
					if(result.equals("0")){
					    if(user_id.equals(CacheData.user.getM_id()))
					    	db.SaveMyGoToList((String) jsonStr);
						JSONArray photoArray = photoObject.getJSONArray("gone");
						String groupDate = "";
						for (int i = 0; i < photoArray.length(); i++) {
						  JSONObject object = photoArray.getJSONObject(i);
						  if(!groupDate.equals(object.getString("gone_date"))){
							  GoTo gotoObject = new GoTo();
							  gotoObject.setGone_date(object.getString("gone_date"));
							  CacheData.UserInfoList.get(user_id).getMainUser().getGoToList().add(gotoObject);
						  }
						  groupDate = object.getString("gone_date");
						  GoTo gotoObject = new GoTo();
						  gotoObject.setGone_date(object.getString("gone_date"));
						  gotoObject.setGone_text(object.getString("gone_text"));
						  gotoObject.setLabel_imgurl(object.getString("label_imgurl"));
						  gotoObject.setMap_id(object.getString("map_id"));
						  gotoObject.setShop_id(object.getString("shop_id"));
						  CacheData.UserInfoList.get(user_id).getMainUser().getGoToList().add(gotoObject);
						} 
						sendMyMessage(12,null);
					}else sendFailMyMessage(12,photoObject.getString("result"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(12,null);
			}
		});
	}
	/**
	 * 1003
	 */
	public void getAttentionMyUser(final int pageindex,final String user_id) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1003");
		str.append("&t="+CacheData.user.getMainUser().getToken());
		str.append("&fm="+user_id);
		str.append("&pageindex="+pageindex);
		String appurl = RequestData.getSixRandom()+ new String(Base64.encodeBase64( str.toString().getBytes()));
		finalHttpGet("http://api.service.example/friday/app/" + appurl,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				if(pageindex==0 && CacheData.UserInfoList.get(user_id)!=null)
					 CacheData.UserInfoList.get(user_id).getMainUser().getFansList().clear();
				try {
					JSONObject photoObject = new JSONObject((String) jsonStr);
					String result = photoObject.getString("result");
					if(result.equals("0")){
					  if(user_id.equals(CacheData.user.getM_id()))
						  db.SaveMyFansLisst((String) jsonStr);
					  JSONArray photoArray = photoObject.getJSONArray("fans");
					  for (int i = 0; i < photoArray.length(); i++) {
						  JSONObject object = photoArray.getJSONObject(i);
						  My myObject = new My();
						  myObject.setM_id(object.getString("m_id"));
						  myObject.setM_sex(object.getString("sex"));
						  myObject.setM_nickname(object.getString("m_nickname"));
						  if(object.has("dr_state"))
		                	   myObject.setV(object.getInt("dr_state")==1); 
		                   if(object.has("dr_profiles"))
		                	   myObject.setV_hint(object.getString("dr_profiles"));
						  myObject.setM_headimg_url(object.getString("m_headimg_url"));
						  int status = object.getInt("AttentionStatus");
						  if(status==0)
							  myObject.setAttention(false);
						  else if(status==1){myObject.setAttention(true);
											 myObject.setAttentionMe(false);}
						  else if(status==2){myObject.setAttention(true);
						  	   myObject.setAttentionMe(true);}
						  myObject.setM_content(object.getString("m_Introduction"));
						  if(CacheData.UserInfoList.get(user_id)!=null)
						    if(CacheData.UserInfoList.get(user_id).getMainUser().getFansList()!=null)
							  CacheData.UserInfoList.get(user_id).getMainUser().getFansList().add(myObject);
					  } 
						sendMyMessage(13,null);
					}else sendFailMyMessage(13,result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(13,null);
			}
		});
	}
	/**
	 * 2002
	 */
	public void getAttentionPhoto(final String photo_id) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2002");
		str.append("&var="+1);
		str.append("&t="+CacheData.user.getMainUser().getToken());
		str.append("&pid="+photo_id);
		String appurl = RequestData.getSixRandom()+ new String(Base64.encodeBase64( str.toString().getBytes()));
		finalHttpGet("http://api.service.example/friday/app/" + appurl,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject shareObject = new JSONObject((String) jsonStr);
					String result = shareObject.getString("result");
					if(photo_id.equals("0"))
						CacheData.AttentionPhotoList.clear();
					if(result.equals("0")){
					   db.SaveMyAttentionPhotoList((String) jsonStr);
					   JSONArray shareArray = shareObject.getJSONArray("photo");
					   for (int i = 0; i < shareArray.length(); i++) {
						   JSONObject Object = shareArray.getJSONObject(i);
						   PhotoInfo photoInfo = new PhotoInfo();
						   photoInfo.setP_id(Object.getString("p_id"));
						   photoInfo.getUser().setM_id(Object.getString("m_id"));
						   photoInfo.setCreattime(Object.getString("creattime"));
						   photoInfo.getUser().setM_nickname(Object.getString("m_nickname"));
						   if(Object.has("dr_state"))
							   photoInfo.getUser().setV(Object.getInt("dr_state")==1); 
						   if(Object.has("dr_profiles"))
							   photoInfo.getUser().setV_hint(Object.getString("dr_profiles"));
						   photoInfo.getUser().setM_sex(Object.getString("sex"));
						   photoInfo.getUser().setM_headimg_url(Object.getString("m_headimg_url"));
						   photoInfo.setPhoto_text(Object.getString("photo_text"));
						   photoInfo.setPraise(!Object.getString("b_praise").equals("0"));
						   photoInfo.setPhoto_praiseNum(Object.getInt("photo_praiseNum"));
						   photoInfo.setP_dzdp_id(Object.getString("dz_id")); 
						   photoInfo.setPhoto_url(Object.getString("photo_url"));
						   photoInfo.setP_p_id(Object.getString("map_id")); 
						   photoInfo.setP_shop_id(Object.getInt("shop_id")); 
						   photoInfo.setP_labelText(Object.getString("map_text")); 
						   photoInfo.setEventid(Object.getInt("event_id")); 
						   photoInfo.setEvent_name(Object.getString("event_name")); 
						   photoInfo.getUser().setM_content(Object.getString("Signature"));
						   photoInfo.setCity_id(Object.getString("p_cityid"));
						   if(!Object.getString("shopinfo").equals("[]")){
						      JSONObject shopObject = new JSONObject(Object.getString("shopinfo"));
							  Shop shop = new Shop();
							  shop.setId(shopObject.getInt("shop_id"));
							  shop.setHeadimg(shopObject.getString("shop_logo"));
							  shop.setNickName(shopObject.getString("shop_name"));
							  shop.setSignIn_num(shopObject.getInt("shop_SignInNum"));
							  shop.setArea_name(shopObject.getString("shop_areaname"));
							  photoInfo.setShop(shop);
						   }
						   JSONArray praisegArray = Object.getJSONArray("Photo_Praise");
						   for (int b = 0; b < praisegArray.length(); b++) {
							   JSONObject prainObject = praisegArray.getJSONObject(b);
							   Praise parise = new Praise();
							   parise.setM_id(prainObject.getString("m_id"));
							   parise.setM_headimg_url(prainObject.getString("m_headimg_url"));
							   photoInfo.getPraiseList().add(parise);
						   }
						   JSONArray photoArray = Object.getJSONArray("photolist");
						   for (int t = 0; t < photoArray.length(); t++) { 
							   JSONObject photoObject = photoArray.getJSONObject(t);
							   Photo photo = new Photo();
							   photo.setP_id(photoObject.getString("imgid"));
							   photo.setPhoto_url(photoObject.getString("photourl"));
							   photo.setPhoto_smurl(photoObject.getString("photourl_420"));
							   photo.setPhoto_bgurl(photoObject.getString("photourl_1280"));
							   photoInfo.getPhotoList().add(photo);
						   }
						   JSONArray commentArray = Object.getJSONArray("commentlist");
						   for(int t=0;t<commentArray.length();t++){
							  JSONObject commentObject = commentArray.getJSONObject(t);
							  Comment comment = new Comment();
							  comment.setP_id(commentObject.getString("pc_id"));
							  comment.getUser().setM_id(commentObject.getString("pc_mid"));
							  comment.getUser().setM_nickname(commentObject.getString("pc_nickname"));
							  comment.getReply_user().setM_id(commentObject.getString("pc_reply_id"));
							  comment.getReply_user().setM_nickname(commentObject.getString("pc_reply_nickname"));
							  String replayText = "";
							  if(comment.getReply_user().getM_id()!= null &&
									  !comment.getReply_user().getM_id().isEmpty()
									  && !comment.getReply_user().getM_id().equals("0")
									  && !comment.getReply_user().getM_id().equals("null"))
								  replayText = "@"+comment.getReply_user().getM_nickname()+":";
							  comment.setC_content(replayText+commentObject.getString("comment"));
							  photoInfo.getCommentList().add(comment);
						   }
						   CacheData.AttentionPhotoList.add(photoInfo);
						}
					    sendMyMessage(14,null);
					}else{
					   if(CacheData.AttentionPhotoList.size()==0)
						    db.clearAttentionPhoto();
						sendFailMyMessage(14,result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(14,null);
			}
		});
	}
	/**
	 * 搜索用户
	 */
	public void FindPersonByStr(final String findStr,String pageNum) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1041");
		str.append("&t="+CacheData.user.getMainUser().getToken());
		str.append("&pageindex="+pageNum);
		String appurl = RequestData.getSixRandom()+ new String(Base64.encodeBase64( str.toString().getBytes()));
		AjaxParams params = new AjaxParams();
		// quote() escapes the search text so it stays a single JSON string value
		params.put("data", "{\"par\":"+JSONObject.quote(findStr)+"}");
		finalHttp.post("http://api.service.example/friday/app/" + appurl,params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
				   JSONObject photoObject = new JSONObject((String) jsonStr);
				   String result = photoObject.getString("result");
				   if(result.equals("0")){
					  JSONArray photoArray = photoObject.getJSONArray("member");
					  for (int i = 0; i < photoArray.length(); i++) {
						  JSONObject Object = photoArray.getJSONObject(i);
						  My my = new My();
						  my.setM_id(Object.getString("m_id"));
						  my.setM_nickname(Object.getString("m_nickname"));
						  if(Object.has("dr_state"))
	                		   my.setV(Object.getInt("dr_state")==1); 
	                	  if(Object.has("dr_profiles"))
	                		   my.setV_hint(Object.getString("dr_profiles"));
						  my.setM_sex(Object.getString("sex"));
						  my.setM_headimg_url(Object.getString("m_headimg_url"));
						  my.setAttention(Object.getString("AttentionStatus").equals("1"));
						  my.setM_content(Object.getString("m_Introduction"));
						  CacheData.findpersonlist.add(my);
					  }
					  sendMyMessage(15,null);
				   }else{
					   FindPersonByID(findStr,"0");
				   }
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(15,strMsg.toString());
			}
		});
	}
	/**
	 * 搜索用户
	 */
	public void FindPersonByID(final String findStr,String pageNum) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1029");
		str.append("&t="+CacheData.user.getMainUser().getToken());
		str.append("&par="+findStr);
		str.append("&pageindex="+pageNum);
		String appurl = RequestData.getSixRandom()+ new String(Base64.encodeBase64( str.toString().getBytes()));
		finalHttpGet("http://api.service.example/friday/app/" + appurl,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject photoObject = new JSONObject((String) jsonStr);
					String result = photoObject.getString("result");
					if(result.equals("0")){
					  JSONArray photoArray = photoObject.getJSONArray("member");
					  for (int i = 0; i < photoArray.length(); i++) {
						  JSONObject Object = photoArray.getJSONObject(i);
						  My my = new My();
						  my.setM_id(Object.getString("m_id"));
						  my.setM_nickname(Object.getString("m_nickname"));
						  if(Object.has("dr_state"))
	                		   my.setV(Object.getInt("dr_state")==1); 
	                	  if(Object.has("dr_profiles"))
	                		   my.setV_hint(Object.getString("dr_profiles"));
						  my.setM_sex(Object.getString("sex"));
						  my.setM_headimg_url(Object.getString("m_headimg_url"));
						  my.setAttention(Object.getString("AttentionStatus").equals("1"));
						  my.setM_content(Object.getString("m_Introduction"));
						  for(int a=0;a<CacheData.findpersonlist.size();a++)
							  if(CacheData.findpersonlist.get(a).getM_id().equals(my.getM_id())){
								  CacheData.findpersonlist.remove(a);
								  break;
							  }
						  CacheData.findpersonlist.add(0, my);
					  }
					  sendMyMessage(15,null);
					}else sendFailMyMessage(15,result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(15,strMsg.toString());
			}
		});
	}

}
