// Working replacement for afinal's AjaxParams, written from the app's calls: the fields of a POST
// body, written by FinalHttp as multipart/form-data when a file or stream is among them, else as
// application/x-www-form-urlencoded (UTF-8).
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AjaxParams {

	/** A file part: its content and the file name sent with it. */
	private static class FileWrapper {
		final InputStream inputStream;
		final String fileName;

		FileWrapper(InputStream inputStream, String fileName) {
			this.inputStream = inputStream;
			this.fileName = fileName;
		}
	}

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, FileWrapper> fileParams = new LinkedHashMap<String, FileWrapper>();
	private final String boundary = "----AjaxParams" + UUID.randomUUID().toString().replace("-", "");

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (key != null && file != null) {
			fileParams.put(key, new FileWrapper(new FileInputStream(file), file.getName()));
		}
	}

	/** The stream is sent as a file part named after the key. */
	public void put(String key, InputStream stream) {
		if (key != null && stream != null) {
			fileParams.put(key, new FileWrapper(stream, key));
		}
	}

	/** The Content-Type header for the body that writeTo writes. */
	public String getContentType() {
		if (fileParams.isEmpty()) {
			return "application/x-www-form-urlencoded; charset=UTF-8";
		}
		return "multipart/form-data; boundary=" + boundary;
	}

	/** Writes the body; the file streams are read to their end and closed. */
	public void writeTo(OutputStream out) throws IOException {
		if (fileParams.isEmpty()) {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : urlParams.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			write(out, "--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
					+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
					+ entry.getValue() + "\r\n");
		}
		for (Map.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
			FileWrapper file = entry.getValue();
			String type = URLConnection.guessContentTypeFromName(file.fileName);
			write(out, "--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.fileName + "\"\r\n"
					+ "Content-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = file.inputStream.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				file.inputStream.close();
			}
			write(out, "\r\n");
		}
		write(out, "--" + boundary + "--\r\n");
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}
}
