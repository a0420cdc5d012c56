package com.elsania.friday.requestdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.elsania.friday.DemoHelper;
import com.elsania.friday.MyApplication;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.interfacer.NetStatusChangeInterfacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.AppInfo;
import com.elsania.friday.objectclass.BuyRecords;
import com.elsania.friday.objectclass.Chat;
import com.elsania.friday.objectclass.ChatContent;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.objectclass.Cover;
import com.elsania.friday.objectclass.DianpingShop;
import com.elsania.friday.objectclass.Findshop;
import com.elsania.friday.objectclass.FindshopInfo;
import com.elsania.friday.objectclass.GoTo;
import com.elsania.friday.objectclass.Goods;
import com.elsania.friday.objectclass.HaoWan;
import com.elsania.friday.objectclass.HistoryHuati;
import com.elsania.friday.objectclass.HuaTi;
import com.elsania.friday.objectclass.InterestedPerson;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.objectclass.PPT;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.objectclass.Praise;
import com.elsania.friday.objectclass.Ranking;
import com.elsania.friday.objectclass.ShareData;
import com.elsania.friday.objectclass.Shop;
import com.elsania.friday.objectclass.Stickers;
import com.elsania.friday.objectclass.SysNotice;
import com.elsania.friday.objectclass.TempObject;
import com.elsania.friday.objectclass.User;
import com.elsania.friday.objectclass.VType;
import com.elsania.friday.openPlatform.alibaba.UploadPhoto;
import com.elsania.friday.tool.ImageFunction;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.deviceinfo.getDeviceInfo;
import com.example.nicelistviewdemo.Label;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestData {
	private Context context;

	private static UICallback callBack;


	private FinalHttp finalHttp;

	private static volatile RequestData requestData;


	/** 数据缓存类 */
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
					int result = new JSONObject((String) jsonStr)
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
					int result = new JSONObject((String) jsonStr)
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
							int result = new JSONObject((String) jsonStr)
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
							int result = new JSONObject((String) jsonStr)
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
		finalHttpGet("https://api.appserver.example/friday/app/" + appurl,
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
	 * 在本地切换照片的赞状态，返回操作类型：1 为点赞，0 为取消
	 */
	public String praise(PhotoInfo photoInfo) {
		if (photoInfo.isPraise()) {
			for (int i = 0; i < photoInfo.getPraiseList().size(); i++) {
				if (photoInfo.getPraiseList().get(i).getM_id().equals(CacheData.user.getM_id())) {
					photoInfo.getPraiseList().remove(i);
					break;
				}
			}
			photoInfo.setPraise(false);
			photoInfo.setPhoto_praiseNum(photoInfo.getPhoto_praiseNum() - 1);
			return "0";
		}
		Praise praise = new Praise();
		praise.setM_id(CacheData.user.getM_id());
		praise.setM_headimg_url(CacheData.user.getMainUser().getM_headimg_url());
		photoInfo.getPraiseList().add(0, praise);
		photoInfo.setPraise(true);
		photoInfo.setPhoto_praiseNum(photoInfo.getPhoto_praiseNum() + 1);
		return "1";
	}


	/**
	 * 点赞或取消赞
	 * 
	 * @param opertionType
	 *            1 为点赞 0为取消
	 * @param photoInfo
	 *            已由 praise 切换过的照片，服务器不接受时切换回去
	 */
	public void doPraise(final String opertionType, String photo_id,
			final PhotoInfo photoInfo) {

		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2003");
		str.append("&var=1");
		str.append("&t=" + getToken());
		str.append("&act=" + opertionType);
		str.append("&pid=" + photo_id);
		str.append("&type=" + Global.isCheckStatus);
		str.append("&cknum=1");

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("http://api.service.example/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject object = new JSONObject((String) jsonStr);
					String result = object.getString("result");
					if (result.equals("0")) {
						sendMyMessage(10, opertionType);
					} else {
						if (photoInfo != null)
							praise(photoInfo);
						sendFailMyMessage(10, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(10, strMsg);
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
	 * 榜单点赞
	 * 
	 * @param opertionType
	 *            1 为点赞 0为取消
	 */
	public void doRankingPraise(final String opertionType, String ranking_id) {

		StringBuffer str = new StringBuffer();
		str.append("v=1&m=5006");
		str.append("&t=" + getToken());
		str.append("&act=" + opertionType);
		str.append("&tid=" + ranking_id);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("http://api.service.example/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject jsonObject = new JSONObject((String) jsonStr);
					String result = jsonObject.getString("result");
					if (!result.equals("0")) {
						sendFailMyMessage(55, result);
					} else {
						sendMyMessage(55, opertionType);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendFailMyMessage(55, "");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(55, strMsg);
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
	 * 获取同城照片（常居城市未开通时的好玩页）
	 * 
	 * @param pageIndex
	 *            页码，为"0"时清空列表
	 */
	public void getTongChengPhoto(String pageIndex) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2023");
		str.append("&t=" + getToken());
		str.append("&cityid=" + CacheData.user.getMainUser().getM_city_id());
		str.append("&pageindex=" + pageIndex);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.service.example/app/" + appurl,
				getPhotoListCallBack(pageIndex.equals("0"), CacheData.TongChengPhotoList, 120));
	}


	/**
	 * 获取好玩分享：常居城市里商家的照片
	 * 
	 * @param lastPid
	 *            最后一张图片的ID，为"0"时清空列表
	 */
	public void getHaowanShopPhoto(String lastPid) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2024");
		str.append("&t=" + getToken());
		str.append("&cityid=" + CacheData.user.getMainUser().getM_city_id());
		str.append("&lastpid=" + lastPid);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.service.example/app/" + appurl,
				getPhotoListCallBack(lastPid.equals("0"), CacheData.haowanShopPhotoList, 121));
	}


	/**
	 * 好玩页照片列表的回调，照片同推荐图片解析
	 * 
	 * @param isFirst
	 *            第一页，先清空 photoList
	 * @param requestType
	 *            成功、失败时返回的请求码，失败带 result
	 */
	private AjaxCallBack<Object> getPhotoListCallBack(final boolean isFirst,
			final ArrayList<PhotoInfo> photoList, final int requestType) {
		return new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject photoObject = new JSONObject((String)jsonStr);
					String result = photoObject.getString("result");
					if(isFirst){
						photoList.clear();
					}
					if(result.equals("0")){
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
								if(!comment.getReply_user().getM_id().equals("0")){
									replayText="@"+comment.getReply_user().getM_nickname()+":";
								}
								comment.setC_content(replayText+commentObject.getString("comment"));
								photoInfo.getCommentList().add(comment);
							}
							photoList.add(photoInfo);
						}
						sendMyMessage(requestType, null);
					}else{
						sendFailMyMessage(requestType, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(requestType, null);
			}
		};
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
	 * 按关键字搜索标签，第一项为以关键字新建的标签
	 * 
	 * @param findText
	 *            关键字
	 */
	public void getSearchLabelList(final String findText) {
		CacheData.labelList.clear();
		if (findText.equals("")) {
			sendFailMyMessage(92, "");
			return;
		}
		Label newLabel = new Label();
		newLabel.setL_text("添加标签：" + findText);
		CacheData.labelList.add(newLabel);

		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2007");
		str.append("&t=" + getToken());
		str.append("&ltext=" + new String(Base64.encodeBase64(findText.getBytes())));

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("http://api.service.example/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject labelObject = new JSONObject((String) jsonStr);
					String result = labelObject.getString("result");

					if (result.equals("0")) {
						JSONArray labelArray = labelObject.getJSONArray("label");
						for (int i = 0; i < labelArray.length(); i++) {
							JSONObject labelJson = labelArray.getJSONObject(i);
							Label label = new Label();
							label.setL_id(labelJson.getInt("l_id"));
							label.setL_text(labelJson.getString("l_text"));
							label.setL_shop_id(labelJson.getInt("shop_id"));
							CacheData.labelList.add(label);
						}
						sendMyMessage(92, result);
					} else {
						sendFailMyMessage(92, result);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(92, strMsg);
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
						  if(CacheData.UserInfoList.get(user_id)!=null)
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
							  if(CacheData.UserInfoList.get(user_id)!=null)
								  CacheData.UserInfoList.get(user_id).getMainUser().getGoToList().add(gotoObject);
						  }
						  groupDate = object.getString("gone_date");
						  GoTo gotoObject = new GoTo();
						  gotoObject.setGone_date(object.getString("gone_date"));
						  gotoObject.setGone_text(object.getString("gone_text"));
						  gotoObject.setLabel_imgurl(object.getString("label_imgurl"));
						  gotoObject.setMap_id(object.getString("map_id"));
						  gotoObject.setShop_id(object.getString("shop_id"));
						  if(CacheData.UserInfoList.get(user_id)!=null)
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
						sendFailMyMessage(18, result);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(18, null);
			}
		});
	}

	
	/**
	 * 获取推荐图片
	 *
	 * @param photoID
	 * 			最后一张图片ID，为"0"时清空列表
	 *
	 * */
	public void getRecommentPhoto(final String photoID){
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=2001");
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
							CacheData.recommendPhotoList.clear();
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

							CacheData.recommendPhotoList.add(photoInfo);
						}

						sendMyMessage(5, null);
					}else{
						sendFailMyMessage(5, result);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(5, null);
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
	 * 获取我赞过的榜单
	 * 
	 * @param pageNum
	 *            页码，为0时清空列表
	 */
	public void getMyPraiseRanking(final int pageNum) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=5007");
		str.append("&t=" + getToken());
		str.append("&pageindex=" + pageNum);
		String appurl = getSixRandom()
		        + new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.shopapp.example/friday/app/" + appurl, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object rankingStr) {
				try {
					JSONObject rankingObject = new JSONObject((String) rankingStr);
					String result = rankingObject.getString("result");
					if (pageNum == 0) {
						CacheData.myPraiseRankingList.clear();
					}
					if (result.equals("0")) {
						JSONArray rankingArray = rankingObject.getJSONArray("subject");
						for (int i = 0; i < rankingArray.length(); i++) {
							JSONObject Object = rankingArray.getJSONObject(i);
							Ranking ranking = new Ranking();
							ranking.setT_id(Object.getString("t_id"));
							ranking.setT_title(Object.getString("t_title"));
							ranking.setT_title_f(Object.getString("t_title_f"));
							ranking.setT_imgurl(Object.getString("t_imgurl"));
							CacheData.myPraiseRankingList.add(ranking);
						}
						sendMyMessage(21, null);
					} else {
						sendFailMyMessage(21, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(21, strMsg);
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
	 * 获取排行榜列表
	 * 
	 * @param type
	 *            排行榜分类ID，0 为全部
	 * @param pageIndex
	 *            页码，为"0"时清空列表
	 */
	public void getRankingList(String type, final String pageIndex) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=4006");
		str.append("&t=" + getToken());
		str.append("&rtype=" + type);
		str.append("&pageindex=" + pageIndex);
		String appurl = getSixRandom()
		        + new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.shopapp.example/friday/app/" + appurl, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object rankingStr) {
				try {
					JSONObject rankingObject = new JSONObject((String) rankingStr);
					String result = rankingObject.getString("result");
					if (pageIndex.equals("0")) {
						CacheData.rankingList.clear();
						CacheData.allRankingList.clear();
					}
					if (result.equals("0")) {
						JSONArray rankingArray = rankingObject.getJSONArray("subject");
						for (int i = 0; i < rankingArray.length(); i++) {
							JSONObject Object = rankingArray.getJSONObject(i);
							Ranking ranking = new Ranking();
							ranking.setT_id(Object.getString("t_id"));
							ranking.setT_title(Object.getString("t_title"));
							ranking.setT_title_f(Object.getString("t_title_f"));
							ranking.setT_imgurl(Object.getString("t_imgurl"));
							CacheData.rankingList.add(ranking);
							CacheData.allRankingList.add(ranking);
						}
						sendMyMessage(31, result);
					} else {
						sendFailMyMessage(31, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}


			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// 网络或者其他结果
				sendFailMyMessage(31, "");
			}
		});
	}


	/**
	 * 获取排行榜详情，缓存后填入 CacheData.RankingInfoInfo
	 * 
	 * @param ranking_id
	 *            排行榜ID
	 */
	public void getRankingDetailList(final String ranking_id) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=4008");
		str.append("&t=" + getToken());
		str.append("&tid=" + ranking_id);
		String appurl = getSixRandom()
		        + new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.shopapp.example/friday/app/" + appurl, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object rankingStr) {
				try {
					JSONObject rankingObject = new JSONObject((String) rankingStr);
					String result = rankingObject.getString("result");
					if (result.equals("0")) {
						db.SaveRankingDetail(ranking_id, (String) rankingStr);
						if (db.getRankingDetail(ranking_id))
							sendMyMessage(64, result);
						else
							sendFailMyMessage(64, result);
					} else {
						sendFailMyMessage(64, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}


			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(64, strMsg);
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
		str.append("&t=" + getToken());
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
						if (page_index == 0 && result.equals("20003")) {
							CacheData.wanttoShopList.clear();
						}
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
	 * 查询私聊状态，对象为 addChat 刚加入的私聊
	 * @param m_id
	 */
	public void checkPrivateChatstatus(String m_id) {
		checkPrivateChatstatus(m_id, CacheData.appMessage.getCharList().size() - 1);
	}


	/**
	 * 以照片发起私聊，加入私聊列表末尾
	 * @param photoInfo
	 */
	public void addChat(PhotoInfo photoInfo) {
		Chat chat = new Chat();
		chat.setPhoto_id(photoInfo.getP_id());
		chat.setPhoto_url(photoInfo.getPhoto_url());
		chat.setPhoto_parent_id(photoInfo.getUser().getM_id());
		chat.setShe_id(photoInfo.getUser().getM_id());
		chat.setShe_nickname(photoInfo.getUser().getM_nickname());
		chat.setShe_headimg_url(photoInfo.getUser().getM_headimg_url());
		chat.setMy_id(CacheData.user.getM_id());
		chat.setMy_headimg_url(CacheData.user.getMainUser().getM_headimg_url());
		chat.setIsprivateChatMe(true);
		CacheData.appMessage.getCharList().add(chat);
	}


	/**
	 * 获取私聊内容
	 * @param last_id 最后一条内容ID，为"0"时重新获取全部
	 * @param photo_id
	 * @param she_id 对方ID
	 * @param photo_parent_id 照片作者ID
	 * @param position 私聊在 CacheData.appMessage 私聊列表中的位置
	 */
	public void getChatInfo(final String last_id, String photo_id, String she_id,
			String photo_parent_id, final int position) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=8001");
		str.append("&t=" + getToken());
		str.append("&lastid=" + last_id);
		str.append("&pid=" + photo_id);
		str.append("&fm=" + she_id);
		str.append("&pmid=" + photo_parent_id);
		final String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.example/app/" + appurl, // 这里是接口url
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							String result = jsonObject.getString("result");
							if (result.equals("0")) {
								Chat chat = CacheData.appMessage.getCharList().get(position);
								chat.setChat_id(jsonObject.getString("chat_id"));
								chat.setIsprivateChatMe(jsonObject.getInt("black") == 0);
								chat.setShe_headimg_url(jsonObject.getString("she_headimgurl"));
								chat.setMy_headimg_url(jsonObject.getString("my_headimgurl"));
								if (last_id.equals("0")) {
									chat.getCharContentlist().clear();
								}
								JSONArray contentArray = jsonObject.getJSONArray("content");
								for (int i = 0; i < contentArray.length(); i++) {
									JSONObject Object = contentArray.getJSONObject(i);
									ChatContent chatContent = new ChatContent();
									chatContent.setId(Object.getString("id"));
									chatContent.setM_id(Object.getString("m_id"));
									chatContent.setContent(Object.getString("content"));
									chatContent.setSendTime(Object.getString("creattime"));
									chat.getCharContentlist().add(chatContent);
								}
								sendMyMessage(36, result);
							} else {
								sendFailMyMessage(36, result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo,	String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(36, strMsg);
					}
				});
	}


	/**
	 * 获取最后一条之后的新私聊内容，加到私聊内容末尾
	 * @param last_id 最后一条内容ID
	 * @param photo_id
	 * @param she_id 对方ID
	 * @param photo_parent_id 照片作者ID
	 * @param position 私聊在 CacheData.appMessage 私聊列表中的位置
	 */
	public void getAutoChatContent(String last_id, String photo_id, String she_id,
			String photo_parent_id, final int position) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=8003");
		str.append("&t=" + getToken());
		str.append("&lastid=" + last_id);
		str.append("&pid=" + photo_id);
		str.append("&fm=" + she_id);
		str.append("&pmid=" + photo_parent_id);
		final String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.example/app/" + appurl, // 这里是接口url
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							String result = jsonObject.getString("result");
							if (result.equals("0") && CacheData.appMessage.getCharList().size() > position) {
								Chat chat = CacheData.appMessage.getCharList().get(position);
								JSONArray contentArray = jsonObject.getJSONArray("content");
								for (int i = 0; i < contentArray.length(); i++) {
									JSONObject Object = contentArray.getJSONObject(i);
									ChatContent chatContent = new ChatContent();
									chatContent.setId(Object.getString("id"));
									chatContent.setM_id(Object.getString("m_id"));
									chatContent.setContent(Object.getString("content"));
									chatContent.setSendTime(Object.getString("creattime"));
									chat.getCharContentlist().add(chatContent);
								}
								sendMyMessage(39, result);
							} else {
								sendFailMyMessage(39, result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo,	String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(39, strMsg);
					}
				});
	}


	/**
	 * @param jsonParams
	 * 发送私聊内容
	 */
	public void PostChatContent(String jsonParams) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=8002");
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
							String result = jsonObject.getString("result");
							if (!result.equals("0")) {
								sendFailMyMessage(37, result);
							} else {
								sendMyMessage(37, jsonObject.getString("id"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendFailMyMessage(37, "");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(37, strMsg);
					}
				});
	}


	/**
	 * 把与对方关于这张照片的私聊内容全部设为已读
	 */
	public void doAllChatContentIsReaded(String photo_id, String she_id, String photo_parent_id) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=8004");
		str.append("&t=" + getToken());
		str.append("&pid=" + photo_id);
		str.append("&fm=" + she_id);
		str.append("&pmid=" + photo_parent_id);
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
	 * 删除私聊
	 * @param chat_id
	 */
	public void doDeleteChatObject(String chat_id) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=8005");
		str.append("&t=" + getToken());
		str.append("&chatid=" + chat_id);
		final String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.example/app/" + appurl, // 这里是接口url
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							String result = jsonObject.getString("result");
							if (!result.equals("0")) {
								sendFailMyMessage(60, result);
							} else {
								sendMyMessage(60, result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(60, strMsg);
					}
				});
	}


	/**
	 * 禁止或允许对方私聊
	 * @param she_id 对方ID
	 * @param type 1 为禁止 0 为允许
	 */
	public void doBlackList(String she_id, final String type) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=8006");
		str.append("&t=" + getToken());
		str.append("&fm=" + she_id);
		str.append("&type=" + type);
		final String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.example/app/" + appurl, // 这里是接口url
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							String result = jsonObject.getString("result");
							if (!result.equals("0")) {
								sendFailMyMessage(40, result);
							} else {
								sendMyMessage(40, type);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(40, strMsg);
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
								sendFailMyMessage(43,positon);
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
						sendFailMyMessage(43, positon);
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
									Person.getUser().setAttention(Object.getInt("acc") != 0);
									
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
								mainObject.getString("business_time_Work"));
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


	/***
	 * 通过关键词获取活动列表
	 */
	public void getHuatiListByKeyword(final int indexPage, final String findText) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=21307");
		str.append("&seltext="+new String(Base64.encodeBase64(findText.toString().getBytes())));
		str.append("&pageindex=" + indexPage);
		str.append("&t=" + getToken());		
		str.append("&cityid=" + (CacheData.user.getMainUser().getM_city_id() == null ? "2001": CacheData.user.getMainUser().getM_city_id()));

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.topicapp.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							//请求第一页数据，重置缓存中的数据列表
							if(indexPage == 0){
								CacheData.findHuatiResultList.clear();
							}
							String status = jsonObject.getString("result");
							if (status.equals("0")) {
								//将该关键字添加到搜索历史关键字
								if(indexPage == 0) addHuatiHistoryKeywordToList(findText);
								
								JSONArray huatiArray = jsonObject.getJSONArray("event_list");								
								for (int i = 0; i < huatiArray.length(); i++) {
									JSONObject huaTiObject = huatiArray.getJSONObject(i);
									HuaTi huaTi = new HuaTi();									
									huaTi.setId(huaTiObject.getInt("id"));
									huaTi.setPerson_num(huaTiObject.getInt("midnum"));
									huaTi.setPhoto_num(huaTiObject.getInt("photonum"));
									huaTi.setTitle(huaTiObject.getString("event_name"));
									huaTi.setState(huaTiObject.getInt("state"));
									huaTi.setType_text(huaTiObject.getString("event_type").equals("有奖"));
									huaTi.getUser().setM_id(huaTiObject.getString("event_mid"));
									JSONArray photoArray=huaTiObject.getJSONArray("photo_img");
									if(photoArray.length()>0){
										JSONObject photoObject=photoArray.getJSONObject(0);
										huaTi.setPhoto1(photoObject.getString("photo_url"));
										huaTi.setPhoto_num1(photoObject.getInt("photo_num"));
										huaTi.setPhoto_id1(photoObject.getString("photo_id"));
									}
									if(photoArray.length()>1){
										JSONObject photoObject=photoArray.getJSONObject(1);
										huaTi.setPhoto2(photoObject.getString("photo_url"));
										huaTi.setPhoto_num2(photoObject.getInt("photo_num"));
										huaTi.setPhoto_id2(photoObject.getString("photo_id"));
									}
									if(photoArray.length()>2){
										JSONObject photoObject=photoArray.getJSONObject(2);
										huaTi.setPhoto3(photoObject.getString("photo_url"));
										huaTi.setPhoto_num3(photoObject.getInt("photo_num"));
										huaTi.setPhoto_id3(photoObject.getString("photo_id"));
									}
									CacheData.findHuatiResultList.add(huaTi);
								}
								sendMyMessage(102, status);
							}else{
								sendFailMyMessage(102, status);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(102, strMsg);
					}
				});
	}

	
	/***
	 * 关注活动
	 */
	public void doAttentionHuati(final String huati_id) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=21305");
		str.append("&t=" + getToken());
		str.append("&eventid=" + huati_id);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.topicapp.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object jsonStr) {
							String result="";
							try {
								JSONObject jsonObject = new JSONObject((String) jsonStr);
								result = jsonObject.getString("result");
								if (result.equals("0"))
								{
									sendMyMessage(109, result);
								}
								else sendFailMyMessage(109, result);
							} catch (JSONException e) {
								e.printStackTrace();
								sendFailMyMessage(109, result);
							}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(109, "");
					}
				});
	}

	
	
	/***
	 * 取消关注活动
	 */
	public void doNotAttentionHuati(final String huati_id) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=21306");
		str.append("&t=" + getToken());
		str.append("&eventid=" + huati_id);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.topicapp.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object jsonStr) {
						String result="";
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							result = jsonObject.getString("result");
							if (result.equals("0"))
							{
								sendMyMessage(109, result);
							}
							else sendFailMyMessage(109, result);
						} catch (JSONException e) {
							e.printStackTrace();
							sendFailMyMessage(109, result);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(109, "");
					}
				});
	}
	
	
	/***
	 * 获取推荐的活动列表
	 */
	public void getRecommandHuati(final int pageIndex) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=21309");
		str.append("&t=" + getToken());
		str.append("&cityid=" + (CacheData.user.getMainUser().getM_city_id() == null ? "2001": CacheData.user.getMainUser().getM_city_id()));
		str.append("&pageindex="+pageIndex);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.topicapp.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object jsonStr) {
						
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							String result=jsonObject.getString("result");
							
							if(pageIndex==0)
								CacheData.recommandHuatiList.clear();
							if(!result.equals("0"))
							{
								sendFailMyMessage(108, result);
							}
							else
							{
								db.saveCommandHuati((String)jsonStr);
								JSONArray objectArray=jsonObject.getJSONArray("event_list");
								
								for(int i=0;i<objectArray.length();i++)
								{
									JSONObject huaTiObject=objectArray.getJSONObject(i);
									HuaTi huaTi = new HuaTi();
									huaTi.setId(huaTiObject.getInt("id"));
									huaTi.setPerson_num(huaTiObject.getInt("midnum"));
									huaTi.setPhoto_num(huaTiObject.getInt("photonum"));
									huaTi.setTitle(huaTiObject.getString("event_name"));
									huaTi.getUser().setM_id(huaTiObject.getString("event_mid"));
									huaTi.setType_text(huaTiObject.getString("event_type").equals("有奖"));
									huaTi.setState(huaTiObject.getInt("state"));
									JSONArray photoArray=huaTiObject.getJSONArray("photo_img");
									if(photoArray.length()>0){
										JSONObject photoObject=photoArray.getJSONObject(0);
										huaTi.setPhoto1(photoObject.getString("photo_url"));
										huaTi.setPhoto_num1(photoObject.getInt("photo_num"));
										huaTi.setPhoto_id1(photoObject.getString("photo_id"));
									}
									if(photoArray.length()>1){
										JSONObject photoObject=photoArray.getJSONObject(1);
										huaTi.setPhoto2(photoObject.getString("photo_url"));
										huaTi.setPhoto_num2(photoObject.getInt("photo_num"));
										huaTi.setPhoto_id2(photoObject.getString("photo_id"));
									}
									if(photoArray.length()>2){
										JSONObject photoObject=photoArray.getJSONObject(2);
										huaTi.setPhoto3(photoObject.getString("photo_url"));
										huaTi.setPhoto_num3(photoObject.getInt("photo_num"));
										huaTi.setPhoto_id3(photoObject.getString("photo_id"));
									}
									CacheData.recommandHuatiList.add(huaTi);
								}
								
								sendMyMessage(108, result);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							sendFailMyMessage(108, "");
						}

						
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(108, strMsg);
					}
				});
	}
	
	
	/***
	 * 获取我的关注的活动的id
	 */
	public void getMyAttentionHuatiID() {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=21313");
		str.append("&t=" + getToken());

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.topicapp.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							String result=jsonObject.getString("result");
							
							CacheData.myAttentionHuatiIDList.clear();
							if(!result.equals("0"))
							{
								sendFailMyMessage(117, result);
							}
							else
							{
								String myHuatiNum=jsonObject.getString("otherNum")+","+jsonObject.getString("myNum");
								JSONArray objectArray=jsonObject.getJSONArray("eventlist");								
								for(int i=0;i<objectArray.length();i++)
								{
									JSONObject huaTiObject=objectArray.getJSONObject(i);
									HistoryHuati huati = new HistoryHuati();
									huati.setHuati_id(huaTiObject.getInt("event_id"));
									huati.setNew_photo_id(huaTiObject.getInt("photo_id"));								
									CacheData.myAttentionHuatiIDList.add(huati);
								}
								
								//与本地记录的最新照片id比较，确定是否有新内容
								for(int i=0;i<CacheData.myAttentionHuatiIDList.size();i++){
									int huati_id=CacheData.myAttentionHuatiIDList.get(i).getHuati_id();
									int photo_id=CacheData.myAttentionHuatiIDList.get(i).getNew_photo_id();
									HistoryHuati tempHuati=db.getMyHuatiID(huati_id);
									if(tempHuati!=null)
									{
										int photo_id_old=tempHuati.getNew_photo_id();
										if(photo_id>photo_id_old) CacheData.myAttentionHuatiIDList.get(i).setNew(true);
										else if(photo_id<photo_id_old) CacheData.myAttentionHuatiIDList.get(i).setNew(false);
										else CacheData.myAttentionHuatiIDList.get(i).setNew(tempHuati.isNew());
										tempHuati.setNew(CacheData.myAttentionHuatiIDList.get(i).isNew());
										tempHuati.setNew_photo_id(photo_id);
										db.saveMyHuatiID(tempHuati);
									}else
									{
										CacheData.myAttentionHuatiIDList.get(i).setNew(false);									
										HistoryHuati myHuati=new HistoryHuati();
										myHuati.setHuati_id(huati_id);
										myHuati.setNew_photo_id(photo_id);
										myHuati.setNew(false);
										db.saveMyHuatiID(myHuati);
									}
								}
								
								sendMyMessage(117, myHuatiNum);
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendFailMyMessage(117, "");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(117, strMsg);
					}
				});
	}
	
	
	
	/***
	 * 批处理获取活动列表
	 */
	public void getHuaTiByID(final String jsonParams,final String huati_id, final int pageIndex, final boolean isFind) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=21315");
		str.append("&t=" + getToken());

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		
		AjaxParams params = new AjaxParams();		
		params.put("data", jsonParams);

		
		finalHttp.post("http://api.topicapp.example/friday/app/" + appurl, params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
				try {
					JSONObject jsonObject = new JSONObject((String) jsonStr);
					int result = jsonObject.getInt("result");
					if (result==0) {
						
						JSONArray objectArray = jsonObject.getJSONArray("event_list");
						ArrayList<HuaTi> HuatiList=new ArrayList<HuaTi>();
						HuaTi huati;
						
						for (int i = 0; i < objectArray.length(); i++) {
							JSONObject huaTiObject = objectArray.getJSONObject(i);
							
							huati = new HuaTi();
							
							huati.setId(huaTiObject.getInt("id"));
							huati.setTitle(huaTiObject.getString("event_name"));
							huati.setPerson_num(huaTiObject.getInt("midnum"));
							huati.setPhoto_num(huaTiObject.getInt("photonum"));
							huati.setPhoto1(huaTiObject.getString("photo_img"));

							huati.setState(1);

							HuatiList.add(huati);
						}
						if(pageIndex==0){
							if(isFind){
								//查找
								CacheData.findHuatiResultList.clear();
								CacheData.findHuatiResultList.addAll(HuatiList);
							}else{
								CacheData.huatiMap.put(huati_id, HuatiList);
							}
						}else{
							if(isFind){
								//查找
								CacheData.findHuatiResultList.addAll(HuatiList);
							}else{
								if(CacheData.huatiMap.containsKey(huati_id))
									CacheData.huatiMap.get(huati_id).addAll(HuatiList);
							}
						}
						sendMyMessage(127, huati_id);
					}else{
						String resultText = huati_id;
						if(isFind)
						{
							resultText = "" + result;
						}
						sendFailMyMessage(127, resultText);						
					}
				} catch (JSONException e) {
					sendFailMyMessage(127, huati_id);
					e.printStackTrace();
				}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(127, huati_id);
					}
				});
	}
	
	
	/***
	 * 根据活动ID获取活动列表
	 */
	public void getMyAttentionHuati(final String idList, final boolean isRefresh) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=21314");
		str.append("&objid=" + idList);
		str.append("&t=" + getToken());

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.topicapp.example/friday/app/" + appurl,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							String result=jsonObject.getString("result");
														
							if(!result.equals("0"))
							{
								sendFailMyMessage(107, result);
							}
							else
							{
								//先把返回的活动列表放入Map中
								HashMap<String, HuaTi> temp = new HashMap<String, HuaTi>();
								JSONArray objectArray=jsonObject.getJSONArray("event_list");								
								for(int i=0;i<objectArray.length();i++)
								{
									JSONObject huaTiObject=objectArray.getJSONObject(i);
									HuaTi huaTi = new HuaTi();
									huaTi.setId(huaTiObject.getInt("id"));
									huaTi.setPerson_num(huaTiObject.getInt("midnum"));
									huaTi.setPhoto_num(huaTiObject.getInt("photonum"));
									huaTi.setTitle(huaTiObject.getString("event_name"));
									huaTi.getUser().setM_id(huaTiObject.getString("event_mid"));
									huaTi.setState(huaTiObject.getInt("state"));
									huaTi.setType_text(huaTiObject.getString("event_type").equals("有奖"));
									JSONArray photoArray=huaTiObject.getJSONArray("photo_img");
									if(photoArray.length()>0){
										JSONObject photoObject=photoArray.getJSONObject(0);
										huaTi.setPhoto1(photoObject.getString("photo_url"));
										huaTi.setPhoto_num1(photoObject.getInt("photo_num"));
										huaTi.setPhoto_id1(photoObject.getString("photo_id"));
									}
									if(photoArray.length()>1){
										JSONObject photoObject=photoArray.getJSONObject(1);
										huaTi.setPhoto2(photoObject.getString("photo_url"));
										huaTi.setPhoto_num2(photoObject.getInt("photo_num"));
										huaTi.setPhoto_id2(photoObject.getString("photo_id"));
									}
									if(photoArray.length()>2){
										JSONObject photoObject=photoArray.getJSONObject(2);
										huaTi.setPhoto3(photoObject.getString("photo_url"));
										huaTi.setPhoto_num3(photoObject.getInt("photo_num"));
										huaTi.setPhoto_id3(photoObject.getString("photo_id"));
									}
									temp.put(huaTi.getId()+"", huaTi);
								}
								
								//按ID列表的顺序，如果Map中包含的话，则加入关注列表，并设置未读状态
								if(isRefresh)
								{	
									CacheData.myAttentionHuatiList.clear();
								}								
								String[] huati_id=idList.split(",");
								for(String id:huati_id)
								{
									if(temp.containsKey(id))
									{
										HuaTi huati=temp.get(id);
										HistoryHuati tempHuati=db.getMyHuatiID(Integer.parseInt(id));
										if(tempHuati!=null) huati.setNotRead(tempHuati.isNew());
										CacheData.myAttentionHuatiList.add(huati);
									}
								}
																
								db.saveMyHuati();
								sendMyMessage(107, result);
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendFailMyMessage(107, "");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(107, strMsg);
					}
				});
	}

	/**
	 * 获取分类活帖列表
	 */
	public void getHuatiListByType(final int pageIndex, final String huatiType) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=21304");
		str.append("&ecid=" + huatiType);
		str.append("&pageindex=" + pageIndex);
		str.append("&t=" + getToken());
		// When the main user has no city id, "2001" is sent in its place.
		str.append("&cityid="
				+ (CacheData.user.getMainUser().getM_city_id() == null ? "2001"
						: CacheData.user.getMainUser().getM_city_id()));

		// The query string is Base64-encoded with the platform default charset and placed after
		// the getSixRandom() prefix as the URL path. Values are not escaped first, so a value
		// containing '&' or '=' would read as extra fields once the string is decoded.
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("https://api.service.example/friday/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object data) {
				try {
					// Only JSONException is caught. The cast assumes the response body is
					// delivered as a String.
					JSONObject jsonObject = new JSONObject((String) data);
					String result = jsonObject.getString("result");
					// Page 0 empties this type's cached list before the result code is checked.
					// After a failed first page, the list is left empty, not holding the previous
					// results.
					if (pageIndex == 0 && CacheData.huatiTypeMap.containsKey(huatiType)) {
						CacheData.huatiTypeMap.get(huatiType).clear();
					}
					if (result.equals("0")) {
						JSONArray objectArray = jsonObject
								.getJSONArray("event_list");

						ArrayList<HuaTi> huatiList;
						// An existing list is reused, so pages after the first append to it. The
						// put below only matters when a new list was created.
						if (CacheData.huatiTypeMap.containsKey(huatiType)) {
							huatiList = CacheData.huatiTypeMap.get(huatiType);
						} else {
							huatiList = new ArrayList<HuaTi>();
						}

						// Each entry is added to the cached list as soon as it is parsed. If a
						// later entry is missing a required key, the JSONException leaves the
						// earlier entries in the cache and reports failure.
						for (int i = 0; i < objectArray.length(); i++) {
							JSONObject huaTiObject = objectArray
									.getJSONObject(i);
							HuaTi huaTi = new HuaTi();
							huaTi.setId(huaTiObject.getInt("id"));
							huaTi.setPerson_num(huaTiObject.getInt("midnum"));
							huaTi.setPhoto_num(huaTiObject.getInt("photonum"));
							huaTi.setTitle(huaTiObject.getString("event_name"));
							huaTi.getUser().setM_id(
									huaTiObject.getString("event_mid"));
							// Attention is true only when acc_state is 1. Any other value means
							// not followed.
							huaTi.setAttention(huaTiObject.getInt(
									"acc_state") == 1);
							huaTi.setState(huaTiObject.getInt("state"));
							// This flag is true only on an exact match with the literal. Any other
							// event_type leaves it false.
							huaTi.setType_text(huaTiObject.getString(
									"event_type").equals("有奖"));
							JSONArray photoArray = huaTiObject
									.getJSONArray("photo_img");
							// At most the first three entries of photo_img fill the three photo
							// slots. Extra entries are ignored, and fewer entries leave the
							// remaining slots unset.
							if (photoArray.length() > 0) {
								JSONObject photoObject = photoArray
										.getJSONObject(0);
								huaTi.setPhoto1(photoObject
										.getString("photo_url"));
								huaTi.setPhoto_num1(photoObject
										.getInt("photo_num"));
								huaTi.setPhoto_id1(photoObject
										.getString("photo_id"));
							}
							if (photoArray.length() > 1) {
								JSONObject photoObject = photoArray
										.getJSONObject(1);
								huaTi.setPhoto2(photoObject
										.getString("photo_url"));
								huaTi.setPhoto_num2(photoObject
										.getInt("photo_num"));
								huaTi.setPhoto_id2(photoObject
										.getString("photo_id"));
							}
							if (photoArray.length() > 2) {
								JSONObject photoObject = photoArray
										.getJSONObject(2);
								huaTi.setPhoto3(photoObject
										.getString("photo_url"));
								huaTi.setPhoto_num3(photoObject
										.getInt("photo_num"));
								huaTi.setPhoto_id3(photoObject
										.getString("photo_id"));
							}
							huatiList.add(huaTi);
						}

						CacheData.huatiTypeMap.put(huatiType, huatiList);
						// On success, the message carries the type key so the receiver can look up
						// the matching list.
						sendMyMessage(104, huatiType);
					} else {
						// Even on a non-zero result, the key is always present afterwards, with at
						// least an empty list.
						if (!CacheData.huatiTypeMap.containsKey(huatiType)) {
							CacheData.huatiTypeMap.put(huatiType,
									new ArrayList<HuaTi>());
						}

						sendFailMyMessage(104, huatiType);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendFailMyMessage(104, huatiType);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(104, huatiType);
			}
		});
	}


	/**
	 * 获取最新活帖
	 */
	public synchronized void getNewHuatiList(final int pageIndex) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1301");
		str.append("&pageindex=" + pageIndex);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("https://api.service.example/friday/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object data) {
				try {
					JSONObject jsonObject = new JSONObject((String) data);
					String result = jsonObject.getString("result");

					// As with the typed list, page 0 clears the cache before the result is
					// checked. Later pages append.
					if (pageIndex == 0) {
						CacheData.newHutTiList.clear();
					}

					if (result.equals("0")) {
						JSONArray objectArray = jsonObject
								.getJSONArray("event_list");
						for (int i = 0; i < objectArray.length(); i++) {
							JSONObject huaTiObject = objectArray
									.getJSONObject(i);
							HuaTi huaTi = new HuaTi();
							huaTi.setId(huaTiObject.getInt("id"));
							huaTi.setCover_image(huaTiObject
									.getString("event_img"));
							huaTi.setPerson_num(huaTiObject.getInt("midnum"));
							huaTi.setPhoto_num(huaTiObject.getInt("photonum"));
							huaTi.setTitle(huaTiObject.getString("event_name"));
							huaTi.setState(huaTiObject.getInt("state"));
							huaTi.getUser().setM_id(huaTiObject.getString("event_mid"));

							JSONArray photoArray = huaTiObject
									.getJSONArray("photo_img");
							if (photoArray.length() > 0) {
								JSONObject photoObject = photoArray
										.getJSONObject(0);
								huaTi.setPhoto1(photoObject
										.getString("photo_url"));
								huaTi.setPhoto_num1(photoObject
										.getInt("photo_num"));
								huaTi.setPhoto_id1(photoObject
										.getString("photo_id"));
							}
							if (photoArray.length() > 1) {
								JSONObject photoObject = photoArray
										.getJSONObject(1);
								huaTi.setPhoto2(photoObject
										.getString("photo_url"));
								huaTi.setPhoto_num2(photoObject
										.getInt("photo_num"));
								huaTi.setPhoto_id2(photoObject
										.getString("photo_id"));
							}
							if (photoArray.length() > 2) {
								JSONObject photoObject = photoArray
										.getJSONObject(2);
								huaTi.setPhoto3(photoObject
										.getString("photo_url"));
								huaTi.setPhoto_num3(photoObject
										.getInt("photo_num"));
								huaTi.setPhoto_id3(photoObject
										.getString("photo_id"));
							}
							CacheData.newHutTiList.add(huaTi);
						}
						// The message carries the result code, which is always "0" on this path.
						sendMyMessage(68, result);
					} else {
						sendFailMyMessage(68, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse error, an empty string is sent in place of a result code.
					sendFailMyMessage(68, "");
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On a transport failure, the library's error message is passed in place of a
				// result code.
				sendFailMyMessage(68, strMsg);
			}
		});
	}


	/**
	 * 获取最热活帖
	 */
	public synchronized void getHotHuatiList(final int pageIndex) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1302");
		str.append("&pageindex=" + pageIndex);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("https://api.service.example/friday/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object data) {
				try {
					JSONObject jsonObject = new JSONObject((String) data);
					String result = jsonObject.getString("result");

					if (pageIndex == 0) {
						CacheData.hotHutTiList.clear();
					}

					if (result.equals("0")) {
						JSONArray objectArray = jsonObject
								.getJSONArray("event_list");
						for (int i = 0; i < objectArray.length(); i++) {
							JSONObject huaTiObject = objectArray
									.getJSONObject(i);
							HuaTi huaTi = new HuaTi();
							huaTi.setId(huaTiObject.getInt("id"));
							huaTi.setCover_image(huaTiObject
									.getString("event_img"));
							huaTi.setPerson_num(huaTiObject.getInt("midnum"));
							huaTi.setPhoto_num(huaTiObject.getInt("photonum"));
							huaTi.setTitle(huaTiObject.getString("event_name"));
							huaTi.setState(huaTiObject.getInt("state"));
							huaTi.getUser().setM_id(huaTiObject.getString("event_mid"));

							JSONArray photoArray = huaTiObject
									.getJSONArray("photo_img");
							if (photoArray.length() > 0) {
								JSONObject photoObject = photoArray
										.getJSONObject(0);
								huaTi.setPhoto1(photoObject
										.getString("photo_url"));
								huaTi.setPhoto_num1(photoObject
										.getInt("photo_num"));
								huaTi.setPhoto_id1(photoObject
										.getString("photo_id"));
							}
							if (photoArray.length() > 1) {
								JSONObject photoObject = photoArray
										.getJSONObject(1);
								huaTi.setPhoto2(photoObject
										.getString("photo_url"));
								huaTi.setPhoto_num2(photoObject
										.getInt("photo_num"));
								huaTi.setPhoto_id2(photoObject
										.getString("photo_id"));
							}
							if (photoArray.length() > 2) {
								JSONObject photoObject = photoArray
										.getJSONObject(2);
								huaTi.setPhoto3(photoObject
										.getString("photo_url"));
								huaTi.setPhoto_num3(photoObject
										.getInt("photo_num"));
								huaTi.setPhoto_id3(photoObject
										.getString("photo_id"));
							}
							CacheData.hotHutTiList.add(huaTi);
						}
						sendMyMessage(69, result);
					} else {
						sendFailMyMessage(69, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendFailMyMessage(69, "");
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(69, strMsg);
			}
		});
	}


	/**
	 * 获取活帖内容
	 */
	public void getHuaTiData(int huati_id) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1303");
		str.append("&t=" + getToken());
		str.append("&objid=" + huati_id);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		
		finalHttpGet("https://api.service.example/friday/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object data) {
				// This starts as "1", so a parse failure before "result" is read still reports a
				// non-zero code.
				String result = "1";
				try {
					JSONObject jsonObject = new JSONObject((String) data);
					result = jsonObject.getString("result");
					if (result.equals("0")) {
						JSONArray objectArray = jsonObject
								.getJSONArray("event_list");
						// Each entry overwrites CacheData.huaTi, so with several entries only the
						// last one remains cached.
						for (int i = 0; i < objectArray.length(); i++) {
							JSONObject huaTiObject = objectArray
									.getJSONObject(i);
							HuaTi huaTi = new HuaTi();
							huaTi.setId(huaTiObject.getInt("id"));
							huaTi.setCover_image(huaTiObject
									.getString("event_img"));
							huaTi.setPerson_num(huaTiObject.getInt("midnum"));
							huaTi.setPhoto_num(huaTiObject.getInt("photonum"));
							huaTi.setTitle(huaTiObject.getString("event_name"));
							huaTi.setText(huaTiObject.getString("event_text"));
							huaTi.setBegintime(huaTiObject
									.getString("begintime"));
							huaTi.setEndtime(huaTiObject.getString("endtime"));
							huaTi.getUser().setM_id(
									huaTiObject.getString("m_id"));
							huaTi.getUser().setM_nickname(
									huaTiObject.getString("nickname"));
							// dr_state and dr_profiles are optional. When they are absent, the
							// user's fields keep whatever the new HuaTi set up.
							if (huaTiObject.has("dr_state")) {
								huaTi.getUser().setV(
										huaTiObject.getInt("dr_state") == 1);
							}
							if (huaTiObject.has("dr_profiles")) {
								huaTi.getUser().setV_hint(
										huaTiObject.getString("dr_profiles"));
							}
							huaTi.getUser().setM_sex(
									huaTiObject.getString("sex"));
							huaTi.getUser().setM_headimg_url(
									huaTiObject.getString("headimgurl"));
							huaTi.setState(huaTiObject.getInt("state"));
							// Unlike the list requests, this response reads the prize flag from
							// type_text.
							huaTi.setType_text(huaTiObject
									.getString("type_text").equals("有奖"));
							huaTi.setJoin_num(huaTiObject.getInt("event_cyNum"));
							// Attention is true only when eventacc is 1.
							huaTi.setAttention(huaTiObject.getInt(
									"eventacc") == 1);
							huaTi.setShow_newOrPraise(huaTiObject
									.getInt("event_showtype"));

							JSONArray shopArray = huaTiObject
									.getJSONArray("shoplist");
							CacheData.huaTi.getSponsorShop().clear();
							for (int b = 0; b < shopArray.length(); b++) {
								JSONObject shopObject = shopArray
										.getJSONObject(b);
								Shop shop = new Shop();
								shop.setId(shopObject.getInt("id"));
								shop.setNickName(shopObject
										.getString("s_name"));
								shop.setHeadimg(shopObject
										.getString("s_img_logo"));
								shop.setWantto_num(shopObject
										.getInt("wantgoNum"));
								shop.setArea_name(shopObject
										.getString("area_name"));
								huaTi.getSponsorShop().add(shop);
							}
							CacheData.huaTi = huaTi;
						}
						sendMyMessage(70, result);
					} else {
						sendFailMyMessage(70, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendFailMyMessage(70, result);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(70, strMsg);
			}
		});

	}

	
	/**
	 * 获取活帖晒图列表
	 */
	public void getHuaTiNewPhotoList(final String photoID, int hutTi_id) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1304");
		// This request reads the token straight from the main user, not through getToken().
		str.append("&var=1");
		str.append("&t=" + CacheData.user.getMainUser().getToken());
		str.append("&pid=" + photoID);
		str.append("&objid=" + hutTi_id);

		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));

		finalHttpGet("https://api.service.example/friday/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object data) {
				try {
					JSONObject photoObject = new JSONObject((String) data);
					String result = photoObject.getString("result");

					// photoID "0" requests the first page and clears the cached photo list. Any
					// other id appends to it.
					if (photoID.equals("0")) {
						CacheData.huaTiNewPhotoList.clear();
					}

					if (result.equals("0")) {
						JSONArray photoArray = photoObject
								.getJSONArray("photo");
						for (int i = 0; i < photoArray.length(); i++) {
							JSONObject Object = photoArray.getJSONObject(i);
							PhotoInfo photoInfo = new PhotoInfo();
							photoInfo.setP_id(Object.getString("p_id"));
							photoInfo.getUser()
									.setM_id(Object.getString("m_id"));
							photoInfo.setCreattime(Object
									.getString("creattime"));
							photoInfo.getUser().setM_nickname(
									Object.getString("m_nickname"));
							photoInfo.getUser()
									.setM_sex(Object.getString("sex"));
							photoInfo.getUser().setAttention(
									Object.getInt("m_acc") == 1);
							photoInfo.getUser().setM_headimg_url(
									Object.getString("m_headimg_url"));
							if (Object.has("dr_state")) {
								photoInfo.getUser().setV(
										Object.getInt("dr_state") == 1);
							}
							if (Object.has("dr_profiles")) {
								photoInfo.getUser().setV_hint(
										Object.getString("dr_profiles"));
							}
							photoInfo
									.setPhoto_url(Object.getString("photo_url"));
							photoInfo.setPhoto_text(Object
									.getString("photo_text"));
							// A photo counts as praised unless b_praise is exactly "0".
							photoInfo.setPraise(!Object.getString("b_praise")
									.equals("0"));
							photoInfo.setPhoto_praiseNum(Object
									.getInt("photo_praiseNum"));
							photoInfo.setP_dzdp_id(Object.getString("dz_id"));
							photoInfo.setP_p_id(Object.getString("map_id"));
							photoInfo.setP_shop_id(Object.getInt("shop_id"));
							photoInfo.setP_labelText(Object
									.getString("map_text"));
							photoInfo.getUser().setM_content(
									Object.getString("Signature"));
							photoInfo.setCity_id(Object.getString("p_cityid"));

							// shopinfo is read as a string. The literal "[]" means no shop, and
							// the shop is then left unset. Anything else must parse as a JSON
							// object.
							if (!Object.getString("shopinfo").equals("[]")) {
								JSONObject shopObject = new JSONObject(
										Object.getString("shopinfo"));
								Shop shop = new Shop();
								shop.setId(shopObject.getInt("shop_id"));
								shop.setHeadimg(shopObject
										.getString("shop_logo"));
								shop.setNickName(shopObject
										.getString("shop_name"));
								shop.setSignIn_num(shopObject
										.getInt("shop_SignInNum"));
								shop.setArea_name(shopObject
										.getString("shop_areaname"));
								photoInfo.setShop(shop);
							}

							// Praise, photo and comment entries are appended to lists that the new
							// PhotoInfo already holds.
							JSONArray praisegArray = Object
									.getJSONArray("Photo_Praise");
							for (int b = 0; b < praisegArray.length(); b++) {
								JSONObject prainObject = praisegArray
										.getJSONObject(b);
								Praise praise = new Praise();
								praise.setM_id(prainObject.getString("m_id"));
								praise.setM_headimg_url(prainObject
										.getString("m_headimg_url"));
								photoInfo.getPraiseList().add(praise);
							}

							JSONArray photolist = Object
									.getJSONArray("photolist");
							for (int t = 0; t < photolist.length(); t++) {
								JSONObject photoObject1 = photolist
										.getJSONObject(t);
								Photo photo = new Photo();
								photo.setP_id(photoObject1.getString("imgid"));
								photo.setPhoto_url(photoObject1
										.getString("photourl"));
								photo.setPhoto_smurl(photoObject1
										.getString("photourl_420"));
								photo.setPhoto_bgurl(photoObject1
										.getString("photourl_1280"));
								photoInfo.getPhotoList().add(photo);
							}
							JSONArray commentArray = Object
									.getJSONArray("commentlist");

							for (int p = 0; p < commentArray.length(); p++) {
								JSONObject commentObject = commentArray
										.getJSONObject(p);
								Comment comment = new Comment();
								comment.setP_id(commentObject
										.getString("pc_id"));
								comment.getUser().setM_id(
										commentObject.getString("pc_mid"));
								comment.getUser()
										.setM_nickname(
												commentObject
														.getString("pc_nickname"));
								comment.getReply_user().setM_id(
										commentObject
												.getString("pc_reply_id"));
								comment.getReply_user()
										.setM_nickname(
												commentObject
														.getString("pc_reply_nickname"));

								// Prefix replies with "@nickname:" when a real reply target exists
								String replayText = "";
								// The reply prefix is skipped when the reply id is null, empty,
								// "0" or the text "null". Otherwise, reply nickname "nick" and
								// comment "hi" become "@nick:hi".
								if (!(comment.getReply_user().getM_id() == null
										|| comment.getReply_user().getM_id()
												.isEmpty()
										|| comment.getReply_user().getM_id()
												.equals("0") || comment
										.getReply_user().getM_id()
										.equals("null"))) {
									replayText = "@"
											+ comment.getReply_user()
													.getM_nickname() + ":";
								}
								comment.setC_content(replayText
										+ commentObject
												.getString("comment"));
								photoInfo.getCommentList().add(comment);
							}
							CacheData.huaTiNewPhotoList.add(photoInfo);
						}
						// The success message carries no payload. Receivers read
						// CacheData.huaTiNewPhotoList.
						sendMyMessage(71, null);
					} else {
						sendFailMyMessage(71, result);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(71, strMsg);
			}
		});
	}


    public void getHuaTiPraisePhotoList(String photoID, int hutTi_id) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=1305");
        str.append("&var=1");
        str.append("&t=" + CacheData.user.getMainUser().getToken());
        str.append("&pid=" + photoID);
        str.append("&objid=" + hutTi_id);

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (photoID.equals("0")) {
                        CacheData.huaTiPraisePhotoList.clear();
                    }
                    if (!result.equals("0")) {
                        sendFailMyMessage(71, result);
                    } else {
                        JSONArray ja = object.getJSONArray("photo");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            PhotoInfo p = new PhotoInfo();
                            p.setP_id(jo.getString("p_id"));
                            p.getUser().setM_id(jo.getString("m_id"));
                            p.setCreattime(jo.getString("creattime"));
                            p.getUser().setM_nickname(jo.getString("m_nickname"));
                            p.getUser().setM_sex(jo.getString("sex"));
                            p.getUser().setAttention(jo.getInt("m_acc") == 1 ? true : false);
                            p.getUser().setM_headimg_url(jo.getString("m_headimg_url"));
                            if (jo.has("dr_state")) {
                                p.getUser().setV(jo.getInt("dr_state") == 1 ? true : false);
                            }
                            if (jo.has("dr_profiles")) {
                                p.getUser().setV_hint(jo.getString("dr_profiles"));
                            }
                            p.setPhoto_url(jo.getString("photo_url"));
                            p.setPhoto_text(jo.getString("photo_text"));
                            p.setPraise(jo.getString("b_praise").equals("0") ? false : true);
                            p.setPhoto_praiseNum(jo.getInt("photo_praiseNum"));
                            p.setP_dzdp_id(jo.getString("dz_id"));
                            p.setP_p_id(jo.getString("map_id"));
                            p.setP_shop_id(jo.getInt("shop_id"));
                            p.setP_labelText(jo.getString("map_text"));
                            p.getUser().setM_content(jo.getString("Signature"));
                            p.setCity_id(jo.getString("p_cityid"));
                            if (!jo.getString("shopinfo").equals("[]")) {
                                JSONObject jos = new JSONObject(jo.getString("shopinfo"));
                                Shop s_shop = new Shop();
                                s_shop.setId(jos.getInt("shop_id"));
                                s_shop.setHeadimg(jos.getString("shop_logo"));
                                s_shop.setNickName(jos.getString("shop_name"));
                                s_shop.setSignIn_num(jos.getInt("shop_SignInNum"));
                                s_shop.setArea_name(jos.getString("shop_areaname"));
                                p.setShop(s_shop);
                            }
                            JSONArray jco = jo.getJSONArray("Photo_Praise");
                            for (int ci = 0; ci < jco.length(); ci++) {
                                JSONObject jop = jco.getJSONObject(ci);
                                Praise po = new Praise();
                                po.setM_id(jop.getString("m_id"));
                                po.setM_headimg_url(jop.getString("m_headimg_url"));
                                p.getPraiseList().add(po);
                            }

                            JSONArray jc = jo.getJSONArray("photolist");
                            for (int ci = 0; ci < jc.length(); ci++) {
                                JSONObject jop = jc.getJSONObject(ci);
                                Photo p_p = new Photo();
                                p_p.setP_id(jop.getString("imgid"));
                                p_p.setPhoto_url(jop.getString("photourl"));
                                p_p.setPhoto_smurl(jop.getString("photourl_420"));
                                p_p.setPhoto_bgurl(jop.getString("photourl_1280"));
                                p.getPhotoList().add(p_p);
                            }

                            JSONArray jca = jo.getJSONArray("commentlist");
                            for (int ci = 0; ci < jca.length(); ci++) {
                                JSONObject jop = jca.getJSONObject(ci);
                                Comment co = new Comment();
                                co.setP_id(jop.getString("pc_id"));
                                co.getUser().setM_id(jop.getString("pc_mid"));
                                co.getUser().setM_nickname(jop.getString("pc_nickname"));
                                co.getReply_user().setM_id(jop.getString("pc_reply_id"));
                                co.getReply_user().setM_nickname(jop.getString("pc_reply_nickname"));
                                String reply_text = "";
                                if (co.getReply_user().getM_id() != null) {
                                    if (!co.getReply_user().getM_id().isEmpty()
                                            && !co.getReply_user().getM_id().equals("0") && !co.getReply_user().getM_id().equals("null")) {
                                        reply_text = "@" + co.getReply_user().getM_nickname() + ":";
                                    }
                                }
                                co.setC_content(reply_text + jop.getString("comment"));
                                p.getCommentList().add(co);
                            }
                            CacheData.huaTiPraisePhotoList.add(p);
                        }
                        sendMyMessage(71, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(71, strMsg);
            }
        });
    }


    public void doReport(String photo_id) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=202001");//举报
        str.append("&t=" + getToken());
        str.append("&pid=" + photo_id);

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String outPutResult = object.getString("result");
                    if (!outPutResult.equals("0")) {
                        sendFailMyMessage(82, outPutResult);
                    } else {
                        sendMyMessage(82, null);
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
     * 上传照片到我们自己的服务器
     */
    public void sendPhotoToMyServer(File imgFile,final String fileName) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21501");
        str.append("&t=" + getToken());

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        AjaxParams params = new AjaxParams();
        try {
            params.put("upfile", imgFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        finalHttp.post("http://api.app-host.example/service/app/" + appurl, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    int result = object.getInt("result");
                    if (result != 0) {
                        Log.i("photoupload", object.getString("reason"));
                        if(sendPhotoCallBack!=null){
                            sendPhotoCallBack.fail((short) 81,fileName);
                        }
                    } else {
                        if(sendPhotoCallBack!=null){
                            sendPhotoCallBack.success((short) 81,fileName);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if(sendPhotoCallBack!=null){
                    sendPhotoCallBack.fail((short) 81,strMsg);
                }
            }
        });
    }


    /**
     * 获取某一分类的贴纸
     *
     * @param stickersType_id 分类ID，热门为"0"
     * @param stickersType_name 分类名，CacheData.allStickersTypeList 的键
     * @param pageIndex 页码，为0时清空该分类的列表
     */
    public void getSticker(final String stickersType_id, final String stickersType_name, final int pageIndex) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=6001");
        str.append("&t=" + getToken());
        str.append("&stid=" + stickersType_id);
        str.append("&pageindex=" + pageIndex);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    String result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        ArrayList<Stickers> stickersList = CacheData.allStickersTypeList.get(stickersType_name).getStickersList();
                        if (pageIndex == 0) {
                            stickersList.clear();
                        }
                        JSONArray stickersArray = jsonObject.getJSONArray("stickers");
                        for (int i = 0; i < stickersArray.length(); i++) {
                            stickersList.add(getStickersData(stickersArray.getJSONObject(i)));
                        }
                        CacheData.allStickersTypeList.get(stickersType_name).setCurrPageIndex(pageIndex);
                        sendMyMessage(49, stickersType_name);
                    } else {
                        sendFailMyMessage(49, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(49, strMsg);
            }
        });
    }


    /**
     * 获取我的贴纸，每页10个
     *
     * @param pageIndex 页码，为0时清空列表
     */
    public void getMySticker(final int pageIndex) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=6002");
        str.append("&t=" + getToken());
        str.append("&pageindex=" + pageIndex);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    String result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        if (pageIndex == 0) {
                            CacheData.myStickersList.clear();
                        }
                        JSONArray stickersArray = jsonObject.getJSONArray("stickers");
                        for (int i = 0; i < stickersArray.length(); i++) {
                            CacheData.myStickersList.add(getStickersData(stickersArray.getJSONObject(i)));
                        }
                        sendMyMessage(61, result);
                    } else {
                        sendFailMyMessage(61, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(61, strMsg);
            }
        });
    }


    /**
     * 把贴纸加入我的贴纸
     *
     * @param stickers_id 贴纸ID
     */
    public void doToMySticke(String stickers_id) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=6003");
        str.append("&t=" + getToken());
        str.append("&sid=" + stickers_id);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    String result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        sendMyMessage(62, result);
                    } else {
                        sendFailMyMessage(62, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(62, strMsg);
            }
        });
    }


    public void getCandyroomGoodsList(final int pageIndex) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21401");
        str.append("&pageindex=" + pageIndex);
        str.append("&t=" + getToken());
        str.append("&cityid=" + (CacheData.user.getMainUser().getM_city_id() == null ? "2001" : CacheData.user.getMainUser().getM_city_id()));

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (pageIndex == 0) {
                        CacheData.goodsList.clear();
                    }
                    if (!result.equals("0")) {
                        sendFailMyMessage(110, result);
                    } else {
                        JSONArray ja = object.getJSONArray("gift_list");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            Goods g = new Goods();
                            g.setId(jo.getInt("id"));
                            g.setName(jo.getString("gift_name"));
                            g.setImage(jo.getString("gift_img"));
                            g.setPrice((float)jo.getDouble("gift_currency"));
                            g.setStock(jo.getInt("gift_kc"));
                            g.setMax_buy_num(jo.getInt("gift_one"));
                            g.setContent(jo.getString("gift_js"));
                            g.setAward_rules(jo.getString("gift_lqgz"));
                            g.setBuyed_num(jo.getInt("shop_num"));
                            CacheData.goodsList.add(g);
                        }
                        sendMyMessage(110, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(110, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(110, strMsg);
            }
        });
    }


    public void getMsgDetailInfo(int msg_id) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=253001");
        str.append("&t=" + getToken());
        str.append("&id=" + msg_id);

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (!result.equals("0")) {
                        sendFailMyMessage(133, (String) s);
                    } else {
                        sendMyMessage(133, (String) s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(133, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(133, strMsg);
            }
        });
    }


    public void getGoodDetail(String good_id) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21405");
        str.append("&t=" + getToken());
        str.append("&objid=" + good_id);

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (!result.equals("0")) {
                        sendFailMyMessage(131, result);
                    } else {
                        JSONObject jo = object.getJSONObject("detail");
                        CacheData.goodDetail = new Goods();
                        CacheData.goodDetail.setId(jo.getInt("id"));
                        CacheData.goodDetail.setName(jo.getString("gift_name"));
                        CacheData.goodDetail.setImage(jo.getString("gift_img"));
                        CacheData.goodDetail.setPrice((float)jo.getDouble("gift_currency"));
                        CacheData.goodDetail.setStock(jo.getInt("gift_kc"));
                        CacheData.goodDetail.setMax_buy_num(jo.getInt("gift_one"));
                        CacheData.goodDetail.setContent(jo.getString("gift_js"));
                        CacheData.goodDetail.setAward_rules(jo.getString("gift_lqgz"));
                        CacheData.goodDetail.setBuyed_num(jo.getInt("shop_num"));

                        sendMyMessage(131, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(131, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(131, strMsg);
            }
        });
    }


    /**
     * 购买货物
     */
    public void doBuyGoods(String jsonParams) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21403");
        str.append("&t=" + getToken());
        str.append("&cityid=" + CacheData.user.getMainUser().getM_city_id());

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        AjaxParams params = new AjaxParams();
        params.put("data", jsonParams);
        finalHttp.post("http://api.app-host.example/service/app/" + appurl, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    int result = object.getInt("result");
                    if (result == 0) {
                        sendMyMessage(111, null);
                    } else {
                        sendFailMyMessage(111, object.getString("reason"));
                    }
                } catch (JSONException e) {
                    sendFailMyMessage(111, "解释数据失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(111, "连接服务器失败");
            }
        });
    }


    /**
     * 得到我的BBT数量
     */
    public void getMyBBTNum() {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21402");
        str.append("&t=" + getToken());

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (!result.equals("0")) {
                        sendFailMyMessage(112, result);
                    } else {
                        String BBTNum = object.getString("currency");
                        sendMyMessage(112, BBTNum);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(112, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(112, strMsg);
            }
        });
    }



    public void getBuyHistoryList(final int pageIndex) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21404");
        str.append("&pageindex=" + pageIndex);
        str.append("&t=" + getToken());

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (pageIndex == 0) {
                        CacheData.buyHistoryList.clear();
                    }
                    if (!result.equals("0")) {
                        sendFailMyMessage(113, result);
                    } else {
                        JSONArray ja = object.getJSONArray("order_list");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            BuyRecords br = new BuyRecords();
                            br.setId(jo.getInt("id"));
                            br.setOrder_no(jo.getString("order_no"));
                            br.setGift_currency(jo.getInt("gift_currency"));
                            br.setCreattime(jo.getString("creattime"));
                            br.setState(jo.getInt("state"));
                            JSONArray jai = jo.getJSONArray("order_detail");
                            for (int ii = 0; ii < jai.length(); ii++) {
                                JSONObject joi = jai.getJSONObject(ii);
                                br.setGiftname(joi.getString("giftname"));
                                br.setGiftnum(joi.getInt("giftnum"));
                            }
                            CacheData.buyHistoryList.add(br);
                        }
                        sendMyMessage(113, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(113, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(113, strMsg);
            }
        });
    }


    /**
     * 清除我的位置
     */
    public void doClearMyPostion() {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=1037");
        str.append("&t=" + getToken());

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (!result.equals("0")) {
                        sendFailMyMessage(115, result);
                    } else {
                        sendMyMessage(115, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(115, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(115, strMsg);
            }
        });
    }


    public void doUpMyPostion() {
        String y = "";
        String x = "";
        y = CacheData.user.getMainUser().getLocData() != null ? (CacheData.user.getMainUser().getLocData().latitude + "") : "0";
        x = CacheData.user.getMainUser().getLocData() != null ? (CacheData.user.getMainUser().getLocData().longitude + "") : "0";
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=1036");
        str.append("&t=" + getToken());
        str.append("&x=" + x);
        str.append("&y=" + y);

        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.app-host.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject((String) s);
                    String result = object.getString("result");
                    if (!result.equals("0")) {
                        sendFailMyMessage(114, result);
                    } else {
                        sendMyMessage(114, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(114, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(114, strMsg);
            }
        });
    }

    /**获取附近的人的基本信息 和 照片*/
    public void getNearPersonList(final int pageIndex){

    	String lo = "0";
		String la = "0";
		if (CacheData.user.getMainUser().getLocData() != null) {
			la = "" + CacheData.user.getMainUser().getLocData().latitude;
		}
		if (CacheData.user.getMainUser().getLocData() != null) {
			lo = "" + CacheData.user.getMainUser().getLocData().longitude;
		}

		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1038");
		str.append("&t=" + getToken());
		str.append("&x=" + lo);
		str.append("&y=" + la);
		str.append("&pageindex=" + pageIndex);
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
							CacheData.nearPersonList.clear();
							if (pageIndex == 0)
								CacheData.InterestedPersonPhotoList.clear();
							if (result.equals("0")) {
								JSONArray chatobjectArray = jsonObject.getJSONArray("memberList");
								String midlist = "";
								for (int i = 0; i < chatobjectArray.length(); i++) {
									JSONObject Object = chatobjectArray.getJSONObject(i);
									InterestedPerson my = new InterestedPerson();
									my.getUser().setM_id(Object.getString("m_id"));
									my.getUser().setM_nickname(Object.getString("m_nickname"));
									my.getUser().setM_sex(Object.getString("sex"));
									my.getUser().setM_headimg_url(Object.getString("m_headimg_url"));
									my.getUser().setAttentionStatus(Object.getInt("AttentionStatus"));
									if(Object.has("dr_state")){
										my.getUser().setV(Object.getInt("dr_state")==1?true:false);
									}
									if(Object.has("dr_profiles")){
										my.getUser().setV_hint(Object.getString("dr_profiles"));
									}
									my.setDistance(Object.getString("juli"));
									CacheData.nearPersonList.put(my.getUser().getM_id(), my);
									midlist += my.getUser().getM_id() + ",";
								}
								if (midlist.length() > 0) {
									midlist = midlist.substring(0,midlist.length() - 1);
									getNearPersonPhoto(midlist);
								}

							} else {
								// 失败
								sendFailMyMessage(116,result);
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

    /**获取附近的人的照片*/
    public void getNearPersonPhoto(String midlist){
    	StringBuffer str = new StringBuffer();
		str.append("v=1&m=1017");
		str.append("&midlist=" + midlist);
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
								JSONArray chatobjectArray = jsonObject
										.getJSONArray("data");
								for (int i = 0; i < chatobjectArray.length(); i++) {
									JSONObject Object = chatobjectArray
											.getJSONObject(i);
									String m_id = Object.getString("mid");
									InterestedPerson interestedPerson = CacheData.nearPersonList
											.get(m_id);
									if (interestedPerson == null) {
										sendFailMyMessage(
												59,
												result);
										return;
									}
									interestedPerson.getUser().setM_id(m_id);
									JSONArray photoArray = Object
											.getJSONArray("photo");
									for (int b = 0; b < photoArray.length(); b++) {
										JSONObject photoObject = photoArray
												.getJSONObject(b);
										if (b == 0) {
											interestedPerson
													.setPhoto1_id(photoObject
															.getString("photo_id"));
											interestedPerson
													.setPhoto_uri1(photoObject
															.getString("photo_url"));
											interestedPerson
													.setPhoto_num1(photoObject
															.getInt("photo_num"));
										}
										if (b == 1) {
											interestedPerson
													.setPhoto2_id(photoObject
															.getString("photo_id"));
											interestedPerson
													.setPhoto_uri2(photoObject
															.getString("photo_url"));
											interestedPerson
													.setPhoto_num2(photoObject
															.getInt("photo_num"));
										}
										if (b == 2) {
											interestedPerson
													.setPhoto3_id(photoObject
															.getString("photo_id"));
											interestedPerson
													.setPhoto_uri3(photoObject
															.getString("photo_url"));
											interestedPerson
													.setPhoto_num3(photoObject
															.getInt("photo_num"));
										}
									}
									CacheData.InterestedPersonPhotoList
											.add(interestedPerson);
								}
								sendMyMessage(
										59,
										result);
							} else {
								// 步成功
								sendFailMyMessage(
										59,
										result);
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

    /**获取可能感兴趣的人*/
    public void getInterestedPerson(){
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1016");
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

							String result = jsonObject.getString("result");
							CacheData.InterestedPersonList.clear();
							if (result.equals("0")) {
								JSONArray memberArray = jsonObject.getJSONArray("memberList");
								for (int i = 0; i < memberArray.length(); i++) {
									JSONObject Object = memberArray.getJSONObject(i);
									My my = new My();
									my.setM_id(Object.getString("m_id"));
									my.setM_nickname(Object.getString("m_nickname"));
									my.setM_sex(Object.getString("sex"));
									my.setM_headimg_url(Object.getString("m_headimg_url"));
									my.setM_content(Object.getString("Signature"));
									my.setRecommend_type(Object.getString("recommend_type"));
									my.setAttentionStatus(Object.getInt("AttentionStatus"));
									my.setAttention(Object.getInt("AttentionStatus") != 0);
									my.setAttentionMe(Object.getInt("AttentionStatus") == 2);
									if(Object.has("dr_state")){
										my.setV(Object.getInt("dr_state")==1);
									}
									if(Object.has("dr_profiles")){
										my.setV_hint(Object.getString("dr_profiles"));
									}
									CacheData.InterestedPersonList.add(my);
								}
								if (CacheData.InterestedPersonList.size() > 0)
									sendMyMessage(58, result);
								else
									sendFailMyMessage(58, result);
							} else {
								sendFailMyMessage(58, result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(58, strMsg);
					}
				});
    }

    /**获取可能感兴趣的人的照片，加到 CacheData.InterestedPersonPhotoList 末尾*/
    public void getInterestedPersonPhoto(String midlist){
    	StringBuffer str = new StringBuffer();
		str.append("v=1&m=1039");
		str.append("&midlist=" + midlist);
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
								JSONArray personArray = jsonObject
										.getJSONArray("data");
								for (int i = 0; i < personArray.length(); i++) {
									JSONObject Object = personArray
											.getJSONObject(i);
									String m_id = Object.getString("mid");
									InterestedPerson interestedPerson = new InterestedPerson();
									for (My my : CacheData.InterestedPersonList) {
										if (my.getM_id().equals(m_id))
											interestedPerson.setUser(my);
									}
									interestedPerson.getUser().setM_id(m_id);
									interestedPerson.setPhoto_type(interestedPerson.getUser().getRecommend_type());
									JSONArray photoArray = Object
											.getJSONArray("photo");
									for (int b = 0; b < photoArray.length(); b++) {
										JSONObject photoObject = photoArray
												.getJSONObject(b);
										if (b == 0) {
											interestedPerson.setPhoto1_id(photoObject.getString("photo_id"));
											interestedPerson.setPhoto_uri1(photoObject.getString("photo_url"));
											interestedPerson.setPhoto_num1(photoObject.getInt("photo_num"));
										}
										if (b == 1) {
											interestedPerson.setPhoto2_id(photoObject.getString("photo_id"));
											interestedPerson.setPhoto_uri2(photoObject.getString("photo_url"));
											interestedPerson.setPhoto_num2(photoObject.getInt("photo_num"));
										}
										if (b == 2) {
											interestedPerson.setPhoto3_id(photoObject.getString("photo_id"));
											interestedPerson.setPhoto_uri3(photoObject.getString("photo_url"));
											interestedPerson.setPhoto_num3(photoObject.getInt("photo_num"));
										}
									}
									CacheData.InterestedPersonPhotoList
											.add(interestedPerson);
								}
								sendMyMessage(59, result);
							} else {
								sendFailMyMessage(59, result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(59, strMsg);
					}
				});
    }

    /**发现精选*/
	public void getFoundData() {
		String lo = "0";
		String la = "0";
		if (CacheData.user.getMainUser().getLocData() != null) {
			la = "" + CacheData.user.getMainUser().getLocData().latitude;
		}
		if (CacheData.user.getMainUser().getLocData() != null) {
			lo = "" + CacheData.user.getMainUser().getLocData().longitude;
		}

		StringBuffer str = new StringBuffer();
		str.append("v=1&m=4009");
		str.append("&t=" + getToken());
		str.append("&x=" + lo);
		str.append("&y=" + la);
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
								db.saveFoundData((String) jsonStr);
								sendMyMessage(118,
										jsonStr);
							} else {
								sendFailMyMessage(
										118, result);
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

	
	/**通知后台地点更改*/
	public static void doReplaceCity(){
		String token = null;
		if(CacheData.user.getMainUser()!=null){
		if((CacheData.user.getMainUser().getToken()!=null)&&(!CacheData.user.getMainUser().getToken().equals(""))){
			token = CacheData.user.getMainUser().getToken();
		}}
		
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=1040");
		str.append("&t=" + token);
		str.append("&cityid=" + CacheData.user.getMainUser().getM_city_id());
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.get("http://api.appserver.example/friday/app/" + appurl,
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

	
	
	//*******************************************************签证中心接口************************************************************
	
	 /**    签证中心身份校验     */
		public void doCheckV(){
			
			StringBuffer str = new StringBuffer();
			str.append("v=1&m=25102");
			str.append("&t=" + getToken());
			String appurl = getSixRandom()
					+ new String(Base64.encodeBase64(str.toString().getBytes()));
			
			finalHttpGet("http://api.appserver.example/friday/app/"+ appurl, new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object jsonStr) {
							try {
								JSONObject jsonObject = new JSONObject((String) jsonStr);
								int result = jsonObject.getInt("result");
								String reason = jsonObject.getString("reason");
								String reason_rejection = jsonObject.getString("dr_name");
								String type = jsonObject.getString("dr_condition");
								CacheData.applyVCan.setResult_code(result);
								CacheData.applyVCan.setResult_text(reason);
								CacheData.applyVCan.setResult_hint(reason_rejection);
								CacheData.applyVCan.setTag(type);
								sendMyMessage(122, null);
							} catch (JSONException e) {
								sendFailMyMessage(122, null);
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							sendFailMyMessage(122, null);
						}
					});
		}

	
	 /**    签证中心加V分类列表     */
	public void getVTypeList() {
		
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=25101");
		str.append("&t=" + getToken());
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/"
						+ appurl, new AjaxCallBack<Object>() {
							@Override
							public void onSuccess(Object jsonStr) {
								try {
									JSONObject jsonObject = new JSONObject((String) jsonStr);
									int result = jsonObject.getInt("result");
									if (result == 0) {
										CacheData.vTypeList.clear();
										JSONArray objectArray = jsonObject.getJSONArray("data");
										for (int i = 0; i < objectArray.length(); i++) {
											JSONObject Object = objectArray.getJSONObject(i);
											VType vType = new VType();
											vType.setId(Object.getInt("id"));
											vType.setName(Object.getString("dr_name"));
											vType.setCondition(Object.getString("dr_condition"));
											vType.setDr_logo(Object.getString("dr_logo"));
											CacheData.vTypeList.add(vType);
										}
										sendMyMessage(123,null);
									} else {
										// 失败
										sendFailMyMessage(123,null);
									}
								} catch (JSONException e) {
									sendFailMyMessage(123,null);
									e.printStackTrace();
								}
							}
		
							@Override
							public void onFailure(Throwable t, int errorNo,String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								sendFailMyMessage(123,null);
							}
						});
	}

	
	 /**    签证中心加V申请     */
	public void doApplyV(String jsonParams){	
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=25103");
		str.append("&t=" + getToken());
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		AjaxParams params=new AjaxParams();
		params.put("data", jsonParams.toString().trim());
        finalHttp.post("http://api.appserver.example/friday/app/"+ appurl,
				params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							int result = jsonObject.getInt("result");
							if (result == 0) {
								sendMyMessage(124,null);
							} else {
								// 失败
								sendFailMyMessage(124,null);
							}
						} catch (JSONException e) {
							sendFailMyMessage(124,null);
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						sendFailMyMessage(124,null);
					}
				});		
	}

    
    /**       获取首页数据    */
	public void getHaoWanList(final int pageindex,int photo_id, final String huati_type_id) {
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=25003");
		str.append("&t=" + getToken());
		str.append("&lpid=" + photo_id);
		str.append("&eclass=" + huati_type_id);
		str.append("&cityid=" + CacheData.user.getMainUser().getM_city_id());
		str.append("&pageindex=" + pageindex);
		int recindex;
		if (pageindex == 0 && huati_type_id.equals("0")) {
			recindex = db.getRecindex();
			if (photo_id == 20006) {
				str.append("&recindex=0");
			} else {
				str.append("&recindex=" + recindex);
			}
			db.SaveRecindex(recindex + 1);
		}
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/"
				+ appurl, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject((String) jsonStr);
							int result = jsonObject.getInt("result");
							if (result == 0) {
								db.SaveInfoFlow((String) jsonStr, huati_type_id);
								JSONArray objectArray = jsonObject.getJSONArray("data");
								ArrayList<HaoWan> haoWanList = new ArrayList<HaoWan>();
								for (int i = 0; i < objectArray.length(); i++) {
									JSONObject Object = objectArray.getJSONObject(i);
									int DataType = Object.getInt("type");
									String tag = Object.getString("tag");
									Object ob = null;
									switch (DataType) {
										case 0:
											ob = getShareData(Object.getJSONObject("data"));
											break;
										case 1:
											ob = getAdvertData(Object);
											break;
										case 2:
											ob = getHuatiData(Object);
											break;
										case 4:
											ob = getAdvertData(Object);
											break;
										case 5:
											ob = getAdvertData(Object);
											break;
										case 6:
											ob = getFindshopData(Object);
											break;
										case 10:
											ob = getAdvertData(Object);
											break;
										case 11:
											ob = getVData(Object);
											break;
										case 12:
											ob = getAdvertData(Object);
											break;
										case 13:
											ob = getVData(Object);
											break;
										}
										HaoWan haoWan=new HaoWan();
										haoWan.setType(DataType);
										haoWan.setTag(tag);
										haoWan.setData(ob);
										boolean isRepeat = false;
										if (ob instanceof ShareData && pageindex != 0) {
											// 跳过已缓存的同一照片
											if (CacheData.HaoWanMap.containsKey(huati_type_id)) {
												for (int t = 0; t < CacheData.HaoWanMap.get(huati_type_id).size(); t++) {
													if (CacheData.HaoWanMap.get(huati_type_id).get(t).getType() == 0) {
														int p_id =((ShareData) CacheData.HaoWanMap.get(huati_type_id).get(t).getData()).getPhotoData().getP_id();
														int curr_p_id = ((ShareData) ob).getPhotoData().getP_id();
														if (p_id == curr_p_id) {
															isRepeat = true;
														}
													}
												}
											}

											if (isRepeat == false) {
												haoWanList.add(haoWan);
											}
										} else {
											// 添加TyoeData
											haoWanList.add(haoWan);
										}
									}
									if (CacheData.HaoWanMap.containsKey(huati_type_id)) {
										if (pageindex == 0) {
											CacheData.HaoWanMap.get(huati_type_id).clear();
										} else {
											for (int i = 0; i <CacheData.HaoWanMap.get(huati_type_id).size(); i++) {
												CacheData.HaoWanMap.get(huati_type_id).get(i);
											}
										}
										CacheData.HaoWanMap.get(huati_type_id).addAll(haoWanList);
									} else {
										CacheData.HaoWanMap.put(huati_type_id,haoWanList);
									}
									sendMyMessage(126,""+ huati_type_id);
								} else {
									if(result == 20006&&photo_id!=20006) {
										db.SaveRecindex(0);	
										getHaoWanList(pageindex,20006,huati_type_id);
										}
										// 失败
										sendFailMyMessage(126,""+ huati_type_id);
									}
								} catch (JSONException e) {
									sendFailMyMessage(126,""+ huati_type_id);
									 e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								sendFailMyMessage(126,""+ huati_type_id);
							}
						});
				}


	/**       获取好玩页幻灯片（存入 CacheData.appInfo）与常居城市的探店    */
	public void getHaoWanData() {
		String lo = "0";
		String la = "0";
		if (CacheData.user.getMainUser().getLocData() != null) {
			la = "" + CacheData.user.getMainUser().getLocData().latitude;
			lo = "" + CacheData.user.getMainUser().getLocData().longitude;
		}
		StringBuffer str = new StringBuffer();
		str.append("v=1&m=25004");
		str.append("&t=" + getToken());
		str.append("&cityid=" + CacheData.user.getMainUser().getM_city_id());
		str.append("&x=" + lo);
		str.append("&y=" + la);
		String appurl = getSixRandom()
				+ new String(Base64.encodeBase64(str.toString().getBytes()));
		finalHttpGet("http://api.appserver.example/friday/app/" + appurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object jsonStr) {
				try {
					JSONObject jsonObject = new JSONObject((String) jsonStr);
					String result = jsonObject.getString("result");
					if (result.equals("0")) {
						// 幻灯片同信息流的广告项
						JSONArray pptArray = jsonObject.getJSONArray("ppt");
						if (CacheData.appInfo != null) {
							CacheData.appInfo.getPptList().clear();
							for (int i = 0; i < pptArray.length(); i++) {
								CacheData.appInfo.getPptList().add(getAdvertData(pptArray.getJSONObject(i)));
							}
						}
						CacheData.haowanFindshopList.clear();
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
							findshop.setDistance(Object.getString("juli"));
							findshop.setS_area_name(Object.getString("area_name"));
							findshop.setS_wantto_num(Object.getString("wantgoNum"));
							findshop.setDate(Object.getString("creattime"));
							findshop.getUser().setM_id(Object.getString("m_id"));
							findshop.getUser().setM_nickname(Object.getString("m_nickname"));
							findshop.getUser().setM_headimg_url(Object.getString("m_headimgurl"));
							findshop.getUser().setM_sex(Object.getString("sex"));
							CacheData.haowanFindshopList.add(findshop);
						}
						sendMyMessage(101, null);
					} else {
						sendFailMyMessage(101, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				sendFailMyMessage(101, null);
			}
		});
	}


	  /**    获取所有V     */
		public void getAllV(final int pageIndex,final String huati_type_id){
			
			StringBuffer str = new StringBuffer();
			str.append("v=1&m=25105");
			str.append("&t=" + getToken());
			str.append("&cityid="
					+ CacheData.user.getMainUser().getM_city_id());
			str.append("&eclass=" + huati_type_id);
			str.append("&pageindex=" + pageIndex);
			String appurl = getSixRandom()
					+ new String(Base64.encodeBase64(str.toString().getBytes()));
			finalHttpGet("http://api.appserver.example/friday/app/"
							+ appurl, new AjaxCallBack<Object>() {
								@Override
								public void onSuccess(Object jsonStr) {
									try {
										JSONObject jsonObject = new JSONObject((String) jsonStr);

										int result = jsonObject.getInt("result");
										if (result == 0) {
											ArrayList<InterestedPerson> V_list=new ArrayList<InterestedPerson>();
											JSONArray objectArray = jsonObject.getJSONArray("data");
											String mid_list = "";
											for (int i = 0; i < objectArray.length(); i++) {
												JSONObject object = objectArray.getJSONObject(i);
												JSONObject userObject = object.getJSONObject("member_info");
												InterestedPerson v=new InterestedPerson();
												v.getUser().setM_id(userObject.getString("m_id"));
												v.getUser().setM_nickname(userObject.getString("nickname"));
												v.getUser().setM_headimg_url(userObject.getString("headimgurl"));
												v.getUser().setM_sex(userObject.getString("sex"));
												v.getUser().setAttentionStatus(userObject.getInt("m_acc"));
												v.getUser().setAttention(userObject.getInt("m_acc") != 0);
												v.getUser().setM_content(userObject.getString("Signature"));
												if(userObject.has("dr_state")){
													v.getUser().setV(userObject.getInt("dr_state")==1?true:false);
												}
												if(userObject.has("dr_profiles")){
													v.getUser().setV_hint(userObject.getString("dr_profiles"));
												}
												V_list.add(v);
												mid_list += userObject.getString("m_id") + ",";
											}
											if (!mid_list.isEmpty()) {
												mid_list = mid_list.substring(0, mid_list.length() - 1);
												getUserPhoto(mid_list, V_list, pageIndex,huati_type_id);
											}
										} else {
											// 失败
											sendFailMyMessage(128,huati_type_id);
										}
									} catch (JSONException e) {
										sendFailMyMessage(128,huati_type_id);
										e.printStackTrace();
									}
								}
						
								@Override
								public void onFailure(Throwable t, int errorNo,String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									sendFailMyMessage(128,huati_type_id);
								}
							});
		}


    /**
     * 获取用户列表的照片
     *
     * @param midlist 用户id用逗号隔开
     * @param V_list
     */
    public void getUserPhoto(String midlist, final ArrayList<InterestedPerson> V_list, final int pageIndex, final String huati_type_id) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=1017");
        str.append("&midlist=" + midlist);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    if (jsonObject.getString("result").equals("0")) {
                        JSONArray chatobjectArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < chatobjectArray.length(); i++) {
                            JSONArray photoArray = chatobjectArray.getJSONObject(i).getJSONArray("photo");
                            InterestedPerson user = V_list.get(i);
                            for (int b = 0; b < photoArray.length(); b++) {
                                JSONObject photoObject = photoArray.getJSONObject(b);
                                if (b == 0) {
                                    user.setPhoto1_id(photoObject.getString("photo_id"));
                                    user.setPhoto_uri1(photoObject.getString("photo_url"));
                                    user.setPhoto_num1(photoObject.getInt("photo_num"));
                                }
                                if (b == 1) {
                                    user.setPhoto2_id(photoObject.getString("photo_id"));
                                    user.setPhoto_uri2(photoObject.getString("photo_url"));
                                    user.setPhoto_num2(photoObject.getInt("photo_num"));
                                }
                                if (b == 2) {
                                    user.setPhoto3_id(photoObject.getString("photo_id"));
                                    user.setPhoto_uri3(photoObject.getString("photo_url"));
                                    user.setPhoto_num3(photoObject.getInt("photo_num"));
                                }
                            }
                        }
                        if (pageIndex == 0) {
                            if (!huati_type_id.isEmpty()) {
                                CacheData.vMap.put(huati_type_id, V_list);
                            } else {
                                CacheData.activeUserList.clear();
                                CacheData.activeUserList.addAll(V_list);
                            }
                        } else {
                            if (!huati_type_id.isEmpty()) {
                                if (CacheData.vMap.containsKey(huati_type_id)) {
                                    CacheData.vMap.get(huati_type_id).addAll(V_list);
                                }
                            } else {
                                CacheData.activeUserList.addAll(V_list);
                            }
                        }
                        sendMyMessage(128, huati_type_id);
                    } else {
                        sendFailMyMessage(128, huati_type_id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(128, huati_type_id);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(128, huati_type_id);
            }
        });
    }


    /**
     * 获取共享互动V列表
     *
     * @param pageIndex
     */
    public void getActiveUser(final int pageIndex) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=25106");
        str.append("&t=" + getToken());
        str.append("&pageindex=" + pageIndex);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    int result = jsonObject.getInt("result");
                    if (result == 0) {
                        ArrayList<InterestedPerson> V_list = new ArrayList<InterestedPerson>();
                        JSONArray objectArray = jsonObject.getJSONArray("data");
                        String mid_list = "";
                        for (int i = 0; i < objectArray.length(); i++) {
                            JSONObject Object = objectArray.getJSONObject(i);
                            JSONObject userObject = Object.getJSONObject("member_info");
                            InterestedPerson v = new InterestedPerson();
                            v.getUser().setM_id(userObject.getString("m_id"));
                            v.getUser().setM_nickname(userObject.getString("nickname"));
                            v.getUser().setM_headimg_url(userObject.getString("headimgurl"));
                            v.getUser().setM_sex(userObject.getString("sex"));
                            v.getUser().setAttentionStatus(userObject.getInt("m_acc"));
                            v.getUser().setAttention(userObject.getInt("m_acc") != 0);
                            v.getUser().setM_content(userObject.getString("Signature"));
                            if (Object.has("dr_state")) {
                                v.getUser().setV(Object.getInt("dr_state") == 1);
                            }
                            if (Object.has("dr_profiles")) {
                                v.getUser().setV_hint(Object.getString("dr_profiles"));
                            }
                            V_list.add(v);
                            mid_list += userObject.getString("m_id") + ",";
                        }
                        if (!mid_list.isEmpty()) {
                            mid_list = mid_list.substring(0, mid_list.length() - 1);
                            getUserPhoto(mid_list, V_list, pageIndex, "");
                        }
                    } else {
                        sendFailMyMessage(128, result);
                    }
                } catch (JSONException e) {
                    sendFailMyMessage(128, "");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(128, "");
            }
        });
    }


    /**
     * 获取个人选择话题类型
     */
    public void getMySelectHuatiType() {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21316");
        str.append("&t=" + getToken());
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    int result = jsonObject.getInt("result");
                    if (result == 0) {
                        CacheData.myHuatiTypeList.clear();
                        TempObject tempObject0 = new TempObject();
                        tempObject0.setId("0");
                        tempObject0.setText("推荐");
                        CacheData.myHuatiTypeList.add(tempObject0);
                        JSONArray findshopArray = jsonObject.getJSONArray("event_class");
                        for (int i = 0; i < findshopArray.length(); i++) {
                            JSONObject Object = findshopArray.getJSONObject(i);
                            TempObject tempObject = new TempObject();
                            tempObject.setId(Object.getString("id"));
                            tempObject.setText(Object.getString("event_class_name"));
                            CacheData.myHuatiTypeList.add(tempObject);
                        }
                        sendMyMessage(129, result);
                    } else {
                        sendFailMyMessage(129, result);
                    }
                } catch (JSONException e) {
                    sendFailMyMessage(129, "");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(129, "");
            }
        });
    }


    /**
     * 保存个人选择的话题类型
     *
     * @param list 话题类型的id用逗号隔开
     */
    public void doSaveMyHuatiType(String list) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=21317");
        str.append("&t=" + getToken());
        str.append("&list=" + list);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                String result = "";
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        sendMyMessage(130, result);
                    } else {
                        sendFailMyMessage(130, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(130, result);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(130, strMsg);
            }
        });
    }


    /**
     * 获取马甲列表
     */
    public void getMaJiaList() {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=24001");
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                String result = "";
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        JSONArray myJiaArray = jsonObject.getJSONArray("mj_list");
                        for (int i = 0; i < myJiaArray.length(); i++) {
                            JSONObject myJiaObject = myJiaArray.getJSONObject(i);
                            My my = new My();
                            my.setToken(myJiaObject.getString("token"));
                            my.setM_id(myJiaObject.getString("m_id"));
                            my.setM_nickname(myJiaObject.getString("nickname"));
                            my.setM_headimg_url(myJiaObject.getString("headimg"));
                            CacheData.maJiaList.add(my);
                        }
                        sendMyMessage(134, result);
                    } else {
                        sendFailMyMessage(134, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(134, result);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(134, strMsg);
            }
        });
    }


    /**
     * 获取该文章的评论等情况
     */
    public void getWenZhangInfo(int wenZhang_id) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=254004");
        str.append("&t=" + getToken());
        str.append("&objid=" + wenZhang_id);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object jsonStr) {
                String result = "";
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        String[] resultStr = new String[3];
                        resultStr[0] = jsonObject.getString("commentNum");
                        resultStr[1] = jsonObject.getString("url");
                        resultStr[2] = jsonObject.getString("shareurl");
                        sendMyMessage(135, resultStr);
                    } else {
                        sendFailMyMessage(135, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(135, result);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(135, strMsg);
            }
        });
    }


    /**
     * 删除文章评论
     */
    public void doDeleteWenZhangComment(String comment_id, final int positon) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=254002");
        str.append("&t=" + getToken());
        str.append("&objid=" + comment_id);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    String result = jsonObject.getString("result");
                    if (!result.equals("0")) {
                        sendFailMyMessage(137, result);
                    } else {
                        sendMyMessage(137, positon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(137, "");
            }
        });
    }


    /**
     * 请求文章或广告的评论
     *
     * @param last_id
     * @param wenZhang_id
     * @param comment_type 2为文章，其余为广告
     */
    public void doQueryWenZhangComment(final int last_id, final int wenZhang_id, final int comment_type) {
        StringBuffer str = new StringBuffer();
        if (comment_type == 2) {
            str.append("v=1&m=254003");
        } else {
            str.append("v=1&m=255003");
        }
        str.append("&t=" + getToken());
        str.append("&objid=" + wenZhang_id);
        str.append("&lid=" + last_id);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object jsonStr) {
                String result = "";
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    result = jsonObject.getString("result");
                    if (last_id == 0) {
                        if (CacheData.currCommentList != null) {
                            CacheData.currCommentList.clear();
                        }
                    }
                    if (result.equals("0")) {
                        JSONArray commentArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < commentArray.length(); i++) {
                            JSONObject object = commentArray.getJSONObject(i);
                            Comment comment = new Comment();
                            comment.setP_id(object.getString("id"));
                            comment.setC_datetime(object.getString("creattime"));
                            comment.getUser().setM_nickname(object.getString("nickname"));
                            comment.getUser().setM_id(object.getString("m_id"));
                            comment.getUser().setM_headimg_url(object.getString("headimgurl"));
                            comment.setC_content(object.getString("comment"));
                            CacheData.currCommentList.add(comment);
                        }
                        sendMyMessage(136, result);
                    } else {
                        sendFailMyMessage(136, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(136, result);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(136, strMsg);
            }
        });
    }


    /**
     * 评论文章信息
     */
    public void doCommentWenZhang(String jsonParams) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=254001");
        str.append("&t=" + getToken());
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        AjaxParams params = new AjaxParams();
        params.put("data", jsonParams);
        finalHttp.post("http://api.appserver.example/service/app/" + appurl, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    if (!jsonObject.getString("result").equals("0")) {
                        sendFailMyMessage(42, "");
                    } else {
                        String comment_id = jsonObject.getString("newid");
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
     * 删除广告评论
     */
    public void doDeleteAdvComent(String comment_id, final int positon) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=255002");
        str.append("&t=" + getToken());
        str.append("&objid=" + comment_id);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    String result = jsonObject.getString("result");
                    if (!result.equals("0")) {
                        sendFailMyMessage(137, result);
                    } else {
                        sendMyMessage(137, positon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(137, "");
            }
        });
    }


    /**
     * 评论广告信息
     */
    public void doCommentAdv(String jsonParams) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=255001");
        str.append("&t=" + getToken());
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        AjaxParams params = new AjaxParams();
        params.put("data", jsonParams);
        finalHttp.post("http://api.appserver.example/service/app/" + appurl, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    if (!jsonObject.getString("result").equals("0")) {
                        sendFailMyMessage(42, "");
                    } else {
                        String comment_id = jsonObject.getString("newid");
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
     * 获取该广告的评论数
     */
    public void getAdvInfo(int wenZhang_id) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=255004");
        str.append("&t=" + getToken());
        str.append("&objid=" + wenZhang_id);
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object jsonStr) {
                String result = "";
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        String[] resultStr = new String[3];
                        resultStr[0] = jsonObject.getString("commentNum");
                        sendMyMessage(138, resultStr);
                    } else {
                        sendFailMyMessage(138, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(138, result);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(138, strMsg);
            }
        });
    }


    /**
     * 获取邀请码及规则
     */
    public void getInviteCode() {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=256001");
        str.append("&t=" + getToken());
        str.append("&deviceid=" + getDeviceInfo.getIMEI(context));
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                String result = "";
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        CacheData.user.setInvite_Code(jsonObject.getString("yqm"));
                        CacheData.appInfo.setInviteRule(jsonObject.getString("info"));
                        CacheData.user.setInvited(jsonObject.getInt("Verification") == 1);
                        sendMyMessage(139, result);
                    } else {
                        sendFailMyMessage(139, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(139, result);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(139, strMsg);
            }
        });
    }


    /**
     * 校验邀请码
     */
    public void doProvingInviteCode(String inviteCode) {
        StringBuffer str = new StringBuffer();
        str.append("v=1&m=256002");
        str.append("&t=" + getToken());
        str.append("&yqm=" + inviteCode);
        str.append("&deviceid=" + getDeviceInfo.getIMEI(context));
        String appurl = getSixRandom() + new String(Base64.encodeBase64(str.toString().getBytes()));
        finalHttpGet("http://api.appserver.example/service/app/" + appurl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject((String) jsonStr);
                    if (jsonObject.getInt("result") == 0) {
                        sendMyMessage(140, "");
                    } else {
                        sendFailMyMessage(140, jsonObject.getString("reason"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFailMyMessage(140, "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFailMyMessage(140, "");
            }
        });
    }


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
        for (String currKeyword : CacheData.findShopHistoryKeyword) {
            if (currKeyword.equals(keyword)) {
                return false;
            }
        }
        CacheData.findShopHistoryKeyword.add(0, keyword);
        if (CacheData.findShopHistoryKeyword.size() > 5) {
            CacheData.findShopHistoryKeyword
                    .remove(CacheData.findShopHistoryKeyword.size() - 1);
        }
        RequestData.db.saveHistoryKeyword();
        return true;
    }


    /**
     * Same rules as the shop keyword history, applied to the topic keyword list and saved
     * separately.
     */
    private boolean addHuatiHistoryKeywordToList(String keyword) {
        for (String currKeyword : CacheData.huatiHistoryKeyword) {
            if (currKeyword.equals(keyword)) {
                return false;
            }
        }
        CacheData.huatiHistoryKeyword.add(0, keyword);
        if (CacheData.huatiHistoryKeyword.size() > 5) {
            CacheData.huatiHistoryKeyword
                    .remove(CacheData.huatiHistoryKeyword.size() - 1);
        }
        RequestData.db.saveHuatiHistoryKeyword();
        return true;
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
        boolean isV = true;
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
                    // isV starts true and is only cleared, so V is true only when dr_state equals 1.
                    if (member_info.getInt("dr_state") != 1) {
                        isV = false;
                    }
                    ppt.getUser().setV(isV);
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
        boolean isV = false;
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
                        isV = true;
                    }
                    huaTi.getUser().setV(isV);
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
        boolean isV = true;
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
                        isV = false;
                    }
                    shareData.getUser().setV(isV);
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
        boolean isV = false;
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
                        isV = true;
                    }
                    v.getUser().setV(isV);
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
     * 解析一个贴纸；state 为 1 表示已获取
     */
    private static Stickers getStickersData(JSONObject stickersObject) throws JSONException {
        Stickers stickers = new Stickers();
        stickers.setId(stickersObject.getString("id"));
        stickers.setName(stickersObject.getString("name"));
        stickers.setImg_url(stickersObject.getString("img_url"));
        stickers.setSmall_img_url(stickersObject.getString("small_img_url"));
        stickers.setDownload_url(stickersObject.getString("download_url"));
        stickers.setStickersType_id(stickersObject.getString("type_id"));
        stickers.setDownloadState(stickersObject.getInt("state"));
        return stickers;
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
