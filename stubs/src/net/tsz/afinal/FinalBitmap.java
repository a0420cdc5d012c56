// Working replacement for afinal's FinalBitmap, written from the app's calls: shows the picture of
// a URL or a local file path in a view. Pictures are decoded on worker threads, sampled down to
// the screen's size, kept in a memory cache (LruCache) and, for URLs, in a disk cache in the app's
// cache folder; the result is set on the main thread.
package net.tsz.afinal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

public class FinalBitmap {

	private static FinalBitmap instance;

	private final Context context;
	private final File diskCacheDir;
	private final int maxWidth;
	private final int maxHeight;
	private final LruCache<String, Bitmap> memoryCache;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The uri each view was last asked to show, so a late result never lands in a reused row. */
	private final Map<View, String> viewUris = new WeakHashMap<View, String>();

	private FinalBitmap(Context context) {
		this.context = context;
		diskCacheDir = new File(context.getCacheDir(), "afinalCache");
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		maxWidth = Math.max(1, metrics.widthPixels);
		maxHeight = Math.max(1, metrics.heightPixels);
		int cacheSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/** One loader, and so one cache, is shared by every caller. */
	public static synchronized FinalBitmap create(Context ctx) {
		if (instance == null) {
			instance = new FinalBitmap(ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
		}
		return instance;
	}

	public void display(View imageView, String uri) {
		display(imageView, uri, null, null);
	}

	public void display(View imageView, String uri, Bitmap loadingBitmap) {
		display(imageView, uri, loadingBitmap, null);
	}

	/**
	 * Shows loadingBitmap (when given) until the picture of uri is ready, and loadfailBitmap (when
	 * given) if it cannot be had. An empty uri shows loadfailBitmap at once.
	 */
	public void display(final View imageView, final String uri, Bitmap loadingBitmap, final Bitmap loadfailBitmap) {
		if (imageView == null) {
			return;
		}
		synchronized (viewUris) {
			viewUris.put(imageView, uri);
		}
		if (uri == null || uri.length() == 0) {
			if (loadfailBitmap != null) {
				setBitmap(imageView, loadfailBitmap);
			}
			return;
		}
		Bitmap cached = getBitmapFromMemoryCache(uri);
		if (cached != null) {
			setBitmap(imageView, cached);
			return;
		}
		if (loadingBitmap != null) {
			setBitmap(imageView, loadingBitmap);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(uri);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (viewUris) {
							if (!uri.equals(viewUris.get(imageView))) {
								return;
							}
						}
						if (bitmap != null) {
							setBitmap(imageView, bitmap);
						} else if (loadfailBitmap != null) {
							setBitmap(imageView, loadfailBitmap);
						}
					}
				});
			}
		});
	}

	/** The picture of uri from the memory cache, else from the disk cache or the local file; null if neither has it. */
	public Bitmap getBitmapFromCache(String uri) {
		if (uri == null) {
			return null;
		}
		Bitmap bitmap = getBitmapFromMemoryCache(uri);
		if (bitmap == null) {
			bitmap = getBitmapFromDiskCache(uri);
			if (bitmap != null) {
				memoryCache.put(uri, bitmap);
			}
		}
		return bitmap;
	}

	/** The picture of uri decoded from the disk cache (or the local file); null if it is not there. No download is made. */
	public Bitmap getBitmapFromDiskCache(String uri) {
		if (uri == null) {
			return null;
		}
		File file = isLocal(uri) ? localFile(uri) : diskCacheFile(uri);
		if (!file.isFile()) {
			return null;
		}
		try {
			return decodeSampled(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap getBitmapFromMemoryCache(String uri) {
		Bitmap bitmap = memoryCache.get(uri);
		if (bitmap != null && bitmap.isRecycled()) {
			memoryCache.remove(uri);
			return null;
		}
		return bitmap;
	}

	/** Runs on a worker thread: disk cache or local file first, else downloads the URL into the disk cache. */
	private Bitmap loadBitmap(String uri) {
		Bitmap bitmap = getBitmapFromDiskCache(uri);
		if (bitmap == null && !isLocal(uri)) {
			try {
				download(uri, diskCacheFile(uri));
				bitmap = getBitmapFromDiskCache(uri);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (bitmap != null) {
			memoryCache.put(uri, bitmap);
		}
		return bitmap;
	}

	private void download(String uri, File target) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		File part = new File(target.getPath() + ".part");
		try {
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + uri);
			}
			target.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!part.renameTo(target)) {
				throw new IOException("cannot write " + target);
			}
		} finally {
			part.delete();
			connection.disconnect();
		}
	}

	/** Decodes with the largest power-of-two sampling that keeps the picture at least the screen's size. */
	private Bitmap decodeSampled(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private void setBitmap(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private static boolean isLocal(String uri) {
		return uri.startsWith("/") || uri.startsWith("file://");
	}

	private static File localFile(String uri) {
		return new File(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
	}

	private File diskCacheFile(String uri) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuilder name = new StringBuilder();
			for (byte b : digest.digest(uri.getBytes(StandardCharsets.UTF_8))) {
				name.append(String.format("%02x", b & 0xff));
			}
			return new File(diskCacheDir, name.toString());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
