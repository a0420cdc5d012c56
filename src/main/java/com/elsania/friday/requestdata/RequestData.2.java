package com.elsania.friday.requestdata;
import android.os.Build;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.tool.StringUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestData {
	private FinalHttp finalHttp;
	private static SaveOrGetObjectFromDB db;
	private boolean isLogin;

	public void doMyLogin(String user, String password) {
		StringBuffer str = new StringBuffer();
		str.append("v=1" + "&m=1022");
		str.append("&acot=" + user);
		str.append("&pwd=" + password);
		str.append("&device=" + Build.MODEL);
		str.append("&dto=" + Global.device_token);// device_token
		str.append("&dty=1");// 设备类型
		// 六位随机前缀 + Base64编码的请求参数
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {

						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							String result = jsonObject.getString("result");
							if (result.equals("0")) {
								CacheData.user.getMainUser().setToken(
										jsonObject.getString("token"));
								CacheData.user.getMainUser().setM_id(
										jsonObject.getString("m_id"));
								CacheData.user.getMainUser().setUserType("0");
								isLogin = true;
								sendMyMessage(74, null);
								getMySelectHuatiType();
							} else {
								sendFailMyMessage(74,
										result);
							}

						} catch (JSONException e) {
							sendFailMyMessage(74,
									e.toString());
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(74, strMsg);
					}

				});
	}

	public void doCheckAccount(String tel) {

		StringBuffer str = new StringBuffer();
		str.append("v=1" + "&m=1033");
		str.append("&tel=" + tel);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject((String) jsonStr);
							String result = jsonObject.getString("result");
							if (result.equals("0")) {
								sendMyMessage(
										76,
										null);
							} else {
								sendFailMyMessage(
										76,
										null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(
								76,
								null);
					}

				});
	}


	public void doCheckCreateHuati(final int type) {

		StringBuffer str = new StringBuffer();
		str.append("v=1" + "&m=21302");
		str.append("&t=" + getToken());
		str.append("&type=" + type);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							int result = jsonObject.getInt("result");
							String reason=jsonObject.getString("reason");
							String reason_rejection=jsonObject.getString("reason_rejection");
							String tag="0";
							try {
								tag=jsonObject.getString("type");
								
							} catch (JSONException E) {
								
							}
							CacheData.createHuatiCan.setResult_code(result);
							CacheData.createHuatiCan.setResult_text(reason);
							CacheData.createHuatiCan.setResult_hint(reason_rejection);
							CacheData.createHuatiCan.setTag(tag);
							sendMyMessage(
									105,
									null);
						} catch (JSONException e) {
							sendFailMyMessage(
									105,
									null);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(
								105,
								null);
					}

				});
	}

	public void doCheckJoinHuati(final String huati_id) {

		StringBuffer str = new StringBuffer();
		str.append("v=1" + "&m=1306");
		str.append("&t=" + getToken());
		str.append("&objid=" + huati_id);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							String result = jsonObject.getString("result");
							sendMyMessage(85,
									result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(85,
								null);
					}

				});
	}

	public void doModifyUserName(String name) {

		StringBuffer str = new StringBuffer();
		str.append("v=1" + "&m=1024");
		str.append("&t=" + getToken());
		str.append("&acot=" + name);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							String result = jsonObject.getString("result");
							if (!result.equals("0")) {
								sendFailMyMessage(
										77,
										result);
							} else
								sendMyMessage(
										77,
										null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(
								77, "");
					}

				});
	}

	public void doModifyNoticeSwitch(int openOrClose, int notice_type) {

		StringBuffer str = new StringBuffer();
		str.append("v=1" + "&m=1030");
		str.append("&t=" + getToken());
		str.append("&act=" + openOrClose);
		str.append("&obj=" + notice_type);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							String result = jsonObject.getString("result");
							if (!result.equals("0")) {
								sendFailMyMessage(
										90,
										result);
							} else {
								db.saveMy();
								sendMyMessage(
										90,
										null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendFailMyMessage(
									90,
									"");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(
								90,
								"");
					}

				});
	}

	public void doModifyPassword(String oldPassword, String newPassword) {

		StringBuffer str = new StringBuffer();
		str.append("v=1" + "&m=1025");
		str.append("&t=" + getToken());
		str.append("&pwd=" + newPassword);
		str.append("&ypwd=" + oldPassword);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							String result = jsonObject.getString("result");
							if (!result.equals("0")) {
								sendFailMyMessage(
										78,
										result);
							} else
								sendMyMessage(
										78,
										null);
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
	 * 第三方绑定添加用户接口
	 * 
	 * @return: void 返回类型
	 */
	public void doBindingUser(final String params) {

		StringBuffer str = new StringBuffer();
		str.append("v=1" + "&m=1026");
		str.append("&t=" + getToken());
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		AjaxParams jsonParams = new AjaxParams();
		jsonParams.put("data", params);
		finalHttp.post("http://api.appserver.example/friday/app/" + appurl, jsonParams,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							String result = jsonObject.getString("result");
							if (!result.equals("0")) {
								String userType = new JSONObject(params)
										.getString("chnlid");
								if (userType.equals("3")) {
									CacheData.user.setQq_id("");
									CacheData.user.setQq_nickname("");
								} else if (userType.equals("1")) {
									CacheData.user.setWeixin_id("");
									CacheData.user.setWeixin_nickname("");
								} else if (userType.equals("2")) {
									CacheData.user.setWeibo_id("");
									CacheData.user.setWeibo_nickname("");
								}
								sendFailMyMessage(
										79,
										result);
							} else
								sendMyMessage(
										79,
										null);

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
	 * 解除绑定用户接口
	 * 
	 * @return: void 返回类型
	 */
	public void doUnBindingUser(final String userType, String open_id) {

		StringBuffer str = new StringBuffer();
		str.append("v=1" + "&m=1027");
		str.append("&t=" + getToken());
		str.append("&chnlid=" + userType);
		str.append("&chnlmid=" + open_id);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {

						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);

							String result = jsonObject.getString("result");
							if (!result.equals("0")) {
								sendFailMyMessage(
										80,
										null);
							} else {
								if (userType.equals("3")) {
									CacheData.user.setQq_id("");
									CacheData.user.setQq_nickname("");
								} else if (userType.equals("1")) {
									CacheData.user.setWeixin_id("");
									CacheData.user.setWeixin_nickname("");
								} else if (userType.equals("2")) {
									CacheData.user.setWeibo_id("");
									CacheData.user.setWeibo_nickname("");
								}
								sendMyMessage(
										80,
										null);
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

	public void doMyRegister(String params) {

		StringBuffer str = new StringBuffer();
		str.append("v=1" + "&m=1032");
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		AjaxParams customParam = new AjaxParams();
		customParam.put("data", params);
		finalHttp.post("http://api.appserver.example/friday/app/" + appurl, customParam,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							int result = jsonObject.getInt("result");
							if (result == 0) {
								CacheData.user.getMainUser().setToken(
										jsonObject.getString("token"));
								CacheData.user.getMainUser().setM_id(
										jsonObject.getString("m_id"));
								isLogin = true;
								sendMyMessage(73,
										null);

							} else
								sendFailMyMessage(
										73,
										result);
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

	public void getUserInfo() {

		StringBuffer str = new StringBuffer();
		str.append("v=1" + "&m=1028");
		str.append("&t=" + getToken());
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							if (jsonObject.getString("result").equals("0")
									&& CacheData.user != null) {
								CacheData.user.setM_id(jsonObject
										.getString("m_id"));
								String accountName = jsonObject
										.getString("account");
								if (accountName == null || accountName.isEmpty()
										|| accountName.equals("null"))
									CacheData.user.setUserName(CacheData.user
											.getM_id());
								else
									CacheData.user.setUserName(accountName);
								if (StringUnit.isNull(CacheData.user
										.getPassword()))
									CacheData.user.setPassword(jsonObject
											.getString("password"));
								CacheData.user.setTel(jsonObject
										.getString("member_phone"));
								CacheData.user.setBBTNum(jsonObject
										.getInt("currency"));
								CacheData.user.setMainUser_id(jsonObject
										.getString("m_id"));
								CacheData.user.setQq_id(jsonObject
										.getString("qq"));
								CacheData.user
										.setQq_nickname(jsonObject.getString(
												"qqname").equals("null") ? ""
												: jsonObject.getString("qqname"));
								CacheData.user.setWeibo_id(jsonObject
										.getString("weibo"));
								CacheData.user
										.setWeibo_nickname(jsonObject.getString(
												"wbname").equals("null") ? ""
												: jsonObject.getString("wbname"));
								CacheData.user.setWeixin_id(jsonObject
										.getString("weixin"));
								CacheData.user
										.setWeixin_nickname(jsonObject.getString(
												"wxname").equals("null") ? ""
												: jsonObject.getString("wxname"));

								sendMyMessage(75,
										null);

								getMessageNum();
							} else
								sendFailMyMessage(
										75,
										null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(
								75, null);
					}

				});
	}

	public void doUploadLog(String params) {
		if(CacheData.appInfo==null || CacheData.appInfo.getMy_version()==null){
			return;
		}
		StringBuffer str = new StringBuffer();
		str.append("v=1" + "&m=1401");
		str.append("&version=" + CacheData.appInfo.getMy_version());
		str.append("&type=0");
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		AjaxParams customParam = new AjaxParams();
		customParam.put("data", params);
		finalHttp.post("http://api.appserver.example/friday/app/" + appurl, customParam,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);

					}

				});
	}

	public void doModifyMyTopPhoto(String params) {

		StringBuffer str = new StringBuffer();
		str.append("v=1" + "&m=1013");
		str.append("&t=" + getToken());
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		AjaxParams customParam = new AjaxParams();
		customParam.put("data", params);
		finalHttp.post("http://api.appserver.example/friday/app/" + appurl, customParam,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							String result = jsonObject.getString("result");
							if (!result.equals("0"))
								sendFailMyMessage(
										23,
										null);
							else
								sendMyMessage(
										23,
										null);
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

	public void doModifyMyNickName(String params) {

		StringBuffer str = new StringBuffer();
		str.append("v=1" + "&m=1012");
		str.append("&t=" + getToken());
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		AjaxParams customParam = new AjaxParams();
		customParam.put("data", params);
		finalHttp.post("http://api.appserver.example/friday/app/" + appurl, customParam,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							String result = jsonObject.getString("result");
							if (!result.equals("0"))
								sendFailMyMessage(
										25,
										null);
							else
								sendMyMessage(
										25,
										null);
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

	public void doModifyMyBaseInfo(String params,String cover) {

		StringBuffer str = new StringBuffer();
		str.append("v=1" + "&m=1014");
		str.append("&t=" + getToken());
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		AjaxParams customParam = new AjaxParams();
		customParam.put("data", params);
		finalHttp.post("http://api.appserver.example/friday/app/" + appurl, customParam,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							String result = jsonObject.getString("result");
							if (!result.equals("0"))
								sendFailMyMessage(
										24,
										null);
							else{
								db.saveMy();
								sendMyMessage(
										24,
										null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(
								24,
								null);
					}

				});
	}
}
