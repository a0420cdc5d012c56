// Stand-in server for the app's backend: app settings, accounts and sign-in, SMS codes, profiles,
// follows, people search, notices, invites, image upload, and WeChat's and Weibo's own APIs
// (see FridayServer.java for the API).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountRoutes {

	/** Page size of the people and notice lists. */
	static final int PAGE = 20;
	/** How long an SMS code holds, in milliseconds. */
	static final long SMS_TIME = 10 * 60 * 1000;
	/** Third-party channel ids (chnlid) and the user keys of their open id and nickname. */
	static final String[][] CHANNELS = { { "1", "weixin", "wxname" }, { "2", "weibo", "wbname" }, { "3", "qq", "qqname" } };

	static final Random random = new Random();

	static void register(final Store db) {
		// ------------------------------------------------------------ app settings
		FridayServer.on("3002", q -> checkUpdate(db));
		FridayServer.on("21310", q -> {
			// a logged-in user's chosen types first, in the order saved (m=21317), then the others
			List<JSONObject> types = new ArrayList<JSONObject>(PhotoRoutes.myTopicTypes(db, q.myId()));
			for (JSONObject t : db.list("topic_types"))
				if (!types.contains(t))
					types.add(t);
			JSONArray a = new JSONArray();
			for (JSONObject t : types)
				a.put(new JSONObject().put("id", t.optString("id")).put("event_class_name", t.optString("event_class_name"))
						.put("show_img", t.optString("show_img")));
			return FridayServer.ok().put("event_class", a).toString();
		});
		FridayServer.on("25101", q -> {
			JSONArray a = new JSONArray();
			for (JSONObject t : db.list("v_types"))
				a.put(new JSONObject().put("id", t.optInt("id")).put("dr_name", t.optString("dr_name"))
						.put("dr_condition", t.optString("dr_condition")).put("dr_logo", t.optString("dr_logo")));
			return FridayServer.ok().put("data", a).toString();
		});

		// ------------------------------------------------------------ sign-up and sign-in
		FridayServer.on("1033", q -> {
			if (db.userBy("tel", q.get("tel", "").trim()) != null)
				throw new Fail("40005", "该手机号已注册");
			return FridayServer.ok().toString();
		});
		for (String m : new String[] { "91001", "91003", "91004", "91005" })
			FridayServer.on(m, q -> sendCode(db, q));
		FridayServer.on("91002", q -> {
			String key = q.get("mdid") + ":" + q.get("tel", "").trim();
			String[] sent = db.smsCodes.get(key);
			if (sent == null || !sent[0].equals(q.get("code", "").trim())
					|| System.currentTimeMillis() - Long.parseLong(sent[1]) > SMS_TIME)
				throw new Fail("40008", "验证码错误");
			db.smsChecked.put(key, true);
			return FridayServer.ok().toString();
		});
		FridayServer.on("1032", q -> {
			JSONObject d = q.data();
			String tel = d.optString("tel").trim();
			String password = d.optString("password");
			if (tel.isEmpty() || password.isEmpty())
				throw new Fail("40001", "手机号和密码不能为空");
			if (db.userBy("tel", tel) != null)
				throw new Fail("40005", "该手机号已注册");
			if (db.smsChecked.remove("91001:" + tel) == null)
				throw new Fail("40004", "手机号未经验证");
			JSONObject u = db.newUser(null, d.optString("nickname"));
			u.put("tel", tel).put("password", password).put("dto", d.optString("dto"));
			profile(u, d);
			registered(db, u);
			return FridayServer.ok().put("token", db.login(u)).put("m_id", u.getString("m_id")).toString();
		});
		FridayServer.on("1022", q -> {
			String account = q.get("acot", "").trim();
			JSONObject u = db.userBy("tel", account);
			if (u == null)
				u = db.userBy("account", account);
			if (u == null)
				u = db.user(account);
			if (u == null || u.optString("password").isEmpty() || !u.optString("password").equals(q.get("pwd")))
				throw new Fail("10002", "账号或密码错误");
			u.put("dto", q.get("dto", "")).put("device", q.get("device", ""));
			return FridayServer.ok().put("token", db.login(u)).put("m_id", u.getString("m_id")).toString();
		});
		FridayServer.on("1001", q -> {
			String[] ch = channel(q.get("chnlid"));
			String openId = q.get("chnlmid", "");
			JSONObject u = ch == null ? null : db.userBy(ch[1], openId);
			if (u == null && ch != null && ch[0].equals("1"))
				u = db.userBy("unionid", q.get("unionid"));
			if (u == null)
				throw new Fail("10004", "该账号尚未注册");
			u.put("dto", q.get("dto", "")).put("device", q.get("device", ""));
			return FridayServer.ok().put("token", db.login(u)).put("m_id", u.getString("m_id")).toString();
		});
		FridayServer.on("1002", q -> {
			JSONObject d = q.data();
			String[] ch = channel(d.optString("channelid"));
			String openId = d.optString("channel_m_id");
			if (ch == null || openId.isEmpty() || openId.equals("null"))
				throw new Fail("40001", "缺少第三方账号");
			JSONObject u = db.userBy(ch[1], openId);
			if (u == null) {
				u = db.newUser(null, d.optString("nickname"));
				u.put(ch[1], openId).put(ch[2], d.optString("nickname"));
				if (ch[0].equals("1") && !d.optString("unionid").equals("null"))
					u.put("unionid", d.optString("unionid"));
				profile(u, d);
				registered(db, u);
			}
			return FridayServer.ok().put("token", db.login(u)).put("m_id", u.getString("m_id")).toString();
		});
		FridayServer.on("1020", q -> {
			// an alternate account's token is shared by every phone that switches to it (24001)
			JSONObject u = db.userByToken(q.get("t"));
			if (u == null || !u.optBoolean("majia"))
				db.tokens.remove(q.get("t"));
			return FridayServer.ok().toString();
		});

		// ------------------------------------------------------------ account page
		FridayServer.on("1028", q -> {
			JSONObject u = q.me();
			JSONObject r = FridayServer.ok();
			r.put("m_id", u.getString("m_id"));
			// the account this user logs in with: the user name, else the phone number
			r.put("account", u.optString("account").isEmpty() ? u.optString("tel") : u.optString("account"));
			r.put("password", u.optString("password"));
			r.put("member_phone", u.optString("tel"));
			r.put("currency", u.optInt("currency"));
			for (String[] ch : CHANNELS)
				r.put(ch[1], u.optString(ch[1])).put(ch[2], u.optString(ch[2]));
			return r.toString();
		});
		FridayServer.on("1024", q -> {
			JSONObject u = q.me();
			String name = q.get("acot", "").trim();
			if (name.isEmpty())
				throw new Fail("40001", "用户名不能为空");
			for (JSONObject o : db.users.values())
				if (o != u && (name.equalsIgnoreCase(o.optString("account")) || name.equals(o.optString("tel"))
						|| name.equals(o.optString("m_id"))))
					throw new Fail("40006", "该用户名已被使用");
			u.put("account", name);
			return FridayServer.ok().toString();
		});
		FridayServer.on("1025", q -> {
			JSONObject u = q.me();
			String old = u.optString("password");
			if (!old.isEmpty() && !old.equals(q.get("ypwd")))
				throw new Fail("40016", "原密码错误");
			if (q.get("pwd", "").isEmpty())
				throw new Fail("40001", "密码不能为空");
			u.put("password", q.get("pwd"));
			return FridayServer.ok().toString();
		});
		FridayServer.on("1035", q -> {
			String tel = q.get("tel", "").trim();
			JSONObject u = db.userBy("tel", tel);
			if (u == null)
				throw new Fail("40017", "该手机号未注册");
			boolean edit = db.smsChecked.containsKey("91003:" + tel);
			boolean forget = db.smsChecked.containsKey("91005:" + tel);
			if (!forget && !(edit && u == q.user))
				throw new Fail("40004", "手机号未经验证");
			if (q.get("pwd", "").isEmpty())
				throw new Fail("40001", "密码不能为空");
			db.smsChecked.remove("91003:" + tel);
			db.smsChecked.remove("91005:" + tel);
			u.put("password", q.get("pwd"));
			return FridayServer.ok().toString();
		});
		FridayServer.on("1034", q -> {
			JSONObject u = q.me();
			String tel = q.get("tel", "").trim();
			JSONObject other = db.userBy("tel", tel);
			if (other != null && other != u)
				throw new Fail("40005", "该手机号已被使用");
			if (!db.smsChecked.containsKey("91004:" + tel))
				throw new Fail("40004", "手机号未经验证");
			String password = u.optString("password");
			if (!password.isEmpty() && !password.equals(q.get("ypwd")))
				throw new Fail("40016", "密码错误");
			if (password.isEmpty()) {
				if (q.get("ypwd", "").isEmpty())
					throw new Fail("40001", "密码不能为空");
				u.put("password", q.get("ypwd"));
			}
			db.smsChecked.remove("91004:" + tel);
			u.put("tel", tel);
			return FridayServer.ok().toString();
		});
		FridayServer.on("1026", q -> {
			JSONObject u = q.me();
			JSONObject d = q.data();
			String[] ch = channel(d.optString("chnlid"));
			String openId = d.optString("chnlmid");
			if (ch == null || openId.isEmpty() || openId.equals("null"))
				throw new Fail("40001", "缺少第三方账号");
			JSONObject other = db.userBy(ch[1], openId);
			if (other != null && other != u)
				throw new Fail("40006", "该账号已绑定其他用户");
			String name = d.optString("chnlnickname");
			u.put(ch[1], openId).put(ch[2], name.equals("null") ? "" : name);
			if (ch[0].equals("1") && !d.optString("unionid").isEmpty() && !d.optString("unionid").equals("null"))
				u.put("unionid", d.optString("unionid"));
			return FridayServer.ok().toString();
		});
		FridayServer.on("1027", q -> {
			JSONObject u = q.me();
			String[] ch = channel(q.get("chnlid"));
			if (ch == null || u.optString(ch[1]).isEmpty() || !u.optString(ch[1]).equals(q.get("chnlmid")))
				throw new Fail("40009", "未绑定该账号");
			boolean otherWay = !u.optString("password").isEmpty()
					&& !(u.optString("tel").isEmpty() && u.optString("account").isEmpty());
			for (String[] c : CHANNELS)
				otherWay |= c != ch && !u.optString(c[1]).isEmpty();
			if (!otherWay)
				throw new Fail("40010", "解绑后将无法登录，请先设置用户名和密码");
			u.put(ch[1], "").put(ch[2], "");
			if (ch[0].equals("1"))
				u.put("unionid", "");
			return FridayServer.ok().toString();
		});
		FridayServer.on("24001", q -> {
			JSONArray a = new JSONArray();
			for (JSONObject u : db.users.values())
				if (u.optBoolean("majia")) {
					String token = null;
					for (java.util.Map.Entry<String, String> e : db.tokens.entrySet())
						if (e.getValue().equals(u.getString("m_id")))
							token = e.getKey();
					if (token == null)
						token = db.login(u);
					a.put(new JSONObject().put("token", token).put("m_id", u.getString("m_id"))
							.put("nickname", u.optString("nickname")).put("headimg", u.optString("headimgurl")));
				}
			return FridayServer.ok().put("mj_list", a).toString();
		});

		// ------------------------------------------------------------ profile
		FridayServer.on("1011", q -> {
			JSONObject u = q.me();
			JSONObject o = new JSONObject();
			o.put("m_id", u.getString("m_id"));
			o.put("nickname", u.optString("nickname"));
			o.put("sex", u.optString("sex"));
			o.put("headimgurl", u.optString("headimgurl"));
			o.put("headimgurl_Thumbnail", u.optString("headimgurl"));
			o.put("birth_year", u.optString("birth_year"));
			o.put("birth_month", u.optString("birth_month"));
			o.put("birth_day", u.optString("birth_day"));
			o.put("province", u.optString("province"));
			o.put("province_id", u.optString("province_id"));
			o.put("city", u.optString("city"));
			o.put("city_id", u.optString("city_id"));
			o.put("PraiseNum", praiseReceived(db, u.getString("m_id")));
			o.put("dr_state", u.optInt("dr_state"));
			o.put("dr_profiles", u.optString("dr_profiles"));
			o.put("dr_type", u.optJSONArray("dr_type") == null ? new JSONArray() : u.getJSONArray("dr_type"));
			o.put("Signature", u.optString("Signature"));
			o.put("message_post", u.optString("message_post"));
			o.put("set_attention", u.optString("set_attention"));
			return FridayServer.ok().put("member", new JSONArray().put(o)).toString();
		});
		FridayServer.on("1012", q -> {
			JSONObject u = q.me();
			String name = q.data().optString("nickname").trim();
			if (name.isEmpty() || name.equals("null"))
				throw new Fail("40001", "昵称不能为空");
			u.put("nickname", name);
			return FridayServer.ok().toString();
		});
		FridayServer.on("1014", q -> {
			profile(q.me(), q.data());
			return FridayServer.ok().toString();
		});
		FridayServer.on("1013", q -> {
			JSONObject u = q.me();
			String img = q.data().optString("baseimg");
			if (img.isEmpty() || img.equals("null"))
				throw new Fail("40001", "背景图片为空");
			u.put("base_img", img);
			return FridayServer.ok().toString();
		});
		FridayServer.on("1040", q -> {
			JSONObject u = q.me();
			String cityId = q.get("cityid", "");
			if (cityId.isEmpty() || cityId.equals("null"))
				throw new Fail("40001", "城市为空");
			u.put("city_id", cityId);
			JSONObject city = db.find("cities", "id", cityId);
			if (city != null)
				u.put("city", city.optString("name")).put("province", city.optString("province"))
						.put("province_id", city.optString("province_id"));
			return FridayServer.ok().toString();
		});
		FridayServer.on("1019", q -> {
			JSONObject u = q.me();
			u.put("state", q.getInt("state", 0)).put("dto", q.get("dto", ""));
			return FridayServer.ok().toString();
		});
		FridayServer.on("1401", q -> {
			db.list("logs").add(new JSONObject().put("id", db.nextId("logs")).put("version", q.get("version", ""))
					.put("type", q.get("type", "")).put("data", q.get("data", "")).put("creattime", FridayServer.now()));
			System.out.println("FridayServer: app log (version " + q.get("version") + "): " + q.get("data"));
			return FridayServer.ok().toString();
		});
		FridayServer.on("21501", q -> {
			Req.Upload f = q.files.get("upfile");
			if (f == null || f.bytes.length == 0)
				throw new Fail("40001", "没有收到图片");
			String name = f.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
			return FridayServer.ok().put("reason", "上传成功").put("url", db.saveImage(name, f.bytes)).toString();
		});

		// ------------------------------------------------------------ people
		FridayServer.on("1009", q -> {
			JSONObject u = db.user(q.get("fm"));
			if (u == null)
				throw new Fail("20004", "该用户不存在");
			String id = u.getString("m_id");
			JSONObject r = FridayServer.ok();
			r.put("m_id", id);
			r.put("m_nickname", u.optString("nickname"));
			r.put("m_headimg_url", u.optString("headimgurl"));
			r.put("AttentionStatus", db.attentionStatus(q.myId(), id));
			r.put("m_sex", u.optString("sex"));
			r.put("province", u.optString("province"));
			r.put("city", u.optString("city"));
			r.put("photoNum", db.photosOf(id).size());
			r.put("fansNum", db.fansOf(id).size());
			r.put("PraiseNum", praiseReceived(db, id));
			r.put("age", birthText(u));
			r.put("Signature", u.optString("Signature"));
			r.put("base_img", u.optString("base_img").isEmpty() ? JSONObject.NULL : u.optString("base_img"));
			r.put("drtype", u.optJSONArray("dr_type") == null ? new JSONArray() : u.getJSONArray("dr_type"));
			List<String> shops = new ArrayList<String>();
			for (JSONObject p : db.photosOf(id))
				if (p.optInt("shop_id") > 0 && !shops.contains(p.optString("shop_id")))
					shops.add(p.optString("shop_id"));
			r.put("gone", shops.size());
			r.put("dr_state", u.optInt("dr_state"));
			r.put("dr_profiles", u.optString("dr_profiles"));
			r.put("accountName", u.optString("account"));
			return r.toString();
		});
		FridayServer.on("1006", q -> {
			JSONObject u = q.me();
			JSONObject other = db.user(q.get("fm"));
			if (other == null)
				throw new Fail("20004", "该用户不存在");
			if (other == u)
				throw new Fail("20008", "不能关注自己");
			db.follow(u.getString("m_id"), other.getString("m_id"), "1".equals(q.get("act")));
			return FridayServer.ok().toString();
		});
		FridayServer.on("1003", q -> {
			if (db.user(q.get("fm")) == null)
				throw new Fail("20004", "该用户不存在");
			return people(db, q, "fans", db.fansOf(q.get("fm")));
		});
		FridayServer.on("1015", q -> people(db, q, "member", db.followingOf(q.me().getString("m_id"))));
		FridayServer.on("1041", q -> {
			String word = q.data().optString("par").trim().toLowerCase();
			List<String> ids = new ArrayList<String>();
			if (!word.isEmpty())
				for (JSONObject u : db.users.values())
					if (u.optString("nickname").toLowerCase().contains(word))
						ids.add(u.getString("m_id"));
			return found(db, q, ids);
		});
		FridayServer.on("1029", q -> {
			String word = q.get("par", "").trim();
			List<String> ids = new ArrayList<String>();
			for (JSONObject u : db.users.values())
				if (!word.isEmpty() && (word.equals(u.getString("m_id")) || word.equalsIgnoreCase(u.optString("account"))))
					ids.add(u.getString("m_id"));
			return found(db, q, ids);
		});
		FridayServer.on("1018", q -> {
			JSONObject u = q.me();
			JSONObject other = db.user(q.get("fm"));
			if (other == null)
				throw new Fail("20004", "该用户不存在");
			// the app reads "0" as "may not chat privately"
			boolean allowed = !other.optString("set_attention").equals("0")
					|| db.follows(other.getString("m_id"), u.getString("m_id"));
			JSONObject r = new JSONObject();
			r.put("result", allowed ? "1" : "0");
			r.put("reason", allowed ? "可以私聊" : "对方不允许私聊");
			return r.toString();
		});

		// ------------------------------------------------------------ notices
		FridayServer.on("4007", q -> {
			JSONObject u = q.me();
			String id = u.getString("m_id");
			int accPhoto = 0;
			for (String f : db.followingOf(id))
				for (JSONObject p : db.photosOf(f))
					accPhoto = Math.max(accPhoto, p.optInt("id"));
			return FridayServer.ok().put("messageNum", db.unread(id, -1)).put("noticeNum", db.unread(id, 0))
					.put("blackstate", u.optInt("black")).put("acc_photo", accPhoto).toString();
		});
		FridayServer.on("1105", q -> {
			String id = q.me().getString("m_id");
			return FridayServer.ok().put("messageNum", db.unread(id, 0)).put("fanNum", db.unread(id, 1))
					.put("praisetNum", db.unread(id, 2)).put("commentNum", db.unread(id, 3)).toString();
		});
		FridayServer.on("1106", q -> notices(db, q, 0));
		FridayServer.on("1107", q -> notices(db, q, 2));
		FridayServer.on("1108", q -> notices(db, q, 3));
		FridayServer.on("1101", q -> notices(db, q, -1));
		FridayServer.on("1109", q -> {
			String me = q.me().getString("m_id");
			JSONArray a = new JSONArray();
			for (JSONObject n : pageAfter(db.noticesOf(me, 1), q.get("msid", "0"))) {
				JSONObject from = db.user(n.optString("from"));
				if (from == null)
					continue;
				JSONObject o = db.userFields(new JSONObject(), from, me);
				o.put("notice_id", n.optString("notice_id"));
				o.put("creattime", n.optString("creattime"));
				o.put("acc", db.attentionStatus(me, from.getString("m_id")));
				JSONArray photos = new JSONArray();
				for (JSONObject p : FridayServer.page(db.photosOf(from.getString("m_id")), 0, 3))
					photos.put(photoBrief(p));
				o.put("photolist", photos);
				a.put(o);
			}
			if (a.length() == 0)
				throw new Fail("20003", "没有更多了");
			return FridayServer.ok().put("notice", a).toString();
		});
		FridayServer.on("1102", q -> {
			String me = q.me().getString("m_id");
			for (JSONObject n : db.noticesOf(me, -1))
				if (n.optString("notice_id").equals(q.get("ncid"))) {
					db.notices.remove(n);
					return FridayServer.ok().toString();
				}
			throw new Fail("20004", "该通知不存在");
		});
		FridayServer.on("1104", q -> {
			db.notices.removeAll(db.noticesOf(q.me().getString("m_id"), -1));
			return FridayServer.ok().toString();
		});
		FridayServer.on("1110", q -> {
			db.notices.removeAll(db.noticesOf(q.me().getString("m_id"), q.getInt("typeid", -1)));
			return FridayServer.ok().toString();
		});
		FridayServer.on("1103", q -> {
			for (JSONObject n : db.noticesOf(q.me().getString("m_id"), -1))
				n.put("state", "1");
			return FridayServer.ok().toString();
		});
		FridayServer.on("1111", q -> {
			for (JSONObject n : db.noticesOf(q.me().getString("m_id"), q.getInt("typeid", -1)))
				n.put("state", "1");
			return FridayServer.ok().toString();
		});
		FridayServer.on("1030", q -> {
			JSONObject u = q.me();
			String kind = q.get("obj", "");
			if (!kind.matches("[1-4]"))
				throw new Fail("40001", "没有这种通知");
			u.getJSONObject("notice_switch").put(kind, q.getInt("act", 1));
			return FridayServer.ok().toString();
		});
		FridayServer.on("253001", q -> {
			JSONObject msg = db.find("messages", "id", q.get("id"));
			if (msg == null)
				throw new Fail("20004", "该消息不存在");
			JSONObject r = FridayServer.ok();
			r.put("id", msg.optInt("id"));
			r.put("msg_type", msg.optInt("msg_type"));
			r.put("msg_title", msg.optString("msg_title"));
			r.put("msg_parameter", msg.optString("msg_parameter"));
			r.put("msg_image", msg.optString("msg_image"));
			r.put("content", msg.optString("content"));
			r.put("creattime", msg.optString("creattime"));
			return r.toString();
		});

		// ------------------------------------------------------------ invites
		FridayServer.on("256001", q -> {
			JSONObject u = q.me();
			return FridayServer.ok().put("yqm", u.optString("invite_code")).put("info", db.pointsRule.optString("text"))
					.put("Verification", u.optString("invited_by").isEmpty() ? 0 : 1).toString();
		});
		FridayServer.on("256002", q -> {
			JSONObject u = q.me();
			String code = q.get("yqm", "").trim();
			String device = q.get("deviceid", "");
			JSONObject inviter = db.userBy("invite_code", code);
			if (!u.optString("invited_by").isEmpty())
				throw new Fail("40011", "你已经填写过邀请码了");
			if (inviter == null)
				throw new Fail("40012", "邀请码不存在");
			if (inviter == u)
				throw new Fail("40013", "不能填写自己的邀请码");
			if (!device.isEmpty() && !device.equals("null") && db.find("invites", "deviceid", device) != null)
				throw new Fail("40014", "该设备已经填写过邀请码了");
			u.put("invited_by", inviter.getString("m_id"));
			db.list("invites").add(new JSONObject().put("id", db.nextId("invites")).put("m_id", u.getString("m_id"))
					.put("inviter", inviter.getString("m_id")).put("deviceid", device).put("creattime", FridayServer.now()));
			int invite = db.pointsRule.optInt("invite");
			int invited = db.pointsRule.optInt("invited");
			db.addPoints(inviter.getString("m_id"), invite, "邀请好友" + u.optString("nickname"));
			db.addPoints(u.getString("m_id"), invited, "填写邀请码");
			db.addNotice(inviter.getString("m_id"), u.getString("m_id"), 0, 13,
					"你邀请的好友" + u.optString("nickname") + "已加入，你获得了" + invite + "颗糖", "", "", "");
			return FridayServer.ok().toString();
		});

		// the SMS gateway can't be had: its outbox (not called by the app; for whoever plays the phone)
		FridayServer.onPath("/sms/outbox", q -> {
			String tel = q.get("tel", "");
			if (!db.smsOutbox.containsKey(tel))
				throw new Fail("20003", "没有短信");
			return FridayServer.ok().put("tel", tel).put("text", db.smsOutbox.get(tel)).toString();
		});

		// ------------------------------------------------------------ WeChat's and Weibo's APIs
		FridayServer.onPath("/sns/oauth2/access_token", q -> {
			String code = q.get("code", "");
			if (!code.startsWith("code_") || code.length() <= 5)
				return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code").toString();
			String openId = code.substring(5);
			String token = "wxtoken_" + Long.toHexString(random.nextLong());
			db.list("weixin_tokens").add(new JSONObject().put("access_token", token).put("openid", openId));
			return new JSONObject().put("access_token", token).put("expires_in", 7200)
					.put("refresh_token", "wxrefresh_" + Long.toHexString(random.nextLong())).put("openid", openId)
					.put("scope", "snsapi_userinfo").put("unionid", "union_" + openId).toString();
		});
		// Any token this server issued, paired with its own openid, gets a made-up profile:
		// nickname 微信用户 plus the openid's last four characters (e.g. openid abc12345 gives
		// 微信用户2345), sex 1 and a fixed 江西/南昌/中国 location. WeChat returns the user's real profile,
		// and it also rejects tokens that have expired, while tokens here never expire.
		FridayServer.onPath("/sns/userinfo", q -> {
			JSONObject t = db.find("weixin_tokens", "access_token", q.get("access_token"));
			if (t == null || !t.optString("openid").equals(q.get("openid")))
				return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential").toString();
			String openId = t.getString("openid");
			String tail = openId.length() > 4 ? openId.substring(openId.length() - 4) : openId;
			String head = db.plainImage("http://wx.qlogo.cn/mmopen/" + openId + "/0");
			return new JSONObject().put("openid", openId).put("nickname", "微信用户" + tail).put("sex", 1)
					.put("province", "江西").put("city", "南昌").put("country", "中国").put("headimgurl", head)
					.put("privilege", new JSONArray()).put("unionid", "union_" + openId).toString();
		});
		// Any non-empty access_token passes, whatever its value, and a request without a pic is
		// still stored and answered as a post. Weibo checks the token and requires the pic field
		// on this upload endpoint. The reply here is only the stored record (id, text,
		// access_token, created_at and, when a pic came, original_pic), not Weibo's status format.
		FridayServer.onPath("/2/statuses/upload.json", q -> {
			if (q.get("access_token", "").isEmpty())
				return new JSONObject().put("error", "invalid_access_token").put("error_code", 21332).toString();
			JSONObject post = new JSONObject().put("id", db.nextId("weibo_posts")).put("text", q.get("status", ""))
					.put("access_token", q.get("access_token")).put("created_at", FridayServer.now());
			Req.Upload pic = q.files.get("pic");
			if (pic != null)
				post.put("original_pic", db.saveImage("weibo_" + post.getInt("id") + ".jpg", pic.bytes));
			db.list("weibo_posts").add(post);
			return post.toString();
		});
		// No access_token is read, and any uid, even an empty one, gets a made-up user named 微博用户
		// plus the uid's last four characters, with gender m. Weibo requires a valid token and
		// answers with an error for a uid that does not exist.
		FridayServer.onPath("/2/users/show.json", q -> {
			String uid = q.get("uid", "");
			String head = db.plainImage("http://webimg.example/weibo/" + uid + ".jpg");
			String tail = uid.length() > 4 ? uid.substring(uid.length() - 4) : uid;
			return new JSONObject().put("id", uid).put("idstr", uid).put("name", "微博用户" + tail)
					.put("screen_name", "微博用户" + tail).put("gender", "m").put("description", "")
					.put("avatar_large", head).put("avatar_hd", head).put("profile_image_url", head).toString();
		});
	}

	// ---------------------------------------------------------------- helpers

	private static String checkUpdate(Store db) throws Exception {
		JSONObject r = FridayServer.ok();
		java.util.Iterator<String> keys = db.settings.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			r.put(k, db.settings.get(k));
		}
		List<JSONObject> covers = db.list("covers");
		if (!covers.isEmpty()) {
			JSONObject c = covers.get(covers.size() - 1);
			JSONObject cover = new JSONObject();
			cover.put("advid", c.optString("id"));
			for (String k : new String[] { "az", "cove_address", "cove_dw", "cove_name", "parameter", "cove_title" })
				cover.put(k, c.optString(k));
			cover.put("show_time", c.optInt("show_time", 3));
			cover.put("cove_type", c.optInt("cove_type"));
			r.put("cover", cover);
		}
		return r.toString();
	}

	private static String sendCode(Store db, Req q) throws Exception {
		String tel = q.get("tel", "").trim();
		if (!tel.matches("1[0-9]{10}"))
			throw new Fail("40001", "手机号不正确");
		boolean known = db.userBy("tel", tel) != null;
		if (known && (q.m.equals("91001") || q.m.equals("91004")))
			throw new Fail("40005", "该手机号已注册");
		if (!known && (q.m.equals("91003") || q.m.equals("91005")))
			throw new Fail("40017", "该手机号未注册");
		String code = String.format("%06d", random.nextInt(1000000));
		db.smsCodes.put(q.m + ":" + tel, new String[] { code, String.valueOf(System.currentTimeMillis()) });
		db.smsChecked.remove(q.m + ":" + tel);
		String text = "您的验证码" + code + "，10分钟内有效。";
		db.smsOutbox.put(tel, text);
		System.out.println("[短信 -> " + tel + "] " + text);
		return FridayServer.ok().toString();
	}

	/** The registration reward of the points rule. */
	private static void registered(Store db, JSONObject u) throws Exception {
		int points = db.pointsRule.optInt("register");
		if (points > 0)
			db.addPoints(u.getString("m_id"), points, "注册奖励");
	}

	private static String[] channel(String id) {
		for (String[] ch : CHANNELS)
			if (ch[0].equals(id))
				return ch;
		return null;
	}

	/** Copies the profile fields that the app sends (missing, empty or null ones keep their value). */
	private static void profile(JSONObject u, JSONObject d) throws Exception {
		String[][] keys = { { "headimgurl", "headimgurl" }, { "sex", "sex" }, { "province", "province" },
				{ "province_id", "province_id" }, { "city", "city" }, { "city_id", "city_id" }, { "location", "location" },
				{ "country", "country" }, { "birthyear", "birth_year" }, { "birthmonth", "birth_month" },
				{ "birthday", "birth_day" }, { "set_attention", "set_attention" }, { "message_post", "message_post" } };
		for (String[] k : keys) {
			String v = d.has(k[0]) && !d.isNull(k[0]) ? d.optString(k[0]).trim() : "";
			if (!v.isEmpty() && !v.equals("null"))
				u.put(k[1], v);
		}
		if (d.has("Signature") && !d.isNull("Signature") && !d.optString("Signature").equals("null"))
			u.put("Signature", d.optString("Signature"));
	}

	/** "1995年05月05日", as the app shows a birthday, or "" when none is set. */
	private static String birthText(JSONObject u) {
		String y = u.optString("birth_year");
		if (y.isEmpty())
			return "";
		return y + "年" + two(u.optString("birth_month")) + "月" + two(u.optString("birth_day")) + "日";
	}

	private static String two(String s) {
		return s.length() == 1 ? "0" + s : s;
	}

	private static int praiseReceived(Store db, String mId) {
		int n = 0;
		for (JSONObject p : db.photosOf(mId))
			n += p.optInt("photo_praiseNum");
		return n;
	}

	private static JSONObject photoBrief(JSONObject p) throws Exception {
		JSONArray images = p.optJSONArray("photolist");
		return new JSONObject().put("photo_url", p.optString("photo_url")).put("photo_id", p.optString("id"))
				.put("photo_num", images == null || images.length() == 0 ? 1 : images.length());
	}

	/** A page of users under the key, or 20003 when it is empty. */
	private static String people(Store db, Req q, String key, List<String> ids) throws Exception {
		JSONArray a = new JSONArray();
		for (String id : FridayServer.page(ids, q.getInt("pageindex", 0), PAGE)) {
			JSONObject u = db.user(id);
			if (u != null)
				a.put(db.userFields(new JSONObject(), u, q.myId()));
		}
		if (a.length() == 0)
			throw new Fail("20003", "没有更多了");
		return FridayServer.ok().put(key, a).toString();
	}

	/** Search results: the app reads AttentionStatus "1" as followed, so it is 0 or 1 here. */
	private static String found(Store db, Req q, List<String> ids) throws Exception {
		JSONObject r = new JSONObject(people(db, q, "member", ids));
		JSONArray a = r.getJSONArray("member");
		for (int i = 0; i < a.length(); i++) {
			int acc = db.follows(q.myId(), a.getJSONObject(i).getString("m_id")) ? 1 : 0;
			a.getJSONObject(i).put("AttentionStatus", acc).put("m_acc", acc);
		}
		return r.toString();
	}

	/** The notices after msid (the last one shown; "0" for the first page), one page. */
	private static List<JSONObject> pageAfter(List<JSONObject> all, String msid) {
		int after = 0;
		try {
			after = Integer.parseInt(msid);
		} catch (NumberFormatException e) {
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject n : all)
			if (after <= 0 || n.optInt("notice_id") < after)
				l.add(n);
		return FridayServer.page(l, 0, PAGE);
	}

	private static String notices(Store db, Req q, int kind) throws Exception {
		String me = q.me().getString("m_id");
		JSONArray a = new JSONArray();
		for (JSONObject n : pageAfter(db.noticesOf(me, kind), q.get("msid", "0"))) {
			JSONObject o = new JSONObject();
			JSONObject from = db.user(n.optString("from"));
			if (from != null)
				db.userFields(o, from, me);
			else
				o.put("m_id", "").put("m_nickname", "").put("m_headimgurl", "").put("dr_state", 0).put("dr_profiles", "");
			for (String k : new String[] { "notice_id", "do_text", "creattime", "photo_url", "p_id", "message", "state",
					"msg_title", "msg_parameter" })
				o.put(k, n.optString(k));
			o.put("message_type", n.optInt("message_type"));
			o.put("msg_id", n.optInt("msg_id"));
			o.put("msg_type", n.optInt("msg_type"));
			o.put("kind", n.optInt("kind"));
			a.put(o);
		}
		if (a.length() == 0)
			throw new Fail("20003", "没有更多了");
		return FridayServer.ok().put("notice", a).toString();
	}
}
