package com.elsania.friday.requestdata;

import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.objectclass.Findshop;
import com.elsania.friday.objectclass.HuaTi;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.objectclass.Praise;
import com.elsania.friday.objectclass.ShareData;
import com.elsania.friday.objectclass.Shop;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestData {
	
	private static SaveOrGetObjectFromDB db;

	/**
	 * 获取今日最新图片
	 * 
	 * @param photoID
	 * 			图片ID，为"0"时清空并缓存列表
	 * 
	 * */
	public void getTodayNewPhoto(String photoID){
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2009");
		str.append("&var=1");		
		str.append("&t="+CacheData.user.getMainUser().getToken());					
		str.append("&pid="+photoID);					
		String appurl = getSixRandom()+new String(Base64.encodeBase64(str.toString().getBytes()));							
		
		finalHttpGet("http://api.app-server.example/api/app/"+appurl,new AjaxCallBack<Object>() {  
			@SuppressWarnings("rawtypes")
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject photoObject = new JSONObject((String)jsonStr);					
					String result = photoObject.getString("result");
					if(result.equals("0")){
						if(photoID.equals("0")){
							CacheData.todayNewPhotoList.clear();
							db.SaveTodayNewPhoto((String)jsonStr);
						}
						JSONArray photoArray = photoObject.getJSONArray("photo");
						for (int i = 0; i < photoArray.length(); i++) {
							JSONObject Object = photoArray.getJSONObject(i);		
							PhotoInfo photoInfo = new PhotoInfo();
							photoInfo.setP_id(Object.getString("p_id"));
							photoInfo.getUser().setM_id(Object.getString("m_id"));
							photoInfo.setCreattime(Object.getString("creattime"));
							photoInfo.getUser().setM_nickname(Object.getString("m_nickname"));
							if(Object.has("dr_state")){
								photoInfo.getUser().setV(Object.getInt("dr_state")==1);
							}
							if(Object.has("dr_profiles")){
								photoInfo.getUser().setV_hint(Object.getString("dr_profiles"));
							}
							
							photoInfo.getUser().setM_sex(Object.getString("sex"));
							photoInfo.getUser().setAttention(Object.getInt("m_acc")==1);
							photoInfo.getUser().setM_headimg_url(Object.getString("m_headimg_url"));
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
								Praise praise = new Praise();
								praise.setM_id(prainObject.getString("m_id"));
								praise.setM_headimg_url(prainObject.getString("m_headimg_url"));
								photoInfo.getPraiseList().add(praise);
							}
							
							//获取组图列表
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
							
							//获取评论列表
							JSONArray commentArray = Object.getJSONArray("commentlist");
							for (int p = 0; p < commentArray.length(); p++) {
								JSONObject commentObject = commentArray.getJSONObject(p);
								Comment comment = new Comment();
								comment.setP_id(commentObject.getString("pc_id"));
								comment.getUser().setM_id(commentObject.getString("pc_mid"));
								comment.getUser().setM_nickname(commentObject.getString("pc_nickname"));
								comment.getReply_user().setM_id(commentObject.getString("pc_reply_id"));
								comment.getReply_user().setM_nickname(commentObject.getString("pc_reply_nickname"));
								String replayText="";
								if(comment.getReply_user().getM_id()!=null&&!comment.getReply_user().getM_id().isEmpty()&&!comment.getReply_user().getM_id().equals("0")&&!comment.getReply_user().getM_id().equals("null")){
									replayText=replayText+"@"+comment.getReply_user().getM_nickname()+":";
								}
								comment.setC_content(replayText+commentObject.getString("comment"));
								photoInfo.getCommentList().add(comment);
							}							
							
							CacheData.todayNewPhotoList.add(photoInfo);
						}
						
						sendMyMessage(18, null);
					}else{
						sendFailMyMessage(16, result);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(16, null);
			}
		});
	}
	
	/**
	 * 获取相关图片点赞用户列表
	 * 
	 * @param photo_id
	 * 			图片ID
	 * @param pageindex
	 * 			页码，为0时清空列表
	 * 
	 * */
	public void getPhotoPraiseList(String photo_id,final int pageindex){
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=25202");
		str.append("&t="+CacheData.user.getMainUser().getToken());
		str.append("&pid="+photo_id);
		str.append("&pageindex="+pageindex);
		String appurl = getSixRandom()+new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.app-server.example/api/app/"+appurl,new AjaxCallBack<Object>() {  
			@SuppressWarnings("rawtypes")
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject dataObject = new JSONObject((String)jsonStr);
					String result = dataObject.getString("result");
					
					if(pageindex==0){
						CacheData.allPraiseList.clear();
					}
					if(result.equals("0")){
						
						JSONArray praiselist = dataObject.getJSONArray("data");
						for (int b = 0; b < praiselist.length(); b++) {
							JSONObject praiseObject = praiselist.getJSONObject(b);
							Praise praise = new Praise();
							praise.setM_id(praiseObject.getString("m_id"));
							praise.setM_nickname(praiseObject.getString("nickname"));
							if(praiseObject.has("dr_state")){
								praise.setV(praiseObject.getInt("dr_state")==1);
							}
							if(praiseObject.has("dr_profiles")){
								praise.setV_hint(praiseObject.getString("dr_profiles"));
							}
							praise.setM_headimg_url(praiseObject.getString("headimgurl"));
							praise.setNum(praiseObject.getInt("check_num"));
							praise.setV(praiseObject.getInt("dr_state")==1);
							CacheData.allPraiseList.add(praise);
						}
						
						sendMyMessage(125, null);
					}else if(result!=null&&result.equals("20003")){
						sendFailMyMessage(125, result);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(125, strMsg);
			}
		});
	}
	

	/**
	 * 获取分享返回的图集信息
	 * 
	 * @param photo_id
	 * 			图片ID
	 * 
	 * */
	public void GetPhotoInfo(String photo_id){
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=25201");
		str.append("&t="+CacheData.user.getMainUser().getToken());
		str.append("&pid="+photo_id);
		String appurl = getSixRandom()+new String(Base64.encodeBase64(str.toString().getBytes()));
		
		finalHttpGet("http://api.app-server.example/api/app/"+appurl,new AjaxCallBack<Object>() {  	
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject shareObject = new JSONObject((String)jsonStr);					
					String result = shareObject.getString("result");
					if(result.equals("0")){
						JSONObject data = shareObject.getJSONObject("data");
						JSONObject member_info = data.getJSONObject("member_info");
						JSONObject shopinfo = null;
						
						if(!data.getString("shop_id").equals("0")){							
							shopinfo = data.getJSONObject("shopinfo");
						}
						JSONObject event_info = null;
						if(!data.getString("event_id").equals("0")){							
							event_info = data.getJSONObject("event_info");
						}
						
						JSONArray photolist = data.getJSONArray("photolist");
						
						JSONArray praiselist = data.getJSONArray("praiselist");
						ShareData shareData = new ShareData();
						
						//user
						shareData.getUser().setM_id(member_info.getString("m_id"));
						shareData.getUser().setM_headimg_url(member_info.getString("headimgurl"));
						shareData.getUser().setM_nickname(member_info.getString("nickname"));
						shareData.getUser().setM_sex(member_info.getString("sex"));
						shareData.getUser().setM_content(member_info.getString("Signature"));
						shareData.getUser().setAttentionStatus(member_info.getInt("m_acc"));
						shareData.getUser().setAttention(member_info.getInt("m_acc")!=0);
						if(member_info.has("dr_state")){
							shareData.getUser().setV(member_info.getInt("dr_state")==1);
						}
						if(member_info.has("dr_profiles")){
							shareData.getUser().setV_hint(member_info.getString("dr_profiles"));
						}
						
						//photo
						shareData.getPhotoData().setP_id(data.getInt("p_id"));
						shareData.getPhotoData().setM_id(data.getInt("m_id"));
						shareData.getPhotoData().setCity_id(data.getInt("p_cityid"));
						shareData.getPhotoData().setPraisePersonNum(data.getInt("photo_praiseNum"));
						shareData.getPhotoData().setMyPraiseNum(data.getInt("check_num"));
						shareData.getPhotoData().setContent(data.getString("photo_text"));
						shareData.getPhotoData().setLabel_id(data.getInt("map_id"));
						shareData.getPhotoData().setLabel_text(data.getString("map_text"));
						shareData.getPhotoData().setShop_id(data.getInt("shop_id"));
						shareData.getPhotoData().setHuati_id(data.getInt("event_id"));
						shareData.getPhotoData().setTime(data.getString("creattime"));
						shareData.getPhotoData().setComment_num(data.getInt("commentNum"));
						shareData.getPhotoData().setPraise(data.getInt("b_praise")==1);						
						
						//shop
						if(shopinfo!=null){
							shareData.setSignShop(new Shop());
							shareData.getSignShop().setId(shopinfo.getInt("shop_id"));
							shareData.getSignShop().setHeadimg(shopinfo.getString("shop_logo"));
							shareData.getSignShop().setNickName(shopinfo.getString("shop_name"));
							shareData.getSignShop().setSignIn_num(shopinfo.getInt("shop_SignInNum"));
							shareData.getSignShop().setArea_name(shopinfo.getString("shop_areaname"));
						}
						
						//huati
						if(event_info!=null){
							shareData.setSignHuaTi(new HuaTi());
							shareData.getSignHuaTi().setId(data.getInt("event_id"));
							shareData.getSignHuaTi().setTitle(data.getString("event_name"));
							shareData.getSignHuaTi().getUser().setM_nickname(data.getString("event_name"));
							shareData.getSignHuaTi().setPhoto_num(event_info.getInt("photonum"));
							shareData.getSignHuaTi().setPerson_num(event_info.getInt("midnum"));
							
							JSONArray huatiPhotolist = event_info.getJSONArray("imgurl");
							if(huatiPhotolist.length()>0){
								JSONObject hutiPhotoObject = huatiPhotolist.getJSONObject(0);
								shareData.getSignHuaTi().setPhoto1(hutiPhotoObject.getString("img"));
								shareData.getSignHuaTi().setPhoto_num1(hutiPhotoObject.getInt("photo_num"));
								shareData.getSignHuaTi().setPhoto_id1(hutiPhotoObject.getString("photo_id"));
							}
							if(huatiPhotolist.length()>1){
								JSONObject hutiPhotoObject = huatiPhotolist.getJSONObject(1);
								shareData.getSignHuaTi().setPhoto2(hutiPhotoObject.getString("img"));
								shareData.getSignHuaTi().setPhoto_num2(hutiPhotoObject.getInt("photo_num"));
								shareData.getSignHuaTi().setPhoto_id2(hutiPhotoObject.getString("photo_id"));
							}
							if(huatiPhotolist.length()>2){
								JSONObject hutiPhotoObject = huatiPhotolist.getJSONObject(2);
								shareData.getSignHuaTi().setPhoto3(hutiPhotoObject.getString("img"));
								shareData.getSignHuaTi().setPhoto_num3(hutiPhotoObject.getInt("photo_num"));
								shareData.getSignHuaTi().setPhoto_id3(hutiPhotoObject.getString("photo_id"));
							}
						}
						
						
						for (int i = 0; i < photolist.length(); i++) {
							JSONObject photoObject = photolist.getJSONObject(i);
							Photo photo = new Photo();
							photo.setP_id(photoObject.getString("imgid"));
							photo.setPhoto_smurl(photoObject.getString("photourl_420"));
							photo.setPhoto_bgurl(photoObject.getString("photourl_1280"));
							photo.setPhoto_url(photoObject.getString("photourl"));
							
							shareData.getPhotoList().add(photo);
						}
						
						for (int b = 0; b < praiselist.length(); b++) {
							JSONObject praiseObject = praiselist.getJSONObject(b);
							Praise praise = new Praise();
							praise.setM_id(praiseObject.getString("m_id"));
							praise.setM_nickname(praiseObject.getString("nickname"));
							if(praiseObject.has("dr_state")){
								praise.setV(praiseObject.getInt("dr_state")==1);
							}
							if(praiseObject.has("dr_profiles")){
								praise.setV_hint(praiseObject.getString("dr_profiles"));
							}
							praise.setM_headimg_url(praiseObject.getString("headimgurl"));
							praise.setNum(praiseObject.getInt("check_num"));
							praise.setV(praiseObject.getInt("dr_state")==1);
							shareData.getPraiseList().add(praise);
						}
						
						CacheData.shareData = shareData;

						sendMyMessage(17, null);
					}else if(result!=null&&result.equals("20003")){
						sendFailMyMessage(17, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(17, strMsg);
			}
		});
	}


	/**
	 * 获取分享图片的评论列表
	 * 
	 * @param photo_id
	 * 			图片id
	 * 
	 * @param comment_id
	 * 			评论id
	 * 
	 * */
	public void getCommentList(String photo_id,String comment_id){		
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2017");
		str.append("&var=1");
		str.append("&t="+CacheData.user.getMainUser().getToken());
		str.append("&pid="+photo_id);
		str.append("&cmid="+comment_id);		
		String appurl = getSixRandom()+new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("http://api.app-server.example/api/app/"+appurl,new AjaxCallBack<Object>() {  
			@SuppressWarnings("rawtypes")
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject commentObject = new JSONObject((String)jsonStr);
					String result = commentObject.getString("result");
					
					if(result.equals("0")){
						JSONArray commentArray = commentObject.getJSONArray("commentlist");
						for (int f = 0; f < commentArray.length(); f++) {
							JSONObject object = commentArray.getJSONObject(f);
							Comment comment = new Comment();
							if(object.has("dr_state")){
								comment.getUser().setV(object.getInt("dr_state")==1);
							}
							if(object.has("dr_profiles")){
								comment.getUser().setV_hint(object.getString("dr_profiles"));
							}
							comment.setC_datetime(object.getString("pc_creattime"));
							comment.getUser().setAttention(object.getInt("AttentionStatus")!=0);
							comment.setP_id(object.getString("pc_id"));
							comment.getUser().setM_headimg_url(object.getString("pc_headimgurl"));
							comment.getUser().setM_id(object.getString("pc_mid"));
							comment.getUser().setM_nickname(object.getString("pc_nickname"));
							comment.getReply_user().setM_id(object.getString("pc_reply_id"));
							comment.getReply_user().setM_nickname(object.getString("pc_reply_nickname"));
							String replayText="";
							if(comment.getReply_user().getM_id()!=null&&!comment.getReply_user().getM_id().isEmpty()&&!comment.getReply_user().getM_id().equals("0")&&!comment.getReply_user().getM_id().equals("null")){
								replayText=replayText+"@"+comment.getReply_user().getM_nickname()+":";
							}
							comment.setC_content(replayText+object.getString("comment"));
							
							CacheData.shareData.getCommentList().add(comment);
						}
						
						sendMyMessage(93, result);
					}else if(result!=null&&result.equals("20003")){
						sendFailMyMessage(93, result);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					sendFailMyMessage(93, "");
				}
			}	

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(17, strMsg);
				sendFailMyMessage(93, strMsg);
			}
		});
	}


	/**
	 * 
	 * 	获取我赞过的
	 * 
	 * @param pageNum
	 * 			页码，为0时清空列表
	 * 
	 * */
	public void getMyPraiseFindShop(final int pageNum){		
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=5001");
		str.append("&t="+CacheData.user.getMainUser().getToken());
		str.append("&pageindex="+pageNum);
		String appurl = getSixRandom()+new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("http://api.app-server.example/api/app/"+appurl,new AjaxCallBack<Object>() {  
			@SuppressWarnings("rawtypes")
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject jsonObject = new JSONObject((String)jsonStr);
					String result = jsonObject.getString("result");
					if(!result.equals("0")){						
						sendFailMyMessage(19, result);
					}else{
						if(pageNum==0){
							CacheData.myPraiseFindshopList.clear();
						}
						JSONArray findshopArray = jsonObject.getJSONArray("specialcolumn");
						for (int i = 0; i < findshopArray.length(); i++) {
							JSONObject Object = findshopArray.getJSONObject(i);
							Findshop findshop = new Findshop();
							findshop.setC_id(Object.getString("spc_id"));
							findshop.setC_title(Object.getString("title"));
							findshop.setC_title_f(Object.getString("title_f"));
							findshop.setC_imgurl(Object.getString("head_img"));
							findshop.setS_id(Object.getString("shop_id"));
							findshop.setS_name(Object.getString("shop_name"));
							findshop.setS_headimg_url(Object.getString("shop_logo"));
							findshop.setS_address(Object.getString("area_name"));
							findshop.setS_position_x(Object.getString("baidu_point_x"));
							findshop.setS_position_y(Object.getString("baidu_point_y"));
							findshop.setS_signin_num(Object.getString("SignInNum"));
							
							findshop.getUser().setM_id(Object.getString("m_id"));
							findshop.getUser().setM_nickname(Object.getString("m_nickname"));
							findshop.getUser().setM_headimg_url(Object.getString("m_headimgurl"));
							if(Object.has("dr_state")){
								findshop.getUser().setV(Object.getInt("dr_state")==1);
							}
							if(Object.has("dr_profiles")){
								findshop.getUser().setV_hint(Object.getString("dr_profiles"));
							}
							
							CacheData.myPraiseFindshopList.add(findshop);
						}						
						sendMyMessage(19, null);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(19, strMsg);
			}
		});
		
	}

}
