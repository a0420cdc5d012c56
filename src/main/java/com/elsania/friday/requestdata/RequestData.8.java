package com.elsania.friday.requestdata;

import com.elsania.friday.MyApplication;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.objectclass.DianpingShop;
import com.elsania.friday.objectclass.FindshopInfo;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.objectclass.Praise;
import com.elsania.friday.objectclass.Shop;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//网络请求类
public class RequestData {

	private FinalHttp finalHttp;
	
	
	private static SaveOrGetObjectFromDB db;

	/**
	 * 获取我的关注用户
	 * 
	 * @param pageIndex
	 *            页码
	 */
	public void getMyAttentionPerson(final int pageIndex) {
		StringBuffer query = new StringBuffer();
		query.append("v=1&m=1015");
		query.append("&t=" + getToken());
		query.append("&pageindex=" + pageIndex);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(query.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							String status = jsonObject.getString("result");
							if (status.equals("0")) {
								if (pageIndex == 0) {
									CacheData.myAttentionUserList.clear();
								}
								JSONArray objectArray = jsonObject
										.getJSONArray("member");
								for (int i = 0; i < objectArray.length(); i++) {
									JSONObject Object = objectArray
											.getJSONObject(i);
									My my = new My();
									my.setM_id(Object.getString("m_id"));
									my.setM_nickname(Object
											.getString("m_nickname"));
									
									if (Object.has("dr_state")) {
										my.setV(Object.getInt("dr_state") == 1);
									}
									if (Object.has("dr_profiles")) {
										my.setV_hint(Object.getString("dr_profiles"));
									}
												
									
									my.setM_headimg_url(Object
											.getString("m_headimg_url"));
									my.setM_sex(Object.getString("m_sex"));
									String AttentionStatus = Object
											.getString("AttentionStatus");
									switch (AttentionStatus) {
									case "0":
										my.setAttention(false);
										break;
									case "1":
										my.setAttention(true);
										break;
									case "2":
										my.setAttention(true);
										my.setAttentionMe(true);
										break;
									default:
										break;
									}
									my.setM_content(Object
											.getString("m_Introduction"));
									CacheData.myAttentionUserList.add(my);
								}
								sendMyMessage(54, status);
							} else {
								if (pageIndex == 0) {
									CacheData.myAttentionUserList.clear();
								}
								sendFailMyMessage(54, status);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(54, strMsg);
					}

				});
	}

	/**
	 * 发布本地圈图片
	 * 
	 * @param jsonParams 本地地数据JSON格式字符串
	 */
	public void sendMorePhoto(String jsonParams) {
		StringBuffer query = new StringBuffer();
		query.append("v=1&m=2016");
		query.append("&t=" + getToken());
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(query.toString().getBytes()));
		AjaxParams params = new AjaxParams();
		params.put("data", jsonParams);
		finalHttp.post("http://api.appserver.example/friday/app/" + appurl, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							String status = jsonObject.getString("result");
							if (status.equals("0")) {
								String id = jsonObject.getString("photo_id");
								CacheData.selectPhotoMap.clear();
								CacheData.selectPhotoList.clear();
								CacheData.sendPhotoInfo = null;
								CacheData.loadimage.getImageCache().clear();
								MyApplication.sendPhoto.clear();
								sendMyMessage(50, id);
							} else {
								sendFailMyMessage(50, status);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}
	
	/**
	 * 获取发现商铺详情
	 * 
	 * @param findshop_id
	 *            发现商铺ID
	 */
	public void getFindShopDetailList(final String findshop_id) {
		StringBuffer query = new StringBuffer();
		query.append("v=1&m=5005");
		query.append("&t=" + getToken());
		query.append("&id=" + findshop_id);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(query.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							String status = jsonObject.getString("result");
							if (status.equals("0")) {
								
								db.SaveFindshopDetail(findshop_id,(String) jsonStr);
								
								CacheData.findshopInfo = null;
								CacheData.findshopInfo = new FindshopInfo();

								CacheData.findshopInfo
								.setPraise(jsonObject.getInt("b_Paise") != 0);


								JSONArray praiseArray = jsonObject
										.getJSONArray("arrPraise");
								CacheData.findshopInfo.getPraiseList().clear();
								for (int b = 0; b < praiseArray.length(); b++) {
									JSONObject prainObject = praiseArray
											.getJSONObject(b);
									Praise praise = new Praise();
									praise.setM_id(prainObject
											.getString("m_id"));
									praise.setM_headimg_url(prainObject
											.getString("pr_headimgurl"));
									CacheData.findshopInfo.getPraiseList().add(
											praise);
								}
								JSONObject mainObject = new JSONObject(jsonObject.getString("main"));

								CacheData.findshopInfo.getShop().setHeadimg(mainObject.getString("s_img_logo"));;
								CacheData.findshopInfo.getShop().setLatitude(mainObject.getString("baidu_y"));
								CacheData.findshopInfo.getShop().setLongitude(mainObject.getString("baidu_x"));
								CacheData.findshopInfo.getShop().setRemark(
										mainObject.getString("remark"));

								CacheData.findshopInfo.getShop().setSignIn_num(
										mainObject.getInt("SignInNum"));
								CacheData.findshopInfo.getShop().setInterview(
										mainObject.getString("boss_story"));
								CacheData.findshopInfo.getShop().setBusinessTime_start(
								mainObject.getString("business_time_Weekend"));
								CacheData.findshopInfo.getShop().setBusinessTime_end(
								mainObject.getString("business_time_Weekend"));
								CacheData.findshopInfo.getShop().setCreateTime(
								mainObject.getString("open_time"));
								CacheData.findshopInfo.getShop().setNickName(
								mainObject.getString("s_name"));
								CacheData.findshopInfo.getShop().setArea_name(
										mainObject.getString("area_name"));
								
								CacheData.findshopInfo.getShop().setBgimg(
										mainObject.getString("base_imgurl"));
								
								CacheData.findshopInfo.getShop().setBossheadimg(
										mainObject.getString("boss_headimgurl"));
								
								String labels = mainObject.getString("feature");
								String[] labellist = labels.split(",");
								CacheData.findshopInfo.getShop().setLabellist(labellist);
								
								CacheData.findshopInfo.getShop().setBossId(mainObject.getString("boss_id"));
								
								CacheData.findshopInfo.getShop().setId(mainObject.getInt("shop_id"));
								
								CacheData.findshopInfo.getShop().setBossintroduction(mainObject.getString("boss_story_title"));
								
								CacheData.findshopInfo.getShop().setWIFI_password(mainObject.getString("wifi_account"));
								
								CacheData.findshopInfo.getShop().setPrice(mainObject.getString("price"));
								
								CacheData.findshopInfo.getShop().setBossNickName(mainObject.getString("boss_nickname"));
								
								CacheData.findshopInfo.getShop().setPosition(mainObject.getString("s_add"));
								
								CacheData.findshopInfo.getShop().setBossName(mainObject.getString("boss_name"));
								
								CacheData.findshopInfo.getShop().setTel(mainObject.getString("s_tel"));
								
								CacheData.findshopInfo.getShop().setWantTo(mainObject.getInt("shop_b_acc")==1);
								
							

								CacheData.findshopInfo.getUser().setM_id(
										mainObject.getString("author_id"));

								CacheData.findshopInfo.getUser().setM_headimg_url(
										mainObject.getString("headimgurl"));
								CacheData.findshopInfo.getUser().setM_nickname(
										mainObject.getString("nickname"));	
								
								if (mainObject.has("dr_state")) {
									CacheData.findshopInfo.getUser().setV(mainObject.getInt("dr_state") == 1);
								}
								if (mainObject.has("dr_profiles")) {
									CacheData.findshopInfo.getUser().setV_hint(mainObject.getString("dr_profiles"));
								}
								
								CacheData.findshopInfo
										.setC_id(mainObject.getString("objid"));
								CacheData.findshopInfo.setC_title(mainObject
										.getString("title1"));
								CacheData.findshopInfo.setC_title_f(mainObject
										.getString("title2"));
								CacheData.findshopInfo
										.setC_imgurl(mainObject.getString("head_img"));
								CacheData.findshopInfo
										.setFindshop_text(mainObject.getString("text"));

								CacheData.findshopInfo.setPraisenum(mainObject
										.getInt("praisenum"));

								CacheData.findshopInfo
										.setSub_description(mainObject
												.getString("sub_description"));
								CacheData.findshopInfo
								.setArticleliset(mainObject
										.getString("text")
										.replace("<br/>", "\n")
										.replace("<img ", "\n")
										.replace("/>", "\n")
										.replace("\\n", "\n").split("\n"));
								sendMyMessage(63, status);
							} else {
							
								sendFailMyMessage(63, status);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(63, strMsg);
					}

				});
	}
	
	
	/**
	 * 获取点评商铺
	 * 
	 * @param indexPage
	 *            页码
	 * @param findText
	 *            关键字
	 * @param city_id
	 *            城市ID
	 */
	public void getShopListByPostion(final int indexPage,
			final String findText, String city_id) {

		StringBuffer query = new StringBuffer();
		query.append("v=1&m=7004");
		query.append("&sname="
				+ new String(Base64.encodeBase64(findText.toString().getBytes())));
		query.append("&pageindex=" + indexPage);
		query.append("&t=" + getToken());
		query.append("&cityid=" + city_id);
		if (CacheData.user.getMainUser().getLocData() == null) {
			query.append("&x=" + 0);
			query.append("&y=" + 0);
		} else {
			query.append("&x="
					+ CacheData.user.getMainUser().getLocData().longitude);
			query.append("&y="
					+ CacheData.user.getMainUser().getLocData().latitude);
		}

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(query.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);

							if (indexPage == 0) {
								CacheData.dianpingShopList.clear();
							}

							String status = jsonObject.getString("result");
							if (status.equals("0")) {

								JSONArray objectArray = jsonObject
										.getJSONArray("shop");
								for (int i = 0; i < objectArray.length(); i++) {
									JSONObject Object = objectArray
											.getJSONObject(i);
									DianpingShop shop = new DianpingShop();
									shop.setBusiness_id(Object.getInt("shop_id"));
									shop.setName(Object.getString("shop_name"));
									shop.setAddress(Object.getString("s_add"));
									shop.setDistance(Object.getInt("juli"));
									shop.setArea_name(Object.getString("area_name"));
									CacheData.dianpingShopList.add(shop);
								}

								sendMyMessage(53, status);
							} else {
								sendFailMyMessage(53, status);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(53, strMsg);
					}

				});
	}
	

	/**
	 * 获取发现商铺关键字
	 * 
	 * @param city_id
	 *            城市ID
	 */
	public void getFindShopKeyword(String city_id) {

		StringBuffer query = new StringBuffer();
		query.append("v=1&m=7007");
		query.append("&cityid=" + city_id);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(query.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							String status = jsonObject.getString("result");
							if (status.equals("0")) {
								CacheData.findshopKeyword = jsonObject
										.getString("keywordlist").split(",");
								sendMyMessage(84, status);
							} else {

								sendFailMyMessage(84, status);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(83, strMsg);
					}

				});
	}
	
	/**
	 * 根据关键字获取点评商铺
	 * 
	 * @param indexPage
	 *            页码
	 * @param findText
	 *            关键字
	 */
	public void getShopListByKeyword(final int indexPage,
			final String findText) {

		StringBuffer query = new StringBuffer();
		query.append("v=1&m=7006");
		query.append("&sname="
				+ new String(Base64.encodeBase64(findText.toString().getBytes())));
		query.append("&pageindex=" + indexPage);
		query.append("&t=" + getToken());
		if (CacheData.user.getMainUser().getLocData() == null) {
			query.append("&x=" + 0);
			query.append("&y=" + 0);
		} else {
			query.append("&x="
					+ CacheData.user.getMainUser().getLocData().longitude);
			query.append("&y="
					+ CacheData.user.getMainUser().getLocData().latitude);
		}

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(query.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);

							if (indexPage == 0) {
								CacheData.findShopResultList.clear();
							}

							String status = jsonObject.getString("result");
							if (status.equals("0")) {

								if (indexPage == 0) {// 更新搜索历史
									addHistoryKeywordToList(findText);
								}

								JSONArray objectArray = jsonObject
										.getJSONArray("shop");
								for (int i = 0; i < objectArray.length(); i++) {
									JSONObject Object = objectArray
											.getJSONObject(i);
									Shop shop = new Shop();
									
									shop.setId(
											Object.getInt("shop_id"));
									
									shop.setHeadimg(
											Object.getString("s_img_logo"));
									shop.setNickName(
											Object.getString("shop_name"));
									shop.setArea_name(
											Object.getString("area_name"));
									shop.setWantto_num(
											Object.getInt("wantgoNum"));
									shop.setSignIn_num(
											Object.getInt("SignInNum"));
									CacheData.findShopResultList.add(shop);
								}

								sendMyMessage(83, status);
							} else {
								sendFailMyMessage(83, status);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(83, strMsg);
					}

				});
	}
	

	 /**
     * 删除某一条通知
     * @param notice_id 通知ID
     */
    public void doDeleteNotice(String notice_id) {
            StringBuffer query = new StringBuffer();
            query.append("v=1&m=1102");
            query.append("&t=" + getToken());
            query.append("&ncid=" + notice_id);
            String appurl = getSixRandom()
                            + new String(Base64.encodeBase64(query.toString().getBytes()));
            finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
                            new AjaxCallBack<Object>() {

                                    @Override
                                    public void onSuccess(Object jsonStr) {
                                    		String status = "1";
                                            try {
                                                    JSONObject jsonObject = new JSONObject(
                                                                    (String) jsonStr);
                                                    status = jsonObject.getString("result");
                                                    if (!status.equals("0")) {
                                                            sendFailMyMessage(46, status);
                                                            return;
                                                    }
                                            } catch (JSONException e) {
                                                    e.printStackTrace();
                                            }
                                            sendMyMessage(46, status);
                                    }

                                    @Override
                                    public void onFailure(Throwable t, int errorNo,
                                                    String strMsg) {
                                            super.onFailure(t, errorNo, strMsg);
                                    }

                            });
    }

    /**
     * 删除全部消息
     */
    public void doDeleteAllNotice() {
            StringBuffer query = new StringBuffer();
            query.append("v=1&m=1104");
            query.append("&t=" + getToken());
            String appurl = getSixRandom()
                            + new String(Base64.encodeBase64(query.toString().getBytes()));
            finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
                            new AjaxCallBack<Object>() {

                                    @Override
                                    public void onSuccess(Object jsonStr) {
                                            try {
                                                    JSONObject jsonObject = new JSONObject(
                                                                    (String) jsonStr);
                                                    String status = jsonObject.getString("result");
                                                    if (status.equals("0")) {
                                                            sendMyMessage(67, status);
                                                    } else {
                                                            sendFailMyMessage(67, status);
                                                    }
                                            } catch (JSONException e) {
                                                    e.printStackTrace();
                                            }
                                    }

                                    @Override
                                    public void onFailure(Throwable t, int errorNo,
                                                    String strMsg) {
                                            super.onFailure(t, errorNo, strMsg);
                                    }

                            });
    }
	
    /**
     * 根据指定类型删除详情通知
     * @param noticeType 通知类型
     */
    @SuppressWarnings("deprecation")
	public void doDeleteNoticeByType(final int noticeType) {
    	StringBuffer query = new StringBuffer();
    	query.append("v=1&m=1110");
    	query.append("&t=" + getToken());
    	query.append("&typeid=" + noticeType);
    	String appurl = getSixRandom()
    			+ new String(Base64.encodeBase64(query.toString().getBytes()));
    	finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
    			new AjaxCallBack<Object>() {
    		
    		@Override
    		public void onSuccess(Object jsonStr) {
    			try {
    				JSONObject jsonObject = new JSONObject(
    						(String) jsonStr);
    				String status = jsonObject.getString("result");
    				if (status.equals("0")) {
    					switch (noticeType) {
						case 1:
							CacheData.noticeNewFriend.clear();
							break;
						default:
							break;
						}
    					sendMyMessage(88, status);
    				} else {
    					sendFailMyMessage(88, status);
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    				sendFailMyMessage(88, "");
    			}
    		}
    		
    		@Override
    		public void onFailure(Throwable t, int errorNo,
    				String strMsg) {
    			super.onFailure(t, errorNo, strMsg);
    			sendFailMyMessage(88, "");
    		}
    		
    	});
    }
    
    /**
     * 将所有通知设为已读
     */
    public void doUpdateNoticeState() {
            StringBuffer query = new StringBuffer();
            query.append("v=1&m=1103");
            query.append("&t=" + getToken());
            String appurl = getSixRandom()
                            + new String(Base64.encodeBase64(query.toString().getBytes()));
            finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
                            new AjaxCallBack<Object>() {

                                    @Override
                                    public void onSuccess(Object jsonStr) {
                                            try {
                                                    JSONObject jsonObject = new JSONObject(
                                                                    (String) jsonStr);
                                                    String status = jsonObject.getString("result");
                                                    if (status.equals("0")) {
                                                            getMessageNum();
                                                            sendMyMessage(47, status);
                                                    } else {
                                                            sendFailMyMessage(47, status);
                                                    }
                                            } catch (JSONException e) {
                                                    e.printStackTrace();
                                            }
                                    }

                                    @Override
                                    public void onFailure(Throwable t, int errorNo,
                                                    String strMsg) {
                                            super.onFailure(t, errorNo, strMsg);
                                    }

                            });
    }
    
    /**
     * 根据指定类型更新通知状态
     * @param noticeType 通知类型
     */
    public void doUpdateNoticeStateByType(int noticeType) {
            StringBuffer query = new StringBuffer();
            query.append("v=1&m=1111");
            query.append("&t=" + getToken());
            query.append("&typeid=" + noticeType);
            String appurl = getSixRandom()
                            + new String(Base64.encodeBase64(query.toString().getBytes()));
            finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
                            new AjaxCallBack<Object>() {

                                    @Override
                                    public void onSuccess(Object jsonStr) {
                                            try {
                                                    JSONObject jsonObject = new JSONObject(
                                                                    (String) jsonStr);
                                                    String status = jsonObject.getString("result");
                                                    if (status.equals("0")) {
                                                            getNoticeDetailNum();
                                                            sendMyMessage(47, status);
                                                    } else {
                                                            sendFailMyMessage(47, status);
                                                    }
                                            } catch (JSONException e) {
                                                    e.printStackTrace();
                                            }
                                    }

                                    @Override
                                    public void onFailure(Throwable t, int errorNo,
                                                    String strMsg) {
                                            super.onFailure(t, errorNo, strMsg);
                                    }

                            });
    }
    
}
