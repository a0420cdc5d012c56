package com.elsania.friday.requestdata;

import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.objectclass.HuaTi;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.objectclass.Praise;
import com.elsania.friday.objectclass.Shop;
import java.util.ArrayList;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and sends network requests, then parses the JSON replies into
 * cached objects.
 */
public class RequestData {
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



}
