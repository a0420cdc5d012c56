// Stand-in server for the app's backend: a refused call (see FridayServer.java for the API).
package stubserver;

/**
 * Thrown by a route to answer {"result": code, "reason": reason}. Codes the app knows: 10001 not
 * logged in (no valid token t), 10002 wrong account or password, 20003 no (more) data, 20004 no
 * such object, 40005 phone number already used, 40006 name or third-party account already used,
 * 40016 wrong old password.
 */
public class Fail extends Exception {
	public final String code;
	public final String reason;

	public Fail(String code, String reason) {
		super(code + " " + reason);
		this.code = code;
		this.reason = reason;
	}

	public Fail(String code) {
		this(code, "");
	}
}
