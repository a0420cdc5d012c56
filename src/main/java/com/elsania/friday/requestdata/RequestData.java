package com.elsania.friday.requestdata;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import com.elsania.friday.MyApplication;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.interfacer.NetStatusChangeInterfacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.AppInfo;
import com.elsania.friday.objectclass.Cover;
import com.elsania.friday.openPlatform.alibaba.UploadPhoto;
import com.elsania.friday.tool.ImageFunction;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.deviceinfo.getDeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestData {
	private Context context;
	private static UICallback callBack;

	private FinalHttp finalHttp;
	private static volatile RequestData requestData;
	private static SaveOrGetObjectFromDB db;
	private boolean isLogin;
	private NetStatusChangeInterfacer interfacer;
	private UICallback sendPhotoCallBack;

	// Random prefix of six distinct letters placed before the encoded request
	private static String getSixRandom() {
		char[] array = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j' };
		Random rand = new Random();
		for (int i = 10; i > 1; i--) {
			int index = rand.nextInt(i);
			char tmp = array[index];
			array[index] = array[i - 1];
			array[i - 1] = tmp;
		}
		String result = "";
		for (int j = 0; j < 6; j++)
			result += array[j];
		return "" + result;
	}

	public static void setCallBack(UICallback _callBack) {
		callBack = _callBack;
	}

	public RequestData(Context _context, UICallback _callBack) {
		context = _context;
		finalHttp = new FinalHttp();
		finalHttp.configTimeout(8000);
		callBack = _callBack;
		db = SaveOrGetObjectFromDB.getObjectToDB(_context);
	}

	public static RequestData getRequestData(Context _context,
			UICallback _callBack) {
		if (requestData == null)
			synchronized (RequestData.class) {
				if (requestData == null)
					requestData = new RequestData(_context, _callBack);
			}
		if (_callBack != null)
			callBack = _callBack;
		return requestData;
	}

	private Handler successHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Global.isNetworkConnect) {
				Global.isNetworkConnect = true;
				if (interfacer != null)
					interfacer.NetStatusListener(Global.isNetworkConnect);
			}
			if (callBack != null)
				callBack.success((short) msg.what, msg.obj);
		}
	};
	private Handler failHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (callBack != null)
				callBack.fail((short) msg.what, msg.obj);
		}
	};

	private void finalHttpGet(String url, AjaxCallBack<? extends Object> callBack) {
		try {
			finalHttp.get(url, callBack);
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void doCheckUpdate() {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=3002");
		str.append("&var=1");
		str.append("&t=" + getToken());
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.service.example/friday/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				String result = "";
				try {
					db.saveAppInfo((String) jsonStr);
					JSONObject jsonObject = new JSONObject((String) jsonStr);
					result = jsonObject.getString("result");
					if (result.equals("0")) {
						CacheData.appInfo = new AppInfo();
						CacheData.appInfo.setService_version(jsonObject
								.getString("android_version"));
						CacheData.appInfo.setUpdate_type(jsonObject
								.getInt("update_type"));
						CacheData.appInfo.setUpdate_remark(jsonObject
								.getString("update_remark"));
						CacheData.appInfo.setMy_version(getDeviceInfo
								.getVersionName(context));
						CacheData.appInfo.setFile_size(jsonObject
								.getString("android_size"));
						CacheData.appInfo
								.setUpdate(StringUnit.isUpdateByCompareVersionName(
										CacheData.appInfo.getService_version(),
										CacheData.appInfo.getMy_version()));
						CacheData.appInfo.setShareURL(jsonObject
								.getString("shareURL"));
						CacheData.appInfo.setAccessKeySecret(jsonObject
								.getString("AccessKeySecret"));
						CacheData.appInfo.setApp_update_url(jsonObject
								.getString("android_down"));
						CacheData.appInfo.setOSSAppid(jsonObject
								.getString("OSSAppid"));
						CacheData.appInfo.setSendPhoto_url(jsonObject
								.getString("photosaveurl"));
						CacheData.appInfo.setApp_update_text(jsonObject
								.getString("update_android_text"));
						CacheData.appInfo.setUser_createhuati_text(jsonObject
								.getString("event_u_a"));
						CacheData.appInfo.setUser_Auditinghuati_text(jsonObject
								.getString("event_u_sh"));
						CacheData.appInfo.setShop_createhuati_text(jsonObject
								.getString("event_m_a"));
						CacheData.appInfo.setShop_Auditinghuati_text(jsonObject
								.getString("event_m_sh"));
						CacheData.appInfo.setOpenCity(jsonObject
								.getString("open_city"));

						JSONObject coverObject = new JSONObject(
								jsonObject.getString("cover"));
						Cover cover = new Cover();
						if (coverObject.has("advid"))
							cover.setId(coverObject.getString("advid"));
						cover.setPath_url(coverObject.getString("az"));
						cover.setAddress(coverObject.getString("cove_address"));
						cover.setDept(coverObject.getString("cove_dw"));
						cover.setName(coverObject.getString("cove_name"));
						cover.setShow_time(coverObject.getInt("show_time"));
						cover.setType(coverObject.getInt("cove_type"));
						cover.setParameter(coverObject.getString("parameter"));
						cover.setCove_title(coverObject
								.getString("cove_title"));
						CacheData.appInfo.setCover(cover);

						if (context != null)
							MyApplication.uploadPhoto = new UploadPhoto(
									context.getApplicationContext());
						// Download the cover image to external storage in the background
						new Thread(new Runnable() {
							public void run() {
								try {
									if (Environment.getExternalStorageDirectory() != null
											&& CacheData.appInfo.getCover() != null
											&& CacheData.appInfo.getCover()
													.getPath_url() != null)
										ImageFunction
												.saveBitmapToPath(
														Environment
																.getExternalStorageDirectory()
																+ "/Elsania/Cover/Cover.jpg",
														ImageFunction
																.getBitmapByUrl(CacheData.appInfo
																		.getCover()
																		.getPath_url()),
														Bitmap.CompressFormat.JPEG, 100);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();

						sendMyMessage(3, result);
					} else
						sendFailMyMessage(3, result);
				} catch (JSONException e) {
					CacheData.appInfo = null;
					e.printStackTrace();
					sendFailMyMessage(3, result);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(3, strMsg);
			}
		});
	}

	public void getWeixinOpenID(String token) {
		StringBuffer str = new StringBuffer(
				"https://api.weixin.qq.com/sns/oauth2/access_token?");
		str.append("appid=YOUR_WEIXIN_APPID");
		str.append("&secret=YOUR_WEIXIN_SECRET");
		str.append("&code=" + token);
		str.append("&grant_type=authorization_code");
		finalHttpGet(str.toString(), new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject jsonObject = new JSONObject((String) jsonStr);
					CacheData.weixinObject.setAccess_token(jsonObject
							.getString("access_token"));
					CacheData.weixinObject.setExpires_in(jsonObject
							.getString("expires_in"));
					CacheData.weixinObject.setRefresh_token(jsonObject
							.getString("refresh_token"));
					CacheData.weixinObject.setOpenid(jsonObject
							.getString("openid"));
					CacheData.weixinObject.setScope(jsonObject
							.getString("scope"));
					CacheData.weixinObject.setUnionid(jsonObject
							.getString("unionid"));
					sendMyMessage(51, null);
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

	public void setCity(String otherCity) {
		if (!StringUnit.isNull(CacheData.user.getMainUser().getM_position())) {
			CacheData.user.getMainUser().setM_city(
					CacheData.user.getMainUser().getM_position());
			try {
				CacheData.user.getMainUser().setM_city_id(
						Global.cityObject.getString(CacheData.user
								.getMainUser().getM_position()));
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!StringUnit.isNull(otherCity)) {
			CacheData.user.getMainUser().setM_city(otherCity);
			try {
				CacheData.user.getMainUser().setM_city_id(
						Global.cityObject.getString(otherCity));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void getWeixinUserInfo() {
		StringBuffer str = new StringBuffer(
				"https://api.weixin.qq.com/sns/userinfo?");
		str.append("access_token=" + CacheData.weixinObject.getAccess_token());
		str.append("&openid=" + CacheData.weixinObject.getOpenid());
		finalHttpGet(str.toString(), new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject jsonObject = new JSONObject((String) jsonStr);
					CacheData.user.getMainUser().setOpenId(
							CacheData.weixinObject.getOpenid());
					CacheData.user.getMainUser().setM_nickname(
							jsonObject.getString("nickname"));
					CacheData.user.getMainUser().setM_sex(
							jsonObject.getString("sex"));
					CacheData.user.getMainUser().setM_province(
							jsonObject.getString("province"));
					setCity(jsonObject.getString("city"));
					CacheData.user.getMainUser().setM_headimg_url(
							jsonObject.getString("headimgurl"));
					sendMyMessage(52, null);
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

	public void getWeixinNickName() {
		StringBuffer str = new StringBuffer(
				"https://api.weixin.qq.com/sns/userinfo?");
		str.append("access_token=" + CacheData.weixinObject.getAccess_token());
		str.append("&openid=" + CacheData.weixinObject.getOpenid());
		finalHttpGet(str.toString(), new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject jsonObject = new JSONObject((String) jsonStr);
					CacheData.user.setWeixin_nickname(jsonObject
							.getString("nickname"));
					sendMyMessage(52, null);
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

	@SuppressWarnings("resource")
	private InputStream Bitmap2IS(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		InputStream sbs = new ByteArrayInputStream(baos.toByteArray());
		return sbs;
	}

	public void sendShareToWeibo(String text, Bitmap aa, String token) {
		AjaxParams params = new AjaxParams();
		params.put("status", text);
		params.put("access_token", token);
		if (aa != null)
			params.put("pic", Bitmap2IS(aa));
		finalHttp.post("https://upload.api.weibo.com/2/statuses/upload.json",
				params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						sendMyMessage(57, null);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	public void doLogin(final String userType, String openID, String unionid) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1001");
		str.append("&chnlid=" + userType);
		str.append("&chnlmid=" + openID);
		str.append("&device=" + Build.MODEL);
		str.append("&dto=" + Global.device_token);
		str.append("&dty=1");
		if (unionid != null)
			str.append("&unionid=" + unionid);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.service.example/friday/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject jsonObject = new JSONObject((String) jsonStr);
					if (jsonObject.getString("result").equals("0")) {
						CacheData.user.getMainUser().setToken(
								jsonObject.getString("token"));
						CacheData.user.getMainUser().setM_id(
								jsonObject.getString("m_id"));
						isLogin = true;
						sendMyMessage(1, null);
						getMySelectHuatiType();
					} else
						sendFailMyMessage(1, null);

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

	public void doLogout() {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1020");
		str.append("&t=" + getToken());
		str.append("&dto=" + Global.device_token);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.service.example/friday/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void doModifyTel(String Tel, String pwd) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1034");
		str.append("&t=" + getToken());
		str.append("&tel=" + Tel);
		str.append("&ypwd=" + pwd);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.service.example/friday/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					int result = (int) new JSONObject((String) jsonStr)
							.getInt("result");
					if (result == 0)
						sendMyMessage(100, null);
					else
						sendFailMyMessage(100, null);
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

	public void doModifyTelPassword(String Tel, String pwd) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1035");
		str.append("&t=" + getToken());
		str.append("&tel=" + Tel);
		str.append("&pwd=" + pwd);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.service.example/friday/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					int result = (int) new JSONObject((String) jsonStr)
							.getInt("result");
					if (result == 0)
						sendMyMessage(99, null);
					else
						sendFailMyMessage(99, null);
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

	public void checkRegisterCode(String Tel, String code, final int m) {
		StringBuffer str = new StringBuffer();
		str.append("m=91002");
		str.append("&tel=" + Tel);
		str.append("&code=" + code);
		str.append("&mdid=" + m);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.service.example/sms/verifcation/" + appurl,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							int result = (int) new JSONObject((String) jsonStr)
									.getInt("result");
							if (result == 0)
								sendMyMessage(98, null);
							else
								sendFailMyMessage(98, null);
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

	public void SendRegisterCode(String Tel, final int m) {
		StringBuffer str = new StringBuffer();
		str.append("m=" + m);
		str.append("&tel=" + Tel);
		// Every request type except 91001 carries the user token
		if (m != 91001) {
			str.append("&t=" + getToken());
		}
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.service.example/sms/send/" + appurl,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							int result = (int) new JSONObject((String) jsonStr)
									.getInt("result");
							if (result == 0)
								sendMyMessage(97, null);
							else
								sendFailMyMessage(97, null);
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

	public void doRegister(String jsonParams) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1002");
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		AjaxParams params = new AjaxParams();
		params.put("data", jsonParams);
		finalHttp.post("http://api.service.example/friday/app/" + appurl, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(
									(String) jsonStr);
							CacheData.user.getMainUser().setToken(
									jsonObject.getString("token"));
							CacheData.user.getMainUser().setM_id(
									jsonObject.getString("m_id"));
							CacheData.user.setM_id(jsonObject
									.getString("m_id"));
							isLogin = true;
							sendMyMessage(2, null);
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

	public void doCreateHuati(String jsonParams) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=21303");
		str.append("&t=" + getToken());
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		AjaxParams params = new AjaxParams();
		params.put("data", jsonParams.toString().trim());
		finalHttp.post("http://api.service.example/friday/app/" + appurl, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							if (new JSONObject((String) jsonStr).getInt("result") == 0)
								sendMyMessage(106, null);
							else
								sendFailMyMessage(106, null);
						} catch (JSONException e) {
							sendFailMyMessage(106, null);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(106, null);
					}
				});
	}

}
