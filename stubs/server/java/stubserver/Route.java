// Stand-in server for the app's backend: one server call (see FridayServer.java for the API).
package stubserver;

/** One server call: reads the request, works on the Store and returns the reply's JSON text. */
public interface Route {
	String handle(Req q) throws Exception;
}
