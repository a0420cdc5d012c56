// Stand-in server for the app's backend: one decoded request (see FridayServer.java for the API).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/** A request as RequestData builds it, decoded by FridayServer. */
public class Req {

	/** A file part of a multipart body. */
	public static class Upload {
		public final String fileName;
		public final String contentType;
		public final byte[] bytes;

		Upload(String fileName, String contentType, byte[] bytes) {
			this.fileName = fileName;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	public String method;
	public String host;
	public String path;
	/** The call number m, or null for a request routed on its path. */
	public String m;
	/**
	 * The parameters: those of the Base64 query (v, m, t, ...), those of a plain URL query string
	 * and the fields of the body (form-urlencoded or multipart), in that order, a later one
	 * replacing an earlier one of the same name.
	 */
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** File parts of a multipart body, by field name. */
	public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
	public byte[] body = new byte[0];
	/** The logged-in user that the token t names, or null. */
	public JSONObject user;

	public String get(String name) {
		return params.get(name);
	}

	public String get(String name, String def) {
		String v = params.get(name);
		return v == null ? def : v;
	}

	public int getInt(String name, int def) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** A parameter that the app Base64-encoded once more inside the query (keyword searches). */
	public String b64(String name) {
		String v = params.get(name);
		if (v == null)
			return null;
		try {
			return new String(Base64.getMimeDecoder().decode(v), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return v;
		}
	}

	/** The JSON text that the app posts as the field "data", or an empty object. */
	public JSONObject data() {
		String v = params.get("data");
		if (v == null || v.trim().isEmpty())
			return new JSONObject();
		try {
			return new JSONObject(v);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/** The logged-in user, or a refusal with 10001. */
	public JSONObject me() throws Fail {
		if (user == null)
			throw new Fail("10001", "请先登录");
		return user;
	}

	/** The logged-in user's m_id, or null. */
	public String myId() {
		return user == null ? null : user.optString("m_id");
	}
}
