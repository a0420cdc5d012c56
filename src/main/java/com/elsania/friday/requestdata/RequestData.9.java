package com.elsania.friday.requestdata;

import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.objectclass.HistoryHuati;
import com.elsania.friday.objectclass.HuaTi;
import java.util.ArrayList;
import java.util.HashMap;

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
						sendFailMyMessage(107, strMsg);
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
	

}
