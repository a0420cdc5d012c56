// Stand-in server for the app's backend: photos, comments, praise, feeds, topics, V people and
// people nearby (see FridayServer.java for the API).
//
// Lists kept here (Store.list):
// - "photos": a post of one or more pictures {id, m_id, photo_text, photo_url (the first
//   picture), photolist [{imgid, photourl}], event_id, shop_id, city_id, map_id, map_text, dz_id,
//   sticker_id, photo_praiseNum (how many people praised it), creattime}.
// - "comments" {id, photo_id, m_id, reply_id, comment, creattime}; "praise" {id, photo_id, m_id,
//   num (taps), creattime}; "labels" (places named on photos) {id, l_text, shop_id}; "reports".
// - "topics" (the seed's and the approved applications) {id, event_name, event_text, event_class
//   (topic type), event_type ("有奖": with prizes), event_mid, starttime, endtime ("8999-..." for
//   none), event_img, and optionally shops (sponsor shop ids) and showtype (1: open on the most
//   praised photos)}; "topic_follows" {m_id, event_id}; "my_topic_types" {m_id, list}.
// - "topic_apply" and "v_apply": applications, state 0 pending, 1 approved, 2 rejected (reason).
// - "positions" {m_id, x (longitude), y (latitude)}.
// Applications wait for the operator, who types on the console of a server started as a program:
// "pending", "approve topic <id>", "reject topic <id> <reason>", "approve v <id>",
// "reject v <id> <reason>". With "autoApprove": true in the seed's settings they pass at once.
package stubserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PhotoRoutes {

	/** Page size of the photo, topic and people lists. */
	static final int PAGE = 10;
	/** Page size of comments, praisers and topic searches. */
	static final int LONG_PAGE = 20;
	/** How far people count as nearby, in metres. */
	static final double NEAR = 50000;

	private static boolean console;

	static void register(final Store db) {
		startConsole();

		// ------------------------------------------------------------ photos
		FridayServer.on("2016", q -> publish(db, q));
		FridayServer.on("25201", q -> {
			JSONObject p = db.find("photos", "id", q.get("pid"));
			if (p == null)
				throw new Fail("20003", "照片已经被删除");
			return FridayServer.ok().put("data", photoJson(db, p, q.myId())).toString();
		});
		FridayServer.on("2017", q -> {
			String pid = q.get("pid");
			JSONArray a = new JSONArray();
			for (JSONObject c : after(commentsOf(db, pid), q.get("cmid"), LONG_PAGE))
				a.put(commentJson(db, c, q.myId()));
			if (a.length() == 0)
				throw new Fail("20003", "没有更多评论了");
			return FridayServer.ok().put("commentlist", a).toString();
		});
		FridayServer.on("2021", q -> comment(db, q));
		FridayServer.on("2013", q -> {
			String me = q.me().getString("m_id");
			JSONObject c = db.find("comments", "id", q.get("cmid"));
			if (c == null)
				throw new Fail("20004", "该评论不存在");
			JSONObject p = db.find("photos", "id", c.optString("photo_id"));
			if (!c.optString("m_id").equals(me) && (p == null || !p.optString("m_id").equals(me)))
				throw new Fail("40003", "只能删除自己的评论");
			db.list("comments").remove(c);
			return FridayServer.ok().toString();
		});
		FridayServer.on("2014", q -> {
			String me = q.me().getString("m_id");
			JSONObject p = db.find("photos", "id", q.get("pid"));
			if (p == null)
				throw new Fail("20004", "照片已经被删除");
			if (!p.optString("m_id").equals(me))
				throw new Fail("40003", "只能删除自己的照片");
			db.list("photos").remove(p);
			db.list("comments").removeAll(commentsOf(db, p.optString("id")));
			db.list("praise").removeAll(praiseOf(db, p.optString("id")));
			return FridayServer.ok().toString();
		});
		FridayServer.on("2003", q -> praise(db, q));
		FridayServer.on("25202", q -> {
			JSONObject p = db.find("photos", "id", q.get("pid"));
			if (p == null)
				throw new Fail("20003", "照片已经被删除");
			JSONArray a = new JSONArray();
			for (JSONObject r : FridayServer.page(byNum(praiseOf(db, p.optString("id"))), q.getInt("pageindex", 0), LONG_PAGE))
				a.put(praiserJson(db, r, q.myId()));
			if (a.length() == 0)
				throw new Fail("20003", "没有更多了");
			return FridayServer.ok().put("data", a).toString();
		});
		FridayServer.on("202001", q -> {
			JSONObject u = q.me();
			JSONObject p = db.find("photos", "id", q.get("pid"));
			if (p == null)
				throw new Fail("20004", "照片已经被删除");
			db.list("reports").add(new JSONObject().put("id", db.nextId("reports")).put("m_id", u.getString("m_id"))
					.put("photo_id", p.optString("id")).put("creattime", FridayServer.now()));
			System.out.println("FridayServer: " + u.optString("nickname") + " 举报了照片 " + p.optString("id"));
			return FridayServer.ok().toString();
		});

		// ------------------------------------------------------------ photo lists
		FridayServer.on("2004", q -> {
			if (db.user(q.get("fm")) == null)
				throw new Fail("20004", "该用户不存在");
			return photos(db, q, FridayServer.page(db.photosOf(q.get("fm")), q.getInt("pageindex", 0), PAGE));
		});
		FridayServer.on("1008", q -> goTo(db, q));
		FridayServer.on("2002", q -> {
			String me = q.me().getString("m_id");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : newest(db.list("photos")))
				if (me.equals(p.optString("m_id")) || db.follows(me, p.optString("m_id")))
					l.add(p);
			return photos(db, q, after(l, q.get("pid"), PAGE));
		});
		FridayServer.on("2009", q -> photos(db, q, after(newest(db.list("photos")), q.get("pid"), PAGE)));
		FridayServer.on("2001", q -> {
			// recommended: the photos somebody praised
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : newest(db.list("photos")))
				if (p.optInt("photo_praiseNum") > 0)
					l.add(p);
			return photos(db, q, after(l, q.get("pid"), PAGE));
		});
		FridayServer.on("2006", q -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : newest(db.list("photos")))
				if (p.optString("map_id").equals(q.get("lid")))
					l.add(p);
			return photos(db, q, after(l, q.get("lastpid"), PAGE));
		});
		FridayServer.on("2022", q -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : newest(db.list("photos")))
				if (p.optString("city_id").equals(q.get("cityid")))
					l.add(p);
			return photos(db, q, after(l, q.get("lastpid"), PAGE));
		});
		FridayServer.on("2023", q -> {
			// the city's photos by page (the home of a city not yet open)
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : newest(db.list("photos")))
				if (p.optString("city_id").equals(q.get("cityid")))
					l.add(p);
			return photos(db, q, FridayServer.page(l, q.getInt("pageindex", 0), PAGE));
		});
		FridayServer.on("2024", q -> {
			// the photos taken at the city's shops (the home of an open city)
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : newest(db.list("photos"))) {
				JSONObject shop = db.find("shops", "id", p.optInt("shop_id"));
				if (shop != null && shop.optString("shop_cityid").equals(q.get("cityid")))
					l.add(p);
			}
			return photos(db, q, after(l, q.get("lastpid"), PAGE));
		});
		FridayServer.on("2005", q -> {
			String me = q.me().getString("m_id");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject r : newest(db.list("praise")))
				if (r.optString("m_id").equals(me)) {
					JSONObject p = db.find("photos", "id", r.optString("photo_id"));
					if (p != null)
						l.add(p);
				}
			return photos(db, q, FridayServer.page(l, q.getInt("pageindex", 0), PAGE));
		});
		FridayServer.on("2007", q -> {
			String word = q.b64("ltext");
			word = word == null ? "" : word.trim().toLowerCase();
			JSONArray a = new JSONArray();
			for (JSONObject l : db.list("labels"))
				if (!word.isEmpty() && l.optString("l_text").toLowerCase().contains(word) && a.length() < LONG_PAGE)
					a.put(new JSONObject().put("l_id", l.optInt("id")).put("l_text", l.optString("l_text"))
							.put("shop_id", l.optInt("shop_id")));
			return FridayServer.ok().put("label", a).toString();
		});

		// ------------------------------------------------------------ info flow and discover
		FridayServer.on("25003", q -> infoFlow(db, q));
		FridayServer.on("25004", q -> {
			// the home's slides (the operator's "haowan" adverts) and the newest articles about the city's shops
			JSONArray ppt = new JSONArray();
			for (JSONObject a : db.list("adverts"))
				if (a.optString("place").equals("haowan"))
					ppt.put(item(a.optInt("Adv_type"), a.optString("Adv_tag"), advertJson(db, a, q.myId())));
			JSONArray articles = new JSONArray();
			for (JSONObject a : newest(db.list("articles"))) {
				JSONObject shop = db.find("shops", "id", a.optInt("shop_id"));
				if (shop != null && shop.optString("shop_cityid").equals(q.get("cityid")) && articles.length() < PAGE)
					articles.put(ShopRoutes.articleItem(db, a, q.myId()).put("juli", String.valueOf(ShopRoutes.distance(shop, q)))
							.put("wantgoNum", ShopRoutes.wantCount(db, shop.optString("id"))).put("creattime", a.optString("creattime")));
			}
			return FridayServer.ok().put("ppt", ppt).put("specialcolumn", articles).toString();
		});
		FridayServer.on("4009", q -> found(db, q));
		FridayServer.on("21316", q -> {
			JSONArray a = new JSONArray();
			for (JSONObject t : myTopicTypes(db, q.myId()))
				a.put(new JSONObject().put("id", t.optString("id")).put("event_class_name", t.optString("event_class_name")));
			return FridayServer.ok().put("event_class", a).toString();
		});
		FridayServer.on("21317", q -> {
			String me = q.me().getString("m_id");
			List<String> ids = new ArrayList<String>();
			for (String id : q.get("list", "").split(","))
				if (db.find("topic_types", "id", id.trim()) != null && !ids.contains(id.trim()))
					ids.add(id.trim());
			JSONObject r = db.find("my_topic_types", "m_id", me);
			if (r == null) {
				r = new JSONObject().put("id", db.nextId("my_topic_types")).put("m_id", me);
				db.list("my_topic_types").add(r);
			}
			r.put("list", String.join(",", ids));
			return FridayServer.ok().toString();
		});

		// ------------------------------------------------------------ topics
		FridayServer.on("21304", q -> {
			String ecid = q.get("ecid", "0");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : topicsByState(db))
				if (ecid.equals("0") || t.optString("event_class").equals(ecid))
					l.add(t);
			return topics(db, q, FridayServer.page(l, q.getInt("pageindex", 0), PAGE));
		});
		FridayServer.on("21307", q -> {
			String word = q.b64("seltext");
			word = word == null ? "" : word.trim().toLowerCase();
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : topicsByState(db))
				if (!word.isEmpty() && (t.optString("event_name").toLowerCase().contains(word)
						|| t.optString("event_text").toLowerCase().contains(word)))
					l.add(t);
			return topics(db, q, FridayServer.page(l, q.getInt("pageindex", 0), LONG_PAGE));
		});
		FridayServer.on("21309", q -> {
			// ongoing topics that are not yet mine, most photos first; "more" asks for the next page
			String me = q.myId();
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : byPhotos(db, newest(db.list("topics"))))
				if (topicState(t) == 1 && (me == null || !(t.optString("event_mid").equals(me) || followsTopic(db, me, t))))
					l.add(t);
			return topics(db, q, FridayServer.page(l, q.getInt("pageindex", 0), PAGE));
		});
		FridayServer.on("21313", q -> {
			String me = q.me().getString("m_id");
			List<JSONObject> l = new ArrayList<JSONObject>();
			int mine = 0;
			for (JSONObject t : newest(db.list("topics")))
				if (t.optString("event_mid").equals(me)) {
					l.add(t);
					mine++;
				} else if (followsTopic(db, me, t))
					l.add(t);
			if (l.isEmpty())
				throw new Fail("20003", "还没有活动");
			// topics with the newest photos first
			final Map<String, Integer> last = new HashMap<String, Integer>();
			for (JSONObject t : l) {
				List<JSONObject> photos = topicPhotos(db, t);
				last.put(t.optString("id"), photos.isEmpty() ? 0 : photos.get(0).optInt("id"));
			}
			l.sort((a, b) -> last.get(b.optString("id")) - last.get(a.optString("id")));
			JSONArray a = new JSONArray();
			for (JSONObject t : l)
				a.put(new JSONObject().put("event_id", t.optInt("id")).put("photo_id", last.get(t.optString("id"))));
			return FridayServer.ok().put("eventlist", a).put("otherNum", String.valueOf(l.size() - mine))
					.put("myNum", String.valueOf(mine)).toString();
		});
		FridayServer.on("21314", q -> {
			JSONArray a = new JSONArray();
			for (String id : q.get("objid", "").split(",")) {
				JSONObject t = db.find("topics", "id", id.trim());
				if (t != null)
					a.put(topicJson(db, t, q.myId()));
			}
			return FridayServer.ok().put("event_list", a).toString();
		});
		FridayServer.on("21315", q -> {
			JSONObject d = q.data();
			String ecid = d.optString("ecid", "0");
			String word = d.optString("text").trim().toLowerCase();
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : newest(db.list("topics")))
				if (topicState(t) == 1 && (ecid.equals("0") || t.optString("event_class").equals(ecid))
						&& (word.isEmpty() || t.optString("event_name").toLowerCase().contains(word)))
					l.add(t);
			JSONArray a = new JSONArray();
			for (JSONObject t : FridayServer.page(l, d.optInt("pageindex"), PAGE))
				a.put(topicJson(db, t, q.myId()).put("photo_img", t.optString("event_img")));
			if (a.length() == 0)
				throw new Fail("20003", "没有更多活动了");
			return FridayServer.ok().put("event_list", a).toString();
		});
		FridayServer.on("1301", q -> topics(db, q, FridayServer.page(newest(db.list("topics")), q.getInt("pageindex", 0), PAGE)));
		FridayServer.on("1302", q -> topics(db, q,
				FridayServer.page(byPhotos(db, newest(db.list("topics"))), q.getInt("pageindex", 0), PAGE)));
		FridayServer.on("1303", q -> {
			JSONObject t = db.find("topics", "id", q.get("objid"));
			if (t == null)
				throw new Fail("20004", "该活动不存在");
			return FridayServer.ok().put("event_list", new JSONArray().put(topicDetail(db, t, q.myId()))).toString();
		});
		FridayServer.on("1304", q -> {
			JSONObject t = db.find("topics", "id", q.get("objid"));
			if (t == null)
				throw new Fail("20004", "该活动不存在");
			return photos(db, q, after(topicPhotos(db, t), q.get("pid"), PAGE));
		});
		FridayServer.on("1305", q -> {
			// the app sends the page number as pid here
			JSONObject t = db.find("topics", "id", q.get("objid"));
			if (t == null)
				throw new Fail("20004", "该活动不存在");
			List<JSONObject> l = topicPhotos(db, t);
			l.sort((a, b) -> b.optInt("photo_praiseNum") - a.optInt("photo_praiseNum"));
			return photos(db, q, FridayServer.page(l, q.getInt("pid", 0), PAGE));
		});
		FridayServer.on("21305", q -> {
			String me = q.me().getString("m_id");
			JSONObject t = db.find("topics", "id", q.get("eventid"));
			if (t == null)
				throw new Fail("20004", "该活动不存在");
			if (!followsTopic(db, me, t))
				db.list("topic_follows").add(new JSONObject().put("id", db.nextId("topic_follows")).put("m_id", me)
						.put("event_id", t.optString("id")).put("creattime", FridayServer.now()));
			return FridayServer.ok().toString();
		});
		FridayServer.on("21306", q -> {
			String me = q.me().getString("m_id");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject f : db.list("topic_follows"))
				if (f.optString("m_id").equals(me) && f.optString("event_id").equals(q.get("eventid")))
					l.add(f);
			db.list("topic_follows").removeAll(l);
			return FridayServer.ok().toString();
		});
		FridayServer.on("1306", q -> {
			q.me();
			JSONObject t = db.find("topics", "id", q.get("objid"));
			if (t == null)
				throw new Fail("20004", "该活动不存在");
			int state = topicState(t);
			if (state == 2)
				throw new Fail("20009", "活动还没有开始");
			if (state == 0)
				throw new Fail("20007", "活动已经结束");
			return FridayServer.ok().toString();
		});
		FridayServer.on("21302", q -> checkCreateTopic(db, q));
		FridayServer.on("21303", q -> {
			JSONObject u = q.me();
			JSONObject d = q.data();
			String type = d.optString("event_type", "1").equals("2") ? "2" : "1";
			String name = clean(d.optString("event_name"));
			if (name.isEmpty())
				throw new Fail("40001", "请填写活动名称");
			if (db.find("topic_types", "id", d.optString("event_class_id")) == null)
				throw new Fail("40001", "请选择活动类别");
			for (JSONObject a : db.list("topic_apply"))
				if (a.optString("m_id").equals(u.getString("m_id")) && a.optString("type").equals(type)
						&& a.optInt("state") == 0)
					throw new Fail("40020", "你的申请正在审核中");
			JSONObject a = new JSONObject();
			a.put("id", db.nextId("topic_apply"));
			a.put("m_id", u.getString("m_id"));
			a.put("type", type);
			a.put("event_name", name);
			a.put("event_text", clean(d.optString("event_text")));
			a.put("event_class", d.optString("event_class_id"));
			a.put("city_id", clean(d.optString("city_id")));
			a.put("begintime", clean(d.optString("begintime")));
			a.put("endtime", clean(d.optString("endtime")));
			a.put("phone", clean(d.optString("phone")));
			a.put("state", 0);
			a.put("reason", "");
			a.put("creattime", FridayServer.now());
			db.list("topic_apply").add(a);
			if (db.settings.optBoolean("autoApprove"))
				approveTopic(db, a);
			else
				System.out.println("[审核] " + u.optString("nickname") + " 申请创建" + (type.equals("2") ? "商家" : "")
						+ "活动“" + name + "”：输入 approve topic " + a.getInt("id") + " 通过，reject topic "
						+ a.getInt("id") + " <理由> 拒绝");
			return FridayServer.ok().toString();
		});

		// ------------------------------------------------------------ V people
		FridayServer.on("25102", q -> checkV(db, q));
		FridayServer.on("25103", q -> {
			JSONObject u = q.me();
			JSONObject d = q.data();
			JSONObject type = db.find("v_types", "id", d.optString("dr_id"));
			if (type == null)
				throw new Fail("40001", "请选择达人类目");
			if (u.optInt("dr_state") == 1)
				throw new Fail("40021", "你已经是认证达人");
			JSONObject last = lastApply(db, "v_apply", u.getString("m_id"), null);
			if (last != null && last.optInt("state") == 0)
				throw new Fail("40020", "你的申请正在审核中");
			if (clean(d.optString("real_name")).isEmpty() || clean(d.optString("telphone")).isEmpty())
				throw new Fail("40001", "请填写姓名和手机号");
			JSONObject a = new JSONObject();
			a.put("id", db.nextId("v_apply"));
			a.put("m_id", u.getString("m_id"));
			a.put("dr_id", type.optInt("id"));
			for (String k : new String[] { "telphone", "real_name", "profiles", "qq", "WEIXIN", "WEIBO" })
				a.put(k, clean(d.optString(k)));
			a.put("state", 0);
			a.put("reason", "");
			a.put("creattime", FridayServer.now());
			db.list("v_apply").add(a);
			if (db.settings.optBoolean("autoApprove"))
				approveV(db, a);
			else
				System.out.println("[审核] " + u.optString("nickname") + " 申请认证" + type.optString("dr_name")
						+ "：输入 approve v " + a.getInt("id") + " 通过，reject v " + a.getInt("id") + " <理由> 拒绝");
			return FridayServer.ok().toString();
		});
		FridayServer.on("25105", q -> {
			String eclass = q.get("eclass", "0");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject u : db.users.values())
				if (u.optInt("dr_state") == 1 && (eclass.equals("0") || vTypeId(u).equals(eclass)))
					l.add(u);
			return people(db, q, FridayServer.page(l, q.getInt("pageindex", 0), PAGE));
		});
		FridayServer.on("25106", q -> people(db, q, FridayServer.page(activeUsers(db), q.getInt("pageindex", 0), PAGE)));
		FridayServer.on("1017", q -> userPhotos(db, q));
		FridayServer.on("1039", q -> userPhotos(db, q));
		FridayServer.on("1016", q -> interested(db, q));

		// ------------------------------------------------------------ people nearby
		FridayServer.on("1036", q -> {
			String me = q.me().getString("m_id");
			double x = toDouble(q.get("x")), y = toDouble(q.get("y"));
			JSONObject pos = db.find("positions", "m_id", me);
			if (x == 0 && y == 0) {
				if (pos != null)
					db.list("positions").remove(pos);
				return FridayServer.ok().toString();
			}
			if (pos == null) {
				pos = new JSONObject().put("id", db.nextId("positions")).put("m_id", me);
				db.list("positions").add(pos);
			}
			pos.put("x", x).put("y", y).put("creattime", FridayServer.now());
			return FridayServer.ok().toString();
		});
		FridayServer.on("1037", q -> {
			JSONObject pos = db.find("positions", "m_id", q.me().getString("m_id"));
			if (pos != null)
				db.list("positions").remove(pos);
			return FridayServer.ok().toString();
		});
		FridayServer.on("1038", q -> {
			JSONArray a = new JSONArray();
			for (Object[] n : FridayServer.page(nearby(db, q.myId(), toDouble(q.get("x")), toDouble(q.get("y"))),
					q.getInt("pageindex", 0), PAGE))
				a.put(db.userFields(new JSONObject(), (JSONObject) n[0], q.myId()).put("juli",
						String.valueOf(Math.round((Double) n[1]))));
			if (a.length() == 0)
				throw new Fail("20003", "没有附近的人");
			return FridayServer.ok().put("memberList", a).toString();
		});
	}

	// ---------------------------------------------------------------- photos

	/** 2016: publishes the uploaded pictures (SendPhoto's JSON, see its publish()). */
	private static String publish(Store db, Req q) throws Exception {
		JSONObject u = q.me();
		JSONObject d = q.data();
		JSONArray names = d.optJSONArray("photolist");
		if (names == null || names.length() == 0)
			throw new Fail("40001", "没有照片");
		JSONArray images = new JSONArray();
		for (int i = 0; i < names.length(); i++) {
			String url = db.settings.optString("photosaveurl", "http://webimg.example/upload/")
					+ names.optString(i).replaceAll("[^A-Za-z0-9._-]", "_");
			if (!db.images.containsKey(new URI(url).getRawPath()))
				throw new Fail("40002", "照片还没有上传完成");
			images.put(new JSONObject().put("imgid", db.nextId("photo_images")).put("photourl", url));
		}
		int eventId = d.optInt("event_id");
		if (eventId != 0) {
			JSONObject t = db.find("topics", "id", eventId);
			if (t == null)
				throw new Fail("20004", "该活动不存在");
			if (topicState(t) != 1)
				throw new Fail("20007", "活动不在进行中");
		}
		int shopId = d.optInt("shop_id");
		if (shopId != 0 && db.find("shops", "id", shopId) == null)
			throw new Fail("20004", "该商家不存在");
		String city = clean(d.optString("city_id"));
		if (!city.matches("[0-9]+"))
			city = u.optString("city_id").matches("[0-9]+") ? u.optString("city_id") : "0";
		String mapText = clean(d.optString("map_text"));
		int mapId = 0;
		if (!mapText.isEmpty()) {
			JSONObject label = null;
			for (JSONObject l : db.list("labels"))
				if (l.optString("l_text").equals(mapText) && l.optInt("shop_id") == shopId)
					label = l;
			if (label == null) {
				label = new JSONObject().put("id", db.nextId("labels")).put("l_text", mapText).put("shop_id", shopId);
				db.list("labels").add(label);
			}
			mapId = label.getInt("id");
		}
		JSONObject p = new JSONObject();
		p.put("id", db.nextId("photos"));
		p.put("m_id", u.getString("m_id"));
		p.put("photo_text", clean(d.optString("photo_text")));
		p.put("photo_url", images.getJSONObject(0).getString("photourl"));
		p.put("photolist", images);
		p.put("event_id", eventId);
		p.put("shop_id", shopId);
		p.put("city_id", city);
		p.put("map_id", mapId);
		p.put("map_text", mapText);
		p.put("dz_id", clean(d.optString("dz_id", "0")).isEmpty() ? "0" : clean(d.optString("dz_id", "0")));
		p.put("sticker_id", clean(d.optString("sticker_id", "0")));
		p.put("photo_praiseNum", 0);
		p.put("creattime", FridayServer.now());
		db.list("photos").add(p);
		return FridayServer.ok().put("photo_id", p.optString("id")).toString();
	}

	/** 2021: a comment or a reply; notices go to the photo's owner and to the one replied to. */
	private static String comment(Store db, Req q) throws Exception {
		JSONObject u = q.me();
		JSONObject d = q.data();
		String text = clean(d.optString("comment_text"));
		if (text.isEmpty())
			throw new Fail("40001", "请输入评论内容");
		JSONObject p = db.find("photos", "id", d.optString("photo_id"));
		if (p == null)
			throw new Fail("20005", "照片已经被删除");
		String reply = clean(d.optString("replay_id"));
		if (db.user(reply) == null)
			reply = "0";
		String me = u.getString("m_id");
		JSONObject c = new JSONObject();
		c.put("id", db.nextId("comments"));
		c.put("photo_id", p.optString("id"));
		c.put("m_id", me);
		c.put("reply_id", reply);
		c.put("comment", text);
		c.put("creattime", FridayServer.now());
		db.list("comments").add(c);
		String owner = p.optString("m_id");
		db.addNotice(owner, me, 3, 6, "评论了你的照片", p.optString("id"), p.optString("photo_url"), text);
		if (!reply.equals("0") && !reply.equals(owner))
			db.addNotice(reply, me, 3, 6, "回复了你的评论", p.optString("id"), p.optString("photo_url"), text);
		return FridayServer.ok().put("reason", c.optString("id")).toString();
	}

	/**
	 * 2003: act=1 adds cknum taps of praise (repeated taps sent as one), act=0 takes the user's
	 * praise back, no act toggles it. A new praise sends the owner a notice.
	 */
	private static String praise(Store db, Req q) throws Exception {
		String me = q.me().getString("m_id");
		JSONObject p = db.find("photos", "id", q.get("pid"));
		if (p == null)
			throw new Fail("20005", "照片已经被删除");
		String pid = p.optString("id");
		JSONObject mine = null;
		for (JSONObject r : praiseOf(db, pid))
			if (r.optString("m_id").equals(me))
				mine = r;
		String act = q.get("act");
		int taps = Math.max(1, q.getInt("cknum", 1));
		if ("0".equals(act) || (act == null && mine != null)) {
			if (mine != null)
				db.list("praise").remove(mine);
		} else if (mine != null)
			mine.put("num", mine.optInt("num") + taps);
		else {
			db.list("praise").add(new JSONObject().put("id", db.nextId("praise")).put("photo_id", pid).put("m_id", me)
					.put("num", taps).put("creattime", FridayServer.now()));
			boolean told = false;
			for (JSONObject n : db.noticesOf(p.optString("m_id"), 2))
				told |= n.optString("from").equals(me) && n.optString("p_id").equals(pid);
			if (!told)
				db.addNotice(p.optString("m_id"), me, 2, 6, "赞了你的照片", pid, p.optString("photo_url"), "");
		}
		p.put("photo_praiseNum", praiseOf(db, pid).size());
		return FridayServer.ok().toString();
	}

	/** 1008: the shops the user checked in at with photos, latest first, as dated rows. */
	private static String goTo(Store db, Req q) throws Exception {
		if (db.user(q.get("fm")) == null)
			throw new Fail("20004", "该用户不存在");
		List<JSONObject> l = new ArrayList<JSONObject>();
		List<String> seen = new ArrayList<String>();
		for (JSONObject p : db.photosOf(q.get("fm"))) {
			JSONObject shop = db.find("shops", "id", p.optInt("shop_id"));
			if (shop != null && !seen.contains(shop.optString("id"))) {
				seen.add(shop.optString("id"));
				l.add(new JSONObject().put("gone_date", p.optString("creattime").substring(0, 10).replace("-", ""))
						.put("gone_text", shop.optString("shop_name")).put("label_imgurl", shop.optString("shop_img_logo"))
						.put("map_id", p.optString("map_id")).put("shop_id", shop.optString("id")));
			}
		}
		JSONArray a = new JSONArray();
		for (JSONObject o : FridayServer.page(l, q.getInt("pageindex", 0), LONG_PAGE))
			a.put(o);
		if (a.length() == 0)
			throw new Fail("20003", "还没有去过的地方");
		return FridayServer.ok().put("gone", a).toString();
	}

	/** A list of photos under "photo", or 20003 when it is empty. */
	private static String photos(Store db, Req q, List<JSONObject> l) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject p : l)
			a.put(photoJson(db, p, q.myId()));
		if (a.length() == 0)
			throw new Fail("20003", "没有更多照片了");
		return FridayServer.ok().put("photo", a).toString();
	}

	/**
	 * A photo with every field the app's parsers read, in the lists (flat user fields) and in the
	 * detail and info flow (member_info). Also used by ShopRoutes for a shop's photos.
	 */
	static JSONObject photoJson(Store db, JSONObject p, String viewer) throws Exception {
		String pid = p.optString("id");
		JSONObject o = new JSONObject();
		JSONObject u = db.user(p.optString("m_id"));
		db.userFields(o, u, viewer);
		o.put("member_info", db.userFields(new JSONObject(), u, viewer));
		o.put("p_id", p.optInt("id"));
		o.put("creattime", p.optString("creattime"));
		o.put("photo_text", p.optString("photo_text"));
		o.put("photo_url", p.optString("photo_url"));
		o.put("p_cityid", p.optInt("city_id"));
		o.put("dz_id", p.optString("dz_id", "0"));
		o.put("map_id", p.optInt("map_id"));
		o.put("map_text", p.optString("map_text"));
		JSONArray images = p.optJSONArray("photolist") == null ? new JSONArray() : p.getJSONArray("photolist");
		o.put("imgnum", images.length());
		o.put("imgNum", images.length());
		JSONArray list = new JSONArray();
		for (int i = 0; i < images.length(); i++) {
			String url = images.getJSONObject(i).optString("photourl");
			list.put(new JSONObject().put("imgid", images.getJSONObject(i).optString("imgid")).put("photourl", url)
					.put("photourl_420", url).put("photourl_1280", url));
		}
		o.put("photolist", list);

		List<JSONObject> praise = praiseOf(db, pid);
		JSONObject mine = null;
		for (JSONObject r : praise)
			if (r.optString("m_id").equals(viewer))
				mine = r;
		o.put("b_praise", mine == null ? 0 : 1);
		o.put("check_num", mine == null ? 0 : mine.optInt("num"));
		o.put("photo_praiseNum", praise.size());
		JSONArray heads = new JSONArray();
		for (JSONObject r : FridayServer.page(newest(praise), 0, 8)) {
			JSONObject who = db.user(r.optString("m_id"));
			heads.put(new JSONObject().put("m_id", r.optString("m_id")).put("m_headimg_url",
					who == null ? "" : who.optString("headimgurl")));
		}
		o.put("Photo_Praise", heads);
		JSONArray top = new JSONArray();
		for (JSONObject r : FridayServer.page(byNum(praise), 0, 5))
			top.put(praiserJson(db, r, viewer));
		o.put("praiselist", top);

		List<JSONObject> comments = commentsOf(db, pid);
		o.put("commentNum", comments.size());
		JSONArray cl = new JSONArray();
		for (JSONObject c : FridayServer.page(comments, 0, 3))
			cl.put(commentJson(db, c, viewer));
		o.put("commentlist", cl);

		JSONObject shop = db.find("shops", "id", p.optInt("shop_id"));
		o.put("shop_id", shop == null ? 0 : shop.optInt("id"));
		o.put("shopinfo", shop == null ? new JSONArray() : shopInfo(db, shop));

		JSONObject t = db.find("topics", "id", p.optInt("event_id"));
		o.put("event_id", t == null ? 0 : t.optInt("id"));
		o.put("event_name", t == null ? "" : t.optString("event_name"));
		if (t != null) {
			JSONArray imgs = new JSONArray();
			for (JSONObject b : briefs(topicPhotos(db, t), 3))
				imgs.put(new JSONObject().put("img", b.getString("photo_url")).put("photo_num", b.getInt("photo_num"))
						.put("photo_id", b.getString("photo_id")));
			o.put("event_info", new JSONObject().put("photonum", topicPhotos(db, t).size())
					.put("midnum", topicPeople(db, t)).put("imgurl", imgs));
		}
		return o;
	}

	/** A shop as a photo's shopinfo. */
	static JSONObject shopInfo(Store db, JSONObject shop) throws Exception {
		int n = 0;
		for (JSONObject p : db.list("photos"))
			if (p.optInt("shop_id") == shop.optInt("id"))
				n++;
		return new JSONObject().put("shop_id", shop.optInt("id")).put("shop_logo", shop.optString("shop_img_logo"))
				.put("shop_name", shop.optString("shop_name")).put("shop_SignInNum", n)
				.put("shop_areaname", shop.optString("shop_area_name"));
	}

	private static JSONObject commentJson(Store db, JSONObject c, String viewer) throws Exception {
		JSONObject u = db.user(c.optString("m_id"));
		JSONObject reply = db.user(c.optString("reply_id"));
		return new JSONObject().put("pc_id", c.optString("id")).put("pc_mid", c.optString("m_id"))
				.put("pc_nickname", u.optString("nickname")).put("pc_headimgurl", u.optString("headimgurl"))
				.put("pc_reply_id", reply == null ? "0" : reply.optString("m_id"))
				.put("pc_reply_nickname", reply == null ? "" : reply.optString("nickname"))
				.put("comment", c.optString("comment")).put("pc_creattime", c.optString("creattime"))
				.put("AttentionStatus", db.attentionStatus(viewer, u.optString("m_id")))
				.put("dr_state", u.optInt("dr_state")).put("dr_profiles", u.optString("dr_profiles"));
	}

	private static JSONObject praiserJson(Store db, JSONObject r, String viewer) throws Exception {
		return db.userFields(new JSONObject(), db.user(r.optString("m_id")), viewer).put("check_num", r.optInt("num"));
	}

	/** A photo's comments, newest first. */
	private static List<JSONObject> commentsOf(Store db, String pid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : db.list("comments"))
			if (c.optString("photo_id").equals(pid))
				l.add(0, c);
		return l;
	}

	/** A photo's praise, oldest first. */
	private static List<JSONObject> praiseOf(Store db, String pid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : db.list("praise"))
			if (r.optString("photo_id").equals(pid))
				l.add(r);
		return l;
	}

	/** Praise with the most taps first. */
	private static List<JSONObject> byNum(List<JSONObject> praise) {
		List<JSONObject> l = new ArrayList<JSONObject>(praise);
		l.sort((a, b) -> b.optInt("num") - a.optInt("num"));
		return l;
	}

	/** The first photos as {photo_id, photo_url, photo_num} (the people and topic previews). */
	private static List<JSONObject> briefs(List<JSONObject> photos, int n) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : FridayServer.page(photos, 0, n)) {
			JSONArray images = p.optJSONArray("photolist");
			l.add(new JSONObject().put("photo_id", p.optString("id")).put("photo_url", p.optString("photo_url"))
					.put("photo_num", images == null ? 1 : images.length()));
		}
		return l;
	}

	// ---------------------------------------------------------------- info flow and discover

	/**
	 * 25003: the photos of a topic type ("0": all), newest first, paged by the last photo id; the
	 * first page also holds the operator's adverts (tab "0"), the type's ongoing topics, a shop
	 * article and a V person.
	 */
	private static String infoFlow(Store db, Req q) throws Exception {
		String viewer = q.myId();
		String eclass = q.get("eclass", "0");
		int pageIndex = q.getInt("pageindex", 0);
		boolean all = eclass.equals("0");
		List<JSONObject> photos = new ArrayList<JSONObject>();
		for (JSONObject p : newest(db.list("photos"))) {
			JSONObject t = db.find("topics", "id", p.optInt("event_id"));
			if (all || (t != null && t.optString("event_class").equals(eclass)))
				photos.add(p);
		}
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject p : pageIndex == 0 ? FridayServer.page(photos, 0, PAGE) : after(photos, q.get("lpid"), PAGE))
			items.add(item(0, "", photoJson(db, p, viewer)));
		if (pageIndex == 0) {
			List<JSONObject> extras = new ArrayList<JSONObject>();
			for (JSONObject t : newest(db.list("topics")))
				if (topicState(t) == 1 && (all || t.optString("event_class").equals(eclass)) && extras.size() < 2) {
					JSONObject d = topicJson(db, t, viewer).put("Adv_tag", "活动");
					d.put("member_info", db.userFields(new JSONObject(), creator(db, t), viewer));
					extras.add(item(2, "活动", d));
				}
			if (all) {
				List<JSONObject> articles = newest(db.list("articles"));
				JSONObject art = articles.isEmpty() ? null : articles.get(0);
				JSONObject shop = art == null ? null : db.find("shops", "id", art.optInt("shop_id"));
				JSONObject author = art == null ? null : db.user(art.optString("author_id"));
				if (shop != null && author != null) {
					String img = art.optString("head_img");
					extras.add(item(6, "好店", new JSONObject().put("member_info", db.userFields(new JSONObject(), author, viewer))
							.put("shopinfo", shopInfo(db, shop)).put("Adv_name", art.optString("title1"))
							.put("Adv_parameter", art.optInt("id")).put("photo", new JSONArray().put(new JSONObject()
									.put("photourl", img).put("photourl_420", img).put("photourl_1280", img)))));
				}
				for (JSONObject u : db.users.values())
					if (u.optInt("dr_state") == 1 && !u.optString("m_id").equals(viewer) && !db.photosOf(u.optString("m_id")).isEmpty()) {
						extras.add(item(11, "达人", new JSONObject().put("member_info", db.userFields(new JSONObject(), u, viewer))
								.put("photo", new JSONArray(briefs(db.photosOf(u.optString("m_id")), 3)))));
						break;
					}
			}
			// after the 2nd, 5th, 8th... photo
			for (int i = extras.size() - 1; i >= 0; i--)
				items.add(Math.min(2 + 3 * i, items.size()), extras.get(i));
			if (all) {
				List<JSONObject> adverts = new ArrayList<JSONObject>();
				for (JSONObject a : db.list("adverts"))
					if (a.optString("place").equals("haowan"))
						adverts.add(a);
				// recindex turns which advert comes first at each start of the app
				int first = adverts.isEmpty() ? 0 : Math.abs(q.getInt("recindex", 0)) % adverts.size();
				for (int i = adverts.size() - 1; i >= 0; i--) {
					JSONObject a = adverts.get((first + i) % adverts.size());
					items.add(0, item(a.optInt("Adv_type"), a.optString("Adv_tag"), advertJson(db, a, viewer)));
				}
			}
		}
		if (items.isEmpty())
			throw new Fail("20003", "没有更多了");
		return FridayServer.ok().put("data", new JSONArray(items)).toString();
	}

	private static JSONObject item(int type, String tag, JSONObject data) throws Exception {
		return new JSONObject().put("type", type).put("tag", tag).put("data", data);
	}

	/** An advert of the seed as the info flow shows it; type 5 (a user's home) shows that user. */
	private static JSONObject advertJson(Store db, JSONObject a, String viewer) throws Exception {
		JSONObject u = a.optInt("Adv_type") == 5 ? db.user(a.optString("Adv_parameter")) : null;
		return new JSONObject().put("member_info", u == null ? new JSONArray() : db.userFields(new JSONObject(), u, viewer))
				.put("Adv_id", a.optInt("id")).put("Adv_name", a.optString("Adv_name"))
				.put("Adv_photourl", a.optString("Adv_photourl")).put("Adv_type", a.optInt("Adv_type"))
				.put("Adv_parameter", a.optString("Adv_parameter")).put("Adv_tag", a.optString("Adv_tag"));
	}

	/** 4009: the discover hub's figures. */
	private static String found(Store db, Req q) throws Exception {
		String me = q.myId();
		// pictures shared per user, for my count and rank
		final Map<String, Integer> images = new HashMap<String, Integer>();
		for (JSONObject p : db.list("photos")) {
			JSONArray l = p.optJSONArray("photolist");
			images.merge(p.optString("m_id"), l == null ? 1 : l.length(), Integer::sum);
		}
		int imgSum = me == null || !images.containsKey(me) ? 0 : images.get(me);
		int rank = 1;
		for (int n : images.values())
			if (n > imgSum)
				rank++;
		List<JSONObject> active = activeUsers(db);
		List<JSONObject> all = newest(db.list("photos"));
		JSONObject last = all.isEmpty() ? null : all.get(0);
		JSONArray dr = new JSONArray();
		for (JSONObject u : db.users.values())
			if (u.optInt("dr_state") == 1 && dr.length() < 8)
				dr.put(new JSONObject().put("m_id", u.optString("m_id")).put("nickname", u.optString("nickname"))
						.put("headimgurl", u.optString("headimgurl")).put("sex", u.optString("sex"))
						.put("dr_name", vTypeName(u)));
		JSONObject r = FridayServer.ok();
		r.put("imgSum", imgSum);
		r.put("rank", rank);
		r.put("recommend_count", active.size());
		r.put("recommend", active.size());
		r.put("like_nickname", active.isEmpty() ? "" : active.get(0).optString("nickname"));
		r.put("near_count", nearby(db, me, toDouble(q.get("x")), toDouble(q.get("y"))).size());
		r.put("new_imgNum", last == null ? 0 : last.getJSONArray("photolist").length());
		r.put("new_nickname", last == null ? "" : db.user(last.optString("m_id")).optString("nickname"));
		r.put("dr_list", dr);
		return r.toString();
	}

	/** The topic types the user chose (in the chosen order), or all of them. */
	static List<JSONObject> myTopicTypes(Store db, String me) {
		JSONObject r = me == null ? null : db.find("my_topic_types", "m_id", me);
		if (r == null)
			return db.list("topic_types");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (String id : r.optString("list").split(","))
			if (db.find("topic_types", "id", id) != null)
				l.add(db.find("topic_types", "id", id));
		return l;
	}

	// ---------------------------------------------------------------- topics

	/** 0 ended, 1 ongoing, 2 not started, from starttime and endtime ("" for no bound). */
	static int topicState(JSONObject t) {
		String now = FridayServer.now();
		String start = t.optString("starttime");
		String end = t.optString("endtime");
		if (start.length() == 10)
			start += " 00:00:00";
		if (end.length() == 10)
			end += " 23:59:59";
		if (!start.isEmpty() && now.compareTo(start) < 0)
			return 2;
		if (!end.isEmpty() && now.compareTo(end) > 0)
			return 0;
		return 1;
	}

	/** A topic's photos, newest first. */
	private static List<JSONObject> topicPhotos(Store db, JSONObject t) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : db.list("photos"))
			if (p.optString("event_id").equals(t.optString("id")))
				l.add(0, p);
		return l;
	}

	/** How many people posted into the topic. */
	private static int topicPeople(Store db, JSONObject t) {
		List<String> ids = new ArrayList<String>();
		for (JSONObject p : topicPhotos(db, t))
			if (!ids.contains(p.optString("m_id")))
				ids.add(p.optString("m_id"));
		return ids.size();
	}

	private static boolean followsTopic(Store db, String me, JSONObject t) {
		for (JSONObject f : db.list("topic_follows"))
			if (f.optString("m_id").equals(me) && f.optString("event_id").equals(t.optString("id")))
				return true;
		return false;
	}

	private static JSONObject creator(Store db, JSONObject t) throws Exception {
		JSONObject u = db.user(t.optString("event_mid"));
		return u != null ? u : db.user(db.settings.optString("service_m_id"));
	}

	/** Newest first, ongoing ones before the others. */
	private static List<JSONObject> topicsByState(Store db) {
		List<JSONObject> l = newest(db.list("topics"));
		l.sort((a, b) -> (topicState(a) == 1 ? 0 : 1) - (topicState(b) == 1 ? 0 : 1));
		return l;
	}

	/** The topics with the most photos first. */
	private static List<JSONObject> byPhotos(Store db, List<JSONObject> topics) {
		final Map<String, Integer> n = new HashMap<String, Integer>();
		for (JSONObject t : topics)
			n.put(t.optString("id"), topicPhotos(db, t).size());
		List<JSONObject> l = new ArrayList<JSONObject>(topics);
		l.sort((a, b) -> n.get(b.optString("id")) - n.get(a.optString("id")));
		return l;
	}

	/** A topic as the topic lists read it. */
	private static JSONObject topicJson(Store db, JSONObject t, String viewer) throws Exception {
		int follow = viewer != null && followsTopic(db, viewer, t) ? 1 : 0;
		return new JSONObject().put("id", t.optInt("id")).put("event_name", t.optString("event_name"))
				.put("midnum", topicPeople(db, t)).put("photonum", topicPhotos(db, t).size())
				.put("event_mid", t.optString("event_mid")).put("state", topicState(t))
				.put("event_type", t.optString("event_type")).put("event_img", t.optString("event_img"))
				.put("acc_state", follow).put("photo_img", new JSONArray(briefs(topicPhotos(db, t), 3)));
	}

	/** 1303: a topic's page. */
	private static JSONObject topicDetail(Store db, JSONObject t, String viewer) throws Exception {
		JSONObject o = topicJson(db, t, viewer);
		JSONObject u = creator(db, t);
		db.userFields(o, u, viewer);
		o.put("m_id", t.optString("event_mid"));
		o.put("event_text", t.optString("event_text"));
		o.put("begintime", t.optString("starttime"));
		o.put("endtime", t.optString("endtime"));
		o.put("type_text", t.optString("event_type"));
		o.put("event_cyNum", topicPeople(db, t));
		o.put("eventacc", o.getInt("acc_state"));
		o.put("event_showtype", t.optInt("showtype"));
		JSONArray shops = new JSONArray();
		JSONArray ids = t.optJSONArray("shops");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject s = db.find("shops", "id", ids.opt(i));
			if (s != null)
				shops.put(new JSONObject().put("id", s.optInt("id")).put("s_name", s.optString("shop_name"))
						.put("s_img_logo", s.optString("shop_img_logo")).put("wantgoNum", wantGo(db, s))
						.put("area_name", s.optString("shop_area_name")));
		}
		o.put("shoplist", shops);
		return o;
	}

	/** How many people want to go to the shop (ShopRoutes' list "want_go"). */
	private static int wantGo(Store db, JSONObject shop) {
		int n = 0;
		for (JSONObject w : db.list("want_go"))
			if (w.optString("shop_id").equals(shop.optString("id")))
				n++;
		return n;
	}

	/** A list of topics under "event_list", or 20003 when it is empty. */
	private static String topics(Store db, Req q, List<JSONObject> l) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject t : l)
			a.put(topicJson(db, t, q.myId()));
		if (a.length() == 0)
			throw new Fail("20003", "没有更多活动了");
		return FridayServer.ok().put("event_list", a).toString();
	}

	/**
	 * 21302: may the user apply for a topic (type 1 as a user, 2 as a merchant)? result 1 may
	 * apply, 2 an application is under review, 3 the last one was rejected (reason_rejection), 0
	 * may not apply.
	 */
	private static String checkCreateTopic(Store db, Req q) throws Exception {
		JSONObject u = q.me();
		String type = q.get("type", "1").equals("2") ? "2" : "1";
		JSONObject a = lastApply(db, "topic_apply", u.getString("m_id"), type);
		JSONObject r = new JSONObject();
		r.put("type", type);
		r.put("reason_rejection", "");
		if (u.optInt("black") == 1)
			r.put("result", "0").put("reason", "你的账号暂时不能申请活动");
		else if (a != null && a.optInt("state") == 0)
			r.put("result", "2").put("reason", "“" + a.optString("event_name") + "”正在审核中");
		else if (a != null && a.optInt("state") == 2)
			r.put("result", "3").put("reason", "“" + a.optString("event_name") + "”未通过审核")
					.put("reason_rejection", a.optString("reason"));
		else
			r.put("result", "1").put("reason", "你已经拥有申请资格");
		return r.toString();
	}

	/** The user's latest application in the list (of that type, or any). */
	private static JSONObject lastApply(Store db, String list, String me, String type) {
		JSONObject last = null;
		for (JSONObject a : db.list(list))
			if (a.optString("m_id").equals(me) && (type == null || a.optString("type").equals(type)))
				last = a;
		return last;
	}

	private static void approveTopic(Store db, JSONObject a) throws Exception {
		a.put("state", 1);
		String begin = a.optString("begintime");
		String end = a.optString("endtime");
		JSONObject t = new JSONObject();
		t.put("id", db.nextId("topics"));
		t.put("event_name", a.optString("event_name"));
		t.put("event_class", a.optString("event_class"));
		t.put("event_type", "");
		t.put("event_mid", a.optString("m_id"));
		t.put("starttime", begin.isEmpty() ? FridayServer.now() : begin.length() == 10 ? begin + " 00:00:00" : begin);
		t.put("endtime", end.isEmpty() ? "8999-12-31 00:00:00" : end.length() == 10 ? end + " 23:59:59" : end);
		t.put("event_img", db.plainImage("http://webimg.example/topic/new" + a.optInt("id") + ".jpg"));
		t.put("event_text", a.optString("event_text"));
		t.put("city_id", a.optString("city_id"));
		t.put("creattime", FridayServer.now());
		db.list("topics").add(t);
		a.put("event_id", t.getInt("id"));
		db.addNotice(a.optString("m_id"), db.settings.optString("service_m_id"), 0, 7,
				"你申请的活动“" + t.optString("event_name") + "”已通过审核", t.optString("id"), t.optString("event_img"), "");
	}

	// ---------------------------------------------------------------- V people

	/**
	 * 25102: the user's V state: 6 already V (reason shown), 0 an application under review, 2 the
	 * last one was rejected (reason), 4 may choose a category and apply. dr_name and dr_condition
	 * name the category concerned.
	 */
	private static String checkV(Store db, Req q) throws Exception {
		JSONObject u = q.me();
		JSONObject a = lastApply(db, "v_apply", u.getString("m_id"), null);
		JSONObject type = db.find("v_types", "id", u.optInt("dr_state") == 1 ? vTypeId(u) : a == null ? "" : a.optString("dr_id"));
		JSONObject r = new JSONObject();
		r.put("dr_name", type == null ? "" : type.optString("dr_name"));
		r.put("dr_condition", type == null ? "" : type.optString("dr_condition"));
		if (u.optInt("dr_state") == 1)
			r.put("result", "6").put("reason", "你已认证为“" + vTypeName(u) + "”");
		else if (a != null && a.optInt("state") == 0)
			r.put("result", "0").put("reason", "你的认证申请正在审核中");
		else if (a != null && a.optInt("state") == 2)
			r.put("result", "2").put("reason", "很遗憾，你的认证申请未通过：" + a.optString("reason"));
		else
			r.put("result", "4").put("reason", "").put("dr_name", "").put("dr_condition", "");
		return r.toString();
	}

	private static void approveV(Store db, JSONObject a) throws Exception {
		a.put("state", 1);
		JSONObject type = db.find("v_types", "id", a.optString("dr_id"));
		JSONObject u = db.user(a.optString("m_id"));
		u.put("dr_state", 1);
		u.put("dr_profiles", type.optString("dr_name"));
		u.put("dr_type", new JSONArray().put(new JSONObject().put("dr_id", type.optInt("id")).put("dr_name", type.optString("dr_name"))));
		db.addNotice(u.getString("m_id"), db.settings.optString("service_m_id"), 0, 9,
				"恭喜你通过认证，成为“" + type.optString("dr_name") + "”", "", "", "");
	}

	private static String vTypeId(JSONObject u) {
		JSONArray t = u.optJSONArray("dr_type");
		return t == null || t.length() == 0 ? "" : t.optJSONObject(0).optString("dr_id");
	}

	private static String vTypeName(JSONObject u) {
		JSONArray t = u.optJSONArray("dr_type");
		return t == null || t.length() == 0 ? "" : t.optJSONObject(0).optString("dr_name");
	}

	/** Users by what they did (photos count 3, comments and praise 1), the most active first. */
	private static List<JSONObject> activeUsers(Store db) {
		final Map<String, Integer> score = new LinkedHashMap<String, Integer>();
		for (JSONObject p : db.list("photos"))
			score.merge(p.optString("m_id"), 3, Integer::sum);
		for (JSONObject c : db.list("comments"))
			score.merge(c.optString("m_id"), 1, Integer::sum);
		for (JSONObject r : db.list("praise"))
			score.merge(r.optString("m_id"), 1, Integer::sum);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (String id : score.keySet())
			if (db.user(id) != null)
				l.add(db.user(id));
		l.sort((a, b) -> score.get(b.optString("m_id")) - score.get(a.optString("m_id")));
		return l;
	}

	/** 25105, 25106: people as {member_info, dr_state, dr_profiles}; the app then asks for their photos. */
	private static String people(Store db, Req q, List<JSONObject> users) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject u : users)
			a.put(new JSONObject().put("member_info", db.userFields(new JSONObject(), u, q.myId()))
					.put("dr_state", u.optInt("dr_state")).put("dr_profiles", u.optString("dr_profiles")));
		if (a.length() == 0)
			throw new Fail("20003", "没有更多了");
		return FridayServer.ok().put("data", a).toString();
	}

	/** 1017, 1039: the newest three photos of each user in midlist, in that order. */
	private static String userPhotos(Store db, Req q) throws Exception {
		JSONArray a = new JSONArray();
		for (String id : q.get("midlist", "").split(",")) {
			if (id.trim().isEmpty())
				continue;
			a.put(new JSONObject().put("mid", id.trim()).put("photo", new JSONArray(briefs(db.photosOf(id.trim()), 3))));
		}
		return FridayServer.ok().put("data", a).toString();
	}

	/** 1016: people the user may like: not followed yet, with photos. */
	private static String interested(Store db, Req q) throws Exception {
		String me = q.myId();
		JSONObject self = db.user(me);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject u : db.users.values())
			if (!u.optString("m_id").equals(me) && !db.follows(me, u.optString("m_id")) && !db.photosOf(u.optString("m_id")).isEmpty())
				l.add(u);
		final Map<String, Integer> rank = new HashMap<String, Integer>();
		JSONArray a = new JSONArray();
		for (JSONObject u : l) {
			String id = u.optString("m_id");
			rank.put(id, (me != null && db.follows(id, me) ? 1000 : 0) + (u.optInt("dr_state") == 1 ? 100 : 0)
					+ db.photosOf(id).size());
		}
		l.sort((x, y) -> rank.get(y.optString("m_id")) - rank.get(x.optString("m_id")));
		for (JSONObject u : FridayServer.page(l, 0, LONG_PAGE)) {
			String id = u.optString("m_id");
			String why = me != null && db.follows(id, me) ? "关注了你"
					: u.optInt("dr_state") == 1 ? vTypeName(u)
							: self != null && u.optString("city_id").equals(self.optString("city_id")) ? "同城的人" : "热门用户";
			a.put(db.userFields(new JSONObject(), u, me).put("recommend_type", why));
		}
		if (a.length() == 0)
			throw new Fail("20003", "暂时没有推荐的人");
		return FridayServer.ok().put("memberList", a).toString();
	}

	// ---------------------------------------------------------------- people nearby

	/** The other users with a position within NEAR of (x, y), nearest first: {user, metres}. */
	private static List<Object[]> nearby(Store db, String me, double x, double y) {
		List<Object[]> l = new ArrayList<Object[]>();
		if (x == 0 && y == 0)
			return l;
		for (JSONObject pos : db.list("positions")) {
			JSONObject u = db.user(pos.optString("m_id"));
			double d = metres(y, x, pos.optDouble("y"), pos.optDouble("x"));
			if (u != null && !u.optString("m_id").equals(me) && d <= NEAR)
				l.add(new Object[] { u, d });
		}
		l.sort((a, b) -> Double.compare((Double) a[1], (Double) b[1]));
		return l;
	}

	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(h));
	}

	// ---------------------------------------------------------------- helpers

	/** A copy, newest (last added) first. */
	private static List<JSONObject> newest(List<JSONObject> l) {
		List<JSONObject> r = new ArrayList<JSONObject>(l);
		Collections.reverse(r);
		return r;
	}

	/**
	 * One page after the record whose id is lastId ("0" or empty: the first page). A lastId that
	 * is no longer in the list (a deleted record) goes on after the ids above it.
	 */
	private static List<JSONObject> after(List<JSONObject> l, String lastId, int size) {
		int last = (int) toDouble(lastId);
		int from = 0;
		if (last > 0) {
			from = l.size();
			for (int i = 0; i < l.size(); i++)
				if (l.get(i).optInt("id") == last) {
					from = i + 1;
					break;
				}
			if (from == l.size())
				for (int i = 0; i < l.size(); i++)
					if (l.get(i).optInt("id") < last) {
						from = i;
						break;
					}
		}
		return new ArrayList<JSONObject>(l.subList(from, Math.min(l.size(), from + size)));
	}

	private static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The trimmed text the app sent, with its "null" for nothing read as "". */
	private static String clean(String s) {
		s = s == null ? "" : s.trim();
		return s.equals("null") ? "" : s;
	}

	// ---------------------------------------------------------------- console

	/** Reads the operator's commands when the server runs as a program (not inside tests). */
	private static synchronized void startConsole() {
		if (console || !System.getProperty("sun.java.command", "").startsWith(FridayServer.class.getName()))
			return;
		console = true;
		Thread t = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
				for (String line; (line = in.readLine()) != null;) {
					if (line.trim().isEmpty())
						continue;
					Store db = FridayServer.store();
					synchronized (db) {
						System.out.println(command(db, line.trim()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}, "FridayServer console");
		t.setDaemon(true);
		t.start();
	}

	/** One operator command: pending, approve topic|v <id>, reject topic|v <id> <reason>. */
	static String command(Store db, String line) throws Exception {
		String[] w = line.split("\\s+", 4);
		if (w[0].equals("pending")) {
			StringBuilder b = new StringBuilder("待审核：");
			for (JSONObject a : db.list("topic_apply"))
				if (a.optInt("state") == 0)
					b.append("\n  topic ").append(a.optInt("id")).append(" ").append(a.optString("event_name"))
							.append(a.optString("type").equals("2") ? "（商家，电话 " + a.optString("phone") + "）" : "")
							.append(" 来自 ").append(db.user(a.optString("m_id")).optString("nickname"));
			for (JSONObject a : db.list("v_apply"))
				if (a.optInt("state") == 0)
					b.append("\n  v ").append(a.optInt("id")).append(" ").append(a.optString("real_name")).append(" 申请 ")
							.append(db.find("v_types", "id", a.optString("dr_id")).optString("dr_name"));
			return b.toString();
		}
		if (w.length < 3 || !(w[0].equals("approve") || w[0].equals("reject")) || !(w[1].equals("topic") || w[1].equals("v")))
			return "命令：pending | approve topic|v <id> | reject topic|v <id> <理由>";
		JSONObject a = db.find(w[1].equals("topic") ? "topic_apply" : "v_apply", "id", w[2]);
		if (a == null || a.optInt("state") != 0)
			return "没有待审核的申请 " + w[1] + " " + w[2];
		if (w[0].equals("approve")) {
			if (w[1].equals("topic"))
				approveTopic(db, a);
			else
				approveV(db, a);
			return "已通过 " + w[1] + " " + w[2];
		}
		String reason = w.length > 3 ? w[3] : "不符合规范";
		a.put("state", 2).put("reason", reason);
		db.addNotice(a.optString("m_id"), db.settings.optString("service_m_id"), 0, 0,
				(w[1].equals("topic") ? "你申请的活动“" + a.optString("event_name") + "”" : "你的认证申请") + "未通过审核：" + reason,
				"", "", "");
		return "已拒绝 " + w[1] + " " + w[2];
	}
}
