package com.elsania.friday.requestdata;

import com.elsania.friday.DemoHelper;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.objectclass.InterestedPerson;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.objectclass.User;
import com.elsania.friday.tool.StringUnit;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Builds encoded HTTP requests to the server, parses the JSON replies and
// updates the cached user, photo and label data.
public class RequestData {

	/** 数据缓存类 */
	private static SaveOrGetObjectFromDB db;

	/**
	 * 获取我的信息
	 */
	public void getMyBaseInfo() {

		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1011");
		str.append("&t=" + getToken());

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("http://api.service.example/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject jsonObject = new JSONObject((String) jsonStr);
					String result = jsonObject.getString("result");
					JSONObject memberJson = jsonObject.getJSONArray("member")
							.getJSONObject(0);

					if (result.equals("0") && CacheData.user.getMainUser() != null) {

						CacheData.user.setM_id(memberJson.getString("m_id"));
						CacheData.user.getMainUser().setM_id(
								memberJson.getString("m_id"));
						String age = memberJson.getString("birth_year") + "年";
						age += (memberJson.getString("birth_month").length() == 1 ? "0"
								+ memberJson.getString("birth_month")
								: memberJson.getString("birth_month"))
										+ "月";
						age += (memberJson.getString("birth_day").length() == 1 ? "0"
								+ memberJson.getString("birth_day")
								: memberJson.getString("birth_day")) + "日";
						
						if(memberJson.has("dr_state")){
							CacheData.user.getMainUser().setV(memberJson.getInt("dr_state") == 1);
						}
						if(memberJson.has("dr_profiles")){
							CacheData.user.getMainUser().setV_hint(memberJson.getString("dr_profiles"));			
						}
	
						CacheData.user.getMainUser().setM_age(age);
						CacheData.user.getMainUser().setM_nickname(
								memberJson.getString("nickname"));
						CacheData.user.getMainUser().setM_sex(
								memberJson.getString("sex"));
						CacheData.user.getMainUser().setM_headimg_url(
								memberJson.getString("headimgurl_Thumbnail"));
						CacheData.user
								.getMainUser()
								.setCircle_headimg_url(
										memberJson.getString("headimgurl"));
						CacheData.user.getMainUser().setM_province(
								memberJson.getString("province"));
						CacheData.user.getMainUser().setM_province_id(
								memberJson.getString("province_id"));
						CacheData.user
								.getMainUser()
								.setM_city(
										StringUnit.isNull(memberJson
												.getString("city")) ? "南昌"
												: memberJson
														.getString("city"));
						
						CacheData.user.getMainUser().setM_city_id(
								memberJson.getString("city_id"));
						CacheData.user.getMainUser().setM_praise_num(
								memberJson.getInt("PraiseNum"));
						
						if(!memberJson.getString("dr_type").equals("[]")){
							JSONObject VObject = memberJson.getJSONArray("dr_type").getJSONObject(0);
							CacheData.user.getMainUser().setV_Type_Id(
									VObject.getString("dr_id"));
							CacheData.user.getMainUser().setV_Type_Name(
									VObject.getString("dr_name"));
						}
					
						
						CacheData.user.getMainUser().setOpenCity(false);
						if(CacheData.appInfo != null && !StringUnit.isNull(CacheData.appInfo.getOpenCity())){
							String[] openCity = CacheData.appInfo.getOpenCity().split(",");
							for(String city:openCity){
								if(city.trim().equals(memberJson.getString("city_id").trim())){
									CacheData.user.getMainUser().setOpenCity(true);
									break;
								}
							}
						}

						db.SaveCity(memberJson.getString("city"), memberJson.getString("city_id"), memberJson.getString("province"),
								memberJson.getString("province_id"));
						
						if (StringUnit.isNull(CacheData.user.getMainUser()
								.getM_content())) {
							CacheData.user.getMainUser().setM_content(
									memberJson.getString("Signature"));
						}

						CacheData.user.getMainUser().setPostMessage(
								(memberJson.getString("message_post")
										.equals("1") ? true : false));
						CacheData.user.getMainUser().setPrivateChat(
								(memberJson.getString("set_attention").equals(
										"1") ? true : false));

						// 更新心跳信息
						doUpMyPostion();

						// 登陆环信
						DemoHelper.getInstance().loginToEase();

						// 保存用户信息
						db.saveMy();

						sendMyMessage(22, null);

					} else {
						sendFailMyMessage(22, null);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					sendMyMessage(22, null);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(22, null);
			}

		});

	}

	/**
	 * 
	 * @param opertionType
	 *            1 为关注 0为取消
	 */
	public void doAttention(final String opertionType, String user_id,
			final Object updateObject) {

		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1006");
		str.append("&t=" + CacheData.user.getMainUser().getToken());
		str.append("&act=" + opertionType);
		str.append("&fm=" + user_id);
		str.append("&type=" + Global.isCheckStatus);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("http://api.service.example/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject jsonObject = new JSONObject((String) jsonStr);
					String result = jsonObject.getString("result");

					if (result.equals("0")) {
						if (updateObject != null) {
							if (opertionType.equals("1")) {
								if (updateObject instanceof PhotoInfo) {
									((PhotoInfo) updateObject).getUser()
											.setAttention(true);
								} else if (updateObject instanceof InterestedPerson) {
									((InterestedPerson) updateObject).getUser()
											.setAttentionStatus(1);
								} else {
									((My) updateObject).setAttention(true);
									((My) updateObject)
											.setAttentionStatus(1);
								}
							} else {
								if (updateObject instanceof PhotoInfo) {
									((PhotoInfo) updateObject).getUser()
											.setAttention(false);
								} else if (updateObject instanceof InterestedPerson) {
									((InterestedPerson) updateObject).getUser()
											.setAttentionStatus(0);
								} else {
									((My) updateObject).setAttention(false);
									((My) updateObject)
											.setAttentionStatus(0);
								}
							}
						}
						sendMyMessage(7, opertionType);
					} else {
						sendFailMyMessage(7, opertionType);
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
	 * 赞数操作
	 */
	public void doPraise(String photo_id, final int praise_num) {

		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2003");
		str.append("&var=1");
		str.append("&t=" + getToken());
		str.append("&act=" + "1");
		str.append("&pid=" + photo_id);
		str.append("&type=" + Global.isCheckStatus);
		str.append("&cknum=" + praise_num);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("http://api.service.example/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {

				String outPutResult = "";
				try {
					JSONObject object = new JSONObject((String) jsonStr);
					outPutResult = object.getString("result");

					if (!outPutResult.equals("0")) {
						sendFailMyMessage(10, outPutResult);
					} else {
						sendMyMessage(10, outPutResult);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendMyMessage(10, outPutResult);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendMyMessage(10, strMsg);
			}

		});

	}

	/**
	 * 门店点赞
	 */
	public void doFindshopPraise(final String opertionType,
			String findshop_id) {

		StringBuffer str = new StringBuffer();
		str.append("v=1&m=5002");
		str.append("&t=" + getToken());
		str.append("&act=" + opertionType);
		str.append("&spcid=" + findshop_id);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("http://api.service.example/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject jsonObject = new JSONObject((String) jsonStr);
					String result = jsonObject.getString("result");
					if (!result.equals("0")) {
						sendFailMyMessage(56, result);
					} else {
						sendMyMessage(56,
								opertionType);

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
	 * 
	 * 根据城市ID 获取图片 第一次lastid为0 后面为最后一个的p_id
	 */
	public void getCityPhoto(String city_id, final String lastid) {

		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2022");
		str.append("&cityid=" + city_id);
		str.append("&lastpid=" + lastid);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("http://api.service.example/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {

				if (lastid.equals("0")) {
					CacheData.labelPhotoList.clear();
				}

				try {
					JSONObject photoObject = new JSONObject((String) jsonStr);
					String result = photoObject.getString("result");

					if (result.equals("0")) {
						JSONArray photoArray = photoObject
								.getJSONArray("photo");
						for (int i = 0; i < photoArray.length(); i++) {
							JSONObject photoJson = photoArray.getJSONObject(i);
							PhotoInfo photoInfo = new PhotoInfo();
							photoInfo.setP_id(photoJson.getString("p_id"));
							photoInfo.getUser().setM_id(
									photoJson.getString("m_id"));
							photoInfo.getUser().setM_nickname(
									photoJson.getString("m_nickname"));
							
							if(photoJson.has("dr_state")){
								photoInfo.getUser().setV(photoJson.getInt("dr_state") == 1);
							}
							if(photoJson.has("dr_profiles")){
								photoInfo.getUser().setV_hint(photoJson.getString("dr_profiles"));			
							}
							photoInfo.getUser().setM_headimg_url(
									photoJson.getString("m_headimgurl"));
							photoInfo.setPhoto_url(photoJson
									.getString("photo_url"));
							photoInfo.setPhoto_num(photoJson
									.getInt("imgnum"));
							CacheData.labelPhotoList.add(photoInfo);
						}

						sendMyMessage(9, null);
					} else {
						sendFailMyMessage(9, result);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(9, null);
			}
		});
	}

	
	/**
	 * 
	 * @param label_id
	 *            标签ID
	 * @param lastid
	 *            最后一张图片的ID
	 */
	public void getLabelPhoto(String label_id, final String lastid) {

		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2006");
		str.append("&t=" + CacheData.user.getMainUser().getToken());
		str.append("&lid=" + label_id);
		str.append("&lastpid=" + lastid);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("http://api.service.example/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {

				CacheData.labelPhotoList.clear();

				try {
					JSONObject photoObject = new JSONObject((String) jsonStr);
					String result = photoObject.getString("result");

					if (result.equals("0")) {
						JSONArray photoArray = photoObject
								.getJSONArray("photo");
						for (int i = 0; i < photoArray.length(); i++) {
							JSONObject photoJson = photoArray.getJSONObject(i);
							PhotoInfo photoInfo = new PhotoInfo();
							photoInfo.setP_id(photoJson.getString("p_id"));
							photoInfo.getUser().setM_id(
									photoJson.getString("m_id"));
							photoInfo.getUser().setM_nickname(
									photoJson.getString("m_nickname"));
							
							if(photoJson.has("dr_state")){
								photoInfo.getUser().setV(photoJson.getInt("dr_state") == 1);
							}
							if(photoJson.has("dr_profiles")){
								photoInfo.getUser().setV_hint(photoJson.getString("dr_profiles"));			
							}
							photoInfo.getUser().setM_headimg_url(
									photoJson.getString("m_headimgurl"));
							photoInfo.setPhoto_url(photoJson
									.getString("photo_url"));
							photoInfo.setPhoto_num(photoJson
									.getInt("imgnum"));
							CacheData.labelPhotoList.add(photoInfo);
						}

						sendMyMessage(9, null);
					} else {
						sendFailMyMessage(9, result);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(9, null);
			}
		});
	}

	/**
	 * 获取用户首页资料 缓存在UserInfoList
	 */
	public void getMyHomeInfo(final String user_id) {

		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1009");
		str.append("&t=" + CacheData.user.getMainUser().getToken());
		str.append("&fm=" + user_id);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("http://api.service.example/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject jsonObject = new JSONObject((String) jsonStr);
					String result = jsonObject.getString("result");
					if (!result.equals("0")) {
						sendFailMyMessage(8, result);
					} else {
						// 如果是自己 保存详细资料

						if (CacheData.user.getM_id() != null
								&& CacheData.user.getM_id().equals(user_id)) {
							db.SaveMyDetailInfo((String) jsonStr);
						}

						User user = new User();
						My userinfo = new My();
						userinfo.setM_id(jsonObject.getString("m_id"));
						userinfo.setM_nickname(jsonObject
								.getString("m_nickname"));
						userinfo.setM_headimg_url(jsonObject
								.getString("m_headimg_url"));
						userinfo.setAttention(jsonObject
								.getInt("AttentionStatus") > 0 ? true : false);
						userinfo.setAttentionStatus(jsonObject
								.getInt("AttentionStatus"));
						userinfo.setM_sex(jsonObject.getString("m_sex"));
						userinfo.setM_province(jsonObject
								.getString("province"));
						userinfo.setPhoto_num(jsonObject.getInt("photoNum"));
						userinfo.setM_city(StringUnit.isNull(jsonObject.getString("city")) ? "南昌"
								: jsonObject.getString("city"));
						userinfo.setFans(jsonObject.getInt("fansNum"));
						userinfo.setM_praise_num(jsonObject
								.getInt("PraiseNum"));
						userinfo.setM_age(jsonObject.getString("age"));

						userinfo.setM_content(jsonObject
								.getString("Signature"));
						userinfo.setM_backgroud_img(jsonObject.getString("base_img"));
						
						if(!jsonObject.getString("drtype").equals("[]")){
							JSONObject VObject = jsonObject.getJSONArray("drtype").getJSONObject(0);
							userinfo.setV_Type_Id(
									VObject.getString("dr_id"));
							userinfo.setV_Type_Name(
									VObject.getString("dr_name"));
						}
						
						userinfo.setGoto_num(jsonObject
								.getInt("gone"));
						
						if(jsonObject.has("dr_state")){
							userinfo.setV(jsonObject.getInt("dr_state") == 1);
						}
						if(jsonObject.has("dr_profiles")){
							userinfo.setV_hint(jsonObject.getString("dr_profiles"));			
						}
						
						
						
						user.setM_id(userinfo.getM_id());
						
						String accountName = jsonObject.getString("accountName");
						if(accountName == null || accountName.isEmpty() || accountName.equals("null")){
							user.setUserName(userinfo.getM_id());
						}else{
							user.setUserName(accountName);
						}
						
						user.setMainUser(userinfo);

						CacheData.UserInfoList.put(user_id, user);
						sendMyMessage(8, null);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(8, null);
			}
		});

	}

	

}
