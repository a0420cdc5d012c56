// Stand-in server for the app's backend: shops, want-to-go, shop articles (findshop) and their
// praise, rankings, goods, points and orders, articles (wenzhang) and adverts with their comments,
// stickers and the photo-thread chats (see FridayServer.java for the API).
//
// Lists read from the seed: "shops", "article_types", "articles" (shop articles {id, type, shop_id,
// author_id, title1, title2, head_img, sub_description, text, creattime}), "rankings" {id, type,
// t_title, t_title_f, t_imgurl, a_id, description, articles [article ids]}, "goods" {id,
// gift_name, gift_img, gift_currency, gift_kc (stock), gift_one (per user), gift_js, gift_lqgz,
// city_id}, "wenzhang" {id, title, url, html} and "pages" {title, url, html} (the other web pages
// that the app opens; each url's path serves its page), and "stickers" {id, type_id, name, img_url,
// small_img_url, download_url}.
// Lists kept here: "want_go" {id, m_id, shop_id}, "article_praise" {id, spc_id, m_id},
// "ranking_praise" {id, t_id, m_id}, "orders" {id, order_no, m_id, gift_currency (points paid),
// state (2: being sent), order_detail [{giftid, giftname, giftnum}], sh_* (delivery)},
// "wenzhang_comments" and "adv_comments" {id, objid, m_id, comment, replyid}, "my_stickers" {id,
// m_id, sticker_id}, "chats" {id, photo_id, pmid, m1, m2, cleared {m_id: last message id that
// user deleted}}, "chat_messages" {id, chat_id, m_id, to, content, state ("0" unread)} and
// "chat_blocks" {id, m_id, black_id (whom m_id forbids to chat with him)}.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class ShopRoutes {

	/** Page size of the shop, article, ranking, goods and order lists. */
	static final int PAGE = 10;
	/** Page size of the shop searches (by keyword, by position) and of the comments. */
	static final int LONG_PAGE = 20;
	/** Page size of the sticker lists: all stickers, and my stickers. */
	static final int STICKER_PAGE = 20;
	static final int MY_STICKER_PAGE = 10;

	static void register(final Store db) {
		// ------------------------------------------------------------ shops
		FridayServer.on("7005", q -> {
			JSONObject shop = shop(db, q.get("shop_id"));
			String id = shop.optString("id");
			JSONObject o = new JSONObject();
			o.put("shop_id", shop.optInt("id"));
			for (String k : new String[] { "shop_name", "shop_add", "shop_base_imgurl", "shop_img_logo", "shop_boss_id",
					"shop_boss_name", "shop_boss_story_title", "shop_boss_story", "shop_baidu_point_x",
					"shop_baidu_point_y", "shop_open_time", "shop_s_tel", "shop_price", "shop_wifi_password",
					"shop_business_time_Work", "shop_business_time_Weekend", "shop_feature" })
				o.put(k, shop.optString(k));
			JSONObject boss = db.user(shop.optString("shop_boss_id"));
			o.put("shop_boss_headimg", boss == null ? "" : boss.optString("headimgurl"));
			o.put("shop_boss_nickname", boss == null ? "" : boss.optString("nickname"));
			o.put("shop_SignInNum", signIns(db, id));
			o.put("shop_wantgo", wantCount(db, id));
			o.put("shop_b_acc", wants(db, q.myId(), id) ? "1" : "0");
			o.put("shop_area_name", shop.optString("shop_area_name"));
			o.put("shop_cityid", shop.optInt("shop_cityid"));
			JSONArray articles = new JSONArray();
			for (JSONObject a : newestFirst(db.list("articles")))
				if (a.optString("shop_id").equals(id)) {
					JSONObject item = new JSONObject();
					JSONObject author = db.user(a.optString("author_id"));
					if (author != null)
						db.userFields(item, author, q.myId());
					else
						item.put("m_id", "").put("m_nickname", "").put("m_headimgurl", "");
					item.put("spcid", a.optString("id")).put("spc_title", a.optString("title1"))
							.put("spc_title_f", a.optString("title2")).put("spc_head_img", a.optString("head_img"));
					articles.put(item);
				}
			o.put("specialcolumn", articles);
			return FridayServer.ok().put("shop", new JSONArray().put(o)).toString();
		});
		FridayServer.on("2011", q -> {
			String id = shop(db, q.get("shop_id")).optString("id");
			List<JSONObject> photos = new ArrayList<JSONObject>();
			for (JSONObject p : newestFirst(db.list("photos")))
				if (p.optString("shop_id").equals(id))
					photos.add(p);
			JSONArray a = new JSONArray();
			for (JSONObject p : FridayServer.page(photos, q.getInt("pageindex", 0), PAGE))
				a.put(PhotoRoutes.photoJson(db, p, q.myId()));
			if (a.length() == 0)
				throw new Fail("20003", "没有更多了");
			return FridayServer.ok().put("photo", a).toString();
		});
		FridayServer.on("7003", q -> {
			String me = q.me().getString("m_id");
			String id = shop(db, q.get("shop_id")).optString("id");
			JSONObject want = null;
			for (JSONObject w : db.list("want_go"))
				if (w.optString("m_id").equals(me) && w.optString("shop_id").equals(id))
					want = w;
			if ("1".equals(q.get("act"))) {
				if (want == null)
					db.list("want_go").add(new JSONObject().put("id", db.nextId("want_go")).put("m_id", me)
							.put("shop_id", id).put("creattime", FridayServer.now()));
			} else if (want != null)
				db.list("want_go").remove(want);
			return FridayServer.ok().toString();
		});
		FridayServer.on("7008", q -> {
			String me = q.me().getString("m_id");
			List<JSONObject> shops = new ArrayList<JSONObject>();
			for (JSONObject w : newestFirst(db.list("want_go"))) {
				JSONObject shop = db.find("shops", "id", w.optString("shop_id"));
				if (w.optString("m_id").equals(me) && shop != null)
					shops.add(shop);
			}
			JSONArray a = new JSONArray();
			for (JSONObject shop : FridayServer.page(shops, q.getInt("pageindex", 0), PAGE)) {
				String id = shop.optString("id");
				a.put(new JSONObject().put("shop_id", shop.optInt("id")).put("shop_logo", shop.optString("shop_img_logo"))
						.put("shop_name", shop.optString("shop_name")).put("area_name", shop.optString("shop_area_name"))
						.put("wantgoNum", wantCount(db, id)).put("shop_sigNum", signIns(db, id)));
			}
			if (a.length() == 0)
				throw new Fail("20003", "没有更多了");
			return FridayServer.ok().put("shop", a).toString();
		});
		FridayServer.on("7004", q -> {
			String word = q.b64("sname");
			String city = q.get("cityid", "");
			List<JSONObject> shops = new ArrayList<JSONObject>();
			for (JSONObject shop : byDistance(db.list("shops"), q))
				if ((city.isEmpty() || city.equals("null") || shop.optString("shop_cityid").equals(city))
						&& matches(shop, word))
					shops.add(shop);
			JSONArray a = new JSONArray();
			for (JSONObject shop : FridayServer.page(shops, q.getInt("pageindex", 0), LONG_PAGE))
				a.put(new JSONObject().put("shop_id", shop.optInt("id")).put("shop_name", shop.optString("shop_name"))
						.put("s_add", shop.optString("shop_add")).put("juli", distance(shop, q))
						.put("area_name", shop.optString("shop_area_name")));
			if (a.length() == 0)
				throw new Fail("20003", "没有更多了");
			return FridayServer.ok().put("shop", a).toString();
		});
		FridayServer.on("7007", q -> {
			// the searches that find something: the areas and features of the city's shops
			String city = q.get("cityid", "");
			Set<String> words = new LinkedHashSet<String>();
			for (JSONObject shop : db.list("shops"))
				if (city.isEmpty() || city.equals("null") || shop.optString("shop_cityid").equals(city)) {
					words.add(shop.optString("shop_area_name"));
					for (String f : shop.optString("shop_feature").split(","))
						words.add(f.trim());
				}
			words.remove("");
			if (words.isEmpty())
				throw new Fail("20003", "没有关键字");
			List<String> list = new ArrayList<String>(words);
			return FridayServer.ok().put("keywordlist", String.join(",", list.subList(0, Math.min(10, list.size()))))
					.toString();
		});
		FridayServer.on("7006", q -> {
			String word = q.b64("sname");
			List<JSONObject> shops = new ArrayList<JSONObject>();
			if (word != null && !word.trim().isEmpty())
				for (JSONObject shop : byDistance(db.list("shops"), q))
					if (matches(shop, word))
						shops.add(shop);
			JSONArray a = new JSONArray();
			for (JSONObject shop : FridayServer.page(shops, q.getInt("pageindex", 0), LONG_PAGE)) {
				String id = shop.optString("id");
				a.put(new JSONObject().put("shop_id", shop.optInt("id")).put("s_img_logo", shop.optString("shop_img_logo"))
						.put("shop_name", shop.optString("shop_name")).put("area_name", shop.optString("shop_area_name"))
						.put("wantgoNum", wantCount(db, id)).put("SignInNum", signIns(db, id)));
			}
			if (a.length() == 0)
				throw new Fail("20003", "没有找到相关的商家");
			return FridayServer.ok().put("shop", a).toString();
		});

		// ------------------------------------------------------------ shop articles
		FridayServer.on("4005", q -> {
			JSONArray a = new JSONArray();
			for (JSONObject t : db.list("article_types"))
				a.put(new JSONObject().put("id", t.optString("id")).put("text", t.optString("text")));
			return FridayServer.ok().put("specialcolumn", a).toString();
		});
		FridayServer.on("5003", q -> {
			List<JSONObject> articles = articlesOf(db, q.get("cityid", ""), q.get("ccid", "0"));
			articles.sort((x, y) -> Integer.compare(praiseCount(db, y.optString("id")), praiseCount(db, x.optString("id"))));
			return articleList(db, q, articles, false);
		});
		FridayServer.on("5004", q -> {
			List<JSONObject> articles = articlesOf(db, q.get("cityid", ""), q.get("ccid", "0"));
			articles.sort((x, y) -> Integer.compare(distance(db.find("shops", "id", x.optString("shop_id")), q),
					distance(db.find("shops", "id", y.optString("shop_id")), q)));
			return articleList(db, q, articles, true);
		});
		FridayServer.on("5001", q -> {
			String me = q.me().getString("m_id");
			List<JSONObject> articles = new ArrayList<JSONObject>();
			for (JSONObject p : newestFirst(db.list("article_praise"))) {
				JSONObject a = db.find("articles", "id", p.optString("spc_id"));
				if (p.optString("m_id").equals(me) && a != null)
					articles.add(a);
			}
			return articleList(db, q, articles, false);
		});
		FridayServer.on("5005", q -> {
			JSONObject a = db.find("articles", "id", q.get("id"));
			if (a == null)
				throw new Fail("20004", "该文章不存在");
			String id = a.optString("id");
			JSONObject shop = db.find("shops", "id", a.optString("shop_id"));
			if (shop == null)
				shop = new JSONObject();
			String shopId = shop.optString("id");
			JSONObject main = new JSONObject();
			main.put("objid", id);
			main.put("title1", a.optString("title1"));
			main.put("title2", a.optString("title2"));
			main.put("head_img", a.optString("head_img"));
			main.put("text", a.optString("text"));
			main.put("sub_description", a.optString("sub_description"));
			main.put("praisenum", praiseCount(db, id));
			JSONObject author = db.user(a.optString("author_id"));
			main.put("author_id", a.optString("author_id"));
			main.put("headimgurl", author == null ? "" : author.optString("headimgurl"));
			main.put("nickname", author == null ? "" : author.optString("nickname"));
			main.put("dr_state", author == null ? 0 : author.optInt("dr_state"));
			main.put("dr_profiles", author == null ? "" : author.optString("dr_profiles"));
			main.put("shop_id", shop.optInt("id"));
			main.put("s_name", shop.optString("shop_name"));
			main.put("s_img_logo", shop.optString("shop_img_logo"));
			main.put("s_add", shop.optString("shop_add"));
			main.put("s_tel", shop.optString("shop_s_tel"));
			main.put("area_name", shop.optString("shop_area_name"));
			main.put("baidu_x", shop.optString("shop_baidu_point_x"));
			main.put("baidu_y", shop.optString("shop_baidu_point_y"));
			main.put("remark", shop.optString("remark"));
			main.put("SignInNum", signIns(db, shopId));
			main.put("boss_story", shop.optString("shop_boss_story"));
			main.put("boss_story_title", shop.optString("shop_boss_story_title"));
			main.put("business_time_Work", shop.optString("shop_business_time_Work"));
			main.put("business_time_Weekend", shop.optString("shop_business_time_Weekend"));
			main.put("open_time", shop.optString("shop_open_time"));
			main.put("base_imgurl", shop.optString("shop_base_imgurl"));
			main.put("feature", shop.optString("shop_feature"));
			main.put("wifi_account", shop.optString("shop_wifi_password"));
			main.put("price", shop.optString("shop_price"));
			main.put("boss_id", shop.optString("shop_boss_id"));
			main.put("boss_name", shop.optString("shop_boss_name"));
			JSONObject boss = db.user(shop.optString("shop_boss_id"));
			main.put("boss_nickname", boss == null ? "" : boss.optString("nickname"));
			main.put("boss_headimgurl", boss == null ? "" : boss.optString("headimgurl"));
			main.put("shop_b_acc", wants(db, q.myId(), shopId) ? 1 : 0);
			JSONArray praise = new JSONArray();
			boolean praised = false;
			for (JSONObject p : newestFirst(db.list("article_praise")))
				if (p.optString("spc_id").equals(id)) {
					JSONObject u = db.user(p.optString("m_id"));
					praise.put(new JSONObject().put("m_id", p.optString("m_id")).put("pr_headimgurl",
							u == null ? "" : u.optString("headimgurl")));
					praised |= p.optString("m_id").equals(q.myId());
				}
			return FridayServer.ok().put("b_Paise", praised ? 1 : 0).put("arrPraise", praise).put("main", main).toString();
		});
		FridayServer.on("5002", q -> {
			String me = q.me().getString("m_id");
			JSONObject a = db.find("articles", "id", q.get("spcid"));
			if (a == null)
				throw new Fail("20004", "该文章不存在");
			praise(db, "article_praise", "spc_id", a.optString("id"), me, "1".equals(q.get("act")));
			return FridayServer.ok().toString();
		});

		// ------------------------------------------------------------ rankings
		FridayServer.on("4006", q -> {
			String type = q.get("rtype", "0");
			List<JSONObject> rankings = new ArrayList<JSONObject>();
			for (JSONObject r : newestFirst(db.list("rankings")))
				if (type.equals("0") || type.isEmpty() || r.optString("type").equals(type))
					rankings.add(r);
			JSONArray a = new JSONArray();
			for (JSONObject r : FridayServer.page(rankings, q.getInt("pageindex", 0), PAGE))
				a.put(new JSONObject().put("t_id", r.optString("id")).put("t_title", r.optString("t_title"))
						.put("t_title_f", r.optString("t_title_f")).put("t_imgurl", r.optString("t_imgurl")));
			if (a.length() == 0)
				throw new Fail("20003", "没有更多了");
			return FridayServer.ok().put("subject", a).toString();
		});
		FridayServer.on("4008", q -> {
			JSONObject r = db.find("rankings", "id", q.get("tid"));
			if (r == null)
				throw new Fail("20004", "该榜单不存在");
			String id = r.optString("id");
			JSONObject main = new JSONObject();
			main.put("t_id", id).put("t_title", r.optString("t_title")).put("t_title_f", r.optString("t_title_f"))
					.put("t_imgurl", r.optString("t_imgurl")).put("description", r.optString("description"));
			JSONObject author = db.user(r.optString("a_id"));
			main.put("a_id", r.optString("a_id")).put("a_nickname", author == null ? "" : author.optString("nickname"))
					.put("a_headimgurl", author == null ? "" : author.optString("headimgurl"));
			JSONArray shops = new JSONArray();
			JSONArray ids = r.optJSONArray("articles");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				JSONObject a = db.find("articles", "id", ids.opt(i));
				if (a != null)
					shops.put(articleItem(db, a, q.myId()).put("text", a.optString("text")));
			}
			JSONArray praise = new JSONArray();
			boolean praised = false;
			for (JSONObject p : newestFirst(db.list("ranking_praise")))
				if (p.optString("t_id").equals(id)) {
					JSONObject u = db.user(p.optString("m_id"));
					praise.put(new JSONObject().put("m_id", p.optString("m_id")).put("headimgurl",
							u == null ? "" : u.optString("headimgurl")));
					praised |= p.optString("m_id").equals(q.myId());
				}
			return FridayServer.ok().put("b_praise", praised ? 1 : 0).put("praisenum", praise.length())
					.put("arrPraise", praise).put("main", main).put("findshop", shops).toString();
		});
		FridayServer.on("5007", q -> {
			String me = q.me().getString("m_id");
			List<JSONObject> rankings = new ArrayList<JSONObject>();
			for (JSONObject p : newestFirst(db.list("ranking_praise"))) {
				JSONObject r = db.find("rankings", "id", p.optString("t_id"));
				if (p.optString("m_id").equals(me) && r != null)
					rankings.add(r);
			}
			JSONArray a = new JSONArray();
			for (JSONObject r : FridayServer.page(rankings, q.getInt("pageindex", 0), PAGE))
				a.put(new JSONObject().put("t_id", r.optString("id")).put("t_title", r.optString("t_title"))
						.put("t_title_f", r.optString("t_title_f")).put("t_imgurl", r.optString("t_imgurl")));
			if (a.length() == 0)
				throw new Fail("20003", "没有更多了");
			return FridayServer.ok().put("subject", a).toString();
		});
		FridayServer.on("5006", q -> {
			String me = q.me().getString("m_id");
			JSONObject r = db.find("rankings", "id", q.get("tid"));
			if (r == null)
				throw new Fail("20004", "该榜单不存在");
			praise(db, "ranking_praise", "t_id", r.optString("id"), me, "1".equals(q.get("act")));
			return FridayServer.ok().toString();
		});

		// ------------------------------------------------------------ goods, points and orders
		FridayServer.on("21401", q -> {
			String city = q.get("cityid", "");
			List<JSONObject> goods = new ArrayList<JSONObject>();
			for (JSONObject g : db.list("goods"))
				if (g.optString("city_id").isEmpty() || city.isEmpty() || city.equals("null")
						|| g.optString("city_id").equals(city))
					goods.add(g);
			JSONArray a = new JSONArray();
			for (JSONObject g : FridayServer.page(goods, q.getInt("pageindex", 0), PAGE))
				a.put(goodsJson(db, g, q.myId()));
			if (a.length() == 0)
				throw new Fail("20003", "没有更多了");
			return FridayServer.ok().put("gift_list", a).toString();
		});
		FridayServer.on("21405", q -> {
			JSONObject g = db.find("goods", "id", q.get("objid"));
			if (g == null)
				throw new Fail("20004", "该商品不存在");
			return FridayServer.ok().put("detail", goodsJson(db, g, q.myId())).toString();
		});
		FridayServer.on("21402", q -> FridayServer.ok().put("currency", q.me().optInt("currency")).toString());
		FridayServer.on("21403", q -> {
			JSONObject u = q.me();
			String me = u.getString("m_id");
			JSONObject d = q.data();
			if (d.optString("sh_name").trim().isEmpty() || d.optString("sh_tel").trim().isEmpty()
					|| d.optString("sh_address").trim().isEmpty())
				throw new Fail("40001", "请填写完整的收货信息");
			Object detail = d.opt("detail");
			JSONArray items = detail instanceof JSONArray ? (JSONArray) detail
					: new JSONArray(detail == null ? "[]" : String.valueOf(detail));
			if (items.length() == 0)
				throw new Fail("40001", "没有选择商品");
			// check every item first, then take the stock and the points together
			List<JSONObject> goods = new ArrayList<JSONObject>();
			List<Integer> nums = new ArrayList<Integer>();
			double total = 0;
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONObject g = db.find("goods", "id", item.optString("giftid"));
				int num = item.optInt("giftnum", 1);
				if (g == null)
					throw new Fail("20004", "该商品不存在");
				if (num <= 0)
					throw new Fail("40001", "兑换数量不正确");
				if (g.optInt("gift_kc") < num)
					throw new Fail("40020", "「" + g.optString("gift_name") + "」已经兑完了");
				if (bought(db, me, g.optString("id")) + num > g.optInt("gift_one"))
					throw new Fail("40021", "「" + g.optString("gift_name") + "」每人限兑" + g.optInt("gift_one") + "件");
				goods.add(g);
				nums.add(num);
				total += g.optDouble("gift_currency") * num;
			}
			int price = (int) Math.ceil(total);
			if (u.optInt("currency") < price)
				throw new Fail("40022", "你拥有的棒棒糖数量不足");
			JSONArray lines = new JSONArray();
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < goods.size(); i++) {
				JSONObject g = goods.get(i);
				g.put("gift_kc", g.optInt("gift_kc") - nums.get(i));
				lines.put(new JSONObject().put("giftid", g.optString("id")).put("giftname", g.optString("gift_name"))
						.put("giftnum", nums.get(i)));
				names.add(g.optString("gift_name"));
			}
			int id = db.nextId("orders");
			JSONObject order = new JSONObject();
			order.put("id", id);
			order.put("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", id));
			order.put("m_id", me);
			order.put("gift_currency", price);
			order.put("creattime", FridayServer.now());
			order.put("state", 2);
			order.put("order_detail", lines);
			for (String k : new String[] { "sh_name", "sh_tel", "sh_address", "sh_pro", "sh_proName", "sh_city",
					"sh_cityName" })
				order.put(k, d.optString(k));
			db.list("orders").add(order);
			String what = String.join("、", names);
			db.addPoints(me, -price, "兑换" + what);
			db.addNotice(me, db.settings.optString("service_m_id"), 0, 10,
					"你已成功兑换「" + what + "」，我们会尽快为你寄出", goods.get(0).optString("id"), goods.get(0).optString("gift_img"), "");
			return FridayServer.ok().toString();
		});
		FridayServer.on("21404", q -> {
			String me = q.me().getString("m_id");
			List<JSONObject> orders = new ArrayList<JSONObject>();
			for (JSONObject o : newestFirst(db.list("orders")))
				if (o.optString("m_id").equals(me))
					orders.add(o);
			JSONArray a = new JSONArray();
			for (JSONObject o : FridayServer.page(orders, q.getInt("pageindex", 0), PAGE))
				a.put(new JSONObject().put("id", o.optInt("id")).put("order_no", o.optString("order_no"))
						.put("gift_currency", o.optInt("gift_currency")).put("creattime", o.optString("creattime"))
						.put("state", o.optInt("state")).put("order_detail", o.getJSONArray("order_detail")));
			if (a.length() == 0)
				throw new Fail("20003", "没有更多了");
			return FridayServer.ok().put("order_list", a).toString();
		});

		// ------------------------------------------------------------ articles and adverts
		FridayServer.on("254004", q -> {
			JSONObject w = db.find("wenzhang", "id", q.get("objid"));
			if (w == null)
				throw new Fail("20004", "该文章不存在");
			return FridayServer.ok().put("commentNum", String.valueOf(comments(db, "wenzhang_comments", w.optString("id")).size()))
					.put("url", w.optString("url"))
					.put("shareurl", db.settings.optString("shareURL") + "article/" + w.optString("id")).toString();
		});
		FridayServer.on("255004", q -> FridayServer.ok()
				.put("commentNum", String.valueOf(comments(db, "adv_comments", q.get("objid", "")).size())).toString());
		FridayServer.on("254003", q -> commentPage(db, q, "wenzhang_comments"));
		FridayServer.on("255003", q -> commentPage(db, q, "adv_comments"));
		FridayServer.on("254001", q -> {
			if (db.find("wenzhang", "id", q.data().optString("article_id")) == null)
				throw new Fail("20004", "该文章不存在");
			return addComment(db, q, "wenzhang_comments");
		});
		FridayServer.on("255001", q -> addComment(db, q, "adv_comments"));
		FridayServer.on("254002", q -> deleteComment(db, q, "wenzhang_comments"));
		FridayServer.on("255002", q -> deleteComment(db, q, "adv_comments"));
		final List<JSONObject> pages = new ArrayList<JSONObject>(db.list("wenzhang"));
		pages.addAll(db.list("pages"));
		for (JSONObject w : pages) {
			String path = java.net.URI.create(w.optString("url")).getRawPath();
			if (path != null && !path.isEmpty())
				FridayServer.onPath(path, q -> webPage(pages, q));
		}

		// ------------------------------------------------------------ stickers
		FridayServer.on("6001", q -> {
			String type = q.get("stid", "0");
			List<JSONObject> stickers = new ArrayList<JSONObject>();
			for (JSONObject s : db.list("stickers"))
				if (type.equals("0") || s.optString("type_id").equals(type))
					stickers.add(s);
			if (type.equals("0"))
				stickers.sort((x, y) -> Integer.compare(stickerUsers(db, y.optString("id")), stickerUsers(db, x.optString("id"))));
			return stickerPage(db, q, FridayServer.page(stickers, q.getInt("pageindex", 0), STICKER_PAGE));
		});
		FridayServer.on("6002", q -> {
			String me = q.me().getString("m_id");
			List<JSONObject> stickers = new ArrayList<JSONObject>();
			for (JSONObject m : newestFirst(db.list("my_stickers"))) {
				JSONObject s = db.find("stickers", "id", m.optString("sticker_id"));
				if (m.optString("m_id").equals(me) && s != null)
					stickers.add(s);
			}
			return stickerPage(db, q, FridayServer.page(stickers, q.getInt("pageindex", 0), MY_STICKER_PAGE));
		});
		FridayServer.on("6003", q -> {
			String me = q.me().getString("m_id");
			JSONObject s = db.find("stickers", "id", q.get("sid"));
			if (s == null)
				throw new Fail("20004", "该贴纸不存在");
			if (!owns(db, me, s.optString("id")))
				db.list("my_stickers").add(new JSONObject().put("id", db.nextId("my_stickers")).put("m_id", me)
						.put("sticker_id", s.optString("id")).put("creattime", FridayServer.now()));
			return FridayServer.ok().toString();
		});

		// ------------------------------------------------------------ photo-thread chats
		FridayServer.on("8001", q -> {
			JSONObject u = q.me();
			String me = u.getString("m_id");
			JSONObject other = db.user(q.get("fm"));
			if (other == null)
				throw new Fail("20004", "该用户不存在");
			JSONObject chat = chat(db, q.get("pid"), me, other.getString("m_id"));
			return FridayServer.ok().put("chat_id", chat == null ? "" : chat.optString("id"))
					.put("black", blocked(db, me, other.getString("m_id")) ? 1 : 0)
					.put("she_headimgurl", other.optString("headimgurl")).put("my_headimgurl", u.optString("headimgurl"))
					.put("content", chatContent(db, chat, me, q.getInt("lastid", 0))).toString();
		});
		FridayServer.on("8003", q -> {
			String me = q.me().getString("m_id");
			JSONObject chat = chat(db, q.get("pid"), me, q.get("fm"));
			return FridayServer.ok().put("content", chatContent(db, chat, me, q.getInt("lastid", 0))).toString();
		});
		FridayServer.on("8002", q -> {
			String me = q.me().getString("m_id");
			JSONObject d = q.data();
			JSONObject other = db.user(d.optString("rev_id"));
			String text = d.optString("chat_text").trim();
			if (other == null)
				throw new Fail("20004", "该用户不存在");
			if (other.getString("m_id").equals(me))
				throw new Fail("40001", "不能和自己私聊");
			if (text.isEmpty())
				throw new Fail("40001", "内容不能为空");
			if (blocked(db, other.getString("m_id"), me))
				throw new Fail("50003", "对方已禁止你私聊");
			JSONObject chat = chat(db, d.optString("photo_id"), me, other.getString("m_id"));
			if (chat == null) {
				chat = new JSONObject().put("id", db.nextId("chats")).put("photo_id", d.optString("photo_id"))
						.put("pmid", d.optString("pmid")).put("m1", me).put("m2", other.getString("m_id"))
						.put("cleared", new JSONObject()).put("creattime", FridayServer.now());
				db.list("chats").add(chat);
			}
			int id = db.nextId("chat_messages");
			db.list("chat_messages").add(new JSONObject().put("id", id).put("chat_id", chat.optString("id")).put("m_id", me)
					.put("to", other.getString("m_id")).put("content", text).put("creattime", FridayServer.now())
					.put("state", "0"));
			return FridayServer.ok().put("id", String.valueOf(id)).toString();
		});
		FridayServer.on("8004", q -> {
			String me = q.me().getString("m_id");
			JSONObject chat = chat(db, q.get("pid"), me, q.get("fm"));
			if (chat != null)
				for (JSONObject m : db.list("chat_messages"))
					if (m.optString("chat_id").equals(chat.optString("id")) && m.optString("to").equals(me))
						m.put("state", "1");
			return FridayServer.ok().toString();
		});
		FridayServer.on("8005", q -> {
			String me = q.me().getString("m_id");
			JSONObject chat = db.find("chats", "id", q.get("chatid"));
			if (chat == null || !(chat.optString("m1").equals(me) || chat.optString("m2").equals(me)))
				throw new Fail("20004", "该私聊不存在");
			// deleted for me only: I no longer see what was said so far
			int last = 0;
			for (JSONObject m : db.list("chat_messages"))
				if (m.optString("chat_id").equals(chat.optString("id")))
					last = Math.max(last, m.optInt("id"));
			chat.getJSONObject("cleared").put(me, last);
			return FridayServer.ok().toString();
		});
		FridayServer.on("8006", q -> {
			String me = q.me().getString("m_id");
			JSONObject other = db.user(q.get("fm"));
			if (other == null)
				throw new Fail("20004", "该用户不存在");
			String otherId = other.getString("m_id");
			JSONObject block = null;
			for (JSONObject b : db.list("chat_blocks"))
				if (b.optString("m_id").equals(me) && b.optString("black_id").equals(otherId))
					block = b;
			if ("1".equals(q.get("type"))) {
				if (block == null)
					db.list("chat_blocks").add(new JSONObject().put("id", db.nextId("chat_blocks")).put("m_id", me)
							.put("black_id", otherId).put("creattime", FridayServer.now()));
			} else if (block != null)
				db.list("chat_blocks").remove(block);
			return FridayServer.ok().toString();
		});
	}

	// ---------------------------------------------------------------- shops

	private static JSONObject shop(Store db, String id) throws Fail {
		JSONObject shop = db.find("shops", "id", id);
		if (shop == null)
			throw new Fail("20004", "该商家不存在");
		return shop;
	}

	/** How many photos were posted at the shop (its sign-ins). */
	static int signIns(Store db, String shopId) {
		int n = 0;
		for (JSONObject p : db.list("photos"))
			if (p.optString("shop_id").equals(shopId))
				n++;
		return n;
	}

	static int wantCount(Store db, String shopId) {
		int n = 0;
		for (JSONObject w : db.list("want_go"))
			if (w.optString("shop_id").equals(shopId))
				n++;
		return n;
	}

	static boolean wants(Store db, String mId, String shopId) {
		for (JSONObject w : db.list("want_go"))
			if (w.optString("m_id").equals(mId) && w.optString("shop_id").equals(shopId))
				return true;
		return false;
	}

	/** Whether the shop's name, area, address or features hold the word (no word: every shop). */
	private static boolean matches(JSONObject shop, String word) {
		if (word == null || word.trim().isEmpty())
			return true;
		word = word.trim().toLowerCase();
		for (String k : new String[] { "shop_name", "shop_area_name", "shop_add", "shop_feature" })
			if (shop.optString(k).toLowerCase().contains(word))
				return true;
		return false;
	}

	/**
	 * Metres from the position the request sends (x longitude, y latitude) to the shop; from the
	 * position 0,0 that the app sends without a location this is far above the 100 km that it
	 * shows as "location off".
	 */
	static int distance(JSONObject shop, Req q) {
		if (shop == null)
			return Integer.MAX_VALUE;
		double x1 = parse(q.get("x")), y1 = parse(q.get("y"));
		double x2 = parse(shop.optString("shop_baidu_point_x")), y2 = parse(shop.optString("shop_baidu_point_y"));
		double la1 = Math.toRadians(y1), la2 = Math.toRadians(y2);
		double dLa = la2 - la1, dLo = Math.toRadians(x2 - x1);
		double h = Math.sin(dLa / 2) * Math.sin(dLa / 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static List<JSONObject> byDistance(List<JSONObject> shops, Req q) {
		List<JSONObject> l = new ArrayList<JSONObject>(shops);
		l.sort((a, b) -> Integer.compare(distance(a, q), distance(b, q)));
		return l;
	}

	/** A list, newest (last added) first. */
	private static List<JSONObject> newestFirst(List<JSONObject> list) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : list)
			l.add(0, o);
		return l;
	}

	// ---------------------------------------------------------------- shop articles

	/** The articles about shops of the city ("" all), of a category ("0" all), newest first. */
	private static List<JSONObject> articlesOf(Store db, String city, String type) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : db.list("articles")) {
			JSONObject shop = db.find("shops", "id", a.optString("shop_id"));
			if (shop != null && (type.equals("0") || type.isEmpty() || a.optString("type").equals(type))
					&& (city.isEmpty() || city.equals("null") || shop.optString("shop_cityid").equals(city)))
				l.add(a);
		}
		l.sort((x, y) -> y.optString("creattime").compareTo(x.optString("creattime")));
		return l;
	}

	static int praiseCount(Store db, String articleId) {
		int n = 0;
		for (JSONObject p : db.list("article_praise"))
			if (p.optString("spc_id").equals(articleId))
				n++;
		return n;
	}

	/** An article as the lists show it: the article, its shop and its author. */
	static JSONObject articleItem(Store db, JSONObject a, String viewer) throws Exception {
		JSONObject o = new JSONObject();
		JSONObject author = db.user(a.optString("author_id"));
		if (author != null)
			db.userFields(o, author, viewer);
		else
			o.put("m_id", "").put("m_nickname", "").put("m_headimgurl", "");
		JSONObject shop = db.find("shops", "id", a.optString("shop_id"));
		if (shop == null)
			shop = new JSONObject();
		o.put("spc_id", a.optString("id"));
		o.put("title", a.optString("title1"));
		o.put("title_f", a.optString("title2"));
		o.put("head_img", a.optString("head_img"));
		o.put("shop_id", shop.optInt("id"));
		o.put("shop_name", shop.optString("shop_name"));
		o.put("shop_logo", shop.optString("shop_img_logo"));
		o.put("area_name", shop.optString("shop_area_name"));
		o.put("baidu_point_x", shop.optString("shop_baidu_point_x"));
		o.put("baidu_point_y", shop.optString("shop_baidu_point_y"));
		o.put("SignInNum", signIns(db, shop.optString("id")));
		o.put("praisenum", praiseCount(db, a.optString("id")));
		return o;
	}

	private static String articleList(Store db, Req q, List<JSONObject> articles, boolean withDistance)
			throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject article : FridayServer.page(articles, q.getInt("pageindex", 0), PAGE)) {
			JSONObject o = articleItem(db, article, q.myId());
			if (withDistance)
				o.put("juli", String.valueOf(distance(db.find("shops", "id", article.optString("shop_id")), q)));
			a.put(o);
		}
		if (a.length() == 0)
			throw new Fail("20003", "没有更多了");
		return FridayServer.ok().put("specialcolumn", a).toString();
	}

	/** Adds (on) or takes back the user's praise of an object in a praise list. */
	private static void praise(Store db, String list, String key, String objId, String mId, boolean on)
			throws Exception {
		JSONObject found = null;
		for (JSONObject p : db.list(list))
			if (p.optString(key).equals(objId) && p.optString("m_id").equals(mId))
				found = p;
		if (on && found == null)
			db.list(list).add(new JSONObject().put("id", db.nextId(list)).put(key, objId).put("m_id", mId)
					.put("creattime", FridayServer.now()));
		else if (!on && found != null)
			db.list(list).remove(found);
	}

	// ---------------------------------------------------------------- goods

	/** How many of the goods the user has exchanged. */
	private static int bought(Store db, String mId, String goodsId) {
		int n = 0;
		for (JSONObject o : db.list("orders"))
			if (o.optString("m_id").equals(mId) && o.optInt("state") != 1) {
				JSONArray lines = o.optJSONArray("order_detail");
				for (int i = 0; lines != null && i < lines.length(); i++)
					if (lines.optJSONObject(i).optString("giftid").equals(goodsId))
						n += lines.optJSONObject(i).optInt("giftnum");
			}
		return n;
	}

	private static JSONObject goodsJson(Store db, JSONObject g, String viewer) throws Exception {
		return new JSONObject().put("id", g.optInt("id")).put("gift_name", g.optString("gift_name"))
				.put("gift_img", g.optString("gift_img")).put("gift_currency", g.optDouble("gift_currency"))
				.put("gift_kc", g.optInt("gift_kc")).put("gift_one", g.optInt("gift_one"))
				.put("gift_js", g.optString("gift_js")).put("gift_lqgz", g.optString("gift_lqgz"))
				.put("shop_num", viewer == null ? 0 : bought(db, viewer, g.optString("id")));
	}

	// ---------------------------------------------------------------- comments

	/** The comments on an object, newest first. */
	private static List<JSONObject> comments(Store db, String list, String objId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : newestFirst(db.list(list)))
			if (c.optString("objid").equals(objId))
				l.add(c);
		return l;
	}

	/** The page at the request's path whose url's query the request holds (two of mp.weixin.qq.com share "/s"). */
	private static String webPage(List<JSONObject> pages, Req q) throws Fail {
		for (JSONObject page : pages) {
			java.net.URI url = java.net.URI.create(page.optString("url"));
			boolean same = q.path.equals(url.getRawPath());
			for (String pair : url.getQuery() == null ? new String[0] : url.getQuery().split("&"))
				same &= pair.equals(pair.split("=")[0] + "=" + q.get(pair.split("=")[0]));
			if (same)
				return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.optString("title")
						+ "</title></head><body><h2>" + page.optString("title") + "</h2>" + page.optString("html")
						+ "</body></html>";
		}
		throw new Fail("20004", "该页面不存在");
	}

	/** A page of comments older than lid (0: the newest). */
	private static String commentPage(Store db, Req q, String list) throws Exception {
		int lid = q.getInt("lid", 0);
		List<JSONObject> older = new ArrayList<JSONObject>();
		for (JSONObject c : comments(db, list, q.get("objid", "")))
			if (lid <= 0 || c.optInt("id") < lid)
				older.add(c);
		JSONArray a = new JSONArray();
		for (JSONObject c : FridayServer.page(older, 0, LONG_PAGE)) {
			JSONObject u = db.user(c.optString("m_id"));
			a.put(new JSONObject().put("id", c.optString("id")).put("creattime", c.optString("creattime"))
					.put("m_id", c.optString("m_id")).put("nickname", u == null ? "" : u.optString("nickname"))
					.put("headimgurl", u == null ? "" : u.optString("headimgurl")).put("comment", c.optString("comment")));
		}
		if (a.length() == 0)
			throw new Fail("20003", "没有更多了");
		return FridayServer.ok().put("data", a).toString();
	}

	private static String addComment(Store db, Req q, String list) throws Exception {
		String me = q.me().getString("m_id");
		JSONObject d = q.data();
		String text = d.optString("comment").trim();
		String objId = d.optString("article_id").trim();
		if (text.isEmpty())
			throw new Fail("40001", "请输入评论内容");
		if (objId.isEmpty() || objId.equals("null"))
			throw new Fail("20004", "评论对象不存在");
		// a reply names the comment it answers
		String replyId = d.optString("replyid");
		JSONObject reply = replyId.isEmpty() || replyId.equals("0") ? null : db.find(list, "id", replyId);
		if (reply != null) {
			JSONObject to = db.user(reply.optString("m_id"));
			if (to != null)
				text = "@" + to.optString("nickname") + ":" + text;
		}
		int id = db.nextId(list);
		db.list(list).add(new JSONObject().put("id", id).put("objid", objId).put("m_id", me).put("comment", text)
				.put("replyid", reply == null ? "0" : replyId).put("creattime", FridayServer.now()));
		return FridayServer.ok().put("newid", String.valueOf(id)).toString();
	}

	private static String deleteComment(Store db, Req q, String list) throws Exception {
		String me = q.me().getString("m_id");
		JSONObject c = db.find(list, "id", q.get("objid"));
		if (c == null)
			throw new Fail("20004", "该评论不存在");
		if (!c.optString("m_id").equals(me))
			throw new Fail("40003", "只能删除自己的评论");
		db.list(list).remove(c);
		return FridayServer.ok().toString();
	}

	// ---------------------------------------------------------------- stickers

	private static boolean owns(Store db, String mId, String stickerId) {
		for (JSONObject m : db.list("my_stickers"))
			if (m.optString("m_id").equals(mId) && m.optString("sticker_id").equals(stickerId))
				return true;
		return false;
	}

	private static int stickerUsers(Store db, String stickerId) {
		int n = 0;
		for (JSONObject m : db.list("my_stickers"))
			if (m.optString("sticker_id").equals(stickerId))
				n++;
		return n;
	}

	/** A page of stickers; an empty page is an empty list, which ends the app's paging. */
	private static String stickerPage(Store db, Req q, List<JSONObject> stickers) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject s : stickers)
			a.put(new JSONObject().put("id", s.optString("id")).put("name", s.optString("name"))
					.put("img_url", s.optString("img_url")).put("small_img_url", s.optString("small_img_url"))
					.put("download_url", s.optString("download_url")).put("type_id", s.optString("type_id"))
					.put("state", q.myId() != null && owns(db, q.myId(), s.optString("id")) ? 1 : 0));
		return FridayServer.ok().put("stickers", a).toString();
	}

	// ---------------------------------------------------------------- chats

	/** The chat of two users about a photo, or null. */
	private static JSONObject chat(Store db, String photoId, String a, String b) {
		for (JSONObject c : db.list("chats"))
			if (c.optString("photo_id").equals(photoId)
					&& (c.optString("m1").equals(a) && c.optString("m2").equals(b)
							|| c.optString("m1").equals(b) && c.optString("m2").equals(a)))
				return c;
		return null;
	}

	/** Whether the user has forbidden the other one to chat with him. */
	private static boolean blocked(Store db, String mId, String otherId) {
		for (JSONObject b : db.list("chat_blocks"))
			if (b.optString("m_id").equals(mId) && b.optString("black_id").equals(otherId))
				return true;
		return false;
	}

	/** The chat's messages after lastid that the user has not deleted, oldest first. */
	private static JSONArray chatContent(Store db, JSONObject chat, String me, int lastId) throws Exception {
		JSONArray a = new JSONArray();
		if (chat == null)
			return a;
		int cleared = chat.getJSONObject("cleared").optInt(me);
		for (JSONObject m : db.list("chat_messages"))
			if (m.optString("chat_id").equals(chat.optString("id")) && m.optInt("id") > Math.max(lastId, cleared))
				a.put(new JSONObject().put("id", m.optString("id")).put("m_id", m.optString("m_id"))
						.put("content", m.optString("content")).put("creattime", m.optString("creattime")));
		return a;
	}
}
