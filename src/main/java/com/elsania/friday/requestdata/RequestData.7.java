package com.elsania.friday.requestdata;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.Findshop;
import com.elsania.friday.objectclass.InterestedPerson;
import com.elsania.friday.objectclass.SysNotice;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestData {
	private FinalHttp finalHttp;

	/**
	 * @param type
	 * @param page_num
	 * 获取热门下的商家专辑列表
	 */
	public void getHotFindshopList(String type, int page_num) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=5003");
		str.append("&cityid="+ (CacheData.user.getMainUser()
				.getM_city_id() == null ? "2001" : CacheData.user.getMainUser()
				.getM_city_id()));
		str.append("&ccid=" + type);
		str.append("&pageindex=" + page_num);
		str.append("&t=" + getToken());

		final String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.example/app/" + appurl, // 这里是接口url
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							final JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							if (page_num == 0) {
								//第一页时清除列表
								CacheData.allHotFindshopList.clear();
							}
							if (jsonObject.getString("result").equals("0")) {
								final JSONArray findshopArray = jsonObject
										.getJSONArray("specialcolumn");
								for (int i = 0; i < findshopArray.length(); i++) {
									final JSONObject Object = findshopArray
											.getJSONObject(i);
									Findshop findshop = new Findshop();
									findshop.setC_id(Object.getString("spc_id"));
									findshop.setC_title(Object.getString("title"));
									findshop.setC_title_f(Object.getString("title_f"));
									findshop.setC_imgurl(Object.getString("head_img"));
									findshop.setS_id(Object.getString("shop_id"));
									findshop.setS_name(Object.getString("shop_name"));
									findshop.setS_headimg_url(Object.getString("shop_logo"));
									findshop.setS_position_x(Object.getString("baidu_point_x"));
									findshop.setS_position_y(Object.getString("baidu_point_y"));
									
									findshop.getUser().setM_id(Object.getString("m_id"));
									findshop.getUser().setM_nickname(Object.getString("m_nickname"));
									findshop.getUser().setM_headimg_url(Object.getString("m_headimgurl"));
									
									if (Object.has("dr_state")) {
										findshop.getUser().setV(Object.getInt("dr_state") == 1);
									}
									if (Object.has("dr_profiles")) {
										findshop.getUser().setV_hint(
												Object.getString("dr_profiles"));
									}
									
									//数量
									findshop.setS_signin_num(Object.getString("SignInNum"));
									findshop.setS_address(Object.getString("area_name"));
									
									CacheData.allHotFindshopList.add(findshop);
								}
								sendMyMessage(32,
										null);
							} else {
								sendFailMyMessage(
										32,
										jsonObject.getString("result"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(32,
								strMsg);
					}
				});
	}

	/**
	 * @param type
	 * @param page_num
	 * 获取附近的商家专辑列表
	 */
	public void getNearFindshopList(String type, final int page_num) {
		String y;
		if (CacheData.user.getMainUser().getLocData() != null)
			y = CacheData.user.getMainUser().getLocData().latitude + "";
		else
			y = "0";
		String x;
		if (CacheData.user.getMainUser().getLocData() != null)
			x = CacheData.user.getMainUser().getLocData().longitude + "";
		else
			x = "0";
		
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=5004");
		str.append("&cityid="+ (CacheData.user.getMainUser()
				.getM_city_id() == null ? "2001" : CacheData.user.getMainUser()
				.getM_city_id()));
		str.append("&ccid=" + type);
		str.append("&pageindex=" + page_num);
		str.append("&t=" + getToken());
		str.append("&x=" + x);
		str.append("&y=" + y);
		
		final String s = y;
		final String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.example/app/" + appurl, // 这里是接口url
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							final JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							if (!jsonObject.getString("result").equals("0")) {
								sendFailMyMessage(
										33,
										jsonObject.getString("result"));
							} else {
								JSONArray findshopArray = jsonObject.getJSONArray("specialcolumn");
								if (page_num == 0) {
									CacheData.allNearFindshopList.clear();
								}
								for (int i = 0; i < findshopArray.length(); i++) {
									final JSONObject Object = findshopArray.getJSONObject(i);
									Findshop findshop = new Findshop();
									findshop.setC_id(Object.getString("spc_id"));
									findshop.setC_title(Object.getString("title"));
									findshop.setC_title_f(Object.getString("title_f"));
									findshop.setC_imgurl(Object.getString("head_img"));
									findshop.setS_id(Object.getString("shop_id"));
									findshop.setS_name(Object.getString("shop_name"));
									findshop.setS_headimg_url(Object.getString("shop_logo"));
									findshop.setS_position_x(Object.getString("baidu_point_x"));
									findshop.setS_position_y(Object.getString("baidu_point_y"));
									
									findshop.getUser().setM_id(Object.getString("m_id"));
									findshop.getUser().setM_nickname(Object.getString("m_nickname"));
									findshop.getUser().setM_headimg_url(Object.getString("m_headimgurl"));
									if (Object.has("dr_state")) {
										findshop.getUser().setV(Object.getInt("dr_state") == 1);
									}
									if (Object.has("dr_profiles")) {
										findshop.getUser().setV_hint(Object.getString("dr_profiles"));
									}
									
									//数量
									findshop.setS_signin_num(Object.getString("SignInNum"));
									findshop.setS_address(Object.getString("area_name"));
									
									//距离
									if (s.equals("0")) {
										findshop.setDistance("0");
									} else {
										findshop.setDistance(Object.getString("juli"));
									}
									CacheData.allNearFindshopList.add(findshop);
								}
								sendMyMessage(33,null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(33,
								strMsg);
					}
				});
	}

	/**
	 * 查询私聊状态
	 * @param m_id
	 * @param position
	 */
	public void checkPrivateChatstatus(String m_id, final int position) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1018");
		str.append("&t=" + getToken());
		str.append("&fm=" + m_id);
		final String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.example/app/" + appurl, // 这里是接口url
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							final JSONObject jsonObject = new JSONObject((String) jsonStr);
							if (jsonObject.getString("result").equals("0")) {
								sendFailMyMessage(65, jsonObject.getString("result"));
							} else {
								sendMyMessage(65, "" + position);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo,	String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * @param status
		 上传用户状态
	 */
	public void updataStatus(int status) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1019");
		str.append("&t=" + getToken());
		str.append("&dto=" + Global.device_token);
		str.append("&state=" + status);
		final String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.example/app/" + appurl, // 这里是接口url
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
					}
					@Override
					public void onFailure(Throwable t, int errorNo,	String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * 获得,更新未读消息数
	 */
	public void getMessageNum() throws ExceptionInInitializerError {
		if (CacheData.appInfo == null) {
			doCheckUpdate();
		}
		String token = getToken();
		if (token == null || token.equals("")) {
			return;
		}
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=4007");
		str.append("&t=" + token);
		final String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.example/app/" + appurl, // 这里是接口url
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							if (jsonObject.getString("result").equals("0")) {
								CacheData.appMessage.setAll_num(jsonObject.getInt("messageNum")
										+ CacheData.appMessage.getNew_Char_num());
								CacheData.appMessage.setNew_Notice_num(jsonObject.getInt("noticeNum"));
								CacheData.appMessage.setBlackstate(jsonObject.getInt("blackstate"));
								CacheData.appMessage.setAcc_photo(jsonObject.getInt("acc_photo"));
								sendMyMessage(34, null);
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
	 * 获取消息详情数量  新 互动 即 粉丝 评论 赞
	 */
	public void getNoticeDetailNum() {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1105");
		str.append("&t=" + getToken());
		final String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.example/app/" + appurl, // 这里是接口url
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							if (jsonObject.getString("result").equals("0")) {
								CacheData.appMessage.setSysnotice_num(jsonObject.getInt("messageNum"));
								CacheData.appMessage.setFriend_num(jsonObject.getInt("fanNum"));
								CacheData.appMessage.setCommend_num(jsonObject.getInt("commentNum"));
								CacheData.appMessage.setPraise_num(jsonObject.getInt("praisetNum"));
								sendMyMessage(86, null);
							} else {
								sendFailMyMessage(86, jsonObject.getString("result"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo,	String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(86, strMsg);
					}
				});
	}

	/**
	 * @param jsonParams
	 * 对照片进行评论
	 */
	public void doCommentPhoto(final String jsonParams) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2021");
		str.append("&t=" + getToken());
		final String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
		AjaxParams params = new AjaxParams();
		params.put("data", jsonParams);
		finalHttp.post("http://api.example/app/" + appurl, // 这里是接口url
				params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							if (!jsonObject.getString("result").equals("0")) {
								sendFailMyMessage(42, "");
							} else {
								String comment_id = jsonObject.getString("reason");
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
	 * @param comment_id
	 * 删除自己的评论
	 */
	public void doDeleteCommentPhoto(String comment_id, final int positon) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2013");
		str.append("&t=" + getToken());
		str.append("&cmid=" + comment_id);
		final String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.example/app/" + appurl, // 这里是接口url
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							String result = jsonObject.getString("result");
							if (!result.equals("0")) {
								sendFailMyMessage(43,result);
							} else {
								sendMyMessage(43,positon);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(43, "");
					}
				});
	}

	/**
	 * @param photo_id
	 * 删除自己上传的照片
	 */
	public void doDeletePhoto(String photo_id, final int positon) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2014");
		str.append("&t=" + getToken());
		str.append("&pid=" + photo_id);
		final String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.example/app/" + appurl, // 这里是接口url
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							String result = jsonObject.getString("result");
							if (!result.equals("0")) {
								sendFailMyMessage(44,result);
							} else {
								sendMyMessage(44,positon);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(44, "");
					}
				});
	}

	/**
	 * @param last_id
	 * @param pageIndex
	 * @param noticeType
	 * 获取赞、评论、关注等消息，按 noticeType 选择接口
	 */
	public void getNotice(final String last_id, String pageIndex, final int noticeType) {
		StringBuffer str = new StringBuffer();
		if (noticeType == 0) {
			str.append("v=1&m=1106");
		} else if (noticeType == 2) {
			str.append("v=1&m=1107");
		} else if (noticeType == 3) {
			str.append("v=1&m=1108");
		} else
			str.append("v=1&m=1101");
		str.append("&t=" + getToken());
		str.append("&msid=" + last_id);
		str.append("&pageindex=" + pageIndex);
		final String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.example/app/" + appurl, // 这里是接口url
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							final JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							String result = jsonObject.getString("result");
							if (result.equals("0")) {
								if (last_id.equals("0")) {//第一页时清除列表
									CacheData.allNoticeList.clear();
								}
								final JSONArray chatobjectArray = jsonObject.getJSONArray("notice");
								for (int i = 0; i < chatobjectArray.length(); i++) {
									final JSONObject Object = chatobjectArray.getJSONObject(i);
									SysNotice notice = new SysNotice();
									notice.setId(Object.getString("notice_id"));
									notice.getUser().setM_id(Object.getString("m_id"));
									notice.getUser().setM_nickname(Object.getString("m_nickname"));
									notice.getUser().setM_headimg_url(Object.getString("m_headimgurl"));
									if (Object.has("dr_state")&& !Object.isNull("dr_state")) {
										notice.getUser().setV(Object.getInt("dr_state") == 1);
									}
									if (Object.has("dr_profiles")) {
										notice.getUser().setV_hint(Object.getString("dr_profiles"));
									}
									notice.setContent(Object.getString("do_text"));
									notice.setDateTime(Object.getString("creattime"));
									notice.setPhoto_url(Object.getString("photo_url"));
									notice.setP_id(Object.getString("p_id"));
									notice.setComment_content(Object.getString("message"));
									notice.setReaded(!Object.getString("state").equals("0"));
									notice.setMessage_type(Object.getInt("message_type"));
									if (noticeType == 0) {
										notice.setMsg_id(Object.getInt("msg_id"));
										if (Object.getInt("msg_id") != 0) {
											notice.setMsg_type(Object.getInt("msg_type"));
											notice.setMsg_title(Object.getString("msg_title"));
											notice.setMsg_parameter(Object.getString("msg_parameter"));
										}
									}
									
									CacheData.allNoticeList.add(notice);
								}
								sendMyMessage(45, null);
							} else {
								sendFailMyMessage(45, result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(45, strMsg);
					}
				});
	}

	/**
	 * @param last_id
	 * @param pageIndex
	 * 获取新的朋友
	 */
	public synchronized void getNoticeNewFriend(final String last_id, String pageIndex) 
	{
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1109");
		str.append("&t=" + getToken());
		str.append("&msid=" + last_id);
		str.append("&pageindex=" + pageIndex);
		final String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.example/app/" + appurl, // 这里是接口url
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							final JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							String result = jsonObject.getString("result");
							if (result.equals("0")) {
								if (last_id.equals("0")) {//第一页时清除列表
									CacheData.noticeNewFriend.clear();
								}
								final JSONArray chatobjectArray = jsonObject.getJSONArray("notice");
								for (int i = 0; i < chatobjectArray.length(); i++) {
									final JSONObject Object = chatobjectArray.getJSONObject(i);
									InterestedPerson Person = new InterestedPerson();
									Person.setId(Object.getString("notice_id"));
									Person.getUser().setM_id(Object.getString("m_id"));
									Person.getUser().setM_nickname(Object.getString("m_nickname"));
									if (Object.has("dr_state")) {
										Person.getUser().setV(Object.getInt("dr_state") == 1);
									}
									if (Object.has("dr_profiles")) {
										Person.getUser().setV_hint(Object.getString("dr_profiles"));
									}
									Person.getUser().setM_sex(Object.getString("sex"));
									Person.getUser().setM_headimg_url(Object.getString("m_headimgurl"));
									Person.setPhoto_type(Object.getString("creattime"));
									Person.getUser().setAttentionMe(true);
									Person.getUser().setAttentionStatus(Object.getInt("acc"));
									
									JSONArray photoArray = Object.getJSONArray("photolist");
									if (photoArray.length() > 0) {
										Person.setPhoto_uri1(photoArray.getJSONObject(0).getString("photo_url"));
										Person.setPhoto1_id(photoArray.getJSONObject(0).getString("photo_id"));
										Person.setPhoto_num1(photoArray.getJSONObject(0).getInt("photo_num"));
									} 
									if (photoArray.length() > 1) {
										Person.setPhoto_uri2(photoArray.getJSONObject(1).getString("photo_url"));
										Person.setPhoto2_id(photoArray.getJSONObject(1).getString("photo_id"));
										Person.setPhoto_num2(photoArray.getJSONObject(1).getInt("photo_num"));
									}
									if (photoArray.length() > 2) {
										Person.setPhoto_uri3(photoArray.getJSONObject(2).getString("photo_url"));
										Person.setPhoto3_id(photoArray.getJSONObject(2).getString("photo_id"));
										Person.setPhoto_num3(photoArray.getJSONObject(2).getInt("photo_num"));
									}
									
									CacheData.noticeNewFriend.add(Person);
								}
								sendMyMessage(87, null);
							} else {
								sendFailMyMessage(87, result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendFailMyMessage(87, "");
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(87, strMsg);
					}
				});
	}

}
