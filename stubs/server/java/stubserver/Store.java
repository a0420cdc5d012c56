// Stand-in server for the app's backend: all of its state (see FridayServer.java for the API).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Everything the server knows, in memory for the run. Routes run one at a time (FridayServer holds
 * this object's lock around each call), so routes use the collections directly.
 */
public class Store {

	/** The app-info settings of the seed ("settings"): version, share URL, photosaveurl... */
	public JSONObject settings = new JSONObject();
	/** The points rule of the seed ("points_rule"): register, invite, invited, text. */
	public JSONObject pointsRule = new JSONObject();
	/** Users by m_id (keys: see newUser). */
	public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** token -> m_id. */
	public final Map<String, String> tokens = new HashMap<String, String>();
	/** m_id -> (followed m_id -> order key), oldest first. */
	public final Map<String, LinkedHashMap<String, String>> following = new HashMap<String, LinkedHashMap<String, String>>();
	/** All notices, oldest first (keys: see addNotice). */
	public final List<JSONObject> notices = new ArrayList<JSONObject>();
	/** SMS codes by call number and phone ("91001:13800000000"), with the time sent. */
	public final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
	/** Phone numbers whose code was checked, by call number ("91001:13800000000"). */
	public final Map<String, Boolean> smsChecked = new HashMap<String, Boolean>();
	/** The last text message sent to each phone number (the SMS gateway's outbox). */
	public final Map<String, String> smsOutbox = new HashMap<String, String>();
	/** Images served back, by URL path ("/upload/a.jpg"). */
	public final Map<String, byte[]> images = new HashMap<String, byte[]>();
	/**
	 * Named lists of records, shared by all route files; each seed array that is not one of the
	 * sections above starts such a list ("topic_types", "v_types", "covers", "adverts", "shops",
	 * "articles", "goods", "cities", "messages"...). Records carry a numeric "id" unless their list
	 * says otherwise. Lists other files fill: "photos" (keys read here: id, m_id, photo_url,
	 * photolist, shop_id, photo_praiseNum), "comments", "praise", "topics", "orders", "v_apply"...
	 */
	private final Map<String, List<JSONObject>> lists = new HashMap<String, List<JSONObject>>();
	private final Map<String, Integer> ids = new HashMap<String, Integer>();
	private int nextUserId = 11020001;
	private long followCount;
	private final Random random = new Random();

	public List<JSONObject> list(String name) {
		List<JSONObject> l = lists.get(name);
		if (l == null) {
			l = new ArrayList<JSONObject>();
			lists.put(name, l);
		}
		return l;
	}

	/** A new id for the list of that name, above every "id" its seed records had. */
	public int nextId(String name) {
		Integer n = ids.get(name);
		if (n == null) {
			n = 1;
			for (JSONObject o : list(name))
				n = Math.max(n, o.optInt("id") + 1);
		}
		ids.put(name, n + 1);
		return n;
	}

	/** The first record of a list whose key has that value (compared as text), or null. */
	public JSONObject find(String list, String key, Object value) {
		String v = String.valueOf(value);
		for (JSONObject o : list(list))
			if (o.has(key) && o.optString(key).equals(v))
				return o;
		return null;
	}

	/** The code last texted to that phone number, or null (the SMS gateway is this console). */
	public String lastSmsCode(String tel) {
		String code = null;
		long time = -1;
		for (Map.Entry<String, String[]> e : smsCodes.entrySet())
			if (e.getKey().endsWith(":" + tel) && Long.parseLong(e.getValue()[1]) >= time) {
				time = Long.parseLong(e.getValue()[1]);
				code = e.getValue()[0];
			}
		return code;
	}

	// ---------------------------------------------------------------- seed

	/** Loads the seed file: settings, points_rule, accounts, images and the named lists. */
	public void load(File seedFile) throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
		Iterator<String> keys = seed.keys();
		List<String> names = new ArrayList<String>();
		while (keys.hasNext())
			names.add(keys.next());
		settings = seed.optJSONObject("settings") == null ? new JSONObject() : seed.getJSONObject("settings");
		pointsRule = seed.optJSONObject("points_rule") == null ? new JSONObject() : seed.getJSONObject("points_rule");
		for (String name : names) {
			JSONArray a = seed.optJSONArray(name);
			if (a == null || name.equals("accounts") || name.equals("images"))
				continue;
			List<JSONObject> l = list(name);
			for (int i = 0; i < a.length(); i++)
				l.add(a.getJSONObject(i));
		}
		JSONArray accounts = seed.optJSONArray("accounts");
		if (accounts != null)
			for (int i = 0; i < accounts.length(); i++) {
				JSONObject a = accounts.getJSONObject(i);
				JSONObject u = newUser(a.optString("m_id", null), a.optString("nickname"));
				Iterator<String> k = a.keys();
				while (k.hasNext()) {
					String key = k.next();
					u.put(key, a.get(key));
				}
				if (a.has("token"))
					tokens.put(a.getString("token"), u.getString("m_id"));
			}
		// the operator's pictures: every image URL in the seed, and the listed ones
		JSONArray pictures = seed.optJSONArray("images");
		if (pictures != null)
			for (int i = 0; i < pictures.length(); i++)
				plainImage(pictures.getString(i));
		addSeedImages(seed);
	}

	private void addSeedImages(Object o) throws Exception {
		if (o instanceof JSONObject) {
			Iterator<String> k = ((JSONObject) o).keys();
			while (k.hasNext())
				addSeedImages(((JSONObject) o).get(k.next()));
		} else if (o instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) o).length(); i++)
				addSeedImages(((JSONArray) o).get(i));
		} else if (o instanceof String) {
			String s = ((String) o).toLowerCase();
			if (s.startsWith("http") && (s.endsWith(".jpg") || s.endsWith(".jpeg") || s.endsWith(".png")))
				plainImage((String) o);
		}
	}

	// ---------------------------------------------------------------- images

	/** Stores an uploaded image under photosaveurl and returns its URL. */
	public String saveImage(String fileName, byte[] bytes) throws Exception {
		String url = settings.optString("photosaveurl", "http://webimg.example/upload/") + fileName;
		images.put(new URI(url).getRawPath(), bytes);
		return url;
	}

	/** Serves a plain generated picture at that URL (for pictures that nobody uploaded). */
	public String plainImage(String url) throws Exception {
		String path = new URI(url).getRawPath();
		if (images.containsKey(path))
			return url;
		int h = path.hashCode();
		BufferedImage img = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color c = new Color(90 + (h & 0x7f), 90 + ((h >> 8) & 0x7f), 90 + ((h >> 16) & 0x7f));
		g.setColor(c);
		g.fillRect(0, 0, 480, 480);
		g.setColor(c.brighter());
		g.fillOval(120, 120, 240, 240);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, path.toLowerCase().endsWith(".png") ? "png" : "jpg", out);
		images.put(path, out.toByteArray());
		return url;
	}

	// ---------------------------------------------------------------- users

	/**
	 * Creates a user with every key the routes read: m_id, account, tel, password (as the app sends
	 * it: an MD5 hex), nickname, sex ("1" male, "0" female, "2" unknown), headimgurl, province,
	 * province_id, city, city_id, location, country, birth_year, birth_month, birth_day, Signature,
	 * base_img, set_attention ("1": anyone may chat privately, "0": only people this user
	 * follows), message_post, currency (points), dr_state (1: V), dr_profiles, dr_type ([] or
	 * [{dr_id, dr_name}]), qq, qqname, weibo, wbname, weixin, wxname, unionid, black (1:
	 * blacklisted), majia, invite_code, invited_by, notice_switch, state, dto, creattime. The
	 * operator's messages become its first notices.
	 */
	public JSONObject newUser(String mId, String nickname) throws Exception {
		if (mId == null || mId.isEmpty())
			mId = String.valueOf(nextUserId++);
		else
			try {
				nextUserId = Math.max(nextUserId, Integer.parseInt(mId) + 1);
			} catch (NumberFormatException e) {
			}
		JSONObject u = new JSONObject();
		u.put("m_id", mId);
		u.put("account", "");
		u.put("tel", "");
		u.put("password", "");
		u.put("nickname", nickname == null ? "" : nickname);
		u.put("sex", "2");
		u.put("headimgurl", "");
		u.put("province", "江西");
		u.put("province_id", "136");
		u.put("city", "南昌");
		u.put("city_id", "2001");
		u.put("location", "");
		u.put("country", "cn");
		u.put("birth_year", "");
		u.put("birth_month", "");
		u.put("birth_day", "");
		u.put("Signature", "");
		u.put("base_img", "");
		u.put("set_attention", "1");
		u.put("message_post", "1");
		u.put("currency", 0);
		u.put("dr_state", 0);
		u.put("dr_profiles", "");
		u.put("dr_type", new JSONArray());
		u.put("qq", "");
		u.put("qqname", "");
		u.put("weibo", "");
		u.put("wbname", "");
		u.put("weixin", "");
		u.put("wxname", "");
		u.put("unionid", "");
		u.put("black", 0);
		u.put("majia", false);
		u.put("invite_code", newInviteCode());
		u.put("invited_by", "");
		u.put("notice_switch", new JSONObject().put("1", 1).put("2", 1).put("3", 1).put("4", 1));
		u.put("state", 0);
		u.put("dto", "");
		u.put("creattime", FridayServer.now());
		users.put(mId, u);
		String from = settings.optString("service_m_id", "");
		for (JSONObject msg : list("messages")) {
			JSONObject n = addNotice(mId, from, 0, 0, msg.optString("content"), "", msg.optString("msg_image"), "");
			if (n != null)
				n.put("msg_id", msg.optInt("id")).put("msg_type", msg.optInt("msg_type"))
						.put("msg_title", msg.optString("msg_title")).put("msg_parameter", msg.optString("msg_parameter"));
		}
		return u;
	}

	private String newInviteCode() {
		while (true) {
			String code = String.valueOf(100000 + random.nextInt(900000));
			boolean used = false;
			for (JSONObject u : users.values())
				used |= code.equals(u.optString("invite_code"));
			if (!used)
				return code;
		}
	}

	public JSONObject user(String mId) {
		return mId == null ? null : users.get(mId);
	}

	public JSONObject userByToken(String token) {
		return token == null ? null : user(tokens.get(token));
	}

	/** The user with that key (tel, account, qq, weibo, weixin...) equal to a non-empty value. */
	public JSONObject userBy(String key, String value) {
		if (value == null || value.isEmpty())
			return null;
		for (JSONObject u : users.values())
			if (value.equalsIgnoreCase(u.optString(key)))
				return u;
		return null;
	}

	/** A new token for the user. */
	public String login(JSONObject u) throws Exception {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.getString("m_id"));
		return token;
	}

	/** Adds points (negative to spend) and logs them in the list "points_log". */
	public void addPoints(String mId, int num, String text) throws Exception {
		JSONObject u = user(mId);
		if (u == null)
			return;
		u.put("currency", u.optInt("currency") + num);
		list("points_log").add(new JSONObject().put("id", nextId("points_log")).put("m_id", mId).put("num", num)
				.put("text", text).put("creattime", FridayServer.now()));
	}

	/**
	 * Puts a user's fields under every name the app's parsers read them by: m_id, nickname,
	 * m_nickname, headimgurl, m_headimg_url, m_headimgurl, sex, m_sex, Signature, m_Introduction,
	 * dr_state, dr_profiles, and the viewer's follow state m_acc / AttentionStatus (0 none, 1 the
	 * viewer follows, 2 both follow each other).
	 */
	public JSONObject userFields(JSONObject out, JSONObject u, String viewerId) throws Exception {
		String head = u.optString("headimgurl");
		out.put("m_id", u.optString("m_id"));
		out.put("nickname", u.optString("nickname"));
		out.put("m_nickname", u.optString("nickname"));
		out.put("headimgurl", head);
		out.put("m_headimg_url", head);
		out.put("m_headimgurl", head);
		out.put("sex", u.optString("sex"));
		out.put("m_sex", u.optString("sex"));
		out.put("Signature", u.optString("Signature"));
		out.put("m_Introduction", u.optString("Signature"));
		out.put("dr_state", u.optInt("dr_state"));
		out.put("dr_profiles", u.optString("dr_profiles"));
		int acc = attentionStatus(viewerId, u.optString("m_id"));
		out.put("m_acc", acc);
		out.put("AttentionStatus", acc);
		return out;
	}

	// ---------------------------------------------------------------- follows

	public boolean follows(String from, String to) {
		LinkedHashMap<String, String> f = following.get(from);
		return f != null && f.containsKey(to);
	}

	/** 0: viewer does not follow target; 1: viewer follows; 2: both follow each other. */
	public int attentionStatus(String viewer, String target) {
		if (viewer == null || !follows(viewer, target))
			return 0;
		return follows(target, viewer) ? 2 : 1;
	}

	/** Whom the user follows, newest first. */
	public List<String> followingOf(String mId) {
		List<String> l = new ArrayList<String>();
		LinkedHashMap<String, String> f = following.get(mId);
		if (f != null)
			for (String id : f.keySet())
				l.add(0, id);
		return l;
	}

	/** Who follows the user, newest first. */
	public List<String> fansOf(String mId) {
		List<String[]> l = new ArrayList<String[]>();
		for (Map.Entry<String, LinkedHashMap<String, String>> e : following.entrySet())
			if (e.getValue().containsKey(mId))
				l.add(new String[] { e.getValue().get(mId), e.getKey() });
		l.sort((a, b) -> b[0].compareTo(a[0]));
		List<String> ids = new ArrayList<String>();
		for (String[] a : l)
			ids.add(a[1]);
		return ids;
	}

	/** Follows or unfollows; a new follow sends the followed user a new-fan notice. */
	public void follow(String from, String to, boolean on) throws Exception {
		LinkedHashMap<String, String> f = following.get(from);
		if (f == null) {
			f = new LinkedHashMap<String, String>();
			following.put(from, f);
		}
		if (on && !f.containsKey(to)) {
			f.put(to, String.format("%012d", ++followCount));
			addNotice(to, from, 1, 0, "关注了你", "", "", "");
		} else if (!on)
			f.remove(to);
	}

	// ---------------------------------------------------------------- photos (filled by PhotoRoutes)

	/** The user's photos in the list "photos", newest first. */
	public List<JSONObject> photosOf(String mId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : list("photos"))
			if (p.optString("m_id").equals(mId))
				l.add(0, p);
		return l;
	}

	// ---------------------------------------------------------------- notices

	/**
	 * Adds a notice for user "to" from user "from" and returns it (null when to is empty or the
	 * sender). kind: 0 system, 1 new fan, 2 praise, 3 comment. messageType: for system notices, what
	 * a tap opens (6 photo p_id, 7 topic p_id, 9 my home, 10 goods p_id, 13 invite page). Keys:
	 * notice_id, to, from, kind, do_text, creattime, photo_url, p_id, message (comment text),
	 * state ("0" unread, "1" read), message_type, msg_id (an operator message, 0 none), msg_type,
	 * msg_title, msg_parameter.
	 */
	public JSONObject addNotice(String to, String from, int kind, int messageType, String text, String pId,
			String photoUrl, String message) throws Exception {
		if (to == null || to.isEmpty() || to.equals(from))
			return null;
		JSONObject n = new JSONObject();
		n.put("notice_id", nextId("notices"));
		n.put("to", to);
		n.put("from", from == null ? "" : from);
		n.put("kind", kind);
		n.put("do_text", text == null ? "" : text);
		n.put("creattime", FridayServer.now());
		n.put("photo_url", photoUrl == null ? "" : photoUrl);
		n.put("p_id", pId == null ? "" : pId);
		n.put("message", message == null ? "" : message);
		n.put("state", "0");
		n.put("message_type", messageType);
		n.put("msg_id", 0);
		n.put("msg_type", 0);
		n.put("msg_title", "");
		n.put("msg_parameter", "");
		notices.add(n);
		return n;
	}

	/** The user's notices of a kind (-1: all), newest first. */
	public List<JSONObject> noticesOf(String mId, int kind) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject n : notices)
			if (n.optString("to").equals(mId) && (kind < 0 || n.optInt("kind") == kind))
				l.add(0, n);
		return l;
	}

	public int unread(String mId, int kind) {
		int c = 0;
		for (JSONObject n : noticesOf(mId, kind))
			if (n.optString("state").equals("0"))
				c++;
		return c;
	}
}
