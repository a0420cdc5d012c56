package com.elsania.friday.requestdata;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.objectclass.Findshop;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.objectclass.Praise;
import com.elsania.friday.objectclass.Shop;
import com.elsania.friday.objectclass.TempObject;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestData {

	private static SaveOrGetObjectFromDB db;

	/**
	 * 获取我赞过的照片
	 */
	public void getMyPraisePhoto(final int pageNum) {
		// 对应: 2005
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2005");
		str.append("&t=" + CacheData.user.getMainUser().getToken());  // 用户授权token
		str.append("&pageindex=" + pageNum);  // 页码
		String appurl = getSixRandom()
		        + new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.shopapp.example/friday/app/" + appurl, new AjaxCallBack<Object>() {
			
			public void onSuccess(Object photoStr) {
				try {
					JSONObject photoObject = new JSONObject((String) photoStr);
					String result = photoObject.getString("result");
					if (result.equals("0")) {
						if (pageNum == 0) {
							CacheData.myPraisePhotoList.clear();
						}
						JSONArray photoArray = photoObject.getJSONArray("photo");
						for (int i = 0; i < photoArray.length(); i++) {
							JSONObject Object = photoArray.getJSONObject(i);
							PhotoInfo photoInfo = new PhotoInfo();
							photoInfo.setP_id(Object.getString("p_id"));
							photoInfo.getUser().setM_id(Object.getString("m_id"));
							photoInfo.getUser().setM_nickname(Object.getString("m_nickname"));
							photoInfo.getUser().setM_headimg_url(Object.getString("m_headimg_url"));
							photoInfo.getUser().setM_sex(Object.getString("sex"));
							if (Object.has("dr_state")) {
								photoInfo.getUser().setV((Object.getInt("dr_state") == 1));
							}
							if (Object.has("dr_profiles")) {
								photoInfo.getUser().setV_hint(Object.getString("dr_profiles"));
							}
							photoInfo.setPhoto_url(Object.getString("photo_url"));
							photoInfo.setPhoto_num(Object.getInt("imgNum"));
							CacheData.myPraisePhotoList.add(photoInfo);
						}
						sendMyMessage(20, null);
					} else {
						if (pageNum == 0 && result != null && result.equals("20003")) {
							CacheData.myPraisePhotoList.clear();
						}
						sendFailMyMessage(20, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// 网络或者其他结果
				sendFailMyMessage(20, strMsg);
			}
		});
	}

	/**
	 * 获取商家详细资料
	 */
	public void getShopInfo(final int shop_id) {
		// 对应: 7005
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=7005");
		str.append("&t=" + CacheData.user.getMainUser().getToken());  // 用户授权token
		str.append("&shop_id=" + shop_id);  //商家ID
		String appurl = getSixRandom()
		        + new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.shopapp.example/friday/app/" + appurl, new AjaxCallBack<Object>() {




				public void onSuccess(Object shopStr) {
				CacheData.shop = new Shop();
				try {
					JSONObject shopObject = new JSONObject((String) shopStr);
					String result = shopObject.getString("result");
					if (result.equals("0")) {
						JSONArray shopArray = shopObject.getJSONArray("shop");
						JSONObject Object = shopArray.getJSONObject(0);
						CacheData.shop.setId(Object.getInt("shop_id"));
						CacheData.shop.setNickName(Object.getString("shop_name"));
						CacheData.shop.setPosition(Object.getString("shop_add"));
						CacheData.shop.setSignIn_num(Object.getInt("shop_SignInNum"));
						CacheData.shop.setBgimg(Object.getString("shop_base_imgurl"));
						CacheData.shop.setHeadimg(Object.getString("shop_img_logo"));
						CacheData.shop.setBossheadimg(Object.getString("shop_boss_headimg"));
						CacheData.shop.setBossId(Object.getString("shop_boss_id"));
						CacheData.shop.setBossNickName(Object.getString("shop_boss_nickname"));
						CacheData.shop.setBossName(Object.getString("shop_boss_name"));
						CacheData.shop.setBossintroduction(Object.getString("shop_boss_story_title"));
						CacheData.shop.setInterview(Object.getString("shop_boss_story"));
						CacheData.shop.setLongitude(Object.getString("shop_baidu_point_x"));
						CacheData.shop.setLatitude(Object.getString("shop_baidu_point_y"));
						CacheData.shop.setCreateTime(Object.getString("shop_open_time"));
						CacheData.shop.setTel(Object.getString("shop_s_tel"));
						CacheData.shop.setPrice(Object.getString("shop_price"));
						CacheData.shop.setWIFI_password(Object.getString("shop_wifi_password"));
						CacheData.shop.setBusinessTime_start(Object.getString("shop_business_time_Work"));
						CacheData.shop.setBusinessTime_end(Object.getString("shop_business_time_Weekend"));
						CacheData.shop.setLabellist(Object.getString("shop_feature").split(","));
						CacheData.shop.setWantto_num(Object.getInt("shop_wantgo"));
						CacheData.shop.setWantTo(Object.getString("shop_b_acc").equals("1"));
						CacheData.shop.setArea_name(Object.getString("shop_area_name"));
						CacheData.shop.setCity_id(Object.getInt("shop_cityid"));
						JSONArray rankingArray = Object.getJSONArray("specialcolumn");
						for (int i = 0; i < rankingArray.length(); i++) {
							JSONObject Object2 = rankingArray.getJSONObject(i);
							Findshop findShop = new Findshop();
							findShop.setC_id(Object2.getString("spcid"));
							findShop.setC_title(Object2.getString("spc_title"));
							findShop.setC_title_f(Object2.getString("spc_title_f"));
							findShop.setC_imgurl(Object2.getString("spc_head_img"));
							findShop.getUser().setM_id(Object2.getString("m_id"));
							findShop.getUser().setM_nickname(Object2.getString("m_nickname"));
							findShop.getUser().setM_headimg_url(Object2.getString("m_headimgurl"));
							CacheData.shop.getFindshoplist().add(findShop);
						}
						
						sendMyMessage(27, shop_id);
					} else {
						sendFailMyMessage(27, shop_id);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// 网络或者其他结果
				sendFailMyMessage(27, strMsg);
			}
		});
	}

	/**
	 * 获取商家照片
	 */
	public void getShopPhoto(final String pageNum, final int shop_id) {
		String str = "v=1&m=2011&var=1" 
		        + "&t=" + CacheData.user.getMainUser().getToken()
		        + "&shop_id=" + shop_id
		        + "&pageindex=" + pageNum;

		String appurl = getSixRandom()
		        + new String(Base64.encodeBase64(str.getBytes()));
		finalHttpGet("http://api.shopapp.example/friday/app/" + appurl, new AjaxCallBack<Object>() {




			public void onSuccess(Object photoStr) {
				try {
					JSONObject photo1Object = new JSONObject((String) photoStr);
					String result = photo1Object.getString("result");
					if (pageNum.equals("0")) {
						CacheData.shopPhotoList.clear();
					}
					if (result.equals("0")) {
						JSONArray photoArray = photo1Object.getJSONArray("photo");
						for (int i = 0; i < photoArray.length(); i++) {
							JSONObject Object = photoArray.getJSONObject(i);
							PhotoInfo photoInfo = new PhotoInfo();
							photoInfo.setP_id(Object.getString("p_id"));
							photoInfo.getUser().setM_id(Object.getString("m_id"));
							photoInfo.setCreattime(Object.getString("creattime"));
							photoInfo.getUser().setM_nickname(Object.getString("m_nickname"));
							if (Object.has("dr_state")) {
								photoInfo.getUser().setV((Object.getInt("dr_state") == 1));
							}
							if (Object.has("dr_profiles")) {
								photoInfo.getUser().setV_hint(Object.getString("dr_profiles"));
							}
							photoInfo.getUser().setM_sex(Object.getString("sex"));
							photoInfo.getUser().setM_headimg_url(Object.getString("m_headimg_url"));
							photoInfo.setPhoto_url(Object.getString("photo_url"));
							photoInfo.setPhoto_text(Object.getString("photo_text"));
							photoInfo.setPraise(!Object.getString("b_praise").equals("0"));
							photoInfo.setPhoto_praiseNum(Object.getInt("photo_praiseNum"));
							photoInfo.setP_dzdp_id(Object.getString("dz_id"));
							photoInfo.setP_p_id(Object.getString("map_id"));
							photoInfo.setP_shop_id(Object.getInt("shop_id"));
							photoInfo.setP_labelText(Object.getString("map_text"));
							photoInfo.getUser().setAttention(Object.getString("m_acc").equals("1"));
							photoInfo.setEventid(Object.getInt("event_id"));
							photoInfo.setEvent_name(Object.getString("event_name"));
							photoInfo.getUser().setM_content(Object.getString("Signature"));
							photoInfo.setCity_id(Object.getString("p_cityid"));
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
							JSONArray praisegArray = Object.getJSONArray("Photo_Praise");
							for (int b = 0; b < praisegArray.length(); b++) {
								JSONObject prainObject = praisegArray.getJSONObject(b);
								Praise praise = new Praise();
								praise.setM_id(prainObject.getString("m_id"));
								praise.setM_headimg_url(prainObject.getString("m_headimg_url"));
								photoInfo.getPraiseList().add(praise);
							}
							JSONArray photolist = Object.getJSONArray("photolist");
							for (int t = 0; t < photolist.length(); t++) {
								JSONObject photoObject = photolist.getJSONObject(t);
								Photo photo = new Photo();
								photo.setP_id(photoObject.getString("imgid"));
								photo.setPhoto_url(photoObject.getString("photourl"));
								photo.setPhoto_smurl(photoObject.getString("photourl_420"));
								photo.setPhoto_bgurl(photoObject.getString("photourl_1280"));
								photoInfo.getPhotoList().add(photo);
							}
							JSONArray commentArray = Object.getJSONArray("commentlist");
							for (int p = 0; p < commentArray.length(); p++) {
								JSONObject commentObject = commentArray.getJSONObject(p);
								Comment comment = new Comment();
								comment.setP_id(commentObject.getString("pc_id"));
								comment.getUser().setM_id(commentObject.getString("pc_mid"));
								comment.getUser().setM_nickname(
								        commentObject.getString("pc_nickname"));
								comment.getReply_user().setM_id(
								        commentObject.getString("pc_reply_id"));
								comment.getReply_user().setM_nickname(
								        commentObject.getString("pc_reply_nickname"));
								// 添加回复对象
								String replayText = "";
								if (comment.getReply_user().getM_id() != null
								        && !comment.getReply_user().getM_id().isEmpty()
								        && !comment.getReply_user().getM_id().equals("0")
								        && !comment.getReply_user().getM_id().equals("null")) {
									replayText = "@" + comment.getReply_user().getM_nickname() + ":";
								}

								comment.setC_content(replayText + commentObject.getString("comment"));
								photoInfo.getCommentList().add(comment);
							}
							
							CacheData.shopPhotoList.add(photoInfo);
						}
						sendMyMessage(26, null);
					} else if (result != null && result.equals("20003")) {
						sendFailMyMessage(26, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// 网络或者其他结果
				sendFailMyMessage(26, strMsg);
			}

		});
	}

	/**
	 * 想去或取消想去某家店
	 */
	public void doWantDo(final boolean isWantDo, final int shop_id) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=7003");
		str.append("&t=" + CacheData.user.getMainUser().getToken());  // 用户授权token
		str.append("&shop_id=" + shop_id);  //商家ID
		str.append("&act=" + (isWantDo ? 1 : 0));  //操作 1 想去，0 取消
		str.append("&type=1");
		String appurl = getSixRandom()
		        + new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.shopapp.example/friday/app/" + appurl, new AjaxCallBack<Object>() {


			public void onSuccess(Object jsonStr) {
				try {
					JSONObject jsonObject = new JSONObject((String) jsonStr);
					String result = jsonObject.getString("result");
					if (result.equals("0")) {
						CacheData.shop.setWantTo(isWantDo);
						int i = isWantDo ? CacheData.shop.getWantto_num() + 1 : CacheData.shop
						        .getWantto_num() - 1;
						CacheData.shop.setWantto_num(i);
						
						sendMyMessage(28, isWantDo);
					} else {
						sendFailMyMessage(28, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// 网络或者其他结果
				sendFailMyMessage(28, strMsg);
			}
		});

	}



	/**
	 * 获取发现商家和排行榜分类
	 */
	public void getFindshopOrRankingMenu() {
		// 对应: 4005
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=4005");
		String appurl = getSixRandom()
		        + new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.shopapp.example/friday/app/" + appurl, new AjaxCallBack<Object>() {



			public void onSuccess(Object findshopStr) {
				try {
					JSONObject findshopObject = new JSONObject((String) findshopStr);
					String result = findshopObject.getString("result");
					if (result.equals("0")) {
						CacheData.findshopMenuList.clear();
						JSONArray findshopArray = findshopObject.getJSONArray("specialcolumn");
						//第一个为 全部
						TempObject allobject = new TempObject();
						allobject.setId("0");
						allobject.setText("全部");
						CacheData.findshopMenuList.add(allobject);
						for (int i = 0; i < findshopArray.length(); i++) {
							JSONObject Object = findshopArray.getJSONObject(i);
							TempObject tempObject = new TempObject();
							tempObject.setId(Object.getString("id"));
							tempObject.setText(Object.getString("text"));
							CacheData.findshopMenuList.add(tempObject);
						}
						
						sendMyMessage(30, result);
					} else {
						sendFailMyMessage(30, "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// 网络或者其他结果
				sendFailMyMessage(30, "");
			}
		});
	}

	/**
	 * 获取话题类型
	 */
	public void getHuatiType() {
		// 对应: 21310
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=21310");
		String appurl = getSixRandom()
		        + new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.shopapp.example/friday/app/" + appurl, new AjaxCallBack<Object>() {




			public void onSuccess(Object huatiStr) {
				try {
					JSONObject huatiObject = new JSONObject((String) huatiStr);
					String result = huatiObject.getString("result");
					if (result.equals("0")) {
						db.saveHutTiType((String) huatiStr);
						
						JSONArray findshopArray = huatiObject.getJSONArray("event_class");
						CacheData.huatiTypeList.clear();
						for (int i = 0; i < findshopArray.length(); i++) {
							JSONObject Object = findshopArray.getJSONObject(i);
							TempObject tempObject = new TempObject();
							tempObject.setId(Object.getString("id"));
							tempObject.setText(Object.getString("event_class_name"));
							tempObject.setImg_url(Object.getString("show_img"));
							CacheData.huatiTypeList.add(tempObject);
						}
						sendMyMessage(103, result);
					} else {
						sendFailMyMessage(103, "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// 网络或者其他结果
				sendFailMyMessage(103, "");
			}
		});
	}

	/**
	 * 我想去的店铺列表
	 */
	public void getWantToShopList(final int page_index) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=7008");
		str.append("&t=" + getToken());  // 用户授权token
		str.append("&pageindex=" + page_index);  //显示第几页的想去店铺
		String appurl = getSixRandom()
		        + new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.shopapp.example/friday/app/" + appurl, new AjaxCallBack<Object>() {
			
			public void onSuccess(Object wantshostStr) {
				try {
					JSONObject wantshostObject = new JSONObject((String) wantshostStr);
					String result = wantshostObject.getString("result");
					if (result.equals("0")) {
						JSONArray shopArray = wantshostObject.getJSONArray("shop");
						if (page_index == 0) {
							CacheData.wanttoShopList.clear();
						}
						for (int i = 0; i < shopArray.length(); i++) {
							JSONObject shopObject = shopArray.getJSONObject(i);
							Shop shop = new Shop();
							shop.setId(shopObject.getInt("shop_id"));
							shop.setHeadimg(shopObject.getString("shop_logo"));
							shop.setNickName(shopObject.getString("shop_name"));
							shop.setArea_name(shopObject.getString("area_name"));
							shop.setWantto_num(shopObject.getInt("wantgoNum"));
							shop.setSignIn_num(shopObject.getInt("shop_sigNum"));
							CacheData.wanttoShopList.add(shop);
						}
						
						sendMyMessage(91, null);
					} else {
						sendFailMyMessage(91,
						        wantshostObject.getString("result"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// 网络或者其他结果
				sendFailMyMessage(91, strMsg);
			}
		});
	}
}
