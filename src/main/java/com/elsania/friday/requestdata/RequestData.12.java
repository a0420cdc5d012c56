package com.elsania.friday.requestdata;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.objectclass.HaoWan;
import com.elsania.friday.objectclass.InterestedPerson;
import com.elsania.friday.objectclass.ShareData;
import com.elsania.friday.objectclass.VType;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestData {
	private FinalHttp finalHttp;
	private static SaveOrGetObjectFromDB db;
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
}
