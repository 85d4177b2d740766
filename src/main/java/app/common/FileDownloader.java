/*
 * Downloads a URL with HTTP GET into a local file, and can continue a partial file by requesting
 * the remaining range and appending to it. Bytes are copied in fixed-size chunks, and gzip-encoded
 * bodies are unwrapped first. An optional listener gets percentage updates, then one completion
 * call after the streams close. The return value is the number of bytes written by this call, not
 * the size of the file.
 */
package app.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class FileDownloader {
	/**
	 * Timeouts in milliseconds, one for connecting and one for waiting between reads.
	 */
	private static final int connectTimeoutMs = 10000;
	private static final int socketTimeoutMs = 40000;
	private static final int bufferSize = 8192;

	public interface ProgressListener {
		public void onComplete();
		public void onProgress(int progress);
	}

	public static long downloadFile(String downloadUrl, File localFile, boolean resumable, ProgressListener progressListener) throws Exception {
		// 非 200 响应时保持 -1，下方抛出异常
		long downloadedLength = -1;
		long downloadFileSize;
		int totalSize;

		// Without resume, any existing file is deleted so the output starts empty.
		if (!resumable) {
			if (localFile.exists() && localFile.isFile()) {
				localFile.delete();
			}
		}

		InputStream InputStream = null;
		FileOutputStream FileOutputStream = null;

		totalSize = 0;
		if(resumable && localFile.exists()) {
			if (localFile.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(localFile);
					// The existing file's size, read with available() on a fresh stream, becomes
					// the range start; 0 means no range header is sent.
					totalSize = fis.available();
				} catch (IOException e){
					throw e;
				} finally {
					if(fis != null) {
						fis.close();
					}
				}
			}
		}

		try {
			HttpGet httpGet = new HttpGet(downloadUrl);
			if(totalSize > 0){
				httpGet.addHeader("RANGE", "bytes=" + totalSize + "-");
			}
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeoutMs);
			HttpConnectionParams.setSoTimeout(httpParams, socketTimeoutMs);
			HttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpResponse httpResponse = httpClient.execute(httpGet);
			// Only a 200 reply is copied; any other status skips the copy and ends in the
			// exception below.
			if(httpResponse.getStatusLine().getStatusCode() == 200){
				InputStream = httpResponse.getEntity().getContent();
				// This is the length of this reply alone, and percentages are measured against it
				// rather than against the whole file.
				downloadFileSize = httpResponse.getEntity().getContentLength();

				Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
				if(contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					InputStream = new GZIPInputStream(InputStream);
				}

				int progressCounter = 0;
				downloadedLength = 0;
				// Append mode follows resumable, so resumed bytes land after the existing ones.
				FileOutputStream = new FileOutputStream(localFile, resumable);
				byte[] buffer = new byte[bufferSize];
				int readSize;
				while((readSize = InputStream.read(buffer)) > 0){
					FileOutputStream.write(buffer, 0, readSize);
					// Flushing every chunk keeps the file on disk in step with downloadedLength.
					FileOutputStream.flush();
					downloadedLength += readSize;

					if(progressListener != null) {
						int percent = (int) ((downloadedLength * 100) / downloadFileSize);
						// Fires at most one callback per chunk, and only while the percentage is
						// at least the number of callbacks already made. Reads at 0%, 0% and 1%
						// fire, skip, then fire.
						if (percent >= progressCounter) {
							progressCounter++;
							progressListener.onProgress(percent);
						}
					}
				}

				if(downloadedLength < 0){
					downloadedLength = 0;
				}
			}
		} finally {
			// Both streams are closed on every path, including failures.
			if(FileOutputStream != null){
				FileOutputStream.close();
			}
			if(InputStream != null){
				InputStream.close();
			}
		}

		if(downloadedLength < 0){
			throw new Exception("Download file fail: " + downloadUrl);
		}

		// onComplete runs only after a successful copy, once the streams are closed.
		if(progressListener != null) {
			progressListener.onComplete();
		}

		return downloadedLength;
	}
}
