// Working replacement for afinal's FinalHttp, written from the app's calls: GET, POST and file
// download over HttpURLConnection on worker threads, with the AjaxCallBack methods called on the
// main thread.
package net.tsz.afinal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	private static final ExecutorService executor = Executors.newFixedThreadPool(5);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private int timeout = 10000;

	/** The connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void get(final String url, final AjaxCallBack<? extends Object> callBack) {
		request(url, null, callBack);
	}

	public void post(final String url, final AjaxParams params, final AjaxCallBack<? extends Object> callBack) {
		request(url, params == null ? new AjaxParams() : params, callBack);
	}

	/**
	 * Writes the reply of url into the file target and hands that file to onSuccess. With isResume
	 * a partly written target is continued from its length when the server answers the range.
	 */
	public void download(final String url, final String target, final boolean isResume, final AjaxCallBack<File> callBack) {
		// Returns nothing, unlike afinal's download, which gives back a handler that can stop the
		// transfer, so a started download here always runs to its end or failure.
		postStart(callBack);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					File file = new File(target);
					long have = isResume && file.isFile() ? file.length() : 0;
					connection = open(url);
					if (have > 0) {
						connection.setRequestProperty("Range", "bytes=" + have + "-");
					}
					int code = connection.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
						postFailure(callBack, new IOException("HTTP " + code), code, message(connection, code));
						return;
					}
					boolean append = code == HttpURLConnection.HTTP_PARTIAL;
					long current = append ? have : 0;
					long length = connection.getContentLengthLong();
					long count = length < 0 ? -1 : length + current;
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						byte[] buffer = new byte[8192];
						long lastReport = 0;
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							current += n;
							long now = SystemClock.uptimeMillis();
							// Progress is posted at most once a second and always, whatever
							// progress and rate settings the callback has, whereas afinal's
							// FinalHttp reports only when the callback's progress flag is on and
							// at the callback's own rate.
							if (now - lastReport >= 1000) {
								lastReport = now;
								postLoading(callBack, count, current);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					postLoading(callBack, count, current);
					postSuccess(callBack, file);
				} catch (IOException e) {
					postFailure(callBack, e, -1, String.valueOf(e.getMessage()));
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		});
	}

	/** GET when params is null, else POST of params; onSuccess gets the reply body as a String. */
	private void request(final String url, final AjaxParams params, final AjaxCallBack<? extends Object> callBack) {
		postStart(callBack);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = open(url);
					if (params != null) {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						params.writeTo(body);
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
						connection.setFixedLengthStreamingMode(body.size());
						connection.setRequestProperty("Content-Type", params.getContentType());
						OutputStream out = connection.getOutputStream();
						try {
							body.writeTo(out);
						} finally {
							out.close();
						}
					}
					int code = connection.getResponseCode();
					if (code < 200 || code >= 300) {
						postFailure(callBack, new IOException("HTTP " + code), code, message(connection, code));
						return;
					}
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1) {
							body.write(buffer, 0, n);
						}
					} finally {
						in.close();
					}
					postSuccess(callBack, new String(body.toByteArray(), charset(connection.getContentType())));
				} catch (IOException e) {
					postFailure(callBack, e, -1, String.valueOf(e.getMessage()));
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		});
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		return connection;
	}

	private static String message(HttpURLConnection connection, int code) throws IOException {
		String message = connection.getResponseMessage();
		return message != null ? message : "HTTP " + code;
	}

	private static Charset charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					try {
						return Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (RuntimeException e) {
						break;
					}
				}
			}
		}
		return StandardCharsets.UTF_8;
	}

	private static void postStart(final AjaxCallBack<?> callBack) {
		if (callBack == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
	}

	private static void postLoading(final AjaxCallBack<?> callBack, final long count, final long current) {
		if (callBack == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static void postSuccess(final AjaxCallBack<?> callBack, final Object result) {
		if (callBack == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				((AjaxCallBack<Object>) callBack).onSuccess(result);
			}
		});
	}

	private static void postFailure(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo, final String strMsg) {
		if (callBack == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
